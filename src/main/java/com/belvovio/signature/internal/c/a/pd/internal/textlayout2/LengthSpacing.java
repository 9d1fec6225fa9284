/*
 * Supplies a spacing taken from a fixed Percent value, independent of paragraph content.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout2;

import com.belvovio.signature.internal.c.a.pd.internal.layout11.Vector3;
import com.belvovio.signature.internal.c.a.pd.internal.layout11.Vector3Source;
import com.belvovio.signature.internal.c.a.pd.internal.values.Percent;

public class LengthSpacing implements SpacingProvider {
    private Percent percent = new Percent();

    public LengthSpacing() {
    }

    public double measure(Paragraph paragraph) {
        // The paragraph argument is not read; the result is the rounded percent alone.
        return this.getPercent().getRounded();
    }

    public Vector3Source add(Vector3Source src) {
        Vector3 vec = new Vector3();
        vec.setZ(this.getPercent().getRounded());

        // X and Y are scaled by the ratio that takes the source Z to the rounded percent. A source
        // of (4, 6, 2) with a rounded percent of 10 gives scale 5 and the vector (20, 30, 10). A
        // zero source Z makes the double division yield an infinite or NaN scale.
        double scale = vec.getZ() / src.getZ();
        vec.setX(src.getX() * scale);
        vec.setY(src.getY() * scale);

        return vec;
    }

    public Percent getPercent() {
        return percent;
    }

    public void setPercent(Percent percent) {
        this.percent = percent;
    }
}
