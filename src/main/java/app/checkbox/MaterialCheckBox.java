package app.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import dorsalia.kim.ScreenOn.R;

import s3.k_2;

import u2.j_2;

import u3.c_2;

public class MaterialCheckBox extends AppCompatCheckBox {

    private static final int DEF_STYLE_RES = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;
    /**
     * ColorStateList takes the first row that matches, so row order matters and colors[] must use
     * the same indices. A negative attribute means that state must be absent.
     */
    public static final int[][] STATE_LIST = new int[][]{
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };
    public boolean useMaterialThemeColors;
    public ColorStateList tintList;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        super(b4.a_2.a(context, attrs, R.attr.checkboxStyle, DEF_STYLE_RES), attrs, R.attr.checkboxStyle);
        // attributes are read from the themed context passed to super
        Context themedContext = getContext();

        TypedArray a = k_2.d(themedContext, attrs, b3.a_2.p, R.attr.checkboxStyle, DEF_STYLE_RES);

        // Index 0 holds an explicit button tint. Index 1 feeds useMaterialThemeColors and defaults
        // to false.
        if (a.hasValue(0)) {
            setButtonTintList(c_2.a(themedContext, a, 0));
        }

        useMaterialThemeColors = a.getBoolean(1, false);
        a.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An explicit tint, such as one set from index 0 above, wins. Theme colors apply only when
        // no tint list is set.
        if (useMaterialThemeColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Turning the flag off clears the tint entirely instead of restoring an earlier one.
        setButtonTintList(useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and then cached, so later theme changes do not rebuild it.
        if (tintList == null) {
            int[] colors = new int[STATE_LIST.length];
            int colorControlActivated = j_2.b(this, R.attr.colorControlActivated);
            int colorSurface = j_2.b(this, R.attr.colorSurface);
            int colorOnSurface = j_2.b(this, R.attr.colorOnSurface);
            // checked_enabled
            colors[0] = j_2.c(colorSurface, colorControlActivated, 1.0f);
            // unchecked_enabled
            colors[1] = j_2.c(colorSurface, colorOnSurface, 0.54f);
            // checked_disabled
            colors[2] = j_2.c(colorSurface, colorOnSurface, 0.38f);
            // unchecked_disabled
            colors[3] = j_2.c(colorSurface, colorOnSurface, 0.38f);
            tintList = new ColorStateList(STATE_LIST, colors);
        }
        return tintList;
    }
}
