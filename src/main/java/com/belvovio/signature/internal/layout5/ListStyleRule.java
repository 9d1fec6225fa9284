/*
 * Fills in default list styles for an element: block display, a bullet type chosen by how many
 * list ancestors enclose it, and a start padding of 40 with unit code 6, each passed through
 * addIfMissing.
 */
package com.belvovio.signature.internal.layout5;

final class ListStyleRule extends AlignmentCssRule
{
    @Override
    protected final void applyStyle(final FlagsProvider flagsProvider, final StyleCollection2 styleCollection2) {
        styleCollection2.addIfMissing(new NamedEntry("display", CssValue.block));
        // Count enclosing list elements (up to two) to pick the bullet style for the nesting level.
        int n = 0;
        // The walk starts at the parent, so the element's own tag is not counted, and ancestors
        // match by their getPrefix value.
        for (XmlElementNode xmlElementNode = flagsProvider.getParentNode(); xmlElementNode != null && n < 2; xmlElementNode = xmlElementNode.getParentNode()) {
            if ("ol".equals(xmlElementNode.getPrefix()) || "ul".equals(xmlElementNode.getPrefix()) || "dir".equals(xmlElementNode.getPrefix()) || "menu".equals(xmlElementNode.getPrefix())) {
                ++n;
            }
        }
        CssIdentifier listStyle;
        // Example: inside a ul nested in an ol, n is 2 and the type is square.
        switch (n) {
            case 0: {
                listStyle = CssValue.disc;
                break;
            }
            case 1: {
                listStyle = CssValue.circle;
                break;
            }
            default: {
                listStyle = CssValue.square;
                break;
            }
        }
        styleCollection2.addIfMissing(new NamedEntry("list-style-type", listStyle));
        styleCollection2.addIfMissing(new NamedEntry("-aw-padding-start", new UnitValue(40.0, 6)));
    }
}
