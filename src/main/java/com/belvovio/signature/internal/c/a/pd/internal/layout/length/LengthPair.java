package com.belvovio.signature.internal.c.a.pd.internal.layout.length;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.properties.ComponentAccess;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.Equality;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * A pair of independent lengths.
 *
 */
public class LengthPair extends Value implements ComponentAccess {
    private Value inlineLength;
    private Value blockLength;

    /**
     * Default constructor.
     */
    public LengthPair() {
        // nothing to do
    }

    /**
     * Creates a LengthPair with given inline and block lengths.
     *
     * @param inlineLength the inline length
     * @param blockLength  the block length
     */
    public LengthPair(Value inlineLength, Value blockLength) {
        this();

        this.inlineLength = inlineLength;
        this.blockLength = blockLength;
    }

    /**
     * Creates a LengthPair with equal inline and block lengths.
     *
     * @param width the common length
     */
    public LengthPair(Value width) {
        // Both components hold the same Value instance.
        this(width, width);
    }

    /**
     * Sets the given component (512 = block, 1536 = inline).
     */
    @Override
    public void setComponent(int ltrbComponent, Value lengthValue, boolean inherit) {
        // The two codes differ, so at most one branch applies. Any other code is silently ignored,
        // and inherit is not used.
        if (ltrbComponent == 512) {
            blockLength = lengthValue;
        }

        if (ltrbComponent == 1536) {
            inlineLength = lengthValue;
        }
    }

    @Override
    public Value getComponent(int index) {
        // Any index other than 512 or 1536 yields null.
        if (index == 512) {
            return getBlockLength();
        } else if (index == 1536) {
            return getInlineLength();
        }

        return null;
    }

    /**
     * Get the inline length.
     *
     * @return the inline length
     */
    public Value getInlineLength() {
        return this.inlineLength;
    }

    /**
     * Get the block length.
     *
     * @return the block length
     */
    public Value getBlockLength() {
        return this.blockLength;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Both lengths are dereferenced, so they must be set before printing. A pair made by the
        // default constructor and left unfilled cannot be printed.
        return StringHelper.concat(new Object[]{"LengthPair[", "ipd:", getInlineLength().getRawValue(), ", bpd:",
                getBlockLength().getRawValue(), "]"});
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public LengthPair asFunction() {
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getRawValue() {
        // The pair is its own raw value.
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash combines block, then inline: the same fields that equals compares. Null
        // components go through Equality.objectHash.
        result = prime * result + (Equality.objectHash(blockLength));
        return prime * result + (Equality.objectHash(inlineLength));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        LengthPair other = TypeConverter.tryCast(obj, LengthPair.class);
        if (other == null) {
            return false;
        }

        // Components are compared with equals, so two distinct pairs holding equal lengths are
        // equal.
        return Equality.objectsEqual(blockLength, other.blockLength)
                && Equality.objectsEqual(inlineLength, other.inlineLength);

    }
}
