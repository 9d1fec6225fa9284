/*
 * Passes one fixed property name to the labeled-item base and adds nothing else.
 */
package com.belvovio.signature.internal.layout5;

final class BorderTopWidthProperty extends LabeledItemBase
{
    BorderTopWidthProperty()
    {
        super("-aw-border-top-width");
    }
}
