/*
 * Groups scan patterns in two ways for the decoders. One grouping is by byte length, with averaged
 * sums, a packed bitmask per pattern and the range of above-midpoint counts. The other is by
 * length plus sum, where each group's patterns are stacked into a bitmap with one row per pattern.
 * Patterns are appended through the add methods, then groupPatterns builds both groupings in turn.
 * BarcodeDecoder reads clustersByMatrix when locating regions.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class PatternClusterer {

    /**
     * Insertion order matters: it fixes group order, row order in each bitmap and which duplicate
     * wins in the lookup maps.
     */
    public GenericList<ScanPattern> patterns = new GenericList<ScanPattern>();
    public GenericList<ScanElement> clustersByLength = null;
    public GenericList<RegionDecodeCandidate> clustersByMatrix = null;
    /**
     * Builds the length groups in three passes. The first assigns each pattern to the first group
     * with its byte length, keeping groups in first-seen order. The second stores the rounded,
     * scaled average of member sums. The third fills the packed masks and the min and max
     * above-midpoint counts.
     */
    public void groupByLength(SingleDecodeType type) {
        this.clustersByLength = new GenericList<ScanElement>();
        for (int i = 0; i < this.patterns.size(); i++) {
            ScanPattern pattern = this.patterns.getItem(i);
            boolean found = false;
            for (int j = 0; j < this.clustersByLength.size(); j++) {
                if (pattern.bytes.length == this.clustersByLength.getItem(j).length) {
                    this.clustersByLength.getItem(j).patterns.append(pattern);
                    found = true;
                    break;
                }
            }
            if (!found) {
                ScanElement delem = new ScanElement(pattern, type);
                this.clustersByLength.append(delem);
            }
        }
        for (int i = 0; i < this.clustersByLength.size(); i++) {
            ScanElement delem = this.clustersByLength.getItem(i);
            double sum = 0;
            for (int j = 0; j < delem.patterns.size(); j++) {
                sum += delem.patterns.getItem(j).sum;
            }
            delem.average = TypeHelper.scaleDouble(MathUtil.round(sum / delem.patterns.size()), 14);
        }
        for (int i = 0; i < this.clustersByLength.size(); i++) {
            ScanElement delem = this.clustersByLength.getItem(i);
            delem.widths = new int[delem.patterns.size()];
            delem.startIndex = Integer.MAX_VALUE;
            delem.endIndex = 0;
            for (int j = 0; j < delem.patterns.size(); j++) {
                ScanPattern pattern = delem.patterns.getItem(j);
                int uidx = PatternClusterer.packBits(pattern.bytes);
                delem.widths[j] = uidx;
                // When two patterns pack to the same mask, the map keeps the earlier pattern's
                // index.
                if (!delem.widthMap.containsKey(uidx))
                    delem.widthMap.put(uidx, j);
                int comp = PatternClusterer.countAboveMidpoint(pattern.bytes);
                delem.startIndex = MathUtil.min(delem.startIndex, comp);
                delem.endIndex = MathUtil.max(delem.endIndex, comp);
            }
            // An empty group would otherwise keep startIndex at Integer.MAX_VALUE, so both bounds
            // are reset to zero.
            if (delem.patterns.size() <= 0) {
                delem.startIndex = 0;
                delem.endIndex = 0;
            }
        }
    }

    /**
     * A pattern joins the first group whose length equals its byte length and whose offset equals
     * its sum; otherwise it starts a new group.
     */
    public void buildMatrices(SingleDecodeType type) {
        this.clustersByMatrix = new GenericList<RegionDecodeCandidate>();
        for (int i = 0; i < this.patterns.size(); i++) {
            ScanPattern pattern = this.patterns.getItem(i);
            boolean found = false;
            for (int j = 0; j < this.clustersByMatrix.size(); j++) {
                if (pattern.bytes.length == this.clustersByMatrix.getItem(j).length) {
                    if (pattern.sum == this.clustersByMatrix.getItem(j).offset) {
                        this.clustersByMatrix.getItem(j).patterns.append(pattern);
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                RegionDecodeCandidate candidate = new RegionDecodeCandidate(pattern, type);
                this.clustersByMatrix.append(candidate);
            }
        }
        for (int i = 0; i < this.clustersByMatrix.size(); i++) {
            RegionDecodeCandidate candidate = this.clustersByMatrix.getItem(i);
            // The bitmap has one column per byte and one row per pattern, stored row-major, so
            // pattern j starts at index j * length.
            candidate.region = new ByteBitmap2(candidate.length, candidate.patterns.size());
            byte[] rawrbmp = candidate.region.data;
            for (int j = 0; j < candidate.patterns.size(); j++) {
                ScanPattern pattern = candidate.patterns.getItem(j);
                for (int x = 0; x < candidate.length; x++) {
                    rawrbmp[j * candidate.length + x] = pattern.bytes[x];
                }
                int rbmp = RowDecoder.bitsFromRuns(pattern.bytes, candidate.offset);
                // Maps each run-derived key to the start value of the first pattern producing it;
                // later duplicates are ignored.
                if (!candidate.counts.containsKey(rbmp)) {
                    candidate.counts.put(rbmp, pattern.start);
                }
            }
        }
    }

    /**
     * Both groupings are rebuilt from scratch on each call, replacing earlier ones.
     */
    public void groupPatterns(SingleDecodeType type) {
        this.groupByLength(type);
        this.buildMatrices(type);
    }
    /**
     * Counts scaled values at or above the midpoint of their min and max. For example, 2, 6, 4
     * gives midpoint 4 and count 2. When all values are equal, every value is counted; an empty
     * array gives 0.
     */
    protected static int countAboveMidpoint(byte[] bytes) {
        if (bytes.length <= 0) {
            return 0;
        }
        int maxWidth = TypeHelper.scaleByte(bytes[0], 6);
        int minWidth = TypeHelper.scaleByte(bytes[0], 6);
        for (int x=0; x < bytes.length; x++) {
            int val = TypeHelper.scaleByte(bytes[x], 6);
            if (val < minWidth) {
                minWidth = val;
            }
            if (maxWidth < val) {
                maxWidth = val;
            }
        }
        float mid = minWidth + (maxWidth - minWidth) * 0.5f;
        int above = 0;
        for (int x=0; x < bytes.length; x++) {
            int val = TypeHelper.scaleByte(bytes[x], 6);
            if (mid <= val) {
                above++; 
            }
        }
        return above;
    }
    /**
     * Packs one bit per element, first element in the lowest bit, set when the scaled value is
     * below the midpoint. For example, 2, 6, 4 with midpoint 4 sets only bit 0 and returns 1. The
     * shift multiplier reaches zero after 32 elements, so later elements add nothing.
     */
    protected static int packBits(byte[] bytes) {
        if (bytes.length <= 0) {
            return 0;
        }

        int maxWidth = TypeHelper.scaleByte(bytes[0], 6);
        int minWidth = TypeHelper.scaleByte(bytes[0], 6);
        for (int x=0; x < bytes.length; x++) {
            int val = TypeHelper.scaleByte(bytes[x], 6);
            if (val < minWidth) {
                minWidth = val;
            }
            if (maxWidth < val) {
                maxWidth = val;
            }
        }
        float mid = minWidth + (maxWidth - minWidth) * 0.5f;
        int index = 0;
        int ia = 1;
        for (int x=0; x < bytes.length; x++) {
            int set = 0;
            int val = TypeHelper.scaleByte(bytes[x], 6);
            if (mid <= val) {
                set = 0;
            } else {
                set = 1;
            }
            index += set * ia;
            ia <<= 1;
        }
        return index;
    }

    /**
     * Drops all patterns and both groupings; groupPatterns must run again before the groups are
     * read.
     */
    public void clear() {
        this.patterns = new GenericList<ScanPattern>();
        this.clustersByLength = null;
        this.clustersByMatrix = null;
    }

    public PatternClusterer() {

    }

    public void addAllPatterns(GenericList<ScanPattern> items) {
        for (int x = 0; x < items.size(); x++) {
            this.patterns.append(items.getItem(x));
        }
    }

    public void addPattern(ScanPattern pattern) {
        this.patterns.append(pattern);
    }

    /**
     * Each add method only appends, so groupings built earlier do not include the new pattern
     * until groupPatterns is called again.
     */
    public void addBytePatternInt(byte[] pattern, int workingOffset) {
        ScanPattern pat = new ScanPattern(pattern, workingOffset);
        this.patterns.append(pat);
    }

    public void addBytePatternChar(byte[] pattern, char workingOffset) {
        ScanPattern pat = new ScanPattern(pattern, workingOffset);
        this.patterns.append(pat);
    }

    public void addIntPatternChar(int[] pattern, char workingOffset) {
        ScanPattern pat = new ScanPattern(pattern, workingOffset);
        this.patterns.append(pat);
    }

    public void addIntPatternInt(int[] pattern, int workingOffset) {
        ScanPattern pat = new ScanPattern(pattern, workingOffset);
        this.patterns.append(pat);
    }
}
