/*
 * Registers two profile flag bits as a flags enum with EnumBase. Because they are separate bits, a
 * value of 3 means both EmbeddedProfile and UseWithEmbeddedDataOnly are set.
 */
package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.core.common.lib.internal.arrayutil.FlagsAttribute;

@FlagsAttribute
final class ProfileFlags extends EnumBase {

    public static final long EmbeddedProfile = 1;

    public static final long UseWithEmbeddedDataOnly = 2;

    static {
        register(new FlagsEnumInfo(ProfileFlags.class, Long.class) {
            {
                addValue("EmbeddedProfile", EmbeddedProfile);
                addValue("UseWithEmbeddedDataOnly", UseWithEmbeddedDataOnly);
            }
        });
    }

    private ProfileFlags() {
    }
}
