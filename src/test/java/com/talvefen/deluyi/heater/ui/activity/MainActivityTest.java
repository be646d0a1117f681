/*
 * Tests the main screen's four fragment tabs, the entries on the mine tab and the app update
 * check, with a signed-in account in CloudStandIn's state. open builds the screen through an
 * ActivityController, which is kept so tests can recreate the activity and tearDown can destroy
 * it. shown finds the one visible tab by its fragment tag, and opens clicks a row and returns the
 * class name of the screen it started.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.talvefen.deluyi.heater.graphene.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.fragment.DeviceListFragment;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.MineFragment;
import app.ui.fragment.ModuleFragment;
import launcher.StartApp;
import lib.common.sdk.user.account.session.UserSession;
import standin.cloud.CloudStandIn;
import testsupport.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four tabs, the mine tab's entries, and the update check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity_ screen;
    private ActivityController<MainActivity_> controller;

    @Before
    public void setUp() {
        CloudStandIn.start();
        CloudStandIn.reset();
        StartApp.signIn("13800000000", "123456");
    }

    private void open() {
        // The controller is kept for recreation and for tearing the activity down after each test.
        controller = Robolectric.buildActivity(MainActivity_.class, MainActivity_.builder(context).get()).setup();
        screen = controller.get();
    }

    /** The screen drops its session observer, so a reply that comes after the test reaches no tab of it. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private Fragment shown() {
        Fragment shown = null;
        // The four tags name the tabs the screen adds; a tab that is missing or hidden is skipped.
        for (String tag : new String[]{"mHomeFragment", "mModuleFragment", "mDevicesFragment", "mMineFragment"}) {
            Fragment tab = screen.getSupportFragmentManager().findFragmentByTag(tag);
            // Returns the tab when exactly one is visible, and null when none or two are, so a
            // switch that leaves two tabs showing fails the check.
            if (tab != null && !tab.isHidden()) shown = shown == null ? tab : null;
        }
        return shown;
    }

    private String opens(int row) {
        screen.findViewById(row).performClick();
        // Consumes the started intent, so each call sees only the screen its own click opened.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theTabsSwitchAndTheMineTabShowsTheAccountAndOpensItsScreens() {
        open();
        // The home tab is the only one visible when the screen opens.
        assertTrue(shown() instanceof HomeFragment);
        screen.findViewById(R.id.moudle).performClick();
        Idle.until(() -> shown() instanceof ModuleFragment);
        screen.findViewById(R.id.devices).performClick();
        Idle.until(() -> shown() instanceof DeviceListFragment);
        screen.findViewById(R.id.mine).performClick();
        // The mine tab shows the signed-in phone number as the nickname once the account has
        // loaded.
        Idle.until(() -> shown() instanceof MineFragment && "13800000000".equals(
                ((TextView) screen.findViewById(R.id.tv_nickname)).getText().toString()));

        assertEquals(AboutActivity_.class.getName(), opens(R.id.tet_about_me));
        assertEquals(FeedBackActivity_.class.getName(), opens(R.id.tet_feedback));
        assertEquals(CommonProblemActivity_.class.getName(), opens(R.id.tet_problem));
        assertEquals(MyShareDevicesActivity_.class.getName(), opens(R.id.tet_my_share));
        assertEquals(UserInfoActivity_.class.getName(), opens(R.id.rl_user_info));
        // With the session cleared, the same user-info row opens the login screen instead of the
        // profile.
        UserSession.getInstance(context).clear();
        assertEquals(LoginActivity_.class.getName(), opens(R.id.rl_user_info));
    }

    @Test
    public void afterARecreationTheRestoredTabsAreTheOnesSwitched() {
        open();
        screen.findViewById(R.id.devices).performClick();
        Idle.until(() -> shown() instanceof DeviceListFragment);
        // After recreation the home tab is shown again, not the devices tab that was selected
        // before.
        screen = controller.recreate().get();
        Idle.until(() -> true);
        assertTrue(shown() instanceof HomeFragment);
        screen.findViewById(R.id.mine).performClick();
        Idle.until(() -> shown() instanceof MineFragment);
    }

    @Test
    public void aNewerVersionIsOfferedAndTheMineTabSaysWhenNoneIs() {
        // An update whose version_code is 5 is offered on open in a dialog titled with its
        // version_name.
        CloudStandIn.state().update = JSONObject.parseObject(
                "{\"version_code\":5,\"version_name\":\"1.0.5\",\"description\":\"修复问题\",\"download_url\":\"http://127.0.0.1/app.apk\"}");
        open();
        Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.0.5", shadowOf(offer).getTitle().toString());
        offer.dismiss();

        // A version_code of 4 is not treated as newer, so a manual check only shows the up-to-date
        // toast.
        CloudStandIn.state().update.put("version_code", 4);
        screen.findViewById(R.id.mine).performClick();
        Idle.until(() -> screen.findViewById(R.id.tet_check_update) != null);
        screen.findViewById(R.id.tet_check_update).performClick();
        Idle.until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // The same dialog object is still the latest, proving that the manual check opened no new
        // offer.
        assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
    }
}
