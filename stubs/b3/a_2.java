// Hand-on, not the app's code: Material's R.styleable.MaterialCheckBox under its obfuscated name.
package b3;

public final class a_2 {
    public static final int[] p = com.google.android.material.R.styleable.MaterialCheckBox;
}
