/*
 * Builds a shape group from a property record's path entries. Knot records are grouped into
 * subpaths, each opened by a length record, and the record's flag, version, locked, compressed and
 * hidden settings are copied. VectorMaskCodec.read makes one from a layer, and
 * VectorMaskCodec.write turns one back into records.
 */
package com.belvovio.signature.internal.imaging.codec.core.psd.vectormasks;

import com.belvovio.signature.internal.imaging.codec.core.Color2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.linkdata.PropertyRecord;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.BezierKnotRecord2;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.FlagRecord;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.LengthRecord2;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.PathEntry;

/**
 Shape group. Represents one shape group with subpaths and descriptor. 
*/
public class ShapeGroup
{
    private boolean flag;
    private ItemList2<Subpath> subpaths;
    private Color2 descriptor;
    private int version;
    private boolean compressed;
    private boolean locked;
    private boolean hidden;

    /**
     * The descriptor starts as a new Color2 and stays that way unless it is set later, as read
     * does from a descriptor resource.
     */
    public ShapeGroup(PropertyRecord record, Size2 origin)
    {
        descriptor = new Color2();
        load(record, origin.copy());
    }

    /**
     Gets the flag taken from the path's flag record. 
    */
    public final boolean isFlag()
    {
        return flag;
    }

    /**
     Sets the flag written to the path's flag record. 
    */
    public final void setFlag(boolean value)
    {
        flag = value;
    }

    /**
     Gets the subpaths. 
    */
    public final ItemList2<Subpath> getSubpaths()
    {
        // Returns the live list, so edits through it change this group; writing the group also
        // renumbers its subpaths' flags.
        return subpaths;
    }

    private void setSubpaths(ItemList2<Subpath> value)
    {
        subpaths = value;
    }

    /**
     Gets the descriptor. 
    */
    public final Color2 getDescriptor()
    {
        return descriptor.copy();
    }

    public final void setDescriptor(Color2 value)
    {
        descriptor = value.copy();
    }

    public final int getVersion()
    {
        return version;
    }

    public final void setVersion(int value)
    {
        version = value;
    }

    public final boolean isCompressed()
    {
        return compressed;
    }

    public final void setCompressed(boolean value)
    {
        compressed = value;
    }

    public final boolean isLocked()
    {
        return locked;
    }

    public final void setLocked(boolean value)
    {
        locked = value;
    }

    public final boolean isHidden()
    {
        return hidden;
    }

    public final void setHidden(boolean value)
    {
        hidden = value;
    }

    /**
     * Example: the records Flag, Length A, Knot 1, Knot 2, Length B, Knot 3 give two subpaths, A
     * with two knots and B with one.
     */
    private void load(PropertyRecord propertyRecord, Size2 origin)
    {
        ItemList2<Subpath> result = new ItemList2<Subpath>();
        FlagRecord flagRecord = null;
        LengthRecord2 lengthRecord = null;
        ItemList2<BezierKnotRecord2> current = new ItemList2<BezierKnotRecord2>();
        for (PathEntry record : propertyRecord.getRecords())
        {
            if (TypeUtils.isInstance(record, LengthRecord2.class))
            {
                // A new length record closes the knots gathered so far into a subpath. A length
                // record followed by no knots is dropped when the next one replaces it.
                if (current.size() > 0)
                {
                    // Knot records must follow a length record, because the Subpath constructor
                    // reads compressed, height and flags from it.
                    result.addItem(new Subpath(lengthRecord, current, origin.copy()));
                    lengthRecord = null;
                    // The list is cleared only after the Subpath constructor has turned its knots
                    // into KnotPoints, so reusing the list leaves that subpath intact.
                    current.clear();
                }

                lengthRecord = (LengthRecord2)record;
            }
            else if (TypeUtils.isInstance(record, BezierKnotRecord2.class))
            {
                current.addItem((BezierKnotRecord2)record);
            }
            else if (TypeUtils.isInstance(record, FlagRecord.class))
            {
                // If there are several flag records, the last one wins; record types other than
                // these three are skipped.
                flagRecord = (FlagRecord)record;
            }
        }

        // Flushes the knots after the last length record, since no later length record closes
        // them.
        if (current.size() > 0)
        {
            result.addItem(new Subpath(lengthRecord, current, origin.copy()));
            lengthRecord = null;
            current.clear();
        }

        if (flagRecord != null)
        {
            setFlag(flagRecord.getFlag());
        }
        else
        {
            setFlag(false);
        }

        setSubpaths(result);
        setVersion(propertyRecord.getVersion());
        setLocked(propertyRecord.isLocked());
        setCompressed(propertyRecord.isCompressed());
        setHidden(propertyRecord.isHidden());
    }
}
