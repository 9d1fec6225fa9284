/*
 * Holds HTML input for loading: a stream, a base URI and a Configuration. The stream constructors
 * keep a stream the caller gives. A java.io.InputStream is wrapped through Stream.fromJava, and a
 * default Configuration is used when none is given. The href constructors instead fetch the
 * content through a NetworkClient and keep the response stream. The loaded flag records that
 * second case, and dispose closes the stream only then.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.Configuration;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.PropertyName;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.io.InputStream;

final class HtmlDataSource implements Disposable {
    private Stream sourceStream;
    @PropertyName("SourceStream")
    public final Stream getSourceStream() {
        return sourceStream;
    }
    @PropertyName("SourceStream")
    private void setSourceStream( Stream value) {
        sourceStream = value;
    }

    private String baseUri;
    @PropertyName("BaseUri")
    public final String getBaseUri() {
        return baseUri;
    }
    @PropertyName("BaseUri")
    private void setBaseUri( String value) {
        baseUri = value;
    }

    private Configuration configuration;
    @PropertyName("Configuration")
    public final Configuration getConfiguration() {
        return configuration;
    }
    @PropertyName("Configuration")
    private void setConfiguration( Configuration value) {
        configuration = value;
    }

    /**
     * Set only after a fetched response stream has been stored; it decides whether dispose closes
     * the stream.
     */
    private boolean loaded;

    public HtmlDataSource( Stream sourceStream,  String baseUri) {
        this(sourceStream, baseUri, new Configuration());
    }

    public HtmlDataSource( InputStream sourceStream,  String baseUri) {
        this(Stream.fromJava(sourceStream), baseUri, new Configuration());
    }

    public HtmlDataSource( InputStream sourceStream,  String baseUri,  Configuration configuration) {
        this(Stream.fromJava(sourceStream), baseUri, configuration);
    }

    /**
     * The stream is kept as given; no constructor of this kind reads from it.
     */
    public HtmlDataSource( Stream sourceStream,  String baseUri,  Configuration configuration) {
        setSourceStream(sourceStream);
        setBaseUri(baseUri);
        setConfiguration(configuration);
    }

    public HtmlDataSource( String href) {
        this(href, new Configuration());
    }

    public HtmlDataSource( String href,  Configuration configuration) {
         // The href gets the current directory plus a separator as its base. For example, a
         // working directory of /work gives the base /work/.
         Url requestUri = new Url(href, StringHelper.concat(new Object[]{FileSystemHelper.getCurrentDirectory(),
                 Character.valueOf(PathHelper.DIRECTORY_SEPARATOR)}));
         com.belvovio.signature.internal.c.a.pd.internal.html.net.RequestMessage request =
            com.belvovio.signature.internal.c.a.pd.internal.requests.RequestFactory.createRequest(requestUri);
        // Nested try/finally blocks dispose the response, then the client, then the request, the
        // reverse of their creation, whether or not a step throws.
        try {
            com.belvovio.signature.internal.c.a.pd.internal.html.net.NetworkClient client = new com.belvovio.signature.internal.c.a.pd.internal.html.net.NetworkClient(configuration);
            try {
                com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage response = client.send(request);
                try {
                    // A failed response is reported through ErrorHelper with the resolved href in
                    // the message.
                    if (!response.isSuccess()) {
                        com.belvovio.signature.internal.c.a.pd.internal.html.ErrorHelper.reportError("'{0}' could not be found.",
                                new Object[]{request.getRequestUri().getHref()});
                    }
                    // The stream is taken from the response content before the response is
                    // disposed in the finally block below.
                    setSourceStream(response.getContent().readAsStream());
                    loaded = true;
                }
                finally {
                    if (response != null) {
                        response.dispose();
                    }
                }
            }
            finally {
                if (client != null) {
                    client.dispose();
                }
            }
        }
        finally {
            if (request != null) {
                request.dispose();
            }
        }
        // The base URI becomes the resolved href, not the text the caller passed.
        setBaseUri(requestUri.getHref());
        setConfiguration(configuration);
    }

    @Override
    public final void dispose() {
        // Streams handed in by a caller are not closed here.
        if (loaded) {
            getSourceStream().dispose();
        }
    }
}
