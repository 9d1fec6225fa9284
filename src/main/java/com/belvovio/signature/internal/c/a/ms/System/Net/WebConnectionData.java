/*
 * Carries the parsed state of one response on a connection (stream, status, headers, versions and
 * challenge) along with the request it belongs to, and a read state number whose changes are
 * synchronized on the object.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net;

import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.Version;

class WebConnectionData {
    public Stream stream;
    public int StatusCode;
    public String StatusDescription;
    public WebHeaderCollection Headers;
    public Version Version;
    public Version ProxyVersion;
    public String[] Challenge;
    private HttpWebRequest _request;
    private int _readState;

    public WebConnectionData() {
        _readState = 0;
    }

    public WebConnectionData(HttpWebRequest request) {
        _request = request;
    }

    public HttpWebRequest getrequest() {
        return _request;
    }

    public void setrequest(HttpWebRequest value) {
        _request = value;
    }

    public int getReadState() {
        return _readState;
    }

    /**
     * Writing 4 again while already in 4 is allowed; any other change away from 4 throws a
     * WebException with status RequestCanceled.
     */
    public void setReadState(int value) {
        synchronized (this) {
            // Once in state 4 (aborted), the read state may not change to anything else
            if (_readState == 4 && value != 4) {
                throw new WebException("Aborted", WebExceptionStatus.RequestCanceled);
            }
            _readState = value;
        }
    }
}
