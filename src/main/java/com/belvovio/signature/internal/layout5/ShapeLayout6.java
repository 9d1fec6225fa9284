/*
 * Lays out a shape's text box against an ObjectFormat and produces a render result carrying a
 * rotation transform and a clip rectangle. Constructing the helper always runs buildLayout. First,
 * applyLayout sizes the filter from the geometry's outer box, can align by the vertical anchor,
 * and writes the inner rect back into the geometry. Then createLayoutResult reads that inner rect
 * so the filter can create the border. measureShape runs this same full build, including its
 * writes to the filter and geometry, before computing a size. Sizes and points are packed longs
 * decoded through BitConverter2 and FloatBits.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.ClipPathRef;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class ShapeLayout6
{
    private ObjectFormat filter;
    /**
     * Stays null unless buildLayout finishes, and createLayout returns it as it is.
     */
    private EmptyRenderResult result;
    private PathContext context;

    private ShapeLayout6(ObjectFormat filter, PathContext context) throws Exception {
        this.filter = filter;
        this.context = context;

        buildLayout();
    }

    static EmptyRenderResult createLayout(ObjectFormat filter, PathContext context) throws Exception {
        ShapeLayout6 helper= new ShapeLayout6(filter, context);

        return helper.result;
    }

    static long measureShape(ObjectFormat filter, PathContext context) throws Exception {
        ShapeLayout6 helper= new ShapeLayout6(filter, context);

        return helper.computeLocation();
    }

    /**
     * True only when the shape is locked and the filter is not a non-null hidden filter; a null
     * filter counts as not hidden.
     */
    static boolean isWrapped(Shape shape, ObjectFormat filter) {
        if (shape.isLocked() && !isActive(filter)) {
            return true;
		}

        return false;
    }

    /**
     * Uses the same test as isWrapped, but checks text box wrap mode 2 instead of the lock flag.
     */
    static boolean isTextBoxWrapped(Shape shape, ObjectFormat filter) {
        if (shape.getTextBox().getTextBoxWrapMode() == 2 && !isActive(filter)) {
            return true;
		}

        return false;
    }

    /**
     * The internal margins are chosen by layout flow: flows 1 and 3 take top then bottom, flow 2
     * takes bottom then top, and any other flow takes left then right. Each side is then raised to
     * the widest paragraph border (distance plus effective width) and padded by 5 plus the stroke
     * weight.
     */
    static MarginPair getTextMargins(PathContext context) {
        float distLeft;
        float distRight;

        Shape shape= context.getShape();
        final TextBox textBox= shape.getTextBox();
        switch (textBox.getLayoutFlow())
        {
            case 1:
            case 3:
                    distLeft = (float)textBox.getInternalMarginTop();
                    distRight = (float)textBox.getInternalMarginBottom();
                    break;
            case 2:
                    distLeft = (float)textBox.getInternalMarginBottom();
                    distRight = (float)textBox.getInternalMarginTop();
                    break;
            default:
                    distLeft = (float)textBox.getInternalMarginLeft();
                    distRight = (float)textBox.getInternalMarginRight();
                    break;

        }


        float tmp;
        Paragraph para;
        // Each node from this call is cast to Paragraph, so the call has to yield only paragraphs.
        for (Node childNode : shape.getChildNodes(8, false))
        {
            para= (Paragraph)childNode;
            if ((tmp = (float)para.getFormatting().getLeftBorder().getDistanceFromText() + para.getFormatting().getLeftBorder().getEffectiveWidth()) > distLeft) {
                distLeft = tmp;
			}
            if ((tmp = (float)para.getFormatting().getRightBorder().getDistanceFromText() + para.getFormatting().getRightBorder().getEffectiveWidth()) > distRight) {
                distRight = tmp;
			}
        }


        // Example: left margin 7.2, widest left border 4 + 1 = 5, and stroke weight 1 keep
        // distLeft at 7.2, and the padding of 6 then raises it to 13.2.
        float spacing= (float)(5 + shape.getStrokeWeight());
        distLeft += spacing;
        distRight += spacing;

        return new MarginPair(distLeft, distRight);
    }

    /**
     * Adds the text rect's side insets to the inner size. For a nested shape the sum is scaled
     * from coordinate space to the shape's size: width 100, shape width 50 and coordinate width
     * 200 give 25.
     */
    private long computeLocation()
    {
        long spacing= context.getGeometry().getInnerKey(false);
        RectangleF2 textRect= context.getGeometry().getTextRect(false);

        // A packed size keeps the width's float bits in its low 32 bits.
        float resultX= Float.intBitsToFloat((int) spacing) + textRect.left + textRect.right;
        float resultY= BitConverter2.getHeight(spacing) + textRect.top + textRect.bottom;

        Shape shape;
        if (!(shape= context.getShape()).isTopLevel()) {
            resultX = (float)(resultX * (shape.getWidth() / Float.intBitsToFloat((int) shape.getCoordinateBounds().getSize())));
            resultY = (float)(resultY * (shape.getHeight() / BitConverter2.getHeight(shape.getCoordinateBounds().getSize())));
        }

        return BitConverter2.toSize(resultX, resultY);
    }

    private void buildLayout() throws Exception {
        PathContext context= this.context;
        if (filter == null) {
            return;
		} else if (!filter.isApplicable(context.getShape())) {
            return;
		}

        EmptyRenderResult renderer;
        // applyLayout runs first as the argument, and it writes the inner rect that
        // createLayoutResult then reads.
        if ((renderer= createLayoutResult(context,
                applyLayout(context))) == null) {
            return;
		}

        renderer.setTransform(createRotation(context.getGeometry()));
        renderer.setClip(ClipPathRef.fromRect(getBounds(context)));

        result= renderer;
    }

    private static boolean isActive(ObjectFormat o) {
        if (o != null && o.isHidden()) {
            return true;
		}
        return false;
    }

    private boolean isWrapEnabled(Shape shape) {
        return isWrapped(shape, filter);
    }

    private boolean isTextBoxWrappedFor(Shape shape) {
        return isTextBoxWrapped(shape, filter);
    }

    private EmptyRenderResult createLayoutResult(PathContext context, java.lang.Object o) throws Exception
    {
        Shading shading= getFillShading(context.getShape());

        long spacing= BitConverter2.toSize(filter.getSpacing(), filter.getLineWidth());

        long location= context.getGeometry().getOuterRect().getLocation();

        long inner= context.getGeometry().getInnerRect().getLocation();

        long innerKey= context.getGeometry().getInnerKey(true);

        EmptyRenderResult renderer;
        // The third argument is inner height minus inner y plus outer y: inner height 80, inner y
        // 10 and outer y 4 give 74.
        return renderer= filter.createBorder(o, spacing,
                BitConverter2.getHeight(innerKey) - FloatBits.getY(inner) + FloatBits.getY(location), shading, false);
    }

    /**
     * An unfilled shape gives null. A fill that is not explicit and has no gradient stops gets the
     * default fill colour. Any other fill builds its shading from the fill data.
     */
    private static Shading getFillShading(Shape shape) throws Exception {
        if (!shape.getFilled()) {
            return null;
		}
        else if (!shape.isFillExplicit() && shape.getFillData().getGradientStops().isEmpty()) {
            return TableUtil.createShading(Color2.DEFAULT_FILL);
        } else {
            return shape.getFillData().toShading(null);
        }
    }

    /**
     * Keeps the rectangle's size and replaces only its location, aligned against the filter's
     * spacing and line width.
     */
    private RectF adjustForAlignment(int verticalAnchor, RectF rect) {
        long location= alignPosition(rect, BitConverter2.toSize(filter.getSpacing(), filter.getLineWidth()),
                verticalAnchor, context.getShape().getTextBox().getLayoutFlow());

        return new RectF(location, rect.getSize());
    }

    // Shifts the location along the text flow so that content of the given size is aligned within the bounds.
    private static long alignPosition(RectF alignmentBounds, long oobSize, int alignment, int layoutFlow)
    {
        long result;
        long size= alignmentBounds.getSize();
        long position= alignmentBounds.getLocation();

        // When the bounds are no taller than the content, the position stays unchanged; heights
        // are compared even for flows that move along x.
        if (BitConverter2.getHeight(size) <= BitConverter2.getHeight(oobSize)) {
            return position;
		}

        float diff= 0;
        // Alignment 1 offsets by half the spare height and alignment 2 by all of it; 0 and 3 to 9
        // add no offset, and any other value throws. Example: bounds height 100, content 40 and
        // alignment 1 give diff 30.
        switch (alignment)
        {
            case 1:
                     diff = (BitConverter2.getHeight(size) - BitConverter2.getHeight(oobSize)) * 0.5f;
                     break;
            case 2:
                     diff = BitConverter2.getHeight(size) - BitConverter2.getHeight(oobSize);
                     break;

            case 0:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                    break;
            default:
                    throw new IllegalArgumentException();
        }

        // Flows 1, 3 and 5 subtract the offset from x, flow 2 adds it to x, and any other flow
        // adds it to y.
        switch (layoutFlow)
        {
            case 1:
            case 3:
            case 5:
                    result = FloatBits.toPoint(Float.intBitsToFloat((int) position) - diff, FloatBits.getY(position));
                    break;
            case 2:
                    result = FloatBits.toPoint(Float.intBitsToFloat((int) position) + diff, FloatBits.getY(position));
                    break;
            default:
                    result = FloatBits.toPoint(Float.intBitsToFloat((int) position), FloatBits.getY(position) + diff);
                    break;

        }

        return result;
    }

    private static RectF getBounds(PathContext context) {
        float weight= 0;
        MarginPair margins= getTextMargins(context);

        Shape shape;
        // Only stroke weights up to 1 widen the box by half the weight on each side; heavier
        // strokes add nothing.
        if (((shape= context.getShape()).getStrokeWeight()) <= 1) {
            weight = (float)shape.getStrokeWeight()/2;
		}

        long spacing;
        spacing= context.getGeometry().getInnerKey(true);

        // Margins 6 and 6, inner width 100 and stroke 1 give x -6.5, y -0.5 and width 113.
        float width= -margins.getStart() - weight;
        float height= 0 - weight;
        float size= margins.getStart() + margins.getEnd()
                + Float.intBitsToFloat((int) spacing) + weight * 2;
        float y= BitConverter2.getHeight(spacing) + weight * 2;

        return new RectF(width, height, size, y);
    }

    /**
     * Returns null with no side effects when the filter is null or does not apply. Otherwise it
     * overwrites the filter's spacing, line width and hidden flag and the geometry's inner rect,
     * then returns the filter's format.
     */
    private java.lang.Object applyLayout(PathContext context) {
        float spacing;
        float lineWidth;

        ObjectFormat filter= this.filter;
        if (filter == null) {
            return null;
		} else if (!filter.isApplicable(context.getShape())) {
            return null;
		}

        Shape shape;
        boolean textboxWrapped;
        boolean wrapEnabled;

        java.lang.Object format;

        (shape= context.getShape()).getNodeType();
        long outerSize= context.getGeometry().getOuterKey(true);
        // An outer width of 0 still gives spacing 1, and a negative height gives line width 0.
        spacing = Math.max(1, Float.intBitsToFloat((int) outerSize));
        lineWidth = Math.max(0, BitConverter2.getHeight(outerSize));
        // Both flags are read before setHidden changes the hidden flag that they test, so they see
        // the filter's earlier state.
        textboxWrapped = isTextBoxWrappedFor(shape);
        wrapEnabled = isWrapEnabled(shape);

        filter.setSpacing(spacing);
        filter.setLineWidth(lineWidth);
        filter.setHidden(textboxWrapped);
        format= filter.getFormat(shape);
        long location= context.getGeometry().getOuterRect().getLocation();
        boolean doNotVertAlign;
        // When the document's compatibility option turns off vertical alignment in text boxes, the
        // outer location is kept.
        if (!(doNotVertAlign= context.getShape().getDocument().getSettings().compatibilityOptions.getDoNotVertAlignInTxbx())) {
            location = adjustForAlignment(context.getShape().getTextBox().getVerticalAnchorValue(),
                    new RectF(context.getGeometry().getOuterRect().getLocation(),
                    outerSize)).getLocation();
        }

        // The inner width takes the filter's spacing only when the text box wraps, and the inner
        // height takes its line width only when wrapping is enabled; otherwise each keeps the
        // outer size.
        context.getGeometry().setInnerRect(location,
                BitConverter2.toSize(textboxWrapped ? filter.getSpacing() : Float.intBitsToFloat((int) outerSize),
                wrapEnabled ? filter.getLineWidth() : BitConverter2.getHeight(outerSize)),
                true);

        return format;
    }

    /**
     * At angle 90 the transform also shifts by the inner height along x, and at 270 by the inner
     * width along y; every angle then moves to the inner rect location.
     */
    private static Transform3 createRotation(TextBoxGeometry c) {
        Transform3 n= new Transform3();
        int angle= c.getRotation();

        n.rotate(angle, 1);

        long size= c.getInnerRect().getLocation();
        long innerSize= c.getInnerKey(true);

        if (angle == 90) {
            n.translate(BitConverter2.getHeight(innerSize), 0, 1);
        } else if (angle == 270) {
            n.translate(0, Float.intBitsToFloat((int) innerSize), 1);
        }

        n.translate(Float.intBitsToFloat((int) size), FloatBits.getY(size), 1);

        return n;
    }
}
