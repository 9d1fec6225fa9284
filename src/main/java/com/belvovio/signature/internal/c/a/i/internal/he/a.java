/*
 * Builds an SVG document from raster-style drawing calls and turns it into an SvgImage. Callers
 * first set pen, brush, text color and font through the a(...) setters, which convert them to
 * internal stroke, fill, color and font objects kept in fields. Each draw call then builds a path,
 * raster or text element from that state. Every element is wrapped in its own container scaled by
 * 72/dpi and appended to one root group, so callers draw in the same units as the width and height
 * given to the first constructor. a() serializes the root to SVG text and loads it back as an
 * image.
 */
package com.belvovio.signature.internal.c.a.i.internal.he;

import com.belvovio.signature.internal.c.a.i.Brush;
import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Figure;
import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.c.a.i.Pen;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.Shape;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.brushes.SolidBrush;
import com.belvovio.signature.internal.c.a.i.fileformats.svg.SvgImage;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.geometry2.f;
import com.belvovio.signature.internal.geometry2.i;
import com.belvovio.signature.internal.drawing.color.b;
import com.belvovio.signature.internal.drawing.color.d;
import com.belvovio.signature.internal.drawing.color.e;
import com.belvovio.signature.internal.drawing.color.k;
import com.belvovio.signature.internal.drawing.color.m;
import com.belvovio.signature.internal.drawing.color.p;
import com.belvovio.signature.internal.imaging.transform.q;
import com.belvovio.signature.internal.c.a.i.internal.text2.D;
import com.belvovio.signature.internal.c.a.i.internal.text2.F;
import com.belvovio.signature.internal.c.a.i.internal.text2.G;
import com.belvovio.signature.internal.c.a.i.internal.text2.j;
import com.belvovio.signature.internal.c.a.i.internal.text2.x;
import com.belvovio.signature.internal.c.a.i.internal.text2.z;
import com.belvovio.signature.internal.array.bC;
import com.belvovio.signature.internal.graphics.W;
import com.belvovio.signature.internal.graphics.X;
import com.belvovio.signature.internal.graphics.cE;
import com.belvovio.signature.internal.graphics.cO;
import com.belvovio.signature.internal.c.a.i.internal.font2.h;
import com.belvovio.signature.internal.encoding.l;
import com.belvovio.signature.internal.c.a.i.shapes.ArcShape;
import com.belvovio.signature.internal.c.a.i.shapes.BezierShape;
import com.belvovio.signature.internal.c.a.i.shapes.PolygonShape;
import com.belvovio.signature.internal.c.a.i.shapes.RectangleShape;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Implements an SVG-based graphics canvas.
 */
public class a {
    /**
     * Dots per inch; fixes the 72/dpi scale applied to every element and the conversion of font
     * sizes in unit 1.
     */
    private final int a_4;
    /**
     * Root object that a() serializes, holding the group c to which each drawn element's container
     * is appended.
     */
    private final D b;
    private final j c;
    /**
     * Current drawing state set by the setters: stroke, fill, text color and font. Drawing reads
     * whatever was set last, and nothing resets it between calls.
     */
    private m d_3;
    private b e;
    private d f_3;
    private e g;


    /**
     * Document size is the given size scaled by 72/dpi and passed through helper conversions; 960
     * x 540 at 96 dpi scales to 720 x 405. The group is attached to the root at once, so later
     * drawing lands in it.
     */
    public a(int width, int height, int dpi) {
        int svgWidth = com.belvovio.signature.internal.c.a.i.internal.qE.d.e(bC.d(width * ((float) 72) / dpi));
        int svgHeight = com.belvovio.signature.internal.c.a.i.internal.qE.d.e(bC.d(height * ((float) 72) / dpi));
        this.b = new D(svgWidth, svgHeight);
        this.c = new j();
        this.b.a(this.c);
        this.a_4 = dpi;
    }

    /**
     * Adds each child of the given container to a new group and builds a new root sized from the
     * container's b() and f(); the given container itself is not attached.
     */
    public a(D svgGraphicsContainer, int dpi) {
        j gr = new j();
        for (int index = 0; index < svgGraphicsContainer.d(); index++) {
            gr.a(svgGraphicsContainer.a(index));
        }
        this.b = new D(svgGraphicsContainer.b(), svgGraphicsContainer.f());
        this.c = gr;
        this.b.a(this.c);
        this.a_4 = dpi;
    }

    ///
    /// Converts a pen into its internal stroke representation.
    ///

    private static m b(Pen pen) {
        // A pen with no brush yields a null stroke, which is stored and applied to later paths as
        // it is.
        if (pen.getBrush() == null) {
            return null;
        }

        // Only solid brushes convert: their color goes in as one ARGB value together with the pen
        // width. Any other brush type throws before the field is assigned, so the previous stroke
        // stays.
        if (com.belvovio.signature.internal.c.a.i.internal.qE.d.b(pen.getBrush(), SolidBrush.class)) {
            Color pcol = ((SolidBrush) pen.getBrush()).getColor();
            d col = new d(pcol.toArgb());
            return new m(col, pen.getWidth());
        }

        throw new NotSupportedException("Only SolidBrush can be used as a pen brush at the moment.");
    }

    ///
    /// Converts a brush into its internal fill representation.
    ///

    private static b b(Brush b) {
        // Solid brushes become a fill of their ARGB color; any other type throws before the field
        // is assigned, leaving the previous fill in place.
        if (com.belvovio.signature.internal.c.a.i.internal.qE.d.b(b, SolidBrush.class)) {
            Color pcol = ((SolidBrush) b).getColor();
            d col = new d(pcol.toArgb());
            return new p(col);
        }
        throw new NotSupportedException("Only SolidBrush can be used at the moment.");
    }

    ///
    /// Creates or resolves a font from the specified font descriptor.
    ///

    private static e a(Font font, int dpi) {
        // The size is converted from the font's unit and the style bits are filtered before both
        // go, with the font name, to h.f().a(...).
        float size = a(font.getSize(), font.getUnit(), dpi);
        int style = a(font.getStyle());
        return h.f().a(font.getName(), size, style);
    }

    /**
     * Units 0 and 3 pass the size through unchanged; unit 1 depends on the canvas dpi, unit 5 uses
     * a fixed 300, units 2, 4 and 6 use their own conversions, and any other value throws.
     */
    private static float a(float size, int unit, int dpi) {
        switch (unit) {
            case 3:
            case 0:
                return size;
            case 2:
                return (float) com.belvovio.signature.internal.c.a.i.internal.kG.m.e(size);
            case 1:
                return (float) com.belvovio.signature.internal.c.a.i.internal.kG.m.d(size, dpi);
            case 4:
                return (float) com.belvovio.signature.internal.c.a.i.internal.kG.m.f(size);
            case 5:
                return (float) com.belvovio.signature.internal.c.a.i.internal.kG.m.d(size, 300.0);
            case 6:
                return (float) com.belvovio.signature.internal.c.a.i.internal.kG.m.h(size);
            default:
                throw new InvalidOperationException("Unknown graphics unit.");
        }
    }

    /**
     * Copies only bits 1, 2, 4 and 8 of the style and drops the rest, so style 3 stays 3 and style
     * 16 becomes 0.
     */
    private static int a(int style) {
        int fnt = 0;
        if ((style & 2) == 2) {
            fnt |= 2;
        }
        if ((style & 1) == 1) {
            fnt |= 1;
        }
        if ((style & 8) == 8) {
            fnt |= 8;
        }
        if ((style & 4) == 4) {
            fnt |= 4;
        }
        return fnt;
    }

    private static d b(Color color) {
        // Masking with 0xFF limits each component to its low eight bits, giving values from 0 to
        // 255.
        return d.a(color.getA() & 0xFF, color.getR() & 0xFF, color.getG() & 0xFF, color.getB() & 0xFF);
    }

    ///
    /// Sets the pen style.
    ///
    /// <param name="value">The pen style.</param>
    public final void a(Pen value) {
        this.d_3 = b(value);
    }

    ///
    /// Sets the brush style.
    ///
    /// <param name="value">The brush style.</param>
    public final void a(Brush value) {
        this.e = b(value);
    }

    ///
    /// Sets color for drawing text
    ///
    /// <param name="value">color.</param>
    public final void a(Color value) {
        this.f_3 = b(value);
    }

    ///
    /// Sets font for drawing text
    ///
    /// <param name="value">Font object.</param>
    public final void a(Font value) {
        this.g = a(value, this.a_4);
    }

    ///
    /// Draws part of an image to the SVG document.
    ///
    /// <param name="source">Source image boundaries.</param>
    /// <param name="destination">Destination boundaries.</param>
    /// <param name="image">The image instance.</param>
    public final void a(RectangleF source, RectangleF destination, RasterImage image) {
        // The image stream is rewound before reading and disposed in every case, even when drawing
        // throws.
        Stream is = i.a(image);
        try {
            is.setPosition(0);
            a(source, destination, image.getSize(), is);
        } finally {
            is.dispose();
        }
    }

    private void a(RectangleF source, RectangleF destination, Size sz, Stream ms) {
        // Buffers the whole stream in one read; the length is cast to int, so the stream must fit
        // in an int-sized array.
        byte[] str = new byte[(int) ms.getLength()];
        ms.read(str, 0, str.length);
        a(source, destination, sz, str);
    }

    private void a(RectangleF source, RectangleF destination, Size sz, byte[] str) {
        x raster = new x(f.a(destination.getLocation()), f.a(destination.getSize()), new MemoryStream(str));
        // Cropping is added only when source is not the whole image. The four values are the left,
        // right, top and bottom margins as fractions of the image size, each clamped at 0. For a
        // 200 x 100 image and source (50, 10, 100, 80): cx = 0.25, cx2 = 0.25, cy = 0.1, cy2 =
        // 0.1.
        if (source.getX() != 0 || source.getY() != 0 || source.getWidth() != sz.getWidth() || source.getHeight() != sz.getHeight()) {
            // Crop margins as fractions of the image size
            float cx = source.getX() / sz.getWidth();
            if (cx < 0) {
                cx = 0;
            }
            float cx2 = ((sz.getWidth() - (source.getX() + source.getWidth())) / sz.getWidth());
            if (cx2 < 0) {
                cx2 = 0;
            }
            float cy = source.getY() / sz.getHeight();
            if (cy < 0) {
                cy = 0;
            }
            float cy2 = ((sz.getHeight() - (source.getY() + source.getHeight())) / sz.getHeight());
            if (cy2 < 0) {
                cy2 = 0;
            }
            raster.a(new q(cx, cx2, cy, cy2));
        }
        a(raster);
    }

    ///
    /// Draws an elliptical arc.
    ///
    /// <param name="bounds">The rectangle that bounds the ellipse.</param>
    /// <param name="startAngle">The start angle in degrees.</param>
    /// <param name="sweepAngle">The sweep angle in degrees.</param>
    /// <param name="fill">True if the ellipse should also be filled.</param>
    public final void a(Rectangle bounds, float startAngle, float sweepAngle, boolean fill) {
        // The arc gets its own path and is drawn with the current pen; it is filled with the
        // current brush only when fill is true.
        com.belvovio.signature.internal.c.a.i.internal.kT.a arc = new com.belvovio.signature.internal.c.a.i.internal.kT.a(cE.a(f.a(bounds)), startAngle, sweepAngle);
        G path = new G();
        path.a(arc);
        a(path, fill);
    }

    ///
    /// Draws a bezier curve.
    ///
    /// <param name="points">An array of control points.</param>
    public final void a(com.belvovio.signature.internal.c.a.i.PointF[] points) {
        G path = new G();
        // Control points go through the path's c() call, and the curve is stroked only, never
        // filled.
        path.c(f.a(points));
        a(path, false);
    }

    ///
    /// Draws a polygon.
    ///
    /// <param name="points">An array of control points.</param>
    public final void b(com.belvovio.signature.internal.c.a.i.PointF[] points) {
        G path = new G();
        // Polygon points go through the path's b() call and are stroked only, never filled.
        path.b(f.a(points));
        a(path, false);
    }

    ///
    /// Draws a rectangle.
    ///
    /// <param name="bounds">The rectangle's boundaries.</param>
    /// <param name="fill">True if the rectangle should be filled, false otherwise.</param>
    public final void a(RectangleF bounds, boolean fill) {
        G path = new G();
        // The path is marked closed, and the four corners run top-left, top-right, bottom-right,
        // bottom-left.
        path.a(true);

        X[] pts = new X[4];
        pts[0] = new X(bounds.getLeft(), bounds.getTop());
        pts[1] = new X(bounds.getRight(), bounds.getTop());
        pts[2] = new X(bounds.getRight(), bounds.getBottom());
        pts[3] = new X(bounds.getLeft(), bounds.getBottom());

        path.b(pts);
        a(path, fill);
    }

    ///
    /// Draws a path.
    ///
    /// <param name="path">The path instance.</param>
    /// <param name="fill">True if the path should be filled, false otherwise.</param>
    public final void a(GraphicsPath path, boolean fill) {
        // Each figure of the path becomes its own sub-path. The current stroke is always applied;
        // the current fill only when fill is true.
        F sp = a(path);
        sp.a(this.d_3);
        if (fill) {
            sp.a(this.e);
        }
        a(sp);
    }

    ///
    /// Draws a string.
    ///
    /// <param name="text">The text to draw.</param>
    /// <param name="bounds">The top-left position.</param>
    public final void a(String text, Point bounds) {
        cO sz = this.g.b(text);
        // Uses the current font and text color, and calls on the font directly, so a font must
        // have been set first. The text color is passed twice, and the point is used as the
        // top-left corner.
        a(new com.belvovio.signature.internal.c.a.i.internal.kT.p(this.g, this.f_3, this.f_3, W.b(f.a(bounds)), text, sz, 0, (byte) (1 | 2)));
    }

    private void a(G path, boolean fill) {
        F sp = new F();
        sp.a(this.d_3);
        if (fill) {
            sp.a(this.e);
        }
        sp.a(path);
        a(sp);
    }

    private void a(z element) {
        // Scale is 72/dpi, e.g. 0.5 at 144 dpi, so an element drawn at x = 288 ends up at 144 in
        // the document. Each element gets its own scaled container, appended to the root group in
        // call order.
        float mul = 72 / (float) this.a_4;

        j container = new j();
        container.b(new k(mul, 0, 0, mul, 0, 0));

        container.a(element);

        this.c.a(container);
    }

    private static F a(GraphicsPath path) {
        F sp = new F();
        // Figures keep their closed flag. Shapes are matched by type as arc, bezier, polygon or
        // rectangle; any other shape throws NotImplementedException, and nothing from this path is
        // drawn.
        for (Figure figure : path.getFigures()) {
            G pf = new G();
            sp.a(pf);
            pf.a(figure.isClosed());
            for (Shape shape : figure.getShapes()) {
                if (com.belvovio.signature.internal.c.a.i.internal.qE.d.b(shape, ArcShape.class)) {
                    ArcShape arc = (ArcShape) shape;
                    pf.a(new com.belvovio.signature.internal.c.a.i.internal.kT.a(f.a(arc.getBounds()), arc.getStartAngle(), arc.getSweepAngle()));
                } else if (com.belvovio.signature.internal.c.a.i.internal.qE.d.b(shape, BezierShape.class)) {
                    pf.c(f.a(((BezierShape) shape).getPoints()));
                } else if (com.belvovio.signature.internal.c.a.i.internal.qE.d.b(shape, PolygonShape.class)) {
                    pf.b(f.a(((PolygonShape) shape).getPoints()));
                } else if (com.belvovio.signature.internal.c.a.i.internal.qE.d.b(shape, RectangleShape.class)) {
                    pf.b(f.a(((RectangleShape) shape).getBounds()));
                } else {
                    throw new NotImplementedException();
                }
            }
        }
        return sp;
    }

    ///
    /// Serializes the internal document model to an SVG image.
    ///
    /// <returns>A serialized SVG image.</returns>
    public final SvgImage a() {
        // The root is serialized to SVG text, encoded to bytes and reloaded from a rewound memory
        // stream. The stream is disposed once the image is built, and also when loading fails.
        String svg = com.belvovio.signature.internal.c.a.i.internal.kq.a.a(this.b, false, null, false);
        byte[] buf = l.x().c(svg);
        MemoryStream ms = new MemoryStream();
        try {
            ms.write(buf, 0, buf.length);
            ms.seek(0, 0);
            SvgImage img = SvgImage.g(ms);
            img.a(img.j());
            return img;
        } finally {
            ms.dispose();
        }
    }
}
