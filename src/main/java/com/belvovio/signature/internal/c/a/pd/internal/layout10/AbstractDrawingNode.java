/*
 * Base for drawable layout nodes that keeps a lazily created draw state, positioner, borders and
 * spacing. createShape combines them with the render context into a PathTransform describing the
 * node's box. applyLayout then places a built canvas using the matrix pair the state stack gives
 * for the anchor bounds. The renderers push their draw state, call createShape, build a canvas
 * through the positioner and finish with applyLayout.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout10;

import com.belvovio.signature.internal.c.a.pd.internal.appearance.brush.ShadingContext;
import com.belvovio.signature.internal.c.a.pd.internal.appearance2.AppearanceSet;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.presetshapes.AppearanceGenerator;
import com.belvovio.signature.internal.c.a.pd.internal.borders.Borders;
import com.belvovio.signature.internal.c.a.pd.internal.borders.DefaultBorders;
import com.belvovio.signature.internal.c.a.pd.internal.paths.PathTransform;
import com.belvovio.signature.internal.c.a.pd.internal.transform.MatrixPair;
import com.belvovio.signature.internal.c.a.pd.internal.transform.StateStack;
import com.belvovio.signature.internal.c.a.pd.internal.transform.Transform;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;

/**
 * Abstract graphical layout element with optional text content
 */
public abstract class AbstractDrawingNode extends AbstractContainerNode {

    private AppearanceGenerator positioner;
    private Borders borders;
    private AppearanceSet spacing;
    private Transform drawState;

    @Override
    public Transform getDrawState() {
        // Created on first use, so callers always get the same instance and can change it in
        // place.
        if (drawState == null) {
            drawState = new Transform();
        }

        return drawState;
    }

    public void setDrawState(Transform aValue) {
        drawState = aValue;
    }

    protected PathTransform createShape(RenderContext aRenderContext) {
        ShadingContext aShadingContext
                = new ShadingContext(this, aRenderContext.getFrame(), aRenderContext.getAnchor(), getSpacing());
        // The shading context receives a copy of the bounds rather than the draw state's own
        // rectangle.
        aShadingContext.applyBounds(getDrawState().getBounds().copy());
        aShadingContext.setResources(aRenderContext.getResources());
        // Width and height come from the draw state. The style is passed unresolved, so it may
        // still be a ColorReference. The positioner's draw state is passed as well.
        return new PathTransform(getDrawState().getWidth(), getDrawState().getHeight(), getBorders(),
                getStyle(), aShadingContext, getPositioner().getDrawState());
    }

    protected void applyLayout(StateStack aStateStack, Canvas aRoot) {
        Rectangle2 anAnchor = new Rectangle2();
        // The anchor is the parent's bounds, or the node's own bounds when it is the root.
        if (getParent() == null) {
            getDrawState().getBounds().copyTo(anAnchor);
        } else {
            getParent().getDrawState().getBounds().copyTo(anAnchor);
        }

        // The stack returns two matrices for the anchor: the first is applied to path segments and
        // the second becomes the canvas layout.
        MatrixPair aTransformation = aStateStack.pairFor(anAnchor.copy());
        // Only children that cast to ApsPath have their segments transformed, and other children
        // are left unchanged.
        for (int i = 0; i < aRoot.getChildCount(); i++) {
            ApsPath aPath
                    = TypeConverter.cast(aRoot.getChild(i), ApsPath.class);
            if (aPath != null) {
                aPath.transformSegments(aTransformation.getFirst());
            }
        }

        aRoot.setLayout(aTransformation.getSecond());
    }

    /**
     * Like the other getters here, this creates a default on first access and keeps it for later
     * calls.
     */
    public AppearanceGenerator getPositioner() {
        if (positioner == null) {
            positioner = new AppearanceGenerator();
        }

        return positioner;
    }

    public void setPositioner(AppearanceGenerator aValue) {
        positioner = aValue;
    }

    public Borders getBorders() {
        if (borders == null) {
            borders = new DefaultBorders();
        }

        return borders;
    }

    public void setBorders(Borders aValue) {
        borders = aValue;
    }

    public AppearanceSet getSpacing() {
        if (spacing == null) {
            spacing = new AppearanceSet();
        }

        return spacing;
    }

    public void setSpacing(AppearanceSet aValue) {
        spacing = aValue;
    }
}
