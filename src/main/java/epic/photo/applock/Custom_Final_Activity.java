/*
 * Lets the user pick any image through the system content picker, decodes it into
 * CommanUtil.bitDone and returns to the start screen. The activity has no layout of its own and
 * finishes after every result.
 */
package epic.photo.applock;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

public class Custom_Final_Activity extends AppCompatActivity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: a recreated activity gets a non-null bundle and must not open a
        // second picker, because the pending result still arrives.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data skips straight to finish and leaves the old bitmap in
        // place.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            try {
                InputStream inputStream = getContentResolver().openInputStream(data.getData());
                CommanUtil.bitDone = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                Intent intent = new Intent(this, TapToStart_Activity.class);
                // CLEAR_TOP removes screens above an existing start screen and recreates it, so
                // the new photo is shown.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (IOException e) {
            }
        }
        finish();
    }
}
