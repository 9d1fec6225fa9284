/*
 * Exposes one (x, y) pair from a flat PDF number array, where point index selects the entries at 2
 * * index and 2 * index + 1.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfutils;

import com.belvovio.signature.internal.objects.CosReal;
import com.belvovio.signature.internal.objects.IDirectAccessible;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfObject;

public class CosPoint implements IDirectAccessible {
    private ObjectList values;
    private int index;

    public CosPoint() {
        values = new ObjectList();
        // The default point is the two-entry array [0, 1], so getX returns 0 and getY returns 1.
        values.add(new CosReal(0.0F));
        values.add(new CosReal(1.0F));

        index = 0;
    }

    public CosPoint(ObjectList values, int index) {
        this.values = values;
        this.index = index;
    }

    @Override
    public final PdfObject getDirect() {
        // Returns the whole array, not just this point's two entries.
        return values;
    }

    public final float getX() {
        // Index 2 reads entries 4 and 5; a non-number entry throws ClassCastException.
        return ((NumberObject) values.getResolved(index * 2)).getFloat();
    }

    public final float getY() {
        return ((NumberObject) values.getResolved(index * 2 + 1)).getFloat();
    }
}
