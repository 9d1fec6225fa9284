package com.belvovio.signature.internal.engine.common.lib.clock;

import com.belvovio.signature.internal.engine.common.lib.system.core.DateTime;

/**
 * Default XmpFactory whose create returns DateTime.getNow(), read afresh on every call.
 */
public class XmpFactoryImpl implements XmpFactory
{
	@Override
	public final DateTime create()
    {
        return DateTime.getNow();
    }

	public XmpFactoryImpl()
	{
	}
}
