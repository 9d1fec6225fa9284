/*
 * Turns drawing states and styles into brushes and pens, converting coordinates, colours and
 * raster data along the way. createPaint dispatches on the state's flags. Flag 2 builds a linear
 * or path gradient from the resource's stops, flags 7 to 11 encode a shape, bitmap or font image
 * into an ImageBrush, and other flags give a solid colour. Each colour is an ARGB int read from a
 * blue field and turned into Color2 by getColorByIndex.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.ColorSpaceBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.PixelEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.BrushFill;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.GradientStop;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.ImageBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.LinearGradientPaint2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.PathGradientBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BlankElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.RectanglePath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmaps.BitmapFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.VectorImage2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry3.ColorInfo;
import com.belvovio.signature.internal.c.a.pd.internal.geometry3.LayoutInfo;
import com.belvovio.signature.internal.c.a.pd.internal.geometry3.ListItem;
import com.belvovio.signature.internal.c.a.pd.internal.geometry3.Metrics;
import com.belvovio.signature.internal.c.a.pd.internal.geometry3.PointD2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Style;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.TextElementEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render2.PageRasterizer;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffCanvas;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.lists.ObjectList;

import java.util.Arrays;

public final class PaintFactory {

    /**
     * Equals 180 divided by pi, the number of degrees in one radian.
     */
    public static final double degreesPerRadian = 57.29577951308232;

    private PaintFactory() {
    }

    /**
     * Reads ScaleX as the angle, ScaleY as the relative focus position and OffsetX as the gradient
     * kind. Returns null when there is no resource or the kind is not 1 to 4. The bounds are
     * normalised in place, so the caller's rectangle changes.
     */
    private static Brush2 createAxialShading(DrawingState brushInfoTemp, RectangleF2 shapeBoundsTemp) {
        LayoutInfo axialShaderTemp = brushInfoTemp.getResource();
        if (axialShaderTemp == null) {
            return null;
        }
        double angle = axialShaderTemp.getScaleX();
        // A negative width moves the left edge back by that amount: left 10 with width -4 becomes
        // left 6 with width 4.
        if (shapeBoundsTemp.getWidth() < 0.0f) {
            float width = shapeBoundsTemp.getWidth();
            shapeBoundsTemp.setLeft(shapeBoundsTemp.getLeft() + width);
            shapeBoundsTemp.setWidth(MathUtils.abs(width));
        }
        if (shapeBoundsTemp.getHeight() < 0.0f) {
            float height = shapeBoundsTemp.getHeight();
            shapeBoundsTemp.setTop(shapeBoundsTemp.getTop() + height);
            shapeBoundsTemp.setHeight(MathUtils.abs(height));
        }
        // The focus lies the same fraction along width and height from the top-left corner; ScaleY
        // 0.5 puts it at the centre.
        PointF2 focus = new PointF2((float) (shapeBoundsTemp.getX() + shapeBoundsTemp.getWidth() * axialShaderTemp.getScaleY()), (float) (shapeBoundsTemp.getY() + shapeBoundsTemp.getHeight() * axialShaderTemp.getScaleY()));
        BrushFill brush;
        switch (axialShaderTemp.getOffsetX()) {
            case 1:
                brush = new LinearGradientPaint2(GeometryConverter.toRectangle(shapeBoundsTemp), angle, false);
                break;
            case 2:
            case 3: {
                // enlarge the bounds to the diagonal so the gradient covers the whole shape
                float aspect = shapeBoundsTemp.getWidth() / shapeBoundsTemp.getHeight();
                float diagonal = (float) MathUtils.sqrt((shapeBoundsTemp.getWidth() * shapeBoundsTemp.getWidth()) + (shapeBoundsTemp.getHeight() * shapeBoundsTemp.getHeight()));
                // The height works out to diagonal * h / w, which keeps the shape's aspect ratio.
                // For w=30 and h=40 the box is 50 by about 66.7, centred by shifting x back 10 and
                // y back about 13.3. A zero height makes aspect infinite and the box height 0.
                float b2 = diagonal / aspect;
                float x = shapeBoundsTemp.getX() - ((diagonal - shapeBoundsTemp.getWidth()) / 2.0f);
                float y = shapeBoundsTemp.getY() - ((b2 - shapeBoundsTemp.getHeight()) / 2.0f);
                RectangleF2 fig = new RectangleF2(x, y, diagonal, b2);
                // The focus for kinds 2 and 3 is measured on the enlarged box, not on the original
                // bounds.
                PointF2 focusFig = new PointF2((float) (fig.getX() + fig.getWidth() * axialShaderTemp.getScaleY()), (float) (fig.getY() + fig.getHeight() * axialShaderTemp.getScaleY()));
                brush = new PathGradientBrush2(createFillPattern(fig), GeometryConverter.toPoint(focusFig));
                brush.setWrapMode(GeometryConverter.toWrapMode(4));
                break;
            }
            case 4:
                brush = new PathGradientBrush2(Annotation2.wrapGeometry(GeometryConverter.toRectangle(shapeBoundsTemp), null), GeometryConverter.toPoint(focus));
                brush.setWrapMode(GeometryConverter.toWrapMode(4));
                break;
            default:
                return null;
        }
        ObjectList<ListItem> holder = axialShaderTemp.getItemHolder();
        // At least one stop is required, because the last entry is read below. Stop colours are
        // the ARGB values that GradientHelper writes into the blue field.
        GradientStop[] stops = new GradientStop[holder.size()];
        for (int i = 0; i < stops.length; i++) {
            ListItem function = holder.get_Item(i);
            stops[i] = new GradientStop(getColorByIndex((function.getColor()).getBlue()), (float) function.getPosition());
        }
        // Stops at 0.0 and 0.8 become 0.0 and 1.0.
        if (stops[stops.length - 1].getPosition() != 1.0f) {
            stops[stops.length - 1].setPosition(1.0f);
        }
        brush.setStops(stops);
        return brush;
    }

    /**
     * Flags 9 and 11 read shapes, 7 and 8 read bitmaps, and 10 reads fonts. Each branch needs the
     * handle index in its document table, otherwise the method returns null. Only the font branch
     * uses the given matrix.
     */
    private static ImageBrush createBitmapShading(DrawingState brushInfoTemp, RectangleF2 shapeBounds, Matrix2 matrix) {
        Metrics bufferHandleTemp = brushInfoTemp.getHandle();
        if (bufferHandleTemp == null) {
            return null;
        }
        int index = bufferHandleTemp.getIndex();
        Color2[] palette = null;
        Matrix2 transform = new Matrix2();
        short flags = brushInfoTemp.getFlags();
        Document2 doc = brushInfoTemp.getDocument();
        byte[] buff;
        if ((flags == 9 || flags == 11) && doc.getShapes().contains(index)) {
            RasterImage2 raw = doc.getShapes().get(index);
            // A path with the same index serves as the mask when present. Alpha 1.0 stops
            // encodeImage from building a uniform mask when the path is absent.
            buff = encodeImage(raw, doc.getPaths().contains(index) ? doc.getPaths().get(index) : null, doc.getEnvironment(), 1.0f);
            transform.translate(0.0f, shapeBounds.getHeight() - raw.getStride(), 1);
        } else if ((flags == 7 || flags == 8) && doc.getBitmaps().contains(index)) {
            buff = encodeRawImage(doc.getBitmaps().get(index));
            // Only this branch sets a palette, pairing the two fixed colours with the primary and
            // secondary ARGB colours; the others pass null.
            palette = new Color2[]{Color2.FIXED_START, getColorByIndex((brushInfoTemp.getPrimary()).getBlue()), Color2.FIXED_END, getColorByIndex((brushInfoTemp.getSecondary()).getBlue())};
        } else if (flags == 10 && doc.getFonts().contains(index)) {
            TextElementEnumerator font = doc.getFonts().get(index);
            // The font data is loaded as an image and drawn through a TIFF canvas into a memory
            // buffer. The nested finally blocks close the output stream, canvas, image and input
            // stream in that order, even when a step throws.
            BaseStream in = new MemoryStream2(font.getData());
            try {
                Image2 fontImage = Image2.load(in);
                try {
                    TiffCanvas canvas = new TiffCanvas();
                    try {
                        canvas.setPositioning(2);
                        canvas.setSmoothingMode(4);
                        if (!fontImage.isCached()) {
                            fontImage.cacheData();
                        }
                        MemoryStream2 out = new MemoryStream2();
                        try {
                            // The cast requires the loaded image to be a VectorImage2; any other
                            // kind throws ClassCastException.
                            PageRasterizer.drawPage((VectorImage2) fontImage, canvas, out);
                            buff = out.toArray();
                        } finally {
                            out.dispose();
                        }
                        // Replaces the default transform with a copy of the caller's matrix
                        // components, then shifts by the bounds height minus the image height.
                        transform = new Matrix2(matrix.getA(), matrix.getB(), matrix.getC(), matrix.getD(), matrix.getE(), matrix.getF());
                        transform.translate(0.0f, shapeBounds.getHeight() - fontImage.getHeight(), 1);
                    } finally {
                        canvas.close();
                    }
                } finally {
                    fontImage.close();
                }
            } finally {
                in.close();
            }
        } else {
            return null;
        }
        ImageBrush result = new ImageBrush(buff, GeometryConverter.toWrapMode(0));
        result.setTransform(transform);
        result.setColors(palette);
        return result;
    }

    /**
     * Multiplies by 96 with no other scaling and narrows to float: 0.5 gives 48.0.
     */
    public static float pointsToPixels(double points) {
        return (float) (96.0d * points);
    }

    /**
     * The y value is negated, flipping the vertical axis: (1, 2) becomes (96, -192).
     */
    public static PointF2 convertPoint(PointD2 value) {
        return new PointF2(pointsToPixels(value.getX()), -pointsToPixels(value.getY()));
    }

    public static PointF2[] convertPoints(PointD2[] points) {
        PointF2[] value = new PointF2[points.length];
        int i = 0;
        for (PointD2 point : points) {
            int i2 = i;
            i++;
            value[i2] = convertPoint(point);
        }
        return value;
    }

    /**
     * Returns null for a null state, for flag 0, or for a solid-colour flag with neither colour
     * set. Every flag other than 0, 2 and 7 to 11 is a solid colour, with the primary preferred
     * over the secondary.
     */
    public static Brush2 createPaint(DrawingState brushInfo, RectangleF2 shapeBounds, Matrix2 matrix) {
        if (brushInfo == null) {
            return null;
        }
        switch (brushInfo.getFlags()) {
            case 0:
                return null;
            case 2:
                return createAxialShading(brushInfo, shapeBounds);
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                return createBitmapShading(brushInfo, shapeBounds, matrix);
            default:
                ColorInfo colorRGB = brushInfo.getPrimary();
                if (colorRGB == null) {
                    colorRGB = brushInfo.getSecondary();
                }
                if (colorRGB == null) {
                    return null;
                }
                return new ColorValue(getColorByIndex(colorRGB.getBlue()));
        }
    }

    /**
     * Returns null for style type 1 or a non-positive width. The width comes from OffsetX through
     * pointsToPixels, so 0.25 gives a 24-pixel pen. Dashes are set only when the index list has
     * entries.
     */
    public static Pen2 createPixelPattern(Style style, Matrix2 matrix) {
        if (style.getType() == 1 || style.getOffsetX() <= 0.0) {
            return null;
        }
        Pen2 pen = new Pen2(getColorByIndex(style.getFill().getBlue()), pointsToPixels(style.getOffsetX()));
        AttributeInfo indexed = style.getIndexList();
        if (indexed != null && !indexed.isEmpty()) {
            float[] data = new float[indexed.getCount()];
            pen.setDashes(data);
            for (int i = 0; i < data.length; i++) {
                data[i] = indexed.getValue(i);
            }
        }
        return pen;
    }

    /**
     * The int goes to Color2.fromArgb unchanged, so callers pass the full packed value read from a
     * blue field.
     */
    public static Color2 getColorByIndex(int index) {
        return Color2.fromArgb(index);
    }

    /**
     * tryParse writes into the one-element array. When it reports failure that value is discarded:
     * an unparsable string with default 5 yields 5.
     */
    public static int parseIntOrDefault(String s, int defaultValue) {
        int[] result = {0};
        boolean fail = !IntFormatter.tryParse(s, result);
        int value = result[0];
        if (fail) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * A mask with a buffer takes precedence. Without one, an alpha below 1.0 builds a uniform
     * mask, and an alpha of 1.0 or more gives no mask.
     */
    public static byte[] encodeImage(RasterImage2 raw, RasterImage2 mask, ColorSpaceBlock cs, float alpha) {
        byte[] buff;
        RasterImage2 shape = null;
        if (mask != null && mask.getBuffer() != null) {
            shape = mask;
        } else if (alpha < 1.0f) {
            // no mask given: build a uniform 8-bit alpha mask
            shape = new RasterImage2();
            shape.setWidth(99);
            shape.setBitsPerComponent(8);
            shape.setHeight(raw.getHeight());
            shape.setStride(raw.getStride());
            shape.setDataLength(raw.getHeight());
            // The product is formed in long so that height * stride cannot overflow int before the
            // array is sized.
            long[] size = {(long) raw.getHeight() * raw.getStride()};
            byte[] buff2 = (byte[]) RasterFactory.get(1).createArray(byte.class, size[0]);
            shape.setBuffer(buff2);
            // Each mask byte is 255 * alpha; alpha 0.5 passes 127.5f to toByte.
            Arrays.fill(buff2, TypeHelper.toByte(255.0f * alpha));
        }
        // With width 1 and no mask, the raw buffer goes straight into the bitmap at its own bit
        // depth, skipping colour-space encoding.
        if (raw.getWidth() == 1 && shape == null) {
            return BitmapFactory.createBitmap((short) raw.getHeight(), (short) raw.getStride(), raw.getBitsPerComponent(), null, raw.getBuffer());
        }
        // Otherwise the pixels are encoded with the colour space. The boolean from
        // copyChannelDataToArgb with the mask then picks between two bitmap builders; the second
        // fixes the depth at 32 bits.
        byte[] buff3 = PixelEncoder.encodePixels(raw, cs);
        if (Drawing.copyChannelDataToArgb(buff3, shape)) {
            buff = BitmapFactory.createBitmap(raw.getHeight(), raw.getStride(), buff3);
        } else {
            buff = BitmapFactory.createBitmap((short) raw.getHeight(), (short) raw.getStride(), 32, null, buff3);
        }
        return buff;
    }

    public static byte[] encodeRawImage(Bitmap2 rawImage) {
        // Builds a 1-bit bitmap. Width and height are narrowed to short, so only values up to
        // 32767 keep their value.
        return BitmapFactory.createBitmap((short) rawImage.getWidth(), (short) rawImage.getHeight(), 1, null, rawImage.getPixels());
    }

    /**
     * Wraps a rectangle path in a BlankElement inside an Annotation2, the shape form that the path
     * gradient for kinds 2 and 3 takes.
     */
    public static Annotation2 createFillPattern(RectangleF2 rectangle) {
        RectanglePath shape = new RectanglePath(GeometryConverter.toRectangle(rectangle));
        BlankElement layout = new BlankElement();
        layout.setPath(shape);
        Annotation2 annotation = new Annotation2(null);
        annotation.setElement(layout);
        return annotation;
    }
}
