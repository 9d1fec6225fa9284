/*
 * Turns 32-bit single-sample DICOM frames into 8-bit grey ARGB pixels. loadRegionUnchecked hands
 * each decoded byte block to GrayscaleWindowLoader. For pixel representation 0, that wrapper maps
 * one byte of each 4-byte sample through an 8-bit grey palette; otherwise it calls back into the
 * owner. The owner's path scans the whole frame to decide whether rescaled values are signed,
 * applies rescale slope and intercept, shifts signed values, and records a running minimum and
 * maximum. It then maps the results through a 65536-entry window lookup table. The range fields
 * persist across blocks, so each block is windowed against the range seen so far.
 */
package com.belvovio.signature.internal.c.a.i.internal.dicomloader;

import com.belvovio.signature.internal.c.a.i.ColorPaletteHelper;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.dicom.DicomImage;
import com.belvovio.signature.internal.c.a.i.fileformats.dicom.DicomImageInfo;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.dicom.frames.DicomFrameSource;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.memory.ISizeEstimator;
import com.belvovio.signature.internal.c.a.i.internal.pixels.Argb32PixelProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RasterImageHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RectangleTiler;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

/**
 * 32-bit dicom region loader
 */
public class Rescaled32Loader extends AbstractDicomRegionLoader {

    /**
     * Running range of the 16-bit values produced by rescaleToArgb; it grows across every block
     * this loader processes and feeds buildWindowLookup.
     */
    private int minValue;
    private int maxValue;

    public Rescaled32Loader(Stream stream, DicomImageInfo imageInfo, DicomFrameSource dataSource) {
        super(stream, imageInfo, dataSource);
    }


    @Override
    protected void loadRegionUnchecked(DicomImage image, Rectangle sourceRect, int frameIndex, IPartialArgb32PixelLoader loader) {
        super.validateRegionBounds(sourceRect, frameIndex);
        IPartialArgb32PixelLoader eloader = loader;

        // toArgb32 pixel processor
        if (RasterImageHelper.isLicensed(image)) {
            eloader = new Argb32PixelProcessor(image, loader);
        }

        try {
            GrayscaleWindowLoader wrappedLoader = new GrayscaleWindowLoader(
                    this, eloader, photoInterpretation, imageInfo.getPixelRepresentation());

            // No separate raw loader is passed, so byte blocks arrive at the wrapper's byte
            // overload of process.
            dataSource.loadRegion(sourceRect, frameIndex, null, wrappedLoader);
        } finally {
            if (TypeHelper.isInstanceOf(eloader, Argb32PixelProcessor.class)) {
                TypeHelper.asType(eloader, Argb32PixelProcessor.class).dispose();
            }
        }
    }

    private void updateRange(int value) {
        // A sum of zero is treated as the unset state, so the first value seeds both ends of the
        // range.
        if (minValue + maxValue == 0) {
            minValue = value;
            maxValue = value;
        } else {
            if (minValue > value) minValue = value;

            if (maxValue < value) maxValue = value;
        }
    }

    /**
     * Reads the entire frame tile by tile to find the largest rescaled value, and marks the image
     * signed when even that value is negative.
     */
    private void detectSignedPixelRange() {
        try {
            DicomImageInfo iinfo = imageInfo;
            Rectangle imageRect = new Rectangle(0, 0, iinfo.getWidth(), iinfo.getHeight());
            // Tile size is computed for 4 bytes per pixel; the context entry is released in the
            // outer finally, even if reading fails.
            Rectangle tileSz = dataSource.getContext().computeTileSize(4, imageRect.Clone(), this).Clone();

            // After a scan that completes, the saved position is restored so the reader that
            // triggered the scan continues where it was.
            long previousPosition = stream.getPosition();
            int dataCursorPosition = iinfo.getOffset();
            stream.setPosition(dataCursorPosition);

            byte[] buffer = new byte[tileSz.getWidth() * tileSz.getHeight() * 4];
            int max = 0;
            boolean seeded = false;

            // scanning image to apply rescale slope and rescale intercept to each value in 32 bit data
            // photometric mode 0 (MONOCHROME1) is inverted
            boolean reversed = photoInterpretation == 0;
            Iterator iterator = RectangleTiler.tileRectangle(imageRect, tileSz).iterator();
            try {
                while (iterator.hasNext()) {
                    iterator.next();
                    int r = stream.read(buffer, 0, buffer.length);
                    // Seeds max with the first raw sample of the first tile, taken before
                    // rescaling.
                    if (!seeded) {
                        max = BitConverter2.toInt32(buffer, 0);
                        seeded = true;
                    }
                    // Walks 4-byte samples within only the r bytes this read actually returned.
                    for (int i = 0; i < r; i += 4) {
                        // apply dicom rescale slope and rescale intercept: y = b + mx = intercept + slope * x
                        int scaled = TypeHelper.castToInt32(
                                BitConverter2.toInt32(buffer, i) * iinfo.getRescaleSlope() + iinfo.getRescaleIntercept());

                        // For MONOCHROME1 the value is reflected within 16 bits: a rescaled 15
                        // becomes 65520.
                        int newValue = (reversed) ? (0xFFFF - scaled) : scaled;
                        max = Math.max(max, newValue);
                    }
                }
            } finally {
                if (TypeHelper.implementsType(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            stream.setPosition(previousPosition);
            iinfo.setSignedImage(max < 0 ? true : false);
        } finally {
            dataSource.getContext().release(this);
        }
    }

    private int[] rescaleToArgb(Rectangle destRect, byte[] data) {
        // Runs the whole-frame scan before each block, so the signed flag is set before it is used
        // below and in buildWindowLookup.
        detectSignedPixelRange();
        DicomImageInfo iinfo = imageInfo;

        boolean reversed = photoInterpretation == 0;
        double slope = iinfo.getRescaleSlope();
        double intercept = iinfo.getRescaleIntercept();
        int[] result = new int[destRect.getWidth() * destRect.getHeight()];

        // Copies at most four raw bytes per pixel into the ints, so pixels beyond a short block
        // stay 0.
        com.belvovio.signature.internal.c.a.i.internal.interop.arrays.Buffer.blockCopy(data, 0, result, 0, Math.min(data.length, result.length * 4));

        for (int i = 0; i < result.length; i++) {
            // Example: raw 10 with slope 2 and intercept -5 gives 15, which MONOCHROME1 then turns
            // into 65520.
            int y = TypeHelper.castToInt32(result[i] * slope + intercept);
            result[i] = reversed ? (0xFFFF - y) : y;
        }

        // applying offset and sign
        byte[] lutOutBuf = new byte[result.length * 2];
        for (int i = 0; i < result.length; i++) {
            int y = result[i];

            if (iinfo.getSignedImage()) {
                // Signed images are shifted up by 32767 so negative values land in the unsigned
                // 16-bit lookup range: -5 becomes 32762.
                y = 32767 + y;
            }

            // Only two bytes of each value are kept; applyLookupArgb reads them back as unsigned
            // 16-bit samples.
            System.arraycopy(BitConverter2.getBytes2(y), 0, lutOutBuf, i * 2, 2);
            updateRange(y);
        }

        return applyLookupArgb(destRect.getWidth(), destRect.getHeight(), lutOutBuf);
    }

    private int[] applyLookupArgb(int width, int height, byte[] data) {
        byte[] lut = buildWindowLookup();
        int[] result = new int[width * height];

        int j = 0;
        // Reads two bytes per pixel and stops when either the buffer or the pixel count runs out.
        for (int i = 0; i + 1 < data.length && j < result.length; i += 2) {
            int newVal = BitConverter2.toUInt16(data, i) & 0xFFFF;
            byte value = lut[newVal];
            result[j++] = 0xff000000 | (value & 0xFF) << 16 | (value & 0xFF) << 8 | value & 0xFF;
        }

        return result;
    }

    private byte[] buildWindowLookup() {
        DicomImageInfo iinfo = imageInfo;

        // calculate window level
        double windowCentre = iinfo.getWindowCentre();
        if (iinfo.getSignedImage()) {
            // Adds 32768 to the centre. Only this local copy changes, not the shared image info.
            windowCentre -= -32768;
        }

        if (MathUtils.abs(iinfo.getWindowWidth()) < 0.001) {
            // A window width near zero is replaced by the observed range and written back into the
            // shared image info, so later calls see the new width.
            iinfo.setWindowWidth((double) (maxValue - minValue));
        }

        // A centre of zero, or one outside the observed range, becomes the midpoint: a range of
        // 100 to 300 gives a centre of 200.
        if (windowCentre == 0 || minValue > windowCentre || maxValue < windowCentre) {
            windowCentre = (maxValue + minValue) / 2.0f;
        }

        int min;
        int max;
        // The window narrows the output only when the observed range is wider than it: centre 1000
        // and width 400 give max 1200 and min 800. Otherwise the observed range is kept.
        if (maxValue - minValue > iinfo.getWindowWidth()) {
            max = Convert2.toInt32(Double.valueOf(windowCentre + 0.5 * iinfo.getWindowWidth()));
            min = max - Convert2.toInt32(Double.valueOf(iinfo.getWindowWidth()));
        } else {
            min = minValue;
            max = maxValue;
        }

        // create lookup table
        final double range = Math.max(max - min, 1);
        final double ratio = 255.0 / range;

        byte[] lut = new byte[65536];
        for (int i = 0; i < 65536; i++) {
            // Values at or below min map to 0, values above max to 255, and values between map
            // linearly. With min 100 and max 355 the ratio is 1, so 200 maps to 100.
            if (i <= min) lut[i] = 0;
            else lut[i] = TypeHelper.castToByte((i > max) ? 255 : (i - min) * ratio);
        }

        return lut;
    }

    /**
     * Bridges the frame source's byte blocks to the next ARGB loader. The field named
     * samplesPerPixel receives the owner's photometric mode, so the check in process rejects modes
     * above 1.
     */
    private static class GrayscaleWindowLoader implements IPartialArgb32PixelLoader, IPartialRawDataLoader, ISizeEstimator {
        private final Rescaled32Loader owner;
        private final IPartialArgb32PixelLoader next;
        private final int samplesPerPixel;
        private final int representation;

        public GrayscaleWindowLoader(Rescaled32Loader owner,
                                     IPartialArgb32PixelLoader next, int samplesPerPixel, int representation) {
            this.owner = owner;
            this.next = next;
            this.samplesPerPixel = samplesPerPixel;
            this.representation = representation;
        }

        @Override
        public final long estimateSize(long bytesCount) {
            // Reports four output bytes per input byte, without asking the next loader.
            return bytesCount * 4;
        }

        @Override
        public final void process(Rectangle rect, int[] data, Point sourcePt, Point destPt) {
            next.process(rect, data, sourcePt, destPt);
        }

        @Override
        public final void process(Rectangle rect, byte[] data, Point sourcePt, Point destPt) {
            if (samplesPerPixel > 1) {
                throw new NotSupportedException(
                        "DICOM image: { samples-per-pixel: 1, photometric: PALETTE } processing is not supported.");
            }

            // Pixel representation 0 takes the direct grey palette path; any other value goes
            // through the owner's rescale and window path.
            int[] result = (representation == 0) ? toGrayscaleArgb(data) : owner.rescaleToArgb(rect, data);
            process(rect, result, sourcePt, destPt);
        }

        @Override
        public final void process(Rectangle rect, byte[] data, Point sourcePt, Point destPt, LoadOptions options) {
            process(rect, data, sourcePt, destPt);
        }

        private int[] toGrayscaleArgb(byte[] data) {
            int[] result = new int[data.length / 4];

            // Mode 0 (MONOCHROME1) asks for a reversed palette and also reflects each index below.
            boolean reversed = samplesPerPixel == 0;
            int[] gray = ColorPaletteHelper.create8BitGrayscale(reversed).getArgb32Entries();

            int j = 0;
            // Each 4-byte sample uses its bytes at offsets 2 and 3 as a 16-bit value whose high
            // byte is the grey index: bytes 0x12 0x34 give index 0x12, which reversal turns into
            // 0xED.
            for (int i = 0; i + 3 < data.length; i += 4) {
                int value = (data[i + 2] & 0xFF) << 8 | data[i + 3] & 0xFF;
                int gindex = (value & 0xFFFF) >> 8;
                if (reversed) {
                    gindex = (byte) (0xFF - (gindex & 0xFFFF)) & 0xFF;
                }
                result[j] = gray[gindex & 0xFFFF];
                j++;
            }

            return result;
        }
    }
}
