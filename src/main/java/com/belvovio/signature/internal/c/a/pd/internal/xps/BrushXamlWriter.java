/*
 * Writes brushes as XAML brush elements through a StreamValueWriter. A solid color becomes a
 * SolidColorBrush and an unrotated linear gradient becomes a LinearGradientBrush. Other brushes
 * are first turned into an ImageElement, by rendering or by fetching cached pattern bytes, and are
 * then written as an ImageBrush that points to an image resource from the XpsDocumentContext.
 * writeBrush is the single entry point; every image path ends in writeImageBrush.
 * rasterizeLinearGradient changes the brush's bounds while it works and sets the saved bounds back
 * before it returns.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.geometry7.ApsGraphicsRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.ClipHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.SegmentCollection;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.ShapeStroke;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ColorStop;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientStop;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.PatternBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TileBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.VisualBrush;
import com.belvovio.signature.internal.foundation.rendering.BoundsCalculator;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageHelper;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageRect;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.PatternCache;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.RectTransform;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.BrushFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.NativeCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;

public class BrushXamlWriter {

    /**
     * Chooses a writer from the brush's integer type code and casts the brush to the class that
     * goes with that code, so a code paired with the wrong class fails with a ClassCastException.
     * Codes 0 and 3 become native XAML brushes. Code 2 is already an image. Codes 1, 4, 5 and 6
     * are rendered or fetched as image data first. Any other code throws
     * UnsupportedOperationException.
     */
    public static void writeBrush(StreamValueWriter writer, XpsDocumentContext context, Brush brush) {
        switch (brush.getBrushType()) {
            case 0:
                writeSolidColorBrush(writer, (SolidBrush)brush);
                return;
            case 3:
                writeLinearGradientBrush(writer, context, (ColorStop)brush);
                return;
            case 6:
                writeEncodedImageBrush(writer, context, renderVisualBrush((VisualBrush)brush));
                return;
            case 1:
                writeVisualBrush(writer, context, (PatternBrush)brush);
                return;
            case 2:
                writeEncodedImageBrush(writer, context, (ImageElement)brush);
                return;
            case 4:
                writeEncodedImageBrush(writer, context, rasterizeTileBrush((TileBrush)brush));
                return;
            case 5:
                writeEncodedImageBrush(writer, context, renderContentBrush((GradientBrush)brush));
                return;
            default:
                throw new UnsupportedOperationException("Unsupported brush type.");
        }
    }

    /**
     * Registers the picture bytes with the context to get a named image resource. It then writes
     * an ImageBrush whose Viewbox covers the whole image, with its inch size converted by
     * XamlValues.toDips. Both units are Absolute, so Viewbox and Viewport are in the same
     * coordinate space as the page.
     */
    public static void writeImageBrush(StreamValueWriter writer, XpsDocumentContext context, byte[] picture, RectTransform mapping, Rectangle2 viewport, int tileMode, Matrix2 transform, float opacity) {
        FontResource image = context.getImage(picture, mapping);
        writer.startElement("ImageBrush");
        writer.writeAttribute("ImageSource", image.getName());
        ImageRect resourceBounds = image.getFont();
        writer.writeValue("Viewbox", new Rectangle2(0.0F, 0.0F, (float)XamlValues.toDips(resourceBounds.getWidthInches()), (float)XamlValues.toDips(resourceBounds.getHeightInches())).copyRectangle());

        // The mapping is applied only when it is neither null nor identity. It is inverted over a
        // copy of the viewport, and fitTo then receives the caller's viewport, so the Viewport
        // written below can carry the mapped values.
        if (!RectTransform.isNullOrIdentity(mapping)) {
            mapping.inverseTransform(viewport.copyRectangle()).fitTo(viewport);
        }

        // A width or height of zero or less falls back to the image's own size in DIPs. For
        // example, a viewport of (0,0,0,0) over an image that is 2 by 1 inches becomes a tile the
        // size of the whole image.
        writer.writeValue("Viewport", new Rectangle2(viewport.getX(), viewport.getY(), viewport.getWidth() > 0.0F ? viewport.getWidth() : (float)XamlValues.toDips(resourceBounds.getWidthInches()), viewport.getHeight() > 0.0F ? viewport.getHeight() : (float)XamlValues.toDips(resourceBounds.getHeightInches())).copyRectangle());
        writer.writeAttribute("ViewboxUnits", "Absolute");
        writer.writeAttribute("ViewportUnits", "Absolute");
        if (transform != null) {
            writer.writeValue("Transform", transform);
        }

        writer.writeAttribute("TileMode", XamlValues.tileModeName(tileMode));
        // The literal equals -Float.MAX_VALUE and is skipped, as is any opacity of 1 or more. So
        // 0.5 is written, while 1.0 leaves the attribute out and keeps the XAML default.
        if (opacity != -3.4028235E38F && opacity < 1.0F) {
            writer.writeValue("Opacity", opacity);
        }

        writer.endElement();
    }

    private static void writeSolidColorBrush(StreamValueWriter writer, SolidBrush brush) {
        writer.startElement("SolidColorBrush");
        writer.writeValue("Color", brush.getColor());
        writer.endElement();
    }

    private static void writeLinearGradientBrush(StreamValueWriter writer, XpsDocumentContext context, ColorStop brush) {
        // Any angle other than 0 leaves the native element. Because && binds tighter than ||, the
        // image is made when both endpoints are nonzero or the bounds are not empty. Otherwise
        // nothing at all is written for this brush.
        if (!DoubleParser.areEqual(brush.getAngle(), 0.0)) {
            // Rotated gradients are rendered to an image instead
            if (!brush.getStartPoint().isZero() && !brush.getEndPoint().isZero() || !brush.getBounds().isEmpty()) {
                writeEncodedImageBrush(writer, context, rasterizeLinearGradient(brush));
            }

        } else {
            writer.startElement("LinearGradientBrush");
            writer.writeAttribute("MappingMode", "Absolute");
            // When either endpoint is zero, the gradient runs along the top edge of the bounds,
            // from left to right. For example, bounds (10,20,100,50) give StartPoint (10,20) and
            // EndPoint (110,20).
            if (!brush.getStartPoint().isZero() && !brush.getEndPoint().isZero()) {
                writer.writeValue("StartPoint", brush.getStartPoint().getX(), brush.getStartPoint().getY());
                writer.writeValue("EndPoint", brush.getEndPoint().getX(), brush.getEndPoint().getY());
            } else {
                writer.writeValue("StartPoint", brush.getBounds().getX(), brush.getBounds().getY());
                writer.writeValue("EndPoint", brush.getBounds().getRight(), brush.getBounds().getTop());
            }

            // Spread code 1 maps to Reflect and 4 maps to Pad. Every other code, including 0, is
            // written as Repeat.
            if (brush.getSpreadMethod() == 1) {
                writer.writeAttribute("SpreadMethod", "Reflect");
            } else if (brush.getSpreadMethod() == 4) {
                writer.writeAttribute("SpreadMethod", "Pad");
            } else {
                writer.writeAttribute("SpreadMethod", "Repeat");
            }

            if (brush.getTransform() != null) {
                writer.writeValue("Transform", brush.getTransform());
            }

            writer.startElement("LinearGradientBrush.GradientStops");
            // Without a stop list, the brush's start and end colors become two stops at offsets 0
            // and 1.
            if (brush.getGradientStops() == null) {
                writeGradientStop(writer, brush.getStartColor(), 0.0F);
                writeGradientStop(writer, brush.getEndColor(), 1.0F);
            } else {
                for (GradientStop gradientStop : brush.getGradientStops()) {
                    writeGradientStop(writer, gradientStop.getColor(), gradientStop.getOffset());
                }
            }

            // The first call closes the GradientStops property element and the second closes
            // LinearGradientBrush, which mirrors the two startElement calls.
            writer.endElement();
            writer.endElement();
        }
    }

    private static void writeGradientStop(StreamValueWriter writer, DrColor color, float offset) {
        writer.startElement("GradientStop");
        writer.writeValue("Color", color);
        writer.writeValue("Offset", offset);
        writer.endElement();
    }

    /**
     * Writes the cached pattern bytes with no mapping, an empty viewport (so the image's own size
     * is used), tile mode 0 and no transform, keeping only the pattern's opacity.
     */
    private static void writeVisualBrush(StreamValueWriter writer, XpsDocumentContext context, PatternBrush brush) {
        writeImageBrush(writer, context, PatternCache.getPattern(brush), null, Rectangle2.EMPTY.copyRectangle(), 0, null, brush.getOpacity());
    }

    /**
     * Re-encodes the element's bytes through PageOutput and reads the size back from the encoded
     * result. The viewport therefore starts at the origin and matches the encoded image, while
     * tile mode, transform and opacity come from the element.
     */
    private static void writeEncodedImageBrush(StreamValueWriter writer, XpsDocumentContext context, ImageElement brush) {
        byte[] picture = ImageUtils.encodeImage(new PageOutput(brush.getBytes()));
        ImageRect size = ImageHelper.readImageInfo(picture);
        writeImageBrush(writer, context, picture, null, (new Rectangle2(0.0F, 0.0F, size.getWidth(), size.getHeight())).copyRectangle(), brush.getTileMode(), brush.getTransformNode().getMatrix(), brush.getOpacity());
    }

    /**
     * The tile brush is drawn as a radial gradient: a circle from its center and radius, its focus
     * point and its stops. The result is rasterized over its viewport.
     */
    private static ImageElement rasterizeTileBrush(TileBrush tileBrush) {
        ShapeStroke shape = createRadialGradient(tileBrush.getCenterX(), tileBrush.getCenterY(), tileBrush.getRadius(), tileBrush.getFocusX(), tileBrush.getFocusY(), tileBrush.getGradientStops(), tileBrush.getTransform());
        return renderBrushToImage(shape, tileBrush.getViewport().copyRectangle(), tileBrush.getTransform(), tileBrush.isAbsoluteViewport());
    }

    /**
     * Rasterizes a gradient shape into a bitmap that covers the viewport and returns it as a PNG
     * ImageElement with tile mode 4. An empty viewport is first handed to the shape's rectangle
     * through fitTo.
     */
    private static ImageElement renderBrushToImage(ShapeStroke shape, Rectangle2 viewport, Matrix2 transform, boolean absoluteViewport) {
        if (viewport.isEmpty()) {
            shape.getRectangle().fitTo(viewport);
        }

        // Partial pixels are rounded up, so a viewport 10.2 by 5.0 gives an 11 by 5 bitmap.
        Bitmap bitmap = new Bitmap(TypeConverter.convert(Double.valueOf(MathHelper.ceiling((double)viewport.getWidth())), 14), TypeConverter.convert(Double.valueOf(MathHelper.ceiling((double)viewport.getHeight())), 14));
        GraphicsContext graphics = GraphicsContext.forBitmap(bitmap);

        ImageElement image;
        try {
            Disposable stream = new MemoryStream();

            try {
                // Both branches shift the shape by minus the viewport origin, so that origin lands
                // on pixel (0,0). Absolute viewports move the shape with offset, and the others
                // apply the shift with translate.
                if (absoluteViewport) {
                    shape.offset(-viewport.getX(), -viewport.getY());
                } else {
                    shape.translate(-viewport.getX(), -viewport.getY(), 1);
                }

                // Fill the background with the first gradient color before drawing the gradient
                graphics.drawShape(new SolidBrush2(shape.getSegments().getSegments()[0].toNative()), 0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight());
                // Draws the gradient over that background, with the same full-bitmap bounds.
                graphics.drawShape(shape, 0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight());
                ImageElement element = new ImageElement(bitmap);
                element.setFormat(ImageFormat2.getPng());
                element.setTileMode(4);
                // Translates the image back by the viewport origin, so it sits where the cut-out
                // region was. A viewport at (30,40) places the bitmap's corner at (30,40).
                element.setTransform(new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, viewport.getX(), viewport.getY()));
                image = element;
            } finally {
                if (stream != null) {
                    stream.dispose();
                }

            }
        } finally {
            if (graphics != null) {
                graphics.dispose();
            }

        }

        return image;
    }

    /**
     * Returns null when the radius is zero or negative; otherwise transform must be non-null. The
     * circle's bounding box is the center minus the radius, with a side of twice the radius, so
     * center (50,40) and radius 10 give (40,30,20,20). The six transform components are copied
     * into a Matrix in the order shown.
     */
    static ShapeStroke createRadialGradient(float x, float y, float radius, float focusX, float focusY, GradientStop[] stops, Matrix2 transform) {
        if (radius <= 0.0F) {
            return null;
        } else {
            VectorPath shape = new VectorPath();
            shape.addEllipse(x - radius, y - radius, radius * 2.0F, radius * 2.0F);
            ShapeStroke result = new ShapeStroke(shape);
            result.setCenter(new FloatPoint(focusX, focusY));
            result.setSegments(buildGradientStops(stops));
            result.setTransform(new Matrix(transform.getScaleX(), transform.getShearY(), transform.getShearX(), transform.getScaleY(), transform.getTranslateX(), transform.getTranslateY()));
            return result;
        }
    }

    /**
     * Builds parallel arrays of offsets and colors from a non-empty stop array. Colors are taken
     * in reverse order while offsets keep their order. A stop is added at 0 if the first offset is
     * above 0, and another at 1 if the last offset is below 1. For example, offsets 0.2 and 0.8
     * with colors A and B give offsets [0, 0.2, 0.8, 1], and through setOffset the slots get B, B,
     * A, A.
     */
    private static SegmentCollection buildGradientStops(GradientStop[] stops) {
        SegmentCollection gradientStops = new SegmentCollection();
        int count = stops.length;
        boolean prePoint = false;
        boolean postPoint = false;
        GenericList<DrColor> tokens = new GenericList<>();

        for (GradientStop stop : stops) {
            tokens.addItem(stop.getColor());
        }

        // Colors are used in reverse order, offsets in the original order
        tokens.reverse();
        if (stops[0].getOffset() > 0.0F) {
            prePoint = true;
            ++count;
        }

        if (stops[stops.length - 1].getOffset() < 1.0F) {
            postPoint = true;
            ++count;
        }

        Color3[] segments = new Color3[count];

        for (int i = 0; i < count; ++i) {
            segments[i] = new Color3();
        }

        gradientStops.setFloats(new float[count]);
        gradientStops.setSegments(segments);
        int i = 0;
        float offset = 0.0F;
        Color3 color = Color3.empty().toNative();

        // j walks the output slots and i walks the input stops. The pre and post branches advance
        // j themselves, so a single input stop can fill two slots.
        for (int j = 0; j < count; ++j) {
            offset = stops[i].getOffset();
            ((DrColor)tokens.get_Item(i++)).toNativeColor().assignTo(color);
            if (prePoint && j == 0) {
                gradientStops.getFloats()[j] = 0.0F;
                color.setOffset(gradientStops.getSegments()[j++]);
            }

            gradientStops.getFloats()[j] = offset;
            color.setOffset(gradientStops.getSegments()[j]);
            if (postPoint && j == count - 2) {
                gradientStops.getFloats()[j + 1] = 1.0F;
                color.setOffset(gradientStops.getSegments()[++j]);
            }
        }

        // Only a last offset above 1 (or NaN) reaches this, because an offset below 1 already adds
        // a closing stop at 1. A last offset of 1.2 is clamped to 1.
        if (gradientStops.getFloats()[gradientStops.getFloats().length - 1] != 1.0F) {
            gradientStops.getFloats()[gradientStops.getFloats().length - 1] = 1.0F;
        }

        return gradientStops;
    }

    /**
     * Renders the brush's content canvas into a bitmap and wraps it as a PNG ImageElement that
     * keeps the brush's tile mode. The pixel size is the bounds divided by 0.75, so bounds of 75
     * by 150 give 100 by 200 pixels.
     */
    private static ImageElement renderVisualBrush(VisualBrush brush) {
        int widthPixels = TypeConverter.convert(brush.getBounds().getWidth() / 0.75F, 13);
        int heightPixels = TypeConverter.convert(brush.getBounds().getHeight() / 0.75F, 13);
        Rectangle2 viewbox = brush.getBounds().copyRectangle();
        Canvas contentCanvas = brush.getContent();
        Bitmap bitmap = new Bitmap(widthPixels, heightPixels, 2498570);
        GraphicsContext canvas = GraphicsContext.forBitmap(bitmap);

        ImageElement image;
        try {
            ApsGraphicsRenderer renderer = new ApsGraphicsRenderer();
            renderer.render(contentCanvas, canvas, bitmap);
            ImageElement element = new ImageElement(bitmap);
            element.setFormat(ImageFormat2.getPng());
            element.setTileMode(brush.getTileMode());
            // The 0.75 scale maps pixels back to bound units. The translation uses the left and
            // top of the bounds, but only when they are positive; negative values become 0.
            element.getTransformNode().applyMatrix(new Matrix2(0.75F, 0.0F, 0.0F, 0.75F, viewbox.getLeft() > 0.0F ? viewbox.getLeft() : 0.0F, viewbox.getTop() > 0.0F ? viewbox.getTop() : 0.0F), 0);
            image = element;
        } finally {
            if (canvas != null) {
                canvas.dispose();
            }

        }

        return image;
    }

    /**
     * Computes the bounds of the content, draws the factory shape into a PageOutput of that size
     * (truncated to int), saves it to bytes and wraps them as an ImageElement. Resources are
     * released from the inside out: canvas, stream, shape, then the page.
     */
    private static ImageElement renderContentBrush(GradientBrush brush) {
        BoundsCalculator calculator = new BoundsCalculator();
        Rectangle2 bounds = calculator.calculate(brush.getContent()).copyRectangle();
        PageOutput content = new PageOutput((int)bounds.getWidth(), (int)bounds.getHeight());

        ImageElement image;
        try {
            ShapeStroke shape = (ShapeStroke)BrushFactory.createImageBrush(brush);

            try {
                Matrix2 previousCanvas = GeometryConverter.toMatrix(shape.getTransform());
                // The shape's transform is swapped for a shift by minus the positive left and top.
                // The original transform is saved just before and is set on the image afterwards.
                shape.setTransform(new Matrix(1.0F, 0.0F, 0.0F, 1.0F, bounds.getLeft() > 0.0F ? -bounds.getLeft() : 0.0F, bounds.getTop() > 0.0F ? -bounds.getTop() : 0.0F));
                NativeCanvas canvas = new NativeCanvas(content);

                try {
                    canvas.getNative().drawShape(shape, 0.0F, 0.0F, content.getWidth(), content.getHeight());
                } finally {
                    if (canvas != null) {
                        canvas.dispose();
                    }

                }

                MemoryStream ms = new MemoryStream();
                byte[] data;

                try {
                    content.saveTo(ms, 5);
                    data = ms.toByteArray();
                } finally {
                    if (ms != null) {
                        ms.dispose();
                    }

                }

                ImageElement result = new ImageElement(data);
                result.setTransform(previousCanvas);
                // Adds back the same positive offset that was removed while drawing, so the image
                // lines up with the content's position.
                result.getTransformNode().applyMatrix(new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, bounds.getLeft() > 0.0F ? bounds.getLeft() : 0.0F, bounds.getTop() > 0.0F ? bounds.getTop() : 0.0F), 0);
                result.setOpacity(brush.getOpacity());
                image = result;
            } finally {
                if (shape != null) {
                    shape.dispose();
                }

            }
        } finally {
            if (content != null) {
                content.dispose();
            }

        }

        return image;
    }

    /**
     * Rasterizes a rotated linear gradient. The viewport snaps the bounds outward to whole units:
     * (2.5,3.2,10.1,4) gives (2,3,11,4). multiplierY stays 1, since only the width is adjusted.
     */
    private static ImageElement rasterizeLinearGradient(ColorStop brush) {
        Rectangle2 mappingBounds = brush.getBounds().copyRectangle();
        Rectangle2 drawingBounds = new Rectangle2();
        Matrix2 previousTransform = brush.getTransform();
        Rectangle2 viewportBounds = new Rectangle2((float)MathHelper.floor(mappingBounds.getX()), (float)MathHelper.floor(mappingBounds.getY()), (float)MathHelper.ceiling((double)mappingBounds.getWidth()), (float)MathHelper.ceiling((double)mappingBounds.getHeight()));
        float multiplierY = 1.0F;
        float multiplierX = 1.0F;
        ClipHelper shape = (ClipHelper)BrushFactory.createLinearBrush(brush);

        try {
            // Widen the viewport if the brush transform stretches the top edge
            FloatPoint[] points = new FloatPoint[]{new FloatPoint(viewportBounds.getLeft(), viewportBounds.getTop()), new FloatPoint(viewportBounds.getRight(), viewportBounds.getTop())};
            // Measures the top edge before and after the shape's transform. If the transform
            // lengthens it, say from 11 to 15.6, the width becomes 16 and multiplierX = 10.1/16 ≈
            // 0.63.
            double oldDistance = pointDistance(points[0].copy(), points[1].copy());
            shape.getTransform().transformPoints(points);
            double newPointDistance = pointDistance(points[0].copy(), points[1].copy());
            if (oldDistance < newPointDistance) {
                viewportBounds = new Rectangle2((float)MathHelper.floor(mappingBounds.getX()), (float)MathHelper.floor(mappingBounds.getY()), (float)MathHelper.ceiling(newPointDistance), (float)MathHelper.ceiling((double)mappingBounds.getHeight()));
                multiplierX = mappingBounds.getWidth() / viewportBounds.getWidth();
            }
        } finally {
            if (shape != null) {
                shape.dispose();
            }

        }

        // Swaps in the snapped bounds so the second factory shape fills the whole bitmap. The
        // original bounds are set back once the image is made.
        brush.setBounds(viewportBounds.copyRectangle());
        PageOutput content = new PageOutput((int)viewportBounds.getWidth(), (int)viewportBounds.getHeight());
        NativeCanvas canvas = new NativeCanvas(content);

        ImageElement image;
        try {
            ClipHelper shape2 = (ClipHelper)BrushFactory.createLinearBrush(brush);

            try {
                Disposable ms = new MemoryStream();

                try {
                    Matrix2 previousCanvas = GeometryConverter.toMatrix(shape2.getTransform());
                    // Draws the gradient with an identity transform. The saved transform goes onto
                    // the image element instead, so it is applied only once.
                    shape2.setTransform(new Matrix());
                    canvas.getNative().drawShape(shape2, 0, 0, content.getWidth(), content.getHeight());
                    ImageElement element = new ImageElement(content.getData());
                    element.setFormat(ImageFormat2.getPng());
                    // Builds the image transform from the saved matrix: translate to the viewport
                    // origin, scale by the inverse multipliers to undo the widening, then
                    // translate by minus the mapping origin.
                    previousCanvas.translate(viewportBounds.getX(), viewportBounds.getY(), 1);
                    previousCanvas.scale(1.0F / multiplierX, 1.0F / multiplierY, 1);
                    previousCanvas.translate(-mappingBounds.getX(), -mappingBounds.getY(), 1);
                    element.setTransform(previousCanvas);
                    brush.setTransform(previousTransform);
                    brush.setBounds(mappingBounds.copyRectangle());
                    image = element;
                } finally {
                    if (ms != null) {
                        ms.dispose();
                    }

                }
            } finally {
                if (shape2 != null) {
                    shape2.dispose();
                }

            }
        } finally {
            if (canvas != null) {
                canvas.dispose();
            }

        }

        return image;
    }

    /**
     * Euclidean distance in double precision, so (0,0) and (3,4) give 5.
     */
    static double pointDistance(FloatPoint first, FloatPoint second) {
        double x = (double)(first.getX() - second.getX());
        double y = (double)(first.getY() - second.getY());
        return MathHelper.sqrt(x * x + y * y);
    }
}
