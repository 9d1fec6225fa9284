/*
 * Checks whether image bytes already form a complete image of the format that
 * ImageDataUtils.detectFormat reports, and re-encodes them when they do not. In normalizeImage,
 * isValidImage runs the check that matches the detected code: 4 uses isJpeg, 5 isPng and 8 isTiff,
 * and any other code counts as invalid. Invalid input is decoded into a RasterImage2 and written
 * out by renderToBytes. The class keeps no state, and each check creates and disposes its own
 * stream.
 */
package com.belvovio.signature.internal.c.a.i.internal.appearance;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.imaging.transform.ImageDataUtils;
import com.belvovio.signature.internal.imaging.transform.TiffIfdReader;
import com.belvovio.signature.internal.c.a.i.internal.fonts.RasterImage2;
import com.belvovio.signature.internal.support.io.BinaryReader;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public final class ImageFormatUtils {
  private ImageFormatUtils() {
  }

  public static byte[] renderToBytes(RasterImage2 image) {
    MemoryStream stream = new MemoryStream();
    // Formats 4, 5 and 8 are written in their own format, 7 as format 5.
    switch (image.getPixelFormat()) {
      case 4:
      case 5:
      case 8:
        image.saveWithFormat(stream, image.getPixelFormat());
        break;
      case 7:
        image.saveWithFormat(stream, 5);
        break;
      default:
        image.saveJpeg(stream, 100);
        break;
    }
    return IndexUtils.toByteArray(stream);
  }

  public static byte[] normalizeImage(byte[] data) {
    // Bytes that pass the check come back as the same array reference, so only failing input is
    // decoded.
    if (isValidImage(data))
      return data;
    try {
      RasterImage2 image = new RasterImage2(data);
      try {
        return renderToBytes(image);
      } finally {
        image.dispose();
      }
    } catch (com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception ex) {
      // Only the library's own Exception type is caught, so a decoding or rendering failure shows
      // up to the caller as a zero-length array.
      return IndexUtils.emptyByteArray();
    }
  }

  private static boolean isValidImage(byte[] data) {
    switch (ImageDataUtils.detectFormat(data)) {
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

  public static boolean isJpeg(byte[] data) {
    MemoryStream memoryStream = new MemoryStream(data);
    try {
      BinaryReader reader = new BinaryReader(memoryStream);
      reader.readUInt32();
      int marker = reader.readUInt32();
      // Walks the marker segments: an APPn marker means a valid header,
      // a start-of-frame marker (other than DHT and DAC) before it does not.
      while (true) {
        // Masking with 0xFFF0 groups 0xFFC0 through 0xFFCF. For example, 0xFFC2 masks to 0xFFC0
        // and returns false, while 0xFFC4 and 0xFFCC are excluded and fall through to the length
        // skip.
        if (((marker & 0xFFFF & 0xFFF0) == 65472) && (
          (marker & 0xFFFF) != 65476) && ((marker & 0xFFFF) != 65484)) {
          return false;
        }
        switch (marker) {
          case 65504:
          case 65505:
          case 65506:
          case 65517:
          case 65518:
            return true;
          default:
            // The length field counts its own two bytes, so a value under 2 is malformed, and the
            // seek passes over the remaining segmentLength - 2 bytes.
            long segmentLength = reader.readUInt32() & 0xFFFFL;
            if (segmentLength < 2L) {
              return false;
            }
            memoryStream.seek(segmentLength - 2L, 1);
            marker = reader.readUInt32();
            continue;
        }
      }
    } finally {
      memoryStream.dispose();
    }
  }

  public static boolean isPng(byte[] data) {
    MemoryStream memoryStream = new MemoryStream(data);
    try {
      BinaryReader reader = new BinaryReader(memoryStream);
      memoryStream.setPosition(8L);
      String first = "";
      String last = "";
      boolean firstChunk = true;
      // The first chunk must be IHDR and the last one IEND.
      while (memoryStream.getPosition() <= memoryStream.getLength() - 8L) {
        long length = reader.readInt64() & 0xFFFFFFFFL;
        String chunkType = StringFormatter.fromChars(reader.readCharsFromBytes(4));
        if (firstChunk) {
          first = chunkType;
          firstChunk = false;
        }
        last = chunkType;
        // Skips the chunk data plus its 4-byte CRC. For example, chunks IHDR, IDAT and IEND read
        // in turn leave first as IHDR and last as IEND, giving true.
        memoryStream.seek(length + 4L, 1);
      }
      return ("IHDR".equals(first)) && ("IEND".equals(last));
    } finally {
      memoryStream.dispose();
    }
  }

  public static boolean isTiff(byte[] data) {
    TiffIfdReader reader = new TiffIfdReader(data);
    return reader.isSupported();
  }
}
