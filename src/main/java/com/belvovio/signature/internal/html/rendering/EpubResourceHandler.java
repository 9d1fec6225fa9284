/*
 * Serves resources for epub-protocol requests from an epub container and caches each resource's
 * bytes by the request's href. The constructor registers a protocol filter for the epub scheme,
 * and invoke answers each request. It looks up the cache first, and on a miss it reads the
 * matching archive entry into a byte array and stores that array. Both the cache-hit and archive
 * paths build a 200 response with the bytes, set the content type from the href's file extension,
 * then pass the context on with next. A missing entry ends with a 400 response and no call to
 * next.
 */
package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.epub2.ArchiveEntry;
import com.belvovio.signature.internal.c.a.pd.internal.epub2.EpubContainer;
import com.belvovio.signature.internal.c.a.pd.internal.html.MimeType;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ByteArrayContent;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.INetworkOperationContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.MessageHandler;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.messagefilters.ProtocolMessageFilter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Represents resource handler for epub source.
 */
public class EpubResourceHandler extends MessageHandler
{
    public static final Url EPUB_URL = new Url("epub://");
    private static final String NO_RESOURCE_MESSAGE = "No resource found.";
    private EpubContainer resourceSource;
    private Dictionary2<String, byte[]> resourceCache = new Dictionary2<String, byte[]>();

    /**
     * Initializes a new instance of the {@link EpubResourceHandler} class.
     *
     * @param container The container.
     */
    public EpubResourceHandler(EpubContainer container)
    {
        /*  Add filter allowing messages of epub protocol. */
        this.getFilters().addItem(new ProtocolMessageFilter(EPUB_URL.getProtocol()));

        /*  Set epub container as source of resources. */
        resourceSource = container;    
    }

    /**
     * Invokes the handler.
     *
     * @param context Network operation context.
     */
    @Override
    public void invoke(INetworkOperationContext context)
    {
        // A one-slot array acts as an out-parameter, so tryGetValue can fill slot 0 and the
        // archive path below can reuse the same holder.
        byte[][] content = new byte[][]{null};
        if (resourceCache.tryGetValue(context.getRequest().getRequestUri().getHref(), content))
        {
            context.setResponse(new ResponseMessage(200));
            context.getResponse().setRequest(context.getRequest());
            context.getResponse().setContent(new ByteArrayContent(content[0]));
            // The media type comes only from the extension of the href, so a request ending in
            // ".css" is typed by that suffix whatever the bytes hold.
            context.getResponse().getHeaders().getContentType().setMediaType(MimeType.fromFileExtension(PathHelper.getExtension(context.getRequest().getRequestUri().getHref())));
            next(context);
            return;
        }

        // The archive is searched only on a cache miss, so each href costs one archive read for
        // the life of this handler.
        ArchiveEntry entry = resourceSource.findEntry(context.getRequest().getRequestUri());            
        if (entry == null)
        {
            context.setResponse(new ResponseMessage(400));
            context.getResponse().setContent(new ByteArrayContent(DomConstants.encoding.getBytes(NO_RESOURCE_MESSAGE)));
            // Returning here skips next, so later handlers in the chain never see a request whose
            // resource was not found.
            return;
        }
        // A memory-backed entry stream already holds its bytes, so they are taken with toArray
        // instead of the read loop.
        MemoryStream2 memory = TypeConverter.asType(entry.getStream(), MemoryStream2.class);
        if (memory != null)
        {
            content[0] = memory.toArray();
        }
        else
        {
            // The buffer is sized from the stream length cast to int, and position is reset to 0
            // so reading starts at the first byte.
            content[0] = new byte[(int)entry.getStream().getLength()];
            entry.getStream().setPosition(0);
            int offset = 0;
            while (offset < content[0].length)
            {
                int read = entry.getStream().read(content[0], offset, content[0].length - offset);
                // A read of zero or less ends the loop early, and any unfilled tail of the buffer
                // stays zero.
                if (read <= 0)
                {
                    break;
                }
                offset += read;
            }
        }
        resourceCache.set_Item(context.getRequest().getRequestUri().getHref(), content[0]);
        context.setResponse(new ResponseMessage(200));
        context.getResponse().setRequest(context.getRequest());
        context.getResponse().setContent(new ByteArrayContent(content[0]));
        context.getResponse().getHeaders().getContentType().setMediaType(MimeType.fromFileExtension(PathHelper.getExtension(context.getRequest().getRequestUri().getHref())));
        next(context);
    }
}
