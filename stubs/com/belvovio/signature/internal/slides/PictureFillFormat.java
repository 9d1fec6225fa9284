// Stand-in for the embedded presentation engine's picture fill format (internal.slides): the DrawingML
// picture fill (a:blipFill) of a shape or of a picture frame.
package com.belvovio.signature.internal.slides;

import org.openxmlformats.schemas.drawingml.x2006.main.CTBlipFillProperties;

/** A picture fill: its picture and whether it is stretched or tiled. */
public class PictureFillFormat {
    /** Gives the picture fill element; with create, makes it the fill when it is missing. */
    interface BlipFillHost {
        CTBlipFillProperties get(boolean create);
    }

    private final Slide slide;
    private final BlipFillHost host;
    private SlidesPicture picture;

    PictureFillFormat(Slide slide, BlipFillHost host) {
        this.slide = slide;
        this.host = host;
    }

    /** Gets the picture of the fill. */
    public SlidesPicture getPicture() {
        if (picture == null) {
            picture = new SlidesPicture(slide, host);
        }
        return picture;
    }

    /** Sets how the picture fills: 0 tiled, 1 stretched. */
    public void setPictureFillMode(int value) {
        CTBlipFillProperties fill = host.get(true);
        if (fill.isSetTile()) {
            fill.unsetTile();
        }
        if (fill.isSetStretch()) {
            fill.unsetStretch();
        }
        if (value == 0) {
            fill.addNewTile();
        } else {
            fill.addNewStretch().addNewFillRect();
        }
    }
}
