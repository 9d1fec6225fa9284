/*
 * Turns run segments into scan candidates. For every start index it asks SegmentMerger for matches
 * of the decoder from defaults(), drops candidates whose start-to-end length is under the minimum
 * distance, and re-centres the rest on the pattern's middle segment.
 */
package com.belvovio.signature.internal.c.a.b.internal.contour;

import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;
import com.belvovio.signature.internal.barcode.scanning.ScoreModel;
import com.belvovio.signature.internal.barcode.scanning.SegmentMerger;

import java.util.ArrayList;
import java.util.List;

class SpacingFilter  implements ScoreModel
{
	private double _minDistance;

	/**
	 * Subclasses can override this to scan with another context; here every call returns the
	 * shared DEFAULT.
	 */
	protected DecodeContext defaults() 
	{
		return DecodeContext.DEFAULT;
	}

	public SpacingFilter(double minDistance) 
	{
		this._minDistance = minDistance;
	}

	public SpacingFilter(SpacingFilter source) 
	{
		this._minDistance = source._minDistance;
	}

	@Override
	public List<ScanResult> group(List<LineUtil.RunSegment> segments) 
	{
		final List<ScanResult> result = new ArrayList<ScanResult>();
		for (int i = 0; i < segments.size(); i++) {
			List<ScanResult> found = SegmentMerger.findCandidates(segments, i, defaults().decoder,
					defaults().getStepCount(), defaults().getMinRatio(), defaults().getMaxRatio(), 0.0f);

			if (null != found) {
				for (int k = 0; k < found.size(); k++) 
				{
					// Candidates shorter than the minimal distance are skipped
					double distance = GeometryUtils.distanceFloat(found.get(k).startPoint.copy(), found.get(k).endPoint.copy());
					if (distance < _minDistance)
						continue;

					// Center the candidate on the middle segment of the pattern
					int centerIndex = i + defaults().decoder.width / 2;
					found.get(k).center.setX((segments.get(centerIndex).position
							+ segments.get(centerIndex).length / 2));
					result.add(found.get(k));
				}
			}
		}
		return result;
	}

	@Override
	public double getScore() {
		return 4.0;
	}

	@Override
	public ScoreModel next() {
		// The copy keeps the same minimum distance.
		return new SpacingFilter(this);
	}
}
