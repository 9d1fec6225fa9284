/*
 * Holds the settings of a spatial filter object as parameters bound to group codes. The
 * constructor registers most fields with the object under the AcDbSpatialFilter subclass and
 * attaches the normal and origin points there. The front clip distance, the boundary list and the
 * plane-distance list are created without registration. Getters return the stored objects
 * themselves and setters replace them, so edits made through a returned parameter or list change
 * this object's state. accept dispatches to the visitor's overload for this type.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.cad.core.engine.system.collections.Generic.List;

public class SpatialFilter extends CadNonGraphicObject
{
    /**
     * Nothing in this class ties this count to the size of clipBoundaries, so callers must keep
     * the two in step.
     */
    private ShortParameter boundaryCount;
    private List<ClipBoundary> clipBoundaries;
    private Point3D normal;
    private Point3D origin;
    private ShortParameter frontClipEnabled;
    private ShortParameter backClipEnabled;
    private DoubleParameter frontClipDistance;
    private ShortParameter invertFilter;
    private DoubleParameter backClipDistance;
    /**
     * Starts empty and is not registered; no group code is assigned to its entries here.
     */
    private List<DoubleParameter> clipPlaneDistances;

	public SpatialFilter()
	{
		super();
        setFlags(72);
        this.boundaryCount = (ShortParameter) ParameterFactory.createAndRegister(70, this, "AcDbSpatialFilter");
        this.clipBoundaries = new List<ClipBoundary>();
        // The normal uses codes 210/220/230 and the origin 11/21/31, one code per axis component,
        // and both are attached under the subclass name.
        this.normal = Point3D.create(210, 220, 230);
        this.normal.attach("AcDbSpatialFilter", this);
        this.origin = Point3D.create(11, 21, 31);
        this.origin.attach("AcDbSpatialFilter", this);
        this.frontClipEnabled = (ShortParameter) ParameterFactory.createAndRegister(71, this, "AcDbSpatialFilter");
        this.backClipEnabled = (ShortParameter) ParameterFactory.createAndRegister(72, this, "AcDbSpatialFilter");
        // Unlike backClipDistance, this code-40 parameter is built directly instead of through the
        // factory and is never registered, so it is not among the object's registered parameters.
        this.frontClipDistance = new DoubleParameter(40);
        this.invertFilter = (ShortParameter) ParameterFactory.createAndRegister(73, this, "AcDbSpatialFilter");
        this.backClipDistance = (DoubleParameter) ParameterFactory.createAndRegister(41, this, "AcDbSpatialFilter");
        this.clipPlaneDistances = new List<DoubleParameter>();
	}

	public final Point3D getNormal()
	{
		return this.normal;
	}
	
	public final void setNormal(Point3D value)
	{
		this.normal = value;
	}
	
	public final ShortParameter getBoundaryCount()
	{
		return this.boundaryCount;
	}
	
	public final void setBoundaryCount(ShortParameter value)
	{
		this.boundaryCount = value;
	}
	
	public final List<ClipBoundary> getClipBoundaries()
	{
		return this.clipBoundaries;
	}
	
	public final void setClipBoundaries(List<ClipBoundary> value)
	{
		this.clipBoundaries = value;
	}
	
	public final Point3D getOrigin()
	{
		return this.origin;
	}
	
	public final void setOrigin(Point3D value)
	{
		this.origin = value;
	}
	
	public final ShortParameter getFrontClipEnabled()
	{
		return this.frontClipEnabled;
	}
	
	public final void setFrontClipEnabled(ShortParameter value)
	{
		this.frontClipEnabled = value;
	}
	
	public final ShortParameter getBackClipEnabled()
	{
		return this.backClipEnabled;
	}
	
	public final void setBackClipEnabled(ShortParameter value)
	{
		this.backClipEnabled = value;
	}
	
	public final DoubleParameter getFrontClipDistance()
	{
		return this.frontClipDistance;
	}
	
	public final void setFrontClipDistance(DoubleParameter value)
	{
		this.frontClipDistance = value;
	}
	
	public final ShortParameter getInvertFilter()
	{
		return this.invertFilter;
	}
	
	public final void setInvertFilter(ShortParameter value)
	{
		this.invertFilter = value;
	}
	
	public final DoubleParameter getBackClipDistance()
	{
		return this.backClipDistance;
	}
	
	public final void setBackClipDistance(DoubleParameter value)
	{
		this.backClipDistance = value;
	}
	
	public final List<DoubleParameter> getClipPlaneDistances()
	{
		return this.clipPlaneDistances;
	}
	
	public final void setClipPlaneDistances(List<DoubleParameter> value)
	{
		this.clipPlaneDistances = value;
	}
	
	@Override
	public void accept(DocumentVisitor visitor)
	{
		visitor.visit(this);
	}
}
