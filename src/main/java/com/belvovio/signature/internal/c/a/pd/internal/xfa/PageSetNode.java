package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Template element for the pageSet tag.
 */
class PageSetNode extends XfaElement {
    static final String NAME = "pageSet";

    public PageSetNode() {
        // Defaults: relation is FontKind.TYPE, and use and usehref are empty strings.
        AttributeFactory.createObject(this, "relation", TypeConverter.toValue(FormValueMapper.FontKind.TYPE));
        AttributeFactory.createString(this, "use", StringHelper.EMPTY);
        AttributeFactory.createString(this, "usehref", StringHelper.EMPTY);
    }

    @Override
    public TemplateElement createCopy() {
        return new PageSetNode();
    }

    /**
     * Return the tag name for this node.
     */
    @Override
    public String getTagName() {
        return NAME;
    }

    /**
     * Return an array of strings containing the valid child element names for this tag.
     */
    @Override
    public String[] getChildNames() {
        // pageSet is its own allowed child, so page sets can nest.
        return new String[] { ExtrasStyle.tagName(), OccurNode.getOccurName(), "pageArea", "pageSet" };
    }

    /**
     * Override to ensure this node is an empty node.
     */
    @Override
    public boolean isEmptyNode() {
        // Always reports empty, whatever children the node has.
        return true;
    }
}
