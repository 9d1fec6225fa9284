/*
 * Collects image signatures from pictures in the layout document whose page and content size
 * satisfy an ImageSearchOptions. search first stores each image option with its resolved page list
 * in a dictionary, creating one LayoutCollector only if some option was kept. It then walks the
 * document's child nodes of code 18 as shapes and pairs each shape with the first option that
 * accepts it. The resulting signatures are buffered and finally copied into result. Exceptions
 * from either scan are rethrown as BelvoVioSignatureException carrying only the original message.
 */
package com.belvovio.signature.search3;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.documentpreview.FileType;
import com.belvovio.signature.domain.rendering.BaseSignatureRenderer;
import com.belvovio.signature.domain.rendering.SignatureFactory;
import com.belvovio.signature.domain.signatures.ImageSignature;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.internal.layout5.LayoutCollector;
import com.belvovio.signature.internal.layout5.Shape;
import com.belvovio.signature.options.search.ImageSearchOptions;
import com.belvovio.signature.options.search.SearchOptions;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;

public class ImageSearcher extends InstanceRegistry<ImageSearcher> implements SearchHandler {
    @Override
    protected Class<ImageSearcher> getClazz() {
        return ImageSearcher.class;
    }

    @Override
    public final SearchResult search(SearchResult result, SearchProcessor searchProcessor) throws Exception {
        // Retrieve 'SearchContext' instance
        SearchContext searchContext = Operators.as(searchProcessor, SearchContext.class);
        if (searchContext == null) {
            return result;
        }

        // Retrieve 'Document' instance
        Document document = searchContext.getDocument();
        if (document == null) {
            return result;
        }

        // List of image signatures which might be add to search result
        List<ImageSignature> images = new List<ImageSignature>();
        // Stays null when no option is stored; the dictionary is then empty too, so the shape loop
        // adds nothing.
        LayoutCollector layoutCollector = null;
        Dictionary<ImageSearchOptions, List<Integer>> imageSearchOptions = new Dictionary<ImageSearchOptions, List<Integer>>();

        Iterator optionsIterator = searchProcessor.getSearchOptions().getImageOptions().iterator();
        try {
            while (optionsIterator.hasNext()) {
                // Retrieve 'ImageSearchOptions' instance
                ImageSearchOptions searchOptions = Operators.as((SearchOptions) optionsIterator.next(),
                        ImageSearchOptions.class);
                if (searchOptions == null) {
                    continue;
                }

                // Get list of pages to process
                List<Integer> pages = searchOptions.resolvePages(document.getPageCount());
                // An empty page list drops the option, while a null list is stored as it is.
                if (pages != null && pages.size() == 0) {
                    continue;
                }

                // Store search options for specific processing
                imageSearchOptions.addItem(searchOptions, pages);
                // One collector serves every stored option and is created only when the first
                // option is stored.
                if (layoutCollector == null) {
                    layoutCollector = new LayoutCollector(document);
                }

            }
        } catch (Exception e) {
            throw new BelvoVioSignatureException(e.getMessage());
        } finally {
            if (Operators.is(optionsIterator, IDisposable.class)) {
                ((IDisposable) optionsIterator).dispose();
            }
        }

        // Iterate document pictures
        try {
            // Without a collector each shape counts as page 0, but in that case there are no
            // options to match it against.
            for (Shape shape : (Iterable<Shape>) document.getChildNodes(18, true)) {
                // Get picture start page number
                int pageNumber = (layoutCollector != null) ? layoutCollector.getStartPageIndex(shape) : 0;

                // Lookup for suitable search options
                boolean processed = false;
                Iterator pairs = imageSearchOptions.iterator();
                try {
                    // Options are tried in dictionary order; an option whose page list lacks the
                    // shape's start page is passed over for the next one.
                    while (pairs.hasNext()) {
                        KeyValuePair<ImageSearchOptions, List<Integer>> item =
                                (KeyValuePair<ImageSearchOptions, List<Integer>>) pairs.next();
                        // Check specified page
                        if (!item.getValue().containsItem(pageNumber)) {
                            continue;
                        }

                        // Shapes without image bytes are skipped under each option in turn, so
                        // such a shape never yields a signature.
                        if (shape.getImageData() == null || shape.getImageData().getImageBytes() == null) {
                            continue;
                        }

                        // Get picture image
                        BufferedImage image = shape.getImageData().toImage();
                        try {
                            ImageSearchOptions options = item.getKey();

                            // Convert to stream
                            ByteArrayOutputStream os = new ByteArrayOutputStream();
                            // The picture is re-encoded as JPEG in memory, and that byte stream is
                            // what isContentSizeValid checks against the option; the signature
                            // itself receives the decoded BufferedImage.
                            ImageIO.write(image, "jpeg", os);
                            // Checking if this image should be taken into account
                            if (!SignatureFactory.isContentSizeValid(
                                    Stream.fromJava(new ByteArrayInputStream(os.toByteArray())), options)) {
                                // This continue still runs the finally block, then tries the next
                                // option for the same shape.
                                continue;
                            }

                            // Calculate picture bounds
                            Rectangle bounds = getShapeBounds(shape).Clone();
                            // Get its file type
                            FileType fileType = BaseSignatureRenderer.getFileTypeFromImageData(shape.getImageData());
                            // Add image signature
                            images.addItem(SignatureFactory.createImageSignature(pageNumber, bounds.Clone(), image, options, fileType));
                            processed = true;
                        } finally {
                            if (image instanceof IDisposable) {
                                ((IDisposable) image).dispose();
                            }
                        }
                        // Reached only after a signature was added, so each shape yields at most
                        // one image signature, from the first accepting option.
                        break;
                    }
                } finally {
                    if (Operators.is(pairs, IDisposable.class)) {
                        ((IDisposable) pairs).dispose();
                    }
                }

                // Check for cancellation
                if (!processed && searchContext.isCancelRequested()) {
                    // Cancellation is checked only for shapes that produced nothing, so a run of
                    // matching shapes keeps going after a cancel request.
                    break;
                }
            }
        } catch (Exception e) {
            throw new BelvoVioSignatureException(e.getMessage());
        }

        // Add image signatures
        Iterator imagesIterator = images.iterator();
        // Signatures reach result only after the whole scan, so an exception during it leaves
        // result without image signatures from this call; tracing follows once per completed call.
        try {
            while (imagesIterator.hasNext()) {
                result.addSignature((ImageSignature) imagesIterator.next());
            }
        } finally {
            if (Operators.is(imagesIterator, IDisposable.class)) {
                ((IDisposable) imagesIterator).dispose();
            }
        }
        // Trace search
        searchContext.traceSearchCount(2);
        return result;
    }

    /**
     * The int casts truncate toward zero; left 12.9 and width 40.5 become 12 and 40.
     */
    private Rectangle getShapeBounds(Shape shape) {
        return new Rectangle((int) shape.getLeft(), (int) shape.getTop(), (int) shape.getWidth(), (int) shape.getHeight());
    }

    public static ImageSearcher create() {
        return getInstance(ImageSearcher.class);
    }
}
