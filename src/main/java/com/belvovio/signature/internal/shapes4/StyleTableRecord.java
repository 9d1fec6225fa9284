/*
 * Reads a shape record from the element's payload, then on finish registers it in the context's
 * shape map under this element's id; nothing is registered if no payload was read.
 */
package com.belvovio.signature.internal.shapes4;

class StyleTableRecord extends ChartElement
{
    private ShapeRecord2 shape = null;

    @Override
    void readPayload(BinaryReader reader, ParseState2 state)
    {
        this.shape = new ShapeRecord2();
        this.shape.readFrom(reader);
    }

    @Override
    void finish(RecordReaderFactory factory, WorkbookContext context)
    {
        if (this.shape != null)
        {
            context.shapes.put(this.id, this.shape);
        }

    }
}
