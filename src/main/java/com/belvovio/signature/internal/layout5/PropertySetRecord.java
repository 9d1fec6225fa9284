/*
 * Reads and writes a flag-driven property block for one embedded control kind with type 12, stream
 * id 47 and a fixed class id. Reading skips two 16-bit words, then takes a 32-bit mask whose bits
 * decide which properties of which byte widths are present. Writing does the reverse, setting each
 * bit when its property was written. Both methods walk the same bits, widths and ids in the same
 * order, with the 8-byte property for bit 8 last and an optional trailing embedding when bit 65536
 * is set.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.layout5.internal.BinaryOutput;

final class PropertySetRecord extends BaseOleControl2
{
	private ImageSize bounds = ImageSize.fromPoints(13.0, 64.0);

	PropertySetRecord(String clsid)
	{
		super(clsid, new PrivateUseRange());
		setSize(bounds);
	}

	@Override
	final void writeProperties(BaseReader reader) throws Exception
	{
		reader.readUInt16();
		reader.readUInt16();

		// Narrowing the unsigned value to int turns a mask with the top bit set negative; only the
		// low bits tested below matter.
		int flags = (int)(long)reader.readUInt32();

		PropertyReader pr = new PropertyReader(reader, properties);
		pr.flags = flags;
		pr.applyIntProperty(1, 4, 31000);
		pr.applyIntProperty(2, 4, 31005);
		pr.applyIntProperty(4, 4, 31010);
		pr.applyIntProperty(16, 1, 31045);
		pr.applyIntProperty(32, 4, 31160);
		pr.applyIntProperty(64, 4, 31165);
		pr.applyIntProperty(128, 4, 31170);
		pr.applyIntProperty(512, 4, 31175);
		pr.applyIntProperty(1024, 4, 31180);
		pr.applyIntProperty(2048, 4, 31185);
		pr.applyIntProperty(4096, 4, 31186);
		pr.applyIntProperty(8192, 4, 31190);
		pr.applyIntProperty(16384, 2, 31490);
		pr.applyIntProperty(32768, 4, 31195);
		pr.applyIntProperty(65536, 2, 31070);
		// Unlike the calls above, this passes the already-masked bit, 8 or 0, rather than the bit
		// itself.
		pr.applyBlobProperty(flags & 8, 8, 31025);

		// Bit 65536 gates both a 2-byte property and the trailing stream data.
		if ((flags & 65536) != 0)
		{
			pr.readStreamProperty(31070);
		}
	}
	
	@Override
	final int readProperties(BinaryOutput writer) throws Exception
	{
		// Passed with the final mask to writeRecordStart, and used to measure the returned length.
		int start = (int)writer.getStream().getPosition();

		writer.writeShort((short)512);

		writer.writeValue(2, 1);
		writer.writeValue(4, 1);

		// write properties
		OlePropertyWriter opw = new OlePropertyWriter(writer, properties);
		int flags = 0;
		// Each call reports whether the property was written, and that sets the matching bit;
		// writing only ids 31000 and 31045 gives 1 | 16 = 17.
		flags |= (opw.writeProperty(31000, 4)? 1 : 0);
		flags |= (opw.writeProperty(31005, 4)? 2 : 0);
		flags |= (opw.writeProperty(31010, 4)? 4 : 0);
		flags |= (opw.writeProperty(31045, 1)? 16 : 0);
		flags |= (opw.writeProperty(31160, 4)? 32 : 0);
		flags |= (opw.writeProperty(31165, 4)? 64 : 0);
		flags |= (opw.writeProperty(31170, 4)? 128 : 0);
		flags |= (opw.writeProperty(31175, 4)? 512 : 0);
		flags |= (opw.writeProperty(31180, 4)? 1024 : 0);
		flags |= (opw.writeProperty(31185, 4)? 2048 : 0);
		flags |= (opw.writeProperty(31186, 4)? 4096 : 0);
		flags |= (opw.writeProperty(31190, 4)? 8192 : 0);
		flags |= (opw.writeProperty(31490, 2)? 16384 : 0);
		flags |= (opw.writeProperty(31195, 4)? 32768 : 0);
		flags |= (opw.writeProperty(31070, 2)? 65536 : 0);
		opw.align(4);
		flags |= (opw.writeProperty(31025, 8)? 8 : 0);
		opw.align(4);

		opw.writeRecordStart(start, flags);

		// write embedded data
		if ((flags & 65536) != 0)
		{
			opw.writeEmbedding(getEmbeddedData());
		}

		// Covers everything written since start, including any embedding.
		int length = (int)(writer.getStream().getPosition() - start);

		return length;
	}

	@Override
	public final int getType()
	{
		return 12;
	}

	@Override
	final int getStreamId()
	{
		return 47;
	}

	@Override
	protected final String getClsidVirtual()
	{
		return "dfd181e0-5e2f-11ce-a449-00aa004a803d";
	}
}
