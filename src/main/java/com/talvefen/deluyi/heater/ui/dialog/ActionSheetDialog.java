/*
 * Builds a bottom sheet on a plain Dialog through chained calls. build must run first because it
 * creates the dialog and finds the item container; setCancelable and addItem follow, then show.
 * Each added item is a centred TextView 48 dp high whose click closes the dialog before calling
 * its listener. The cancel row only closes the dialog.
 */
package com.talvefen.deluyi.heater.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvefen.deluyi.heater.graphene.R;

/**
 * A sheet of choices at the bottom of the screen with a cancel row under them. Tapping an item
 * closes the sheet and tells the item's listener its index (0 for the first item added).
 */
public class ActionSheetDialog {

    /**
     * Only black exists; color holds the ARGB value that addItem passes to setTextColor.
     */
    public enum SheetItemColor {
        Black(Color.BLACK);

        final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onItemClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout itemsLayout;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog build() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.action_sheet_dialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width and only as tall as its rows, held at the bottom by the gravity above.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemsLayout = dialog.findViewById(R.id.sheet_items);
        dialog.findViewById(R.id.sheet_cancel).setOnClickListener(v -> dialog.dismiss());
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        // One flag for the back key and one for touches outside the sheet, both set alike.
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public ActionSheetDialog addItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The container's child count before this item is added becomes its index, so with an
        // empty container the first item gets 0 and the third gets 2.
        final int which = itemsLayout.getChildCount();
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(color.color);
        item.setTextSize(16);
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so a listener that opens another
                // dialog does so after this one has gone.
                dialog.dismiss();
                listener.onItemClick(which);
            }
        });
        // 48 dp in pixels: density 3.0 gives 144 px, and the cast drops any fraction.
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        itemsLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return this;
    }

    public void show() {
        dialog.show();
    }
}
