package com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo;

import com.belvovio.signature.internal.cad.dwgseed.EmptyContent;
import com.belvovio.signature.internal.cad.entities.OwnedObject;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

/**
 * Represents block data.
 */
public class BlockData extends OwnedObject
{
    private short blockInsertionUnits;
	private byte[] bitmapPreviewData;
    private short blockScalability;
    private short blockExplodability;
    private String blockName;
    private String hardPointerToLayout;
    /**
     * Kept apart from flags. Setting one does not update the other.
     */
    private boolean anonymous;
    private Short pendingValue = null;
	private short flags;

    /**
     * Initializes a new instance of the {@link BlockData} class.
     */
    public BlockData()
    {
        // Starts with EmptyContent.EMPTY_BYTES instead of null, so a new instance returns an empty
        // array.
        setBitmapPreviewData(EmptyContent.EMPTY_BYTES);
    }

    /**
     * Gets the block insertion units.
     *
     * @return The block insertion units.
     */
    @EntityLabel(name = "getBlockInsertionUnits")
    public final short getBlockInsertionUnits()
    {
        return blockInsertionUnits;
    }

    /**
     * Gets the preview data of bitmap.
     *
     * @return The preview data of bitmap.
     */
    @EntityLabel(name = "getBitmapPreviewData")
    public final byte[] getBitmapPreviewData()
    {
        // Returns the stored array itself. Writes into it change this block's preview data.
        return bitmapPreviewData;
    }

    /**
     * Sets the bitmap preview data.
     *
     * @param blkData The bitmap preview data.
     */
    @EntityLabel(name = "setBitmapPreviewData")
    public final void setBitmapPreviewData(byte[] blkData)
    {
        // Stores the reference as given without copying. Null is accepted and replaces the empty
        // default.
        bitmapPreviewData = blkData;
    }

    /**
     * Gets the block scalability.
     *
     * @return The block scalability.
     */
    @EntityLabel(name = "getBlockScalability")
    public final short getBlockScalability()
    {
        return blockScalability;
    }

    /**
     * Sets the block scalability.
     *
     * @param value The block scalability.
     */
    @EntityLabel(name = "setBlockScalability")
    public final void setBlockScalability(short value)
    {
        blockScalability = value;
    }

    /**
     * Gets the block explodability.
     *
     * @return The block explodability.
     */
    @EntityLabel(name = "getBlockExplodability")
    public final short getBlockExplodability()
    {
        return blockExplodability;
    }

    /**
     * Sets the block explodability.
     *
     * @param value The block explodability.
     */
    @EntityLabel(name = "setBlockExplodability")
    public final void setBlockExplodability(short value)
    {
        blockExplodability = value;
    }

    /**
     * Gets the block name.
     *
     * @return The block name.
     */
    @EntityLabel(name = "getBlockName")
    public final String getBlockName()
    {
        return blockName;
    }

    /**
     * Sets the block name.
     *
     * @param value The block name.
     */
    @EntityLabel(name = "setBlockName")
    public final void setBlockName(String value)
    {
        blockName = value;
    }

    /**
     * Gets the hard pointer to layout.
     *
     * @return The hard pointer to layout.
     */
    @EntityLabel(name = "getHardPointerToLayout")
    public final String getHardPointerToLayout()
    {
        return hardPointerToLayout;
    }

    /**
     * Sets the hard pointer to layout.
     *
     * @param value The hard pointer to layout.
     */
    @EntityLabel(name = "setHardPointerToLayout")
    public final void setHardPointerToLayout(String value)
    {
        hardPointerToLayout = value;
    }

    /**
     * Gets a value indicating whether this instance is anonymous.
     *
     * @return {@code true} if anonymous; otherwise, {@code false}.
     */
    public final boolean isAnonymous()
    {
        // Not labelled with EntityLabel, unlike the block accessors above.
        return anonymous;
    }

    /**
     * Sets a value indicating whether this instance is anonymous.
     *
     * @param value {@code true} if anonymous; otherwise, {@code false}.
     */
    public final void setAnonymous(boolean value)
    {
        anonymous = value;
    }

    /**
     * Constant type code. Every BlockData reports 49.
     */
    @Override
    public int getTypeCode() {
        return 49;
    }

	/**
	 * Not labelled with EntityLabel. The value is independent of isAnonymous.
	 */
	public final short getFlags()
	{
		return flags;
	}

	public final void setFlags(short flags)
	{
		this.flags = flags;
	}
}
