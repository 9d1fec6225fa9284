/*
 * Renders a text watermark into a one-bit-per-pixel buffer and caches it in static state.
 * getLicenseFlag finds the root FileFormatHandler of the given object, reads an Envelope from its
 * tag and passes it to applyWatermark. applyWatermark checks the envelope's checksum and returns
 * its integer payload as the flag. When that payload is 1 and the key data is well typed, it
 * unscrambles the text and font name, draws the lines into a bitmap, packs the pixels into bits,
 * and stores the result in cachedImage along with the source envelope. When nothing is rendered, a
 * single-stage cached chain is replaced by an empty one.
 */
package com.belvovio.signature.internal.engine.core.lib.common.licensing;

import com.belvovio.signature.internal.drawing.text.FileFormatHandler;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.arrays2.UserDirs;
import com.belvovio.signature.internal.c.a.a.g.detect.ByteSink;
import com.belvovio.signature.internal.engine.core.lib.common.detect.ByteSinkImpl;
import com.belvovio.signature.internal.c.a.a.g.detect.DetectorChain;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor;
import com.belvovio.signature.internal.engine.core.lib.common.imaging.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.SolidBrush2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.StringFormat2;
import com.belvovio.signature.internal.memory.ArrayAccess;

public class WatermarkHelper {
    /**
     * The last rendered watermark as a DetectorChain. It is static, so every call reads and
     * overwrites the same cache.
     */
    private static DetectorChain cachedImage;
    /**
     * The envelope that produced the rendered image, set only after a successful render.
     */
    private static Envelope cachedSource;
    private static Object lock = new Object();

    /**
     * A value that does not lead to a FileFormatHandler gives flag 0 without touching the cache.
     * Otherwise the root's tag goes to applyWatermark even when it is not an Envelope.
     */
    static int getLicenseFlag(Object licenseFlags) {
        int licenseFlag = 0;
        com.belvovio.signature.internal.drawing.text.FileFormatHandler rootImage = unwrapHolder(licenseFlags);
        if (rootImage != null) {
            Envelope envelope = TypeUtils.<Envelope>tryCast(rootImage.getTag(), Envelope.class);

            licenseFlag = applyWatermark(envelope);
        }

        return licenseFlag;
    }

    /**
     * Returns the envelope's payload once its checksum matches, else 0. It renders a new
     * cachedImage only when the payload is 1 and the key data is complete and valid, so the
     * returned flag alone does not tell whether rendering happened.
     */
    private static int applyWatermark(Envelope envelope) {
        int licenseFlag = 0;
        boolean watermarkApplied = false;

        if (envelope != null) {
            {
                final int[] validatorInput = new int[] {
                        563109046,
                        57406474,
                        180109213,
                        3,
                        51338035,
                        11375429,
                        40152263,
                        207078,
                        9,
                        259
                };

                // The envelope is only trusted when its checksum matches.
                int hash = validatorInput[0] - validatorInput[1] >> 1;
                hash ^= validatorInput[2] / validatorInput[3] - validatorInput[4];
                hash ^= validatorInput[5] + validatorInput[6];
                hash ^= (validatorInput[7] << validatorInput[8]) + validatorInput[9];

                // As Envelope keeps Object's hashCode, the check passes only for the exact
                // instance the checksum was made for, and only while the key table above stays as
                // it is.
                if ((envelope.hashCode() ^ hash) == envelope.checksum) {

                    Object[] licenseData = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.<Object[]>tryCast(envelope.key, Object[].class);
                    // The payload is unboxed as Integer; other types throw ClassCastException and
                    // null throws NullPointerException.
                    licenseFlag = (Integer) envelope.payload;
                    // Rendering needs payload 1 and at least four entries: scrambled text bytes, a
                    // Float font size, and Integer width and height.
                    if (licenseData != null && licenseData.length > 3 && licenseFlag == 1 && com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(licenseData[0], byte[].class) && com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(licenseData[1], Float.class) && com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(licenseData[2], Integer.class) && com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(licenseData[3], Integer.class)) {

                        byte[] scrambledWatermarkText = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.<byte[]>cast(licenseData[0], byte[].class);
                        byte[] watermarkTextBytes = new byte[scrambledWatermarkText.length];

                        for (int i = 0; i < scrambledWatermarkText.length; i++) {
                            // Each byte is XORed with a fixed constant and cast back to byte, so
                            // only the constant's low 8 bits matter. The font name below uses the
                            // same rule.
                            watermarkTextBytes[i] = (byte) ((scrambledWatermarkText[i] & 0xFF) ^ 0xBFC3);
                        }

                        String watermarkText = com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding.getInstance().getString(watermarkTextBytes, 0, watermarkTextBytes.length);
                        float fontSize = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.unbox(licenseData[1], float.class);
                        int width = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.unbox(licenseData[2], int.class);
                        int height = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.unbox(licenseData[3], int.class);

                        // An empty text, or a non-positive size or dimension, skips rendering and
                        // falls through to the cache reset below.
                        if (watermarkText.length() > 0 && fontSize > 0 && width > 0 && height > 0) {


                            // Each occurrence of the UserDirs.getHomeDir() string becomes a line
                            // break. The text then splits on '\n', giving one drawn line per
                            // piece.
                            String[] textToDrawLines = com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils.split(com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils.replace(watermarkText, UserDirs.getHomeDir(), "\n"), '\n');
                            // Defaults used when entries 4 to 6 are absent or of the wrong type.
                            String fontName = "Arial";
                            int horizontalAlignment = 1;
                            int verticalAlignment = 1;

                            if (licenseData.length >= 5 && com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(licenseData[4], byte[].class)) {
                                // Entry 4 holds the font name, unscrambled the same way as the
                                // text.
                                byte[] scrambledFontNameText = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.cast(licenseData[4], byte[].class);
                                byte[] fontNameTextBytes = new byte[scrambledFontNameText.length];

                                for (int i = 0; i < scrambledFontNameText.length; i++) {
                                    fontNameTextBytes[i] = (byte) (scrambledFontNameText[i] & 0xFF ^ 0xBFC3);
                                }

                                fontName = com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding.getInstance().getString(fontNameTextBytes, 0, fontNameTextBytes.length);

                            }

                            if (licenseData.length >= 6 && com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(licenseData[5], Integer.class)) {
                                horizontalAlignment = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.unbox(licenseData[5], int.class);
                            }

                            if (licenseData.length >= 7 && com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(licenseData[6], Integer.class)) {
                                verticalAlignment = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.unbox(licenseData[6], int.class);
                            }

                            if (WatermarkHelper.cachedSource != null) {
                                Object[] prev = TypeUtils.<Object[]>tryCast(WatermarkHelper.cachedSource.key, Object[].class);
                            }


                            // A width by height bitmap, disposed in the outer finally once its
                            // pixels are packed.
                            com.belvovio.signature.internal.engine.core.lib.common.imaging.draw.RasterBitmap bmp = new com.belvovio.signature.internal.engine.core.lib.common.imaging.draw.RasterBitmap(width, height);
                            try {
                                GraphicsContext gctx = com.belvovio.signature.internal.engine.core.lib.common.imaging.draw.GraphicsContext.create(bmp);
                                try {
                                    gctx.setQuality(1);
                                    // Quality is set and the canvas cleared to a palette color
                                    // before any text is drawn.
                                    gctx.clear(ArgbColor.getPaletteColorD().copy());
                                    FontDescriptor fd = new FontDescriptor(fontName, fontSize, 0);
                                    try {
                                        double totalTextHeight = 0d;
                                        FloatSize[] lineSizes = (FloatSize[]) SystemArray.copyArray(SystemArray.newInstance(TypeUtils.arrayOf(FloatSize.class), textToDrawLines.length));

                                        // The first pass measures each line and sums the heights,
                                        // which vertical placement needs before any line is drawn.
                                        for (int i = 0; i < textToDrawLines.length; i++) {
                                            FloatSize sz = gctx.measureString(textToDrawLines[i], fd).copy();
                                            sz.copyTo(lineSizes[i]);
                                            totalTextHeight += sz.getHeight();
                                        }

                                        StringFormat2 fmt = new StringFormat2();
                                        fmt.setAlignment(horizontalAlignment);
                                        double y = 0d;

                                        // Vertical alignment 2 puts the block at the bottom and 1
                                        // centers it; any other value keeps y at 0. E.g. height
                                        // 100 and text 40 high give y 60 or 30.
                                        switch (verticalAlignment) {
                                            case 2:
                                                y = (double) height - totalTextHeight;
                                                break;
                                            case 1:
                                                y = ((double) height - totalTextHeight) / 2;
                                                break;
                                        }

                                        SolidBrush2 brush = new SolidBrush2(ArgbColor.getPaletteColorB().copy());
                                        try {
                                            for (int i = 0; i < textToDrawLines.length; i++) {
                                                // Each line gets a full-width box as tall as its
                                                // measured height. y then advances by that height,
                                                // so lines stack without overlap.
                                                FloatRectangle rc = new FloatRectangle(0, (float) y, width, lineSizes[i].getHeight());
                                                y += lineSizes[i].getHeight();
                                                gctx.drawText(textToDrawLines[i], fd, brush, rc.copy(), fmt);
                                            }
                                        } finally {
                                            if (brush != null)
                                                brush.dispose();
                                        }
                                    } finally {
                                        if (fd != null)
                                            fd.dispose();
                                    }

                                    com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2 pn = new com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2(com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor.getPaletteColorB().copy(), 1);

                                    try {
                                        // A one-pixel border; width-1 and height-1 keep its right
                                        // and bottom edges inside the bitmap.
                                        gctx.drawRectangle(pn, 0, 0, width - 1, height - 1);
                                    } finally {
                                        if (pn != null)
                                            pn.dispose();
                                    }
                                } finally {
                                    if (gctx != null)
                                        gctx.dispose();
                                }

                                // One bit per pixel, rounded up to whole bytes: 10 by 3 pixels
                                // give 30 bits, so (30+7)/8 = 4 bytes.
                                byte[] data = new byte[(width * height + 7) / 8];

                                com.belvovio.signature.internal.engine.core.lib.common.pixels.BitmapData pxs = bmp.lockPixels(new IntRectangle(0, 0, width, height).copy(), 1, 139273);
                                try {
                                    packBits(pxs, width, height, data);
                                } finally {
                                    // Pixels are unlocked in finally even if packing throws.
                                    bmp.unlockPixels(pxs);
                                }

                                // The packed bytes go to a ByteSinkImpl, with width and height
                                // passed through beginBlock and endBlock, and the sink seeds a new
                                // DetectorChain.
                                ByteSink bitsSink = new ByteSinkImpl();
                                bitsSink.writeBytes(data);
                                bitsSink.beginBlock(width);
                                bitsSink.endBlock(height);

                                cachedImage = new DetectorChain(bitsSink);

                                watermarkApplied = true;
                                // cachedSource is updated only on this successful path.
                                cachedSource = envelope;
                            } finally {
                                if (bmp != null)
                                    bmp.dispose();
                            }
                        }
                    }
                }
            }
        }
        // When nothing was rendered, a cached chain with exactly one stage is swapped for an empty
        // DetectorChain. A null cache or a chain with any other stage count stays as it is, and
        // cachedSource is left unchanged.
        if (!watermarkApplied) {
            if (cachedImage != null) {
                if (cachedImage.getStages() != null && cachedImage.getStages().length == 1) {
                    cachedImage = new DetectorChain();
                }
            }
        }

        return licenseFlag;
    }

    // Packs the pixels into one bit each; a bit is set where the pixel is not -1 (opaque white).
    private static void packBits(com.belvovio.signature.internal.engine.core.lib.common.pixels.BitmapData pxs, int width, int height, byte[] data) {
        // bb is the next output byte, mask the next bit position from 0 to 7, and val the byte
        // being filled.
        int bb = 0;
        int mask = 0;

        byte val = 0;

        for (int j = 0; j < height; j++) {
            // offset restarts on each row while the row base is stride*j, so any padding at the
            // end of a row is skipped.
            int offset = 0;

            for (int i = 0; i < width; i++) {
                // Each pixel is a 4-byte int, hence the step of 4.
                int pixel = ArrayAccess.readInt(pxs.getPixels(), (pxs.getStride() * j) + offset);
                offset += 4;

                if (pixel != -1) {
                    // Bits fill from the least significant end, so the first pixel of each byte
                    // sets bit 0.
                    val |= (byte) (((1 << mask) & 0xFF));
                }

                mask++;

                // A byte is flushed after 8 bits or at the very last pixel, and bits run on across
                // rows without row padding. At width 10 and height 3, byte 1 holds the last 2
                // pixels of row 0 and the first 6 of row 1, and byte 3 gets the final 6 bits.
                if (mask > 7 || (i == width - 1 && j == height - 1)) {
                    data[bb++] = val;
                    mask = 0;
                    val = 0;
                }
            }
        }
    }

    // Walks up to the outermost parent.
    private static com.belvovio.signature.internal.drawing.text.FileFormatHandler unwrapHolder(Object value) {
        // When tryCast gives null, null is returned without walking.
        com.belvovio.signature.internal.drawing.text.FileFormatHandler currImage = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.tryCast(value, FileFormatHandler.class);

        if (currImage != null) {
            while (currImage.getParent() != null) {
                if (currImage.getParent() != null) {
                    currImage = currImage.getParent();
                }
            }
        }

        return currImage;
    }
}
