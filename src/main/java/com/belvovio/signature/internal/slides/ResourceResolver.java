/*
 * Resolves URIs and entity streams by trying data URIs first and falling back to an optional
 * external resolver that may be null.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.io4.Stream2;

class ResourceResolver {
    private final IExternalResourceResolver resolver;
    private final DataUriParser defaultResolver;
    
    public ResourceResolver(IExternalResourceResolver resolver) {
        this.resolver = resolver;
        defaultResolver = DataUriParser.INSTANCE;
    }
    
    /**
     * Returns null when the data-URI check rejects the uri and no external resolver is set or it
     * also returns null.
     */
    public String resolveUri(String baseUri, String uri) {
        String resolvedUri = defaultResolver.validateDataUri(baseUri, uri);
        if (resolvedUri == null && resolver != null) {
            resolvedUri = resolver.resolveUri(baseUri, uri);          
        }
        return resolvedUri;
    }

    /**
     * Data URIs are decoded into a stream here; other strings go to the external resolver, which
     * must then be an ExternalResourceResolver because of the cast.
     */
    public Stream2 resolveEntity(String str) {
    	if (defaultResolver.validateDataUri(null, str) != null) {
    		return defaultResolver.parseDataUri(str);
    	}
    	
        return resolver != null 
                ? ((ExternalResourceResolver) resolver).getEntityInternal(str) : null;
    }

}
