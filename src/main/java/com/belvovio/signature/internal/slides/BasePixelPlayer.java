/*
 * Keeps an integer rectangle that follows a ChangeNotifier's start and end points, padded outward,
 * and recomputes it each time the notifier runs its change handlers. The constructor computes the
 * rectangle, then adds an Action to the source's changeHandlers; that Action's invoke casts its
 * argument and calls back into onPositionChanged. dispose removes a newly built Action carrying
 * the same delegate id, then releases the source when it is a ShapeAnimationFrame.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Action;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

abstract class BasePixelPlayer implements IDisposable {
    protected final ChangeNotifier source;
    /**
     * initBounds assigns a new Rectangle2 rather than changing this one, so code holding an
     * earlier reference does not see later updates.
     */
    protected Rectangle2 bounds = new Rectangle2();
    protected final boolean looping;

    protected BasePixelPlayer(ChangeNotifier source, boolean looping) {
        this.source = source;
        this.looping = looping;
        // Bounds are computed before the handler is registered, so the field is valid even if the
        // notifier never fires.
        initBounds();
        this.source.changeHandlers.add(new Action() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.Export.FramesStream.AnimationPlaying.Players.BasePixelPlayer.OnPositionChanged(Aspose.Slides.Export.FramesStream.AnimationPlaying.IRectNotifiable)";
            }

            public void onPositionChanged(ChangeNotifier notifier) {
                BasePixelPlayer.this.onPositionChanged(notifier);
            }

            @Override
            public void invoke(Object obj) {
                onPositionChanged((ChangeNotifier) obj);
            }
        });
    }

    @Override
    public void dispose() {
        source.changeHandlers.remove(new Action() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.Export.FramesStream.AnimationPlaying.Players.BasePixelPlayer.OnPositionChanged(Aspose.Slides.Export.FramesStream.AnimationPlaying.IRectNotifiable)";
            }

            public void onPositionChanged(ChangeNotifier notifier) {
                BasePixelPlayer.this.onPositionChanged(notifier);
            }

            @Override
            public void invoke(Object obj) {
                onPositionChanged((ChangeNotifier) obj);
            }
        });
        if (TypeHelper.isInstanceOf(source, ShapeAnimationFrame.class)) {
            ((ShapeAnimationFrame) source).release();
        }
    }

    private void initBounds() {
        // Start coordinates are converted and reduced by 1. End coordinates are first rounded half
        // to even and then raised by 2, so an end x of 30.5 rounds to 30 and is passed as 32.
        bounds = new Rectangle2(TypeHelper.convertToInt(Float.valueOf(source.getStart().x), 13)
                - 1, TypeHelper.convertToInt(Float.valueOf(source.getStart().y), 13) - 1,
                TypeHelper.convertToInt(Double.valueOf(MathUtil.roundToEven(source.getEnd().x)), 14)
                        + 2, TypeHelper.convertToInt(Double.valueOf(MathUtil.roundToEven(source.getEnd().y)), 14)
                + 2);
    }

    private void onPositionChanged(ChangeNotifier obj) {
        initBounds();
    }
}
