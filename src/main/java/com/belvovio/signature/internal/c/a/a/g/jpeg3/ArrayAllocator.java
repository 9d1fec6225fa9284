/*
 * Fills slot 0 of two caller-supplied arrays with one MCU row. Each of the mcus_per_line entries
 * gets a short-array holder and a BlockBuffer, both sized to the given vertical block count.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.c.a.a.g.buffers.BlockBuffer;

public final class ArrayAllocator {
    public static void allocateBlocks(int mcus_per_line, int vertical_blocks_per_component, short[][][][] m_ucMCUBuffer, BlockBuffer[][] m_cMCURowcMCUBuffer) {
        m_ucMCUBuffer[0] = new short[mcus_per_line][][];
        m_cMCURowcMCUBuffer[0] = new BlockBuffer[mcus_per_line];

        for (int i = 0; i < mcus_per_line; ++i) {
            // The inner block arrays are left null here, so they must be assigned before use.
            m_ucMCUBuffer[0][i] = new short[vertical_blocks_per_component][];
            m_cMCURowcMCUBuffer[0][i] = new BlockBuffer(vertical_blocks_per_component);
        }
    }

}
