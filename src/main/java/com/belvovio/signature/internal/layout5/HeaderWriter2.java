/*
 * Writes a fixed header to the operation's stream: three int values followed by twelve single
 * bytes, identical on every call, so these bytes never depend on any input.
 */
package com.belvovio.signature.internal.layout5;

final class HeaderWriter2 extends AbstractOperation
{
	@Override
	final void execute() throws Exception
	{
		getStream().writeInt(0x54414758);
		getStream().writeInt(0x18);
		getStream().writeInt(1);
		getStream().writeByte((byte)1);
		getStream().writeByte((byte)1);
		getStream().writeByte((byte)3);
		getStream().writeByte((byte)0);
		getStream().writeByte((byte)6);
		getStream().writeByte((byte)2);
		getStream().writeByte((byte)12);
		getStream().writeByte((byte)0);
		getStream().writeByte((byte)0);
		getStream().writeByte((byte)0);
		getStream().writeByte((byte)0);
		getStream().writeByte((byte)1);
	}
}
