package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/// <summary>
/// Represents a tokenizer of a value that starts with '/' and ends with a space
/// </summary>
class SvgTextTokenizer extends ContentToken {
    /// <summary>
    /// Represents a value
    /// </summary>
    private String value;
    /// <summary>
    /// Represents a text builder
    /// </summary>
    private TextBuilder2 builder;

    /// <summary>
    /// Creates a new instance of the <see cref="SvgTextTokenizer" /> class.
    /// </summary>
    /// <param name="parent">The specified parent parser</param>
    /// <param name="fontData">The specified tokenizing data</param>
    public SvgTextTokenizer(ContentToken parent, byte[] fontData) {
        super(parent, fontData);
        startMarkers = new byte[][]{EncodingHelper.getEncoding().getBytes("/")};
        endMarkers = new byte[][]{EncodingHelper.getEncoding().getBytes(" ")};
        builder = new TextBuilder2();
    }

    /// <summary>
    /// Gets the tokenized value
    /// </summary>
    public String attachChildren() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /// <summary>
    /// Resets the parser
    /// </summary>
    @Override
    public void reset() {
        value = null;
        builder = new TextBuilder2();
        super.reset();
    }

    /// <summary>
    /// Appends the current byte and advances the parser's position
    /// </summary>
    /// <param name="length">The index of the current byte</param>
    @Override
    protected void advance(int length) {
        builder.append(EncodingHelper.getEncoding().getString(
                new byte[]{data[length]}));
        super.advance(length);
    }

    /// <summary>
    /// Finishes the parsing work
    /// </summary>
    @Override
    protected void finish() {
        value = builder.toString();
        super.finish();
    }
}
