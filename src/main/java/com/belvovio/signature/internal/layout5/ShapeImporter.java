/*
 * Turns a frame element from the shared XML reader into a Shape under a container. importShape
 * sets link targets and collects the frame's attributes and title or description into a scratch
 * style. It then copies the frame's graphic-style attributes onto the shape and reads child
 * elements. After that it copies the scratch style on top and adjusts border, geometry, text-box
 * wrap and wrap type. ReaderContext carries the reader position, current style name and
 * skip-content flag between these steps.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ShapeImporter {
    /**
     * Indexes into this table drive the switches in readFrameProperties and processFrameChildren,
     * so inserting or reordering names changes which branch each element takes.
     */
    private static final KeywordTable KNOWN_ELEMENTS = new KeywordTable(
        "copy-of", "class", "placeholder", "user-transformed",
        "rel-height", "rel-width", "text-box", "image", "object-ole",
        "object", "applet", "contour-path", "contour-polygon",
        "floating-frame", "glue-point", "image-map",
        "plugin", "event-listeners", "table");

    static void importShape(ReaderContext ctx, CompositeNode container, AttrSet styleAttrs) throws Exception {
        Shape shape = new Shape(ctx.getDocument());
        DefaultStyle attrs = shape.getAttributes();
        // The shape starts unstroked with key 459 removed; applyLineFormat later sets 508 to true
        // and writes 459 when a border is applied.
        attrs.setLocalValue(508, Boolean.FALSE);
        attrs.remove(459);

        if (StringUtil2.isNotEmpty(ctx.getHRef())) {
            shape.setHRef(ctx.getHRef());
        }
        if (StringUtil2.isNotEmpty(ctx.getTarget())) {
            shape.setTarget(ctx.getTarget());
        }
        // Clears any style name left in the shared context, so a name from an earlier element
        // cannot carry into the graphic-style lookup.
        ctx.setStyleName(null);

        DefaultStyle frameCtx = readFrameProperties(ctx);
        GraphicStyle gStyle = (GraphicStyle) ctx.getPageStack().findStyle(ctx.getStyleName(), "graphic", ctx.isInTable(), true);

        mergeGraphicFormat(ctx, attrs);

        // styleAttrs receives the shape's attributes after the graphic style is merged but before
        // the frame's own attributes are copied on.
        if (styleAttrs != null) {
            styleAttrs.copyFrom(shape.getAttrSet());
        }

        processFrameChildren(ctx, container, shape, frameCtx);
        frameCtx.copyAllAttrsTo(attrs);

        // A border from the style's line group is applied only when all of these hold: the shape
        // is not already stroked, it has a frame border, the group matches, and attrs lacks key
        // 462.
        boolean applyBorder = gStyle != null
            && !shape.getStroked()
            && shape.hasFrameBorder()
            && gStyle.getLineGroup().matches()
            && !attrs.hasAttr(462);

        if (applyBorder) {
            applyLineFormat(gStyle.getLineGroup(), attrs);
        }

        applyShapeGeometry(shape, gStyle);

        if (((Double) attrs.getValueOrDefault(4131)) == 0.0) {
            shape.getTextBox().setTextBoxWrapMode(2);
        }

        if (shape.isImage() && !(shape.getParentNode() instanceof GroupShape) && !shape.isInline()) {
            if (shape.getAttributes().getLocalValue(4097) == null) {
                shape.setWrapType(2);
            }
        }
    }

    private static void applyLineFormat(LineStyleGroup lineStyle, DefaultStyle attrs) {
        BorderParser bp = lineStyle.getPrimary();
        attrs.setLocalValue(508, Boolean.TRUE);
        attrs.setLocalValue(448, bp.getColor());
        attrs.setLocalValue(461, convertLineStyle(bp.getLineStyle()));
        // The factor is 72/2.54, the number of points per centimetre, so a width of 0.1 gives
        // about 2.83 before conversion to int.
        attrs.setLocalValue(459, ObjectUtil.toInt(bp.getWidth() * 28.34645669291339D));
    }

    private static int convertLineStyle(int odfStyle) {
        switch (odfStyle) {
            case 1: return 0;
            case 3: case 21: return 1;
            case 15: return 2;
            case 14: return 3;
            case 10: case 16: return 4;
            default: return 0;
        }
    }

    static void mergeGraphicFormat(ReaderContext ctx, DefaultStyle shapeStyle) {
        GraphicStyle gStyle = (GraphicStyle) ctx.getPageStack().findStyle(ctx.getStyleName(), "graphic", ctx.isInTable(), true);
        if (gStyle != null && gStyle.getAttributes() != null) {
            gStyle.getAttributes().copyAllAttrsTo(shapeStyle);
        }
    }

    /**
     * Returns at once if key 4 is set locally, leaving position, size and scaling untouched.
     */
    static void applyShapeGeometry(Shape shape, GraphicStyle gStyle) throws Exception {
        if (shape.getAttributes().getLocalValue(4) != null) {
            return;
        }
        if (shape.getRelativeVerticalPosition() == 3) {
            shape.setTop(-shape.getTop());
        }
        // A stroked shape is moved in and shrunk by its stroke weight on each side, never below
        // zero. With left 5, width 10 and stroke 1 the result is left 6, width 8; a width of 1.5
        // with stroke 1 becomes 0.
        if (shape.getStroked()) {
            double stroke = shape.getStrokeWeight();
            shape.setLeft(shape.getLeft() + stroke);
            shape.setTop(shape.getTop() + stroke);
            double w = shape.getWidth();
            double h = shape.getHeight();
            shape.setWidthCore(w < stroke * 2.0D ? 0.0D : w - stroke * 2.0D);
            shape.setHeightCore(h < stroke * 2.0D ? 0.0D : h - stroke * 2.0D);
        }
        if (needsAutoSize(shape)) {
            shape.getAttributes().setLocalValue(190, Boolean.TRUE);
        }
        applyImageScaling(shape, gStyle);
    }

    private static boolean needsAutoSize(Shape shape) {
        return (MathUtils.isUnset(shape.getHeight())
                || MathUtils.isUnset(shape.getWidth()))
            && shape.getAttributes().getLocalValue(190) == null;
    }

    /**
     * Each stored value is a style dimension divided by the image's size in points. For example, a
     * scaled width of 200 over an image 100 points wide stores 2.0 under key 259.
     */
    private static void applyImageScaling(Shape shape, GraphicStyle gStyle) throws Exception {
        ImageSize imgSize = shape.getImageData().getImageSize();

        if (shouldSkipImageScaling(shape, gStyle)) {
            return;
        }

        shape.getAttributes().setLocalValue(259, ObjectUtil.toFloat(gStyle.getScaledWidth() / imgSize.getWidthPoints()));
        shape.getAttributes().setLocalValue(256, ObjectUtil.toFloat(gStyle.getScaledHeight() / imgSize.getHeightPoints()));
        shape.getAttributes().setLocalValue(258, ObjectUtil.toFloat(gStyle.getCropWidth() / imgSize.getWidthPoints()));
        shape.getAttributes().setLocalValue(257, ObjectUtil.toFloat(gStyle.getCropHeight() / imgSize.getHeightPoints()));
    }

    /**
     * Scaling is skipped when there is no graphic style, when all four style dimensions are unset,
     * when either shape dimension is unset, or when the shape reports no valid image size.
     */
    private static boolean shouldSkipImageScaling(Shape shape, GraphicStyle gStyle) throws Exception {
        return isGraphicSizeUnset(gStyle)
                || isAnySizeUnset(shape)
                || !shape.hasValidImageSize()
                || !hasAnySize(shape);
    }

    private static boolean hasAnySize(Shape shape) {
        return !MathUtils.isUnset(shape.getHeight())
                || !MathUtils.isUnset(shape.getWidth());
    }

    private static boolean isGraphicSizeUnset(GraphicStyle gStyle) {
        return gStyle == null
                || (MathUtils.isUnset(gStyle.getScaledWidth())
                && MathUtils.isUnset(gStyle.getScaledHeight())
                && MathUtils.isUnset(gStyle.getCropHeight())
                && MathUtils.isUnset(gStyle.getCropWidth()));
    }

    private static boolean isAnySizeUnset(Shape shape) {
        return MathUtils.isUnset(shape.getHeight())
                || MathUtils.isUnset(shape.getWidth());
    }

    /**
     * readChildren fills frameCtx first. The loop then lets readFrameElement claim each remaining
     * element and only warns for the rest: the first six table names are reported as import tags
     * under 256, and anything else as unexpected.
     */
    private static DefaultStyle readFrameProperties(ReaderContext ctx) {
        XmlElementReader reader = ctx.getReader();
        DefaultStyle frameCtx = new DefaultStyle();

        ctx.readChildren(reader, frameCtx, "frame");

        while (reader.hasNext()) {
            if (ctx.readFrameElement(ctx, frameCtx, "frame")) {
                continue;
            }

            int index = KNOWN_ELEMENTS.indexOf(reader.getLocalName());
            switch (index) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    ctx.warnImportTag(256, false, "frame");
                    break;
                default:
                    ctx.warnUnexpectedTag("frame", reader.getLocalName());
            }
        }

        return frameCtx;
    }

    private static void processFrameChildren(ReaderContext ctx, CompositeNode container, Shape shape, DefaultStyle frameCtx) throws Exception {
        // Frames inside a Shape or Cell container get no child content read here.
        if (container instanceof Shape || container instanceof Cell) {
            return;
        }

        XmlElementReader reader = ctx.getReader();

        while (reader.hasNextIn("frame")) {
            if (ctx.readDescriptionOrTitle(frameCtx)) {
                continue;
            }

            int index = KNOWN_ELEMENTS.indexOf(reader.getLocalName());
            switch (index) {
                case 6:
                    importTextBox(ctx, container, shape);
                    break;

                case 7:
                    // An image keeps type -2 if an earlier object-ole element set it, and
                    // otherwise becomes type 75; either way DrawObjectReader reads it.
                    if (shape.getShapeType() != -2) {
                        shape.setShapeType(75);
                    }
                    DrawObjectReader.readShape(ctx, container, shape);
                    break;

                case 8:
                    shape.setShapeType(-2);
                    DrawObjectReader.readShape(ctx, container, shape);
                    break;

                case 9:
                    OdfObjectConverter objFactory = new OdfObjectConverter(ctx);
                    objFactory.insertObject(ctx, container, shape);
                    break;

                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                    ctx.warnImportTag(1, true, "frame");
                    break;

                default:
                    reader.skipElement();
            }
        }
    }

    private static void importTextBox(ReaderContext ctx, CompositeNode container, Shape shape) throws Exception {
        XmlElementReader reader = ctx.getReader();

        // The skip-content flag guards nesting: while one text box is being read, any text box met
        // inside it is skipped whole.
        if (ctx.isSkipContent()) {
            reader.skipElement();
            return;
        }

        ctx.setSkipContent(true);
        shape.setShapeType(202);
        TextBoxReader.writeTextBox(ctx, container, shape);
        ctx.setSkipContent(false);
    }
}
