/*
 * Holds a 4-byte pen style value for record type 3999. readFrom accepts values 0 to 8 except 3.
 * Any other value is replaced by a default taken from the color map of the text style of the
 * nearest enclosing ShapeRecordContainer2, or by 4 when none can be found. writeTo emits the
 * stored style unchanged.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.common.api.slides.ms.System.Console2;

public class PenRecord extends AbstractAnchorRecord
{
    public PenRecord(RecordCollection2 collection)
    {
        super(collection);
        getHeader().setType(3999);
    }

    @Override protected void readFrom(BinaryReader reader)
    {
        // For example, 9, -1 and 3 trigger the fallback, while 5 is kept.
        int v = reader.readInt32();
        if (v < 0 || v > 8 || v == 3)
        {
            v = computeDefaultStyle();
        }

        setPenStyle(v);
    }

    /**
     * Needs getParent to be set when readFrom runs. When the parent is not a ContainerRecord4, it
     * logs a line and returns 4.
     */
    private int computeDefaultStyle()
    {
        ContainerRecord4 container = TypeHelper.tryCast(getParent(), ContainerRecord4.class);

        if (container == null)
        {
            Console2.writeLine("!!! No parent record!");
            return 4;
        }

        ShapeRecordContainer2 frontShape = null;
        // Walks up through ContainerRecord4 ancestors and stops at the first one that is a
        // ShapeRecordContainer2. The loop ends with null when an ancestor is not a
        // ContainerRecord4.
        while (container != null)
        {
            frontShape = TypeHelper.tryCast(container, ShapeRecordContainer2.class);
            if (frontShape != null)
            {
                break;
            }

            container = TypeHelper.tryCast(container.getParent(), ContainerRecord4.class);
        }

        if (frontShape == null)
        {
            return 4;
        }

        ColorMapAtom shapeColorMap = null;

        if (frontShape.getTextStyle() != null)
            shapeColorMap = frontShape.getTextStyle().getColorMap();

        // A missing text style and a missing color map both end at 4.
        if (shapeColorMap == null)
            return 4;

        // The two color map flag values pick the style through PlaceholderSizes, and the result is
        // not checked against the 0 to 8 range.
        return PlaceholderSizes.getPlaceholderSize(shapeColorMap.getFlagsA(), shapeColorMap.getFlagsB());
    }

    @Override public void writeTo(BinaryWriter writer)
    {
        writer.writeInt(getPenStyle());
    }

    @Override public int getSize()
    {
        return 4;
    }
    
    private int penStyle;
    public final int getPenStyle()
    {
        return penStyle;
    }
    public final void setPenStyle(int value)
    {
        penStyle = value;
    }
}
