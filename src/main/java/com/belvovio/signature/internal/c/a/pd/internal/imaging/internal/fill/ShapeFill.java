/*
 * A layer whose pixels come from a single fill settings object held in fill. onResourcesChanged
 * reads the layer's resource records and sets fill from the first color, gradient or pattern-fill
 * resource. The other methods switch on fill.getType(), and the casts in updateOrigin and
 * createFiller treat 0 as SolidFillSettings, 1 as TextureFillSettings and 2 as
 * ShadingFillSettings. fill stays null until a matching resource has been applied, and getFillType
 * and every type switch need it set. Both constructors give the layer a PathClipRaster renderer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fill;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.GradientColorPoint;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.PsdLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.SolidFillSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.TransformBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.TextureFillSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.ShadingFillSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.TextureFiller;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.ShadingFiller;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.ResourceBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.Entity2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.GradientFillSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ClrResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.GradientFillResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.PtFlResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.PatternDataResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3.ImageDescriptorBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelFiller;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layers.FillTypeFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rastercache.ColorFiller;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;

public class ShapeFill extends PsdLayer {
	private TransformBlock fill;

	/**
	 * Starts with a resource array built by FillTypeFactory for signatureCount entries, and passes
	 * no header or palette to the base class.
	 */
	public ShapeFill(int signatureCount) {
		this.setResources(FillTypeFactory.createFillArray(signatureCount));
		this.setRenderer(new PathClipRaster(this));
	}

	private ShapeFill(PsdHeader header, ImagePalette palette) {
		super(header, palette);
		this.setRenderer(new PathClipRaster(this));
	}

	public static ShapeFill create(PsdHeader psdHeader, ImagePalette imagePalette) {
		return new ShapeFill(psdHeader, imagePalette);
	}

	public final TransformBlock getFill() {
		return fill;
	}

	public final int getFillType() {
		return this.fill.getType();
	}

	public static ShapeFill createFromCount(int signatureCount) {
		return new ShapeFill(signatureCount);
	}

	/**
	 * Applies the resource matching the fill type to the settings, then sizes the layer. When the
	 * container has non-empty bounds and the layer rectangle is still empty, the rectangle becomes
	 * the container's size placed at the origin. Example: container bounds at (10, 20) sized 300
	 * by 200 give a rectangle at (0, 0) sized 300 by 200. A non-empty rectangle is left alone, and
	 * a type outside 0 to 2 throws ArgumentOutOfRangeException.
	 */
	public final void updateOrigin() {
		TransformBlock fill = this.fill;
		Rectangle2 rect = new Rectangle2();

		switch (fill.getType()) {
			case 0: {
				SolidFillSettings solidFill = ((SolidFillSettings) fill);
				// Each case looks up its resource by its own numeric id and casts it to the class
				// that fill type reads.
				RenderSettingsApplier.applyOrigin(solidFill, (ClrResource) findResourceById(1399800687));
				(getContainer() != null ? getContainer().getBounds() : Rectangle2.getEmpty()).CloneTo(rect);
				if (!rect.isEmpty() && getRectangle().isEmpty()) {
					setRectangle(new Rectangle2(Point2.getEmpty(), rect.getSize()));
				}
			}
			break;
			case 1: {
				TextureFillSettings textureFill = ((TextureFillSettings) fill);
				RenderSettingsApplier.applyRenderSettings(textureFill, (GradientFillResource) findResourceById(1197753964));
				(getContainer() != null ? getContainer().getBounds() : Rectangle2.getEmpty()).CloneTo(rect);
				if (!rect.isEmpty() && getRectangle().isEmpty()) {
					setRectangle(new Rectangle2(Point2.getEmpty(), rect.getSize()));
				}
			}
			break;
			case 2: {
				ShadingFillSettings shadingFill = ((ShadingFillSettings) fill);
				RenderSettingsApplier.applyDocumentInfo(shadingFill, (PtFlResource) findResourceById(1349797484), findAdjustment());
				(getContainer() != null ? getContainer().getBounds() : Rectangle2.getEmpty()).CloneTo(rect);
				if (!rect.isEmpty() && getRectangle().isEmpty()) {
					setRectangle(new Rectangle2(Point2.getEmpty(), rect.getSize()));
				}
			}
			break;
			default:
				throw new ArgumentOutOfRangeException("Unknown type of FillType");
		}
	}

	/**
	 * Returns a filler for buffer within bounds. Solid fills become a ColorFiller with the color
	 * as one ARGB int; texture and shading fills pass their whole settings object on.
	 */
	public final PixelFiller createFiller(PixelBuffer buffer, Rectangle2 bounds) {
		TransformBlock fill = this.fill;
		switch (fill.getType()) {
			case 0: {
				SolidFillSettings solidFill = ((SolidFillSettings) fill);
				return new ColorFiller(buffer, (solidFill.getColor().toArgb()));
			}
			case 1: {
				TextureFillSettings textureFill = ((TextureFillSettings) fill);
				return new TextureFiller(buffer, bounds, textureFill);
			}
			case 2: {
				ShadingFillSettings shadingFill = ((ShadingFillSettings) fill);
				return new ShadingFiller(buffer, bounds, shadingFill);
			}
			default:
				throw new ArgumentOutOfRangeException("Unknown type of FillType");
		}
	}

	@Override
	public void onResourcesChanged() {
		super.onResourcesChanged();
		for (SignatureRecord resourceBlock : getResources()) {
			if (TypeHelper.isInstanceOf(resourceBlock, ClrResource.class)) {
				applyColorResource((ClrResource) resourceBlock);
				break;
			}

			if (TypeHelper.isInstanceOf(resourceBlock, GradientFillResource.class)) {
				applyShapeResource((GradientFillResource) resourceBlock);
				break;
			}

			if (TypeHelper.isInstanceOf(resourceBlock, PtFlResource.class)) {
				applyPtFlResource((PtFlResource) resourceBlock);
				break;
			}
		}
	}

	/**
	 * Runs from FillFactory's listener on writer change events. Only type 2 fills use it, copying
	 * pixels, bounds, color mode, version and id from the first PatternDataResource in the
	 * writer's resources. With no such resource, or another fill type, nothing changes.
	 */
	public final void applyWriter(Object sender, StreamWriter2 writer) {
		if (this.getFillType() == 2) {
			ResourceBuilder shadingFill = (ResourceBuilder) this.fill;
			for (SignatureRecord resource : writer.getResources()) {
				if (TypeHelper.isInstanceOf(resource, PatternDataResource.class)) {
					PatternDataResource bundle = (PatternDataResource) resource;
					shadingFill.setPatternPixels(bundle.getPixels());
					shadingFill.setPatternBounds(bundle.getBounds());
					shadingFill.setColorMode(bundle.getColorMode());
					shadingFill.setPatternVersion(bundle.getVersion());
					shadingFill.setPatternId(bundle.getPatternId());
					break;
				}
			}
		}
	}

	@Override
	public void replaceNonTransparentColors(int argb) {
		Color2 color = Color2.fromArgb(argb);
		Color2 transparent = Color2.getTransparent();
		switch (this.getFillType()) {
			case 0: {
				Entity2 solidFill = (Entity2) this.fill;
				if (Color2.op_Inequality(solidFill.getColor(), transparent)) {
					solidFill.setColor(color);
				}

				break;
			}
			case 1: {
				GradientFillSettings gradientFill = (GradientFillSettings) this.fill;
				if (Color2.op_Inequality(gradientFill.getFillColor(), transparent)) {
					gradientFill.setFillColor(color);
				}

				// Gradient color stops are all set to the new color without the transparency test;
				// a null stop array is skipped.
				if (gradientFill.getColorStops() != null) {
					for (GradientColorPoint colorToFill : gradientFill.getColorStops()) {
						colorToFill.setColor(color);
					}
				}
				break;
			}
			case 2: {
				ResourceBuilder shader = (ResourceBuilder) this.fill;
				if (Color2.op_Inequality(shader.getColor(), transparent)) {
					shader.setColor(color);
				}

				// The pixel array is edited in place, so the shader's own buffer changes. Each
				// entry unequal to transparent is overwritten with argb, and transparent entries
				// stay as they are.
				int[] pixels = shader.getPixels();

				if (pixels != null) {
					for (int j = 0; j < pixels.length; j++) {
						if (Color2.op_Inequality(Color2.fromArgb(pixels[j]), transparent)) {
							pixels[j] = argb;
						}
					}
				}
				break;
			}
			default:
				throw new ArgumentOutOfRangeException();
		}
	}

	/**
	 * Builds fresh pattern settings only when fill is not already a TextureFillSettings; otherwise
	 * both the current fill and the resource are left untouched.
	 */
	private void applyPtFlResource(PtFlResource resourceBlock) {
		if (!TypeHelper.isInstanceOf(this.fill, TextureFillSettings.class)) {
			ResourceBuilder textureFill = ResourceBuilder.create();
			textureFill.setPatternName(resourceBlock.getPatternName());
			textureFill.setPhaseX(resourceBlock.getPhase().getX());
			textureFill.setPhaseY(resourceBlock.getPhase().getY());
			textureFill.setScale(resourceBlock.getScale());
			textureFill.setLinked(resourceBlock.isLinked());
			textureFill.setAngle(resourceBlock.getAngle());
			textureFill.setPatternId(resourceBlock.getPatternId());
			// A missing pattern id gets the default pattern. The fixed id string is also written
			// back into the resource block, so the resource changes as a side effect.
			if (StringUtils.isNullOrEmpty(textureFill.getPatternId())) {
				ResourceBuilder.assignDefaultPattern(textureFill);
				resourceBlock.setPatternId("5264503F-FDA7-447A-BDB2-AA37D7D0E28F");
			}

			this.fill = textureFill;
		}
	}

	/**
	 * Replaces fill with settings built from the resource, unless fill is a TextureFillSettings,
	 * in which case the existing object is cast and reused. Either way, every field below is then
	 * overwritten from the resource.
	 */
	private void applyShapeResource(GradientFillResource resourceBlock) {
		GradientFillSettings gradientFill;
		if (!TypeHelper.isInstanceOf(this.fill, TextureFillSettings.class)) {
			gradientFill = GradientFillSettings.fromResource(resourceBlock);
			this.fill = gradientFill;
		} else {
			gradientFill = (GradientFillSettings) this.fill;
		}

		gradientFill.setFillColor(resourceBlock.getColor());
		gradientFill.setReverse(resourceBlock.isReverse());
		gradientFill.setAngle(resourceBlock.getAngle());
		gradientFill.setScale(resourceBlock.getScale());
		gradientFill.setAlignWithLayer(resourceBlock.isAlignWithLayer());
		gradientFill.setStyle(resourceBlock.getStyle());
		ImageDescriptorBlock gradStop = resourceBlock.getOffset();
		// A resource without an offset keeps the previous horizontal and vertical offsets.
		if (gradStop != null) {
			gradientFill.setHorizontalOffset(gradStop.getHorizontal());
			gradientFill.setVerticalOffset(gradStop.getVertical());
		}

		gradientFill.setDithered((resourceBlock).isDithered());
		gradientFill.setColorStops((resourceBlock.getColorStops()));
		gradientFill.setOpacityStops(resourceBlock.getOpacityStops());
	}

	/**
	 * Keeps an existing SolidFillSettings so that only its color changes; any other fill is first
	 * replaced by a new Entity2.create() object.
	 */
	private void applyColorResource(ClrResource resourceBlock) {
		if (!TypeHelper.isInstanceOf(this.fill, SolidFillSettings.class)) {
			this.fill =  Entity2.create();
		}

		SolidFillSettings solidFill = (SolidFillSettings) this.fill;
		solidFill.setColor(resourceBlock.getColor());
	}
}
