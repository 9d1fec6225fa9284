/*
 * Turns drawing brushes, pens and clip geometry into PDF content operators and resource objects.
 * Solid colours become RGB stroke or fill operators. Pattern and image brushes are rasterized or
 * encoded into tiling patterns, and linear gradients of type 3 can be rendered to an image for
 * that same route. Gradient brushes of types 3 and 4 become axial or radial shadings driven by
 * stitched interpolation functions. writeBrushFill and writeStrokeStyle dispatch on the brush
 * type. Opacity, blend modes and gradient alpha are stored as ExtGState entries in the
 * PatternMatrix's resource dictionary under generated unique names, and gradient alpha is carried
 * by a grayscale soft-mask form.
 */
package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.PatternCache;
import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ContentStreamBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.content3.PageResources;
import com.belvovio.signature.internal.c.a.pd.internal.content3.PathWriter;
import com.belvovio.signature.internal.c.a.pd.internal.content3.PatternMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.BooleanObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfStream;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.ClipHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.TextureBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.DecoderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.StreamFilter;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.BrushFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.NativeCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ColorStop;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrMatrix;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientStop;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.PatternBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.RadialGradientBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.RasterData;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.ElementNode;
import com.belvovio.signature.internal.foundation.rendering.NodeChecks;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.GeometryPathVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.image2.PdfImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.interop.Marshal;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.commands.ConcatMatrixOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pages.GraphicsStateDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.AxialShading;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.ColorComponents;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.RadialShadingPattern;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.ShadingPattern;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.TilingPattern;
import com.belvovio.signature.internal.c.a.pd.internal.shading5.ShadingOperator;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

class PdfBrushWriter {
    private static int pendingIndex;
    private static Dictionary2<Float, String> fontSizeNames = new Dictionary2<Float, String>();

    /**
     * Emits the clip for a node into the canvas path writer. A graphics state is saved first so
     * that the node transform and clip are scoped to it. Nothing is written unless clipBounds is
     * set or the node has a decoration. The clip geometry itself is emitted by pathWriter, which
     * must write into the same content as this canvas.
     */
    static void writeClipPath(ElementNode node, PatternMatrix writer, ApsPathWriter pathWriter, boolean clipBounds) {
        PathWriter graphics = writer.getCanvas().getPathWriter();
        if (clipBounds || NodeChecks.hasDecoration(node)) {
            PathWriter clip = graphics.saveState();
            // The node transform is concatenated before the clip, so the clip geometry is
            // interpreted in the node's coordinate space.
            if (NodeChecks.hasShading(node)) {
                float[] values = node.getTransform().getElements();
                clip.concatMatrix(values[0], values[1], values[2], values[3], values[4], values[5]);
            }

            if (NodeChecks.hasItems(node)) {
                float[] values = null;
                // The clip's own transform is optional. values stays null when it is absent, which
                // later skips the inverse step.
                if (null != node.getClip().getTransform()) {
                    values = node.getClip().getTransform().getElements();
                    clip = clip.concatMatrix(values[0], values[1], values[2], values[3], values[4], values[5]);
                }

                // The visitor writes the clip path segments, then clip and endPath intersect the
                // clipping region with that path and discard it without painting it.
                node.getClip().accept(pathWriter);
                clip.getClipWriter().clip();
                clip.getClipWriter().endPath();
                if (null != node.getClip().getTransform() && values != null) {
                    // undo the clip transform
                    Matrix2 matrix = new Matrix2(values[0], values[1], values[2], values[3], values[4], values[5]);
                    // The inverse cancels the clip transform on the CTM while the clip region set
                    // above stays in force. For example, a clip scale of 2 is undone by a concat
                    // of 0.5.
                    matrix.invert();
                    values = matrix.getElements();
                    clip.concatMatrix(values[0], values[1], values[2], values[3], values[4], values[5]);
                }

            }
        }

    }

    /**
     * Determines whether provided <see cref="Bitmap" /> has transparent pixels.
     *
     * @param bitmap The bitmap.
     * @return <c>true</c> if the bitmap has transparent pixels; otherwise, <c>false</c>.
     */
    public static boolean hasTransparentPixels(Bitmap2 bitmap) {
        // The whole bitmap is locked in its own pixel format, so the raw bytes can be copied out
        // in one call.
        final BitmapLock lock = bitmap.lockBits(new Rectangle3(0, 0, bitmap.getWidth(), bitmap.getHeight()).toRectangle(),
                3, bitmap.getPixelFormat());
        try {
            // The buffer length is the product of the lock's width and data offset, and the alpha
            // scan below covers exactly that many bytes.
            byte[] pixels = new byte[lock.getWidth() * lock.getDataOffset()];

            Marshal.copyFromPointer(lock.getPixels(), pixels, 0, pixels.length);
            // every fourth byte is the alpha channel
            for (int i = 3; i < pixels.length; i += 4) {
                // The method returns on the first byte below 255, so a fully opaque image is
                // scanned to the end and any partial transparency ends the scan early.
                if (TypeConverter.unboxToInt(Byte.valueOf(pixels[i]), 6) != 255) {
                    return true;
                }
            }

            return false;
        } finally {
            // The lock is released in finally, so the bitmap is unlocked on the early return and
            // on exceptions alike.
            bitmap.hasMoreData(lock);
        }
    }

    /**
     * Builds a tiling pattern whose single tile draws one image: the rasterized pattern of a type
     * 1 brush, or the image of a type 2 brush. Image data comes out either encoded (format 1,
     * registered as an XObject) or as raw pixels (format 0, written as an image with an optional
     * soft mask). Wrap mode 4 enlarges the tile step to the path bounds plus a margin. Any other
     * brush type throws before a pattern is created.
     */
    static TilingPattern createBrushPattern(Brush2 brush, ApsPath path, PatternMatrix writer, DrMatrix matrix) {
        boolean flipped = false;
        // A type 1 brush never changes these, so its raster is always placed as an 8 by 8 tile.
        int width = 8;
        int height = 8;
        RasterData renderResult = null;
        boolean centered = false;
        boolean isMirror = false;
        // 1: encoded image data, 0: raw pixel data
        int format = 1;
        byte[] imageData = null;

        switch (brush.getBrushType()) {
            case 1: {
                // Type 1 is looked up through PatternCache as a PatternBrush. Its rendered raster
                // is taken as raw pixels, and the PageOutput is disposed once the pixels are in
                // hand.
                byte[] patternData = PatternCache.getPattern(TypeConverter.asType(brush, PatternBrush.class));
                PageOutput output = new PageOutput(patternData);
                try {
                    renderResult = output.getRaster(false, false);
                    imageData = renderResult.getPixels();
                    format = 0;
                } finally {
                    if (null != output) {
                        output.dispose();
                    }
                }
                break;
            }

            case 2: {
                ImageElement imageElement = TypeConverter.asType(brush, ImageElement.class);
                // Wrap mode 4 marks the tile as centered, which later widens the pattern step.
                // Every image brush is drawn flipped vertically inside the tile.
                centered = imageElement.getWrapMode() == 4;
                flipped = true;
                PageOutput output = new PageOutput(imageElement.getImageData());
                try {
                    boolean isJpegFormat = ImageFormat2.getJpeg()
                            .equals(output.getImage().getRawFormat());
                    // Wrap modes 1, 2 and 3 need a mirrored copy, built by createFlippedOutput, so
                    // they never take the JPEG shortcut below.
                    switch (imageElement.getWrapMode()) {
                        case 1:
                        case 2:
                        case 3:
                            isMirror = true;
                            break;
                        default:
                            break;
                    }

                    // An unmirrored JPEG is embedded unchanged with its own size. This break
                    // leaves the outer switch, and the finally block still disposes output.
                    if (isJpegFormat && !isMirror) {
                        width = output.getImage().getWidth();
                        height = output.getImage().getHeight();
                        imageData = imageElement.getImageData();
                        break;
                    }

                    PageOutput outputFliped = createFlippedOutput(output, imageElement);
                    try {
                        width = outputFliped.getWidth();
                        height = outputFliped.getHeight();
                        renderResult = outputFliped.getRaster(false, false);
                        // With alpha, the raw pixels are kept along with renderResult, so that the
                        // alpha channel can become a soft mask further down.
                        if (renderResult.hasAlpha()) {
                            renderResult = outputFliped.getRaster(false, false);
                            imageData = renderResult.getPixels();
                            format = 0;
                        } else {
                            // Without alpha, the image is re-encoded as JPEG. If that throws a
                            // RuntimeException, the output's own save format is used instead, and
                            // format stays 1 either way.
                            try {
                                MemoryStream2 stream = new MemoryStream2();
                                try {
                                    outputFliped.getImage().save(stream, ImageFormat2.getJpeg());
                                    imageData = stream.toArray();
                                } finally {
                                    if (stream != null) {
                                        stream.dispose();
                                    }
                                }
                            } catch (RuntimeException ex) {
                                MemoryStream2 stream = new MemoryStream2();
                                try {
                                    outputFliped.save(stream);
                                    imageData = stream.toArray();
                                } finally {
                                    if (stream != null) {
                                        stream.dispose();
                                    }
                                }
                            }
                        }
                    } finally {
                        if (null != outputFliped) {
                            outputFliped.dispose();
                        }
                    }
                } finally {
                    if (null != output) {
                        output.dispose();
                    }
                }

                break;
            }

            default: {
                throw new InvalidOperationException2("Unexpected brush type.");
            }
        }

        // The cast is repeated outside the switch. For a type 1 brush it gives null, which skips
        // all of the transform handling below.
        ImageElement imageElement = TypeConverter.asType(brush, ImageElement.class);
        double xStep = width;
        double yStep = height;

        double widthScale = 1.0;
        double heightScale = 1.0;
        if (null != imageElement && null != imageElement.getTransform()) {
            matrix.multiply(imageElement.getTransform());
            if (centered) {
                // The scale factors are the lengths of the transform's basis vectors. For M11 = 3
                // and M12 = 4, widthScale is sqrt(9 + 16) = 5.
                widthScale = MathHelper.sqrt(
                        MathHelper.pow(imageElement.getTransform().getM11(), 2.0) +
                                MathHelper.pow(imageElement.getTransform().getM12(), 2.0));
                heightScale = MathHelper.sqrt(
                        MathHelper.pow(imageElement.getTransform().getM21(), 2.0) +
                                MathHelper.pow(imageElement.getTransform().getM22(), 2.0));
            }
        }

        // For a centered tile, the step grows to cover the path. Width 10, widthScale 2 and path
        // width 50 give 50 > 20, so xStep = 25, plus 5 = 30. Without a transform, xStep = 10 + 5 =
        // 15.
        if (centered) {
            GeometryPathVisitor visitor = new GeometryPathVisitor();
            path.accept(visitor);
            Rectangle2 bounds = visitor.getPath().getBounds().normalize();
            if (null != imageElement && null != imageElement.getTransform()) {
                if (bounds.getWidth() > width * widthScale) {
                    xStep = bounds.getWidth() / widthScale;
                }

                if (bounds.getHeight() > height * heightScale) {
                    yStep = bounds.getHeight() / heightScale;
                }
            }

            xStep += 5d;
            yStep += 5d;
        }

        // The tile's bounding box is always the image size at the origin. Only the steps differ,
        // which leaves gaps between centered tiles.
        TilingPattern pattern = new TilingPattern(writer.getResources(), 2, new double[]{0, 0, width, height},
                xStep, yStep);
        CMapTable imageObject;
        String patternName;
        // Encoded data is turned into an image object, made indirect, and registered as an XObject
        // in the pattern's own resources. Its resource name is then used to draw it.
        if (format != 0) {
            ImageSaveOptions2 saveOptions = new ImageSaveOptions2();
            saveOptions.setStream(new MemoryStream2(imageData));
            imageObject = InternalHelper.createImage(saveOptions, pattern.getContent().getResources());
            PdfObjectFactory
                    .createReference(pattern.getContent().getResources(), pattern
                            .getContent().getResources().getRegistrar().nextObjectNumber(),
                            0, imageObject);

            patternName = ((PageResources) pattern.getContent().getResources())
                    .registerXObject((PdfObject) imageObject).getValue();
        } else {
            imageObject = (CMapTable) PdfObjectFactory
                    .createImage(pattern.getContent().getResources(), width, height,
                            PdfObjectFactory.getColorSpace(2), 8,
                            imageData);
            // The soft mask is attached only on the raw path, and only when the rendered raster
            // reports alpha.
            if (null != renderResult && renderResult.hasAlpha()) {
                writeSoftMask(renderResult.getAlpha(), width, height, pattern.getContent().getResources(),
                        imageObject);
            }

            patternName = ((PdfImage) imageObject).getResourceName().getValue();
        }

        // The pattern Matrix is the caller's geometry matrix, multiplied by the image transform
        // when one exists. It maps pattern space to the user space of the painted shape.
        PdfObjectList patternMatrix = PdfObjectFactory.createArray(imageObject, new double[]{
                matrix.getM11(),
                matrix.getM12(),
                matrix.getM21(),
                matrix.getM22(),
                matrix.getOffsetX(),
                matrix.getOffsetY()
        });
        pattern.getObject().getEntries().set("Matrix", patternMatrix);
        // An image XObject fills the unit square, so these matrices scale it to width by height.
        // The flipped form mirrors y and shifts it up by height, so the first row lands at the
        // top.
        if (flipped) {
            pattern.getContent().getPathWriter().concatMatrix(width, 0.0, 0.0, -height, 0.0, height);
        } else {
            pattern.getContent().getPathWriter().concatMatrix(width, 0.0, 0.0, height, 0.0, 0.0);
        }

        // The tile content is finished only after the draw, and the caller receives a complete
        // pattern ready to be set as a colour.
        pattern.getContent().getPathWriter().getXObjectWriter().drawXObject(patternName);
        pattern.getContent().finish();
        return pattern;
    }

    /**
     * Attaches an 8-bit DeviceGray soft mask to imageObject. The alpha bytes are encoded with
     * decoder 2 and written through filter 2, using the same parameter dictionary for both. PDF
     * reads the mask as width times height samples, so alpha must hold one byte per pixel.
     */
    private static void writeSoftMask(byte[] alpha, int width, int height, PdfDocument document, CMapTable imageObject) {
        StreamFilter filter = FilterFactory.createFilter(2);
        EngineDictionaryObject parms = new EngineDictionaryObject(document);
        CMapTable streamObject = new PdfStream(document);
        byte[] zipped = DecoderFactory.createDecoder(2).encode(alpha, parms);
        streamObject.getData().write(filter, parms, new MemoryStream2(zipped));
        // The mask stream is made an indirect object with the next free object number, so the
        // image's SMask entry can refer to it.
        ContentStream lengthStream = PdfObjectFactory.createReference(document, document.getRegistrar().nextObjectNumber(),
                0, streamObject);
        imageObject.getEntries().add("SMask", lengthStream);
        // The image dictionary entries are added after the data is written. Width and Height must
        // match the parent image for the mask to line up.
        streamObject.add("BitsPerComponent", new PdfInteger(8d));
        streamObject.add("ColorSpace", new PdfName("DeviceGray"));
        streamObject.add("Width", new PdfInteger(width));
        streamObject.add("Height", new PdfInteger(height));
        streamObject.add("Type", new PdfName("XObject"));
        streamObject.add("Subtype", new PdfName("Image"));
    }

    /**
     * For wrap modes 1, 2 and 3, builds a bitmap twice as wide, twice as tall, or both. The first
     * half is painted with the image brush as is, and the second half with a 180 degree rotation
     * appended. Other modes return source itself, not a copy.
     */
    private static PageOutput createFlippedOutput(PageOutput source, ImageElement imageElement) {
        boolean isDoubleWidth = false;
        boolean isDoubleHeight = false;
        Matrix2 matrix = new Matrix2();
        switch (imageElement.getWrapMode()) {
            case 1:
                matrix.rotate6(180f);
                isDoubleWidth = true;
                break;
            case 2:
                matrix.rotate6(180f);
                isDoubleHeight = true;
                break;
            case 3:
                matrix.rotate6(180f);
                isDoubleWidth = true;
                isDoubleHeight = true;
                break;
            default:
                break;
        }

        if (isDoubleWidth || isDoubleHeight) {
            PageOutput result = new PageOutput(isDoubleWidth ? source.getWidth() * 2 : source.getWidth(),
                    isDoubleHeight ? source.getHeight() * 2 : source.getHeight());
            NativeCanvas canvas = new NativeCanvas(result);
            try {
                TextureBrush2 brush = (TextureBrush2) BrushFactory.createBrush(imageElement);
                try {
                    // The brush transform is reset to identity, so both halves start from the
                    // untransformed image.
                    brush.setTransform(new Matrix2());
                    if (isDoubleWidth) {
                        canvas.getNative().fillRectangle(brush, 0, 0, result.getWidth() / 2,
                                result.getHeight());
                        // append changes the brush's current transform in place. In wrap mode 3
                        // both blocks run, so the second append stacks onto the rotation added in
                        // the width block.
                        brush.getTransform().append(matrix);
                        canvas.getNative()
                                .fillRectangle(brush, result.getWidth() / 2, 0, result.getWidth(),
                                        result.getHeight());
                    }

                    if (isDoubleHeight) {
                        canvas.getNative().fillRectangle(brush, 0, 0, result.getWidth(),
                                result.getHeight() / 2);
                        brush.getTransform().append(matrix);
                        canvas.getNative()
                                .fillRectangle(brush, 0, result.getHeight() / 2, result.getWidth(),
                                        result.getHeight());
                    }
                } finally {
                    if (null != brush) {
                        brush.dispose();
                    }
                }
            } finally {
                if (null != canvas) {
                    canvas.dispose();
                }
            }

            return result;
        }

        // The same object is returned when nothing is doubled, so the caller holds source twice.
        return source;
    }

    /**
     * Rasterizes a type 3 brush, read as a ColorStop, into a bitmap the size of its rectangle. The
     * result is returned as an encoded ImageElement that keeps the brush's wrap mode and
     * transform. All temporary canvas, brush and stream objects are disposed before return.
     */
    static ImageElement renderBrushToBitmap(Brush2 brush) {
        ColorStop colorStop = (ColorStop) brush;
        // X and Y are floored, and width and height are rounded up. A zero side borrows the other
        // side's value, so width 0 and height 10.2 give an 11 by 11 bitmap, while both zero give
        // an empty one.
        Rectangle rectangle = new Rectangle(Math.floor(colorStop.getRect().getX()),
                Math.floor(colorStop.getRect().getY()),
                MathHelper.ceiling(DoubleComparer.areEqual(colorStop.getRect().getWidth(), 0f)
                        ? (double) colorStop.getRect().getHeight()
                        : colorStop.getRect().getWidth()),
                MathHelper.ceiling(DoubleComparer.areEqual(colorStop.getRect().getHeight(), 0f)
                        ? (double) colorStop.getRect().getWidth()
                        : colorStop.getRect().getHeight()));

        PageOutput output = new PageOutput((int) rectangle.getWidth(), (int) rectangle.getHeight());
        try {
            NativeCanvas canvas = new NativeCanvas(output);
            try {
                final ClipHelper clip = (ClipHelper) BrushFactory.createLinearBrush(colorStop);
                try {
                    MemoryStream2 stream = new MemoryStream2();
                    try {
                        // The brush transform is moved out of the raster. The gradient is painted
                        // untransformed, and the transform is reapplied later as the image
                        // element's transform in the pattern matrix.
                        DrMatrix matrix = GeometryConverter
                                .toDrMatrix(clip.getTransform()
                                );
                        clip.setTransform(new Matrix2());
                        canvas.getNative().fillRectangle(clip, 0, 0, output.getWidth(), output
                                .getHeight());

                        // Saving with format 5 produces the encoded bytes that createBrushPattern
                        // later reads back through PageOutput.
                        output.save(stream, 5);
                        byte[] bytes = stream.toArray();
                        ImageElement imageElement = new ImageElement(bytes);

                        imageElement.setWrapMode(colorStop.getWrapMode());
                        imageElement.setTransform(matrix);
                        return imageElement;
                    } finally {
                        if (null != stream) {
                            stream.dispose();
                        }
                    }
                } finally {
                    if (null != clip) {
                        clip.dispose();
                    }
                }
            } finally {
                if (null != canvas) {
                    canvas.dispose();
                }
            }
        } finally {
            if (null != output) {
                output.dispose();
            }
        }
    }

    /**
     * Returns a tiling pattern for brush types 1, 2 and 3. Type 3 goes through renderBrushToBitmap
     * first, and its image element then passes through createBrushPattern, which accepts only
     * types 1 and 2. Any other type throws NotSupportedException2.
     */
    static ColorComponents createShadingForBrush(Brush2 brush, ApsPath path, PatternMatrix writer, DrMatrix matrix) {
        switch (brush.getBrushType()) {
            case 1:
            case 2: {
                return createBrushPattern(brush, path, writer, matrix);
            }

            case 3: {
                // linear gradients are rendered to an image first
                return createBrushPattern(renderBrushToBitmap(brush), path, writer, matrix);
            }

            default: {
                throw new NotSupportedException2("Unsupported brush type.");
            }
        }
    }

    /**
     * Determines whether the provided <see cref="Brush" /> is visible.
     *
     * @param brush The brush.
     * @return <c>true</c> if the brush is visible; otherwise, <c>false</c>.
     */
    static boolean isBrushVisible(Brush2 brush) {
        // A null brush counts as invisible, so callers can skip painting without checking for null
        // themselves.
        if (brush == null) {
            return false;
        }

        switch (brush.getBrushType()) {
            case 0:
            case 1:
            case 2:
            case 4:
            case 6: {
                return true;
            }

            // Type 3 repeats the rectangle sizing of renderBrushToBitmap. It is visible only when
            // that bitmap would have non-zero width and height.
            case 3: {
                ColorStop colorStop = (ColorStop) brush;
                Rectangle rectangle = new Rectangle(MathHelper.floor(colorStop.getRect().getX()),
                        MathHelper.floor(colorStop.getRect().getY()),
                        MathHelper.ceiling(DoubleComparer.areEqual(colorStop.getRect().getWidth(), 0f)
                                ? (double) colorStop.getRect().getHeight()
                                : colorStop.getRect().getWidth()),
                        MathHelper.ceiling(DoubleComparer.areEqual(colorStop.getRect().getHeight(), 0f)
                                ? (double) colorStop.getRect().getWidth()
                                : colorStop.getRect().getHeight()));

                // Because a zero side takes the other side's value, only a rectangle with both
                // sides zero after rounding is invisible. Width 0.3 and height 0 round to 1 by 1
                // and stay visible.
                return !DoubleComparer.areEqual(rectangle.getWidth(), 0d) &&
                        !DoubleComparer.areEqual(rectangle.getHeight(), 0d);
            }

            // Types other than 0 to 4 and 6, including 5, report invisible.
            default: {
                return false;
            }
        }
    }

    /**
     * Activates a named ExtGState whose BM entry is the same name, so the graphics-state key
     * doubles as the blend mode. A null or empty name writes nothing. A name already in the
     * dictionary is reused and not redefined.
     */
    static void useGraphicsState(String graphicsState, PatternMatrix writer) {
        PdfDictionary2 extGStates = getOrCreateSubDictionary(writer.getResources(), "ExtGState");
        if (!StringHelper.isNullOrEmpty(graphicsState)) {
            if (!extGStates.containsKey(graphicsState)) {
                EngineDictionaryObject blendState
                        = new EngineDictionaryObject((PdfDocument) TypeConverter.asType(writer.getResources()
                                , PdfDocument.class));
                blendState.set("BM", new PdfName(graphicsState));
                extGStates.set(graphicsState, blendState);
            }
            writer.getPathWriter().setGraphicsState(graphicsState);
        }
    }

    /**
     * Wraps the finished content of target as a form XObject and draws it from source inside a
     * save/restore pair, using graphicState as the blend state. target must be complete before
     * this call, because finish is called here before its stream dictionary is filled. The form is
     * named Fm followed by a number, unique within source's XObject dictionary.
     */
    static void writeFormXObject(PatternMatrix target, PatternMatrix source, Rectangle2 bounds, String graphicState, boolean isolated, PdfDictionary2 resources) {
        ResourceDictionary sourceResources = source.getResources();
        source.getPathWriter().saveState();
        useGraphicsState(graphicState, source);
        target.finish();
        PdfDictionary2 eo = target.getStream().getEntries();
        eo.set("Resources", target.getResources());
        // The form gets a DeviceRGB transparency group, isolated or not as requested. Its BBox is
        // the normalized bounds, so the form clips to them.
        writeFormDictionary(eo, "DeviceRGB", isolated);
        writeBBox(eo, bounds.normalize());
        ContentStream formStream
                = PdfObjectFactory.createReference(sourceResources,
                        sourceResources.getRegistrar().nextObjectNumber(), 0, eo);
        PdfDictionary2 xobjects = getOrCreateSubDictionary(sourceResources, "XObject");
        PdfName2 xobjectName = PdfObjectFactory.createUniqueName(xobjects, "Fm{0}");
        xobjects.set(xobjectName, formStream);

        source.getXObjectWriter().drawXObject(xobjectName.getName());
        source.getPathWriter().restoreState();
        // Each entry of the optional resources dictionary is copied into target's Font
        // sub-dictionary, replacing any entry with the same key.
        if (null != resources) {
            PdfDictionary2 fonts = getOrCreateSubDictionary(target.getResources(), "Font");
            Iterator iterator = resources.iterator();
            while (iterator.hasNext()) {
                KeyValuePair2 font = (KeyValuePair2) iterator.next();
                fonts.set((String) font.getKey(), (PdfObject) font.getValue());
            }
        }
    }

    /**
     * Returns the named entry when asType yields a dictionary. Otherwise it creates a new
     * dictionary, stores it under that name, and returns it, so later lookups find the same
     * object.
     */
    private static PdfDictionary2 getOrCreateSubDictionary(PdfDictionary2 parent, String subDictionaryName) {
        PdfDictionary2 subDictionary;
        subDictionary = TypeConverter.asType(parent.get(subDictionaryName), PdfDictionary2.class);
        if (subDictionary == null) {
            subDictionary = new EngineDictionaryObject((PdfDocument) TypeConverter.asType(parent,
                    PdfDocument.class));
            parent.set(subDictionaryName, subDictionary);
        }
        return subDictionary;
    }

    /**
     * Sets the stroke colour when shape is true and the fill colour otherwise. Type 0 becomes
     * plain RGB, types 3 and 4 become shadings, type 6 becomes a content tiling pattern, and all
     * other types go through createShadingForBrush. Because type 3 is handled here as a gradient,
     * the default branch only reaches that method with types 1, 2 or unsupported ones.
     */
    static void writeBrushFill(Brush2 brush, boolean shape, PatternMatrix writer, DrMatrix matrix, ApsPath path) {
        switch (brush.getBrushType()) {
            case 0: {
                DrColor color = ((SolidBrush2) brush).getColor();

                // Colour channels are scaled from 0..255 to 0..1, so a red of 128 is written as
                // about 0.502.
                if (shape) {
                    writer.getColorWriter().setStrokeRgb(color.getR() / 255f, color.getG() / 255f, color.getB() / 255f);
                } else {
                    writer.getColorWriter().setFillRgb(color.getR() / 255f, color.getG() / 255f, color.getB() / 255f);
                }
                // Opaque colours add no graphics state. Any alpha below 255 adds one, for example
                // 128 becomes 0.502 in CA or ca.
                if (color.getA() < 255) {
                    applyAlphaState(color.getA() / 255f, shape, writer);
                }
                break;
            }

            // The brush opacity is applied before the pattern is set, so the ExtGState is active
            // when the shading paints.
            case 3:
            case 4: {
                applyAlphaState(brush.getOpacity(), shape, writer);
                writeGradientFill(path, TypeConverter.asType(brush, GradientBrush.class), shape, writer,
                        matrix);
                break;
            }

            case 6: {
                applyAlphaState(brush.getOpacity(), shape, writer);
                writeTexturePattern(TypeConverter.asType(brush, ImageBrush.class), shape, matrix, writer);
                break;
            }

            default: {
                applyAlphaState(brush.getOpacity(), shape, writer);
                ColorConverter colorSpace = PdfObjectFactory.getColorSpace(512);
                ColorComponents pattern = createShadingForBrush(brush, path, writer, matrix);

                if (shape) {
                    writer.getColorWriter().setStrokeColorSpace(colorSpace).setStrokePattern(pattern);
                    break;
                }
                writer.getColorWriter().setFillColorSpace(colorSpace).setFillPattern(pattern);

                break;
            }
        }
    }


    /**
     * An alpha of exactly 1 writes nothing. Values below 1 write a new ExtGState each call, even
     * when the same alpha has been used before. Values above 1 are ignored.
     */
    private static void applyAlphaState(float alpha, boolean shape, PatternMatrix writer) {
        if (alpha == 1) {
            return;
        }

        if (alpha < 1f) {
            PdfDictionary2 extGraphicStates
                    = getOrCreateSubDictionary(writer.getResources(), "ExtGState");
            // A fresh Gs name is generated so that no existing graphics state is overwritten.
            PdfName2 dummy = PdfObjectFactory.createUniqueName(extGraphicStates, "Gs{0}");
            PdfDictionary2 dummyState = getOrCreateSubDictionary(extGraphicStates, dummy.getName());
            // CA sets the stroking alpha and ca the non-stroking alpha, so the shape flag selects
            // which operation the opacity affects.
            if (shape) {
                dummyState.add("CA", new PdfInteger(alpha));
            } else {
                dummyState.add("ca", new PdfInteger(alpha));
            }

            writer.getPathWriter().setGraphicsState(dummy.getName());
        }
    }

    /**
     * Builds a tiling pattern that replays the brush content as vector drawing. Its bbox runs from
     * the viewport origin to origin plus size, and the steps equal that far corner. A viewport of
     * (2, 3, 10, 20) gives bbox [2 3 12 23] and steps 12 and 23.
     */
    private static void writeTexturePattern(ImageBrush texture, boolean isStroke, DrMatrix matrix, PatternMatrix writer) {
        float xStep = texture.getViewport().getX() + texture.getViewport().getWidth();
        float yStep = texture.getViewport().getY() + texture.getViewport().getHeight();

        TilingPattern pattern = new TilingPattern(writer.getResources(), 2,
                new double[]{texture.getViewport().getX(), texture.getViewport().getY(), xStep, yStep}, xStep,
                yStep);
        // The pattern Matrix combines the geometry matrix with the texture's own transform. It is
        // omitted when the geometry matrix is null.
        writeMatrixEntry(matrix, texture.getTransform(), writer.getResources(), pattern.getStream().getEntries());

        ShapeContext shape = new ShapeContext(pattern.getStream().getContentWriter());
        // The content is drawn into the pattern's stream and then finished, so the pattern is
        // complete before it is selected as a colour.
        shape.draw(texture.getContent());
        shape.contentWriter.finish();
        ColorConverter colorSpace = PdfObjectFactory.getColorSpace(512);

        if (isStroke) {
            writer.getColorWriter().setStrokeColorSpace(colorSpace).setStrokePattern(pattern);
        } else {
            writer.getColorWriter().setFillColorSpace(colorSpace).setFillPattern(pattern);
        }
    }

    /**
     * The shading type follows the brush class: a ColorStop gives an axial pattern, and anything
     * else is treated as radial. The shading resource is created first, so its name exists when
     * the pattern object refers to it.
     */
    private static void writeGradientFill(ApsPath path, GradientBrush gradient, boolean isStroke, PatternMatrix writer, DrMatrix matrix) {
        ResourceDictionary resources = writer.getResources();
        PdfName2 shadingName = createShadingResource(path, gradient, writer, matrix);
        ColorConverter colorSpace = PdfObjectFactory.getColorSpace(512);
        ShadingPattern shading;
        if (TypeConverter.isType(gradient, ColorStop.class)) {
            shading = new AxialShading(resources, shadingName);
        } else {
            shading = new RadialShadingPattern(resources, shadingName);
        }

        if (isStroke) {
            writer.getColorWriter().setStrokeColorSpace(colorSpace).setStrokePattern(shading);
        } else {
            writer.getColorWriter().setFillColorSpace(colorSpace).setFillPattern(shading);
        }
    }

    /**
     * Builds the colour function from the padded stops and installs a soft-mask graphics state
     * when any stop is translucent. It then creates the shading dictionary with its Matrix and
     * returns the shading's resource name.
     */
    private static PdfName2 createShadingResource(ApsPath path, GradientBrush gradient, PatternMatrix writer, DrMatrix matrix) {
        ResourceDictionary resources = writer.getResources();

        GenericList<GradientStop> stopsList = new GenericList<GradientStop>(
                gradient.getStops().length);

        // Single-element arrays act as output parameters for the helper's extra results.
        boolean[] hasAlphaResult = {false};
        int[] functionTypeResult = {0};
        EngineDictionaryObject function
                = createColorStopsFunction(gradient.getStops(), resources, stopsList,
                hasAlphaResult,
                functionTypeResult);
        boolean hasAlpha = hasAlphaResult[0];
        int functionType = functionTypeResult[0];

        // The soft mask is sized to the path's bounds and set before the shading, so the shading
        // is painted with per-stop alpha.
        if (hasAlpha) {
            String graphicsState = createSoftMaskState(measureContent(path).normalize(), stopsList, gradient, resources);
            writer.getPathWriter().setGraphicsState(graphicsState);
        }

        PdfName2[] shadingNameResult = {null};
        PdfDictionary2 shading
                = createShadingDictionary(resources, function, functionType, gradient,
                shadingNameResult, false);
        PdfName2 shadingName = shadingNameResult[0];
        writeMatrixEntry(matrix, gradient.getTransform(), resources, shading);

        return shadingName;
    }

    /**
     * Builds an ExtGState whose SMask is a DeviceGray form that paints the same gradient, using
     * each stop's alpha as the grey level. The form applies the gradient transform and then paints
     * the shading, inside a bbox of the shape's bounds. gradient.getTransform() must be non-null
     * here, because its elements are read directly.
     */
    private static String createSoftMaskState(Rectangle2 shapeBounds, GenericList<GradientStop> stopsList, GradientBrush gradient, ResourceDictionary resources) {
        PdfDocument document = TypeConverter.asType(resources, PdfDocument.class);

        GraphicsStateDictionary state = new GraphicsStateDictionary(document);

        PageResources patternResources = new PageResources(document);
        boolean[] hasAlphaResult = {false};
        int[] functionTypeResult = {0};
        // The stitching function is built in alpha mode, with one component per stop equal to
        // A/255, from the already padded stops list.
        EngineDictionaryObject function
                = createStitchingFunction(document, stopsList, hasAlphaResult,
                true, functionTypeResult);
        boolean hasAlpha = hasAlphaResult[0];
        int functionType = functionTypeResult[0];

        PdfName2[] shadingNameResult = {null};
        createShadingDictionary(patternResources, function, functionType, gradient,
                shadingNameResult, true);
        PdfName2 shadingName = shadingNameResult[0];

        // An empty stream is created and filled by the builder from the operator list: a concat of
        // the gradient transform followed by a shading paint.
        CMapTable shapeStream = PdfObjectFactory.createStream(resources, 0, new byte[0], false);
        ContentStreamBuilder shapeBuilder = new ContentStreamBuilder(shapeStream, patternResources);
        GenericList cmdList = new GenericList<>();
        cmdList.addItem(new ConcatMatrixOperator(gradient.getTransform().getM11(),
                gradient
                        .getTransform().getM12()
                , gradient.getTransform().getM21(), gradient.getTransform().getM22(), gradient.getTransform().getOffsetX(),
                gradient.getTransform().getOffsetY()));
        cmdList.addItem(new ShadingOperator(shadingName.getName()));
        shapeBuilder.setOperators(cmdList);

        PdfDictionary2 shapeDict = shapeBuilder.getStream().getEntries();
        shapeDict.set("Resources", shapeBuilder.getResources());
        writeTransparencyGroup(shapeDict, "DeviceGray");
        writeBBox(shapeDict, shapeBounds.normalize());

        // The form is made indirect so the SMask entry can refer to it.
        state.set("SMask", PdfObjectFactory
                .toObject(PdfObjectFactory
                        .createReference(resources, resources.getRegistrar().nextObjectNumber(),
                                0, shapeDict)));

        PdfDictionary2 extGStates = resources.getExtGState();
        if (extGStates == null) {
            extGStates = new EngineDictionaryObject((PdfDocument) TypeConverter
                    .asType(resources, PdfDocument.class));

            resources.getEntries().set("ExtGState", extGStates);
        }

        // The graphics state gets a unique Gs name, and the ExtGState dictionary is created on the
        // resources when it is missing.
        PdfName2 stateName = PdfObjectFactory.createUniqueName(extGStates, "Gs{0}");
        extGStates.set(stateName, PdfObjectFactory
                .createReference(resources, resources.getRegistrar().nextObjectNumber(), 0,
                        state));

        return stateName.getName();
    }

    /**
     * Registers the function as an indirect object and builds a shading of PDF type 2 (axial) or 3
     * (radial) from the brush geometry. The soft-mask variant uses colour space 1 and the colour
     * variant colour space 2. The resulting name is returned through shadingName.
     */
    private static PdfDictionary2 createShadingDictionary(ResourceDictionary resources, PdfDictionary2 function, int functionType, GradientBrush gradient, PdfName2[] shadingName, boolean isSoftMask) {
        ContentStream functionStream = PdfObjectFactory.createReference(resources, resources.getRegistrar().nextObjectNumber(), 0,
                function);

        ColorConverter colorSpace;
        if (isSoftMask) {
            colorSpace = PdfObjectFactory.getColorSpace(1);
        } else {
            colorSpace = PdfObjectFactory.getColorSpace(2);
        }

        FunctionObject fnObject = PdfObjectFactory.createFunction(functionType, functionStream);

        int shadingType;
        double[] coords;
        // Axial coordinates are start x, start y, end x, end y.
        ColorStop axialStop = TypeConverter.asType(gradient, ColorStop.class);
        if (axialStop != null) {
            shadingType = 2;
            coords = new double[4];
            coords[0] = axialStop.getStartPoint().getX();
            coords[1] = axialStop.getStartPoint().getY();
            coords[2] = axialStop.getEndPoint().getX();
            coords[3] = axialStop.getEndPoint().getY();
        } else {
            // Radial coordinates are the focus circle (x, y, r) followed by the outer circle (x,
            // y, r), matching the two-circle order of a type 3 shading.
            shadingType = 3;
            RadialGradientBrush radial = TypeConverter.asType(gradient, RadialGradientBrush.class);
            coords = new double[6];
            coords[0] = radial.getFocusX();
            coords[1] = radial.getFocusY();
            coords[2] = radial.getFocusRadius();
            coords[3] = radial.getCenterX();
            coords[4] = radial.getCenterY();
            coords[5] = radial.getRadius();
        }

        return PdfObjectFactory.createShading(shadingType, resources, colorSpace, null,
                fnObject, coords, shadingName,
                true, true, !isSoftMask);
    }

    /**
     * Writes a six-number Matrix entry. It is the geometry matrix, multiplied by the brush matrix
     * when that is present. A null geometry matrix leaves dict without a Matrix, even when the
     * brush has one.
     */
    private static void writeMatrixEntry(DrMatrix geometryMatrix, DrMatrix gradientMatrix, PdfDocument document, PdfDictionary2 dict) {
        if (geometryMatrix == null) {
            return;
        }

        DrMatrix finalMatrix = geometryMatrix;
        if (gradientMatrix != null) {
            // The multiply runs on a deep clone, so the caller's geometry matrix keeps its value
            // for later brushes.
            finalMatrix = geometryMatrix.deepClone();
            finalMatrix.multiply(gradientMatrix);
        }

        FontDescriptor matrixEntries = new FontDescriptor(document);

        matrixEntries.add((PdfObject) new PdfInteger(finalMatrix.getM11()));
        matrixEntries.add((PdfObject) new PdfInteger(finalMatrix.getM12()));
        matrixEntries.add((PdfObject) new PdfInteger(finalMatrix.getM21()));
        matrixEntries.add((PdfObject) new PdfInteger(finalMatrix.getM22()));
        matrixEntries.add((PdfObject) new PdfInteger(finalMatrix.getOffsetX()));
        matrixEntries.add((PdfObject) new PdfInteger(finalMatrix.getOffsetY()));

        dict.set("Matrix", matrixEntries);
    }

    /**
     * Pads the stops so that the list starts at offset 0 and ends at 1, copying the first or last
     * colour with the same alpha. Stops at 0.2 and 0.8 become four stops at 0, 0.2, 0.8 and 1. An
     * empty stops array throws on the first index.
     */
    private static EngineDictionaryObject createColorStopsFunction(GradientStop[] colorStops, PdfDocument document, GenericList<GradientStop> stopsList, boolean[] hasAlpha, int[] functionType) {
        // make sure the stops cover the whole 0..1 range
        if (colorStops[0].getOffset() != 0f) {
            DrColor c = colorStops[0].getColor();
            stopsList.addItem(new GradientStop(new DrColor(c.getA(), c), 0f));
        }

        // The caller's stops are appended in their given order, so they must already be sorted by
        // offset.
        stopsList.addRange(ArrayHelper.asList(colorStops));
        if (colorStops[colorStops.length - 1]
                .getOffset() != 1f) {
            DrColor c = colorStops[colorStops.length - 1].getColor();
            stopsList.addItem(new GradientStop(new DrColor(c.getA(), c), 1f));
        }

        return createStitchingFunction(document, stopsList, hasAlpha, false, functionType);
    }

    /**
     * Chains one linear (FunctionType 2, N = 1) function per pair of consecutive stops. Exactly
     * two stops return that single function with type 2. More stops return a type 3 stitching
     * function with Bounds, Encode and Functions. Each colour is either RGB/255, or A/255 alone
     * when isSoftMask is set. hasAlpha reports whether any stop has an alpha other than 255.
     */
    private static EngineDictionaryObject createStitchingFunction(PdfDocument document, GenericList<GradientStop> stopsList, boolean[] hasAlpha, boolean isSoftMask, int[] functionType) {

        EngineDictionaryObject fn = new EngineDictionaryObject(document);
        writeDefaultDomain(fn);

        // A list of n stops gives n - 1 segments. A single stop gives zero, which skips the loop
        // and returns fn with only a Domain and type 3.
        int functionsCount = stopsList.size() - 1;
        FontDescriptor bounds = null;
        FontDescriptor functionArray = new FontDescriptor(document, functionsCount);
        // Every segment is encoded onto [0 1]. For four stops, Encode is [0 1 0 1 0 1].
        if (functionsCount > 1) {
            fn.set("FunctionType", new PdfInteger(3.0));
            FontDescriptor encode = new FontDescriptor(document, functionsCount * 2);
            fn.set("Encode", encode);
            for (int i = 0; i < functionsCount; i++) {
                encode.add((PdfObject) new PdfInteger(0d));
                encode.add((PdfObject) new PdfInteger(1d));
            }

            // Bounds collects only the interior stop offsets. For offsets 0, 0.2, 0.8 and 1 it
            // becomes [0.2 0.8].
            bounds = new FontDescriptor(document, functionsCount - 2);
            fn.set("Bounds", bounds);
            fn.set("Functions", functionArray);
        }

        int functionIndex = 1;
        PdfInteger one = new PdfInteger(1d);
        PdfInteger two = new PdfInteger(2d);
        GradientStop previousStop = stopsList.get_Item(0);
        FontDescriptor previousColor = new FontDescriptor(document);
        // The previous colour becomes C0 of the next segment, so adjacent segments meet at the
        // same colour.
        if (isSoftMask) {
            previousColor.add((PdfObject) new PdfInteger(previousStop.getColor()
                    .getA() / 255f));
        } else {
            previousColor.add((PdfObject) new PdfInteger(previousStop.getColor()
                    .getR() / 255f));
            previousColor.add((PdfObject) new PdfInteger(previousStop.getColor()
                    .getG() / 255f));
            previousColor.add((PdfObject) new PdfInteger(previousStop.getColor()
                    .getB() / 255f));
        }

        // Alpha is tracked in both modes, so the colour pass can tell whether a soft mask is
        // needed.
        hasAlpha[0] = false;
        if (previousStop.getColor().getA() != 255) {
            hasAlpha[0] = true;
        }

        while (functionIndex < stopsList.size()) {
            GradientStop currentStop = stopsList.get_Item(functionIndex);
            if (currentStop.getColor().getA() != 255) {
                hasAlpha[0] = true;
            }

            if (bounds != null && functionIndex != stopsList.size() - 1) {
                bounds.add((PdfObject) new PdfInteger(currentStop.getOffset()));
            }

            EngineDictionaryObject sub = new EngineDictionaryObject(document);
            sub.set("N", one);
            sub.set("FunctionType", two);
            writeDefaultDomain(sub);
            sub.set("C0", previousColor);

            FontDescriptor currentColor = new FontDescriptor(document);
            if (isSoftMask) {
                currentColor.add((PdfObject) new PdfInteger(currentStop.getColor()
                        .getA() / 255f));
            } else {
                currentColor.add((PdfObject) new PdfInteger(currentStop.getColor()
                        .getR() / 255f));
                currentColor.add((PdfObject) new PdfInteger(currentStop.getColor()
                        .getG() / 255f));
                currentColor.add((PdfObject) new PdfInteger(currentStop.getColor()
                        .getB() / 255f));
            }

            sub.set("C1", currentColor);
            if (functionsCount == 1) {
                // a single interpolation function is enough
                functionType[0] = 2;
                return sub;
            } else {
                // Each segment becomes an indirect object referred to by the Functions array. The
                // current colour then becomes the start colour of the next segment.
                functionArray.add((PdfObject) PdfObjectFactory
                        .createReference(document, document.getRegistrar()
                                .nextObjectNumber(), 0, sub));
                previousStop = currentStop;
                previousColor = currentColor;
                functionIndex++;
            }
        }

        // This point is reached only with zero or at least two segments.
        functionType[0] = 3;
        return fn;
    }

    /**
     * Writes Domain [0 1], which matches the 0..1 stop offsets the functions are built from.
     */
    private static void writeDefaultDomain(PdfDictionary2 dict) {
        FontDescriptor domain = new FontDescriptor(dict, 2);
        domain.add((PdfObject) new PdfInteger(0d));
        domain.add((PdfObject) new PdfInteger(1d));
        dict.set("Domain", domain);
    }

    /**
     * A transparency group that is never isolated, used for the soft-mask form.
     */
    private static void writeTransparencyGroup(PdfDictionary2 dict, String colorSpaceName) {
        writeFormDictionary(dict, colorSpaceName, false);
    }

    private static void writeFormDictionary(PdfDictionary2 form, String colorSpaceName, boolean isolated) {
        form.set("FormType", new PdfInteger(1.0));
        form.set("Subtype", new PdfName("Form"));
        form.set("Type", new PdfName("XObject"));
        EngineDictionaryObject group
                = new EngineDictionaryObject((PdfDocument) TypeConverter
                .asType(form, PdfDocument.class));
        group.set("CS", new PdfName(colorSpaceName));
        group.set("I", new BooleanObject(isolated));
        group.set("S", new PdfName("Transparency"));
        group.set("Type", new PdfName("Group"));
        form.set("Group", group);
    }

    /**
     * Returns the raw bounds of the path geometry without normalizing them, so callers normalize
     * before using the result as a BBox.
     */
    public static Rectangle2 measureContent(ApsPath content) {
        GeometryPathVisitor visitor = new GeometryPathVisitor();
        content.accept(visitor);
        return visitor.getPath().getBounds();
    }

    /**
     * Converts x, y, width, height into corner form: (10, 20, 30, 40) becomes [10 20 40 60].
     */
    private static void writeBBox(PdfDictionary2 dict, Rectangle2 box) {
        FontDescriptor bbox = new FontDescriptor(dict, 4);
        bbox.add((PdfObject) new PdfInteger(box.getX()));
        bbox.add((PdfObject) new PdfInteger(box.getY()));
        bbox.add((PdfObject) new PdfInteger(box.getX() + box.getWidth()));
        bbox.add((PdfObject) new PdfInteger(box.getY() + box.getHeight()));
        dict.set("BBox", bbox);
    }

    /**
     * Maps pen caps to the PDF line-cap code: cap 1 gives 2, cap 2 gives 1, and anything else
     * gives 0. The start cap wins, and the end cap is consulted only when the start cap maps to 0.
     */
    private static int mapLineCap(StrokeStyle pen) {
        switch (pen.getStartCap()) {
            case 1:
                return 2;
            case 2:
                return 1;

            default: {
                switch (pen.getEndCap()) {
                    case 1:
                        return 2;
                    case 2:
                        return 1;
                    default:
                        return 0;
                }
            }
        }
    }

    /**
     * Maps join 1 to 2, join 2 to 1, and everything else to 0.
     */
    private static int mapLineJoin(StrokeStyle pen) {
        switch (pen.getLineJoin()) {
            case 1:
                return 2;
            case 2:
                return 1;

            default:
                return 0;
        }
    }

    /**
     * Returns 1 only for dash cap 2 and 0 otherwise. writeStrokeStyle uses the result as a
     * line-cap code.
     */
    private static int getFillRule(StrokeStyle pen) {
        switch (pen.getDashCap()) {
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Scales the dash pattern by the pen width, with a minimum of 1, and clamps each entry at 0.
     * With isDashArraySolid set, each dash gains 1 and each gap loses 1 before scaling. Width 2
     * turns {3, 1} into [8, 0]; without the flag it becomes [6, 2].
     */
    private static void scaleDashArray(StrokeStyle pen, double[] dashArray, boolean isDashArraySolid) {
        double dashScale = Math.max(pen.getWidth(), 1d);
        for (int i = 0; i < dashArray.length; i++) {
            double newValue;
            if (BitTest.isEven(i)) {
                if (isDashArraySolid) {
                    newValue = dashArray[i] + 1d;
                } else {
                    newValue = dashArray[i];
                }

                // The factor is never below 1, so hairline pens keep the base pattern lengths.
                newValue = newValue * dashScale;
                dashArray[i] = newValue >= 0d ? newValue : 0d;
            } else {
                if (isDashArraySolid) {
                    newValue = dashArray[i] - 1d;
                } else {
                    newValue = dashArray[i];
                }

                newValue = newValue * dashScale;
                dashArray[i] = newValue >= 0d ? newValue : 0d;
            }
        }
    }

    /**
     * Dash styles 1 to 4 use fixed base patterns, style 0 gives an empty array, and style 5 uses
     * the pen's own pattern. Any other style throws. Patterns are scaled unless the pen marks them
     * as absolute.
     */
    private static double[] getDashArray(StrokeStyle pen, boolean isDashArraySolid) {
        float[] dashArray;
        switch (pen.getDashStyle()) {
            case 0:
                dashArray = new float[0];
                break;
            case 1:
                dashArray = new float[]{3f, 1f};
                break;
            case 2:
                dashArray = new float[]{1f, 1f};
                break;
            case 3:
                dashArray = new float[]{3f, 1f, 1f, 1f};
                break;
            case 4:
                dashArray = new float[]{3f, 1f, 1f, 1f, 1f, 1f};
                break;
            case 5:
                dashArray = pen.getDashPattern();
                break;
            default: {
                throw new InvalidOperationException2("Unknown dash style.");
            }
        }

        double[] retVal = new double[dashArray.length];
        for (int i = 0; i < dashArray.length; i++) {
            retVal[i] = dashArray[i];
        }

        if (!pen.isDashPatternAbsolute()) {
            scaleDashArray(pen, retVal, isDashArraySolid);
        }

        return retVal;
    }

    /**
     * Writes a stroke in a fixed order: the stroke colour or pattern through writeBrushFill, then
     * the width, cap and join, then the miter limit when the join is 3, then the dash. A dashed
     * pen with cap 0 has its cap replaced by the dash-cap mapping, which can switch the dash
     * lengths into solid-adjusted mode.
     */
    static void writeStrokeStyle(StrokeStyle pen, PatternMatrix writer, DrMatrix geometryMatrix, ApsPath path) {
        writeBrushFill(pen.getBrush(), true, writer, geometryMatrix, path);

        int lineCapStyle = mapLineCap(pen);
        writer.getPathWriter().setLineWidth(pen.getWidth()).setLineCap(lineCapStyle)
                .setLineJoin(mapLineJoin(pen));

        // The miter limit is written only for join 3, which mapLineJoin sends to 0.
        if (pen.getLineJoin() == 3) {
            writer.getPathWriter().setMiterLimit(pen.getMiterLimit());
        }

        if (pen.getDashStyle() != 0) {
            int dashedCapStyle = 0;
            if (lineCapStyle == 0) {
                dashedCapStyle = getFillRule(pen);
                writer.getPathWriter().setLineCap(dashedCapStyle);
            }

            // Dashes are adjusted whenever the effective cap is non-zero. Start cap 0, end cap 0
            // and dash cap 2 give cap 1, so the solid adjustment applies.
            double[] dashArray
                    = getDashArray(pen, lineCapStyle != 0 ||
                    dashedCapStyle != 0);
            writer.getPathWriter().setDash(dashArray, pen.getDashOffset());
        }
    }
}
