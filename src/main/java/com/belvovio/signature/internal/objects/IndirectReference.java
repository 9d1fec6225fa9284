/*
 * Represents a reference to a PDF object by object number and generation, with a resolved value
 * that may be set. One constructor wraps a value without numbers; the other sets the numbers and
 * leaves the value null to be filled later. toString prints the "N G R" form.
 */
package com.belvovio.signature.internal.objects;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class IndirectReference extends PdfObject {
    private NumberObject objectNumber;
    private NumberObject generation;
    private PdfObject value;

    public final NumberObject getObjectNumber() {
        return this.objectNumber;
    }

    public final void setObjectNumber(NumberObject value) {
        this.objectNumber = value;
    }

    public final NumberObject getGeneration() {
        return this.generation;
    }

    public final void setGeneration(NumberObject value) {
        this.generation = value;
    }

    public final PdfObject getValue() {
        return this.value;
    }

    public final void setValue(PdfObject value) {
        this.value = value;
    }


    /**
     * Leaves objectNumber and generation null, while toString needs both to be set.
     */
    public IndirectReference(PdfObject value) {
        this.setValue(value);
    }

    public IndirectReference(long objectId, long generation) {
        this.setValue((PdfObject) null);
        this.setObjectNumber(new NumberObject(objectId));
        this.setGeneration(new NumberObject(generation));
    }

    @Override
    public String toString() {
        // Example: when getInt gives 12 and 0, the output is "12 0 R".
        return StringHelper.format("{0} {1} R", new Object[]{Integer.valueOf(this.getObjectNumber().getInt()), Integer.valueOf(this.getGeneration().getInt())});
    }
}
