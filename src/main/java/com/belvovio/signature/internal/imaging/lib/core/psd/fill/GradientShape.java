/*
 * Holds the settings of a named gradient: color, angle, scale, flags, offsets, color knots and
 * transparency segments. The property setters, except setPoints and setSegments, ignore an
 * unchanged value and otherwise store it and call raiseChanged; angle and scale are also
 * range-checked. setContainer converts the knots and segments into stop lists on an internal
 * Gradient and wires a shared change handler to the stops, so edits to them also raise a change.
 * It then writes the gradient into the given descriptor.
 */
package com.belvovio.signature.internal.imaging.lib.core.psd.fill;

import com.belvovio.signature.internal.imaging.lib.core.Color2;
import com.belvovio.signature.internal.effects.ColorStop;
import com.belvovio.signature.internal.effects.DropShadowSettings;
import com.belvovio.signature.internal.effects.Gradient;
import com.belvovio.signature.internal.effects.OffsetPoint;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.gradient.GradientKnot;
import com.belvovio.signature.internal.gradient.GradientStop2;
import com.belvovio.signature.internal.c.a.a.g.linkdata.GradientSettingsResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class GradientShape extends AbstractShape {
    @Override
    public void setText(String value) {
        if (StringUtils.areEqual(text, value)) {
            return;
        }

        this.text = value;
        raiseChanged();
    }

    /**
     * Fills in the transparency stops, color stops and name before writeDescriptor, so the
     * descriptor receives current values; resources must be a DescriptorObject or the cast fails.
     */
    @Override
    public void setContainer(KeyedResource resources) {
        gradient.setTransparencyStops(buildTransparencyStops(segments));
        gradient.setColorStops(buildColorStops(points));
        gradient.setName(text);
        gradient.writeDescriptor((DescriptorObject) resources);
    }

    @Override
    public double getOffsetX() {
        return offsetX;
    }

    @Override
    public void setOffsetX(double value) {
        if (this.offsetX == value) {
            return;
        }
        this.offsetX = value;
        raiseChanged();
    }

    @Override
    public double getOffsetY() {
        return offsetY;
    }

    @Override
    public void setOffsetY(double value) {
        if (this.offsetY == value) {
            return;
        }
        this.offsetY = value;
        raiseChanged();
    }

    /**
     * Fixed code 1, the value FillLayer's switches treat as a gradient fill.
     */
    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public GradientKnot[] getPoints() {
        return points;
    }

    /**
     * Stores the array reference as given, without the equality check or raiseChanged of the other
     * setters; the knots take effect at the next setContainer.
     */
    @Override
    public void setPoints(GradientKnot[] value) {
        points = value;
    }

    @Override
    public GradientStop2[] getSegments() {
        return segments;
    }

    @Override
    public void setSegments(GradientStop2[] value) {
        segments = value;
    }

    private Color2 color = new Color2();
    private boolean enabled;
    private boolean locked;
    private boolean hidden;
    private double angle;
    private int scale;
    private int zOrder;
    private String text;
    private double offsetX;
    private double offsetY;
    private GradientKnot[] points;
    private GradientStop2[] segments;

    private OffsetPoint offset = new OffsetPoint();

    /**
     * Reused by every setContainer call; once its stop lists exist they are cleared and refilled
     * rather than replaced.
     */
    private Gradient gradient = new Gradient();

    /**
     * Defaults are scale 100 and the default stops of GradientSettingsResource; text ends in a NUL
     * character.
     */
    public GradientShape() {
        this.scale = 100;
        text = "Gradient\0";
        points = GradientSettingsResource.defaultColorStops();
        segments = GradientSettingsResource.defaultTransparencyStops();
    }

    @Override
    public Color2 getColor() {
        return color;
    }

    /**
     * Copies value into the existing color object instead of keeping the reference, so the
     * instance returned by getColor stays the same and later changes to value do not reach this
     * shape.
     */
    @Override
    public void setColor(Color2 value) {
        if (Color2.areEqual(color, value)) {
            return;
        }

        value.copyTo(this.color);
        raiseChanged();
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
        raiseChanged();
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public void setLocked(boolean value) {
        if (this.locked == value) {
            return;
        }

        this.locked = value;
        raiseChanged();
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void setHidden(boolean value) {
        if (this.hidden == value) {
            return;
        }

        this.hidden = value;
        raiseChanged();
    }

    @Override
    public double getAngle() {
        return angle;
    }

    /**
     * The equality check comes before the range check. A new value must lie in -180.0..180.0
     * inclusive: 180.0 is accepted, while 180.5 throws CodecException and leaves angle unchanged.
     */
    @Override
    public void setAngle(double value) {
        if (this.angle == value) {
            return;
        }

        if (value < -180.0 || value > 180.0) {
            throw new CodecException("Angle must be in range from -180.0 to 180.0");
        }

        this.angle = value;
        raiseChanged();
    }

    @Override
    public int getScale() {
        return scale;
    }

    /**
     * Accepts 1..1000 inclusive; 0 or 1001 throws CodecException and leaves scale as it was.
     */
    @Override
    public void setScale(int value) {
        if (this.scale == value) {
            return;
        }

        if (value < 1 || value > 1000) {
            throw new CodecException("Scale must be in range from 1 to 1000.");
        }

        this.scale = value;
        raiseChanged();
    }

    @Override
    public int getZOrder() {
        return zOrder;
    }

    @Override
    public void setZOrder(int value) {
        if (this.zOrder == value) {
            return;
        }

        this.zOrder = value;
        raiseChanged();
    }

    @Override
    public String getText() {
        return text;
    }

    /**
     * Detaches changeHandler from the old stops before clearing, so stale stops stop raising
     * changes. It then adds one ColorStop per knot carrying its color, position, opacity and color
     * type 2, and reattaches the handler through attachColorStopListeners. A missing list is
     * replaced by a new one.
     */
    private ItemList2<ColorStop> buildColorStops(GradientKnot[] knots) {
        detachColorStopListeners();
        ItemList2<ColorStop> colorStops = gradient.getColorStops();
        if (colorStops == null) {
            colorStops = new ItemList2<ColorStop>();
        }

        colorStops.clear();
        for (int i = 0; i < knots.length; i++) {
            ColorStop color = new ColorStop();
            color.setColor(knots[i].getColor());
            color.setPosition(knots[i].getPosition());
            color.setOpacity(knots[i].getOpacity());
            color.setColorType(2);
            colorStops.addItem(color);
        }

        attachColorStopListeners();
        return colorStops;
    }

    /**
     * Same pattern for segments: each GradientStop2 becomes a DropShadowSettings, with position
     * copied, colorValue stored as angle and opacity stored as distance.
     */
    private ItemList2<DropShadowSettings> buildTransparencyStops(GradientStop2[] stops) {
        detachTransparencyListeners();
        ItemList2<DropShadowSettings> transparencyStops = gradient.getTransparencyStops();
        if (transparencyStops == null) {
            transparencyStops = new ItemList2<DropShadowSettings>();
        }

        transparencyStops.clear();
        for (GradientStop2 stop : stops) {
            DropShadowSettings stamp = new DropShadowSettings();
            stamp.setPosition(stop.getPosition());
            stamp.setAngle(stop.getColorValue());
            stamp.setDistance(stop.getOpacity());
            transparencyStops.addItem(stamp);
        }

        attachTransparencyListeners();
        return transparencyStops;
    }

    /**
     * Returns quietly when there is no gradient or no list yet, as before the first setContainer;
     * iterators implementing Disposable are disposed in finally.
     */
    private void detachColorStopListeners() {
        if (gradient == null || gradient.getColorStops() == null) {
            return;
        }

        Iterator iterator = gradient.getColorStops().itemIterator();
        try {
            while (iterator.hasNext()) {
                ((ColorStop) iterator.next()).changeEvent.remove(changeHandler);
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    private void detachTransparencyListeners() {
        if (gradient == null || gradient.getTransparencyStops() == null) {
            return;
        }

        Iterator iterator = gradient.getTransparencyStops().itemIterator();
        try {
            while (iterator.hasNext()) {
                ((DropShadowSettings) iterator.next()).changeSource.remove(changeHandler);
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    private void attachTransparencyListeners() {
        if (gradient == null || gradient.getTransparencyStops() == null) {
            return;
        }

        Iterator iterator = gradient.getTransparencyStops().itemIterator();
        try {
            while (iterator.hasNext()) {
                ((DropShadowSettings) iterator.next()).changeSource.add(changeHandler);
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    private void attachColorStopListeners() {
        if (gradient == null || gradient.getColorStops() == null) {
            return;
        }

        Iterator iterator = gradient.getColorStops().itemIterator();
        try {
            while (iterator.hasNext()) {
                ((ColorStop) iterator.next()).changeEvent.add(changeHandler);
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * One shared instance, so the remove calls in the detach methods match the handler the attach
     * methods added.
     */
    private TypedHandler changeHandler = new TypedHandler() {
        @Override
        public void handle(Object sender, Sentinel sentinel) {
            onChanged(sender, sentinel);
        }
    };

    /**
     * A change on any stop is reported as a change of the whole shape.
     */
    private void onChanged(Object sender, Sentinel sentinel) {
        raiseChanged();
    }
}
