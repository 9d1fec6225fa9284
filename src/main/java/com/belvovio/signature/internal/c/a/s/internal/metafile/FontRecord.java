/*
 * Font record holding a Rectangle2 handle, a long size and a name, built beneath a
 * CommentIdentifiers parent whose identifiers it copies. Equality requires the same runtime type,
 * equal parent fields and equal handle, size and name, and the hash mixes the same values with the
 * multiplier 397.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.Rectangle2;

public class FontRecord extends com.belvovio.signature.internal.c.a.s.internal.metafile.CommentIdentifiers
{
    private Rectangle2 handle;

    public final Rectangle2 getHandle()
    {
        return handle;
    }

    public final void setHandle(Rectangle2 value)
    {
        handle = value;
    }

    private long size;

    public final long getSize()
    {
        return size;
    }

    public final void setSize(long value)
    {
        size = value;
    }

    private String name;

    public final String getName()
    {
        return name;
    }

    public final void setName(String value)
    {
        name = value;
    }


    public FontRecord(com.belvovio.signature.internal.c.a.s.internal.metafile.CommentIdentifiers parent)
    {
        // After the parent is passed up, both comment identifiers are copied from it through the
        // setters, so parent must not be null because its getters are called here.
        super(parent);
        setCommentIdentifier(parent.getCommentIdentifier());
        setPublicCommentIdentifier(parent.getPublicCommentIdentifier());
    }


    protected final boolean equalsFields(com.belvovio.signature.internal.c.a.s.internal.metafile.FontRecord obj)
    {
        // handle goes through safeEquals, size must match exactly and name is compared with
        // stringEquals.
        return super.equalsFields(obj) && com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(handle, obj.handle) && size == obj.size
                && com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.stringEquals(name, obj.name);
    }


    @Override
    public boolean equals(Object obj)
    {
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(null, obj))
        {
            return false;
        }
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(this, obj))
        {
            return true;
        }
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(obj) != com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(this))
        {
            return false;
        }
        return this.equalsFields((FontRecord) obj);
    }

    @Override
    public int hashCode()
    {
        // Fields are folded in declaration order, each step multiplying by 397 before the XOR; a
        // null handle or name contributes 0 and size only its low 32 bits.
        return (((super.hashCode() * 397) ^ (handle != null ? handle.hashCode() : 0)) * 397 ^ (int) size) * 397 ^
                (name != null ? name.hashCode() : 0);
    }
}
