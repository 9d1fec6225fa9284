/*
 * Looks up the configuration entry for a MIME type. It starts from the user agent's configuration
 * root and selects a container named by the subclass's getFormatName plus "s". It then returns the
 * first child with that format name whose "mime" attribute equals the requested type. It returns
 * null when there is no configuration, no container or no match.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.render.RenderSession;

public abstract class AbstractFormatHandler {
    private static String mimeKey = "mime";

    protected RenderSession context = null;

    public AbstractFormatHandler(RenderSession context) {
        this.context = context;
    }

    protected XmlNode findByMime(String mimeType) {
        XmlNode root = context.getUserAgent().getConfiguration();
        if (root == null) {
            return null;
        }

        String formatName = getFormatName();
        // For a format name "x" the container looked up is "xs", whose children are then selected
        // by "x".
        XmlNode listOfFormats = root.selectNode(StringHelper.concat(new String[]{formatName, "s"}));
        if (listOfFormats == null) {
            return null;
        }
        XmlNode[] formats = listOfFormats.selectNodes(formatName);
        // The scan stops at the first match, so if several entries share a MIME type, the one
        // earliest in document order wins.
        for (int i = 0; i < formats.length; i++) {
            XmlNode format = formats[i];
            try {
                String attribute = format.getAttribute(mimeKey);
                if (StringHelper.areEqual(attribute, mimeType)) {
                    return format;
                }
            } catch (RuntimeException thedmse) {
                throw thedmse;
            }
        }
        return null;
    }

    public abstract String getFormatName();
}
