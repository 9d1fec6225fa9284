/*
 * Declares five int codes for hash algorithms, numbered 0 to 4, and registers each under a
 * capitalized display name with EnumBase. An int field that is never set reads as 0, which is
 * sha1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.digitalsignature3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class HashAlgorithm extends EnumBase
{
    public final static int sha1 = 0;
    public final static int sha256 = 1;
    public final static int sha384 = 2;
    public final static int sha512 = 3;
    public final static int md5 = 4;

    static {
        register(new EnumDefinition(HashAlgorithm.class, Integer.class) {{
            add("Sha1",  (long) sha1 );
            add("Sha256",  (long) sha256 );
            add("Sha384",  (long) sha384 );
            add("Sha512",  (long) sha512 );
            add("Md5",  (long) md5 );
        }});
    }

    /**
     * The private constructor means callers only use the plain int constants.
     */
    private HashAlgorithm(){}
}
