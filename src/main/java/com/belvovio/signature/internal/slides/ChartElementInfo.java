/*
 * Mutable holder of descriptive data for a chart element: byte codes, an index, text fields and
 * two value objects, read and written through simple accessors with no validation or cross-field
 * logic. Strings start empty rather than null, and the index starts at -1.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.PersistDirectory;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

class ChartElementInfo extends ExtensionStub {
    private byte primaryCode;
    private byte secondaryCode;
    private byte tertiaryCode;
    /**
     * Stays -1 until setIndex2 assigns a value.
     */
    private int index = -1;
    private int depth = 0;
    private String title = "";
    private ClassType buffer = new ClassType();
    private Nullable<Long> values = new Nullable<Long>();
    private String description = "";
    private String note = "";
    private PersistDirectory encoding;
    private int length;

    public final int getLength() {
        return length;
    }

    public final byte getPrimaryCode() {
        return primaryCode;
    }

    public final void setPrimaryCode(byte value) {
        primaryCode = value;
    }

    public final byte getSecondaryCode() {
        return secondaryCode;
    }

    public final void setSecondaryCode(byte value) {
        secondaryCode = value;
    }

    public final byte getTertiaryCode() {
        return tertiaryCode;
    }

    public final void setTertiaryCode(byte value) {
        tertiaryCode = value;
    }

    public final void setEncoding(PersistDirectory value) {
        encoding = value;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex2(int value) {
        index = value;
    }

    public final String getTitle2() {
        return title;
    }

    public final void setTitle(String value) {
        title = value;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String value) {
        description = value;
    }

    public final String getNote() {
        return note;
    }

    public final void setNote(String value) {
        note = value;
    }

    public final ClassType getBuffer() {
        return buffer;
    }

    /**
     * Calls copyTo on the argument with the held buffer as the destination. The held object keeps
     * its identity, so earlier getBuffer callers see the new contents.
     */
    public final void copyBufferTo(ClassType target) {
        target.copyTo(buffer);
    }

    public final Nullable<Long> getValues() {
        return values;
    }

    /**
     * Works like copyBufferTo, with the held nullable value as the destination of the argument's
     * copyTo.
     */
    public final void copyValuesTo(Nullable<Long> target) {
        target.copyTo(values);
    }
}
