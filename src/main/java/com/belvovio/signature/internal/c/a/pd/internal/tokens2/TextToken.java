package com.belvovio.signature.internal.c.a.pd.internal.tokens2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FieldAttribute;

/**
 * Holds one lexer token: its type, channel, line and column, its index in the token stream, and
 * start/stop offsets into a TokenSource. The text is either given directly or read from the source
 * on the first getText call and then cached. toString renders all of these in a bracketed debug
 * form.
 */
public class TextToken implements ExprResult {
    protected int type;

    protected int line;

    /**
     * Stays -1 until a position is set, as does tokenIndex.
     */
    protected int charPositionInLine = -1;

    protected int channel = 0;

    /// <summary>
    /// Index of this token </summary>
    protected int tokenIndex = -1;

    protected int start, stop;

    /// <summary>
    /// The text of the token
    /// </summary>
    protected String text;

    @FieldAttribute
    protected TokenSource tokenSource;

    /**
     * Leaves start, stop and the source unset, so getText returns null until setText is called.
     */
    public TextToken(int type)
    {
        this.type = type;
    }

    /**
     * No text is read here; it comes from the source on demand.
     */
    public TextToken(TokenSource source, int type, int channel, int start, int stop) {
        this.tokenSource = source;
        this.type = type;
        this.channel = channel;
        this.start = start;
        this.stop = stop;
    }

    /// <summary>
    /// Constructs a new token with the specified token type and text
    /// </summary>
    public TextToken(int type, String text) {
        this.type = type;
        this.channel = 0;
        this.text = text;
    }

    /**
     * Copies everything the interface exposes. Start and stop exist only on TextToken, so other
     * results leave them at 0, and the source is never copied.
     */
    public TextToken(ExprResult result) {
        this.text = result.getText();
        this.type = result.getType();

        this.line = result.getLine();
        this.tokenIndex = result.getTokenIndex();
        this.charPositionInLine = result.getCharPositionInLine();
        this.channel = result.getChannel();

        TextToken textSource = TypeConverter.tryCast(result, TextToken.class);
        if (textSource != null) {
            this.start = textSource.start;
            this.stop = textSource.stop;
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int value) {
        type = value;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int value) {
        line = value;
    }

    public int getCharPositionInLine() {
        return charPositionInLine;
    }

    public void setCharPositionInLine(int value) {
        charPositionInLine = value;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int value) {
        channel = value;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int value) {
        start = value;
    }

    public int getStop() {
        return stop;
    }

    public void setStop(int value) {
        stop = value;
    }

    public int getTokenIndex() {
        return tokenIndex;
    }

    public void setTokenIndex(int value) {
        tokenIndex = value;
    }

    public TokenSource getTokenSource() {
        return tokenSource;
    }

    public void setTokenSource(TokenSource value) {
        tokenSource = value;
    }

    /**
     * Once text is cached, later setStart or setStop calls do not change it; setText(null) makes
     * the next call read from the source again.
     */
    public String getText() {
        if (text != null) {
            return text;
        }

        if (tokenSource == null) {
            return null;
        }

        text = tokenSource.getText(start, stop);
        return text;
    }

    public void setText(String value) {
        text = value;
    }

    @Override
    public String toString() {
        String channelStr = "";
        // The channel part appears only for channels above 0.
        if (channel > 0) {
            channelStr = StringHelper.concat(new Object[]{",channel=", Integer.valueOf(channel)});
        }

        String txt = getText();
        if (txt != null) {
            // Line feeds, carriage returns and tabs are replaced with backslash sequences, so the
            // token stays on one output line.
            txt = StringHelper.replace(txt, "\n", "\\\\n");
            txt = StringHelper.replace(txt, "\r", "\\\\r");
            txt = StringHelper.replace(txt, "\t", "\\\\t");
        } else {
            txt = "<no text>";
        }

        return StringHelper.concat(new Object[]{"[@", Integer.valueOf(getTokenIndex()), ",", Integer.valueOf(start), ":", Integer.valueOf(stop), "='", txt, "',<", Integer.valueOf(type), ">", channelStr, ",", Integer.valueOf(line), ":", Integer.valueOf(getCharPositionInLine()), "]"});
    }
}
