/*
 * Bare Android service whose onBind returns null, so binding to it yields no interface.
 */
package com.mitenor.teacher.manager.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NetService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
