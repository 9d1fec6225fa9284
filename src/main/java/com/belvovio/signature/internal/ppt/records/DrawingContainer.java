/*
 * Shape container that exposes its children by record type and class. The array getters scan every
 * child and collect those of one class, so they return an empty array, never null, when none
 * match. The single getters look up a child by type with findChild and then tryCast it, so they
 * return null when the child is absent or is not of the expected class. getChildOrder gives the
 * base class the childOrder table.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.core.api.slides.Collections.Generic.List;

public class DrawingContainer extends ShapeContainerBase {
    /**
     * Read as pairs: each record type is followed by a number. That number is Integer.MAX_VALUE
     * for every type except 61764, which is followed by 1.
     */
    private static final int[] childOrder = new int[]{4018, Integer.MAX_VALUE, 12000, Integer.MAX_VALUE, 12007, Integer.MAX_VALUE, 12006, Integer.MAX_VALUE, 12010, Integer.MAX_VALUE, 12011, Integer.MAX_VALUE, 11008, Integer.MAX_VALUE, 61764, 1, 11010, Integer.MAX_VALUE};

    /**
     * Collection goes by class through tryCast, not by record type, and the result keeps the
     * children's order.
     */
    public final FixedRecord[] getShapes() {
        List<FixedRecord> shapes = new List<FixedRecord>();

        for (int i = 0; i < getChildren().size(); i++) {
            FixedRecord shape = com.belvovio.signature.internal.util2.TypeHelper.tryCast(getChildren().get_Item(i), FixedRecord.class);
            if (shape != null) {
                shapes.addItem(shape);
            }
        }

        return shapes.toArray(new FixedRecord[0]);
    }

    /**
     * Same scan as getShapes, filtered on Comment10Container.
     */
    public final Comment10Container[] getShapeGroups() {
        List<Comment10Container> shapeGroups = new List<Comment10Container>();

        for (int i = 0; i < getChildren().size(); i++) {
            Comment10Container shapeGroup = com.belvovio.signature.internal.util2.TypeHelper.tryCast(getChildren().get_Item(i), Comment10Container.class);
            if (shapeGroup != null) {
                shapeGroups.addItem(shapeGroup);
            }
        }

        return shapeGroups.toArray(new Comment10Container[0]);
    }

    /**
     * Type 12007 is looked up first, and the tryCast gives null if that child is not a
     * ShapeTextRecord.
     */
    public final ShapeTextRecord getPrimaryOptions() {
        return com.belvovio.signature.internal.util2.TypeHelper.tryCast(findChild(12007), ShapeTextRecord.class);
    }

    /**
     * Same scan as getShapes, filtered on ReservedRecordB.
     */
    public final ReservedRecordB[] getPictures() {
        List<ReservedRecordB> pictures = new List<ReservedRecordB>();

        for (int i = 0; i < getChildren().size(); i++) {
            ReservedRecordB picture = com.belvovio.signature.internal.util2.TypeHelper.tryCast(getChildren().get_Item(i), ReservedRecordB.class);
            if (picture != null) {
                pictures.addItem(picture);
            }
        }

        return pictures.toArray(new ReservedRecordB[0]);
    }

    public final SlideListContainer2 getClientAnchor() {
        return com.belvovio.signature.internal.util2.TypeHelper.tryCast(findChild(12010), SlideListContainer2.class);
    }

    /**
     * Type 12011 matches the type the TimestampAtom constructor sets on its own header.
     */
    public final TimestampAtom getDateTime() {
        return com.belvovio.signature.internal.util2.TypeHelper.tryCast(findChild(12011), TimestampAtom.class);
    }

    public final SlideNumberRecord getSlideInfo() {
        return com.belvovio.signature.internal.util2.TypeHelper.tryCast(findChild(11008), SlideNumberRecord.class);
    }

    /**
     * 61764 is the one type that childOrder pairs with 1 rather than Integer.MAX_VALUE.
     */
    public final ExtendedAtom getTextRuns() {
        return com.belvovio.signature.internal.util2.TypeHelper.tryCast(findChild(61764), ExtendedAtom.class);
    }

    public final ShapeCollection2 getDrawingData() {
        return com.belvovio.signature.internal.util2.TypeHelper.tryCast(findChild(11010), ShapeCollection2.class);
    }

    @Override
    protected int[] getChildOrder() {
        return childOrder;
    }
}
