// Stand-in for the embedded presentation engine's IPictureFrame (internal.slides): a shape showing an
// image.
package com.belvovio.signature.internal.slides;

/** A shape that shows an image. */
public interface IPictureFrame extends IGeometryShape {
    /** Gets the picture the frame shows. */
    PictureFillFormat getPictureFormat();
}
