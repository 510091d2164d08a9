// Hand-on, not the app's code: Material's ThemeEnforcement.obtainStyledAttributes under its obfuscated name.
package s3;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.internal.ThemeEnforcement;

public final class k_2 {
    public static TypedArray d(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr, int defStyleRes, int... textAppearanceIndices) {
        return ThemeEnforcement.obtainStyledAttributes(context, attrs, styleable, defStyleAttr, defStyleRes, textAppearanceIndices);
    }
}
