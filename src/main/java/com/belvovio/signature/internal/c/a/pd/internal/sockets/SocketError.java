package com.belvovio.signature.internal.c.a.pd.internal.sockets;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Specifies the results of a socket operation.
 */
public final class SocketError extends EnumBase {

    /**
     * The operation succeeded. (0)
     */
    public static final int Success = 0;

    /**
     * An unspecified socket error occurred.
     */
    public static final int SocketError = -1;

    /**
     * An attempt to access a socket was denied.
     */
    public static final int AccessDenied = 10013;

    /**
     * An argument given to a socket call referred to an invalid address or buffer.
     */
    public static final int Fault = 10014;

    /**
     * An invalid argument is supplied to a socket method.
     */
    public static final int InvalidArgument = 10022;

    /**
     * Too many sockets are open.
     */
    public static final int TooManyOpenSockets = 10024;

    /**
     * An operation that would normally block was attempted on a non-blocking
     * socket.
     */
    public static final int WouldBlock = 10035;

    /**
     * A blocking operation is already running.
     */
    public static final int InProgress = 10036;

    /**
     * An operation was started on a non-blocking socket that already has one in progress.
     */
    public static final int AlreadyInProgress = 10037;

    /**
     * The network location cannot be reached.
     */
    public static final int NetworkUnreachable = 10051;

    /**
     * The remote host cannot be reached.
     */
    public static final int HostUnreachable = 10065;

    private SocketError() {
        // enforces use of fields.
    }

    static {
        // The entries are sorted by name, not by field order, and the order does not matter. Every
        // field needs an entry with the same value, including those outside the 10000 range:
        // Success 0, SocketError -1, IOPending 997 and OperationAborted 995. The fields declared
        // below this block are constant variables, so their values are already usable when it
        // runs.
        EnumBase.register(new EnumDefinition(SocketError.class, Integer.class) {

            {
                addConstant("AccessDenied", 10013L);
                addConstant("AddressAlreadyInUse", 10048L);
                addConstant("AddressFamilyNotSupported", 10047L);
                addConstant("AddressNotAvailable", 10049L);
                addConstant("AlreadyInProgress", 10037L);
                addConstant("ConnectionAborted", 10053L);
                addConstant("ConnectionRefused", 10061L);
                addConstant("ConnectionReset", 10054L);
                addConstant("DestinationAddressRequired", 10039L);
                addConstant("Disconnecting", 10101L);
                addConstant("Fault", 10014L);
                addConstant("HostDown", 10064L);
                addConstant("HostNotFound", 11001L);
                addConstant("HostUnreachable", 10065L);
                addConstant("InProgress", 10036L);
                addConstant("Interrupted", 10004L);
                addConstant("InvalidArgument", 10022L);
                addConstant("IOPending", 997L);
                addConstant("IsConnected", 10056L);
                addConstant("MessageSize", 10040L);
                addConstant("NetworkDown", 10050L);
                addConstant("NetworkReset", 10052L);
                addConstant("NetworkUnreachable", 10051L);
                addConstant("NoBufferSpaceAvailable", 10055L);
                addConstant("NoData", 11004L);
                addConstant("NoRecovery", 11003L);
                addConstant("NotConnected", 10057L);
                addConstant("NotInitialized", 10093L);
                addConstant("NotSocket", 10038L);
                addConstant("OperationAborted", 995L);
                addConstant("OperationNotSupported", 10045L);
                addConstant("ProcessLimit", 10067L);
                addConstant("ProtocolFamilyNotSupported", 10046L);
                addConstant("ProtocolNotSupported", 10043L);
                addConstant("ProtocolOption", 10042L);
                addConstant("ProtocolType", 10041L);
                addConstant("Shutdown", 10058L);
                addConstant("SocketError", -1L);
                addConstant("SocketNotSupported", 10044L);
                addConstant("Success", 0L);
                addConstant("SystemNotReady", 10091L);
                addConstant("TimedOut", 10060L);
                addConstant("TooManyOpenSockets", 10024L);
                addConstant("TryAgain", 11002L);
                addConstant("TypeNotFound", 10109L);
                addConstant("VersionNotSupported", 10092L);
                addConstant("WouldBlock", 10035L);
            }
        });
    }

    /**
     * A blocking socket call was canceled.
     */
    public static final int Interrupted = 10004;

    /**
     * The requested address is not available.
     */
    public static final int AddressNotAvailable = 10049;

    /**
     * A socket operation encountered a dead network.
     */
    public static final int NetworkDown = 10050;

    /**
     * The connection has been broken while the operation was in progress.
     */
    public static final int NetworkReset = 10052;

    /**
     * An established connection was aborted by the software in your host
     * machine.
     */
    public static final int ConnectionAborted = 10053;

    /**
     * An existing connection was forcibly closed by the remote host.
     */
    public static final int ConnectionReset = 10054;

    /**
     * An operation on a socket could not be performed because the system lacked
     * sufficient buffer space or because a queue was full.
     */
    public static final int NoBufferSpaceAvailable = 10055;

    /**
     * A connect request was made on an already-connected socket.
     */
    public static final int IsConnected = 10056;

    /**
     * A request to send or receive data was disallowed because the socket had
     * already been shut down.
     */
    public static final int Shutdown = 10058;

    /**
     * The socket is not connected, so a send or receive could not run. It is declared after
     * Shutdown even though its value is lower; declaration order has no effect.
     */
    public static final int NotConnected = 10057;

    /**
     * An attempt to connect timed out without establishing a connection.
     */
    public static final int TimedOut = 10060;

    /**
     * No connection could be made because the target machine actively refused
     * it.
     */
    public static final int ConnectionRefused = 10061;

    /**
     * A socket operation failed because the destination host is down.
     */
    public static final int HostDown = 10064;

    /**
     * Too many processes are using the sockets provider.
     */
    public static final int ProcessLimit = 10067;

    /**
     * The network subsystem is not ready.
     */
    public static final int SystemNotReady = 10091;

    /**
     * The requested sockets version is not supported.
     */
    public static final int VersionNotSupported = 10092;

    /**
     * The sockets provider has not been started.
     */
    public static final int NotInitialized = 10093;

    /**
     * A graceful shutdown is in progress.
     */
    public static final int Disconnecting = 10101;

    /**
     * Class type not found.
     */
    public static final int TypeNotFound = 10109;

    /**
     * Host not found.
     */
    public static final int HostNotFound = 11001;

    /**
     * A temporary error during host name resolution. A retry at some time
     * later may be successful.
     */
    public static final int TryAgain = 11002;

    /**
     * Non recoverable errors, FORMERR, REFUSED, NOTIMP.
     */
    public static final int NoRecovery = 11003;

    /**
     * Valid name, no data record of requested type.
     */
    public static final int NoData = 11004;

    /**
     * WSA_IO_PENDING Overlapped operations will complete later.
     */
    public static final int IOPending = 997;

    /**
     * WSA_OPERATION_ABORTED Overlapped operation aborted.
     */
    public static final int OperationAborted = 995;

    /**
     * (WSAEMSGSIZE) The message is larger than the maximum supported by
     * the underlying transport.
     */
    public static final int MessageSize = 10040;

    /**
     * (WSAEPROTOTYPE) The protocol type is incorrect for this socket.
     */
    public static final int ProtocolType = 10041;

    /**
     * (WSAENOPROTOOPT) The option is unknown or unsupported.
     */
    public static final int ProtocolOption = 10042;

    /**
     * The requested protocol is not supported.
     */
    public static final int ProtocolNotSupported = 10043;

    /**
     * The specified socket type is not supported in this address family.
     */
    public static final int SocketNotSupported = 10044;

    /**
     * The attempted operation is not supported for the type of object
     * referenced.
     */
    public static final int OperationNotSupported = 10045;

    /**
     * The protocol family is not supported.
     */
    public static final int ProtocolFamilyNotSupported = 10046;

    /**
     * The address family specified is not supported.
     */
    public static final int AddressFamilyNotSupported = 10047;

    /**
     * Only one use of an address is normally permitted.
     */
    public static final int AddressAlreadyInUse = 10048;

    /**
     * The operation was attempted on something that is not a socket.
     */
    public static final int NotSocket = 10038;

    /**
     * A required address was omitted from an operation on a socket.
     */
    public static final int DestinationAddressRequired = 10039;
}
