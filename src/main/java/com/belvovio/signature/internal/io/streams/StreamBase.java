package com.belvovio.signature.internal.io.streams;

import java.io.InputStream;

/**
 * Base for streams usable both as a java.io.InputStream and as a Stream.
 */
public abstract class StreamBase extends InputStream implements Stream
{
}
