/*
 * Turns the option values a subclass supplies for a key into typed results, and decides whether a
 * key applies to a given element. Subclasses implement getOptions, and every typed accessor here
 * reads through it: flag sets are built by converting tokens with the converter registered for the
 * target type, colors are taken from color values, and form resources are built from the raw
 * value. isPermitted checks a key against a table of element predicates that is built once on
 * first use and shared by all instances; keys with no entry in the table are always permitted.
 */
package com.belvovio.signature.internal.core.base.impl.internal.flags;

import com.belvovio.signature.internal.core.base.impl.internal.collections.Dictionary;
import com.belvovio.signature.internal.css.converters.Converter;
import com.belvovio.signature.internal.css.converters.HandlerRegistry;
import com.belvovio.signature.internal.core.base.impl.internal.css.CssColorValue;
import com.belvovio.signature.internal.drawing.internal.colors.CssValue;
import com.belvovio.signature.internal.drawing.internal.colors.CssValueList;
import com.belvovio.signature.internal.c.a.i.internal.enums2.CssDisplay;
import com.belvovio.signature.internal.c.a.i.internal.enums2.EnumLowerD;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;
import com.belvovio.signature.internal.core.base.impl.internal.predicates.Predicate;
import com.belvovio.signature.internal.core.base.impl.internal.predicates.Predicates;
import com.belvovio.signature.internal.core.base.impl.internal.resources.FormResource;
import com.belvovio.signature.internal.core.base.impl.internal.rules.DisplayRule;
import com.belvovio.signature.internal.core.base.impl.internal.rules.KindRule;
import com.belvovio.signature.internal.core.port.lib.internal.dom.XmlEntity;
import com.belvovio.signature.internal.core.base.impl.system.collections.Generic.IGenericEnumerator;

public abstract class Searcher {
    /**
     * Every helper below gets its raw value through this method, so a subclass fully decides where
     * values come from and which keys have one.
     */
    public abstract CssValue getOptions(PdfNameKey name);
    public abstract CssValue getNamedOptions(PdfNameKey name, String parameter);
	
	// A single value is converted directly; for a list the flags of all items are or-ed together.
	<T extends KeywordValue<T>> T getCombinedFlags(PdfNameKey name, Class<T> enumType) {
        CssValue cssValue = getOptions(name);
        // A value-type code of 1 is handled as a single token, and its converted result is
        // returned as is. Any other code is cast to CssValueList, so a non-list value with another
        // code would throw ClassCastException here.
        if (cssValue.getValueType() == 1) {
            return (T) HandlerRegistry.findHandler(enumType).convert(cssValue.getToken());
        } else {
            CssValueList cssList = (CssValueList) cssValue;
            IGenericEnumerator<CssValue> eList = cssList.iterator();
            Converter converter = HandlerRegistry.findHandler(enumType);
            // An empty list gives the flag value 0 rather than failing.
            if (!eList.hasNext()) return KeywordValue.fromValue(0, enumType);

            // The first item seeds the result, so the loop only ORs in the rest; for example,
            // items converting to 1 and 4 give 1 | 4 = 5, which is passed to fromValue(5,
            // enumType).
            int result = ((KeywordValue)converter.convert(eList.next().getToken())).getValue();
            while (eList.hasNext()) {
                result |= ((KeywordValue)converter.convert(eList.next().getToken())).getValue();
            }
            return KeywordValue.fromValue(result, enumType);
        }
	}	
	
	/**
	 * Casts the option to CssColorValue, so it throws ClassCastException if the value stored for
	 * this key is not a color value.
	 */
	Color2 getSettings(PdfNameKey name) {
	    return ((CssColorValue) getOptions(name)).getRgbColor().getColor();
	}
	
	/**
	 * FormResource.from does the whole conversion; this method adds nothing beyond looking up the
	 * key.
	 */
	FormResource getDocumentType(PdfNameKey name) {
	    return FormResource.from(getOptions(name));
	}

    /**
     * Shared by all instances and left null until getRules fills it; isPermitted reads this field
     * directly after calling getRules.
     */
    private static Dictionary<PdfNameKey, Predicate<XmlEntity>> rules = null;

    public boolean isPermitted(PdfNameKey name, XmlEntity entity) {
        // Must run before the lookup below: rules starts null, and without this call the first
        // check would throw NullPointerException.
        getRules();
        if (rules.containsKey(name)) {
            return rules.get(name).matches(entity);
        }
        // A key with no predicate in the table has no restriction and is allowed for any entity.
        return true;
    }

	// Lazily builds the table of predicates that restrict where a key applies.
	private static synchronized Dictionary<PdfNameKey, Predicate<XmlEntity>> getRules() {
		// Later calls return the cached table, so the entries below are built only once per class
		// load; the method is synchronized so that two threads cannot build the table at the same
		// time.
		if (rules != null) return rules;
		// Filled in a local table and stored in the static field only at the end, so the field
		// stays null until every entry has been added.
		Dictionary predicats = new Dictionary<>();
		predicats.add(PdfNameKey.Code39Item, new DisplayRule(CssDisplay.item6, CssDisplay.item7));
		predicats.add(PdfNameKey.Code56Item, new DisplayRule(CssDisplay.item6, CssDisplay.item7));
		// Some rules are wrapped with Predicates.of and others are added directly; both are stored
		// as Predicate<XmlEntity> and tested through matches().
		predicats.add(PdfNameKey.Code65Item, Predicates.of(new KindRule(EnumLowerD.item0)));
		predicats.add(PdfNameKey.Code69Item, new DisplayRule(CssDisplay.item15));
		predicats.add(PdfNameKey.Code70Item, new DisplayRule(CssDisplay.item1, CssDisplay.item2, CssDisplay.item6));
		predicats.add(PdfNameKey.Code71Item, new KindRule(EnumLowerD.item2, EnumLowerD.item3));
		predicats.add(PdfNameKey.Code101Item, new DisplayRule(CssDisplay.item14));
		// negate() inverts the rule, so this key is allowed exactly where the KindRule would not
		// match.
		predicats.add(PdfNameKey.Code150Item, new KindRule(EnumLowerD.item0).negate());
		predicats.add(PdfNameKey.Code159Item, new DisplayRule(CssDisplay.item2));
		predicats.add(PdfNameKey.Code160Item, new DisplayRule(CssDisplay.item2));
		predicats.add(PdfNameKey.Code161Item, new DisplayRule(CssDisplay.item2));
		predicats.add(PdfNameKey.Code158Item, new DisplayRule(CssDisplay.item2));
		predicats.add(PdfNameKey.Code162Item, new DisplayRule(CssDisplay.item1, CssDisplay.item0, CssDisplay.item3, CssDisplay.item7, CssDisplay.item2, CssDisplay.item21, CssDisplay.item4, CssDisplay.item6, CssDisplay.item15));
		predicats.add(PdfNameKey.Code163Item, new DisplayRule(CssDisplay.item1, CssDisplay.item0, CssDisplay.item3, CssDisplay.item7, CssDisplay.item2, CssDisplay.item21, CssDisplay.item4, CssDisplay.item6, CssDisplay.item15));
		predicats.add(PdfNameKey.Code164Item, new DisplayRule(CssDisplay.item1, CssDisplay.item0, CssDisplay.item3, CssDisplay.item7, CssDisplay.item2, CssDisplay.item21, CssDisplay.item4, CssDisplay.item6, CssDisplay.item15));
		predicats.add(PdfNameKey.Code165Item, new DisplayRule(CssDisplay.item1, CssDisplay.item0, CssDisplay.item3, CssDisplay.item7, CssDisplay.item2, CssDisplay.item21, CssDisplay.item4, CssDisplay.item6, CssDisplay.item15));
		predicats.add(PdfNameKey.Code166Item, new DisplayRule(CssDisplay.item1, CssDisplay.item0, CssDisplay.item3, CssDisplay.item7, CssDisplay.item2, CssDisplay.item21, CssDisplay.item4, CssDisplay.item6, CssDisplay.item15));
		predicats.add(PdfNameKey.Code173Item, Predicates.of(new DisplayRule(CssDisplay.item6, CssDisplay.item15, CssDisplay.item13, CssDisplay.item12, CssDisplay.item10, CssDisplay.item9, CssDisplay.item7, CssDisplay.item11, CssDisplay.item8)));
		predicats.add(PdfNameKey.Code174Item, Predicates.of(new DisplayRule(CssDisplay.item6, CssDisplay.item15, CssDisplay.item13, CssDisplay.item12, CssDisplay.item10, CssDisplay.item9, CssDisplay.item7, CssDisplay.item11, CssDisplay.item8)));
		predicats.add(PdfNameKey.Code175Item, Predicates.of(new DisplayRule(CssDisplay.item6, CssDisplay.item15, CssDisplay.item13, CssDisplay.item12, CssDisplay.item10, CssDisplay.item9, CssDisplay.item7, CssDisplay.item11, CssDisplay.item8)));
		predicats.add(PdfNameKey.Code176Item, Predicates.of(new DisplayRule(CssDisplay.item6, CssDisplay.item15, CssDisplay.item13, CssDisplay.item12, CssDisplay.item10, CssDisplay.item9, CssDisplay.item7, CssDisplay.item11, CssDisplay.item8)));
		predicats.add(PdfNameKey.Code187Item, new DisplayRule(CssDisplay.item1, CssDisplay.item2, CssDisplay.item6));
		predicats.add(PdfNameKey.Code193Item, new DisplayRule(CssDisplay.item1, CssDisplay.item2, CssDisplay.item6));
		// The negated DisplayRule allows this key only on entities the rule itself does not match;
		// the same negated rule is repeated for the next four keys.
		predicats.add(PdfNameKey.Code198Item, new DisplayRule(CssDisplay.item11, CssDisplay.item9, CssDisplay.item10, CssDisplay.item11, CssDisplay.item12, CssDisplay.item13).negate());
		predicats.add(PdfNameKey.Code199Item, new DisplayRule(CssDisplay.item11, CssDisplay.item9, CssDisplay.item10, CssDisplay.item11, CssDisplay.item12, CssDisplay.item13).negate());
		predicats.add(PdfNameKey.Code200Item, new DisplayRule(CssDisplay.item11, CssDisplay.item9, CssDisplay.item10, CssDisplay.item11, CssDisplay.item12, CssDisplay.item13).negate());
		predicats.add(PdfNameKey.Code201Item, new DisplayRule(CssDisplay.item11, CssDisplay.item9, CssDisplay.item10, CssDisplay.item11, CssDisplay.item12, CssDisplay.item13).negate());
		predicats.add(PdfNameKey.Code202Item, new DisplayRule(CssDisplay.item11, CssDisplay.item9, CssDisplay.item10, CssDisplay.item11, CssDisplay.item12, CssDisplay.item13).negate());
		predicats.add(PdfNameKey.Code222Item, new KindRule(EnumLowerD.item0).negate());
		predicats.add(PdfNameKey.Code238Item, new DisplayRule(CssDisplay.item6, CssDisplay.item7));
		predicats.add(PdfNameKey.Code240Item, new DisplayRule(CssDisplay.item1, CssDisplay.item2, CssDisplay.item6, CssDisplay.item14, CssDisplay.item3, CssDisplay.item15));
		predicats.add(PdfNameKey.Code254Item, new DisplayRule(CssDisplay.item1, CssDisplay.item2, CssDisplay.item6));
		predicats.add(PdfNameKey.Code262Item, new KindRule(EnumLowerD.item0).negate());
		predicats.add(PdfNameKey.Code272Item, new DisplayRule(CssDisplay.item0, CssDisplay.item7, CssDisplay.item3, CssDisplay.item14));
		predicats.add(PdfNameKey.Code254Item, new DisplayRule(CssDisplay.item1, CssDisplay.item2, CssDisplay.item6));
		predicats.add(PdfNameKey.Code284Item, new DisplayRule(CssDisplay.item1, CssDisplay.item2, CssDisplay.item6));
		predicats.add(PdfNameKey.Code289Item, new KindRule(EnumLowerD.item0).negate());

		// Stored only after every add has run, so a non-null rules field always holds the complete
		// table.
		rules = predicats;
		return predicats;
	}

}
