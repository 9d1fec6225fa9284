/*
 * Contract for any source that hands back a list of integer values.
 */
package com.belvovio.signature.internal.shared.imaging.core.internal.tiffproviders;

import com.belvovio.signature.internal.collections2.BufferList;

public interface ValueProvider {
    BufferList<Integer> getValues();
}
