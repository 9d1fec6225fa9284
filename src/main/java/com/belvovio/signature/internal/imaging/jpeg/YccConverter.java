/*
 * Converts a buffer of packed ARGB ints into 4:2:0 YCbCr planes plus a separate alpha plane.
 * convert allocates a ComponentPlanes in YCC mode and walks the image two source rows at a time.
 * Every row gets full-resolution luma, each 2×2 block gets one Cb and one Cr sample, and alpha is
 * copied only when some pixel is non-opaque. Chroma channels are averaged after passing through
 * linearTable, then mapped back through gammaTable; blocks of mixed alpha use an alpha-weighted
 * average. An optional Dither replaces the fixed rounding terms.
 */
package com.belvovio.signature.internal.imaging.jpeg;

import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.imaging.core.engine.codec.webpwriter.BitUtil;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.buffer.IntBuffer;
import com.belvovio.signature.internal.imaging.core.drawing.codec.errors.PclInvalidCharException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferUtils;
import com.belvovio.signature.internal.imaging.core.drawing.codec.search.Dither;
import com.belvovio.signature.internal.imaging.core.drawing.codec.threading.StateFlag;
import com.belvovio.signature.internal.imaging.core.drawing.codec.threading.ThreadStateFlag;
import com.belvovio.signature.internal.imaging.core.drawing.exceptions.ProcessInterruptedException;

public final class YccConverter {

    /**
     * Maps an 8-bit channel value v to (v/255)^0.8 × 4095 plus 0.5, converted by toShort, which
     * puts it on a 12-bit scale.
     */
    private static final short[] linearTable = new short[256];
    /**
     * Entry i holds 255 × (i × 128 / 4095)^1.25 plus 0.5, for i from 0 to 32. Each step spans 512
     * units of a four-pixel linear sum; the 33rd entry lets interpolation read index v + 1.
     */
    private static final int[] gammaTable = new int[33];


    static {
        // The tables are filled once, at class load, before any conversion reads them.
        initTables();
    }

    /**
     * Source row r starts at r × width, while plane rows start at multiples of the padded strides.
     * A bias above zero enables dithering; zero or a negative value uses fixed rounding. The
     * returned planes are not disposed here.
     */
    public static ComponentPlanes convert(IntBuffer buffer, int width, int height, float bias, MemoryScope factory) {
        boolean transparent;
        ComponentPlanes planes;
        Dither mapper;

        transparent = hasNonOpaque(buffer);
        planes = new ComponentPlanes(factory);
        planes.configure(width, height, 1);
        planes.setTransparent(transparent);

        mapper = null;
        if (bias > 0)
            mapper = new Dither(bias);

        // The flag may be null; when present it is polled once per row pair, and a raised flag
        // aborts with ProcessInterruptedException.
        StateFlag condition = ThreadStateFlag.getCurrent();
        int yPosition = 0;
        int cbPosition = 0;
        int crPosition = 0;
        int aPosition = 0;
        int h;
        int y;
        // h counts complete row pairs. Height 5 gives pairs (0, 1) and (2, 3), and row 4 is
        // handled after the loop.
        for (y = 0, h = height >> 1; y < h; y++) {
            if (condition != null && condition.isFlagged()) {
                throw new ProcessInterruptedException("The operation has been interrupted.");
            }

            // Starts from the whole-image flag and is cleared when both rows of this pair prove
            // fully opaque, so opaque pairs take the unweighted chroma path.
            boolean isTransparent = transparent;

            int top = ((y << 1) + 0) * width;
            int bottom = ((y << 1) + 1) * width;

            convertLumaRow(buffer, top, yPosition, mapper, planes);
            convertLumaRow(buffer, bottom, yPosition + planes.getStrides()[0], mapper, planes);
            // Luma advances two padded rows per pair, while each chroma plane below advances one
            // of its rows, because chroma has half the vertical resolution.
            yPosition += planes.getStrides()[0] * 2;
            // The alpha plane is written only when the image has some non-opaque pixel; otherwise
            // it keeps the contents it was allocated with.
            if (transparent) {
                isTransparent &= !copyAlphaBlock(buffer, top, width, width, 2, aPosition, planes);
                aPosition += planes.getStrides()[3] * 2;
            }

            if (isTransparent)
                convertRowPairAveraged(buffer, top, cbPosition, crPosition, mapper, planes);
            else
                convertRowPair(buffer, top, cbPosition, crPosition, mapper, planes);

            cbPosition += planes.getStrides()[1];
            crPosition += planes.getStrides()[2];
        }

        if ((height & 1) != 0) {
            // After the loop y equals h, so top is the last row's offset, (height − 1) × width.
            int top = y * 2 * width;

            boolean isTransparent = transparent;

            convertLumaRow(buffer, top, yPosition, mapper, planes);
            if (transparent)
                isTransparent &= !copyAlphaBlock(buffer, top, 0, width, 1, aPosition, planes);

            // The chroma helpers also read one row below top; when that offset reaches the
            // buffer's end, the top row's pixels stand in for the missing ones.
            if (isTransparent)
                convertRowPairAveraged(buffer, top, cbPosition, crPosition, mapper, planes);
            else
                convertRowPair(buffer, top, cbPosition, crPosition, mapper, planes);
        }

        return planes;
    }

    /**
     * Alpha is the top byte of each int; the first value other than 255 decides the result.
     */
    private static boolean hasNonOpaque(IntBuffer buffer) {
        for (int offset = 0, length = buffer.size(); offset < length; offset++)
            if (((byte)(buffer.getInt(offset) >> 24) & 0xFF) != 255)
                return true;

        return false;
    }

    // Pixels are unpacked big-endian: [0] alpha, [1] red, [2] green, [3] blue.
    private static void convertRowPair(
            IntBuffer buffer, int start, int upos, int vpos, Dither mapper, ComponentPlanes planes) {
        int r, g, b;

        byte[] buf = new byte[4];
        byte[] bbuf = new byte[4];
        byte[] abuf = new byte[4];
        byte[] cbuf = new byte[4];

        // Each chroma sample averages the block at columns 2x and 2x + 1 of the row at start and
        // of the row width below, ignoring alpha.
        int width = planes.getWidth();
        int widthDiv2 = width >> 1;

        byte[] upixels;
        byte[] vpixels;
        int[] pixels;
        // buffer is reread from the holder after the call, so the fallback path uses whatever
        // reference toIntArray leaves there.
        IntBuffer[] bufferForSourceTempRef = new IntBuffer[]{buffer};
        pixels = BufferUtils.toIntArray(bufferForSourceTempRef);
        buffer = bufferForSourceTempRef[0];
        ByteBuffer2 uplane = planes.getPlanes()[1];
        ByteBuffer2 vplane = planes.getPlanes()[2];

        ByteBuffer2[] bufferForUplaneTempRef = new ByteBuffer2[]{uplane};
        upixels = BufferUtils.toByteArray(bufferForUplaneTempRef);
        uplane = bufferForUplaneTempRef[0];

        ByteBuffer2[] bufferForVplaneTempRef = new ByteBuffer2[]{vplane};
        vpixels = BufferUtils.toByteArray(bufferForVplaneTempRef);
        vplane = bufferForVplaneTempRef[0];

        // The array path runs only when all three arrays are available; the getInt/setByte path
        // below computes the same values.
        if ((upixels != null) && (vpixels != null) && (pixels != null)) {
            int x = 0;
            for (int xu = widthDiv2; x < xu; x += 1) {
                int br_pos = start + x * 2;
                BitUtil.writeIntBe(buf, pixels[br_pos]);
                BitUtil.writeIntBe(abuf, pixels[br_pos + 1]);

                int bb_pos = br_pos + width;
                // Past the buffer's end, the lower pixels are copies of the upper ones, so the
                // block degenerates to its top row.
                if (bb_pos < pixels.length) {
                    BitUtil.writeIntBe(bbuf, pixels[bb_pos]);
                    BitUtil.writeIntBe(cbuf, pixels[bb_pos + 1]);
                } else {
                    bbuf = buf.clone();
                    cbuf = abuf.clone();
                }

                // Bytes 1–3 are red, green and blue. Each result is about four times an 8-bit
                // average, which is the scale computeCb and computeCr are built for.
                r = averageLinearQuad(buf[1], abuf[1], bbuf[1], cbuf[1]);
                g = averageLinearQuad(buf[2], abuf[2], bbuf[2], cbuf[2]);
                b = averageLinearQuad(buf[3], abuf[3], bbuf[3], cbuf[3]);
                upixels[upos + x] = (byte)computeCbWithDither(r, g, b, mapper);
                vpixels[vpos + x] = (byte)computeCrWithDither(r, g, b, mapper);
            }

            // With an odd width, x ends at width / 2, so start + 2x is the last column. Width 5,
            // for example, gives blocks at columns 0–1 and 2–3, plus this pair at column 4.
            if ((width & 0x1) != 0) {
                BitUtil.writeIntBe(buf, pixels[start + x * 2]);
                if (start + x * 2 + width < pixels.length)
                    BitUtil.writeIntBe(bbuf, pixels[start + x * 2 + width]);
                else
                    bbuf = buf.clone();
                // averageLinearPair doubles its two-value sum, so the result has the same ×4 scale
                // as a full block.
                r = averageLinearPair(buf[1], bbuf[1]);
                g = averageLinearPair(buf[2], bbuf[2]);
                b = averageLinearPair(buf[3], bbuf[3]);
                upixels[upos + x] = (byte)computeCbWithDither(r, g, b, mapper);
                vpixels[vpos + x] = (byte)computeCrWithDither(r, g, b, mapper);
            }

            return;
        }

        int x = 0;
        for (int xu = widthDiv2; x < xu; x += 1) {
            int xi = start + 2 * x;
            BitUtil.writeIntBe(buf, buffer.getInt(xi));
            BitUtil.writeIntBe(abuf, buffer.getInt(xi + 1));

            int ii = xi + width;
            if (ii < buffer.size()) {
                BitUtil.writeIntBe(bbuf, buffer.getInt(ii));
                BitUtil.writeIntBe(cbuf, buffer.getInt(ii + 1));
            } else {
                bbuf = buf.clone();
                cbuf = abuf.clone();
            }

            r = averageLinearQuad(buf[1], abuf[1], bbuf[1], cbuf[1]);
            g = averageLinearQuad(buf[2], abuf[2], bbuf[2], cbuf[2]);
            b = averageLinearQuad(buf[3], abuf[3], bbuf[3], cbuf[3]);
            uplane.setByte(upos + x, (byte)computeCbWithDither(r, g, b, mapper));
            vplane.setByte(vpos + x, (byte)computeCrWithDither(r, g, b, mapper));
        }

        if ((width & 0x1) != 0) {
            BitUtil.writeIntBe(buf, buffer.getInt(start + x * 2));
            if (start + x * 2 + width < buffer.size())
                BitUtil.writeIntBe(bbuf, buffer.getInt(start + x * 2 + width));
            else
                bbuf = buf.clone();
            r = averageLinearPair(buf[1], bbuf[1]);
            g = averageLinearPair(buf[2], bbuf[2]);
            b = averageLinearPair(buf[3], bbuf[3]);
            uplane.setByte(upos + x, (byte)computeCbWithDither(r, g, b, mapper));
            vplane.setByte(vpos + x, (byte)computeCrWithDither(r, g, b, mapper));
        }
    }

    private static void convertRowPairAveraged(
            IntBuffer buffer, int start, int upos, int vpos, Dither mapper, ComponentPlanes planes) {
        int r, g, b;

        byte[] buf = new byte[4];
        byte[] bbuf = new byte[4];
        byte[] abuf = new byte[4];
        byte[] cbuf = new byte[4];
        byte[] upixels;
        byte[] vpixels;
        int[] pixels;

        // Holds the block's summed alpha on a 0–1020 scale; 1020 means all four pixels are opaque.
        int td = 0;
        int width = planes.getWidth();
        int widthdiv2 = width >> 1;

        ByteBuffer2 uplane = planes.getPlanes()[1];
        ByteBuffer2 vplane = planes.getPlanes()[2];

        ByteBuffer2[] bufferForUplaneTempRef = new ByteBuffer2[]{uplane};
        upixels = BufferUtils.toByteArray(bufferForUplaneTempRef);
        uplane = bufferForUplaneTempRef[0];

        ByteBuffer2[] bufferForVplaneTempRef = new ByteBuffer2[]{vplane};
        vpixels = BufferUtils.toByteArray(bufferForVplaneTempRef);
        vplane = bufferForVplaneTempRef[0];

        IntBuffer[] bufferForSourceTempRef = new IntBuffer[]{buffer};
        pixels = BufferUtils.toIntArray(bufferForSourceTempRef);
        buffer = bufferForSourceTempRef[0];

        int x;
        // Same split between array access and getInt/setByte as in convertRowPair.
        if ((upixels != null) && (vpixels != null) && (pixels != null)) {
            x = 0;

            for (int xu = widthdiv2; x < xu; x += 1) {
                int br_pos = start + x * 2;
                BitUtil.writeIntBe(buf, pixels[br_pos]);
                BitUtil.writeIntBe(abuf, pixels[br_pos + 1]);

                int bb_pos = br_pos + width;
                if (bb_pos < pixels.length) {
                    BitUtil.writeIntBe(bbuf, pixels[bb_pos]);
                    BitUtil.writeIntBe(cbuf, pixels[bb_pos + 1]);
                } else {
                    bbuf = buf.clone();
                    cbuf = abuf.clone();
                }

                // all four fully opaque or all fully transparent: plain average
                td = sumOfPairs(buf[0], bbuf[0], abuf[0], cbuf[0]);
                if ((td == 1020) || (td == 0)) {
                    r = averageLinearQuad(buf[1], abuf[1], bbuf[1], cbuf[1]);
                    g = averageLinearQuad(buf[2], abuf[2], bbuf[2], cbuf[2]);
                    b = averageLinearQuad(buf[3], abuf[3], bbuf[3], cbuf[3]);
                } else {
                    // Mixed alpha rescales the alpha-weighted sum by the block's alpha total.
                    r = weightedLinearSum(buf[1], abuf[1], bbuf[1], cbuf[1], buf[0], abuf[0], bbuf[0], cbuf[0], 4);
                    g = weightedLinearSum(buf[2], abuf[2], bbuf[2], cbuf[2], buf[0], abuf[0], bbuf[0], cbuf[0], 4);
                    b = weightedLinearSum(buf[3], abuf[3], bbuf[3], cbuf[3], buf[0], abuf[0], bbuf[0], cbuf[0], 4);
                }

                upixels[upos + x] = (byte)computeCbWithDither(r, g, b, mapper);
                vpixels[vpos + x] = (byte)computeCrWithDither(r, g, b, mapper);
            }

        } else {

            x = 0;

            for (int xu = widthdiv2; x < xu; x += 1) {
                int b0_pos = start + x * 2;
                BitUtil.writeIntBe(buf, buffer.getInt(b0_pos));
                BitUtil.writeIntBe(abuf, buffer.getInt(b0_pos + 1));

                int b2_pos = b0_pos + width;
                if (b2_pos < buffer.size()) {
                    BitUtil.writeIntBe(bbuf, buffer.getInt(b2_pos));
                    BitUtil.writeIntBe(cbuf, buffer.getInt(b2_pos + 1));
                } else {
                    bbuf = buf.clone();
                    cbuf = abuf.clone();
                }

                td = sumOfPairs(buf[0], bbuf[0], abuf[0], cbuf[0]);
                if ((td == 1020) || (td == 0)) {
                    r = averageLinearQuad(buf[1], abuf[1], bbuf[1], cbuf[1]);
                    g = averageLinearQuad(buf[2], abuf[2], bbuf[2], cbuf[2]);
                    b = averageLinearQuad(buf[3], abuf[3], bbuf[3], cbuf[3]);
                } else {
                    r = weightedLinearSum(buf[1], abuf[1], bbuf[1], cbuf[1], buf[0], abuf[0], bbuf[0], cbuf[0], 4);
                    g = weightedLinearSum(buf[2], abuf[2], bbuf[2], cbuf[2], buf[0], abuf[0], bbuf[0], cbuf[0], 4);
                    b = weightedLinearSum(buf[3], abuf[3], bbuf[3], cbuf[3], buf[0], abuf[0], bbuf[0], cbuf[0], 4);
                }

                uplane.setByte(upos + x, (byte)computeCbWithDither(r, g, b, mapper));
                vplane.setByte(vpos + x, (byte)computeCrWithDither(r, g, b, mapper));
            }
        }

        // The odd last column always goes through getInt/setByte, whichever path the loop took; x
        // holds width / 2 after either loop.
        if ((width & 0x1) != 0) {
            BitUtil.writeIntBe(buf, buffer.getInt(start + x * 2));
            if (start + x * 2 + width < buffer.size())
                BitUtil.writeIntBe(bbuf, buffer.getInt(start + x * 2 + width));
            else
                bbuf = buf.clone();
            // Doubling the two-pixel alpha sum puts it on the four-pixel 0–1020 scale, so the same
            // opaque and transparent tests apply.
            td = sumPair(buf[0], bbuf[0]) * 2;
            if ((td == 1020) || (td == 0)) {
                r = averageLinearPair(buf[1], bbuf[1]);
                g = averageLinearPair(buf[2], bbuf[2]);
                b = averageLinearPair(buf[3], bbuf[3]);
            } else {
                // The odd column counts each of its two pixels twice.
                r = weightedLinearSum(buf[1], buf[1], bbuf[1], bbuf[1], buf[0], buf[0], bbuf[0], bbuf[0], 0);
                g = weightedLinearSum(buf[2], buf[2], bbuf[2], bbuf[2], buf[0], buf[0], bbuf[0], bbuf[0], 0);
                b = weightedLinearSum(buf[3], buf[3], bbuf[3], bbuf[3], buf[0], buf[0], bbuf[0], bbuf[0], 0);
            }

            uplane.setByte(upos + x, (byte)computeCbWithDither(r, g, b, mapper));
            vplane.setByte(vpos + x, (byte)computeCrWithDither(r, g, b, mapper));
        }
    }

    /**
     * Luma uses each pixel's own red, green and blue bytes without linearizing them, and ignores
     * alpha.
     */
    private static void convertLumaRow(IntBuffer buffer, int start, int ypos, Dither mapper, ComponentPlanes planes) {
        int[] pixels;
        byte y;

        byte[] buf = new byte[4];
        ByteBuffer2 yplane = planes.getPlanes()[0];

        IntBuffer[] bufferForSourceTempRef = new IntBuffer[]{buffer};
        pixels = BufferUtils.toIntArray(bufferForSourceTempRef);
        buffer = bufferForSourceTempRef[0];

        ByteBuffer2[] bufferForYPlaneTempRef = new ByteBuffer2[]{yplane};
        byte[] ypixels = BufferUtils.toByteArray(bufferForYPlaneTempRef);
        yplane = bufferForYPlaneTempRef[0];

        if ((pixels != null) && (ypixels != null)) {
            for (int x = 0; x < planes.getWidth(); x += 1) {
                int pos = start + x;
                BitUtil.writeIntBe(buf, pixels[pos]);

                y = computeYWithDither(buf[1], buf[2], buf[3], mapper);
                ypixels[ypos + x] = y;
            }

        } else {
            for (int x = 0; x < planes.getWidth(); x += 1) {
                BitUtil.writeIntBe(buf, buffer.getInt(start + x));

                y = computeYWithDither(buf[1], buf[2], buf[3], mapper);
                yplane.setByte(ypos + x, y);
            }
        }
    }

    // Copies the alpha channel into plane 3; returns true when every copied pixel is fully opaque.
    private static boolean copyAlphaBlock(
            IntBuffer buffer, int start, int skip, int nc, int nr, int apos, ComponentPlanes planes) {
        byte a;
        int alpha = 255;

        // alpha accumulates a bitwise AND of every byte, so it stays 255 only if all of them are
        // 0xFF; for example, 255 & 254 gives 254.
        for (int y = 0; y < nr; y += 1) {
            for (int x = 0; x < nc; x += 1) {
                a = (byte)(buffer.getInt(start + x) >> 24);
                planes.getPlanes()[3].setByte(apos + x, a);
                alpha &= a & 0xFF;
            }

            // In the pair call, skip is width, which moves to the next source row; the odd-row
            // call passes 0 with one row.
            start += skip;
            apos += planes.getStrides()[3];
        }

        return (alpha == 255);
    }

    private static void initTables() {
        final int K_GAMMA_SIZE = 32;
        final int K_LINEAR_TABLE_SIZE = 256;
        final double K_MAX_LINEAR = (1 << 12) - 1;
        final double K_GAMMA_NORM = 128.0 / K_MAX_LINEAR;
        final double K_LINEAR_NORM = 1.0 / (K_LINEAR_TABLE_SIZE - 1);

        for (int i = 0; i < K_LINEAR_TABLE_SIZE; ++i) {
            // The 0.8 power lifts dark values, so equal steps in v are unequal steps on the 12-bit
            // scale.
            linearTable[i] = TypeUtils.toShort(MathHelper.pow(K_LINEAR_NORM * i, 0.8d) * K_MAX_LINEAR + 0.5);
        }

        for (int i = 0; i <= K_GAMMA_SIZE; ++i) {
            // At i = 32, K_GAMMA_NORM × i reaches 4096 / 4095, so the top entry covers the largest
            // four-pixel sum; the 1.25 exponent undoes linearTable's 0.8.
            gammaTable[i] = TypeUtils.toInt(255.0 * MathHelper.pow(K_GAMMA_NORM * i, 1.25d) + 0.5);
        }
    }

    /**
     * The bits above the low nine choose entry v, and the low 9 bits blend linearly toward entry v
     * + 1, giving 512 times the table value. For example, 1000 gives v = 1 and frac = 488, so the
     * result is gammaTable[2] × 488 + gammaTable[1] × 24.
     */
    private static int interpolateGamma(int linear) {
        final int frac = linear & ((1 << 9) - 1);
        final int v = ((linear >> 9));
        final int v1 = gammaTable[v];
        final int v2 = gammaTable[1 + v];
        final int result = (v2 * frac + v1 * (512 - frac));
        if ((v + 1) >= 33) {
            throw new PclInvalidCharException("Liner to Gamma, error tabPos.");
        }
        return result;
    }

    /**
     * Adding 64 and shifting right by 7 divides by 128 with rounding, leaving four times the table
     * scale; ba = 1 first doubles a two-pixel sum.
     */
    private static int scaleInterpolated(int value, int ba) {
        return (interpolateGamma(value << ba) + 64) >> 7;
    }

    /**
     * Weights each pixel's linear value by its alpha and divides by the alpha total, times four,
     * rounded. Callers reach it only with a total between 1 and 1019. Example: two pixels at alpha
     * 255 with linear value L and two at alpha 0 give (2040L + 255) / 510 = 4L, the same as an
     * opaque block of L, so transparent pixels add nothing.
     */
    private static int weightedLinearSum(
            byte ar, byte br, byte cr, byte dr,
            byte aa, byte ba, byte ca, byte da, int scaleIndex) {
        final int r = (aa & 0xFF) * linearTable[(int)ar & 0xFF]
                + (ba & 0xFF) * linearTable[(int)br & 0xFF]
                + (ca & 0xFF) * linearTable[(int)cr & 0xFF]
                + (da & 0xFF) * linearTable[(int)dr & 0xFF];
        final int total = (aa & 0xFF) + (ba & 0xFF) + (ca & 0xFF) + (da & 0xFF);
        return scaleInterpolated((4 * r + (total >> 1)) / total, 0);
    }

    /**
     * Without a mapper the rounding term is 1 << 17, half of clampRound's 2^18 divisor; with a
     * mapper, noise(18) supplies that term instead.
     */
    private static int computeCbWithDither(int r, int g, int b, Dither mapper) {
        if (mapper == null)
            return computeCb(r, g, b, 1 << 17);
        return computeCb(r, g, b, mapper.noise(18));
    }

    private static int computeCrWithDither(int r, int g, int b, Dither mapper) {
        if (mapper == null)
            return computeCr(r, g, b, 1 << 17);
        return computeCr(r, g, b, mapper.noise(18));
    }

    private static byte computeYWithDither(byte r, byte g, byte b, Dither mapper) {
        if (mapper == null)
            return computeY(r, g, b, 1 << (16 - 1));
        // 1 << 15 is half of computeY's 2^16 divisor, so the fixed case rounds to the nearest
        // value.
        return computeY(r, g, b, mapper.noise(16));
    }

    private static int averageLinearPair(byte an, byte bn) {
        return scaleInterpolated(linearTable[(byte)an & 0xFF] + linearTable[(byte)bn & 0xFF], 1);
    }

    private static int sumPair(byte an, byte bn) {
        return (an & 0xFF) + (bn & 0xFF);
    }

    private static int averageLinearQuad(byte an, byte bn, byte cn, byte dn) {
        return scaleInterpolated(linearTable[(int)an & 0xFF] + linearTable[(int)bn & 0xFF] + linearTable[(int)cn & 0xFF] + linearTable[(int)dn & 0xFF], 0);
    }

    /**
     * Sums four alpha bytes, giving td its 0–1020 range.
     */
    private static int sumOfPairs(byte an, byte bn, byte cn, byte dn) {
        return sumPair(an, bn) + sumPair(cn, dn);
    }

    // Rounds an 18-bit fixed-point value and clamps it to 0..255.
    private static int clampRound(int value, int br) {
        // 1 << 25 equals 128 × 2^18, which centres chroma on 128. The mask test is zero only for
        // 0–255, so one comparison catches results on either side.
        final int v = (value + br + (1 << 25)) >> 18;
        if ((v & 0xFFFFFF00L) == 0)
            return v;
        return (v < 0) ? 0 : 255;
    }

    private static int computeCb(int r, int g, int b, int br) {
        // The coefficients sum to zero, so gray gives 128 at any level. Example: a blue block
        // value of 1020 with red and green at 0 gives (29376000 + 131072 + 33554432) >> 18 = 240.
        return clampRound(-9719 * r - 19081 * g + 28800 * b, br);
    }

    private static int computeCr(int r, int g, int b, int br) {
        // These coefficients also sum to zero, so every gray block lands on 128.
        return clampRound(28800 * r - 24116 * g - 4684 * b, br);
    }

    private static byte computeY(byte r, byte g, byte b, int br) {
        // The coefficients carry a 2^16 scale, and 16 << 16 adds an offset of 16. With fixed
        // rounding, black gives 16, and white gives 56318 × 255 + 32768 + 1048576 = 15442434,
        // which shifts to 235.
        return (byte)((16839 * (r & 0xFF) + 33059 * (g & 0xFF) + 6420 * (b & 0xFF) + br + (16 << 16)) >> 16);
    }
}
