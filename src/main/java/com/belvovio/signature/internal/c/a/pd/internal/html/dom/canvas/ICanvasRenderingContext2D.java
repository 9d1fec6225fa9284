/*
 * Declares the 2D drawing context exposed to scripts, joining the drawing-style and path-building
 * operations it extends with state, transform, painting, text, image and pixel operations. Most
 * methods carry a DOMNameAttribute giving the name scripts see, and overloads sharing a name, such
 * as the six drawImage forms, stand for one script function with differing argument lists. Getter
 * and setter pairs tagged with the same name together form a single script property. The interface
 * holds no state itself; what save, restore and the transform calls do is left to implementations.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLCanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMParameterAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

@DOMObjectAttribute
@DOMNoInterfaceObjectAttribute
public interface ICanvasRenderingContext2D extends ICanvasDrawingStyles, ICanvasPathMethods {
    /**
     * Gets the canvas.
     *
     * @return canvas
     */
        @DOMNameAttribute(name = "canvas")
        HTMLCanvasElement getCanvas();


        @DOMNameAttribute(name = "save")
        void save();

        @DOMNameAttribute(name = "restore")
        void restore();

        @DOMNameAttribute(name = "scale")
        void scale(double x, double y);

        @DOMNameAttribute(name = "rotate")
        void rotate(double angle);

        @DOMNameAttribute(name = "translate")
        void translate(double x, double y);

        @DOMNameAttribute(name = "transform")
        void transform(double a, double b, double c, double d, double e, double f);

        @DOMNameAttribute(name = "setTransform")
        void setTransform(double a, double b, double c, double d, double e, double f);

        @DOMNameAttribute(name = "resetTransform")
        void resetTransform();

        /**
         * globalAlpha is a plain double; the interface enforces no range, so any clamping is up to
         * the implementation.
         */
        @DOMNameAttribute(name = "globalAlpha")
        double getGlobalAlpha();

        @DOMNameAttribute(name = "globalAlpha")
        void setGlobalAlpha(double value);

        @DOMNameAttribute(name = "globalCompositeOperation")
        String getGlobalCompositeOperation();

        @DOMNameAttribute(name = "globalCompositeOperation")
        void setGlobalCompositeOperation(String value);

        /**
         * strokeStyle and fillStyle are typed Object rather than String, so callers must check the
         * runtime type of what the getters return.
         */
        @DOMNameAttribute(name = "strokeStyle")
        Object getStrokeStyle();

        @DOMNameAttribute(name = "strokeStyle")
        void setStrokeStyle(Object value);

        @DOMNameAttribute(name = "fillStyle")
        Object getFillStyle();

        @DOMNameAttribute(name = "fillStyle")
        void setFillStyle(Object value);

        @DOMNameAttribute(name = "imageSmoothingEnabled")
        boolean getImageSmoothingEnabled();

        @DOMNameAttribute(name = "imageSmoothingEnabled")
        void setImageSmoothingEnabled(boolean value);

        /**
         * The two createPattern overloads differ only in whether the source is an image element or
         * a canvas element.
         */
        @DOMNameAttribute(name = "createLinearGradient")
        ICanvasGradient createLinearGradient(double x0, double y0, double x1, double y1);

        @DOMNameAttribute(name = "createRadialGradient")
        ICanvasGradient createRadialGradient(double x0, double y0, double r0, double x1, double y1, double r1);

        @DOMNameAttribute(name = "createPattern")
        ICanvasPattern createPattern(HTMLImageElement image, String repetition);

        @DOMNameAttribute(name = "createPattern")
        ICanvasPattern createPattern(HTMLCanvasElement image, String repetition);


        /**
         * The shadow settings are four separate properties: the X and Y offsets and the blur as
         * doubles, and the color as a String.
         */
        @DOMNameAttribute(name = "shadowOffsetX")
        double getShadowOffsetX();

        @DOMNameAttribute(name = "shadowOffsetX")
        void setShadowOffsetX(double value);

        @DOMNameAttribute(name = "shadowOffsetY")
        double getShadowOffsetY();

        @DOMNameAttribute(name = "shadowOffsetY")
        void setShadowOffsetY(double value);

        @DOMNameAttribute(name = "shadowBlur")
        double getShadowBlur();

        @DOMNameAttribute(name = "shadowBlur")
        void setShadowBlur(double value);


        @DOMNameAttribute(name = "shadowColor")
        String getShadowColor();

        @DOMNameAttribute(name = "shadowColor")
        void setShadowColor(String value);


        @DOMNameAttribute(name = "clearRect")
        void clearRect(double x, double y, double width, double height);

        @DOMNameAttribute(name = "fillRect")
        void fillRect(double x, double y, double width, double height);

        @DOMNameAttribute(name = "strokeRect")
        void strokeRect(double x, double y, double width, double height);


        /**
         * fill, stroke and clip come in forms that act on the current path and forms that take a
         * Path2D; where an int fillRule appears it selects the fill rule.
         */
        @DOMNameAttribute(name = "beginPath")
        void beginPath();

        @DOMNameAttribute(name = "fill")
        void fill();

        @DOMNameAttribute(name = "fill")
        void fill(int fillRule);

        @DOMNameAttribute(name = "fill")
        void fill(Path2D path);

        @DOMNameAttribute(name = "fill")
        void fill(Path2D path, int fillRule);

        @DOMNameAttribute(name = "stroke")
        void stroke();


        @DOMNameAttribute(name = "stroke")
        void stroke(Path2D path);

        @DOMNameAttribute(name = "drawFocusIfNeeded")
        void drawFocusIfNeeded(Element element);

        @DOMNameAttribute(name = "clip")
        void clip();

        @DOMNameAttribute(name = "clip")
        void clip(int fillRule);

        @DOMNameAttribute(name = "clip")
        void clip(Path2D path, int fillRule);

        /**
         * fillRule is declared optional with defaultValue 0L, so a script call giving only x and y
         * is meant to reach this method with fillRule 0.
         */
        @DOMNameAttribute(name = "isPointInPath")
        boolean isPointInPath(double x, double y, @DOMParameterAttribute(name = "fillRule", optional = true, defaultValue = 0L) int fillRule);

        @DOMNameAttribute(name = "isPointInPath")
        boolean isPointInPath(Path2D path, double x, double y, @DOMParameterAttribute(name = "fillRule", optional = true, defaultValue = 0L) int fillRule);

        @DOMNameAttribute(name = "isPointInStroke")
        boolean isPointInStroke(double x, double y);

        /**
         * Unlike the isPointInStroke overload above it, this Path2D overload carries no
         * DOMNameAttribute.
         */
        boolean isPointInStroke(Path2D path, double x, double y);


        /**
         * maxWidth is a boxed Double rather than a double, so an omitted optional argument can be
         * passed as null.
         */
        @DOMNameAttribute(name = "fillText")
        void fillText(String text, double x, double y, @DOMParameterAttribute(name = "maxWidth", optional = true) Double maxWidth);

        @DOMNameAttribute(name = "strokeText")
        void strokeText(String text, double x, double y, @DOMParameterAttribute(name = "maxWidth", optional = true) Double maxWidth);

        @DOMNameAttribute(name = "measureText")
        ITextMetrics measureText(String text);

        /**
         * The drawImage overloads take three, five or nine numbers: a destination point; a
         * destination rectangle; or a source rectangle sx, sy, sw, sh followed by a destination
         * rectangle. Each form exists once for an image element and once for a canvas element.
         */
        @DOMNameAttribute(name = "drawImage")
        void drawImage(HTMLImageElement image, double dx, double dy);

        @DOMNameAttribute(name = "drawImage")
        void drawImage(HTMLCanvasElement canvas, double dx, double dy);

        @DOMNameAttribute(name = "drawImage")
        void drawImage(HTMLImageElement image, double dx, double dy, double dw, double dh);

        @DOMNameAttribute(name = "drawImage")
        void drawImage(HTMLCanvasElement canvas, double dx, double dy, double dw, double dh);

        @DOMNameAttribute(name = "drawImage")
        void drawImage(HTMLImageElement image, double sx, double sy, double sw, double sh, double dx, double dy, double dw, double dh);

        @DOMNameAttribute(name = "drawImage")
        void drawImage(HTMLCanvasElement canvas, double sx, double sy, double sw, double sh, double dx, double dy, double dw, double dh);

        /**
         * addHitRegion takes its options as a string-to-string dictionary and, like the Path2D
         * overload of isPointInStroke, has no DOMNameAttribute.
         */
        void addHitRegion(Dictionary2<String, String> options);

        @DOMNameAttribute(name = "removeHitRegion")
        void removeHitRegion(String id);

        @DOMNameAttribute(name = "clearHitRegions")
        void clearHitRegions();

        /**
         * createImageData either takes a width and height or takes an existing IImageData;
         * CanvasImageData is one implementation of that result type.
         */
        @DOMNameAttribute(name = "createImageData")
        IImageData createImageData(double sw, double sh);

        @DOMNameAttribute(name = "createImageData")
        IImageData createImageData(IImageData imagedata);

        @DOMNameAttribute(name = "getImageData")
        IImageData getImageData(double sx, double sy, double sw, double sh);

        @DOMNameAttribute(name = "putImageData")
        void putImageData(IImageData imageData, double dx, double dy);

        /**
         * The seven-argument putImageData adds a dirty rectangle, given by dirtyX, dirtyY,
         * dirtyWidth and dirtyHeight, after the destination point.
         */
        @DOMNameAttribute(name = "putImageData")
        void putImageData(IImageData imageData, double dx, double dy, double dirtyX, double dirtyY, double dirtyWidth, double dirtyHeight);

}
