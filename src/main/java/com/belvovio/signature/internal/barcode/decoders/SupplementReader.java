/*
 * Reads barcode supplements from a row of bar runs. locateRegions finds spans that match the
 * supplement pattern table. It keeps only those whose spacing passes StrokeFilter and that have at
 * least one main-table match starting right at their end. decodeWithAllParams scans rows from a
 * region, tries to build a result from five end tokens and falls back to two. It marks results of
 * low height with a checksum level. UpcSupplementReader is used only when the requested type
 * includes SUPPLEMENT.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;

import java.util.ArrayList;
import java.util.List;

class SupplementReader extends AbstractBarcodeRecognizer
{
	@Override
	protected ReaderSettings getSettings()
	{
		return DatabarSupplementConfig.INSTANCE;
	}

	@Override
	public List<ScanRegion> locateRegions(List<LineUtil.RunSegment> bars)
	{
		List<ScanRegion> regions = RowDecoder.findAllByPattern(bars, getSettings().supplementTable.patterns, getSettings()
				.getSupplementDigits(), getSettings().getMinWidthRatio(), getSettings().getMaxWidthRatio(), 0.0F);
		return filterRegions(regions, bars);
	}

	protected List<ScanRegion> filterRegions(List<ScanRegion> regions, List<LineUtil.RunSegment> bars)
	{
		// An empty region list is returned as is, without spacing or table checks.
		if (regions.size() <= 0)
		{
			return regions;
		}

		List<ScanRegion> filtered = new ArrayList<ScanRegion>();
		for (int i = 0; i < regions.size(); i++)
		{
			ScanRegion rgn = regions.get(i);
			if (StrokeFilter.isSpacingValid(rgn, bars, false, getSettings().getDigitCount(),
					getSettings().getQuietZoneRatio()))
			{
				// The main-table search starts at rgn.start + rgn.size, just past the region, so a
				// region at start 10 with size 6 needs a match starting at 16.
				if (RowDecoder.findTableMatches(bars, rgn.start + rgn.size, getSettings().mainTable.patterns,
						getSettings().getMinSupplementDigits(), getSettings().getMinWidthRatio(), getSettings()
								.getMaxWidthRatio(), 0.0F).size() > 0)
				{
					filtered.add(rgn);
				}
			}
		}

		return filtered;
	}

	@Override
	protected ScanResult decodeWithAllParams(BarSegment region, ByteBitmap2 image, BaseDecodeType decodeType,
			DetectionOptions options, DatabarExpandedSettings noFlags, List<Decoder> decoders, int endRowIndex)
	{
		BarSegment vertical = region;
		// Whether a checksum is configured sets the direction flag passed to scanRow,
		// filterCandidates and takeEnds.
		boolean reverse = getSettings().hasChecksum();
		// mainTable and neighborCount are set before scanRow, which receives this reader as an
		// argument.
		mainTable = getSettings().mainTable;
		neighborCount = getSettings().getMinSupplementDigits();

		options.state.setActive(true);
		List<BarSegment> active = scanRow(vertical, image, this, endRowIndex, reverse, getSettings().getGuardLength(),
				getSettings().getLeftDigitCount(), true, 6, 0f, -1.0, options.state);
		if (active.size() <= 0)
		{
			return null;
		}

		active = filterCandidates(active, region, reverse);

		ScanResult scanResult = null;
		options.state.setActive(true);
		// The five-token attempt runs first, and only a full set of five is passed to buildResult.
		List<BarSegment> tokens = takeEnds(active, 5, reverse);
		if (tokens.size() == 5)
		{
			scanResult = buildResult(tokens, decoders, decodeType, options);
		}

		// The two-token fallback runs when five tokens are unavailable or give no result.
		if (null == scanResult)
		{
			options.state.setActive(true);
			tokens = takeEnds(active, 2, reverse);
			if (tokens.size() == 2)
			{
				float cAverage = BarcodeGeometry.averageCValue(tokens);
				// Needs fewer than four active segments and either a strict white match on the
				// last token or an average C value above 0.9. Three segments averaging 0.95 build
				// a result, while four never do.
				if ((StrokeFilter.matchesWhiteStrictly(tokens.get(tokens.size() - 1), image, getSettings()
						.hasChecksum(), getSettings().getSegmentCount(), 0) || 0.9 < cAverage)
						&& active.size() < 4)
				{
					scanResult = buildResult(tokens, decoders, decodeType, options);
				}
			}
		}

		// A result whose height is below 0.82 gets checksumLevel 1, and others keep what
		// buildResult set.
		if (null != scanResult && scanResult.height < 0.82)
		{
			scanResult.checksumLevel = 1;
		}

		// active is set once more before the final return, whichever attempt produced the result.
		options.state.setActive(true);
		return scanResult;
	}

	@Override
	public boolean supports(BaseDecodeType decodeType)
	{
		return decodeType.containsAny(DecodeType.SUPPLEMENT);
	}

	@Override
	protected List<Decoder> createDecoders(BaseDecodeType decodeType)
	{
		// Without SUPPLEMENT the decoder list is empty.
		List<Decoder> decoders = new ArrayList<Decoder>();
		if (decodeType.containsAny(DecodeType.SUPPLEMENT))
		{
			decoders.add(new UpcSupplementReader());
		}

		return decoders;
	}

	@Override
	public AbstractDecoder copy()
	{
		return new SupplementReader(this);
	}

	public SupplementReader(DetectionOptions options, DatabarExpandedSettings settings)
	{
		super(options, settings);
	}

	public SupplementReader(SupplementReader objToClone)
	{
		super(objToClone);
	}
}
