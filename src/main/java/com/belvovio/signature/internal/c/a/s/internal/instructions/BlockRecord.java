package com.belvovio.signature.internal.c.a.s.internal.instructions;

import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.drawing9.IndexedObjectRecord;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.drawing9.SolidBrush2;
import com.belvovio.signature.internal.drawing9.TextureBrush2;
import com.belvovio.signature.internal.c.a.s.internal.streams.ReaderHelper;
import com.belvovio.signature.internal.text2.ArgbColor;

/// <summary>Class that represents data pool containing some structured data.</summary>
public class BlockRecord implements WmfObject2
{
	private int flags;
	private int kind = 0x00;
	private ArgbColor color = ArgbColor.WHITE;
	private ArgbColor secondaryColor = ArgbColor.TRANSPARENT;
	private int level = 0;
	private BrushBase handler;

	private byte[] data;
	private int offset;

	/// <summary>Reads object from binary data.</summary>
	/// <param name="input">Binary data reader.</param>
	public final void readHeader(ByteStreamReader input)
	{
		this.kind = input.readInt16();
		this.color = input.readColor();
		this.level = input.readInt16();
	}

	/// <summary>Read out object from binary data.</summary>
	/// <param name="reader">Binary data reader.</param>
	public final void readBlockData(ByteStreamReader reader)
	{
		this.kind = 0xf0;
		this.offset = 0;
		this.data = reader.readBytes((int)reader.getBaseStream().getLength());
	}

	/// <summary>Saves all remaining data into the block.</summary>
	/// <param name="reader">Byte stream reader.</param>
	public final void readRemainingData(ByteStreamReader reader)
	{
		this.kind = 0xf0;
		this.offset = 0;
		this.data = ReaderHelper.readBytes(reader, (int)(reader.getBaseStream().getLength() - reader.getBaseStream().getPosition()));
	}

	/// <summary>Reads object from binary data.</summary>
	/// <param name="input">Binary data reader.</param>
	public final void readHeaderRecord(RecordReader input)
	{
		this.flags = input.readInt32();
		this.kind = (int)input.readUInt32();
		this.color = input.readColor();
		this.level = input.readInt32();
	}

	/// <summary>Reads out object from binary data.</summary>
	/// <param name="input">Binary data reader.</param>
	public final void readDataRecord(RecordReader input)
	{
		// record start lies 8 bytes before the current position
		int head = (int)input.getBaseStream().getPosition() - 8;

		this.flags = input.readInt32();
		this.kind = 0xf0;
		this.offset = 0;

		input.readInt32();
		int offset = input.readInt32();
		int size = input.readInt32();
		input.readInt32();
		int format = input.readInt32();

		input.getBaseStream().setPosition(head + offset);
		this.data = ReaderHelper.readBytes(input, size, format);
	}

	/// <summary>Creates brush handler.</summary>
	/// <returns>Brush handler.</returns>
	public final BrushBase createHandler(Matrix2 worldTransform)
	{
		switch (kind)
		{
			case 0:
				this.handler = new SolidBrush2(this.color);
				return this.handler;
			case 1:
				return null;
			case 2:
				this.handler = new IndexedObjectRecord(this.level, this.color, this.secondaryColor);
				return this.handler;
			case 0xf0:
			{
				TextureBrush2 tb = new TextureBrush2(this.data, this.offset);
				tb.setTransform(worldTransform);
				this.handler = tb;
				return this.handler;
			}
			default:
				return this.handler;
		}
	}

	/// <summary>Gets WMF record type.</summary>
	/// <returns>WMF record type.</returns>
	@Override
	public final int getType()
	{
		return 0x01;
	}

	/// <summary>Gets flags.</summary>
	/// <returns>BrushBase record flags.</returns>
	@Override
	public final int getIndex()
	{
		return flags;
	}

	@Override
	public final void setIndex(int value)
	{
		flags = value;
	}

	/// <summary>Gets brush kind.</summary>
	/// <returns>Brush kind value.</returns>
	public final int getKind()
	{
		return this.kind;
	}

	public final void setKind(int value)
	{
		kind = value;
	}

	/// <summary>Sets primary color.</summary>
	/// <param name="value">New value.</param>
	public final void setColor(ArgbColor value)
	{
		color = value;
	}

	/// <summary>Sets secondary color.</summary>
	/// <param name="value">New value.</param>
	public final void setSecondaryColor(ArgbColor value)
	{
		secondaryColor = value;
	}
}
