/*
 * Unlocks the app: only text equal to the stored password opens the splash screen and closes this
 * one; anything else leaves it open with a toast.
 */
package epic.photo.applock;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/** The same screen as PasswordSetActivity, asking for the password that it saved. */
public class PasswordActivity extends PasswordSetActivity {

    @Override
    public void onClick(View view) {
        // With no password stored, getString returns null and equals(null) is false, so every
        // entry is refused.
        if (edt_password.getText().toString().equals(sharedPreferences.getString("password", null))) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        } else {
            Toast.makeText(this, "Wrong password", Toast.LENGTH_SHORT).show();
        }
    }
}
