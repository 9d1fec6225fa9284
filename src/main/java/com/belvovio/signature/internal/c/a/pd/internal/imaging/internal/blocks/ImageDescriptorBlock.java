/*
 * Holds a container block whose content is a run of child blocks. read() walks the content,
 * peeking each child's 4-character type tag, rewinding, and handing the stream to
 * ResourceBlock.create so each child parses itself. The children array is then searched on demand:
 * the first channel-info and image-offset children are cached on first lookup, while string blocks
 * are filtered afresh on each call. getData() exposes the raw content as a cached slice.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.ImageCollections;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.bitmap.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.delegates.Functions.ImageFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.linq.ImageFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocktypes.BlockType;

/**
 * The block that is a data container for the other blocks.
 */
public class ImageDescriptorBlock extends ResourceBlock {
    private ResourceBlock[] children;
    /**
     * Lazily opened slice of the block's content, kept open and reused after the first getData()
     * call.
     */
    private DataStream data;
    private ChannelInfoBlock channelInfo;
    private ImageOffsetBlock layers;

    /**
     * Initializes new instance of {@see ImageDescriptorBlock} class.
     */
    public ImageDescriptorBlock() {
    }

    /**
     * Initializes new instance of {@see ImageDescriptorBlock} class.
     *
     * @param stream The stream.
     * @param parent The parent.
     * @param context The context.
     */
    public ImageDescriptorBlock(DataStream stream, ResourceBlock parent, BitmapException context) {
        super(stream, parent, context);

        // Only fills children when nothing set it during the superclass constructor, so an array
        // already assigned there is kept. Otherwise an empty array gives getChildren() callers and
        // toString() a non-null value.
        if (this.children == null) {
            this.children = new ResourceBlock[0];
        }
    }

    /**
     * Gets the type of block.
     */
    @Override
    public int getType() {
        return BlockType.IMAGE_DESCRIPTOR;
    }

    /**
     * Gets the child blocks.
     */
    public ResourceBlock[] getChildren() {
        return this.children;
    }

    private void setChildren(ResourceBlock[] value) {
        if (getChildren() != value) {
            this.children = value;
        }
    }

    /**
     * Gets the data.
     */
    public DataStream getData() {
        if (this.data == null) {
            this.data = openData();
        }

        return this.data;
    }

    /**
     * Gets the channel information.
     */
    public ChannelInfoBlock getChannelInfo() {
        // A missing channel-info child leaves the field null, so the search is repeated on every
        // call until one exists.
        if (this.channelInfo == null && getChildren() != null) {
            final int blockType = BlockType.CHANNEL_INFO;
            this.channelInfo = (ChannelInfoBlock) ImageCollections.findImage(
                    ArrayUtils.asList(getChildren()), blockType, new ImageFilter<ResourceBlock, Boolean>() {
                        @Override
                        public Boolean apply(ResourceBlock block) {
                            return block.getType() == blockType;
                        }
                    });
        }

        return this.channelInfo;
    }

    /**
     * Gets the layers.
     */
    public ImageOffsetBlock getLayers() {
        if (this.layers == null && getChildren() != null) {
            final int blockType = BlockType.IMAGE_OFFSET;
            this.layers = (ImageOffsetBlock) ImageCollections.findImage(
                    ArrayUtils.asList(getChildren()), blockType, new ImageFilter<ResourceBlock, Boolean>() {
                        @Override
                        public Boolean apply(ResourceBlock block) {
                            return block.getType() == blockType;
                        }
                    });
        }

        return this.layers;
    }

    /**
     * Gets the strings.
     */
    public ImageDataBlock[] getStrings() {
        // Builds a new array of the ImageDataBlock children on every call; nothing is cached.
        return (ImageDataBlock[]) ImageFactory.from(ResourceBlock.class, ArrayUtils.asList(getChildren()))
                .where(new ImageFilter<ResourceBlock, Boolean>() {
                    @Override
                    public Boolean apply(ResourceBlock block) {
                        return TypeHelper.isInstance(block, ImageDataBlock.class);
                    }
                })
                .ofType(ImageDataBlock.class)
                .toArray();
    }

    /**
     * Gets a string representation of the current object.
     */
    @Override
    public String toString() {
        return StringUtils.format("N:{0}; L:{1}; O:{2}; C:{3}", getTypeName(), getSize(), getOffset(),
                getChildren().length);
    }

    /**
     * Sets the children excluding containers.
     *
     * @param source The source.
     */
    public void setChildrenExcludingContainers(ResourceBlock[] source) {
        ObjectList list = new ObjectList();
        // Nested containers are dropped rather than expanded, so their own children do not appear
        // in the result.
        for (ResourceBlock item : source) {
            if (!TypeHelper.isInstance(item, ImageDescriptorBlock.class)) {
                list.addItem(item);
            }
        }

        this.children = (ResourceBlock[]) list.toArray(new ResourceBlock[0]);
    }

    /**
     * Reads the data.
     *
     * @param dataStream The data stream.
     */
    @Override
    protected void read(DataStream dataStream) {
        // A zero-size container reads no children and keeps whatever children array it already
        // has.
        if (this.getSize() > 0) {
            readHeader(dataStream);
        }
    }

    private void readHeader(DataStream dataStream) {
        ObjectList childNodes = new ObjectList();
        // Content runs from getOffset() + 8 to getOffset() + 8 + getSize(), matching openData().
        // The loop relies on each create() call moving the stream forward, and a child that ends
        // past the limit simply ends the loop.
        for (; dataStream.getPosition() < this.getOffset() + this.getSize() + 8; ) {
            // child blocks are aligned to even positions
            if (dataStream.getPosition() % 2 == 1) {
                dataStream.setPosition(dataStream.getPosition() + 1);
            }

            String strType = dataStream.readString(4);
            int type = ResourceBlock.parseType(strType);
            // Rewinding over the tag lets the created child read its block from its first byte.
            dataStream.setPosition(dataStream.getPosition() - 4);
            childNodes.addItem(ResourceBlock.create(dataStream, getContext(), this, type));
        }

        this.setChildren((ResourceBlock[]) childNodes.toArray(new ResourceBlock[0]));
    }

    private DataStream openData() {
        // Skips the 8 bytes before the content, so with offset 200 and size 64 the slice covers
        // positions 208 to 271.
        return getStream().slice(getOffset() + 4 + 4, getSize());
    }
}
