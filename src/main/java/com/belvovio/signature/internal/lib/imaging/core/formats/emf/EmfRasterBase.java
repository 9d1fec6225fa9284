/*
 * Base for raster elements sized in inches. It owns a page list, leaves rendering to subclasses
 * through rasterize, and extends the inherited invalid-options message with a hint naming the
 * runtime options class and PageSettings.
 */
package com.belvovio.signature.internal.lib.imaging.core.formats.emf;

import com.belvovio.signature.internal.c.a.a.g.contentstream.ContentStreamBuilder;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.InchSizedElement;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.tiff3.LegacyPageSettings;
import com.belvovio.signature.internal.tiff3.PageSettings;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public abstract class EmfRasterBase extends InchSizedElement {
    private EmfElementList pages;

    public EmfElementList getPages() {
        // The list is created on first access, so getPages never returns null, even after
        // setPages(null).
        if (pages == null) {
            pages = new EmfElementList();
        }
        return pages;
    }

    public void setPages(EmfElementList value) {
        pages = value;
    }

    public abstract ContentStreamBuilder rasterize(LegacyPageSettings options);

    @Override
    protected String getInvalidOptionsMessage(ImageOptionsBase2 options) {
        return StringUtils.concat(new String [] {super.getInvalidOptionsMessage(options), " Please sure that ", ObjectUtil.getType(options).getName() ,".", TypeUtils.typeOf(PageSettings.class).getName() , " is correct."});
    }}
