/*
 * Names the socket error codes in two parallel forms: a static block registers each name with its
 * number in the EnumBase registry for this class, and matching public int constants let code
 * compare codes directly. The class is never instantiated, and both forms must be edited together,
 * because nothing ties a registered value to its constant.
 */
package com.belvovio.signature.internal.net.socket.async;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final public class SocketErrorCode extends EnumBase {

	/**
	 * Runs once, at class initialization; the registry entry is keyed by SocketErrorCode.class
	 * with Integer as the underlying value type.
	 */
	static
	{
		// An anonymous ValueEnumInfo subclass whose instance initializer adds each entry. Values
		// are written as long literals even though the declared underlying type is Integer, and
		// entries are ordered by name, not by number.
		EnumBase.register(new ValueEnumInfo(SocketErrorCode.class, Integer.class)
		{
			{
				addValue("AccessDenied", 10013L);
				addValue("AddressAlreadyInUse", 10048L);
				addValue("AddressFamilyNotSupported", 10047L);
				addValue("AddressNotAvailable", 10049L);
				addValue("AlreadyInProgress", 10037L);
				addValue("ConnectionAborted", 10053L);
				addValue("ConnectionRefused", 10061L);
				addValue("ConnectionReset", 10054L);
				addValue("DestinationAddressRequired", 10039L);
				addValue("Disconnecting", 10101L);
				addValue("Fault", 10014L);
				addValue("HostDown", 10064L);
				addValue("HostNotFound", 11001L);
				addValue("HostUnreachable", 10065L);
				addValue("InProgress", 10036L);
				addValue("Interrupted", 10004L);
				addValue("InvalidArgument", 10022L);
				// IOPending and OperationAborted are the only codes below 10000 apart from
				// SocketError at -1 and Success at 0.
				addValue("IOPending", 997L);
				addValue("IsConnected", 10056L);
				addValue("MessageSize", 10040L);
				addValue("NetworkDown", 10050L);
				addValue("NetworkReset", 10052L);
				addValue("NetworkUnreachable", 10051L);
				addValue("NoBufferSpaceAvailable", 10055L);
				addValue("NoData", 11004L);
				addValue("NoRecovery", 11003L);
				addValue("NotConnected", 10057L);
				addValue("NotInitialized", 10093L);
				addValue("NotSocket", 10038L);
				addValue("OperationAborted", 995L);
				addValue("OperationNotSupported", 10045L);
				addValue("ProcessLimit", 10067L);
				addValue("ProtocolFamilyNotSupported", 10046L);
				addValue("ProtocolNotSupported", 10043L);
				addValue("ProtocolOption", 10042L);
				addValue("ProtocolType", 10041L);
				addValue("Shutdown", 10058L);
				addValue("SocketError", -1L);
				addValue("SocketNotSupported", 10044L);
				addValue("Success", 0L);
				addValue("SystemNotReady", 10091L);
				addValue("TimedOut", 10060L);
				addValue("TooManyOpenSockets", 10024L);
				addValue("TryAgain", 11002L);
				addValue("TypeNotFound", 10109L);
				addValue("VersionNotSupported", 10092L);
				addValue("WouldBlock", 10035L);
			}
		});
	}

	/**
	 * Private, so the class serves only as a holder for the registry entry and the constants.
	 */
	private SocketErrorCode() {
		super();
	}

	public static final int ACCESS_DENIED = 10013;
	public static final int ADDRESS_ALREADY_IN_USE = 10048;
	public static final int ADDRESS_FAMILY_NOT_SUPPORTED = 10047;
	public static final int ADDRESS_NOT_AVAILABLE = 10049;
	public static final int ALREADY_IN_PROGRESS = 10037;
	public static final int CONNECTION_ABORTED = 10053;
	public static final int CONNECTION_REFUSED = 10061;
	public static final int CONNECTION_RESET = 10054;
	public static final int DESTINATION_ADDRESS_REQUIRED = 10039;
	public static final int DISCONNECTING = 10101;
	public static final int FAULT = 10014;
	public static final int HOST_DOWN = 10064;
	public static final int HOST_NOT_FOUND = 11001;
	public static final int HOST_UNREACHABLE = 10065;
	public static final int IN_PROGRESS = 10036;
	public static final int INTERRUPTED = 10004;
	/**
	 * SocketFactory.select writes the literal 10022, not this constant, when selection or building
	 * the result fails.
	 */
	public static final int INVALID_ARGUMENT = 10022;
	public static final int IO_PENDING = 997;
	public static final int IS_CONNECTED = 10056;
	public static final int MESSAGE_SIZE = 10040;
	public static final int NETWORK_DOWN = 10050;
	public static final int NETWORK_RESET = 10052;
	public static final int NETWORK_UNREACHABLE = 10051;
	public static final int NO_BUFFER_SPACE_AVAILABLE = 10055;
	public static final int NO_DATA = 11004;
	public static final int NO_RECOVERY = 11003;
	public static final int NOT_CONNECTED = 10057;
	public static final int NOT_INITIALIZED = 10093;
	public static final int NOT_SOCKET = 10038;
	public static final int OPERATION_ABORTED = 995;
	public static final int OPERATION_NOT_SUPPORTED = 10045;
	public static final int PROCESS_LIMIT = 10067;
	public static final int PROTOCOL_FAMILY_NOT_SUPPORTED = 10046;
	public static final int PROTOCOL_NOT_SUPPORTED = 10043;
	public static final int PROTOCOL_OPTION = 10042;
	public static final int PROTOCOL_TYPE = 10041;
	public static final int SHUTDOWN = 10058;
	public static final int SOCKET_ERROR = -1;
	/**
	 * SocketFactory.create writes the literal 10044 for an unsupported mix of family, type and
	 * protocol, so renumbering this constant would not change what it reports.
	 */
	public static final int SOCKET_NOT_SUPPORTED = 10044;
	public static final int SUCCESS = 0;
	public static final int SYSTEM_NOT_READY = 10091;
	public static final int TIMED_OUT = 10060;
	public static final int TOO_MANY_OPEN_SOCKETS = 10024;
	public static final int TRY_AGAIN = 11002;
	public static final int TYPE_NOT_FOUND = 10109;
	public static final int VERSION_NOT_SUPPORTED = 10092;
	public static final int WOULD_BLOCK = 10035;
}
