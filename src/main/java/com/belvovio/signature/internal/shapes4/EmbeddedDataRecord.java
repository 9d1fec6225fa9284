/*
 * Keeps an embedded item either as raw bytes in content or as parsed EmbeddedProps in props,
 * converting between the two lazily and passing the name length both ways. getLength and getFlags
 * prefer props and otherwise read straight from content, while copyRuns and assign keep the two
 * forms consistent.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.spreadsheet.core.compat.system.ByteConverter;

class EmbeddedDataRecord extends RichTextRun {
    byte[] content;
    EmbeddedProps props;

    @Override
    boolean isSimple() {
        return false;
    }

    /**
     * Parsing happens once; afterwards the cached props are returned even if content changes, so
     * content must be non-null on the first call.
     */
    EmbeddedProps getProps() {
        if (this.props == null) {
            this.props = new EmbeddedProps();
            this.props.load(this.content, this.name.length());
        }
        return this.props;
    }

    int getLength() {
        if (this.props != null) {
            return this.props.length;
        }
        // With props still null this skips a full parse and reads the int at offset 4 of content
        // directly.
        return ByteConverter.readInt(this.content, 4);
    }

    byte getFlags() {
        if (this.props != null) {
            return this.props.flags;
        }
        return this.content[6];
    }

    /**
     * Returns null only when neither form exists; otherwise content is built from props on first
     * need and reused until copyRuns clears it.
     */
    byte[] toBytes() {
        if (this.content == null) {
            if (this.props == null) {
                return null;
            }
            this.content = this.props.toBytes(this.name.length());
        }
        return this.content;
    }

    private EmbeddedDataRecord() {
    }

    EmbeddedDataRecord(String name) {
        this.name = name;
    }

    EmbeddedDataRecord(String name, byte[] data, Object payload) {
        this.name = name;
        // The payload is either the raw record bytes or already parsed properties.
        if (payload instanceof byte[]) {
            this.content = (byte[]) payload;
        } else {
            this.props = (EmbeddedProps) payload;
        }
        this.data = data;
    }

    @Override
    boolean isComplex() {
        return this.data != null || (getFontSettings() != null && getFontSettings().size() > 0);
    }

    @Override
    boolean isEmpty() {
        // Every instance reports empty, and isSameAs checks this on the other run before casting
        // it to this type.
        return true;
    }

    @Override
    void copyRuns(Cell cell, RichTextRun richTextRun, Cell targetCell, CopyOptions copyOptions) {
        super.copyRuns(cell, richTextRun, targetCell, copyOptions);
        this.props = new EmbeddedProps();
        this.props.copyRuns(((EmbeddedDataRecord) richTextRun).getProps(), cell, targetCell, copyOptions);
        // Clearing content makes the next toBytes call serialize the newly copied props instead of
        // returning the old bytes.
        this.content = null;
    }

    @Override
    StyleRun copy() {
        EmbeddedDataRecord embeddedDataRecord = new EmbeddedDataRecord();
        embeddedDataRecord.assign(this);
        return embeddedDataRecord;
    }

    @Override
    void assign(StyleRun styleRun) {
        super.assign(styleRun);
        if (styleRun instanceof EmbeddedDataRecord) {
            EmbeddedDataRecord embeddedDataRecord = (EmbeddedDataRecord) styleRun;
            if (embeddedDataRecord.content != null) {
                // The bytes are copied into a new array, so later edits to either record's content
                // stay separate.
                this.content = new byte[embeddedDataRecord.content.length];
                System.arraycopy(embeddedDataRecord.content, 0, this.content, 0, this.content.length);
            }
            if (embeddedDataRecord.props != null) {
                this.props = embeddedDataRecord.props.copy();
            }
        }
    }

    @Override
    boolean isSameAs(RichTextRun richTextRun) {
        if (richTextRun.isEmpty() && super.isSameAs(richTextRun)) {
            return getProps().isSameAs(((EmbeddedDataRecord) richTextRun).getProps());
        }
        return false;
    }
}
