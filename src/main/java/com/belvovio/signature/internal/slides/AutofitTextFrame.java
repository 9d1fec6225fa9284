/*
 * Lays out a text frame's lines for measuring and drawing, choosing either a math layout or a line
 * layout, and shrinks the font for frames that autofit. applyTransform builds the line data and
 * exactly one of the two layouts, and the later queries (size, offset, lines, runs, text at a
 * point, hit test, portion and paragraph positions) read from the layout it built. invalidate
 * drops both layouts, so applyTransform must run again before those queries. For autofitting
 * shapes, fitFontScale searches for a font scale and line gap that fit the frame height and writes
 * them back into the frame format. setSelection fills a set of hidden paragraphs that
 * isParagraphVisible reads.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.util2.Factory;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

class AutofitTextFrame implements ShapeTextLayout2
{
    private final TextFrame textFrame;
    private final TextLayoutEngine slideContext;
    /**
     * Line data from TextLine.createLines, rebuilt on every applyTransform and handed to whichever
     * layout is built.
     */
    private TextLine[] portionLayouts;

    /**
     * After applyTransform at most one of mathLayout and lineLayout is non-null; both are null
     * before it and after invalidate.
     */
    private TextFrameLayout mathLayout;
    private TextLinesLayout lineLayout;
    /**
     * Paragraphs recorded here are reported as not visible by isParagraphVisible; only the keys
     * matter, and the values stored are always null.
     */
    private final Dictionary<IParagraph, Object> hiddenParagraphs = new Dictionary<IParagraph, Object>();

    /**
     * Registers creation factories with TypeHelper for ShapeBounds2 and IntValueHolder, the
     * element types of the arrays built in getLines and getRuns.
     */
    static
    {
        TypeHelper.registerFactory(ShapeBounds2.class, new Factory()
        {
            public ShapeBounds2 createInstance()
            {
                return new ShapeBounds2();
            }

            @Override
            public Object create()
            {
                return createInstance();
            }
        });
        TypeHelper.registerFactory(IntValueHolder.class, new Factory()
        {
            public IntValueHolder createInstance()
            {
                return new IntValueHolder();
            }

            @Override
            public Object create()
            {
                return createInstance();
            }
        });
    }

    public AutofitTextFrame(TextFrame textFrame)
    {
        if (textFrame == null)
        {
            throw new ArgumentNullException("textFrame");
        }
        this.textFrame = textFrame;
        // The layout engine is created once per instance from the frame's presentation and shared
        // by every layout built later.
        slideContext = new TextLayoutEngine((Presentation)textFrame.getSlide().getPresentation());
    }

    @Override
    public final TextFrame getTextFrame()
    {
        return textFrame;
    }

    @Override
    public final void applyTransform(RenderState scale, ShapeRenderContext context)
    {
        // Slide number passed to TextLine.createLines: 0 without a context or slide, the cached
        // number for a Slide, the parent slide's number for a NotesSlide, and -1 for any other
        // kind of slide.
        int slideNumber = 0;

        if (context != null)
        {
            Slide slide = TypeHelper.tryCast(context.getSlide(), Slide.class);
            if (slide != null)
            {
                slideNumber = slide.getCachedSlideNumber();
            }
            else
            {
                NotesSlide notesSlide = TypeHelper.tryCast(context.getSlide(), NotesSlide.class);
                if (notesSlide != null)
                {
                    slideNumber = notesSlide.getParentSlide().getSlideNumber();
                }
                else if (context.getSlide() != null)
                {
                    slideNumber = -1;
                }
            }
        }

        portionLayouts = TextLine.createLines(getTextFrame(), slideNumber);
        // Both layouts are cleared first so that a layout from an earlier call never survives a
        // switch between the math and line paths.
        mathLayout = null;
        lineLayout = null;

        // The math layout is used only when the frame contains math and hasOnlyMath finds no math
        // portion rejected by MathLayoutBuilder.isPlainParagraph; otherwise the line layout is
        // used. Each layout gets its own duplicate of scale.
        if (getTextFrame().containsMath() && hasOnlyMath(getTextFrame()))
        {
            TextFontResolver fontResolver = new TextFontResolver((BaseSlide)getTextFrame().getSlide(),
                ((Presentation)getTextFrame().getSlide().getPresentation()).getFontContext(),
                getTextFrame(), scale.duplicate());
            mathLayout = new TextFrameLayout(getTextFrame(), portionLayouts, fontResolver, slideContext);
            mathLayout.layout(scale.duplicate());
        }
        else
        {
            lineLayout = new TextLinesLayout(getTextFrame(), scale.duplicate(), getTextFrame().getSlide(), slideContext, portionLayouts);

            ITextFrameFormatEffectiveData effectiveFormat = getTextFrame().getTextFrameFormat().getEffective();
            IParentElement parent = getTextFrame().getParent_Immediate();
            if (TypeHelper.isInstance(parent, Shape.class))
            {
                Shape shape = (Shape)parent;

                // Font fitting runs only for autofit type 1 on a Shape parent whose change version
                // differs from maxShapeId; the masks compare both as unsigned 32-bit values.
                // scale.coordY serves as the frame height.
                if (effectiveFormat.getAutofitType() == 1 &&
                    (shape.getChangeVersion() & 0xFFFFFFFFL) != (shape.maxShapeId & 0xFFFFFFFFL))
                {
                    fitFontScale(lineLayout, scale.coordY, shape.getPlaceholder());
                }
            }
        }
    }

    @Override
    public final RenderState getCenter()
    {
        // Pairs the smallest line Y with the Y of the line layout's offset; with no lines the
        // first value stays Float.MAX_VALUE. Without a line layout, including the math path,
        // RenderState.Empty is returned.
        if (lineLayout != null)
        {
            LineBox[] lines = lineLayout.getLines();
            float minY = Float.MAX_VALUE;

            for (LineBox line : lines)
            {
                minY = MathUtil.min(minY, line.getY());
            }

            return new RenderState(minY, lineLayout.getOffset().coordY);
        }
        else
        {
            return RenderState.Empty;
        }
    }

    @Override
    public final RenderState getSize()
    {
        // The line layout is preferred; the math layout's size is used only when no line layout
        // exists.
        if (lineLayout != null)
        {
            return new RenderState(lineLayout.getContentWidth(), lineLayout.getTextHeight());
        }
        else if (mathLayout != null)
        {
            return mathLayout.getSize();
        }
        else
        {
            return RenderState.Empty;
        }
    }

    @Override
    public final boolean isVisible()
    {
        return lineLayout.isLayoutDone();
    }

    @Override
    public final ShapeBounds2[] getLines()
    {
        // Each LineBox becomes a new ShapeBounds2: its position becomes origin, its origin field
        // becomes extent, getOffset supplies height, and visible is set only when its first and
        // last markers differ. A null line array yields an empty array.
        LineBox[] lines = lineLayout.getLines();
        if (lines == null)
        {
            return (ShapeBounds2[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeHelper.typeOf(ShapeBounds2.class), 0));
        }
        ShapeBounds2[] linesCopy = (ShapeBounds2[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeHelper.typeOf(ShapeBounds2.class),
            lines.length));
        for (int i = 0; i < linesCopy.length; i++)
        {
            LineBox nativeLine = lines[i];
            linesCopy[i] = new ShapeBounds2();
            nativeLine.getPosition().copyTo(linesCopy[i].origin);
            nativeLine.origin.copyTo(linesCopy[i].extent);
            linesCopy[i].width = nativeLine.getWidth();
            linesCopy[i].height = nativeLine.getOffset();
            linesCopy[i].visible = !nativeLine.first.equalsTo(nativeLine.last);
        }
        return linesCopy;
    }

    @Override
    public final IntValueHolder[] getRuns()
    {
        // One IntValueHolder per column start of the line layout, carrying that start in value.
        int[] starts = lineLayout.getColumnStarts();
        IntValueHolder[] ret = (IntValueHolder[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeHelper.typeOf(IntValueHolder.class),
            starts.length));
        for (int i = 0; i < starts.length; i++)
        {
            ret[i].value = starts[i];
        }
        return ret;
    }

    @Override
    public final String extractText(float x, float y, boolean isPrecise)
    {
        // Text at a point is looked up only through the line layout.
        return lineLayout.extractText(x, y, isPrecise);
    }

    @Override
    public final boolean tryHitTest(GraphicsRendererBase graphics, ShapeRenderContext context)
    {
        // On the math path the math layout is drawn at the context bounds' location, or at
        // RenderState.Empty without a context, and true is returned. On the line path drawing
        // happens only when ShapeTextLayout.hasOnlyMathPortions accepts the frame; otherwise, and
        // when no layout exists, nothing is drawn and false is returned.
        if (mathLayout != null)
        {
            RenderState offset = RenderState.Empty.duplicate();
            if (context != null)
            {
                PointF2 offsetPoint = context.getBounds().getLocation().toPoint();
                offset = new RenderState(offsetPoint.getX(), offsetPoint.getY());
            }
            mathLayout.render(graphics, offset.duplicate());
            return true;
        }
        else if (lineLayout != null)
        {
            if (!ShapeTextLayout.hasOnlyMathPortions(getTextFrame()))
            {
                return false;
            }
            lineLayout.render(graphics, context, this);
            return true;
        }
        return false;
    }

    @Override
    public final RenderState getOffset()
    {
        if (activeLayout() != null)
        {
            RenderState offset = RenderState.Empty.duplicate();
            RenderState size = getSize().duplicate();
            float actualWidth = size.coordX;

            // With wrapping on, the frame width replaces the measured content width.
            if (lineLayout != null && lineLayout.isWrapEnabled())
            {
                actualWidth = lineLayout.getFrameWidth();
            }

            // Example: height 50 with width 300 adds (300, 50) for a horizontal frame and (50,
            // 300) for vertical types 1 through 6.
            byte textVertical = getTextFrame().frameFormat.getVerticalType();

            // vertical text types swap width and height
            if (textVertical == 1 ||
                textVertical == 2 ||
                textVertical == 4 ||
                textVertical == 5 ||
                textVertical == 3 ||
                textVertical == 6)
            {
                offset.coordX += size.coordY;
                offset.coordY += actualWidth;
            }
            else
            {
                offset.coordX += actualWidth;
                offset.coordY += size.coordY;
            }
            return offset;
        }
        else
        {
            return RenderState.Empty;
        }
    }

    @Override
    public final void invalidate()
    {
        // With both layouts gone, getSize and getOffset return RenderState.Empty until
        // applyTransform runs again.
        mathLayout = null;
        lineLayout = null;
    }

    @Override
    public final void setSelection(int startIndex, int endIndex, boolean isVisible)
    {
        // The range is inclusive at both ends. A true flag records each paragraph in
        // hiddenParagraphs, so isParagraphVisible then returns false for it; a false flag removes
        // it.
        for (int i = startIndex; i <= endIndex; i++)
        {
            IParagraph paragraph = getTextFrame().getParagraphs().get_Item(i);
            if (isVisible)
            {
                hiddenParagraphs.set_Item(paragraph, null);
            }
            else
            {
                hiddenParagraphs.removeItemByKey(paragraph);
            }
        }
    }

    @Override
    public final PointPair getPortionLayout(Portion portion, boolean offsetByStartChar)
    {
        // Positions come from the active layout, so applyTransform must have run since the last
        // invalidate.
        return activeLayout().convertPortion(portion, offsetByStartChar);
    }

    @Override
    public final PointPair getParagraphLayout(Paragraph Paragraph)
    {
        return activeLayout().convertParagraph(Paragraph);
    }

    private TextFrameConverter activeLayout()
    {
        // The line layout takes priority; the result is null only when neither layout exists.
        if (lineLayout != null)
        {
            return lineLayout;
        }
        return mathLayout;
    }

    private void fitFontScale(TextLinesLayout layout, float frameHeight, IPlaceholder placeholder)
    {
        // Tries candidates through relayout(scale, gap) and compares getLinesWidth with
        // frameHeight; the chosen scale is stored with setColumnSpacingValue and the gap with
        // setRotationAngleValue.
        TextFrameFormat frameFormat = getTextFrame().frameFormat;
        NormalAutofitInfo fontScheme = frameFormat.getNormalAutofitInfo();
        float targetFontScale = fontScheme.getFontScale();
        float targetLineGap = fontScheme.getRotationValue();
        // A scale below 1 or a positive gap means an earlier fit was stored. The scale is nudged
        // up one 0.025 step without gap; if that overflows while the layout measured before the
        // nudge fitted, the stored values are laid out again and kept. Otherwise the search
        // restarts from scale 1 and gap 0.
        if (targetFontScale < 1 || targetLineGap > 0)
        {
            float prevWidth = layout.getLinesWidth();

            if (targetFontScale < 1)
            {
                targetFontScale += 0.025f;
            }

            layout.relayout(targetFontScale, 0);

            if (layout.getLinesWidth() > frameHeight && prevWidth < frameHeight)
            {
                layout.relayout(frameFormat.getColumnSpacingValue(), frameFormat.getRotationAngleValue());
                return;
            }
            targetFontScale = 1;
            targetLineGap = 0;
        }

        frameFormat.setWrapTextValue((byte)1);

        // Text that already fits keeps the current scale and gap, which are stored at the end.
        if (layout.getLinesWidth() > frameHeight)
        {
            boolean isTitle = false;
            if (placeholder != null)
            {
                // When TextFrame.placeholderTypes maps the placeholder's type to 1, a fixed scale
                // of 0.9 with the current gap is stored without searching.
                isTitle = TextFrame.placeholderTypes.lookup(Byte.valueOf(placeholder.getType())).intValue() == 1;
            }
            if (isTitle)
            {
                targetFontScale = 0.9f;
                layout.relayout(targetFontScale, targetLineGap);
                frameFormat.setColumnSpacingValue(targetFontScale);
                frameFormat.setRotationAngleValue(targetLineGap);
                return;
            }

            // find largest font scale that allows to fit frame height with some line gap
            float startFontScale = 0.25f;
            float endFontScale = targetFontScale;
            float threshold = 1.05f;

            // Binary search on a 0.025 grid with gap 0.2: from 0.25 to 1, (0.75 / 0.025) / 2 = 15
            // steps gives a first midpoint of 0.625. An overflowing midpoint becomes the upper end
            // and a fitting one the lower end, until the ends are one step apart; the 0.0001
            // absorbs float error.
            while (endFontScale - startFontScale > 0.025f + 0.0001)
            {
                float midFontScale = (float)(startFontScale + MathUtil.roundToEven((endFontScale - startFontScale) / 0.025f / 2.0f) * (double) 0.025f);
                layout.relayout(midFontScale, 0.2f);
                if (layout.getLinesWidth() > frameHeight)
                {
                    endFontScale = midFontScale;
                }
                else
                {
                    startFontScale = midFontScale;
                }
            }
            // The upper end, the smallest overflowing midpoint or the starting scale, begins the
            // downward scan laid out with no gap.
            targetFontScale = endFontScale;
            layout.relayout(targetFontScale, 0);

            // finally reduce font scale so that the text fits frame size with line gap
            while (targetFontScale >= startFontScale)
            {
                // For each scale the gap rises by 0.1 until it passes 0.2; 0.1f + 0.1f equals 0.2f
                // exactly, so a scan from 0 tries 0, 0.1 and 0.2.
                while (targetLineGap <= 0.2f)
                {
                    layout.layoutWith(frameHeight, targetLineGap);
                    float ratio = frameHeight / layout.getLinesWidth();
                    if (ratio > threshold)
                    {
                        float savedFontScale = targetFontScale;
                        float savedLineGap = targetLineGap;
                        // check that the ratio can be achieved with normal line gap
                        if (targetLineGap == 0.2f)
                        {
                            // recalculate font scale
                            float normalLineGap = 0.1f;
                            // At gap 0.2, smaller scales in 0.025 steps down to about 0.1 below
                            // the saved one are tried with gap 0.1. The first whose ratio drops
                            // below the saved ratio is stored if still above threshold; otherwise
                            // the search stops and the saved scale and gap are kept.
                            while (targetFontScale >= savedFontScale - 0.075f)
                            {
                                targetFontScale -= 0.025f;
                                layout.relayout(targetFontScale, normalLineGap);
                                float newRatio = frameHeight / layout.getLinesWidth();
                                if (newRatio < ratio)
                                {
                                    if (newRatio > threshold)
                                    {
                                        frameFormat.setColumnSpacingValue(targetFontScale);
                                        frameFormat.setRotationAngleValue(normalLineGap);
                                        return;
                                    }
                                    else
                                    {
                                        // stop search if the new ratio is <= threshold
                                        break;
                                    }
                                }
                            }
                            targetFontScale = savedFontScale;
                            targetLineGap = savedLineGap;
                        }

                        frameFormat.setColumnSpacingValue(targetFontScale);
                        frameFormat.setRotationAngleValue(targetLineGap);

                        // A single-line result is stored with gap 0.2 whatever gap was found.
                        LineBox[] lines = layout.getLines();
                        if (lines != null && lines.length == 1)
                        {
                            frameFormat.setRotationAngleValue(0.2f);
                        }
                        return;
                    }
                    targetLineGap = targetLineGap + 0.1f;
                }
                // No gap fitted at this scale, so the gap resets to 0 and the scale drops one
                // 0.025 step.
                targetLineGap = 0;
                targetFontScale -= 0.025f;
                layout.relayout(targetFontScale, targetLineGap);
            }
            // If even the lower bound of the search fails, the last scale is stored with gap 0.2.
            targetLineGap = 0.2f;
        }
        frameFormat.setColumnSpacingValue(targetFontScale);
        frameFormat.setRotationAngleValue(targetLineGap);
    }

    final boolean isParagraphVisible(IParagraph paragraph)
    {
        return !hiddenParagraphs.containsKey(paragraph);
    }

    /**
     * Returns false at the first MathPortion whose math paragraph isPlainParagraph rejects; other
     * portions are ignored, and a frame with no paragraphs yields true. Iterators that implement
     * IDisposable are disposed in finally blocks, also on early return.
     */
    private static boolean hasOnlyMath(TextFrame textFrame)
    {
        Iterator paragraphs = textFrame.getParagraphs().iterator();
        try
        {
            while (paragraphs.hasNext())
            {
                Iterator portions = ((IParagraph) paragraphs.next()).getPortions().iterator();
                try
                {
                    while (portions.hasNext())
                    {
                        MathPortion mathPortion = TypeHelper.tryCast((IPortion) portions.next(), MathPortion.class);
                        if (mathPortion != null && !MathLayoutBuilder.isPlainParagraph(mathPortion.getMathParagraph()))
                        {
                            return false;
                        }
                    }
                }
                finally
                {
                    if (TypeHelper.isInstanceOf(portions, IDisposable.class))
                    {
                        ((IDisposable)portions).dispose();
                    }
                }
            }
            return true;
        }
        finally
        {
            if (TypeHelper.isInstanceOf(paragraphs, IDisposable.class))
            {
                ((IDisposable)paragraphs).dispose();
            }
        }
    }
}
