/*
 * Parses one line of character metrics through a word tokenizer and two text parsers, appending
 * their results to a CompositeItem in the order they are reported. Any of the three line-ending
 * byte sequences closes the line. reset must run before each line so the item and value list start
 * empty.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.ported.library.rendering.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.ported.library.rendering.internal.collections.ValueList;
import com.belvovio.signature.internal.encoding.Encoding2;

class CharMetricsParser extends ParserBase implements ValueHolder {
    private CompositeItem metrics;
    private ValueList<Double> values;

    public CompositeItem getMetrics() {
        return metrics;
    }

    public void setMetrics(CompositeItem metrics) {
        this.metrics = metrics;
    }

    @Override
    public ValueList<Double> getValues() {
        return values;
    }

    @Override
    public void setValues(ValueList<Double> values) {
        this.values = values;
    }

    public CharMetricsParser(ParseContext context, ParserBase parent) {
        super(context, parent);
        // With no start markers and a tryMatch that always succeeds, parsing begins at the current
        // position without consuming a prefix.
        this.startMarkers = new byte[0][];
        this.endMarkers = new byte[][]
                {
                        Encoding2.getDefault().getBytes("\r\n"),
                        Encoding2.getDefault().getBytes("\r"),
                        Encoding2.getDefault().getBytes("\n")
                };
        // Child order matters: reset casts the first child to WordTokenizer.
        List<FontMetricsPart> tempChildren = new List<FontMetricsPart>();
        tempChildren.addItem(new WordTokenizer(this, context.getText()));
        tempChildren.addItem(new TextParser(context, this));
        tempChildren.addItem(new TextParser(context, this));
        super.setChildren(tempChildren.toArray(new FontMetricsPart[0]));
    }

    @Override
    public void reset() {
        this.metrics = new CompositeItem();
        this.values = new ValueList<Double>();
        ((WordTokenizer) super.getChildren()[0]).setEnabled(true);
        super.reset();
    }

    @Override
    protected boolean tryMatch(final int start, final byte[][] marker, final int[] index) {
        // Reports a zero-length match at start, so every position is accepted as the beginning of
        // an item.
        index[0] = start;
        marker[0] = new byte[0];
        return true;
    }

    @Override
    protected void accept(int index) {
        super.accept(index);
    }

    @Override
    public void onItemParsed(Object value) {
        WordTokenizer word;
        TextParser text;
        if ((word = TypeHelper.cast(value, WordTokenizer.class)) != null) {
            // A word adds one entry and a text item adds its text followed by the integer 0, so
            // one word and two texts reported once each give five entries.
            this.getMetrics().add(word.getText());
        } else if ((text = TypeHelper.cast(value, TextParser.class)) != null) {
            this.getMetrics().add((Object) text.getText());
            this.getMetrics().add(0);
        }
        super.onItemParsed(value);
    }
}
