package com.belvovio.signature.internal.c.a.i.internal.sockets;

import com.belvovio.signature.internal.core.platform.runtime.system.Enum;

/**
 * Defines socket error constants that can be returned to client applications.
 */
public final class SocketError extends Enum {
    /**
     * Codes are declared in no numeric order and registered alphabetically below, so a new code
     * must be added in both places. Nearly all of them fall in the 10004 to 11004 range.
     */
    public static final int AddressFamilyNotSupported = 10047;
    ///<summary>
    ///An invalid argument was supplied.
    ///</summary>
    public static final int InvalidArgument = 10022;
    ///<summary>
    ///A blocking operation was interrupted.
    ///</summary>
    public static final int Interrupted = 10004;
    ///<summary>
    ///An overlapped operation was successfully initiated and completion will be indicated at a later time.
    ///</summary>
    public static final int IOPending = 997;
    ///<summary>
    ///The file handle supplied is not valid.
    ///</summary>
    public static final int NotSocket = 10038;
    /**
     * Every value in this class is distinct, and it should stay that way. The enum is registered
     * as simple, not flagged, so codes are compared as whole ints and never combined.
     */
    public static final int AddressNotAvailable = 10049;
    ///<summary>
    ///Attempted an operation on a socket on which it is not allowed.
    ///</summary>
    public static final int OperationNotSupported = 10045;
    ///<summary>
    ///The requested protocol was not bound or is not supported.
    ///</summary>
    public static final int ProtocolNotSupported = 10043;
    ///<summary>
    ///No connection could be made because the target computer actively refused it.
    ///</summary>
    public static final int ConnectionRefused = 10061;
    ///<summary>
    ///An invalid protocol option was specified.
    ///</summary>
    public static final int ProtocolOption = 10042;
    public static final int SocketNotSupported = 10044;
    /**
     * NoRecovery, TryAgain, HostNotFound and NoData form the contiguous block 11001 to 11004.
     */
    public static final int NoRecovery = 11003;
    public static final int AlreadyInProgress = 10037;
    public static final int DestinationAddressRequired = 10039;
    public static final int Disconnecting = 10101;
    ///<summary>
    ///The network connection was reset by the remote host.
    ///</summary>
    public static final int ConnectionReset = 10054;
    ///<summary>
    ///Host not found.
    ///</summary>
    public static final int HostNotFound = 11001;
    ///<summary>
    ///The application tried to allocate a socket handle, but no more handles were available.
    ///</summary>
    public static final int TooManyOpenSockets = 10024;
    public static final int Fault = 10014;
    public static final int TryAgain = 11002;
    public static final int TypeNotFound = 10109;
    public static final int ConnectionAborted = 10053;
    ///<summary>
    ///Timeout error.
    ///</summary>
    public static final int TimedOut = 10060;
    ///<summary>
    ///The requested name is valid, but no data of the requested type was found.
    ///</summary>
    public static final int NoData = 11004;
    /**
     * WouldBlock (10035), InProgress (10036) and AlreadyInProgress (10037) are adjacent but
     * separate codes. Comparisons are exact, so each must be tested on its own.
     */
    public static final int WouldBlock = 10035;
    public static final int AddressAlreadyInUse = 10048;
    public static final int InProgress = 10036;
    public static final int ProtocolType = 10041;
    ///<summary>
    ///A message was too long to fit into the specified buffer.
    ///</summary>
    public static final int MessageSize = 10040;
    ///<summary>
    ///The application requested a protocol family that was not configured into the system, a protocol family that was
    ///not supported for the socket type requested, an address family not supported by the protocol family, or a
    ///protocol that was not supported by the address family.
    ///</summary>
    public static final int ProtocolFamilyNotSupported = 10046;
    /**
     * OperationAborted (995) and IOPending (997) lie outside the 10000 block. Code that checks a
     * range of socket errors has to list them separately.
     */
    public static final int OperationAborted = 995;
    public static final int AccessDenied = 10013;
    ///<summary>
    ///A socket operation was attempted to an unreachable network.
    ///</summary>
    public static final int NetworkUnreachable = 10051;
    ///<summary>
    ///The successful start parameter of the WSAStartup method call has not yet been performed or the parameter has been
    ///disabled.
    ///</summary>
    public static final int NotInitialized = 10093;
    public static final int HostDown = 10064;
    ///<summary>
    ///A connect request was made on an already connected socket.
    ///</summary>
    public static final int IsConnected = 10056;
    public static final int NoBufferSpaceAvailable = 10055;
    public static final int NotConnected = 10057;
    ///<summary>
    ///A socket operation was attempted to an unreachable host.
    ///</summary>
    public static final int HostUnreachable = 10065;
    /**
     * This is the only negative code. It is registered under the name "SocketError", not
     * SocketErrorCode, so name-based lookups and printed names use that string.
     */
    public static final int SocketErrorCode = -1;
    ///<summary>
    ///A request to send or receive data was disallowed because the socket is already closed.
    ///</summary>
    public static final int Shutdown = 10058;
    public static final int ProcessLimit = 10067;
    ///<summary>
    ///The operation completed successfully.
    ///</summary>
    public static final int Success = 0;
    public static final int NetworkReset = 10052;
    public static final int SystemNotReady = 10091;
    ///<summary>
    ///The network has been disconnected.
    ///</summary>
    public static final int NetworkDown = 10050;
    public static final int VersionNotSupported = 10092;

    /**
     * This is a holder of int constants only and is never instantiated.
     */
    private SocketError() {
    }

    static {
        // Entries are listed alphabetically by name. The order does not change any value.
        Enum.register(new SimpleEnum(SocketError.class, Integer.class) {
            {
                addConstant("AccessDenied", SocketError.AccessDenied);
                addConstant("AddressAlreadyInUse", SocketError.AddressAlreadyInUse);
                addConstant("AddressFamilyNotSupported", SocketError.AddressFamilyNotSupported);
                addConstant("AddressNotAvailable", SocketError.AddressNotAvailable);
                addConstant("AlreadyInProgress", SocketError.AlreadyInProgress);
                addConstant("ConnectionAborted", SocketError.ConnectionAborted);
                addConstant("ConnectionRefused", SocketError.ConnectionRefused);
                addConstant("ConnectionReset", SocketError.ConnectionReset);
                addConstant("DestinationAddressRequired", SocketError.DestinationAddressRequired);
                addConstant("Disconnecting", SocketError.Disconnecting);
                addConstant("Fault", SocketError.Fault);
                addConstant("HostDown", SocketError.HostDown);
                addConstant("HostNotFound", SocketError.HostNotFound);
                addConstant("HostUnreachable", SocketError.HostUnreachable);
                addConstant("InProgress", SocketError.InProgress);
                addConstant("Interrupted", SocketError.Interrupted);
                addConstant("InvalidArgument", SocketError.InvalidArgument);
                addConstant("IOPending", SocketError.IOPending);
                addConstant("IsConnected", SocketError.IsConnected);
                addConstant("MessageSize", SocketError.MessageSize);
                addConstant("NetworkDown", SocketError.NetworkDown);
                addConstant("NetworkReset", SocketError.NetworkReset);
                addConstant("NetworkUnreachable", SocketError.NetworkUnreachable);
                addConstant("NoBufferSpaceAvailable", SocketError.NoBufferSpaceAvailable);
                addConstant("NoData", SocketError.NoData);
                addConstant("NoRecovery", SocketError.NoRecovery);
                addConstant("NotConnected", SocketError.NotConnected);
                addConstant("NotInitialized", SocketError.NotInitialized);
                addConstant("NotSocket", SocketError.NotSocket);
                addConstant("OperationAborted", SocketError.OperationAborted);
                addConstant("OperationNotSupported", SocketError.OperationNotSupported);
                addConstant("ProcessLimit", SocketError.ProcessLimit);
                addConstant("ProtocolFamilyNotSupported", SocketError.ProtocolFamilyNotSupported);
                addConstant("ProtocolNotSupported", SocketError.ProtocolNotSupported);
                addConstant("ProtocolOption", SocketError.ProtocolOption);
                addConstant("ProtocolType", SocketError.ProtocolType);
                addConstant("Shutdown", SocketError.Shutdown);
                // The registered name differs from the field name. Keep this string if callers
                // parse or print error names.
                addConstant("SocketError", SocketError.SocketErrorCode);
                addConstant("SocketNotSupported", SocketError.SocketNotSupported);
                addConstant("Success", SocketError.Success);
                addConstant("SystemNotReady", SocketError.SystemNotReady);
                addConstant("TimedOut", SocketError.TimedOut);
                addConstant("TooManyOpenSockets", SocketError.TooManyOpenSockets);
                addConstant("TryAgain", SocketError.TryAgain);
                addConstant("TypeNotFound", SocketError.TypeNotFound);
                addConstant("VersionNotSupported", SocketError.VersionNotSupported);
                addConstant("WouldBlock", SocketError.WouldBlock);
            }
        });
    }
}
