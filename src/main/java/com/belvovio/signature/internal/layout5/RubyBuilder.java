/*
 * Gathers text for one ruby annotation while also feeding it to a bidi paragraph writer, then
 * emits either one ruby run or ordinary text. addText puts text into the annotation list while
 * ruby mode is on and into the base list otherwise, so callers toggle setRubyMode between base and
 * annotation text. flush inserts a run carrying the ruby format only when both lists hold text.
 * Otherwise it flushes the writer's buffered ordinary text.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class RubyBuilder {
    private static final KeywordTable RUBY_ALIGN_VALUES = new KeywordTable("left", "auto", "center", "line-edge",
            "right", "distribute-letter", "distribute-space");

    private EquationPair rubyFormat;

    private BidiRunWriter paragraphWriter;

    private boolean rubyMode;
    private DocumentBuilder builder;

    RubyBuilder(DocumentBuilder builder, CssStyle style, boolean rtl) {
        this.builder = builder;
        paragraphWriter = new BidiRunWriter(this.builder, rtl);
        rubyMode = false;

        rubyFormat = new EquationPair();

        // The CSS ruby-align value picks the alignment code: left gives 3, auto, center and
        // line-edge give 0, right gives 4, distribute-letter gives 1, and distribute-space or any
        // index outside 0 to 5 gives 2.
        switch (RUBY_ALIGN_VALUES.indexOf(style.getStringProperty("ruby-align"))) {
            case 0:
                rubyFormat.leftWidth = 3;
                break;
            case 1:
            case 2:
            case 3:
                rubyFormat.leftWidth = 0;
                break;
            case 4:
                rubyFormat.leftWidth = 4;
                break;
            case 5:
                rubyFormat.leftWidth = 1;
                break;
            default:
                rubyFormat.leftWidth = 2;
                break;
        }
    }

    final void flush() throws Exception {
        // Both lists must be non-empty. Base text alone or annotation text alone falls back to the
        // paragraph writer, which received all of the text.
        if (rubyFormat.getRightText().getCount() > 0 && rubyFormat.getLeftText().getCount() > 0) {
            // Flush as Ruby run
            Run outerRun = new Run(builder.getDocument(), "", builder.cloneRunAttrs());
            outerRun.getRunProperties().setAttr(885, rubyFormat); // Ruby attribute
            builder.insertNode(outerRun);
        } else {
            // Flush as ordinary text
            paragraphWriter.flush();
        }
    }

    final void addText(String text, AttrSet properties, BitConverter2 textEncoding, boolean attr) {
        if (rubyMode) {
            HyperlinkKey bt = new HyperlinkKey();
            bt.target = text;
            bt.properties = properties;

            rubyFormat.getLeftText().add(bt);
            // Sizes are overwritten on each call, so the last added run's size wins.
            rubyFormat.rightWidth = properties.getSize();
        } else {
            HyperlinkKey bt = new HyperlinkKey();
            bt.target = text;
            bt.properties = properties;

            rubyFormat.getRightText().add(bt);
            rubyFormat.baseTextSize = properties.getSize();
            rubyFormat.baseFontSize = properties.getSize();
        }

        // Every text is buffered here too, which supplies the ordinary output when flush does not
        // build a ruby run.
        paragraphWriter.addRun(text, properties, textEncoding, attr, null);
    }

    final void setRubyMode(boolean value) {
        this.rubyMode = value;
    }

    final boolean isEmpty() {
        return paragraphWriter.isEmpty();
    }

    final boolean hasOverflow() {
        return paragraphWriter.endsWithSpace();
    }
}
