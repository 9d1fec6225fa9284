/*
 * Base of all tag parsers: create obtains an instance for a signature from TagFactory, and each
 * read implementation first reads the signature and calls checkSignature, which throws on
 * mismatch.
 */
package com.belvovio.signature.internal.compat.vendor.graphics.internal.icc;

import com.belvovio.signature.internal.c.a.s.internal.icc2.IccBinaryReader;

public abstract class TagType {
    protected long reserved;
    protected int signature;

    public static TagType create(int signature) {
        return TagFactory.createTag(signature);
    }

    public abstract void read(IccBinaryReader iccBinaryReader);

    protected abstract void checkSignature();
}
