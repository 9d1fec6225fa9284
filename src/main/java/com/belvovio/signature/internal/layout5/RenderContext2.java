/*
 * Holds the state shared by one rendering pass, built only through create. create leaves
 * loadOptions unset, so isLoadOptionsEnabled returns false until that field is assigned directly.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

final class RenderContext2 {
	BaseReader sourceCache;
	NameTable2 pageInfo;
	int renderFlags;
	FontInfoCollection fontCollection;
	LoadOptions loadOptions;
	IWarningCallback warningCallback;

	private RenderContext2() {
	}

	static RenderContext2 create(BaseReader sourceCache, FontInfoCollection fontCollection, NameTable2 pageInfo, int renderFlags, IWarningCallback warningCallback) {
		RenderContext2 instance = new RenderContext2();
		instance.sourceCache = sourceCache;
		instance.pageInfo = pageInfo;
		instance.renderFlags = renderFlags;
		instance.warningCallback = warningCallback;
		instance.fontCollection = fontCollection;
		return instance;
	}

	/**
	 * True only when load options exist and report themselves enabled.
	 */
	final boolean isLoadOptionsEnabled()
	{
		if (this.loadOptions != null)
		{
			if (this.loadOptions.isEnabled())
			{
				return true;
			}

		}
		return false;
	}
}
