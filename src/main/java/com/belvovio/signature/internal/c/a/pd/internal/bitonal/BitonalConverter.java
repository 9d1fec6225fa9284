/*
 * Turns a bitmap into one bit per pixel by adding up three bytes of each pixel and comparing the
 * sum with 500. prepare first brings any source into 24-bit RGB or 32-bit ARGB and builds a
 * RasterData from its locked pixels. packRows then writes one destination row at a time through a
 * BitWriter, and packRow decides each bit. convertToBytes returns the packed bytes, while convert
 * wraps them in a new 1-bit bitmap with the source's resolution. The static threshold method does
 * the same packing for input that has one grey byte per pixel.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bitonal;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitWriter;
import com.belvovio.signature.internal.c.a.pd.internal.handle.DataHandle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;

public class BitonalConverter {
   private static final int THRESHOLD = 500;
   /**
    * Picks which side of the sum sets a bit. Each public entry point assigns it before packRows
    * runs, because packRow reads it for every pixel.
    */
   private boolean inverted;

   public byte[] convertToBytes(Bitmap bitmap) {
      RasterData data = prepare(bitmap);
      // Rounds the width up to whole bytes: a width of 10 gives 1 + 1 = 2 bytes per row.
      int rowBytes = data.getWidth() / 8 + (data.getWidth() % 8 > 0 ? 1 : 0);
      this.inverted = false;
      return packRows(data, rowBytes);
   }

   public Bitmap convert(Bitmap bitmap) {
      // convertToBytes clears this flag again for its own output.
      this.inverted = true;
      RasterData data = prepare(bitmap);
      // 196865: 1 bit per pixel, indexed
      Bitmap result = new Bitmap(bitmap.getWidth(), bitmap.getHeight(), 196865);
      result.setResolution(bitmap.getDpiX(), bitmap.getDpiY());
      // lock mode 2: write only
      BitmapLock dstLock = result.lockBits(new Rectangle(0, 0, result.getWidth(), result.getHeight()), 2, 196865);
      // Rows are placed at multiples of the lock's stride, so the buffer's row spacing matches the
      // destination bitmap's.
      byte[] dstBytes = this.packRows(data, dstLock.getStride());
      dstLock.setPixels(new NativeHandle(DataHandle.wrap(dstBytes)));
      result.unlockBits(dstLock);
      return result;
   }

   private byte[] packRows(RasterData src, int rowBytes) {
      byte[] targetData = new byte[rowBytes * src.getHeight()];
      BitWriter writer = new BitWriter(targetData);

      for (int r = 0; r < src.getHeight(); r++) {
         int offset = r * src.getRowBytes();
         // Each row is started at its own byte offset, so whatever bits the width leaves over in
         // the last byte of a row never run into the next row.
         writer.setPosition(r * rowBytes);
         this.packRow(src, writer, offset);
      }

      writer.flush();
      return targetData;
   }

   private void packRow(RasterData src, BitWriter writer, int offset) {
      // Bytes per pixel come from dividing the row length by the width; for example, width 10 with
      // 40-byte rows gives 4. In that 4-byte case the first byte of each pixel is skipped and the
      // next three are summed.
      int pixelBytes = src.getRowBytes() / src.getWidth();
      if (pixelBytes == 4) {
         offset++;
      }

      for (int c = 0; c < src.getWidth(); c++) {
         int args = (src.getPixels()[offset] & 255)
            + (src.getPixels()[offset + 1] & 255)
            + (src.getPixels()[offset + 2] & 255);
         offset += pixelBytes;
         // Example: bytes 200, 200, 200 sum to 600, so convertToBytes leaves the bit clear and
         // convert sets it. A sum of exactly 500 sets no bit in either mode.
         if (this.inverted ? args > 500 : args < 500) {
            writer.setBit();
         }

         writer.nextBit();
      }
   }

   private static RasterData prepare(Bitmap bitmap) {
      Bitmap argb32Bitmap = null;

      RasterData result;
      try {
         // 2498570: 32-bit ARGB, 137224: 24-bit RGB; anything else is redrawn as 32-bit ARGB
         if (bitmap.getPixelFormat() != 2498570 && bitmap.getPixelFormat() != 137224) {
            argb32Bitmap = new Bitmap(bitmap.getWidth(), bitmap.getHeight(), 2498570);
            argb32Bitmap.setResolution(bitmap.getDpiX(), bitmap.getDpiY());
            GraphicsContext g = ImageHelper.createRenderer(argb32Bitmap);

            try {
               g.drawImage(bitmap, 0, 0);
            } finally {
               if (g != null) {
                  g.dispose();
               }
            }
         } else {
            argb32Bitmap = bitmap;
         }

         // lock mode 1: read only
         BitmapLock lock = argb32Bitmap.lockBits(
            new Rectangle(0, 0, argb32Bitmap.getWidth(), argb32Bitmap.getHeight()), 1, argb32Bitmap.getPixelFormat()
         );
         RasterData data = new RasterData(lock);
         argb32Bitmap.unlockBits(lock);
         result = data;
      } finally {
         // Only a redrawn temporary copy is disposed, never the caller's bitmap, and this happens
         // even if locking throws.
         if (argb32Bitmap != bitmap && argb32Bitmap != null) {
            argb32Bitmap.dispose();
         }
      }

      return result;
   }

   /**
    * Packs input with one byte per pixel, stored row by row at width bytes per row, into rows
    * padded to whole bytes. With reversed false a bit is set when the value is at or above
    * threshold; with reversed true it is set when the value is below.
    */
   public static byte[] threshold(byte[] data, int width, int height, boolean reversed, int threshold) {
      int rowBytes = width / 8;
      if (width % 8 != 0) {
         rowBytes++;
      }

      // Example: width 10 gives rowBytes 2, and 16 - 10 = 6 padding bits are skipped after each
      // row.
      int extraBits = rowBytes * 8 - width;
      byte[] targetData = new byte[rowBytes * height];
      BitWriter writer = new BitWriter(targetData);

      for (int r = 0; r < height; r++) {
         for (int c = 0; c < width; c++) {
            if ((data[r * width + c] & 255) < threshold) {
               if (reversed) {
                  writer.setBit();
               }
            } else if (!reversed) {
               writer.setBit();
            }

            writer.nextBit();
         }

         for (int i = 0; i < extraBits; i++) {
            writer.nextBit();
         }
      }

      writer.flush();
      return targetData;
   }
}
