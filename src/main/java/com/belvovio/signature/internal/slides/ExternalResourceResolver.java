package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.slides.ms.System.UriParser;
import java.io.InputStream;

/// <summary>
    /// Transforms uri for external resource.
    /// </summary>
    public class ExternalResourceResolver implements IExternalResourceResolver
    {
        private final com.belvovio.signature.internal.slides.ms.System.Xml.XmlUrlResolver m_xmlUrlResolver = new com.belvovio.signature.internal.slides.ms.System.Xml.XmlUrlResolver();

        /// <summary>
        /// Transforms uri for external resource.
        /// </summary>
        /// <param name="baseUri">The base URI used to resolve the relative URI.</param>
        /// <param name="relativeUri">The relative URI.</param>
        /// <returns>Transformed relative URI, or null if it cannot be resolved.</returns>
        @Override
        public String resolveUri(String baseUri, String relativeUri) {
            try
            {
                // Any RuntimeException, including one raised while parsing baseUri, yields null
                // instead of reaching the caller.
                return m_xmlUrlResolver.resolveUri(new UriParser(baseUri),relativeUri).toString();
            }
            catch (RuntimeException ae)
            {
                return null;
            }
        }


        /// <summary>
        /// Maps a URI to a stream containing the actual resource.
        ///  </summary>
        ///  <param name="absoluteUri">The URI returned from ResolveUri.</param>
        ///  <returns>A stream containing the resource.</returns>
        @Override
        public InputStream getEntity(String absoluteUri)
        {
            Stream2 s = this.getEntityInternal(absoluteUri);

            return s == null ? null : s.toInputStream();

        }

        Stream2 getEntityInternal(String absoluteUri)
        {
            try
            {
                // Null when the resolver throws UnsupportedOperationException or returns something
                // that is not a Stream2. Other exceptions reach the caller. The empty string is
                // passed as the second argument.
                return TypeHelper.tryCast(
                        m_xmlUrlResolver.getEntity(new UriParser(absoluteUri), "", TypeHelper.typeOf(Stream2.class)),
                        Stream2.class);
            }
            catch (UnsupportedOperationException ae)
            {
                return null;
            }
        }
    }
