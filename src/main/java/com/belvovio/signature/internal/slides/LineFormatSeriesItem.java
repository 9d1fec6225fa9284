/*
 * Ties a line format to a table shape through a shape record container registered in the slide's
 * main sequence. createContainer builds a visible container with preset line options, registers it
 * and sets addedToSequence. attachToSlide detaches the current text frame effect and the previous
 * attachment, then adds the timeline only while addedToSequence is still false, so the flag guards
 * against adding it again.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.ShapeOptions;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.util2.TypeHelper;

class LineFormatSeriesItem extends FillTarget {
    private ILineFormat lineFormat;

    LineFormatSeriesItem(ILineFormat lineFormat, TableShape shape) {
        super(shape);
        this.lineFormat = lineFormat;
    }

    @Override
    void createContainer() {
        ShapeRecordContainer2 shapeContainer = new ShapeRecordContainer2();
        shapeContainer.setVisible(true);
        ShapeOptions propertyContainer = shapeContainer.getLineFormat();
        propertyContainer.setFlag1(true);
        propertyContainer.setFlag9(true);
        propertyContainer.setFlag11(true);
        propertyContainer.setCount(20);
        this.shapeContainer = shapeContainer;
        shape.getSlide().getMainSequence().addItem(this.shapeContainer);
        addedToSequence = true;
    }

    @Override
    void attachToSlide() {
        if (textFrameEffect != null)
            textFrameEffect.detach();
        detachFromSlide();
        if (!addedToSequence) {
            shape.getSlide().getMainSequence().addItem(getTimeline());
            addedToSequence = true;
        }
    }

    public final TableShape getTableShape() {
        return TypeHelper.asType(shape, TableShape.class);
    }

    public final ILineFormat getLineFormat() {
        return lineFormat;
    }
}
