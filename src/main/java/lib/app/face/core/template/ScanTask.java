package lib.app.face.core.template;

import com.vr9.cv62.tvl.template.FaceActivity;

/**
 * The scan dialog's second stage: shows the next step's text, then after one more scan pass
 * starts the dots animation on the last step's title.
 */
public class ScanTask implements Runnable {
    public FaceActivity activity;
    public String text;
    public String title;

    public ScanTask(FaceActivity activity, String text, String title) {
        this.activity = activity;
        this.text = text;
        this.title = title;
    }

    @Override
    public void run() {
        if (activity.destroyed || activity.progressText == null) {
            return;
        }
        activity.progressText.setText(text);
        activity.title = title;
        activity.handler.postDelayed(activity.dotsRunnable, 1500);
    }
}
