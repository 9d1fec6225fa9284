package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;

/**
 * Implemented by elements which can have extensions.
 */
interface ExtensionsHolder
{
	ExtensionList<XmlNodeInfo> getExtensions();

	void setExtensions(ExtensionList<XmlNodeInfo> value);
}
