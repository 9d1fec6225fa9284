/*
 * Holds the parts of an assembly identity as plain mutable fields and joins them into one display
 * string. The full-name constructor throws NotSupportedException3 on every call, so instances are
 * built with the empty constructor and filled through the setters. toString then reads the current
 * name, version and public key token.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Version;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class AssemblyName {
    private String name;
    private String publicKeyToken;

    /**
     * Starts as the invariant culture. The setter accepts any value, and toString never reads this
     * field.
     */
    private CultureInfo2 flags = CultureInfo2.getInvariantCulture();
    private Version version;

    public AssemblyName() {

    }

    /**
     * Parsing a full name is not supported, so every call throws.
     */
    public AssemblyName(String fullName) {
        throw new NotSupportedException3();
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    public String getPublicKeyToken() {
        return publicKeyToken;
    }

    public void setPublicKeyToken(String value) {
        publicKeyToken = value;
    }

    public CultureInfo2 getFlags() {
        return flags;
    }

    public void setFlags(CultureInfo2 value) {
        flags = value;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version value) {
        this.version = value;
    }

    @Override
    public String toString() {
        // The culture part is always the literal text neutral, whatever flags holds; name, version
        // and token fill the other three placeholders in that order.
        return StringHelper.format("{0}, Version={1}, Culture={2}, PublicKeyToken={3}", new Object[]{name, version, "neutral", publicKeyToken});
    }
}
