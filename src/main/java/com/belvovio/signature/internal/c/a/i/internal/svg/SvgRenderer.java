/*
 * Serializes a Page2 render tree into one SVG document string. renderDocument can first mirror the
 * tree vertically with YAxisFlipper. It then walks the top-level containers through
 * renderContainer, which hands each child to the path, shape, polyline, text and image writers,
 * and renderShape recurses back into containers. Gradients, patterns, masks and clip paths are
 * appended to the shared defsBuffer while the body is written, and font faces collect in a
 * CssWriter, so both are emitted ahead of the body only once it is finished. An optional
 * ImageStore decides whether images, fonts and the final SVG stay inline or are stored externally,
 * and the per-renderer state is cleared in a finally block after each document.
 */
package com.belvovio.signature.internal.c.a.i.internal.svg;

import com.belvovio.signature.internal.c.a.i.fileformats.svg.FontStoringArgs;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.collections.MatrixStack;
import com.belvovio.signature.internal.c.a.i.internal.fonts.CultureHelper;
import com.belvovio.signature.internal.c.a.i.internal.common.HexFormatter;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.c.a.i.internal.drawing.Font2;
import com.belvovio.signature.internal.drawing.color.LineStyle;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.drawing.color.SignatureElement;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.drawing.color.TextSignatureData;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.graphics.GraphicsContext;
import com.belvovio.signature.internal.graphics.IntPoint;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.c.a.i.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.BitmapData;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ImageFormats;
import com.belvovio.signature.internal.wmf.internal.io.PathNames;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.lang.ThreadStatic;
import com.belvovio.signature.internal.core.engine.imaging.internal.interop.NativeMemory;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierData;
import com.belvovio.signature.internal.c.a.i.internal.rendering.CubicCurve;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.rendering.ElementVisitor;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.PolyLineSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.imaging.transform.CropMargins;
import com.belvovio.signature.internal.imaging.transform.ImageDataUtils;
import com.belvovio.signature.internal.imaging.transform.ImageFrame;
import com.belvovio.signature.internal.support.io.UnitConverter;
import com.belvovio.signature.internal.svg.writer.CssWriter;
import com.belvovio.signature.internal.svg.writer.SvgStyleWriter;
import com.belvovio.signature.internal.svg.writer.SvgWriter;
import com.belvovio.signature.internal.c.a.i.system.Threading.Thread;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Converts the render tree to SVG format (document model tree agnostic serializer into .svg format)
 */
public class SvgRenderer
{
    private static final String XLINK_DATA_IMAGE = " xlink:href=\"data:image/";

    private static final String BASE64_MARKER = ";base64,";

    /**
     * When null, image and pattern data are embedded as base64 data URIs and no fonts are stored.
     * render assigns it before renderDocument runs, while renderSvg leaves it null.
     */
    private ImageStore imageStore = null;

    private static final boolean DEBUG = false;

    /**
     * Pre-incremented before each store call, so the first stored image of a renderer is named
     * from the value 1, the next from 2, and so on. Nothing here resets it, so it keeps counting
     * across documents rendered by the same instance.
     */
    private int imageCounter = 0;

    /**
     * Each thread has its own counter, starting at 0 through initialValue. renderDocument bumps it
     * to build the root element id and resets it to 0 when done.
     */
    @ThreadStatic
    private final static ThreadLocal<Integer> idCounter = new ThreadLocal<Integer>()
    {
        protected Integer initialId()
        {
            return 0;
        }

        @Override
        protected Integer initialValue()
        {
            return initialId();
        }
    };

    /**
     * Reads only the calling thread's value; the setter and the reset likewise touch only the
     * current thread's counter.
     */
    public static int getIdCounter()
    {
        return idCounter.get();
    }

    public static void setIdCounter(int value)
    {
        idCounter.set(value);
    }

    /**
     * Numbers the clipPath definitions of the current document. renderClipPath increments it, and
     * its callers read it right after the call to write the matching url reference.
     */
    private int clipPathCounter = 0;

    /**
     * Collects every definition (clip paths, gradients, patterns, masks) produced while the body
     * is rendered. Several id generators use its current length, so within one document it is only
     * ever appended to. renderDocument emits it inside defs and empties it in its finally block.
     */
    private String defsBuffer = StringFormatter.EMPTY;

    /**
     * Lookup used by renderText to pick the font format written in a data URI; index 1 is "woff".
     */
    private static final StringIndexMap webFontFormats = new StringIndexMap(
            "ttf", "woff");

    /**
     * Renders with the given store. When a store is present, the finished SVG text is handed to it
     * as UTF-8 bytes with the extension "svg", and the store's returned string is returned instead
     * of the markup. Without a store the markup itself is returned.
     */
    public static String render(Page2 page, boolean flipY, ImageStore imageStore, boolean useFont)
    {
        final SvgRenderer x = new SvgRenderer();
        x.imageStore = imageStore;
        String content = x.renderDocument(page, flipY, useFont);
        if (imageStore != null)
        {
            return imageStore.store(Encoding2.getUtf8().getBytes(content), "svg");
        }
        else
            return content;
    }

    /**
     * Renders svg document.
     * @param useFont if set to {@code true}, CSS with font-family definition will not be rendered, but instead original font encoded as a polygons.
     */
    public static String renderSvg(Page2 page, boolean flipY, boolean useFont)
    {
        // No image store is set, so every image and pattern is inlined as base64 and no font faces
        // are written.
        SvgRenderer x = new SvgRenderer();
        return x.renderDocument(page, flipY, useFont);
    }

    public static void resetIdCounter()
    {
        setIdCounter(0);
    }

    private String renderDocument(Page2 page, boolean flipY, boolean useFont)
    {
        // The saved culture is restored in the finally block; if it stays null, nothing is
        // restored.
        CultureInfo2 culture = null;
        try
        {
            culture = Thread.getCurrentThread().getCurrentCulture();
            // Switches the thread to the invariant culture for the whole render, so the numeric
            // formatting done by the format calls below does not depend on the caller's locale.
            Thread.getCurrentThread().setCurrentCulture(CultureInfo2.getInvariantCulture());

            // Flipping mutates the page's elements in place (locations and transforms), so the
            // caller's page stays flipped after this call.
            if(flipY)
            {
                page.accept(new YAxisFlipper());
            }

            // The rounded size becomes the SVG width and height, and its ratio to the exact size
            // is applied to the first container below. For example, an exact width of 100.4
            // rounded to 100 gives a scaleX of about 0.996.
            float pageWidth = page.getRoundedWidth();
            float pageHeight = page.getRoundedHeight();

            // scale from the exact page size to the rounded one
            float scaleX = page.getRoundedWidth() / page.getWidth();
            float scaleY = page.getRoundedHeight() / page.getHeight();

            TextBuilder2 target = new TextBuilder2();
            target.append("<?xml version=\"1.0\" standalone=\"no\"?>\n");
            target.append("<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.0//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n");
            target.append("<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" id=\"body_");

            // The id is one more than the thread counter on entry. Because the finally block
            // resets the counter to 0, a thread that only renders through this class gets body_1
            // every time.
            int id = getIdCounter() + 1;
            setIdCounter(id);
            target.appendInt(id).append("\"");
            target.appendFormat(" width=\"{0}\"", pageWidth);
            target.appendFormat(" height=\"{0}\"", pageHeight);

            target.append(">\n");

            SvgWriter writer = new SvgWriter();

            // Used as the indent level of the top-level containers, not as a pixel offset.
            final int margin = 0;
            CssWriter css = new CssWriter();
            // Only the first non-empty container receives the rounding scale. Later containers
            // keep their own transforms, so only content in that first container is scaled by the
            // ratio.
            boolean firstContainer = true;
            int c = page.getElementCount();
            for (int i = 0; i < c; i++)
            {
                Element2 element = page.getElement(i);
                if (element instanceof DrawingContainer)
                {
                    DrawingContainer container = (DrawingContainer) page.getElement(i);
                    if (container.getElementCount() != 0)
                    {
                        Matrix2 transform = null;
                        if (firstContainer)
                        {
                            // A missing transform is replaced by an identity matrix on the
                            // container itself, which stays on the page after rendering. The
                            // scaled copy leaves that stored matrix unchanged.
                            if (container.getTransform() == null)
                                container.setTransform(new Matrix2());

                            transform = container.getTransform().copy();
                            transform.scale(scaleX, scaleY, 1);

                            firstContainer = false;
                        }

                        // Containers are rendered before the style and defs sections are built,
                        // because rendering is what fills the CssWriter and defsBuffer.
                        writer.writeRaw(renderContainer(page, container, margin, useFont, css, transform));
                    }
                }
            }
            String body = writer.getContent();

            // Output order is style, then defs, then body. An empty CSS text or an empty defs
            // buffer produces no element at all.
            String text = css.getCss();
            if (!StringFormatter.isNullOrEmpty(text))
            {
                target.appendTag("<style>");
                target.append(text);
                target.appendTag("</style>");
            }

            if (!StringFormatter.isNullOrEmpty(defsBuffer))
            {
                target.append("\n<defs>\n");
                target.append(defsBuffer);
                target.append("</defs>\n");
            }

            target.append(body);
            target.append("\n</svg>");

            return target.toString();
        }
        finally
        {
            // Clearing these in finally lets the same instance render another document with ids
            // and clip numbers starting fresh, even after an exception.
            defsBuffer = StringFormatter.EMPTY;
            clipPathCounter = 0;

            if (culture != null)
            {
                Thread.getCurrentThread().setCurrentCulture(culture);
            }

            resetIdCounter();
        }
    }

    /**
     * Builds four spaces per level, so level 2 yields eight spaces. Zero or a negative level
     * yields an empty string.
     */
    private static String indent(int level)
    {
        String result = StringFormatter.EMPTY;
        for (int i = 0; i < level; i++)
        {
            result = StringFormatter.concat(result, "    ");
        }
        return result;
    }

    /**
     * Creates a bitmap the size of rect and draws the image shifted by the negated rect origin.
     * The rect's top-left corner lands at 0,0 and everything outside the rect is cut off. For
     * example, a rect at (10,5) of size 40 by 20 keeps source pixels 10 to 49 across and 5 to 24
     * down.
     */
    static Bitmap2 applyTransform(Bitmap2 image, RectangleF2 rect)
    {
        Bitmap2 result = new Bitmap2(Convert2.toInt(rect.getWidth()), Convert2.toInt(rect.getHeight()));
        GraphicsContext.create(result).drawAt(image, -rect.getX(), -rect.getY());
        return result;
    }

    private String renderImage(Raster2 image, int level)
    {
        // The image bytes come from the raster's stream. Metafile formats are rasterized into a
        // Bitmap2 of the same size; any other format uses the loaded object cast directly to
        // Bitmap2.
        RasterImage2 origin = RasterImage2.load(image.getStream());
        Bitmap2 bitmap = null;
        try
        {
            if (ImageFormats.getWmf().equals(origin.getRawFormat()) || ImageFormats.getEmf().equals(origin.getRawFormat()))
            {
                bitmap = new Bitmap2(origin, origin.getWidth(), origin.getHeight());
            }
            else
            {
                bitmap = (Bitmap2) origin;
            }

            // The position comes from the render context, while the size written later comes from
            // the graphics state.
            TextBuilder2 target = new TextBuilder2(StringFormatter.format("\n{0}<image ", indent(level)));

            float width = image.getGraphicsState().getWidth();
            float height = image.getGraphicsState().getHeight();

            target.append(StringFormatter.format(" x=\"{0:G}\" y=\"{1:G}\"", image.getRenderContext().getX(), image.getRenderContext().getY()));

            byte[] pngData;
            // There are three ways to get the PNG bytes. A non-zero crop is applied and
            // re-encoded; an uncropped PNG is copied as is; any other uncropped format goes
            // through makeColorTransparent and is then encoded as PNG. Only that last path can add
            // a transparency mask.
            CropMargins cropSettings = image.getTransform();
            if (cropSettings != null && !cropSettings.isZero())
            {
                // The crop rectangle is derived from the loaded image's bounds. The cropped copy
                // is saved and disposed here, while bitmap itself is disposed in the finally
                // block.
                Bitmap2 cropped = applyTransform(bitmap, cropSettings.cropRect(origin.getBounds(new int[] {2})));
                try
                {
                    MemoryStream out = new MemoryStream();
                    cropped.save(out, ImageFormats.getPng());
                    pngData = out.toArray();
                }
                finally
                {
                    cropped.dispose();
                }
            }
            else
            {
                if (ImageFormats.getPng().equals(origin.getRawFormat()))
                {
                    pngData = ImageDataUtils.toBytes(image.getStream());
                }
                else
                {
                    // save as PNG
                    MemoryStream out = new MemoryStream();
                    // makeColorTransparent returns the same object when the marker does not
                    // qualify, so only a new copy replaces bitmap. The old bitmap is disposed
                    // first, so the finally block disposes exactly one bitmap.
                    Bitmap2 clone = makeColorTransparent(bitmap, image.getMarker());
                    if (clone != bitmap)
                    {
                        bitmap.dispose();
                    }
                    bitmap = clone;
                    bitmap.save(out, ImageFormats.getPng());
                    pngData = out.toArray();
                }
            }

            // The store may set this flag to false to signal that the image was written
            // externally, in which case imageHref is referenced instead of inlining the bytes.
            boolean[] inlined = new boolean[] {true};
            String imageHref = null;
            if (imageStore != null)
            {
                imageHref = imageStore.store(pngData, 1, StringFormatter.concat(new String[] {"svg_img", IntParser.toIdString(++imageCounter), ".png"}), inlined);

                if (inlined[0])
                {
                    // Inlined result: the PNG bytes themselves go into a base64 data URI labelled
                    // png.
                    target.append(" xlink:href=\"data:image/");
                    target.append("png");
                    target.append(";base64,");
                    target.append(StringFormatter.concat(new String[] {Convert2.toBase64(pngData), "\""}));
                }
                else
                {
                    // External result: only the href returned by the store is written.
                    target.append(" xlink:href=").append("\"").append(imageHref).append("\"");
                }
            }
            else
            {
                target.append(" xlink:href=\"data:image/");
                target.append("png");
                target.append(";base64,");
                target.append(StringFormatter.concat(new String[] {Convert2.toBase64(pngData), "\""}));
            }

            // preserveAspectRatio none makes the PNG stretch to exactly the width and height from
            // the graphics state, whatever its pixel size.
            target.append(StringFormatter.format(" preserveAspectRatio=\"none\" width=\"{0:G}\" height=\"{1:G}\"", width, height));
            target.append("/>");

            return target.toString();
        }
        finally
        {
            // Disposes the working bitmap even when encoding fails. In the PNG-without-crop path,
            // this is the loaded image itself.
            if (bitmap != null)
            {
                bitmap.dispose();
            }
        }
    }

    /**
     * Returns a copy whose alpha channel is rebuilt from the pixel colours for the two marker
     * values; for any other value it returns the input object unchanged.
     */
    private static Bitmap2 makeColorTransparent(Bitmap2 image, int color)
    {
        // only these two marker values get a transparency mask
        if(color != 0x8800C6 && color != 0xEE0086)
            return image;

        Bitmap2 copy;
        // The copy is made with pixel format 2498570, either by cropping to the full bounds or by
        // drawing onto a new bitmap, depending on the platform type reported by CultureHelper.
        if(CultureHelper.getPlatformType() != 1)
        {
            copy = image.cropTo(new IntRect(0, 0, image.getWidth(), image.getHeight()), 2498570);
        }
        else
        {
            copy = copyBitmap(image, 2498570);
        }

        BitmapData bitmapData = copy.lockRegion(new IntRect(0, 0, copy.getWidth(), copy.getHeight()), 3, 2498570);

        // The byte count is width times height times four, one four-byte group per pixel with no
        // row padding counted; a 10 by 2 image gives 80 bytes.
        int scanSize = bitmapData.getWidth() * bitmapData.getHeight() * 4;

        byte[] pixels = new byte[scanSize];

        NativeMemory.readBytes(bitmapData.getData(), pixels, 0, scanSize);
        // Every pixel's alpha byte at offset+3 is overwritten with 0 for the matching colour and
        // 0xFF for every other pixel, so any earlier partial transparency is lost.
        for (int offset = 0; offset < scanSize; offset += 4)
        {
            byte r = pixels[offset];
            byte g = pixels[offset + 1];
            byte b = pixels[offset + 2];

            switch (color)
            {
                case 0x8800C6:
                {
                    // Java bytes are signed, so each channel is masked with 0xFF before comparing;
                    // without the mask, a full channel would read as -1 and never equal 0xFF.
                    if ((r & 0xFF) == 0xFF && (g & 0xFF) == 0xFF && (b & 0xFF) == 0xFF)
                        pixels[offset + 3] = 0;
                    else
                        pixels[offset + 3] = (byte) 0xFF;
                } break;
                case 0xEE0086:
                {
                    if ((r & 0xFF) == 0x00 && (g & 0xFF) == 0x00 && (b & 0xFF) == 0x00)
                        pixels[offset + 3] = 0;
                    else
                        pixels[offset + 3] = (byte) 0xFF;
                } break;
            }
        }
        // The edited bytes are written back into the locked memory before the lock is released;
        // otherwise the changes would remain only in the Java array.
        NativeMemory.writeBytes(pixels, 0, bitmapData.getData(), scanSize);

        copy.setRegionLock(bitmapData);

        return copy;
    }

    /**
     * Draws the image at the origin onto a new bitmap of the same size with the requested pixel
     * format, and disposes the drawing context even if drawing fails.
     */
    private static Bitmap2 copyBitmap(Bitmap2 image, int pixelFormat)
    {
        Bitmap2 bmp = new Bitmap2(image.getWidth(), image.getHeight(), pixelFormat);
        GraphicsContext g = GraphicsContext.create(bmp);
        try
        {
            g.drawShape(image, new IntPoint(0, 0));
        }
        finally
        {
            g.dispose();
        }
        return bmp;
    }

    /**
     * Renders only the clip shape's geometry (applyStyle false, setClip true) into defsBuffer,
     * indented one and two levels below the caller's level. The shape's children are not written,
     * because setClip turns off nesting in renderShape.
     */
    private void renderClipPath(int level, Page2 document, StyledPath shape)
    {
        clipPathCounter++;

        // The counter is bumped before use, so clip-path ids start at clip1 in each document. Callers
        // read clipPathCounter right after this call to reference the definition just written.
        defsBuffer = StringFormatter.concat(defsBuffer, StringFormatter.format("{0}<clipPath  id=\"clip{1}\">\n", indent(level + 1), clipPathCounter));
        defsBuffer = StringFormatter.concat(defsBuffer, renderShape(document, shape, false, level + 2, true, null));
        defsBuffer = StringFormatter.concat(defsBuffer, StringFormatter.format("{0}</clipPath>\n", indent(level + 1)));
   }

    private String renderContainer(Page2 document, DrawingContainer container, int level, boolean useFont, CssWriter css, Matrix2 startTransform)
    {
        // Empty containers produce nothing, not even a clip definition.
        if (container.getElementCount() == 0)
            return StringFormatter.EMPTY;

        // The clip definition is written before the group opens, so the counter read a few lines
        // below matches it.
        if(container.getClipPath() != null)
            renderClipPath(level, document,  container.getClipPath());

        SvgWriter writer = new SvgWriter();
        writer.newLine().indent(level).startGroup();

        // A start transform from renderDocument replaces the container's own transform rather than
        // combining with it; it is already a scaled copy of that transform.
        if (startTransform != null)
        {
            writer.writeTransform(startTransform);
        }
        else if (container.getTransform() != null)
        {
            writer.writeTransform(container.getTransform());
        }

        if(container.getClipPath() != null)
            writer.writeRaw(StringFormatter.format(" clip-path=\"url(#clip{0})\" ", clipPathCounter));

        writer.closeOpenTag();

        int c = container.getElementCount();

        for (int i = 0; i < c; i++)
        {
            Element2 element = container.getElement(i);

            if(element instanceof BezierData)
                writer.writeRaw(renderPath(i, (BezierData)element, level + 1));
            if(element instanceof StyledPath)
                writer.writeRaw(renderShape(document, (StyledPath)element, true,level + 1, false, css));
            if(element instanceof PolyLineSegment)
                writer.writeRaw(renderPolyline((PolyLineSegment)element, level + 1));
            if(element instanceof TextRun)
            {
                TextRun text = (TextRun)element;
                // With useFont, the text is turned into outline shapes through
                // StyledPath.fromText, and only the StyledPath children of the result are written;
                // other children are skipped.
                if (useFont)
                {
                    StyledPath path = StyledPath.fromText(text.getText(), text.getFont(), text.getTransform(), text.getLayout());
                    int count = path.getElementCount();
                    for (int j = 0; j < count; j++)
                    {
                        Element2 subElement = path.getElement(j);
                        if (TypeHelper.isInstance(subElement, StyledPath.class))
                        {
                            StyledPath sp = (StyledPath)subElement;
                            // The sub-path's transform object is modified in place: it is moved to
                            // the text location and down by the font ascent minus its current
                            // vertical offset. For a location of (10,20), an ascent of 8 and an F
                            // of 3, the translation is (10,25).
                            Matrix2 shading = sp.getTransform();

                            shading.translate(text.getLocation().getX(),
                                    text.getLocation().getY() + text.getFont().getAscent() - sp.getTransform().getF(), 1);
                            writer.writeRaw(renderShape(document, sp, true, level + 1, false, css));
                        }
                    }
                }
                else
                {
                    writer.writeRaw(renderText(text, level + 1, imageStore, css));
                }
            }
            // Nested containers get a null start transform, so they are written with only their
            // own transform, and they inherit useFont and the same CssWriter.
            if(element instanceof DrawingContainer)
                writer.writeRaw(renderContainer(document, (DrawingContainer) container.getElement(i), level + 1, useFont, css, null));
            if(element instanceof Raster2)
                writer.writeRaw(renderImage((Raster2) element, level + 1));
        }

        // Closes the group opened above, at the same indent level.
        writer.newLine().indent(level).endElement();

        return writer.getContent();
    }

    /**
     * Writes one Bezier segment as its own path with a fixed black one-unit stroke and no fill
     * settings; the index tells pathData whether it is the first segment.
     */
    private static String renderPath(int index, BezierData path, int level)
    {
        TextBuilder2 target = new TextBuilder2(StringFormatter.format("\n{0}<path d=\"", indent(level)));
        target.append(StringFormatter.concat(new String[] {pathData(index, path), "\""}));
        target.append(" stroke=\"black\" stroke-width=\"1\"");
        target.append(" />\n");
        return target.toString();
    }

    /**
     * Returns the value unchanged; used where y coordinates are written.
     */
    private static float identity(float value)
    {
        return value;
    }

    /**
     * The last curveTo argument is true for any index other than 0, telling SvgWriter whether this
     * segment is the first of its sequence.
     */
    private static String pathData(int index, BezierData path)
    {
        SvgWriter writer = new SvgWriter();
        CubicCurve curve = path.getCurve();
        writer.curveTo(curve.getPoint1(), curve.getPoint2(),
                curve.getPoint3(), curve.getPoint4(), index != 0);

        return writer.getContent();
    }

    /**
     * Produces the complete d attribute, including the leading space and both quotes. Segments
     * inside a PathFigure are indexed from 0 within that figure, so each figure starts its own
     * sequence, and a closed figure ends with z. Segments placed directly in the shape use their
     * index in the shape instead.
     */
    private static String buildPathData(StyledPath shape)
    {
        TextBuilder2 target = new TextBuilder2(StringFormatter.EMPTY);
        target.append(" d=\"");

        int c = shape.getElementCount();
        for(int i = 0;i<c;i++)
        {
            Element2 v = shape.getElement(i);

            if(TypeHelper.isInstance(v, PathFigure.class))
            {
                PathFigure figure = (PathFigure)v;

                int pieceCount = figure.getElementCount();
                for(int j = 0;j<pieceCount;j++)
                {
                    if(TypeHelper.isInstance(figure.getElement(j), BezierData.class))
                        target.append(pathData(j, (BezierData)figure.getElement(j)));

                    if(TypeHelper.isInstance(figure.getElement(j), PolyLineSegment.class))
                        target.append(polylinePath(j, (PolyLineSegment)figure.getElement(j)));
                }

                if(((PathFigure) v).getClosed())
                    target.append("z");
            }
            else
            {
                if(TypeHelper.isInstance(v, BezierData.class))
                    target.append(pathData(i, (BezierData)v));

                if(TypeHelper.isInstance(v, PolyLineSegment.class))
                    target.append(polylinePath(i, (PolyLineSegment)v));
            }

        }

        target.append("\"");

        return target.toString();
    }

    /**
     * Returns true when any direct child needs its own SVG element (shape, container, image or
     * text), which makes renderShape wrap the path in a group; only direct children are checked.
     */
    private static boolean hasNestedElements(StyledPath shape)
    {
        int c = shape.getElementCount();

        for(int i = 0; i<c; i++)
        {
            Element2 e = shape.getElement(i);
            if (e instanceof StyledPath || e instanceof DrawingContainer || e instanceof Raster2 || e instanceof TextRun)
                return true;
        }
        return false;
    }

    /**
     * Writes the six matrix entries a to f in SVG matrix order, with a leading and a trailing
     * space. A null matrix gives an empty string, so callers can append the result
     * unconditionally.
     */
    private static String transformAttribute(Matrix2 matrix)
    {
        if(matrix == null)
            return StringFormatter.EMPTY;

        return StringFormatter.format(" transform=\"matrix({0:G} {1:G} {2:G} {3:G} {4:G} {5:G})\" ",
                matrix.getA(), matrix.getB(),
                matrix.getC(), matrix.getD(),
                matrix.getE(), matrix.getF());
    }

    /**
     * The cast expects a Brush3 brush, which fillAttribute checks before calling. Only red, green
     * and blue are written; alpha is handled separately as fill opacity.
     */
    private static String fillColor(StyledPath shape)
    {
        TextBuilder2 target = new TextBuilder2(StringFormatter.EMPTY);

        Color2 c = ((Brush3)shape.getBrush()).getColor();

        target.append(StringFormatter.format(" fill=\"#{0}{1}{2}\"", HexFormatter.toHex(c.getRed()), HexFormatter.toHex(c.getGreen()), HexFormatter.toHex(c.getBlue())));
        // Fill mode 0 maps to evenodd and 1 to nonzero; any other value writes no fill-rule and
        // leaves the SVG default.
        switch(shape.getFillMode())
        {
            case 0:
                target.append(" fill-rule=\"evenodd\"");
                break;
            case 1:
                target.append(" fill-rule=\"nonzero\"");
                break;
        }
        return target.toString();
    }

    private String linearGradient(StyledPath shape)
    {
        TextBuilder2 target = new TextBuilder2(StringFormatter.EMPTY);

        LineStyle style = TypeHelper.tryCast(shape.getBrush(), LineStyle.class);
        if(style == null)
            return StringFormatter.EMPTY;

        // The id is the current defsBuffer length plus one. Every definition appended afterwards
        // lengthens the buffer, so gradients and patterns written in one document get different
        // ids.
        String id = IntParser.toIdString(defsBuffer.length() + 1);

        String gradientBuffer = StringFormatter.concat(new String[] {indent(1), "<linearGradient"});
        if(style.getTransform() != null)
            gradientBuffer = StringFormatter.concat(gradientBuffer, transformAttribute(style.getTransform()).replace(" t", " gradientT"));

        // Endpoints come from the start and end brushes when both are non-empty, otherwise from
        // the rectangle's top-left to bottom-right corner. A rectangle at (0,0) sized 100 by 50
        // gives x1=0, y1=0, x2=100, y2=50.
        if (!style.getStartBrush().isEmpty() && !style .getEndBrush().isEmpty())
        {
            gradientBuffer = StringFormatter.concat(gradientBuffer, StringFormatter.format(" id=\"{0}\" x1=\"{1:G}\" y1=\"{2:G}\" x2=\"{3:G}\" y2=\"{4:G}\">",
                    id, style.getStartBrush().getX(), style.getStartBrush().getY(), style.getEndBrush().getX(), style.getEndBrush().getY()));
        }
        else
        {
            gradientBuffer = StringFormatter.concat(gradientBuffer, StringFormatter.format(" id=\"{0}\" x1=\"{1:G}\" y1=\"{2:G}\" x2=\"{3:G}\" y2=\"{4:G}\">",
                    id, style.getRectangle().getX(), style.getRectangle().getY(), style.getRectangle().getRight(), style.getRectangle().getBottom()));
        }

        // Exactly two stops are written, the start cap colour at 0% and the end cap colour at
        // 100%, with no opacity.
        gradientBuffer = StringFormatter.concat(gradientBuffer, StringFormatter.format("\n{0}<stop stop-color=\"{1}\" offset=\"0%\"/>", indent(2), colorHex(style.getStartCap())));
        gradientBuffer = StringFormatter.concat(gradientBuffer, StringFormatter.format("\n{0}<stop stop-color=\"{1}\" offset=\"100%\"/>", indent(2), colorHex(style.getEndCap())));

        gradientBuffer = StringFormatter.concat(gradientBuffer, StringFormatter.format("\n{0}</linearGradient>", indent(1)));
        defsBuffer = StringFormatter.concat(defsBuffer, StringFormatter.concat(new String[] {gradientBuffer, "\n"}));

        target.append(StringFormatter.format(" fill=\"url(#{0})\"", id));
        return target.toString();
    }

    /**
     * Handles image brushes: the image data becomes a pattern tile whose size equals the image's
     * width and height, laid out in user space units starting at 0,0.
     */
    private String patternFill(StyledPath shape)
    {
        TextBuilder2 target = new TextBuilder2(StringFormatter.EMPTY);

        Font2 style = TypeHelper.tryCast(shape.getBrush(), Font2.class);
        if(style == null)
            return StringFormatter.EMPTY;

        // The frame is read only to learn the tile size; the raw image data is what gets stored or
        // inlined.
        ImageFrame imageFrame = ImageDataUtils.toImageFrame(style.getImageData());
        RectangleF2 bounds = new RectangleF2(0f, 0f, imageFrame.getWidth(), imageFrame.getHeight());

        String id = IntParser.toIdString(defsBuffer.length() + 1);

        TextBuilder2 buffer = new TextBuilder2();
        buffer.append(indent(1)).append("<pattern");
        if(style.getTransform() != null)
            buffer.appendFormat(" patternTransform=\"matrix({0:G} {1:G} {2:G} {3:G} {4:G} {5:G})\" ",
                    style.getTransform().getA(),
                    style.getTransform().getB(),
                    style.getTransform().getC(),
                    style.getTransform().getD(),
                    style.getTransform().getE(),
                    style.getTransform().getF()
            );
        buffer.appendFormat(
                " id=\"{0}\" x=\"0\" y=\"0\" width=\"{1:G}\" height=\"{2:G}\" patternUnits=\"userSpaceOnUse\">",
                id, bounds.getWidth(), bounds.getHeight());

        buffer.appendFormat("\n{0}<image ", indent(2));
        buffer.append(" x=\"0\" y=\"0\"");
        buffer.append(StringFormatter.format(" width=\"{0:G}\" height=\"{1:G}\"", bounds.getWidth(), bounds.getHeight()));

        boolean[] inlined = new boolean[] {true};
        String imageHref = null;
        if (imageStore != null)
        {
            // Shares imageCounter with renderImage, so pattern images and plain images get
            // distinct names; the inlined flag works the same way as there.
            imageHref = imageStore.store(style .getImageData(), 1, StringFormatter.concat(new String[] {"svg_img", IntParser.toIdString(++imageCounter), ".png"}), inlined);

            if (inlined[0])
            {
                buffer.append(" xlink:href=\"data:image/");
                buffer.append("png");
                buffer.append(";base64,");
                buffer.append(StringFormatter.concat(new String[] {Convert2.toBase64(style.getImageData()), "\""}));
            }
            else
            {
                buffer.append(" xlink:href=").append("\"").append(imageHref).append("\"");
            }
        }
        else
        {
            buffer.append(" xlink:href=\"data:image/");
            buffer.append("png");
            buffer.append(";base64,");
            buffer.append(StringFormatter.concat(new String[] {Convert2.toBase64(style.getImageData()), "\""}));
        }

        buffer.append("/>");
        buffer.appendFormat("\n{0}</pattern>", indent(1)).append("\n");

        defsBuffer = StringFormatter.concat(defsBuffer, buffer.toString());

        target.appendFormat(" fill=\"url(#{0})\"", id);
        return target.toString();
    }

    /**
     * Builds a radial gradient plus a mask. The mask is a white copy of the brush's own path, so
     * the gradient fill shows only where that path lies.
     */
    private String radialGradient(StyledPath shape)
    {
        TextBuilder2 target = new TextBuilder2(StringFormatter.EMPTY);

        TextSignatureData style = TypeHelper.tryCast(shape.getBrush(), TextSignatureData.class);
        if(style == null)
            return StringFormatter.EMPTY;

        FloatPoint centerPoint = new FloatPoint(0f, 0f);
        FloatPoint pointOnCurve = new FloatPoint(0f, 0f);

        FloatPoint[] pc = new FloatPoint[]{centerPoint};
        FloatPoint[] poc = new FloatPoint[]{pointOnCurve};
        // prepare writes its results into the one-element arrays, which are then copied back into
        // the two points; the identity matrix is passed as the transform.
        style.getPath().prepare(pc, poc, new Matrix2());

        pc[0].copyTo(centerPoint);
        poc[0].copyTo(pointOnCurve);

        String id = IntParser.toIdString(defsBuffer.length() + 1);

        // r is the distance from the centre to the point on the curve, and gr is the horizontal
        // gap between that point and the focus point as a percentage of r. For a centre of (0,0),
        // a point of (50,40) and a focus point of (25,20), r is about 64.03 and gr about 39.04.
        float r = MathUtils.hypot(pointOnCurve.getX() - centerPoint.getX(), pointOnCurve.getY() - centerPoint.getY());

        float gr = ((pointOnCurve.getX() - style.getFocusPoint().getX()) / r) * 100 ;
        // These are percentages relative to the point on the curve; a coordinate of 0 or below
        // gives 0 to avoid dividing by it. With the point at (50,40) and a focus point of (25,20),
        // cx and cy are both 50.
        float cx =  (pointOnCurve.getX() > 0 ? (style.getFocusPoint().getX() / pointOnCurve.getX()) : 0) * 100;

        float cy =  (pointOnCurve.getY() > 0 ? (style.getFocusPoint().getY() / pointOnCurve.getY()) : 0) * 100;
        float fx = (pointOnCurve.getX() > 0 ? (style.getRadiusPoint().getX() / pointOnCurve.getX()) : 0) * 100;

        float fy = (pointOnCurve.getY() > 0 ? (style.getRadiusPoint().getY() / pointOnCurve.getY()) : 0) * 100;

        String gradientBuffer = StringFormatter.format("{0}<radialGradient cx=\"{1}%\" cy=\"{2}%\" r=\"{3:G}%\"",
                indent(1), cx, cy, gr);

        // fx and fy are written only when non-zero; otherwise SVG's default focal point applies.
        if (fx != 0)
        {
            gradientBuffer = StringFormatter.concat(gradientBuffer, StringFormatter.format(" fx=\"{0}%\"", fx));
        }

        if (fy != 0)
        {
            gradientBuffer = StringFormatter.concat(gradientBuffer, StringFormatter.format(" fy=\"{0}%\"", fy));
        }

        gradientBuffer = StringFormatter.concat(gradientBuffer, StringFormatter.format(" gradientUnits=\"objectBoundingBox\"", new Object[0]));
        gradientBuffer = StringFormatter.concat(gradientBuffer, StringFormatter.format(" id=\"{0}\"", id));
        gradientBuffer = StringFormatter.concat(gradientBuffer, ">");

        SignatureElement[] stopElements = style.getStopElements();

        if (stopElements != null)
        {
            // Colours and opacities are taken in reverse order while offsets keep forward order.
            // With three stops, the first written stop uses the position of stop 0 with the colour
            // of stop 2.
            for (int i = 0; i < stopElements.length; i++)
            {
                SignatureElement x = stopElements[stopElements.length - i - 1];
                SignatureElement y = stopElements[i];

                // Alpha 0 maps to 0 and alpha 255 gives 1.
                float opacity = x.getColor().getAlpha() > 0 ? x.getColor().getAlpha() / 255.0F : 0;
                gradientBuffer = StringFormatter.concat(gradientBuffer, StringFormatter.format("\n{0}<stop offset=\"{1:G}%\" stop-color=\"{2}\" stop-opacity=\"{3}\"/>",
                        indent(2), y.getPosition() * 100, colorHex(x.getColor()), opacity));
            }
        }

        gradientBuffer = StringFormatter.concat(gradientBuffer, StringFormatter.format("\n{0}</radialGradient>", indent(1)));

        defsBuffer = StringFormatter.concat(defsBuffer, StringFormatter.concat(new String[] {gradientBuffer, "\n"}));

        // Computed after the gradient was appended, so the mask id differs from the gradient id.
        String maskId = IntParser.toIdString(defsBuffer.length() + 1);

        String maskBuffer = StringFormatter.format("<mask id=\"{0}\">", maskId);

        // The mask path carries the brush transform and the d attribute of the brush path;
        // transformAttribute gives an empty string for a null transform.
        String transformData = transformAttribute(style.getTransform());
        String pathData = buildPathData(style.getPath());
        maskBuffer = StringFormatter.concat(maskBuffer, StringFormatter.format("\n<path {0} {1} fill=\"white\"/>", transformData, pathData));

        maskBuffer = StringFormatter.concat(maskBuffer, "\n</mask>");

        defsBuffer = StringFormatter.concat(defsBuffer, StringFormatter.concat(new String[] {maskBuffer, "\n"}));

        target.append(StringFormatter.format(" mask=\"url(#{0})\" fill=\"url(#{1})\" ", maskId, id));
        return target.toString();
    }

    /**
     * Returns the fill attributes and reports the fill opacity through the one-element array,
     * which starts at 1.0. Solid brushes give a colour; LineStyle, Font2 and TextSignatureData
     * brushes give a linear gradient, pattern or radial gradient fill; a null or any other brush
     * gives fill none.
     */
    private String fillAttribute(StyledPath shape, float[] opacity)
    {
        TextBuilder2 target = new TextBuilder2(StringFormatter.EMPTY);
        opacity[0] = 1.0f;
        String fillNone = " fill=\"none\"";
        if (shape.getBrush() == null)
            target.append(fillNone);
        else if (TypeHelper.isInstance(shape.getBrush(), Brush3.class))
        {
            // Alpha is turned into an opacity by dividing by 255, so an alpha of 51 gives 0.2.
            int fillOpacity = ((Brush3) shape.getBrush()).getColor().getAlpha();
            if (fillOpacity != 1)
                opacity[0] = fillOpacity / 255.0f;

            target.append(fillColor(shape));
        }
        else if(TypeHelper.isInstance(shape.getBrush(), LineStyle.class))
        {
            target.append(linearGradient(shape));
        }
        else if(TypeHelper.isInstance(shape.getBrush(), Font2.class))
        {
            target.append(patternFill(shape));
        }
        else if(TypeHelper.isInstance(shape.getBrush(), TextSignatureData.class))
        {
            target.append(radialGradient(shape));
        }
        else
        {
            target.append(fillNone);
        }

        return target.toString();
    }

    /**
     * Writes the stroke colour, width, line cap and dash array, and reports stroke opacity through
     * the array. Only a pen whose brush is a Brush3 with a colour is stroked; otherwise stroke
     * none is written and the opacity stays 1.0.
     */
    private static String strokeAttribute(StyledPath shape, float[] opacity)
    {
        TextBuilder2 target = new TextBuilder2(StringFormatter.EMPTY);

        opacity[0] = 1.0f;
        Pen2 pen = shape.getPen();
        if(pen == null || pen.getBrush() == null || !TypeHelper.isInstance(pen.getBrush(), Brush3.class) || ((Brush3)pen.getBrush()).getColor() == null)
            target.append(" stroke=\"none\"");
        else
        {
            Color2 c = ((Brush3)pen.getBrush()).getColor();

            target.append(StringFormatter.concat(new String[] {" stroke=\"#", HexFormatter.toHex(c.getRed()),HexFormatter.toHex(c.getGreen()), HexFormatter.toHex(c.getBlue()), "\""}));

            float penWidth = pen.getWidth();
            // When the pen gives a width in units, that value is divided by the pixel equivalent
            // of the accumulated scale of the shape and all its containers. A scale of 0 keeps the
            // plain width.
            if(pen.getWidthUnits() > 0)
            {
                float scale = scaleFactor(collectTransform(shape));
                if(scale > 0)
                {
                    float pixelsPerUnit = (float)UnitConverter.pointsToPixels(scale);
                    penWidth = pen.getWidthUnits() / pixelsPerUnit;
                }
            }

            target.append(StringFormatter.format(" stroke-width=\"{0}\"", penWidth));
            if (c.getAlpha() != 1)
            {
                opacity[0] = c.getAlpha() / 255.0f;
            }

            // Cap 1 writes square and cap 2 writes round; every other value writes nothing,
            // leaving the SVG default cap.
            switch(pen.getLineCap())
            {
                case 1:
                    target.append(" stroke-linecap=\"square\"");
                    break;
                case 2:
                    target.append(" stroke-linecap=\"round\"");
                    break;
                default:
                    break;
            }

            // Dash entries are multiplied by the pen's plain width, not by the adjusted width
            // above. With dashes 3 and 1 and a width of 2, the written values are 6 and 2.
            float[] dp = pen.getDashPattern();
            if(dp.length > 0)
            {
                target.append(" stroke-dasharray=\"");
                float pw = pen.getWidth();
                    for(int j = 0;j<dp.length;j++)
                    {
                        if(j > 0)
                            target.append(",");
                        target.append(Convert2.toFloatString(dp[j] * pw));
                    }
                target.append("\"");
            }
        }

        return target.toString();
    }

    /**
     * Pushes the shape's own transform first, then each ancestor container's transform walking up
     * to the root, so popping handles the outermost container first and the shape's transform
     * last. Missing transforms are skipped, and an identity matrix is returned when there are
     * none.
     */
    private static Matrix2 collectTransform(StyledPath shape)
    {
        MatrixStack stack = new MatrixStack();

        Matrix2 st = shape.getTransform();
        if(st != null)
            stack.push(st);

        Element2 parent = shape.getParent();
        while(parent != null)
        {
            DrawingContainer candidate = TypeHelper.tryCast(parent, DrawingContainer.class);
            if(candidate != null)
            {
                if(candidate.getTransform() != null)
                    stack.push(candidate.getTransform());
            }
            parent = parent.getParent();
        }

        Matrix2 result = new Matrix2();
        while(stack.size() > 0)
        {
            result.appendTransform((Matrix2) stack.pop(), 0);
        }
        return result;
    }

    /**
     * Combines the a and d entries as the square root of a squared plus d squared; a=3 and d=4
     * give 5, and the identity matrix gives about 1.414.
     */
    private static float scaleFactor(Matrix2 matrix)
    {
        // extract rescaling effect from the matrix
        return (float)MathUtils.sqrt(matrix.getA() * matrix.getA() + matrix.getD() * matrix.getD());
    }

    /**
     * Equal opacities other than 1.0 collapse into one opacity attribute, so 0.5 and 0.5 give
     * opacity 0.5. Otherwise each side is written only when it differs from 1.0, so 1.0 and 0.5
     * give only fill-opacity.
     */
    private static String opacityAttributes(float strokeOpacity, float fillOpacity)
    {
        TextBuilder2 target = new TextBuilder2(StringFormatter.EMPTY);

        if(strokeOpacity == fillOpacity && fillOpacity != 1.0f)
            target.append(StringFormatter.format(" opacity=\"{0:G}\"", fillOpacity));
        else
        {
            if (strokeOpacity != 1.0f)
                target.append(StringFormatter.format(" stroke-opacity=\"{0:G}\"", strokeOpacity));
            if (fillOpacity != 1.0f)
                target.append(StringFormatter.format(" fill-opacity=\"{0:G}\"", fillOpacity));
        }

        return target.toString();
    }

    /**
     * Writes a shape as a path, wrapped in a group when it has nested children. applyStyle false
     * writes geometry only. setClip marks clip-path content, adds clip-rule evenodd and disables
     * the group wrapping. css is used only for nested children, so clip rendering can pass null.
     */
    private String renderShape(Page2 document, StyledPath shape, boolean applyStyle, int level, boolean setClip, CssWriter css)
    {
        boolean nested = (!setClip) && hasNestedElements(shape);

        TextBuilder2 target = new TextBuilder2(StringFormatter.EMPTY);
        if (nested)
        {
            // Post-increment: the group uses the caller's indent, while the path and children go
            // one level deeper. The closing tag below uses level - 1 to return to the group's
            // indent.
            target.append(StringFormatter.format("\n{0}<g", indent(level++)));
            // When grouped, the shape's transform goes on the group so the children inherit it;
            // otherwise it goes directly on the path below.
            if (shape.getTransform() != null)
                target.append(transformAttribute(shape.getTransform()));
            target.append(" >");
        }

        target.append(StringFormatter.format("\n{0}<path", indent(level)));

        if (setClip)
            target.append(" clip-rule=\"evenodd\"");

        if (!nested)
            if (shape.getTransform() != null)
                target.append(transformAttribute(shape.getTransform()));

        if(shape.getClipPath() != null)
        {
            // The shape's own clip path is written into defs first, so that clipPathCounter names
            // it in the reference.
            renderClipPath(level, document, shape.getClipPath());
            target.append(StringFormatter.format(" clip-path=\"url(#clip{0})\" ", clipPathCounter));
        }

        target.append(buildPathData(shape));

        if (applyStyle)
        {
            // The arrays act as out parameters for the opacity each helper computes;
            // opacityAttributes then merges the two values.
            float strokeOpacity = 0;
            float fillOpacity = 0;
            float[] so = new float[] {strokeOpacity};
            target.append(strokeAttribute(shape, so));
            strokeOpacity = so[0];
            float[] fo = new float[] {fillOpacity};
            target.append(fillAttribute(shape, fo));
            fillOpacity = fo[0];
            target.append(opacityAttributes(strokeOpacity, fillOpacity));
        }

        target.append(" />");

        if (nested)
        {
            int c = shape.getElementCount();
            for (int i = 0; i < c; i++)
            {
                Element2 element = shape.getElement(i);
                if(TypeHelper.isInstance(element, DrawingContainer.class))
                    target.append(renderContainer(document,(DrawingContainer) element, level + 1, false, css, null));
                else  if (TypeHelper.isInstance(element, StyledPath.class))
                    target.append(renderShape(document,(StyledPath) element, applyStyle, level + 1, false, css));
                else if(TypeHelper.isInstance(element, Raster2.class))
                    target.append(renderImage(TypeHelper.tryCast(element, Raster2.class), level + 1));
                else if(element instanceof TextRun)
                    target.append(renderText((TextRun) element, level + 1, imageStore, css));
            }
            target.append(StringFormatter.format("\n{0}</g>", indent(level - 1)));
        }

        return target.toString();
    }

    /**
     * Writes each point as x, then y, each followed by a comma, so two points give four values and
     * four commas, including a trailing one.
     */
    private static String polylinePoints(PolyLineSegment polyLine)
    {
        TextBuilder2 target = new TextBuilder2(StringFormatter.EMPTY);

        List<FloatPoint> points = polyLine.getPoints();
        int c = points.size();

        for (int i = 0; i < c; i++)
        {
            FloatPoint p = points.get_Item(i);
            target.append(StringFormatter.format("{0:G},{1:G},", p.getX(), identity(p.getY())));
        }

        return target.toString();
    }

    /**
     * Writes a polyline element with a fixed black one-unit stroke.
     */
    private static String renderPolyline(PolyLineSegment element, int level)
    {
        String result = StringFormatter.format("\n{0}<polyline points=\"{1}", indent(level), polylinePoints(element));
        result = StringFormatter.concat(result, "\"");

        result = StringFormatter.concat(result, " stroke=\"black\" stroke-width=\"1\"");
        result = StringFormatter.concat(result, " />\n");

        return result;
    }

    /**
     * Builds "#" followed by the hex forms of red, green and blue; alpha is not included.
     */
    private static String colorHex(Color2 color)
    {
        return StringFormatter.concat(StringFormatter.concat(StringFormatter.concat("#", HexFormatter.toHex(color.getRed())),
                HexFormatter.toHex(color.getGreen())), HexFormatter.toHex(color.getBlue()));
    }

    /**
     * Writes one text element with position, optional transform, decoration, a style attribute
     * (fill, font family, italic, bold) and font-size, followed by the escaped, sanitized text.
     * When an image store is present and the CssWriter has no face for the family yet, the font is
     * also handed to the store and may be registered as a font face.
     */
    private static String renderText(TextRun element, int level, ImageStore imageStore, CssWriter css)
    {
        String actualText = sanitizeText(element.getText());

        SvgWriter writer = new SvgWriter();
        writer.newLine().indent(level).startText();

        if(element.getShading() != null)
            writer.writeTransform(element.getShading());

        writer.writeAttribute("x", element.getLocation().getX()).writeAttribute("y", identity(element.getLocation().getY()));

        TextFont textFont = element.getFont();
        // bit 8: strikeout, bit 4: underline
        int flags = textFont.getStyle() & 0xc;
        if (flags != 0)
        {
            // With both flags set the value is "line-through underline"; underline alone gives
            // "underline".
            String textDecorationValue = "";
           if ((flags & 8) != 0)
               textDecorationValue = "line-through";
           if ((flags & 4) != 0)
               textDecorationValue += (textDecorationValue.isEmpty() == false) ? " underline" : "underline";
           writer.writeAttribute("text-decoration", textDecorationValue);
        }

        SvgStyleWriter styleWriter = writer.startStyle();
        styleWriter.fill(element.getOrigin());
        styleWriter.fontFamily(textFont.getFamilyName());

        // Fonts are considered for storage only when a store exists and this family has no face
        // yet in the document's CSS.
        if(imageStore!=null && !css.hasFontFamily(textFont.getFamilyName()))
        {
            FontStoringArgs args = new FontStoringArgs();
            args.setFontName(textFont.getFont().getFontName());
            args.setSourceFontStream(textFont.getFont().getFontData().getStream());
            try
            {
                // The store chooses how the font is kept by setting the store type on args. Type 2
                // embeds the font as a base64 data URI in the CSS, type 1 links to an external
                // file URI, and any other value adds no font face.
                imageStore.storeFont(args);
                if (args.getFontStoreType() == 2)
                {
                    String fileName = PathNames.toFontFileName(textFont.getFont().getFontName());

                    String extension;
                    // The format lookup is done on the font's file name; index 1 selects woff, and
                    // anything else selects truetype.
                    if (SvgRenderer.webFontFormats.indexOf(fileName) == 1) // WOFF
                        extension = "woff";
                    else
                        extension = "truetype";

                    // The prefix becomes data:application/ plus the chosen format, followed by the
                    // UTF-8 charset and base64 markers; the base64 text read from the font stream
                    // is appended to it.
                    String prefix = StringFormatter.concat(new String[] {"data:application/", extension, ";charset=utf-8;base64,"});
                    String fontBase64 = css.readBase64(args.getSourceFontStream());

                    css.addFontFace(textFont.getFamilyName(), StringFormatter.concat(prefix, fontBase64));
                }
                else if (args.getFontStoreType() == 1)
                {
                    // Type 1 requires a non-blank URI. An empty or whitespace-only value throws,
                    // and the finally block still disposes the source stream.
                    if (StringFormatter.isNullOrEmpty(StringFormatter.trim(args.getFontFileUri())))
                    {
                        throw new ArgumentException("FontFileUri is not valid argument");
                    }

                    // The font bytes are copied only when the store provided a destination stream,
                    // and that stream is disposed afterwards only if the store asked for it.
                    Stream output = args.getDestFontStream();
                    if (output != null)
                    {
                        try
                        {
                            copyStream(args.getSourceFontStream(), output);
                        }
                        finally
                        {
                            if (args.getDisposeStream())
                                output.dispose();
                        }
                    }

                    // The font face points at the store's URI instead of embedding the bytes.
                    css.addFontFace(textFont.getFamilyName(), args.getFontFileUri());
                }
            }
            finally
            {
                // The source stream is always disposed and cleared here, whatever the store type
                // or outcome.
                args.getSourceFontStream().dispose();
                args.setSourceFontStream((Stream) null);
            }
        }

        if (textFont.isItalic())
            styleWriter.fontStyle("italic");
        if (textFont.isBold())
            styleWriter.fontWeight("bold");

        // Closes the style attribute, adds font-size, ends the start tag, writes the escaped text
        // on its own line and closes the element at the text's indent level.
        styleWriter.close().writeAttribute("font-size", textFont.getSize()).closeOpenTag().newLine().writeEscaped(actualText).newLine().indent(level).endElement();

        return writer.getContent();
    }

    /**
     * Only the first point of the segment with index 0 starts with a move. Every other point,
     * including the first point of later segments, is written as a line from the current point, so
     * consecutive segments join up.
     */
    private static String polylinePath(int index, PolyLineSegment element)
    {
        SvgWriter target = new SvgWriter();
        List<FloatPoint> points = element.getPoints();
        int c = points.size();

        for (int i = 0; i < c; i++)
        {
            final FloatPoint point = points.get_Item(i);
            if (index == 0 && i == 0)
            {
                target.moveTo(point);
            }
            else
            {
                target.lineTo(point);
            }
        }
        return target.getContent();
    }

    /**
     * Copies in 32 KB chunks until read returns 0 or less, then flushes the output once; neither
     * stream is closed here.
     */
    private static void copyStream(Stream input, Stream output)
    {
        byte[] buffer = new byte[32768];
        int bytesRead;
        while ((bytesRead = input.read(buffer, 0, buffer.length)) > 0)
        {
            output.write(buffer, 0, bytesRead);
        }
        output.flush();
    }

    /**
     * Keeps every character whose CharConverter type is not 29 and drops the rest; an empty string
     * gives an empty result.
     */
    private static String sanitizeText(String input)
    {
        String result = StringFormatter.EMPTY;
        int c = input.length();

        for (int i = 0; i < c; i++)
        {
            char ch = input.charAt(i);
            if (CharConverter.getCharType(ch) != 29)
            {
                result = StringFormatter.append(result, ch);
            }
        }

        return result;
    }

    /**
     * Visitor that mirrors the tree vertically before serialization by mapping y to page height
     * minus y. The other visit methods read height, so they depend on visitDocument having run
     * first.
     */
    static class YAxisFlipper extends ElementVisitor
    {
        private float height;

        @Override
        public void visitDocument(Page2 document)
        {
            // Stores the exact page height, not the rounded one, for use by the other visits.
            height = document.getHeight();
        }

        @Override
        public void visitText(TextRun element)
        {
            if (element.getShading() == null)
            {
                // Without a transform, only the location moves: on an 800-high page, a y of 100
                // becomes 700.
                element.setLocation(new FloatPoint(element.getLocation().getX(), height - element.getLocation().getY()));
            }
            else
            {
                // With a transform, two matrices are appended: a pure mirror with order flag 0,
                // and a mirror with a shift by the page height with flag 1.
                element.getShading().appendTransform(new Matrix2(1f, 0f, 0f, -1f, 0f, 0f), 0);
                element.getShading().appendTransform(new Matrix2(1f, 0f, 0f, -1f, 0f, height), 1);
            }
        }

        @Override
        public void visitImage(Raster2 element)
        {
            // Only images with a negative height are flipped, by multiplying the parent
            // container's transform by a vertical mirror. An image without a DrawingContainer
            // parent is left unchanged.
            if (element.getGraphicsState().getHeight() < 0)
            {
                DrawingContainer parent = TypeHelper.tryCast(element.getParent(), DrawingContainer.class);
                if (parent != null)
                {
                    if (parent.getTransform() == null)
                    {
                        parent.setTransform(new Matrix2());
                    }

                    parent.getTransform().multiply(new Matrix2(1f, 0f, 0f, -1f, 0f, 0f));
                }
            }
        }

        @Override
        public void visitPath(StyledPath element)
        {
            // A missing transform is replaced with identity so the flip always has a matrix to
            // extend.
            if (element.getTransform() == null)
                element.setTransform(new Matrix2(1f, 0f, 0f, 1f, 0f, 0f));

            // The appended matrix maps y to height minus y; on a 600-high page, y=100 becomes 500.
            element.getTransform().appendTransform(new Matrix2(1f, 0f, 0f, -1f, 0f, height), 1);
        }

        @Override
        public void visitGroup(DrawingContainer element)
        {
            Matrix2 transform = element.getTransform();
            if (transform == null)
                return;

            // Only a group holding exactly one raster gets extra matrices. The first scales by 1
            // over the raster width and minus 1 over its height and shifts y by 1; the second is
            // the page flip. For a 200 by 100 raster, the point (200,100) maps to (1,0) under the
            // first matrix.
            if (element.getElementCount() == 1 && element
                    .getElement(0) instanceof Raster2)
            {
                Raster2 raster = (Raster2) element.getElement(0);

                SizeF2 size = raster.getGraphicsState();
                transform.appendTransform(new Matrix2(1f / size.getWidth(), 0f, 0f, -1f / size.getHeight(), 0f, 1f), 0);
                transform.appendTransform(new Matrix2(1f, 0f, 0f, -1f, 0f, height), 1);
            }
        }
    }
}
