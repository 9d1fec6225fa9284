/*
 * Holds one sequence index and lookup index pair; only the sequence index can be read back, which
 * RuleTable uses for range checks.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

public class RuleRecord {
    private int sequenceIndex;
    private int lookupIndex;

    RuleRecord(int sequenceIndex, int lookupIndex) {
        this.sequenceIndex = sequenceIndex;
        this.lookupIndex = lookupIndex;
    }

    public final int getSequenceIndex() {
        return this.sequenceIndex;
    }

}
