package com.belvovio.signature.internal.shapes4;

/**
 * Holds settings that can be copied to another instance.
 */
class CopyableSettings
{
    boolean hidden;

    /**
     * Начиная с какого столбца применяются настройки.
     */
    int startIndex;

    /**
     * По какой столбец включительно применяются настройки.
     */
    int endIndex;

    int outlineLevel;

    int width = 55;

    FileTimes fillFormat;

    FileTimes lineFormat = new FileTimes();

    String name;

    /**
     * Copies settings from the {@code source} object to {@code this}.
     */
    void copyFrom(CopyableSettings source)
    {
        this.hidden = source.hidden;
        this.startIndex = source.startIndex;
        this.endIndex = source.endIndex;
        this.outlineLevel = source.outlineLevel;
        this.width = source.width;
        this.name = source.name;

        // A null source fill leaves this object's fill as it was rather than clearing it. A
        // non-null fill is copied into a fresh object, not shared.
        if (source.fillFormat != null)
        {
            this.fillFormat = new FileTimes();
            this.fillFormat.copyFrom(source.fillFormat);
        }
        if (source.lineFormat != null)
        {
            // The line format is copied into this object's own instance, never shared by
            // reference.
            lineFormat.copyFrom(source.lineFormat);
        }
    }
}
