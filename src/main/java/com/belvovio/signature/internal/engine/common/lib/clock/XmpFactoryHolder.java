package com.belvovio.signature.internal.engine.common.lib.clock;

import com.belvovio.signature.internal.engine.common.lib.system.core.DateTime;

/**
 * Static entry point that forwards create to one shared XmpFactoryImpl, giving callers the current
 * DateTime.
 */
public final class XmpFactoryHolder
{
    static private XmpFactory factory = new XmpFactoryImpl();

    public static DateTime create()
    {
        return factory.create();
    }
}
