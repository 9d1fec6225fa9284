package com.belvovio.signature.internal.c.a.i.internal.tiffedit;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffFrame;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.FrameOperations;
import com.belvovio.signature.internal.c.a.i.internal.tiffpath.PathRotator;
import com.belvovio.signature.internal.c.a.i.internal.tiffpath.RectangleCropper;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.LicenseChecker;

import java.lang.ref.WeakReference;

/// <summary>
/// Performs operations on Tiff image frame.
/// </summary>
public class TiffFrameEditor implements FrameOperations {
    /**
     * Held weakly so the editor does not keep the frame alive; get() returns null once the frame
     * is collected.
     */
    private final WeakReference<TiffFrame> frameRef;
    private final PathRotator pathRotator;
    private final RectangleCropper cropper;

    /// <summary>
    /// Initializes a new instance of the <see cref="TiffFrameEditor"/> class.
    /// </summary>
    /// <param name="frame">The frame.</param>
    public TiffFrameEditor(TiffFrame frame) {
        if (frame == null) {
            throw new ArgumentNullException("frame");
        }
        // The rotator and cropper each keep their own weak reference to the same frame.
        frameRef = new WeakReference<TiffFrame>(frame);
        pathRotator = new PathRotator(frame);
        cropper = new RectangleCropper(frame);
    }

    /// <summary>
    /// Rotates, flips, or rotates and flips the image.
    /// </summary>
    /// <param name="rotateFlip">A <see cref="T:BelvoVio.Signature.internal.c.a.i.RotateFlipType"/>
    /// member that specifies the type of rotation and flip to apply to the image</param>
    @Override
    public final void rotateFlip(int rotateFlip) {
        // The rotator moves the path points first and then rotates the frame itself.
        pathRotator.rotateFlip(rotateFlip);
    }

    /// <summary>Converts color depth and brightness.</summary>
    /// <param name="depth">Depth.</param>
    /// <param name="brightness">Brightness.</param>
    /// <param name="transparencyColor">The transparency color.</param>
    @Override
    public final void applyFrameSettings(final int depth, final int brightness,
                                         final int transparencyColor) {
        final TiffFrame frame = frameRef.get();
        // If the frame has been collected, this call does nothing rather than throw.
        if (frame != null) {
            frame.a(depth, brightness, transparencyColor);
            frame.b(LicenseChecker.currentMethodName());
        }
    }

    @Override
    public final void applyPen(final float penWidth, final boolean isSolid,
                               final Color color) {
        frameRef.get().a(penWidth, isSolid, color);
    }

    /// <summary>
    /// Crops the specified rectangle.
    /// </summary>
    /// <param name="rectangle">The rectangle.</param>
    @Override
    public final void crop(Rectangle rectangle) {
        // The cropper rescales path points against the uncropped frame size before it crops the
        // frame.
        cropper.crop(rectangle);
    }

    /// <summary>
    /// Skews the specified angle skew.
    /// </summary>
    /// <param name="angleSkew">The angle skew.</param>
    /// <param name="angleRotate">The angle rotate.</param>
    /// <param name="backgroundColor">Color of the background.</param>
    @Override
    public final void skew(double angleSkew, double angleRotate, int backgroundColor) {
        throw new NotImplementedException();
    }
}
