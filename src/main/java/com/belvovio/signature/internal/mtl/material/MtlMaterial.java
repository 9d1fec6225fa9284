package com.belvovio.signature.internal.mtl.material;

import com.belvovio.signature.internal.core.shared.graphics.entities.model.material.Point2D;
import com.belvovio.signature.internal.core.shared.graphics.entities.model.material.Point3D;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.SortOrder;

/**
 * Texture options of an MTL texture map statement
 */
public class MtlMaterial {

	private String name;

	/**
	 * Sharpness value
	 */
	private double sharpness;

	/**
	 * Brigness contast params
	 */
	private Point2D brightnessContrast;

	/**
	 * Origin Offset (U V W)
	 */
	private Point3D originOffset;

	/**
	 * Scale (U V W)
	 */
	private Point3D scale;

	/**
	 * Turbulence (U V W)
	 */
	private Point3D turbulence;

	/**
	 * Texture clamping
	 */
	private boolean clamp;

	/**
	 * Texture channel to use
	 */
	private char imfchan;

	/**
	 * Texture blending U
	 */
	private boolean blendU;

	/**
	 * Texture blending V
	 */
	private boolean blendV;

	/**
	 * Bump-multiplier Amount
	 */
	private double bumpMultiplier;

	/**
	 * Material name
	 */
	@EntityLabel(name = "setName")
	public final void setName(String value) {
		name = value;
	}

	/**
	 * Sharpness value
	 */
	@SortOrder(order = 0)
	@EntityLabel(name = "setSharpness")
	public final void setSharpness(double value) {
		sharpness = value;
	}

	/**
	 * Brigness contast params
	 */
	@SortOrder(order = 1)
	@EntityLabel(name = "setBrightnessContrast")
	public final void setBrightnessContrast(Point2D value) {
		brightnessContrast = value;
	}

	/**
	 * Origin Offset (U V W)
	 */
	@SortOrder(order = 2)
	@EntityLabel(name = "setOriginOffset")
	public final void setOriginOffset(Point3D value) {
		originOffset = value;
	}

	/**
	 * Scale (U V W)
	 */
	@SortOrder(order = 3)
	@EntityLabel(name = "setScale")
	public final void setScale(Point3D value) {
		scale = value;
	}

	/**
	 * Turbulence (U V W)
	 */
	@SortOrder(order = 4)
	@EntityLabel(name = "setTurbulence")
	public final void setTurbulence(Point3D value) {
		turbulence = value;
	}

	/**
	 * Texture clamping
	 */
	@SortOrder(order = 5)
	@EntityLabel(name = "setClamp")
	public final void setClamp(boolean value) {
		clamp = value;
	}

	/**
	 * Texture channel to use
	 */
	@SortOrder(order = 6)
	@EntityLabel(name = "setImfchan")
	public final void setImfchan(char value) {
		imfchan = value;
	}

	/**
	 * Texture blending U
	 */
	@SortOrder(order = 7)
	@EntityLabel(name = "setBlendU")
	public final void setBlendU(boolean value) {
		blendU = value;
	}

	/**
	 * Texture blending V
	 */
	@SortOrder(order = 8)
	@EntityLabel(name = "setBlendV")
	public final void setBlendV(boolean value) {
		blendV = value;
	}

	/**
	 * Bump-multiplier Amount
	 */
	@SortOrder(order = 9)
	@EntityLabel(name = "setBumpMultiplier")
	public final void setBumpMultiplier(double value) {
		bumpMultiplier = value;
	}

	public MtlMaterial(boolean lowQuality) {
		setName("");
		setImfchan(lowQuality ? 'l' : 'm');
		setBumpMultiplier(1.0);
		setClamp(false);
		setBlendU(true);
		setBlendV(true);
		setSharpness(1.0);
		setBrightnessContrast(new Point2D(0.0, 1.0));
		setOriginOffset(new Point3D());
		setScale(new Point3D(1.0, 1.0, 1.0));
		setTurbulence(new Point3D());
	}
}
