/*
 * Callback for a finished task, passing one string to the listener.
 */
package gr.zenvitra.www.myrtk;

public interface OnTaskFinished {
    // Defines callback
    void onFeedRetrieved(String url);
}
