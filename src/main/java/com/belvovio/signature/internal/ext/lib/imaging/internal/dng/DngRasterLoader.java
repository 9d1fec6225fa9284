/*
 * Supplies ARGB32 pixels for a DNG image one region at a time. loadPartialArgb32Pixels locks the
 * image's data stream container and hands a PixelTileLoader to PartialAreaProcessor, which calls
 * processTile for each tile. Each tile is widened by a six-pixel margin, decoded from raw data,
 * run through curve and image processing, cropped back to the requested area and passed to the
 * caller's IPartialArgb32PixelLoader. The first region does a full load and decode and stores the
 * results on the image, and later regions reuse them, switched by the image's forced-decode flag.
 * Raw data is not offered: isRawDataAvailable returns false and the two raw methods throw
 * NotImplementedException.
 */
package com.belvovio.signature.internal.ext.lib.imaging.internal.dng;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.dng.DngImage;
import com.belvovio.signature.internal.ext.lib.imaging.fileformats.dng.decoder.ImageParameters;
import com.belvovio.signature.internal.ext.lib.imaging.fileformats.dng.decoder.RawData;
import com.belvovio.signature.internal.ext.lib.imaging.imageloadoptions.DngLoadOptions;
import com.belvovio.signature.internal.ext.lib.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor;
import com.belvovio.signature.internal.raw.decoder.CurveProcessor;
import com.belvovio.signature.internal.raw.decoder.FrameData;
import com.belvovio.signature.internal.raw.decoder.ImageContext;
import com.belvovio.signature.internal.raw.decoder.PixelContext;

import java.lang.ref.WeakReference;

public class DngRasterLoader implements IRasterImageArgb32PixelLoader {
    /**
     * Holds the image weakly, so this loader does not keep it alive. get() returns null once the
     * image is collected, so callers must keep the image reachable while pixels load.
     */
    private WeakReference<DngImage> imageRef;

    /**
     * Filter pattern shared by every PixelTileLoader built from this loader. A byte-swapped image
     * writes its pattern here, and other images copy it back into their ImageParameters in
     * processRegion.
     */
    private long filters;
    private DngLoadOptions loadOptions;

    public DngLoadOptions getLoadOptions() {
        return this.loadOptions;
    }

    public void setLoadOptions(DngLoadOptions loadOptions) {
        this.loadOptions = loadOptions;
    }

    public DngImage getImage() {
        return this.imageRef.get();
    }

    public void setImage(DngImage value) {
        this.imageRef = new WeakReference<DngImage>(value);
    }

    /**
     * The image is stored weakly and marked as an initial load before any region is requested.
     */
    public DngRasterLoader(DngImage dngImage) {
        this.attachImage(dngImage);
        dngImage.setInitialLoad(true);
    }

    @Override
    public boolean isRawDataAvailable() {
        return false;
    }

    @Override
    public RawDataSettings getRawDataSettings() {
        throw new NotImplementedException();
    }

    @Override
    public void loadPartialArgb32Pixels(Rectangle rectangle, IPartialArgb32PixelLoader loader) {
        // Locking on the container's sync root makes region loads that share the container run one
        // at a time, because processRegion reads and replaces state stored on the image.
        synchronized (this.imageRef.get().getDataStreamContainer().getSyncRoot()) {
            PartialAreaProcessor.processRegionWithListener(rectangle, new PixelTileLoader(this, rectangle, loader),
                    this.imageRef.get());
        }
    }

    @Override
    public void loadRawData(Rectangle rectangle, RawDataSettings rawDataSettings, IPartialRawDataLoader partialRawDataLoader) {
        throw new NotImplementedException();
    }

    private void attachImage(DngImage dngImage) {
        this.imageRef = new WeakReference<DngImage>(dngImage);
    }

    public static class PixelTileLoader implements PartialProcessor {
        private final IPartialArgb32PixelLoader pixelLoader;
        private final Rectangle bounds = new Rectangle();
        private final DngRasterLoader owner;
        private final DngImage image;

        /**
         * bounds receives a copy of the region, so later changes to the caller's rectangle do not
         * move the clipping area. Forced decode is cleared so that this loader's first
         * processRegion takes the full load path even if the image was decoded before.
         */
        PixelTileLoader(DngRasterLoader owner, Rectangle region, IPartialArgb32PixelLoader loader) {
            this.owner = owner;
            this.image = owner.imageRef.get();
            region.CloneTo(this.bounds);
            this.pixelLoader = loader;
            this.image.setInitialLoad(true);
            this.image.setForcedDecode(false);
        }

        @Override
        public void processTile(Rectangle rectangle) {
            try {
                // Passes a copy, so processRegion works on its own rectangle and not on the one
                // the processor supplied.
                this.processRegion(rectangle.Clone());
            } catch (OutOfMemoryError ex) {
                // Only tiles taller than 512 rows are retried; shorter ones rethrow the
                // OutOfMemoryError. For example, top 0 and bottom 1200 give strips of 512, 512 and
                // 176 rows. The strip calls run outside the try, so a second OutOfMemoryError
                // propagates.
                if (rectangle.getHeight() > 512) {
                    // retry in horizontal strips of at most 512 rows
                    int i = rectangle.getTop();
                    int stop = rectangle.getBottom();
                    while (i < stop) {
                        int height = i + 512 < stop ? 512 : stop - i;
                        this.processRegion(new Rectangle(rectangle.getX(), i, rectangle.getWidth(), height).Clone());
                        i += height;
                    }
                    return;
                }
                throw ex;
            }
        }

        private void processRegion(Rectangle relativeRect) {
            ImageContext container;
            RawData imgData;
            FrameData decoderInfo;
            // margin added around the requested area before decoding
            int swRotation = 6;
            // Clipping to the bounds given at construction cuts off any part of a tile that
            // reaches past the requested area.
            relativeRect = Rectangle.intersect(this.bounds, relativeRect);
            // Example: left 10 and width 100 give extLeft 4 and extWidth 112. Left and top are
            // clamped at 0, and width and height are capped at the image size left after them.
            int extLeft = relativeRect.getLeft() - swRotation;
            int extWidth = relativeRect.getWidth() + 2 * swRotation;
            int extTop = relativeRect.getTop() - swRotation;
            int extHeight = relativeRect.getHeight() + 2 * swRotation;
            extLeft = Math.max(extLeft, 0);
            extWidth = Math.min(extWidth, this.image.getWidth() - extLeft);
            extTop = Math.max(extTop, 0);
            extHeight = Math.min(extHeight, this.image.getHeight() - extTop);
            Rectangle extRect = new Rectangle(extLeft, extTop, extWidth, extHeight);
            // The rectangle is empty after clamping when, for example, the left edge is at or
            // beyond the image width. In that case nothing is decoded and the pixel loader is not
            // called.
            if (extRect.isEmpty()) {
                return;
            }
            // First region: loadRaw fills fresh objects held in one-element arrays that serve as
            // out-parameters. Index 0 is read back after each call because the callee may replace
            // the element.
            if (!this.image.isForcedDecode()) {
                ImageContext srcIC = new ImageContext();
                RawData srcCtx = new RawData();
                FrameData srcDer2 = new FrameData();
                ImageContext[] img = new ImageContext[]{srcIC};
                RawData[] imgDat = new RawData[]{srcCtx};
                FrameData[] tmpDer = new FrameData[]{srcDer2};
                DngImage.loadRaw(this.image.getDataStreamContainer(), null, img, imgDat, tmpDer);
                ImageContext container2 = img[0];
                RawData imgData2 = imgDat[0];
                FrameData decoderInfo2 = tmpDer[0];
                // These are stored on the image before decodeRaw runs, and later regions read them
                // back in the else branch.
                this.image.setContainer(container2);
                this.image.setImgData(imgData2);
                this.image.setDecoderInfo(decoderInfo2);
                DngImage.decodeRaw(img, imgDat, tmpDer);
                container = img[0];
                imgData = imgDat[0];
                decoderInfo = tmpDer[0];
                // Marks the image as decoded, so the next regions take the reuse branch below.
                this.image.setForcedDecode(true);
            } else {
                container = this.image.initializeRaster();
                imgData = this.image.getImgData();
                decoderInfo = this.image.clearPixelLoader();
            }
            ImageParameters ip = imgData.getImageDataParameters();
            // A byte-swapped image publishes its pattern to owner.filters. Any other image takes
            // its pattern from owner.filters, so it depends on what an earlier region stored
            // there, which is 0 if nothing has been stored yet.
            if (this.image.isByteSwapped()) {
                this.owner.filters = ip.getFilters();
            } else {
                ip.applyFilters(this.owner.filters);
            }
            // Filters are masked to unsigned 32 bits. The flag is true when any filter bit is set
            // or the image has a single colour.
            boolean allRgbWLI2 = (ip.getFilters() & 0xffffffffL) > 0L || ip.getColorsCount() == 1;
            ImageContext[] src2 = new ImageContext[]{container};
            RawData[] srcData2 = new RawData[]{imgData};
            FrameData[] srcFrame2 = new FrameData[]{decoderInfo};
            CurveProcessor.apply(src2, srcData2, srcFrame2, allRgbWLI2, extRect, this.image.isByteSwapped());
            ImageContext context = src2[0];
            RawData decoder = srcData2[0];
            FrameData decoderInfo3 = srcFrame2[0];
            int curFilters2 = 0;
            PixelContext pi = decoder.getPixelContext();
            // Applies only when the unsigned 32-bit pattern is 1000 or more; smaller values keep
            // the pattern set above.
            if ((ip.getFilters() & 0xffffffffL) >= 1000L) {
                // rebuild the filter pattern as 16 two-bit values
                int i3 = 0;
                while (i3 < 16) {
                    // Entry i reads the colour at column blockX + i/2 and row blockY + i%2, using
                    // the low 16 bits of each, and stores it at bits 2i. For example, i = 5 gives
                    // offsets (2, 1) and bits 10–11.
                    int i2 = DngUtils.colorAt((i3 >> 1) + (pi.getBlockX() & 65535), (i3 & 1) + (pi.getBlockY() & 65535), decoder);
                    curFilters2 |= i2 << i3 * 2;
                    ++i3;
                }
                ip.applyFilters((long) curFilters2 & 0xffffffffL);
            }
            src2 = new ImageContext[]{context};
            srcData2 = new RawData[]{decoder};
            srcFrame2 = new FrameData[]{decoderInfo3};
            // processImage and then readPixels put the pixels of the extended rectangle into
            // i4[0], row-major with extRect's width, as the copy below indexes them.
            this.image.processImage(src2, srcData2, srcFrame2, extRect);
            int[][] i4 = new int[][]{null};
            DngImage.readPixels(src2, srcData2, extRect, i4);
            decoder = srcData2[0];
            int[] srcPixels = i4[0];
            // Offset of the requested area inside the extended buffer. For example, left 10 gives
            // extLeft 4 and rawRelX 6, while left 0 gives rawRelX 0 because the margin was clamped
            // away.
            int rawRelX = relativeRect.getLeft() - extRect.getLeft();
            int rawRelY = relativeRect.getTop() - extRect.getTop();
            int rawWidth = extRect.getWidth();
            int rawHeight = extRect.getHeight();
            Rectangle rawRect = new Rectangle(rawRelX, rawRelY, relativeRect.getWidth(), relativeRect.getHeight());
            // cut the requested area out of the extended buffer
            if (rawRelX > 0 || rawRelY > 0 || rawRect.getWidth() != rawWidth || rawRect.getHeight() != rawHeight) {
                int[] inner = new int[rawRect.getWidth() * rawRect.getHeight()];
                int rawOff2 = 0;
                for (int y = rawRelY; y < rawRect.getHeight() + rawRelY; ++y) {
                    // Buffer row y starts at y * rawWidth, and the copy takes the requested width
                    // starting at column rawRelX.
                    System.arraycopy(srcPixels, y * rawWidth + rawRelX, inner, rawOff2, rawRect.getWidth());
                    rawOff2 += rawRect.getWidth();
                }
                srcPixels = inner;
            }
            // Hands over the cropped pixels together with the region's top-left point and the
            // point at its right and bottom edges.
            this.pixelLoader.process(relativeRect, srcPixels, relativeRect.getLocation(), new Point(relativeRect.getRight(), relativeRect.getBottom()));
            // Stores the decoder's sample and plane indices in the pixel context, keeping only
            // their low 16 bits.
            pi.setSampleIndex(decoder.getSampleIndex() & 65535);
            pi.setPlaneIndex(decoder.getPlaneIndex() & 65535);
            // Initial load is cleared only after a region is delivered; a region that returns
            // early at the empty check leaves it set.
            this.image.setInitialLoad(false);
        }
    }
}
