package app.ui.inflate;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatViewInflater;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.button.MaterialButton;

@Keep
public class MaterialButtonInflater extends AppCompatViewInflater {
    @Override
    @NonNull
    protected AppCompatButton createButton(Context context, AttributeSet attrs) {
        // MaterialButton extends AppCompatButton, so returning it satisfies the declared return
        // type of createButton.
        return new MaterialButton(context, attrs);
    }
}
