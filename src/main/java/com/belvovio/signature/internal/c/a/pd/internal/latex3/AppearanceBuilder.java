/*
 * Builds the nested graphics-node trees that serve as appearance forms, using the graphics factory
 * from FactoryBuilder for every node. The colour-based path nests the given parts in a component
 * function, then a coloured segment, then either a plain wrapper or a line sized and placed from a
 * RenderContext2. unwrapApsNode walks that same nesting back down to the drawn shape. The
 * remaining helpers wrap a single node, place arbitrary content in a positioned line, or merge
 * nodes into one composite. Each builder returns null instead of a node when its input array is
 * null, and some also do so when it is empty.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ColoredPaint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ComponentFunction;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ImageShape;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Line2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Polyline;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.QuadShape;
import com.belvovio.signature.internal.c.a.pd.internal.drawingmodel.Segment;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.FactoryBuilder;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

public class AppearanceBuilder {
    private AppearanceBuilder() {}

    /**
     * Nests the parts as component function, then segment, then wrapper; an empty but non-null
     * array still builds the full chain, and only a null array gives null.
     */
    public static Element2 wrapInForm(Color2 result, Element2... parts) {
        Element2 wrapper = null;
        if (parts != null) {
            ComponentFunction compositeNode = FactoryBuilder.getInstance().getGraphicsFactory().createComponentFunction(parts);

            // A null colour falls back to black so the segment always carries a paint colour.
            Color2 point = result == null ? Color2.BLACK : result;
            Segment segment = FactoryBuilder.getInstance().getGraphicsFactory().createSegment(point, new Element2[]{compositeNode});
            wrapper = FactoryBuilder.getInstance().getGraphicsFactory().createWrapper(segment);
        }
        return wrapper;
    }

    /**
     * Same nesting as wrapInForm, but the segment goes into a line placed at the context offset,
     * sized from the context transform and then translated; requires a non-null context whenever
     * parts is non-null.
     */
    public static Element2 createFormWithMatrix(RenderContext2 context, Color2 color, boolean isFill, Element2... parts) {
        Element2 line = null;
        if (parts != null) {
            ComponentFunction compositeNode = FactoryBuilder.getInstance().getGraphicsFactory().createComponentFunction(parts);

            Color2 point = color == null ? Color2.BLACK : color;
            Segment segment = FactoryBuilder.getInstance().getGraphicsFactory().createSegment(point, new Element2[]{compositeNode});
            // Fill mode adds a ColoredPaint of the same colour to the segment alongside the
            // composite content.
            if (isFill) {
                segment.add(new ColoredPaint(point));
            }

            Point2 addNode = new Point2(context.getOffset().x, context.getOffset().y);
            line = FactoryBuilder.getInstance().getGraphicsFactory().createLine(addNode, new SizeF2(context.getTransform().getSize()), new Element2[]{segment});

            // Shift the form so that its content lands at the context's translation
            float deltaX = -(context.getScale() == null ? 0.0F : context.getScale().x) + context.getTranslation().x;
            // A missing scale counts as zero; e.g. scale (2,3) and translation (10,4) give deltaX
            // = -2 + 10 = 8 and deltaY = 3 - 4 = -1, which become the last two arguments after the
            // identity values 1,0,0,1.
            float deltaY = (context.getScale() == null ? 0.0F : context.getScale().y) - context.getTranslation().y;
            ((Line2) line).transform(new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, deltaX, deltaY));
        }
        return line;
    }


    /**
     * Reverses the line, segment, component function nesting and looks only at the first child on
     * each level; it returns null when the outer shape does not match.
     */
    public static Element2 unwrapApsNode(Element2 apsNode) {
        if (!(apsNode instanceof Line2))
            return null;
        Line2 line = (Line2) apsNode;
        // An image shape sits directly under the line, with no segment, so it is returned as is.
        if (line.getChild(0) instanceof ImageShape)
            return line.getChild(0);
        if (!(line.getChild(0) instanceof Segment))
            return null;
        Segment segment = (Segment) line.getChild(0);
        if (!(segment.getChild(0) instanceof ComponentFunction))
            return null;
        ComponentFunction compositeNode = (ComponentFunction) segment.getChild(0);
        // The innermost first child must be a Polyline or QuadShape; any other type throws
        // ArgumentException3 instead of giving null.
        if (!(compositeNode.getChild(0) instanceof Polyline) && !(compositeNode.getChild(0) instanceof QuadShape))
            throw new ArgumentException3("Specified 'apsNode' can NOT be unwrapped: " + apsNode);
        return compositeNode.getChild(0);
    }

    /**
     * Wraps a single node, giving null for a null node.
     */
    public static Element2 wrapNode(Element2 node) {
        Element2 result = null;
        if (node != null) {
            result = FactoryBuilder.getInstance().getGraphicsFactory().createWrapper((Element2) node);
        }
        return result;
    }


    /**
     * Places the nodes straight into a positioned line with no colour segment, using the same
     * offset, size and translation rules as createFormWithMatrix; null or empty input gives null.
     */
    public static Element2 createFormFromContents(RenderContext2 context, Element2... appearancesNodes) {
        Element2 wrapper = null;
        if (appearancesNodes != null && appearancesNodes.length != 0) {
            Point2 addNode = new Point2(context.getOffset().x, context.getOffset().y);
            Line2 line = FactoryBuilder.getInstance().getGraphicsFactory().createLine(addNode, new SizeF2(context.getTransform().getSize()), appearancesNodes);


            float deltaX = -(context.getScale() == null ? 0.0F : context.getScale().x) + context.getTranslation().x;
            float deltaY = (context.getScale() == null ? 0.0F : context.getScale().y) - context.getTranslation().y;
            line.transform(new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, deltaX, deltaY));

            wrapper = line;
        }

        return wrapper;
    }

    /**
     * Unlike wrapInForm, an empty array also gives null here rather than an empty composite.
     */
    public static Element2 combineNodes(Element2... nodes) {
        Element2 line2 = null;
        if (nodes != null && nodes.length != 0) {
            line2 = FactoryBuilder.getInstance().getGraphicsFactory().createCompositeNode(nodes);
        }
        return line2;
    }
}
