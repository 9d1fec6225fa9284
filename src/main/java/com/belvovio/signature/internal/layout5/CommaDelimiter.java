/*
 * A CSS value token for a comma separator, built with code 7 and written out as a single ','.
 */
package com.belvovio.signature.internal.layout5;

final class CommaDelimiter extends CssValue {
    CommaDelimiter() {
        super(7, ',');
    }

    @Override
    final void appendCss(StringBuilder builder) {
        builder.append(',');
    }
}
