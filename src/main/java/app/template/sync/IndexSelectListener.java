/*
 * Callback that receives an int index when one is selected.
 */
package app.template.sync;

public interface IndexSelectListener {
    public void onIndexSelected(int index);
}
