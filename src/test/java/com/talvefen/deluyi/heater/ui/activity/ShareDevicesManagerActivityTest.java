package com.talvefen.deluyi.heater.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvefen.deluyi.heater.graphene.R;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ShareDevicesManagerActivityTest {
    static final String HEATER = "10000006A1B2C3D4E5F6";

    @Before
    public void setUp() {
        CloudStandIn.start();
        CloudStandIn.reset();
        StartApp.signIn("13800000000", "123456");
    }

    /**
     * The screen loads the users of the given device id during setup.
     */
    private static ShareDevicesManagerActivity open(String deviceId) {
        return Robolectric.buildActivity(ShareDevicesManagerActivity_.class, ShareDevicesManagerActivity_
                .intent(RuntimeEnvironment.getApplication()).deviceId(deviceId).get()).setup().get();
    }

    /**
     * Builds a fresh row view through the adapter, so the text reflects the adapter's data even
     * for rows off screen.
     */
    private static String account(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_account)).getText().toString();
    }

    /** The heater's users (by nickname, or id without one); cancelling one drops it and reloads. */
    @Test
    public void listsTheDevicesUsersAndCancelsOne() {
        CloudState state = CloudStandIn.state();
        // This account has a nickname and the other has none, so the two ways a user is shown are
        // both covered.
        CloudState.Account ming = state.addAccount("13900000001", "111111");
        ming.nickname = "小明";
        CloudState.Account other = state.addAccount("13900000002", "222222");
        state.share(HEATER, ming);
        state.share(HEATER, other);

        ShareDevicesManagerActivity activity = open(HEATER);
        ListView list = activity.findViewById(R.id.share_list);
        // Users come back in the order they were shared: the named account first, then the one
        // shown by id.
        Idle.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("小明", account(list, 0));
        assertEquals(other.id, account(list, 1));

        // Cancels the first user's share; the list then has to reload from the cloud and show one
        // row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.bt_cancel_authorization).performClick();
        Idle.until(() -> list.getAdapter().getCount() == 1);
        assertNull(state.binding(ming, HEATER));
        assertEquals(other.id, account(list, 0));
        // The loading dialog has to be closed once the reload ends.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Another's device: the cloud's refusal is shown, the loading dialog closes, the empty view shows. */
    @Test
    public void aDeviceThatIsNotMineShowsTheRefusal() {
        ShareDevicesManagerActivity activity = open("10000006FFFFFFFFFFFF");
        Idle.until(() -> ShadowToast.getLatestToast() != null);
        // The toast shows the cloud's own message text unchanged.
        assertEquals("设备不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // This pull-to-refresh view is the one shown when there are no users.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.deviceListPullView2).getVisibility());
    }
}
