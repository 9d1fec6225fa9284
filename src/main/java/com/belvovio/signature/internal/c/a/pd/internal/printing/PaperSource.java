/*
 * Holds one paper source as a name, a raw integer kind and a custom-size flag, with accessors for
 * each. getKind folds every raw kind of 256 or more into 257, while getRawKind returns the stored
 * value unchanged. equals and hashCode both use rawKind, name and customSize, so the two stay
 * consistent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.printing;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@SerializableMarker
public class PaperSource
{
private int rawKind;
private String name;
boolean customSize;

/**
 * Starts with rawKind 257 and an empty name, and customSize keeps its default of false.
 */
public PaperSource()
{
    this.rawKind = 257;
    this.name = StringHelper.EMPTY;
}

public PaperSource(String name, int rawKind)
{
    this.name = name;
    this.rawKind = rawKind;
}

PaperSource(String name, int rawKind, boolean customSize)
{
    this.name = name;
    this.rawKind = rawKind;
    this.customSize = customSize;
}

/**
 * For example, rawKind 300 gives 257 and rawKind 7 gives 7. Two sources with different raw kinds
 * at 256 or above are therefore unequal in equals, yet both report kind 257 here and in toString.
 */
public int getKind()
{
    if (this.rawKind >= 256) {
        return 257;
    }
    return this.rawKind;
}

public String getName()
{
    return this.name;
}

public void setName(String name)
{
    this.name = name;
}

public int getRawKind()
{
    return this.rawKind;
}

public void setRawKind(int rawKind)
{
    this.rawKind = rawKind;
}

public boolean getCustomSize()
{
    return this.customSize;
}

public void setCustomSize(boolean custom)
{
    this.customSize = custom;
}

@Override
public String toString()
{
    return StringHelper.format("[PaperSource {0} Kind={1}]", new Object[] { getName(), Integer.valueOf(getKind()) });
}

@Override
public boolean equals(Object o)
{
    if (this == o)
    {
        return true;
    }
    if ((o == null) || (getClass() != o.getClass()))
    {
        return false;
    }

    PaperSource that = (PaperSource)o;

    if (this.customSize != that.customSize)
    {
        return false;
    }
    if (this.rawKind != that.rawKind)
    {
        return false;
    }
    if (this.name != null ? !this.name.equals(that.name) : that.name != null)
    {
        return false;
    }

    return true;
}

@Override
public int hashCode()
{
    int result = this.rawKind;
    result = 31 * result + ((this.name != null) ? this.name.hashCode() : 0);

    result = 31 * result + (this.customSize ? 1 : 0);
    return result;
}
}
