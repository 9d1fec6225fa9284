/*
 * Holds eighteen parameter objects for one non-graphic CAD object and passes the whole object to a
 * document visitor. The constructor sets the flags to 0x43 and creates every parameter directly
 * with a number. After that, the fields are read and replaced only through their getter and setter
 * pairs. No method here reads, checks or combines a parameter's value; the class only stores the
 * objects and hands them out.
 */
package com.belvovio.signature.internal.cad.objects;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.BooleanParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadNonGraphicObject;

public class RenderSettings extends CadNonGraphicObject {
    public RenderSettings() {
        this.setFlags(0x43);
        // Most types map to one number here. The five IntParameter fields use 90, the three
        // StringParameter fields use 1 and the five BooleanParameter fields use 290.
        // ShortParameter is the exception, noted below.
        this.primaryMap = new IntParameter(90);
        this.scale = new StringParameter(1);
        this.depth = new BooleanParameter(290);
        this.width = new BooleanParameter(290);
        this.offsetX = new BooleanParameter(290);
        this.offsetY = new BooleanParameter(290);
        this.angle = new StringParameter(1);
        this.ratio = new StringParameter(1);
        this.secondaryMap = new IntParameter(90);
        this.opacity = new BooleanParameter(290);
        this.tertiaryMap = new IntParameter(90);
        this.layerList = new ShortParameter(70);
        this.overlayMap = new IntParameter(90);
        this.maskMap = new IntParameter(90);
        this.frames = new ShortParameter(70);
        this.samples = new ShortParameter(70);
        // The other ShortParameter fields use 70, but timeline and history are built with 40. The
        // number is therefore chosen per field and cannot be derived from the parameter type
        // alone.
        this.timeline = new ShortParameter(40);
        this.history = new ShortParameter(40);
    }

    private IntParameter primaryMap;
    /**
     * Returns the stored parameter itself, not a copy, so any change made through the returned
     * object is seen by this instance and by a visitor later.
     */
    public final IntParameter getPrimaryMap() {return primaryMap;}

    /**
     * Setters store the given reference as is, with no null check. A single parameter object
     * passed to two setters ends up shared by both fields.
     */
    public final void setPrimaryMap(IntParameter value) {primaryMap = value;}

    private StringParameter scale;
    public final StringParameter getScale() {return scale;}

    public final void setScale(StringParameter value) {scale = value;}

    private BooleanParameter depth;
    public final BooleanParameter getDepth() {return depth;}

    public final void setDepth(BooleanParameter value) {depth = value;}

    private BooleanParameter width;
    public final BooleanParameter getWidth() {return width;}

    public final void setWidth(BooleanParameter value) {width = value;}

    private BooleanParameter offsetX;
    public final BooleanParameter getOffsetX() {return offsetX;}

    public final void setOffsetX(BooleanParameter value) {offsetX = value;}

    private BooleanParameter offsetY;
    public final BooleanParameter getOffsetY() {return offsetY;}

    public final void setOffsetY(BooleanParameter value) {offsetY = value;}

    private StringParameter angle;
    public final StringParameter getAngle() {return angle;}

    public final void setAngle(StringParameter value) {angle = value;}

    private StringParameter ratio;
    public final StringParameter getRatio() {return ratio;}

    public final void setRatio(StringParameter value) {ratio = value;}

    private IntParameter secondaryMap;
    public final IntParameter getSecondaryMap() {return secondaryMap;}

    public final void setSecondaryMap(IntParameter value) {secondaryMap = value;}

    private BooleanParameter opacity;
    public final BooleanParameter getOpacity() {return opacity;}

    public final void setOpacity(BooleanParameter value) {opacity = value;}

    private IntParameter tertiaryMap;
    public final IntParameter getTertiaryMap() {return tertiaryMap;}

    public final void setTertiaryMap(IntParameter value) {tertiaryMap = value;}

    private ShortParameter layerList;
    public final ShortParameter getLayerList() {return layerList;}

    public final void setLayerList(ShortParameter value) {layerList = value;}

    private IntParameter overlayMap;
    public final IntParameter getOverlayMap() {return overlayMap;}

    public final void setOverlayMap(IntParameter value) {overlayMap = value;}

    private IntParameter maskMap;
    public final IntParameter getMaskMap() {return maskMap;}

    public final void setMaskMap(IntParameter value) {maskMap = value;}

    private ShortParameter frames;
    public final ShortParameter getFrames() {return frames;}

    public final void setFrames(ShortParameter value) {frames = value;}

    private ShortParameter samples;
    public final ShortParameter getSamples() {return samples;}

    public final void setSamples(ShortParameter value) {samples = value;}

    private ShortParameter timeline;
    public final ShortParameter getTimeline() {return timeline;}

    public final void setTimeline(ShortParameter value) {timeline = value;}

    private ShortParameter history;
    public final ShortParameter getHistory() {return history;}

    public final void setHistory(ShortParameter value) {history = value;}

    /**
     * Passing this, typed as RenderSettings, makes the compiler choose the visit overload for this
     * class.
     */
    @Override
    public void accept(DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
