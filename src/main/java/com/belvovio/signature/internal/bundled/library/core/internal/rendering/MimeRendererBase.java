/*
 * Base for renderers that locate their configuration node in the settings' configuration tree,
 * inside a container named after the value of getMimeName.
 */
package com.belvovio.signature.internal.bundled.library.core.internal.rendering;

import com.belvovio.signature.internal.c.a.s.internal.context.RenderSettings;
import com.belvovio.signature.internal.bundled.library.core.ms.System.StringHelper;

public abstract class MimeRendererBase {
	protected RenderSettings settings = null;

	public abstract String getMimeName();

	public MimeRendererBase(RenderSettings settings) {
		this.settings = settings;
	}

	// Returns the first child node whose "mime" attribute equals the given value.
	protected final PropertyNode findRenderer(String mime) {
		PropertyNode rootTask = this.settings.getConfiguration().getRootNode();
		// With no root node there is no configuration to search, so null is returned.
		if (rootTask == null) {
			return null;
		}

		PropertyNode configuration = null;
		PropertyNode[] nodes = null;

		String mimeName = getMimeName();
		// The container name is the mime name plus "s", so "renderer" searches the "renderers"
		// child for entries named "renderer".
		PropertyNode mimeTypes = rootTask.getChild(StringHelper.concat(new String[] { mimeName, "s" }));
		nodes = mimeTypes.getChildren(mimeName);

		for (int i = 0; i < nodes.length; ++i) {
			PropertyNode f = nodes[i];
			try {
				if (StringHelper.areEqual(f.getAttribute("mime"), mime)) {
					configuration = f;
					break;
				}
			} catch (RuntimeException err) {
				throw err;
			}
		}

		// Null when no entry's mime attribute matches.
		return configuration;
	}
}
