/*
 * A fixed eight-entry palette of white, black, red, green, yellow, blue, magenta and cyan, in that
 * order, rebuilt by each constructor call. PaletteFactory.createPaletteFor returns it for a color
 * count of 8, and copyPalette uses a fresh instance as the target it overwrites.
 */
package com.belvovio.signature.internal.c.a.a.g.palette2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PointPath;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;

public class EightColorPalette extends PointPath {

    /**
     * Every instance holds 3, so after the type check in equals this term never changes the
     * outcome.
     */
    private final int id = 3;
    private Color2[] colors;

    public EightColorPalette() {
        initColors();
    }

    private void initColors() {
        colors = new Color2[]{
                new Color2(255, 255, 255),
                new Color2(0, 0, 0),
                new Color2(255, 0, 0),
                new Color2(0, 255, 0),
                new Color2(255, 255, 0),
                new Color2(0, 0, 255),
                new Color2(255, 0, 255),
                new Color2(0, 255, 255)
        };
    }

    @Override
    public Color2[] getPoints() {
        return colors;
    }

    /**
     * Stores the caller's array reference as is, so later writes through that array show up here.
     */
    @Override
    public void setPoints(Color2[] points) {
        this.colors = points;
    }

    /**
     * Reports 3, the number of bits needed to index eight entries, and keeps returning 3 even
     * after setPoints installs an array of another length.
     */
    @Override
    public int getPointCount() {
        return 3;
    }

    /**
     * Starts from a fresh default palette and then hands it to copyPointsTo to carry this
     * instance's points over.
     */
    @Override
    public Object getOwner() {
        EightColorPalette result = new EightColorPalette();
        copyPointsTo(result);
        return result;

    }

    /**
     * Matching type is checked first, so the cast below cannot fail; the color arrays then decide
     * the result.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (ObjectUtil.getType(this) != ObjectUtil.getType(obj)) {
            return false;
        }

        final EightColorPalette other = (EightColorPalette) obj;
        return ObjectUtil.areEqual(this.colors, other.colors) && (id == other.id);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        return result;

    }
}
