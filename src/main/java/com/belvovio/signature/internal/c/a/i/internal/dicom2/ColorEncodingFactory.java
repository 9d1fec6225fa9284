/*
 * Chooses the pixel layout for a DICOM export from the options' color type. Types 0 and 1 give
 * MONOCHROME2 encodings that differ only in their bit counts (8, 8, 7 against 16, 16, 15). Type 2
 * gives a color encoding whose photometric interpretation and planar setting depend on the
 * compression type, and any other value is rejected.
 */
package com.belvovio.signature.internal.c.a.i.internal.dicom2;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.fileformats.dicom.ColorType;
import com.belvovio.signature.internal.c.a.i.imageoptions.DicomOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;

public final class ColorEncodingFactory {
    private ColorEncodingFactory() {
    }

    public static ColorEncoding createEncoding(DicomOptions options) {
        if (options == null) {
            throw new ArgumentNullException("options");
        } else {
            int colorType = options.getColorType();
            ColorEncoding encoding;
            switch (colorType) {
                case 0:
                    encoding = monochrome8();
                    break;
                case 1:
                    encoding = monochrome16();
                    break;
                case 2:
                    encoding = rgbEncoding(options);
                    break;
                default:
                    // The message names the rejected value through ColorType rather than printing
                    // the raw integer.
                    throw new NotSupportedException(StringFormatter.format("Color type '{0}' is not supported", new Object[]{ColorType.toString(ColorType.class, colorType)}));
            }

            return encoding;
        }
    }

    private static ColorEncoding monochrome8() {
        return new ColorEncoding("MONOCHROME2", 0, 0, 1, 8, 8, 7);
    }

    private static ColorEncoding monochrome16() {
        return new ColorEncoding("MONOCHROME2", 0, 0, 1, 16, 16, 15);
    }

    private static ColorEncoding rgbEncoding(DicomOptions options) {
        int compressionType = options.getCompression().getType();
        // Compression type 3 is the only case where a color image is written as YBR_FULL with
        // planar configuration 1; every other compression keeps RGB with 0. The same compression
        // type also gets its own UID in TransferSyntax.
        String photometric = compressionType == 3 ? "YBR_FULL" : "RGB";
        int planarConfiguration = compressionType == 3 ? 1 : 0;
        return new ColorEncoding(photometric, planarConfiguration, 0, 3, 8, 8, 7);
    }
}
