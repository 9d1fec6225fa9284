/*
 * Parses a CSS content value into an array of style setters and replays them in order against a
 * text sink. parse walks each item by its value type. Quote keywords and type 6 items become empty
 * text, type 1 keywords keep their text, and attr, counter and counters functions get their own
 * setters. Any other item invalidates the whole list. An invalid or empty result gives null, so a
 * ContentList exists only when it holds at least one setter.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class ContentList
{
    /**
     * Set only by the private constructor, which parse calls with a non-empty array.
     */
    private StyleSetterBase[] items;
    private static final KeywordTable FUNCTION_NAMES;

    private ContentList(final StyleSetterBase[] items)
    {
        this.items = items;
    }

    static
    {
        // The position of a name in this table picks the setter factory in parse: 0 for attr, 1
        // for counter, 2 for counters. Any other position falls to the default branch.
        FUNCTION_NAMES = new KeywordTable("attr", "counter", "counters");
    }

    static ContentList parse(final ItemSet value)
    {
        // Set by the first unsupported item; the loop stops at that item.
        boolean invalid = false;
        ArrayList<StyleSetterBase> list = new ArrayList<StyleSetterBase>();

        for (int index = 0; index < value.getCount(); index++)
        {
            CssValue cssValue;
            switch ((cssValue = value.get(index)).getValueType())
            {
                case 0:
                {
                    // Quote keywords produce empty text; any other keyword makes the list invalid.
                    final boolean flag = cssValue.sameAs(CssValue.no_open_quote) ||
                            cssValue.sameAs(CssValue.no_close_quote) ||
                            cssValue.sameAs(CssValue.open_quote) ||
                            cssValue.sameAs(CssValue.close_quote);

                    if (flag)
                    {
                        ListUtil.add(list, new StyleValueSetter(""));
                    }
                    else
                    {
                        invalid = true;
                    }

                    break;
                }
                case 1:
                {
                    final String keyword = ((KeywordValue) cssValue).getValue();
                    ListUtil.add(list, new StyleValueSetter(keyword));
                    break;
                }
                case 6:
                {
                    ListUtil.add(list, new StyleValueSetter(""));
                    break;
                }
                case 9:
                {
                    final FunctionValue function = (FunctionValue) cssValue;
                    StyleSetterBase setter;
                    switch (FUNCTION_NAMES.indexOf(function.getName()))
                    {
                        case 0:
                            setter = AttrField.create(function);
                            break;
                        case 1:
                            setter = CounterField.fromCounterField(function);
                            break;
                        case 2:
                            setter = CounterFieldInfo.parseCounter(function);
                            break;
                        default:
                            // An unknown function name leaves the setter null, and so does a
                            // factory that returns null; both mark the list invalid below.
                            setter = null;
                            break;
                    }

                    if (setter != null)
                    {
                        ListUtil.add(list, setter);
                    }
                    else
                    {
                        invalid = true;
                    }

                    break;
                }
                default:
                    invalid = true;
                    break;
            }

            // Stops at the first bad item and drops what was already collected, so a partial list
            // is never returned. For example, attr(x) followed by an unsupported keyword yields
            // null.
            if (invalid)
            {
                list.clear();
                break;
            }
        }

        // An input with no items also arrives here with an empty list and returns null.
        if (invalid || list.size() == 0)
        {
            return null;
        }

        // Passing a zero-length array makes toArray allocate an array of the exact size.
        StyleSetterBase[] array = new StyleSetterBase[0];
        ArrayList<StyleSetterBase> alias = list;
        return new ContentList(list.toArray(array));
    }

    final void render(final TextSink sink)
    {
        StyleSetterBase[] items;
        for (int length = (items = this.items).length, i = 0; i < length; ++i)
        {
            StyleSetterBase setter;
            (setter = items[i]).applyTo(sink);
        }
    }
}
