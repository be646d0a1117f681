/*
 * Shows the help layout and sets its second header title from a string resource once views are
 * bound.
 */
package com.talvefen.deluyi.heater.ui.activity;

import com.talvefen.deluyi.heater.graphene.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_help)
public class UserHelpActivity extends BaseActivity {

    @AfterViews
    void initViews() {
        showSecondTitle(R.string.menu_item_help_text);
    }
}
