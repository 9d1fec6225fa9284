package com.belvovio.signature.internal.c.a.a.g.linkdata;

/**
 * Represents the defined Boolean resource item.
 */
public class BooleanResource extends BooleanResourceBase {
    /**
     * Initializes a new instance of the {@link BooleanResource} class.
     */
    public BooleanResource(boolean defaultState) {
        super(defaultState);
    }

    /**
     * Initializes a new instance of the {@link BooleanResource} class.
     */
    public BooleanResource() {
        // Defaults to false.
        this(false);
    }

    /**
     * The base class requires exactly 4 bytes.
     */
    public BooleanResource(byte[] data) {
        super(data);
    }

    @Override
    public int getId() {
        return 1668047468;
    }
}
