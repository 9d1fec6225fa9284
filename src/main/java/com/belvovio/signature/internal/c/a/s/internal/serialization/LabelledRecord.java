package com.belvovio.signature.internal.c.a.s.internal.serialization;

/**
 * Project property whose key is supplied at construction, not fixed by the class.
 */
class LabelledRecord extends ProjectProperty {

    private final String label;

    /**
     * Initializes a new instance of the {@link LabelledRecord} class.
     */
    public LabelledRecord(String value, String label) {
        super(value);
        this.label = label;
    }

    @Override
    public String getKey() {
        return label;
    }
}
