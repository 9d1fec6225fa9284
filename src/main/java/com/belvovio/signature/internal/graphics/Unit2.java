package com.belvovio.signature.internal.graphics;

import com.belvovio.signature.internal.core.api.imaging.system.Enum;

/**
 *  <p>Defines the unit of measure.</p>
 */
public final class Unit2 extends Enum
{
    /**
     * Reading these compile-time int constants does not initialize the class, so this registration
     * runs only when the class itself is initialized.
     */
    static
    {
        // Each constant is registered under its name with Integer values, matching the int fields.
        Enum.register(new SimpleEnum(Unit2.class, Integer.class)
        {
            {
                addConstant("World", Unit2.WORLD);
                addConstant("Display", Unit2.DISPLAY);
                addConstant("Pixel", PIXEL);
                addConstant("Point", POINT);
                addConstant("Inch", INCH);
                addConstant("Document", DOCUMENT);
                addConstant("Millimeter", Unit2.MILLIMETER);
            }
        });
    }

    /**
     * Specifies the world coordinate system unit of measure.
     */
    static public final int WORLD = 0;
    /**
     * Specifies the device unit of measure.
     */
    static public final int DISPLAY = 1;
    /**
     * Specifies a device pixel.
     */
    static public final int PIXEL = 2;
    /**
     * Specifies a point.
     */
    static public final int POINT = 3;
    /**
     * Specifies an inch.
     */
    static public final int INCH = 4;
    /**
     * Specifies a document unit.
     */
    static public final int DOCUMENT = 5;
    /**
     * Specifies a millimeter.
     */
    static public final int MILLIMETER = 6;
}
