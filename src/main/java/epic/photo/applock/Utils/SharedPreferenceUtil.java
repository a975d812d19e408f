/*
 * Reads and writes the enter flag in MyPreferences through the Application instance, so it works
 * only after AppLockApplication.onCreate has run.
 */
package epic.photo.applock.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {

    private static final String ENTER_FLAG = "enter_flag";

    private static SharedPreferences getPreferences() {
        return AppLockApplication.getInstance().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
    }

    public static boolean readEnterFlag() {
        return getPreferences().getBoolean(ENTER_FLAG, false);
    }

    /**
     * commit writes before it returns; a flag that was never set reads as false.
     */
    public static void setEnterFlag(boolean flag) {
        getPreferences().edit().putBoolean(ENTER_FLAG, flag).commit();
    }
}
