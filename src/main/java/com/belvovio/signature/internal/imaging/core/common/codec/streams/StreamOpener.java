/*
 * Opens a Stream2 for the given source string.
 */
package com.belvovio.signature.internal.imaging.core.common.codec.streams;

public interface StreamOpener
{
    Stream2 openStream(String source);
}
