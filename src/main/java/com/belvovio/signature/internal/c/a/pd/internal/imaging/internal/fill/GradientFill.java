/*
 * Holds the settings of a gradient fill and turns them into a Gradient descriptor. Each scalar
 * setter returns early when the value is unchanged; otherwise it stores the value and calls
 * notifyChanged, so listeners hear only real changes. applyDescriptor copies the color and opacity
 * stop arrays into the Gradient's stop lists and moves the shared changeListener from the old stop
 * items to the new ones. It then fills the given descriptor. A later change to one of those stop
 * items comes back through WeakChangeListener and onGradientChanged as a notifyChanged on this
 * fill.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fill;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.GradientColorPoint;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.ByteArrayDataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.GradientFillResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3.Gradient;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3.PaletteBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ObjectValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeArgs;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeListener;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.eventhandling.ChangeHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.lifecycle.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

public class GradientFill extends RenderStateBase 
{
	/**
	 * Final, so setFillColor can change it only through value.CloneTo, never by replacing the
	 * reference.
	 */
	private final Color2 fillColor = new Color2();
	private boolean enabled;
	private boolean rotateWithShape;
	private boolean dithered;
	private double angle;
	private int scale;
	private int style;
	private String name;
	private double opacity;
	private double offset;

	private GradientColorPoint[] colorStops;
	private ByteArrayDataBlock[] opacityStops;
	private final Gradient gradient;

	/**
	 * One listener instance is shared by every stop item, so the detach methods remove exactly the
	 * object the attach methods added.
	 */
	private final ChangeListener<ChangeArgs> changeListener = new WeakChangeListener(this);

	public GradientFill() 
	{
		this.gradient = new Gradient();
		// The default scale of 100 lies inside the 1 to 1000 range that setScale enforces; the
		// default name ends with a NUL character.
		this.scale = 100;
		this.name = "Gradient\0";
		this.colorStops = GradientFillResource.getDefaultColorStops();
		this.opacityStops = GradientFillResource.getDefaultOpacityStops();
	}

	@Override
	public Color2 getFillColor() {
		return fillColor;
	}

	@Override
	public void setFillColor(Color2 value) {
		if (Color2.op_Equality(fillColor, value)) {
			return;
		}
		value.CloneTo(fillColor);
		notifyChanged();
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setEnabled(boolean value) {
		if (this.enabled == value) {
			return;
		}
		this.enabled = value;
		notifyChanged();
	}

	@Override
	public boolean isRotateWithShape() {
		return rotateWithShape;
	}

	@Override
	public void setRotateWithShape(boolean value) {
		if (this.rotateWithShape == value) {
			return;
		}
		this.rotateWithShape = value;
		notifyChanged();
	}

	@Override
	public boolean isDithered() {
		return dithered;
	}

	@Override
	public void setDithered(boolean value) {
		if (this.dithered == value) {
			return;
		}
		this.dithered = value;
		notifyChanged();
	}

	@Override
	public double getAngle() {
		return angle;
	}

	@Override
	public void setAngle(double value) {
		if (this.angle == value) {
			return;
		}
		// The equality test runs before the range test, so setting the current value again never
		// throws. -180.0 and 180.0 are accepted, and 180.5 throws ArgumentException2.
		if ((value < -180.0) || (value > 180.0)) {
			throw new ArgumentException2("Angle must be in range from -180.0 to 180.0");
		}
		this.angle = value;
		notifyChanged();
	}

	@Override
	public int getScale() {
		return scale;
	}

	@Override
	public void setScale(int value) {
		if (this.scale == value) {
			return;
		}
		// Example: 1 and 1000 are accepted, while 0 or 1001 throws and leaves the field unchanged.
		if ((value < 1) || (value > 1000)) {
			throw new ArgumentException2("Scale must be in range from 1 to 1000.");
		}
		this.scale = value;
		notifyChanged();
	}

	@Override
	public int getStyle() {
		return style;
	}

	@Override
	public void setStyle(int value) {
		if (this.style == value) {
			return;
		}
		this.style = value;
		notifyChanged();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String value) {
		if (StringUtils.areEqual(this.name, value)) {
			return;
		}
		this.name = value;
		notifyChanged();
	}

	@Override
	public void applyDescriptor(DescriptorItem descriptor) {
		gradient.setOpacityStops(buildOpacityStopList(opacityStops));
		gradient.setColorStops(buildColorStopList(colorStops));
		gradient.setName(this.name);
		gradient.fillElement((ObjectValue) descriptor);
	}

	@Override
	public double getOpacity() {
		return opacity;
	}

	@Override
	public void setOpacity(double value) {
		if (this.opacity == value) {
			return;
		}
		this.opacity = value;
		notifyChanged();
	}

	@Override
	public double getOffset() {
		return offset;
	}

	@Override
	public void setOffset(double value) {
		if (this.offset == value) {
			return;
		}
		this.offset = value;
		notifyChanged();
	}

	/**
	 * Constant value for every instance; callers switch on getType to pick the settings kind.
	 */
	@Override
	public final int getType() {
		return 1;
	}

	@Override
	public GradientColorPoint[] getColorStops() {
		return colorStops;
	}

	/**
	 * Stores the caller's array reference without raising a change event; the new stops reach the
	 * Gradient only on the next applyDescriptor.
	 */
	@Override
	public void setColorStops(GradientColorPoint[] value) {
		colorStops = value;
	}

	@Override
	public ByteArrayDataBlock[] getOpacityStops() {
		return opacityStops;
	}

	@Override
	public void setOpacityStops(ByteArrayDataBlock[] value) {
		opacityStops = value;
	}

	/**
	 * Rebuilds the Gradient's color stops. Listeners come off the old items first, because after
	 * clear those items are no longer reachable to detach. An existing list object is reused, so
	 * the list the Gradient holds is refilled in place. Each point becomes a new ByteArrayBlock
	 * with color type 2. An empty array leaves an empty list; a null array throws
	 * NullPointerException in the loop.
	 */
	private ObjectList<ByteArrayBlock> buildColorStopList(GradientColorPoint[] pointList) {
		ByteArrayBlock point;
		this.detachColorListeners();

		ObjectList<ByteArrayBlock> list = this.gradient.getColorStops();
		if (list == null) {
			list = new ObjectList<ByteArrayBlock>();
		}
		list.clear();

		for (GradientColorPoint currPoint : pointList) {
			point = new ByteArrayBlock();
			point.setColor(currPoint.getColor());
			point.setLocation(currPoint.getLocation());
			point.setMidpoint(currPoint.getMidpoint());
			point.setColorType(2);
			list.addItem(point);
		}

		// Attaches to the items of the list the Gradient holds right now; when that list existed
		// before this call, it is the one just refilled.
		this.attachColorListeners();
		return list;
	}

	private void detachColorListeners() {
		if (gradient.getColorStops() == null) {
			return;
		}

		Iterator iterator = gradient.getColorStops().iterator();
		try {
			while (iterator.hasNext()) {
				((ByteArrayBlock) iterator.next()).property_T.remove(changeListener);
			}
		} finally {
			// the iterator may hold resources that must be released
			if (TypeHelper.canCastTo(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
	}

	private void detachOpacityListeners() {
		if (gradient.getOpacityStops() == null) {
			return;
		}

		Iterator iterator = gradient.getOpacityStops().iterator();
		try {
			while (iterator.hasNext()) {
				((PaletteBlock) iterator.next()).changed.remove(changeListener);
			}
		} finally {
			if (TypeHelper.canCastTo(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
	}

	private void attachOpacityListeners() {
		if (gradient.getOpacityStops() == null) {
			return;
		}

		Iterator iterator = gradient.getOpacityStops().iterator();
		try {
			while (iterator.hasNext()) {
				((PaletteBlock) iterator.next()).changed.add(changeListener);
			}
		} finally {
			if (TypeHelper.canCastTo(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
	}

	private void attachColorListeners() {
		if (gradient.getColorStops() == null) {
			return;
		}

		Iterator iterator = gradient.getColorStops().iterator();
		try {
			while (iterator.hasNext()) {
				((ByteArrayBlock) iterator.next()).property_T.add(changeListener);
			}
		} finally {
			if (TypeHelper.canCastTo(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
	}

	/**
	 * Reached through WeakChangeListener when any stop item reports a change, turning that change
	 * into a change event of this fill.
	 */
	private void onGradientChanged() {
		notifyChanged();
	}

	/**
	 * Same steps as buildColorStopList, for opacity: detach, reuse or create the list, clear it,
	 * copy opacity, location and midpoint into new PaletteBlock items, then attach.
	 */
	private ObjectList<PaletteBlock> buildOpacityStopList(ByteArrayDataBlock[] pointList) {
		PaletteBlock gradientOpacityStopPoint;
		this.detachOpacityListeners();

		ObjectList<PaletteBlock> list = this.gradient.getOpacityStops();
		if (list == null) {
			list = new ObjectList<PaletteBlock>();
		}
		list.clear();

		for (ByteArrayDataBlock currPoint : pointList) {
			gradientOpacityStopPoint = new PaletteBlock();
			gradientOpacityStopPoint.setOpacity(currPoint.getOpacity());
			gradientOpacityStopPoint.setLocation(currPoint.getLocation());
			gradientOpacityStopPoint.setMidpoint(currPoint.getMidpoint());

			list.addItem(gradientOpacityStopPoint);
		}

		this.attachOpacityListeners();
		return list;
	}

	/**
	 * Handler bound to this fill that routes stop-item change events to onGradientChanged.
	 */
	private static final class WeakChangeListener extends ChangeHandler<GradientFill, ChangeArgs> {
		public WeakChangeListener(GradientFill obj) {
			super(obj);
		}

		@Override
		protected void onChange(GradientFill obj, Object sender, ChangeArgs args) {
			obj.onGradientChanged();
		}
	}
}
