/*
 * Turns a column element into column styles for the formatter. It loads the element's COLUMN_STYLE
 * value into one StyleBuilder, then adds that builder once for each column given by the span
 * attribute. All output happens in shouldProcess, and finishElement does nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.blockhandlers;

import com.belvovio.signature.internal.c.a.pd.internal.visitors.PseudoElementDecorator;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.optionalvalue.OptionalValue;
import com.belvovio.signature.internal.c.a.pd.internal.optionalvalue.Parsers;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.textmetrics.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.htmlrender.StyleBuilder;

public class ColumnElementHandler extends PseudoElementDecorator {
    public ColumnElementHandler() {
    }

    @Override
    public boolean shouldProcess(Element currentElement) {
        StyleBuilder styleBuilder = new StyleBuilder();
        styleBuilder.apply(CssValues.getCssValue(currentElement, PropertyId.COLUMN_STYLE));
        // The "span" attribute is clamped to the range 1..1000.
        int numOfColumns = 1;
        // Without a span attribute the count stays 1, so exactly one style is added.
        if (currentElement.hasAttribute("span")) {
            String textValue = currentElement.getAttribute("span");
            OptionalValue value = Parsers.Int.tryParse(textValue);
            if (!value.isPresent()) {
                if (((Integer) value.getValue()).intValue() < 1) {
                    numOfColumns = 1;
                } else if (((Integer) value.getValue()).intValue() > 1000) {
                    numOfColumns = 1000;
                } else {
                    numOfColumns = (Integer) value.getValue();
                }
            }
        }

        // The same StyleBuilder is added and built on every pass, so a count of 3 gives three
        // identical column entries.
        for(int i = 0; i < numOfColumns; ++i) {
            this.getContext().getBuilder().getFormatter().addStyle(styleBuilder).build();
        }

        // Returns false for every element, whatever the span.
        return false;
    }

    /**
     * Intentionally empty because there is nothing to close.
     */
    @Override
    public void finishElement(Element currentElement) {
    }
}
