/*
 * Reads one CSS token per call to readToken. It consumes a character from the parser's
 * ScannerState and records the start line, column and position. It then either builds a
 * punctuation token directly through the CssToken factories or hands the rest of the token to one
 * of the parser's state readers. Lookahead uses peek, and the extra characters of multi-character
 * tokens such as "|=" or "<!--" are consumed before the token is built. Characters that match no
 * rule become delimiter tokens.
 */
package com.belvovio.signature.internal.c.a.pd.internal.scanner;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssComponentParser;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssToken;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSValueBase;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.BasicToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.ScannerState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class TokenScanner extends ScannerBase {

    /**
     * Start line, column and position are read after the first consume. Each token built directly
     * here gets them along with the position after its last consumed character.
     */
    @Override
    protected HashToken readToken(CssComponentParser parser) {
        ScannerState state = parser.getSource();
        int currentCharacter = state.consume();
        int startLine = state.getLine();
        int startColumn = state.getColumn();
        int startIndex = state.getPosition();

        // Whitespace is not turned into a token here but is passed to parser.ruleState.
        if (CharUtils.isWhitespace(currentCharacter)) {
            return parser.ruleState.read(parser);
        }

        switch (currentCharacter) {
            // A backslash that forms a valid escape with the next character goes to
            // parser.urlState, the same reader used for names. Otherwise an error is recorded, but
            // the backslash still comes back as a delimiter so scanning can go on.
            case '\\':
                if (CharUtils.isValidEscape(currentCharacter, state.peek())) {
                    state.advance();
                    return parser.urlState.read(parser);
                } else {
                    parser.getState().addError(new CSSValueBase(StringHelper.format("Invalid character '{0}' at '{1},{2}.'", new Object[]{(char) currentCharacter, state.getColumn(), state.getLine()})));
                    return CssToken.delimToken(currentCharacter, startLine, startColumn, startIndex, state.getPosition());
                }

            case '.':
                // '.', '+' and '-' go to parser.atRuleState only when CharUtils.startsNumber
                // accepts them with the two following characters; otherwise a lone '.' becomes a
                // delimiter.
                if (CharUtils.startsNumber(currentCharacter, state.peek(1), state.peek(2))) {
                    state.advance();
                    return parser.atRuleState.read(parser);
                }
                return CssToken.delimToken(currentCharacter, startLine, startColumn, startIndex, state.getPosition());

            case '(':
                return CssToken.openParenToken(currentCharacter, startLine, startColumn, startIndex, state.getPosition());

            case ')':
                return CssToken.closeParenToken(currentCharacter, startLine, startColumn, startIndex, state.getPosition());

            // Both quote characters go to parser.selectorState, which is passed the opening quote
            // character.
            case '"':
            case '\'':
                return parser.selectorState.read(parser, currentCharacter);

            case '#':
                return parser.valueState.read(parser);

            case ',':
                return CssToken.commaToken(StringHelper.repeat((char) currentCharacter, 1), startLine, startColumn, startIndex, state.getPosition());

            case '-':
                // The order of checks matters here: number first, then identifier, then the "-->"
                // sequence, so input accepted by an earlier check never reaches a later one. The
                // "-->" branch consumes its two extra characters before the token text is cut.
                if (CharUtils.startsNumber(currentCharacter, state.peek(1), state.peek(2))) {
                    state.advance();
                    return parser.atRuleState.read(parser);
                } else if (CharUtils.startsIdent(currentCharacter, state.peek(1), state.peek(2))) {
                    state.advance();
                    return parser.urlState.read(parser);
                } else if ('-' == state.peek(1) && '>' == state.peek(2)) {
                    state.consume();
                    state.consume();
                    return CssToken.cdcToken(state.substring(startIndex, state.getPosition()), startLine, startColumn, startIndex, state.getPosition());
                } else {
                    return CssToken.delimToken(currentCharacter, startLine, startColumn, startIndex, state.getPosition());
                }

            case ':':
                return CssToken.colonToken((char) currentCharacter, startLine, startColumn, startIndex, state.getPosition());

            case ';':
                return CssToken.semicolonToken((char) currentCharacter, startLine, startColumn, startIndex, state.getPosition());

            case '{':
                return CssToken.openBraceToken((char) currentCharacter, startLine, startColumn, startIndex, state.getPosition());

            case '}':
                return CssToken.closeBraceToken((char) currentCharacter, startLine, startColumn, startIndex, state.getPosition());

            case '@':
                // An at-keyword needs an identifier start in the three characters after '@', and
                // its text comes from parser.blockState; otherwise '@' is a delimiter.
                if (CharUtils.startsIdent(state.peek(1), state.peek(2), state.peek(3))) {
                    return CssToken.atKeywordToken(parser.blockState.read(parser), startLine, startColumn, startIndex, state.getPosition());
                } else {
                    return CssToken.delimToken(currentCharacter, startLine, startColumn, startIndex, state.getPosition());
                }

            case '+':
                if (CharUtils.startsNumber(currentCharacter, state.peek(1), state.peek(2))) {
                    state.advance();
                    return parser.atRuleState.read(parser);
                } else {
                    return CssToken.delimToken(currentCharacter, startLine, startColumn, startIndex, state.getPosition());
                }

            case '/':
                // The comment is consumed through parser.numericState and that result is dropped,
                // then readToken calls itself for the next token. As a result, each comment in a
                // row adds one level of recursion.
                if ('*' == state.peek()) {
                    // skip the comment and read the token after it
                    state.consume();
                    parser.numericState.read(parser);
                    return this.readToken(parser);
                } else {
                    return CssToken.delimToken(currentCharacter, startLine, startColumn, startIndex, state.getPosition());
                }

            case '<':
                // '<' forms a CDO token only when followed by "!--", and the three extra
                // characters are consumed before the token text is taken.
                if ('!' == state.peek(1) && '-' == state.peek(2) && '-' == state.peek(3)) {
                    state.consume();
                    state.consume();
                    state.consume();
                    return CssToken.cdoToken(state.substring(startIndex, state.getPosition()), startLine, startColumn, startIndex, state.getPosition());
                }
                return CssToken.delimToken(currentCharacter, startLine, startColumn, startIndex, state.getPosition());

            case '[':
                return CssToken.openBracketToken((char) currentCharacter, startLine, startColumn, startIndex, state.getPosition());

            case ']':
                return CssToken.closeBracketToken((char) currentCharacter, startLine, startColumn, startIndex, state.getPosition());

            case '^':
                // The five match operators "^=", "$=", "*=", "|=" and "~=" each consume their '='
                // here, so the next call starts after the operator.
                if ('=' == state.peek(1)) {
                    state.consume();
                    return CssToken.prefixMatchToken(state.substring(startIndex, state.getPosition()), startLine, startColumn, startIndex, state.getPosition());
                }
                return CssToken.delimToken(currentCharacter, startLine, startColumn, startIndex, state.getPosition());

            case '$':
                if ('=' == state.peek(1)) {
                    state.consume();
                    return CssToken.suffixMatchToken(state.substring(startIndex, state.getPosition()), startLine, startColumn, startIndex, state.getPosition());
                }
                return CssToken.delimToken(currentCharacter, startLine, startColumn, startIndex, state.getPosition());

            case '*':
                if ('=' == state.peek(1)) {
                    state.consume();
                    return CssToken.substringMatchToken(state.substring(startIndex, state.getPosition()), startLine, startColumn, startIndex, state.getPosition());
                }
                return CssToken.delimToken(currentCharacter, startLine, startColumn, startIndex, state.getPosition());

            case '|':
                if ('=' == state.peek(1)) {
                    state.consume();
                    return CssToken.dashMatchToken(state.substring(startIndex, state.getPosition()), startLine, startColumn, startIndex, state.getPosition());
                } else if ('|' == state.peek(1)) {
                    state.consume();
                    return CssToken.columnToken(state.substring(startIndex, state.getPosition()), startLine, startColumn, startIndex, state.getPosition());
                }
                return CssToken.delimToken(currentCharacter, startLine, startColumn, startIndex, state.getPosition());

            case '~':
                if ('=' == state.peek(1)) {
                    state.consume();
                    return CssToken.includeMatchToken(state.substring(startIndex, state.getPosition()), startLine, startColumn, startIndex, state.getPosition());
                }
                return CssToken.delimToken(currentCharacter, startLine, startColumn, startIndex, state.getPosition());

            case 'U':
            case 'u':
                // 'U' or 'u' followed by '+' and then a hex digit or '?' starts a unicode range
                // read by parser.separatorState, as in U+0041 or U+00??. Any other 'u' is handed
                // to parser.urlState like a name start.
                if ('+' == state.peek(1) && (CharUtils.isHexDigit(state.peek(2)) || '?' == state.peek(2))) {
                    state.consume();
                    return parser.separatorState.read(parser);
                }
                state.advance();
                return parser.urlState.read(parser);

            // A -1 from consume marks the end of input and returns the shared BasicToken.EOF
            // instead of a new token.
            case -1:
                return BasicToken.EOF;

            default:
                // Digits go to parser.atRuleState like the other number starts, and CharUtils
                // name-start characters go to parser.urlState. Anything else becomes a
                // one-character delimiter.
                if (CharUtils.isDigit(currentCharacter)) {
                    state.advance();
                    return parser.atRuleState.read(parser);
                } else if (CharUtils.isNameStart(currentCharacter)) {
                    state.advance();
                    return parser.urlState.read(parser);
                } else {
                    return CssToken.delimToken(currentCharacter, startLine, startColumn, startIndex, state.getPosition());
                }
        }
    }
}
