package com.belvovio.signature.internal.datamatrix;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.DoubleHelper;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.shared.vendor.barcode.internal.tuples.Pair;

import java.util.Comparator;

/**
 * This class represents a possible Data Matrix version. Class is immutable - it couldn't be changed after creation.
 */
public class SymbolVersion {
    /**
     * Row position in VERSION_TABLE, not the value in that row's first column; later rows all
     * carry 35 there.
     */
    private int versionIndex;
    /**
     * The VERSION_TABLE row itself, read through the column constants; groups start at column
     * GROUP_INDEX + 1.
     */
    private int[] parameters;

    private int capacity;

    private static final int WIDTH_INDEX = 1;
    private static final int HEIGHT_INDEX = 2;
    private static final int ALIGN_WIDTH_INDEX = 3;
    private static final int ALIGN_HEIGHT_INDEX = 4;
    private static final int BLOCK_INDEX = 5;
    private static final int GROUP_INDEX = 6;

    /**
     * This table describes the characteristics of each permitted Data Matrix symbol size.
     * Columns: index, width, height, align width, align height, ECC per block, group count,
     * then block count and data codewords for each group.
     */
    private static final int[][] VERSION_TABLE = {
            {1, 10, 10, 8, 8, 5, 1, 1, 3},
            {2, 12, 12, 10, 10, 7, 1, 1, 5},
            {3, 14, 14, 12, 12, 10, 1, 1, 8},
            {4, 16, 16, 14, 14, 12, 1, 1, 12},
            {5, 18, 18, 16, 16, 14, 1, 1, 18},
            {6, 20, 20, 18, 18, 18, 1, 1, 22},
            {7, 22, 22, 20, 20, 20, 1, 1, 30},
            {8, 24, 24, 22, 22, 24, 1, 1, 36},
            {9, 26, 26, 24, 24, 28, 1, 1, 44},

            {10, 32, 32, 14, 14, 36, 1, 1, 62},
            {11, 36, 36, 16, 16, 42, 1, 1, 86},
            {12, 40, 40, 18, 18, 48, 1, 1, 114},
            {13, 44, 44, 20, 20, 56, 1, 1, 144},
            {14, 48, 48, 22, 22, 68, 1, 1, 174},
            {15, 52, 52, 24, 24, 42, 1, 2, 102},
            {16, 64, 64, 14, 14, 56, 1, 2, 140},
            {17, 72, 72, 16, 16, 36, 1, 4, 92},
            {18, 80, 80, 18, 18, 48, 1, 4, 114},
            {19, 88, 88, 20, 20, 56, 1, 4, 144},
            {20, 96, 96, 22, 22, 68, 1, 4, 174},
            {21, 104, 104, 24, 24, 56, 1, 6, 136},
            {22, 120, 120, 18, 18, 68, 1, 6, 175},
            {23, 132, 132, 20, 20, 62, 1, 8, 163},
            {24, 144, 144, 22, 22, 62, 2, 8, 156, 2, 155},

            {25, 8, 18, 6, 16, 7, 1, 1, 5},
            {26, 8, 32, 6, 14, 11, 1, 1, 10},
            {27, 12, 26, 10, 24, 14, 1, 1, 16},
            {28, 12, 36, 10, 16, 18, 1, 1, 22},
            {29, 16, 36, 14, 16, 24, 1, 1, 32},
            {30, 16, 48, 14, 22, 28, 1, 1, 49},
            {31, 8, 48, 6, 22, 15, 1, 1, 18},
            {32, 8, 64, 6, 14, 18, 1, 1, 24},
            {33, 8, 80, 6, 18, 22, 1, 1, 32},
            {34, 8, 96, 6, 22, 28, 1, 1, 38},
            {35, 8, 120, 6, 18, 32, 1, 1, 49},
            {35, 8, 144, 6, 22, 36, 1, 1, 63},
            {35, 12, 64, 10, 14, 27, 1, 1, 43},
            {35, 12, 88, 10, 20, 36, 1, 1, 64},
            {35, 16, 64, 14, 14, 36, 1, 1, 62},
            {35, 20, 36, 18, 16, 28, 1, 1, 44},
            {35, 20, 44, 18, 20, 34, 1, 1, 56},
            {35, 20, 64, 18, 14, 42, 1, 1, 84},
            {35, 22, 48, 20, 22, 38, 1, 1, 72},
            {35, 24, 48, 22, 22, 41, 1, 1, 80},
            {35, 24, 64, 22, 14, 46, 1, 1, 108},
            {35, 26, 40, 24, 18, 38, 1, 1, 70},
            {35, 26, 48, 24, 22, 42, 1, 1, 90},
            {35, 26, 64, 24, 14, 50, 1, 1, 118}
    };

    /**
     * Capacity sums over groups: block count times (data + ECC). Row 0 gives 1 * (3 + 5) = 8; row
     * 23 gives 8 * (156 + 62) + 2 * (155 + 62) = 2178.
     */
    private SymbolVersion(int versionIndex) {
        this.versionIndex = versionIndex;
        this.parameters = VERSION_TABLE[versionIndex];

        int i;
        int totalCapacity = 0;
        // One ECC count per row, added to every block of every group.
        int totalCorrection = getEccPerBlock();
        int totalGroups = getGroupCount();

        for (i = 0; i < totalGroups; i++)
            totalCapacity += getGroupBlockCount(i) * (getGroupDataCount(i) + totalCorrection);

        this.capacity = totalCapacity;
    }

    /**
     * Returns a number of groups
     *
     * @return a number of groups
     */
    public final int getGroupCount() {
        return parameters[GROUP_INDEX];
    }

    /**
     * Returns a number of Ecc per block
     *
     * @return a number of Ecc per block
     */
    public final int getEccPerBlock() {
        return parameters[BLOCK_INDEX];
    }

    /**
     * Returns a number of blocks per group
     *
     * @param groupIndex index of group to retrieve block count
     * @return a number of blocks per group
     */
    public final int getGroupBlockCount(int groupIndex) {
        // Groups are stored as (block count, data count) pairs after the group count. groupIndex
        // must be below getGroupCount(), or the read runs past the row and throws
        // ArrayIndexOutOfBoundsException.
        return parameters[GROUP_INDEX + 1 + groupIndex * 2];
    }

    /**
     * Returns a number of data codewords per block
     *
     * @param groupIndex index of group to retrieve data codeword count
     * @return a number of codewords per block
     */
    public final int getGroupDataCount(int groupIndex) {
        // The data count sits one column after the block count of the same group.
        return parameters[GROUP_INDEX + 1 + groupIndex * 2 + 1];
    }

    /**
     * Returns an index in the VERSION_TABLE constant
     *
     * @return an index in the VERSION_TABLE constant
     */
    public final int getVersionIndex() {
        return versionIndex;
    }

    /**
     * Returns a width of this version of symbol
     *
     * @return a width of this version of symbol
     */
    public final int getTotalWidth() {
        return parameters[WIDTH_INDEX];
    }

    /**
     * Returns a height of this version of symbol
     *
     * @return a height of this version of symbol
     */
    public final int getTotalHeight() {
        return parameters[HEIGHT_INDEX];
    }

    /**
     * Returns a width of one interval of separated matrix.
     *
     * @return a width of one interval of separated matrix.
     */
    public final int getAlignWidth() {
        return parameters[ALIGN_WIDTH_INDEX];
    }

    /**
     * Returns a height of one interval of separated matrix.
     *
     * @return a height of one interval of separated matrix.
     */
    public final int getAlignHeight() {
        return parameters[ALIGN_HEIGHT_INDEX];
    }

    /**
     * Returns a total number of codewords, data and error correction together
     *
     * @return a total number of codewords
     */
    public final int getTotalCodewords() {
        return capacity;
    }

    /**
     * Returns null if matching version is not
     * found, SymbolVersion corresponding to width and height
     * in other case.
     *
     * @param width  symbol width
     * @param height symbol height
     * @return the matching version or null
     */

    public static SymbolVersion findByDimensions(int width, int height) {
        // Every width and height in the table is even, so an odd size can never match; this
        // returns early.
        if (((width & 1) != 0) || ((height & 1) != 0)) return null;

        int i;
        int length = DotNetArray.wrap(VERSION_TABLE, 1, true).getLength(0);
        // Width and height must match in the given order, so 8 x 18 is found but 18 x 8 is not. No
        // two rows share a size, so the first match is the only one.
        for (i = 0; i < length; i++)
            if ((VERSION_TABLE[i][WIDTH_INDEX] == width) && (VERSION_TABLE[i][HEIGHT_INDEX] == height)) {
                return new SymbolVersion(i);
            }
        return null;
    }

    /**
     * Returns a nearest SymbolVersion object and distance between
     * calling side and this object.
     *
     * @param width  calling side width
     * @param height calling side height
     * @return key is SymbolVersion value is double
     */

    public static Pair<SymbolVersion, Double> findNearest(double width, double height, double maxDistanceFactor) {
        // If no row lies within maxDistanceFactor, nearest stays null and null is returned.
        int i;
        int length = DotNetArray.wrap(VERSION_TABLE, 1, true).getLength(0);

        Pair<Integer, Double> nearest = null;
        for (i = 0; i < length; i++) {
            Pair<Integer, Double> distance = measureDistance(width, height, i, maxDistanceFactor);
            if (null != distance) {
                if (null == nearest) {
                    nearest = distance;
                }
                // Strict less-than, so on equal distance the earlier row is kept.
                if (distance.second < nearest.second) {
                    nearest = distance;
                }
            }
        }
        if (null == nearest) return null;
        return new Pair<SymbolVersion, Double>(new SymbolVersion(nearest.first), nearest.second);
    }

    /**
     * Returns collection of nearest SymbolVersion objects and distance between
     * calling side and this object sorted by distance.
     *
     * @param width  calling side width
     * @param height calling side height
     * @return key is SymbolVersion value is double
     */
    public static GenericList<Pair<SymbolVersion, Double>> findCandidates(
            double width, double height, double maxDistanceFactor) {
        // Rows beyond maxDistanceFactor are left out, so the list may be empty; entries are
        // ordered by ascending distance.
        GenericList<Pair<SymbolVersion, Double>> result = new GenericList<Pair<SymbolVersion, Double>>();
        int i;
        int length = DotNetArray.wrap(VERSION_TABLE, 1, true).getLength(0);

        for (i = 0; i < length; i++) {
            Pair<Integer, Double> distance = measureDistance(width, height, i, maxDistanceFactor);
            if (null != distance) {
                result.add(new Pair<SymbolVersion, Double>(new SymbolVersion(distance.first), distance.second));
            }
        }
        result.sort(new DistanceComparator());

        return result;
    }

    private static Pair<Integer, Double> measureDistance(double width, double height, int index, double maxDistanceFactor) {
        int syHeight;
        double differX;
        double differY;

        syHeight = VERSION_TABLE[index][HEIGHT_INDEX];
        differX = Math.abs(width - VERSION_TABLE[index][WIDTH_INDEX]);
        differY = Math.abs(height - syHeight);
        // The limit applies to the larger single-axis gap, and a gap equal to it still passes. For
        // 11 x 13 against 10 x 10 the gaps are 1 and 3: a factor of 2 rejects the row, and a
        // factor of 3 gives sqrt(10), about 3.16.
        if (maxDistanceFactor < Math.max(differX, differY)) {
            return null;
        } else {
            double distance = Math.sqrt(differX * differX + differY * differY);
            return new Pair<Integer, Double>(index, distance);
        }
    }

    /**
     * Returns total number of data areas by height and width
     *
     * @return a Pair object with a first element is height in
     * data areas and second element is width in data areas.
     */
    public final Pair<Integer, Integer> getCellCounts() {
        // Each region takes its align size plus two modules, with integer division. 32 / (14 + 2)
        // = 2 per axis; 144 / (22 + 2) = 6. Height comes first in the pair.
        int heightCount = getTotalHeight() / (getAlignHeight() + 2);
        int widthCount = getTotalWidth() / (getAlignWidth() + 2);
        return new Pair<Integer, Integer>(heightCount, widthCount);
    }

    /**
     * Orders pairs by their Double distance, smallest first.
     */
    private static class DistanceComparator implements Comparator {
        public int compareDistances(Pair<SymbolVersion, Double> s1, Pair<SymbolVersion, Double> s2) {
            return DoubleHelper.compare(s1.second, s2.second);
        }

        @Override
        public int compare(Object o1, Object o2) {
            // Any element that is not a Pair throws ClassCastException.
            return compareDistances((Pair<SymbolVersion, Double>) o1, (Pair<SymbolVersion, Double>) o2);
        }
    }

}
