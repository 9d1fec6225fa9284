/*
 * Applies the CSS margin-left value to a page setup's left margin, converting the first item with
 * the page width as the reference size.
 */
package com.belvovio.signature.internal.layout5;

final class MarginLeftOption extends CssNumericProperty
{

    MarginLeftOption()
    {
        super("margin-left");
    }

    @Override
    final void visitPageSetup(ItemSet items, PageSetup output)
    {
        items.getCount();
        output.setLeftMargin(getCssNumber(items.first(), output.getPageWidth()));
    }
}
