/*
 * Holds an ordered list of child items plus lazily created style and property sets, and links each
 * child back to this container. deepCopy builds an independent copy whose children are re-parented
 * to the copy. attach records the owning ContentContainer and then resolves the styles, their
 * formatting and the properties against that container's style set. getText joins the text of
 * text-node children only.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds a list of child items together with their shared style and property sets.
 */
final class BlockContainer implements Cloneable
{
    private ParagraphProperties3 styles;
    private DataLabelList properties;
    private ArrayList<PropertyHolder> children = new ArrayList<PropertyHolder>();
    private ContentContainer parent;

    BlockContainer()
    {
    }

    BlockContainer(ParagraphProperties3 styles, DataLabelList properties)
    {
        this.styles = styles;
        this.properties = properties;
    }

    /**
     * Starts from a shallow clone, so parent stays shared with the original, then replaces styles,
     * properties and the child list with deep copies; children go through addChild so each copy
     * points at the new container rather than this one.
     */
    final BlockContainer deepCopy()
    {
        BlockContainer result = (BlockContainer) this.memberwiseClone();
        if (this.styles != null)
        {
            result.styles = this.styles.deepClone();
        }
        if (this.properties != null)
        {
            result.properties = this.properties.deepClone();
        }
        if (this.children != null)
        {
            result.children = new ArrayList<PropertyHolder>(this.children.size());
            Iterator<PropertyHolder> iter = children.iterator();
            while (iter.hasNext())
            {
                result.addChild(iter.next().deepCopy());
            }
        }
        return result;
    }

    final void addChild(PropertyHolder child)
    {
        child.setFormat(this);
        ListUtil.add(this.children, child);
    }

    /**
     * The container must be non-null because its style set is read at once. Styles are resolved
     * before their formatting and the properties; the getters create empty sets when none exist,
     * so resolution has a target.
     */
    final void attach(ContentContainer container)
    {
        this.parent = container;

        this.getStyles().resolve(parent.getStyleSet());
        this.getStyles().getFormatting().resolve(this, parent.getStyleSet());
        this.getProperties().resolve(this, parent.getStyleSet());
    }

    /**
     * Children that are not TextNode2 are ignored; with no such children the result is an empty
     * string.
     */
    final String getText()
    {
        StringBuilder text = new StringBuilder();
        for (PropertyHolder child : this.children)
        {
            TextNode2 textNode = ObjectUtil.asType(child, TextNode2.class);
            if (textNode != null)
            {
                ObjectUtil.append(text, textNode.getText());
            }
        }
        return text.toString();
    }

    /**
     * Returns the live list, so items a caller adds to it directly do not pass through addChild
     * and get no setFormat call.
     */
    final ArrayList<PropertyHolder> getChildren()
    {
        return children;
    }

    final ParagraphProperties3 getStyles()
    {
        if (this.styles == null)
        {
            this.styles = new ParagraphProperties3();
        }
        return this.styles;
    }

    final DataLabelList getProperties()
    {
        if (this.properties == null)
        {
            this.properties = new DataLabelList();
        }
        return this.properties;
    }

    final ContentContainer getParent()
    {
        return this.parent;
    }

    final PropertyHolder getFirstChild()
    {
        if (this.children.size() > 0)
        {
            return this.children.get(0);
        }
        return null;
    }

    private Object memberwiseClone()
    {
        try
        {
            return this.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
