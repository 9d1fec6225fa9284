/*
 * Four tag codes, 0 to 3, registered with EnumBase as NoTag, LigTag, ListTag and ExtTag. NO_TAG is
 * 0, so an int field that was never assigned reads as NO_TAG, and all four values fit in two bits.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class LigatureTags extends EnumBase
{
    public static final int NO_TAG = 0;

    public static final int LIG_TAG = 1;

    public static final int LIST_TAG = 2;

    public static final int EXT_TAG = 3;

    static
    {
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase.register(new EnumDefinition(LigatureTags.class, Integer.class)
            {
                {
                    this.addValue("NoTag", 0l);

                    this.addValue("LigTag", 1l);

                    this.addValue("ListTag", 2l);

                    this.addValue("ExtTag", 3l);
                }
            });
    }

    private LigatureTags()
    {
    }
}
