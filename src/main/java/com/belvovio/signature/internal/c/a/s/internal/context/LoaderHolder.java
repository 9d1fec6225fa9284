/*
 * Bundles a URI, render settings and an optional stream, and builds an ElementSizeProvider from
 * them as soon as it is constructed. getSource returns that provider typed as NullXmlSink. Null
 * settings are replaced by settings from a brand-new ConverterContext, which carries that
 * context's defaults such as 96 DPI.
 */
package com.belvovio.signature.internal.c.a.s.internal.context;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.ElementSizeProvider;
import com.belvovio.signature.internal.c.a.s.internal.xmlload.NullXmlSink;
import com.belvovio.signature.internal.c.a.s.internal.io4.Stream;

public class LoaderHolder {
    private java.lang.String uri = null;
    private Stream stream = null;
    private RenderSettings settings = null;
    private ElementSizeProvider sizeProvider = null;

    public LoaderHolder(java.lang.String uri, RenderSettings settings, Stream stream) {
        this.uri = uri;
        this.settings = settings;
        if (this.settings == null) {
            // A fresh context is created for each such holder, so its DPI and image cache are not
            // shared with any other caller.
            this.settings = ConverterContext.create().createSettings();
        }

        this.stream = stream;
        load();
    }

    private void load() {
        this.sizeProvider = new ElementSizeProvider(this.uri, this.settings, this.stream);
    }

    public final NullXmlSink getSource() {
        // The constructor has already called load, so this branch rebuilds the provider only when
        // none is held.
        if (this.sizeProvider == null) {
            load();
        }

        return this.sizeProvider;
    }
}
