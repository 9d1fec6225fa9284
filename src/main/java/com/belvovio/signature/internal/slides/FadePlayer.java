/*
 * Fades a shape or a paragraph during animation playback by scaling the alpha of rendered pixels.
 * The two factories choose the change notifier and the frame renderer for their target. setValue
 * stores the opacity for the current progress and hands this player to the frame renderer. render
 * rewrites the pixels within the owner's bounds using the stored opacity, so setValue has to run
 * before render.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing9.ArgbColor;
import com.belvovio.signature.internal.c.a.s.internal.functional.AsyncFunction;
import com.belvovio.signature.internal.core.engine.slides.internal.pixels.PixelOps;
import com.belvovio.signature.internal.util2.TypeHelper;

final class FadePlayer extends BasePixelPlayer implements Callback2, Adjustable {
    private final Callback3 frameRenderer;
    private float opacity = 0.0f;

    public static FadePlayer createForShape(Shape shape, SlideRenderer2 renderer, boolean looping) {
        ShapeAdapter adapter = new ShapeAdapter(shape, renderer);
        ShapeAnimationFrame frame = renderer.getShapeWrapper(shape);
        return new FadePlayer(looping, frame , adapter);
    }

    public static FadePlayer createForParagraph(Paragraph paragraph, Shape shape, SlideRenderer2 renderer, boolean looping) {
        ParagraphActionHandler handler = new ParagraphActionHandler(paragraph, renderer);
        ShapeFrameBounds bounds = new ShapeFrameBounds(paragraph, shape);
        return new FadePlayer(looping, bounds , handler);
    }

    private FadePlayer(boolean looping, ChangeNotifier notifier, Callback3 frameRenderer) {
        super(notifier, looping);
        this.frameRenderer = frameRenderer;
    }

    @Override
    public final void setValue(float value) {
        // When looping, the progress is the opacity; otherwise it is inverted, so a progress of
        // 0.25 gives an opacity of 0.75.
        this.opacity = looping ? value : 1.0f - value;
        frameRenderer.accept(this);
    }

    @Override
    public final void initBounds() {
    }

    @Override
    public final void render(RotatedGraphicsRenderer renderer) {
        // The anonymous function is the per-pixel callback: invoke unboxes the ARGB int and
        // returns the faded one.
        PixelOps.mapPixels(renderer.getBitmap(), bounds.getOwner(), new AsyncFunction() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.Export.FramesStream.AnimationPlaying.Players.FadePlayer.GetFadePixel(int)";
            }

            public Integer getFadePixel(Integer argb) {
                return FadePlayer.this.getFadePixel(argb.intValue());
            }

            @Override
            public Object invoke(Object argb) {
                return getFadePixel((Integer) argb);
            }
        });
    }

    private int getFadePixel(int argb) {
        ArgbColor color = ArgbColor.fromArgb(argb).copy();
        // Only alpha changes: alpha 200 at opacity 0.5 becomes 100, and the colour channels stay
        // as they were.
        color.alpha = TypeHelper.convert(opacity * (color.alpha & 0xff), 13);
        return color.toArgb();
    }
}
