/*
 * Decodes DICOM frames with one sample per pixel and 16 bits per sample into ARGB gray pixels for
 * a requested region. A load first scans the whole frame to find the rescaled value range and the
 * signed flag. It then rewinds the stream and has the frame source deliver data either as raw
 * bytes or as ARGB ints, which RawBytesAdapter turns back into bytes. RegionClippingLoader passes
 * each delivered block to decodePixels, which rescales, optionally inverts and re-packs the
 * samples before a window lookup maps them to 8-bit gray, and then trims the block to the
 * requested rectangle. The four range fields are mutable state shared by these steps, so the steps
 * of one load depend on running in this order.
 */
package com.belvovio.signature.internal.c.a.i.internal.dicomloader;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.dicom.DicomImage;
import com.belvovio.signature.internal.c.a.i.fileformats.dicom.DicomImageInfo;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.sizing.ISizeEstimator;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.Argb32PixelProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RasterImageHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RectangleTiler;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.dicom.frames.DicomFrameSource;
import com.belvovio.signature.internal.dicom.frames.NativeFrameSource;

import java.util.Iterator;

/**
 * Photometric interpretation codes 0 to 2 take the grayscale path, and only code 0 has its values
 * inverted.
 */
class MonochromeDicomLoader extends AbstractDicomRegionLoader {
    /**
     * Range of the biased two-byte values written by storeBytes; applyWindow uses it as a fallback
     * window and to check the stored window centre.
     */
    private int minStoredValue;
    private int maxStoredValue;
    /**
     * Range of rescaled sample values, inverted for code 0. scanPixelRange sets it over the whole
     * frame and storePixel widens it; its minimum decides the signed flag.
     */
    private int minPixelValue;
    private int maxPixelValue;

    public MonochromeDicomLoader(Stream stream, DicomImageInfo dicomImageInfo, DicomFrameSource dicomFrameSource) {
        super(stream, dicomImageInfo, dicomFrameSource);
        NativeFrameSource nativeFrameSource = TypeHelper.asType(dicomFrameSource, NativeFrameSource.class);
        // Raw mode is switched on only for native frame sources and only for interpretation codes
        // below 3, the codes this loader decodes.
        if (nativeFrameSource != null && this.photoInterpretation < 3) {
            nativeFrameSource.setRawMode(true);
        }
    }

    @Override
    protected void loadRegionUnchecked(DicomImage dicomImage, Rectangle rectangle, int i, IPartialArgb32PixelLoader iPartialArgb32PixelLoader) {
        validateRegionBounds(rectangle, i);
        // The range scan reads the frame first, so the stream must be moved back to the pixel data
        // offset before the frame source reads the frame again.
        scanPixelRange(i);
        this.stream.setPosition(this.imageInfo.getOffset());
        switch (this.photoInterpretation) {
            case 0:
            case 1:
            case 2:
                loadGrayscale(dicomImage, rectangle, i, iPartialArgb32PixelLoader);
                return;
            case 3:
                throw new NotSupportedException("Dicom image: { SamplesPerPixel = 1, BitsAllocated = 16, PhotometricInterpretation = RGB } is not supported.");
            default:
                throw new NotSupportedException("PhotometricInterpretation is not supported. PhotometricInterpretation = "
                        + this.photoInterpretation);
        }
    }

    private void loadGrayscale(DicomImage dicomImage, Rectangle rectangle, int i, IPartialArgb32PixelLoader iPartialArgb32PixelLoader) {
        // The caller's loader is wrapped only when the image is licensed, and the finally block
        // disposes only that wrapper, not the caller's loader.
        IPartialArgb32PixelLoader argb32PixelProcessor = RasterImageHelper.isLicensed(dicomImage) ? new Argb32PixelProcessor(dicomImage, iPartialArgb32PixelLoader) : iPartialArgb32PixelLoader;
        try {
            RegionClippingLoader regionClippingLoader = new RegionClippingLoader(argb32PixelProcessor, rectangle, new RegionClippingLoader.PixelConverter() {
                @Override
                public int[] convert(Rectangle region, byte[] data) {
                    return MonochromeDicomLoader.this.decodePixels(region, data);
                }
            }, getFixedBitDepth());
            // Sources that deliver raw bytes feed the clipping loader directly. Other sources
            // deliver ARGB ints, which RawBytesAdapter repacks into bytes before the same clipping
            // loader decodes them.
            if (this.dataSource.usesRawData()) {
                this.dataSource.loadRegion(rectangle, i, null, regionClippingLoader);
            } else {
                RawBytesAdapter rawBytesAdapter = new RawBytesAdapter(regionClippingLoader, this.imageInfo);
                this.dataSource.loadRegion(rectangle, i, rawBytesAdapter, null);
            }
        } finally {
            Argb32PixelProcessor pixelProcessor = TypeHelper.asType(argb32PixelProcessor, Argb32PixelProcessor.class);
            if (pixelProcessor != null) {
                pixelProcessor.dispose();
            }
        }
    }

    /**
     * Reads width * height little-endian sample pairs from the block, so the data must hold at
     * least twice that many bytes.
     */
    private int[] decodePixels(Rectangle rectangle, byte[] bArr) {
        int pixelCount = rectangle.getWidth() * rectangle.getHeight();
        int[] iArr = new int[pixelCount];
        int i = 0;
        double rescaleSlope = this.imageInfo.getRescaleSlope();
        double rescaleIntercept = this.imageInfo.getRescaleIntercept();
        for (int i2 = 0; i2 < pixelCount; i2++) {
            int offset = i2 * 2;
            // The pair is read as a signed short before rescaling. For example, bytes 0x18 and
            // 0xFC give -1000, which stays -1000 with slope 1 and intercept 0.
            int roundToInt = TypeHelper.roundToInt((short) (((bArr[offset + 1] & 0xff) << 8)
                    + (bArr[offset] & 0xff)) * rescaleSlope + rescaleIntercept);
            // Code 0 is inverted against 65535, so a rescaled 1000 becomes 64535.
            if (this.photoInterpretation == 0) {
                roundToInt = 65535 - roundToInt;
            }
            storePixel(i, roundToInt, iArr);
            i++;
        }
        // Each value is repacked into two bytes by BitConverter2.getBytes2, and storeBytes records
        // the range of the written values. For signed images a bias of 32767 is added first, so
        // -1000 is written from 31767.
        byte[] bytes = new byte[iArr.length * 2];
        if (this.imageInfo.getSignedImage()) {
            int i3 = 0;
            for (int i4 : iArr) {
                storeBytes(i3, BitConverter2.getBytes2(i4 + 32767), bytes);
                i3 += 2;
            }
        } else {
            int i3 = 0;
            for (int roundToInt2 : iArr) {
                storeBytes(i3, BitConverter2.getBytes2(roundToInt2), bytes);
                i3 += 2;
            }
        }
        return convertPixels(rectangle.getWidth(), rectangle.getHeight(), bytes);
    }

    /**
     * Only codes 0 and 1 reach the window conversion; code 2, although accepted by
     * loadRegionUnchecked, is rejected here with the RGB or palette message.
     */
    private int[] convertPixels(int i, int i2, byte[] bArr) {
        AbstractDicomRegionLoader.checkBufferSize(i, i2, bArr);
        switch (this.photoInterpretation) {
            case 0:
            case 1:
                return toGrayscaleArgb(i, i2, bArr);
            case 2:
            case 3:
                throw new NotSupportedException("Dicom image: { SamplesPerPixel = 1, BitsAllocated = 16, PhotometricInterpretation = (RGB or PALETTE COLOR), } is not supported.");
            default:
                throw new NotSupportedException("PhotometricInterpretation is not supported. PhotometricInterpretation = "
                        + this.photoInterpretation);
        }
    }

    // Maps 16-bit values through the window (centre/width) to 8-bit gray, four bytes per pixel.
    private byte[] applyWindow(int i, int i2, byte[] bArr) {
        double windowCentre = this.imageInfo.getWindowCentre();
        double windowWidth = this.imageInfo.getWindowWidth();
        // For signed images the centre is shifted up by 32768 into the biased value space that
        // decodePixels writes.
        if (this.imageInfo.getSignedImage()) {
            windowCentre -= -32768.0d;
        }
        // A width below 0.001 counts as missing and is replaced by the stored range. A centre of
        // zero or outside the stored range is replaced by its midpoint; for example, a stored
        // range of 200 to 1800 gives a centre of 1000.
        if (MathUtils.abs(windowWidth) < 0.001d) {
            windowWidth = (double) this.maxStoredValue - this.minStoredValue;
        }
        if (windowCentre == 0.0d || this.minStoredValue > windowCentre || this.maxStoredValue < windowCentre) {
            windowCentre = (this.maxStoredValue + this.minStoredValue) / 2.0d;
        }
        int upperBound;
        int lowerBound;
        // When the stored values span more than the window, the window sets the limits: centre
        // 1000 and width 400 give upper 1200 and lower 800. Otherwise the stored minimum and
        // maximum are used as the limits.
        if (this.maxStoredValue - this.minStoredValue > windowWidth) {
            upperBound = Convert2.toInt32(Double.valueOf(windowCentre + 0.5d * windowWidth));
            lowerBound = upperBound - Convert2.toInt32(Double.valueOf(windowWidth));
        } else {
            lowerBound = this.minStoredValue;
            upperBound = this.maxStoredValue;
        }
        int i4 = upperBound - lowerBound;
        // The span is floored at 1 so the scale factor is never computed by dividing by zero.
        if (i4 < 1) {
            i4 = 1;
        }
        double d3 = 255.0d / i4;
        // The 65536-entry table covers every 16-bit value. Values at or below the lower limit map
        // to 0, values at or above the upper limit map to 255, and values between map linearly:
        // with limits 800 and 1200, the value 1000 gives 200 * 255 / 400 = 127.5 before
        // TypeHelper.toByteClamped.
        byte[] bArr2 = new byte[65536];
        for (int i5 = 0; i5 < 65536; i5++) {
            if (i5 <= lowerBound) {
                bArr2[i5] = (byte) 0;
            } else if (i5 >= upperBound) {
                bArr2[i5] = (byte) -1;
            } else {
                bArr2[i5] = TypeHelper.toByteClamped((i5 - lowerBound) * d3);
            }
        }
        // Four identical gray bytes are written per pixel.
        byte[] result = new byte[i2 * i * 4];
        int i5 = 0;
        for (int i6 = 0; i6 < i2; i6++) {
            for (int i7 = 0; i7 < i; i7++) {
                // i5 is a multiple of four at this point, so i5 / 4 is the pixel index and i5 / 4
                // * 2 is the offset of its little-endian sample pair in the input.
                byte gray = bArr2[((bArr[i5 / 4 * 2 + 1] & 0xff) << 8) + (bArr[i5 / 4 * 2] & 0xff)];
                result[i5++] = gray;
                result[i5++] = gray;
                result[i5++] = gray;
                result[i5++] = gray;
            }
        }
        return result;
    }

    /**
     * Packs bytes 1 to 3 of each four-byte gray group as red, green and blue under an opaque
     * alpha, so all three channels carry the same gray value.
     */
    private int[] toGrayscaleArgb(int i, int i2, byte[] bArr) {
        byte[] gray = applyWindow(i, i2, bArr);
        int i3 = 0;
        int i4 = 0;
        int[] iArr = new int[i2 * i];
        for (int i5 = 0; i5 < i2; i5++) {
            for (int i6 = 0; i6 < i; i6++) {
                iArr[i3] = 0xff000000 | (gray[i4 + 1] & 0xff) << 16 | (gray[i4 + 2] & 0xff) << 8 | gray[i4 + 3] & 0xff;
                i4 += 4;
                i3++;
            }
        }
        return iArr;
    }

    /**
     * For codes 0 to 2 it reads frame i in full, in chunks of one tile's size, to find the
     * rescaled value range. Code 3 throws, and any other code leaves the range fields unchanged.
     */
    private void scanPixelRange(int i) {
        if (this.photoInterpretation != 0 && this.photoInterpretation != 1 && this.photoInterpretation != 2) {
            if (this.photoInterpretation == 3) {
                throw new NotSupportedException("Dicom image: { SamplesPerPixel = 1, BitsAllocated = 16, PhotometricInterpretation = RGB } is not supported.");
            }
        } else {
            try {
                Rectangle rectangle = new Rectangle(0, 0, this.imageInfo.getWidth(), this.imageInfo.getHeight());
                // The tile size comes from the data source context, which the finally block
                // releases however the reading ends.
                Rectangle tile = this.dataSource.getContext().acquire(2, rectangle, this);
                int frameSize = this.imageInfo.getWidth() * this.imageInfo.getHeight();
                // Frames are read as stored back to back at two bytes per pixel, so frame i starts
                // i * width * height * 2 bytes after the pixel data offset.
                this.stream.setPosition(this.imageInfo.getOffset() + i * frameSize * 2L);
                int tileSize = tile.getWidth() * tile.getHeight();
                byte[] bArr = new byte[tileSize * 2];
                Iterator it = RectangleTiler.tileRectangle(rectangle, tile).iterator();
                boolean firstSample = true;
                try {
                    while (it.hasNext()) {
                        it.next();
                        // The tiler only counts chunks, and the stream is read in sequence. The
                        // byte count is halved to give the number of whole samples in the chunk,
                        // and a negative read result gives no samples.
                        int read = this.stream.read(bArr, 0, tileSize * 2) >> 1;
                        for (int i3 = 0; i3 < read; i3++) {
                            int i5 = i3 << 1;
                            int i4;
                            // Pixel representation 0 reads the pair as unsigned, 0 to 65535, and
                            // any other value reads it as signed through BitConverter2.toInt16.
                            // Both then get the same rescale and inversion as in decodePixels.
                            if (this.imageInfo.getPixelRepresentation() == 0) {
                                i4 = TypeHelper.roundToInt((((bArr[i5 + 1] & 0xff) << 8) + (bArr[i5] & 0xff))
                                        * this.imageInfo.getRescaleSlope() + this.imageInfo.getRescaleIntercept());
                            } else {
                                i4 = TypeHelper.roundToInt(BitConverter2.toInt16(bArr, i5)
                                        * this.imageInfo.getRescaleSlope() + this.imageInfo.getRescaleIntercept());
                            }
                            if (this.photoInterpretation == 0) {
                                i4 = 65535 - i4;
                            }
                            // The first sample of the frame seeds both limits, replacing values
                            // left from an earlier load.
                            if (firstSample) {
                                this.minPixelValue = i4;
                                this.maxPixelValue = i4;
                                firstSample = false;
                            } else {
                                if (this.minPixelValue > i4) {
                                    this.minPixelValue = i4;
                                }
                                if (this.maxPixelValue < i4) {
                                    this.maxPixelValue = i4;
                                }
                            }
                        }
                    }
                } finally {
                    if (TypeHelper.isInstance(it, IDisposable.class)) {
                        ((IDisposable) it).dispose();
                    }
                }
                // The signed flag that decodePixels and applyWindow read is set here, from whether
                // any rescaled sample is negative.
                this.imageInfo.setSignedImage(this.minPixelValue < 0);
            } finally {
                this.dataSource.getContext().release(this);
            }
        }
    }

    /**
     * At index 0 the range restarts from the value only when the minimum and maximum sum to zero.
     * Otherwise, including after scanPixelRange has set them, the value only widens the existing
     * range.
     */
    private void storePixel(int i, int i2, int[] iArr) {
        if (i == 0 && this.minPixelValue + this.maxPixelValue == 0) {
            this.minPixelValue = i2;
            this.maxPixelValue = i2;
        } else {
            if (this.minPixelValue > i2) {
                this.minPixelValue = i2;
            }
            if (this.maxPixelValue < i2) {
                this.maxPixelValue = i2;
            }
        }
        iArr[i] = i2;
    }

    /**
     * Keeps the same rule for the stored range, with the value read back from the written bytes by
     * BitConverter2.toInt32. Only the first two bytes are copied to the output at offset i.
     */
    private void storeBytes(int i, byte[] bArr, byte[] bArr2) {
        int toInt32 = BitConverter2.toInt32(bArr, 0);
        if (i == 0 && this.minStoredValue + this.maxStoredValue == 0) {
            this.minStoredValue = toInt32;
            this.maxStoredValue = toInt32;
        } else {
            if (this.minStoredValue > toInt32) {
                this.minStoredValue = toInt32;
            }
            if (this.maxStoredValue < toInt32) {
                this.maxStoredValue = toInt32;
            }
        }
        bArr2[i] = bArr[0];
        bArr2[i + 1] = bArr[1];
    }

    /**
     * The returned value is the per-pixel factor that RegionClippingLoader.estimateSize multiplies
     * by.
     */
    private static int getFixedBitDepth() {
        return 14;
    }

    /**
     * Turns ARGB-int delivery back into bytes, so sources that don't use raw data still pass
     * through the clipping loader and decodePixels.
     */
    private static class RawBytesAdapter implements IPartialArgb32PixelLoader, ISizeEstimator {
        private final IPartialRawDataLoader rawLoader;
        private final DicomImageInfo imageInfo;

        public RawBytesAdapter(IPartialRawDataLoader rawLoader, DicomImageInfo imageInfo) {
            this.rawLoader = rawLoader;
            this.imageInfo = imageInfo;
        }

        @Override
        public final void process(Rectangle rectangle, int[] iArr, Point point, Point point1) {
            rawLoader.process(rectangle, toRawBytes(iArr), point, point1);
        }

        @Override
        public final long estimateSize(long l) {
            // Adds one sample's bytes per pixel, rounded up from BitsAllocated, to whatever the
            // wrapped loader estimates.
            long size = l * ((imageInfo.getBitsAllocated() + 7) / 8);
            ISizeEstimator estimator = TypeHelper.asType(rawLoader, ISizeEstimator.class);
            if (estimator != null) {
                size += estimator.estimateSize(l);
            }
            return size;
        }

        private byte[] toRawBytes(int[] iArr) {
            // Writes the red, then green, then blue byte of each int, as many as the sample width
            // allows. With 16 bits allocated, the int 0xFF123456 becomes the bytes 0x12 and 0x34,
            // which decodePixels then reads little-endian as 0x3412.
            int bytesPerSample = (imageInfo.getBitsAllocated() + 7) / 8;
            byte[] bArr = new byte[iArr.length * bytesPerSample];
            int i2 = 0;
            int i3 = 0;
            while (i3 < iArr.length) {
                bArr[i2] = (byte) (iArr[i3] >> 16 & 0xff);
                if (bytesPerSample > 1) {
                    bArr[i2 + 1] = (byte) (iArr[i3] >> 8 & 0xff);
                    if (bytesPerSample > 2) {
                        bArr[i2 + 2] = (byte) (iArr[i3] & 0xff);
                    }
                }
                i3++;
                i2 += bytesPerSample;
            }
            return bArr;
        }
    }

    /**
     * Receives byte blocks that may extend past the requested rectangle, decodes each whole block
     * and forwards only the part inside the rectangle.
     */
    private static class RegionClippingLoader implements IPartialRawDataLoader, ISizeEstimator {
        private final IPartialArgb32PixelLoader pixelLoader;
        private final Rectangle bounds = new Rectangle();
        private final PixelConverter converter;
        private final int bytesPerPixel;

        public RegionClippingLoader(IPartialArgb32PixelLoader pixelLoader, Rectangle rectangle, PixelConverter converter, int bytesPerPixel) {
            this.pixelLoader = pixelLoader;
            rectangle.CloneTo(bounds);
            this.converter = converter;
            this.bytesPerPixel = bytesPerPixel;
        }

        @Override
        public final void process(Rectangle rectangle, byte[] bArr, Point point, Point point1) {
            // Passes null options to the five-argument form, which does not use them.
            process(rectangle, bArr, point, point1, null);
        }

        @Override
        public final void process(Rectangle rectangle, byte[] bArr, Point point, Point point1, LoadOptions options) {
            // Blocks that don't overlap the bounds are not decoded and produce no call to the
            // wrapped loader.
            Rectangle clipped = Rectangle.intersect(rectangle, bounds);
            int width = clipped.getWidth();
            int height = clipped.getHeight();
            if (width > 0 && height > 0) {
                int[] pixels = converter.convert(rectangle, bArr);
                int[] clippedPixels;
                // Partial overlaps are copied row by row. For a block at (0,0) with width 10,
                // clipped to start at (2,3) with width 4, row 0 is copied from index 2 + 3 * 10 =
                // 32, four pixels per row.
                if (Rectangle.op_Equality(clipped, rectangle)) {
                    clippedPixels = pixels;
                } else {
                    clippedPixels = new int[width * height];
                    int left = clipped.getLeft() - rectangle.getLeft();
                    int row = 0;
                    for (int i2 = 0; i2 < height; i2++) {
                        System.arraycopy(pixels, left + (clipped.getTop() - rectangle.getTop() + i2) * rectangle.getWidth(), clippedPixels, row++ * width, width);
                    }
                }
                // The forwarded points are the clipped rectangle's top-left corner and its right
                // and bottom edges, not the points received.
                pixelLoader.process(clipped, clippedPixels, clipped.getLocation(),
                        new Point(clipped.getRight(), clipped.getBottom()));
                return;
            }
        }

        @Override
        public final long estimateSize(long l) {
            return bytesPerPixel * l;
        }

        /**
         * Callback that turns a byte block for a rectangle into width * height ARGB ints; the
         * outer loader supplies decodePixels through it.
         */
        public abstract static class PixelConverter {
            public abstract int[] convert(Rectangle rectangle, byte[] data);
        }
    }
}
