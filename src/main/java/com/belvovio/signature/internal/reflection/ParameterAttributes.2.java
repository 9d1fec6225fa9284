/*
 * Defines the int parameter-attribute constants and registers them with EnumBase under display
 * names as a flags enum; the private constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.core.dotnet.system.internal.arrayutil.FlagsMarker;

/**
 * Specifies flags for Parameter attributes.
 */
@FlagsMarker
public final class ParameterAttributes extends EnumBase
{
    private ParameterAttributes()
    {
    }

    static
    {
        // Registers four names over three distinct values, because ReservedMask and RTSpecialName
        // share 0x400.
        EnumBase.register(new FlagsEnumInfo(ParameterAttributes.class, Integer.class)
        {
            { 
                addValue("None", ParameterAttributes.NONE );
                addValue("SpecialName", ParameterAttributes.SPECIAL_NAME );
                addValue("ReservedMask", ParameterAttributes.RESERVED_MASK );
                addValue("RTSpecialName", ParameterAttributes.RT_SPECIAL_NAME );
            }
        });
    }

    public static final int NONE =  0x00000000;
    public static final int SPECIAL_NAME =  0x00000200;

    /**
     * Because RESERVED_MASK equals RT_SPECIAL_NAME, (attrs & RESERVED_MASK) != 0 tests exactly the
     * 0x400 bit.
     */
    public static final int RESERVED_MASK =  0x00000400;
    public static final int RT_SPECIAL_NAME =  0x00000400;
}
