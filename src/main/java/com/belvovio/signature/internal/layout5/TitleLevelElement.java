package com.belvovio.signature.internal.layout5;

/**
 * Chart title node.
 */
final class TitleLevelElement extends TitleElementBase {
    /**
     * Initializes a new instance of the {@link TitleLevelElement} class.
     *
     * @param doc    document we belong to.
     * @param parent Parent chart title.
     */
    TitleLevelElement(Document doc, ChartTitle parent) {
        super(doc, parent);
    }

    /**
     * Gets title level, which is always 3.
     */
    @Override
    final int getTitleLevel() {
        // The level is fixed at 3 for every instance, whatever the parent title.
        return 3;
    }
}
