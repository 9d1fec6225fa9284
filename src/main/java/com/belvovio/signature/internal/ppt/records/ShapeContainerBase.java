/*
 * Abstract container record of type 0x138B with header version 0, to which subclasses append one
 * default child at a time through addDefaultShape.
 */
package com.belvovio.signature.internal.ppt.records;

public abstract class ShapeContainerBase extends ContainerRecord4 {

    protected ShapeContainerBase() {
        getHeader().setType(0x138b);
        getHeader().setVersion((byte) 0);
    }

    /**
     * <p>
     * addDefaultShape.</p>
     *
     * @param i 0 for a color MRU atom, otherwise a timestamp atom
     */
    void addDefaultShape(int i) {
        // Argument 0 appends a color MRU atom with both colors set to 0xb570; every other value,
        // negative included, appends a timestamp atom, and both get header version and instance 0.
        switch (i) {
            case 0:
                ColorMruAtom colorMRU = new ColorMruAtom();
                colorMRU.setFirstColor(0xb570);
                colorMRU.setSecondColor(0xb570);
                colorMRU.getHeader().setVersion((byte) 0);
                colorMRU.getHeader().setInstance((short) 0);
                getChildren().addItem(colorMRU);
                break;

            default:
                TimestampAtom timeStampAtom = new TimestampAtom();
                timeStampAtom.getHeader().setVersion((byte) 0);
                timeStampAtom.getHeader().setInstance((short) 0);
                getChildren().addItem(timeStampAtom);
                break;
        }
    }
}
