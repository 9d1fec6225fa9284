/*
 * Accumulates markdown output in a text buffer; each written string passes through a chain of
 * filters and is preceded by any separator (a space, a line break or a blank line) that the save
 * context has requested. A write consumes the pending separator, filters it through a snapshot of
 * the chain taken by snapshotTokens, then filters and appends the string itself and may forward
 * buffered text to the context's writer. After every append, the context's at-start flag records
 * whether the appended text ended in a line break.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.filters.MarkdownFilter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EntityPredicate;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class MarkdownWriter2 {
    /**
     * Active filter chain, applied in list order to every written string; index 0 holds the most
     * recently prepended filter.
     */
    private final GenericList<MarkdownFilter> tokens = new GenericList<MarkdownFilter>();
    /**
     * Copy of the chain taken by snapshotTokens and used only for separators, so filters prepended
     * afterwards do not touch separators until the next snapshot.
     */
    private final GenericList<MarkdownFilter> pendingTokens = new GenericList<MarkdownFilter>();
    /**
     * Replaceable through setBuffer and never cleared by this class, so length and isEmpty cover
     * everything written since it was set.
     */
    private TextBuilder2 buffer = new TextBuilder2();

    public void prepend(MarkdownFilter token) {
        this.tokens.insertItem(0, token);
    }

    /**
     * Compares exact runtime types, so a filter whose class is a subclass of the given type does
     * not count.
     */
    public boolean containsNodeType(ReflectedType type) {
        return this.tokens.exists(new EntityPredicate<MarkdownFilter>() {
            @Override
            public boolean test(MarkdownFilter o) {
                return ObjectHelper.getType(o) == type;
            }
        });
    }

    public void removeFirst() {
        this.tokens.removeAt(0);
    }

    public void snapshotTokens() {
        this.pendingTokens.clear();
        Iterator iterator = this.tokens.iterator();
        try {
            while (iterator.hasNext()) {
                MarkdownFilter token = (MarkdownFilter) iterator.next();
                this.pendingTokens.addItem(token);
            }
        } finally {
            if (TypeConverter.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    public boolean isEmpty() {
        return buffer.getLength() == 0;
    }

    public int length() {
        return buffer.getLength();
    }

    public TextBuilder2 getBuffer() {
        return buffer;
    }

    public void setBuffer(TextBuilder2 buffer) {
        this.buffer = buffer;
    }

    /**
     * Every LF is replaced first, then every CR, so "a\r\nb" with a space and an empty string
     * becomes "a b".
     */
    private String replaceNewlines(String output, String newline, String carriageReturn) {
        return StringHelper.replace(StringHelper.replace(output, "\n", newline), "\r", carriageReturn);
    }

    /**
     * Keeps the first line break of a run and replaces each later break that follows with only
     * spaces between; a break ending the existing buffer, past trailing spaces and above index 0,
     * starts the run. A CR directly followed by LF counts as one break.
     */
    private String compressNewlines(String output, String newline, String carriageReturn) {
        boolean newLine = false;
        for (int index = this.buffer.getLength() - 1; index > 0; index--) {
            if (this.buffer.charAt(index) != ' ') {
                if ((this.buffer.charAt(index) == '\n') || (this.buffer.charAt(index) == '\r')) {
                    newLine = true;
                }
                break;
            }
        }
        // Example with a space and an empty string: "\r\n\r\n" keeps the first CRLF, turns the
        // second CR into nothing and the LF after it into a space, giving "\r\n ".
        for (int index = 0; index < output.length(); ++index) {
            if (output.charAt(index) != ' ') {
                if (output.charAt(index) == '\n') {
                    if (newLine) {
                        output = StringHelper.insert(StringHelper.remove(output, index, 1), index, newline);
                        // Skips past the inserted text; with an empty replacement this steps back
                        // one, so the character shifted into this index is examined next.
                        index += newline.length() - 1;
                    } else {
                        newLine = true;
                    }
                } else if (output.charAt(index) == '\r') {
                    if (newLine) {
                        output = StringHelper.insert(StringHelper.remove(output, index, 1), index, carriageReturn);
                        index += carriageReturn.length() - 1;
                    } else {
                        newLine = true;
                        if (index + 1 < output.length() && output.charAt(index + 1) == '\n') {
                            index++;
                        }
                    }
                } else {
                    newLine = false;
                }
            }
        }
        return output;
    }

    private boolean endsWithWhitespace() {
        if (this.buffer.getLength() > 0) {
            return CharUtils.isAnyOf(this.buffer.charAt(this.buffer.getLength() - 1), 32, 13, 10);
        }
        return false;
    }

    /**
     * Puts into the separator builder, not the main buffer, enough CRLFs to leave a blank line
     * before the output, counting breaks already ending the main buffer and, in preserve mode,
     * those starting the output. Each CRLF added advances the context's end index by two.
     */
    private void appendBlockBreak(String output, TextBuilder2 buffer, boolean preserve, MarkdownSaveContext context) {
        // At line start the buffer already ends in a break, so the scan starts three characters
        // from the end to look past a final CRLF for a second break; if one is found, nothing is
        // added.
        if (context.isAtStart()) {
            String value = this.buffer.toString();
            boolean all = false;
            for (int index = value.length() - 3; index >= 0; index--) {
                if (value.charAt(index) != ' ') {
                    if ((value.charAt(index) == '\n') || (value.charAt(index) == '\r')) {
                        all = true;
                    }
                    break;
                }
            }
            if (all) {
                return;
            }
            if (preserve) {
                for (int index = 0; index < output.length(); index++) {
                    if (output.charAt(index) != ' ') {
                        if ((output.charAt(index) == '\r') || (output.charAt(index) == '\n')) {
                            all = true;
                        }
                        break;
                    }
                }
                if (all) {
                    return;
                }
            }
            buffer.append("\r\n");
            context.setEndIndex(context.getEndIndex() + 2);
            return;
        }
        int head = 0;
        boolean all = false;
        String value = this.buffer.toString();
        // A leading CR, LF or CRLF in preserved output stands in for the first break, and head
        // records its length so the second check starts after it; otherwise a CRLF is added.
        if (preserve && (output.length() > 0)) {
            if (output.charAt(0) == '\r') {
                head = 1;
                if ((output.length() > 1) && (output.charAt(1) == '\n')) {
                    head = 2;
                }
            } else if (output.charAt(0) == '\n') {
                head = 1;
            } else {
                buffer.append("\r\n");
                context.setEndIndex(context.getEndIndex() + 2);
            }
        } else {
            buffer.append("\r\n");
            context.setEndIndex(context.getEndIndex() + 2);
        }
        // If the buffer, past trailing spaces, already ends in a break, that break plus the one
        // just supplied make the blank line.
        for (int index = value.length() - 1; index >= 0; index--) {
            if (value.charAt(index) != ' ') {
                if ((value.charAt(index) == '\n') || (value.charAt(index) == '\r')) {
                    all = true;
                }
                break;
            }
        }
        if (all) {
            return;
        }
        if (preserve) {
            for (int index = head; index < output.length(); index++) {
                if (output.charAt(index) != ' ') {
                    if ((output.charAt(index) == '\r') || (output.charAt(index) == '\n')) {
                        all = true;
                    }
                    break;
                }
            }
            if (all) {
                return;
            }
        }
        buffer.append("\r\n");
        context.setEndIndex(context.getEndIndex() + 2);
    }

    public void writeFormatted(MarkdownSaveContext context, String output, Object... args) {
        write(context, StringHelper.format(output, args));
    }

    public void write(MarkdownSaveContext context, String output) {
        // true while the output holds nothing but spaces and line breaks
        boolean all = true;
        boolean preserve = false;
        // Preserve mode needs a context that is its own parent and bit 0x10000 set in the style
        // flag; outside it the output is never treated as blank, and a blank output, empty
        // included, leaves the pending separator for a later write.
        if ((context.getParentContext() == context) && ((context.getStyleContext().getFlag() & 0x10000) == 65536)) {
            preserve = true;
            for (int index = 0; index < output.length(); index++) {
                if ((output.charAt(index) != ' ') && (output.charAt(index) != '\r') && (output.charAt(index) != '\n')) {
                    all = false;
                    break;
                }
            }
        } else {
            all = false;
        }
        // A nonzero max level is a separator requested earlier: 1 a space, 2 a line break, 3 a
        // blank line; any other value adds nothing but still clears the request.
        if ((!all) && (context.getMaxLevel() != 0)) {
            TextBuilder2 temp = new TextBuilder2();
            switch (context.getMaxLevel()) {
                case 1: {
                    // No space is added at line start or after existing whitespace; in preserve
                    // mode it is also skipped when the output itself begins with a space or a line
                    // break.
                    if ((!context.isAtStart()) && (!endsWithWhitespace())) {
                        if (!preserve) {
                            temp.append(" ");
                            context.setEndIndex(context.getEndIndex() + 1);
                        } else if (output.length() <= 0 || output.charAt(0) != '\r' && output.charAt(0) != '\n' && output.charAt(0) != ' ') {
                            temp.append(" ");
                            context.setEndIndex(context.getEndIndex() + 1);
                        }
                    }
                    break;
                }
                case 2: {
                    if ((!context.isAtStart())) {
                        if (!preserve) {
                            temp.append("\r\n");
                            context.setEndIndex(context.getEndIndex() + 2);
                        } else if (output.length() <= 0 || output.charAt(0) != '\r' && output.charAt(0) != '\n') {
                            temp.append("\r\n");
                            context.setEndIndex(context.getEndIndex() + 2);
                        }
                    }
                    break;
                }
                case 3: {
                    appendBlockBreak(output, temp, preserve, context);
                    break;
                }
            }
            // The separator is filtered through the snapshot chain with the saved level and flag,
            // and with the inline flag temporarily set to the preserve flag; the inline flag is
            // restored before the main output.
            boolean inline = context.isInline();
            context.setInline(context.isPreserve());
            if (temp.getLength() != 0) {
                applyFilters(temp.toString(), context, this.pendingTokens, context.getSavedLevel(), context.isSavedFlag());
            }
            context.setInline(inline);
            // Clearing the level, parent context and children makes each requested separator fire
            // only once.
            context.resetMaxLevel();
            context.setParentContext(null);
            context.getChildren().clear();
        }
        // The main output uses the live chain, the context's counter as the newline mode and its
        // new-line flag to pick entities; any separator written above lands in the buffer before
        // it.
        applyFilters(output, context, this.tokens, context.getCounter(), context.isNewLine());
        emitBuffered(context);
    }

    /**
     * flags 1 compresses repeated line breaks, 2 replaces all of them, and any other value leaves
     * them alone. lineBreaks chooses the entities "&#10;" and "&#13;" instead of a space and
     * nothing.
     */
    private void applyFilters(String output, MarkdownSaveContext context, GenericList<MarkdownFilter> tokens, int flags, boolean lineBreaks) {
        switch (flags) {
            case 1: {
                output = compressNewlines(output, lineBreaks ? "&#10;" : " ", lineBreaks ? "&#13;" : StringHelper.EMPTY);
                break;
            }
            case 2: {
                output = replaceNewlines(output, lineBreaks ? "&#10;" : " ", lineBreaks ? "&#13;" : StringHelper.EMPTY);
                break;
            }
        }
        Iterator iterator = tokens.iterator();
        try {
            while (iterator.hasNext()) {
                output = ((MarkdownFilter) iterator.next()).apply(output, context);
            }
        } finally {
            if (TypeConverter.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        this.buffer.append(output);
        // At-start becomes true only when the filtered text is non-empty and ends in CR or LF, so
        // an empty write resets it to false.
        context.setAtStart((output.length() > 0) && ((output.charAt(output.length() - 1) == '\r') || (output.charAt(output.length() - 1) == '\n')));
    }

    public void emitBuffered(MarkdownSaveContext context) {
        // Text is forwarded only when the context's last index is zero; the buffer is kept
        // afterwards, so the start index decides which part reaches the writer.
        if (context.getLastIndex() == 0) {
            String value = this.buffer.substring(context.getStartIndex(), this.buffer.getLength() - context.getStartIndex());
            context.getWriter().write(value);
        }
    }

}
