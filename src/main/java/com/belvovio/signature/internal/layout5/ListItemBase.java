/*
 * Base for list-item text nodes. It decides which child nodes to accept while text is parsed and
 * reads only a leading token; text, trailing and suffix are read as empty. It finds its nesting
 * through nodes of type 25 or 26. Subclasses set depth and startAt and supply computeCode.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

import java.util.Iterator;

abstract class ListItemBase extends TextNode
{
    private int depth;
    private int startAt;
    
    /**
     * Type 11 is refused when the item is empty or starts with a type 12 node; otherwise an
     * EndState is appended and type 17 nodes are opened. Type 16 is always accepted but appended
     * only when it has tokens. Type 20 is accepted silently. Other types are accepted only when
     * the action is 3.
     */
    @Override
    final boolean accepts(final TextNode3 type)
    {
        switch (type.getType())
        {
            case 11:
            {
                if (isEmpty() || childAt(0).getType() == 12)
                {
                    return false;
                }
                append(new EndState()).openAllOfType((byte)17);
                return true;
            }
            case 12:
            {
                FieldTokenProcessor wrapper;
                // On an empty item whose previous sibling is a FieldTokenProcessor, the leading
                // token moves to that sibling and the action becomes 1.
                if (isEmpty() && (wrapper = ObjectUtil.cast(getPrevSibling(), FieldTokenProcessor.class)) != null)
                {
                    wrapper.open();
                    ListUtil.add(wrapper.getTokens(), getLeading());
                    setAction(1);
                    return true;
                }
                append(type);
                return true;
            }
            case 16:
            {
                if (((ElementNode)type).getTokens().size() > 0)
                {
                    append(type);
                }
                return true;
            }
            case 20:
            {
                return true;
            }
            default:
            {
                if (getAction() == 3)
                {
                    openAllOfType((byte)17);
                    append(type);
                    return true;
                }
                return false;
            }
        }
    }
    
    /**
     * Counts how many times findByTypes can be chained starting from this node; three successive
     * matches give a level of 3.
     */
    final int getLevel()
    {
        int levelCount = 0;
        for (TextNode3 node = findByTypes((byte)25, (byte)26); node != null; node = node.findByTypes((byte)25, (byte)26))
        {
            ++levelCount;
        }
        return levelCount;
    }
    
    /**
     * Climbs while the current item is not a first child and a type 25/26 node is found, then
     * returns the container of the last item reached. The cast requires each node found to be a
     * ListItemBase.
     */
    final TextNode getRootContainer()
    {
        ListItemBase current = this;
        ListItemBase rootContainer;
        do
        {
            rootContainer = current;
        }
        while (!current.isFirstChild() && (current = (ListItemBase)current.findByTypes((byte)25, (byte)26)) != null);
        return rootContainer.getContainer();
    }
    
    @Override
    protected final String readLeading(String text, int position)
    {
        String tokenText;
        // A following word character belongs to the leading token
        if ((tokenText = super.readLeading(text, position)).length() > 0 && position + tokenText.length() < text.length() && ListUtil.isWordChar(text.charAt(position + tokenText.length())))
        {
            // Only one extra character is added; for example, text "1a x" at position 0, with a
            // base token of "1", yields "1a".
            tokenText = StringUtil.format("{0}{1}", tokenText, text.charAt(position + tokenText.length()));
        }
        return tokenText;
    }
    
    @Override
    protected final String readText(String text, int startPosition, int endPosition)
    {
        return "";
    }
    
    @Override
    protected final String readTrailing(String text, int startPosition, int endPosition)
    {
        return "";
    }
    
    @Override
    protected final String readSuffix(String text, int position)
    {
        return "";
    }
    
    protected final void setDepth(int value)
    {
        depth = value;
    }
    
    protected final void setStartAt(int value)
    {
        startAt = value;
    }
    
    final int getDepth()
    {
        return depth;
    }
    
    final int getStartAt()
    {
        return startAt;
    }
    
    abstract int computeCode();
    
    @Override
    final int getCategory()
    {
        return 3;
    }
    
    final boolean isOutermost()
    {
        // The walk stops at this node; if this node is not in the container, every sibling is
        // checked.
        getContainer();
        Iterator iterator = getContainer().iterator();
        TextNode3 sibling;
        // No list node may precede this one in its container
        while (iterator.hasNext() && (sibling = (TextNode3)iterator.next()) != this)
        {
            if (sibling.getType() == 26 || sibling.getType() == 25)
            {
                return false;
            }
        }
        return true;
    }
}
