/*
 * Turns one text container into line items by splitting its text into runs and making one item per
 * run. Word and blank runs become TextRun, line-break runs become BitmapException, and any other
 * token type throws. The list and tokenizer are reused, so each buildLines call replaces the
 * previous result.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout11;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.TextContainer;

public class TextLineBuilder implements LineBuilder {
    private WordTokenizer tokenizer = new WordTokenizer();
    private GenericList<LineItem> lines = new GenericList<>();
    private RenderContext context;

    public TextLineBuilder(RenderContext context) {
        this.context = context;
    }

    @Override
    public void buildLines(TextContainer container) {
        this.lines.clear();
        // Setting the text restarts scanning at the first character; null text counts as empty and
        // yields no items.
        this.tokenizer.setText(container.getText());
        while (this.tokenizer.moveNext()) {
            LineItem item = createLine(container);
            this.lines.addItem(item);
        }
    }

    @Override
    public LineItem createLine(TextContainer container) {
        // This reads the tokenizer's current token type, so it has meaning only after a moveNext
        // that returned true; the tokenizer itself is passed to the item's constructor.
        switch (this.tokenizer.getTokenType()) {
            case 0:
            case 1:
                return new TextRun(this.context, container, this.tokenizer);
            case 2:
                return new BitmapException(this.context, container, this.tokenizer);
            default:
                throw new ArgumentOutOfRangeException2();
        }
    }

    @Override
    public GenericList<LineItem> getLines() {
        return this.lines;
    }
}
