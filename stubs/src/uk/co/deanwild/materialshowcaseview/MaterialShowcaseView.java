// Stand-in for the MaterialShowcaseView library, which no registry here serves: only the members
// this app calls, written from its callers.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dimmed overlay over the activity that outlines its target and shows the content text with a
 * dismiss button; the button removes it.
 */
public class MaterialShowcaseView extends FrameLayout {
    private View target;
    private boolean rectangle;
    private Runnable onDismissed;
    private final TextView content;
    private final Button dismiss;
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        setBackgroundColor(Color.argb(200, 0, 0, 0));
        setClickable(true);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(6);
        outline.setColor(Color.WHITE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        content = new TextView(context);
        content.setTextColor(Color.WHITE);
        content.setTextSize(18);
        content.setGravity(Gravity.CENTER);
        dismiss = new Button(context);
        dismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        box.addView(content);
        box.addView(dismiss);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    void setOnDismissed(Runnable onDismissed) {
        this.onDismissed = onDismissed;
    }

    void show(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Removes the overlay at once, where the library fades it out with an animation before it
     * goes.
     */
    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (onDismissed != null) {
            onDismissed.run();
        }
    }

    /**
     * Only strokes a white outline over the dimmed overlay, so the target itself stays dimmed; the
     * library instead clears a see-through hole in the overlay around the target.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (target == null || !target.isShown()) {
            return;
        }
        int[] where = new int[2];
        int[] mine = new int[2];
        target.getLocationInWindow(where);
        getLocationInWindow(mine);
        float left = where[0] - mine[0], top = where[1] - mine[1];
        if (rectangle) {
            canvas.drawRect(left, top, left + target.getWidth(), top + target.getHeight(), outline);
        } else {
            float radius = Math.max(target.getWidth(), target.getHeight()) / 2f;
            canvas.drawCircle(left + target.getWidth() / 2f, top + target.getHeight() / 2f, radius, outline);
        }
    }

    public static class Builder {
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismiss.setText(text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.content.setText(text);
            return this;
        }

        public Builder withRectangleShape() {
            view.rectangle = true;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }
    }
}
