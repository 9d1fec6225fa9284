/*
 * Error-diffusion ditherer that quantizes rows against the palette and spreads each pixel's colour
 * error onto its right neighbour and the three pixels below. Incoming pixels are copied into two
 * padded working lines, currentErrors and nextErrors. Once a row and the row below it are both
 * present, diffuseErrors quantizes the upper one and distributeRow places it in the tile buffer.
 * flushPendingRows forwards buffered rows to the output when the tile is full. rowCounter,
 * pendingRows and pendingRect carry over between process calls, so chunks must arrive top to
 * bottom.
 */
package com.belvovio.signature.internal.dithering;

import com.belvovio.signature.internal.c.a.i.internal.buffer.BufferUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.errors.ImageProcessingException;
import com.belvovio.signature.internal.imaging.cache.PixelBufferHelper;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.imaging.cache.Tile;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.rendering.ImageSink;
import com.belvovio.signature.internal.c.a.i.internal.rendering.RenderCallback;

public class FloydSteinbergDitherer extends Ditherer {
   private final ImageSink output6;
   private final int[] outputBuffer;
   private final int[] currentErrors;
   private final int[] nextErrors;
   private final int[] paletteLookup;
   private int pendingRows;
   private Rectangle2 pendingRect = new Rectangle2();
   private int rowCounter;

   public FloydSteinbergDitherer(int width, int height, Rectangle2 r, int bitsPerPixel, RenderCallback colors, ImageSink output, boolean hasTransparency, int transparentSourceColor, int transparentReplacementColor) {
      super(width, height, bitsPerPixel, r, output, hasTransparency, transparentSourceColor, transparentReplacementColor, colors);
      this.output6 = output;
      // Each line has one padding cell on either side, so the neighbours at x-1 and x+1 exist for
      // the edge pixels; image column c lives at index c+1.
      this.currentErrors = new int[width + 2];
      this.nextErrors = new int[width + 2];
      // The tile's buffer collects finished rows. Its bounds start as pendingRect, and
      // pendingRect's height is the number of rows gathered before a flush.
      Tile tile = PixelBufferHelper.allocate(r.copy());
      if (tile.getBounds().getHeight() >= 1 && tile.getBounds().getWidth() >= 1) {
         this.outputBuffer = tile.getBuffer();
         tile.getBounds().copyTo(this.pendingRect);
         // Copies palette entry-count ints, since the length is given in bytes, so indexes from
         // paletteMapper read straight into this array.
         this.paletteLookup = new int[this.palette.getEntryCount()];
         // offsets and length are in bytes
         BufferUtils.blockCopy(this.palette.getEntries(), 0, this.paletteLookup, 0, this.palette.getEntryCount() << 2);
      } else {
         throw new ImageProcessingException("Cannot allocate buffer. Fatal exception.");
      }
   }

   public ImageSink getOutput() {
      return this.output6;
   }

   @Override
   public void process(Rectangle2 pixelLocation, int[] proArgbpixels, Point2 from, Point2 to) {
      int i = 0;
      int inc = pixelLocation.getWidth();
      int maxLen = inc * pixelLocation.getHeight();
      int y = pixelLocation.getTop();
      int x = pixelLocation.getLeft();
      // Diffusion only runs for a chunk that ends at the image's right edge. Narrower chunks just
      // fill their columns of the working line and wait for the chunk that completes the row.
      boolean flipRows = pixelLocation.getRight() == this.getWidth();
      boolean lastRowPending = false;

      while(i < maxLen || lastRowPending) {
         int len = MathUtils.min(this.getWidth(), inc);
         int[] row = this.nextErrors;
         // The first row ever received goes into currentErrors; every later row goes into
         // nextErrors, which is free because its previous content was moved into currentErrors.
         if (this.rowCounter == 0) {
            row = this.currentErrors;
         }

         int k;
         if (lastRowPending) {
            // The filler row below the last image row is set entirely to the transparent
            // replacement, so the last real row can be diffused against something.
            for(k = 0; k < row.length; ++k) {
               row[k] = this.transparentReplacement;
            }
         } else {
            row[0] = this.transparentReplacement;
            row[this.getWidth() + 1] = this.transparentReplacement;
            // Input pixels land at column x+1 to skip the left padding cell. Both padding cells
            // are reset to the replacement colour first.
            BufferUtils.blockCopy(proArgbpixels, i << 2, row, x + 1 << 2, len << 2);
         }

         i += len;
         if (!flipRows) {
            continue;
         }

         ++this.rowCounter;
         // Diffusion needs the current row and the row below it, so nothing is written until two
         // rows have arrived. A one-row image gets the filler row as its row below.
         if (this.rowCounter < 2) {
            lastRowPending = this.getHeight() == 1;
            continue;
         }

         this.diffuseErrors(this.currentErrors, this.nextErrors);
         // This is the image row now held in currentErrors, which is one behind the row just read.
         // For example, with y = 0 and a full-width chunk, reading the second row leaves i =
         // 2*inc, so k = 0. For a later chunk starting at y = 5, the first row gives k = 4, the
         // row carried over from the previous call.
         k = i / inc - 2 + y;
         this.distributeRow(k);
         // Stops after the last row of errorRect or of the image, so the filler row itself is
         // never emitted.
         if (k == this.errorRect.getBottom() - 1 || k == this.getHeight() - 1) {
            break;
         }

         // Moves the diffused lower row up so it becomes the next row to quantize. It keeps the
         // error it has already received.
         System.arraycopy(this.nextErrors, 0, this.currentErrors, 0, this.currentErrors.length);
         // After emitting the second-to-last image row, the next pass must supply the filler row
         // even if the input is exhausted. For example, with height 3, k = 1 sets this flag, and
         // the filler pass then emits row 2 and breaks.
         lastRowPending = k == this.getHeight() - 2;
      }

      // Forwards the tile if the final rows filled it, including a tile shortened to the rows left
      // in errorRect.
      this.flushPendingRows();
   }

   private void distributeRow(int row) {
      Rectangle2 rowRect = new Rectangle2(0, row, this.getWidth(), 1);
      Rectangle2 output = Rectangle2.intersect(this.errorRect, rowRect);
      if (output.getWidth() > 0 && output.getHeight() > 0) {
         // When the tile spans errorRect's full width, rows are buffered and sent in blocks.
         // Otherwise each row is cut into tile-width segments that are forwarded at once.
         if (this.pendingRect.getWidth() == this.errorRect.getWidth()) {
            this.flushPendingRows();
            // Writes the row after the rows already buffered, copying errorRect's columns from
            // currentErrors and skipping the padding cell.
            int srcOffset = this.pendingRows * this.pendingRect.getWidth();
            int length = this.errorRect.getLeft() + 1;
            int pairs = this.pendingRect.getWidth();
            BufferUtils.blockCopy(this.currentErrors, length << 2, this.outputBuffer, srcOffset << 2, pairs << 2);
            ++this.pendingRows;
         } else {
            int startX = this.errorRect.getLeft();
            int endX = this.errorRect.getRight();
            int max = this.pendingRect.getWidth();

            // For example, a 10-pixel-wide errorRect and a 4-wide tile give segments of 4, 4 and
            // 2. Each segment reuses the start of outputBuffer before it is forwarded.
            for(int segmentLen = MathUtils.min(endX - startX, max); segmentLen > 0; segmentLen = MathUtils.min(endX - startX, max)) {
               BufferUtils.blockCopy(this.currentErrors, startX + 1 << 2, this.outputBuffer, 0, segmentLen << 2);
               Rectangle2 segRect = new Rectangle2(startX, this.pendingRect.getTop(), segmentLen, 1);
               this.output6.process(segRect, this.outputBuffer, segRect.getLocation(), new Point2(segRect.getRight(), segRect.getBottom()));
               startX += segmentLen;
            }

            this.pendingRect.offset(0, 1);
         }

      }
   }

   private void flushPendingRows() {
      // Sends nothing until the tile is full. After sending, the tile moves down by the rows sent
      // and its bottom is clipped to errorRect. For example, with errorRect height 10 and a 4-row
      // tile, the third block covers rows 8 and 9 only, so two rows fill it.
      if (this.pendingRows >= this.pendingRect.getHeight()) {
         Rectangle2 r = new Rectangle2(this.errorRect.getLeft(), this.pendingRect.getTop(), this.pendingRect.getWidth(), this.pendingRect.getHeight());
         this.output6.process(r, this.outputBuffer, r.getLocation(), new Point2(this.pendingRect.getRight(), this.pendingRect.getBottom()));
         this.pendingRect.offset(0, this.pendingRows);
         if (this.pendingRect.getBottom() > this.errorRect.getBottom()) {
            Rectangle2.fromLeftTopRightBottom(this.pendingRect.getLeft(), this.pendingRect.getTop(), this.pendingRect.getRight(), this.errorRect.getBottom()).copyTo(this.pendingRect);
         }

         this.pendingRows = 0;
      }

   }

   // Spreads the quantization error with the Floyd-Steinberg weights 7/16, 3/16, 5/16 and 1/16.
   private void diffuseErrors(int[] currentLine, int[] nextLine) {
      // Runs left to right, so the error pushed into x+1 is part of that pixel's colour when its
      // turn comes. Pixels next to or at a transparent colour, with transparency on, are skipped
      // and left unquantized.
      for(int x = 1; x < this.getWidth() + 1; ++x) {
         int curClr = currentLine[x];
         int rightClr = currentLine[x + 1];
         int leftDownClr = nextLine[x - 1];
         int downClr = nextLine[x];
         int rightDownClr = nextLine[x + 1];
         if (!this.hasTransparency || curClr != this.transparentColor && rightClr != this.transparentColor && leftDownClr != this.transparentColor && downClr != this.transparentColor && rightDownClr != this.transparentColor) {
            // The quantized colour replaces currentLine[x], which distributeRow later emits. The
            // per-channel error is divided by 16 up front and scaled by 7, 3, 5 or 1 for the four
            // neighbours. For example, red 200 mapped to 255 gives -3.4375, so a right neighbour
            // with red 100 becomes about 75.9 before toInt and clamping.
            int transformed = this.paletteLookup[this.paletteMapper.indexOf(curClr)];
            transformed = this.resolveTransparent(transformed);
            int restoredRed = transformed >> 16 & 255;
            int restoredGreen = transformed >> 8 & 255;
            int restoredBlue = transformed & 255;
            int curRed = curClr >> 16 & 255;
            int curGreen = curClr >> 8 & 255;
            int curBlue = curClr & 255;
            double roundedRedError = (double)(curRed - restoredRed) / 16.0D;
            double roundedGreenError = (double)(curGreen - restoredGreen) / 16.0D;
            double roundedBlueError = (double)(curBlue - restoredBlue) / 16.0D;
            currentLine[x] = transformed;
            // Each neighbour is rebuilt with alpha forced to 255 and each channel clamped, then
            // passed through resolveTransparent.
            currentLine[x + 1] = this.resolveTransparent(-16777216 | this.clampChannel(TypeHelper.toInt((double)(rightClr >> 16 & 255) + 7.0D * roundedRedError)) << 16 | this.clampChannel(TypeHelper.toInt((double)(rightClr >> 8 & 255) + 7.0D * roundedGreenError)) << 8 | this.clampChannel(TypeHelper.toInt((double)(rightClr & 255) + 7.0D * roundedBlueError)));
            nextLine[x - 1] = this.resolveTransparent(-16777216 | this.clampChannel(TypeHelper.toInt((double)(leftDownClr >> 16 & 255) + 3.0D * roundedRedError)) << 16 | this.clampChannel(TypeHelper.toInt((double)(leftDownClr >> 8 & 255) + 3.0D * roundedGreenError)) << 8 | this.clampChannel(TypeHelper.toInt((double)(leftDownClr & 255) + 3.0D * roundedBlueError)));
            nextLine[x] = this.resolveTransparent(-16777216 | this.clampChannel(TypeHelper.toInt((double)(downClr >> 16 & 255) + 5.0D * roundedRedError)) << 16 | this.clampChannel(TypeHelper.toInt((double)(downClr >> 8 & 255) + 5.0D * roundedGreenError)) << 8 | this.clampChannel(TypeHelper.toInt((double)(downClr & 255) + 5.0D * roundedBlueError)));
            nextLine[x + 1] = this.resolveTransparent(-16777216 | this.clampChannel(TypeHelper.toInt((double)(rightDownClr >> 16 & 255) + roundedRedError)) << 16 | this.clampChannel(TypeHelper.toInt((double)(rightDownClr >> 8 & 255) + roundedGreenError)) << 8 | this.clampChannel(TypeHelper.toInt((double)(rightDownClr & 255) + roundedBlueError)));
         }
      }

   }

   /**
    * Keeps a channel in 0..255; for example, -3 becomes 0 and 300 becomes 255.
    */
   private int clampChannel(int v) {
      return MathUtils.max(0, MathUtils.min(255, v));
   }
}
