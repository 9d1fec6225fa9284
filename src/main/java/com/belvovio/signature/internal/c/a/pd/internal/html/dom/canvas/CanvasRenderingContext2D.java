/*
 * Implements a 2D canvas drawing context on top of a CanvasRenderer that writes into an in-memory
 * stream, turning keyword strings, double coordinates and DOM image sources into the renderer's
 * integer codes, floats and PNG bytes. Style properties are read and written through the
 * renderer's state object, so getters, setters, transforms and the save/restore calls delegated to
 * the renderer all work on that one shared state. The constructor must run first: it registers a
 * font resolver service when the document has none and then applies defaults through the ordinary
 * setters, and setFont needs that service. Image drawing wraps each source in a temporary
 * CanvasBitmap, crops and scales the region, and passes PNG bytes to the renderer; text drawing
 * computes an aligned start point from font metrics before the renderer draws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLCanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMParameterAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IDocumentStyle;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CSSDirectionValues;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.IBrush;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.ITrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Unit;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF;
import com.belvovio.signature.internal.c.a.pd.internal.fonts5.FontStyle;
import com.belvovio.signature.internal.pdf.fontfallback.FontFallbackResolver;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.PixelFormat;
import com.belvovio.signature.internal.c.a.pd.internal.services.BorderService;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.PathMath;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;

/**
 * Represents CanvasRenderingContext2D DOM object.
 */
@DOMNameAttribute(name = "CanvasRenderingContext2D")
@DOMObjectAttribute
public class CanvasRenderingContext2D extends DOMObject implements ICanvasRenderingContext2D {

    /**
     * Owns the drawing state and the path operations; nearly every public method forwards to it or
     * to its state object.
     */
    private CanvasRenderer renderer;
    private HTMLCanvasElement canvas;
    /**
     * Output buffer handed to the renderer at construction; this class never reads it afterwards.
     */
    private MemoryStream stream;
    /**
     * Shared lookup for every keyword setter: a keyword's position in this list is the case label
     * used in the switches below, so inserting or reordering entries silently changes which branch
     * a setter takes. "round" appears once, at index 12, and is shared by setLineCap and
     * setLineJoin.
     */
    private static final ElementTagIndex keywords = new ElementTagIndex(
            "copy",
            "destination-atop",
            "destination-in",
            "destination-out",
            "destination-over",
            "lighter",
            "source-atop",
            "source-in",
            "source-out",
            "source-over",
            "xor",
            "butt",
            "round",
            "square",
            "miter",
            "bevel",
            "left",
            "start",
            "end",
            "right",
            "center",
            "alphabetic",
            "bottom",
            "hanging",
            "ideographic",
            "middle",
            "top");

    public CanvasRenderingContext2D(HTMLCanvasElement canvasElement)
    {
        // The renderer is created on a fresh stream before any state is touched, because every
        // later step, including the defaults, writes into renderer state.
        canvas = canvasElement;
        stream = new MemoryStream();
        renderer = new CanvasRenderer(stream);

        Document2 doc = canvasElement.getOwnerDocument();

        // Init fonts service
        BorderService borderService = doc.getContext().getService(BorderService.class);

        // A FontFallbackResolver is registered under the BorderService key only when the document
        // context has none, so several canvases in one document share the first one registered. It
        // must exist before initDefaults, because setFont looks up this service and calls
        // resolveFontStyle on it.
        if (borderService == null) {
            FontFallbackResolver fontFallbackResolver = new FontFallbackResolver((HtmlBrowsingContext) doc.getContext());
            doc.getContext().addService(fontFallbackResolver, BorderService.class);
            fontFallbackResolver.setDocumentStyle(TypeConverter.<IDocumentStyle>cast(doc, IDocumentStyle.class));
        }
        // The renderer is given the owner document and a size taken from the canvas width and
        // height attributes; later changes to those attributes do not reach this renderer.
        renderer.setDocument(doc);

        renderer.setSize(new SizeF(TypeConverter.toFloat(Long.valueOf(canvas.getWidth()), 12),
                TypeConverter.toFloat(Long.valueOf(canvasElement.getHeight()), 12)));

        // Defaults are applied through the public setters, so they pass through the same keyword
        // parsing and colour resolution as script-supplied values.
        initDefaults();
    }

    /**
     * Gets the canvas.
     *
     * @return The canvas.
     */
    @Override
    public HTMLCanvasElement getCanvas() {
        return canvas;
    }

    /**
     * Sets the initial state; the string values must be keywords present in the keywords list,
     * otherwise setters such as setLineCap would leave the state unset.
     */
    private void initDefaults() {
        setFont("10px sans-serif");
        setTextAlign("start");
        setTextBaseline("alphabetic");
        setShadowColor("transparent");
        setStrokeStyle("black");
        setFillStyle("black");
        setGlobalAlpha(1f);
        setGlobalCompositeOperation("source-over");
        setLineWidth(1f);
        setLineCap("butt");
        setLineJoin("miter");
        setMiterLimit(10f);
        setImageSmoothingEnabled(true);
    }

    @Override
    public double getGlobalAlpha() {
        return renderer.getState().getGlobalAlpha();
    }

    @Override
    public void setGlobalAlpha(double value) {
        renderer.getState().setGlobalAlpha((float) value);
    }

    @Override
    public String getGlobalCompositeOperation() {
        // Maps the renderer's integer composite code back to its keyword; this table is the
        // inverse of the one in setGlobalCompositeOperation, so both must change together. For
        // example, setting "copy" stores code 9, and case 9 here returns "copy". Unknown codes
        // report "source-over".
        switch (renderer.getState().getCompositeOperation()) {
            case 0:
                return "source-atop";
            case 1:
                return "source-in";
            case 2:
                return "source-out";
            case 3:
                return "source-over";
            case 4:
                return "destination-atop";
            case 5:
                return "destination-in";
            case 6:
                return "destination-out";
            case 7:
                return "destination-over";
            case 8:
                return "lighter";
            case 9:
                return "copy";
            case 10:
                return "xor";
            default:
                return "source-over";
        }
    }

    @Override
    public void setGlobalCompositeOperation(String value) {
        // The value is trimmed and lower-cased before the lookup, so " XOR " matches index 10. The
        // case labels are positions in the keywords list, and the stored codes follow the
        // renderer's own numbering, which differs from the list order. Any unrecognised keyword
        // resets the operation to code 3, "source-over".
        switch (keywords.indexOf(StringExtensions.toLowerCase(StringExtensions.trim(value)))) {
            case 0: //"copy"
                renderer.getState().setCompositeOperation(9);
                break;
            case 1: //"destination-atop"
                renderer.getState().setCompositeOperation(4);
                break;
            case 2: //"destination-in"
                renderer.getState().setCompositeOperation(5);
                break;
            case 3: //"destination-out"
                renderer.getState().setCompositeOperation(6);
                break;
            case 4: //"destination-over"
                renderer.getState().setCompositeOperation(7);
                break;
            case 5: //"lighter"
                renderer.getState().setCompositeOperation(8);
                break;
            case 6: //"source-atop"
                renderer.getState().setCompositeOperation(0);
                break;
            case 7: //"source-in"
                renderer.getState().setCompositeOperation(1);
                break;
            case 8: //"source-out"
                renderer.getState().setCompositeOperation(2);
                break;
            case 9: //"source-over"
                renderer.getState().setCompositeOperation(3);
                break;
            case 10: //"xor"
                renderer.getState().setCompositeOperation(10);
                break;
            default:
                renderer.getState().setCompositeOperation(3);
                break;
        }
    }

    @Override
    public Object getStrokeStyle() {
        // A solid colour brush reports its original colour string; gradient and pattern brushes
        // are returned as the same objects; any other brush type yields null.
        if (TypeConverter.isInstance(renderer.getState().getStrokeBrush(), SolidColorFill.class)) {
            return ((SolidColorFill) renderer.getState().getStrokeBrush()).getColorString();
        } else if (TypeConverter.isInstance(renderer.getState().getStrokeBrush(), ICanvasGradient.class) || TypeConverter.isInstance(renderer.getState().getStrokeBrush(), ICanvasPattern.class)) {
            return renderer.getState().getStrokeBrush();
        } else {
            return null;
        }
    }

    @Override
    public void setStrokeStyle(Object value) {
        // A string becomes a SolidColorFill resolved against the canvas; gradients and patterns
        // are stored directly; values of any other type are ignored and the current brush stays.
        if (TypeConverter.isInstance(value, String.class)) {
            renderer.getState().setStrokeBrush(new SolidColorFill(getCanvas(), (String) value));
        } else if (TypeConverter.isInstance(value, ICanvasGradient.class) || TypeConverter.isInstance(value, ICanvasPattern.class)) {
            renderer.getState().setStrokeBrush((IBrush) value);
        }
    }

    @Override
    public Object getFillStyle() {
        if (TypeConverter.isInstance(renderer.getState().getFillBrush(), SolidColorFill.class)) {
            return ((SolidColorFill) renderer.getState().getFillBrush()).getColorString();
        } else if (TypeConverter.isInstance(renderer.getState().getFillBrush(), ICanvasGradient.class) || TypeConverter.isInstance(renderer.getState().getFillBrush(), ICanvasPattern.class)) {
            return renderer.getState().getFillBrush();
        } else {
            return null;
        }
    }

    @Override
    public void setFillStyle(Object value) {
        if (TypeConverter.isInstance(value, String.class)) {
            // When SolidColorFill rejects the colour string with an ArgumentException, the
            // exception is swallowed and the previous fill brush stays in effect.
            try {
                renderer.getState().setFillBrush(new SolidColorFill(getCanvas(), (String) value));
            } catch (ArgumentException ignored) {
            }
        } else if (TypeConverter.isInstance(value, ICanvasGradient.class) || TypeConverter.isInstance(value, ICanvasPattern.class)) {
            renderer.getState().setFillBrush((IBrush) value);
        }
    }

    @Override
    public double getShadowOffsetX() {
        return renderer.getState().getShadowOffsetX();
    }

    @Override
    public void setShadowOffsetX(double value) {
        renderer.getState().setShadowOffsetX((float) value);
    }

    @Override
    public double getShadowOffsetY() {
        return renderer.getState().getShadowOffsetY();
    }

    @Override
    public void setShadowOffsetY(double value) {
        renderer.getState().setShadowOffsetY((float) value);
    }

    @Override
    public double getShadowBlur() {
        return renderer.getState().getShadowBlur();
    }

    @Override
    public void setShadowBlur(double value) {
        renderer.getState().setShadowBlur((float) value);
    }

    @Override
    public String getShadowColor() {
        return renderer.getState().getShadowColor();
    }

    @Override
    public void setShadowColor(String value) {
        // The raw string is stored before parsing, so getShadowColor returns exactly what was set.
        // If parsing throws, the packed colour value keeps its previous value while the string is
        // already updated.
        renderer.getState().setShadowColor(value);

        try {
            renderer.getState().setShadowColorValue(ColorParser.parseColor(value, getCanvas()).getPackedValue());
        } catch (RuntimeException e) {
            //Color parsing failed.
        }
    }

    @Override
    public double getLineWidth() {
        return renderer.getState().getLineWidth();
    }

    @Override
    public void setLineWidth(double value) {
        renderer.getState().setLineWidth((float) value);
    }

    @Override
    public String getLineCap() {
        // Renderer line-cap codes are 0 butt, 1 square and 2 round; any other code reports "butt".
        switch (renderer.getState().getLineCap()) {
            case 0:
                return "butt";
            case 1:
                return "square";
            case 2:
                return "round";
            default:
                return "butt";
        }
    }

    @Override
    public void setLineCap(String value) {
        // Only indices 11 to 13 of the keywords list are accepted; every other value, including a
        // join keyword such as "miter", leaves the line cap unchanged.
        switch (keywords.indexOf(StringExtensions.toLowerCase(StringExtensions.trim(value)))) {
            case 11: //"butt"
                renderer.getState().setLineCap(0);
                break;
            case 12: //"round"
                renderer.getState().setLineCap(2);
                break;
            case 13: //"square"
                renderer.getState().setLineCap(1);
                break;
        }
    }

    @Override
    public String getLineJoin() {
        // Renderer line-join codes are 1 bevel, 2 round and 3 miter; any other code reports
        // "miter".
        switch (renderer.getState().getLineJoin()) {
            case 1:
                return "bevel";
            case 2:
                return "round";
            case 3:
                return "miter";
            default:
                return "miter";
        }
    }

    @Override
    public void setLineJoin(String value) {
        // Index 12, "round", is shared with setLineCap; unknown keywords leave the join unchanged.
        switch (keywords.indexOf(StringExtensions.toLowerCase(StringExtensions.trim(value)))) {
            case 12: //"round":
                renderer.getState().setLineJoin(2);
                break;
            case 14: //"miter"
                renderer.getState().setLineJoin(3);
                break;
            case 15: //"bevel"
                renderer.getState().setLineJoin(1);
                break;
        }
    }

    @Override
    public double getMiterLimit() {
        return renderer.getState().getMiterLimit();
    }

    @Override
    public void setMiterLimit(double value) {
        renderer.getState().setMiterLimit((float) value);
    }

    @Override
    public double getLineDashOffset() {
        return renderer.getState().getLineDashOffset();
    }

    @Override
    public void setLineDashOffset(double value) {
        renderer.getState().setLineDashOffset((float) value);
    }

    @Override
    public String getFont() {
        return renderer.getState().getFontString();
    }

    @Override
    public void setFont(String value) {
        // The value is wrapped into a CSS declaration, e.g. "10px sans-serif" becomes "font:10px
        // sans-serif", and resolved against the canvas element, so relative sizes and inherited
        // values follow the canvas's computed style.
        ComputedStyle cssStyle = (ComputedStyle) getCanvas().nodeDocument.getBrowsingContext().getStorage().resolveStyle(StringExtensions.format("font:{0}", new Object[]{value}), getCanvas());

        FontStyle fs = new FontStyle(cssStyle);
        // The BorderService registered in the constructor turns the computed font style into
        // concrete font metrics; if no service were registered this call would fail.
        FontMetrics fm = getCanvas().getOwnerDocument().getContext().getService(BorderService.class).resolveFontStyle(fs).getFontMetrics();

        renderer.getState().setFont(fm.getFont());
        // The metrics report size in points, while the state stores pixels; for example, 7.5pt
        // becomes 10px by the standard 96/72 ratio.
        renderer.getState().setFontSize((float) Unit.fromPoints(fm.getSize()).getValue(UnitType.PX));
        renderer.getState().setFontStyle(fm.getStyle());
        // The original string is kept so that getFont returns what the caller set, not a
        // normalised form.
        renderer.getState().setFontString(value);
    }

    @Override
    public String getTextAlign() {
        // Renderer alignment codes are 0 start, 1 end, 2 left, 3 right and 4 center;
        // computeTextPlacement checks these same numbers.
        switch (renderer.getState().getTextAlign()) {
            case 0:
                return "start";
            case 1:
                return "end";
            case 2:
                return "left";
            case 3:
                return "right";
            case 4:
                return "center";
            default:
                return "start";
        }
    }

    @Override
    public void setTextAlign(String value) {
        // Accepts only indices 16 to 20 of the keywords list; anything else leaves the alignment
        // unchanged.
        switch (keywords.indexOf(StringExtensions.toLowerCase(StringExtensions.trim(value)))) {
            case 16: //"left"
                renderer.getState().setTextAlign(2);
                break;
            case 17: //"start"
                renderer.getState().setTextAlign(0);
                break;
            case 18: //"end"
                renderer.getState().setTextAlign(1);
                break;
            case 19: //"right"
                renderer.getState().setTextAlign(3);
                break;
            case 20: //"center"
                renderer.getState().setTextAlign(4);
                break;
        }
    }

    @Override
    public String getTextBaseline() {
        // Renderer baseline codes are 0 top, 1 hanging, 2 middle, 3 alphabetic, 4 ideographic and
        // 5 bottom; computeTextPlacement relies on the same numbering.
        switch (renderer.getState().getTextBaseline()) {
            case 0:
                return "top";
            case 1:
                return "hanging";
            case 2:
                return "middle";
            case 3:
                return "alphabetic";
            case 4:
                return "ideographic";
            case 5:
                return "bottom";
            default:
                return "alphabetic";
        }
    }

    @Override
    public void setTextBaseline(String value) {
        // Accepts only indices 21 to 26 of the keywords list; unknown baselines leave the state
        // unchanged.
        switch (keywords.indexOf(StringExtensions.toLowerCase(StringExtensions.trim(value)))) {
            case 21: //"alphabetic":
                renderer.getState().setTextBaseline(3);
                break;
            case 22: //"bottom":
                renderer.getState().setTextBaseline(5);
                break;
            case 23: //"hanging":
                renderer.getState().setTextBaseline(1);
                break;
            case 24: //"ideographic":
                renderer.getState().setTextBaseline(4);
                break;
            case 25: //"middle":
                renderer.getState().setTextBaseline(2);
                break;
            case 26: //"top":
                renderer.getState().setTextBaseline(0);
                break;
        }
    }

    @Override
    public boolean getImageSmoothingEnabled() {
        return renderer.getState().isImageSmoothingEnabled();
    }

    @Override
    public void setImageSmoothingEnabled(boolean value) {
        renderer.getState().setImageSmoothingEnabled(value);
    }

    @Override
    public void addHitRegion(Dictionary<String, String> options) {
        // Hit regions and focus drawing are not implemented; this method always throws
        // NotSupportedException.
        throw new NotSupportedException();
    }

    @Override
    public void arc(double x, double y, double radius, double startAngle, double endAngle) {
        // The five-argument form draws clockwise by passing false for anticlockwise.
        renderer.arc(x, y, radius, startAngle, endAngle, false);
    }

    @Override
    public void arc(double x, double y, double radius, double startAngle, double endAngle, boolean anticlockwise) {
        renderer.arc(x, y, radius, startAngle, endAngle, anticlockwise);
    }

    @Override
    public void arcTo(double x1, double y1, double x2, double y2, double radius) {
        // Coordinates are narrowed from double to float here, unlike arc, which passes doubles
        // through.
        renderer.arcTo((float) x1, (float) y1, (float) x2, (float) y2, (float) radius);
    }

    @Override
    public void ellipse(double x0, double y0, double rx, double ry, double rotation, double startAngle, double endAngle) {
        renderer.ellipse((float) x0, (float) y0, (float) rx, (float) ry, (float) rotation, (float) startAngle, (float) endAngle, false);
    }

    @Override
    public void ellipse(double x0, double y0, double rx, double ry, double rotation, double startAngle, double endAngle, boolean anticlockwise) {
        renderer.ellipse((float) x0, (float) y0, (float) rx, (float) ry, (float) rotation, (float) startAngle, (float) endAngle, anticlockwise);
    }

    @Override
    public void beginPath() {
        renderer.beginPath();
    }

    @Override
    public void bezierCurveTo(double cp1x, double cp1y, double cp2x, double cp2y, double x, double y) {
        // Adds a cubic segment from the renderer's current point; quadraticCurveTo reuses this
        // after converting its control point.
        renderer.curveTo(new FloatPoint((float) cp1x, (float) cp1y), new FloatPoint((float) cp2x, (float) cp2y), new FloatPoint((float) x, (float) y));
    }

    @Override
    public void clearHitRegions() {
    }

    @Override
    public void clearRect(double x, double y, double width, double height) {
        renderer.clearRect(x, y, width, height);
    }

    @Override
    public void closePath() {
        renderer.closePath();
    }

    @Override
    public IImageData createImageData(double sw, double sh) {
        // Dimensions are converted to whole numbers before sizing; negative results are rejected.
        long width = TypeConverter.toLong(sw, 14);
        long height = TypeConverter.toLong(sh, 14);
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Image data dimensions must not be negative.");
        }
        // Each pixel takes four bytes, and the exact-arithmetic calls throw ArithmeticException
        // instead of wrapping on overflow. For example, 100 by 50 gives 100 * 50 * 4 = 20000
        // bytes; a zero dimension gives an empty array.
        int length = Math.toIntExact(Math.multiplyExact(Math.multiplyExact(width, height), 4L));
        byte[] data = new byte[length];

        return new CanvasImageData(width, height, data);
    }

    @Override
    public IImageData createImageData(IImageData imageData) {
        return new CanvasImageData(imageData.getWidth(), imageData.getHeight(), imageData.getData());
    }

    @Override
    public ICanvasGradient createLinearGradient(double x0, double y0, double x1, double y1) {
        return new CanvasGradient(x0, y0, x1, y1, getCanvas());
    }

    @Override
    public ICanvasPattern createPattern(HTMLImageElement image, String repetition) {
        CanvasBitmap cb = null;

        // The temporary bitmap is only needed to produce PNG bytes for the pattern, so it is
        // disposed in the finally block whether or not pattern creation succeeds.
        try {
            cb = new CanvasBitmap(image);
            return new CanvasImagePattern(renderer, cb.toPngBytes(new Rectangle2()), repetition);
        } finally {
            if (cb != null) cb.dispose();
        }
    }

    @Override
    public ICanvasPattern createPattern(HTMLCanvasElement image, String repetition) {
        CanvasBitmap cb = null;

        try {
            cb = new CanvasBitmap(image);
            return new CanvasImagePattern(renderer, cb.toPngBytes(new Rectangle2()), repetition);
        } finally {
            if (cb != null) cb.dispose();
        }
    }

    @Override
    public ICanvasGradient createRadialGradient(double x0, double y0, double r0, double x1, double y1, double r1) {
        return new CanvasGradient(x0, y0, r0, x1, y1, r1, getCanvas());
    }

    @Override
    public void drawFocusIfNeeded(Element element) {
        throw new NotSupportedException();
    }

    @Override
    public void drawImage(HTMLImageElement image, double x, double y) {
        CanvasBitmap cb = null;

        // The three-argument form draws the whole source at its natural size, so both the source
        // and the destination rectangles use the bitmap's width and height.
        try {
            cb = new CanvasBitmap(image);
            drawImageRegion(cb, 0, 0, cb.getWidth(), cb.getHeight(), x, y, cb.getWidth(), cb.getHeight());
        } finally {
            if (cb != null) cb.dispose();
        }
    }

    @Override
    public void drawImage(HTMLCanvasElement image, double x, double y) {
        CanvasBitmap cb = null;

        try {
            cb = new CanvasBitmap(image);
            drawImageRegion(cb, 0, 0, cb.getWidth(), cb.getHeight(), x, y, cb.getWidth(), cb.getHeight());
        } finally {
            if (cb != null) cb.dispose();
        }
    }

    /**
     * Draws image at point.
     *
     * @param image Image.
     * @param x     X coordinate.
     * @param y     Y coordinate.
     */
    public void drawImageAt(ImageBase image, double x, double y) {
        CanvasBitmap cb = null;

        try {
            // Same path as drawImage for raw ImageBase inputs that are not DOM elements.
            cb = new CanvasBitmap(image);
            drawImageRegion(cb, 0, 0, cb.getWidth(), cb.getHeight(), x, y, cb.getWidth(), cb.getHeight());
        } finally {
            if (cb != null) cb.dispose();
        }
    }

    @Override
    public void drawImage(HTMLImageElement image, double x, double y, double width, double height) {
        CanvasBitmap cb = null;

        try {
            cb = new CanvasBitmap(image);
            // The whole source is scaled to fit the given destination width and height.
            drawImageRegion(cb, 0, 0, cb.getWidth(), cb.getHeight(), x, y, width, height);
        } finally {
            if (cb != null) cb.dispose();
        }
    }

    @Override
    public void drawImage(HTMLCanvasElement image, double x, double y, double width, double height) {
        CanvasBitmap cb = null;

        try {
            cb = new CanvasBitmap(image);
            drawImageRegion(cb, 0, 0, cb.getWidth(), cb.getHeight(), x, y, width, height);
        } finally {
            if (cb != null) cb.dispose();
        }
    }

    /**
     * Draws scaled image.
     *
     * @param image  Image.
     * @param x      X coordinate.
     * @param y      Y coordinate.
     * @param width  Width.
     * @param height Height.
     */
    public void drawImageScaled(ImageBase image, double x, double y, double width, double height) {
        CanvasBitmap cb = null;

        try {
            cb = new CanvasBitmap(image);
            drawImageRegion(cb, 0, 0, cb.getWidth(), cb.getHeight(), x, y, width, height);
        } finally {
            if (cb != null) cb.dispose();
        }
    }

    @Override
    public void drawImage(HTMLImageElement image, double sx, double sy, double sw, double sh, double dx, double dy, double dw, double dh) {
        CanvasBitmap cb = null;

        try {
            cb = new CanvasBitmap(image);
            // The nine-argument form passes the source crop and destination rectangles through
            // unchanged; drawImageRegion clips the crop to the image bounds.
            drawImageRegion(cb, sx, sy, sw, sh, dx, dy, dw, dh);
        } finally {
            if (cb != null) cb.dispose();
        }
    }

    @Override
    public void drawImage(HTMLCanvasElement image, double sx, double sy, double sw, double sh, double dx, double dy, double dw, double dh) {
        CanvasBitmap cb = null;

        try {
            cb = new CanvasBitmap(image);
            drawImageRegion(cb, sx, sy, sw, sh, dx, dy, dw, dh);
        } finally {
            if (cb != null) cb.dispose();
        }
    }

    /**
     * Draws cropped image.
     *
     * @param image  Image.
     * @param sx     X coordinate of crop area.
     * @param sy     Y coordinate of crop area.
     * @param sw     Crop area width.
     * @param sh     Crop area height.
     * @param dx     X coordinate of draw area.
     * @param dy     Y coordinate of draw area.
     * @param dw     Draw area width.
     * @param dh     Draw area height.
     */
    public void drawImageCropped(ImageBase image, double sx, double sy, double sw, double sh, double dx, double dy, double dw, double dh) {
        CanvasBitmap cb = null;

        try {
            cb = new CanvasBitmap(image);
            drawImageRegion(cb, sx, sy, sw, sh, dx, dy, dw, dh);
        } finally {
            if (cb != null) cb.dispose();
        }
    }

    /**
     * Shared by every drawImage variant; the caller owns the bitmap and disposes it after this
     * returns.
     */
    private void drawImageRegion(CanvasBitmap image, double sx, double sy, double sw, double sh, double dx, double dy, double dw, double dh) {

        Rectangle2 sourceRect = new Rectangle2((float) sx, (float) sy, (float) sw, (float) sh);

        // An empty source rectangle draws nothing.
        if (sourceRect.isEmpty()) return;

        // The requested crop is intersected with the bitmap bounds so that only existing pixels
        // are encoded; a crop lying wholly outside the image returns here without drawing.
        Rectangle2 clippedRect = Rectangle2.intersect(sourceRect.toRectangle(), new Rectangle2(0.0F, 0.0F, image.getWidth(), image.getHeight())).toRectangle();

        if (clippedRect.isEmpty()) return;

        // Destination width and height shrink by the share of the source kept after clipping. For
        // example, sw 200 on a 100-pixel-wide image with dw 400 gives a clipped width of 100 and a
        // destination width of 400 * 100 / 200 = 200.
        Rectangle2 destRect = new Rectangle2((float) dx, (float) dy, (float) dw * clippedRect.getWidth() / sourceRect.getWidth(), (float) dh * clippedRect.getHeight() / sourceRect.getHeight());
        if (destRect.isEmpty()) return;

        // Only the clipped region is encoded to PNG before being handed to the renderer.
        renderer.drawImage(image.toPngBytes(clippedRect.toRectangle()), 6, destRect.toRectangle());
    }

    @Override
    public void fillRect(double x, double y, double width, double height) {
        renderer.fillRect((float) x, (float) y, (float) width, (float) height);
    }

    @Override
    public void fillText(String text, double x, double y, @DOMParameterAttribute(name = "maxWidth", optional = true) Double maxWidth) {
        double textWidth = 0;
        double textX = 0;
        double textY = 0;

        //Calculate positions
        double[] textWidthRef = {textWidth};
        // Single-element arrays act as output parameters so that computeTextPlacement can return
        // width and position together with its boolean result.
        double[] textXRef = {textX};
        double[] textYRef = {textY};

        // A false result means empty text or a non-positive maxWidth; nothing is drawn in those
        // cases.
        boolean skipDrawing = !computeTextPlacement(text, x, y, maxWidth, textWidthRef, textXRef, textYRef);

        textWidth = textWidthRef[0];
        textX = textXRef[0];
        textY = textYRef[0];

        if (skipDrawing) return;

        // The renderer receives the adjusted point computed for the current alignment and
        // baseline, not the caller's raw x and y.
        renderer.fillText(text, new FloatPoint((float) textX, (float) textY));

        if (maxWidth != null && textWidth > maxWidth)
            restore();
    }

    /**
     * Computes the drawn width and the start point for fillText and strokeText; it resets the
     * outputs to zero first, so callers always see defined values even when it returns false.
     */
    private boolean computeTextPlacement(String text, double x, double y, Double maxWidth, double[] textWidth, double[] textX, double[] textY) {
        textWidth[0] = 0;
        textX[0] = 0;
        textY[0] = 0;

        // Null or empty text, or a maxWidth of zero or less, returns false so that callers skip
        // drawing.
        if (StringExtensions.isNullOrEmpty(text)) return false;
        if (maxWidth != null && maxWidth <= 0) return false;

        ComputedStyle computedStyle = getCanvas().getComputedStyle();

        CSSValue directionVal = computedStyle.getPropertyCSSValue("direction");
        // Letter spacing comes from the canvas's computed style and is copied into the renderer
        // state so that drawing uses the same spacing as the measurement below.
        float letterSpacingVal = ((CSSPrimitiveValue) computedStyle.getPropertyCSSValue("letter-spacing")).getFloatValue(9);
        renderer.getState().setLetterSpacing(letterSpacingVal);

        // Spacing is added between characters, not after the last one; for example, "abc" measured
        // at 30 with spacing 2 gives 30 + 2 * 2 = 34. Empty text has already returned, so the
        // count is never negative.
        textWidth[0] = renderer.measureString(text).getMetrics().getWidth() + letterSpacingVal * (text.length() - 1);

        // When text is wider than maxWidth, the state is saved and a horizontal scale of maxWidth
        // / width is applied, e.g. 150 / 200 = 0.75, and the reported width becomes maxWidth.
        if (maxWidth != null && textWidth[0] > maxWidth) {
//squeze
            save();
            transform(maxWidth / textWidth[0], 0, 0, 1, 0, 0);
//scaled version
            textWidth[0] = maxWidth;
        }
        // The alignment checks below compare the integer codes set by setTextAlign, with start and
        // end resolved against the canvas's computed direction.
        textX[0] = x;

        // left, start in ltr, end in rtl
        if (renderer.getState().getTextAlign() == 2 ||
                (renderer.getState().getTextAlign() == 0 && directionVal.equals(CSSDirectionValues.LTR)) ||
                (renderer.getState().getTextAlign() == 1 && directionVal.equals(CSSDirectionValues.RTL))) {
            textX[0] = x;
        }

        // right, end in ltr, start in rtl
        if (renderer.getState().getTextAlign() == 3 ||
                (renderer.getState().getTextAlign() == 1 && directionVal.equals(CSSDirectionValues.LTR)) ||
                (renderer.getState().getTextAlign() == 0 && directionVal.equals(CSSDirectionValues.RTL))) {
            textX[0] = x - TypeConverter.toDouble(canvas.getWidth(), 12);
        }

        // center
        if (renderer.getState().getTextAlign() == 4) {
            textX[0] = x - TypeConverter.toFloat(canvas.getWidth(), 12) / 2;
        }

        textY[0] = y;

        // Ascent and descent of the current font at the current pixel size drive the baseline
        // offsets.
        ITrueTypeFont font = renderer.getState().getFont();
        float fontSize = renderer.getState().getFontSize();

        float asc = font.getAscent(fontSize);
        float desc = font.getDescent(fontSize);

        // top
        if (renderer.getState().getTextBaseline() == 0)
            textY[0] = y + asc + desc;

        // hanging
        if (renderer.getState().getTextBaseline() == 1) {
            // The hanging baseline uses 80 percent of the full line height, rounded to a whole
            // value.
            textY[0] = y + MathHelper.round((asc + desc) * 0.8f);
        }

        // middle
        if (renderer.getState().getTextBaseline() == 2) {
            textY[0] = y + (asc + desc) / 2;
        }

        // alphabetic
        if (renderer.getState().getTextBaseline() == 3) {
            textY[0] = y + desc;
        }

        // ideographic
        if (renderer.getState().getTextBaseline() == 4) {
            textY[0] = y + desc;
        }

        // bottom
        if (renderer.getState().getTextBaseline() == 5) {
            textY[0] = y;
        }

        // Applied after every baseline case, so a maintainer changing one case must allow for this
        // subtraction.
        textY[0] -= desc;

        return true;
    }

    @Override
    public IImageData getImageData(double sx, double sy, double sw, double sh) {
        return renderer.getImageData(sx, sy, sw, sh);
    }

    @Override
    public double[] getLineDash() {
        // The stored pattern is float, so values come back widened to double, e.g. a set value of
        // 0.1 reads back as the float approximation of 0.1.
        float[] lineDashPattern = renderer.getState().getLineDashPattern();
        double[] toReturn = new double[lineDashPattern.length];

        for (int i = 0; i < lineDashPattern.length; i++) {
            toReturn[i] = lineDashPattern[i];
        }
        return toReturn;
    }

    @Override
    public void setLineDash(double[] segments) {
        // A null array is ignored and the current dash pattern stays; an empty array is stored as
        // an empty pattern.
        if (segments == null) return;

        float[] converted = new float[segments.length];

        for (int i = 0; i < segments.length; i++) {
            converted[i] = (float) segments[i];
        }
        renderer.getState().setLineDashPattern(converted);

    }

    @Override
    public void lineTo(double x, double y) {
        renderer.lineTo(new FloatPoint((float) x, (float) y));
    }

    @Override
    public ITextMetrics measureText(String text) {
        // Only the width is reported in the returned metrics.
        return new TextMeasurement(renderer.measureString(text).getWidth());
    }

    @Override
    public void moveTo(double x, double y) {
        renderer.moveTo(new FloatPoint((float) x, (float) y));
    }

    @Override
    public void putImageData(IImageData imageData, double dx, double dy) {
        // Coordinates are converted to integer pixel positions; the pixel format and the 1.0 and
        // false arguments are fixed for every call.
        renderer.putImageData(imageData, new Point(TypeConverter.toInt(Double.valueOf(dx), 14), TypeConverter.toInt(Double.valueOf(dy), 14)), new PixelFormat(), 1.0f, false);
    }

    @Override
    public void putImageData(IImageData imageData, double dx, double dy, double dirtyX, double dirtyY, double dirtyWidth, double dirtyHeight) {
        //Adjust dirty rect

        if (dirtyWidth < 0) {
            // A negative dirty width or height is flipped so that the rectangle starts at its
            // lower edge; for example, x 10 with width -4 becomes x 6 with width 4.
            dirtyX += dirtyWidth;
            dirtyWidth = MathHelper.abs(dirtyWidth);
        }

        if (dirtyHeight < 0) {
            dirtyY += dirtyHeight;
            dirtyHeight = MathHelper.abs(dirtyHeight);
        }

        // Parts of the dirty rectangle before the image origin are cut off; for example, x -5 with
        // width 20 becomes x 0 with width 15.
        if (dirtyX < 0) {
            dirtyWidth += dirtyX;
            dirtyX = 0;
        }

        if (dirtyY < 0) {
            dirtyHeight += dirtyY;
            dirtyY = 0;
        }

        // The right and bottom edges are clamped to the image size; if nothing remains, the method
        // returns without drawing.
        if (dirtyX + dirtyWidth > imageData.getWidth()) {
            dirtyWidth = TypeConverter.toDouble(imageData.getWidth(), 12) - dirtyX;
        }

        if (dirtyY + dirtyHeight > imageData.getHeight()) {
            dirtyHeight = TypeConverter.toDouble(imageData.getHeight(), 12) - dirtyY;
        }

        if (dirtyWidth <= 0 || dirtyHeight <= 0) {
            return;
        }

        // Four bytes per pixel; the dirty region is copied into a tightly packed temporary image
        // so that the three-argument overload can draw it as a whole.
        int stride = 4;
        CanvasImageData tempImageData = new CanvasImageData(TypeConverter.toLong(Double.valueOf(dirtyWidth), 14), TypeConverter.toLong(Double.valueOf(dirtyHeight), 14),
                new byte[TypeConverter.toInt(Double.valueOf(dirtyWidth * stride * dirtyHeight), 14)]);

        double endX = dirtyX + dirtyWidth;
        double endY = dirtyY + dirtyHeight;

        int imageDataStride = (int) imageData.getWidth() * stride;
        int tempImageDataStride = (int) tempImageData.getWidth() * stride;

        // The outer loop walks columns and the inner loop walks rows; source offsets use the full
        // image row length while destination offsets use the temporary image's narrower row
        // length.
        for (int i = TypeConverter.toInt(dirtyX, 14), ii = 0; i < endX; i++, ii++) {
            for (int j = TypeConverter.toInt(dirtyY, 14), jj = 0; j < endY; j++, jj++) {
                tempImageData.getData()[ii * stride + jj * tempImageDataStride] = imageData.getData()[i * stride + j * imageDataStride];
                tempImageData.getData()[ii * stride + jj * tempImageDataStride + 1] = imageData.getData()[i * stride + j * imageDataStride + 1];
                tempImageData.getData()[ii * stride + jj * tempImageDataStride + 2] = imageData.getData()[i * stride + j * imageDataStride + 2];
                tempImageData.getData()[ii * stride + jj * tempImageDataStride + 3] = imageData.getData()[i * stride + j * imageDataStride + 3];
            }
        }

        // The copied region is drawn at its matching position, offset by the dirty origin, so the
        // pixels land where they would sit within the full image.
        putImageData(tempImageData, dx + dirtyX, dy + dirtyY);
    }

    @Override
    public void quadraticCurveTo(double cpx, double cpy, double x, double y) {
        FloatPoint cp1 = new FloatPoint((float) cpx, (float) cpy);
        FloatPoint ep = new FloatPoint((float) x, (float) y);

        // The quadratic curve is converted to cubic control points from the renderer's current
        // point; copies are passed so that neither the helper nor the renderer can change the
        // shared points.
        FloatPoint[] midPoints = PathMath.quadraticToCubic(renderer.getCurrentPoint().copy(), cp1.copy(), ep.copy());
        renderer.curveTo(midPoints[0].copy(), midPoints[1].copy(), ep.copy());
    }

    @Override
    public void rect(double x, double y, double width, double height) {
        renderer.addRect(new Rectangle2((float) x, (float) y, (float) width, (float) height));
    }

    @Override
    public void removeHitRegion(String id) {

    }

    @Override
    public void restore() {
        renderer.restore();
    }

    @Override
    public void rotate(double angle) {
        try {
            Matrix2 matrix = new Matrix2();
            // radians to degrees
            matrix.rotate((float) (angle * 57.29577951308232));
            // An ArgumentException raised while building or applying the matrix is swallowed, so
            // the call returns without reporting it.
            renderer.getState().transform(matrix);
        } catch (ArgumentException ignored) {
        }
    }

    @Override
    public void save() {
        renderer.save();
    }

    @Override
    public void scale(double x, double y) {
        try {
            // A zero scale factor is replaced by a tiny one so that the matrix never becomes
            // singular; later transforms therefore still work after scale(0, y).
            if (DoubleParser.isEqual(x, 0)) {
                x = 1.0e-9f;
            }

            if (DoubleParser.isEqual(y, 0)) {
                y = 1.0e-9f;
            }

            renderer.getState().transform(new Matrix2((float) x, 0, 0, (float) y, 0, 0));
        } catch (ArgumentException ignored) {
        }
    }

    @Override
    public void setTransform(double a, double b, double c, double d, double e, double f) {
        try {
            // Replaces the whole matrix, unlike transform, which multiplies it into the current
            // one.
            renderer.getState().setTransformationMatrix(new Matrix2((float) a, (float) b, (float) c, (float) d, (float) e, (float) f));
        } catch (ArgumentException ignored) {
        }
    }

    @Override
    public void strokeRect(double x, double y, double width, double height) {
        renderer.strokeRect((float) x, (float) y, (float) width, (float) height);
    }

    @Override
    public void strokeText(String text, double x, double y, @DOMParameterAttribute(name = "maxWidth", optional = true) Double maxWidth) {
        double textWidth = 0;
        double textX = 0;
        double textY = 0;

        //Calculate positions
        double[] textWidthRef = {textWidth};
        double[] textXRef = {textX};
        double[] textYRef = {textY};

        boolean skipDrawing = !computeTextPlacement(text, x, y, maxWidth, textWidthRef, textXRef, textYRef);

        textWidth = textWidthRef[0];
        textX = textXRef[0];
        textY = textYRef[0];

        if (skipDrawing) return;

        renderer.strokeText(text, new FloatPoint((float) textX, (float) textY));
        if (maxWidth != null && textWidth > maxWidth) restore();
    }

    @Override
    public void transform(double a, double b, double c, double d, double e, double f) {
        try {
            renderer.getState().transform(new Matrix2((float) a, (float) b, (float) c, (float) d, (float) e, (float) f));
        } catch (ArgumentException ignored) {
        }
    }

    @Override
    public void translate(double x, double y) {
        try {
            // A translation is expressed as the identity matrix with an offset in e and f.
            renderer.getState().transform(new Matrix2(1, 0, 0, 1, (float) x, (float) y));
        } catch (ArgumentException ignored) {
        }
    }

    /**
     * Swaps between the DOM fill-rule numbering and the renderer's: 0 becomes 1, and any other
     * value, including 1, becomes 0.
     */
    private int invertFillRule(int fillRule) {
        return fillRule == 0 ? 1 : 0;
    }

    @Override
    public void fill() {
        // The default DOM rule 0 reaches the renderer as 1 after inversion.
        fill(0);
    }

    @Override
    public void fill(Path2D path) {
        fill(path, 0);
    }

    @Override
    public void fill(int fillRule) {
        renderer.fill(invertFillRule(fillRule));
    }

    @Override
    public void fill(Path2D path, int fillRule) {
        int invertedFillRule = invertFillRule(fillRule);
        renderer.fill(path.getPath(), invertedFillRule);
    }

    @Override
    public void stroke() {
        renderer.stroke();
    }

    @Override
    public void stroke(Path2D path) {
        renderer.stroke(path.getPath());
    }

    @Override
    public void clip() {
        // Passes the renderer's value 1 directly, which matches clip(0) after inversion.
        renderer.clip(1);
    }

    @Override
    public void clip(int fillRule) {
        renderer.clip(invertFillRule(fillRule));
    }

    @Override
    public void clip(Path2D path, int fillRule) {
        renderer.clip(path.getPath(), invertFillRule(fillRule));
    }

    @Override
    public boolean isPointInPath(double x, double y, @DOMParameterAttribute(name = "fillRule", optional = true, defaultValue = 0L) int fillRule) {
        // The optional fillRule defaults to 0 and is inverted like the fill and clip rules.
        return renderer.isPointInPath(x, y, invertFillRule(fillRule));
    }

    @Override
    public boolean isPointInPath(Path2D path, double x, double y, @DOMParameterAttribute(name = "fillRule", optional = true, defaultValue = 0L) int fillRule) {
        return renderer.isPointInPath(path.getPath(), x, y, invertFillRule(fillRule));
    }

    @Override
    public boolean isPointInStroke(double x, double y) {
        return renderer.isPointInStroke(x, y);
    }

    @Override
    public boolean isPointInStroke(Path2D path, double x, double y) {
        return renderer.isPointInStroke(path.getPath(), x, y);
    }

    @Override
    public void resetTransform() {
        // Restores the identity matrix through setTransform, so the same ArgumentException
        // handling applies.
        setTransform(1, 0, 0, 1, 0, 0);
    }
}
