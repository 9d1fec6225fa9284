package com.belvovio.signature.internal.c.a.pd.internal.rendering;

import com.belvovio.signature.internal.html.services.IServiceFactory;
import com.belvovio.signature.internal.html.services.ServiceBase;

/**
 * Factory for rendering helpers. Every call returns a new instance, and nothing is cached or
 * shared between calls.
 */
public class ServiceFactory extends ServiceBase implements IServiceFactory {
    /**
     * Creates a resource loader.
     *
     * @param loader     The browsing context.
     * @param binding    The binding flags; the value 2 is not supported.
     * @param authorized The string argument passed to the loader.
     * @return The instance.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.load.IResourceLoader createResourceLoader(com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext loader, int binding, String authorized) {
        // Only the low 16 bits are compared, so 0x10002 is rejected just like 2. Every other value
        // yields a loader.
        if ((binding & 0xffff) == 2) {
            throw com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions.createNotSupportedError();
        } else {
            // The binding value is not forwarded; the loader always gets the constant 1 together
            // with the context and the string.
            return new com.belvovio.signature.internal.c.a.pd.internal.load.FragmentParser(1, loader, authorized);
        }
    }

    /**
     * Creates a CSS parser.
     *
     * @return The instance.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.filter2.NodeWriter createCssParser() {
        return new com.belvovio.signature.internal.c.a.pd.internal.serializer.DomSerializer();
    }

    /**
     * Creates a CSS style store.
     *
     * @return The instance.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.load.IUriInput createStyleStore() {
        return new com.belvovio.signature.internal.c.a.pd.internal.load.UriInput();
    }

    /**
     * Creates a factory for values.
     *
     * @return The instance.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.load.IStreamInput createValueFactory() {
        return new com.belvovio.signature.internal.c.a.pd.internal.load.StreamInput();
    }

    /**
     * Creates a layout builder for the given browsing context.
     *
     * @param loader The browsing context.
     * @return The layout builder.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.mhtml2.StreamProvider createLayoutBuilder(com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext loader) {
        return new com.belvovio.signature.internal.c.a.pd.internal.mhtml2.StreamProvider(loader);
    }
}
