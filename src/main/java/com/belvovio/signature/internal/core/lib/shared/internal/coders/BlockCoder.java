/*
 * Contract for coders that encode a byte list into an item buffer and trim such buffers.
 */
package com.belvovio.signature.internal.core.lib.shared.internal.coders;

import com.belvovio.signature.internal.core.lib.shared.internal.buffers.ItemBuffer;

import java.util.List;

public interface BlockCoder {
    ItemBuffer<Byte> encode(List<Byte> data, int numberOfSteps);

    void trim(ItemBuffer<Byte> buffer);
}
