/*
 * Shape that carries a slicer. copyFrom does nothing when the source or its slicer is null.
 * Otherwise it copies the base shape, builds a new slicer tied to this shape, copies the source
 * slicer into it and adds it to the workbook's slicer list.
 */
package com.belvovio.signature.internal.shapes4;

class SlicerShape extends Shape {
    private Slicer slicer;

    SlicerShape(ShapeCollection parent, Slicer slicer) {
        super(parent, 31, parent);
        this.slicer = slicer;
    }

    Slicer getSlicer() {
        return this.slicer;
    }

    void copyFrom(SlicerShape slicerShape, CopyOptions options) throws Exception {
        if ((slicerShape == null) || (slicerShape.getSlicer() == null))
            return;
        super.copyFrom(slicerShape, options);
        Slicer newSlicer = new Slicer(this.getWorkbook().getWorkbookData().getSlicers(), this);
        newSlicer.copyFrom(slicerShape.getSlicer(), options);
        this.slicer = newSlicer;
        this.getWorkbook().getWorkbookData().getSlicers().add(newSlicer);
    }
}
