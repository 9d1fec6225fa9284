package com.belvovio.signature.internal.c.a.b.internal.formatting;

import com.belvovio.signature.internal.arrayutil.StringHelper;

/**
 * <p/>
 * This class is used to format using tags of Atlassian Confluence wiki markup.</p>
 *
 */
public class ColorFormatter extends TypeFormatter {
    /**
     * Confluence renders this as bold and underlined, so "Foo" becomes "+*Foo*+".
     */
    @Override
    public String formatString(String value) {
        return StringHelper.format("+*{0}*+", new Object[] { value });
    }

    /**
     * <p/>
     * Formats member name. Adds color depending on type of member being formatted.</p>
     *
     * @param name Element name in the markup.
     * @param kind Member kind defining various members like methods, field, and constructors.
     * @return
     */
    @Override
    public String formatMemberName(String name, MemberKind kind) {
        String color = null;

        switch (kind) {
            case Ctor:
                color = "teal";
                break;

            case Field:
                color = "olive";
                break;

            case Method:
                color = "navy";
                break;
        }

        // With doubled braces read as literal braces, navy and "get" give
        // "*{color:navy}get{color}*".
        return StringHelper.format("*{{color:{0}}}{1}{{color}}*", new Object[] { color, name });
    }
}
