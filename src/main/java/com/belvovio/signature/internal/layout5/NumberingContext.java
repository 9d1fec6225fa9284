/*
 * A style reference that carries a list level, starting at 1, with its level definition, plus a
 * PropertyView built over the source of the chart that findChart returns.
 */
package com.belvovio.signature.internal.layout5;

final class NumberingContext extends StyleReference {
    private PropertyView numberingState;
    private int currentLevel = 1;
    private DocumentNodeWriter levelDefinition;

    public NumberingContext(StyleTable styleTable) {
        super(styleTable);
    }

    final int getLevel() {
        return this.currentLevel;
    }

    final void setLevel(int level) {
        this.currentLevel = level;
    }

    final DocumentNodeWriter getListLevel() {
        return this.levelDefinition;
    }

    final void setListLevel(DocumentNodeWriter levelDefinition) {
        this.levelDefinition = levelDefinition;
    }

    public final PropertyView getNumbering() {
        // Created on the first call; the same instance is returned afterwards.
        if (this.numberingState == null) {
            this.numberingState = new PropertyView(findChart().getSource());
        }
        return this.numberingState;
    }
}
