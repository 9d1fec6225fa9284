/*
 * Supplies style data by returning a new ContainerNode built with 0 on every call, so callers
 * never share an instance.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ContainerNode;
import com.belvovio.signature.internal.document.layout.internal.Document2;

final class DefaultPropertyFactory implements StyleSource
{
	@Override
	public final Document2 getStyleData()
	{
		return new ContainerNode(0);
	}
}
