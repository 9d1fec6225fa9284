/*
 * Serializes a set of layers as a layer resource. read writes the signed header, then writeLayers
 * emits a big-endian layer count and one record per layer via writeLayer. After all the records it
 * writes every layer's channel data, in the same layer and channel order. Each length field is
 * reserved first and patched after its content is written, so the stream must support seeking
 * back. getLength writes the same output into a memory stream instead of summing sizes, so the
 * reported length matches what read emits.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.ChannelInformation;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.Layer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.c.a.i.internal.bitconversion.BigEndianConverter;
import com.belvovio.signature.internal.c.a.i.internal.codecs.CompressionStream;
import com.belvovio.signature.internal.c.a.i.internal.codecs.DeflateZlibStream;
import com.belvovio.signature.internal.c.a.i.internal.psdstrings.PsdStringUtils;
import com.belvovio.signature.internal.c.a.i.internal.resourceutils.ILayersHolder;
import com.belvovio.signature.internal.c.a.i.internal.resourceutils.ResourceLengthUtils;
import com.belvovio.signature.internal.c.a.i.internal.text.TextEncoding;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class Lr16Resource extends LayerResource implements ILayersHolder
{
    private final int length;
    private Layer[] layers;

    public Lr16Resource(int length)
    {
        this.length = length;
    }

    @Override
    public int getKey()
    {
        return 1282552118;
    }

    @Override
    public Layer[] getLayers()
    {
        return this.layers;
    }

    @Override
    public void setLayers(Layer[] value)
    {
        this.layers = value;
    }

    @Override
    public int getLength()
    {
        // Writes into a throwaway memory stream with version 1 and takes the end position as the
        // byte count before alignment. The container is disposed even if writing fails.
        MemoryStream memoryStream = new MemoryStream();
        StreamContainer streamContainer = new StreamContainer(memoryStream, true);
        try
        {
            this.writeLayers(streamContainer, 1);
            return ResourceLengthUtils.alignLength((int)streamContainer.getPosition());
        }
        finally
        {
            streamContainer.dispose();
        }

    }

    @Override
    public int getSignature()
    {
        return 943868237;
    }

    @Override
    public void read(StreamContainer streamContainer, int version)
    {
        this.writeSignedHeader(streamContainer);
        // Remembers where the content starts so writeLength can patch the length field that
        // writeSignedHeader put before it.
        long num = streamContainer.getPosition();
        this.writeLayers(streamContainer, version);
        ResourceLengthUtils.writeLength(streamContainer, num);
    }

    private void writeLayers(StreamContainer streamContainer, int version)
    {
        Layer[] layerArr = this.getLayers();
        // The count is narrowed to a signed short, so callers must keep the layer count within
        // that range.
        short num = (short)this.getLayers().length;
        streamContainer.write(BigEndianConverter.getShortBytes(num));
        for (int i = 0; i < num; i++)
        {
            this.writeLayer(streamContainer, version, layerArr[i]);
        }

        // Channel data follows all the layer records rather than each one, in the order the
        // records list their channels.
        for (int i = 0; i < num; i++)
        {
            for (ChannelInformation channelInformation : layerArr[i].getChannelInformation())
            {
                byte[] extraData = channelInformation.getExtraData();
                // A channel with extra data gets it deflate-compressed with its layer's
                // compression parameter, and the result is stored as the channel data before
                // writing. Channels without extra data are written as they are.
                if (extraData != null)
                {
                    CompressionStream deflateZlibStream = new DeflateZlibStream(null, layerArr[i].getCompressionParameter());
                    deflateZlibStream.writeBytes(extraData);
                    channelInformation.setData(deflateZlibStream.toArray());
                }

                channelInformation.writeData(streamContainer);
            }
        }
    }

    private void writeLayer(StreamContainer streamContainer, int version, Layer layer)
    {
        // The bounds go out as four big-endian ints in top, left, bottom, right order.
        streamContainer.write(BigEndianConverter.getIntBytes(layer.getTop()));
        streamContainer.write(BigEndianConverter.getIntBytes(layer.getLeft()));
        streamContainer.write(BigEndianConverter.getIntBytes(layer.getBottom()));
        streamContainer.write(BigEndianConverter.getIntBytes(layer.getRight()));
        ChannelInformation[] channelInformationArr = layer.getChannelInformation();
        int i = channelInformationArr.length;
        streamContainer.write(BigEndianConverter.getUShortBytes(i));
        // Each channel entry is its id as a short followed by its length as an int.
        for (int j = 0; j < i; j++)
        {
            streamContainer.write(BigEndianConverter.getShortBytes(channelInformationArr[j].getChannelId()));
            streamContainer.write(BigEndianConverter.getIntBytes(channelInformationArr[j].getLength()));
        }

        // Four ASCII bytes precede the blend mode key, followed by opacity, clipping, flags and
        // one zero filler byte.
        streamContainer.writeByte((byte)'8');
        streamContainer.writeByte((byte)'B');
        streamContainer.writeByte((byte)'I');
        streamContainer.writeByte((byte)'M');
        streamContainer.write(BigEndianConverter.getIntBytes((int)layer.getBlendModeKey()));
        streamContainer.writeByte(layer.getOpacity());
        streamContainer.writeByte(layer.getClipping());
        streamContainer.writeByte(layer.getFlags());
        streamContainer.writeByte((byte)0);
        // Placeholder for the extra data length, patched once the extra data is written.
        long position = streamContainer.getPosition();
        streamContainer.write(new byte[4]);
        int num = (layer.getLayerMaskData() != null ? layer.getLayerMaskData().getDataSize() : 0);
        // An absent mask or blending-ranges block is written as a zero int, so the layout stays
        // fixed.
        if (layer.getLayerMaskData() != null)
        {
            layer.getLayerMaskData().save(streamContainer);
        }
        else
        {
            streamContainer.write(BigEndianConverter.getIntBytes(0));
        }

        if (layer.getBlendingRanges() != null)
        {
            layer.getBlendingRanges().save(streamContainer);
        }
        else
        {
            streamContainer.write(BigEndianConverter.getIntBytes(0));
        }

        num += (layer.getBlendingRanges() != null ? layer.getBlendingRanges().getLength() : 0);
        int num2 = PsdStringUtils.writePascalString(streamContainer, layer.getName());
        // Pads the Pascal name to a multiple of four: a written length of 7 gets one zero byte,
        // and a length of 8 gets none.
        if (num2 % 4 != 0)
        {
            streamContainer.write(new byte[4 - num2 % 4]);
        }

        num += TextEncoding.getDefault().getByteCount(layer.getName());
        if (layer.getResources() != null)
        {
            // Nested resources write themselves with the same version, and each is padded to four
            // bytes based on its own getLength.
            for (LayerResource layerResource : layer.getResources())
            {
                layerResource.read(streamContainer, version);
                num2 = layerResource.getLength() % 4;
                num += layerResource.getLength();
                if (num2 != 0)
                {
                    streamContainer.write(new byte[4 - num2]);
                }
            }
        }

        long position2 = streamContainer.getPosition();
        streamContainer.seek(position, 0);
        // Stores the number of bytes written after the placeholder: with the placeholder at 100
        // and the end at 180, this writes 76. Seeking back to position2 leaves the stream at the
        // record's end for the next layer.
        streamContainer.write(BigEndianConverter.getIntBytes((int)(position2 - position) - 4));
        streamContainer.seek(position2, 0);
    }
}
