/*
 * Turns a base URI and a reference string into a ResponseBase. References starting with data: are
 * decoded in place. All others are resolved to an absolute URI and dispatched by scheme: http and
 * https go through a configured web request, while file and res go through overridable byte
 * loaders. Failures inside load and loadByScheme are caught and returned as an error response
 * instead of being thrown. Subclasses must supply loadBytes for file URIs, and byte results are
 * wrapped by fromBytes, which falls back to the default encoding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resources4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.CredentialCache;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.HttpWebResponse;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.WebRequestBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.WebRequestFactory;
import com.belvovio.signature.internal.c.a.pd.internal.requests.RequestConfigurator;
import com.belvovio.signature.internal.c.a.pd.internal.responses.BytesResponse;
import com.belvovio.signature.internal.c.a.pd.internal.responses.HttpResponse;
import com.belvovio.signature.internal.c.a.pd.internal.responses.ResponseBase;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Match2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;

/**
 * Resource loader
 */
public abstract class ResourceLoader
{

    /**
     * Group 1 captures the media type and group 3 the payload after the comma. A reference without
     * the word base64 does not match.
     */
    private static final Regex2 dataUriPattern = new Regex2("data:([^;]*);\\s*([^;]*);*\\s*base64\\s*,\\s*([^;]*)", 66);
    private static final String dataPrefix = "data:";
    /**
     * The index order matters: loadByScheme switches on positions 0 (file), 1 (http), 2 (https)
     * and 3 (res). Position 4 is compared against a path extension, not a scheme.
     */
    private static final ElementTagIndex schemeSet = new ElementTagIndex("file", "http", "https", "res", ".css");

    protected ResourceLoader()
    {
    }

    public Uri resolveUri(Uri baseUri, String uriText)
    {
        // With no usable base, relative text is made absolute against the current directory. For
        // example, "style.css" becomes a full file path under that directory. Empty text returns
        // the empty relative Uri as it is.
        if (baseUri == null || (!baseUri.isAbsoluteUri() && baseUri.getOriginalString().length() == 0))
        {
            Uri uri = new Uri(uriText, 0);
            if (!uri.isAbsoluteUri() && uri.getOriginalString().length() > 0)
            {
                return new Uri(PathHelper.getFullPath(uriText));
            }
            return uri;
        }
        // With a usable base, null or empty text resolves to the base itself.
        if (StringHelper.isNullOrEmpty(uriText))
        {
            return baseUri;
        }
        if (!baseUri.isAbsoluteUri())
        {
            // A relative base is first made absolute through the current directory. The recursive
            // call then reaches the final branch, or returns the new base when the text is empty.
            return resolveUri(new Uri(PathHelper.getFullPath(baseUri.getOriginalString())), uriText);
        }
        return new Uri(baseUri, uriText);

    }

    public ResponseBase load(Uri baseUri, String uriText, LoadSettings settings)
    {
        // Only the data: prefix is checked here. A null uriText goes on to resolveUri.
        if (uriText != null && StringHelper.startsWith(uriText, dataPrefix))
        {
            try
            {
                return decodeDataUri(uriText, settings);
            }
            catch (RuntimeException ex)
            {
                // A FormatException2 from a non-matching reference, or a decoding error, comes
                // back as an error response.
                return fromException(ex);
            }
        }
        else
        {
            Uri absoluteUri = resolveUri(baseUri, uriText);
            return loadByScheme(absoluteUri, settings);
        }
    }

    /**
     * Loads by scheme.
     *
     * @param absoluteUri
     * The source.
     * @return The Response.
     */
    protected ResponseBase loadByScheme(Uri absoluteUri, LoadSettings settings)
    {

        try
        {
            byte[] bytes = null;
            String contentType = null;
            // A scheme outside the set matches no case, so bytes stay null and a response with no
            // content is still produced.
            switch (schemeSet.indexOf(absoluteUri.getScheme()))
            {
                case 0:
                {
                    // Single-element arrays act as out parameters, letting the loader report a
                    // content type back.
                    String[] ct = {contentType};
                    bytes = loadBytes(absoluteUri, ct);
                    contentType = ct[0];
                    break;
                }
                case 1:
                    // http
                case 2:
                    // https
                    return loadResponse(absoluteUri, settings);
                case 3:
                    // res
                {
                    String[] ct = {contentType};
                    bytes = loadFileBytes(absoluteUri, ct);
                    contentType = ct[0];
                    break;
                }
            }

            // The extension is consulted only when the loader gave no content type. A ".css"
            // extension yields text/css, and any other extension leaves it null.
            if (contentType == null)
            {
                switch (schemeSet.indexOf(PathHelper.getExtension(absoluteUri.getAbsoluteUri())))
                {
                    case 4:
                        contentType = "text/css";
                        break;
                }
            }

            return fromBytes(bytes, null, contentType);
        }
        catch (RuntimeException ex)
        {
            return fromException(ex);
        }
    }

    protected abstract byte[] loadBytes(Uri uri, String[] contentType);

    protected WebRequestFactory createRequest(Uri absoluteUri, LoadSettings settings)
    {
        WebRequestFactory request = WebRequestFactory.create(absoluteUri);
        // Default credentials are set on every request. Settings are applied only when present,
        // through a configurator chosen by the request's runtime type.
        request.setCredentials(CredentialCache.getDefaultCredentials());
        if (settings != null)
        {
            RequestConfigurator response = WebResponseFactory.getInstance().createResponse(request);
            response.apply(request, settings);
        }
        return request;
    }

    protected ResponseBase loadResponse(Uri uri, LoadSettings settings)
    {
        WebRequestFactory request = createRequest(uri, settings);
        // The response must be an HttpWebResponse, or fromWebResponse throws ArgumentException3,
        // which loadByScheme catches.
        return fromWebResponse(request.getResponse());
    }

    protected byte[] loadFileBytes(Uri absoluteUri, String[] contentType)
    {
        return null;
    }

    protected ResponseBase decodeDataUri(String uriText, LoadSettings settings)
    {
        Match2 match = dataUriPattern.match(uriText);

        if (!match.isSuccess())
        {
            throw new FormatException2(StringHelper.format("The '{0}' is not Base64 string.", new Object[]{uriText}));
        }

        String contentType = match.getGroups().get(1).getValue();
        byte[] content;

        // For example, "data:text/plain;base64,..." yields content type "text/plain" and decodes
        // group 3. A reference that matches the pattern but lacks the exact ";base64," text, such
        // as one with a space before base64, gets a response with null bytes and no content type.
        if (uriText.indexOf(";base64,") >= 0)
        {
            content = ValueConverter.fromBase64String(match.getGroups().get(3).getValue());
            return fromBytes(content, contentType);
        }
        byte[] bytes = null;
        return fromBytes(bytes, null, null);
    }

    protected ResponseBase fromException(Exception e)
    {
        return new ResponseBase(e);
    }

    protected ResponseBase fromBytes(byte[] bytes)
    {
        return fromBytes(bytes, null, null);
    }

    protected ResponseBase fromBytes(byte[] bytes, EncodingHelper encoding)
    {
        return fromBytes(bytes, encoding, null);
    }

    protected ResponseBase fromBytes(byte[] bytes, String contentType)
    {
        return fromBytes(bytes, null, contentType);
    }

    protected ResponseBase fromBytes(byte[] bytes, EncodingHelper encoding, String contentType)
    {
        // A null encoding is replaced by the default encoding in every fromBytes overload, because
        // all of them end here.
        if (encoding == null)
            encoding = EncodingHelper.getDefault();

        return new BytesResponse(bytes, encoding, contentType);
    }

    protected ResponseBase fromWebResponse(WebRequestBase response)
    {
        return fromWebResponse(response, null);
    }

    protected ResponseBase fromWebResponse(WebRequestBase response, EncodingHelper encoding)
    {
        if (encoding == null)
        {
            encoding = EncodingHelper.getDefault();
        }
        final EncodingHelper resultEncoding = encoding;

        // TypeConverter.as gives null when the type does not match, and the call then falls
        // through to the exception naming the actual type.
        HttpWebResponse webResponse = TypeConverter.as(response, HttpWebResponse.class);
        if (webResponse != null)
        {
            return new HttpResponse(webResponse, resultEncoding);
        }

        throw new ArgumentException3("Unknown WebResponse Type: " + ObjectHelper.getType(response));

    }
}
