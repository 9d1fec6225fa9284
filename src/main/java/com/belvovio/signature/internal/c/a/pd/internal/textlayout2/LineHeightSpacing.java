/*
 * Supplies spacing as a multiple of line height, using a Measure factor that starts from
 * Measure.fromUnits(1.0).
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout2;

import com.belvovio.signature.internal.c.a.pd.internal.layout11.Vector3;
import com.belvovio.signature.internal.c.a.pd.internal.layout11.Vector3Source;
import com.belvovio.signature.internal.c.a.pd.internal.values.Measure;

public class LineHeightSpacing implements SpacingProvider {
    private Measure factor = Measure.fromUnits(1.0);

    public LineHeightSpacing() {
    }

    public double measure(Paragraph paragraph) {
        // Starts at 0.0, so a paragraph with no items measures 0.
        double maxHeight = 0.0;
        // Keeps the largest frame box height among the items. Heights 12 and 18 with a factor
        // value of 1.5 give 27.
        for (ParagraphItem item : paragraph.getItems()) {
            if (maxHeight < item.getFrame().getBox().getHeight()) {
                maxHeight = item.getFrame().getBox().getHeight();
            }
        }
        return maxHeight * this.getFactor().getValue();
    }

    public Vector3Source add(Vector3Source src) {
        Vector3 vec = new Vector3();
        // All three components are multiplied by the same factor value, unlike LengthSpacing,
        // which fixes Z to its percent.
        vec.setX(src.getX() * this.getFactor().getValue());
        vec.setY(src.getY() * this.getFactor().getValue());
        vec.setZ(src.getZ() * this.getFactor().getValue());
        return vec;
    }

    public Measure getFactor() {
        return this.factor;
    }

    public void setFactor(Measure factor) {
        this.factor = factor;
    }
}
