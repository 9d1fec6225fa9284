/*
 * Finds a child shape under the rendering context's root shape by its mime attribute. It selects
 * the sectionName + "s" element from the root, scans its children named sectionName, and returns
 * the first whose mime attribute equals the requested type. It returns null when there is no root,
 * no section or no match.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;

public abstract class MimePartFinder {
    protected com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext container = null;

    public MimePartFinder(com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext renderContext) {
        this.container = renderContext;
    }

    public abstract String getSectionName();

    /**
     * Name of the attribute compared against the requested mime type on each candidate part.
     */
    private static String mimeKey = "mime";

    protected ShapeContext findPartByMimeType(String mimeType) {
        ShapeContext parentShape = this.container.getFactory().getRootShape();
        if (parentShape == null) {
            return null;
        }
        ShapeContext retVal = null;
        String sectionName = this.getSectionName();
        // Parts live under a container element named after the section in plural form.
        ShapeContext section = parentShape.select(StringExtensions.concat(new String[]{sectionName, "s"}));
        if (section == null) {
            return null;
        }
        // For a section name of "part", this reads the "part" children of the "parts" element, in
        // the order getChildren returns them.
        ShapeContext[] parts = section.getChildren(sectionName);
        for (int i = 0; i < parts.length; i++) {
            ShapeContext part = parts[i];
            try {
                String m = part.getAttribute(mimeKey);
                if (StringExtensions.equals(m, mimeType)) {
                    retVal = part;
                    break;
                }
            } catch (RuntimeException e) {
                throw e;
            }
        }
        return retVal;
    }
}
