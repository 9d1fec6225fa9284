package com.belvovio.signature.internal.net.web;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Auth Module for Basic Auth
 * 
 */
class BasicAuthModule implements AuthModule
{
	/**
	 * Function used to authenticate a web request if required
	 * 
	 * @return null if not authenticated, otherwise an Authorization header value
	 */
    @Override
    public NetworkCredential2 authenticate(String challenge, WebRequest request, CredentialCache elements)
    {
        // A missing challenge or cache means no header is produced, not an error.
        if (elements == null || challenge == null)
        {
            return null;
        }
		
        // The challenge is trimmed and lower-cased before searching for "basic", so case and
        // surrounding spaces do not matter.
        if (StringUtils.indexOf(StringUtils.toLower(StringUtils.trim(challenge)), "basic", (short) 4) == -1)
        {
            return null;
        }
		
        return buildCredentials(request, elements);
    }
	
    /**
     * Converts one char to one byte, so the output length always equals str.length().
     */
    static byte[] toBytes(String str)
    {
        int len = str.length();
        byte[] b = new byte[len];
        for (int i = len - 1; i >= 0; i--)
        {
            b[i] = TypeUtils.toByte(str.charAt(i), 4);
        }
        return b;
    }

    /**
     * Returns null unless the request is a Compositor, a "basic" credential exists for its
     * address, and that credential has a non-empty user name.
     */
    static NetworkCredential2 buildCredentials(WebRequest request, CredentialCache cache)
    {
        Compositor wr = TypeUtils.tryCast(request, Compositor.class);
        if (wr == null)
        {
            return null;
        }

        if (cache == null)
        {
            return null;
        }

        CredentialEntry cred = cache.getCredential(wr.getAddress(), "basic");
        if (cred == null)
        {
            return null;
        }

        String username = cred.getUserName();
        if (username == null || "".equals(username))
        {
            return null;
        }

        String passw = cred.getPassword();
        String domain = cred.getDomain();

        // A domain made only of spaces counts as absent. For user "a" and password "b", the
        // payload is "a:b", which gives "Basic YTpi". With domain "d", it becomes "d\a:b" before
        // encoding.
        byte[] pre;
        // format the string to use
        if (domain == null || "".equals(domain) ||
            "".equals(StringUtils.trim(domain)))
        {
            pre = toBytes(StringUtils.concat(new String[] { username, ":", passw }));
        }
        else
        {
            pre = toBytes(StringUtils.concat(new String[] { domain, "\\", username, ":", passw }));
        }

        String final_auth = StringUtils.concat(new String[] { "Basic ", ValueConverter.encodeBase64(pre) });

        // make a new Basic Authentication value for the header
        return new NetworkCredential2(final_auth);
    }
	
	/**
	 * Function used to resolve a Credential from a particular cache.
	 * @param request	 the request to generate an auth response to
	 * @param cache	 the cache to use
	 * @return null if not present - Credential otherwise
	 */
    @Override
    public NetworkCredential2 resolveCredentials(WebRequest request, CredentialCache cache)
    {
        // The challenge is not checked here; only the cache lookup decides.
        return buildCredentials(request, cache);
    }
	
	/**
	 * Function used to get the auth type
	 * @return an string indicating the auth type
	 */
    @Override
    public String getAuthType()
    {
        return "Basic";
    }
}
