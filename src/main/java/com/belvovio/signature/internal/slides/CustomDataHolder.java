/*
 * Extends AbstractElementWriter with one CustomData reference, which is stored and returned as
 * given.
 */
package com.belvovio.signature.internal.slides;

class CustomDataHolder extends AbstractElementWriter {

    private CustomData customData;
    CustomData getCustomData() {
        return customData;
    }
    void setCustomData(CustomData value) {
        customData = value;
    }
}
