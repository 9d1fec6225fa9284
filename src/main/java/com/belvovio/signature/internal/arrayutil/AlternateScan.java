package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.AmbiguousMatchException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.reflection.ExtendedElement;
import com.belvovio.signature.internal.reflection.MemberInfo;
import com.belvovio.signature.internal.reflection.MemberInfo2;
import com.belvovio.signature.internal.reflection.RuntimeEnvironment;

/**
 * Static helpers that read custom attributes from four element kinds. Each overload checks only
 * the element for null and then forwards to the element itself, so a query behaves alike whichever
 * kind is passed. Only the instance members isReadOnly and matches can be changed by a subclass.
 */
@FormatInfoMarker()
public abstract class AlternateScan {

    /**
     * Protected, so only subclasses can create instances; none of the static helpers need one.
     */
    protected AlternateScan() {
    }

    /**
     * Reduces a lookup to at most one value. A null or empty array gives null and a single entry
     * gives that entry. Two or more entries throw AmbiguousMatchException2 instead of picking one,
     * so callers that may see several matches should use getValues.
     */
    static private Object singleValue(Object[] result) {
        if ((result == null) || (result.length == 0)) return null;
        else if (result.length == 1) return result[0];
        else throw new AmbiguousMatchException2();
    }

    /**
     * <p>Gets custom attribute value.</p>
     *
     * @param element        The element to search custom attributes.
     * @param attributeValue Specific attribute to search.
     * @return Attribute value or null reference is value does'n template found.
     * @throws AmbiguousMatchException2 The element has several attributes of the same type.
     */
    static public Object getValue(RuntimeEnvironment element, ManagedType attributeValue) {
        // Only the element is checked; a null attributeValue goes unchanged to
        // getCustomAttributes, which decides how to handle it.
        if (element == null) throw new ArgumentNullException2("element");
        // Inherited attributes are searched by default. If the lookup returns one match from the
        // element and another from an ancestor, singleValue throws; the three-argument overload
        // with inherit false limits the search to the element itself.
        return singleValue(element.getCustomAttributes(attributeValue, true));
    }

    /**
     * <p>Gets custom attribute value.</p>
     *
     * @param element        The element to search custom attributes.
     * @param attributeValue Specific attribute to search.
     * @return Attribute value or null reference is value does'n template found.
     * @throws AmbiguousMatchException2 The element has several attributes of the same type.
     */
    static public Object getValue(MemberInfo2 element, ManagedType attributeValue) {
        if (element == null) throw new ArgumentNullException2("element");
        // Same rules as the RuntimeEnvironment overload: inherit defaults to true, no match gives
        // null and several matches throw.
        return singleValue(element.getCustomAttributes(attributeValue, true));
    }

    /**
     * <p>Gets custom attribute value.</p>
     *
     * @param element        The element to search custom attributes.
     * @param attributeValue Specific attribute to search.
     * @return Attribute value or null reference is value does'n template found.
     * @throws AmbiguousMatchException2 The element has several attributes of the same type.
     */
    static public Object getValue(MemberInfo element, ManagedType attributeValue) {
        if (element == null) throw new ArgumentNullException2("element");
        // Same rules as the RuntimeEnvironment overload: inherit defaults to true, no match gives
        // null and several matches throw.
        return singleValue(element.getCustomAttributes(attributeValue, true));
    }

    /**
     * <p>Gets custom attribute value.</p>
     *
     * @param element        The element to search custom attributes.
     * @param attributeValue Specific attribute to search.
     * @return Attribute value or null reference is value does'n template found.
     * @throws AmbiguousMatchException2 The element has several attributes of the same type.
     */
    static public Object getValue(ExtendedElement element, ManagedType attributeValue) {
        if (element == null) throw new ArgumentNullException2("element");
        // Same rules as the RuntimeEnvironment overload: inherit defaults to true, no match gives
        // null and several matches throw.
        return singleValue(element.getCustomAttributes(attributeValue, true));
    }

    /**
     * <p>Gets custom attribute value.</p>
     *
     * @param element        The element to search custom attributes.
     * @param attributeValue Specific attribute to search.
     * @param inherit        true to search this member's inheritance chain to find the
     *                       attributes, otherwise, false.
     * @return Attribute value or null reference is attribute is not found.
     * @throws AmbiguousMatchException2 The element has several attributes of the same type.
     */
    static public Object getValue(RuntimeEnvironment element, ManagedType attributeValue,
                                  boolean inherit) {
        if (element == null) throw new ArgumentNullException2("element");
        // inherit is forwarded unchanged. The single-value rule still applies: null for no match,
        // the value for one match, an exception for more.
        return singleValue(element.getCustomAttributes(attributeValue, inherit));
    }

    /**
     * <p>Gets custom attribute value.</p>
     *
     * @param element        The element to search custom attributes.
     * @param attributeValue Specific attribute to search.
     * @param inherit        true to search this member's inheritance chain to find the
     *                       attributes, otherwise, false.
     * @return Attribute value or null reference is attribute is not found.
     * @throws AmbiguousMatchException2 The element has several attributes of the same type.
     */
    static public Object getValue(MemberInfo2 element, ManagedType attributeValue,
                                  boolean inherit) {
        if (element == null) throw new ArgumentNullException2("element");
        // inherit is forwarded unchanged; null for no match, an exception for more than one.
        return singleValue(element.getCustomAttributes(attributeValue, inherit));
    }

    /**
     * <p>Gets custom attribute value.</p>
     *
     * @param element        The element to search custom attributes.
     * @param attributeValue Specific attribute to search.
     * @param inherit        true to search this member's inheritance chain to find the
     *                       attributes, otherwise, false.
     * @return Attribute value or null reference is attribute is not found.
     * @throws AmbiguousMatchException2 The element has several attributes of the same type.
     */
    static public Object getValue(MemberInfo element, ManagedType attributeValue, boolean inherit) {
        if (element == null) throw new ArgumentNullException2("element");
        // inherit is forwarded unchanged; null for no match, an exception for more than one.
        return singleValue(element.getCustomAttributes(attributeValue, inherit));
    }

    /**
     * <p>Gets custom attribute value.</p>
     *
     * @param element        The element to search custom attributes.
     * @param attributeValue Specific attribute to search.
     * @param inherit        true to search this member's inheritance chain to find the
     *                       attributes, otherwise, false.
     * @return Attribute value or null reference is attribute is not found.
     * @throws AmbiguousMatchException2 The element has several attributes of the same type.
     */
    static public Object getValue(ExtendedElement element, ManagedType attributeValue,
                                  boolean inherit) {
        if (element == null) throw new ArgumentNullException2("element");
        // inherit is forwarded unchanged; null for no match, an exception for more than one.
        return singleValue(element.getCustomAttributes(attributeValue, inherit));
    }

    /**
     * <p>Returns all custom attributes defined on this member, including inherited ones.</p>
     *
     * @param element A member of <b>RuntimeEnvironment</b> object.
     * @return An array of custom attribute values.
     */
    static public Object[] getValues(RuntimeEnvironment element) {
        if (element == null) throw new ArgumentNullException2("element");
        // inherit is fixed to true here; use the two-argument overload to leave out ancestors. The
        // array from the element is returned as it is, with no ambiguity check.
        return element.getCustomAttributes(true);
    }

    /**
     * <p>Returns all custom attributes defined on this member, including inherited ones.</p>
     *
     * @param element A member of <b>MemberInfo2</b> object.
     * @return An array of custom attribute values.
     */
    static public Object[] getValues(MemberInfo2 element) {
        if (element == null) throw new ArgumentNullException2("element");
        // inherit is fixed to true, and the element's array is returned without a count check.
        return element.getCustomAttributes(true);
    }

    /**
     * <p>Returns all custom attributes defined on this member, including inherited ones.</p>
     *
     * @param element A member of <b>MemberInfo</b> object.
     * @return An array of custom attribute values.
     */
    static public Object[] getValues(MemberInfo element) {
        if (element == null) throw new ArgumentNullException2("element");
        // inherit is fixed to true, and the element's array is returned without a count check.
        return element.getCustomAttributes(true);
    }

    /**
     * <p>Returns all custom attributes defined on this member, including inherited ones.</p>
     *
     * @param element A member of <b>ExtendedElement</b> object.
     * @return An array of custom attribute values.
     */
    static public Object[] getValues(ExtendedElement element) {
        if (element == null) throw new ArgumentNullException2("element");
        // inherit is fixed to true, and the element's array is returned without a count check.
        return element.getCustomAttributes(true);
    }

    /**
     * <p>Returns an array of custom attribute values identified by inherit parameter.</p>
     *
     * @param element A member of <b>RuntimeEnvironment</b> object.
     * @param inherit true to search this member's inheritance chain to find the attributes,
     *                otherwise, false.
     * @return An array of custom attribute values.
     */
    static public Object[] getValues(RuntimeEnvironment element, boolean inherit) {
        if (element == null) throw new ArgumentNullException2("element");
        // Unlike getValue, any number of results is allowed; nothing is filtered or counted here.
        return element.getCustomAttributes(inherit);
    }

    /**
     * <p>Gets custom attribute values.</p>
     *
     * @param element        The element to search custom attributes.
     * @param attributeValue Specific attribute to search.
     * @return Attribute values or null reference is value does'n template found.
     */
    static public Object[] getValues(RuntimeEnvironment element, ManagedType attributeValue) {
        if (element == null) throw new ArgumentNullException2("element");
        // The raw array is returned. An empty or null result is passed through rather than mapped
        // to null or an exception as getValue does, and inherit defaults to true.
        return element.getCustomAttributes(attributeValue, true);
    }

    /**
     * <p>Returns an array of custom attribute values identified by inherit parameter.</p>
     *
     * @param element A member of <b>MemberInfo2</b> object.
     * @param inherit true to search this member's inheritance chain to find the attributes,
     *                otherwise, false.
     * @return An array of custom attribute values.
     */
    static public Object[] getValues(MemberInfo2 element, boolean inherit) {
        if (element == null) throw new ArgumentNullException2("element");
        return element.getCustomAttributes(inherit);
    }

    /**
     * <p>Gets custom attribute values.</p>
     *
     * @param element        The element to search custom attributes.
     * @param attributeValue Specific attribute to search.
     * @return Attribute values or null reference is value does'n template found.
     */
    static public Object[] getValues(MemberInfo2 element, ManagedType attributeValue) {
        if (element == null) throw new ArgumentNullException2("element");
        // The raw array is returned with inherit true; several matches are not an error here.
        return element.getCustomAttributes(attributeValue, true);
    }

    /**
     * <p>Returns an array of custom attribute values identified by inherit parameter.</p>
     *
     * @param element A member of <b>MemberInfo</b> object.
     * @param inherit true to search this member's inheritance chain to find the attributes,
     *                otherwise, false.
     * @return An array of custom attribute values.
     */
    static public Object[] getValues(MemberInfo element, boolean inherit) {
        if (element == null) throw new ArgumentNullException2("element");
        return element.getCustomAttributes(inherit);
    }

    /**
     * <p>Gets custom attribute values.</p>
     *
     * @param element        The element to search custom attributes.
     * @param attributeValue Specific attribute to search.
     * @return Attribute values or null reference is value does'n template found.
     */
    static public Object[] getValues(MemberInfo element, ManagedType attributeValue) {
        if (element == null) throw new ArgumentNullException2("element");
        // The raw array is returned with inherit true; several matches are not an error here.
        return element.getCustomAttributes(attributeValue, true);
    }

    /**
     * <p>Returns an array of custom attribute values identified by inherit parameter.</p>
     *
     * @param element A member of <b>ExtendedElement</b> object.
     * @param inherit true to search this member's inheritance chain to find the attributes,
     *                otherwise, false.
     * @return An array of custom attribute values.
     */
    static public Object[] getValues(ExtendedElement element, boolean inherit) {
        if (element == null) throw new ArgumentNullException2("element");
        return element.getCustomAttributes(inherit);
    }

    /**
     * <p>Gets custom attribute values.</p>
     *
     * @param element        The element to search custom attributes.
     * @param attributeValue Specific attribute to search.
     * @return Attribute values or null reference is value does'n template found.
     */
    static public Object[] getValues(ExtendedElement element, ManagedType attributeValue) {
        if (element == null) throw new ArgumentNullException2("element");
        // The raw array is returned with inherit true; several matches are not an error here.
        return element.getCustomAttributes(attributeValue, true);
    }

    /**
     * <p>Returns an array of custom attribute values identified by inherit parameter.</p>
     *
     * @param element        The element to search custom attributes.
     * @param attributeValue Specific attribute to search.
     * @param inherit        true to search this member's inheritance chain to find the
     *                       attributes, otherwise, false.
     * @return Attribute values or null reference is value does'n template found.
     */
    static public Object[] getValues(RuntimeEnvironment element,
                                     ManagedType attributeValue,
                                     boolean inherit) {
        if (element == null) throw new ArgumentNullException2("element");
        // All three arguments are forwarded; only the element is null-checked.
        return element.getCustomAttributes(attributeValue, inherit);
    }

    /**
     * <p>Returns an array of custom attribute values identified by inherit parameter.</p>
     *
     * @param element        The element to search custom attributes.
     * @param attributeValue Specific attribute to search.
     * @param inherit        true to search this member's inheritance chain to find the
     *                       attributes, otherwise, false.
     * @return Attribute values or null reference is value does'n template found.
     */
    static public Object[] getValues(MemberInfo2 element,
                                     ManagedType attributeValue,
                                     boolean inherit) {
        if (element == null) throw new ArgumentNullException2("element");
        return element.getCustomAttributes(attributeValue, inherit);
    }

    /**
     * <p>Returns an array of custom attribute values identified by inherit parameter.</p>
     *
     * @param element        The element to search custom attributes.
     * @param attributeValue Specific attribute to search.
     * @param inherit        true to search this member's inheritance chain to find the
     *                       attributes, otherwise, false.
     * @return Attribute values or null reference is value does'n template found.
     */
    static public Object[] getValues(MemberInfo element,
                                     ManagedType attributeValue,
                                     boolean inherit) {
        if (element == null) throw new ArgumentNullException2("element");
        return element.getCustomAttributes(attributeValue, inherit);
    }

    /**
     * <p>Returns an array of custom attribute values identified by inherit parameter.</p>
     *
     * @param element        The element to search custom attributes.
     * @param attributeValue Specific attribute to search.
     * @param inherit        true to search this member's inheritance chain to find the
     *                       attributes, otherwise, false.
     * @return Attribute values or null reference is value does'n template found.
     */
    static public Object[] getValues(ExtendedElement element,
                                     ManagedType attributeValue,
                                     boolean inherit) {
        if (element == null) throw new ArgumentNullException2("element");
        return element.getCustomAttributes(attributeValue, inherit);
    }

    /**
     * <p>Returns a flag that is always false in this base class; derived classes may override it.</p>
     *
     * @return false.
     */
    public boolean isReadOnly() {
        // Fixed at false for every instance of this class; only an override can report otherwise.
        return false;
    }

    /**
     * Gets a value that determines if attribute is set.
     *
     * @param element An element in which to look for attribute.
     * @param type    Type value to use as attribute to get value
     * @return Whether specified attribute has been set or not.
     */
    static public boolean isSet(RuntimeEnvironment element, ManagedType type) {
        if (element == null) throw new ArgumentNullException2("element");
        // inherit defaults to true, matching the defaults of getValue and getValues.
        return element.isDefined(type, true);
    }

    /**
     * Gets a value that determines if attribute is set.
     *
     * @param element An element in which to look for attribute.
     * @param type    Type value to use as attribute to get value
     * @return Whether specified attribute has been set or not.
     */
    static public boolean isSet(MemberInfo2 element, ManagedType type) {
        if (element == null) throw new ArgumentNullException2("element");
        // MemberInfo2 is queried through hasAttribute, while the other isSet overloads call
        // isDefined. inherit is still passed as true.
        return element.hasAttribute(type, true);
    }

    /**
     * Gets a value that determines if attribute is set.
     *
     * @param element An element in which to look for attribute.
     * @param type    Type value to use as attribute to get value
     * @return Whether specified attribute has been set or not.
     */
    static public boolean isSet(MemberInfo element, ManagedType type) {
        if (element == null) throw new ArgumentNullException2("element");
        // inherit defaults to true, matching the other one-type overloads.
        return element.isDefined(type, true);
    }

    /**
     * Gets a value that determines if attribute is set.
     *
     * @param element An element in which to look for attribute.
     * @param type    Type value to use as attribute to get value
     * @return Whether specified attribute has been set or not.
     */
    static public boolean isSet(ExtendedElement element, ManagedType type) {
        if (element == null) throw new ArgumentNullException2("element");
        return element.isDefined(type, true);
    }

    /**
     * Gets a value that determines if attribute is set.
     *
     * @param element An element in which to look for attribute.
     * @param type    Type value to use as attribute to get value
     * @param inherit true to search this member's inheritance chain to find the
     *                attributes, otherwise, false.
     * @return Whether specified attribute has been set or not.
     */
    static public boolean isSet(RuntimeEnvironment element, ManagedType type, boolean inherit) {
        if (element == null) throw new ArgumentNullException2("element");
        // inherit is forwarded unchanged to isDefined.
        return element.isDefined(type, inherit);
    }

    /**
     * Gets a value that determines if attribute is set.
     *
     * @param element An element in which to look for attribute.
     * @param type    Type value to use as attribute to get value
     * @param inherit true to search this member's inheritance chain to find the
     *                attributes, otherwise, false.
     * @return Whether specified attribute has been set or not.
     */
    static public boolean isSet(MemberInfo2 element, ManagedType type, boolean inherit) {
        if (element == null) throw new ArgumentNullException2("element");
        // Same hasAttribute route as the two-argument MemberInfo2 overload, with the caller's
        // inherit flag.
        return element.hasAttribute(type, inherit);
    }

    /**
     * Gets a value that determines if attribute is set.
     *
     * @param element An element in which to look for attribute.
     * @param type    Type value to use as attribute to get value
     * @param inherit true to search this member's inheritance chain to find the
     *                attributes, otherwise, false.
     * @return Whether specified attribute has been set or not.
     */
    static public boolean isSet(MemberInfo element, ManagedType type, boolean inherit) {
        if (element == null) throw new ArgumentNullException2("element");
        return element.isDefined(type, inherit);
    }

    /**
     * Gets a value that determines if attribute is set.
     *
     * @param element An element in which to look for attribute.
     * @param type    Type value to use as attribute to get value
     * @param inherit true to search this member's inheritance chain to find the
     *                attributes, otherwise, false.
     * @return Whether specified attribute has been set or not.
     */
    static public boolean isSet(ExtendedElement element, ManagedType type, boolean inherit) {
        if (element == null) throw new ArgumentNullException2("element");
        return element.isDefined(type, inherit);
    }

    /**
     * <p>When overridden in a derived class, returns a value that indicates whether this instance equals a specified object.</p>
     *
     * @param obj An <b>Object</b> to compare with this instance.
     * @return true if this instance equals Obj; otherwise, false.
     */
    public boolean matches(Object obj) {
        // Delegates to equals, so overriding equals in a subclass changes matches too. With no
        // override, this is the identity comparison of Object.equals.
        return this.equals(obj);
    }

}
