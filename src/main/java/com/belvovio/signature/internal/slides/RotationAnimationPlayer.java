package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;

/**
 * Animation player that maps a time position to a normalized progress value
 * and passes it, together with the canvas, to the animator.
 */
class RotationAnimationPlayer extends CloneableFrame implements IPresentationAnimationPlayer  {
    private final double inverseDuration;
    private final GraphicsContext canvas;
    private final FloatCallback animator;

    RotationAnimationPlayer(GraphicsContext canvas, Bitmap2 frame, FloatCallback animator, double duration) {
        super(duration, frame);
        // The inverse is computed once. For example, a duration of 2.0 and a time of 0.5 give a
        // progress of 0.25.
        this.inverseDuration = 1.0d / duration;
        this.canvas = canvas;
        this.animator = animator;
    }

    @Override
    public final void setTimePosition(double timePosition) {
        // Progress is not clamped, so times past the duration give values above 1.
        this.animator.accept((float)(this.inverseDuration * timePosition), this.canvas);
    }
}
