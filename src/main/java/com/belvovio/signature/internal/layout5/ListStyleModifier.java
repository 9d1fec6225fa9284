package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/**
 * Sets the display, bullet style and padding of a list element.
 */
final class ListStyleModifier extends AlignmentCssRule
{
    /**
     * The keyword order must match cases 0, 1 and 2 of the switch on type below; reorder both
     * together.
     */
    private final static KeywordTable LIST_TYPES = new KeywordTable("disc", "circle", "square");

    @Override
    protected final void applyStyle(FlagsProvider element, final StyleCollection2 style)
    {
        // Display block is always set, whatever the nesting or type attribute.
        style.setStyle(new NamedEntry("display", CssValue.block));
		
        // By default all unordered lists will have bullets drawn for them.
        int depth = 0;

        // Depth will determine whether we should display a disc, circle or a square.

        for (XmlElementNode ancestor = element.getParentNode(); ancestor != null && depth < 2; ancestor = ancestor.getParentNode())
            if ("ol".equals(ancestor.getPrefix()) || "ul".equals(ancestor.getPrefix()) || "dir".equals(ancestor.getPrefix()) || "menu".equals(ancestor.getPrefix()))
                depth++;

        // Depth counts ancestors whose prefix is ol, ul, dir or menu, and stops at 2: 0 gives
        // disc, 1 circle, 2 square.
        CssClassSelector value;

        switch (depth)
        {
            case 0:
                value = CssValue.disc;
                break;
            case 1:
                value = CssValue.circle;
                break;
            default:
                value = CssValue.square;
                break;
        }

        style.setStyle(new NamedEntry("list-style-type", value));
        style.setStyle(new NamedEntry("-aw-padding-start", new UnitValue(36.0, 4)));

        // Now handle "type".
        String type = StringUtil.normalize(element.getAttributeValue("type", ""));

        // An explicit type overrides the depth-based bullet; a value outside the table matches no
        // case and keeps it.
        switch (LIST_TYPES.indexOfKeyword(type))
        {
            case 0: // disc
                style.setStyle(new NamedEntry("list-style-type", CssValue.disc));
                break;
            case 1: // circle
                style.setStyle(new NamedEntry("list-style-type", CssValue.circle));
                break;
            case 2: // square
                style.setStyle(new NamedEntry("list-style-type", CssValue.square));
                break;
        }
    }
}
