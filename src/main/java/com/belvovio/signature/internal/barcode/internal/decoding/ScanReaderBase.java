/*
 * Turns one region of a RegionImage into pixel data for barcode scanning. extractRegion snapshots
 * the region, allocates an ARGB bitmap of its size, splits the bounds into strips of about one
 * million pixels and has TileConverter fill the strips in parallel. toGrayscale then reduces that
 * bitmap to one byte per pixel and builds a histogram of the gray levels. toBufferedImage turns a
 * grayscale bitmap into an AWT image.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarCodeRecognitionException;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.codec.core.barcode.internal.imaging.EncodedRegion;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;

import java.awt.image.BufferedImage;
import java.util.List;

abstract class ScanReaderBase extends RegionTilerBase {
    /**
     * Each gray byte becomes an RGB colour with equal red, green and blue values.
     */
    public static BufferedImage toBufferedImage(ByteBitmap2 grayscale) {
        BufferedImage image = new BufferedImage(grayscale.width, grayscale.height, BufferedImage.TYPE_INT_ARGB);
        
        for (int x = 0; x < grayscale.width; x++) {
            for (int y = 0; y < grayscale.height; y++) {
                // The mask maps the pixel value to 0–255, so a byte read as a negative number does
                // not corrupt the colour.
                image.setRGB(x, y, com.belvovio.signature.internal.drawing4.DrawingColor.fromRgb(
                        grayscale.getPixel(x, y) & 0xFF,
                        grayscale.getPixel(x, y) & 0xFF,
                        grayscale.getPixel(x, y) & 0xFF
                    ).getArgbInt());
            }
        }
        
        return image;
    }
    
    protected com.belvovio.signature.internal.bitmap.ArgbBitmap extractRegion(int regionIndex)
    {
        // An index above getRegionCount() is rejected before any snapshot is taken.
        if (this.regionImage.getRegionCount() < regionIndex)
            throw new BarCodeRecognitionException(StringHelper.concat(new String[]{"Incorrect region value:", Int32.toString(regionIndex)}));

        monitor.shouldAbort(true);
        com.belvovio.signature.internal.codec.core.barcode.internal.imaging.RegionState result = this.regionImage.snapshot(regionIndex);
        com.belvovio.signature.internal.bitmap.ArgbBitmap bitmap = new com.belvovio.signature.internal.bitmap.ArgbBitmap(result.bounds.getWidth(), result.bounds.getHeight());
        // The tiles come from splitIntoTiles, so each one spans the full region width, which
        // matches the width of the target bitmap.
        com.belvovio.signature.internal.collections2.GenericList<com.belvovio.signature.internal.codec.core.barcode.internal.imaging.RegionInfo> regions = splitIntoTiles(result.bounds.toRect(), 1000000);
        // Returns only after processTiles finishes, so the bitmap is complete when extractRegion
        // returns it.
        new TileConverter(this.regionImage, regions, bitmap, monitor).processTiles();
        monitor.shouldAbort(true);
        return bitmap;
    }
    
    protected AlternateScan toGrayscale(com.belvovio.signature.internal.bitmap.ArgbBitmap bitmap) {
        ByteBitmap2 output = new ByteBitmap2(bitmap.width, bitmap.height);
        byte[] outputData = output.data;
        int[] histogram = new int[256];
        int[] inputData = bitmap.data;
        monitor.shouldAbort(true);

        for (int y = 0; y < output.height; y++) {
            for (int x = 0; x < output.width; x++) {
                int argb = inputData[y * output.width + x];
                // Plain average of the three channels, without weighting: pure red (255, 0, 0)
                // gives 255/3 = 85.
                int gray = ((argb >> 16 & 0xff) + (argb >> 8 & 0xff) + (argb & 0xff)) / 3 & 0xff;
                outputData[y * output.width + x] = (byte)gray;
                // Counts pixels for each gray level, so the histogram entries add up to width
                // times height.
                histogram[(int)((long)gray)] = histogram[(int)((long)gray)] + 1; 
            }
        }
        
        monitor.shouldAbort(true);
        return new AlternateScan(output, histogram);
    }
    
    public ScanReaderBase(com.belvovio.signature.internal.codec.core.barcode.internal.imaging.RegionImage source, com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeSettings decodeSettings, AbortCheck monitor) {
        super(source, decodeSettings, monitor);
    }
    
    
    /**
     * Fills one shared target bitmap from tile data read in parallel; each worker writes only the
     * rows of the tiles it is given.
     */
    protected static class TileConverter implements com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction
    {
        private com.belvovio.signature.internal.codec.core.barcode.internal.imaging.RegionImage tileReader;
        private List<com.belvovio.signature.internal.codec.core.barcode.internal.imaging.RegionInfo> tiles;
        private com.belvovio.signature.internal.bitmap.ArgbBitmap targetBitmap;
        private AbortCheck progressMonitor;

        public TileConverter(com.belvovio.signature.internal.codec.core.barcode.internal.imaging.RegionImage tileReader, List<com.belvovio.signature.internal.codec.core.barcode.internal.imaging.RegionInfo> tiles, com.belvovio.signature.internal.bitmap.ArgbBitmap targetBitmap, AbortCheck monitor)
        {
            this.tileReader = tileReader;
            this.tiles = tiles;
            this.targetBitmap = targetBitmap;
            this.progressMonitor = monitor;
        }
        
        void processTiles() {
            com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner.defaultRunner.invokeWithLimit(this.tiles.size(), this);
        }

        @Override
        public void run(com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk threadContext) {
            this.progressMonitor.shouldAbort(false);

            // Tiles are dealt round-robin: worker k of n takes tiles k, k+n, k+2n and so on.
            for (int tileIndex = threadContext.index; tileIndex < this.tiles.size(); tileIndex += threadContext.total)
            {
                com.belvovio.signature.internal.codec.core.barcode.internal.imaging.RegionInfo tileInfo = this.tiles.get(tileIndex);
                EncodedRegion region = this.tileReader.encodeRegionData(tileInfo);
                // Only encoded data whose length equals one of these two values is copied; any
                // other tile is left unchanged in the target bitmap.
                if (925707 == region.length || 2498570 == region.length) {
                    // The source data has four bytes per pixel and one full tile width per row.
                    int stride = tileInfo.rect.getWidth() * 4;
                    int w = tileInfo.rect.getWidth();
                    int h = tileInfo.rect.getHeight();
                    // The destination row offset comes from the encoded region, not from the
                    // tile's RegionInfo.
                    int startIndex = region.index;
                    byte[] data = region.data;

                    int[] bitmapLine = this.targetBitmap.data;

                    for (int y = 0; y < h; y++)
                    {
                        for (int x = 0; x < w; x++)
                        {
                            // Source offsets are relative to the tile's own data, so they start at
                            // zero for every tile.
                            int offset = y * stride + (x << 2);
                            int b = (int)data[offset] & 0xFF;
                            int g = (int)data[offset + 1] & 0xFF;
                            int r = (int)data[offset + 2] & 0xFF;
                            // With alpha a, each channel c becomes 255 - (255 - c)*a/255: for a=0
                            // every channel is 255 (white), for a=255 the channel is unchanged,
                            // and for r=0 with a=128 red becomes 255 - 128 = 127.
                            int a = (int)data[offset + 3] & 0xFF;

                            // BGRA source blended over white into an opaque ARGB pixel
                            bitmapLine[(y + startIndex) * w + x] = (int)0xFF000000 + ((255 - (255 - r) * a / 255) << 16)
                                    + ((255 - (255 - g) * a / 255) << 8) + ((255 - (255 - b) * a / 255));
                        }
                    }
                }
            }
        }
    }
}
