/*
 * Clears the formula text of a drawing element's cells or marks it inherited, and finds a small
 * multiplier that brings a fraction close to a whole number. rewriteFormulas picks the element
 * kind with an instanceof chain and calls setF with one string on each listed cell's getUfe().
 * setEmptyFormulas and setInheritedFormulas are fixed-string entry points to it. calcDenominator
 * keeps no state.
 */
package com.belvovio.signature.internal.c.a.d;

class FormulasHelper {
    /**
     * Writes an empty string as the formula of every cell rewriteFormulas lists for this element
     * kind.
     */
    public static void setEmptyFormulas(Object formula) throws Exception {
        rewriteFormulas(formula, "");
    }

    /**
     * Writes the marker "Inh" instead, through the same per-kind cell lists.
     */
    public static void setInheritedFormulas(Object formula) throws Exception {
        rewriteFormulas(formula, "Inh");
    }

    /**
     * Only the first matching instanceof branch runs, so the branch order decides which cell list
     * is used for an object that matches more than one listed type. ElementNode, Diagram and any
     * unlisted type are left unchanged.
     */
    public static void rewriteFormulas(Object formula, String strValue) throws Exception {
        if (formula == null) {
            return;
        } else if (formula instanceof ElementNode) {
            // nothing to rewrite
        } else if (formula instanceof Diagram) {
            // nothing to rewrite
        } else if (formula instanceof XForm1D) {
            // Rewrites only the four begin and end coordinates.
            XForm1D xform1d = (XForm1D) formula;
            xform1d.getBeginX().getUfe().setF(strValue);
            xform1d.getBeginY().getUfe().setF(strValue);
            xform1d.getEndX().getUfe().setF(strValue);
            xform1d.getEndY().getUfe().setF(strValue);
        } else if (formula instanceof XForm) {
            XForm xform = (XForm) formula;
            xform.getPinX().getUfe().setF(strValue);
            xform.getPinY().getUfe().setF(strValue);
            xform.getLocPinX().getUfe().setF(strValue);
            xform.getLocPinY().getUfe().setF(strValue);
            xform.getAngle().getUfe().setF(strValue);
            xform.getWidth().getUfe().setF(strValue);
            xform.getHeight().getUfe().setF(strValue);
            xform.getFlipX().getUfe().setF(strValue);
            xform.getFlipY().getUfe().setF(strValue);
        } else if (formula instanceof TextXForm) {
            TextXForm txtxform = (TextXForm) formula;
            txtxform.getTxtPinX().getUfe().setF(strValue);
            txtxform.getTxtPinY().getUfe().setF(strValue);
            txtxform.getTxtLocPinX().getUfe().setF(strValue);
            txtxform.getTxtLocPinY().getUfe().setF(strValue);
            txtxform.getTxtAngle().getUfe().setF(strValue);
            txtxform.getTxtWidth().getUfe().setF(strValue);
            txtxform.getTxtHeight().getUfe().setF(strValue);
        } else if (formula instanceof MoveTo) {
            MoveTo moveto = (MoveTo) formula;
            moveto.getX().getUfe().setF(strValue);
            moveto.getY().getUfe().setF(strValue);
        } else if (formula instanceof LineTo) {
            LineTo lineto = (LineTo) formula;
            lineto.getX().getUfe().setF(strValue);
            lineto.getY().getUfe().setF(strValue);
        } else if (formula instanceof DoubleValue) {
            DoubleValue dval = (DoubleValue) formula;
            dval.getUfe().setF(strValue);
            dval.getUfe().setF(strValue);
        } else if (formula instanceof EllipticalArcTo) {
            EllipticalArcTo eat = (EllipticalArcTo) formula;
            eat.getX().getUfe().setF(strValue);
            eat.getY().getUfe().setF(strValue);
            eat.getA().getUfe().setF(strValue);
            eat.getB().getUfe().setF(strValue);
            eat.getC().getUfe().setF(strValue);
            eat.getD().getUfe().setF(strValue);
        } else if (formula instanceof ArcTo) {
            ArcTo arcto = (ArcTo) formula;
            arcto.getX().getUfe().setF(strValue);
            arcto.getY().getUfe().setF(strValue);
            arcto.getA().getUfe().setF(strValue);
        } else if (formula instanceof Connection) {
            Connection con = (Connection) formula;
            con.getX().getUfe().setF(strValue);
            con.getY().getUfe().setF(strValue);
            con.getDirX().getUfe().setF(strValue);
            con.getDirY().getUfe().setF(strValue);
        }
    }

    /**
     * Searches multipliers 2 to 99 for the one whose product with value lies nearest a whole
     * number. The distance is the fraction part or one minus it, whichever is smaller.
     */
    public static int calcDenominator(double value) {
        double d_min = 1;
        // The starting 2 is always replaced, because i = 2 has distance at most 0.5, which passes
        // the check against d_min = 1.
        int ret = 2;

        for (int i = 2; i < 100; i++) {
            double s = value * i;
            double d_f = 0;
            d_f = s - Math.floor(s);

            if (d_f < 0.5) {
                // The <= comparison lets a later multiplier replace an equally close earlier one.
                // For value 0.5, every even i gives distance 0, so 98 is returned. For a
                // whole-number value, every i ties and 99 is returned.
                if (d_f <= d_min) {
                    d_min = d_f;
                    ret = i;
                }
            } else {
                if ((1 - d_f) <= d_min) {
                    d_min = (1 - d_f);
                    ret = i;
                }
            }
        }
        return ret;
    }
}
