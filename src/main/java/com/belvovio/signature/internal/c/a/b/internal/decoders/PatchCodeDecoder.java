package com.belvovio.signature.internal.c.a.b.internal.decoders;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.RunSegment;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException2;

import java.util.ArrayList;
import java.util.List;

class PatchCodeDecoder extends RowDecoder2
{
	/**
	 * The container for points which selects first point from candidates
	 */
	protected static class PatchPointSelector implements ResultMerger.ResultFilter
	{
		protected ByteBitmap2 bitmap;
		
		/**
		 * Constructor
		 * @param bitmap Binarized result
		 */
		public PatchPointSelector(ByteBitmap2 bitmap)
		{
			this.bitmap = bitmap;
		}
		
		/**
		 * Select candidates
		 * @param candidates Candidates to select from
		 * @return Selected candidates
		 */
		@Override
		public List<DecodedSymbol> apply(List<DecodedSymbol> candidates)
		{
			List<DecodedSymbol> result = new ArrayList<DecodedSymbol>();
			// if candidates is empty we returns empty collection
			if (candidates.size() <= 0)
			{
				return result;
			}
			// if candidates contains a single result we will return it
			if (candidates.size() == 1)
			{
				result.addAll(candidates);
				return result;
			}
			
			// The orientation is computed once from the whole candidate set, so every candidate is
			// ranked along the same direction.
			int orientation = computeOrientation(candidates, bitmap);
			DecodedSymbol bestSymbol = candidates.get(0);
			// Starting bound. Since the comparison below is strict, candidate 0 stays selected
			// only if no projection falls below this value.
			double bestProjection = 6.746518849119416E09;
			// select a point with first position in sequence
			for (int i = 0; i < candidates.size(); i++)
			{
				DecodedSymbol candidate = candidates.get(i);
				IntPoint a = candidate.bounds.first;
				IntPoint b = candidate.bounds.second;
				IntPoint direction = IntPoint.empty;
				// computeOrientation only returns 0 to 3, so direction is always replaced here and
				// never stays IntPoint.empty.
				switch (orientation)
				{
					case 0: // top to bottom
						// The 100-pixel offset only fixes a direction from corner a, for example
						// (x, y) to (x, y+100) for top to bottom. Its length does not change which
						// candidate wins.
						direction = new IntPoint(a.getX(), a.getY() + 100);
						break;
					case 1: // left to right
						direction = new IntPoint(a.getX() + 100, a.getY());
						break;
					case 2: // right to left
						direction = new IntPoint(a.getX() - 100, a.getY());
						break;
					case 3: // bottom to top
						direction = new IntPoint(a.getX(), a.getY() - 100);
						break;
				}
				double projection = GeometryUtils.absProjectionInt(a, b, direction);
				// Strict comparison, so on equal projections the earlier candidate in the list
				// wins.
				if (projection < bestProjection)
				{
					bestSymbol = candidate;
					bestProjection = projection;
				}
			}
			// return result
			result.add(bestSymbol);
			return result;
		}
	}
		
	
	/**
	 * Constructor for copying
	 * @param decoder Decoder to copy
	 */
	public PatchCodeDecoder(PatchCodeDecoder decoder)
	{
		super(decoder);;
	}
	
	/**
	 * Constructor
	 * @param context Decode context
	 * @param options Decode options
	 */
	public PatchCodeDecoder(DecodeContext context, DecodeOptions options)
	{
		super(context, options);
	}
	
	/**
	 * 
	 * @return Parameters for this type of code
	 */
	protected PatchCodeParams getParams()
	{
		return PatchCodeParams.INSTANCE;
	}
	
	/**
	 * Find the patterns in the row
	 * @param row Row segments
	 * @return Decoding result
	 */
	@Override
	public List<DecodeResult> findPatterns(List<RunSegment> row)
	{
		// same scan mask used for all directions
		return matchPatterns(row, PatchCodeParams.INSTANCE);
	}
	
	/**
	 * Find the patterns on the row which is reverse
	 * @param row Row segments
	 * @return Decoding result
	 */
	@Override
	public List<DecodeResult> findPatternsReversed(List<RunSegment> row)
	{
		// same scan mask used for all directions
		return matchPatterns(row, PatchCodeParams.INSTANCE);
	}
	
	/**
	 * Decode row
	 * @param result Decoding result
	 * @param binarized Binarized result
	 * @param suppressedSymbols  Symbols should be suppressed (decoding in this symbols has to be suppressed)
	 * @param context Decoding context
	 * @param options Decoded options
	 * @return List of decoded symbols
	 */
	@Override
	public List<DecodedSymbol> decodeRows(List<DecodeResult> result, ByteBitmap2 binarized, 
                                          BaseDecodeType suppressedSymbols, DecodeContext context, DecodeOptions options)
	{
		List<DecodedSymbol> decoded = new ArrayList<DecodedSymbol>();
		// find row patterns
		context.state.setActive(true);
		List<Candidate> rows = findRowPatterns(result, binarized, this, options, context.state);
		context.state.setActive(true);
		List<DecodedSymbol> symbols = new RowDecoder2.DecodeTask(this, rows, binarized, suppressedSymbols, context, options).getResults();
		context.state.setActive(true);
		// PatchPointSelector keeps at most one symbol from each candidate list it receives.
		decoded = ResultMerger.filterCandidates(symbols, new PatchPointSelector(binarized), context.state);
		context.state.setActive(true);
		return decoded;
	}
	
	/**
	 * Detect orientation
	 * @param candidates Candidates
	 * @param binarized Result of binarized
	 * @return Orientation index (0 - top, 1 - left, 2 - right, 3 - bottom)
	 */
	protected static int computeOrientation(List<DecodedSymbol> candidates, ByteBitmap2 binarized)
	{
		// if the list is empty return default value (1)
		if (candidates.size() <= 0)
		{
			return 1;
		}
		
		// find the largest symbol area
		double largestArea = 0.0;
		for (int i = 0; i < candidates.size(); i++)
		{
			largestArea = MathUtil.max(largestArea, 
					GeometryUtils.area(candidates.get(i).bounds));
		}
		// a symbol covering at least a quarter of the image: orientation is taken from the mean angle
		if (binarized.width * binarized.height * 0.25 <= largestArea)
		{
			double sumAngle = 0.0;
			for (int i = 0; i < candidates.size(); i++)
			{
				DecodedSymbol candidate = candidates.get(i);
				sumAngle += MathUtil.abs(new LineGeometry(candidate.bounds.first, candidate.bounds.second).getAngle());
			}
			// compute avg. angle
			sumAngle /= candidates.size();
			// an average angle less than pi/4 selects left to right
			if (sumAngle < Math.PI / 4)
			{
				return 1;
			}
			// else we assume that top to bottom
			return 0;
		}
		
		// otherwise take the image side nearest to the mean corner position
		long sumX = 0;
		long sumY = 0;
		for (int i = 0; i < candidates.size(); i++)
		{
			DecodedSymbol candidate = candidates.get(i);
			sumX += candidate.bounds.first.getX() + candidate.bounds.second.getX()
					+ candidate.bounds.third.getX() + candidate.bounds.fourth.getX();
			sumY += candidate.bounds.first.getY() + candidate.bounds.second.getY()
					+ candidate.bounds.third.getY() + candidate.bounds.fourth.getY();
		}
		// Integer division truncates the mean. For example, corner x sums of 403 over one
		// candidate give 100.
		sumX /= 4 * candidates.size();
		sumY /= 4 * candidates.size();
		// find projection for top side
		IntPoint center = new IntPoint((int)sumX, (int)sumY);
		int orientation = 0;
		double minProjection = GeometryUtils.distanceToLine(center, new LineGeometry(new IntPoint(0, 0), 
															(new IntPoint(binarized.width, 0))));
		// compute projection for left side and compute difference
		// in case if difference is less than previous we will select left as orientation
		double projection = GeometryUtils.distanceToLine(center, new LineGeometry(new IntPoint(0, 0), 
																new IntPoint(0, binarized.height)));
		// Strict comparisons keep the earlier side on ties, so precedence is top, left, right,
		// bottom. Indices match the nearest image side.
		if (projection < minProjection)
		{
			minProjection = projection;
			orientation = 1;
		}
		// compute projection for right side and compute difference
		// in case if difference is less than previous we will select right as orientation
		projection = GeometryUtils.distanceToLine(center, new LineGeometry(new IntPoint(binarized.width, 0), 
																	new IntPoint(binarized.width, binarized.height)));
		if (projection < minProjection)
		{
			minProjection = projection;
			orientation = 2;
		}
		// compute projection for below side and compute difference
		// in case if difference is less than previous we will select below as orientation
		projection = GeometryUtils.distanceToLine(center, new LineGeometry(new IntPoint(0, binarized.height), 
																	new IntPoint(binarized.width, binarized.height)));
		if (projection < minProjection)
		{
			minProjection = projection;
			orientation = 3;
		}
		// return result
		return orientation;
	}
	
	/**
	 * Decode stripe
	 * @param stripe Stripe to decode
	 * @param bmp Binarized result
	 * @param suppressed Symbols should be suppressed(decoding of this symbols has to be suppresed)
	 * @param ctx Decoding context
	 * @param options Decoded options
	 * @return Decoded symbols
	 */
	@Override
	protected List<DecodedSymbol> decodeCandidate(Candidate stripe,
			ByteBitmap2 bmp, BaseDecodeType suppressed, DecodeContext ctx,
			DecodeOptions options)
	{
		List<DecodedSymbol> symbols = new ArrayList<DecodedSymbol>();
		ctx.state.setActive(true);
		// Shape checks run before patchName, which would throw on a value outside 1 to 6.
		if (!isValidCandidate(stripe, bmp))
		{
			// candidate is not valid so we return empty collection
			return symbols;
		}
		// get name of patch
		String name = patchName(stripe.value);
		DecodedSymbol symbol = new DecodedSymbol();
		symbol.symbology = getParams().singleDecodeType;
		// The raw pattern value is kept as the only code. The text comes from the patch name.
		symbol.codes = new Integer[]{ stripe.value };
		symbol.extra = "";
		symbol.text = name;
		symbol.checksumLevel = 0;
		List<Candidate> segments = new ArrayList<Candidate>();
		segments.add(stripe);
		SymbolUtils.fillFromSegments(symbol, segments);
		symbols.add(symbol);
		ctx.state.setActive(true);
		return symbols;
	}
	
	/**
	 * Get the name of the patch by index
	 * @param index Index of the patch alias
	 * @return Name of the patch by index
	 */
	protected String patchName(int index)
	{
		// Only values 1 to 6 map to a name, at position index - 1. Anything else throws
		// SystemException2 rather than returning null.
		if (index >= 1 && 6 >= index) 
		{ 
			return getParams().patchNames[index - 1]; 
		} 
		throw new SystemException2("Incorrect value of Patch code."); 
	}

	/**
	 * Check candidate
	 * @param candidate Candidate to check
	 * @param binarized Result of binarized
	 * @return True if the candidate can be a patch code
	 */
	protected boolean isValidCandidate(Candidate candidate, ByteBitmap2 binarized)
	{
		// Thresholds are inclusive: an aspect ratio of exactly 1.85 or a confidence of exactly
		// 0.85 passes.
		if (candidate.aspectRatio < 1.85)
		{
			return false;
		}
		if (candidate.confidence < 0.85)
		{
			return false;
		}
		// align segments
		Quad bounds = SegmentAligner.alignSegments(candidate.segmentA, candidate.segmentB);
		double width = GeometryUtils.distanceFloat(bounds.first, bounds.second); 
		double stripeHeight = GeometryUtils.distanceFloat(bounds.first, bounds.fourth); 
		// The aligned stripe must be at least 1.5 times as tall as it is wide. For example, a
		// width of 10 requires a height of 15 or more.
		if (stripeHeight < width * 1.5)
		{
			return false;
		}					
		// A quiet zone is required both horizontally and vertically, checked with the same
		// parameters (8, 0). Failing either rejects the candidate.
		boolean whiteSpaceH = Grouper.matchesWhiteStrictly(candidate, binarized, 
				false, 8, 0); 
		boolean whiteSpaceV = Grouper.matchesWhiteStrictly(candidate, binarized, 
				true, 8, 0);
		if (!whiteSpaceH || !whiteSpaceV)
		{
			return false;
		}
		return true;
	}

	/**
	 * Create result
	 * @param index Index
	 * @param count Count to match
	 * @return Result
	 */
	@Override
	protected RowDecoder2.SymbolMatch createResult(int index, int count)
	{
		int patchIndex = -1;
		boolean found = false;
		List<ScanElement> scanElements = getParams().selectors.scanElements;
		for (int i = 0; i < scanElements.size(); i++) 
		{ 
			ScanElement element = scanElements.get(i); 
			// One-element array used as an out parameter. patchIndex is carried into the next
			// element's call even when that element did not match.
			Integer[] localIndex = new Integer[] {patchIndex}; 
			boolean match = 
					element.widthMap.matches(Integer.valueOf(count), localIndex);
			patchIndex = localIndex[0]; 
			if (match) 
			{ 
				found = true; 
				break; 
			} 
		}
		// Returns null when no scan element accepts the count, so callers must check for null.
		if (found)
		{
			return 
				new RowDecoder2.SymbolMatch(DecodeType.PATCH_CODE, 
					getParams().selectors.codes.get(patchIndex).patch);
		}
		return null;
	}
	
	/**
	 * Get single decode type
	 * @return Single decode type
	 */
	@Override
	protected SingleDecodeType getSingleDecodeType()
	{
		return getParams().singleDecodeType;
	}

	/**
	 * Checks the functions is supported 
	 * @param supportedSymbols Flags for symbols
	 * @return True if patch code is among the symbols
	 */
	@Override
	public boolean supports(BaseDecodeType supportedSymbols)
	{
		return supportedSymbols.containsAny(DecodeType.PATCH_CODE);
	}
	
	/**
	 * Create sub decoders
	 * @param supportedSymbols Symbols to decode
	 * @return List of sub decoders
	 */
	@Override
	protected List<Decoder> createSubDecoders(BaseDecodeType supportedSymbols)
	{
		// Patch code needs no nested decoders, so the list is always empty.
		return new ArrayList<Decoder>();
	}

	@Override
	public DecoderState copy()
	{
		return new PatchCodeDecoder(this);
	}
}
