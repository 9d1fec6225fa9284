/*
 * Converts the parsed value chain of the CSS "content" property into a value object, then resolves
 * that value for each element. convert walks the ComponentValue chain through getNext. If the
 * first component is the keyword none or normal, it returns that keyword alone. Otherwise it
 * builds a CSSValueList with one entry per component: table keywords, URL and identifier values,
 * and the attr(), counter() and counters() functions. resolveOrDefault later maps normal to none
 * on the before and after pseudo-elements, and replaces entries of primitive type 24 with the
 * element's attribute text. Both methods read the same static keyword table through getKeywords.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.CounterValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.CountersValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.UrlValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class ContentProperty extends IdentConverter
{
    @Override
    public String getCssName()
    {
        return "content";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.CONTENT;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        return com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.NORMAL;
    }

    /**
     * Shared by every instance; it is filled once by the static block and read by convert for each
     * identifier lookup.
     */
    private static final ValueMap<CSSValue> keywordValues;

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }

    /**
     * Registers six keywords under lowercase keys, which matches convert lowercasing identifier
     * text before every lookup.
     */
    static
    {
        keywordValues = new ValueMap<CSSValue>(CSSValue.class);
        keywordValues.put("normal", com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.NORMAL);
        keywordValues.put("none", com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.NONE);
        keywordValues.put("open-quote", com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.OPEN_QUOTE);
        keywordValues.put("close-quote", com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.CLOSE_QUOTE);
        keywordValues.put("no-open-quote", com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.NO_OPEN_QUOTE);
        keywordValues.put("no-close-quote", com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.NO_CLOSE_QUOTE);
    }

    /**
     * Extension point that convert calls for any function name other than attr, counter or
     * counters; it receives the list being built and the function component. Returning false makes
     * convert throw, and this version always returns false.
     */
    protected boolean handleUnknownFunction(String functionName, CSSValueList result, ComponentValue next)
    {
        return false;
    }

    /**
     * The position of a name in this index picks convert's branch: 0 for attr, 1 for counter, 2
     * for counters; any other position falls to the default branch.
     */
    private static final ElementTagIndex functionNames = new ElementTagIndex("attr", "counter", "counters");

    @Override
    public CSSValue convert(ComponentValue value, StyleResolver resolver)
    {
        // Only the first component is examined here: when it is none or normal, the keyword is
        // returned by itself and any later components are not read. Other identifiers fall through
        // to the list-building loop.
        switch (value.getType())
        {
            case 35: // identifier
                CSSValue keyword = getKeywords().get(StringHelper.toLowerCase(value.getText()));
                if (keyword != null && (CSSValue.op_Equality(keyword, com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.NONE) || CSSValue.op_Equality(keyword, com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.NORMAL)))
                    return keyword;
        }

        // Each component adds exactly one entry, in chain order, so "open-quote url(x)" yields a
        // two-entry list.
        CSSValueList result = new CSSValueList();
        for (; value != null; value = value.getNext())
        {
            switch (value.getType())
            {
                case 35: // identifier
                    // Every identifier must be in the keyword table, so "open-quote" adds
                    // OPEN_QUOTE and an unknown word throws invalidIdentifier; none or normal
                    // after the first position are added as ordinary entries.
                    CSSValue keyword = getKeywords().get(StringHelper.toLowerCase(value.getText()));
                    if (keyword == null)
                        throw invalidIdentifier(value.getText());

                    result.add(keyword);
                    break;
                case 24:
                    result.add(new UrlValue(value.getText()));
                    break;
                case 36:
                    result.add(new IdentifierValue(value.getText()));
                    break;
                case 41: // function
                {
                    // Lowercasing lets "ATTR(" or "Counter(" select the same branch as the
                    // lowercase names.
                    String functionName = StringHelper.toLowerCase(value.getFunctionName());
                    switch (functionNames.indexOf(functionName))
                    {
                        case 0: // attr
                            // attr needs exactly one argument component. Its text is stored with
                            // the extra value 24, which is the primitive type that
                            // resolveOrDefault looks for.
                            if (value.getArgument() == null || value.getArgument().getNext() != null)
                                throw malformedFunction(value.getFunctionName());

                            result.add(new IdentifierValue(value.getArgument().getText(), 24));
                            break;
                        case 1: // counter
                        {
                            // Accepted form: an identifier (type 35), then optionally a type-0
                            // component followed by a second identifier used as the list style, as
                            // in counter(chapter, upper-roman); any other shape throws
                            // malformedFunction.
                            ComponentValue param = value.getArgument();
                            if (param == null)
                                throw malformedFunction(value.getFunctionName());

                            if (param.getType() != 35)
                                throw malformedFunction(value.getFunctionName());

                            IdentifierValue identifier = IdentifierValue.ofIdentifier(param.getText());
                            IdentifierValue listStyle = null;
                            param = param.getNext();
                            if (param != null)
                            {
                                if (param.getType() != 0)
                                    throw malformedFunction(value.getFunctionName());

                                param = param.getNext();
                                if (param == null || param.getType() != 35)
                                    throw malformedFunction(value.getFunctionName());

                                listStyle = IdentifierValue.ofIdentifier(param.getText());
                                param = param.getNext();
                                // A component after the list style is rejected: an identifier of
                                // type 35 or 36 reports its own text, and anything else reports
                                // the type of the function component itself, not of the extra
                                // component.
                                if (param != null)
                                {
                                    if (param.getType() == 35 || param.getType() == 36)
                                        throw invalidIdentifier(param.getText());

                                    throw unexpectedValueType(value.getType());
                                }
                            }

                            result.add(new CounterValue(identifier, listStyle));
                            break;
                        }
                        case 2: // counters
                        {
                            // counters needs an identifier, a type-0 component, and a type-36
                            // separator, optionally followed by a type-0 component and an
                            // identifier for the list style. Leaving out the separator throws
                            // malformedFunction.
                            ComponentValue param = value.getArgument();
                            if (param == null)
                                throw malformedFunction(value.getFunctionName());

                            if (param.getType() != 35)
                                throw malformedFunction(value.getFunctionName());

                            IdentifierValue identifier = IdentifierValue.ofIdentifier(param.getText());
                            param = param.getNext();
                            if (param == null || param.getType() != 0)
                                throw malformedFunction(value.getFunctionName());

                            param = param.getNext();
                            if (param == null || param.getType() != 36)
                                throw malformedFunction(value.getFunctionName());

                            IdentifierValue separator = IdentifierValue.ofIdentifier(param.getText());
                            IdentifierValue listStyle = null;
                            param = param.getNext();
                            if (param != null)
                            {
                                if (param.getType() != 0)
                                    throw malformedFunction(value.getFunctionName());

                                param = param.getNext();
                                if (param == null || param.getType() != 35)
                                    throw malformedFunction(value.getFunctionName());

                                listStyle = IdentifierValue.ofIdentifier(param.getText());
                                param = param.getNext();
                                if (param != null)
                                {
                                    if (param.getType() == 35 || param.getType() == 36)
                                        throw invalidIdentifier(param.getText());

                                    throw unexpectedValueType(value.getType());
                                }
                            }

                            // The constructor takes the list style before the separator, which is
                            // the reverse of their order in the source text.
                            result.add(new CountersValue(identifier, listStyle, separator));
                            break;
                        }
                        default:
                            // Unrecognised function names go to the subclass hook; with the
                            // default hook they always end in unexpectedValueType.
                            if (!handleUnknownFunction(functionName, result, value))
                                throw unexpectedValueType(value.getType());

                            break;
                    }
                }
                break;

                default:
                    // Component types other than 35, 24, 36 and 41 throw at once, so one
                    // unsupported item rejects the whole declaration.
                    throw CssErrors.unsupportedLexicalUnit(value.getType());
            }
        }
        return result;
    }

    /**
     * Called by resolveOrDefault for list entries that are not primitive values. This version adds
     * nothing to the result, so such entries are left out of the resolved list unless a subclass
     * overrides it.
     */
    protected void collectPrimitive(CSSValueList result, CSSValue value)
    {
        CSSPrimitiveValue primitive = TypeConverter.cast(value, CSSPrimitiveValue.class);
    }

    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver styleResolver, String pseudoElement, ComputedStyle parentStyle, CSSValue specifiedValue, int baseFontSize)
    {
        // none passes through unchanged. normal becomes none only for the "before" and "after"
        // pseudo-elements and stays normal everywhere else. Any other specified value is cast to
        // CSSValueList, which is what convert produces.
        if (CSSValue.op_Equality(specifiedValue, com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.NONE))
            return specifiedValue;

        if (CSSValue.op_Equality(specifiedValue, com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.NORMAL))
        {
            if ("before".equals(pseudoElement) || "after".equals(pseudoElement))
                return com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.NONE;

            return com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.NORMAL;
        }

        CSSValueList valueList = (CSSValueList) specifiedValue;
        CSSValueList result = new CSSValueList();
        Iterator iterator = valueList.iterator();
        try
        {
            while (iterator.hasNext())
            {
                CSSValue value = (CSSValue) iterator.next();
                CSSPrimitiveValue primitive = TypeConverter.cast(value, CSSPrimitiveValue.class);
                if (primitive != null)
                {
                    switch (primitive.getPrimitiveType())
                    {
                        // Entries of primitive type 24 are rebuilt from the element's attributes;
                        // every other primitive entry is copied as is.
                        case 24:
                            Element attrElement = TypeConverter.cast(element, Element.class);
                            // When the element does not cast to Element, the whole property
                            // resolves to one empty string, and entries already collected are
                            // dropped.
                            if (attrElement == null)
                                return IdentifierValue.ofString(StringHelper.EMPTY);

                            String attribute = attrElement.getAttribute(primitive.getStringValue());
                            // A missing attribute becomes the empty string, so attr(title) on an
                            // element with no title contributes "" instead of failing.
                            if (attribute == null)
                                attribute = StringHelper.EMPTY;

                            result.add(new IdentifierValue(attribute, 24));
                            continue;
                        default:
                            result.add(value);
                            continue;
                    }
                }

                collectPrimitive(result, value);
            }

            return result;
        }
        finally
        {
            // Runs on both return paths, including the early empty-string return, and disposes the
            // iterator only when it implements Disposable.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
    }
}
