/*
 * Static slot that carries the picked photo bitmap between screens; it is null until set.
 */
package epic.photo.applock;

import android.graphics.Bitmap;

public class CommanUtil {

    public static Bitmap bitDone;
}
