/*
 * Holds the WebP header state that reading and writing share: chunk bookkeeping, feature flags,
 * canvas size, animation timing, a metadata payload and the encoding quality. The reader fills it
 * chunk by chunk, so an instance reflects whatever the last chunk set. The writer reads it to
 * choose chunk types and emit flags. The pack and parse methods convert flag bytes to and from
 * booleans, and getValidQuality limits quality to an accepted range.
 */
package com.belvovio.signature.internal.c.a.i.internal.webp;

import com.belvovio.signature.internal.c.a.i.internal.bits.BitArray;

public class WebPHeaderInfo {
	private boolean lossless;
	private boolean icc;
	private boolean alpha;
	private boolean exif;
	private boolean xmp;
	private boolean animation;
	private int width;
	private int height;
	private int chunkId;
	/**
	 * No setter assigns it, so it stays 0 in buildFlagsByte.
	 */
	private int frameFlags;
	/**
	 * Set by parseFlagsByte from bits 2–3 of a flags byte.
	 */
	int colorMode;
	/**
	 * Set by parseFlagsByte from the low two bits of a flags byte.
	 */
	private int compressionType;
	private long riffSize;
	/**
	 * Size from the current chunk header; readVp8lChunk overwrites it with the even-rounded value.
	 */
	private int chunkSize;
	private int payloadSize;
	private int chunkOffset;
	private int frameDuration;
	private short loopCount;
	private int vp8Offset;
	private int skipLength;
	private int extraLength;
	private int dataLength;
	/**
	 * Metadata bytes; the writer emits only the first dataLength of them.
	 */
	private byte[] payload;
	/**
	 * Requested quality as set; encoders read it through getValidQuality, which replaces
	 * out-of-range values.
	 */
	private float quality;
	
	public boolean getLossless()
    {
        return this.lossless;
    }
    public void setLossless(boolean value)
    {
        this.lossless = value;
    }
    public boolean getIcc()
    {
        return this.icc;
    }
    public void setIcc(boolean value)
    {
        this.icc = value;
    }
    public boolean getAlpha()
    {
        return this.alpha;
    }
    public void setAlpha(boolean value)
    {
        this.alpha = value;
    }
    boolean getExif()
    {
        return this.exif;
    }
    void setExif(boolean value)
    {
        this.exif = value;
    }
    boolean getXmp()
    {
        return this.xmp;
    }
    void setXmp(boolean value)
    {
        this.xmp = value;
    }
    public boolean getAnimation()
    {
        return this.animation;
    }
    public void setAnimation(boolean value)
    {
        this.animation = value;
    }
    public int getWidth()
    {
        return this.width;
    }
    public void setWidth(int value)
    {
        this.width = value;
    }
    public int getHeight()
    {
        return this.height;
    }
    public void setHeight(int value)
    {
        this.height = value;
    }
    int getChunkId()
    {
        return this.chunkId;
    }
    public void setChunkId(int value)
    {
        this.chunkId = value;
    }
    int getFrameFlags()
    {
        return this.frameFlags;
    }
    public int getColorMode() 
    {
        return this.colorMode;
    }
    public int getCompressionType()
    {
        return this.compressionType;
    }
    long getRiffSize()
    {
        return this.riffSize;
    }
    void setRiffSize(long value)
    {
        this.riffSize = value;
    }
    int getChunkSize()
    {
        return this.chunkSize;
    }
    void setChunkSize(int value)
    {
        this.chunkSize = value;
    }
    int getPayloadSize()
    {
        return this.payloadSize;
    }
    void setPayloadSize(int value)
    {
        this.payloadSize = value;
    }
    int getChunkOffset()
    {
        return this.chunkOffset;
    }
    void setChunkOffset(int value)
    {
        this.chunkOffset = value;
    }
    public int getFrameDuration()
    {
        return this.frameDuration;
    }
    public void setFrameDuration(int value)
    {
        this.frameDuration = value;
    }
    public short getLoopCount()
    {
        return this.loopCount;
    }
    public void setLoopCount(short value)
    {
        this.loopCount = value;
    }
    int getVp8Offset()
    {
        return this.vp8Offset;
    }
    void setVp8Offset(int value)
    {
        this.vp8Offset = value;
    }
    int getSkipLength()
    {
        return this.skipLength;
    }
    void setSkipLength(int value)
    {
        this.skipLength = value;
    }

    public final int getExtraLength()
    {
        return this.extraLength;
    }
    public final void setExtraLength(int value)
    {
        this.extraLength = value;
    }
    public final int getDataLength()
    {
        return this.dataLength;
    }
    public final void setDataLength(int value)
    {
        this.dataLength = value;
    }
    public final byte[] getPayload()
    {
        return this.payload;
    }
    public final void setPayload(byte[] value)
    {
        this.payload = value;
    }

	/**
	 * Packs eight booleans into one byte with packBits, with slots 0, 6 and 7 always false.
	 * parseVp8xFlags reads icc, exif, xmp and animation back from the same slots but leaves alpha
	 * unchanged.
	 */
	byte buildVp8xFlags() {
		byte[] b = BinaryConverter.packBits(new boolean[] { false, this.animation, this.xmp, this.exif, this.alpha,
				this.icc, false, false });
		return b[0];
	}

	void parseVp8xFlags(byte value) {
		BitArray reader = new BitArray(new byte[] { value });
		this.icc = reader.get(5);
		this.exif = reader.get(3);
		this.xmp = reader.get(2);
		this.animation = reader.get(1);
	}

	/**
	 * Places the two low bits of frameFlags, colorMode and compressionType at slots 5–4, 3–2 and
	 * 1–0, with each field's bit 0 at the higher slot. The byte is non-zero whenever any of those
	 * bits is set, which readVp8Chunk checks.
	 */
	byte buildFlagsByte() {
		boolean[] arg = new boolean[8];
		BitArray reader = new BitArray(new int[] { frameFlags });
		arg[5] = reader.get(0);
		arg[4] = reader.get(1);
		reader = new BitArray(new int[] { colorMode });
		arg[3] = reader.get(0);
		arg[2] = reader.get(1);
		reader = new BitArray(new int[] { compressionType });
		arg[1] = reader.get(0);
		arg[0] = reader.get(1);
		byte[] packBits = BinaryConverter.packBits(arg);
		return packBits[0];
	}

	/**
	 * Colour mode is bits 2–3 and compression type bits 0–1, and the upper four bits are ignored.
	 * For example, 0x0D (binary 1101) gives colour mode 3 and compression type 1.
	 */
	void parseFlagsByte(byte value) {
		this.colorMode = ((value & 0xFF) >> 2) & 3;
		this.compressionType = (value & 0xFF) & 3;
	}
	
	public float getQuality()
    {
        return this.quality;
    }
    public void setQuality(float value)
    {
        this.quality = value;
    }
    
    /**
     * Lossless accepts 0 < q ≤ 100 and lossy 0 < q ≤ 80; anything else, including 0 or NaN,
     * becomes 80. For example, 90 is kept for lossless but becomes 80 for lossy.
     */
    public final float getValidQuality(boolean lossless) {
        if (lossless) {
            return this.quality > 0 && this.quality <= 100 ? this.quality : 80;
        } else {
            return this.quality > 0 && this.quality <= 80 ? this.quality : 80;
        }
    }
}
