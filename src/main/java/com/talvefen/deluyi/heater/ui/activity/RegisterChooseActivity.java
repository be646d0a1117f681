/*
 * Shows a radio group that swaps the phone and email registration fragments inside R.id.content.
 * initViews shows the phone fragment first and then starts listening for checks. When getLanguage
 * differs from the Chinese language code, it hides the first radio button and checks the second,
 * and that check reaches switchFragment through onCheckedChanged. Each fragment is kept in a field
 * after it is first created.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.heater.constants.RequestCodes;
import app.ui.fragment.BaseRegisterEmailFragment;
import app.ui.fragment.RegisterEmailFragment;
import app.ui.fragment.RegisterMobileFragment;
import app.ui.fragment.RegisterMobileScreen;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.util.Logger;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register_choose)
public class RegisterChooseActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @ViewById(R.id.chooseRG)
    protected RadioGroup chooseGroup;

    private BaseRegisterEmailFragment emailFragment;
    private RegisterMobileFragment phoneFragment;

    /**
     * Holds the last fragment shown; switchFragment's default case leaves it unchanged and shows
     * it again.
     */
    private Fragment currentFragment;
    /**
     * pos is the checked radio button id. Each fragment is created once and reused on later
     * switches; after a recreation the manager's restored fragment is taken up by its tag. Every
     * added fragment is hidden first, restored ones too.
     */
    public void switchFragment(int pos){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Hiding every fragment, including any the manager restored, leaves only the one shown at
        // the end visible.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            ft.hide(fragment);
        }
        switch (pos) {
            case R.id.phoneRB:
                if(phoneFragment == null)
                    phoneFragment = (RegisterMobileFragment) getSupportFragmentManager().findFragmentByTag("mFragmentByPhone");
                if(phoneFragment == null)
                    phoneFragment = RegisterMobileScreen.newBuilder().build();
                // The fragment is added only when the manager holds none with this tag, so a
                // reused or restored instance is shown rather than added twice.
                if (getSupportFragmentManager().findFragmentByTag("mFragmentByPhone") == null) {
                    ft.add(R.id.content, phoneFragment, "mFragmentByPhone");
                }
                currentFragment = phoneFragment;
                break;
            case R.id.emailRB:
                if(emailFragment == null)
                    emailFragment = (BaseRegisterEmailFragment) getSupportFragmentManager().findFragmentByTag("mFragmentByEmail");
                if(emailFragment == null)
                    emailFragment = RegisterEmailFragment.newBuilder().build();
                if (getSupportFragmentManager().findFragmentByTag("mFragmentByEmail") == null) {
                    ft.add(R.id.content, emailFragment, "mFragmentByEmail");
                }
                currentFragment = emailFragment;
                break;
            default:
                break;
        }
        // The chosen fragment is shown in the same transaction that hid the others, so the swap
        // fades in as one step.
        ft.show(currentFragment);
        ft.commit();
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful REQUEST_COUNTRY result is read, and then only the country number is
        // logged. Every result still goes on to super.
        if(requestCode == RequestCodes.REQUEST_COUNTRY && resultCode == RESULT_OK){
            Bundle b=data.getExtras();
            String countryName = b.getString("countryName");
            String countryNumber=b.getString("countryNumber");
            Logger.debug("Register-----"+countryNumber);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int pos) {
        switchFragment(pos);
    }

    @AfterViews
    public void initViews(){
        // The first fragment is shown before the listener is attached, so this call does not
        // depend on a check event.
        switchFragment(R.id.phoneRB);
        showTitle(R.string.register);
        chooseGroup.setOnCheckedChangeListener(this);
        // Checking the second child after the listener is set sends that child's id to
        // switchFragment, replacing the phone fragment shown above.
        if(!Locale.CHINESE.getLanguage().equals(getLanguage())){
            ((RadioButton)chooseGroup.getChildAt(0)).setVisibility(View.GONE);
            ((RadioButton)chooseGroup.getChildAt(1)).setChecked(true);
        }
    }
}
