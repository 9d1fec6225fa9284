/*
 * Parses CSS text into a style sheet object model: a CssComponentParser turns characters into
 * tokens, rule lists split them into at-rules and style rules, and each rule's selectors and
 * declaration blocks are parsed further. Declaration values become a chain of ComponentValue
 * items, which setProperty converts through the resolver's property definitions and stores in the
 * style that applyDeclaration has just placed in currentDeclaration. Shorthand definitions call
 * back into this parser's setProperty, so that field must be set before any conversion runs.
 * @import rules are fetched over the context's network right after the sheet is parsed, and each
 * is filled by a nested parser whose base resource is the imported URL. Failures travel as Result
 * objects holding a syntax-error exception; errors are reported through
 * context.getFontMetrics().reportError and the bad rule or declaration is dropped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssValueConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSMarginRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRuleList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleSheet;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSUnknownRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Pair;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.BaseUrlContext;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.CSSCharsetRuleImpl;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.CSSCounterStyleRuleImpl;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.CSSFontFaceRuleImpl;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.CSSImportRuleImpl;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.CSSKeyframesRuleImpl;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.CSSMarginRuleImpl;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.CSSMediaRuleImpl;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.CSSPageRuleImpl;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.CSSRuleFactory;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.CSSRuleListImpl;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.InlineStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.MediaList;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleRule;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleSheetImpl;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.BasicToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.TokenSource;
import com.belvovio.signature.internal.c.a.pd.internal.drawing8.ShapeType2;
import com.belvovio.signature.internal.c.a.pd.internal.media.MediaQuery;
import com.belvovio.signature.internal.c.a.pd.internal.selectors.AbstractSelector;
import com.belvovio.signature.internal.c.a.pd.internal.selectors.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.selectors.CompoundSelector;
import com.belvovio.signature.internal.c.a.pd.internal.selectors.NotSelector;
import com.belvovio.signature.internal.c.a.pd.internal.selectors.Selector2;
import com.belvovio.signature.internal.c.a.pd.internal.selectors.SelectorCondition;
import com.belvovio.signature.internal.c.a.pd.internal.selectors.SelectorFactory;
import com.belvovio.signature.internal.c.a.pd.internal.selectors.SelectorFactory2;
import com.belvovio.signature.internal.c.a.pd.internal.input.NormalizedCharStream;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.CSSValueConverterBase;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.nth.NthExpression;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.VendorPrefixes;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.process.Debug2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ICollection2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Implements CSSDeclaration so that shorthand converters, which receive this parser in
 * setProperty, can write their longhand values back through the same setProperty path.
 */
public class CssParser implements CSSDeclaration, StyleSheetParser {
    /**
     * The position of each name in this table is what the switches in parseAtRule and
     * parsePseudoCondition test. Indices 0 to 2 are the at-rules that end on a type-23 token.
     * Indices 3 to 18 are the sixteen margin box names. Indices 19 to 23 are the other block
     * at-rules, and 24 to 62 are pseudo names. Inserting, removing or reordering an entry shifts
     * every later case.
     */
    private static final ElementTagIndex KEYWORDS = new ElementTagIndex("import",
            "charset", "namespace", "top-left-corner", "top-left", "top-center",
            "top-right", "top-right-corner", "bottom-left-corner",
            "bottom-left", "bottom-center", "bottom-right",
            "bottom-right-corner", "left-top", "left-middle", "left-bottom",
            "right-top", "right-middle", "right-bottom", "page", "media",
            "font-face", "counter-style", "keyframes",
            "first-child", "last-child", "only-child", "no-substantial-before",
            "no-substantial-after", "first-of-type", "last-of-type",
            "only-of-type", "root", "link", "enabled", "disabled", "checked",
            "indeterminate", "valid", "invalid", "required", "optional",
            "in-range", "out-of-range", "read-only", "read-write", "empty",
            "blank", "target", "selection", "hover", "focus",
            "lang", "first-line", "first-letter", "before", "after",
            "nth-child", "nth-last-child", "nth-of-type", "nth-last-of-type",
            "not", "dir"
    );
    /**
     * Source of options, property definitions, converters and the error sink reached through
     * getFontMetrics(). The public constructor calls context.getOptions(), so a null context fails
     * there.
     */
    private final StyleResolver context;
    private BaseUrlContext importedResource;
    /**
     * When set, createStyleSheet copies the element's title and media attributes, and
     * parseStyleDeclaration returns an InlineStyleDeclaration bound to it. Nested import parsers
     * pass null.
     */
    private Element ownerElement;
    /**
     * Target style of setProperty, assigned in applyDeclaration immediately before setProperty
     * runs. Shorthand callbacks during that same call write into it too.
     */
    private ComputedStyle currentDeclaration;
    /**
     * Builds type, combinator, compound and pseudo-element selectors. Conditions such as id,
     * class, attribute and pseudo-class tests come from valueFactory.
     */
    private SelectorFactory2 selectorFactory = SelectorFactory2.getInstance();
    private SelectorFactory valueFactory = SelectorFactory.create();

    public CssParser(StyleResolver context, Element ownerElement) {
        this(context, context.getOptions(), ownerElement);
    }

    /**
     * Used for imported sheets, where the base resource is the imported URL rather than the
     * resolver's options.
     */
    private CssParser(StyleResolver context, BaseUrlContext importedResource, Element ownerElement) {
        this.context = context;
        this.importedResource = importedResource;
        this.ownerElement = ownerElement;
    }

    private static String readImportUrl(TokenSource reader) {
        HashToken nextToken = reader.peek();
        if (nextToken.getType() == 2 || nextToken.getType() == 17) {
            return reader.advance().getText();
        }
        // For a type-15 token whose text matches "url" ignoring case, the contents are read from a
        // fork. The URL is accepted only when that fork holds exactly one token and that token is
        // not type 3.
        if (nextToken.getType() == 15 && StringHelper.startsWithIgnoreCase("url", nextToken.getText(), (short) 0)) {
            TokenSource uriContents = reader.fork();
            HashToken uriToken = uriContents.advance();
            // Any second token inside the function, or a first token of type 3, rejects the whole
            // URL.
            if (uriToken.getType() == 3
                    || uriContents.peek() != BasicToken.EOF) {
                return StringHelper.EMPTY;
            }
            return uriToken.getText();
        }
        return StringHelper.EMPTY;
    }

    public ICSSStyleSheet parseStyleSheet(ICSSStyleSheet sheet, NormalizedCharStream stream) {
        return parseStyleSheetRules(stream, sheet);
    }

    private ICSSStyleSheet parseStyleSheetRules(NormalizedCharStream stream, ICSSStyleSheet sheet) {
        // @import is only accepted while nothing but @import and @charset rules came before it
        boolean permitImport = true;
        TokenSource reader = createTokenSource(stream);
        // With root set to true, parseRuleList can only leave through its success branch, so
        // getValue() here is never a failure's empty value.
        Iterator enumerator = ((ICSSRuleList) parseRuleList(reader, true, sheet).getValue()).iterator();
        try {
            while (enumerator.hasNext()) {
                ICSSRule rule = (ICSSRule) enumerator.next();
                // Rule type 3 is what parseImportRule creates, so only @import rules take this
                // branch.
                if (3 == rule.getType()) {
                    // Example: "@charset; @import a; p{} @import b;". The charset and the first
                    // import keep permitImport true, "p{}" turns it false, and "@import b" is
                    // reported and skipped by the continue.
                    if (!permitImport) {
                        if (context != null) {
                            context.getFontMetrics().reportError(new CSSValueBase("Invalid at-rule."));
                        }
                        continue;
                    }
                    CSSImportRuleImpl importRule = (CSSImportRuleImpl) rule;
                    // The href is resolved relative to this parser's base resource, so a relative
                    // path in an imported sheet resolves against that sheet's URL.
                    BaseUrlContext resource = importedResource.createRelative(importRule.getHref());
                    RequestMessage request = new RequestMessage(resource.getBaseUrl());
                    try {
                        // The fetch runs synchronously through the resource's network. On a
                        // non-success response the rule is still added, but it has no style sheet
                        // attached.
                        ResponseMessage response = resource.getContext().getNetwork().send(request);
                        try {
                            if (response.isSuccess()) {
                                // The nested parser gets the resolved resource as its base and no
                                // owner element, so the imported sheet takes no title or media
                                // from any element.
                                CssParser parser = new CssParser(context, resource, (Element) null);
                                // The empty sheet has to be attached before parsing, because
                                // parseStyleSheet fills the sheet it is given and the following
                                // lines cast that same object.
                                importRule.setStyleSheet(createStyleSheet());
                                parser.parseStyleSheet(importRule.getStyleSheet(),
                                        response.getContent().readAsString());
                                ((StyleSheetImpl) importRule.getStyleSheet()).setHref(resource.getBaseUrl().getHref());
                                ((StyleSheetImpl) importRule.getStyleSheet()).setImportingSheet(sheet);
                                ((StyleSheetImpl) importRule.getStyleSheet()).setOwnerRule(rule);
                            }
                        } finally {
                            // Disposal happens in finally, so the response and then the request
                            // are released even when parsing the imported text throws.
                            if (response != null) {
                                response.dispose();
                            }
                        }
                    } finally {
                        if (request != null) {
                            request.dispose();
                        }
                    }
                }
                // Once a rule other than an import (type 3) or a charset (type 2) is seen,
                // permitImport stays false for the rest of the sheet. Rejected late imports never
                // reach this point because of the continue above.
                if (permitImport) {
                    permitImport = 3 == rule.getType()
                            || 2 == rule.getType();
                }
                ((CSSRuleListImpl) sheet.getCSSRules()).addRule(rule);
            }
        } finally {
            // The iterator is disposed only when it implements Disposable; the same pattern recurs
            // wherever this file walks a collection.
            if (TypeConverter.isInstanceOf(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }
        return sheet;
    }

    public ICSSRuleList parseRules(NormalizedCharStream stream) {
        parseRuleList(createTokenSource(stream), false, null);
        return null;
    }

    public ICSSRule parseRule(String rule) {
        return parseSingleRule(new NormalizedCharStream(rule));
    }

    /**
     * Treats the whole stream as the body of a declaration block, with no selector and no braces.
     * A fresh sheet and an empty type-1 style rule only hold the parsed style, so "color: red;
     * margin: 0" is the expected input.
     */
    public ICSSRule parseSingleRule(NormalizedCharStream stream) {
        TokenSource reader = createTokenSource(stream);
        StyleSheetImpl dummy = (StyleSheetImpl) this.createStyleSheet();
        StyleRule dummyRule = (StyleRule) getRuleFactory().createRule((short) 1, dummy, null);
        this.parseDeclarationBlock(reader, (ICSSRule) dummyRule, dummyRule.getStyle());
        return dummyRule;
    }

    public DeclarationItem parseDeclarations(NormalizedCharStream stream) {
        parseDeclarationBlock(createTokenSource(stream), (ICSSRule) null, (ICSSStyleDeclaration) null);
        return null;
    }

    /**
     * The first token is peeked before skipWhitespace runs, so leading whitespace makes the name
     * check fail. The result carries the name, the raw value tokens and the importance flag; the
     * value is not converted.
     */
    public DeclarationItem parseDeclarationValue(NormalizedCharStream stream) {
        TokenSource reader = createTokenSource(stream);
        HashToken nameToken = reader.peek();
        reader.skipWhitespace();
        if (nameToken.getType() != 14) {
            throw DomExceptions.createSyntaxError();
        }
        Result<ValueNode> result = parseDeclarationItem(reader);
        if (result.hasException()) {
            throw DomExceptions.createSyntaxError();
        }
        return (DeclarationItem) result.getValue();
    }

    /**
     * Dispatches on the next token's type until type -1 ends the list. Rules that fail to parse
     * are dropped silently. Each branch must consume at least one token, or the loop never
     * advances.
     */
    private Result<ICSSRuleList> parseRuleList(TokenSource reader,
                                               boolean root, ICSSStyleSheet styleSheet) {
        CSSRuleListImpl rules = new CSSRuleListImpl();
        Result<ICSSRule> rule;
        while (true) {
            switch (reader.peek().getType()) {
                case -1:
                    return success((ICSSRuleList) rules);
                // A failed at-rule is dropped silently; any error report comes from parseAtRule
                // itself.
                case 16:
                    rule = parseAtRule(reader, styleSheet);
                    if (!rule.hasException()) {
                        rules.addRule((ICSSRule) rule.getValue());
                    }
                    continue;
                // At the root these tokens are discarded. Inside a nested list they end the whole
                // list with a failure.
                case 19:
                case 20:
                    if (root) {
                        reader.consume();
                        continue;
                    }
                    return failure();
                case 1:
                    reader.skipWhitespace();
                    continue;
                default:
                    // Any token type not handled above is taken as the start of a style rule's
                    // selector.
                    rule = parseStyleRule(reader, styleSheet);
                    if (!rule.hasException()) {
                        rules.addRule((ICSSRule) rule.getValue());
                    }
                    continue;
            }
        }
    }

    /**
     * Skips tokens up to the first type-28 token. The skipped tokens become the selector text, and
     * a fork taken at the type-28 token supplies the declaration block.
     */
    private Result<ICSSRule> parseStyleRule(TokenSource reader, ICSSStyleSheet styleSheet) {
        StyleRule rule = (StyleRule) getRuleFactory().createRule((short) 1,
                (StyleSheetImpl) styleSheet, null);
        HashToken ch = reader.peek();
        HashToken c;
        while ((c = reader.peek()) != BasicToken.EOF) {
            if (c.getType() == 28) {
                break;
            }
            reader.skip();
        }
        // The slice runs from the rule's first token through the last token skipped, so the
        // type-28 token itself is not part of the selector text.
        TokenSource selectorText = reader.slice(ch, reader.previousToken());
        TokenSource ruleEntry = reader.fork();
        IGenericList<AbstractSelector> selectors = parseSelectorList(selectorText);
        // An empty list means at least one selector in the comma list was invalid. For example,
        // "a, . {}" fails on the bare "." and drops the whole rule, including "a".
        if (selectors.size() == 0) {
            return failure();
        }
        Iterator<AbstractSelector> enumerator = selectors.iterator();
        try {
            while (enumerator.hasNext()) {
                AbstractSelector selector = enumerator.next();
                rule.getSelectors().add(selector);
            }
        } finally {
            if (TypeConverter.isInstanceOf(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }
        Result<ValueNodeGroup> result = parseDeclarationBlock(ruleEntry, rule, rule.getStyle());
        if (result.hasException()) {
            return failure();
        }
        return success((ICSSRule) rule);
    }

    /**
     * Consumes the name token, then scans to the first type-28 or type-23 token. The tokens in
     * between form the prelude, passed as condition, which stays null when there are none. A stop
     * on type 23 selects the forms without a block (names 0 to 2); otherwise a fork at the type-28
     * token provides the block.
     */
    private Result<ICSSRule> parseAtRule(TokenSource reader, ICSSStyleSheet styleSheet) {
        Debug2.assertCondition(reader.peek().getType() == 16);
        HashToken nameToken = reader.advance();
        HashToken ruleStart = reader.peek();
        HashToken ruleEnd;
        while ((ruleEnd = reader.peek()) != BasicToken.EOF) {
            if (ruleEnd.getType() == 28
                    || ruleEnd.getType() == 23) {
                break;
            }
            reader.skip();
        }
        TokenSource condition = null;
        // If nothing was skipped, the peeked token is still ruleStart and condition stays null.
        // parseCharsetRule, parseCounterStyleRule and parseKeyframesRule test for that null.
        if (ruleStart != reader.peek()) {
            condition = reader.slice(ruleStart, reader.previousToken());
        }
        // Single-element arrays act as out-parameters. names is pre-filled with the original name
        // so the name stays as it is when stripVendorPrefix leaves the array alone; the stripped
        // prefix is discarded.
        ShapeType2 outPrefix = new ShapeType2(0);
        String name = nameToken.getText();
        ShapeType2[] prefixes = {outPrefix};
        String[] names = {name};
        VendorPrefixes.stripVendorPrefix(names[0], prefixes, names);
        name = names[0];
        // The type-23 terminator is consumed before dispatch so the caller resumes after it.
        if (reader.peek().getType() == 23) {
            reader.consume();
            switch (KEYWORDS.indexOf(StringHelper.toLowerCase(name))) {
                case 0:
                    return parseImportRule(condition, styleSheet);
                case 1:
                    return parseCharsetRule(condition, styleSheet);
                case 2:
                    return parseNamespaceRule(condition, styleSheet);
                default:
                    // bit 1 of the flags keeps unrecognized at-rules instead of dropping them
                    int flags = context.getOptions().getFlags();
                    // When bit 1 is set, the rule is kept as an unknown rule whose text is only
                    // the bare name, not the prelude or terminator.
                    if ((flags & 1) == 1) {
                        ICSSUnknownRule rule = (ICSSUnknownRule) getRuleFactory().createRule((short) 0,
                                (StyleSheetImpl) styleSheet, null);
                        rule.setCSSText(name);
                        return success((ICSSRule) rule);
                    }
                    if (context != null) {
                        context.getFontMetrics().reportError(new CSSValueBase("Invalid at-rule."));
                    }
                    return failure();
            }
        }
        // Every block at-rule handler below reads its body from this fork rather than from reader.
        TokenSource stylesheetSource = reader.fork();
        String keyword = StringHelper.toLowerCase(name);
        // The lowercased name is looked up again here and is also passed to parseMarginRule, which
        // stores it as the margin box name.
        switch (KEYWORDS.indexOf(keyword)) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                // Indices 3 to 18 cover the sixteen margin box names from "top-left-corner" to
                // "right-bottom".
                return parseMarginRule(condition, stylesheetSource, styleSheet, keyword);
            case 19:
                return parsePageRule(condition, stylesheetSource, styleSheet);
            case 20:
                return parseMediaRule(condition, stylesheetSource, styleSheet);
            case 21:
                return this.parseFontFace(condition, stylesheetSource, styleSheet);
            case 22:
                return this.parseCounterStyleRule(condition, stylesheetSource, styleSheet);
            case 23:
                return this.parseKeyframesRule(condition, stylesheetSource, styleSheet);
            default:
                // Unknown block at-rules follow the same keep-or-report rule as unknown at-rules
                // without a block.
                int flags = context.getOptions().getFlags();
                if ((flags & 1) == 1) {
                    ICSSUnknownRule rule = (ICSSUnknownRule) getRuleFactory().createRule((short) 0,
                            (StyleSheetImpl) styleSheet, null);
                    rule.setCSSText(name);
                    return success((ICSSRule) rule);
                }
                if (context != null) {
                    context.getFontMetrics().reportError(new CSSValueBase("Invalid at-rule."));
                }
                return failure();
        }
    }

    private Result<ICSSRule> parsePageRule(TokenSource condition,
                                           TokenSource stylesheetSource, ICSSStyleSheet styleSheet) {
        CSSPageRuleImpl rule = (CSSPageRuleImpl) getRuleFactory().createRule((short) 6,
                (StyleSheetImpl) styleSheet, null);
        if (condition != null) {
            IGenericList<AbstractSelector> selectors = parseSelectorList(condition);
            Iterator<AbstractSelector> enumerator = selectors.iterator();
            try {
                while (enumerator.hasNext()) {
                    AbstractSelector selector = enumerator.next();
                    rule.getSelectors().add(selector);
                }
            } finally {
                if (TypeConverter.isInstanceOf(enumerator, Disposable.class)) {
                    ((Disposable) enumerator).dispose();
                }
            }
        }
        Result<ValueNodeGroup> result = parseDeclarationBlock(stylesheetSource, rule,
                rule.getStyle(), null, rule.getMarginRules());
        if (result.hasException()) {
            return failure();
        }
        return success((ICSSRule) rule);
    }

    /**
     * The prelude is ignored. The box name is set only after the block parses, so a failed rule
     * never carries a name.
     */
    private Result<ICSSRule> parseMarginRule(TokenSource condition,
                                             TokenSource stylesheetSource, ICSSStyleSheet styleSheet,
                                             String name) {
        CSSMarginRuleImpl rule = (CSSMarginRuleImpl) getRuleFactory().createRule((short) 9,
                (StyleSheetImpl) styleSheet, null);
        Result<ValueNodeGroup> result = parseDeclarationBlock(stylesheetSource, rule,
                rule.getStyle());
        if (result.hasException()) {
            return failure();
        }
        rule.setName(name);
        return success((ICSSRule) rule);
    }

    private Result<ICSSRule> parseFontFace(TokenSource condition,
                                           TokenSource stylesheetSource, ICSSStyleSheet styleSheet) {
        CSSFontFaceRuleImpl rule = (CSSFontFaceRuleImpl) getRuleFactory().createRule((short) 5,
                (StyleSheetImpl) styleSheet, null);
        // Any prelude token makes the rule fail; for example, "@font-face foo { ... }" is dropped.
        if (condition != null && condition.peek() != BasicToken.EOF) {
            return failure();
        }
        Result<ValueNodeGroup> result = parseDeclarationBlock(stylesheetSource, rule,
                rule.getStyle());
        if (result.hasException()) {
            return failure();
        }
        return success((ICSSRule) rule);
    }

    /**
     * The first prelude token must be type 14 and becomes the name; later prelude tokens are not
     * inspected. Declarations go to a CounterSystemProperty wrapping the rule instead of to a
     * style object, and the block result is not checked, so a named rule is returned as a success.
     */
    private Result<ICSSRule> parseCounterStyleRule(final TokenSource condition,
                                                   final TokenSource stylesheetSource, final ICSSStyleSheet styleSheet) {
        if (condition == null) {
            return failure();
        }
        HashToken nameToken = condition.advance();
        if (nameToken.getType() != 14) {
            return failure();
        }
        CSSCounterStyleRuleImpl rule = (CSSCounterStyleRuleImpl)
                getRuleFactory().createRule((short) 11, (StyleSheetImpl) styleSheet, null);
        rule.setName(nameToken.getText());
        this.parseDeclarationBlock(stylesheetSource, rule, null,
                new CounterSystemProperty(rule), null);
        return success((ICSSRule) rule);
    }

    /**
     * The prelude must be exactly one token of type 14 or type 2. The rule is created carrying
     * only that name.
     */
    private Result<ICSSRule> parseKeyframesRule(final TokenSource condition,
                                                final TokenSource stylesheetSource, final ICSSStyleSheet styleSheet) {
        if (condition == null) {
            return failure();
        }
        HashToken nameToken = condition.advance();
        if (condition.peek() != BasicToken.EOF) {
            return failure();
        }
        if (nameToken.getType() != 14 && nameToken.getType() != 2) {
            return failure();
        }
        CSSKeyframesRuleImpl rule = (CSSKeyframesRuleImpl)
                getRuleFactory().createRule((short) 7, (StyleSheetImpl) styleSheet, null);
        rule.setName(nameToken.getText());
        return success((ICSSRule) rule);
    }

    /**
     * The prelude is parsed query by query until it runs out, and null queries are skipped. The
     * loop relies on parseMediaQuery consuming tokens even when it returns null.
     */
    private Result<ICSSRule> parseMediaRule(TokenSource condition,
                                            TokenSource stylesheetSource, ICSSStyleSheet styleSheet) {
        CSSMediaRuleImpl rule = (CSSMediaRuleImpl) getRuleFactory().createRule((short) 4,
                (StyleSheetImpl) styleSheet, null);
        while (condition != null && condition.peek() != BasicToken.EOF) {
            MediaQuery query = new MediaQueryParser().parseMediaQuery(condition);
            if (query != null) {
                rule.getMediaListImpl().add(query);
            }
        }
        // The body is parsed as a root list, so stray type-19 and type-20 tokens inside it are
        // discarded instead of failing. Its rules are then copied into the media rule's own list.
        Result<ICSSRuleList> result = parseRuleList(stylesheetSource, true, styleSheet);
        Iterator enumerator = ((ICSSRuleList) result.getValue()).iterator();
        try {
            while (enumerator.hasNext()) {
                ICSSRule item = (ICSSRule) enumerator.next();
                ((CSSRuleListImpl) rule.getCSSRules()).addRule(item);
            }
        } finally {
            if (TypeConverter.isInstanceOf(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }
        return success((ICSSRule) rule);
    }

    private Result<ICSSRule> parseImportRule(TokenSource reader, ICSSStyleSheet styleSheet) {
        String url = readImportUrl(reader);
        // An unreadable URL is reported as "Invalid @import." and no rule is produced.
        if (StringHelper.isNullOrEmpty(url)) {
            if (context != null) {
                context.getFontMetrics().reportError(new CSSValueBase("Invalid @import."));
            }
            return failure();
        }
        CSSImportRuleImpl rule = (CSSImportRuleImpl) getRuleFactory().createRule((short) 3,
                (StyleSheetImpl) styleSheet, null);
        rule.setHref(url);
        while (reader.peek() != BasicToken.EOF) {
            MediaQuery query = new MediaQueryParser().parseMediaQuery(reader);
            if (query != null) {
                rule.getMediaListImpl().add(query);
            }
        }
        return success((ICSSRule) rule);
    }

    /**
     * The prelude must be exactly one type-2 token, whose text becomes the encoding. A missing
     * prelude or any extra token fails.
     */
    private Result<ICSSRule> parseCharsetRule(TokenSource reader, ICSSStyleSheet styleSheet) {
        if (reader == null) {
            return failure();
        }
        HashToken stringToken = reader.advance();
        if (stringToken.getType() != 2
                || reader.peek() != BasicToken.EOF) {
            return failure();
        }
        CSSCharsetRuleImpl rule = (CSSCharsetRuleImpl) getRuleFactory().createRule((short) 2,
                (StyleSheetImpl) styleSheet, null);
        rule.setEncoding(stringToken.getText());
        return success((ICSSRule) rule);
    }

    // the namespace is registered on the sheet itself, so no rule is produced
    private Result<ICSSRule> parseNamespaceRule(TokenSource reader, ICSSStyleSheet styleSheet) {
        // Without a leading type-14 prefix, the empty string is registered as the prefix. For
        // example, "@namespace svg url(x)" registers "svg", while "@namespace url(x)" registers
        // "".
        String prefix = StringHelper.EMPTY;
        if (reader.peek().getType() == 14) {
            prefix = reader.advance().getText();
        }
        String source = readImportUrl(reader);
        if (StringHelper.isNullOrEmpty(source)) {
            return failure();
        }
        ((StyleSheetImpl) styleSheet).getSelectorMatcher().setUserStyleSheet(prefix, source);
        return failure();
    }

    /**
     * Expects a slice covering one declaration: a type-14 name followed by a type-24 token, then
     * the value tokens. Anything else in those first two positions fails the item.
     */
    private Result<ValueNode> parseDeclarationItem(TokenSource reader) {
        Debug2.assertCondition(reader.peek().getType() == 14);
        DeclarationNode declaration = new DeclarationNode(reader.peek());
        reader.advance();
        if (reader.advance().getType() != 24) {
            return failure();
        }
        // look for a trailing "!important", skipping whitespace
        GenericNode ch = reader.toChain(reader.startNode());
        // Type-1 tokens are passed over before the "important" test and again before the "!" test.
        while (((HashToken) ch.getValue()).getType() == 1) {
            ch = ch.getNext();
        }
        // The flag is set only when a type-14 token whose text matches "important" is followed in
        // the chain by a type-5 "!" token. ch then moves past the "!", so the marker falls outside
        // the value slice.
        if (((HashToken) ch.getValue()).getType() == 14
                && StringHelper.startsWithIgnoreCase("important", ((HashToken) ch.getValue()).getText(), (short) 5)) {
            GenericNode p = ch.getNext();
            while (((HashToken) p.getValue()).getType() == 1) {
                p = p.getNext();
            }
            if (((HashToken) p.getValue()).getType() == 5
                    && StringHelper.equalsIgnoreCase("!", ((HashToken) p.getValue()).getText())) {
                ch = p.getNext();
                declaration.setImportant(true);
            }
        }
        // The value source starts at the first token after the type-24 token and ends at the node
        // ch reached, so it excludes any "!important" marker.
        declaration.setSource(reader.slice(reader.peek(), (HashToken) ch.getValue()));
        return success((ValueNode) declaration);
    }

    private Result<ValueNodeGroup> parseDeclarationBlock(TokenSource reader,
                                                         ICSSRule target, ICSSStyleDeclaration style) {
        return parseDeclarationBlock(reader, target, style, null, null);
    }

    /**
     * Consumes a block up to type -1, which is the only exit and returns success, so callers'
     * hasException checks pass whenever this returns. The returned group holds no items.
     * Declarations go to declaration when it is given, and otherwise to style via setProperty.
     */
    private Result<ValueNodeGroup> parseDeclarationBlock(final TokenSource reader,
                                                         final ICSSRule target, final ICSSStyleDeclaration style, CSSDeclaration declaration, ICSSRuleList rules) {
        ValueNodeGroup group = new ValueNodeGroup(reader.previousToken());
        HashToken ch;
        while (true) {
            ch = reader.peek();
            switch (ch.getType()) {
                // Type-23 and type-1 tokens between declarations are consumed one at a time.
                case 23:
                case 1:
                    reader.consume();
                    continue;
                case 14: {
                    // The name token and everything up to the next type-23 token are sliced out as
                    // one declaration; the terminator is left for the type-23 case above.
                    HashToken nameStart = ch;
                    HashToken t;
                    while ((t = reader.peek()) != BasicToken.EOF) {
                        if (t.getType() == 23) {
                            break;
                        }
                        reader.skip();
                    }
                    Result<ValueNode> result = parseDeclarationItem(reader.slice(nameStart, reader.previousToken()));
                    if (!result.hasException()) {
                        DeclarationNode entry = (DeclarationNode) result.getValue();
                        // An invalid value or an unknown property is reported inside
                        // applyDeclaration and does not stop the block.
                        applyDeclaration(style, entry, declaration);
                    }
                    continue;
                }
                case 16: {
                    // A nested at-rule is parsed using the owning rule's sheet. Only margin rules
                    // are kept, and only when a rule list is supplied, as for @page; other or
                    // failed results are dropped.
                    ICSSRule nextRule = (ICSSRule) parseAtRule(reader, target.getParentStyleSheet()).getValue();
                    if (rules != null && nextRule != null
                            && TypeConverter.isInstanceOf(nextRule, ICSSMarginRule.class)) {
                        ((CSSRuleListImpl) rules).addRule(nextRule);
                    }
                    continue;
                }
                case -1:
                    reader.consume();
                    return this.<ValueNodeGroup>success(group);
                // Unrecognized tokens are skipped up to the next type-23 token, so one broken
                // declaration costs only itself.
                default: {
                    HashToken endToken;
                    while ((endToken = reader.peek()) != BasicToken.EOF) {
                        if (endToken.getType() == 23) {
                            break;
                        }
                        reader.skip();
                    }
                    continue;
                }
            }
        }
    }

    private void applyDeclaration(ICSSStyleDeclaration style,
                                  DeclarationNode entry) {
        applyDeclaration(style, entry, null);
    }

    /**
     * Builds the value chain token by token, skipping type-1 tokens. Any token that parseValue
     * cannot handle abandons the whole declaration. CSSValueBase errors raised while storing the
     * value are reported rather than propagated.
     */
    private void applyDeclaration(ICSSStyleDeclaration style,
                                  DeclarationNode entry, CSSDeclaration declaration) {
        try {
            String name = entry.getToken().getText();
            boolean important = entry.isImportant();
            TokenSource reader = entry.getSource();
            // An empty value, as in "color:;", is reported and nothing is stored.
            if (reader.peek() == BasicToken.EOF) {
                this.context.getFontMetrics().reportError(new CSSValueBase("Invalid property declaration."));
                return;
            }
            ComponentValue value = null;
            HashToken nextToken;
            while ((nextToken = reader.peek()) != BasicToken.EOF) {
                if (nextToken.getType() == 1) {
                    reader.consume();
                } else {
                    // Each call returns the new tail of the chain, built onto the previous tail;
                    // null means the token was rejected and already reported.
                    if ((value = parseValue(reader, value)) == null) {
                        return;
                    }
                }
            }
            ShapeType2 prefix = new ShapeType2(0);
            String[] newName = {null};
            // The vendor prefix is removed from the property name only when stripVendorPrefix
            // reports success; otherwise the name is kept unchanged.
            if (VendorPrefixes.stripVendorPrefix(name, new ShapeType2[]{prefix}, newName)) {
                name = newName[0];
            }
            if (value == null) {
                return;
            }
            // The chain is rewound from its tail to its head, which is what the converters and the
            // multi-value check in setProperty expect.
            value = value.getFirst();
            if (declaration != null) {
                declaration.setProperty(name, value, important);
                return;
            }
            // setProperty and any shorthand callbacks it triggers write into currentDeclaration,
            // so it must be assigned here before the call.
            this.currentDeclaration = (ComputedStyle) style;
            this.setProperty(name, value, important);
        } catch (CSSValueBase eis) {
            if (this.context.getFontMetrics() != null) {
                this.context.getFontMetrics().reportError(new CSSValueBase(eis.getMessage()));
            }
        }
    }

    /**
     * Maps one token to a chain item and appends it to value. A null return means an unsupported
     * token, which was consumed and reported with its own text.
     */
    private ComponentValue parseValue(TokenSource reader, ComponentValue value) {
        HashToken term = reader.peek();
        switch (term.getType()) {
            case 2:
                reader.consume();
                return CssValue.createString(value, term.getText());
            case 4:
                reader.consume();
                return CssValue.createHashColor(value, term);
            // Only "+", "-" and "/" become operator items, with codes 1, 2 and 4. Any other type-5
            // text falls through to the error report.
            case 5:
                reader.consume();
                switch (term.getText().charAt(0)) {
                    case '+':
                        return CssValue.createKeywordWithSource(value, (short) 1, term.getText(), null);
                    case '-':
                        return CssValue.createKeywordWithSource(value, (short) 2, term.getText(), null);
                    case '/':
                        return CssValue.createKeywordWithSource(value, (short) 4, term.getText(), null);
                    default:
                        break;
                }
                break;
            case 10:
            case 11:
            case 12:
                reader.consume();
                return CssValue.createFromToken(value, (CssToken) term);
            // Type-13 tokens become a "," item with code 0, keeping list separators in the chain.
            case 13:
                reader.consume();
                return CssValue.createKeywordWithSource(value, (short) 0, ",", null);
            case 14:
                reader.consume();
                // Only the exact lowercase words "inherit" and "initial" become codes 12 and 51,
                // which setProperty tests; a spelling such as "INHERIT" stays a plain identifier.
                if (term.getText().length() == 7) {
                    if ("inherit".equals(term.getText())) {
                        return CssValue.createKeywordWithSource(value, (short) 12, "inherit", null);
                    }
                    if ("initial".equals(term.getText())) {
                        return CssValue.createKeywordWithSource(value, (short) 51, "initial", null);
                    }
                }
                return CssValue.createIdent(value, term.getText(), null);
            // The function token is not consumed here; parseFunctionValue reads its arguments from
            // a fork.
            case 15:
                return parseFunctionValue(reader, value);
            case 17:
                reader.consume();
                return CssValue.createUri(value, term);
            // Unhandled token types are consumed first, so the report uses this token's text and
            // the caller then abandons the declaration.
            default:
                reader.consume();
                break;
        }
        if (context.getFontMetrics() != null) {
            context.getFontMetrics().reportError(new CSSValueBase(term.getText()));
        }
        return null;
    }

    /**
     * Reads a function's arguments from a fork into a separate parameter chain, then attaches a
     * single function item to value. linear-gradient has its own argument loop; every other name
     * uses the generic loop below.
     */
    private ComponentValue parseFunctionValue(TokenSource reader, ComponentValue value) {
        HashToken term = reader.peek();
        TokenSource dupReader = reader.fork();
        HashToken next;
        ComponentValue parameters = null;
        boolean first = true;
        if (StringHelper.equalsIgnoreCase("linear-gradient", term.getText())) {
            while ((next = dupReader.peek()) != BasicToken.EOF) {
                // A leading "to" starts a direction: token texts, including any type-1 tokens, are
                // concatenated up to the first type-13 token and stored as a keyword with code 47.
                if (first && "to".equals(next.getText())) {
                    TextBuilder2 direction = new TextBuilder2();
                    HashToken part;
                    while ((part = dupReader.peek()) != BasicToken.EOF) {
                        if (part.getType() == 13) {
                            parameters = CssValue.createKeyword(parameters, (short) 47, direction.toString());
                            break;
                        }
                        direction.append(part.getText());
                        dupReader.consume();
                    }
                } else if (next.getType() != 13 && next.getType() != 1) {
                    parameters = parseValue(dupReader, parameters);
                }
                first = false;
                dupReader.advance();
            }
            // The parameter chain is rewound to its head before being attached, matching what
            // applyDeclaration does for top-level values.
            if (parameters != null) {
                parameters = parameters.getFirst();
            }
            return CssValue.createLinearGradient(value, null, parameters);
        }
        String functionName = term.getText();
        // Every non-type-1 argument token is parsed into the parameter chain, commas included as
        // "," items.
        while ((next = dupReader.peek()) != BasicToken.EOF) {
            if (next.getType() == 1) {
                dupReader.consume();
            } else {
                parameters = parseValue(dupReader, parameters);
            }
        }
        if (parameters != null) {
            parameters = parameters.getFirst();
        }
        // Names are tested in the order rgb, rgba, rect and give function codes 27, 50 and 38. Any
        // other name is kept as a named function with its original text.
        if (StringHelper.startsWithIgnoreCase("rgb", functionName, (short) 5)) {
            return CssValue.createFunction(value, (short) 27, parameters, null);
        }
        if (StringHelper.startsWithIgnoreCase("rgba", functionName, (short) 5)) {
            return CssValue.createFunction(value, (short) 50, parameters, null);
        }
        if (StringHelper.startsWithIgnoreCase("rect", functionName, (short) 5)) {
            return CssValue.createFunction(value, (short) 38, parameters, null);
        }
        return CssValue.createNamedFunction(value, functionName, parameters, null);
    }

    /**
     * Looks up the lowercased name. For index -1, option flag bit 1 decides between storing the
     * value and reporting an invalid name. Otherwise the entry is either converted and stored as a
     * single property, or handed to its PropertyGroupConverter.
     */
    @Override
    public void setProperty(String name, ComponentValue value, boolean priority) {
        int idx = context.getPropertyIndex(StringHelper.toLowerCase(name));
        if (idx != -1) {
            CSSValueConverterBase cssValue2 = context.getPropertyDefinition(idx);
            if (!context.isInherited(idx)) {
                CSSValue parsed;
                // Codes 12 and 51 come from parseValue's handling of "inherit" and "initial" and
                // bypass the converter entirely.
                if (value.getType() == 12) {
                    parsed = CssValueConstants.Keywords.INHERIT;
                } else if (value.getType() == 51) {
                    parsed = CssValueConstants.Keywords.INITIAL;
                } else {
                    parsed = cssValue2.convert(value, context);
                }
                // A multi-item chain is accepted only when the converted value's low 16-bit type
                // is 2. For example, a value with two items whose conversion reports another type
                // throws CssErrors.invalidPropertyValues(name).
                if ((parsed.getCSSValueType() & 0xFFFF) != 2
                        && value.getNext() != null) {
                    throw CssErrors.invalidPropertyValues(name);
                }
                currentDeclaration.setProperty(idx, parsed, priority);
            } else {
                // When isInherited reports true, the definition is cast to a group converter and
                // expanded, with this parser passed in so that each part re-enters setProperty.
                PropertyGroupConverter groupDef = (PropertyGroupConverter)
                        cssValue2;
                groupDef.applyTo(context, this, value, priority);
            }
        } else if ((context.getOptions().getFlags() & 1) == 1) {
            // With flag bit 1 set, unknown properties are converted by the resolver's
            // initial-value converter and stored instead of being reported.
            CSSValue parsed = context.getInitialValue().convert(value, context);
            currentDeclaration.setProperty(idx, parsed, priority);
        } else if (context.getFontMetrics() != null) {
            context.getFontMetrics().reportError(new CSSValueBase(
                    StringHelper.format("Invalid property name '{0}'.", new Object[]{name})));
        }
    }

    /**
     * Base of the parse nodes built here: a token plus a TYPE_ code. In this file only
     * DeclarationNode (TYPE_DECLARATION) and ValueNodeGroup (TYPE_GROUP) are created.
     */
    private static abstract class ValueNode {
        public static final byte TYPE_ITEM = 1;
        public static final byte TYPE_NAME = 2;
        public static final byte TYPE_VALUE = 3;
        public static final byte TYPE_DECLARATION = 4;
        public static final byte TYPE_STRING = 5;
        public static final byte TYPE_FUNCTION = 6;
        public static final byte TYPE_BLOCK = 7;
        public static final byte TYPE_GROUP = 8;
        private HashToken token;
        private byte type;

        protected ValueNode(HashToken token, byte type) {
            setToken(token);
            setType(type);
        }

        public HashToken getToken() {
            return token;
        }

        private void setToken(HashToken value) {
            token = value;
        }

        public byte getType() {
            return type;
        }

        private void setType(byte value) {
            type = value;
        }

        @Override
        public String toString() {
            return getToken().toString();
        }
    }

    /**
     * Holds a declaration's name token, the slice of its value tokens and the importance flag. It
     * is the DeclarationItem returned by parseDeclarationValue, with the value text rendered from
     * the token slice.
     */
    private static class DeclarationNode extends ValueNode implements DeclarationItem {
        /**
         * Value tokens only: parseDeclarationItem leaves out the name, the type-24 token and any
         * "!important" marker.
         */
        private TokenSource source;
        private boolean important;

        public DeclarationNode(HashToken name) {
            super(name, ValueNode.TYPE_DECLARATION);
        }

        public TokenSource getSource() {
            return this.source;
        }

        public void setSource(TokenSource value) {
            this.source = value;
        }

        @Override
        public String getName() {
            return this.getToken().getText();
        }

        @Override
        public String getValueText() {
            return this.getSource().toString();
        }

        @Override
        public boolean isImportant() {
            return this.important;
        }

        @Override
        public void setImportant(boolean value) {
            this.important = value;
        }
    }

    /**
     * List of nodes backed by a GenericList. The untyped ICollection2 methods cast their argument
     * through ValueNode, so a non-ValueNode argument raises ClassCastException.
     */
    private static class ValueNodeList<T extends ValueNode> extends ValueNode implements ICollection2 {
        private IGenericList<T> items;

        public ValueNodeList(HashToken token, byte type) {
            super(token, type);
            this.items = new GenericList<T>();
        }

        @Override
        public IEnumerator2<T> iterator() {
            return this.items.iterator();
        }

        public void add(T item) {
            this.items.addItem(item);
        }

        @Override
        public void clear() {
            this.items.clear();
        }

        public boolean contains(T item) {
            return this.items.containsItem(item);
        }

        public void copyTo(T[] array, int arrayIndex) {
            this.items.copyToTArray(array, arrayIndex);
        }

        public boolean remove(T item) {
            return this.items.removeItem(item);
        }

        @Override
        public int size() {
            return this.items.size();
        }

        @Override
        public boolean isReadOnly() {
            return this.items.isReadOnly();
        }

        @Override
        public boolean removeItem(Object item) {
            return this.remove((T) (ValueNode) item);
        }

        @Override
        public void copyToTArray(Object[] array, int arrayIndex) {
            this.copyTo((T[]) (ValueNode[]) array, arrayIndex);
        }

        @Override
        public boolean containsItem(Object item) {
            return this.contains((T) (ValueNode) item);
        }

        @Override
        public void addItem(Object item) {
            this.add((T) (ValueNode) item);
        }
    }

    /**
     * Group node whose token is the one just before the block; parseDeclarationBlock creates one
     * but adds no items to it.
     */
    private static class ValueNodeGroup extends ValueNodeList<ValueNode> {
        public ValueNodeGroup(HashToken token) {
            super(token, TYPE_GROUP);
        }
    }


    /**
     * A factory is obtained by calling CSSRuleFactory.create() on each use.
     */
    @Override
    public CSSRuleFactory getRuleFactory() {
        return CSSRuleFactory.create();
    }

    /**
     * Creates an empty sheet bound to the resolver and owner element. With an owner element, its
     * title attribute becomes the title and its media attribute is tokenized and parsed into the
     * sheet's media list.
     */
    @Override
    public ICSSStyleSheet createStyleSheet() {
        StyleSheetImpl styleSheet = new StyleSheetImpl(context, ownerElement);
        if (ownerElement != null) {
            String title = this.ownerElement.getAttribute("title");
            if (title != null) {
                styleSheet.setTitle(title);
            }
            String media = this.ownerElement.getAttribute("media");
            if (media != null) {
                MediaQueryParser mediaParser = new MediaQueryParser();
                TokenSource reader = this.createTokenSource(new NormalizedCharStream(media));
                MediaQuery query;
                // The media text is parsed one query at a time until its tokens run out; null
                // queries are skipped.
                while (reader.peek() != BasicToken.EOF) {
                    query = mediaParser.parseMediaQuery(reader);
                    if (query != null) {
                        ((MediaList) styleSheet.getMedia()).addMediaItem(query);
                    }
                }
            }
        }
        return styleSheet;
    }

    @Override
    public void parseStyleSheet(ICSSStyleSheet sheet, String value) {
        if (ownerElement != null) {
            parseStyleSheet(sheet, new NormalizedCharStream(value));
            return;
        }
        parseStyleSheet(sheet, new NormalizedCharStream(value));
    }

    /**
     * Parses a comma-separated selector string. The result is empty when any selector is invalid
     * or tokens remain after the last one.
     */
    @Override
    public GenericList<Selector2> parseSelectors(String value) {
        IGenericList<AbstractSelector> selectors = parseSelectorList(createTokenSource(new NormalizedCharStream(value)));
        GenericList result = new GenericList<Selector2>();
        Iterator<AbstractSelector> enumerator = selectors.iterator();
        try {
            while (enumerator.hasNext()) {
                result.addItem((AbstractSelector) enumerator.next());
            }
        } finally {
            if (TypeConverter.isInstanceOf(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }
        return result;
    }

    /**
     * The text is parsed as the body of a declaration block with no owning rule. The target style
     * is an inline declaration bound to the owner element when there is one, and a plain
     * ComputedStyle otherwise.
     */
    @Override
    public ICSSStyleDeclaration parseStyleDeclaration(String value) {
        TokenSource reader = this.
                createTokenSource(new NormalizedCharStream(value));
        ComputedStyle style;
        if (ownerElement != null) {
            style = new InlineStyleDeclaration(ownerElement);
        } else {
            style = new ComputedStyle(context);
        }
        parseDeclarationBlock(reader, null, style, null, null);
        return style;
    }

    /**
     * All-or-nothing: any invalid selector, or a token left over at the end, yields an empty list
     * instead of the selectors parsed so far. For example, "a,,b" fails on the empty entry between
     * the commas.
     */
    private IGenericList<AbstractSelector> parseSelectorList(TokenSource reader) {
        GenericList<AbstractSelector> list = new GenericList<AbstractSelector>();
        HashToken token;
        AbstractSelector selector = parseComplexSelector(reader);
        if (selector == null) {
            return new GenericList<AbstractSelector>();
        }
        list.addItem(selector);
        while ((token = reader.peek()) != BasicToken.EOF && token.getType() == 13) {
            reader.advance();
            reader.skipWhitespace();
            selector = parseComplexSelector(reader);
            if (selector == null) {
                return new GenericList<AbstractSelector>();
            }
            list.addItem(selector);
        }
        // Leftover tokens also catch parts that ended a compound early, such as a pseudo function
        // parsePseudoCondition did not recognize.
        if (reader.peek() != BasicToken.EOF) {
            return new GenericList<AbstractSelector>();
        }
        return list;
    }

    /**
     * Folds compounds from left to right: "a > b c" becomes a descendant selector of the ">"
     * result of a and b, with c on the right.
     */
    private AbstractSelector parseComplexSelector(TokenSource reader) {
        AbstractSelector selector = parseSelector(reader);
        if (selector == null) {
            return null;
        }
        char combinator;
        while ((combinator = readCombinator(reader)) != 0) {
            AbstractSelector right = parseSelector(reader);
            // With no compound after the combinator, a whitespace-only combinator before the end
            // or a type-13 token is accepted ("a " is a), but an explicit combinator there, as in
            // "a >", fails.
            if (right == null) {
                if (reader.peek() != BasicToken.EOF
                        && reader.peek().getType() != 13) {
                    return null;
                }
                if (combinator == ' ') {
                    return selector;
                }
                return null;
            }
            switch (combinator) {
                case ' ':
                    selector = selectorFactory.createDescendantSelector((Selector2) selector, (Selector2) right);
                    break;
                case '+':
                    selector = selectorFactory.createSiblingSelector((Selector2) selector, (Selector2) right);
                    break;
                case '>':
                    selector = selectorFactory.createListSelector(selector, right);
                    break;
                case '~':
                    selector = selectorFactory.createGeneralSiblingSelector(selector,
                            right);
                    break;
            }
        }
        return selector;
    }

    /**
     * Reads an optional type or "*" name with namespace, then simple parts until none match. A
     * Pair whose first item is set is a condition applied to the selector so far. A Pair whose
     * second item is set is a selector joined as a compound. CSSValueBase thrown while parsing a
     * part, for example by :not or An+B, turns the whole selector into null.
     */
    private AbstractSelector parseSelector(TokenSource reader) {
        AbstractSelector selector = null;
        String[] name = {null};
        String[] namespace = {null};
        boolean parsed = parseNamespacePrefix(reader, name, namespace);
        if (parsed) {
            // A lone "*" gives a selector built from the namespace alone; any other name gives a
            // type selector with that namespace and name.
            if (name[0].length() == 1 && name[0].charAt(0) == '*') {
                selector = selectorFactory.createTagSelector(namespace[0]);
            } else {
                selector = selectorFactory.createTypeSelector(namespace[0], name[0]);
            }
        }
        try {
            Pair<SelectorCondition, AbstractSelector> cond;
            while ((cond = parseSimpleSelectorPart(reader)) != null) {
                // A Pair with both items null marks a part that started but failed, as with a "."
                // not followed by a type-14 token, and rejects the whole selector.
                if (cond.getFirst() == null && cond.getSecond() == null) {
                    return null;
                }
                // A condition with no preceding type name is applied to a universal selector, so
                // ".x" is treated as a universal selector with a class condition.
                if (cond.getFirst() != null) {
                    if (selector == null) {
                        selector = selectorFactory.createUniversalSelector();
                    }
                    selector = selectorFactory.createNthSelector(selector, cond.getFirst());
                } else if (cond.getSecond() != null) {
                    // A selector part joins the current selector as a compound; if nothing came
                    // before it, it becomes the selector itself.
                    if (selector != null) {
                        selector = selectorFactory.createCompoundSelector(
                                selector, cond.getSecond());
                    } else {
                        selector = cond.getSecond();
                    }
                }
            }
            return selector;
        } catch (CSSValueBase eis) {
            return null;
        }
    }

    /**
     * Chooses the part parser from the next token: type 4, a type-5 "." token, type 25 or type 24.
     * Any other token returns null, which ends the compound.
     */
    private Pair<SelectorCondition, AbstractSelector> parseSimpleSelectorPart(
            TokenSource reader) {
        HashToken nth = reader.peek();
        Pair<SelectorCondition, AbstractSelector> cond = null;

        if (nth.getType() == 4) {
            cond = new Pair<SelectorCondition, AbstractSelector>(
                    parseHashCondition(reader), null);

        } else if (nth.getType() == 5
                && nth.getText().charAt(0) == '.') {
            cond = new Pair<SelectorCondition, AbstractSelector>(
                    parseClassCondition(reader), null);

        } else if (nth.getType() == 25) {
            cond = new Pair<SelectorCondition, AbstractSelector>(
                    parseAttributeCondition(reader), null);

        } else if (nth.getType() == 24) {
            cond = parsePseudoCondition(reader);
        }

        return cond;
    }

    private AttributeInfo parseHashCondition(TokenSource reader) {
        Debug2.assertCondition(reader.peek().getType() == 4);

        // The consumed token's text is passed unchanged to idSelector with no namespace.
        String token = reader.consume().getText();

        return valueFactory.idSelector(null, token);
    }

    private AttributeInfo parseClassCondition(TokenSource reader) {
        Debug2.assertCondition(reader.peek().getType() == 5);
        Debug2.assertCondition(reader.peek().getText().charAt(0) == '.');
        reader.consume();

        // A "." not followed by a type-14 token returns null, which parseSelector treats as an
        // invalid selector because the "." is already consumed.
        if (reader.peek().getType() != 14) {
            return null;
        }

        String className = reader.consume().getText();

        return valueFactory.elementSelector(null, className);
    }

    /**
     * Reads the condition from a fork: a namespace-aware name, then an optional single type-1
     * token, then an operator and a value. A name with nothing after it gives a test built by
     * classSelector from the namespace and name.
     */
    private AttributeInfo parseAttributeCondition(
            TokenSource reader) {
        TokenSource dupReader = reader.fork();
        final String[] namespace = new String[1];
        final String[] name = new String[1];
        if (!parseNamespacePrefix(dupReader, name, namespace)) {
            return null;
        }
        HashToken token = dupReader.advance();
        if (token.getType() == 1) {
            token = dupReader.advance();
        }

        if (token == BasicToken.EOF) {
            return valueFactory.classSelector(namespace[0], name[0]);
        }

        // The chosen factory call is kept as a callback so that the value token is checked in one
        // place for every operator.
        ValueGetter<String, AttributeInfo> attrFn = null;
        switch (token.getType()) {
            case 5:
                // A type-5 token selects equality only when its text starts with '='. Any other
                // type-5 token falls out of the switch with attrFn still null and the condition
                // is rejected after the switch.
                if (token.getText().charAt(0) == '=') {
                    attrFn = new ValueGetter<String, AttributeInfo>() {
                        @Override
                        public AttributeInfo get(String value) {
                            return valueFactory.attributeEqualsSelector(namespace[0], name[0], value);
                        }
                    };
                }
                break;
            case 6:
                attrFn = new ValueGetter<String, AttributeInfo>() {
                    @Override
                    public AttributeInfo get(String value) {
                        return valueFactory.attributeEndsWithSelector(namespace[0], name[0], value);
                    }
                };
                break;
            case 9:
                attrFn = new ValueGetter<String, AttributeInfo>() {
                    @Override
                    public AttributeInfo get(String value) {
                        return valueFactory.attributeContainsSelector(namespace[0], name[0], value);
                    }
                };
                break;
            case 27:
                attrFn = new ValueGetter<String, AttributeInfo>() {
                    @Override
                    public AttributeInfo get(String value) {
                        return valueFactory.attributeStartsWithSelector(namespace[0], name[0], value);
                    }
                };
                break;
            case 31:
                attrFn = new ValueGetter<String, AttributeInfo>() {
                    @Override
                    public AttributeInfo get(String value) {
                        return valueFactory.attributeDashSelector(namespace[0], name[0], value);
                    }
                };
                break;
            case 32:
                attrFn = new ValueGetter<String, AttributeInfo>() {
                    @Override
                    public AttributeInfo get(String value) {
                        return valueFactory.attributeIncludesSelector(namespace[0], name[0], value);
                    }
                };
                break;
            default:
                return null;
        }
        if (attrFn == null) {
            return null;
        }
        // The value is taken from the token right after the operator, so a type-1 token between
        // them rejects the condition. For example, "[title=x]" gives attributeEqualsSelector(null,
        // "title", "x").
        HashToken attributeValue = dupReader.advance();
        if (attributeValue == BasicToken.EOF) {
            return null;
        }
        if (attributeValue.getType() != 14 && attributeValue.getType() != 2) {
            return null;
        }
        return attrFn.get(attributeValue.getText());
    }

    /**
     * Reads one or two type-24 tokens, then a type-14 or type-15 name, lowercased and with any
     * vendor prefix removed. Names used without arguments are handled first; function forms read
     * their arguments from a fork. A null return ends the compound, and a thrown exception rejects
     * the selector.
     */
    private Pair<SelectorCondition, AbstractSelector> parsePseudoCondition(TokenSource reader) {
        if (reader.consume().getType() != 24) {
            return null;
        }
        int pseudoColons = 1;
        HashToken nth = reader.peek();
        if (nth.getType() == 24) {
            reader.consume();
            nth = reader.peek();
            ++pseudoColons;
        }
        if (nth.getType() != 14 && nth.getType() != 15) {
            return null;
        }
        String name = StringHelper.toLowerCase(nth.getText());
        String[] strippedName = {null};
        if (VendorPrefixes.stripVendorPrefix(name, new ShapeType2[]{new ShapeType2(0)}, strippedName)) {
            name = strippedName[0];
        }
        if (nth.getType() == 14) {
            nth = reader.consume();
            switch (pseudoColons) {
                case 1:
                    // With one colon, indices 24 to 47 map directly to condition factories and are
                    // returned in the Pair's first item.
                    switch (KEYWORDS.indexOf(name)) {
                        case 24:
                            return new Pair<SelectorCondition, AbstractSelector>(
                                    valueFactory.firstChildSelector(), null);

                        case 25:
                            return new Pair<SelectorCondition, AbstractSelector>(
                                    valueFactory.lastChildSelector(), null);

                        case 26:
                            return new Pair<SelectorCondition, AbstractSelector>(
                                    valueFactory.onlyChildSelector(), null);

                        case 27:
                            return new Pair<SelectorCondition, AbstractSelector>(
                                    valueFactory.noSubstantialBeforeSelector(), null);

                        case 28:
                            return new Pair<SelectorCondition, AbstractSelector>(
                                    valueFactory.noSubstantialAfterSelector(), null);

                        case 29:
                            return new Pair<SelectorCondition, AbstractSelector>(
                                    valueFactory.firstOfTypeSelector(), null);

                        case 30:
                            return new Pair<SelectorCondition, AbstractSelector>(
                                    valueFactory.lastOfTypeSelector(), null);

                        case 31:
                            return new Pair<SelectorCondition, AbstractSelector>(
                                    valueFactory.onlyOfTypeSelector(), null);

                        case 32:
                            return new Pair<SelectorCondition, AbstractSelector>(
                                    valueFactory.rootSelector(), null);

                        case 33:
                            return new Pair<SelectorCondition, AbstractSelector>(
                                    valueFactory.linkSelector(), null);

                        case 34:
                            return new Pair<SelectorCondition, AbstractSelector>(
                                    valueFactory.enabledSelector(), null);

                        case 35:
                            return new Pair<SelectorCondition, AbstractSelector>(
                                    valueFactory.disabledSelector(), null);

                        case 36:
                            return new Pair<SelectorCondition, AbstractSelector>(
                                    valueFactory.checkedSelector(), null);

                        case 37:
                            return new Pair<SelectorCondition, AbstractSelector>(
                                    valueFactory.indeterminateSelector(), null);

                        case 38:
                            return new Pair<SelectorCondition, AbstractSelector>(
                                    valueFactory.validSelector(), null);

                        case 39:
                            return new Pair<SelectorCondition, AbstractSelector>(
                                    valueFactory.invalidSelector(), null);

                        case 40:
                            return new Pair<SelectorCondition, AbstractSelector>(
                                    valueFactory.requiredSelector(), null);

                        case 41:
                            return new Pair<SelectorCondition, AbstractSelector>(
                                    valueFactory.optionalSelector(), null);

                        case 42:
                            return new Pair<SelectorCondition, AbstractSelector>(
                                    valueFactory.inRangeSelector(), null);

                        case 43:
                            return new Pair<SelectorCondition, AbstractSelector>(
                                    valueFactory.outOfRangeSelector(), null);

                        case 44:
                            return new Pair<SelectorCondition, AbstractSelector>(
                                    valueFactory.readOnlySelector(), null);

                        case 45:
                            return new Pair<SelectorCondition, AbstractSelector>(
                                    valueFactory.readWriteSelector(), null);

                        case 46:
                            return new Pair<SelectorCondition, AbstractSelector>(
                                    valueFactory.emptySelector(), null);

                        case 47:
                            return new Pair<SelectorCondition, AbstractSelector>(
                                    valueFactory.blankSelector(), null);

                        // Indices 48 to 51 ("target", "selection", "hover", "focus") and any
                        // unknown name become a selector for that name, placed in the Pair's
                        // second item so it joins as a compound.
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                            return new Pair<SelectorCondition, AbstractSelector>(null,
                                    selectorFactory.namespacedSelector(null, name));

                        // "lang" used without an argument list throws UnsupportedValueException.
                        case 52:
                            throw new UnsupportedValueException(name);
                        default:
                            return new Pair<SelectorCondition, AbstractSelector>(null,
                                    selectorFactory.namespacedSelector(null, name));

                    }

                // With two colons, every name except "lang" becomes a selector for that name in
                // the Pair's second item.
                case 2:
                    switch (KEYWORDS.indexOf(name)) {
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 53:
                        case 54:
                        case 55:
                        case 56:
                            return new Pair<SelectorCondition, AbstractSelector>(null,
                                    selectorFactory.namespacedSelector(null, name));

                        case 52:
                            throw new UnsupportedValueException(name);
                        default:
                            return new Pair<SelectorCondition, AbstractSelector>(null,
                                    selectorFactory.namespacedSelector(null, name));

                    }

                default:
                    break;
            }
        }
        // Type-14 names always return or throw above, so only type-15 names reach the function
        // forms below.
        if (nth.getType() != 15) {
            return null;
        }
        TokenSource dupReader = reader.fork();

        switch (KEYWORDS.indexOf(name)) {
            // Collects the type-14 or type-2 arguments separated by type-13 tokens, allowing one
            // type-1 token after each separator. Collection stops at the first argument not
            // followed by a type-13 token; an empty list returns null.
            case 52: {
                nth = dupReader.advance();
                IGenericList<String> selectors = new GenericList<String>();
                while (nth.getType() == 14
                        || nth.getType() == 2) {
                    selectors.addItem(dupReader.previousToken().getText());
                    if (dupReader.advance().getType() != 13) {
                        break;
                    }
                    nth = dupReader.advance();
                    if (nth.getType() == 1) {
                        nth = dupReader.advance();
                    }
                }
                if (selectors.size() == 0) {
                    return null;
                }
                return new Pair<SelectorCondition, AbstractSelector>(valueFactory
                        .langSelector(selectors), null);
            }

            // Indices 57 to 60 parse their argument as an An+B expression; an invalid one throws
            // from parseAnPlusB and rejects the whole selector.
            case 57:
                return new Pair<SelectorCondition, AbstractSelector>(valueFactory
                        .nthChildSelector(parseAnPlusB(dupReader)), null);

            case 58:
                return new Pair<SelectorCondition, AbstractSelector>(valueFactory
                        .nthLastChildSelector(parseAnPlusB(dupReader)), null);

            case 59:
                return new Pair<SelectorCondition, AbstractSelector>(valueFactory
                        .nthOfTypeSelector(parseAnPlusB(dupReader)), null);

            case 60:
                return new Pair<SelectorCondition, AbstractSelector>(valueFactory
                        .nthLastOfTypeSelector(parseAnPlusB(dupReader)), null);

            // The argument must be one complex selector. A null result, getOrder() 9, or
            // getOrder() 0 whose second part is a NotSelector is rejected by throwing
            // CSSValueBase, which parseSelector turns into null.
            case 61: {
                AbstractSelector sel = parseComplexSelector(dupReader);
                if (sel == null || sel.getOrder() == 9 || sel.getOrder() == 0 && TypeConverter.
                        isInstanceOf(((CompoundSelector) sel).getSecond(), NotSelector.class)) {
                    throw new CSSValueBase("");
                }
                return new Pair<SelectorCondition, AbstractSelector>(valueFactory
                        .notSelector(sel), null);
            }

            // Arguments are collected as for lang, but only the first collected value is passed to
            // directionSelector.
            case 62: {
                IGenericList<String> selectors = new GenericList<String>();
                nth = dupReader.advance();
                while (nth != BasicToken.EOF) {
                    if (nth.getType() == 14
                            || nth.getType() == 2) {
                        selectors.addItem(dupReader.previousToken().getText());
                        nth = dupReader.advance();
                    }
                    if (nth.getType() != 13) {
                        break;
                    }
                    nth = dupReader.advance();
                }
                if (selectors.size() == 0) {
                    return null;
                }
                return new Pair<SelectorCondition, AbstractSelector>(valueFactory
                        .directionSelector(selectors.get_Item(0)), null);
            }

            default:
                return null;
        }
    }

    /**
     * A run of type-1 tokens gives ' '. A following type-5 token starting with '+', '>' or '~' is
     * consumed together with the whitespace after it and overrides the space. For example, "a  >
     * b" yields '>', "a b" yields ' ' and "a.b" yields 0.
     */
    private char readCombinator(TokenSource reader) {
        char combinator = 0;
        while (reader.peek().getType() == 1) {
            reader.consume();
            combinator = ' ';
        }
        // Any other type-5 token is left in place, and the whitespace result, or 0, is returned as
        // is.
        if (reader.peek().getType() != 5) {
            return combinator;
        }
        char other = reader.peek().getText().charAt(0);
        if ('+' == other || '>' == other || '~' == other) {
            reader.advance();
            reader.skipWhitespace();
            combinator = other;
        }
        return combinator;
    }

    /**
     * Fills name and namespace through single-element arrays. "x" gives name "x" with no
     * namespace, "ns|x" gives namespace "ns", "|x" gives an empty namespace, and "ns|*" gives name
     * "*". A "|" not followed by a type-14 token or "*" clears both and returns false, after the
     * tokens have been consumed.
     */
    private boolean parseNamespacePrefix(TokenSource reader, String[]
            name, String[] namespace) {
        name[0] = null;
        namespace[0] = null;
        HashToken namespaceOrName = reader.peek();
        if (namespaceOrName.getType() == 14) {
            name[0] = namespaceOrName.getText();
            reader.consume();
        } else if (namespaceOrName.getType() == 5
                && namespaceOrName.getText().charAt(0) == '*') {
            name[0] = namespaceOrName.getText();
            reader.consume();
        } else {
            // A leading "|" is not consumed here; it sets an empty name so that the separator
            // check below treats it as an empty namespace.
            if (namespaceOrName.getType() != 5
                    || namespaceOrName.getText().charAt(0) != '|') {
                return false;
            }
            name[0] = StringHelper.EMPTY;
        }
        namespaceOrName = reader.peek();
        if (namespaceOrName.getType() != 5
                || namespaceOrName.getText().charAt(0) != '|') {
            return true;
        }
        // The separator is consumed and whatever was read so far moves into the namespace slot
        // before the real name is read.
        reader.consume();
        namespace[0] = name[0];
        namespaceOrName = reader.consume();
        if (namespaceOrName.getType() == 14) {
            name[0] = namespaceOrName.getText();
        } else {
            if (namespaceOrName.getType() != 5
                    || namespaceOrName.getText().charAt(0) != '*') {
                name[0] = null;
                namespace[0] = null;
                return false;
            }
            name[0] = namespaceOrName.getText();
        }
        return true;
    }

    /**
     * NthExpression.parse reads the An+B argument. On null the error is reported and also thrown,
     * so parseSelector rejects the selector.
     */
    private NthExpression parseAnPlusB(TokenSource reader) {
        NthExpression exp = NthExpression.parse(reader);
        if (exp == null) {
            if (context.getFontMetrics() != null) {
                context.getFontMetrics().reportError(new CSSValueBase("Invalid An+B expression."));
            }

            throw new CSSValueBase("Invalid An+B expression.");
        }
        return exp;
    }

    /**
     * The resolver is passed to the component parser when there is one; otherwise the constructor
     * without it is used.
     */
    private TokenSource createTokenSource(NormalizedCharStream
                                                  reader) {
        CssComponentParser parser = (context != null)
                ? new CssComponentParser(reader, context)
                : new CssComponentParser(reader);

        return parser.createComponentReader();
    }

    private <T> Result<T> success(T value) {
        return new Result<T>(value);
    }

    /**
     * Failure is a Result holding a fresh syntax-error exception that is returned, not thrown;
     * callers check hasException instead of catching.
     */
    private <T> Result<T> failure() {
        return new Result<T>(DomExceptions.createSyntaxError());
    }
}
