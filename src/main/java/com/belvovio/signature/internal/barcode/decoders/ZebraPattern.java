/*
 * Accumulates scan patterns that share one sum and one length, giving an id to each distinct
 * collapsed form. For every interior position of a pattern, collapseSegment merges that segment
 * with its neighbours, measure turns the result into a key, and frequencies maps the key to an id
 * taken from a running counter. groups then records, for each id, the distinct start values of the
 * patterns that produced it. Every pattern must match the first one's sum and length, or
 * ArgumentException2 is thrown.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

import java.util.ArrayList;
import java.util.List;

class ZebraPattern extends ScanAccumulator {

	public Dictionary2<Integer, List<Integer>> groups;
	protected int nextId;
	protected int threshold;

	/**
	 * The base class receives the first pattern's length minus two and its sum, and a first
	 * pattern shorter than four bytes is rejected after that. Ids continue from start, and maxLen
	 * caps the value of a segment that may be collapsed.
	 */
	public ZebraPattern(List<ScanPattern> patterns, SingleDecodeType type, int start, int maxLen) {
		super(patterns.get(0).bytes.length - 2, patterns.get(0).sum, type);
		groups = new Dictionary2<Integer, List<Integer>>();
		nextId = 0;
		threshold = Integer.MAX_VALUE;
		if (patterns.get(0).bytes.length < 4) {
			throw new ArgumentException2("Must be at least four segments in zebra.");
		}
		nextId = start;
		threshold = maxLen;
		for (int i = 0; i < patterns.size(); i++) {
			addPattern(patterns.get(i));
		}
	}

	public boolean contains(int id) {
		return groups.containsKey(id);
	}

	public void addPattern(ScanPattern pattern) {
		if (baseValue != pattern.sum) {
			throw new ArgumentException2("Zebra width must be the same.");
		}
		if (width != pattern.bytes.length - 2) {
			throw new ArgumentException2("Zebra count must be the same.");
		}
		// Walks positions 1 to length minus 2; segments above the threshold are skipped.
		for (int i = 1; i < pattern.bytes.length - 1; i++) {
			byte[] segRaw1 = collapseSegment(pattern.bytes, i, threshold);
			if (null == segRaw1) {
				continue;
			}
			int key1 = measure(segRaw1);
			Integer[] outId1 = new Integer[]{-1};
			boolean obj = !frequencies.tryGetValue(key1, outId1);
			int id1 = outId1[0];
			// The counter is pre-incremented, so the first new key gets id start + 1; extremes are
			// updated only for newly seen keys.
			if (obj) {
				++nextId;
				id1 = nextId;
				frequencies.put(key1, id1);
				updateExtremes(segRaw1);
			}
			addGroupEntry(id1, pattern.start);
		}
	}

	@SuppressWarnings("unchecked")
	protected void addGroupEntry(int id, int start) {
		List<Integer>[] result = new List[]{null};
		boolean obj = !groups.tryGetValue(id, result);
		List<Integer> list = result[0];
		if (obj) {
			list = new ArrayList<Integer>();
			groups.put(id, list);
			list.add(start);
		} else if (list.indexOf(start) < 0) {
			list.add(start);
		}
	}

	// Merges the segment at index with its two neighbours; null if the index is out of range or too wide.
	protected static byte[] collapseSegment(byte[] raw, int index, int threshold) {
		// Example: raw [2, 3, 4, 5, 6] with index 2 and threshold 10 gives [2, 12, 6]. The merged
		// sum is cast to byte, so only its low eight bits are kept.
		if (index < 1 || raw.length <= index) {
			return null;
		}
		if (threshold < (raw[index] & 0xff)) {
			return null;
		}
		byte[] result = new byte[raw.length - 2];
		for (int i = 0; i < index - 1; i++) {
			result[i] = raw[i];
		}
		result[index - 1] = (byte) ((raw[index - 1] & 0xff) + (raw[index] & 0xff) + (raw[index + 1] & 0xff));
		for (int i = index + 2; i < raw.length; i++) {
			result[i - 2] = raw[i];
		}
		return result;
	}
}
