/*
 * Static helpers that cut one-dimensional byte profiles out of a bitmap and analyse them as runs.
 * The window methods copy a diagonal, row or column band into a new bitmap of 2*radius+1 rows,
 * filling samples outside the source with a given byte; samplePoints and getRow read single
 * profiles. runLengths splits a byte array into alternating zero and nonzero runs, and
 * toRunSegments splits it into runs of equal bytes. mergeShortRuns, cleanRuns, mirrorRuns and
 * copyRuns reshape run lists, runsToBitmap paints them back into a one-row bitmap, and
 * matchPattern with indexOfMatch compares consecutive runs against an expected length ratio.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.collections.IntList;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing4.IntPoint;

import java.util.ArrayList;
import java.util.List;

public class LineUtil {
    /**
     * Result of matchPattern: score is the fit, value is the first run's value, and start and end
     * are the first and last covered index, end inclusive.
     */
    static class Match {
        public float score = 1;
        public byte value  = 0;
        public int start ;
        public int end ;


        public Match() {
        }

        public Match(Match copy) {
            score = copy.score;
            value = copy.value;
            start = copy.start;
            end   = copy.end;
        }
    }

    /**
     * A run of length equal bytes beginning at index start; toRunSegments stores value only as 0
     * or -1.
     */
    public static class RunSegment {
        public byte value ;
        public int length ;
        public int start ;

        public RunSegment (byte value, int length, int start) {
            this.value = value ;
            this.length = length;
            this.start = start ;
        }

        public RunSegment(RunSegment orig) {
            value = orig.value;
            length = orig.length;
            start = orig.start;
        }
    }

    /**
     * Row i, column x of the result samples source pixel (cx + x - radius + i, cy + x), so each
     * row is a down-right diagonal and each row is shifted one pixel right of the one before.
     * Width is the number of diagonal steps before the right or bottom edge. With cx 2, cy 3 and
     * radius 1, row 0 column 0 reads (1, 3) and row 2 column 4 reads (7, 7); samples outside the
     * source get borderValue.
     */
    public static ByteBitmap2 diagonalWindowRight(ByteBitmap2 bitmap, int cx, int cy, int radius, byte borderValue) {
        if(cx < 0 || bitmap.width <= cx)
            throw new ArgumentException2("Incorrect X coord");
        if(cy < 0 || bitmap.height <= cy)
            throw new ArgumentException2("Incorrect Y coord");

        int w = MathUtil.min(bitmap.width - cx, bitmap.height - cy);
        int h = 2 * radius + 1 ;
        ByteBitmap2 result = new ByteBitmap2(w, h);
        int d = result.width ;
        int s = bitmap.width ;
        byte []data = result.data;
        byte []sourceData = bitmap.data;

        for(int i = 0; i < result.height; ++i) {
            for(int x = 0; x < result.width ; ++x) {
                int y = cy + x;
                int sx = x + cx - radius + i;
                if(sx < 0 || bitmap.width <= sx || y < 0 || bitmap.height <= y)
                    data[i * d + x] = borderValue;
                else
                    data[i * d + x] = sourceData[y * s + sx];
            }
        }
        return result;
    }

    /**
     * Mirror of diagonalWindowRight: column x steps down and left, reading (cx - x - radius + i,
     * cy + x), and width stops at the left or bottom edge. For example, cx 4 with cy 8 on a 10-row
     * bitmap gives width min(5, 2) = 2.
     */
    public static ByteBitmap2 diagonalWindowLeft(ByteBitmap2 bitmap, int cx, int cy, int radius, byte borderValue) {
        if(cx < 0 || bitmap.width <= cx)
            throw new ArgumentException2("Incorrect X coord");
        if(cy < 0 || bitmap.height <= cy)
            throw new ArgumentException2("Incorrect Y coord");

        int w = MathUtil.min(cx + 1, bitmap.height - cy);
        int h = 2 * radius + 1 ;
        ByteBitmap2 result = new ByteBitmap2(w, h);
        int d = result.width ;
        int s = bitmap.width ;
        byte []data = result.data;
        byte []sourceData = bitmap.data;


        for(int i = 0; i < result.height; ++i) {
            for(int x = 0; x < result.width ; ++x) {
                int y = cy + x;
                int sx = cx - x - radius + i;
                if(sx < 0 || bitmap.width <= sx || y < 0 || bitmap.height <= y)
                    data[i * d + x] = borderValue;
                else
                    data[i * d + x] = sourceData[y * s + sx];
            }
        }
        return result;
    }

    /**
     * Builds a one-row bitmap with one byte per point in list order; points outside the source get
     * borderValue.
     */
    public static ByteBitmap2 samplePoints(ByteBitmap2 bitmap, List<IntPoint> points, byte borderValue) {
        ByteBitmap2 result = new ByteBitmap2(points.size(), 1);
        byte []sourceData = bitmap.data;
        byte []data = result.data;
        for (int p = 0; p < points.size(); p++) {
            IntPoint pt = points.get(p).copy();
            int x = pt.getX();
            int y = pt.getY();
            if (x < 0 || y < 0 || bitmap.width <= x || bitmap.height <= y)
                 data[p] = borderValue;
            else
                data[p] = sourceData[ y * bitmap.width + x];
        }

        return result;
    }

    public static ByteBitmap2 extractRowBand(ByteBitmap2 bitmap, int y, int radius, byte fill) {
        return extractRowRegion(bitmap, y, 0, bitmap.width - 1, radius, fill);
    }

    /**
     * x1 and x2 are inclusive and clamped to the bitmap, and a reversed range collapses to the
     * single column x1. Result row r + radius holds source row y + r, or fill when that row lies
     * above or below the bitmap; for example, y 0 with radius 2 gives two fill rows first.
     */
    public static ByteBitmap2 extractRowRegion(ByteBitmap2 bitmap, int y, int x1, int x2, int radius, byte fill) {
        if(y < 0 || bitmap.height <= y)
            throw new ArgumentException2("Incorrect Y coord");

        if(x1 < 0) x1 = 0;
        if(bitmap.width <= x2)
            x2 = bitmap.width - 1;
        if(x2 < x1) x2 = x1;

        ByteBitmap2 result = new ByteBitmap2(x2 - x1 + 1, 2 * radius + 1);
        byte []sourceData = bitmap.data;
        byte []data = result.data;

        for(int r = -radius; r <= radius; r++) {
	        int py = r + y;
            if(py < 0 || bitmap.height <= py)
                for(int p = x1; p <= x2; p++)
                    data[(r + radius) * result.width + p - x1] = fill;
            else
                for(int p = x1; p <= x2; p++)
                    data[(r + radius) * result.width + p - x1] = sourceData[py * bitmap.width + p];
        }

        return result;
    }

    public static ByteBitmap2 extractColumnBand(ByteBitmap2 bitmap, int x, int radius, byte fill) {
       return extractColumnRegion(bitmap, x, 0, bitmap.height - 1, radius, fill);
    }


    /**
     * Builds a transposed band: result row i holds source column x + i - radius, read from y1 to
     * y2 left to right, so column profiles are laid out like row profiles. Columns outside the
     * bitmap become fill, and y1 and y2 are clamped like x1 and x2 in extractRowRegion.
     */
    public static ByteBitmap2 extractColumnRegion(ByteBitmap2 bitmap, int x, int y1, int y2, int radius, byte fill) {
        if(x < 0 || bitmap.width <= x)
            throw new ArgumentException2("Incorrect X coord");

        if(y1 < 0) y1 = 0;
        if(bitmap.height <= y2)
            y2 = bitmap.height - 1;
        if(y2 < y1) y2 = y1;

        ByteBitmap2 result = new ByteBitmap2(y2 - y1 + 1, 2 * radius + 1);
        int d = result.width ;
        int s = bitmap.width ;
        byte []data = result.data;
        byte []sourceData = bitmap.data;


        for(int i = 0; i < result.height; ++i) {
            for(int y = 0; y < result.width ; ++y) {
                int sy = y + y1;
                int sx = x + i - radius;
                if(sx < 0 || bitmap.width <= sx)
                    data[i * d + y] = fill;
                else
                    data[i * d + y] = sourceData[sy * s + sx];
            }
        }
        return result;
    }

    /**
     * Returns alternating run lengths of bytes that convert to zero and to nonzero, starting with
     * the class of data[0], which the caller must check to know the order. Null or empty input
     * gives an empty list. For bytes zero, zero, nonzero, nonzero, nonzero, zero the result is 2,
     * 3, 1.
     */
    public static IntList runLengths(byte []data) {
        if(data == null)
            return new IntList();
        if(data.length <= 0)
            return new IntList();
        IntList result = new IntList();
        boolean counting = true;
        int count = 1;


        if(TypeHelper.castToInt(data[0], 6) == 0) {counting = false; }

        for(int i = 1; i < data.length; ++i) {
            if(counting && TypeHelper.castToInt(data[i], 6) == 0) {
                result.add(count);
                count = 1;
                counting = false;
            } else if(!counting && 0 != TypeHelper.castToInt(data[i], 6)) {
                result.add(count);
                count = 1;
                counting = true;
            } else
                count++;
        }

        // count is at least 1 here, so the last open run is always added.
        if(0 < count) {
            if(counting)
                result.add(count);
            else
                result.add(count);
        }

        return result;

    }

    /**
     * Runs break wherever converted byte values differ, so adjacent nonzero runs that convert
     * differently stay separate even though both are stored with value -1. For example, bytes
     * converting to 0, 0, 7, 7, 3 give (0, length 2, start 0), (-1, 2, 2) and (-1, 1, 4).
     */
    public static List<RunSegment> toRunSegments(byte []data) {
        if(data == null)
            return new ArrayList<RunSegment>();
        if(data.length <= 0)
            return new ArrayList<RunSegment>();

        List<RunSegment> result = new ArrayList<RunSegment>() ;
        int start = 0;
        byte value = data[0];
        int length = 1;

        for(int i = 1; i < data.length; ++i) {
            if(TypeHelper.castToInt(value, 6) == TypeHelper.castToInt(data[i], 6))
                ++length;
            else {
                if(TypeHelper.castToInt(value, 6) == 0)
                    result.add(new RunSegment((byte)0, length, start));
                else
                    result.add(new RunSegment((byte)-1, length, start));

                value = data[i];
                length = 1;
                start = i;
            }
        }

        if(0 < length) {
            if(TypeHelper.castToInt(value, 6) == 0)
                result.add(new RunSegment((byte) 0,length, start));
            else
                result.add(new RunSegment((byte) -1,length, start));
        }

        return result;
    }

    /**
     * A y beyond the last row is clamped to the last row.
     */
    public static byte[] getRow(ByteBitmap2 bitmap, int y) {
        byte [] result = new byte[bitmap.width];
        y = y < bitmap.height ? y : bitmap.height - 1;

        byte []data = bitmap.data;
        int o = bitmap.width;
        for(int i = 0; i < result.length; ++i)
            result[i] = data[y * o + i];

        return result;
    }

    // A short run of the given value is absorbed, together with the run after it, into the previous run.
    public static List<RunSegment> mergeShortRuns(List<RunSegment> source, byte value, int maxLength) {
        // source must not be empty, and its first run is never merged away. result holds the same
        // RunSegment objects as source, so the lengths added here change the caller's runs unless
        // they were copied first. For runs (-1, 5), (0, 2), (-1, 4), (0, 6) with value 0 and
        // maxLength 2, the first run grows to 11 and the last run is appended, giving two runs.
        List<RunSegment> result = new ArrayList<RunSegment>();
        result.add(source.get(0));

        int writeIndex = 0;
        // The loop stops before the last run so that source.get(i + 1) always exists; the final
        // run is handled after the loop.
        for(int i = 1; i < source.size() - 1; ) {
            RunSegment run = source.get(i);
            if(TypeHelper.castToInt(run.value, 6) == TypeHelper.castToInt(value, 6) && run.length <= maxLength) {
                result.get(writeIndex).length += run.length;
                result.get(writeIndex).length += source.get(i + 1).length;
                i += 2;
            } else {
                ++writeIndex;
                ++i;
                result.add(run);
            }
        }

        // When a merge consumed the final run of an alternating list, the last kept run already
        // has that run's value, so it is not appended twice.
        if(TypeHelper.castToInt(result.get(result.size() - 1).value, 6) != TypeHelper.castToInt(source.get(source.size() - 1).value, 6))
            result.add(source.get(source.size() - 1));

        return result;
    }

    /**
     * Short -1 runs are absorbed before short 0 runs, so the 0 pass sees the longer runs the first
     * pass produced. copySource keeps mergeShortRuns from changing the caller's RunSegment
     * objects.
     */
    public static List<RunSegment> cleanRuns(List<RunSegment> source, int maxLength, boolean copySource) {
        List<RunSegment> result = source;
        if(copySource)
            result = copyRuns(result);
        result = mergeShortRuns(result, (byte)-1, maxLength);
        result = mergeShortRuns(result, (byte)0, maxLength);

        return result;
    }

    /**
     * Returns the first index whose start and end are each within threshold of the pattern's, or
     * -1 if there is none.
     */
    public static int indexOfMatch(List<Match> source, Match pattern, int threshold) {
        for(int i = 0; i < source.size(); i++) {
            Match m = source.get(i);
            if(MathUtil.abs(m.end - pattern.end) <= threshold && MathUtil.abs(m.start - pattern.start) <= threshold)
                return i;
		}
        return -1;
    }

    public static List<RunSegment> copyRuns(List<RunSegment> runs) {
        List<RunSegment> result = new ArrayList<RunSegment>();
        for(int i = 0; i < runs.size(); i++) { result.add(new RunSegment(runs.get(i))); }

        return result;
    }

    /**
     * Reverses the run order and reflects each start within a profile of runsLength. For example,
     * with length 10, a run at start 2 of length 3 (indices 2 to 4) moves to start 5 (indices 5 to
     * 7).
     */
    public static List<RunSegment> mirrorRuns(List<RunSegment> runs, int runsLength) {
        List<RunSegment> result = new ArrayList<RunSegment>(runs.size());
        for(int i = 0; i < runs.size(); i++) {
            RunSegment run = new RunSegment(runs.get(runs.size() - 1 - i));
            run.start = runsLength - (run.start + run.length);
            result.add(run);
        }

        return result;
    }

    public static ByteBitmap2 runsToBitmap(List<RunSegment> runs, byte borderFill) {
        // Length is the largest run end, start plus length, so runs must not be empty.
        int length = runs.get(0).start + runs.get(0).length;
        for(int i = 1; i < runs.size(); ++i) {
            int max = runs.get(i).start + runs.get(i).length;
            if(length < max)
                length = max;
        }
        return runsToBitmap(runs, length, borderFill);
    }

    public static ByteBitmap2 runsToBitmap(List<RunSegment> runs, int length, byte borderFill) {
        ByteBitmap2 result = new ByteBitmap2(length, 1, borderFill);
        byte []data = result.data;
        // Later runs overwrite earlier ones where they overlap.
        for(int i = 0; i < runs.size(); ++i) {
            RunSegment run = runs.get(i);
            int start = run.start;
            byte value = run.value;
            for(int k = 0; k < run.length; ++k)
                data[start + k] = value;
        }

        return result;
    }

    /**
     * pattern gives expected lengths for the pattern.length runs starting at from. The actual
     * lengths are scaled to sum to runsLength and compared entry by entry. Returns null when too
     * few runs remain, when any single error exceeds threshold, or when the score (runsLength -
     * total error) / runsLength is below matchScore. For lengths 2, 6, 2, a pattern converting to
     * 1, 3, 1 and runsLength 5, the scale is 0.5, every error is 0 and the score is 1.
     */
    public static Match matchPattern(List<RunSegment> runs, int from, byte []pattern, float runsLength, float threshold, float matchScore) {
        Match result = null;

        if(runs.size() < from + pattern.length)
            return result;

        int length = 0;
        for(int i = 0; i < pattern.length; i++)
            length += runs.get(i + from).length;

        float score = 0;
        float scale = runsLength / length;
        float totalError = 0;
        for(int i = 0; i < pattern.length; i++) {
            float error = MathUtil.abs(TypeHelper.castToFloat(pattern[i], 6) - runs.get(i + from).length * scale);
            totalError += error;
            if(threshold < error)
                return null;
        }

        score = (runsLength - totalError) / runsLength;
        if(score < matchScore)
            return null;

        result = new Match();
        result.score = score;
        result.value = runs.get(from).value;
        result.start = runs.get(from).start;
        // end is inclusive: it is the last index of the last matched run.
        result.end   = runs.get(from + pattern.length - 1).start + runs.get(from + pattern.length -1).length - 1;

        return result;
    }
}
