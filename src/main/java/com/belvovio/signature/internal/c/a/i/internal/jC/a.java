/*
 * Builds one Region from the paths of ended figures, each first transformed by the figure's m()
 * matrix when one is set; a() stays null until a figure with a non-empty path ends. A figure start
 * hands the current b() path to the field collection's b(), and a figure end passes an entry from
 * l() back to a(...).
 */
package com.belvovio.signature.internal.c.a.i.internal.jC;

import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.c.a.i.Region;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ak;
import com.belvovio.signature.internal.c.a.i.internal.text2.F;
import com.belvovio.signature.internal.ported.dotnet.runtime.internal.generic.g;

public class a extends b {
    private final g<GraphicsPath> a = new g<>();

    private Region b;

    public Region a() {
        return b;
    }

    @Override
    public void a(F figure) {
        if ( b() != null )
            a.b( b() );
        super.a(figure);
    }

    @Override
    public void b(F figure) {
        GraphicsPath path = b();
        if (path.getFigures().length > 0) {
            if (figure.m() != null)
                path.transform(ak.a( figure.m()));
            if (b == null) b = new Region(path);
            else b.union(path);
        }
        if ( a.size() != 0 )
            a( a.l() );
    }
}
