package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharacterUtil;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.ArrayList;

final class MarkdownParagraphWriter
{
    private Paragraph paragraph;
    private MarkdownNodeVisitor context;
    private NestedStringBuilders lineBuffer = new NestedStringBuilders();
    private MarkdownNodeWriter renderer;
    private Style headingStyle;
    private Style codeStyle;
    private String codeLanguage;
    private Footnote footnote;
    private StringBuilder linePrefix = new StringBuilder();
    private int quoteDepth = -1;
    private boolean isIndentedCode;
    private boolean useHtmlHeading;
    private int labelStart;
    private int labelEnd;
    private int listStart;
    private int listLevel = -1;
    private String[] labelArray;
    private String listLabel;
    private ArrayList<String> labelList;
    private MarkdownParagraphWriter parentWriter;
    private ByteSequenceMatcher analyzer;
    
    MarkdownParagraphWriter(final Paragraph paragraph, final MarkdownNodeVisitor context) throws Exception {
        this.labelStart = -1;
        this.paragraph = paragraph;
        this.context = context;
        this.parentWriter = this.context.getPreviousParagraph();
        this.renderer = new MarkdownNodeWriter(this.lineBuffer, this.context, this.context.getDocument().getWarningCallback());
        this.readStyles();
        if (this.canMergeWithPrevious()) {
            this.appendText(ControlChar.LINE_BREAK, true);
        }
    }
    
    final void finish() throws Exception {
        if (this.lineBuffer.getCount() == 0) {
            ObjectUtil.append(this.lineBuffer.getCurrentBuilder(), "");
        }
        this.writeListPrefix();
        if (this.isCodeBlock()) {
            this.writeFenceOpen();
        }
        this.writeLines();
        if (this.isCodeBlock()) {
            this.writeFenceClose();
        }
        if (this.useHtmlHeading) {
            this.writeHeadingUnderline();
        }
    }
    
    final void writeRun(final Run run) {
        this.beginRun(run);
        if (run != null) {
            final String runText = TextExportVisitor.getRunText(run);
            if (this.hasNewFootnote() && run.isFootnoteReference() && StringUtil.textEquals(runText, this.context.getFootnotes().getCurrent().getReferenceMark())) {
                return;
            }
            this.appendText(runText, true);
        }
    }
    
    final void beginRun(final InlineRunHolder inlineRunHolder) {
        if (!this.isIndentedCode && !this.isCodeBlock()) {
            this.renderer.write(inlineRunHolder);
        }
    }
    
    final void appendText(final String s, final boolean escape) {
        if (!StringUtil2.isNotEmpty(s)) {
            return;
        }
        if (s.charAt(0) == '`' && this.renderer.isMainActive()) {
            this.lineBuffer.getCurrentBuilder().append(' ');
        }
        for (int i = 0; i < s.length(); ++i) {
            final char ch = s.charAt(i);
            switch (ch) {
                case '.': {
                    if (escape) {
                        final StringBuilder sb = new StringBuilder();
                        if (this.analyzeText(sb.append(this.lineBuffer.getCurrentBuilder()).append(".").toString()) == 26 && !this.paragraph.isListItem()) {
                            this.lineBuffer.getCurrentBuilder().append('\\');
                        }
                    }
                    this.renderer.flushPending();
                    this.lineBuffer.getCurrentBuilder().append('.');
                    continue;
                }
                case '\u000b': {
                    this.lineBuffer.incrementLevel();
                    continue;
                }
                case '\f': {
                    if (this.context.getOptions2().getForcePageBreaks()) {
                        ObjectUtil.append(this.lineBuffer.getCurrentBuilder(), ControlChar.PAGE_BREAK);
                    }
                    continue;
                }
                default: {
                    if (!ListUtil.isWhiteSpace(ch)) {
                        final boolean isBlankLine = this.lineBuffer.getCurrentBuilder().length() > 0 && StringUtil2.isWhiteSpace(this.lineBuffer.getCurrentBuilder());
                        if (isBlankLine) {
                            if (this.hasFootnote()) {
                                if (isBlankLine && this.lineBuffer.getCurrentBuilder().length() > 1) {
                                    this.wrapInCode();
                                }
                            }
                            else {
                                this.wrapInCode();
                            }
                        }
                        this.renderer.flushPending();
                        if (escape && !this.isInCode() && !this.renderer.canWriteMain() && !this.context.isNested() && MarkdownHelper.isEmphasisChar(ch)) {
                            this.lineBuffer.getCurrentBuilder().append('\\');
                        }
                    }
                    this.lineBuffer.getCurrentBuilder().append(CharacterUtil.toText(ch));
                    continue;
                }
            }
        }
    }
    
    final boolean hasVerticalAlignment() {
        for (final Run run : this.paragraph.getRuns()) {
            if (run.getRunAttributes().getVerticalAlignment() != 0 && (run.getRunAttributes().getBold().toBool() || run.getRunAttributes().getItalic().toBool() || run.getRunAttributes().getStrikeThrough().toBool())) {
                return true;
            }
        }
        return false;
    }
    
    private boolean isInCode() {
        return this.isCodeBlock() || this.isIndentedCode;
    }
    
    private void readStyles() throws Exception {
        for (Style baseStyle = this.paragraph.getParagraphStyle(0); baseStyle != null; baseStyle = baseStyle.getBaseStyle()) {
            final int styleCode = MarkdownHelper.getStyleCode(baseStyle);
            switch (styleCode) {
                case 23: {
                    this.isIndentedCode = true;
                    continue;
                }
                case 16: {
                    this.useHtmlHeading = true;
                    continue;
                }
                case 15: {
                    this.headingStyle = baseStyle;
                    continue;
                }
                case 17: {
                    this.linePrefix.append('>');
                    if (MarkdownHelper.getStyleCode(baseStyle.getBaseStyle()) != 17) {
                        this.linePrefix.append(' ');
                    }
                    ++this.quoteDepth;
                    continue;
                }
                case 24: {
                    this.codeStyle = baseStyle;
                    continue;
                }
                case 26:
                case 25: {
                    if (this.context.getOptions2().getListExportMode() == 1) {
                        continue;
                    }
                    if (this.getLabelList().size() == 0) {
                        this.labelStart = this.linePrefix.length();
                    }
                    final String formatListLabel = this.formatListLabel(baseStyle.getParagraphAttributes());
                    ObjectUtil.append(this.linePrefix, formatListLabel);
                    if (formatListLabel.length() > 0) {
                        ListUtil.add(this.getLabelList(), formatListLabel);
                    }
                    if (this.listStart == 0) {
                        final List listOfStyle = baseStyle.getListOfStyle();
                        if (listOfStyle != null) {
                            this.listStart = listOfStyle.getListLevels().get((int)baseStyle.fetchParaAttr(1110)).getStartAt();
                            continue;
                        }
                        continue;
                    }
                    continue;
                }
            }
        }
        if (this.paragraph.getQuoteLevel() > 0) {
            this.quoteDepth = this.paragraph.getQuoteLevel() - 1;
            final StringBuilder sb = new StringBuilder(StringUtil.repeat('>', this.paragraph.getQuoteLevel()));
            sb.append(' ');
            this.linePrefix.insert(0, sb.toString());
        }
        if (this.listStart == 0 && this.context.getOptions2().getListExportMode() != 1) {
            final ListLevel level = this.paragraph.findListLevel(false);
            if (level != null) {
                this.listStart = level.getStartAt();
            }
        }
        this.footnote = this.context.getFootnotes().getCurrent();
        if (this.context.getOptions2().getListExportMode() != 1) {
            this.updateListLabels();
        }
    }
    
    private void writeLines() throws Exception {
        for (int i = 0; i < this.lineBuffer.getCount(); ++i) {
            final StringBuilder builder = this.lineBuffer.getBuilder(i);
            this.writeLinePrefix(builder);
            if (this.shouldBreakBeforeLine(builder, i)) {
                if (this.hasFootnote()) {
                    ObjectUtil.append(this.context.getOutput(), this.getParagraphBreak());
                }
                ObjectUtil.appendRepeated(this.context.getOutput(), ' ', 4);
            }
            if (this.linePrefix.length() == 0 && builder.length() > 0) {
                this.escapeLine(builder);
            }
            ObjectUtil.appendBuilder(this.context.getOutput(), builder);
            if (this.isHeading()) {
                if (this.paragraph.isInCell()) {
                    this.writeHtmlHeading(false);
                }
                else if (!this.useHtmlHeading) {
                    this.writeHeadingSpacer();
                }
            }
            if (i < this.lineBuffer.getCount() - 1) {
                ObjectUtil.append(this.context.getOutput(), (this.paragraph.isInCell() ? "<br>" : this.getParagraphBreak()));
            }
            if (this.hasListLabel() && i == this.getContentIndex()) {
                for (int j = 0; j < this.getListLabel().length() - 1; ++j) {
                    this.linePrefix.setCharAt(this.labelEnd + j, ' ');
                }
            }
        }
    }
    
    private void writeListPrefix() throws Exception {
        if (this.paragraph.isListItem() && this.context.getOptions2().getListExportMode() != 1) {
            this.updateListLabels();
            if (this.parentWriter != null && this.parentWriter.paragraph.isListItem()) {
                this.insertListLabels(this.parentWriter.labelStart);
            }
            this.writeListLabel();
        }
        this.writeHeadingStart();
    }
    
    private void updateListLabels() throws Exception {
        final int countLabelsToCopy = this.countLabelsToCopy();
        if (this.parentWriter != null && this.parentWriter.paragraph.isListItem()) {
            for (int i = 0; i < countLabelsToCopy; ++i) {
                this.getLabelArray()[i] = ((this.parentWriter.getLabelArray()[i] == null) ? "" : StringUtil.repeat(' ', this.parentWriter.getLabelArray()[i].length()));
            }
        }
        for (int j = countLabelsToCopy; j < this.getLabelList().size(); ++j) {
            this.getLabelArray()[j] = this.getLabelList().get(j);
        }
        if (this.hasListLabel()) {
            this.getLabelArray()[this.getListLevel()] = this.getListLabel();
        }
    }
    
    private void writeLinePrefix(final StringBuilder sb) throws Exception {
        if (StringUtil2.isWhiteSpace(sb)) {
            final String s = this.hasListLabel() ? this.linePrefix.substring(0, 0 + (this.linePrefix.length() - this.getListLabel().length())) : this.linePrefix.toString();
            ObjectUtil.append(this.context.getOutput(), StringUtil.trimEnd(s));
        }
        else {
            ObjectUtil.appendBuilder(this.context.getOutput(), this.linePrefix);
        }
    }
    
    private void writeFenceOpen() {
        if (this.paragraph.isInCell()) {
            return;
        }
        ObjectUtil.appendBuilder(this.context.getOutput(), this.linePrefix);
        ObjectUtil.append(this.context.getOutput(), "~~~");
        if (this.getCodeLanguage().length() > 0) {
            this.context.getOutput().append(' ');
        }
        ObjectUtil.append(this.context.getOutput(), this.getCodeLanguage());
        ObjectUtil.append(this.context.getOutput(), this.getParagraphBreak());
    }
    
    private void writeFenceClose() {
        if (this.paragraph.isInCell()) {
            return;
        }
        ObjectUtil.append(this.context.getOutput(), this.getParagraphBreak());
        ObjectUtil.appendBuilder(this.context.getOutput(), this.linePrefix);
        ObjectUtil.append(this.context.getOutput(), "~~~");
    }
    
    private void writeHeadingUnderline() throws Exception {
        if (this.paragraph.isInCell()) {
            return;
        }
        ObjectUtil.append(this.context.getOutput(), this.getParagraphBreak());
        if (this.hasListLabel()) {
            for (int i = 0; i < this.getListLabel().length() - 1; ++i) {
                this.linePrefix.setCharAt(this.labelEnd + i, ' ');
            }
        }
        ObjectUtil.appendBuilder(this.context.getOutput(), this.linePrefix);
        ObjectUtil.appendRepeated(this.context.getOutput(), MarkdownHelper.getSetextHeadingChar(this.getHeadingKind()), this.lineBuffer.getMaxLength());
    }
    
    private void writeHtmlHeading(final boolean open) {
        this.isHeading();
        ObjectUtil.append(this.context.getOutput(), StringUtil.format(open ? "<h{0}>" : "</h{0}>", Integer.valueOf(this.getHeadingLevel())));
    }
    
    private void writeHeadingHashes() {
        ObjectUtil.appendRepeated(this.linePrefix, '#', this.getHeadingLevel());
        this.linePrefix.append(' ');
    }
    
    private void indentCode() {
        ObjectUtil.appendRepeated(this.linePrefix, ' ', 4);
    }
    
    private void writeHeadingStart() {
        if (this.isIndentedCode) {
            this.indentCode();
        }
        else if (this.isHeading()) {
            if (this.paragraph.isInCell()) {
                this.writeHtmlHeading(true);
            }
            else {
                if (this.hasMultipleLines()) {
                    this.useHtmlHeading = true;
                }
                if (!this.useHtmlHeading) {
                    this.writeHeadingHashes();
                }
            }
        }
    }
    
    private String formatListLabel(final ParagraphFormat paragraphFormat) throws Exception {
        return this.buildListLabel(paragraphFormat.getListId(), paragraphFormat.getListLevel());
    }
    
    private String buildListLabel(final int listIndex, final int levelIndex) throws Exception {
        if (listIndex != 0 && this.context.getOptions2().getListExportMode() != 1) {
            final List list = this.context.getDocument().getLists().getListById(listIndex);
            final boolean useFirstLevel = list.getListDefinition().getLevels().get(0).getNumberStyle() == 23;
            if (this.paragraph.isInCell() && !useFirstLevel) {
                this.context.updateListLabels();
                final String s = this.paragraph.getListLabel().getLabelString();
                final StringBuilder sb = new StringBuilder();
                sb.append("{0} ");
                return StringUtil.format(sb.toString(), s);
            }
            final ListLevel listLevel = useFirstLevel ? list.getListDefinition().getLevels().get(0) : list.getListDefinition().getLevels().get(levelIndex);
            if (listLevel.getNumberFormat().length() <= 0) {
                return "";
            }
            final char lastChar = listLevel.getNumberFormat().charAt(listLevel.getNumberFormat().length() - 1);
            return StringUtil.format("{0}{1} ", useFirstLevel ? "" : NumberParser.formatInt(listLevel.getStartAt()), Character.valueOf(useFirstLevel ? MarkdownHelper.getListMarker(MarkdownHelper.getEmphasisRank(lastChar)) : MarkdownHelper.getListMarker(MarkdownHelper.getRightFlankRank(lastChar))));
        }
        return "";
    }
    
    private boolean shouldBreakBeforeLine(final StringBuilder sb, final int lineIndex) {
        if (this.hasFootnote() && (lineIndex != 0 || !this.hasNewFootnote())) {
            return true;
        }
        if (lineIndex <= this.getContentIndex() || !this.paragraph.isListItem()) {
            return false;
        }
        if (MarkdownHelper.isOrderedListStart(sb)) {
            if (sb.charAt(0) != '1' || !MarkdownHelper.isOrderedListMarker(sb.charAt(1))) {
                return false;
            }
        }
        else if (!MarkdownHelper.isBulletListStart(sb)) {
            return false;
        }
        return true;
    }
    
    private void writeListLabel() throws Exception {
        this.labelEnd = this.linePrefix.length();
        ObjectUtil.append(this.linePrefix, this.getListLabel());
        if (this.labelStart == -1) {
            this.labelStart = this.labelEnd;
        }
    }
    
    private void insertListLabels(final int labelStart) throws Exception {
        this.paragraph.isListItem();
        final int countLabelsToCopy;
        if ((countLabelsToCopy = this.countLabelsToCopy()) <= 0) {
            return;
        }
        this.labelStart = labelStart;
        for (int i = 0; i < countLabelsToCopy; ++i) {
            if (this.getLabelArray()[i] != null) {
                StringUtil2.isNullOrWhiteSpace(this.getLabelArray()[i]);
            }
            final String s = this.paragraph.isInCell() ? "&emsp;" : this.getLabelArray()[i];
            this.linePrefix.insert(this.labelStart, s);
            this.labelEnd += s.length();
        }
    }
    
    private int countLabelsToCopy() throws Exception {
        int count = this.getListLevel() - this.getLabelList().size();
        if (!this.hasListLabel()) {
            ++count;
        }
        return Math.max(0, count);
    }
    
    // Closes the heading with the same hashes when its text ends with them.
    private void writeHeadingSpacer() {
        this.isHeading();
        final String s = StringUtil.format(" {0}", StringUtil.repeat('#', this.getHeadingLevel()));
        if (StringUtil2.endsWith(this.lineBuffer.getBuilder(this.getContentIndex()), s)) {
            ObjectUtil.append(this.context.getOutput(), s);
        }
    }
    
    private void escapeLine(final StringBuilder sb) {
        if (sb != null) {
            sb.length();
        }
        if (this.isCodeBlock() || this.isHorizontalRule() || this.paragraph.isInCell()) {
            return;
        }
        StringUtil2.trimStart(sb);
        if (sb.length() == 0) {
            return;
        }
        if (this.analyzeText(sb.toString()) != 13) {
            this.context.getOutput().append('\\');
        }
    }
    
    private void wrapInCode() {
        if (!this.isCodeBlock() && !this.isIndentedCode) {
            this.lineBuffer.getCurrentBuilder().insert(0, '`');
            this.lineBuffer.getCurrentBuilder().append('`');
        }
    }
    
    private String getParagraphBreak() {
        return this.context.getOptions2().getParagraphBreak();
    }
    
    private boolean isHorizontalRule() {
        if (this.paragraph == null) {
            return false;
        }
        if (this.paragraph.getFirstChild() != null && this.paragraph.getFirstChild().getNodeType() == 18) {
            final Shape shape;
            final ShapeAttributes2 horizontalRule = (shape = (Shape)this.paragraph.getFirstChild()).getShapeFormat().getHorizontalRuleFormat();
            if (horizontalRule == null) {
                return false;
            }
            return horizontalRule.getOn();
        }
        else {
            return false;
        }
    }
    
    private boolean isBulletList() {
        this.paragraph.isListItem();
        final int listId = this.paragraph.getParagraphAttributes().getListId();
        final List list = this.context.getDocument().getLists().getListById(listId);
        if (list.getListDefinition().getLevels().get(0).getNumberStyle() == 23) {
            return true;
        }
        return false;
    }
    
    private boolean hasListLabel() throws Exception {
        return this.getListLabel().length() > 0 && !StringUtil2.isNullOrWhiteSpace(this.getListLabel());
    }
    
    private boolean isHeading() {
        return this.getHeadingLevel() > 0;
    }
    
    private boolean isCodeBlock() {
        return this.codeStyle != null;
    }
    
    private boolean hasFootnote() {
        return this.footnote != null;
    }
    
    private boolean hasNewFootnote() {
        return this.hasFootnote() && (this.parentWriter == null || this.footnote != this.parentWriter.footnote);
    }
    
    private int findFirstLabelIndex() {
        for (int i = 0; i < this.getLabelArray().length; ++i) {
            if (!StringUtil2.isNullOrWhiteSpace(this.getLabelArray()[i])) {
                return i;
            }
        }
        return -1;
    }
    
    private String[] getLabelArray() {
        if (this.labelArray == null) {
            this.labelArray = new String[9];
        }
        return this.labelArray;
    }
    
    private String getCodeLanguage() {
        if (!this.isCodeBlock()) {
            return "";
        }
        if (this.codeLanguage == null) {
            final String name = this.codeStyle.getName();
            int start = 10;
            if (start < name.length() && name.charAt(start) == '.') {
                ++start;
            }
            this.codeLanguage = name.substring(start, start + (name.length() - start));
        }
        return this.codeLanguage;
    }
    
    private String getListLabel() throws Exception {
        if (this.listLabel == null) {
            if (!this.paragraph.getParagraphAttributes().hasAttr(1120)) {
                int listId = 0;
                for (Style baseStyle = this.paragraph.getParagraphStyle(0); baseStyle != null; baseStyle = baseStyle.getBaseStyle()) {
                    if (baseStyle.getParagraphAttributes().hasAttr(1120)) {
                        final int styleListId = baseStyle.getParagraphAttributes().getListId();
                        if (listId == 0) {
                            listId = styleListId;
                        }
                        if (styleListId == 0 || StringUtil.startsWith(baseStyle.getName(), "List", StringComparison.ORDINAL)) {
                            this.listLabel = "";
                            break;
                        }
                    }
                }
                if (this.listLabel == null) {
                    this.listLabel = this.buildListLabel(listId, this.getListLevel());
                }
            }
            else {
                this.listLabel = this.formatListLabel(this.paragraph.getParagraphAttributes());
            }
            if (this.listLabel.length() > 0 && StringUtil2.isNullOrWhiteSpace(this.listLabel)) {
                this.listLabel = "";
            }
        }
        return this.listLabel;
    }
    
    private int getHeadingLevel() {
        if (this.headingStyle != null) {
            return this.headingStyle.getStyleIdentifier();
        }
        return 0;
    }
    
    private int getHeadingKind() {
        if (this.useHtmlHeading) {
            return Math.min(Math.max(this.getHeadingLevel(), 1), 2);
        }
        return 0;
    }
    
    private ByteSequenceMatcher getAnalyzer() {
        if (this.analyzer == null) {
            this.analyzer = new ByteSequenceMatcher();
        }
        return this.analyzer;
    }
    
    private ArrayList<String> getLabelList() {
        if (this.labelList == null) {
            this.labelList = new ArrayList<String>();
        }
        return this.labelList;
    }
    
    private int getListLevel() {
        if (this.listLevel == -1) {
            this.listLevel = (int)this.paragraph.getParaAttr(1110, 0);
        }
        return this.listLevel;
    }
    
    private int getContentIndex() {
        if (this.lineBuffer.getCount() <= 1) {
            return this.lineBuffer.getCount() - 1;
        }
        return (StringUtil2.isWhiteSpace(this.lineBuffer.getBuilder(0)) ? 1 : 0) + 0;
    }
    
    private boolean hasMultipleLines() {
        return this.lineBuffer.getCount() > 2 || (this.lineBuffer.getCount() == 2 && !StringUtil2.isWhiteSpace(this.lineBuffer.getBuilder(0)));
    }
    
    private boolean canMergeWithPrevious() throws Exception {
        return this.parentWriter != null && !this.hasFootnote() && !this.paragraph.isInCell() && !this.paragraph.isStandalone() && !this.parentWriter.paragraph.isStandalone() && !this.isHeading() && !this.parentWriter.isHeading() && this.quoteDepth <= this.parentWriter.quoteDepth && !this.parentWriter.isHorizontalRule() && !this.isCodeBlock() && !this.parentWriter.isIndentedCode && (!this.parentWriter.paragraph.isListItem() || (!this.isHorizontalRule() && (!this.paragraph.isListItem() || (this.isBulletList() && this.parentWriter.isBulletList() && this.findFirstLabelIndex() > this.parentWriter.findFirstLabelIndex() && this.listStart != 1) || (!this.hasListLabel() && this.countLabelsToCopy() != 0))));
    }
    
    private byte analyzeText(final String s) {
        return this.getAnalyzer().find(s, 0).getCode();
    }
}
