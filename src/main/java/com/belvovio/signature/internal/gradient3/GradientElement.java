/*
 * Models an SVG gradient definition whose attributes and stop list can be inherited from another
 * gradient named by xlink:href. loadHref follows that reference chain once and records each link
 * through setParent. Every inheritable getter falls back to the parent only when its own attribute
 * is absent. Subclasses use getStops, createTransform and buildColorStops to build paint.
 * buildColorStops turns the resolved stops into a PathBuffer of offsets and colors, padded with
 * implicit stops at 0 and 1. loadHref should run before the getters so the parent chain is in
 * place.
 */
package com.belvovio.signature.internal.gradient3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.svg.dom.SvgStyle;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathBuffer;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.StyleRegistry;
import com.belvovio.signature.internal.c.a.s.internal.svg.SvgElementProcessor;
import com.belvovio.signature.internal.c.a.s.internal.svg.TransformParser;
import com.belvovio.signature.internal.c.a.s.internal.svgvalues.GradientUnits;
import com.belvovio.signature.internal.c.a.s.internal.svgvalues.SpreadMethod;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Class GradientElement.
 */

public abstract class GradientElement extends SvgStyle {
    
    /**
     * Field parent5.
     */
    private GradientElement parent5 = null;
    
    /**
     * Field stops.
     */
    private List<GradientStopElement> stops = null;
    
    /**
     * Get the gradient units.
     *
     * @return The gradient units.
     */
    public final int getGradientUnits() {
        // The parent is consulted only when this element lacks the attribute, so the lookup walks
        // up the chain until some ancestor defines it or the chain ends.
        if (!attributes.hasAttribute("gradientUnits") && (getParent4() != null)) {
            return getParent4().getGradientUnits();
        }
        
        // With no attribute and no parent, the objectBoundingBox default is what gets parsed.
        return GradientUnits.parseGradientUnits(attributes.getAttribute("gradientUnits", "objectBoundingBox"));
    }
    
    /**
     * Set the gradient units.
     *
     * @param value The gradient units.
     */
    public final void setGradientUnits(int value) {
        attributes.setAttribute("gradientUnits", GradientUnits.gradientUnitsName(value));
    }
    
    /**
     * True when the resolved units code is 1. LinearGradient uses this to choose the painted
     * element's bounding box instead of the graphics box and to reject zero-size boxes.
     */
    public final boolean isObjectBoundingUnits() {
        return getGradientUnits() == 1;
    }
    
    /**
     * Get the spread method.
     *
     * @return The spread method.
     */
    public final int getSpreadMethod() {
        if (!attributes.hasAttribute("spreadMethod") && (getParent4() != null)) {
            return getParent4().getSpreadMethod();
        }
        
        // The value is normalized before parsing, and "pad" is used when the attribute is absent
        // at the end of the chain.
        return SpreadMethod.parseSpreadMethod(StringHelper
                                                      .normalize(attributes
                                                                         .getAttribute("spreadMethod", "pad")));
    }
    
    /**
     * Set the spread method.
     *
     * @param value The spread method.
     */
    public final void setSpreadMethod(int value) {
        attributes.setAttribute("spreadMethod", SpreadMethod.spreadMethodName(value));
    }
    
    /**
     * Get the color interpolation.
     *
     * @return The color interpolation.
     */
    public final String getColorInterpolation() {
        if (!attributes.hasAttribute("color-interpolation") && (getParent4() != null)) {
            return getParent4().getColorInterpolation();
        }
        
        return StringHelper.normalize(attributes.getAttribute("color-interpolation", "auto"));
    }
    
    /**
     * Gets the gradient transform.
     *
     * @return Text, representing transform.
     */
    public final String getGradientTransform() {
        if (!attributes.hasAttribute("gradientTransform") && (getParent4() != null)) {
            return getParent4().getGradientTransform();
        }
        
        // When neither this element nor any ancestor sets the transform, createTransform sees a
        // null here and skips parsing.
        return attributes.getAttribute("gradientTransform");
    }
    
    /**
     * Sets the gradient transform.
     *
     * @param value Text, representing transform.
     */
    public final void setGradientTransform(String value) {
        attributes.setAttribute("gradientTransform", value);
    }
    
    /**
     * Gets the parent.
     *
     * @return The parent element.
     */
    public final GradientElement getParent4() {
        return parent5;
    }
    
    /**
     * Sets the parent.
     *
     * @param value The parent element.
     */
    public final void setParent(GradientElement value) {
        parent5 = value;
    }
    
    /**
     * Resolves the gradient referenced by xlink:href and uses it as parent.
     *
     * @param styleRegistry The style registry.
     */
    public final void loadHref(StyleRegistry styleRegistry) {
        // Each top-level call starts a fresh identity-based visited set, so cycle detection
        // compares element instances, not their equality.
        loadHref(styleRegistry, Collections.newSetFromMap(new IdentityHashMap<GradientElement, Boolean>()));
    }
    
    private void loadHref(StyleRegistry styleRegistry, Set<GradientElement> visited) {
        // This element is marked before its reference is resolved, so a chain that points back to
        // any earlier member is caught.
        visited.add(this);
        if (attributes.hasAttribute("xlink:href")) {
            GradientElement referenced = TypeHelper.cast(styleRegistry.getItem(SvgElementProcessor.extractUrlReference(attributes.getAttribute("xlink:href"))), GradientElement.class);
            // A reference to an already visited gradient is dropped, which ends the chain here
            // instead of recursing forever, for example A→B→A leaves B with no parent.
            if ((referenced != null) && visited.contains(referenced)) referenced = null;
            // The parent is only overwritten when the element has an href; without one, any
            // previously set parent is kept.
            setParent(referenced);
            // The recursion resolves the whole chain in one pass, sharing the same visited set.
            if (getParent4() != null) getParent4().loadHref(styleRegistry, visited);
        }
    }
    
    /**
     * Gets the stops.
     *
     * @return The stops.
     */
    public final List<GradientStopElement> getStops() {
        // The child stops are collected once and cached; later changes to the children are not
        // picked up.
        if (stops == null) {
            stops = new List<GradientStopElement>();

            for (int i = 0; i < getChildren().size(); i++) {
                GradientStopElement element = TypeHelper.cast(getChildren().get(i), GradientStopElement.class);
                if (element != null) stops.addItem(element);
            }
        }
        
        // An element with no own stops adopts its parent's list object, so the two then share one
        // list and later calls return it directly.
        if ((stops.size() == 0) && (getParent4() != null)) stops = getParent4().getStops();
        
        return stops;
    }
    
    /**
     * Creates the transform.
     *
     * @param lengthResolver The length resolver.
     * @param size           The size.
     * @return The transform.
     */
    public final Matrix2 createTransform(LengthResolver lengthResolver, SizeF2 size) {
        Matrix2 retval = new Matrix2();
        
        if (getGradientTransform() != null) {
            retval.append(new TransformParser(lengthResolver).parseTransform(getGradientTransform(), size.copy()));
        }
        
        return retval;
    }
    
    /**
     * Builds the color stops.
     *
     * @param lengthResolver The length resolver.
     * @param box            The box.
     * @param opacity        The opacity.
     * @param reverse        if set to <c>true</c> [reverse].
     * @return Pathbuffer, representing color stops.
     */
    public final PathBuffer buildColorStops(LengthResolver lengthResolver, RectangleF2 box, float opacity, boolean reverse) {
        int stopCount = getStops().size();

        // With no stops at all there is nothing to paint, and callers treat null as "no paint".
        if (stopCount == 0) return null;

        boolean prependNull = false;
        boolean appendNull = false;
        int index = 0;
        
        // A first stop after 0 needs an extra slot that repeats its color at 0. When reversed,
        // that stop comes last, so the slot is added at the end instead.
        if (getStops().get_Item(0).getOffset() > 0) {
            ++stopCount;
            
            if (reverse) {
                appendNull = true;
            }
            else {
                prependNull = true;
            }
        }
        
        // Likewise, a last stop before 1 needs a repeated slot at 1, which moves to the front when
        // reversed.
        if (getStops().get_Item(getStops().size() - 1).getOffset() < 1) {
            ++stopCount;
            
            if (reverse) {
                prependNull = true;
            }
            else {
                appendNull = true;
            }
        }
        
        PathBuffer retval = new PathBuffer(stopCount);
        float multiplier = 0;
        float min = 0;
        float max = 0;
        // One color object is reused for every stop and copied into each buffer slot, so the slots
        // do not alias it.
        ColorValue col = ColorValue.create().copy();
        
        for (int i = 0; i < stopCount; i++) {
            // index counts real stops while i counts buffer slots. The two drift apart when an
            // implicit slot is written inside the same iteration.
            GradientStopElement stop = getStops().get_Item(reverse ? getStops().size() - 1 - index : index);
            float w = box.getWidth();
            float a = opacity * stop.getStopOpacity();
            
            if (reverse) {
                // Width cancels out, so the value is the stop offset itself, mirrored as 1 -
                // offset when reversed.
                multiplier = 1F - (stop.getOffset() * box.getWidth()) / w;
            }
            else {
                multiplier = (stop.getOffset() * box.getWidth()) / w;
            }
            
            // The alpha is opacity times stop opacity scaled to 0..255 with round-half-to-even,
            // e.g. 0.5 × 1 × 255 = 127.5 → 128.
            ColorValue.of(TypeHelper.toFixed(MathUtil.roundToEven(a * 255F), 14), stop.getStopColor().getValue().copy()).copyTo(col);
            index++;

            // an implicit stop at 0 repeats the first color
            if (prependNull && (i == 0)) {
                // This fills slot 0 and then advances i, so the same stop is also written at its
                // real offset in slot 1.
                retval.getValues()[i] = (float) 0;
                col.copyTo(retval.getPoints()[i]);
                i++;
            }
            
            retval.getValues()[i] = multiplier;
            col.copyTo(retval.getPoints()[i]);
            
            // an implicit stop at 1 repeats the last color
            if (appendNull && (i == stopCount - 2)) {
                i++;
                retval.getValues()[i] = (float) 1;
                col.copyTo(retval.getPoints()[i]);
            }
        }
        
        return retval;
    }
}
