/*
 * Binds to a remote service, keeps its IBinder and reads strings from it through raw Binder
 * transactions. bind stores the application context and the interface token, then retries
 * bindService for up to one second. When the framework calls onServiceConnected, the binder is
 * saved and this connection goes to the callback, which can then call transactString. A lost or
 * dead binding clears the binder and calls onSuccess. unbind clears the binder and releases the
 * service if the binder is still alive.
 */
package app.identifier;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import app.plugin.PluginLoader;

public final class IdentifierServiceConnection implements ServiceConnection {

    /**
     * Written as the header of every request; bind sets it before any transaction can happen.
     */
    public String interfaceToken;

    /**
     * Non-null only between onServiceConnected and a disconnect, binding death or unbind.
     */
    public IBinder binder;
    public Context context;

    public final IdentifierCallback listener;

    public IdentifierServiceConnection(IdentifierCallback listener) {
        this.listener = listener;
    }

    public final void bind(Context context, Intent intent, String interfaceToken) {
        IdentifierCallback listener = this.listener;
        // An Application context is kept as it is; any other context is replaced by its
        // application context, so the binding does not keep a shorter-lived context alive.
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }

        try {
            this.interfaceToken = interfaceToken;
            // Retry binding for up to one second, pausing about 100 ms between attempts
            long start = System.nanoTime();
            // bindService returns false when binding cannot start. Once a full second
            // (1,000,000,000 ns) has passed since the first try, the callback gets onFailure(null)
            // and retrying stops.
            while (!this.context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                if (System.nanoTime() - start >= 1000000000L) {
                    listener.onFailure(null);
                    break;
                }
                long sleepStart = System.nanoTime();
                long timeout = 100L;
                while (timeout > 0L) {
                    try {
                        Thread.sleep(timeout);
                        break;
                    } catch (InterruptedException e) {
                        // An interrupt shortens only the rest of the pause. If 30 ms have passed,
                        // the next sleep is 70 ms; a value of 0 or less ends the pause.
                        timeout = 100L - (System.nanoTime() - sleepStart) / 1000000L;
                    }
                }
            }
        } catch (Exception e) {
            // An exception thrown while binding goes to the callback as onFailure instead of out
            // of bind.
            listener.onFailure(e);
        }
    }

    public final boolean isConnected() {
        return binder != null && binder.isBinderAlive();
    }

    /**
     * Needs a non-null binder, that is, a call after onServiceConnected. The reply's exception
     * header is read first, so an exception from the service is rethrown here before the string is
     * read.
     */
    public final String transactString(int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        String result;
        try {
            data.writeInterfaceToken(interfaceToken);
            binder.transact(code, data, reply, 0);
            reply.readException();
            result = reply.readString();
        } finally {
            // Both parcels go back to the pool even if transact or readException throws.
            data.recycle();
            reply.recycle();
        }

        return result;
    }

    public final void unbind() {
        // The field is cleared before unbinding, so a second call to unbind does nothing.
        IBinder binder = this.binder;
        if (binder != null) {
            this.binder = null;
            // unbindService is called only while the binder is alive; a failure is logged only in
            // debug mode.
            if (binder.isBinderAlive()) {
                try {
                    context.unbindService(this);
                } catch (Throwable th) {
                    if (PluginLoader.debug) {
                        Log.e("DiveceIdentifier", "IdentifierReader ServiceConnection unbind exception", th);
                    }
                }
            }
        }
    }

    @Override
    public final void onBindingDied(ComponentName componentName) {
        if (PluginLoader.debug) {
            Log.i("DiveceIdentifier", "IdentifierReader ServiceConnection onBindingDied: " + componentName);
        }
        binder = null;
        // A dead binding is handled the same way as a disconnect: the binder is cleared and
        // onSuccess is called.
        listener.onSuccess();
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        if (PluginLoader.debug) {
            Log.i("DiveceIdentifier", "IdentifierReader ServiceConnection onServiceConnected: " + componentName);
        }
        binder = iBinder;
        listener.onConnected(this);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        if (PluginLoader.debug) {
            Log.i("DiveceIdentifier", "IdentifierReader ServiceConnection onServiceDisconnected: " + componentName);
        }
        binder = null;
        listener.onSuccess();
    }
}
