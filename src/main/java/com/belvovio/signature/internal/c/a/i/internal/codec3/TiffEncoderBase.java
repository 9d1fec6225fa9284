/*
 * Turns streams of pixel values into packed TIFF strip bytes. createEncoder reads the options'
 * bits per sample, predictor and photometric interpretation, picks a built-in or supplied palette
 * for single-sample images, and returns one ScanlineEncoder subclass or throws when no layout
 * matches. Each encoder keeps a one-strip byte buffer, a write position and a bit offset that
 * persist between writeRows calls, so samples can arrive in chunks of any size as long as they
 * come in row order. writeRows has the subclass's encodeSamples pack as many samples as fit, then
 * hands a finished strip or a full buffer to the ByteSink, calling setRowCount after each
 * completed strip.
 */
package com.belvovio.signature.internal.c.a.i.internal.codec3;

import com.belvovio.signature.internal.lib.core.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.lib.core.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.lib.core.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.lib.core.imaging.internal.buffers.BufferCopier;
import com.belvovio.signature.internal.imaging.cache.ByteOrderUtils;
import com.belvovio.signature.internal.imaging.cache.ColorPalette2;
import com.belvovio.signature.internal.lib.core.imaging.internal.cache.GrayPalette;
import com.belvovio.signature.internal.imaging.cache.MemoryUtils;
import com.belvovio.signature.internal.c.a.i.internal.tifferrors.ErrorCodeException;
import com.belvovio.signature.internal.c.a.i.internal.options.TiffOptions2;
import com.belvovio.signature.internal.lib.core.imaging.internal.pipeline.ByteSink;
import com.belvovio.signature.internal.lib.core.imaging.internal.pipeline.RenderCallback;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.FrameDecoder;

import java.awt.Color;

/**
 * Abstract frame class whose constructor only forwards options and size to FrameDecoder; its
 * static createEncoder and nested encoders turn pixel rows into strip bytes.
 */
public abstract class TiffEncoderBase extends FrameDecoder {

  protected TiffEncoderBase(TiffOptions2 options, int width, int height) {
    super(options, width, height);
  }

  /**
   * Returns an encoder for the layout in options; width and height size the strips, and
   * rowsPerStrip is ignored by the delta encoders, which always write one row per strip. Throws
   * ArgumentException when bits per sample are absent or a palettized image has no palette, and
   * InvalidOperationException for any layout not matched below, such as two samples or three
   * samples that are not all 8 bits.
   */
  protected static ScanlineEncoder createEncoder(TiffOptions2 options, int width, int height, int rowsPerStrip) {
    ScanlineEncoder encoder = null;
    int predictor = options.getPredictor();
    int[] bitsPerSample = options.getBitsPerSample();
    int bitsPerPixel = options.getBitsPerPixel();
    if (bitsPerSample == null) {
      throw new ArgumentException("TiffImageException: The bits per sample are not specified");
    }
    int photometricInterpretation = options.getPhotometricInterpretation();
    if (bitsPerSample.length == 1) {
      RenderCallback palette = options.getPalette();
      // Interpretation 3 requires the options' palette; for other interpretations with 1, 4, 8 or
      // 16 bits it is replaced by a built-in palette below.
      if (photometricInterpretation == 3 && palette == null) {
        throw new ArgumentException("TiffImageException: The palette is not defined for palettized tiff image.");
      }
      if (photometricInterpretation != 3) {
        switch (bitsPerSample[0]) {
          case 1:
            // Interpretation 1 maps index 0 to black and 1 to white; every other non-palette
            // interpretation reverses that, so index 0 is white.
            if (photometricInterpretation != 1) {
                palette = new ColorPalette2(new int[] { Color.WHITE.getRGB(), Color.BLACK.getRGB() });
            } else {
                palette = new ColorPalette2(new int[] { Color.BLACK.getRGB(), Color.WHITE.getRGB() });
            }
                break;
          case 4:
            // Whether the interpretation is 0 is passed as a flag to the gray palette builders;
            // 16-bit samples reuse the 8-bit gray palette.
            palette = GrayPalette.forFourBits(photometricInterpretation == 0);
            break;
          case 8:
          case 16:
            palette = GrayPalette.forEightBits(photometricInterpretation == 0);
            break;
        }
      }
      // Predictor 2 is handled only for 8-bit indices; any other depth with this predictor leaves
      // encoder null and ends in the exception below.
      if (predictor == 2) {
        // Only the low 16 bits of each declared size are compared, treating it as an unsigned
        // 16-bit count.
        if (((bitsPerSample[0]) & 0xFFFF) == 8) {
          encoder = new PaletteDeltaEncoder(width, height, palette);
        }
      } else {
        switch (bitsPerSample[0]) {
          case 1:
            encoder = new Palette1Encoder(width, height, rowsPerStrip, palette);
            break;
          case 4:
            encoder = new Palette4Encoder(width, height, rowsPerStrip, palette);
            break;
          case 8:
            encoder = new Palette8Encoder(width, height, rowsPerStrip, palette);
            break;
          case 16:
            // 16-bit samples of a palettized image go through the BitConverter2-based writer,
            // other interpretations through ByteOrderUtils.writeUInt16.
            if (photometricInterpretation == 3) {
              encoder = new PaletteShortBigEndianEncoder(width, height, rowsPerStrip, palette);
            } else {
              encoder = new PaletteShortEncoder(width, height, rowsPerStrip, palette);
            }
            break;
        }
      }
    } else if (bitsPerSample.length == 3) {
      // Three samples are accepted only as 8, 8, 8, giving 24 output bits per pixel.
      if ((((bitsPerSample[0]) & 0xFFFF) == 8) &&
              (((bitsPerSample[1]) & 0xFFFF) == 8) &&
              (((bitsPerSample[2]) & 0xFFFF) == 8)) {
        if (predictor == 2) {
          encoder = new Rgb24DeltaEncoder(width, height);
        } else {
          encoder = new Rgb24Encoder(width, height, rowsPerStrip);
        }
      }
    } else if (bitsPerSample.length >= 4) {
      // Four or more samples must all be 8 bits; the options' bits per pixel is then passed as the
      // per-pixel bit count the base class uses for its capacity checks.
      boolean all8bits = true;
      for (int i : bitsPerSample) {
        if ((i & 0xFFFF) != 8) {
          all8bits = false;
          break;
        }
      }
      if (all8bits) {
        if (predictor == 2) {
          encoder = new Rgba32DeltaEncoder(width, height, bitsPerPixel, bitsPerSample.length);
        } else {
          encoder = new MultiSampleEncoder(width, height, rowsPerStrip, bitsPerSample.length, bitsPerPixel);
        }
      }
    }
    // The message lists every declared size in order, separated by ", " with no trailing
    // separator; an empty bits-per-sample array also reaches here, since no branch matches length
    // 0.
    if (encoder == null) {
      String message = "TiffImageException: Unsupported bits per sample ";
      for (int i = 0; i < bitsPerSample.length; i++) {
        message = StringFormatter.concatInt(message, bitsPerSample[i]);
        if (i < bitsPerSample.length - 1) {
          message = StringFormatter.concat(message, ", ");
        }
      }
      message = StringFormatter.concat(message, " count.");
      throw new InvalidOperationException(message);
    }

    return encoder;
  }

  /**
   * Base for all encoders: one int in the samples array is one pixel, and bitsPerSample is the
   * number of output bits that pixel occupies (24 for RGB, bits per pixel for multi-sample
   * layouts, 1, 4, 8 or 16 for palette indices). Subclasses advance bufferPos and, for sub-byte
   * depths, bitOffset as they write.
   */
  protected abstract static class ScanlineEncoder {
    private final int bitsPerSample;
    protected final int width;
    protected final byte[] buffer;
    private int rowsPerStrip;
    /**
     * Image rows not yet emitted, reduced by each completed strip's height.
     */
    private int remainingRows;
    /**
     * Pixels left in the current strip, not just the current row; reaching zero triggers the strip
     * flush.
     */
    protected int remainingInRow;
    protected int bufferPos;
    /**
     * Index of the next free bit in buffer[bufferPos], counted from the most significant bit; 7
     * means the byte is still empty.
     */
    protected int bitOffset = 7;

    protected ScanlineEncoder(int width, int remainingRows, int rowsPerStrip, int bitsPerSample) {
      this.bitsPerSample = bitsPerSample;
      this.width = width;
      this.rowsPerStrip = rowsPerStrip;
      this.remainingRows = remainingRows;
      // When a row does not end on a byte boundary, strips are limited to one row so that the
      // end-of-strip flush pads each row to a whole byte. Example: width 10 at 1 bit is 10 bits,
      // so rowsPerStrip becomes 1 and the buffer holds 2 bytes.
      boolean fraction = ((width * bitsPerSample) % 8) != 0;
      if (fraction) {
        this.rowsPerStrip = 1;
      }
      this.remainingInRow = this.rowsPerStrip * width;
      // The buffer holds exactly one strip: bytes per row rounded up, times rows. Example: width
      // 100 at 24 bits with 8 rows per strip gives 300 * 8 = 2400 bytes.
      this.buffer = MemoryUtils.allocateBytes((long) ((((width * bitsPerSample + 7) / 8)) * this.rowsPerStrip));
      // Rejects a buffer that cannot hold even one pixel, for example an empty one when width is
      // 0, since no sample could then be encoded.
      if (buffer.length * 8 / bitsPerSample == 0) {
        throw new ErrorCodeException("The buffer allocated is too small. Cannot continue execution.");
      }
    }

    /**
     * Consumes the samples that still belong to the image, in chunks no larger than the free
     * buffer space or the rest of the current strip. State carries over between calls, so one
     * strip may span several calls; once all rows are emitted remainingInRow is 0 and further
     * samples are ignored.
     */
    public void writeRows(int[] samples, ByteSink output) {
      int samplesOffset = 0;
      final int totalSamples = samples.length;
      final int bufferLength = buffer.length;
      int samplesToEncode = countFittable(totalSamples - samplesOffset);
      while (samplesToEncode > 0) {
        // encodeSamples runs before remainingInRow is reduced, which the delta encoders rely on to
        // detect the last chunk of a row.
        encodeSamples(samples, samplesOffset, samplesToEncode);
        samplesOffset += samplesToEncode;
        remainingInRow -= samplesToEncode;
        // Free bits in the buffer, minus the bits already used in the partial byte, divided by
        // bits per pixel. Example: a 2-byte buffer at bufferPos 1 with bitOffset 5 has (8 - 2) / 1
        // = 6 one-bit slots left.
        int capacity = ((bufferLength - bufferPos) * 8 - (7 - bitOffset)) / bitsPerSample;
        // flush when the strip is complete or the buffer is full
        if (remainingInRow == 0 || capacity == 0) {
          // A strip ending mid-byte still owns that byte, so bufferPos is advanced to include it
          // in the write; its unwritten low bits act as padding.
          if (remainingInRow == 0 && bitOffset != 7) {
            ++bufferPos;
          }
          // Writes only the bytes filled so far, which is fewer than the buffer length for a short
          // final strip.
          output.writeBytes(buffer, bufferPos);
          if (remainingInRow == 0) {
            // Strips are rowsPerStrip tall except the last, which takes what is left. Example:
            // height 10 with 4 rows per strip gives strips of 4, 4 and 2 rows, after which
            // remainingInRow becomes 0.
            int blockHeight = MathUtils.min(remainingRows, rowsPerStrip);
            output.setRowCount(blockHeight);
            remainingRows -= blockHeight;
            int nextBlockHeight = MathUtils.min(remainingRows, rowsPerStrip);
            remainingInRow = width * nextBlockHeight;
            // Each new strip starts on a fresh byte.
            bitOffset = 7;
          } else {
            // keep the partially filled byte for the next chunk
            if ((bufferPos > 0) && (bufferPos < bufferLength) && bitOffset < 7) {
              buffer[0] = buffer[bufferPos];
            }
          }
          // Whether a strip ended or the buffer filled, writing restarts at the front of the
          // buffer; bitOffset keeps its value when a partial byte was carried over.
          bufferPos = 0;

        }
        samplesToEncode = countFittable(totalSamples - samplesOffset);
      }
    }

    protected abstract void encodeSamples(int[] samples, int offset, int amount);

    /**
     * Caps a chunk three ways: samples left in the input, pixels that still fit in the buffer, and
     * pixels left in the strip, so no chunk crosses a strip boundary.
     */
    private int countFittable(int leftSamples) {
      int capacity = ((buffer.length - bufferPos) * 8 - (7 - bitOffset)) / bitsPerSample;
      return MathUtils.min(MathUtils.min(leftSamples, capacity), remainingInRow);
    }
  }

  /**
   * Writes each pixel as R, G, B, A bytes taken from the packed ARGB int, then moves on by
   * samplesPerPixel bytes; with more than four samples, positions past the fourth byte of a pixel
   * are skipped over.
   */
  private static class MultiSampleEncoder extends ScanlineEncoder {
    private final int samplesPerPixel;

    public MultiSampleEncoder(int width, int remainingRows, int rowsPerStrip, int samplesPerPixel, int bitsPerSample) {
      super(width, remainingRows, rowsPerStrip, bitsPerSample);
      this.samplesPerPixel = samplesPerPixel;
    }

    @Override
    protected void encodeSamples(int[] samples, int offset, int amount) {
      int argb;
      int si = offset;
      for (int i = 0; i < amount; ++i) {
        argb = samples[si++];
        byte a = (byte) (argb >> 24);
        byte r = (byte) ((argb >> 16) & 0xFF);
        byte g = (byte) ((argb >> 8) & 0xFF);
        byte b = (byte) (argb & 0xFF);

        buffer[bufferPos] = r;
        buffer[bufferPos + 1] = g;
        buffer[bufferPos + 2] = b;
        buffer[bufferPos + 3] = a;
        bufferPos += samplesPerPixel;
      }
    }
  }

  /**
   * Base for the horizontal-difference encoders: each byte holds the sample minus the same channel
   * of the previous pixel, modulo 256, and the first pixel of each row is differenced against 0 so
   * it is stored unchanged. Strips are always one row, so a row end and a strip end coincide.
   */
  private abstract static class DeltaEncoderBase extends ScanlineEncoder {
      
    protected byte prevRed;
    protected byte prevGreen;
    protected byte prevBlue;
    protected byte prevAlpha;
    
    protected DeltaEncoderBase(int width, int remainingRows, int bitsPerSample) {
      super(width, remainingRows, 1, bitsPerSample);
      remainingInRow = width;
    }

    // resets the previous values once the row is complete
    protected void resetAtRowEnd(int numSamples) {
      // remainingInRow still includes this chunk when encodeSamples runs, so equality means the
      // chunk finished the row and the next row starts from zero.
      if (remainingInRow - numSamples == 0) {
        prevRed = prevGreen = prevBlue = prevAlpha = 0;
      }
    }
  }

  private static class Rgb24Encoder extends ScanlineEncoder {

    public Rgb24Encoder(int width, int remainingRows, int rowsPerStrip) {
      super(width, remainingRows, rowsPerStrip, 24);
    }

    @Override
    protected void encodeSamples(int[] samples, int offset, int amount) {
      int argb;
      int si = offset;
      for (int i = 0; i < amount; ++i) {
        argb = samples[si++];
        byte r = (byte) ((argb >> 16) & 0xFF);
        byte g = (byte) ((argb >> 8) & 0xFF);
        byte b = (byte) (argb & 0xFF);
        buffer[bufferPos++] = r;
        buffer[bufferPos++] = g;
        buffer[bufferPos++] = b;
      }
    }
  }

  private static class Rgb24DeltaEncoder extends DeltaEncoderBase {

    public Rgb24DeltaEncoder(int width, int remainingRows) {
      super(width, remainingRows, 24);
    }

    @Override
    protected void encodeSamples(int[] samples, int offset, int amount) {
      int argb;
      int si = offset;
      for (int i = 0; i < amount; ++i) {
        argb = samples[si++];
        byte r = (byte) ((argb >> 16) & 0xFF);
        byte g = (byte) ((argb >> 8) & 0xFF);
        byte b = (byte) (argb & 0xFF);

        // Example: reds 10, 13, 9 in a row are stored as 10, 3 and 252, since 9 - 13 = -4 wraps to
        // 0xFC.
        buffer[bufferPos] = (byte) ((r & 0xFF) - (prevRed & 0xFF));
        buffer[bufferPos + 1] = (byte) ((g & 0xFF) - (prevGreen & 0xFF));
        buffer[bufferPos + 2] = (byte) ((b & 0xFF) - (prevBlue & 0xFF));
        bufferPos += 3;
        prevRed = r;
        prevGreen = g;
        prevBlue = b;
      }
      resetAtRowEnd(amount);
    }
  }

  private static class Rgba32DeltaEncoder extends DeltaEncoderBase {
    private final int samplesPerPixel;

    /**
     * bitsPerSample here receives the options' bits per pixel; samplesPerPixel sets how far each
     * pixel advances in the buffer.
     */
    public Rgba32DeltaEncoder(int width, int remainingRows, int bitsPerSample, int samplesPerPixel) {
      super(width, remainingRows, bitsPerSample);
      this.samplesPerPixel = samplesPerPixel;
    }

    @Override
    protected void encodeSamples(int[] samples, int offset, int amount) {
      int argb;
      int si = offset;
      for (int i = 0; i < amount; ++i) {
        argb = samples[si++];
        byte a = (byte) (argb >> 24);
        byte r = (byte) ((argb >> 16) & 0xFF);
        byte g = (byte) ((argb >> 8) & 0xFF);
        byte b = (byte) (argb & 0xFF);

        // Output channel order is R, G, B, A, each differenced on its own.
        buffer[bufferPos] = (byte) ((r & 0xFF) - (prevRed & 0xFF));
        buffer[bufferPos + 1] = (byte) ((g & 0xFF) - (prevGreen & 0xFF));
        buffer[bufferPos + 2] = (byte) ((b & 0xFF) - (prevBlue & 0xFF));
        buffer[bufferPos + 3] = (byte) ((a & 0xFF) - (prevAlpha & 0xFF));

        bufferPos += samplesPerPixel;
        prevAlpha = a;
        prevRed = r;
        prevGreen = g;
        prevBlue = b;
      }
      resetAtRowEnd(amount);
    }
  }

  private static class Palette8Encoder extends ScanlineEncoder {
    private final RenderCallback palette;

    public Palette8Encoder(int width, int remainingRows, int rowsPerStrip, RenderCallback palette) {
      super(width, remainingRows, rowsPerStrip, 8);
      if (palette == null) {
        throw new ArgumentNullException("palette");
      }
      this.palette = palette;
    }

    @Override
    protected void encodeSamples(int[] samples, int offset, int amount) {
      int value;
      int si = offset;
      for (int i = 0; i < amount; ++i) {
        value = samples[si++];
        // The palette maps the pixel to an index; only its low 8 bits are stored.
        value = palette.lookup(value);
        byte b = (byte) value;
        buffer[bufferPos++] = b;
      }
    }
  }

  /**
   * Difference coding over palette indices: each byte is the index minus the previous index in the
   * row, modulo 256, with one row per strip.
   */
  private static class PaletteDeltaEncoder extends ScanlineEncoder {

    private final RenderCallback palette;
    private byte prevByte;

    public PaletteDeltaEncoder(int width, int remainingRows, RenderCallback palette) {
      super(width, remainingRows, 1, 8);
      if (palette == null) {
        throw new ArgumentNullException("palette");
      }
      this.palette = palette;
    }

    @Override
    protected void encodeSamples(int[] samples, int offset, int amount) {
      byte b;
      int value;
      int si = offset;
      for (int i = 0; i < amount; ++i) {
        value = samples[si++];
        value = palette.lookup(value);
        b = (byte) value;

        buffer[bufferPos++] = (byte) ((b & 0xFF) - (prevByte & 0xFF));
        prevByte = b;
      }
      // Same end-of-row test as resetAtRowEnd: the chunk ends the row when it uses up every
      // remaining pixel.
      if (remainingInRow - amount == 0) {
        prevByte = 0;
      }
    }
  }

  private static class Palette1Encoder extends ScanlineEncoder {
    private final RenderCallback palette;

    public Palette1Encoder(int width, int remainingRows, int rowsPerStrip, RenderCallback palette) {
      super(width, remainingRows, rowsPerStrip, 1);
      if (palette == null) {
        throw new ArgumentNullException("palette");
      }
      this.palette = palette;
    }

    @Override
    protected void encodeSamples(int[] samples, int offset, int amount) {
      int value;
      int si = offset;
      int bitsLeft;
      int bitsToWrite = amount;
      while (bitsToWrite > 0) {
        // Pixels that still fit in the current byte, capped by the pixels left to write.
        bitsLeft = bitOffset + 1;
        bitsLeft = MathUtils.min(bitsLeft, bitsToWrite);
        // The current byte is read back so bits written by earlier chunks are kept; each pass
        // changes only the bit at bitOffset.
        byte prev8pixs = buffer[bufferPos];
        for (int i = 0; i < bitsLeft; i++) {
          value = samples[si++];
          value = palette.lookup(value);
          byte b = 0x1;
          byte mask = (byte) (b << bitOffset);
          if (value == 1) {
            prev8pixs = (byte) ((prev8pixs & 0xFF) | (mask & 0xFF));
          } else {
            prev8pixs = (byte) ((prev8pixs & 0xFF) & (byte) ((~mask & 0xFF)));
          }
          bitOffset--;
        }
        buffer[bufferPos] = prev8pixs;
        bitsToWrite -= bitsLeft;
        // A full byte moves writing to the next byte; a partial one leaves bufferPos in place for
        // the next call.
        if (bitOffset < 0) {
          bitOffset = 7;
          bufferPos += 1;
        }
      }
    }
  }

  private static class PaletteShortEncoder extends ScanlineEncoder {
    private final RenderCallback palette;

    public PaletteShortEncoder(int width, int remainingRows, int rowsPerStrip, RenderCallback palette) {
      super(width, remainingRows, rowsPerStrip, 16);
      if (palette == null) {
        throw new ArgumentNullException("palette");
      }
      this.palette = palette;
    }

    @Override
    protected void encodeSamples(int[] samples, int offset, int amount) {
      int value;
      int si = offset;
      for (int i = 0; i < amount; ++i) {
        value = samples[si++];
        value = palette.lookup(value);
        // Keeps the low 16 bits of the index; ByteOrderUtils.writeUInt16 decides the byte order.
        int shortValue = value & 0xFFFF;
        ByteOrderUtils.writeUInt16(shortValue, buffer, bufferPos);
        bufferPos += 2;
      }
    }
  }

  /**
   * Same as PaletteShortEncoder except that the two bytes come from BitConverter2.getBytes;
   * createEncoder picks it only for palettized 16-bit images.
   */
  private static class PaletteShortBigEndianEncoder extends ScanlineEncoder {
    private final RenderCallback palette;

    public PaletteShortBigEndianEncoder(int width, int remainingRows, int rowsPerStrip, RenderCallback palette) {
      super(width, remainingRows, rowsPerStrip, 16);
      if (palette == null) {
        throw new ArgumentNullException("palette");
      }
      this.palette = palette;
    }

    @Override
    protected void encodeSamples(int[] samples, int offset, int amount) {
      int value;
      int si = offset;
      for (int i = 0; i < amount; ++i) {
        value = samples[si++];
        value = palette.lookup(value);
        int shortValue = value & 0xFFFF;
        // copies the first two bytes of the converted value
        byte[] shortBytes = BitConverter2.getBytes(shortValue);
        BufferCopier.copy(shortBytes, 0, buffer, bufferPos, 2);
        bufferPos += 2;
      }
    }
  }

  private static class Palette4Encoder extends ScanlineEncoder {
    private final RenderCallback palette;

    public Palette4Encoder(int width, int remainingRows, int rowsPerStrip, RenderCallback palette) {
      super(width, remainingRows, rowsPerStrip, 4);
      if (palette == null) {
        throw new ArgumentNullException("palette");
      }
      this.palette = palette;
    }

    @Override
    protected void encodeSamples(int[] samples, int offset, int amount) {
      int value;
      int si = offset;
      int left;
      int topValue = amount;
      while (topValue > 0) {
        left = bitOffset + 1;
        // (bitOffset + 1) / 4 is 2 for an empty byte and 1 when only the low nibble is free.
        left = left / 4;
        left = MathUtils.min(left, topValue);
        byte prev8pixs = buffer[bufferPos];
        for (int i = 0; i < left; i++) {
          value = samples[si++];
          value = palette.lookup(value);
          byte b = (byte) value;
          // The mask selects the target nibble, 0xF0 at bitOffset 7 and 0x0F at bitOffset 3; the
          // old nibble is cleared before the new value is ORed in.
          byte mask = (byte) (0xF << (bitOffset - 3));
          byte inverseMask = (byte) (~mask & 0xFF);
          byte maskedHighByte = (byte) ((prev8pixs & 0xFF) & inverseMask);
          byte shifted = (byte) (b << (bitOffset - 3));
          prev8pixs = (byte) ((maskedHighByte & 0xFF) | (shifted & 0xFF));
          bitOffset = bitOffset - 4;
        }
        buffer[bufferPos] = prev8pixs;
        topValue = topValue - left;
        if (bitOffset < 0) {
          bitOffset = 7;
          bufferPos += 1;
        }
      }
    }
  }
}
