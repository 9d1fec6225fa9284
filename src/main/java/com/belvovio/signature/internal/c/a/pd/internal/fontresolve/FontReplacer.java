/*
 * Rewrites the text on selected pages so that glyphs drawn with certain fonts use replacement
 * fonts instead. replaceFonts hands the replacement map, keyed by font object id, to a private
 * visitor. The visitor gathers every page number named by any replacement and handles each page
 * once, in ascending order. On each page it first visits the page's own content, then lets a page
 * walker call back into the same visitor. After a page is handled, its memory, and its document's
 * when present, is freed, so only one page is worked on at a time.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontresolve;

import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.OperatorCollection;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Resources;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentGlyphOp;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentOperatorRun;
import com.belvovio.signature.internal.c.a.pd.internal.textparsing.ContentSession;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentStreamParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

public class FontReplacer implements FontRemapper {
    private final IDocument document;

    public FontReplacer(IDocument document) {
        this.document = document;
    }

    @Override
    public void rejectFontMapping(Dictionary<Integer, RejectedFontMapping> rejectedFonts) {
        throw new NotSupportedException3();
    }

    @Override
    public void replaceFonts(Dictionary<Integer, FontReplacement> replacements) {
        FontReplacementVisitor visitor = new FontReplacementVisitor(document, replacements);
        visitor.applyReplacements();
    }


    /**
     * Holds the document and the id-to-replacement map; visitPage runs once directly for the
     * page's own contents and again for whatever content the walker passes back to it.
     */
    private static class FontReplacementVisitor implements ContentVisitor {
        private IDocument document;
        private Dictionary<Integer, FontReplacement> replacements;

        public FontReplacementVisitor(IDocument document, Dictionary<Integer, FontReplacement> replacements) {
            this.document = document;
            this.replacements = replacements;
        }

        /**
         * Builds a sorted list of page numbers with no duplicates before touching any page, so a
         * page shared by several fonts is rewritten once; for example, font 12 on pages {3,1} and
         * font 15 on pages {1,2} give pages 1, 2, 3.
         */
        public void applyReplacements() {
            GenericList<Integer> pages = new GenericList<Integer>();

            Iterator iterator = replacements.getKeys().iterator();
            while (iterator.hasNext()) {
                int fontId = TypeConverter.unbox(iterator.next(), int.class).intValue();
                FontReplacement replacement = replacements.get_Item(fontId);
                for (int pageNum : replacement.getPageNumbers()) {
                    if (!pages.containsItem(pageNum)) {
                        pages.addItem(pageNum);
                    }
                }
            }

            pages.sort();
            PageWalker pageWalker = ResourceFactory.createAnnotationCollector();
            Iterator pageIterator = pages.iterator();
            while (pageIterator.hasNext()) {
                int key = TypeConverter.unbox(pageIterator.next(), int.class).intValue();
                Page page = document.getPages().getUnrestricted(key);
                processPage(page, pageWalker);
                // Frees the page's cached data after both passes have finished with it, so memory
                // does not grow with the number of pages.
                page.freeMemory();

                if (page.getDocument() != null) {
                    page.getDocument().freeMemory();
                }
            }
        }

        private void processPage(Page page, PageWalker pageWalker) {
            visitPage(page, page.getContents(), page.getResources());
            pageWalker.walk(page, this);
        }

        @Override
        public void visitPage(Page page, OperatorCollection ops, Resources resources) {
            // An absent or empty operator list yields no glyphs, so the method returns before
            // parsing or opening a session.
            if (ops == null || ops.size() == 0) {
                return;
            }

            ContentStreamParser parser = new ContentStreamParser(page, resources, ops);
            ContentOperatorRun[] runs = parser.parseOperators(StringHelper.FONT_OPERATORS, false);

            ContentSession session = parser.getSession();
            // At most one session is begun at a time, and the finally block ends whichever session
            // is current, even if a replacement throws.
            session.begin();
            try {
                for (ContentOperatorRun run : runs) {
                    for (int i1 = 0; i1 < run.getGlyphs().length; i1++) {
                        ContentGlyphOp glyph = run.getGlyphs()[i1];
                        FontObject font = glyph.getTextState().getFont();
                        // Only glyphs whose current font id is a key of the map are changed; all
                        // other glyphs are left untouched.
                        if (replacements.containsKey(font.getObjectId())) {
                            FontObject replacement = replacements.get_Item(font.getObjectId()).getFont();
                            // The glyph's text is re-encoded for the replacement font, and the
                            // resulting name is what replaceFont receives.
                            String byName = glyph.getEncoder().forFont(replacement).getEncodedName();

                            // A glyph may belong to a different session than the parser's; the
                            // open session is ended before switching, so only the glyph's own
                            // session is active while its font is swapped.
                            if (!ObjectHelper.referenceEquals(glyph.getSession(), session)) {
                                session.end();
                                session = glyph.getSession();
                                session.begin();
                            }

                            glyph.replaceFont(replacement, byName, true);

                            // Only Type0 replacements get an extra refresh of the glyph after the
                            // swap.
                            if (TypeConverter.isInstanceOf(replacement, Type0Font.class)) {
                                glyph.refresh();
                            }
                        }
                    }
                }
            } finally {
                session.end();
            }
        }
    }
}
