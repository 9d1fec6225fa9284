/*
 * Turns a counters() function value into a caption, a list style keyword and a digit count, then
 * writes them to a text sink as one entry.
 */
package com.belvovio.signature.internal.layout5;

final class CounterFieldInfo extends ListStyle {
    private String value;

    private CounterFieldInfo(String caption, String value, int digits) {
        super(caption, digits);
        this.value = value;
    }

    static CounterFieldInfo parseCounter(FunctionValue functionValue) {
        // Accepts only a function named counters whose argument list passes isSeparatedList and
        // has exactly 3 or 5 entries. Only indices 0, 2 and 4 are read.
        boolean valid = "counters".equals(functionValue.getName()) && CounterFieldInfo.isSeparatedList(functionValue.getArguments()) && (functionValue.getArguments().getCount() == 3 || functionValue.getArguments().getCount() == 5);
        if (!valid) {
            return null;
        }
        String caption = CounterFieldInfo.asStringValue(functionValue.getArguments().getArgument(0));
        if (caption == null) {
            return null;
        }
        CssValue styleValue = functionValue.getArguments().getArgument(2);
        // Value type 1 is the only type accepted, because the value is cast to KeywordValue next;
        // any other type rejects the whole function.
        if (styleValue.getValueType() != 1) {
            return null;
        }
        String styleName = ((KeywordValue)styleValue).getValue();
        int digits = 0;
        // With 3 arguments digits stays 0. With 5, a non-string fifth argument rejects the
        // function instead of defaulting.
        if (functionValue.getArguments().getCount() == 5) {
            String digitsString = CounterFieldInfo.asStringValue(functionValue.getArguments().getArgument(4));
            if (digitsString == null) {
                return null;
            }
            digits = CounterFieldInfo.getDigitCount(digitsString);
        }
        return new CounterFieldInfo(caption, styleName, digits);
    }

    @Override
    final void writeTo(TextSink writer) {
        writer.writeEntry(this.getStyleName(), this.value, this.getStyleType());
    }
}
