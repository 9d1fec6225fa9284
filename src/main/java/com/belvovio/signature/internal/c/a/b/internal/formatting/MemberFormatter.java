package com.belvovio.signature.internal.c.a.b.internal.formatting;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * <p/>
 * This class provides ability to add supplemental formatting to markup elements.</p>
 *
 */
public interface MemberFormatter {

    /**
     * <p/>
     * Formats class markup element</p>
     *
     * @param value The class to format.
     * @return
     */
    public String formatClass(Class value);

    /**
     * <p/>
     * Formats method markup element</p>
     *
     * @param value Value of type java.lang.reflect.Method.
     * @return
     */
    public String formatMethod(Method value);

    /**
     * <p/>
     * Formats constructor markup element</p>
     *
     * @param value Value of type java.lang.reflect.Constructor.
     * @return
     */
    public String formatConstructor(Constructor value);

    /**
     * <p/>
     * Formats field markup element</p>
     *
     * @param field Value of type java.lang.reflect.Field.
     * @return
     */
    public String formatField(Field field);

    /**
     * <p/>
     * Formats array of java.lang.reflect.Type elements into mark up.</p>
     *
     * @param values Array of java.lang.reflect.Type items.
     * @return
     */
    public String formatTypes(Type[] values);

    /**
     * <p/>
     * Formats java.lang.reflect.Type markup element</p>
     *
     * @param value Value of java.lang.reflect.Type to format in mark up.
     * @return
     */
    public String formatType(Type value);
}
