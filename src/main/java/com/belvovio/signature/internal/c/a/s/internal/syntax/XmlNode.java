/*
 * Compact XML node that keeps its name, namespace, schema type and node arrays in a shared
 * SourceNode. It packs its kind, flag bits and line and end offsets into the low 32 bits of flags.
 * Line numbers and offsets are stored relative to the owner's line and position and are added back
 * on read. setChildren and setAttributes replace the owner through NodeTable.intern whenever a
 * different array is given, rather than changing it. init overwrites flags, so flag and offset
 * setters called before it are lost.
 */
package com.belvovio.signature.internal.c.a.s.internal.syntax;

import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.internal.xmlcore.NodeKinds;
import com.belvovio.signature.internal.c.a.s.internal.xmlcore.SchemaType;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class XmlNode extends CloneableBase
{
    private SourceNode owner;
    /**
     * Low 16 bits hold the count written by setChildren, read by hasChildren and returned by
     * getAttributes.
     */
    private int nsIndex;
    /**
     * Low 16 bits hold the linenum passed to init, returned by getChildren.
     */
    private int lineNumber;
    /**
     * Low 16 bits hold the count written by setAttributes, returned by getNamespaceDeclarations.
     */
    private int columnNumber;
    /**
     * Low 16 bits hold the line length from setOffset, which getOffset adds to the owner's
     * position.
     */
    private int depth;
    private long flags;      //bits 0-3: node kind, 4-9: node flags, 10-23: line number, 24-31: end offset
    private String text;

    public final int getKind()
    {
        // Only init writes these bits; setKind leaves them unchanged.
        return (int) (flags & 0xFL);
    }

    public final String getPrefix()
    {
        return owner.getPrefix();
    }

    public final String getLocalName()
    {
        return owner.getName();
    }

    /**
     * An empty prefix gives just the local name; otherwise the prefix and local name are joined
     * with a colon, as in x:item.
     */
    public final String getQualifiedName()
    {
        return (getPrefix().length() == 0
                ? getLocalName()
                : StringHelper.concat(new String[]{getPrefix(), ":", getLocalName()}));
    }

    public final String getNamespaceUri()
    {
        return owner.getKey();
    }

    public final SchemaType getSchemaType()
    {
        return owner.getLocation();
    }

    public final String getBaseUri()
    {
        return owner.getNamespace();
    }

    /**
     * The value in bits 10-23 is added to the owner's line, so an owner line of 100 with 5 stored
     * gives 105.
     */
    public final int getLineNumber()
    {
        return owner.getLineNum() +
                (int) ((flags & 0xFFFC00L & 0xFFFFFFFFL) >> 10);
    }

    public final int getOffset()
    {
        return owner.getLinePos() + (int) (depth & 0xFFFF);
    }

    /**
     * Bits 24-31 hold a length added to the start offset, so offset 12 with 7 stored gives 19.
     */
    public final int getEndOffset()
    {
        return getOffset() + (int) (((flags & 0xFFFFFFFFL) >> 24));
    }


    public final XmlDocument2 getDocument()
    {
        return owner.getOwner();
    }

    public final int findParent(XmlNode[][] storage)
    {
        return owner.getLocation().findParent(storage);
    }

    public final int getChildren(XmlNode[][] storage)
    {
        // Puts the owner's array in storage[0] and returns the count, so storage needs at least
        // one slot.
        storage[0] = owner.getParents();
        return (int) (lineNumber & 0xFFFF);
    }

    public final int getAttributes(XmlNode[][] storage)
    {
        storage[0] = owner.getSiblings();
        return (int) (nsIndex & 0xFFFF);
    }

    public final int getNamespaceDeclarations(XmlNode[][] storage)
    {
        storage[0] = owner.getSimilar();
        return (int) (columnNumber & 0xFFFF);
    }

    /**
     * owner.getName() is compared with uri by reference, so uri must be the same String instance,
     * while the key is compared with local by value.
     */
    public final boolean matchesName(String uri, String local)
    {
        return (owner.getName() == uri && StringHelper.equalsString(owner.getKey(), local));
    }

    public final boolean isElementNamed(String uri, String local)
    {
        return (getKind() == 1
                && owner.getName() == uri && StringHelper.equalsString(owner.getKey(), local));
    }

    public final boolean isXmlNamespaceNode()
    {
        final String prefix = owner.getName();
        return getKind() == 3 && (prefix.length() == 3) && "xml".equals(prefix);
    }

    public final boolean hasChildren()
    {
        return ((nsIndex & 0xFFFF) != 0);
    }

    /**
     * Bit 0x80 is set by setText; 0x10, 0x20 and 0x40 by setKind; 0x100 by setEmpty; and 0x200 by
     * setMixed.
     */
    public final boolean isEmptyElement()
    {
        return (flags & 0x80L & 0xFFFFFFFFL) != 0;
    }

    public final boolean isAttribute()
    {
        return (flags & 0x10L & 0xFFFFFFFFL) != 0;
    }

    public final boolean isWhitespace()
    {
        return (flags & 0x20L & 0xFFFFFFFFL) != 0;
    }

    public final boolean isCData()
    {
        return (flags & 0x40L & 0xFFFFFFFFL) != 0;
    }

    public final boolean isNamed()
    {
        int nodetype = getKind();
        return nodetype == 2 || nodetype == 3;
    }

    public final boolean isContentNode()
    {
        return NodeKinds.isContentKind(getKind());
    }

    public final boolean isMixed()
    {
        return (flags & 0x200L & 0xFFFFFFFFL) != 0;
    }

    /**
     * Sets or clears only bit 0x200 and keeps flags within 32 bits.
     */
    public final void setMixed(boolean mix)
    {
        if (mix)
            flags = (flags | 0x200L) & 0xFFFFFFFFL;
        else
            flags = (flags & ~0x200L) & 0xFFFFFFFFL;
    }

    public final boolean isNamespaceAware()
    {
        return (flags & 0x100L & 0xFFFFFFFFL) != 0;
    }

    public final int getNodeIndex()
    {
        return owner.getHashSeed();
    }

    public final String getValue()
    {
        return this.text;
    }

    public final void setDocument(XmlDocument2 doc)
    {
        owner = new SourceNode(doc);
    }

    /**
     * Replaces all of flags with the node type, discarding earlier flag bits and offsets, and
     * keeps the low 16 bits of linenum.
     */
    public final void init(SourceNode source, int nodetype, int linenum)
    {
        this.owner = source;
        this.flags = nodetype & 0xFFFFFFFFL;
        this.lineNumber = linenum & 0xFFFF;
    }

    /**
     * Both values are ORed in without clearing, so this relies on flags being fresh from init.
     * lineOff has to fit in 14 bits to stay clear of the end-offset bits from 24 up, and only the
     * low 16 bits of linelen are kept.
     */
    public final void setOffset(int lineOff, int linelen)
    {
        flags = (flags | ((lineOff & 0xFFFFFFFFL) << 10)) & 0xFFFFFFFFL;
        depth = (linelen & 0xFFFF);
    }

    /**
     * ORs lineOff into bits 24-31; anything wider than 8 bits is cut off by the 32-bit mask.
     */
    public final void setEndOffset(int lineOff)
    {
        flags = (flags | ((lineOff & 0xFFFFFFFFL) << 24)) & 0xFFFFFFFFL;
    }

    public final void setValue(String text)
    {
        this.text = text;
    }

    /**
     * Always resets the value to the empty string; true also sets bit 0x100, which
     * isNamespaceAware reads.
     */
    public final void setEmpty(boolean value)
    {
        this.text = StringHelper.EMPTY;
        if (value)
            this.flags = (flags | 0x100L) & 0xFFFFFFFFL;
    }

    public final void setText(String content)
    {
        this.text = content;
        this.flags = (flags | 0x20L | 0x80L) & 0xFFFFFFFFL;
    }

    /**
     * Type 2 sets the bit read by isAttribute; any other type sets 0x20, and type 1 also sets
     * 0x40.
     */
    public final void setKind(int nodeType)
    {
        if (nodeType == 2)
            flags = (flags | 0x10L) & 0xFFFFFFFFL;
        else
        {
            this.flags = (flags | 0x20L) & 0xFFFFFFFFL;
            if (nodeType == 1)
                flags = (flags | 0x40L) & 0xFFFFFFFFL;
        }
    }

    /**
     * Stores the count and, only when content is a different array from the owner's current one,
     * swaps in an owner interned from the same values with content in that slot; the old
     * SourceNode is not modified here.
     */
    public final void setChildren(NodeTable table, XmlNode[] content, int contentLength)
    {
        this.nsIndex = contentLength & 0xFFFF;
        if (content != owner.getSiblings())
        {
            owner = table.intern(owner.getName(),
                    owner.getKey(),
                    owner.getPrefix(),
                    owner.getNamespace(),
                    owner.getParents(),
                    content,
                    owner.getSimilar(),
                    owner.getLocation(),
                    owner.getLineNum(),
                    owner.getLinePos()
            );
        }
    }

    public final void setAttributes(NodeTable table, XmlNode[] content, int contentLength)
    {
        this.columnNumber = contentLength & 0xFFFF;
        if (content != owner.getSimilar())
        {
            owner = table.intern(owner.getName(),
                    owner.getKey(),
                    owner.getPrefix(),
                    owner.getNamespace(),
                    owner.getParents(),
                    owner.getSiblings(),
                    content,
                    owner.getLocation(),
                    owner.getLineNum(),
                    owner.getLinePos()
            );
        }
    }

    /**
     * Copies all seven fields by assignment, so both nodes share the same owner and text objects.
     */
    public void copyTo(XmlNode value)
    {
        final XmlNode dest = value == null ? new XmlNode() : value;

        dest.owner = this.owner;
        dest.nsIndex = this.nsIndex;
        dest.lineNumber = this.lineNumber;
        dest.columnNumber = this.columnNumber;
        dest.depth = this.depth;
        dest.flags = this.flags;
        dest.text = this.text;
    }

    /**
     * deepCopy, clone and Clone each return a new node filled by copyTo.
     */
    public XmlNode deepCopy()
    {
        final XmlNode dest = new XmlNode();
        this.copyTo(dest);
        return dest;
    }

    @Override
    public Object clone()
    {
        return this.deepCopy();
    }

    private boolean isEqualTo(XmlNode other)
    {
        return (ObjectUtils.safeEquals(other.owner, this.owner) && other.nsIndex == this.nsIndex &&
                other.lineNumber == this.lineNumber && other.columnNumber == this.columnNumber &&
                other.depth == this.depth && other.flags == this.flags &&
                ObjectUtils.safeEquals(other.text, this.text));
    }

    /**
     * Equality covers every field, comparing owner and text with safeEquals and the rest by value.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        if (!(obj instanceof XmlNode)) return false;

        return isEqualTo((XmlNode) obj);
    }

    @Override
    public Object Clone()
    {
        return this.deepCopy();
    }

    @Override
    public void CloneTo(Object objTo)
    {
        copyTo((XmlNode) objTo);
    }
}
