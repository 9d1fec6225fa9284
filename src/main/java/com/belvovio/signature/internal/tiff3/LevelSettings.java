/*
 * Legacy page settings plus an integer level that starts at 0 and has no setter; copies and clones
 * carry it over through the copy constructor.
 */
package com.belvovio.signature.internal.tiff3;

public class LevelSettings extends LegacyPageSettings {

    private int level;

    public LevelSettings() {
        this.level = 0;
    }

    public int getLevel() {
        return level;
    }

    protected LevelSettings(LevelSettings another) {
        super(another);
        this.level = another.level;
    }

    @Override
    protected Object createClone() {
        return new LevelSettings(this);
    }
}
