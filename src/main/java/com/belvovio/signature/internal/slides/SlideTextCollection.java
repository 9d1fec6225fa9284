/*
 * Collects per-slide text builders keyed by one-based slide number and turns them into a
 * PresentationText. The constructor creates builders for slides 1 to maxSlides. The setters feed
 * paragraphs and formats into them, and buildPresentationText asks each builder for its layout,
 * passing the shared IndexedEffectStore.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

class SlideTextCollection {

    private final Dictionary<Integer, TextArrangementBuilder> slideTexts;
    private final SlideTextExtractor presentation;
    private final IndexedEffectStore textContext = new IndexedEffectStore();

    public SlideTextCollection(SlideTextExtractor presentation, int maxSlides) {
        this.presentation = presentation;
        slideTexts = new Dictionary<Integer, TextArrangementBuilder>(maxSlides);
        for (int i = 1; i <= maxSlides; i++) {
            slideTexts.addItem(i, new TextArrangementBuilder());
        }
    }

    public final IndexedEffectStore getTextContext() {
        return textContext;
    }

    public final void setSlideParagraphs(int slideNumber, List<TextLayoutInfo> paragraphs) {
        // slideNumber is one-based and reaches only builders that already exist.
        slideTexts.get_Item(slideNumber).addData(paragraphs);
    }

    public final void setSlideFormat(int slideNumber, byte format, StringBuilderHolder headerFooter) {
        slideTexts.get_Item(slideNumber).setFormat(format, headerFooter);
    }

    public final PresentationText buildPresentationText(int validationDepth) {
        // When the extractor requires the fallback, exactly two slots are built whatever the slide
        // count, so a collection with zero slides still yields two empty slides. Otherwise there
        // is one slot per stored builder.
        int slidesCount = presentation.requiresFallback() ? 2 : slideTexts.size();
        ISlideText[] slides = new ISlideText[slidesCount];
        for (int index = 0; index < slidesCount; index++) {
            // Missing keys get an empty builder, so every slot has a layout.
            if (!slideTexts.containsKey(index + 1)) {
                slideTexts.set_Item(index + 1, new TextArrangementBuilder());
            }
            // The layout receives the zero-based index, while the dictionary key is one-based.
            slides[index] = slideTexts.get_Item(index + 1).createLayout(index, getTextContext(), validationDepth);
        }
        return new PresentationText(slides);
    }
}
