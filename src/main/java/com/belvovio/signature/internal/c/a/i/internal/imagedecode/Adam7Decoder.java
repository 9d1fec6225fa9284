/*
 * Splits a full image, held one byte per sample, into the seven Adam7 pass sub-images. Each
 * sub-image goes, in pass order, to a newly built PredictiveEncoder, wrapped in a Compositor when
 * the bit depth is below 8. The static helpers derive each pass's start offset, step and resulting
 * size from the pass number alone, and processData walks the source grid with them. The header and
 * pixel options are fixed at construction and shared by every pass.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagedecode;

import com.belvovio.signature.internal.bundled.vendor.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.pixel.PixelOptions;
import com.belvovio.signature.internal.c.a.i.internal.pngfilter.PredictiveEncoder;
import com.belvovio.signature.internal.c.a.i.internal.pngformat.PngImageInfo;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.rawdata.ColorSpace2;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.imaging.cache.Size2;

/**
 Image data decoder for interlaced images
 */
class Adam7Decoder implements ColorSpace2
{
    private final PngImageInfo header;
    private final PixelOptions options;

    public Adam7Decoder(PixelOptions options, PngImageInfo header)
    {
        this.options = options;
        this.header = header;
    }

    /*
     From PNG specification: Interlaced images:
      1 6 4 6 2 6 4 6
      7 7 7 7 7 7 7 7
      5 6 5 6 5 6 5 6
      7 7 7 7 7 7 7 7
      3 6 4 6 3 6 4 6
      7 7 7 7 7 7 7 7
      5 6 5 6 5 6 5 6
      7 7 7 7 7 7 7 7
     */
    @Override
    public void processData(final Rectangle2 rectangle,
            final byte[] data,
            final Point2 dataOffset,
            final Point2 dataSize)
    {
        // All the samples are interlaced
        for (int pass = 0; pass < 7; pass++)
        {
            // Masking with 0xffffffffL reads the width as an unsigned 32-bit value before
            // narrowing to int; passLength turns it into this pass's pixel count, e.g. width 10 on
            // pass 5 gives (10 + 2 - 1 - 1) >> 1 = 5.
            final int sampleRectangleWidth = passLength((int) (this.header.getWidth() & 0xffffffffL), pass);
            // The getTimestamp value bounds the rows here and in the loop below, so it serves as
            // the image height.
            final int sampleRectangleHeight = passHeight((int) (this.header.getTimestamp() & 0xffffffffL), pass);

            final int samplesRectangleRowSpacing = rowSpacing(pass);
            final int samplesRectangleColumnSpacing = blockSize(pass);
            // One byte per sample: the buffer holds passHeight * passLength pixels, which the
            // nested loops fill exactly because they use the same offsets and steps, e.g. 10x10
            // with 3 samples on pass 5 gives 5 * 3 * 5 = 75 bytes; a pass lying outside a tiny
            // image gets an empty array.
            final byte[] samplesRectangle = new byte[sampleRectangleHeight * this.header.getSamplesPerPixel() * sampleRectangleWidth];
            int sampleRectangleIndex = 0;

            // Rows start at the pass's row offset and advance by its row spacing, e.g. pass 2
            // visits rows 4, 12, 20.
            for (int y = rowOffset(pass); y < (this.header.getTimestamp() & 0xffffffffL); y += samplesRectangleRowSpacing)
            {
                for (int x = columnOffset(pass); x < (this.header.getWidth() & 0xffffffffL); x += samplesRectangleColumnSpacing)
                {
                    // The source index assumes full-width rows of samplesPerPixel bytes per pixel:
                    // pixel x 4, y 0 of a 10-wide 3-sample image starts at (0 * 10 + 4) * 3 = 12.
                    System.arraycopy(data,
                            (y * (int) (this.header.getWidth() & 0xffffffffL) + x) * this.header.getSamplesPerPixel(),
                            samplesRectangle,
                            sampleRectangleIndex,
                            this.header.getSamplesPerPixel());
                    sampleRectangleIndex += this.header.getSamplesPerPixel();
                }
            }

            // A new encoder per pass, sized to this pass's row bytes and height, so each pass is
            // filtered as a separate small image.
            final PredictiveEncoder decoder = new PredictiveEncoder(
                    this.options,
                    this.header.getRowBytes(sampleRectangleWidth),
                    sampleRectangleHeight,
                    this.header.getPixelBytes(),
                    this.header.getBitsPerPixel());

            // 1, 2 and 4 bpp extraction
            if ((this.header.getBitDepth() & 0xff) < 8)
            {
                // Either branch receives the pass buffer as a whole image at origin zero with the
                // pass's own width and height.
                new Compositor(this.header, decoder).processData(
                        new Rectangle2(new Point2(), new Size2(sampleRectangleWidth, sampleRectangleHeight)),
                        samplesRectangle,
                        new Point2(),
                        new Point2(sampleRectangleWidth, sampleRectangleHeight));
            }
            else
            {
                decoder.processData(
                        new Rectangle2(new Point2(), new Size2(sampleRectangleWidth, sampleRectangleHeight)),
                        samplesRectangle,
                        new Point2(),
                        new Point2(sampleRectangleWidth, sampleRectangleHeight));
            }
        }
    }

    @Override
    public void processDataWithProgress(Rectangle2 rectangle, byte[] data, Point2 dataOffset, Point2 dataSize, DecodeOptions progressFeedback)
    {
        throw new NotImplementedException();
    }

    // Get x_step for the pass
    private static int blockSize(int pass)
    {
        // (7 - pass) >> 1 gives 3,3,2,2,1,1,0, so the column steps are 8,8,4,4,2,2,1.
        return 1 << (7 - pass >> 1);
    }

    // Get log2 of x_step for the pass (>= 1 only)
    private static int log2BlockSize(int pass)
    {
        // Must agree with blockSize: passes 0 and 1 return 3 directly, the rest (7 - pass) >> 1.
        return pass > 1 ? 7 - pass >> 1 : 3;
    }

    // Get interlaced image x_size (in samples) for the given pass
    private static int passLength(int fullWidth, int pass)
    {
        // Ceiling of (fullWidth - offset) / step done with shifts, since addition binds tighter
        // than the shift; e.g. width 10 on pass 1 (offset 4, step 8) gives 13 >> 3 = 1, the single
        // pixel at x 4.
        return fullWidth + ((1 << log2BlockSize(pass)) - 1 - columnOffset(pass)) >> log2BlockSize(pass);
    }

    // Get y_step for the pass
    private static int rowSpacing(int pass)
    {
        // Row step is 8 for passes 0 to 2, then 8 >> ((pass - 1) >> 1) gives 4,4,2,2 for passes 3
        // to 6.
        return pass > 2 ? 8 >> (pass - 1 >> 1) : 8;
    }

    // Get log2 of y_step for the pass (>= 3 only)
    private static int log2RowSpacing(int pass)
    {
        // Must agree with rowSpacing: 3 up to pass 2, then (8 - pass) >> 1 gives 2,2,1,1.
        return pass > 2 ? 8 - pass >> 1 : 3;
    }

    // Get interlaced image y_size for the given pass
    private static int passHeight(int fullHeight, int pass)
    {
        // Same ceiling division as passLength over rows, e.g. height 10 on pass 2 (offset 4, step
        // 8) gives 13 >> 3 = 1.
        return fullHeight + ((1 << log2RowSpacing(pass)) - 1 - rowOffset(pass)) >> log2RowSpacing(pass);
    }

    // Get x_offset for the pass
    private static int columnOffset(int pass)
    {
        // Only odd passes start past column 0: 1 << (3 - ((pass + 1) >> 1)) yields 4, 2, 1 for
        // passes 1, 3, 5, and the & 7 applies after the shift.
        return (1 & pass) << 3 - (pass + 1 >> 1) & 7;
    }

    // Get y_offset for the pass
    private static int rowOffset(int pass)
    {
        // Only even passes get a nonzero bit; pass 0 yields 1 << 3 = 8, which & 7 clears, so the
        // offsets are 0,0,4,0,2,0,1.
        return (1 & ~pass) << 3 - (pass >> 1) & 7;
    }
}
