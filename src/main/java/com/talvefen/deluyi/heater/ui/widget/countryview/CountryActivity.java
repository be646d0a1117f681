/*
 * Builds one row per country from two string arrays read in parallel, a name and its calling code
 * at the same index, shows the rows in a simple list and returns the one picked to the caller. The
 * header's left button closes the screen without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.talvefen.deluyi.heater.ui.widget.countryview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.widget.swipebacklayout.app.SwipeBackActivity;

/**
 * Lists the countries and regions with their calling codes. Tapping one returns RESULT_OK with
 * the code (without "+") in the extra "countryNumber" and the name in "countryName".
 */
public class CountryActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_activity);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.country_activity_title);
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final String[] names = getResources().getStringArray(R.array.country_names);
        final String[] numbers = getResources().getStringArray(R.array.country_numbers);
        // Sized by names; numbers must be at least as long, or indexing it throws.
        String[] rows = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            // A name France with code 33 gives the row "France  +33", with two spaces before the
            // plus.
            rows[i] = names[i] + "  +" + numbers[i];
        }
        ListView list = findViewById(R.id.country_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                // position indexes the arrays directly, which holds because the adapter shows the
                // rows in array order.
                result.putExtra("countryNumber", numbers[position]);
                result.putExtra("countryName", names[position]);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
