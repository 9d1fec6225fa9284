/*
 * Computes MD4 digests of a whole array or a slice, each call using a new Md4Engine and wrapping
 * its 16-byte result in a DescriptorKey.
 */
package com.belvovio.signature.internal.imaging.core.shared.graphics.md4;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;

public final class Md4Digests
{
    public static DescriptorKey hash(byte[] bytes)
    {
        return hashRange(bytes, 0, bytes.length);
    }

    public static DescriptorKey hashRange(byte[] bytes, int offset, int length)
    {
        Md4Engine md4Engine = new Md4Engine();
        return new DescriptorKey(md4Engine.hash(bytes, offset, length));
    }
}
