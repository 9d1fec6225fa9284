/*
 * Resolves the CSS display property. It accepts only the eighteen keywords in keywordValues,
 * starts from inline, and does not inherit. resolveOrDefault lets the superclass resolve the value
 * first. It then leaves none alone and turns flex or inline-flex into block under the
 * flex-as-block mode. Children of a flex or inline-flex parent are made inline-level, and
 * positioned, floated and root boxes are made block-level. Both adjustment switches turn keyword
 * text into case numbers through displayTypeLookup, so its string order and the case labels must
 * change together.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;

public class DisplayProperty extends com.belvovio.signature.internal.c.a.pd.internal.propertybase.ElementKeywordProperty
{
    /**
     * Case numbers in resolveOrDefault are positions in this list, from 0 for table up to 14 for
     * inline-flex, so inserting or reordering a string shifts every later case. list-item and
     * run-in are registered keywords that are absent here, so their text reaches the default
     * branch of both switches and passes through unchanged.
     */
    private final static com.belvovio.signature.internal.c.a.pd.internal.typeutils.StringSwitch displayTypeLookup = new com.belvovio.signature.internal.c.a.pd.internal.typeutils.StringSwitch("table", "block",
            "table-row-group", "table-column", "table-column-group", "table-header-group", "table-footer-group", "table-row", "table-cell", "table-caption", "inline", "inline-block",
            "flex", "inline-table", "inline-flex");

    @Override
    public String getCssName()
    {
        return "display";
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.CssPropertyType getValueType()
    {
        return com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.CssPropertyType.DISPLAY;
    }

    @Override
    public boolean isInherited()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.INLINE;
    }

    /**
     * Changes no state. Each adjustment returns one of the shared keyword constants, and any path
     * that makes no change returns the value the superclass resolved.
     */
    @Override
    public CSSValue resolveOrDefault(Element element, com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver resolver, String pseudoElement, com.belvovio.signature.internal.c.a.pd.internal.cascade.CascadedStyle style, CSSValue value, int specificity)
    {
        CSSValue resolvedValue = super.resolveOrDefault(element, resolver, pseudoElement, style, value, specificity);
        // none returns before position, float or the parent's display are looked up, so a box with
        // display none is never adjusted.
        if (resolvedValue.equals(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.NONE))
            return resolvedValue;
        // flex and inline-flex become block when the flex mode asks for it
        else if ((resolvedValue == com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.FLEX //flex
                || resolvedValue == com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.INLINE_FLEX) //inline-flex
                && resolver.getValueById(element, pseudoElement, com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.CssPropertyType.FLEX_MODE) == com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.FLEX_AS_BLOCK)
            return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.BLOCK;

        // Position is read here, ahead of the parent lookup, for the block-level test further
        // down.
        CSSValue positionValue = resolver.getValue(element, pseudoElement, resolver.getProperty(com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.CssPropertyType.POSITION));
        // For an ordinary element the parent is its parent element. For a pseudo-element the
        // originating element takes the parent role, because the pseudo box is generated inside
        // it. An element with no parent element leaves parentDisplay null.
        Element parentElement = null;
        if (pseudoElement == null)
            parentElement = element.getParentElement();
        else
            parentElement = element;

        CSSValue parentDisplay = null;
        // The parent's display is resolved with a null pseudo-element, that is, for the parent
        // element itself.
        if (parentElement != null) {
            parentDisplay = resolver.getValue(parentElement, null, resolver.getProperty(com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.CssPropertyType.DISPLAY));}

        // children of a flex container become inline-level
        if (CSSValue.op_Equality(parentDisplay, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.FLEX) || CSSValue.op_Equality(parentDisplay, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.INLINE_FLEX))
        {
            // Example: inside a flex parent, a child with display table gets index 0 and becomes
            // inline-table, block gets 1 and becomes inline-block, and flex gets 12 and becomes
            // inline-flex. inline-table (13), inline-flex (14), list-item and run-in are returned
            // as resolved.
            int valueJavaAlias = displayTypeLookup.indexOf(resolvedValue.getCSSText());
            switch (valueJavaAlias)
            {
                case 0: //table
                    return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.INLINE_TABLE;
                case 1: //block
                case 2: //table-row-group
                case 3: //table-column
                case 4: //table-column-group
                case 5: //table-header-group
                case 6: //table-footer-group
                case 7: //table-row
                case 8: //table-cell
                case 9: //table-caption
                case 10: //inline
                case 11: //inline-block
                    return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.INLINE_BLOCK;
                case 12: //flex
                    return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.INLINE_FLEX; //inline-flex
                default:
                    return resolvedValue;
                }
        }
        // positioned, floated and root boxes become block-level
        else if (!com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.ABSOLUTE.equals(positionValue)
                && !com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.FIXED.equals(positionValue)
                && com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.NONE.equals(resolver.getValue(element, pseudoElement, resolver.getProperty(com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.CssPropertyType
                        .FLOAT)))
                && (element == null || element.getParentNode() != resolver.getDocument())
                && !CSSValue.op_Equality(parentDisplay, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.FLEX)
                && !CSSValue.op_Equality(parentDisplay, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.INLINE_FLEX))
        {
            return resolvedValue;
        }

        // Example: a span with position absolute and display inline gets index 10 and becomes
        // block, inline-table (13) becomes table, and inline-flex (14) becomes flex. table (0),
        // block (1), flex (12), list-item and run-in fall to the default unchanged.
        switch (displayTypeLookup.indexOf(resolvedValue.getCSSText()))
        {
            case 2: //table-row-group
            case 3: //table-column
            case 4: //table-column-group
            case 5: //table-header-group
            case 6: //table-footer-group
            case 7: //table-row
            case 8: //table-cell
            case 9: //table-caption
            case 10: //inline
            case 11: //inline-block
                return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.BLOCK;
            case 13: //inline-table
                return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.TABLE;
            case 14: //inline-flex
                return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.FLEX;
            default:
                return resolvedValue;
        }
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.css.KeywordMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }

    /**
     * Maps each accepted display keyword text to its shared constant. It is assigned and filled
     * once in the static block below and handed out by getKeywords.
     */
    private final static com.belvovio.signature.internal.c.a.pd.internal.css.KeywordMap<CSSValue> keywordValues;

    static
    {
        keywordValues = new com.belvovio.signature.internal.c.a.pd.internal.css.KeywordMap<CSSValue>(
                CSSValue.class);
        keywordValues.add("inline", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.INLINE);
        keywordValues.add("block", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.BLOCK);
        keywordValues.add("list-item", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.LIST_ITEM);
        keywordValues.add("run-in", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.RUN_IN);
        keywordValues.add("inline-block", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.INLINE_BLOCK);
        keywordValues.add("table", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.TABLE);
        keywordValues.add("inline-table", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.INLINE_TABLE);
        keywordValues.add("table-row-group", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.TABLE_ROW_GROUP);
        keywordValues.add("table-header-group", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.TABLE_HEADER_GROUP);
        keywordValues.add("table-footer-group", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.TABLE_FOOTER_GROUP);
        keywordValues.add("table-row", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.TABLE_ROW);
        keywordValues.add("table-column-group", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.TABLE_COLUMN_GROUP);
        keywordValues.add("table-column", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.TABLE_COLUMN);
        keywordValues.add("table-cell", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.TABLE_CELL);
        keywordValues.add("table-caption", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.TABLE_CAPTION);
        keywordValues.add("flex", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.FLEX);
        keywordValues.add("inline-flex", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.INLINE_FLEX);
        keywordValues.add("none", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.Keywords.NONE);
    }
}
