/*
 * Turns a sequence of slides into a stream of animation players handed to a callback, one or more
 * per slide, covering the slide's entry transition and its main-sequence animations. run walks the
 * slides and skips hidden ones unless asked not to. For each remaining slide it renders an initial
 * image, builds a transition player from the previous slide's final image, then emits either a
 * frame source for the slide's animations or a still pause. Every player reaches the outside only
 * through notifyPlayer and the NewAnimation callback, so a callback must be set before run or all
 * output is discarded. The last slide's final bitmap is carried into the next iteration as the
 * transition background and is disposed once it is replaced or the run ends.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing9.Point2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.awt.Dimension;
import java.awt.geom.Dimension2D;
import java.util.Iterator;

/**
 * Owns one drawing bitmap sized to the frame, shared by every transition animation it creates;
 * dispose releases that bitmap.
 */
public class PresentationAnimationsGenerator implements IDisposable {
    /**
     * Frame size, copied from the constructor argument; every renderer and effect receives
     * size.copy() rather than this instance.
     */
    final Size2 size = new Size2();
    /**
     * Drawing target for every addAnimation call, allocated once at the frame size in the
     * constructor.
     */
    private final Bitmap2 bitmap;

    /**
     * Fallback slide duration, used when a slide's advance-after time is not positive; the
     * constructor sets it to 1000.
     */
    private int defaultDelay;
    private boolean includeHiddenSlides;
    /**
     * Reset to zero at the start of run and increased once per slide that is not skipped.
     */
    private int exportedSlides;
    /**
     * Receiver of each generated player; while it is null, players are built but never delivered.
     */
    private NewAnimation newAnimation;

    public PresentationAnimationsGenerator(Presentation presentation) {
        // Frame size is the presentation's slide size in points, converted to an integer size.
        this(((SlideSize) presentation.getSlideSize()).getPointSize().toSize().copy());
    }

    public PresentationAnimationsGenerator(Dimension frameSize) {
        this(Size2.fromDimension(frameSize));
    }

    public PresentationAnimationsGenerator(Dimension2D frameSize) {
        // Fractional width and height are converted to an integer size by toSize.
        this(SizeF2.fromDimension(frameSize).toSize());
    }

    /**
     * Every public constructor ends here: it copies the size first, because the bitmap allocation
     * below reads its width and height.
     */
    PresentationAnimationsGenerator(Size2 frameSize) {
        frameSize.copyTo(size);
        setDefaultDelay(1000);
        bitmap = new Bitmap2(size.getWidth(), size.getHeight(), 139273);
    }

    @Override
    public final void dispose() {
        bitmap.dispose();
    }

    public Dimension getFrameSize() {
        return Size2.toDimension(size);
    }

    public final int getDefaultDelay() {
        return defaultDelay;
    }

    public final void setDefaultDelay(int value) {
        defaultDelay = value;
    }

    public final boolean getIncludeHiddenSlides() {
        return includeHiddenSlides;
    }

    public final void setIncludeHiddenSlides(boolean value) {
        includeHiddenSlides = value;
    }

    public final int getExportedSlides() {
        return exportedSlides;
    }

    private void setExportedSlides(int value) {
        exportedSlides = value;
    }

    public void setNewAnimation(NewAnimation value) {
        newAnimation = value;
    }

    /**
     * Emits players for each slide in order, as a transition followed by either the slide's
     * animation or a still pause, and counts the processed slides in exportedSlides.
     */
    public final void run(IGenericEnumerable<ISlide> slides) {
        // Final frame of the last processed slide, used as the background of the next slide's
        // transition; null until the first slide is done.
        Bitmap2 prevBitmap = null;
        setExportedSlides(0);
        Iterator iterator = slides.iterator();
        try {
            while (iterator.hasNext()) {
                ISlide slide = (ISlide) iterator.next();
                // Hidden slides are skipped entirely, so they neither advance the counter nor
                // replace prevBitmap.
                if (slide.getHidden() && !getIncludeHiddenSlides()) {
                    continue;
                }
                SlideRenderer2 slideRenderer = SlideRenderer2.create((ISlide) slide, size.copy());
                SlideShowTransition appliedTransition = ((SlideShowTransition) slide.getSlideShowTransition());
                // Advance time is truncated to int and used only when positive, so 2500.7 gives
                // 2500, while 0 falls back to getDefaultDelay(), which is 1000 unless changed.
                double slideDelay = ((int) appliedTransition.getAdvanceAfterTime()) > 0 ? (int) appliedTransition.getAdvanceAfterTime() : getDefaultDelay();
                ISequence mainSequence = slide.getTimeline().getMainSequence();
                // A null sequence means the slide has nothing to animate and is shown as a still
                // image.
                AnimationSequence animationSequence = AnimationBuilder.buildSequenceAnimation(mainSequence, slideRenderer);
                if (animationSequence != null) {
                    // Runs before the initial render below: targets of effects with preset class
                    // type 0 are hidden, or for an AutoShape with a paragraphIndex of 0 or more,
                    // given a text range, so that the first frame is rendered in that state.
                    Iterator effects = mainSequence.iterator();
                    try {
                        while (effects.hasNext()) {
                            Effect effect = (Effect) effects.next();
                            if (effect.getPresetClassType() == 0) {
                                if (effect.paragraphIndex >= 0) {
                                    if (TypeHelper.isInstance(effect.getTargetShape(), AutoShape.class)) {
                                        ((AutoShape) effect.getTargetShape()).getTextFrame().textState.setRange(effect.paragraphIndex, effect.textIndex, true);
                                    }
                                } else {
                                    effect.getTargetShape().setHidden(true);
                                }
                            }
                        }
                    } finally {
                        // The effect iterator is disposed in finally only when it implements
                        // IDisposable.
                        if (TypeHelper.canCast(effects, IDisposable.class)) {
                            ((IDisposable) effects).dispose();
                        }
                    }
                }
                // Must come after the preparation loop above, because it renders the shapes in
                // their prepared state.
                Bitmap2 initialBitmap = ((Slide) slide).renderBitmap(size.copy());
                // The transition runs from the previous slide's final frame to this slide's first
                // frame and is emitted before any slide animation.
                applyTransition(slideRenderer, appliedTransition, initialBitmap, prevBitmap);
                Bitmap2 finalBitmap;
                if (animationSequence != null) {
                    // With animations present, the slide's final image comes from the frame
                    // source, so the initial render is released here.
                    initialBitmap.dispose();
                    try {
                        SlideAnimationFrameSource player = new SlideAnimationFrameSource(this, slideRenderer, animationSequence);
                        notifyPlayer(player);
                        // Seeks to the end of the animation so that createFrameSource captures the
                        // last frame.
                        player.setTimePosition(player.getDuration());
                        finalBitmap = player.createFrameSource();
                        // Pads short animations up to the slide delay, for example a 600 animation
                        // with a 1000 delay adds a 400 pause on the final frame.
                        if (player.getDuration() < slideDelay) {
                            addPause(slideDelay - player.getDuration(), finalBitmap);
                        }
                    } finally {
                        if (animationSequence != null) {
                            animationSequence.dispose();
                        }
                    }
                } else {
                    // With no animations, the initial render is the final frame and is held for
                    // the whole slide delay.
                    finalBitmap = initialBitmap;
                    addPause(slideDelay, finalBitmap);
                }
                // Guard against disposing the bitmap that is about to be kept; the old one is
                // released only when it is actually replaced.
                if (prevBitmap != finalBitmap) {
                    if (prevBitmap != null) {
                        prevBitmap.dispose();
                    }
                    prevBitmap = finalBitmap;
                }
                setExportedSlides(getExportedSlides() + 1);
            }
        } finally {
            // The slide iterator is disposed in finally only when it implements IDisposable.
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Releases the last slide's final frame, which no later iteration replaced.
        if (prevBitmap != null) {
            prevBitmap.dispose();
        }
    }

    /**
     * Builds a PresentationPlayer from this generator and the frame interval, gives it frameTick,
     * runs the slides, and disposes the player even if run throws.
     */
    public final void run(IGenericEnumerable<ISlide> slides, int frameInterval, PresentationPlayer.FrameTick frameTick) {
        PresentationPlayer player = new PresentationPlayer(this, frameInterval);
        try {
            player.setFrameTick(frameTick);
            run(slides);
        } finally {
            if (player != null) {
                player.dispose();
            }
        }
    }

    /**
     * Picks the transition duration and then, by transition type, builds one or two animations
     * from backgroundImage (the previous frame, possibly null) to bitmap (the new frame).
     */
    private void applyTransition(SlideRenderer2 slideRenderer, SlideShowTransition transition, Bitmap2 bitmap, Bitmap2 backgroundImage) {
        TransitionSettings effect = transition.getEffectOptions();
        // Default duration used when neither the effect name nor the timing lookup supplies one.
        int duration = 1000;
        // A non-empty effect name is used as the duration only when it parses as an integer, so
        // "750" gives 750 and any other text keeps 1000; the speed-based lookup is used only when
        // the name is empty.
        if (!StringHelper.isNullOrEmpty(effect.getName())) {
            int[] tmpduration = new int[1];
            if (Int32Helper.tryParse(effect.getName(), tmpduration)) {
                duration = tmpduration[0];
            }
        } else {
            // Single-element arrays act as in/out parameters for getTransitionTiming.
            int[] speed = {transition.getSpeed()};
            int[] tmpduration2 = new int[1];
            if (SlideShowTransition.getTransitionTiming(transition.getType(), speed, tmpduration2)) {
                duration = tmpduration2[0];
            }
        }
        double animationDuration = duration;

        if (transition.getType() == 15) {
            // Needs the new frame; without it no animation is added for this type.
            if (bitmap != null) {
                boolean fromTop = true;
                if (TypeHelper.isInstance(transition.getValue(), OrientationTransition.class)) {
                    fromTop = TypeHelper.cast(transition.getValue(), OrientationTransition.class).getDirection() == 0;
                }
                boolean disposeBackground = false;
                // For the first slide, the background is a blank bitmap cleared with
                // ColorValue.origin() and disposed after addAnimation returns.
                if (backgroundImage == null) {
                    disposeBackground = true;
                    backgroundImage = new Bitmap2(bitmap.getWidth(), bitmap.getHeight());
                    GraphicsContext blankGraphics = GraphicsContext.fromBitmap(backgroundImage);
                    try {
                        blankGraphics.clear(ColorValue.origin().toValue());
                    } finally {
                        if (blankGraphics != null) {
                            blankGraphics.dispose();
                        }
                    }
                }
                addAnimation(new RandomBarTransitionEffect(backgroundImage, bitmap, fromTop, slideRenderer.getCounter()), animationDuration);
                if (disposeBackground) {
                    backgroundImage.dispose();
                    backgroundImage = null;
                }
            }
        } else if (transition.getType() == 9) {
            if (TypeHelper.isInstance(transition.getValue(), OptionalBlackTransition.class) && TypeHelper.cast(transition.getValue(), OptionalBlackTransition.class).getFromBlack()) {
                // Split into two phases: half the duration on the previous frame when one exists,
                // and the remainder on the new frame, so 1000 gives 500 plus 500, or 0 plus 1000
                // without a background.
                ChartSurface surface = new ChartSurface(size.copy());
                try {
                    double firstPartDuration = 0.0;
                    if (backgroundImage != null) {
                        surface.setBitmap(backgroundImage);
                        surface.setOrigin(ColorValue.center().toValue());
                        surface.setSize(ColorValue.origin().toValue());
                        firstPartDuration = animationDuration / 2;
                        addAnimation(surface, firstPartDuration);
                    }
                    surface.setBitmap(bitmap);
                    surface.setOrigin(ColorValue.origin().toValue());
                    surface.setSize(ColorValue.center().toValue());
                    addAnimation(surface, animationDuration - firstPartDuration);
                } finally {
                    if (surface != null) {
                        surface.dispose();
                    }
                }
            } else if (backgroundImage != null && bitmap != null) {
                addAnimation(new CrossFadeEffect(backgroundImage, bitmap), animationDuration);
            }
        } else if (transition.getType() == 40) {
            // Two phases on one surface: the first half before any bitmap is set, the second with
            // the new frame; using duration minus half keeps the sum equal to the full duration.
            ChartSurface surface = new ChartSurface(size.copy());
            try {
                surface.setOrigin(ColorValue.origin().toValue());
                surface.setSize(ColorValue.corner().toValue());
                addAnimation(surface, animationDuration / 2);
                surface.setBitmap(bitmap);
                surface.setOrigin(ColorValue.corner().toValue());
                surface.setSize(ColorValue.center().toValue());
                addAnimation(surface, animationDuration - animationDuration / 2);
            } finally {
                if (surface != null) {
                    surface.dispose();
                }
            }
        } else if (transition.getType() == 13) {
            // The previous frame is the fill and the new frame is the stroke; a side direction
            // scales the bounds by its cardinal offset.
            ShapeBorderRenderer renderer = new ShapeBorderRenderer();
            renderer.setFillBrush(backgroundImage);
            renderer.setStrokeBrush(bitmap);
            if (TypeHelper.isInstance(transition.getValue(), SideDirectionTransition.class)) {
                Point2 point = PointFactory.getCardinalOffset(((SideDirectionTransition) transition.getValue()).getDirection()).copy();
                Size2 borderSize = size.copy();
                // Width is multiplied by the negated x offset and height by the y offset, so an
                // offset of (1, 0) gives bounds of (-width, 0).
                borderSize.setWidth(borderSize.getWidth() * -point.x);
                borderSize.setHeight(borderSize.getHeight() * point.y);
                renderer.setBounds(borderSize.copy());
            }
            addAnimation(renderer, animationDuration);
        } else if (transition.getType() == 5) {
            ShapeBorderRenderer renderer = new ShapeBorderRenderer();
            renderer.setFillBrush(backgroundImage);
            renderer.setStrokeBrush(bitmap);
            // Like the side-direction case above, but the renderer starts hidden and the offset
            // comes from the eight-way neighbor table.
            renderer.setHidden(true);
            if (TypeHelper.isInstance(transition.getValue(), EightDirectionTransition.class)) {
                Point2 point = PointFactory.getNeighborOffset(((EightDirectionTransition) transition.getValue()).getDirection()).copy();
                Size2 borderSize = size.copy();
                borderSize.setWidth(borderSize.getWidth() * -point.x);
                borderSize.setHeight(borderSize.getHeight() * point.y);
                renderer.setBounds(borderSize.copy());
            }
            addAnimation(renderer, animationDuration);
        } else if (transition.getType() == 12) {
            FillRenderer renderer = new FillRenderer();
            renderer.setShadowBrush(backgroundImage);
            renderer.setBackgroundBrush(bitmap);
            if (TypeHelper.isInstance(transition.getValue(), EightDirectionTransition.class)) {
                Point2 point = PointFactory.getNeighborOffset(((EightDirectionTransition) transition.getValue()).getDirection()).copy();
                // Offset transform is the full frame size scaled per axis by the neighbor offset,
                // for example (-1, 1) gives (-width, height).
                Point2 borderPoint = new Point2(size.getWidth(), size.getHeight());
                borderPoint.x *= point.x;
                borderPoint.y *= point.y;
                renderer.setOffsetTransform(borderPoint.copy());
            }
            addAnimation(renderer, animationDuration);
        } else if (transition.getType() == 20 || transition.getType() == 17) {
            // Angle in radians, 0 by default: side directions 1, 2 and 3 map to pi/2, -pi/2 and
            // pi; corner directions 0 to 3 map to -pi/4, pi/4, -3pi/4 and 3pi/4; any other value
            // stays 0.
            double direction = 0;
            if (TypeHelper.isInstance(transition.getValue(), SideDirectionTransition.class)) {
                switch (((SideDirectionTransition) transition.getValue()).getDirection()) {
                    case 1:
                        direction = Math.PI / 2;
                        break;
                    case 2:
                        direction = -Math.PI / 2;
                        break;
                    case 3:
                        direction = Math.PI;
                        break;
                }
            } else if (TypeHelper.isInstance(transition.getValue(), CornerDirectionTransition.class)) {
                CornerDirectionTransition cornerDirection = (CornerDirectionTransition) transition.getValue();
                switch (cornerDirection.getDirection()) {
                    case 0:
                        direction = -Math.PI / 4;
                        break;
                    case 1:
                        direction = Math.PI / 4;
                        break;
                    case 2:
                        direction = -Math.PI * 0.75;
                        break;
                    case 3:
                        direction = Math.PI * 0.75;
                        break;
                }
            }
            GradientReflection effect2 = new GradientReflection(size.copy(), direction, false);
            ShapeRenderer5 renderer = new ShapeRenderer5(size.copy(), effect2);
            renderer.setCanvas(backgroundImage);
            renderer.setBackgroundImage(bitmap);
            try {
                addAnimation(renderer, animationDuration);
            } finally {
                if (renderer != null) {
                    renderer.dispose();
                }
            }
        } else if (transition.getType() == 16) {
            GradientBrush shapeFill;
            if (TypeHelper.isInstance(transition.getValue(), SplitTransition.class)) {
                SplitTransition splitTransition = (SplitTransition) transition.getValue();
                // Second argument is true only for direction 1; the third is 1 for orientation 0
                // and 0 otherwise. Without split settings the brush uses true and 0.
                shapeFill = new GradientBrush(size.copy(), splitTransition.getDirection() == 1, splitTransition.getOrientation() == 0 ? 1 : 0, false);
            } else {
                shapeFill = new GradientBrush(size.copy(), true, 0, false);
            }
            ShapeRenderer5 renderer = new ShapeRenderer5(size.copy(), shapeFill);
            renderer.setCanvas(backgroundImage);
            renderer.setBackgroundImage(bitmap);
            try {
                addAnimation(renderer, animationDuration);
            } finally {
                if (renderer != null) {
                    renderer.dispose();
                }
            }
        } else if (transition.getType() == 21) {
            if (TypeHelper.isInstance(transition.getValue(), InOutTransition.class)) {
                InOutTransition warpTransition = (InOutTransition) transition.getValue();
                ReversibleShapeTransition player = new ReversibleShapeTransition(size.copy());
                player.setBitmap(bitmap);
                // Reverse is set only when the in/out direction is 0; without InOutTransition
                // settings no animation is added.
                player.setReverse(warpTransition.getDirection() == 0);
                addAnimation(player, animationDuration);
            }
        } else if (transition.getType() == 3 || transition.getType() == 7 || transition.getType() == 11) {
            // Renderer mode is 1 for type 7, 3 for type 11 and 0 for type 3.
            TiledFillRenderer renderer = new TiledFillRenderer(size.copy(), transition.getType() == 7 ? 1 : (transition.getType() == 11 ? 3 : 0));
            renderer.setTiling(backgroundImage);
            renderer.setFill(bitmap);
            addAnimation(renderer, animationDuration);
        } else if (transition.getType() == 19 || transition.getType() == 43 || transition.getType() == 18) {
            // Wheel mode is 2 for type 18, 1 for type 43 and 0 for type 19.
            WheelEffect effect3 = new WheelEffect(size.copy(), transition.getType() == 18 ? 2 : (transition.getType() == 43 ? 1 : 0));
            ShapeRenderer5 renderer = new ShapeRenderer5(size.copy(), effect3);
            renderer.setCanvas(backgroundImage);
            renderer.setBackgroundImage(bitmap);
            try {
                addAnimation(renderer, animationDuration);
            } finally {
                if (renderer != null) {
                    renderer.dispose();
                }
            }
        } else if (duration > 0) {
            addPause(duration, bitmap);
        }
    }

    /**
     * Wraps a fixed bitmap shown for the given duration in a StillFramePlayer and delivers it.
     */
    private void addPause(double duration, Bitmap2 bitmap) {
        notifyPlayer(new StillFramePlayer(duration, bitmap));
    }

    private void addAnimation(FloatCallback effect, double duration) {
        // The graphics context over the shared bitmap stays open only while notifyPlayer runs and
        // is disposed once the callback returns.
        GraphicsContext graphics = GraphicsContext.fromBitmap(bitmap);
        try {
            notifyPlayer(new RotationAnimationPlayer(graphics, bitmap, effect, duration));
        } finally {
            if (graphics != null) {
                graphics.dispose();
            }
        }
    }

    /**
     * Single delivery point for every generated player; it does nothing when no callback is set.
     */
    private void notifyPlayer(IPresentationAnimationPlayer player) {
        if (newAnimation != null) {
            newAnimation.invoke(player);
        }
    }

    /**
     * Callback that receives each player in the order it is generated.
     */
    public interface NewAnimation {
        void invoke(IPresentationAnimationPlayer player);
    }

}
