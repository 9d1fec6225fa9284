/*
 * Base for every tag reader. It holds the type signature and reserved word that each read fills,
 * and create hands off to TagTypeFactory so callers get a subclass chosen by signature.
 */
package com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes;

import com.belvovio.signature.internal.icc.ProfileReader2;

public abstract class TagType
{
    protected int typeSignature;
    protected long reserved;

    public static TagType create(final int signature)
    {
        return TagTypeFactory.create(signature);
    }

    public abstract void read(ProfileReader2 reader);

    /**
     * Each subclass calls this right after storing the signature, and it throws
     * InvalidTagException on a mismatch.
     */
    protected abstract void checkSignature();
}
