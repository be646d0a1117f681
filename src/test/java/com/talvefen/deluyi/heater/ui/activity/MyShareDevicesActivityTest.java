package com.talvefen.deluyi.heater.ui.activity;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talvefen.deluyi.heater.graphene.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import launcher.StartApp;
import standin.cloud.CloudStandIn;
import standin.cloud.CloudState;
import testsupport.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MyShareDevicesActivityTest {
    /**
     * Device id used by every test; sharing only this heater means the list can hold at most one
     * group.
     */
    static final String HEATER = "10000006A1B2C3D4E5F6";

    @Before
    public void setUp() {
        CloudStandIn.start();
        CloudStandIn.reset();
        StartApp.signIn("13800000000", "123456");
    }

    /**
     * setup() takes the generated subclass through create, start and resume, so the screen is live
     * when it is returned.
     */
    private static MyShareDevicesActivity open() {
        return Robolectric.buildActivity(MyShareDevicesActivity_.class,
                MyShareDevicesActivity_.newIntentBuilder(RuntimeEnvironment.getApplication()).get()).setup().get();
    }

    /**
     * The cast throws if the id names a view that is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** My shared heater with its two users; cancelling each drops it, until the empty view shows. */
    @Test
    public void listsMySharesAndCancelsThemUntilNoneIsLeft() {
        CloudState state = CloudStandIn.state();
        CloudState.Account ming = state.addAccount("13900000001", "111111");
        ming.nickname = "小明";
        CloudState.Account hong = state.addAccount("13900000002", "222222");
        hong.nickname = "小红";
        // Shares are added in this order, and the test expects the first-shared account at child
        // 0.
        state.share(HEATER, ming);
        state.share(HEATER, hong);

        MyShareDevicesActivity activity = open();
        ExpandableListView list = activity.findViewById(R.id.list);
        // The adapter is null until the cloud reply has been handled, so it is read only after
        // this wait.
        Idle.until(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        assertEquals("客厅取暖器", text(adapter.getGroupView(0, false, null, list), R.id.title));
        assertEquals(2, adapter.getChildrenCount(0));
        View row = adapter.getChildView(0, 0, false, null, list);
        assertEquals("小明", text(row, R.id.tv_account));

        // The wait on the child count covers the cancel request's round trip and the list refresh;
        // the remaining user then moves up to child 0.
        row.findViewById(R.id.bt_cancel_authorization).performClick();
        Idle.until(() -> adapter.getChildrenCount(0) == 1);
        assertNull(state.binding(ming, HEATER));
        assertEquals("小红", text(adapter.getChildView(0, 0, false, null, list), R.id.tv_account));

        adapter.getChildView(0, 0, false, null, list).findViewById(R.id.bt_cancel_authorization).performClick();
        // After the last user is cancelled, the heater's group is removed instead of staying with
        // zero children.
        Idle.until(() -> adapter.getGroupCount() == 0);
        assertNull(state.binding(hong, HEATER));
        // The empty container is shown and the list container is gone, so exactly one of the two
        // is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.deviceListPullView2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.deviceListPullView).getVisibility());
        assertEquals(activity.getString(R.string.no_share_device), text(activity.getWindow().getDecorView(), R.id.tv_tip));
    }

    /** A user without a nickname shows none, also in a row that showed another user before. */
    @Test
    public void aUserWithoutNicknameShowsNone() {
        CloudState state = CloudStandIn.state();
        CloudState.Account ming = state.addAccount("13900000001", "111111");
        ming.nickname = "小明";
        state.share(HEATER, ming);
        state.share(HEATER, state.addAccount("13900000002", "222222"));
        ExpandableListView list = open().findViewById(R.id.list);
        Idle.until(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        View row = adapter.getChildView(0, 0, false, null, list);
        assertEquals("小明", text(row, R.id.tv_account));
        assertEquals("", text(adapter.getChildView(0, 1, false, row, list), R.id.tv_account));
    }

    /** A refused request (the session has ended) shows the cloud's message and the empty view. */
    @Test
    public void aRefusalShowsTheCloudsMessage() {
        CloudStandIn.state().tokens.clear();
        MyShareDevicesActivity activity = open();
        Idle.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.deviceListPullView2).getVisibility());
    }
}
