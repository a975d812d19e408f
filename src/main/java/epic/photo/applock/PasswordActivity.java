package epic.photo.applock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class PasswordActivity extends AppCompatActivity {

    private EditText edt_password;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_activity);
        sharedPreferences = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        edt_password = (EditText) findViewById(R.id.edt_password);

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edt_password.getText().toString().equals(sharedPreferences.getString("password", null))) {
                    startActivity(new Intent(PasswordActivity.this, SplashActivity.class));
                    finish();
                } else {
                    Toast.makeText(PasswordActivity.this, "Wrong password", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
