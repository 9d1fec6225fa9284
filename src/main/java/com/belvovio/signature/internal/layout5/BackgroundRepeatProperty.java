/*
 * Defines the background-repeat property, defaulting to CssValue.repeat and accepting only repeat,
 * repeatX, repeatY and noRepeat.
 */
package com.belvovio.signature.internal.layout5;

final class BackgroundRepeatProperty extends AbstractValueFilter {
    BackgroundRepeatProperty() {
        super("background-repeat", false, CssValue.repeat, PropertyConditions.ofValues(CssValue.repeat, CssValue.repeatX, CssValue.repeatY, CssValue.noRepeat));
    }
}
