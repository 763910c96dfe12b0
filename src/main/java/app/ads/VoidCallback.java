/*
 * Declares a listener with one method, onComplete, taking no arguments and returning nothing.
 */
package app.ads;

public interface VoidCallback {
    void onComplete();
}
