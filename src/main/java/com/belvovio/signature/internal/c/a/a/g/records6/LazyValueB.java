package com.belvovio.signature.internal.c.a.a.g.records6;

/**
 * Lazy assigned value
 */
public class LazyValueB extends MetaObject2 {
    /**
     * Record with value to be retrieved
     */
    private BaseRecord record;
    private int value;

    /**
     * Initializes a new instance backed by the given record.
     *
     * @param record record with value to be retrieved
     */
    public LazyValueB(BaseRecord record) {
        this.record = record;
    }

    public LazyValueB() {

    }

    /**
     * Gets the value.
     *
     * @return the record's value if a record is set, otherwise the stored value.
     */
    public int getValue() {
        // A record given at construction always wins. Values stored by setValue are only returned
        // when no record was given.
        return this.record != null ? this.record.getValue() : this.value;
    }

    /**
     * Sets the value.
     *
     * @param value the value to set
     */
    public void setValue(int value) {
        this.value = value;
    }
}
