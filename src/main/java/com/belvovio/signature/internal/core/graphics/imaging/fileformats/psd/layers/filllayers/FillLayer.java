/*
 * Holds a layer whose content is a solid color, gradient or pattern fill, described by one
 * settings object. The layer is built through create with only a container and palette. Its
 * settings are chosen later in completeInitialization from the first matching fill resource, so
 * fill type queries need that step first. Applying a resource of the same kind again updates the
 * existing settings object instead of replacing it. onPatternChanged refreshes pattern settings
 * from a pattern resource delivered by an event.
 */
package com.belvovio.signature.internal.core.graphics.imaging.fileformats.psd.layers.filllayers;

import com.belvovio.signature.internal.core.graphics.imaging.IColorPalette;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.Layer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.fillsettings.ColorFillSettings;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.fillsettings.GradientFillSettings;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.fillsettings.IColorFillSettings;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.fillsettings.IFillSettings;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.fillsettings.IGradientFillSettings;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.fillsettings.PatternFillSettings;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.GdFlResource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.PattResource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.PtFlResource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.SoCoResource;
import com.belvovio.signature.internal.core.graphics.imaging.internal.gradients.GradientSettings;
import com.belvovio.signature.internal.core.graphics.imaging.internal.lang.Operators;
import com.belvovio.signature.internal.core.graphics.imaging.internal.layering.LayerContainer;
import com.belvovio.signature.internal.core.graphics.imaging.internal.layering.ResourceEventArgs;

// / Represents a filled layer.
public class FillLayer extends Layer
{
	/**
	 * Stays null until completeInitialization finds a color, gradient or pattern resource, and
	 * getFillType dereferences it directly.
	 */
	private IFillSettings fillSettings;

	private FillLayer(LayerContainer container, IColorPalette palette)
	{
		// Container and palette are set after the base constructor, and no resources are read
		// here.
		super();
		setContainer(container);
		setPalette(palette);
	}

    public static FillLayer create(LayerContainer container, IColorPalette palette)
    {
        return new FillLayer(container, palette);
    }

	// / Gets the type of the fill.
	public final int getFillType()
	{
		return fillSettings.getFillType();
	}

	// / Creates the fill settings from the first color, gradient or pattern fill resource.
	@Override
	public void completeInitialization()
	{
		super.completeInitialization();
		// Resources are scanned in order and only the first of the three fill kinds is applied, so
		// later fill resources are ignored.
		for (LayerResource resource : getResources())
		{
			if (Operators.is(resource, SoCoResource.class))
			{
				applyColorResource((SoCoResource)resource);
				break;
			}
			else if (Operators.is(resource, GdFlResource.class))
			{
				applyGradientResource((GdFlResource)resource);
				break;
			}
			else if (Operators.is(resource, PtFlResource.class))
			{
				applyPatternResource((PtFlResource)resource);
				break;
			}
		}
	}

	// / Called when [pattern changed].
	// / <param name="sender">The sender.</param>
	// / <param name="e">The event data holding the changed resources.</param>
	public final void onPatternChanged(Object sender, ResourceEventArgs e)
	{
		// Only when the fill type is 2 is fillSettings cast to PatternFillSettings; for any other
		// type the event is ignored.
		if (getFillType() == 2)
		{
			PatternFillSettings fillSettings = (PatternFillSettings)this.fillSettings;

			// Copies from the first PattResource in the event. Pixel data becomes the color
			// indices, the horizontal and vertical points become the pivot, the name becomes the
			// identifier and the pattern id becomes the linked id.
			for (LayerResource resource : e.getResources())
			{
				if (Operators.is(resource, PattResource.class))
				{
					PattResource pattResource = (PattResource)resource;
					fillSettings.setColorIndices(pattResource.getPixelData());
					fillSettings.setPivotX(pattResource.getPointHorizontal());
					fillSettings.setPivotY(pattResource.getPointVertical());
					fillSettings.setIdentifier(pattResource.getName());
					fillSettings.setLinkedId(pattResource.getPatternId());
					break;
				}
			}
		}
	}

	private void applyPatternResource(PtFlResource resource)
	{
		// Existing pattern settings are kept unchanged, so a second pattern resource has no
		// effect.
		if (!Operators.is(fillSettings, PatternFillSettings.class))
		{
			PatternFillSettings patternFillSettings = PatternFillSettings.create();
			patternFillSettings.setAligned(resource.isAligned());
			patternFillSettings.setPhaseX(resource.getOrigin().getX());
			patternFillSettings.setPhaseY(resource.getOrigin().getY());
			patternFillSettings.setScale(resource.getScale());
			patternFillSettings.setIdentifier(resource.getPatternId());
			patternFillSettings.setLinkedId(resource.getPatternName());
			fillSettings = patternFillSettings;
		}
	}

	private void applyGradientResource(GdFlResource resource)
	{
		GradientFillSettings gradientFillSettings;
		// Existing gradient settings are reused and every field below is overwritten; otherwise
		// new settings are created from the resource.
		if (!Operators.is(fillSettings, IGradientFillSettings.class))
		{
			gradientFillSettings = GradientFillSettings.create(resource);
			fillSettings = gradientFillSettings;
		}
		else
		{
			gradientFillSettings = (GradientFillSettings)fillSettings;
		}

		gradientFillSettings.setColor(resource.getColor());
		gradientFillSettings.setAngle(resource.getAngle());
		gradientFillSettings.setColorPoints(resource.getColorPoints());
		gradientFillSettings.setTransparencyPoints(resource.getTransparencyPoints());
		gradientFillSettings.setReverse(resource.isReverse());
		gradientFillSettings.setRatio(resource.getGradientType());

		GradientSettings gradientSettings = resource.getGradientSettings();
		// Without gradient settings, the offsets keep their current values.
		if (gradientSettings != null)
		{
			gradientFillSettings.setOffsetX(gradientSettings.getOffsetX());
			gradientFillSettings.setOffsetY(gradientSettings.getOffsetY());
		}

		gradientFillSettings.setAlignWithLayer(resource.isAlign());
		gradientFillSettings.setDither(resource.isDither());
	}

	private void applyColorResource(SoCoResource resource)
	{
		// Existing color settings are reused and only the color is replaced.
		if (!Operators.is(fillSettings, IColorFillSettings.class))
		{
			fillSettings = ColorFillSettings.create();
		}

		((IColorFillSettings)fillSettings).setColor(resource.getColor());
	}
}
