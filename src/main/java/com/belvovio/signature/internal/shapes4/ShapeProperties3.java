/*
 * Reads display settings of a shape from its drawing property set by numeric id, each getter
 * passing its own default value. Nothing is cached, so every call fetches the property set afresh.
 * Distance and limit values are divided by UnitConverter.emuPerPoint, while blur and opacity are
 * returned as raw integers.
 */
package com.belvovio.signature.internal.shapes4;

class ShapeProperties3 {
    private Shape shape;

    public ShapeProperties3(Shape shape) {
        this.shape = shape;
    }

    PropertySet getProperties() {
        return shape.getDrawingProperties().getPropertySet();
    }

    double getDistance() {
        return getProperties().getIntValue(0x285, 457200) / UnitConverter.emuPerPoint;
    }

    Color getColor() {
        return getProperties().getColor(0x287, Color.getEmpty());
    }

    boolean isVisible() {
        // Visibility and hiddenness are separate bits, 3 and 2, of the same property 0x2bf.
        return getProperties().getBit(0x2bf, 3, false);
    }

    boolean isHidden() {
        return getProperties().getBit(0x2bf, 2, false);
    }

    double getOffsetX() {
        return getProperties().getFloat(0x2c0, 0.0F);
    }

    double getOffsetY() {
        return getProperties().getFloat(0x2c1, 0.0F);
    }

    double getWidthLimit() {
        return getProperties().getIntValue(0x2cb, 1250000) / UnitConverter.emuPerPoint;
    }

    double getMinLimit() {
        return getProperties().getIntValue(0x2cc, -1250000) / UnitConverter.emuPerPoint;
    }

    double getMaxLimit() {
        return getProperties().getIntValue(0x2cd, 9000000) / UnitConverter.emuPerPoint;
    }


    int getBlur() {
        return getProperties().getIntValue(0x2d3, 50000);
    }


    int getOpacity() {
        return getProperties().getIntValue(0x2d4, 0);
    }

    boolean isMirrored() {
        return getProperties().getBit(0x2ff, 0, false);
    }
}
