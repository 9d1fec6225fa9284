/*
 * Levels adjustment kept as one raw byte buffer holding ten-byte channel records. The default
 * constructor builds a 632-byte buffer in order: the version and 29 records, then a second block.
 * getChannel copies a record into a LevelChannel and caches it both ways. The channel's change
 * callback then copies its bytes back to the same offset.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.internal.O.x;
import com.belvovio.signature.internal.c.a.i.internal.dh.b;
import com.belvovio.signature.internal.c.a.i.internal.gV.c;
import com.belvovio.signature.internal.c.a.i.internal.he.ag;
import com.belvovio.signature.internal.c.a.i.internal.he.ah;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;

public class LevlResource extends AdjustmentLayerResource
{
	private Dictionary<Integer, LevelChannel> channelsByIndex = new Dictionary<Integer, LevelChannel>();
	private Dictionary<LevelChannel, Integer> indexByChannel = new Dictionary<LevelChannel, Integer>();

	public LevlResource(byte[] data)
	{
		// The given buffer is used as is, with no length check.
		setData(data);
	}

	public LevlResource()
	{
		setData(new byte[632]);
		initVersion();
		initChannelsSection();
	}

	private void writeVersion(short value)
	{
		c.esy.a(value, getData(), 0);
	}

	@Override
	public int getKey()
	{
		return 1818588780;
	}

	@Override
	public int getLength()
	{
		int length = 0;
		if (getData() != null)
		{
			length += getData().length;
		}

		return b.am(length);
	}

	/**
	 <summary>
	 Gets the level channel by index.
	 </summary>
	 */
	public final LevelChannel getChannel(final int index)
	{
		// A cached channel is returned, so each index keeps one LevelChannel with a single
		// callback and a single reverse-map entry.
		if (channelsByIndex.containsKey(index) && channelsByIndex.aF(index) != null)
		{
			return channelsByIndex.aF(index);
		}

		// The record is copied, so changes reach the buffer only through onChannelChanged.
		LevelChannel channel = new LevelChannel(readChannelData(index));
		channel.changed.b(new ah()
		{
			@Override
			public void a(Object sender, ag e)
			{
				onChannelChanged(sender, e);
			}
		});
		channelsByIndex.j(index, channel);
		indexByChannel.j(channel, index);
		return channel;
	}

	private void initVersion()
	{
		writeVersion((short) 2);
		// Records start right after the two-byte version: 2 + 29 * 10 = 292, which is where the
		// second block begins.
		initChannels(2, 29);
	}

	private void initChannelsSection()
	{
		// Second block at offset 292: "Lvls" signature and two header values, then 33 channel records
		int startChannelsIndex = 292;

		byte[] signatureData = com.belvovio.signature.internal.c.a.i.internal.hT.l.nC("Latin1").V("Lvls");
		byte[] idData = x.f((short) 3);
		byte[] countData = x.f((short) 62);

		byte[] data = getData();
		System.arraycopy(signatureData, 0, data, startChannelsIndex, signatureData.length);
		System.arraycopy(idData, 0, data, startChannelsIndex + signatureData.length, idData.length);
		System.arraycopy(countData, 0, data, startChannelsIndex + signatureData.length + idData.length, countData.length);

		// Channel records begin at 292 + 4 + 2 + 2 = 300; 33 records end at 630, leaving bytes 630
		// and 631 at zero.
		int channelStartIndex = startChannelsIndex + signatureData.length + idData.length + countData.length;
		initChannels(channelStartIndex, 33);
	}

	private void initChannels(int startChannelsIndex, int count)
	{
		// The same ten-byte default record is copied into every slot.
		byte[] channelData = new byte[] { 0, 0, 0, (byte) 0xff, 0, 0, 0, (byte) 0xff, 0, 0x64 };

		byte[] data = getData();
		for (int i = 0; i < count; i++)
		{
			System.arraycopy(channelData, 0, data, startChannelsIndex + i * channelData.length, channelData.length);
		}
	}

	private byte[] readChannelData(int index)
	{
		byte[] data = new byte[10];
		// The record sits at offset 2 + index * 10; index 3 copies bytes 32 to 41. With the
		// 632-byte default, index 62 is the last that fits, and a larger or negative index throws
		// from System.arraycopy.
		System.arraycopy(getData(), 2 + index * 10, data, 0, 10);

		return data;
	}

	private void writeChannelData(byte[] data, int index)
	{
		System.arraycopy(data, 0, getData(), 2 + index * 10, 10);
	}

	private void onChannelChanged(Object sender, ag e)
	{
		LevelChannel channel = (LevelChannel) sender;
		// The reverse map gives the slot this channel was read from, so its bytes return to that
		// same offset.
		int index = indexByChannel.aF(channel);
		writeChannelData(channel.getBytes(), index);
	}
}
