/*
 * Walks a tree of scene objects and issues drawing calls on a MetafileRecorderGraphics2D. The tree
 * is either rooted at a page or taken from a group's direct children. render starts the walk, and
 * renderObject picks a handler for each node by testing it against j, F, p and x in that order.
 * Containers recurse back into renderObject, so each level's own m() value is combined with the
 * one passed down from its parent. Paths, strings and images turn the combined value into pen
 * width, font scale and rotation, or destination coordinates, and a lazily created font cache is
 * shared by every string one renderer draws.
 */
package com.belvovio.signature.internal.c.a.i.internal.in;

import com.belvovio.signature.internal.c.a.i.Brush;
import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.c.a.i.Pen;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfHeaderObject;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.graphics.MetafileRecorderGraphics2D;
import com.belvovio.signature.internal.c.a.i.internal.pixels.af;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ak;
import com.belvovio.signature.internal.c.a.i.internal.pixels2.d;
import com.belvovio.signature.internal.support.io.m;
import com.belvovio.signature.internal.drawing.color.k;
import com.belvovio.signature.internal.c.a.i.internal.fonts.l;
import com.belvovio.signature.internal.c.a.i.internal.text2.D;
import com.belvovio.signature.internal.c.a.i.internal.text2.F;
import com.belvovio.signature.internal.c.a.i.internal.text2.G;
import com.belvovio.signature.internal.c.a.i.internal.text2.j;
import com.belvovio.signature.internal.c.a.i.internal.text2.p;
import com.belvovio.signature.internal.c.a.i.internal.text2.x;
import com.belvovio.signature.internal.c.a.i.internal.text2.z;
import com.belvovio.signature.internal.array.bC;
import com.belvovio.signature.internal.graphics.X;
import com.belvovio.signature.internal.graphics.cE;

/**
 * Replays a page or a group of scene objects onto a metafile recorder.
 */
public class MetafileRenderer {
    /**
     * Exactly one of page and group is set by the constructor used, and render checks page first.
     */
    private final com.belvovio.signature.internal.c.a.i.internal.aL.a page;
    private final D group;
    private final MetafileRecorderGraphics2D graphics;
    /**
     * Stays null until the first string is drawn, then is reused for later strings of this
     * renderer.
     */
    private l fontCache;

    /**
     * Renders a whole page; group stays null so render takes the page branch.
     */
    public MetafileRenderer(com.belvovio.signature.internal.c.a.i.internal.aL.a page, MetafileRecorderGraphics2D graphics) {
        this.page = page;
        this.group = null;
        this.graphics = graphics;
    }

    /**
     * Renders only the direct children of group, each starting with no inherited matrix; page
     * stays null.
     */
    public MetafileRenderer(D group, MetafileRecorderGraphics2D context) {
        this.page = null;
        this.group = group;
        this.graphics = context;
    }

    /**
     * With a page, the root is offset by the header origin before the walk; with a group, children
     * are walked in index order. If both fields are null, nothing is drawn.
     */
    public final void render() {
        if (this.page != null) {
            j root = this.page.k();

            // shift the coordinates appropriately
            d renderer = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(this.page, d.class);
            // The header stays null unless the page yields a d and that d's i_4 yields an
            // EmfHeaderObject; without a header no offset is applied.
            EmfHeaderObject header = null;
            if (renderer != null) {
                header = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(renderer.i_4, EmfHeaderObject.class);
            }

            if (header != null) {
                RectangleF bounds = com.belvovio.signature.internal.c.a.i.internal.dW.b.a(header);
                // The offset is the negated bounds origin, so bounds starting at (100, 50) pass
                // -100 and -50. A root that already has an m() value takes the offset through b;
                // otherwise the root gets a new k built from 1, 0, 0, 1 and the two offsets.
                if (root.m() != null) {
                    root.m().b(-bounds.getX(), -bounds.getY());
                } else {
                    root.b(new k(1.0F, 0.0F, 0.0F, 1.0F, -bounds.getX(), -bounds.getY()));
                }
            }

            renderObject(root, null);
        } else if (this.group != null) {
            for (int i = 0, count = this.group.d(); i < count; i++) {
                renderObject(this.group.a(i), null);
            }
        }
    }

    /**
     * Applies matrix to origin only when one is given, then converts each coordinate through bC.d
     * and qE.d.e into the integer Point that drawString takes.
     */
    private static Point transformPoint(X origin, k matrix) {
        X result = matrix != null ? matrix.a(origin) : origin;
        return new Point(
                com.belvovio.signature.internal.c.a.i.internal.qE.d.e(bC.d(result.b())),
                com.belvovio.signature.internal.c.a.i.internal.qE.d.e(bC.d(result.c())));
    }

    /**
     * The first type that matches wins, and a node matching none of the four is skipped without
     * output.
     */
    private void renderObject(z o, k matrix) {
        j g = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(o, j.class);
        if (g != null) {
            // The node's own m().d() is combined with the inherited matrix through a(matrix, 1).
            // If the node has none, the inherited matrix's d() is used, and if neither exists the
            // handler receives null.
            k actualMatrix = g.m() != null ? g.m().d() : null;
            if (matrix != null) {
                if (actualMatrix == null) {
                    actualMatrix = matrix.d();
                } else {
                    actualMatrix.a(matrix, 1);
                }
            }

            renderGroup(g, actualMatrix);
            return;
        }

        F p = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(o, F.class);
        if (p != null) {
            k actualMatrix = p.m() != null ? p.m().d() : null;
            if (matrix != null) {
                if (actualMatrix == null) {
                    actualMatrix = matrix.d();
                } else {
                    actualMatrix.a(matrix, 1);
                }
            }

            renderPath(p, actualMatrix);
            return;
        }

        p tr = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(o, p.class);
        if (tr != null) {
            k actualMatrix = tr.m() != null ? tr.m().d() : null;
            if (matrix != null) {
                if (actualMatrix == null) {
                    actualMatrix = matrix.d();
                } else {
                    actualMatrix.a(matrix, 1);
                }
            }

            renderString(tr, actualMatrix);
            return;
        }

        // Images ignore any m() value of their own and receive the inherited matrix unchanged.
        x ri = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(o, x.class);
        if (ri != null) {
            renderImage(ri, matrix);
        }
    }

    /**
     * Builds bounds from image.a() and image.b(), maps them through matrix when present, and
     * records the image from e() into the resulting integer rectangle.
     */
    private void renderImage(x image, k matrix) {
        cE imageBounds = new cE(image.a(), image.b());
        if (matrix != null) {
            imageBounds = matrix.a(imageBounds);
        }

        // The c, j, k and l values of the mapped bounds pass through m.a and are stored in a new
        // cE in k, l, j, c order. They are then read back with k(), l(), j(), c() as the Rectangle
        // arguments.
        float px0 = (float) m.a(imageBounds.c());
        float py0 = (float) m.a(imageBounds.j());
        float py1 = (float) m.a(imageBounds.k());
        float px1 = (float) m.a(imageBounds.l());
        cE graphicsBounds =
                new cE(py1, px1, py0, px0);

        Rectangle destRect =
                new Rectangle(
                        com.belvovio.signature.internal.c.a.i.internal.qE.d.e(graphicsBounds.k()),
                        com.belvovio.signature.internal.c.a.i.internal.qE.d.e(graphicsBounds.l()),
                        com.belvovio.signature.internal.c.a.i.internal.qE.d.e(graphicsBounds.j()),
                        com.belvovio.signature.internal.c.a.i.internal.qE.d.e(graphicsBounds.c()));
        this.graphics.a(
                image.e(),
                destRect,
                2);
    }

    private void renderString(p s, k matrix) {
        float angle = 0;
        float scale = 1;
        if (matrix != null) {
            // theta is in radians, as the conversion below shows: a theta of π/2 gives an angle of
            // 90.
            double theta = bC.e(
                    matrix.g(),
                    matrix.e());
            angle = (float) (theta * 180 / Math.PI);
            // Without a matrix, angle stays 0 and scale stays 1, so the font keeps its own size
            // and the text is drawn unrotated.
            scale = bC.a((float) (
                    matrix.h() * bC.h(theta)
                            + matrix.g() * bC.g(theta)));
        }

        // The anchor is moved separately from the size: transformPoint places the point, while
        // scale only enters font creation.
        Point point = transformPoint(s.k(), matrix);
        Font font = ak.a(
                s.d(),
                this.getFontCache(),
                scale,
                3);

        graphics.drawString(
                s.l(),
                font,
                ak.a(s.e()),
                point.getX(),
                point.getY(),
                angle);
    }

    /**
     * Creates the cache on first use and returns the same instance on later calls.
     */
    private l getFontCache() {
        if (this.fontCache == null) {
            this.fontCache = new l();
        }

        return this.fontCache;
    }


    /**
     * Children are recorded in index order with the group's combined matrix, so nested transforms
     * accumulate through the recursion.
     */
    private void renderGroup(j g, k matrix) {
        for (int i = 0, count = g.d(); i < count; i++) {
            renderObject(g.a(i), matrix);
        }
    }

    /**
     * Records the path outline or fill, then its children on top, all under the same combined
     * matrix.
     */
    private void renderPath(F p, k matrix) {
        Pen pen = null;
        if (p.a() != null) {
            float scale = 1;
            if (matrix != null) {
                scale = matrix.e();
            }

            pen = ak.a(p.a());
            // Pen width is multiplied by matrix.e(): a width of 2 under an e() of 1.5 becomes 3,
            // and without a matrix it stays 2. When p.a() is null, pen stays null.
            pen.setWidth(pen.getWidth() * scale);
        }

        Brush brush = p.f() == null ? null : com.belvovio.signature.internal.c.a.i.internal.aQ.a.a(p.f());

        try {
            GraphicsPath gp = af.a(p);
            if (matrix != null) {
                gp.transform(ak.a(matrix));
            }

            // A null brush records only an outline; otherwise fillPath receives both brush and
            // pen, and that pen may be null.
            if (brush == null) {
                this.graphics.drawPath(pen, gp);
            } else {
                this.graphics.fillPath(pen, brush, gp);
            }
        } finally {
            // The brush is disposed even when recording throws; the pen is not disposed here.
            if (brush != null) {
                brush.dispose();
            }
        }

        // render the child objects, except those of type G
        for (int i = 0, count = p.d(); i < count; i++) {
            // Children inherit the path's combined matrix, and are recorded after the path so they
            // come later in the output.
            z o = p.a(i);
            if (!(o instanceof G))
            {
                renderObject(o, matrix);
            }
        }
    }
}
