/*
 * A resource record that carries one color, a name and a PathSource, and writes them followed by a
 * color descriptor whose color space comes from the owner's color mode. getLength sums the same
 * pieces that writeRecord emits after the header, so the two must change together.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.fill.PsdDescriptors;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class PsdColorResource extends PreviewContext
{
    private Color color = new Color();
    public static final int TYPE_CODE = 1399800687;
    private PathSource data;
    private String name = "\0";

	public PsdColorResource()
	{
		data = new PathSource("null");
	}

	public PsdColorResource(Color color)
	{
		this();
		setColor(color);
	}

	public final Color getColor()
	{
		return color.Clone();
	}

	public final void setColor(Color value)
	{
		color = value.Clone();
	}

	@Override
	public int getSignature()
	{
		return 943868237;
	}

	@Override
	public int getId()
	{
		return PsdColorResource.TYPE_CODE;
	}

	@Override
	public int getLength()
	{
		// Counts 4 bytes for the leading integer, then the name as a 4-byte count plus two bytes
		// per char; the default "\0" name adds 6.
		int l = 4;

		l += 4 + name.length() * 2;
		l += data.size();
		l += 4;

		l += PsdDescriptors.createColorDescriptor(getColor(), getColorSpace()).getLength();

		return l;
	}

    @Override
    public int getVersion2() {
        return 6;
    }

	public final short getColorSpace()
	{
		// Falls back to 3 when no owner is attached
		return getOwner() != null ? getOwner().getColorMode() : (short) 3;
	}

	@Override
	public void writeRecord(StreamContainer str, int docVersion)
	{
		writeHeader(str);

		// pos marks the start of the body after the header and is handed to writePadding at the
		// end.
		long pos = str.getPosition();
		str.write(BitConverter2.intToBytes(16));

		PsdStreamUtils.writeUnicodeString(str, name);
		data.writeTo(str);

		str.write(BitConverter2.intToBytes(1));

		PsdDescriptors.createColorDescriptor(getColor(), getColorSpace()).writeTo(str);

		PsdAlignment.writePadding(str, pos);
	}

	public final void setNameAndData(String name, PathSource data)
	{
		this.name = name;
		this.data = data;
	}
}
