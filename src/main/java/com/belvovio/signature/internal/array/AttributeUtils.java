/*
 * Static entry points for reading custom attributes from four kinds of reflection element:
 * ResourceLoader, MemberBase, MemberInfo and ParameterInfo. Every static method rejects a null
 * element with ArgumentNullException and then hands the work to the element's own
 * getCustomAttributes or isDefined. Overloads without an inherit flag pass true. The getAttribute
 * family narrows the returned array to at most one value through unwrapSingle, while getAttributes
 * returns the element's array as given. The class is abstract with a protected constructor and
 * carries two instance methods that subclasses inherit.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.common.net.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.common.net.core.internal.Exceptions.Reflection.AmbiguousMatchException;
import com.belvovio.signature.internal.c.a.i.internal.reflection.MemberBase;
import com.belvovio.signature.internal.c.a.i.internal.reflection.MemberInfo;
import com.belvovio.signature.internal.c.a.i.internal.reflection.ParameterInfo;
import com.belvovio.signature.internal.c.a.i.internal.reflection.ResourceLoader;
import com.belvovio.signature.internal.common.net.core.system.SerializableAttribute;

@SerializableAttribute
public abstract class AttributeUtils {
    /**
     * Protected, so instances exist only as subclasses; the static methods need no instance.
     */
    protected AttributeUtils() {
    }

    /**
     * Turns a lookup result into a single attribute. A null or empty array gives null, a
     * one-element array gives that element, and two or more matches throw AmbiguousMatchException.
     * A caller therefore cannot tell a null result array from an empty one.
     */
    private static Object unwrapSingle(Object[] values) {
        if (values == null || values.length == 0) {
            return null;
        }
        else if (values.length == 1) {
            return values[0];
        }
        else {
            throw new AmbiguousMatchException();
        }
    }

    /**
     * Looks up attributes of the given type with inherit set to true and returns the only match or
     * null. More than one match throws AmbiguousMatchException.
     */
    public static Object getAttribute(ResourceLoader element, AbstractType attributeType) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return unwrapSingle(element.getCustomAttributes(attributeType, true));
    }

    /**
     * Same lookup as the ResourceLoader overload but for a MemberBase. The four element kinds
     * share no parameter type here, so each has its own copy of the null check and delegation.
     */
    public static Object getAttribute(MemberBase element, AbstractType attributeType) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return unwrapSingle(element.getCustomAttributes(attributeType, true));
    }

    public static Object getAttribute(MemberInfo element, AbstractType attributeType) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return unwrapSingle(element.getCustomAttributes(attributeType, true));
    }

    public static Object getAttribute(ParameterInfo element, AbstractType attributeType) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return unwrapSingle(element.getCustomAttributes(attributeType, true));
    }

    /**
     * The caller's inherit flag goes to getCustomAttributes unchanged instead of the default true.
     */
    public static Object getAttribute(ResourceLoader element, AbstractType attributeType, boolean inherit) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return unwrapSingle(element.getCustomAttributes(attributeType, inherit));
    }

    public static Object getAttribute(MemberBase element, AbstractType attributeType, boolean inherit) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return unwrapSingle(element.getCustomAttributes(attributeType, inherit));
    }

    public static Object getAttribute(MemberInfo element, AbstractType attributeType, boolean inherit) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return unwrapSingle(element.getCustomAttributes(attributeType, inherit));
    }

    public static Object getAttribute(ParameterInfo element, AbstractType attributeType, boolean inherit) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return unwrapSingle(element.getCustomAttributes(attributeType, inherit));
    }

    /**
     * Returns every attribute on the element, of any type, with inherit set to true. The
     * single-match rule does not apply, so an empty or long array comes back as is.
     */
    public static Object[] getAttributes(ResourceLoader element) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return element.getCustomAttributes(true);
    }

    public static Object[] getAttributes(MemberBase element) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return element.getCustomAttributes(true);
    }

    public static Object[] getAttributes(MemberInfo element) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return element.getCustomAttributes(true);
    }

    public static Object[] getAttributes(ParameterInfo element) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return element.getCustomAttributes(true);
    }

    public static Object[] getAttributes(ResourceLoader element, boolean inherit) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return element.getCustomAttributes(inherit);
    }

    /**
     * Filters by attributeType but, unlike getAttribute, returns all matches, so several
     * attributes of the same type do not throw.
     */
    public static Object[] getAttributes(ResourceLoader element, AbstractType attributeType) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return element.getCustomAttributes(attributeType, true);
    }

    public static Object[] getAttributes(MemberBase element, boolean inherit) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return element.getCustomAttributes(inherit);
    }

    public static Object[] getAttributes(MemberBase element, AbstractType attributeType) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return element.getCustomAttributes(attributeType, true);
    }

    public static Object[] getAttributes(MemberInfo element, boolean inherit) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return element.getCustomAttributes(inherit);
    }

    public static Object[] getAttributes(MemberInfo element, AbstractType attributeType) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return element.getCustomAttributes(attributeType, true);
    }

    public static Object[] getAttributes(ParameterInfo element, boolean inherit) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return element.getCustomAttributes(inherit);
    }

    public static Object[] getAttributes(ParameterInfo element, AbstractType attributeType) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return element.getCustomAttributes(attributeType, true);
    }

    /**
     * Most general form: both the type filter and the inherit flag come from the caller.
     */
    public static Object[] getAttributes(ResourceLoader element, AbstractType attributeType, boolean inherit) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return element.getCustomAttributes(attributeType, inherit);
    }

    public static Object[] getAttributes(MemberBase element, AbstractType attributeType, boolean inherit) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return element.getCustomAttributes(attributeType, inherit);
    }

    public static Object[] getAttributes(MemberInfo element, AbstractType attributeType, boolean inherit) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return element.getCustomAttributes(attributeType, inherit);
    }

    public static Object[] getAttributes(ParameterInfo element, AbstractType attributeType, boolean inherit) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return element.getCustomAttributes(attributeType, inherit);
    }

    /**
     * The base implementation reports false; being public and non-final, it can be overridden.
     */
    public boolean isSupported() {
        return false;
    }

    /**
     * Delegates to equals, so unless equals is overridden the comparison is by identity, as with
     * Object.equals.
     */
    public boolean isEqualTo(Object obj) {
        return this.equals(obj);
    }

    /**
     * Asks the element whether an attribute of the type is defined, with inherit set to true. This
     * does not pass through unwrapSingle, so the number of matches does not matter here.
     */
    public static boolean isAttributeDefined(ResourceLoader element, AbstractType attributeType) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return element.isDefined(attributeType, true);
    }

    public static boolean isAttributeDefined(MemberBase element, AbstractType attributeType) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return element.isDefined(attributeType, true);
    }

    public static boolean isAttributeDefined(MemberInfo element, AbstractType attributeType) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return element.isDefined(attributeType, true);
    }

    public static boolean isAttributeDefined(ParameterInfo element, AbstractType attributeType) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return element.isDefined(attributeType, true);
    }

    /**
     * Form of the definition check in which the caller controls inherit.
     */
    public static boolean isAttributeDefined(ResourceLoader element, AbstractType attributeType, boolean inherit) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return element.isDefined(attributeType, inherit);
    }

    public static boolean isAttributeDefined(MemberBase element, AbstractType attributeType, boolean inherit) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return element.isDefined(attributeType, inherit);
    }

    public static boolean isAttributeDefined(MemberInfo element, AbstractType attributeType, boolean inherit) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return element.isDefined(attributeType, inherit);
    }

    /**
     * As with the other isAttributeDefined overloads, only a null element is checked here before
     * delegation.
     */
    public static boolean isAttributeDefined(ParameterInfo element, AbstractType attributeType, boolean inherit) {
        if (element == null) {
            throw new ArgumentNullException("element");
        }
        return element.isDefined(attributeType, inherit);
    }
}
