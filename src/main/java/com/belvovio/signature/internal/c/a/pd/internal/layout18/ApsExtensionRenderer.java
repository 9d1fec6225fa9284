/*
 * Renders layout areas that carry a TYPE property as form elements such as list boxes, option
 * tables, markers, text blocks and free text fields, and hands all other areas to the base page
 * renderer. renderWordNode is the hub: it reads the type code, builds the element through
 * createElement, applies the selected, content-text and hidden flags, then re-renders the area's
 * children through the base class. currentElement and currentOperator carry the element in
 * progress across these nested calls, and are reset to 39 when its container area finishes. Option
 * areas of type 235 are turned into labels and runs by addOptionValue and addOptionItem only while
 * a TableElement2 is current. For type 207, collectingText diverts child text into textBuffer
 * through renderGroupNode and renderBlockChildren.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout18;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.ContainerNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.InlineContainer;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.PropertyKeys;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.StateItem;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.CompositeElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.DataElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.DataHolder;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.Node;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.TextNode;
import com.belvovio.signature.internal.codec.core.pd.internal.fonts.TextMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.ElementGroup;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.FreeTextField;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.GlyphPath;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.ListBox;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Marker2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PathFigureElement;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TableElement2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextItem;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextRun2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Vertex;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

/**
 * Renderer that turns extension areas into form elements
 */
public class ApsExtensionRenderer extends PdfPageRenderer
{
    /**
     * Element under construction. It is set by createElement, read by the overrides while the
     * area's children render, and cleared once its container area has been handled.
     */
    private TextItem currentElement = null;
	/**
	 * True only while the children of a type-207 area render; it makes renderGroupNode buffer text
	 * instead of drawing it.
	 */
	private boolean collectingText = false;
	/**
	 * Collects the free text field's content across text nodes and blocks; emptied after each
	 * type-207 area.
	 */
	private TextBuilder2 textBuffer = new TextBuilder2();
	// 39 stands for "no element in progress"
	private int currentOperator = 39;
	/**
	 * Read from property 236 of a type-210 area; lets addOptionItem widen the table by 10 when the
	 * last option is too wide.
	 */
	private boolean wrapLastOption;
	/**
	 * Reset to 0 at each type-210 area, then advanced per option in addOptionItem; inline options
	 * toggle it between 0 and 1.
	 */
	private int optionIndex;
	/**
	 * Reset to 1 at each type-210 area; holds the highest optionIndex reached by composite
	 * options.
	 */
	private int maxOptionIndex;
	
    /**
     * Initializes a new instance of the ApsExtensionRenderer class
     */
    public ApsExtensionRenderer(RenderingContext context, GenericList<Vertex> pageContext)
    {
        super(context, pageContext);
    }

    /**
     * Width and height are stored in thousandths and divided by 1000, so for example 12500 by 8000
     * becomes 12.5 by 8.0.
     */
    private static SizeF2 readSize(CompositeElement node)
    {
        return new SizeF2(TypeConverter.unbox(node.getProperty(PropertyKeys.TOP_SIZE_W), int.class).intValue()
            / 1000f, TypeConverter.unbox(node.getProperty(PropertyKeys.TOP_SIZE_H), int.class).intValue() / 1000f);
    }

    /**
     * Concatenates the text of TextNode children in order and skips every other node; an empty
     * list yields an empty string.
     */
    private static String collectText(GenericList<Node> iterator)
    {
        TextBuilder2 strBuilder = new TextBuilder2();
        Iterator nodeIterator = iterator.iterator();

        try
        {
            while (nodeIterator.hasNext())
            {
                TextNode txtNode = TypeConverter.asType((Node) nodeIterator.next(), TextNode.class);
                if (txtNode != null)
                {
                    strBuilder.append(txtNode.getText());
                }
            }
        }
        finally
        {
            // The iterator is disposed in finally when it implements Disposable, so this also
            // happens if a cast fails mid-loop.
            if (TypeConverter.isType(nodeIterator, Disposable.class))
            {
                ((Disposable) nodeIterator).dispose();
            }
        }

        return strBuilder.toString();
    }

    /**
     * Expects either a TextNode itself or an element whose first child is a TextNode; any other
     * shape fails on the cast.
     */
    private static String getTextValue(CompositeElement node)
    {
        if (TypeConverter.isType(node, TextNode.class))
        {
            return ((TextNode)node).getText();
        }
        return ((TextNode)node.getChildList().get_Item(0)).getText();
    }

    /**
     * Descends the first-child chain from root's first child until it reaches a StateItem, then
     * reads the text of that item's first element.
     */
    private static String getOptionText(LayoutNode root)
    {
        BoxNode node = (BoxNode)root.getChildren().get_Item(0);
        try
        {
            while (node != null && !TypeConverter.isType(node, StateItem.class))
            {
                node = (BoxNode)((ContainerNode)node).getChildren().get_Item(0);
            }
            if (node != null)
            {
                return getTextValue((CompositeElement)((StateItem)node).getElements().get_Item(0));
            }
            return StringHelper.EMPTY;
        }
        catch (NullPointerException e)
        {
            return StringHelper.EMPTY;
        }
    }

    /**
     * The flag holds only when HIDDEN is present and equals 149. Callers use it to highlight
     * markers and list boxes, pick the table's column and set the option run's flag.
     */
    private static boolean isHidden(BoxNode prop)
    {
        return prop.hasProperty(PropertyKeys.HIDDEN) && TypeConverter.unbox(prop.getProperty(PropertyKeys.HIDDEN), int.class).intValue() == 149;
    }


    /**
     * Fixed identifier string by which this renderer is named.
     */
    @Override
    public String getName()
    {
        return "application/X-fop-ex-aps";
    }

    /**
     * The base point is the current block offset and stack top, both in thousandths, plus optional
     * OFFSET_X and OFFSET_Y. Example: blockOffset 20000, top 5000 and OFFSET_X 1500 with no
     * OFFSET_Y give (21.5, 5.0).
     */
    private FloatPoint getPosition(CompositeElement bp)
    {
        float tx = 0.0f;
        float ty = 0.0f;
        if (bp.hasProperty(PropertyKeys.OFFSET_X))
        {
            tx = TypeConverter.unbox(bp.getProperty(PropertyKeys.OFFSET_X), int.class).intValue() / 1000f;
        }
        if (bp.hasProperty(PropertyKeys.OFFSET_Y))
        {
            ty = TypeConverter.unbox(bp.getProperty(PropertyKeys.OFFSET_Y), int.class).intValue() / 1000f;
        }
        return new FloatPoint(blockOffset / 1000.0f + tx, positionStack.currentTop() / 1000f + ty);
    }

    /**
     * Returns the font held by the FONT property, or null when the area has none.
     */
    private FontMetrics2 getFillColor(CompositeElement bp)
    {
        if (bp.hasProperty(PropertyKeys.FONT))
        {
            return ((TextMetrics)bp.getProperty(PropertyKeys.FONT)).getFont();
        }
        return null;
    }

    private void createElement(int type, FloatPoint position, SizeF2 size, FontMetrics2 colorWorker, String value, float baseline, TextState txt)
    {
        // The type is recorded before any element is built, so the flag switches in renderWordNode
        // follow this type even when no element results.
        this.currentOperator = type;

        // all other types are centered vertically on the baseline
        if (type != 212 && type != 207 && type != 208 && type != 209 && type != 210)
        {
            // Example: baseline 50 and height 10 place the top at 45.
            position = new FloatPoint(position.getX(), (baseline - size.getHeight() / 2.0f));
        }

        switch (type)
        {
            case 209:
                // List box corners are derived from the element's width and height.
                currentElement = new ListBox(position.copy(), value, MathHelper.cornerRadii(size.getWidth(), size.getHeight()));
                break;
            case 210:
                {
                    // Starts with an empty item list; the table's labels and runs are filled later
                    // by addOptionValue and addOptionItem.
                    TableElement2 tbl = new TableElement2(position.copy(), value, new GenericList<String>(), -1);
                    tbl.setFont(colorWorker);
                    txt.addFont(colorWorker);
                    if (colorWorker != null)
                    {
                        tbl.setFont(colorWorker);
                        txt.addFont(colorWorker);
                    }
                    // The requested size becomes the table's margin, which addOptionItem may widen
                    // and the type-210 branch may re-measure in height.
                    tbl.setMargin(size.duplicate());
                    currentElement = tbl;
                    break;
                }

            case 208:
                currentElement = new Marker2(position.copy(), value, MathHelper.cornerRadii(size.getWidth(), size.getHeight()));
                break;

            case 212:
            {
                // A zero-height text block produces no element, so no group is added and the later
                // text and child handling is skipped.
                if (size.getHeight() == 0.0f)
                {
                    currentElement = null;
                    break;
                }

                TextBlock tb = new TextBlock(position.copy(), value, size.duplicate());
                // Marks the block with the draw_style style set to html.
                tb.getStyles().put("draw_style", "html");
                if (colorWorker != null)
                {
                    tb.setFont(colorWorker);
                    txt.addFont(colorWorker);
                }
                this.currentElement = tb;
                break;
            }

            case 207:
            {
                FreeTextField elem = new FreeTextField(position.copy(), value, size.duplicate(), false);
                elem.setFont(colorWorker);
                txt.addFont(colorWorker);
                this.currentElement = elem;
                break;
            }

            // Type 39 ends any element in progress without creating one.
            case 39:
            {
                currentElement = null;
                break;
            }

            default:
                break;
        }

        // Each new element is wrapped in its own RenderGroup and attached to the current group.
        if (currentElement != null)
        {
            RenderGroup rg = new RenderGroup();

            rg.addItem(currentElement);
            getCurrentGroup().addElement(rg);
        }
    }

    @Override
    protected void renderBlockChildren(StateItem sp)
    {
        // While collecting, every block after text has already been buffered starts a new line and
        // marks the field multiline. Example: blocks "a" and "b" give "a\nb".
        if (collectingText && textBuffer.getLength() != 0)
        {
            TypeConverter.asType(currentElement, FreeTextField.class).setMultiline(true);
            textBuffer.append('\n');
        }
        super.renderBlockChildren(sp);
    }

    @Override
    protected void renderGroupNode(TextNode node)
    {
        // Inside a type-207 area, text is buffered for the field instead of being drawn.
        if (collectingText)
        {
            textBuffer.append(node.getText());
        }
        else
        {
            super.renderGroupNode(node);
        }
    }

    @Override
    protected void renderField(InlineContainer node, GenericList<BoxNode> children)
    {
        if (node.hasProperty(PropertyKeys.TYPE))
        {
            // A typed inline container is handled only as a 235 option under a TableElement2; its
            // value comes from the first child's option text. Any other typed container produces
            // no output here.
            if (TypeConverter.unbox(node.getProperty(PropertyKeys.TYPE), int.class).intValue() == 235 && TypeConverter.isType(currentElement, TableElement2.class))
            {
                this.addOptionValue(node, getOptionText((LayoutNode)children.get_Item(0)));
                this.addOptionItem(node, children);
            }
        }
        else
        {
            // Containers without a TYPE property are rendered normally by the base class.
            super.renderField(node, children);
        }
    }

    @Override
    protected void renderWordNode(CompositeElement wp)
    {
        // The area rectangle starts at the current block offset and stack top, scaled down by
        // 1000.
        Rectangle2 pos = new Rectangle2(this.blockOffset / 1000f, this.positionStack.currentTop() / 1000.0f, wp.getWidth() / 1000f, wp.getHeight() / 1000f);
        AffineMatrix matrix = new AffineMatrix();
        // Shifts the rectangle down by the area's own top, and bl takes its vertical middle.
        // Example: stack top 10000, area top 2000 and height 8000 give a rectangle top of 12 and
        // bl 16.
        matrix.translate(0.0f, wp.getTop() / 1000.0f);
        matrix.transformPoint(pos.getLocation()).assignTo(pos);
        float bl = pos.getTop() + pos.getHeight() / 2.0f;
        // The field id does two jobs: it is compared with the current element's value so that a
        // repeated area does not build a second element, and it then overwrites that value.
        String display = getFieldId((BoxNode)wp);
        TextState tr = this.createTextState(getStyleName((BoxNode)wp), true);

        try
        {
            if (wp.hasProperty(PropertyKeys.TYPE))
            {
                int type = TypeConverter.unbox(wp.getProperty(PropertyKeys.TYPE), int.class).intValue();
                // Type 39 closes the element in progress.
                if (type == 39)
                {
                    currentElement = null;
                    currentOperator = type;
                }
                else if (type != 214 && type != 235)
                {
                    if (currentElement == null || !StringHelper.equals(currentElement.getValue(), display))
                    {
                        createElement(type, getPosition(wp).copy(), readSize(wp).duplicate(), getFillColor(wp), getFieldValue((BoxNode)wp), bl, tr);
                        if (currentElement != null)
                        {
                            currentElement.setValue(display);
                        }
                    }
                }
                else if (type == 235 && TypeConverter.isType(currentElement, TableElement2.class))
                {
                    String value = "";
                    CompositeElement text = TypeConverter.asType(wp.childAreas.get_Item(0), CompositeElement.class);
                    if (text != null)
                    {
                        value = getTextValue(text);
                    }

                    DataElement data = TypeConverter.asType(wp.childAreas.get_Item(0), DataElement.class);
                    if (data != null)
                    {
                        value = getOptionText(((DataHolder)data.getParent()).getData());
                    }

                    this.addOptionValue(wp, value);
                }
            }

            // With SELECTED equal to 149, the children's text becomes the list box label or the
            // text block's text, depending on the recorded operator.
            if (wp.hasProperty(PropertyKeys.SELECTED) && TypeConverter.unbox(wp.getProperty(PropertyKeys.SELECTED), int.class).intValue() == 149)
            {
                switch (currentOperator)
                {
                    case 209:
                        {
                            ListBox listBox = TypeConverter.asType(currentElement, ListBox.class);
                            if (listBox != null)
                            {
                                listBox.setLabel(collectText(wp.childAreas));
                            }
                            break;
                        }
                    case 212:
                        {
                            TextBlock textBlock = TypeConverter.asType(currentElement, TextBlock.class);
                            if (textBlock != null)
                            {
                                textBlock.setText(collectText(wp.childAreas));
                            }
                            break;
                        }
                    default:
                        break;
                }
            }

            // CONTENT_TEXT supplies the label for a marker or a list box.
            if (wp.hasProperty(PropertyKeys.CONTENT_TEXT))
            {
                switch (currentOperator)
                {
                    case 208:
                        {
                            Marker2 marker = TypeConverter.asType(currentElement, Marker2.class);
                            if (marker != null)
                            {
                                marker.setLabel(wp.getProperty(PropertyKeys.CONTENT_TEXT).toString());
                            }
                            break;
                        }
                    case 209:
                        {
                            ListBox listBox = TypeConverter.asType(currentElement, ListBox.class);
                            if (listBox != null)
                            {
                                listBox.setLabel(wp.getProperty(PropertyKeys.CONTENT_TEXT).toString());
                            }
                            break;
                        }
                    default:
                        break;
                }
            }

            // The hidden flag turns on highlighting for markers and list boxes.
            if (isHidden((BoxNode)wp))
            {
                switch (currentOperator)
                {
                    case 208:
                        {
                            Marker2 marker = TypeConverter.asType(currentElement, Marker2.class);
                            if (marker != null)
                            {
                                marker.setHighlighted(true);
                            }
                            break;
                        }
                    case 209:
                        {
                            ListBox listBox = TypeConverter.asType(currentElement, ListBox.class);
                            if (listBox != null)
                            {
                                listBox.setHighlighted(true);
                            }
                            break;
                        }
                    default:
                        break;
                }
            }

            // Type 212, or 214 while an element is still in progress, renders its children in a
            // local frame. Offset and top are zeroed inside saved state and a pushed position, so
            // the children are placed relative to the element and then handed to it through
            // accept.
            if (wp.hasProperty(PropertyKeys.TYPE) && (TypeConverter.unbox(wp.getProperty(PropertyKeys.TYPE), int.class).intValue() == 214 || TypeConverter.unbox(wp.getProperty(PropertyKeys.TYPE), int.class).intValue() == 212) && currentElement != null)
            {
                this.saveState();
                this.positionStack.push();
                int oldOffset = this.blockOffset;
                this.blockOffset = 0;
                this.positionStack.setCurrentTop(0);
                super.renderWordNode(wp);
                if (currentElement != null)
                {
                    currentElement.accept(getCurrentGroup());
                }
                // After the frame is restored, the outer offset advances by the area's width so
                // that following content sits to the right of the element.
                this.restoreState();
                this.positionStack.pop();
                this.blockOffset = oldOffset + wp.getWidth();
                if (currentElement != null)
                {
                    getCurrentGroup().addFragment(currentElement.getLink());
                }
                // Clearing the element and operator here keeps later areas from attaching to a
                // finished element.
                this.currentElement = null;
                this.currentOperator = 39;
            }
            else if (wp.hasProperty(PropertyKeys.TYPE) && TypeConverter.unbox(wp.getProperty(PropertyKeys.TYPE), int.class).intValue() == 210)
            {
                // Options, spacing and visibility are configured before the children render,
                // because addOptionItem reads them for each option.
                TableElement2 tbl = TypeConverter.asType(currentElement, TableElement2.class);
                wrapLastOption = wp.getBooleanProperty(236);
                
				if(wp.hasProperty(238))
                {
                    tbl.setSpacing(wp.getIntProperty(238));
                }
				
				if(wp.hasProperty(239))
                {
                    tbl.setVisible6(wp.getBooleanProperty(239));
                }

                optionIndex = 0;
                maxOptionIndex = 1;

                // Children render inside a fresh RenderGroup, so the drawn paths can be searched
                // for in rg afterwards.
                positionStack.push();
                int oldOffset = blockOffset;
                RenderGroup rg = new RenderGroup();
                addElement(rg);
                super.renderWordNode(wp);
                this.popGroup();
                
				float w = (tbl.getMargin()).getWidth();
                float h = (tbl.getMargin()).getHeight();
                // With isVisible5 set and spacing zero, the height is recomputed from the first
                // item as origin y plus item height times item count over 2. Example: y 2, height
                // 10 and 3 items give 2 + 15 = 17.
                if (tbl.isVisible5() && tbl.getSpacing() == 0)
                {
                    h = ((TextRun2)tbl.getItems().get_Item(0)).getOrigin().getY() + ((TextRun2)tbl.getItems().get_Item(0)).getSize().getHeight() * tbl.getItems().size() / 2.0f;
                }
                tbl.setMargin(new SizeF2(w, h));
				
                // The first GlyphPath found depth-first in the rendered group is resized to the
                // table's bounds. It is then wrapped with a second path of the same bounds in a
                // fragment appended to the table.
                GlyphPath container = findContainer(rg);
                if (container != null)
                {
                    PathFigureElement figure = (PathFigureElement)container.getFigure(0);
                    figure.setPoint(figure.getPoint(0));

                    figure.setBounds(new Rectangle2(tbl.getBounds().getX(), tbl.getBounds().getY(), tbl.getBounds().getWidth(), tbl.getBounds().getHeight()));

                    ElementGroup fragment = new ElementGroup();
                    fragment.appendChild((Node2)container);
                    rg.addPath(container);

                    GlyphPath path = new GlyphPath();
                    figure = new PathFigureElement();
                    figure.setBounds(new Rectangle2(tbl.getBounds().getX(), tbl.getBounds().getY(), tbl.getBounds().getWidth(), tbl.getBounds().getHeight()));
                    path.addFigure(figure);
                    fragment.appendChild(path);

                    tbl.appendChild(fragment);
                }
                this.positionStack.pop();
                // The outer frame is restored and the offset advances past the table, as for the
                // text container branch.
                this.blockOffset = oldOffset + wp.getWidth();
                currentElement = null;
                currentOperator = 39;
            }
            else if (wp.hasProperty(PropertyKeys.TYPE) && (TypeConverter.unbox(wp.getProperty(PropertyKeys.TYPE), int.class).intValue() == 235))
            {
                // A composite option area is rendered as an option item; it has no parent list.
                this.addOptionItem((BoxNode)wp, null);
            }
            else if (wp.hasProperty(PropertyKeys.TYPE) && (TypeConverter.unbox(wp.getProperty(PropertyKeys.TYPE), int.class).intValue() == 207))
            {
                // The flag stays set only for the children's rendering, so the buffered text
                // belongs to this field alone.
                this.collectingText = true;
                super.renderWordNode(wp);
                this.collectingText = false;
                FreeTextField tf = TypeConverter.asType(currentElement, FreeTextField.class);
                if (tf != null)
                {
                    tf.setText(textBuffer.toString());
                }
                // The buffer is emptied even when no FreeTextField was current, so text does not
                // leak into the next field.
                textBuffer.setLength(0);
                this.currentElement = null;
                this.currentOperator = 39;
            }
            else
            {
                super.renderWordNode(wp);
            }
        }
        finally
        {
            // The border run is ended even when a branch throws.
            this.endBorderRun();
        }
    }

    private boolean hasOptionChild()
    {
        // Reports whether any direct child of the current group is a TableElement2.
        for (int i = 0; i < getCurrentGroup().getChildCount(); i++)
        {
            if (TypeConverter.isType(getCurrentGroup().getChild(i), TableElement2.class))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first child group that contains a path
     */
    private void computeElementOffset(ElementGroup fragment)
    {
        // Only direct child groups and their immediate children are examined. The inner break
        // stops scanning a group once it has been removed.
        for (int i = 0; i < fragment.getChildCount(); i++)
        {
            ElementGroup element = TypeConverter.asType(fragment.getChild(i), ElementGroup.class);
            if (element != null)
            {
                for (int j = 0; j < element.getChildCount(); j++)
                {
                    if (TypeConverter.isType(element.getChild(j), GlyphPath.class))
                    {
                        fragment.removeChild(element);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Recursively find container
     */
    private GlyphPath findContainer(Node2 node)
    {
        // Depth-first search that returns the first GlyphPath in child order. It returns null for
        // a null node, for a node that is neither a path nor a group, or when nothing matches.
        if (node == null) return null;

        GlyphPath container = TypeConverter.asType(node, GlyphPath.class);
        if (container != null) return container;

        ElementGroup element = TypeConverter.asType(node, ElementGroup.class);
        if (element == null) return null;

        for (int i = 0; i < element.getChildCount(); i++)
        {
            container = findContainer(element.getChild(i));
            if (container != null) break;
        }

        return container;
    }

    private void addOptionValue(BoxNode node, String value)
    {
        // Values are recorded only while a TableElement2 is current; otherwise the call has no
        // effect.
        TableElement2 tbl = TypeConverter.asType(currentElement, TableElement2.class);
        if (tbl != null)
        {
            if (tbl.getLabels() == null)
            {
                tbl.setItems(new GenericList<String>());
            }

            // The @{EMPTY_VALUE} marker is stored as an empty label.
            if (StringHelper.equals("@{EMPTY_VALUE}", value))
            {
                value = StringHelper.EMPTY;
            }

            tbl.getLabels().addItem(value);

            // For a hidden-flagged option, the column count is set to the index of the label just
            // added. Example: the third label sets it to 2.
            if (isHidden(node))
            {
                tbl.setColumnCount(tbl.getLabels().size() - 1);
            }
        }
    }

    private void addOptionItem(BoxNode optionBox, GenericList<BoxNode> parent)
    {
        TableElement2 tbl = (TableElement2)currentElement;

        // The option run is placed at the table origin plus the current offset and top, is sized
        // from the option box, and carries its hidden flag.
        TextRun2 run = new TextRun2(new FloatPoint(tbl.getOrigin().getX() + blockOffset / 1000f, tbl.getOrigin().getY() + this.positionStack.currentTop() / 1000f), new SizeF2(optionBox.getWidth() / 1000f, optionBox.getHeight() / 1000f), isHidden(optionBox));
        run.setTag(optionBox.getProperty(PropertyKeys.TAG));

        getCurrentGroup().addElement(run);

        // State is saved before the option renders and restored only on the normal path, after the
        // margin update.
        this.saveState();


        // A composite option advances optionIndex and records the highest value in maxOptionIndex.
        // An inline option resets a positive index to 0, or raises 0 to 1.
        if (TypeConverter.isType(optionBox, CompositeElement.class))
        {
            super.renderWordNode((CompositeElement)optionBox);
            optionIndex++;
            if (optionIndex > maxOptionIndex)
            {
                maxOptionIndex = optionIndex;
            }
        }
        else
        {
            super.renderField((InlineContainer)optionBox, parent);

            if (optionIndex > 0)
            {
                optionIndex = 0;
            }
            else
            {
                optionIndex++;
            }
        }

        // The group is translated by its box position plus the table origin, and then replaces the
        // TAG value as the run's tag.
        getCurrentGroup().addTransform(new AffineMatrix(1.0f, 0.0f, 0.0f, 1.0f, getCurrentGroup().getBox().getX() + tbl.getOrigin().getX(), getCurrentGroup().getBox().getY() + tbl.getOrigin().getY()));
        run.setTag(getCurrentGroup());

        if (currentElement != null)
        {
            tbl.addItem(run);
			
            float w = tbl.getMargin().getWidth();
            // When wrapping is on, the selected item is the last one, the run is wider than the
            // margin minus 10 and spacing is under 2, the width grows by 10. Example: margin 100
            // and run 95 give 110.
            if (wrapLastOption && tbl.getSelectedItemIndex() == tbl.getItems().size() - 1 && run.getSize().getWidth() > (tbl.getMargin().getWidth() - 10.0f) && tbl.getSpacing() < 2)
            {
                w += 10.0f;
            }

            float h = tbl.getMargin().getHeight();
            tbl.setMargin(new SizeF2(w, h));

            restoreState();

            getCurrentGroup().addFragment(run.getLink());
        }
        else
        {
            throw new CssException("Option must have Combobox parent");
        }
    }
}
