/*
 * Decodes a requested area of a progressive JPEG in bands of 8*maxVerticalSampling rows and
 * streams the pixels to a BytePixelCallback. prepare decodes the scans, clips the area to the
 * frame and allocates one buffer per component for rowsPerBlock bands. It then asks the decoder
 * for band ranges while listening to its tile and rows-done events. handleRowData copies each band
 * into the buffers and grows the pending region. handleScanEnd flushes through postProcess and
 * writeTile, which interleaves the components, converts color when needed and calls the sink.
 * Out-of-memory errors shrink the batch size or the buffer size and retry.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.pixelconvert2.CmykToGrayAlphaConverter;
import com.belvovio.signature.internal.pixelconvert2.IccCachedConverter;
import com.belvovio.signature.internal.pixelconvert2.PixelConverter;
import com.belvovio.signature.internal.pixelconvert2.PixelConverterFactory;
import com.belvovio.signature.internal.imaging.codecs.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IccProfileHelper;
import com.belvovio.signature.internal.imaging.codecs.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.imaging.codecs.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.imaging.codecs.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.imaging.codecs.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorPalette2;
import com.belvovio.signature.internal.imaging.codecs.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.callbacks.Preparable;
import com.belvovio.signature.internal.arrayutil.AsyncConsumer;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.BitMath;
import com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.CodecLimits;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.codepages.internal.errors.ParseException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg3.JpegProgressiveDecoder;
import com.belvovio.signature.internal.c.a.b.internal.jpeg3.JpegProgressiveDecoder.RowsDoneEvent;
import com.belvovio.signature.internal.c.a.b.internal.jpeg3.JpegProgressiveDecoder.TileEvent;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;

class JpegScanDecoder implements Preparable {
    /**
     * 1-based band number counted from firstRow, set by both event handlers.
     */
    private int currentRow = 0;
    /**
     * One planar buffer per component, each holding rowsPerBlock bands at the aligned line width.
     */
    private byte[][] componentBuffers = new byte[CodecLimits.DepthLimit][];
    private final ColorPalette2 colorModelInfo;
    private final JpegProgressiveDecoder imageSource;
    private final BytePixelCallback tileSink;
    /**
     * True only when a target palette was given and its color space type id differs from the
     * image's.
     */
    private final boolean needsColorConvert;
    /**
     * Number of bands each component buffer holds; halved after an out-of-memory error.
     */
    private int rowsPerBlock = 1;
    private int totalRows = 0;
    private int firstRow = 0;
    /**
     * Band count of the clipped area; reaching this band forces the final flush.
     */
    private int regionRows = 0;
    /**
     * Pixel rectangle covering the bands buffered since the last flush.
     */
    private Rectangle2 region = new Rectangle2();
    private final JpegImage2 profileSettings;

    public JpegScanDecoder(JpegProgressiveDecoder imageSource, BytePixelCallback tileSink, ColorPalette2 colorModel, JpegImage2 profileSettings) {
        this.imageSource = imageSource;
        this.tileSink = tileSink;
        this.profileSettings = profileSettings;
        // A null colorModel means output in the image's own palette, and needsColorConvert stays
        // false.
        ColorPalette2 effCmPalette = colorModel;
        if (effCmPalette == null) {
            effCmPalette = this.imageSource.getHeader();
        }
        colorModelInfo = effCmPalette;
        needsColorConvert = colorModel != null && this.imageSource.getHeader().getColorSpace().getTypeId() != colorModel.getColorSpace().getTypeId();
    }

    @Override
    public void prepare(final Rectangle2 area7) {
        this.imageSource.getFrame().getBounds().getHeight();

        try {
            Rectangle2 area = new Rectangle2(area7.getX(), area7.getY(), area7.getWidth(), area7.getHeight());
            // Decodes the scans for the requested area before any band is read.
            this.imageSource.decodeScans(this.imageSource.getFrame().getBounds(), area.copy(), -1, -1, -1, false);
            this.imageSource.prepareScanRows();
            Rectangle2 fullProcess = new Rectangle2(0, 0, TypeHelper.castToInt(this.imageSource.getFrame().getFrameHeader().getWidth(), 8), TypeHelper.castToInt(this.imageSource.getFrame().getFrameHeader().getHeight(), 8));
            // Clips the area to the frame size and writes the result back into area7, so every
            // later step uses only in-frame rows.
            Rectangle2.intersect(fullProcess, area7.copy()).copyTo(area7);
            // Band that holds the area's top row: with 2x vertical sampling bands are 16 rows, so
            // y=40 falls in band 2.
            final int firstRow = (area7.getLocation().getYCoordinate() / (this.imageSource.getFrame().getFrameHeader().getMaxVerticalSampling() * 8));
            // Bands in the whole frame, rounded up: a height of 100 with 16-row bands gives 7.
            this.totalRows = (BitMath.ceilDiv(TypeHelper.castToInt(this.imageSource.getFrame().getFrameHeader().getHeight(), 8), this.imageSource.getFrame().getFrameHeader().getMaxVerticalSampling() * 8));
            boolean finished = false;

            // Bands needed to cover the clipped area, from its first band. y=0 with a height of 33
            // and 16-row bands gives 3.
            int requiredRows = BitMath.ceilDiv(area7.getLocation().getYCoordinate() + area7.getHeight(), this.imageSource.getFrame().getFrameHeader().getMaxVerticalSampling() * 8) - firstRow;
            // Starts by buffering every needed band at once.
            rowsPerBlock = requiredRows;
            regionRows = requiredRows;
            // Width rounded up to a multiple of 8*maxHorizontalSampling: 100 with 2x sampling
            // becomes 112.
            int lineSize = (BitMath.alignUp(TypeHelper.castToInt(this.imageSource.getFrame().getFrameHeader().getWidth(), 8), (8 * (this.imageSource.getFrame().getFrameHeader().getMaxHorizontalSampling()))));
            // Pixel rows per band.
            int blockSize = (8 * this.imageSource.getFrame().getFrameHeader().getMaxVerticalSampling());
            // on out-of-memory, retry with fewer rows buffered and decoded at once
            while (!finished) {
                currentRow = 0;

                try {
                    int i;
                    for (i = 0; i < this.imageSource.getFrame().getFrameHeader().getComponents().length; i++) {
                        // Allocated for each retry at the current rowsPerBlock, which may be
                        // smaller after a halving.
                        componentBuffers[i] = new byte[rowsPerBlock * lineSize * blockSize];
                    }

                    int rows = requiredRows;
                    int rowsToProcess = rows;
                    // Steps down to the largest batch that divides rowsPerBlock: with rowsPerBlock
                    // 2 and 5 bands needed, it tries 5, 4 and 3, and stops at 2.
                    while (rowsPerBlock % rowsToProcess != 0) {
                        rowsToProcess--;
                    }

                    this.firstRow = firstRow;
                    int regionFirstRow = firstRow;
                    // Last band of the first batch: the whole range if it fits in one batch,
                    // otherwise rowsToProcess bands from firstRow.
                    int regionLastRow = (rows > rowsToProcess) ? (regionFirstRow + rowsToProcess - 1) : (regionFirstRow + rows - 1);
                    boolean decodingFinished = false;

                    AsyncConsumer<TileEvent> tileHandler = new AsyncConsumer<TileEvent>() {
                        @Override
                        public void accept(Object sender, TileEvent e) {
                            handleRowData(sender, e);
                        }
                    };

                    AsyncConsumer<RowsDoneEvent> rowsDoneHandler = new AsyncConsumer<RowsDoneEvent>() {
                        @Override
                        public void accept(Object sender, RowsDoneEvent e) {
                            handleScanEnd(sender, e);
                        }
                    };

                    while (!decodingFinished) {
                        try {
                            // Handlers are attached for each attempt and removed in finally, so a
                            // retry never registers them twice.
                            imageSource.tileEvents.addHandler(tileHandler);
                            imageSource.endEvents.addHandler(rowsDoneHandler);
                            do {
                                // The handlers attached above receive the tile and rows-done
                                // events this call raises, and those events fill and flush the
                                // buffers.
                                this.imageSource.decodeRegion(regionFirstRow, regionLastRow, this.totalRows - 1, area7.copy());


                                // Takes away the batch just decoded: 5 bands in batches of 2 leave
                                // 3, then 1, then 0.
                                rows -= (rows > rowsToProcess) ? rowsToProcess : rows;

                                regionFirstRow = regionLastRow + 1;
                                regionLastRow = (rows > rowsToProcess) ? (regionFirstRow + rowsToProcess - 1) : (regionFirstRow + rows - 1);
                            } while (rows != 0);
                            decodingFinished = true;

                        } catch (
                                OutOfMemoryError ex) {
                            // Already down to one band per batch, so the error goes to the outer
                            // catch, which shrinks the buffer instead.
                            if (rowsToProcess == 1) {
                                throw ex;
                            }
                            // Restarts the area from its first band with a smaller batch that
                            // still divides rowsPerBlock.
                            rows = requiredRows;
                            rowsToProcess--;
                            rowsToProcess = MathUtil.max(1, rowsToProcess);
                            while (rowsPerBlock % rowsToProcess != 0) {
                                rowsToProcess--;
                            }

                            regionFirstRow = firstRow;
                            regionLastRow = (rows > rowsToProcess) ? (regionFirstRow + rowsToProcess - 1) : (regionFirstRow + rows - 1);
                        } finally {
                            this.imageSource.tileEvents.removeHandler(tileHandler);
                            this.imageSource.endEvents.removeHandler(rowsDoneHandler);
                        }
                        continue;


                    }


                    finished = true;

                } catch (OutOfMemoryError ex) {
                    // The buffer cannot shrink further, so the outermost catch turns the error
                    // into a ParseException2.
                    if (rowsPerBlock == 1) {
                        throw ex;
                    }
                    // Halves the buffered band count, so 5 becomes 2. The buffers are dropped and
                    // reallocated on the next pass.
                    rowsPerBlock = (rowsPerBlock >> 1);


                    for (int i = 0; i < this.imageSource.getFrame().getFrameHeader().getComponents().length; i++) {
                        componentBuffers[i] = null;
                    }
                }
            }
        } catch (OutOfMemoryError ex) {
            throw new ParseException2("Cannot allocate image in memory. Image size exceeds memory size", ex);
        }

    }

    private void handleRowData(Object sender, TileEvent e) {
        // Converts the tile index into the same 1-based band number that handleScanEnd uses.
        currentRow = (e.getTileIndex() - firstRow + 1);
        if (e.getTileData() == null) {
            throw new ArgumentNullException2("e.ImageData");
        }

        // An empty tile array leaves the buffers and the region unchanged.
        if (e.getTileData().length == 0) {
            return;
        }
        // Only non-null entries are counted, and the copy below walks the first count components
        // by position.
        int count = 0;
        for (byte[] component : e.getTileData()) {
            if (component != null) {
                count++;
            }
        }

        // Band width in bytes, taken from the first component.
        int width = e.getTileData()[0].length;
        int rowRemainder = (currentRow % rowsPerBlock);

        for (int pc = 0; pc < count; pc++) {
            ComponentSpec componentSpec = (this.imageSource.getFrame().getFrameHeader().getComponents()[pc]);

            // Slot of this band in the buffer: with rowsPerBlock 2, band 3 goes to slot 0 and band
            // 4 to slot 1.
            int rows = (rowsPerBlock == 1) ? 0 : ((currentRow - 1) % rowsPerBlock);
            // Offset and length scale by the component's low nibble over maxVerticalSampling, so a
            // component with 1 against a maximum of 2 gets half the bytes per slot.
            int pos_j = rows * width * ((componentSpec.getLowNibble() & 0xFF)) / (this.imageSource.getFrame().getFrameHeader().getMaxVerticalSampling());
            int l = width * ((componentSpec.getLowNibble() & 0xFF)) / (this.imageSource.getFrame().getFrameHeader().getMaxVerticalSampling());
            ByteArrays.copyBytes(e.getTileData()[pc], 0, componentBuffers[pc], pos_j, l);
        }

        // The first band of a buffer fill (remainder 1) starts a new region. So does every band
        // when only one is buffered, because the remainder is then always 0. Later bands extend
        // the region's height.
        if ((rowRemainder == 1) || (rowsPerBlock == 1)) {
            region = new Rectangle2(e.getRegion().getX(), e.getRegion().getY(),
                    e.getRegion().getWidth(), e.getRegion().getHeight());
        } else {
            // Grows only when the new band reaches below the current bottom, so a band already
            // covered is not added twice.
            if (region.getBottom() < e.getRegion().getBottom()) {
                region.setHeight(region.getHeight() + e.getRegion().getHeight());
            }
        }
    }

    private void handleScanEnd(Object sender, RowsDoneEvent e) {
        // The rows-done event reports the last decoded band, turned into the same 1-based count.
        currentRow = (e.getLastRow() - firstRow + 1);
        // Flushes when the buffer is full or the area's last band has been decoded.
        if (((currentRow % rowsPerBlock) == 0) || (currentRow == regionRows)) {

            // The buffers travel in a one-element holder, and the field is reassigned from it
            // after postProcess and again after writeTile.
            byte[][][] tempBuffers = new byte[1][][];
            tempBuffers[0] = componentBuffers;

            postProcess(tempBuffers);

            componentBuffers = tempBuffers[0];

            tempBuffers[0] = componentBuffers;

            writeTile(tempBuffers, region.copy());

            componentBuffers = tempBuffers[0];

        }
    }

    private void postProcess(final byte[][][] imageData) {
        // Runs the segment's processor for each component of the frame, all on the same holder.
        for (ComponentSpec componentSpec : this.imageSource.getFrame().getFrameHeader().getComponents()) {
            this.imageSource.getSegment().getComponentProcessor(componentSpec).process(imageData);

        }
    }

    private void writeTile(byte[][][] imageData, Rectangle2 region) {

        int width_noalign = TypeHelper.castToInt(this.imageSource.getFrame().getFrameHeader().getWidth(), 8);
        // Row stride of the component buffers, the same aligned width that prepare used for
        // lineSize.
        int width = (BitMath.alignUp(TypeHelper.castToInt(this.imageSource.getFrame().getFrameHeader().getWidth(), 8), (8 * (this.imageSource.getFrame().getFrameHeader().getMaxHorizontalSampling()))));
        int compCount = this.imageSource.getFrame().getFrameHeader().getComponents().length;
        // Interleaved output with one byte per component for each pixel of the region.
        byte[] newData = new byte[region.getHeight() * region.getWidth() * compCount];
        int index = 0;
        // j counts rows from the start of the buffer rather than from region.getTop(), because
        // slot 0 holds the region's first band.
        for (int j = 0, _to = (region.getBottom() - region.getTop()); j < _to; j++) {
            for (int k = region.getLeft(); k < region.getRight(); k++) {
                for (int i = 0; i < compCount; i++) {
                    // With 3 components, pixel k=5 in row j=1 reads offset width+5 from each plane
                    // and writes three consecutive bytes.
                    newData[index++] = imageData[0][i][(j * width) + k];
                }
            }
        }

        if (this.needsColorConvert) {
            ColorSpaceType colorSpaceType = this.imageSource.getHeader().getColorSpace();

            // Type id 5: the bytes are inverted, passed through CmykToGrayAlphaConverter into a
            // CMYK layout, then converted to RGB through ICC profiles.
            if (this.imageSource.getHeader().getColorSpace().getTypeId() == 5) {
                for (int i = 0; i < newData.length; i++) {
                    // Inverts each byte, so 200 becomes 55.
                    newData[i] = (byte) (255 - (newData[i] & 0xff));
                }
                CmykToGrayAlphaConverter gray = new CmykToGrayAlphaConverter(region.getWidth(), region.getHeight(), region.getWidth() * ColorSpaceType.fourChannelType().getBytesPerPixel(),
                        this.imageSource.getHeader().getColorSpace(), region.copy(), ColorSpaceType.cmykType(),
                        region.getWidth() * ColorSpaceType.cmykType().getBytesPerPixel());
                byte[] grayscale = new byte[newData.length];
                gray.convert(region.copy(), newData, 0, grayscale, 0);
                // Four bytes per pixel in and three out, so 40 bytes give 30.
                byte[] result = new byte[newData.length / 4 * 3];
                // Uses the CMYK profile from the settings unless it is absent or embedded profiles
                // are ignored; otherwise uses the default profile. The RGB stream below follows
                // the same rule.
                AsyncStream cmykStream = (profileSettings.getCmykProfile() != null) && !profileSettings.isIgnoreEmbeddedProfiles() ? profileSettings.getCmykProfile().getStream() : IccProfileHelper.getDefaultCmykProfile().getStream();
                
                AsyncStream rgbStream = (profileSettings.getRgbProfile() != null) && !profileSettings.isIgnoreEmbeddedProfiles() ? profileSettings.getRgbProfile().getStream() : IccProfileHelper.getDefaultRGBProfile().getStream();

                IccCachedConverter converter = (new IccCachedConverter(
                        region.getWidth(), region.getHeight(), region.getWidth() * ColorSpaceType.cmykType().getBytesPerPixel(),
                        this.imageSource.getHeader().getColorSpace(), region.copy(),
                        ColorSpaceType.rgbType(), region.getWidth() * ColorSpaceType.rgbType().getBytesPerPixel(),
                        new OffsetStream(cmykStream),
                        new OffsetStream(rgbStream)));
                converter.convert(region.copy(), grayscale, 0, result, 0);

                newData = result;
                // The final conversion treats the data as ICC RGB.
                colorSpaceType = ColorSpaceType.iccRgbType();
            } else if (this.imageSource.getHeader().getColorSpace().getTypeId() == 4) {
                for (int i = 0; i < newData.length; i++) {
                    newData[i] = (byte) (255 - (newData[i] & 0xff));
                }
                AsyncStream cmykStream = (profileSettings.getCmykProfile() != null) && !profileSettings.isIgnoreEmbeddedProfiles() ? profileSettings.getCmykProfile().getStream() : IccProfileHelper.getDefaultCmykProfile().getStream();
                AsyncStream rgbStream = (profileSettings.getRgbProfile() != null) && !profileSettings.isIgnoreEmbeddedProfiles() ? profileSettings.getRgbProfile().getStream() : IccProfileHelper.getDefaultRGBProfile().getStream();

                byte[] result = new byte[newData.length / 4 * 3];

                IccCachedConverter converter = (new IccCachedConverter(
                        region.getWidth(), region.getHeight(), region.getWidth() * ColorSpaceType.cmykType().getBytesPerPixel(),
                        this.imageSource.getHeader().getColorSpace(), region.copy(),
                        ColorSpaceType.rgbType(), region.getWidth() * ColorSpaceType.rgbType().getBytesPerPixel(),
                        new OffsetStream(cmykStream),
                        new OffsetStream(rgbStream)));
                converter.convert(region.copy(), newData, 0, result, 0);
                newData = result;
                colorSpaceType = ColorSpaceType.iccRgbType();
            }
            // Converts into the target palette's color space, with a source stride of precision/8
            // bytes per sample times channels times width.
            PixelConverter pc = PixelConverterFactory.createConverter(region.getWidth(),
                    region.getHeight(), (TypeHelper.castToInt(this.imageSource.getFrame().getFrameHeader().getPrecision(), 6) / 8) * colorSpaceType.getBytesPerPixel() * region.getWidth(), null, colorSpaceType, region.copy(), this.colorModelInfo
                    .getPalette(), this.colorModelInfo.getColorSpace(), this.colorModelInfo.getColorSpace().getBytesPerPixel() * region.getWidth(), 0, null, null, 0);

            // Scales the data size by target bytes per pixel over source bytes per pixel: 30 RGB
            // bytes going to a 4-byte target give 40.
            byte[] outData = new byte[this.colorModelInfo.getColorSpace().getBytesPerPixel() * newData.length / colorSpaceType.getBytesPerPixel()];
            pc.convert(region.copy(), newData, 0, outData, 0);
            // The last argument is the region's bottom-right corner.
            tileSink.processBytes(region.copy(), outData, region.getLocation().copy(), new IntPoint(region.getRight(), region.getBottom()));
        } else {
            // Without conversion, the interleaved bytes go to the sink unchanged.
            tileSink.processBytes(region.copy(), newData, region.getLocation().copy(), new IntPoint(region.getRight(), region.getBottom()));
        }
    }
}
