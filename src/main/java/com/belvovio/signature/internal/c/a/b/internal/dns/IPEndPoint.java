/*
 * Holds an IP address and port, and converts between that pair and a ReceiveBuffer byte layout.
 * Both constructors pass the port through setPort, which enforces 0 to 65535. create reads a
 * buffer of this endpoint's address family into a new endpoint, and serialize writes the same byte
 * positions back. The port sits big-endian in bytes 2 and 3; an IPv4 address sits in bytes 4 to 7
 * with the lowest byte first; an IPv6 address fills bytes 8 to 23, followed by a little-endian
 * scope id in bytes 24 to 27. Equality and hashing use the address and the port.
 */
package com.belvovio.signature.internal.c.a.b.internal.dns;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.ported.system.core.internal.socket.AddressFamily;

@FormatInfoMarker()
public class IPEndPoint extends EndPoint
{
	private AsyncPredicate address;
	private int port;
	public static final int MAX_PORT = 65535;
	public static final int MIN_PORT = 0;

	/**
	 * A null address is rejected before any field is set, and the port is range-checked.
	 */
	public IPEndPoint(AsyncPredicate address, int port)
	{
		if (address == null)
		{
			throw new ArgumentNullException2("address");
		}

		this.setAddress(address);
		this.setPort(port);
	}

	public IPEndPoint(long address, int port)
	{
		// The long value is wrapped directly; create passes the address it assembles from bytes 4
		// to 7 here.
		this.setAddress(new AsyncPredicate(address));
		this.setPort(port);
	}

	public AsyncPredicate getAddress()
	{
		return this.address;
	}

	public void setAddress(AsyncPredicate value)
	{
		this.address = value;
	}

	@Override
	public int getAddressFamily()
	{
		return this.address.getAddressFamily();
	}

	public int getPort()
	{
		return this.port;
	}

	/**
	 * The range is inclusive at both ends: 0 and 65535 are stored, while -1 or 65536 throws.
	 */
	public void setPort(int value)
	{
		if (value >= MIN_PORT && value <= MAX_PORT)
		{
			this.port = value;
			return;
		}
		throw new ArgumentOutOfRangeException2("Invalid port");
	}

	/**
	 * Throws when the buffer is null or its family differs from this endpoint's. Returns null when
	 * the buffer is shorter than the family needs or when the family is neither case below.
	 */
	@Override
	public EndPoint create(ReceiveBuffer socketAddress)
	{
		if (socketAddress == null)
		{
			throw new ArgumentNullException2("socketAddress");
		}

		if (socketAddress.getFamily() != this.getAddressFamily())
		{
			throw new ArgumentException2(StringHelper.concat4(new String[] { "The IPEndPoint was created using ", EnumBase.getName(AddressFamily.class, this.getAddressFamily()), " AddressFamily but SocketAddress contains ", EnumBase.getName(AddressFamily.class, socketAddress.getFamily()), " instead, please use the same type." }));
		}

		IPEndPoint endPoint = null;
		ReceiveBuffer addr = socketAddress;
		int size = addr.getSize();
		switch (addr.getFamily())
		{
			case 2: // IPv4
				{
					if (size < 8)
					{
						return null;
					}

					// Big-endian: bytes 0x1F and 0x90 give (0x1F << 8) + 0x90 = 8080.
					int port = (TypeHelper.toInt32(addr.getByte(2), 6) << 8) + TypeHelper.toInt32(addr.getByte(3), 6);
					// Byte 7 is the most significant: bytes 4 to 7 holding 1, 2, 3, 4 give 4·2^24
					// + 3·2^16 + 2·2^8 + 1 = 67305985.
					long address = (TypeHelper.toInt64(addr.getByte(7), 6) << 24) + (TypeHelper.toInt64(addr.getByte(6), 6) << 16) + (TypeHelper.toInt64(addr.getByte(5), 6) << 8) + TypeHelper.toInt64(addr.getByte(4), 6);
					endPoint = new IPEndPoint(address, port);
				}
				break;
			case 23:  // IPv6
				{
					if (size < 28)
					{
						return null;
					}

					int port = (TypeHelper.toInt32(addr.getByte(2), 6) << 8) + TypeHelper.toInt32(addr.getByte(3), 6);
					// Unlike the port, the scope id is little-endian, with byte 24 the lowest.
					int scopeId = (TypeHelper.toInt32(addr.getByte(24), 6)) + (TypeHelper.toInt32(addr.getByte(25), 6) << 8) + (TypeHelper.toInt32(addr.getByte(26), 6) << 16) + (TypeHelper.toInt32(addr.getByte(27), 6) << 24);
					int[] address = new int[8];
					for (int i = 0; i < 8; i++)
					{
						// Group i is built big-endian from bytes 8 + 2i and 9 + 2i, so groups 0 to
						// 7 cover bytes 8 to 23.
						address[i] = TypeHelper.toUInt16((TypeHelper.toInt32(addr.getByte(8 + i * 2), 6) << 8) + TypeHelper.toInt32(addr.getByte(8 + i * 2 + 1), 6), 9);
					}

					endPoint = new IPEndPoint(new AsyncPredicate(address, TypeHelper.toInt64(scopeId, 9)), port);
				}
				break;
		}

		return endPoint;
	}

	@Override
	public ReceiveBuffer serialize()
	{
		// Returns null when the address family is neither case below.
		ReceiveBuffer buffer = null;
		switch (this.address.getAddressFamily())
		{
			case 2: // IPv4
				{
					buffer = new ReceiveBuffer(2, 16);
					buffer.setByte(2, TypeHelper.toByte((this.port >> 8) & 0xFF, 9));
					buffer.setByte(3, TypeHelper.toByte(this.port & 0xFF, 9));
					// The lowest byte of the address value goes to byte 4, mirroring create, so
					// serializing and then creating gives back the same value.
					long ip = this.address.getAddressValue();
					buffer.setByte(4, TypeHelper.toByte(ip & TypeHelper.toInt64(0xff, 9), 11));
					buffer.setByte(5, TypeHelper.toByte((ip >> 8) & TypeHelper.toInt64(0xFF, 9), 11));
					buffer.setByte(6, TypeHelper.toByte((ip >> 16) & TypeHelper.toInt64(0xFF, 9), 11));
					buffer.setByte(7, TypeHelper.toByte((ip >> 24) & TypeHelper.toInt64(0xFF, 9), 11));
				}
				break;
			case 23:  // IPv6
				{
					buffer = new ReceiveBuffer(23, 28);
					buffer.setByte(2, TypeHelper.toByte((this.port >> 8) & 0xFF, 9));
					buffer.setByte(3, TypeHelper.toByte(this.port & 0xFF, 9));
					// Copied byte for byte into positions 8 to 23, so the array must hold at least
					// 16 bytes.
					byte[] groups = this.address.getAddressBytes();
					for (int i = 0; i < 16; i++)
					{
						buffer.setByte(8 + i, groups[i]);
					}

					buffer.setByte(24, TypeHelper.toByte(this.address.getScopeId() & TypeHelper.toInt64(0xFF, 9), 11));
					buffer.setByte(25, TypeHelper.toByte((this.address.getScopeId() >> 8) & TypeHelper.toInt64(0xFF, 9), 11));
					buffer.setByte(26, TypeHelper.toByte((this.address.getScopeId() >> 16) & TypeHelper.toInt64(0xFF, 9), 11));
					buffer.setByte(27, TypeHelper.toByte((this.address.getScopeId() >> 24) & TypeHelper.toInt64(0xFF, 9), 11));
				}
				break;
		}

		return buffer;
	}

	@Override
	public String toString()
	{
		return StringHelper.concat4(new String[] { this.address.toString(), ":", Int32.toString(this.port) });
	}

	@Override
	public boolean equals(Object comparand)
	{
		// safeCast yields null for anything that is not an IPEndPoint, which makes the result
		// false.
		IPEndPoint ep = TypeHelper.safeCast(comparand, IPEndPoint.class);
		return ep != null && ep.port == this.port && ep.address.equals(this.address);
	}

	@Override
	public int hashCode()
	{
		// Endpoints that are equal share address and port, so their sums match.
		return this.address.hashCode() + this.port;
	}
}
