// Hand-on, not the app's code: androidx.appcompat's AppCompatActivity under the obfuscated name the
// app's activities extend; w(contract, callback) registers an activity-result launcher.
package e;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.c_2;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;

public class e_2 extends AppCompatActivity {
    public <I, O> c_2<I> w(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        return new c_2<>(registerForActivityResult(contract, callback));
    }
}
