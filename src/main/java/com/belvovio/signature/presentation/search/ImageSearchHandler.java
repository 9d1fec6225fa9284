/*
 * Searches the picture frames on a presentation's slides for image signatures. search first
 * resolves each ImageSearchOptions item to the slide numbers it covers. It then goes slide by
 * slide, collecting the options that apply there and testing each picture frame against them
 * through SignatureFactory's content-size check. A picture yields at most one ImageSignature,
 * built from its frame bounds, decoded image and file type, and all hits are added to the result
 * only after the scan.
 */
package com.belvovio.signature.presentation.search;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.documentpreview.FileType;
import com.belvovio.signature.domain.rendering.BaseSignatureRenderer;
import com.belvovio.signature.domain.rendering.SignatureFactory;
import com.belvovio.signature.domain.rendering.StreamUtils;
import com.belvovio.signature.domain.signatures.ImageSignature;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.PictureFrame;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.search.ImageSearchOptions;

import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

public class ImageSearchHandler extends InstanceRegistry<ImageSearchHandler> implements SearchHandler {

    @Override
    public final SearchResult search(SearchResult result, SearchProcessor processor) throws Exception {

        PresentationSearchContext context = Operators.as(processor, PresentationSearchContext.class);

        if (context != null) {

            Presentation presentation = context.getPresentation();

            if (presentation != null) {

                // Hits are kept here and copied into the result at the end, so the result gets
                // nothing until scanning stops.
                List<ImageSignature> found = new List<ImageSignature>();

                Dictionary<ImageSearchOptions, List<Integer>> processedOptions =
                    new Dictionary<ImageSearchOptions, List<Integer>>();

                for (Object options : processor.getSearchOptions().getImageOptions()) {

                    ImageSearchOptions imageSearchOptions = Operators.as(options, ImageSearchOptions.class);
                    if (imageSearchOptions != null) {

                        List<Integer> optionsIndex = imageSearchOptions.resolvePages(presentation.getSlides().size());

                        // An empty page list drops the options item entirely, while a null list is
                        // still stored.
                        if (optionsIndex != null && optionsIndex.size() == 0) {
                            continue;
                        }

                        processedOptions.addItem(imageSearchOptions, optionsIndex);
                    }
                }

                // Slides are numbered from 1 here: get_Item below takes pageIndex - 1, and the
                // signature gets the 1-based number.
                for (int pageIndex = 1; pageIndex <= presentation.getSlides().size(); pageIndex++) {

                    List<ImageSearchOptions> optionsSet = new List<ImageSearchOptions>();
                    for (KeyValuePair<ImageSearchOptions, List<Integer>> record : processedOptions) {
                        if (record.getValue().containsItem(pageIndex)) {
                            optionsSet.addItem(record.getKey());
                        }
                    }

                    // Slides with no applicable options are skipped, including the cancellation
                    // check below.
                    if (optionsSet.size() >= 1) {

                        for (Object item : presentation.getSlides().get_Item(pageIndex - 1).getShapes()) {

                            PictureFrame picture = Operators.as(item, PictureFrame.class);

                            // The options loop sits inside the shape loop, so each picture is
                            // tested against every options item for this slide in turn.
                            for (ImageSearchOptions searchOptions : optionsSet) {

                                // Shapes that are not picture frames pass through every options
                                // item without effect.
                                if (picture != null) {

                                    byte[] binaryData = picture.getPictureFormat().getPicture().getImage().getBinaryData();
                                    if (binaryData != null) {

                                        MemoryStream stream = StreamUtils.toMemoryStream(binaryData);
                                        try {

                                            // A failed size check moves on to the next options
                                            // item; the finally block disposes the stream before
                                            // that happens.
                                            if (!SignatureFactory.isContentSizeValid(stream, searchOptions)) {
                                                continue;
                                            }

                                            Rectangle bounds = PresentationSearchContext.getFrameBounds(picture).Clone();
                                            FileType type = BaseSignatureRenderer.getFileTypeFromFrame(picture);

                                            // The image bytes are decoded again with ImageIO for
                                            // the signature, separately from the stream used by
                                            // the size check.
                                            found.addItem(
                                                SignatureFactory.createImageSignature(pageIndex, bounds.Clone(),
                                                    ImageIO.read(new ByteArrayInputStream(binaryData)),
                                                    searchOptions, type));

                                        } catch (Exception exception) {
                                            // Any failure while checking, reading or building the
                                            // signature ends the whole search as
                                            // BelvoVioSignatureException with the original
                                            // message.
                                            throw new BelvoVioSignatureException(exception.getMessage());
                                        } finally {
                                            if (stream != null) {
                                                stream.dispose();
                                            }
                                        }
                                        // Once a picture has produced a signature, the remaining
                                        // options are not tried, so the first passing options item
                                        // is the one recorded.
                                        break;
                                    }
                                }
                            }
                        }

                        // This is checked after each slide's shapes are done, so a cancel still
                        // keeps the hits found so far, and they are added below.
                        if (context.isCancelRequested()) {
                            break;
                        }
                    }
                }

                for (ImageSignature entry : found) {
                    result.addSignature(entry);
                }

                // The search is traced only when a presentation was present.
                context.traceSearchCount(2);
            }
        }

        return result;
    }
    
    @Override
    protected Class<ImageSearchHandler> getClazz() {
    	return ImageSearchHandler.class;
    }
    
    public static ImageSearchHandler create() {
    	return ImageSearchHandler.getInstance(ImageSearchHandler.class);
    }
}
