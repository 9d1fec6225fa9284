/*
 * Holds four 64-bit words that the constructor sets to fixed constants; hashCode combines them,
 * with 0x1F as a leading element, through hashMix. The two static mixers each fold exactly five
 * longs, filling missing slots with 2166136261 and ignoring any elements past the fifth.
 */
package com.belvovio.signature.internal.c.a.b.internal.typecheck;

import com.belvovio.signature.internal.arrayutil.AnnotatedMember;
import com.belvovio.signature.internal.arrayutil.Int64Helper;

public class HashState implements AnnotatedMember<HashState>
{
    long word0;
    long word1;
    long word2;
    long word3;

    HashState()
    {
        long alpha = 4951529417456172838L;
        long delta = 6577890301982994853L;
        long beta = 5048251059696957813L;
        long gamma = 1942856739022630795L;

        this.word0 = alpha;
        this.word1 = delta;
        this.word2 = beta;
        this.word3 = gamma;
    }

    @Override
    public int hashCode()
    {
        // The leading 0x1F is the first of the five mixed values, ahead of the four words.
        return hashMix(new long[]{0x1F, word0, word1, word2, word3});
    }

    static int hashMix(long[] hash)
    {
        final long fnvPrime = 16777619;
        final long fnvOffsetBasis = 2166136261L;

        // The int result starts at 16777619, and each step computes (33 * result) ^ hash(value),
        // since multiplication binds tighter than XOR. For example, a one-element array is folded
        // once with its value and then four times with the pad value.
        int result = (int) fnvPrime;
        for (int i = 0; i < 5; i++)
        {
            long alpha = (hash.length > i) ? hash[i] : fnvOffsetBasis;
            result = 33 * result ^ Int64Helper.hash(alpha);
        }
        return result;
    }

    static long hashMixLong(long[] hash)
    {
        final long fnvPrime = 16777619;
        final long fnvOffsetBasis = 2166136261L;

        long result = fnvPrime;
        for (int i = 0; i < 5; i++)
        {
            long alpha = (hash.length > i) ? hash[i] : fnvOffsetBasis;
            // Here the multiplier is 2166136261 on a long, so overflow wraps silently.
            result = fnvOffsetBasis * result ^ Int64Helper.hash(alpha);
        }
        return result;
    }

}
