/*
 * Answers an NTLM authentication challenge by finding or creating an NtlmSession for the request's
 * connection object and asking it for the next header to send. Sessions are kept in a static
 * Hashtable shared by every instance, keyed by the request cast to InsertionMode, so handshake
 * state carries over between successive challenges on the same connection. A null credential
 * provider, a null challenge, a challenge with no "ntlm" in it, or a request that is not an
 * InsertionMode all give null.
 */
package com.belvovio.signature.internal.ntlm;

import com.belvovio.signature.internal.slides.Collections.Hashtable;
import com.belvovio.signature.internal.c.a.s.internal.net.AuthenticationModule;
import com.belvovio.signature.internal.c.a.s.internal.net.CredentialProvider;
import com.belvovio.signature.internal.c.a.s.internal.net.FormattingElementList;
import com.belvovio.signature.internal.c.a.s.internal.net.InsertionMode;
import com.belvovio.signature.internal.c.a.s.internal.net.WebRequest;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class NtlmScheme implements AuthenticationModule
{
    static final Hashtable sessions = new Hashtable();

    @Override
    public FormattingElementList createSession(String challengeString, WebRequest request, CredentialProvider credentialProvider)
    {
        if (credentialProvider == null)
        {
            return null;
        }
        if (challengeString == null)
        {
            return null;
        }
        // text may contain leading whitespace
        challengeString = StringHelper.trim(challengeString);

        // The match ignores case and may occur anywhere in the string, not only at the start.
        int startAt = StringHelper.indexOf(StringHelper.toLower(challengeString), "ntlm");
        if (startAt == -1)
        {
            return null;
        }
        String body = null;
        // The body is what follows the first space or tab, trimmed, so "NTLM abc123" gives
        // "abc123". A bare "NTLM" leaves body null, which the session treats as no challenge.
        int firstSpace = StringHelper.indexOfAny(challengeString, new char[] { ' ', '\t' });
        if (firstSpace != -1)
        {
            body = StringHelper.trim(StringHelper.substring(challengeString, firstSpace)); // clear any extra spaces
        }

        InsertionMode connection = TypeHelper.safeCast(request, InsertionMode.class);
        if (connection == null)
        {
            return null;
        }

        // The lock covers lookup, insertion and the authenticate call, so calls for every
        // connection run one at a time.
        synchronized (NtlmScheme.sessions)
        {
            NtlmSession session = (NtlmSession) NtlmScheme.sessions.get_Item(connection);
            if (session == null)
            {
                session = new NtlmSession();
                NtlmScheme.sessions.addItem(connection, session);
            }
            return session.authenticate(body, request, credentialProvider);
        }
    }

    @Override
    public FormattingElementList createFallbackSession(WebRequest request, CredentialProvider credentialProvider)
    {
        // No fallback exchange is offered, so this always returns null.
        return null;
    }

    @Override
    public String getSchemeName()
    {
        return "NTLM";
    }

}
