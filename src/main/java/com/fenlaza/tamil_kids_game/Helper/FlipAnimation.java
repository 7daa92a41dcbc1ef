package com.fenlaza.tamil_kids_game.Helper;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a card over about its vertical axis. Halfway, when the card is edge-on, fromView is hidden
 * and toView shown. reverse() swaps the two and turns the other way, to put a card back.
 */
public class FlipAnimation extends Animation {

    private Camera camera;
    private View fromView;
    private View toView;
    private float centerX;
    private float centerY;
    /**
     * true turns one way; reverse() sets false to turn the other way.
     */
    private boolean forward = true;

    public FlipAnimation(View fromView, View toView) {
        this.fromView = fromView;
        this.toView = toView;
        // 300 ms ends before the game's 400 ms and 800 ms delays.
        setDuration(300);
        // The rotation is not kept after the end; the visibility swap is, so the card rests flat
        // with toView showing.
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void reverse() {
        forward = false;
        View switchView = toView;
        toView = fromView;
        fromView = switchView;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
        // The centre comes from the animated view's size, given here before the first frame.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // E.g. at 0.25 the angle is 45; at 0.75 it is 135 - 180 = -45. Forward negates both.
        float degrees = 180f * interpolatedTime;
        // The second half turns from -90 back to 0, with the other side showing.
        if (interpolatedTime >= 0.5f) {
            degrees -= 180f;
            fromView.setVisibility(View.GONE);
            toView.setVisibility(View.VISIBLE);
        }
        if (forward) {
            degrees = -degrees;
        }

        final Matrix matrix = t.getMatrix();
        // save and restore reset the camera, so each frame rotates from zero instead of adding to
        // the last.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the centre to the origin first and back afterwards rotates about the card's
        // middle, not its left edge.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
