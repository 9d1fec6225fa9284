/*
 * Identifies a text field kind by an internal string and compares kinds by that string alone.
 * Shared static instances exist for slide number, footer, header and fourteen date-time variants.
 * The date-time instances are also gathered in a package-private list. The static equality helpers
 * add null handling around equals, so callers can compare possibly null kinds directly.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

public final class FieldType implements IFieldType
{
    /**
     * The only state; equals and hashCode both use it, so new FieldType("footer") and getFooter()
     * are equal and hash alike even though they are different objects.
     */
    private String internalString;

    /**
     * Displays current slide number
     */
    private static final FieldType slideNumber = new FieldType("slidenum");
    /**
     * Displays slide footer, if it exists
     */
    private static final FieldType footer = new FieldType("footer");
    /**
     * Displays slide header, if it exists
     */
    private static final FieldType header = new FieldType("header");
    /**
     * Displays the current date and time
     */
    private static final FieldType dateTime = new FieldType("datetime");
    /**
     * Displays the current date and time
     */
    private static final FieldType dateTime1 = new FieldType("datetime1");
    /**
     * Displays the current date and time
     */
    private static final FieldType dateTime2 = new FieldType("datetime2");
    /**
     * Displays the current date and time
     */
    private static final FieldType dateTime3 = new FieldType("datetime3");
    /**
     * Displays the current date and time
     */
    private static final FieldType dateTime4 = new FieldType("datetime4");
    /**
     * Displays the current date and time
     */
    private static final FieldType dateTime5 = new FieldType("datetime5");
    /**
     * Displays the current date and time
     */
    private static final FieldType dateTime6 = new FieldType("datetime6");
    /**
     * Displays the current date and time
     */
    private static final FieldType dateTime7 = new FieldType("datetime7");
    /**
     * Displays the current date and time
     */
    private static final FieldType dateTime8 = new FieldType("datetime8");
    /**
     * Displays the current date and time
     */
    private static final FieldType dateTime9 = new FieldType("datetime9");
    /**
     * Displays the current date and time
     */
    private static final FieldType dateTime10 = new FieldType("datetime10");
    /**
     * Displays the current date and time
     */
    private static final FieldType dateTime11 = new FieldType("datetime11");
    /**
     * Displays the current date and time
     */
    private static final FieldType dateTime12 = new FieldType("datetime12");
    /**
     * Displays the current date and time
     */
    private static final FieldType dateTime13 = new FieldType("datetime13");

    /**
     * Declared after the date-time constants so that, with static initializers running in textual
     * order, every one of them already exists when the static block below adds it.
     */
    private static final List<FieldType> dateTimeTypes = new List<>();

    /**
     * Adds the plain dateTime first and dateTime13 last, giving fourteen entries in suffix order.
     */
    static
    {
        dateTimeTypes.addItem(dateTime);
        dateTimeTypes.addItem(dateTime1);
        dateTimeTypes.addItem(dateTime2);
        dateTimeTypes.addItem(dateTime3);
        dateTimeTypes.addItem(dateTime4);
        dateTimeTypes.addItem(dateTime5);
        dateTimeTypes.addItem(dateTime6);
        dateTimeTypes.addItem(dateTime7);
        dateTimeTypes.addItem(dateTime8);
        dateTimeTypes.addItem(dateTime9);
        dateTimeTypes.addItem(dateTime10);
        dateTimeTypes.addItem(dateTime11);
        dateTimeTypes.addItem(dateTime12);
        dateTimeTypes.addItem(dateTime13);
    }

    public FieldType(String internalString)
    {
        this.internalString = internalString;
    }

    @Override
    public final String getInternalString()
    {
        return internalString;
    }

    @Override
    public final void setInternalString(String value)
    {
        // The getters hand out shared static instances, so calling this on one of them changes the
        // string, and with it equality and hash, for every holder of that instance.
        internalString = value;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        // FieldType is final, so this test admits only FieldType objects; any other object is
        // unequal whatever its string.
        if (TypeHelper.isInstanceOf(obj, FieldType.class))
            return StringHelper.areEqual(this.internalString, ((FieldType) obj).internalString);
        return false;
    }

    @Override
    public int hashCode()
    {
        return internalString.hashCode();
    }

    /**
     * Both null gives true and only obj1 null gives false; otherwise equals decides, and it
     * returns false when just obj2 is null.
     */
    public static boolean op_Equality(FieldType obj1, FieldType obj2)
    {
        if (ObjectUtils.referenceEquals(obj1, null))
            return ObjectUtils.referenceEquals(obj2, null);
        return obj1.equals(obj2);
    }

    /**
     * Exact negation of op_Equality for every mix of null and non-null arguments.
     */
    public static boolean op_Inequality(FieldType obj1, FieldType obj2)
    {
        if (ObjectUtils.referenceEquals(obj1, null))
            return !ObjectUtils.referenceEquals(obj2, null);
        return !obj1.equals(obj2);
    }

    /**
     * Returns the same instance on every call, so references from these getters can be compared
     * directly, while instances built from a string still need equals.
     */
    public static FieldType getSlideNumber()
    {
        return slideNumber;
    }

    public static FieldType getFooter()
    {
        return footer;
    }

    public static FieldType getHeader()
    {
        return header;
    }

    public static FieldType getDateTime()
    {
        return dateTime;
    }

    public static FieldType getDateTime1()
    {
        return dateTime1;
    }

    public static FieldType getDateTime2()
    {
        return dateTime2;
    }

    public static FieldType getDateTime3()
    {
        return dateTime3;
    }

    public static FieldType getDateTime4()
    {
        return dateTime4;
    }

    public static FieldType getDateTime5()
    {
        return dateTime5;
    }

    public static FieldType getDateTime6()
    {
        return dateTime6;
    }

    public static FieldType getDateTime7()
    {
        return dateTime7;
    }

    public static FieldType getDateTime8()
    {
        return dateTime8;
    }

    public static FieldType getDateTime9()
    {
        return dateTime9;
    }

    public static FieldType getDateTime10()
    {
        return dateTime10;
    }

    public static FieldType getDateTime11()
    {
        return dateTime11;
    }

    public static FieldType getDateTime12()
    {
        return dateTime12;
    }

    public static FieldType getDateTime13()
    {
        return dateTime13;
    }

    /**
     * Returns the static list itself, so adding or removing items changes it for all later
     * callers.
     */
    static List<FieldType> getDateTimeTypes()
    {
        return dateTimeTypes;
    }
}
