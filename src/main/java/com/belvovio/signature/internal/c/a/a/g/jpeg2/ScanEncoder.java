/*
 * Receives pixel rectangles as interleaved bytes and scatters them into the JpegEncoder's
 * per-component coefficient planes. When the count of pixels written reaches the image area, it
 * pads the planes to whole 8-by-8 blocks and writes quantization tables, frame header and scans.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg2;

import com.belvovio.signature.internal.codec.MaskReader;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.PixelRenderer;
import com.belvovio.signature.internal.c.a.a.g.imaging.Point2;
import com.belvovio.signature.internal.jpeg.encoder.JpegEncoder;
import com.belvovio.signature.internal.options.JpegOptions2;

public class ScanEncoder implements MaskReader {

    /**
     * The region field is initialized before this body runs, so fillRegion has an object to fill
     * with the image bounds; that region later decides when the image is complete and where
     * padding starts.
     */
    public ScanEncoder(WordWriter output, JpegOptions2 options, PixelRenderer image, ColorModel2 colorType, JpegEncoder jpegEncoder) {
        this.output = output;
        this.frame = options;
        this.colorType = colorType;
        this.pixelsWritten = 0;

        image.getBounds().fillRegion(region);
        if (this.frame == null) {
            this.frame = new JpegOptions2();
        }

        this.coefficients = jpegEncoder;
    }

    @Override
    public void process(ColorModel3 rect, byte[] region, Point2 regionPosition, Point2 imageOrigin) {
        int bottom = rect.getBottom();
        int left = rect.getLeft();
        int right = rect.getRight();
        int componentCount = colorType.getChannelCount();

        short[][] coeffs = coefficients.getCoefficients();
        int top = rect.getTop();
        int blocksPerRow = coefficients.getFrame().getBlocksPerRow();
        int stride = rect.getWidth();
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {

                for (int comp = 0; comp < componentCount; comp++) {
                    coeffs[comp][x + y * blocksPerRow * 8] = (short) (region[componentCount * ((y - top) * stride + (x - left)) + comp] & 0xff);
                }
                pixelsWritten++;
            }
        }

        // Emits only on exact equality, when the running count reaches the region's width times
        // height; each pixel is expected to arrive once.
        if (pixelsWritten == this.region.getWidth() * this.region.getHeight()) {
            // Pad each row up to the full block width with its last pixel
            for (int y = 0; y < this.region.getHeight(); y++) {
                // Columns from the region's right edge up to the block width copy the row's last
                // pixel, e.g. width 21 with 3 blocks per row fills columns 21 to 23 from column
                // 20.
                for (int x = this.region.getRight(); x < blocksPerRow * 8; x++) {
                    for (int comp = 0; comp < componentCount; comp++) {
                        coeffs[comp][x + y * blocksPerRow * 8] = coeffs[comp][y * blocksPerRow * 8 + this.region.getRight() - 1];
                    }
                }
            }

            // Repeat the last row down to the full block height
            for (int y = this.region.getBottom(); y < coefficients.getFrame().getBlockRows() * 8; y++) {
                for (int comp = 0; comp < componentCount; comp++) {
                    // Each row below the region becomes a copy of the region's last row, extending
                    // the plane to blockRows * 8 rows.
                    System.arraycopy(coeffs[comp], (this.region.getBottom() - 1) * 8 * blocksPerRow, coeffs[comp], y * 8 * blocksPerRow, 8 * blocksPerRow);
                }
            }
            emitScan();
        }
    }


    /**
     * Each quantization table goes out in its own segment before the frame header, and the frame
     * header before the scans that use them.
     */
    private void emitScan() {

        final QuantizationTable[] qtTables = coefficients.getFrame().getQuantTables().toArray();
        for (QuantizationTable quantizationTable : qtTables) {
            QuantizationTable.write(output, new QuantizationTable[]{quantizationTable});
        }

        FrameHeader.writeFrameHeader(output, coefficients.getFrame().getHeader());

        coefficients.writeScans(output);
    }

    private final WordWriter output;
    private final ColorModel2 colorType;
    private JpegOptions2 frame;
    private JpegEncoder coefficients;
    private int pixelsWritten;
    private ColorModel3 region = new ColorModel3();
}
