/*
 * Forwards the timer service's binder to a listener once a bind completes. onServiceConnected
 * casts the IBinder to TimerBinder, stores it and passes it to the IConnection set through
 * setiConnection. The listener must therefore be set before the connection completes to receive
 * the binder. Disconnection is ignored.
 */
package com.pd.timer.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class TimerServiceConnection implements ServiceConnection {
    private MyTimerService.TimerBinder timerBinder;
    private IConnection iConnection;

    public void setiConnection(IConnection iConnection) {
        this.iConnection = iConnection;
    }

    public TimerServiceConnection(MyTimerService.TimerBinder timerBinder) {
        super();
        this.timerBinder = timerBinder;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast succeeds only when this connection was used to bind MyTimerService; any other
        // binder throws ClassCastException.
        timerBinder = (MyTimerService.TimerBinder) service;
        if (iConnection != null) {
            iConnection.onConnect(timerBinder);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    public interface IConnection {
        void onConnect(MyTimerService.TimerBinder timerBinder);
    }
}
