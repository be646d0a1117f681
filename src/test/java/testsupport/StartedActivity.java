/*
 * Takes the intent of the next activity started for a result from the shadow and loads the class
 * named by its component. It then builds that activity with the intent through setup, which takes
 * it through create, start and resume until it is visible.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

/** Opens the screen that another screen started last for a result, as Android would. */
public final class StartedActivity {

    public static Activity open(Activity from) throws ClassNotFoundException {
        // If nothing was started for a result, getNextStartedActivityForResult gives null and this
        // line throws; the intent must also be explicit, since getComponent is null otherwise.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
