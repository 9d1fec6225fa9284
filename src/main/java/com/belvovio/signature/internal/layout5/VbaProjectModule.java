/*
 * Converts keymap-style entries between a binary record and VbaProjectEntry objects. A record is
 * two zero shorts, group id, weight, encoding and a 32-bit payload. When encoding is 0, the
 * payload's low bits select the entry kind, and the upper 16 bits carry flags, a font index or a
 * label index. Labels are stored out of line: each one is appended to a shared list and referenced
 * by its position.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;

import java.util.ArrayList;

final class VbaProjectModule
{
	private int groupId;
	private int weight;
	private int encoding;
	private int payload;

	VbaProjectModule(final BaseReader reader) throws Exception
	{
		// The two leading shorts are skipped when reading and written back as zero.
		reader.readShort();
		reader.readShort();
		// Group id and weight are read unsigned. Encoding keeps the sign of the short.
		this.groupId = (reader.readShort() & 0xFFFF);
		this.weight = (reader.readShort() & 0xFFFF);
		this.encoding = reader.readShort();
		this.payload = reader.readInt();
	}

	final void write(final ByteSink sink) throws Exception
	{
		sink.writeShort((short) 0);
		sink.writeShort((short) 0);
		sink.writeShort((short) this.groupId);
		sink.writeShort((short) this.weight);
		sink.writeShort((short) this.encoding);
		sink.writeInt(this.payload);
	}

	VbaProjectModule(final VbaProjectEntry entry, final ArrayList<String> labelSink)
	{
		this.groupId = entry.indent;
		// A hanging value of 0 is stored as 255, and toRecord maps 255 back to 0.
		this.weight = ((entry.hanging == 0) ? 255 : entry.hanging);

		// The low three bits of the payload tell how the upper bits are to be read.
		switch (entry.tabPosition)
		{
			case 0:
			{
				this.encoding = 0;
				// -1 has all its low bits set, so it decodes as case 7, tab position 0.
				this.payload = -1;

				break;
			}
			case 1:
			{
				// The payload is left 0 here, and encoding 3 ignores it on decode.
				this.encoding = 3;
				break;
			}
			case 2:
			{
				this.encoding = 0;
				// For example, flags 2 gives 0x20003.
				this.payload = 65536 * entry.flags | 0x3;
				break;
			}
			case 3:
			{
				this.encoding = 0;
				// For example, fontIndex 1 and spacing 4 give 0x10021. Decoding keeps only 13 bits
				// of spacing.
				this.payload = 65536 * entry.fontIndex | 0x8 * entry.spacing | 0x1;
				break;
			}
			case 4:
			{
				this.encoding = 0;
				// The upper half holds the label's position in labelSink. The label is added after
				// its index is taken, so the first label gets 0.
				this.payload = 65536 * labelSink.size() | 2;
				labelSink.add(entry.label);
				break;
			}
			case 5:
			{
				this.encoding = 1;
				this.payload = entry.suffix;
				break;
			}
			default:
			{
				throw new IllegalStateException("Unknown keymap type.");
			}
		}
	}

	final VbaProjectEntry toRecord(final DashPatternMap<String> labelSource)
	{
		final VbaProjectEntry entry;
		(entry = new VbaProjectEntry()).indent = this.groupId;
		entry.hanging = ((this.weight == 255) ? 0 : this.weight);

		switch (this.encoding)
		{
			case 0:
			{
				switch (this.payload & 0x7)
				{
					case 1:
					{
						entry.tabPosition = 3;
						entry.spacing = ((this.payload >> 3) & 0x1FFF);
						entry.fontIndex = ((this.payload >> 16) & 0xFFFF);
						break;
					}
					case 2:
					{
						entry.tabPosition = 4;
						// labelSource must hold labels in the same order that labelSink received
						// them.
						entry.label = labelSource.get((this.payload >> 16) & 0xFFFF);
						break;
					}
					case 3:
					{
						entry.tabPosition = 2;
						entry.flags = ((this.payload >> 16) & 0xFFFF);
						break;
					}
					case 7:
					{
						entry.tabPosition = 0;
						break;
					}
					default:
					{
						throw new IllegalStateException("Unknown cmt value.");
					}
				}

				break;
			}
			case 3:
			{
				entry.tabPosition = 1;
				break;
			}
			case 1:
			{
				entry.tabPosition = 5;
				entry.suffix = this.payload;
				break;
			}
			default:
			{
				// Any encoding other than 0, 1 or 3 is rejected.
				throw new IllegalStateException("Unknown kt value.");
			}
		}

		return entry;
	}
}
