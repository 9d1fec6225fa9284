/*
 * Describes the CSS display property with inline as its default. Sixteen values are accepted, from
 * inline through the table kinds to table-caption and none.
 */
package com.belvovio.signature.internal.layout5;

final class DisplayProperty extends AbstractValueFilter
{
    DisplayProperty() {
        super("display", false, CssValue.inline, PropertyConditions.ofValues(CssValue.inline, CssValue.block, CssValue.listItem, CssValue.runIn, CssValue.inlineBlock, CssValue.inlineTable, CssValue.table, CssValue.tableRowGroup, CssValue.tableHeaderGroup, CssValue.tableFooterGroup, CssValue.tableRow, CssValue.tableColumnGroup, CssValue.tableColumn, CssValue.tableCell, CssValue.tableCaption, CssValue.none));
    }
}
