/*
 * Bundles a document record, a byte array and a settings buffer as one record; the setters keep
 * the references passed in, so the caller and this record share those objects.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

public final class PrintState extends AbstractRecord {
    private DocumentRecord _document;
    private byte[] _data;
    private FixedByteBuffer _settings;

    public final DocumentRecord getDocument() {
        return _document;
    }

    public final void setDocument(DocumentRecord value) {
        _document = value;
    }

    public final byte[] getData() {
        return _data;
    }

    public final void setData(byte[] value) {
        _data = value;
    }

    public final FixedByteBuffer getSettings() {
        return _settings;
    }

    public final void setSettings(FixedByteBuffer value) {
        _settings = value;
    }
}
