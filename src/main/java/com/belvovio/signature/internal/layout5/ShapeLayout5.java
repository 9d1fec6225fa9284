/*
 * Lays out one shape source item as a text portion. createLayout makes an instance and runs
 * buildLayout, which picks a shape renderer, a DML renderer or an office-math renderer by node
 * type. The shape and DML paths store a ShapeWrapInfo in layout and return an EmptyRenderResult
 * whose transform is reset, maybe rotated, then translated by the inner bounds. The other members
 * answer questions about the same item from a lazily built ShapeWrapper2 and the parent row:
 * whether it is inline, floating, wrappable or inlinable, whether it has visible text, and what
 * its clip rectangle and scale bits are.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ContainerNode;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

class ShapeLayout5
    extends TextPortion
{
    /**
     * Filled on first use by getShapeInfo; read it only through that method.
     */
    private ShapeWrapper2 shapeInfo;

    ShapeLayout5(LayoutElement lvi)
        throws Exception
    {
        super(lvi);
    }

    /**
     * Set by layoutShape or layoutText; it stays null for node type 35 and before buildLayout
     * runs, which getClipRect allows for.
     */
    private ShapeWrapInfo

        layout;

    /**
     * Only the ShapeWrapInfo is returned and the render result of buildLayout is dropped, so for
     * node type 35 this returns null.
     */
    static ShapeWrapInfo createLayout(ShapeLayoutItem source)
        throws Exception
    {
        ShapeLayout5 layoutShape;

        (layoutShape = new ShapeLayout5(source)).buildLayout(source.getSettings());

        return layoutShape.layout;
    }

    @Override
    final void process(NodeVisitor visitor)
        throws Exception
    {
        visitor.visitFigure(this);
    }

    final EmptyRenderResult buildLayout(LayoutOptions settings)
        throws Exception
    {
        // Types 17 and 18 go to layoutShape when the markup language is 1 and to layoutText
        // otherwise; type 35 goes to the math renderer; any other type throws.
        switch (((ShapeLayoutItem)sourceItem).
                getShapeNode().getNode().getNodeType())
        {
            case 17:
            case 18:
                if (((ShapeBase)((ShapeLayoutItem)sourceItem).
                    getShapeNode().getNode()).
                    getMarkupLanguage() == 1)
                    return layoutShape(settings);
                else
                    return layoutText(settings);

            case 35:
                return getLayoutResult();
        }
        throw new IllegalStateException("Unexpected node type.");
    }

    private EmptyRenderResult layoutShape(LayoutOptions settings)
        throws Exception
    {
        TextBoxLayout

            textBoxLayout = null;

        // A text box layout is built and styled only when the item has content; otherwise the
        // renderer gets null.
        if (((ShapeLayoutItem)sourceItem).hasContent())
            (textBoxLayout =
                new TextBoxLayout(
                    (ShapeLayoutItem)sourceItem)).
                applyStyle(settings);

        float

            scaleFactor = getScaleFactor();

        ShapeBase

            sourceShape = (ShapeBase)((ShapeLayoutItem)sourceItem).getShapeNode().getNode();

        Document

            document = sourceShape.getOwnerDocument();

        layout = new ShapeWrapInfo(sourceShape, 0L, scaleFactor);

        EmptyRenderResult erResult = wrapWithGroup(
            new ShapeRenderer5(
                textBoxLayout,
                document.getWarningCallback(),
                ((Document)((ShapeLayoutItem)sourceItem).
                    getShapeNode().getNode().
                    getDocument()).
                    getShapeInfoMap()).
                    renderShape(
                        layout,
                        settings.isForceRender()
                            || ! sourceShape.isLocked()),
            sourceShape);
        // The inline flag here comes from the layout's shape, while layoutText reads it from the
        // source shape's wrap info.
        applyTransform(erResult, layout.getShape().isInline());
        return erResult;
    }

    private EmptyRenderResult layoutText(LayoutOptions settings)
        throws Exception
    {
        TextBoxLayout

            textBoxLayout = null;

        if (((ShapeLayoutItem)sourceItem).hasContent())
            (textBoxLayout = new TextBoxLayout(
                    (ShapeLayoutItem)sourceItem)).
                applyStyle(settings);
        
        int pageWidth = settings.getPageWidth();
        int pageHeight = settings.getPageHeight();
        Document document = (Document)((ShapeLayoutItem)sourceItem).getShapeNode().getNode().getDocument();
        // Installs the settings' text shaper factory on the document's layout collector before the
        // DML renderer is built and run.
        document.getLayoutCollector().setTextShaperFactory(settings.getTextShaperFactory());

        DmlShapeRenderer dmlShapeRenderer =
            new DmlShapeRenderer(
                    document.getWarningCallback(),
                    pageWidth,
                    pageHeight,
                    textBoxLayout,
                    document.getShapeInfoMap());

        ShapeBase sourceShape = (ShapeBase)((ShapeLayoutItem)sourceItem).getShapeNode().getNode();
        layout = new ShapeWrapInfo(sourceShape);
        EmptyRenderResult erResult = wrapWithGroup(dmlShapeRenderer.renderDml(
                    layout,
                    settings.isForceRender() || ! layout.getShape().isLocked()), sourceShape);
        applyTransform(erResult, sourceShape.getWrapInfo().isInline());
        return erResult;
    }

    private static EmptyRenderResult wrapWithGroup(EmptyRenderResult result, ShapeBase sourceShape)
    {
        // Unanchored, locked, group and decorative shapes keep the result unchanged and unwrapped.
        if (! sourceShape.isAnchored()
            || sourceShape.isLocked()
            || sourceShape.isGroup()
            || sourceShape.isDecorative())
            return result;

        // Keeps the first four matrix components and zeroes the last two before the result goes
        // into the container.
        if (result.getTransform() != null)
            result.setTransform(
                new Transform3(
                    result.getTransform().getA(),
                    result.getTransform().getB(),
                    result.getTransform().getC(),
                    result.getTransform().getD(),
                    0,
                    0));

        // The container is named with the shape id, and its new result carries only the container,
        // not the inner transform.
        ContainerNode node = new ContainerNode(268435456);
        node.setName(Integer.toString(sourceShape.getId()));
        node.setContent(result);
        EmptyRenderResult erResult = new EmptyRenderResult();
        erResult.setContainer(node);
        return erResult;
    }

    private void applyTransform(EmptyRenderResult erResult, boolean rotateOnly)
    {
        // Other results get a fresh or a stripped transform, then an optional rotation, then a
        // shift by the inner bounds.
        if (erResult == null)
            return;

        if (erResult.getTransform() == null)
            erResult.setTransform(new Transform3());
        else
            erResult.setTransform(
                new Transform3(
                    erResult.getTransform().getA(),
                    erResult.getTransform().getB(),
                    erResult.getTransform().getC(),
                    erResult.getTransform().getD(),
                    0,
                    0));   

        boolean wasRotated = false;
        if (rotateOnly)
            wasRotated = applyRotation(erResult);

        // Width and height swap when a rotation was applied: base width 100 and height 40 give a
        // shift of (-100, -40), or (-40, -100) after rotation.
        erResult.getTransform().translate(
            wasRotated
                ? - layout.getInnerBounds().getHeight()
                : - layout.getInnerBounds().getBaseWidth(),
            wasRotated
                ? - layout.getInnerBounds().getBaseWidth()
                : - layout.getInnerBounds().getHeight(), 1);
    }

    private EmptyRenderResult getLayoutResult()
        throws Exception
    {
        OfficeMathWrapper

            mvi = (OfficeMathWrapper)((ShapeLayoutItem)sourceItem).
                getShapeNode();

        return(EmptyRenderResult)(
            mvi.getContext().getRenderer().render());
    }

    private boolean applyRotation(EmptyRenderResult erResult)
    {
        float

            angle = TableUtil.getOffset(
                ((ShapeLayoutItem)sourceItem).getShapeNode().getNode());

        // A zero angle makes no change and returns false, so applyTransform keeps the unswapped
        // shift.
        if (angle == 0) return false; // do not rotate

        float

            cosA = - angle;

        // Holds two floats packed from the inner bounds; the first comes from the low int bits,
        // the second from FloatBits.toFloat.
        long

            centerBits = ObjectUtil.toBits(
                layout.getInnerBounds());

        // Moving to the negated point, rotating by the negated angle and moving back turns the
        // result about that point rather than the origin.
        erResult.getTransform().translate(
            - Float.intBitsToFloat((
                int)centerBits),
            - FloatBits.toFloat(centerBits), 1);

        erResult.getTransform().rotate(cosA, 1);

        erResult.getTransform().translate(
            Float.intBitsToFloat((
                int)centerBits),
            FloatBits.toFloat(centerBits), 1);

        return true;
    }

    private float getScaleFactor()
        throws Exception
    {
        // Parent composite width divided by 1000: a width of 500 gives a factor of 0.5.
        return sourceItem.
                getParentComposite().
                    getWidthInPoints() / 1000f;
    }

    final ShapeWrapInfo getLayout()
    {
        return layout;
    }

    final boolean isInline()
        throws Exception
    {
        return getShapeInfo().isInline();
    }

    @Override
    final boolean hasUnderline()
        throws Exception
    {
        // Only inline shapes keep the inherited underline.
        if (getShapeInfo().isInline()
            && super.hasUnderline())
            return true;

        return false;
    }

    @Override
    final boolean hasVisibleText()
        throws Exception
    {
        // The checks run in order and the first match wins: no inherited visible text, not inline,
        // or double strike-through on a wrappable shape gives false; math block, text box or image
        // gives true.
        if (!super.hasVisibleText())
            return false;

        if (!getShapeInfo().isInline())
            return false;

        if (getFont().getDoubleStrikeThrough()
            && isWrappable())
            return false;

        if (getShapeInfo().isMathBlock()
            || getShapeInfo().isTextBox()
            || getShapeInfo().isImage())
            return true;

        int

            nestingLevel = sourceItem.
                getTheme().
                getSizeLimit();

        // A size limit of exactly 12 passes both this test and the type-17 test below, so such a
        // shape falls through to the shape-type range check.
        if (nestingLevel > 12)
            return true;

        ShapeBase

            shape = ObjectUtil.cast(((ShapeLayoutItem)sourceItem).
                getShapeNode().getNode(), ShapeBase.class);

        if (shape.hasShapeContent())
            return false;

        if (((ShapeLayoutItem)sourceItem).getShapeNode().getNode().getNodeType()
                == 17)
        {
            if (nestingLevel < 12)
                return false;
        }

        // Shape types from 1 to 135 count as invisible, while type 0 or 136 and above count as
        // visible.
        if (shape.getShapeType() > 0
            && shape.getShapeType() < 136)
            return false;

        return true;
    }

    final boolean isFloatingBlock()
    {
        // Shares its first test with isWrappable; past a nesting level of 11 both return false,
        // including for math-shape images.
        if (getShapeInfo().isWordArt()
            || getShapeInfo().isTextBox()
            || (getShapeInfo().isImage()
                && !getShapeInfo().isMathShape()))
            return true;

        if (getNestingLevel() > 11)
            return false;

        if (getShapeInfo().isMathBlock())
            return false;

        if (getShapeInfo().isImage())
            return true;

        return false;
    }

    final boolean isWrappable()
    {
        if (getShapeInfo().isWordArt()
            || getShapeInfo().isTextBox()
            || (getShapeInfo().isImage()
                && !getShapeInfo().isMathShape()))
            return true;

        if (getNestingLevel() > 11)
            return false;

        // Unlike isFloatingBlock, a chart counts as wrappable here, and a math block is not
        // rejected before the image test.
        if (getShapeInfo().hasChart())
            return true;

        if (getShapeInfo().isImage())
            return true;

        return false;
    }

    final boolean canBeInlined()
        throws Exception
    {
        // Endnote stories, math blocks and inline text boxes are never inlined.
        if (((ShapeLayoutItem)sourceItem).getStory() instanceof EndnoteStory)
            return false;

        if (getShapeInfo().isMathBlock()) return false;

        if (getShapeInfo().isInline()
            && getShapeInfo().isTextBox())
            return false;

        // Returns false only for an inline, non-placeholder image at size limit 11 or below whose
        // grandparent composite has flags equal to 16; every other case returns true.
        if (sourceItem.
            getTheme().
            getSizeLimit() > 11
            || ! getShapeInfo().isImage()
            || ! getShapeInfo().isInline()
            || sourceItem.
                getParentComposite().
                    getParentComposite().getFlags() != 16
            || getShapeInfo().isPlaceholder())
            return true;

        return false;
    }

    private int getNestingLevel()
    {
        return sourceItem.getTheme().getSizeLimit();
    }

    final Node getNode()
    {
        return ((ShapeLayoutItem)sourceItem).getShapeNode().getNode();
    }

    @Override
    final long getScaleBits()
        throws Exception
    {
        // Portions without absolute dimensions use the inherited bits unchanged.
        if (!getPortion().getLayoutInfo().getDimensions().isAbsolute())
            return super.getScaleBits();

        long

            bits = ObjectUtil.normalizeBits(
                Frame.fromPortion(getPortion()).
                    getRawBits());

        // Keeps the first packed float and adds getTopOffset to the second: (10, 20) with an
        // offset of 5 gives (10, 25).
        return FloatBits.pack(
            Float.intBitsToFloat(
                (int)bits),
                    FloatBits.toFloat(bits) + getTopOffset());
    }

    final String getAlternativeText3()
    {
        ShapeWrapper2

            shapeInfo = ((ShapeLayoutItem)getPortion()).getShapeNode();

        // Returns an empty string when the node is not a ShapeBase.
        return(shapeInfo.getNode() instanceof ShapeBase)
            ? ((ShapeBase)shapeInfo.getNode()).getAlternativeText()
            : "";
    }

    @Override
    final RectF getClipRect()
        throws Exception
    {
        if (!needsAdjustment())
            return RectF.EMPTY;

        float

            left = 0f,
            width;

        // Uses the inner bounds only when layout exists and has a positive width; otherwise the
        // portion width is divided by 1000 and the left edge stays 0.
        if (layout != null
            && layout.getInnerBounds().getWidth() > 0)
        {
            width = layout.getInnerBounds().getWidth();
            left = layout.getInnerBounds().getLeft();
        }
        else
            width = getPortion().getWidth() / 1000f;

        float

            portionWidth = width;

        // With extra spacing, the segment from PageShapeBuilder replaces both the left edge and
        // the width.
        if (hasExtraSpacing())
        {
            Segment

                segment = PageShapeBuilder.computeSegment(
                    getPortion(),
                    left,
                    width);

            left = segment.getOffset();
            portionWidth = segment.getExtent();
        }

        // A negative top means the shape rises above the portion: top 2000 and height 5000 give
        // -3000, so the clip starts at 3.0.
        int

            height,
            top = getPortion().getTop()
                - getPortion().getHeightInPoints();

        height = getPortion().getHeight();

        // Under wrap adjustment the height runs from top to the row height: a row of 20000 with
        // top -3000 gives 23000, which is 23.0 after division by 1000.
        if (needsWrapAdjustment())
            height = ((RowPart)getPortion().
                getParentComposite()).getHeight() - top;

        return new RectF(
            left,
            ((top < 0) ? - top : 0) / 1000f,
            portionWidth,
            height / 1000f);
    }

    final boolean needsAdjustment()
        throws Exception
    {
        if (needsWrapAdjustment()
            || hasExtraSpacing())
            return true;

        return false;
    }

    private boolean hasExtraSpacing()
        throws Exception
    {
        // True only when the parent row spans more than zero and the portion has a line break.
        if (((RowPart)getPortion().
            getParentComposite()).getSpanCount() > 0
            && getPortion().hasLineBreak())
            return true;

        return false;
    }

    private boolean needsWrapAdjustment()
        throws Exception
    {
        int

            top = getPortion().getTop()
                - getPortion().getHeightInPoints(),
            trueTop = getPortion().getTop();

        boolean

            wrapTight = (!getShapeInfo().isImage()
                && !getShapeInfo().isTextBox()
                && !getShapeInfo().isWordArt()
                && !getShapeInfo().hasSmartArt()
                && !getShapeInfo().hasChart()) ? false : true;

        wrapTight = (wrapTight
            && getPortion().getLayoutInfo().getDimensions().getWrapType() == 0
            && (getPortion().getStory().isFloating()
                || getPortion().getStory().isAnchored())) ? true : false;

        // A suppressed row, or a row whose measured gap is above zero, blocks the adjustment.
        boolean

            onlyLine = (((RowPart)getPortion().
                getParentComposite()).isSuppressed()
                || TableUtil.measureGap(
                    (RowPart)getPortion().
                        getParentComposite()) > 0) ? true : false;

        // Adjusts only when the shape sticks out above the portion or its true top lies below the
        // row height.
        if (wrapTight && !onlyLine
            && (top < 0 || trueTop >
                ((RowPart)getPortion().getParentComposite()).getHeight()))
            return true;

        return false;
    }

    private ShapeWrapper2 getShapeInfo()
    {
        // Built once from the current node and reused for every later query.
        if (shapeInfo == null)
        {
            shapeInfo = ShapeWrapper2.create(getNode());
        }
        return shapeInfo;
    }
}
