/*
 * Loads a resource over the network by resolving it against a base URL, sending a request through
 * the owner's network and copying a successful response body into an in-memory stream. The owner
 * ServiceContainer supplies both the URL resolver and the network, so it must be set through
 * setOwner before loadStream is called.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fop;

import com.belvovio.signature.internal.c.a.pd.internal.html.ServiceContainer;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.html.services.INetworkService;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.ResourceBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

public class NetworkResourceLoader implements IResourceLoader
{
  private ResourceBuffer buffer = new ResourceBuffer();

  private boolean allowFallback = false;

  /**
   * Stays null until setOwner runs, and loadStream then throws NullPointerException on its first
   * getOwner call.
   */
  private ServiceContainer owner;

  public NetworkResourceLoader()
  {
    this(false);
  }

  public NetworkResourceLoader(boolean allowFallback)
  {
    this.allowFallback = allowFallback;
  }
  @Override
  public ServiceContainer getOwner()
  {
    return owner;
  }
  @Override
  public void setOwner(ServiceContainer provider)
  {
    owner = provider;
  }
  // returns null when the response is not successful
  @Override
  public Stream loadStream(String resource, Url baseUrl)
  {
    Url url = getOwner().getService(INetworkService.class).getUrlResolver().resolve(baseUrl, resource);
    RequestMessage request = new RequestMessage(url);
    try {
      ResponseMessage response = getOwner().getNetwork().send(request);
      try {
        if (response.isSuccess()) {
          // The whole body is copied to a byte array first, so the returned stream stays readable
          // after the response is disposed in the finally block below.
          return new MemoryStream2(CommonUtils.toByteArray(response.getContent().readAsStream()));
        }
      }
      finally {
        // The response is disposed before the request, on every path, including when isSuccess or
        // reading the content throws.
        if (response != null) response.dispose(); 
      } } finally { if (request != null) request.dispose();
    }

    return null;
  }
}
