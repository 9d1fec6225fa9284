/*
 * Finds text signatures in presentation auto shapes for each text search option. The first pass
 * maps each option to its resolved page list. The second pass walks the slides, gathers the
 * options covering each slide, and tests every shape against them in order. A shape yields at most
 * one signature: the first option that accepts stamps or watermarks and whose match on the shape
 * text succeeds creates it. Signatures are collected in a local list and added to the result after
 * the slide loop.
 */
package com.belvovio.signature.presentation.search;

import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.rendering.SignatureFactory;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.RectangleF;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.IAutoShape;
import com.belvovio.signature.internal.slides.IShape;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.search.SearchOptions;
import com.belvovio.signature.options.search.TextSearchOptions;

public class PresentationTextSearch extends InstanceRegistry<PresentationTextSearch> implements SearchHandler {
    @Override
    public final SearchResult search(SearchResult searchResult, SearchProcessor processor) {
        PresentationSearchContext ctx = Operators.as(processor, PresentationSearchContext.class);
        if (ctx != null) {
            Presentation presentation = ctx.getPresentation();
            if (presentation != null) {
                List<TextSignature> textSignatures = new List<TextSignature>();
                // Maps each text option to its resolved page list. Options that resolve to an
                // empty list are dropped here, so they never match any slide.
                Dictionary<TextSearchOptions, List<Integer>> pageMap = new Dictionary<TextSearchOptions, List<Integer>>();
                for (SearchOptions searchOption : processor.getSearchOptions().getTextOptions()) {
                    TextSearchOptions options = Operators.as(searchOption, TextSearchOptions.class);
                    if (options != null) {
                        List<Integer> pages = options.resolvePages(presentation.getSlides().size());
                        if ((pages != null) && (pages.size() == 0)) {
                            continue;
                        }

                        pageMap.addItem(options, pages);
                    }
                }

                // Slides are numbered from 1 to match the resolved page numbers, and slide i is
                // read at index i - 1.
                for (int i = 1; i <= presentation.getSlides().size(); i++) {
                    List<TextSearchOptions> options = new List<TextSearchOptions>();
                    for (KeyValuePair<TextSearchOptions, List<Integer>> keyValuePair : pageMap) {
                        if (keyValuePair.getValue().containsItem(i)) {
                            options.addItem(keyValuePair.getKey());
                        }
                    }

                    // A slide that no option covers is skipped before the progress check, so
                    // progress is reported only for slides that were searched.
                    if (options.size() < 1) {
                        continue;
                    }

                    for (IShape shape : presentation.getSlides().get_Item(i - 1).getShapes()) {
                        IAutoShape autoShape = Operators.as(shape, IAutoShape.class);

                        for (TextSearchOptions option : options) {
                            // An option is considered only if it accepts the stamp or watermark
                            // implementation. Shapes that are not auto shapes never produce a
                            // signature.
                            boolean stampOrWatermark = option.matchesSignatureImplementation(TextSignatureImplementation.Stamp) ||
                                    option.matchesSignatureImplementation(TextSignatureImplementation.Watermark);

                            if ((autoShape != null) && stampOrWatermark &&
                                    BarcodeVerifier.matchesSearch(autoShape.getTextFrame().getText(), option, option.getMatchType(), null)) {
                                TextSignature textSignature = SignatureFactory.
                                        createTextSignature(autoShape.getTextFrame().getText(), option, TextSignatureImplementation.Stamp, i, getShapeBounds(autoShape), autoShape.getName());
                                textSignature.setSearchOptions(option);
                                textSignatures.addItem(textSignature);
                                // only the first matching option yields a signature for a shape
                                break;
                            }
                        }
                    }

                    // A false progress result ends the slide loop, but signatures found so far are
                    // still added to the result.
                    if (!ctx.reportProgress()) {
                        break;
                    }
                }

                for (TextSignature textSignature : textSignatures) {
                    searchResult.addSignature(textSignature);
                }

                ctx.traceSearchCount(1);
            }
        }

        return searchResult;
    }

    private Rectangle getShapeBounds(IAutoShape shape) {
        // Bounds come from the shape's frame rectangle and are converted to int with castToInt32,
        // the same way picture-frame bounds are computed in the search context.
        RectangleF rect2 = RectangleF.fromJava(shape.getFrame().getRectangle());

        int x = Operators.castToInt32(rect2.getLeft(), 13);
        int y = Operators.castToInt32(rect2.getTop(), 13);
        int w = Operators.castToInt32(rect2.getWidth(), 13);
        int h = Operators.castToInt32(rect2.getHeight(), 13);

        return new Rectangle(x, y, w, h);
    }

    @Override
    protected Class<PresentationTextSearch> getClazz() {
        return PresentationTextSearch.class;
    }

    public static PresentationTextSearch create() {
        return getInstance(PresentationTextSearch.class);
    }
}
