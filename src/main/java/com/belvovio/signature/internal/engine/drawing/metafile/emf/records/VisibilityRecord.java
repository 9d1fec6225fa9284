/*
 * Holds a caller-set int level, 0 until set, and reads visibility from flag bit 15 (mask 0x8000)
 * independently of the level.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

public class VisibilityRecord extends BaseRecord {
    private int level;

    public VisibilityRecord(Record source) {
        super(source);
    }


    public final boolean isVisible() {
        return hasFlag(0x0F);
    }


    public final int getLevel() {
        return level;
    }


    public final void setLevel(int value) {
        level = value;
    }

}
