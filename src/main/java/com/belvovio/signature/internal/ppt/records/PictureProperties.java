/*
 * Container record of type 61741, version 15, with typed getters that find children by record type
 * or by type and version; getChildOrder reports the fixed propertyIds table.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class PictureProperties extends ContainerRecord4
{
    public PictureProperties()
    {
        super(61741);
        getHeader().setVersion((byte) 15);
    }

    private final static int[] propertyIds;

    static
    {
        // Each element indexes a copy of the same literal, so the table equals it: record types
        // alternating with a second value, where 0xF142 appears with 1, 2 and 3 and 0x7FFFFFFF is
        // Integer.MAX_VALUE.
        propertyIds = new int[] { new int[] { 0xF136,
            0x7FFFFFFF, 0xF142, 0x1, 0xF142,
            0x2, 0xF142, 0x3, 0xF12A, 0x7FFFFFFF }[0], new int[] {
                0xF136, 0x7FFFFFFF, 0xF142, 0x1, 0xF142,
                0x2, 0xF142, 0x3, 0xF12A, 0x7FFFFFFF }[1],
            new int[] { 0xF136, 0x7FFFFFFF, 0xF142,
                0x1, 0xF142, 0x2, 0xF142, 0x3, 0xF12A,
                0x7FFFFFFF }[2], new int[] { 0xF136,
                    0x7FFFFFFF, 0xF142, 0x1, 0xF142, 0x2, 0xF142,
                    0x3, 0xF12A, 0x7FFFFFFF }[3], new int[] { 0xF136,
                        0x7FFFFFFF, 0xF142, 0x1, 0xF142, 0x2,
                        0xF142, 0x3, 0xF12A, 0x7FFFFFFF }[4],
            new int[] { 0xF136, 0x7FFFFFFF, 0xF142,
                0x1, 0xF142, 0x2, 0xF142, 0x3, 0xF12A,
                0x7FFFFFFF }[5], new int[] { 0xF136,
                    0x7FFFFFFF, 0xF142, 0x1, 0xF142, 0x2, 0xF142,
                    0x3, 0xF12A, 0x7FFFFFFF }[6], new int[] { 0xF136,
                        0x7FFFFFFF, 0xF142, 0x1, 0xF142, 0x2,
                        0xF142, 0x3, 0xF12A, 0x7FFFFFFF }[7],
            new int[] { 0xF136, 0x7FFFFFFF, 0xF142,
                0x1, 0xF142, 0x2, 0xF142, 0x3, 0xF12A,
                0x7FFFFFFF }[8], new int[] { 0xF136,
                    0x7FFFFFFF, 0xF142, 0x1, 0xF142, 0x2, 0xF142,
                    0x3, 0xF12A, 0x7FFFFFFF }[9], };
    }

    @Override
    protected int[] getChildOrder()
    {
        return propertyIds;
    }

    public final BlipRecord getBlip()
    {
        // 61750 is 0xF136, the first type in propertyIds.
        return (BlipRecord) findChild(61750);
    }

    public final TextValueRecord getImageBlip()
    {
        // Looks up the child matching the 0xF142, 1 pair of the table, then casts it with
        // TypeHelper.cast.
        return TypeHelper.cast(findChildByTypeAndVersion(0xF142, (short) 1),
            TextValueRecord.class);
    }

    public final DrawingGroupContainer getOutline()
    {
        // 0xF12A is the last type in the table; ShapeAnchorProperties looks up the same type.
        return (DrawingGroupContainer) findChild(0xF12A);
    }
}
