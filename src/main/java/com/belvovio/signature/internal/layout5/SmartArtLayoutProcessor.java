/*
 * Prepares a copy of a diagram shape node for drawing. processNode copies the node and, when it
 * has a text body, gives every text block default data labels whose fill is resolved from the
 * node's color reference, copies a line variant from the referenced format's extensions, and then
 * sets the text body's rotation and bounds relative to the shape. Layout-specific behavior is
 * chosen by the diagram's layout URI, whose position in layoutRegistry picks the cases in
 * alignBounds and mapPlaceholderName, so reordering that table changes both. The default label
 * style is built lazily from the host's theme and cached on the instance, so every call on one
 * processor shares it.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Iterator;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class SmartArtLayoutProcessor
{
    /**
     * Owner taken from the constructor's context; it supplies the document checked by
     * hasBuiltInFlag and the theme used for default labels.
     */
    private DocumentContext2 host;

    /**
     * Built once from the context and shape; it supplies format lookups by color reference, the
     * layout URI, and the owner's text style and text body searched for fills.
     */
    private RenderContext3 layoutContext;

    /**
     * Cached by getDefaultShape on first use and null until then.
     */
    private DataLabelList defaultShape;

    // urn:microsoft.com/office/officeart/2005/8/layout/hList9
    // urn:microsoft.com/office/officeart/2008/layout/AlternatingHexagons
    // urn:microsoft.com/office/officeart/2005/8/layout/radial3
    // urn:microsoft.com/office/officeart/2005/8/layout/hList2
    // urn:microsoft.com/office/officeart/2005/8/layout/default
    // urn:microsoft.com/office/officeart/2011/layout/RadialPictureList
    // urn:diagrams.loki3.com/VaryingWidthList
    // urn:microsoft.com/office/officeart/2011/layout/InterconnectedBlockProcess
    // urn:microsoft.com/office/officeart/2009/3/layout/OpposingIdeas
    // urn:microsoft.com/office/officeart/2005/8/layout/pyramid1
    // urn:microsoft.com/office/officeart/2005/8/layout/pyramid3
    private static final KeywordTable layoutRegistry =
        new KeywordTable("urn:microsoft.com/office/officeart/2005/8/layout/hList9", "urn:microsoft.com/office/officeart/2008/layout/AlternatingHexagons",
                         "urn:microsoft.com/office/officeart/2005/8/layout/radial3", "urn:microsoft.com/office/officeart/2005/8/layout/hList2",
                         "urn:microsoft.com/office/officeart/2005/8/layout/default", "urn:microsoft.com/office/officeart/2011/layout/RadialPictureList",
                         "urn:diagrams.loki3.com/VaryingWidthList", "urn:microsoft.com/office/officeart/2011/layout/InterconnectedBlockProcess",
                         "urn:microsoft.com/office/officeart/2009/3/layout/OpposingIdeas", "urn:microsoft.com/office/officeart/2005/8/layout/pyramid1",
                         "urn:microsoft.com/office/officeart/2005/8/layout/pyramid3");

    public SmartArtLayoutProcessor(ShapeContext context, ShapeWrapper shape)
    {
        this.host = context.getOwner();

        this.layoutContext = new RenderContext3(context, shape);
    }

    /**
     * All changes are made to the copy returned by deepCopy, and that copy is what the caller
     * receives.
     */
    public final DmlShape2 processNode(DmlShape2 node) throws Exception
    {
        DmlShape2 result = (DmlShape2)node.deepCopy(true, null);
        processLayout(result);
        return result;
    }

    private void processLayout(DmlShape2 node) throws Exception
    {
        // Nodes without a text body come back unchanged, because all three steps below need one
        // and applyRotation dereferences it directly.
        if (node.getTextBody() != null)
        {
            applyFillToShapes(
                node.getTextBody(),
                node.getTextFormatSet(),
                node.getColorReference());
            applyExtensionData(node);
            applyRotation(node);
        }
    }

    private void applyExtensionData(DmlShape2 node)
    {
        String key;

        // Each lookup below can fail, and any failed step leaves the node as it is.
        if (node.getColorReference() == null)
        {
            return;
        }

        FormatSettings rr;
        if ((rr = layoutContext.getFontMetrics().findFormat(node.getColorReference())) == null)
        {
            return;
        }

        if ((rr = layoutContext.getFontMetrics().resolveFormat(rr)) == null)
        {
            return;
        }

        if (rr.hasExtensions())
        {
            for (Iterator<String> it = rr.getExtensions().getExtensionKeys().iterator(); it.hasNext();)
            {
                {
                    key = it.next();
                }

                XmlNodeInfo info;
                // Only the first extension, in key order, whose geometry has a first variant is
                // used: its variant is copied onto the line of the document properties, which is
                // created if absent, and the method stops.
                if ((info = (XmlNodeInfo)rr.getExtensions().get(key)).getGeometry().getFirstVariant() != null)
                {
                    if (node.getDocProperties() == null)
                    {
                        node.setShapeType(new ShapeTypeRecord());
                    }

                    if (node.getDocProperties().getLine() == null)
                    {
                        node.getDocProperties().setLine(new PropertyDescriptor2());
                    }

                    node.getDocProperties().getLine().setFirstVariant(info.getGeometry().getFirstVariant());
                    return;
                }
            }
        }
    }

    /**
     * Compares the shape's rotation with its text body's. With the built-in flag, identical states
     * go to positionNode; otherwise a text angle of zero, or one nearly equal to the shape's,
     * becomes the negated shape angle (shape 30 and text 0 give text -30), and any other pair is
     * left alone. Without the flag, the text keeps its angle except in the flipped 180/180 case,
     * and its own bounds are widened by alignBounds.
     */
    private void applyRotation(DmlShape2 node) throws Exception
    {
        GraphicsState graphics;
        GraphicsState otherGraphics;
        double angle;
        double otherAngle;

        graphics = node.getStroke();
        otherGraphics = node.getTextBody().getStroke();

        angle = graphics.getTransform().toDegrees();
        otherAngle = otherGraphics.getTransform().toDegrees();

        if (hasBuiltInFlag())
        {
            if (otherGraphics.isEqualTo(graphics))
            {
                positionNode(node, angle);
                return;
            }

            if (MathUtils.isZero(otherAngle))
            {
                otherGraphics.setTransform(Angle.fromDegrees(-angle));
                return;
            }

            if (MathUtils.isNearlyEqual(angle, otherAngle))
            {
                otherGraphics.setTransform(Angle.fromDegrees(-angle));
                return;
            }
        }
        else
        {
            // When both angles are about 180 degrees and the flip orientation is 2, the text
            // transform is reset to a default Angle before the bounds are adjusted.
            if (MathUtils.isNearlyEqual(angle, 180.0) && MathUtils.isNearlyEqual(otherAngle, 180.0) &&
                graphics.getFlipOrientation() == 2)
            {
                otherGraphics.setTransform(new Angle());
            }

            applyBoundsToNode(node, otherGraphics);
        }
    }

    /**
     * The balance1 and hList2 layouts set flag. This keeps the text unrotated and takes the bounds
     * without the shape's rotation. Other layouts rotate the text to the format's offset angle
     * minus the shape's angle and use the rotated bounds.
     */
    private void positionNode(DmlShape2 node, double angle)
    {
        Object value;
        double degrees;
        int flag;
        double offsetAngle;

        GraphicsState bounds = node.getTextBody().getStroke();

        if (StringUtil.equals(layoutContext.getOwner().getSettings().getLayoutUri(),
                              "urn:microsoft.com/office/officeart/2005/8/layout/balance1", StringComparison.ORDINAL) ||
            StringUtil.equals(layoutContext.getOwner().getSettings().getLayoutUri(), "urn:microsoft.com/office/officeart/2005/8/layout/hList2",
                              StringComparison.ORDINAL))
        {
            flag = 1;
        }
        else
        {
            flag = 0;
        }

        // Property 14 of the node's format is read as an Integer in 60000ths of a degree, so
        // 5400000 gives 90.0, and with a shape angle of 30 the text is set to 60. A missing format
        // or value gives 0, while a value that is not an Integer throws ClassCastException.
        offsetAngle = (value = getShapeProperty(layoutContext.getFontMetrics().findFormat(node.getColorReference()), 14)) == null ? 0.0
                                                                                                                                  : (degrees =
                                                                                                                                          ((Integer)value).intValue()) /
                                                                                                                                    60000.0;

        bounds.setTransform(Angle.fromDegrees(flag != 0 ? 0.0 : offsetAngle - angle));
        // The bounds come from the node's container geometry at the shape's offset and size, and
        // are widened by alignBounds before being written to the text body's state.
        applyRect(bounds, alignBounds(node, createBoundsRect(node.getContainer(), node.getStroke(), flag == 0)));
    }

    private void applyBoundsToNode(DmlShape2 node, GraphicsState graphics)
    {
        // Keeps the state's own rectangle and only widens it, for layouts 0 to 6 of the table.
        applyRect(graphics, alignBounds(node, graphics.getBounds()));
    }

    // For the first seven registered layouts, widens the bounds by 1% of the width
    // on the side given by the first block's alignment.
    private RectF alignBounds(DmlShape2 node, RectF rect)
    {
        int code;

        // Any index other than 0 to 6 returns the rectangle unchanged.
        switch (code = layoutRegistry.indexOf(layoutContext.getOwner().getSettings().getLayoutUri()))
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // Reads the first block, so these layouts need a text body with at least one
                // block. Alignment 0 grows to the right, 2 grows to the left, and any other value
                // splits the growth: width 200 at x 10 becomes x 9 and width 202.
                switch (code = ((BlockContainer)node.getTextBody().getBody().getBlocks().get(0)).getStyles().getAlignment())
                {
                    case 0:
                        return expandRight(rect);

                    case 2:
                        return expandLeft(rect);

                    default:
                        return expandCentered(rect);
                }

            default:
                return rect;
        }
    }

    /**
     * Moves x left by the whole 1% growth so the right edge stays put: width 200 at x 10 becomes x
     * 8 and width 202, still ending at 210.
     */
    private static RectF expandLeft(RectF rect)
    {
        float width = rect.getWidth() * 0.01f;
        return new RectF(rect.getX() - width, rect.getY(), rect.getWidth() + width, rect.getHeight());
    }

    /**
     * Keeps x, so only the right edge moves out by 1% of the width.
     */
    private static RectF expandRight(RectF rect)
    {
        float width = rect.getWidth() * 0.01f;
        return new RectF(rect.getX(), rect.getY(), rect.getWidth() + width, rect.getHeight());
    }

    private static RectF expandCentered(RectF rect)
    {
        float width = rect.getWidth() * 0.01f;
        return new RectF(rect.getX() - width / 2, rect.getY(), rect.getWidth() + width, rect.getHeight());
    }

    /**
     * Overwrites offset and size only; the state's rotation is left untouched.
     */
    private static void applyRect(GraphicsState graphics, RectF rect)
    {
        graphics.setOffsetX(rect.getX());
        graphics.setOffsetY(rect.getY());
        graphics.setWidth(rect.getWidth());
        graphics.setHeight(rect.getHeight());
    }

    /**
     * True only when the host's document is a Document whose built-in properties report isBuiltIn;
     * any other document gives false.
     */
    private boolean hasBuiltInFlag() throws Exception
    {
        Document document;

        if ((document = ObjectUtil.as(host.getDocument(), Document.class)) != null)
        {
            if (document.getBuiltInDocumentProperties().isBuiltIn())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * One list is built per call and passed to every block's setDefaults. When no fill is found,
     * that list is the cached default from getDefaultShape.
     */
    private void applyFillToShapes(LayoutShape shapes, TextFormatSet format, ColorReference colorRef)
        throws Exception
    {
        if (shapes == null)
        {
            return;
        }

        BlockContainer block;
        DataLabelList list;

        list = createFillShape(format, colorRef);

        for (Iterator<BlockContainer> iter = shapes.getBody().getBlocks().iterator(); iter.hasNext();)
        {
            {
                block = iter.next();
            }
            {
                block.getStyles().getDataLabels().setDefaults(list);
            }
        }
    }

    /**
     * Without a resolved color the cached default is returned; otherwise a fresh list copies the
     * default's settings and replaces only its fill.
     */
    private DataLabelList createFillShape(TextFormatSet format, ColorReference colorRef)
        throws Exception
    {
        ColorSpec color;

        if ((color = resolveFill(format, colorRef)) == null)
        {
            return getDefaultShape();
        }

        DataLabelList list;
        {
            list = new DataLabelList();
            list.copyFrom(getDefaultShape());
            list.setFill(new ShadingHolder(color));
            return list;
        }
    }

    /**
     * The name is property 2 of the format found by the color reference. For layouts with a
     * placeholder mapping, the mapped name is tried first as a border-set image and then as a
     * named style, and that result, even if null, is final. Otherwise the original name is tried
     * as an image, falling back to the node's own text format fill.
     */
    private ColorSpec resolveFill(TextFormatSet format, ColorReference colorRef)
    {
        if (colorRef == null)
        {
            return null;
        }

        String name;

        FormatSettings rr;
        name = (String)getShapeProperty(rr = layoutContext.getFontMetrics().findFormat(colorRef), 2);

        String mappedName;

        if ((mappedName = mapPlaceholderName(name)) != null)
        {
            ColorSpec color;
            if ((color = findLayoutImage(mappedName)) == null)
            {
                color = findFillByName(mappedName);
            }
            {
                return color;
            }
        }

        ColorSpec color;
        {
            if ((color = findLayoutImage(name)) == null)
            {
                color = resolveStyleFill(format);
            }
            {
                return color;
            }
        }
    }

    /**
     * Takes the first element of the named border set's inside-horizontal collection; a missing
     * set, a null collection or an empty one gives null.
     */
    private ColorSpec findLayoutImage(String name)
    {
        RtfBorderSet border;

        border = layoutContext.getOwner().getTextStyle().findBorderSet(name);

        if ((border) != null)
        {
            if (border.getInsideHorizontal() != null)
            {
                if (!(border.getInsideHorizontal().isEmpty()))
                {
                    return (ColorSpec)(border.getInsideHorizontal().toArray())[0];
                }
            }
        }

        return null;
    }

    /**
     * Looks the name up among the owner's text body styles and resolves the fill from that style's
     * frame.
     */
    private ColorSpec findFillByName(String name)
    {
        ShapeStyle style;

        style = layoutContext.getOwner().getTextBody().findStyle(name);

        if ((style) != null)
        {
            return resolveStyleFill(style.getFrame());
        }

        return null;
    }

    /**
     * A null format or missing table properties give null, which callers treat as no fill.
     */
    private static ColorSpec resolveStyleFill(TextFormatSet format)
    {
        if (format != null && format.getTableProps() != null)
        {
            return format.getTableProps().getSource();
        }

        return null;
    }

    private String mapPlaceholderName(String name)
    {
        // Cases are positions in layoutRegistry. Cases 7 and 8 map alignImgPlace1, and cases 9 and
        // 10 map node1, both to revTx. Every other layout or name yields null, so resolveFill uses
        // the name unchanged; the literal-first equals also copes with a null name.
        switch (layoutRegistry.indexOf(layoutContext.getOwner().getSettings().getLayoutUri()))
        {
            case 7:
            case 8:
                if ("alignImgPlace1".equals(name))
                {
                    return "revTx";
                }

                return null;

            case 9:
            case 10:
                if ("node1".equals(name))
                {
                    return "revTx";
                }

                return null;

            default:
                return null;
        }
    }

    /**
     * Reads one indexed value from the format's shadow format values; a null format or shadow
     * format gives null.
     */
    private static Object getShapeProperty(FormatSettings format, int index)
    {
        if (format != null && format.getShadowFormat() != null)
        {
            return format.getShadowFormat().getValues().getValue(index);
        }

        return null;
    }

    /**
     * Built once per processor and then shared. The font name comes from the theme, falling back
     * to Calibri when null or empty, and the fill comes from a theme color.
     */
    private DataLabelList getDefaultShape() throws Exception
    {
        if (defaultShape == null)
        {
            defaultShape = new DataLabelList();
            defaultShape.setColumnAttributes(new ColumnAttributes());
            defaultShape.getColumnAttributes().setDisplayName(getThemeProvider().getFontName(131073));

            if (StringUtil2.isNullOrEmpty(defaultShape.getColumnAttributes().getDisplayName()))
            {
                defaultShape.getColumnAttributes().setDisplayName("Calibri");
            }

            defaultShape.setFill(new ShadingHolder(getThemeProvider().getThemeColor(12)));
        }

        return defaultShape;
    }

    private ThemeStyleProvider getThemeProvider() throws Exception
    {
        return host.getThemeProvider();
    }

    /**
     * The container's size is set to the state's width and height before its decorator geometry is
     * read, so the geometry reflects that size. The transform translates by the state's offset
     * and, when rotate is true, turns by its angle about its packed center.
     */
    private static RectF createBoundsRect(ElementContainer2 container, GraphicsState graphics, boolean rotate)
    {
        Transform3 transform;
        transform = new Transform3();
        transform.translate((float)graphics.getOffsetX(), (float)graphics.getOffsetY(), 1);

        if (rotate)
        {
            transform.rotate((float)graphics.getTransform().toDegrees(), graphics.getPackedCenter(), 1);
        }

        container.getProperties().setSize(graphics.getWidth(), graphics.getHeight());
        return ObjectUtil.transformRect(container.getDecoratorGeometry(), transform);
    }
}
