/*
 * Holds the optimizer's result for each color component: the chosen step table, its per-position
 * discrete rates and its per-position distortions, all keyed by component index. getComponentBytes
 * exposes one step table narrowed to bytes. deepCopy clones the whole holder through DeepCopier.
 */
package com.belvovio.signature.internal.jpeg.rdopt;

import com.belvovio.signature.internal.imaging.engine.core.common.DocumentInfoContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.DeepCopier;
import com.belvovio.signature.internal.imaging.engine.core.system.collections.IndexedMap;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

@Metadata
public class QuantizationTables {
    private final IndexedMap<int[]> quantValues = new IndexedMap();
    private final IndexedMap<int[]> quantIndexes = new IndexedMap();
    private final IndexedMap<double[]> quantRates = new IndexedMap();

    public QuantizationTables() {
    }

    public QuantizationTables(int numberOfComponents) {
    }

    /**
     * Counts only the components stored so far through setComponent.
     */
    public int getComponentCount() {
        return this.quantValues.size();
    }

    public QuantizationTables deepCopy() {
        return (QuantizationTables) DeepCopier.deepClone(this);
    }

    public byte[] getComponentBytes(byte compNumber) {
        // compNumber is read as unsigned, so byte -1 becomes 255. The bound compares against how
        // many tables are stored, so it matches indexes only when components were set as 0, 1, 2
        // and so on.
        if ((compNumber & 255) >= 0 && (compNumber & 255) < this.quantValues.size()) {
            byte[] compBytes = new byte[this.quantValues.get(compNumber & 255).length];

            for (int i = 0; i < compBytes.length; ++i) {
                // Each step is narrowed to its low 8 bits, so 255 becomes -1 and 256 becomes 0.
                compBytes[i] = (byte) this.quantValues.get(compNumber & 255)[i];
            }

            return compBytes;
        } else {
            throw new DocumentInfoContext("Color component number is out of range");
        }
    }

    /**
     * All three maps are written under the same index so they stay in step.
     */
    public void setComponent(int compNum, int[] table, int[] indexes, double[] bppValues) {
        this.quantValues.put(compNum, table);
        this.quantIndexes.put(compNum, indexes);
        this.quantRates.put(compNum, bppValues);
    }
}
