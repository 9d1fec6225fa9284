/*
 * Chooses and configures a FrameDecoder for one frame from the compression value in the TIFF
 * options, together with the frame width and height. create switches on getCompression3. Some
 * branches construct a codec from the options and size alone. Others first copy sample values from
 * the options into the codec through its setters, and one branch also rewrites fields of the
 * options before building its codec. Compression values with no case end in an exception.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiff3;

import static com.belvovio.signature.internal.array.StringFormatter.concat;
import static com.belvovio.signature.internal.c.a.i.system.Enum.getName;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.codec3.CcittCodec;
import com.belvovio.signature.internal.c.a.i.internal.codec3.DeflateCodec;
import com.belvovio.signature.internal.c.a.i.internal.codec3.HuffmanCodec;
import com.belvovio.signature.internal.c.a.i.internal.codec3.LzwCodec;
import com.belvovio.signature.internal.c.a.i.internal.codec3.PackBitsCodec;
import com.belvovio.signature.internal.c.a.i.internal.codec3.SingleStripCodec;
import com.belvovio.signature.internal.c.a.i.internal.tiff2.TiffCompression;
import com.belvovio.signature.internal.c.a.i.internal.options.TiffOptions2;
import com.belvovio.signature.internal.tiff.tagvalues.SignedShortArrayValue;
import com.belvovio.signature.internal.tiff.tagvalues.UnsignedShortArrayValue;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class TiffCodecFactory
{



    /**
     * Returns a new decoder on each call. The options object is passed to the decoder's
     * constructor, and for compression 7 it is modified first, so callers see those changes
     * afterwards.
     */
    public static FrameDecoder create(TiffOptions2 dataOptions, int dataWidth, int dataHeight)
    {
        FrameDecoder returnVal;
        switch (dataOptions.getCompression3())
        {
            case 1:
                returnVal = new SingleStripCodec(dataOptions, dataWidth, dataHeight);
                break;
            case 2:
            case 3:
            case 4:
                returnVal = new CcittCodec(dataOptions, dataWidth, dataHeight);
                break;
            case 5:
                // Compression 5 builds a HuffmanCodec and fills it from the options: the
                // predictor, samples per pixel, the first bits-per-sample entry, a row width in
                // samples and a fixed 8. For a frame 100 pixels wide with 3 samples per pixel,
                // setStripOffset receives 300.
                HuffmanCodec lzwCodec = new HuffmanCodec(dataOptions, dataWidth, dataHeight);
                lzwCodec.setStripRows(dataOptions.getPredictor());
                lzwCodec.setSegmentSize(TypeHelper.toInt(Integer.valueOf(dataOptions.getSamplesPerPixel()), 8));
                // Only the first bits-per-sample entry is read, so a null or empty array fails at
                // this line.
                lzwCodec.setRowIndex(TypeHelper.toInt(Integer.valueOf(dataOptions.getBitsPerSample()[0]), 8));
                lzwCodec.setStripOffset(dataWidth * TypeHelper.toInt(Integer.valueOf(dataOptions.getSamplesPerPixel()), 8));
                lzwCodec.setSamplesPerRow(8);
                returnVal = lzwCodec;
                break;
            case 8:
            case 32946:
                int reserved = 1;
                // Compression 8 and 32946 share one DeflateCodec setup. Here the raw
                // samples-per-pixel and bits-per-sample values go to the setters without the
                // TypeHelper conversion used in the branch above, and setBitDepth gets width times
                // samples per pixel.
                DeflateCodec deflate = new DeflateCodec(dataOptions, dataWidth, dataHeight, true);
                deflate.setStripCount(dataOptions.getSamplesPerPixel());
                deflate.setRemainingRows(dataOptions.getBitsPerSample()[0]);
                deflate.setBitDepth(dataWidth * dataOptions.getSamplesPerPixel());
                returnVal = deflate;
                break;
            case 32773:
                returnVal = new PackBitsCodec(dataOptions, dataWidth, dataHeight);
                break;
            case 7:
                // Before the codec is built, rows per strip is set to the frame height, and two
                // tag values are stored on the options through setColorSpace: tag 530 holding the
                // shorts 2 and 2, then tag 284 holding the single value 1. The LzwCodec is
                // constructed afterwards, so it receives the options with these changes.
                dataOptions.setRowsPerStrip(TypeHelper.toLong(Integer.valueOf(dataHeight), 9));
                SignedShortArrayValue signedShortArrayValue = new SignedShortArrayValue(530);
                signedShortArrayValue.setData(new short[] { 2, 2 });
                UnsignedShortArrayValue unsignedShortArrayValue = new UnsignedShortArrayValue(284);
                unsignedShortArrayValue.setData(new int[] { 1 });
                dataOptions.setColorSpace(signedShortArrayValue);
                dataOptions.setColorSpace(unsignedShortArrayValue);
                returnVal = new LzwCodec(dataOptions, dataWidth, dataHeight);
                break;
            default:
                // Any other value, including 6, is rejected, and the message names the value
                // through TiffCompression.
                throw new ArgumentOutOfRangeException(
                        concat(new String[]{"codec not supported - Codec #", getName(TiffCompression.class, dataOptions.getCompression3())}));
        }

        return returnVal;
    }

}
