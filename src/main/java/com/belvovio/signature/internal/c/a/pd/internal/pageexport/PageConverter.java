/*
 * Walks rendered pages and turns their drawing nodes into calls on a PdfDocument writer. Images
 * and fonts are written under numbered file names, and glyph runs are buffered and merged before
 * being written as text. One PageConverter holds the image, font and font-name collections, so
 * duplicates are recognised across every page it converts. Each page gets a fresh ContentVisitor
 * whose buffer and font state start empty. Calls must arrive in render order, because buffered
 * text is written only when an image, a run that doesn't continue the line, or the page end
 * arrives.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pageexport;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.mathutil.GeometryUtil;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PageConverter {
    /**
     * Keyed by font name; only the first TextStyle seen under a name is kept.
     */
    private Map<String, TextStyle> fontsByName = new HashMap<String, TextStyle>();
    /**
     * A record's list position is its number: position n is written as pic{n+1}, and fonts
     * likewise as font{n+1}.ttf.
     */
    List<XmpDocumentNode> images = new LinkedList<XmpDocumentNode>();
    List<NamedStream> fonts = new LinkedList<NamedStream>();

    private PdfDocument writer;

    public PageConverter(PdfDocument writer) {
        this.writer = writer;
    }

    /**
     * Pages are visited in list order; when paging is on, each is first re-rendered by
     * DocumentRenderer with a one-based page number, and the visitor walks that copy instead.
     */
    public void convertPages(List<Page2> pages) {
        ExportOptions options = new ExportOptions();
        options.setCollectLinks(true);
        options.setResetState(true);

        int pageIndex = 0;
        for (Page2 page : pages) {
            ContentVisitor visitor = new ContentVisitor(this);
            if (options.isPaging()) {
                Page2 copy = new Page2(page.getWidth(), page.getHeight());
                copy.setRoot((ApsNode) DocumentRenderer.renderPage(page, ++pageIndex, options, 2, true).getRoot());
                copy.accept(visitor);
            } else
                page.accept(visitor);
        }
    }

    private static class ContentVisitor extends RenderVisitor {

        /**
         * Null until the first visible run, so that run always counts as a font change.
         */
        private TextStyle currentFont = null;
        private DrColor backgroundColor = DrColor.TRANSPARENT;
        /**
         * Bounds of the latest buffered run, grown to the union when runs join; the next run is
         * tested against it.
         */
        private Rectangle2 currentMatrix = Rectangle2.EMPTY.copy();
        private TextBuilder2 textBuffer = new TextBuilder2();
        /**
         * Box passed to the writer with the buffered text; reset to empty when a new buffer
         * starts.
         */
        private Rectangle2 pageMatrix = Rectangle2.EMPTY.copy();
        /**
         * Once set, each later font change and the page end close the open text run first.
         */
        private boolean fontWritten = false;
        /**
         * When false, the next run clears textBuffer before appending.
         */
        private boolean textPending = false;
        /**
         * Decoration of the last buffered run; while set, the next run can neither join nor repeat
         * it, so decorated text is written alone.
         */
        private CanvasResource pendingState = null;

        private PageConverter owner;

        public ContentVisitor(PageConverter owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void visitImage(ImageNode image) {
            // Buffered text goes out first so it precedes the image.
            flushText();

            XmpDocumentNode imageRecord = new XmpDocumentNode(image.getBounds().getWidth(), new MemoryStream2(image.getImageData()));
            int index = 0;
            boolean exists = false;
            // After the loop, index is the match's position, or the list size when nothing
            // matches, which is where the new record lands; with two stored images and no match it
            // is 2, giving pic3.
            for (; index < owner.images.size(); index++) {
                if (owner.images.get(index).isEqualTo(imageRecord)) {
                    exists = true;
                    break;
                }
            }

            // Format code 4 gives jpg; every other code gives png.
            String format = "png";
            if (image.getFormat() == 4)
                format = "jpg";

            if (exists == false)
                owner.images.add(imageRecord);

            // Image files are numbered from one by their position in the list.
            String name = StringHelper.format("pic{0}.{1}", new Object[] {index + 1, format});

            owner.writer.writeImage(image, name);
        }

        @Override
        public void visitPageStart(Page2 page) {
            owner.writer.beginPage(page.getWidth(), page.getHeight());
        }

        @Override
        public void visitPageEnd(Page2 page) {
            // Leftover text is written before the text run and page close.
            if (textPending) {
                flushText();
            }
            if (fontWritten) {
                owner.writer.endTextRun();
            }
            owner.writer.endPage();
        }

        @Override
        public void visitGlyphs(GlyphRun glyphs) {
            boolean fontChanged = false;
            if (!owner.fontsByName.containsKey(glyphs.getFont().getFontName())) {
                owner.fontsByName.put(glyphs.getFont().getFontName(), glyphs.getFont());
            }

            TextBuilder2 lineBuffer = new TextBuilder2();

            int visibleCount = 0;
            for (int i = 0; i < glyphs.getText().length(); i++) {
                char ch = glyphs.getText().charAt(i);
                if (ch != ' ' && ch != '\r' && ch != '\n') {
                    visibleCount++;
                }
                lineBuffer.append(ch);
            }

            // A whitespace-only run returns before any state changes, so it neither flushes nor
            // breaks the current line.
            if (visibleCount == 0) {
                return;
            }

            // With a zero space width, half the width of 'A' is used instead (10 gives 5); this
            // width sets the vertical tolerance below.
            float spaceWidth = glyphs.getFont().getCharWidth((char) 32);
            if (spaceWidth == 0) {
                spaceWidth = glyphs.getFont().getCharWidth((char) 65) * 0.5f;
            }

            if (this.currentFont == null ||
                    !StringHelper.areEqual(this.currentFont.getFontName(), glyphs.getFont().getFontName()) ||
                    this.currentFont.getWeight() != glyphs.getFont().getWeight() ||
                    this.currentFont.getStyle() != glyphs.getFont().getStyle()) {
                fontChanged = true;
                this.currentFont = glyphs.getFont();
            }

            // A run that mostly covers the buffered text and spells the same characters repeats it.
            boolean repeatsPrevious = false;
            Rectangle2 glyphBounds = new Rectangle2(glyphs.getLocation().toPoint(), glyphs.getSize().toSize());
            Rectangle2 intersection = Rectangle2.intersect(glyphBounds.copy(), this.currentMatrix.copy()).copy();
            // The run must cover more than half its own area with the buffered bounds. The
            // comparison skips spaces on both sides, so "A B" matches buffered "AB", and only when
            // both strings are used up is it a repeat.
            if (intersection.isEmpty() == false && (intersection.getWidth() * intersection.getHeight()) > 0.5f * glyphBounds.getWidth() * glyphBounds.getHeight()) {
                String lineText = lineBuffer.toString();
                String storedText = this.textBuffer.toString();
                int textIndex = 0;
                int storedIndex = 0;

                while (textIndex < lineText.length() && storedIndex < this.textBuffer.getLength()) {
                    if (lineText.charAt(textIndex) == ' ') {
                        textIndex++;
                        continue;
                    } else if (storedText.charAt(storedIndex) == ' ') {
                        storedIndex++;
                        continue;
                    }

                    if (lineText.charAt(textIndex) != storedText.charAt(storedIndex)) {
                        break;
                    }

                    ++textIndex;
                    ++storedIndex;
                }

                repeatsPrevious = (textIndex == lineText.length() && storedIndex == storedText.length());
            }

            // A run in the same font that continues the current line joins the buffered text.
            double baselineDelta = glyphBounds.getTop() - this.currentMatrix.getBottom();
            // The run's top minus the buffered bottom must lie above -spaceWidth and below 0.75 *
            // spaceWidth; a width of 4 allows values between -4 and 3.
            boolean adjacent = GeometryUtil.overlapRatio(this.currentMatrix.copy(), glyphBounds.copy()) > 0.5f &&
                    baselineDelta > -spaceWidth && baselineDelta < 0.75 * spaceWidth && fontChanged == false;

            // A decorated run, or one after a decorated run, is never joined or treated as a
            // repeat.
            adjacent = adjacent & glyphs.getTextDecoration() == null && this.pendingState == null;
            repeatsPrevious = repeatsPrevious & glyphs.getTextDecoration() == null && this.pendingState == null;

            // Joining widens glyphBounds to cover the whole line, and that union becomes the new
            // current and page bounds.
            if (adjacent != false)
                Rectangle2.union(this.currentMatrix.copy(), glyphBounds.copy()).copyTo(glyphBounds);

            if (adjacent == false) {
                // A repeat drops the buffered text unwritten by clearing textPending, so the
                // buffer is emptied below and refilled with this run; other breaks flush it first.
                if (repeatsPrevious != false)
                    this.textPending = false;
                else if (this.textPending != false)
                    flushText();
            }

            // Set after any flush, so flushed text keeps the previous run's color.
            this.backgroundColor = glyphs.getFillColor();

            if (fontChanged != false) {
                if (this.fontWritten)
                    owner.writer.endTextRun();
                NamedStream namedFont = new NamedStream(this.currentFont.getFontProgram().getStream().toStream(), this.currentFont.getFontName());
                String fontFileName = "";

                int index = 0;
                boolean exists = false;
                // Same lookup as for images: index is the match or the append position.
                for (; index < owner.fonts.size(); index++) {
                    if (owner.fonts.get(index).isSameAs(namedFont)) {
                        exists = true;
                        break;
                    }
                }

                fontFileName = StringHelper.format("font{0}.ttf", new Object[] {index + 1});

                if (!exists)
                    owner.fonts.add(namedFont);

                // writeFont runs on every font change, even for a font already in the list.
                owner.writer.writeFont(this.currentFont.getFontProgram(), this.currentFont.getWeight(), this.currentFont.getStyle(), fontFileName);
                this.fontWritten = true;

            }

            if (this.textPending == false) {
                this.textBuffer.remove(0, this.textBuffer.getLength());
                Rectangle2.EMPTY.copyTo(this.pageMatrix);
            }

            this.textBuffer.append((Object) lineBuffer);
            this.textPending = true;
            glyphBounds.copyTo(this.currentMatrix);
            glyphBounds.copyTo(this.pageMatrix);

            // Kept so the decoration is drawn when this buffer is flushed.
            this.pendingState = glyphs.getTextDecoration();
        }

        private void flushText() {
            // An empty buffer leaves textPending and pendingState as they are.
            if (this.textBuffer.getLength() == 0)
                return;

            owner.writer.writeText(this.pageMatrix.copy(), this.backgroundColor, this.textBuffer.toString());
            this.textPending = false;

            // With a decoration, its stream is written and the same text is written again in the
            // same box and color before endText.
            if (this.pendingState != null) {
                owner.writer.writeFontStream(this.pendingState.getStream());
                owner.writer.writeText(this.pageMatrix.copy(), this.backgroundColor, this.textBuffer.toString());
                owner.writer.endText();
                this.pendingState = null;
            }
        }
    }
}
