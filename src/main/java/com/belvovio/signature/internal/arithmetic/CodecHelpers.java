/*
 * Provides static steps for the bitmap decoders, with one-element arrays carrying values back to
 * the caller. An interval search over ecd and p first grows ecd as 2·ecd+1 and then bisects it
 * with a halving step. A sign step swaps and complements two counters. The decision steps pick a
 * context cell by comparing the range s..e and the value v with the threshold mdCp.
 */
package com.belvovio.signature.internal.arithmetic;

import com.belvovio.signature.internal.external.library.imaging.internal.coding.BitCell;
import com.belvovio.signature.internal.external.library.imaging.internal.coding.ByteCell;

public final class CodecHelpers {
    public static int stepDecode(BitCell ctx, int deltaX, boolean deltaY, boolean[] forward, int[] ecd, int[] p,
                                 int[] lookup) {
        // Codes other than CODE_TWO pass through unchanged, so only the growth step can switch the
        // caller into bisection.
        int code = deltaX;
        switch (deltaX) {
            case ArithmeticCodecBase.CODE_TWO:
                code = initInterval(deltaY, ecd, p);
                break;
            case ArithmeticCodecBase.CODE_THREE:
                updateInterval(deltaY, ecd, p);
                break;
        }

        lookup[0] = ctx.getValue();

        return code;
    }

    public static void updateInterval(boolean delta, int[] ecd, int[] p) {
        // Integer division halves the step. With p 8 and delta false, p becomes 4 and ecd drops by
        // 2. Once p reaches 1, only a false bit moves ecd, and then only by one.
        p[0] /= 2;
        if (p[0] != 1) {
            if (!delta) {
                ecd[0] -= (p[0] >> 1);
            } else {
                ecd[0] += (p[0] >> 1);
            }
        } else {
            if (!delta) {
                ecd[0]--;
            }
        }
    }

    public static int initInterval(boolean d, int[] ecd, int[] p) {
        int r = ArithmeticCodecBase.CODE_TWO;
        if (!d) {
            r = ArithmeticCodecBase.CODE_THREE;
            // A false bit ends growth. With ecd 7, p becomes 4 and ecd falls to 5 before bisection
            // starts. While bits stay true, ecd runs 0, 1, 3, 7.
            p[0] = ((ecd[0] + 1) >> 1);
            if (p[0] == 1) {
                ecd[0] = 0;
            } else {
                ecd[0] -= (p[0] >> 1);
            }
        } else {
            ecd[0] = (ecd[0] << 1) + 1;
        }

        return r;
    }

    public static int reverseSign(int[] signCount, int[] ecd, int[] p, boolean d, boolean[] forward, int[] lookup,
                                  BitmapDecoder decoder) {
        // -x-1 equals ~x, so a false d swaps signCount and ecd and complements both: signCount 2
        // and ecd 5 become -6 and -3.
        forward[0] = !d;
        if (forward[0]) {
            if (decoder.isForward()) {
                p[0] = (-p[0] - 1);
            }

            int temp = -signCount[0] - 1;
            signCount[0] = -ecd[0] - 1;
            ecd[0] = temp;
        }

        int result = ArithmeticCodecBase.CODE_TWO;
        lookup[0] = 1;

        return result;
    }

    public static boolean appendDecision(int s, int e, BitCell[] newCol, int v, int mdCp, BitmapDecoder decoder) {
        int adjustedPhase = decoder.getPhase();
        // The caller's current cell is stamped with phase before its slot is replaced. Then one
        // new cell is appended to each list as phase increments.
        newCol[0].setValue(adjustedPhase);
        ByteCell cx = new ByteCell((byte) 0);
        BitCell cx1 = new BitCell(0);
        BitCell cx2 = new BitCell(0);
        decoder.getByteContexts().addItem(cx);
        decoder.setPhase(decoder.getPhase() + 1);
        decoder.getPrimaryContexts().addItem(cx1);
        decoder.getSecondaryContexts().addItem(cx2);
        // pq holds when mdCp lies in s+1..e, and only then is a bit decoded. With mdCp 5, s 3 and
        // e 9 read the stream, s 6 decides true outright, and e 4 decides false.
        boolean pq = (s < mdCp) && (e >= mdCp);

        boolean d = false;
        if ((s >= mdCp) || ((e >= mdCp) && decoder.decodeBit(false, cx))) {
            d = true;
        }

        // In forward mode the decision follows v against mdCp, passed through decodeBit when pq
        // holds.
        d = decoder.isForward() ? (pq ? decoder.decodeBit(v >= mdCp, cx) : v >= mdCp) : d;

        newCol[0] = d ? cx2 : cx1;

        return d;
    }

    public static boolean selectDecision(int s, int e, BitCell[] newCol, int v, int n, int mdCp,
                                         BitmapDecoder decoder) {
        boolean d;

        // n 0 asks for a new context triple. Any other n reuses the entries at that index, which
        // must exist in all three lists.
        if (n == 0) {
            d = appendDecision(s, e, newCol, v, mdCp, decoder);
        } else {
            d = decideContext(s, e, newCol, v, n, mdCp, decoder);
        }

        return d;
    }

    public static boolean decideContext(int s, int e, BitCell[] newCol, int v, int n, int mdCp,
                                        BitmapDecoder decoder) {
        boolean pq = (s < mdCp) && (e >= mdCp);

        boolean d = false;
        if ((s >= mdCp) || ((e >= mdCp) && decoder.decodeBit(false, decoder.getByteContexts().get_Item(n)))) {
            d = true;
        }

        d = decoder.isForward() ? (pq ? decoder.decodeBit(v >= mdCp, decoder.getByteContexts().get_Item(n)) : v >= mdCp)
                : d;

        newCol[0] = d ? decoder.getSecondaryContexts().get_Item(n) : decoder.getPrimaryContexts().get_Item(n);

        return d;
    }

    private CodecHelpers() {
    }
}
