/*
 * Turns CSS text or a byte stream into style objects by lexing it with CssLexer, building a token
 * tree with CssGrammarParser and walking that tree. parseRules dispatches each top-level child by
 * token type to an at-rule or rule method. Those methods report structure to the handler builder
 * through begin, add and endStylesheet calls, and send each property to the ruleHandler builder
 * through parseDeclarations, parseDeclaration and appendTerm, which chain CssTerm values.
 * Selectors are folded left to right by parseSelector and parseSelectorPart using the factory
 * singletons. The public entry points catch every Throwable, report it to the engine's error
 * handler and return a fallback result instead of throwing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.css2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.css.CssEmptyDeclarationBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.css.CssStyleContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.css.CssStyleEngine;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.css.RuleListFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.css.StyleNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.media.MediaQuery;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.selectors.Condition;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.selectors.ConditionFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.selectors.CssElementCondition;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.selectors.CssSelector;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.selectors.CssSelectorCondition;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.selectors.Selector;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.selectors.SelectorFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.input.NodeValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.input.StreamCharStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.input.StringCharStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.input.TokenStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dom.DocumentContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.grammar.CssGrammarParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.grammar.CssLexer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.grammar.CssNodeValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tree.TreeNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tree.ValueTreeNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.StringSwitchMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.prefixes.PrefixOption;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.prefixes.VendorPrefixes;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.expressions.NthExpression;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.CssRule;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.CssRuleList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.CssDeclarationBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.CssStyleEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.CssStyleFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.ResourceRequest;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.ResourceResponse;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.collections.PageList;

import java.util.Iterator;

/**
 * An instance keeps its builders in mutable fields that the parse methods swap and restore, so one
 * instance carries state from one call to the next.
 */
public class CssParser implements ICssParser {
    /**
     * The {0} placeholder is filled by StringUtils.format, usually with the name that
     * CssGrammarParser.getTypeNames() holds at the offending token's type index.
     */
    private static final String UNEXPECTED_TOKEN_MESSAGE = "Unexpected token type '{0}'.";
    /**
     * Receives the structural events (blocks, media, pages, imports, namespaces, selectors). At
     * construction it is the same DefaultCssRuleBuilder as ruleHandler, and setHandler can replace
     * it.
     */
    private CssRuleBuilder handler;
    /**
     * Target of addEntry for every parsed property. parseDeclarationBlock and parseCharset point
     * it at a temporary builder and reset it in a finally block.
     */
    private CssNodeBuilder ruleHandler;
    private final ICssErrorHandler errorHandler;
    private final SelectorFactory selectorFactory = SelectorFactory.getInstance();
    private final ConditionFactory conditionFactory = ConditionFactory.getInstance();
    private final RuleListFactory ruleListFactory = RuleListFactory.getInstance();
    private final CssStyleEngine factory;
    /**
     * May be null when the one-argument constructor is used. The fallback paths of both
     * parseStylesheet overloads call getCssFactory on it.
     */
    private final DocumentContext resourceResolver;
    /**
     * The position indexOf returns drives the switch in parseSelectorPart, so the order of entries
     * must not change. For example "nth-child(" is entry 8 and "not(" is entry 13. Names ending in
     * "(" only match when the lower-cased pseudo name token includes the parenthesis. The entries
     * from "target" (28) through "after" (35) have no case of their own and fall into the default
     * branch, which builds an element selector.
     */
    private static final StringSwitchMap PSEUDO_CLASS_NAMES = new StringSwitchMap("first-child", "last-child", "only-child", "first-of-type", "last-of-type", "only-of-type", "root", "link", "nth-child(", "nth-last-child(", "nth-of-type(", "nth-last-of-type(", "lang(", "not(", "enabled", "disabled", "checked", "indeterminate", "valid", "invalid", "required", "optional", "in-range", "out-of-range", "read-only", "read-write", "dir(", "empty", "target", "selection", "hover", "focus", "first-line", "first-letter", "before", "after");

    /**
     * Passes a null resolver to the two-argument constructor.
     */
    public CssParser(CssStyleEngine factory) {
        this(factory, null);
    }

    /**
     * Builds one DefaultCssRuleBuilder, hands it this parser, the engine and the resolver, and
     * uses it as both handler and ruleHandler.
     */
    public CssParser(CssStyleEngine factory, DocumentContext resourceResolver) {
        this.errorHandler = factory.getErrorHandler();
        this.factory = factory;
        this.resourceResolver = resourceResolver;
        DefaultCssRuleBuilder builder = new DefaultCssRuleBuilder(this, factory, resourceResolver);
        this.ruleHandler = builder;
        this.handler = builder;
    }

    /**
     * Replaces only handler, so ruleHandler keeps pointing at the builder created by the
     * constructor. parseRules, parseCharset and parseImport read their results through a
     * DefaultCssRuleBuilder cast, so the replacement must be of that class for those paths to
     * work.
     */
    @Override
    public void setHandler(CssRuleBuilder handler) {
        this.handler = handler;
    }

    /**
     * Lexes and parses the string into a token tree, then builds the stylesheet with parseRules.
     * Any Throwable, including one raised deep inside rule handling, discards the partial result.
     */
    @Override
    public CssStyleEntry parseStylesheet(String text) {
        try {
            return parseRules(new CssGrammarParser(new TokenStream(new CssLexer(new StringCharStream(text)))).getTokens());

        } catch (Throwable ex) {
            reportError(ex);
            // On failure, a new style node is created through the resolver's style factory with
            // ANY_NAMESPACE and "all", then attached to this engine and resolver, so callers
            // always receive a usable entry.
            StyleNode styleNode = (StyleNode) ((CssStyleFactory) resourceResolver.getCssFactory().getStyleFactory()).createStyle(StringUtils.ANY_NAMESPACE, "all");
            styleNode.attach(this.factory, this.resourceResolver);
            return styleNode;
        }
    }

    /**
     * Same pipeline and fallback as the string overload, reading from a StreamCharStream. The
     * stream is not closed here; parseImport disposes the stream it passes in.
     */
    @Override
    public CssStyleEntry parseStylesheet(BaseStream stream) {
        try {
            return parseRules(new CssGrammarParser(new TokenStream(new CssLexer(new StreamCharStream(stream)))).getTokens());
        } catch (Throwable ex) {
            reportError(ex);
            StyleNode styleNode = (StyleNode) ((CssStyleFactory) resourceResolver.getCssFactory().getStyleFactory()).createStyle(StringUtils.ANY_NAMESPACE, "all");
            styleNode.attach(this.factory, this.resourceResolver);
            return styleNode;
        }
    }

    /**
     * Lexes the text and takes getDeclarationTokens rather than getTokens, so the text is read as
     * a bare list of declarations and the result is a declaration block. On any failure the error
     * is reported and an empty block bound to the engine is returned.
     */
    @Override
    public CssDeclarationBlock parseSelectorList(String text) {
        try {
            return parseDeclarationBlock(new CssGrammarParser(new TokenStream(new CssLexer(new StringCharStream(text)))).getDeclarationTokens());

        } catch (Throwable ex) {
            reportError(ex);
            return new CssEmptyDeclarationBlock(this.factory);
        }
    }

    @Override
    public RuleListFactory getRuleListFactory() {
        return this.ruleListFactory;
    }

    //region private methods

    private void reportError(Throwable ex) {
        // Wraps the throwable with its message and keeps it as the cause, and sends it through
        // reportError rather than reportMessage.
        this.errorHandler.reportError(new CssParseException(ex.getMessage(), ex));
    }

    private void reportError(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception exception) {
        // Passes on only the message, without a cause, through reportMessage.
        this.errorHandler.reportMessage(new CssParseException(exception.getMessage()));
    }

    private void reportMessage(String message) {
        this.errorHandler.reportMessage(new CssParseException(message));
    }

    private void reportInvalidCharacter(String character) {
        // The offending text is put into the message with StringUtils.format.
        this.errorHandler.reportMessage(new CssParseException(
                StringUtils.format("The character '{0}' is not valid in the current state.", new Object[]{character})));
    }

    //endregion

    //region parsing

    CssStyleEntry parseRules(TreeNode token) {
        // beginBlock and endBlock are called even when the root is rejected, so the builder always
        // has a closed block to return.
        this.handler.beginBlock();

        // A root of type 57 is reported as an invalid character and none of its children are
        // parsed, which yields an empty stylesheet.
        if (!isAtRuleToken(token)) {
            int count = token.getChildCount();

            for (int i = 0; i < count; i++) {
                try {
                    // Only InvalidValueException and InvalidSelectorException are caught per
                    // child, so one bad rule is dropped while the rest still parse. Any other
                    // exception leaves this loop and reaches the public method's catch, which
                    // discards the whole sheet.
                    parseToken(token.getChild(i));
                } catch (InvalidValueException ex) {
                    reportError(ex);
                } catch (InvalidSelectorException ex) {

                    // Selector is not valid, invalidate
                    // the rule, but continue parsing.
                    reportError(ex);
                }
            }

        }

        this.handler.endBlock();
        // The result is read through the DefaultCssRuleBuilder cast, so this relies on handler
        // still being of that class.
        return ((DefaultCssRuleBuilder) this.handler).getResult();
    }

    CssDeclarationBlock parseDeclarationBlock(TreeNode token) {
        // Saved so the finally block can restore it, keeping later parses on this instance sending
        // entries to the original builder even when parsing throws.
        CssNodeBuilder previousRuleHandler = this.ruleHandler;

        try {
            // A fresh builder for each call means entries from earlier calls never leak into this
            // block.
            CssDeclarationBuilder declarationBuilder = new CssDeclarationBuilder(this.factory, this.resourceResolver);
            this.ruleHandler = declarationBuilder;
            int i = 0;
            while (i < token.getChildCount()) {
                TreeNode child = token.getChild(i++);
                switch (child.getType()) {
                    // Only type-101 children are parsed; children of any other type are skipped
                    // without a report.
                    case 101:
                        parseDeclarations(child);
                        break;
                    default:

                }
            }
            return declarationBuilder.build();
        } finally {
            // Restores the saved builder whenever the current one differs from it.
            if (!TypeNameProvider.isSame(this.ruleHandler, previousRuleHandler)) {
                this.ruleHandler = previousRuleHandler;
            }
        }
    }

    void parseToken(TreeNode token) {
        // Types 0, 53 and 56 report the token text as a message. Types without a case are ignored.
        switch (token.getType()) {
            case 0:
                reportMessage(token.getText());
                break;
            case 10:
                parseIdentifier(token);
                break;
            case 18:
                parseTextBlock(token);
                break;
            case 25:
                parseCharset(token);
                break;
            case 41:
                parseMedia(token);
                break;
            case 47:
                parseImport(token);
                break;
            case 53:
            case 56:
                reportMessage(token.getText());
                break;
            case 67:
                parseRuleBlock(token);
                break;
            case 74:
                parseNamespace(token);
                break;
            case 84:
                parsePage(token);
                break;
            // Type 97 is handled by parseFontFace, which builds the selector list and the
            // declarations of a rule.
            case 97:
                parseFontFace(token);
                break;
            default:

        }
    }

    void parseRuleBlock(TreeNode token) {
        try {
            // The first loop collects queries only up to the first type-97 child. Its index i is
            // declared outside the loop so that the second loop resumes exactly there. For
            // example, with children of types [68, 68, 97, 68, 97], two queries come from indices
            // 0 and 1. Indices 2 and 4 are then dispatched, and index 3 is skipped.
            ObjectList rules = new ObjectList<>();
            int i = 0;

            for (i = 0; i < token.getChildCount(); i++) {
                TreeNode child = token.getChild(i);

                if (child.getType() == 68) {
                    MediaQuery rule = new CssRuleTokenParser().parse(child);
                    // parse may return null; such queries are left out of the list handed to
                    // addRules.
                    if (rule != null) {
                        rules.addItem(rule);
                    }
                } else if (child.getType() == 97) {
                    break;
                }
            }
            // The queries are registered before any of the following rules are parsed.
            this.handler.addRules(rules);

            for (; i < token.getChildCount(); i++) {
                TreeNode child = token.getChild(i);

                if (child.getType() == 97) {
                    // Goes through parseToken, so InvalidValueException from a malformed selector
                    // propagates to parseRules and ends this block.
                    parseToken(child);
                }
            }
            this.handler.endStylesheet();
        } catch (CssParseException ex) {
            // A CssParseException is reported and the rest of the block is dropped; endStylesheet
            // is skipped when the throw happens before it.
            reportError(ex);
        }
    }

    void parseCharset(TreeNode token) {
        // A token with no children is ignored. Otherwise at least two children are required,
        // because child 1 is read unconditionally.
        if (token.getChildCount() != 0) {
            TreeNode nameToken = token.getChild(0);

            // A type mismatch is only reported; parsing continues with the same child.
            if (nameToken.getType() != 45) {
                reportMessage(StringUtils.format(
                        UNEXPECTED_TOKEN_MESSAGE,
                        new Object[]{CssGrammarParser.getTypeNames()[token.getType()]}));
            }

            String name = nameToken.getValue();
            TreeNode valueToken = token.getChild(1);
            if (valueToken.getType() != 101) {
                reportMessage(StringUtils.format(
                        UNEXPECTED_TOKEN_MESSAGE,
                        new Object[]{CssGrammarParser.getTypeNames()[token.getType()]}));
            }

            try {
                // The name goes to setCharset first, so that the current context the builder then
                // exposes is the one the following declarations attach to.
                this.handler.setCharset(name);
                CssStyleContext context = (CssStyleContext) ((DefaultCssRuleBuilder) this.handler).getCurrentContext();
                // Declarations are routed to a CssStyleNodeBuilder over that context until the
                // finally block.
                this.ruleHandler = new CssStyleNodeBuilder(context);

                parseDeclarations(valueToken);
                this.handler.endStylesheet();
            } finally {
                // Resets ruleHandler to the handler object itself rather than to whatever it held
                // before. After a setHandler call, later entries therefore go to the new handler.
                if (!TypeNameProvider.isSame(this.ruleHandler, this.handler)) {
                    this.ruleHandler = this.handler;
                }
            }
        }
    }

    void parseMedia(TreeNode token) {
        // beginMedia and endStylesheet always bracket the call, even when the token has no
        // children.
        this.handler.beginMedia();

        if (token.getChildCount() != 0) {
            // Only the first child is used, and it is passed to parseDeclarations even when its
            // type is not 101 and a message was reported.
            TreeNode firstToken = token.getChild(0);
            if (firstToken.getType() != 101) {
                reportMessage(StringUtils.format(
                        UNEXPECTED_TOKEN_MESSAGE,
                        new Object[]{CssGrammarParser.getTypeNames()[token.getType()]}));
            }

            parseDeclarations(firstToken);
        }

        this.handler.endStylesheet();
    }

    void parseNamespace(TreeNode token) {
        String prefix;
        TreeNode uriToken;
        // With one child there is no prefix, so the URI is bound under ANY_NAMESPACE. With two or
        // more children, child 0 gives the prefix and child 1 the URI.
        if (token.getChildCount() == 1) {
            prefix = StringUtils.ANY_NAMESPACE;
            uriToken = token.getChild(0);
        } else {
            prefix = token.getChild(0).getText();
            uriToken = token.getChild(1);
        }

        String uri;
        // A type-113 token is converted with createUri and any other token with createString on
        // its text. Both are created without a previous term, so each is a standalone value.
        if (uriToken.getType() == 113) {
            uri = CssValue.createUri(null, uriToken).getStringValue();
        } else {
            uri = CssValue.createString(null, uriToken.getText()).getStringValue();
        }
        this.handler.addNamespace(prefix, uri);
    }

    void parseTextBlock(TreeNode token) {
        // Cut the fixed-length leading and trailing markers off the token text
        String text = StringUtils.substring(token.getText(), 10, token.getText().length() - 12);
        // The trimmed text is handed over as one unit, and the rule is closed right away.
        this.handler.addText(text);
        this.handler.endStylesheet();
    }

    void parseImport(TreeNode token) {
        String mediaName = null;
        ObjectList mediaList = new ObjectList<>();

        // The token parser walks the import's children with the given type filter and hands back
        // each token it yields in turn.
        CssTokenParser tokens = new CssTokenParser(token, ImportTokenFilter.create(22, 98, 100));
        while (tokens.hasNext()) {
            TreeNode current = tokens.nextToken();

            switch (current.getType()) {
                case 0:
                    // A type-0 token anywhere abandons the whole import, including the media list
                    // collected so far.
                    reportError(CssHexDigits.create(token.getText()));
                    return;
                case 68:
                    mediaList.addItem(new CssRuleTokenParser().parse(current));
                    break;
                // Types 105 and 113 both set mediaName, so if several appear, the last one wins.
                // If neither appears, mediaName stays null.
                case 105:
                    mediaName = CssValue.createString(null, current.getText()).getStringValue();
                    break;
                case 113:
                    mediaName = CssValue.createUri(null, current).getStringValue();
                    break;
                default:
            }
        }

        // Is this import statement has correct position in CSS rules list
        CssRuleList rules = ((StyleNode) ((DefaultCssRuleBuilder) this.handler).getResult()).getRules();
        // Every rule already in the result must have rule type 2 or 3. For example, existing rules
        // of types [3, 2] allow the import, while a rule of any other type anywhere in the list
        // reports the line number and returns before addNestedRules.
        if (rules.size() != 0L) {
            Iterator iterator = rules.iterator();
            while (iterator.hasNext()) {
                CssRule rule = (CssRule) iterator.next();
                if (3 != rule.getRuleType() && 2 != rule.getRuleType()) {
                    reportError(CssHexDigits.create(StringUtils.format("Invalid @import position at line {0}.", new Object[]{Integer.valueOf(token.getLine())})));
                    return;
                }
            }
        }
        this.handler.addNestedRules(mediaName, mediaList);

        // The resolved name is fetched through the font provider. Only non-empty data is parsed,
        // by a nested parser sharing this parser's resolver. The nested parseStylesheet catches
        // everything itself, and the stream is disposed here in all cases.
        ResourceResponse fontFile = this.factory.getDocument().getFontProvider().loadFont(this.factory, new ResourceRequest(mediaName));
        if (fontFile.getData() != null && fontFile.getData().length != 0) {
            MemoryStream2 stream = new MemoryStream2(fontFile.getData());

            try {
                // The nested parser has its own DefaultCssRuleBuilder, so parsing the loaded sheet
                // does not disturb this parser's handler state. Its result is tagged with
                // mediaName before being added as an entry.
                StyleNode styleNode = (StyleNode) new CssParser(this.factory, this.resourceResolver).parseStylesheet(stream);
                styleNode.setNamespace(mediaName);
                this.handler.addEntry(styleNode);
            } finally {
                stream.dispose();
            }
        }

        // Reached whether or not any data was loaded, so the nested-rule entry is always closed.
        this.handler.endStylesheet();
    }

    void parsePage(TreeNode token) {
        // beginPage and endStylesheet bracket the call; selectors are added only after all
        // children have been read.
        this.handler.beginPage();

        int i = 0;
        CssSelector selector = null;
        while (i < token.getChildCount()) {
            TreeNode child = token.getChild(i++);

            switch (child.getType()) {
                case 45:
                case 90:
                    // Type-45 and type-90 children fold into one selector: each part is combined
                    // with the previous result, as in parseSelector.
                    selector = parseSelectorPart(child, selector);
                    break;
                case 101:
                    parseDeclarations(child);
                    break;
                default:
                    // Unexpected children are reported and skipped; the loop continues with the
                    // next child.
                    reportMessage(StringUtils.format(
                            UNEXPECTED_TOKEN_MESSAGE,
                            new Object[]{CssGrammarParser.getTypeNames()[token.getType()]}));
            }

        }

        // Selector can be null
        if (selector != null) {
            // addSelectors is only called when at least one selector part was found.
            this.handler.addSelectors(new Selector[]{selector});
        }
        this.handler.endStylesheet();
    }

    void parseIdentifier(TreeNode token) {
        TextBuilder2 text = new TextBuilder2();

        // A leaf token contributes its own value. Otherwise the children's values are joined with
        // no separator; for example, children with values "a" and "b" give the property "ab".
        if (token.getChildCount() == 0) {
            text.append(token.getValue());
        } else {
            int i = 0;

            while (i < token.getChildCount()) {
                text.append(token.getChild(i++).getValue());
            }
        }

        this.handler.addProperty(text.toString());
        this.handler.endStylesheet();
    }

    void parseFontFace(TreeNode token) {
        ObjectList rules = new ObjectList<>();
        // Child 0 must be a selector token. The do-while then starts at child 1, so at least two
        // children are expected.
        CssSelector selector = parseSelector(token.getChild(0));
        int i = 1;
        TreeNode declarations = null;
        boolean stop = false;
        do {
            TreeNode child = token.getChild(i);
            TreeNode operand;

            switch (child.getType()) {
                case 0:
                case 56:
                    // Types 0 and 56 throw InvalidValueException, which parseRules catches so that
                    // only this rule is dropped.
                    throw new InvalidValueException(child.getText());
                case 5:
                    // A combinator consumes the following child as its right operand. The i++ here
                    // plus the ++i in the loop condition step past both tokens.
                    i++;
                    operand = token.getChild(i);
                    selector = this.selectorFactory.createAdjacentSelector((Selector) selector, (Selector) parseSelector(operand));
                    break;
                case 19:
                    i++;
                    operand = token.getChild(i);
                    selector = this.selectorFactory.createDescendantSelector(selector, parseSelector(operand));
                    break;
                case 30:
                    i++;
                    operand = token.getChild(i);
                    selector = this.selectorFactory.createChildSelector((Selector) selector, (Selector) parseSelector(operand));
                    break;
                case 89:
                    i++;
                    operand = token.getChild(i);
                    selector = this.selectorFactory.createGeneralSelector(selector, parseSelector(operand));
                    break;
                case 99:
                    // The selector built so far is closed into the list, and this child, itself a
                    // selector token, starts the next one. For example, children [A, 30, B, 99 C,
                    // 101] give the list [createChildSelector(A, B), C].
                    rules.addItem(selector);
                    selector = parseSelector(child);
                    break;
                case 101:
                    // The first type-101 child ends the loop; any children after it are ignored.
                    declarations = child;
                    stop = true;
                    break;
                default:
            }
        } while (++i < token.getChildCount() && !stop);

        // All selectors are parsed before the first handler call, so an exception above leaves the
        // handler untouched.
        this.handler.beginFontFace();
        rules.addItem(selector);
        this.handler.addSelectors((Selector[]) rules.toArray(new Selector[0]));
        if (declarations != null) {
            parseDeclarations(declarations);
        }
        this.handler.endStylesheet();
    }

    void parseDeclarations(TreeNode token) {
        int count = token.getChildCount();
        TreeNode child;

        for (int i = 0; i < count; i++) {
            child = token.getChild(i);

            // A type-0 child is reported with its text and ends the whole block, so no later
            // declaration in it is parsed.
            if (child.getType() == 0) {
                reportMessage(StringUtils.format("Unexpected token type '{0}'.", new Object[]{child.getText()}));
                return;
            }
            // Other non-29 children are reported by type name and skipped, and parsing continues
            // with the next child.
            if (child.getType() != 29) {
                reportMessage(StringUtils.format(
                        UNEXPECTED_TOKEN_MESSAGE,
                        new Object[]{CssGrammarParser.getTypeNames()[child.getType()]}));
            } else {
                parseDeclaration(child);
            }
        }
    }

    void parseDeclaration(TreeNode token) {
        // At least two children are needed: a name and a value, optionally preceded by prefix
        // tokens.
        if (token.getChildCount() <= 1) {
            reportMessage("Invalid property declaration.");
            return;
        }

        CssTerm term = null;
        boolean important = false;
        int i = 0;
        TreeNode current = token.getChild(i);

        // A leading type-117 child is stepped over before the name is looked for.
        if (current.getType() == 117) {
            i++;
            current = token.getChild(i);
        }

        // A type-39 child must hold "important" in any letter case. Any other word reports the
        // text and drops the whole declaration. For example, children [39 "!IMPORTANT", 45
        // "color", 116 ...] give name "color" with important true.
        if (current.getType() == 39) {
            if (!"important".equals(StringUtils.toLowerCase(current.getChild(0).getText()))) {
                reportMessage(StringUtils.format("Undefined rule !'{0}'", new Object[]{current.getChild(0).getText()}));
                return;
            }
            important = true;
            i++;
            current = token.getChild(i);
        }

        if (current.getType() == 45) {
            String name = ((CssNodeValue) ((ValueTreeNode) current).getNodeValue()).getStringValue();
            i++;
            TreeNode valueToken = token.getChild(i);

            if (valueToken.getType() == 116) {
                try {
                    int count = valueToken.getChildCount();

                    for (int j = 0; j < count; j++) {
                        // appendTerm returns the newest term, which is passed back as previous for
                        // the next child. getFirst then walks back to the head of the chain.
                        term = appendTerm(valueToken.getChild(j), term);
                    }

                    if (term != null) {
                        term = term.getFirst();
                    }

                    PrefixOption[] flags = {PrefixOption.DEFAULT};
                    String[] outNames = {null};
                    // When stripPrefix reports success, the name it writes to outNames[0] replaces
                    // the original, so prefixed and unprefixed spellings reach the builder under
                    // the same name.
                    if (VendorPrefixes.stripPrefix(name, flags, outNames)) {
                        name = outNames[0];
                    }
                    this.ruleHandler.addEntry(name, term, important);
                } catch (InvalidValueException ex) {
                    // Rethrown so that parseRules drops the whole rule; other parse errors are
                    // reported here and only this declaration is lost.
                    throw (ex);
                } catch (CssParseException ex) {
                    reportError(ex);
                }

            } else {
                // A name without a type-116 value is reported and produces no entry.
                reportMessage(StringUtils.format(
                        UNEXPECTED_TOKEN_MESSAGE,
                        new Object[]{CssGrammarParser.getTypeNames()[token.getType()]}));
            }
        } else {
            reportMessage(StringUtils.format(
                    UNEXPECTED_TOKEN_MESSAGE,
                    new Object[]{CssGrammarParser.getTypeNames()[current.getType()]}));
        }
    }

    /**
     * Creates one CssTerm for the token with the given previous term and returns the new term, so
     * repeated calls build a chain whose tail the caller holds.
     */
    CssTerm appendTerm(TreeNode token, CssTerm previous) {
        CssTerm result;

        NodeValue nodeValue = ((ValueTreeNode) token).getNodeValue();

        // A token that carries no node value cannot be converted and throws at once.
        if (nodeValue == null) {
            throw CssHexDigits.create(token.getType(), token.getText());
        }

        CssNodeValue thisToken = TypeHelper.cast(nodeValue, CssNodeValue.class);
        String text;
        // Prefers the CssNodeValue string value and otherwise falls back to the node value's name.
        if (thisToken != null)
            text = thisToken.getStringValue();
        else
            text = nodeValue.getName();

        switch (token.getType()) {
            case 22:
                // Type 22 becomes a string value of kind 0 holding ",", so separators stay in the
                // chain as their own terms.
                result = CssValue.createStringValue(previous, (short) 0, ",");
                break;
            case 31:
            case 79:
            case 87:
                result = CssValue.createNumber(previous, token);
                break;
            case 42:
                result = parseFunction(token, previous);
                break;
            case 44:
                result = CssValue.createHexColor(previous, token);
                break;
            case 45:
                // Only an identifier whose token text is exactly seven characters and whose value
                // equals "inherit" is treated this way. "INHERIT" fails the equals check and
                // becomes a plain identifier.
                if (token.getText().length() == 7 && "inherit".equals(text)) {
                    result = CssValue.createStringValue(previous, (short) 12, "inherit");
                } else {
                    result = CssValue.createIdentifier(previous, text);
                }
                break;
            case 63:
                result = CssValue.createSpaceSeparatedList(previous, token);
                break;
            case 69:
                result = CssValue.createStringValue(previous, (short) 2, text);
                break;
            case 88:
                result = CssValue.createStringValue(previous, (short) 1, text);
                break;
            case 103:
                result = CssValue.createStringValue(previous, (short) 4, text);
                break;
            case 105:
                result = CssValue.createString(previous, text);
                break;
            case 113:
                result = CssValue.createUri(previous, token);
                break;
            default:
                // A type-0 token throws InvalidValueException, which parseDeclaration rethrows to
                // parseRules. Any other unhandled type throws the value from CssHexDigits.create.
                if (token.getType() == 0) {
                    throw new InvalidValueException(token.getText());
                } else {
                    throw CssHexDigits.create(token.getType(), token.getText());
                }
        }

        return result;
    }

    CssTerm parseFunction(TreeNode token, CssTerm previous) {
        String text = token.getText();
        CssTerm arguments = null;

        // Arguments come only from child 0; a function token without children gets null arguments.
        if (token.getChildCount() != 0) {
            arguments = parseArguments(token.getChild(0));
        }

        CssTerm result;
        // Checks the first two characters case-insensitively before calling the more costly
        // startsWith, so only names beginning with "re" or "rg" are tested. For example "rgb("
        // becomes unary operation 27, while "rgba(" fails the "rgb(" prefix and becomes a plain
        // function named by its full text.
        switch (text.charAt(0)) {
            case 'R':
            case 'r':
                switch (text.charAt(1)) {
                    case 'E':
                    case 'e':
                        if (StringUtils.startsWith(text, "rect(", (short) 3)) {
                            result = CssValue.createUnaryOperation(previous, (short) 38, arguments);
                        } else {
                            result = CssValue.createFunction(previous, text, arguments);
                        }
                        break;
                    case 'G':
                    case 'g':
                        if (StringUtils.startsWith(text, "rgb(", (short) 3)) {
                            result = CssValue.createUnaryOperation(previous, (short) 27, arguments);
                        } else {
                            result = CssValue.createFunction(previous, text, arguments);
                        }
                        break;
                    default:
                        result = CssValue.createFunction(previous, text, arguments);
                        break;
                }
                break;
            default:
                result = CssValue.createFunction(previous, text, arguments);
                break;
        }

        return result;
    }

    CssTerm parseArguments(TreeNode token) {
        // Arguments must be a type-116 token; any other type throws.
        if (token.getType() != 116) {
            throw CssHexDigits.create(token.getType(), token.getText());
        }

        int i = 0;
        CssTerm term = null;
        while (i < token.getChildCount()) {
            term = appendTerm(token.getChild(i++), term);
        }

        // Returns the head of the chain, or null when the list has no children.
        if (term != null) {
            return term.getFirst();
        }
        return null;
    }

    CssSelector parseSelectorPart(TreeNode token, int i) {
        // Folds the children from index i onward, left to right. Child i must exist. :not( uses
        // this with i just past the pseudo name.
        CssSelector selector = parseSelectorPart(token.getChild(i++), (CssSelector) null);

        while (i < token.getChildCount()) {
            selector = parseSelectorPart(token.getChild(i++), selector);
        }

        return selector;
    }

    CssSelector parseSelector(TreeNode token) {
        // A type-0 token throws InvalidSelectorException, which parseRules catches to drop only
        // this rule.
        if (token.getType() == 0) {
            throw new InvalidSelectorException(token.getText());
        }

        // Each later child is combined onto the selector built so far, so the result reads left to
        // right.
        CssSelector selector = parseSelectorPart(token.getChild(0), (CssSelector) null);

        if (token.getChildCount() == 1) {
            return selector;
        }

        int i = 1;

        while (i < token.getChildCount()) {
            selector = parseSelectorPart(token.getChild(i++), selector);
        }

        return selector;
    }

    /**
     * Each part yields either a selector, which is joined to previous with combineSelectors, or a
     * condition, which is attached to previous. When previous is null a universal selector is
     * used. A part that yields neither returns previous unchanged, so unknown token types are
     * ignored.
     */
    CssSelector parseSelectorPart(TreeNode token, CssSelector previous) {
        Condition simple = null;
        CssSelector selector = null;

        switch (token.getType()) {
            case 11:
                simple = parseSimpleSelector(token);
                break;
            case 20:
                simple = conditionFactory.attributeHasValue(null, CssNodeValue.toConditionValue(token));
                break;
            case 33:
                TreeNode operand = token.getChild(0);
                String ns = null;
                // An optional type-78 child carries the namespace: with no children it means
                // ANY_NAMESPACE, otherwise its first child's value. The operand then moves to
                // child 1.
                if (operand.getType() == 78) {
                    ns = (operand.getChildCount() == 0) ? StringUtils.ANY_NAMESPACE : CssNodeValue.toValue(operand.getChild(0));
                    operand = token.getChild(1);
                }

                // A type-8 operand yields a selector built from the namespace alone, with no name.
                if (operand.getType() == 8) {
                    selector = selectorFactory.createIdSelector(ns);
                } else {
                    selector = selectorFactory.createIdSelector(ns, CssNodeValue.toValue(operand));
                }
                break;
            case 44:
                simple = conditionFactory.idCondition(null, CssNodeValue.toTermValue(token));
                break;
            case 45:
                selector = selectorFactory.createIdSelector(null, CssNodeValue.toValue(token));
                break;
            case 90: {
                // A pseudo token with no children takes over every later sibling from its parent.
                // index stays fixed because each removeChild shifts the next sibling into that
                // slot. For example, a parent with [x, p, a, b] and p at index 1 ends up as [x,
                // p], with p holding [a, b].
                if (token.getChildCount() == 0) {
                    // move all nodes up
                    int endIndex = token.getIndex();
                    for (int index = endIndex + 1; index < token.getParent().getChildCount(); ) {
                        TreeNode t = token.getParent().getChild(index);
                        token.getParent().removeChild(index);
                        token.addChild(t);
                    }
                }

                int index = 0;
                // A leading type-117 child is stepped over before the pseudo name is read.
                if (token.getChild(index).getType() == 117) {
                    index++;
                }

                String pseudoName = token.getChild(index).getText();
                PrefixOption[] flags = {PrefixOption.DEFAULT};
                String[] outNames = {null};
                if (VendorPrefixes.stripPrefix(pseudoName, flags, outNames)) {
                    pseudoName = outNames[0];
                }
                index++;

                // The span between the end and start indices decides which switch is used. Values
                // above 2 or below 1 are clamped to 1; for example, a span of 5 is treated as 1
                // and a span of 2 stays 2.
                int argumentCount = token.getEndIndex() - token.getStartIndex();
                if (argumentCount > 2 || argumentCount <= 0) {
                    argumentCount = 1;
                }

                switch (argumentCount) {
                    case 1:
                        switch (PSEUDO_CLASS_NAMES.indexOf(StringUtils.toLowerCase(pseudoName))) {
                            case 0:
                                simple = conditionFactory.firstChild();
                                break;
                            case 1:
                                simple = conditionFactory.lastChild();
                                break;
                            case 2:
                                simple = conditionFactory.onlyChild();
                                break;
                            case 3:
                                simple = conditionFactory.firstOfType();
                                break;
                            case 4:
                                simple = conditionFactory.lastOfType();
                                break;
                            case 5:
                                simple = conditionFactory.onlyOfType();
                                break;
                            case 6:
                                simple = conditionFactory.root();
                                break;
                            case 7:
                                simple = conditionFactory.link();
                                break;
                            case 8:
                                // parseExpression always reads from child 1, so the nth argument
                                // must directly follow the name.
                                simple = conditionFactory.nthChild(parseExpression(token));
                                break;
                            case 9:
                                simple = conditionFactory.nthLastChild(parseExpression(token));
                                break;
                            case 10:
                                simple = conditionFactory.nthOfType(parseExpression(token));
                                break;
                            case 11:
                                simple = conditionFactory.nthLastOfType(parseExpression(token));
                                break;
                            case 12: {
                                // Collects the text of every child after the name and skips
                                // type-22 tokens. For example, children [name, "en", 22, "fr"]
                                // give the list ["en", "fr"].
                                PageList languages = new ObjectList<>();
                                for (int i = 1; i < token.getChildCount(); i++) {
                                    TreeNode t = token.getChild(i);

                                    if (t.getType() == 22) {
                                        continue;
                                    }

                                    languages.addItem(t.getText());
                                }
                                simple = conditionFactory.lang(languages);
                                break;
                            }
                            case 13: {
                                // The children after the name form the inner selector. The
                                // condition is created first so that its name can go into the
                                // exception for an inner selector of type 9, or of type 0 wrapping
                                // an element condition.
                                CssSelector cond = parseSelectorPart(token, index);
                                simple = conditionFactory.not(cond);
                                if (cond.getType() == 9) {
                                    throw new InvalidSelectorException(simple.getName());
                                }
                                if (cond.getType() == 0 && TypeHelper.isInstance(((CssSelectorCondition) cond).getCondition(), CssElementCondition.class)) {
                                    throw new InvalidSelectorException(simple.getName());
                                }
                                break;
                            }
                            case 14:
                                simple = conditionFactory.enabled();
                                break;
                            case 15:
                                simple = conditionFactory.disabled();
                                break;
                            case 16:
                                simple = conditionFactory.checked();
                                break;
                            case 17:
                                simple = conditionFactory.indeterminate();
                                break;
                            case 18:
                                simple = conditionFactory.valid();
                                break;
                            case 19:
                                simple = conditionFactory.invalid();
                                break;
                            case 20:
                                simple = conditionFactory.required();
                                break;
                            case 21:
                                simple = conditionFactory.optional();
                                break;
                            case 22:
                                simple = conditionFactory.inRange();
                                break;
                            case 23:
                                simple = conditionFactory.outOfRange();
                                break;
                            case 24:
                                simple = conditionFactory.readOnly();
                                break;
                            case 25:
                                simple = conditionFactory.readWrite();
                                break;
                            case 26:
                                // Uses the child right after the name as the direction text.
                                simple = conditionFactory.dir(token.getChild(index).getText());
                                break;
                            case 27:
                                simple = conditionFactory.empty();
                                break;
                            default:
                                // Any name without its own case becomes an element selector named
                                // by the prefix-stripped pseudo name.
                                selector = selectorFactory.createElementSelector(null, pseudoName);
                                break;
                        }
                        break;
                    case 2:
                        switch (PSEUDO_CLASS_NAMES.indexOf(StringUtils.toLowerCase(pseudoName))) {
                            case 12:
                                // With a span of 2, "lang(" is rejected, and every other name
                                // becomes an element selector.
                                throw new InvalidSelectorException(pseudoName);
                            default:
                                selector = selectorFactory.createElementSelector(null, pseudoName);
                                break;
                        }
                        break;
                    default:
                }
                break;
            }
            default:

        }

        // Selectors take precedence: when a part produced a selector, any condition is not
        // consulted.
        if (selector != null) {
            if (previous == null) {
                return selector;
            } else {
                return selectorFactory.combineSelectors(previous, selector);
            }
        }

        if (simple != null) {
            if (previous == null) {
                previous = selectorFactory.createUniversalSelector();
            }
            return selectorFactory.createCompoundSelector(previous, simple);
        }

        return previous;
    }

    Condition parseSimpleSelector(TreeNode token) {
        String ns = null;
        int i = 0;

        // An optional type-78 namespace child comes first. With no children it means
        // ANY_NAMESPACE, otherwise its first child's text.
        if (token.getChild(i).getType() == 78) {
            ns = (token.getChild(i).getChildCount() == 0) ? StringUtils.ANY_NAMESPACE : token.getChild(i).getChild(0).getText();
            i++;
        }

        String name = token.getChild(i).getText();
        // A name that is the last child means the attribute only has to exist.
        if (i == token.getChildCount() - 1) {
            return conditionFactory.attributeExists(ns, name);
        }

        // Otherwise exactly three children must remain, name, operator and value, or the token's
        // value is thrown as InvalidValueException. For example, [name, 28, value] with no
        // namespace has i = 0 and a count of 3, which gives attributeEquals.
        if (i != token.getChildCount() - 3) {
            throw new InvalidValueException(token.getValue());
        }

        // The value text goes through createString before it is compared, as other string tokens
        // do.
        String value = CssValue.createString(null, token.getChild(i + 2).getText()).getStringValue();
        switch (token.getChild(i + 1).getType()) {
            case 24:
                return conditionFactory.attributeBeginsWith(ns, name, value);
            case 28:
                return conditionFactory.attributeEquals(ns, name, value);
            case 34:
                return conditionFactory.attributeEndsWith(ns, name, value);
            case 35:
                return conditionFactory.attributeContainsWord(ns, name, value);
            case 49:
                return conditionFactory.attributeDashPrefix(ns, name, value);
            case 104:
                return conditionFactory.attributeContains(ns, name, value);
            default:
                // An operator type without a case throws the value from CssHexDigits.create for
                // that operator token.
                throw CssHexDigits.create(token.getChild(i + 1));
        }
    }

    private static NthExpression parseExpression(TreeNode token) {
        // Exactly two children means the expression is the text of child 1. Otherwise every child
        // from index 1 is appended in order and the joined text is parsed.
        if (token.getChildCount() == 2) {
            return NthExpression.create(token.getChild(1).getText());
        } else {
            int i = 1;
            TextBuilder2 text = new TextBuilder2();
            while (i < token.getChildCount()) {
                text.append(token.getChild(i++));
            }
            return NthExpression.create(text.toString());
        }
    }

    boolean isAtRuleToken(TreeNode token) {
        // Only a type-57 root is rejected. Its text is reported as an invalid character, and
        // parseRules then skips all of its children.
        if (token.getType() == 57) {
            reportInvalidCharacter(token.getText());
            return true;
        }
        return false;
    }
    //endregion
}
