/*
 * Turns a psd fill layer's resources into fill settings and renders those settings into the
 * layer's pixels. processResources runs after the base class has handled the resources. It picks
 * the first color, gradient or pattern fill resource it finds and builds or updates fillSettings
 * from it. applyPatternResources later adds the pattern pixels from a Patt resource. update writes
 * the settings back into the matching resource through FillResourceUpdater, then paints the area
 * with a color, gradient or pattern renderer. getFillType, update and applyPatternResources all
 * read fillSettings, so a fill resource must have set it before they are called.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.filllayers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.IColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.Layer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.fillsettings.ColorFillSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.fillsettings.FillType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.fillsettings.GradientFillSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.fillsettings.IColorFillSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.fillsettings.IFillSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.fillsettings.IGradientFillSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.fillsettings.IPatternFillSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.fillsettings.PatternFillSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.layerresources.GdFlResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.layerresources.PattResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.layerresources.PtFlResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.layerresources.SoCoResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorfill.ColorFillRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.processing.RegionProcessing;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fillresources.FillResourceUpdater;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fills.GradientFillRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fills.PatternFillRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gradients.GradientOffset;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layerdata.LayerStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layerdata.LayerResourcesEventArgs;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.Operators;

/**
 * Represents psd fill layer.
 */
public class FillLayer extends Layer {
    /**
     * Null until processResources meets a fill resource. Its concrete type decides which branch
     * update takes, and it is replaced when a resource of another fill kind is loaded.
     */
    private IFillSettings fillSettings;


    /**
     * Private, so instances come only from create; the layer data is loaded before the palette is
     * set.
     */
    private FillLayer(LayerStream data, IColorPalette palette) {
        load(data);
        setPalette(palette);
    }

    /**
     The fill layer creator function.
    
     @param data The layer data
     @param palette The image palette.
     @return Fill layer instance.
     */
    public static FillLayer create(LayerStream data, IColorPalette palette) {
        return new FillLayer(data, palette);
    }

    /**
     Gets the fill settings.

     @return The fill settings.
     */
    public final IFillSettings getFillSettings() {
        return fillSettings;
    }

    /**
     Gets the type of fill.

     @return The type of fill.
     */
    public final int getFillType() {
        // Delegates to the current settings object, so the result changes whenever fillSettings is
        // swapped for another fill kind.
        return fillSettings.getFillType();
    }

    /**
     Updates the layer content.
     */
    public final void update() {

        // Each branch first syncs the layer resource, looked up by its numeric key, with the
        // settings, and then renders only when there is a non-empty area. Returning from every
        // branch keeps control from reaching the exception below. The gradient and pattern
        // branches fill the one reusable rectangle, bounds, from the container.
        IFillSettings settings = fillSettings;
        Rectangle bounds = new Rectangle();
        switch (settings.getFillType()) {

            case FillType.Color: {
                IColorFillSettings colorSettings = (IColorFillSettings) settings;
                FillResourceUpdater.update(colorSettings, (SoCoResource) findResource(1399800687));
                // Color fill paints the layer's own bounds and does not resize the layer; an empty
                // layer gets its resource updated but no pixels painted.
                if (!getBounds().isEmpty()) {
                    ColorFillRenderer out = new ColorFillRenderer(this, colorSettings.getColor().toArgb());
                    RegionProcessing.process(getBounds().Clone(), out);
                }
                return;
            }
            case FillType.Gradient: {
                IGradientFillSettings gradientSettings = (IGradientFillSettings) settings;
                FillResourceUpdater.update(gradientSettings, (GdFlResource) findResource(1197753964));
                // Without a container there is no area to fill, so only the resource is updated.
                if (getContainer() == null) {
                    return;
                }
                getContainer().getBounds().CloneTo(bounds);
                if (!bounds.isEmpty()) {
                    // Moves the layer to the container's origin and size. For example, a container
                    // 800 wide and 600 high gives left 0, top 0, right 800 and bottom 600, so the
                    // gradient spans the whole container.
                    setLeft(0);
                    setRight(bounds.getWidth());
                    setTop(0);
                    setBottom(bounds.getHeight());

                    // The renderer gets the container rectangle to lay out the gradient, while
                    // RegionProcessing walks the same area; each receives the result of its own
                    // Clone call.
                    GradientFillRenderer task = new GradientFillRenderer(this, bounds.Clone(), gradientSettings);
                    RegionProcessing.process(bounds.Clone(), task);
                }
                return;
            }
            case FillType.Pattern: {
                IPatternFillSettings patternSettings = (IPatternFillSettings) settings;
                // Unlike the color and gradient branches, the pattern resource sync also receives
                // the owner image.
                FillResourceUpdater.update(patternSettings, (PtFlResource) findResource(1349797484), getOwnerImage());
                if (getContainer() == null) {
                    return;
                }
                getContainer().getBounds().CloneTo(bounds);
                // Same resizing as the gradient branch, so a rendered pattern layer spans the
                // container from 0,0.
                if (!bounds.isEmpty()) {
                    setLeft(0);
                    setRight(bounds.getWidth());
                    setTop(0);
                    setBottom(bounds.getHeight());

                    PatternFillRenderer task = new PatternFillRenderer(this, bounds.Clone(), patternSettings);
                    RegionProcessing.process(bounds.Clone(), task);
                }
                return;
            }
        }

        // Reached only when the fill type matches none of the three cases.
        throw new ArgumentOutOfRangeException("Unknown type of FillType");
    }


    @Override
    public void processResources() {
        super.processResources();

        // Only the first color, gradient or pattern fill resource in resource order is used,
        // because break ends the scan and later fill resources are ignored. Resources of other
        // types are skipped.
        for (LayerResource resource : getResources()) {
            if (Operators.isInstance(resource, SoCoResource.class)) {
                loadColorResource((SoCoResource) resource);
                break;
            } else if (Operators.isInstance(resource, GdFlResource.class)) {
                loadGradientResource((GdFlResource) resource);
                break;
            } else if (Operators.isInstance(resource, PtFlResource.class)) {
                loadPatternResource((PtFlResource) resource);
                break;
            }
        }
    }


    /**
     Apply Pattern(Patt) resource data to fill settings.
    
     @param sender    The sender.
     @param resources Pattern(Patt) resource.
     */
    public final void applyPatternResources(Object sender, LayerResourcesEventArgs resources) {
        // Pattern pixels come from a separate Patt resource, so this handler adds them after the
        // pattern settings exist; for any other fill type the call does nothing. The cast needs
        // the concrete PatternFillSettings that loadPatternResource creates.
        if (getFillType() == FillType.Pattern) {
            PatternFillSettings patternSettings = (PatternFillSettings) fillSettings;

            // Only the first PattResource in the list is copied. Its data, size, name and id
            // overwrite the values taken from the fill resource.
            for (LayerResource resource : resources.getResources()) {
                if (Operators.isInstance(resource, PattResource.class)) {
                    PattResource patternResource = (PattResource) resource;
                    patternSettings.setPatternData(patternResource.getPatternData());
                    patternSettings.setPatternWidth(patternResource.getWidth());
                    patternSettings.setPatternHeight(patternResource.getHeight());
                    patternSettings.setPatternName(patternResource.getName());
                    patternSettings.setPatternId(patternResource.getPatternId());

                    break;
                }
            }
        }
    }

    /**
     * Builds new pattern settings only when the current settings are not a pattern; if they
     * already are, this resource's values are not applied. No pixel data is set here, because it
     * arrives later through applyPatternResources.
     */
    private void loadPatternResource(PtFlResource resource) {
        if (!Operators.isInstance(fillSettings, IPatternFillSettings.class)) {
            PatternFillSettings patternSettings = PatternFillSettings.create();
            patternSettings.setAlignWithLayer(resource.getAlignWithLayer());
            patternSettings.setHorizontalOffset(resource.getOffset().getX());
            patternSettings.setVerticalOffset(resource.getOffset().getY());
            patternSettings.setScale(resource.getScale());
            patternSettings.setPatternName(resource.getPatternName());
            patternSettings.setPatternId(resource.getPatternId());

            fillSettings = patternSettings;
        }
    }

    /**
     * Unlike the pattern case, existing gradient settings are reused and every field below is
     * overwritten from the resource. New settings are first built from the resource itself.
     */
    private void loadGradientResource(GdFlResource resource) {
        GradientFillSettings gradientSettings;
        if (!Operators.isInstance(fillSettings, IGradientFillSettings.class)) {
            gradientSettings = GradientFillSettings.create(resource);

            fillSettings = gradientSettings;
        } else {
            gradientSettings = (GradientFillSettings) fillSettings;
        }

        gradientSettings.setColor(resource.getColor());
        gradientSettings.setAngle(resource.getAngle());
        gradientSettings.setColorPoints(resource.getColorPoints());
        gradientSettings.setTransparencyPoints(resource.getTransparencyPoints());
        gradientSettings.setDither(resource.getDither());
        gradientSettings.setGradientType(resource.getGradientType());


        // When the resource has no offset, the previous horizontal and vertical offsets are kept.
        GradientOffset offset = resource.getGradientOffset();
        if (offset != null) {
            gradientSettings.setHorizontalOffset(offset.getHorizontal());
            gradientSettings.setVerticalOffset(offset.getVertical());
        }

        gradientSettings.setReverse(resource.getReverse());
        gradientSettings.setAlignWithLayer(resource.getAlignWithLayer());
    }


    /**
     * Switches to fresh color settings if the current ones are of another kind, then copies the
     * color in; setColor raises a change only if the color differs.
     */
    private void loadColorResource(SoCoResource resource) {
        if (!Operators.isInstance(fillSettings, IColorFillSettings.class)) {
            fillSettings = ColorFillSettings.create();
        }

        ((IColorFillSettings) fillSettings).setColor(resource.getColor());
    }
}
