/*
 * Link action to a URI that equals another only when the fragment, the URI text and the relative
 * flag all agree, which lets ActionRegistry reuse one instance for repeated links.
 */
package com.belvovio.signature.internal.c.a.s.internal.actions;

import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class UriAction extends Action
{
    private String uri;
    
    private boolean relative;
    
    public UriAction(String uri, boolean relative)
    {
        if (uri == null)
            throw new NullReferenceException("uri must not be null");
        this.uri = uri;
        this.relative = relative;
    }
    
    private String fragment;
    
    public final String getFragment()
    {
        return fragment;
    }
    
    public final String getUri()
    {
        return uri;
    }
    
    public final boolean isRelative()
    {
        return relative;
    }
    
    @Override
    public boolean matches(Action other)
    {
        // A null argument throws rather than returning false, and an action of any other class
        // never matches.
        if (other == null)
            throw new NullReferenceException("other must not be null");
        if (!TypeHelper.isInstanceOf(other, UriAction.class))
            return false;
        UriAction uriOther = (UriAction)((other instanceof UriAction) ? other : null);
        if (!StringHelper.areEqual(getFragment(), uriOther.getFragment()))
            return false;
        if (!StringHelper.areEqual(getUri(), uriOther.getUri()))
            return false;
        if (isRelative() != uriOther.isRelative())
            return false;
        return true;
    }
    
    @Override
    public String getKey()
    {
        // Every UriAction gets the same "aps-" prefix plus the current device-context id, so
        // registry names for these actions differ only by the registry counter.
        return StringHelper.concat(new String[]{"aps-", DeviceContext.current.getId()});
    }
}
