/*
 * Maps the compression settings in DicomOptions to the transfer syntax UID string written into the
 * file meta tags. The outer switch covers compression types 0 to 3 and hands type 1 to the JPEG
 * options. Any other value at either level throws NotSupportedException with the enum constant's
 * name in the message.
 */
package com.belvovio.signature.internal.c.a.i.internal.dicom2;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.fileformats.dicom.CompressionType;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JpegCompressionMode;
import com.belvovio.signature.internal.c.a.i.imageoptions.DicomOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.JpegOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;

public final class TransferSyntax {
    private TransferSyntax() {
    }

    public static String getTransferSyntaxUid(DicomOptions options) {
        if (options == null) {
            throw new ArgumentNullException("options");
        } else {
            String uid;
            switch (options.getCompression().getType()) {
                case 0:
                    uid = "1.2.840.10008.1.2.1";
                    break;
                case 1:
                    // Only this branch reads the JPEG sub-options, so for the other compression
                    // types their values have no effect on the UID.
                    uid = getJpegSyntaxUid(options.getCompression().getJpeg());
                    break;
                case 2:
                    uid = "1.2.840.10008.1.2.4.91";
                    break;
                case 3:
                    uid = "1.2.840.10008.1.2.5";
                    break;
                default:
                    throw new NotSupportedException(StringFormatter.format("Compression type '{0}' is not supported", new Object[]{EnumExtensions.toString(CompressionType.class, options.getCompression().getType())}));
            }

            return uid;
        }
    }

    private static String getJpegSyntaxUid(JpegOptions options) {
        String uid;
        switch (options.getCompressionType()) {
            case 0:
                uid = "1.2.840.10008.1.2.4.50";
                break;
            // JPEG compression types 1 and 2 share one UID, so the written syntax cannot tell them
            // apart.
            case 1:
            case 2:
                uid = "1.2.840.10008.1.2.4.70";
                break;
            case 3:
                uid = "1.2.840.10008.1.2.4.81";
                break;
            // The message names the rejected value as a JpegCompressionMode constant.
            default:
                throw new NotSupportedException(StringFormatter.format("Compression type '{0}' is not supported", new Object[]{EnumExtensions.toString(JpegCompressionMode.class, options.getCompressionType())}));
        }

        return uid;
    }
}
