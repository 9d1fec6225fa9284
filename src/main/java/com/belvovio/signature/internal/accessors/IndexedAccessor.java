/*
 * Picks one of four sets of property keys by an index fixed at construction. With that set it
 * reads a color, an angle value and an ElementKind-based integer from the shared node. An index
 * outside 0 to 3 reads nothing and each getter returns its own fallback instead of failing.
 */
package com.belvovio.signature.internal.accessors;

import com.belvovio.signature.internal.c.a.s.internal.css.AngleValue;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.enums.ElementKind;
import com.belvovio.signature.internal.c.a.s.internal.styles.GlyphProvider;
import com.belvovio.signature.internal.util2.TypeHelper;

public class IndexedAccessor extends ValueAccessorBase {

    // Fields
    private int index;

    public final ColorValue getBounds() {
        int borderColor;

        // For example, index 2 picks key 59 here, key 63 in getFormat and key 62 in getCapacity;
        // the keys of the four sets follow no common step.
        switch (this.index) {
            case 0:
                borderColor = 48;
                break;

            case 1:
                borderColor = 53;
                break;

            case 2:
                borderColor = 59;
                break;

            case 3:
                borderColor = 34;
                break;

            // Any index outside 0 to 3 returns the empty color without reading the node.
            default:
                return ColorValue.getEmpty();
        }

        // peek the value
        return this.getNode(borderColor);
    }

    public final AngleValue getFormat() {
        switch (this.index) {
            case 0:
                return new AngleValue(this.getReference(50));

            case 1:
                return new AngleValue(this.getReference(55));

            case 2:
                return new AngleValue(this.getReference(63));

            case 3:
                return new AngleValue(this.getReference(38));

            // Unlike getBounds, an unknown index returns null here, so callers must check the
            // result before using it.
            default:
                return null;
        }
    }

    public final int getCapacity() {
        switch (this.index) {
            case 0:
                return this.readInt(TypeHelper.getTypeInfo(ElementKind.class), 49);

            case 1:
                return this.readInt(TypeHelper.getTypeInfo(ElementKind.class), 54);

            case 2:
                return this.readInt(TypeHelper.getTypeInfo(ElementKind.class), 62);

            case 3:
                return this.readInt(TypeHelper.getTypeInfo(ElementKind.class), 37);

            // An unknown index returns 0, which looks the same as a stored value of 0.
            default:
                return 0;
        }
    }


    // Methods

    public IndexedAccessor(GlyphProvider source, int index) {
        super(source);
        // The index is stored without a range check; only each getter's switch decides whether it
        // is valid.
        this.index = index;
    }

}
