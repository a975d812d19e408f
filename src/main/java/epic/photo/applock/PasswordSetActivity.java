/*
 * Saves the first password. A non-empty entry is written to the MyPreferences file together with
 * the is_password_set marker, and the enter flag is set through SharedPreferenceUtil. Then the
 * splash screen opens and this one finishes. PasswordActivity reuses this layout, its fields and
 * its preferences, and replaces only onClick.
 */
package epic.photo.applock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import epic.photo.applock.Utils.SharedPreferenceUtil;

public class PasswordSetActivity extends AppCompatActivity implements View.OnClickListener {

    EditText edt_password;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_activity);
        // The file name matches the one SharedPreferenceUtil uses, so the password and the enter
        // flag share one store.
        sharedPreferences = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        edt_password = (EditText) findViewById(R.id.edt_password);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String password = edt_password.getText().toString();
        // Only a zero-length entry is refused; nothing is saved and the screen stays open.
        if (password.isEmpty()) {
            Toast.makeText(this, "Please enter a password", Toast.LENGTH_SHORT).show();
            return;
        }
        // commit writes before it returns, so the next launch already sees the password.
        sharedPreferences.edit().putString("password", password)
                .putBoolean("is_password_set", true).commit();
        SharedPreferenceUtil.setEnterFlag(true);
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }
}
