package com.peldelix.eth.Class;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started once by LoginActivity. It has no work to do, so it stops itself at once.
 */
public class UnitgloService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
