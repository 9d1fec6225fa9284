/*
 * Chooses and sets up a decoder for an image from the compression code held in its load options.
 * createCodec switches on that code and builds one of six decoder classes, giving each the same
 * options, row byte count and sample count. Some branches then set extra fields on the decoder, or
 * add entries to the options first. Codes with no branch raise an out-of-range error.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging5;

import com.belvovio.signature.internal.c.a.pd.internal.options2.ImageLoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.tiff4.TiffUShortEntry;
import com.belvovio.signature.internal.c.a.pd.internal.tiff4.SignedShortArrayValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiffenums.TiffCompressions;
import com.belvovio.signature.internal.c.a.pd.internal.codecs.SampleDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.codecs.CcittFaxEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.codecs.ScanlineDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.codecs.DirectDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.codecs.FlateEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.codecs.PackBitsEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;

class CodecFactory {
    /**
     * Returns a decoder built from the options, the byte count per row and the sample count; the
     * options object is read for its compression code and, in one branch, changed.
     */
    public static ImageEncoder createCodec(ImageLoadOptions imageDecoderInfo, int bytesPerRow, int sampleCount) {
        ImageEncoder imageDecoder = null;
        switch (imageDecoderInfo.getCompression()) {
            // Any code not listed below ends here, with the code's enum name in the message, so
            // the method never returns null.
            default:
                throw new ArgumentOutOfRangeException2(StringHelper.concat(new String[]
                        {"codec not supported - Codec #", EnumBase.getName(TiffCompressions.class, imageDecoderInfo.getCompression())}));
            case 32773:
                imageDecoder = new PackBitsEncoder(imageDecoderInfo, bytesPerRow, sampleCount);
                break;
            // These three codes share the same CcittFaxEncoder setup.
            case 3:
            case 4:
            case 2:
                imageDecoder = new CcittFaxEncoder(imageDecoderInfo, bytesPerRow, sampleCount);
                break;
            case 8:
            case 32946:
                int defaultValue = 1;
                // Filter columns become the row byte count times samples per pixel, e.g. 100 bytes
                // and 3 samples give 300; colors follow samples per pixel, and bits per component
                // take only the first bits-per-sample entry, so that array must not be empty.
                imageDecoder = new FlateEncoder(imageDecoderInfo, bytesPerRow, sampleCount, true);
                ((FlateEncoder) imageDecoder).setFilterColumns(bytesPerRow * imageDecoderInfo.getSamplesPerPixel());
                ((FlateEncoder) imageDecoder).setColors(imageDecoderInfo.getSamplesPerPixel());
                ((FlateEncoder) imageDecoder).setBitsPerComponent(imageDecoderInfo.getBitsPerSample()[0]);
                break;
            case 7:
                // This branch writes into the caller's options: it sets rows per strip from the
                // sample count and appends two entries before the DirectDecoder is built from
                // them.
                imageDecoderInfo.setRowsPerStrip(TypeConverter.toLong(Integer.valueOf(sampleCount), 9));
                SignedShortArrayValue colorTable = new SignedShortArrayValue(530);
                colorTable.setValues(new short[]{2, 2});
                TiffUShortEntry subsample = new TiffUShortEntry(284);
                subsample.setValues(new int[]{1});
                imageDecoderInfo.addEntry(colorTable);
                imageDecoderInfo.addEntry(subsample);
                imageDecoder = new DirectDecoder(imageDecoderInfo, bytesPerRow, sampleCount);
                break;
            case 5:
                // The decoder's sample count is bytesPerRow times samples per pixel, e.g. 50 * 4 =
                // 200, and its rows are fixed at 8.
                ScanlineDecoder signedFlateDecoder = new ScanlineDecoder(imageDecoderInfo, bytesPerRow, sampleCount);
                signedFlateDecoder.setBitsPerSample(imageDecoderInfo.getPredictor());
                signedFlateDecoder.setColorChannels(TypeConverter.toUnsignedInt(Integer.valueOf(imageDecoderInfo.getSamplesPerPixel()), 8));
                signedFlateDecoder.setBytesPerRow(TypeConverter.toUnsignedInt(Integer.valueOf(imageDecoderInfo.getBitsPerSample()[0]), 8));
                (signedFlateDecoder).setSampleCount(bytesPerRow * TypeConverter.toUnsignedInt(Integer.valueOf(imageDecoderInfo.getSamplesPerPixel()), 8));
                signedFlateDecoder.setRows(8);
                imageDecoder = signedFlateDecoder;
                break;
            case 1:
                imageDecoder = new SampleDecoder(imageDecoderInfo, bytesPerRow, sampleCount);
                break;
        }

        return imageDecoder;
    }
}
