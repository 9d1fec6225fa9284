/*
 * Converts a Canvas tree into an SVG document string. renderDocument can first mirror the y axis
 * in place with FlipYVisitor. It then walks the canvas's CanvasElement children, and renderElement
 * sends each node to a writer for paths, polylines, text, images or nested groups, each of which
 * returns a markup fragment. While the body is built, fills, clip paths and font faces collect in
 * the instance's defs string and a StyleSheet, and both are emitted ahead of the body once it is
 * complete. An optional ResourceSaver receives images, fonts and the finished document, and its
 * answers decide whether images are inlined as base64 or referenced by file name. Each static
 * export call uses a fresh instance, plus a thread-local body id counter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svg;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.containers.NodeStack;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.GradientStop;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.ImageBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.LinearGradientPaint2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.PathGradientBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BezierPoints;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BezierSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BlankElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ColorSpaceConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContainerElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.PathNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.FontResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.formats.ColorSpaceType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.HexFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.images.CropRect;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.images.ImageDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.images.ImageDescriptor;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.markup.AttributeWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.markup.ElementWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.markup.StyleSheet;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.math.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ThreadSafe;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.threading.CallContext;

public class SvgExporter {
    /**
     * Start of an inline image reference; callers append the mime subtype, ";base64," and the
     * encoded bytes followed by a closing quote.
     */
    private static final String xlinkHrefPrefix = " xlink:href=\"data:image/";

    /**
     * Set only by exportWithSaver; while it is null, images are always inlined as base64 and
     * textElement registers no font faces.
     */
    private ResourceSaver resourceSaver = null;

    private static final boolean debug = false;

    /**
     * Numbers the file names svg_img1.png, svg_img2.png and so on that are proposed to the
     * resource saver; renderImage and imageFill share it and renderDocument never resets it, so
     * names stay distinct for this instance.
     */
    private int imageCounter = 0;

    /**
     * Per-thread counter for the root element's id, body_N; each thread starts at 0, and
     * renderDocument puts it back to 0 when it finishes.
     */
    @ThreadSafe
    private static final ThreadLocal<Integer> bodyIdCounter =
            new ThreadLocal<Integer>() {
                protected Integer defaultId() {
                    return (int) 0;
                }

                @Override
                protected Integer initialValue() {
                    return defaultId();
                }
            };

    /**
     * Last clip id handed out; ids run clip1, clip2 and so on within one document and restart when
     * renderDocument finishes.
     */
    private int clipIdCounter = 0;

    /**
     * Collects definition markup (clip paths, gradients, patterns, masks) while the body is
     * rendered; its current length also seeds the ids of gradients, patterns and masks, so each
     * new id differs from the earlier ones as the string grows.
     */
    private String defs = StringUtils.EMPTY;

    /**
     * Only the position of "woff" in this list, index 1, is consulted when textElement picks the
     * format label of an embedded font.
     */
    private static final FontFormatList fontFormats = new FontFormatList("ttf", "woff");

    public static int getBodyId() {
        return bodyIdCounter.get();
    }

    /**
     * Because renderDocument adds one before use and resets the counter to 0 afterwards, setting n
     * here gives only the next document on this thread the id body_(n+1).
     */
    public static void setBodyId(int value) {
        bodyIdCounter.set(value);
    }

    /**
     * With a saver, the SVG text is encoded with the default encoding and handed to saveDocument
     * under the "svg" type, and whatever string that returns becomes the result; without a saver,
     * the SVG text itself is returned.
     */
    public static String exportWithSaver(Canvas canvas, boolean flipY,
                                         ResourceSaver resourceSaver, boolean expand) {
        SvgExporter e = new SvgExporter();
        e.resourceSaver = resourceSaver;
        String svg = e.renderDocument(canvas, flipY, expand);

        if (resourceSaver != null) {
            return resourceSaver.saveDocument(
                    Encoding2.getDefaultEncoding()
                            .getBytes(svg),
                    "svg");
        } else {
            return svg;
        }
    }


    /**
     * Renders without a resource saver, so every image is inlined as base64 and no font faces are
     * written.
     */
    public static String export(Canvas canvas, boolean flipY,
                                boolean expand) {
        SvgExporter e = new SvgExporter();
        return e.renderDocument(canvas, flipY, expand);
    }

    public static void resetBodyId() {
        setBodyId(0);
    }

    /**
     * The body goes into its own writer first because rendering it adds to defs and to the style
     * sheet, and both must appear before the body in the output. The finally block restores the
     * thread culture and clears the per-document state even when rendering throws.
     */
    private String renderDocument(Canvas canvas, boolean flipY,
                                  boolean expand) {
        CultureInfo2 original = null;
        try {
            // Switches the thread to the invariant culture so the numbers formatted into
            // attributes do not depend on the caller's locale; the original culture is restored in
            // finally.
            original = CallContext.getCurrentThread().getCurrentCulture(); //CultureInfo.CurrentCulture
            CallContext.getCurrentThread().setCurrentCulture(CultureInfo2.getInvariantCulture());
            // The flip changes the canvas's nodes in place, so the caller's canvas keeps the
            // mirrored positions and transforms after the export.
            if (flipY) {
                canvas.accept(new FlipYVisitor());
            }
            float width = canvas.getWidth();
            float height = canvas.getHeight();

            // The page scale maps page units to output units; for example, an output 200 wide over
            // a page 100 wide gives scaleX 2.
            float scaleX = canvas.getWidth() / canvas.getPageWidth();
            float scaleY = canvas.getHeight() / canvas.getPageHeight();

            TextBuilder2 result = new TextBuilder2();
            result.append("<?xml version=\"1.0\" standalone=\"no\"?>\n");
            result.append("<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.0//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n");
            result.append("<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" id=\"body_");
            // Reads, increments and stores the thread's counter, so with the default of 0 the root
            // gets the id body_1.
            int bodyId = getBodyId() + 1;
            setBodyId(bodyId);
            result.appendNumber(bodyId).append("\"");
            result.appendFormat(" width=\"{0}\"", width);
            result.appendFormat(" height=\"{0}\"", height);
            result.append(">\n");

            ElementWriter bodyContent = new ElementWriter();
            int level = 0;
            StyleSheet styles = new StyleSheet();
            int canvasChildCount = canvas.getChildCount();
            // the page scale is applied to the first non-empty element only
            boolean transformApplied = false;

            for (int i = 0; i < canvasChildCount; i++) {
                // Only CanvasElement children are rendered; any other direct child of the canvas
                // is skipped.
                if (canvas.getChild(i) instanceof CanvasElement) {
                    CanvasElement element = (CanvasElement) canvas.getChild(i);
                    if (element.getChildCount() == 0) continue; //skip empty element

                    Matrix2 newTransform = null;
                    // The first non-empty element gets a scaled copy of its transform, which is
                    // set to identity first if missing. The copy is written to the output only, so
                    // the stored transform stays unscaled and accumulateTransform never sees the
                    // page scale.
                    if (!transformApplied) {
                        if (element.getTransform() == null) {
                            element.setTransform(new Matrix2());
                        }
                        newTransform = element.getTransform().copy();
                        newTransform.scale(scaleX, scaleY, 1);
                        transformApplied = true;
                    }
                    String elemStr = renderElement(
                            canvas,
                            element,
                            level,
                            expand,
                            styles,
                            newTransform);
                    bodyContent.append(elemStr);
                }
            }

            // The body must be complete before the CSS and defs are read, since rendering it fills
            // both.
            String body = bodyContent.build();
            String css = styles.getCss();
            if (!StringUtils.isNullOrEmpty(css)) {
                // The style element is written only when the style sheet produced CSS.
                result.appendLine("<style>");
                result.append(css);
                result.appendLine("</style>");
            }

            if (!StringUtils.isNullOrEmpty(defs)) {
                result.append("\n<defs>\n");
                result.append(defs);
                result.append("</defs>\n");
            }
            result.append(body);

            result.append("\n</svg>");
            return result.toString();
        } finally {
            // Clears the definitions and the clip counter so a reused instance starts its next
            // document empty.
            defs = StringUtils.EMPTY;
            clipIdCounter = 0;
            if (original != null) {
                CallContext.getCurrentThread().setCurrentCulture(original);

            }
            setBodyId(0);
        }
    }

    /**
     * Four spaces per level; a level of zero or below gives an empty string.
     */
    private static String indent(int level) {
        String str = StringUtils.EMPTY;
        for (int i = 0; i < level; ++i) {
            str = StringUtils.concat(str, "    ");
        }
        return str;
    }

    /**
     * Creates a bitmap the size of mediaRect, with each side converted by Converter.toInt32, and
     * passes the source bitmap to the context's drawLine at the offset (-x, -y) of the rectangle's
     * corner. renderImage uses it to extract the cropped region.
     */
    static Bitmap2 rotateBitmap(Bitmap2 bitmap, RectangleF2 mediaRect) {
        Bitmap2 b = new Bitmap2(Converter.toInt32(mediaRect.getWidth()),
                Converter.toInt32(mediaRect.getHeight()));
        GraphicsContext context = GraphicsContext.create(b);
        context.drawLine(bitmap, -mediaRect.getX(), -mediaRect.getY());
        return b;
    }

    /**
     * Writes one image element from the node's encoded data. The output is always PNG: cropped
     * images and non-PNG sources are re-encoded, and only an uncropped PNG keeps its original
     * bytes. The position and size written come from the node, not from the decoded pixels.
     */
    private String renderImage(ColorSpaceConverter image,
                               int level) {
        RasterImage2 raster = RasterImage2.loadImage(new MemoryStream2(image.getImageData()));
        Bitmap2 bmp = null;
        try {
            // 64-bit ARGB and premultiplied 64-bit ARGB rasters are copied into a new Bitmap2; any
            // other raster must already be a Bitmap2, or the cast throws ClassCastException.
            if (ColorSpaceType.getArgb64()
                    .equals(raster.getImageType())
                    || ColorSpaceType.getPArgb64()
                    .equals(raster.getImageType())) {
                bmp = new Bitmap2(raster, raster.getWidth(), raster.getHeight());
            } else {
                bmp = (Bitmap2) raster;
            }

            TextBuilder2 result = new TextBuilder2(
                    StringUtils.format("\n{0}<image ",
                            indent(level)) );
            float width = image.getSize()
                    .getWidth();
            float height = image.getSize()
                    .getHeight();
            result.append(StringUtils.format(" x=\"{0:G}\" y=\"{1:G}\"",
                            image.getPosition()
                                    .getX(),
                            image.getPosition()
                                    .getY()));

            byte[] bytes;
            CropRect rectCrop = image.getCropRect();
            // A null or empty crop rectangle means the whole image is used.
            if (rectCrop != null && !rectCrop.isEmpty()) {
                RectangleF2 mediaRect = raster.getDimensions(new int[]{2});
                // The crop is made absolute against the raster's rectangle and then intersected
                // with it, so a crop reaching past the image edge shrinks to the overlap.
                RectangleF2 cropRect = rectCrop.toAbsolute(mediaRect);
                cropRect.intersect(mediaRect);

                Bitmap2 b = rotateBitmap(bmp, cropRect);
                try {
                    MemoryStream2 memStream = new MemoryStream2();
                    b.save(memStream, ColorSpaceType.getPng());
                    bytes = memStream.toArray();
                } finally {
                    b.dispose();
                }
            } else {
                if (ColorSpaceType.getPng()
                        .equals(raster.getImageType())) {// .png
                    // Uncropped PNG data is passed through unchanged, which avoids a decode and
                    // re-encode.
                    bytes = image.getImageData();
                } else {
                    MemoryStream2 memStream = new MemoryStream2();
                    bmp.save(memStream, ColorSpaceType.getPng());    // save image to .png format
                    bytes = memStream.toArray();
                }
            }

            String mimeType = "png";
            String extension = ".png";

            // Out parameter for the saver; it starts true, so it stays true if the saver leaves it
            // untouched.
            boolean[] imageSaved = new boolean[]{true};

            if (resourceSaver != null) {
                String filename = StringUtils.concatAll("svg_img",
                        IntFormatter.format(++imageCounter),
                        extension);
                // The saver may replace the proposed name. When imageSaved[0] comes back true the
                // bytes are inlined as base64; otherwise the returned name is written as the href.
                filename = resourceSaver.saveImage(bytes, 1, filename, imageSaved);
                if (imageSaved[0])
                    result.append(SvgExporter.xlinkHrefPrefix)
                            .append(mimeType)
                            .append(";base64,")
                            .append(StringUtils.concatAll(Converter.toBase64String(bytes),
                                    "\""));
                else
                    result.append(" xlink:href=")
                            .append("\"")
                            .append(filename)
                            .append("\"");

            } else {
                result.append(SvgExporter.xlinkHrefPrefix)
                        .append(mimeType)
                        .append(";base64,")
                        .append(StringUtils.concatAll(
                                Converter.toBase64String(bytes),
                                "\""));
            }
            result.append(StringUtils.format(" width=\"{0:G}\" height=\"{1:G}\"", width, height));
            result.append("/>");

            return result.toString();
        } finally {
            // When the loaded raster was already a Bitmap2, bmp is that raster, so this disposal
            // also releases the loaded image.
            if (bmp != null)
                bmp.dispose();
        }
    }

    /**
     * Appends a clipPath to defs under the next id, clipN. Callers read clipIdCounter right after
     * this call and before rendering any children, because a nested clip increments it again.
     */
    private void renderClipPath(int level,
                                Canvas canvas,
                                Annotation2 path) {
        // The counter is incremented before it is formatted, so the first clip in a document is
        // clip1.
        clipIdCounter++;
        defs = StringUtils.concat(defs,
                StringUtils.format("{0}<clipPath  id=\"clip{1}\">\n",
                        indent(level + 1),
                        clipIdCounter));
        // Clip geometry is rendered with putStyle false and asClip true, so it gets an evenodd
        // clip-rule, no stroke, fill or opacity attributes, and no group for nested children.
        defs = StringUtils.concat(defs, renderPath(canvas, path, false, level + 2, true, null));
        defs = StringUtils.concat(defs,
                StringUtils.format("{0}</clipPath>\n",
                        indent(level + 1)));
    }

    /**
     * Writes a CanvasElement as a g element; newMatrix, when given, replaces the element's own
     * transform in the output. The clip path goes into defs before anything else, so clipIdCounter
     * still holds this element's id when the clip-path attribute is written, before any child can
     * raise it. An element with no children yields an empty string.
     */
    private String renderElement(Canvas canvas,
                                 CanvasElement element,
                                 int level,
                                 boolean expand,
                                 StyleSheet styles,
                                 Matrix2 newMatrix) {
        if (element.getChildCount() == 0) return StringUtils.EMPTY;
        if (element.getClipPath() != null) {
            renderClipPath(level, canvas, element.getClipPath());
        }
        ElementWriter elementSb = new ElementWriter();
        elementSb.newLine()
                .indent(level)
                .startGroup();
        if (newMatrix != null)
            elementSb.writeTransform(newMatrix);
        else if (element.getTransform() != null)
            elementSb.writeTransform(element.getTransform());

        if (element.getClipPath() != null)
            elementSb.append(
                    StringUtils.format(" clip-path=\"url(#clip{0})\" ",
                            clipIdCounter));

        elementSb.closeStartTag();
        int nodeCount = element.getChildCount();
        // The type checks are separate ifs rather than an else chain, so a node that matches
        // several of these types is written once for each matching type.
        for (int i = 0; i < nodeCount; ++i) {
            ContentNode node = element.getChild(i);
            if (node instanceof BezierSegment2) {
                elementSb.append(
                        renderBezierSegment(i, (BezierSegment2) node, level + 1));
            }

            if (node instanceof Annotation2) {
                elementSb.append(
                        renderPath(
                                canvas,
                                (Annotation2) node,
                                true,
                                level + 1,
                                false,
                                styles));
            }
            if (node instanceof PathNode) {
                elementSb.append(
                        polylineElement(
                                (PathNode) node,
                                level + 1));
            }
            if (node instanceof ContainerElement) {
                ContainerElement textLine = (ContainerElement) node;
                // With expand set, the text is turned into outline paths by Annotation2.fromText
                // instead of a text element, and the loop changes each glyph path's transform in
                // place.
                if (expand) {
                    Annotation2 pathNode = Annotation2.fromText(
                            textLine.getText(),
                            textLine.getFont(),
                            textLine.getHorizontalScaling(),
                            textLine.getCharacterSpacing());
                    int size = pathNode.getChildCount();
                    for (int j = 0; j < size; j++) {
                        ContentNode contentNode = pathNode.getChild(j);
                        if (TypeHelper.isInstance(contentNode, Annotation2.class)) {
                            Annotation2 annotation2 = (Annotation2) contentNode;
                            // Moves each glyph path to the line's x, and to the line's y plus the
                            // font ascent minus the path's current y offset; for example, position
                            // (10, 50), ascent 8 and offset 3 translate by (10, 55).
                            annotation2.getTransform().translate(textLine.getPosition().getX(),
                                    textLine.getPosition().getY() + textLine.getFont().getAscent() - annotation2.getTransform().getOffsetY(),
                                    1);
                            elementSb.append(
                                    renderPath(canvas,
                                            annotation2,
                                            true,
                                            level + 1,
                                            false,
                                            styles));
                        }
                    }

                } else {
                    elementSb.append(
                            textElement(
                                    textLine,
                                    level + 1,
                                    this.resourceSaver,
                                    styles));

                }
            }
            // Nested elements get no new matrix, so only the first top-level element carries the
            // page scale; the expand flag is passed down.
            if (node instanceof CanvasElement) {
                elementSb.append(
                        renderElement(canvas, (CanvasElement) element.getChild(i), level + 1, expand, styles, null));
            }
            if (node instanceof ColorSpaceConverter) {
                elementSb.append(
                        renderImage((ColorSpaceConverter) node, level + 1));
            }
        }

        elementSb.newLine()
                .indent(level)
                .closeElement();

        return elementSb.build();
    }

    /**
     * A bezier child of an element becomes its own path with a fixed black stroke 1 unit wide; no
     * fill attribute is written.
     */
    private static String renderBezierSegment(int index,
                                              BezierSegment2 segment,
                                              int level) {
        TextBuilder2 result = new TextBuilder2(
                StringUtils.format("\n{0}<path d=\"",
                        indent(level)));
        result.append(StringUtils.concatAll(bezierData(index, segment),
                "\""));

        result.append(" stroke=\"black\" stroke-width=\"1\"");
        result.append(" />\n");
        return result.toString();
    }

    // y coordinates are written unchanged
    private static float passThrough(float value) {
        return value;
    }

    /**
     * Emits one cubic segment. bezierTo receives index != 0, so only a segment at position 0 of
     * its path or subpath is passed false.
     */
    private static String bezierData(int index, BezierSegment2 segment) {
        ElementWriter elementSb = new ElementWriter();
        BezierPoints pts = segment.getPoints();
        elementSb.bezierTo(
                pts.getStart(),
                pts.getControl1(),
                pts.getControl2(),
                pts.getEnd(),
                index != 0);
        return elementSb.build();
    }


    /**
     * Builds the d attribute. BlankElement children act as subpaths whose segments are indexed
     * from 0, so each subpath's first polyline starts with a moveto, and a closed subpath ends
     * with z. Other children are indexed by their position in the path, and child types not
     * handled here add nothing.
     */
    private static String pathDataAttr(Annotation2 path) {
        TextBuilder2 sbAttr = new TextBuilder2(StringUtils.EMPTY);
        sbAttr.append(" d=\"");
        int nodeCount = path.getChildCount();
        for (int i = 0; i < nodeCount; ++i) {
            ContentNode node = path.getChild(i);

            if (TypeHelper.isInstance(node, BlankElement.class)) {
                BlankElement subPath = (BlankElement) node;
                int callCount = subPath.getChildCount();
                for (int j = 0; j < callCount; ++j) {
                    if (TypeHelper.isInstance(subPath.getChild(j), BezierSegment2.class)) {
                        sbAttr.append(
                                bezierData(j, (BezierSegment2) subPath.getChild(j)));
                    }
                    if (TypeHelper.isInstance(subPath.getChild(j), PathNode.class)) {
                        sbAttr.append(
                                polylineSegment(j, (PathNode) subPath.getChild(j)));
                    }
                }
                if (subPath.isClosed())
                    sbAttr.append("z");
                continue;
            }

            if (TypeHelper.isInstance(node, BezierSegment2.class)) {
                sbAttr.append(
                        bezierData(i, (BezierSegment2) node));
            }

            if (TypeHelper.isInstance(node, PathNode.class)) {
                sbAttr.append(polylineSegment(i, (PathNode) node));
            }
        }
        sbAttr.append("\"");
        return sbAttr.toString();
    }

    /**
     * These child types cannot be written inside one path's data, so when any direct child is one
     * of them, renderPath wraps the path in a g element and renders those children after the path.
     * Only direct children are checked.
     */
    private static boolean hasNestedElements(Annotation2 path) {
        int nodeCount = path.getChildCount();
        for (int i = 0; i < nodeCount; ++i) {
            ContentNode node = path.getChild(i);
            if (node instanceof Annotation2 ||
                    node instanceof CanvasElement ||
                    node instanceof ColorSpaceConverter ||
                    node instanceof ContainerElement) {
                return true;
            }
        }

        return false;
    }

    /**
     * Maps M11, M12, M21, M22, OffsetX and OffsetY, in that order, to SVG matrix(a b c d e f). The
     * result has a leading and a trailing space, which linearGradientFill relies on when it
     * renames the attribute.
     */
    private static String transformAttr(Matrix2 transform) {
        if (transform == null) return StringUtils.EMPTY;

        return StringUtils.format(
                " transform=\"matrix({0:G} {1:G} {2:G} {3:G} {4:G} {5:G})\" ",
                transform.getM11(),
                transform.getM12(),
                transform.getM21(),
                transform.getM22(),
                transform.getOffsetX(),
                transform.getOffsetY());
    }

    /**
     * Writes only the RGB part of the color; the alpha reaches the output through fillAttributes
     * and writeOpacity. The brush cast assumes the ColorValue check that fillAttributes makes
     * first.
     */
    private static String solidFillAttr(Annotation2 path) {
        TextBuilder2 sbFill = new TextBuilder2(StringUtils.EMPTY);
        Color2 color = ((ColorValue) path.getBrush()).getColor();
        sbFill.append(StringUtils.format(
                " fill=\"#{0}{1}{2}\"",
                HexFormatter.toHex(color.getR()),
                HexFormatter.toHex(color.getG()),
                HexFormatter.toHex(color.getB())));
        // Fill mode 0 writes evenodd and 1 writes nonzero; any other value writes no fill-rule.
        switch (path.getFillMode()) {
            case 0:
                sbFill.append(" fill-rule=\"evenodd\"");
                break;
            case 1:
                sbFill.append(" fill-rule=\"nonzero\"");
                break;
            default:
                break;
        }
        return sbFill.toString();
    }

    /**
     * Appends a two-stop linearGradient to defs and returns a fill reference to it. The id is the
     * defs length plus one before the append, for example "1" when defs is empty. Returns an empty
     * string when the brush is not a LinearGradientPaint2.
     */
    private String linearGradientFill(Annotation2 path) {
        TextBuilder2 sb = new TextBuilder2(StringUtils.EMPTY);
        LinearGradientPaint2 gradient = TypeHelper.castOrNull(path.getBrush(), LinearGradientPaint2.class);
        if (gradient == null) return StringUtils.EMPTY;

        String id = IntFormatter.format(defs.length() + 1);
        String resultStr = StringUtils.concatAll(indent(1), "<linearGradient");
        if (gradient.getTransform() != null) {
            // Replacing " t" turns " transform=" into " gradientTransform=", which depends on the
            // leading space from transformAttr.
            resultStr = StringUtils.concat(resultStr, transformAttr(gradient.getTransform()).replace(" t", " gradientT"));
        }

        // If either endpoint is empty, the gradient runs across the brush rectangle from its (X,
        // Y) corner to its (Right, Bottom) corner; otherwise the explicit start and end points are
        // used.
        if (gradient.getStartPoint().isEmpty() || gradient.getEndPoint().isEmpty()) {
            resultStr = StringUtils.concat(resultStr,
                    StringUtils.format(" id=\"{0}\" " +
                                    "x1=\"{1:G}\" " +
                                    "y1=\"{2:G}\" " +
                                    "x2=\"{3:G}\" " +
                                    "y2=\"{4:G}\">",
                            id,
                            gradient.getRectangle().getX(),
                            gradient.getRectangle().getY(),
                            gradient.getRectangle().getRight(),
                            gradient.getRectangle().getBottom()));
        } else {
            resultStr = StringUtils.concat(resultStr,
                    StringUtils.format(
                            " id=\"{0}\" " +
                                    "x1=\"{1:G}\" " +
                                    "y1=\"{2:G}\" " +
                                    "x2=\"{3:G}\" " +
                                    "y2=\"{4:G}\">",
                            id,
                            gradient.getStartPoint().getX(),
                            gradient.getStartPoint().getY(),
                            gradient.getEndPoint().getX(),
                            gradient.getEndPoint().getY()));
        }

        // Only the start and end colors are written, at 0% and 100%, and colorHex drops their
        // alpha.
        resultStr = StringUtils.concat(resultStr,
                StringUtils.format("\n{0}<stop stop-color=\"{1}\" offset=\"0%\"/>",
                        indent(2),
                        colorHex(gradient.getStartColor())));
        resultStr = StringUtils.concat(resultStr,
                StringUtils.format("\n{0}<stop stop-color=\"{1}\" offset=\"100%\"/>",
                        indent(2),
                        colorHex(gradient.getEndColor())));
        resultStr = StringUtils.concat(resultStr,
                StringUtils.format("\n{0}</linearGradient>",
                        indent(1)));

        defs = StringUtils.concat(defs, StringUtils.concatAll(resultStr, "\n"));

        sb.append(StringUtils.format(" fill=\"url(#{0})\"", id));
        return sb.toString();
    }

    /**
     * Wraps the brush image in a pattern tile sized to the decoded image's width and height in
     * user space, with the brush transform as patternTransform. The image bytes are written
     * unchanged and labelled png, and the same saver rules as in renderImage choose between inline
     * base64 and a file reference.
     */
    private String imageFill(Annotation2 path) {
        TextBuilder2 sb = new TextBuilder2(StringUtils.EMPTY);
        ImageBrush brush = TypeHelper.castOrNull(path.getBrush(), ImageBrush.class);
        if (brush == null) return StringUtils.EMPTY;

        ImageDescriptor id = ImageDecoder.decode(brush.getImageData());
        RectangleF2 mediaRect = new RectangleF2(0, 0, id.getWidth(), id.getHeight());

        // Like the gradient ids, the pattern id comes from the defs length before this pattern is
        // appended.
        String patId = IntFormatter.format(defs.length() + 1);
        TextBuilder2 patSb = new TextBuilder2();
        patSb.append(indent(1)).append("<pattern");
        if (brush.getTransform() != null) {
            patSb.appendFormat(
                    " patternTransform=\"matrix({0:G} {1:G} {2:G} {3:G} {4:G} {5:G})\" ",
                    brush.getTransform().getM11(),
                    brush.getTransform().getM12(),
                    brush.getTransform().getM21(),
                    brush.getTransform().getM22(),
                    brush.getTransform().getOffsetX(),
                    brush.getTransform().getOffsetY());
        }

        patSb.appendFormat(
                " id=\"{0}\" x=\"0\" y=\"0\" width=\"{1:G}\" height=\"{2:G}\" patternUnits=\"userSpaceOnUse\">",
                patId,
                mediaRect.getWidth(),
                mediaRect.getHeight());
        patSb.appendFormat("\n{0}<image ", indent(2));
        patSb.append(" x=\"0\" y=\"0\"");
        patSb.append(StringUtils.format(" width=\"{0:G}\" height=\"{1:G}\"", mediaRect.getWidth(), mediaRect.getHeight()));

        String mimeType = "png";
        String extension = ".png";
        boolean[] imageSaved = new boolean[]{true};
        if (resourceSaver != null) {
            String filename = StringUtils.concatAll("svg_img",
                    IntFormatter.format(++imageCounter),
                    extension);
            filename = resourceSaver.saveImage(brush.getImageData(), 1, filename, imageSaved);
            if (imageSaved[0])
                patSb.append(SvgExporter.xlinkHrefPrefix)
                        .append(mimeType)
                        .append(";base64,")
                        .append(StringUtils.concatAll(Converter.toBase64String(brush.getImageData()),
                                "\""));
            else
                patSb.append(" xlink:href=")
                        .append("\"")
                        .append(filename)
                        .append("\"");

        } else {
            patSb.append(SvgExporter.xlinkHrefPrefix)
                    .append(mimeType)
                    .append(";base64,")
                    .append(StringUtils.concatAll(Converter.toBase64String(brush.getImageData()),
                            "\""));
        }

        patSb.append("/>");
        patSb.appendFormat("\n{0}</pattern>", indent(1)).append("\n");
        defs = StringUtils.concat(defs, patSb.toString());

        sb.appendFormat(" fill=\"url(#{0})\"", patId);
        return sb.toString();
    }


    /**
     * Writes a path gradient as a radialGradient in bounding-box units plus a mask cut from the
     * brush path, both appended to defs. Returns an empty string when the brush is not a
     * PathGradientBrush2.
     */
    private String radialGradientFill(Annotation2 path) {
        TextBuilder2 sb = new TextBuilder2(StringUtils.EMPTY);

        PathGradientBrush2 brush = TypeHelper.castOrNull(path.getBrush(), PathGradientBrush2.class);
        if (brush == null) return StringUtils.EMPTY;

        PointF2 center = new PointF2(0, 0);
        PointF2 focus = new PointF2(0, 0);
        PointF2[] center_out = {center};
        PointF2[] focus_out = {focus};
        // getBounds fills the two arrays; the first point is copied into center and the second
        // into focus, and scale below is the larger of their x and y differences.
        brush.getPath().getBounds(center_out, focus_out, new Matrix2());
        center_out[0].copyTo(center);
        focus_out[0].copyTo(focus);

        String gradId = IntFormatter.format(defs.length() + 1);
        // Worked example: points (0,0) and (200,100) with brush center (100,50) give scale 200, r
        // = 100 / 200 * 100 = 50%, cx = 100 * 100 / 200 = 50% and cy = 100 * 50 / 100 = 50%.
        float scale = MathUtils.max(focus.getX() - center.getX(),
                focus.getY() - center.getY());
        float fullR = (focus.getX() - brush.getCenterPoint().getX()) / scale * 100;
        float cx, cy, fx, fy;
        // When the second point's coordinate is zero or negative, that percentage is set to 0
        // instead of dividing by it.
        cx = 100 * ((focus.getX() > 0) ? (brush.getCenterPoint().getX() / (focus.getX())) : 0);
        cy = 100 * ((focus.getY() > 0) ? (brush.getCenterPoint().getY() / (focus.getY())) : 0);
        fx = 100 * ((focus.getX() > 0) ? (brush.getFocusPoint().getX() / (focus.getX())) : 0);
        fy = 100 * ((focus.getY() > 0) ? (brush.getFocusPoint().getY() / (focus.getY())) : 0);
        String resultStr = StringUtils.format(
                "{0}<radialGradient cx=\"{1}%\" cy=\"{2}%\" r=\"{3:G}%\"",
                indent(1),
                cx,
                cy,
                fullR);
        // fx and fy are written only when they are non-zero.
        if (fx != 0) resultStr =
                StringUtils.concat(resultStr,
                        StringUtils.format(" fx=\"{0}%\"", fx));
        if (fy != 0) resultStr =
                StringUtils.concat(resultStr,
                        StringUtils.format(" fy=\"{0}%\"", fy));
        resultStr = StringUtils.concat(
                StringUtils.concat(
                        StringUtils.concat(
                                resultStr,
                                StringUtils.format(" gradientUnits=\"objectBoundingBox\"")),
                        StringUtils.format(" id=\"{0}\"", gradId)
                ),
                ">");
        GradientStop[] entries = brush.getStops();
        // A null stop array writes no stops. Each stop takes its offset from entries[i] but its
        // color and opacity from the mirrored entry entries[length - 1 - i]; for example, red at 0
        // and blue at 1 become blue at 0% and red at 100%.
        if (entries != null) for (int i = 0; i < entries.length; i++) {
            GradientStop gradStop = entries[entries.length - i - 1];
            GradientStop c = entries[i];
            // Opacity is the color's alpha over 255; for example, 51 gives 0.2.
            float alpha = (gradStop.getColor().getA()) > 0
                    ? (gradStop.getColor().getA()) / 255.0F
                    : 0;
            resultStr = StringUtils.concat(resultStr, StringUtils.format("\n{0}<stop " +
                            "offset=\"{1:G}%\" " +
                            "stop-color=\"{2}\" " +
                            "stop-opacity=\"{3}\"/>",
                    indent(2),
                    100 * c.getPosition(),
                    colorHex(gradStop.getColor()),
                    alpha));
        }

        resultStr = StringUtils.concat(resultStr,
                StringUtils.format("\n{0}</radialGradient>",
                        indent(1)));

        defs = StringUtils.concat(defs, StringUtils.concatAll(resultStr, "\n"));
        // The mask id is computed after the gradient was appended, so it always differs from the
        // gradient id.
        String maskId = IntFormatter.format(defs.length() + 1);
        String mask = StringUtils.format("<mask id=\"{0}\">", maskId);
        // The mask holds the brush path filled white under the brush transform, so the gradient
        // shows only where that path covers.
        mask = StringUtils.concat(mask,
                StringUtils.format(
                        "\n<path {0} {1} fill=\"white\"/>",
                        transformAttr(brush.getTransform()),
                        pathDataAttr(brush.getPath())));
        mask = StringUtils.concat(mask, "\n</mask>");
        defs = StringUtils.concat(defs, StringUtils.concatAll(mask, "\n"));
        sb.append(
                StringUtils.format(" mask=\"url(#{0})\" fill=\"url(#{1})\" ",
                        maskId,
                        gradId));
        return sb.toString();
    }

    /**
     * Writes the fill for the path's brush and reports its opacity through alpha[0], which starts
     * at 1 and changes only for a solid-color brush. A null or unsupported brush gives fill none;
     * gradient and image brushes also add definitions to defs.
     */
    private String fillAttributes(Annotation2 path,
                                  float[] alpha) {
        TextBuilder2 sbFill = new TextBuilder2(StringUtils.EMPTY);
        alpha[0] = 1.0F;

        String defaultFill = " fill=\"none\"";
        if (path.getBrush() == null) {
            sbFill.append(defaultFill);
        } else if (TypeHelper.isInstance(path.getBrush(), ColorValue.class)) {
            int alphaValue = ((ColorValue) path.getBrush()).getColor()
                    .getA();

            // An alpha of 255 gives 1.0 and 128 gives about 0.502; a raw alpha of exactly 1 leaves
            // the opacity at 1.0.
            if (alphaValue != 1) {
                alpha[0] = alphaValue / 255.0F;
            }
            sbFill.append(solidFillAttr(path));
        } else if (TypeHelper.isInstance(path.getBrush(), LinearGradientPaint2.class)) {
            sbFill.append(linearGradientFill(path));
        } else if (TypeHelper.isInstance(path.getBrush(), ImageBrush.class)) {
            sbFill.append(imageFill(path));
        } else if (TypeHelper.isInstance(path.getBrush(), PathGradientBrush2.class)) {
            sbFill.append(radialGradientFill(path));
        } else {
            sbFill.append(defaultFill);
        }
        return sbFill.toString();
    }

    /**
     * A pen brush that is not a ColorValue writes stroke none, like a null one. alpha[0] is reset
     * to 1 and changed only by the pen color's alpha.
     */
    private static String strokeAttributes(Annotation2 path,
                                           float[] alpha) {
        TextBuilder2 sb = new TextBuilder2(StringUtils.EMPTY);

        alpha[0] = 1.0F;

        Pen2 pen = path.getPen();

        if ((pen == null) || (pen.getBrush() == null) || !TypeHelper.isInstance(pen.getBrush(), ColorValue.class) || (((ColorValue) pen.getBrush()).getColor() == null)) {
            sb.append(" stroke=\"none\"");
        } else {
            Color2 color = ((ColorValue) pen.getBrush()).getColor();

            sb.append(StringUtils.concatAll(" stroke=\"#",
                    HexFormatter.toHex(color.getR()),
                    HexFormatter.toHex(color.getG()),
                    HexFormatter.toHex(color.getB()),
                    "\""));
            // The pen width is the default. A positive stroke thickness replaces it with that
            // thickness divided by the accumulated scale; for example, thickness 2 under a 4x
            // transform gives stroke-width 0.5, which is drawn 2 units wide once scaled.
            float thickness = pen.getWidth();
            if (pen.getStrokeThickness() > 0) {

                //pen thickness in SVG is in user units
                //so the actual value must be taken
                Matrix2 tc = accumulateTransform(path);
                float scale = scaleOf(tc);

                if (scale > 0) {
                    float strokeThickness = pen.getStrokeThickness();
                    float allScale = (float) FloatMath.abs(scale);

                    thickness = strokeThickness / allScale;
                }
            }
            sb.append(StringUtils.format(" stroke-width=\"{0}\"",
                    thickness));

            // Same alpha rule as in fillAttributes: the raw alpha over 255, unless it is exactly
            // 1.
            if (color.getA() != 1) {
                alpha[0] = color.getA() / 255.0F;
            }


            // End cap 1 writes square and 2 writes round; any other value writes no linecap.
            switch (pen.getEndCap()) {
                case 1:
                    sb.append(" stroke-linecap=\"square\"");
                    break;
                case 2:
                    sb.append(" stroke-linecap=\"round\"");
                    break;
            }

            // Dash entries are multiples of the pen width, not of the computed stroke-width; for
            // example, pattern [3, 1] with width 2 gives "6,2". The pattern array must not be
            // null.
            float[] dash = pen.getDashPattern();
            if (dash.length > 0) {
                sb.append(" stroke-dasharray=\"");

                float penWidth = pen.getWidth();
                for (int i = 0; i < dash.length; i++) {
                    if (i > 0) {
                        sb.append(",");
                    }
                    sb.append(Converter.toInvariantString(dash[i] * penWidth));
                }

                sb.append("\"");
            }
        }
        return sb.toString();
    }


    /**
     * Collects the path's own transform and the transform of each CanvasElement ancestor while
     * walking up; other ancestors add nothing. The stack pops the outermost ancestor first, and
     * each pop is multiplied into an identity matrix with order 0, so a tree with no transforms
     * yields identity.
     */
    private static Matrix2 accumulateTransform(Annotation2 path) {
        NodeStack<Matrix2> transforms = new NodeStack<Matrix2>();

        if (path.getTransform() != null) {
            transforms.push(path.getTransform());
        }

        ContentNode parent = path.getParent();
        while (parent != null) {
            CanvasElement canvElem = TypeHelper.castOrNull(
                    parent, CanvasElement.class);
            if (canvElem != null) {
                if (canvElem.getTransform() != null) {
                    transforms.push(canvElem.getTransform());
                }
            }

            parent = parent.getParent();
        }

        Matrix2 result = new Matrix2();
        while (transforms.size() > 0) {
            result.multiply(transforms.pop(), 0);
        }

        return result;
    }

    /**
     * Returns the length of the transformed vector (1,0), without translation. A pure scale(3,4) gives 3, so the y scale
     * does not count.
     */
    private static float scaleOf(Matrix2 matrix) {
        PointF2 ptX = new PointF2(matrix.getM11(), matrix.getM12());
        float scale = (float) MathUtils.sqrt(ptX.getX() * ptX.getX() +
                ptX.getY() * ptX.getY());
        return scale;
    }

    /**
     * One shared opacity is written only when the stroke and fill values match and are not 1. For
     * example, 0.5 and 0.5 give opacity 0.5, while 1 and 0.5 give only fill-opacity 0.5; a value
     * of 1 writes nothing.
     */
    private static String writeOpacity(float strokeOpacity,
                                       float fillOpacity) {
        TextBuilder2 sbOpacity = new TextBuilder2(StringUtils.EMPTY);

        if (strokeOpacity == fillOpacity && fillOpacity != 1.0f) {
            sbOpacity
                    .append(StringUtils.format(" opacity=\"{0:G}\"",
                            fillOpacity));
        } else {
            if (strokeOpacity != 1.0F) {
                sbOpacity
                        .append(StringUtils.format(" stroke-opacity=\"{0:G}\"",
                                strokeOpacity));
            }

            if (fillOpacity != 1.0F) {
                sbOpacity
                        .append(StringUtils.format(" fill-opacity=\"{0:G}\"",
                                fillOpacity));
            }
        }
        return sbOpacity.toString();
    }

    /**
     * Writes a path element. When the path has nested elements and is not a clip, it writes a g
     * element holding the path followed by those children, and the transform moves to the g so the
     * children share it. asClip stops the grouping and adds an evenodd clip-rule; putStyle
     * controls the stroke, fill and opacity attributes and is passed on to nested paths.
     */
    private String renderPath(Canvas canvas,
                              Annotation2 path,
                              boolean putStyle,
                              int level,
                              boolean asClip,
                              StyleSheet styleSheet) {
        boolean groupElement = !asClip && hasNestedElements(path);
        TextBuilder2 sb = new TextBuilder2(StringUtils.EMPTY);
        if (groupElement) {
            sb.append(StringUtils.format("\n{0}<g",
                    indent(level++)));
            if (path.getTransform() != null)
                sb.append(transformAttr(path.getTransform()));
            sb.append(" >");
        }
        sb.append(StringUtils.format(
                "\n{0}<path",
                indent(level)));

        if (asClip)
            sb.append(" clip-rule=\"evenodd\"");

        if (!groupElement && path.getTransform() != null)
            sb.append(transformAttr(path.getTransform()));

        // The clip is rendered before clipIdCounter is read, so the attribute names the clip just
        // added.
        if (path.getClipPath() != null) {
            renderClipPath(level, canvas, path.getClipPath());
            sb.append(StringUtils.format(" clip-path=\"url(#clip{0})\" ",
                    clipIdCounter));
        }
        sb.append(pathDataAttr(path));

        if (putStyle) {
            // Stroke and fill each report their opacity through a fresh one-element array, so
            // writeOpacity can merge the two.
            float[] alpha = {0.0F};
            sb.append(strokeAttributes(path,
                    alpha));
            float strokeAlpha = alpha[0];
            alpha = new float[]{0};
            sb.append(fillAttributes(path,
                    alpha));
            sb.append(writeOpacity(strokeAlpha,
                    alpha[0]));
        }
        sb.append(" />");
        if (groupElement) {
            int nodeCount = path.getChildCount();
            for (int i = 0; i < nodeCount; ++i) {
                ContentNode node = path.getChild(i);
                // Nested elements are always rendered with expand false, so their text stays as
                // text elements.
                if (TypeHelper.isInstance(node, CanvasElement.class)) {
                    sb.append(
                            renderElement(
                                    canvas,
                                    (CanvasElement) node,
                                    level + 1,
                                    false,
                                    styleSheet,
                                    null));
                } else if (TypeHelper.isInstance(node, Annotation2.class)) {
                    sb.append(
                            renderPath(
                                    canvas,
                                    (Annotation2) node,
                                    putStyle,
                                    level + 1,
                                    false,
                                    styleSheet));
                } else if (TypeHelper.isInstance(node, ColorSpaceConverter.class)) {
                    sb.append(
                            renderImage(
                                    TypeHelper.castOrNull(node, ColorSpaceConverter.class),
                                    level + 1));
                } else if (node instanceof ContainerElement) {
                    sb.append(
                            textElement(
                                    (ContainerElement) node,
                                    level + 1,
                                    resourceSaver,
                                    styleSheet));
                }
            }
            sb.append(StringUtils.format("\n{0}</g>",
                    indent(level - 1)));
        }

        return sb.toString();
    }

    /**
     * Each point adds "x,y," including a trailing comma; for example, (1,2) and (3,4) give
     * "1,2,3,4,".
     */
    private static String pointsList(PathNode line) {
        TextBuilder2 pl = new TextBuilder2(StringUtils.EMPTY);
        ObjectList<PointF2> points = line.getPoints();
        int ptCount = points.size();
        for (int j = 0; j < ptCount; ++j) {
            PointF2 pt = points.get_Item(j);
            pl.append(StringUtils.format("{0:G},{1:G},",
                    pt.getX(), passThrough(pt.getY())));
        }
        return pl.toString();
    }

    /**
     * A polyline child of an element becomes its own polyline with a fixed black stroke 1 unit
     * wide.
     */
    private static String polylineElement(PathNode line,
                                          int level) {
        String polyLine =
                StringUtils.concat(
                        StringUtils.concat(
                                StringUtils.concat(
                                        StringUtils.format("\n{0}<polyline points=\"{1}",
                                                indent(level),
                                                pointsList(line)),
                                        "\""),
                                " stroke=\"black\" stroke-width=\"1\""),
                        " />\n");
        return polyLine;
    }

    /**
     * Only the first point of a child at index 0 is a moveto. Every other point, including the
     * first point of later children, is a lineto, so consecutive children join into one continuous
     * outline.
     */
    private static String polylineSegment(int index, PathNode line) {
        ElementWriter sbLine = new ElementWriter();
        ObjectList<PointF2> points = line.getPoints();
        int ptCount = points.size();
        for (int j = 0; j < ptCount; ++j) {
            PointF2 pt = points.get_Item(j);
            if (index == 0 && j == 0) {
                sbLine.moveTo(pt);
            } else {
                sbLine.lineTo(pt);
            }
        }
        return sbLine.build();
    }

    /**
     * Formats the RGB part only; the alpha is dropped.
     */
    private static String colorHex(Color2 c) {
        return StringUtils.concat(
                StringUtils.concat(
                        StringUtils.concat("#",
                                HexFormatter.toHex(c.getR())),
                        HexFormatter.toHex(c.getG())),
                HexFormatter.toHex(c.getB()));
    }

    /**
     * Writes a text element at the container's position. A font face is registered with the style
     * sheet at most once per family name, and only when a saver is present; the font stream opened
     * for the saver is disposed afterwards even if saving fails.
     */
    private static String textElement(ContainerElement container,
                                      int level,
                                      ResourceSaver resourceSaver,
                                      StyleSheet styleSheet) {
        String htmlText = stripControlChars(container.getText());
        ElementWriter writer = new ElementWriter();
        writer.newLine()
                .indent(level)
                .startText();
        if (container.getTransform() != null)
            writer.writeTransform(container.getTransform());

        writer.writeNumberAttribute("x", container.getPosition().getX())
                .writeNumberAttribute("y", passThrough(container.getPosition().getY()));

        Font2 font = container.getFont();

        // Style bit 8 adds line-through and bit 4 adds underline; with both set the value is
        // "line-through underline".
        int textDecorationCode = font.getStyle() & 0b1100;

        if (textDecorationCode != 0) {
            String textDecoration = StringUtils.EMPTY;
            if ((textDecorationCode & 0b1000) != 0) {
                textDecoration = "line-through";
            }
            if ((textDecorationCode & 0b0100) != 0) {
                textDecoration += textDecoration.isEmpty() ? "underline" : " " + "underline";
            }
            writer.writeAttribute("text-decoration", textDecoration);
        }
        AttributeWriter<ElementWriter> attributes = writer.getAttributes();
        attributes.writeFill(container.getFill());
        attributes.writeFontFamily(font.getFamilyName());

        if (resourceSaver != null && !styleSheet.hasFont(font.getFamilyName())) {
            FontResource fontResource = new FontResource();
            fontResource.setFontFileName(font.getFontSource().getFileName());
            fontResource.setFontStream(font
                    .getFontSource().getFontFile()
                    .getStream());
            try {
                resourceSaver.saveFont(fontResource);
                // Saving mode 2 embeds the font stream in the style sheet as a base64 data URI.
                // Mode 1 needs a non-blank FontFileUri, copies the stream to the saver's output
                // stream when one is given, and references the URI. Any other mode registers
                // nothing.
                if (fontResource.getSavingMode() == 2) {
                    String ext = ColorConverter.getExtension(font
                            .getFontSource()
                            .getFileName());
                    String fontFormat = null;
                    // Only an extension found at index 1 of fontFormats is labelled woff; ttf, any
                    // other extension or an unknown one is labelled truetype.
                    if (fontFormats.indexOf(ext) == 1) {
                        fontFormat = "woff";
                    } else {
                        fontFormat = "truetype";
                    }
                    // For example, a woff font gives "data:application/woff;charset=utf-8;base64,"
                    // followed by the encoded stream.
                    String fontData = StringUtils.concat(StringUtils.concatAll("data:application/", fontFormat, ";charset=utf-8;base64,"),
                            styleSheet.toBase64(fontResource.getFontStream()));

                    styleSheet.addFont(font.getFamilyName(), fontData);
                } else if (fontResource.getSavingMode() == 1) {
                    String path = StringUtils.trim(fontResource.getFontFileUri());
                    if (StringUtils.isNullOrEmpty(path)) {
                        throw new ArgumentException(
                                "FontFileUri is not valid argument");
                    }

                    if (fontResource.getOutputStream() != null) {
                        try {
                            copyStream(fontResource.getFontStream(), fontResource.getOutputStream());
                        } finally {
                            // The saver's isCloseStream flag decides whether the output stream is
                            // disposed here.
                            if (fontResource.isCloseStream())
                                fontResource.getOutputStream().dispose();
                        }
                    }

                    styleSheet.addFont(font.getFamilyName(), fontResource.getFontFileUri());
                }
            } finally {
                // Disposes and clears the stream so the font resource no longer holds it once
                // saving is done.
                fontResource.getFontStream().dispose();
                fontResource.setFontStream((BaseStream) null);
            }

        }
        if (font.isItalic()) {
            attributes.writeFontStyle("italic");
        }
        if (font.isBold()) {
            attributes.writeFontWeight("bold");
        }

        // font-size is written after the collected attributes end, and the text content sits on
        // its own line between the start and end tags.
        attributes.end()
                .writeNumberAttribute("font-size", font.getSize())
                .closeStartTag()
                .newLine()
                .writeText(htmlText)
                .newLine()
                .indent(level)
                .closeElement();
        return writer.build();
    }

    /**
     * Copies in 32 KB chunks until read returns 0 or less, then flushes; dst is left open for the
     * caller to close.
     */
    private static void copyStream(BaseStream src, BaseStream dst) {
        byte[] buffer = new byte[0x8000];
        int count = 0;
        while ((count = src.read(buffer, 0, buffer.length)) > 0)
            dst.write(buffer, 0, count);

        dst.flush();
    }

    /**
     * Rebuilds the text without any character whose CharUtils.getUnicodeCategory value is 29; an
     * empty input yields an empty string.
     */
    private static String stripControlChars(String text) {
        String newText = StringUtils.EMPTY;
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char ch = text.charAt(i);
            if (CharUtils.getUnicodeCategory(ch) != 29) {
                newText = StringUtils.appendChar(newText, ch);
            }
        }
        return newText;
    }

    /**
     * Mirrors content vertically about the page height: each handler rewrites a node's position or
     * transform so that y maps toward pageHeight - y.
     */
    static class FlipYVisitor extends ContentVisitor {
        /**
         * Set by visitCanvas and read by the other handlers, which therefore rely on visitCanvas
         * running first; until then it is 0.
         */
        private float pageHeight;

        @Override
        public void visitCanvas(Canvas canvas) {
            pageHeight = canvas.getPageHeight();
        }

        @Override
        public void visitText(ContainerElement lineElement) {

            Matrix2 m = lineElement.getTransform();
            // Without a transform only the position moves; for example, y 100 on a page 800 high
            // becomes 700. With a transform, it is multiplied by a plain flip in order 0 and by a
            // flip offset by pageHeight in order 1.
            if (m == null) {
                lineElement.setPosition(new PointF2(lineElement
                        .getPosition()
                        .getX(), pageHeight - lineElement
                        .getPosition()
                        .getY()));
            } else {
                m.multiply(new Matrix2(1, 0, 0, -1, 0, 0),
                        0);
                m.multiply(new Matrix2(1, 0, 0, -1, 0, pageHeight),
                        1);
            }
        }

        @Override
        public void visitImage(ColorSpaceConverter imageElement) {
            // Only images with a negative height are touched: the parent element's transform, set
            // to identity first if absent, is combined with a y flip. An image whose parent is not
            // a CanvasElement is left alone.
            if (imageElement.getSize()
                    .getHeight() < 0) {
                CanvasElement parent = TypeHelper.castOrNull(
                        imageElement.getParent(), CanvasElement.class);
                if (parent == null) {
                    return;
                }
                if (parent.getTransform() == null) {
                    parent.setTransform(new Matrix2());
                }
                Matrix2 pm = parent.getTransform();
                pm.combine(new Matrix2(1, 0, 0, -1, 0, 0));
            }
        }

        @Override
        public void visitPath(Annotation2 path) {
            // A missing transform is set to identity so the flip (1, 0, 0, -1, 0, pageHeight) can
            // always be applied; it maps y to pageHeight - y, for example 100 to 700 on a page 800
            // high.
            if (path.getTransform() == null) {
                path.setTransform(new Matrix2(1, 0, 0,
                        1, 0, 0));
            }
            path.getTransform().multiply(new Matrix2(1, 0, 0,
                            -1, 0, pageHeight),
                    1);
        }

        @Override
        public void visitElement(CanvasElement element) {
            Matrix2 m = element.getTransform();
            // Applies only to an element that has a transform and exactly one child, an image. The
            // first matrix maps the image size onto a unit square with y reversed: for a 50 by 20
            // image, (0, 0) goes to (0, 1) and (50, 20) goes to (1, 0). The page flip is then
            // applied in order 1, as for text.
            if (m != null
                    && element.getChildCount() == 1
                    && element.getChild(0) instanceof ColorSpaceConverter) {
                ColorSpaceConverter image = (ColorSpaceConverter) element.getChild(0);

                SizeF2 imSize = image.getSize();
                m.multiply(new Matrix2(1.0F / imSize.getWidth(), 0.0F, 0.0F, -1.0F / imSize.getHeight(), 0.0F, 1.0F),
                        0);
                m.multiply(new Matrix2(1, 0, 0,
                                -1, 0, pageHeight),
                        1);
            }
        }

    }
}
