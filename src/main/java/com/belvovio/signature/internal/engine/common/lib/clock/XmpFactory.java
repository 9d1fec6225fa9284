/*
 * Declares a source of DateTime values, produced on each create call.
 */
package com.belvovio.signature.internal.engine.common.lib.clock;

import com.belvovio.signature.internal.engine.common.lib.system.core.DateTime;

public interface XmpFactory
{
	DateTime create();
}
