/*
 * Per-component handler that takes block data in full or partial form.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

public interface ComponentProcessor {
    void process(byte[] m_cbyUnZigZag, int _mcu_block_index, int i, int j);

    void processPartial(byte[] m_cbyUnZigZag, int _mcu_block_index, int i, int j);
}
