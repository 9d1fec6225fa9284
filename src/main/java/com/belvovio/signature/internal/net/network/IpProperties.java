/*
 * Abstract view of host network settings, from address, gateway, DNS and route data to listener
 * and protocol statistics, with createDefault as the factory. The default implementation is a
 * private nested class, so callers reach it only through createDefault. Its getDomainName and
 * getHostName3 query the local host through InetAddress and turn a failed lookup into a logged
 * exception and an empty string.
 */
package com.belvovio.signature.internal.net.network;

import com.belvovio.signature.internal.c.a.b.internal.dns.IPEndPoint;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import com.belvovio.signature.internal.arrayutil.StringHelper;

import java.net.InetAddress;
import java.net.UnknownHostException;

public abstract class IpProperties {
    protected IpProperties() {
    }


    /**
     * Builds a new default instance on each call; nothing is cached.
     */
    public static IpProperties createDefault() {
        return new DefaultIpProperties();
    }

    public abstract UnicastAddress[] getUnicastAddresses();

    public abstract IPEndPoint[] getGatewayAddresses();

    public abstract IPEndPoint[] getDnsAddresses();

    public abstract RouteTable getRouteTable();

    public abstract TcpStatistics getTcpStatistics();

    public abstract ClusterPlanner getTcpListeners();

    public abstract ClusterPlanner getUdpListeners();

    public abstract Quadrilateral getIpv4Statistics();

    public abstract Quadrilateral getIpv6Statistics();

    public abstract Code128Decoder getIpv4Interfaces();

    public abstract Code128Decoder getIpv6Interfaces();

    public abstract String getDnsSuffix();

    public abstract String getDomainName();

    public abstract String getHostName3();

    public abstract boolean isIpRoutingEnabled();

    public abstract int getNodeType();

    private static class DefaultIpProperties extends IpProperties {
        @Override
        public UnicastAddress[] getUnicastAddresses() {
            throw new NotImplementedException2();
        }

        @Override
        public IPEndPoint[] getGatewayAddresses() {
            throw new NotImplementedException2();
        }

        @Override
        public IPEndPoint[] getDnsAddresses() {
            throw new NotImplementedException2();
        }

        @Override
        public RouteTable getRouteTable() {
            throw new NotImplementedException2();
        }

        @Override
        public TcpStatistics getTcpStatistics() {
            throw new NotImplementedException2();
        }

        @Override
        public ClusterPlanner getTcpListeners() {
            throw new NotImplementedException2();
        }

        @Override
        public ClusterPlanner getUdpListeners() {
            throw new NotImplementedException2();
        }

        @Override
        public Quadrilateral getIpv4Statistics() {
            throw new NotImplementedException2();
        }

        @Override
        public Quadrilateral getIpv6Statistics() {
            throw new NotImplementedException2();
        }

        @Override
        public Code128Decoder getIpv4Interfaces() {
            throw new NotImplementedException2();
        }

        @Override
        public Code128Decoder getIpv6Interfaces() {
            throw new NotImplementedException2();
        }

        @Override
        public String getDnsSuffix() {
            throw new NotImplementedException2();
        }

        @Override
        public String getDomainName() {

            try {
                // Compares the local host name with the canonical name from a second local-host
                // lookup. If they match, the host has no separate qualified name and the result is
                // empty; otherwise the whole canonical name is returned. For a short name A whose
                // canonical form is A.B, the result is A.B, not just B.
                InetAddress localhost = InetAddress.getLocalHost();
                String name = localhost.getHostName();
                String domainName = InetAddress.getLocalHost().getCanonicalHostName();
                if (StringHelper.isEqual(name, domainName)) {
                    return "";
                } else {
                    return domainName;
                }
            } catch (UnknownHostException ex) {
                // A failed local-host lookup is logged through Debug2 and reported as an empty
                // string, the same value as the no-domain case, so callers cannot tell the two
                // apart.
                Debug2.writeException(ex);
                return "";
            }
        }

        @Override
        public String getHostName3() {
            try {
                // Returns the local host name as InetAddress reports it; on lookup failure the
                // exception is logged and the empty string returned.
                return InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException ex) {
                Debug2.writeException(ex);
                return "";
            }
        }

        @Override
        public boolean isIpRoutingEnabled() {
            throw new NotImplementedException2();
        }

        @Override
        public int getNodeType() {
            throw new NotImplementedException2();
        }
    }


}
