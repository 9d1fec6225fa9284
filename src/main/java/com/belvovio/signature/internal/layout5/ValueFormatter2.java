/*
 * Describes its format and entries against a style table through NumberFormatHelper.
 */
package com.belvovio.signature.internal.layout5;

class ValueFormatter2 extends FormatDescriptor {
    @Override
    final String describeFor(StyleTable styleTable) {
        return NumberFormatHelper.describe(this.getFormat(), this.getEntries(), styleTable);
    }
}
