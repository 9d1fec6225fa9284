/*
 * Holds the numbering state of one list level: its number, whether it comes from a template, its
 * formatting, start, offset and item count. getEnd derives the last number from start and count.
 */
package com.belvovio.signature.internal.layout5;

/**
 * List current Level State
 */
final class ListLevelState
{

    private boolean isTemplate;
    private ListLevel listLevel;
    private int levelNumber;
    private int start;

    private NumberingStyle2 formatting;
    private int offset;
    private int count;
    private boolean restartOnHigher;

    /**
     * Starts numbering at 1 with offset 0; count starts at 0, so getEnd returns start - 1 until
     * setCount is called.
     */
    ListLevelState(int levelNumber, boolean isTemplate)
    {
        this.levelNumber = levelNumber;
        this.isTemplate = isTemplate;
        this.start = 1;
        this.offset = 0;
    }

    final boolean isTemplate()
    {
        return this.isTemplate;
    }

    final ListLevel getListLevel()
    {
        return this.listLevel;
    }

    final void setListLevel(ListLevel value)
    {
        this.listLevel = value;
    }

    final int getListLevelNumber()
    {
        return this.levelNumber;
    }

    final void setStart(int value)
    {
        this.start = value;
    }

    /**
     * Last number used at this level: start 1 with count 3 gives 3, and start 5 with count 0 gives
     * 4.
     */
    final int getEnd()
    {
        return this.start + this.count - 1;
    }

    final NumberingStyle2 getFormatting()
    {
        return this.formatting;
    }

    final void setFormatting(NumberingStyle2 value)
    {
        this.formatting = value;
    }

    final int getOffset()
    {
        return this.offset;
    }

    final void setOffset(int offset)
    {
        this.offset = offset;
    }

    final int getCount()
    {
        return this.count;
    }

    final void setCount(int value)
    {
        this.count = value;
    }

    final boolean isRestartOnHigher()
    {
        return this.restartOnHigher;
    }

    final void setRestartOnHigher(boolean value)
    {
        this.restartOnHigher = value;
    }

}
