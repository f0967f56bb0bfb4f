// Stand-in for Rotatable (com.yayandroid:Rotatable): rotates a view with its own rotationX/rotationY
// (ObjectAnimator). With sides(front, back) the front view shows while the rotation faces front
// (|angle| mod 360 outside 90..270) and the back view otherwise. rotate() animates to the given angle
// and reports onRotationChanged when it ends; with touch enabled, a drag turns the view
// (rotationCount turns per view width).
package com.yayandroid.rotatable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

public class Rotatable implements View.OnTouchListener {
    private static final int ROTATE_BOTH = 0;
    private static final int ROTATE_X = 1;
    public static final int ROTATE_Y = 2;

    public interface RotationListener {
        void onRotationChanged(float newRotationX, float newRotationY);
    }

    public static class Builder {
        private final View root;
        private int frontId = View.NO_ID;
        private int backId = View.NO_ID;
        private int direction = ROTATE_BOTH;
        private float rotationCount = 1f;
        private RotationListener listener;

        public Builder(View viewToRotate) {
            this.root = viewToRotate;
        }

        public Builder sides(int frontId, int backId) {
            this.frontId = frontId;
            this.backId = backId;
            return this;
        }

        public Builder direction(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder rotationCount(float count) {
            this.rotationCount = count;
            return this;
        }

        public Builder listener(RotationListener listener) {
            this.listener = listener;
            return this;
        }

        public Rotatable build() {
            return new Rotatable(this);
        }
    }

    private final View root;
    private final View front;
    private final View back;
    private final int direction;
    private final float rotationCount;
    private final RotationListener listener;
    private boolean touchEnable = true;
    private float lastX;
    private float lastY;

    private Rotatable(Builder b) {
        root = b.root;
        front = b.frontId == View.NO_ID ? null : root.findViewById(b.frontId);
        back = b.backId == View.NO_ID ? null : root.findViewById(b.backId);
        direction = b.direction;
        rotationCount = b.rotationCount;
        listener = b.listener;
        root.setOnTouchListener(this);
    }

    public void setTouchEnable(boolean enable) {
        touchEnable = enable;
    }

    public void rotate(int direction, float degree, int duration) {
        String property = direction == ROTATE_X ? "rotationX" : "rotationY";
        ObjectAnimator animator;
        if (direction == ROTATE_BOTH) {
            animator = ObjectAnimator.ofFloat(root, "rotationY", degree);
            final ObjectAnimator other = ObjectAnimator.ofFloat(root, "rotationX", degree);
            other.setDuration(duration);
            other.start();
        } else {
            animator = ObjectAnimator.ofFloat(root, property, degree);
        }
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateSides();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                updateSides();
                if (listener != null) {
                    listener.onRotationChanged(root.getRotationX(), root.getRotationY());
                }
            }
        });
        animator.start();
    }

    private static boolean facesBack(float angle) {
        float a = Math.abs(angle) % 360f;
        return a > 90f && a < 270f;
    }

    private void updateSides() {
        if (front == null || back == null) {
            return;
        }
        boolean showBack = facesBack(root.getRotationY()) != facesBack(root.getRotationX());
        front.setVisibility(showBack ? View.INVISIBLE : View.VISIBLE);
        back.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!touchEnable) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float perPixelX = 360f * rotationCount / Math.max(1, root.getWidth());
                float perPixelY = 360f * rotationCount / Math.max(1, root.getHeight());
                if (direction != ROTATE_X) {
                    root.setRotationY(root.getRotationY() + (event.getRawX() - lastX) * perPixelX);
                }
                if (direction != ROTATE_Y) {
                    root.setRotationX(root.getRotationX() - (event.getRawY() - lastY) * perPixelY);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                updateSides();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onRotationChanged(root.getRotationX(), root.getRotationY());
                }
                return true;
            default:
                return false;
        }
    }
}
