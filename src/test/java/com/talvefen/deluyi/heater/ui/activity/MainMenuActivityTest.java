/*
 * Tests the device list screen against an account in CloudStandIn's state, with camera and
 * location permissions granted. Tests seed devices, shares, bindings and share codes in the cloud
 * state, open the screen, and wait through shows until the grid holds the expected number of tiles
 * with the latest dialog closed. Tiles are driven through fresh adapter views, so clicks and long
 * presses run the same listeners the real grid would. Long-press sheets and name prompts are
 * answered through tapSheetItem and answer. The cloud state is then read back to confirm renames,
 * deletions, bindings and power commands.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvefen.deluyi.heater.bean.IotDevice;
import com.talvefen.deluyi.heater.bean.IotDeviceGroup;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.util.zxing.CaptureActivity;
import com.talvefen.sdk.ui.widget.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import launcher.StartApp;
import standin.cloud.CloudStandIn;
import standin.cloud.CloudState;
import standin.cloud.HeaterSimulation;
import testsupport.Idle;
import testsupport.PullDown;
import testsupport.PushConnection;
import testsupport.QrFrame;
import testsupport.StartedActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Dialogs.answer;
import static testsupport.Dialogs.tapSheetItem;

/** The device list: the account's heaters and local groups, with the drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {
    /**
     * Seeded heater owned by the signed-in account.
     */
    private static final String HEATER = "10000006A1B2C3D4E5F6";
    /**
     * Second heater id, added by tests either as this account's own device or as one shared from
     * another account.
     */
    private static final String SHARED = "10000006AAAAAAAAAAAA";
    private CloudState state;
    private CloudState.Account account;
    private ActivityController<MainMenuActivity_> controller;
    private MainMenuActivity_ screen;
    private GridView grid;

    @Before
    public void setUp() {
        CloudStandIn.start();
        CloudStandIn.reset();
        state = CloudStandIn.state();
        StartApp.signIn("13800000000", "123456");
        account = state.accountByName("13800000000");
        // The scanner needs the camera permission; both are granted up front so no permission
        // prompt interrupts the tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Makes a heater of another account, shared to this one. */
    private void shareWithAccount() {
        // The heater is owned by a new second account, so it reaches this one only through the
        // share below.
        state.addDevice(SHARED, state.addAccount("13900000000", "123456")).title = "卧室取暖器";
        state.share(SHARED, account);
    }

    private void open(int tiles) {
        // The controller is kept so a test can pause, stop and restart the screen around a result.
        controller = Robolectric.buildActivity(MainMenuActivity_.class,
                MainMenuActivity_.newIntentBuilder(RuntimeEnvironment.getApplication()).get()).setup();
        screen = controller.get();
        grid = screen.findViewById(R.id.smart_device_list);
        shows(tiles);
    }

    private void shows(int tiles) {
        // The count alone is not enough: the latest dialog must also be closed before tiles are
        // clicked. This assumes a dialog has already been shown.
        Idle.until(() -> grid.getAdapter().getCount() == tiles && !ShadowDialog.getLatestDialog().isShowing());
    }

    private String title(int position) {
        Object item = grid.getAdapter().getItem(position);
        // Grid items are either heaters or local groups, and groups show their name rather than a
        // device title.
        return item instanceof IotDevice ? ((IotDevice) item).getTitle() : ((IotDeviceGroup) item).getName();
    }

    private View tile(int position) {
        // Builds a fresh view for the position and returns its root, where the click and
        // long-click listeners sit.
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.deviceItemRootView);
    }

    private Intent nextStarted() {
        // Consumes the next started intent; null when nothing was started.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Job 1: the account's own and shared heaters; none shows the empty view; a pull reloads. */
    @Test
    public void listsTheAccountsDevicesAndReloadsOnPull() {
        shareWithAccount();
        open(2);
        // With devices, the pull-to-refresh list is visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.deviceListPullView).getVisibility());

        // Clearing every binding of the account and pulling to refresh must reload an empty list,
        // which swaps in the empty view.
        state.bindings.get(account.id).clear();
        PullDown.on(screen.findViewById(R.id.deviceListPullView));
        shows(0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyListPullView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.deviceListPullView).getVisibility());
    }

    /** Job 2: an online heater opens its control screen; an offline one only says so. */
    @Test
    public void opensAnOnlineHeaterOnly() {
        shareWithAccount();
        state.devices.get(SHARED).online = "0";
        open(2);
        // The order of the two tiles is not fixed, so the offline heater's position is found by
        // title and the other tile is 1 - offline.
        int offline = title(0).equals("卧室取暖器") ? 0 : 1;
        tile(offline).performClick();
        assertEquals(screen.getString(R.string.device_offline), ShadowToast.getTextOfLatestToast());
        // An offline tile only shows a toast and starts no screen.
        assertNull(nextStarted());

        tile(1 - offline).performClick();
        Intent heater = nextStarted();
        assertEquals(HeaterActivity_.class.getName(), heater.getComponent().getClassName());
        // The online tile starts the control screen with the heater passed under IOT_DEVICE_EXTRA.
        assertEquals(HEATER, ((IotDevice) heater.getSerializableExtra(HeaterActivity_.IOT_DEVICE_EXTRA)).getId());
    }

    /** Job 3: rename, share and delete from a heater's long-press sheet. */
    @Test
    public void renamesSharesAndDeletesADevice() {
        open(1);
        tile(0).performLongClick();
        tapSheetItem(screen.getString(R.string.change_device_name));
        // Entering a name in the prompt renames both the tile and the device in the cloud state.
        answer("书房");
        Idle.until(() -> title(0).equals("书房"));
        assertEquals("书房", state.devices.get(HEATER).title);

        tile(0).performLongClick();
        tapSheetItem(screen.getString(R.string.menu_share));
        Intent share = nextStarted();
        assertEquals(ShareDeviceActivity_.class.getName(), share.getComponent().getClassName());
        // Share opens the share screen with the heater's id as a string extra.
        assertEquals(HEATER, share.getStringExtra(ShareDeviceActivity_.EXTRA_DEVICE_ID));

        tile(0).performLongClick();
        tapSheetItem(screen.getString(R.string.delete_device));
        shows(0);
        // Delete removes the account's binding to the heater, leaving no tiles.
        assertNull(state.binding(account, HEATER));
    }

    /** Job 4: groups come first; a group shows only its members with the group bar until back. */
    @Test
    public void groupsDevicesLocally() {
        state.addDevice(SHARED, account).title = "卧室取暖器";
        open(2);
        // Title of the first device before any group exists, used later to check the order is
        // restored.
        String firstShown = title(0);
        screen.findViewById(R.id.rightBtn2).performClick();
        // An empty group name is refused with a toast and adds no tile.
        answer("");
        assertEquals(screen.getString(R.string.name_can_not_be_null), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.rightBtn2).performClick();
        answer("一楼");
        // The new group is listed before the two devices, making three tiles.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("一楼", title(0));

        // Tile 2 is the last device; adding it to the group keeps it at position 2 in the
        // top-level list.
        tile(2).performLongClick();
        tapSheetItem(screen.getString(R.string.add_to_group));
        tapSheetItem("一楼");
        String member = title(2);
        // Opening the group shows only its member, with the group's name in the header and the
        // group control bar.
        tile(0).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(member, title(0));
        assertEquals("一楼", screen.headerTitle.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_group_control).getVisibility());

        tile(0).performLongClick();
        tapSheetItem(screen.getString(R.string.remove_from_group));
        // Removing the only member empties the group view.
        assertEquals(0, grid.getAdapter().getCount());
        // Back leaves the group view: the group is first again, the earlier first device is
        // second, and the group bar is hidden.
        screen.onBackPressed();
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(firstShown, title(1));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_group_control).getVisibility());

        tile(0).performLongClick();
        // Answering the long-press prompt on the group tile removes the group, leaving the two
        // devices in their first order.
        answer(null);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(firstShown, title(0));
    }

    private void openGroupOfBothHeaters() {
        state.addDevice(SHARED, account).title = "卧室取暖器";
        open(2);
        screen.findViewById(R.id.rightBtn2).performClick();
        answer("全家");
        // Tiles 1 and 2 are the two devices, since the new group sits at position 0.
        for (int device = 1; device <= 2; device++) {
            tile(device).performLongClick();
            tapSheetItem(screen.getString(R.string.add_to_group));
            tapSheetItem("全家");
        }
        // Opens the group, so the grid now lists only its two members.
        tile(0).performClick();
    }

    /** Job 5: the group's heaters are turned on one a second. */
    @Test
    public void groupPowerTurnsEveryMemberOnOneASecond() {
        openGroupOfBothHeaters();
        String first = ((IotDevice) grid.getAdapter().getItem(0)).getId();
        String second = ((IotDevice) grid.getAdapter().getItem(1)).getId();
        screen.findViewById(R.id.btn_group_on).performClick();
        // The first member is switched on first while the second is still off.
        Idle.until(() -> state.devices.get(first).s00.startsWith("1,"));
        assertTrue(state.devices.get(second).s00.startsWith("0,"));
        // Advancing the virtual clock by one second lets the second member's delayed command go
        // out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Idle.until(() -> state.devices.get(second).s00.startsWith("1,"));
    }

    /** Job 5: refused, naming the heater, when a member is offline, has no status, or is locked. */
    @Test
    public void groupPowerIsRefusedForAnOfflineUnknownOrLockedMember() {
        openGroupOfBothHeaters();
        // Each case is the shared heater's online flag, its status string and the expected toast.
        // An offline heater and one with an empty status are both reported as offline, while one
        // with field 3 set is reported as locked.
        String[][] cases = {{"0", "0,1,1,0,00,0,0000", "%s 已离线"}, {"1", "", "%s 已离线"},
                {"1", "0,1,1,1,00,0,0000", "%s 已开启童锁"}};
        for (String[] heater : cases) {
            state.devices.get(SHARED).online = heater[0];
            state.devices.get(SHARED).s00 = heater[1];
            PullToRefreshView pull = screen.findViewById(R.id.deviceListPullView);
            // A pull reloads the list so the screen sees the changed state before the button is
            // pressed.
            PullDown.on(pull);
            Idle.until(() -> !pull.isRefreshing());
            screen.findViewById(R.id.btn_group_on).performClick();
            assertEquals(String.format(heater[2], "卧室取暖器"), ShadowToast.getTextOfLatestToast());
        }
        // Every case is refused before any command, so the own heater is still off at the end.
        assertTrue(state.devices.get(HEATER).s00.startsWith("0,"));
    }

    private void scan(String code) throws Exception {
        screen.findViewById(R.id.leftBtn2).performClick();
        // The left header button opens the scanner; StartedActivity.open builds the screen the
        // list started.
        CaptureActivity capture = (CaptureActivity) StartedActivity.open(screen);
        QrFrame.show(capture, code);
        // Hands the scanner's result back to the list as if the scanner had returned.
        shadowOf(screen).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /** Job 6: a scanned share code brings the shared heater into the list; an unknown one is refused. */
    @Test
    public void scanningAShareCodeAddsTheSharedDevice() throws Exception {
        shareWithAccount();
        // The share exists, but its binding is removed, so only redeeming the code can bring the
        // heater back.
        state.bindings.get(account.id).remove(SHARED);
        state.shareCodes.put("share-123456789012", SHARED);
        open(1);
        scan("share-000000000000");
        // A code not in shareCodes is refused with this toast and adds no device.
        Idle.until(() -> "无效的分享码".equals(ShadowToast.getTextOfLatestToast()));
        scan("share-123456789012");
        shows(2);
        // Redeeming the known code binds the shared heater to the account with the value "1".
        assertEquals("1", state.binding(account, SHARED));
    }

    /** Job 7: "more" opens the provisioning choice; a heater added there shows on return. */
    @Test
    public void addingADeviceOpensTheProvisioningChoiceAndReloadsAfter() {
        open(1);
        screen.findViewById(R.id.rightBtn).performClick();
        Intent choice = nextStarted();
        assertEquals(ConfigDeviceChoiceActivity_.class.getName(), choice.getComponent().getClassName());
        // The new heater is added while the provisioning screen is notionally open.
        state.addDevice(SHARED, account);
        // Stopping before the result and restarting after it follows the order of a real return
        // from another screen, so the list reloads on resume.
        controller.pause().stop();
        shadowOf(screen).receiveResult(choice, Activity.RESULT_OK, null);
        controller.restart().resume();
        shows(2);
    }

    /** Job 8: the drawer shows the user's avatar and nickname and opens each of its screens. */
    @Test
    public void drawerShowsTheUserAndOpensItsScreens() {
        // An 8x8 solid red PNG is served from the cloud files and set as the account's avatar.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        state.files.put("avatar.png", png.toByteArray());
        account.avatar = CloudStandIn.url() + "/files/avatar.png";
        account.nickname = "小明";
        open(1);
        TextView nickname = screen.findViewById(R.id.menuUserNickname);
        ImageView avatar = screen.findViewById(R.id.menuUserAvatar);
        Idle.until(() -> nickname.getText().toString().equals("小明"));
        // The centre pixel being red shows the image was downloaded and decoded into the avatar
        // view, not left as a placeholder drawable.
        Idle.until(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap() != null
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(4, 4) == Color.RED);

        // Drawer items and the screens they open are paired by index, so both arrays must keep the
        // same length and order.
        int[] items = {R.id.menuMyShare, R.id.menuSuggestion, R.id.menuSet, R.id.avatarLayout2, R.id.menuAbout};
        Class<?>[] screens = {MyShareDevicesActivity_.class, FeedBackActivity_.class, PreferenceActivity_.class,
                UserInfoActivity_.class, AboutActivity_.class};
        for (int i = 0; i < items.length; i++) {
            screen.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    /** Job 9: back closes the drawer, then asks for a second press within 2 s to exit. */
    @Test
    public void backClosesTheDrawerThenExitsOnASecondPress() {
        open(1);
        // The left header button opens the drawer.
        screen.findViewById(R.id.leftBtn).performClick();
        assertTrue(screen.slidingMenu.isOpened());
        // The first back press only closes the drawer.
        screen.onBackPressed();
        assertFalse(screen.slidingMenu.isOpened());
        screen.onBackPressed();
        // The next press shows the press-again toast and keeps the screen open, and a third press
        // finishes it.
        assertEquals(screen.getString(R.string.twice_click_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** Job 10: a heater going offline, reported through the push channel, reloads the list. */
    @Test
    public void aHeaterGoingOfflineReloadsTheList() throws Exception {
        open(1);
        // Offline reports arrive through the push channel, so the test waits until the screen's
        // push service is connected.
        PushConnection.await(() -> screen.pushService);
        HeaterSimulation.setOnline(HEATER, false);
        // The reloaded tile for the heater now reports it offline.
        Idle.until(() -> !((IotDevice) grid.getAdapter().getItem(0)).isOnline());
    }
}
