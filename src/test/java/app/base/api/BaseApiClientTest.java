/*
 * Checks through AppAgent that a listener registered twice still gets each reply once. It also
 * checks that success hands over only the data, and that failure hands over a body from which
 * ResponseUtil reads the cloud's error code.
 */
package app.base.api;

import com.alibaba.fastjson.JSON;
import com.talvefen.deluyi.heater.api.agent.AppAgent;
import com.talvefen.sdk.util.ResponseUtil;
import com.talvefen.sdk.volley.FetchListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.heater.sdk.context.AppContext;
import standin.cloud.CloudStandIn;
import standin.cloud.CloudState;
import testsupport.Idle;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BaseApiClientTest {

    @Test
    public void successHandsOnThePayloadAndFailureTheWholeBodyOnce() {
        CloudStandIn.start();
        CloudStandIn.reset();
        CloudState.Account account = CloudStandIn.state().addAccount("13800000000", "secret1");
        CloudStandIn.state().addDevice("100000060123456789ab", account);
        // Requests run as the account that owns the device, through the token AppContext now
        // holds.
        AppContext.setToken(CloudStandIn.state().signIn(account));
        List<String> replies = new ArrayList<>();
        AppAgent agent = new AppAgent(RuntimeEnvironment.getApplication());
        FetchListener screen = new FetchListener() {
            @Override
            public void OnFetchDataSuccess(int requestId, int code, String data) {
                replies.add(requestId + " " + data);
            }

            @Override
            public void OnFetchDataFailed(int requestId, Throwable error, String body) {
                replies.add(requestId + " failed " + ResponseUtil.getErrorCode(body));
            }
        };
        // A screen may register twice (HeaterActivity does); it still gets each reply once.
        agent.registerAPIListener(screen);
        agent.registerAPIListener(screen);

        agent.getTimerSaveData("100000060123456789ab", "3", "1", "10800120020");
        // Waiting for each reply before sending the next request fixes the order of the entries in
        // replies.
        Idle.until(() -> replies.size() == 1);
        agent.getTimerListData("100000060123456789ab", "3");
        Idle.until(() -> replies.size() == 2);
        agent.getTimerListData("10000006ffffffffffff", "3");
        Idle.until(() -> replies.size() == 3);

        // A save answers with empty data, so its entry is only the id 3503 and a space.
        assertEquals("3503 ", replies.get(0));
        // substring(5) strips "3502 ", four digits and a space, so the rest parses as the timer
        // list whose first item holds the saved value.
        assertEquals("10800120020", JSON.parseArray(replies.get(1).substring(5)).getJSONObject(0).getString("timer_data"));
        // A device id that was never added fails, and the error code is read from the whole body.
        assertEquals("3502 failed " + CloudState.NO_SUCH_DEVICE, replies.get(2));
        assertEquals(3, replies.size());
    }
}
