/*
 * Value type for HTTP method names, with shared GET, PUT, POST and DELETE instances, and any other
 * name created through the constructor or to_HttpMethod. Two instances are equal when their names
 * match ignoring case, and op_Equality and op_Inequality add null handling on top of the typed
 * equals.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.net;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Equatable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

/**
 * Represents Request methods.
 */
public class HttpMethod implements Equatable<HttpMethod> {
    private static final HttpMethod getMethod = new HttpMethod("GET");
    private static final HttpMethod putMethod = new HttpMethod("PUT");
    private static final HttpMethod postMethod = new HttpMethod("POST");
    private static final HttpMethod deleteMethod = new HttpMethod("DELETE");
    private final String method;

    public HttpMethod(String method) {
        // Interning lets equal name strings share one reference, so the reference check in equals
        // can settle a match without comparing characters.
        this.method = StringHelper.intern(method);
    }

    public static HttpMethod getGet() {
        return getMethod;
    }

    public static HttpMethod getPut() {
        return putMethod;
    }

    public static HttpMethod getPost() {
        return postMethod;
    }

    public static HttpMethod getDelete() {
        return deleteMethod;
    }

    /**
     * The same instance or two nulls compare equal, and exactly one null compares unequal;
     * otherwise the typed equals decides.
     */
    public static boolean op_Equality(HttpMethod m1, HttpMethod m2) {
        if (ObjectHelper.referenceEquals(m1, m2)) {
            return true;
        }

        if (ObjectHelper.referenceEquals(null, m1)
                || ObjectHelper.referenceEquals(null, m2)) {
            return false;
        }
        return m1.equals(m2);
    }

    public static boolean op_Inequality(HttpMethod m1, HttpMethod m2) {
        return !op_Equality(m1, m2);
    }

    public static HttpMethod to_HttpMethod(String method) {
        return new HttpMethod(method);
    }

    public String getName() {
        return this.method;
    }

    public boolean equals(HttpMethod other) {
        if (ObjectHelper.referenceEquals(other, null)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(other, this)) {
            return true;
        }
        // Names that differ only in case, such as "post" and "POST", fail this reference check and
        // are then matched by the case-insensitive comparison below.
        if (ObjectHelper.referenceEquals(this.method, other.method)) {
            return true;
        }
        // 5: ordinal comparison ignoring case
        return StringHelper.equalsIgnoreCase(this.method, other.method, (short) 5);
    }

    @Override
    public boolean equals(Object other) {
        return equals(TypeConverter.cast(other, HttpMethod.class));
    }

    @Override
    public int hashCode() {
        return this.method.hashCode();
    }

    @Override
    public String toString() {
        return this.method;
    }
}
