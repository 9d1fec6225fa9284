/*
 * Tracks the connections to one URI, grouped into endpoints keyed by host name. getConnection
 * finds or creates the endpoint under the instance lock, counts each newly created connection in
 * activeCount, and starts a periodic timer whose due time and period are connectionLifetime. Each
 * timer tick runs purgeIdleEndpoints, which removes endpoints that report themselves idle and
 * disposes the timer once none remain; an endpoint's release event decrements activeCount. Host
 * resolution is cached under its own lock, and runFilter and writeKeepAliveOptions apply the
 * optional bind filter and keep-alive settings to a socket.
 */
package com.belvovio.signature.internal.app.ms.System.Net;

import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509Certificate;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.sockets.Socket2;
import com.belvovio.signature.internal.c.a.pd.internal.sockets.SocketException2;
import com.belvovio.signature.internal.c.a.pd.internal.sockets.SocketOptions;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.PeriodicTimer;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.SuspendReason;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.TimerCallback;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CancellationState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EventArgs2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EventHandler2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Version;

/**
 * Manages the connections to the server identified by a URI.
 */
public class ServicePoint {
    private Uri uri;
    /**
     * Must be positive when set through setMaxConnections; the constructor stores its argument
     * without checking it.
     */
    private int maxConnections;
    /**
     * Serves as both the due time and the period of keepAliveTimer, and is also passed as a double
     * to CancellationState.of for each purge pass.
     */
    private int connectionLifetime;
    /**
     * Incremented in getConnection when an endpoint reports a newly created connection, and
     * decremented by the release handler added to each endpoint.
     */
    private int activeCount;
    /**
     * Registered with DateHelper.current() at construction and tracked again when a purge pass
     * finds no endpoints or finishes.
     */
    private DateHelper ownerToken = new DateHelper();
    private Version proxy;
    private X509Certificate clientCertificate;
    private X509Certificate serverCertificate;
    /**
     * Filled at most once by a successful resolveHostEntry and reused afterwards.
     */
    private IpHostEntry hostEntry;
    private boolean expectContinue;
    /**
     * Created on first use by getOrAddEndpoint and set back to null when a purge leaves it empty.
     */
    private Dictionary2<String, Endpoint> endpoints;
    private boolean enabled = true;
    private boolean suspended;
    /**
     * Guards only the hostEntry cache; endpoints, activeCount changes in getConnection and the
     * timer are guarded by the instance lock instead.
     */
    private Object syncRoot = new Object();
    private boolean noDelay;
    /**
     * While null, runFilter returns true without binding the socket.
     */
    private ResponseFilter filter = null;
    private boolean keepAliveEnabled;
    private int keepAliveTime;
    private int keepAliveInterval;
    /**
     * Created when the first new connection appears and disposed when a purge leaves no endpoints,
     * so a later new connection starts a fresh timer.
     */
    private PeriodicTimer keepAliveTimer;

    ServicePoint(Uri uri, int connectionLimit, int maxIdleTime) {
        this.uri = uri;
        this.maxConnections = connectionLimit;
        this.connectionLifetime = maxIdleTime;
        this.activeCount = 0;
        DateHelper.current().track(this.ownerToken);
    }

    public Uri getUri() {
        return uri;
    }

    static CssException notSupported() {
        return new NotSupportedException3();
    }

    public ResponseFilter getFilter() {
        return filter;
    }

    public void setFilter(ResponseFilter value) {
        filter = value;
    }

    public X509Certificate getClientCertificate() {
        return clientCertificate;
    }

    public X509Certificate getServerCertificate() {
        return serverCertificate;
    }

    // Not Supported
    public int getUnsupportedValue() {
        throw notSupported();
    }

    public void setUnsupportedValue(int value) {
        throw notSupported();
    }

    public int getMaxConnections() {
        return maxConnections;
    }

    public void setMaxConnections(int maxConnections) {
        if (maxConnections <= 0) {
            throw new ArgumentOutOfRangeException2();
        }
        this.maxConnections = maxConnections;
    }

    public String getScheme() {
        return uri.getScheme();
    }

    public int getActiveCount() {
        return activeCount;
    }

    /**
     * Hands out a copy, so callers cannot change the stored token.
     */
    public DateHelper getOwnerToken() {
        return ownerToken.copy();
    }

    public int getConnectionLifetime() {
        return connectionLifetime;
    }

    /**
     * Values below SuspendReason.MIN_TIMEOUT are rejected; under the instance lock a running timer
     * is rescheduled so both its due time and period take the new value.
     */
    public void setConnectionLifetime(int tms) {
        if (tms < SuspendReason.MIN_TIMEOUT || tms > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2();
        }

        synchronized (this) {
            connectionLifetime = tms;
            if (keepAliveTimer != null) {
                keepAliveTimer.changeTimer(connectionLifetime, connectionLifetime);
            }
        }
    }

    public Version getProxy() {
        return proxy;
    }

    // Not Supported
    public int getUnsupportedFlag() {
        throw notSupported();
    }

    public void setUnsupportedFlag(int value) {
        throw notSupported();
    }

    public boolean isEnabled() {
        return computeEnabled();
    }

    public void setEnabled(boolean value) {
        assignEnabled(value);
    }

    public boolean getNoDelay() {
        return noDelay;
    }

    public void setNoDelay(boolean noDelay) {
        this.noDelay = noDelay;
    }

    boolean computeEnabled() {
        return enabled;
    }

    void assignEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Times are checked only when enabling, so for example setKeepAlive(false, 0, 0) is accepted
     * and stores the zeros.
     */
    public void setKeepAlive(boolean enabled, int keepAliveTime, int keepAliveInterval) {
        if (enabled) {
            if (keepAliveTime <= 0) {
                throw new ArgumentOutOfRangeException2("keepAliveTime", "Must be greater than 0");
            }
            if (keepAliveInterval <= 0) {
                throw new ArgumentOutOfRangeException2("keepAliveInterval", "Must be greater than 0");
            }
        }

        this.keepAliveEnabled = enabled;
        this.keepAliveTime = keepAliveTime;
        this.keepAliveInterval = keepAliveInterval;
    }

    /**
     * Packs the settings into 12 bytes as three little-endian 32-bit values at offsets 0, 4 and 8:
     * the enabled flag, the time and the interval. The flag is always 1 here because a disabled
     * setting returns early and writes nothing to the socket.
     */
    void writeKeepAliveOptions(Socket2 socket) {
        if (!keepAliveEnabled) {
            return;
        }

        byte[] args = new byte[12];
        writeInt32LE(args, TypeConverter.toInt32Value(Integer.valueOf(keepAliveEnabled ? 1 : 0), 9), 0);
        writeInt32LE(args, TypeConverter.toInt32Value(Integer.valueOf(keepAliveTime), 9), 4);
        writeInt32LE(args, TypeConverter.toInt32Value(Integer.valueOf(keepAliveInterval), 9), 8);

        socket.ioControl(SocketOptions.KEEP_ALIVE, args, null);
    }

    /**
     * Splits the value into four bytes by masking with 0xFF, 0xFF00, 0xFF0000 and 0xFF000000 and
     * shifting down, least significant byte first; for example 300 (0x12C) becomes 2C 01 00 00 at
     * offset through offset + 3.
     */
    static void writeInt32LE(byte[] buf, long val, int offset) {
        buf[offset] = TypeConverter.toByte(Long.valueOf(TypeConverter.toInt32Value(Long.valueOf(
                TypeConverter.toInt32Value(Long.valueOf(val), 10) & TypeConverter.toInt32Value(Integer.valueOf(255), 9)), 10)),
                10);
        buf[offset + 1] = TypeConverter.toByte(Long.valueOf(TypeConverter.toInt32Value(Long.valueOf(TypeConverter.toInt32Value(
                Long.valueOf(TypeConverter.toInt32Value(Long.valueOf(val), 10)
                        & TypeConverter.toInt32Value(Integer.valueOf(65280), 9)), 10) >> 8), 10)), 10);
        buf[offset + 2] = TypeConverter.toByte(Long.valueOf(TypeConverter.toInt32Value(Long.valueOf(TypeConverter.toInt32Value(
                Long.valueOf(TypeConverter.toInt32Value(Long.valueOf(val), 10)
                        & TypeConverter.toInt32Value(Integer.valueOf(16711680), 9)), 10) >> 16), 10)), 10);
        buf[offset + 3] = TypeConverter.toByte(Long.valueOf(TypeConverter.toInt32Value(Long.valueOf(TypeConverter.toInt32Value(
                Long.valueOf(TypeConverter.toInt32Value(Long.valueOf(val), 10)
                        & TypeConverter.toInt32Value(Long.valueOf(4278190080L), 10)), 10) >> 24), 10)), 10);
    }

    boolean isExpectContinue() {
        return expectContinue;
    }

    void setExpectContinue(boolean expectContinue) {
        this.expectContinue = expectContinue;
    }

    boolean isSuspended() {
        return suspended;
    }

    void setSuspended(boolean value) {
        suspended = value;
    }

    void setProxy(Version proxy) {
        this.proxy = proxy;
    }

    void setCertificates(X509Certificate serverCertificate, X509Certificate clientCertificate) {
        this.clientCertificate = clientCertificate;
        this.serverCertificate = serverCertificate;
    }

    /**
     * Literal IP hosts are parsed straight into a one-address entry; other hosts go through
     * DnsResolver. A resolver exception returns null and leaves the cache empty, so the next call
     * tries again.
     */
    IpHostEntry resolveHostEntry() {
        synchronized (syncRoot) {
            if (hostEntry != null) {
                return hostEntry;
            }

            String host = uri.getHost();
            // host name types 4 and 3: literal IPv6 / IPv4 address, parsed without a DNS lookup
            if (uri.getHostNameType() == 4 || uri.getHostNameType() == 3) {
                if (uri.getHostNameType() == 4) {
                    // Passes start 1 and host.length() - 2 to drop the enclosing brackets, e.g.
                    // "[::1]" (length 5) yields the three characters "::1".
                    host = StringHelper.substring(host, 1, host.length() - 2);
                }

                hostEntry = new IpHostEntry();
                hostEntry.setAddresses(new IpAddress[]{IpAddress.parse(host)});
                return hostEntry;
            }

            try {
                hostEntry = DnsResolver.resolve(host);
            } catch (RuntimeException e) {
                return null;
            }
        }

        return hostEntry;
    }

    /**
     * Called from getConnection under the instance lock. A null key is mapped to "", so all null
     * hosts share one endpoint; each new endpoint gets a release handler that decrements
     * activeCount.
     */
    private Endpoint getOrAddEndpoint(String key) {
        if (key == null) {
            key = "";
        }

        // One-element array used as the out parameter of tryGetValue; search[0] is only used when
        // the lookup succeeds.
        Endpoint search[] = new Endpoint[]{null};

        boolean res = endpoints != null && endpoints.tryGetValue(key, search);

        Endpoint ep = search[0];
        if (res) {
            return ep;
        }

        ep = new Endpoint(this, key);
        ep.onRelease.addHandler(new EventHandler2() {
            @Override
            public void invoke(Object sender, EventArgs2 e) {
                activeCount--;
            }
        });

        if (endpoints == null) {
            endpoints = new Dictionary2<String, Endpoint>();
        }

        endpoints.addItem(key, ep);

        return ep;
    }

    /**
     * Removes by the endpoint's own key; an empty or null map raises InvalidOperationException2.
     */
    private void removeEndpoint(Endpoint ep) {
        if (endpoints == null || endpoints.size() == 0) {
            throw new InvalidOperationException2();
        }
        endpoints.removeItemByKey(ep.getKey());
    }

    /**
     * earliest is a one-element holder the endpoints may update through tryPurge. The endpoints
     * are copied under the lock, checked outside it, and the idle ones removed under the lock
     * again. Returns true when no endpoints remain, after disposing the timer; false otherwise.
     */
    boolean purgeIdleEndpoints(DateHelper[] earliest) {
        DateHelper.tracker.track(earliest[0]);

        CancellationState cs = new CancellationState();
        GenericList<Endpoint> idles = null;
        Iterable<Endpoint> endps;

        synchronized (this) {
            if (endpoints == null || endpoints.size() == 0) {
                DateHelper.tracker.track(ownerToken);
                return true;
            }

            CancellationState.of(TypeConverter.toDouble(Integer.valueOf(connectionLifetime), 9)).register(cs);
            // Snapshot of the values, so the loop below can run outside the lock while
            // getConnection adds endpoints.
            endps = new GenericList<Endpoint>(endpoints.getValues());
        }

        for (Endpoint ep : endps) {
            if (!ep.tryPurge(cs.getToken(), earliest)) {
                continue;
            }

            if (idles == null) {
                idles = new GenericList<Endpoint>();
            }

            idles.addItem(ep);
        }

        synchronized (this) {
            earliest[0].track(ownerToken);

            if (idles != null) {
                for (Endpoint ep : idles) {
                    removeEndpoint(ep);
                }
            }

            // An emptied map is dropped so the timer check below sees null and getOrAddEndpoint
            // later creates a new map.
            if (endpoints != null && endpoints.size() == 0) {
                endpoints = null;
            }

            if (endpoints == null) {
                if (keepAliveTimer != null) {
                    keepAliveTimer.dispose();
                    keepAliveTimer = null;
                }
                return true;
            }
        }

        // Endpoints remain, so the timer is left running for the next pass.
        return false;
    }

    /**
     * Timer callback; its argument is ignored and the result of the purge is not used.
     */
    private void purgeEndpointsOnce(Object obj) {
        DateHelper earliest = new DateHelper();
        DateHelper[] earliestRef = new DateHelper[]{earliest};
        purgeIdleEndpoints(earliestRef);
        earliestRef[0].track(earliest);
    }

    /**
     * Asks the filter for an endpoint with attempt index 0, 1, 2 and so on. A filter exception
     * returns false; a null endpoint returns true without binding; a bind failure moves to the
     * next index; a successful bind returns true. The number of attempts is set only by when the
     * filter returns null or throws.
     */
    boolean runFilter(Socket2 socket, IPEndPoint endp) {
        if (filter == null) {
            return true;
        }

        IPEndPoint ipEndPoint;
        for (int index = 0; ; index++) {
            try {
                ipEndPoint = filter.applyFilter(this, endp, index);
            } catch (RuntimeException ex) {
                return false;
            }

            if (ipEndPoint == null) {
                return true;
            }

            try {
                socket.bind(ipEndPoint);
            } catch (SocketException2 ex) {
                // try next
                continue;
            }

            return true;
        }
    }

    /**
     * Under the instance lock, finds or creates the endpoint for the host and acquires a
     * connection from it; acquire sets created[0] when it made a new connection, which is counted
     * and starts the purge timer if none is running.
     */
    EventHandler2 getConnection(ConnectionRequest req, String host) {
        Connection cn;
        synchronized (this) {
            boolean[] created = new boolean[]{false};

            Endpoint ep = getOrAddEndpoint(host);
            cn = ep.acquire(req, created);

            if (created[0]) {
                activeCount++;

                if (keepAliveTimer == null) {
                    keepAliveTimer = new PeriodicTimer(new TimerCallback() {
                        @Override
                        public void callback(Object e) {
                            purgeEndpointsOnce(e);
                        }
                    }, null, connectionLifetime, connectionLifetime);
                }
            }
        }

        // Attaching the request runs after the lock is released, so a slow attach does not block
        // other callers of this service point.
        return cn.attach(req);
    }
}
