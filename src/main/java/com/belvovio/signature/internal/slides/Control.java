package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.slides.ms.System.ClassType;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;

import java.util.UUID;

/**
 * Represents an ActiveX control within a shape tree.
 * 
 */
public class Control extends DomObject<ControlCollection> implements IControl
{
	private final ShapeMetrics2 stateData;

	final ShapeMetrics2 getStateData()
	{
		return stateData;
	}

	private final FontInfo extraData;

	final FontInfo getExtraData()
	{
		return extraData;
	}

	/**
	 * Renders the substitute picture inside the control's frame.
	 * 
	 */
	final void renderFrame(GraphicsRendererBase r, ShapeRenderContext context)
	{
		// If any frame coordinate or size is NaN, nothing is drawn and the transform is left
		// unchanged.
		if (SingleUtils.isNaN(frame.getX()) || SingleUtils.isNaN(frame.getY()) || SingleUtils.isNaN(frame.getWidth()) || SingleUtils.isNaN(frame.getHeight()))
		{
			return;
		}

		// A flipped axis is mirrored about the frame centre by scaling by -1 and shifting by twice
		// the centre. For example, with centerX 100 and flipH set, x 80 maps to -80 + 200 = 120.
		Matrix2 flipMatrix = new Matrix2(frame.getFlipH() == 1 ? -1.0F : 1.0F, 0.0F, 0.0F, frame.getFlipV() == 1 ? -1.0F : 1.0F, frame.getFlipH() == 1 ? frame.getCenterX() * 2.0F : 0.0F, frame.getFlipV() == 1 ? frame.getCenterY() * 2.0F : 0.0F);

		// A NaN rotation is skipped, leaving only the flip transform.
		if (!SingleUtils.isNaN(frame.getRotation()))
		{
			// When exactly one axis is flipped, the mirror reverses the sense of rotation, so the
			// angle is negated. Flipping both axes keeps the sign.
			flipMatrix.rotateAt((frame.getFlipH() == 1) ^ (frame.getFlipV() == 1) ? -frame.getRotation() : frame.getRotation(), new PointF2(frame.getCenterX(), frame.getCenterY()), 0);
		}
		r.setTransform(flipMatrix);

		// The context gets a copy of the frame and an identity matrix, because the flip and
		// rotation are already set on the renderer.
		SlideShapeContext2 c = new SlideShapeContext2(frame.cloneT(), new Matrix2(), null, getSlide(), context);
		r.fillPath(((ShapeFrame)frame).toBounds().toRectangle().toPath(), null, new PictureFillPainter(c, (PictureFillFormat)getSubstitutePictureFormat()));
	}

	private final ControlPropertiesCollection properties;
	private final PictureFillFormat substitutePictureFormat;

	/**
	 * Initializes a new instance of the Control class.
	 * 
	 * @param collection
	 */
	Control(ControlCollection collection)
	{
		super(collection);

		stateData = new ShapeMetrics2();
		extraData = new FontInfo();
		substitutePictureFormat = new PictureFillFormat(this);
		// The substitute picture starts with fill mode 1.
		substitutePictureFormat.setPictureFillMode(1);
		properties = new ControlPropertiesCollection();
		// Every new control starts with the state flag cleared.
		setStateFlag(false);
	}

	private int persistence;

	/**
	 * Returns the IPersistence interface implementation property of the control.
	 * 
	 */
	public final int getPersistence()
	{
		return persistence;
	}

	final void setPersistence(int value)
	{
		persistence = value;
	}

	private String name;

	/**
	 * Gets or sets the name of the control.
	 * 
	 */
	public final String getName()
	{
		return name;
	}

	public final void setName(String value)
	{
		name = value;
	}

	/**
	 * Starts from a copy of EMPTY. setClassIdRaw later writes into this same instance.
	 */
	private ClassType classId = ClassType.EMPTY.cloneValue();

	/**
	 * Gets control's unique class identifier (CLSID).
	 * 
	 */
	public final UUID getClassId()
	{
		return ClassType.toUUID(getClassIdRaw());
	}

	ClassType getClassIdRaw()
	{
		return classId;
	}

	public final void setClassId(UUID value)
	{
		setClassIdRaw(ClassType.fromUUID(value));
	}

	void setClassIdRaw(ClassType value)
	{
		value.copyTo(classId);
	}

	/**
	 * Gets the drawing fill settings to render when control is not supported.
	 * 
	 */
	public final IPictureFillFormat getSubstitutePictureFormat()
	{
		return substitutePictureFormat;
	}

	private IShapeFrame frame;

	/**
	 * Gets a size and position and rotation of the control.
	 * 
	 */
	public final IShapeFrame getFrame()
	{
		return frame;
	}

	public final void setFrame(IShapeFrame value)
	{
		frame = value;
	}

	/**
	 * Gets the collection containing control properties.
	 * 
	 */
	public final IControlPropertiesCollection getProperties()
	{
		// Properties are exposed only when persistence is 0. For any other value this returns
		// null.
		return getPersistence() == 0 ? properties : null;
	}

	private byte[] activeXControlBinary;

	/**
	 * Gets the binary content of an ActiveX control.
	 * 
	 */
	public final byte[] getActiveXControlBinary()
	{
		return activeXControlBinary;
	}

	final void setActiveXControlBinary(byte[] value)
	{
		activeXControlBinary = value;
	}

	private boolean stateFlag;

	final boolean isStateFlag()
	{
		return stateFlag;
	}

	final void setStateFlag(boolean value)
	{
		stateFlag = value;
	}

	/**
	 * Gets control's BaseSlide.
	 * 
	 */
	public final IBaseSlide getSlide()
	{
		// Assumes the parent is a ControlCollection; any other parent type makes this cast throw.
		return ((ControlCollection)parent).parentSlide;
	}

	/**
	 * Gets control's presentation.
	 * 
	 */
	public final IPresentation getPresentation()
	{
		return ((ControlCollection)parent).parentSlide.getPresentation();
	}
}
