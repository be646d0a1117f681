package app.ui.inflate;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.a0;
import androidx.annotation.g0;
import androidx.appcompat.app.AppCompatViewInflater;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.button.MaterialButton;

@a0
public class MaterialButtonInflater extends AppCompatViewInflater {
    @Override
    @g0
    protected AppCompatButton b(Context context, AttributeSet attrs) {
        // MaterialButton extends AppCompatButton, so returning it satisfies the declared return
        // type of b.
        return new MaterialButton(context, attrs);
    }
}
