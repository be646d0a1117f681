/*
 * Acts on ShadowDialog.getLatestDialog. tapSheetItem clicks the child of the sheet_items container
 * whose text matches. answer fills the first EditText among the dialog's views, clicks the
 * AlertDialog's positive button, and runs the main looper so that whatever the click posted has
 * run before it returns.
 */
package testsupport;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talvefen.deluyi.heater.graphene.R;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Answers the dialog shown last, as the user would. */
public final class Dialogs {

    /** Taps the item with this text in the action sheet shown last. */
    public static void tapSheetItem(String text) {
        // Every child of sheet_items is cast to TextView; the first one whose text equals the
        // given text exactly is clicked.
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.sheet_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(text)) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        // With no match the test fails, naming the text it asked for.
        throw new AssertionError("no sheet item " + text);
    }

    /** Types the input (unless null) into the dialog's text field and taps its OK button. */
    public static void answer(String input) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A non-null input needs an EditText in the dialog, because editText returns null when it
        // finds none.
        if (input != null) editText(dialog.getWindow().getDecorView()).setText(input);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order; a view that is neither an EditText nor a ViewGroup gives
     * null.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
