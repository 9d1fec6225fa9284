/*
 * Handler contract that is handed component processors, then receives full or partial rows of
 * decoded block data, with finish to end processing.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

public interface BlockProcessor {
    void setComponents(com.belvovio.signature.internal.c.a.a.g.jpeg3.ComponentProcessor[] component_processors);

    void processRow(int blocks_count, byte[] m_cbyUnZigZag, int _mcu_block_index, int i, int j);

    void processRowPartial(int blocks_count, byte[] m_cbyUnZigZag, int _mcu_block_index, int i, int j);

    void finish();
}
