/*
 * Defines an abstract source of machine-wide IP data (connection and listener lists, protocol
 * statistics, host and domain names, node settings), with a static factory that hands back a
 * private subclass. Callers get an instance from getIPGlobalProperties and query it; the
 * statistics getters return the abstract statistics types declared alongside it. The subclass
 * answers the name queries from java.net.InetAddress for the local host, logging lookup failures
 * through Debug and returning an empty string instead of throwing.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.Diagnostics.Debug;
import com.belvovio.signature.internal.c.a.ms.System.Net.IPEndPoint;
import com.belvovio.signature.internal.c.a.ms.System.NotImplementedException;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Public class IPGlobalProperties
 */
public abstract class IPGlobalProperties {
    protected IPGlobalProperties() {
    }

    /**
     * Builds a new instance on every call; nothing is cached or shared between callers.
     */
    public static IPGlobalProperties getIPGlobalProperties() {
        return new SystemIPGlobalProperties();
    }

    public abstract TcpConnectionInformation[] getActiveTcpConnections();

    public abstract IPEndPoint[] getActiveTcpListeners();

    public abstract IPEndPoint[] getActiveUdpListeners();

    public abstract IcmpV4Statistics getIcmpV4Statistics();

    public abstract IcmpV6Statistics getIcmpV6Statistics();

    public abstract IPGlobalStatistics getIPv4GlobalStatistics();

    public abstract IPGlobalStatistics getIPv6GlobalStatistics();

    public abstract TcpStatistics getTcpIPv4Statistics();

    public abstract TcpStatistics getTcpIPv6Statistics();

    public abstract UdpStatistics getUdpIPv4Statistics();

    public abstract UdpStatistics getUdpIPv6Statistics();

    public abstract String getDhcpScopeName();

    public abstract String getDomainName();

    public abstract String getHostName();

    public abstract boolean isWinsProxy();

    public abstract int getNodeType();

    private static class SystemIPGlobalProperties extends IPGlobalProperties {
        public TcpConnectionInformation[] getActiveTcpConnections() {
            throw new NotImplementedException();
        }

        public IPEndPoint[] getActiveTcpListeners() {
            throw new NotImplementedException();
        }

        public IPEndPoint[] getActiveUdpListeners() {
            throw new NotImplementedException();
        }

        public IcmpV4Statistics getIcmpV4Statistics() {
            throw new NotImplementedException();
        }

        public IcmpV6Statistics getIcmpV6Statistics() {
            throw new NotImplementedException();
        }

        public IPGlobalStatistics getIPv4GlobalStatistics() {
            throw new NotImplementedException();
        }

        public IPGlobalStatistics getIPv6GlobalStatistics() {
            throw new NotImplementedException();
        }

        public TcpStatistics getTcpIPv4Statistics() {
            throw new NotImplementedException();
        }

        public TcpStatistics getTcpIPv6Statistics() {
            throw new NotImplementedException();
        }

        public UdpStatistics getUdpIPv4Statistics() {
            throw new NotImplementedException();
        }

        public UdpStatistics getUdpIPv6Statistics() {
            throw new NotImplementedException();
        }

        public String getDhcpScopeName() {
            throw new NotImplementedException();
        }

        public String getDomainName() {
            try {
                // Two separate getLocalHost lookups feed the comparison: the plain host name and
                // the canonical form, which may be fully qualified.
                String name1 = InetAddress.getLocalHost().getHostName();
                String name2 = InetAddress.getLocalHost().getCanonicalHostName();
                // Equal names mean no domain part was resolved, so the empty string is returned;
                // otherwise the whole canonical name is returned, not just its suffix, e.g. host h
                // with canonical h.d gives h.d.
                return StringExtensions.equals(name1, name2) ? "" : name2;
            } catch (UnknownHostException e) {
                // A failed local host lookup is logged and reported as an empty domain rather than
                // propagated.
                Debug.writeThrowable(e);
                return "";
            }
        }

        public String getHostName() {
            try {
                // Returns the local host's name as InetAddress reports it; on UnknownHostException
                // the error is logged and an empty string returned.
                return InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException e) {
                Debug.writeThrowable(e);
                return "";
            }
        }

        public boolean isWinsProxy() {
            throw new NotImplementedException();
        }

        public int getNodeType() {
            throw new NotImplementedException();
        }
    }
}
