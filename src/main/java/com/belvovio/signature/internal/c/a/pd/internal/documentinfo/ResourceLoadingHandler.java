package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.LoadOptions;
import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.html.MimeType;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ByteArrayContent;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.INetworkOperationContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.MessageHandler;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.NetworkClient;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.NetworkClientFactory;

/**
 Represents a HTML resource loading handler.
 <para>Resource load handler could be represented as a chain. Each element could try load resource by itself. If it could not, it should be loaded by next element in chain.</para>
 */
public class ResourceLoadingHandler extends MessageHandler
{
	/**
	 Network client instance
	 */
	private NetworkClient network;

	NetworkClient getNetwork()
	{
		return this.network;
	}

	void setNetwork(NetworkClient value)
	{
		this.network = value;
	}

	private LoadOptions.ResourceLoadingStrategy loadingStrategy = null;

	LoadOptions.ResourceLoadingStrategy getLoadingStrategy()
	{
		return this.loadingStrategy;
	}

	/**
	 Sets the resource loading strategy delegate

	 @param value Strategy implementation for loading resources
	 */
	public void setLoadingStrategy(LoadOptions.ResourceLoadingStrategy value)
	{
		this.loadingStrategy = value;
	}

    /**
	 Initializes a new instance of the ResourceLoadingHandler class.
	*/
	public ResourceLoadingHandler() {
        // The default constructor gets its network client from the factory.
        this(NetworkClientFactory.create());
    }

	ResourceLoadingHandler(NetworkClient networkClient)
	{
		setNetwork(networkClient);
	}

	/**
	 Attempts to retrieve a resource starting from the current handler.

	 @param context
	 The network operation context containing request details.
	*/
	@Override
	public void invoke(INetworkOperationContext context)
	{
		// Requests whose href is exactly "about:stream" are neither answered nor passed on to the
		// next handler.
		if ("about:stream".equals(context.getRequest().getRequestUri().getHref()))
		{
			// requests for the about:stream address are left unhandled
		}
		else if (getLoadingStrategy() == null)
		{
			// With no strategy set, the request goes unchanged to the next handler in the chain.
			next(context);
		}
		else
		{
			LoadOptions.ResourceLoadingResult loadingResult = getLoadingStrategy().invoke(context.getRequest().getRequestUri().getHref());

			// A null result means the strategy did not handle the request.
			if (loadingResult == null)
			{
				next(context);
			}
			else
			{
				// A loading exception is rethrown before the data and cancellation checks, so a
				// failure takes precedence.
				if (loadingResult.getExceptionOfLoadingIfAny()!= null)
				{
					throw loadingResult.getExceptionOfLoadingIfAny();
				}

				// This check runs before the cancellation check, so even a cancelled result must
				// carry non-null data.
				if (loadingResult.getData() == null)
				{
					throw new PdfException("Custom resource loading strategy may not return null in result's 'Data' field. Please return empty array if no data was load.");
				}

				if (loadingResult.isLoadingCancelled())
				{
					next(context);
				}
				else
				{
					// Successful custom data is always answered with status 200.
					context.setResponse(new ResponseMessage(200));
					context.getResponse().setContent(new ByteArrayContent(loadingResult.getData()));
					String mimeType = loadingResult.getMIMETypeIfKnown();

					if (mimeType == null)
					{
						// When the strategy supplies no MIME type, it is derived from the
						// extension of the requested href.
						mimeType = MimeType.to_String(MimeType.fromFileExtension(PathHelper.getExtension(context.getRequest().getRequestUri().getHref())));
					}

					context.getResponse().getHeaders().getContentType().setMediaType(MimeType.fromFileExtension(mimeType));
					// The next handler still runs after the response is set and sees the filled-in
					// response.
					next(context);
				}
			}
		}
	}
}
