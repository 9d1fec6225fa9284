package com.belvovio.signature.internal.c.a.pd.internal.annotationhandler;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationUtil;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.paint2.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.latex.LatexDocument;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ComponentFunction;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Line2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Segment;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

import java.io.IOException;

/**
 * Abstract renderer implements basic functionality.
 */
public abstract class AbstractAnnotationRenderer
{
    /**
     * Number format pattern.
     */
    public final String NUMBER_FORMAT = "0.######";
    /**
     * The current context of the document being rendered.
     */
    protected LatexDocument context;

    /**
     * Constructor with document as the parameter.
     *
     * @param context The current document context.
     */
    public AbstractAnnotationRenderer(LatexDocument context)
    {
        this.context = context;
    }

    /**
     * Method performs actual rendering of the appearance node of the PDF document.
     *
     * @param apsNode Appearance node of the PDF document.
     * @throws IOException if rendering fails.
     */
    protected abstract void renderNode(Element2 apsNode) throws IOException;

    /**
     * Checks the node for null and renders it.
     *
     * @param apsNode Appearance node of the PDF document.
     * @throws IOException if rendering fails.
     */
    public void render(Element2 apsNode) throws IOException
    {
        // A null node is rejected here, before it reaches the subclass.
        LatexHelper.checkNotNull(apsNode, "apsNode");
        renderNode(apsNode);
    }

    /**
     * Formats the color through the document context; returns null for a null color.
     *
     * @param color Color of the rendered shape.
     */
    protected String formatColor(Color2 color)
    {
        if (color == null)
            return null;
        // The returned string becomes the state name or alias that buildOperation writes after
        // "\filldraw[" or "\draw[".
        return context.appendLine(AnnotationUtil.toColorString(color));
    }

    /**
     * Method applies the fill and stroke colors and the pen of the node to the path state.
     *
     * @param node the graphical node of the pdf content.
     * @param state The current representation of the path content.
     */
    private void applyBorder(Element2 node, GraphicsState state)
    {
        Segment composite = TypeConverter.cast(node.getParent().getParent(), Segment.class);

        // Bit 2 selects the fill. The fill rule stored in the line-width slot is 0 (even odd in
        // appendFillRule) for index 0 and 1 (nonzero) otherwise.
        if ((state.getLineCap() & 2) == 2)
        {
            String name = formatColor(AnnotationUtil.getColor(node, 2));
            if (name != null)
            {
                state.setName(name);
                state.setLineWidth(composite.getIndex() == 0 ? 0 : 1);
            }
        }

        // Bit 1 selects the stroke color, which is stored as the alias used by "\draw[".
        if ((state.getLineCap() & 1) == 1)
        {
            String name = formatColor(AnnotationUtil.getColor(node, 1));
            if (name != null)
            {
                state.setAlias(name);
                state.setColorSpace(composite.getSpacer());
            }
        }

        state.setColorSpace(((ComponentFunction) node.getParent()).getStroke());
    }

    /**
     * Method computes presence concrete elements in the path data.
     *
     * @param node the graphical node in the appearance box of the document.
     * @return bit mask of the operations to perform: 2 fill, 1 stroke, 4 clip.
     */
    private static int computeFlags(ComponentFunction node)
    {
        int flags = 0;

        // A node whose parent is not a Segment gets no flags, and renderPath then emits nothing
        // for it.
        if (node.getParent() == null || node.getParent() instanceof Segment == false)
        {
            return flags;
        }

        if (((Segment) node.getParent()).getStyle() != null)
        {
            // A style on the segment requests fill and a spacer requests stroke; both together
            // give 3.
            flags |= 2;
        }

        if (((Segment) node.getParent()).getSpacer() != null)
        {
            flags |= 1;
        }

        Segment composite = TypeConverter.cast(node.getParent(), Segment.class);
        Line2 parentNode = TypeConverter.cast(composite.getParent(), Line2.class);

        if (parentNode != null)
        {
            // Clipping is added only when the enclosing Line2 owns this very segment (an identity
            // check), so fill, stroke and clip together give 7.
            if (parentNode.getOwner() == composite)
            {
                flags |= 4;
            }
        }

        return flags;
    }

    /**
     * Method processes representation of the path contents of the PDF document.
     *
     * @param node the graphical node in the appearance box of the document.
     */
    protected void renderPath(Element2 node)
    {
        ComponentFunction function = TypeConverter.cast(node.getParent(), ComponentFunction.class);
        boolean first = AnnotationUtil.isFirstChild(function, node);
        Segment segment = TypeConverter.cast(function.getParent(), Segment.class);
        // Only the first child of a closed segment is marked as last.
        boolean last = first && AnnotationUtil.isClosed(segment, function);

        boolean visible = AnnotationUtil.isVisible(function, node);

        int test = computeFlags(function);

        // Nodes that need no fill, stroke or clip produce no output.
        if (test == 0)
        {
            return;
        }

        // The state is created before applyBorder writes the colors and pen into it.
        GraphicsState state = createPath(node, test);
        applyBorder(node, state);

        // Visibility can only switch the state off, never on.
        state.setActive(state.isActive() && visible);

        context.beginPath(state, first, last);
    }

    /**
     * Method creates the representation of the path contents of the PDF document.
     *
     * @param node the graphical node in the appearance box of the document.
     * @param test the graphical elements presented in the path.
     */
    protected GraphicsState createPath(Element2 node, int test)
    {
        // Subclasses that render paths must override this; the base version always throws.
        throw new NotSupportedException3("Should be overriden");
    }
}
