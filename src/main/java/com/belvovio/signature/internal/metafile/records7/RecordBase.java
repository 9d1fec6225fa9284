package com.belvovio.signature.internal.metafile.records7;

/**
 The base class for all metafile's records.
 */
public abstract class RecordBase extends XmlElementBase {
    /**
     * Base for every record; it adds no state over XmlElementBase.
     */
    public RecordBase() {
    }

    protected RecordBase(XmlElementBase element) {
        super(element);
    }
}
