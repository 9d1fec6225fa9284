/*
 * Models a summary zoom frame shape. It owns a section collection created with itself as parent, a
 * picture fill format and a line format, and keeps a layout value that only the package can set.
 * The constructor builds the GraphicalObject base first, then creates these parts in order.
 */
package com.belvovio.signature.internal.slides;

/**
 * Represents summary zoom frame.
 */
public class SummaryZoomFrame extends GraphicalObject implements ISummaryZoomFrame {
    //region Fields

    final PictureFillFormat getPictureFillFormat(){ return pictureFillFormat;}

    private void setPictureFillFormat( PictureFillFormat value) {pictureFillFormat = value;};

    private int layout;
    private ISummaryZoomSectionCollection summaryZoomCollection =
            new SummaryZoomSectionCollection(this);
    private PictureFillFormat pictureFillFormat;
    //endregion

    @Override
    public final int getLayout() {
        return layout;
    }

    /**
     * Package-private, so outside callers can read the layout but cannot change it.
     */
    final void setLayout( int value) {
        layout = value;
    }

    @Override
    public final ISummaryZoomSectionCollection getSummaryZoomCollection() {
        return summaryZoomCollection;
    }

    SummaryZoomFrame( ShapeCollection parent) {
        super(parent);
        setPictureFillFormat(new PictureFillFormat(this));
        // Picture fill mode 1 is set right after creation, before the line format is built and l0
        // is called.
        getPictureFillFormat().setPictureFillMode(1);
        n6 = new LineFormat(this);
        l0(new cgb(this));
    }
}
