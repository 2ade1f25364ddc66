/*
 * Callback that receives a ReadResult, which holds a code and a message, once a read finishes.
 */
package app.reader;

public interface ReadFinishListener {

    void onReadFinish(ReadResult readResult);

}
