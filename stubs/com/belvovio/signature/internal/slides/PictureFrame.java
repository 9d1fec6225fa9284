// Stand-in for the embedded presentation engine's PictureFrame (internal.slides), over Apache POI's
// XSLFPictureShape.
package com.belvovio.signature.internal.slides;

import org.apache.poi.xslf.usermodel.XSLFPictureShape;
import org.openxmlformats.schemas.presentationml.x2006.main.CTPicture;

/** A shape that shows an image. */
public class PictureFrame extends GeometryShape implements IPictureFrame {
    private PictureFillFormat pictureFormat;

    PictureFrame(Slide slide, XSLFPictureShape shape) {
        super(slide, shape);
    }

    @Override
    void rebind(org.apache.poi.xslf.usermodel.XSLFShape value) {
        super.rebind(value);
        pictureFormat = null;
    }

    @Override
    public PictureFillFormat getPictureFormat() {
        if (pictureFormat == null) {
            final CTPicture picture = (CTPicture) getXslfShape().getXmlObject();
            pictureFormat = new PictureFillFormat(getSlide(), new PictureFillFormat.BlipFillHost() {
                @Override
                public org.openxmlformats.schemas.drawingml.x2006.main.CTBlipFillProperties get(boolean create) {
                    return picture.getBlipFill();
                }
            });
        }
        return pictureFormat;
    }
}
