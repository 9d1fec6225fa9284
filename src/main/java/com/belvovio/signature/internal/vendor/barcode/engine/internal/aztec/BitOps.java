/*
 * Holds shared constants and lookup tables. PATTERNS_A and PATTERNS_B are public lists of four
 * three-byte entries. VERSIONS is a private table of (layers, size, capacity) rows. All tables are
 * filled once in the static initializer, before either method can run. findCapacity looks a row up
 * by both layers and size. nearestSize snaps any size to the closest size listed in the table.
 */
package com.belvovio.signature.internal.vendor.barcode.engine.internal.aztec;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.collections2.GenericList;

import java.util.Iterator;

public class BitOps {

    public static final int SIZE_5 = 5;
    public static final int SIZE_7 = 7;
    public static final int SIZE_11 = 11;
    public static final int SIZE_15 = 15;
    /**
     * SIZE_16 is the stride GridHelper uses between its reference rows and columns and as the
     * block length when it builds a grid.
     */
    public static final int SIZE_16 = 16;

    /**
     * Row order matters: findCapacity returns the first exact match, and nearestSize keeps the
     * earliest size when two sizes are equally close.
     */
    private final static GenericList<LayerInfo> VERSIONS = new GenericList<LayerInfo>();
    /**
     * Public and not final, so other code may replace or extend the list after the static
     * initializer has filled it.
     */
    public static GenericList<GenericList<Byte>> PATTERNS_A = new GenericList<GenericList<Byte>>();
    public static GenericList<GenericList<Byte>> PATTERNS_B;

    static {
        {
            GenericList<Byte> l = new GenericList<Byte>();
            l.append((byte) (255));
            l.append((byte) (255));
            l.append((byte) (255));
            PATTERNS_A.append(l);
        }
        {
            GenericList<Byte> l = new GenericList<Byte>();
            l.append((byte) (255));
            l.append((byte) (255));
            l.append((byte) (0));
            PATTERNS_A.append(l);
        }
        {
            GenericList<Byte> l = new GenericList<Byte>();
            l.append((byte) (0));
            l.append((byte) (0));
            l.append((byte) (255));
            PATTERNS_A.append(l);
        }
        {
            GenericList<Byte> l = new GenericList<Byte>();
            l.append((byte) (0));
            l.append((byte) (0));
            l.append((byte) (0));
            PATTERNS_A.append(l);
        }

        // Static initializers run in source order, so VERSIONS and PATTERNS_A already exist here,
        // while PATTERNS_B is only created at this point.
        PATTERNS_B = new GenericList<GenericList<Byte>>();
        {
            GenericList<Byte> l = new GenericList<Byte>();
            l.append((byte) (255));
            l.append((byte) (0));
            l.append((byte) (0));
            PATTERNS_B.append(l);
        }
        {
            GenericList<Byte> l = new GenericList<Byte>();
            l.append((byte) (0));
            l.append((byte) (255));
            l.append((byte) (255));
            PATTERNS_B.append(l);
        }
        {
            GenericList<Byte> l = new GenericList<Byte>();
            l.append((byte) (255));
            l.append((byte) (255));
            l.append((byte) (255));
            PATTERNS_B.append(l);
        }
        {
            GenericList<Byte> l = new GenericList<Byte>();
            l.append((byte) (0));
            l.append((byte) (0));
            l.append((byte) (0));
            PATTERNS_B.append(l);
        }

        // A size can appear with two layer counts (19 goes with both 1 and 2 layers), so a size
        // alone does not pick out a single row.
        VERSIONS.append(new LayerInfo(1, 15, 17));
        VERSIONS.append(new LayerInfo(1, 19, 21));
        VERSIONS.append(new LayerInfo(2, 19, 40));
        VERSIONS.append(new LayerInfo(2, 23, 48));
        VERSIONS.append(new LayerInfo(3, 23, 51));
        VERSIONS.append(new LayerInfo(3, 27, 60));
        VERSIONS.append(new LayerInfo(4, 27, 76));
        VERSIONS.append(new LayerInfo(4, 31, 88));
        VERSIONS.append(new LayerInfo(5, 37, 120));
        VERSIONS.append(new LayerInfo(6, 41, 156));
        VERSIONS.append(new LayerInfo(7, 45, 196));
        VERSIONS.append(new LayerInfo(8, 49, 240));
        VERSIONS.append(new LayerInfo(9, 53, 230));
        VERSIONS.append(new LayerInfo(10, 57, 272));
        VERSIONS.append(new LayerInfo(11, 61, 316));
        VERSIONS.append(new LayerInfo(12, 67, 364));
        VERSIONS.append(new LayerInfo(13, 71, 416));
        VERSIONS.append(new LayerInfo(14, 75, 470));
        VERSIONS.append(new LayerInfo(15, 79, 528));
        VERSIONS.append(new LayerInfo(16, 83, 588));
        VERSIONS.append(new LayerInfo(17, 87, 652));
        VERSIONS.append(new LayerInfo(18, 91, 720));
        VERSIONS.append(new LayerInfo(19, 95, 790));
        VERSIONS.append(new LayerInfo(20, 101, 864));
        VERSIONS.append(new LayerInfo(21, 105, 940));
        VERSIONS.append(new LayerInfo(22, 109, 1020));
        VERSIONS.append(new LayerInfo(23, 113, 920));
        VERSIONS.append(new LayerInfo(24, 117, 992));
        VERSIONS.append(new LayerInfo(25, 121, 1066));
        VERSIONS.append(new LayerInfo(26, 125, 1144));
        VERSIONS.append(new LayerInfo(27, 131, 1224));
        VERSIONS.append(new LayerInfo(28, 135, 1306));
        VERSIONS.append(new LayerInfo(29, 139, 1392));
        VERSIONS.append(new LayerInfo(30, 143, 1480));
        VERSIONS.append(new LayerInfo(31, 147, 1570));
        VERSIONS.append(new LayerInfo(32, 151, 1664));
    }

    /**
     * Scans linearly for a row matching both layers and size and returns its capacity, or -1 when
     * there is none. For example, (2, 23) gives 48, and (2, 21) gives -1.
     */
    public static int findCapacity(int layers, int size) {
        int result = -1;

        Iterator<LayerInfo> iterator = VERSIONS.getListEnumerator();
        try {
            while (iterator.hasNext()) {
                LayerInfo entry = iterator.next();

                if ((entry).layers == layers && (entry).size == size) {
                    result = (entry).capacity;
                    break;
                }
            }
        } finally {
            // Runs in finally, so the iterator is also released when the loop exits early through
            // break.
            if (TypeHelper.isInstanceOf(iterator, Releasable.class))
                ((Releasable) iterator).release();
        }

        return result;
    }

    /**
     * The start value 11 is not in the table, and a table size replaces the best size only if it
     * is strictly closer. So inputs up to 13 return 11 (for 13, 15 ties and loses), 14 returns 15,
     * 17 returns 15 rather than 19, and 20 returns 19.
     */
    public static int nearestSize(int size) {
        int bestSize = 11;

        for (int index = 0; index < VERSIONS.size(); index++) {
            if (MathUtil.abs(VERSIONS.getItem(index).size - size) < MathUtil.abs(bestSize - size))
                bestSize = VERSIONS.getItem(index).size;
        }

        return bestSize;
    }

    /**
     * An immutable table row, read only through its public final fields.
     */
    private static class LayerInfo {

        public final int layers;
        public final int size;
        public final int capacity;

        public LayerInfo(int layers, int size, int capacity) {
            this.layers = layers;
            this.size = size;
            this.capacity = capacity;
        }
    }
}
