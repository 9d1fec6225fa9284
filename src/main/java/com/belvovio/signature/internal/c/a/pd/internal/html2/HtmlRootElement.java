/*
 * Subclass of HtmlPageRenderer that passes every constructor argument to the superclass unchanged
 * and replaces three hooks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html2;

import com.belvovio.signature.internal.c.a.pd.internal.dtd.ResourceSaver;
import com.belvovio.signature.internal.foundation.rendering.RenderListener;

public class HtmlRootElement extends HtmlPageRenderer {

    public HtmlRootElement(DocumentOptions documentOptions, String language, String internalName, ResourceSaver callback, RenderListener listener) {
        super(documentOptions, language, internalName, callback, listener);
    }

    public HtmlRootElement(DocumentOptions documentOptions, String language, String internalName, ResourceSaver callback, RenderListener listener, boolean trailerPointer) {
        super(documentOptions, language, internalName, callback, listener, trailerPointer);
    }

    @Override
    protected void writeStart() {
        // Writes the html rule with null identifiers, unlike HtmlRenderer, which passes the XHTML
        // public id and the DTD URL.
        getCssWriter().writeRule("html", (String) null, (String) null, (String) null);
    }

    @Override
    protected void writeEnd() {
        // The encoding name comes from a fresh fragment of the CSS writer.
        getCssWriter().openTag(24).addProperty(38, getCssWriter().createFragment().getEncodingName()).endElement();
    }

    @Override
    protected String getNamespaceUri() {
        // No XHTML namespace is supplied for the root element.
        return null;
    }

}
