package com.belvovio.signature.internal.c.a.b.internal.formatting;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * This class is used to format data type elements into markup text. This base class returns the text unchanged.</p>
 *
 */
public class TypeFormatter implements MemberFormatter {

    /**
     * Only stored and returned here; no formatting method in this class reads it.
     */
    private boolean enabled = false;

    /**
     * <p/>
     * Return flag indicating that formatter is enabled.</p>
     *
     * @return the enabled
     */
    public boolean getEnabled() {
        return enabled;
    }

    /**
     * <p/>
     * Sets enable flag about formatter.</p>
     *
     * @param value Flag indicating whether formatter is enabled.
     */
    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * <p/>
     * Formats class markup element</p>
     *
     * @param value The class to format.
     * @return
     */
    public String formatClass(Class value) {
        // In the base class java.util.Map gives "java.util.Map<K, V>": the name goes through
        // formatString, then the type parameters follow.
        StringBuilder sb = new StringBuilder();

        sb.append(this.formatString(value.getName()));
        sb.append(this.formatTypeParameters(value.getTypeParameters()));

        return sb.toString();
    }

    /**
     * A non-generic class gives an empty string, so no "<>" is appended.
     */
    private String formatTypeParameters(java.lang.reflect.TypeVariable[] typeParams) {
        StringBuilder sb = new StringBuilder();

        List<String> strings = new ArrayList<String>();

        for (TypeVariable tp : typeParams) {
            strings.add(this.formatType(tp));
        }

        if (strings.size() > 0) {
            sb.append("<");
            String[] result = new String[strings.size()];
            strings.toArray(result);

            // Only the comma goes through literal; the space after it stays plain.
            sb.append(StringHelper.join(this.literal(",") + " ", result));
            sb.append(">");
        }

        return sb.toString();
    }

    /**
     * <p/>
     * Formats method markup element</p>
     *
     * @param value Value of type java.lang.reflect.Method.
     * @return
     */
    public String formatMethod(Method value) {
        StringBuilder sb = new StringBuilder();

        // The return type is wrapped in a one-element array so it takes the same path as the
        // parameters.
        sb.append(formatTypes(new Type[] { value.getGenericReturnType() }));
        sb.append(" ");
        sb.append(this.formatMemberName(value.getName(), MemberKind.Method));
        sb.append(this.literal("("));
        sb.append(this.formatTypes(value.getGenericParameterTypes()));
        sb.append(this.literal(")"));

        return sb.toString();
    }

    /**
     * <p/>
     * Formats constructor markup element</p>
     *
     * @param value Value of type java.lang.reflect.Constructor.
     * @return
     */
    public String formatConstructor(Constructor value) {
        StringBuilder sb = new StringBuilder();

        // Constructors are always named "ctor", never by their class name.
        sb.append(this.formatMemberName("ctor", MemberKind.Ctor));
        sb.append(this.literal("("));
        sb.append(this.formatTypes(value.getGenericParameterTypes()));
        sb.append(this.literal(")"));

        return sb.toString();
    }

    /**
     * <p/>
     * Formats field markup element</p>
     *
     * @param field Value of type java.lang.reflect.Field.
     * @return
     */
    public String formatField(Field field) {
        StringBuilder sb = new StringBuilder();

        sb.append(this.formatTypes(new Type[] { field.getGenericType() }));
        sb.append(" ");
        sb.append(this.formatMemberName(field.getName(), MemberKind.Field));

        return sb.toString();
    }

    /**
     * <p/>
     * Formats array of java.lang.reflect.Type elements into mark up.</p>
     *
     * @param values Array of java.lang.reflect.Type items.
     * @return
     */
    public String formatTypes(java.lang.reflect.Type[] values) {
        // Unlike formatTypeParameters, this adds no angle brackets around the list.
        StringBuilder sb = new StringBuilder();

        List<String> strings = new ArrayList<String>();

        for (Type tp : values) {
            strings.add(this.formatType(tp));
        }

        String[] result = new String[strings.size()];
        strings.toArray(result);

        sb.append(StringHelper.join(this.literal(",") + " ", result));
        return sb.toString();
    }

    /**
     * <p/>
     * Formats java.lang.reflect.Type markup element</p>
     *
     * @param value Value of java.lang.reflect.Type to format in mark up.
     * @return
     */
    public String formatType(Type value) {
        // Recurses into the arguments. In the base class Map<String, List<Integer>> gives
        // "java.util.Map<java.lang.String, java.util.List<java.lang.Integer>>".
        if (value instanceof ParameterizedType) {
            StringBuilder sb = new StringBuilder();
            List<String> strings = new ArrayList<String>();
            ParameterizedType pt = ( ParameterizedType ) value;
            sb.append(this.escape(this.formatType(pt.getRawType())));

            Type[] tps = pt.getActualTypeArguments();
            for (Type tp : tps) {
                strings.add(this.formatType(tp));
            }

            // The angle brackets are appended directly and are neither escaped nor passed through
            // literal.
            sb.append("<");
            String[] result = new String[strings.size()];
            strings.toArray(result);

            sb.append(StringHelper.join(this.literal(",") + " ", result));
            sb.append(">");

            return sb.toString();
        } else if (value instanceof TypeVariable) {
            return this.escape(( ( TypeVariable ) value ).getName());
        } else if (value instanceof GenericArrayType) {
            // Generic arrays and wildcards use their own toString text, escaped as a whole.
            return this.escape(( ( GenericArrayType )  value ).toString());
        } else if (value instanceof WildcardType) {
            return this.escape(( ( WildcardType ) value ).toString());
        } else if (value instanceof Class) {
            // getName gives JVM array names, so String[] comes out as "[Ljava.lang.String;".
            return this.escape(( ( Class ) value ).getName());
        } else {
            // Any other Type implementation is rejected.
            throw new NotImplementedException2();
        }
    }

    /**
     * <p/>
     * Formats plain text</p>
     *
     * @param plainText Plain-text content to be formatted.
     * @return
     */
    public String formatString(String plainText) {
        // This and the next three methods are hooks that return their input unchanged; subclasses
        // override them to add markup.
        return plainText;
    }

    /**
     * <p/>
     * Handle escaping of markup data.</p>
     *
     * @param text Input data to escape.
     * @return
     */
    public String escape(String text) {
        return text;
    }

    /**
     * <p/>
     * Formats member name.</p>
     *
     * @param name Name of member in the markup.
     * @param kind Member kind elements for various members.
     * @return
     */
    public String formatMemberName(String name, MemberKind kind) {
        return name;
    }

    /**
     * <p/>
     * Formats string as a literal element of markup. Literal element display data as is withing markup.</p>
     *
     * @param text The string to format as literal in markup.
     * @return
     */
    public String literal(String text) {
        return text;
    }

    /**
     * This enumeration represents structural elements of Java class.
     */
    public enum MemberKind {
        Ctor, Field, Method;

        /**
         * Copy values
         */
        public static MemberKind[] copyValues() {
            // Each call returns a fresh array that callers may modify.
            return values().clone();
        }

        /**
         * Get Value from String
         *
         * @param value string value
         * @return An enum type for fields in Enum
         */
        public static MemberKind fromName(String value) {
            // Names are matched case-sensitively ("Ctor", "Field", "Method"). Any other name
            // throws IllegalArgumentException.
            return MemberKind.valueOf(MemberKind.class, value);
        }
    }


}
