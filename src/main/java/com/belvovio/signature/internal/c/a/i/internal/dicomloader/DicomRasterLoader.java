/*
 * Supplies ARGB pixels for one frame of a DICOM image, choosing a decoder from the frame's sample
 * layout. The constructor opens the frame through the image's frame source and caches samples per
 * pixel and bits allocated. loadPartialArgb32Pixels later uses those two values to pick a region
 * loader, and runs it while holding the stream container's lock. The image is held only weakly, so
 * once it has been collected both initialisation and loading do nothing. Raw data access is not
 * offered; only ARGB loading works.
 */
package com.belvovio.signature.internal.c.a.i.internal.dicomloader;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.fileformats.dicom.DicomImage;
import com.belvovio.signature.internal.c.a.i.fileformats.dicom.DicomImageInfo;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;

import java.lang.ref.WeakReference;

/**
 * Class represents data loader of Dicom frame
 */
public class DicomRasterLoader extends DisposableObject implements IRasterImageArgb32PixelLoader {

    /**
     * Held weakly so this loader does not keep the image alive; every method re-reads the
     * reference and skips its work when the image is gone.
     */
    private final WeakReference<DicomImage> imageRef;
    private final int frameIndex;

    /**
     * Samples per pixel
     */
    private int samplesPerPixel;
    /**
     * Bits allocated
     */
    private int bitsAllocated;

    /**
     * Initializes a new instance of the DicomRasterLoader class
     *
     * @param image     Dicom image
     * @param frame     Frame index
     * @param options   Dicom load options
     */
    public DicomRasterLoader(DicomImage image, int frame, LoadOptions options) {
        imageRef = new WeakReference<DicomImage>(image);
        frameIndex = frame;

        // Must run after imageRef and frameIndex are set, because it reads the image back through
        // the weak reference.
        initFromImage(frame, options);
    }

    @Override
    public final RawDataSettings getRawDataSettings() {
        throw new NotImplementedException("Property RawDataSettings is not implemented.");
    }

    @Override
    public final boolean isRawDataAvailable() {
        // pixels are provided in ARGB format only
        return false;
    }

    @Override
    public final void loadRawData(Rectangle area, RawDataSettings settings, IPartialRawDataLoader loader) {
        throw new NotImplementedException("Method LoadRawData is not implemented.");
    }

    @Override
    public final void loadPartialArgb32Pixels(Rectangle area, IPartialArgb32PixelLoader loader) {
        DicomImage image = imageRef.get();

        if (image == null) return;

        // Points the shared frame source at the image's current frame before any region decoder
        // reads from it.
        image.getFrameSource().updateFrame(image.getCurrentFrameIndex());
        AbstractDicomRegionLoader rloader = null;

        // The layout picks the decoder: 1 sample at 8 bits uses Monochrome8Loader, at 16 bits
        // MonochromeDicomLoader, at 32 bits Rescaled32Loader, and 3 samples at 8 bits use
        // PlanarDicomLoader. Any other pair, including the zeros left when initialisation was
        // skipped, ends in the exception below.
        if (samplesPerPixel == 1) {
            if (bitsAllocated == 8) {
                rloader = new Monochrome8Loader(image.getDataStreamContainer().getStream(), image.getFileInfo(), image.getFrameSource());
            } else if (bitsAllocated == 16) {
                rloader = new MonochromeDicomLoader(image.getDataStreamContainer().getStream(), image.getFileInfo(), image.getFrameSource());
            } else if (bitsAllocated == 32) {
                rloader = new Rescaled32Loader(image.getDataStreamContainer().getStream(), image.getFileInfo(), image.getFrameSource());
            }
        } else if (samplesPerPixel == 3 && bitsAllocated == 8) {
            rloader = new PlanarDicomLoader(image.getDataStreamContainer().getStream(), image.getFileInfo(), image.getFrameSource());
        }

        if (rloader == null) {
            throw new FrameworkException("Cannot read Dicom image.");
        }

        // access to dicom stream container is thread-safe in order to avoid stream multi-threaded reading
        synchronized (image.getDataStreamContainer().getSyncRoot()) {
            // The decoder is given the frame index fixed at construction, not the current frame
            // index passed to updateFrame above.
            rloader.loadRegion(imageRef.get(), area, frameIndex, loader);
        }
    }

    @Override
    protected void releaseManagedResources() {
        DicomImage image = imageRef.get();

        if (image != null) {
            if (image.getFrameSource() != null) {
                // Points the frame source back at this loader's frame before the base class
                // releases its resources.
                image.getFrameSource().updateFrame(frameIndex);
            }
        }

        super.releaseManagedResources();
    }

    private void initFromImage(int frame, LoadOptions options) {
        DicomImage image = imageRef.get();

        if (image == null) return;

        // Opens the frame on the image's data stream first; the layout fields are read from the
        // file info only afterwards.
        image.getFrameSource().openFrame(image, image.getDataStreamContainer().getStream(), frame, options);
        DicomImageInfo info = image.getFileInfo();

        samplesPerPixel = info.getSamplesPerPixel();
        bitsAllocated = info.getBitsAllocated();
    }
}
