/*
 * Drives the main screen's device tab against the cloud state that CloudStandIn holds, checking
 * rows, long-press sheets, scanning, adding and the virtual experience. Each test edits the cloud
 * state first, then open builds the screen and waits for a given row count. row rebuilds a row
 * view from the adapter, so checks always see current data. Screens the tab starts are read back
 * as intents, and dialogs are answered through the Dialogs helpers.
 */
package app.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talvefen.deluyi.heater.bean.IotDevice;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.activity.ConfigDeviceActivity_;
import com.talvefen.deluyi.heater.ui.activity.ConfigDeviceChoiceActivity_;
import com.talvefen.deluyi.heater.ui.activity.DeviceControlActivity_;
import com.talvefen.deluyi.heater.ui.activity.MainActivity_;
import com.talvefen.deluyi.heater.ui.activity.ShareDeviceActivity_;
import com.talvefen.deluyi.heater.ui.activity.VirtualExperienceActivity_;
import com.talvefen.deluyi.heater.util.zxing.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import launcher.StartApp;
import standin.cloud.CloudStandIn;
import standin.cloud.CloudState;
import testsupport.Idle;
import testsupport.QrFrame;
import testsupport.StartedActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Dialogs.answer;
import static testsupport.Dialogs.tapSheetItem;

/** The device-list tab of the main screen, and the virtual experience it offers. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListFragmentTest {
    /**
     * The first four characters of this id, 1000, are the company id that the reset-network intent
     * carries.
     */
    private static final String HEATER = "10000006A1B2C3D4E5F6";
    private static final String SHARED = "10000006AAAAAAAAAAAA";
    private CloudState state;
    private CloudState.Account account;
    private MainActivity_ screen;
    private View tab;
    private ListView list;

    @Before
    public void setUp() {
        CloudStandIn.start();
        CloudStandIn.reset();
        state = CloudStandIn.state();
        // Signing in leaves the account with HEATER bound, which every test below starts from.
        StartApp.signIn("13800000000", "123456");
        account = state.accountByName("13800000000");
        // Granting camera and location up front keeps permission prompts out of the flows under
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Makes a heater of another account, shared to this one. */
    private void shareWithAccount() {
        // The owner is a second account, so SHARED reaches this one only through the share.
        state.addDevice(SHARED, state.addAccount("13900000000", "123456")).title = "卧室取暖器";
        state.share(SHARED, account);
    }

    private void open(int rows) {
        // The activity is built from its generated builder's intent, as the app would start it.
        screen = Robolectric.buildActivity(MainActivity_.class,
                MainActivity_.builder(RuntimeEnvironment.getApplication()).get()).setup().get();
        screen.findViewById(R.id.devices).performClick();
        // Idling runs the work posted by the tab switch, so the fragment exists before it is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        tab = screen.getSupportFragmentManager().findFragmentByTag("mDevicesFragment").getView();
        list = tab.findViewById(R.id.deviceListView);
        shows(rows);
    }

    private void shows(int rows) {
        // The wait also requires that no dialog is showing, so the rows are checked only once the
        // screen has settled.
        Idle.until(() -> list.getAdapter().getCount() == rows && !ShadowDialog.getLatestDialog().isShowing());
    }

    private View row(int position) {
        // A fresh view on each call: clicks reach the listeners the adapter sets on the row, and
        // its texts reflect the adapter's current item.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        // Each call takes the next intent the screen started, in order, so calls must match the
        // starts one to one.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The tab lists the heaters under their type, marks shared ones, and opens an online one only. */
    @Test
    public void listsDevicesUnderTheirTypeAndOpensOnlyAnOnlineOne() {
        shareWithAccount();
        // HEATER is reported offline, while SHARED stays as it was added.
        state.devices.get(HEATER).online = "0";
        open(2);
        // The two rows may come in either order, so the shared row's index is found from the
        // adapter's first item.
        int shared = SHARED.equals(((IotDevice) list.getAdapter().getItem(0)).getId()) ? 0 : 1;
        assertEquals("1", text(row(0), R.id.tv_devices_type));
        // Both heaters have type 1, so only the first row shows the type header.
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_devices_type).getVisibility());
        assertEquals(screen.getString(R.string.share), text(row(shared), R.id.tv_corner));
        assertEquals(screen.getString(R.string.offline), text(row(1 - shared), R.id.deviceItemStatus));

        // Clicking the offline heater only shows a toast and starts nothing, because the next
        // started intent is the shared heater's control screen.
        row(1 - shared).performClick();
        assertEquals(screen.getString(R.string.device_offline), ShadowToast.getTextOfLatestToast());
        row(shared).performClick();
        Intent control = nextStarted();
        assertEquals(DeviceControlActivity_.class.getName(), control.getComponent().getClassName());
        assertEquals(SHARED, ((IotDevice) control.getSerializableExtra(DeviceControlActivity_.DEVICE_EXTRA_KEY)).getId());
    }

    /** An own heater's sheet: rename (not to nothing), share, reset its network, delete after a confirm. */
    @Test
    public void ownDeviceIsRenamedSharedResetAndDeleted() {
        open(1);
        row(0).performLongClick();
        tapSheetItem(screen.getString(R.string.change_device_name));
        // An empty name is refused with a toast, and the next answer supplies the new title.
        answer("");
        assertEquals(screen.getString(R.string.device_name_not_empty), ShadowToast.getTextOfLatestToast());
        answer("书房");
        Idle.until(() -> screen.getString(R.string.change_device_name_success).equals(ShadowToast.getTextOfLatestToast()));
        // The rename reaches the cloud, and the reloaded list still has one row, now showing the
        // new title.
        shows(1);
        assertEquals("书房", state.devices.get(HEATER).title);
        assertEquals("书房", text(row(0), R.id.deviceItemLabelTitle));

        row(0).performLongClick();
        tapSheetItem(screen.getString(R.string.menu_share));
        assertEquals(HEATER, nextStarted().getStringExtra(ShareDeviceActivity_.EXTRA_DEVICE_ID));
        row(0).performLongClick();
        tapSheetItem(screen.getString(R.string.reset_network));
        Intent reset = nextStarted();
        assertEquals(ConfigDeviceActivity_.class.getName(), reset.getComponent().getClassName());
        // Reset network sends the heater to provisioning with config type 2, a smart-config type
        // in ConfigTaskFactory, and with the company id taken from the heater's id.
        assertEquals(2, reset.getIntExtra(ConfigDeviceActivity_.EXTRA_CONFIG_DEVICE_TYPE, 0));
        assertEquals("1000", reset.getStringExtra(ConfigDeviceActivity_.EXTRA_COMPANY_ID));

        row(0).performLongClick();
        tapSheetItem(screen.getString(R.string.delete_device));
        // The delete confirm takes no text, so it is answered with null.
        answer(null);
        shows(0);
        // Deleting removes the heater's binding in the cloud, not only its row in the list.
        assertNull(state.binding(account, HEATER));
    }

    /** A heater shared to the user can only be deleted, which leaves it with its owner. */
    @Test
    public void sharedDeviceOffersDeleteOnly() {
        shareWithAccount();
        // With HEATER unbound, the only row is the shared heater.
        state.bindings.get(account.id).remove(HEATER);
        open(1);
        row(0).performLongClick();
        // The sheet holds a single item, delete.
        assertEquals(1, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.sheet_items)).getChildCount());
        tapSheetItem(screen.getString(R.string.delete_device));
        answer(null);
        shows(0);
        assertNull(state.binding(account, SHARED));
        // The owner's binding is untouched and still reads "0".
        assertEquals("0", state.binding(state.accountByName("13900000000"), SHARED));
    }

    /** The header's scan takes a share code; its add opens the provisioning choice and reloads after. */
    @Test
    public void scanAndAddBringNewDevicesIn() throws Exception {
        shareWithAccount();
        // SHARED is unbound again, so it can only come back through the share code.
        state.bindings.get(account.id).remove(SHARED);
        state.shareCodes.put("share-123456789012", SHARED);
        open(1);
        tab.findViewById(R.id.leftBtn).performClick();
        // The scan button starts CaptureActivity, which is opened here from what the screen
        // started.
        CaptureActivity capture = (CaptureActivity) StartedActivity.open(screen);
        QrFrame.show(capture, "share-123456789012");
        // Robolectric does not hand the capture's result back to the screen on its own, so it is
        // passed on here.
        shadowOf(screen).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        shows(2);

        tab.findViewById(R.id.right).performClick();
        Intent choice = nextStarted();
        assertEquals(ConfigDeviceChoiceActivity_.class.getName(), choice.getComponent().getClassName());
        // The device is added in the cloud before the result arrives, so the reload that follows
        // RESULT_OK lists three rows.
        state.addDevice("10000006BBBBBBBBBBBB", account);
        shadowOf(screen).receiveResult(choice, Activity.RESULT_OK, null);
        shows(3);

        // A camera permission request that is interrupted brings no results: the tip shows.
        screen.getSupportFragmentManager().findFragmentByTag("mDevicesFragment").onRequestPermissionsResult(2, new String[0], new int[0]);
        assertEquals(screen.getString(R.string.tip_permission_camera), ShadowToast.getTextOfLatestToast());
    }

    /** Job 12: with no heater, the tab offers the virtual experience, whose demo heater opens its control screen. */
    @Test
    public void virtualExperienceShowsTheDemoHeater() {
        // With no bindings the tab shows no rows and offers the virtual experience.
        state.bindings.get(account.id).clear();
        open(0);
        tab.findViewById(R.id.bt_virtual_experience).performClick();
        Intent experience = nextStarted();
        assertEquals(VirtualExperienceActivity_.class.getName(), experience.getComponent().getClassName());
        // The demo screen is built from the started intent, as the app would launch it.
        Activity demo = Robolectric.buildActivity(VirtualExperienceActivity_.class, experience).setup().get();
        ListView demoList = demo.findViewById(R.id.deviceListView);
        View demoRow = demoList.getAdapter().getView(0, null, demoList);
        assertEquals("测试", text(demoRow, R.id.deviceItemLabelTitle));
        assertEquals(screen.getString(R.string.experience), text(demoRow, R.id.tv_corner));
        demoRow.performClick();
        Intent control = shadowOf(demo).getNextStartedActivity();
        // The demo row opens the same control screen, carrying the demo heater whose id is 1000.
        assertEquals("1000", ((IotDevice) control.getSerializableExtra(DeviceControlActivity_.DEVICE_EXTRA_KEY)).getId());
    }
}
