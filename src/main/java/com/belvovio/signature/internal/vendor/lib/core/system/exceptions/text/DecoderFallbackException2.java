/*
 * Argument error raised when bytes cannot be decoded, optionally recording the offending bytes and
 * their position.
 */
package com.belvovio.signature.internal.vendor.lib.core.system.exceptions.text;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.ArgumentException2;

@Metadata
public final class DecoderFallbackException2 extends ArgumentException2
{
	private byte[] bytes;
	/**
	 * Stays -1 unless the three-argument constructor supplies a position.
	 */
	private int index = -1;
	
    public DecoderFallbackException2()
    {
        // Delegates to the message constructor, so bytes stays null and index stays -1.
        this("Value does not fall within the expected range.");
    }

    public DecoderFallbackException2(String message)
    {
        super(message);
    }

    public DecoderFallbackException2(String message, byte[] bytes, int index)
    {
        super(message);
        this.bytes = bytes;
        this.index = index;
    }
}
