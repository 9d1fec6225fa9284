/*
 * Lays out a block of content on a page in pieces. The abstract layoutLines step, supplied by
 * subclasses, fills a list of PageOperatorState items, each with a size in its matrix (X as width,
 * Y as height) and a list of drawing operators. layoutOnPage places the first item at the current
 * cursor, wraps its operators in a save/flip/restore sequence, adds them to the caller's operator
 * lists and moves the cursor. Once keptTogether is set, items persist between calls, so repeated
 * calls emit the remaining items one at a time.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.htmlpdf.PageOperatorState;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.operators.ConcatenateMatrix;
import com.belvovio.signature.internal.c.a.pd.operators.GRestore;
import com.belvovio.signature.internal.c.a.pd.operators.GSave;

public abstract class FormattedFragment extends BaseParagraph {
    /**
     * Written first by writeTo and read back first by readFrom.
     */
    protected String label;
    /**
     * Rectangle of the most recently placed item in page coordinates, rebuilt by each layoutOnPage
     * call that gets past the fit checks.
     */
    protected Rectangle2 bounds = new Rectangle2();

    private IGenericList<PageOperatorState> items;

    /**
     * Created lazily so this never returns null; setItems may store null, which the next call
     * replaces with an empty list.
     */
    IGenericList<PageOperatorState> getItems() {
        if (items == null) {
            items = new GenericList<PageOperatorState>();
        }
        return items;
    }

    void setItems(IGenericList<PageOperatorState> value) {
        items = value;
    }

    /**
     * Once true, layoutOnPage skips layoutLines and continues with the items left over from an
     * earlier call.
     */
    private boolean keptTogether;

    boolean getKeptTogether() {
        return keptTogether;
    }

    void setKeptTogether(boolean value) {
        keptTogether = value;
    }

    /**
     * Sums the Y component of every remaining item, which is the height still queued; items of 30
     * and 45 give 75.
     */
    final double getTotalHeight() {
        double sum = 0;
        for (PageOperatorState item : getItems()) {
            sum += item.getMatrix().getY();
        }
        return sum;
    }

    /**
     * Starts with an empty list and keptTogether false, so the first layoutOnPage call runs
     * layoutLines.
     */
    FormattedFragment(String label) {
        this.label = label;
        setItems(new GenericList<PageOperatorState>());
    }

    // Replaces the target page resources with a copy of the source ones when fonts or XObjects are missing there.
    static void copyResources(Page sourcePage, Page targetPage) {
        ContentStream content = TypeConverter.convert(sourcePage.getEnginePage(), ContentStream.class);
        PdfDictionary2 sourceDict = content.asDictionary();
        ContentStream content2 = TypeConverter.convert(targetPage.getEnginePage(), ContentStream.class);
        PdfDictionary2 targetDict = content2.asDictionary();

        // Without source resources there is nothing to compare, so the target is left as it is.
        if (sourceDict.get("Resources") == null) {
            return;
        }

        if (targetDict.get("Resources") == null) {
            // An empty Resources dictionary on the target lets the key comparisons below run even
            // when the target page had none.
            targetDict.set("Resources", new EngineDictionaryObject(TypeConverter.convert(targetDict, PdfDocument.class)));
        }

        PdfDictionary2 sourceResources = sourceDict.get("Resources").asDictionary();
        PdfDictionary2 targetResources = targetDict.get("Resources").asDictionary();

        // Stays true when the source has no fonts. It turns false when the target lacks a Font
        // dictionary or any source font name; the target's whole Resources entry is then replaced
        // by a duplicate of the source's, and the page is refreshed.
        boolean foundFonts = true;
        if (sourceResources.containsKey("Font")) {
            PdfDictionary2 sourceFonts = sourceResources.get("Font").asDictionary();
            foundFonts = false;
            if (targetResources.containsKey("Font")) {
                foundFonts = true;
                PdfDictionary2 targetFonts = targetResources.get("Font").asDictionary();
                for (String fontName : sourceFonts.keys()) {
                    if (!targetFonts.containsKey(fontName)) {
                        foundFonts = false;
                        break;
                    }
                }
            }
            if (!foundFonts) {
                targetDict.set("Resources", targetPage.writer.getDefaultCopier().duplicate(sourceDict.get("Resources"), true));
                targetPage.refresh();
            }
        }

        // Same check for XObject names; a replacement here also swaps the whole Resources entry,
        // fonts included.
        boolean foundObjects = true;
        if (sourceResources.containsKey("XObject")) {
            PdfDictionary2 sourceXObjects = sourceResources.get("XObject").asDictionary();
            foundObjects = false;
            if (targetResources.containsKey("XObject")) {
                foundObjects = true;
                PdfDictionary2 targetXObjects = targetResources.get("XObject").asDictionary();
                for (String xobjectName : sourceXObjects.keys()) {
                    if (!targetXObjects.containsKey(xobjectName)) {
                        foundObjects = false;
                        break;
                    }
                }
            }
            if (!foundObjects) {
                targetDict.set("Resources", targetPage.writer.getDefaultCopier().duplicate(sourceDict.get("Resources"), true));
                targetPage.refresh();
            }
        }
    }

    private void removeEmptyItems() {
        if (getItems().size() == 0) {
            return;
        }
        // Walks backwards so that removals do not shift indices still to be visited; an item whose
        // X and Y are both zero is dropped.
        for (int i = getItems().size() - 1; i >= 0; i--) {
            PageOperatorState item = getItems().get_Item(i);
            if ((item.getMatrix().getX() == 0) && (item.getMatrix().getY() == 0)) {
                getItems().removeItem(item);
            }
        }
    }

    /**
     * Caps each item's Y at widthLimit and keeps X; with a limit of 400, an item at (120, 520)
     * becomes (120, 400).
     */
    private void limitItemWidths(IGenericList<PageOperatorState> items, double widthLimit) {
        for (PageOperatorState item : items) {
            if (item.getMatrix().getY() > widthLimit) {
                item.setMatrix(new FloatPoint(item.getMatrix().getX(),
                        ValueConverter.toFloat(Double.valueOf(widthLimit))));
            }
        }
    }

    /**
     * Single-element arrays act as in/out parameters: currentX and currentY are the cursor,
     * maxHeight is the row height used for wrapping, and skippedItems is a counter. Returns false
     * when the fragment cannot start in the space left. With fake set, sizes and the cursor are
     * still computed, but no operators or annotations are emitted and the item stays queued.
     */
    boolean layoutOnPage(double[] currentX, double[] currentY, boolean fake,
                         double availableWidth, double availableHeight,
                         GenericList<Operator> operators, GenericList<Operator> caption, int[] skippedItems,
                         Page page, MarginInfo margins, Table table, double[] maxHeight, boolean changeX,
                         boolean adjustMargin) {
        // The fragment's top margin lowers the cursor first and stays applied even on the early
        // false returns.
        currentY[0] = currentY[0] - getMargin().getTop();
        removeEmptyItems();

        // When the page's default text state names a font, that font is registered in the page
        // fonts, which are created first if missing.
        if (page.getPageInfo().getDefaultTextState().isFontSpecified()) {
            if (page.getResources().getFonts() == null) {
                page.getResources().getFonts(true);
            }
            String[] fontName = new String[]{null};
            page.getResources().getFonts().add(page.getPageInfo().getDefaultTextState().getFont(), fontName);

            String result = fontName[0];
        }

        // With availableWidth 500 and left and right margins of 20 and 30, the width for
        // layoutLines is 450.
        double elementWidth = availableWidth - (margins.getRight() + margins.getLeft());

        // By default, a cursor of 700 and a bottom margin of 50 give a lowest usable Y of 650.
        double bottomLimit = currentY[0] - margins.getBottom();

        // A negative availableHeight, or a clipping header in adjustMargin mode, measures the
        // limit from the cursor instead; a cursor of 700 and availableHeight of -20 give 720.
        if (availableHeight < 0.0f ||
                (adjustMargin && page.getHeader() != null && page.getHeader().isClipExtraContent())) {
            bottomLimit = currentY[0] - availableHeight;
        }

        // Inside a table without adjustMargin, the page's own bottom margin is also subtracted.
        if (table != null && !adjustMargin) {
            bottomLimit -= page.getPageInfo().getMargin().getBottom();
        }

        // With less than 10 units of room, the fragment is not started at all.
        if (bottomLimit < 10) {
            return false;
        }

        // This value is passed to layoutLines and later caps item Y values. It is the page's pure
        // height; for tables it is the height left after the table content (when the table top is
        // 0) or else bottomLimit, less the table's top and bottom margins.
        double width = page.getPageInfo().getPureHeight() - 0;
        if (table != null) {
            double tableWidth = table.getContentHeight();
            if (table.getTop() == 0)
            {
                width = page.getPageInfo().getPureHeight() - tableWidth;
            } else {
                width = bottomLimit;
            }

            width -= table.getMargin().getTop() + table.getMargin().getBottom();
        }

        // Only a fresh layout clears and rebuilds the items, starting at the cursor through the
        // flip matrix.
        if (!getKeptTogether()) {
            getItems().clear();
            layoutLines(page, elementWidth, bottomLimit, width, getItems(), createFlipMatrix(currentX[0], currentY[0], page.getPageInfo()));
            limitItemWidths(getItems(), width);
        }
        // Nothing to place counts as done.
        if (getItems().size() == 0) {
            return true;
        }

        // When exactly two items both exceed bottomLimit, layoutLines runs again with a limit of
        // 1000 into a throwaway list and the call reports no fit; the stored items are untouched.
        if (getItems().size() == 2) {
            if ((getItems().get_Item(0).getMatrix().getY() > bottomLimit) &&
                    (getItems().get_Item(1).getMatrix().getY() > bottomLimit)) {
                layoutLines(page, elementWidth, 1000, width, new GenericList<PageOperatorState>(), createFlipMatrix(currentX[0], currentY[0], page.getPageInfo()));
                return false;
            }
        }

        // Only the first item is placed per call; the rest wait for later calls.
        PageOperatorState item = getItems().get_Item(0);

        // Annotations go onto the page on real passes only; in a table whose index is not -1, each
        // rectangle is shifted right by currentX.
        if (!fake && item.getAnnotations() != null) {
            for (int k = 1; k <= item.getAnnotations().size(); k++) {
                Annotation appxs = item.getAnnotations().get_Item(k);
                Rectangle rect = appxs.getRect();
                if (table != null && table.getIndex() != -1) {
                    appxs.setRect(new Rectangle(rect.getLLX() + currentX[0], rect.getLLY(), rect.getURX() + currentX[0], rect.getURY()));
                }

                page.getAnnotations().add(appxs);
            }
        }
        // Brings over fonts and XObjects from the page the item was laid out on.
        copyResources(item.getPage(), page);

        // From here on, later calls reuse the remaining items instead of laying out again, except
        // in adjustMargin mode.
        if (!adjustMargin) {
            setKeptTogether(true);
        }

        // Taken before the first item is removed: true when other items remain after this one.
        boolean fullyRendered = getItems().size() > 1;

        // Fails when the item would drop below the bottom margin, with a tolerance of 0.1: a
        // cursor of 100, a height of 60 and a margin of 50 give 40 < 49.9, so the call returns
        // false.
        if ( currentY[0] - item.getMatrix().getY() < margins.getBottom() - 0.1) {
            return false;
        }

        // Wrap to the start of the next row when the item does not fit horizontally.
        if ((maxHeight[0] != 0) && (currentX[0] + item.getMatrix().getX() > page.getPageInfo().getWidth() - page.getPageInfo().getMargin().getRight())) {
            {
                // Outside tables, wrapping resets X to the left page margin, lowers Y by the
                // previous row height and starts the new row height at this item's height.
                if ((table == null))
                {
                    currentX[0] = page.getPageInfo().getMargin().getLeft();
                    currentY[0] = currentY[0] - maxHeight[0];
                    maxHeight[0] = item.getMatrix().getY();
                }
            }
        }

        // x is the cursor plus the fragment's left margin, and y is the item's bottom edge (cursor
        // minus height). Width is the item's X capped at the page width, and height is the item's
        // Y.
        bounds = new Rectangle2((float) (currentX[0] + getMargin().getLeft()),
                (float) (currentY[0]) - item.getMatrix().getY(),
                ValueConverter.toFloat(Double.valueOf(item.getMatrix().getX() > page.getRect().getWidth() ? page.getRect().getWidth() : item.getMatrix().getX())),
                item.getMatrix().getY());

        if (!fake) {
            {
                if ((bounds.getWidth() != 0) && (bounds.getHeight() != 0))
                    if (item.getOperators().size() > 0) {
                        // Both inserts use index 1, giving [first operator, GSave, flip, ...,
                        // GRestore], so the flip is confined to the saved graphics state.
                        item.getOperators().insert(1, createFlipOperator(currentX[0], currentY[0], page.getPageInfo()));
                        item.getOperators().insert(1, new GSave());
                        item.getOperators().add(new GRestore());

                        // Keep-with-next output goes to caption; when this is the only item left,
                        // it is counted in skippedItems instead of also being copied to operators.
                        if (isKeptWithNext()) {
                            caption.addRange(item.getOperators().toList());

                            if (getItems().size() == 1) {
                                skippedItems[0]++;
                            } else {
                                operators.addRange(item.getOperators().toList());
                            }
                        } else {
                            operators.addRange(item.getOperators().toList());
                        }

                    }
            }

            {
                getItems().removeItem(item);
            }
            // Rectangle takes lower-left and upper-right corners, so the bounds width and height
            // are added to its origin.
            markBounds(page, new Rectangle(bounds.getX(), bounds.getY(), bounds.getX() + bounds.getWidth(),
                    bounds.getY() + bounds.getHeight()));
        }

        // A Y of 650 and an item height of 40 move the cursor to 610; with changeX, X advances by
        // the width instead.
        if (changeX) {
            currentX[0] += item.getMatrix().getX();
        } else {
            currentY[0] -= item.getMatrix().getY();
        }


        // On an overflowing page, the result compares the queued height with the page bottom
        // limit; otherwise it is true only when this item was the last one.
        if (page.isOverflowing()) {
            return getTotalHeight() < page.getBottomLimit();
        } else {
            return !fullyRendered;
        }
    }

    /**
     * Mirrors Y and moves the origin to the cursor: (a, b) maps to (x + a, y - b), so with a
     * cursor of (50, 700) the point (10, 20) lands at (60, 680).
     */
    Matrix createFlipMatrix(double currentX, double currentY, PageInfo pageInfo) {
        return new Matrix(1, 0, 0, -1, currentX, currentY);
    }

    /**
     * Same transform as createFlipMatrix, expressed as a cm operator.
     */
    ConcatenateMatrix createFlipOperator(double currentX, double currentY, PageInfo pageInfo) {
        return new ConcatenateMatrix(1.0f, 0, 0, -1.0f, currentX, currentY);

    }

    abstract void layoutLines(Page page, double elementWidth, double bottomLimit, double width, IGenericList<PageOperatorState> items, Matrix matrix);


    /**
     * Lays out on a page of a new scratch Document with limits of 1000 and an identity matrix,
     * then returns the first piece's X, its width.
     */
    double measureWidth(double width) {
        Document doc = new Document();

        IGenericList<PageOperatorState> states = new GenericList<PageOperatorState>();
        layoutLines(doc.getPages().add(), width, 1000, 1000, states, new Matrix(1, 0, 0, 1, 0, 0));
        return states.get_Item(0).getMatrix().getX();
    }

    @Override
    protected void writeTo(XmlWriter writer) {
        // Writes the label, then the base content, then the end marker.
        writer.writeString(label);

        super.writeTo(writer);

        writer.writeEnd();
    }

    @Override
    protected void readFrom(DictReader reader) {
        // Mirrors writeTo by reading the label before the base data.
        label = reader.readString();
        super.readFrom(reader);
    }

    protected void copyTo(FormattedFragment fragment) {
        fragment.setKeptTogether(getKeptTogether());
        // The item list reference is shared rather than copied, so later layout on either fragment
        // affects both; the margin is deep-cloned.
        fragment.setItems(getItems());
        fragment.setMargin(TypeConverter.convert(getMargin().deepClone(), MarginInfo.class));
    }
}
