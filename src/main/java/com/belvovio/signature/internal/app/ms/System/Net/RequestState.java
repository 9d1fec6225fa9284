package com.belvovio.signature.internal.app.ms.System.Net;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Version;

/// <summary>
/// This class stores the state of the request.
/// </summary>
class RequestState {
    private Session session;

    public int resultCode;
    public String statusDescription;
    public CookieContainer credentials;
    public Version inputBuffer;
    public Version outputBuffer;
    public Stream bodyStream;
    public String[] headerNames;
    private int state = 0;

    public RequestState() {
    }

    public RequestState(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return this.session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    /// <summary>
    /// Gets and Sets the state of this request.  When the object is aborted it
    /// is impossible to make it un-aborted.
    /// </summary>
    public int getState() {
        return this.state;
    }

    /**
     * Once the state is 4, any other value is refused with status 6 (RequestCanceled); setting 4
     * again is allowed. The check and the write share one lock, so a concurrent caller cannot
     * change an aborted state between them.
     */
    public void setState(int state) {
        synchronized (this) {
            if (this.state == 4
                    && state
                    != 4) {
                throw new WebRequestException("Aborted", 6);
            }

            this.state = state;
        }
    }
}
