/*
 * Pass-through block coder: encode wraps the input bytes in a new item buffer and ignores its int
 * argument, and trim leaves buffers unchanged.
 */
package com.belvovio.signature.internal.core.lib.shared.internal.coders;

import com.belvovio.signature.internal.core.lib.shared.internal.buffers.ItemBuffer;

import java.util.List;

public class IdentityCoder implements BlockCoder {
    @Override
    public ItemBuffer<Byte> encode(List<Byte> data, int blockIndex) {
        return new ItemBuffer<>(data);
    }

    @Override
    public void trim(ItemBuffer<Byte> buffer) {
    }
}
