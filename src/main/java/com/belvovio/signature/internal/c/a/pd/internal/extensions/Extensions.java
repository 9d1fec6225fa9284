/*
 * Loads the extension records for a document. open locates a part through PdfUtils.findResource,
 * readStream parses that part's XML and picks the top-level Extensions element, and parse turns
 * each Extension child into an AppInfo. open and readStream return null when no resource is found
 * or the XML has no top-level Extensions element, so callers must handle a null result.
 */
package com.belvovio.signature.internal.c.a.pd.internal.extensions;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.compression.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentLocation;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentSource;
import com.belvovio.signature.internal.c.a.pd.internal.geometry6.PdfUtils;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

class Extensions {
    private AppInfo[] extensions;

    final AppInfo[] getExtensions() {
        return this.extensions;
    }

    final void setExtensions(AppInfo[] value) {
        this.extensions = value;
    }

    /**
     * Returns null when findResource finds no part. The content stream is disposed in the finally
     * block whether readStream returns or throws, and disposal is skipped when the stream is null.
     */
    static Extensions open(DocumentLocation docLocation, String defaultPart, String... files) {
        DocumentSource fd = PdfUtils.findResource(docLocation, defaultPart, files);
        if (fd == null) {
            return null;
        }
        ContentStream stream = fd.getContentStream();
        try {
            Extensions extensions = Extensions.readStream(stream);
            return extensions;
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    static Extensions readStream(Stream stream) {
        XmlReader xml = new XmlReader();
        xml.load(stream);
        // Only the top-level nodes of the loaded document are checked. The first one named
        // Extensions is parsed and returned at once, and the finally block still disposes the
        // iterator before the method returns.
        Iterator<XmlNode> iterator = xml.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode child = iterator.next();
                if (!StringHelper.equals(child.getName(), "Extensions", (short) 5)) continue;
                Extensions extensions = Extensions.parse(child);
                return extensions;
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Reached only when no top-level node is named Extensions.
        return null;
    }

    static Extensions parse(XmlNode node) {
        Extensions extensions = new Extensions();
        Extensions.readExtensions(node, extensions);
        return extensions;
    }

    private static void readExtensions(XmlNode node, Extensions extensions) {
        GenericList<AppInfo> appInfo = new GenericList<AppInfo>();
        Iterator<XmlNode> iterator = node.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode child = iterator.next();
                // Children not named Extension are skipped. An Extensions element with none gets
                // an empty array, not null.
                if (!StringHelper.equals(child.getName(), "Extension", (short) 5)) continue;
                appInfo.addItem(AppInfo.read(child));
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        extensions.setExtensions((AppInfo[]) appInfo.toArray(new AppInfo[0]));
    }
}
