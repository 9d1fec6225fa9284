/*
 * Holds a raster whose buffer is allocated at three bytes per pixel position, and draws into it. A
 * stepped-coverage mask can be tinted onto it in one color, a scaled copy of another bitmap can be
 * blended in through a mask with gamma applied, and its own bytes can be gamma-mapped in place.
 * The per-pixel work goes to ImageBlitter; this class builds the weight tables and start offsets
 * it needs. Gamma tables come from buildGammaTable, which caches the last non-identity table in
 * static state under a lock.
 */
package com.belvovio.signature.internal.ported.core.imaging.internal.raster;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.ported.core.imaging.system.collections.Generic.List;

public class GammaBitmap extends OneBppIndexedSource {

    public GammaBitmap() {
        super(3, 2, 1, 0, false);
    }

    /**
     * Returns a 256-entry lookup for a gamma ds between 0.1 and 10, and throws outside that range.
     * The same array comes back until a different ds arrives; a rebuild allocates a new array, so
     * tables handed out earlier keep their values, but callers share them and must not write to
     * them.
     */
    public static int[] buildGammaTable(double ds) {
        // The lock covers the shared gammaTable and lastGamma cache, so two threads cannot
        // interleave a rebuild.
        synchronized (TypeHelper.getLock(GammaBitmap.class)) {
            if (ds < 0.1 || ds > 10) {
                throw new com.belvovio.signature.internal.ported.core.imaging.internal.Exceptions.Exception(StringFormatter.concat(new String[]{"Illegal gamma: ",
                                                                                                                      DoubleHashes
                                                                                                                              .toText(ds)}));
            }
            // Within 0.001 of 1 the identity table is used instead; the formula below divides by
            // ds - 1.
            if (ds < 1.001 && ds > 0.999) {
                return identityTable;
            }
            // lastGamma starts at -1, below any accepted gamma, so the first non-identity call
            // builds a table.
            if (ds != lastGamma) {
                gammaTable = new int[256];
                for (int i = 0; i < gammaTable.length; i++) {
                    double d1 = (MathUtils.sqrt(1.0 + (ds * ds - 1.0) * (i / 255.0)) - 1.0) / (ds - 1.0);
                    gammaTable[i] = TypeHelper
                            .roundToInt(MathUtils.floor(255.0 * (((1.0 - ds) * d1 + 2.0 * ds) * d1 / (ds + 1.0)) + 0.5));
                }
                lastGamma = ds;
            }
            return gammaTable;
        }
    }

    /**
     * Tints this bitmap with color wherever the mask bitmap has coverage, with the mask's top-left
     * corner at (xPos, yPos). Parts outside this bitmap are clipped, and a fully clipped mask
     * draws nothing.
     */
    public void drawColored(Bitmap2 bitmap, int xPos, int yPos, int color) {
        int[] yOffset = {0};
        int[] xOffset = {0};
        boolean cancel = ImageBlitter.clipOffsetsChecked(bitmap, xPos, yPos, Integer.valueOf(color), yOffset, xOffset, this);
        int cy = yOffset[0];
        int cx = xOffset[0];
        if (cancel) {
            return;
        }
        int steps = bitmap.getSteps() - 1;
        int[] imap = new int[steps];
        // imap[a] is the weight the existing pixel keeps at coverage a, in 1/65536 units; with 5
        // steps, steps is 4 and the entries are 65536, 49152, 32768 and 16384, so coverage 1 keeps
        // three quarters of the old color.
        for (int i = 0; i < steps; i++) {
            imap[i] = 65536 - ((i << 16) / steps);
        }
        int red = (byte) (color >> 16 & 0xFF) & 255;
        int grn = (byte) (color >> 8 & 0xFF) & 255;
        int blu = (byte) (color & 0xFF) & 255;
        // Start offsets: a negative position skips the hidden mask rows or columns, and a positive
        // one moves the start within this bitmap, so on each axis only one of the pair is
        // non-zero; xPos = -3 starts the mask three columns in.
        int src = bitmap.getLineOffset(yPos < 0 ? -yPos : 0) - (xPos < 0 ? xPos : 0);
        int dst = (yPos > 0 ? getLineOffset(yPos) : 0) + (xPos > 0 ? xPos : 0);
        ImageBlitter.copyWithAlpha(bitmap, new Rectangle(cy, dst, cx, src), this,
                                   new Rectangle(steps, blu, grn, red), imap, clampTable);
    }

    /**
     * Maps every byte of the buffer through the gamma table, all channels alike; a gamma within
     * 0.001 of 1 leaves the pixels untouched.
     */
    public void applyGamma(double ds) {
        if (ds > 0.999 && ds < 1.001) {
            return;
        }
        int[] gammaPixel = buildGammaTable(ds);
        for (int i = 0; i < getPixels().length; i++) {
            getPixels()[i] = (byte) gammaPixel[getPixels()[i] & 0xFF];
        }
    }

    /**
     * Keeps the current buffer when the size is unchanged and a buffer exists; otherwise it
     * allocates three bytes per position up to getLineOffset(height). A null color leaves the
     * bytes as they are, so a new buffer stays zero.
     */
    public GammaBitmap resizeAndFill(int newHeight, int newWidth, Integer color) {
        byte[] buffer = getPixels();
        // A size change drops the buffer, so the check below allocates one at the new size.
        if (newHeight != getHeight() || newWidth != getWidth()) {
            setPixels(null);
            setHeight(newHeight);
            setWidth(newWidth);
        }
        int lineWidth = getLineOffset(getHeight());
        if (lineWidth > 0) {
            if (getPixels() == null) {
                buffer = new byte[lineWidth * 3];
                setPixels(buffer);
            }
            if (color != null) {
                byte bRed = (byte) (color.intValue() >> 16 & 255);
                byte bGrn = (byte) (color.intValue() >> 8 & 255);
                byte bBlu = (byte) (color.intValue() & 255);
                // Fills bytes in blue, green, red order, so color 0x102030 writes 0x30, 0x20, 0x10
                // for each pixel.
                for (int i = 0; i < buffer.length; i += 3) {
                    buffer[i] = bBlu;
                    buffer[i + 1] = bGrn;
                    buffer[i + 2] = bRed;
                }
            }
        }
        return this;
    }

    /**
     * Blends bmTo, scaled by num / den, into this bitmap through the mask bitmap with gamma ds.
     * The area is limited to rect, or to the scaled size of bmTo when rect is null.
     */
    public void scaleInto(Bitmap2 bitmap, GammaBitmap bmTo, int num, int den, Bounds rect, double ds) {
        // The scaled size rounds up: width 10 at 3 / 2 gives (30 + 1) / 2 = 15.
        Bounds rc = ImageBlitter.intersect(rect, new Bounds(0, 0, (bmTo.getWidth() * num + den - 1) / den,
                                                            (bmTo.getHeight() * num + den - 1) / den));
        int[] cx = {0};
        int cy = ImageBlitter.computeClip(bitmap, rc, cx, this);
        int steps = bitmap.getSteps() - 1;
        int[] intMap = new int[steps];
        // intMap[a] is the source weight at coverage a, in 1/65536 units; entry 0 stays 0 because
        // zero coverage is skipped.
        for (int i = 1; i < steps; i++) {
            intMap[i] = i * 65536 / steps;
        }
        int[] gammaN = buildGammaTable(ds);
        // mw is output pixels per source pixel. mi and mj are the source row and column under the
        // rectangle's top-left corner, and mf and mo say how far into that source pixel it starts;
        // a negative remainder steps back one pixel. For top 5 at 3 / 2, mi is 10 / 3 = 3 and mf
        // is 5 - 4.5 = 0.5.
        double mw = num / (double) den;
        int mi = rc.getTop() * den / num;
        double mf = rc.getTop() - mw * mi;
        if (mf < 0.0) {
            mi--;
            mf += mw;
        }
        int mj = rc.getLeft() * den / num;
        double mo = rc.getLeft() - mw * mj;
        if (mo < 0.0) {
            mj--;
            mo += mw;
        }
        int mk = bmTo.getLineOffset(mi);
        GammaBitmap sourceBmp = bmTo;
        // blendRows takes the first list entry as the source pixels and the second as the
        // destination.
        GammaBitmap targetBmp = this;
        List list = new List();
        list.addItem(sourceBmp);
        list.addItem(targetBmp);
        ImageBlitter.blendRows(bitmap, bmTo, new Rectangle(cy, mk, mj, cx[0]), list,
                               new RectangleF((float) mo, (float) mw, (float) mf, steps), gammaN, intMap);
    }

    /**
     * Adopts data as the pixel buffer for the given height and width and returns this for
     * chaining.
     */
    public GammaBitmap setBuffer(byte[] data, int height, int width) {
        setHeight(height);
        setWidth(width);
        setPixels(data);
        return this;
    }

    /**
     * clampTable maps 0..255 to themselves and 256..511 to 255; reciprocalTable holds 65536 / i
     * for i from 1, with entry 0 left at 0.
     */
    private static final byte[] clampTable = new byte[512];
    private static final int[] reciprocalTable = new int[256];
    private static final int[] identityTable = new int[256];
    /**
     * Cache for buildGammaTable, read and written only under its lock.
     */
    private static int[] gammaTable = new int[256];
    private static double lastGamma = -1.0;

    static {
        for (int i = 0; i < clampTable.length; i++) {
            clampTable[i] = (byte) (i < 256 ? i : 255);
        }
        for (int i = 1; i < reciprocalTable.length; i++) {
            reciprocalTable[i] = 65536 / i;
        }
        for (int i = 0; i < identityTable.length; i++) {
            identityTable[i] = i;
        }
    }
}
