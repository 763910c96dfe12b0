/*
 * Callback for a shown reward, with an optional no-op cancel hook.
 */
package app.template.sync;

public interface RewardListener {
    public void onRewardSuccessShow();
    public default void onCancel() {
    }
}
