package com.belvovio.signature.internal.c.a.b;

import com.belvovio.signature.internal.imaging.engine.barcode.internal.lang.EnumHelper;
import com.belvovio.signature.internal.imaging.engine.barcode.internal.runtime.Operators;

/// Specifies the unit of measure for the given data
public enum GraphicsUnit {
    /// <summary>
/// Specifies the world coordinate system unit as the unit of measure.
/// </summary>
WORLD(0),
    /// <summary>
    /// Specifies the unit of measure of the display device.
/// </summary>
    DISPLAY(1),
    /// <summary>
/// Specifies a device pixel as the unit of measure.
/// </summary>
    PIXEL(2),
    /// <summary>
/// Specifies a printer's point as the unit of measure.
/// </summary>
    POINT(3),
    /// <summary>
/// Specifies the inch as the unit of measure.
/// </summary>
    INCH(4),
    /// <summary>
/// Specifies the document unit as the unit of measure.
/// </summary>
    DOCUMENT(5),
    /// <summary>
/// Specifies the millimeter as the unit of measure.
/// </summary>
    MILLIMETER(6);

    private final int value;

    GraphicsUnit(int value) {
        this.value = value;
    }

    public int getValue() {
    return this.value;
}

    @Deprecated
    public static String getGraphicsUnitName(int value) {
    if (EnumHelper.isDefined(Operators.typeOf(GraphicsUnit.class), value)) {
        return EnumHelper.getName(GraphicsUnit.class, value);
    }
    throw new IllegalArgumentException("Passed incorrect value \"" + value + "\"")  ;
}

}
