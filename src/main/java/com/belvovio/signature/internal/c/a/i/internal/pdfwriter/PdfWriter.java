package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.c.a.i.internal.fonts.NumberFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.support.io.SortedPairList;

/**
 * This class can output a collection of PDF objects into a given stream. It provides methods to write object headers
 * and the cross reference table. Data must be written by the objects themselves.
 */
public class PdfWriter extends PdfWriter2 {
    /**
     * Maps object number to byte offset. Entry 0 is reserved for the head of the free list.
     */
    private final SortedPairList objectTable = new SortedPairList();

    /**
     * Initializes a new instance of the {@link PdfWriter} class.
     *
     * @param stream The stream to be used for writing.
     */
    public PdfWriter(Stream stream) {
        super(stream);

        objectTable.put(0, 0);
    }

    /**
     * Gets the count of objects assigned IDs by the writer.
     */
    public int getObjectCount() {
        return objectTable.size();
    }

    /**
     * Begins writing a new {@link PdfObject}.
     *
     * @param obj Target object.
     */
    public void beginObject(PdfObject obj) {
        // Offsets are stored as int, so an object must begin within the int range of the stream.
        objectTable.put(obj.getObjectNumber(), (int) this.getStream().getPosition());
        this.writeLineFormat("{0} 0 obj", NumberFormatter.toInvariantString(obj.getObjectNumber()));
    }

    /**
     * Ends writing a new {@link PdfObject}.
     */
    public void endObject() {
        this.writeNewline();
        this.writeLine("endobj");
    }

    /**
     * Adds a cross reference table of the given objects in this {@link PdfWriter}.
     *
     * @return Position in stream where xreftable starts.
     */
    public int writeCrossReferenceTable() {
        // A single subsection "0 n" lists consecutive numbers, so objects 1..n-1 must all have
        // been begun, with no gaps: objects 1 to 3 give "0 4". Entries follow table order.
        final int xrefOffset = (int) this.getStream().getPosition();

        this.writeLine("xref");
        this.writeLineFormat("0 {0}", NumberFormatter.toInvariantString(objectTable.size()));
        this.writeLine("0000000000 65535 f");

        for (int i = 1; i < objectTable.size(); i++) {
            this.writeLineFormat(
                "{0} 00000 n",
                NumberFormatter.toPaddedString(TypeHelper.castTo(objectTable.getValueAt(i), int.class).intValue())
            );
        }

        return xrefOffset;
    }
}
