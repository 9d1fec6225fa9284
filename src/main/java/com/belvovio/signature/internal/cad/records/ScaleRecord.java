/*
 * Holds a scale object's file attributes, numbered as in their field comments, and lets callers
 * treat the numeric ones as optional. The short and double fields store a missing value as a
 * sentinel, -32768 or NaN, and the boxed getters and setters translate between that sentinel and
 * null; attribute 290 instead keeps a nullable Boolean directly. getTypeCode returns the constant
 * 106.
 */
package com.belvovio.signature.internal.cad.records;

import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.cad.entities.OwnedObjectEntity;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.cad.engine.core.common.util.MemberName;

public class ScaleRecord extends OwnedObjectEntity
{
	/** 
	 File attribute 70
	*/
	private short attribute070 = (short)0x8000;

	/** 
	 File attribute 140
	*/
	private double attribute140 = Double.NaN;

	/** 
	 File attribute 141
	*/
	private double attribute141 = Double.NaN;

	/** 
	 File attribute 300
	*/
	private String attribute300;

	/** 
	 File attribute 290
	*/
	private Boolean attribute290 = (Boolean)null;

	public ScaleRecord()
	{
		this.setOwner(DwgObjectType.SCALE);
	} 

	@MemberName(name = "getAttribute070")
	public final Short getAttribute070()
	{
		// Any stored -32768 reads back as null, so passing (short)-32768 to the setter cannot be
		// told apart from passing null.
		return -32768 == this.attribute070 ? (Short)null : (Short)this.attribute070;
	} 

	@MemberName(name = "setAttribute070")
	public final void setAttribute070(Short value) 
	{
		this.attribute070 = null == value ? -32768 : value.shortValue();
	} 

	@MemberName(name = "getAttribute300")
	public final String getAttribute300()
	{
		return this.attribute300;
	} 

	@MemberName(name = "setAttribute300")
	public final void setAttribute300( String value) 
	{
		this.attribute300 = value;
	} 

	@MemberName(name = "getAttribute140")
	public final Double getAttribute140()
	{
		// The same holds for the doubles: setting Double.NaN reads back as null, while any other
		// value, including infinity, comes back boxed.
		return DoubleChecks.isNaN(this.attribute140) ? (Double)null : (Double)this.attribute140;
	} 

	@MemberName(name = "setAttribute140")
	public final void setAttribute140(Double value) 
	{
		this.attribute140 = null == value ? Double.NaN : value.doubleValue();
	} 

	@MemberName(name = "getAttribute141")
	public final Double getAttribute141()
	{
		return DoubleChecks.isNaN(this.attribute141) ? (Double)null : (Double)this.attribute141;
	} 

	@MemberName(name = "setAttribute141")
	public final void setAttribute141(Double value) 
	{
		this.attribute141 = null == value ? Double.NaN : value.doubleValue();
	} 

	@MemberName(name = "getAttribute290")
	public final Boolean getAttribute290()
	{
		return this.attribute290;
	} 

	@MemberName(name = "setAttribute290")
	public final void setAttribute290( Boolean value) 
	{
		this.attribute290 = value;
	} 

	@Override
	public int getTypeCode()
	{
		return 106;
	}
}
