/*
 * Adds a settable int index, starting at 0, to BooleanProperty.
 */
package com.belvovio.signature.internal.slides;

class IndexHolder extends BooleanProperty {
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
