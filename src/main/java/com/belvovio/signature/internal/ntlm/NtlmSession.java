/*
 * Builds the outgoing NTLM header for one connection by stepping through a small state machine
 * kept in the state field. The first call produces a negotiate message. When the stored message
 * has type 1, the next call decodes the server's base64 challenge and produces an authenticate
 * message that carries the credentials. Each path that does not return null encodes the current
 * state's bytes as "NTLM " plus base64 and pairs it with a flag saying whether the final message
 * has been reached.
 */
package com.belvovio.signature.internal.ntlm;

import com.belvovio.signature.internal.c.a.s.internal.net.CredentialProvider;
import com.belvovio.signature.internal.c.a.s.internal.net.FormattingElementList;
import com.belvovio.signature.internal.c.a.s.internal.net.InsertionMode;
import com.belvovio.signature.internal.c.a.s.internal.net.RenderOptions;
import com.belvovio.signature.internal.c.a.s.internal.net.WebRequest;
import com.belvovio.signature.internal.c.a.s.internal.records8.CssCallback;
import com.belvovio.signature.internal.c.a.s.internal.records8.CssWriter;
import com.belvovio.signature.internal.c.a.s.internal.records8.DeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.records8.TextRecord;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class NtlmSession
{

    /**
     * The last message built for this connection. Null means no handshake is in progress.
     */
    private DeviceContext state;

    public NtlmSession()
    {
        super();
    }

    /**
     * Returns null if the request is not an InsertionMode, no credentials are found, or the user
     * name is null or empty. Otherwise it returns the next header of the handshake.
     */
    public FormattingElementList authenticate(String challengeString, WebRequest request, CredentialProvider requestCredentialProvider)
    {
        InsertionMode connection = TypeHelper.safeCast(request, InsertionMode.class);
        if (connection == null)
        {
            return null;
        }
        String scheme = "NTLM";

        // Credentials are looked up for the connection's request URI under the NTLM scheme name.
        RenderOptions credentials = requestCredentialProvider.getCredential(connection.getRequestUri(), scheme);
        if (credentials == null)
        {
            return null;
        }

        String userName = credentials.getUserName();
        String domain = credentials.getDomain();
        String password = credentials.getPassword();
        if (userName == null || "".equals(userName))
        {
            return null;
        }

        // For example, "CORP\alice" with no domain becomes domain "CORP" and user "alice". A
        // backslash is looked for first, then a forward slash. If neither occurs, the name is kept
        // as is and the domain stays null or empty.
        if (StringHelper.isNullOrEmpty(domain))
        {
            // if no domain name is given, try to extract domain and user from the username itself
            int index = StringHelper.indexOf(userName, '\\');
            if (index == -1)
            {
                index = StringHelper.indexOf(userName, '/');
            }
            if (index >= 0)
            {
                domain = StringHelper.substring(userName, 0, index);
                userName = StringHelper.substring(userName, index + 1);
            }
        }

        boolean completed = false;

        if (this.state == null)
        {
            TextRecord negotiateMessage = new TextRecord();
            negotiateMessage.setTitle(domain);
            negotiateMessage.setDescription("");
            // Unlike the restart branch below, this first negotiate message has bit 0x80000 ORed
            // into its flags, and completed stays false.
            negotiateMessage.setFlags(negotiateMessage.getFlags() | 0x80000);
            this.state = negotiateMessage;
        }
        else if (this.state.getType() == 1)
        {
            // in this case, we should have been passed a challenge from the server
            if (challengeString == null)
            {
                // reset since we don't know what will happen to state now.
                // next time this method gets called we will start from scratch.
                state = null;
                return null;
            }
            // The base64 challenge is decoded and parsed, and the authenticate message below is
            // built from that parsed challenge.
            CssCallback compChal = new CssCallback(Base64Util.decode(challengeString));

            if (password == null)
            {
                // A null password is sent as an empty one. The substitution is made only in this
                // branch.
                password = "";
            }
            CssWriter authenticateMessage = new CssWriter(compChal);
            authenticateMessage.setUserName(userName);
            authenticateMessage.setPassword(password);
            authenticateMessage.setDomain(domain);

            // state changed, time for initialization.
            this.state = authenticateMessage;
            // Completed is true here, and also later when a non-empty challenge arrives after this
            // step and the stored message is sent again unchanged.
            completed = true;
        }
        else if (challengeString != null && !StringHelper.areEqual(challengeString, StringHelper.EMPTY))
        {
            // another challenge after the handshake: send the last message again
            completed = true;
        }
        else
        {
            // no challenge: start over
            TextRecord negotiateMessage = new TextRecord();
            // This is built like the first negotiate message but without the extra flag bit, and
            // completed stays false.
            negotiateMessage.setTitle(domain);
            negotiateMessage.setDescription("");
            this.state = negotiateMessage;
        }

        // Encodes whatever message state now holds. In the resend branch, that is the previous
        // authenticate message again.
        String outMessage = "NTLM " + Base64Util.encode(this.state.getBytes());

        // The completed flag tells the caller whether this header carries the authenticate message
        // rather than a negotiate message.
        return new FormattingElementList(outMessage, completed);
    }
}
