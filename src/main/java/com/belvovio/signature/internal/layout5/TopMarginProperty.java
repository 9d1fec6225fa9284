/*
 * Handles the "margin-top" CSS property: sets the page setup's top margin from the first item's
 * CSS number, with page height passed to getCssNumber.
 */
package com.belvovio.signature.internal.layout5;

final class TopMarginProperty extends CssNumericProperty
{
    TopMarginProperty()
    {
        super("margin-top");
    }

    @Override
    final void visitPageSetup(final ItemSet items, final PageSetup setup)
    {
        items.getCount();
        setup.setTopMargin(this.getCssNumber(items.first(), setup.getPageHeight()));
    }
}
