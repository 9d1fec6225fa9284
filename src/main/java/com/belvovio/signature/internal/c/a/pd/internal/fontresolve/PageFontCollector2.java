/*
 * Finds the distinct fonts a document uses and returns them either as font objects
 * (collectFontRefs) or as public Font wrappers (collectFonts). Each method resets its own map,
 * then runs scanPages with a resource scanner and a content visitor. The scanners' callbacks add
 * to that map, and their filters report whether an object id is already stored, so each font id is
 * kept once. scanPages first lets a resource-level collector feed dictionaries to the scanner,
 * then walks every page with the visitor, which parses text operators. The results are copied out
 * of the map's values, in the map's order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontresolve;

import com.belvovio.signature.internal.c.a.pd.Font;
import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.OperatorCollection;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Resources;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontResource;
import com.belvovio.signature.internal.c.a.pd.internal.font6.PdfFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.objects.PdfDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentGlyphOp;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentOperatorRun;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentStreamParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;

import java.util.Iterator;

public class PageFontCollector2 implements FontCollection2 {
    private IDocument document;
    private Dictionary<Integer, FontObject> fontRefs;
    private Dictionary<Integer, Font> fonts;

    public PageFontCollector2(IDocument document) {
        this.document = document;
    }

    @Override
    public FontObject[] collectFontRefs() {
        // A fresh map for each call, so repeated calls do not pile up earlier results.
        fontRefs = new Dictionary<Integer, FontObject>();
        // Each filter returns true for ids already stored, and both scanners call onFont only when
        // it returns false; this is what keeps the map free of duplicates.
        scanPages(new FontReferenceScanner(new FontRefCallback() {
            @Override
            public void onFont(FontObject font, PdfDocument document) {
                addFontRef(font, document);
            }
        }, new FontIdFilter() {
            @Override
            public boolean accepts(int key) {
                return hasFontRef(key);
            }
        }), new FontScanVisitor(new FontRefCallback() {
            @Override
            public void onFont(FontObject font, PdfDocument document) {
                addFontRef(font, document);
            }
        }, new FontIdFilter() {
            @Override
            public boolean accepts(int key) {
                return hasFontRef(key);
            }
        }));

        // The array is sized to the count after duplicates are removed; for example, three
        // distinct font ids give three entries.
        FontObject[] result = new FontObject[fontRefs.size()];
        fontRefs.getValues().copyToTArray(result, 0);

        return result;
    }

    @Override
    public Font[] collectFonts() {
        // Runs the same scan as collectFontRefs, but each font found is wrapped together with the
        // document it was resolved from.
        fonts = new Dictionary<Integer, Font>();

        scanPages(new FontReferenceScanner(new FontRefCallback() {
            @Override
            public void onFont(FontObject font, PdfDocument document) {
                addFont(font, document);
            }
        }, new FontIdFilter() {
            @Override
            public boolean accepts(int key) {
                return hasFont(key);
            }
        }), new FontScanVisitor(new FontRefCallback() {
            @Override
            public void onFont(FontObject font, PdfDocument document) {
                addFont(font, document);
            }
        }, new FontIdFilter() {
            @Override
            public boolean accepts(int key) {
                return hasFont(key);
            }
        }));

        Font[] result = new Font[fonts.size()];
        fonts.getValues().copyToTArray(result, 0);
        return result;
    }

    private void scanPages(final FontReferenceScanner scanner, final FontScanVisitor fontScanVisitor) {
        // Resource dictionaries are scanned before any page content, so fonts found there are
        // stored first and the content pass skips their ids.
        ResourceFactory.createFontCollector(document, new ObjectScanCallback() {
            @Override
            public void visit(PdfDictionary dictionary, int genNumber) {
                scanner.scanFonts(dictionary, genNumber);
            }
        }).collectFontRefs();
        PageWalker pageWalker = ResourceFactory.createAnnotationCollector();

        // Pages are numbered from 1 up to and including size.
        for (int i = 1; i <= document.getPages().size(); i++) {
            pageWalker.walk(document.getPages().getUnrestricted(i), fontScanVisitor);
        }
    }

    private void addFont(FontObject font, PdfDocument pdfDocument) {
        Font fontObj = InternalHelper.wrapFont(pdfDocument, font);
        fonts.addItem(Integer.valueOf(font.getObjectId()), fontObj);
    }

    private void addFontRef(FontObject font, PdfDocument pdfDocument) {
        fontRefs.addItem(Integer.valueOf(font.getObjectId()), font);
    }

    private boolean hasFont(int key) {
        return fonts.containsKey(key);
    }

    private boolean hasFontRef(int key) {
        return fontRefs.containsKey(key);
    }

    /**
     * Parses a page's content for font-setting operators and reports the font of each glyph whose
     * id the filter does not yet accept.
     */
    private static class FontScanVisitor implements ContentVisitor {
        private final FontRefCallback callback;
        private final FontIdFilter fontChecker;

        public FontScanVisitor(FontRefCallback callback, FontIdFilter fontChecker) {
            this.callback = callback;
            this.fontChecker = fontChecker;
        }

        @Override
        public void visitPage(Page page, OperatorCollection ops, Resources resources) {
            if (ops == null || ops.size() == 0) {
                return;
            }

            ContentStreamParser parser = new ContentStreamParser(page, resources, ops);
            ContentOperatorRun[] runs = parser.parseOperators(StringHelper.FONT_OPERATORS, false);
            for (ContentOperatorRun run : runs) {
                for (int i1 = 0; i1 < run.getGlyphs().length; i1++) {
                    ContentGlyphOp glyph = run.getGlyphs()[i1];
                    FontObject font = glyph.getTextState().getFont();
                    if (!fontChecker.accepts(font.getObjectId())) {
                        // The document is resolved from the resources in use, so the font is
                        // reported with the document it belongs to.
                        callback.onFont(font, InternalHelper.resolveDocument(resources));
                    }
                }
            }
        }
    }

    private static class FontReferenceScanner {
        private final FontRefCallback callback;
        private final FontIdFilter fontFilter;

        public FontReferenceScanner(FontRefCallback callback, FontIdFilter fontFilter) {
            this.callback = callback;
            this.fontFilter = fontFilter;
        }

        /**
         * Visits every entry of a resource dictionary, builds a font object for each entry that
         * refers to a font and is not yet known, and reports it with that dictionary.
         */
        public void scanFonts(PdfDictionary resDic, int genNumber) {

            FontObject font = null;

            Iterator iterator = resDic.getKeys().iterator();
            while (iterator.hasNext()) {
                PdfObject pdfObject = resDic.get((String) iterator.next());
                PdfDictionary dictionary = pdfObject.asDictionary();
                int npId;
                try {
                    // An entry that is itself a reference is made into a font directly and skipped
                    // if its id is already known; no Type check is made on this path.
                    if (pdfObject.isDocument()) {
                        font = PdfObjectFactory.createFont(pdfObject.getDocumentRef());

                        npId = font.getObjectId();
                        if (fontFilter.accepts(npId)) {
                            continue;
                        }
                    } else {
                        // On this path an indirect dictionary counts only if it has both Type and
                        // Subtype keys and its Type is the name Font; anything else is skipped.
                        if (dictionary.isDocument()) {// font (potential) indirect dictionary 
                            ContentStream stream = dictionary.getDocumentRef();
                            npId = stream.getObjectId();
                            if (!fontFilter.accepts(npId)) {

                                if (!dictionary.hasKey("Type") || !dictionary.hasKey("Subtype")) {
                                    continue;
                                }
                                PdfObject typeObj = dictionary.getEntry("Type");
                                if (typeObj.isName() && StringHelper.equals(typeObj.asName().getValue(), "Font")) {
                                    // A stream that already is a Type0Font or a FontResource is
                                    // used as the font itself; any other stream is turned into a
                                    // font by the factory.
                                    if (TypeConverter.isInstanceOf(stream, Type0Font.class) || TypeConverter.isInstanceOf(stream, FontResource.class)) {
                                        font = TypeConverter.castTo(stream, PdfFont.class);
                                    } else {
                                        font = PdfObjectFactory.createFont(stream);
                                    }
                                } else {
                                    continue;
                                }


                            } else {
                                continue;
                            }
                        }
                    }
                    this.callback.onFont(font, resDic);
                } catch (RuntimeException ex) {
                    continue;
                }
            }
        }
    }

    /**
     * Tests whether an object id has already been collected, with a begin/end pair that runs the
     * same test asynchronously.
     */
    abstract static class FontIdFilter extends ResultStackBase {
        public abstract boolean accepts(int key);

        /**
         * The test runs inside an AsyncAction and pushes its boolean onto the inherited result
         * stack; endAccept must be called with the returned handle to read it.
         */
        public final AsyncResult beginAccept(final int key, FileMode STATE, Object async) {
            return AsyncRunner.startAsync(new AsyncAction(this, STATE, async) {
                @Override
                public void execute() {
                    FontIdFilter.this.pushResult(FontIdFilter.this.accepts(key));
                }
            });
        }

        public final boolean endAccept(AsyncResult result) {
            // Waits for the action and rethrows any failure it raised, then reads the top pushed
            // result as a boolean.
            AsyncRunner.waitAndRethrow(this, result);
            return TypeConverter.unbox(peekResult(), boolean.class).booleanValue();

        }
    }

    /**
     * Receives each newly found font together with its document; beginOnFont and endOnFont run
     * onFont asynchronously and wait for it, and they return no result.
     */
    abstract static class FontRefCallback extends ResultStackBase {
        public abstract void onFont(FontObject font, PdfDocument document);

        public final AsyncResult beginOnFont(final FontObject font, final PdfDocument document, FileMode WRITE, Object async) {
            return AsyncRunner.startAsync(new AsyncAction(this, WRITE, async) {
                @Override
                public void execute() {
                    FontRefCallback.this.onFont(font, document);
                }
            });
        }

        public final void endOnFont(AsyncResult result) {
            AsyncRunner.waitAndRethrow(this, result);
        }

    }
}
