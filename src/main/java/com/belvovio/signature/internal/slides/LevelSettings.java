/*
 * Mutable holder that pairs a name with a depth; the depth starts at 5 and the name stays null
 * until it is set.
 */
package com.belvovio.signature.internal.slides;

class LevelSettings
{
    public LevelSettings()
    {
    }

    private String sName;
    public final String getName()
    {
        return sName;
    }
    public final void setName(String value)
    {
        sName = value;
    }

    private int sDepth = 5;
    public final int getDepth()
    {
        return sDepth;
    }
    public final void setDepth(int value)
    {
        sDepth = value;
    }
}
