/*
 * Turns a colour and its colour space into an lu result, in one of three ways: a three-byte value
 * for non-pattern spaces, a rendered tile for l0y colours, or a shading object for l3y.l0j
 * colours. Every public overload ends in either the cached lf(lc, l0if, ld) or the uncached
 * lI(int, lc, l0if, ld), and both use lI(lc, l0if) for the byte conversion. Shading colours go to
 * one builder per shading code. Each builder gathers bounds, functions, background, matrix and
 * extra arrays, then hands them to a factory along with a callback that evaluates the functions at
 * a point. The only shared state is the cache field, which lf fills and lI() empties.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l13if;

import com.belvovio.signature.internal.c.a.pd.internal.shading.l0t;
import com.belvovio.signature.internal.c.a.pd.internal.shading.le;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.lt;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.l0l;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.lu;
import com.belvovio.signature.internal.colorspace.l0if;
import com.belvovio.signature.internal.colorspace.l0j;
import com.belvovio.signature.internal.colorspace.l0p;
import com.belvovio.signature.internal.colorspace.ly;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.l0u;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.l0v;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.l0y;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.lb;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.lc;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.lk;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.lv;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ld;
import com.belvovio.signature.internal.c.a.pd.internal.cos.l0h;
import com.belvovio.signature.internal.c.a.pd.internal.cos.l1u;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l13p;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l6n;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l7k;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l7n;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.lh;

/**
 * Instances hold nothing but the cache in lI. The byte conversion and the shading builders read no
 * other instance state, and the tiling builder is static.
 */
public class lj implements lt {
    /**
     * Keyed by the color argument alone. Entries are added only in lf(lc, l0if, ld), after a
     * result is built without throwing, and lI() clears them all.
     */
    com.belvovio.signature.internal.c.a.pd.internal.l3v.lf<lc, lu> lI = new com.belvovio.signature.internal.c.a.pd.internal.l3v.lf<>();

    /**
     * Chooses the conversion by the colour's code color.lj(). For most codes the space's code
     * colorSpace.lf() must equal the colour's code first, so a code-16 colour paired with a space
     * reporting 32 throws lh before any conversion runs. Codes 1 and 4 skip that check. Codes 512
     * and 4096 always throw, and unknown codes throw lv.
     */
    @Override
    public lc lI(lc color, l0if colorSpace) {
        new l0v();
        l0v rgbColor;
        switch (color.lj()) {
            case 1:
                rgbColor = lf.lI((lk) color);
                break;
            case 2:
                // Returned unchanged with no colour-space check. Every caller in this class casts
                // the result to l0v and reads ld() from it.
                return color;
            case 4:
                // No code comparison guards this case; the cast of colorSpace to l3n.lu is the
                // only check, and it throws ClassCastException for any other space type.
                rgbColor = lf.lI((com.belvovio.signature.internal.c.a.pd.internal.l3y.lj) color,
                        (com.belvovio.signature.internal.c.a.pd.internal.l3n.lu) colorSpace);
                break;
            case 16:
                if (colorSpace.lf() != 16) {
                    throw new lh("ColorSpace should be CalGray");
                }
                rgbColor = lf.lI((com.belvovio.signature.internal.c.a.pd.internal.l3y.lt) color,
                        (com.belvovio.signature.internal.c.a.pd.internal.l3n.lj) colorSpace);
                break;
            case 32:
                if (colorSpace.lf() != 32) {
                    throw new lh("ColorSpace should be CalRGB");
                }
                rgbColor = lf.lI((lb) color, (com.belvovio.signature.internal.c.a.pd.internal.l3n.lt) colorSpace);
                break;
            case 64:
                if (colorSpace.lf() != 64) {
                    throw new lh("ColorSpace should be Lab");
                }
                rgbColor = lf.lI((com.belvovio.signature.internal.c.a.pd.internal.l3y.l0if) color, (l0p) colorSpace);
                break;
            case 128:
                if (colorSpace.lf() != 128) {
                    throw new lh("ColorSpace should be ICCBased");
                }
                rgbColor = lf.lI((lv) color, (ly) colorSpace);
                break;
            case 256:
                if (colorSpace.lf() != 256) {
                    throw new lh("ColorSpace should be Indexed");
                }
                rgbColor = lf.lI((com.belvovio.signature.internal.c.a.pd.internal.l3y.ly) color,
                        (com.belvovio.signature.internal.c.a.pd.internal.l3n.l0v) colorSpace);
                break;
            case 512:
                // Pattern colours never reach a byte value here; the four-argument methods send
                // spaces reporting 512 to the tiling and shading paths before calling this method.
                throw new l7k("Unable to convert Pattern to RGB color.");
            case 1024:
                if (colorSpace.lf() != 1024) {
                    throw new lh("ColorSpace should be Separation");
                }
                rgbColor = lf.lI((l0u) color, (l0j) colorSpace);
                break;
            case 2048:
                if (colorSpace.lf() != 2048) {
                    throw new lh("ColorSpace should be DeviceN");
                }
                rgbColor = lf.lI((com.belvovio.signature.internal.c.a.pd.internal.l3y.lu) color,
                        (com.belvovio.signature.internal.c.a.pd.internal.l3n.lk) colorSpace);
                break;
            case 4096:
                throw new l7n();
            default:
                throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.lv();
        }
        return rgbColor;
    }

    /**
     * Drops every cached result, so the next lf call for any colour converts or renders again.
     */
    @Override
    public void lI() {
        lI.clear();
    }

    /**
     * Cached path with no context. A null context means the tiling builder never raises its raster
     * scale from presenter data.
     */
    @Override
    public lu lj(lc color, l0if colorSpace) {
        return lf(color, colorSpace, null);
    }

    /**
     * On a cache hit it returns the stored result without looking at colorSpace or context, so the
     * first call for a colour fixes the result for all later ones until lI() runs. On a miss it
     * converts non-pattern colours and renders l0y tiles, caching both. Shading colours throw l7n
     * here, and any other colour throws lh; neither case touches the cache.
     */
    @Override
    public final lu lf(lc color, l0if colorSpace, ld context) {
        if (lI.containsKey(color)) {
            return lI.lI(color);
        }
        // Non-pattern colour spaces resolve to a plain RGB value
        if (colorSpace.lf() != 512) {
            // The converted value must have exactly three bytes. A four-byte result, for example,
            // throws l6n and nothing is cached.
            byte[] rgbBytes = ((l0v) lI(color, colorSpace)).ld();
            if (rgbBytes.length != 3) {
                throw new l6n();
            }
            com.belvovio.signature.internal.c.a.pd.internal.l12h.lj rgb = new com.belvovio.signature.internal.c.a.pd.internal.l12h.lj(rgbBytes[0],
                    rgbBytes[1], rgbBytes[2]);
            // Stored before returning, so a repeat call with an equal key skips the conversion
            // entirely.
            lI.addItem(color, rgb);
            return rgb;
        }
        if (colorSpace.lf() != 512) {
            throw new lh();
        }
        // The tile is rendered with this call's context and then cached under the colour. Later
        // calls reuse it even if they pass a different context.
        if (color instanceof l0y) {
            lu tiling = lI((l0y) color, context);
            lI.addItem(color, tiling);
            return tiling;
        }
        // Shading colours are refused only on this cached path. The uncached lI(int, lc, l0if, ld)
        // is the one that builds shading results.
        if (color instanceof com.belvovio.signature.internal.c.a.pd.internal.l3y.l0j) {
            throw new l7n();
        }
        throw new lh("Should be either Tiling or Shading color,");
    }

    /**
     * Uncached, index 0, null context.
     */
    @Override
    public lu lf(lc color, l0if colorSpace) {
        return lI(0, color, colorSpace, null);
    }

    /**
     * Uncached with the caller's context, index 0.
     */
    @Override
    public final lu lI(lc color, l0if colorSpace, ld context) {
        return lI(0, color, colorSpace, context);
    }

    /**
     * Uncached with the given index and a null context.
     */
    @Override
    public lu lI(int index, lc color, l0if colorSpace) {
        return lI(index, color, colorSpace, null);
    }

    /**
     * Nothing is stored in the cache, so every call converts again, re-renders tiles and rebuilds
     * shadings. The non-pattern branch applies the same three-byte rule as the cached path.
     * Pattern spaces dispatch on the colour's runtime type: l0y goes to the tiling builder and
     * l3y.l0j to the shading switch, and anything else throws lh.
     */
    @Override
    public final lu lI(int index, lc color, l0if colorSpace, ld context) {
        if (colorSpace.lf() != 512) {
            byte[] rgbBytes = ((l0v) lI(color, colorSpace)).ld();
            if (rgbBytes.length != 3) {
                throw new l6n();
            }
            return new com.belvovio.signature.internal.c.a.pd.internal.l12h.lj(rgbBytes[0], rgbBytes[1], rgbBytes[2]);
        }
        if (color instanceof l0y) {
            return lI((l0y) color, context);
        }
        if (color instanceof com.belvovio.signature.internal.c.a.pd.internal.l3y.l0j) {
            com.belvovio.signature.internal.c.a.pd.internal.l3y.l0j shadingColor = (com.belvovio.signature.internal.c.a.pd.internal.l3y.l0j) color;
            // Dispatch on the shading type
            switch (shadingColor.lI()) {
                // Code 1 is the only builder that takes its matrix from the shading itself and
                // uses a two-input callback. Codes 2, 3, 4 and 7 use the pattern's optional matrix
                // and a callback that reads only x.
                case 1:
                    return lI(shadingColor, context);
                case 2:
                    return lf(shadingColor, context);
                case 3:
                    return lj(shadingColor, context);
                case 4:
                    return lb(shadingColor, context);
                case 5:
                    // Codes 5 and 6 have no builder here and always throw l7n.
                    throw new l7n();
                case 6:
                    throw new l7n();
                case 7:
                    return lt(shadingColor, context);
                default:
                    throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.lv();
            }
        }
        throw new lh("Should be either Tiling or Shading color,");
    }

    /**
     * Collects the inputs for a code-1 shading: bounds from the optional box, a callback to the
     * two-input evaluator, the shading's function array and domain, six matrix entries from
     * shading.lf(), and a resolved background. These go to the l12p.ly factory with a trailing 0.
     */
    private lu lI(com.belvovio.signature.internal.c.a.pd.internal.l3y.l0j shadingColor, ld context) {
        com.belvovio.signature.internal.c.a.pd.internal.l4t.lt shading = (com.belvovio.signature.internal.c.a.pd.internal.l4t.lt) shadingColor.le()
                .bq_();
        com.belvovio.signature.internal.c.a.pd.internal.l3p.l0u bbox = shading.lu();
        l0l bounds;
        // The corners pass through lb.lh, while width and height are absolute differences cast to
        // float. A box of lI=110, lf=20, lj=10, lt=70 gives width |10−110| = 100 and height
        // |70−20| = 50, so reversed corners still give positive extents. With no box, all four
        // values are zero.
        if (bbox != null) {
            bounds = com.belvovio.signature.internal.c.a.pd.internal.l12p.ly.lI(com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Double.valueOf(bbox.lI()),
                    14), com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Double.valueOf(bbox.lf()), 14),
                    (float) Math.abs(bbox.lj() - bbox.lI()), (float) Math.abs(bbox.lt() - bbox.lf()), 0);
        } else {
            bounds = com.belvovio.signature.internal.c.a.pd.internal.l12p.ly.lI(0.0F, 0.0F, 0.0F, 0.0F, 0);
        }
        // The callback forwards each sample point (x, y) to lI(double, double, Object[], Object).
        // The factory supplies the function array and the colour space as its last two arguments.
        com.belvovio.signature.internal.c.a.pd.internal.l12h.lt function = new com.belvovio.signature.internal.c.a.pd.internal.l12h.lt() {
            @Override
            public lu lI(double x, double y, Object[] functions, Object colorSpace) {
                return lj.this.lI(x, y, functions, colorSpace);
            }
        };
        // Copies the shading's functions into a plain Object[] of the same length and order, which
        // is what the callback casts back element by element.
        Object[] functions = new Object[shading.bv_().length];
        for (int i = 0; i < functions.length; i++) {
            functions[i] = shading.bv_()[i];
        }
        double[] domain = shading.lI();
        // Reads entries 0 to 5 of shading.lf() in order. The array needs at least six entries, and
        // no null check is made before indexing it.
        com.belvovio.signature.internal.c.a.pd.internal.l13l.lk matrix = com.belvovio.signature.internal.c.a.pd.internal.l12p.ly.lI(shading.lf()
                .lI(0).l6if().lh(), shading.lf().lI(1).l6if().lh(), shading.lf().lI(2).l6if().lh(), shading.lf().lI(3).l6if().lh(),
                shading.lf().lI(4).l6if().lh(), shading.lf().lI(5).l6if().lh(), 0);
        // If the shading gives no background, the colour space's own lb() colour is used instead.
        // Either way the colour is then resolved through the uncached lI(lc, l0if, ld), so it gets
        // the same code checks as any other colour.
        lc background = shading.le();
        Object unused = null;
        if (background == null) {
            background = shading.lh().lb();
        }
        lu backgroundValue = lI(background, shading.lh(), context);
        return com.belvovio.signature.internal.c.a.pd.internal.l12p.ly.lI(function, functions, shading.lh(), bounds, matrix, domain, backgroundValue, 0);
    }

    /**
     * Builds a code-2 shading. It reads four coordinates from shading.lI(), two extend flags from
     * shading.lj() and its domain from shading.lf(), plus the pattern's optional matrix, and
     * returns a new l12h.lI.
     */
    private lu lf(com.belvovio.signature.internal.c.a.pd.internal.l3y.l0j shadingColor, ld context) {
        com.belvovio.signature.internal.c.a.pd.internal.l4l.lb pattern = shadingColor.le();
        com.belvovio.signature.internal.c.a.pd.internal.l4t.lI shading = (com.belvovio.signature.internal.c.a.pd.internal.l4t.lI) pattern.bq_();
        com.belvovio.signature.internal.c.a.pd.internal.l3p.l0u bbox = shading.lu();
        l0l bounds;
        // Unlike the code-1 builder, the width and height here also go through l13p.lI and then
        // lb.lh, just like the corners.
        if (bbox != null) {
            bounds = com.belvovio.signature.internal.c.a.pd.internal.l12p.ly.lI(com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Double.valueOf(bbox.lI()),
                    14), com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Double.valueOf(bbox.lf()), 14),
                    com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Double.valueOf(l13p.lI(bbox.lj()
                    - bbox.lI())), 14),
                    com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Double.valueOf(l13p.lI(bbox.lt()
                    - bbox.lf())), 14), 0);
        } else {
            bounds = com.belvovio.signature.internal.c.a.pd.internal.l12p.ly.lI(0.0F, 0.0F, 0.0F, 0.0F, 0);
        }
        // Samples through lf(double, double, Object[], Object), which feeds only x to the
        // functions, so the resulting value depends on x alone.
        com.belvovio.signature.internal.c.a.pd.internal.l12h.lt function = new com.belvovio.signature.internal.c.a.pd.internal.l12h.lt() {
            @Override
            public lu lI(double x, double y, Object[] functions, Object colorSpace) {
                return lj.this.lf(x, y, functions, colorSpace);
            }
        };
        Object[] functions = new Object[shading.bv_().length];
        for (int i = 0; i < functions.length; i++) {
            functions[i] = shading.bv_()[i];
        }
        double[] domain = shading.lf();
        lc background = shading.le();
        Object unused = null;
        if (background == null) {
            background = shading.lh().lb();
        }
        lu backgroundValue = lI(background, shading.lh(), context);
        com.belvovio.signature.internal.c.a.pd.internal.l7k.lb coordsArray = shading.lI();
        // Reads entries 0 to 3 through lu(), while matrix entries elsewhere use lh(). The
        // coordinate array must hold at least four entries.
        double[] coords = {coordsArray.lI(0).l6if().lu(), coordsArray.lI(1).l6if().lu(), coordsArray.lI(2).l6if().lu(), coordsArray.lI(3).l6if().lu()};
        com.belvovio.signature.internal.c.a.pd.internal.l7k.lb extendArray = shading.lj();
        // Exactly two flags are read, from entries 0 and 1.
        boolean[] extend = {extendArray.lI(0).l5n().lI(), extendArray.lI(1).l5n().lI()};
        // Left null when the pattern has no matrix array, and the null is passed on to the
        // constructor unchanged.
        com.belvovio.signature.internal.c.a.pd.internal.l12h.lc matrix = null;
        if (pattern.lj() != null) {
            matrix = new com.belvovio.signature.internal.c.a.pd.internal.l12h.lc(pattern.lj().lI(0).l6if().lh(),
                    pattern.lj().lI(1).l6if().lh(), pattern.lj().lI(2).l6if().lh(), pattern.lj().lI(3).l6if().lh(),
                    pattern.lj().lI(4).l6if().lh(), pattern.lj().lI(5).l6if().lh());
        }
        return new com.belvovio.signature.internal.c.a.pd.internal.l12h.lI(function, functions, shading.lh(), bounds, coords, extend, domain, backgroundValue, matrix);
    }

    private lu lI(double x, double y, Object[] functions, Object context) {
        l0if colorSpace = (l0if) context;
        double[] values;
        if (functions.length > 1) {
            values = new double[functions.length];
            for (int i = 0; i < functions.length; i++) {
                values[i] = ((com.belvovio.signature.internal.c.a.pd.internal.l9n.lj) functions[i]).lI(new double[]{x, y})[0];
            }
        } else {
            values = ((com.belvovio.signature.internal.c.a.pd.internal.l9n.lj) functions[0]).lI(new double[]{x, y});
        }
        byte[] rgbBytes = ((l0v) lI(com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lI(values, colorSpace), colorSpace)).ld();
        if (rgbBytes.length != 3) {
            throw new l6n();
        }
        return new com.belvovio.signature.internal.c.a.pd.internal.l12h.lj(rgbBytes[0], rgbBytes[1], rgbBytes[2]);
    }

    private lu lf(double x, double y, Object[] functions, Object context) {
        l0if colorSpace = (l0if) context;
        double[] values;
        if (functions.length > 1) {
            values = new double[functions.length];
            for (int i = 0; i < functions.length; i++) {
                values[i] = ((com.belvovio.signature.internal.c.a.pd.internal.l9n.lj) functions[i]).lI(new double[]{x})[0];
            }
        } else {
            values = ((com.belvovio.signature.internal.c.a.pd.internal.l9n.lj) functions[0]).lI(new double[]{x});
        }
        byte[] rgbBytes = ((l0v) lI(com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lI(values, colorSpace), colorSpace)).ld();
        if (rgbBytes.length != 3) {
            throw new l6n();
        }
        return new com.belvovio.signature.internal.c.a.pd.internal.l12h.lj(rgbBytes[0], rgbBytes[1], rgbBytes[2]);
    }

    /**
     * Builds a code-3 shading. It is the same as the code-2 builder except that it reads six
     * coordinates, takes the extend flags from shading.lt() instead of shading.lj(), and returns
     * an l0t.
     */
    private lu lj(com.belvovio.signature.internal.c.a.pd.internal.l3y.l0j shadingColor, ld context) {
        com.belvovio.signature.internal.c.a.pd.internal.l4l.lb pattern = shadingColor.le();
        com.belvovio.signature.internal.c.a.pd.internal.l4t.lk shading = (com.belvovio.signature.internal.c.a.pd.internal.l4t.lk) pattern.bq_();
        com.belvovio.signature.internal.c.a.pd.internal.l3p.l0u bbox = shading.lu();
        l0l bounds;
        if (bbox != null) {
            bounds = com.belvovio.signature.internal.c.a.pd.internal.l12p.ly.lI(com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Double.valueOf(bbox.lI()),
                    14), com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Double.valueOf(bbox.lf()), 14),
                    com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Double.valueOf(l13p.lI(bbox.lj()
                    - bbox.lI())), 14),
                    com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Double.valueOf(l13p.lI(bbox.lt()
                    - bbox.lf())), 14), 0);
        } else {
            bounds = com.belvovio.signature.internal.c.a.pd.internal.l12p.ly.lI(0.0F, 0.0F, 0.0F, 0.0F, 0);
        }
        com.belvovio.signature.internal.c.a.pd.internal.l12h.lt function = new com.belvovio.signature.internal.c.a.pd.internal.l12h.lt() {
            @Override
            public lu lI(double x, double y, Object[] functions, Object colorSpace) {
                return lj.this.lf(x, y, functions, colorSpace);
            }
        };
        Object[] functions = new Object[shading.bv_().length];
        for (int i = 0; i < functions.length; i++) {
            functions[i] = shading.bv_()[i];
        }
        double[] domain = shading.lf();
        lc background = shading.le();
        Object unused = null;
        if (background == null) {
            background = shading.lh().lb();
        }
        lu backgroundValue = lI(background, shading.lh(), context);
        com.belvovio.signature.internal.c.a.pd.internal.l7k.lb coordsArray = shading.lI();
        // Entries 0 to 5 are read, so the array needs six values; the code-2 builder reads four.
        double[] coords = {coordsArray.lI(0).l6if().lu(), coordsArray.lI(1).l6if().lu(), coordsArray.lI(2).l6if().lu(), coordsArray.lI(3).l6if().lu(),
                coordsArray.lI(4).l6if().lu(), coordsArray.lI(5).l6if().lu()};
        com.belvovio.signature.internal.c.a.pd.internal.l7k.lb extendArray = shading.lt();
        boolean[] extend = {extendArray.lI(0).l5n().lI(), extendArray.lI(1).l5n().lI()};
        com.belvovio.signature.internal.c.a.pd.internal.l12h.lc matrix = null;
        if (pattern.lj() != null) {
            matrix = new com.belvovio.signature.internal.c.a.pd.internal.l12h.lc(pattern.lj().lI(0).l6if().lh(),
                    pattern.lj().lI(1).l6if().lh(), pattern.lj().lI(2).l6if().lh(), pattern.lj().lI(3).l6if().lh(),
                    pattern.lj().lI(4).l6if().lh(), pattern.lj().lI(5).l6if().lh());
        }
        return new l0t(function, functions, shading.lh(), bounds, coords, extend, domain, backgroundValue, matrix);
    }

    /**
     * Builds a code-7 shading. It takes functions from bw_(), numeric decode values from
     * shading.lt(), the pattern's optional matrix, and an l10n.lt made from the l4t.lv's l1v()
     * data. No domain is passed. The arrays from shading.lI(), lf() and lj() are forwarded through
     * their lI() without being read here.
     */
    private lu lt(com.belvovio.signature.internal.c.a.pd.internal.l3y.l0j shadingColor, ld context) {
        com.belvovio.signature.internal.c.a.pd.internal.l4l.lb pattern = shadingColor.le();
        com.belvovio.signature.internal.c.a.pd.internal.l4t.lv shading = (com.belvovio.signature.internal.c.a.pd.internal.l4t.lv) pattern.bq_();
        com.belvovio.signature.internal.c.a.pd.internal.l3p.l0u bbox = shading.lu();
        l0l bounds;
        if (bbox != null) {
            bounds = com.belvovio.signature.internal.c.a.pd.internal.l12p.ly.lI(com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Double.valueOf(bbox.lI()),
                    14), com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Double.valueOf(bbox.lf()), 14),
                    com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Double.valueOf(l13p.lI(bbox.lj()
                    - bbox.lI())), 14),
                    com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Double.valueOf(l13p.lI(bbox.lt()
                    - bbox.lf())), 14), 0);
        } else {
            // With no box, the bounds are built from integer zeros converted by lb.lh with 9,
            // rather than from float literals as in the code-1 to code-3 builders.
            bounds = com.belvovio.signature.internal.c.a.pd.internal.l12p.ly.lI(com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Integer.valueOf(0),
                    9), com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Integer.valueOf(0), 9),
                    com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Integer.valueOf(0), 9),
                    com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Integer.valueOf(0), 9), 0);
        }
        com.belvovio.signature.internal.c.a.pd.internal.l12h.lt function = new com.belvovio.signature.internal.c.a.pd.internal.l12h.lt() {
            @Override
            public lu lI(double x, double y, Object[] functions, Object colorSpace) {
                return lj.this.lf(x, y, functions, colorSpace);
            }
        };
        // The length comes from ms.System.ly.lI(...).ld() on bw_(). The loop bound calls the same
        // helper on the new array each pass, so the copy covers the whole array whenever the
        // helper reports the same length for both.
        Object[] functions = new Object[com.belvovio.signature.internal.c.a.pd.internal.ms.System.ly.lI((Object) shading.bw_())
                .ld()];
        for (int i = 0; i < com.belvovio.signature.internal.c.a.pd.internal.ms.System.ly.lI((Object) functions).ld(); i++) {
            functions[i] = shading.bw_()[i];
        }
        lc background = shading.le();
        Object unused = null;
        if (background == null) {
            background = shading.lh().lb();
        }
        lu backgroundValue = lI(background, shading.lh(), context);
        com.belvovio.signature.internal.c.a.pd.internal.l12h.lc matrix = null;
        if (pattern.lj() != null) {
            matrix = new com.belvovio.signature.internal.c.a.pd.internal.l12h.lc(pattern.lj().lI(0).l6if().lh(),
                    pattern.lj().lI(1).l6if().lh(), pattern.lj().lI(2).l6if().lh(), pattern.lj().lI(3).l6if().lh(),
                    pattern.lj().lI(4).l6if().lh(), pattern.lj().lI(5).l6if().lh());
        }
        // Every entry of shading.lt().lc() goes through lb.lI to l1u, and its lu() value is
        // appended in order. There is no lb.lf type test of the kind the code-4 builder applies.
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t decodeArray = shading.lt().lc();
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t decode = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t<>();
        for (int i = 0; i < decodeArray.size(); i++) {
            decode.addItem(com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lI(decodeArray.get_Item(i), l1u.class).lu());
        }
        // Uses the twelve-argument l12p.ly.lI. The 0 and the matrix sit between the background and
        // the l10n.lt, and the matrix may be null.
        return com.belvovio.signature.internal.c.a.pd.internal.l12p.ly.lI(function, functions, shading.lh(), bounds, shading.lI().lI(),
                shading.lf().lI(), shading.lj().lI(), decode, backgroundValue, 0, matrix,
                new com.belvovio.signature.internal.c.a.pd.internal.l10n.lt(com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lI(pattern.bq_(),
                com.belvovio.signature.internal.c.a.pd.internal.l4t.lv.class).l1v().lI()));
    }

    /**
     * Builds a code-4 shading. It is shaped like the code-7 builder, but it takes functions from
     * bx_(), filters the decode entries, and finishes with l12p.ly.lf instead of l12p.ly.lI.
     */
    private lu lb(com.belvovio.signature.internal.c.a.pd.internal.l3y.l0j shadingColor, ld context) {
        com.belvovio.signature.internal.c.a.pd.internal.l4l.lb pattern = shadingColor.le();
        com.belvovio.signature.internal.c.a.pd.internal.l4t.lj shading = (com.belvovio.signature.internal.c.a.pd.internal.l4t.lj) pattern.bq_();
        com.belvovio.signature.internal.c.a.pd.internal.l3p.l0u bbox = shading.lu();
        l0l bounds;
        if (bbox != null) {
            bounds = com.belvovio.signature.internal.c.a.pd.internal.l12p.ly.lI(com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Double.valueOf(bbox.lI()),
                    14), com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Double.valueOf(bbox.lf()), 14),
                    com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Double.valueOf(l13p.lI(bbox.lj()
                    - bbox.lI())), 14),
                    com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Double.valueOf(l13p.lI(bbox.lt()
                    - bbox.lf())), 14), 0);
        } else {
            bounds = com.belvovio.signature.internal.c.a.pd.internal.l12p.ly.lI(com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Integer.valueOf(0),
                    9), com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Integer.valueOf(0), 9),
                    com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Integer.valueOf(0), 9),
                    com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Integer.valueOf(0), 9), 0);
        }
        com.belvovio.signature.internal.c.a.pd.internal.l12h.lt function = new com.belvovio.signature.internal.c.a.pd.internal.l12h.lt() {
            @Override
            public lu lI(double x, double y, Object[] functions, Object colorSpace) {
                return lj.this.lf(x, y, functions, colorSpace);
            }
        };
        Object[] functions = new Object[com.belvovio.signature.internal.c.a.pd.internal.ms.System.ly.lI((Object) shading.bx_())
                .ld()];
        for (int i = 0; i < com.belvovio.signature.internal.c.a.pd.internal.ms.System.ly.lI((Object) functions).ld(); i++) {
            functions[i] = shading.bx_()[i];
        }
        lc background = shading.le();
        Object unused = null;
        if (background == null) {
            background = shading.lh().lb();
        }
        lu backgroundValue = lI(background, shading.lh(), context);
        com.belvovio.signature.internal.c.a.pd.internal.l12h.lc matrix = null;
        if (pattern.lj() != null) {
            matrix = new com.belvovio.signature.internal.c.a.pd.internal.l12h.lc(pattern.lj().lI(0).l6if().lh(),
                    pattern.lj().lI(1).l6if().lh(), pattern.lj().lI(2).l6if().lh(), pattern.lj().lI(3).l6if().lh(),
                    pattern.lj().lI(4).l6if().lh(), pattern.lj().lI(5).l6if().lh());
        }
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t decodeArray = shading.lt().lc();
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t decode = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t<>();
        for (int i = 0; i < decodeArray.size(); i++) {
            // Keeps only the entries that lb.lf accepts as l1u, so the decode list can be shorter
            // than the source. Six entries with one rejected yield five values, with their order
            // kept.
            if (com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lf(decodeArray.get_Item(i), l1u.class)) {
                decode.addItem(com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lI(decodeArray.get_Item(i), l1u.class)
                        .lu());
            }
        }
        return com.belvovio.signature.internal.c.a.pd.internal.l12p.ly.lf(function, functions, shading.lh(), bounds, shading.lI().lI(),
                shading.lf().lI(), shading.lj().lI(), decode, backgroundValue, 0, matrix,
                new com.belvovio.signature.internal.c.a.pd.internal.l10n.lt(com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lI(pattern.bq_(),
                com.belvovio.signature.internal.c.a.pd.internal.l4t.lj.class).l1v().lI()));
    }

    /**
     * Renders one tile of an l0y pattern in five steps: pick a raster scale, find the engine
     * document, pick the step, enlarge the scale when a presenter context needs it, and render the
     * content onto a device sized step × scale. The result pairs the tile image with the pattern
     * matrix, whose first four entries are divided by that scale.
     */
    private static lu lI(l0y pattern, ld context) {
        int cacheMaxDim = 5;
        l0y tilingPattern = pattern;
        com.belvovio.signature.internal.c.a.pd.internal.l4n.l0t renderer = new com.belvovio.signature.internal.c.a.pd.internal.l4p.l0if();
        float defaultScale = 1.0F;
        int tileRasterWidth = 0;
        int tileRasterHeight = 0;
        float tileRasterSuppoxrtScale;
        // Below 2.0, lc() gets a fixed scale of 10. Otherwise the image factory reports a scale
        // through one-element output arrays. scaleOut starts at 1.0, so that value is kept if the
        // factory leaves it unwritten.
        if (tilingPattern.lc() < 2.0) {
            tileRasterSuppoxrtScale = 10.0F;
        } else {
            com.belvovio.signature.internal.c.a.pd.internal.l8t.lf imageFactory = com.belvovio.signature.internal.c.a.pd.internal.l8t.lf.lI(pattern.lI()
                    .l6h());
            int[] widthOut = {0};
            int[] heightOut = {0};
            float[] scaleOut = {1.0F};
            imageFactory.lI(com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lb(Double.valueOf(tilingPattern.lc()), 14),
                    com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lb(Double.valueOf(tilingPattern.ly()), 14), 4, widthOut,
                    heightOut, scaleOut);
            int width = widthOut[0];
            int height = heightOut[0];
            tileRasterSuppoxrtScale = scaleOut[0];
        }
        // Stays null unless lk(), its l6v() and that object's le() are all non-null. The renderer
        // is then given a null engine document.
        com.belvovio.signature.internal.c.a.pd.internal.l2f.l1u engineDoc = null;
        if (tilingPattern.lk() != null && tilingPattern.lk().l6v() != null && tilingPattern.lk().l6v().le() != null) {
            engineDoc = tilingPattern.lk().l6v().le().getEngineDoc();
        }
        // When lI().lk() is true, the steps come from the pattern's own lI().le() and lI().lh();
        // otherwise lc() and ly() serve as both tile size and step. The same flag is passed to the
        // final factory.
        boolean usePatternStep = tilingPattern.lI().lk();
        double xStep;
        double yStep;
        if (usePatternStep) {
            xStep = tilingPattern.lI().le();
            yStep = tilingPattern.lI().lh();
        } else {
            xStep = tilingPattern.lc();
            yStep = tilingPattern.ly();
        }
        // Raise the raster scale when the tile would be stretched too much on the target device
        if (context != null && com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lf(context.ld(), le.class)) {
            le presenter = (le) context.ld();
            float angle = 0.0F;
            // The angle stays 0 unless the presenter's l0l() reports key 5, in which case it is
            // read from the l4j.lk stored there.
            if (presenter.l0l().lI(5)) {
                angle = ((com.belvovio.signature.internal.c.a.pd.internal.l4j.lk) presenter.l0l().lf(5)).lI();
            }
            float scale;
            // After conversion, angles of 90 and 270 pick lt_4.lt() and lt_4.lj(). Every other
            // value, including 0 and 180, falls to lt_4.lf().
            switch (com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lb(com.belvovio.signature.internal.c.a.pd.internal.l10n.l0t.lI(angle),
                    13)) {
                case 90:
                    scale = com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lI(context.ld(), le.class).lt_4.lt();
                    break;
                case 270:
                    scale = com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lI(context.ld(), le.class).lt_4.lj();
                    break;
                default:
                    scale = com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lI(context.ld(), le.class).lt_4.lf();
                    break;
            }
            // Compares context.ld().ld() with lc() × raster scale × presenter scale, and
            // context.ld().lb() with ly() in the same way. For example, 600 / (2 × 10 × 1) = 30
            // exceeds 5, so the scale is raised; either axis alone is enough to trigger it.
            if (context.ld().ld() / (tilingPattern.lc() * tileRasterSuppoxrtScale * scale) > 5.0 || context.ld().lb() / (tilingPattern.ly() * tileRasterSuppoxrtScale * scale) > 5.0) {
                tileRasterSuppoxrtScale *= (float) l13p.lt(scale);
                com.belvovio.signature.internal.c.a.pd.internal.l7k.lb patternMatrix = tilingPattern.lI().lj();
                // Derived from entries 0 to 3 of the pattern matrix through l13p helpers. It only
                // changes the scale when it comes out above 1.
                float patternScaleK = (float) l13p.lt(l13p.l0u(l13p.l0u(l13p.ld(patternMatrix.lI(0).l6if().lh(), 2.0)
                        + l13p.ld(patternMatrix.lI(1).l6if().lh(), 2.0))
                        * l13p.l0u(l13p.ld(patternMatrix.lI(2).l6if().lh(), 2.0) + l13p.ld(patternMatrix.lI(3).l6if().lh(), 2.0))));
                if (patternScaleK > 1.0F) {
                    int maxTileSize = 150;
                    float scaledStep = tileRasterSuppoxrtScale * patternScaleK;
                    // With a raster scale of 10 and a factor of 3, scaledStep is 30. Steps of 4 ×
                    // 4 give 120, which is within 150, so the scale becomes 30. A 6-unit step
                    // gives 180, so the scale is only doubled to 20.
                    if (!(xStep * scaledStep > 150.0) && !(yStep * scaledStep > 150.0)) {
                        tileRasterSuppoxrtScale = scaledStep;
                    } else {
                        tileRasterSuppoxrtScale *= 2.0F;
                    }
                }
            }
        }
        com.belvovio.signature.internal.c.a.pd.internal.l12p.lb tile;
        // Taken only when both l0if() and l0l() are non-null. Otherwise the pattern content is
        // rendered exactly as stored.
        if (tilingPattern.l0if() != null && tilingPattern.l0l() != null) {
            // Prepend a stream that sets the uncoloured pattern's paint colour
            com.belvovio.signature.internal.c.a.pd.internal.l7k.le fillColorStream = com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lI(pattern.lv(),
                    0, new byte[0], false);
            com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lI(fillColorStream, tilingPattern.lv()).ld().lI(tilingPattern.l0if())
                    .lf(tilingPattern.l0if()).lI(tilingPattern.l0l()).lf(tilingPattern.l0l()).lc();
            com.belvovio.signature.internal.c.a.pd.internal.l7k.lb content;
            // l4u() content becomes a new two-element array holding the fill stream and then the
            // original. l4y() content becomes a new array with the fill stream followed by every
            // element of l5h(). Content that is neither throws l6n.
            if (tilingPattern.lk().l4u()) {
                content = com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lI(pattern.lv(),
                        com.belvovio.signature.internal.c.a.pd.internal.ms.System.ly.lI(new com.belvovio.signature.internal.c.a.pd.internal.l7k.l0t[]{fillColorStream,
                        tilingPattern.lk()}));
            } else {
                if (!tilingPattern.lk().l4y()) {
                    throw new l6n("Invalid pattern content");
                }
                content = com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lb((l0h) pattern.lv());
                // Added before the copied elements, so the values written by the fill stream come
                // ahead of all the original drawing content.
                content.lI(fillColorStream);
                for (int i = 0; i < tilingPattern.lk().l5h().lk(); i++) {
                    content.lI(tilingPattern.lk().l5h().lI(i));
                }
            }
            // The device is given 72 on both axes and a size of step × raster scale. A 12 × 8 step
            // at scale 10 gives 120 × 80 before l13p.lt and lb.lb convert each value.
            com.belvovio.signature.internal.c.a.pd.internal.l12y.lj device = new com.belvovio.signature.internal.c.a.pd.internal.l12y.lj(new com.belvovio.signature.internal.c.a.pd.internal.l4j.l0u(new com.belvovio.signature.internal.c.a.pd.internal.l13l.l0h(com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Integer.valueOf(72),
                    9), com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Integer.valueOf(72), 9))),
                    new com.belvovio.signature.internal.c.a.pd.internal.l4j.lc(com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lb(Double.valueOf(l13p.lt(xStep
                    * tileRasterSuppoxrtScale)), 14),
                    com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lb(Double.valueOf(l13p.lt(yStep * tileRasterSuppoxrtScale)), 14)));
            // Scales both axes by the raster scale with no translation, so pattern space fills the
            // enlarged device.
            com.belvovio.signature.internal.c.a.pd.internal.l13l.lk deviceMatrix = com.belvovio.signature.internal.c.a.pd.internal.l12p.ly.lI(tileRasterSuppoxrtScale,
                    0.0F, 0.0F, tileRasterSuppoxrtScale, 0.0F, 0.0F, device.lj());
            tile = renderer.lf(engineDoc, content, tilingPattern.lv(), device, deviceMatrix);
        } else {
            // Same device and matrix as the branch above, but the renderer receives lk() directly.
            com.belvovio.signature.internal.c.a.pd.internal.l12y.lj device = new com.belvovio.signature.internal.c.a.pd.internal.l12y.lj(new com.belvovio.signature.internal.c.a.pd.internal.l4j.l0u(new com.belvovio.signature.internal.c.a.pd.internal.l13l.l0h(com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Integer.valueOf(72),
                    9), com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh(Integer.valueOf(72), 9))),
                    new com.belvovio.signature.internal.c.a.pd.internal.l4j.lc(com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lb(Double.valueOf(l13p.lt(xStep
                    * tileRasterSuppoxrtScale)), 14),
                    com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lb(Double.valueOf(l13p.lt(yStep * tileRasterSuppoxrtScale)), 14)));
            com.belvovio.signature.internal.c.a.pd.internal.l13l.lk deviceMatrix = com.belvovio.signature.internal.c.a.pd.internal.l12p.ly.lI(tileRasterSuppoxrtScale,
                    0.0F, 0.0F, tileRasterSuppoxrtScale, 0.0F, 0.0F, device.lj());
            tile = renderer.lf(engineDoc, tilingPattern.lk(), tilingPattern.lv(), device, deviceMatrix);
        }
        // Undo the raster scale in the pattern matrix
        com.belvovio.signature.internal.c.a.pd.internal.l13l.lk matrix = com.belvovio.signature.internal.c.a.pd.internal.l12p.ly.lI(tilingPattern.lI()
                .lj().lI(0).l6if().lh() / tileRasterSuppoxrtScale, tilingPattern.lI().lj().lI(1).l6if().lh() / tileRasterSuppoxrtScale,
                tilingPattern.lI().lj().lI(2).l6if().lh() / tileRasterSuppoxrtScale, tilingPattern.lI().lj().lI(3).l6if().lh() / tileRasterSuppoxrtScale,
                tilingPattern.lI().lj().lI(4).l6if().lh(), tilingPattern.lI().lj().lI(5).l6if().lh(), tile.l0if());
        // The rendered tile is cast to le to read its l2v() data. The tile's l0if() is passed here
        // and to the matrix builder above.
        return com.belvovio.signature.internal.c.a.pd.internal.l12p.ly.lI(((le) tile).l2v(), matrix, usePatternStep, tile.l0if());
    }
}
