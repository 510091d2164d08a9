// Hand-on, not the app's code: Material's MaterialColors.getColor(View, attr) and layer under their obfuscated names.
package u2;

import android.view.View;

import com.google.android.material.color.MaterialColors;

public final class j_2 {
    public static int b(View view, int colorAttribute) {
        return MaterialColors.getColor(view, colorAttribute);
    }

    public static int c(int backgroundColor, int overlayColor, float overlayAlpha) {
        return MaterialColors.layer(backgroundColor, overlayColor, overlayAlpha);
    }
}
