package com.belvovio.signature.internal.c.a.i.internal.objectstyles;

import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Represents line caps and joins.
 */
public class LineCapJoin {
    private byte spec;
    private byte capAndJoin;

    /**
     * Gets line style specification
     *
     * @return spec
     */
    public final byte getSpec() {
        // This is a signed Java byte. Mask it with 0xFF to read the values 128 to 255.
        return spec;
    }

    /**
     * Sets line style specification
     *
     * @param value value
     */
    public final void setSpec(byte value) {
        spec = value;
    }

    /**
     * Gets line cap and join technique.
     *
     * @return cap and join
     */
    public final byte getCapAndJoin() {
        return capAndJoin;
    }

    /**
     * Sets line cap and join technique.
     *
     * @param value value
     */
    public final void setCapAndJoin(byte value) {
        capAndJoin = value;
    }

    /**
     * Returns a string that represents the current object LineCapJoin.
     *
     * @return A string that represents the current object.
     */
    @Override
    public String toString() {
        // The boxed byte fields are passed in the same order as the {0} and {1} placeholders.
        return StringFormatter.format("[Spec: {0}, CapAndJoin: {1}]", new Object[]{spec, capAndJoin});
    }

}
