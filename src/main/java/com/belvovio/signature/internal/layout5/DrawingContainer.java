/*
 * Holds one drawing record that is read from and written to a binary stream: a maximum shape id,
 * shape and drawing counts, and a list of id pairs. readPayload fills the fields from a reader and
 * readChildren writes them back in the same order, so the two must stay in step. Setters let
 * callers adjust the counts before writing.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

class DrawingContainer extends OfficeArtRecord
{
    private int spidMax;

    private int shapeCount;

    private int drawingCount;

    private ArrayList<DrawingIdPair> items;

    DrawingContainer()
    {
        // Fixed record type and instance values handed to the base record.
        super(61446, 0);
        this.items = new ArrayList<DrawingIdPair>();
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        ObjectUtil.appendFormat(sb, "{0}\n", new Object[]{super.toString()});
        // spidMax is printed in hexadecimal. The cluster count shown is the list size, not the
        // stored value.
        ObjectUtil.appendFormat(sb, "SpidMax:{0:X}, FidclCount:{1}, ShapeCount:{2}, DrawingCount:{3}\n",
                new Object[]{this.spidMax,
                this.items.size(),
                this.shapeCount,
                this.drawingCount});
        for (int i = 0; i < this.items.size(); i++)
        {
            ObjectUtil.appendFormat(sb, "{0}\n", new Object[]{this.items.get(i).toString()});
        }

        return sb.toString();
    }

    // The stored cluster count is one more than the number of entries.
    @Override
    protected final void readPayload(BaseReader reader) throws Exception
    {
        this.spidMax = reader.readInt();
        // A stored value of 4 reads three pairs. A stored 1 gives a count of 0 and a stored 0
        // gives -1, and in both cases the loop reads nothing.
        int count = reader.readInt() - 1;
        this.shapeCount = reader.readInt();
        this.drawingCount = reader.readInt();
        for (int i = 0; i < count; i++)
        {
            ListUtil.add(this.items, new DrawingIdPair(reader));
        }
    }

    @Override
    protected final void readChildren(DocWriterWrapper writer) throws Exception
    {
        writer.write(this.spidMax);
        // Adds one back to mirror the subtraction in readPayload, so three items are written as 4.
        writer.write(this.items.size() + 1);
        writer.write(this.shapeCount);
        writer.write(this.drawingCount);
        for (int i = 0; i < this.items.size(); i++)
        {
            DrawingIdPair item = this.items.get(i);
            item.writeTo(writer);
        }
    }

    final void setSpidMax(int value)
    {
        this.spidMax = value;
    }

    final void setShapeCount(int value)
    {
        this.shapeCount = value;
    }

    final int getDrawingCount()
    {
        return this.drawingCount;
    }

    final void setDrawingCount(int value)
    {
        this.drawingCount = value;
    }

    /**
     * Returns the live list, so items that callers add are written out by readChildren.
     */
    final ArrayList<DrawingIdPair> getItems()
    {
        return this.items;
    }
}
