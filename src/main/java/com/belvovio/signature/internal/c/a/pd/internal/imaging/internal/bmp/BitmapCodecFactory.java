/*
 * Chooses a row codec for a bitmap image from its bit count, after first rejecting compression
 * modes the codecs do not handle. The compression check runs before the switch, so an unsupported
 * compression throws even when the bit count is supported. The chosen codec gets the image and the
 * stream, and for paletted depths also the palette.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bmp;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.StringFormat;
import com.belvovio.signature.internal.c.a.pd.internal.common.ColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.common.Stream;

public final class BitmapCodecFactory {
    public static PackedRowCodec create(Stream stream, BitmapImage image, ColorPalette palette) {
        long compression = image.getCompression();
        // Throws only when every test fails: compression is neither 0 nor 3, and the image reports
        // neither RLE nor compressed. Compression 0, for instance, passes at once.
        if (compression != 0L && !image.isRle() && compression != 3L &&
                !image.isCompressed()) {
            throw new NotSupportedException(
                    "Compression other than RGB, RLE4, Bitfields, RLE8 and DXT1 currently is not supported at the " +
                            "moment.");
        }

        PackedRowCodec codec;
        // Depths 1, 4 and 8 get the palette, while 16, 24 and 32 do not. Any other depth, such as
        // 2, throws with the count in the message.
        switch (image.getBitCount()) {
            case 1:
                codec = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bmpcodecs.Monochrome(image, stream, palette);
                break;
            case 4:
                codec = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bmpcodecs.Palette4(image, stream, palette);
                break;
            case 8:
                codec = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bmpcodecs.Palette8(image, stream, palette);
                break;
            case 16:
                codec = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bmpcodecs.Rgb16(image, stream);
                break;
            case 24:
                codec = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bmpcodecs.Rgb24(image, stream);
                break;
            case 32:
                codec = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bmpcodecs.Rgb32(image, stream);
                break;
            default:
                throw new NotSupportedException(StringFormat.format(
                        "The requested {0} bits count is not supported.", new Object[]{Integer.valueOf(image.getBitCount())}));
        }

        return codec;
    }

    private BitmapCodecFactory() {
    }
}
