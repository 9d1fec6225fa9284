/*
 * Turns plain or formatted text into Run nodes for field results, either writing them through a
 * DocumentBuilder or handing them back to the caller. Every path first checks the document's field
 * option isBidiTextSupportedOnUpdate. When it is off, text is written as it is, with each en space
 * (U+2002) split out as a separate write. When it is on, ListEntry splits the text into bidi runs,
 * with this class's single instance passed in as the AttributeVisitor, and each run gets the
 * right-to-left attribute set or removed. Output goes through a RunSink, so the same run-making
 * code can insert at the builder, gather runs into a list, or chain them into one sibling range.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.Iterator;
import com.belvovio.signature.internal.document.layout.internal.AttributeVisitor;
import com.belvovio.signature.internal.document.layout.internal.BidiDirection;
import com.belvovio.signature.internal.document.layout.internal.BidiRun;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ListEntry;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Holds no state; its one private instance only serves as the callback that ListEntry uses while
 * splitting.
 */
final class FieldTextWriter implements AttributeVisitor {

    /**
     * The field supplies the base direction for bidi splitting, so no vertical flag is needed
     * here.
     */
    static void insertFieldText(Field field, DocumentBuilder builder, String text) throws Exception {
        insertTextWithBidi(field, builder, text, false);
    }

    /**
     * Without a field, the vertical flag picks the base direction through
     * BidiDirection.fromBoolean.
     */
    static void insertText(DocumentBuilder builder, String text, boolean vertical) throws Exception {
        insertTextWithBidi(null, builder, text, vertical);
    }

    /**
     * An embedded resource keeps its per-character formatting only when bidi support is off.
     * Otherwise it is flattened with toText, and every run takes the builder's current formatting.
     */
    static void insertFormattedText(Field ownerField, DocumentBuilder builder, ResourceEntry entry) throws Exception {
        if (entry.isEmbedded() && !builder.getDocument().getFieldOptions().isBidiTextSupportedOnUpdate()) {
            writeRuns(builder, entry.getResource());
        } else {
            insertTextWithBidi(ownerField, builder, entry.getResource().toText(), false);
        }
    }

    /**
     * This is the single gate for the bidi option, so insertFieldText, insertText and the
     * non-embedded path of insertFormattedText all behave alike.
     */
    private static void insertTextWithBidi(Field field, DocumentBuilder builder, String text, boolean vertical)
            throws Exception {
        if (!builder.getDocument().getFieldOptions().isBidiTextSupportedOnUpdate()) {
            writeSplitText(builder, text);
            return;
        }
        insertBidiRuns(field, builder, text, vertical);
    }

    private static void insertBidiRuns(Field field, DocumentBuilder builder, String text, boolean vertical)
            throws Exception {
        // Splits the text into lines. The base direction comes from the field when there is one,
        // and from the vertical flag otherwise.
        ArrayList<ListEntry> lines = ListEntry.split(text,
                field != null
                        ? field.zzZwN()
                        : BidiDirection.fromBoolean(vertical), instance);
        BuilderSink sink = newBuilderSink(builder);
        for (ListEntry line : lines) {
            // The builder sink acts as both sink and formatting source, so every run starts from
            // the builder's current formatting.
            emitWords(line, builder.getDocument(), sink, sink);
            // A paragraph is inserted only after a line that ended with a break, so trailing text
            // with no break stays in the current paragraph.
            if (StringUtil2.hasText(line.getLineBreak())) {
                builder.insertParagraph();
            }
        }
    }

    /**
     * Builds runs for one line without inserting them into a document. Text with a line break
     * makes emitText throw IllegalArgumentException.
     */
    static ArrayList<Run> collectRuns(String text, Document document, FormattingSource formatting, boolean vertical)
            throws Exception {
        RunListCollector collector = newRunListCollector();
        emitText(text, document, collector, formatting, vertical);
        return collector.getRuns();
    }

    /**
     * Like collectRuns, but links the runs as siblings and returns the range from first to last.
     * Returns null when no run was emitted.
     */
    static NodeRange3 collectRunRange(String text, Document document, FormattingSource formatting, boolean vertical)
            throws Exception {
        RunRangeCollector collector = newRunRangeCollector();
        emitText(text, document, collector, formatting, vertical);
        return collector.toRange();
    }

    // En spaces are written on their own, the rest in as few chunks as possible.
    private static void writeSplitText(DocumentBuilder builder, String text) {
        StringBuilder run = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            switch (ch) {
                case '\u2002':
                    if (run.length() > 0) {
                        builder.write(run.toString());
                        run = new StringBuilder();
                    }

                    builder.write(Character.toString(ch));
                    break;
                default:
                    run.append(ch);
                    break;
            }
        }

        // Flushes the tail after the last en space. Empty text writes nothing.
        if (run.length() > 0) {
            builder.write(run.toString());
        }
    }

    /**
     * Splits text the same way as writeSplitText, but on styled characters so each chunk keeps its
     * character formatting. Every chunk then goes through writeLines.
     */
    private static void writeRuns(DocumentBuilder builder, MarkedText text) {
        RunList chunk = new RunList();
        Iterator iterator = text.iterator();
        while (iterator.hasNext()) {
            StyledChar sc = (StyledChar) iterator.next();
            if (sc.getCharValue() != '\u2002') {
                chunk.addRun(sc);
            } else {
                if (chunk.getLength() > 0) {
                    writeLines(builder, chunk.toSnapshot());
                    chunk = new RunList();
                }

                // The en space goes out alone as a one-character sequence with its own formatting.
                writeLines(builder, sc.toSequence());
            }
        }

        if (chunk.getLength() > 0) {
            writeLines(builder, chunk.toSnapshot());
        }
    }

    private static void writeLines(DocumentBuilder builder, MarkedText text) {
        // CR LF is replaced before a lone LF, so each break becomes a single CR. Doing LF first
        // would turn CR LF into two breaks.
        text = text.replace(ControlChar.CR_LF, ControlChar.CR).replace(ControlChar.LF, ControlChar.CR);
        int start = 0;
        // The <= test lets text ending in CR run one more pass. For "ab\r", start becomes 3, no CR
        // is found, nothing remains, and the loop stops.
        while (start <= text.getLength()) {
            int end = text.indexOf(Character.toString('\r'), start);
            if (end == -1) {
                int remaining = text.getLength() - start;
                if (remaining > 0) {
                    // substring takes a start and a length here, the same as the length computed
                    // below.
                    writeChunks(builder, text.substring(start, remaining));
                }
                break;
            }

            int length = end - start;
            if (length > 0) {
                writeChunks(builder, text.substring(start, length));
            }

            // The builder's zzYzH mode decides how each break is written. Mode 0 inserts a new
            // paragraph, and mode 1 writes a paragraph-break character as a run. Any other value
            // throws IllegalArgumentException.
            switch (builder.zzYzH()) {
                case 0:
                    Paragraph source = builder.getCurrentParagraph();
                    Paragraph target = builder.insertParagraph();
                    // The new paragraph receives source.zzXlE(), and the current paragraph then
                    // takes the paragraph properties carried by the CR character.
                    target.zzWtd(source.zzXlE());
                    source.zzWtd(text.getChar(end).getParagraph());
                    break;
                case 1:
                    writeRun(builder, ControlChar.PARAGRAPH_BREAK, text.getChar(end).getParagraph());
                    break;
                default:
                    throw new IllegalArgumentException();
            }

            // Steps past the CR itself.
            start = end + 1;
        }
    }

    /**
     * Each formatting section of the line becomes its own Run.
     */
    private static void writeChunks(DocumentBuilder builder, MarkedText line) {
        for (NamedParagraph section : line.getRuns()) {
            writeRun(builder, section.getValue(), section.getParagraph());
        }
    }

    private static void writeRun(DocumentBuilder builder, String text, PropertyCollection3 formatting) {
        // Works on a deep clone so the MarkedText's properties are left unchanged. The builder's
        // current attributes 40 and 30 are then copied onto the clone.
        PropertyCollection3 clone = (PropertyCollection3) formatting.deepClone();
        builder.zzWcV().copyAttributesTo(clone,
                new int[]
                        {
                                40, 30
                        });
        builder.insertNode(new Run(builder.getDocument(), text, clone));
    }

    /**
     * This single instance is passed to ListEntry as the AttributeVisitor.
     */
    private static FieldTextWriter instance = new FieldTextWriter();

    private FieldTextWriter() {
    }

    private static void emitText(String text, Document document, RunSink sink, FormattingSource formatting,
                                 boolean vertical) throws Exception {
        // Accepts one line only. With bidi on, it splits by direction; otherwise it emits a single
        // Run with the formatting source's properties.
        if (ListEntry.isMultiline(text)) {
            throw new IllegalArgumentException("A single-line text was expected.\r\nParameter name: text");
        }

        if (document.getFieldOptions().isBidiTextSupportedOnUpdate()) {
            ListEntry entry = new ListEntry(text, ObjectUtil.toByte(vertical), instance);
            emitWords(entry, document, sink, formatting);
        } else {
            Run run = new Run(document, text, formatting.getFormatting());
            sink.insertRun(run);
        }
    }

    private static void emitWords(ListEntry entry, Document document, RunSink sink, FormattingSource formatting)
            throws Exception {
        for (BidiRun section : entry.getBidiRuns()) {
            // Sections without text produce no run.
            if (StringUtil2.hasText(section.getText())) {
                PropertyCollection3 style = formatting.getFormatting();
                // The right-to-left value is set for right-to-left sections and removed (key 265)
                // for the rest, so a value set for an earlier section does not carry over.
                if (section.isRightToLeft()) {
                    style.setValue(AttributeValue.RIGHT_TO_LEFT);
                } else {
                    style.remove(265);
                }

                Run run = new Run(document, section.getText(), style);
                sink.insertRun(run);
            }
        }
    }

    @Override
    public final void applyAttributes(ListEntry entry, FloatBits[] modifiers) {
        int embeddingLevel = entry.getBaseLevel() & 0xFF;
        for (FloatBits modifier : modifiers) {
            switch (modifier.getType()) {
                case 3:
                case 6:
                    modifier.setLevel(embeddingLevel);
                    break;
                default:
                    embeddingLevel = modifier.getLevel();
                    break;
            }
        }
    }

    /**
     * Receives each Run as soon as it is made; the implementation decides where it goes.
     */
    interface RunSink {
        void insertRun(Run run) throws Exception;
    }

    private static RunListCollector newRunListCollector() {
        return new RunListCollector();
    }

    /**
     * Keeps the runs in call order without giving them a parent.
     */
    static final class RunListCollector implements RunSink {
        private ArrayList<Run> runs = new ArrayList<Run>();

        private RunListCollector() {
        }

        /**
         * Returns the live list, not a copy.
         */
        final ArrayList<Run> getRuns() {
            return runs;
        }

        @Override
        public final void insertRun(Run run) {
            ListUtil.add(runs, run);
        }
    }

    private static RunRangeCollector newRunRangeCollector() {
        return new RunRangeCollector();
    }

    /**
     * Tracks the first and last run and links each new run directly after the previous one.
     */
    static final class RunRangeCollector implements RunSink {
        private Run first;
        private Run last;

        private RunRangeCollector() {
        }

        /**
         * Null until a run has arrived. With a single run, both ends are that run.
         */
        final NodeRange3 toRange() {
            return first != null && last != null
                    ? new NodeRange3(first, last)
                    : null;
        }

        @Override
        public final void insertRun(Run run) {
            if (first == null) {
                first = run;
            }
            if (last == null) {
                last = run;
            } else {
                CompositeNode host;
                // If the previous run has no parent, a new Paragraph is made and the run placed in
                // it, so the new run has a parent to be inserted into.
                if ((host = last.getParentNode()) == null) {
                    host = new Paragraph(last.getDocument());
                    host.insertAfter(last, null);
                }

                host.insertAfter(run, last);
                last = run;
            }
        }
    }

    private static BuilderSink newBuilderSink(DocumentBuilder builder) {
        return new BuilderSink(builder);
    }

    /**
     * Inserts runs at the builder's cursor and supplies the builder's current formatting.
     */
    static final class BuilderSink implements RunSink, FormattingSource {
        BuilderSink(DocumentBuilder inner) {
            inner_ = inner;
        }

        private DocumentBuilder inner_;

        @Override
        public final void insertRun(Run run) {
            inner_.insertNode(run);
        }

        @Override
        public final PropertyCollection3 getFormatting() {
            return inner_.zzWcV();
        }
    }
}
