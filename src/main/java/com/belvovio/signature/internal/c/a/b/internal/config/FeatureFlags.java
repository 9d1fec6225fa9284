/*
 * Fixed configuration answers: createDefault always returns a new ObjectSerializer because
 * isFallbackActive always returns false, so the NullFactory branch is never taken. isDisabled and
 * isEnabledByDefault return constants.
 */
package com.belvovio.signature.internal.c.a.b.internal.config;

import com.belvovio.signature.internal.common.shared.base.internal.sqltypes.NullFactory;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.ObjectSerializer;
import com.belvovio.signature.internal.common.shared.base.internal.sqltypes.SerializerFactory;

public final class FeatureFlags
{
    public static SerializerFactory createDefault()
    {
        if (isFallbackActive())
        {
            return NullFactory.INSTANCE;
        }

        return new ObjectSerializer();
    }

    public static boolean isDisabled()
    {
        return false;
    }

    public static boolean isEnabledByDefault()
    {
        return true;
    }

    private static boolean isFallbackActive()
    {
        return false;
    }
}
