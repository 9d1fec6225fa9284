/*
 * Fluent builder that appends condition and renderer pairs straight into a rule list supplied by
 * the caller. Each adder wraps its arguments in one condition and sends it through the private
 * addRule, which AND-s conditions into the rule being built; negate and endNegation bracket a
 * group whose members are OR-ed together and then AND-ed in as one condition, and markOptional
 * inverts the next condition. Calling addRule with a renderer closes the rule.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.MarkupRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Condition;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Pair;
import com.belvovio.signature.internal.c.a.pd.internal.filters5.AttributeValueFilter;
import com.belvovio.signature.internal.c.a.pd.internal.filters5.BlankRemainderFilter;
import com.belvovio.signature.internal.c.a.pd.internal.rules.CharacterFilter;
import com.belvovio.signature.internal.c.a.pd.internal.rules.CodePointFilter;
import com.belvovio.signature.internal.c.a.pd.internal.rules.CodePointRangeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.filters5.FirstChildTagFilter;
import com.belvovio.signature.internal.c.a.pd.internal.filters5.InputTypeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.rules.LineEndFilter;
import com.belvovio.signature.internal.c.a.pd.internal.rules.NegatedCodePointFilter;
import com.belvovio.signature.internal.c.a.pd.internal.rules.NegatedCodePointsFilter;
import com.belvovio.signature.internal.c.a.pd.internal.rules.NewlineFilter;
import com.belvovio.signature.internal.c.a.pd.internal.filters5.NodeTypeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.rules.SkippedCodePointsFilter;
import com.belvovio.signature.internal.c.a.pd.internal.filters5.TagNameFilter;
import com.belvovio.signature.internal.c.a.pd.internal.filters5.TrailingBreakFilter;

public class RuleBuilder {

    /**
     * Shared with the caller: pairs are appended in the order addRule(renderer) is called and are
     * never removed here.
     */
    private final GenericList<Pair<Condition<MarkdownSaveContext>, MarkupRenderer>> rules;
    /**
     * The OR group being built between negate and endNegation; null until a group member has been
     * added.
     */
    private Condition<MarkdownSaveContext> current;
    /**
     * One-shot: inverts only the next condition, whether a single filter or a whole group handed
     * over by endNegation.
     */
    private boolean optionalPending;
    private boolean negated;
    /**
     * AND-chain of conditions for the rule not yet paired with a renderer; null until its first
     * condition arrives.
     */
    private Condition<MarkdownSaveContext> tail;

    public RuleBuilder(GenericList<Pair<Condition<MarkdownSaveContext>, MarkupRenderer>> rules) {
        this.rules = rules;
    }

    /**
     * As with every adder, the new condition joins the open OR group or the pending AND chain, and
     * is inverted if markOptional came just before.
     */
    public RuleBuilder addCodePoints(int... content) {
        addRule(new NodeTypeFilter(content));
        return this;
    }

    public RuleBuilder negate() {
        this.negated = true;
        return this;
    }

    /**
     * The negated flag is cleared before the group is passed on, so the group lands in the AND
     * chain rather than being OR-ed into itself.
     */
    public RuleBuilder endNegation() {
        this.negated = false;
        addRule(this.current);
        this.current = null;
        return this;
    }

    public RuleBuilder addCodePoint(int codePoint) {
        addRule(new CodePointFilter(codePoint));
        return this;
    }

    public RuleBuilder addReplacement(String key, String value) {
        addRule(new AttributeValueFilter(key, value));
        return this;
    }

    public RuleBuilder addExcludedCodePoints(int... codePoints) {
        addRule(new NegatedCodePointsFilter(codePoints));
        return this;
    }

    public RuleBuilder addExcludedCodePoint(int codePoint) {
        addRule(new NegatedCodePointFilter(codePoint));
        return this;
    }

    public RuleBuilder addCharacters(int... content) {
        addRule(new CharacterFilter(content));
        return this;
    }

    public RuleBuilder addSkippedCodePoints(int... codePoints) {
        addRule(new SkippedCodePointsFilter(codePoints));
        return this;
    }

    public RuleBuilder markOptional() {
        this.optionalPending = true;
        return this;
    }

    public RuleBuilder addStrings(String... strings) {
        addRule(new InputTypeFilter(strings));
        return this;
    }

    public RuleBuilder addExcludedElements(TagName... names) {
        addRule(new FirstChildTagFilter(names));
        return this;
    }

    public RuleBuilder addRanges(int... ranges) {
        addRule(new CodePointRangeFilter(ranges));
        return this;
    }

    public RuleBuilder addWhitespace() {
        addRule(new BlankRemainderFilter());
        return this;
    }

    public RuleBuilder addLineStart() {
        addRule(new TrailingBreakFilter());
        return this;
    }

    public RuleBuilder addLineEnd() {
        addRule(new LineEndFilter());
        return this;
    }

    public RuleBuilder addNewline() {
        addRule(new NewlineFilter());
        return this;
    }

    public RuleBuilder addHtmlElements(TagName... names) {
        addRule(new TagNameFilter(names));
        return this;
    }

    // conditions are OR-ed into a group while one is open, otherwise AND-ed onto the pending rule
    private void addRule(Condition<MarkdownSaveContext> condition) {
        // Example: addCodePoint(a), negate, addCodePoint(x), markOptional, addCodePoint(y),
        // endNegation leaves tail as A and (X or not Y), with A, X and Y the three filters.
        if (this.optionalPending) {
            condition = condition.not();
            this.optionalPending = false;
        }
        if (this.negated) {
            this.current = (this.current == null) ? (condition) : this.current.or(condition);
        } else {
            this.tail = (this.tail == null) ? condition : this.tail.and(condition);
        }
    }

    public RuleBuilder addRule(MarkupRenderer renderer) {
        // The pair takes whatever chain is pending, null if no condition came first, and the chain
        // then restarts empty for the next rule; an open OR group is left as it is.
        this.rules.addItem(new Pair<Condition<MarkdownSaveContext>, MarkupRenderer>(this.tail, renderer));
        this.tail = null;
        return this;
    }

}
