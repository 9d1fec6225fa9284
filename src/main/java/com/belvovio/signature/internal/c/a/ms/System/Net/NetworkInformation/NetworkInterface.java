/*
 * Wraps the JDK's java.net.NetworkInterface behind an abstract API whose one concrete form here is
 * the private SystemNetworkInterface. getAllNetworkInterfaces enumerates the host's interfaces,
 * keeps those with an address and wraps each one. getIsNetworkAvailable builds on that and reads
 * each wrapped JDK object back through toJava. The wrapper asks its JDK interface on every query
 * rather than caching. Several queries turn a SocketException into a fallback such as null, false
 * or Unknown, while getAllNetworkInterfaces rethrows it as NetworkInformationException.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.NotImplementedException;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

public abstract class NetworkInterface
{
    /**
     * Package-private and abstract, so a subclass outside this package can't implement it and so
     * can't be concrete.
     */
    abstract java.net.NetworkInterface toJava();

    public abstract IPInterfaceProperties getIPProperties();

    public abstract IPv4InterfaceStatistics getIPv4Statistics();

    public abstract PhysicalAddress getPhysicalAddress();

    public abstract boolean supports(int networkInterfaceComponent);

    public abstract String getDescription();

    public abstract String getId();

    public abstract boolean isReceiveOnly();

    public abstract String getName();

    public abstract int getNetworkInterfaceType();

    public abstract int getOperationalStatus();

    public abstract long getSpeed();

    public abstract boolean getSupportsMulticast();

    protected NetworkInterface()
    {
    }

    /**
     * Each call queries the system afresh and builds new wrappers, so two calls give distinct
     * objects for the same interface.
     */
    public static NetworkInterface[] getAllNetworkInterfaces()
    {
        try
        {
            Enumeration<java.net.NetworkInterface> nis = java.net.NetworkInterface.getNetworkInterfaces();
            List<NetworkInterface> interfaces = new List<NetworkInterface>();
            // Collections.list copies the enumeration into a list so it can be walked with
            // for-each.
            for (java.net.NetworkInterface ni : Collections.list(nis))
            {
                // only interfaces that have at least one address are reported
                if(ni.getInetAddresses().hasMoreElements())
                    interfaces.add(new SystemNetworkInterface(ni));
            }

            return interfaces.toArray(new NetworkInterface[0]);

        } catch (SocketException e)
        {
            // The stack trace is printed, then the failure surfaces as a
            // NetworkInformationException without an error number.
            e.printStackTrace();
            throw new NetworkInformationException();
        }
    }

    /**
     * Returns true at the first interface whose isUp is true, loopback included, so a host whose
     * only up interface is loopback still yields true. A SocketException from isUp ends the scan
     * with false, even if a later interface would be up.
     */
    public static boolean getIsNetworkAvailable()
    {
        NetworkInterface[] nif = getAllNetworkInterfaces();
        for ( int i = 0; i < nif.length; i++ )
        {
            try
            {
                java.net.NetworkInterface netInterface = nif[i].toJava();
                if (netInterface.isUp())
                    return true;
                else
                    continue;
            }
            catch ( SocketException e )
            {
                return false;
            }
        }
        return false;
    }

    public static int getLoopbackInterfaceIndex()
    {
        NetworkInterface[] nif = getAllNetworkInterfaces();
        for ( int i = 0; i < nif.length; i++ )
        {
        }

        return -1;
    }

    /**
     * Holds a single JDK interface and answers each query from it, with no other state.
     */
    private static class SystemNetworkInterface extends NetworkInterface
    {
        SystemNetworkInterface(java.net.NetworkInterface networkInterface)
        {
            _networkInterface = networkInterface;
        }

        @Override
        public IPInterfaceProperties getIPProperties()
        {
            throw new NotImplementedException();
        }

        @Override
        public IPv4InterfaceStatistics getIPv4Statistics()
        {
            throw new NotImplementedException();
        }

        /**
         * A SocketException is printed and gives null; otherwise whatever getHardwareAddress
         * returns is wrapped without copying.
         */
        @Override
        public PhysicalAddress getPhysicalAddress()
        {
            try
            {
                return new PhysicalAddress(_networkInterface.getHardwareAddress());
            } catch (SocketException e)
            {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Scans the addresses for one of the requested family, so an interface holding only ::1
         * gives true for IPv6 and false for IPv4. Any other component value gives false.
         */
        @Override
        public boolean supports(int networkInterfaceComponent)
        {
            Enumeration<InetAddress> addresses = _networkInterface.getInetAddresses();
            switch (networkInterfaceComponent)
            {
                case NetworkInterfaceComponent.IPv4:
                    while (addresses.hasMoreElements())
                    {
                        InetAddress addr = addresses.nextElement();
                        if(addr instanceof Inet4Address)
                            return true;
                    }
                    break;
                case NetworkInterfaceComponent.IPv6:
                    while (addresses.hasMoreElements())
                    {
                        InetAddress addr = addresses.nextElement();
                        if(addr instanceof Inet6Address)
                            return true;
                    }
                    break;
            }
            return false;
        }

        @Override
        public String getDescription()
        {
            return _networkInterface.getDisplayName();
        }

        @Override
        public String getId()
        {
            throw new NotImplementedException("not supported");
        }

        @Override
        public boolean isReceiveOnly()
        {
            return false;
        }

        @Override
        public String getName()
        {
            return _networkInterface.getDisplayName();
        }

        /**
         * The checks run in order, so point-to-point wins over loopback. Only after both does the
         * OS name from getName, not the display name, decide: eth0 gives Ethernet and wlan0 gives
         * Unknown. A SocketException also gives Unknown.
         */
        @Override
        public int getNetworkInterfaceType()
        {
            try
            {
                if(_networkInterface.isPointToPoint())
                {
                    return NetworkInterfaceType.Ppp;
                }
                if(_networkInterface.isLoopback())
                {
                    return  NetworkInterfaceType.Loopback;
                }
                if(!_networkInterface.getName().startsWith("eth"))
                    return NetworkInterfaceType.Unknown;
                return NetworkInterfaceType.Ethernet;
            } catch (SocketException e)
            {
                e.printStackTrace();
            }
            return NetworkInterfaceType.Unknown;
        }

        /**
         * Up only when isUp is true; an interface that is not up and a SocketException both give
         * Unknown.
         */
        @Override
        public int getOperationalStatus()
        {
            try
            {
                if(!_networkInterface.isUp())
                    return OperationalStatus.Unknown;
                return OperationalStatus.Up;
            } catch (SocketException e)
            {
                e.printStackTrace();
            }
            return OperationalStatus.Unknown;
        }

        @Override
        public long getSpeed()
        {
            try
            {
                if(!_networkInterface.isUp())
                    return 0;
            } catch (SocketException e)
            {
                e.printStackTrace();
            }

            throw new NotImplementedException();
        }

        /**
         * A SocketException gives false without printing anything.
         */
        @Override
        public boolean getSupportsMulticast()
        {
            try
            {
                return _networkInterface.supportsMulticast();
            } catch (SocketException e)
            {
                return false;
            }
        }

        @Override
        java.net.NetworkInterface toJava()
        {
            return _networkInterface;
        }

        java.net.NetworkInterface _networkInterface;
    }
}
