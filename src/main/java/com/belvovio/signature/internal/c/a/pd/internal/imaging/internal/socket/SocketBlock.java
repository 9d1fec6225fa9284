/*
 * Adapts a blocking java.net.Socket to the ChannelBlock interface, reporting each outcome through
 * a one-element errorCode array rather than through exceptions. Most methods first clear the code,
 * then check the wrapped socket's state (null after close, bound, connected) before calling into
 * it, and turn any exception into one fixed error number. Addresses arrive as EndPoint values that
 * must be StringFormatter instances and are rebuilt as InetSocketAddress for bind and connect.
 * Going the other way, addresses are rebuilt through AddressResolver. setOption and getOption
 * share the same level screening before they dispatch on the option name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.socket;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.Segment;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.net.AddressResolver;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.net.ControlMessage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.net.EndPoint;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.net.HostAddress;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.net.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sockets.Linger;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sockets.Operation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.async.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.async.EventNameSet;
import com.belvovio.signature.internal.c.a.pd.internal.generic.Os22xHeader;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.Selector;

// Error codes written to errorCode are Winsock error numbers.
class SocketBlock implements ChannelBlock {
	/**
	 * Set to null by close. After that, the null checks in bind, connect, read, write, available,
	 * option calls, shutdown and hashCode all treat the block as closed.
	 */
	private Socket socket;

	/**
	 * With a null socket, bind, connect and getOption report 10022, and read, write and shutdown
	 * report 10057.
	 */
	public SocketBlock(Socket socket) {
		this.socket = socket;
	}

	@Override
	public ChannelBlock resolve(EndPoint address) {
		// The address is ignored, and the same block is returned.
		return this;
	}

	@Override
	public void setBlocking(boolean value, int[] errorCode) {
		errorCode[0] = 0;
		// Only blocking mode is accepted. Asking for non-blocking throws NotSupportedException
		// even though the code was already cleared to 0.
		if (!value)
			throw new NotSupportedException();
	}

	@Override
	public void bind(EndPoint address, int[] errorCode) {
		errorCode[0] = 0;
		StringFormatter addr = TypeHelper.cast(address, StringFormatter.class);
		// A null cast result, for an endpoint that is not a StringFormatter, gives 10044 without
		// touching the socket.
		if (addr == null) {
			errorCode[0] = 10044;
			return;
		}
		// A socket can be bound only once. An already bound or connected socket is refused with
		// 10022 before java.net would throw.
		if (this.socket == null || this.socket.isBound() || this.socket.isConnected()) {
			errorCode[0] = 10022;
			return;
		}

		try {
			// The address goes through its string form and InetAddress.getByName. Any failure
			// here, including name lookup, is reported as 10048.
			this.socket.bind(new InetSocketAddress(InetAddress.getByName(addr.getAddress().toString()), addr.getPort()));
		}
		catch (Exception ex) {
			errorCode[0] = 10048;
		}
	}

	@Override
	public void close(int[] errorCode) {
		errorCode[0] = 0;
		try {
			// A second close finds the socket null and returns with code 0.
			if (this.socket != null) {
				this.socket.close();
				this.socket = null;
			}
		}
		catch (Exception ex) {
			errorCode[0] = 10022;
		}
	}

	@Override
	public void connect(EndPoint address, int[] errorCode) {
		errorCode[0] = 0;
		StringFormatter addr = TypeHelper.cast(address, StringFormatter.class);
		if (addr == null) {
			errorCode[0] = 10044;
			return;
		}
		if (this.socket == null) {
			errorCode[0] = 10022;
			return;
		}
		// Binding first is not required; only an existing connection is refused, with 10056.
		if (this.socket.isConnected()) {
			errorCode[0] = 10056;
			return;
		}

		try {
			// Connect is called without a timeout, so it blocks until the peer answers. Every
			// failure, lookup included, becomes 10061.
			this.socket.connect(new InetSocketAddress(InetAddress.getByName(addr.getAddress().toString()), addr.getPort()));
		}
		catch (Exception ex) {
			errorCode[0] = 10061;
		}
	}

	@Override
	public void listen(int backlog, int[] errorCode) {
		// Listening is never possible on this block. The same holds for accept, which reports
		// 10022 and returns null.
		errorCode[0] = 10022;
	}

	@Override
	public ChannelBlock accept(int[] errorCode) {
		errorCode[0] = 10022;
		return null;
	}

	@Override
	public boolean poll(int microSeconds, int mode, Operation operation, int[] errorCode) {
		errorCode[0] = 0;
		throw new NotImplementedException();
	}

	@Override
	public EventNameSet beginOperation(Operation operation, int microSeconds, BitmapException onCompleted, Object state) {
		return null;
	}

	@Override
	public Operation endOperation(byte[][] data, int[] errorCode, EventNameSet waitEvent) {
		return null;
	}

	@Override
	public int available(int[] errorCode) {
		errorCode[0] = 0;
		int result = 0;
		// Unlike read, an unconnected or closed block gives 0 with code 0 here, not 10057.
		if (this.socket != null && this.socket.isConnected()) {
			try {
				result = this.socket.getInputStream().available();
			}
			catch (Exception ex2) {
				result = 0;
				errorCode[0] = 10054;
			}
		}
		return result;
	}

	@Override
	public EventNameSet beginRead(byte[] buffer, int offset, int count, int flags, int[] errorCode, BitmapException onCompleted, Object state) {
		return null;
	}

	@Override
	public EventNameSet beginRead(Os22xHeader<Segment<Byte>> buffers, int flags, int[] errorCode, BitmapException onCompleted, Object state) {
		return null;
	}

	@Override
	public int read(byte[] buffer, int offset, int count, int flags, int[] errorCode) {
		errorCode[0] = 0;
		int result = 0;
		if (this.socket != null && this.socket.isConnected()) {
			try {
				// Flags are ignored. End of stream (-1) is clamped to 0, so a caller sees 0 bytes
				// with code 0 both at end of stream and when count is 0.
				result = this.socket.getInputStream().read(ByteConverter.convert(buffer), offset, count);
				if (result < 0)
					result = 0;
			}
			catch (Exception ex2) {
				result = 0;
				errorCode[0] = 10054;
			}
		}
		else {
			errorCode[0] = 10057;
		}
		return result;
	}

	@Override
	public int read(byte[] buffer, int offset, int count, int flags, ControlMessage[] messageCallback, int[] errorCode) {
		// Control messages are not produced; messageCallback is left as passed.
		return this.read(buffer, offset, count, flags, errorCode);
	}

	@Override
	public int endRead(EventNameSet waitEvent, int[] errorCode) {
		return 0;
	}

	@Override
	public EventNameSet beginWrite(byte[] buffer, int offset, int count, int flags, int[] errorCode, BitmapException onCompleted, Object state) {
		return null;
	}

	@Override
	public EventNameSet beginWrite(Os22xHeader<Segment<Byte>> buffers, int flags, int[] errorCode, BitmapException onCompleted, Object state) {
		return null;
	}

	@Override
	public int write(byte[] buffer, int offset, int count, int flags, int[] errorCode) {
		errorCode[0] = 0;
		int result = 0;
		if (this.socket != null && this.socket.isConnected()) {
			try {
				this.socket.getOutputStream().write(ByteConverter.convert(buffer), offset, count);
				// OutputStream.write either writes all bytes or throws, so success returns count.
				// For example, count 10 returns 10.
				result = count;
			}
			catch (Exception ex2) {
				result = 0;
				errorCode[0] = 10054;
			}
		}
		else {
			errorCode[0] = 10057;
		}
		return result;
	}

	@Override
	public int write(byte[] buffer, int offset, int count, int flags, EndPoint remoteAddress, int[] errorCode) {
		// The remote address is ignored; data goes to the already connected peer.
		return this.write(buffer, offset, count, flags, errorCode);
	}

	@Override
	public int endWrite(EventNameSet waitEvent, int[] errorCode) {
		return 0;
	}

	@Override
	public void setOption(int level, int name, Object targetObjectValue, byte[] optionValue, int optionLength, int[] errorCode) {
		errorCode[0] = 0;
		// Raw option bytes are refused: the code is set to -1 and NotImplementedException is
		// thrown. Callers must pass the value in targetObjectValue or optionLength instead.
		if (optionValue != null) {
			errorCode[0] = -1;
			throw new NotImplementedException();
		}

		if (this.socket == null) {
			errorCode[0] = 10022;
			return;
		}

		// Option levels: 0 IP, 6 TCP, 17 UDP, 41 IPv6
		switch (level) {
			// Levels 0 and 6 pass only name 1 on to the dispatch below. Levels 17 and 41 always
			// return with an error. Any other level skips screening, so level 65535 with name 8
			// reaches keep-alive.
			case 0:
				if (name != 1) {
					errorCode[0] = 10042;
					return;
				}
				break;
			case 6:
				if (name != 1) {
					errorCode[0] = 10022;
					return;
				}
				break;
			case 17:
				if (name == 1) {
					errorCode[0] = 10042;
				}
				else {
					errorCode[0] = 10022;
				}
				return;
			case 41:
				errorCode[0] = 10042;
				return;
		}

		try {
			boolean boolValue;
			switch (name) {
				case 1:
					// A supplied object wins: its int value non-zero means true. Otherwise
					// optionLength decides. For example, a null target with optionLength 4 gives
					// true, while a target of 0 gives false whatever the length.
					boolValue = targetObjectValue != null ? TypeHelper.castAs(targetObjectValue, int.class) != 0 : optionLength != 0;
					this.socket.setTcpNoDelay(boolValue);
					return;

				case 4:
					boolValue = targetObjectValue != null ? TypeHelper.castAs(targetObjectValue, int.class) != 0 : optionLength != 0;
					this.socket.setReuseAddress(boolValue);
					return;

				case 8:
					boolValue = targetObjectValue != null ? TypeHelper.castAs(targetObjectValue, int.class) != 0 : optionLength != 0;
					this.socket.setKeepAlive(boolValue);
					return;

				case 128:
					// Linger needs a Linger object. For anything else the cast gives null and the
					// code is 10022.
					Linger linger = TypeHelper.cast(targetObjectValue, Linger.class);
					if (linger != null)
						this.socket.setSoLinger(linger.isEnabled(), linger.getTimeout());
					else
						errorCode[0] = 10022;
					return;

				case -129:
					// This name switches linger off and ignores both value arguments.
					this.socket.setSoLinger(false, 0);
					return;

				case 256:
					boolValue = targetObjectValue != null ? TypeHelper.castAs(targetObjectValue, int.class) != 0 : optionLength != 0;
					this.socket.setOOBInline(boolValue);
					return;

				case 4098:
					// For int options, optionLength is the value unless an object is given. For
					// example, a null target with optionLength 8192 sets an 8192-byte receive
					// buffer.
					int intValue = optionLength;
					if (targetObjectValue != null)
						intValue = TypeHelper.castAs(targetObjectValue, int.class);
					this.socket.setReceiveBufferSize(intValue);
					return;

				case 4097:
					intValue = optionLength;
					if (targetObjectValue != null)
						intValue = TypeHelper.castAs(targetObjectValue, int.class);
					this.socket.setSendBufferSize(intValue);
					return;

				case 4102:
					intValue = optionLength;
					if (targetObjectValue != null)
						intValue = TypeHelper.castAs(targetObjectValue, int.class);
					this.socket.setSoTimeout(intValue);
					return;
			}

			// Option names without a case, reached after level screening, report 10022.
			errorCode[0] = 10022;
		}
		catch (Exception ex2) {
			errorCode[0] = 10022;
			targetObjectValue = null;
		}
	}

	@Override
	public void getOption(int level, int name, Object[] targetObjectValue, int[] errorCode) {
		// The output slot is cleared first, so every error path leaves it null.
		targetObjectValue[0] = null;
		errorCode[0] = 0;
		if (this.socket == null) {
			errorCode[0] = 10022;
			return;
		}

		switch (level) {
			case 0:
				if (name != 1) {
					errorCode[0] = 10042;
					return;
				}
				break;
			case 6:
				if (name != 1) {
					errorCode[0] = 10022;
					return;
				}
				break;
			case 17:
				if (name == 1) {
					errorCode[0] = 10042;
				}
				else {
					errorCode[0] = 10022;
				}
				return;
			case 41:
				errorCode[0] = 10042;
				return;
		}

		try {
			switch (name) {
				case 1:
					// Booleans come back as Integer 1 or 0, the same form setOption accepts.
					targetObjectValue[0] = this.socket.getTcpNoDelay() ? 1 : 0;
					return;

				case 4:
					targetObjectValue[0] = this.socket.getReuseAddress() ? 1 : 0;
					return;

				case 8:
					targetObjectValue[0] = this.socket.getKeepAlive() ? 1 : 0;
					return;

				case 128:
					// getSoLinger gives -1 when linger is off, which maps to Linger(false, 0). A
					// value of 5 gives Linger(true, 5).
					int linger = this.socket.getSoLinger();
					if (linger == -1)
						linger = 0;
					targetObjectValue[0] = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sockets.Linger(linger != 0, linger);
					return;

				case -129:
					// This is the inverse of name 128: it gives 1 when linger is off and 0 when it
					// is on.
					if (this.socket.getSoLinger() == -1)
						targetObjectValue[0] = 1;
					else
						targetObjectValue[0] = 0;
					return;

				case 256:
					targetObjectValue[0] = this.socket.getOOBInline() ? 1 : 0;
					return;

				case 4098:
					targetObjectValue[0] = this.socket.getReceiveBufferSize();
					return;

				case 4097:
					targetObjectValue[0] = this.socket.getSendBufferSize();
					return;

				case 4102:
					targetObjectValue[0] = this.socket.getSoTimeout();
					return;
			}

			// Unhandled names leave the slot null with 10022.
			errorCode[0] = 10022;
		}
		catch (Exception ex2) {
			errorCode[0] = 10022;
			targetObjectValue[0] = null;
		}
	}

	@Override
	public void getOptionBytes(int level, int name, byte[][] requestedBytes, int[] errorCode) {
		errorCode[0] = -1;
		throw new NotImplementedException();
	}

	@Override
	public int control(int optionCode, byte[] input, byte[] output, int[] errorCode) {
		errorCode[0] = -1;
		throw new NotImplementedException();
	}

	@Override
	public EndPoint getLocalAddress(int[] errorCode) {
		errorCode[0] = 0;
		InetSocketAddress addr = null;
		try {
			// A null socket throws here. The catch turns that into a null return, still with code
			// 0.
			addr = (InetSocketAddress)this.socket.getLocalSocketAddress();
		}
		catch (Exception ex) {
			addr = null;
		}

		// An unbound socket yields a null local address, so the method returns null with code 0.
		if (addr == null || addr.getAddress() == null || addr.getPort() < 0)
			return null;

		// The endpoint is rebuilt by resolving the numeric address string through AddressResolver
		// and taking its first address.
		HostAddress hostAddr = AddressResolver.resolve(addr.getAddress().getHostAddress());
		// Only the first resolved address is used, paired with the socket's own port.
		return new StringFormatter(hostAddr.getAddresses()[0], addr.getPort());
	}

	@Override
	public EndPoint getRemoteAddress(int[] errorCode) {
		errorCode[0] = 0;
		InetSocketAddress addr = null;
		// A null or unbound socket gives null with code 0. A bound but unconnected socket passes
		// this check and then reports 10057 below.
		if (this.socket == null || !this.socket.isBound())
			return null;

		try {
			addr = (InetSocketAddress)this.socket.getRemoteSocketAddress();
		}
		catch (Exception ex) {
			addr = null;
		}

		if (addr == null || addr.getAddress() == null || addr.getPort() <= 0) {
			errorCode[0] = 10057;
			return null;
		}

		HostAddress hostAddr = AddressResolver.resolve(addr.getAddress().getHostAddress());
		return new StringFormatter(hostAddr.getAddresses()[0], addr.getPort());
	}

	@Override
	public void shutdown(int how, int[] errorCode) {
		errorCode[0] = 0;
		// Shutdown needs a connected socket; otherwise the code is 10057.
		if (this.socket == null || !this.socket.isConnected()) {
			errorCode[0] = 10057;
			return;
		}

		// Values of how other than 0, 1 and 2 match no case and return with code 0. Any exception,
		// such as shutting down input that is already shut, gives 10022.
		try {
			// 0 receive, 1 send, 2 both
			switch (how) {
				case 0:
					this.socket.shutdownInput();
					break;

				case 1:
					this.socket.shutdownOutput();
					break;

				case 2:
					this.socket.shutdownInput();
					this.socket.shutdownOutput();
					break;
			}
		}
		catch (Exception ex2) {
			errorCode[0] = 10022;
		}
	}

	@Override
	public boolean isReadable() {
		throw new InvalidOperationException();
	}

	@Override
	public boolean isWritable() {
		return false;
	}

	@Override
	public boolean isClosed() {
		return false;
	}

	@Override
	public int hashCode() {
		// After close the hash is -1. Before that it follows the socket's toString, which includes
		// its addresses, so the value can change once the socket connects.
		if (this.socket == null)
			return -1;
		return this.socket.toString().hashCode();
	}

	@Override
	public void register(Selector selector, int ops, Operation operation, int[] errorCode) {
		throw new InvalidOperationException();
	}
}
