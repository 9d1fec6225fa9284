/*
 * Adapts an IExternalResourceResolver to the ResourceResolver interface. Each request URI is
 * resolved against the base URI, and the resolved entity is opened as a stream and read fully into
 * the byte array of a ResourceResult.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.ResourceRequest;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ResourceResult;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.svg.ResourceResolver;

class ExternalResourceLoader implements ResourceResolver
{
    private final IExternalResourceResolver resolver;
    private final String baseUri;

    public ExternalResourceLoader(IExternalResourceResolver resolver, String baseUri)
    {
        this.resolver = resolver;
        this.baseUri = baseUri;
    }

    @Override
    public final ResourceResult resolveResource(Object context, ResourceRequest request)
    {
        // A missing resolver, an unresolved URI or a null stream all yield null rather than an
        // error.
        if (resolver == null)
            return null;

        String resourceUri = resolver.resolveUri(baseUri, request.getUri());
        if (resourceUri != null)
        {
            Stream2 source = Stream2.fromJava(resolver.getEntity(resourceUri));
            if (source != null)
            {
                byte[] data = readAllBytes(source);
                return new ResourceResult(data);
            }
        }
        return null;
    }

    private byte[] readAllBytes(Stream2 source)
    {
        // Copies in 32768-byte chunks until read returns zero or less; the memory stream is
        // disposed even if a read throws.
        byte[] buffer = new byte[32768];
        MemoryStream2 memory = new MemoryStream2();

        try
        {
            int read;
            while ((read = source.read(buffer, 0, buffer.length)) > 0)
            {
                memory.write(buffer, 0, read);
            }
            return memory.toArray();
        }
        finally
        {
            if (memory != null)
                memory.dispose();
        }
    }
}
