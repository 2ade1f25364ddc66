package messaging;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The messenger server that DataHandler type 4 serves: clients holds the client Messengers by key
 * (message.arg1), and sendToClients(message) passes a message on to every client.
 */
public final class ServerService {
    public final ConcurrentHashMap<Integer, Messenger> clients = new ConcurrentHashMap<>();

    public final void sendToClients(Message message) {
        for (Messenger client : clients.values()) {
            try {
                client.send(Message.obtain(message));
            } catch (RemoteException e) {
                // A client whose process is gone is dropped.
                clients.values().remove(client);
            }
        }
    }
}
