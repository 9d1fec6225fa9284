/*
 * Builds up a set of traversal-context conditions through chained calls and passes it, paired with
 * a selector chain, to the parent state source. Each matcher method turns its values into one
 * matcher and hands it to addCondition, which ANDs it onto the pending condition. If markInverted
 * was called just before, that matcher is negated first. begin nests a child builder whose parent
 * is this one, so a child's conditions are ANDed with every enclosing builder's pending condition
 * on their way to the root. end climbs back to the parent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.statebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.utils.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.indexmatchers.IndexMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.indexmatchers.IndexTailMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.AttributeValueMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.ChildDisplayMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.ClassNameMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.DualValueMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.ElementNameMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.ElementValueMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.IntegerValueMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.InputTypeMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.ListItemMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.ListItemMatcher2;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.ObjectDataMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.ObjectTypeMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.ParentDisplayMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.ParentNameMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.ParentValueMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.PreviousSiblingMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.SpecialValueMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.StyleValueMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.selectors.SelectorChain;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Condition;
import com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind;
import com.belvovio.signature.internal.c.a.pd.internal.traversal.TraversalContext;

/**
 * Builder for chained state
 */
public class ChainedOperatorBuilder implements StateSource {

    private final StateSource parent;
    /**
     * Null until the first matcher is added. It is the AND of all matchers added so far on this
     * builder.
     */
    private Condition<TraversalContext> pending;
    /**
     * Set by markInverted and cleared by the next addCondition, so only one matcher is negated.
     * For example, markInverted().className("x").elementNames(t) negates only the class test.
     */
    private boolean pendingInverted;

    /**
     * Builder for chained state
     */
    public ChainedOperatorBuilder(StateSource parent) {
        this.parent = parent;
    }

    // joins the condition to the pending one, negating it once if requested
    private void addCondition(Condition<TraversalContext> matcher) {
        if (pendingInverted) {
            matcher = matcher.not();
            pendingInverted = false;
        }
        // The first matcher becomes the pending condition as it is; each later one is joined with
        // and. After adding A, B and C, the pending condition is A.and(B).and(C).
        pending = pending == null ? matcher : pending.and(matcher);
    }

    public ChainedOperatorBuilder markInverted() {
        this.pendingInverted = true;
        return this;
    }

    @Override
    public ChainedOperatorBuilder begin() {
        // The child starts with no pending condition of its own. Whatever it passes up through add
        // is ANDed with this builder's pending condition.
        return new ChainedOperatorBuilder(this);
    }

    @Override
    public SelectorLink end() {
        // Returns the parent without sending it anything. Conditions still pending here reach the
        // parent only through select or add.
        return parent;
    }

    @Override
    public SelectorLink select(SelectorChain styler) {
        // The parent's add does the combining. With outer pending A and inner pending B,
        // inner.select(chain) calls outer.add(B, chain), which sends A.and(B) with the chain to
        // the root.
        return parent.add(pending,styler);
    }

    @Override
    public SelectorLink add(Condition<TraversalContext> matcher, SelectorChain styler) {
        // Unlike select, this returns the builder itself and leaves the pending condition
        // unchanged. Several add calls can therefore register different extra conditions under one
        // shared prefix.
        parent.add(pending.and(matcher), styler);
        return this;
    }

    /**
     * Every matcher method from here on works the same way: the values become one matcher,
     * addCondition joins it to the pending condition, and the builder is returned for further
     * chaining.
     */
    public ChainedOperatorBuilder descendants(CSSValue... values) {
        addCondition(new ChildDisplayMatcher(values));
        return this;
    }

    public ChainedOperatorBuilder listItems(CSSValue... values) {
        addCondition(new ListItemMatcher(values));
        return this;
    }

    public ChainedOperatorBuilder styleValue(CSSValue... values) {
        addCondition(new StyleValueMatcher(values));
        return this;
    }

    public ChainedOperatorBuilder className(String... values) {
        addCondition(new ClassNameMatcher(values));
        return this;
    }

    public ChainedOperatorBuilder specialValue(CSSValue... values) {
        addCondition(new SpecialValueMatcher(values));
        return this;
    }

    public <T extends Condition<TraversalContext>> ChainedOperatorBuilder condition(Class<T> matcherType) {
        // Builds the matcher from its class alone rather than from a list of values.
        this.addCondition(ArrayUtils.createInstance(matcherType));
        return this;
    }

    public ChainedOperatorBuilder integerWith(Integer... values) {
        addCondition(new IntegerValueMatcher(values));
        return this;
    }

    public ChainedOperatorBuilder inputType(ElementKind... values) {
        addCondition(new InputTypeMatcher(values));
        return this;
    }

    public ChainedOperatorBuilder firstAndLastItem(CSSValue... values) {
        addCondition(new ListItemMatcher2(values));
        return this;
    }

    public ChainedOperatorBuilder attributeValue(CSSValue... values) {
        addCondition(new AttributeValueMatcher(values));
        return this;
    }

    public ChainedOperatorBuilder objectData(String... values) {
        addCondition(new ObjectDataMatcher(values));
        return this;
    }

    public ChainedOperatorBuilder objectType(String... values) {
        addCondition(new ObjectTypeMatcher(values));
        return this;
    }

    public ChainedOperatorBuilder dualValue(CSSValue... values) {
        addCondition(new DualValueMatcher(values));
        return this;
    }

    public ChainedOperatorBuilder parentDisplay(CSSValue... values) {
        addCondition(new ParentDisplayMatcher(values));
        return this;
    }

    public ChainedOperatorBuilder parentNames(TagName... values) {
        addCondition(new ParentNameMatcher(values));
        return this;
    }

    public ChainedOperatorBuilder parentValue(CSSValue... values) {
        addCondition(new ParentValueMatcher(values));
        return this;
    }

    public ChainedOperatorBuilder elementValue(CSSValue... values) {
        addCondition(new ElementValueMatcher(values));
        return this;
    }

    public ChainedOperatorBuilder previousSibling(CSSValue... values) {
        addCondition(new PreviousSiblingMatcher(values));
        return this;
    }

    public ChainedOperatorBuilder elementNames(TagName... values) {
        addCondition(new ElementNameMatcher(values));
        return this;
    }

    public ChainedOperatorBuilder indexWith(Integer... values) {
        addCondition(new IndexMatcher(values));
        return this;
    }

    public ChainedOperatorBuilder indexTail(Integer... values) {
        addCondition(new IndexTailMatcher(values));
        return this;
    }
}
