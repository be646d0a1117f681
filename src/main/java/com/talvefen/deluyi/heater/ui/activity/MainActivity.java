/*
 * Home screen that hosts four tab fragments behind a BottomBar and shows one at a time in
 * R.id.content. setupViews registers an account observer, takes tab selections from the bar, opens
 * the home tab and starts an app update check. Each selection goes through showTab, which hides
 * every fragment and shows the chosen one. The observer refreshes the mine tab's user info on
 * account changes, results from started activities are forwarded to the device list fragment, and
 * onDestroy removes the observer.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ui.fragment.BaseHomeFragment;
import app.ui.fragment.BaseModuleFragment;
import app.ui.fragment.DeviceListFragment;
import app.ui.fragment.DeviceListFragmentBinder;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.MineFragment;
import app.ui.fragment.MineFragmentBinder;
import app.ui.fragment.ModuleFragment;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.widget.BottomBar;
import com.talvefen.sdk.api.v2.agent.UpdateAgent;
import com.talvefen.sdk.util.AndroidUtil;

import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity implements BottomBar.OnTabListener {

    @ViewById(R.id.bottom_bar)
    BottomBar bottomBar;

    /**
     * Fragment passed to show by the latest showTab call.
     */
    private Fragment currentFragment;
    /**
     * One cached instance per tab, null until that tab is first opened; after recreation each is
     * filled from the fragment manager by tag instead of being rebuilt.
     */
    private BaseHomeFragment homeFragment;
    private DeviceListFragment devicesFragment;
    private BaseModuleFragment moduleFragment;
    private MineFragment mineFragment;

    @Override
    public boolean shouldShowTitle() {
        return false;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Added here and deleted in onDestroy; the anonymous observer holds a reference to this
        // activity, so the two calls must stay paired.
        accountManager.addObserver(observer);
        bottomBar.setOnTabListener(this);
        // Home is the first tab shown.
        showTab(R.id.home);
        new UpdateAgent(this).appUpdate();
        AndroidUtil.onMainCreate(this);
        AndroidUtil.afterMainCreate(this);
    }

    /**
     * Each tab keeps one fragment, built on first use and reused afterwards; after a recreation the
     * manager's restored fragment is taken up by its tag. The call with R.id.content happens only
     * when the tag lookup returns null. Every added fragment is hidden first, restored ones too. An
     * unknown tabId leaves currentFragment unchanged (null on the first call), yet it is still
     * passed to transaction.show.
     */
    public void showTab(int tabId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Hiding every fragment first means only the one shown at the end is visible once the
            // transaction commits.
            transaction.hide(fragment);
        }
        switch (tabId) {
            case R.id.home:
                // Example: after a rotation homeFragment is null but the manager still holds
                // mHomeFragment, so the lookup returns it, nothing new is built, no add happens,
                // and only show runs.
                if (homeFragment == null) {
                    homeFragment = (BaseHomeFragment) getSupportFragmentManager().findFragmentByTag("mHomeFragment");
                }
                if (homeFragment == null) {
                    homeFragment = HomeFragment.newBuilder().build();
                }
                if (getSupportFragmentManager().findFragmentByTag("mHomeFragment") == null) {
                    transaction.add(R.id.content, homeFragment, "mHomeFragment");
                }
                currentFragment = homeFragment;
                break;
            case R.id.moudle:
                if (moduleFragment == null) {
                    moduleFragment = (BaseModuleFragment) getSupportFragmentManager().findFragmentByTag("mModuleFragment");
                }
                if (moduleFragment == null) {
                    moduleFragment = ModuleFragment.builder().build();
                }
                if (getSupportFragmentManager().findFragmentByTag("mModuleFragment") == null) {
                    transaction.add(R.id.content, moduleFragment, "mModuleFragment");
                }
                currentFragment = moduleFragment;
                break;
            case R.id.devices:
                if (devicesFragment == null) {
                    devicesFragment = (DeviceListFragment) getSupportFragmentManager().findFragmentByTag("mDevicesFragment");
                }
                if (devicesFragment == null) {
                    devicesFragment = DeviceListFragmentBinder.builder().build();
                }
                if (getSupportFragmentManager().findFragmentByTag("mDevicesFragment") == null) {
                    transaction.add(R.id.content, devicesFragment, "mDevicesFragment");
                }
                currentFragment = devicesFragment;
                break;
            case R.id.mine:
                if (mineFragment == null) {
                    mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("mMineFragment");
                }
                if (mineFragment == null) {
                    mineFragment = MineFragmentBinder.builder().build();
                }
                if (getSupportFragmentManager().findFragmentByTag("mMineFragment") == null) {
                    transaction.add(R.id.content, mineFragment, "mMineFragment");
                }
                currentFragment = mineFragment;
                break;
        }
        // show comes after the hides in the same transaction, so the chosen fragment ends up
        // visible even though the loop hid it.
        transaction.show(currentFragment);
        // commit is asynchronous; the manager applies the changes later on the main thread.
        transaction.commit();
    }

    Observer observer = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            // The refresh runs only when logged in and the mine fragment exists and is resumed;
            // otherwise the notification is dropped.
            if(accountManager.isLoggedIn() && mineFragment != null && mineFragment.isResumed()) {
                mineFragment.refreshUserInfo();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the device list fragment, and only after its tab has been opened in
        // this activity instance.
        if(devicesFragment != null) {
            devicesFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onTabSelected(ViewGroup parent, @IdRes int resId, int index) {
        // The index is ignored; the tab is chosen by the view id, which has to match a case in
        // showTab.
        showTab(resId);
    }

    @Override
    public void onTabFocusChanged(View view, boolean focused) {

    }

    @Override
    protected void onDestroy() {
        // The platform hook runs first, then the observer is removed, both before super.onDestroy.
        AndroidUtil.onMainDestroy(this);
        accountManager.deleteObserver(observer);
        super.onDestroy();
    }

}
