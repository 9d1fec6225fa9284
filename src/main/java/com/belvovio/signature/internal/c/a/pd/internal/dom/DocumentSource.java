/*
 * Wraps a document's content as a Stream, together with the Configuration used to read it, and
 * tracks whether this object owns that stream. The stream-based constructors take the caller's
 * stream and leave closing it to the caller. The URL-based constructors fetch the content through
 * a Client, keep the response's content stream, and mark it as owned so that dispose closes it.
 * The constructors chain so that every path ends in one of the two that set all three fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.Configuration;
import com.belvovio.signature.internal.c.a.pd.internal.html.ErrorHelper;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.Client;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.requests.RequestFactory;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.OriginalName;

import java.io.InputStream;

public final class DocumentSource implements Disposable {
    private Stream sourceStream;
    /**
     * True only when the stream was opened here by the URL constructors; dispose checks it so that
     * it never closes a stream the caller supplied.
     */
    private boolean shouldBeDisposed;
    private Configuration configuration;

    @OriginalName(name = "ShouldBeDisposed")
    final boolean getShouldBeDisposed() {
        return this.shouldBeDisposed;
    }

    @OriginalName(name = "ShouldBeDisposed")
    private void setShouldBeDisposed(boolean value) {
        this.shouldBeDisposed = value;
    }

    @OriginalName(name = "SourceStream")
    final Stream getSourceStream() {
        return this.sourceStream;
    }

    @OriginalName(name = "SourceStream")
    private void setSourceStream(Stream value) {
        this.sourceStream = value;
    }

    @OriginalName(name = "Configuration")
    public final Configuration getConfiguration() {
        return this.configuration;
    }

    @OriginalName(name = "Configuration")
    private void setConfiguration(Configuration value) {
        this.configuration = value;
    }

    public DocumentSource(Stream stream) {
        this(stream, new Configuration());
    }

    public DocumentSource(InputStream stream) {
        this(Stream.fromJava(stream));
    }

    /**
     * Ownership stays with the caller because shouldBeDisposed is false, so dispose leaves this
     * stream open.
     */
    public DocumentSource(Stream stream, Configuration configuration) {
        this.setSourceStream(stream);
        this.setConfiguration(configuration);
        this.setShouldBeDisposed(false);
    }

    public DocumentSource(InputStream stream, Configuration configuration) {
        this(Stream.fromJava(stream), configuration);
    }

    public DocumentSource(String url) {
        this(url, new Configuration());
    }

    public DocumentSource(Url url) {
        this(url, new Configuration());
    }

    // Relative addresses are resolved against the current directory.
    public DocumentSource(String url, Configuration configuration) {
        // The trailing separator marks the current directory as a directory in the base address
        // that the relative address is resolved against.
        this((new Url(url, StringHelper.concat(new Object[]{FileSystemHelper.getCurrentDirectory(),
                Character.valueOf(PathHelper.directorySeparatorChar)}))), configuration);
    }

    public DocumentSource(Url url, Configuration configuration) {
        // The request, client and response are each released in nested finally blocks, in reverse
        // order of creation, even when sending or reading fails.
        RequestMessage request = RequestFactory.createRequest(url);

        try {
            Client client = new Client(configuration);

            try {
                ResponseMessage response = client.send(request);

                try {
                    // A failed response is passed to ErrorHelper.report with the requested href,
                    // and the content below is read only if that call returns.
                    if (!response.isSuccess()) {
                        ErrorHelper.report("'{0}' could not be found.",
                                new Object[]{request.getRequestUri().getHref()});
                    }

                    // The content stream is taken before the response is disposed in the finally
                    // block below.
                    this.setSourceStream(response.getContent().readAsStream());
                } finally {
                    if (response != null) {
                        response.dispose();
                    }

                }
            } finally {
                if (client != null) {
                    client.dispose();
                }

            }
        } finally {
            if (request != null) {
                request.dispose();
            }

        }

        this.setConfiguration(configuration);
        // Set last, after a successful fetch, so that this object owns the fetched stream and
        // later closes it.
        this.setShouldBeDisposed(true);
    }

    @Override
    public final void dispose() {
        // Closes the stream only when it was fetched here; a null stream or a caller's stream is
        // left as it is.
        if (this.getShouldBeDisposed() && this.getSourceStream() != null) {
            this.getSourceStream().dispose();
        }

    }
}
