/*
 * Supplies hash codes for keys. A string is hashed either case-insensitively under the invariant
 * culture, by lowercasing each character, or from its text as transformed by the captured culture
 * data. Non-string objects use their own hashCode. getInstance keeps one cached instance for the
 * current culture, guarded by lock, and rebuilds it when the current culture's LCID no longer
 * matches the one it was built for.
 */
package com.belvovio.signature.internal.collections4;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.c.a.b.internal.calendar.ContentTypes;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;

@Deprecated
public class CultureHashProvider implements HashCodeProvider {
    // Fields
    static CultureHashProvider invariantInstance = new CultureHashProvider(CultureHelper.invariant());
    /**
     * Read and replaced only inside the synchronized block in getInstance.
     */
    static CultureHashProvider cachedInstance;
    static final Object lock = new Object();
    /**
     * Null means the provider was built for the invariant culture and takes the lowercase hashing
     * branch.
     */
    private ContentTypes cultureData;

    // Constructors
    public CultureHashProvider() {
        if (!CultureHashProvider.sameLcid(CultureHelper.current(), CultureHelper.invariant())) this
                .cultureData = CultureHelper.current().getContentTypes();
    }

    public CultureHashProvider(CultureHelper culture) {
        if (culture == null) throw new ArgumentNullException2("culture");

        if (!CultureHashProvider.sameLcid(culture, CultureHelper.invariant()))
            this.cultureData = culture.getContentTypes();
    }

    // Properties
    public static CultureHashProvider getInstance() {
        synchronized (lock) {
            // the cached instance is rebuilt when the current culture has changed
            if (cachedInstance == null) {
                cachedInstance = new CultureHashProvider();
            } else if (cachedInstance.cultureData == null) {
                if (!CultureHashProvider.sameLcid(CultureHelper.current(), CultureHelper.invariant()))
                    cachedInstance = new CultureHashProvider();
            } else if (!CultureHashProvider.sameLcid(cachedInstance.cultureData, CultureHelper.current()))
                cachedInstance = new CultureHashProvider();

            return cachedInstance;
        }
    }

    static boolean sameLcid(CultureHelper a, CultureHelper b) {
        return a.getLcid() == b.getLcid();
    }

    static boolean sameLcid(ContentTypes a, CultureHelper b) {
        return a.getLcid() == b.getLcid();
    }

    public static CultureHashProvider getInvariant() {
        return invariantInstance;
    }

    // Implementation of IHashCodeProvider
    public int getHashCode(Object obj) {
        if (obj == null) throw new ArgumentNullException2("obj");

        String str = (obj instanceof String) ? ((String) obj) : null;
        // Non-string objects, such as boxed numbers, bypass culture handling entirely.
        if (str == null) return obj.hashCode();

        int hashCode = 0;
        int length = str.length();

        if (cultureData != null && !CultureHashProvider.sameLcid(cultureData, CultureHelper.invariant())) {
            String temp = cultureData.transform(str);
            // Same 31-multiplier polynomial as the invariant branch, but over the
            // culture-transformed characters.
            for (int i = 0; i < length; i++) hashCode = 31 * hashCode + temp.charAt(i);
        } else {
            // Lowercasing first makes "AB" and "ab" hash the same. For example, "Ab" becomes 'a'
            // (97) and 'b' (98), giving 31*97+98 = 3105.
            for (int i = 0; i < length; i++)
                hashCode = 31 * hashCode + CharUtil.toLower(str.charAt(i), CultureHelper.invariant());
        }
        return hashCode;
    }
}
