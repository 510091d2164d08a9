/*
 * Check box that can tint its button with a color state list built from the theme's activated,
 * surface and on-surface colors. The constructor wraps the context in a Material theme overlay,
 * applies any explicit buttonTint attribute and reads the useMaterialThemeColors flag. When the
 * view is attached, theme colors are applied only if that flag is set and no tint list exists yet.
 * The built list is kept in tintList and reused.
 */
package app.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import dorsalia.kim.ScreenOn.R;

public class MaterialCheckBox extends AppCompatCheckBox {

    private static final int DEF_STYLE_RES = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;
    /**
     * Row order must match the colors array indices built below. A ColorStateList picks the first
     * row whose states all match, and a negated attribute means that state must be absent.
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
        super(MaterialThemeOverlay.wrap(context, attrs, R.attr.checkboxStyle, DEF_STYLE_RES), attrs, R.attr.checkboxStyle);
        // attributes are read from the themed context passed to super
        Context themedContext = getContext();

        TypedArray a = ThemeEnforcement.obtainStyledAttributes(themedContext, attrs, R.styleable.MaterialCheckBox, R.attr.checkboxStyle, DEF_STYLE_RES);

        // An explicit button tint is applied as it is. useMaterialThemeColors defaults to false.
        if (a.hasValue(R.styleable.MaterialCheckBox_buttonTint)) {
            setButtonTintList(MaterialResources.getColorStateList(themedContext, a, R.styleable.MaterialCheckBox_buttonTint));
        }

        useMaterialThemeColors = a.getBoolean(R.styleable.MaterialCheckBox_useMaterialThemeColors, false);
        // The TypedArray goes back to the pool here, so every attribute read must happen before
        // this call.
        a.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An explicit tint, such as one set from buttonTint above, wins. Theme colors apply only
        // when no tint list is set.
        if (useMaterialThemeColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Passing false clears the tint to null. It does not restore a tint that came from the
        // buttonTint attribute.
        setButtonTintList(useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // The list is built on first use and is never rebuilt. Theme color changes after that
        // point are not reflected in the tint.
        if (tintList == null) {
            int[] colors = new int[STATE_LIST.length];
            int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
            int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            // checked_enabled
            colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1.0f);
            // unchecked_enabled
            colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
            // checked_disabled
            colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            // unchecked_disabled
            colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            tintList = new ColorStateList(STATE_LIST, colors);
        }
        return tintList;
    }
}
