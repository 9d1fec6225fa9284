/*
 * Scores a scan line of run segments by trying every segment index as a pattern start with
 * SegmentMerger.merge, using the shared DefaultDecodeSettings thresholds and pattern. Every
 * returned cluster gets its x centre reset from one segment, and all clusters from all positions
 * are gathered into one list. The class keeps no state, so next() just returns a new instance, and
 * getScore() is the constant 4.
 */
package com.belvovio.signature.internal.c.a.b.internal.scan;

import com.belvovio.signature.internal.barcode.scanning.SegmentMerger;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;
import com.belvovio.signature.internal.barcode.scanning.ScoreModel;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.binarization.LineUtil;

import java.util.List;

class BarGroupingFilter implements ScoreModel
{

	public BarGroupingFilter()
	{
	}

	public BarGroupingFilter(BarGroupingFilter other)
	{
	}

	@Override
	public List<ScanResult> group(List<LineUtil.RunSegment> line)
	{
		GenericList<ScanResult> candidates = new GenericList<ScanResult>();

		for (int position = 0; position < line.size(); ++position)
		{
			// The final argument is 0.0f, not getLowThreshold(), although both are zero.
			List<ScanResult> clusters = SegmentMerger.merge(line,
			                                                position, getDefaultSettings().pattern, getDefaultSettings().getMinCount(),
			                                                getDefaultSettings().getHighThreshold(), getDefaultSettings().getMidThreshold(),
			                                                0.0f);

			if (null != clusters)
			{
				for (int i = 0; i < clusters.size(); ++i)
				{
					// Place each cluster horizontally at the middle of the segment in the pattern's centre row.
					int code = position + getDefaultSettings().pattern.height / 2;

					clusters.get(i).center.setX(line.get(code).start +
							line.get(code).length / 2);
				}

				candidates.addRange(clusters);
			}
		}

		return candidates;
	}

	@Override
	public double getScore()
	{
		return 4;
	}

	@Override
	public ScoreModel next()
	{
		return new BarGroupingFilter(this);
	}

	/**
	 * Subclasses can override this to supply different thresholds or a different pattern to
	 * group().
	 */
	protected DefaultDecodeSettings getDefaultSettings()
	{
		return DefaultDecodeSettings.DEFAULT;
	}

}
