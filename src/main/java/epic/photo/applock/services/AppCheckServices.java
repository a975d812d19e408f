/*
 * Started service with no binding: onBind returns null. The launcher starts it on every start.
 */
package epic.photo.applock.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AppCheckServices extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
