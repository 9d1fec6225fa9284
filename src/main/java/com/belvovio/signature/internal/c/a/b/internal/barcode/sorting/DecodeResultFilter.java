/*
 * Removes duplicate barcode results that describe the same area. process hands the list to
 * ResultListUtils.filter with a DuplicateRemover tied back to this filter. The remover compares
 * every pair of nearby results, drops the weaker one or merges both into the preferred result, and
 * then rebuilds the list without the cleared entries. isBetterCandidate decides which result
 * survives a merge, and decodeType widens the duplicate rule to results whose types it contains.
 */
package com.belvovio.signature.internal.c.a.b.internal.barcode.sorting;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.barcode.internal.decoding.DecodeTypeUtils;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.ResultFilter;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.ResultListUtils;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class DecodeResultFilter extends ResultFilterBase
{
	/**
	 * Nearby results whose types are both contained here count as duplicates even when their
	 * decoded texts differ.
	 */
	protected BaseDecodeType decodeType;

	// Returns true when the target result should replace the existing one
	protected static boolean isBetterCandidate(BarcodeRecognitionResult existing, BarcodeRecognitionResult target)
	{
		SingleDecodeType existingType = existing.type;
		SingleDecodeType targetType = target.type;

		boolean existingLinear1D = DecodeTypeUtils.matchesLinearTypes(existingType);
		boolean existingLinear = DecodeTypeUtils.matchesAnyFamily(existingType);

		boolean existingPostal = DecodeTypeUtils.matchesPostalTypes(existingType);
		DecodeTypeUtils.matchesLinearTypes(targetType);

		boolean targetLinear = DecodeTypeUtils.matchesAnyFamily(targetType);
		boolean targetPostal = DecodeTypeUtils.matchesPostalTypes(targetType);

		// The rules are checked in order. Two postal results keep the longer text, and a tie keeps
		// the existing one. A postal existing result always yields. A postal target above 99
		// confidence beats a linear 1D result. PDF_417 beats MICRO_PDF_417. A target in any family
		// beats an existing one in none. In every other case the existing result stays.
		if (existingPostal && targetPostal)
		{
			return target.text.length() > existing.text.length();
		}
		else if (existingPostal)
		{
			return true;
		}
		else if (targetPostal && target.confidence > 99.0f && existingLinear1D)
		{
			return true;
		}
		else if (existingType == DecodeType.MICRO_PDF_417 && targetType == DecodeType.PDF_417)
		{
			return true;
		}
		else if (targetLinear && !existingLinear)
		{
			return true;
		}

		return false;
	}

	public DecodeResultFilter(BaseDecodeType decodeType)
	{
		this.decodeType = decodeType;
	}

	@Override
	public List<BarcodeRecognitionResult> process(List<BarcodeRecognitionResult> results)
	{
		return ResultListUtils.filter(results, new DuplicateRemover(this), getFilter());
	}

	protected static class DuplicateRemover implements ResultFilter
	{
		protected DecodeResultFilter owner;

		public DuplicateRemover(DecodeResultFilter owner)
		{
			this.owner = owner;
		}

		@Override
		public final List<BarcodeRecognitionResult> filterResults(List<BarcodeRecognitionResult> results)
		{
			List<BarcodeRecognitionResult> filteredResults = ResultFilterBase.copyList(results);

			// Every ordered pair is visited, so each pair is tested in both directions. Slots set
			// to null by earlier matches are skipped for the rest of the pass.
			for (int i = 0; i < filteredResults.size(); i++)
			{
				for (int k = 0; k < filteredResults.size(); k++)
				{
					this.owner.getFilter().shouldAbort(true);

					if (i == k)
					{
						continue;
					}

					if (null == filteredResults.get(i) || null == filteredResults.get(k))
					{
						continue;
					}

					BarcodeRecognitionResult first = filteredResults.get(i);
					BarcodeRecognitionResult second = filteredResults.get(k);

					if (GeometryUtils.quadsWithinDistance(first.region, second.region, 1.5))
					{
						// && binds tighter than ||, so the pair qualifies when the texts match or
						// when both types are contained in decodeType.
						if (StringHelper.isEqual(first.text, second.text)
								|| this.owner.decodeType.containsAny(first.type) && this.owner.decodeType.containsAny(second.type))
						{
							boolean isSameTypes = first.type == second.type;

							// Example with different types: confidences 90 and 60 differ by 30 and
							// take the drop path, while 90 and 80 differ by only 10 and are
							// merged. A zero confidence on either side always leads to a merge
							// when the types differ.
							boolean differentMetrics = first.type != second.type && (first.confidence > 0 && second.confidence > 0)
									&& MathUtil.abs(first.confidence - second.confidence) > 20;

							if (isSameTypes || differentMetrics)
							{
								// Keep the more confident of the two
								if (first.confidence >= second.confidence)
								{
									// Equal confidence keeps slot i and clears slot k.
									filteredResults.set(k, null);
								}
								else
								{
									filteredResults.set(i, null);
								}
							}
							else
							{
								// Merge both into the preferred result
								boolean existingIsOld = isBetterCandidate(first, second);

								// The survivor takes the quad that GeometryUtils.manhattanDistance
								// builds from both regions, written into the region field of that
								// result object.
								Quad newRegion = GeometryUtils.manhattanDistance(first.region, second.region);

								// When isBetterCandidate returns true, second takes slot i. Either
								// way, the merged result ends up in the outer-loop slot and slot k
								// is cleared.
								filteredResults.set(i, existingIsOld ? second : first);
								filteredResults.get(i).region = newRegion;
								filteredResults.set(k, null);
							}
						}
					}
				}
			}

			List<BarcodeRecognitionResult> resultsList = new ArrayList<BarcodeRecognitionResult>();
			resultsList.addAll(ResultFilterBase.nonNull(filteredResults));

			// Results that ResultFilterBase.incorrect selects from the original input are appended
			// after the deduplicated ones.
			if (this.owner.getSettings().options.getAllowIncorrectBarcodes())
			{
				resultsList.addAll(ResultFilterBase.incorrect(results));
			}

			return resultsList;
		}
	}
}
