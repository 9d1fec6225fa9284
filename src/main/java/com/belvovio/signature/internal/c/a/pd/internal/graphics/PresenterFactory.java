/*
 * Builds rendering objects for one of two backends, chosen by an integer presenter type. Type 0
 * selects the GdiPresenter family, mostly classes from the shading package; type 1 selects the
 * PdfAppearanceRenderer family, mostly graphics2 and graphics5 classes; most other values throw
 * ArgumentOutOfRangeException2. Most methods take the type as an argument, but the renderer,
 * element and text-brush factories read it from the ContentHolder or GraphicsCanvas they are
 * given. The text-brush factories cast the canvas to its backend's class, so objects used together
 * should come from the same type. Image color values and the three shading kinds exist only for
 * type 0; type 1 throws NotSupportedException3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics;

import com.belvovio.signature.internal.bitmap2.ContentHolder;
import com.belvovio.signature.internal.bitmap2.TrackingGraphicsState;
import com.belvovio.signature.internal.bitmap2.TrackingTextState;
import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.content.Attributes;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.filtering.DecodeImageFilterBase;
import com.belvovio.signature.internal.c.a.pd.internal.filtering.ImageFilterBase;
import com.belvovio.signature.internal.c.a.pd.internal.filtering.IndexFilterBase;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.DrawingElement;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.EmbeddedImage;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.GraphicsElement;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.Path2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.PdfAppearanceRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.RectangleWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.ResourceCleaner;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.AnnotationElement;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.BoundingBox;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.ElementRef;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.IRenderable;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Point2D2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.RenderState;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.TextBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imagefilters.DecodeImageFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imagefilters.ImageFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imagefilters.IndexFilter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.shading.BoundingRectangle;
import com.belvovio.signature.internal.c.a.pd.internal.shading.ColorOverlay;
import com.belvovio.signature.internal.c.a.pd.internal.shading.CoonsPatchShading;
import com.belvovio.signature.internal.c.a.pd.internal.shading.FreeFormGouraudShading;
import com.belvovio.signature.internal.c.a.pd.internal.shading.FunctionShading2;
import com.belvovio.signature.internal.c.a.pd.internal.shading.GdiPresenter;
import com.belvovio.signature.internal.c.a.pd.internal.shading.GraphicsPathBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.shading.ImageSource;
import com.belvovio.signature.internal.c.a.pd.internal.shading.PointHolder;
import com.belvovio.signature.internal.c.a.pd.internal.shading.RasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.shading.ShadingElement;
import com.belvovio.signature.internal.c.a.pd.internal.shading.ShadingPaint;
import com.belvovio.signature.internal.c.a.pd.internal.shading.ShadingResources;
import com.belvovio.signature.internal.c.a.pd.internal.shading.ShapeCollection2;
import com.belvovio.signature.internal.c.a.pd.internal.shading.ViewerSurface;
import com.belvovio.signature.internal.c.a.pd.internal.fontfallback.GlyphState;
import com.belvovio.signature.internal.c.a.pd.internal.fontfallback.TextRun;

public class PresenterFactory {

    /**
     * There is no switch here: presenterType goes to TrackingGraphicsState unchecked, so this
     * method itself rejects no value.
     */
    public static GraphicsState2 createState(int presenterType) {
        return new TrackingGraphicsState(presenterType);
    }

    /**
     * Returns a TrackingTextState as the GraphicsState; like createState, it passes presenterType
     * on without checking it.
     */
    public static GraphicsState createCanvas(int presenterType) {
        return new TrackingTextState(presenterType);
    }

    /**
     * The backend comes from contentHolder.getType(), not from an argument, and the chosen
     * presenter is built from that same holder. An unknown type throws
     * ArgumentOutOfRangeException2 naming "type".
     */
    public static GraphicsCanvas createRenderer(ContentHolder contentHolder) {
        switch (contentHolder.getType()) {
            case 0:
                return new GdiPresenter(contentHolder);
            case 1:
                return new PdfAppearanceRenderer(contentHolder);
            default:
                throw new ArgumentOutOfRangeException2("type");
        }
    }

    /**
     * Same dispatch as createRenderer, except that the given layout matrix is also passed to the
     * presenter's constructor.
     */
    public static GraphicsCanvas createRendererWithLayout(ContentHolder contentHolder, Matrix2 layout) {
        switch (contentHolder.getType()) {
            case 0:
                return new GdiPresenter(contentHolder, layout);
            case 1:
                return new PdfAppearanceRenderer(contentHolder, layout);
            default:
                throw new ArgumentOutOfRangeException2("type");
        }
    }

    /**
     * Returns a new matrix of the backend's own Matrix2 class, built with its no-argument
     * constructor, so each call yields a separate object.
     */
    public static Matrix2 createLayout(int presenterType) {
        switch (presenterType) {
            case 0:
                return new com.belvovio.signature.internal.c.a.pd.internal.shading.Matrix2();
            case 1:
                return new com.belvovio.signature.internal.c.a.pd.internal.graphics2.Matrix2();
            default:
                throw new ArgumentOutOfRangeException2("presenterType");
        }
    }

    /**
     * Builds a new matrix for the requested backend from coefficients A to F of layout, so layout
     * may belong to either backend. For example, passing presenterType 1 turns a shading matrix
     * into a graphics2 one with the same six values.
     */
    public static Matrix2 createLayoutCopy(int presenterType, Matrix2 layout) {
        switch (presenterType) {
            case 0:
                return new com.belvovio.signature.internal.c.a.pd.internal.shading.Matrix2(layout.getA(), layout.getB(), layout.getC(), layout.getD(), layout.getE(), layout.getF());
            case 1:
                return new com.belvovio.signature.internal.c.a.pd.internal.graphics2.Matrix2(layout.getA(), layout.getB(), layout.getC(), layout.getD(), layout.getE(), layout.getF());
            default:
                throw new ArgumentOutOfRangeException2("presenterType");
        }
    }

    /**
     * The six floats go to the matrix constructor unchanged, in the same a-to-f order that
     * createLayoutCopy reads from an existing matrix.
     */
    public static Matrix2 createLayoutFromRect(float a, float b, float c, float d, float e, float f, int presenterType) {
        switch (presenterType) {
            case 0:
                return new com.belvovio.signature.internal.c.a.pd.internal.shading.Matrix2(a, b, c, d, e, f);
            case 1:
                return new com.belvovio.signature.internal.c.a.pd.internal.graphics2.Matrix2(a, b, c, d, e, f);
            default:
                throw new ArgumentOutOfRangeException2("presenterType");
        }
    }

    /**
     * Only type 0 uses lineWidth and canvas, building a ColorOverlay from all three; type 1 wraps
     * colorValue alone in a DrawingElement. An unknown type throws ArgumentOutOfRangeException2
     * with no parameter name, unlike the other factories.
     */
    public static IRenderable createRenderable(ColorValue colorValue, double lineWidth, int presenterType, GraphicsCanvas canvas) {
        switch (presenterType) {
            case 0:
                return new ColorOverlay(colorValue, lineWidth, canvas);
            case 1:
                return new DrawingElement(colorValue);
            default:
                throw new ArgumentOutOfRangeException2();
        }
    }

    /**
     * Returns a newly constructed path object of the backend's class, built with no arguments.
     */
    public static GraphicsPath2 createStateVisitor(int presenterType) {
        switch (presenterType) {
            case 0:
                return new GraphicsPathBuilder();
            case 1:
                return new Path2();
            default:
                throw new ArgumentOutOfRangeException2("presenterType");
        }
    }

    /**
     * The path comes from createStateVisitor, so the type check happens there. A first lineTo to
     * (x, y) is then added; for example, createStateAt(1, 10f, 20f) returns a Path2 on which
     * lineTo(10, 20) has been called.
     */
    public static GraphicsPath2 createStateAt(int presenterType, float x, float y) {
        GraphicsPath2 path = createStateVisitor(presenterType);
        path.lineTo(x, y);
        return path;
    }

    public static RenderState createStyle(int presenterType) {
        switch (presenterType) {
            case 0:
                return new ShapeCollection2();
            case 1:
                return new com.belvovio.signature.internal.c.a.pd.internal.graphics2.Clip2();
            default:
                throw new ArgumentOutOfRangeException2("presenterType");
        }
    }

    /**
     * Paint and distance pass unchanged to ShadingPaint or Brush2; createTextPainter is the
     * variant that also passes a canvas.
     */
    public static AnnotationElement createPainter(ColorValue paint, double distance, int presenterType) {
        switch (presenterType) {
            case 0:
                return new ShadingPaint(paint, distance);
            case 1:
                return new Brush2(paint, distance);
            default:
                throw new ArgumentOutOfRangeException2("presenterType");
        }
    }

    public static AnnotationElement createTextPainter(ColorValue paint, double distance, int presenterType, GraphicsCanvas canvas) {
        switch (presenterType) {
            case 0:
                return new ShadingPaint(paint, distance, canvas);
            case 1:
                return new Brush2(paint, distance, canvas);
            default:
                throw new ArgumentOutOfRangeException2("presenterType");
        }
    }

    /**
     * Width and height are stored as a PointHolder for type 0 or a Size2 for type 1, both returned
     * as Point2D2.
     */
    public static Point2D2 createPoint(int presenterType, float width, float height) {
        switch (presenterType) {
            case 0:
                return new PointHolder(width, height);
            case 1:
                return new Size2(width, height);
            default:
                throw new ArgumentOutOfRangeException2("presenterType");
        }
    }

    /**
     * The only thing read from previousState is getType(), which picks ShadingElement or
     * GraphicsElement. The two flags and the ColorConverter are forwarded in order, and an unknown
     * type reports the name presenterType.
     */
    public static ElementRef createElement(GraphicsCanvas previousState, boolean groundTextAnti, boolean suppressHinting, ColorConverter graphicsState) {
        switch (previousState.getType()) {
            case 0:
                return new ShadingElement(groundTextAnti, suppressHinting, graphicsState);
            case 1:
                return new GraphicsElement(groundTextAnti, suppressHinting, graphicsState);
            default:
                throw new ArgumentOutOfRangeException2("presenterType");
        }
    }

    /**
     * Same dispatch as the overload above, with the PDF dictionary also forwarded to the element
     * constructor.
     */
    public static ElementRef createElement(GraphicsCanvas previousState, boolean groundTextAnti, boolean suppressHinting, ColorConverter graphicsState, PdfDictionary2 dictionary) {
        switch (previousState.getType()) {
            case 0:
                return new ShadingElement(groundTextAnti, suppressHinting, graphicsState, dictionary);
            case 1:
                return new GraphicsElement(groundTextAnti, suppressHinting, graphicsState, dictionary);
            default:
                throw new ArgumentOutOfRangeException2("presenterType");
        }
    }

    /**
     * Delegates to the full overload with fontSimulated set to false; x becomes its width
     * argument.
     */
    public static TextBrush createTextBrush(GraphicsCanvas presenter, FontDictionary font, TextRun annotation, boolean loopCondition,
                                         double x, Dictionary2<Integer, Rectangle2> lineBounds, int rise,
                                         double boundMultiplier, double annotatedText, boolean annotations) {
        return createTextBrush(presenter, font, annotation, loopCondition, x, lineBounds, rise, boundMultiplier,
                annotatedText, annotations, false);
    }

    /**
     * Type 0 casts presenter to GdiPresenter and passes its flip transform; type 1 casts to
     * PdfAppearanceRenderer and passes null in that slot. A canvas whose getType() disagrees with
     * its class therefore fails with ClassCastException. Both constructors take boundMultiplier
     * before rise, the reverse of this method's parameter order.
     */
    public static TextBrush createTextBrush(GraphicsCanvas presenter, FontDictionary font, TextRun annotation, boolean loopCondition, double width,
                                         Dictionary2<Integer, Rectangle2> lineBounds, int rise,
                                         double boundMultiplier, double annotatedText, boolean annotations,
                                         boolean fontSimulated) {
        switch (presenter.getType()) {
            case 0:
                return new ViewerSurface(presenter, annotation, loopCondition, width, lineBounds, boundMultiplier,
                        rise, annotatedText, ((GdiPresenter) presenter).getFlipTransform(), annotations, fontSimulated, font);
            case 1:
                return new ResourceCleaner((PdfAppearanceRenderer) presenter, annotation, loopCondition, width,
                        lineBounds, boundMultiplier, rise, annotatedText, null, annotations, fontSimulated, font);
            default:
                throw new ArgumentOutOfRangeException2("presenterType");
        }

    }

    /**
     * Builds a text brush for a plain string: each character becomes a GlyphState whose bounds use
     * the glyph's scaled advance as width and annotatedText as height. The total width comes from
     * measureString in the font metrics. Empty text gives no glyphs, and null text fails with
     * NullPointerException by the time text.length() is called.
     */
    public static TextBrush createTextBrush(GraphicsCanvas presenter, String text, FontDictionary font, double annotatedText) {
        TextRun annotation = new TextRun();
        annotation.setName(text);
        // The glyph list must exist before the loop adds one state per character.
        annotation.setItems(new GenericList<GlyphState>());
        byte[] buffer = new byte[text.length() * 2];
        // Capacity is the character count; a repeated character sets the same key again.
        Dictionary2<Integer, Rectangle2> lineBounds = new Dictionary2<>(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // The cmap lookup uses the char itself, so a character outside the Basic Multilingual
            // Plane is handled one UTF-16 unit at a time. In the width below, & 0xFFFFFFFFL reads
            // unitsPerEm as an unsigned 32-bit value widened to long, and the rectangle height is
            // the requested size annotatedText.
            GlyphId glyphIndex = font.getCmap().getGlyphId(c);
            // glyph width in font units scaled to the requested size
            lineBounds.set_Item(TypeConverter.convert(c, 4), new Rectangle2(font.getMetrics().getGlyphWidth(glyphIndex) / (font.getMetrics().getUnitsPerEm() & 0xFFFFFFFFL) * annotatedText, annotatedText));
            // Each GlyphState records the position i, the character twice, its glyph id, the
            // bounds just stored and 0.0; the bounds are fetched back using the char as an int
            // key.
            annotation.getItems().add(new GlyphState(i, c, c, glyphIndex, lineBounds.get_Item((int) c), 0.0));
        }
        // The overall width is measured on the whole string, not summed from the per-glyph
        // rectangles.
        double width = font.getMetrics().measureString(text, annotatedText);
        // Both backends get fixed arguments: loopCondition true, boundMultiplier 0.0, rise 1, 0.0
        // in the slot the other overload fills with annotatedText, annotations true and
        // fontSimulated false. The GdiPresenter cast and the null flip transform follow the same
        // rule as the full overload.
        switch (presenter.getType()) {
            case 0:
                return new ViewerSurface(presenter, annotation, true, width, lineBounds, 0.0, 1, 0.0, ((GdiPresenter) presenter).getFlipTransform(), true, false, font);
            case 1:
                return new ResourceCleaner((PdfAppearanceRenderer) presenter, annotation, true, width, lineBounds, 0.0, 1, 0.0, null, true, false, font);
            default:
                throw new ArgumentOutOfRangeException2("presenterType");
        }
    }

    /**
     * The overloads without matteColor call this one with null for it.
     */
    public static RasterImage2 createRasterImage(int presenterType, Bitmap2 bitmap, ColorConverter matteColor, boolean isStencil) {
        switch (presenterType) {
            case 0:
                return new RasterImage(bitmap, matteColor, isStencil);
            case 1:
                return new EmbeddedImage(bitmap, matteColor, isStencil);
            default:
                throw new ArgumentOutOfRangeException2("presenterType");
        }
    }

    /**
     * Same as above, with a stroke width also passed to the image constructor.
     */
    public static RasterImage2 createRasterImage(int presenterType, Bitmap2 bitmap, ColorConverter matteColor, boolean isStencil, double strokeWidth) {
        switch (presenterType) {
            case 0:
                return new RasterImage(bitmap, matteColor, isStencil, strokeWidth);
            case 1:
                return new EmbeddedImage(bitmap, matteColor, isStencil, strokeWidth);
            default:
                throw new ArgumentOutOfRangeException2("presenterType");
        }
    }

    public static RasterImage2 createRasterImage(int presenterType, Bitmap2 bitmap, boolean isStencil) {
        return createRasterImage(presenterType, bitmap, null, isStencil);

    }

    public static RasterImage2 createRasterImage(int presenterType, Bitmap2 bitmap, boolean isStencil, double strokeWidth) {
        return createRasterImage(presenterType, bitmap, null, isStencil, strokeWidth);
    }

    /**
     * The raster image is built first, with no matte color and isStencil false, so
     * createRasterImage rejects an unknown presenterType before this switch runs.
     */
    public static ImageFilterBase createImageFilter(int presenterType, Bitmap2 bitmap) {
        RasterImage2 rasterImageSource = createRasterImage(presenterType, bitmap, false);
        switch (presenterType) {
            case 0:
                return new ImageFilter(rasterImageSource);
            case 1:
                return new com.belvovio.signature.internal.c.a.pd.internal.graphics5.ImageFilter(rasterImageSource);
            default:
                throw new ArgumentOutOfRangeException2("presenterType");
        }
    }

    /**
     * As in createImageFilter, the source image is created before the switch; the decode array is
     * passed as given to the chosen backend's filter.
     */
    public static DecodeImageFilterBase createDecodeImageFilter(int presenterType, Bitmap2 bitmap, double[] decode) {
        RasterImage2 rasterImageSource = createRasterImage(presenterType, bitmap, false);
        switch (presenterType) {
            case 0:
                return new DecodeImageFilter(rasterImageSource, decode);
            case 1:
                return new com.belvovio.signature.internal.c.a.pd.internal.graphics5.DecodeImageFilter(rasterImageSource, decode);
            default:
                throw new ArgumentOutOfRangeException2("presenterType");
        }
    }

    /**
     * Only reverseIndex is needed; it goes to the imagefilters IndexFilter for type 0 or to the
     * graphics5 one for type 1.
     */
    public static IndexFilterBase createIndexFilter(int presenterType, int[] reverseIndex) {
        switch (presenterType) {
            case 0:
                return new IndexFilter(reverseIndex);
            case 1:
                return new com.belvovio.signature.internal.c.a.pd.internal.graphics5.IndexFilter(reverseIndex);
            default:
                throw new ArgumentOutOfRangeException2("presenterType");
        }
    }

    /**
     * Only the type 0 backend can paint an image as a color value; type 1 throws
     * NotSupportedException3 and any other value throws ArgumentOutOfRangeException2.
     */
    public static ColorValue createColorValue(RasterImage2 rasterImage, Matrix2 layout, boolean showAnnotationImages, int presenterType) {
        switch (presenterType) {
            case 0:
                return new ImageSource(rasterImage, layout, showAnnotationImages);
            case 1:
                throw new NotSupportedException3();
            default:
                throw new ArgumentOutOfRangeException2("presenterType");
        }

    }

    /**
     * Function-based shading exists only for type 0; all arguments go to FunctionShading2 in the
     * order received.
     */
    public static ColorValue createFunctionShading(ShadingResources shading, Object[] functions, Object colorSpace, BoundingBox domain, Matrix2 matrix, double[] ranges, ColorValue bbox, int presenterType) {
        switch (presenterType) {
            case 0:
                return new FunctionShading2(shading, functions, colorSpace, domain, matrix, ranges, bbox);
            case 1:
                throw new NotSupportedException3();
            default:
                throw new ArgumentOutOfRangeException2("presenterType");
        }
    }

    /**
     * Type 0 only. Here matrix is the argument after presenterType, but CoonsPatchShading receives
     * it right after bbox, ahead of initialization.
     */
    public static ColorValue createCoonsPatchShading(ShadingResources shading, Object[] functions, Object colorSpace, BoundingBox domain, int bitsPerCoordinate, int bitsPerComponent, int bitsPerFlag, GenericList<Double> ranges, ColorValue bbox, int presenterType, Matrix2 matrix, Attributes initialization) {
        switch (presenterType) {
            case 0:
                return new CoonsPatchShading(shading, functions, colorSpace, domain, bitsPerCoordinate, bitsPerComponent, bitsPerFlag, ranges, bbox, matrix, initialization);
            case 1:
                throw new NotSupportedException3();
            default:
                throw new ArgumentOutOfRangeException2("presenterType");
        }

    }

    /**
     * Type 0 only, with the same argument reordering as createCoonsPatchShading.
     */
    public static ColorValue createFreeFormShading(ShadingResources shading, Object[] functions, Object colorSpace, BoundingBox domain, int bitsPerCoordinate, int bitsPerComponent, int bitsPerFlag, GenericList<Double> ranges, ColorValue bbox, int presenterType, Matrix2 matrix, Attributes initialization) {
        switch (presenterType) {
            case 0:
                return new FreeFormGouraudShading(shading, functions, colorSpace, domain, bitsPerCoordinate,
                        bitsPerComponent, bitsPerFlag, ranges, bbox, matrix, initialization);
            case 1:
                throw new NotSupportedException3();
            default:
                throw new ArgumentOutOfRangeException2("presenterType");
        }
    }

    /**
     * Coordinates are passed in left, top, right, bottom order to BoundingRectangle for type 0 or
     * to RectangleWrapper for type 1.
     */
    public static BoundingBox createBoundingBox(float left, float top, float right, float bottom, int presenterType) {
        switch (presenterType) {
            case 0:
                return new BoundingRectangle(left, top, right, bottom);
            case 1:
                return new RectangleWrapper(left, top, right, bottom);
            default:
                throw new ArgumentOutOfRangeException2("presenterType");
        }
    }
}
