/*
 * Builds a vector shape for a PSD layer from a sequence of callbacks and writes it back to that
 * layer. a(F) creates the shape from the layer. a(G) and b(G) open and close subpaths, and a(H)
 * and a(f) append segments to the open subpath. b(F) maps the styled path's fill and pen onto the
 * layer's fill, gradient, image and color settings. The fields shape, subpath and layer are shared
 * by all steps, so the order must be: setLayer, then a(F), then figures, optionally
 * transformPoints or copyPaths, and commit last.
 */
package com.belvovio.signature.internal.c.a.i.internal.aj;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.codec.core.i.internal.vectorshapes.d;
import com.belvovio.signature.internal.fill.g;
import com.belvovio.signature.internal.fill.t;
import com.belvovio.signature.internal.layereffects.k;
import com.belvovio.signature.internal.layereffects.m;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.e;
import com.belvovio.signature.internal.c.a.i.internal.imaging.r;
import com.belvovio.signature.internal.c.a.i.internal.imaging.u;
import com.belvovio.signature.internal.drawing.color.j;
import com.belvovio.signature.internal.drawing.color.l;
import com.belvovio.signature.internal.drawing.color.p;
import com.belvovio.signature.internal.drawing.color.q;
import com.belvovio.signature.internal.c.a.i.internal.text2.F;
import com.belvovio.signature.internal.c.a.i.internal.text2.G;
import com.belvovio.signature.internal.c.a.i.internal.text2.H;
import com.belvovio.signature.internal.c.a.i.internal.text2.f;
import com.belvovio.signature.internal.c.a.i.internal.text2.n;
import com.belvovio.signature.internal.array.bC;
import com.belvovio.signature.internal.graphics.X;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

import java.util.Iterator;

public class PsdShapeBuilder extends n {
    /**
     * Created by a(F) from the layer; the fill helpers, figure callbacks and commit all
     * dereference it, so they need a(F) to have run first.
     */
    private d shape;
    /**
     * The figure being built: set by a(G), cleared by b(G), and appended to by a(H) and a(f),
     * which therefore need an open figure.
     */
    private com.belvovio.signature.internal.c.a.i.internal.an.b subpath;
    /**
     * Target of every write; it must be set before a(F), since both shape creation and all style
     * steps read it.
     */
    private u layer;

    public final d getShape() {
        return this.shape;
    }

    protected final void setShape(d value) {
        this.shape = value;
    }

    public final void setLayer(u value) {
        this.layer = value;
    }

    @Override
    public void a(F styledPath) {
        // Replaces any earlier shape, so subpaths collected before this call are dropped unless
        // commit already wrote them.
        setShape(com.belvovio.signature.internal.c.a.i.internal.an.c.a(this.layer));
    }

    @Override
    public void b(F styledPath) {
        // apply fill style
        if (styledPath.f() != null) {
            // Kind 0 takes the solid color, 2 an image, and 3 and 4 gradients; 1 and any other
            // code reach default and get a transparent fill.
            switch (styledPath.f().b()) {
                case 0:
                    p solidBrush = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(styledPath.f(), p.class);
                    getShape().a(Color.fromArgb(solidBrush.c().g()));
                    break;
                case 2:
                    applyImageFill((q) styledPath.f());
                    break;
                case 3: {
                    applyGradientStyle(com.belvovio.signature.internal.c.a.i.internal.qE.d.a(styledPath.f(), j.class));
                    break;
                }
                case 4:
                    applyGradientFromSettings(com.belvovio.signature.internal.c.a.i.internal.qE.d.a(styledPath.f(), l.class));
                    break;
                default:
                    clearFill();
                    break;
            }
        } else {
            clearFill();
        }

        // apply pen style
        if (styledPath.a() != null) {
            // The pen works on entry 0 of layer.s().a(...); a((short) 1) is applied even when the
            // pen brush does not convert to p, but color and opacity change only when it does.
            m patternOverlay = layer.s().a(0);
            patternOverlay.a((short) 1);
            final com.belvovio.signature.internal.c.a.i.internal.gB.b pattern = (com.belvovio.signature.internal.c.a.i.internal.gB.b) patternOverlay.g();

            final p solidPen = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(styledPath.a().g(), p.class);
            if (solidPen != null) {
                pattern.a(Color.fromArgb(solidPen.c().g()));
                double opacityValue = styledPath.a().b();
                // The opacity from styledPath.a().b() is passed through bC.b and then qE.d.e
                // before it is stored.
                patternOverlay.a(com.belvovio.signature.internal.c.a.i.internal.qE.d.e(bC.b(opacityValue)));
                pattern.c();
            }
        }
    }

    public final void commit() {
        // Passes the true flag to an.c.a; a figure still open at this point is not yet in
        // shape.b() and is not written.
        com.belvovio.signature.internal.c.a.i.internal.an.c.a(this.layer, this.shape, true);
    }

    private void applyGradientStyle(j lineStyle) {
        g gradientFill = layer.s().c().a();
        // Read before the stop array is replaced, because the replacement discards the old stops;
        // the old array needs at least two entries.
        int totalLength = gradientFill.l()[1].b();
        gradientFill.a(new r[lineStyle.c().length]);
        // Each stop's location is totalLength times its fraction: with a second stop of 100 and a
        // fraction of 0.25, the value is 25.0 before qE.d.e.
        for (int i = 0; i < lineStyle.c().length; i++) {
            gradientFill.l()[i] = new e();
            gradientFill.l()[i].a(Color.fromArgb(lineStyle.c()[i].a().g()));
            gradientFill.l()[i].a(com.belvovio.signature.internal.c.a.i.internal.qE.d.e(totalLength * lineStyle.c()[i].b()));
            gradientFill.l()[i].b(50);
        }
        // Only the first stop gets 0 instead of 50; an empty stop list makes this index fail with
        // an out-of-bounds exception.
        gradientFill.l()[0].b(0);

        gradientFill.b(0);
        gradientFill.m()[0].a(100.0);
        gradientFill.m()[1].a(100.0);
        gradientFill.a(true);

        gradientFill.a(lineStyle.j());
    }

    private void applyGradientFromSettings(l signatureStyle) {
        g gradientFill = layer.s().c().a();
        // Defaults to 1 and is overridden only when the nested shape below yields subpaths.
        gradientFill.b(1);
        int totalLength = gradientFill.l()[1].b();

        if (signatureStyle.f() != null) {
            // A second builder on the same layer walks f() to obtain its shape; the first
            // subpath's segment count picks the mode: 5 segments give 1, and 4 or fewer give 4.
            PsdShapeBuilder psdShapeBuilder = new PsdShapeBuilder();
            psdShapeBuilder.setLayer(this.layer);
            signatureStyle.f().a(psdShapeBuilder);
            if (psdShapeBuilder.shape.b() != null) {
                if (((com.belvovio.signature.internal.c.a.i.internal.an.b) psdShapeBuilder.shape.b().get_Item(0)).d().size() > 4) {
                    gradientFill.b(0x01);
                } else {
                    gradientFill.b(0x04);
                }
            }
        }

        // The stops are built as in applyGradientStyle, with the same need for at least one stop.
        gradientFill.a(new r[signatureStyle.c().length]);
        for (int i = 0; i < signatureStyle.c().length; i++) {
            gradientFill.l()[i] = new e();
            gradientFill.l()[i].a(Color.fromArgb(signatureStyle.c()[i].a().g()));
            gradientFill.l()[i].a(com.belvovio.signature.internal.c.a.i.internal.qE.d.e(totalLength * signatureStyle.c()[i].b()));
            gradientFill.l()[i].b(50);
        }
        gradientFill.l()[0].b(0);
        gradientFill.m()[0].a(100.0);
        gradientFill.m()[1].a(100.0);
        gradientFill.a(true);

        // Then the style's h() values, a fixed 45.0 and the c(true) flag are applied, in place of
        // the j() value the other gradient path uses.
        gradientFill.b(signatureStyle.h().b());
        gradientFill.c(signatureStyle.h().c());
        gradientFill.a(45.0);
        gradientFill.c(true);

    }

    /*
     * Transparent color instead of null
     */
    private void clearFill() {
        this.shape.a(Color.getTransparent());

        // If the layer converts to gA.b, its ag() color source is cleared as well, so the layer
        // and the shape both end up transparent.
        final com.belvovio.signature.internal.c.a.i.internal.gA.b colorSourceHolder = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(layer,
                com.belvovio.signature.internal.c.a.i.internal.gA.b.class);
        if (colorSourceHolder != null) {
            com.belvovio.signature.internal.c.a.i.internal.gB.b colorSource = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(colorSourceHolder.ag(),
                    com.belvovio.signature.internal.c.a.i.internal.gB.b.class);
            if (colorSource != null) {
                colorSource.a(Color.getTransparent());
            }
        }
    }

    private void applyImageFill(q imageFillStyle) {
        final k satinEffect = layer.s().d();

        final byte[] data = imageFillStyle.c();

        // Decodes the stored bytes; a decode or cast failure here propagates after the stream is
        // disposed.
        MemoryStream imageStream = new MemoryStream(data);
        try {
            RasterImage rasterImage = (RasterImage) Image.e(imageStream);
            try {
                com.belvovio.signature.internal.c.a.i.internal.lv.g colorMap = new com.belvovio.signature.internal.c.a.i.internal.lv.g();
                com.belvovio.signature.internal.c.a.i.internal.kI.d[] transformationMap = imageFillStyle.e();
                if (transformationMap != null) {
                    // Entries are read as consecutive pairs, so an odd-length array fails when
                    // reading index i + 1.
                    for (int i = 0; i < transformationMap.length; i += 2) {
                        colorMap.a(transformationMap[i].g(), transformationMap[i + 1].g());
                    }
                }

                Rectangle srcRect = rasterImage.getBounds();
                int[] palette;
                try {
                    palette = rasterImage.loadArgb32Pixels(srcRect);

                    // Pixels are remapped only when at least one pair exists; modifiedColor is a
                    // one-element out parameter that colorMap.a fills when it reports a match.
                    if (transformationMap != null && transformationMap.length > 1) {
                        int[] modifiedColor = new int[] { 0 };
                        for (int i = 0; i < palette.length; i++) {
                            if (colorMap.a(palette[i], modifiedColor)) {
                                palette[i] = modifiedColor[0];
                            }
                        }
                    }
                } catch (RuntimeException ex) {
                    // The fallback runs only when aM.a.a accepts the raw data; the early returns
                    // skip the pattern and the ai() call, but the finally blocks still dispose the
                    // image and the stream.
                    if (!com.belvovio.signature.internal.c.a.i.internal.aM.a.a(data)) {
                        return;
                    }

                    int[] width = new int[] { 0 };
                    int[] height = new int[] { 0 };
                    // The fallback decoder reports its size through the one-element width and
                    // height arrays, and only width and height of srcRect change, so its X and Y
                    // keep the raster bounds.
                    palette = com.belvovio.signature.internal.c.a.i.internal.aM.a.a(data, colorMap, width, height);
                    if (palette.length == 0) {
                        return;
                    }

                    srcRect.setWidth(width[0]);
                    srcRect.setHeight(height[0]);
                }

                // The pixel array and its rectangle go to the object from satinEffect.a(), so
                // width times height must match the array length.
                final t wavePattern = satinEffect.a();
                wavePattern.b(true);
                wavePattern.a(palette);
                wavePattern.c(srcRect.getWidth());
                wavePattern.d(srcRect.getHeight());
                wavePattern.a(srcRect.getX());
                wavePattern.b(srcRect.getY());
            } finally {
                // The raster image is disposed before the stream it was read from.
                rasterImage.dispose();
            }
        } finally {
            imageStream.dispose();
        }

        final com.belvovio.signature.internal.c.a.i.internal.gA.b colorSourceHolder = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(layer,
                com.belvovio.signature.internal.c.a.i.internal.gA.b.class);
        if (colorSourceHolder != null) {
            // Reached only when pixels were stored; an early return above skips it.
            colorSourceHolder.ai();
        }
    }

    @Override
    public void a(G figure) {
        // A figure left open by a missing b(G) is flushed into the shape here rather than lost.
        if (this.subpath != null) {
            this.shape.b().addItem(this.subpath);
        }

        this.subpath = new com.belvovio.signature.internal.c.a.i.internal.an.b();
        // Every new subpath gets a(0); the closed flag is set only when figure.a() is true.
        this.subpath.a(0);
        if (figure.a()) {
            this.subpath.a(true);
        }
    }

    @Override
    public void b(G figure) {
        // Does nothing when no figure is open, so a repeated end call adds nothing twice.
        if (this.subpath != null) {
            if (figure.a()) {
                this.subpath.a(true);
            }
            this.shape.b().addItem(this.subpath);
            this.subpath = null;
        }
    }

    @Override
    public void a(H polyLine) {
        X[] knots = polyLine.a().toArray(new X[0]);

        // closed stays true only while X.b(first, knot) is false for every later knot; with zero
        // or one knot the check is skipped.
        if (knots.length > 1) {
            boolean closed = true;
            X first = knots[0];
            for (int i = 1; i < knots.length; i++) {
                if (X.b(first, knots[i])) {
                    closed = false;
                    break;
                }
            }
            if (closed) {
                // The last knot becomes the first shifted by 0.5 in X: a first knot at (10, 20)
                // turns the last into (10.5, 20).
                knots[knots.length - 1] = new X(first.b() + 0.5f, first.c());
            }
        }

        // Each knot becomes a segment built from that single point.
        com.belvovio.signature.internal.c.a.i.internal.an.a[] segments = new com.belvovio.signature.internal.c.a.i.internal.an.a[knots.length];
        for (int i = 0; i < knots.length; i++) {
            segments[i] = new com.belvovio.signature.internal.c.a.i.internal.an.a(new PointF(knots[i].b(), knots[i].c()), true);
        }
        this.subpath.d().addRange(segments);
    }

    @Override
    public void a(f bezier) {
        // all four control points coincide (rounded to 2 digits): only the end points are added
        if ((bC.a((double) bezier.a().a().b(), 2) == bC.a((double) bezier.a().b().b(), 2)) && (bC.a((double) bezier.a().a().c(), 2) == bC.a((double) bezier.a().b().c(), 2)) && (bC.a((double) bezier.a().b().b(), 2) == bC.a((double) bezier.a().c().b(), 2)) && (bC.a((double) bezier.a().b().c(), 2) == bC.a((double) bezier.a().c().c(), 2)) && (bC.a((double) bezier.a().c().b(), 2) == bC.a((double) bezier.a().d().b(), 2)) && (bC.a((double) bezier.a().c().c(), 2) == bC.a((double) bezier.a().d().c(), 2))) {
            // Coordinates 1.001 and 1.004 both round to 1.0 here, so such a curve falls into this
            // branch.
            this.subpath.d().addItem(new com.belvovio.signature.internal.c.a.i.internal.an.a(new PointF(bezier.a().a().b(), bezier.a().a().c()), true));
            this.subpath.d().addItem(new com.belvovio.signature.internal.c.a.i.internal.an.a(new PointF(bezier.a().d().b(), bezier.a().d().c()), true));
            return;
        }

        // A normal curve yields two segments: the first built from (a, a, b) and the second from
        // (d, c, d), using the points of bezier.a().
        this.subpath.d().addItem(new com.belvovio.signature.internal.c.a.i.internal.an.a(new PointF(bezier.a().a().b(), bezier.a().a().c()),
                new PointF(bezier.a().a().b(), bezier.a().a().c()), new PointF(bezier.a().b().b(), bezier.a().b().c()), true));

        this.subpath.d().addItem(new com.belvovio.signature.internal.c.a.i.internal.an.a(new PointF(bezier.a().d().b(), bezier.a().d().c()),
                new PointF(bezier.a().c().b(), bezier.a().c().c()),
                new PointF(bezier.a().d().b(), bezier.a().d().c()), true));
    }

    public final void transformPoints(IGenericEnumerable<com.belvovio.signature.internal.c.a.i.internal.kI.k> transforms) {
        // Each transform is applied to every subpath before the next one starts, so transforms
        // compose in enumeration order; an empty enumerable leaves the points unchanged.
        Iterator iterator = transforms.iterator();
        while (iterator.hasNext()) {
            final com.belvovio.signature.internal.c.a.i.internal.kI.k item = (com.belvovio.signature.internal.c.a.i.internal.kI.k) iterator.next();
            Iterator pathIterator = this.shape.b().iterator();
            while (pathIterator.hasNext()) {
                transformSubpath((com.belvovio.signature.internal.c.a.i.internal.an.b) pathIterator.next(), item);
            }
        }
    }

    private static void transformSubpath(com.belvovio.signature.internal.c.a.i.internal.an.b subpath,
            com.belvovio.signature.internal.c.a.i.internal.kI.k t) {
        Iterator iterator = subpath.d().iterator();
        try {
            while (iterator.hasNext()) {
                com.belvovio.signature.internal.c.a.i.internal.an.a bz = (com.belvovio.signature.internal.c.a.i.internal.an.a) iterator.next();
                // The point from c() is transformed and stored with b(PointF); the results for b()
                // and d() are applied through pt and stored with a(PointF) and c(PointF).
                X pt = t.a(new X(bz.c().getX(), bz.c().getY()));
                bz.b(new PointF(pt.b(), pt.c()));
                t.a(new X(bz.b().getX(), bz.b().getY())).a(pt);
                bz.a(new PointF(pt.b(), pt.c()));
                t.a(new X(bz.d().getX(), bz.d().getY())).a(pt);
                bz.c(new PointF(pt.b(), pt.c()));
            }
        } finally {
            // Here qE.d.a returns a boolean, and the iterator is disposed only when it is
            // IDisposable, even if a transform throws.
            if (com.belvovio.signature.internal.c.a.i.internal.qE.d.a(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    public final void copyPaths(d shape) {
        if (shape != null) {
            // Copies from the parameter's b() into this builder's b() through an.c.a; a null
            // parameter does nothing, and the parameter shadows the field.
            com.belvovio.signature.internal.c.a.i.internal.an.c.a(shape.b(), this.shape.b());
        }
    }
}
