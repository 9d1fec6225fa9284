/*
 * Draws the conditional-formatting icon a cell should show and places it inside the cell's
 * rectangle. findIconIndex picks an icon position by testing the inherited scale value against the
 * set's thresholds, from the last threshold to the first. render and calculatePoints map that
 * position to an icon type and row, applying reversal or the custom icon list. renderIcon then
 * cuts a 16x16 tile out of that type's PNG strip, which iconBytes reads from a bundled zip and
 * caches. The cache is static and shared by all instances under LOCK.
 */
package com.belvovio.signature.internal.vendor.cells.model;

import com.belvovio.signature.internal.vendor.cells.model.platform.system.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.drawing.model.GraphicsRenderer;
import com.belvovio.signature.internal.drawing.model.ImageLoader;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.vendor.cells.model.platform.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.vendor.cells.model.platform.system.io.ByteStream;
import com.belvovio.signature.internal.c.a.c.a.css.FontFile;
import com.belvovio.signature.internal.vendor.cells.model.rendering.css.RectangleShape;
import com.belvovio.signature.internal.vendor.cells.model.rendering.css.RenderElement;
import com.belvovio.signature.internal.vendor.cells.model.rendering.css.RenderGroup;
import com.belvovio.signature.internal.vendor.cells.model.rendering.resources.ResourceLoader;
import com.belvovio.signature.internal.vendor.cells.model.zip.ZipArchive;
import com.belvovio.signature.internal.vendor.cells.model.zip.ZipUtil;
import java.util.ArrayList;
import java.util.HashMap;

class IconSetRenderer extends SourceRenderer
{
    final IconSet iconSet;
    private static final Object LOCK = new Object();

    /**
     * Resolved lazily by render from the cell's style index when null, then kept for later calls.
     */
    private Style style;

    public IconSetRenderer(EvalContext source, double value, IconSet icons, Style style)
    {
        super(source, value);
        iconSet = icons;
        this.style = style;
    }

    @Override
    FormatCondition getCondition()
    {
        return iconSet.a;
    }

    // Number of icons in the built-in icon set of the given type.
    static int iconRowCount(int iconType)
    {
        switch (iconType)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 17:
            case 19:
                return 3;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                return 4;
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
                return 5;
            default:
                return 0;
        }
    }

    static byte[] iconBytes(int iconType) throws Exception
    {
        // Both the lazy creation of the shared map and the read-then-put are done under one lock,
        // so concurrent callers cannot create two maps or interleave updates.
        synchronized (LOCK)
        {
            if (iconCache == null)
            {
                iconCache = new HashMap();
            }

            // The archive is opened on every call, before the cache lookup.
            ZipArchive zip = ZipArchive.open(ResourceLoader.openStream("Aspose.Cells.StyleObject.ConditionStyle.IconImages.zip"));
            byte[] bytes = (byte[])iconCache.get(iconType);
            if (bytes != null)
            {
                return bytes;
            }
            // The entry name is the type's name plus ".png"; a null result is stored but reads as
            // a miss, so the next call reads the entry again.
            bytes = ZipUtil.readEntry(zip,
                IconTypeNames.getName(iconType) + ".png", false);
            iconCache.put(iconType, bytes);
            return bytes;
        }
    }

    static ByteStream renderIcon(int type, int index) throws Exception
    {
        // Icons are stacked in the strip in reverse order, 24 pixels apart.
        index = iconRowCount(type) - 1 - index;
        byte[] bytes = iconBytes(type);
        Bitmap2 bm = new Bitmap2(16, 16);
        try
        {
            GraphicsRenderer g = GraphicsRenderer.createFor(bm);
            ImageLoader image = ImageLoader.load(new ByteStream(bytes));
            try
            {
                // Copies source row index*24 (for example, type 8 has four rows, so index 0
                // becomes row 3 at y=72) into the full 16x16 bitmap.
                g.drawImageRegion(
                    image,
                        new PlotArea(0, 0, 16, 16),
                        new PlotArea(0, index * 24, 16, 16),
                        2);
            }
            finally
            {
                if (image != null)
                {
                    image.dispose();
                }
            }
            // Graphics must be finalized before saving, or the bitmap may not hold the drawn tile.
            g.finalizeGraphics();

            ByteStream output = new ByteStream();
            bm.save(output, ImageFormat.getPng());
            output.flush();
            return output;
        }
        finally
        {
            if (bm != null) {
                bm.dispose();
            }
        }
    }

    /**
     * For type 21 each position has its own icon type, taken from the custom icon list; any other
     * type applies to every position.
     */
    int iconTypeAt(int index)
    {
        if (iconSet.getType() == 21)
        {
            return iconSet.getCfIcons().get(index).getType();
        }
        return iconSet.getType();
    }

    /**
     * Walks thresholds from highest index down and returns the first whose numeric value the scale
     * meets, using >= or > as isGTE says. For example, with thresholds 0, 33, 67 (all >=) and
     * scale 50, index 2 fails and index 1 matches. Entries without a numeric value are skipped,
     * and 0 is the fallback.
     */
    int findIconIndex()
    {
        int index = 0;
        PathSource source = createSource();
        for (int i = iconSet.getCfvos().getCount() - 1; i > -1; i--)
        {
            ConditionalFormattingValue value = iconSet.getCfvos().get(i);
            if (value.e() != null)
            {
                CellValue cv = value.a(source);
                if (cv.isNumber())
                {
                    double v = ((NumberCellValue)cv).getNumber();
                    if (value.isGTE())
                    {
                        if (scale >= v)
                        {
                            index = i;
                            break;
                        }
                    }
                    else
                    {
                        if (scale > v)
                        {
                            index = i;
                            break;
                        }
                    }
                }
            }
        }
        // The source created for threshold evaluation is reset once the loop is done.
        source.reset();
        return index;
    }

    private static HashMap iconCache = null;

    /**
     * Wraps the rendered PNG in a 12x12 unit element at the origin; render scales and moves it
     * into place with a transform.
     */
    private static FontFile createIconFont(int type, int index) throws Exception
    {
        ByteStream png = renderIcon(type, index);
        FontFile font = FontFile.create(new PointF2(0, 0), new SizeF3(12f, 12f), png);
        return font;
    }

    @Override
    public RenderGroup render(RectangleF2 rect, double[] scale, int hAlign, int vAlign) throws Exception
    {
        // The threshold count is used to mirror the index when the set is reversed.
        int threshold = iconSet.getCfvos().getCount();
        int i = findIconIndex();
        if (i < 0)
        {
            return null;
        }
        FontFile font;
        if (iconSet.getType() == 21)
        {
            // A custom entry of type 20 leaves font null, so render returns an empty group with no
            // icon and no background rectangle.
            if (iconSet.getCfIcons().get(i).getType() == 20)
            {
                font = null;
            } else
            {
                font = createIconFont(iconSet.getCfIcons().get(i).getType(), iconSet.getCfIcons().get(i).getIndex());
            }
        } else
        {
            // Reversed icon set.
            if (iconSet.c) i = threshold - 1 - i;
            font = createIconFont(iconSet.getType(), i);
        }
        RenderGroup renderer = new RenderGroup();
        RenderGroup pather = new RenderGroup();
        if (font != null)
        {
            pather.add(font);
            // Takes the smaller axis scale so the icon stays square, then scales it with the font
            // size relative to 11. For example, scale (1, 1.5) with a 22pt font gives s = 1 * 2 =
            // 2, a 24-unit icon.
            float s = (float)Math.min(scale[0], scale[1]);
            if (style == null)
            {
                style = source.sheet.book.getStylePool().getStyle(source.cells.getStyleIndex(
                    source.row,
                    source.column));
            }

            float fontSize = style.getFont().getSize();

            s *= (fontSize / 11);

            float x = 0, y = 0;

            // 512 pins the icon to the rectangle's top edge. 1802 centers it by subtracting half
            // the 12*s height from the midpoint. Any other value puts it at the bottom, with 1
            // unit of padding.
            switch (vAlign)
            {
                case 512:
                    y = rect.getY();
                    break;
                case 1802:
                    y = (rect.getY() + rect.getBottom()) / 2 - 6 * s;
                    break;
                default:
                    y = rect.getBottom() - 12 * s - 1;
                    break;
            }

            x = rect.getX();
            // When the value is shown, the icon stays at the left edge so the text has room.
            // Otherwise 259 right-aligns it, and 1802 and unknown values center it.
            if (!iconSet.getShowValue())
            {
                switch (hAlign)
                {
                    case 257:
                        break;
                    case 259:
                        x = rect.getX() + rect.getWidth() - 12 * s;
                        break;
                    case 1802:
                        x = rect.getX() + rect.getWidth() / 2 - 6 * s;
                        break;
                    default:
                        x = rect.getX() + rect.getWidth() / 2 - 6 * s;
                        break;
                }
            }
            // The matrix scales by s, then translates to (x, y), so the 12x12 element lands at the
            // computed spot.
            pather.setTransform(new ArcTransform(s, 0, 0, s, x, y));
            // The cell rectangle is added ahead of the icon group.
            renderer.add(new RectangleShape(rect));
            renderer.add((RenderElement)pather);
        }
        return renderer;
    }

    @Override
    public boolean needsRebuild()
    {
        // A shown value means the cell's text must still be laid out next to the icon.
        return iconSet.getShowValue();
    }

    @Override
    public ArrayList calculatePoints(RectangleF2 rect) throws Exception
    {
        int threshold = iconSet.getCfvos().getCount();
        int i = findIconIndex();
        if (i < 0)
        {
            return null;
        }

        ByteStream png;

        if (iconSet.getType() == 21)
        {
            if (iconSet.getCfIcons().get(i).getType() == 20)
            {
                png = null;
            } else
            {
                png = renderIcon(iconSet.getCfIcons().get(i).getType(), iconSet.getCfIcons().get(i).getIndex());
            }
        } else
        {
            if (iconSet.c)
            {
                i = threshold - 1 - i;
            }
            png = renderIcon(iconSet.getType(), i);
        }

        ArrayList images = new ArrayList();
        ListUtil.add(images, png);
        ListUtil.add(images, Integer.valueOf(16));
        ListUtil.add(images, Integer.valueOf(16));
        return images;
    }
}
