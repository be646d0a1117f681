/*
 * Robolectric tests of the help screens: the common-problems list starts with four question rows
 * and expands the tapped one to show its answer directly beneath it, and the user help page shows
 * a visible title taken from a string resource.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talvefen.deluyi.heater.graphene.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Idle;

import static org.junit.Assert.assertEquals;

/** Help: the common problems and the user help page. */
@RunWith(RobolectricTestRunner.class)
public class CommonProblemActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aTappedQuestionOpensToItsAnswer() {
        Activity screen = Robolectric.buildActivity(CommonProblemActivity_.class, CommonProblemActivity_.builder(context).get()).setup().get();
        ExpandableListView list = screen.findViewById(R.id.list);
        // With every group collapsed the list shows one row per question, so four rows means four
        // questions.
        assertEquals(4, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals(context.getString(R.string.q2), ((TextView) second.findViewById(R.id.title)).getText().toString());

        // Clicking position 1 goes through the expandable list's own click handling, which opens
        // group 1; after layout the answer row sits at index 2, pushing the count from four to
        // five.
        list.performItemClick(second, 1, list.getItemIdAtPosition(1));
        Idle.until(() -> list.getChildCount() == 5);
        assertEquals(context.getString(R.string.q2_answer), ((TextView) list.getChildAt(2).findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void theUserHelpPageShowsItsTitle() {
        Activity screen = Robolectric.buildActivity(UserHelpActivity_.class, UserHelpActivity_.createBuilder(context).get()).setup().get();
        // The page uses the second header title view, which must be visible and carry the help
        // menu text.
        TextView title = screen.findViewById(R.id.header_title2);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(context.getString(R.string.menu_item_help_text), title.getText().toString());
    }
}
