/*
 * Help screen that shows four questions in an expandable list, each expanding to its one answer,
 * with all text read from string resources.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.widget.ExpandableListView;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.adapter.GroupedTextAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_common_problem)
public class CommonProblemActivity extends BaseActivity {

    @ViewById(R.id.list)
    ExpandableListView questionList;

    @Override
    protected void setupViews() {
        showTitle(getString(R.string.menu_item_help_text));
        List<String> listQuestions = new ArrayList<String>();
        List<List<String>> listAnswers = new ArrayList<List<String>>();
        listQuestions.add(getResources().getString(R.string.q1));
        listQuestions.add(getResources().getString(R.string.q2));
        listQuestions.add(getResources().getString(R.string.q3));
        listQuestions.add(getResources().getString(R.string.q4));
        listAnswers.add(Arrays.asList(getResources().getString(R.string.q1_answer)));
        listAnswers.add(Arrays.asList(getResources().getString(R.string.q2_answer)));
        listAnswers.add(Arrays.asList(getResources().getString(R.string.q3_answer)));
        listAnswers.add(Arrays.asList(getResources().getString(R.string.q4_answer)));
        GroupedTextAdapter adapter = new GroupedTextAdapter(context, listQuestions, listAnswers);
        questionList.setAdapter(adapter);
    }


}
