/*
 * Holds four raster-image variables as numeric fields that this class exposes only through
 * getters, and stamps its owner object type in the constructor. None of the fields has an
 * initializer, so each reads as 0 until assigned. getTypeCode returns the constant 0x69, decimal
 * 105.
 */
package com.belvovio.signature.internal.cad.records;

import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.cad.entities.OwnedObjectEntity;
import com.belvovio.signature.internal.cad.engine.core.common.util.MemberName;

public class RasterVariablesRecord extends OwnedObjectEntity
{
	private int classVersion;

	private short imageFrameFlag;

	private short imageDisplayQuality;

	private short insertingImagesUnits;

	public RasterVariablesRecord()
	{
		this.setOwner(DwgObjectType.RASTERVARIABLES);
	} 

	@MemberName(name = "getClassVersion")
	public final int getClassVersion()
	{
		return this.classVersion;
	} 

	@MemberName(name = "getImageFrameFlag")
	public final short getImageFrameFlag()
	{
		return this.imageFrameFlag;
	} 

	@MemberName(name = "getImageDisplayQuality")
	public final short getImageDisplayQuality()
	{
		return this.imageDisplayQuality;
	} 

	@MemberName(name = "getInsertingImagesUnits")
	public final short getInsertingImagesUnits()
	{
		return this.insertingImagesUnits;
	} 

	@Override
	public int getTypeCode()
	{
		return 0x69;
	}
}
