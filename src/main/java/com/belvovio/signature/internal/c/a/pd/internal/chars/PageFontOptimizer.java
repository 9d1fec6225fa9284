/*
 * Rewrites page and form content so that text drawn with one font resource is drawn with a
 * replacement font, and then strips the old font selections and resource entries. optimizePages
 * groups the requested pageFonts keys by the codes their GlyphCollector reports, and uses each
 * code as a page number. For that page and every nested form XObject, it replaces matching
 * font-select operators and re-encodes the text-show operators that follow them through the
 * replacement FontObject. commitEdits runs a second pass over the same kind of grouping that
 * deletes the remaining selections of the old resource names and removes those names from the font
 * collections, and then runs each collector's FontObject updater. Both passes read the shared
 * pageFonts map, and each page is processed inside Document.startOperation/endOperation with
 * content updates suspended.
 */
package com.belvovio.signature.internal.c.a.pd.internal.chars;

import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Font;
import com.belvovio.signature.internal.c.a.pd.FontCollection;
import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.OperatorCollection;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Resources;
import com.belvovio.signature.internal.c.a.pd.XForm;
import com.belvovio.signature.internal.c.a.pd.internal.cache4.CacheManager;
import com.belvovio.signature.internal.c.a.pd.internal.commands.OperatorCommand;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.EntryCache;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.GlyphCollector;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.fontresources.CompositeFontResource;
import com.belvovio.signature.internal.c.a.pd.internal.fontresources.FontResource;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.textoperators.MoveNextLineShowText;
import com.belvovio.signature.internal.c.a.pd.internal.textoperators.SetSpacingMoveNextLineShowText;
import com.belvovio.signature.internal.c.a.pd.internal.textoperators.ShowText2;
import com.belvovio.signature.internal.c.a.pd.internal.textoperators.ShowTextArray;
import com.belvovio.signature.internal.c.a.pd.internal.textstate.SetFontState;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.operators.GRestore;
import com.belvovio.signature.internal.c.a.pd.operators.GSave;
import com.belvovio.signature.internal.c.a.pd.operators.GlyphPosition;
import com.belvovio.signature.internal.c.a.pd.operators.GlyphPositionUtil;
import com.belvovio.signature.internal.c.a.pd.operators.MoveToNextLineShowText;
import com.belvovio.signature.internal.c.a.pd.operators.SelectFont;
import com.belvovio.signature.internal.c.a.pd.operators.SetGlyphsPositionShowText;
import com.belvovio.signature.internal.c.a.pd.operators.SetSpacingMoveToNextLineShowText;
import com.belvovio.signature.internal.c.a.pd.operators.ShowText;
import com.belvovio.signature.internal.c.a.pd.operators.TextShowOperator;

public class PageFontOptimizer {
    private final IDocument document;
    /**
     * Keys are compared with font object numbers from getFontNames, so each key stands for one
     * font object; its collector supplies the replacement FontObject through getFontDict and the
     * pages to visit through getCodes.
     */
    private final Dictionary2<Integer, GlyphCollector> pageFonts;

    public PageFontOptimizer(IDocument document, Dictionary2<Integer, GlyphCollector> pageFonts, EntryCache fontDictRefs) {
        this.document = document;
        this.pageFonts = pageFonts;
        EntryCache cache = fontDictRefs;
    }

    /**
     * Replacement pass only: the old font entries stay in the resource dictionaries, because
     * replaceFontsInContent returns null and processXObjects removes only the names a processor
     * returns.
     */
    public void optimizePages(GenericList<Integer> processedPages) {
        processPages(processedPages, new PageProcessor() {
            @Override
            public void processPage(Page page, GenericList<Integer> charRemapInfos) {
                processPageResources(page, charRemapInfos);
            }
        });
    }

    /**
     * A key is updated when its collector has a non-null font dict or the key appears in
     * fontObjects; e.g. pageFonts keys {3,5,7}, with a font dict only on 3 and fontObjects {5},
     * updates 3 and 5 and skips 7.
     */
    public void commitEdits(Dictionary2<Integer, FontObject> fontObjects) {
        // The removal pass runs before any updater below, so the content has already been cleared
        // of the old selections when the updates start.
        collectPagesWithFonts(fontObjects);
        for (int pageKey : pageFonts.getKeys()) {
            if (pageFonts.get_Item(pageKey).getFontDict() == null) {
                if (!fontObjects.containsKey(pageKey)) {
                    continue;
                }
            }
            FontObject fontObject = pageFonts.get_Item(pageKey).getContext();
            fontObject.getFontUpdater().update(fontObject);
        }
    }

    /**
     * Inverts the key-to-codes relation and then calls the processor once per code, passing the
     * keys that reported that code. The grouping is returned for callers that need it.
     */
    private Dictionary2<Integer, GenericList<Integer>> processPages(GenericList<Integer> processedPages, PageProcessor processor) {
        Dictionary2<Integer, GenericList<Integer>> pagesWithFonts = new Dictionary2<Integer, GenericList<Integer>>();

        // Example: processedPages [10,12], where collector 10 reports codes [1,2] and collector 12
        // reports [2], gives {1:[10], 2:[10,12]}; page 1 is then processed with [10] and page 2
        // with [10,12].
        for (int pageIndex : processedPages) {
            for (int fontRef : pageFonts.get_Item(pageIndex).getCodes()) {
                if (!pagesWithFonts.containsKey(fontRef)) {
                    pagesWithFonts.addItem(fontRef, new GenericList<Integer>());
                }
                pagesWithFonts.get_Item(fontRef).addItem(pageIndex);
            }
        }

        for (int pageNum : pagesWithFonts.getKeys()) {
            // Each grouped code is used directly as the page number passed to getUnrestricted.
            Page page = document.getPages().getUnrestricted(pageNum);
            // The finally block resumes updates and ends the operation even when the processor
            // throws, so a failure leaves neither the content suspended nor the document operation
            // open.
            page.getContents().suppressUpdate();

            Document.startOperation();
            try {
                processor.processPage(page, pagesWithFonts.get_Item(pageNum));
            } finally {
                page.getContents().resumeUpdate();
                Document.endOperation();
            }

            // Cached data of the page, and of its document when there is one, is freed after each
            // page rather than once at the end.
            page.freeMemory();

            if (page.getDocument() != null) {
                page.getDocument().freeMemory();
            }
        }

        return pagesWithFonts;
    }

    /**
     * Rewrites the page's own content first and then every form XObject reachable from its
     * resources; one processedForms list is shared by the whole recursion, so a form reached twice
     * is rewritten once.
     */
    private void processPageResources(Page page, GenericList<Integer> fontIds) {
        Dictionary2<Integer, String> pageFontNames = getFontNames(page.getResources().getFonts());
        // When no font resource resolves to a font object, the page's own stream has nothing to
        // match; its forms are still visited because they carry their own resources.
        if (pageFontNames.size() != 0) {
            replaceFontsInContent(page.getContents(), InternalHelper.toResourceDictionary(page.getResources()), pageFontNames, fontIds);
        }

        final GenericList<Integer> processedForms = new GenericList<Integer>();
        processXObjects(page.getResources(), fontIds, processedForms, new ContentProcessor() {
            @Override
            public GenericList<String> processContent(
                    OperatorCollection operators, ResourceDictionary res, Dictionary2<Integer, String> ofFonts, GenericList<Integer> fontIds) {
                return PageFontOptimizer.this.replaceFontsInContent(operators, res, ofFonts, fontIds);
            }
        });
    }

    /**
     * Depth-first walk over the forms named in the XObject dictionary. A form's object number is
     * added to processedForms before recursing, so a form that refers to itself or to an ancestor
     * is not entered again, and the walk ends.
     */
    private void processXObjects(
            Resources resources, GenericList<Integer> charRemapInfos, GenericList<Integer> processedForms, ContentProcessor processor) {
        // A missing XObject entry, a non-dictionary value or a failed conversion each end the walk
        // for these resources without an error.
        if (!InternalHelper.getResourceDict(resources).containsKey("XObject")) {
            return;
        }

        PdfObject xObjectNode = InternalHelper.getResourceDict(resources).findItem("XObject");
        if (xObjectNode == null || !xObjectNode.isDictionary()) {
            return;
        }

        PdfDictionary2 xObjectDictionary = xObjectNode.asDictionary();
        if (xObjectDictionary == null) {
            return;
        }

        for (String resourceName : xObjectDictionary.getKeys()) {
            XForm form = resources.getForms().get_Item(resourceName);
            // Names for which getForms yields null are skipped, and they are not recursed into.
            if (form == null) {
                continue;
            }

            if (processedForms.containsItem(form.getEngineObj().getObjectNumber())) {
                continue;
            }

            Dictionary2<Integer, String> formFontNames = getFontNames(form.getResources().getFonts());
            GenericList<String> unusedFonts;
            // The processor runs only when the form's own font resources resolve to font objects,
            // and any names it returns are removed from the form's font collection, not from the
            // page's.
            if (formFontNames.size() != 0) {
                unusedFonts = processor.processContent(
                        form.getContents(), InternalHelper.toResourceDictionary(form.getResources()), formFontNames, charRemapInfos);
                if (unusedFonts != null && unusedFonts.size() != 0) {
                    for (String unused : unusedFonts) {
                        InternalHelper.removeFont(form.getResources().getFonts(), unused);
                    }
                }
            }

            processedForms.addItem(form.getEngineObj().getObjectNumber());
            processXObjects(form.getResources(), charRemapInfos, processedForms, processor);
        }
    }

    /**
     * For each key in pageIds that is also the object number of a font used in these resources,
     * takes the replacement name that the same ResourceDictionary reports for the collector's
     * FontObject and rewrites the stream from the old name to it. Example: fontNames {12:"F1"} and
     * pageIds [12,40] rewrite only F1; 40 is skipped. The result is always null.
     */
    private GenericList<String> replaceFontsInContent(
            OperatorCollection operations, ResourceDictionary resources, Dictionary2<Integer, String> fontNames, GenericList<Integer> pageIds) {
        for (int pageId : pageIds) {
            if (!fontNames.containsKey(pageId)) {
                continue;
            }

            String fontName = fontNames.get_Item(pageId);
            String newFontName = resources.lookupFont(pageFonts.get_Item(pageId).getFontDict()).getName();
            replaceFontOperators(operations, fontName, newFontName, pageFonts.get_Item(pageId).getFontDict());
        }

        return null;
    }

    /**
     * Makes one forward scan that tracks the current font. A SelectFont naming the old font is
     * swapped in place for a SetFontState with the new name and the same size, and each text-show
     * operator seen while the old font is current is re-encoded. The stack follows GSave/GRestore
     * nesting, so after a restore the font that was current before the matching save decides
     * whether later text is re-encoded.
     */
    private void replaceFontOperators(OperatorCollection operations, String oldFontName, String newFontName, FontObject fontObject) {
        boolean usingOldFont = false;
        Operator stateSelectFont = null;
        // remembers the selected font across graphics state save/restore pairs
        Stack2<Operator> graphicStateStack = new Stack2<>();
        // The initial null stands for the state outside any save: an unmatched GRestore pops it
        // and leaves usingOldFont unchanged, and further unmatched restores are caught by the size
        // check.
        graphicStateStack.push(null);

        // Indices are 1-based. Every replacement deletes and inserts at the same index, so the
        // size and the positions of later operators stay the same and the loop needs no
        // adjustment.
        for (int index = 1; index <= operations.size(); ++index) {
            Operator operator = operations.getUnrestricted(index);
            if (operator == null || !(
                    operator instanceof SelectFont ||
                    operator instanceof TextShowOperator ||
                    operator instanceof GSave ||
                    operator instanceof GRestore)) {
                continue;
            }

            if (operator instanceof SelectFont) {
                // stateSelectFont keeps the original operator, still carrying the old name, so
                // restoring to this state later compares equal to oldFontName and turns
                // re-encoding back on.
                stateSelectFont = operator;
                SelectFont fontOp = (SelectFont) stateSelectFont;
                // Ordinal comparison, so names must match exactly, including case.
                if (StringHelper.compareOrdinal(fontOp.getName(), oldFontName) != 0) {
                    usingOldFont = false;
                } else {
                    Operator newFontOp = InternalHelper.createOperator(new SetFontState(newFontName, fontOp.getSize()));
                    operations.deleteUnrestricted(index);
                    operations.insert(index, newFontOp);
                    usingOldFont = true;
                }
            } else if (operator instanceof GSave) {
                graphicStateStack.push(stateSelectFont);
            } else if (operator instanceof GRestore) {
                if (graphicStateStack.size() <= 0) {
                    continue;
                }

                stateSelectFont = graphicStateStack.pop();
                SelectFont fontOp = (SelectFont) stateSelectFont;
                if (fontOp == null) {
                    continue;
                }
                usingOldFont = StringHelper.compareOrdinal(fontOp.getName(), oldFontName) == 0;
            } else if (usingOldFont) {
                replaceTextOperator(operations, (TextShowOperator) operator, index, fontObject);
            }
        }
    }

    /**
     * Handles four text-show kinds: it re-encodes their text through fontObject and puts the
     * equivalent new operator at opIndex. encodeText returns its result through the one-element
     * array, and the spacing values are carried over as PdfInteger operands.
     */
    private void replaceTextOperator(OperatorCollection operations, TextShowOperator textOp, int opIndex, FontObject fontObject) {
        Operator newOperator = null;
        NameObject textBytesName = null;
        if (textOp instanceof ShowText) {
            NameObject[] encoded = { textBytesName };
            fontObject.encodeText(((ShowText) textOp).getText(), encoded);
            NameObject encodedText = encoded[0];
            newOperator = InternalHelper.createTextOperator(opIndex, (OperatorCommand) new ShowText2(encodedText));
        } else if (textOp instanceof SetGlyphsPositionShowText) {
            // Builds a flat operand list of encoded strings, each followed by its position when
            // the glyph has one; e.g. glyphs (A,-120) and (B) without a position give [encA, -120,
            // encB].
            GenericList<Object> operands = new GenericList<Object>();
            for (GlyphPosition glyph : ((SetGlyphsPositionShowText) textOp).getGlyphPositions()) {
                NameObject[] encoded = { textBytesName };
                fontObject.encodeText(glyph.getText(), encoded);
                textBytesName = encoded[0];
                operands.addItem(textBytesName);
                if (GlyphPositionUtil.hasPosition(glyph)) { // we have some position
                    operands.addItem(new PdfInteger(glyph.getPosition()));
                }
            }
            PdfObjectList operandsNew = new FontDescriptor(InternalHelper.getOperands(operations));
            for (Object v : operands) {
                operandsNew.add((PdfObject) v);
            }
            newOperator = InternalHelper.createTextOperator(opIndex, (OperatorCommand) new ShowTextArray(operandsNew));
        } else if (textOp instanceof MoveToNextLineShowText) {
            NameObject[] encoded = { textBytesName };
            fontObject.encodeText(((MoveToNextLineShowText) textOp).getText(), encoded);
            NameObject encodedText = encoded[0];
            newOperator = InternalHelper.createTextOperator(opIndex, (OperatorCommand) new MoveNextLineShowText(encodedText));
        } else if (textOp instanceof SetSpacingMoveToNextLineShowText) {
            SetSpacingMoveToNextLineShowText textOpLine = (SetSpacingMoveToNextLineShowText) textOp;
            NameObject[] encoded = { textBytesName };
            fontObject.encodeText(textOpLine.getText(), encoded);
            NameObject encodedText = encoded[0];
            newOperator = InternalHelper.createTextOperator(opIndex, (OperatorCommand) new SetSpacingMoveNextLineShowText(
                new PdfInteger(textOpLine.getAw()), new PdfInteger(textOpLine.getAc()), encodedText));
        }

        // Deleting and then inserting at the same index keeps the caller's scan position valid.
        operations.deleteUnrestricted(opIndex);
        operations.insert(opIndex, newOperator);
    }

    /**
     * Chooses the keys for the removal pass and runs removeReplacedFonts through the same grouping
     * as optimizePages. The keys of fontObjs that are present in pageFonts come first, then every
     * pageFonts key with a non-null font dict, without duplicates; e.g. fontObjs {4,9} and
     * pageFonts {4,6,8}, with a font dict only on 6, give [4,6].
     */
    private Dictionary2<Integer, GenericList<Integer>> collectPagesWithFonts(Dictionary2<Integer, FontObject> fontObjs) {
        GenericList<Integer> processedPages = new GenericList<Integer>();
        for (int fontRef : fontObjs.getKeys()) {
            if (pageFonts.containsKey(fontRef)) {
                processedPages.addItem(fontRef);
            }
        }

        for (int pageNumber : pageFonts.getKeys()) {
            if (pageFonts.get_Item(pageNumber).getFontDict() == null) {
                continue;
            }

            if (!processedPages.containsItem(pageNumber)) {
                processedPages.addItem(pageNumber);
            }
        }

        return processPages(processedPages, new PageProcessor() {
            @Override
            public void processPage(Page page, GenericList<Integer> fontPages) {
                PageFontOptimizer.this.removeReplacedFonts(page, fontPages);
            }
        });
    }

    /**
     * Deletes selections of the old fonts from the page content and then removes those resource
     * names from the page fonts. It repeats both steps for every reachable form, with a fresh
     * processedForms list.
     */
    public void removeReplacedFonts(Page page, GenericList<Integer> charRemapInfos) {
        Dictionary2<Integer, String> pageFontNames = getFontNames(page.getResources().getFonts());
        if (pageFontNames.size() != 0) {
            GenericList<String> unusedFonts = removeUnusedFontOperators(
                    page.getContents(), InternalHelper.toResourceDictionary(page.getResources()), pageFontNames, charRemapInfos);
            if (unusedFonts != null && unusedFonts.size() != 0) {
                for (String unused : unusedFonts) {
                    InternalHelper.removeFont(page.getResources().getFonts(), unused);
                }
            }
        }

        final GenericList<Integer> processedForms = new GenericList<Integer>();
        processXObjects(page.getResources(), charRemapInfos, processedForms, new ContentProcessor() {
            @Override
            public GenericList<String> processContent(
                    OperatorCollection operations, ResourceDictionary resources, Dictionary2<Integer, String> fontNames, GenericList<Integer> fontIds) {
                return PageFontOptimizer.this.removeUnusedFontOperators(operations, resources, fontNames, fontIds);
            }
        });
    }

    /**
     * The names to drop are those whose font object number is in fontKeys. Every SelectFont naming
     * one of them is deleted, and the list is returned even when no operator matched, so the
     * caller still removes those resource entries. If no key matches, the list is empty.
     */
    private GenericList<String> removeUnusedFontOperators(
            OperatorCollection operations, ResourceDictionary resources, Dictionary2<Integer, String> fontCommands, GenericList<Integer> fontKeys) {

        GenericList<String> unusedFonts = new GenericList<String>();
        for (int key : fontKeys) {
            if (fontCommands.containsKey(key)) {
                unusedFonts.addItem(fontCommands.get_Item(key));
            }
        }

        for (int index = 1; index <= operations.size(); ++index) {
            Operator operator = operations.getUnrestricted(index);
            if (operator == null || !(operator instanceof SelectFont)) {
                continue;
            }

            SelectFont fontOperator = (SelectFont) operator;
            if (unusedFonts.containsItem(fontOperator.getName())) {
                operations.deleteUnrestricted(index);
                // Steps back so that the operator which moved into this index after the deletion
                // is also examined.
                --index;
            }
        }

        return unusedFonts;
    }

    /**
     * Maps each font object number to the resource name it appears under. Fonts without an
     * IPdfFont are left out, and a null collection gives an empty map. When two names share one
     * object number, the first one seen is kept, so the other name is neither rewritten nor
     * removed.
     */
    private Dictionary2<Integer, String> getFontNames(FontCollection fonts) {
        Dictionary2<Integer, String> fontNames = new Dictionary2<Integer, String>();
        if (fonts == null) {
            return fontNames;
        }

        ObjectMap fontMap = InternalHelper.getFontMap(fonts);
        for (Object key : fontMap.getKeys()) {
            String fontName = (String) key;
            Font font = (Font) fontMap.get(fontName);
            if (font.getIPdfFont() != null) {
                if (!fontNames.containsKey(font.getIPdfFont().getObjectNumber())) {
                    fontNames.addItem(font.getIPdfFont().getObjectNumber(), fontName);
                }
            }
        }

        return fontNames;
    }

    /**
     * Falls back to the fonts gathered from XObjects only when the page resources have no font
     * collection.
     */
    private FontCollection getPageFonts(Page page) {
        FontCollection pageFonts = page.getResources().getFonts();
        if (pageFonts == null) {
            pageFonts = getXObjectFonts(page.getResources());
        }
        return pageFonts;
    }

    /**
     * Reads each XObject entry as a stream and builds a font resource from it, cached per stream
     * in the document's stream cache so that later lookups reuse it. Only composite resources with
     * descendants contribute: their descendant fonts are added to the document's font collection,
     * which is returned. Null is returned when there is no usable XObject dictionary.
     */
    private FontCollection getXObjectFonts(Resources resources) {
        if (!InternalHelper.getResourceDict(resources).containsKey("XObject")) {
            return null;
        }

        PdfObject xObjectNode = InternalHelper.getResourceDict(resources).findItem("XObject");
        if (xObjectNode == null || !xObjectNode.isDictionary()) {
            return null;
        }

        PdfDictionary2 xObjectDictionary = xObjectNode.asDictionary();
        if (xObjectDictionary == null) {
            return null;
        }

        FontCollection fonts = InternalHelper.getFontCollection(document);
        for (String fontName : xObjectDictionary.getKeys()) {
            PdfObject pdfObject = xObjectDictionary.findItem(fontName);
            if (pdfObject == null) {
                continue;
            }

            CMapTable stream = pdfObject.asCMapTable();
            if (stream == null) {
                continue;
            }

            try {
                FontResource resource;
                resource = null;
                CacheManager cacheManager = InternalHelper.getResourceDict(resources).getDocumentContext().getCacheManager();
                FontResource[] cached = { resource };
                // tryGetValue reports whether the cache had an entry and passes the value back
                // through the one-element array.
                boolean exists = cacheManager.getStreamCache().tryGetValue(stream, cached);
                resource = cached[0];
                if (!exists) {
                    resource = PdfObjectFactory.createFontObject(stream, InternalHelper.toResourceDictionary(resources));
                    cacheManager.getStreamCache().put(stream, resource);
                }

                if (!TypeConverter.isInstance(resource, CompositeFontResource.class)) {
                    continue;
                }
                CompositeFontResource composite = (CompositeFontResource) resource;
                if (composite.getDescendants() == null) {
                    continue;
                }

                for (Font font : InternalHelper.toFonts(composite.getDescendants())) {
                    fonts.add(font);
                }
            } catch (RuntimeException ex) {
                // XObjects whose fonts cannot be loaded are skipped
            }
        }

        return fonts;
    }

    /**
     * For every page, removes from its resources' Font dictionary each entry whose stream has no
     * filter list or exactly one filter, then refreshes the page and updates its stream. Names are
     * collected first and removed afterwards, so the dictionary is not changed while its keys are
     * being iterated.
     */
    private void removeUnusedFonts() {
        for (Page page : document.getPages()) {
            GenericList<String> fontNames = new GenericList<String>();
            PdfDictionary2 pageDict = TypeConverter.cast(page.getEnginePage(), PdfObject.class).asDictionary();
            PdfDictionary2 resources = pageDict.getItem("Resources").asDictionary();

            for (String fontName : resources.getItem("Font").asDictionary().getKeys()) {

                ContentStream stream = resources.getItem("Font").asDictionary().getItem(fontName).asContentStream();
                // Entries whose filter list has any other size, including an empty list, are kept.
                if (stream.getFilters() != null && stream.getFilters().size() != 1) {
                    continue;
                }
                fontNames.addItem(fontName);
            }

            for (String fontName : fontNames) {
                resources.getItem("Font").asDictionary().removeItem(fontName);
            }

            InternalHelper.refreshPage(page);
            InternalHelper.updateFontStream(document, TypeConverter.cast(page.getEnginePage(), PdfObject.class).asContentStream());
        }
    }

    /**
     * Does the same removal as removeUnusedFonts, limited to the pages whose numbers are keys of
     * fontPages, such as the grouping processPages returns; pages are fetched with get_Item rather
     * than getUnrestricted.
     */
    private void removeUnusedFontsOn(Dictionary2<Integer, GenericList<Integer>> fontPages) {
        for (int pageNumber : fontPages.getKeys()) {
            Page page = document.getPages().get_Item(pageNumber);
            GenericList<String> fontNames = new GenericList<String>();
            PdfDictionary2 pageDict = TypeConverter.cast(page.getEnginePage(), PdfObject.class).asDictionary();
            PdfDictionary2 resources = pageDict.getItem("Resources").asDictionary();

            for (String fontName : resources.getItem("Font").asDictionary().getKeys()) {

                ContentStream stream = resources.getItem("Font").asDictionary().getItem(fontName).asContentStream();
                if (stream.getFilters() != null && stream.getFilters().size() != 1) {
                    continue;
                }
                fontNames.addItem(fontName);
            }

            for (String fontName : fontNames) {
                resources.getItem("Font").asDictionary().removeItem(fontName);
            }

            InternalHelper.refreshPage(page);
            InternalHelper.updateFontStream(document, TypeConverter.cast(page.getEnginePage(), PdfObject.class).asContentStream());
        }
    }

    /**
     * Content callback for processXObjects, which calls processContent directly; the begin/await
     * pair runs the same call through AsyncRunner and passes the result on through the result
     * stack.
     */
    private static abstract class ContentProcessor extends ResultStackBase {

        public abstract GenericList<String> processContent(
                OperatorCollection operations, ResourceDictionary resources, Dictionary2<Integer, String> fontNames, GenericList<Integer> fontRefs);

        /**
         * <p>BeginInvoke processContent.</p>
         *
         * @param operations a {@link OperatorCollection} object.
         * @param resources a {@link ResourceDictionary} object.
         * @param fontNames a {@link Dictionary2} object.
         * @param fontRefs a {@link GenericList} object.
         * @param __dummyScheduler a {@link FileMode} object.
         * @param __callback a {@link Object} object.
         * @return a {@link AsyncResult} object.
         */
        public final AsyncResult beginProcessContent(final OperatorCollection operations, final ResourceDictionary resources,
                final Dictionary2<Integer, String> fontNames, final GenericList<Integer> fontRefs, FileMode __dummyScheduler, Object __callback) {
            return AsyncRunner.startAsync(new AsyncAction(this, __dummyScheduler, __callback) {
                @Override
                public void run() {
                    // The result is pushed so that awaitContentResult can read it after waiting.
                    ContentProcessor.this.pushResult(ContentProcessor.this.processContent(operations, resources, fontNames, fontRefs));
                }
            });
        }

        /**
         * <p>EndInvoke processContent.</p>
         *
         * @param __asyncResult a {@link AsyncResult} object.
         * @return a {@link GenericList} object.
         */
        public final GenericList<String> awaitContentResult(AsyncResult __asyncResult) {
            // Waits for the task to finish and rethrows any failure from it before the result is
            // read.
            AsyncRunner.waitAndRethrow(this, __asyncResult);
            return (GenericList<String>) peekResult();
        }
    }

    /**
     * Per-page callback for processPages, which calls processPage synchronously; the begin/await
     * pair can run it through AsyncRunner, and it produces no result.
     */
    public static abstract class PageProcessor extends ResultStackBase {

        public abstract void processPage(Page page, GenericList<Integer> fontPages);

        /**
         * <p>BeginInvoke processPage.</p>
         *
         * @param pageNumber a {@link Page} object.
         * @param fontRef a {@link GenericList} object.
         * @param __dummyScheduler a {@link FileMode} object.
         * @param __callback a {@link Object} object.
         * @return a {@link AsyncResult} object.
         */
        public final AsyncResult beginProcessPage(final Page pageNumber, final GenericList<Integer> fontRef, FileMode __dummyScheduler, Object __callback) {
            return AsyncRunner.startAsync(new AsyncAction(this, __dummyScheduler, __callback) {
                @Override
                public void run() {
                    PageProcessor.this.processPage(pageNumber, fontRef);
                }
            });
        }

        /**
         * <p>EndInvoke processPage.</p>
         *
         * @param __asyncResult a {@link AsyncResult} object.
         */
        public final void awaitPageResult(AsyncResult __asyncResult) {
            // Only waits and rethrows, since processPage pushes no result.
            AsyncRunner.waitAndRethrow(this, __asyncResult);
        }
    }
}
