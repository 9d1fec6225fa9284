/*
 * Mutable holder for an assembly identity (name, public key token, culture and version), each set
 * independently through its setter. The culture starts as CultureHelper.defaultCulture() rather
 * than null, and toString renders the identity as one comma-separated display string.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.Version;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;

public class AssemblyInfo {
    private String name;
    private String publicKeyToken;
    private CultureHelper culture = CultureHelper.defaultCulture();
    private Version version;

    public AssemblyInfo() {
    }

    public AssemblyInfo(final String name) {
        throw new NotImplementedException2();
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getPublicKeyToken() {
        return publicKeyToken;
    }

    public void setPublicKeyToken(final String publicKeyToken) {
        this.publicKeyToken = publicKeyToken;
    }

    public CultureHelper getCulture() {
        return culture;
    }

    public void setCulture(final CultureHelper culture) {
        this.culture = culture;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(final Version version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return StringHelper.format("{0}, Version={1}, Culture={2}, PublicKeyToken={3}",
                new Object[]{
                        name,
                        version,
                        "neutral",
                        publicKeyToken
                });
    }
}
