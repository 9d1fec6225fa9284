/*
 * Turns CSS text into rule objects, declaration sets, single values and a screen-media flag
 * through four static entry points, each backed by a fresh parser instance. Tokens come from a
 * TokenStreamReader, or from an ArrayCursor over tokens already gathered. Rule parsing gathers a
 * prelude and a block with the collect helpers, then hands them to the create methods. Those in
 * turn parse declarations and values from the same gathered tokens. Instance state tracks open
 * grouping blocks, declared namespace prefixes and whether import and namespace rules may still
 * appear, so rules must be fed in source order.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.ArrayList;

/**
 * One instance parses one input; its flags and namespace table change as rules are read, so it is
 * built fresh in each static entry point and never reused.
 */
final class CssParser
{
    /**
     * Passed on to every CssProperty.processNodes call; set only when the level argument is
     * exactly 2.
     */
    private boolean isCss2;
    /**
     * Stack of open grouping blocks; its top holds the list that addRule appends to, and its
     * bottom holds the result of parseRuleList.
     */
    private NestedRuleContext blockStack = new NestedRuleContext();
    /**
     * Prefix-to-namespace table filled by addNamespace and read by SelectorParser when selectors
     * are split.
     */
    private EntryRegistry namespaces = new EntryRegistry();
    /**
     * Optional hook that renames or registers namespace prefixes; when null, the prefix written in
     * the sheet is kept as is.
     */
    private NamespacePrefixes urlResolver;
    /**
     * Both flags start true and only go false: the first top-level rule that is not an ImportRule,
     * or the opening of a grouping block, clears both.
     */
    private boolean namespacesAllowed = true;
    private boolean importsAllowed = true;
    /**
     * Chooses how parseValueToken reads type-3 tokens: as a four-digit unicode value when set,
     * otherwise as a hex color.
     */
    private boolean inlineStyle;
    /**
     * Index order matters: 0 to 2 are the at-rule names tested in createAtRule, and 3 to 11 are
     * the length units mapped in getUnitCode.
     */
    private static final KeywordTable keywordTable;
    
    private CssParser(final int n, final NamespacePrefixes urlResolver, final boolean inlineStyle) {
        this.isCss2 = (n == 2);
        this.urlResolver = urlResolver;
        this.inlineStyle = inlineStyle;
    }
    
    /**
     * Extra namespace prefixes go to urlResolver, and the flag selects inline parsing of type-3
     * value tokens.
     */
    static ArrayList<TypedToken> parseRules(final String s, final int n, final NamespacePrefixes namespacePrefixes, final boolean b) {
        return new CssParser(n, namespacePrefixes, b).parseRuleList(new TokenStreamReader(s));
    }
    
    /**
     * Runs with no prefix resolver and with inline parsing off, and does not skip at-rules inside
     * the block.
     */
    static CssStyle parseDeclarations(final String s, final int n) {
        return new CssParser(n, null, false).parseDeclarationBlock(new TokenStreamReader(s), false);
    }
    
    /**
     * Accepts one value and nothing after it; see parseSingleValue for the rejected kinds.
     */
    static CssValue parseValue(final String s) {
        return parseSingleValue(s, false);
    }
    
    /**
     * Returns true for an empty query or for any comma-separated entry that is just "all" or
     * "screen".
     */
    static ScreenModeFlag parseMediaQuery(final String s) {
        return parseMediaTypes(new TokenStreamReader(s));
    }
    
    /**
     * Dispatches on each token: type-2 tokens start at-rules, type-21 tokens close an open group,
     * and anything else starts a style rule. Only a type-2 token whose text is "media" and that is
     * followed by a type-20 block pushes a new nesting level. That level stays open until its
     * type-21 token or the end of input. Other at-rules get the top-level flag, so namespace rules
     * count only outside groups.
     */
    private ArrayList<TypedToken> parseRuleList(final StepRunnerBase stepRunnerBase) {
        while (stepRunnerBase.isFinished()) {
            final Token currentState;
            final Token token = currentState = stepRunnerBase.getCurrentState();
            // Type 13 and 14 tokens are skipped only at top level; inside a group they fall
            // through to the style-rule branch.
            if (this.blockStack.isTopLevel() && (currentState.getType() == 14 || token.getType() == 13)) {
                continue;
            }
            if (!this.blockStack.isTopLevel() && token.getType() == 21) {
                this.closeBlock();
            }
            else {
                switch (token.getType()) {
                    case 12: {
                        continue;
                    }
                    case 2: {
                        if ("media".equals(StringUtil2.toLower(((CssValueToken)token).getText()))) {
                            final ArrayList<Token> prelude = collectPrelude(stepRunnerBase);
                            // A media prelude that does not end at a type-20 block is dropped
                            // without adding a rule.
                            if (stepRunnerBase.getCurrentState().getType() != 20) {
                                continue;
                            }
                            this.addMediaBlock(prelude);
                            continue;
                        }
                        else {
                            stepRunnerBase.advance();
                            this.addRule(this.parseAtRule(stepRunnerBase, this.blockStack.isTopLevel()));
                            break;
                        }
                    }
                    default: {
                        stepRunnerBase.advance();
                        this.addRule(this.parseStyleRule(stepRunnerBase));
                        break;
                    }
                }
            }
        }
        // Unclosed groups at end of input are folded into their parents, so every nested rule ends
        // up inside some group in the returned list.
        while (!this.blockStack.isTopLevel()) {
            this.closeBlock();
        }
        return this.blockStack.getCurrentRules();
    }
    
    private void addMediaBlock(final ArrayList<Token> list) {
        // Pushing before any inner rule is read makes addRule append the group's rules to this new
        // level, not to the outer list.
        this.blockStack.pushContext(parseMediaTypes(new ArrayCursor(list)));
        // Once a group has opened, later import or namespace at-rules are ignored, even at top
        // level.
        this.namespacesAllowed = (this.importsAllowed = false);
    }
    
    private void closeBlock() {
        // The group object is built from the current level before popping, then added to the
        // parent level, which may itself be a group.
        final MediaRule ruleGroup = createRuleGroup(this.blockStack.getCurrentContext(), this.blockStack.getCurrentRules());
        this.blockStack.popContext();
        this.addRule(ruleGroup);
    }
    
    /**
     * A null rule is ignored without touching the flags. Namespace rules always arrive here as
     * null, so they never clear namespacesAllowed themselves.
     */
    private void addRule(final TypedToken typedToken) {
        if (typedToken == null) {
            return;
        }
        ListUtil.add(this.blockStack.getCurrentRules(), typedToken);
        // Rules inside a group do not clear the flags here; addMediaBlock has already cleared
        // them.
        if (this.blockStack.isTopLevel() && !(typedToken instanceof ImportRule)) {
            this.importsAllowed = false;
            this.namespacesAllowed = false;
        }
    }
    
    /**
     * Gathers selector tokens, one component at a time, until a type-20 block starts. If a type-24
     * token comes first, the loop ends and the rule is dropped.
     */
    private FormatSet parseStyleRule(final StepRunnerBase stepRunnerBase) {
        final ArrayList<Token> list = new ArrayList<Token>();
        int n = 0;
        do {
            final Token currentState;
            switch ((currentState = stepRunnerBase.getCurrentState()).getType()) {
                case 20: {
                    final ArrayList<Token> list2 = new ArrayList<Token>();
                    collectBlock(stepRunnerBase, list2);
                    return this.createStyleRule(list, list2);
                }
                case 24: {
                    stepRunnerBase.advance();
                    n = 1;
                    continue;
                }
                default: {
                    stepRunnerBase.advance();
                    collectComponent(stepRunnerBase, list);
                    continue;
                }
            }
        } while (n == 0);
        return null;
    }
    
    /**
     * The flag is true only at top level, and only then can a namespace rule take effect.
     */
    private TypedToken parseAtRule(final StepRunnerBase stepRunnerBase, final boolean b) {
        // The name is read before collectPrelude moves the reader on, and is lower-cased so
        // "@IMPORT" matches the keyword table.
        final String ruleName = StringUtil2.toLower(((CssValueToken)stepRunnerBase.getCurrentState()).getText());
        final ArrayList<Token> prelude = collectPrelude(stepRunnerBase);
        ArrayList<Token> list = null;
        // The block list stays null for a rule ended by type 16 or 24; createImport and
        // addNamespace need null, while the page branch needs a block.
        if (stepRunnerBase.getCurrentState().getType() == 20) {
            list = new ArrayList<Token>();
            collectBlock(stepRunnerBase, list);
        }
        return this.createAtRule(ruleName, prelude, list, b);
    }
    
    private static ArrayList<Token> collectPrelude(final StepRunnerBase stepRunnerBase) {
        final ArrayList<Token> list = new ArrayList<Token>();
        // Stops at type 24, 16 or 20, collecting whole components so a group in the prelude cannot
        // end it early.
        for (Token currentState = stepRunnerBase.getCurrentState(); currentState.getType() != 24 && currentState.getType() != 16 && currentState.getType() != 20; currentState = stepRunnerBase.getCurrentState()) {
            stepRunnerBase.advance();
            collectComponent(stepRunnerBase, list);
        }
        stepRunnerBase.advance();
        return list;
    }
    
    /**
     * Used inside page blocks to pass over a nested at-rule up to its type-24 or type-16 token, or
     * to the end of its block, keeping none of the tokens.
     */
    private static void skipBlock(final StepRunnerBase stepRunnerBase) {
        int n = 0;
        while (n == 0) {
            switch (stepRunnerBase.getCurrentState().getType()) {
                case 24:
                case 16: {
                    n = 1;
                    continue;
                }
                case 20: {
                    collectBlock(stepRunnerBase, null);
                    n = 1;
                    continue;
                }
                default: {
                    stepRunnerBase.advance();
                    collectComponent(stepRunnerBase, null);
                    continue;
                }
            }
        }
    }
    
    /**
     * With the flag set, type-2 tokens are skipped as whole nested rules. Type-0 tokens start a
     * declaration, and any other token skips ahead to the next type-16 token. Each parsed
     * declaration is merged through addOrUpdateAll before one snapshot is returned.
     */
    private CssStyle parseDeclarationBlock(final StepRunnerBase stepRunnerBase, final boolean b) {
        final StyleCollection2 styleCollection2 = new StyleCollection2();
        Token peekNext;
        while (!(peekNext = stepRunnerBase.peekNext()).isEndToken()) {
            if (b && peekNext.getType() == 2) {
                skipBlock(stepRunnerBase);
            }
            else {
                switch (peekNext.getType()) {
                    case 16: {
                        continue;
                    }
                    case 0: {
                        final CssStyle declaration = this.parseDeclaration(stepRunnerBase, ((CssValueToken)peekNext).getText());
                        if (declaration != null) {
                            styleCollection2.addOrUpdateAll(declaration);
                            break;
                        }
                        break;
                    }
                    // A stray token makes the rest of that declaration, up to its type-16 token,
                    // be discarded.
                    default: {
                        stepRunnerBase.advance();
                        Token currentState;
                        while ((currentState = stepRunnerBase.getCurrentState()).getType() != 16 && !currentState.isEndToken()) {
                            stepRunnerBase.advance();
                            collectComponent(stepRunnerBase, null);
                        }
                        break;
                    }
                }
            }
        }
        return styleCollection2.snapshot();
    }
    
    /**
     * The name must be followed by a type-15 token, or the declaration is dropped. When the next
     * token is neither type 16 nor the end, one more token is consumed so the block loop keeps
     * moving.
     */
    private CssStyle parseDeclaration(final StepRunnerBase stepRunnerBase, final String s) {
        StringUtil2.hasText(s);
        final Token peekNext;
        if ((peekNext = stepRunnerBase.peekNext()).getType() != 15) {
            if (peekNext.getType() != 16 && !peekNext.isEndToken()) {
                stepRunnerBase.advance();
            }
            return null;
        }
        final ArrayList<Token> list = new ArrayList<Token>();
        for (Token peekNext2 = stepRunnerBase.peekNext(); peekNext2.getType() != 16 && !peekNext2.isEndToken(); peekNext2 = stepRunnerBase.getCurrentState()) {
            stepRunnerBase.advance();
            collectComponent(stepRunnerBase, list);
        }
        // The importance marker is stripped before the trailing break is trimmed, so "red
        // !important" leaves just the "red" token.
        final boolean important = extractImportant(list);
        if (list.size() > 0 && list.get(list.size() - 1).isBreakToken()) {
            list.remove(list.size() - 1);
        }
        return this.createDeclaration(s, list, important);
    }
    
    // Strips a trailing "! important" from the tokens and reports whether it was present.
    private static boolean extractImportant(final ArrayList<Token> list) {
        // Finds the last non-break type-0 token whose text is "important", then searches backward
        // for a '!' token. For [red, break, !, important] j is 3 and k is 2, so 2 tokens are
        // removed from index 2, leaving [red, break].
        int i = list.size() - 1;
        int j = -1;
        while (i >= 0) {
            final Token token;
            if (!(token = list.get(i)).isBreakToken() && token.getType() == 0 && "important".equals(StringUtil2.toLower(((CssValueToken)token).getText()))) {
                j = i;
                break;
            }
            --i;
        }
        // Requiring j > 0 means a bare "important" with nothing before it is never treated as a
        // marker.
        if (j > 0) {
            for (int k = j - 1; k >= 0; --k) {
                final Token token2;
                if (!(token2 = list.get(k)).isBreakToken() && token2.matchesChar('!')) {
                    ListUtil.removeRange(list, k, list.size() - k);
                    return true;
                }
            }
        }
        return false;
    }
    
    private TypedToken createAtRule(final String s, final ArrayList<Token> list, final ArrayList<Token> list2, final boolean b) {
        StringUtil2.checkNotEmpty(s);
        // Index 0 is "import", 1 is "namespace" and 2 is "page"; any other name yields no rule.
        switch (CssParser.keywordTable.indexOf(s)) {
            case 2: {
                return this.createMediaRule(list, list2);
            }
            case 0: {
                if (this.importsAllowed) {
                    return createImport(list, list2);
                }
                return null;
            }
            case 1: {
                // A namespace rule only updates the prefix table, so it always returns null,
                // whether or not it was accepted.
                if (this.namespacesAllowed && b) {
                    this.addNamespace(list, list2);
                }
                return null;
            }
            default: {
                return null;
            }
        }
    }
    
    /**
     * Accepts an optional type-0 prefix, then one type-4 or type-6 token giving the namespace
     * text, and nothing after it; a block or any other shape is ignored.
     */
    private void addNamespace(final ArrayList<Token> list, final ArrayList<Token> list2) {
        if (list2 != null) {
            return;
        }
        final StepRunnerBase stepRunnerBase;
        Token token = (stepRunnerBase = new ArrayCursor(list)).peekNext();
        String str = "";
        if (token.getType() == 0) {
            str = ((CssValueToken)token).getText();
            token = stepRunnerBase.peekNext();
        }
        if (token.getType() != 4 && token.getType() != 6) {
            return;
        }
        final String text = ((CssValueToken)token).getText();
        if (!stepRunnerBase.peekNext().isEndToken()) {
            return;
        }
        ConditionOwner conditionOwner;
        final String prefix;
        // An empty prefix selects the default entry. If that prefix is already declared, the
        // resolver renames it; otherwise a new one is registered. Either way the table entry is
        // replaced.
        if ((conditionOwner = (StringUtil2.hasText(str) ? this.namespaces.getEntry(str) : this.namespaces.getDefaultEntry())) != null && conditionOwner.isDeclared()) {
            prefix = ((this.urlResolver != null) ? this.urlResolver.renamePrefix(conditionOwner.getName(), text) : conditionOwner.getPrefix());
        }
        else {
            prefix = ((this.urlResolver != null) ? this.urlResolver.registerNamespace(text, str) : str);
        }
        this.namespaces.putEntry(str, new ConditionOwner(prefix, text));
        // Only imports are closed here; more namespace rules stay allowed until some other rule is
        // added.
        this.importsAllowed = false;
    }
    
    private static ImportRule createImport(final ArrayList<Token> list, final ArrayList<Token> list2) {
        if (list2 != null) {
            return null;
        }
        final ArrayCursor arrayCursor;
        final Token peekNext;
        // The first prelude token must be type 4 or 6; the rest of the prelude is read as the
        // media list.
        if ((peekNext = (arrayCursor = new ArrayCursor(list)).peekNext()).getType() != 4 && peekNext.getType() != 6) {
            return null;
        }
        final String text = ((CssValueToken)peekNext).getText();
        return new ImportRule(text, parseMediaTypes(arrayCursor));
    }
    
    /**
     * Despite its name, this builds the rule for the "page" at-rule: a selector list from the
     * prelude and a declaration block that skips nested at-rules.
     */
    private PageRule createMediaRule(final ArrayList<Token> list, final ArrayList<Token> list2) {
        if (list2 == null) {
            return null;
        }
        final ArrayCursor arrayCursor;
        final MediaTypeList nameList;
        // An invalid selector list drops the whole rule before its block is parsed.
        if ((nameList = parseNameList(arrayCursor = new ArrayCursor(list))) == null) {
            return null;
        }
        final CssStyle declarationBlock = this.parseDeclarationBlock(new ArrayCursor(list2), true);
        return new PageRule(nameList, declarationBlock);
    }
    
    /**
     * An empty prelude gives a list built from null. Otherwise selectors are split on type-17 and
     * type-24 tokens, and two selectors with no separator between them, a separator with nothing
     * before it, or any other token type returns null. Selectors that resolve to "" are not
     * stored, so "auto" or "left:first" adds nothing to the list.
     */
    private static MediaTypeList parseNameList(final StepRunnerBase stepRunnerBase) {
        if (stepRunnerBase.peekNext().isEndToken()) {
            return new MediaTypeList(null);
        }
        stepRunnerBase.advance();
        final ArrayList<String> list = new ArrayList<String>();
        String s = null;
        while (true) {
            final Token peekNext;
            switch ((peekNext = stepRunnerBase.peekNext()).getType()) {
                case 24: {
                    if (s == null) {
                        return null;
                    }
                    if (!"".equals(s)) {
                        ListUtil.add(list, s);
                    }
                    s = null;
                    if (peekNext.isEndToken()) {
                        return new MediaTypeList(list.toArray(new String[0]));
                    }
                    continue;
                }
                case 0: {
                    if (s == null) {
                        stepRunnerBase.advance();
                        s = parsePageSelector(stepRunnerBase);
                        continue;
                    }
                    return null;
                }
                case 15: {
                    if (s == null) {
                        stepRunnerBase.advance();
                        s = parsePageSelector(stepRunnerBase);
                        continue;
                    }
                    return null;
                }
                case 17: {
                    if (s == null) {
                        return null;
                    }
                    if (!"".equals(s)) {
                        ListUtil.add(list, s);
                    }
                    s = null;
                    if (peekNext.isEndToken()) {
                        return new MediaTypeList(list.toArray(new String[0]));
                    }
                    continue;
                }
            }
            break;
        }
        return null;
    }
    
    /**
     * Reads an optional type-0 name, then any number of type-15 pseudo parts, each of which must
     * be "first", "left", "right" or "blank". Any pseudo part resets the result to "", and an
     * unknown or missing pseudo name returns null.
     */
    private static String parsePageSelector(final StepRunnerBase stepRunnerBase) {
        Token currentState = stepRunnerBase.getCurrentState();
        String textAfter = null;
        if (currentState.getType() == 0) {
            textAfter = ((CssValueToken)currentState).getText();
            // "auto" becomes "" so parseNameList leaves it out of the list.
            if ("auto".equals(StringUtil2.toLower(textAfter))) {
                textAfter = "";
            }
            currentState = stepRunnerBase.getCurrentState();
        }
        while (currentState.getType() == 15) {
            textAfter = "";
            Token currentState2;
            if ((currentState2 = stepRunnerBase.getCurrentState()).getType() != 0) {
                return null;
            }
            final String pseudoName = StringUtil2.toLower(((CssValueToken)currentState2).getText());
            final boolean match = "first".equals(pseudoName) || "left".equals(pseudoName) || "right".equals(pseudoName) || "blank".equals(pseudoName);
            if (!match) {
                return null;
            }
            currentState = stepRunnerBase.getCurrentState();
        }
        stepRunnerBase.advance();
        return textAfter;
    }
    
    /**
     * Each comma-separated entry is checked separately. For "print, screen", s becomes "print" and
     * then "screen", so the result is true. For "screen and (color)", the second component sets s
     * to "", so that entry does not count.
     */
    private static ScreenModeFlag parseMediaTypes(final StepRunnerBase stepRunnerBase) {
        if (stepRunnerBase.peekNext().isEndToken()) {
            return new ScreenModeFlag(true);
        }
        stepRunnerBase.advance();
        final ArrayList<Token> list = new ArrayList<Token>();
        String s = null;
        boolean isScreen = false;
        while (true) {
            final Token peekNext;
            if (!(peekNext = stepRunnerBase.peekNext()).isEndToken() && peekNext.getType() != 17) {
                stepRunnerBase.advance();
                list.clear();
                collectComponent(stepRunnerBase, list);
                // Only a first component that is one type-0 token keeps its lower-cased text; any
                // later component marks the entry as non-matching.
                if (s == null && list.size() == 1 && list.get(0).getType() == 0) {
                    s = StringUtil2.toLower(((CssValueToken)peekNext).getText());
                }
                else {
                    s = "";
                }
            }
            else {
                if ("all".equals(s) || "screen".equals(s)) {
                    isScreen = true;
                }
                if (peekNext.isEndToken()) {
                    return new ScreenModeFlag(isScreen);
                }
                s = null;
            }
        }
    }
    
    /**
     * Adds the current token, and when it opens a group, collectUntil gathers the group's
     * contents. The closing token is appended afterwards, so callers get the group as one run of
     * tokens.
     */
    private static void collectComponent(final StepRunnerBase stepRunnerBase, final ArrayList<Token> list) {
        final Token currentState = stepRunnerBase.getCurrentState();
        currentState.isEndToken();
        if (list != null) {
            ListUtil.add(list, currentState);
        }
        final int closingTypeFor;
        if ((closingTypeFor = closingTypeFor(currentState.getType())) != 24) {
            collectUntil(stepRunnerBase, closingTypeFor, list);
            if (stepRunnerBase.isFinished()) {
                final Token currentState2 = stepRunnerBase.getCurrentState();
                if (list != null) {
                    ListUtil.add(list, currentState2);
                }
            }
        }
    }
    
    /**
     * A stack of expected closers tracks nested groups. The target type ends the loop only at
     * depth zero and is not added to the list. For target 21 with [22, x, 23, 21], 22 pushes 23,
     * 23 pops it, and 21 then returns. End of input stops the loop with whatever was gathered.
     */
    private static void collectUntil(final StepRunnerBase stepRunnerBase, final int n, final ArrayList<Token> list) {
        RunLengthStack runLengthStack = null;
        while (true) {
            final Token currentState;
            if ((currentState = stepRunnerBase.getCurrentState()).isEndToken()) {
                return;
            }
            if (runLengthStack == null || runLengthStack.isEmpty()) {
                if (currentState.getType() == n) {
                    stepRunnerBase.advance();
                    return;
                }
            }
            else if (currentState.getType() == runLengthStack.peek()) {
                runLengthStack.pop();
            }
            if (list != null) {
                ListUtil.add(list, currentState);
            }
            final int closingTypeFor;
            if ((closingTypeFor = closingTypeFor(currentState.getType())) == 24) {
                continue;
            }
            if (runLengthStack == null) {
                runLengthStack = new RunLengthStack();
            }
            runLengthStack.push(closingTypeFor);
        }
    }
    
    /**
     * Types 1 and 18 both close with 19, 22 with 23, and 20 with 21; 24 means the token opens no
     * group.
     */
    private static int closingTypeFor(final int n) {
        switch (n) {
            case 18: {
                return 19;
            }
            case 1: {
                return 19;
            }
            case 22: {
                return 23;
            }
            case 20: {
                return 21;
            }
            default: {
                return 24;
            }
        }
    }
    
    /**
     * Gathers up to the block's type-21 token, which collectUntil consumes and leaves out of the
     * list; a null list discards the contents.
     */
    private static void collectBlock(final StepRunnerBase stepRunnerBase, final ArrayList<Token> list) {
        collectUntil(stepRunnerBase, 21, list);
        stepRunnerBase.getCurrentState();
    }
    
    /**
     * Keeps only entries of type 0, 2 or 3, in their original order; the first pass counts the
     * others so the array can be sized exactly.
     */
    private static MediaRule createRuleGroup(final ScreenModeFlag screenModeFlag, final ArrayList<TypedToken> list) {
        int n = 0;
        for (final TypedToken typedToken : list) {
            if (!isRuleType(typedToken.getType())) {
                ++n;
            }
        }
        final TypedToken[] rules = new TypedToken[list.size() - n];
        int n2 = 0;
        for (final TypedToken typedToken2 : list) {
            if (isRuleType(typedToken2.getType())) {
                rules[n2] = typedToken2;
                ++n2;
            }
        }
        return new MediaRule(screenModeFlag, rules);
    }
    
    private static boolean isRuleType(final int n) {
        return n == 0 || n == 2 || n == 3;
    }
    
    /**
     * A selector list that fails to parse drops the whole rule, including its declarations.
     */
    private FormatSet createStyleRule(final ArrayList<Token> list, final ArrayList<Token> list2) {
        final ElementContainer[] splitSelectors;
        if ((splitSelectors = this.splitSelectors(list)).length == 0) {
            return null;
        }
        return new FormatSet(splitSelectors, this.parseDeclarationBlock(new ArrayCursor(list2), false));
    }
    
    /**
     * Splits on type-17 tokens; the index runs one past the end so the last selector is also
     * flushed. Leading break tokens are skipped and one trailing break is trimmed, so "a , b"
     * gives selectors [a] and [b]. One selector that SelectorParser rejects voids the whole list.
     */
    private ElementContainer[] splitSelectors(final ArrayList<Token> list) {
        final ArrayList<ElementContainer> list2 = new ArrayList<ElementContainer>();
        final ArrayList<Token> list3 = new ArrayList<Token>();
        for (int i = 0; i <= list.size(); ++i) {
            if (i >= list.size() || list.get(i).getType() == 17) {
                if (list3.size() > 0 && list3.get(list3.size() - 1).isBreakToken()) {
                    list3.remove(list3.size() - 1);
                }
                final ElementContainer selector;
                if ((selector = SelectorParser.parse(list3, this.namespaces)) == null) {
                    return new ElementContainer[0];
                }
                ListUtil.add(list2, selector);
                list3.clear();
            }
            else {
                if (list3.size() <= 0 && list.get(i).isBreakToken()) {
                    continue;
                }
                ListUtil.add(list3, list.get(i));
            }
        }
        return list2.toArray(new ElementContainer[0]);
    }
    
    /**
     * The property name is lower-cased before lookup. An empty value list, which parseValues also
     * returns for any unreadable value, drops the declaration.
     */
    private CssStyle createDeclaration(final String s, final ArrayList<Token> list, final boolean b) {
        final CssProperty property = PropertyRegistry.getProperty(StringUtil2.toLower(s));
        ValueList valueList;
        if ("font-family".equals(property.getName())) {
            valueList = parseFontFamilyValues(list);
        }
        else {
            valueList = parseValues(new ArrayCursor(list), this.inlineStyle);
        }
        if (valueList.getCount() != 0) {
            return property.processNodes(valueList, b, this.isCss2);
        }
        return null;
    }
    
    /**
     * Each value is read through parseValueToken after skip(); a single unreadable value yields an
     * empty list, not a partial one.
     */
    private static ValueList parseValues(final StepRunnerBase stepRunnerBase, final boolean b) {
        final ArrayList<CssValue> list = new ArrayList<CssValue>();
        while (stepRunnerBase.isFinished()) {
            stepRunnerBase.skip();
            final CssValue valueToken;
            if ((valueToken = parseValueToken(stepRunnerBase, b)) == null) {
                return new ValueList();
            }
            ListUtil.add(list, valueToken);
        }
        return new ValueList(list.toArray(new CssValue[0]));
    }
    
    /**
     * Families are split on type-17 tokens, with CssValue.emptyValue placed between them. A type-4
     * token is one family by itself. Runs of type-0 tokens are joined with spaces: one word gives
     * a CssClassSelector and more words give a KeywordValue. "Times New Roman, serif" gives
     * KeywordValue("Times New Roman"), emptyValue and CssClassSelector("serif"). Mixing the two
     * kinds in one family, an empty family or any other token type makes the whole list empty.
     */
    private static ValueList parseFontFamilyValues(final ArrayList<Token> list) {
        final ArrayList<CssValue> list2 = new ArrayList<CssValue>();
        final ArrayCursor arrayCursor = new ArrayCursor(list);
        final StringBuilder sb = new StringBuilder();
        boolean expectIdentifier = false;
        boolean expectName = false;
        while (true) {
            final Token peekNext;
            if (!(peekNext = arrayCursor.peekNext()).isEndToken() && peekNext.getType() != 17) {
                if (peekNext.getType() == 4) {
                    if (sb.length() > 0) {
                        return new ValueList();
                    }
                    if (list2.size() > 0) {
                        ListUtil.add(list2, CssValue.emptyValue);
                    }
                    ListUtil.add(list2, new KeywordValue(((CssValueToken)peekNext).getText()));
                    expectName = true;
                }
                else {
                    if (peekNext.getType() != 0) {
                        return new ValueList();
                    }
                    // A type-0 token right after a type-4 family in the same slot is rejected.
                    if (sb.length() == 0 && expectName) {
                        return new ValueList();
                    }
                    if (sb.length() > 0) {
                        sb.append(' ');
                        expectIdentifier = true;
                    }
                    ObjectUtil.append(sb, ((CssValueToken)peekNext).getText());
                    expectName = true;
                }
            }
            else {
                // A separator or end with no family before it, including an empty input, rejects
                // the list.
                if (!expectName) {
                    return new ValueList();
                }
                if (sb.length() > 0) {
                    if (list2.size() > 0) {
                        ListUtil.add(list2, CssValue.emptyValue);
                    }
                    ListUtil.add(list2, expectIdentifier ? new KeywordValue(sb.toString()) : new CssClassSelector(sb.toString()));
                    sb.setLength(0);
                    expectIdentifier = false;
                }
                if (peekNext.isEndToken()) {
                    break;
                }
                expectName = false;
            }
        }
        return new ValueList(list2.toArray(new CssValue[0]));
    }
    
    /**
     * Rejects a missing value, value types 7 and 8, and any token left over after the value.
     * Type-3 tokens are always read as hex colors here.
     */
    private static CssValue parseSingleValue(final String s, final boolean b) {
        final TokenStreamReader tokenStreamReader;
        (tokenStreamReader = new TokenStreamReader(s)).skip();
        final CssValue valueToken;
        if ((valueToken = parseValueToken(tokenStreamReader, false)) == null || valueToken.getValueType() == 7) {
            return null;
        }
        if (valueToken.getValueType() == 8) {
            return null;
        }
        if (!tokenStreamReader.peekNext().isEndToken()) {
            return null;
        }
        return valueToken;
    }
    
    /**
     * Maps one token to a value, recursing for function arguments. A '/' character becomes
     * noneValue and type 17 becomes emptyValue. Types 16, 18, 20, 22 and 24, and any unlisted
     * type, return null, which makes parseValues drop the whole declaration.
     */
    private static CssValue parseValueToken(final StepRunnerBase stepRunnerBase, final boolean b) {
        final Token currentState;
        if ((currentState = stepRunnerBase.getCurrentState()).matchesChar('/')) {
            return CssValue.noneValue;
        }
        switch (currentState.getType()) {
            case 10: {
                return new PercentValue(((NumericValue2)currentState).getValue());
            }
            case 17: {
                return CssValue.emptyValue;
            }
            case 1: {
                final String text = ((CssValueToken)currentState).getText();
                final String functionName = StringUtil2.toLower(text);
                // The names are lower-cased first, so rgb and hsl are matched in any case;
                // ColorParser2 then reads their arguments from the same reader.
                if ("rgb".equals(functionName)) {
                    return ColorParser2.parseRgbColor(stepRunnerBase);
                }
                if ("hsl".equals(functionName)) {
                    return ColorParser2.parseHslColor(stepRunnerBase);
                }
                final ArrayList<CssValue> list = new ArrayList<CssValue>();
                Token peekNext;
                // Arguments are read until a type-19 token closes the function. Reaching the end
                // first, or any argument that cannot be read, returns null.
                while (!(peekNext = stepRunnerBase.peekNext()).isEndToken()) {
                    if (peekNext.getType() == 19) {
                        return new FunctionValue(functionName, new ValueList(list.toArray(new CssValue[0])));
                    }
                    stepRunnerBase.advance();
                    final CssValue valueToken;
                    if ((valueToken = parseValueToken(stepRunnerBase, b)) == null) {
                        return null;
                    }
                    ListUtil.add(list, valueToken);
                }
                return null;
            }
            case 9: {
                return new ValueAccessorBase(((NumericValue2)currentState).getValue());
            }
            case 4: {
                return new KeywordValue(((CssValueToken)currentState).getText());
            }
            case 6: {
                return new UrlValue(((CssValueToken)currentState).getText());
            }
            case 3: {
                final String text2 = ((CssValueToken)currentState).getText();
                return (CssValue)(b ? parseUnicodeRange(text2) : ColorParser2.parseHexColor(text2));
            }
            case 11: {
                final TextToken textToken;
                // Degrees are matched before the unit table, since "deg" is not in it. Unknown
                // units give null.
                if ("deg".equals(StringUtil2.toLower((textToken = (TextToken)currentState).getUnit()))) {
                    return new DegreeValue(textToken.getValue());
                }
                final int unitCode;
                if ((unitCode = getUnitCode(textToken.getUnit())) != 0) {
                    return new UnitValue(textToken.getValue(), unitCode);
                }
                return null;
            }
            case 0: {
                final String text3 = ((CssValueToken)currentState).getText();
                final ColorValue color;
                // A named color wins over the keyword form; other identifiers become
                // CssClassSelector values.
                if ((color = ColorParser2.parseColor(text3)) != null) {
                    return color;
                }
                return new CssClassSelector(text3);
            }
            case 16:
            case 18:
            case 20:
            case 22:
            case 24: {
                return null;
            }
            default: {
                return null;
            }
        }
    }
    
    /**
     * Maps the unit's index in keywordTable to a code: "in" gives 1, "cm" 2, "mm" 3, "pt" 4, "pc"
     * 5, "px" 6, "em" 7, "ex" 8 and "rem" 9. Any other unit gives 0, which callers treat as
     * unknown.
     */
    private static int getUnitCode(final String s) {
        switch (CssParser.keywordTable.indexOf(StringUtil2.toLower(s))) {
            case 3: {
                return 1;
            }
            case 4: {
                return 2;
            }
            case 5: {
                return 3;
            }
            case 6: {
                return 4;
            }
            case 7: {
                return 5;
            }
            case 8: {
                return 6;
            }
            case 9: {
                return 7;
            }
            case 10: {
                return 8;
            }
            case 11: {
                return 9;
            }
            default: {
                return 0;
            }
        }
    }
    
    /**
     * Only exactly four characters are read; "00ff" gives 255. A negative parse result or anything
     * above 65535 gives null.
     */
    private static UnicodeRangeValue parseUnicodeRange(final String s) {
        if (s.length() != 4) {
            return null;
        }
        final int codePoint;
        if ((codePoint = NumberParser.parseHex(s)) < 0 || codePoint > 65535) {
            return null;
        }
        return new UnicodeRangeValue(codePoint);
    }
    
    static {
        // Entries 0 to 2 are at-rule names and 3 to 11 are units; reordering them changes both
        // createAtRule and getUnitCode.
        keywordTable = new KeywordTable("import", "namespace", "page", "in", "cm", "mm", "pt", "pc", "px", "em", "ex", "rem");
    }
}
