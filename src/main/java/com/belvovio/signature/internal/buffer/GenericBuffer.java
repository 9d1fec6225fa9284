/*
 * Marker interface for buffers typed only by the raw ArrayAccess contract.
 */
package com.belvovio.signature.internal.buffer;

import com.belvovio.signature.internal.flatarrays.ArrayAccess;

public interface GenericBuffer extends ArrayAccess {
}
