/*
 * Turns an HTML string into tokens handed out one per nextToken call: runs of text, start and end
 * tags with lowercased names and their attributes, comments, doctypes and an end-of-input token.
 * runStateMachine moves a TextCursor forward one character per pass and switches on a numeric
 * state held in a field, so parsing resumes where the previous call stopped. Comments, doctypes,
 * CDATA and raw content are handed to helper methods that read from the same cursor. Text is
 * gathered in a shared buffer and returned ahead of the token that ended it. After receiving a
 * start tag, a caller can call one of the set...State methods so the following content is read as
 * raw text, which (except in plaintext mode) ends only at an end tag matching the name nextToken
 * recorded; conditional comments are evaluated against the XmlFactory given to the constructor.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class HtmlTokenizer {
    private TextCursor reader;
    /**
     * Current state of runStateMachine, kept between calls. 12 reads ordinary text and is the
     * state set after each tag, comment, doctype or raw-content block. runStateMachine never
     * assigns 18 to 21 itself; they are entered only through the set...State methods below.
     */
    private int state;
    /**
     * Character data collected across states and helpers. nextToken returns it as one TextRun5
     * before the pending token, so text that comes before a tag is returned first and the tag on
     * the following call.
     */
    private StringBuilder text = new StringBuilder();
    /**
     * Token produced by the last run of the state machine but not yet handed out. While it is
     * non-null, nextToken does not run the machine again.
     */
    private TextStoryBase pendingToken;

    /**
     * The tag being built: its name, lowercased as it is read; whether it opened with '<' alone
     * (start) or with '</' (end); and whether it closed with '/>'. beginTag resets all three.
     */
    private StringBuilder tagName = new StringBuilder();
    private boolean startTag;
    private boolean selfClosing;

    /**
     * Name and value of the attribute being read. The name is lowercased, while the value keeps
     * its case and already has its character references decoded. Both stay filled until
     * addAttribute or finishAttribute moves them into attributes.
     */
    private StringBuilder attributeName = new StringBuilder();
    private StringBuilder attributeValue = new StringBuilder();
    /**
     * Attributes of the current tag. beginTag gives each new tag a fresh collection, and emitTag
     * passes it into the token.
     */
    private XmlAttributes attributes;

    /**
     * Name of the last tag token returned by nextToken whose isEnabled() was true; any other token
     * returned from the pending slot clears it. The raw-text and script readers stop only at an
     * end tag whose lowercased name equals it, so while it is empty no end tag can close them.
     */
    private String lastStartTagName = "";
    /**
     * Passed to Expression.matches to decide whether a conditional comment's condition holds.
     */
    private XmlFactory ieContext;

    /**
     * Starts in state 12, so input that begins with text is read as text.
     */
    HtmlTokenizer(String html, XmlFactory ieContext) {
        this.reader = new TextCursor(html);
        this.state = 12;
        this.ieContext = ieContext;
    }

    /**
     * Returns the next token. The state machine runs only when no token is pending; if that run
     * (or an earlier one) left text in the buffer, the text is returned first and the pending
     * token waits for the next call. The flag only controls CDATA: '<![CDATA[' opens a CDATA
     * section only when it is false.
     */
    final TextStoryBase nextToken(boolean allowForeignContent) throws Exception {
        if (text.length() > 0) {
        }
        if (pendingToken == null) {
            runStateMachine(allowForeignContent);
        }
        // Text comes before the pending token: for 'ab<br>' the first call returns 'ab' and the
        // second returns the br tag, without reading any further input.
        if (text.length() > 0) {
            String result = text.toString();
            text.setLength(0);
            return new TextRun5(result);
        } else {
            // A tag token whose isEnabled() is true records its name here, at the moment it is
            // handed out; every other token returned from this branch resets the name to empty.
            // This is why a set...State call made right after receiving a start tag checks for
            // that tag's end tag.
            NamedShapeAttribute tagToken = ObjectUtil.cast(this.pendingToken, NamedShapeAttribute.class);
            lastStartTagName = (tagToken != null && tagToken.isEnabled()) ? tagToken.getName() : "";

            TextStoryBase token = this.pendingToken;
            // A token whose type is 4 stays pending, so every later call returns that same token
            // without reading more input.
            if (this.pendingToken.getType() != 4)
                this.pendingToken = null;
            return token;
        }
    }

    /**
     * Switches the next run to parseRawText with character references decoded. The content then
     * ends only at an end tag whose name matches lastStartTagName, so this is useful right after
     * nextToken has returned that start tag.
     */
    final void setRcdataState() {
        setState(18);
    }

    /**
     * Switches to reading everything that is left as text, up to the end of input. After this, no
     * tag, comment or character reference is recognised.
     */
    final void setPlaintextState() {
        setState(20);
    }

    /**
     * Like setRcdataState, but '&' is kept literally instead of starting a character reference.
     */
    final void setRawtextState() {
        setState(19);
    }

    /**
     * Switches the next run to parseScriptData. That reader also ends at a matching end tag, but
     * it tracks '<!--' and nested '<script', so an end tag inside them is handled differently.
     */
    final void setScriptDataState() {
        setState(21);
    }

    /**
     * Only assigns the state. The change takes effect when runStateMachine next runs, which
     * happens after any pending token has been returned.
     */
    private void setState(int newState) {
        if (lastStartTagName.length() == 0) {
        }
        this.state = newState;
    }

    private void runStateMachine(boolean allowForeignContent) throws Exception {
        while (true) {
            reader.moveNext();

            switch (state) {
                // After a quoted attribute value, whitespace, '/' and '>' are handled as usual.
                // Any other character is re-read in state 6 as the start of the next name, so '<a
                // b="1"c=2>' still yields b=1 and c=2.
                case 0:
                    switch (reader.getCurrentChar()) {
                        case ' ':
                        case '\t':
                        case '\n':
                        case '\f':
                            state = 6;
                            break;

                        case '/':
                            state = 22;
                            break;

                        case '>':
                            state = 12;
                            emitTag();
                            return;

                        case '\uffff':
                            state = 12;
                            reader.movePrevious();
                            break;

                        default:
                            state = 6;
                            reader.movePrevious();
                            break;
                    }
                    break;

                // After an attribute name and whitespace, '=' still attaches a value to that name.
                // Any other character first stores the previous attribute with an empty value: in
                // '<input disabled class=x>', disabled is stored with '' when 'c' arrives.
                case 1:
                    switch (StringUtil2.toLowerCase(reader.getCurrentChar())) {
                        case ' ':
                        case '\t':
                        case '\n':
                        case '\f':
                            break;

                        case '/':
                            state = 22;
                            break;

                        case '=':
                            state = 7;
                            break;

                        case '>':
                            state = 12;
                            emitTag();
                            return;

                        case '\uffff':
                            state = 12;
                            reader.movePrevious();
                            break;

                        default:
                            finishAttribute();
                            attributeName.append(nullToReplacement(StringUtil2.toLowerCase(reader.getCurrentChar())));
                            state = 2;
                            break;
                    }
                    break;

                // Inside an attribute name. Characters are lowercased as they are appended, and
                // U+0000 becomes U+FFFD.
                case 2:
                    switch (StringUtil2.toLowerCase(reader.getCurrentChar())) {
                        case ' ':
                        case '\t':
                        case '\n':
                        case '\f':
                            state = 1;
                            break;

                        case '/':
                            state = 22;
                            break;

                        case '=':
                            state = 7;
                            break;

                        case '>':
                            state = 12;
                            emitTag();
                            return;

                        case '\uffff':
                            state = 12;
                            reader.movePrevious();
                            break;

                        default:
                            attributeName.append(nullToReplacement(StringUtil2.toLowerCase(reader.getCurrentChar())));
                            state = 2;
                            break;
                    }
                    break;

                // Double-quoted value. Only '"' ends it, so whitespace and '>' become part of the
                // value. '&' decodes a reference in attribute mode, where readNamedCharReference
                // may leave it literal.
                case 3:
                    switch (reader.getCurrentChar()) {
                        case '"':
                            state = 0;
                            break;

                        case '\uffff':
                            state = 12;
                            reader.movePrevious();
                            break;

                        case '&':
                            ObjectUtil.append(attributeValue, readCharacterReference(true));
                            break;

                        default:
                            attributeValue.append(nullToReplacement(reader.getCurrentChar()));
                            break;
                    }
                    break;

                // Unquoted value. Whitespace ends it and moves to state 6, where the next name
                // flushes it. '>' ends the tag with the value still pending, and emitTag then
                // stores it.
                case 4:
                    switch (reader.getCurrentChar()) {
                        case '\t':
                        case '\n':
                        case '\f':
                        case ' ':
                            state = 6;
                            break;

                        case '&':
                            ObjectUtil.append(attributeValue, readCharacterReference(true));
                            break;

                        case '>':
                            state = 12;
                            emitTag();
                            return;

                        case '\uffff':
                            state = 12;
                            reader.movePrevious();
                            break;

                        default:
                            attributeValue.append(nullToReplacement(reader.getCurrentChar()));
                            break;
                    }
                    break;

                // Single-quoted counterpart of state 3.
                case 5:
                    switch (reader.getCurrentChar()) {
                        case '\'':
                            state = 0;
                            break;

                        case '\uffff':
                            state = 12;
                            reader.movePrevious();
                            break;

                        case '&':
                            ObjectUtil.append(attributeValue, readCharacterReference(true));
                            break;

                        default:
                            attributeValue.append(nullToReplacement(reader.getCurrentChar()));
                            break;
                    }
                    break;

                // Before an attribute name, for example after the tag name and a space. A new name
                // first flushes any attribute still held from the previous name or value.
                case 6:
                    switch (StringUtil2.toLowerCase(reader.getCurrentChar())) {
                        case ' ':
                        case '\t':
                        case '\n':
                        case '\f':
                            break;

                        case '/':
                            state = 22;
                            break;

                        case '>':
                            state = 12;
                            emitTag();
                            return;

                        case '\uffff':
                            state = 12;
                            reader.movePrevious();
                            break;

                        default:
                            finishAttribute();
                            attributeName.append(nullToReplacement(StringUtil2.toLowerCase(reader.getCurrentChar())));
                            state = 2;
                            break;
                    }
                    break;

                // Before an attribute value, after '='. Leading whitespace is skipped, and the
                // opening character picks a quoted state or starts an unquoted value in state 4.
                // '>' here ends the tag with an empty value, so '<a b=>' gives b=''.
                case 7:
                    switch (reader.getCurrentChar()) {
                        case '\t':
                        case '\n':
                        case '\f':
                        case ' ':
                            break;

                        case '\"':
                            state = 3;
                            break;

                        // '&' is not consumed here; stepping back lets state 4 read it and decode
                        // the reference.
                        case '&':
                            state = 4;
                            reader.movePrevious();
                            break;

                        case '\'':
                            state = 5;
                            break;

                        case '>':
                            state = 12;
                            emitTag();
                            return;

                        case '\uffff':
                            state = 12;
                            reader.movePrevious();
                            break;

                        default:
                            attributeValue.append(nullToReplacement(reader.getCurrentChar()));
                            state = 4;
                            break;
                    }
                    break;

                // The comment helpers read from the character after the opener up to the closing
                // '>' and leave the cursor on it. The comment becomes the pending token, and text
                // resumes after the '>'.
                case 8:
                    ShapeTextStory comment = parseComment();
                    this.pendingToken = comment;
                    state = 12;
                    return;

                case 9:
                    ShapeTextStory bogusComment = parseBogusComment();
                    this.pendingToken = bogusComment;
                    state = 12;
                    return;

                case 10:
                    ShapeTextStory conditionalComment = parseConditionalBlock();
                    this.pendingToken = conditionalComment;
                    state = 12;
                    return;

                // CDATA content goes straight into the text buffer and merges with the text around
                // it into one TextRun5. No token is pending, so the loop keeps going.
                case 11:
                    parseCdata();
                    state = 12;
                    break;

                // Ordinary text. '&' appends either a decoded reference or a literal '&'. U+0000
                // is kept as is here, as in CDATA, while most other states replace it.
                case 12:
                    switch (reader.getCurrentChar()) {
                        case '&':
                            ObjectUtil.append(text, readCharacterReference(false));
                            break;

                        case '<':
                            state = 17;
                            break;

                        // End of input. The end token is set, but any text gathered before it is
                        // still returned first by nextToken.
                        case '\uffff':
                            emitEof();
                            return;

                        default:
                            text.append(reader.getCurrentChar());
                            break;
                    }
                    break;

                // parseDoctype starts on the character after 'DOCTYPE' and leaves the cursor on
                // '>'.
                case 13:
                    DoctypeToken doctype = parseDoctype();
                    this.pendingToken = doctype;
                    state = 12;
                    return;

                // After '</'. A letter starts an end tag, and '</>' is dropped with no output.
                // '</' at end of input is kept as text. Anything else, as in '</1x>', is read as a
                // bogus comment starting at that character, here '1x'.
                case 14:
                    if (StringUtil2.isAsciiLetter(reader.getCurrentChar())) {
                        beginTag(false);
                        tagName.append(StringUtil2.toLowerCase(reader.getCurrentChar()));
                        state = 16;
                    } else {
                        switch (reader.getCurrentChar()) {
                            case '>':
                                state = 12;
                                break;

                            case '\uffff':
                                state = 12;
                                ObjectUtil.append(text, "</");
                                reader.movePrevious();
                                break;

                            default:
                                state = 9;
                                reader.movePrevious();
                                break;
                        }
                    }
                    break;

                // After '<!'. Stepping back one character lines the cursor up for the literal
                // checks, which compare the characters that follow it. '--' opens a comment,
                // unless it begins a conditional comment whose condition holds. In that case '[if
                // ...]>' is consumed and the content is read as normal markup; the later
                // '<![endif]-->' then reaches the last branch with result 0 and becomes a bogus
                // comment.
                case 15:
                    reader.movePrevious();
                    if (consumeLiteral("--")) {
                        int conditionalCommentResult15 = evaluateConditionalComment();
                        state = (conditionalCommentResult15 == 3) ? 12 : 8;
                    } else if (consumeLiteralIgnoreCase("DOCTYPE")) {
                        state = 13;
                    } else if (!allowForeignContent && consumeLiteral("[CDATA[")) {
                        state = 11;
                    } else {
                        // Without '--', the result picks the path. A condition that holds (3) lets
                        // the content through as markup. A false condition (2) or one that cannot
                        // be parsed (1) sends the content up to '<![endif]>' into
                        // parseConditionalBlock. No closed '[if ...]>' at all (0) gives a bogus
                        // comment.
                        int conditionalCommentResult1 = evaluateConditionalComment();
                        switch (conditionalCommentResult1) {
                            case 0:
                                state = 9;
                                break;
                            case 1:
                            case 2:
                                state = 10;
                                break;
                            case 3:
                                state = 12;
                                break;
                            default:
                                throw new IllegalStateException();
                        }
                    }
                    break;

                // Tag name. Letters are lowercased, so '<DIV>' and '<div>' give the same name.
                case 16:
                    switch (StringUtil2.toLowerCase(reader.getCurrentChar())) {
                        case ' ':
                        case '\t':
                        case '\n':
                        case '\f':
                            state = 6;
                            break;

                        case '/':
                            state = 22;
                            break;

                        case '>':
                            state = 12;
                            emitTag();
                            return;

                        case '\uffff':
                            state = 12;
                            reader.movePrevious();
                            break;

                        default:
                            tagName.append(nullToReplacement(StringUtil2.toLowerCase(reader.getCurrentChar())));
                            break;
                    }
                    break;

                // After '<'. A letter starts a start tag, and '!' and '/' go to their openers. '?'
                // starts a bogus comment that includes the '?'. Anything else makes the '<' plain
                // text: in '1 < 2', the '<' is kept and the space is re-read as text.
                case 17:
                    if (StringUtil2.isAsciiLetter(reader.getCurrentChar())) {
                        beginTag(true);
                        tagName.append(StringUtil2.toLowerCase(reader.getCurrentChar()));
                        state = 16;
                    } else {
                        switch (reader.getCurrentChar()) {
                            case '!':
                                state = 15;
                                break;

                            case '/':
                                state = 14;
                                break;

                            case '?':
                                state = 9;
                                reader.movePrevious();
                                break;

                            default:
                                state = 12;
                                text.append('<');
                                reader.movePrevious();
                                break;
                        }
                    }
                    break;

                case 18:
                    parseRawText(true);
                    state = 12;
                    break;

                case 19:
                    parseRawText(false);
                    state = 12;
                    break;

                // Plain text to the end of input. Everything is appended and then the end token is
                // set, so nextToken returns the rest of the input as one text run followed by the
                // end token.
                case 20:
                    while (reader.getCurrentChar() != '\uffff') {
                        text.append(nullToReplacement(reader.getCurrentChar()));
                        reader.moveNext();
                    }
                    emitEof();
                    return;

                case 21:
                    parseScriptData();
                    state = 12;
                    break;

                // After '/' inside a tag, only '/>' marks the tag self-closing. A '/' followed by
                // anything else is skipped and that character is re-read as the start of an
                // attribute name, so '<a/b>' gets attribute b.
                case 22:
                    switch (reader.getCurrentChar()) {
                        case '>':
                            state = 12;
                            this.selfClosing = true;
                            emitTag();
                            return;

                        case '\uffff':
                            state = 12;
                            reader.movePrevious();
                            break;

                        default:
                            state = 6;
                            reader.movePrevious();
                            break;
                    }
                    break;
            }
            if ((reader.getCurrentChar() == '\uffff')) {
                break;
            }
        }
    }

    /**
     * Reads the doctype name (lowercased) and optional PUBLIC and SYSTEM identifiers up to '>'.
     * Local states: 0 before the name, 1 in it, 2 after it; 4 and 6 expect the identifier after
     * their keyword, and 3 a system identifier after a public one; 5 and 7 have no case and skip
     * to '>'. Quirks are forced at end of input, or when '>' is met in any state other than 1, 2,
     * 3 or 5.
     */
    private DoctypeToken parseDoctype() {
        StringBuilder name = new StringBuilder();
        String publicId = null;
        String systemId = null;
        int state = 0;

        while (reader.getCurrentChar() != '\uffff' && reader.getCurrentChar() != '>') {
            switch (state) {
                case 0:
                    if (!isWhitespace(reader.getCurrentChar())) {
                        name.append(nullToReplacement(StringUtil2.toLowerCase(reader.getCurrentChar())));
                        state = 1;
                    }
                    break;

                case 1:
                    if (isWhitespace(reader.getCurrentChar()))
                        state = 2;
                    else
                        name.append(nullToReplacement(StringUtil2.toLowerCase(reader.getCurrentChar())));
                    break;

                case 2:
                    if (!isWhitespace(reader.getCurrentChar())) {
                        reader.movePrevious();

                        // The keyword check re-reads from the first non-space character, in any
                        // letter case. Any other word sends the rest to state 7, which forces
                        // quirks.
                        if (consumeLiteralIgnoreCase("PUBLIC"))
                            state = 4;
                        else if (consumeLiteralIgnoreCase("SYSTEM"))
                            state = 6;
                        else
                            state = 7;
                    }
                    break;

                // A public identifier must be present and closed, otherwise state 7 forces quirks.
                // For 'PUBLIC "a" >' it is 'a'; state 3 then meets only a space and '>', gets a
                // closed result with no value, and moves to 5 with no quirks and no system
                // identifier.
                case 4: {
                    FlaggedValue publicIdentifier = parseQuotedValue();
                    publicId = publicIdentifier.getValue();
                    state = (publicIdentifier.getValue() != null && publicIdentifier.isFlag()) ? 3 : 7;
                    break;
                }

                // A system identifier after a public one is optional: a closed result is accepted
                // even without a value, while an unclosed or unquoted one forces quirks.
                case 3: {
                    FlaggedValue systemIdentifier = parseQuotedValue();
                    systemId = systemIdentifier.getValue();
                    state = systemIdentifier.isFlag() ? 5 : 7;
                    break;
                }

                // After SYSTEM the identifier is required, as it is after PUBLIC.
                case 6: {
                    FlaggedValue systemIdentifier = parseQuotedValue();
                    systemId = systemIdentifier.getValue();
                    state = (systemIdentifier.getValue() != null && systemIdentifier.isFlag()) ? 5 : 7;
                    break;
                }
            }

            reader.moveNext();
        }

        if (reader.getCurrentChar() == '\uffff') {
            reader.movePrevious();

            String doctypeName = name.toString();
            return new DoctypeToken(doctypeName, publicId, systemId, true);
        } else {
            // '<!DOCTYPE html>' ends in state 1 with no quirks; '<!DOCTYPE>' never enters the
            // loop, stays in state 0 and forces quirks.
            boolean forceQuirks = state != 1 && state != 2 && state != 3 && state != 5;

            String doctypeName = name.toString();
            return new DoctypeToken(doctypeName, publicId, systemId, forceQuirks);
        }
    }

    /**
     * Skips whitespace, then reads a value in double or single quotes. The flag is true when the
     * closing quote is found, and also when '>' or end of input comes before any quote (value
     * null). An unclosed quote gives the text so far with false. Any other first character gives
     * null and false, with the cursor stepped back so the caller's next step re-reads that
     * character.
     */
    private FlaggedValue parseQuotedValue() {
        StringBuilder stringBuilder = null;
        int state = 0;

        while (reader.getCurrentChar() != '\uffff' && reader.getCurrentChar() != '>') {
            switch (state) {
                case 0:
                    if (!isWhitespace(reader.getCurrentChar())) {
                        switch (reader.getCurrentChar()) {
                            case '"':
                                stringBuilder = new StringBuilder();
                                state = 1;
                                break;

                            case '\'':
                                stringBuilder = new StringBuilder();
                                state = 2;
                                break;

                            default:
                                reader.movePrevious();
                                return new FlaggedValue(null, false);
                        }
                    }
                    break;

                case 1:
                    if (reader.getCurrentChar() == '\"') {
                        // Returns with the cursor on the closing quote, which the caller's own
                        // step moves past.
                        return new FlaggedValue(stringBuilder.toString(), true);
                    }
                    stringBuilder.append(nullToReplacement(reader.getCurrentChar()));
                    break;

                case 2:
                    if (reader.getCurrentChar() == '\'') {
                        return new FlaggedValue(stringBuilder.toString(), true);
                    }
                    stringBuilder.append(nullToReplacement(reader.getCurrentChar()));
                    break;
            }

            reader.moveNext();
        }

        // Leaves '>' or the end of input for the caller's loop to see on its next step.
        reader.movePrevious();

        String stringResult = stringBuilder != null ? stringBuilder.toString() : null;
        return new FlaggedValue(stringResult, state == 0);
    }

    /**
     * Reads script content into text until an end tag matching lastStartTagName. Local states: 0
     * plain content, 17 after '<', 8 and 7 a possible end tag, 15 and 16 after '<!' and '<!-'. 9
     * to 14 cover text after '<!--', where '<' is held back until the next character shows
     * '</name' (13, 14, which can end the script) or '<name' (12, then 6). 1 to 5 cover text after
     * a nested '<script', where '</script' only leads back to 9. '-->' in either group returns to
     * 0.
     */
    private void parseScriptData() {
        int state = 0;

        StringBuilder temporaryBuffer = new StringBuilder();
        StringBuilder tagNameBuffer = new StringBuilder();
        NodePosition targetToken = null;

        // At end of input the loop keeps running while a local state is non-zero. A pending '<',
        // '</' or partial tag name is therefore written out as text before stopping.
        while (reader.getCurrentChar() != '\uffff' || state != 0) {
            // Every '<' records the position just before it. When an end tag proves to match,
            // restorePosition rewinds there, so the main loop reads that tag again from state 12
            // and emits it as a normal tag.
            if (reader.getCurrentChar() == '<') {
                reader.movePrevious();
                targetToken = reader.savePosition();
                reader.moveNext();
            }

            switch (state) {
                case 0:
                    if (reader.getCurrentChar() == '<') {
                        state = 17;
                    } else {
                        text.append(nullToReplacement(reader.getCurrentChar()));
                    }
                    break;

                case 1:
                    switch (reader.getCurrentChar()) {
                        case '-':
                            text.append('-');
                            state = 2;
                            break;

                        case '<':
                            text.append('<');
                            state = 4;
                            break;

                        case '\uffff':
                            reader.movePrevious();
                            state = 0;
                            break;

                        default:
                            text.append(nullToReplacement(reader.getCurrentChar()));
                            break;
                    }
                    break;

                case 2:
                    switch (reader.getCurrentChar()) {
                        case '-':
                            text.append('-');
                            state = 3;
                            break;

                        case '<':
                            text.append('<');
                            state = 4;
                            break;

                        case '\uffff':
                            reader.movePrevious();
                            state = 0;
                            break;

                        default:
                            text.append(nullToReplacement(reader.getCurrentChar()));
                            state = 1;
                            break;
                    }
                    break;

                case 3:
                    switch (reader.getCurrentChar()) {
                        case '-':
                            text.append('-');
                            break;

                        case '<':
                            text.append('<');
                            state = 4;
                            break;

                        case '>':
                            text.append('>');
                            state = 0;
                            break;

                        case '\uffff':
                            reader.movePrevious();
                            state = 0;
                            break;

                        default:
                            text.append(nullToReplacement(reader.getCurrentChar()));
                            state = 1;
                            break;
                    }
                    break;

                // A '/' after '<' in nested-script text starts collecting a name. The '/' is
                // written to text at once, because this group never ends the script.
                case 4:
                    if (reader.getCurrentChar() == '/') {
                        tagNameBuffer.setLength(0);
                        text.append('/');
                        state = 5;
                    } else {
                        reader.movePrevious();
                        state = 1;
                    }
                    break;

                case 5:
                    if (StringUtil2.isAsciiLetter(reader.getCurrentChar())) {
                        tagNameBuffer.append(StringUtil2.toLowerCase(reader.getCurrentChar()));
                        text.append(reader.getCurrentChar());
                    } else if (isTagNameEnd(reader.getCurrentChar())) {
                        text.append(reader.getCurrentChar());
                        // A complete 'script' name here, as in '</script>' after a nested
                        // '<script>', returns to state 9, where a later matching end tag can end
                        // the script. Any other name stays in state 1.
                        state = "script".equals(tagNameBuffer.toString()) ? 9 : 1;
                    } else {
                        reader.movePrevious();
                        state = 1;
                    }
                    break;

                case 6:
                    if (StringUtil2.isAsciiLetter(reader.getCurrentChar())) {
                        tagNameBuffer.append(StringUtil2.toLowerCase(reader.getCurrentChar()));
                        text.append(reader.getCurrentChar());
                    } else if (isTagNameEnd(reader.getCurrentChar())) {
                        text.append(reader.getCurrentChar());
                        // '<script' followed by whitespace, '/' or '>' switches to the
                        // nested-script states 1 to 5. Any other name keeps the text in state 9.
                        state = "script".equals(tagNameBuffer.toString()) ? 1 : 9;
                    } else {
                        reader.movePrevious();
                        state = 9;
                    }
                    break;

                // temporaryBuffer holds the lowercased name for the match, and tagNameBuffer holds
                // the name as written so it can be replayed into text. After a 'script' start tag,
                // '</SCRIPT>' matches. '</scriptx>' fails at '>', so '</scriptx' is written and
                // then '>' is re-read as text.
                case 7:
                    if (StringUtil2.isAsciiLetter(reader.getCurrentChar())) {
                        temporaryBuffer.append(StringUtil2.toLowerCase(reader.getCurrentChar()));
                        tagNameBuffer.append(reader.getCurrentChar());
                    } else if (isTagNameEnd(reader.getCurrentChar()) && isAppropriateEndTag(temporaryBuffer.toString())) {
                        reader.restorePosition(targetToken);
                        return;
                    } else {
                        ObjectUtil.append(ObjectUtil.append(text, "</"), tagNameBuffer.toString());
                        tagNameBuffer.setLength(0);
                        temporaryBuffer.setLength(0);
                        reader.movePrevious();
                        state = 0;
                    }
                    break;

                // After '</' in plain content, a letter restarts both buffers for a new name.
                // Anything else writes '</' as text and re-reads the character.
                case 8:
                    if (StringUtil2.isAsciiLetter(reader.getCurrentChar())) {
                        temporaryBuffer.setLength(0);
                        temporaryBuffer.append(StringUtil2.toLowerCase(reader.getCurrentChar()));
                        tagNameBuffer.setLength(0);
                        tagNameBuffer.append(reader.getCurrentChar());
                        state = 7;
                    } else {
                        state = 0;
                        ObjectUtil.append(text, "</");
                        reader.movePrevious();
                    }
                    break;

                case 9:
                    switch (reader.getCurrentChar()) {
                        case '-':
                            state = 10;
                            text.append('-');
                            break;

                        case '<':
                            state = 12;
                            break;

                        case '\uffff':
                            reader.movePrevious();
                            state = 0;
                            break;

                        default:
                            text.append(nullToReplacement(reader.getCurrentChar()));
                            break;
                    }
                    break;

                case 10:
                    switch (reader.getCurrentChar()) {
                        case '-':
                            text.append('-');
                            state = 11;
                            break;

                        case '<':
                            state = 12;
                            break;

                        case '\uffff':
                            reader.movePrevious();
                            state = 0;
                            break;

                        default:
                            text.append(nullToReplacement(reader.getCurrentChar()));
                            state = 9;
                            break;
                    }
                    break;

                case 11:
                    switch (reader.getCurrentChar()) {
                        case '-':
                            text.append('-');
                            break;

                        case '<':
                            state = 12;
                            break;

                        case '>':
                            text.append('>');
                            state = 0;
                            break;

                        case '\uffff':
                            reader.movePrevious();
                            state = 0;
                            break;

                        default:
                            text.append(nullToReplacement(reader.getCurrentChar()));
                            state = 9;
                            break;
                    }
                    break;

                case 12:
                    if (StringUtil2.isAsciiLetter(reader.getCurrentChar())) {
                        tagNameBuffer.setLength(0);
                        tagNameBuffer.append(StringUtil2.toLowerCase(reader.getCurrentChar()));
                        text.append('<').append(reader.getCurrentChar());
                        state = 6;
                    } else if (reader.getCurrentChar() == '/') {
                        tagNameBuffer.setLength(0);
                        state = 13;
                    } else {
                        text.append('<');
                        reader.movePrevious();
                        state = 9;
                    }
                    break;

                case 13:
                    if (StringUtil2.isAsciiLetter(reader.getCurrentChar())) {
                        beginTag(false);
                        temporaryBuffer.append(StringUtil2.toLowerCase(reader.getCurrentChar()));
                        tagNameBuffer.append(reader.getCurrentChar());
                        state = 14;
                    } else {
                        ObjectUtil.append(text, "</");
                        reader.movePrevious();
                        state = 9;
                    }
                    break;

                case 14:
                    if (StringUtil2.isAsciiLetter(reader.getCurrentChar())) {
                        temporaryBuffer.append(StringUtil2.toLowerCase(reader.getCurrentChar()));
                        tagNameBuffer.append(reader.getCurrentChar());
                    } else if (isTagNameEnd(reader.getCurrentChar()) && isAppropriateEndTag(temporaryBuffer.toString())) {
                        reader.restorePosition(targetToken);
                        return;
                    } else {
                        ObjectUtil.append(ObjectUtil.append(text, "</"), tagNameBuffer.toString());
                        tagNameBuffer.setLength(0);
                        temporaryBuffer.setLength(0);
                        reader.movePrevious();
                        state = 9;
                    }
                    break;

                // '<!' followed by '--' moves to state 11, the '--' state of the 9 to 14 group, so
                // the next ordinary character enters state 9 and '<!-->' returns to 0. Anything
                // else goes back to plain content.
                case 15:
                    if (reader.getCurrentChar() == '-') {
                        state = 16;
                        text.append('-');
                    } else {
                        state = 0;
                        reader.movePrevious();
                    }
                    break;

                case 16:
                    if (reader.getCurrentChar() == '-') {
                        text.append('-');
                        state = 11;
                    } else {
                        reader.movePrevious();
                        state = 0;
                    }
                    break;

                // After '<' in plain content, the '<' is not yet in text. '!' writes '<!', '/'
                // holds the '<' until state 8 or 7 decides, and anything else writes it.
                case 17:
                    switch (reader.getCurrentChar()) {
                        case '!':
                            state = 15;
                            ObjectUtil.append(text, "<!");
                            break;

                        case '/':
                            tagNameBuffer.setLength(0);
                            state = 8;
                            break;

                        default:
                            state = 0;
                            text.append('<');
                            reader.movePrevious();
                            break;
                    }
                    break;
            }

            reader.moveNext();
        }

        // Stepping back leaves the end-of-input marker for the main loop to read again in state
        // 12.
        reader.movePrevious();
    }

    /**
     * Reads RCDATA or RAWTEXT content into text until an end tag whose lowercased name equals
     * lastStartTagName, then rewinds to just before its '<' as parseScriptData does. Local states:
     * 0 content, 1 after '<', 2 after '</', 3 in the name. stringBuilder holds the lowercased name
     * for the match, and stringBuilder2 holds the written name, replayed into text on a mismatch.
     * After a 'title' start tag, 'a</b>c</title>' gives the text 'a</b>c' and then the end tag.
     */
    private void parseRawText(boolean allowEntities) {
        int state = 0;

        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder stringBuilder2 = new StringBuilder();
        NodePosition targetToken = null;

        while (reader.getCurrentChar() != '\uffff' || state != 0) {
            if (reader.getCurrentChar() == '<') {
                reader.movePrevious();
                targetToken = reader.savePosition();
                reader.moveNext();
            }

            switch (state) {
                case 0:
                    switch (reader.getCurrentChar()) {
                        case '<':
                            state = 1;
                            break;

                        case '&':
                            if (allowEntities)
                                ObjectUtil.append(text, readCharacterReference(false));
                            else
                                text.append('&');
                            break;

                        default:
                            text.append(nullToReplacement(reader.getCurrentChar()));
                            break;
                    }
                    break;

                case 1:
                    if (reader.getCurrentChar() == '/') {
                        stringBuilder2.setLength(0);
                        state = 2;
                    } else {
                        text.append('<');
                        reader.movePrevious();
                        state = 0;
                    }
                    break;

                case 2:
                    if (StringUtil2.isAsciiLetter(reader.getCurrentChar())) {
                        stringBuilder.setLength(0);
                        stringBuilder.append(StringUtil2.toLowerCase(reader.getCurrentChar()));
                        stringBuilder2.append(reader.getCurrentChar());
                        state = 3;
                    } else {
                        ObjectUtil.append(text, "</");
                        reader.movePrevious();
                        state = 0;
                    }
                    break;

                case 3:
                    if (StringUtil2.isAsciiLetter(reader.getCurrentChar())) {
                        stringBuilder.append(StringUtil2.toLowerCase(reader.getCurrentChar()));
                        stringBuilder2.append(reader.getCurrentChar());
                    } else if (isTagNameEnd(reader.getCurrentChar()) && isAppropriateEndTag(stringBuilder.toString())) {
                        reader.restorePosition(targetToken);
                        return;
                    } else {
                        ObjectUtil.append(ObjectUtil.append(text, "</"), stringBuilder2.toString());
                        stringBuilder2.setLength(0);
                        stringBuilder.setLength(0);
                        reader.movePrevious();
                        state = 0;
                    }
                    break;
            }

            reader.moveNext();
        }

        reader.movePrevious();
    }

    /**
     * Appends everything up to ']]>' to text and leaves the cursor on its '>'. U+0000 is not
     * replaced here. At end of input it steps back so state 12 can emit the end token.
     */
    private void parseCdata() {
        while (reader.getCurrentChar() != '\uffff') {
            // A ']' not followed by ']>' is kept, so ']]]>' adds a single ']' before the section
            // ends.
            if (reader.getCurrentChar() == ']') {
                if (consumeLiteral("]>")) {
                    break;
                } else {
                    text.append(']');
                }
            } else {
                text.append(reader.getCurrentChar());
            }
            reader.moveNext();
        }
        if (reader.getCurrentChar() == '\uffff') {
            reader.movePrevious();
        }
    }

    /**
     * Reads comment text from the character after '<!--' up to the closing '>' and returns with
     * the cursor on it. Local states: 0 at the start, 1 after a leading '-', 2 in the body, 4
     * after one '-', 3 after '--', 5 after '--!'. Dashes that do not end the comment are written
     * back, so '<!-- a -- b -->' yields ' a -- b ', while '<!-->' and '<!--->' yield an empty
     * comment.
     */
    private ShapeTextStory parseComment() {
        StringBuilder stringBuilder = new StringBuilder();
        int state = 0;

        while (reader.getCurrentChar() != '\uffff') {
            switch (state) {
                case 0:
                    switch (reader.getCurrentChar()) {
                        case '-':
                            state = 1;
                            break;

                        case '>':
                            return new ShapeTextStory(stringBuilder.toString());

                        default:
                            stringBuilder.append(nullToReplacement(reader.getCurrentChar()));
                            state = 2;
                            break;
                    }
                    break;

                case 1:
                    switch (reader.getCurrentChar()) {
                        case '-':
                            state = 3;
                            break;

                        case '>':
                            return new ShapeTextStory(stringBuilder.toString());

                        default:
                            stringBuilder.append('-').append(nullToReplacement(reader.getCurrentChar()));
                            state = 2;
                            break;
                    }
                    break;

                case 2:
                    if (reader.getCurrentChar() == '-') {
                        state = 4;
                    } else {
                        stringBuilder.append(nullToReplacement(reader.getCurrentChar()));
                    }
                    break;

                case 3:
                    switch (reader.getCurrentChar()) {
                        case '-':
                            // Extra dashes are kept, one '-' for each dash beyond two, so 'x--->'
                            // gives 'x-'.
                            stringBuilder.append('-');
                            break;

                        // '--!' is held back until the next character: '>' ends the comment
                        // without it, and anything else writes it back.
                        case '!':
                            state = 5;
                            break;

                        case '>':
                            return new ShapeTextStory(stringBuilder.toString());

                        default:
                            ObjectUtil.append(stringBuilder, "--").append(nullToReplacement(reader.getCurrentChar()));
                            state = 2;
                            break;
                    }
                    break;

                case 4:
                    if (reader.getCurrentChar() == '-') {
                        state = 3;
                    } else {
                        stringBuilder.append('-').append(nullToReplacement(reader.getCurrentChar()));
                        state = 2;
                    }
                    break;

                case 5:
                    switch (reader.getCurrentChar()) {
                        case '-':
                            ObjectUtil.append(stringBuilder, "--!");
                            state = 4;
                            break;

                        case '>':
                            return new ShapeTextStory(stringBuilder.toString());

                        default:
                            ObjectUtil.append(stringBuilder, "--!").append(nullToReplacement(reader.getCurrentChar()));
                            state = 2;
                            break;
                    }
                    break;
            }

            reader.moveNext();
        }

        // An unclosed comment at end of input returns the text so far, with the cursor stepped
        // back for the end token.
        reader.movePrevious();
        return new ShapeTextStory(stringBuilder.toString());
    }

    /**
     * Everything up to the next '>' becomes the comment text: '<?xml x?>' gives '?xml x?'. The
     * cursor stays on the '>'; at end of input it steps back instead.
     */
    private ShapeTextStory parseBogusComment() {
        StringBuilder stringBuilder = new StringBuilder();

        while (reader.getCurrentChar() != '>' && reader.getCurrentChar() != '\uffff') {
            stringBuilder.append(nullToReplacement(reader.getCurrentChar()));
            reader.moveNext();
        }
        if (reader.getCurrentChar() == '\uffff') {
            reader.movePrevious();
        }

        return new ShapeTextStory(stringBuilder.toString());
    }

    /**
     * Collects content up to a case-insensitive '<![endif]>', which is consumed but not included.
     * The block becomes one comment token, so the markup inside it is never tokenized. An unclosed
     * block runs to the end of input.
     */
    private ShapeTextStory parseConditionalBlock() {
        StringBuilder stringBuilder = new StringBuilder();

        // The literal check runs only on '<'. When it matches, it moves past the marker and leaves
        // the cursor on its '>'.
        while (reader.getCurrentChar() != '\uffff' && !(reader.getCurrentChar() == '<' && consumeLiteralIgnoreCase("![endif]>"))) {
            stringBuilder.append(nullToReplacement(reader.getCurrentChar()));
            reader.moveNext();
        }
        if (reader.getCurrentChar() == '\uffff') {
            reader.movePrevious();
        }

        return new ShapeTextStory(stringBuilder.toString());
    }

    /**
     * Compares the next text.length() characters from reader.peek with the literal, and advances
     * past them only when they match.
     */
    private boolean consumeLiteral(String text) {
        String str = reader.peek(text.length());
        if (StringUtil.isEqual(str, text)) {
            reader.advance(text.length());
            return true;
        }
        return false;
    }

    /**
     * Case-insensitive variant, used for DOCTYPE, PUBLIC, SYSTEM, '[if' and '![endif]>'.
     */
    private boolean consumeLiteralIgnoreCase(String text) {
        String str = reader.peek(text.length());
        if (StringUtil2.equalsIgnoreCase(str, text)) {
            reader.advance(text.length());
            return true;
        }
        return false;
    }

    // Returns 0 when no closed "[if ...]>" follows, 1 when its condition cannot be parsed,
    // 2 when the condition is false and 3 when it is true.
    private int evaluateConditionalComment() throws Exception {
        Expression expression = null;
        int conditionalResult = 0;

        // The start is saved so that every result except 3 can rewind, letting the caller re-read
        // the characters as a comment, bogus comment or conditional block.
        NodePosition tokenOffset = reader.savePosition();

        if (consumeLiteralIgnoreCase("[if")) {
            StringBuilder conditionalText = new StringBuilder();
            // The condition text starts with the character after '[if', so '[if IE]>' gives ' IE',
            // leading space included.
            reader.moveNext();
            while (reader.getCurrentChar() != '\uffff') {
                // A ']' ends the condition only when '>' follows it; otherwise the cursor goes
                // back and the ']' is kept in the text.
                if (reader.getCurrentChar() == ']') {
                    reader.moveNext();
                    if (reader.getCurrentChar() == '>') {
                        conditionalResult = 1;
                        break;
                    } else {
                        reader.movePrevious();
                    }
                }
                conditionalText.append(nullToReplacement(reader.getCurrentChar()));
                reader.moveNext();
            }

            if (reader.getCurrentChar() == '\uffff') {
                reader.movePrevious();
            }

            if (conditionalResult != 0) {
                expression = Expression.parse(conditionalText.toString());
                // A parse that yields null keeps result 1; otherwise the condition is evaluated
                // against ieContext. With result 3 the cursor stays on the closing '>', so '[if
                // ...]>' is consumed.
                conditionalResult = expression != null ? (expression.matches(this.ieContext) ? 3 : 2) : conditionalResult;
            }
        }

        if (conditionalResult != 3) {
            reader.restorePosition(tokenOffset);
        }
        return conditionalResult;
    }

    /**
     * Called with the cursor on '&'. Whitespace, '<', '&' or end of input after it means there is
     * no reference; '#' tries a numeric one and anything else a named one. An empty result becomes
     * a literal '&' with the cursor still on the '&', so 'a & b' keeps its ampersand.
     */
    private String readCharacterReference(boolean isInAttribute) {
        char nextChar = reader.getNextChar();

        String charReferenceStr;
        switch (nextChar) {
            case '\t':
            case '\n':
            case '\f':
            case '<':
            case '&':
            case ' ':
            case '\uFFFF':
                charReferenceStr = "";
                break;
            case '#':
                charReferenceStr = readNumericCharReference();
                break;
            default:
                charReferenceStr = readNamedCharReference(isInAttribute);
                break;
        }

        return (charReferenceStr.length() > 0) ? charReferenceStr : "&";
    }

    /**
     * Reads '&#' followed by decimal digits, or by 'x' or 'X' and hex digits. Digits are still
     * consumed after the value passes 1114111 but are no longer added: '&#99999999' stops growing
     * at 9999999 and all eight digits are consumed. In hex the largest possible value is 1114111 *
     * 16 + 15 = 17825791.
     */
    private String readNumericCharReference() {
        NodePosition tokenStart = reader.savePosition();
        int digitCount = 0;
        reader.moveNext();

        int result = 0;
        if (reader.getNextChar() == 'x' || reader.getNextChar() == 'X') {
            reader.moveNext();
            while (StringUtil2.isHexDigit(reader.getNextChar())) {
                reader.moveNext();
                digitCount++;
                if (result <= 1114111) {
                    // "&#x41;" accumulates 4, then 0x41 = 65.
                    result = (result << 4) + StringUtil2.hexValue(reader.getCurrentChar());
                }
            }
        } else {
            while (StringUtil2.isDigit(reader.getNextChar())) {
                reader.moveNext();
                digitCount++;
                if (result <= 1114111) {
                    // 48 is '0', so "&#65;" accumulates 6, then 65. The bound keeps the value at
                    // most 11141119.
                    result = result * 10 + reader.getCurrentChar() - 48;
                }
            }
        }

        // The closing ';' is optional, so "&#65" decodes the same as "&#65;".
        if (reader.getNextChar() == ';') {
            reader.moveNext();
        }

        // '&#' or '&#x' without digits rewinds to the '&'. The caller then writes a literal '&',
        // and the '#' is read again as text.
        if (digitCount == 0) {
            reader.restorePosition(tokenStart);
            return "";
        }

        return CharacterReferences.fromCodePoint(result);
    }

    /**
     * Extends the name one character at a time while CharacterReferences.isPrefix accepts it,
     * remembering the last name that CharacterReferences.lookup resolves. The cursor then returns
     * to the end of that longest match, or to the '&' if there was none, so characters read past
     * the match are read again as text.
     */
    private String readNamedCharReference(boolean isInAttribute) {
        StringBuilder name = new StringBuilder();
        String referenceStr = "";
        NodePosition leadOffset = reader.savePosition();
        boolean endWithSemicolon = false;
        NodePosition tokenEnd = reader.savePosition();

        while (CharacterReferences.isPrefix(name.toString())) {
            reader.moveNext();
            if (reader.getCurrentChar() == '\uffff')
                break;
            name.append(reader.getCurrentChar());
            String temp = CharacterReferences.lookup(name.toString());
            if (temp.length() > 0) {
                referenceStr = temp;
                // Whether the match ended with ';' matters only inside attributes.
                endWithSemicolon = (reader.getCurrentChar() == ';');
                tokenEnd = reader.savePosition();
            }
        }

        reader.restorePosition(tokenEnd);
        // Inside an attribute, a match without ';' that is followed by an alphanumeric character
        // or '=' is dropped and the '&' is kept literal. In a value like 'a=1&name=2', a table
        // name 'name' without ';' would not be replaced.
        if (isInAttribute && !endWithSemicolon &&
                (StringUtil2.isAlphanumeric(reader.getNextChar()) || reader.getNextChar() == '=')) {
            reader.restorePosition(leadOffset);
            referenceStr = "";
        }

        return referenceStr;
    }

    /**
     * Resets the per-tag fields. startTag is true for '<name' and false for '</name'.
     */
    private void beginTag(boolean startTag) {
        tagName.setLength(0);
        this.startTag = startTag;
        selfClosing = false;
        attributes = new XmlAttributes();

        if (attributeName.length() != 0) {
        }
        if (attributeValue.length() != 0) {
        }
    }

    /**
     * Stores the pending attribute if it has a name, and clears both buffers even when nothing was
     * stored, so a new name always starts empty.
     */
    private void finishAttribute() {
        addAttribute();
        attributeName.setLength(0);
        attributeValue.setLength(0);
    }

    /**
     * Does nothing when no name has been read. The value may be empty, as it is for a bare
     * attribute.
     */
    private void addAttribute() {
        if (attributeName.length() > 0) {
            XmlAttribute attribute = new XmlAttribute(attributeName.toString(), attributeValue.toString());
            this.attributes.addAttribute(attribute);
            attributeName.setLength(0);
            attributeValue.setLength(0);
        }
    }

    /**
     * Flushes the last attribute first, because '>' can arrive while a name or unquoted value is
     * still in the buffers. End tags carry their attributes too.
     */
    private void emitTag() {
        addAttribute();
        this.pendingToken = new NamedShapeAttribute(tagName.toString(), startTag, selfClosing, attributes);
    }

    /**
     * Marks the end of input as the pending token; text gathered before it is still returned
     * first.
     */
    private void emitEof() {
        pendingToken = new SizedPart();
    }

    /**
     * Exact, case-sensitive comparison; the callers pass a name that is already lowercased. With
     * lastStartTagName empty it never matches, because any name read here has at least one letter.
     */
    private boolean isAppropriateEndTag(String name) {
        return StringUtil.isEqual(name, lastStartTagName);
    }

    /**
     * U+0000 becomes U+FFFD; applied to most characters that go into a token.
     */
    private static char nullToReplacement(char ch) {
        return (ch == 0) ? '\uFFFD' : ch;
    }

    /**
     * Only space, tab, line feed and form feed count; a carriage return is treated as an ordinary
     * character.
     */
    private static boolean isWhitespace(char c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\f';
    }

    /**
     * Characters that end a tag name: whitespace, '/' or '>'.
     */
    private static boolean isTagNameEnd(char c) {
        return isWhitespace(c) || c == '/' || c == '>';
    }
}
