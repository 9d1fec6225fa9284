/*
 * Abstract source of local network facts: adapters, addresses, TCP and UDP statistics, IPv4 and
 * IPv6 properties, gateway, DNS, WINS and proxy info, names, routing and node type. create()
 * returns a private default subclass. In that subclass, getFullHostName and getHostName6 read the
 * local host through java.net.InetAddress, and each turns an UnknownHostException into a logged
 * empty string.
 */
package com.belvovio.signature.internal.c.a.i.internal.network;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.net.IPEndPoint;

import java.net.UnknownHostException;

public abstract class HostInformation
{
    protected HostInformation()
    {
    }

    public abstract applyDimLineTypes[] getAdapters();

    public abstract IPEndPoint[] getUnicastAddresses();

    public abstract IPEndPoint[] getMulticastAddresses();

    public abstract TcpStatistics getTcpStatistics();

    public abstract SignatureContext2 getUdpStatistics();

    public abstract Compositor getIpv4Properties();

    public abstract Compositor getIpv6Properties();

    public abstract writeRecordOffsets getGatewayInfo();

    public abstract writeRecordOffsets getDnsInfo();

    public abstract CffDictWriterBase getWinsInfo();

    public abstract CffDictWriterBase getProxyInfo();

    public abstract String getDomainName();

    public abstract String getFullHostName();

    public abstract String getHostName6();

    public abstract boolean isRoutingEnabled();

    public abstract int getNodeType();

    /**
     * Each call builds a new DefaultHostInformation and caches no instance.
     */
    public static HostInformation create()
    {
        return new DefaultHostInformation();
    }

    /**
     * Holds no fields, so instances are interchangeable, and the two name methods query the system
     * again on every call.
     */
    private static class DefaultHostInformation extends HostInformation
    {
        @Override
        public applyDimLineTypes[] getAdapters()
        {
            throw new NotImplementedException();
        }

        @Override
        public IPEndPoint[] getUnicastAddresses()
        {
            throw new NotImplementedException();
        }

        @Override
        public IPEndPoint[] getMulticastAddresses()
        {
            throw new NotImplementedException();
        }

        @Override
        public TcpStatistics getTcpStatistics()
        {
            throw new NotImplementedException();
        }

        @Override
        public SignatureContext2 getUdpStatistics()
        {
            throw new NotImplementedException();
        }

        @Override
        public Compositor getIpv4Properties()
        {
            throw new NotImplementedException();
        }

        @Override
        public Compositor getIpv6Properties()
        {
            throw new NotImplementedException();
        }

        @Override
        public writeRecordOffsets getGatewayInfo()
        {
            throw new NotImplementedException();
        }

        @Override
        public writeRecordOffsets getDnsInfo()
        {
            throw new NotImplementedException();
        }

        @Override
        public CffDictWriterBase getWinsInfo()
        {
            throw new NotImplementedException();
        }

        @Override
        public CffDictWriterBase getProxyInfo()
        {
            throw new NotImplementedException();
        }

        @Override
        public String getDomainName()
        {
            throw new NotImplementedException();
        }

        @Override
        public String getFullHostName()
        {
            try
            {
                // getLocalHost is called once for each name. Example: a host name "node1" with the
                // canonical name "node1.lan.test" returns "node1.lan.test", while "node1" for both
                // returns "".
                String typicalHostName = java.net.InetAddress.getLocalHost().getHostName();
                String fullHostName = java.net.InetAddress.getLocalHost().getCanonicalHostName();
                // An empty result means the canonical name adds nothing to the plain host name
                return StringFormatter.areEqual(typicalHostName, fullHostName) ? "" : fullHostName;
            }
            catch (java.net.UnknownHostException e)
            {
                // A resolution failure is logged through Debug2 and returned as "", the same value
                // returned when the two names match, so a caller sees one result for both cases.
                Debug2.writeException(e);
                return "";
            }
        }

        @Override
        public String getHostName6()
        {
            try
            {
                // Returns the plain host name rather than the canonical one; a lookup failure is
                // logged and yields "", as in getFullHostName.
                return java.net.InetAddress.getLocalHost().getHostName();
            }
            catch (UnknownHostException e)
            {
                Debug2.writeException(e);
                return "";
            }
        }

        @Override
        public boolean isRoutingEnabled()
        {
            throw new NotImplementedException();
        }

        @Override
        public int getNodeType()
        {
            throw new NotImplementedException();
        }
    }
}
