/*
 * A shape layer whose content is one fill: solid color (type 0), gradient (type 1) or pattern
 * texture (type 2). onResourcesChanged builds or updates the fill from the first fill resource
 * among the layer's resources. applyFill writes the fill back into the matching resource and sizes
 * empty layer bounds to the canvas, and createRegionHandler turns the fill into the painter that
 * draws it. For pattern fills, onLayersChanged copies matching pattern definitions from layer
 * records into the fill settings. getFillType, applyFill, createRegionHandler and onLayersChanged
 * all dereference the fill, so it must have been assigned first.
 */
package com.belvovio.signature.internal.imaging.lib.core.psd.fill;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.textlayer.FillTypeFactory;
import com.belvovio.signature.internal.effects.OffsetPoint;
import com.belvovio.signature.internal.c.a.a.g.psd2.LayerRecords;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.imaging.lib.core.psd.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.gradient.ColorElement;
import com.belvovio.signature.internal.gradient.ColorTarget;
import com.belvovio.signature.internal.gradient.Fill2;
import com.belvovio.signature.internal.gradient.GradientFill;
import com.belvovio.signature.internal.gradient.GradientFillSettings;
import com.belvovio.signature.internal.gradient.GradientPainter;
import com.belvovio.signature.internal.gradient.GradientParams;
import com.belvovio.signature.internal.gradient.TexturePainter;
import com.belvovio.signature.internal.gradient.TextureSettings;
import com.belvovio.signature.internal.imaging.lib.core.psd.layers.ShapeLayerAdapter;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.pixels.SolidFillOperation;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PostProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionHandler;
import com.belvovio.signature.internal.c.a.a.g.linkdata.DescriptorResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.GradientSettingsResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.PatternFill;
import com.belvovio.signature.internal.c.a.a.g.linkdata.StampSettings;
import com.belvovio.signature.internal.c.a.a.g.linkdata.StyleRunTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class FillLayer extends ShapeLayerAdapter {
    /**
     * Assigned only by the three private apply methods; callers cast it by the type code it
     * reports, so its class must match that code.
     */
    private Fill2 fill;

    /**
     * Resources come from FillTypeFactory for the given type code; both constructors install a
     * ShapeRenderer bound to this layer.
     */
    public FillLayer(int fillType) {
        setResources(FillTypeFactory.createFills(fillType));
        setRenderer(new ShapeRenderer(this));
    }

    private FillLayer(PsdHeader header, Palette palette) {
        super(header, palette);
        setRenderer(new ShapeRenderer(this));
    }

    public static FillLayer create(PsdHeader header, Palette palette) {
        FillLayer fillLayer = new FillLayer(header, palette);
        return fillLayer;
    }

    public final Fill2 getFill() {
        return fill;
    }

    public final int getFillType() {
        return fill.getFillType();
    }

    public static FillLayer create(int fillType) {
        FillLayer fillLayer = new FillLayer(fillType);
        return fillLayer;
    }

    /**
     * Each case copies the fill into the resource of its kind, looked up by key. If the layer has
     * no bounds yet but the container's canvas does, the layer then gets the canvas size at the
     * origin: empty layer bounds and an 800 by 600 canvas give bounds at (0,0) sized 800 by 600.
     * Without a container, Rectangle2.emptyCopy() is used in place of the canvas. Unknown codes
     * throw ArgumentOutOfRangeException2.
     */
    public final void applyFill() {
        Fill2 fillInfo = this.fill;
        Rectangle2 bounds = new Rectangle2();
        // the numbers are the resource keys of the solid color, gradient and pattern fill data
        switch (fillInfo.getFillType()) {
            case 0:
                ShapeCopier.copyColor(((ColorTarget) fillInfo), ((DescriptorResource) findResourceById(1399800687)));
                ((getContainer() != null) ? getContainer().getCanvasBounds() : Rectangle2.emptyCopy()).copyTo(bounds);
                if (!bounds.isEmpty() && getBounds().isEmpty()) {
                    setBounds(new Rectangle2(Point2.emptyCopy(), bounds.toSize()));
                }

                break;
            case 1:
                ShapeCopier.copyPageSettings(((GradientParams) fillInfo), ((GradientSettingsResource) findResourceById(1197753964)));
                ((getContainer() != null) ? getContainer().getCanvasBounds() : Rectangle2.emptyCopy()).copyTo(bounds);
                if (!bounds.isEmpty() && getBounds().isEmpty()) {
                    setBounds(new Rectangle2(Point2.emptyCopy(), bounds.toSize()));
                }

                break;
            case 2:
                ShapeCopier.copyTextSettings(((TextureSettings) fillInfo), ((StampSettings) findResourceById(1349797484)), findTypeInfo());
                ((getContainer() != null) ? getContainer().getCanvasBounds() : Rectangle2.emptyCopy()).copyTo(bounds);
                if (!bounds.isEmpty() && getBounds().isEmpty()) {
                    setBounds(new Rectangle2(Point2.emptyCopy(), bounds.toSize()));
                }

                break;
            default:
                throw new ArgumentOutOfRangeException2("Unknown type of FillType");
        }
    }

    /**
     * Returns a new painter over pixels for the current fill: a solid fill of the color's ARGB
     * value, or a gradient or texture painter given bounds.
     */
    public final RegionHandler createRegionHandler(PostProcessor pixels, Rectangle2 bounds) {
        Fill2 fillInfo = this.fill;
        switch (fillInfo.getFillType()) {
            case 0:
                ColorTarget color = ((ColorTarget) fillInfo);
                return new SolidFillOperation(pixels, color.getColor().toArgb());
            case 1:
                GradientParams gradient = ((GradientParams) fillInfo);
                return new GradientPainter(pixels, bounds, gradient);
            case 2:
                TextureSettings texture = ((TextureSettings) fillInfo);
                return new TexturePainter(pixels, bounds, texture);
            default:
                throw new ArgumentOutOfRangeException2("Unknown type of FillType");
        }
    }

    @Override
    public void onResourcesChanged() {
        super.onResourcesChanged();
        // Only the first color, gradient or stamp resource is applied; each branch breaks, so
        // later fill resources are ignored.
        for (SignatureRecord info : getResources()) {
            if (TypeUtils.isOfType(info, DescriptorResource.class)) {
                applyColorResource(((DescriptorResource) info));
                break;
            } else if (TypeUtils.isOfType(info, GradientSettingsResource.class)) {
                applyGradientResource(((GradientSettingsResource) info));
                break;
            } else if (TypeUtils.isOfType(info, StampSettings.class)) {
                applyStampResource(((StampSettings) info));
                break;
            }
        }
    }

    /**
     * Acts only for pattern fills (type 2), whose fill is a GradientFillSettings.
     */
    public final void onLayersChanged(Object sender, LayerRecords e) {
        if (getFillType() == 2) {
            GradientFillSettings settings = ((GradientFillSettings) fill);
            // Only the first StyleRunTable in the records is searched. Each PatternFill whose id
            // compares equal to the fill's resource name under StringUtils.compare with its true
            // flag is applied, in list order.
            for (SignatureRecord resource : e.getLayers()) {
                if (TypeUtils.isOfType(resource, StyleRunTable.class)) {
                    for (PatternFill patternFill : ((StyleRunTable) resource).getStyles()) {
                        if (StringUtils.compare(patternFill.getPatternId(), settings.getResourceName(), true) == 0) {
                            settings.applySettings(patternFill);
                        }
                    }

                    break;
                }
            }
        }
    }

    /**
     * Leaves a gradient fill untouched. Any other fill is replaced by new settings built from the
     * stamp's alignment, box, scale, name and value, and GradientFillSettings.applyDefaults fills
     * in the remaining fields.
     */
    private void applyStampResource(StampSettings stampSettings) {
        if (TypeUtils.isOfType(fill, GradientParams.class)) {
            return;
        }

        GradientFillSettings settings = GradientFillSettings.create();
        settings.setEnabled(stampSettings.isAligned());
        settings.setStartX(stampSettings.getBox().getX());
        settings.setEndX(stampSettings.getBox().getY());
        settings.setOpacity(stampSettings.getScale());
        settings.setCaption(stampSettings.getName());
        settings.setComment(stampSettings.getValue());
        GradientFillSettings.applyDefaults(settings);
        fill = settings;
    }

    /**
     * An existing color fill object is kept and only its color is updated; any other fill is
     * replaced by a new ColorElement.
     */
    private void applyColorResource(DescriptorResource resource) {
        if (!TypeUtils.isOfType(fill, ColorTarget.class)) {
            fill = ColorElement.create();
        }

        ((ColorTarget) fill).setColor(resource.getDescriptor());
    }

    /**
     * An existing gradient fill is updated in place, so anything holding it sees the new values;
     * otherwise a GradientFill is created from the resource and then receives the same field
     * copies.
     */
    private void applyGradientResource(GradientSettingsResource resource) {
        GradientFill gradientFill;
        if (TypeUtils.isOfType(fill, GradientParams.class)) {
            gradientFill = ((GradientFill) fill);
        } else {
            gradientFill = GradientFill.create(resource);
            fill = gradientFill;
        }

        gradientFill.setColor(resource.getColor());
        gradientFill.setAngle(resource.getAngle());
        gradientFill.setColorKnots(resource.getColorStops());
        gradientFill.setStops(resource.getTransparencyStops());
        gradientFill.setDithered(resource.isDither());
        gradientFill.setGradientType(resource.getType());
        OffsetPoint offset = resource.getOffset();
        // Without an offset the center keeps its previous values, or those GradientFill.create
        // gave it.
        if (offset != null) {
            gradientFill.setCenterX(offset.getHorizontal());
            gradientFill.setCenterY(offset.getVertical());
        }

        gradientFill.setAligned(resource.isAlign());
        gradientFill.setReversed(resource.isReverse());
        gradientFill.setSmoothness(resource.getScale());
    }
}
