/*
 * Defines three int constants and, when the class is first initialized, registers each with
 * EnumBase under a string name through an anonymous ValueEnumInfo.
 */
package com.belvovio.signature.internal.metafile.ppt;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class EmfType extends EnumBase
{
    public final static int emfOnly = 3;
    public final static int emfPlusDual = 5;
    public final static int emfPlusOnly = 4;
    static
    {
        // Names are added in alphabetical order, not in value order.
        register(new ValueEnumInfo(EmfType.class, Integer.class)
        {
                {
                    addValue("EmfOnly", emfOnly);
                    addValue("EmfPlusDual", emfPlusDual);
                    addValue("EmfPlusOnly", emfPlusOnly);
                }
        });
    }
}
