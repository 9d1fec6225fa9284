/*
 * Resizes a source image to a target of any size by area-weighted box averaging. It writes 4 bytes
 * per pixel, in the order alpha, blue, green, red, into the target's byte buffer. A RowConverter
 * subclass is chosen by source type: four read the source's backing array directly and one pulls
 * each row through PixelExtractor. The constructor precomputes row and column segment maps. run
 * then pairs every row segment with every column segment, weights one source pixel by the overlap
 * area, and adds it to per-column sums that are written out and cleared whenever the target row
 * changes.
 */
package com.belvovio.signature.internal.c.a.b.internal.imageconvert;

import com.belvovio.signature.internal.c.a.b.internal.raster.PixelExtractor;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.util.ArrayList;
import java.util.List;

public class ImageConverter {

    /**
     * The target must be backed by a DataBufferByte holding 4 bytes per pixel, with rows of
     * exactly its width starting at index 0, since run indexes that array directly.
     */
    public void convert(BufferedImage src, BufferedImage dst) {
        createRowConverter(src, dst).run();
    }

    private RowConverter createRowConverter(BufferedImage src, BufferedImage dst) {
        // Any other source type reads its pixels through PixelExtractor one row at a time.
        switch (src.getType()) {
            case BufferedImage.TYPE_INT_RGB:
                return new RgbConverter(src, dst);

            case BufferedImage.TYPE_INT_ARGB:
                return new ArgbPreConverter(src, dst);

            case BufferedImage.TYPE_3BYTE_BGR:
                return new BgrConverter(src, dst);

            case BufferedImage.TYPE_4BYTE_ABGR:
                return new AbgrConverter(src, dst);

            default:
                return new GenericConverter(src, dst);
        }
    }

    private static class AbgrConverter extends RowConverter {

        private final byte[] pixels;

        AbgrConverter(BufferedImage src, BufferedImage dst) {
            super(src, dst);
            pixels = ((DataBufferByte) src.getRaster().getDataBuffer()).getData();
        }

        @Override
        protected void prepareRow(int row) {
        }

        @Override
        protected void fetchPixel(int x, int y, float[] buf) {
            // Bytes are stored A, B, G, R, so this reorder fills buf as A, R, G, B, the layout
            // every fetchPixel produces. The index expects rows of exactly sourceWidth pixels
            // starting at index 0.
            int pos = 4 * (y * sourceWidth + x);
            buf[0] = pixels[pos] & 0xff;
            buf[1] = pixels[pos + 3] & 0xff;
            buf[2] = pixels[pos + 2] & 0xff;
            buf[3] = pixels[pos + 1] & 0xff;
        }
    }

    private static class BgrConverter extends RowConverter {

        private final byte[] pixels;

        BgrConverter(BufferedImage src, BufferedImage dst) {
            super(src, dst);
            pixels = ((DataBufferByte) src.getRaster().getDataBuffer()).getData();
        }

        @Override
        protected void prepareRow(int row) {
        }

        @Override
        protected void fetchPixel(int x, int y, float[] buf) {
            int pos = 3 * (y * sourceWidth + x);
            // This type has no alpha channel, so alpha is fixed at 255; the stored byte order is
            // B, G, R.
            buf[0] = 255;
            buf[1] = pixels[pos + 2] & 0xff;
            buf[2] = pixels[pos + 1] & 0xff;
            buf[3] = pixels[pos] & 0xff;
        }
    }

    private static class ArgbPreConverter extends RowConverter {

        private final int[] pixels;

        protected ArgbPreConverter(BufferedImage src, BufferedImage dst) {
            super(src, dst);
            pixels = ((DataBufferInt) src.getRaster().getDataBuffer()).getData();
        }

        @Override
        protected void prepareRow(int row) {
        }

        @Override
        protected void fetchPixel(int x, int y, float[] buf) {
            // Alpha comes from the top byte; readPixel later scales the color channels by it.
            int argb = pixels[y * sourceWidth + x];
            buf[0] = (argb >> 24) & 0xFF;
            buf[1] = (argb >> 16) & 0xFF;
            buf[2] = (argb >> 8) & 0xFF;
            buf[3] = argb & 0xFF;
        }
    }

    private static class RgbConverter extends RowConverter {

        private final int[] pixels;

        protected RgbConverter(BufferedImage src, BufferedImage dst) {
            super(src, dst);
            pixels = ((DataBufferInt) src.getRaster().getDataBuffer()).getData();
        }

        @Override
        protected void prepareRow(int row) {
        }

        @Override
        protected void fetchPixel(int x, int y, float[] buf) {
            int argb = pixels[y * sourceWidth + x];
            // The top byte is ignored and alpha is forced to 255.
            buf[0] = 0xFF;
            buf[1] = (argb >> 16) & 0xFF;
            buf[2] = (argb >> 8) & 0xFF;
            buf[3] = argb & 0xFF;
        }
    }

    private static class GenericConverter extends RowConverter {

        private int[] rowBuffer;

        public GenericConverter(BufferedImage src, BufferedImage dst) {
            super(src, dst);
        }

        @Override
        protected void prepareRow(int row) {
            // Reuses rowBuffer from one row to the next. run calls this only when the source row
            // changes, before any fetchPixel on that row.
            rowBuffer = PixelExtractor.extractRow(source, row, rowBuffer);
        }

        @Override
        protected void fetchPixel(int x, int y, float[] buf) {
            int argb = rowBuffer[x];
            // Without an alpha channel the top byte is ignored and the pixel is treated as opaque.
            buf[0] = hasAlpha ? (argb >> 24) & 0xFF : 0xFF;
            buf[1] = (argb >> 16) & 0xFF;
            buf[2] = (argb >> 8) & 0xFF;
            buf[3] = argb & 0xFF;
        }
    }

    private abstract static class RowConverter {

        protected final boolean hasAlpha;
        protected final BufferedImage source;
        private final BufferedImage target;
        protected final int sourceWidth;
        private final int sourceHeight;
        private final int targetWidth;
        private final int targetHeight;

        /**
         * Parallel lists: entry i pairs a source row with a target row and their overlap height.
         * The units are chosen so that a source row spans targetHeight and a target row spans
         * sourceHeight.
         */
        List<Integer> blockHeights;
        List<Integer> srcRows;
        List<Integer> dstRows;
        List<Integer> blockWidths;
        List<Integer> srcCols;
        List<Integer> dstCols;

        protected RowConverter(BufferedImage src, BufferedImage dst) {
            hasAlpha = src.getColorModel().hasAlpha();
            source = src;
            target = dst;
            sourceWidth = src.getWidth();
            sourceHeight = src.getHeight();
            targetWidth = dst.getWidth();
            targetHeight = dst.getHeight();
            buildRowMap();
            buildColumnMap();
        }

        protected abstract void prepareRow(int row);

        protected abstract void fetchPixel(int x, int y, float[] buf);

        protected final void readPixel(int x, int y, float[] buf) {
            fetchPixel(x, y, buf);
            // Premultiplies color by alpha/255, so transparent pixels add little color to the
            // averages. For example, alpha 128 with red 200 gives about 100.4; fully opaque pixels
            // skip the multiply.
            if (hasAlpha && buf[0] != 0xFF) {
                float alpha = buf[0] / 255;
                buf[1] *= alpha;
                buf[2] *= alpha;
                buf[3] *= alpha;
            }
        }

        // Area-weighted resampling into the target's 4-byte ABGR buffer.
        public void run() {
            // The weights for each target pixel add up to sourceWidth * sourceHeight, so dividing
            // by this gives a plain average.
            int base = sourceWidth * sourceHeight;
            float[] rSum = new float[targetWidth];
            float[] gSum = new float[targetWidth];
            float[] bSum = new float[targetWidth];
            float[] aSum = new float[targetWidth];
            byte[] data = ((DataBufferByte) target.getRaster().getDataBuffer()).getData();
            int tpos;
            int rowCount = this.srcRows.size();
            int colCount = this.srcCols.size();
            float[] pixelBuf = new float[4];
            for (int si = 0; si < rowCount; si++) {
                int blockHeight = this.blockHeights.get(si);
                int srcRow = this.srcRows.get(si);
                int dstRow = this.dstRows.get(si);
                // -1 never matches a target row, so the last segment always writes its row.
                int nextDstRow = si < rowCount - 1 ? this.dstRows.get(si + 1) : -1;
                // Consecutive segments can share a source row, as row 1 does when 3 rows map to 2,
                // so that row is prepared only once.
                if (si < 1 || srcRow != this.srcRows.get(si - 1)) {
                    prepareRow(srcRow);
                }
                for (int sj = 0; sj < colCount; sj++) {
                    int blockWidth = this.blockWidths.get(sj);
                    int srcCol = this.srcCols.get(sj);
                    int dstCol = this.dstCols.get(sj);
                    int pixelQty = blockWidth * blockHeight;
                    readPixel(srcCol, srcRow, pixelBuf);
                    // pixelQty is the overlap area between this source pixel and the target pixel
                    // at dstCol, dstRow.
                    aSum[dstCol] += pixelBuf[0] * pixelQty;
                    rSum[dstCol] += pixelBuf[1] * pixelQty;
                    gSum[dstCol] += pixelBuf[2] * pixelQty;
                    bSum[dstCol] += pixelBuf[3] * pixelQty;
                }
                if (dstRow != nextDstRow) {
                    tpos = dstRow * targetWidth * 4;
                    for (int ti = 0; ti < targetWidth; ti++) {
                        float alphaDiv = base;
                        int a = Math.round(aSum[ti] / alphaDiv);
                        if (hasAlpha) {
                            if (a <= 0) {
                                a = 0;
                            } else if (a >= 255) {
                                a = 255;
                            } else {
                                // For partly transparent results, dividing the premultiplied sums
                                // by total alpha / 255 undoes the premultiply and gives the
                                // alpha-weighted average color. When a rounds to 0 or 255, the
                                // plain divisor is kept.
                                alphaDiv = aSum[ti] / 255;
                            }
                        }

                        int r = Math.round(rSum[ti] / alphaDiv);
                        int g = Math.round(gSum[ti] / alphaDiv);
                        int b = Math.round(bSum[ti] / alphaDiv);
                        // Each channel is clamped to 0..255 before being narrowed to a byte.
                        if (r < 0) {
                            r = 0;
                        } else if (r > 0xFF) {
                            r = 0xFF;
                        }

                        if (g < 0) {
                            g = 0;
                        } else if (g > 0xFF) {
                            g = 0xFF;
                        }

                        if (b < 0) {
                            b = 0;
                        } else if (b > 0xFF) {
                            b = 0xFF;
                        }

                        data[tpos++] = (byte) a;
                        data[tpos++] = (byte) b;
                        data[tpos++] = (byte) g;
                        data[tpos++] = (byte) r;
                    }

                    // Cleared only after a target row is written, so every segment for the same
                    // target row keeps adding into the sums.
                    for (int ti = 0; ti < targetWidth; ti++) {
                        rSum[ti] = gSum[ti] = bSum[ti] = aSum[ti] = 0.0f;
                    }
                }
            }
        }

        // Splits the source rows into segments, each lying within a single target row.
        private void buildRowMap() {
            int blockHeight;
            this.blockHeights = new ArrayList<Integer>();
            this.srcRows = new ArrayList<Integer>();
            this.dstRows = new ArrayList<Integer>();
            int sr = this.sourceHeight;
            int dr = this.targetHeight;
            int si = 0;
            int di = 0;
            // Worked example, source height 3 to target height 2: the segments are source 0 to
            // target 0 weight 2, source 1 to target 0 weight 1, source 1 to target 1 weight 1, and
            // source 2 to target 1 weight 2. Each target row's weights therefore sum to 3.
            while (si < this.sourceHeight) {
                if (dr < sr) {
                    blockHeight = dr;
                    dr = 0;
                    sr -= blockHeight;
                } else if (sr < dr) {
                    blockHeight = sr;
                    dr -= sr;
                    sr = 0;
                } else {
                    blockHeight = sr;
                    dr = 0;
                    sr = 0;
                }
                this.blockHeights.add(blockHeight);
                this.srcRows.add(si);
                this.dstRows.add(di);
                // A source row is used up once its targetHeight units are spent, and a target row
                // once its sourceHeight units are filled. When both run out together, both indices
                // advance.
                if (dr == 0) {
                    si++;
                    dr = this.targetHeight;
                }
                if (sr != 0) continue;
                di++;
                sr = this.sourceHeight;
            }
        }

        // Splits the source columns into segments, each lying within a single target column.
        private void buildColumnMap() {
            int blockWidth;
            this.blockWidths = new ArrayList<Integer>();
            this.srcCols = new ArrayList<Integer>();
            this.dstCols = new ArrayList<Integer>();
            int dc = this.targetWidth;
            int sc = this.sourceWidth;
            int si = 0;
            int di = 0;
            // Same walk along the width. For example, source width 2 to target width 4 maps source
            // 0 to targets 0 and 1, and source 1 to targets 2 and 3, each with weight 2.
            while (si < this.sourceWidth) {
                if (dc < sc) {
                    blockWidth = dc;
                    dc = 0;
                    sc -= blockWidth;
                } else if (sc < dc) {
                    blockWidth = sc;
                    dc -= sc;
                    sc = 0;
                } else {
                    blockWidth = sc;
                    dc = 0;
                    sc = 0;
                }
                this.blockWidths.add(blockWidth);
                this.srcCols.add(si);
                this.dstCols.add(di);
                if (dc == 0) {
                    si++;
                    dc = this.targetWidth;
                }
                if (sc != 0) continue;
                di++;
                sc = this.sourceWidth;
            }
        }
    }
}
