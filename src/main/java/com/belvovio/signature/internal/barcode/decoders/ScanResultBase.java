/*
 * Holds a group of row candidates and an int bitmap for a scan result, along with two helpers.
 * addRowToBitmap writes one data row into the bitmap using a one-based row index. reverseAndShift
 * builds mirrored copies of patterns with shifted start values. Candidate is abstract, with
 * subclasses supplying score, and ResultGroup finds one by row, error count and weight.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.bitmap.IntBitmap;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

import java.util.Iterator;

abstract class ScanResultBase extends CodeSequenceHelper {
    public ResultGroup resultGroup;
    public IntBitmap bitmap;

    abstract static class Candidate {
        public int rowIndex;
        public int errors;
        public int weight;
        public int minValue;
        public int maxValue;
        protected int startColumn;
        protected int endColumn;
        protected int stride;
        /**
         * These three values are set once in the constructor and cannot change afterwards.
         */
        protected final int firstValue;
        protected final int secondValue;
        protected final int thirdValue;
        /**
         * The argument order differs from the field order: val1 follows stride, while val2 and
         * val3 come after max.
         */
        public Candidate(int lineY, int x1, int x2, int stride, int val1, int errors, int weight, int min, int max, int val2, int val3) {
            this.rowIndex = lineY;
            this.startColumn = x1;
            this.endColumn = x2;
            this.stride = stride;
            this.firstValue = val1;
            this.errors = errors;
            this.weight = weight;
            this.minValue = min;
            this.maxValue = max;
            this.secondValue = val2;
            this.thirdValue = val3;
        }
        public abstract int score(int offset, int length);
    }

    static class ResultGroup {
        protected GenericList<Candidate> candidates = new GenericList<Candidate>();
        public void addCandidate(Candidate candidate) {
            this.candidates.append(candidate);
        }
        /**
         * Linear scan that returns the first candidate matching all three keys, or null if none
         * does.
         */
        public Candidate findCandidate(int line, int errors, int weight) {
            Iterator iterator = this.candidates.getIterator();
            while (iterator.hasNext()) {
                Candidate c = (Candidate) iterator.next();
                if (c.rowIndex == line && c.errors == errors && c.weight == weight) {
                    return c;
                }
            }
            return null;
        }
    }

    public static void addRowToBitmap(int rowIndex, IntBitmap bitmap, int[] data) {
        int line = rowIndex - 1;
        if (line >= 0 && bitmap.getHeight() > line) {
            if (bitmap.getWidth() != data.length) {
                throw new ArgumentException2("AddDataRowToIntBitmap incorrect data width");
            }
            int[] raw = bitmap.getData();
            int bw = bitmap.getWidth();
            for (int x = 0; x < data.length; x++) {
                raw[line * bw + x] = data[x];
            }
        } else {
            throw new ArgumentException2("AddDataRowToIntBitmap incorrect index");
        }
    }

    /**
     * Builds new byte arrays rather than changing the inputs. For example, bytes 1, 2, 3 with
     * start 5 and offset 2 give bytes 3, 2, 1 with start 7.
     */
    protected GenericList<ScanPattern> reverseAndShift(GenericList<ScanPattern> patterns, int offset) {
        GenericList<ScanPattern> reversed = new GenericList<ScanPattern>();
        for (int x = 0; x < patterns.size(); x++) {
            ScanPattern pattern = patterns.getItem(x);
            byte[] raw = new byte[pattern.bytes.length];
            for (int a = 0; a < raw.length; a++) {
                raw[a] = pattern.bytes[pattern.bytes.length - 1 - a];
            }
            ScanPattern reverse = new ScanPattern(raw, pattern.start + offset);
            reversed.append(reverse);
        }
        return reversed;
    }
}
