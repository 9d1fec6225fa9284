/*
 * Holds a thumbnail both as packed int pixels with their bounds and as the raw serialized block.
 * The parsing constructor reads the header and channel slots, decodes colour channels into 4-byte
 * groups whose fourth byte is set to 0xFF, and keeps a copy of the bytes it consumed.
 * setPixelsAndBounds works the other way, rebuilding the raw block with uncompressed channels
 * through rebuildRaw. The format decides the layout: format 7 has 4 slots and no trailer, any
 * other format 5 slots and a 24-byte trailer.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.core.api.graphics.internal.buffers.conversion.BasePathRenderer;
import com.belvovio.signature.internal.core.api.graphics.internal.compression.SignatureContext2;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArrayHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.raster.pixels.ImageResult;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class ThumbnailResource {
   private static final int HEADER_SIZE = 32;
   private int[] pixels;
   private Rectangle bounds = new Rectangle();
   private byte[] rawData;
   private final int version;
   private final int bitDepth;
   /**
    * Stays zero in the default constructor, so default instances use the 5-slot layout with a
    * trailer.
    */
   private short format;

   public ThumbnailResource() {
      // Builds a 4×1 image from four fixed pixel values, for which rebuildRaw produces a 221-byte
      // raw block.
      this.version = 3;
      this.bitDepth = 24;
      Rectangle rect = new Rectangle(0, 0, 4, 1);
      this.setPixelsAndBounds(new int[]{-16777216, -1, -1, -1}, rect);
   }

   public ThumbnailResource(byte[] data, short format) {
      this.format = format;
      // Reads the version at 0, the bounds as four ints from 8 to 23 and the bit depth at 24; the
      // length field at 4 is not read, and slots start at 28.
      this.version = BitConverter2.readInt(data, 0);
      this.bounds = readRectangle(data, 8);
      this.bitDepth = BitConverter2.readInt(data, 24);
      int offset = 28;
      int headerLength = getHeaderLength(this.format);
      int area = checkedArea(this.bounds);
      byte[] temp = new byte[area * 4];
      this.pixels = new int[area];
      // A one-element array lets decodeChannel advance the shared offset.
      int[] ptr = new int[]{offset};

      for(int i = 0; i <= headerLength - 1; ++i) {
         int channelLength = BitConverter2.readInt(data, offset + 4);
         // A zero length marks an empty slot of 32 bytes, the size rebuildRaw writes for padding
         // slots.
         if (channelLength == 0) {
            offset += 32;
         } else {
            // Only the first headerLength − 2 slots are decoded: slots 0 and 1 for format 7, slots
            // 0 to 2 otherwise.
            if (i <= headerLength - 3) {
               ptr[0] = offset;
               ImageResult decodeResult = decodeChannel(data, channelLength, ptr);
               offset = ptr[0];
               byte[] decoded = (byte[])decodeResult.getPixels();
               int pixelCount = ((Rectangle)decodeResult.getBounds()).getWidth() * ((Rectangle)decodeResult.getBounds()).getHeight();
               // This rejects a channel larger than the thumbnail area or its decoded buffer, so
               // the index p × 4 + 2 stays below area × 4.
               if (pixelCount > area || pixelCount > decoded.length) {
                  throw new AdjustmentException("Thumbnail channel does not match thumbnail bounds");
               }

               for(int p = 0; p < pixelCount; ++p) {
                  // Channel i goes to byte 2 − i of each 4-byte group, so slot 0 fills byte 2 and
                  // slot 2 fills byte 0.
                  temp[p * 4 + (2 - i)] = decoded[p];
               }
            } else {
               // A non-empty slot that is not decoded is skipped by its prefix and length.
               offset += 8 + channelLength;
            }
         }
      }

      // The trailer counts toward the consumed length: 24 bytes for formats other than 7.
      offset += getTrailerLength(this.format);
      if (offset < 0 || offset > data.length) {
         throw new AdjustmentException("Thumbnail data is too short");
      }

      // rawData keeps exactly the consumed bytes, header through trailer; anything after them in
      // data is dropped.
      this.rawData = new byte[offset];
      System.arraycopy(data, 0, this.rawData, 0, offset);

      for(int i = 0; i < temp.length; ++i) {
         // No slot writes byte 3 of a group, so it is set to 0xFF (−1) here.
         if (i % 4 == 3) {
            temp[i] = -1;
         }
      }

      BasePathRenderer.copyBytesToInts(temp, 0, this.pixels, 0, temp.length);
   }

   public final int[] getPixels() {
      return this.pixels;
   }

   public final void setPixels(int[] value) {
      // Replaces the array only, leaving rawData and bounds unchanged; setPixelsAndBounds is the
      // path that updates all three together.
      this.pixels = value;
   }

   public final Rectangle getBounds() {
      return this.bounds;
   }

   public final int getVersion() {
      return this.version;
   }

   public final int getDataLength() {
      return this.rawData.length;
   }

   public final void setPixelsAndBounds(int[] pixelData, Rectangle calculatedBounds) {
      // The pixel count must equal width × height, for example 4 pixels for a 4×1 rectangle.
      // Bounds and pixels are then stored through Clone and copyInts before rawData is rebuilt.
      if (calculatedBounds.getWidth() * calculatedBounds.getHeight() != pixelData.length) {
         throw new AdjustmentException("Pixels array length must be equal to bounds area");
      } else {
         this.bounds = calculatedBounds.Clone();
         this.pixels = ArrayHelper.copyInts(pixelData);
         this.rebuildRaw();
      }
   }

   public final byte[] getRawData() {
      return this.rawData;
   }

   /**
    * Decodes one slot starting at ptr[0]: an 8-byte prefix with the length at +4, then a 23-byte
    * channel header with bounds at +12 and a compression flag at +30, then the channel bytes. On
    * return ptr[0] sits 8 + channelLength bytes further on.
    */
   private static ImageResult<byte[], Rectangle> decodeChannel(byte[] data, int channelLength, int[] ptr) {
      int headerSize = 23;
      // Long arithmetic keeps this bounds check from overflowing when channelLength is near
      // Integer.MAX_VALUE.
      if (channelLength < headerSize || ptr[0] < 0 || (long)ptr[0] + 8L + (long)channelLength > (long)data.length) {
         throw new AdjustmentException("Invalid thumbnail channel length");
      }

      Rectangle rect = readRectangle(data, ptr[0] + 12);
      boolean uses16BitCompression = Convert2.toBoolean(data[ptr[0] + 30]);
      int pixelCount = checkedArea(rect);
      byte[] buffer = new byte[pixelCount];
      if (uses16BitCompression) {
         // Compressed data follows the header and 2 × width further bytes. For width 4 and
         // channelLength 100, that leaves 100 − 23 − 8 = 69 bytes for the decoder.
         long compressedLength = (long)channelLength - headerSize - 2L * rect.getWidth();
         if (compressedLength < 0L) {
            throw new AdjustmentException("Invalid thumbnail channel length");
         }

         int targetLength = (int)compressedLength;
         byte[] compressedData = new byte[targetLength];
         System.arraycopy(data, ptr[0] + 8 + headerSize + rect.getWidth() * 2, compressedData, 0, targetLength);
         MemoryStream stream = new MemoryStream(compressedData);
         StreamContainer compressedStream = new StreamContainer(stream);
         compressedStream.setPosition(0L);
         SignatureContext2 context2 = new SignatureContext2(compressedStream, targetLength);

         // The decoder context is closed even when decoding throws.
         try {
            context2.decode(buffer, 0, pixelCount);
         } finally {
            context2.close();
         }
      } else {
         // Uncompressed data may be shorter than the area, leaving the rest of the buffer zero,
         // but not longer. rebuildRaw writes length pixelCount + 23, so its copy fills the buffer
         // exactly.
         if (channelLength - headerSize > pixelCount) {
            throw new AdjustmentException("Invalid thumbnail channel length");
         }

         System.arraycopy(data, ptr[0] + 8 + headerSize, buffer, 0, channelLength - headerSize);
      }

      ptr[0] += 8 + channelLength;
      return new ImageResult<>(buffer, rect);
   }

   /**
    * Splits pixels into three byte planes taken from bits 16–23, 8–15 and 0–7; the top byte is
    * dropped. The loop relies on pixels.length equalling the bounds area.
    */
   private byte[][] splitChannels() {
      byte[][] result = new byte[3][];
      Rectangle rect = this.bounds;
      int pixelCount = rect.getWidth() * rect.getHeight();

      for(int i = 0; i < 3; ++i) {
         result[i] = new byte[pixelCount];
      }

      int[] pixelSource = this.getPixels();

      for(int i = 0; i < pixelSource.length; ++i) {
         result[0][i] = (byte)(this.pixels[i] >> 16 & 255);
         result[1][i] = (byte)(this.pixels[i] >> 8 & 255);
         result[2][i] = (byte)(this.pixels[i] & 255);
      }

      return result;
   }

   private static int checkedArea(Rectangle rect) {
      int width = rect.getWidth();
      int height = rect.getHeight();
      // Width × height × 4 must fit in an int because the constructor allocates four bytes per
      // pixel; a 4×1 rectangle gives 4.
      if (width < 0 || height < 0 || (long)width * (long)height * 4L > (long)Integer.MAX_VALUE) {
         throw new AdjustmentException("Invalid thumbnail bounds");
      }

      return width * height;
   }

   private static int getHeaderLength(short format) {
      return format == 7 ? 4 : 5;
   }

   private static int getTrailerLength(short format) {
      return format == 7 ? 0 : 24;
   }

   /**
    * Writes version, a length placeholder, bounds, depth, three uncompressed channels, empty
    * slots up to the slot count of the format and the trailer.
    */
   private void rebuildRaw() {
      MemoryStream stream = new MemoryStream();
      StreamContainer output = new StreamContainer(stream, true);

      try {
         int startOffset = (int)output.getPosition();
         output.write(BitConverter2.intToBytes(this.version));
         output.write(BitConverter2.intToBytes(0));
         this.writeBounds(output);
         output.write(BitConverter2.intToBytes(this.bitDepth));
         byte[][] channelData = this.splitChannels();
         Rectangle rect = this.bounds;
         int pixelCount = rect.getWidth() * rect.getHeight();

         // Each slot has prefix 1, length pixelCount + 23, the 23-byte header decodeChannel
         // expects (int 8, bounds, short 8, flag 0 for uncompressed), then the plane. For 4 pixels
         // a slot is 35 bytes.
         for(int ch = 0; ch < 3; ++ch) {
            output.write(BitConverter2.intToBytes(1));
            output.write(BitConverter2.intToBytes(pixelCount + 23));
            output.write(BitConverter2.intToBytes(8));
            this.writeBounds(output);
            output.write(BitConverter2.shortToBytes((short)8));
            output.write(new byte[]{0});
            output.write(channelData[ch]);
         }

         // The same 32-byte size that the parser skips for an empty slot.
         byte[] headerPad = new byte[32];

         int len;
         // These zero-filled slots read back as length 0, filling the remaining slots of the
         // layout.
         int emptySlots = getHeaderLength(this.format) - 3;
         for(len = 0; len < emptySlots; ++len) {
            output.write(headerPad);
         }

         len = getTrailerLength(this.format);
         int tailLength = Math.min(4, len);
         output.write(new byte[len - tailLength]);
         // The recorded length excludes the final tailLength bytes (4, or 0 for format 7, which
         // has no trailer). For the 4×1 default it is 28 + 3 × 35 + 64 + 20 = 217, and rawData is
         // 221 bytes.
         len = (int)output.getPosition() - startOffset;
         output.write(new byte[tailLength]);
         // go back and fill in the total length after the version field
         output.setPosition((long)(startOffset + 4));
         output.write(BitConverter2.intToBytes(len));
         this.rawData = output.toBytes();
      } finally {
         output.close();
      }

   }

   /**
    * Reads top, left, bottom and right. The last two Rectangle arguments are bottom − top and
    * right − left, and writeBounds writes the four edges back in the same order.
    */
   private static Rectangle readRectangle(byte[] data, int offset) {
      int top = BitConverter2.readInt(data, offset);
      int left = BitConverter2.readInt(data, offset + 4);
      int bottom = BitConverter2.readInt(data, offset + 8);
      int right = BitConverter2.readInt(data, offset + 12);
      return new Rectangle(top, left, bottom - top, right - left);
   }

   private void writeBounds(StreamContainer output) {
      output.write(BitConverter2.intToBytes(this.bounds.getTop()));
      output.write(BitConverter2.intToBytes(this.bounds.getLeft()));
      output.write(BitConverter2.intToBytes(this.bounds.getBottom()));
      output.write(BitConverter2.intToBytes(this.bounds.getRight()));
   }
}
