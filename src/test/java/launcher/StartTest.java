/*
 * Checks where the splash routes after CloudStandIn has been reset. Without a sign-in,
 * StartApp.land ends on LoginActivity_. After StartApp.signIn, the saved session sends it to
 * MainMenuActivity_, whose grid must list exactly the one device that signIn adds, with its title.
 */
package launcher;

import android.app.Activity;
import android.widget.GridView;

import com.talvefen.deluyi.heater.bean.IotDevice;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.activity.LoginActivity_;
import com.talvefen.deluyi.heater.ui.activity.MainMenuActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: the splash routes to the login screen, or with a saved session to the device list. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        CloudStandIn.start();
        CloudStandIn.reset();
    }

    @Test
    public void signedOutLandsOnTheLoginScreen() throws Exception {
        assertTrue(StartApp.land() instanceof LoginActivity_);
    }

    @Test
    public void signedInLandsOnTheDeviceListWithTheAccountsDevices() throws Exception {
        // signIn makes the account afresh after the reset, so it has the single heater that signIn
        // adds.
        StartApp.signIn("13800000000", "123456");
        Activity screen = StartApp.land();
        assertTrue(screen instanceof MainMenuActivity_);
        GridView grid = screen.findViewById(R.id.smart_device_list);
        // One item, because a new account gets exactly one device, and its title is the one signIn
        // set.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("客厅取暖器", ((IotDevice) grid.getAdapter().getItem(0)).getTitle());
    }
}
