/*
 * Holds a mode, a tolerance and an ordered list of rectangles, each tagged 1 when added through
 * include or 0 when added through exclude. contains walks that list in insertion order to decide
 * whether a point is in the region. describe turns every value into hex text. Both include
 * overloads and both exclude overloads return this, so calls can be chained.
 */
package com.belvovio.signature.internal.dithering2;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;

import java.util.Iterator;

public class Region2 {
    private int mode;
    private double tolerance;

    public final int getMode() {
        return mode;
    }

    public final void setMode(int value) {
        mode = value;
    }

    public final double getTolerance() {
        return tolerance;
    }

    public final void setTolerance(double value) {
        tolerance = value;
    }

    public Region2(int mode, double tolerance) {
        setMode(mode);
        setTolerance(tolerance);
    }

    /**
     * Created lazily by ensureItems on the first include or exclude and null until then, which
     * contains treats as an empty region.
     */
    private List<KeyValuePair<Integer, Rectangle2>> items;

    public final Region2 include(int x, int y, int width, int height) {
        return include(new Rectangle2(x, y, width, height));
    }

    public final Region2 include(Rectangle2... rects) {
        ensureItems();
        for (Rectangle2 rect : rects) {
            items.addItem(new KeyValuePair<Integer, Rectangle2>(1, rect.copy()));
        }
        return this;
    }

    public final Region2 exclude(int x, int y, int width, int height) {
        return exclude(new Rectangle2(x, y, width, height));
    }

    public final Region2 exclude(Rectangle2... rects) {
        ensureItems();
        for (Rectangle2 rect : rects) {
            items.addItem(new KeyValuePair<Integer, Rectangle2>(0, rect.copy()));
        }
        return this;
    }

    private void ensureItems() {
        if (items == null) {
            items = new List<KeyValuePair<Integer, Rectangle2>>();
        }
    }

    /**
     * An unset or empty list contains every point. Otherwise included starts true only if the
     * first entry is an include; a hit on an include flips it to false while it is true, a hit on
     * an exclude flips it back, and the inverse is returned. Trace with include(0,0,10,10) then
     * exclude(2,2,3,3): point (8,8) goes true→false and returns true, and point (3,3) goes
     * true→false→true and returns false.
     */
    public final boolean contains(int x, int y) {
        if (items == null || items.size() == 0) {
            return true;
        }

        // If the first entry is an exclude, included starts false, so a point outside every
        // rectangle returns true.
        boolean included = items.get_Item(0).getKey() == 1;
        Iterator<KeyValuePair<Integer, Rectangle2>> iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair<Integer, Rectangle2> item = iterator.next();
                int type = (int) item.getKey();
                Rectangle2 rect = item.getValue().copy();
                if (type == 1 && included) {
                    if (rect.contains(x, y)) {
                        included = false;
                    }
                }
                if (type == 0 && !included) {
                    if (rect.contains(x, y)) {
                        included = true;
                    }
                }

            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return !included;
    }

    /**
     * Appends the mode, then the tolerance times 1000 passed through formatWithPrecision, then the
     * key, x, y, width and height of each entry, each formatted with "X" and joined with no
     * delimiters; for example, mode 10 gives "A".
     */
    public final String describe() {
        TextBuilder2 result = new TextBuilder2();
        result.append(Int32Helper.format(getMode(), "X"));
        result.append(Int32Helper.format(TypeHelper.formatWithPrecision(getTolerance() * 1000, 14), "X"));
        if (items != null) {
            Iterator<KeyValuePair<Integer, Rectangle2>> iterator = items.iterator();
            try {
                while (iterator.hasNext()) {
                    KeyValuePair<Integer, Rectangle2> item = iterator.next();
                    result.append(Int32Helper.format(item.getKey(), "X"));
                    result.append(Int32Helper.format(item.getValue().getX(), "X"));
                    result.append(Int32Helper.format(item.getValue().getY(), "X"));
                    result.append(Int32Helper.format(item.getValue().getWidth(), "X"));
                    result.append(Int32Helper.format(item.getValue().getHeight(), "X"));
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        return result.toString();
    }
}
