/*
 * Renders an element onto a graphics target as a visitor: a(element, graphics) stores the target
 * and sets its unit and factor, then the element calls back into the overrides. Runs, groups and
 * figures are wrapped by a(P) and b(P), which apply and then undo the node's matrix and layer.
 * Figures collect geometry in b_3 and are filled and stroked when they end.
 */
package com.belvovio.signature.internal.c.a.i.internal.jC;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.drawing.color.m;
import com.belvovio.signature.internal.imaging.transform.q;
import com.belvovio.signature.internal.c.a.i.internal.fonts.k;
import com.belvovio.signature.internal.c.a.i.internal.fonts.l;
import com.belvovio.signature.internal.c.a.i.internal.text2.F;
import com.belvovio.signature.internal.c.a.i.internal.text2.G;
import com.belvovio.signature.internal.c.a.i.internal.text2.H;
import com.belvovio.signature.internal.c.a.i.internal.text2.P;
import com.belvovio.signature.internal.c.a.i.internal.text2.j;
import com.belvovio.signature.internal.c.a.i.internal.text2.n;
import com.belvovio.signature.internal.c.a.i.internal.text2.p;
import com.belvovio.signature.internal.c.a.i.internal.text2.s;
import com.belvovio.signature.internal.array.bC;
import com.belvovio.signature.internal.collections6.x;
import com.belvovio.signature.internal.graphics.S;
import com.belvovio.signature.internal.graphics.X;
import com.belvovio.signature.internal.graphics.cE;
import com.belvovio.signature.internal.graphics.cF;
import com.belvovio.signature.internal.graphics.cO;
import com.belvovio.signature.internal.graphics.cU;
import com.belvovio.signature.internal.graphics.r;
import com.belvovio.signature.internal.graphics.z;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.B;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.R;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.A;

class d extends n
{
    /**
     * Target of the current render, set by a(element, graphics); every drawing override draws
     * through it.
     */
    private z a;

    /**
     * Collects the current figure's geometry from strokes, markers and images; b(F) fills and
     * strokes its b() path.
     */
    private final com.belvovio.signature.internal.c.a.i.internal.kV.b b_3 = new com.belvovio.signature.internal.c.a.i.internal.kV.b();
    /**
     * c_3 holds values saved by a(P) before a node's matrix is applied, and d_3 holds those saved
     * before its layer is applied; b(P) takes each back.
     */
    private final x c_3 = new x();
    private final x d_3 = new x();

    private static final cU e = new cU();
    private l f;

    public void a(com.belvovio.signature.internal.c.a.i.internal.kT.z element, z graphics)
    {
        if (element == null)
            throw new ArgumentNullException("node");
        if (graphics == null)
            throw new ArgumentNullException("graphics");
        // p() is the unit that a(X, z) switches on, and unit 3 leaves coordinates unconverted
        // while the element draws. o(), the factor that a(X, z) multiplies in, is saved and set to
        // 1 through b(1f) in the same way.
        int savedStroke = graphics.p();
        graphics.e( 3 );
        float savedScale = graphics.o();
        graphics.b( 1f );
        this.a = graphics;
        this.a.i(4);
        this.f = new l();
        try
        {
            // The element calls back into the overrides and is disposed in finally even if that
            // throws.
            element.a( this );
        }
        finally
        {
            element.dispose();
        }
        graphics.b( savedScale );
        graphics.e(savedStroke );
    }

    /**
     * Draws at an offset and a uniform positive scale, then returns size.d() converted back from
     * target units and multiplied by scale; a converted size of 50 by 30 at scale 2 gives 100 by
     * 60.
     */
    public cO a(com.belvovio.signature.internal.c.a.i.internal.kT.z element, cO size, z graphics, float offsetX, float offsetY, float scale)
    {
        if (element == null)
            throw new ArgumentNullException("aps");
        if (graphics == null)
            throw new ArgumentNullException("graphics");
        if ( scale <= 0f)
            throw new ArgumentOutOfRangeException("scale");

        R matrix = a(graphics, offsetX, offsetY);
        matrix.a(scale, scale, 0);

        R savedMatrix = graphics.v();
        graphics.b(matrix);
        a(element, graphics);
        graphics.b(savedMatrix);

        X result = b(size.d(), graphics);
        return new cO(result.b() * scale, result.c() * scale);
    }

    public float a(com.belvovio.signature.internal.c.a.i.internal.kT.z element, cO size, z graphics, float offsetX, float offsetY, float maxWidth, float maxHeight)
    {
        if (element == null)
            throw new ArgumentNullException("aps");
        if (graphics == null)
            throw new ArgumentNullException("graphics");
        if ( maxWidth <= 0f)
            throw new ArgumentOutOfRangeException("width");
        if ( maxHeight <= 0f)
            throw new ArgumentOutOfRangeException("height");

        R matrix = a(graphics, offsetX, offsetY);

        X destSize = a(new X(maxWidth, maxHeight), graphics);
        // scale comes from bC.b of the width and height ratios; a converted box of 200 by 100
        // against a size of 400 by 100 gives ratios of 0.5 and 1. A zero size component yields an
        // infinite float ratio, not an exception.
        float scale = bC.b(destSize.b() / size.b(), destSize.c() / size.c());
        matrix.a(scale, scale, 0);

        R savedMatrix = graphics.v();
        graphics.b( matrix );
        a(element, graphics);
        graphics.b( savedMatrix );
        return scale;
    }

    /**
     * Keeps elements 0 to 3 of the current matrix, swaps its d() and e() components for their a(X,
     * z) conversions, then applies the converted offsets through c(...).
     */
    private static R a(z graphics, float offsetX, float offsetY)
    {
        R savedMatrix = graphics.v();
        X offset = a(new X(savedMatrix.d(), savedMatrix.e()), graphics);
        float[] elements = savedMatrix.a();
        R matrix = new R(elements[0], elements[1], elements[2], elements[3],
                offset.b(), offset.c());

        X offsets = a(new X(offsetX, offsetY), graphics);
        matrix.c(offsets.b(), offsets.c(),0);
        return matrix;
    }

    /**
     * Converts a vector according to the unit from p(), then multiplies both components by o().
     * The argument is also changed in place, so every caller passes a new X. Units 0 and 3 change
     * nothing, and any unit outside 0 to 6 throws.
     */
    private static X a(X vector, z graphics)
    {
        switch (graphics.p()) {
            case 0: break;
            case 1:
                // Unit 1 uses 100 for both axes when j() and k() are both at least 300, and
                // otherwise uses j() and k() themselves: 600 by 600 gives 100, while 96 by 96
                // gives 96.
                if (graphics.j() >= 300.0f && graphics.k() >= 300.0f) {
                    vector.a((float) com.belvovio.signature.internal.c.a.i.internal.kG.m.d(vector.b(), 100.0));
                    vector.b((float) com.belvovio.signature.internal.c.a.i.internal.kG.m.d(vector.c(), 100.0));
                } else {
                    vector.a((float) com.belvovio.signature.internal.c.a.i.internal.kG.m.d(vector.b(), graphics.j()));
                    vector.b((float) com.belvovio.signature.internal.c.a.i.internal.kG.m.d(vector.c(), graphics.k()));
                }

                break;
            case 2:
                vector.a((float) com.belvovio.signature.internal.c.a.i.internal.kG.m.d(vector.b(), graphics.j()));
                vector.b((float) com.belvovio.signature.internal.c.a.i.internal.kG.m.d(vector.c(), graphics.k()));
                break;
            case 3: break;
            case 4:
                vector.a((float) com.belvovio.signature.internal.c.a.i.internal.kG.m.f(vector.b()));
                vector.b((float) com.belvovio.signature.internal.c.a.i.internal.kG.m.f(vector.c()));
                break;
            case 5:
                vector.a((float) com.belvovio.signature.internal.c.a.i.internal.kG.m.d(vector.b(), 300.0));
                vector.b((float) com.belvovio.signature.internal.c.a.i.internal.kG.m.d(vector.c(), 300.0));
                break;
            case 6:
                vector.a((float) com.belvovio.signature.internal.c.a.i.internal.kG.m.h(vector.b()));
                vector.b((float) com.belvovio.signature.internal.c.a.i.internal.kG.m.h(vector.c()));
                break;
            default: throw new InvalidOperationException("Unknown graphics unit.");
        }

        return new X(vector.b() * graphics.o(),vector.c() * graphics.o());
    }

    /**
     * Divides by what a(X, z) gives for (1, 1); if that is (2, 4), then (10, 8) becomes (5, 2).
     */
    private static X b(X vector, z graphics)
    {
        X scale = a(new X(1f, 1f), graphics);
        return new X(vector.b() / scale.b(), vector.c() / scale.c());
    }

    private void b(com.belvovio.signature.internal.c.a.i.internal.kT.x raster)
    {
        raster.e().setPosition(0);
        com.belvovio.signature.internal.graphics.G image = com.belvovio.signature.internal.graphics.G.a( raster.e());
        try
        {
            q margins = raster.g();

            A compressionRange = null;
            com.belvovio.signature.internal.c.a.i.internal.kK.j brush = raster.i();
            if (brush != null)
            {
                compressionRange = new A();
                compressionRange.a(brush.a().a(),
                        brush.b().a());
            }

            // The one-element array lets image.a(...) hand back a second result; 2 remains if it
            // writes nothing.
            int[] frameCountHolder = {2};
            cE clipRegion = image.a(frameCountHolder);
            int frameCount = frameCountHolder[0];

            cE rectangle = raster.d();
            // The points are f(), then k() plus j() at l(), then k() at l() plus c(); with k 10, l
            // 20, j 100 and c 50, the last two are (110, 20) and (10, 70).
            X[] destinationPoints = {
                rectangle.f(),
                new X(
                        rectangle.k() + rectangle.j(),
                        rectangle.l()),
                new X(
                        rectangle.k(),
                        rectangle.l() + rectangle.c()) };

            if (!q.a( margins))
                margins.a(clipRegion).e(clipRegion);

            a.a(image, destinationPoints, clipRegion.m(), frameCount,
                    compressionRange);
        }
        finally
        {
            if (image != null)
                image.dispose();
        }
    }

    @Override
    public void a(p run)
    {
        // Runs whose d().h() is below 0.1 return before a(P), so nothing is saved and b(P) is
        // skipped.
        if (run.d().h() < 0.1f)
            return;

        a( (P) run);
        X location = new X(run.r(), run.p());

        // Bit 1 of a() fills the text with a brush from f(), but only when f() has a non-zero b()
        // or its c() passes kI.d.d against bL.
        if ((run.a() & 1) == 1
                && run.f() != null && (run.f().b() != 0
                || com.belvovio.signature.internal.c.a.i.internal.kI.d.d(((com.belvovio.signature.internal.c.a.i.internal.kI.p) (run.f())).c(),
                com.belvovio.signature.internal.c.a.i.internal.kI.d.bL)))
        {
            com.belvovio.signature.internal.c.a.i.internal.lI.c brush = com.belvovio.signature.internal.c.a.i.internal.kR.b.a( run.f());
            try
            {
                r font = com.belvovio.signature.internal.c.a.i.internal.kR.g.a( run.d(), f);
                try
                {
                    com.belvovio.signature.internal.c.a.i.internal.km.c.a(a);
                    a.a( run.l(), font, brush, location.d(), e);
                }
                finally
                {
                    font.dispose();
                }
            }
            finally
            {
                if (brush != null) brush.dispose();
            }
        }

        // Bit 2 outlines the text: the glyph outlines go into a path, which is then drawn with a
        // pen built from h() and the current matrix. A run may have both bits set.
        if ((run.a() & 2) == 2
                && run.h() != null && run.h().g() != null
                && (run.h().g().b() != 0
                || com.belvovio.signature.internal.c.a.i.internal.kI.d.d((
                (com.belvovio.signature.internal.c.a.i.internal.kI.p) (run.h().g())).c(),
                com.belvovio.signature.internal.c.a.i.internal.kI.d.bL)))
        {
            B path = new B();
            r font = com.belvovio.signature.internal.c.a.i.internal.kR.g.a( run.d(), f);
            try
            {
                path.a( run.l(), font.b(), font.m(),
                        run.d().h(), location.d(), e);
            }
            finally
            {
                font.dispose();
            }

            S pen = k.a( run.h(), a.v());
            try
            {
                a.a(pen, path);
            }
            finally
            {
                pen.dispose();
            }
        }
        b( run);
    }

    @Override
    public void a(j group)
    {
        a( (P) group);
        // nothing else to do
    }

    @Override
    public void b(j group)
    {
        b( (P) group);
    }

    @Override
    public void a(F figure)
    {
        a( (P) figure);
        b_3.a( figure);
    }

    @Override
    public void b(F figure)
    {
        // Closing the figure in b_3 first completes its path, and the fill is drawn before the
        // outline so the outline lies on top.
        b_3.b( figure);
        if (figure.f() != null)
        {
            com.belvovio.signature.internal.c.a.i.internal.lI.c brush = com.belvovio.signature.internal.c.a.i.internal.kR.b.a(figure.f());
            try
            {
                a.a(brush, b_3.b());
            }
            finally
            {
                if (brush != null) brush.dispose();
            }
        }

        m pen = figure.a();
        if (pen != null)
        {
            S gdiPen = k.a( pen,
                    a.v());
            try
            {
                a.a(gdiPen, b_3.b());
            }
            finally
            {
                gdiPen.dispose();
            }
        }
        b( (P) figure);
    }

    @Override
    public void a(G stroke)
    {
        b_3.a( stroke);
    }

    @Override
    public void b(G stroke)
    {
        b_3.b( stroke);
    }

    @Override
    public void a(H marker)
    {
        b_3.a( marker);
    }

    @Override
    public void a(com.belvovio.signature.internal.c.a.i.internal.kT.f image)
    {
        b_3.a( image);
    }

    @Override
    public void a(com.belvovio.signature.internal.c.a.i.internal.kT.x raster)
    {
        // Any RuntimeException from drawing triggers one retry with the raster from
        // kT.x.a(raster); a second failure propagates.
        try
        {
            b(raster);
        }
        catch (RuntimeException ignored)
        {
            b(com.belvovio.signature.internal.c.a.i.internal.kT.x.a(raster));
        }
    }

    /**
     * If s.b(node) holds, the current matrix's f() is saved in c_3 and the node's m() matrix is
     * applied via a.a(matrix, 0). If s.c(node) holds, a.f().b() is saved in d_3 and the layer that
     * node.b() fills is applied via a.a(layer.a(), 1).
     */
    private void a(P node)
    {
        if ( s.b( node))
        {
            c_3.b(a.v().f());
            R matrix = com.belvovio.signature.internal.c.a.i.internal.kR.j.a(node.m());
            try
            {
                a.a(matrix, 0);
            }
            finally
            {
                matrix.dispose();
            }
        }

        if (s.c( node))
        {
            d_3.b( a.f().b());

            com.belvovio.signature.internal.c.a.i.internal.kV.a layer = new com.belvovio.signature.internal.c.a.i.internal.kV.a();
            node.b().a( layer);
            a.a( layer.a(), 1);
        }
    }

    /**
     * Undoes a(P) in reverse order. s.b and s.c must answer as they did in a(P) for the same node,
     * or c_3 and d_3 fall out of step.
     */
    private void b(P node)
    {
        if ( s.c( node))
            a.c( (cF)d_3.c());

        if ( s.b( node))
            a.b((R) c_3.c());
    }
}
