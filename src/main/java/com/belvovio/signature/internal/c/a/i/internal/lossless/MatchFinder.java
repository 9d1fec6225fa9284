package com.belvovio.signature.internal.c.a.i.internal.lossless;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.buffer2.IntBuffer;
import com.belvovio.signature.internal.core.api.imaging.internal.storage.StreamType;
import com.belvovio.signature.internal.runtime.Debug2;

import java.util.Arrays;

/// <summary>
/// An object that finds copy sequences in a sliding window.
/// </summary>
public class MatchFinder extends DisposableObject {
    /**
     * findMatchOfLength asserts its len against MAX_MATCH_LENGTH.
     */
    static final int MAX_MATCH_LENGTH = 4096; // Maximum match length
    static final int MIN_MATCH_LENGTH = 2; // Minimum match length
    private static final int MAX_LENGTH_CODE = 18;
    private static final long HASH_MULTIPLIER_1 = 3332679571L;
    private static final long HASH_MULTIPLIER_2 = 1540483478L;
    /**
     * hash keeps 32 bits of the sum and shifts out 14, leaving 18 bits, so every hash indexes
     * head.
     */
    private static final int HASH_SIZE = 1 << 18;
    private final IntBuffer chain;
    private final int[] head;
    private int windowSize;

    /**
     * head maps a hash of two neighbouring values to the newest inserted position, and chain[pos]
     * links to the previous position with the same hash. Positions must be below windowSize, and
     * -1 ends a chain because it is below every minimumPos.
     */
    public MatchFinder(int windowSize, MemoryScope recycledMemoryScope) {
        this.chain = recycledMemoryScope.allocateIntBuffer(windowSize, true, -1, StreamType.FlatArray);
        this.head = new int[HASH_SIZE];
        Arrays.fill(this.head, -1);

        this.windowSize = windowSize;
    }

    /// <summary>
    /// Finds the longest, nearest match.
    /// </summary>
    /// <param name="pos">The position to find the match from</param>
    /// <param name="maxLen">The maximum possible length</param>
    /// <param name="maxDist">The maximum possible distance</param>
    /// <param name="maxBrokenArrayChecks">The maximum length of a hash chain to traverse</param>
    /// <returns>Returns true if a reference has been found and it has length at least MIN_MATCH_LENGTH</returns>
    boolean findMatch(int pos, int[] buffer, int maxLen, int maxDist, int maxBrokenArrayChecks, int[] dist, int[] len) {
        // The walk stops at entries older than maxDist, after maxBrokenArrayChecks entries, or
        // once the length reaches min(256, maxLen). Only a strictly longer match replaces the
        // best, and chains run newest first, so ties keep the nearest. The hash reads pos + 1, and
        // matchLength reads up to pos + maxLen - 1.
        int longestDistance = 0;
        int longestLength = 0;

        int minimumPos = pos > maxDist ? pos - maxDist : 0;
        int nicePos = 256;
        if (maxLen < nicePos) {
            nicePos = maxLen;
        }

        int idx = this.head[(int) hash(buffer, pos)];
        while (true) {
            if (idx < minimumPos) {
                break;
            }

            if (--maxBrokenArrayChecks < 0) {
                break;
            }

            // Passing longestLength as offs rejects at once any candidate that differs where the
            // current best ends, since that candidate cannot be longer.
            int l = matchLength(buffer, idx, buffer, pos, longestLength, maxLen);
            if (longestLength < l) {
                longestLength = l;
                longestDistance = pos - idx;

                if (l >= nicePos) {
                    break;
                }
            }

            idx = this.chain.get(idx);
        }

        dist[0] = longestDistance;
        len[0] = longestLength;

        return longestLength >= MIN_MATCH_LENGTH;
    }

    ///<summary>Finds the longest, nearest match.
    ///</summary>
    public final boolean findMatch(int pos, ArgbStore buffer, int maxLen, int maxDist,
                                   int maxBrokenArrayChecks, int[] dist, int[] len) {
        int longestDistance = 0;
        int longestLength = 0;

        int minimumPos = pos > maxDist ? pos - maxDist : 0;
        int nicePos = 256;
        if (maxLen < nicePos) {
            nicePos = maxLen;
        }

        int idx = this.head[(int) hash(buffer, pos)];
        while (true) {
            if (idx < minimumPos) {
                break;
            }

            if (--maxBrokenArrayChecks < 0) {
                break;
            }

            int l = matchLength(buffer, idx, buffer, pos, longestLength, maxLen);
            if (longestLength < l) {
                longestLength = l;
                longestDistance = pos - idx;

                if (l >= nicePos) {
                    break;
                }
            }

            idx = this.chain.get(idx);
        }

        dist[0] = longestDistance;
        len[0] = longestLength;

        return longestLength >= MIN_MATCH_LENGTH;
    }

    ///<summary>Finds the distance of the nearest match of the given length.
    ///</summary>
    ///<param name="pos">The position to find the match from</param>
    ///<param name="len">The length of the match to find.</param>
    ///<param name="maxDist">The maximum possible distance.</param>
    void findMatchOfLength(int pos, int[] buffer, int len, int maxDist, int[] dist) {
        // Unlike findMatch, no chain-length cap applies; the walk ends only on an exact-length
        // match or on leaving the window.
        int longestDistance = 0;

        int minimumPos = pos > maxDist ? pos - maxDist : 0;

        Debug2.assertTrue(len <= MAX_MATCH_LENGTH, "Does not meet the condition len <= MaxLength");
        int idx = this.head[(int) hash(buffer, pos)];
        while (true) {
            if (idx < minimumPos) {
                break;
            }

            // matchLength never exceeds len, so equality means a full match. Checking index len -
            // 1 first rejects most candidates with one comparison.
            if (matchLength(buffer, idx, buffer, pos, len - 1, len) == len) {
                break;
            }

            idx = this.chain.get(idx);
        }

        longestDistance = pos - idx;
        dist[0] = longestDistance;
    }

    ///<summary>Finds the distance of the nearest match of the given length.
    ///</summary>
    ///<param name="pos">The position to find the match from</param>
    ///<param name="len">The length of the match to find.</param>
    ///<param name="maxDist">The maximum possible distance.</param>
    public final void findMatchOfLength(int pos, ArgbStore buffer, int len, int maxDist, int[] dist) {
        // Same search as the int[] overload, over an ArgbStore.
        int longestDistance = 0;

        int minimumPos = pos > maxDist ? pos - maxDist : 0;

        Debug2.assertTrue(len <= MAX_MATCH_LENGTH, "Does not meet the condition len <= MaxLength");
        int idx = this.head[(int) hash(buffer, pos)];
        while (true) {
            if (idx < minimumPos) {
                break;
            }

            if (matchLength(buffer, idx, buffer, pos, len - 1, len) == len) {
                break;
            }

            idx = this.chain.get(idx);
        }

        longestDistance = pos - idx;

        dist[0] = longestDistance;
    }

    ///<summary>Inserts the reference pos in the contained table.
    ///</summary>
    void insert(int[] buffer, int pos) {
        // Positions must be inserted in increasing order. The idx < minimumPos break assumes that
        // each chain entry is older than the one before it.
        long h = hash(buffer, pos);
        this.chain.set(pos, this.head[(int) h]);
        this.head[(int) h] = pos;
    }

    ///<summary>Inserts the reference pos in the contained table.
    ///</summary>
    public final void insert(ArgbStore buffer, int pos) {
        long h = hash(buffer, pos);
        this.chain.set(pos, this.head[(int) h]);
        this.head[(int) h] = pos;
    }

    ///<summary>Resets the MatchFinder to the initial state.
    ///</summary>
    void reset() {
        // Clears in place, keeping the chain buffer for reuse.
        for (int i = 0; i < this.windowSize; ++i) {
            this.chain.set(i, -1);
        }

        for (int i = 0; i < HASH_SIZE; ++i) {
            this.head[i] = -1;
        }
    }

    @Override
    protected void releaseManagedResources() {
        this.chain.dispose();
        super.releaseManagedResources();
    }

    ///<summary>Determines the match length of two reference points.
    ///</summary>
    ///<param name="pos">The first reference point to check.</param>
    ///<param name="forwardPos">The second reference point to check.</param>
    ///<param name="offs">The offset checked first; the function returns 0 if the
    ///values there differ.</param>
    ///<param name="maxLen">The maximum possible match length. The return value will
    ///never be greater than this.</param>
    private int matchLength(int[] buffer, int pos, int[] ipos, int forwardPos, int offs,
                            int maxLen) {
        // bail early if there's no chance of matching max length
        if (buffer[pos + offs] != ipos[forwardPos + offs]) {
            return 0;
        }

        int matchLength = 0;
        while (matchLength < maxLen && buffer[pos + matchLength] == ipos[forwardPos + matchLength]) {
            ++matchLength;
        }

        return matchLength;
    }

    private int matchLength(ArgbStore buffer, int pos, ArgbStore ipos, int forwardPos,
                            int offs, int maxLen) {
        // bail early if there's no chance of matching max length
        if (buffer.get(pos + offs) != ipos.get(forwardPos + offs)) {
            return 0;
        }

        int matchLength = 0;
        while (matchLength < maxLen && buffer.get(pos + matchLength) ==
                ipos.get(forwardPos + matchLength)) {
            ++matchLength;
        }

        return matchLength;
    }

    private long hash(int[] values, int pos) {
        // Both values are read as unsigned 32-bit numbers. Only 32 bits of the sum are kept before
        // the shift.
        long a = (values[pos + 1] & 0xFFFFFFFFL) * HASH_MULTIPLIER_1;
        long b = (values[pos] & 0xFFFFFFFFL) * HASH_MULTIPLIER_2;
        long hash = ((a + b) & 0xFFFFFFFFL) >> 14;
        return hash & 0xFFFFFFFFL;
    }

    private long hash(ArgbStore values, int pos) {
        long a = (values.get(pos + 1) & 0xFFFFFFFFL) * HASH_MULTIPLIER_1;
        long b = (values.get(pos) & 0xFFFFFFFFL) * HASH_MULTIPLIER_2;
        long hash = ((a + b) & 0xFFFFFFFFL) >> 14;
        return hash & 0xFFFFFFFFL;
    }
}
