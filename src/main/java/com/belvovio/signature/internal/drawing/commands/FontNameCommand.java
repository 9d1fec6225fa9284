/*
 * Reads a font index from the command text, looks it up in FontTables on emit, and passes the
 * resulting name and the open state to the context's second handler. parseOpen runs on the raw
 * value before the number is cut out, and the isOpen value used in emit reflects what parseOpen
 * recorded.
 */
package com.belvovio.signature.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class FontNameCommand extends ArgumentCommand {

    private int fontIndex;

    public FontNameCommand() {
    }

    @Override
    public String getText() {
        return "(sT";
    }

    @Override
    public int indexOf(String value) {
        String content;
        parseOpen(value);

        content = StringUtils.substring(value, 2, value.length() - 1 - 2);

        this.fontIndex = NumberFormatter.parseInt(content);
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        // Indices outside 0..65535 are skipped and the handler's font stays as it was; for
        // example, -1 or 70000 emit nothing.
        if ((this.fontIndex >= 0) && (this.fontIndex <= 65535)) {
            String fontName = com.belvovio.signature.internal.c.a.a.g.bitmap.FontTables.getFontName(this.fontIndex);
            if (fontName == null) // fall back to a default typeface
                fontName = "Courier New";
            context.getHandler2().setFont(fontName, this.isOpen());
        }
    }

    /**
     * Returns a string that represents the current object.
     */
    @Override
    public String toString() {
        // wrap, inherited from ArgumentCommand, frames the rebuilt "(s#T" text.
        return wrap(StringUtils.concatAll(new String[]{AbstractToken.emptyString, StringUtils.replace("(s#T", "#", NumberFormatter.format(fontIndex))}));
    }
}
