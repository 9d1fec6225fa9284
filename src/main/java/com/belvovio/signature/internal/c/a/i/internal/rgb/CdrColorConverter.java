/*
 * Converts CDR color values into packed ARGB integers, and CDR bitmaps into 32-bit BGRA rows
 * written to a destination buffer. toArgb2 splits a packed color value into four bytes and picks a
 * conversion by color-model code. Palette tint, direct RGB, HSB, HLS, YIQ and built-in Lab math
 * are done inline. CMYK-family colors and profiled Lab go through convertWithStream, which loads
 * an ICC source profile and the sRGB profile into a fresh instance and calls toRgbBytes.
 * convertBitmap copies each source row into a reusable line array, converts it pixel by pixel, and
 * hands the finished row to the destination at an advancing offset; CMYK bitmaps take the same
 * profile path through convertPixels. parseColor builds a CdrColor from a comma-separated string
 * using the name table filled in the static block, packing channels in the byte order toArgb2
 * reads back.
 */
package com.belvovio.signature.internal.c.a.i.internal.rgb;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.vendor.core.imaging.fileformats.cdr.objects.CdrBmp;
import com.belvovio.signature.internal.vendor.core.imaging.fileformats.cdr.types.CdrColor;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.external.vendor.imaging.internal.palettes.PaletteCache;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.FileStreamHandle;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntDictionary2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.CachedColorConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CompressionFactory;
import com.belvovio.signature.internal.c.a.i.internal.pixels.IccProfiles;
import com.belvovio.signature.internal.cdr.render.CdrRenderHelper;
import com.belvovio.signature.internal.vendor.core.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/**
 * Converts CDR colors to ARGB values and CDR bitmaps to 32bpp pixel data.
 */
public class CdrColorConverter extends CachedColorConverter
{
    /**
     * Maps color-model names, after StringFormatter.normalize, to the numeric model codes used by
     * parseColor and toArgb2; the twelve entries added below match the initial capacity.
     */
    private static final IntDictionary2<String> modelCodes = new IntDictionary2<>(12);
    /**
     * Per-instance buffer that receives the three converted components in toRgbBytes; it is
     * overwritten on every call, so results are copied into the caller's array before the next
     * pixel.
     */
    private final float[] scratch = new float[3];

    static
    {
        // Both CMYK spellings map to code 1, so no name yields code 2 even though toArgb2 and
        // convertBitmap handle it; names not listed here fall back to 0 in getColorModelCode.
        modelCodes.add("CMYK", 1);
        modelCodes.add("CMYK100", 1);
        modelCodes.add("CMYK255", 3);
        modelCodes.add("CMY255", 4);
        modelCodes.add("RGB100", 5);
        modelCodes.add("HSB", 6);
        modelCodes.add("HLS", 7);
        modelCodes.add("BW", 8);
        modelCodes.add("GRAYSCALE", 9);
        modelCodes.add("YIQ255", 11);
        modelCodes.add("Lab", 12);
        modelCodes.add("RGB255", 255);
    }

    /**
     * Converts a single pixel's components to RGB bytes via the cached transform.
     */
    private void toRgbBytes(float[] components, byte[] rgb)
    {
        // The cached converter writes three components into scratch; each is treated as a 0..1
        // fraction and scaled by 255, so 1.0 gives 255.
        float[] tmp = scratch;
        getCachedConverter().convertWithCache(components, tmp);
        byte r = TypeHelper.toByte(tmp[0] * 255.0f);
        byte g = TypeHelper.toByte(tmp[1] * 255.0f);
        byte b = TypeHelper.toByte(tmp[2] * 255.0f);
        rgb[0] = r;
        rgb[1] = g;
        rgb[2] = b;
    }

    /**
     * Converts a CDR bitmap's pixels to 32bpp BGRA, writing into dest buffer at offset.
     * Dispatches to the appropriate pixel-conversion path based on color model.
     */
    public static void convertBitmap(CdrBmp img, FileStreamHandle dest, byte alpha, int offset, ShapePathRenderer colors)
    {
        // Source rows are linePadding bytes apart, while destination rows are always w*4 bytes, so
        // a 10-pixel-wide image writes 40 bytes per row regardless of source padding.
        int w = img.getWidth();
        int h = img.getHeight();
        int colorModel = img.getColorModel();
        int bpp = img.getBpp();
        ByteBuffer2 srcBuf = img.getStreamHandle().getStream();
        int linePadding = img.getBytesPerLine();
        int destRowLen = w * 4;
        int storeOffset = offset;

        // The color model picks the pixel path; models not listed, for example 4 or 6, fall to
        // default and leave the destination untouched.
        switch (colorModel)
        {
            case 1:
            {
                // Model 1 copies each pixel's bytesPerPixel bytes unchanged into a 4-byte slot and
                // then sets byte 3 to alpha, so a 24bpp pixel keeps its three source bytes in
                // order and gains the given alpha, while a 32bpp pixel has its fourth byte
                // replaced.
                int bytesPerPixel = bpp / 8;
                int srcOffset = 0;
                MemoryStream msSrc = new MemoryStream(linePadding);
                byte[] lineStore = new byte[destRowLen];
                MemoryStream msDst = new MemoryStream(lineStore);
                for (int y = 0; y < h; ++y)
                {
                    // The row is copied into msSrc from position 0, and the position is reset
                    // again before reading, so each row is read from its first byte.
                    msSrc.setPosition(0L);
                    srcBuf.writeRangeTo(msSrc, srcOffset, linePadding);
                    msSrc.setPosition(0L);
                    int di = 0;
                    for (int x = 0; x < w; ++x)
                    {
                        msSrc.read(lineStore, di, bytesPerPixel);
                        lineStore[di + 3] = alpha;
                        di += 4;
                    }

                    // The assembled row in lineStore goes to the destination at storeOffset; both
                    // offsets then advance by one row.
                    msDst.setPosition(0L);
                    dest.getStream().readRange(msDst, storeOffset, destRowLen);
                    srcOffset += linePadding;
                    storeOffset += destRowLen;
                }

                break;
            }
            case 2:
            case 20:
            case 21:
                // Models 2, 20 and 21 store CMYK as percentages, so the divisor 100 maps a stored
                // 100 to 1.0.
                convertPixels(img.getStreamHandle(), dest, w, h, linePadding, colors, (byte) 100, alpha, offset);
                break;
            case 3:
            case 17:
                // Models 3 and 17 use full-byte CMYK; (byte) 255 is -1 as a signed byte, and
                // convertPixels masks it back to 255.
                convertPixels(img.getStreamHandle(), dest, w, h, linePadding, colors, (byte) 255, alpha, offset);
                break;
            case 5:
            {
                // Model 5 tints a one-byte-per-pixel image with a single color: black by default,
                // or the bitmap's only color when exactly one is listed.
                int argb = Color.getBlack().toArgb();
                List clrs = img.getColors();
                if (clrs != null && clrs.size() == 1)
                {
                    argb = ((CdrColor) clrs.get_Item(0)).getRgbColorValue();
                }

                byte rv = (byte) (argb >> 16);
                byte gv = (byte) (argb >> 8 & 0xFF);
                byte bv = (byte) (argb & 0xFF);
                // Each multiplier is the distance from the tint channel to 255, so gray 0 yields
                // the tint and gray 255 yields 255; with rv = 200, rMul = 55/255 and gray 255
                // gives 55 + 200 = 255. The mask after subtraction undoes the sign of byte values
                // above 127.
                float rMul = (255 - rv & 0xFF) / 255.0f;
                float gMul = (255 - gv & 0xFF) / 255.0f;
                float bMul = (255 - bv & 0xFF) / 255.0f;

                srcBuf = img.getStreamHandle().getStream();

                ByteBuffer2 dstBuf = dest.getStream();
                byte[] lineData = new byte[linePadding];
                MemoryStream msSrc = new MemoryStream(lineData);
                byte[] lineStore = new byte[destRowLen];
                MemoryStream msDst = new MemoryStream(lineStore);
                int srcOffset = 0;
                int dstOffset = offset;
                for (int y = 0; y < h; ++y)
                {
                    msSrc.setPosition(0L);
                    srcBuf.writeRangeTo(msSrc, srcOffset, linePadding);
                    msSrc.setPosition(0L);
                    int si = 0;
                    int di = 0;
                    for (int x = 0; x < w; ++x)
                    {
                        // Each source byte is one gray sample; output is written blue, green, red,
                        // alpha, the same byte order convertPixels uses.
                        int gray = lineData[si] & 0xFF;
                        lineStore[di] = TypeHelper.toByte(gray * bMul + (bv & 0xFF));
                        lineStore[di + 1] = TypeHelper.toByte(gray * gMul + (gv & 0xFF));
                        lineStore[di + 2] = TypeHelper.toByte(gray * rMul + (rv & 0xFF));
                        lineStore[di + 3] = alpha;
                        ++si;
                        di += 4;
                    }

                    msDst.setPosition(0L);
                    dstBuf.readRange(msDst, dstOffset, destRowLen);
                    srcOffset += linePadding;
                    dstOffset += destRowLen;
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * Generic pixel conversion loop for CMYK-family models (2, 3, 17, 20, 21).
     * Loads ICC profiles and sets up the converter, then iterates pixels.
     */
    private static void convertPixels(FileStreamHandle srcHandle, FileStreamHandle dest, int w, int h, int linePadding, ShapePathRenderer colors, byte cmykDivisor, byte alpha, int offset)
    {
        // A fresh converter is built per bitmap, and its profiles are loaded before any pixel is
        // converted in the loop below.
        CdrColorConverter converter = new CdrColorConverter();

        float[] currentClr = new float[4];
        // A caller-supplied "cmyk" entry replaces the built-in printing profile; only the built-in
        // one is disposed here after loading, so the caller's container stays open.
        boolean userCMYK = colors.containsKey("cmyk");

        // Load profiles and set up the converter
        StreamContainer cmykDirect = userCMYK ? colors.getItem("cmyk") : IccProfiles.getPrintingProfile().getStreamContainer();
        StreamContainer srgb = IccProfiles.getSrgbProfile().getStreamContainer();
        try
        {
            converter.loadProfiles(cmykDirect, srgb, false, false);
            // The sRGB stream is disposed inside try and its container in finally, so the
            // container is released even if loading throws.
            srgb.getStream().dispose();
        }
        finally
        {
            srgb.dispose();
        }

        if (!userCMYK)
        {
            cmykDirect.getStream().dispose();
            cmykDirect.dispose();
        }

        int srcOffset = 0;
        int yLineOffset = offset;

        int destRowLen = w * 4;
        byte[] colorData = new byte[8];
        // Masking first makes a divisor of (byte) 255 count as 255, not -1; the reciprocal turns a
        // stored byte into a fraction, e.g. 50 with divisor 100 gives 0.5.
        float divisor = 1.0f / (cmykDivisor & 0xFF);
        byte[] lineData = new byte[linePadding];
        byte[] lineStore = new byte[destRowLen];
        MemoryStream inStream = new MemoryStream(lineData);
        MemoryStream outStream = new MemoryStream(lineStore);
        ByteBuffer2 srcBuf = srcHandle.getStream();
        ByteBuffer2 dstBuf = dest.getStream();

        int y = 0;
        while (y < h)
        {
            inStream.setPosition(0L);
            srcBuf.writeRangeTo(inStream, srcOffset, linePadding);
            inStream.setPosition(0L);
            int srcIdx = 0;
            int dstIdx = 0;

            for (int x = 0; x < w; ++x)
            {
                // Each pixel consumes four source bytes, taken as the four CMYK components in
                // stored order.
                for (int c = 0; c < 4; ++c)
                {
                    int b = lineData[srcIdx++] & 0xFF; // unsigned
                    currentClr[c] = b * divisor;
                }

                converter.toRgbBytes(currentClr, colorData);
                // The converter returns R, G, B; they are stored reversed to form BGRA.
                lineStore[dstIdx++] = colorData[2];
                lineStore[dstIdx++] = colorData[1];
                lineStore[dstIdx++] = colorData[0];
                lineStore[dstIdx++] = alpha;
            }

            outStream.setPosition(0L);
            dstBuf.readRange(outStream, yLineOffset, destRowLen);
            ++y;
            srcOffset += linePadding;
            yLineOffset += destRowLen;
        }
    }

    /**
     * Returns 0 for a null color; otherwise combines converted RGB with an alpha of 255 minus the
     * stored opacity. Models without a case, such as 10 or 13, keep r, g and b at 0 and come out
     * black with that alpha. colors supplies optional "cmyk" and "lab" profile containers.
     */
    public static int toArgb2(CdrColor clr, ShapePathRenderer colors)
    {
        if (clr == null)
        {
            return 0;
        }

        byte r = 0;
        byte g = 0;
        byte b = 0;
        int model = clr.getColorModel();
        int val = clr.getColorValue();
        // The packed value is split from lowest to highest byte: 0x11223344 gives b1 = 0x44, b2 =
        // 0x33, b3 = 0x22, b4 = 0x11. b4 is shifted as a long so the top bit does not sign-extend.
        byte b1 = (byte) (val & 255);
        byte b2 = (byte) ((val & 65280) >> 8);
        byte b3 = (byte) ((val & -65536) >> 16);
        byte b4 = (byte) (int) (((long) val & 4278190080L & 4294967295L) >>> 24);
        // Stored opacity is inverted when packing the result, so opacity 0 yields alpha 255.
        int alpha = clr.getOpacity() & 255;

        switch (model)
        {
            case 0:
            {
                // Model 0 takes a palette index from the low 16 bits and a tint from the high 16
                // bits divided by 100; tint 1.0 gives the palette color, 0 gives white, and 0.5
                // blends halfway toward white.
                int n = (b2 & 255) << 8 | b1 & 255;
                double tint = ((b4 & 255) << 8 | b3 & 255) / 100.0;
                RgbTriplet dataTriplet = new RgbTriplet();
                byte[] dataR = PaletteCache.getWaldoColorType0R();
                byte[] dataG = PaletteCache.getWaldoColorType0G();
                byte[] dataB = PaletteCache.getWaldoColorType0B();

                // An index beyond any of the three palette arrays skips the lookup, leaving the
                // triplet as constructed.
                if (n < dataR.length && n < dataG.length && n < dataB.length)
                {
                    dataTriplet.setFirst(dataR[n]);
                    dataTriplet.setSecond(dataG[n]);
                    dataTriplet.setThird(dataB[n]);
                }

                int rInt = TypeHelper.toInt(MathUtils.round((1.0 - tint) * 255.0 + (dataTriplet.getFirst() & 255) * tint));
                int gInt = TypeHelper.toInt(MathUtils.round((1.0 - tint) * 255.0 + (dataTriplet.getSecond() & 255) * tint));
                int bInt = TypeHelper.toInt(MathUtils.round((1.0 - tint) * 255.0 + (dataTriplet.getThird() & 255) * tint));
                // Values of 255 or more are capped at 255; there is no lower cap here.
                r = (rInt < 255) ? (byte) rInt : (byte) 255;
                g = (gInt < 255) ? (byte) gInt : (byte) 255;
                b = (bInt < 255) ? (byte) bInt : (byte) 255;
                break;
            }
            case 1:
            case 2:
            case 20:
            case 21:
            {
                // Models 1, 2, 20 and 21 read four percentage bytes, so 100 becomes 1.0, and pass
                // them in b1..b4 order to the ICC path.
                float cy = (b1 & 255) / 100.0f;
                float cj = (b2 & 255) / 100.0f;
                float cc = (b3 & 255) / 100.0f;
                float ck = (b4 & 255) / 100.0f;
                float[] clr2 = new float[]{cy, cj, cc, ck};
                boolean userCMYK = colors.containsKey("cmyk");
                StreamContainer cmykDirect = userCMYK ? colors.getItem("cmyk") : IccProfiles.getPrintingProfile().getStreamContainer();
                byte[] data = new byte[3];
                // release is true only for the built-in printing profile, so convertWithStream
                // disposes that one and leaves a caller-supplied profile open.
                convertWithStream(cmykDirect, clr2, !userCMYK, data);
                r = data[0];
                g = data[1];
                b = data[2];
                break;
            }
            case 3:
            case 17:
            {
                // Models 3 and 17 read full-range bytes, 255 becoming 1.0, and otherwise follow
                // the same profile path.
                float f_c = (b1 & 255) / 255.0f;
                float f_m = (b2 & 255) / 255.0f;
                float f_y = (b3 & 255) / 255.0f;
                float f_k = (b4 & 255) / 255.0f;
                float[] clr2 = new float[]{f_c, f_m, f_y, f_k};
                boolean userCMYK = colors.containsKey("cmyk");
                StreamContainer cmykDirect = userCMYK ? colors.getItem("cmyk") : IccProfiles.getPrintingProfile().getStreamContainer();
                byte[] data = new byte[3];
                convertWithStream(cmykDirect, clr2, !userCMYK, data);
                r = data[0];
                g = data[1];
                b = data[2];
                break;
            }
            case 4:
            {
                // Model 4 inverts three CMY bytes: b1 = 0 gives red 255, and b1 = 255 gives 0.
                int rr = ~b1 & 255;
                int gg = ~b2 & 255;
                int bb = ~b3 & 255;
                r = (byte) rr;
                g = (byte) gg;
                b = (byte) bb;
                break;
            }
            case 5:
                // Model 5 takes red from b3 and blue from b1, the reverse of model 255.
                r = b3;
                g = b2;
                b = b1;
                break;
            case 6:
            {
                // Hue comes from the low 16 bits, and saturation and brightness from b3 and b4
                // scaled to 0..1. The loop subtracts 360 until the hue is at most 360.
                short h = (short) ((b2 & 255) << 8 | b1 & 255);
                double s = (b3 & 255) / 255.0;
                double v = (b4 & 255) / 255.0;

                while (h > 360)
                {
                    h = (short) (h - 360);
                }

                double rd;
                double gd;
                double bd;
                // Each channel rises and falls linearly across the hue circle and is capped at 1:
                // hue 0 gives (1,0,0) after capping, hue 60 gives (1,1,0), and hue 180 gives
                // (0,1,1).
                if (h < 120)
                {
                    rd = (120 - h) / 60.0;
                    gd = (double) h / 60.0;
                    bd = 0.0;
                }
                else if (h < 240)
                {
                    rd = 0.0;
                    gd = (240 - h) / 60.0;
                    bd = (h - 120) / 60.0;
                }
                else
                {
                    rd = (h - 240) / 60.0;
                    gd = 0.0;
                    bd = (360 - h) / 60.0;
                }

                if (rd > 1.0)
                {
                    rd = 1.0;
                }

                if (gd > 1.0)
                {
                    gd = 1.0;
                }

                if (bd > 1.0)
                {
                    bd = 1.0;
                }

                // Saturation blends each channel with white, then brightness scales it; s = 0
                // gives gray at v*255, while s = 1 and v = 1 keep the pure hue.
                rd = 1.0 - s + s * rd;
                gd = 1.0 - s + s * gd;
                bd = 1.0 - s + s * bd;
                r = TypeHelper.toByte(MathUtils.round(255.0 * rd * v));
                g = TypeHelper.toByte(MathUtils.round(255.0 * gd * v));
                b = TypeHelper.toByte(MathUtils.round(255.0 * bd * v));
            }
            break;
            case 7:
            {
                // Model 7 reads hue from the low 16 bits, then lightness from b3 and saturation
                // from b4.
                short h = (short) ((b2 & 255) << 8 | b1 & 255);
                double l = (b3 & 255) / 255.0;
                double s = (b4 & 255) / 255.0;

                while (h > 360)
                {
                    h = (short) (h - 360);
                }

                double rd;
                double gd;
                double bd;
                if (h < 120)
                {
                    rd = (120 - h) / 60.0;
                    gd = (h) / 60.0;
                    bd = 0.0;
                }
                else if (h < 240)
                {
                    rd = 0.0;
                    gd = (240 - h) / 60.0;
                    bd = (h - 120) / 60.0;
                }
                else
                {
                    rd = (h - 240) / 60.0;
                    gd = 0.0;
                    bd = (360 - h) / 60.0;
                }

                if (rd > 1.0)
                {
                    rd = 1.0;
                }

                if (gd > 1.0)
                {
                    gd = 1.0;
                }

                if (bd > 1.0)
                {
                    bd = 1.0;
                }

                // Saturation spreads each channel around 1 by up to 2s, so at full saturation a
                // present channel gets 2 and an absent one 0.
                double tr = 1.0 - s + 2.0 * s * rd;
                double tg = 1.0 - s + 2.0 * s * gd;
                double tb = 1.0 - s + 2.0 * s * bd;
                // Below half lightness a channel is l times its factor; at or above half it moves
                // toward white. Hue 0, s = 1, l = 0.5 takes the second branch: red 0.5*2 + 0 = 1
                // gives 255, and green 0.5*0 + 0 gives 0.
                if (l < 0.5)
                {
                    r = TypeHelper.toByte(MathUtils.round(255.0 * l * tr));
                    g = TypeHelper.toByte(MathUtils.round(255.0 * l * tg));
                    b = TypeHelper.toByte(MathUtils.round(255.0 * l * tb));
                }
                else
                {
                    r = TypeHelper.toByte(MathUtils.round(255.0 * ((1.0 - l) * tr + 2.0 * l - 1.0)));
                    g = TypeHelper.toByte(MathUtils.round(255.0 * ((1.0 - l) * tg + 2.0 * l - 1.0)));
                    b = TypeHelper.toByte(MathUtils.round(255.0 * ((1.0 - l) * tb + 2.0 * l - 1.0)));
                }
            }
            break;
            case 8:
                // Model 8 is black only when b1 is zero; any other value gives white.
                r = (byte) (b1 == 0 ? 0 : 255);
                g = (byte) (b1 == 0 ? 0 : 255);
                b = (byte) (b1 == 0 ? 0 : 255);
                break;
            case 9:
                // Model 9 uses b1 as the gray level for all three channels.
                r = b1;
                g = b1;
                b = b1;
                break;
            case 11:
            {
                // Model 11 centers each byte on 100: values below map by /100 into -1..0 and
                // values above by /155 into 0..1, so 0 gives -1 and 255 gives 1.
                double y = b1 & 255;
                double i = b2 & 255;
                double q = b3 & 255;
                if (y - 100.0 < 0.0)
                {
                    y = (y - 100.0) / 100.0;
                }
                else
                {
                    y = (y - 100.0) / 155.0;
                }

                y = y * 0.5 + 0.5;
                if (i - 100.0 <= 0.0)
                {
                    i = (i - 100.0) / 100.0;
                }
                else
                {
                    i = (i - 100.0) / 155.0;
                }

                i *= 0.5957;
                if (q - 100.0 <= 0.0)
                {
                    q = (q - 100.0) / 100.0;
                }
                else
                {
                    q = (q - 100.0) / 155.0;
                }

                q *= 0.5226;
                // With all three bytes at 100, y is 0.5 and i and q are 0, so each channel is 0.5
                // before clamping, a mid gray.
                double rx = y + 0.9563 * i + 0.621 * q;
                double gx = y - 0.2127 * i - 0.6474 * q;
                double bx = y - 1.107 * i + 1.7046 * q;
                // Matrix results can leave 0..1 for saturated inputs, so each is clamped before
                // scaling to a byte.
                if (rx > 1.0)
                {
                    rx = 1.0;
                }

                if (rx < 0.0)
                {
                    rx = 0.0;
                }

                if (gx > 1.0)
                {
                    gx = 1.0;
                }

                if (gx < 0.0)
                {
                    gx = 0.0;
                }

                if (bx > 1.0)
                {
                    bx = 1.0;
                }

                if (bx < 0.0)
                {
                    bx = 0.0;
                }

                r = TypeHelper.toByte(MathUtils.round(255.0 * rx));
                g = TypeHelper.toByte(MathUtils.round(255.0 * gx));
                b = TypeHelper.toByte(MathUtils.round(255.0 * bx));
                break;
            }
            case 12:
            {
                byte[] data = new byte[3];

                // With a caller-supplied "lab" profile, L is scaled from 0..255 to 0..100 and a
                // and b are passed as unsigned bytes; otherwise labToRgb applies the built-in
                // formula with a and b read as signed bytes.
                if (colors.containsKey("lab"))
                {
                    float[] val2 = new float[] { (b1 & 0xFF) * 100.0f / 255.0f, b2 & 0xFF, b3 & 0xFF };
                    convertWithStream(colors.getItem("lab"), val2, false, data);
                }
                else
                {
                    data = labToRgb(new byte[] { b1, b2, b3 });
                }

                r = data[0];
                g = data[1];
                b = data[2];
                break;
            }
            case 18:
            {
                byte[] data = new byte[3];

                if (colors.containsKey("lab"))
                {
                    // Model 18 stores a and b offset by 128, so 128 means 0; the fallback
                    // subtracts 128 and narrows to a signed byte in -128..127.
                    float[] val2 = new float[] { (b1 & 0xFF) * 100.0f / 255.0f, ((b2 & 0xFF) - 128) & 0xFF, ((b3 & 0xFF) - 128) & 0xFF };
                    convertWithStream(colors.getItem("lab"), val2, false, data);
                }
                else
                {
                    data = labToRgb(new byte[] { b1, (byte) ((b2 & 0xFF) - 128), (byte) ((b3 & 0xFF) - 128) });
                }

                r = data[0];
                g = data[1];
                b = data[2];
                break;
            }
            case 255:
                // Model 255 keeps the bytes in stored order, red in the lowest byte.
                r = b1;
                g = b2;
                b = b3;
                break;

        }
        // Example: opacity 0 with r = 255, g = 0, b = 0 gives 0xFFFF0000.
        int argb = (255 - (alpha & 255)) << 24 | (r & 255) << 16 | (g & 255) << 8 | b & 255;
        return argb;
    }

    private static int getColorModelCode(String name)
    {
        // Lookup uses the normalized spelling; any name not in modelCodes returns 0, which
        // parseColor then leaves with all-zero channels.
        String formattedName = StringFormatter.normalize(name);
        if (modelCodes.containsKey(formattedName))
        {
            return modelCodes.getValue(formattedName);
        }

        return 0;
    }

    public static CdrColor parseColor(String s)
    {
        // The layout read here is model name, one skipped field, then channel values and an
        // opacity percentage; fewer than two fields returns null.
        String[] components = StringFormatter.split(s, ',');
        if (components.length < 2)
        {
            return null;
        }
        else
        {
            CdrColor cdrColor = new CdrColor();
            int colorModel = getColorModelCode(components[0]);
            cdrColor.setColorModel(colorModel);
            byte[] sample = new byte[5];
            switch (cdrColor.getColorModel())
            {
                // Models 1 and 3 need at least eight fields and read four channels from fields
                // 2..5 and the percentage from field 6; e.g. "CMYK100,x,0,100,100,0,100,y" yields
                // channels 0,100,100,0 and percentage 100. Each parsed integer keeps only its low
                // eight bits.
                case 1:
                case 3:
                    if (components.length < 8)
                    {
                        return null;
                    }

                    sample[0] = (byte) CdrRenderHelper.parseIntOrDefault(components[2], 0);
                    sample[1] = (byte) CdrRenderHelper.parseIntOrDefault(components[3], 0);
                    sample[2] = (byte) CdrRenderHelper.parseIntOrDefault(components[4], 0);
                    sample[3] = (byte) CdrRenderHelper.parseIntOrDefault(components[5], 0);
                    sample[4] = (byte) CdrRenderHelper.parseIntOrDefault(components[6], 0);
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                case 11:
                case 12:
                case 255:
                    // These models take three channels from fields 2..4 and the percentage from
                    // field 5; the fourth channel stays 0.
                    if (components.length < 7)
                    {
                        return null;
                    }

                    sample[0] = (byte) CdrRenderHelper.parseIntOrDefault(components[2], 0);
                    sample[1] = (byte) CdrRenderHelper.parseIntOrDefault(components[3], 0);
                    sample[2] = (byte) CdrRenderHelper.parseIntOrDefault(components[4], 0);
                    sample[4] = (byte) CdrRenderHelper.parseIntOrDefault(components[5], 0);
                    break;
                // Black-and-white and grayscale read one channel from field 2 and the percentage
                // from field 3, while still requiring seven fields.
                case 8:
                case 9:
                    if (components.length < 7)
                    {
                        return null;
                    }

                    sample[0] = (byte) CdrRenderHelper.parseIntOrDefault(components[2], 0);
                    sample[4] = (byte) CdrRenderHelper.parseIntOrDefault(components[3], 0);
                    break;
            }

            // Channels pack with sample[0] in the lowest byte, matching the b1..b4 split in
            // toArgb2.
            cdrColor.setColorValue(sample[0] & 255 | (sample[1] & 255) << 8 | (sample[2] & 255) << 16 | (sample[3] & 255) << 24);
            // The percentage becomes an inverted opacity: 100 gives 0 and 0 gives 255; toArgb2
            // inverts it again, so 100 percent ends up as alpha 255.
            byte opacity = TypeHelper.toByte(255.0f - (sample[4] & 255) / 100.0f * 255.0f);
            cdrColor.setOpacity(opacity);
            return cdrColor;
        }
    }

    /**
     * Loads the given profile as source and sRGB as target into a new converter, then writes one
     * converted color as three RGB bytes into out. The sRGB container is handed to
     * CompressionFactory.release, and the source is disposed only when release is true.
     */
    private static void convertWithStream(StreamContainer cmykDirect, float[] clr, boolean release, byte[] out)
    {
        CdrColorConverter converter = new CdrColorConverter();

        StreamContainer srgb = IccProfiles.getSrgbProfile().getStreamContainer();
        try
        {
            converter.loadProfiles(cmykDirect, srgb, false, false);
        }
        finally
        {
            CompressionFactory.release(srgb);
        }

        if (release)
        {
            cmykDirect.getStream().dispose();
            cmykDirect.dispose();
        }

        converter.toRgbBytes(clr, out);
    }

    // Converts L*a*b* bytes to sRGB through XYZ with a D65 white point.
    private static byte[] labToRgb(byte[] lab)
    {
        // Single-element arrays serve as out parameters for labToXyz, seeded from the zeroed xyz
        // array; results are copied back into xyz before use.
        double[] xyz = new double[6];
        double[] refY = new double[]{ xyz[0] };
        double[] refX = new double[]{ xyz[1] };
        double[] refZ = new double[]{ xyz[2] };
        double[] fy = new double[]{ xyz[3] };
        double[] fx = new double[]{ xyz[4] };
        double[] fz = new double[]{ xyz[5] };
        labToXyz(lab[0], lab[1], lab[2], refY, refX, refZ, fy, fx, fz);
        xyz[0] = refY[0];
        xyz[1] = refX[0];
        xyz[2] = refZ[0];
        xyz[3] = fy[0];
        xyz[4] = fx[0];
        xyz[5] = fz[0];
        // Each product of reference white and f value gives X, Y or Z on a 0..100 scale; rc0 holds
        // Y and gc0 holds X, which is why gc0 is passed first.
        double rc0 = xyz[0] * xyz[3];
        double gc0 = xyz[1] * xyz[4];
        double bc0 = xyz[2] * xyz[5];
        int[] rc1 = new int[]{ 0 };
        int[] c2 = new int[]{ 0 };
        int[] c3 = new int[]{ 0 };
        xyzToRgb(gc0, rc0, bc0, rc1, c2, c3);
        byte[] color = new byte[]{ (byte) rc1[0], (byte) c2[0], (byte) c3[0] };
        return color;
    }

    /**
     * Converts XYZ on a 0..100 scale to 8-bit sRGB: a linear matrix, then gamma encoding with
     * exponent 1/2.4 above 0.0031308 and a straight 12.92 factor below, then clamping to 0..255.
     * The D65 white (95.047, 100, 108.883) comes out at about 255 per channel.
     */
    private static void xyzToRgb(double x, double y, double z, int[] r, int[] g, int[] b)
    {
        x /= 100.0;
        y /= 100.0;
        z /= 100.0;
        double rout = x * 3.2406 + y * -1.5372 + z * -0.4986;
        double gout = x * -0.9689 + y * 1.8758 + z * 0.0415;
        double bout = x * 0.0557 + y * -0.204 + z * 1.057;
        if (rout > 0.0031308)
        {
            rout = 1.055 * MathUtils.pow(rout, 0.4166666666666667) - 0.055;
        }
        else
        {
            rout *= 12.92;
        }

        if (gout > 0.0031308)
        {
            gout = 1.055 * MathUtils.pow(gout, 0.4166666666666667) - 0.055;
        }
        else
        {
            gout *= 12.92;
        }

        if (bout > 0.0031308)
        {
            bout = 1.055 * MathUtils.pow(bout, 0.4166666666666667) - 0.055;
        }
        else
        {
            bout *= 12.92;
        }

        // TypeHelper.toInt turns each scaled value into an int; values outside 0..255 from
        // saturated colors are then clamped.
        r[0] = TypeHelper.toInt(rout * 255.0);
        g[0] = TypeHelper.toInt(gout * 255.0);
        b[0] = TypeHelper.toInt(bout * 255.0);
        if (r[0] < 0)
        {
            r[0] = 0;
        }
        else if (r[0] > 255)
        {
            r[0] = 255;
        }

        if (g[0] < 0)
        {
            g[0] = 0;
        }
        else if (g[0] > 255)
        {
            g[0] = 255;
        }

        if (b[0] < 0)
        {
            b[0] = 0;
        }
        else if (b[0] > 255)
        {
            b[0] = 255;
        }
    }

    /**
     * Writes the D65 reference white to refX, refY, refZ and the three inverse-companded f values
     * to fy, fx, fz. L is scaled from 0..255 to 0..100 and truncated to an int before use; a and b
     * are read as signed Java bytes.
     */
    private static void labToXyz(byte l, byte a, byte b, double[] refY, double[] refX, double[] refZ, double[] fy, double[] fx, double[] fz)
    {
        refX[0] = 95.047;
        refY[0] = 100.0;
        refZ[0] = 108.883;
        fy[0] = (TypeHelper.toInt((l & 0xFF) * 100.0 / 255.0) + 16.0) / 116.0;
        fx[0] = a / 500.0 + fy[0];
        fz[0] = fy[0] - b / 200.0;
        // Above the 0.008856 threshold f is cubed; below it the linear segment is inverted,
        // 0.13793... being 16/116. Example: L byte 255 gives L 100 and fy 1, which cubes to 1, so
        // Y becomes 100.
        if (Math.pow(fy[0], 3.0) > 0.008856)
        {
            fy[0] = Math.pow(fy[0], 3.0);
        }
        else
        {
            fy[0] = (fy[0] - 0.13793103396892548) / 7.787;
        }

        if (Math.pow(fx[0], 3.0) > 0.008856)
        {
            fx[0] = Math.pow(fx[0], 3.0);
        }
        else
        {
            fx[0] = (fx[0] - 0.13793103396892548) / 7.787;
        }

        if (Math.pow(fz[0], 3.0) > 0.008856)
        {
            fz[0] = Math.pow(fz[0], 3.0);
        }
        else
        {
            fz[0] = (fz[0] - 0.13793103396892548) / 7.787;
        }
    }
}
