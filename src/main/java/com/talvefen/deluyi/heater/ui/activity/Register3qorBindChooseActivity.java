/*
 * Offers two paths for an openid passed in as an extra. Both buttons require a non-empty openId;
 * they open RegisterFor3qOrBind_ with type 0 for fast registration or type 1 for binding, pass the
 * openId along, and then close this screen.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvefen.deluyi.heater.graphene.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_3q_choose)
public class Register3qorBindChooseActivity extends BaseActivity {
    @Extra("openid")
    String openId;
    @Extra("name")
    String userName;
    @ViewById(R.id.username)
    TextView usernameText;

    @Click({R.id.btn_register_fast, R.id.btn_bind})
    void onButtonClick(View view){
        // A null or empty openId only shows a toast and keeps this screen open, because the finish
        // call below is skipped.
        if(TextUtils.isEmpty(openId)){
            showToast(getString(R.string.fast_get_token_fail));
            return;
        }
        switch (view.getId()){
            case R.id.btn_register_fast:
                RegisterFor3qOrBind_.createIntentBuilder(this).withMType(0).withOpenId(openId).start();
                break;
            case R.id.btn_bind:
                RegisterFor3qOrBind_.createIntentBuilder(this).withMType(1).withOpenId(openId).start();
                break;
        }
        finish();
    }
    @AfterViews
    void initViews(){
        showTitle(getString(R.string.union_login));
        // An empty name leaves the layout's own text in place.
        if(!TextUtils.isEmpty(userName))
        usernameText.setText(userName);
    }
}
