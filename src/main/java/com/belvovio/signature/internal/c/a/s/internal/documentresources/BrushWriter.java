/*
 * Turns brush objects into XAML brush elements written through a XamlWriter, and stores any image
 * data in a ResourceRegistry that is referenced by name. writeBrush dispatches on the brush type
 * code. Solid colors and unrotated linear gradients are written directly. Rotated linear gradients
 * and path gradient brushes are first rendered into a bitmap and wrapped in a TextureBrush2. Every
 * image route ends in writeImageBrush. Each element is opened with writeText, given its attributes
 * and closed with writeEndElement, and that order has to be kept.
 */
package com.belvovio.signature.internal.c.a.s.internal.documentresources;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.drawing9.ColorStop;
import com.belvovio.signature.internal.drawing9.IndexedObjectRecord;
import com.belvovio.signature.internal.drawing9.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PathGradientBrush2;
import com.belvovio.signature.internal.drawing9.SolidBrush2;
import com.belvovio.signature.internal.drawing9.TextureBrush2;
import com.belvovio.signature.internal.core.engine.slides.internal.images.ContentHasher;
import com.belvovio.signature.internal.c.a.s.internal.encoding.IndexedPaletteEncoder;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.imaging.codec3.FormatDetector;
import com.belvovio.signature.internal.imaging.codec3.ImageBounds;
import com.belvovio.signature.internal.graphics.support.BrushConverter;
import com.belvovio.signature.internal.graphics.support.FontHandle;
import com.belvovio.signature.internal.graphics.support.MatrixConverter;
import com.belvovio.signature.internal.graphics.support.RasterImage2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.paths.PathGeometry;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TransformTracker;
import com.belvovio.signature.internal.c.a.s.internal.rendering.GeometryContext;
import com.belvovio.signature.internal.c.a.s.internal.rendering.NativeMatrix;
import com.belvovio.signature.internal.c.a.s.internal.rendering.NativePathBrush;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class BrushWriter {
    /**
     * Codes 0 to 4 pick the writer, and each case casts the brush to the class its route expects,
     * so a code that doesn't match the brush's class fails with a ClassCastException; any other
     * code raises NotSupportedException. Code 4 reaches the output as an image, not as a gradient.
     */
    public static void writeBrush(XamlWriter writer, ResourceRegistry registry, BrushBase brush) {
        switch (brush.getBrushType()) {
            case 0:
                writeSolidColorBrush(writer, (SolidBrush2) brush);
                break;
            case 1:
                writeDrawingBrush(writer, registry, (IndexedObjectRecord) brush);
                break;
            case 2:
                writeEmbeddedImageBrush(writer, registry, (TextureBrush2) brush);
                break;
            case 3:
                writeLinearGradientBrush(writer, registry, (LinearGradientBrush2) brush);
                break;
            case 4:
                writeEmbeddedImageBrush(writer, registry, rasterizeVisualBrush((PathGradientBrush2) brush));
                break;
            default:
                throw new NotSupportedException("Unsupported brush type.");
        }
    }

    /**
     * A viewport width or height of zero or less falls back to the Viewbox size. The
     * transform is optional and is omitted when null.
     */
    public static void writeImageBrush(XamlWriter writer, ResourceRegistry registry, byte[] content, ContentHasher contentHasher, RectangleF2 viewport, int wrapMode, Matrix2 transform) {
        // The registry turns the bytes into a named EncodedImage, and ImageSource refers to that
        // name.
        EncodedImage image = registry.getImage(content, contentHasher);
        writer.writeText("ImageBrush");
        writer.writeAttribute("ImageSource", image.getName());
        ImageBounds imageData = image.getFormat();
        // The Viewbox is anchored at 0,0 and spans the image's physical size after
        // ExifReader.convertUnits; it also supplies any viewport side that is missing.
        RectangleF2 viewbox = new RectangleF2(0.0f, 0.0f, (float) ExifReader.convertUnits(imageData.getPhysicalWidth()), (float) ExifReader.convertUnits(imageData.getPhysicalHeight()));
        writer.writeRectAttribute("Viewbox", viewbox.copy());
        // The viewport goes to the hasher only when ContentHasher.hasContent accepts it; the
        // callers in this class pass null for the hasher.
        if (ContentHasher.hasContent(contentHasher)) {
            contentHasher.hashWithBounds(viewport.copy()).setBounds(viewport);
        }
        // With RectangleF2.EMPTY as the viewport, both sides fall back to the Viewbox width and
        // height.
        writer.writeRectAttribute("Viewport", new RectangleF2(viewport.getX(), viewport.getY(), viewport.getWidth() > 0.0f ? viewport.getWidth() : viewbox.getWidth(), viewport.getHeight() > 0.0f ? viewport.getHeight() : viewbox.getHeight()).copy());
        // Absolute units make the Viewbox and Viewport values coordinates rather than fractions of
        // the brush area.
        writer.writeAttribute("ViewboxUnits", "Absolute");
        writer.writeAttribute("ViewportUnits", "Absolute");
        if (transform != null) {
            writer.writeMatrixAttribute("Transform", transform);
        }
        writer.writeAttribute("TileMode", ExifReader.tileModeName(wrapMode));
        writer.writeEndElement();
    }

    private static void writeSolidColorBrush(XamlWriter writer, SolidBrush2 brush) {
        writer.writeText("SolidColorBrush");
        writer.writeColorAttribute("Color", brush.getColor());
        writer.writeEndElement();
    }

    /**
     * Only an angle that DoubleUtils.areEqual judges equal to zero stays a native
     * LinearGradientBrush, and its points are written as absolute coordinates.
     */
    private static void writeLinearGradientBrush(XamlWriter writer, ResourceRegistry registry, LinearGradientBrush2 brush) {
        // Rotated gradients are rendered into a bitmap and written as an image brush.
        if (!DoubleUtils.areEqual(brush.getAngle(), 0.0d)) {
            writeEmbeddedImageBrush(writer, registry, rasterizeLinearGradientBrush(brush));
            return;
        }
        writer.writeText("LinearGradientBrush");
        writer.writeAttribute("MappingMode", "Absolute");
        // The start and end come from the two transform points only when both are non-empty;
        // otherwise the rectangle's corners are used, so (0,0,100,50) gives StartPoint 0,0 and
        // EndPoint 100,50.
        if (!brush.getStartTransform().isEmpty() && !brush.getEndTransform().isEmpty()) {
            writer.writePointAttribute("StartPoint", brush.getStartTransform().getX(), brush.getStartTransform().getY());
            writer.writePointAttribute("EndPoint", brush.getEndTransform().getX(), brush.getEndTransform().getY());
        } else {
            writer.writePointAttribute("StartPoint", brush.getMatrix().getX(), brush.getMatrix().getY());
            writer.writePointAttribute("EndPoint", brush.getMatrix().getRight(), brush.getMatrix().getBottom());
        }
        // Wrap mode 1 is the only code that gives Reflect, and every other code, including 0,
        // gives Repeat.
        if (brush.getWrapMode() == 1) {
            writer.writeAttribute("SpreadMethod", "Reflect");
        } else {
            writer.writeAttribute("SpreadMethod", "Repeat");
        }
        if (brush.getTransform() != null) {
            writer.writeMatrixAttribute("Transform", brush.getTransform());
        }
        writer.writeText("LinearGradientBrush.GradientStops");
        // Without a color blend, the gradient runs from the start color at offset 0 to the end
        // color at offset 1; with one, the stops are written in list order, and an empty list
        // writes no stops.
        if (brush.getColorBlend() == null) {
            writeGradientStop(writer, brush.getStartColor(), 0.0f);
            writeGradientStop(writer, brush.getEndColor(), 1.0f);
        } else {
            for (ColorStop item : brush.getColorBlend()) {
                writeGradientStop(writer, item.getColor(), item.getPosition());
            }
        }
        // The first call closes GradientStops and the second closes the LinearGradientBrush.
        writer.writeEndElement();
        writer.writeEndElement();
    }

    private static void writeGradientStop(XamlWriter writer, ArgbColor color, float offset) {
        writer.writeText("GradientStop");
        writer.writeColorAttribute("Color", color);
        writer.writeFloatAttribute("Offset", offset);
        writer.writeEndElement();
    }

    private static void writeDrawingBrush(XamlWriter writer, ResourceRegistry registry, IndexedObjectRecord brush) {
        // The encoded record bytes are written with no hasher, wrap mode 0 and no transform, so
        // the image's own Viewbox sets the tile size.
        writeImageBrush(writer, registry, IndexedPaletteEncoder.encode(brush), null, RectangleF2.EMPTY.copy(), 0, null);
    }

    private static void writeEmbeddedImageBrush(XamlWriter writer, ResourceRegistry registry, TextureBrush2 brush) {
        // The wrapper exists only for encoding, and the finally block disposes it even when
        // encoding or writing throws.
        RasterImage2 image = new RasterImage2(brush);
        try {
            byte[] imageBytes = ImageNormalizer.encodeImage(image);
            // The width and height that FormatDetector reads back from the encoded bytes form the
            // viewport, which starts at 0,0; the brush's wrap mode and a copy of its transform are
            // passed along with it.
            ImageBounds format = FormatDetector.detect(imageBytes);
            writeImageBrush(writer, registry, imageBytes, null, new RectangleF2(0.0f, 0.0f, format.getWidth(), format.getHeight()).copy(), brush.getWrapMode(), brush.getTransform().copy());
        } finally {
            if (image != null) {
                image.dispose();
            }
        }
    }

    /**
     * The path bounds from TransformTracker set the bitmap size, and the brush is drawn across the
     * whole bitmap with its transform cleared. That transform is then put on the returned
     * TextureBrush2, so placement is applied when the texture is used instead of being baked into
     * the pixels.
     */
    private static TextureBrush2 rasterizeVisualBrush(PathGradientBrush2 brush) {
        RectangleF2 bounds = new TransformTracker().render((PathGeometry) brush.getPath()).copy();
        RasterImage2 image = new RasterImage2(TypeHelper.toInt(Float.valueOf(bounds.getWidth()), 13), TypeHelper.toInt(Float.valueOf(bounds.getHeight()), 13));
        TextureBrush2 result;
        // Each resource has its own finally, so the image, brush, graphics handle and stream are
        // released even if a later step throws.
        try {
            NativePathBrush gradientBrush = (NativePathBrush) BrushConverter.convertBrush(brush);
            try {
                Matrix2 originalTransform = MatrixConverter.toPublicMatrix(gradientBrush.getTransform());
                // Clearing the transform keeps it from being applied twice, once in the pixels and
                // again through the texture's transform.
                gradientBrush.setTransform(new NativeMatrix());
                FontHandle graphics = new FontHandle(image);
                try {
                    graphics.getHandle().drawBrush(gradientBrush, 0, 0, image.getWidth(), image.getHeight());
                } finally {
                    if (graphics != null) {
                        graphics.dispose();
                    }
                }
                MemoryStream2 backingStream = new MemoryStream2();
                byte[] imageBytes;
                try {
                    // The image is saved with format code 5, and the stream is disposed once
                    // toArray has returned.
                    image.saveInFormat(backingStream, 5);
                    imageBytes = backingStream.toArray();
                } finally {
                    if (backingStream != null) {
                        backingStream.dispose();
                    }
                }
                TextureBrush2 texture = new TextureBrush2(imageBytes);
                texture.setTransform(originalTransform);
                result = texture;
            } finally {
                if (gradientBrush != null) {
                    gradientBrush.dispose();
                }
            }
        } finally {
            if (image != null) {
                image.dispose();
            }
        }
        return result;
    }

    /**
     * Snaps the brush rectangle to whole pixels, widens it when needed, renders it into a bitmap
     * and returns a texture whose transform maps the bitmap back onto the original rectangle. The
     * brush's rectangle and transform are changed during the run and set back at the end.
     */
    private static TextureBrush2 rasterizeLinearGradientBrush(LinearGradientBrush2 brush) {
        LinearGradientBrush2 linearGradientBrush = brush;
        RectangleF2 originalBounds = linearGradientBrush.getMatrix().copy();
        new RectangleF2();
        Matrix2 originalTransform = linearGradientBrush.getTransform();
        // X and Y are floored and width and height are ceiled separately, so (2.4, 3.7, 10.2, 5.1)
        // becomes (2, 3, 11, 6).
        RectangleF2 adjustedBounds = new RectangleF2((float) MathUtil.floor(originalBounds.getX()), (float) MathUtil.floor(originalBounds.getY()), (float) MathUtil.ceiling((double) originalBounds.getWidth()), (float) MathUtil.ceiling((double) originalBounds.getHeight()));
        float scaleY = 1.0f;
        float scaleX = 1.0f;
        GeometryContext context = (GeometryContext) BrushConverter.convertBrush(linearGradientBrush);
        try {
            // Widen the raster when the brush transform stretches the bottom edge.
            PointF2[] pts = {new PointF2(adjustedBounds.getLeft(), adjustedBounds.getBottom()), new PointF2(adjustedBounds.getRight(), adjustedBounds.getBottom())};
            double originalWidth = distance(pts[0].copy(), pts[1].copy());
            // Mapping the two bottom corners through the converted brush's transform and comparing
            // their distance before and after shows whether the edge gets stretched.
            context.getTransform().transformFloatPoints(pts);
            double transformedWidth = distance(pts[0].copy(), pts[1].copy());
            // A width of 10.2 and a transformed edge of 20.5 give an adjusted width of 21 and a
            // scaleX of 10.2 / 21, about 0.486; an edge that shrinks or stays equal leaves scaleX
            // at 1, and scaleY always stays 1.
            if (originalWidth < transformedWidth) {
                adjustedBounds = new RectangleF2((float) MathUtil.floor(originalBounds.getX()), (float) MathUtil.floor(originalBounds.getY()), (float) MathUtil.ceiling(transformedWidth), (float) MathUtil.ceiling((double) originalBounds.getHeight()));
                scaleX = originalBounds.getWidth() / adjustedBounds.getWidth();
            }
        } finally {
            if (context != null) {
                context.dispose();
            }
        }
        // The brush now holds the adjusted rectangle, so the second conversion draws over the
        // enlarged area.
        linearGradientBrush.copyMatrixTo(adjustedBounds.copy());
        RasterImage2 image = new RasterImage2(TypeHelper.toInt(Float.valueOf(adjustedBounds.getWidth()), 13), TypeHelper.toInt(Float.valueOf(adjustedBounds.getHeight()), 13));
        TextureBrush2 result;
        try {
            FontHandle graphics = new FontHandle(image);
            try {
                GeometryContext drawingContext = (GeometryContext) BrushConverter.convertBrush(linearGradientBrush);
                try {
                    MemoryStream2 backingStream = new MemoryStream2();
                    try {
                        Matrix2 geometryTransform = MatrixConverter.toPublicMatrix(drawingContext.getTransform());
                        drawingContext.setTransform(new NativeMatrix());
                        graphics.getHandle().drawBrush(drawingContext, 0, 0, image.getWidth(), image.getHeight());
                        image.saveInFormat(backingStream, 5);
                        byte[] imageBytes = backingStream.toArray();
                        TextureBrush2 texture = new TextureBrush2(imageBytes);
                        // The three steps, each with order code 1, move to the adjusted origin,
                        // undo scaleX and shift back by the original origin; with a scale of 1 and
                        // an origin of (2.4, 3.7) floored to (2, 3), the net shift is (-0.4,
                        // -0.7).
                        geometryTransform.translateWithOrder(adjustedBounds.getX(), adjustedBounds.getY(), 1);
                        geometryTransform.scaleWithOrder(1.0f / scaleX, 1.0f / scaleY, 1);
                        geometryTransform.translateWithOrder(-originalBounds.getX(), -originalBounds.getY(), 1);
                        texture.setTransform(geometryTransform);
                        // The caller's brush gets its transform and rectangle back here, because
                        // copyMatrixTo set the adjusted rectangle on it.
                        linearGradientBrush.setTransform(originalTransform);
                        linearGradientBrush.copyMatrixTo(originalBounds.copy());
                        result = texture;
                    } finally {
                        if (backingStream != null) {
                            backingStream.dispose();
                        }
                    }
                } finally {
                    if (drawingContext != null) {
                        drawingContext.dispose();
                    }
                }
            } finally {
                if (graphics != null) {
                    graphics.dispose();
                }
            }
        } finally {
            if (image != null) {
                image.dispose();
            }
        }
        return result;
    }

    /**
     * Euclidean distance in double precision: (0,0) and (3,4) give 5.
     */
    private static double distance(PointF2 first, PointF2 second) {
        double dx = first.getX() - second.getX();
        double dy = first.getY() - second.getY();
        return MathUtil.sqrt(dx * dx + dy * dy);
    }
}
