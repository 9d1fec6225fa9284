/*
 * Defines integer kind codes for metafile graphics objects, from 0 (INVALID) to 11 (CURRENT), and
 * registers a display name for each with the Enum registry when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.system.Enum;

final class GdiObjectType extends Enum
{
    public final static int INVALID = 0;
    public final static int BRUSH = 1;
    public final static int PEN = 2;
    public final static int PATH = 3;
    public final static int REGION = 4;
    public final static int IMAGE = 5;
    public final static int FONT = 6;
    public final static int STRING_FORMAT = 7;
    public final static int IMAGE_ATTRIBUTES = 8;
    public final static int PATTERN_BRUSH = 9;
    public final static int PALETTE = 10;
    public final static int CURRENT = 11;

    static {
        Enum.register(new Registration());
    }

    private GdiObjectType() {
    }


    /**
     * Each name is paired with its constant, and the values are boxed as Integer to match the
     * value type given to the superclass.
     */
    private final static class Registration extends Enum.SimpleEnum
    {
        Registration() {
            super(GdiObjectType.class, Integer.class);
            addConstant("Invalid", INVALID);
            addConstant("Brush", BRUSH);
            addConstant("Pen", PEN);
            addConstant("Path", PATH);
            addConstant("Region", REGION);
            addConstant("Image", IMAGE);
            addConstant("Font", FONT);
            addConstant("StringFormat", STRING_FORMAT);
            addConstant("ImageAttributes", IMAGE_ATTRIBUTES);
            addConstant("PatternBrush", PATTERN_BRUSH);
            addConstant("Palette", PALETTE);
            addConstant("Current", CURRENT);
        }
    }
}
