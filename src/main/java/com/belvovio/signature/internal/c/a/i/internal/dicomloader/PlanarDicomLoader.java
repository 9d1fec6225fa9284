/*
 * Decodes DICOM color data with three samples per pixel into ARGB pixels for a requested region.
 * loadRegionUnchecked gives one PlanarPixelConverter to the frame source as both its ARGB loader
 * and its raw-byte loader, so either form the source delivers ends at the caller's loader. Raw
 * bytes stored as separate planes are first rearranged into interleaved triples, with code 0 also
 * converted from YCbCr, and are then packed as opaque ARGB. For licensed images the caller's
 * loader is wrapped in an Argb32PixelProcessor, which is disposed when loading ends.
 */
package com.belvovio.signature.internal.c.a.i.internal.dicomloader;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.i.fileformats.dicom.DicomImage;
import com.belvovio.signature.internal.c.a.i.fileformats.dicom.DicomImageInfo;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.sizing.ISizeEstimator;
import com.belvovio.signature.internal.c.a.i.internal.pixels.Argb32PixelProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RasterImageHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.dicom.frames.DicomFrameSource;

class PlanarDicomLoader extends AbstractDicomRegionLoader {
    public PlanarDicomLoader(Stream stream, DicomImageInfo dicomImageInfo, DicomFrameSource dicomFrameSource) {
        super(stream, dicomImageInfo, dicomFrameSource);
    }

    @Override
    protected void loadRegionUnchecked(DicomImage dicomImage, Rectangle rectangle, int i, IPartialArgb32PixelLoader iPartialArgb32PixelLoader) {
        validateRegionBounds(rectangle, i);
        IPartialArgb32PixelLoader argb32PixelProcessor = RasterImageHelper.isLicensed(dicomImage) ? new Argb32PixelProcessor(dicomImage, iPartialArgb32PixelLoader) : iPartialArgb32PixelLoader;
        try {
            PlanarPixelConverter converter = new PlanarPixelConverter(argb32PixelProcessor, this.imageInfo.getPlanarConfiguration(), this.photoInterpretation);
            this.dataSource.loadRegion(rectangle, i, converter, converter);
        } finally {
            if (TypeHelper.isInstance(argb32PixelProcessor, Argb32PixelProcessor.class)) {
                ((Argb32PixelProcessor) argb32PixelProcessor).dispose();
            }
        }
    }

    private static class PlanarPixelConverter implements IPartialArgb32PixelLoader, IPartialRawDataLoader, ISizeEstimator {
        private final IPartialArgb32PixelLoader pixelLoader;
        private final int planarConfiguration;
        private final int photoInterpretation;

        public PlanarPixelConverter(IPartialArgb32PixelLoader pixelLoader, int planarConfiguration, int photoInterpretation) {
            this.pixelLoader = pixelLoader;
            this.planarConfiguration = planarConfiguration;
            this.photoInterpretation = photoInterpretation;
        }

        @Override
        public final void process(Rectangle rectangle, int[] iArr, Point point, Point point1) {
            // ARGB blocks pass through unchanged; the forwarded points come from the rectangle,
            // and the points received are ignored.
            pixelLoader.process(rectangle, iArr, rectangle.getLocation(), new Point(rectangle.getRight(), rectangle.getBottom()));
        }

        @Override
        public final void process(Rectangle rectangle, byte[] bArr, Point point, Point point1) {
            // A missing byte block is reported as a decode error instead of being passed on.
            if (bArr == null) {
                throw new ImageLoadException("Decode error");
            }
            byte[] interleaved;
            // Planar configuration 1 means the block holds whole planes one after another; any
            // other value is treated as already interleaved.
            if (planarConfiguration == 1) {
                if (photoInterpretation == 0) {
                    interleaved = ycbcrToRgb(bArr, rectangle);
                } else {
                    interleaved = interleavePlanes(bArr, rectangle);
                }
            } else {
                interleaved = bArr;
            }
            int[] iArr = toArgb(rectangle.getWidth(), rectangle.getHeight(), interleaved);
            pixelLoader.process(rectangle, iArr, rectangle.getLocation(), new Point(rectangle.getRight(), rectangle.getBottom()));
        }

        @Override
        public final void process(Rectangle rectangle, byte[] bArr, Point point, Point point1, LoadOptions options) {
            // The options are dropped and the block is decoded as in the four-argument form.
            process(rectangle, bArr, point, point1);
        }

        @Override
        public final long estimateSize(long l) {
            // Planar data adds three bytes per pixel for the interleaved copy. The
            // TypeHelper.sizeOf term and the wrapped loader's estimate are added for every
            // configuration.
            long size = (planarConfiguration == 1 ? l * 3L : 0L) + l * TypeHelper.sizeOf(9);
            ISizeEstimator estimator = TypeHelper.asType(pixelLoader, ISizeEstimator.class);
            if (estimator != null) {
                size += estimator.estimateSize(l);
            }
            return size;
        }

        // Converts separate Y, Cb and Cr planes into interleaved RGB bytes.
        private static byte[] ycbcrToRgb(byte[] bArr, Rectangle rectangle) {
            // Each plane is width * height bytes, so Cb starts one plane and Cr two planes into
            // the block, and the loop covers a third of the block's length.
            int cbOffset = rectangle.getWidth() * rectangle.getHeight();
            int crOffset = cbOffset + rectangle.getWidth() * rectangle.getHeight();
            byte[] result = new byte[bArr.length];
            int i2 = 0;
            int i3 = 0;
            while (i3 < result.length / 3) {
                byte y = bArr[i3];
                byte cb = bArr[i3 + cbOffset];
                byte cr = bArr[i3 + crOffset];
                // Y is offset by 16 and chroma by 128, then fixed-point coefficients scaled by 256
                // are applied, with 128 added for rounding before the shift. For example, Y 235
                // with neutral chroma gives 298 * 219 + 128 >> 8 = 255 for each channel.
                int i4 = (y & 0xff) - 16;
                int i5 = (cb & 0xff) - 128;
                int i6 = (cr & 0xff) - 128;
                int red = 298 * i4 + 409 * i6 + 128 >> 8;
                int green = 298 * i4 - 100 * i5 - 208 * i6 + 128 >> 8;
                int blue = 298 * i4 + 516 * i5 + 128 >> 8;
                // Results are clamped to 0 to 255, so Y 16 or lower with neutral chroma gives
                // black.
                byte b4 = (byte) (red < 0 ? 0 : Math.min(red, 255));
                byte b5 = (byte) (green < 0 ? 0 : Math.min(green, 255));
                byte b6 = (byte) (blue < 0 ? 0 : Math.min(blue, 255));
                result[i2] = b4;
                result[i2 + 1] = b5;
                result[i2 + 2] = b6;
                i3++;
                i2 += 3;
            }
            return result;
        }

        /**
         * Moves byte i of plane k to position 3 * i + k. In a 2x2 region the third plane starts at
         * byte 8, and its first byte lands at index 2.
         */
        private static byte[] interleavePlanes(byte[] bArr, Rectangle rectangle) {
            byte[] result = new byte[bArr.length];
            int secondPlane = rectangle.getWidth() * rectangle.getHeight();
            int thirdPlane = secondPlane + rectangle.getWidth() * rectangle.getHeight();
            int i2 = 0;
            for (int i3 = 0; i3 < bArr.length / 3; i3++) {
                result[i2++] = bArr[i3];
                result[i2++] = bArr[secondPlane + i3];
                result[i2++] = bArr[thirdPlane + i3];
            }
            return result;
        }

        /**
         * Needs at least three bytes per pixel, read as red, green and blue; alpha is always 0xff.
         */
        private static int[] toArgb(int width, int height, byte[] bArr) {
            int[] iArr = new int[width * height];
            int i2 = 0;
            for (int i3 = 0; i3 < iArr.length; i3++) {
                iArr[i3] = 0xff000000 | (bArr[i2] & 0xff) << 16 | (bArr[i2 + 1] & 0xff) << 8 | bArr[i2 + 2] & 0xff;
                i2 += 3;
            }
            return iArr;
        }
    }
}
