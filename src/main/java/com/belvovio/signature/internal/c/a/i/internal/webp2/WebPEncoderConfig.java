/*
 * Holds the settings for the WebP encoder, from quality and method to filter, segment, partition
 * and alpha options. The preset constructor fills a full set of baseline values and then adjusts a
 * few of them for presets 1 to 5, while the no-argument constructor leaves every field at its Java
 * default. validate checks the numeric fields against their ranges and throws on the first one out
 * of range. copyTo, copy and the Clone methods copy the fields one by one, and equals compares
 * every field.
 */
package com.belvovio.signature.internal.c.a.i.internal.webp2;

import com.belvovio.signature.internal.vendor.core.imaging.coreexceptions.CompressorException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

public class WebPEncoderConfig extends CloneableBase {
	private boolean lossless;
	private int alphaFiltering;
	private int alphaQuality;
	private boolean exact;
	private boolean sharpYuv;
	private int filterSharpness;
	private int filterStrength;
	private boolean autoFilter;
	private int imageHint;
	private boolean partitionSearch;
	private boolean emulateJpegSize;
	private int method;
	private int nearLossless;
	/**
	 * Allocated as four zeros only by the preset constructor; copyTo shares this array instead of
	 * copying it.
	 */
	private int[] segmentSizes;
	private int partitionLimit;
	private int partitions;
	private int pass;
	/**
	 * Used as bit flags: presets 1, 4 and 5 clear the bit value 2, preset 2 sets it, and validate
	 * accepts 0 to 7.
	 */
	private int preprocessing;
	private float quality;
	private int segments;
	private boolean thinnerMode;
	private int snsStrength;
	private float targetPsnr;
	private int targetSize;
	private boolean verbose;

	/**
	 * Leaves all fields zero, false or null; such a config fails validate because segments and
	 * pass must be at least 1, and copy fills one through copyTo.
	 */
	public WebPEncoderConfig() {
	}

	public boolean getLossless() {
		return lossless;
	}

	public void setLossless(boolean lossless) {
		this.lossless = lossless;
	}

	public int getAlphaFiltering() {
		return alphaFiltering;
	}

	public int getAlphaQuality() {
		return alphaQuality;
	}

	public boolean getExact() {
		return exact;
	}

	public boolean getSharpYuv() {
		return sharpYuv;
	}

	public int getFilterSharpness() {
		return filterSharpness;
	}

	public int getFilterStrength() {
		return filterStrength;
	}

	public boolean getAutoFilter() {
		return autoFilter;
	}

	public int getImageHint() {
		return imageHint;
	}

	public boolean getPartitionSearch() {
		return partitionSearch;
	}

	public void setPartitionSearch(boolean value) {
		partitionSearch = value;
	}

	public boolean getEmulateJpegSize() {
		return emulateJpegSize;
	}

	public int getMethod() {
		return method;
	}

	/**
	 * No range check happens here, so a bad method value only shows up when validate runs.
	 */
	public void setMethod(int value) {
		method = value;
	}

	public int getNearLossless() {
		return nearLossless;
	}

	public int getPartitionLimit() {
		return partitionLimit;
	}

	public int getPartitions() {
		return partitions;
	}

	public int getPass() {
		return pass;
	}

	public int getPreprocessing() {
		return preprocessing;
	}

	public float getQuality() {
		return quality;
	}

	public void setQuality(float value) {
		quality = value;
	}

	public int getSegments() {
		return segments;
	}

	public boolean isThinnerMode() {
		return thinnerMode;
	}

	public int getSnsStrength() {
		return snsStrength;
	}

	public float getTargetPsnr() {
		return targetPsnr;
	}

	public int getTargetSize() {
		return targetSize;
	}

	/**
	 * Sets the baseline values, then overrides some per preset; any preset other than 1 to 5, 0
	 * included, keeps the baseline, such as quality 80, method 4, filter strength 60, sns strength
	 * 50 and lossless true.
	 */
	public WebPEncoderConfig(int preset) {
		lossless = true;
		alphaFiltering = 1;
		alphaQuality = 100;
		exact = false;
		sharpYuv = false;
		filterSharpness = 0;
		filterStrength = 60;
		autoFilter = true;
		imageHint = 0;
		partitionSearch = false;
		emulateJpegSize = false;
		method = 4;
		nearLossless = 100;
		segmentSizes = new int[4];
		partitionLimit = 0;
		partitions = 0;
		pass = 1;
		preprocessing = 0;
		quality = 80;
		segments = 4;
		thinnerMode = false;
		snsStrength = 50;
		targetPsnr = 0;
		targetSize = 0;
		verbose = false;

		switch (preset) {
			case 1:
				snsStrength = 80;
				filterSharpness = 4;
				filterStrength = 35;
				// preprocessing is still 0 at this point, so clearing the bit value 2 leaves 0,
				// while preset 2 makes it 2.
				preprocessing &= ~2;
				break;
			case 2:
				snsStrength = 80;
				filterSharpness = 3;
				filterStrength = 30;
				preprocessing |= 2;
				break;
			case 3:
				snsStrength = 25;
				filterSharpness = 6;
				filterStrength = 10;
				break;
			case 4:
				snsStrength = 0;
				filterStrength = 0;
				/* disable filtering */
				preprocessing &= ~2;
				break;
			case 5:
				snsStrength = 0;
				filterStrength = 0;
				/* disable filtering */
				preprocessing &= ~2;
				// Preset 5 matches preset 4 except that it uses 2 segments instead of 4.
				segments = 2;
				break;
			default:
				break;
		}
	}

	/**
	 * Checks the fields in a fixed order and throws CompressorException for the first one outside
	 * its range, quoting its value; every config made by the preset constructor passes as long as
	 * no setter has changed it, for example preset 3 with filter sharpness 6 and filter strength
	 * 10.
	 */
	public void validate() {
		if (quality < 0 || quality > 100) {
			throw new CompressorException(
					StringFormatter.format("Quality error. The value must be within the [0..100]. Present value={0}", new Object[]{quality}));
		}
		if (this.targetSize < 0) {
			throw new CompressorException(
					StringFormatter.format("TargetSize error. The value must be within the >=0. Present value={0}", new Object[]{this.targetSize}));
		}
		if (this.targetPsnr < 0) {
			throw new CompressorException(
					StringFormatter.format("TargetPsnr error. The value must be within the >=0. Present value={0}", new Object[]{this.targetPsnr}));
		}
		if (method < 0 || method > 6) {
			throw new CompressorException(
					StringFormatter.format("Method error. The value must be within the [0..6]. Present value={0}", new Object[]{method}));
		}
		if (segments < 1 || segments > 4) {
			throw new CompressorException(
					StringFormatter.format("Segments error. The value must be within the [0..4]. Present value={0}", new Object[]{segments}));
		}
		if (snsStrength < 0 || snsStrength > 100) {
			throw new CompressorException(
					StringFormatter.format("SnsStrength error. The value must be within the [0..100]. Present value={0}", new Object[]{snsStrength}));
		}
		if (filterStrength < 0 || filterStrength > 100) {
			throw new CompressorException(
					StringFormatter
							.format("FilterStrength error. The value must be within the [0..100]. Present value={0}", new Object[]{filterStrength}));
		}
		if (filterSharpness < 0 || filterSharpness > 7) {
			throw new CompressorException(
					StringFormatter
							.format("FilterSharpness error. The value must be within the [0..7]. Present value={0}", new Object[]{filterSharpness}));
		}
		if (pass < 1 || pass > 10) {
			throw new CompressorException(
					StringFormatter.format("Pass error. The value must be within the [0..10]. Present value={0}", new Object[]{pass}));
		}
		if (preprocessing < 0 || preprocessing > 7) {
			throw new CompressorException(
					StringFormatter
							.format("Preprocessing error. The value must be within the [0..7]. Present value={0}", new Object[]{preprocessing}));
		}
		if (partitions < 0 || partitions > 3) {
			throw new CompressorException(
					StringFormatter.format("Partitions error. The value must be within the [0..3]. Present value={0}", new Object[]{partitions}));
		}
		if (partitionLimit < 0 || partitionLimit > 100) {
			throw new CompressorException(
					StringFormatter
							.format("PartitionLimit error. The value must be within the [0..100]. Present value={0}", new Object[]{partitionLimit}));
		}
		if (alphaFiltering < 0) {
			throw new CompressorException(
					StringFormatter
							.format("AlphaFiltering error. The value must be within the >=0. Present value={0}", new Object[]{alphaFiltering}));
		}
		if (alphaQuality < 0 || alphaQuality > 100) {
			throw new CompressorException(StringFormatter.format(
					"AlphaQuality error. The value must be within the [0..100]. Present value={0}", new Object[]{alphaQuality}));
		}
		if (nearLossless < 0 || nearLossless > 100) {
			throw new CompressorException(StringFormatter.format(
					"NearLossless error. The value must be within the [0..100]. Present value={0}", new Object[]{nearLossless}));
		}
		if (imageHint >= 4) {
			throw new CompressorException(StringFormatter.format(
					"ImageHint error. The value must be within the < WebPImageHint.Last. Present value={0}", new Object[]{imageHint}));
		}
	}

	/**
	 * Copies every field into target; segmentSizes is assigned, not cloned, so both objects then
	 * share one array and a change made through either is seen by both.
	 */
	public void copyTo(WebPEncoderConfig target) {
		target.lossless = lossless;
		target.alphaFiltering = alphaFiltering;
		target.alphaQuality = alphaQuality;
		target.exact = exact;
		target.sharpYuv = sharpYuv;
		target.filterSharpness = filterSharpness;
		target.filterStrength = filterStrength;
		target.autoFilter = autoFilter;
		target.imageHint = imageHint;
		target.partitionSearch = partitionSearch;
		target.emulateJpegSize = emulateJpegSize;
		target.method = method;
		target.nearLossless = nearLossless;
		target.segmentSizes = segmentSizes;
		target.partitionLimit = partitionLimit;
		target.partitions = partitions;
		target.pass = pass;
		target.preprocessing = preprocessing;
		target.quality = quality;
		target.segments = segments;
		target.thinnerMode = thinnerMode;
		target.snsStrength = snsStrength;
		target.targetPsnr = targetPsnr;
		target.targetSize = targetSize;
		target.verbose = verbose;
	}

	public WebPEncoderConfig copy() {
		WebPEncoderConfig target = new WebPEncoderConfig();
		copyTo(target);
		return target;
	}

	/**
	 * Compares all fields; segmentSizes goes through TypeUtils.valueEquals instead of a reference
	 * check, and the float fields use ==, under which 0.0 and -0.0 count as equal.
	 */
	private boolean isEqualTo(WebPEncoderConfig other) {
		return other.lossless == lossless
				&& other.alphaFiltering == alphaFiltering
				&& other.alphaQuality == alphaQuality
				&& other.exact == exact
				&& other.sharpYuv == sharpYuv
				&& other.filterSharpness == filterSharpness
				&& other.filterStrength == filterStrength
				&& other.autoFilter == autoFilter
				&& other.imageHint == imageHint
				&& other.partitionSearch == partitionSearch
				&& other.emulateJpegSize == emulateJpegSize
				&& other.method == method
				&& other.nearLossless == nearLossless
				&& TypeUtils.valueEquals(other.segmentSizes, segmentSizes)
				&& other.partitionLimit == partitionLimit
				&& other.partitions == partitions
				&& other.pass == pass
				&& other.preprocessing == preprocessing
				&& other.quality == quality
				&& other.segments == segments
				&& other.thinnerMode == thinnerMode
				&& other.snsStrength == snsStrength
				&& other.targetPsnr == targetPsnr
				&& other.targetSize == targetSize
				&& other.verbose == verbose;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof WebPEncoderConfig)) {
			return false;
		}
		return isEqualTo((WebPEncoderConfig) obj);
	}

	/**
	 * Because & binds tighter than ^, this is (alphaFiltering & alphaQuality) ^ filterSharpness ^
	 * (filterStrength & partitionLimit); it reads only fields that equals compares, so equal
	 * configs hash alike. For preset 1, 1 & 100 is 0, and 0 ^ 4 ^ (35 & 0) gives 4.
	 */
	@Override
	public int hashCode() {
		return alphaFiltering
				& alphaQuality
				^ filterSharpness
				^ filterStrength
				& partitionLimit;
	}

	@Override
	public Object Clone() {
		return copy();
	}

	@Override
	public void CloneTo(Object target) {
		copyTo((WebPEncoderConfig) target);
	}

}
