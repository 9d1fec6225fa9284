/*
 * Decides, by reading ahead in the builder's token stream, whether the current line starts a given
 * kind of block. The kinds covered are indented or fenced code, marker-character breaks, '#'
 * headings, '-' or '=' underlines, list markers, lines led by '>', HTML-like tags, table delimiter
 * rows and blank lines. Each rule is a stateless nested subclass exposed through a public static
 * field, and all share the Predicate2<DomBuilder> contract, so callers can test them one by one or
 * chain them with or(). Most rules wrap their lookahead in a ParseScope that is disposed in a
 * finally block. Most also first skip one leading whitespace-start token and reject it when
 * isDepthAbove reports a depth above 3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.layout12.ElementHandler;
import com.belvovio.signature.internal.c.a.pd.internal.layout12.LineHandler;
import com.belvovio.signature.internal.c.a.pd.internal.layout12.OffsetHandler;
import com.belvovio.signature.internal.c.a.pd.internal.layout12.ParagraphHandler;
import com.belvovio.signature.internal.c.a.pd.internal.layout12.TableHandler;
import com.belvovio.signature.internal.c.a.pd.internal.layout12.WhitespaceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.BasicToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.ParagraphElement2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.LinkedList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.LinkedListNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate2;
import com.belvovio.signature.internal.c.a.pd.internal.util2.TokenUtil;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.Token.WhitespaceToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.TokenStream;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Abstract base for every rule below. It declares no abstract member of its own, so it only ties
 * each subclass to the Predicate2<DomBuilder> contract that lets the instances sit in the typed
 * static fields and be combined with or().
 */
public abstract class BlockStartRules extends Predicate2<DomBuilder> {
    /**
     * Lookup used only by HtmlOpenTagRule right after a quoted attribute value. The index from
     * indexOf is mapped there: 0 moves to the self-closing state and 1 ends the tag. Any other
     * result rejects the tag.
     */
    private static final ElementTagIndex htmlTagPair = new ElementTagIndex("/", ">");
    /**
     * Each instance is built once during class initialization and holds no fields, so one object
     * serves every caller. Rules that use other rules read those fields at test time, not at
     * construction, so the order of these declarations does not matter to them.
     */
    public static final Predicate2<DomBuilder> indentedCodeStart = new IndentedCodeRule();
    public static final Predicate2<DomBuilder> thematicBreakStart = new ThematicBreakRule();
    /**
     * The rule held here accepts bullet markers as well as numbered ones, so tests that call it
     * also react to '*', '+' and '-'.
     */
    public static final Predicate2<DomBuilder> orderedListStart = new OrderedListRule();
    public static final Predicate2<DomBuilder> emptyListItemStart = new EmptyListItemRule();
    public static final Predicate2<DomBuilder> nonIndentedStart = new NonIndentedRule();
    /**
     * Holds a ListItemRule, which matches a list marker of the same kind as the one recorded in
     * the current WhitespaceHandler. It does not test for end of input; eofStart does that.
     */
    public static final Predicate2<DomBuilder> endOfInputStart = new ListItemRule();
    public static final Predicate2<DomBuilder> tabIndentedStart = new TabIndentedRule();
    public static final Predicate2<DomBuilder> whitespaceStart = new WhitespaceRule();
    public static final Predicate2<DomBuilder> atxHeadingStart = new AtxHeadingRule();
    public static final Predicate2<DomBuilder> setextUnderlineStart = new SetextUnderlineRule();
    /**
     * Together with contentLineStart it splits every stream position: for the same position
     * exactly one of the two returns true.
     */
    public static final Predicate2<DomBuilder> blankLineStart = new BlankLineRule();
    public static final Predicate2<DomBuilder> contentLineStart = new ContentLineRule();
    public static final Predicate2<DomBuilder> endTokenStart = new EndTokenRule();
    /**
     * True only when current() is the very BasicToken.EOF object.
     */
    public static final Predicate2<DomBuilder> eofStart = new EndOfInputRule();
    public static final Predicate2<DomBuilder> anyLineStart = new AnyLineRule();
    public static final Predicate2<DomBuilder> rawTextStart = new RawTextRule();
    public static final Predicate2<DomBuilder> commentStart = new CommentStartRule();
    public static final Predicate2<DomBuilder> processingInstructionStart = new ProcessingInstructionRule();
    public static final Predicate2<DomBuilder> declarationStart = new DeclarationRule();
    public static final Predicate2<DomBuilder> cdataStart = new CdataRule();
    public static final Predicate2<DomBuilder> htmlBlockTagStart = new HtmlBlockTagRule();
    public static final Predicate2<DomBuilder> htmlOpenTagStart = new HtmlOpenTagRule();
    public static final Predicate2<DomBuilder> fencedCodeStart = new FencedCodeRule();
    /**
     * Holds a ListMarkerRule, which matches a marker run against the OffsetHandler's marker and
     * length.
     */
    public static final Predicate2<DomBuilder> linkRefDefStart = new ListMarkerRule();
    public static final Predicate2<DomBuilder> greaterThanStart = new GreaterThanRule();
    /**
     * Holds a LinkRefDefRule, which checks the stack of open handlers and then rejects any line
     * that another listed rule would start.
     */
    public static final Predicate2<DomBuilder> referenceStart = new LinkRefDefRule();
    public static final Predicate2<DomBuilder> tableDelimiterStart = new TableDelimiterRule();

    /**
     * True only for 65 through 90, the ASCII capitals 'A' to 'Z'. DeclarationRule uses it, so
     * "<!DOCTYPE" passes ('D' is 68) while "<!doctype" fails.
     */
    private static boolean isUpperAlpha(int ch) {
        return ch >= 65 && ch <= 90;
    }

    /**
     * Reads no tokens and opens no scope. It only compares the builder's mode with 1.
     */
    private static class WhitespaceRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder obj) {
            return obj.getMode() == 1;
        }
    }

    /**
     * Reads no tokens. It reports the finished flag of the current handler, and the cast means the
     * rule can only be tested while that handler is a WhitespaceHandler; otherwise the cast throws
     * ClassCastException.
     */
    private static class TabIndentedRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            WhitespaceHandler whitespace = (WhitespaceHandler) builder.getContext().getCurrentHandler();
            return whitespace.getFinished();
        }
    }

    /**
     * Matches a marker of the same kind as the one recorded in the current WhitespaceHandler:
     * getLastChar() must equal the delimiter or bullet character. getHasPrevious() splits the
     * cases: it is required for numbered markers and forbidden for single-character ones. Example:
     * with last char ')' and hasPrevious true, "12)" followed by a boundary passes, while "12."
     * fails on the delimiter.
     */
    private static class ListItemRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            HashToken token;
            // Built before the try so that the finally below disposes it on every path out of the
            // lookahead: each early false, each true, and any exception from a cast or token read.
            Disposable parseScope = new ParseScope(builder);
            try {
                TokenStream source = builder.getSource();
                token = source.next();
                // One optional leading whitespace token is consumed first. isDepthAbove(token, 3)
                // refuses deeper indentation, so a marker indented more than 3 never matches here.
                if (TokenUtil.isStart(token)) {
                    if (TokenUtil.isDepthAbove(token, 3)) {
                        return false;
                    }
                    token = source.next();
                }

                // Fetched only after the first tokens are read; the cast throws ClassCastException
                // when the current handler is of another type.
                WhitespaceHandler whitespace = (WhitespaceHandler) builder.getContext().getCurrentHandler();
                // Numbered branch: a type 3 token counts as a marker only if the previous marker
                // recorded in the handler exists.
                if (token.getType() == 3) {
                    if (!whitespace.getHasPrevious()) {
                        return false;
                    }

                    // The length limit is checked before the digit loop: "123456789" (9 chars)
                    // goes on to the digit check, "1234567890" (10) returns false at once.
                    if (token.getText().length() > 9) {
                        return false;
                    }

                    // Every character must satisfy CharUtils.isDigit; one non-digit, as in "1a",
                    // rejects the line.
                    for (int i = 0; i < token.getText().length(); i++) {
                        if (!CharUtils.isDigit(token.getText().charAt(i))) {
                            return false;
                        }
                    }

                    token = source.next();

                    // The delimiter must follow directly as a type 4 token with exactly one
                    // character, so a run such as ".." fails even though its first char matches.
                    if (token.getType() != 4) {
                        return false;
                    }

                    char ch = token.getText().charAt(0);
                    if (!(token.getText().length() == 1 && ch == whitespace.getLastChar())) {
                        return false;
                    }

                    // The marker counts only if the next token, as reported by current() after the
                    // delimiter was consumed, is a boundary.
                    token = source.current();
                    return TokenUtil.isBoundary(token);
                }

                // Bullet branch: here the first token itself is the marker, and hasPrevious must
                // be false, the reverse of the numbered branch.
                if (token.getType() == 4) {
                    if (whitespace.getHasPrevious()) {
                        return false;
                    }

                    char ch = token.getText().charAt(0);
                    if (!(token.getText().length() == 1 && ch == whitespace.getLastChar())) {
                        return false;
                    }

                    token = source.current();
                    return TokenUtil.isBoundary(token);
                }

                // Any first token that is neither type 3 nor type 4 cannot be a marker.
                return false;
            } finally {
                if (parseScope != null) {
                    parseScope.dispose();
                }
            }
        }
    }

    /**
     * Runs orderedListStart first, so marker shape, depth and boundary are already checked; then
     * it rescans in a scope of its own to see what follows the marker. It answers true once a
     * token other than a whitespace start is consumed before the line's end, and false when only
     * whitespace, or nothing, follows the marker.
     */
    private static class EmptyListItemRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            if (!orderedListStart.test(builder)) {
                return false;
            }

            HashToken token;
            Disposable scope = new ParseScope(builder);
            try {
                TokenStream source = builder.getSource();
                token = source.next();
                // Indentation is skipped by type code without a depth check, since
                // orderedListStart already refused depth above 3.
                if (token.getType() == 1) {
                    token = source.next();
                }

                // Numbered markers qualify only when the text is exactly "1"; the comparison is on
                // the string, so "01" or "2" return false. After the number two tokens are
                // skipped, the delimiter and the one after it, while a bullet skips only its own
                // token.
                if (token.getType() == 3) {
                    if (!"1".equals(token.getText())) {
                        return false;
                    }
                    source.next();
                    source.next();
                } else {
                    source.next();
                }

                // Checks current() for an end token before each read, then consumes one token and
                // stops at the first that is not a whitespace start. Example: "1. x" with a single
                // space token consumes "1", ".", the space, then "x", which is not a start token,
                // so the result is true.
                do {
                    if (TokenUtil.isEnd(source.current())) {
                        return false;
                    }

                    token = source.next();
                } while (TokenUtil.isStart(token));

                return true;
            } finally {
                if (scope != null) {
                    scope.dispose();
                }
            }
        }
    }

    /**
     * True only when the line opens with a whitespace token at least as wide as the current
     * handler's depth: depth 2 with width 4 gives true, depth 4 with width 2 gives false. A line
     * without a leading whitespace token gives false even at depth 0.
     */
    private static class NonIndentedRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            HashToken token;
            Disposable scope = new ParseScope(builder);
            try {
                TokenStream source = builder.getSource();
                token = source.next();
                if (TokenUtil.isStart(token)) {
                    WhitespaceHandler whiteSpaceHandler = (WhitespaceHandler) builder.getContext().getCurrentHandler();
                    // isStart tokens are treated as WhitespaceToken here to read their width; the
                    // handler cast fails with ClassCastException if the current handler is of
                    // another type.
                    return whiteSpaceHandler.getDepth() <= ((WhitespaceToken) token).getWidth();
                }

                return false;
            } finally {
                if (scope != null) {
                    scope.dispose();
                }
            }
        }
    }

    /**
     * Accepts both marker forms after at most 3 columns of indentation. One form is a run of up to
     * nine digits followed by a single '.' or ')'; the other is a single '*', '+' or '-'. Each
     * must be followed by a boundary. Example: "42)" then a boundary passes, "-" passes, and "--"
     * fails because its text is two characters long.
     */
    private static class OrderedListRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            HashToken token;
            Disposable scope = new ParseScope(builder);
            try {
                TokenStream source = builder.getSource();
                token = source.next();
                if (TokenUtil.isStart(token)) {
                    if (TokenUtil.isDepthAbove(token, 3)) {
                        return false;
                    }

                    token = source.next();
                }

                // Same digit checks as ListItemRule, but the delimiter is tested against the fixed
                // set '.' and ')' instead of a remembered char.
                if (token.getType() == 3) {
                    if (token.getText().length() > 9) {
                        return false;
                    }

                    for (int i = 0; i < token.getText().length(); i++) {
                        if (!CharUtils.isDigit(token.getText().charAt(i))) {
                            return false;
                        }
                    }

                    token = source.next();

                    if (token.getType() != 4) {
                        return false;
                    }

                    char ch = token.getText().charAt(0);
                    if (!(token.getText().length() == 1 && (ch == '.' || ch == ')'))) {
                        return false;
                    }

                    token = source.current();
                    return TokenUtil.isBoundary(token);
                }

                // A single symbol is accepted only if it is one of the three bullet characters;
                // '#' or '>' fall through to false.
                if (token.getType() == 4) {
                    char ch = token.getText().charAt(0);
                    if (!(token.getText().length() == 1 && (ch == '*' || ch == '+' || ch == '-'))) {
                        return false;
                    }

                    token = source.current();
                    return TokenUtil.isBoundary(token);
                }

                return false;
            } finally {
                if (scope != null) {
                    scope.dispose();
                }
            }
        }
    }

    /**
     * Returns false at once while the builder's current node is a ParagraphElement2, so a marker
     * line directly under paragraph text never matches here. Otherwise it counts marker characters
     * across the whole line.
     */
    private static class ThematicBreakRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            if (TypeConverter.isInstance(builder.getContext().getNode(), ParagraphElement2.class)) {
                return false;
            }

            HashToken token;
            Disposable scope = new ParseScope(builder);
            try {
                TokenStream source = builder.getSource();
                token = source.next();
                if (TokenUtil.isStart(token)) {
                    if (TokenUtil.isDepthAbove(token, 3)) {
                        return false;
                    }

                    token = source.next();
                }

                // The first non-indent token must be a type 4 run, and its first character fixes
                // the marker for the rest of the line.
                if (token.getType() != 4) {
                    return false;
                }

                char ch = token.getText().charAt(0);
                if (!(ch == '-' || ch == '_' || ch == '*')) {
                    return false;
                }

                // count takes the full length of each run: "- - -" gives 1+1+1 = 3 and passes,
                // "***" as one run gives 3 and passes, and "**" gives 2 and fails.
                int count = token.getText().length();

                token = source.next();
                while (!TokenUtil.isEnd(token)) {
                    // Whitespace tokens (type 1) are skipped. Any type 4 run must begin with the
                    // same char as the first, and a token of any other type, such as text, rejects
                    // the line.
                    switch (token.getType()) {
                        case 1:
                            break;
                        case 4:
                            if (token.getText().charAt(0) != ch) {
                                return false;
                            }
                            count += token.getText().length();
                            break;
                        default:
                            return false;
                    }

                    token = source.next();
                }

                return count >= 3;
            } finally {
                if (scope != null) {
                    scope.dispose();
                }
            }
        }
    }

    /**
     * Has no depth limit of its own. It is true only when the first token is a whitespace start
     * with a width of 4 or more; width 3 gives false.
     */
    private static class IndentedCodeRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            HashToken token;
            Disposable scope = new ParseScope(builder);
            try {
                TokenStream source = builder.getSource();
                token = source.next();

                // The end check comes first, so an empty line returns false before the type test.
                // The cast to WhitespaceToken is reached only for start tokens.
                if (TokenUtil.isEnd(token)) {
                    return false;
                }

                if (!TokenUtil.isStart(token)) {
                    return false;
                }

                return ((WhitespaceToken) token).getWidth() >= 4;
            } finally {
                if (scope != null) {
                    scope.dispose();
                }
            }
        }
    }

    /**
     * Accepts, after at most 3 columns of indentation, a type 4 run whose first character is '#'
     * and whose length is at most 6, followed by a boundary. "######" passes and "#######" (7)
     * fails.
     */
    private static class AtxHeadingRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            HashToken token;
            Disposable scope = new ParseScope(builder);
            try {
                TokenStream source = builder.getSource();
                token = source.next();
                if (TokenUtil.isStart(token)) {
                    if (TokenUtil.isDepthAbove(token, 3)) {
                        return false;
                    }
                    token = source.next();
                }

                if (token.getType() != 4) {
                    return false;
                }

                // The length is taken over the whole run text, but only its first character is
                // compared with '#'.
                if (!(token.getText().length() <= 6) || token.getText().charAt(0) != '#') {

                    return false;
                }

                // The run must be followed by a boundary token, read with current() after the run
                // was consumed.
                token = source.current();
                return TokenUtil.isBoundary(token);
            } finally {
                if (scope != null) {
                    scope.dispose();
                }
            }
        }
    }

    /**
     * True when, after at most 3 columns of indentation, the line holds one run starting with '-'
     * or '=' and then only whitespace tokens up to the end. Unlike thematicBreakStart it allows no
     * second run, so "- -" fails on the second '-' token. It also sets no minimum length, so a
     * lone "=" passes.
     */
    private static class SetextUnderlineRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            HashToken token2;
            Disposable scope = new ParseScope(builder);
            try {
                TokenStream source = builder.getSource();
                HashToken token = source.next();
                if (TokenUtil.isStart(token)) {
                    if (TokenUtil.isDepthAbove(token, 3)) {
                        return false;
                    }
                    token = source.next();
                }

                if (token.getType() != 4) {
                    return false;
                }

                char ch = token.getText().charAt(0);
                if (!(ch == '-' || ch == '=')) {
                    return false;
                }

                // Every token after the run must be type 1; reaching the end token with none other
                // seen gives true.
                token2 = source.next();
                while (!TokenUtil.isEnd(token2)) {
                    if (token2.getType() != 1) {
                        return false;
                    }
                    token2 = source.next();
                }

                return true;
            } finally {
                if (scope != null) {
                    scope.dispose();
                }
            }
        }
    }

    /**
     * True only when the line holds at least one token before its end and every one of them is
     * type 1. When current() already reports an end token, the result is false.
     */
    private static class BlankLineRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            HashToken token;
            Disposable scope = new ParseScope(builder);
            try {
                TokenStream source = builder.getSource();
                token = source.current();
                if (TokenUtil.isEnd(token)) {
                    return false;
                }

                // The first non-type-1 token ends the scan with false; only a full run of type 1
                // tokens up to the end gives true.
                token = source.next();
                while (!TokenUtil.isEnd(token)) {
                    if (token.getType() != 1) {
                        return false;
                    }
                    token = source.next();
                }

                return true;
            } finally {
                if (scope != null) {
                    scope.dispose();
                }
            }
        }
    }

    /**
     * Matches every builder; it reads nothing and opens no scope.
     */
    private static class AnyLineRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            return true;
        }
    }

    /**
     * Only peeks with current(), so no scope is needed. It is true when that token's type code is
     * 2.
     */
    private static class EndTokenRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            return builder.getSource().current().getType() == 2;
        }
    }

    /**
     * Checks the open element handlers rather than the tokens first. Every node from the first up
     * to, but not including, the end node must hold a LineHandler, WhitespaceHandler or
     * ParagraphHandler, and the end node must hold a TableHandler. Then the line must start none
     * of the fourteen blocks in the or-chain.
     */
    private static class LinkRefDefRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            Disposable scope = new ParseScope(builder);
            try {
                // getEnd() is the stop node of the walk and is checked on its own afterwards. When
                // getFirst() already equals it, the loop body never runs.
                LinkedList elements = builder.getContext().getElements();
                LinkedListNode item = elements.getFirst();

                while (item != elements.getEnd()) {
                    // The cast assumes every node value is an ElementHandler; any other value
                    // throws ClassCastException before the instance checks run.
                    ElementHandler handler = (ElementHandler) item.getValue();

                    if (!TypeConverter.isInstance(handler, LineHandler.class) && !TypeConverter.isInstance(handler, WhitespaceHandler.class) && !TypeConverter.isInstance(handler, ParagraphHandler.class)) {
                        return false;
                    }

                    item = item.getNext();
                }

                // Even when the walk passed, a line is refused unless the last node holds a
                // TableHandler.
                if (!TypeConverter.isInstance(elements.getEnd().getValue(), TableHandler.class)) {
                    return false;
                }

                // Each rule in this chain opens and closes its own scope inside the one opened
                // here. Because orderedListStart also covers bullets, a line led by '-', '*' or
                // '+' is rejected here too, as are blank lines, '#' headings and tags.
                if (endTokenStart.or(eofStart).or(blankLineStart).or(atxHeadingStart).or(thematicBreakStart).or(greaterThanStart).or(rawTextStart).or(commentStart).or(processingInstructionStart).or(declarationStart).or(cdataStart).or(htmlBlockTagStart).or(orderedListStart).or(fencedCodeStart).test(builder)) {
                    return false;
                }

                return true;
            } finally {
                if (scope != null) {
                    scope.dispose();
                }
            }
        }
    }

    /**
     * Mirror of BlankLineRule with the results swapped. It is true when current() is an end token
     * or when any token before the end is not type 1, and false when all of them are type 1.
     */
    private static class ContentLineRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            HashToken token;
            Disposable scope = new ParseScope(builder);
            try {
                TokenStream source = builder.getSource();
                token = source.current();
                if (TokenUtil.isEnd(token)) {
                    return true;
                }

                // The scan stops at the first non-whitespace token, so a line such as "   x"
                // returns true as soon as "x" is read.
                token = source.next();
                while (!TokenUtil.isEnd(token)) {
                    if (token.getType() != 1) {
                        return true;
                    }
                    token = source.next();
                }

                return false;
            } finally {
                if (scope != null) {
                    scope.dispose();
                }
            }
        }
    }

    /**
     * Compares by reference with the shared BasicToken.EOF object, so only that exact instance
     * counts.
     */
    private static class EndOfInputRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            return builder.getSource().current() == BasicToken.EOF;
        }
    }

    /**
     * Accepts "<" then a type 3 name that matchesIgnoreCase pairs with "script", "pre" or "style",
     * after at most 3 columns of indentation. The name must be followed by a boundary or by ">".
     * For example "<pre>" passes through the ">" branch, while "<textarea>" fails on the name.
     */
    private static class RawTextRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            HashToken token;
            Disposable scope = new ParseScope(builder);
            try {
                TokenStream source = builder.getSource();
                token = source.next();
                if (TokenUtil.isStart(token)) {
                    if (TokenUtil.isDepthAbove(token, 3)) {
                        return false;
                    }
                    token = source.next();
                }

                // The first real token must be exactly "<"; a "<" glued to other text in one token
                // would not match.
                if (!TokenUtil.isTextEqual(token, "<")) {
                    return false;
                }

                token = source.next();
                // The tag name must be a single type 3 token. A symbol such as "/" here fails, so
                // closing forms like "</pre>" never match this rule.
                if (token.getType() != 3) {
                    return false;
                }

                if (!StringHelper.matchesIgnoreCase(token.getText(), "script", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "pre", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "style", (short) 5)) {

                    return false;
                }

                // The token after the name decides: a boundary accepts at once, otherwise only ">"
                // is accepted.
                token = source.next();
                if (TokenUtil.isBoundary(token)) {
                    return true;
                }

                return TokenUtil.isTextEqual(token, ">");
            } finally {
                if (scope != null) {
                    scope.dispose();
                }
            }
        }
    }

    /**
     * Requires "<", "!" and "--" as three tokens in that order after at most 3 columns of
     * indentation; nothing after "--" is looked at.
     */
    private static class CommentStartRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            HashToken token;
            Disposable scope = new ParseScope(builder);
            try {
                TokenStream source = builder.getSource();
                token = source.next();
                if (TokenUtil.isStart(token)) {
                    if (TokenUtil.isDepthAbove(token, 3)) {
                        return false;
                    }
                    token = source.next();
                }

                // Each step reads one more token and stops with false at the first mismatch, so
                // "<?" or "<!x" fail here without further reads.
                if (!TokenUtil.isTextEqual(token, "<")) {
                    return false;
                }

                token = source.next();
                if (!TokenUtil.isTextEqual(token, "!")) {
                    return false;
                }

                token = source.next();

                return TokenUtil.isTextEqual(token, "--");
            } finally {
                if (scope != null) {
                    scope.dispose();
                }
            }
        }
    }

    /**
     * Needs only two tokens, "<" then "?", after at most 3 columns of indentation; the rest of the
     * line is not examined.
     */
    private static class ProcessingInstructionRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            HashToken token1;
            HashToken token;
            Disposable scope = new ParseScope(builder);
            try {
                TokenStream source = builder.getSource();
                token = source.next();
                if (TokenUtil.isStart(token)) {
                    if (TokenUtil.isDepthAbove(token, 3)) {
                        return false;
                    }
                    token = source.next();
                }

                if (!TokenUtil.isTextEqual(token, "<")) {
                    return false;
                }

                token1 = source.next();
                return TokenUtil.isTextEqual(token1, "?");
            } finally {
                if (scope != null) {
                    scope.dispose();
                }
            }
        }
    }

    /**
     * After "<" and "!", the next token must be type 3 and begin with an ASCII capital.
     * "<!DOCTYPE" passes, and "<!doctype" fails on the lower-case 'd'.
     */
    private static class DeclarationRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            HashToken token1;
            HashToken token;
            Disposable scope = new ParseScope(builder);
            try {
                TokenStream source = builder.getSource();
                token = source.next();
                if (TokenUtil.isStart(token)) {
                    if (TokenUtil.isDepthAbove(token, 3)) {
                        return false;
                    }
                    token = source.next();
                }

                if (!TokenUtil.isTextEqual(token, "<")) {
                    return false;
                }

                token = source.next();
                if (!TokenUtil.isTextEqual(token, "!")) {
                    return false;
                }

                token1 = source.next();
                if (token1.getType() != 3) {
                    return false;
                }

                // Only the first character is tested; the rest of the word may hold anything.
                return isUpperAlpha(token1.getText().charAt(0));
            } finally {
                if (scope != null) {
                    scope.dispose();
                }
            }
        }
    }

    /**
     * Requires, after at most 3 columns of indentation, the tokens "<", "!", "[", a type 3 word
     * that matchesIgnoreCase pairs with "CDATA", and a second "[", in that order. Nothing after
     * the second "[" is read.
     */
    private static class CdataRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            HashToken token1;
            Disposable scope = new ParseScope(builder);
            try {
                TokenStream source = builder.getSource();
                HashToken token = source.next();
                if (TokenUtil.isStart(token)) {
                    if (TokenUtil.isDepthAbove(token, 3)) {
                        return false;
                    }
                    token = source.next();
                }

                if (!TokenUtil.isTextEqual(token, "<")) {
                    return false;
                }

                token = source.next();
                if (!TokenUtil.isTextEqual(token, "!")) {
                    return false;
                }

                token = source.next();
                if (!TokenUtil.isTextEqual(token, "[")) {
                    return false;
                }

                token = source.next();
                // The word must be one type 3 token; a symbol in that place fails before the name
                // comparison.
                if (token.getType() != 3) {
                    return false;
                }

                if (!StringHelper.matchesIgnoreCase(token.getText(), "CDATA", (short) 5)) {
                    return false;
                }

                token1 = source.next();
                return TokenUtil.isTextEqual(token1, "[");
            } finally {
                if (scope != null) {
                    scope.dispose();
                }
            }
        }
    }

    /**
     * Accepts an opening or closing tag whose name is in the list below, after at most 3 columns
     * of indentation. After the name, the tag may end at a boundary, with ">", or with "/" then
     * ">". For example "<div>" and "</table>" pass, "<p/>" passes through the "/" branch, and
     * "<span>" fails because span is not listed.
     */
    private static class HtmlBlockTagRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            HashToken token;
            Disposable scope = new ParseScope(builder);
            try {
                TokenStream source = builder.getSource();
                token = source.next();
                if (TokenUtil.isStart(token)) {
                    if (TokenUtil.isDepthAbove(token, 3)) {
                        return false;
                    }
                    token = source.next();
                }

                if (!TokenUtil.isTextEqual(token, "<")) {
                    return false;
                }

                token = source.next();
                // A "/" right after "<" makes it a closing tag; it is consumed and the same name
                // list applies to both forms.
                if (TokenUtil.isTextEqual(token, "/")) {
                    token = source.next();
                }

                if (token.getType() != 3) {
                    return false;
                }

                // Each name is tried in turn with matchesIgnoreCase, and the line is rejected only
                // when none of them matches.
                if (!StringHelper.matchesIgnoreCase(token.getText(), "address", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "article", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "aside", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "base", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "basefont", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "blockquote", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "body", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "caption", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "center", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "col", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "colgroup", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "dd", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "details", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "dialog", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "dir", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "div", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "dl", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "dt", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "fieldset", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "figcaption", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "figure", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "footer", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "form", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "frame", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "frameset", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "h1", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "h2", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "h3", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "h4", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "h5", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "h6", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "head", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "header", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "hr", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "html", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "iframe", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "legend", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "li", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "link", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "main", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "menu", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "menuitem", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "nav", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "noframes", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "ol", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "optgroup", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "option", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "p", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "param", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "section", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "source", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "summary", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "table", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "tbody", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "td", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "tfoot", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "th", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "thead", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "title", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "tr", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "track", (short) 5) && !StringHelper.matchesIgnoreCase(token.getText(), "ul", (short) 5)) {

                    return false;
                }

                // A boundary right after the name ends the test with true, with no "/" or ">"
                // required.
                token = source.next();
                if (TokenUtil.isBoundary(token)) {

                    return true;
                }

                // Otherwise only a type 4 token with text ">" or "/" may follow. Text of any other
                // type, such as an attribute name, returns false.
                if (token.getType() != 4) {
                    return false;
                }

                if (">".equals(token.getText())) {
                    return true;
                }

                // After "/" the very next token must be ">"; "/" followed by anything else is
                // refused.
                if (!"/".equals(token.getText())) {
                    return false;
                }

                token = source.next();
                return TokenUtil.isTextEqual(token, ">");
            } finally {
                if (scope != null) {
                    scope.dispose();
                }
            }
        }
    }

    /**
     * A state machine over TagState codes that accepts one complete tag, opening with attributes
     * or closing, followed only by optional whitespace and a boundary. Each loop pass reads one
     * token, then moves to another state, stays, sets hasOpen on the closing '>', or returns
     * false. Example, if each quote is its own token: <a href="x"> visits states 0, 1, 4, 5, 7,
     * 10, 10, 9 and ends on '>'.
     */
    private static class HtmlOpenTagRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            HashToken token;
            Disposable scope = new ParseScope(builder);
            try {
                TokenStream source = builder.getSource();
                token = source.next();
                if (TokenUtil.isStart(token)) {
                    if (TokenUtil.isDepthAbove(token, 3)) {
                        return false;
                    }
                    token = source.next();
                }

                if (!TokenUtil.isTextEqual(token, "<")) {
                    return false;
                }

                // hasOpen becomes true only on the '>' that closes the tag. Until then the loop
                // keeps reading tokens in the current state, and ends only by returning.
                boolean hasOpen = false;
                int state = TagState.TAG_NAME_START;
                while (true) {
                    switch (state) {
                        // Tag name start: type codes -1, 1 and 2 reject. A type 3 name must begin
                        // with a letter and go on with letters or digits, so "h1" passes and "1h"
                        // fails. A lone "/" switches to the end-tag state, and any other symbol
                        // rejects.
                        case 0:
                            token = source.next();
                            switch (token.getType()) {
                                case -1:
                                case 1:
                                case 2:
                                    return false;
                                case 3:
                                    if (!CharUtils.isLetter(token.getText().charAt(0))) {
                                        return false;
                                    }
                                    for (int i = 1; i < token.getText().length(); i++) {
                                        char ch = token.getText().charAt(i);

                                        if (!(CharUtils.isLetter(ch) || CharUtils.isDigit(ch))) {
                                            return false;
                                        }
                                    }
                                    state = TagState.TAG_NAME;
                                    break;
                                case 4:
                                    if (!"/".equals(token.getText())) {
                                        return false;
                                    }
                                    state = TagState.END_TAG_NAME;
                                    break;
                            }
                            break;
                        // Inside the tag name, more letter-or-digit text and runs starting with
                        // '-' extend it, so a name read as "my", "-", "tag" is still accepted.
                        // Whitespace moves to attributes, "/" to the self-closing state and ">"
                        // closes the tag.
                        case 1:
                            token = source.next();
                            switch (token.getType()) {
                                case -1:
                                case 2:
                                    return false;
                                case 1:
                                    state = TagState.BEFORE_ATTRIBUTE_NAME;
                                    break;
                                case 3:
                                    if (hasInvalidChar(token.getText())) {
                                        return false;
                                    }
                                    break;
                                case 4:
                                    if (token.getText().charAt(0) == '-') {

                                        break;
                                    }

                                    if (">".equals(token.getText())) {
                                        hasOpen = true;
                                        break;
                                    }

                                    if ("/".equals(token.getText())) {
                                        state = TagState.TAG_SELF_CLOSING;
                                        break;
                                    }
                                    return false;
                            }
                            break;
                        // After "/", only ">" may follow; whitespace or anything else returns
                        // false.
                        case 2:
                            token = source.next();
                            if (TokenUtil.isTextEqual(token, ">")) {
                                hasOpen = true;
                                break;
                            }

                            return false;
                        // End-tag name: like the tag name state, but it admits no attributes.
                        // Whitespace leads to state 2, which then takes only ">", so "</div >"
                        // passes and "</div x>" fails.
                        case 3:
                            token = source.next();
                            switch (token.getType()) {
                                case -1:
                                case 2:
                                    return false;
                                case 1:
                                    state = TagState.TAG_SELF_CLOSING;
                                    break;
                                case 3:
                                    if (hasInvalidChar(token.getText())) {
                                        return false;
                                    }
                                    break;
                                case 4:
                                    if (token.getText().charAt(0) == '-') {

                                        break;
                                    }

                                    if (">".equals(token.getText())) {
                                        hasOpen = true;
                                        break;
                                    }
                                    return false;
                            }
                            break;
                        // Before an attribute name, type 1 tokens fall through the switch with the
                        // state unchanged, so repeated whitespace is allowed. A name must start
                        // with a letter, or be opened by ':' or '_'; '/' and '>' end the tag.
                        case 4:
                            token = source.next();
                            switch (token.getType()) {
                                case -1:
                                case 2:
                                    return false;
                                case 3:
                                    state = TagState.ATTRIBUTE_NAME;
                                    // The state is set before the letter check, but a failed check
                                    // returns false at once, so the new state is never used in
                                    // that case.
                                    if (!CharUtils.isLetter(token.getText().charAt(0))) {
                                        return false;
                                    }
                                    for (int i = 1; i < token.getText().length(); i++) {
                                        char ch = token.getText().charAt(i);

                                        if (!(CharUtils.isLetter(ch) || CharUtils.isDigit(ch))) {
                                            return false;
                                        }
                                    }
                                    break;
                                case 4:
                                    char ch = token.getText().charAt(0);
                                    switch (ch) {
                                        case '/':
                                            state = TagState.TAG_SELF_CLOSING;
                                            break;
                                        case ':':
                                        case '_':
                                            state = TagState.ATTRIBUTE_NAME;
                                            break;
                                        case '>':
                                            hasOpen = true;
                                            break;
                                        default:
                                            return false;
                                    }
                                    break;
                            }
                            break;
                        // Attribute name: letters, digits, '-', '.', ':' and '_' continue it.
                        // Whitespace moves to state 6, '=' moves to the value, and '/' or '>' end
                        // the tag. For example "data-id" read as "data", "-", "id" stays in this
                        // state.
                        case 5:
                            token = source.next();
                            switch (token.getType()) {
                                case -1:
                                case 2:
                                    return false;
                                case 1:
                                    state = TagState.AFTER_ATTRIBUTE_NAME;
                                    break;
                                case 3:
                                    if (hasInvalidChar(token.getText())) {
                                        return false;
                                    }
                                    break;
                                case 4:
                                    char ch = token.getText().charAt(0);
                                    switch (ch) {
                                        case '-':
                                        case '.':
                                        case ':':
                                        case '_':
                                            break;
                                        case '/':
                                            state = TagState.TAG_SELF_CLOSING;
                                            break;
                                        case '=':
                                            state = TagState.BEFORE_ATTRIBUTE_VALUE;
                                            break;
                                        case '>':
                                            hasOpen = true;
                                            break;
                                        default:
                                            return false;
                                    }
                                    break;
                            }
                            break;
                        // After a name and whitespace, new name text starts state 5 again and
                        // leaves the previous attribute without a value. '=' still leads to a
                        // value, '/' or '>' end the tag, and whitespace is ignored.
                        case 6:
                            token = source.next();
                            switch (token.getType()) {
                                case -1:
                                case 2:
                                    return false;
                                case 3:
                                    state = TagState.ATTRIBUTE_NAME;
                                    if (!CharUtils.isLetter(token.getText().charAt(0))) {
                                        return false;
                                    }
                                    for (int i = 1; i < token.getText().length(); i++) {
                                        char ch = token.getText().charAt(i);

                                        if (!(CharUtils.isLetter(ch) || CharUtils.isDigit(ch))) {
                                            return false;
                                        }
                                    }
                                    break;
                                case 4:
                                    char ch = token.getText().charAt(0);
                                    switch (ch) {
                                        case '/':
                                            state = TagState.TAG_SELF_CLOSING;
                                            break;
                                        case ':':
                                        case '_':
                                            state = TagState.ATTRIBUTE_NAME;
                                            break;
                                        case '=':
                                            state = TagState.BEFORE_ATTRIBUTE_VALUE;
                                            break;
                                        case '>':
                                            hasOpen = true;
                                            break;
                                        default:
                                            return false;
                                    }
                                    break;
                            }
                            break;
                        // Before a value: a single quote character opens the matching quoted
                        // state. A doubled quote is an empty value and goes straight to state 9.
                        // Longer quote runs, and a first char of '`', '=', '>' or '<', reject. Any
                        // other text or symbol starts an unquoted value.
                        case 7:
                            token = source.next();
                            switch (token.getType()) {
                                case -1:
                                case 2:
                                    return false;
                                case 3:
                                    state = TagState.ATTRIBUTE_VALUE_UNQUOTED;
                                    break;
                                case 4:
                                    char ch = token.getText().charAt(0);
                                    switch (ch) {
                                        case '"':
                                            // Length 2 means the quote run opens and closes in one
                                            // token; 3 or more is refused.
                                            switch (token.getText().length()) {
                                                case 1:
                                                    state = TagState.ATTRIBUTE_VALUE_DOUBLE_QUOTED;
                                                    break;
                                                case 2:
                                                    state = TagState.AFTER_ATTRIBUTE_VALUE_QUOTED;
                                                    break;
                                                default:
                                                    return false;
                                            }
                                            break;
                                        case '\'':
                                            switch (token.getText().length()) {
                                                case 1:
                                                    state = TagState.ATTRIBUTE_VALUE_SINGLE_QUOTED;
                                                    break;
                                                case 2:
                                                    state = TagState.AFTER_ATTRIBUTE_VALUE_QUOTED;
                                                    break;
                                                default:
                                                    return false;
                                            }
                                            break;
                                        case '`':
                                        case '=':
                                        case '>':
                                        case '<':
                                            return false;
                                        default:
                                            state = TagState.ATTRIBUTE_VALUE_UNQUOTED;
                                            break;
                                    }
                                    break;
                            }
                            break;
                        // Unquoted value: text and most symbols continue it, whitespace ends it
                        // and returns to state 4, and '>' ends the tag. A first char among the two
                        // quote marks, '<', '=' and '`' rejects.
                        case 8:
                            token = source.next();
                            switch (token.getType()) {
                                case -1:
                                case 2:
                                    return false;
                                case 1:
                                    state = TagState.BEFORE_ATTRIBUTE_NAME;
                                    break;
                                case 3:
                                    break;
                                case 4:
                                    char ch = token.getText().charAt(0);
                                    switch (ch) {
                                        case '"':
                                        case '\'':
                                        case '<':
                                        case '=':
                                        case '`':
                                            return false;
                                        case '>':
                                            hasOpen = true;
                                            break;
                                    }
                                    break;
                            }
                            break;
                        // After a quoted value, text directly after the closing quote (type 3)
                        // rejects, whitespace returns to state 4, and a symbol token is looked up
                        // in htmlTagPair to choose self-closing or tag end.
                        case 9:
                            token = source.next();
                            switch (token.getType()) {
                                case -1:
                                case 2:
                                case 3:
                                    return false;
                                case 1:
                                    state = TagState.BEFORE_ATTRIBUTE_NAME;
                                    break;
                                case 4:
                                    int index = htmlTagPair.indexOf(token.getText());

                                    switch (index) {
                                        case 0:
                                            state = TagState.TAG_SELF_CLOSING;
                                            break;
                                        case 1:
                                            hasOpen = true;
                                            break;
                                        case -1:
                                        default:
                                            return false;
                                    }
                                    break;
                            }
                            break;
                        // Inside a double-quoted value, text and whitespace are kept. A single '"'
                        // closes the value and moves to state 9, while a longer run starting with
                        // '"' rejects, as does a type 3 token whose whole text is '"'.
                        case 10:
                            token = source.next();
                            switch (token.getType()) {
                                case -1:
                                case 2:
                                    return false;
                                case 3:
                                    if ("\"".equals(token.getText())) {
                                        return false;
                                    }
                                    break;
                                case 4:
                                    char ch = token.getText().charAt(0);
                                    switch (ch) {
                                        case '"':
                                            if (token.getText().length() > 1) {
                                                return false;
                                            }
                                            state = TagState.AFTER_ATTRIBUTE_VALUE_QUOTED;
                                            break;
                                    }
                                    break;
                            }
                            break;
                        // Same handling as the double-quoted state, with the single quote as the
                        // closing character.
                        case 11:
                            token = source.next();
                            switch (token.getType()) {
                                case -1:
                                case 2:
                                    return false;
                                case 3:
                                    if ("'".equals(token.getText())) {
                                        return false;
                                    }
                                    break;
                                case 4:
                                    char ch = token.getText().charAt(0);
                                    switch (ch) {
                                        case '\'':
                                            if (token.getText().length() > 1) {
                                                return false;
                                            }
                                            state = TagState.AFTER_ATTRIBUTE_VALUE_QUOTED;
                                            break;
                                    }
                                    break;
                            }
                            break;
                    }

                    // Until the closing '>' is seen, go round again and read the next token in the
                    // current state.
                    if (!hasOpen) {
                        continue;
                    }

                    // After '>', one optional whitespace start token is skipped, and the tag must
                    // then be followed by a boundary; the result depends only on that token.
                    token = source.next();
                    if (TokenUtil.isStart(token)) {
                        token = source.next();
                    }

                    return TokenUtil.isBoundary(token);
                }
            } finally {
                if (scope != null) {
                    scope.dispose();
                }
            }
        }

        /**
         * True when any character is neither a letter nor a digit per CharUtils. An empty string
         * gives false, since the loop body never runs.
         */
        private boolean hasInvalidChar(String text) {
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                if (!(CharUtils.isLetter(ch) || CharUtils.isDigit(ch))) {
                    return true;
                }
            }

            return false;
        }

        /**
         * State codes for HtmlOpenTagRule. The switch in test uses the bare numbers 0 to 11 as
         * case labels, so a change to these values must be made to those labels too. The static
         * block registers the same numbers under display names with EnumBase.
         */
        private static final class TagState extends EnumBase {
            public static final int TAG_NAME_START = 0;
            public static final int TAG_NAME = 1;
            public static final int TAG_SELF_CLOSING = 2;
            public static final int END_TAG_NAME = 3;
            public static final int BEFORE_ATTRIBUTE_NAME = 4;
            public static final int ATTRIBUTE_NAME = 5;
            public static final int AFTER_ATTRIBUTE_NAME = 6;
            public static final int BEFORE_ATTRIBUTE_VALUE = 7;
            public static final int ATTRIBUTE_VALUE_UNQUOTED = 8;
            public static final int AFTER_ATTRIBUTE_VALUE_QUOTED = 9;
            public static final int ATTRIBUTE_VALUE_DOUBLE_QUOTED = 10;
            public static final int ATTRIBUTE_VALUE_SINGLE_QUOTED = 11;

            static {
                EnumBase.register(
                        new EnumBase.EnumDefinition(TagState.class, Integer.class) {
                            {
                                add("TagNameStart", 0L);
                                add("TagName", 1L);
                                add("TagSelfClosing", 2L);
                                add("EndTagName", 3L);
                                add("BeforeAttributeName", 4L);
                                add("AttributeName", 5L);
                                add("AfterAttributeName", 6L);
                                add("BeforeAttributeValue", 7L);
                                add("AttributeValueUnquoted", 8L);
                                add("AfterAttributeValueQuoted", 9L);
                                add("AttributeValueDoubleQuoted", 10L);
                                add("AttributeValueSingleQuoted", 11L);
                            }
                        }
                );
            }
        }
    }

    /**
     * Accepts, after at most 3 columns of indentation, a first run of three or more '`' or '~'.
     * For a backtick fence, any later type 4 token on the line that starts with '`' rejects it. A
     * tilde fence accepts whatever follows.
     */
    private static class FencedCodeRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            HashToken token;
            Disposable scope = new ParseScope(builder);
            try {
                TokenStream source = builder.getSource();
                token = source.next();
                if (TokenUtil.isStart(token)) {
                    if (TokenUtil.isDepthAbove(token, 3)) {
                        return false;
                    }

                    token = source.next();
                }

                if (token.getType() != 4) {
                    return false;
                }

                char ch = token.getText().charAt(0);
                if (!(ch == '`' || ch == '~')) {
                    return false;
                }

                // Only the first run's length is checked: "``" gives 2 and fails, "~~~~" gives 4
                // and passes.
                if (token.getText().length() < 3) {
                    return false;
                }

                // The scan runs to the line's end for backticks only, so "```java" passes while a
                // later run that starts with '`' fails the line.
                if (ch == '`') {
                    token = source.next();
                    while (!TokenUtil.isEnd(token)) {
                        if (token.getType() == 4 && token.getText().charAt(0) == '`') {
                            return false;
                        }
                        token = source.next();
                    }
                }

                return true;
            } finally {
                if (scope != null) {
                    scope.dispose();
                }
            }
        }
    }

    /**
     * After at most 3 columns of indentation, the next token must start with '>' per
     * startsWithChar; nothing after it is read.
     */
    private static class GreaterThanRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            HashToken token;
            Disposable scope = new ParseScope(builder);
            try {
                TokenStream source = builder.getSource();
                token = source.next();
                if (TokenUtil.isStart(token)) {
                    if (TokenUtil.isDepthAbove(token, 3)) {
                        return false;
                    }
                    token = source.next();
                }

                return TokenUtil.startsWithChar(token, '>');
            } finally {
                if (scope != null) {
                    scope.dispose();
                }
            }
        }
    }

    /**
     * Compares the line with the marker stored in the builder's OffsetHandler. The first type 4
     * run must start with getMarker() and be at least getEnd() long, with only whitespace after
     * it. Example: marker '~' with end 3 accepts "~~~~" and refuses "~~".
     */
    private static class ListMarkerRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            HashToken token2;
            HashToken token;
            Disposable scope = new ParseScope(builder);
            try {
                TokenStream source = builder.getSource();
                token = source.next();
                if (TokenUtil.isStart(token)) {
                    if (TokenUtil.isDepthAbove(token, 3)) {
                        return false;
                    }
                    token = source.next();
                }

                if (token.getType() != 4) {
                    return false;
                }

                // The cast requires the context's offset handler to be an OffsetHandler; any other
                // type throws ClassCastException.
                OffsetHandler indentation = (OffsetHandler) builder.getContext().getOffsetHandler();
                if (token.getText().charAt(0) != indentation.getMarker()) {
                    return false;
                }

                // The run may be longer than getEnd() but not shorter: with end 3, "```" and
                // "`````" pass and "``" fails.
                if (token.getText().length() < indentation.getEnd()) {
                    return false;
                }

                // only whitespace may follow the marker run
                token2 = source.current();
                // Each pass consumes one token with next() and then rereads current() for the end
                // test, so the loop stops as soon as current() reports an end token.
                while (!TokenUtil.isEnd(token2)) {
                    token2 = source.next();
                    if (token2.getType() != 1) {
                        return false;
                    }

                    token2 = source.current();
                }

                return true;
            } finally {
                if (scope != null) {
                    scope.dispose();
                }
            }
        }
    }

    /**
     * Reads two lines. It counts cells in the first line, then steps past that line's end token
     * and checks that the next line is a delimiter row with the same number of cells. True needs
     * equal counts, at least one hyphen run, and at least one pipe or colon in the delimiter row.
     * Example: "a | b" over "---|---" gives 2 = 2 with a pipe and passes, while "a" over "---" has
     * no pipe or colon and fails.
     */
    private static class TableDelimiterRule extends BlockStartRules {
        @Override
        public boolean test(final DomBuilder builder) {
            HashToken token;
            Disposable scope = new ParseScope(builder);
            try {
                TokenStream source = builder.getSource();
                token = source.next();
                // In the header pass the TableState codes only mark three phases: before the first
                // cell (0), inside a cell (1), and just after a pipe (2).
                int state = TableState.BEFORE_TABLE;
                int headerCount = 0;
                int delimiterCount = 0;
                boolean hasPipe = false;
                boolean hasColon = false;
                boolean hasHyphen = false;

                // count the cells of the header line
                while (!TokenUtil.isEnd(token)) {
                    switch (state) {
                        // Whitespace is never counted: states 0 and 2 have no case for type 1, and
                        // state 1 waits only for a token starting with '|'. Example: "| a | b |"
                        // counts the leading "|" and then "b", giving 2, which matches its two
                        // cells.
                        case 0:
                            switch (token.getType()) {
                                case 3:
                                case 4:
                                    headerCount++;
                                    state = TableState.BEFORE_HYPHEN_OR_ALIGN;
                                    break;
                            }
                            break;
                        case 1:
                            if (TokenUtil.startsWithChar(token, '|')) {
                                state = TableState.BEFORE_HYPHEN;
                            }
                            break;
                        case 2:
                            switch (token.getType()) {
                                case 3:
                                    headerCount++;
                                    state = TableState.BEFORE_HYPHEN_OR_ALIGN;
                                    break;
                                // In state 2 a further pipe counts as a cell of its own but keeps
                                // the state, so each extra pipe adds one more cell.
                                case 4:
                                    headerCount++;
                                    char ch = token.getText().charAt(0);
                                    if (ch != '|') {
                                        state = TableState.BEFORE_HYPHEN_OR_ALIGN;
                                    }
                                    break;
                            }
                            break;
                    }

                    token = source.next();
                }

                // check the delimiter line
                token = source.next();
                // The header loop stopped on that line's end token, so the next() just before this
                // reads the first token of the following line. The state then restarts at 0 for
                // the delimiter pass.
                state = TableState.BEFORE_TABLE;
                while (!TokenUtil.isEnd(token)) {
                    switch (state) {
                        // In this pass the states mean start of row (0), after a pipe (1), after a
                        // leading colon (2), after a hyphen run (3), and after a trailing colon or
                        // whitespace (4). delimiterCount rises once per cell, on that cell's first
                        // colon or hyphen run.
                        case 0:
                            switch (token.getType()) {
                                case 3:
                                    // leading text is not allowed
                                    return false;
                                case 4:
                                    if ("|".equals(token.getText())) {
                                        hasPipe = true;
                                        state = TableState.BEFORE_HYPHEN_OR_ALIGN;
                                    } else {
                                        if (":".equals(token.getText())) {
                                            // first cell alignment
                                            hasColon = true;
                                            state = TableState.BEFORE_HYPHEN;
                                            delimiterCount++;
                                        } else {
                                            if (token.getText().charAt(0) != '-') {
                                                return false;
                                            }

                                            hasHyphen = true;
                                            state = TableState.AFTER_HYPHEN;
                                            delimiterCount++;
                                        }
                                    }
                                    break;
                            }
                            break;
                        case 1:
                            switch (token.getType()) {
                                case 3:
                                    // text after a pipe is not allowed
                                    return false;
                                case 4:
                                    if (":".equals(token.getText())) {
                                        // cell alignment
                                        hasColon = true;
                                        state = TableState.BEFORE_HYPHEN;
                                        delimiterCount++;
                                    } else {
                                        if (token.getText().charAt(0) != '-') {
                                            return false;
                                        }

                                        // cell separator
                                        hasHyphen = true;
                                        state = TableState.AFTER_HYPHEN;
                                        delimiterCount++;
                                    }
                                    break;
                            }
                            break;
                        // A leading colon must be followed directly by a hyphen run, which does
                        // not raise the count again; whitespace or anything else here rejects.
                        case 2:
                            if (TokenUtil.startsWithChar(token, '-')) {
                                // cell separator after alignment
                                hasHyphen = true;
                                state = TableState.AFTER_HYPHEN;
                            } else {
                                return false;
                            }
                            break;
                        // After a hyphen run, whitespace or a closing colon ends the cell's
                        // contents and a pipe starts the next cell. Any other symbol or text
                        // rejects.
                        case 3:
                            switch (token.getType()) {
                                case 1:
                                    // space after separator
                                    state = TableState.AFTER_ALIGN;
                                    break;
                                case 3:
                                    // char after separator
                                    return false;
                                case 4:
                                    char ch = token.getText().charAt(0);
                                    if (":".equals(token.getText())) {
                                        // alignment
                                        hasColon = true;
                                        state = TableState.AFTER_ALIGN;
                                    } else {
                                        if (ch != '|') {
                                            return false;
                                        }

                                        hasPipe = true;
                                        state = TableState.BEFORE_HYPHEN_OR_ALIGN;
                                    }
                                    break;
                            }
                            break;
                        // After a closing colon or space, only a pipe may come next; whitespace
                        // tokens fall through unchanged, so "--- |" is still accepted.
                        case 4:
                            switch (token.getType()) {
                                case 3:
                                    return false;
                                case 4:
                                    if (token.getText().charAt(0) == '|') {
                                        hasPipe = true;
                                        state = TableState.BEFORE_HYPHEN_OR_ALIGN;
                                    } else {
                                        // only a pipe may end the cell
                                        return false;
                                    }
                                    break;
                            }
                            break;
                    }

                    token = source.next();
                }

                // Example: ":--|--:" under a two-cell header gives cell 1 from ':' then '--', a
                // pipe, then cell 2 from '--' closed by ':'. That is 2 = 2 with a hyphen, a pipe
                // and a colon, so the result is true.
                return headerCount == delimiterCount && hasHyphen && (hasPipe || hasColon);
            } finally {
                if (scope != null) {
                    scope.dispose();
                }
            }
        }

        /**
         * Phase codes for TableDelimiterRule. As with TagState, the case labels in test use the
         * bare numbers 0 to 4, so a change to these values must be made to those labels too.
         */
        private static final class TableState extends EnumBase {
            public static final int BEFORE_TABLE = 0;
            public static final int BEFORE_HYPHEN_OR_ALIGN = 1;
            public static final int BEFORE_HYPHEN = 2;
            public static final int AFTER_HYPHEN = 3;
            public static final int AFTER_ALIGN = 4;

            static {
                EnumBase.register(
                        new EnumBase.EnumDefinition(TableState.class, Integer.class) {
                            {
                                add("BeforeTable", 0L);
                                add("BeforeHyphenOrAlign", 1L);
                                add("BeforeHyphen", 2L);
                                add("AfterHyphen", 3L);
                                add("AfterAlign", 4L);
                            }
                        }
                );
            }
        }
    }

    // Opens a scope on the builder's token stream and closes it on dispose.
    static class ParseScope extends SubscriptionHandle<DomBuilder> {
        /**
         * Every rule that uses this class builds it before its try and disposes it in finally, so
         * each beginScope on the source is matched by one endScope even on early returns or
         * exceptions. Rules called from inside another rule, as in LinkRefDefRule, open and close
         * their own scopes within the outer one.
         */
        public ParseScope(final DomBuilder builder) {
            super(
                    new Action<DomBuilder>() {
                        @Override
                        public void invoke(DomBuilder obj) {
                            obj.getSource().beginScope();
                        }
                    },
                    new Action<DomBuilder>() {
                        @Override
                        public void invoke(DomBuilder obj) {
                            obj.getSource().endScope();
                        }
                    },
                    builder
            );
        }
    }
}
