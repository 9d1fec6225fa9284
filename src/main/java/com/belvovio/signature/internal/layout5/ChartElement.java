/*
 * Holds an optional list of XML extension entries for a chart element and can return a copy of it,
 * built by copying each entry and storing it again under that entry's URI. A null list means no
 * extensions, hasExtensions reports it as false, and copying a null list gives null instead of an
 * empty list.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;

abstract class ChartElement implements ExtensionsHolder {
    private ExtensionList<XmlNodeInfo> extensions;

    @Override
    public ExtensionList<XmlNodeInfo> getExtensions() {
        return extensions;
    }

    @Override
    public void setExtensions(ExtensionList<XmlNodeInfo> extensions) {
        this.extensions = extensions;
    }

    protected final ExtensionList<XmlNodeInfo> getExtensionsCopy() {
        return copyExtensions(extensions);
    }

    static ExtensionList<XmlNodeInfo> copyExtensions(ExtensionList<XmlNodeInfo> source) {
        if (source == null) {
            return null;
        }

        ExtensionList<XmlNodeInfo> copy = new ExtensionList<XmlNodeInfo>();
        for (XmlNodeInfo item : source.items()) {
            copy.set(item.getUri(), item.copy());
        }

        return copy;
    }

    final boolean hasExtensions() {
        return extensions != null;
    }
}
