/*
 * Collects a content list's output into one string. render builds a fresh renderer with an empty
 * buffer and hands it to the list. The list's callbacks to the write methods append in call order,
 * so the result follows the list's rendering order.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * Outputs text rendered from a content list to plain text.
 */
final class StringRenderer implements TextSink {
    private ScopedStyleMap namespaceResolver;
    private FlagsProvider attributeSource;
    private StringBuilder buffer;

    private StringRenderer(
            ScopedStyleMap resolver,
            FlagsProvider source) {
        this.namespaceResolver = resolver;
        attributeSource = source;
        buffer = new StringBuilder();
    }

    /**
     * Renders the list's text and numbers into a single string.
     */
    static String render(
            ContentList list,
            ScopedStyleMap resolver,
            FlagsProvider source) {
        StringRenderer visitor = new StringRenderer(resolver, source);
        list.render(visitor);

        return visitor.buffer.toString();
    }

    /**
     * Writes the value of the named attribute.
     */
    @Override
    public final void writeText(String text) {
        // The text is used as an attribute name, with an empty string passed as the fallback
        // value.
        String value = attributeSource.getAttributeValue(text, "");
        ObjectUtil.append(buffer, value);
    }

    /**
     * Writes a formatted number.
     */
    @Override
    public final void writeNumber(
            String name,
            int formatCode) {
        // The name is resolved to a single integer through the scoped map before formatting.
        int value = namespaceResolver.getEntryValue(name);
        String formattedNumber = NumberFormatter.formatNumber(value, formatCode, true);
        ObjectUtil.append(buffer, formattedNumber);
    }

    /**
     * Writes numbers separated by the specified delimiter.
     */
    @Override
    public final void writeEntry(
            String name,
            String delimiter,
            int formatCode) {
        int[] values = namespaceResolver.getEntryValues(name);

        for (int i = 0; i < values.length; i++) {
            String formattedNumber = NumberFormatter.formatNumber(values[i], formatCode, true);
            ObjectUtil.append(buffer, formattedNumber);

            // The delimiter goes only between values: three values produce value, delimiter,
            // value, delimiter, value, and an empty array appends nothing.
            if (i != (values.length - 1))
                ObjectUtil.append(buffer, delimiter);
        }
    }

    /**
     * Writes a name.
     */
    @Override
    public final void writeName(String name) {
        ObjectUtil.append(buffer, name);
    }
}
