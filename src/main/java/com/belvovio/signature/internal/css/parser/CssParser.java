/*
 * Turns CSS text into style sheet objects: a lexer and grammar parser build a syntax tree, and
 * CssParser walks it, sending each top-level node by its integer type to a rule-specific method.
 * Rule structure (begin, items, end) goes to the CssBuilder in handler. Property declarations go
 * to currentHandler, which is swapped for a rule-local setter or property handler and restored
 * afterwards. Selectors are built term by term into Selector2 chains with SelectorFactory and
 * ConditionFactory, and values are chained into TermValue sequences. Errors go to the style
 * sheet's ErrorListener, so most bad input is reported and skipped rather than ending the parse.
 */
package com.belvovio.signature.internal.css.parser;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.css.CounterStyleRule;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.css.NodeFactory;
import com.belvovio.signature.internal.c.a.a.g.css.StyleDeclarationBlock;
import com.belvovio.signature.internal.c.a.a.g.css.StyleSheet;
import com.belvovio.signature.internal.c.a.a.g.domerror.ErrorInfoSource;
import com.belvovio.signature.internal.thirdparty.shaded.lib.html.errors.PclInvalidCharException;
import com.belvovio.signature.internal.thirdparty.shaded.lib.html.escaping.CssGrammarParser;
import com.belvovio.signature.internal.thirdparty.shaded.lib.html.escaping.CssLexer;
import com.belvovio.signature.internal.c.a.a.g.escaping.EscapedIdentifier;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.thirdparty.shaded.lib.html.indexing.NthPattern;
import com.belvovio.signature.internal.thirdparty.shaded.lib.html.input.StreamInput;
import com.belvovio.signature.internal.thirdparty.shaded.lib.html.input.StringInput;
import com.belvovio.signature.internal.thirdparty.shaded.lib.html.input.TokenBuffer;
import com.belvovio.signature.internal.thirdparty.shaded.lib.html.input.TokenValue;
import com.belvovio.signature.internal.c.a.a.g.mediaquery.MediaQuery;
import com.belvovio.signature.internal.thirdparty.shaded.lib.html.selectors.ConditionFactory;
import com.belvovio.signature.internal.c.a.a.g.selectors.ConditionalSelector;
import com.belvovio.signature.internal.c.a.a.g.selectors.CssFormattable;
import com.belvovio.signature.internal.c.a.a.g.selectors.CssNode;
import com.belvovio.signature.internal.c.a.a.g.selectors.NotSelector;
import com.belvovio.signature.internal.c.a.a.g.selectors.Selector2;
import com.belvovio.signature.internal.c.a.a.g.selectors.SelectorFactory;
import com.belvovio.signature.internal.thirdparty.shaded.lib.html.syntax.SyntaxNode;
import com.belvovio.signature.internal.thirdparty.shaded.lib.html.syntax.TokenNode;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.c.a.a.g.values.BinaryData;
import com.belvovio.signature.internal.c.a.a.g.values.Described;
import com.belvovio.signature.internal.c.a.a.g.values.IStyleSheet2;
import com.belvovio.signature.internal.c.a.a.g.values.LongValued;
import com.belvovio.signature.internal.c.a.a.g.values.NamedValue;
import com.belvovio.signature.internal.c.a.a.g.values.ResourceResolver;
import com.belvovio.signature.internal.c.a.a.g.values.StringList;
import com.belvovio.signature.internal.css.CssVendor;
import com.belvovio.signature.internal.css.VendorPrefixParser;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Iterator;

/**
 * Each instance owns one DefaultCssBuilder, and parseSelectorList returns that builder's root.
 * Imported content is therefore parsed by a fresh parser over the same CssContext and
 * ErrorInfoSource rather than by this one.
 */
public class CssParser implements NodeFactoryProvider {
    
    /**
     * Receives rule structure events. It is always the DefaultCssBuilder made in the constructor,
     * which parseSelectorList, parseMediaRule and parseImportRule cast back to read the root or
     * the current node.
     */
    private CssBuilder handler;
    /**
     * Target of parsed declarations. It starts as the same builder as handler. parseMediaRule and
     * parseNestedBlock replace it for the length of a block and restore it in a finally, so a
     * thrown error cannot leave later rules writing into the wrong target.
     */
    private PropertyHandler currentHandler;
    /**
     * Taken from the style sheet at construction, so every report from this parser reaches that
     * sheet's listener.
     */
    private ErrorListener errorHandler;
    /**
     * parseTerm and parseSelectorSequence build selectors through this factory, and build
     * conditions through conditionFactory.
     */
    private SelectorFactory valueFactory = SelectorFactory.getInstance();
    private ConditionFactory conditionFactory = ConditionFactory.getInstance();
    /**
     * Created once per parser and returned unchanged by getNodeFactory.
     */
    private NodeFactory defaultRule = NodeFactory.create();
    private CssContext styleSheet;
    /**
     * May be null when the one-argument constructor is used.
     */
    private ErrorInfoSource context;
    /**
     * parseTerm switches on the position of a name in this table, so the index comments must
     * follow the order: inserting or removing a name shifts every later case. Entries ending in
     * "(" match function-style pseudo names, whose token text includes the parenthesis. Lookups
     * use the lower-cased name.
     */
    private static final KeywordTable pseudoClassNames = new KeywordTable(
            "first-child", //0
            "last-child", //1
            "only-child", //2
            "first-of-type", //3
            "last-of-type", //4
            "only-of-type", //5
            "root", //6
            "link", //7
            "nth-child(", //8
            "nth-last-child(", //9
            "nth-of-type(", //10
            "nth-last-of-type(", //11
            "lang(", //12
            "not(", //13
            "enabled", //14
            "disabled", //15
            "checked", //16
            "indeterminate", //17
            "valid", //18
            "invalid", //19
            "required", //20
            "optional", //21
            "in-range", //22
            "out-of-range", //23
            "read-only", //24
            "read-write", //25
            "dir(", //26
            "empty", //27
            "target", //28
            "selection", //29
            "hover", //30
            "focus", //31
            "first-line", //32
            "first-letter", //33
            "before", //34
            "after" //35
    );

    /**
     * Passes a null ErrorInfoSource. The fallback in parseSelectors reads context, so that path
     * needs the two-argument form.
     */
    public CssParser(CssContext styleSheet) {
        this(styleSheet, null);
    }

    public CssParser(CssContext styleSheet, ErrorInfoSource context) {
        this.errorHandler = styleSheet.getErrorListener();
        this.styleSheet = styleSheet;
        this.context = context;
        // One builder fills both the structure and the declaration role. It is given this parser
        // as well as the sheet and context.
        DefaultCssBuilder builder = new DefaultCssBuilder(this, styleSheet, context);
        this.handler = builder;
        this.currentHandler = builder;
    }

    /**
     * Parses a whole style sheet from a string. Any Throwable during lexing, grammar parsing or
     * tree walking is reported as a warning. The result is then replaced by a sheet that the
     * context's resolver returns for an empty source and the "all" media, attached to this sheet
     * and context. Callers thus get a sheet instead of an exception unless the fallback itself
     * fails.
     */
    public IStyleSheet2 parseSelectors(String source) {
        try {
            return parseSelectorList(new CssGrammarParser(new TokenBuffer(new CssLexer(
                    new StringInput(source)))).parseStylesheet());
        } catch (Throwable error) {
            reportError(error);
            // Needs a non-null context, and the resolver's result is cast to StyleSheet.
            StyleSheet fallback = (StyleSheet) ((ResourceResolver) this.context.getInfo().getResolver()).resolve(
                    StringUtils.EMPTY, "all");
            fallback.setContext(this.styleSheet, this.context);
            return fallback;
        }
    }

    /**
     * Same as the string overload, except that the lexer reads from a ColorSpace2 stream;
     * parseImportRule reaches this overload with a MemoryStream2.
     */
    public IStyleSheet2 parseSelectors(ColorSpace2 reader) {
        try {
            return parseSelectorList(new CssGrammarParser(new TokenBuffer(new CssLexer(
                    new StreamInput(reader)))).parseStylesheet());
        } catch (Throwable error) {
            reportError(error);
            StyleSheet fallback = (StyleSheet) ((ResourceResolver) this.context.getInfo().getResolver()).resolve(
                    StringUtils.EMPTY, "all");
            fallback.setContext(this.styleSheet, this.context);
            return fallback;
        }
    }

    /**
     * Parses a bare declaration list through parseNestedBlock. On any Throwable it reports a
     * warning and returns an empty StyleDeclarationBlock bound to this sheet.
     */
    public StringList parseDeclarations(String source) {
        try {
            return parseNestedBlock(new CssGrammarParser(new TokenBuffer(new CssLexer(
                    new StringInput(source)))).parseDeclarationBlock());
        } catch (Throwable error) {
            reportError(error);
            return new StyleDeclarationBlock(this.styleSheet);
        }
    }

    @Override
    public NodeFactory getNodeFactory() {
        return this.defaultRule;
    }

    /**
     * Used for unexpected failures: the report is a warning, and the original throwable is kept as
     * the cause.
     */
    private void reportError(Throwable error) {
        this.errorHandler.reportWarning(new CssParseException(error.getMessage(),
                error));
    }

    /**
     * Reported as an error carrying only the message. Java picks this overload over the Throwable
     * one whenever the argument's static type is PclInvalidCharException.
     */
    private void reportError(PclInvalidCharException ex) {
        this.errorHandler.reportError(new CssParseException(
                ex.getMessage()));
    }

    private void reportMessage(String message) {
        this.errorHandler.reportError(new CssParseException(message));
    }

    /**
     * The offending text replaces the {0} placeholder in the message.
     */
    private void reportInvalidCharacter(String character) {
        this.errorHandler.reportError(
                new CssParseException(
                        StringUtils.format("The character '{0}' is not valid in the current state.",
                                new Object[]{character})));
    }

    /**
     * Walks the top-level children of the stylesheet node between beginStylesheet and
     * endStylesheet. A failure of the two caught exception types in one child is reported, and the
     * loop moves on to the next rule; other exceptions reach parseSelectors. If isEndOfInput flags
     * the root, no child is visited, but the begin/end pair still runs and a root is returned.
     */
    IStyleSheet2 parseSelectorList(SyntaxNode token) {
        this.handler.beginStylesheet();
        if (!isEndOfInput(token)) {
            int count = token.getChildCount();
            for (int index = 0; index < count; ++index) {
                try {
                    handleToken(token.getChild(index));
                } catch (CssStructureException error) {
                    reportError(error);
                } catch (CssValueException error) {
                    reportError(error);
                }
            }
        }
        this.handler.endStylesheet();
        // The root is read from the builder only after endStylesheet has run.
        return ((DefaultCssBuilder) this.handler).getRoot();
    }

    /**
     * Collects declarations into a fresh DefaultPropertyHandler and returns its store. Only
     * children of type 101 are parsed; other children are skipped without a report.
     */
    StringList parseNestedBlock(SyntaxNode token) {
        PropertyHandler previous = this.currentHandler;
        try {
            DefaultPropertyHandler propertyHandler = new DefaultPropertyHandler(this.styleSheet, this.context);
            this.currentHandler = propertyHandler;
            int i = 0;
            while (i < token.getChildCount()) {
                SyntaxNode child = token.getChild(i++);
                if (101 == child.getType()) {
                    parseDeclarationList(child);
                }
            }
            return propertyHandler.getPropertyStore();
        } finally {
            if (!(ObjectUtil.referenceEquals(this.currentHandler, previous))) this.currentHandler = previous;
        }
    }

    /**
     * Routes one node by its type number. Types 0, 53 and 56 only report their text, and unlisted
     * types are ignored. parsePageRule also calls this for the type 97 rules nested inside it.
     */
    void handleToken(SyntaxNode token) {
        switch (token.getType()) {
            case 0:
                reportMessage(token.getText());
                break;
            case 10:
                parseText(token);
                break;
            case 18:
                parseComment(token);
                break;
            case 25:
                parseMediaRule(token);
                break;
            case 41:
                parseFontFaceRule(token);
                break;
            case 97:
                parseSelectorSequence(token);
                break;
            case 53:
            case 56:
                reportMessage(token.getText());
                break;
            case 67:
                parsePageRule(token);
                break;
            case 74:
                parseNamespaceRule(token);
                break;
            case 84:
                parseStyleRule(token);
                break;
            case 47:
                parseImportRule(token);
                break;
            default:
                break;
        }
    }

    /**
     * Splits the children at the first type 97 child. Type 68 children before it become media
     * queries, and a query returned as null is dropped. Each type 97 child from there on is then
     * handled as a nested rule before endRule. A CssParseException skips the remaining steps,
     * endRule included, after being reported.
     */
    void parsePageRule(SyntaxNode token) {
        try {
            ItemList2<MediaQuery> mediaQueries = new ItemList2<>();
            int index;
            for (index = 0; index < token.getChildCount(); ++index) {
                SyntaxNode child = token.getChild(index);
                if (child.getType() == 68) {
                    MediaQuery mediaQuery = new MediaQueryParser().parseMediaQuery(child);
                    if (mediaQuery != null) {
                        mediaQueries.addItem(mediaQuery);
                    }
                } else if (child.getType() == 97) {
                    // Leaving the loop here keeps index on the first nested rule, where the second
                    // loop starts.
                    break;
                }
            }
            // The list is passed even when it is empty.
            this.handler.addMediaQueries(mediaQueries);
            for (; index < token.getChildCount(); ++index) {
                SyntaxNode child = token.getChild(index);
                if (child.getType() == 97) {
                    handleToken(child);
                }
            }
            this.handler.endRule();
            return;
        } catch (CssParseException error) {
            reportError(error);
        }
    }

    /**
     * Expects a name node (type 45) at child 0 and a declaration block (type 101) at child 1. A
     * mismatch is only reported, and parsing continues with the node anyway. The name goes to
     * addCharset. The node that call leaves on top of the builder is cast to CounterStyleRule so
     * that the block's declarations are set directly on it.
     */
    void parseMediaRule(SyntaxNode token) {
        if (token.getChildCount() != 0) {
            SyntaxNode nameToken = token.getChild(0);
            if (nameToken.getType() != 45) {
                reportMessage(StringUtils.format("Unexpected token type '{0}'.",
                        new Object[]{CssGrammarParser.getTokenNames()[token.getType()]}));
            }
            String name = nameToken.getSourceText();
            SyntaxNode valueToken = token.getChild(1);
            if (valueToken.getType() != 101) {
                reportMessage(StringUtils.format("Unexpected token type '{0}'.",
                        new Object[]{CssGrammarParser.getTokenNames()[token.getType()]}));
            }
            try {
                this.handler.addCharset(name);
                CounterStyleRule rule = (CounterStyleRule) ((DefaultCssBuilder) this.handler).peekNode();
                // From here, declarations parsed by parseDeclarationList go to the rule instead of
                // the builder.
                this.currentHandler = new CssPropertySetter(rule);
                parseDeclarationList(valueToken);
                this.handler.endRule();
            } finally {
                // The builder becomes the declaration target again whether or not parsing threw;
                // only endRule depends on parsing succeeding.
                if (!(ObjectUtil.referenceEquals(this.currentHandler, this.handler))) this.currentHandler
                        = this.handler;
            }
        }
    }

    /**
     * beginFontFace and endRule stay paired even when the node has no children. The first child's
     * declarations are parsed even if its type was reported as unexpected.
     */
    void parseFontFaceRule(SyntaxNode token) {
        this.handler.beginFontFace();
        if (token.getChildCount() != 0) {
            SyntaxNode child = token.getChild(0);
            if (child.getType() != 101) {
                reportMessage(StringUtils.format("Unexpected token type '{0}'.",
                        new Object[]{CssGrammarParser.getTokenNames()[token.getType()]}));
            }
            parseDeclarationList(child);
        }
        this.handler.endRule();
    }

    /**
     * With one child, the prefix is empty and that child is the URI. Otherwise child 0's text is
     * the prefix and child 1 the URI. A type 113 child is decoded as a function token and any
     * other as an identifier or string; either way getUnit gives the resulting string.
     */
    void parseNamespaceRule(SyntaxNode token) {
        String prefix;
        String uri;
        if (token.getChildCount() == 1) {
            prefix = StringUtils.EMPTY;
            SyntaxNode child = token.getChild(0);
            if (child.getType() == 113) {
                uri = CssValue.parseFunction(null, child).getUnit();
            } else {
                uri = CssValue.ofIdentOrString(null, child.getText()).getUnit();
            }
        } else {
            prefix = token.getChild(0).getText();
            SyntaxNode child = token.getChild(1);
            if (child.getType() == 113) {
                uri = CssValue.parseFunction(null, child).getUnit();
            } else {
                uri = CssValue.ofIdentOrString(null, child.getText()).getUnit();
            }
        }
        this.handler.addAttribute(prefix, uri);
    }

    void parseComment(SyntaxNode token) {
        // The slice uses fixed bounds, a start of 10 and the text length minus 12. The result is
        // added as the rule's identifier, and the rule is closed at once.
        String text = StringUtils.substring(token.getText(), 10, token.getText().length() - 12);
        this.handler.addIdentifier(text);
        this.handler.endRule();
    }

    void parseImportRule(SyntaxNode token) {
        String href = null;
        ItemList2<MediaQuery> mediaQueries = new ItemList2<>();
        TokenIterator tokens = new TokenIterator(token, TokenSet.of(22, 98, 100));
        while (tokens.hasNext()) {
            SyntaxNode child = tokens.getCurrent();
            switch (child.getType()) {
                case 0:
                    // An error child ends the rule at once, with neither addImport nor endRule.
                    reportError(CssErrors.fromMessage(token.getText()));
                    return;
                case 68:
                    mediaQueries.addItem(new MediaQueryParser().parseMediaQuery(child));
                    break;
                case 105:
                    // The last type 105 or 113 child wins. With neither, href stays null and is
                    // passed on as it is.
                    href = CssValue.ofIdentOrString(null, child.getText()).getUnit();
                    break;
                case 113:
                    href = CssValue.parseFunction(null, child).getUnit();
                    break;
                default:
                    break;
            }
        }
        // Each child already in the root must have id 2 or 3. The first one that does not triggers
        // a report naming this node's line and stops the import.
        LongValued children = ((StyleSheet) ((DefaultCssBuilder) this.handler).getRoot()).getChildren();
        if (children.getLength() != 0L) {
            Iterator iterator = children.getIterator();
            while (iterator.hasNext()) {
                Described described = (Described) iterator.next();
                if ((3 == described.getId()) || (2 == described.getId())) {
                    continue;
                }
                reportError(CssErrors.fromMessage(
                        StringUtils.format("Invalid @import position at line {0}.",
                                new Object[]{Integer.valueOf(token.getLine())})));
                return;
            }
        }
        this.handler.addImport(href, mediaQueries);
        // The resource is loaded through the sheet owner's resource loader, keyed by href.
        BinaryData resource = this.styleSheet.getOwner().getResourceLoader().load(this.styleSheet, new NamedValue(href));
        // Nothing is parsed when the loaded data is null or has zero bytes, but the import stays
        // registered and the rule is still closed.
        if ((resource.getData() != null) && (resource.getData().length != 0)) {
            MemoryStream2 stream = new MemoryStream2(resource.getData());
            try {
                // The imported sheet is parsed by a new parser that shares this styleSheet and
                // context. The stream is disposed even if parsing throws.
                StyleSheet importedSheet = (StyleSheet) new CssParser(this.styleSheet, this.context).parseSelectors(stream);
                // The embedded sheet takes href as its name.
                importedSheet.setName(href);
                this.handler.addEmbeddedStylesheet(importedSheet);
            } finally {
                stream.dispose();
            }
        }
        this.handler.endRule();
    }

    /**
     * Opens the rule with beginSupports, then visits children in order. Type 101 blocks are parsed
     * as declarations when met, and type 45 and 90 children are folded left to right through
     * parseTerm into one selector. Other children are reported and skipped. If a selector was
     * built, it is added as a single item just before endRule.
     */
    void parseStyleRule(SyntaxNode token) {
        this.handler.beginSupports();
        int i = 0;
        Selector2 styleNode = null;
        while (i < token.getChildCount()) {
            SyntaxNode child = token.getChild(i++);
            switch (child.getType()) {
                case 101:
                    parseDeclarationList(child);
                    break;
                case 45:
                    styleNode = parseTerm(child, styleNode);
                    break;
                case 90:
                    styleNode = parseTerm(child, styleNode);
                    break;
                default:
                    reportMessage(StringUtils.format("Unexpected token type '{0}'.",
                            new Object[]{CssGrammarParser.getTokenNames()[token.getType()]}));
            }
        }
        if (styleNode != null) {
            this.handler.addItems(new CssNode[]{styleNode});
        }
        this.handler.endRule();
    }

    /**
     * A node without children contributes its own source text. Otherwise the children's source
     * texts are joined with nothing between them. The result is added as an at-rule and closed at
     * once.
     */
    void parseText(SyntaxNode token) {
        CharBuffer buffer = new CharBuffer();
        if (token.getChildCount() == 0) {
            buffer.append(token.getSourceText());
        } else {
            int index = 0;
            while (index < token.getChildCount()) {
                buffer.append(token.getChild(index++).getSourceText());
             }
        }

        this.handler.addAtRule(buffer.toString());
        this.handler.endRule();
    }

    /**
     * Reads a comma-style selector group followed by an optional declaration block. Child 0 is the
     * first compound selector. Each combinator child (types 30, 5, 89, 19) consumes the next child
     * as its right operand and wraps the current selector. A type 99 child stores the current
     * selector and is itself parsed as the next one. For example, children [A, 30, B, C of type
     * 99, D of type 101] give the list [descendant(A, B), C], and D becomes the declarations.
     */
    void parseSelectorSequence(SyntaxNode token) {
        ItemList2<CssNode> list = new ItemList2<>();
        Selector2 current = parseOperand(token.getChild(0));
        int index = 1;
        SyntaxNode property = null;
        int flagProperty = 0;
        // The first pass reads child 1 before any count check, so the node must have at least two
        // children. The loop also stops right after the first type 101 child.
        do {
            SyntaxNode child = token.getChild(index);
            switch (child.getType()) {
                case 101:
                    property = child;
                    flagProperty = 1;
                    break;
                case 30:
                    ++index;
                    SyntaxNode parentChild = token.getChild(index);
                    current = this.valueFactory.createDescendantSelector((CssNode) current, (CssNode) parseOperand(parentChild));
                    break;
                case 99:
                    list.addItem(current);
                    current = parseOperand(child);
                    break;
                case 5:
                    ++index;
                    SyntaxNode adjacentChild = token.getChild(index);
                    current = this.valueFactory.createAdjacentSelector((CssNode) current, (CssNode) parseOperand(adjacentChild));
                    break;
                case 89:
                    ++index;
                    SyntaxNode siblingChild = token.getChild(index);
                    current = this.valueFactory.createSiblingSelector(current, parseOperand(siblingChild));
                    break;
                case 19:
                    ++index;
                    SyntaxNode doubleCombinatorChild = token.getChild(index);
                    current = this.valueFactory.createChildSelector(current, parseOperand(doubleCombinatorChild));
                    break;
                case 0:
                    // Error children abort the whole rule. When this is reached from
                    // parseSelectorList, the error is caught there and the next top-level rule
                    // follows.
                    throw new CssStructureException(child.getText());
                case 56:
                    throw new CssStructureException(child.getText());
                default:
            }
            ++index;
        } while ((index < token.getChildCount()) && (flagProperty == 0));
        // The rule is opened only after every selector is built, so a selector error leaves no
        // half-open rule.
        this.handler.beginRule();
        list.addItem(current);
        this.handler.addItems((CssNode[]) (list.toArray(new CssNode[0])));
        try {
            if (property != null) {
                parseDeclarationList(property);
            }
        } finally {
            // endRule runs even when a declaration throws, keeping begin and end paired.
            this.handler.endRule();
        }
    }

    /**
     * A type 0 child is reported and ends the list, dropping every declaration after it. Any other
     * child not of type 29 is reported and skipped on its own.
     */
    void parseDeclarationList(SyntaxNode token) {
        int count = token.getChildCount();
        for (int i = 0; i < count; ++i) {
            SyntaxNode child = token.getChild(i);
            if (child.getType() == 0) {
                reportMessage(StringUtils.format("Unexpected token type '{0}'.", new Object[]{child.getText()}));
                break;
            }
            if (child.getType() != 29) {
                reportMessage(StringUtils.format("Unexpected token type '{0}'.",
                        new Object[]{CssGrammarParser.getTokenNames()[child.getType()]}));
            } else {
                parseDeclaration(child);
            }
        }
    }

    /**
     * Reads one declaration node. An optional leading type 117 child is skipped. An optional type
     * 39 child must carry "important", compared lower-cased, and sets the flag. A type 45 name
     * must then be followed by a type 116 value list. An unknown word after "!" is reported and
     * drops the whole declaration.
     */
    void parseDeclaration(SyntaxNode token) {
        if (token.getChildCount() <= 1) {
            reportMessage("Invalid property declaration.");
        } else {
            TermValue result = null;
            boolean important = false;
            int index = 0;

            SyntaxNode child = token.getChild(index);
            if (child.getType() == 117) {
                ++index;
                child = token.getChild(index);
            }
            if (child.getType() == 39) {
                if ("important".equals(StringUtils.toLowerInvariant(child.getChild(0).getText()))) {
                    important = true;
                    ++index;
                    child = token.getChild(index);
                } else {
                    reportMessage(StringUtils.format("Undefined rule !'{0}'",
                            new Object[]{child.getChild(0).getText()}));
                    return;
                }
            }
            if (child.getType() == 45) {
                // The escaped identifier is decoded, so escapes in property names are resolved
                // before the vendor prefix is examined.
                String name = ((EscapedIdentifier) ((TokenNode) child).getValue()).getDecodedValue();
                ++index;
                SyntaxNode valueList = token.getChild(index);
                if (valueList.getType() == 116) {
                    try {
                        int count = valueList.getChildCount();
                        for (int i = 0; i < count; ++i) {
                            // Each term is built with the previous one passed in, so the terms
                            // form one chain ending at the last term.
                            result = parseValueTerm(valueList.getChild(i), result);
                        }
                        // When the last term has a secondary link, getNextTerm of it is passed on;
                        // otherwise the last term itself is passed on, or null for an empty list.
                        if ((result != null) && (result.getSecondary() != null)) {
                            result = result.getNextTerm();
                        }
                        CssVendor prefix = CssVendor.None;
                        String text = null;
                        CssVendor[] vendorPrefix = new CssVendor[]{prefix};
                        String[] resolvedName = new String[]{text};
                        // extractVendorPrefix answers through one-element arrays. When it returns
                        // true, the property is passed on under the resolved name it wrote.
                        boolean property = VendorPrefixParser.extractVendorPrefix(name,
                                vendorPrefix,
                                resolvedName);
                        prefix = vendorPrefix[0];
                        text = resolvedName[0];
                        if (property) {
                            name = text;
                        }
                        // currentHandler decides where the declaration lands: the builder, a
                        // rule's setter, or a nested block's property handler.
                        this.currentHandler.handleProperty(name, result, important);
                    } catch (CssStructureException error) {
                        // Structure errors go back to the caller, so the surrounding rule is
                        // abandoned. Other parse errors only drop this declaration.
                        throw error;
                    } catch (CssParseException error) {
                        reportError(error);
                    }
                } else {
                    reportMessage(StringUtils.format("Unexpected token type '{0}'.",
                            new Object[]{CssGrammarParser.getTokenNames()[token.getType()]}));
                }
            } else {
                reportMessage(StringUtils.format("Unexpected token type '{0}'.",
                        new Object[]{CssGrammarParser.getTokenNames()[child.getType()]}));
            }
        }
    }

    /**
     * Converts one value token into a TermValue linked to result. A token without a TokenValue is
     * rejected. Escaped identifiers use their decoded text; every other token uses its raw value
     * text. ofKeyword receives 12 for inherit, 0 for the comma, and 2, 1 and 4 for types 69, 88
     * and 103.
     */
    TermValue parseValueTerm(SyntaxNode token, TermValue result) {
        TokenValue nameNode = ((TokenNode) token).getValue();
        if (nameNode == null) {
            throw CssErrors.invalidTokenAt(token.getType(), token.getText());
        }
        EscapedIdentifier escapedValue = TypeUtils.asType(nameNode,
                EscapedIdentifier.class);
        String text;
        if (escapedValue != null) {
            text = escapedValue.getDecodedValue();
        } else {
            text = nameNode.getText();
        }
        Object object = null;
        TermValue value = null;
        switch (token.getType()) {
            case 45:
                // Only an unescaped, exactly lower-case "inherit" counts. "INHERIT" has 7
                // characters but differs from the text. An escaped spelling that decodes to
                // "inherit" has raw text longer than 7. Both become plain identifiers.
                if ((token.getText().length() == 7) && "inherit".equals(text)) {
                    value = CssValue.ofKeyword(result, (short) 12, "inherit");
                } else {
                    value = CssValue.ofIdent(result, text);
                }
                break;
            case 22:
                value = CssValue.ofKeyword(result, (short) 0, ",");
                break;
            case 69:
                value = CssValue.ofKeyword(result, (short) 2, text);
                break;
            case 88:
                value = CssValue.ofKeyword(result, (short) 1, text);
                break;
            case 103:
                value = CssValue.ofKeyword(result, (short) 4, text);
                break;
            case 31:
            case 79:
            case 87:
                value = CssValue.parseNumber(result, token);
                break;
            case 42:
                value = parseFunction(token, result);
                break;
            case 44:
                value = CssValue.parseHash(result, token);
                break;
            case 63:
                value = CssValue.fromToken(result, token);
                break;
            case 105:
                value = CssValue.ofIdentOrString(result, text);
                break;
            case 113:
                value = CssValue.parseFunction(result, token);
                break;
            default:
                // Error tokens raise a structure error. Any other unhandled type raises the
                // invalid-token error with its type and text.
                if (token.getType() == 0) {
                    throw new CssStructureException(token.getText());
                }
                throw CssErrors.invalidTokenAt(token.getType(), token.getText());
        }
        return value;
    }

    /**
     * Builds a function term from the token text, which includes the name, and its first child's
     * value list. A name starting with r or R is checked further. A second character of g or G,
     * plus a match against "rgb(" in comparison mode 3, gives a unary term of kind 27. A second
     * character of e or E, plus a match against "rect(", gives kind 38. Every other name becomes a
     * generic function call.
     */
    TermValue parseFunction(SyntaxNode token, TermValue result) {
        String functionName = token.getText();
        TermValue value = null;
        if (token.getChildCount() != 0) {
            value = parseValueList(token.getChild(0));
        }
        // Characters are compared by code: 82 and 114 are R and r, 71 and 103 are G and g, 69 and
        // 101 are E and e. An r-name whose second character is neither falls through to the
        // default case.
        switch (functionName.charAt(0)) {
            case 82:
            case 114:
                if ((functionName.charAt(1) == 71) || (functionName.charAt(1) == 103)) {
                    if (!StringUtils.equals(functionName, "rgb(", (short) 3)) {
                        return CssValue.ofFunctionCall(result, functionName, value);
                    }
                    return CssValue.ofUnary(result, (short) 27, value);
                } else if ((functionName.charAt(1) == 69) || (functionName.charAt(1) == 101)) {
                    if (!StringUtils.equals(functionName, "rect(", (short) 3)) {
                        return CssValue.ofFunctionCall(result, functionName, value);
                    }
                    return CssValue.ofUnary(result, (short) 38, value);
                }
            default:
                return CssValue.ofFunctionCall(result, functionName, value);
        }
    }

    /**
     * Requires a type 116 node. Terms are chained the same way as in parseDeclaration, and
     * getNextTerm of the last term is returned; an empty list gives null.
     */
    TermValue parseValueList(SyntaxNode list) {
        if (list.getType() != 116) {
            throw CssErrors.invalidTokenAt(list.getType(), list.getText());
        }
        int i = 0;
        TermValue result = null;
        while (i < list.getChildCount()) {
            result = parseValueTerm(list.getChild(i++), result);
        }
        if (result != null) {
            return result.getNextTerm();
        }
        return null;
    }

    /**
     * Folds the children from index onward into one selector, combining each term with those
     * before it. A child must exist at index.
     */
    Selector2 parseExpression(SyntaxNode token, int index) {
        Selector2 operand = parseTerm(token.getChild(index++), (Selector2) null);
        while (index < token.getChildCount()) {
            operand = parseTerm(token.getChild(index++), operand);
        }
        return operand;
    }

    /**
     * Folds every child of a compound selector node into one Selector2. An error node raises
     * CssValueException instead. The one-child early return gives the same result the loop would.
     */
    Selector2 parseOperand(SyntaxNode token) {
        if (token.getType() == 0) {
            throw new CssValueException(token.getText());
        }
        Selector2 operand = parseTerm(token.getChild(0), (Selector2) null);
        if (token.getChildCount() == 1) {
            return operand;
        }
        int index = 1;
        while (index < token.getChildCount()) {
            operand = parseTerm(token.getChild(index++), operand);
        }
        return operand;
    }

    /**
     * Adds one simple selector part to left. A part that yields a selector is joined to left
     * through a combined selector, or returned alone when left is null. A part that yields a
     * condition is attached to left, or to the any selector when left is null. An unlisted node
     * type leaves left unchanged. For example, "div" then ".x" gives conditional(element div,
     * class x).
     */
    Selector2 parseTerm(SyntaxNode token, Selector2 left) {
        Selector2 result = null;
        CssFormattable condition = null;
        switch (token.getType()) {
            case 11:
                condition = parseAttributeCondition(token);
                break;
            case 45:
                result = this.valueFactory.createElementSelector(null, EscapedIdentifier.decodeIdentifier(token));
                break;
            case 44:
                condition = this.conditionFactory.createIdCondition(null, EscapedIdentifier.decodeHashName(token));
                break;
            case 20:
                condition = this.conditionFactory.createClassCondition(null, EscapedIdentifier.decodeClassName(token));
                break;
            case 90: {
                // Without children of its own, the token takes over the siblings that follow it.
                if (token.getChildCount() == 0) {
                    // Removing child j shifts the next sibling into slot j, so j stays put until
                    // the parent has nothing after the token. Parent [x, token, a, b] becomes [x,
                    // token], and the token gets a and b.
                    int j = token.getIndex() + 1;
                    SyntaxNode parent = token.getParent();
                    while (j < parent.getChildCount()) {
                        SyntaxNode child = parent.getChild(j);
                        parent.removeChild(j);
                        token.addChild(child);
                    }
                }
                int i = 0;
                // A leading type 117 child is skipped, so i lands on the name; after the name is
                // read, i points at the first argument.
                if (token.getChild(i).getType() == 117) {
                    ++i;
                }
                String name = token.getChild(i).getText();
                CssVendor prefix = CssVendor.None;
                String text = null;
                CssVendor[] vendorPrefix = new CssVendor[]{prefix};
                String[] resolvedName = new String[]{text};
                boolean property = VendorPrefixParser.extractVendorPrefix(name, vendorPrefix,
                        resolvedName);
                prefix = vendorPrefix[0];
                text = resolvedName[0];
                if (property) {
                    name = text;
                }
                ++i;
                // The offset span chooses the table. A span of 1 maps names to conditions or
                // pseudo selectors, and a span of 2 maps them only to pseudo selectors.
                int type = token.getEndOffset() - token.getStartOffset();
                // Spans outside 1..2 are handled like a span of 1.
                if ((type > 2) || (type <= 0)) {
                    type = 1;
                }
                switch (type) {
                    case 1: {
                        // The lookup ignores case. For example, "NTH-CHILD(" lowers to index 8 and
                        // becomes an nth-child condition. Names whose index has no case here fall
                        // to the default.
                        switch (pseudoClassNames.indexOf(StringUtils.toLowerInvariant(name))) {
                            case 0: {
                                condition = this.conditionFactory.createFirstChildCondition();
                                break;
                            }
                            case 1: {
                                condition = this.conditionFactory.createLastChildCondition();
                                break;
                            }
                            case 2: {
                                condition = this.conditionFactory.createOnlyChildCondition();
                                break;
                            }
                            case 3: {
                                condition = this.conditionFactory.createFirstOfTypeCondition();
                                break;
                            }
                            case 4: {
                                condition = this.conditionFactory.createLastOfTypeCondition();
                                break;
                            }
                            case 5: {
                                condition = this.conditionFactory.createOnlyOfTypeCondition();
                                break;
                            }
                            case 6: {
                                condition = this.conditionFactory.createRootCondition();
                                break;
                            }
                            case 7: {
                                condition = this.conditionFactory.createLinkCondition();
                                break;
                            }
                            case 8: {
                                // The argument text is taken from the children after the first
                                // one, through parseNthArgument.
                                condition = this.conditionFactory
                                        .createNthChildCondition(parseNthArgument(token));
                                break;
                            }
                            case 10: {
                                condition = this.conditionFactory
                                        .createNthOfTypeCondition(parseNthArgument(token));
                                break;
                            }
                            case 9: {
                                condition = this.conditionFactory
                                        .createNthLastChildCondition(parseNthArgument(token));
                                break;
                            }
                            case 11: {
                                condition = this.conditionFactory
                                        .createNthLastOfTypeCondition(parseNthArgument(token));
                                break;
                            }
                            case 12: {
                                // Every child after the first is taken as one language range,
                                // except type 22 children, which parseValueTerm treats as commas.
                                ItemList items = new ItemList2<>();
                                int j = 1;
                                while (j < token.getChildCount()) {
                                    SyntaxNode child = token.getChild(j++);
                                    if (child.getType() != 22) {
                                        items.addItem(child.getText());
                                    }
                                }
                                condition = this.conditionFactory
                                        .createLangCondition(items);
                                break;
                            }
                            case 13: {
                                // The argument is folded from the children after the name. A
                                // result of selector type 9 is rejected, with the formatted
                                // condition as the message. So is a type 0 selector whose
                                // condition is a NotSelector.
                                Selector2 child = parseExpression(token, i);
                                condition = this.conditionFactory.createNotCondition(child);
                                if (child.getSelectorType() == 9) {
                                    throw new CssValueException(condition.format());
                                }
                                if ((child.getSelectorType() == 0) && TypeUtils.isInstance(
                                        ((ConditionalSelector) child).getCondition(),
                                        NotSelector.class)) {
                                    throw new CssValueException(condition.format());
                                }
                                break;
                            }
                            case 14: {
                                condition = this.conditionFactory.createEnabledCondition();
                                break;
                            }
                            case 15: {
                                condition = this.conditionFactory.createDisabledCondition();
                                break;
                            }
                            case 16: {
                                condition = this.conditionFactory.createCheckedCondition();
                                break;
                            }
                            case 17: {
                                condition = this.conditionFactory.createIndeterminateCondition();
                                break;
                            }
                            case 18: {
                                condition = this.conditionFactory.createValidCondition();
                                break;
                            }
                            case 19: {
                                condition = this.conditionFactory.createInvalidCondition();
                                break;
                            }
                            case 20: {
                                condition = this.conditionFactory.createRequiredCondition();
                                break;
                            }
                            case 21: {
                                condition = this.conditionFactory.createOptionalCondition();
                                break;
                            }
                            case 22: {
                                condition = this.conditionFactory.createInRangeCondition();
                                break;
                            }
                            case 23: {
                                condition = this.conditionFactory.createOutOfRangeCondition();
                                break;
                            }
                            case 24: {
                                condition = this.conditionFactory.createReadOnlyCondition();
                                break;
                            }
                            case 25: {
                                condition = this.conditionFactory.createReadWriteCondition();
                                break;
                            }
                            case 26: {
                                // The direction is the text of the first argument child.
                                condition = this.conditionFactory
                                        .createDirCondition((token.getChild(i).getText()));
                                break;
                            }
                            case 27: {
                                condition = this.conditionFactory.createEmptyCondition();
                                break;
                            }
                            case 28:
                            case 29:
                            case 30:
                            case 31: {
                                // Indices 28 to 31, and every index without a case above, give a
                                // pseudo selector under the name as written, not lower-cased.
                                result = this.valueFactory.createPseudoSelector(null, name);
                                break;
                            }
                            default: {
                                result = this.valueFactory.createPseudoSelector(null, name);
                                break;
                            }
                        }
                        break;
                    }
                    // With a span of 2, index 12 is rejected; every other name, listed or not,
                    // becomes a pseudo selector.
                    case 2: {
                        switch (pseudoClassNames.indexOf(StringUtils.toLowerInvariant(name))) {
                            case 12: {
                                throw new CssValueException(name);
                            }
                            case 28:
                            case 29:
                            case 30:
                            case 31:
                            case 32:
                            case 33:
                            case 34:
                            case 35: {
                                result = this.valueFactory.createPseudoSelector(null, name);
                                break;
                            }
                            default: {
                                result = this.valueFactory.createPseudoSelector(null, name);
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            case 33: {
                SyntaxNode child = token.getChild(0);
                String namespace = null;
                // Child 0 may be a type 78 namespace part. With no children it means the empty
                // namespace; otherwise it means its first child's decoded identifier. The element
                // child then follows at index 1. Without that part, the namespace stays null.
                if (child.getType() == 78) {
                    namespace = (child.getChildCount() == 0) ? StringUtils.EMPTY
                            : EscapedIdentifier.decodeIdentifier(child.getChild(0));
                    child = token.getChild(1);
                }
                if (child.getType() == 8) {
                    result = this.valueFactory.createNamespacedAnySelector(namespace);
                } else {
                    result = this.valueFactory.createElementSelector(namespace, EscapedIdentifier.decodeIdentifier(child));
                }
                break;
            }
        }
        if (result != null) {
            // A part that is itself a selector is combined after everything built so far, keeping
            // the terms in source order.
            return (left == null) ? result : this.valueFactory.createCombinedSelector(left, result);
        }
        if (condition != null) {
            if (left == null) {
                left = this.valueFactory.createAnySelector();
            }
            return this.valueFactory.createConditionalSelector(left, condition);
        }
        return left;
    }

    /**
     * Accepts two shapes after an optional type 78 namespace child: a lone name, which gives an
     * existence condition, or name, operator, value. Any other count is a structure error. Unlike
     * parseTerm, the namespace here is the raw text of the namespace's first child. With four
     * children [ns, name, op, value], index becomes 1, which equals 4 - 3, so the operator at 2
     * and the value at 3 are read.
     */
    CssFormattable parseAttributeCondition(SyntaxNode attributeCondition) {
        String namespace = null;
        int index = 0;
        if (attributeCondition.getChild(index).getType() == 78) {
            namespace = (attributeCondition.getChild(index).getChildCount() == 0) ? StringUtils.EMPTY
                    : attributeCondition.getChild(index).getChild(0).getText();
            ++index;
        }
        String name = attributeCondition.getChild(index).getText();
        if (index == (attributeCondition.getChildCount() - 1)) {
            return this.conditionFactory.createAttributeCondition(namespace, name);
        }
        if (index != (attributeCondition.getChildCount() - 3)) {
            throw new CssStructureException(attributeCondition.getSourceText());
        }
        // Quoted or bare values pass through ofIdentOrString and getUnit, as in
        // parseNamespaceRule.
        String value = CssValue.ofIdentOrString(null,
                attributeCondition.getChild(index + 2).getText()).getUnit();
        switch (attributeCondition.getChild(index + 1).getType()) {
            case 49:
                return this.conditionFactory.createIncludesCondition(namespace, name, value);
            case 104:
                return this.conditionFactory.createPrefixCondition(namespace, name, value);
            case 24:
                return this.conditionFactory.createContainsCondition(namespace, name, value);
            case 34:
                return this.conditionFactory.createSuffixCondition(namespace, name, value);
            case 28:
                return this.conditionFactory.createDashMatchCondition(namespace, name, value);
            case 35:
                return this.conditionFactory.createEqualsCondition(namespace, name, value);
        }
        // An operator type not listed above is reported as an invalid token for that operator
        // child.
        throw CssErrors.invalidToken(attributeCondition.getChild(index + 1));
    }

    /**
     * With exactly two children, the text of child 1 is parsed directly. With more, each child
     * after the first is appended through appendValue into one buffer, and the buffer's text is
     * parsed.
     */
    private static NthPattern parseNthArgument(SyntaxNode token) {
        if (token.getChildCount() == 2) {
            return NthPattern.parse(token.getChild(1).getText());
        }
        int i = 1;
        CharBuffer sb = new CharBuffer();
        while (i < token.getChildCount()) {
            sb.appendValue(token.getChild(i++));
        }
        return NthPattern.parse(sb.toString());
    }

    /**
     * A type 57 root is reported as an invalid character, and parseSelectorList then skips the
     * tree. Any other type returns false without a report.
     */
    boolean isEndOfInput(SyntaxNode token) {
        if (token.getType() == 57) {
            reportInvalidCharacter(token.getText());
            return true;
        }
        return false;
    }
}
