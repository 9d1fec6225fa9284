package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitmapReader;
import com.belvovio.signature.internal.document.layout.internal.BidiRun;
import com.belvovio.signature.internal.document.layout.internal.CharClass;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.ImageInfo;
import com.belvovio.signature.internal.document.layout.internal.ListEntry;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.OleEmbedding;
import com.belvovio.signature.internal.document.layout.internal.ResourceLoader;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;
import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;

import java.awt.image.BufferedImage;
import java.io.InputStream;

public class DocumentBuilder implements RowAttributeAccess, CellAttributeStore, ParaAttributeAccessor, RunAttributes {
    private Document document;
    private Font font;
    private PropertyCollection3 runAttrs;
    private ParagraphProperties paraAttrs;
    private TableAttributes tableAttrs = TableAttributes.createDefaultTable();
    private CellAttributes cellAttrs = new CellAttributes();
    private Node cursorNode;
    private Node cursorParent;
    private boolean atSdtEnd;
    private int pendingCharOffset;
    private RowFormat rowFormat;
    private CellFormat cellFormat;
    private ParagraphFormat paragraphFormat;
    private int editableRangeId = -1;
    private int newlineMode = 0;
    private Stack2<TableBuilder> tableStack;
    private Stack2<PropertyCollection3> runStack;
    private Stack2<ParagraphProperties> paraStack;
    private Stack2<FontState> fontStack;

    public DocumentBuilder() throws Exception {
        this.setDocument(new Document());
    }

    public DocumentBuilder(Document document) {
        this.setDocument(document);
    }

    public void moveToDocumentStart() {
        this.moveToSectionPosition(0, 1, 0, 0);
    }

    public void moveToDocumentEnd() {
        this.moveToSectionPosition(-1, 1, -1, -1);
        Footnote footnote;
        if ((footnote = (Footnote) this.getCurrentParagraph().getAncestor(20)) != null) {
            this.moveTo(footnote.getParentParagraph());
        }

    }

    public void moveToSection(int sectionIndex) {
        this.moveToSectionPosition(sectionIndex, 1, 0, 0);
    }

    public void moveToHeaderFooter(int headerFooterType) {
        this.moveToSectionBody(this.getCurrentSection(), CharacterClassifier.toStoryKind(headerFooterType), 0, 0);
    }

    private void moveToSectionPosition(int sectionIndex, int kind, int paragraphIndex, int charOffset) {
        this.document.ensureMinimum();
        Section section;
        if ((section = (Section) this.document.getChild(2, sectionIndex, false)) == null) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: sectionIdx");
        } else {
            this.moveToSectionBody(section, 1, paragraphIndex, charOffset);
        }
    }

    private void moveToSectionBody(Section section, int kind, int paragraphIndex, int charOffset) {
        section.ensureMinimum();
        Story story;
        if (kind == 1) {
            story = section.getBody();
        } else {
            int headerFooterType;
            if ((story = section.getHeadersFooters().getByHeaderFooterType(headerFooterType = CharacterClassifier.toHeaderFooterType(kind))) == null) {
                story = (HeaderFooter) section.appendChild(new HeaderFooter(DocumentBuilder.this.document, headerFooterType));
            }

            if (story.getFirstParagraph() == null) {
                story.appendChild(new Paragraph(DocumentBuilder.this.document));
            }
        }

        this.moveToStoryParagraph(story, paragraphIndex, charOffset);
    }

    private void moveToStoryParagraph(Story story, int paragraphIndex, int charOffset) {
        Paragraph paragraph;
        if ((paragraph = (Paragraph) story.getChild(8, paragraphIndex, true)) == null) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: paraIdx");
        } else {
            this.moveToNodeOffset(paragraph, charOffset);
        }
    }

    final void moveToParagraphOffset(Paragraph paragraph, int charOffset) {
        this.moveToNodeOffset(paragraph, charOffset);
    }

    public boolean moveToMergeField(String fieldName) throws Exception {
        return this.moveToMergeField(fieldName, true, true);
    }

    public boolean moveToMergeField(String fieldName, boolean atEnd, boolean forward) throws Exception {
        FieldMergeField fieldMergeField;
        if (fieldName == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: fieldName");
        } else if ((fieldMergeField = this.resolveCurrentNode().isAtDocumentLevel() ? MergeFieldFinder.findMergeField(this.document, fieldName) : MergeFieldFinder.findMergeFieldUp(this.resolveCurrentNode(), fieldName)) == null) {
            return false;
        } else {
            return this.moveToFieldNode(fieldMergeField, atEnd, forward);
        }
    }

    public void moveToField(Field field, boolean atEnd) throws Exception {
        this.moveToFieldNode(field, atEnd, false);
    }

    private boolean moveToFieldNode(Field field, boolean atEnd, boolean forward) throws Exception {
        Node node;
        Inline inline = field.getFormat().getFormatSource().getSourceNode();
        if (forward) {
            if ((node = field.remove()) == null) {
                return false;
            }
        } else if (atEnd) {
            if ((node = field.getEnd().getNextSibling()) == null) {
                node = field.getEnd().getParentParagraph();
            }
        } else {
            node = field.getStart();
        }

        this.moveTo(node);
        if (inline != null) {
            this.setRunAttrs(inline.getRunProperties(), true);
        }

        return true;
    }

    public boolean moveToBookmark(String bookmarkName) throws Exception {
        return this.moveToBookmark(bookmarkName, true, true);
    }

    public boolean moveToBookmark(String bookmarkName, boolean atStart, boolean forward) throws Exception {
        Node node;
        if (bookmarkName == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: bookmarkName");
        } else {
            if (atStart) {
                node = BookmarkFinder.findStartBookmark(this.document, bookmarkName);
            } else {
                node = BookmarkFinder.findEndBookmark(this.document, bookmarkName);
            }

            if (node == null) {
                return false;
            } else {
                Paragraph paragraph;
                if (node.getNodeLevel() == 6) {
                    this.moveToNodeOrParagraph((Paragraph) node.getContainingParagraph(), forward ? node.getNextSibling() : node);
                } else {
                    if ((paragraph = MergeUtil.getAdjacentParagraph(node)) == null) {
                        return false;
                    }

                    this.moveToNodeOrParagraph(paragraph, paragraph.getFirstChild());
                }

                return true;
            }
        }
    }

    public void moveToParagraph(int paragraphIndex, int charOffset) {
        this.moveToStoryParagraph(this.getCurrentStory(), paragraphIndex, charOffset);
    }

    public void moveToStructuredDocumentTag(int structuredDocumentTagIndex, int charOffset) {
        StructuredDocumentTag structuredDocumentTag;
        if ((structuredDocumentTag = (StructuredDocumentTag) this.getCurrentStory().getChild(28, structuredDocumentTagIndex, true)) == null) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: structuredDocumentTagIndex");
        } else {
            this.moveToStructuredDocumentTag(structuredDocumentTag, charOffset);
        }
    }

    public void moveToStructuredDocumentTag(StructuredDocumentTag structuredDocumentTag, int charOffset) {
        if (structuredDocumentTag == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: structuredDocumentTag");
        } else if (charOffset >= 0) {
            this.moveForwardByChars(structuredDocumentTag, charOffset);
        } else if (++charOffset == 0) {
            this.moveToSdtStart(structuredDocumentTag);
        } else {
            this.moveBackwardByChars(structuredDocumentTag, charOffset);
        }
    }

    public void moveToCell(int tableIndex, int rowIndex, int columnIndex, int charOffset) {
        Cell cell;
        Row row;
        if ((cell = (Cell) (row = this.getRowAt(tableIndex, rowIndex)).getChild(7, columnIndex, false)) == null) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: columnIndex");
        } else {
            cell.ensureMinimum();
            this.moveToNodeOffset(cell, charOffset);
        }
    }

    private void moveToNodeOrParagraph(Paragraph paragraph, Node node) {
        if (node != null) {
            this.moveTo(node);
        } else {
            this.moveTo(paragraph);
        }

    }

    public void moveTo(Node node) {
        Paragraph paragraph;
        Node firstChild;
        if (node == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: node");
        } else if (node.getDocument() != this.getDocument()) {
            throw new IllegalArgumentException("The node belongs to a different document.");
        } else if (node.getParentNode() == null) {
            throw new IllegalArgumentException("Parent cannot be null.");
        } else if (node.getNodeType() != 8 && node.getNodeLevel() != 6) {
            if (MergeUtil.isMarkerNodeType(node.getNodeType())) {
                if ((paragraph = MergeUtil.getAdjacentParagraph(node)) == null) {
                    throw new IllegalStateException("There is no paragraph next to the specified node.");
                }

                this.setCurrentNode(paragraph.hasChildNodes() ? paragraph.getFirstChild() : paragraph);
            } else {
                if (!node.isComposite() || node.getNodeLevel() != 3) {
                    throw new IllegalStateException("The node must be a block or an inline.");
                }

                if ((firstChild = ((CompositeNode) node).getChild(8, 0, true)) == null) {
                    throw new IllegalStateException("The block level node doesn't contain paragraph.");
                }

                this.setCurrentNode(firstChild);
            }
        } else {
            this.setCurrentNode(node);
        }

        this.pendingCharOffset = 0;
        if (this.isAtEndOfParagraph()) {
            this.moveToParagraphEnd();
        } else if (!this.moveToAdjacentInline()) {
            this.moveToParagraphEnd();
        }

    }

    private boolean moveToAdjacentInline() {
        Object inline;
        if (!((inline = this.resolveCurrentNode()) instanceof Inline)) {
            for (; inline != null && !(inline instanceof Inline); inline = ((Node) inline).getPreviousSibling()) {
            }

            if (inline == null && this.resolveCurrentNode().getParentNode().getNodeType() == 28) {
                this.setRunAttrs(((StructuredDocumentTag) this.resolveCurrentNode().getParentNode()).getContentsRunAttrs(), true);
                return true;
            }
        }

        if (inline == null) {
            for (inline = this.resolveCurrentNode(); inline != null && !(inline instanceof Inline); inline = ((Node) inline).getNextSibling()) {
            }
        }

        if (inline != null) {
            this.setRunAttrs(((Inline) inline).getRunProperties(), true);
            return true;
        }
        return false;
    }

    private void moveToParagraphEnd() {
        this.setRunAttrs(this.getCurrentParagraph().getParaMarkRunAttrs(), true);
    }

    public Row deleteRow(int tableIndex, int rowIndex) {
        Row row;
        Table table = (row = this.getRowAt(tableIndex, rowIndex)).getParentTable();
        if (this.getTableState() != null) {
            throw new IllegalStateException("Cannot delete a table row while building a table.");
        } else {
            int isLastRow;
            if (this.resolveCurrentNode().isDescendantOf(row)) {
                if ((isLastRow = row == table.getLastRow() ? 1 : 0) == 0) {
                    this.moveToCell(tableIndex, rowIndex + 1, 0, 0);
                } else {
                    Paragraph paragraph = (Paragraph) table.getNextBlock();
                    this.moveToNodeOffset(paragraph, 0);
                }
            }

            row.remove();
            if (table.getFirstRow() == null) {
                table.remove();
            }

            return row;
        }
    }

    public void write(String text) {
        this.writeText(text, false);
    }

    public void writeln(String text) {
        this.writeText(text, true);
    }

    public void writeln() {
        this.insertParagraph();
    }

    public Paragraph insertParagraph() {
        if (this.resolveCurrentNode() == null || this.resolveCurrentNode().getNodeLevel() != 6 || !this.isAtEndOfStructuredDocumentTag() && !(this.resolveCurrentNode().getParentNode() instanceof StructuredDocumentTag)) {
            this.applyPendingCharOffset();
            Paragraph currentParagraph = this.getCurrentParagraph();
            DocumentScope scope = new DocumentScope(this.getDocument());

            Paragraph paragraph;
            try {
                paragraph = new Paragraph(this.document, this.cloneParaAttrs(), this.cloneRunAttrs());
                if (currentParagraph == null && this.isAtEndOfStructuredDocumentTag()) {
                    this.getCurrentStructuredDocumentTag().appendChild(paragraph);
                } else {
                    this.getCurrentParagraph().getParentNode().insertAfter(paragraph, this.getCurrentParagraph());
                }

                if (!this.isAtEndOfParagraph() && currentParagraph != null) {
                    paragraph.moveNodeRange(this.resolveCurrentNode(), (Node) null, paragraph.getLastChild());
                } else {
                    this.moveTo(paragraph);
                }
            } finally {
                scope.dispose();
            }

            if (this.getDocument().isTrackingActive()) {
                MergeUtil.trackInsertion(currentParagraph != null ? currentParagraph : paragraph, this.getDocument().getRevisionAuthor());
            }

            return this.getCurrentParagraph();
        } else {
            throw new IllegalStateException("Cannot insert a node of this type at this location.");
        }
    }

    final Paragraph insertParagraphBefore() {
        this.applyPendingCharOffset();
        Run run;
        Node node = this.resolveCurrentNode();
        Paragraph currentParagraph = this.getCurrentParagraph();
        if (this.isAtEndOfParagraph()) {
            run = currentParagraph.getLastRun(false);
        } else {
            run = (Run) node.getPreviousNodeOfType(21);
        }

        if (run == null && ObjectUtil.areEqual(node, currentParagraph.getTrailingRun())) {
            run = currentParagraph.getTrailingRun();
        }

        PropertyCollection3 newRunAttrs = run != null
                ? (PropertyCollection3) run.getRunProperties().deepClone()
                : (PropertyCollection3) currentParagraph.getParaMarkRunAttrs().deepClone();

        Paragraph paragraph = new Paragraph(this.document, this.cloneParaAttrs(), newRunAttrs);
        currentParagraph.getParentNode().insertBefore(paragraph, currentParagraph);
        DocumentScope scope = new DocumentScope(this.document);

        try {
            Node endNode = this.isAtEndOfParagraph() ? null : node;
            paragraph.moveNodeRange(currentParagraph.getFirstChild(), endNode, paragraph.getLastChild());
        } finally {
            scope.dispose();
        }

        return paragraph;
    }

    public void insertStyleSeparator() {
        StyleSeparatorInserter.insertStyleSeparator(this);
    }

    public void insertBreak(int breakType) {
        this.insertBreakOfType(breakType, true);
    }

    final void insertBreakOfType(int breakType, boolean force) {
        switch (breakType) {
            case 0:
                this.insertParagraph();
                break;
            case 1:
                if (!this.canInsertBreak(force)) {
                    break;
                }

                boolean atParagraphStart = this.isAtStartOfParagraph() && !this.isAtEndOfParagraph();
                this.insertRunText(ControlChar.PAGE_BREAK);
                CompatibilityOptions compatibilityOptions = this.getDocument().getCompatibilityOptions();
                if (atParagraphStart && (!compatibilityOptions.getSplitPgBreakAndParaMark() || compatibilityOptions.isLegacyBreakLayout())) {
                    this.insertParagraph();
                }
                break;
            case 2:
                if (this.canInsertBreak(force)) {
                    this.insertRunText(ControlChar.COLUMN_BREAK);
                }
                break;
            case 3:
                if (this.canInsertBreak(force)) {
                    this.insertSectionWithStart(0);
                }
                break;
            case 4:
                if (this.canInsertBreak(force)) {
                    this.insertSectionWithStart(1);
                }
                break;
            case 5:
                if (this.canInsertBreak(force)) {
                    this.insertSectionWithStart(2);
                }
                break;
            case 6:
                if (this.canInsertBreak(force)) {
                    this.insertSectionWithStart(3);
                }
                break;
            case 7:
                if (this.canInsertBreak(force)) {
                    this.insertSectionWithStart(4);
                }
                break;
            case 8:
                this.insertRunText(ControlChar.LINE_BREAK);
                break;
            default:
                if (force) {
                    throw new IllegalStateException("Unknown break type.");
                }
        }

    }

    public Field insertTableOfContents(String switches) {
        if (!StringUtil2.isNotEmpty(switches)) {
            throw new IllegalArgumentException("switches is required.");
        } else {
            return this.insertField(StringUtil.format("TOC {0}", switches), "");
        }
    }

    public Field insertField(int fieldType, boolean addFormatSwitches) throws Exception {
        this.applyPendingCharOffset();
        return MergeUtil.insertField(fieldType, addFormatSwitches, this.cloneRunAttrs(), this.getInsertionParent(), this.getInsertionNode(), this.getInsertionNode() == null);
    }

    public Field insertField(String fieldCode) throws Exception {
        this.applyPendingCharOffset();
        return MergeUtil.insertField(fieldCode, this.cloneRunAttrs(), this.getInsertionParent(), this.getInsertionNode(), this.getInsertionNode() == null);
    }

    public Field insertField(String fieldCode, String fieldValue) {
        this.applyPendingCharOffset();
        return MergeUtil.insertField(fieldCode, fieldValue, this.cloneRunAttrs(), this.getInsertionParent(), this.getInsertionNode(), this.getInsertionNode() == null);
    }

    public Field insertHyperlink(String displayText, String hrefOrBookmark, boolean isLocal) {
        ObjectUtil.checkNotNull(displayText, "displayText");
        ObjectUtil.checkNotNull(hrefOrBookmark, "hrefOrBookmark");
        FieldRange4 fieldRange = this.createHyperlinkField(hrefOrBookmark, isLocal, "", "");
        this.write(displayText);
        FieldEnd fieldEnd = this.createFieldEnd(88, true);
        fieldRange.setEnd(fieldEnd);
        return MergeUtil.createField(fieldRange.getStart(), fieldRange.getSeparator(), fieldRange.getEnd());
    }

    public FormField insertTextInput(String defaultText, int type, String format, String currentText, int maxLength) throws Exception {
        if (defaultText == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: name");
        } else if (format == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: format");
        } else if (currentText == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: fieldValue");
        } else if (maxLength < 0) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: maxLength");
        } else {
            this.createFieldStart(70);
            if (StringUtil2.isNotEmpty(defaultText)) {
                this.startBookmark(defaultText);
            }

            this.insertFieldText(" FORMTEXT ");
            FieldSeparator fieldSeparator = this.createFieldSeparator(70);
            String resultText = StringUtil2.isNotEmpty(currentText) ? currentText : FormField.DEFAULT_TEXT;
            this.insertNode(new Run(this.document, resultText, this.cloneRunAttrs()));
            Node endNode = this.createFieldEnd(70, true);
            if (StringUtil2.isNotEmpty(defaultText)) {
                endNode = this.endBookmark(defaultText);
            }

            FormField formField = this.insertFormFieldBefore(fieldSeparator);
            formField.setName(defaultText);
            formField.setTextInputType(type);
            formField.setTextInputFormat(format);
            formField.setResult(currentText);
            formField.setMaxLength(maxLength);
            this.moveToNodeOrParagraph((Paragraph) endNode.getContainingParagraph(), endNode.getNextSibling());
            return formField;
        }
    }

    public FormField insertCheckBox(String defaultText, boolean isDefaultChecked, int size) throws Exception {
        return this.insertCheckBox(defaultText, isDefaultChecked, isDefaultChecked, size);
    }

    public FormField insertCheckBox(String defaultText, boolean isDefaultChecked, boolean isChecked, int size) throws Exception {
        FormField formField;
        if (defaultText == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: name");
        } else if (size < 0) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: size");
        } else {
            this.createFieldStart(71);
            if (StringUtil2.isNotEmpty(defaultText)) {
                this.startBookmark(defaultText);
            }

            this.insertFieldText(" FORMCHECKBOX ");
            FieldEnd fieldEnd = this.createFieldEnd(71, false);
            if (StringUtil2.isNotEmpty(defaultText)) {
                this.endBookmark(defaultText);
            }

            formField = this.insertFormFieldBefore(fieldEnd);
            formField.setName(defaultText);
            formField.setDefault(isDefaultChecked);
            formField.setChecked(isChecked);
            if (size != 0) {
                formField.isCheckBoxExactSize(true);
                formField.setCheckBoxSize(size);
            } else {
                formField.isCheckBoxExactSize(false);
                formField.setCheckBoxSize(10.0D);
            }

            return formField;
        }
    }

    public FormField insertComboBox(String defaultText, String[] items, int defaultIndex) throws Exception {
        if (defaultText == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: name");
        } else if (items == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: items");
        } else if (items.length > 25) {
            throw new IllegalArgumentException("items");
        } else if (defaultIndex >= 0 && defaultIndex < items.length) {
            this.createFieldStart(83);
            if (StringUtil2.isNotEmpty(defaultText)) {
                this.startBookmark(defaultText);
            }

            this.insertFieldText(" FORMDROPDOWN ");
            FieldEnd fieldEnd = this.createFieldEnd(83, false);
            if (StringUtil2.isNotEmpty(defaultText)) {
                this.endBookmark(defaultText);
            }

            FormField formField = this.insertFormFieldBefore(fieldEnd);
            formField.setName(defaultText);
            formField.setDropDownSelectedIndex(defaultIndex);

            for (int i = 0; i < items.length; ++i) {
                formField.getDropDownItems().add(items[i]);
            }

            return formField;
        } else {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: selectedIndex");
        }
    }

    public Footnote insertFootnote(int type, String footnoteText) {
        return this.insertFootnote(type, footnoteText, (String) null);
    }

    public Footnote insertFootnote(int type, String footnoteText, String customReferenceMark) {
        Footnote footnote = new Footnote(this.document, type, !StringUtil2.isNotEmpty(customReferenceMark), customReferenceMark, this.cloneRunAttrs());
        Style footnoteReferenceStyle = this.getDocument().getStyles().getByStyleIdentifier(MergeUtil.getReferenceStyleIdentifier(type));
        footnote.getRunProperties().set(50, footnoteReferenceStyle.getIndex());
        this.insertNode(footnote);
        Paragraph footnoteParagraph = new Paragraph(this.document);
        Style footnoteStyle = this.getDocument().getStyles().getByStyleIdentifier(MergeUtil.getTextStyleIdentifier(type));
        footnoteParagraph.getParaAttrs().set(1000, footnoteStyle.getIndex());
        footnote.getParagraphs().add(footnoteParagraph);
        Inline inline = footnote.isAuto() ? new SpecialChar(this.document, '\u0002', new PropertyCollection3()) : new Run(this.document, footnote.getReferenceMark(), new PropertyCollection3());
        ((Inline) inline).getRunProperties().set(50, footnoteReferenceStyle.getIndex());
        footnoteParagraph.appendChild((Node) inline);
        if (StringUtil2.isNotEmpty(footnoteText)) {
            Node savedNode = this.resolveCurrentNode();
            this.moveTo(footnoteParagraph);
            this.write(" ");
            this.write(footnoteText);
            this.setCurrentNode(savedNode);
        }

        return footnote;
    }

    public Shape insertImage(BufferedImage image) throws Exception {
        return this.insertImage(image, -1.0D, -1.0D);
    }

    public Shape insertImage(String filePath) throws Exception {
        return this.insertImage(filePath, -1.0D, -1.0D);
    }

    final Shape insertImageStreamDefault(XmlInput stream) throws Exception {
        return this.insertImageStream(stream, -1.0D, -1.0D);
    }

    public Shape insertImage(InputStream imageStream) throws Exception {
        return this.insertImageStreamDefault(XmlInput.fromStream(imageStream));
    }

    public Shape insertImage(byte[] imageBytes) throws Exception {
        return this.insertImage((byte[]) imageBytes, -1.0D, -1.0D);
    }

    public Shape insertImage(BufferedImage image, double width, double height) throws Exception {
        return this.insertImage(image, 2, 0.0D, 2, 0.0D, width, height, 0);
    }

    public Shape insertImage(String filePath, double width, double height) throws Exception {
        return this.insertImage(filePath, 2, 0.0D, 2, 0.0D, width, height, 0);
    }

    private Shape insertImageStream(XmlInput stream, double width, double height) throws Exception {
        return this.insertImageFromStream(stream, 2, 0.0D, 2, 0.0D, width, height, 0);
    }

    public Shape insertImage(InputStream imageStream, double width, double height) throws Exception {
        return this.insertImageStream(XmlInput.fromStream(imageStream), width, height);
    }

    public Shape insertImage(byte[] imageBytes, double width, double height) throws Exception {
        return this.insertImage((byte[]) imageBytes, 2, 0.0D, 2, 0.0D, width, height, 0);
    }

    public Shape insertImage(BufferedImage image, int relativeHorizontalPosition, double left, int relativeVerticalPosition, double top, double width, double height, int wrappingType) throws Exception {
        if (image == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: image");
        } else {
            MemoryStream2 imageStream = new MemoryStream2();

            Shape shape;
            try {
                BitmapReader.writeImage(image, imageStream);
                shape = this.insertImageFromStream(imageStream, relativeHorizontalPosition, left, relativeVerticalPosition, top, width, height, wrappingType);
            } finally {
                imageStream.close();
            }

            return shape;
        }
    }

    public Shape insertImage(String imagePath, int relativeHorizontalPosition, double left, int relativeVerticalPosition, double top, double width, double height, int wrappingType) throws Exception {
        ObjectUtil.checkNotNullOrEmpty(imagePath, "fileName");
        if (this.getDocument().getResourceLoadingCallback() != null) {
            ResourceLoadingArgs args = new ResourceLoadingArgs("", imagePath, 0);
            switch (this.getDocument().getResourceLoadingCallback().resourceLoading(args)) {
                case 0:
                    break;
                case 1:
                    return null;
                case 2:
                    return this.insertImage(args.getData(), relativeHorizontalPosition, left, relativeVerticalPosition, top, width, height, wrappingType);
                default:
                    return null;
            }
        }

        XmlInput imageStream = ResourceLoader.openFile(imagePath);
        try {
            return this.insertImageFromStream(imageStream, relativeHorizontalPosition, left, relativeVerticalPosition, top, width, height, wrappingType);
        } finally {
            if (imageStream != null) {
                imageStream.close();
            }

        }
    }

    private Shape insertImageFromStream(XmlInput imageStream, int horizontalPositionType, double x, int verticalPositionType, double y, double width, double height, int wrappingType) throws Exception {
        if (imageStream == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: stream");
        } else {
            return this.insertImage(ObjectUtil.readAllBytes(imageStream), horizontalPositionType, x, verticalPositionType, y, width, height, wrappingType);
        }
    }

    public Shape insertImage(InputStream imageStream, int horizontalPositionType, double x, int verticalPositionType, double y, double width, double height, int wrappingType) throws Exception {
        return this.insertImageFromStream(XmlInput.fromStream(imageStream), horizontalPositionType, x, verticalPositionType, y, width, height, wrappingType);
    }

    public Shape insertImage(byte[] imageBytes, int horizontalPositionType, double x, int verticalPositionType, double y, double width, double height, int wrappingType) throws Exception {
        return this.insertImageBytes(imageBytes, horizontalPositionType, x, verticalPositionType, y, width, height, wrappingType, false);
    }

    final Shape insertImageBytes(byte[] imageBytes, int horizontalPositionType, double x, int verticalPositionType, double y, double width, double height, int wrappingType, boolean isImported) throws Exception {
        if (imageBytes == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: imageBytes");
        } else {
            int isBitmap = 0;
            if (ImageFormatUtil.isBitmap(imageBytes)) {
                BitmapReader bitmapReader = new BitmapReader(imageBytes);
                isBitmap = 1;
                bitmapReader.dispose();
            }

            SizeF2 drawingSize = null;
            int isDrawingML;
            Shape shape;
            if ((isDrawingML = this.document.getCompatibilityOptions().getMswVersion() > 12 || this.document.getCompatibilityOptions().getMswVersion() == 0 ? 1 : 0) != 0) {
                shape = new Shape(this.document, (byte) 0);
                ImageHyperlink imageHyperlink;
                (imageHyperlink = new ImageHyperlink()).setGeometry(ShapeGeometryReader.fromPreset("rect"));
                imageHyperlink.setFill(new ImageFill());
                imageHyperlink.getBlipFill().getBlip().setDocument(this.document);
                TripleValueFilter properties;
                (properties = new TripleValueFilter()).setDescriptor(new PropertyDescriptor2(this.document.getNextUniqueId(), ""));
                properties.setConnector(new ArcConnector());
                imageHyperlink.setProperties(properties);
                shape.setShapeType(75);
                shape.setShapeProperties(imageHyperlink);
            } else {
                shape = new Shape(this.document, 75);
            }

            if (ImageFormatUtil.isSvg(imageBytes)) {
                int resizeMode = isDrawingML != 0 ? 6 : 2;
                byte[] resizedBytes = shape.getImageData().resizeImage(imageBytes, new SizeF2(this.getPageSetup().getPageWidth(), this.getPageSetup().getPageHeight()), new SizeF2(width, height), resizeMode);
                if (isDrawingML != 0) {
                    ImageSize imageSize = new ImageSize(ImageFormatUtil.readImageSize(resizedBytes));
                    this.setShapeImageExtensions((ImageHyperlink) shape.getShapeProperties(), imageBytes, imageSize);
                }

                imageBytes = resizedBytes;
            }

            if (isDrawingML != 0 && isBitmap != 0) {
                ((ImageHyperlink) shape.getShapeProperties()).getBlipFill().getBlip().setImageBytes(imageBytes);
                ImageInfo imageInfo = ImageFormatUtil.getImageInfo(imageBytes);
                drawingSize = new SizeF2(imageInfo.getWidthPoints(), imageInfo.getHeightPoints());
            } else {
                shape.getImageData().setImageBytes(imageBytes);
            }

            shape.applyRunAttrs(this.cloneRunAttrs());
            shape.setRelativeHorizontalPosition(horizontalPositionType);
            shape.setLeft(x);
            shape.setRelativeVerticalPosition(verticalPositionType);
            shape.setTop(y);
            shape.setWrapType(wrappingType);
            shape.setAspectRatioLocked(true);
            this.insertNode(shape);
            double rotation = 0.0D;
            if (!isImported && isDrawingML != 0 && ImageFormatUtil.hasExifOrientation(imageBytes)) {
                rotation = computeImageRotation(shape, imageBytes);
            }

            shape.applySize(width, height, drawingSize, rotation);
            if (rotation > 0.0D) {
                shape.setRotation(rotation);
            }

            return shape;
        }
    }

    private static double computeImageRotation(Shape shape, byte[] imageBytes) throws Exception {
        int orientation;
        if ((orientation = ImageFormatUtil.getExifOrientation(imageBytes)) == 1) {
            return 0.0D;
        } else {
            int flip;
            if ((flip = MergeUtil.getFlipForOrientation(orientation)) != 0) {
                shape.setFlipOrientation(flip);
            }

            double rotation;
            rotation = MergeUtil.getRotationForOrientation(orientation);
            return rotation;
        }
    }

    private void setShapeImageExtensions(ImageHyperlink imageHyperlink, byte[] imageBytes, ImageSize imageSize) throws Exception {
        imageHyperlink.getBlipFill().getBlip().getExtensions();
        MemoryStream2 svgStream = new MemoryStream2(imageBytes);
        byte[] svgBytes;
        try {
            SvgDocument svgDocument;
            (svgDocument = MergeUtil.loadSvg(svgStream, this.document)).setSize(imageSize.getWidthPoints(), imageSize.getHeightPoints());
            svgDocument.update();
            svgBytes = svgDocument.toByteArray(true);
        } finally {
            svgStream.close();
        }

        imageHyperlink.getBlipFill().getBlip().setExtensions(new ExtensionList<>());
        XmlNodeInfo extension = XmlNodeInfo.fromBytes(svgBytes, this.document);
        imageHyperlink.getBlipFill().getBlip().getExtensions().put(extension.getUri(), extension);
    }

    private Shape insertOleObjectFromStreams(XmlInput stream, String oleProgId, boolean isLink, XmlInput oleIconStream) throws Exception {
        OfficeFileFormat oleInfo = OfficeFileFormat.getByProgId(oleProgId);
        Shape shape = this.resolveOleShape(oleIconStream, isLink, oleInfo, (String) null);
        OleObjectImpl oleObject = LevelHelper.createOleObject(stream, oleProgId, isLink);
        return applyOleFormat((String) null, false, shape, oleInfo.progId, oleObject);
    }

    public Shape insertOleObject(InputStream stream, String oleProgId, boolean isLink, InputStream oleIconStream) throws Exception {
        return this.insertOleObjectFromStreams(XmlInput.fromStream(stream), oleProgId, isLink, XmlInput.fromStream(oleIconStream));
    }

    private Shape insertOleObjectByExtension(String extension, boolean isLink, boolean showAsIcon, XmlInput iconStream) throws Exception {
        return this.insertOleObjectCore(extension, isLink, showAsIcon, iconStream, OfficeFileFormat.getByExtension(ExtensionMapper.getExtension(extension)));
    }

    public Shape insertOleObject(String extension, boolean isLink, boolean showAsIcon, InputStream iconStream) throws Exception {
        return this.insertOleObjectByExtension(extension, isLink, showAsIcon, XmlInput.fromStream(iconStream));
    }

    private Shape insertOleObjectByProgId(String extension, String oleProgId, boolean isLink, boolean showAsIcon, XmlInput iconStream) throws Exception {
        return this.insertOleObjectCore(extension, isLink, showAsIcon, iconStream, OfficeFileFormat.getByProgId(oleProgId));
    }

    public Shape insertOleObject(String extension, String oleProgId, boolean isLink, boolean showAsIcon, InputStream iconStream) throws Exception {
        return this.insertOleObjectByProgId(extension, oleProgId, isLink, showAsIcon, XmlInput.fromStream(iconStream));
    }

    public Shape insertOleObjectAsIcon(String extension, boolean isLink, String iconFilePath, String iconCaption) throws Exception {
        return this.insertOleIconWithInfo(extension, isLink, iconFilePath, iconCaption, OfficeFileFormat.getByExtension(ExtensionMapper.getExtension(extension)));
    }

    public Shape insertOleObjectAsIcon(String extension, String oleProgId, boolean isLink, String iconFilePath, String iconCaption) throws Exception {
        return this.insertOleIconWithInfo(extension, isLink, iconFilePath, iconCaption, OfficeFileFormat.getByProgId(oleProgId));
    }

    private Shape insertOleIconFromStream(XmlInput stream, String oleProgId, String iconFilePath, String iconCaption) throws Exception {
        OfficeFileFormat oleInfo = OfficeFileFormat.getByProgId(oleProgId);
        Shape shape = this.createOleShape(iconFilePath, iconCaption, oleInfo);
        OleObjectImpl oleObject = LevelHelper.createOleObject(stream, oleProgId, true);
        return applyOleFormat((String) null, false, shape, oleInfo.progId, oleObject);
    }

    public Shape insertOleObjectAsIcon(InputStream stream, String oleProgId, String iconFilePath, String iconCaption) throws Exception {
        return this.insertOleIconFromStream(XmlInput.fromStream(stream), oleProgId, iconFilePath, iconCaption);
    }

    final Shape insertOleShape(Element3 oleObject, XmlInput oleIconStream) throws Exception {
        Shape shape;
        (shape = this.insertShapeFromStream(oleIconStream)).setShapeType(201);
        shape.setShapeAttr(4112, oleObject);
        return shape;
    }

    public void insertHtml(String html) throws Exception {
        this.insertHtml(html, 0);
    }

    public void insertHtml(String html, boolean isParagraph) throws Exception {
        this.insertHtml(html, (isParagraph ? 1 : 0));
    }

    public void insertHtml(String html, int insertMode) throws Exception {
        DocumentBuilder builder;
        this.applyPendingCharOffset();
        if (this.isInInlineSdt()) {
            // Such content controls accept only plain text, so the HTML is flattened first.
            (builder = new DocumentBuilder()).insertHtml(html);
            this.write(stripControlChars(builder.getDocument().toString(70)));
        } else {
            TextConverter converter = MergeUtil.createHtmlImporter(html, insertMode, this);
            converter.unlock();
        }
    }

    public Shape insertShape(int shapeType, double width, double height) throws Exception {
        this.applyPendingCharOffset();
        return MergeUtil.insertShape(this, shapeType, width, height, 0);
    }

    public Shape insertShape(int shapeType, int relativeHorizontalPosition, double left, int relativeVerticalPosition, double top, double width, double height, int wrappingType) throws Exception {
        this.applyPendingCharOffset();
        return MergeUtil.insertShape(this, shapeType, relativeHorizontalPosition, left, relativeVerticalPosition, top, width, height, wrappingType);
    }

    public Shape insertChart(int chartType, double width, double height) throws Exception {
        return this.insertChart(chartType, 2, 0.0D, 2, 0.0D, width, height, 0);
    }

    public Shape insertChart(int chartType, int relativeHorizontalPosition, double left, int relativeVerticalPosition, double top, double width, double height, int wrappingType) throws Exception {
        ChartBuilder chartBuilder;
        return (chartBuilder = new ChartBuilder()).insertChart(chartType, relativeHorizontalPosition, left, relativeVerticalPosition, top, width, height, wrappingType, this);
    }

    public Shape insertOnlineVideo(String videoUrl, double width, double height) throws Exception {
        return this.insertOnlineVideo(videoUrl, 2, 0.0D, 2, 0.0D, width, height, 0);
    }

    public Shape insertOnlineVideo(String videoUrl, int relativeHorizontalPosition, double left, int relativeVerticalPosition, double top, double width, double height, int wrappingType) throws Exception {
        return (new VideoShapeInserter(this)).insertVideo(videoUrl, relativeHorizontalPosition, left, relativeVerticalPosition, top, width, height, wrappingType);
    }

    public Shape insertOnlineVideo(String videoUrl, String thumbnailImageUrl, byte[] thumbnailImageData, double width, double height) throws Exception {
        return this.insertOnlineVideo(videoUrl, thumbnailImageUrl, thumbnailImageData, 2, 0.0D, 2, 0.0D, width, height, 0);
    }

    public Shape insertOnlineVideo(String videoUrl, String thumbnailImageUrl, byte[] thumbnailImageData, int relativeHorizontalPosition, double left, int relativeVerticalPosition, double top, double width, double height, int wrappingType) throws Exception {
        return (new VideoShapeInserter(this)).insertVideoShape(videoUrl, thumbnailImageUrl, thumbnailImageData, relativeHorizontalPosition, left, relativeVerticalPosition, top, width, height, wrappingType);
    }

    public Shape insertSignatureLine(SignatureLineOptions signatureLineOptions) throws Exception {
        return this.insertSignatureLine(signatureLineOptions, 2, 0.0D, 2, 0.0D, 0);
    }

    public Shape insertSignatureLine(SignatureLineOptions signatureLineOptions, int relativeHorizontalPosition, double left, int relativeVerticalPosition, double top, int wrappingType) throws Exception {
        if (signatureLineOptions == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: signatureLineOptions");
        } else {
            Shape shape;
            (shape = new Shape(this.document, 75)).applyRunAttrs(this.cloneRunAttrs());
            shape.setIsSignatureLine(true);
            shape.getSignatureLine().applyOptions(signatureLineOptions);
            shape.setRelativeHorizontalPosition(relativeHorizontalPosition);
            shape.setLeft(left);
            shape.setRelativeVerticalPosition(relativeVerticalPosition);
            shape.setTop(top);
            shape.setWrapType(wrappingType);
            this.insertNode(shape);
            ImageSize imageSize = shape.getImageData().getImageSize();
            shape.setInitialSize(ConvertUtil.pixelToPoint(imageSize.getWidthPixels(), 96.0D), ConvertUtil.pixelToPoint(imageSize.getHeightPixels(), 96.0D));
            return shape;
        }
    }

    public Shape insertHorizontalRule() throws Exception {
        Shape shape = Shape.createDefault(this.document);
        this.insertNode(shape);
        return shape;
    }

    private boolean isInInlineSdt() {
        boolean result = false;
        if (this.resolveCurrentNode().getParentNode().getNodeType() == 28) {
            StructuredDocumentTag tag;
            switch ((tag = (StructuredDocumentTag) this.resolveCurrentNode().getParentNode()).getSdtType()) {
                case 4:
                case 13:
                    throw new IllegalStateException("Can not insert text into this StructuredDocumentTag.");
                case 5:
                case 6:
                case 12:
                    result = true;
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    private static String stripControlChars(String text) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char ch;
            if ((ch = text.charAt(i)) != '\u000b' && ch != '\n' && ch != '\f' && ch != '\r'
                    && ch != '\f') {
                builder.append(ch);
            }
        }
        return builder.toString();
    }

    public Cell insertCell() {
        this.applyPendingCharOffset();
        if (this.getTableState() == null) {
            this.startTable();
        }

        if (this.getTableState().getState() == 1) {
            this.getTableState().startRow();
        }

        if (this.getTableState().getState() == 3) {
            this.getTableState().endCell();
        }

        return this.getTableState().startCell();
    }

    public Table startTable() {
        this.tableStack.push(new TableBuilder(this));
        return this.getTableState().startTable();
    }

    public Table endTable() {
        if (this.getTableState() == null) {
            throw new IllegalStateException("Cannot end a table while not building a table.");
        } else {
            Table table = this.getTableState().endTable();
            this.tableStack.pop();
            return table;
        }
    }

    public Row endRow() {
        if (this.getTableState() == null) {
            throw new IllegalStateException("Cannot end a row while not building a table.");
        } else {
            Row row = this.getTableState().endRow();
            if (this.font != null && this.font.getHidden()) {
                row.getRowAttrs().setHidden(true);
            }
            return row;
        }
    }

    public BookmarkStart startBookmark(String bookmarkName) {
        BookmarkStart bookmarkStart = new BookmarkStart(this.document, bookmarkName, 0);
        this.insertNode(bookmarkStart);
        return bookmarkStart;
    }

    public BookmarkEnd endBookmark(String bookmarkName) {
        BookmarkEnd bookmarkEnd = new BookmarkEnd(this.document, bookmarkName);
        this.insertNode(bookmarkEnd);
        return bookmarkEnd;
    }

    public BookmarkStart startColumnBookmark(String bookmarkName) {
        Cell firstCell;
        Cell cell;
        if ((cell = this.getCurrentCell()) == null) {
            throw new IllegalStateException("A column bookmark can only be started in a table cell.");
        } else {
            (firstCell = cell.getParentRow().getFirstCell()).ensureMinimum();
            BookmarkStart bookmarkStart = new BookmarkStart(this.document, bookmarkName);
            firstCell.getFirstParagraph().insertAfter(bookmarkStart, (Node) null);
            bookmarkStart.setFirstColumn(cell.getColumnIndex());
            return bookmarkStart;
        }
    }

    public BookmarkEnd endColumnBookmark(String bookmarkName) {
        Cell cell;
        if ((cell = this.getCurrentCell()) == null) {
            throw new IllegalStateException("A column bookmark can only be ended in a table cell.");
        } else {
            Bookmark bookmark;
            if ((bookmark = cell.getParentRow().getParentTable().getRange().getBookmarks().get(bookmarkName)) == null) {
                throw new IllegalStateException("The corresponding bookmark start must be in the same table.");
            } else {
                int columnIndex = cell.getColumnIndex();
                if (bookmark.getBookmarkStart().getFirstColumn() > columnIndex) {
                    throw new IllegalStateException("The end column index must be greater than or equal to the start column index.");
                } else {
                    BookmarkEnd bookmarkEnd = new BookmarkEnd(this.document, bookmarkName);
                    cell.getParentRow().getParentTable().insertAfter(bookmarkEnd, cell.getParentRow());
                    bookmark.getBookmarkStart().setLastColumn(columnIndex);
                    return bookmarkEnd;
                }
            }
        }
    }

    public EditableRangeStart startEditableRange() {
        EditableRangeStart editableRangeStart = new EditableRangeStart(this.document);
        this.editableRangeId = editableRangeStart.getId();
        this.insertNode(editableRangeStart);
        return editableRangeStart;
    }

    public EditableRangeEnd endEditableRange() {
        if (this.editableRangeId == -1) {
            throw new IllegalStateException("EndEditableRange can not be called before StartEditableRange.");
        } else {
            EditableRangeEnd editableRangeEnd = new EditableRangeEnd(this.document, this.editableRangeId);
            this.insertNode(editableRangeEnd);
            return editableRangeEnd;
        }
    }

    public EditableRangeEnd endEditableRange(EditableRangeStart editableRangeStart) {
        EditableRangeEnd editableRangeEnd = new EditableRangeEnd(this.document, editableRangeStart.getId());
        this.insertNode(editableRangeEnd);
        return editableRangeEnd;
    }

    public Node insertDocument(Document src, int importFormatMode) {
        return this.insertDocument(src, importFormatMode, new ImportFormatOptions());
    }

    public Node insertDocument(Document src, int importFormatMode, ImportFormatOptions importFormatOptions) {
        ObjectUtil.checkNotNull(importFormatOptions, "ImportFormatOptions");
        this.applyPendingCharOffset();
        return (Node) DocumentAppender.insertDocument(this, src, importFormatMode, importFormatOptions);
    }

    public Document getDocument() {
        return this.document;
    }

    public void setDocument(Document value) {
        if (value == null) {
            throw new NullPointerException();
        } else if (value != this.document) {
            this.document = value;
            this.setCurrentNode((Node) null);
            this.runAttrs = new PropertyCollection3();
            this.runStack = null;
            this.paraStack = null;
            this.font = null;
            this.paragraphFormat = null;
            this.tableStack = new Stack2<>();
            this.moveToDocumentStart();
        }
    }

    public Font getFont() {
        if (this.font == null) {
            this.font = new Font(this, this.getDocument());
        }

        return this.font;
    }

    public boolean getBold() {
        return this.getFont().getBold();
    }

    public void setBold(boolean bold) {
        this.getFont().setBold(bold);
    }

    public boolean getItalic() {
        return this.getFont().getItalic();
    }

    public void setItalic(boolean italic) {
        this.getFont().setItalic(italic);
    }

    public int getUnderline() {
        return this.getFont().getUnderline();
    }

    public void setUnderline(int value) {
        this.getFont().setUnderline(value);
    }

    public ParagraphFormat getParagraphFormat() {
        if (this.paragraphFormat == null) {
            this.paragraphFormat = new ParagraphFormat(this, this.getDocument().getStyles());
        }

        return this.paragraphFormat;
    }

    public ListFormat getListFormat() {
        return this.getCurrentParagraph() != null ? this.getCurrentParagraph().getListFormat() : null;
    }

    public PageSetup getPageSetup() {
        return this.getCurrentSection().getPageSetup();
    }

    public RowFormat getRowFormat() {
        if (this.rowFormat == null) {
            this.rowFormat = new RowFormat(this);
        }

        return this.rowFormat;
    }

    public CellFormat getCellFormat() {
        if (this.cellFormat == null) {
            this.cellFormat = new CellFormat(this);
        }

        return this.cellFormat;
    }

    final void insertNodeBeforeParagraph(Node node) {
        this.getCurrentParagraph().getParentNode().insertBefore(node, this.getCurrentParagraph());
    }

    public void pushFont() {
        PropertyCollection3 paraMarkAttrs = this.getCurrentParagraph() != null ? (PropertyCollection3) this.getCurrentParagraph().getParaMarkRunAttrs().deepClone() : this.cloneRunAttrs();
        this.getFontStack().push(new FontState(this.cloneRunAttrs(), paraMarkAttrs));
    }

    public void popFont() {
        if (this.getFontStack().size() > 0) {
            FontState fontState = (FontState) this.getFontStack().pop();
            this.setRunAttrs(fontState.getRunAttrs(), false);
            if (this.getCurrentParagraph() != null) {
                this.getCurrentParagraph().setParaMarkRunAttrs(fontState.getParagraphAttrs());
            }
        }

    }

    final void pushRunAttrSnapshot() {
        this.getRunStack().push(this.cloneRunAttrs());
    }

    final void popRunAttrSnapshot() {
        if (this.getRunStack().size() > 0) {
            PropertyCollection3 attrs = (PropertyCollection3) this.getRunStack().pop();
            this.setRunAttrs(attrs, false);
        }

    }

    final void pushParaAttrSnapshot() {
        this.getParaStack().push(this.cloneParaAttrs());
    }

    final void popParaAttrSnapshot() {
        if (this.getParaStack().size() > 0) {
            ParagraphProperties attrs = (ParagraphProperties) this.getParaStack().pop();
            if (this.getCurrentParagraph() != null) {
                this.getCurrentParagraph().setParaAttrs(attrs);
            }
        }

    }

    private FieldRange4 createHyperlinkField(String hrefOrBookmark, boolean isLocal, String target, String screenTip) {
        FieldStart fieldStart = this.createFieldStart(88);
        HyperlinkField hyperlinkField;
        (hyperlinkField = new HyperlinkField()).setTarget(target);
        hyperlinkField.setScreenTip(screenTip);
        if (isLocal) {
            hyperlinkField.setSubAddress(hrefOrBookmark);
        } else {
            hyperlinkField.setAddress(HrefBuilder.getAddress(hrefOrBookmark));
            hyperlinkField.setSubAddress(HrefBuilder.getSubAddress(hrefOrBookmark));
        }

        this.insertFieldText(hyperlinkField.toFieldCode());
        FieldSeparator fieldSeparator = this.createFieldSeparator(88);
        return new FieldRange4(fieldStart, fieldSeparator, (FieldEnd) null);
    }

    final FieldRange4 createHyperlinkFieldFromUrl(String url, String target, String screenTip) {
        boolean isLocal;
        return this.createHyperlinkField((isLocal = HrefBuilder.isLocalLink(url)) ? HrefBuilder.getSubAddress(url) : url, isLocal, target, screenTip);
    }

    final FieldRange4 insertFieldWithCode(HyperlinkField field) {
        FieldStart fieldStart = this.createFieldStart(88);
        this.insertFieldText(field.toFieldCode());
        FieldSeparator fieldSeparator = this.createFieldSeparator(88);
        return new FieldRange4(fieldStart, fieldSeparator, (FieldEnd) null);
    }

    final FieldEnd createHyperlinkFieldEnd() {
        return this.createFieldEnd(88, true);
    }

    final PropertyCollection3 cloneRunAttrs() {
        return (PropertyCollection3) this.runAttrs.deepClone();
    }

    final ParagraphProperties cloneParaAttrs() {
        return (ParagraphProperties) this.getParaAttrHolder().deepClone();
    }

    final TableAttributes cloneRowAttrs() {
        return (TableAttributes) this.getRowAttrHolder().deepClone();
    }

    final CellAttributes cloneCellAttrs() {
        return (CellAttributes) this.getCellAttrHolder().deepClone();
    }

    public boolean isAtStartOfParagraph() {
        if (this.getCurrentParagraph() == null) {
            return false;
        } else {
            for (Node child = this.getCurrentParagraph().getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child == this.resolveCurrentNode()) {
                    return true;
                }

                if (child.getNodeType() != 9 && child.getNodeType() != 10) {
                    return false;
                }
            }

            return true;
        }
    }

    public boolean isAtEndOfParagraph() {
        if (this.resolveCurrentNode().getNodeType() == 8) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAtEndOfStructuredDocumentTag() {
        if (this.atSdtEnd && this.resolveCurrentNode().getNodeType() == 28) {
            return true;
        } else {
            return false;
        }
    }

    private void writeText(String text, boolean addParagraphMark) {
        if (text == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: text");
        } else {
            if (this.isAtEndOfStructuredDocumentTag()) {
                switch (((StructuredDocumentTag) this.resolveCurrentNode()).getLevel()) {
                    case 1:
                        break;
                    case 2:
                        this.insertParagraph();
                        addParagraphMark = false;
                        break;
                    default:
                        throw new IllegalStateException("Cannot insert text at this cursor position.");
                }
            }

            text = CharacterClassifier.normalizeText(text);

            for (int start = 0; start <= text.length(); ++start) {
                int breakIndex;
                if ((breakIndex = text.indexOf('\r', start)) != -1) {
                    int length;
                    if ((length = breakIndex - start) > 0) {
                        this.insertTextRun(text.substring(start, start + length));
                    }

                    switch (this.newlineMode) {
                        case 0:
                            this.insertParagraph();
                            break;
                        case 1:
                            this.insertRunText(ControlChar.PARAGRAPH_BREAK);
                            break;
                        default:
                            throw new IllegalArgumentException();
                    }

                    start = breakIndex;
                } else {
                    if (text.length() - start > 0) {
                        this.insertTextRun(text.substring(start, start + text.length() - start));
                    }

                    if (addParagraphMark) {
                        this.insertParagraph();
                    }
                    break;
                }
            }

        }
    }

    public void insertNode(Node node) {
        this.applyPendingCharOffset();
        if (this.getTableState() != null && this.getTableState().getState() == 1) {
            this.endTable();
        }

        if (this.isAtEndOfParagraph()) {
            this.getCurrentParagraph().appendChild(node);
        } else if (this.isAtEndOfStructuredDocumentTag()) {
            this.getCurrentStructuredDocumentTag().appendChild(node);
        } else {
            this.resolveCurrentNode().getParentNode().insertBefore(node, this.resolveCurrentNode());
        }

    }

    final void insertSectionBreak(int breakType) {
        this.canInsertBreak(true);
        this.insertSectionWithStart(breakType);
    }

    private void insertSectionWithStart(int breakType) {
        this.insertParagraph();
        DocumentScope scope = new DocumentScope(this.getDocument());

        try {
            SectionProperties sectionAttrs = (SectionProperties) this.getCurrentSection().getSectionAttrs().deepClone();
            Section section;
            (section = new Section(this.document, sectionAttrs)).getPageSetup().setSectionStart(breakType);
            section.appendChild(new Body(this.document));
            this.document.insertAfter(section, this.getCurrentSection());
            section.getBody().moveNodeRange((Node) this.getCurrentParagraph(), (Node) null, section.getBody().getLastChild());
        } finally {
            scope.dispose();
        }

    }

    final FieldStart createFieldStart(int fieldType) {
        this.applyPendingCharOffset();
        return MergeUtil.insertFieldStart(fieldType, this.cloneRunAttrs(), this.getInsertionParent(), this.getInsertionNode(), this.getInsertionNode() == null);
    }

    final Run insertFieldText(String fieldText) {
        return MergeUtil.insertFieldCode(fieldText, this.cloneRunAttrs(), this.getInsertionParent(), this.getInsertionNode(), this.getInsertionNode() == null);
    }

    final FieldEnd createFieldEnd(int fieldType, boolean phantomFlag) {
        return MergeUtil.insertFieldEnd(fieldType, phantomFlag, this.cloneRunAttrs(), this.getInsertionParent(), this.getInsertionNode(), this.getInsertionNode() == null);
    }

    final FieldSeparator createFieldSeparator(int fieldType) {
        return MergeUtil.insertFieldSeparator(fieldType, this.cloneRunAttrs(), this.getInsertionParent(), this.getInsertionNode(), this.getInsertionNode() == null);
    }

    private FormField insertFormFieldBefore(Node before) {
        FormField formField = new FormField(this.document, new FormFieldData(), this.cloneRunAttrs());
        CompositeNode parent = before == null ? this.getInsertionParent() : before.getParentNode();
        parent.insertBefore(formField, before);
        return formField;
    }

    private boolean canInsertBreak(boolean throwException) {
        boolean outsideMainStory = this.getCurrentStory().getStoryType() != 1;
        boolean insideTable = this.getTableState() != null;
        if (throwException) {
            if (outsideMainStory) {
                throw new IllegalStateException("Cannot insert the requested break outside of the main story.");
            }

            if (insideTable) {
                throw new IllegalStateException("Cannot insert the requested break inside a table.");
            }
        }

        if (!throwException && (outsideMainStory || insideTable)) {
            return false;
        } else {
            return true;
        }
    }

    private Row getRowAt(int tableIndex, int rowIndex) {
        NodeCollection tables;
        Table table;
        if ((table = (Table) (tables = this.getCurrentStory().getChildNodes(5, true)).get(tableIndex)) == null) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: tableIndex");
        } else {
            Row row;
            if ((row = (Row) table.getChild(6, rowIndex, false)) == null) {
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: rowIndex");
            } else {
                return row;
            }
        }
    }

    private void insertTextRun(String text) {
        if (this.containsBidiChars(text)) {
            ListEntry splitter = new ListEntry(text, this.getParagraphFormat().getBidi() ? 1 : 0, null);
            for (BidiRun bidiRun : splitter.splitRuns(this.getParagraphFormat().getBidi())) {
                AttributeValue bidiValue = AttributeValue.valueOf(bidiRun.getBidiLevel());
                PropertyCollection3 attrs;
                (attrs = this.cloneRunAttrs()).setAttr(265, bidiValue);
                if (bidiRun.isHebrew()) {
                    attrs.setLocaleIdBi(1037);
                }

                this.insertNode(new Run(this.document, bidiRun.getText(), attrs));
            }
        } else {
            this.insertRunText(text);
        }

    }

    private boolean containsBidiChars(String text) {
        boolean bidi = this.getFont().getBidi();

        for (int i = 0; i < text.length(); ++i) {
            char ch = text.charAt(i);
            int category;
            boolean isNeutral = (category = CharClass.getBidiCategory(ch)) == 0;
            if (bidi && isNeutral || !bidi && (category == 1 || category == 2)) {
                return true;
            }
        }

        return false;
    }

    final void setRunAttrs(PropertyCollection3 attrs, boolean copy) {
        this.runAttrs = (PropertyCollection3) (copy ? attrs.deepClone() : attrs);
    }

    final void resetRunAttrs() {
        this.runAttrs.clear();
    }

    final void swapCellAttrs() {
        if (this.getCurrentCell() != null) {
            CellAttributes cellOwnAttrs = this.getCurrentCell().getCellAttrs();
            this.cellAttrs = (CellAttributes) cellOwnAttrs.deepClone();
            cellOwnAttrs.copyTo(this.cellAttrs);
        }

    }

    private Shape insertOleObjectCore(String fileName, boolean isLink, boolean showAsIcon, XmlInput iconStream, OfficeFileFormat oleInfo) throws Exception {
        if (oleInfo == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: oleInfo");
        } else {
            Shape shape = this.resolveOleShape(iconStream, showAsIcon, oleInfo, fileName);
            OleObjectImpl oleObject = LevelHelper.createOleObject(fileName, isLink, showAsIcon, oleInfo);
            return applyOleFormat(fileName, isLink, shape, oleInfo.progId, oleObject);
        }
    }

    private Shape insertOleIconWithInfo(String fileName, boolean isLink, String iconFilePath, String iconCaption, OfficeFileFormat oleInfo) throws Exception {
        if (oleInfo == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: oleInfo");
        } else {
            if (iconCaption == null) {
                iconCaption = ExtensionMapper.getFileName(fileName);
            }

            Shape shape = iconFilePath != null ? this.insertShapeFromPath(iconFilePath, iconCaption) : this.createOleShape((String) null, iconCaption, oleInfo);
            OleObjectImpl oleObject = LevelHelper.createOleObject(fileName, isLink, true, oleInfo);
            return applyOleFormat(fileName, isLink, shape, oleInfo.progId, oleObject);
        }
    }

    private static Shape applyOleFormat(String sourceFullName, boolean isLink, Shape shape, String progId, OleObjectImpl oleObject) {
        if (shape == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: insertedOleImage");
        } else {
            shape.setShapeType(-2);
            shape.getOleFormat().setProgId(progId);
            shape.getOleFormat().setOleObject(oleObject);
            if (isLink) {
                shape.getOleFormat().setSourceFullName(sourceFullName);
            }

            return shape;
        }
    }

    private Shape resolveOleShape(XmlInput iconStream, boolean showAsIcon, OfficeFileFormat oleInfo, String fileName) throws Exception {
        if (oleInfo == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: oleInfo");
        } else if (iconStream != null) {
            return this.insertShapeFromStream(iconStream);
        } else if (!showAsIcon) {
            return this.insertShapeFromBytes((byte[]) LevelHelper.getDefaultImages().get("normal"));
        } else {
            return this.createOleShapeFromBytes(oleInfo, fileName != null ? ExtensionMapper.getFileName(fileName) : LevelHelper.getDefaultIconCaption(oleInfo.extension));
        }
    }

    private Shape createOleShape(String iconFilePath, String iconCaption, OfficeFileFormat oleInfo) throws Exception {
        if (oleInfo == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: oleInfo");
        } else {
            if (iconCaption == null) {
                iconCaption = LevelHelper.getDefaultIconCaption(oleInfo.extension);
            }

            if (iconFilePath != null) {
                return this.insertShapeFromPath(iconFilePath, iconCaption);
            } else {
                return this.createOleShapeFromBytes(oleInfo, iconCaption);
            }
        }
    }

    private Shape createOleShapeFromBytes(OfficeFileFormat oleInfo, String oleFileName) throws Exception {
        if (oleInfo == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: oleInfo");
        } else {
            byte[] iconBytes = LevelHelper.getIconBytes(oleInfo.extension);
            return this.insertShapeFromBytes((new OleEmbedding(iconBytes, (String) null, oleFileName, this.getDocument().getLayoutEngine())).toImageBytes());
        }
    }

    private Shape insertShapeFromPath(String imagePath, String embeddedFileName) throws Exception {
        return this.insertShapeFromBytes((new OleEmbedding(imagePath, embeddedFileName, this.getDocument().getLayoutEngine())).toImageBytes());
    }

    private Shape insertShapeFromStream(XmlInput imageStream) throws Exception {
        return this.insertShapeFromBytes(ObjectUtil.readAllBytes(imageStream));
    }

    private Shape insertShapeFromBytes(byte[] imageBytes) throws Exception {
        if (imageBytes == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: imageBytes");
        } else {
            Shape shape;
            (shape = new Shape(this.document, (byte) 1)).setShapeType(75);
            shape.applyRunAttrs(this.cloneRunAttrs());
            shape.getImageData().setImageBytes(imageBytes);
            shape.setRelativeHorizontalPosition(2);
            shape.setLeft(0.0D);
            shape.setRelativeVerticalPosition(2);
            shape.setTop(0.0D);
            shape.setWrapType(0);
            this.insertNode(shape);
            ImageSize imageSize = shape.getImageData().getImageSize();
            shape.setInitialSize(imageSize.getWidthPoints(), imageSize.getHeightPoints());
            return shape;
        }
    }

    private void moveToNodeOffset(CompositeNode node, int charOffset) {
        if (charOffset >= 0) {
            this.moveForwardByChars(node, charOffset);
        } else {
            this.moveBackwardByChars(node, charOffset);
        }

    }

    private void moveForwardByChars(CompositeNode node, int charIndex) {
        NodeCursor cursor = NodeCursor.startOf(node);
        Node current = null;

        while (current != node) {
            cursor.move(null, true, true, true, false, true);
            current = cursor.getNode();
            if (cursor.atStart() && (!current.isComposite() || current.getNodeLevel() != 6 || charIndex != 0)) {
                continue;
            }

            int length = current.isComposite() ? ((CompositeNode) current).getInnerText().length() : current.getTextLength();
            if (!cursor.atStart() && length == 0 && current.isComposite() && current != node) {
                continue;
            }

            int offset = charIndex;
            charIndex -= length;
            if (offset != 0 && charIndex >= 0) {
                continue;
            }

            if (!cursor.atStart() && current == node && node.getNodeType() == 28) {
                this.moveToSdtStart((StructuredDocumentTag) node);
                return;
            }

            this.moveToNodeOrParagraph((Paragraph) null, current);
            this.pendingCharOffset = offset;
            return;
        }

        throw new IllegalStateException("The character index is too large.");
    }

    private void moveToSdtStart(StructuredDocumentTag sdt) {
        this.setCurrentNode(sdt);
        this.atSdtEnd = true;
        this.pendingCharOffset = 0;
        PropertyCollection3 attrs = sdt.getContentsRunAttrs();
        Object node;
        switch (sdt.getNodeLevel()) {
            case 3:
                Paragraph lastParagraph;
                if ((lastParagraph = (Paragraph) sdt.getChild(8, -1, true)) != null) {
                    attrs = lastParagraph.getParaMarkRunAttrs();
                }
                break;
            case 6:
                for (node = sdt.getLastContentNode(); node != null && !(node instanceof Inline); node = ((Node) node).getPreviousSibling()) {
                }

                if (node != null) {
                    attrs = ((Inline) node).getRunProperties();
                }
                break;
            default:
                return;
        }

        this.setRunAttrs(attrs, true);
    }

    private void moveBackwardByChars(CompositeNode node, int charIndex) {
        NodeCursor cursor = NodeCursor.endOf(node);

        while (cursor.getNode() != node || !cursor.atStart()) {
            Node current;
            if ((charIndex += (current = cursor.getNode()).isComposite() ? ((CompositeNode) current).getInnerText().length() : current.getTextLength()) >= 0) {
                this.moveToNodeOrParagraph((Paragraph) null, current);
                this.pendingCharOffset = charIndex;
                return;
            }

            while (cursor.move(null, false, true, true, false, true) && cursor.atStart() && cursor.getNode() != node) {
            }
        }

        throw new IllegalStateException("The character index is too small.");
    }

    private void applyPendingCharOffset() {
        int offset;
        if ((offset = this.pendingCharOffset) != 0) {
            this.pendingCharOffset = 0;
            Run run;
            if ((run = (Run) ObjectUtil.asType(this.getCurrentNode(), Run.class)) != null) {
                run.splitAt(offset);
            }

        }
    }

    private Run insertRunText(String text) {
        Run run = new Run(this.document, text, this.cloneRunAttrs());
        this.insertNode(run);
        return run;
    }

    final boolean isInsideCellNode() {
        if (!this.isAtEndOfParagraph() && this.getCurrentNode().getParentNode().getNodeType() == 17) {
            return true;
        } else {
            return false;
        }
    }

    final int getNewlineMode() {
        return this.newlineMode;
    }

    final void setNewlineMode(int value) {
        this.newlineMode = value;
    }

    public Node getCurrentNode() {
        return !this.isAtEndOfParagraph() && !this.isAtEndOfStructuredDocumentTag() ? this.resolveCurrentNode() : null;
    }

    public Paragraph getCurrentParagraph() {
        return this.isAtEndOfParagraph() ? (Paragraph) this.resolveCurrentNode() : (Paragraph) this.resolveCurrentNode().getAncestor(8);
    }

    public StructuredDocumentTag getCurrentStructuredDocumentTag() {
        return this.isAtEndOfStructuredDocumentTag() ? (StructuredDocumentTag) this.resolveCurrentNode() : (StructuredDocumentTag) this.resolveCurrentNode().getAncestor(28);
    }

    public Story getCurrentStory() {
        return (Story) this.resolveCurrentNode().getAncestor(Story.class);
    }

    public Section getCurrentSection() {
        return (Section) this.getCurrentStory().getParentNode();
    }

    private TableBuilder getTableState() {
        return this.tableStack.size() > 0 ? (TableBuilder) this.tableStack.peek() : null;
    }

    private Cell getCurrentCell() {
        return this.getCurrentParagraph() == null ? null : this.getCurrentParagraph().getParentCell();
    }

    private CompositeNode getInsertionParent() {
        return this.isAtEndOfParagraph()
                || this.isAtEndOfStructuredDocumentTag() ? (CompositeNode) this.resolveCurrentNode()
                : this.resolveCurrentNode().getParentNode();
    }

    private Node getInsertionNode() {
        return !this.isAtEndOfParagraph() && !this.isAtEndOfStructuredDocumentTag() ? this.resolveCurrentNode() : null;
    }

    private Stack2<PropertyCollection3> getRunStack() {
        if (this.runStack == null) {
            this.runStack = new Stack2<>();
        }

        return this.runStack;
    }

    private Stack2<ParagraphProperties> getParaStack() {
        if (this.paraStack == null) {
            this.paraStack = new Stack2<>();
        }

        return this.paraStack;
    }

    private Stack2<FontState> getFontStack() {
        if (this.fontStack == null) {
            this.fontStack = new Stack2<>();
        }

        return this.fontStack;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object getDirectRunAttr(int attrType) {
        return this.runAttrs.getDirectAttr(attrType);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object getDirectRunAttr(int attrType, int channel) {
        return this.runAttrs.getDirectAttr(attrType, channel);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object fetchInheritedRunAttr(int attrType) {
        Object value;
        if ((value = this.getFont().getStyle().getRunAttrValue(attrType, false)) != null) {
            return value;
        } else {
            return this.getParagraphFormat().getStyle().getRunAttrValue(attrType, true);
        }
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setRunAttr(int attrType, Object value) {
        this.runAttrs.setAttr(attrType, value);
        if (this.getCurrentParagraph() != null) {
            if (this.isAtEndOfParagraph() || this.getCurrentParagraph().hasNoContent()) {
                this.getCurrentParagraph().getParaMarkRunAttrs().setAttr(attrType, value);
            }

        }
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void removeRunAttr(int attrType) {
        this.runAttrs.remove(attrType);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void clearRunAttrs() {
        this.runAttrs.clear();
        if (this.getCurrentParagraph() != null) {
            if (this.isAtEndOfParagraph() || this.getCurrentParagraph().hasNoContent()) {
                this.getCurrentParagraph().getParaMarkRunAttrs().clear();
            }

        }
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object getDirectParaAttr(int attrType) {
        return this.getParaAttrHolder().getDirectAttr(attrType);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object getDirectParaAttr(int attrType, int channel) {
        return this.getParaAttrHolder().getDirectAttr(attrType, channel);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object fetchInheritedParaAttr(int attrType) {
        if (this.getCurrentParagraph() != null) {
            return this.getCurrentParagraph().fetchParaAttrValue(attrType, 0);
        } else {
            return this.getDocument().getStyles().getDefaultParagraphStyle().fetchAttrValue(attrType);
        }
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object fetchParaAttr(int attrType) {
        ParaAttributeAccessor accessor;
        Object value;
        if ((value = (accessor = this).getDirectParaAttr(attrType)) != null) {
            return value;
        } else {
            return accessor.fetchInheritedParaAttr(attrType);
        }
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setParaAttr(int attrType, Object value) {
        if (this.getCurrentParagraph() != null) {
            this.getCurrentParagraph().setParaAttr(attrType, value);
        } else {
            this.getParaAttrHolder().setAttr(attrType, value);
        }

    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void removeParaAttr(int attrType) {
        this.getParaAttrHolder().remove(attrType);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void clearParaAttrs() {
        this.getParaAttrHolder().clear();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object getDirectRowAttr(int attrType) {
        return this.getRowAttrHolder().getDirectAttr(attrType);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object fetchRowAttr(int attrType) {
        return this.getRowAttrHolder().fetchAttr(attrType);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object fetchInheritedRowAttr(int attrType) {
        return this.getRowAttrHolder().fetchInheritedAttr(attrType);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setRowAttr(int attrType, Object value) {
        this.getRowAttrHolder().setAttr(attrType, value);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void clearRowAttrs() {
        this.getRowAttrHolder().clearRowAttrs();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void resetToDefaultAttrs() {
        this.getRowAttrHolder().clear();
        TableAttributes.createDefaultTable().copyTo(this.getRowAttrHolder());
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object getDirectCellAttr(int attrType) {
        return this.getCellAttrHolder().getDirectAttr(attrType);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object fetchCellAttr(int attrType) {
        return this.getCellAttrHolder().fetchAttr(attrType);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object fetchInheritedCellAttr(int attrType) {
        return this.getCellAttrHolder().fetchInheritedAttr(attrType);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setCellAttr(int attrType, Object value) {
        Border border;
        if ((border = (Border) ObjectUtil.asType(value, Border.class)) != null) {
            border.setParentAttr(this.getCurrentCell() != null ? this.getCurrentCell().getCellFormat() : this.getCellFormat());
        }

        this.getCellAttrHolder().setAttr(attrType, value);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void clearCellAttrs() {
        this.getCellAttrHolder().clear();
    }

    private Node resolveCurrentNode() {
        // Falls back to the remembered parent when the cursor node has been removed from the tree.
        Object node = this.cursorNode != null && this.cursorNode.getParentNode() == null ? this.cursorParent : this.cursorNode;
        if (node != null && ((Node) node).getNodeLevel() == 2) {
            Paragraph firstParagraph;
            if ((firstParagraph = ((Story) node).getFirstParagraph()) == null) {
                node = ((Section) ((Node) node).getAncestor(2)).getBody().getFirstParagraph();
            } else {
                node = firstParagraph;
            }
        }

        if (node == null) {
            node = this.getDocument().getFirstSection().getBody().getFirstParagraph();
        }

        this.atSdtEnd = this.atSdtEnd && node != null && ((Node) node).getNodeType() == 28;
        return (Node) node;
    }

    private void setCurrentNode(Node node) {
        this.cursorNode = node;
        if (this.cursorNode != null) {
            this.cursorParent = this.cursorNode.getParentNode();
        }

        this.atSdtEnd = false;
    }

    private ParagraphProperties getParaAttrHolder() {
        if (this.getCurrentParagraph() != null) {
            return this.getCurrentParagraph().getParaAttrs();
        } else {
            if (this.paraAttrs == null) {
                this.paraAttrs = new ParagraphProperties();
            }

            return this.paraAttrs;
        }
    }

    private TableAttributes getRowAttrHolder() {
        if (this.getTableState() != null && this.getTableState().getState() == 1) {
            return this.tableAttrs;
        } else if (this.getCurrentParagraph() != null && this.getCurrentParagraph().isInCell()) {
            return this.getCurrentParagraph().getParentRow().getRowAttrs();
        } else {
            return this.tableAttrs;
        }
    }

    private CellAttributes getCellAttrHolder() {
        if (this.getTableState() != null && this.getTableState().getState() != 3) {
            return this.cellAttrs;
        } else if (this.getCurrentParagraph() != null && this.getCurrentParagraph().isInCell()) {
            return this.getCurrentParagraph().getParentCell().getCellAttrs();
        } else {
            return this.cellAttrs;
        }
    }

    static final class FontState {
        private PropertyCollection3 runAttrs;
        private PropertyCollection3 paragraphAttrs;

        public FontState(PropertyCollection3 runAttrs, PropertyCollection3 paragraphAttrs) {
            this.runAttrs = runAttrs;
            this.paragraphAttrs = paragraphAttrs;
        }

        public final PropertyCollection3 getRunAttrs() {
            return this.runAttrs;
        }

        public final PropertyCollection3 getParagraphAttrs() {
            return this.paragraphAttrs;
        }
    }
}
