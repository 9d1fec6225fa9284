/*
 * Creates a collection of Stream2 objects from a profile and a data string.
 */
package com.belvovio.signature.internal.imaging.core.common.codec.streams;

import com.belvovio.signature.internal.collections.sorted.Collection2;

public interface StreamProvider
{
    Collection2<Stream2> createStream(String profile, String data);
}
