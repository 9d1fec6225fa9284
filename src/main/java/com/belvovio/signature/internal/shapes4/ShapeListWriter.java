/*
 * Writes a shape collection as records: first the output of XmlWriterFactory and an empty record
 * 341, then for each shape a fixed sequence of a shape record, a counted record 345, style and
 * text records and four empty records, and finally an empty record 342.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.deflate.streams.BinaryWriter;

class ShapeListWriter extends RangeHandlerBase
{
    private ShapeCollection2 shapes;

    ShapeListWriter(ShapeCollection2 shapes)
    {
        this.shapes = shapes;
    }

    @Override
    void write(BinaryWriter reference) throws Exception
    {
        XmlWriterFactory.write(context, reference);
        BiffRecord2.writeEmptyRecord(341, reference);

        for (CellAreaHolder shape : (Iterable<CellAreaHolder>) shapes) {
            new ShapeRecord3(shape).write(reference);

            BiffRecord2.writeCountedBytes(345, 1, 4, reference);
            new ShapeStyleRecord(shape).write(reference);
            new TextRecord3(shape.getStyleRef().getText()).write(reference);
            // The four closing records go out in the fixed order 350, 348, 346, 344 after every
            // shape.
            BiffRecord2.writeEmptyRecord(350, reference);
            BiffRecord2.writeEmptyRecord(348, reference);
            BiffRecord2.writeEmptyRecord(346, reference);
            BiffRecord2.writeEmptyRecord(344, reference);
        }

        BiffRecord2.writeEmptyRecord(342, reference);
    }
}
