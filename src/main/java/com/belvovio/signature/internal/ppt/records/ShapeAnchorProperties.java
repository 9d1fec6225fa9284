/*
 * Container record of type 61743, version 15, whose child order lists a transform record and an
 * outline record.
 */
package com.belvovio.signature.internal.ppt.records;

public class ShapeAnchorProperties extends ContainerRecord4
{
    public ShapeAnchorProperties()
    {
        super(61743);
        getHeader().setVersion((byte) 15);
    }

    private final static int[] propertyIds;

    static
    {
        // Indexing copies of one literal leaves the table equal to it: 0xF138 and 0xF12A, each
        // followed by Integer.MAX_VALUE.
        propertyIds = new int[] { new int[] { 0xF138,
            0x7FFFFFFF, 0xF12A, 0x7FFFFFFF }[0], new int[] { 0xF138,
                0x7FFFFFFF, 0xF12A, 0x7FFFFFFF }[1], new int[] { 0xF138,
                    0x7FFFFFFF, 0xF12A, 0x7FFFFFFF }[2], new int[] { 0xF138,
                        0x7FFFFFFF, 0xF12A, 0x7FFFFFFF }[3], };
    }

    @Override
    protected int[] getChildOrder()
    {
        return propertyIds;
    }

    public final TransformRecord getTransform()
    {
        // 0xF138 equals 61752, the type TransformRecord's constructor sets.
        return (TransformRecord) findChild(0xF138);
    }

    public final DrawingGroupContainer getOutline()
    {
        return (DrawingGroupContainer) findChild(0xF12A);
    }
}
