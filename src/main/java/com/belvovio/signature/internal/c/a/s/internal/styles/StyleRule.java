/*
 * Builds a style group from a declaration block by reading four properties by numeric index. These
 * give a text string, a fill size, a depth found by lookup against FontStyle2, and a list of URL
 * entries. load is the only way to fill the fields, and the getters expose the result with no
 * setters. normalizeType maps CSS-wide keywords before the fill is built.
 */
package com.belvovio.signature.internal.c.a.s.internal.styles;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.css.CssFontSizeValue;
import com.belvovio.signature.internal.c.a.s.internal.elements.CssDeclarationBlock;
import com.belvovio.signature.internal.c.a.s.internal.cssom.ChartGeometry;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.cssom.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssUrl;
import com.belvovio.signature.internal.c.a.s.internal.cssenums.FontStyle2;
import com.belvovio.signature.internal.typeregistry.TypeHandlerRegistry;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class StyleRule implements IStyleGroup
{
    private String text;
    private IGenericList<StyleEntry> items;
    /**
     * Stays 0 when property 119 is absent.
     */
    private int depth = 0;
    private CssFontSizeValue fill;

    public static StyleRule load(ChartGeometry style)
    {
        // The cast needs the block to be a CssDeclarationBlock; any other type throws
        // ClassCastException.
        CssDeclarationBlock block = (CssDeclarationBlock) style.getBlock();
        StyleRule tmp = new StyleRule();

        CssValue value = block.valueAt(114);

        if (value != null)
        {
            // text stays null when property 114 is absent.
            tmp.text = value.getStringValue();
        }

        // Only the fill passes through normalizeType. For example, inherit becomes DEFAULT and
        // auto becomes ZERO before wrapping.
        value = normalizeType(block.valueAt(127));

        if (value != null)
        {
            tmp.fill = new CssFontSizeValue(value);
        }
        else
        {
            // A missing property also yields DEFAULT, so absent, inherit, initial and unset all
            // give the same fill.
            tmp.fill = new CssFontSizeValue(CssConstants.CssValues.DEFAULT);
        }

        value = block.valueAt(119);

        if (value != null)
        {
            // depth is what findIndex returns for this string within FontStyle2's type.
            tmp.depth = TypeHandlerRegistry.findIndex(TypeHelper.forClass(FontStyle2.class), value.getStringValue());
        }
        else
        {
            tmp.depth = 0;
        }

        // items is always a non-null list. It is empty when property 298 is absent or holds no
        // URLs.
        tmp.items = new List<>();
        value = block.valueAt(298);

        if (value != null)
        {
            // The cast needs property 298 to be a CssValueList.
            Iterator iterator = ((CssValueList) value).iterator();
            try
            {
                while (iterator.hasNext())
                {
                    CssValue item = (CssValue) iterator.next();
                    // Items that are not URLs are skipped. Each URL becomes an entry carrying only
                    // its URL string, with a null name and visible false.
                    if (TypeHelper.isInstance(item, CssUrl.class))
                    {
                        StyleEntry entry = new StyleEntry();
                        entry.setValue(((CssUrl) item).getUrl());
                        tmp.items.addItem(entry);
                    }
                }
            }
            finally
            {
                // Runs even if the loop throws, disposing the iterator only when it implements
                // IDisposable.
                if (TypeHelper.isOfType(iterator, IDisposable.class))
                {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        return tmp;
    }

    @Override
    public final String getText()
    {
        return text;
    }

    @Override
    public final IGenericList<StyleEntry> getItems()
    {
        return items;
    }

    public final int getDepth()
    {
        return depth;
    }

    public final CssFontSizeValue getFill()
    {
        return fill;
    }

    private static CssValue normalizeType(CssValue value)
    {
        // The comparisons are by reference, so only the shared constant instances match. An equal
        // but distinct value, or null, passes through unchanged, and a null is what lets load fall
        // back to DEFAULT.
        if (value == CssConstants.CssValues.INHERIT)
        {
            return CssConstants.CssValues.DEFAULT;
        }
        else if (value == CssConstants.CssValues.AUTO)
        {
            return CssConstants.CssValues.ZERO;
        }
        else if (value == CssConstants.CssValues.INITIAL)
        {
            return CssConstants.CssValues.DEFAULT;
        }
        else if (value == CssConstants.CssValues.UNSET)
        {
            return CssConstants.CssValues.DEFAULT;
        }
        else
        {
            return value;
        }
    }
}
