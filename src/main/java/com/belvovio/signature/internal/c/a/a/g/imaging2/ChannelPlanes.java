/*
 * Splits a row-major array of packed 32-bit ARGB values into four separate planes of equal width
 * and height, ordered alpha, red, green and blue. The constructor validates the input, derives the
 * height from the array length, allocates the planes and fills them through an ArrayInvoker
 * callback. The getters then expose the planes and the dimensions.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.thirdparty.imaging.drawing.core.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.thirdparty.imaging.drawing.core.channels.ChannelPlane;
import com.belvovio.signature.internal.c.a.a.g.callbacks.ArrayInvoker;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.thirdparty.imaging.drawing.errors.ArgumentException;

class ChannelPlanes
{

    /**
     * Index 0 holds alpha, 1 red, 2 green and 3 blue, as filled in the constructor.
     */
    private final ChannelPlane[] channels = new ChannelPlane[4];

    private int width;

    private int height;

    private int channelCount;

    public ChannelPlanes(final int[] packedImage, int pWidth)
    {
        if (packedImage == null)
        {
            throw new ArgumentNullException2("packedImage");
        }

        // The length must be a whole number of rows: 12 values with width 4 give height 3, while
        // 10 values with width 4 are rejected.
        if (pWidth == 0 || packedImage.length == 0 || packedImage.length % pWidth != 0)
        {
            throw new ArgumentException(StringUtils.format("Either packedImage or width parameter is invalid", new Object[0]));
        }

        // Width and height are constant.
        final int width = pWidth;
        // Height and the read position sit in one-element arrays so the anonymous callback can
        // read and advance them.
        final int[] height = { packedImage.length / pWidth };

        this.setWidth(width);
        this.setHeight(height[0]);
        this.setChannelCount(4);

        for (int channelIndex = 0; channelIndex < 4; channelIndex++)
        {
            this.channels[channelIndex] = new ChannelPlane(width, height[0]);
        }

        final int[] position = { 0 };
        final ChannelPlane[] planes = this.channels;
        ArrayInvoker.invoke(packedImage, null, new ArrayInvoker.ArrayCallback()
        {
            @Override
            public void apply(int[] arr, int[] index)
            {
                for (int j = 0; j < height[0]; j++)
                {
                    for (int i = 0; i < width; i++)
                    {
                        // Values are consumed in row-major order, one per sample, advancing the
                        // shared position.
                        int red = arr[position[0]++];

                        // Each byte comes from shifting the packed value; for example 0x80FF0000
                        // yields alpha 0x80 and red 0xFF.
                        byte a = (byte)((red >> 24) & 0xFF);
                        byte r = (byte)((red >> 16) & 0xFF);
                        byte g = (byte)((red >> 8) & 0xFF);
                        byte b = (byte)(red & 0xFF);

                        planes[0].setSample(i, j, a);
                        planes[1].setSample(i, j, r);
                        planes[2].setSample(i, j, g);
                        planes[3].setSample(i, j, b);
                    }
                }
            }
        });
    }

    public final ChannelPlane getFirstChannel()
    {
        return this.channels[0];
    }

    public final ChannelPlane getSecondChannel()
    {
        return this.channels[1];
    }

    public final ChannelPlane getThirdChannel()
    {
        return this.channels[2];
    }

    public final ChannelPlane getFourthChannel()
    {
        return this.channels[3];
    }

    public final int getWidth()
    {
        return this.width;
    }

    protected final void setWidth(int value)
    {
        this.width = value;
    }

    public final int getHeight()
    {
        return this.height;
    }

    protected final void setHeight(int value)
    {
        this.height = value;
    }

    public final int getChannelCount()
    {
        return this.channelCount;
    }

    protected final void setChannelCount(int value)
    {
        this.channelCount = value;
    }
}
