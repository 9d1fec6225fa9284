/*
 * Picks the transfer syntax UID string for the configured output. Compression type 0 gives the
 * DICOM explicit VR little endian UID, and types 2 and 3 map to fixed UIDs. Type 1 defers to the
 * JPEG options' smoothing value. Any other value raises NotSupportedException3, with a message
 * that formats the value through its enum class.
 */
package com.belvovio.signature.internal.dicom2;

import com.belvovio.signature.internal.imaging.engine.core.lib.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.engine.core.lib.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.JpegMode;
import com.belvovio.signature.internal.lib.imaging.core.formats.encoding.CompressionType2;
import com.belvovio.signature.internal.imaging.engine.core.runtime.ClassNames;
import com.belvovio.signature.internal.tiff3.JpegOptions2;
import com.belvovio.signature.internal.tiff3.PaletteSettings;

final class TransferSyntax
{
    /**
     * Null options throw; only the palette's compression type and, for type 1, the JPEG smoothing
     * value decide the result, so no other setting changes the UID.
     */
    public static String transferSyntaxUid(PaletteSettings options)
    {
        if (options == null) 
		{
            throw new ArgumentNullException2("options");
        }
        switch (options.getPalette2().getCompressionType())
		{
            case 0:
                return "1.2.840.10008.1.2.1";
            case 1:
                // The JPEG options are read only on this path.
                return compressionUid(options.getPalette2().getJpegOptions());
            case 2:
                return "1.2.840.10008.1.2.4.91";
            case 3:
                return "1.2.840.10008.1.2.5";
            default:
                throw new NotSupportedException3(StringUtils.format("Compression type '{0}' is not supported",
                        ClassNames.toString(CompressionType2.class, options.getPalette2().getCompressionType())));
        }
    }

    private static String compressionUid(JpegOptions2 jpegOptions)
    {
        // Smoothing values 1 and 2 share one UID, so the UID alone cannot tell them apart; the
        // error message formats the value through JpegMode.
        switch (jpegOptions.getSmoothing())
		{
            case 0:
                return "1.2.840.10008.1.2.4.50";
            case 1:
                return "1.2.840.10008.1.2.4.70";
            case 2:
                return "1.2.840.10008.1.2.4.70";
            case 3:
                return "1.2.840.10008.1.2.4.81";
            default:
                throw new NotSupportedException3(StringUtils.format("Compression type '{0}' is not supported",
                        ClassNames.toString(JpegMode.class, jpegOptions.getSmoothing())));
        }
    }
}
