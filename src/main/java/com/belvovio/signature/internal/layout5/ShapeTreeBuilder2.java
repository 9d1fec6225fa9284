/*
 * Renders the child shapes of one shape node into a single composite result. The children are
 * placed between begin and end markers created by MergeUtil from a shared ChangeContext. Each
 * child whose model is a DmlShape2 is optionally run through SmartArtLayoutProcessor and then
 * rendered by ShapeRenderer2. attachPositioning then adds a link carrying the child's rendered
 * bounds and its XML mapping id, XPath and prefixes, when that mapping exists.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.LinkElement2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import java.util.Iterator;

final class ShapeTreeBuilder2
{
    private ShapeWrapper nodeFactory;

    ShapeTreeBuilder2(ShapeWrapper nodeFactory)
    {
        this.nodeFactory = nodeFactory;
    }

    public final RenderResult buildShapeTree(ShapeContext context, ShapeBase shapeNode, boolean needApplyLayout) throws Exception
    {
        // A null node yields an empty composite rather than an exception, so callers always
        // receive a result.
        if (shapeNode == null)
        {
            return new EmptyRenderResult();
        }

        ChangeContext changeContext = new ChangeContext(context, nodeFactory);
        EmptyRenderResult composite = new EmptyRenderResult();
        // The begin marker is added before any child and the end marker after the last one. Both
        // come from the same changeContext, so they must stay paired around the loop.
        composite.add(MergeUtil.begin(changeContext));

        SmartArtLayoutProcessor processor = new SmartArtLayoutProcessor(context, nodeFactory);

        Iterator iterator = shapeNode.getChildNodes(0, false).iterator();
        while (iterator.hasNext())
        {
            ShapeBase childNode = (ShapeBase) iterator.next();
            DmlShape2 shape = ObjectUtil.asType(childNode.getShapeModel(), DmlShape2.class);
            // Children whose model is not a DmlShape2 are skipped silently and contribute nothing
            // to the composite.
            if (shape == null)
            {
                continue;
            }

            // Layout processing may replace the shape, so the processed instance is the one
            // rendered and passed to attachPositioning.
            if (needApplyLayout) {
                shape = processor.processNode(shape);
            }

            ShapeRenderer2 shapeRenderer = new ShapeRenderer2(shape, true);
            RenderResult result = shapeRenderer.render(context);

            composite.add(attachPositioning(shape, result));
        }

        composite.add(MergeUtil.end(changeContext));
        return composite;
    }

    private static RenderResult attachPositioning(DmlShape2 shape, RenderResult result) throws Exception
    {
        // Without a full shape-info, drawing-info and XML-mapping chain, the rendered result is
        // returned unchanged with no link.
        if (shape.getShapeInfo() == null || shape.getShapeInfo().getDrawingInfo() == null ||
                shape.getShapeInfo().getDrawingInfo().getXmlMapping() == null)
        {
            return result;
        }
        XmlMappingInfo mapping = shape.getShapeInfo().getDrawingInfo().getXmlMapping();

        BoundsCalculator calculator = new BoundsCalculator();
        // Bounds are measured from the rendered result before any wrapping, so the link describes
        // the child's own drawn area.
        RectF bounds = calculator.calculate(result);
        LinkElement2 positioning = new LinkElement2(
                bounds,
                mapping.getId(),
                mapping.getXPath(),
                mapping.getPrefixes());

        // A result that is already an EmptyRenderResult gets the link added in place. Any other
        // result is wrapped in a new composite that then carries the link.
        EmptyRenderResult empty = ObjectUtil.asType(result, EmptyRenderResult.class);
        if (empty != null)
        {
            empty.addLink(positioning);
            return result;
        }

        empty = new EmptyRenderResult();
        empty.add(result);
        empty.addLink(positioning);
        return empty;
    }
}
