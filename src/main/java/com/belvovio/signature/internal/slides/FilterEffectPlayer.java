/*
 * Plays a filter effect by filling a path that an animator rebuilds for the current progress over
 * a rectangle taken from a shape or a paragraph. The two factories differ only in the callback
 * target and the rectangle provider they hand to the private constructor. setValue stores the
 * progress and calls the target with this player, and invoke2 then reads the rectangle, builds the
 * path and fills it. setValue must therefore run before invoke2 for the path to show the newest
 * value.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;

final class FilterEffectPlayer implements Callback2, AudioPlayer
{
    public static FilterEffectPlayer createForShape(IShape shape, SlideRenderer renderer, FilterEffect e)
    {
        ShapeAdapter adapter = new ShapeAdapter(shape, renderer);
        return new FilterEffectPlayer(e, adapter, new ValueProvider()
        {
            @Override
            public String getDelegateId()
            {
                // The id joins the adapter's identity hash with a fixed suffix, so providers built
                // for different adapters get different ids.
                return System.identityHashCode(adapter) + "Aspose.Slides.Export.FramesStream.AnimationPlaying.Players.ShapePlayContext.GetRect()";
            }

            public PointPair getRect()
            {
                return adapter.getBounds();
            }

            @Override
            public Object invoke()
            {
                return getRect();
            }
        });
    }

    public static FilterEffectPlayer createForParagraph(Paragraph para, Shape shape, SlideRenderer renderer, FilterEffect e)
    {
        ParagraphActionHandler adapter = new ParagraphActionHandler(para, renderer);
        ShapeFrameBounds frameBounds = new ShapeFrameBounds(para, shape);
        return new FilterEffectPlayer(e, adapter, new ValueProvider()
        {
            @Override
            public String getDelegateId()
            {
                return System.identityHashCode(frameBounds) + "Aspose.Slides.Export.FramesStream.AnimationPlaying.ParagraphRectNotifiable.GetRect()";
            }

            public PointPair getRect()
            {
                return frameBounds.getBounds();
            }

            @Override
            public Object invoke()
            {
                return getRect();
            }
        });
    }

    private FilterEffectPlayer(FilterEffect e, Callback3 target, ValueProvider<PointPair> rectProvider)
    {
        this.target = target;
        this.rectProvider = rectProvider;

        // Both flags start from the same subtype test; isInverted stays fixed while isReversed may
        // be flipped below by the reveal setting.
        isInverted = (e.getSubtype() == 14);

        // map the filter type to the path shape built by the animator
        int type = 0;
        switch (e.getType())
        {
            case 3:
                type = 2;
                break;
            case 6:
                type = 1;
                break;
            case 11:
                type = 3;
                break;
            default:
                break;
        }
        // Effect types other than the three listed leave the builder type at 0.
        animator = new ShapePathBuilder2(type);
        isReversed = (e.getSubtype() == 14);
        if (e.getReveal() == 2)
            isReversed = !isReversed;
    }

    @Override
    public final void setValue(float value)
    {
        // Without inversion the progress runs backwards: setValue(0.25) stores 0.75.
        if (!isInverted)
            value = 1f - value;
        progress = value;
        target.accept(this);
    }

    @Override
    public final void initBounds()
    {
    }

    @Override
    public final void invoke2(RotatedGraphicsRenderer z)
    {
        PointPair pp = rectProvider.invoke().copy();
        // The rectangle's max serves as its size, so the center is min plus half of max: min 10
        // and max 40 in a component give 30.
        PointF4 center = PointF4.add(pp.min, PointF4.divide(pp.max, 2)).duplicate();
        PointF4 size = pp.max.duplicate();
        // Anchors are set from the current rectangle on every call, and this must happen before
        // buildPath reads them.
        animator.computeAnchors(center, size);
        animator.buildPath(progress);

        GraphicsContext graphics = z.getGraphics();
        GraphicsPath2 path = animator.path;
        // The fill mode is 4 when reversed and 0 otherwise; the path is read from the animator
        // after buildPath has filled it.
        if (isReversed)
            graphics.fillPath(path, 4);
        else
            graphics.fillPath(path, 0);
        graphics.setBrush(ColorValue.getTRANSPARENT().copy());
        graphics.beginRender();
    }

    private final Callback3 target;
    private final ValueProvider<PointPair> rectProvider;
    private final ShapePathBuilder2 animator;
    private final boolean isInverted;
    private boolean isReversed;
    private float progress = 0f;
}
