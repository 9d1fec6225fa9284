/*
 * Stores a local endpoint, a remote endpoint and a connection state given to the constructor, and
 * returns each one unchanged from its getter; nothing in this class changes them later.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.Net.IPEndPoint;

class TcpConnectionInformationImpl extends TcpConnectionInformation {

    private IPEndPoint local;
    private IPEndPoint remote;
    private int state;

    /**
     * No argument is checked here, so null endpoints or an int outside the TcpState constants are
     * stored as given.
     */
    public TcpConnectionInformationImpl(IPEndPoint local, IPEndPoint remote, int state) {
        this.local = local;
        this.remote = remote;
        this.state = state;
    }

    @Override
    public IPEndPoint getLocalEndPoint() {
        return local;
    }

    @Override
    public IPEndPoint getRemoteEndPoint() {
        return remote;
    }

    @Override
    public int getState() {
        return state;
    }

}
