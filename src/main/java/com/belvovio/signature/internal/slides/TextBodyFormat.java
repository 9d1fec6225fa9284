/*
 * Holds a kind byte and an array of ShapeAdjustment entries for a text frame format. Every change
 * increments version and, when the owner is a PVIObject, calls ensureInitialized on it. equals
 * compares the entries by ticks and name, and compares kind.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class TextBodyFormat implements IParentElement
{
    private byte kind;
    private ITextFrameFormat textFrameFormat;
    private long version;

    TextBodyFormat(ITextFrameFormat textFrameFormat)
    {
        this.textFrameFormat = textFrameFormat;
        // A new instance starts with kind -1, which isKindValid accepts.
        kind = -1;
    }

    public final byte getKind()
    {
        return kind;
    }
    public final void setKind(byte value)
    {
        kind = value;
        markChanged();
    }
    public final boolean isKindValid() {
        // Kinds 0x09 through 0x0C are the only ones reported as invalid.
        return kind != 0x09 && kind != 0x0A && kind != 0x0B && kind != 0x0C;
    }

    final void copyFrom(TextBodyFormat other)
    {
        if(other.entries != null)
        {
            // Each entry is copied through the ShapeAdjustment copy constructor, so later edits to
            // the source's entries do not reach this object. indexByName is not copied.
            entries = new ShapeAdjustment[other.entries.length];
            for (int i = 0; i < entries.length; i++) {
                    entries[i] = new ShapeAdjustment(other.entries[i]);
            }
        }
        else {
            entries = null;
        }
        kind = other.kind;
        markChanged();
    }

    @Override
    public boolean equals(Object obj)
    {
        TextBodyFormat other = TypeHelper.tryCast(obj, TextBodyFormat.class);
        if (other == null)
            return false;

        // One null array and one non-null array are unequal; two null arrays pass this check.
        if ((entries == null && other.entries != null) || 
                 entries != null && other.entries == null)
            return false;
        else if(entries != null && other.entries != null)
        {
            if(entries.length != other.entries.length)
                return false;
            for (int i = 0; i < entries.length; i++)
            {
                if (entries[i].getTicks() != other.entries[i].getTicks()
                            ||
                         !StringHelper.isEqual(entries[i].getName(), other.entries[i].getName()))
                    return false;
            }
        }
        if(kind != other.kind)
            return false;

        return true;
    }

    @Override public int hashCode()
    {
        // The hash is constant, so any two equal objects hash alike.
        return 0x5B9E;
    }

    @Override
    public final IParentElement getParent_Immediate()
    {
        return (IParentElement)textFrameFormat;
    }

    private void markChanged()
    {
        version++;
        if (TypeHelper.isInstanceOf(textFrameFormat, PVIObject.class))
            ((PVIObject)textFrameFormat).ensureInitialized();
    }

    /**
     * Increases by one on every setKind and copyFrom, so callers can detect a change by comparing
     * values.
     */
    final long getVersion() { return version;}

    ShapeAdjustment[] entries;
    Dictionary<String, Integer> indexByName;
}
