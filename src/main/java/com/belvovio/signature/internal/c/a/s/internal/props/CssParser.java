/*
 * Turns CSS text into a rule tree. Each public parse method runs the text through CssTokenizer,
 * LexerAdapter and CssTokenStream to get a token tree, then walks that tree by numeric token kind.
 * Rule-level calls (begin and end of rules, selectors, media conditions, imports) go to
 * outputHandler, a RuleTreeBuilder made in the constructor, whose root rule is the result.
 * Property declarations go to currentHandler, which is that same builder except while an at-rule
 * or a bare declaration list swaps in another handler and restores it afterwards. Selectors are
 * assembled term by term, each simple selector chained onto the one before, and @import parses the
 * loaded sheet with a new parser. Problems go to the resolver's settings as warnings or errors,
 * and any failure at the top yields a fallback result instead of an exception.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.elements.CssRuleFactory;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ResourceRequest;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ResourceResult;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.io.StreamTextReader;
import com.belvovio.signature.internal.c.a.s.internal.nth.NthExpression;
import com.belvovio.signature.internal.c.a.s.internal.i8.CssTokenStream;
import com.belvovio.signature.internal.c.a.s.internal.i8.CssTokenizer;
import com.belvovio.signature.internal.c.a.s.internal.parsing.TextSource;
import com.belvovio.signature.internal.c.a.s.internal.runtime.AdjustValue;
import com.belvovio.signature.internal.c.a.s.internal.runtime.LexerAdapter;
import com.belvovio.signature.internal.c.a.s.internal.runtime.StringSource;
import com.belvovio.signature.internal.c.a.s.internal.selectors.CompoundSelector;
import com.belvovio.signature.internal.c.a.s.internal.selectors.CssSelectable;
import com.belvovio.signature.internal.c.a.s.internal.selectors.NotSelector;
import com.belvovio.signature.internal.c.a.s.internal.selectors.Selector2;
import com.belvovio.signature.internal.c.a.s.internal.selectors.SelectorBase;
import com.belvovio.signature.internal.c.a.s.internal.selectors.SelectorBuilder;
import com.belvovio.signature.internal.c.a.s.internal.selectors.SelectorFactory;
import com.belvovio.signature.internal.c.a.s.internal.tree.CharacterToken;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.io.ByteArrayInputStream;
import java.util.Iterator;

/**
 * Each instance builds its rules into the one RuleTreeBuilder made in its constructor, so an
 * imported sheet is parsed by a new CssParser with its own builder rather than by this one.
 */
public class CssParser implements CssValueSource {
    /**
     * Receives the rule-level calls. It is only assigned in the constructor, so it is always the
     * RuleTreeBuilder made there, and the casts in parseStylesheetTokens, parseAtRule and
     * parseImportRule depend on that.
     */
    private PropertyOperations outputHandler;
    /**
     * Target of setProperty for each parsed declaration. It starts as the same builder as
     * outputHandler; parseRuleSet and parseAtRule replace it with a PropertyContainer or a
     * NumberingPropertyHandler for one block and put it back in a finally block.
     */
    private PropertyHandler currentHandler;
    /**
     * The resolver's settings object; reportError sends warnings to it and the other report
     * methods send errors.
     */
    private ErrorHandler errorHandler;
    /**
     * Builds element-level selectors and the combinators that join terms (sibling, child,
     * descendant, compound).
     */
    private SelectorBuilder valueFactory = SelectorBuilder.create();
    /**
     * Builds the conditions (class, id, attribute and pseudo-class tests) that parseSimpleSelector
     * attaches to a selector through newCompound.
     */
    private SelectorFactory selectorFactory = SelectorFactory.create();
    /**
     * Returned by getValue to satisfy CssValueSource.
     */
    private CssRuleFactory styleFactory = CssRuleFactory.create();
    private com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver resolver;
    /**
     * Null when the one-argument constructor is used. It is forwarded to the builder, containers
     * and nested parsers, and its document factory creates the fallback root in both stylesheet
     * entry points.
     */
    private com.belvovio.signature.internal.c.a.s.internal.nodes.Node2 nodeSource;
    /**
     * Lookup table for parseSimpleSelector, searched with the lower-cased pseudo name; the case
     * labels there are values of its indexOf.
     */
    private static final KeywordTable pseudoClassNames =
            new KeywordTable("first-child", "last-child", "only-child", "first-of-type", "last-of-type",
                    "only-of-type", "root", "nth-child(", "nth-last-child(", "nth-of-type(",
                    "nth-last-of-type(", "lang(", "not(", "enabled", "disabled", "checked", "indeterminate", "valid",
                    "invalid", "required", "optional", "in-range", "out-of-range", "read-only", "read-write", "dir(",
                    "empty", "link", "target", "selection", "hover", "focus", "first-line", "first-letter", "before",
                    "after");

    /**
     * Delegates with a null node source.
     */
    public CssParser(com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver resolver) {
        this(resolver, null);
    }

    public CssParser(com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver resolver,
                     com.belvovio.signature.internal.c.a.s.internal.nodes.Node2 nodeSource) {
        // The resolver's settings must act as the ErrorHandler; every report this class makes goes
        // there.
        errorHandler = resolver.getSettings();
        this.resolver = resolver;
        this.nodeSource = nodeSource;
        // The single RuleTreeBuilder serves as both outputHandler and the initial currentHandler,
        // so at top level, rule calls and declarations land in the same tree.
        RuleTreeBuilder builder = new RuleTreeBuilder(this, resolver, nodeSource);
        outputHandler = builder;
        currentHandler = builder;
    }

    /**
     * Any Throwable, including one thrown while tokenizing, is reported as a warning and replaced
     * by an element that the node source's document factory creates from StringHelper.EMPTY and
     * "all", bound to the resolver and node source, so callers get a node either way.
     */
    public final com.belvovio.signature.internal.c.a.s.internal.geometry4.RenderNode parseStylesheet(String s) {
        try {
            return parseStylesheetTokens(
                    new CssTokenStream(new LexerAdapter(new CssTokenizer(new StringSource(s)))).readStylesheet());
        } catch (Throwable e) {
            reportError(e);
            com.belvovio.signature.internal.c.a.s.internal.elements.RenderContext2 root =
                    (com.belvovio.signature.internal.c.a.s.internal.elements.RenderContext2) (
                            (com.belvovio.signature.internal.c.a.s.internal.geometry4.ElementFactory) nodeSource.getDocument().getFactory())
                            .createElement(StringHelper.EMPTY, "all");
            root.bind(resolver, nodeSource);
            return root;
        }
    }

    /**
     * Reads the whole stream as text with the default encoding, then hands it to the tokenizer as
     * UTF-8 bytes, so the tokenizer's input is UTF-8 whatever encoding the stream was decoded
     * with. Failures fall back exactly as in parseStylesheet.
     */
    public final com.belvovio.signature.internal.c.a.s.internal.geometry4.RenderNode parseStylesheetFromReader(
            Stream2 stream) {
        try {
            StreamTextReader reader = new StreamTextReader(stream, Encoding2.getDefault());
            String text = reader.readToEnd();
            // Closed before tokenizing; from here on only the decoded text is used.
            reader.close();
            com.belvovio.signature.internal.c.a.s.internal.runtime.StreamSource source =
                    new com.belvovio.signature.internal.c.a.s.internal.runtime.StreamSource(
                            new ByteArrayInputStream(text.getBytes("UTF-8")));
            return parseStylesheetTokens(
                    new CssTokenStream(new LexerAdapter(new CssTokenizer(source))).readStylesheet());
        } catch (Throwable e) {
            reportError(e);
            com.belvovio.signature.internal.c.a.s.internal.elements.RenderContext2 root =
                    (com.belvovio.signature.internal.c.a.s.internal.elements.RenderContext2) (
                            (com.belvovio.signature.internal.c.a.s.internal.geometry4.ElementFactory) nodeSource.getDocument().getFactory())
                            .createElement(StringHelper.EMPTY, "all");
            root.bind(resolver, nodeSource);
            return root;
        }
    }

    /**
     * Parses a declaration list with no selector into the store of a fresh PropertyContainer. On
     * any failure a warning is reported and a new SimpleDeclarationBlock for the resolver is
     * returned instead.
     */
    public final com.belvovio.signature.internal.c.a.s.internal.geometry4.Renderer parseDeclarationList(String s) {
        try {
            return parseRuleSet(
                    new CssTokenStream(new LexerAdapter(new CssTokenizer(new StringSource(s)))).readDeclarations());
        } catch (Throwable e) {
            reportError(e);
            return new com.belvovio.signature.internal.c.a.s.internal.elements.SimpleDeclarationBlock(resolver);
        }
    }

    @Override
    public final CssRuleFactory getValue() {
        return styleFactory;
    }

    /**
     * Warning path that keeps the throwable as the cause; used for top-level failures,
     * CssEndOfInputException from the token loop, CssException from rules and declarations, and
     * import problems.
     */
    private void reportError(Throwable e) {
        errorHandler.onWarning(new CssException(e.getMessage(), e));
    }

    /**
     * Error path for CssParseException from the token loop; only the message is kept, not the
     * cause.
     */
    private void reportException(com.belvovio.signature.internal.c.a.s.exceptions.Exception e) {
        errorHandler.onError(new CssException(e.getMessage()));
    }

    private void reportErrorMessage(String s) {
        errorHandler.onError(new CssException(s));
    }

    /**
     * Used only for a kind-90 stylesheet token; its text fills the {0} slot.
     */
    private void reportInvalidCharacter(String s) {
        errorHandler.onError(new CssException(
                StringHelper.format("The character '{0}' is not valid in the current state.", new Object[]{s})));
    }

    /**
     * Brackets the walk between beginStylesheet and endStylesheet, which also run when the root
     * token is rejected. Each top-level child is parsed on its own. A CssEndOfInputException or
     * CssParseException from one child is reported and the loop moves on to the next child; any
     * other exception escapes to the public caller's fallback.
     */
    private com.belvovio.signature.internal.c.a.s.internal.geometry4.RenderNode parseStylesheetTokens(
            com.belvovio.signature.internal.c.a.s.internal.tree.CharReader token) {
        outputHandler.beginStylesheet();
        if (!checkInvalidToken(token)) {
            int count = token.getChildCount();
            for (int i = 0; i < count; i++) {
                try {
                    parseToken(token.getChild(i));
                } catch (CssEndOfInputException h) {
                    reportError(h);
                } catch (CssParseException q) {
                    reportException(q);
                }
            }
        }
        outputHandler.endStylesheet();
        return ((RuleTreeBuilder) outputHandler).getRootRule();
    }

    /**
     * Swaps currentHandler for a fresh PropertyContainer, so the declarations of kind-19 children
     * are collected there instead of in the rule tree; other child kinds are ignored. The finally
     * block restores the previous handler even when parsing throws, so later parsing keeps writing
     * to the builder.
     */
    private com.belvovio.signature.internal.c.a.s.internal.geometry4.Renderer parseRuleSet(
            com.belvovio.signature.internal.c.a.s.internal.tree.CharReader token) {
        PropertyHandler previous = currentHandler;
        try {
            PropertyContainer container = new PropertyContainer(resolver, nodeSource);
            currentHandler = container;
            int i = 0;
            while (i < token.getChildCount()) {
                com.belvovio.signature.internal.c.a.s.internal.tree.CharReader child = token.getChild(i++);
                if (19 == child.getKind()) {
                    parseDeclarations(child);
                }
            }
            return container.getStore();
        } finally {
            if (!ObjectUtils.referenceEquals(currentHandler, previous)) {
                currentHandler = previous;
            }
        }
    }

    /**
     * Dispatches one top-level token by kind. Kind 10 becomes a selector rule, 30 an at-rule with
     * declarations, 45 a rule wrapped in media conditions, 52 an import, and so on. Kinds 0, 24
     * and 25 only report their text as an error, and unlisted kinds are dropped without a report.
     * parseStyleRule calls back in here for its nested kind-10 children.
     */
    private void parseToken(com.belvovio.signature.internal.c.a.s.internal.tree.CharReader token) {
        switch (token.getKind()) {
            case 10:
                parseSelector(token);
                break;
            case 30:
                parseAtRule(token);
                break;
            case 43:
                parseFontFaceRule(token);
                break;
            case 52:
                parseImportRule(token);
                break;
            case 49:
                parseSelectors(token);
                break;
            case 45:
                parseStyleRule(token);
                break;
            case 32:
                parseNamespaceDeclaration(token);
                break;
            case 46:
                parseUnknownRule(token);
                break;
            case 39:
                parseComment(token);
                break;
            case 0:
                reportErrorMessage(token.getText());
                break;
            case 24:
            case 25:
                reportErrorMessage(token.getText());
                break;
            default:
                break;
        }
    }

    /**
     * Makes two passes with one shared index. The first pass collects media conditions from
     * kind-27 children and stops at the first kind-10 child; the second starts at that child and
     * sends each kind-10 child through parseToken as a nested rule. Other kinds are skipped in
     * both passes, and conditions that parse to null are dropped. Example: kinds 27, 27, 10, 10
     * give two conditions, then two nested rules.
     */
    private void parseStyleRule(com.belvovio.signature.internal.c.a.s.internal.tree.CharReader token) {
        try {
            List<com.belvovio.signature.internal.c.a.s.internal.mediaquery.Condition> list = new List<>();
            int i;
            for (i = 0; i < token.getChildCount(); i++) {
                com.belvovio.signature.internal.c.a.s.internal.tree.CharReader child = token.getChild(i);
                if (child.getKind() == 27) {
                    com.belvovio.signature.internal.c.a.s.internal.mediaquery.Condition condition =
                            new MediaQueryParser().parseMediaQueryList(child);
                    if (condition != null) {
                        list.addItem(condition);
                    }
                } else if (child.getKind() == 10) {
                    break;
                }
            }
            // The builder sees the conditions first, then the nested rules, then endRule.
            outputHandler.addItems(list);
            for (; i < token.getChildCount(); i++) {
                com.belvovio.signature.internal.c.a.s.internal.tree.CharReader child = token.getChild(i);
                if (child.getKind() == 10) {
                    parseToken(child);
                }
            }
            outputHandler.endRule();
        } catch (CssException error) {
            reportError(error);
        }
    }

    /**
     * Expects a name child (kind 44) followed by a declaration block (kind 19). Mismatched kinds
     * are reported as errors, but parsing goes on with the children as found. An at-rule with no
     * children is ignored without a report.
     */
    private void parseAtRule(com.belvovio.signature.internal.c.a.s.internal.tree.CharReader token) {
        if (token.getChildCount() != 0) {
            com.belvovio.signature.internal.c.a.s.internal.tree.CharReader child = token.getChild(0);
            if (child.getKind() != 44) {
                reportErrorMessage(
                        StringHelper.format("Unexpected token type '{0}'.", new Object[]{CssTokenStream.tokenNames[
                                token.getKind()]}));
            }
            String name = child.getSourceText();
            com.belvovio.signature.internal.c.a.s.internal.tree.CharReader next = token.getChild(1);
            if (next.getKind() != 19) {
                reportErrorMessage(
                        StringHelper.format("Unexpected token type '{0}'.", new Object[]{CssTokenStream.tokenNames[
                                token.getKind()]}));
            }
            try {
                // addUnknownRule has to leave a CssCounterStyleRule on top of the builder, because
                // peekRule's result is cast to that type and the declarations are routed into it
                // through a NumberingPropertyHandler.
                outputHandler.addUnknownRule(name);
                com.belvovio.signature.internal.c.a.s.internal.elements.CssCounterStyleRule rule =
                        (com.belvovio.signature.internal.c.a.s.internal.elements.CssCounterStyleRule) ((RuleTreeBuilder) outputHandler).peekRule();
                currentHandler = new NumberingPropertyHandler(rule);
                parseDeclarations(next);
                outputHandler.endRule();
            } finally {
                // Resets to outputHandler rather than to a saved value; on the paths that reach
                // parseToken, currentHandler is the builder beforehand.
                if (!ObjectUtils.referenceEquals(currentHandler, outputHandler)) {
                    currentHandler = outputHandler;
                }
            }
        }
    }

    /**
     * Wraps the first child's declarations between beginPage and endRule, with the declarations
     * going to currentHandler. endRule also runs when the token has no children.
     */
    private void parseFontFaceRule(com.belvovio.signature.internal.c.a.s.internal.tree.CharReader token) {
        outputHandler.beginPage();
        if (token.getChildCount() != 0) {
            com.belvovio.signature.internal.c.a.s.internal.tree.CharReader child = token.getChild(0);
            if (child.getKind() != 19) {
                reportErrorMessage(
                        StringHelper.format("Unexpected token type '{0}'.", new Object[]{CssTokenStream.tokenNames[
                                token.getKind()]}));
            }
            parseDeclarations(child);
        }
        outputHandler.endRule();
    }

    /**
     * With a single child, that child is the value and the prefix is StringHelper.EMPTY. With more
     * children, the first is the prefix and the second the value. A kind-54 value is read through
     * createUrl and any other through createString, and the pair goes to the builder's
     * two-argument setProperty.
     */
    private void parseNamespaceDeclaration(com.belvovio.signature.internal.c.a.s.internal.tree.CharReader token) {
        String prefix;
        String value;
        if (token.getChildCount() == 1) {
            prefix = StringHelper.EMPTY;
            com.belvovio.signature.internal.c.a.s.internal.tree.CharReader child = token.getChild(0);
            if (child.getKind() == 54) {
                value = AbstractCssUnit.createUrl(null, child).getText();
            } else {
                value = AbstractCssUnit.createString(null, child.getText()).getText();
            }
        } else {
            prefix = token.getChild(0).getText();
            com.belvovio.signature.internal.c.a.s.internal.tree.CharReader child = token.getChild(1);
            if (child.getKind() == 54) {
                value = AbstractCssUnit.createUrl(null, child).getText();
            } else {
                value = AbstractCssUnit.createString(null, child.getText()).getText();
            }
        }
        outputHandler.setProperty(prefix, value);
    }

    private void parseComment(com.belvovio.signature.internal.c.a.s.internal.tree.CharReader token) {
        // Strips a 10-character prefix and a 2-character suffix from the token text
        String text = StringHelper.substring(token.getText(), 10, token.getText().length() - 12);
        // The extracted text becomes an at-rule that endRule closes at once.
        outputHandler.addAtRule(text);
        outputHandler.endRule();
    }

    /**
     * Collects a url (from kind 54 or 53) and media conditions (kind 27) from the children seen
     * through a FilteredTokenEnumerator built with kinds 51, 36 and 48; a later url child
     * overrides an earlier one. A kind-0 child reports the whole token text as a warning and
     * abandons the import. After that come the position check, the builder calls and the load of
     * the imported sheet, in that order.
     */
    private void parseImportRule(com.belvovio.signature.internal.c.a.s.internal.tree.CharReader token) {
        String url = null;
        List<com.belvovio.signature.internal.c.a.s.internal.mediaquery.Condition> list = new List<>();
        FilteredTokenEnumerator enumerator = new FilteredTokenEnumerator(token, TokenFilter.of(51, 36, 48));
        while (enumerator.hasNext()) {
            switch (enumerator.getCurrent().getKind()) {
                case 54:
                    url = AbstractCssUnit.createUrl(null, enumerator.getCurrent()).getText();
                    break;
                case 53:
                    url = AbstractCssUnit.createString(null, enumerator.getCurrent().getText()).getText();
                    break;
                case 27:
                    list.addItem(new MediaQueryParser().parseMediaQueryList(enumerator.getCurrent()));
                    break;
                case 0:
                    reportError(CssErrors.error(token.getText()));
                    return;
                default:
                    break;
            }
        }
        com.belvovio.signature.internal.c.a.s.internal.elements.RenderContext2 root =
                (com.belvovio.signature.internal.c.a.s.internal.elements.RenderContext2) ((RuleTreeBuilder) outputHandler).getRootRule();
        // An @import may only follow rules of kind 2 or 3
        if (root.getState().getCount() != 0L) {
            // Walks the existing top-level nodes, skipping kinds 3 and 2. Example: nodes of kinds
            // 2 then 3 exhaust the iterator, break scan jumps past the return, and the import is
            // added. A node of any other kind stops the loop, reports the position warning, and
            // the return drops the import.
            Iterator<com.belvovio.signature.internal.c.a.s.internal.geometry4.INode> iterator = root.getState()
                    .iterator();
            scan:
            {
                try {
                    com.belvovio.signature.internal.c.a.s.internal.geometry4.INode node;
                    do {
                        if (!iterator.hasNext()) {
                            break scan;
                        }
                        node = iterator.next();
                    } while (3 == node.getKind() || 2 == node.getKind());
                    reportError(CssErrors.error(
                            StringHelper.format("Invalid @import position at line {0}.", new Object[]{token.getLine()})));
                } finally {
                    // Disposal runs on both the break and the report path, but only when the
                    // iterator implements IDisposable.
                    if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
                return;
            }
        }
        // addSelectorRule gets the url and conditions before any loading; the parsed sheet, if
        // there is one, goes to pushRule, and endRule runs whether or not data came back.
        outputHandler.addSelectorRule(url, list);
        ResourceResult result = resolver.getOwner().getResourceLoader().load(resolver, new ResourceRequest(url));
        // Null or zero-length data skips parsing, so an import that loads nothing leaves only what
        // addSelectorRule created.
        if (result.getData() != null && result.getData().length != 0) {
            MemoryStream2 stream = new MemoryStream2(result.getData());
            try {
                // The loaded text is parsed by a fresh CssParser built with this resolver and node
                // source, so its reports go to the same settings. The result is named after the
                // url, and the stream is disposed even if parsing throws.
                com.belvovio.signature.internal.c.a.s.internal.elements.RenderContext2 node =
                        (com.belvovio.signature.internal.c.a.s.internal.elements.RenderContext2) new CssParser(resolver, nodeSource).parseStylesheetFromReader(
                                stream);
                node.setName(url);
                outputHandler.pushRule(node);
            } finally {
                if (stream != null) {
                    stream.dispose();
                }
            }
        }
        outputHandler.endRule();
    }

    /**
     * Folds each kind-13 or kind-44 child into one selector, each chained onto the previous one by
     * parseSimpleSelector, and parses kind-19 children as declarations as soon as they are met;
     * other kinds are reported and skipped. A childless kind-13 token pulls its later siblings
     * into itself, so the loop bound shrinks and those siblings are not visited again here. Only a
     * non-null result reaches addPropertyValues, as a one-element array.
     */
    private void parseSelectors(com.belvovio.signature.internal.c.a.s.internal.tree.CharReader token) {
        outputHandler.beginBlock();
        int i = 0;
        SelectorBase selector = null;
        while (i < token.getChildCount()) {
            com.belvovio.signature.internal.c.a.s.internal.tree.CharReader child = token.getChild(i++);
            switch (child.getKind()) {
                case 19:
                    parseDeclarations(child);
                    break;
                case 13:
                case 44:
                    selector = parseSimpleSelector(child, selector);
                    break;
                default:
                    reportErrorMessage(StringHelper.format("Unexpected token type '{0}'.", new Object[]{CssTokenStream.tokenNames[
                            token.getKind()]}));
                    break;
            }
        }
        if (selector != null) {
            outputHandler.addPropertyValues(new Selector2[]{selector});
        }
        outputHandler.endRule();
    }

    /**
     * The rule text is the token's own source text when it has no children, and otherwise the
     * source texts of its children joined with nothing between them. It goes to addImport and the
     * rule is closed right away.
     */
    private void parseUnknownRule(com.belvovio.signature.internal.c.a.s.internal.tree.CharReader token) {
        TextBuilder2 builder = new TextBuilder2();
        if (token.getChildCount() == 0) {
            builder.append(token.getSourceText());
        } else {
            int i = 0;
            while (i < token.getChildCount()) {
                builder.append(token.getChild(i++).getSourceText());
            }
        }
        outputHandler.addImport(builder.toString());
        outputHandler.endRule();
    }

    /**
     * Reads a selector list followed by a declaration block, and child 0 always starts the first
     * selector. Kind 11 moves the current selector into the list and starts a new one from that
     * child. Kinds 14 to 17 take the next child as the right-hand side of a combinator. Kind 19 is
     * kept as the pending block and ends the loop, kinds 0 and 25 throw CssEndOfInputException,
     * and other kinds are passed over.
     */
    private void parseSelector(com.belvovio.signature.internal.c.a.s.internal.tree.CharReader token) {
        List<SelectorBase> list = new List<>();
        SelectorBase selector = parseSelectorChain(token.getChild(0));
        int i = 1;
        // pending holds the declaration block; i1 turns 1 once the block is found, which ends the
        // loop even if more children follow.
        com.belvovio.signature.internal.c.a.s.internal.tree.CharReader pending = null;
        int i1 = 0;
        do {
            com.belvovio.signature.internal.c.a.s.internal.tree.CharReader next = token.getChild(i);
            switch (next.getKind()) {
                case 19:
                    pending = next;
                    i1 = 1;
                    break;
                case 11:
                    list.addItem(selector);
                    selector = parseSelectorChain(next);
                    break;
                case 15: {
                    // The operand index moves forward here and again through the shared i++ at the
                    // bottom, so a combinator and its operand are used up together. Example: for
                    // children A, 15, B, 19, at i=1 the operand is B at i=2, i then becomes 3, and
                    // the block is found next.
                    i++;
                    com.belvovio.signature.internal.c.a.s.internal.tree.CharReader operand = token.getChild(i);
                    selector = valueFactory.newAdjacentSibling(selector, parseSelectorChain(operand));
                    break;
                }
                case 16: {
                    i++;
                    com.belvovio.signature.internal.c.a.s.internal.tree.CharReader operand = token.getChild(i);
                    selector = valueFactory.newDescendantSelector(selector, parseSelectorChain(operand));
                    break;
                }
                case 14: {
                    i++;
                    com.belvovio.signature.internal.c.a.s.internal.tree.CharReader operand = token.getChild(i);
                    selector = valueFactory.newChild((Selector2) selector, (Selector2) parseSelectorChain(operand));
                    break;
                }
                case 17: {
                    i++;
                    com.belvovio.signature.internal.c.a.s.internal.tree.CharReader operand = token.getChild(i);
                    selector = valueFactory.newDescendant((Selector2) selector, (Selector2) parseSelectorChain(operand));
                    break;
                }
                case 0:
                case 25:
                    throw new CssEndOfInputException(next.getText());
            }
            i++;
        } while (i < token.getChildCount() && i1 == 0);
        // The current selector joins the list only after the loop. Example: for children A, X, 19
        // with X of kind 11, A goes into the list when X is met, X's chain becomes current, and it
        // is appended here, giving two selectors.
        outputHandler.beginRule();
        list.addItem(selector);
        outputHandler.addPropertyValues((Selector2[]) list.toArray(new Selector2[0]));
        // endRule sits in finally, so the rule opened by beginRule is closed even when a
        // declaration throws CssEndOfInputException.
        try {
            if (pending != null) {
                parseDeclarations(pending);
            }
        } finally {
            outputHandler.endRule();
        }
    }

    /**
     * Only kind-20 children are declarations. Other kinds are reported by token name and skipped,
     * except kind 0, which is reported by its text and ends the block, dropping the remaining
     * children.
     */
    private void parseDeclarations(com.belvovio.signature.internal.c.a.s.internal.tree.CharReader token) {
        int count = token.getChildCount();
        for (int i = 0; i < count; i++) {
            com.belvovio.signature.internal.c.a.s.internal.tree.CharReader child = token.getChild(i);
            if (child.getKind() == 0) {
                reportErrorMessage(StringHelper.format("Unexpected token type '{0}'.", new Object[]{child.getText()}));
                return;
            }
            if (child.getKind() != 20) {
                reportErrorMessage(StringHelper.format("Unexpected token type '{0}'.", new Object[]{
                        CssTokenStream.tokenNames[child.getKind()]}));
            } else {
                parseDeclaration(child);
            }
        }
    }

    /**
     * Expects an optional kind-59 child, then an optional kind-22 marker whose first child must
     * read "important", then the kind-44 property name, then the kind-21 value list. Example:
     * kinds 59, 22, 44, 21 move i to 1, 2 and 3, so the name is child 2, the values are child 3
     * and important is true. Fewer than two children are rejected outright. The property goes to
     * currentHandler, so this code feeds the rule tree, a PropertyContainer or a
     * NumberingPropertyHandler, depending on the caller.
     */
    private void parseDeclaration(com.belvovio.signature.internal.c.a.s.internal.tree.CharReader token) {
        if (token.getChildCount() <= 1) {
            reportErrorMessage("Invalid property declaration.");
            return;
        }
        CssValue value = null;
        boolean important = false;
        int i = 0;
        com.belvovio.signature.internal.c.a.s.internal.tree.CharReader child = token.getChild(i);
        if (child.getKind() == 59) {
            i++;
            child = token.getChild(i);
        }
        if (child.getKind() == 22) {
            // Any other word after the marker reports an error and drops the whole declaration.
            if (!"important".equals(child.getChild(0).getText())) {
                reportErrorMessage(StringHelper.format("Undefined rule !'{0}'", new Object[]{
                        child.getChild(0).getText()}));
                return;
            }
            important = true;
            i++;
            child = token.getChild(i);
        }
        if (child.getKind() == 44) {
            // The name is read from the token's AdjustValue, which must be a TextSource, rather
            // than from getText().
            String name = ((TextSource) ((CharacterToken) child).getAdjustValue()).getText();
            i++;
            com.belvovio.signature.internal.c.a.s.internal.tree.CharReader valueToken = token.getChild(i);
            if (valueToken.getKind() == 21) {
                try {
                    // Terms are chained: each parse receives the value built so far, so after the
                    // loop value is the last term created.
                    for (int i1 = 0; i1 < valueToken.getChildCount(); i1++) {
                        value = parseValueTerm(valueToken.getChild(i1), value);
                    }
                    if (value != null && value.getParent() != null) {
                        value = value.getNext();
                    }
                    currentHandler.setProperty(name, value, important);
                } catch (CssEndOfInputException h) {
                    throw h;
                } catch (CssException error) {
                    reportError(error);
                }
            } else {
                reportErrorMessage(
                        StringHelper.format("Unexpected token type '{0}'.", new Object[]{CssTokenStream.tokenNames[
                                token.getKind()]}));
            }
        } else {
            reportErrorMessage(
                    StringHelper.format("Unexpected token type '{0}'.", new Object[]{CssTokenStream.tokenNames[
                            child.getKind()]}));
        }
    }

    /**
     * Turns one value token into a CssValue linked to previous, choosing the factory by token
     * kind. The text comes from the token's AdjustValue: its getText() when it is a TextSource,
     * and its getName() otherwise.
     */
    private CssValue parseValueTerm(com.belvovio.signature.internal.c.a.s.internal.tree.CharReader token,
                                    CssValue previous) {
        AdjustValue adjust = ((CharacterToken) token).getAdjustValue();
        if (adjust == null) {
            // This check runs before the kind switch, so even a kind-0 token without an
            // AdjustValue gets invalidTokenType rather than CssEndOfInputException.
            throw CssErrors.invalidTokenType(token.getKind(), token.getText());
        }
        TextSource source = TypeHelper.castTo(adjust, TextSource.class);
        String text;
        if (source != null) {
            text = source.getText();
        } else {
            text = adjust.getName();
        }
        Object o = null;
        CssValue result;
        switch (token.getKind()) {
            case 70:
                result = AbstractCssUnit.createHexColor(previous, token);
                return result;
            case 64:
                result = AbstractCssUnit.createNamedUnit(previous, (short) 2, text);
                return result;
            case 79:
                result = AbstractCssUnit.createNamedUnit(previous, (short) 1, text);
                return result;
            case 44:
                // Both checks must hold: the raw token text must be 7 characters long and the
                // resolved text must equal "inherit" exactly, so a token reading "INHERIT" stays
                // an identifier.
                if (token.getText().length() == 7 && "inherit".equals(text)) {
                    result = (AbstractCssUnit.createNamedUnit(previous, (short) 12, "inherit"));
                } else {
                    result = AbstractCssUnit.createIdentifier(previous, text);
                }
                return result;
            case 61:
                result = AbstractCssUnit.createNamedUnit(previous, (short) 4, text);
                return result;
            case 53:
                result = AbstractCssUnit.createString(previous, text);
                return result;
            case 54:
                result = AbstractCssUnit.createUrl(previous, token);
                return result;
            case 65:
                result = parseFunctionValue(token, previous);
                return result;
            case 76:
                result = AbstractCssUnit.createWordList(previous, token);
                return result;
            case 51:
                // Kind 51 stays in the chain as a named unit of type 0 whose text is ",".
                result = AbstractCssUnit.createNamedUnit(previous, (short) 0, ",");
                return result;
            case 67:
            case 68:
            case 69:
                result = AbstractCssUnit.createNumber(previous, token);
                return result;
            default:
                if (token.getKind() == 0) {
                    throw new CssEndOfInputException(token.getText());
                }
                throw CssErrors.invalidTokenType(token.getKind(), token.getText());
        }
    }

    /**
     * The arguments are parsed first, as a chain of their own starting from null, whatever the
     * name turns out to be. A name that passes the regionMatches check against "rgb(" becomes
     * block type 27, one that passes against "rect(" becomes block type 38, and every other name
     * becomes a plain function value holding the name and arguments.
     */
    private CssValue parseFunctionValue(com.belvovio.signature.internal.c.a.s.internal.tree.CharReader token,
                                        CssValue previous) {
        String name = token.getText();
        CssValue argument = null;
        if (token.getChildCount() != 0) {
            argument = parseFunctionArguments(token.getChild(0));
        }
        // The first two characters, in either case, decide which of the two names is tested; a
        // name starting with anything else goes straight to createFunction.
        switch (name.charAt(0)) {
            case 'r':
            case 'R':
                switch (name.charAt(1)) {
                    case 'g':
                    case 'G':
                        if (!StringHelper.regionMatches(name, "rgb(", (short) 3)) {
                            return AbstractCssUnit.createFunction(previous, name, argument);
                        }
                        return AbstractCssUnit.createBlock(previous, (short) 27, argument);
                    case 'e':
                    case 'E':
                        if (!StringHelper.regionMatches(name, "rect(", (short) 3)) {
                            return AbstractCssUnit.createFunction(previous, name, argument);
                        }
                        return AbstractCssUnit.createBlock(previous, (short) 38, argument);
                    default:
                        return AbstractCssUnit.createFunction(previous, name, argument);
                }
            default:
                break;
        }
        return AbstractCssUnit.createFunction(previous, name, argument);
    }

    /**
     * Requires a kind-21 list whose terms are chained like declaration values; the last term's
     * getNext() is returned, and an empty list gives null.
     */
    private CssValue parseFunctionArguments(com.belvovio.signature.internal.c.a.s.internal.tree.CharReader token) {
        if (token.getKind() != 21) {
            throw CssErrors.invalidTokenType(token.getKind(), token.getText());
        }
        int i = 0;
        CssValue value = null;
        while (i < token.getChildCount()) {
            value = parseValueTerm(token.getChild(i++), value);
        }
        if (value != null) {
            return value.getNext();
        }
        return null;
    }

    /**
     * Builds one selector from child i onward, chaining each simple selector onto the one before;
     * child i must exist. Used for the argument of not(, starting after the name.
     */
    private SelectorBase parseSelectorTerms(com.belvovio.signature.internal.c.a.s.internal.tree.CharReader token, int i) {
        SelectorBase selector = parseSimpleSelector(token.getChild(i++), (SelectorBase) null);
        while (i < token.getChildCount()) {
            selector = parseSimpleSelector(token.getChild(i++), selector);
        }
        return selector;
    }

    /**
     * Same chaining as parseSelectorTerms from index 0; a kind-0 token throws CssParseException
     * for the caller to handle.
     */
    private SelectorBase parseSelectorChain(com.belvovio.signature.internal.c.a.s.internal.tree.CharReader token) {
        if (token.getKind() == 0) {
            throw new CssParseException(token.getText());
        }
        SelectorBase selector = parseSimpleSelector(token.getChild(0), (SelectorBase) null);
        if (token.getChildCount() == 1) {
            return selector;
        }
        int i = 1;
        while (i < token.getChildCount()) {
            selector = parseSimpleSelector(token.getChild(i++), selector);
        }
        return selector;
    }

    /**
     * Each call adds one term to previous and returns the combined selector. A term yields either
     * an element-level selector (type, prefixed type, focus or pseudo-element) or a condition
     * (class, id, attribute, pseudo-class). A selector after an earlier term is joined with
     * newSiblingSelector. A condition is joined with newCompound, using a universal selector when
     * nothing came before. Example: a kind-66 token with previous null gives
     * newCompound(newUniversalSelector(), the class condition). Unlisted kinds return previous
     * unchanged.
     */
    private SelectorBase parseSimpleSelector(com.belvovio.signature.internal.c.a.s.internal.tree.CharReader token,
                                             SelectorBase previous) {
        SelectorBase selector = null;
        CssSelectable pseudo = null;
        switch (token.getKind()) {
            case 66:
                pseudo = selectorFactory.newClassSelector(null, TextSource.fromSpecial(token));
                break;
            case 18:
                pseudo = parseAttributeCondition(token);
                break;
            case 70:
                pseudo = selectorFactory.newIdSelector(null, TextSource.fromLiteral(token));
                break;
            case 44:
                selector = valueFactory.newTypeAndClassSelector(null, TextSource.fromToken(token));
                break;
            case 12: {
                com.belvovio.signature.internal.c.a.s.internal.tree.CharReader child = token.getChild(0);
                String name = null;
                // An optional kind-31 first child carries the prefix, which is StringHelper.EMPTY
                // when that child has no child of its own. The next child then decides: kind 80
                // gives newSimpleSelector with just the prefix, and anything else a type selector
                // with its text.
                if (child.getKind() == 31) {
                    name = child.getChildCount() == 0 ? StringHelper.EMPTY : TextSource.fromToken(child.getChild(0));
                    child = token.getChild(1);
                }
                if (child.getKind() == 80) {
                    selector = valueFactory.newSimpleSelector(name);
                } else {
                    selector = valueFactory.newTypeAndClassSelector(name, TextSource.fromToken(child));
                }
                break;
            }
            case 13: {
                // Without children of its own, the token takes over the siblings that follow it
                if (token.getChildCount() == 0) {
                    int index = token.getIndex() + 1;
                    com.belvovio.signature.internal.c.a.s.internal.tree.CharReader parent = token.getParent();
                    // removeChild at the same index shifts the next sibling into place, so the
                    // loop ends once the parent has nothing after this token.
                    while (index < parent.getChildCount()) {
                        com.belvovio.signature.internal.c.a.s.internal.tree.CharReader moved = parent.getChild(index);
                        parent.removeChild(index);
                        token.addChild(moved);
                    }
                }
                // A leading kind-59 child is skipped before the name is read; i then points at the
                // first argument child, which the not( and dir( branches use.
                int i = 0;
                if (token.getChild(i).getKind() == 59) {
                    i++;
                }
                String name = token.getChild(i).getText();
                i++;
                // Span length of the token; values outside 1..2 are treated as 1
                int id = token.getEnd() - token.getStart();
                if (id > 2 || id <= 0) {
                    id = 1;
                }
                // The switch keys on pseudoClassNames.indexOf of the lower-cased name, so the
                // lookup ignores case, while pseudo-elements keep the name as written. Any value
                // without a case label becomes a pseudo-element.
                switch (id) {
                    case 1:
                        switch (pseudoClassNames.indexOf(StringHelper.toLower(name))) {
                            case 0:
                                pseudo = selectorFactory.newFirstChildSelector();
                                break;
                            case 7:
                                // The nth forms pass their argument children through
                                // toPseudoArgument.
                                pseudo = selectorFactory.newNthChildSelector(toPseudoArgument(token));
                                break;
                            case 8:
                                pseudo = selectorFactory.newNthLastChildSelector(toPseudoArgument(token));
                                break;
                            case 1:
                                pseudo = selectorFactory.newLastChildSelector();
                                break;
                            case 3:
                                pseudo = selectorFactory.newFirstOfTypeSelector();
                                break;
                            case 9:
                                pseudo = selectorFactory.newNthOfTypeSelector(toPseudoArgument(token));
                                break;
                            case 5:
                                pseudo = selectorFactory.newUniqueTypeSelector();
                                break;
                            case 6:
                                pseudo = selectorFactory.newOnlyOfTypeSelector();
                                break;
                            case 2:
                                pseudo = selectorFactory.newNthLastOfTypeSelector();
                                break;
                            case 4:
                                pseudo = selectorFactory.newLastOfTypeSelector();
                                break;
                            case 11: {
                                // The language list starts at child 1 and skips kind-51 children,
                                // keeping the text of every other child.
                                IGenericList<String> list = new List<>();
                                int i2 = 1;
                                while (i2 < token.getChildCount()) {
                                    com.belvovio.signature.internal.c.a.s.internal.tree.CharReader child =
                                            token.getChild(i2++);
                                    if (child.getKind() == 51) {
                                        continue;
                                    }
                                    list.addItem(child.getText());
                                }
                                pseudo = selectorFactory.newLangSelector(list);
                                break;
                            }
                            case 12: {
                                // The argument is parsed as a selector chain from child i. It is
                                // rejected with CssParseException, carrying the built selector's
                                // CSS text, when the inner priority is 9, or when it is a
                                // priority-0 compound whose second part is itself a NotSelector.
                                // The cast requires every priority-0 inner selector to be a
                                // CompoundSelector.
                                SelectorBase inner = parseSelectorTerms(token, i);
                                pseudo = selectorFactory.newNotSelectorOf(inner);
                                if (inner.getPriority() == 9) {
                                    throw new CssParseException(pseudo.toCssString());
                                }
                                if (inner.getPriority() == 0 && TypeHelper.isOfType(
                                        ((CompoundSelector) inner).getSecond(), NotSelector.class)) {
                                    throw new CssParseException(pseudo.toCssString());
                                }
                                break;
                            }
                            case 21:
                                pseudo = selectorFactory.newNotSelector();
                                break;
                            case 25:
                                // Uses the text of the child right after the name as the argument.
                                pseudo = selectorFactory.newPseudoSelector(token.getChild(i).getText());
                                break;
                            case 16:
                                pseudo = selectorFactory.newInRangeSelector();
                                break;
                            case 13:
                                pseudo = selectorFactory.newOptionalSelector();
                                break;
                            case 22:
                                pseudo = selectorFactory.newRequiredSelector();
                                break;
                            case 18:
                                pseudo = selectorFactory.newPrefixSelector();
                                break;
                            case 15:
                                pseudo = selectorFactory.newDescendantSelector();
                                break;
                            case 23:
                                pseudo = selectorFactory.newFocusSelector();
                                break;
                            case 24:
                                pseudo = selectorFactory.newHoverSelector();
                                break;
                            case 17:
                                pseudo = selectorFactory.newSuffixSelector();
                                break;
                            case 10:
                                pseudo = selectorFactory.newNthLastOfTypeSelectorFor(toPseudoArgument(token));
                                break;
                            case 26:
                                pseudo = selectorFactory.newIndeterminateSelector();
                                break;
                            case 20:
                                pseudo = selectorFactory.newEmptySelector();
                                break;
                            case 19:
                                pseudo = selectorFactory.newOnlyChildSelector();
                                break;
                            case 14:
                                pseudo = selectorFactory.newUniversalSelector();
                                break;
                            case 27:
                                selector = valueFactory.newFocusSelector();
                                break;
                            case 28:
                            case 30:
                                selector = valueFactory.newPseudoElement(null, name);
                                break;
                            case 29:
                            case 31:
                                selector = valueFactory.newPseudoElement(null, name);
                                break;
                            default:
                                selector = valueFactory.newPseudoElement(null, name);
                                break;
                        }
                        break;
                    case 2:
                        // With a span of 2, only the value 11 is rejected, by throwing
                        // CssParseException with the name; every other value becomes a
                        // pseudo-element.
                        switch (pseudoClassNames.indexOf(StringHelper.toLower(name))) {
                            case 33:
                            case 35:
                                selector = valueFactory.newPseudoElement(null, name);
                                break;
                            case 34:
                            case 32:
                                selector = valueFactory.newPseudoElement(null, name);
                                break;
                            case 28:
                                selector = valueFactory.newPseudoElement(null, name);
                                break;
                            case 11:
                                throw new CssParseException(name);
                            default:
                                selector = valueFactory.newPseudoElement(null, name);
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
        }
        if (selector != null) {
            if (previous == null) {
                return selector;
            }
            return valueFactory.newSiblingSelector(previous, selector);
        }
        if (pseudo != null) {
            if (previous == null) {
                previous = valueFactory.newUniversalSelector();
            }
            return valueFactory.newCompound(previous, pseudo);
        }
        return previous;
    }

    /**
     * Expects an optional kind-31 prefix child (the prefix is StringHelper.EMPTY when that child
     * has no child, and null when it is absent), then the attribute name, then either nothing or
     * exactly an operator and a value. Example: children 31, name, op, value give count 4 and i 1,
     * so i equals count-3 and the operator is child 2. A lone name gives newTagSelector; any other
     * count throws CssEndOfInputException with the source text.
     */
    private CssSelectable parseAttributeCondition(com.belvovio.signature.internal.c.a.s.internal.tree.CharReader token) {
        String prefix = null;
        int i = 0;
        if (token.getChild(i).getKind() == 31) {
            prefix = token.getChild(i).getChildCount() == 0 ? StringHelper.EMPTY : token.getChild(i).getChild(0).getText();
            i++;
        }
        String name = token.getChild(i).getText();
        if (i == token.getChildCount() - 1) {
            return selectorFactory.newTagSelector(prefix, name);
        }
        if (i != token.getChildCount() - 3) {
            throw new CssEndOfInputException(token.getSourceText());
        }
        // The value goes through createString, the same as string values in declarations, before
        // the operator is matched; an operator kind with no case throws invalidToken.
        String value = AbstractCssUnit.createString(null, token.getChild(i + 2).getText()).getText();
        switch (token.getChild(i + 1).getKind()) {
            case 85:
                return selectorFactory.newAttributePrefixSelector(prefix, name, value);
            case 78:
                return selectorFactory.newAttributeEqualsSelector(prefix, name, value);
            case 87:
                return selectorFactory.newAttributeContainsSelector(prefix, name, value);
            case 86:
                return selectorFactory.newAttributeSuffixSelector(prefix, name, value);
            case 81:
                return selectorFactory.newAttributeDashSelector(prefix, name, value);
            case 72:
                return selectorFactory.newAttributeWordSelector(prefix, name, value);
            default:
                throw CssErrors.invalidToken(token.getChild(i + 1));
        }
    }

    /**
     * With exactly two children, the text of child 1 is the whole argument. Otherwise every child
     * from index 1 is appended as an object, not through getText(), and the joined string is
     * parsed.
     */
    private static NthExpression toPseudoArgument(com.belvovio.signature.internal.c.a.s.internal.tree.CharReader token) {
        if (token.getChildCount() == 2) {
            return NthExpression.parse(token.getChild(1).getText());
        }
        int i = 1;
        TextBuilder2 builder = new TextBuilder2();
        while (i < token.getChildCount()) {
            builder.appendObject(token.getChild(i++));
        }
        return NthExpression.parse(builder.toString());
    }

    /**
     * A kind-90 root reports its text as an invalid character and returns true, which makes
     * parseStylesheetTokens skip every child while still beginning and ending the stylesheet.
     */
    private boolean checkInvalidToken(com.belvovio.signature.internal.c.a.s.internal.tree.CharReader token) {
        if (token.getKind() == 90) {
            reportInvalidCharacter(token.getText());
            return true;
        }
        return false;
    }
}
