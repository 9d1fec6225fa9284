/*
 * Emits OpenDocument drawing markup for one shape node, in two calls: writeShape opens the element
 * and writes its attributes and nested content, and writeOpenTag later closes whatever was opened,
 * in reverse order. Both calls run the same skip test and the same element-choice chain (group,
 * line, connector, rectangle, ellipse, custom shape, frame), so the two must stay in step or the
 * XML goes unbalanced. In the styles pass only shape styles are written, and in write mode 5 only
 * named styles and style attributes are registered. State shared across the two calls lives in the
 * context's custom-shape flag and in the frameTracker's beginFrame/endFrame pairing.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.Iterator;

/**
 * Writes drawing shapes as OpenDocument draw elements.
 */
final class ShapeWriter3 {
    /**
     * Shared writer state: the XML writer, the current pass and write mode, the style collection,
     * the save options and length formatting.
     */
    private WriterContext context;
    /**
     * beginFrame is called in writeShapeBody and endFrame in writeOpenTag, each only when
     * needsParagraphWrapper holds, so the two calls pair up.
     */
    private FrameTracker frameTracker;
    /**
     * Used only in the styles pass, by writeTextFrames.
     */
    private OdfStyleWriter textFrameWriter;
    private StyleNameGenerator styleNameProvider;
    private ShapeImageWriter imageWriter;
    /**
     * Built here from the context and used by writeImage for shapes whose zzZmx() is true, ahead
     * of the ordinary image path.
     */
    private ShapeObjectWriter fallbackWriter;

    ShapeWriter3(WriterContext context, FrameTracker frameTracker,
                  OdfStyleWriter textFrameWriter, StyleNameGenerator styleNameProvider,
                  ShapeImageWriter imageWriter) {
        this.context = context;
        this.frameTracker = frameTracker;
        this.textFrameWriter = textFrameWriter;
        this.styleNameProvider = styleNameProvider;
        this.imageWriter = imageWriter;
        this.fallbackWriter = new ShapeObjectWriter(context);
    }

    /**
     * Returns 1 only when the shape was written as a script; skipped and normal shapes return 0.
     * The script test comes first, but isScript itself rejects the styles pass and mode 5, so
     * those shapes fall through to the branches below.
     */
    final int writeShape(ShapeBase shapeBase) throws Exception {
        if (writeScript(shapeBase)) {
            return 1;
        }

        if (shouldSkip(shapeBase)) {
            return 0;
        }

        if (context.isWritingStyles()) {
            writeTextFrames(shapeBase);
        } else if (context.getWriteMode() == 5) {
            applyAttributes(shapeBase);
        } else {
            writeShapeBody(shapeBase);
        }

        // Runs after whichever branch ran, so custom shapes with a text path get their paragraphs
        // in every pass that reaches this line.
        writeTextPathParagraphs(shapeBase);

        return 0;
    }

    /**
     * The order of tests matters: a connector (type 32) is not in isCustomShape's exclusion list,
     * so without the earlier connector test it would become draw:custom-shape. A type 1 shape that
     * has a text box and children fails isRectangle and isCustomShape, so it becomes a draw:frame.
     * An image that isImageInGroup accepts gets no element of its own.
     */
    private void writeShapeBody(ShapeBase shapeBase) throws Exception {
        if (needsParagraphWrapper(shapeBase)) {
            frameTracker.beginFrame();
        }

        if (shapeBase instanceof GroupShape) {
            writeGroup(shapeBase);
        } else if (shapeBase.getShapeType() == 20) {
            writeLine((Shape) shapeBase, "draw:line");
        } else if (isConnectorType(shapeBase.getShapeType())) {
            writeLine((Shape) shapeBase, "draw:connector");
        } else if (isRectangle(shapeBase)) {
            writeBox((Shape) shapeBase, "draw:rect");
        } else if (shapeBase.getShapeType() == 3) {
            writeBox((Shape) shapeBase, "draw:ellipse");
        } else if (isCustomShape(shapeBase)) {
            writeCustomShape((Shape) shapeBase);
        } else if (!isImageInGroup(shapeBase)) {
            writeFrame(shapeBase);
        }

        // The start tag opened above is still open here, so the text box and image become its
        // children; the draw:text-box opened here is closed first in writeOpenTag.
        writeTextBox(shapeBase);
        writeImage(shapeBase);
    }

    /**
     * A Shape whose zzZmx() is true is handed to the fallback writer and never reaches the image
     * test; non-Shape nodes write nothing.
     */
    private void writeImage(ShapeBase shapeBase) throws Exception {
        Shape shapeObj = ObjectUtil.<Shape>tryCast(shapeBase, Shape.class);
        if (shapeObj == null) {
            return;
        } else if (shapeObj.zzZmx()) {
            fallbackWriter.writeObject(shapeObj);
        } else if (shapeObj.isImage() || shapeObj.zzXoi() || shapeObj.zzY1Q()) {
            imageWriter.writeImage("draw:image", shapeObj);
        }
    }

    /**
     * Styles pass: may write two styles for one shape, the wrapper style (true) when the shape is
     * wrapped in a paragraph frame and the frame style (false) when shouldSkipFrame holds.
     */
    private void writeTextFrames(ShapeBase shapeBase) throws Exception {
        if (needsParagraphWrapper(shapeBase)) {
            textFrameWriter.writeShapeStyle(shapeBase, true);
        }

        // shouldSkipFrame is true for groups, lines, ellipses, bare rectangles and anything
        // isImageInGroup rejects, so only an image that stands alone in a grouped text box gets no
        // frame style.
        if (shouldSkipFrame(shapeBase)) {
            textFrameWriter.writeShapeStyle(shapeBase, false);
        }
    }

    private void writeTextBox(ShapeBase shapeBase) throws Exception {
        if (!isTextBox(shapeBase)) {
            return;
        }

        OpenDocumentXmlWriter s = context.getXmlWriter();
        s.writeNestedStartTag("draw:text-box");
        // Fixed minimum height is written only when attribute 190 is true, attribute 4132 is
        // present and the height is positive.
        if (hasFixedTextBoxHeight(shapeBase)) {
            s.writeAttribute("fo:min-height",
                context.formatLength(BitConverter2.getHeight(shapeBase.zzYKu().getPackedSize())));
        }

        // This and the fixed-height case exclude each other, since hasFixedTextBoxHeight needs a
        // height above zero, so fo:min-height is written at most once.
        if (BitConverter2.getHeight(shapeBase.zzYKu().getPackedSize()) <= 0.0f) {
            s.writeAttribute("fo:min-height", context.getZeroLength());
        }

        // The low 32 bits of a packed size hold the width as float bits.
        if (Float.intBitsToFloat((int) shapeBase.zzYKu().getPackedSize()) <= 0.0f) {
            s.writeAttribute("fo:min-width", context.getZeroLength());
        }
    }

    /**
     * Gives the stroke weight only for a stroked Shape with zero rotation, otherwise 0.
     * writeShapeElement uses it to move x and y back by one stroke and to widen each size by two
     * strokes; for example a stroke of 2 on a 100-wide frame gives svg:width 104.
     */
    private static double getStrokeWidth(ShapeBase shapeBase) {
        Shape shapeObj = ObjectUtil.<Shape>tryCast(shapeBase, Shape.class);
        boolean isRotated = !MathUtils.isZero(shapeBase.getRotation());
        boolean isStroked = shapeObj != null && shapeObj.getStroked();
        double strokeWidth = 0.0;

        if (isStroked && !isRotated) {
            strokeWidth = shapeObj.getStrokeWeight();
        }

        return strokeWidth;
    }

    /**
     * Attribute 190 must be present and true, while attribute 4132 only needs to be present; its
     * value is not read.
     */
    private static boolean hasFixedTextBoxHeight(ShapeBase shapeBase) {
        Object isAutoSize;
        DefaultStyle attr = shapeBase.zzYRr();

        return (isAutoSize = attr.get(190)) != null && (Boolean) isAutoSize &&
            attr.get(4132) != null &&
            BitConverter2.getHeight(shapeBase.zzYKu().getPackedSize()) > 0.0f;
    }

    /**
     * The draw:a opened here wraps the frame and is closed after draw:frame in writeOpenTag, which
     * repeats the hasHyperlink test to decide whether to close it.
     */
    private void writeFrame(ShapeBase shapeBase) throws Exception {
        OpenDocumentXmlWriter s = context.getXmlWriter();

        if (hasHyperlink(shapeBase)) {
            s.writeStartTag("draw:a");
            s.writeOptionalAttribute("xlink:type", "simple");
            s.writeOptionalAttribute("xlink:href", shapeBase.getHRef());
            s.writeOpenTag("office:target-frame-name", shapeBase.getTarget());
        }

        writeShapeElement(shapeBase, "draw:frame");
    }

    /**
     * Only shapes with link text that are not direct children of a GroupShape get a link wrapper.
     */
    private static boolean hasHyperlink(ShapeBase shapeBase) {
        boolean hasHref = StringUtil2.hasText(shapeBase.getHRef());
        boolean isTopLevel = !(shapeBase.getParentNode() instanceof GroupShape);

        return hasHref && isTopLevel;
    }

    /**
     * Writes a complete text:script element holding the shape's zzYPc() text. No shape element is
     * opened, and writeShape returns 1 right after.
     */
    private boolean writeScript(ShapeBase shapeBase) {
        if (!isScript(shapeBase)) {
            return false;
        }

        OpenDocumentXmlWriter s = context.getXmlWriter();
        s.writeStartTag("text:script");
        s.writeOpenTag("script:language", "JavaScript");
        s.writeText(((Shape) shapeBase).zzYPc());
        s.writeEndTag("text:script");

        return true;
    }

    /**
     * All must hold: the node is a Shape, this is not the styles pass or write mode 5, attribute
     * 952 is present and true, and zzZus() equals "text/javascript".
     */
    private boolean isScript(ShapeBase shapeBase) {
        Shape shapeObj = ObjectUtil.<Shape>tryCast(shapeBase, Shape.class);
        Object isScript = shapeBase.zzYRr().get(952);

        return shapeObj != null &&
            !context.isWritingStyles() &&
            context.getWriteMode() != 5 &&
            isScript != null &&
            (Boolean) isScript &&
            "text/javascript".equals(shapeObj.zzZus());
    }

    /**
     * Splits the text-path text on '\n' and turns each piece into a new Paragraph holding one Run,
     * tied to the shape through zzYRL and then visited by the context. For example "AB\nC" yields
     * two paragraphs, "AB" and "C".
     */
    private void writeTextPathParagraphs(ShapeBase shapeBase) throws Exception {
        if (!hasTextPath(shapeBase)) {
            return;
        }

        String[] lines = StringUtil.split(((Shape) shapeBase).getTextPath().getText(), '\n');

        for (String line : lines) {
            Paragraph paragraph = new Paragraph(context.getDocument());
            paragraph.zzYRL(shapeBase);
            paragraph.getRuns().add(new Run(context.getDocument(), line));
            paragraph.accept(context);
        }
    }

    /**
     * Requires a custom shape whose text path is on and has text.
     */
    private static boolean hasTextPath(ShapeBase shapeBase) throws Exception {
        Shape shapeObj;
        return (shapeObj = ObjectUtil.<Shape>tryCast(shapeBase, Shape.class)) != null &&
            isCustomShape(shapeBase) &&
            shapeObj.getTextPath().getOn() &&
            StringUtil2.hasText(shapeObj.getTextPath().getText());
    }

    /**
     * The custom-shape flag is set before any output and cleared only in writeOpenTag after
     * draw:custom-shape is closed, so it stays on while the shape's nested content is written. The
     * geometry follows the common attributes as child content of the open element.
     */
    private void writeCustomShape(Shape shapeObj) throws Exception {
        context.setWritingCustomShape(true);
        EnhancedGeometryWriter geometryWriter =
            new EnhancedGeometryWriter(context);
        writeShapeElement(shapeObj, "draw:custom-shape");
        geometryWriter.writeEnhancedGeometry(shapeObj);
    }

    /**
     * Tests run in order and the first match wins: write mode 6 skips every shape, a group is
     * skipped when none of its shape children survive, unsupported shapes are skipped when the
     * context asks for it, and so is any node with an ancestor of node type 19. The final Shape
     * test never applies to non-Shape nodes such as groups.
     */
    private boolean shouldSkip(ShapeBase shapeBase) throws Exception {
        if (context.getWriteMode() == 6) {
            return true;
        }

        if (allChildrenSkipped(shapeBase)) {
            return true;
        }

        if (!WriterContext.isSupportedShape(shapeBase) && context.isSkippingUnsupportedShapes()) {
            return true;
        }

        if (shapeBase.getAncestor(19) != null) {
            return true;
        }

        Shape shapeObj;
        return (shapeObj = ObjectUtil.<Shape>tryCast(shapeBase, Shape.class)) != null &&
            (isNotDrawable(shapeObj) || !isNotRenderable(shapeObj) || context.isSkippingShapes());
    }

    /**
     * Recurses through shouldSkip on each ShapeBase among getChildNodes(0, false); other node
     * kinds are ignored. A group with no shape children returns true and is therefore skipped as a
     * whole.
     */
    private boolean allChildrenSkipped(ShapeBase shapeBase) throws Exception {
        if (!(shapeBase instanceof GroupShape)) {
            return false;
        }

        Iterator iterator = shapeBase.getChildNodes(0, false).iterator();
        while (iterator.hasNext()) {
            Node child = (Node) iterator.next();
            if (child instanceof ShapeBase &&
                !shouldSkip(ObjectUtil.<ShapeBase>tryCast(child, ShapeBase.class))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Because && binds tighter than ||, this is true when the shape is neither isImage nor zzW8s,
     * or when its image data reports zzXoi or is a link.
     */
    private static boolean isNotRenderable(Shape shapeObj) throws Exception {
        ImageData imageData = shapeObj.getImageData();
        return !shapeObj.isImage() && !shapeObj.zzW8s() ||
            imageData.zzXoi() || imageData.isLink();
    }

    /**
     * Write mode 5 pass: walks every key of the shape's zzYRr attributes and skips null values.
     * Key 462 adds a named style, keys 464 and 465 register the attribute with true and false
     * respectively, and all other keys are ignored.
     */
    private void applyAttributes(ShapeBase shapeBase) {
        DefaultStyle styleAttrs = shapeBase.zzYRr();

        for (int i = 0; i < styleAttrs.getCount(); i++) {
            int key = styleAttrs.getKey(i);
            Object value;
            if ((value = styleAttrs.getValueAt(i)) != null) {
                switch (key) {
                    case 462:
                        addNamedStyle(shapeBase, value);
                        break;
                    case 464:
                        context.registerStyleAttribute(styleAttrs, (Integer) value, true);
                        break;
                    case 465:
                        context.registerStyleAttribute(styleAttrs, (Integer) value, false);
                        break;
                }
            }
        }
    }

    /**
     * The style is built first, then added only when the id is non-zero and the style collection
     * has no style of that name yet, so repeated shapes do not add duplicates.
     */
    private void addNamedStyle(ShapeBase shapeBase, Object value) {
        int namedStyleId = (Integer) value;
        zz3e namedStyle = AlignmentConverter.createShapeStyle(shapeBase, context.getStyles().getOwnerDocument());
        if (namedStyleId != 0 && namedStyleId != 0 &&
            context.getStyles().findStyle(namedStyle.getName(), (String) null, false, false) == null) {
            context.getStyles().addStyle(namedStyle, false, false);
        }
    }

    /**
     * Only type 32 counts as a connector.
     */
    private static boolean isConnectorType(int shapeType) {
        return shapeType == 32;
    }

    private static boolean isNotDrawable(Shape shapeObj) throws Exception {
        return !isDrawable(shapeObj);
    }

    /**
     * Types 20, 1 and 3 and the connector type qualify directly; other shapes qualify through the
     * empty-text-box, renderability, zzXoi, zzZmx or custom-shape tests.
     */
    private static boolean isDrawable(Shape shapeObj) throws Exception {
        int shapeType;
        return (shapeType = shapeObj.getShapeType()) == 20 ||
            shapeType == 1 ||
            shapeType == 3 ||
            isEmptyTextBox(shapeObj) ||
            isNotRenderable(shapeObj) ||
            shapeObj.zzXoi() ||
            shapeObj.zzZmx() ||
            isConnectorType(shapeType) ||
            isCustomShape(shapeObj);
    }

    /**
     * Every type outside this list counts as custom, unless the node is a Shape whose zzXoi() is
     * true. For example a type 5 Shape with zzXoi false gives true, while type 1, 3, 20 or 202
     * always gives false. A non-Shape node with an unlisted type also gives true, but
     * writeShapeBody tests for groups before this.
     */
    private static boolean isCustomShape(ShapeBase shapeBase) throws Exception {
        int shapeType;
        if ((shapeType = shapeBase.getShapeType()) != 1 &&
            shapeType != 20 &&
                shapeType != 3 &&
                shapeType != -1 &&
                shapeType != -2 &&
                shapeType != 75 &&
                shapeType != 37 &&
                shapeType != 200 &&
                shapeType != 190 &&
                shapeType != 189 &&
                shapeType != 194 &&
                shapeType != 192 &&
                shapeType != 191 &&
                shapeType != 193 &&
                shapeType != 31 &&
                shapeType != 195 &&
                shapeType != 196 &&
                shapeType != 28 &&
                shapeType != 197 &&
                shapeType != 26 &&
                shapeType != 198 &&
                shapeType != 201 &&
                shapeType != 202 &&
                shapeType != 199 &&
                shapeType != 24 &&
                shapeType != 29 &&
                shapeType != 27 &&
                shapeType != 25 &&
                shapeType != 30) {
            return !(shapeBase instanceof Shape) ||
                !ObjectUtil.<Shape>tryCast(shapeBase, Shape.class).zzXoi();
        }
        return false;
    }

    /**
     * Package-visible; isEmptyTextBox uses its negation to find text boxes with no drawable
     * content of their own.
     */
    static boolean hasVisibleContent(Shape shapeObj) throws Exception {
        return shapeObj.isImage() ||
            shapeObj.zzYaB() ||
            shapeObj.getShapeType() == 20 ||
            shapeObj.getShapeType() == 3 ||
            isCustomShape(shapeObj);
    }

    /**
     * Type 202 qualifies outright; otherwise the shape needs a text box, child nodes and none of
     * the hasVisibleContent traits. A shape with an image or with zzY1Q() never qualifies.
     */
    private static boolean isEmptyTextBox(Shape shapeObj) throws Exception {
        return !shapeObj.hasImage() &&
            !shapeObj.zzY1Q() &&
            (shapeObj.getShapeType() == 202 ||
                shapeObj.getTextBox() != null &&
                    !hasVisibleContent(shapeObj) &&
                    shapeObj.hasChildNodes());
    }

    /**
     * At most one anchor type is written: inline shapes get as-char, shapes positioned against 1
     * on both axes get page, images, zzZmx shapes and text boxes get char, and any other shape
     * gets no anchor-type attribute.
     */
    private void writeAnchor(ShapeBase shapeBase) throws Exception {
        OpenDocumentXmlWriter s = context.getXmlWriter();

        if (shapeBase.isInline()) {
            s.writeOptionalAttribute("text:anchor-type", "as-char");
        } else if (isPageAnchored(shapeBase)) {
            s.writeOptionalAttribute("text:anchor-type", "page");
        } else if (isCharAnchored(shapeBase)) {
            s.writeOptionalAttribute("text:anchor-type", "char");
        }
    }

    private static boolean isPageAnchored(ShapeBase shapeBase) {
        return shapeBase.getRelativeVerticalPosition() == 1 &&
            shapeBase.getRelativeHorizontalPosition() == 1;
    }

    private static boolean isCharAnchored(ShapeBase shapeBase) throws Exception {
        return shapeBase.isImage() ||
            shapeBase.zzZmx() ||
            shapeBase instanceof Shape &&
                isEmptyTextBox(ObjectUtil.<Shape>tryCast(shapeBase, Shape.class));
    }

    /**
     * Closes what writeShape opened: first the nested text box, then svg:title and svg:desc as the
     * element's last children, then the element chosen by the same chain as writeShapeBody, then
     * any link wrapper, then the paragraph frame. Skipped shapes, the styles pass and write mode 5
     * write nothing, matching writeShape.
     */
    final int writeOpenTag(ShapeBase shapeBase) throws Exception {
        if (shouldSkip(shapeBase)) {
            return 0;
        }

        if (!context.isWritingStyles() && context.getWriteMode() != 5) {
            OpenDocumentXmlWriter s = context.getXmlWriter();
            if (isTextBox(shapeBase)) {
                s.writeNestedEndTag("draw:text-box");
            }

            if (StringUtil2.hasText(shapeBase.getTitle())) {
                s.writeElement("svg:title", shapeBase.getTitle());
            }

            if (StringUtil2.hasText(shapeBase.getAlternativeText())) {
                s.writeElement("svg:desc", shapeBase.getAlternativeText());
            }

            if (shapeBase instanceof GroupShape) {
                s.writeEndTag("draw:g");
            } else if (shapeBase.getShapeType() == 20) {
                s.writeEndTag("draw:line");
            } else if (isConnectorType(shapeBase.getShapeType())) {
                s.writeEndTag("draw:connector");
            } else if (isRectangle(shapeBase)) {
                s.writeEndTag("draw:rect");
            } else if (shapeBase.getShapeType() == 3) {
                s.writeEndTag("draw:ellipse");
            } else if (isCustomShape(shapeBase)) {
                s.writeEndTag("draw:custom-shape");
                // Clears the flag set in writeCustomShape.
                context.setWritingCustomShape(false);
            } else if (!isImageInGroup(shapeBase)) {
                s.writeEndTag("draw:frame");
                if (hasHyperlink(shapeBase)) {
                    s.writeEndTag("draw:a");
                }
            }

            if (needsParagraphWrapper(shapeBase)) {
                frameTracker.endFrame();
            }
        }

        return 0;
    }

    /**
     * Each element written draws the next name from the style name generator. A negative z-order
     * is written as 0, so -3 becomes "0".
     */
    private void writeCommonAttributes(ShapeBase shapeBase, long size) throws Exception {
        context.getXmlWriter().writeOptionalAttribute("draw:style-name",
            styleNameProvider.getNextFrameName());
        writeAnchor(shapeBase);
        writeTransform(shapeBase, size);
        context.getXmlWriter().writeOpenTag("draw:z-index",
            Integer.toString(shapeBase.getZOrder() < 0 ? 0 : shapeBase.getZOrder()));
    }

    /**
     * Only rotated shapes get a transform; rotated boxes and frames write svg:x and svg:y as zero,
     * so their position comes from the final translate alone.
     */
    private void writeTransform(ShapeBase shapeBase, long size) {
        if (MathUtils.isZero(shapeBase.getRotation())) {
            return;
        }
        // The left and top are packed by FloatBits.pack and mapped through zzZgj; x is read from
        // the low 32 bits and y through FloatBits.getY.
        long origin = shapeBase.zzZgj(FloatBits.pack((float) shapeBase.getLeft(), (float) shapeBase.getTop()));

        // Rotate around the shape's centre: move the centre to the origin, rotate, move back.
        double halfWidth = Float.intBitsToFloat((int) size) / 2.0f;
        double halfHeight = BitConverter2.getHeight(size) / 2.0f;
        String negHalfW = context.formatLength((float) (-halfWidth));
        String negHalfH = context.formatLength((float) (-halfHeight));
        // The rotation in degrees becomes negated radians, so 90 gives about -1.5708.
        String angle = NumberParser.formatDouble(-Math.PI * shapeBase.getRotation() / 180.0);
        // The second translate moves the centre back to the shape's position: origin (10, 20) with
        // size 100 by 40 gives translate(-50 -20) then translate(60 40).
        String halfW = context.formatLength(Float.intBitsToFloat((int) origin) + (float) halfWidth);
        String halfH = context.formatLength(
            FloatBits.getY(origin) + (float) halfHeight);

        context.getXmlWriter().writeOptionalAttribute("draw:transform",
            StringUtil.format("translate({0} {1}) rotate ({2}) translate({3} {4})",
                negHalfW,
                negHalfH,
                angle,
                halfW,
                halfH));
    }

    /**
     * Both endpoints start at the shape's origin, and the clamped width and height are added to
     * one endpoint per axis according to the flip orientation. With origin (10, 20), width 100 and
     * height 50: default gives (10,20)-(110,70), 1 gives (110,20)-(10,70), 2 gives
     * (10,70)-(110,20), and 3 gives (110,70)-(10,20).
     */
    private void writeLine(Shape shapeObj, String elementName) throws Exception {
        long origin = shapeObj.zzZgj(
            FloatBits.pack((float) shapeObj.getLeft(),
                (float) shapeObj.getTop()));

        double x1 = Float.intBitsToFloat((int) origin);
        double x2 = Float.intBitsToFloat((int) origin);
        double y1 = FloatBits.getY(origin);
        double y2 = FloatBits.getY(origin);

        double hrzOffset = clampSize(shapeObj, Float.intBitsToFloat((int) shapeObj.zzYKu().getPackedSize()));
        double vertOffset = clampSize(shapeObj, BitConverter2.getHeight(shapeObj.zzYKu().getPackedSize()));

        switch (shapeObj.getFlipOrientation()) {
            case 1:
                x1 += hrzOffset;
                y2 += vertOffset;
                break;
            case 2:
                x2 += hrzOffset;
                y1 += vertOffset;
                break;
            case 3:
                x1 += hrzOffset;
                y1 += vertOffset;
                break;
            default:
                x2 += hrzOffset;
                y2 += vertOffset;
        }

        OpenDocumentXmlWriter s = context.getXmlWriter();
        s.writeStartTag(elementName);
        // The draw:type value is derived from zzZ5O() by AlignmentConverter.
        s.writeOptionalAttribute("draw:type", AlignmentConverter.getDrawType(shapeObj.zzZ5O()));
        s.writeOptionalAttribute("svg:x1", context.formatLength(x1));
        s.writeOptionalAttribute("svg:y1", context.formatLength(y1));
        s.writeOptionalAttribute("svg:x2", context.formatLength(x2));
        s.writeOptionalAttribute("svg:y2", context.formatLength(y2));
        // The clamped sizes, not the raw ones, are packed for the transform, so a rotated line
        // turns about the centre of the same box its endpoints span.
        writeCommonAttributes(shapeObj,
            BitConverter2.pack((float) hrzOffset, (float) vertOffset));
    }

    /**
     * Used for rectangles and ellipses. An unrotated box takes its position from the mapped
     * origin, while a rotated one is placed at zero and positioned by the transform.
     */
    private void writeBox(Shape shapeObj, String elementName) throws Exception {
        OpenDocumentXmlWriter s = context.getXmlWriter();
        s.writeStartTag(elementName);

        if (MathUtils.isZero(shapeObj.getRotation())) {
            long origin;
            s.writeOptionalAttribute("svg:x", context.formatLength(
                Float.intBitsToFloat((int) (origin = shapeObj.zzZgj(
                    FloatBits.pack((float) shapeObj.getLeft(),
                        (float) shapeObj.getTop()))))));
            s.writeOptionalAttribute("svg:y", context.formatLength(
                FloatBits.getY(origin)));
        } else {
            s.writeOptionalAttribute("svg:x", context.getZeroLength());
            s.writeOptionalAttribute("svg:y", context.getZeroLength());
        }

        // Both sizes pass through clampSize, so a child shape wider than 1584 is written as 1584
        // wide.
        double width = clampSize(shapeObj, Float.intBitsToFloat((int) shapeObj.zzYKu().getPackedSize()));
        double height = clampSize(shapeObj, BitConverter2.getHeight(shapeObj.zzYKu().getPackedSize()));

        s.writeOptionalAttribute("svg:width", context.formatLength(width));
        s.writeOptionalAttribute("svg:height", context.formatLength(height));
        writeCommonAttributes(shapeObj,
            BitConverter2.pack((float) width, (float) height));
    }

    /**
     * Used for frames and custom shapes. Unlike writeBox it moves the position back by the stroke,
     * writes width and height only when they are positive, and uses the effective size, which may
     * be swapped through the parent group or scaled as a percentage.
     */
    private void writeShapeElement(ShapeBase shapeBase, String elementName) throws Exception {
        OpenDocumentXmlWriter s = context.getXmlWriter();

        boolean isRotated = !MathUtils.isZero(shapeBase.getRotation());

        double strokeWidth = getStrokeWidth(shapeBase);

        s.writeStartTag(elementName);

        if (!isRotated) {
            long origin;
            s.writeOptionalAttribute("svg:x", context.formatLength(
                Float.intBitsToFloat((int) (origin = shapeBase.zzZgj(
                    FloatBits.pack(
                        (float) shapeBase.getLeft(),
                        (float) shapeBase.getTop())))) - strokeWidth));

            double shapeTop = FloatBits.getY(origin) - strokeWidth;
            // When attribute 914 is present and equals 3, the computed top is negated; for example
            // a top of 12 after the stroke shift is written as -12.
            boolean isTopFlipped = shapeBase.zzYRr().containsKey(914) &&
                (Integer) shapeBase.zzYRr().get(914) == 3;

            if (isTopFlipped) {
                shapeTop = -shapeTop;
            }

            s.writeOptionalAttribute("svg:y", context.formatLength(shapeTop));
        } else {
            s.writeOptionalAttribute("svg:x", context.getZeroLength());
            s.writeOptionalAttribute("svg:y", context.getZeroLength());
        }

        // The width comes from the low 32 bits of the packed size, as with the shape's own size.
        long effectiveSize = getEffectiveSize(shapeBase);
        float effectiveWidth = Float.intBitsToFloat((int) effectiveSize);

        if (effectiveWidth > 0.0f) {
            s.writeOptionalAttribute("svg:width", formatSize(strokeWidth, effectiveWidth));
        }

        float effectiveHeight = scaleHeightIfPercent(shapeBase, BitConverter2.getHeight(effectiveSize));

        if (effectiveHeight > 0.0f) {
            s.writeOptionalAttribute("svg:height", formatSize(strokeWidth, effectiveHeight));
        }

        // The transform receives the rounded effective size without any stroke padding, after the
        // height has been percent-scaled.
        writeCommonAttributes(shapeBase,
            roundedSize(effectiveWidth, effectiveHeight));
    }

    /**
     * Rounds both sizes to 3 decimals for measure unit 0 and to 5 for unit 1; any other unit
     * throws IllegalArgumentException, so every save option must use one of these two.
     */
    private long roundedSize(float size, float sizeFloat) {
        int precision;

        switch (context.getSaveOptions().getMeasureUnit()) {
            case 0:
                precision = 3;
                break;
            case 1:
                precision = 5;
                break;
            default:
                throw new IllegalArgumentException(
                    "Specified argument was out of the range of valid values.\r\nParameter name: Unknown measure unit");
        }

        return BitConverter2.pack(
            (float) MathUtil.round((float) size, precision),
            (float) MathUtil.round(sizeFloat, precision));
    }

    /**
     * When direct attribute 1985 is non-zero, the relative vertical size is 0 and the Shape's
     * zzW0n() is true, the height is read as a percentage and multiplied by 0.01, so 5000 becomes
     * 50. In every other case the height passes through unchanged.
     */
    private static float scaleHeightIfPercent(ShapeBase shapeBase, float sizeFloat) {
        boolean deprecatedMsoAlign = shapeBase.getDirectShapeAttr(1985) != null &&
            (Integer) shapeBase.getDirectShapeAttr(1985) != 0 &&
            shapeBase.getRelativeVerticalSize() == 0 &&
            ObjectUtil.<Shape>tryCast(shapeBase, Shape.class).zzW0n();

        return !deprecatedMsoAlign ? sizeFloat : 0.01f * sizeFloat;
    }

    /**
     * For rotations in [45, 135) or [225, 315) inside a different node that isGroup, each axis is
     * scaled by the other axis of the group. For example a width of 50 with a group height of 200
     * and a zzVVk height of 400 gives 25. Rotations such as 30 or 315, and shapes not in a group,
     * keep their packed size.
     */
    private static long getEffectiveSize(ShapeBase shapeBase) {
        double rotation = shapeBase.getRotation();
        if (rotation >= 45.0 && rotation < 135.0 || rotation >= 225.0 && rotation < 315.0) {
            ShapeBase group = shapeBase.zzX22();
            if (shapeBase != group && group.isGroup()) {

                float effectiveWidth = (float) (
                    shapeBase.getWidth() * group.getHeight() / group.zzVVk().getHeight());

                float effectiveHeight = (float) (
                    shapeBase.getHeight() * group.getWidth() / group.zzVVk().getWidth());

                return BitConverter2.pack(
                    effectiveWidth,
                    effectiveHeight);
            }
        }
        return shapeBase.zzYKu().getPackedSize();
    }

    /**
     * A zero size stays the zero length with no stroke padding; any other size grows by two
     * strokes, one for each side.
     */
    private String formatSize(double strokeWidth, double sizeFloat) {
        if (MathUtils.isZero(sizeFloat)) {
            return context.getZeroLength();
        } else {
            sizeFloat = sizeFloat + 2.0 * strokeWidth;

            return context.formatLength(sizeFloat);
        }
    }

    /**
     * A group gets no position or size attributes of its own, only the common ones, and its
     * transform uses the unadjusted packed size.
     */
    private void writeGroup(ShapeBase shapeBase) throws Exception {
        context.getXmlWriter().writeStartTag("draw:g");
        writeCommonAttributes(shapeBase, shapeBase.zzYKu().getPackedSize());
    }

    /**
     * True only for a shape directly inside a GroupShape whose sole child is a paragraph whose
     * sole child is an image Shape. isTextBox uses it so that such a shape gets no draw:text-box.
     */
    private static boolean isSingleImageGroupChild(ShapeBase shapeBase) {
        if (shapeBase.getChildNodes(0, false).getCount() != 1) {
            return false;
        } else {
            Paragraph child1Paragraph;
            if ((child1Paragraph = ObjectUtil.<Paragraph>tryCast(shapeBase.getChildNodes(0, false).get(0),
                Paragraph.class)) != null && child1Paragraph.getChildNodes(0, false).getCount() == 1) {
                return ObjectUtil.<Shape>tryCast(child1Paragraph.getChildNodes(0, false).get(0), Shape.class) !=
                    null && ((Shape) ObjectUtil.<Shape>tryCast(child1Paragraph.getChildNodes(0, false).get(0), Shape.class))
                    .isImage()
                    && shapeBase.getParentNode() instanceof GroupShape;
            } else {
                return false;
            }
        }
    }

    /**
     * True for an image that is alone in its paragraph, where that paragraph lives in a Shape
     * passing isEmptyTextBox, and that Shape has at most one child and sits in a GroupShape. A
     * null paragraph stops at isSingleImageParagraph, so the later calls never see null.
     */
    private static boolean isImageInGroup(ShapeBase shapeBase) throws Exception {
        Paragraph paragraph = shapeBase.getParentParagraph();
        return isSingleImageParagraph(shapeBase, paragraph) &&
            paragraph.getParentNode() instanceof Shape &&
            isEmptyTextBox(ObjectUtil.<Shape>tryCast(paragraph.getParentNode(), Shape.class)) &&
            isSingleChildInGroup(paragraph);
    }

    private static boolean isSingleChildInGroup(Paragraph paragraph) {
        return paragraph.getParentNode().getChildNodes(0, false).getCount() <= 1 &&
            paragraph.getParentNode().getParentNode() instanceof GroupShape;
    }

    private static boolean isSingleImageParagraph(ShapeBase shapeBase, Paragraph paragraph) {
        return shapeBase.isImage() && paragraph != null &&
            paragraph.getChildNodes(0, false).getCount() == 1;
    }

    /**
     * Only inline, top-level shapes can need the wrapper. Among those, non-image shapes always do,
     * while image-like shapes (isImage, zzZmx or zzXoi) do only when their paragraph shares its
     * parent with other nodes and that parent sits in a GroupShape.
     */
    private static boolean needsParagraphWrapper(ShapeBase shapeBase) throws Exception {
        Paragraph paragraph = shapeBase.getParentParagraph();
        boolean notImageInline = !shapeBase.isImage() &&
            !shapeBase.zzZmx() &&
            (!(shapeBase instanceof Shape) ||
                !ObjectUtil.<Shape>tryCast(shapeBase, Shape.class).zzXoi());
        boolean nonTopLevel = shapeBase.isInline() && shapeBase.isTopLevel();
        boolean hasParent = paragraph != null && paragraph.getParentNode() != null;

        return nonTopLevel && (notImageInline ||
            hasParent && paragraph.getParentNode().getChildNodes(0, false).getCount() > 1 &&
                paragraph.getParentNode().getParentNode() instanceof GroupShape);
    }

    /**
     * A text box element is written for shapes passing isEmptyTextBox, except a lone image wrapped
     * in a grouped shape.
     */
    private static boolean isTextBox(ShapeBase shapeBase) throws Exception {
        return ObjectUtil.<Shape>tryCast(shapeBase, Shape.class) != null &&
            isEmptyTextBox(
                (Shape) shapeBase) && !isSingleImageGroupChild(shapeBase);
    }

    /**
     * The cast to Shape runs only for type 1, so a non-Shape node of another type is never cast
     * here.
     */
    private static boolean shouldSkipFrame(ShapeBase shapeBase) throws Exception {
        int shapeType = shapeBase.getShapeType();
        boolean isEmptyTextBox = shapeType == 1 && (((Shape) shapeBase).getTextBox() == null ||
            !shapeBase.hasChildNodes());
        return shapeBase instanceof GroupShape ||
            shapeType == 20 ||
            shapeType == 3 ||
            isEmptyTextBox ||
            !isImageInGroup(shapeBase);
    }

    /**
     * Type 1 is written as draw:rect only when it has no text box or no children; with text
     * content it falls through to draw:frame.
     */
    private static boolean isRectangle(ShapeBase shapeBase) {
        return shapeBase.getShapeType() == 1 && (
            ((Shape) shapeBase).getTextBox() == null ||
                !shapeBase.hasChildNodes());
    }

    /**
     * Sizes above 1584 are capped at 1584 for shapes that have a parent node; a size of 2000
     * becomes 1584, a detached shape keeps 2000, and exactly 1584 passes unchanged.
     */
    private static double clampSize(Shape shapeObj, double sizeFloat) {
        if (sizeFloat > 1584.0) {
            return shapeObj.getParentNode() == null ? sizeFloat : 1584.0;
        } else {
            return sizeFloat;
        }
    }
}
