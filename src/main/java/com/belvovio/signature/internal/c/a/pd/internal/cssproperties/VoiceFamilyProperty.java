/*
 * Defines the voice-family property, whose converter walks a declaration's components in order and
 * builds a list of voice names. Components of type 35 or 36 become either a generic keyword from
 * the static map or a plain identifier value. Type 0 components are skipped, a type 12 component
 * replaces everything with the default-family keyword, and any other type aborts with an error. A
 * successful conversion always returns a CSSValueList, and the initial value is an empty list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class VoiceFamilyProperty extends IdentConverter {
    private static ValueMap<CSSValue> voiceFamilyKeywords;
    
    static {
        VoiceFamilyProperty.voiceFamilyKeywords = new ValueMap<CSSValue>(CSSValue.class);
        VoiceFamilyProperty.voiceFamilyKeywords.put("male", CssConstants.Keywords.MALE);
        VoiceFamilyProperty.voiceFamilyKeywords.put("female", CssConstants.Keywords.FEMALE);
        VoiceFamilyProperty.voiceFamilyKeywords.put("child", CssConstants.Keywords.CHILD);
    }
    
    @Override
    public String getCssName() {
        return "voice-family";
    }
    
    @Override
    public PropertyId getValueType() {
        return PropertyId.VOICE_FAMILY;
    }
    
    @Override
    public boolean isList() {
        return true;
    }
    
    @Override
    public CSSValue convert(final ComponentValue value, final StyleResolver resolver) {
        // Gets the components to walk as a list from the given value.
        final IGenericList chain = CssValue.detachChain(value);
        final GenericList<CSSValue> lst = new GenericList<CSSValue>();
        final Iterator iterator = chain.iterator();
        try {
            while (iterator.hasNext()) {
                final ComponentValue component = (ComponentValue) iterator.next();
                switch (component.getType()) {
                    case 35:
                    case 36: {
                        // Types 35 and 36 are looked up by their text in the keyword map; for
                        // example, female maps to the FEMALE keyword constant.
                        CSSValue variable = (CSSValue) this.getKeywords().get(component.getText());
                        if (variable == null) {
                            // Names missing from the map are kept as identifiers, so any other
                            // name, for example narrator, is still accepted.
                            variable = IdentifierValue.ofIdentifier(component.getText());
                        }
                        lst.addItem(variable);
                        continue;
                    }
                    case 0: {
                        // Type 0 components add nothing and do not end the loop.
                        continue;
                    }
                    case 12: {
                        // Drops any names already collected, so the result holds only the
                        // default-family keyword; components after this one are never read.
                        if (lst.size() != 0) {
                            lst.clear();
                        }
                        lst.addItem(CssConstants.Keywords.DEFAULT_FAMILY);
                        return new CSSValueList(lst);
                    }
                    default: {
                        // Any other component type rejects the whole declaration with an error
                        // instead of being skipped.
                        throw unexpectedTokenError(component.getType());
                    }
                }
            }
        }
        finally {
            // Runs on every exit, including the early return and thrown errors, and disposes of
            // the iterator when it supports disposal.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }
        // A chain with no kept components yields an empty list, the same shape as the initial
        // value.
        return new CSSValueList(lst);
    }
    
    @Override
    public ValueMap<CSSValue> getKeywords() {
        return VoiceFamilyProperty.voiceFamilyKeywords;
    }
    
    @Override
    public CSSValue getInitialValue() {
        // A new empty list is created on each call rather than one shared instance.
        return new CSSValueList();
    }
}
