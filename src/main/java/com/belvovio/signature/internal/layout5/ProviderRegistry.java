/*
 * Finds a font by face name, asking each registered provider's store in the order the providers
 * were added, and gives null if none has it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class ProviderRegistry
{
	private ArrayList<FontStoreProvider> providers = new ArrayList<FontStoreProvider>();

	final ChartElementSize findFont(String faceName)
	{
		for (FontStoreProvider p : this.providers)
		{
			FontStoreProvider p2;
			ChartElementSize f;
			// The first store with a match wins, so a provider added earlier shadows later ones
			// with the same face name.
			if ((f = (p2 = p).getStore().find(faceName)) != null)
			{
				return f;
			}
		}

		return null;
	}

	final void add(FontStoreProvider p)
	{
		ListUtil.add(this.providers, p);
	}
}
