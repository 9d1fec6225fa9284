/*
 * CSS page property with auto as default and pageValues as allowed values.
 */
package com.belvovio.signature.internal.layout5;

final class PageProperty extends AbstractValueFilter
{
    PageProperty() {
        super("page", false, CssValue.auto, PropertyConditions.pageValues);
    }
}
