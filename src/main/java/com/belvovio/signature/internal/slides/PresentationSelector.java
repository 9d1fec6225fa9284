/*
 * Declares applying something to a presentation, given a slide-index holder array, and resetting.
 */
package com.belvovio.signature.internal.slides;

interface PresentationSelector {
    void applyToPresentation(IPresentation presentation, int[] currentSlideIndexHolder);

    void reset();
}
