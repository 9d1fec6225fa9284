/*
 * Compresses a byte array into a bit stream with an LZ-style match search. The input is placed
 * after a fixed region of preset byte patterns, so matches can refer back into those patterns.
 * Each position is emitted either as a match or as a single symbol. A match is a symbol that
 * combines a length group with a distance group count, followed by extra length symbols and 3-bit
 * distance groups. A single symbol is either a byte literal or a short-repeat code. A hash table
 * of two-byte pairs chains earlier positions, and findBestMatch weighs candidate costs using the
 * Huffman writers' code lengths. Each encode call replaces all working state held in the instance
 * fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Array2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

class LzmaEncoder {

	/**
	 * One entry in a newest-first chain, recording the position of the first byte of a two-byte
	 * pair.
	 */
	private static class HashNode {

		public int position;
		public HashNode next;

	}

	private static final int NO_LIMIT = Integer.MAX_VALUE;

	/**
	 * maxDistance bounds how far back searchMatches follows hash chains; the no-argument
	 * constructor passes Integer.MAX_VALUE.
	 */
	public LzmaEncoder(int maxDistance) {
		this.maxDistance = maxDistance;
	}

	public LzmaEncoder() {
		this(NO_LIMIT);
	}

	public byte[] encode(byte[] bytes) {
		BitWriter bitWriter = new BitWriter();
		try {
			// The stream always begins with one false bit, followed by the 24-bit input length
			// written in encodeBlocks.
			bitWriter.writeBool(false);

			inputLength = bytes.length;
			// Window size and symbol numbering depend on the input length, so params is built
			// first. distSlotModel then gets an alphabet of rep2Start symbols: byte values 0-255,
			// length/slot symbols from 256, and three repeat codes at matchStart, rep0Start and
			// rep1Start.
			params = new LzmaParameters(inputLength);
			literalModel = new HuffmanWriter(bitWriter, 8);
			alignModel = new HuffmanWriter(bitWriter, 8);
			distSlotModel = new HuffmanWriter(bitWriter, params.rep2Start);

			// The input starts at offset WINDOW_START (7168), after the preset bytes that
			// initWindow fills in.
			window = new byte[LzmaParameters.WINDOW_START + inputLength];
			Array2.copy(ArrayHelper.toArray(bytes), 0, ArrayHelper.toArray(window), LzmaParameters.WINDOW_START, inputLength);

			encodeBlocks(bitWriter);

			bitWriter.flush();

			return bitWriter.toByteArray();
		} finally {
			if (bitWriter != null) {
				bitWriter.dispose();
			}
		}
	}

	private void encodeBlocks(BitWriter bitWriter) {
		int currentByte = LzmaParameters.WINDOW_START;
		int endByte = currentByte + inputLength;
		initWindow();
		bitWriter.writeBits(inputLength, 24);
		endByte = LzmaParameters.WINDOW_START + inputLength;
		int[] distance = new int[1];
		while (currentByte < endByte) {
			// currentByte moves past pos here; a match then advances it by the rest of the match
			// length.
			int pos = currentByte++;
			int matchLength = findBestMatch(pos, distance);
			if (matchLength > 0) {
				int posSlot = getPosSlotCount(distance[0]);
				encodeDistance(matchLength, distance[0], posSlot);
				encodeBits3(distance[0], posSlot);
				// findBestMatch has already hashed pos, so this loop hashes the remaining
				// matchLength-1 bytes it skips, keeping the chains complete for later searches.
				for (int i = 1; i < matchLength; i++) {
					insertHash(currentByte++);
				}
			} else {
				// With no match, a byte equal to the one 2, 4 or 6 positions back is sent as the
				// matching repeat code instead of its value. The tests run nearest first.
				byte current = window[pos];
				if (pos >= 2 && current == window[pos - 2]) {
					distSlotModel.writeSymbol(params.matchStart);
				} else if (pos >= 4 && current == window[pos - 4]) {
					distSlotModel.writeSymbol(params.rep0Start);
				} else if (pos >= 6 && current == window[pos - 6]) {
					distSlotModel.writeSymbol(params.rep1Start);
				} else {
					// Masking turns the signed byte into a symbol from 0 to 255.
					distSlotModel.writeSymbol(window[pos] & 255 & 255);
				}
			}
		}
	}

	private HuffmanWriter literalModel;
	private HuffmanWriter alignModel;
	private HuffmanWriter distSlotModel;
	private LzmaParameters params;
	private HashNode[] hashHeads;
	private byte[] window;
	private int maxDistance;

	// Fills the window prefix with preset byte patterns and indexes them.
	private void initWindow() {
		// One chain head for each of the 65536 possible two-byte pairs.
		hashHeads = new HashNode[0x10000];

		int pos = 0;
		// Writes every (i, j) pair for i below 32 and j below 96, which is 32*96*2 = 6144 bytes.
		for (int i = 0; i < 32; i++) {
			for (int j = 0; j < 96; j++) {
				window[pos] = (byte) i;
				insertHash(pos++);
				window[pos] = (byte) j;
				insertHash(pos++);
			}
		}

		// Each byte value is then repeated four times. The remaining 7168-6144 = 1024 bytes hold
		// exactly 256 values times 4, so both loop bounds are reached together.
		for (int i = 0; pos < LzmaParameters.WINDOW_START && i < 256; i++) {
			window[pos] = (byte) i;
			insertHash(pos++);
			window[pos] = (byte) i;
			insertHash(pos++);
			window[pos] = (byte) i;
			insertHash(pos++);
			window[pos] = (byte) i;
			insertHash(pos++);
		}
	}

	/**
	 * Indexes the pair that ends at pos under its starting position pos-1, at the head of the
	 * chain, so searches meet the nearest candidates first. Position 0 has no predecessor and is
	 * skipped.
	 */
	private void insertHash(int pos) {
		byte currentByte = window[pos];
		if (pos > 0) {
			HashNode node = new HashNode();

			int index = ((window[pos - 1] & 255 & 255) << 8) | (currentByte & 255 & 255);
			node.position = pos - 1;
			node.next = this.hashHeads[index];
			this.hashHeads[index] = node;
		}
	}

	/**
	 * Chooses between a match at pos and a literal, looking one step ahead. A match counts as
	 * found when its gain is positive. If the match at pos+1 gains at least as much and is cheaper
	 * per byte after adding this byte's literal cost, the method returns 0 so a literal is
	 * emitted. For matches longer than 3, it tests whether a match starting one byte earlier at
	 * the end of this one would be longer and cheaper; if the averaged cost favours that, the
	 * match is shortened by one.
	 */
	private int findBestMatch(int pos, int[] distance) {
		int[] bestDist = new int[1];
		int[] bestGain = new int[1];
		int[] bestCost = new int[1];
		int start = pos;
		int matchLength = searchMatches(pos, bestDist, bestGain, bestCost);
		insertHash(pos++);
		if (bestGain[0] > 0) {
			int[] nextDist = new int[1];
			int[] nextGain = new int[1];
			int[] nextCost = new int[1];
			int nextLength = searchMatches(pos, nextDist, nextGain, nextCost);
			// lc is the code length of this byte sent as a literal.
			int lc = this.distSlotModel.codeLength(this.window[start] & 255 & 255);
			// Prefer a literal here when the match starting at the next byte is better
			if (nextGain[0] >= bestGain[0] && bestCost[0] > (nextCost[0] * nextLength + lc) / (nextLength + 1)) {
				matchLength = 0;
			} else if (matchLength > 3) {
				nextLength = searchMatches(start + matchLength, nextDist, nextGain, nextCost);
				if (nextLength >= 2) {
					int[] next2Dist = new int[1];
					int[] next2Gain = new int[1];
					int[] next2Cost = new int[1];
					int next2Length = searchMatches(start + matchLength - 1, next2Dist, next2Gain, next2Cost);
					if (next2Length > nextLength && next2Cost[0] < nextCost[0]) {
						int nextPosSlot = getPosSlotCount(bestDist[0] + 1);
						int cost4 = getDistanceCost(matchLength - 1, bestDist[0] + 1, nextPosSlot)
								+ getBits3Cost(bestDist[0] + 1, nextPosSlot) + next2Cost[0] * next2Length;
						int gain2 = (bestCost[0] * matchLength + nextCost[0] * nextLength) / (matchLength + nextLength);
						int gain4 = cost4 / (matchLength - 1 + next2Length);
						if (gain2 > gain4) {
							// A distance is stored as matchDistance - len + 1, so dropping one
							// byte of length from the same source raises it by one.
							--matchLength;
							++bestDist[0];
						}
					}
				}
			}

			// bestCost is a per-byte cost, so doubling it gives the cost of the 2-byte match. The
			// match is dropped when a repeat code for one of the two bytes plus a literal for the
			// other costs less.
			if (matchLength == 2) {
				if (start >= 2 && this.window[start] == this.window[start - 2]) {
					int repCost = this.distSlotModel.codeLength(this.params.matchStart);
					if (bestCost[0] * 2 > repCost + this.distSlotModel.codeLength(this.window[start + 1] & 255 & 255)) {
						matchLength = 0;
					}
				} else if (start >= 1 && start + 1 < ArrayHelper.toArray(this.window).getLength()
						&& this.window[start + 1] == this.window[start - 1]) {
					int repCost = this.distSlotModel.codeLength(this.params.matchStart);
					if (bestCost[0] * 2 > lc + repCost) {
						matchLength = 0;
					}
				}
			}
		}

		// bestDist is passed out even when matchLength was reset to 0; the caller reads the
		// distance only for a match.
		distance[0] = bestDist[0];
		return matchLength;
	}

	/**
	 * Walks the chain for the two-byte pair at pos, extends each candidate and keeps the one with
	 * the greatest gain, where gain is the literal cost of the bytes minus the match cost. It
	 * returns the length and sets a per-byte cost (integer division), the distance and the gain.
	 * All of these are 0 when no candidate qualifies or when fewer than 2 bytes remain.
	 */
	private int searchMatches(int pos, int[] distance, int[] gain, int[] cost) {
		final int MaxLiteralCosts = 32;
		// aLiteralCost holds prefix sums: aLiteralCost[k] is the literal cost of the first k bytes
		// at pos. It is filled lazily up to 32.
		int[] aLiteralCost = new int[MaxLiteralCosts + 1];
		int realLengthLimit = ArrayHelper.toArray(this.window).getLength() - pos;
		int result = 0;
		int bestDist = 0;
		int maxgain = 0;
		int bestCost = 0;
		int fetchedLiteralCosts = 0;
		if (realLengthLimit > 1) {
			int index = (this.window[pos] & 255 & 255) << 8 | (this.window[pos + 1] & 255 & 255);
			HashNode prev = null;
			int hashChecks = 0;
			HashNode node = this.hashHeads[index];
			while (node != null) {
				int matchPos = node.position;
				int matchDistance = pos - matchPos;
				// The first node that is past 256 checks or beyond maxDistance cuts the chain
				// there, either by emptying the bucket or by unlinking the tail. The older entries
				// are then gone from the table, which also bounds later searches.
				if (++hashChecks <= 256 && matchDistance <= this.maxDistance) {
					// Capping the length at matchDistance keeps the source from running into pos.
					// realLengthLimit also stops the match at the end of the window.
					int lengthLimit = matchDistance;
					if (realLengthLimit < matchDistance) {
						lengthLimit = realLengthLimit;
					}
					if (lengthLimit >= 2) {
						int len = 2;
						// The hash key already guarantees that the first two bytes are equal, so
						// comparison starts at offset 2.
						for (matchPos += len; len < lengthLimit && this.window[matchPos] == this.window[pos + len]; ++len) {
							++matchPos;
						}
						if (len >= 2) {
							// For example, matchDistance 10 with len 4 gives dist 7.
							int dist = matchDistance - len + 1;
							if (dist <= this.params.windowSize) {
								// A 2-byte match is considered only when dist is below 512.
								if (len != 2 || dist < 512) {
									// A candidate is accepted if it is longer, or no farther away
									// than the best so far. It is also accepted if it is nearly as
									// long with a distance at most 8 times the best, or at least
									// as long with a distance at most 16 times the best.
									if (len > result || dist <= bestDist
											|| len > result - 2 && (dist <= bestDist << 3
													|| len >= result && dist <= bestDist << 4)) {
										int literalCost = 0;
										if (len > fetchedLiteralCosts) {
											int newFetchLimit = len;
											if (newFetchLimit > 32) {
												newFetchLimit = 32;
											}
											for (int i = fetchedLiteralCosts; i < newFetchLimit; ++i) {
												int ch = this.window[pos + i] & 255 & 255;
												aLiteralCost[i + 1] = aLiteralCost[i] + this.distSlotModel.codeLength(ch);
											}
											fetchedLiteralCosts = newFetchLimit;
											// Past 32 bytes the cost is extrapolated from the
											// average of the first 32. For example,
											// aLiteralCost[32] = 256 and len 40 give 256 + 8*8 =
											// 320.
											if (len > 32) {
												literalCost = aLiteralCost[32]
														+ aLiteralCost[32] / 32 * (len - 32);
											} else {
												literalCost = aLiteralCost[len];
											}
										} else {
											literalCost = aLiteralCost[len];
										}
										if (literalCost > maxgain) {
											int posSlot = getPosSlotCount(dist);
											int distCost = getDistanceCost(len, dist, posSlot);
											if (literalCost - distCost - (posSlot << 16) > maxgain) {
												int newCost = distCost + getBits3Cost(dist, posSlot);
												if (literalCost - newCost > maxgain) {
													maxgain = literalCost - newCost;
													result = len;
													bestDist = dist;
													bestCost = newCost;
												}
											}
										}
									}
								}
							}
						}
					}
					prev = node;
					node = node.next;
				} else if (this.hashHeads[index] == node) {
					this.hashHeads[index] = null;
					break;
				} else {
					prev.next = null;
					break;
				}
			}
		}
		cost[0] = result > 0 ? bestCost / result : 0;
		distance[0] = bestDist;
		gain[0] = maxgain;
		return result;
	}

	/**
	 * Equals ceil(highestBit(dist-1)/3), which is the number of 3-bit groups encodeBits3 writes
	 * for the distance.
	 */
	private int getPosSlotCount(int dist) {
		int bits = HuffmanTree.highestBit(dist - 1) + 3;
		int ret = (bits - 1) / 3;
		return ret;
	}

	/**
	 * Encodes a match length, given as the first parameter, after subtracting 3 for distances of
	 * 512 or more and 2 otherwise. The first 3-bit group goes into distSlotModel combined with
	 * posSlot; the remaining groups go into alignModel. In each group, 4 signals that more groups
	 * follow, and the low two bits carry the next two length bits, highest first. getDistanceCost
	 * must follow the same steps.
	 */
	private void encodeDistance(int length, int dist, int posSlot) {
		if (dist >= LzmaParameters.LONG_DISTANCE_LIMIT) {
			length -= 3;
		} else {
			length -= 2;
		}
		int totalBits = HuffmanTree.highestBit(length);

		int bits;
		// This empty loop rounds totalBits up to an even number of at least 2.
		for (bits = 2; bits < totalBits; bits += 2) {
		}

		int mask = 1 << bits - 1;
		bits = totalBits > 2 ? 2 : 0;
		if ((length & mask) != 0) {
			bits |= 1;
		}

		int bits2 = mask >> 1;
		int bits3 = bits << 1;
		if ((length & bits2) != 0) {
			bits3 |= 1;
		}

		int maskRest = bits2 >> 1;
		this.distSlotModel.writeSymbol(256 + bits3 + (posSlot - 1) * 8);

		for (int i = totalBits - 2; i >= 1; i -= 2) {
			bits = i > 2 ? 2 : 0;
			if ((length & maskRest) != 0) {
				bits |= 1;
			}

			bits2 = maskRest >> 1;
			bits3 = bits << 1;
			if ((length & bits2) != 0) {
				bits3 |= 1;
			}

			maskRest = bits2 >> 1;
			this.alignModel.writeSymbol(bits3);
		}
	}

	/**
	 * Repeats encodeDistance step by step but adds up code lengths instead of writing symbols, so
	 * it gives the exact cost of that encoding.
	 */
	private int getDistanceCost(int length, int dist, int posSlot) {
		if (dist >= LzmaParameters.LONG_DISTANCE_LIMIT) {
			length -= 3;
		} else {
			length -= 2;
		}

		int totalDistBits = HuffmanTree.highestBit(length);

		int bits;
		for (bits = 2; bits < totalDistBits; bits += 2) {
		}

		int mask = 1 << bits - 1;
		bits = totalDistBits > 2 ? 2 : 0;
		if ((length & mask) != 0) {
			bits |= 1;
		}

		int bits2 = mask >> 1;
		int bits3 = bits << 1;
		if ((length & bits2) != 0) {
			bits3 |= 1;
		}

		mask = bits2 >> 1;
		int cost = this.distSlotModel.codeLength(256 + bits3 + (posSlot - 1) * 8);

		for (int i = totalDistBits - 2; i >= 1; i -= 2) {
			bits = i > 2 ? 2 : 0;
			if ((length & mask) != 0) {
				bits |= 1;
			}

			bits2 = mask >> 1;
			bits3 = bits << 1;
			if ((length & bits2) != 0) {
				bits3 |= 1;
			}

			mask = bits2 >> 1;
			cost += this.alignModel.codeLength(bits3);
		}

		return cost;
	}

	/**
	 * Writes v-1 as `bytes` 3-bit groups, most significant first, through literalModel;
	 * getBits3Cost prices the same symbols.
	 */
	private void encodeBits3(int v, int bytes) {
		--v;
		int mask = 7;
		for (int shift = 3 * (bytes - 1); shift >= 0; shift -= 3) {
			int loByte = v >> shift & mask;
			this.literalModel.writeSymbol(loByte);
		}

	}

	private int getBits3Cost(int v, int bytes) {
		int cost = 0;
		--v;
		int mask = 7;
		for (int shift = 3 * (bytes - 1); shift >= 0; shift -= 3) {
			int loByte = v >> shift & mask;
			cost += this.literalModel.codeLength(loByte);
		}

		return cost;
	}

	/**
	 * Set by each encode call; the window is WINDOW_START plus this many bytes long.
	 */
	private int inputLength;

}
