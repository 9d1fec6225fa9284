/*
 * Turns one page's extracted text blocks, images, links and tables into a Page2 model of
 * paragraphs, headings, text runs, links, images and tables. build fills four working lists in a
 * fixed order: table converters, pending image cells, text blocks, then links. assemble then walks
 * the text blocks in extractor order. For each block, groupFragments removes from the shared
 * pending list the images it matches to that block by position, and tables whose top edge lies
 * above the block's midpoint are emitted first. The block then becomes a Heading2 or a Paragraph
 * whose text is split into runs by format and link. Images still pending and tables not yet done
 * are appended after the last block.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout;

import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Point;
import com.belvovio.signature.internal.c.a.pd.TextFragment;
import com.belvovio.signature.internal.c.a.pd.internal.extraction.ImageExtractor;
import com.belvovio.signature.internal.c.a.pd.internal.extraction.LinkExtractor;
import com.belvovio.signature.internal.c.a.pd.internal.extraction.ParagraphExtractor;
import com.belvovio.signature.internal.c.a.pd.internal.extraction.TableAbsorber;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.ComparatorAdapter;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.PolygonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.model.ContainerElement;
import com.belvovio.signature.internal.c.a.pd.internal.model.ContentItem;
import com.belvovio.signature.internal.c.a.pd.internal.model.FormattedText2;
import com.belvovio.signature.internal.c.a.pd.internal.model.Heading2;
import com.belvovio.signature.internal.c.a.pd.internal.model.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.model.Link;
import com.belvovio.signature.internal.c.a.pd.internal.model.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.model.Paragraph;
import com.belvovio.signature.internal.c.a.pd.internal.model.Table2;
import com.belvovio.signature.internal.c.a.pd.internal.model.TextFormat;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ICollection2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.LinkedItems;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ListNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/**
 * Builds the page model from the text blocks, images, links and tables of a page.
 */
public class ParagraphBuilder {

    /**
     * Minimum length of end-of-line text tested by matchesBoundary. A shorter last fragment is
     * widened with FragmentUtils.tailText, which appendSeparator calls with the same value written
     * as a literal.
     */
    private static final int TAIL_TEXT_LENGTH = 25;
    /**
     * Minimum length of start-of-line text tested by matchesBoundary. A shorter first fragment is
     * widened with FragmentUtils.headText, called with the same value as a literal.
     */
    private static final int HEAD_TEXT_LENGTH = 10;

    private Page page;
    private String text;
    /**
     * Image cells not yet placed, kept in comparator order. groupFragments removes the cells it
     * places for each block. Whatever is left is emitted by appendPendingFragments, which then
     * clears the list.
     */
    private LinkedItems<CellFragment> pendingFragments;
    /**
     * Text blocks kept by collectItems, visited by assemble in the order the extractor returned
     * them.
     */
    private GenericList<TextBlockBase> groups;
    /**
     * Link annotations kept by collectLinks. appendTextBlock and appendSeparator look fragments up
     * in this list, so it must be filled before assemble runs.
     */
    private GenericList<CellText> pageLinks;
    /**
     * Orders image cells for collectFragments and groupCellsIntoRows. groupFragments depends on
     * that order, because it stops scanning at the first cell classified as code 4.
     */
    private ComparatorAdapter<CellFragment> comparator;
    private ImageExtractor imagesExtractor;
    private LinkExtractor annotationExtractor;
    private ParagraphExtractor pathExtractor;
    private final TableAbsorber pageInfo;
    /**
     * One converter per table that absorbTables returned for this page. isDone decides whether
     * appendTablesAbove and appendRemainingTables still emit it.
     */
    private final GenericList<TableConverter> blocks;

    /**
     * Only stores the sources and creates empty working lists; nothing is extracted until build
     * runs.
     */
    public ParagraphBuilder(Page page, String text, ImageExtractor imagesExtractor, LinkExtractor annotationExtractor, ParagraphExtractor pathExtractor, TableAbsorber pageInfo) {
        this.page = page;
        this.text = text;
        this.pendingFragments = new LinkedItems();
        this.pageLinks = new GenericList();
        this.groups = new GenericList();
        this.comparator = ComparatorAdapter.wrap(new CellFragmentComparator());
        this.imagesExtractor = imagesExtractor;
        this.annotationExtractor = annotationExtractor;
        this.pathExtractor = pathExtractor;
        this.pageInfo = pageInfo;
        this.blocks = new GenericList();
    }

    /**
     * Builds page model.
     *
     * @return The page model.
     */
    public final Page2 build() {
        // The order matters: tables, images, text blocks and links must all be collected before
        // assemble reads them. None of the lists are cleared here, so each collect step adds to
        // whatever the fields already hold.
        collectBlocks();
        collectFragments();
        collectItems();
        collectLinks();

        Page2 parModel = assemble();

        return parModel;
    }

    private GenericList<TableAbsorber.TableAbsorberResult> collectBlocks() {
        // Tables are requested by page number. Each result is wrapped in a converter tied to the
        // page's document, which later builds the Table2.
        GenericList<TableAbsorber.TableAbsorberResult> contents = this.pageInfo.absorbTables(this.page.getNumber());
        for (TableAbsorber.TableAbsorberResult block : contents) {
            this.blocks.addItem(new TableConverter(block, this.page.getDocument()));
        }

        return contents;
    }

    /**
     * For each block, emits in order: the block's row images, the tables above it, and the block
     * itself. Leftover images and tables follow at the end. Only tables for which isDone is false
     * are considered at each step.
     */
    private Page2 assemble() {
        Page2 parModel = new Page2();

        for (TextBlockBase block : this.groups) {
            // Must run before the block is emitted: it removes this block's images from
            // pendingFragments, so later blocks and appendPendingFragments no longer see them.
            FragmentGroups fragmentGroups = this.groupFragments(block);

            this.appendTablesAbove(parModel, block);

            // TextBlock instances become headings built from their label. Any other block kind is
            // laid out fragment by fragment.
            if (TypeConverter.isInstance(block, TextBlock.class)) {
                appendHeading(fragmentGroups, parModel, block);
            } else {
                appendTextBlock(fragmentGroups, parModel, block);
            }
        }

        // Images no block claimed go after all blocks, then tables not yet done. A table whose top
        // lies below every block's midpoint therefore ends up last.
        appendPendingFragments(parModel);
        appendRemainingTables(parModel);
        return parModel;
    }

    private void appendRemainingTables(Page2 parModel) {
        Iterator<TableConverter> blocksIterator = blocks.iterator();
        try {
            while (blocksIterator.hasNext()) {
                TableConverter block = blocksIterator.next();
                if (!block.isDone()) {
                    this.appendTable(block, parModel);
                }
            }
        } finally {
            // Iterators are disposed in a finally block when they implement Disposable; every loop
            // in this class follows the same pattern.
            if (TypeConverter.isInstance(blocksIterator, Disposable.class)) {
                ((Disposable) blocksIterator).dispose();
            }
        }
    }

    /**
     * Emits, just before the given block, each table not yet done whose top edge (URY) is above
     * the block's vertical midpoint.
     */
    private void appendTablesAbove(Page2 parModel, TextBlockBase block) {
        Iterator<TableConverter> blocksIterator = blocks.iterator();
        try {
            while (blocksIterator.hasNext()) {
                TableConverter table = blocksIterator.next();
                if (table.isDone() || !isTableAbove(block, table)) {
                    continue;
                }

                this.appendTable(table, parModel);
            }
        } finally {
            if (TypeConverter.isInstance(blocksIterator, Disposable.class)) {
                ((Disposable) blocksIterator).dispose();
            }
        }
    }

    /**
     * Each table is wrapped in its own Paragraph, so it sits at the top level of the page model
     * alongside text paragraphs.
     */
    private void appendTable(TableConverter table, Page2 parModel) {
        Table2 parTable = table.buildTable();
        Paragraph paragraphWithTable = new Paragraph();

        paragraphWithTable.addChild(parTable);
        parModel.addElement(paragraphWithTable);
    }

    /**
     * Turns each cell into an Image2 and appends it to the container's children in list order. The
     * alignment argument is stored as the image width; callers pass 1 for left items and 2 for
     * right items.
     */
    private void appendCellsToRow(ICollection2<CellFragment> cells, ContainerElement parRow, int alignment) {
        final Iterator<CellFragment> iterator = cells.iterator();
        try {
            while (iterator.hasNext()) {
                final CellFragment cell = iterator.next();
                Image2 image = new Image2();

                image.setSource(cell.getText());
                image.setWidth(alignment);
                image.setHeight(cell.getColumn());
                image.setAlignment(cell.getRow());

                parRow.getChildren().addItem(image);
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Each row becomes its own top-level Paragraph, added to the model before its images are
     * filled in. The cells keep the order that groupCellsIntoRows gave them.
     */
    private void appendRows(Page2 parModel, GenericList<GenericList<CellFragment>> rows) {
        final Iterator<GenericList<CellFragment>> rowsIterator = rows.iterator();
        try {
            while (rowsIterator.hasNext()) {
                GenericList<CellFragment> row = rowsIterator.next();
                final Paragraph parRow = new Paragraph();
                parModel.addElement(parRow);
                final Iterator<CellFragment> cellsIterator = row.iterator();
                try {
                    while (cellsIterator.hasNext()) {
                        CellFragment cell = cellsIterator.next();
                        final Image2 parImage = new Image2();
                        parImage.setSource(cell.getText());
                        parImage.setHeight(cell.getColumn());
                        parImage.setAlignment(cell.getRow());
                        parRow.addChild(parImage);
                    }
                } finally {
                    if (TypeConverter.isInstance(cellsIterator, Disposable.class)) {
                        ((Disposable) cellsIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeConverter.isInstance(rowsIterator, Disposable.class)) {
                ((Disposable) rowsIterator).dispose();
            }
        }
    }

    /**
     * Builds one Paragraph for a non-heading block. Row images come first as separate paragraphs.
     * Inside the paragraph come the left images, then the text runs with each anchored image
     * placed before its fragment, and finally the right images.
     */
    private void appendTextBlock(FragmentGroups fragmentGroups, Page2 parModel, TextBlockBase block) {
        // Copy of the anchored images, so takePendingFragment can remove each one as its fragment
        // is reached without changing fragmentGroups.
        LinkedItems<CellFragment> cells = new LinkedItems();
        Iterator<CellFragment> iterator = fragmentGroups.allItems.iterator();
        try {
            while (iterator.hasNext()) {
                cells.add(iterator.next());
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        final Paragraph parPar = new Paragraph();

        appendRows(parModel, fragmentGroups.rows);
        // Left items enter the block's paragraph before any text, with 1 as their width value.
        appendCellsToRow(fragmentGroups.leftItems, parPar, 1);

        // text collects the open run's characters, parText is the open run and currentFormat is
        // its format. A run's text is written to it only when the run is closed.
        TextBuilder2 text = new TextBuilder2();
        TextFormat currentFormat = null;
        ContentItem parText = null;

        // The outer loop walks the block's lines; the inner loop walks the fragments of one line.
        for (int idx = 0; idx < block.getFragmentLists().size(); idx++) {
            GenericList<TextFragment> fragments = block.getFragmentLists().get_Item(idx);
            for (int fragIdx = 0; fragIdx < fragments.size(); fragIdx++) {
                // Check if an image cell is assigned to this fragment
                TextFragment item = fragments.get_Item(fragIdx);

                // One-element arrays serve as output parameters for the helper calls.
                CellFragment[] assignedFragment = new CellFragment[]{null};
                // An image anchored to this fragment is placed before it and forces the open run
                // to close. Text on either side of the image therefore lands in separate runs.
                if (takePendingFragment(cells, item, assignedFragment)) {
                    CellFragment cell = assignedFragment[0];
                    // Image fragment
                    Image2 image = new Image2();
                    image.setSource(cell.getText());
                    image.setHeight(cell.getColumn());
                    image.setAlignment(cell.getRow());
                    parPar.addChild(image);
                    if (!ObjectHelper.equals(null, parText)) {
                        parText.setText(text.toString());
                        parText = null;
                        currentFormat = null;
                        text = new TextBuilder2();
                    }
                }

                boolean linkFound = false;
                CellText[] link = new CellText[]{null};
                // findCell fills link[0] when the fragment belongs to one of the page's links.
                if (FragmentUtils.findCell(item, this.pageLinks, link)) {
                    linkFound = true;
                }

                // No open run: start one, either a Link built from the link's text or a plain
                // FormattedText2, and give it this fragment's format.
                if (ObjectHelper.equals(null, parText)) {
                    if (linkFound) {
                        parText = new Link((link[0]).getText());
                    } else {
                        parText = new FormattedText2();
                    }
                    parPar.addChild(parText);
                    currentFormat = TextFormat.fromTextState(item.getTextState());
                    parText.setFormat(currentFormat);
                    text.append(item.getText());
                    FragmentUtils.appendFragmentText(fragments, fragIdx, text);
                } else {
                    // The cast result is only read in the link branch of the condition below,
                    // where parText is known to be a Link.
                    Link parLink = TypeConverter.cast(parText, Link.class);
                    // A format change always closes the run, whatever the link state. The new run
                    // takes the link or plain type of this fragment.
                    if (!FragmentUtils.isSameFormat(currentFormat, item.getTextState())) {
                        parText.setText(text.toString());
                        text = new TextBuilder2();
                        text.append(item.getText());
                        FragmentUtils.appendFragmentText(fragments, fragIdx, text);
                        if (linkFound) {
                            parText = new Link((link[0]).getText());
                        } else {
                            parText = new FormattedText2();
                        }
                        parPar.addChild(parText);
                        currentFormat = TextFormat.fromTextState(item.getTextState());
                        parText.setFormat(currentFormat);
                    } else if (TypeConverter.isInstance(parText, FormattedText2.class) && !linkFound || TypeConverter.isInstance(parText, Link.class) && linkFound && StringHelper.equalsText(parLink.getUrl(), link[0].getText())) {
                        text.append(item.getText());
                        FragmentUtils.appendFragmentText(fragments, fragIdx, text);
                    } else {
                        parText.setText(text.toString());
                        text = new TextBuilder2();
                        text.append(item.getText());
                        FragmentUtils.appendFragmentText(fragments, fragIdx, text);
                        if (linkFound) {
                            parText = new Link((link[0]).getText());
                        } else {
                            parText = new FormattedText2();
                        }
                        parPar.addChild(parText);
                        currentFormat = TextFormat.fromTextState(item.getTextState());
                        parText.setFormat(currentFormat);
                    }
                }
            }

            // Adds the separator between this line and the next to the open run. A true result
            // means a paragraph break was written, so the run is closed and the next line starts a
            // fresh run. The break text stays at the end of the closed run.
            boolean addHyphen = appendSeparator(block.getFragmentLists(), idx, text);
            if (addHyphen && !ObjectHelper.equals(null, parText)) {
                parText.setText(text.toString());
                parText = null;
                currentFormat = null;
                text = new TextBuilder2();
            }
        }

        // The block's last run is still open here and gets its text now.
        if (!ObjectHelper.equals(null, parText)) {
            parText.setText(text.toString());
        }

        // Right items come after all text runs, with 2 as their width value.
        appendCellsToRow(fragmentGroups.rightItems, parPar, 2);

        parModel.addElement(parPar);
    }

    /**
     * Decides what goes between line fragmentListIdx and the next one, and returns false for the
     * last line. A true result means matchesBoundary found a paragraph break and two spaces plus a
     * newline were appended.
     */
    private boolean appendSeparator(GenericList<GenericList<TextFragment>> fragmentsList, int fragmentListIdx, TextBuilder2 text) {
        if (fragmentListIdx >= fragmentsList.size() - 1) {
            return false;
        }

        GenericList<TextFragment> currentFragments = fragmentsList.get_Item(fragmentListIdx);
        GenericList<TextFragment> nextFragments = fragmentsList.get_Item(fragmentListIdx + 1);
        // Only the last fragment of this line and the first fragment of the next are compared;
        // both are widened below when short.
        String currentText = (currentFragments.get_Item(currentFragments.size() - 1)).getText();
        String nextText = (nextFragments.get_Item(0)).getText();
        // A space joins the lines unless the next line starts with one or this line ends with a
        // space or a hyphen. So "exam-" followed by "ple" joins as "exam-ple".
        if (!StringHelper.startsWith((nextFragments.get_Item(0)).getText(), " ") && !StringHelper.endsWith(currentText, " ") && !StringHelper.endsWith(currentText, "-")) {
            text.append(" ");
        }

        // Example: a last fragment "end." has 4 characters, fewer than 25, so the test uses
        // FragmentUtils.tailText over the whole line instead.
        if (currentText.length() < TAIL_TEXT_LENGTH) {
            currentText = FragmentUtils.tailText(currentFragments, 25);
        }

        if (nextText.length() < HEAD_TEXT_LENGTH) {
            nextText = FragmentUtils.headText(nextFragments, 10);
        }

        CellText currentLink = null;
        CellText nextLink = null;

        CellText[] link1 = new CellText[]{currentLink};
        // If the last fragment of this line and the first of the next belong to links with equal
        // text, the link continues across the lines. No break is allowed then, whatever the texts
        // look like.
        boolean link1Found = FragmentUtils.findCell((currentFragments.get_Item(currentFragments.size() - 1)), this.pageLinks, link1);
        currentLink = link1[0];
        if (link1Found) {
            CellText[] link2 = new CellText[]{nextLink};
            boolean link2Found = FragmentUtils.findCell((nextFragments.get_Item(0)), this.pageLinks, link2);
            nextLink = link2[0];

            if (link2Found && StringHelper.equalsText(currentLink.getText(), nextLink.getText())) {
                return false;
            }
        }

        // The two spaces and newline follow any single joining space added above.
        if (matchesBoundary(currentText, nextText)) {
            text.append(' ');
            text.append(' ');
            text.append('\n');
            return true;
        }

        return false;
    }

    // Decides whether a paragraph break lies between the end of one line and the start of the next.
    private static boolean matchesBoundary(String currentText, String nextText) {
        // Rule one: the line ends with a full stop, optionally surrounded by whitespace, and the
        // next begins with uppercase letters, as in "was done." then "The next". Each pattern is
        // anchored with ^ or $, so it tests only the start or end of its text.
        final String sentenceEnd = "\\s*\\.\\s*$";
        final String someUpParagraph = "^\\s*\\p{Lu}+";

        if (Regex2.isMatch(currentText, sentenceEnd, 0) && Regex2.isMatch(nextText, someUpParagraph, 0)) {
            return true;
        }

        // Rule two: the line ends with ":" or ";" and the next starts with a dash, asterisk or
        // digit, as in "items:" followed by "- first".
        final String listEndDots = "\\s*[:;]\\s*$";
        final String listStartDashes = "^\\s*[-*0-9]+\\s*";
        if (Regex2.isMatch(currentText, listEndDots, 0) && Regex2.isMatch(nextText, listStartDashes, 0)) {
            return true;
        }

        // Rule three needs only the next line. It must start with a number, optional dotted parts
        // and an optional final dot, then at least one whitespace, as in "2.1 Scope" or "3.
        // Terms". "2.1Scope" fails because it has no whitespace.
        final String numbersPattern = "^\\s*[0-9]+(?:\\.\\d+)*\\.?\\s+";
        if (Regex2.isMatch(nextText, numbersPattern, 0)) {
            return true;
        }

        // Rule four: the line ends with three or more dots, each followed by up to four spaces,
        // and then a number, as in "Scope ..... 12". The next line must start with uppercase
        // letters or with a number as in rule three.
        final String pageBoundary = "(?:\\.\\s{0,4}){3,}\\s*\\d+\\s*$";
        final String wordStart = "^\\s*[0-9]+(?:\\.\\d+)*\\.?\\s+";
        if (Regex2.isMatch(currentText, pageBoundary, 0) && (Regex2.isMatch(nextText, someUpParagraph, 0) || Regex2.isMatch(nextText, wordStart, 0))) {
            return true;
        }

        // Rule five: the next line starts with one or more hyphens after optional whitespace, as
        // in "- item".
        final String spacesEnd = "^\\s*[-]+\\s*";
        if (Regex2.isMatch(nextText, spacesEnd, 0)) {
            return true;
        }

        return false;
    }

    /**
     * Builds a Heading2 for a TextBlock. Row images go before it as separate paragraphs, and the
     * heading text is the block's label rather than its fragments. Anchored images are placed at
     * the front or the end of the heading's children.
     */
    private void appendHeading(FragmentGroups fragmentGroups, Page2 parModel, TextBlockBase block) {
        appendRows(parModel, fragmentGroups.rows);
        final TextBlock textBlock = (TextBlock) block;
        final Heading2 head = new Heading2(textBlock.getRotation(), textBlock.getOrder());
        FormattedText2 heading = new FormattedText2();
        heading.setText(textBlock.getLabel());
        heading.setFormat(TextFormat.fromFontStyle(textBlock.getKind()));
        // -2 has every bit set except the lowest, so this clears only bit 0 of the font style
        // derived from the block's kind.
        heading.getFormat().setFontStyle(heading.getFormat().getFontStyle() & -2);
        // Left images are added to the heading's children before the label content is added.
        appendCellsToRow(fragmentGroups.leftItems, head, 1);
        head.addContent(heading);

        Iterator<CellFragment> iterator = fragmentGroups.allItems.iterator();
        try {
            while (iterator.hasNext()) {
                CellFragment cell = iterator.next();
                // Every cell in allItems has position 4, so classifyCell always decides by
                // horizontal distance here: 2 puts the image first among the children, 3 puts it
                // last.
                int position = classifyCell(textBlock, cell);
                final Image2 parImage = new Image2();
                parImage.setSource(cell.getText());
                parImage.setHeight(cell.getColumn());
                parImage.setAlignment(cell.getRow());

                if (position == 2) {
                    head.getChildren().insertItem(0, parImage);
                } else if (position == 3) {
                    head.getChildren().addItem(parImage);
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        appendCellsToRow(fragmentGroups.rightItems, head, 2);
        parModel.addElement(head);
    }

    /**
     * Places the images no block claimed. They are grouped into rows, each row becomes a Paragraph
     * at the end of the model, and then the pending list is emptied.
     */
    private void appendPendingFragments(Page2 parModel) {
        if (this.pendingFragments.size() > 0) {
            GenericList<GenericList<CellFragment>> pendingRows = new GenericList<>();
            // A separate list is used because groupCellsIntoRows sorts its argument in place.
            GenericList<CellFragment> fragments = new GenericList<>(this.pendingFragments);
            this.groupCellsIntoRows(fragments, pendingRows);

            Iterator<GenericList<CellFragment>> rowsIterator = pendingRows.iterator();
            try {
                while (rowsIterator.hasNext()) {
                    GenericList<CellFragment> row = rowsIterator.next();
                    final Paragraph parPendingPar = new Paragraph();

                    Iterator<CellFragment> cells = row.iterator();
                    try {
                        while (cells.hasNext()) {
                            final CellFragment cell = cells.next();
                            final Image2 parImage = new Image2();
                            parImage.setSource(cell.getText());
                            parImage.setHeight(cell.getColumn());
                            parImage.setAlignment(cell.getRow());
                            parPendingPar.getChildren().addItem(parImage);
                        }
                    } finally {
                        if (TypeConverter.isInstance(cells, Disposable.class)) {
                            ((Disposable) cells).dispose();
                        }
                    }

                    parModel.addElement(parPendingPar);
                }
            } finally {
                if (TypeConverter.isInstance(rowsIterator, Disposable.class)) {
                    ((Disposable) rowsIterator).dispose();
                }
            }

            this.pendingFragments.clear();
        }
    }

    private void collectLinks() {
        Iterator<CellText> iterator = (this.annotationExtractor.extractLinks(this.page)).iterator();

        try {
            while (iterator.hasNext()) {
                CellText cell = iterator.next();
                // Links for which isOnPage reports true for this page number are dropped.
                if (!this.pageInfo.isOnPage(cell.getRectangle(), this.page.getNumber())) {
                    this.pageLinks.addItem(cell);
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }

    }

    private void collectFragments() {
        GenericList<CellFragment> imageFragments = this.imagesExtractor.extractImages(this.page);
        // Sorting here gives pendingFragments the order that groupFragments relies on when it
        // stops at code 4.
        imageFragments.sort(this.comparator);
        Iterator<CellFragment> iterator = imageFragments.iterator();

        try {
            while (iterator.hasNext()) {
                CellFragment cell = iterator.next();
                // Images for which isOnPage returns true are never placed anywhere in the model.
                if (!this.pageInfo.isOnPage(cell.getRectangle(), this.page.getNumber())) {
                    this.pendingFragments.add(cell);
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

    }

    private void collectItems() {
        Iterator<TextBlockBase> iterator = this.pathExtractor.extractParagraphs(this.page).iterator();

        try {
            while (iterator.hasNext()) {
                TextBlockBase group = iterator.next();
                // Blocks are tested by their outline points, with a tolerance of 0.005 passed to
                // isOnPage.
                if (!this.pageInfo.isOnPage(group.getPoints(), this.page.getNumber(), 0.005D)) {
                    this.groups.addItem(group);
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Moves the pending images related to this block out of pendingFragments into four groups.
     * Each image rectangle is classified against the block outline with
     * PolygonUtils.classifyAgainstRectangle. Cells with codes not handled below, and cells that
     * fail a case's checks, stay pending for later blocks.
     */
    private FragmentGroups groupFragments(TextBlockBase block) {
        FragmentGroups fragmentGroups = new FragmentGroups();
        GenericList<CellFragment> otherRowCells = null;
        ListNode<CellFragment> cellItem = this.pendingFragments.first();

        while (cellItem != null) {
            // next is read before any removal, so the walk continues after the current node is
            // unlinked.
            ListNode<CellFragment> next = cellItem.getNext();
            int position = PolygonUtils.classifyAgainstRectangle(cellItem.getValue().getRectangle(), block.getPoints());
            // Code 4 ends the scan: this cell and every later one stay pending for the next block.
            if (position == 4) {
                break;
            }

            TextFragment[] item = new TextFragment[]{null};
            switch (position) {
                // Codes 0 and 1: the image is anchored to the nearest fragment (position 4) when
                // one qualifies. Otherwise it joins the row images if isBelowMidline holds, and
                // else stays pending.
                case 0:
                case 1:
                    if (findNearestFragment(block, cellItem.getValue(), item)) {
                        cellItem.getValue().setPosition(4);
                        cellItem.getValue().setFragment(item[0]);
                        fragmentGroups.allItems.addItem(cellItem.getValue());
                        this.pendingFragments.remove(cellItem);
                    } else if (isBelowMidline(block, cellItem.getValue())) {
                        cellItem.getValue().setPosition(1);
                        if (otherRowCells == null) {
                            otherRowCells = new GenericList<>();
                        }

                        otherRowCells.addItem(cellItem.getValue());
                        this.pendingFragments.remove(cellItem);
                    }
                    break;
                // Code 3 always goes to the row images.
                case 3:
                    cellItem.getValue().setPosition(1);
                    if (otherRowCells == null) {
                        otherRowCells = new GenericList<>();
                    }

                    otherRowCells.addItem(cellItem.getValue());
                    this.pendingFragments.remove(cellItem);
                    break;
                default:
                    break;
                // Code 5: an image no taller than the whole block becomes a left item (position
                // 2). A taller one becomes a row image only if isBelowMidline holds; otherwise it
                // stays pending.
                case 5:
                    if (!isTallerThanLine(block, cellItem.getValue())) {
                        cellItem.getValue().setPosition(2);
                        fragmentGroups.leftItems.addItem(cellItem.getValue());
                        this.pendingFragments.remove(cellItem);
                    } else if (isBelowMidline(block, cellItem.getValue())) {
                        cellItem.getValue().setPosition(1);
                        if (otherRowCells == null) {
                            otherRowCells = new GenericList<>();
                        }

                        otherRowCells.addItem(cellItem.getValue());
                        this.pendingFragments.remove(cellItem);
                    }
                    break;
                // Code 6 mirrors code 5 but produces right items (position 3).
                case 6:
                    if (!isTallerThanLine(block, cellItem.getValue())) {
                        fragmentGroups.rightItems.addItem(cellItem.getValue());
                        cellItem.getValue().setPosition(3);
                        this.pendingFragments.remove(cellItem);
                    } else if (isBelowMidline(block, cellItem.getValue())) {
                        cellItem.getValue().setPosition(1);
                        if (otherRowCells == null) {
                            otherRowCells = new GenericList<>();
                        }

                        otherRowCells.addItem(cellItem.getValue());
                        this.pendingFragments.remove(cellItem);
                    }
                    break;
                // Codes 7 and 9: the image is placed only when its bottom edge lies within delta
                // of the block's lowest y. Code 9 gives a right item, code 7 a left one.
                case 7:
                case 9:
                    final double overlap = 0.1D;
                    Point[] min = new Point[]{null};
                    Point[] max = new Point[]{null};
                    PolygonUtils.findYExtremes(block.getPoints(), min, max);
                    Point minPoint = min[0];
                    Point maxPoint = max[0];
                    // delta is a tenth of the average line height. Example: a block spanning y 100
                    // to 160 with three lines gives delta = 0.1 * 60 / 3 = 2, so a bottom edge at
                    // 101 qualifies and one at 103 does not.
                    double delta = overlap * (maxPoint.getY() - minPoint.getY()) / block.getFragmentLists().size();
                    if (cellItem.getValue().getRectangle().getLLY() < minPoint.getY() + delta && cellItem.getValue().getRectangle().getLLY() > minPoint.getY() - delta) {
                        cellItem.getValue().setPosition(position == 9 ? 3 : 2);
                        if (cellItem.getValue().getPosition() == 3) {
                            fragmentGroups.rightItems.addItem(cellItem.getValue());
                        } else {
                            fragmentGroups.leftItems.addItem(cellItem.getValue());
                        }

                        this.pendingFragments.remove(cellItem);
                    }
            }

            cellItem = next;
        }

        // Row images are grouped only when at least one was found; otherwise rows stays empty.
        if (otherRowCells != null) {
            this.groupCellsIntoRows(otherRowCells, fragmentGroups.rows);
        }

        return fragmentGroups;
    }

    /**
     * True when the table's top edge is above the block's vertical midpoint. Example: a block
     * spanning y 100 to 200 has midpoint 150, so a table with URY 180 counts as above even if it
     * extends lower.
     */
    private boolean isTableAbove(TextBlockBase block, TableConverter table) {
        double tableRight = table.getRectangle2().getURY();
        Point[] min = new Point[]{null};
        Point[] max = new Point[]{null};
        PolygonUtils.findYExtremes(block.getPoints(), min, max);
        Point minPoint = min[0];
        Point maxPoint = max[0];
        double blockMidline = minPoint.getY() + (maxPoint.getY() - minPoint.getY()) / (double) 2.0F;
        return tableRight > blockMidline;
    }

    /**
     * Compares in y: true when the image's vertical centre is greater than the block's vertical
     * midpoint.
     */
    private boolean isBelowMidline(TextBlockBase block, CellFragment cell) {
        Point[] min = new Point[]{null};
        Point[] max = new Point[]{null};
        PolygonUtils.findYExtremes(block.getPoints(), min, max);
        Point minPoint = min[0];
        Point maxPoint = max[0];
        double blockMidline = minPoint.getY() + (maxPoint.getY() - minPoint.getY()) / (double) 2.0F;
        return cell.getRectangle().getLLY() + (cell.getRectangle().getURY() - cell.getRectangle().getLLY()) / (double) 2.0F > blockMidline;
    }

    /**
     * Compares the image's height with the whole block's height, not with a single line's.
     */
    private boolean isTallerThanLine(TextBlockBase block, CellFragment cell) {
        Point[] min = new Point[]{null};
        Point[] max = new Point[]{null};
        PolygonUtils.findYExtremes(block.getPoints(), min, max);
        Point minPoint = min[0];
        Point maxPoint = max[0];
        return cell.getRectangle().getURY() - cell.getRectangle().getLLY() > maxPoint.getY() - minPoint.getY();
    }

    /**
     * Sorts cells in place with the shared comparator, then splits them into rows. Each cell is
     * classified against the rectangle of the cell just before it, not the row's first cell. Codes
     * 5 and 8 insert it at the front of the current row, 6 and 10 append it, and any other code
     * starts a new row.
     */
    private void groupCellsIntoRows(GenericList<CellFragment> cells, GenericList<GenericList<CellFragment>> rows) {
        CellFragment previousCell = null;
        GenericList<CellFragment> currentList = null;
        cells.sort(this.comparator);
        Iterator<CellFragment> iterator = cells.iterator();

        try {
            while (iterator.hasNext()) {
                CellFragment cell = iterator.next();
                if (previousCell == null) {
                    currentList = new GenericList();
                    currentList.addItem(cell);
                    rows.addItem(currentList);
                    previousCell = cell;
                } else {
                    int result = PolygonUtils.classifyAgainstRectangle(cell.getRectangle(), previousCell.getRectangle().toPoints());
                    switch (result) {
                        case 5:
                        case 8:
                            currentList.insertItem(0, cell);
                            break;
                        case 6:
                        case 10:
                            currentList.addItem(cell);
                            break;
                        default:
                            currentList = new GenericList();
                            currentList.addItem(cell);
                            rows.addItem(currentList);
                    }

                    previousCell = cell;
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

    }

    /**
     * Finds the first cell in the list whose anchored fragment equals item, removes it from the
     * list and returns it through taken[0]. Returns false, with taken[0] null, when none matches.
     */
    private boolean takePendingFragment(LinkedItems<CellFragment> cells, TextFragment item, CellFragment[] taken) {
        taken[0] = null;
        if (cells.size() == 0) {
            return false;
        }
        ListNode<CellFragment> itemCellRef = cells.first();
        while (itemCellRef != null) {
            ListNode<CellFragment> nextNode = itemCellRef.getNext();
            if (ObjectHelper.equals(itemCellRef.getValue().getFragment(), item)) {
                taken[0] = itemCellRef.getValue();
                cells.remove(itemCellRef);
                return true;
            }

            itemCellRef = nextNode;
        }
        return false;
    }

    /**
     * Cells anchored to a fragment (position 4) are ranked by their left edge: 2 when it is
     * farther from the block's leftmost point than from its rightmost, else 3. Example: block x
     * from 100 to 300 and LLX 120 gives 20 > 180, false, so 3. Other cells keep their stored
     * position.
     */
    private int classifyCell(TextBlock block, CellFragment cell) {
        if (cell.getPosition() == 4) {
            Point[] xMin = new Point[]{null};
            Point[] xMax = new Point[]{null};
            PolygonUtils.findXExtremes(block.getPoints(), xMin, xMax);
            Point left = xMin[0];
            Point right = xMax[0];
            return MathHelper.abs(cell.getRectangle().getLLX() - left.getX()) > MathHelper.abs(cell.getRectangle().getLLX() - right.getX()) ? 2 : 3;
        }
        return cell.getPosition();
    }

    /**
     * Finds the fragment that starts nearest to the image's right edge. The image is rejected when
     * the block has no height or is more than 1.3 average line heights tall. For example, a
     * 60-high block of three lines has line height 20, so an image 27 high exceeds 26 and is
     * rejected.
     */
    private boolean findNearestFragment(TextBlockBase block, CellFragment cell, TextFragment[] nearestFragmentResult) {
        nearestFragmentResult[0] = null;

        double blockHeight = PolygonUtils.getHeight(block.getPoints());
        if (blockHeight <= 0.0) {
            return false;
        }
        // With no lines this division gives infinity; the height test then passes and the loop
        // below finds nothing.
        double lineHeight = blockHeight / block.getFragmentLists().size();
        final double heightRatio = 1.3;
        if (cell.getRectangle().getHeight() > heightRatio * lineHeight) {
            return false;
        }

        // Distance is measured from the midpoint of the image's right edge to the midpoint of each
        // fragment's left edge.
        Point cellCenter = new Point(cell.getRectangle().getURX(), cell.getRectangle().getLLY() + (cell.getRectangle().getURY() - cell.getRectangle().getLLY()) / (double) 2.0F);
        // One Point is reused for every fragment; each distance is computed before the next
        // overwrite.
        Point fragmentCenter = new Point((double) 0.0F, (double) 0.0F);
        double minDistance = Double.MAX_VALUE;
        TextFragment nearestItem = null;
        Iterator<GenericList<TextFragment>> listsIterator = block.getFragmentLists().iterator();
        try {
            while (listsIterator.hasNext()) {
                GenericList<TextFragment> fragments = listsIterator.next();
                Iterator<TextFragment> iterator = fragments.iterator();

                try {
                    while (iterator.hasNext()) {
                        TextFragment fragment = iterator.next();
                        fragmentCenter.setX(fragment.getRectangle().getLLX());
                        fragmentCenter.setY(fragment.getRectangle().getLLY() + (fragment.getRectangle().getURY() - fragment.getRectangle().getLLY()) / 2.0D);
                        double distance = Point.distance(cellCenter, fragmentCenter);
                        // The strict comparison keeps the earliest fragment in list order when
                        // distances tie.
                        if (distance < minDistance) {
                            nearestItem = fragment;
                            minDistance = distance;
                        }
                    }
                } finally {
                    if (TypeConverter.isInstance(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeConverter.isInstance(listsIterator, Disposable.class)) {
                ((Disposable) listsIterator).dispose();
            }
        }

        // nearestItem stays null only when the block has no fragments.
        if (ObjectHelper.equals(null, nearestItem)) {
            return false;
        } else {
            nearestFragmentResult[0] = nearestItem;
            return true;
        }
    }

    /**
     * Result of groupFragments for one block. rows holds images grouped into rows, emitted as
     * separate paragraphs before the block. leftItems and rightItems go at the start and end of
     * the block's container, and allItems holds the images anchored to fragments through
     * setFragment.
     */
    private static class FragmentGroups {
        public GenericList<GenericList<CellFragment>> rows = new GenericList();
        public GenericList<CellFragment> leftItems = new GenericList<>();
        public GenericList<CellFragment> rightItems = new GenericList<>();
        public GenericList<CellFragment> allItems = new GenericList<>();

        public FragmentGroups() {
        }
    }
}
