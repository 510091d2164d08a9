// Stand-in, not the app's code: the Android SDK stubs' annotation, which no served artifact holds.
package androidx.annotation;

public @interface RecentlyNullable {
}
