/*
 * Turns a candidate's corner quad into guesses of the barcode's grid. computeMarker samples two
 * adjacent sides of the thresholded bitmap with extractSegments and passes each run list to
 * measureSegments, which gives a run count and an average run length per side. buildCandidates
 * adds square guesses from those counts and the side lengths, and falls back to GridBuilder's
 * first candidate when no guess passes validation.
 */
package com.belvovio.signature.internal.contour;

import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.LineSampling;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.vendor.engine.barcode.internal.geometry3.SegmentType;
import com.belvovio.signature.internal.c.a.b.internal.imagewarp.GridBuilder;
import com.belvovio.signature.internal.c.a.b.internal.imagewarp.GridCell;
import com.belvovio.signature.internal.vendor.engine.barcode.internal.tuples.Pair;

import java.util.ArrayList;
import java.util.List;

class CandidateBuilder {
	/// <summary>
	/// Extracts barcodes <see cref="GridCell"/>-s from found <see cref="Candidate"/>-s.
	/// </summary>
	/// <param name="threshold">Thresholded bitmap.</param>
	/// <param name="succ">Found candidate.</param>
	/// <returns>List of candidate barcodes found.</returns>
	public static List<GridCell> buildCandidates(ByteBitmap2 threshold, Candidate succ)
	{
		List<GridCell> result = new ArrayList<GridCell>();

		// Try to find information marker around located corners
		GridCell marker = computeMarker(threshold, succ.getOrigin());
		// Without a measurement on both sides no guess can be formed, so the list stays empty.
		if (marker == null)
		{
			return result;
		}

		if (GridBuilder.isValidCell(marker))
		{
			result.add(marker);
		}

		// Side lengths in pixels, first to second and second to third; each is divided by a count
		// below to get a cell size.
		double horSamples = GeometryUtils.distanceInt(
			succ.getOrigin().first,
			succ.getOrigin().second);
		double verSamples = GeometryUtils.distanceInt(
			succ.getOrigin().second,
			succ.getOrigin().third);

		// Square hypothesis with marker.columns cells each way: sides of 100 and 80 pixels with 20
		// columns give 5.0 and 4.0 as the first two arguments.
		GridCell hypothesis = new GridCell(
			horSamples / marker.columns,
			verSamples / marker.columns,
			marker.columns,
			marker.columns);

		// Skipped when both counts match, since the square guess would then carry the same counts
		// as the measured marker.
		if (marker.columns != marker.rows && GridBuilder.isValidCell(hypothesis))
		{
			result.add(hypothesis);
		}

		hypothesis = new GridCell(
			horSamples / marker.rows,
			verSamples / marker.rows,
			marker.rows,
			marker.rows);

		if (marker.columns != marker.rows && GridBuilder.isValidCell(hypothesis))
		{
			result.add(hypothesis);
		}

		// Cell sizes estimated using information from marker
		// are most probable candidates
		if (result.size() == 0)
		{
			// Only the first entry of GridBuilder's list is kept, and only when no guess above
			// passed isValidCell.
			List<GridCell> testSet = GridBuilder.buildCellCandidates(succ.getOrigin(), marker, true);
			if (testSet.size() != 0)
			{
				result.add(testSet.get(0));
			}
		}

		return result;
	}

	/// <summary>
	/// Finds top-left marker of data matrix candidate.
	/// </summary>
	/// <param name="threshold">Thresholded image.</param>
	/// <param name="origin">Probably located corners.</param>
	private static GridCell computeMarker(ByteBitmap2 threshold, Quad origin)
	{
		// Extract runlengths from first line
		SegmentType top = extractSegments(
			new PointPair2(origin.first.copy(), origin.second.copy()),
			threshold,
			true);

		// Extract runlengths from second line
		SegmentType right = extractSegments(
			new PointPair2(origin.third.copy(), origin.second.copy()),
			threshold,
			true);

		// Guess sizes of marker
		Pair<Integer, Double> sizeTop = measureSegments(top, 1.8);
		// Both profiles run toward the shared corner second, one from first and one from third.
		Pair<Integer, Double> sizeLeft = measureSegments(right, 1.8);

		if (sizeTop == null || sizeLeft == null)
		{
			return null;
		}

		return new GridCell(
			sizeTop.second, sizeLeft.second,
			sizeTop.first.intValue(), sizeLeft.first.intValue());
	}

	private static SegmentType extractSegments(PointPair2 target, ByteBitmap2 threshold, boolean skipWhite)
	{
		// The thresholded bitmap is sampled along the line, and profile.data is split into runs of
		// equal value, where 0 counts as dark.
		ByteBitmap2 profile = LineRasterizer.rasterize(threshold, target.start.copy(), target.end.copy(), (byte)0xff);

		List<LineUtil.RunSegment> segments = LineUtil.extractRuns(profile.data);

		// Drop first segment if it is white
		if (segments.size() < 2)
		{
			return null;
		}

		// A leading non-zero (light) run is removed so the measured span begins on a dark run.
		if (0 != (segments.get(0).value & 0xFF))
		{
			segments.remove(0);
		}

		// Drop last segment if it is white
		List<LineUtil.RunSegment> buffer = LineUtil.collapseRuns(segments);
		if (0 == (buffer.get(buffer.size() - 1).value & 0xFF))
		{
			buffer.remove( buffer.size() - 1);
		}

		// Group segments
		buffer = LineUtil.collapseRuns(segments, 1, skipWhite);

		// A trailing light run is removed so the span does not end on it.
		if (0 != (buffer.get(buffer.size() - 1).value & 0xFF))
		{
			buffer.remove(buffer.size() - 1);
		}

		// measureSegments uses the copied line and the profile length to map run positions back to
		// image points.
		return new SegmentType(new PointPair2(target), buffer, profile.data.length);
	}

	private static Pair<Integer, Double> measureSegments(SegmentType segments, double TOLERANCE_BLACK)
	{
		if (segments == null)
		{
			return null;
		}

		if (segments.runs.size() <=  0)
		{
			return null;
		}

		int lefTermPosition = segments.runs.get(0).start;
		// Last sample index covered by the runs, inclusive.
		int rightTermPosition = segments.runs.get(segments.runs.size() - 1).start + segments.runs.get(segments.runs.size() - 1).length - 1;

		IntPoint[] bounds = LineSampling.pointsAlongLine(segments.profile.start.copy(),
			segments.profile.end.copy(),
			segments.window,
			new int[] {lefTermPosition, rightTermPosition});

		// The plus one counts pixels rather than gaps: indices 0 to 49 with endpoints 49 pixels
		// apart give 50 pixels over 50 samples, so segmentLength is 1.0.
		double lineLength = GeometryUtils.distanceInt(bounds[0], bounds[1]) + 1.0;
		double segmentLength = lineLength / (rightTermPosition - lefTermPosition + 1);

		int whiteCount = 0;
		int blackCount = 0;
		double whiteLength = 0.0;
		double blackLength = 0.0;

		for (int i = 0; i < segments.runs.size(); ++i)
		{
			LineUtil.RunSegment cur = segments.runs.get(i);
			double len = cur.length * segmentLength;
			if ((cur.value & 0xff) == 0)
			{
				++blackCount;
				blackLength += len;
			}
			else
			{
				++whiteCount;
				whiteLength += len;
			}
		}
		blackLength /= blackCount;
		whiteLength /= whiteCount;

		// Estimate average length of single module in pixels
		double length = blackLength + (whiteLength - blackLength) / 2.0;

		// Every run counts as one module, so dark 4, light 6, dark 4 gives a count of 3.
		Integer count = whiteCount + blackCount;
		return new Pair<Integer, Double>(count, length);
	}
}
