/*
 * Passes image bytes through unchanged when their structure already checks out for their detected
 * kind; otherwise it decodes and re-encodes them through ImageSource, returning a fallback image
 * if that fails. The detected kind picks the check. JPEG bytes must reach one of several
 * application segments before a frame marker, PNG bytes must run from an IHDR chunk to an IEND
 * chunk, and GIF bytes go to a separate checker.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.shapes4.ImageFormatHelper;
import com.belvovio.signature.internal.engine.document.imaging.drawing.images.ImageSource;
import com.belvovio.signature.internal.dateformat.util.ResourceLoader;
import com.belvovio.signature.internal.dateformat.util.StreamUtils;
import com.belvovio.signature.internal.engine.document.imaging.system.runtime.io.ByteStream;

public class ImageSanitizer
{
    private ImageSanitizer()
    {
    }

    public static byte[] sanitize(byte[] bs) throws Exception
    {
        // Input that passes is returned as the same array, not a copy. isSanitized runs outside
        // the try below, so its exceptions propagate instead of turning into the fallback.
        if (isSanitized(bs))
            return bs;

        try
        {
             ImageSource source = new ImageSource(bs);
             try
             {
                 return sanitizeStream(source);
             }
             finally
             {
                 if (source != null)
                     source.close();
             }
        }
        catch (Exception e)
        {
            // An exception from decoding, re-encoding or closing the source yields the fallback
            // image.
            return ResourceLoader.fallbackImage();
        }
    }

    public static byte[] sanitizeStream(ImageSource source) throws Exception
    {
        ByteStream stream = new ByteStream();

        switch (source.getType())
        {
            // Kinds 5, 6 and 67 are re-encoded as the same kind, 66 is written as kind 6, and
            // every other kind goes through writeFallback with 100.
            case 5:
            case 6:
            case 67:
                source.writeTo(stream, source.getType());
                break;

            case 66:
                source.writeTo(stream, 6);
                break;

            default:
                source.writeFallback(stream, 100);
                break;
        }

        return StreamUtils.readAllBytes(stream, false);
    }

    private static boolean isSanitized(byte[] bs) throws Exception
    {
        // Only kinds 5, 6 and 67 can count as already sanitized; any other kind is always
        // re-encoded.
        switch (ImageFormatHelper.detectImageType(bs))
        {
            case 5:
                return isJpeg(bs);
            case 6:
                return isPng(bs);
            case 67:
                return isGif(bs);
            default:
                return false;
        }
    }

    public static boolean isJpeg(byte[] bs) throws Exception
    {
        assert ImageSignatures.isJpeg(bs);

        ByteStream stream = new ByteStream(bs);
        try
        {
            GlyphReader reader = new GlyphReader(stream);

            // The first 16 bits are skipped before the first marker is read.
            reader.readUInt16();
            int marker = reader.readUInt16();

            while (true)
            {
                // start-of-frame markers (other than 0xFFC4 and 0xFFCC) mean no application segment was found
                if ((marker & 0xFFFF & 0xFFF0) == 65472 && (marker & 0xFFFF) != 65476 && (marker & 0xFFFF) != 65484)
                {
                    return false;
                }

                switch (marker)
                {
                    // application segments 0xFFE0, 0xFFE1, 0xFFE2, 0xFFED and 0xFFEE
                    case 65504:
                    case 65505:
                    case 65506:
                    case 65517:
                    case 65518:
                        return true;

                    default:
                        // A segment's length field counts its own two bytes, so moving forward by
                        // length - 2 lands on the next marker; marker briefly holds that skip
                        // distance.
                        marker = (reader.readUInt16() & 0xFFFF) - 2;
                        stream.seek(marker, 1);
                        marker = reader.readUInt16();
                        break;
                }
            }
        }
        finally
        {
            if (stream != null)
                stream.close();
        }
    }

    public static boolean isPng(byte[] bs) throws Exception
    {
        assert ImageSignatures.isPng(bs);

        ByteStream stream = new ByteStream(bs);
        try
        {
            GlyphReader reader = new GlyphReader(stream);
            // Position 8 is just past the fixed PNG signature.
            stream.setPosition(8L);

            String firstChunk = "";
            String lastChunk = "";
            boolean flag = true;

            // Each pass reads a 4-byte length and a 4-byte type, then skips the data plus the
            // 4-byte CRC; the loop stops once fewer than 8 bytes remain.
            while (stream.position() <= stream.length() - 8L)
            {
                long length = reader.readUInt32();
                String chunkType = new String(reader.readBuffer(4));

                if (flag)
                {
                    firstChunk = chunkType;
                    flag = false;
                }

                lastChunk = chunkType;
                stream.seek((length & 0xFFFFFFFFL) + 4L, 1);
            }

            // Chunks between the first and the last are not examined; input with no chunks leaves
            // both names empty and fails.
            return "IHDR".equals(firstChunk) && "IEND".equals(lastChunk);
        }
        finally
        {
            if (stream != null)
                stream.close();
        }
    }

    public static boolean isGif(byte[] bs) throws Exception
    {
        assert ImageSignatures.isGif(bs);

        return new VectorImageChecker(bs).check();
    }
}
