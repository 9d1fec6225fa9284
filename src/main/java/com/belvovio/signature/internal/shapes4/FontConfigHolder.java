/*
 * Holds one IndividualFontConfigs per thread, which is null on each thread until setConfigs stores
 * a value there. getFontSettings returns the registry from the current thread's configs when both
 * the configs and the registry are set. Otherwise it falls back to
 * DefaultFontRegistry.getDefault().
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.fonts.DefaultFontRegistry;
import com.belvovio.signature.internal.shapes4.common.fonts.FontRegistry;

public class FontConfigHolder
{
    /**
     * A value set on one thread is not seen by other threads, and it stays until replaced on that
     * same thread.
     */
    private static ThreadLocal<IndividualFontConfigs> threadConfigs = new ThreadLocal<IndividualFontConfigs>()
        {
            @Override
            protected IndividualFontConfigs initialValue()
            {
                return defaultConfigs();
            }

            protected IndividualFontConfigs defaultConfigs()
            {
                return null;
            }
        };

    public static void setConfigs(IndividualFontConfigs configs)
    {
        threadConfigs.set(configs);
    }

    public static IndividualFontConfigs getConfigs()
    {
        return threadConfigs.get();
    }

    public static FontRegistry getFontSettings()
    {
        if (getConfigs() != null && getConfigs().getFontRegistry() != null)
        {
            return getConfigs().getFontRegistry();
        }
        else
        {
            return DefaultFontRegistry.getDefault();
        }
    }
}
