// Stand-in for the embedded imaging engine's TiffImage (a multi-frame TIFF image), on javax.imageio.
package com.belvovio.signature.internal.c.a.i.fileformats.tiff;

import com.belvovio.signature.internal.c.a.i.IMultipageImage;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.RasterImage;

import java.util.ArrayList;
import java.util.List;

/**
 * A TIFF image made of frames. As a raster image (size, pixels, drawing, saving in another format)
 * it shows its active frame; saved as TIFF it writes all frames in order.
 */
public class TiffImage extends RasterImage implements IMultipageImage {
    private final List<TiffFrame> frames = new ArrayList<TiffFrame>();
    private TiffFrame activeFrame;

    /**
     * A TIFF image with {@code frame} as its first and active frame.
     */
    public TiffImage(TiffFrame frame) {
        if (frame == null) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException("frame");
        }
        frames.add(frame);
        activeFrame = frame;
    }

    /**
     * The frames in file order.
     */
    public TiffFrame[] getFrames() {
        return frames.toArray(new TiffFrame[0]);
    }

    /**
     * The frames in file order.
     */
    @Override
    public Image[] getPages() {
        return frames.toArray(new Image[0]);
    }

    public TiffFrame getActiveFrame() {
        return activeFrame;
    }

    /**
     * Makes {@code frame}, one of the frames of this image, the active frame.
     */
    public void setActiveFrame(TiffFrame frame) {
        if (frame == null) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException("frame");
        }
        if (!frames.contains(frame)) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentException("The frame does not belong to this image.");
        }
        activeFrame = frame;
    }

    /**
     * Appends {@code frame} after the last frame.
     */
    public void addFrame(TiffFrame frame) {
        if (frame == null) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException("frame");
        }
        frames.add(frame);
    }

    @Override
    protected RasterImage pixelsOwner() {
        return activeFrame;
    }

    /**
     * Scales every frame to the new size.
     */
    @Override
    public void resize(int newWidth, int newHeight, int resizeType) {
        for (TiffFrame frame : frames) {
            frame.resize(newWidth, newHeight, resizeType);
        }
    }

    @Override
    public long getFileFormat() {
        return 32;
    }

    /**
     * Disposes the image and all its frames.
     */
    @Override
    public void dispose() {
        for (TiffFrame frame : frames) {
            frame.dispose();
        }
        super.dispose();
    }
}
