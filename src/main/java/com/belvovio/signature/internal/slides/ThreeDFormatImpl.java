/*
 * Stores the 3D settings of a shape: scalar contour, extrusion, depth and material values plus
 * bevel, color, camera, light rig and backdrop objects, supplied by the constructor's caller or
 * created by the private constructor. Every change bumps a private counter, and getVersion sums it
 * with each component's version, so hasNonDefaultSettings can tell when its cached answer is
 * stale. A shared default instance supplies the values resetToDefault copies back. The copy
 * methods take settings from another format or from effective data and bump the version once at
 * the end.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.slides.ms.System.Nullable;
import com.belvovio.signature.internal.util2.TypeHelper;

class ThreeDFormatImpl implements IThreeDFormat, IVersioned
{
	private double contourWidth;
	@Override
	public final double getContourWidth()
	{
		return contourWidth;
	}
	@Override
	public final void setContourWidth(double value)
	{
		// Scalar setters bump the version on every call, even for an unchanged value, so the
		// cached non-default check is worked out again.
		contourWidth = value;
		incrementVersion();
	}
	
	private double extrusionHeight;
	@Override
	public final double getExtrusionHeight()
	{
		return extrusionHeight;
	}
	@Override
	public final void setExtrusionHeight(double value)
	{
		extrusionHeight = value;
		incrementVersion();
	}
	
	private double depth;
	@Override
	public final double getDepth()
	{
		return depth;
	}
	@Override
	public final void setDepth(double value)
	{
		depth = value;
		incrementVersion();
	}
	
	private final ShapeBevel bevelTop;
	@Override
	public final IShapeBevel getBevelTop()
	{
		return bevelTop;
	}
	
	private final ShapeBevel bevelBottom;
	@Override
	public final IShapeBevel getBevelBottom()
	{
		return bevelBottom;
	}
	
	private final ColorFormat contourColor;
	@Override
	public final IColorFormat getContourColor()
	{
		return contourColor;
	}
	
	private final ColorFormat extrusionColor;
	@Override
	public final IColorFormat getExtrusionColor()
	{
		return extrusionColor;
	}
	
	private final Camera camera;
	@Override
	public final ICamera getCamera()
	{
		return camera;
	}
	
	private final LightRig lightRig;
	@Override
	public final ILightRig getLightRig()
	{
		return lightRig;
	}
	
	private int material;
	@Override
	public final int getMaterial()
	{
		return material;
	}
	@Override
	public final void setMaterial(int value)
	{
		material = value;
		incrementVersion();
	}
	
	@Override
	public final IThreeDFormatEffectiveData getEffective()
	{
		// Always throws InvalidOperationException; code holding this type must not call it.
		throw new InvalidOperationException("Impl classes don't need GetEffective() method.");
	}
	
	private final Backdrop3DHolder backdrop;
	final Backdrop3DHolder getBackdrop()
	{
		return backdrop;
	}
	
	/**
	 * Empty until the first hasNonDefaultSettings call; paired with nonDefaultCacheVersion.
	 */
	private Nullable<Boolean> nonDefaultCache = new Nullable<Boolean>();
	private long nonDefaultCacheVersion;

	/**
	 * The result is worked out on the first call and kept in nonDefaultCache. It is worked out
	 * again when getVersion differs from the version it was computed at.
	 */
	boolean hasNonDefaultSettings()
	{
		long currentVersion = getVersion();
		if (!nonDefaultCache.getHasValue() || nonDefaultCacheVersion != currentVersion)
		{
			nonDefaultCacheVersion = currentVersion;
			nonDefaultCache = new Nullable<Boolean>(false);
			// True when either bevel type is not -1, or material is 0 to 2 or above 6; e.g.
			// material 1 gives true, while material 4 or -1 with both bevels at -1 gives false.
			nonDefaultCache = nonDefaultCache.getHasValue() ? new Nullable<Boolean>(nonDefaultCache.getValueOrDefaultOf(boolean.class) || getBevelTop().getBevelType() != -1 || getBevelBottom().getBevelType() != -1 || (getMaterial() > -1 && getMaterial() < 3) || getMaterial() > 6) : new Nullable<Boolean>();
		}
		return nonDefaultCache.getValue();
	}

	final boolean isDefined(boolean throwIfNotDefined)
	{
		// True when the camera or light type differs from -1, or when the flag is set and material
		// is neither -1 nor 14; e.g. flag false, material 3, camera and light -1 gives false.
		return (throwIfNotDefined && material != -1 && material != 14) || camera.getCameraType() != -1 || lightRig.getLightType() != -1;
	}

	final void resetToDefault()
	{
		// Components are copied from the shared default so they return to the state the private
		// constructor gives them; the two colors are detached and the scalars get the same 0 and
		// -1 as there.
		ThreeDFormatImpl defaultFormat = defaultInstance;
		backdrop.copyFrom(defaultFormat.getBackdrop());
		camera.copyFrom(defaultFormat.getCamera());
		contourColor.detach();
		contourWidth = 0;
		depth = 0;
		extrusionColor.detach();
		extrusionHeight = 0;
		lightRig.copyFrom(defaultFormat.getLightRig());
		material = -1;
		bevelBottom.copyFrom(defaultFormat.getBevelBottom());
		bevelTop.copyFrom(defaultFormat.getBevelTop());
		incrementVersion();
	}

	final void copyFrom(IThreeDFormat toCopy)
	{
		// The backdrop is copied only from these two source types; any other implementation leaves
		// this backdrop as it was.
		if (TypeHelper.isInstance(toCopy, ThreeDFormatImpl.class))
		{
			backdrop.copyFrom(((ThreeDFormatImpl)toCopy).getBackdrop());
		}
		else if (TypeHelper.isInstance(toCopy, ThreeDFormat.class))
		{
			backdrop.copyFrom(((ThreeDFormat)toCopy).getSceneHolder());
		}
		camera.copyFrom(toCopy.getCamera());
		contourColor.assignFormat(toCopy.getContourColor());
		contourWidth = toCopy.getContourWidth();
		depth = toCopy.getDepth();
		extrusionColor.assignFormat(toCopy.getExtrusionColor());
		extrusionHeight = toCopy.getExtrusionHeight();
		lightRig.copyFrom(toCopy.getLightRig());
		material = toCopy.getMaterial();
		bevelBottom.copyFrom(toCopy.getBevelBottom());
		bevelTop.copyFrom(toCopy.getBevelTop());
		incrementVersion();
	}

	final void copyFromEffective(IThreeDFormatEffectiveData value)
	{
		camera.copyFrom(value.getCamera());
		contourColor.setColorValueDeep(((ThreeDFormatEffective)value).getContourColorData().getColorValue());
		contourWidth = value.getContourWidth();
		depth = value.getDepth();
		extrusionColor.setColorValueDeep(((ThreeDFormatEffective)value).getExtrusionColorData().getColorValue());
		extrusionHeight = value.getExtrusionHeight();
		lightRig.copyFrom(value.getLightRig());
		material = value.getMaterial();
		bevelBottom.copyFrom(value.getBevelBottom());
		bevelTop.copyFrom(value.getBevelTop());
		// Backdrop values go through the holder's setters, which bump the backdrop's own version,
		// and the own counter is then bumped once.
		if (TypeHelper.isInstance(value, ThreeDFormatEffective.class))
		{
			getBackdrop().setEnabled(((ThreeDFormatEffective)value).isBackdropEnabled());
			getBackdrop().setPerspective(((ThreeDFormatEffective)value).getBackdropDepth());
			getBackdrop().getScene().setAnchorPoint(((ThreeDFormatEffective)value).backdrop.getAnchorPoint());
			getBackdrop().getScene().setNormalVector(((ThreeDFormatEffective)value).backdrop.getNormalVector());
			getBackdrop().getScene().setUpVector(((ThreeDFormatEffective)value).backdrop.getUpVector());
			incrementVersion();
		}
		else
		{
			throw new NotImplementedException();
		}
	}

	/**
	 * Takes its components from the caller and keeps parent for ancestor lookups; scalars start at
	 * 0 and material at -1.
	 */
	ThreeDFormatImpl(ParentNode parent, ShapeBevel bevelTop, ShapeBevel bevelBottom, ColorFormat contourColor, ColorFormat extrusionColor, Camera camera, LightRig lightRig, Backdrop3DHolder backdrop)
	{
		this.contourWidth = 0;
		this.parent = parent;
		this.extrusionHeight = 0;
		this.bevelTop = bevelTop;
		this.bevelBottom = bevelBottom;
		this.depth = 0;
		this.material = -1;
		this.contourColor = contourColor;
		this.extrusionColor = extrusionColor;
		this.camera = camera;
		this.lightRig = lightRig;
		this.backdrop = backdrop;
	}

	/**
	 * Builds its own components with this as their owner and has no parent; only defaultInstance
	 * is created this way.
	 */
	private ThreeDFormatImpl()
	{
		contourWidth = 0;
		extrusionHeight = 0;
		depth = 0;
		material = -1;
		contourColor = new ColorFormat(this);
		extrusionColor = new ColorFormat(this);
		bevelTop = new ShapeBevel(this, true);
		bevelBottom = new ShapeBevel(this, false);
		camera = new Camera(this);
		lightRig = new LightRig();
		backdrop = new Backdrop3DHolder(this);
	}

	static final ThreeDFormatImpl defaultInstance = new ThreeDFormatImpl();

	private long version;

	/**
	 * Each partial sum is masked, so the result stays within 0 to 2^32-1, e.g. own 0xFFFFFFFF plus
	 * backdrop 1 gives 0 before the bevel versions are added.
	 */
	@Override
	public final long getVersion()
	{
		// Sum of the own and all component versions, wrapped to 32 bits at each step
		return (((((((version & 0xffffffffL) + (backdrop.computeVersion() & 0xffffffffL) & 0xffffffffL) + (bevelTop.getVersion() & 0xffffffffL)
				& 0xffffffffL) + (bevelBottom.getVersion() & 0xffffffffL) & 0xffffffffL) + (contourColor.getVersion() & 0xffffffffL)
				& 0xffffffffL) + (extrusionColor.getVersion() & 0xffffffffL) & 0xffffffffL) + (camera.getVersion() & 0xffffffffL)
				& 0xffffffffL) + (lightRig.getVersion() & 0xffffffffL) & 0xffffffffL;
	}

	private void incrementVersion()
	{
		++version;
	}

	private ParentNode parent;
	
	@Override
	public final ParentNode getParent_Immediate()
	{
		return parent;
	}

	private IPresentationComponent presentationComponent;
	
	@Override
	public final IPresentationComponent getParent_IPresentationComponent()
	{
		// A found component is cached; while the search yields null it is repeated on each call.
		if (presentationComponent == null)
		{
			IPresentationComponent[] presentationComponentRef = new IPresentationComponent[] { presentationComponent };
			ComponentFactory.findAncestor(IPresentationComponent.class, this.parent, presentationComponentRef);
			presentationComponent = presentationComponentRef[0];
		}
		return presentationComponent;
	}

	@Override
	public boolean equals(Object obj)
	{
		IThreeDFormat format = TypeHelper.tryCast(obj, IThreeDFormat.class);
		if (format == null)
		{
			return false;
		}

		// Compares the scalars and the bevel, color, camera and light rig components; backdrop and
		// parent are not part of equality.
		return contourWidth == format.getContourWidth()
				&& extrusionHeight == format.getExtrusionHeight()
				&& depth == format.getDepth()
				&& material == format.getMaterial()
				&& bevelTop.equals(format.getBevelTop())
				&& bevelBottom.equals(format.getBevelBottom())
				&& contourColor.equals(format.getContourColor())
				&& extrusionColor.equals(format.getExtrusionColor())
				&& camera.equals(format.getCamera())
				&& lightRig.equals(format.getLightRig());
	}

	@Override
	public int hashCode()
	{
		return super.hashCode();
	}

}
