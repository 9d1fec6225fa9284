// Stand-in for the embedded presentation engine's picture of a picture fill (internal.slides): the image
// an a:blip refers to through its relationship, read and set with Apache POI.
package com.belvovio.signature.internal.slides;

import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.apache.poi.xslf.usermodel.XSLFPictureData;
import org.apache.poi.xslf.usermodel.XSLFRelation;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.openxmlformats.schemas.drawingml.x2006.main.CTBlip;
import org.openxmlformats.schemas.drawingml.x2006.main.CTBlipFillProperties;

/** The picture of a picture fill. */
public class SlidesPicture {
    private final Slide slide;
    private final PictureFillFormat.BlipFillHost host;

    SlidesPicture(Slide slide, PictureFillFormat.BlipFillHost host) {
        this.slide = slide;
        this.host = host;
    }

    /** Gets the image of the picture; null when the fill has none or it is linked, not embedded. */
    public IPPImage getImage() {
        CTBlipFillProperties fill = host.get(false);
        if (fill == null || slide == null || !fill.isSetBlip()) {
            return null;
        }
        CTBlip blip = fill.getBlip();
        if (!blip.isSetEmbed()) {
            return null;
        }
        POIXMLDocumentPart part = slide.getXslfSlide().getRelationById(blip.getEmbed());
        if (!(part instanceof XSLFPictureData)) {
            return null;
        }
        return slide.getPresentation().getImages().wrap((XSLFPictureData) part);
    }

    /** Sets the image (an image of this presentation) of the picture. */
    public void setImage(IPPImage image) {
        if (!(image instanceof PPImage)) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentException("The image is not an image of this presentation.");
        }
        if (slide == null) {
            throw new com.belvovio.signature.internal.c.a.ms.System.NotSupportedException("This fill cannot hold a picture.");
        }
        XSLFSlide xslf = slide.getXslfSlide();
        XSLFPictureData data = ((PPImage) image).getPictureData();
        String id = xslf.getRelationId(data);
        if (id == null) {
            id = xslf.addRelation(null, XSLFRelation.IMAGES, data).getRelationship().getId();
        }
        CTBlipFillProperties fill = host.get(true);
        CTBlip blip = fill.isSetBlip() ? fill.getBlip() : fill.addNewBlip();
        blip.setEmbed(id);
    }
}
