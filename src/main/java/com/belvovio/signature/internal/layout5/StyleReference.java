package com.belvovio.signature.internal.layout5;

// Base class for entities referenced by style name in a StyleTable.
abstract class StyleReference {

    // The StyleTable context used for style lookup.
    protected StyleTable document;

    // The style name used to reference the entity in the document's StyleTable.
    private String styleName;

    /**
     * Initializes a new instance of the StyleReference class with the specified StyleTable.
     *
     * @param document the StyleTable context used for style lookup.
     */
    protected StyleReference(StyleTable document) {
        this.document = document;
    }

    // Returns the chart's title text, or null when it is missing or equals "0".
    final String getChartTitle() {
        // No chart under styleName means no title.
        CacheHolder chart = this.findChart();
        if (chart == null) {
            return null;
        }

        // Looked up without the "chart" kind that findChart passes. The cast fails if the entry is
        // not a FormatDescriptor.
        FormatDescriptor descriptor = (FormatDescriptor) document.findStyleAny(chart.getTitleKey(), null);
        if (descriptor == null) {
            return null;
        }

        String title = descriptor.describeFor(document);
        // A title text of "0" is treated the same as no title.
        if ("0".equals(title)) {
            return null;
        }

        return title;
    }

    // Gets the style name used to reference the entity in the document's StyleTable.
    public final String getStyleName() {
        return styleName;
    }


    // Sets the style name used to reference the entity in the document's StyleTable.
    public final void setStyleName(String value) {
        styleName = value;
    }

    // Resolves the underlying chart entity stored in the document's StyleTable.
    public final CacheHolder findChart() {
        // Throws ClassCastException if the entry found is not a CacheHolder.
        return (CacheHolder) document.findStyleAny(styleName, "chart");
    }
}
