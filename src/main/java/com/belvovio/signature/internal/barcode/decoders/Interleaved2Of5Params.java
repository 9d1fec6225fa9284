/*
 * Singleton parameter set for Interleaved 2 of 5. It builds the 100 digit-pair patterns and from
 * them three pattern tables: start sequences, data pairs and stop sequences. Each table is grouped
 * by length only after all its patterns are added. The getters return fixed constants consumed by
 * the BarcodeParams base.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.collections2.GenericList;

class Interleaved2Of5Params extends BarcodeParams {
	/** Singleton object instance. */
	public static final Interleaved2Of5Params INSTANCE = new Interleaved2Of5Params();

	/** Create a new container and compute all pattern tables. */
	protected Interleaved2Of5Params() {
		symbology = DecodeType.INTERLEAVED_2_OF_5;
		GenericList<ScanPattern> hybridPatterns = Interleaved2Of5Params.buildPatterns();
		// The marker values 10000, 20000 and 30000 stay distinct from the digit-pair values 0 to
		// 99.
		ScanPattern startPattern = new ScanPattern(new int[] { 1, 1, 1, 1 }, 10000);
		ScanPattern stopPattern = new ScanPattern(new int[] { 3, 1, 1 }, 20000);
		GenericList<ScanPattern> startPatterns = prefixPatterns(startPattern, hybridPatterns);
		GenericList<ScanPattern> stopPatterns = suffixPatterns(stopPattern, hybridPatterns);
		// The stop table also receives the patterns that enclosePatterns builds from the start,
		// stop and data patterns with value argument 30000.
		stopPatterns.addRange(((Iterable<ScanPattern>) enclosePatterns(startPattern, stopPattern, hybridPatterns, 30000)));
		scanTable = new PatternClusterer();
		scanTable.addAllPatterns(startPatterns);
		scanTable.groupByLength(symbology);
		dataTable = new PatternClusterer();
		dataTable.addAllPatterns(hybridPatterns);
		dataTable.groupByLength(symbology);
		stopTable = new PatternClusterer();
		stopTable.addAllPatterns(stopPatterns);
		stopTable.groupByLength(symbology);
	}
	/** Build the interleaved patterns of all digit pairs from the ten single digit patterns. */
	protected static GenericList<ScanPattern> buildPatterns() {
		GenericList<ScanPattern> patterns = new GenericList<ScanPattern>();
		// Each digit pattern has five elements, two of 3 and three of 1, so every pattern sums to
		// 9.
		patterns.append(new ScanPattern(new byte[] { (byte) 1, (byte) 1, (byte) 3, (byte) 3, (byte) 1 }, 0));
		patterns.append(new ScanPattern(new byte[] { (byte) 3, (byte) 1, (byte) 1, (byte) 1, (byte) 3 }, 1));
		patterns.append(new ScanPattern(new byte[] { (byte) 1, (byte) 3, (byte) 1, (byte) 1, (byte) 3 }, 2));
		patterns.append(new ScanPattern(new byte[] { (byte) 3, (byte) 3, (byte) 1, (byte) 1, (byte) 1 }, 3));
		patterns.append(new ScanPattern(new byte[] { (byte) 1, (byte) 1, (byte) 3, (byte) 1, (byte) 3 }, 4));
		patterns.append(new ScanPattern(new byte[] { (byte) 3, (byte) 1, (byte) 3, (byte) 1, (byte) 1 }, 5));
		patterns.append(new ScanPattern(new byte[] { (byte) 1, (byte) 3, (byte) 3, (byte) 1, (byte) 1 }, 6));
		patterns.append(new ScanPattern(new byte[] { (byte) 1, (byte) 1, (byte) 1, (byte) 3, (byte) 3 }, 7));
		patterns.append(new ScanPattern(new byte[] { (byte) 3, (byte) 1, (byte) 1, (byte) 3, (byte) 1 }, 8));
		patterns.append(new ScanPattern(new byte[] { (byte) 1, (byte) 3, (byte) 1, (byte) 3, (byte) 1 }, 9));
		GenericList<ScanPattern> hybridPatterns = new GenericList<ScanPattern>();
		// The outer digit becomes the odd pattern, so index 1 and pos 2 give value 12; values run
		// index*10+pos in loop order, so the list position equals the value.
		for (int index = 0; index < patterns.size(); ++index) {
			for (int pos = 0; pos < patterns.size(); ++pos) {
				hybridPatterns.append(Interleaved2Of5Params.combinePatterns(patterns.getItem(index), patterns.getItem(pos)));
			}

		}
		return hybridPatterns;
	}
	/** Interleave two patterns element by element; the value is the two digits combined. */
	protected static ScanPattern combinePatterns(ScanPattern odd, ScanPattern even) {
		// For example, odd 1 {3,1,1,1,3} with even 2 {1,3,1,1,3} gives {3,1,1,3,1,1,1,1,3,3} and
		// value 1*10+2 = 12. The even pattern must be at least as long as the odd one.
		byte[] bytes = new byte[odd.bytes.length * 2];
		for (int index = 0; index < odd.bytes.length; ++index) {
			for (int position = 0; position < 2; ++position) {
				if (0 == position) {
					bytes[index * 2 + position] = odd.bytes[index];
				} else {
					bytes[index * 2 + position] = even.bytes[index];
				}

			}

		}
		int start = odd.start * 10 + even.start;
		return new ScanPattern(bytes, start);
	}
	@Override
	public float getMatchThreshold() {
		return 0.65f;
	}
	@Override
	public int getMinBarCount() {
		return 12;
	}
	@Override
	public int getMinStartWidth() {
		return 6;
	}
	@Override
	public int getMinStopWidth() {
		return 6;
	}
	@Override
	public int getQuietZoneWidth() {
		return 7;
	}
	@Override
	public int getScanStep() {
		return 1;
	}
	@Override
	public int getStartOffset() {
		return 0;
	}
	@Override
	public int getStopOffset() {
		return 0;
	}
}
