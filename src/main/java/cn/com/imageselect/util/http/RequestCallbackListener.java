package cn.com.imageselect.util.http;

/**
 * Receives the outcome of a TaskUtil request on the main thread.
 */
public interface RequestCallbackListener {
    /** The reply body of a successful request, with the code the request was made with. */
    void doResult(String result, int code);

    /** The request failed: no connection, an I/O error or a non-2xx status. */
    void onErr(String msg);
}
