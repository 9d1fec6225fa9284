/*
 * Turns raw image bytes into data that can be embedded. Bytes that pass a structural check for
 * JPEG, PNG or TIFF are returned as they are, and anything else is decoded into a RasterImage and
 * re-encoded. The byte overload runs isWellFormed, which picks a checker from the detected image
 * type. It falls back to the RasterImage overload only when that check fails. A RuntimeException
 * thrown while decoding or saving yields the bytes from CommonUtils.readNoImageBytes instead.
 */
package com.belvovio.signature.internal.pdf.internal.html.rendering.xps;

import com.belvovio.signature.internal.c.a.pd.internal.formatting.RasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.ImageFormatHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.TiffReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pool.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;

public class ImageUtils
{
    public static byte[] normalizeImage(RasterImage imageContainer)
    {
        MemoryStream2 imageStream = new MemoryStream2();
        // Formats 5, 4 and 8 are saved back in their own format, format 7 is saved as format 5,
        // and every other format is saved at quality 100.
        switch (imageContainer.getFormat())
        {
            case 5:
            case 4:
            case 8:
            {
                imageContainer.save(imageStream, imageContainer.getFormat());
                break;
            }
            case 7:
            {
                imageContainer.save(imageStream, 5);
                break;
            }
            default:
            {
                imageContainer.saveWithQuality(imageStream, 100);
                break;
            }
        }

        return CommonUtils.toByteArray(imageStream);
    }

    public static byte[] normalizeImage(byte[] buffer)
    {
        // Bytes that already pass the check for their detected type are returned as the same
        // array, not a copy.
        if (isWellFormed(buffer))
        {
            return buffer;
        }

        try
        {
            RasterImage originalImage =
                    new RasterImage(buffer);
            try
            {
                return normalizeImage(originalImage);
            }
            finally
            {
                if (originalImage != null)
                {
                    // Disposing in finally releases the decoded image even when saving throws.
                    originalImage.dispose();
                }
            }
        }
        catch (RuntimeException e)
        {
            // A RuntimeException from decoding or saving becomes the bytes from readNoImageBytes,
            // so the caller gets an array rather than the exception.
            return CommonUtils.readNoImageBytes();
        }
    }

    private static boolean isWellFormed(byte[] data)
    {
        // Detected types other than 4, 5 and 8 count as not well-formed, so their bytes are always
        // re-encoded.
        switch (ImageFormatHelper.detectImageType(data))
        {
            case 4:
                return isJpeg(data);
            case 5:
                return isPng(data);
            case 8:
                return isTiff(data);
            default:
                return false;
        }
    }

    public static boolean isJpeg(byte[] data)
    {
        MemoryStream2 dataStream = new MemoryStream2(data);
        try
        {
            BinaryStreamReader reader = new BinaryStreamReader(dataStream);
            // Skip the start-of-image marker
            reader.readUInt16();

            for (int marker = reader.readUInt16(); ; marker = reader.readUInt16())
            {
                // Any marker from 0xFFC0 to 0xFFCF except 0xFFC4 and 0xFFCC rejects the data; for
                // example 0xFFC2 & 0xFFF0 gives 0xFFC0, so that marker returns false.
                if ((marker & 0x0000ffff & 0xfff0) == 0xffc0
                        && (marker & 0x0000ffff) != 0xffc4
                        && (marker & 0x0000ffff) != 0xffcc)
                {
                    return false;
                }

                switch (marker)
                {
                    // Reaching one of these markers before a rejected one accepts the data without
                    // reading any further.
                    case 0xFFE0:
                    case 0xFFE1:
                    case 0xFFE2:
                    case 0xFFED:
                    case 0xFFEE:
                        return true;
                    default:
                        // The 16-bit length counts its own two bytes, so the seek skips length
                        // minus 2; a length of 16 skips 14 bytes to the next marker.
                        int segmentLength = reader.readUInt16();
                        // Origin 1: relative to the current position
                        dataStream.seek((segmentLength & 0x0000ffff) - 2, 1);
                        break;
                }

            }
        }
        finally
        {
            if (dataStream != null)
            {
                dataStream.dispose();
            }
        }
    }

    public static boolean isPng(byte[] data)
    {
        MemoryStream2 dataStream = new MemoryStream2(data);
        try
        {
            BinaryStreamReader reader = new BinaryStreamReader(dataStream);
            long signatureLength = 8;
            // Skips the fixed eight-byte signature, whose bytes are not themselves checked.
            dataStream.setPosition(signatureLength);

            String startFormatString = StringHelper.EMPTY;
            String endFormatString = StringHelper.EMPTY;
            boolean isFirstChank = true;
            // The loop runs while at least eight bytes remain for a chunk's length and type
            // fields.
            while (dataStream.getPosition() <= dataStream.getLength() - 8)
            {
                long chunkLength = reader.readUInt32();
                String chunkType = StringHelper.fromChars(reader.readBytesAsChars(4));
                if (isFirstChank)
                {
                    startFormatString = chunkType;
                    isFirstChank = false;
                }

                // Only the first and last chunk types are kept, and chunks in between are not
                // inspected; an IEND chunk of length 0 is followed by a skip of just its 4 CRC
                // bytes.
                endFormatString = chunkType;
                // Skip the chunk data and its CRC
                dataStream.seek(((chunkLength & 0x00000000ffffffffL) + 4) & 0x00000000ffffffffL,
                        1);
            }

            // Data with no chunk after the signature leaves both strings empty and fails this
            // test.
            return "IHDR".equals(startFormatString) && "IEND".equals(endFormatString);
        }
        finally
        {
            if (dataStream != null)
            {
                dataStream.dispose();
            }
        }
    }

    public static boolean isTiff(byte[] data)
    {
        // TIFF validity is left entirely to TiffReader.
        return new TiffReader(data).isValid();
    }
}
