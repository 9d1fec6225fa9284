/*
 * Holds the URL resolver and the collection of message handlers used for network access, both
 * created in the constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.html.net.MessageHandlerCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.UrlResolver;
import com.belvovio.signature.internal.html.services.INetworkService;
import com.belvovio.signature.internal.html.services.ServiceBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;

public class NetworkService extends ServiceBase implements INetworkService {
    private UrlResolver urlResolver;
    private MessageHandlerCollection messageHandlers;

    /**
     * Initializes a new instance of the {@link NetworkService} class.
     */
    public NetworkService() {
        // The handler collection has only a private setter, so callers add or remove handlers on
        // the returned instance instead of replacing it.
        setMessageHandlers(new MessageHandlerCollection());
        setUrlResolver(new UrlResolver());
    }

    /**
     * Gets or sets the URL resolver.
     */
    @Override
    public UrlResolver getUrlResolver() {
        return this.urlResolver;
    }

    @Override
    public void setUrlResolver(UrlResolver value) {
        // A null resolver is rejected with NotSupportedException2 and the current one is kept, so
        // getUrlResolver never returns null after construction.
        if (value != null) {
            this.urlResolver = value;
        } else {
            throw new NotSupportedException2();
        }
    }

    /**
     * Gets the collection of message handlers.
     */
    @Override
    public MessageHandlerCollection getMessageHandlers() {
        return this.messageHandlers;
    }

    private void setMessageHandlers(MessageHandlerCollection value) {
        this.messageHandlers = value;
    }
}
