/*
 * Carries the settings SvgExtractor reads when it gathers page elements and groups them. These are
 * an optional area filter with strict or overlap containment, whether form placements are opened
 * up and which ones, and how elements are grouped: one per cluster, by the clusterer, or by a
 * ratio. The constructor fills in the defaults, and the ratio setter keeps the value within 0 to
 * 1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg3;

import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Predicate;
import com.belvovio.signature.internal.c.a.pd.vector.XFormPlacement;

public class SvgExtractionOptions {
    private Predicate<XFormPlacement> xFormPredicate;

    public final Predicate<XFormPlacement> getXFormPredicate()
    {
        return xFormPredicate;
    }

    public final void setXFormPredicate(Predicate<XFormPlacement> value)
    {
        xFormPredicate = value;
    }

    private boolean expandForms;

    public final boolean isExpandForms()
    {
        return expandForms;
    }

    public final void setExpandForms(boolean value)
    {
        expandForms = value;
    }

    private boolean keepSeparate;

    public final boolean isKeepSeparate()
    {
        return keepSeparate;
    }

    public final void setKeepSeparate(boolean value)
    {
        keepSeparate = value;
    }

    private Rectangle area;

    public final Rectangle getArea()
    {
        return area;
    }

    public final void setArea(Rectangle value)
    {
        area = value;
    }

    private boolean strictContainment;

    public final boolean isStrictContainment()
    {
        return strictContainment;
    }

    public final void setStrictContainment(boolean value)
    {
        strictContainment = value;
    }

    /**
     * Always within 0..1 once set through the setter; SvgExtractor treats exactly 0 and exactly 1
     * as special cases.
     */
    private double ratio;

    public final double getRatio()
    {
        return ratio;
    }

    public final void setRatio(double value)
    {
        // Out-of-range values are pinned to the nearest bound: 1.5 is stored as 1 and -0.2 as 0.
        ratio = clamp(value, 0, 1);
    }

    private boolean clusterElements;

    public final boolean isClusterElements()
    {
        return clusterElements;
    }

    public final void setClusterElements(boolean value)
    {
        clusterElements = value;
    }

    private double scale;

    public final double getScale()
    {
        return scale;
    }

    public final void setScale(double value)
    {
        scale = value;
    }

    /**
     * Package-private; every SvgExtractor method that builds one cluster from an absorber or an
     * element list sets this to true before rendering.
     */
    private boolean preserveOrder;

    final boolean isPreserveOrder()
    {
        return preserveOrder;
    }

    final void setPreserveOrder(boolean value)
    {
        preserveOrder = value;
    }

    private static boolean acceptForm(final XFormPlacement o) {
        return true;
    }

    /**
     * Defaults are clustering on, ratio 0.8, scale 0.5, strict containment, no area, forms not
     * expanded and preserveOrder off. Since expandForms starts false, the form predicate has no
     * effect until setExpandForms(true).
     */
    public SvgExtractionOptions() {
        setKeepSeparate(false);
        setClusterElements(true);
        setScale(0.5);
        setRatio(0.8);
        setStrictContainment(true);
        // The default predicate accepts every form placement, because invoke defers to acceptForm,
        // which always returns true.
        Predicate<XFormPlacement> func = new Predicate<XFormPlacement>() {
            public String describe() {
                return "Aspose.Pdf.Vector.Extraction.SvgExtractionOptions.XFormPredicate(Aspose.Pdf.Vector.XFormPlacement)";
            }

            @Override
            public boolean invoke(XFormPlacement value) {
                return acceptForm(value);
            }
        };
        setXFormPredicate(func);
        setPreserveOrder(false);
    }

    private static double clamp(double value, double min, double max) {
        // A NaN value fails both comparisons and is returned unchanged.
        return (value < min) ? min : (value > max) ? max : value;
    }
}
