/*
 * XML element for a cached text run whose text is a space-separated layout record. parse reads
 * that text, then parseRunLayout unpacks it into font name, start index, advance width, descent,
 * colour, family, bold, italic, spacing and raw text. parseRunLayout reads a length token from the
 * front, walks the other fields from the end backwards through one shared cursor, and takes what
 * lies between as the font name. duplicate explicitly sets only the text; the unpacked fields have
 * private setters used only by parseRunLayout.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

class TextRunRenderCache extends AbstractXmlElement
{
    private String text;
    
    public final String getText() {
        return this.text;
    }
    
    public final void setText(final String value) {
        if (value == null) {
            return;
        }
        this.text = value;
    }
    
    private String fontName;

	private int startIndex;

	private double advanceWidth;

	private double descent;

	private DrColor color;

	private String fontFamily;

	private boolean bold;

	private boolean italic;

	private double spacing;

	private String rawText;
    
    public final String getFontName() {
        return this.fontName;
    }
    
    private void setFontName(final String value) {
        this.fontName = value;
    }
    
    public final int getStartIndex() {
        return this.startIndex;
    }
    
    private void setStartIndex(final int value) {
        this.startIndex = value;
    }
    
    public final double getAdvanceWidth() {
        return this.advanceWidth;
    }
    
    private void setAdvanceWidth(final double value) {
        this.advanceWidth = value;
    }
    
    public final double getDescentValue() {
        return this.descent;
    }
    
    private void setDescent(final double value) {
        this.descent = value;
    }
    
    public final DrColor getColor() {
        return this.color;
    }
    
    private void setColor(final DrColor value) {
        this.color = value;
    }
    
    public final String getFontFamily() {
        return this.fontFamily;
    }
    
    private void setFontFamily(final String value) {
        this.fontFamily = value;
    }
    
    public final boolean isBold() {
        return this.bold;
    }
    
    private void setBold(final boolean value) {
        this.bold = value;
    }
    
    public final boolean isItalic() {
        return this.italic;
    }
    
    private void setItalic(final boolean value) {
        this.italic = value;
    }
    
    public final double getSpacing() {
        return this.spacing;
    }
    
    private void setSpacing(final double value) {
        this.spacing = value;
    }
    
    public final String getRawText() {
        return this.rawText;
    }
    
    private void setRawText(final String value) {
        this.rawText = value;
    }

    public TextRunRenderCache() {
    }

    public TextRunRenderCache(final TemplateElement parent, final String text) {
        ((TemplateNode) this).init(parent);
        this.text = text;
    }

    @Override
    public Object duplicate() {
        final TextRunRenderCache result = (TextRunRenderCache)super.duplicate();
        result.setText(this.getText());
        return result;
    }

    @Override
    void parse(final RenderContext2 context, final XmlNode element) {
        super.parse(context, element);
        // The text is read after super.parse and before parseRunLayout, which takes every field
        // from it.
        this.setText(context.readText(element));
        this.parseRunLayout();
    }

    @Override
    AbstractXmlElement createInstance() {
        return new TextRunRenderCache();
    }

    @Override
    public String getLocalName() {
        return TextRunRenderCache.CACHE_KEY;
    }

    public final String getTextValue() {
        return this.text;
    }

    public final boolean textEquals(final String value) {
        if (this.text == null) {
            return false;
        }
        return StringHelper.equals(this.text, value);
    }

    // One token is read from the front of the text, the remaining fields from its end backwards.
    private void parseRunLayout() {
        // A null or empty text leaves every layout field at its default.
        if (StringHelper.isNullOrEmpty(this.getText())) {
            return;
        }
        final int tokenStart = 0;
        final int[] boxedEndIndex = { 0 };
        // Example: for the text 5 Arial 0 12000 3000 255 0 0 "Times New" 1 0 500 Hello, the front
        // token "5" gives nameLen 5, and readToken leaves index at 2, the first character after
        // the space.
        final int nameLen = IntParser.parse(this.readToken(this.getText(), tokenStart, boxedEndIndex));
        final int index = boxedEndIndex[0];
        // The cursor starts on the last character. Each readTokenBackward call moves it to just
        // before the space in front of the token it returned, so these calls must stay in this
        // order.
        final int[] boxedIndex = { this.getText().length() - 1 };
        this.setRawText(this.readTokenBackward(this.getText(), boxedIndex));
        // Spacing, descent and advance width are stored as thousandths: 500 becomes 0.5, 3000
        // becomes 3.0 and 12000 becomes 12.0.
        this.setSpacing(IntParser.parse(this.readTokenBackward(this.getText(), boxedIndex)) / 1000.0);
        this.setItalic(ValueConverter.toBoolean(IntParser.parse(this.readTokenBackward(this.getText(), boxedIndex))));
        this.setBold(ValueConverter.toBoolean(IntParser.parse(this.readTokenBackward(this.getText(), boxedIndex))));
        final char[] quote = { '\"' };
        // The quoted token "Times New" is read whole because the space inside the quotes does not
        // end it; the surrounding quotes are then trimmed off.
        this.setFontFamily(StringHelper.trimEnd(StringHelper.trimStart(this.readTokenBackward(this.getText(), boxedIndex), quote), quote));
        // The colour is written red, green, blue, so reading backwards yields b, g, r; the example
        // gives r 255, g 0, b 0.
        final int b = IntParser.parse(this.readTokenBackward(this.getText(), boxedIndex));
        final int g = IntParser.parse(this.readTokenBackward(this.getText(), boxedIndex));
        final int r = IntParser.parse(this.readTokenBackward(this.getText(), boxedIndex));
        this.setColor(new DrColor(r, g, b));
        this.setDescent(IntParser.parse(this.readTokenBackward(this.getText(), boxedIndex)) / 1000.0);
        this.setAdvanceWidth(IntParser.parse(this.readTokenBackward(this.getText(), boxedIndex)) / 1000.0);
        this.setStartIndex(IntParser.parse(this.readTokenBackward(this.getText(), boxedIndex)));
        // After startIndex the cursor sits at 6, the last character of Arial, so the span is 6 - 2
        // + 1 = 5. Taking the minimum with nameLen 5 keeps Arial; a nameLen of 3 would cut it to
        // Ari.
        final int textLen = MathHelper.min(nameLen, boxedIndex[0] - index + 1);
        this.setFontName(StringHelper.substring(this.getText(), index, textLen));
    }

    // Whitespace inside double quotes does not end a token.
    private String readToken(final String layout, final int index, final int[] boxedIndex) {
        // When the loop breaks, the cursor is left on the whitespace and the final increment moves
        // it past that character. With no whitespace it ends at the text length.
        boxedIndex[0] = index;
        final TextBuilder2 res = new TextBuilder2();
        boolean skipWhitespace = false;
        for (int i = index; i < layout.length(); ++i) {
            boxedIndex[0] = i;
            // Reads from getText(), the same string the callers pass as layout.
            final char ch = this.getText().charAt(i);
            if (ch == '\"') {
                skipWhitespace = !skipWhitespace;
            }
            if (CharUtil.isWhiteSpace(ch) && !skipWhitespace) {
                break;
            }
            res.append(ch);
        }
        ++boxedIndex[0];
        return res.toString();
    }

    private String readTokenBackward(final String layout, final int[] boxedIndex) {
        int endIdx = boxedIndex[0];
        boolean isWhitespaceEnd = false;
        // Quote characters toggle isWhitespaceEnd, so a space between quotes stays inside the
        // token.
        for (int i = boxedIndex[0]; i >= 0; --i) {
            endIdx = i;
            final char ch = this.getText().charAt(i);
            if (ch == '\"') {
                isWhitespaceEnd = !isWhitespaceEnd;
            }
            if (CharUtil.isWhiteSpace(ch) && !isWhitespaceEnd) {
                break;
            }
        }
        // The token spans from endIdx + 1 up to the cursor, which is a length of boxedIndex[0] -
        // endIdx.
        final String result = StringHelper.substring(layout, endIdx + 1, boxedIndex[0] - endIdx);
        // Stepping back once more skips the separating whitespace, so the next call starts on the
        // last character of the previous token.
        --endIdx;
        boxedIndex[0] = endIdx;
        return result;
    }

    static final String CACHE_KEY = "renderCache.textRun";
}
