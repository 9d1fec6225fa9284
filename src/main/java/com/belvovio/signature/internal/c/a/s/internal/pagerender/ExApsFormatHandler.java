/*
 * Extends the base renderer so that tagged groups also become editable shapes in the diagram.
 * processCommand reads numeric attributes on each group. Attribute 46 carries a command code that
 * creates a shape through createShape, clears it (39) or marks the group as that shape's drawing
 * (214). Attribute 50 equal to 149 routes the group's child text into the current shape, and
 * attribute 51 equal to 149 ends a text list or sets a flag. currentShape and currentCode persist
 * between calls, so a creating group must be processed before the text, flag and drawing groups
 * that refer to it.
 */
package com.belvovio.signature.internal.c.a.s.internal.pagerender;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.context.RenderSettings;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.font.metrics.ElementName;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.PathPoint;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Segment;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ShapeBase;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextBlock;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextElement;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextShape2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextShape3;
import com.belvovio.signature.internal.layout2.Element2;
import com.belvovio.signature.internal.layout2.Group2;
import com.belvovio.signature.internal.c.a.s.internal.layout2.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.text2.TextMeasurer2;
import com.belvovio.signature.internal.c.a.s.internal.textutil.TextBuffer;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class ExApsFormatHandler extends ApsRenderer
{
    /**
     * Shape that later groups fill in; it is null until a shape is created and again after command
     * 39.
     */
    private ShapeBase currentShape = null;
    /**
     * Code of the last shape command. The starting value 39 matches no text case, so text groups
     * seen before any command are ignored.
     */
    private int currentCode = 39;

    public ExApsFormatHandler(RenderSettings settings, List<PathPoint> nodes, boolean beditable)
    {
        super(settings, nodes, beditable);
    }

    @Override
    public String getMimeType()
    {
        return "application/X-fop-ex-aps";
    }

    private PointF2 buildCurrentTransform()
    {
        // Coordinates arrive in thousandths and are scaled by 1/1000, so a currentX of 72000 gives
        // an x of 72.
        return new PointF2(currentX / 1000f, pageOrigin.getY() / 1000f);
    }

    private static SizeF2 readSize(Group2 group2)
    {
        // Attribute 48 gives the width and attribute 49 the height, both in thousandths.
        return new SizeF2(TypeHelper.unbox(group2.getAttribute(48), int.class).intValue() / 1000f, TypeHelper.unbox(group2.getAttribute(49), int.class).intValue() / 1000f);
    }

    private TextMeasurer2 readSymbol(Group2 group2)
    {
        // Without attribute 3 there is no font and null is returned, which createShape passes on
        // to setFont.
        if (group2.hasAttribute(3))
        {
            ElementName tn = (ElementName)group2.getAttribute(3);
            int gi = TypeHelper.unbox(group2.getAttribute(4), int.class).intValue();
            return TextShape2.lookupFont(tn, gi, tn.getStyle()).getMeasurer();
        }
        else
        {
            return null;
        }
    }

    private void createShape(int cmd, PointF2 point, SizeF2 size, TextMeasurer2 font, String value, float cy)
    {
        // currentCode is set even when no shape results, such as for a zero-height 212, so later
        // text groups are routed by the code but find no shape to fill.
        currentCode = cmd;

        // calculate left top corner of encompassing rectangle
        PointF2 lt = new PointF2(point.getX(), cy - size.getHeight()/2);

        // lt centres the shape vertically on cy: with a cy of 100 and a height of 20, the top is
        // 90.
        switch (cmd)
        {
            case 39:
                currentShape = null;
                break;
            case 207:
            {
                TextShape3 shape = new TextShape3(lt.copy(), value, size.copy(), false);
                shape.setFont(font);
                currentShape = shape;
                break;
            }
            case 208:
                currentShape = new Segment(lt.copy(), value, 10);
                break;
            case 209:
                currentShape = new TextElement(lt.copy(), value, 10);
                break;
            case 210:
            {
                TextShape2 block = new TextShape2(lt.copy(), value, new List<String>(), 0);
                block.setFont(font);
                block.setSize(size.copy());
                currentShape = block;
                break;
            }
            case 212:
                // A 212 with zero height leaves currentShape null, so nothing is added to the node
                // and its later text goes nowhere.
                if (size.getHeight() == 0.0f)
                {
                    // in case of zero size do not create shape
                    currentShape = null;
                }
                else
                {
                    TextBlock block1 = new TextBlock(lt.copy(), value, size.copy());
                    block1.setFont(font);
                    currentShape = block1;
                    break;
                }
        }

        // in case shape has been created add it to parent diagram node
        if (currentShape != null)
        {
            // New shapes go into whichever node is current, which processCommand has just opened
            // for this group.
            currentNode().add(currentShape);
        }
    }

    /**
     * Concatenates, in order, the text of the children that are TextBuilder2 and skips other
     * element types; the iterator is disposed in finally when it supports disposal.
     */
    private static String collectText(List<Element2> group)
    {
        TextBuffer text = new TextBuffer();

        Iterator iterator = group.iterator();
        try
        {
            while (iterator.hasNext())
            {
                TextBuilder2 textElement = TypeHelper.tryCast((Element2) iterator.next(), TextBuilder2.class);
                if (textElement != null)
                {
                    text.append(textElement.getText());
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstance(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        return text.toString();
    }

    private static boolean hasEndFlag(Group2 group2)
    {
        // Marks the last group of a sequence, which requires attribute 51 to be present and equal
        // to 149.
        return group2.hasAttribute(51) && ((Integer)group2.getAttribute(51)).intValue() == 149;
    }

    @Override
    protected void processCommand(Group2 group2)
    {
        String name = getNodeName((Node2)group2);

        RectangleF2 bbox = new RectangleF2();
        // The group's box starts at the current pen position and the page-origin y, scaled from
        // thousandths, and is then shifted along y by the vertical offset. An origin y of 10000,
        // an offset of 2000 and a height of 4000 give a top of 12 and a centre cy of 14.
        RectangleF2 gbox = new RectangleF2(currentX / 1000f, pageOrigin.getY() / 1000f, group2.getWidth() / 1000f, group2.getHeight() / 1000f);
        Matrix2 gmatrix = new Matrix2();
        gmatrix.translate(0, group2.getVerticalOffset() / 1000f);
        gmatrix.transformRect(gbox.copy()).copyTo(gbox);

        float cy = gbox.getTop() + gbox.getHeight()/2;

        // beginNamedNode is paired with endNamedNode in the finally block so the node nesting
        // stays balanced even if processing throws.
        beginNamedNode(name, gbox.copy());

        try
        {
            // prepare current code and shape if element contains a record about new shape
            if (group2.hasAttribute(46))
            {
                int cmd = (Integer)group2.getAttribute(46);

                if (cmd == 39)
                {
                    currentShape = null;
                    currentCode = cmd;
                }
                else if (cmd != 214 && (currentShape == null || !StringHelper.areEqual(currentShape.getName(), name)))
                {
                    // A new shape is made only when none exists or the current one has another
                    // name, so repeated groups with the same node name reuse one shape. 214 never
                    // creates a shape, because it supplies the drawing of the existing one. The
                    // node name also serves as the shape's initial value.
                    createShape(cmd, buildCurrentTransform().copy(), readSize(group2).copy(), readSymbol(group2), getNodeName((Node2)group2), cy);
                    if (currentShape != null)
                    {
                        currentShape.setName(name);
                    }
                }
            }

            // just collect text segments and put them to target figure element
            if (group2.hasAttribute(50) && ((Integer)group2.getAttribute(50)).intValue() == 149)
            {
                // Text is written according to the code that created the current shape; when
                // tryCast finds a shape of another type it yields null and the text is dropped.
                switch (currentCode)
                {
                    case 207:
                        TextShape3 textShape = TypeHelper.tryCast(currentShape, TextShape3.class);
                        if (textShape != null)
                        {
                            // The first text group sets the text and each later one appends on a
                            // new line, so groups "A" then "B" give "A\nB".
                            if (StringHelper.isNullOrEmpty(textShape.getText()))
                            {
                                // directly collect text
                                textShape.setText(collectText(group2.children));
                            }
                            else
                            {
                                // collect text an put it to new line
                                textShape.setText(StringHelper.concat(new String[] { textShape.getText(),
                                        StringHelper.concat(new Object[] { Character.valueOf('\n'), collectText(group2.children) }) }));
                            }
                        }
                        break;
                    case 212:
                        TextBlock textBlock = TypeHelper.tryCast(currentShape, TextBlock.class);
                        if (textBlock != null)
                        {
                            // For 212 and 209 each text group replaces the previous content, so
                            // only the last group's text is kept.
                            textBlock.setContent(collectText(group2.children));
                        }
                        break;
                    case 209:
                        TextElement textElement = TypeHelper.tryCast(currentShape, TextElement.class);
                        if (textElement != null)
                        {
                            textElement.setText(collectText(group2.children));
                        }
                        break;
                    case 210:
                        TextShape2 textShape2 = TypeHelper.tryCast(currentShape, TextShape2.class);
                        if (textShape2 != null)
                        {
                            // Lines accumulate one per text group, and the list is created on
                            // first use if absent.
                            if (textShape2.getLines() == null)
                            {
                                textShape2.setLines(new List<String>());
                            }

                            String line = collectText(group2.children);

                            // the placeholder stands for an empty line
                            if (StringHelper.areEqual(line, "@{EMPTY_VALUE}"))
                            {
                                line = StringHelper.EMPTY;
                            }

                            textShape2.getLines().addItem(line);

                            if (hasEndFlag(group2))
                            {
                                // On the final group the line count is set to one less than the
                                // number of lines held, so three lines give 2.
                                textShape2.setLineCount(textShape2.getLines().size() - 1);
                            }
                        }
                        break;
                }
            }

            if (hasEndFlag(group2))
            {
                // The end flag is checked again here, independent of attribute 50, so a flag-only
                // group still completes 209 and 208 shapes.
                switch (currentCode)
                {
                    case 209:
                        TextElement textElement = TypeHelper.tryCast(currentShape, TextElement.class);
                        if (textElement != null)
                            textElement.setSelected(true);
                        break;
                    case 208:
                        Segment segment = TypeHelper.tryCast(currentShape, Segment.class);
                        if (segment != null)
                            segment.setEnabled(true);
                        break;
                }
            }

            // render the children into a separate group that becomes the current shape's appearance
            if (currentShape != null && group2.hasAttribute(46) && (TypeHelper.unbox(group2.getAttribute(46), int.class).intValue() == 214))
            {
                // Order matters here. The children are rendered into a fresh group, that group is
                // taken as the shape's appearance while it is still current, and only then is it
                // closed. Finally it is removed from the parent node, so only the shape holds it.
                beginGroup();
                super.processCommand(group2);
                currentShape.setAppearance(currentNode());
                endGroup();
                currentNode().remove(currentShape.getAppearance());
            }
            else
            {
                // All other groups render their children normally into the named node.
                super.processCommand(group2);
            }
        }
        finally
        {
            endNamedNode();
        }
    }
}
