/*
 * Holds a name, a secure flag, a domain and a value array for one entry, plus an owner reference
 * that only code in this package can read or set. The constructors chain, so the shorter forms
 * default secure to true and domain to null, and values stays null until setValues is called. Both
 * unsupported-state accessors always throw NotSupportedException3.
 */
package com.belvovio.signature.internal.app.ms.System.Net;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

/**
 * Holds a name, a secure flag, a domain and a list of values.
 */
public class CookieInfo {
    private String name;
    private boolean secure;
    private String domain;
    private String[] values;
    private InfoOwner owner;

    /**
     * Same as CookieInfo(name, true, null).
     */
    public CookieInfo(String name) {
        this(name, true);
    }

    public CookieInfo(String name, boolean secure) {
        this(name, secure, null);
    }

    public CookieInfo(String name, boolean secure, String domain) {
        this.name = name;
        this.secure = secure;
        this.domain = domain;
    }

    public String getName() {
        return name;
    }

    public boolean isSecure() {
        return secure;
    }

    public String getDomain() {
        return domain;
    }

    public String[] getValues() {
        return values;
    }

    public void setValues(String[] value) {
        values = value;
    }

    InfoOwner getOwner() {
        return owner;
    }

    void setOwner(InfoOwner value) {
        owner = value;
    }

    /**
     * Returns the exception instead of throwing it, so callers write throw createNotSupported()
     * and the compiler sees those methods end there.
     */
    static CssException createNotSupported() {
        return new NotSupportedException3();
    }

    /**
     * @throws NotSupportedException3 always
     */
    public boolean getUnsupportedState() {
        throw createNotSupported();
    }

    /**
     * @throws NotSupportedException3 always
     */
    public void setUnsupportedState(boolean value) {
        throw createNotSupported();
    }
}
