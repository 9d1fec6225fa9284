/*
 * Computes case-insensitive hash codes for strings by lowering each character under a culture's
 * text rules and folding it into a base-31 polynomial hash; other objects keep their own hashCode.
 * An instance stores text rules only when its culture's LCID differs from the invariant culture's,
 * and a null field selects the invariant lowering path. getCurrent keeps one shared instance under
 * a lock and replaces it whenever that instance no longer matches the current culture's LCID.
 */
package com.belvovio.signature.internal.collections6;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.globalization.TextInfo;

/**
 *  Provides culture-aware hash codes for strings.
 */
@Deprecated
public class CultureStringComparer implements IHashCodeProvider {
    static CultureStringComparer invariant = new CultureStringComparer(CultureInfo2.getInvariantCulture());
    static CultureStringComparer cached;
    final static Object lock = new Object();

    /**
     * Null means invariant rules; it is set only for a culture whose LCID differs from the
     * invariant one.
     */
    private TextInfo culture;

    /**
     * Initializes a new instance of the CultureStringComparer class using the current culture.
     */
    public CultureStringComparer() {
        if (isSameCulture(CultureInfo2.getCurrentCulture(), CultureInfo2.getInvariantCulture()) == false)
            culture = CultureInfo2.getCurrentCulture().getTextInfo();
    }

    /**
     * Initializes a new instance of the CultureStringComparer class using the specified culture.
     *
     * @param culture The CultureInfo to use.
     */
    public CultureStringComparer(CultureInfo2 culture) {
        if (culture == null)
            throw new ArgumentNullException("culture");

        if (isSameCulture(culture, CultureInfo2.getInvariantCulture()) == false)
            this.culture = culture.getTextInfo();
    }

    /**
     *  Returns the shared instance for the current culture, recreating it when the current culture has changed.
     */
    public static CultureStringComparer getCurrent() {
        // The check and the replacement of cached run under one lock, so two callers cannot both
        // replace it in the same pass.
        synchronized (lock) {
            if (cached == null)
                cached = new CultureStringComparer();
            else if (cached.culture == null) {
                // A null culture marks an invariant instance, so it goes stale only once the
                // current culture stops being invariant.
                if (isSameCulture(CultureInfo2.getCurrentCulture(), CultureInfo2.getInvariantCulture()) == false)
                    cached = new CultureStringComparer();
            } else if (isSameCultureInfo(cached.culture, CultureInfo2.getCurrentCulture()) == false) {
                cached = new CultureStringComparer();
            }

            return cached;
        }
    }


    /**
     * Cultures count as the same when their LCIDs match, whatever the object identity.
     */
    static boolean isSameCulture(CultureInfo2 a, CultureInfo2 b) {
        return a.getLCID() == b.getLCID();
    }

    static boolean isSameCultureInfo(TextInfo a, CultureInfo2 b) {
        return a.getLCID() == b.getLCID();
    }

    /**
     *  Returns the instance for the invariant culture.
     */
    public static CultureStringComparer getInvariant() {
        return invariant;
    }

    @Override
    public int getHashCode(Object ao) {
        if (ao == null)
            throw new ArgumentNullException("obj");

        String s = ao instanceof String ? (String) ao : null;

        // Non-string objects are not case-folded; their own hashCode is returned unchanged.
        if (s == null)
            return ao.hashCode();
        

        int rv = 0;
        int len = s.length();
        // Example: "Ab" and "ab" both fold 'a' then 'b', giving 97*31+98 = 3105. Long strings
        // overflow int and wrap silently.
        if (culture != null && isSameCultureInfo(culture, CultureInfo2.getInvariantCulture()) == false) {
            s = culture.toLower(s);
            for (int i = 0; i < len; i++) {
                rv = rv * 31 + s.charAt(i);
            }
        } else {
            for (int i = 0; i < len; i++) {
                rv = rv * 31 + CharConverter.toLower(s.charAt(i), CultureInfo2.getInvariantCulture());
            }
        }

        return rv;
    }

}
