package messaging;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The messenger server that DataHandler type 4 serves: a holds the client Messengers by key
 * (message.arg1), and a(message) passes a message on to every client.
 */
public final class ServerService {
    public final ConcurrentHashMap<Integer, Messenger> a = new ConcurrentHashMap<>();

    public final void a(Message message) {
        for (Messenger client : a.values()) {
            try {
                client.send(Message.obtain(message));
            } catch (RemoteException e) {
                // A client whose process is gone is dropped.
                a.values().remove(client);
            }
        }
    }
}
