/*
 * Shows CommanUtil.bitDone full screen in an ImageView built in code. The field is read once at
 * creation, so later changes don't appear, and a null field shows nothing.
 */
package epic.photo.applock.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import epic.photo.applock.CommanUtil;

public class LockMainActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(CommanUtil.bitDone);
        setContentView(imageView);
    }
}
