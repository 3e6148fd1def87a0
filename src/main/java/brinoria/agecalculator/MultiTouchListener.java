package brinoria.agecalculator;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Lets the user move the view it is set on with one finger and resize it with a two-finger pinch
 * (the hairstyle and photo on the hair screens). Give each view its own instance.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private static final float MIN_SCALE = 0.3f;
    private static final float MAX_SCALE = 5.0f;

    private ScaleGestureDetector scaleDetector;
    private View view;
    private boolean dragging;
    private float lastX, lastY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view = v;
        if (scaleDetector == null) {
            scaleDetector = new ScaleGestureDetector(v.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float scale = view.getScaleX() * detector.getScaleFactor();
                    scale = Math.max(MIN_SCALE, Math.min(scale, MAX_SCALE));
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    return true;
                }
            });
        }
        scaleDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    // Raw (screen) coordinates, because the view's own ones shift as it moves.
                    float x = event.getRawX();
                    float y = event.getRawY();
                    if (dragging) {
                        v.setTranslationX(v.getTranslationX() + x - lastX);
                        v.setTranslationY(v.getTranslationY() + y - lastY);
                    }
                    lastX = x;
                    lastY = y;
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left after a pinch may be another one: start the drag afresh.
                dragging = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }
}
