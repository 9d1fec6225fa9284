/*
 * Turns a URL string into a ParsedUrl with a character state machine. parseUrl cleans the input
 * and resets the parser's fields, then hands one character at a time to the current UrlState,
 * whose handle method drives this parser through its public buffer, state, flag and finish
 * methods. Per-call state lives in fields, so one instance runs one parse at a time. Parsing stops
 * when a state calls finish or resetResult, which returns the stored result, or when the input
 * runs out, which returns the built URL.
 */
package com.belvovio.signature.internal.c.a.pd.internal.urlparser;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.html.EncodingResolver;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ObjectPools;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.CharScanner;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.ParseResult;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.ParsedUrl;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.UrlWriterBase;

/**
 * Parses URL strings into {@link ParsedUrl}.
 */
public class UrlParser extends UrlWriterBase {
    /**
     * Contains return state for internal purpose.
     */
    private UrlState returnState;
    /**
     * Contains base URL for internal purpose.
     */
    private ParsedUrl address;
    /**
     * Contains the URL being built for internal purpose.
     */
    private ParsedUrl host;
    /**
     * Default charset for internal purpose.
     */
    private EncodingHelper charset;

    /**
     * Indicate whether charset should be chosen manually for internal purpose.
     */
    private boolean forceEncoding;

    /**
     * Indicate whether mode is strict or not for internal purpose.
     */
    private boolean strictMode;

    /**
     * Indicate whether there is bracket in the middle of url for internal purpose.
     */
    private boolean bracketed;

    /**
     * Contains parsing state for internal purpose.
     */
    private UrlState state;

    /**
     * Contains buffer to read for internal purpose.
     */
    private TextBuilder2 buffer;

    /**
     * Contains trigger to stop parsing for internal purpose.
     */
    private boolean finished;

    /**
     * Result of parsing.
     */
    private ParseResult<ParsedUrl> result;

    public UrlParser() {
    }

    public UrlParser(DomNode node) {
        super(node);
    }

    public UrlState getReturnState() {
        return returnState;
    }

    private void setReturnState(UrlState aReturnState) {
        returnState = aReturnState;
    }


    public ParsedUrl getAddress() {
        return address;
    }

    private void setAddress(ParsedUrl address) {
        this.address = address;
    }

    public ParsedUrl getHost() {
        return host;
    }

    private void setHost(ParsedUrl value) {
        this.host = value;
    }

    /**
     * Default charset.
     */
    public EncodingHelper getCharset(){
        return charset;
    }

    public void setCharset(EncodingHelper charset) {
        this.charset = charset;
    }

    public boolean isForceEncoding() {
        return forceEncoding;
    }

    /**
     * Indicate whether charset should be chosen manually.
     */
    public void setForceEncoding(boolean forceEncoding) {
        this.forceEncoding = forceEncoding;
    }

    public boolean isStrictMode() {
        return strictMode;
    }

    /**
     * Indicate whether mode is strict or not.
     */
    public void setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
    }

    public boolean isBracketed() {
        return bracketed;
    }

    /**
     * Indicate whether there is bracket in the middle of url.
     */
    public void setBracketed(boolean bracketed) {
        this.bracketed = bracketed;
    }

    /**
     * States call this to choose the handler for the next character; the change takes effect on
     * the next turn of the loop in parseUrl.
     */
    public void setState(UrlState value) {
        state = value;
    }

    public boolean isBufferEmpty() {
        return buffer.getLength() == 0;
    }

    /**
     * Inserts at the front, so pushed-back text comes before whatever the buffer already holds.
     */
    public void prependBuffer(String value) {
        buffer.insert(0, value);
    }

    public void applyTo(CharScanner scanner) {
        applyTo(scanner, false);
    }

    public void applyTo(CharScanner scanner, boolean force) {
        scanner.appendCurrent(buffer, force);
    }

    public void appendBuffer(String s) {
        buffer.append(s);
    }

    public void clearBuffer() {
        buffer.setLength(0);
    }

    public String getBufferText() {
        return buffer.toString();
    }

    public void setBufferChar(int index, char value) {
        buffer.setCharAt(index, value);
    }

    /**
     * Replaces the result with an empty ParseResult and stops the loop, so parseUrl returns that
     * empty result instead of the built URL.
     */
    public void resetResult() {
        result = new ParseResult<ParsedUrl>();
        finished = true;
    }

    /**
     * Stops the loop without setting result, so parseUrl returns the value still in result, which
     * is null unless resetResult ran.
     */
    public void finish() {
        finished = true;
    }

    /**
     * Each shorter overload fills in its missing arguments with TypeConverter.defaultValue for
     * their types and forwards to the next one, ending at the five-argument parseUrl.
     */
    public ParseResult<ParsedUrl> parse(String input) {
        return parseUrl(input, (ParsedUrl) TypeConverter.defaultValue(ParsedUrl.class));
    }

    public ParseResult<ParsedUrl> parseUrl(String input, ParsedUrl base) {
        return parseUrl(input, base, (EncodingHelper) TypeConverter.defaultValue(EncodingHelper.class));
    }

    public ParseResult<ParsedUrl> parseUrl(String input, ParsedUrl base, EncodingHelper defaultEncoding) {
        return parseUrl(input, base, defaultEncoding, (ParsedUrl) TypeConverter.defaultValue(ParsedUrl.class));
    }

    public ParseResult<ParsedUrl> parseUrl(String input, ParsedUrl base, EncodingHelper defaultEncoding, ParsedUrl url) {
        return parseUrl(input, base, defaultEncoding, url, (UrlState) TypeConverter.defaultValue(UrlState.class));
    }

    public ParseResult<ParsedUrl> parseUrl(String input, ParsedUrl base, EncodingHelper defaultEncoding, ParsedUrl url, UrlState state) {

        // A non-null state makes the machine start there instead of at pathStart, so a caller can
        // resume parsing into an existing url.
        setReturnState(state);
        setAddress(base);

        // Leading and trailing characters are trimmed only for a fresh URL; a supplied url keeps
        // its input as given, apart from the tab and newline removal below.
        if (url == null) {
            setHost(new ParsedUrl());
            int begIndex = 0;
            int endIndex = input.length() - 1;

            // Trim leading and trailing characters matched by isC0ControlOrSpace.
            while (begIndex < input.length() && CharUtils.isC0ControlOrSpace(input.charAt(begIndex))) {
                begIndex++;
            }
            if (begIndex != input.length()) {
                while (endIndex > -1 && CharUtils.isC0ControlOrSpace(input.charAt(endIndex))) {
                    endIndex--;
                }

            }
            // Example: "  ab  " gives begIndex 2 and endIndex 3, so substring(2, length 2) yields
            // "ab". Input made only of such characters leaves begIndex at the length and becomes
            // empty, and an empty string skips this block.
            if (begIndex > 0 || endIndex != input.length() - 1) {
                input = begIndex == input.length() ? StringHelper.Empty : StringHelper.substring(input, begIndex,
                        endIndex - begIndex + 1);
                writeText("Unexpected symbol during url parsing.");
            }
        } else {
            setHost(url);
        }

        // Remove tab and newline characters from the input.
        if (StringHelper.indexOfAny(input, new char[]{'\t', '\n', '\r'}) != -1) {
            writeText("Unexpected symbol during url parsing.");
            TextBuilder2 newInput = new TextBuilder2();
            for (int i = 0; i < input.length(); i++) {
                if (!CharUtils.isAsciiTabOrNewline(input.charAt(i))) {
                    newInput.append(input.charAt(i));
                }
            }
            input = newInput.toString();
        }

        CharScanner scanner = new CharScanner(input);

        this.state = returnState != null ? returnState : UrlState.pathStart;
        // A null encoding falls back to EncodingResolver.getDefault; any other value goes through
        // EncodingResolver.resolve.
        setCharset(defaultEncoding == null
                ? EncodingResolver.getDefault()
                : EncodingResolver.resolve(defaultEncoding));
        // Borrowed from the shared builder pool and handed back by the release after the loop.
        buffer = (TextBuilder2) ObjectPools.getBuilderPool().acquire();
        // Every per-parse flag is reset here because the instance keeps them in fields between
        // calls.
        setForceEncoding(false);
        setStrictMode(false);
        setBracketed(false);
        finished = false;
        result = null;
        scanner.reset();

        // As a do-while, this runs the current state at least once, even for empty input, and each
        // handle call follows one advance after the reset.
        do {
            scanner.advance();
            this.state.handle(this, scanner);
            // Checked after every character, so a state can end the parse at once.
            if (finished) {
                return result;
            }
        } while (!scanner.isEnd());

        ObjectPools.getBuilderPool().release(buffer);
        // Reaching the end of input wraps the URL built in host in a successful ParseResult.
        return new ParseResult<ParsedUrl>(getHost());
    }
}
