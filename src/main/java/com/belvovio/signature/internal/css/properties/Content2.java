/*
 * Converts a content declaration into an Element2. convert first tests the leading term for two
 * shortcuts that return a single shared constant. Otherwise it walks the term chain through
 * getOperand and turns each term into a URL, a keyword from valueMap, a plain keyword, or the
 * result of attr, counter or counters. It collects these in order into an ElementList2. An
 * unsupported type or a malformed function argument throws, so no partial list is ever returned.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.css.value.CssCounter;
import com.belvovio.signature.internal.css.value.CssCounters;
import com.belvovio.signature.internal.css.value.CssKeyword;
import com.belvovio.signature.internal.css.value.CssUrl;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ElementList2;

public class Content2 extends InitialKeywordParser
{
    /**
     * Keyword table returned by getLookup and also used by convert, both for the none/normal
     * shortcut and to check type 35 terms inside the list.
     */
    private static StringMap<Element2> valueMap;
    /**
     * The position of each name is the index the function switch in convert relies on, so
     * reordering these entries would send attr, counter and counters to the wrong branch; the
     * names include the opening parenthesis.
     */
    private static final KeywordTable functionNames;

    static
    {
        valueMap = new StringMap<Element2>();
        valueMap.put("normal", CssValues.StyleConstants.normalKeyword);
        valueMap.put("none", CssValues.StyleConstants.noneKeyword);
        valueMap.put("open-quote", CssValues.StyleConstants.openQuoteKeyword);
        valueMap.put("close-quote", CssValues.StyleConstants.closeQuoteKeyword);
        valueMap.put("no-open-quote", CssValues.StyleConstants.noOpenQuoteKeyword);
        valueMap.put("no-close-quote", CssValues.StyleConstants.noCloseQuoteKeyword);
        functionNames = new KeywordTable("attr(", "counter(", "counters(");
    }

    public Content2()
    {
    }

    /**
    * Name of this property.
    */
    @Override
    public String getName()
    {
        return "content";
    }


    /**
    * Location of this property.
    */
    @Override
    public CssPropertyName getLocation()
    {
        return CssPropertyName.CONTENT;
    }


    /**
    * Returns the string dictionary to use.
    */
    @Override
    public StringMap<Element2> getLookup()
    {
        return valueMap;
    }


    /**
    * Converts the given term into a CSSValue object.
    */
    @Override
    public Element2 convert(TermValue term, CssContext context)
    {
        // Shortcut check on the first term only: a type 12 term returns emptyValue at once, and a
        // type 35 term naming none or normal returns that constant, after which the terms
        // following it are not read.
        switch (term.getType())
        {
            case 12:
                return CssValues.StyleConstants.emptyValue;

            case 35:
            {
                Element2 value = valueMap.get(StringUtils.normalize(term.getUnit()));
                if (value != null && (value == CssValues.StyleConstants.noneKeyword
                        || value == CssValues.StyleConstants.normalKeyword))
                {
                    return value;
                }

                // Other keywords, such as open-quote, break out to the loop so they can be
                // combined with further terms.
                break;
            }

        }
        ElementList2 list = new ElementList2();
        // Each pass converts one term and moves on via getOperand until the chain ends at null. A
        // type 12 term met here, including one after the first position, falls to default and
        // throws.
        while (term != null)
        {
            Element2 cssValue;
            switch (term.getType())
            {
                case 24:
                {
                    cssValue = new CssUrl(term.getUnit());
                    list.add(cssValue);
                    break;
                }

                case 35:
                {
                    // Inside the loop every valueMap entry is allowed, including none and normal
                    // when they are not the first term; a name missing from the map throws
                    // unknownNameError with the raw unit.
                    cssValue = valueMap.get(StringUtils.normalize(term.getUnit()));
                    if (cssValue == null)
                    {
                        throw unknownNameError(term.getUnit());
                    }

                    list.add(cssValue);
                    break;
                }

                case 36:
                {
                    // Type 36 terms become CssKeyword values built from the unit as given, with no
                    // dictionary check.
                    cssValue = new CssKeyword(term.getUnit());
                    list.add(cssValue);
                    break;
                }

                case 41:
                {
                    // Function index: 0 = attr(), 1 = counter(), 2 = counters()
                    switch (functionNames.indexOf(StringUtils.normalize(term.getStringValue())))
                    {
                        case 0:
                        {
                            // The function's arguments are read from term.getPrevious(), with
                            // later arguments chained through getOperand. attr takes exactly one
                            // argument, and anything chained after it throws.
                            if (term.getPrevious().getOperand() != null)
                            {
                                throw invalidFunctionError(term.getStringValue());
                            }

                            cssValue = new CssKeyword(term.getPrevious().getUnit(), (short)24);
                            list.add(cssValue);
                            break;
                        }

                        case 1:
                        {
                            TermValue prev = term.getPrevious();
                            if (prev == null)
                            {
                                throw invalidFunctionError(term.getStringValue());
                            }

                            // counter needs a type 35 first argument; for example, a single type
                            // 35 argument gives CssCounter(first, null).
                            if (prev.getType() != 35)
                            {
                                throw invalidFunctionError(term.getStringValue());
                            }

                            CssKeyword first = CssKeyword.ofString(prev.getUnit());
                            CssKeyword second = null;
                            TermValue op = prev.getOperand();
                            // An optional second argument must be a type 0 term followed by a type
                            // 35 term, whose unit becomes second.
                            if (op != null)
                            {
                                if (op.getType() != 0)
                                {
                                    throw invalidFunctionError(term.getStringValue());
                                }

                                op = op.getOperand();
                                if (op.getType() != 35)
                                {
                                    throw invalidFunctionError(term.getStringValue());
                                }

                                second = CssKeyword.ofString(op.getUnit());
                                TermValue next = op.getOperand();
                                // Nothing may follow the second argument: a further term throws
                                // unknownNameError with its unit when it is type 35 or 36, and
                                // unknownTypeError otherwise.
                                if (next != null)
                                {
                                    if (next.getType() != 35 && next.getType()
                                            != 36)
                                    {
                                        throw unknownTypeError(term.getType());
                                    }

                                    throw unknownNameError(next.getUnit());
                                }

                            }

                            cssValue = new CssCounter(first, second);
                            list.add(cssValue);
                            break;
                        }

                        case 2:
                        {
                            TermValue prev = term.getPrevious();
                            if (prev == null)
                            {
                                throw invalidFunctionError(term.getStringValue());
                            }

                            if (prev.getType() != 35)
                            {
                                throw invalidFunctionError(term.getStringValue());
                            }

                            CssKeyword first = CssKeyword.ofString(prev.getUnit());
                            // counters asks for more than counter: after the type 35 first
                            // argument, a type 0 term and then a type 36 term are both required.
                            TermValue op = prev.getOperand();
                            if (op.getType() != 0)
                            {
                                throw invalidFunctionError(term.getStringValue());
                            }

                            op = op.getOperand();
                            if (op.getType() != 36)
                            {
                                throw invalidFunctionError(term.getStringValue());
                            }

                            CssKeyword second = CssKeyword.ofString(op.getUnit());
                            CssKeyword third = null;
                            TermValue next = op.getOperand();
                            // An optional third argument follows the same pattern, type 0 then
                            // type 35, and any term after it throws as in the counter branch.
                            if (next != null)
                            {
                                if (next.getType() != 0)
                                {
                                    throw invalidFunctionError(term.getStringValue());
                                }

                                next = next.getOperand();
                                if (next.getType() != 35)
                                {
                                    throw invalidFunctionError(term.getStringValue());
                                }

                                third = CssKeyword.ofString(next.getUnit());
                                TermValue after = next.getOperand();
                                if (after != null)
                                {
                                    if (after.getType() != 35 && after.getType()
                                            != 36)
                                    {
                                        throw unknownTypeError(term.getType());
                                    }

                                    throw unknownNameError(after.getUnit());
                                }

                            }

                            // The constructor order is first, third, second: the type 36 term read
                            // second is passed last, and third is null when only two arguments are
                            // given.
                            cssValue = new CssCounters(first, third, second);
                            list.add(cssValue);
                            break;
                        }

                        default:
                        {
                            throw unknownTypeError(term.getType());
                        }

                    }
                    break;
                }

                default:
                {
                    throw CssErrors.unsupportedLexicalUnit(term.getType());
                }

            }
            term = term.getOperand();
        }

        // The list keeps the terms in chain order, one element per term.
        return list;
    }

}
