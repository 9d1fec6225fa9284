/*
 * Checks a property value against two tables of rules, one for values attached to a pseudo-element
 * and one for all values, and answers with a single boolean. Each thread gets its own validator
 * through getInstance, and each validator builds its two tables lazily the first time validate
 * needs them. That means tables are built once per thread and never shared between threads.
 * Calling reset drops the current thread's validator, so the next getInstance starts over with
 * empty tables.
 */
package com.belvovio.signature.internal.c.a.pd.internal.validation;

import com.belvovio.signature.internal.c.a.pd.internal.delegating.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.conditions.IntListValue;
import com.belvovio.signature.internal.c.a.pd.internal.conditions.KeywordValidator;
import com.belvovio.signature.internal.c.a.pd.internal.conditions.SingleIntValue;
import com.belvovio.signature.internal.c.a.pd.internal.l44l.Validator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ThreadStaticAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/**
 * Callers reach it only through getInstance, since the constructor is private, and they may call
 * validate any number of times on the returned object.
 */
public class PropertyValidator {
    /**
     * The ThreadLocal holds one validator per thread, so the lazily filled maps below are never
     * touched by two threads at once.
     */
    @ThreadStaticAttribute
    private static ThreadLocal<PropertyValidator> instance = new ThreadLocal<PropertyValidator>();

    /**
     * Stays null until validate first reaches the general check, then maps property ids to a rule
     * every value of that property must pass.
     */
    private Dictionary2<PropertyId, Validator<StyleValue>> allowedValueRules;
    /**
     * Stays null until the first validate call, then maps property ids to a rule that applies only
     * when the value has a pseudo-element.
     */
    private Dictionary2<PropertyId, Validator<StyleValue>> pseudoElementRules;

    private PropertyValidator() {
    }

    /**
     * The check and the set are two separate calls on the ThreadLocal, which works because only
     * the calling thread can see its own slot. The first call on a thread creates the validator
     * and later calls return that same object.
     */
    public static PropertyValidator getInstance() {
        if (instance.get() == null) {
            instance.set(new PropertyValidator());
        }
        return instance.get();
    }

    /**
     * The current thread's validator and its built tables are discarded, and other threads keep
     * theirs.
     */
    public static void reset() {
        instance.remove();
    }

    /**
     * The pseudo-element rule runs first and can only reject, the general rule runs second and
     * decides the result, and a property with no rule in either table is accepted. A null value
     * throws a NullPointerException at the pseudo-element check, since getPseudoElement is called
     * on it unguarded.
     */
    public boolean validate(PropertyId propertyId, StyleValue value) {
        // This table is built on the first call whether or not the value has a pseudo-element.
        if (pseudoElementRules == null) {
            pseudoElementRules = createPseudoElementRules();
        }
        // Pseudo-element restrictions only apply when the value belongs to a pseudo-element
        if (value.getPseudoElement() != null) {
            // A property without a pseudo-element rule falls through to the general check instead
            // of being rejected.
            if (pseudoElementRules.containsKey(propertyId)) {
                Validator<StyleValue> validator = pseudoElementRules.get_Item(propertyId);
                if (!validator.validate(value)) {
                    // Returning here means the general table may still be unbuilt when a call ends
                    // early.
                    return false;
                }
            }
        }

        // The general table is built only once a call gets past the pseudo-element check.
        if (allowedValueRules == null) {
            allowedValueRules = createAllowedValueRules();
        }
        if (allowedValueRules.containsKey(propertyId)) {
            Validator<StyleValue> validator = allowedValueRules.get_Item(propertyId);
            return validator.validate(value);
        } else {
            // Absence from the table means no restriction, so unknown property ids pass.
            return true;
        }
    }

    /**
     * Builds a fresh map each time it is called, and validate stores the result so this happens
     * once per validator.
     */
    private Dictionary2<PropertyId, Validator<StyleValue>> createAllowedValueRules() {
        Dictionary2<PropertyId, Validator<StyleValue>> map = new Dictionary2<PropertyId, Validator<StyleValue>>();
        map.addItem(PropertyId.l10k, new SingleIntValue(1));
        // Two ids share the same five-number list, each wrapped by negate(), and each entry gets
        // its own validator object.
        map.addItem(PropertyId.l28if, new IntListValue(71, 75, 79, 74, 76).negate());
        map.addItem(PropertyId.l28p, new IntListValue(71, 75, 79, 74, 76).negate());
        // Five ids get the same single-number rule wrapped by negate(), each in its own validator.
        map.addItem(PropertyId.l48p, new SingleIntValue(136).negate());
        map.addItem(PropertyId.l9k, new SingleIntValue(136).negate());
        map.addItem(PropertyId.l23y, new SingleIntValue(136).negate());
        map.addItem(PropertyId.l37if, new SingleIntValue(136).negate());
        map.addItem(PropertyId.l43y, new SingleIntValue(136).negate());
        map.addItem(PropertyId.l5j, new IntListValue(71));
        map.addItem(PropertyId.l10j, new IntListValue(74));
        map.addItem(PropertyId.l25if, new IntListValue(41));
        map.addItem(PropertyId.l25t, new IntListValue(41));
        map.addItem(PropertyId.l25p, new IntListValue(41));
        map.addItem(PropertyId.l24k, new IntListValue(41));
        // For example, a value for l45j that carries a pseudo-element must pass the keyword rule
        // registered for l45j in the other table. Only after that is it checked against this
        // nine-number list. Without a pseudo-element, only this list applies.
        map.addItem(PropertyId.l45j, new IntListValue(35, 36, 75, 14, 87, 83, 84, 86, 85));
        map.addItem(PropertyId.l15k, new IntListValue(75));
        map.addItem(PropertyId.l8p, new IntListValue(71));
        map.addItem(PropertyId.l30p, new IntListValue(3, 41, 71, 75, 4, 74));
        map.addItem(PropertyId.l42p, new IntListValue(3, 41, 71, 75, 4, 74, 36, 83, 87));
        map.addItem(PropertyId.l40if, new IntListValue(3, 41, 71, 75, 74, 4));
        map.addItem(PropertyId.l39y, new IntListValue(71));
        return map;
    }

    /**
     * Every entry uses the same three strings, "first-letter", "before" and "after", so the table
     * differs per property only in which ids are present.
     */
    private Dictionary2<PropertyId, Validator<StyleValue>> createPseudoElementRules() {
        Dictionary2<PropertyId, Validator<StyleValue>> map = new Dictionary2<PropertyId, Validator<StyleValue>>();
        map.addItem(PropertyId.l17y, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l18if, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l18j, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l19k, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l19if, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l19t, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l19p, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l19j, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l19y, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l18p, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l40k, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l41p, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l41if, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l43p, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l23k, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l48if, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l24t, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l17t, new KeywordValidator("first-letter", "before", "after"));
        // l45j, l8p and l5j also have entries in the general table, so a value of theirs with a
        // pseudo-element has to pass both rules.
        map.addItem(PropertyId.l45j, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l25y, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l25k, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l26if, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l26t, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l32p, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l32j, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l32y, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l32k, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l4y, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l4k, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l5if, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l5t, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l5p, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l7if, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l7t, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l7p, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l7k, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l8if, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l8t, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l8k, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l9if, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l9t, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l9p, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l9j, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l8p, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l5j, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l6if, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l6t, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l6p, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l6j, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l6y, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l2j, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l11if, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l2p, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l3if, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l2if, new KeywordValidator("first-letter", "before", "after"));
        map.addItem(PropertyId.l2k, new KeywordValidator("first-letter", "before", "after"));
        // The map is returned to validate, which keeps it in pseudoElementRules for the rest of
        // this validator's life.
        return map;
    }
}
