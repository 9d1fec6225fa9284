/*
 * Carries one string value plus a pre-authentication flag, an optional domain and the owning
 * AuthModule. In BasicAuthModule the whole "Basic …" header value is stored as the user name. The
 * shorter constructors default preAuthenticate to true and domain to null. owner is not set by any
 * constructor, only through the package-private setter.
 */
package com.belvovio.signature.internal.net.web;

/**
 * Authorization value produced by an authentication module
 * 
 */
public class NetworkCredential2
{
    private String userName;
    private boolean preAuthenticate;
    private String domain;
    private AuthModule owner;
    
	public NetworkCredential2(String userName)
	{
		this(userName, true);
	}

	public NetworkCredential2(String userName, boolean preAuthenticate)
	{
		this(userName, preAuthenticate, null);
	}

	public NetworkCredential2(String userName, boolean preAuthenticate, String domain)
	{
		this.userName = userName;
		this.preAuthenticate = preAuthenticate;
		this.domain = domain;
	}
											 
	public String getUserName()
	{
		return this.userName;
	}
	
	public boolean getPreAuthenticate()
	{
		return this.preAuthenticate;
	}

    AuthModule getOwner()
    {
        return owner;
    }

    void setOwner(AuthModule value)
    {
        owner = value;
    }    
}
