/*
 * Holds the integer error codes that the socket layer writes into its errorCode out-parameter
 * arrays; UdpSocketImpl, for example, resets the slot to Success and then replaces it with a
 * specific failure. The int fields are the values code compares against, and the static
 * initializer registers the same name and value pairs with the ported Enum registry. Adding a code
 * therefore takes both a field and a matching addConstant entry with the same value.
 */
package com.belvovio.signature.internal.socket;

/**
 * The private constructor below keeps it from being instantiated, so it acts only as a holder of
 * int constants registered with the Enum base.
 */
public final class SocketErrorCode extends com.belvovio.signature.internal.ported.framework.runtime.system.Enum {
    /**
     * Zero is the only success value; every other constant here is nonzero, including the negative
     * SocketError.
     */
    public static final int Success = 0;
    /**
     * Most codes sit in the 10000 range with gaps, for example none at 10059, 10062 or 10063, so
     * they cannot be enumerated by stepping through a numeric range.
     */
    public static final int Interrupted = 10004;
    public static final int AccessDenied = 10013;
    public static final int Fault = 10014;
    public static final int InvalidArgument = 10022;
    public static final int TooManyOpenSockets = 10024;
    public static final int WouldBlock = 10035;
    public static final int InProgress = 10036;
    public static final int AlreadyInProgress = 10037;
    public static final int NotSocket = 10038;
    public static final int DestinationAddressRequired = 10039;
    public static final int MessageSize = 10040;
    public static final int ProtocolType = 10041;
    public static final int ProtocolOption = 10042;
    public static final int ProtocolNotSupported = 10043;
    public static final int SocketNotSupported = 10044;
    public static final int OperationNotSupported = 10045;
    public static final int ProtocolFamilyNotSupported = 10046;
    public static final int AddressFamilyNotSupported = 10047;
    public static final int AddressAlreadyInUse = 10048;
    public static final int AddressNotAvailable = 10049;
    public static final int NetworkDown = 10050;
    public static final int NetworkUnreachable = 10051;
    public static final int NetworkReset = 10052;
    public static final int ConnectionAborted = 10053;
    public static final int ConnectionReset = 10054;
    public static final int NoBufferSpaceAvailable = 10055;
    public static final int IsConnected = 10056;
    public static final int NotConnected = 10057;
    public static final int Shutdown = 10058;
    public static final int TimedOut = 10060;
    public static final int ConnectionRefused = 10061;
    public static final int HostDown = 10064;
    public static final int HostUnreachable = 10065;
    public static final int ProcessLimit = 10067;
    public static final int SystemNotReady = 10091;
    public static final int VersionNotSupported = 10092;
    public static final int NotInitialized = 10093;
    public static final int Disconnecting = 10101;
    public static final int TypeNotFound = 10109;
    /**
     * The four codes from 11001 to 11004 form a separate block above the 10000 range.
     */
    public static final int HostNotFound = 11001;
    public static final int TryAgain = 11002;
    public static final int NoRecovery = 11003;
    public static final int NoData = 11004;
    /**
     * SocketError is the only negative code; UdpSocketImpl stores it just before throwing from
     * setOption with option bytes, from getOptionBytes and from ioControl.
     */
    public static final int SocketError = -1;
    /**
     * Written in hex, IOPending is 997 and OperationAborted is 995, far below the other nonzero
     * codes, so a check for values of 10000 and up does not catch them.
     */
    public static final int IOPending = 0x3e5;
    public static final int OperationAborted = 0x3e3;

    /**
     * Private so that no instance exists; only the static members are used.
     */
    private SocketErrorCode() {
    }

    static {
        // Runs once when the class is initialized, registering one entry per field, 47 in all,
        // each with the same value as its field; the list is sorted by name ignoring case rather
        // than following field order.
        com.belvovio.signature.internal.ported.framework.runtime.system.Enum.register(new SimpleEnum(SocketErrorCode.class, Integer.class) {
            {
                // Values are given as long literals even though the fields are int and the enum is
                // declared over Integer.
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
                addConstant("IOPending", 0x3e5L);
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
                addConstant("OperationAborted", 0x3e3L);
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
}
