/*
 * Finds text signatures among the shapes on a workbook's worksheets. search first pairs each
 * TextSearchOptions with the pages it resolves to; null stands for every page, and an empty list
 * drops the option. It then visits worksheets in page order, gathers the options active on each
 * page, and turns each shape whose text matches one of them into a TextSignature through
 * toTextSignature. Results are added to the given result only after all pages are done.
 */
package com.belvovio.signature.d.c.search;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.rendering.SignatureFactory;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.internal.shapes4.Shape;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.search.SearchOptions;
import com.belvovio.signature.options.search.TextSearchOptions;

import java.util.Iterator;

/**
 * Spreadsheet Text searcher
 */
public class TextShapeSearch extends InstanceRegistry<TextShapeSearch> implements SearchHandler {
    /**
     * Search text shapes in spreadsheet
     *
     * @param result     search Result
     * @param searchTask search Task
     * @return the Search Result
     */

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final SearchResult search(SearchResult result, SearchProcessor searchTask) {
        WorkbookPictureSearch pictureSearch = Operators.as(searchTask, WorkbookPictureSearch.class);
        if (pictureSearch != null) {
            // The workbook is read from the document context here; the WorkbookPictureSearch cast
            // only gates the search and supplies the cancel and trace calls.
            Workbook workbook = Operators.as(searchTask.getDocumentContext().getDocument(), Workbook.class);
            if (workbook != null) {
                List<TextSignature> foundSignatures = new List<>();
                Dictionary<TextSearchOptions, List<Integer>> optionsWithPages = new Dictionary<>();

                for (SearchOptions searhOption : searchTask.getSearchOptions().getTextOptions()) {
                    TextSearchOptions searchOptions = Operators.as(searhOption, TextSearchOptions.class);
                    if (searchOptions != null) {
                        List<Integer> pageNumbers = searchOptions.resolvePages(workbook.getWorksheets().getCount());
                        // Keeps null, which later counts as every page, and any non-empty list; an
                        // empty list means the option applies nowhere, so it is left out.
                        if (pageNumbers == null || pageNumbers.size() != 0)
                            optionsWithPages.addItem(searchOptions, pageNumbers);
                    }
                }

                // Pages are 1-based: page i reads worksheet i - 1, and the same i is stored as the
                // signature's page number.
                for (int i = 1; i <= workbook.getWorksheets().getCount(); i++) {
                    List<TextSearchOptions> pageOptions = new List<>();
                    Iterator iterator = optionsWithPages.iterator();
                    while (iterator.hasNext()) {
                        KeyValuePair<TextSearchOptions, List<Integer>> item = (KeyValuePair<TextSearchOptions, List<Integer>>) iterator.next();
                        if (item.getValue() == null || item.getValue().containsItem(i)) {
                            pageOptions.addItem(item.getKey());
                        }
                    }

                    // A page that no option covers is skipped without reading its shapes.
                    if (pageOptions.size() < 1)
                        continue;

                    for (Shape shape : (Iterable<Shape>) workbook.getWorksheets().get(i - 1).getShapes()) {
                        Shape textBox = Operators.as(shape, Shape.class);
                        // Options are tried in dictionary order and the first match wins, so a
                        // shape yields at most one signature even when several options match it.
                        for (TextSearchOptions searchOptions : pageOptions) {
                            // Only options that accept the Stamp implementation can match a shape.
                            boolean found = searchOptions.matchesSignatureImplementation(TextSignatureImplementation.Stamp);
                            if (textBox != null && found && BarcodeVerifier.matchesSearch(textBox.getText(), searchOptions, searchOptions.getMatchType(), null)) {
                                foundSignatures.addItem(toTextSignature(textBox, searchOptions, i));
                                break;
                            }
                        }
                    }

                    // Cancellation is checked once per page, after all of its shapes.
                    if (pictureSearch.isCancelRequested()) {
                        break;
                    }

                }
                for (TextSignature signature : foundSignatures) {
                    result.addSignature(signature);
                }
                pictureSearch.traceSearchCount(1);
            }
        }

        return result;
    }

    /**
     * Converts shape to text signature
     *
     * @param textBox       The text box.
     * @param searchOptions The search options.
     * @return Returns text signature
     */
    private TextSignature toTextSignature(Shape textBox, TextSearchOptions searchOptions, int pageNumber) {
        // The bounds are built from the shape's corner offsets, width and height.
        Rectangle rec = new Rectangle(textBox.getLeftToCorner(), textBox.getTopToCorner(), textBox.getWidth(), textBox.getHeight());

        TextSignature signature = SignatureFactory.createTextSignature(textBox.getText(), searchOptions, TextSignatureImplementation.Stamp, pageNumber, rec.Clone(), textBox.getName());
        signature.setSearchOptions(searchOptions);
        // Row and column come from the shape's upper-left cell and are stored alongside the
        // rectangle.
        signature.setRow(textBox.getUpperLeftRow());
        signature.setCol(textBox.getUpperLeftColumn());

        return signature;
    }

    @Override
    protected Class<TextShapeSearch> getClazz() {
        return TextShapeSearch.class;
    }

    public static TextShapeSearch create() {
        return TextShapeSearch.getInstance(TextShapeSearch.class);
    }
}
