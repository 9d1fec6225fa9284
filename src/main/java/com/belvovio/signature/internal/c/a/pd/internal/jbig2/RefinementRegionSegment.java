/*
 * Decodes a refinement region. parseBody reads a template flag, a typical-prediction flag and, for
 * template 0, two adaptive pixel offsets. It then takes the reference bitmap from the single
 * referred region segment or, when none is referred, from the page info over this region's
 * rectangle. loadReferredSegments hands these fields to decodeRegion, which builds a new bitmap
 * row by row from an arithmetic-decoder context of already decoded output neighbours and a window
 * of the reference. parseBody must run before loadReferredSegments, since the template, flags,
 * offsets and reference are only set there.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jbig2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class RefinementRegionSegment extends RegionSegment {
    private int flags14;
    private int template;
    private boolean typicalPrediction;
    private byte[] atX;
    private byte[] atY;
    private Bitmap2 referenceBitmap;

    RefinementRegionSegment(Segment.SegmentHeader header) {
        super(header);
    }

    @Override
    protected void parseBody() {
        super.parseBody();

        // Bit 0 of flags14 is the template (0 or 1) and bit 1 turns on typical prediction, so
        // flags14 = 2 gives template 0 with prediction on.
        flags14 = reader.readBits(1);
        template = flags14 & 0x01;
        typicalPrediction = ((flags14 >> 1) & 0x01) != 0;

        if (template == 0) {
            // The four bytes are interleaved as x0, y0, x1, y1 and keep their signed byte values.
            // With template 1, atX and atY stay null, which decodeRegion accepts because only its
            // template-0 branch indexes them.
            byte[] buff = reader.readByteArray(4);
            atX = new byte[2];
            atY = new byte[2];
            for (int j = 0, i = 0; j < 2; j++) {
                atX[j] = (byte) (buff[i++] & 0xff);
                atY[j] = (byte) (buff[i++] & 0xff);
            }
        }

        // At most one referred segment is allowed, and more throws a DecodingException. Exactly
        // one must be a RegionSegment, whose bitmap becomes the reference; otherwise a
        // CssException is thrown.
        if (getReferredSegmentNumbers().length > 1) {
            throw new DecodingException("More then one referred segment in refinement region");

        }
        else if (getReferredSegmentNumbers().length == 1) {
            Segment segment = reader.findSegment(getReferredSegmentNumbers()[0]);
            if (!(segment instanceof RegionSegment)) {
                throw new CssException("Segment does not refer to region segment");
            }
            RegionSegment referred = TypeConverter.convert(segment, RegionSegment.class);
            referenceBitmap = referred.getBitmap();
        }
        else if ((getReferredSegmentNumbers() == null) || (getReferredSegmentNumbers().length == 0)) {
            // With no referred segment, the reference comes from the page info and covers this
            // region's position and size.
            referenceBitmap = reader.getPageInfoFields().createBitmap(
                    getRegionX(), getRegionY(), getRegionWidth(), getRegionHeight());
        }
    }

    @Override
    protected Bitmap2 loadReferredSegments() {
        // Offsets 0, 0 align the reference with the region pixel for pixel, so output pixel (x, y)
        // reads reference pixel (x, y) as its counterpart.
        return decodeRegion(
                reader, getRegionWidth(), getRegionHeight(), template, referenceBitmap, 0, 0,
                typicalPrediction, atX, atY);
    }

    // Reads three consecutive pixels starting at (x, y) into a 3-bit context.
    private static void decodePixelContext(
            Bitmap2 bitmap,
            int x,
            int y,
            Bitmap2.PixelReference[] pixel,
            int[] context) {
        // pixel[0] and context[0] carry the results back to the caller. context[0] is overwritten,
        // not merged, and is built by shifting left and OR-ing three getPixel reads taken on that
        // one reference, giving a value from 0 to 7.
        pixel[0] = bitmap.getPixelReference(x, y);
        context[0] = bitmap.getPixel(pixel[0]);
        context[0] = (context[0] << 1) | bitmap.getPixel(pixel[0]);
        context[0] = (context[0] << 1) | bitmap.getPixel(pixel[0]);
    }

    /**
     * Decodes a width by height bitmap with one arithmetic-decoded bit per pixel, unless typical
     * prediction fills the pixel. Output pixel (x, y) is matched with reference pixel (x -
     * referenceX, y - referenceY). Any template other than 0 uses a 10-bit context with no
     * adaptive pixels. Template 0 uses a 13-bit context that includes at_x[0]/at_y[0] in the
     * output and at_x[1]/at_y[1] in the reference, so at_x and at_y need at least two entries
     * there.
     */
    static Bitmap2 decodeRegion(
            SegmentReader reader,
            int width,
            int height,
            int template,
            Bitmap2 referenceBitmap,
            int referenceX,
            int referenceY,
            boolean typicalPrediction,
            byte[] at_x,
            byte[] at_y) {
        Bitmap2.PixelReference pix_a = null;
        Bitmap2.PixelReference pix_b = null;
        Bitmap2.PixelReference pix_c = null;
        int line_a = 0;
        int line_b = 0;
        int line_c = 0;

        int line1;
        int line2;

        int line4;
        int context;
        int linePix;
        // ltp is declared outside the row loop, so it starts at 0 and carries from row to row. It
        // flips each time a row's prediction bit decodes as 1.
        int ltp = 0;

        Bitmap2 bitmap = new Bitmap2(width, height);

        // context used to decode the typical prediction bit
        long TPGRPIX;
        if (template == 0) {
            TPGRPIX = 0x0010;
        }
        else {
            TPGRPIX = 0x0008;
        }

        for (int linei = 0; linei < height; linei++) {
            if (template != 0) {
                // Each row seeds its windows before the first pixel. pix0 reads the output row
                // above and pix1 sits one column left in the current row. pix2, pix3 and pix4 read
                // the reference rows above, level with and below, each shifted by the reference
                // offsets.
                Bitmap2.PixelReference pix0 = bitmap.getPixelReference(0, linei - 1);
                line1 = bitmap.getPixel(pix0);
                Bitmap2.PixelReference pix1 = bitmap.getPixelReference(-1, linei);

                Bitmap2.PixelReference pix2 = referenceBitmap.getPixelReference(-referenceX, linei - 1 - referenceY);

                Bitmap2.PixelReference pix3 = referenceBitmap.getPixelReference(-1 - referenceX, linei - referenceY);
                linePix = referenceBitmap.getPixel(pix3);
                line2 = linePix;
                linePix = referenceBitmap.getPixel(pix3);
                line2 = (line2 << 1) | linePix;

                Bitmap2.PixelReference pix4 = referenceBitmap.getPixelReference(-referenceX, linei + 1 - referenceY);
                line4 = referenceBitmap.getPixel(pix4);
                // The prediction bit is decoded once per row, before any pixel of that row, so it
                // keeps its place in the arithmetic-coded stream. The three decodePixelContext
                // calls seed 3-bit windows over the reference rows above, level with and below,
                // starting one column left.
                if (typicalPrediction) {
                    boolean bit = reader.getArithmeticDecoder().decodeBit(TPGRPIX, reader.symbolHuffmanTable) != 0;
                    if (bit) {
                        ltp = ltp == 0 ? 1 : 0;
                    }
                    Bitmap2.PixelReference[] ret1 = new Bitmap2.PixelReference[]{pix_a};
                    int[] ret2 = new int[]{line_a};
                    decodePixelContext(referenceBitmap, -1 - referenceX, linei - referenceY - 1, ret1, ret2);
                    pix_a = ret1[0];
                    line_a = ret2[0];
                    Bitmap2.PixelReference[] ret3 = new Bitmap2.PixelReference[]{pix_b};
                    int[] ret4 = new int[]{line_b};
                    decodePixelContext(referenceBitmap, -1 - referenceX, linei - referenceY + 0, ret3, ret4);
                    pix_b = ret3[0];
                    line_b = ret4[0];
                    Bitmap2.PixelReference[] ret5 = new Bitmap2.PixelReference[]{pix_c};
                    int[] ret6 = new int[]{line_c};
                    decodePixelContext(referenceBitmap, -1 - referenceX, linei - referenceY + 1, ret5, ret6);
                    pix_c = ret5[0];
                    line_c = ret6[0];
                }
                for (int pixCounter = 0; pixCounter < width; pixCounter++) {
                    // Each window shifts in one new pixel per column and is masked to its width: 3
                    // bits for line1 and line2, and 2 bits for line4.
                    line1 = (line1 << 1) | bitmap.getPixel(pix0);
                    line1 = line1 & 0x07;
                    line2 = (line2 << 1) | referenceBitmap.getPixel(pix3);
                    line2 = line2 & 0x07;
                    line4 = (line4 << 1) | referenceBitmap.getPixel(pix4);
                    line4 = line4 & 0x03;
                    // These window updates come before the prediction test, so a pixel skipped by
                    // continue still advances every window and the next column stays aligned.
                    if (typicalPrediction) {
                        line_a = (line_a << 1) | referenceBitmap.getPixel(pix_a);
                        line_a = line_a & 0x07;
                        line_b = (line_b << 1) | referenceBitmap.getPixel(pix_b);
                        line_b = line_b & 0x07;
                        line_c = (line_c << 1) | referenceBitmap.getPixel(pix_c);
                        line_c = line_c & 0x07;
                        // When ltp is set and all nine reference pixels in the 3×3 windows are 0,
                        // the pixel is cleared; when all nine are 1, it is set. In either case no
                        // bit is decoded for that pixel.
                        if ((ltp != 0) && (line_a == 0x0000) && (line_b == 0x0000) && (line_c == 0x0000)) {
                            bitmap.clearPixel(pixCounter, linei);
                            continue;
                        }
                        else if ((ltp != 0) && (line_a == 0x0007) && (line_b == 0x0007) && (line_c == 0x0007)) {
                            bitmap.setPixel(pixCounter, linei);
                            continue;
                        }
                    }
                    // The 10-bit context packs line1 at bits 7–9, the left output pixel at 6, the
                    // pix2 reference pixel at 5, line2 at 2–4 and line4 at 0–1. For example, line1
                    // = 5, left 1, pix2 0, line2 = 3 and line4 = 2 give 640 + 64 + 0 + 12 + 2 =
                    // 718.
                    context = (line1 << 7) |
                            (bitmap.getPixel(pix1) << 6) |
                            (referenceBitmap.getPixel(pix2) << 5) |
                            (line2 << 2) |
                            line4;
                    boolean bit = reader.getArithmeticDecoder().decodeBit(context, reader.symbolHuffmanTable) != 0;
                    // Only decoded 1 bits are written, so a 0 leaves the pixel as the new bitmap
                    // holds it.
                    if (bit) {
                        bitmap.setPixel(pixCounter, linei);
                    }
                }
            }
            else {
                // Template 0 seeds its windows the same way per row but uses narrower ones: 2 bits
                // for line1 and line2, and 3 bits for line4 and linePix. It also adds the two
                // adaptive pixels pix5 and pix6.
                Bitmap2.PixelReference pix0 = bitmap.getPixelReference(0, linei - 1);
                line1 = bitmap.getPixel(pix0);
                Bitmap2.PixelReference pix1 = bitmap.getPixelReference(-1, linei);
                Bitmap2.PixelReference pix2 = referenceBitmap.getPixelReference(-referenceX, linei - 1 - referenceY);
                line2 = referenceBitmap.getPixel(pix2);
                Bitmap2.PixelReference pix3 = referenceBitmap.getPixelReference(-1 - referenceX, linei - referenceY);
                line4 = referenceBitmap.getPixel(pix3);
                line4 = (line4 << 1) | referenceBitmap.getPixel(pix3);
                Bitmap2.PixelReference pix4 = referenceBitmap.getPixelReference(-1 - referenceX, linei + 1 - referenceY);
                linePix = referenceBitmap.getPixel(pix4);
                linePix = (linePix << 1) | referenceBitmap.getPixel(pix4);
                // pix5 reads the output at (at_x[0], row + at_y[0]), and pix6 reads the reference
                // at the second adaptive offset, shifted by referenceX and referenceY.
                Bitmap2.PixelReference pix5 = bitmap.getPixelReference(at_x[0], linei + at_y[0]);
                Bitmap2.PixelReference pix6 = referenceBitmap.getPixelReference(at_x[1] - referenceX, linei + at_y[1] - referenceY);
                if (typicalPrediction) {
                    boolean bit = reader.getArithmeticDecoder().decodeBit(TPGRPIX, reader.symbolHuffmanTable) != 0;
                    if (bit) {
                        ltp = ltp == 0 ? 1 : 0;
                    }
                    Bitmap2.PixelReference[] ret1 = new Bitmap2.PixelReference[]{pix_a};
                    int[] ret2 = new int[]{line_a};
                    decodePixelContext(referenceBitmap, -1 - referenceX, linei - referenceY - 1, ret1, ret2);
                    pix_a = ret1[0];
                    line_a = ret2[0];
                    Bitmap2.PixelReference[] ret3 = new Bitmap2.PixelReference[]{pix_b};
                    int[] ret4 = new int[]{line_b};
                    decodePixelContext(referenceBitmap, -1 - referenceX, linei - referenceY + 0, ret3, ret4);
                    pix_b = ret3[0];
                    line_b = ret4[0];
                    Bitmap2.PixelReference[] ret5 = new Bitmap2.PixelReference[]{pix_c};
                    int[] ret6 = new int[]{line_c};
                    decodePixelContext(referenceBitmap, -1 - referenceX, linei - referenceY + 1, ret5, ret6);
                    pix_c = ret5[0];
                    line_c = ret6[0];
                }
                for (int pixCounter = 0; pixCounter < width; pixCounter++) {
                    line1 = (line1 << 1) | bitmap.getPixel(pix0);
                    line1 = line1 & 0x03;
                    line2 = (line2 << 1) | referenceBitmap.getPixel(pix2);
                    line2 = line2 & 0x03;
                    line4 = (line4 << 1) | referenceBitmap.getPixel(pix3);
                    line4 = line4 & 0x07;
                    linePix = (linePix << 1) | referenceBitmap.getPixel(pix4);
                    linePix = linePix & 0x07;
                    if (typicalPrediction) {
                        line_a = (line_a << 1) | referenceBitmap.getPixel(pix_a);
                        line_a = line_a & 0x07;
                        line_b = (line_b << 1) | referenceBitmap.getPixel(pix_b);
                        line_b = line_b & 0x07;
                        line_c = (line_c << 1) | referenceBitmap.getPixel(pix_c);
                        line_c = line_c & 0x07;
                        if ((ltp != 0) && (line_a == 0x0000) && (line_b == 0x0000) && (line_c == 0x0000)) {
                            bitmap.clearPixel(pixCounter, linei);
                            continue;
                        }
                        else if ((ltp != 0) && (line_a == 0x0007) && (line_b == 0x0007) && (line_c == 0x0007)) {
                            bitmap.setPixel(pixCounter, linei);
                            continue;
                        }
                    }
                    // The 13-bit context packs line1 at bits 11–12, the left output pixel at 10,
                    // line2 at 8–9, line4 at 5–7, linePix at 2–4, pix5 at 1 and pix6 at 0. For
                    // example, line1 = 3, left 0, line2 = 1, line4 = 4, linePix = 1, pix5 = 1 and
                    // pix6 = 0 give 6144 + 256 + 128 + 4 + 2 = 6534.
                    context = (line1 << 11) |
                            (bitmap.getPixel(pix1) << 10) |
                            (line2 << 8) |
                            (line4 << 5) |
                            (linePix << 2) |
                            (bitmap.getPixel(pix5) << 1) |
                            referenceBitmap.getPixel(pix6);
                    boolean bit = reader.getArithmeticDecoder().decodeBit(context, reader.symbolHuffmanTable) != 0;
                    if (bit) {
                        bitmap.setPixel(pixCounter, linei);
                    }
                }
            }
        }
        return bitmap;
    }
}
