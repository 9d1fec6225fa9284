/*
 * Carries the state of a multi-frame save between ImageSaver calls: the image the encoder was
 * started on, the frame type and the encoder parameters. prepareSave fills it, while continueSave
 * and flushSave read it and rewrite its first parameter. Copies share these same references.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameters;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

public class EncoderContext extends BaseObject
{
    private ImageBase codec;
    private int frameType;
    private EncoderParameters params;

    /**
     * Delegates to left.equals, so left must not be null, while right may be.
     */
    public static boolean areEqual(EncoderContext left, EncoderContext right)
    {
        return left.equals(right);
    }

    public ImageBase getCodec()
    {
        return codec;
    }

    public void setCodec(ImageBase value)
    {
        codec = value;
    }

    public int getFrameType()
    {
        return frameType;
    }

    public void setFrameType(int value)
    {
        frameType = value;
    }

    public EncoderParameters getParams()
    {
        return params;
    }

    public void setParams(EncoderParameters value)
    {
        params = value;
    }

    /**
     * Shallow: target ends up referring to the same image and the same parameters object, so a
     * parameter changed through either context is seen by both.
     */
    public void copyTo(EncoderContext target)
    {
        target.codec = codec;
        target.frameType = frameType;
        target.params = params;
    }

    public EncoderContext copy()
    {
        EncoderContext clone = new EncoderContext();
        copyTo(clone);
        return clone;
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    private boolean equalsState(EncoderContext other)
    {
        return ObjectHelper.areEqual(other.codec, codec) && other.frameType == frameType && ObjectHelper.areEqual(other.params, params);
    }

    /**
     * Two contexts are equal when their images and their parameters each compare equal through
     * ObjectHelper.areEqual and their frame types match; a null argument, or one that is not an
     * EncoderContext, gives false.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (ObjectHelper.referenceEquals(null, obj))
        {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, obj))
        {
            return true;
        }
        if (!(obj instanceof EncoderContext))
        {
            return false;
        }

        return equalsState((EncoderContext)obj);
    }

	@Override
	public Object Clone() {
		return copy();
	}

	@Override
	public void CloneTo(Object clone) {
		copyTo((EncoderContext)clone);	
	}
}
