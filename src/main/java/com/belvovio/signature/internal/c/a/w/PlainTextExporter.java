package com.belvovio.signature.internal.c.a.w;

import com.belvovio.signature.internal.document.layout.internal.zz0D;
import com.belvovio.signature.internal.document.layout.internal.zz4J;
import com.belvovio.signature.internal.document.layout.internal.zzW6k;
import com.belvovio.signature.internal.document.layout.internal.zzYZJ;
import com.belvovio.signature.internal.document.layout.internal.zzYlD;
import com.belvovio.signature.internal.document.layout.internal.zzYmH;
import com.belvovio.signature.internal.document.layout.internal.zzZ08;
import com.belvovio.signature.internal.document.layout.internal.zza5;
import com.belvovio.signature.internal.document.layout.internal.zzdv;
import com.belvovio.signature.internal.document.layout.internal.zzdz;

import java.util.Iterator;

final class PlainTextExporter extends zzYiO {
    
    /**
    The stack of writers used in case tables are nested.
    */
    private zzdz<zzZ0w> tableWriters = new zzdz<zzZ0w>();
    
    /**
    The stack of list labels of the paragraphs being visited.
    */
    private zzdz<ListLabel> listLabels;
    
    private int currentLineLength;
    
    private StringBuilder pendingWord = new StringBuilder();
    private static zzYlD lineBreakPattern = new zzYlD(
            "(" + ControlChar.LINE_BREAK + ")|(" + ControlChar.PAGE_BREAK + ")|([^" +
                    zz0D.zzY5k("{0}{1}", ControlChar.LINE_BREAK, ControlChar.PAGE_BREAK) + "]*)", 0);
    
    private static char[] bulletChars = {'*', '>', '+', '-', 'o', '>', '+', '-', 'o'};
    private int quoteDepth;
    
    PlainTextExporter() {
        listLabels = new zzdz<ListLabel>();
        listLabels.push(null);
    }
    
    @Override
    public final int visitParagraphStart(Paragraph paragraph) {
        quoteDepth = paragraph.zzXox();
        listLabels.push(paragraph.zzwv() ? paragraph.getListLabel() : null);
        if (((TxtSaveOptions) zzZpM()).getPreserveTableLayout() && hasActiveTable()) {
            currentTableWriter().zzZL4(paragraph);
        }
        return VisitorAction.CONTINUE;
    }
    
    @Override
    public final int visitRun(Run run) {
        // Fields like MACROBUTTON contributed input text to the stream,
        // so skip what follows.
        if (isLocked()) {
            return VisitorAction.CONTINUE;
        }
        ListLabel label = listLabels.peek();
        String runText = zzYxL(run);
        //
        // Leading page and column breaks are written
        // before the list label.
        //
        if (label != null) {
            int ichBreak = 0;
            // Count the leading breaks.
            while (ichBreak < runText.length()) {
                char ch = runText.charAt(ichBreak);
                if (ch != ControlChar.PAGE_BREAK_CHAR && ch != '\u000e') {
                    break;
                }
                ichBreak++;
            }
            if (ichBreak > 0) {
                appendText(runText.substring(0, ichBreak + 0));
                runText = runText.substring(ichBreak);
                ichBreak = 0;
            }
            // Write the label before the first text of the paragraph.
            if (ichBreak < runText.length()) {
                appendText(formatLabel(label));
                appendText(" ");
                runText = runText.substring(ichBreak);
                
                // Remove the label, but push a placeholder, so we can continue
                // popping paragraphs later.
                listLabels.pop();
                listLabels.push(null);
            }
        }
        
        if (((TxtSaveOptions) zzZpM()).getAddBidiMarks()) {
            writeWithBidi(runText, run);
        } else {
            appendText(runText);
        }
        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitFieldStart(FieldStart fieldStart) {
        if (fieldStart.getFieldType() == FieldType.FIELD_MACRO_BUTTON) {
            appendText(((FieldMacroButton)fieldStart.getField()).getDisplayText());
        }
        zzXcx();
        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitFieldSeparator(FieldSeparator fieldSeparator) {
        if (isLocked()) {
            zzZoc();
        }
        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitFieldEnd(FieldEnd fieldEnd) {
        if (!fieldEnd.hasSeparator() && isLocked()) {
            zzZoc();
        }
        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitParagraphEnd(Paragraph paragraph) {
        if (!isLocked()) {
            ListLabel label;
            if ((label = listLabels.peek()) != null) {
                this.appendText(formatLabel(label));
            }
            this.appendText(paragraph.isEndOfCell() ? (((TxtSaveOptions) zzZpM()).getPreserveTableLayout() ? ((TxtSaveOptions) zzZpM()).getParagraphBreak() : ControlChar.CR) : ((TxtSaveOptions) zzZpM()).getParagraphBreak());
        }
        listLabels.pop();
        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitTableStart(Table table) {
        tableWriters.push(new zzZ0w(table, currentTableWriter(), (TxtSaveOptions) zzZpM()));
        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitTableEnd(Table table) {
        if (((TxtSaveOptions) zzZpM()).getPreserveTableLayout() && tableWriters.size() == 1) {
            for (int i = 0; i < currentTableWriter().zzXkq().getCount(); i++) {
                writeWrapped(currentTableWriter().zzXkq().zzYTV(i).toString());
                writeWrapped(((TxtSaveOptions) zzZpM()).getParagraphBreak());
            }
        }

        tableWriters.pop();
        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitRowStart(Row row) {
        if (((TxtSaveOptions) zzZpM()).getPreserveTableLayout()) {
            currentTableWriter().zzDv();
        }
        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitRowEnd(Row row) {
        if (((TxtSaveOptions) zzZpM()).getPreserveTableLayout()) {
            currentTableWriter().zzgL();
        }
        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitCellStart(Cell cell) {
        if (((TxtSaveOptions) zzZpM()).getPreserveTableLayout()) {
            if (!currentTableWriter().zzZhr(cell)) {
                return VisitorAction.SKIP_THIS_NODE;
            }
        } else {
            if (cell.zzWUB().zzXtW()) {
                return VisitorAction.SKIP_THIS_NODE;
            }
        }
        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitCellEnd(Cell cell) {
        // Notify the current table writer after each cell in the row.
        if (((TxtSaveOptions) zzZpM()).getPreserveTableLayout()) {
            currentTableWriter().zzU5();
        }
        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitCommentStart(Comment comment) {
        // Start the comment on a new line unless the output is empty.
        if (zzZYj().length() > 0) {
            char lastChar = zzZYj().charAt(zzZYj().length() - 1);
            // Ignore trailing line breaks.
            if (lastChar != ControlChar.CR_CHAR && lastChar != ControlChar.LF_CHAR) {
                appendText(((TxtSaveOptions) zzZpM()).getParagraphBreak());
            }
        }
        return VisitorAction.CONTINUE;
    }

    private void appendText(String text) {
        if (zz0D.zzbv(text)) {
            return;
        }
        boolean isLast;
        zzdv matches = lineBreakPattern.zzYsj(text);
        Iterator iterator = matches.iterator();
        while (iterator.hasNext()) {
            zza5 match = (zza5) iterator.next();
            zzYZJ fields = match.zzYZA();
            int i = findLastBreakIndex(fields);
            i = i > 0 ? i : fields.getCount() - 1;
            isLast = i == fields.getCount() - 1;
            if (isLast) {
                writeSegment(fields.zzWRQ(fields.getCount() - 1).getValue());
            } else {
                String breaks = fields.zzWRQ(i).getValue();
                handleBreak(breaks);
            }
        }
    }

    private void writeSegment(String text) {
        if (!zzZ08.zzYWI(text)) {
            return;
        }
        if (((TxtSaveOptions) zzZpM()).getPreserveTableLayout() && hasActiveTable()) {
            currentTableWriter().zzY8k(text);
        } else {
            writeWrapped(text);
        }
    }

    private void writeWrapped(String text) {
        final String PADDING = " ";
        if (zz0D.zzWnM(text, ((TxtSaveOptions) zzZpM()).getParagraphBreak())) {
            flushPendingWord();
            zzW6k.zzY5k(zzZYj(), text);
            currentLineLength = 0;
            return;
        }
        // Ensure each new line is preceded by blockquote.
        if (atLineStart() && quoteDepth > 0) {
            zzW6k.zzY5k(zzZYj(), zz0D.zzY5k("{0}" + PADDING, zz0D.zzZGo('>', quoteDepth)));
        }
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            ch = zzYmH.zzZET(ch);
            // No need to perform any word-wrapping, just append the character.
            if (((TxtSaveOptions) zzZpM()).getMaxCharactersPerLine() <= 0) {
                zzZYj().append(ch);
                continue;
            }
            if (Character.isLetterOrDigit(ch)) {
                pendingWord.append(ch);
            } else {
                flushPendingWord();
                if (currentLineLength == ((TxtSaveOptions) zzZpM()).getMaxCharactersPerLine()) {
                    zzW6k.zzY5k(zzZYj(), ((TxtSaveOptions) zzZpM()).getParagraphBreak());
                    currentLineLength = 0;
                }
                zzZYj().append(ch);
                currentLineLength++;
            }
        }
    }

    private void flushPendingWord() {
        if (pendingWord.length() == 0) {
            return;
        }
        if (((TxtSaveOptions) zzZpM()).getMaxCharactersPerLine() <= 0) {
            zzW6k.zzX54(zzZYj(), pendingWord);
            return;
        }
        if (currentLineLength + pendingWord.length() <= ((TxtSaveOptions) zzZpM()).getMaxCharactersPerLine()) {
            zzW6k.zzX54(zzZYj(), pendingWord);
            currentLineLength += pendingWord.length();
        } else if (pendingWord.length() <= ((TxtSaveOptions) zzZpM()).getMaxCharactersPerLine()) {
            zzW6k.zzY5k(zzZYj(), ((TxtSaveOptions) zzZpM()).getParagraphBreak());
            zzW6k.zzX54(zzZYj(), pendingWord);
            currentLineLength = pendingWord.length();
        } else {
            for (int i = 0; i < pendingWord.length(); i++) {
                if (currentLineLength == ((TxtSaveOptions) zzZpM()).getMaxCharactersPerLine()) {
                    zzW6k.zzY5k(zzZYj(), ((TxtSaveOptions) zzZpM()).getParagraphBreak());
                    currentLineLength = 0;
                }
                zzZYj().append(pendingWord.charAt(i));
                currentLineLength++;
            }
        }
        pendingWord.setLength(0);
    }

    private void writeWithBidi(String text, Run run) {
        if (!zzZ08.zzYWI(text)) {
            return;
        }
        // Right-to-left mark (U+200F) or left-to-right mark (U+200E).
        int mark = zzWjW.zzv8(run, 265) ? 8207 : 8206;
        if (needsBidiMark(text, run, true)) {
            zzZYj().append((char) mark);
        }
        this.appendText(text);
        if (needsBidiMark(text, run, false)) {
            zzZYj().append((char) mark);
        }
    }

    private static boolean needsBidiMark(String runText, Run run, boolean start) {
        zzZ08.zzYWI(run.getText());
        // Some characters at the boundary need no mark.
        char ch = start ? runText.charAt(0) : runText.charAt(runText.length() - 1);
        if (zz4J.zzZMu(ch)) {
            return false;
        }
        // Check around the run boundary.
        Run adjacent = start ? (Run) run.zzY1R(NodeType.RUN) : (Run) run.zzYsO(NodeType.RUN);
        if (adjacent == null) {
            return true;
        }
        // A mark is needed where the direction changes between the runs.
        if (zzWjW.zzv8(run, 265) != zzWjW.zzv8(adjacent, 265)) {
            return true;
        }
        return false;
    }

    private void handleBreak(String breakText) {
        if (!zzZ08.zzYWI(breakText)) {
            return;
        }
        flushPendingWord();
        switch (breakText.charAt(0)) {
            case ControlChar.LINE_BREAK_CHAR:
                // A line break is written as CR LF.
                writeSegment(ControlChar.CR_LF);
                break;
            case ControlChar.PAGE_BREAK_CHAR:
                if (((TxtSaveOptions) zzZpM()).getForcePageBreaks()) {
                    writeSegment(ControlChar.PAGE_BREAK);
                }
                break;
            default:
                IWarningCallback warningCallback = getDocument().getWarningCallback();
                zzWjW.zzX54(warningCallback, 11, "Unexpected break, ignored.", new Object[0]);
                break;
        }
        currentLineLength = 0;
    }

    private static int findLastBreakIndex(zzYZJ fields) {
        if (fields != null) {
            fields.getCount();
        }
        int result = 0;
        for (int i = 1; i < fields.getCount(); i++) {
            result = fields.zzWRQ(i).zzZCO() ? i : result;
        }
        return result;
    }

    private String formatLabel(ListLabel label) {
        String indentation = ((TxtSaveOptions) zzZpM()).getListIndentation().zzX94(label.getListLevel().zzZDD());
        String labelText = ((TxtSaveOptions) zzZpM()).getSimplifyListLabels() ? formatNumbering(label.zzX1a()) : label.zzW2G();
        return zz0D.zzY5k("{0}{1}", indentation, labelText);
    }

    private static String formatNumbering(zzVSS info) {
        StringBuilder str = new StringBuilder();
        ListLevel lstLvl = info.getListLevel();
        if (lstLvl.getNumberStyle() == NumberStyle.BULLET) {
            for (int i = 0; i < lstLvl.zzZDD(); i++) {
                zzW6k.zzY5k(str, "  ");
            }
            str.append(bulletChars[lstLvl.zzZDD()]);
        } else {
            for (int i = 0; i <= lstLvl.zzZDD(); i++) {
                str.append(info.zzZhS(i));
                str.append('.');
            }
        }
        return str.toString();
    }
    
    /**
    Indicates whether the output is empty or its last character is a line or page break.
    */
    private boolean atLineStart() {
        if (zzZYj().length() == 0) {
            return true;
        }
        char lastChar = zzZYj().charAt(zzZYj().length() - 1);
        if (lastChar == ControlChar.LF_CHAR || lastChar == ControlChar.LINE_BREAK_CHAR || lastChar == ControlChar.PAGE_BREAK_CHAR) {
            return true;
        }
        return false;
    }
    
    private boolean hasActiveTable() {
        if (tableWriters.size() > 0) {
            return true;
        }
        return false;
    }
    
    private zzZ0w currentTableWriter() {
        if (tableWriters.size() > 0) {
            return tableWriters.peek();
        }
        return null;
    }

}
