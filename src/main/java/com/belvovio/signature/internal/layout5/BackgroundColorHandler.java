/*
 * Maps a CSS background-color value onto document objects: table rows and cells, cell formats,
 * shapes and the document page color. Each visit method reads the first value of the item set. The
 * shared applyShading helper turns a value of type 2 into a colored shading with no texture. Any
 * other value, such as transparent, leaves the target unchanged.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Iterator;

final class BackgroundColorHandler extends AbstractValueFilter
{
    BackgroundColorHandler()
    {
        // Accepts either a value of type 2 or the single keyword transparent, and uses transparent
        // as the default value.
        super("background-color", false, CssValue.transparent, PropertyConditions.anyOf(
            PropertyConditions.valueType2, PropertyConditions.single(CssValue.transparent)));
    }

    @Override
    final void visitTable(ItemSet v, Table table)
    {
        v.getCount();
        CssValue oa = v.first();

        Shading shd = new Shading();
        applyShading(oa, shd);

        // Rows and cells are changed only when the shading built from the value is visible.
        if (shd.isVisible())
        {
            Iterator iterator = table.getRows().iterator();
            while (iterator.hasNext())
            {
                Row row = (Row) iterator.next();
                row.zzWco().setShading(shd.zzXNh());

                Iterator cellIterator = row.getCells().iterator();
                while (cellIterator.hasNext())
                {
                    Cell cell = (Cell) cellIterator.next();
                    // Cells that already have attribute 3170 keep it.
                    if (!cell.zzWUB().contains(3170))
                    {
                        cell.zzWUB().setShading(shd.zzXNh());
                    }
                }
            }
        }
    }

    @Override
    final void visitCellFormat(ItemSet v, CellFormat format)
    {
        v.getCount();
        CssValue oa = v.first();

        applyShading(oa, format.getShading());
    }

    @Override
    final void visitShape(ItemSet v, Shape shape)
    {
        v.getCount();
        CssValue oa = v.first();

        // Only type 2 values carry a color; any other value leaves the shape as it is.
        if (oa.getValueType() == 2)
        {
            shape.zzYcs().setColor(((ColorValue) oa).getColor());
        }
    }

    @Override
    final void visitDocument(ItemSet v, Document document)
    {
        v.getCount();
        CssValue oa = v.first();

        if (oa.getValueType() == 2)
        {
            document.setPageColor(((ColorValue) oa).getColor().toColor());
        }
    }

    private static void applyShading(CssValue oa, Shading shading)
    {
        if (oa.getValueType() == 2)
        {
            // Don't use any texture, paint the color only.
            shading.setTexture(0);

            shading.zzX3p(((ColorValue) oa).getColor());
        }
    }
}
