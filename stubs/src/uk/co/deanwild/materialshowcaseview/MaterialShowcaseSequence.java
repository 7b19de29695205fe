// Stand-in for the MaterialShowcaseView library, which no registry here serves: only the members
// this app calls, written from its callers.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.view.View;

import java.util.LinkedList;
import java.util.Queue;

/** Shows its showcase views one after another, each after the configured delay. */
public class MaterialShowcaseSequence {
    private final Activity activity;
    private final Queue<MaterialShowcaseView> items = new LinkedList<>();
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity) {
        this.activity = activity;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView item) {
        items.add(item);
        return this;
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        return addSequenceItem(new MaterialShowcaseView.Builder(activity).setTarget(target)
                .setContentText(content).setDismissText(dismissText).build());
    }

    public void start() {
        showNext();
    }

    private void showNext() {
        final MaterialShowcaseView next = items.poll();
        if (next == null || activity.isFinishing()) {
            return;
        }
        next.setOnDismissed(new Runnable() {
            @Override
            public void run() {
                showNext();
            }
        });
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                next.show(activity);
            }
        }, config.getDelay());
    }
}
