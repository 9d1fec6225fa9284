/*
 * Base of a tree of typed blocks parsed from a DataStream. The static create method maps a numeric
 * type to a subclass. Each subclass constructor hands the stream to this constructor, which
 * records the offset, reads the header and then calls the subclass's read to consume or skip the
 * body, so building a block advances the stream past it. Parent and context are held weakly, and
 * findAll walks ContainerBlock children to gather blocks of a given class. getTypeName and
 * parseType convert between BlockType values and names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.bitmap.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.types.TypeUtils;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocktypes.BlockType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;

public abstract class ResourceBlock2 extends DisposableObject2
{
    private int size;
    private String name;
    private long offset;
    /**
     * Weak, so a block does not keep its context alive; getContext returns null once the context
     * has been collected.
     */
    private WeakReference<BitmapException> context;
    /**
     * Weak as well, so children do not keep their parent alive.
     */
    private WeakReference<ResourceBlock2> parent;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream stream;

    /**
     * Header and body are read here, so a subclass's read runs before that subclass's constructor
     * body and field initializers. Anything read stores must live in fields without initializers.
     * A null stream skips parsing and leaves offset, name and size at their defaults.
     */
    protected ResourceBlock2(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream stream, ResourceBlock2 parent, BitmapException context)
    {
        this.stream = stream;
        this.parent = new WeakReference<ResourceBlock2>(parent);
        this.context = new WeakReference<BitmapException>(context);
        if (stream != null)
        {
            // The block is taken to begin 4 bytes before the current position, so at position 104
            // the offset is 100.
            this.offset = stream.getPosition() - 4;
            this.readHeader(stream);
            this.read(stream);
        }
    }

    /**
     * Leaves the stream, parent and context fields null, and no header is read.
     */
    public ResourceBlock2()
    {
    }

    public abstract int getType();

    public ResourceBlock2 getParent()
    {
        return this.parent.get();
    }

    public int getSize()
    {
        return this.size;
    }

    protected void setSize(int value)
    {
        if (this.size != value)
        {
            this.size = value;
        }
    }

    public String getName()
    {
        return this.name;
    }

    private void setName(String value)
    {
        if (!StringUtils.isEqual(this.name, value))
        {
            this.name = value;
        }
    }

    public long getOffset()
    {
        return this.offset;
    }

    protected void setOffset(long value)
    {
        if (this.offset != value)
        {
            this.offset = value;
        }
    }

    /**
     * The enum name for the type is lower-cased and its underscores become colons; for example
     * CACHED_PIXEL_BLOCK gives cached:pixel:block.
     */
    public String getTypeName()
    {
        return StringUtils.replace(
                StringUtils.toLower(TypeUtils.getEnumName(BlockType.class, getType())), "_", ":");
    }

    /**
     * These four kinds have no size field in the header. readHeader leaves their size at 0 unless
     * the subclass sets it.
     */
    public boolean isSpecialType()
    {
        return getType() == BlockType.BLOCK_KIND_14.intValue() ||
                getType() == BlockType.BLOCK_KIND_12.intValue() ||
                getType() == BlockType.BLOCK_KIND_30.intValue() ||
                getType() == BlockType.BLOCK_KIND_13.intValue();
    }

    public BitmapException getContext()
    {
        return this.context.get();
    }

    /**
     * Each branch constructs a block, and so parses it from the stream's current position. The
     * first matching type wins, and any unmatched value produces an UnknownBlock, so a new block
     * kind needs its own branch here.
     */
    public static ResourceBlock2 create(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream stream, BitmapException context, ResourceBlock2 parent, int type)
    {
        ResourceBlock2 blk;
        if (type == BlockType.CONTAINER_BLOCK.intValue())
            blk = new ContainerBlock(stream, parent, context);
        else if (type == BlockType.BLOCK_KIND_13.intValue())
            blk = new BlockKind13(stream, parent, context);
        else if (type == BlockType.BLOCK_KIND_14.intValue())
            blk = new BlockKind14(stream, parent, context);
        else if (type == BlockType.BLOCK_KIND_12.intValue())
            blk = new BlockKind12(stream, parent, context);
        else if (type == BlockType.BLOCK_KIND_30.intValue())
            blk = new BlockKind30(stream, parent, context);
        else if (type == BlockType.CHANNEL_INFO_BLOCK.intValue())
            blk = new ChannelInfoBlock(stream, parent, context);
        else if (type == BlockType.LAYER_ARRAY_BLOCK.intValue())
            blk = new LayerArrayBlock(stream, parent, context);
        else if (type == BlockType.FIXED_OFFSET_BLOCK.intValue())
            blk = new FixedOffsetBlock(stream, parent, context);
        else if (type == BlockType.READ_BLOCK.intValue())
            blk = new ReadBlock(stream, parent, context);
        else if (type == BlockType.RAW_BLOCK.intValue())
            blk = new RawBlock(stream, parent, context);
        else if (type == BlockType.SKIP_BLOCK.intValue())
            blk = new SkipBlock(stream, parent, context);
        else if (type == BlockType.DATA_BLOCK.intValue())
            blk = new DataBlock(stream, parent, context);
        else if (type == BlockType.CACHED_PIXEL_BLOCK.intValue())
            blk = new CachedPixelBlock(stream, parent, context);
        else if (type == BlockType.RESOURCE_BLOCK.intValue())
            blk = new ResourceBlock(stream, parent, context);
        else if (type == BlockType.DATA_CACHE_BLOCK.intValue())
            blk = new DataCacheBlock(stream, parent, context);
        else if (type == BlockType.COLOR_DATA_BLOCK.intValue())
            blk = new ColorDataBlock(stream, parent, context);
        else if (type == BlockType.CACHED_STREAM_BLOCK.intValue())
            blk = new CachedStreamBlock(stream, parent, context);
        else if (type == BlockType.DESCRIPTOR_BLOCK.intValue())
            blk = new DescriptorBlock(stream, parent, context);
        else if (type == BlockType.HEADER_BLOCK.intValue())
            blk = new HeaderBlock(stream, parent, context);
        else if (type == BlockType.STRING_BLOCK.intValue())
            blk = new StringBlock(stream, parent, context);
        else if (type == BlockType.BLOCK_KIND_8.intValue())
            blk = new BlockKind8(stream, parent, context);
        else if (type == BlockType.BLOCK_KIND_17.intValue())
            blk = new BlockKind17(stream, parent, context);
        else if (type == BlockType.BLOCK_KIND_28.intValue())
            blk = new BlockKind28(stream, parent, context);
        else
            blk = new UnknownBlock(stream, parent, context);

        return blk;
    }

    /**
     * Compares the normalized input with each BlockType name, normalized and with form_ removed,
     * and returns the value at the same index. getNames and getValues must therefore list the
     * constants in the same order. Returns UNKNOWN when no name matches.
     */
    public static int parseType(String typeName)
    {
        typeName = StringUtils.normalize(typeName);
        String[] names = BlockType.getNames(TypeHelper.resolveClass(BlockType.class));
        Long[] values = BlockType.getValues(BlockType.class);
        for (int i = 0; i < names.length; i++)
        {
            Long value = values[i];
            if (StringUtils.isEqual(StringUtils.replace(StringUtils.normalize(names[i]), "form_", StringUtils.EMPTY), typeName))
                return value.intValue();
        }

        return BlockType.UNKNOWN;
    }

    /**
     * The target class must be ResourceBlock2 or a subclass: the result arrays are created with
     * that component type and cast to ResourceBlock2[].
     */
    public <TItem extends ResourceBlock2> TItem[] findAll(Class<?> targetType)
    {
        return collect(this, targetType);
    }

    /**
     * Produces text such as N:cached:pixel:block; O:100; for a block at offset 100.
     */
    public String toString()
    {
        return StringUtils.format("N:{0}; O:{1};", getTypeName(), this.offset);
    }

    protected abstract void read(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream stream);

    /**
     * Depth-first. A matching block is returned alone and its children are not searched, and a
     * non-container that does not match yields an empty array. A container joins its children's
     * results in child order: a match X followed by a sub-container holding a match Y gives [X,
     * Y].
     */
    private <T extends ResourceBlock2> T[] collect(ResourceBlock2 chunk, Class<?> type)
    {
        if (TypeHelper.isInstanceOf(chunk, type))
        {
            ResourceBlock2[] result = (ResourceBlock2[]) Array.newInstance(type, 1);
            result[0] = chunk;
            return (T[]) result;
        }

        if (!(chunk instanceof ContainerBlock))
            return (T[]) Array.newInstance(type, 0);

        ObjectList<ResourceBlock2> listResult = new ObjectList();
        for (ResourceBlock2 cChunk : ((ContainerBlock) chunk).getChildren())
        {
            listResult.addRange(this.collect(cChunk, type));

        }

        return (T[]) listResult.toArray((ResourceBlock2[]) Array.newInstance(type, 0));
    }

    // Block header: a 4-character name, then the size unless the type carries none
    private void readHeader(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream stream)
    {
        // The name comes before the size, and the size is read only for non-special types, so for
        // special types the body starts right after the name.
        this.setName(stream.readString(4));
        if (!this.isSpecialType())
        {
            this.setSize(stream.readInt32());
        }

    }

    /**
     * Null when the block was built without a stream; the lazy readers in subclasses reopen ranges
     * of this stream.
     */
    public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream getStream()
    {
        return this.stream;
    }
}
