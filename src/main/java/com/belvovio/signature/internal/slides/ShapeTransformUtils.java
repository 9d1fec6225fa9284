/*
 * Converts between margins given in hundredths and a rectangle on the unit square, held as a
 * minimum point and a size. Absent margins give the origin and a unit size, and applyTransform
 * writes a rectangle back into margins only when it is a default matrix.
 */
package com.belvovio.signature.internal.slides;

class ShapeTransformUtils {
    public static PointPair toTransformRect(com.belvovio.signature.internal.c.a.s.internal.markup2.Margins2 margins) {
        if ((margins != null)) {
            // Left and top margins become the minimum point, e.g. 10 becomes 0.1.
            PointF4 padding = new PointF4(margins.getLeft() / 100f, margins.getTop() / 100f);
            // The size runs from the minimum to one minus the right and bottom margins, e.g. left
            // 10 and right 20 give a width of 0.8 - 0.1 = 0.7.
            PointF4 size = PointF4.subtract(new PointF4(1f - margins.getRight() / 100f, 1f - margins.getBottom() / 100f), padding).duplicate();
            return new PointPair(padding.duplicate(), size.duplicate());
        } else {
            return new PointPair(PointF4.Empty.duplicate(), PointF4.Unit.duplicate());
        }
    }

    public static void applyTransform(PointPair rect, com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider<com.belvovio.signature.internal.c.a.s.internal.markup2.Margins2> inset) {
        // The provider is invoked even when nothing is written afterwards.
        com.belvovio.signature.internal.c.a.s.internal.markup2.Margins2 currentInset = inset.invoke();
        if (Transform2D.isDefaultMatrix(rect.copy())) {
            writeTransform(rect.copy(), currentInset);
        }
    }

    /**
     * Left and top are the minimum times 100, while right and bottom are one minus the size, times
     * 100; e.g. a width of 0.7 gives a right value of 30.
     */
    public static void writeTransform(PointPair rect, com.belvovio.signature.internal.c.a.s.internal.markup2.Margins2 inset) {
        inset.setLeft(rect.min.coordX * 100f);
        inset.setTop(rect.min.coordY * 100f);
        PointF4 size = rect.getSize().duplicate();
        inset.setRight((1f - size.coordX) * 100f);
        inset.setBottom((1f - size.coordY) * 100f);
    }
}
