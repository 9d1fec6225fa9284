package com.belvovio.signature.internal.c.a.pd.internal.textlayout;

import com.belvovio.signature.internal.c.a.pd.AbsorbedCell;
import com.belvovio.signature.internal.c.a.pd.AbsorbedRow;
import com.belvovio.signature.internal.c.a.pd.AbsorbedTable;
import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.TextExtractionOptions;
import com.belvovio.signature.internal.c.a.pd.TextFragment;
import com.belvovio.signature.internal.c.a.pd.TextFragmentAbsorber;
import com.belvovio.signature.internal.c.a.pd.TextFragmentCollection;
import com.belvovio.signature.internal.c.a.pd.TextSearchOptions;
import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.extraction.LinkExtractor;
import com.belvovio.signature.internal.c.a.pd.internal.extraction.TableLookup.TableAbsorberResult;
import com.belvovio.signature.internal.c.a.pd.internal.model.ContentItem;
import com.belvovio.signature.internal.c.a.pd.internal.model.FormattedText2;
import com.belvovio.signature.internal.c.a.pd.internal.model.Link;
import com.belvovio.signature.internal.c.a.pd.internal.model.PlainText;
import com.belvovio.signature.internal.c.a.pd.internal.model.Table2;
import com.belvovio.signature.internal.c.a.pd.internal.model.TextFormat;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;

import java.util.Iterator;
import java.util.List;

/**
 * Class to convert table recognized in PDF document.
 */
class TableConverter {
    private Rectangle rectangle;
    /**
     * Becomes true only when buildTable finishes. It stays false if a row's page cannot be
     * resolved and the exception escapes.
     */
    private boolean done;

    public Rectangle getRectangle2() {
        return rectangle;
    }

    public final boolean isDone() {
        return done;
    }

    private void setDone(boolean value) {
        done = value;
    }

    private final AbsorbedTable absorbedTable;
    private final IDocument document;
    private final LinkExtractor textMeasurer;
    /**
     * Filled by buildTable before any cell is read. appendCellContent looks it up by page number.
     */
    private Dictionary2<Integer, GenericList<CellText>> cellFragments;
    private TableAbsorberResult absorber;

    /**
     * Creates a table converter instance
     */
    TableConverter(TableAbsorberResult absorber, IDocument document) {
        this.absorber = absorber;
        this.absorbedTable = absorber.getAbsorbedTable();
        rectangle = absorber.getRectangles().get_Item(this.absorbedTable.getPageNum());
        this.document = document;
        textMeasurer = new LinkExtractor();
    }

    /**
     * Builds a table object from the absorbed table
     * @return Returns a table model
     */
    final Table2 buildTable() {
        // This must run before the row loop, because appendCellContent reads the link cells for
        // each page from this map.
        this.cellFragments = groupCellsByPage();
        Table2 table = new Table2();

        //The absorbed table here is logical, meaning that the row list
        //is organized in logical order that may differ from the order on
        //the pages.
        List rows = absorbedTable.getRowList();
        for (int i = 0; i < rows.size(); i++) {
            AbsorbedRow row = (AbsorbedRow)rows.get(i);
            Table2.Row2 tableRow = table.addRow();
            for (int j = 0; j < row.getCellList().size(); j++) {
                AbsorbedCell cell = (AbsorbedCell)row.getCellList().get(j);
                // One cell spanning several columns marks the whole table collapsed. Nothing here
                // clears the flag.
                if (cell.getColSpan() > 1) {
                    table.setCollapsed(true);
                }

                // Every cell gets a row span of 1. Only column spans are carried over.
                Table2.Cell2 tableCell = tableRow.addCell(cell.getColSpan(), 1);

                //For each row element we try to figure out its page number
                //from the actual row position.
                int pageNum = -1;
                // The one-element array serves as an out parameter. pageNum stays -1 if nothing is
                // written.
                int[] refPageNum = new int[]{pageNum};
                // Looked up by the logical row index, so the absorber must number rows in
                // getRowList order.
                boolean pageNumResolved = absorber.tryGetPageNumber(i, refPageNum);
                pageNum = refPageNum[0];
                if (pageNumResolved) {
                    appendCellContent(tableCell, cell, pageNum);
                } else {
                    // A single unresolved row aborts the whole build. done stays false and no
                    // partial table is returned.
                    throw new PdfException("A row index mismatch was detected for the retrieved table.");
                }
            }
        }
        setDone(true);
        return table;
    }

    /**
     * Groups cells by page that are logically from one
     * physical table.
     * @return Dictionary of cells grouped by page number
     */
    private Dictionary2<Integer, GenericList<CellText>> groupCellsByPage() {
        Dictionary2<Integer, GenericList<CellText>> result = new Dictionary2<Integer, GenericList<CellText>>();
        // One entry per page the table covers, holding the link cells found inside that page's
        // table rectangle.
        Iterator<KeyValuePair2<Integer, Rectangle>> enumerator = absorber.getRectangles().iterator();
        try {
            while (enumerator.hasNext()) {
                KeyValuePair2<Integer, Rectangle> pair = enumerator.next();
                result.set_Item(pair.getKey(), textMeasurer.extractLinks(document.getPages().get_Item(pair.getKey()), pair.getValue()));
            }
        } finally {
            // Runs in finally, so the enumerator is released even if extraction throws.
            if (TypeConverter.isInstance(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }

        return result;
    }

    /**
     * Extracts text from a text absorber
     * and sets up the instance of the cell text.
     */
    private void appendCellContent(Table2.Cell2 tableCell, AbsorbedCell cell, int pageNum) {
        TextFragmentAbsorber textSearch = new TextFragmentAbsorber();
        textSearch.setTextSearchOptions(new TextSearchOptions(cell.getRectangle()));
        textSearch.setExtractionOptions(new TextExtractionOptions(0));
        textSearch.visit(document.getPages().get_Item(pageNum));
        TextFragmentCollection fragments = textSearch.getTextFragments();

        // An empty cell still receives one empty formatted item, so every cell has at least one
        // content item.
        if (fragments.size() == 0) {
            FormattedText2 item = new FormattedText2();
            item.setText("");
            item.setFormat(new TextFormat());
            tableCell.getContent().addItem(item);
            return;
        }

        //Trying to get grouped fragments for each line of text in the cell.
        GenericList<GenericList<TextFragment>> fragmentList = groupFragmentsByLine(fragments);
        TextBuilder2 content = new TextBuilder2();
        TextFormat currentFormat = null;
        ContentItem currentItem = null;
        for (int i = 0; i < fragmentList.size(); i++) {
            GenericList<TextFragment> cellLine = fragmentList.get_Item(i);
            for (int j = 0; j < cellLine.size(); j++) {
                TextFragment fragment = cellLine.get_Item(j);

                //The cell fragments at this point are all preprocessed --
                //they are finely extracted for the table cells.
                //By this time any links intersecting with the cell table must be detected.
                //Now we are trying to check whether the given cell fragment is contained within
                //a link that we extracted earlier.
                boolean isLink = false;
                CellText[] refCellText = new CellText[]{null};
                boolean matched = DibHeader.matchFragment(fragment, cellFragments.get_Item(pageNum), refCellText);
                CellText cellText = refCellText[0];
                isLink = matched;

                //If there is no current item being built we create a new item for the fragment.
                if (ObjectHelper.referenceEquals(null, currentItem)) {
                    //If the fragment belongs to the link rectangle, we treat it as a link.
                    if (isLink) {
                        // The matched cell text becomes the URL. Later fragments join this link
                        // only if they match the same text.
                        currentItem = new Link(cellText.getText());
                    } else {
                        currentItem = new FormattedText2();
                    }

                    tableCell.addContent(currentItem);
                    currentFormat = TextFormat.fromTextState(fragment.getTextState());
                    currentItem.setFormat(currentFormat);
                } else {
                    //If the fragment is of the different type, we save the current text item
                    //with the built text and then create a new one, with a new text builder instance.
                    Link currentLink = TypeConverter.<ContentItem, Link>cast(currentItem, Link.class);
                    // A new item starts when the format changes, when switching between link and
                    // plain text, or when the URL differs. currentLink is read only when
                    // currentItem is a Link.
                    if (!(DibHeader.isSameFormat(currentFormat, fragment.getTextState()) && (TypeConverter.isInstance(currentItem, FormattedText2.class) && !isLink || TypeConverter.isInstance(currentItem, Link.class) && isLink && StringHelper.equals(currentLink.getUrl(), cellText.getText())))) {
                        // The collected text is written to the item being closed before its
                        // builder is replaced.
                        currentItem.setText(content.toString());
                        content = new TextBuilder2();
                        content.append(fragment.getText());
                        DibHeader.replaceFragmentText(cellLine, j, content);

                        if (isLink) {
                            currentItem = new Link(cellText.getText());
                        } else {
                            currentItem = new FormattedText2();
                        }

                        tableCell.addContent(currentItem);
                        currentFormat = TextFormat.fromTextState(fragment.getTextState());
                        currentItem.setFormat(currentFormat);
                        // The fragment text is already in the new builder, so the shared append
                        // below is skipped.
                        continue;
                    }
                }

                //This place is reached only if fragment has the same type as the current item.
                //We append the current fragment text to the current content builder.
                content.append(fragment.getText());
                DibHeader.replaceFragmentText(cellLine, j, content);
            }

            //If the current item with its respective text is in progress when we reach a new line,
            //we stop building the current item.
            //If the current item was previously saved, this branch does nothing.
            if (!ObjectHelper.referenceEquals(null, currentItem)) {
                // Items never span lines. Each line closes its open item, so the next line starts
                // a fresh one.
                currentItem.setText(content.toString());
                currentItem = null;
                currentFormat = null;
                content = new TextBuilder2();
            }

            //If we are not at the end of the cell at this point, that means we reached the new line.
            //In this case, we append the line break tag.
            if (i != fragmentList.size() - 1) {
                // Separators go only between lines. Lines A and B give A, " <br/> ", B, with
                // nothing after the last line.
                PlainText br = new PlainText();
                br.setText(" <br/> ");
                tableCell.addContent(br);
            }
        }
    }

    /**
     * Groups text fragments by line
     */
    private GenericList<GenericList<TextFragment>> groupFragmentsByLine(TextFragmentCollection fragments) {
        GenericList<GenericList<TextFragment>> fragmentList = new GenericList<GenericList<TextFragment>>();

        // empty collection case
        if (fragments.size() == 0) {
            return fragmentList;
        }

        //a new line starts when the top of a fragment lies more than 0.001 below the current line
        fragmentList.addItem(new GenericList<TextFragment>());
        // The first threshold is 0.001 below the top of the fragment at index 1. Fragments whose
        // top is not below it stay on line 0.
        double thresh = fragments.get_Item(1).getRectangle().getURY() - 0.001;
        int line = 0;
        Iterator<TextFragment> enumerator1 = fragments.iterator();
        try {
            while (enumerator1.hasNext()) {
                TextFragment fragment = enumerator1.next();
                // Only a fragment sitting lower opens a line, since a smaller URY is lower. With
                // threshold 700.0, a top of 688.5 starts the next line and becomes the threshold,
                // now with no 0.001 margin. Higher fragments join the current line, so collection
                // order decides grouping.
                if (fragment.getRectangle().getURY() < thresh) {
                    //it is new line
                    line++;
                    thresh = fragment.getRectangle().getURY();
                    fragmentList.addItem(new GenericList<TextFragment>());
                }
                fragmentList.get_Item(line).addItem(fragment);
            }
        } finally {
            if (TypeConverter.isInstance(enumerator1, Disposable.class)) {
                ((Disposable) enumerator1).dispose();
            }
        }

        return fragmentList;
    }
}
