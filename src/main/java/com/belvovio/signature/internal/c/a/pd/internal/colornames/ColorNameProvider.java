/*
 * Maps a reflected color-space type to a shared provider that turns an int color into a name.
 * getProvider looks the type up in a lazily built map with two entries, one provider instance per
 * registered type, and throws InvalidOperationException2 for any other type. The map is built
 * under syncLock on first use, and later lookups reuse it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colornames;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.DeviceColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.IccColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.operators2.DeviceColorNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.operators2.OperatorNames;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ThreadStaticAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

public abstract class ColorNameProvider
{
    /**
     * Stays null until the first lookup, so code should reach it through getProviderMap rather
     * than reading the field directly.
     */
    private static @ThreadStaticAttribute
    ConverterMap providers;
    static Object syncLock = new Object();

    public static ColorNameProvider getProvider(ReflectedType type)
    {
        // containsKey is checked first so that an unregistered type ends in
        // InvalidOperationException2 rather than a null result.
        if (getProviderMap().containsKey(type))
        {
            return (ColorNameProvider) getProviderMap().get(type);
        }

        throw new InvalidOperationException2();
    }

    public abstract String getName(int color);

    private static ConverterMap getProviderMap()
    {
        if (providers == null)
        {
            // The second null check inside the lock stops a thread that waited here from replacing
            // a map another thread has just built.
            synchronized (syncLock)
            {
                if (providers == null)
                {
                    // The map is filled in a local and assigned to the field only after both
                    // entries are put.
                    ConverterMap converters = new ConverterMap();
                    converters.put(TypeConverter.typeOf(IccColorSpace.class), new DeviceColorNameProvider());
                    converters.put(TypeConverter.typeOf(DeviceColorSpace.class), new OperatorNames());
                    providers = converters;
                }
            }
        }
        return providers;
    }
}
