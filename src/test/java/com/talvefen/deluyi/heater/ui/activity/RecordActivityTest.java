package com.talvefen.deluyi.heater.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvefen.deluyi.heater.bean.IotDevice;
import com.talvefen.deluyi.heater.graphene.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import launcher.StartApp;
import standin.cloud.CloudStandIn;
import testsupport.Idle;

import static com.talvefen.deluyi.heater.ui.activity.TimerListActivityTest.HEATER;
import static com.talvefen.deluyi.heater.ui.activity.TimerListActivityTest.heater;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    @Before
    public void signIn() {
        CloudStandIn.start();
        CloudStandIn.reset();
        StartApp.signIn("13800000000", "123456");
    }

    private static RecordActivity_ open(IotDevice device) {
        return Robolectric.buildActivity(RecordActivity_.class,
                RecordActivity_.builder(RuntimeEnvironment.getApplication()).setIotDevice(device).get()).setup().get();
    }

    /**
     * Joins a row's date, time and status with single spaces; the expected text "yyyy-MM-dd HH:mm
     * <status>" matches it only if tv_date holds the date and tv_timestamp holds the time.
     */
    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_date)).getText() + " " + ((TextView) row.findViewById(R.id.tv_timestamp)).getText()
                + " " + ((TextView) row.findViewById(R.id.status)).getText();
    }

    @Test
    public void listsThePowerChangesNewestFirstWithDateTimeAndOnOff() {
        CloudStandIn.state().addHistory(HEATER, "1");
        CloudStandIn.state().addHistory(HEATER, "0");
        List<JSONObject> records = CloudStandIn.state().history.get(HEATER);
        records.get(0).put("create_time", "1700000000000");
        Date on = new Date(1700000000000L);
        Date off = new Date(Long.parseLong(records.get(1).getString("create_time")));
        ListView list = open(heater()).findViewById(R.id.recordLV);
        Idle.until(() -> list.getAdapter().getCount() == 2);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(off) + " 关机", row(list, 0));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(on) + " 开机", row(list, 1));
    }

    @Test
    public void aFailureShowsItsMessage() {
        IotDevice unbound = new IotDevice();
        unbound.setId("10000006FFFFFFFFFFFF");
        open(unbound);
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("设备不存在", ShadowToast.getTextOfLatestToast());
    }
}
