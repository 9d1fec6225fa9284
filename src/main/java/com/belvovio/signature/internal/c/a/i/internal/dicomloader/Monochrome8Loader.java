/*
 * Decodes single-sample, 8-bit DICOM frames into ARGB pixels. loadRegionUnchecked checks the
 * region, seeks the stream to the pixel data and asks the frame source to load the region through
 * a PaletteLoader adapter. The adapter turns each byte block into opaque ARGB values and forwards
 * them to the caller's loader. The grey modes copy each byte into red, green and blue, inverting
 * it first for MONOCHROME1. Palette mode looks each byte up in the image's red, green and blue
 * tables, and RGB or unknown modes raise exceptions.
 */
package com.belvovio.signature.internal.c.a.i.internal.dicomloader;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageException;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.i.fileformats.dicom.DicomImage;
import com.belvovio.signature.internal.c.a.i.fileformats.dicom.DicomImageInfo;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.dicom.frames.DicomFrameSource;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.memory.ISizeEstimator;
import com.belvovio.signature.internal.c.a.i.internal.pixels.Argb32PixelProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RasterImageHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class Monochrome8Loader extends AbstractDicomRegionLoader {
    public Monochrome8Loader(Stream stream, DicomImageInfo imageInfo, DicomFrameSource dataSource) {
        super(stream, imageInfo, dataSource);
    }

    /// <summary>Loads the given region (the area of interest) of the frame.</summary>
    @Override
    protected void loadRegionUnchecked(DicomImage image, Rectangle rect, int frameIndex, IPartialArgb32PixelLoader loader) {
        validateRegionBounds(rect, frameIndex);

        // The frame source reads from this stream, so the stream must start at the pixel data
        // offset given by the file info.
        stream.setPosition(imageInfo.getOffset());
        // photoInterpretation is the numeric mode; the comments here name 0 to 3 as MONOCHROME1,
        // MONOCHROME2, PALETTE and RGB.
        switch (photoInterpretation) {
            // MONOCHROME1, MONOCHROME2, PALETTE
            case 0:
            case 1:
            case 2:
                IPartialArgb32PixelLoader eloader = loader;

                // When isLicensed reports true, the caller's loader is wrapped in an
                // Argb32PixelProcessor, which the finally block disposes whether or not loading
                // throws.
                if (RasterImageHelper.isLicensed(image)) {
                    eloader = new Argb32PixelProcessor(image, loader);
                }
                try {
                    PaletteLoader loaderAdapter = new PaletteLoader(imageInfo.getReds(), imageInfo.getGreens(), imageInfo.getBlues(),
                            photoInterpretation, imageInfo.getPhotoInterpretation(), eloader);

                    // The adapter fills both loader roles, so it receives raw byte blocks to
                    // convert as well as ready ARGB blocks to pass on.
                    dataSource.loadRegion(rect, frameIndex, loaderAdapter, loaderAdapter);
                } finally {
                    if (TypeHelper.isInstanceOf(eloader, Argb32PixelProcessor.class)) ((Argb32PixelProcessor) eloader).dispose();
                }

                break;

            // RGB
            case 3:
                throw new NotSupportedException(
                        "Dicom image: { SamplesPerPixel = 1, BitsAllocated = 8, PhotometricInterpretation = RGB } is not supported.");

            default:
                throw new ImageException("Image data is null");
        }
    }

    /**
     * Adapter between raw 8-bit blocks and the next ARGB loader. The int mode chooses grey or
     * palette expansion, while only the photometric string decides whether to invert.
     */
    private static class PaletteLoader implements IPartialArgb32PixelLoader, IPartialRawDataLoader, ISizeEstimator {
        private final byte[] reds;
        private final byte[] greens;
        private final byte[] blues;
        private final IPartialArgb32PixelLoader next;
        private final String photometric;
        private final int mode;

        public PaletteLoader(byte[] reds, byte[] greens, byte[] blues, int mode, String photometric, IPartialArgb32PixelLoader next) {
            this.reds = reds;
            this.greens = greens;
            this.blues = blues;
            this.next = next;
            this.photometric = photometric;
            this.mode = mode;
        }

        @Override
        public final void process(Rectangle rect, byte[] data, Point sourcePt, Point destPt) {
            if (data == null)
                throw new ImageLoadException("Decode error");

            // Inverts in place, so the caller's buffer is changed; for example 0x10 becomes 0xEF.
            if ("MONOCHROME1".equals(photometric)) {
                // invert sample values, 0 - is white, 255 - black
                for (int i = 0; i < data.length; i++)
                    data[i] = (byte) (0xFF - (data[i] & 0xFF));
            }

            int[] res = toArgb(rect.getWidth(), rect.getHeight(), data);
            // The incoming points are ignored; the next loader always gets the rectangle's
            // location as source and its right-bottom corner as destination.
            next.process(rect, res, rect.getLocation(), new Point(rect.getRight(), rect.getBottom()));
        }

        @Override
        public final void process(Rectangle rect, byte[] data, Point sourcePt, Point destPt, LoadOptions options) {
            process(rect, data, sourcePt, destPt);
        }

        @Override
        public final void process(Rectangle rect, int[] data, Point sourcePt, Point destPt) {
            next.process(rect, data, rect.getLocation(), new Point(rect.getRight(), rect.getBottom()));
        }

        @Override
        public final long estimateSize(long bytesCount) {
            // Counts four ARGB bytes per input byte, so 1000 bytes estimate 4000, plus the next
            // loader's own estimate when it is also a size estimator.
            long result = bytesCount * 4L;
            ISizeEstimator sz = TypeHelper.asType(next, ISizeEstimator.class);
            if (sz != null) result += sz.estimateSize(bytesCount);

            return result;
        }

        private static int[] expandGray(int width, int height, byte[] data) {
            final int[] res = new int[width * height];

            // Copies only as many samples as both arrays hold. A short block leaves the remaining
            // pixels at 0 (transparent black), and extra bytes are ignored.
            int count = Math.min(data.length, res.length);
            for (int index = 0; index < count; index++) {
                byte aData = data[index];
                // Byte 0x80 becomes 0xFF808080, an opaque mid grey.
                res[index] = 0xff000000 | (aData & 0xff) << 16 | (aData & 0xff) << 8 | aData & 0xff;
            }

            return res;
        }

        private int[] expandPalette(int width, int height, byte[] data) {
            final int[] res = new int[width * height];

            int count = Math.min(data.length, res.length);
            for (int i = 0; i < count; ++i) {
                // The byte is read unsigned, so indexes run from 0 to 255.
                int idx = data[i] & 0xff;
                res[i] = 0xff000000
                        | (paletteEntry(reds, idx) & 0xff) << 16
                        | (paletteEntry(greens, idx) & 0xff) << 8
                        | paletteEntry(blues, idx) & 0xff;
            }

            return res;
        }

        private static byte paletteEntry(byte[] table, int index) {
            // A missing or empty table gives 0 for that channel. An index past the end is clamped
            // to the last entry: with 200 entries, index 250 reads entry 199.
            if (table == null || table.length == 0) return 0;
            return table[Math.min(index, table.length - 1)];
        }

        private int[] toArgb(int width, int height, byte[] data) {
            int[] res;
            // Both MONOCHROME modes share the grey expansion, because any MONOCHROME1 inversion
            // already happened in process.
            switch (mode) {
                // MONOCHROME1, MONOCHROME2
                case 0:
                case 1:
                    res = expandGray(width, height, data);
                    break;

                // PALETTE
                case 2:
                    res = expandPalette(width, height, data);
                    break;

                // RGB
                case 3:
                    throw new NotSupportedException(
                            "Dicom image: { SamplesPerPixel = 1, BitsAllocated = 8, PhotometricInterpretation = RGB } is not supported.");

                default:
                    throw new NotSupportedException("PhotometricInterpretation is not supported. PhotometricInterpretation = "
                            + mode);
            }

            return res;
        }
    }
}
