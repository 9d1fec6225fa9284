/*
 * Draws a word-art shape from the values in e, using adjustment entries with ids 327, 328 and 329
 * to size a text box in a 21600-unit space. When the adjustments give a box with both sides
 * positive that fits the shape, a() fills and strokes the rectangle directly. Otherwise it builds
 * a c9 auto-shape from the static vertex, guide, text-rect and connection-site tables plus
 * defaultTextSize and draws it through p3e. Both paths then call b() to lay out and draw the text.
 * The value from a.h() is handed back to a.a at the end of either path.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.j_p;
import com.belvovio.signature.internal.drawing.model.s8;

class WordArtShape extends e2 {
    final static j_p[] pathVertices = new j_p[]
            {
                    new j_p(0, 0),
                    new j_p(21600, 21600),
                    new j_p(Integer.MIN_VALUE, -2147483647),
                    new j_p(-2147483646, -2147483645),
                    new j_p(-2147483644, -2147483643)
            };

    final static int[] pathAdjustments = new int[]
            {
                    46340, 1, 24576, 32768
            };

    final static j_p[] pathConnectionSites = new j_p[]
            {
                    new j_p(10800, 0),
                    new j_p(3160, 3160),
                    new j_p(0, 10800),
                    new j_p(3160, 18440),
                    new j_p(10800, 21600),
                    new j_p(18440, 18440),
                    new j_p(21600, 10800),
                    new j_p(18440, 3160),
                    new j_p(-2147483644, -2147483643)
            };

    final static f_l[] pathGuides = new f_l[]
            {
                    new f_l(16384, 10800, 1030, 0),
                    new f_l(16384, 10800, 1031, 0),
                    new f_l(16384, 10800, 1032, 0),
                    new f_l(16384, 10800, 1033, 0),
                    new f_l(8192, 327, 0, 0),
                    new f_l(8192, 328, 0, 0),
                    new f_l(16393, 10800, 1034, 0),
                    new f_l(16394, 10800, 1034, 0),
                    new f_l(16393, 10800, 1035, 0),
                    new f_l(16394, 10800, 1035, 0),
                    new f_l(8206, 1036, 0, 11),
                    new f_l(8206, 1036, 11, 0),
                    new f_l(24584, 1038, 1037, 0),
                    new f_l(8192, 327, 0, 10800),
                    new f_l(8192, 328, 0, 10800)
            };

    /**
     * Replaced in a() whenever adjustment entries exist, and passed to c9 on the fallback path.
     */
    private int[] defaultTextSize = new int[]{1350, 25920};

    final static g6o[] pathTextRects = new g6o[]
            {
                    new g6o(new j_p(3200, 3200), new j_p(18400, 18400))
            };

    WordArtShape(x4r graphics, float x, float y, i_r shape) {
        super(graphics, x, y, shape);
    }

    @Override
    void a() throws Exception {
        int top = (int) e.h();
        int left = (int) e.i();
        int width = (int) e.f();
        int height = (int) e.g();
        s8 spRect = new s8(top, left, width, height);

        com.belvovio.signature.internal.c.a.c.b.a.b.a.z6 gs = a.h();
        a.a(4, true);

        // Check Text adjustments
        int leftWidth = 0;
        int leftHeight = 0;
        // One entry with id 327 sets the width with height 25920, one with id 328 sets the height
        // with width 1350, the listed pairs combine these, and three or more entries use 1350 and
        // 25920. Any other id or pair leaves both at 0.
        if (e.l.a.size() > 0) {
            switch (e.l.a.size()) {
                case 1:
                    if (((f0) e.l.a.get(0)).b() == 327) {
                        leftWidth = com.belvovio.signature.internal.c.a.c.b.a.z6.f(((f0) e.l.a.get(0)).a());
                        leftHeight = 25920;
                    } else if (((f0) e.l.a.get(0)).b() == 328) {
                        leftWidth = 1350;
                        leftHeight = com.belvovio.signature.internal.c.a.c.b.a.z6.f(((f0) e.l.a.get(0)).a());
                    }
                    break;
                case 2:
                    if (((f0) e.l.a.get(0)).b() == 327 && ((f0) e.l.a.get(1)).b() == 328) {
                        leftWidth = com.belvovio.signature.internal.c.a.c.b.a.z6.f(((f0) e.l.a.get(0)).a());
                        leftHeight = com.belvovio.signature.internal.c.a.c.b.a.z6.f(((f0) e.l.a.get(1)).a());
                    } else if (((f0) e.l.a.get(0)).b() == 327 && ((f0) e.l.a.get(1)).b() == 329) {
                        leftWidth = com.belvovio.signature.internal.c.a.c.b.a.z6.f(((f0) e.l.a.get(0)).a());
                        leftHeight = 25920;
                    } else if (((f0) e.l.a.get(0)).b() == 328 && ((f0) e.l.a.get(1)).b() == 329) {
                        leftWidth = 1350;
                        leftHeight = com.belvovio.signature.internal.c.a.c.b.a.z6.f(((f0) e.l.a.get(0)).a());
                    }
                    break;
                default:
                    leftWidth = 1350;
                    leftHeight = 25920;
                    break;
            }

            defaultTextSize = new int[]{leftWidth, leftHeight};
        }

        // Each side is the shape size scaled by value/21600: a width of 10800 gives half of
        // spRect.h().
        float txtWidth = Math.abs(spRect.h() * (leftWidth / 21600f));
        float txtHeight = Math.abs(spRect.i() * (leftHeight / 21600f));
        com.belvovio.signature.internal.c.a.c.a.b.x4r objB2 = x56.a(e.n());

        // With no adjustment entries both sizes stay 0, so the c9 path is always taken then.
        if (leftWidth > 0 && leftHeight > 0 && txtWidth <= spRect.h() && txtHeight <= spRect.i()) {
            if (!e.n().a())
                a.a(objB2, spRect);

            if (!e.m().a()) {
                com.belvovio.signature.internal.c.a.c.b.a.b.a.f5 gpText = new com.belvovio.signature.internal.c.a.c.b.a.b.a.f5();
                gpText.b(spRect);
                com.belvovio.signature.internal.c.a.c.b.a.b.n_q brText = x56.a(e.m(), gpText);
                a.a(brText, spRect);
            }
            b(e.l());
            a.a(gs);
        } else {
            c9 autoShape =
                    new c9(
                            WordArtShape.pathVertices,
                            WordArtShape.pathAdjustments,
                            WordArtShape.pathGuides,
                            defaultTextSize,
                            WordArtShape.pathTextRects,
                            21600,
                            21600,
                            Integer.MIN_VALUE,
                            Integer.MIN_VALUE,
                            WordArtShape.pathConnectionSites);

            // The colour is set to white before the p3e constructor reads e.m().b(), so this must
            // come first.
            if (e.m().d()) {
                e.m().a(Color.getWhite());
            }
            p3e autoShapeStyle = new p3e(63, top, left, width, height, e.n().c(),
                    e.n().f(), e.m().b(),
                    autoShape);

            autoShapeStyle.a(e.j());
            autoShapeStyle.a(a, e, spRect);
            b(e.l());
            a.a(gs);
        }
    }

    @Override
    void b(s8 rect) throws Exception {
        s8 spRect;

        // The offset by half of e.n().f() applies only when e.n().a() is false.
        a.g();

        spRect = t1r.a(rect);

        if (!e.n().a())
            spRect.a(-(e.n().f() / 2.0F), -(e.n().f() / 2.0F));

        float autoBottom;

        autoBottom = x56.a(e.o().h());

        // For e.q() of 0 or 8 with a zero e.d().c(), autoBottom comes off h(); for 7 or 9 with a
        // zero e.d().a(), it is added to f().
        if ((e.q() == 0) || (e.q() == 8)) {
            if ((int) e.d().c() == 0) {
                spRect.c(spRect.h() - autoBottom);
            }
        } else if (((e.q() == 7) || (e.q() == 9)) && ((int) e.d().a() == 0)) {
            spRect.a(spRect.f() + autoBottom);
        }

        // The four e.d() values then move f() and g() in and shrink h() and i() by the opposite
        // pairs.
        spRect.a(spRect.f() + (float) (e.d().a()));
        spRect.c(spRect.h() - (float) (e.d().a() + e.d().c()));

        spRect.b(spRect.g() + (float) (e.d().b()));
        spRect.d(spRect.i() - (float) (e.d().b() + e.d().d()));

        // A box shorter than e.o().d() is moved by half the difference and then capped at
        // e.l().i().
        if (spRect.i() < e.o().d()) {
            spRect.a(0.0f, (e.o().d() - spRect.i()) / 2.0f);

            if (spRect.i() > e.l().i())
                spRect.d(e.l().i());
        }

        // A text of a single newline draws nothing.
        if (e.v().equals("\n"))
            return;

        x56.a(a, e, spRect, e.v(), e.t(), e.o(), e.p(), e.q(), e.r());
    }


}
