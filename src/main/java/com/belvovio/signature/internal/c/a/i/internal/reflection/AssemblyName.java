/*
 * Mutable holder for an assembly's name, version, public key token and culture, whose toString
 * renders them as one comma-separated display string. Culture starts as CultureInfo2.getDefault();
 * the other fields stay null until set.
 */
package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.Version;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;

public class AssemblyName {
    private String name;
    private String publicKeyToken;
    private CultureInfo2 culture = CultureInfo2.getDefault();
    private Version version;

    public AssemblyName() {
    }

    public AssemblyName(String assemblyName) {
        throw new NotImplementedException();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublicKeyToken() {
        return publicKeyToken;
    }

    public void setPublicKeyToken(String publicKeyToken) {
        this.publicKeyToken = publicKeyToken;
    }

    public CultureInfo2 getCulture() {
        return culture;
    }

    public void setCulture(CultureInfo2 culture) {
        this.culture = culture;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Placeholders {0} to {3} take the name, the version, the literal "neutral" and the token,
        // in that order, so the culture field never reaches the output; fields that are still null
        // go to StringFormatter.format as null.
        return StringFormatter.format("{0}, Version={1}, Culture={2}, PublicKeyToken={3}", new Object[]{name, version, "neutral", publicKeyToken});
    }
}
