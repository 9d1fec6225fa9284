package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ScanLineLocator {

    /**
     * Each stage returns an empty list when it finds nothing. The constants probe rows 3 pixels
     * around the scan line, sample about 100 rows for edges, and resample borders in about 30
     * steps.
     */
    public static List<ScanResult> locate(ByteBitmap2 image, BaseDecodeType barcodeType, DecodeContext barcodeContext) {

        // Create initial result
        List<ScanResult> results = new ArrayList<ScanResult>();

        // Test if decoding should be aborted
        barcodeContext.state.shouldAbort(true);

        // Find the most suitable horizontal scan line
        ScanLine region = findBestLine(image, 3);
        if (null == region) {
            return results;
		}

        // Test if decoding should be aborted
        barcodeContext.state.shouldAbort(true);

        // Find top and bottom rows of the barcode
        EdgeResult edge = findEdges(image, region, 100, barcodeContext.state);
		if (null == edge) {
            return results;
		}

        // Test if decoding should be aborted
        barcodeContext.state.shouldAbort(true);

        // Create profile of the entire column and extract thumbnail data matrix
        ProjectionResult projection = buildProfile(image, edge);
		if (null == projection) {
            return results;
		}

        // Test if decoding should be aborted
        barcodeContext.state.shouldAbort(true);

        // Run scanner to detect effective candidates
        List<ScanResult> candidates = transformCandidates(projection.matrix, projection.offset, projection.scale, edge.left, edge.right, barcodeType, barcodeContext);

        // Test if decoding should be aborted
        barcodeContext.state.shouldAbort(true);

        // Filter out unexpected and invalid candidates
        candidates = BarcodeSelector.selectCandidates(candidates, barcodeType, image, barcodeContext);

        // Test if decoding should be aborted
        barcodeContext.state.shouldAbort(true);

        // Validate candidates against measured edge data
        List<ScanResult> validated = refineCandidates(image, edge, candidates, barcodeType);

        // Test if decoding should be aborted
        barcodeContext.state.shouldAbort(true);

        // Adjust top and bottom sides of each candidate result
        adjustAllBoundaries(image, validated, 3, 30, barcodeContext.state);

		return validated;
    }

    /**
     * Acceptance is all or nothing: the first candidate below 0.95 confidence, spanning less than
     * 25% of the image height or less than 60% of blackMinimum rows empties the whole result.
     * Together the candidates must also span at least 70% of the image width.
     */
    protected static List<ScanResult> refineCandidates(ByteBitmap2 image, EdgeResult edge, List<ScanResult> candidates, BaseDecodeType barcodeType) {
        // Create initial result
        List<ScanResult> results = new ArrayList<ScanResult>();

		if (candidates.size() <= 0) {
            return results;
		}

        // Estimate coverage of barcode within edge area of the image
        double coverage = (double) selectByRatio(edge.region, edge.samples, 0.7).size() / (double) edge.samples.size();

		// Coverage is the share of first-pass sample rows holding at least 70% of the scan line's
		// black pixels. Example: height 200 with 40 of 80 samples gives blackMinimum 100, so a
		// candidate must span at least 60 rows.
		int blackMinimum = (int) MathUtil.ceil(image.height * coverage);
		int barTop = image.width - 1;
		int barBottom = 0;

		for (int i = 0; i < candidates.size(); i++) {
            ScanResult candidate = candidates.get(i);

			if (candidate.confidence < (double) 0.95) {
                return results;
			}

			int top = MathUtil.min(MathUtil.min(candidate.region.a.getY(), candidate.region.b.getY()), MathUtil.min(candidate.region.c.getY(), candidate.region.d.getY()));
			int bottom = MathUtil.max(MathUtil.max(candidate.region.a.getY(), candidate.region.b.getY()), MathUtil.max(candidate.region.c.getY(), candidate.region.d.getY()));

			int span = bottom - top + 1;

			double proportion = (double) span / (double) image.height;
			double proportionEdge = (double) span / (double) blackMinimum;

			if (proportion < (double) 0.25) {
                return results;
			}

			if (proportionEdge < (double) 0.6) {
                return results;
			}

			// barTop and barBottom gather x values, the horizontal extent of all candidates, which
			// is why barTop starts at width - 1.
			barTop = MathUtil.min(barTop, MathUtil.min(MathUtil.min(candidate.region.a.getX(), candidate.region.b.getX()), MathUtil.min(candidate.region.c.getX(), candidate.region.d.getX())));
			barBottom = MathUtil.max(barBottom, MathUtil.max(MathUtil.max(candidate.region.a.getX(), candidate.region.b.getX()), MathUtil.max(candidate.region.c.getX(), candidate.region.d.getX())));
		}

		double proportionBar = (double) (barBottom - barTop + 1) / (double) image.width;

		if (proportionBar < (double) 0.7) {
            return results;
		}

		results.addAll(candidates);

		return results;
    }

    protected static void adjustAllBoundaries(ByteBitmap2 image, List<ScanResult> candidates, int turnRed, int turnGreen, AbortCheck abort) {
		for (int i = 0; i < candidates.size(); i++) {
            // Test if decoding should be aborted
            abort.shouldAbort(true);

			adjustBoundaries(image, candidates.get(i), turnRed, turnGreen, abort);
		}
}

    /**
     * Rows turnRed beyond the top and bottom edges are compared with the middle row inside the
     * candidate's column range; only a side that matches is extended. That side is resampled from
     * the image edge to the candidate in steps of max(extent / turnGreen, 3). Example: top at row
     * 120 with turnGreen 30 samples rows 0, 4, ..., 120.
     */
    protected static void adjustBoundaries(ByteBitmap2 image, ScanResult candidate, int turnRed, int turnGreen, AbortCheck abort) {
		// Prepare to scan rows beyond the top and bottom sides of barcode to amend border positions

        // Use middle row between barcode top and bottom sides
		int x = (candidate.region.a.getY() + candidate.region.b.getY() + candidate.region.c.getY() + candidate.region.d.getY()) / 4;

        // Calculate horizontal range to scan between the side edges
        int topMax = (candidate.region.a.getX() + candidate.region.d.getX()) / 2;
        int bottomMin = (candidate.region.b.getX() + candidate.region.c.getX()) / 2;
        // Corners can come in either order after rotation, so the column range and the top and
        // bottom rows are put in ascending order.
        if (bottomMin < topMax) {
            int temp = bottomMin;
			bottomMin = topMax;
			topMax = temp;
		}
        int amendLeft = (candidate.region.a.getY() + candidate.region.b.getY()) / 2;
        int amendRight = (candidate.region.c.getY() + candidate.region.d.getY()) / 2;
        if (amendRight < amendLeft) {
			int temp = amendLeft;
			amendLeft = amendRight;
			amendRight = temp;
		}

        // Extract middle row and test rows above and below the barcode against it
        ScanLine row = extractRow(image, x);

		boolean above = false;
		boolean below = false;

		if (turnRed < amendLeft) {
            int top = MathUtil.max(amendLeft - turnRed, 0);
            int value = scanRangeEdge(image, row.binary, row.threshold, top, topMax, bottomMin);

			above = isAcceptable(row, value);
		}

		if (turnRed < image.height - amendRight) {
            int bottom = MathUtil.min(amendRight + turnRed, image.height - 1);
            int value = scanRangeEdge(image, row.binary, row.threshold, bottom, topMax, bottomMin);

			below = isAcceptable(row, value);
		}

		if (!above && !below) {
			return;
		}

		// Build scan lines above and below the barcode
		List<Integer> positions = new ArrayList<Integer>();
		int seek = 0;

		if (above) {
            int pick = MathUtil.max(amendLeft / turnGreen, 3);

			seek = MathUtil.max(seek, pick);

			for (int i = 0; i <= amendLeft; i += pick) {
				positions.add(i);
			}
		}

		if (below) {
            int pick = MathUtil.max((image.height - amendRight) / turnGreen, 3);

			seek = MathUtil.max(seek, pick);

			for (int i = amendRight; i < image.height; i += pick) {
				positions.add(i);
			}
		}

		// Test each scanline and find acceptable areas of likely amend position

        List<WindowStats> windows = new WindowScanTask(image, row, positions, topMax, bottomMin, abort).collectWindows();
        List<Integer> survivors = selectValid(row, windows);

		if (survivors.size() <= 0) {
			return;
		}

		// Window results arrive in the order chunks finish, so rows must be sorted before taking
		// the first and last.
		Collections.sort(survivors);

		// Extend candidate borders to the accepted rows

        int startLeft = MathUtil.min(survivors.get(0), amendLeft);
        // Borders only move outward: the new top is the smaller of the first match and the old
        // top, the new bottom the larger of the last match and the old bottom.
        int startRight = MathUtil.max(survivors.get(survivors.size() - 1), amendRight);

		// Repeat scanning around the amended borders

		positions.clear();

        // The window task copied the previous list, so clearing and refilling it does not touch
        // the finished scan.
        int nudgeUp = MathUtil.max(startLeft - 1, 0);
        int seekUp = MathUtil.max(nudgeUp - seek - 4, 0);

        for (int i = seekUp; i <= nudgeUp; i++) {
			positions.add(i);
		}

        int nudgeDown = MathUtil.min(startRight + 1, image.height - 1);
        int seekDown = MathUtil.min(nudgeDown + seek + 4, image.height - 1);

        for (int i = nudgeDown; i <= seekDown; i++) {
			positions.add(i);
		}

		windows = new WindowScanTask(image, row, positions, topMax, bottomMin, abort).collectWindows();
        survivors = selectValid(row, windows);

		// A second pass that matches nothing keeps the borders from the first pass.
		if (0 < survivors.size()) {
			Collections.sort(survivors);

			startLeft = MathUtil.min(survivors.get(0), startLeft);
			startRight = MathUtil.max(survivors.get(survivors.size() - 1), startRight);
		}

		// Apply final boundaries according to orientation

		boolean straight = (MathUtil.abs(candidate.angle) < (Math.PI / 4.0));

		// Only y values change; each corner keeps its x. Below 45 degrees a and b take the top
		// row, otherwise top and bottom corners swap roles.
		Quad d = candidate.region;

		if (straight) {
            d.a = new IntPoint(d.a.getX(), startLeft);
            d.b = new IntPoint(d.b.getX(), startLeft);
            d.c = new IntPoint(d.c.getX(), startRight);
            d.d = new IntPoint(d.d.getX(), startRight);
        } else {
            d.a = new IntPoint(d.a.getX(), startRight);
            d.b = new IntPoint(d.b.getX(), startRight);
            d.c = new IntPoint(d.c.getX(), startLeft);
            d.d = new IntPoint(d.d.getX(), startLeft);
        }
    }

    /**
     * sampleX receives the projection offset and sampleY the scale. Left corners map to offset + x
     * * scale; right corners add scale - 1 to reach the last source pixel of the module. Example:
     * offset 10, scale 2.5, x 4 gives 20 on the left and 21 on the right. Y values become the top
     * and bottom rows from findEdges, with corners swapped at 45 degrees or more.
     */
    protected static List<ScanResult> transformCandidates(ByteBitmap2 thumbnail, double sampleX, double sampleY, int top, int bottom, BaseDecodeType barcodeType, DecodeContext barcodeContext) {
		// Run barcode decoder scanners to extract and decode data matrix for thumbnail

        // Scan through projection matrix
        List<ScanResult> candidates = BarcodeDecoder.decodeSinglePass(thumbnail, barcodeType, barcodeContext);

		for (int i = 0; i < candidates.size(); i++) {
            ScanResult slot = candidates.get(i);
            boolean straight = (MathUtil.abs(slot.angle) < (Math.PI / 4.0));

            // Rescale measure to source image
            slot.moduleSize = (float) (slot.moduleSize * sampleY);

            // Transform quad for sampled thumbnail image
			Quad d = slot.region;

			if (straight) {
                d.a = new IntPoint((int) (sampleX + d.a.getX() * sampleY), top);
                d.b = new IntPoint((int) (sampleX + d.b.getX() * sampleY + sampleY - 1), top);
                d.c = new IntPoint((int) (sampleX + d.c.getX() * sampleY + sampleY - 1), bottom);
                d.d = new IntPoint((int) (sampleX + d.d.getX() * sampleY), bottom);
            } else {
                d.a = new IntPoint((int) (sampleX + d.a.getX() * sampleY + sampleY - 1), bottom);
                d.b = new IntPoint((int) (sampleX + d.b.getX() * sampleY), bottom);
                d.c = new IntPoint((int) (sampleX + d.c.getX() * sampleY), top);
                d.d = new IntPoint((int) (sampleX + d.d.getX() * sampleY + sampleY - 1), top);
            }

		}

		return candidates;
    }

    /**
     * With fewer than 5 strong rows the scan line's own binary row serves as the column profile.
     * The projected row is copied into 5 identical rows for decoding; if projection fails the
     * matrix is that unscaled row with offset 0 and scale 1.
     */
    protected static ProjectionResult buildProfile(ByteBitmap2 image, EdgeResult edge) {
		ByteBitmap2 thumbnailBits = sampleRows(image, edge.strongPositions);

		// Use column mask of sampled rows when available, otherwise the scan line itself
        ByteBitmap2 commonBits = edge.region.binary;

		if (null != thumbnailBits) {
            ByteBitmap2 thresholdBits = Thresholder.applyOtsuThreshold(thumbnailBits);

            commonBits = computeColumnMask(thresholdBits);
        }

		// Build feature matrix through black columns
		ProjectionResult projection = projectBars(commonBits, 2);

		// Replicate result row into a five-row matrix
        ByteBitmap2 bitmap = new ByteBitmap2(projection.matrix.width, 5);

		for (int i = 0; i < bitmap.height; i++) {
            copyRow(projection.matrix, bitmap, 0, i);
        }

		projection.matrix = bitmap;

		return projection;
    }

    /**
     * Rebuilds the bar row at a fixed unit. After dropping white runs at both ends, every
     * remaining run must be a whole multiple of the shortest, which must be at least ratio pixels;
     * each run then becomes (length / shortest) * ratio pixels. Example: runs 6, 12, 6, 18 with
     * ratio 2 become 2, 4, 2, 6, width 14, scale 3. Any failed test returns the source unchanged
     * with offset 0 and scale 1.
     */
    protected static ProjectionResult projectBars(ByteBitmap2 source, int ratio) {
        // Create initial projection result
        ProjectionResult projection = new ProjectionResult(source, 0, 1);

		List<LineUtil.RunSegment> segments = LineUtil.findRuns(source.data);

		if (segments.size() < 3) {
			return projection;
		}

		// Skip white runs at both ends
		int first = 0;

		if ((segments.get(first).value & 0xFF) != 0) {
			first++;
		}

		int last = segments.size() - 1;

		if ((segments.get(last).value & 0xFF) != 0) {
			last = segments.size() - 2;
		}

		int smallest = segments.get(first).length;
		int i;

		for (i = first; i <= last; i++) {
			if (segments.get(i).length < smallest) {
                smallest = segments.get(i).length;
            }
		}

		if (smallest < ratio) {
			return projection;
		}

		boolean isolate = true;

		for (i = first; i <= last; i++) {
			if (segments.get(i).length % smallest != 0) {
				isolate = false;
				break;
			}
		}

		if (!isolate) {
			return projection;
		}

		int count = 0;

		for (i = first; i <= last; i++) {
			double scale = (double) segments.get(i).length / (double) smallest;

			// Lengths are overwritten in the run list itself; the copy loop below reads these new
			// lengths.
			segments.get(i).length = (int) MathUtil.ceil(scale * ratio);

			count += segments.get(i).length;
		}

        ByteBitmap2 bitmap = new ByteBitmap2(count, 1);
        byte[] bytes = bitmap.data;

		int pos = 0;

		for (i = first; i <= last; i++) {
            int amend = segments.get(i).length;
            byte black = segments.get(i).value;

			for (int k = 0; k < amend; k++) {
				bytes[pos + k] = black;
			}

			pos += amend;

		}

		projection.matrix = bitmap;

		if (0 != first) {
			// Offset is the width of the dropped leading white run, so matrix column x maps back
			// to source column offset + x * scale.
			projection.offset = segments.get(0).length;
		}

		projection.scale = (double) smallest / (double) ratio;

		return projection;
    }

    /**
     * Per-column black counts are kept in the output bytes, so they are exact only up to 255 rows;
     * the 5-row input from sampleRows stays well inside that. A column turns black when more than
     * height / 2 rows are black there, 3 of 5 for that input.
     */
    protected static ByteBitmap2 computeColumnMask(ByteBitmap2 source) {
		// Create initial bitmap in single row
        ByteBitmap2 bitmap = new ByteBitmap2(source.width, 1);
        byte[] input = source.data;
        byte[] output = bitmap.data;

		int width = source.width;

		// Build histogram of black pixels per column

		for (int i = 0; i < source.height; i++) {
			for (int k = 0; k < width; k++) {
				if (0 == (input[i * width + k] & 0xFF)) {
					output[k]++;
				}
			}
		}

		int height = source.height / 2;

		// Mark columns that are black in more than half of the rows
		for (int k = 0; k < width; k++)
		{
			byte hits = output[k];

			output[k] = (byte) 255;

			if (height < (hits & 0xFF)) {
                output[k] = 0;
            }
		}

		return bitmap;
    }

    /**
     * Picks the middle row, its two neighbours and the rows at one and three quarters of the list.
     * With exactly 5 positions the indices are 2, 1, 3, 1, 3, so rows can repeat. Fewer than 5
     * gives null.
     */
    protected static ByteBitmap2 sampleRows(ByteBitmap2 input, List<Integer> positions) {
		// Create sampling bitmap 5 rows thick
        ByteBitmap2 bitmap = new ByteBitmap2(input.width, 5);

		if (positions.size() < 5) {
            return null;
		}

		List<Integer> scans = new ArrayList<Integer>();

		// Add middle row and its neighbours
		scans.add(positions.get(positions.size() / 2));
		scans.add(positions.get(MathUtil.max(positions.size() / 2 - 1, 0)));
		scans.add(positions.get(MathUtil.min(positions.size() / 2 + 1, positions.size() - 1)));

		// Add quarter and three-quarter rows
		scans.add(positions.get(positions.size() / 4));
		scans.add(positions.get(3 * positions.size() / 4));

        for (int i = 0; i < bitmap.height; i++) {
			copyRow(input, bitmap, scans.get(i), i);
        }

		return bitmap;
    }

    /**
     * Both bitmaps are indexed with the input width, so the output must be exactly as wide.
     */
    protected static void copyRow(ByteBitmap2 input, ByteBitmap2 output, int source, int target) {
        byte[] survive = input.data;
        byte[] bytes = output.data;

		int width = input.width;

		for (int i = 0; i < width; i++) {
            bytes[width * target + i] = survive[width * source + i];
		}
	}

/**
 * Samples rows every max(height / hits, 3) pixels, e.g. rows 0, 6, ..., 594 for height 600 and 100
 * hits, keeps rows that match the scan line, then rescans a band of about step + 4 rows just
 * beyond the first and last match to tighten top and bottom. Returns null with fewer than 2
 * first-pass matches, fewer than 5 total matches or scanned rows in range, or a span under 25% of
 * the height.
 */
protected static EdgeResult findEdges(ByteBitmap2 image, ScanLine region, int hits, AbortCheck abort) {
	// Create initial edge result
        EdgeResult result = new EdgeResult(region);

	double pick = MathUtil.max((double) image.height / (double) hits, 3.0);
        List<Integer> samples = new ArrayList<Integer>();
        double position = 0.0;

	while ((int) position < image.height) {
            samples.add((int) position);

		position += pick;
	}

        // Find condensed path of barcode using horizontal bar as search metric
        List<WindowStats> stats = new WindowScanTask(image, region, samples, abort).collectWindows();
        List<Integer> survivors = selectValid(region, stats);

        if (survivors.size() <= 1) {
            return null;
        }

	Collections.sort(survivors);

    // Scan margins above and below the accepted rows
    int nearTop = survivors.get(0);
    int nearBottom = survivors.get(survivors.size() - 1);

	List<Integer> margin = new ArrayList<Integer>();

    int nudgeUp = MathUtil.max(nearTop - 1, 0);
    int seekUp = (int) MathUtil.max(nudgeUp - pick - 4.0, 0.0);

    for (int i = seekUp; i <= nudgeUp; i++) {
            margin.add(i);
	}

    int nudgeDown = MathUtil.min(nearBottom + 1, image.height - 1);
    int seekDown = MathUtil.min(nudgeDown + (int) pick + 4, image.height - 1);

    for (int i = nudgeDown; i <= seekDown; i++) {
            margin.add(i);
	}

    List<Integer> marginSurvivors = selectValid(region, new WindowScanTask(image, region, margin, abort).collectWindows());

    List<Integer> aggregate = new ArrayList<Integer>();

    aggregate.addAll(survivors);
    aggregate.addAll(marginSurvivors);
    Collections.sort(aggregate);

    // Find condensed path of barcode data bars
    int barTop = aggregate.get(0);
    int barBottom = aggregate.get(aggregate.size() - 1);

        List<Integer> scans = new ArrayList<Integer>();

        // Sample and margin rows can coincide, so this list and aggregate may hold duplicates.
        scans.addAll(samples);
        scans.addAll(margin);
        Collections.sort(scans);

        // Include only scan lines within range of edges
        survivors = selectRange(scans, barTop, barBottom);

        if (aggregate.size() < 5 || survivors.size() < 5) {
            return null;
        }

	double proportionEdge = (double) (barBottom - barTop + 1) / (double) image.height;

	if (proportionEdge < 0.25) {
            return null;
        }

    // Calculate difference between both results
	int delta = survivors.size() - aggregate.size();
	double deltaProportion = (double) survivors.size() / aggregate.size();

	if (2 < delta && deltaProportion < 0.9) {
            return null;
    }

    // Store results into edge result.
    result.left = barTop;
    // left and right hold rows, the barcode's top and bottom; samples keep only the first uniform
    // pass, which refineCandidates uses for coverage.
    result.right = barBottom;
    result.filtered.addAll(survivors);
    result.strongPositions.addAll(aggregate);
    result.samples.addAll(stats);

        return result;
    }

/**
 * Returns the contiguous slice of a sorted list from the entry nearest left to the entry nearest
 * right; ties go to the earlier index. Empty for an empty list or when the end entry precedes the
 * start.
 */
protected static List<Integer> selectRange(List<Integer> survivors, int left, int right) {
    // Create condensed path
    List<Integer> delta = new ArrayList<Integer>();

    int startIndex = -1;
    int deltaLeft = Integer.MAX_VALUE;

    for (int i = 0; i < survivors.size(); i++) {
    int distance = MathUtil.abs(survivors.get(i) - left);

    if (distance < deltaLeft) {
            startIndex = i;
            deltaLeft = distance;
    }
    }

    int finishIndex = -1;
    int deltaRight = Integer.MAX_VALUE;

    for (int i = 0; i < survivors.size(); i++) {
    int distance = MathUtil.abs(survivors.get(i) - right);

    if (distance < deltaRight) {
            finishIndex = i;
            deltaRight = distance;
    }
    }

    if (startIndex < 0 || finishIndex < 0) {
            return delta;
    }

    int span = finishIndex - startIndex;

    if (span < 0) {
            return delta;
    }

    // Fill condensed path.
    for (int i = startIndex; i <= finishIndex; i++) {
    delta.add(survivors.get(i));
    }

        return delta;
    }

protected static List<Integer> selectByRatio(ScanLine source, List<WindowStats> hits, double ratio) {
        // Create condensed path of stats
        List<Integer> survivors = new ArrayList<Integer>();
    // Example: a scan line with 300 black pixels and ratio 0.7 needs 210 black pixels in a window.
    int need = (int) MathUtil.ceil(source.blackCount * ratio);

    for (int i = 0; i < hits.size(); i++) {
            WindowStats stats = hits.get(i);

            // Pick only stats with enough black area
            if (need <= stats.blackCount) {
                survivors.add(stats.position);
            }
        }

        return survivors;
    }

protected static List<Integer> selectValid(ScanLine source, List<WindowStats> hits) {
        // Create condensed path of stats
        List<Integer> survivors = new ArrayList<Integer>();

        for (int i = 0; i < hits.size(); i++) {
            WindowStats stats = hits.get(i);

            // Pick only stats with acceptable transitions.
            if (isAcceptable(source, stats.transitions)) {
                survivors.add(stats.position);
            }
        }

        return survivors;
    }

/**
 * A count under 2 is always accepted. Otherwise it must reach 70% of the line's own transition
 * count and stay at most 5, so for a line with 10 or more transitions, as findBestLine demands,
 * only 0 or 1 differing pixels pass.
 */
protected static boolean isAcceptable(ScanLine source, int hits) {
        if (hits < 2) {
            return true;
        }
    if ((double) hits / (double) source.transitionCount < 0.7) {
        return false;
    }

    if (5 < hits) {
        return false;
    }

        return true;
    }

/**
 * Only the rows at one quarter, one half and three quarters are tried. A row qualifies with at
 * least 30% black, at least 10 transitions, and rows margin pixels above and below that match it.
 * The highest product of black share and transition share relative to the best values wins; on
 * ties the earlier row stays.
 */
protected static ScanLine findBestLine(ByteBitmap2 image, int margin) {
        // Create initial line
        ScanLine region = null;

    // Select scan lines at quarter, half and three-quarter height
    int[] scans = new int[] { image.height / 4, image.height / 2, image.height * 3 / 4 };

        // Filter out scan lines with unacceptable area or transitions
        List<ScanLine> workset = new ArrayList<ScanLine>();

	for (int i = 0; i < scans.length; i++) {
    int scan = scans[i];
    ScanLine row = extractRow(image, scan);

    // Test if line has enough black area
	double edgeBlack = (double) row.blackCount / (double) row.width;

    if (edgeBlack < 0.3) {
            continue;
    }

    // Test if line has enough transitions.
    if (row.transitionCount < 10) {
            continue;
    }

    // Pick nearby peer scan lines.
        int top = MathUtil.max(scan - MathUtil.max(margin, 1), 0);
    int topEdge = scanForEdge(image, row.binary, row.threshold, top);

    int below = MathUtil.min(scan + MathUtil.max(margin, 1), image.height - 1);
    int belowEdge = scanForEdge(image, row.binary, row.threshold, below);

    boolean acceptable = isAcceptable(row, topEdge);

    if (!acceptable) {
            continue;
    }

        acceptable = isAcceptable(row, belowEdge);

        if (!acceptable) {
            continue;
        }

        workset.add(row);
    }

        // Search for most acceptable scanline

    if (workset.size() <= 0) {
            return region;
        }

    double blackMaximum = 0.0;
    double transitionMaximum = 0.0;

    // Calculate maximum black area and transitions
    for (int i = 0; i < workset.size(); i++) {
            ScanLine row = workset.get(i);

            blackMaximum = MathUtil.max(blackMaximum, row.blackCount);
            transitionMaximum = MathUtil.max(transitionMaximum, row.transitionCount);
        }

        region = workset.get(0);

    double bestProportion = 0.0;

    // Score each scanline according to maximum values
	for (int i = 0; i < workset.size(); i++) {
    ScanLine row = workset.get(i);

	double proportion1 = (double) row.blackCount / blackMaximum;
	double proportion2 = (double) row.transitionCount / transitionMaximum;
	double p = proportion1 * proportion2;

        // Select scanline with greatest p ratio.
        if (bestProportion < p) {
            region = row;
            bestProportion = p;
        }
    }

        return region;
    }

protected static ScanLine extractRow(ByteBitmap2 image, int row) {
    // Create one-row scan line from the row specified.
        ByteBitmap2 bits = new ByteBitmap2(image.width, 1);
        byte[] input = image.data;
        byte[] output = bits.data;

        int width = image.width;
        int pos = width * row;
    int pos2 = 0;

    for (int i = 0; i < width; i++) {
            output[pos2++] = input[pos++];
    }

        return new ScanLine(bits, row);
    }

protected static int scanForEdge(ByteBitmap2 image, ByteBitmap2 source, byte threshold, int scan) {
    // Count transitions against the scan line over its full width.
    WindowStats edge = evaluateRange(image, source, threshold, scan, 0, source.width - 1);

    return edge.transitions;
}

protected static int scanRangeEdge(ByteBitmap2 image, ByteBitmap2 source, byte threshold, int scan, int start, int finish) {
    // Count transitions against the scan line within the range.
    WindowStats edge = evaluateRange(image, source, threshold, scan, start, finish);

    return edge.transitions;
}

/**
 * Thresholds row scan with the scan line's threshold and compares it pixel by pixel with the scan
 * line's binary row over start..finish inclusive. Here transitions counts differing pixels, not
 * colour changes along the row. Only finish is clamped; start and scan must already lie inside the
 * image.
 */
protected static WindowStats evaluateRange(ByteBitmap2 image, ByteBitmap2 source, byte threshold, int scan, int start, int finish) {
    // Clamp range end to the scan line width, if necessary.
        if (source.width <= finish) {
            finish = source.width - 1;
        }

    // Keep range start no greater than range end, if necessary.
        if (finish < start) {
            start = finish;
    }

    // Initialize method working variables.
    WindowStats edge = new WindowStats(scan, start, finish);

    int transitions = 0;
	int blackCount = 0;

        byte[] rgb = image.data;
        byte[] input = source.data;
    int width = image.width;

    for (int i = start; i <= finish; i++) {
            byte left = input[i];
            byte value = ((rgb[width * scan + i] & 0xFF)  <= (threshold & 0xFF)) ? (byte) 0 : (byte) 255;

            if ((value & 0xFF) == 0) {
                blackCount++;
            }

            if ((left & 0xFF) != (value & 0xFF)) {
				transitions++;
			}
        }

	edge.transitions = transitions;
	edge.blackCount = blackCount;

    return edge;
}

protected static class WindowStats {
    // Start and end x-coordinate. The area contains row scan line.
    public int start;
	public int end;

    // Y coordinate associated with this stats
    public int position;

    // Amount of transitions between black and white
	public int transitions = 0;

    // Amount of black pixels
	public int blackCount = 0;

	    public WindowStats(int scan, int start, int finish) {
        position = scan;
        this.start = start;
        end = finish;
    }
}

protected static class ScanLine {
    public ScanLine(ByteBitmap2 bits, int row) {
        source = bits;
    index = row;

        analyze();
    }

    // Measured width
    public int width;
    public int blackCount;
    public int transitionCount;

    public byte threshold;
    public ByteBitmap2 source;
    public ByteBitmap2 binary;
    public int index;

    /**
     * Transitions count colour changes between neighbours plus one for a black pixel at each end,
     * as if the row were framed in white, so every black bar adds exactly 2. Example: white,
     * black, black, white, black gives 3 inner changes plus 1 at the right end, 4 for two bars.
     * Width must be at least 1.
     */
    protected void analyze() {
    width = source.width;

    ByteBitmap2 grays = source;

    // Use Otsu threshold
    threshold = Thresholder.otsuThreshold(grays);

        // Create monochrome version of result using best threshold
    binary = Thresholder.applyThreshold(grays, threshold);

    byte[] rgb = binary.data;

    // Starts at 1 because pixel 0 has no left neighbour; its black count is added after the loop.
    for (int i = 1; i < width; i++) {
            byte value = rgb[i];

            if ((value & 0xFF) == 0) {
                blackCount++;
            }

            if ((rgb[i - 1] & 0xFF) != (value & 0xFF)) {
                transitionCount++;
            }
        }

    if ((rgb[0] & 0xFF) == 0) {
            transitionCount++;
            blackCount++;
        }

    if ((rgb[width - 1] & 0xFF) == 0) {
            transitionCount++;
    }
}

}

protected static class EdgeResult {
    public EdgeResult(ScanLine line) {
        region = line;
    }

    public int left = 0;
    public int right = 0;

    public ScanLine region;

    // Filtered according to range acceptance
    public List<Integer> filtered = new ArrayList<Integer>();

    // Filtered according to strong filter
    public List<Integer> strongPositions = new ArrayList<Integer>();

    // All samples scanned
    public List<WindowStats> samples = new ArrayList<WindowStats>();

    public List<ScanResult> candidates = new ArrayList<ScanResult>();
}

/**
 * scale is source pixels per matrix pixel and offset the source column where matrix column 0
 * starts.
 */
protected static class ProjectionResult {
    public ProjectionResult(ByteBitmap2 bits, double off, double sc) {
        matrix = bits;
        offset = off;
        scale = sc;
    }

    public double scale;
    public double offset;
    public ByteBitmap2 matrix;
}

protected static class WindowScanTask implements IndexedAction {
    protected ScanLine region;
    protected int startIndex;
    protected int endIndex;
    protected ByteBitmap2 image;
    protected List<Integer> positions;
    protected AbortCheck progress;

    public List<WindowStats> results = new ArrayList<WindowStats>();

    /**
     * Scans the full width. Positions are copied, so the caller may reuse its list.
     */
    public WindowScanTask(ByteBitmap2 image, ScanLine range, List<Integer> scans, AbortCheck abort) {
        this.image = image;
        region = range;
    startIndex = 0;
    endIndex = image.width - 1;
        positions = new ArrayList<Integer>();

    positions.addAll(scans);
        progress = abort;
    }

    public WindowScanTask(ByteBitmap2 image, ScanLine range, List<Integer> scans, int start, int finish, AbortCheck abort) {
        this.image = image;
        region = range;
    startIndex = start;
    endIndex = finish;
        positions = new ArrayList<Integer>();

    positions.addAll(scans);
        progress = abort;
    }

    /**
     * About one chunk per 4000 pixels scanned, at least 1 and never more than the row count: width
     * 800 and 30 rows give 6.
     */
    protected int chunkSize() {
            return MathUtil.max(MathUtil.min(region.width * positions.size() / 4000,
                    positions.size()), 1);
    }

    public List<WindowStats> collectWindows() {
        results = new ArrayList<WindowStats>();

    if (positions.size() <= 0) {
            return results;
        }

    // Test if processing should be aborted
    progress.shouldAbort(true);

        // Run parallel task and wait until it finishes
        int chunks = chunkSize();

        ParallelRunner.defaultRunner.invokeWithLimit(chunks, this);

    // Test if processing should be aborted
    progress.shouldAbort(true);

        return results;
    }

    @Override
    public void run(WorkChunk chunk) {
    List<Integer> widths = new ArrayList<Integer>();
    List<WindowStats> localResults = new ArrayList<WindowStats>();

    // Each chunk takes every total-th position from its own index, so chunks split the rows
    // without sharing any.
    for (int i = chunk.index; i < positions.size(); i += chunk.total) {
    // Test if processing should be aborted
    if (progress.shouldAbort(false)) {
            return;
    }

    int x = positions.get(i);
        WindowStats stats = evaluateRange(image, region.binary, region.threshold, x, startIndex, endIndex);

        localResults.add(stats);
    }

    // Test if processing should be aborted
    if (progress.shouldAbort(false)) {
            return;
    }

    // Synchronize to merge task results
        synchronized (chunk.lock) {
            // Chunks may run concurrently, so merging into the shared list is locked; the order
            // follows completion, not row order.
            results.addAll(localResults);
        }
    }
}
}
