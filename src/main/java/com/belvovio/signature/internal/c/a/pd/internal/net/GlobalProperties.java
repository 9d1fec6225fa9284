/*
 * Abstract source of local network facts such as addresses, protocol statistics, connections and
 * host naming, reached through getInstance. The only implementation in this class, the nested
 * Default, answers just the two host-name lookups from InetAddress.getLocalHost and throws
 * NotSupportedException3 for every other member, including getHostName7. A lookup failure is
 * passed to Debug2.reportException and turned into an empty string, so callers get no exception
 * from those two methods.
 */
package com.belvovio.signature.internal.c.a.pd.internal.net;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.IPEndPoint;
import com.belvovio.signature.internal.c.a.pd.internal.process.Debug2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Provides information about the local computer's network connectivity and traffic.
 */
public abstract class GlobalProperties {

    /**
     * Protected so only subclasses such as Default can create instances; callers go through
     * getInstance.
     */
    protected GlobalProperties() {
    }

    /**
     * Returns the default implementation; only the host and domain name lookups are supported.
     */
    public static GlobalProperties getInstance() {
        // Builds a fresh Default on each call; Default keeps no state, so separate instances
        // behave the same.
        return new Default();
    }

    public abstract IpAddressEntry[] getUnicastAddresses();

    public abstract IPEndPoint[] getDnsServers();

    public abstract IPEndPoint[] getMulticastAddresses();

    public abstract Ipv4Statistics getTcpStatistics();

    public abstract ExtendedStatistics getUdpStatistics();

    public abstract InterfaceStatistics2 getIpv4Statistics();

    public abstract InterfaceStatistics2 getIpv6Statistics();

    public abstract TcpStatistics getIpv4Routes();

    public abstract TcpStatistics getIpv6Routes();

    public abstract EndpointCollection getTcpConnections();

    public abstract EndpointCollection getUdpListeners();

    public abstract String getHostName7();

    /**
     * Gets the domain name information for the local computer.
     */
    public abstract String getDomainName();

    /**
     * Gets the host name of the local computer.
     */
    public abstract String getShortHostName();

    public abstract boolean isIPv4Enabled();

    public abstract int getNodeType();

    /**
     * Each lookup in this class resolves the local host again at call time; no result is cached.
     */
    private static class Default extends GlobalProperties {
        @Override
        public IpAddressEntry[] getUnicastAddresses() {
            throw new NotSupportedException3();
        }

        @Override
        public IPEndPoint[] getDnsServers() {
            throw new NotSupportedException3();
        }

        @Override
        public IPEndPoint[] getMulticastAddresses() {
            throw new NotSupportedException3();
        }

        @Override
        public Ipv4Statistics getTcpStatistics() {
            throw new NotSupportedException3();
        }

        @Override
        public ExtendedStatistics getUdpStatistics() {
            throw new NotSupportedException3();
        }

        @Override
        public InterfaceStatistics2 getIpv4Statistics() {
            throw new NotSupportedException3();
        }

        @Override
        public InterfaceStatistics2 getIpv6Statistics() {
            throw new NotSupportedException3();
        }

        @Override
        public TcpStatistics getIpv4Routes() {
            throw new NotSupportedException3();
        }

        @Override
        public TcpStatistics getIpv6Routes() {
            throw new NotSupportedException3();
        }

        @Override
        public EndpointCollection getTcpConnections() {
            throw new NotSupportedException3();
        }

        @Override
        public EndpointCollection getUdpListeners() {
            throw new NotSupportedException3();
        }

        @Override
        public String getHostName7() {
            throw new NotSupportedException3();
        }

        @Override
        public String getDomainName() {
            try {
                // The local host is resolved twice, once per name, and either call can throw
                // UnknownHostException. With host name host1 and canonical name host1.lan the
                // method returns host1.lan, the full canonical name rather than only its domain
                // part; if both are host1 it returns an empty string.
                String name1 = InetAddress.getLocalHost().getHostName();
                String name2 = InetAddress.getLocalHost().getCanonicalHostName();
                // empty when the canonical name is no different from the host name
                return StringHelper.isEqual(name1, name2) ? "" : name2;
            } catch (UnknownHostException exception) {
                // An empty string here is the same value returned when the two names match, so
                // callers cannot tell a failed lookup from a host without a distinct canonical
                // name.
                Debug2.reportException(exception);
                return "";
            }
        }

        @Override
        public String getShortHostName() {
            try {
                return InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException exception) {
                // Failure yields an empty string rather than an exception, matching getDomainName.
                Debug2.reportException(exception);
                return "";
            }
        }

        @Override
        public boolean isIPv4Enabled() {
            throw new NotSupportedException3();
        }

        @Override
        public int getNodeType() {
            throw new NotSupportedException3();
        }
    }
}
