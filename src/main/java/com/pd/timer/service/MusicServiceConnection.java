/*
 * Forwards the music service's binder to a listener once a bind completes. onServiceConnected
 * casts the IBinder to MusicBinder, stores it and passes it to the IConnection set through
 * setiConnection. The listener must therefore be set before the connection completes to receive
 * the binder. Disconnection is ignored.
 */
package com.pd.timer.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class MusicServiceConnection implements ServiceConnection {
    private MusicService.MusicBinder musicBinder;
    private IConnection iConnection;

    public void setiConnection(IConnection iConnection) {
        this.iConnection = iConnection;
    }

    public MusicServiceConnection(MusicService.MusicBinder musicBinder) {
        super();
        this.musicBinder = musicBinder;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast succeeds only when this connection was used to bind MusicService; any other
        // binder throws ClassCastException.
        musicBinder = (MusicService.MusicBinder) service;
        if (iConnection != null) {
            iConnection.onConnect(musicBinder);
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    public interface IConnection {
        void onConnect(MusicService.MusicBinder musicBinder);
    }
}
