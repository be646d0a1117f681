/*
 * Password reset screen whose two tabs share one radio group. switchFragment hides the fragment on
 * show, creates the phone or e-mail fragment on first use, adds it under a tag when the fragment
 * manager does not yet hold one, and shows it, all in one fading transaction. initViews opens on
 * the phone tab and then listens to the group. When the app language is not Chinese it hides the
 * phone button and checks the e-mail button, which switches to the e-mail fragment through that
 * listener.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ui.fragment.BaseForgetMobileFragment;
import app.ui.fragment.ForgetEmailFragment;
import app.ui.fragment.ForgetEmailFragmentBinder;
import app.ui.fragment.ForgetMobileFragment;

import com.talvefen.deluyi.heater.graphene.R;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Password reset screen where a radio group switches between the phone and email fragments, as
 * RegisterChooseActivity does for registration.
 */
@EActivity(R.layout.activity_register_choose)
public class ForgetChooseActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @ViewById(R.id.chooseRG)
    protected RadioGroup chooseGroup;

    private BaseForgetMobileFragment phoneFragment;
    private ForgetEmailFragment emailFragment;

    /**
     * The fragment on show now; the next switch hides it.
     */
    private Fragment currentFragment;

    /**
     * pos is the checked radio button id. Each fragment is created once and reused on later
     * switches.
     */
    public void switchFragment(int pos) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        if (currentFragment != null) {
            // Hiding rather than removing keeps the old fragment and its state, such as text
            // already typed, for when its tab is picked again.
            ft.hide(currentFragment);
        }
        switch (pos) {
            case R.id.phoneRB:
                if (phoneFragment == null)
                    phoneFragment = ForgetMobileFragment.newInstance().build();
                // Adds the fragment only once; later switches find it by its tag and only show it
                // again.
                if (getSupportFragmentManager().findFragmentByTag("mFragmentByPhone") == null) {
                    ft.add(R.id.content, phoneFragment, "mFragmentByPhone");
                }
                currentFragment = phoneFragment;
                break;
            case R.id.emailRB:
                if (emailFragment == null)
                    emailFragment = ForgetEmailFragmentBinder.builder().build();
                if (getSupportFragmentManager().findFragmentByTag("mFragmentByEmail") == null) {
                    ft.add(R.id.content, emailFragment, "mFragmentByEmail");
                }
                currentFragment = emailFragment;
                break;
            // An unknown id leaves currentFragment as it was, so the transaction hides and then
            // shows the same fragment.
            default:
                break;
        }
        ft.show(currentFragment);
        ft.commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int pos) {
        switchFragment(pos);
    }

    @AfterViews
    void initViews() {
        // Runs before the listener is set, so this first switch does not pass through
        // onCheckedChanged.
        switchFragment(R.id.phoneRB);
        showTitle(R.string.forget_password);
        // Set after the first switch; from here on checking a button also switches fragments,
        // including the setChecked call below.
        chooseGroup.setOnCheckedChangeListener(this);
        // Outside Chinese only the e-mail reset is offered.
        if (!Locale.CHINESE.getLanguage().equals(getLanguage())) {
            ((RadioButton) chooseGroup.getChildAt(0)).setVisibility(View.GONE);
            ((RadioButton) chooseGroup.getChildAt(1)).setChecked(true);
        }
    }
}
