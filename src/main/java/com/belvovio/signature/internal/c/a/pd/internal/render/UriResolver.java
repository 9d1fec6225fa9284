package com.belvovio.signature.internal.c.a.pd.internal.render;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.NodeCache;
import com.belvovio.signature.internal.c.a.pd.internal.responses.ResponseBase;
import com.belvovio.signature.internal.c.a.pd.internal.resources.LoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.resources4.ResourceLoader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;

import java.io.File;

/**
 * Class responsible for resolving URIs.
 */
public class UriResolver implements StreamResolver {

    private NodeCache cache = new NodeCache();

    /**
     * <p>
     * The resource context used to load resources.</p>
     */
    private ResourceLoader resourceContext;

    /**
     * indicates whether errors should occur
     */
    private boolean strictResolution = false;

    /**
     * <p>
     * controls the resource context</p>
     * @return current resource context
     */
    public ResourceLoader getResourceContext() {
        return resourceContext;
    }

    /**
     * <p>
     * set the resource context</p>
     * @param value resource context
     */
    public void setResourceContext(ResourceLoader value) {
        resourceContext = value;
    }

    /**
     * Resolves a base path or URI to a directory URI string.
     */
    public String resolveUri(String uri) {
        // Example: "C:\docs" becomes "C:/docs/" before the checks below.
        String name = uri;

        // Normalize separators first so a trailing backslash counts as a trailing slash and no
        // second slash is added.
        name = StringHelper.replace(name, '\\', '/');

        if (!StringHelper.endsWith(name, "/")) {
            // treat the path as a directory
            name = StringHelper.concat(name, "/");
        }

        // Taken only when the path is a directory and not an existing file; java.io.File turns it
        // into an escaped file: URI.
        if (!FileStreams.exists(name) && FileSystemHelper.isDirectory(name)) {
            name = new File(name).toURI().toASCIIString();
        } else {

            boolean valid = true;
            try {
                // A string that is not a URI throws here, and the catch below rethrows it
                // unchanged.
                Uri aURI = new Uri(name);
                String scheme = aURI.getScheme();
                if (StringHelper.areEqual("file", scheme)) {
                    String path = aURI.getLocalPath();
                    // A file: URI is valid only if its local path is a directory and not a file.
                    valid = (!FileStreams.exists(path) && FileSystemHelper.isDirectory(path));
                }

                // In non-strict mode an invalid base only builds the message, which is discarded,
                // and the URI is still returned.
                if (scheme != null && valid) {
                    // this uri is useable as is

                } else {
                    String evtMsg = (StringHelper.concat(new String[] { "base ", name, " is not a valid directory" }));
                    if (this.strictResolution) {
                        throw new CssException(evtMsg);
                    }
                }

                name = aURI.toString();

            } catch (
                            RuntimeException se) {
                throw se;
            }
        }

        return name;

    }

    public UriResolver() {
        // Defaults to non-strict. UserAgent instead passes its accessible flag, which is true.
        this(false);
    }

    public UriResolver(boolean strict) {
        strictResolution = strict;
    }

    /**
     * <p>
     * resolve a base relative to a path</p>
     * @param aPathString base path
     * @param anUri relative path of the uri
     * @return uri object
     */
    public static Uri resolveRelative(String aPathString, String anUri) {
        Uri aURI = null;

        // A null or empty base means anUri is used as is.
        if (aPathString != null && aPathString.length() > 0) {
            aURI = new Uri(PathHelper.combine(aPathString, anUri));
        } else {
            aURI = new Uri(anUri);
        }
        return aURI;
    }

    /**
     * Open a stream for an URI and a given base URI. Note: it is the responsibility of the
     * caller to ensure proper stream handling (especially closing it).
     * @param uri the URI to resolve
     * @param baseURI the base URI
     * @return the streamed representation, or null if loading failed
     */
    public Stream openStream(String uri, Uri baseURI) {
        // The resource context must be set first, or this throws a NullPointerException.
        ResponseBase resource = getResourceContext().load(baseURI, uri, new LoadOptions());

        // A load error or missing content gives null instead of an exception.
        if ((resource.getException() != null) || (resource.getContent() == null)) {
            return null;
        }
        return new MemoryStream2(resource.getContent());
    }

    public void setStrictResolution(boolean value) {
        strictResolution = value;
    }

}
