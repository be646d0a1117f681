/*
 * A single Robolectric test opens CountryActivity, clicks one row of its country list, and checks
 * the result. The activity must finish with RESULT_OK and an intent carrying that country's
 * calling code under "countryNumber" and its name under "countryName".
 */
package com.talvefen.deluyi.heater.ui.widget.countryview;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.talvefen.deluyi.heater.graphene.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountryActivityTest {

    @Test
    public void aTappedCountryIsReturnedWithItsCallingCode() {
        CountryActivity activity = Robolectric.buildActivity(CountryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.country_list);
        // Adapter position 14 is, as the assertions require, the row for Japan with calling code
        // 81; reordering the list breaks this index.
        int japan = 14;
        // The row view is built from the adapter, and 14 is passed as both position and id, so the
        // item-click listener sees one consistent row.
        list.performItemClick(list.getAdapter().getView(japan, null, list), japan, japan);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("81", result.getStringExtra("countryNumber"));
        assertEquals("日本", result.getStringExtra("countryName"));
    }
}
