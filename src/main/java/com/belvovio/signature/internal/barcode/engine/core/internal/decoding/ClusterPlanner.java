/*
 * Decodes a grid of patterns from a bitmap of scan lines in two stages. First every line is
 * searched only at its edge bands to learn which layout row it belongs to, and lines lying far
 * from their row's median line are dropped. Then each assigned line is searched at its interior
 * bands with that row expected, and every candidate found is stored in the result at its column
 * and row. Searcher spreads the line searches over parallel workers, each with its own copy of a
 * ScanProfile, which decides how a line becomes pixels and whether shifted run lists are also
 * tried. Bands split the line's pixel length evenly into gridSize columns, and a run starting near
 * a band's position is tested as a pattern.
 */
package com.belvovio.signature.internal.barcode.engine.core.internal.decoding;

import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.barcode.engine.core.internal.collections.CountMap;
import com.belvovio.signature.internal.barcode.engine.core.internal.common.Pair;
import com.belvovio.signature.internal.core.shared.engine.internal.tracing.Stroke2;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ClusterPlanner extends PatternDecoder {
    /**
     * LOW_RATIO and HIGH_RATIO are passed unchanged to buildCandidate for every run tested, while
     * TOLERANCE_SCALE widens each band before its 2.5 pixel cap.
     */
    protected static final float LOW_RATIO = 0.7F;
    protected static final float HIGH_RATIO = 0.81F;
    protected static final double TOLERANCE_SCALE = 2.0D;

    /**
     * Returns null when the layout has no columns or rows. The scale is pixels per band, for
     * example width 600 with 4 columns two-sided gives 600 / 6 = 100.
     */
    public static EncodingMode decodeScaled(Stroke2 stroke, CffStringIndex layout, boolean twoSided, AbortCheck abortCheck) {
        if (layout.cols > 0 && layout.rows > 0) {
            abortCheck.shouldAbort(true);
            ByteBitmap2 bitmap = stroke.shape;
            double scale = scaleFactor(bitmap.width, layout.cols, twoSided);
            return decodeWith(bitmap, layout, twoSided, new ClusterPlanner.ScaledProfile(scale), abortCheck);
        } else {
            return null;
        }
    }

    /**
     * Same path as decodeScaled; only the profile differs, reading raw line bytes instead of
     * scaled ones.
     */
    public static EncodingMode decodePlain(Stroke2 stroke, CffStringIndex layout, boolean twoSided, AbortCheck abortCheck) {
        if (layout.cols > 0 && layout.rows > 0) {
            abortCheck.shouldAbort(true);
            ByteBitmap2 bitmap = stroke.shape;
            double scale = scaleFactor(bitmap.width, layout.cols, twoSided);
            return decodeWith(bitmap, layout, twoSided, new ClusterPlanner.PlainProfile(scale), abortCheck);
        } else {
            return null;
        }
    }

    protected static double scaleFactor(double width, int cols, boolean twoSided) {
        return width / (double)gridSize(cols, twoSided);
    }

    /**
     * The order is required: buildResult reads the per-line rows that assignRows produces. The
     * layout check is repeated so this can be called without the public entry points.
     */
    protected static EncodingMode decodeWith(ByteBitmap2 bitmap, CffStringIndex layout, boolean twoSided, ClusterPlanner.ScanProfile profile, AbortCheck abortCheck) {
        if (layout.cols > 0 && layout.rows > 0) {
            abortCheck.shouldAbort(true);
            int[] lineRows = assignRows(bitmap, layout, twoSided, profile, abortCheck);
            abortCheck.shouldAbort(true);
            return buildResult(bitmap, layout.rows, layout.cols, twoSided, lineRows, profile, abortCheck);
        } else {
            return null;
        }
    }

    /**
     * Only lines whose assigned row lies in 0..rows-1 become tasks, so lines left at -1 by
     * assignRows are never searched here. Each task looks at interior bands only and passes the
     * row's group offset as the expected value.
     */
    protected static EncodingMode buildResult(ByteBitmap2 bitmap, int rows, int cols, boolean twoSided, int[] lineRows, ClusterPlanner.ScanProfile profile, AbortCheck abortCheck) {
        EncodingMode result = new EncodingMode(cols, rows);
        int columns = gridSize(cols, twoSided);
        int[] middle = middleIndices(columns, twoSided);
        List tasks = new ArrayList<>();

        for(int line = 0; line < bitmap.height; ++line) {
            int row = lineRows[line];
            if (0 <= row && rows > row) {
                tasks.add(new ClusterPlanner.RowTask(line, getGroupOffset(row), middle));
            }
        }

        abortCheck.shouldAbort(true);
        List found = (new ClusterPlanner.Searcher(bitmap, tasks, columns, profile, abortCheck)).search();
        abortCheck.shouldAbort(true);

        for(int i = 0; i < found.size(); ++i) {
            // RowMatches.row is a bitmap line index, so it is mapped back through lineRows to get
            // the layout row.
            int row = lineRows[((ClusterPlanner.RowMatches)found.get(i)).row];
            List matches = ((ClusterPlanner.RowMatches)found.get(i)).matches;

            for(int j = 0; j < matches.size(); ++j) {
                Pair match = (Pair)matches.get(j);
                // Band indices start at 1 because middleIndices skips band 0, so band 1 becomes
                // column 0.
                int column = (Integer)match.first - 1;
                Candidate candidate = (Candidate)match.second;
                // Several lines can share one row, so the same cell may be put more than once.
                result.put(column, row, candidate);
            }
        }

        return result;
    }

    /**
     * The allowed distance from the median line equals the average line count per row, for example
     * 300 lines over 10 rows gives 30.
     */
    protected static int[] assignRows(ByteBitmap2 bitmap, CffStringIndex layout, boolean twoSided, ClusterPlanner.ScanProfile profile, AbortCheck abortCheck) {
        abortCheck.shouldAbort(true);
        int[] lineRows = bestColumns(bitmap, layout, twoSided, profile, abortCheck);
        abortCheck.shouldAbort(true);
        float lineHeight = (float)bitmap.height / (float)layout.rows;
        return groupByValue(lineRows, layout.rows, lineHeight);
    }

    /**
     * Every line is searched at its edge bands with no expected row (-1). Lines where no edge
     * candidate maps to a valid row stay at -1.
     */
    protected static int[] bestColumns(ByteBitmap2 bitmap, CffStringIndex layout, boolean twoSided, ClusterPlanner.ScanProfile profile, AbortCheck abortCheck) {
        int[] lineRows = new int[bitmap.height];
        int columns = gridSize(layout.cols, twoSided);
        int[] edges = edgeIndices(columns, twoSided);
        List tasks = new ArrayList<>();

        int i;
        for(i = 0; i < bitmap.height; ++i) {
            lineRows[i] = -1;
            tasks.add(new ClusterPlanner.RowTask(i, -1, edges));
        }

        abortCheck.shouldAbort(true);
        List found = (new ClusterPlanner.Searcher(bitmap, tasks, columns, profile, abortCheck)).search();
        abortCheck.shouldAbort(true);

        for(i = 0; i < found.size(); ++i) {
            List matches = ((ClusterPlanner.RowMatches)found.get(i)).matches;
            int line = ((ClusterPlanner.RowMatches)found.get(i)).row;
            Pair best = null;

            for(int j = 0; j < matches.size(); ++j) {
                Pair match = (Pair)matches.get(j);
                // Band 0 is the left edge; any other index here is the last band, which is only
                // searched when two-sided.
                boolean leftEdge = false == (0 != (Integer)match.first);
                int row = indexFor((Candidate)match.second, layout, leftEdge);
                if (0 <= row) {
                    // The first valid match seeds best, and later ones replace it only with a
                    // strictly higher score, so ties keep the earlier match.
                    if (null == best) {
                        best = new Pair(row, (double)((PatternCandidate)match.second).score);
                    }

                    if ((Double)best.second < (double)((PatternCandidate)match.second).score) {
                        best = new Pair(row, (double)((PatternCandidate)match.second).score);
                    }
                }
            }

            if (null != best) {
                lineRows[line] = (Integer)best.first;
            }
        }

        return lineRows;
    }

    // Maps an edge candidate to its row, or -1 when it does not fit the layout.
    protected static int indexFor(Candidate candidate, CffStringIndex layout, boolean leftEdge) {
        if (candidate.position < 0) {
            return -1;
        } else {
            // rowGroup and rowRemainder split rows - 1 by three, for example 10 rows gives 3 and
            // 0. Together with sub and the last column they are the values an edge candidate must
            // carry in position mod 30.
            int rowGroup = (layout.rows - 1) / 3;
            int rowRemainder = (layout.rows - 1) % 3;
            int sub = layout.sub;
            int lastColumn = layout.cols - 1;
            int quotient;
            int remainder;
            // On the left edge kind 0 must carry rowGroup, kind 3 must carry sub * 3 +
            // rowRemainder, and kind 6 the last column; the right edge rotates the same checks
            // among the kinds. Any other kind passes without a check.
            if (leftEdge) {
                switch(candidate.kind) {
                case 0:
                    if (candidate.position % 30 != rowGroup) {
                        return -1;
                    }
                    break;
                case 3:
                    quotient = candidate.position % 30 / 3;
                    remainder = candidate.position % 30 % 3;
                    if (quotient != sub || remainder != rowRemainder) {
                        return -1;
                    }
                    break;
                case 6:
                    if (candidate.position % 30 != lastColumn) {
                        return -1;
                    }
                }
            } else {
                switch(candidate.kind) {
                case 0:
                    if (candidate.position % 30 != lastColumn) {
                        return -1;
                    }
                    break;
                case 3:
                    if (candidate.position % 30 != rowGroup) {
                        return -1;
                    }
                    break;
                case 6:
                    quotient = candidate.position % 30 / 3;
                    remainder = candidate.position % 30 % 3;
                    if (quotient != sub || remainder != rowRemainder) {
                        return -1;
                    }
                    break;
                }
            }

            // The row is three per position block of 30 plus kind / 3, for example position 32
            // with kind 3 gives 1 * 3 + 1 = 4. A layout with 4 or fewer rows then rejects it.
            int row = candidate.position / 30 * 3 + candidate.kind / 3;
            if (layout.rows <= row) {
                row = -1;
            }

            return row;
        }
    }

    // Keeps, per row, only the lines lying close to that row's median line.
    protected static int[] groupByValue(int[] values, int groupCount, float maxDistance) {
        List[] groups = new ArrayList[groupCount];

        int i;
        for(i = 0; i < groups.length; ++i) {
            groups[i] = new ArrayList();
        }

        int value;
        for(i = 0; i < values.length; ++i) {
            value = values[i];
            // Values outside 0..groupCount-1, including the -1 of unassigned lines, join no group.
            if (0 <= value && value <= groupCount - 1) {
                groups[value].add(i);
            }
        }

        for(i = 0; i < groups.length; ++i) {
            groups[i] = keepNearMedian(groups[i], maxDistance);
        }

        // Lines dropped by keepNearMedian end up at -1, so buildResult skips them.
        int[] result = new int[values.length];

        for(i = 0; i < result.length; ++i) {
            result[i] = -1;
        }

        for(i = 0; i < groups.length; ++i) {
            List group = groups[i];

            for(int j = 0; j < group.size(); ++j) {
                result[(Integer)group.get(j)] = i;
            }
        }

        return result;
    }

    /**
     * Sorts the given list in place and takes the element at size / 2 as the median, the upper
     * middle for even sizes. For example [10, 11, 12, 40] with distance 5 has median 12 and keeps
     * 10, 11, 12. An empty list is returned as is.
     */
    protected static List<Integer> keepNearMedian(List<Integer> values, float maxDistance) {
        if (0 >= values.size()) {
            return values;
        } else {
            Collections.sort(values);
            int median = (Integer)values.get(values.size() / 2);
            List kept = new ArrayList();

            for(int i = 0; i < values.size(); ++i) {
                if (MathUtil.abs((Integer)values.get(i) - median) <= maxDistance) {
                    kept.add(values.get(i));
                }
            }

            return kept;
        }
    }

    /**
     * Leaves out band 0 and, when two-sided, the last band. For example count 6 two-sided gives
     * [1, 2, 3, 4], and count 5 one-sided gives the same.
     */
    protected static int[] middleIndices(int count, boolean twoSided) {
        if (twoSided) {
            --count;
        }

        int[] indices = new int[count - 1];

        for(int i = 1; i < count; ++i) {
            indices[i - 1] = i;
        }

        return indices;
    }

    /**
     * These are the bands that bestColumns searches to place each line in a row.
     */
    protected static int[] edgeIndices(int count, boolean twoSided) {
        return !twoSided ? new int[]{0} : new int[]{0, count - 1};
    }

    /**
     * One band more than cols, plus one more when two-sided, for example 4 columns gives 5, or 6
     * two-sided.
     */
    protected static int gridSize(int cols, boolean twoSided) {
        ++cols;
        if (twoSided) {
            ++cols;
        }

        return cols;
    }

    /**
     * Returns one pair per band index, holding the best candidate across all passes and all run
     * lists of the line.
     */
    protected static List<Pair<Integer, PatternCandidate>> collectPatterns(ByteBitmap2 line, int expectedRow, int columns, int[] columnIndices, ClusterPlanner.ScanProfile profile) {
        CountMap best = new CountMap();

        for(int pass = 0; pass < profile.count(); ++pass) {
            byte[] pixels = profile.extract(pass, line);
            int[] shifts = profile.offsets();
        List bands = new ArrayList(columnIndices.length);

            int i;
            for(i = 0; i < columnIndices.length; ++i) {
                // Bands are rebuilt for each pass because the pixel length can differ between
                // passes.
                bands.add(new ClusterPlanner.Band(columnIndices[i], columns, pixels.length, TOLERANCE_SCALE));
            }

            CountMap bandIndex = indexBands(bands);
            List runLists = new ArrayList();
            List runs = LineUtil.toRuns(pixels);
            runLists.add(runs);
            // Shifted copies of the runs give extra chances to hit a band; PlainProfile adds one
            // shifted by 1, and ScaledProfile adds none.
            if (null != shifts) {
                for(int j = 0; j < shifts.length; ++j) {
                    runLists.add(LineUtil.shiftRuns(runs, shifts[j], true));
                }
            }

        for(i = 0; i < runLists.size(); ++i) {
                List candidates = collectRunCandidates((List)runLists.get(i), bandIndex, expectedRow);

                for(int j = 0; j < candidates.size(); ++j) {
                    Pair candidate = (Pair)candidates.get(j);
                    Pair[] existing = new Pair[]{null};
                    // Candidates merge by band index; the first pair stored for a band stays in
                    // the map and only its candidate is replaced by pickBetter.
                    if (best.tryGet(candidate.first, existing)) {
                        Pair stored = existing[0];
                        stored.second = PatternCandidate.pickBetter((PatternCandidate)stored.second, (PatternCandidate)candidate.second);
                    } else {
                        best.put(candidate.first, candidate);
                    }
                }
            }
        }

        return new ArrayList(best.values());
    }

    /**
     * Each band claims the integer positions from position - width - 1 to position + width + 1,
     * truncated by the casts. Where ranges overlap, the band listed first keeps the position. For
     * example step 28.33 and width 2.5 give band 1 positions 24 to 31.
     */
    protected static CountMap<Integer, ClusterPlanner.Band> indexBands(List<ClusterPlanner.Band> bands) {
        CountMap index = new CountMap();

        for(int i = 0; i < bands.size(); ++i) {
            ClusterPlanner.Band band = (ClusterPlanner.Band)bands.get(i);
            int from = (int)(band.position - band.width - 1.0D);
            int to = (int)(band.position + band.width + 1.0D);

            for(int x = from; x <= to; ++x) {
                if (!index.containsKey(x)) {
                    index.put(x, band);
                }
            }
        }

        return index;
    }

    protected static List<Pair<Integer, PatternCandidate>> collectRunCandidates(List<LineUtil.RunSegment> runs, CountMap<Integer, ClusterPlanner.Band> bandIndex, int expectedRow) {
        CountMap found = new CountMap();

        for(int i = 0; i < runs.size(); ++i) {
            // Only runs with value 0 are tested, at their start position. The index lookup is one
            // pixel wider than the band, so matches still checks the exact width.
            if (0 == ((LineUtil.RunSegment)runs.get(i)).value) {
                int position = ((LineUtil.RunSegment)runs.get(i)).position;
                ClusterPlanner.Band[] bandOut = new ClusterPlanner.Band[]{null};
                boolean missing = !bandIndex.tryGet(position, bandOut);
                ClusterPlanner.Band band = bandOut[0];
                if (!missing && band.matches((double)position)) {
                    // Width limits take the tighter of three modules and four pixels, for example
                    // step 28.33 gives module 1.67, then a minimum of 24 and a maximum of 32.
                    double module = band.step / 17.0D;
                    double lower = band.step - 3.0D * module;
                    double upper = band.step + 3.0D * module;
                    int minWidth = (int) MathUtil.max(lower, band.step - 4.0D);
                    int maxWidth = (int)MathUtil.min(upper, band.step + 4.0D);
                    // A null result means the run did not form a pattern and is dropped.
                    PatternCandidate candidate = buildCandidate(null, runs, i, true, expectedRow, LOW_RATIO, HIGH_RATIO, minWidth, maxWidth, -1);
                    if (null != candidate) {
                        Pair[] existing = new Pair[]{null};
                        boolean present = found.tryGet(band.index, existing);
                        Pair stored = existing[0];
                        if (present) {
                            stored.second = PatternCandidate.pickBetter((PatternCandidate)stored.second, candidate);
                        } else {
                            stored = new Pair(band.index, candidate);
                            found.put(band.index, stored);
                        }
                    }
                }
            }
        }

        return new ArrayList(found.values());
    }

    /**
     * One pass over the line's raw bytes, with the runs also tried shifted by one pixel.
     */
    protected static class PlainProfile extends ClusterPlanner.ScanProfile {
        public PlainProfile(double ratio) {
            super(ratio);
        }

        public PlainProfile(ClusterPlanner.PlainProfile other) {
            super(other);
        }

        @Override
        public int count() {
            return 1;
        }

        @Override
        public byte[] extract(int pass, ByteBitmap2 line) {
            return PatternDecoder.toBytes(line);
        }

        @Override
        public int[] offsets() {
            return new int[]{1};
        }

        @Override
        public ClusterPlanner.ScanProfile copy() {
            return new ClusterPlanner.PlainProfile(this);
        }
    }

    protected static class ScaledProfile extends ClusterPlanner.ScanProfile {
        protected double tolerance;

        /**
         * The ratio is pixels per band, so ratio / 17 is pixels per module, and the tolerance is
         * six divided by that, for example ratio 34 gives 3.
         */
        public ScaledProfile(double ratio) {
            super(ratio);
            // Six units of a seventeenth of the ratio
            this.tolerance = 6.0D / (ratio / 17.0D);
        }

        public ScaledProfile(ClusterPlanner.ScaledProfile other) {
            super(other);
            this.tolerance = other.tolerance;
        }

        @Override
        public int count() {
            return 1;
        }

        @Override
        public byte[] extract(int pass, ByteBitmap2 line) {
            return PatternDecoder.scaleAndCheck(line, this.tolerance, true);
        }

        @Override
        public int[] offsets() {
            return null;
        }

        @Override
        public ClusterPlanner.ScanProfile copy() {
            return new ClusterPlanner.ScaledProfile(this);
        }
    }

    /**
     * count gives the number of passes, extract gives the pixels for one pass, offsets gives run
     * shifts or null, and copy gives a separate instance so each worker can use its own.
     */
    protected abstract static class ScanProfile {
        protected double ratio;

        public ScanProfile(double ratio) {
            this.ratio = ratio;
        }

        public ScanProfile(ClusterPlanner.ScanProfile other) {
            this.ratio = other.ratio;
        }

        public abstract int count();

        public abstract byte[] extract(int pass, ByteBitmap2 line);

        public abstract int[] offsets();

        public abstract ClusterPlanner.ScanProfile copy();
    }

    /**
     * Step is pixels per band, position is the band's start, and width is the match tolerance. For
     * example length 170 with 6 columns gives step 28.33, band 2 at 56.67, and width min(3.33,
     * 2.5) = 2.5.
     */
    protected static class Band {
        public double step;
        public double position;
        public double width;
        public int index;

        public Band(int index, int columns, int length, double scale) {
            this.index = index;
            this.step = (double)length / (double)columns;
            this.position = (double)this.index * this.step;
            this.width = MathUtil.min(this.step / 17.0D * scale, 2.5D);
        }

        public boolean matches(double value) {
            return MathUtil.abs(this.position - value) <= this.width;
        }
    }

    protected static class Searcher implements IndexedAction {
        protected ByteBitmap2 bitmap;
        protected List<ClusterPlanner.RowTask> rows;
        protected int columns;
        protected ClusterPlanner.ScanProfile profile;
        protected AbortCheck abort;
        protected List<ClusterPlanner.RowMatches> matches = new ArrayList<>();

        /**
         * Rebuilds the result list on each call and returns an empty one when there are no tasks.
         */
        public List<ClusterPlanner.RowMatches> search() {
            this.matches = new ArrayList<>();
            if (0 >= this.rows.size()) {
                return this.matches;
            } else {
                this.abort.shouldAbort(true);
                // The limit is a tenth of the task count but at least 1, for example 35 tasks
                // gives 3.
                int limit = MathUtil.max(this.rows.size() / 10, 1);
                ParallelRunner.defaultRunner.invokeWithLimit(limit, this);
                this.abort.shouldAbort(true);
                // Workers append their results in whatever order they finish, so sorting restores
                // ascending line order.
                Collections.sort(this.matches);
                return this.matches;
            }
        }

        public Searcher(ByteBitmap2 bitmap, List<ClusterPlanner.RowTask> rows, int columns, ClusterPlanner.ScanProfile profile, AbortCheck abort) {
            this.bitmap = bitmap;
            this.rows = rows;
            this.columns = columns;
            // The searcher keeps its own copy so the caller's profile is not shared with workers.
            this.profile = profile.copy();
            this.abort = abort;
        }

        @Override
        public void run(WorkChunk chunk) {
            Object patterns = null;
            ClusterPlanner.ScanProfile localProfile;
            // Each chunk works with its own profile copy, taken under the chunk lock.
            synchronized(chunk.lock) {
                localProfile = this.profile.copy();
            }

            List found = new ArrayList();

            // Tasks are split by stride, so chunk k handles tasks k, k + total, k + 2 * total and
            // so on.
            for(int i = chunk.index; i < this.rows.size(); i += chunk.total) {
                // On abort the chunk returns without adding anything it had already found.
                if (this.abort.shouldAbort(false)) {
                    return;
                }

                ClusterPlanner.RowTask task = (ClusterPlanner.RowTask)this.rows.get(i);
                ByteBitmap2 line = PatternDecoder.extractRow(this.bitmap, task.row);
                patterns = ClusterPlanner.collectPatterns(line, task.expected, this.columns, task.offsets, localProfile);
                if (null != patterns && ((List)patterns).size() > 0) {
                    found.add(new ClusterPlanner.RowMatches(task.row, (List)patterns));
                }
            }

            // The shared match list is only changed under the lock, and once per chunk.
            synchronized(chunk.lock) {
                this.matches.addAll(found);
            }
        }
    }

    /**
     * Ordered only by bitmap line index; the matches play no part in the order.
     */
    protected static class RowMatches implements Comparable {
        public int row;
        public List<Pair<Integer, PatternCandidate>> matches;

        public RowMatches(int row, List<Pair<Integer, PatternCandidate>> matches) {
            this.row = row;
            this.matches = matches;
        }

        public int compareRow(ClusterPlanner.RowMatches other) {
            return Int32.compare(this.row, other.row);
        }

        @Override
        public int compareTo(Object other) {
            return this.compareRow((ClusterPlanner.RowMatches)other);
        }
    }

    protected static class RowTask {
        public int row;
        public int expected;
        public int[] offsets;

        public RowTask(int row, int expected, int[] offsets) {
            this.row = row;
            this.expected = expected;
            // The offsets are copied, so tasks built from one shared array, such as the middle
            // indices, do not share it.
            this.offsets = Arrays.copyOf(offsets, offsets.length);
        }
    }
}
