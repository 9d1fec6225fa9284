/*
 * Holds a name value: a non-null string, the inherited flag, and a second flag fixed at
 * construction. copy builds a new PsName from the name, the current flag and that second flag, so
 * kind falls back to its default of 3. toString returns the raw name.
 */
package com.belvovio.signature.internal.lib.ported.core.internal.postscript;

import com.belvovio.signature.internal.lib.ported.core.internal.Exceptions.ArgumentNullException;

public class PsName extends PsFlaggedObject
{
    public PsName(String name)
    {
        this(name, false, false);
    }

    public PsName(String name, boolean flag)
    {
        this(name, flag, false);
    }

    public PsName(String name, boolean flag, boolean flag8)
    {
        super(flag);
        // The check comes after super(flag) because the superclass call must come first; empty
        // names are accepted.
        if (name == null)
            throw new ArgumentNullException("name");

        this.name = name;
        this.flag18 = flag8;
    }

    private final String name;

    public final String getName()
    {
        return name;
    }

    private final boolean flag18;

    public final boolean getFlag8()
    {
        return flag18;
    }

    @Override
    public PsObject copy()
    {
        return new PsName(this.name, super.getFlag(), flag18);
    }

    @Override
    public String toString()
    {
        return name;
    }
}
