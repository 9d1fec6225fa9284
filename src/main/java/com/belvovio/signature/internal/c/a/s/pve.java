/*
 * Adds content to a slide in three ways: a text block becomes an unfilled, zero-width-outline text
 * box holding one paragraph of styled portions; an image element becomes a cropped picture frame;
 * a path is drawn into a bitmap that is added as a picture frame. For text, one portion is built
 * per run, a font is looked up from the run's name and first set style flag, and a fallback Latin
 * font replaces the run's font when the per-character check rejects that font. Images and textures
 * are written to an in-memory stream, reloaded as a bitmap, optionally given alpha from separate
 * pixel data, and added to the presentation's image collection. Temporary streams, bitmaps,
 * contexts, brushes and pens are disposed in finally blocks.
 */
package com.belvovio.signature.internal.c.a.s;

/**
 * Renders content into slide shapes: text boxes, images, and paths.
 */
class pve {

    /**
     * Adds text as a text box placed at the bounds of the text block.
     *
     * @param slide      the slide to add the text box to
     * @param collection the text block whose runs and bounds are used
     */
    public static void l0(ISlide slide, com.belvovio.signature.internal.c.a.s.internal.su.e1 collection) {
        // The box is padded around the block: width adds 28.8 to e1, height adds twice 3.6 to r2,
        // and left subtracts r2 and about 5.4 from t9. With t9 = 100, r2 = 12 and e1 = 200, left
        // is 82.6, width 228.8 and height 19.2.
        float left = collection.r2().t9() - collection.r2().r2() - 5.3999996F;
        float width = collection.r2().e1() + 28.8F;
        float height = collection.r2().r2() + 3.6F + 3.6F;
        // Only negative sizes stop here; a zero width or height still adds a shape.
        if (width < 0 || height < 0) {
            return;
        }
        IAutoShape shape = slide.getShapes().addAutoShape(5,
                collection.r2().as() - 3.96F, left, width, height);
        // Shape fill and outline fill both get fill type 0, and the outline width is zero, so the
        // box outline takes no width.
        shape.getFillFormat().setFillType((byte) 0);
        shape.getLineFormat().getFillFormat().setFillType((byte) 0);
        shape.getLineFormat().setWidth(0.0);
        // The four 3.6 margins match the 3.6 + 3.6 added to the height above, so the text keeps
        // the block's own height inside the frame.
        shape.getTextFrame().getTextFrameFormat().setMarginBottom(3.5999999046325684);
        shape.getTextFrame().getTextFrameFormat().setMarginTop(3.5999999046325684);
        shape.getTextFrame().getTextFrameFormat().setMarginRight(3.5999999046325684);
        shape.getTextFrame().getTextFrameFormat().setMarginLeft(3.5999999046325684);
        Paragraph paragraph = new Paragraph();
        // Cleared first so the paragraph holds only the portions built in the loop below.
        paragraph.getPortions().clear();
        paragraph.getParagraphFormat().setMarginLeft(0.0F);
        paragraph.getParagraphFormat().setMarginRight(0.0F);
        // Portions are added in the collection's order; an empty collection leaves the paragraph
        // with no portions.
        for (com.belvovio.signature.internal.c.a.s.internal.su.ap fontDescriptor : collection.l0()) {
            IPortion portion = l0(fontDescriptor);
            // Only the first style flag that is set is used for the font lookup.
            int fontStyle = fontDescriptor.n6() ? 8
                    : fontDescriptor.yw() ? 4
                    : fontDescriptor.el() ? 1
                    : fontDescriptor.ek() ? 2 : 0;
            // The lookup uses the run's font name and the style value chosen above, for example 4
            // when only yw() is set. A null result leaves the portion with the font named by the
            // descriptor.
            com.belvovio.signature.internal.c.a.s.internal.ry.c8 trueTypeFont =
                    com.belvovio.signature.internal.c.a.s.internal.ry.as.ic().l0(fontDescriptor.yx(), fontStyle);
            // The fallback is applied only when a font was found and the character check returns
            // false; for a run whose text is empty the check returns true, so the font is kept.
            if (trueTypeFont != null && !l0(trueTypeFont, fontDescriptor.l0())) {
                portion.getPortionFormat().setLatinFont(
                        l0((Presentation) slide.getPresentation(),
                                portion.getPortionFormat().getLatinFont()));
            }
            paragraph.getPortions().add(portion);
        }
        // Clearing before adding leaves the text frame with exactly the one paragraph built here.
        shape.getTextFrame().getParagraphs().clear();
        shape.getTextFrame().getParagraphs().add(paragraph);
    }

    /**
     * Walks the string from the start and returns false at the first character whose
     * font.el().ql(ch) result equals the argument-free font.el().ql() result; returns true when no
     * character matches, including for an empty string.
     */
    private static boolean l0(com.belvovio.signature.internal.c.a.s.internal.ry.c8 font, String string) {
        for (int i = 0; i < string.length(); i++) {
            char ch = string.charAt(i);
            if (font.el().ql(ch).equals(font.el().ql())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Picks a replacement font by the category y8.l0 gives the current font name: categories 0 and
     * 2 take the load options' default regular font, category 1 the default Asian font, and any
     * other category or missing load options leave the choice unset.
     */
    private static IFontData l0(Presentation presentation, IFontData defaultFontData) {
        IFontData result = null;
        int fontCategory = y8.l0(defaultFontData.getFontName());
        LoadOptions loadOptions = presentation.ic();
        String fontToBeAdded = null;
        if (loadOptions != null) {
            switch (fontCategory) {
                case 0:
                    fontToBeAdded = loadOptions.getDefaultRegularFont();
                    break;
                case 1:
                    fontToBeAdded = loadOptions.getDefaultAsianFont();
                    break;
                case 2:
                    fontToBeAdded = loadOptions.getDefaultRegularFont();
                    break;
                default:
                    break;
            }
        }
        if (com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(fontToBeAdded)) {
            fontToBeAdded = "Times New Roman";
        }
        // The candidate is built before it is known to be usable; it becomes the result only if
        // the fonts manager accepts it below.
        FontData fontData = new FontData(fontToBeAdded);
        FontsManager fonts = com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(presentation.getFontsManager(),
                FontsManager.class);
        // The candidate is used only when a fonts manager is obtained and fonts.l0(fontData).ic()
        // is true; otherwise the caller's original font data is returned unchanged, so this method
        // never returns null unless that input is null.
        if (fonts != null && fonts.l0(fontData).ic()) {
            result = fontData;
        }
        if (result == null) {
            result = defaultFontData;
        }
        return result;
    }

    /**
     * Builds one portion from a run: text from l0(), font name from yx(), height from e1(), and
     * each style flag mapped to a format value. The same four flags drive the font-style number in
     * the loop above, n6 to 8, yw to 4, el to 1, ek to 2, while here they set strikethrough 1,
     * underline 2, bold 1 and italic 1.
     */
    private static IPortion l0(com.belvovio.signature.internal.c.a.s.internal.su.ap fontDescriptor) {
        IPortion portion = new Portion(fontDescriptor.l0());
        portion.getPortionFormat().setLatinFont(new FontData(fontDescriptor.yx()));
        portion.getPortionFormat().setFontHeight(fontDescriptor.e1());
        portion.getPortionFormat().setStrikethroughType(fontDescriptor.n6() ? (byte) 1 : (byte) 0);
        portion.getPortionFormat().setFontUnderline(fontDescriptor.yw() ? (byte) 2 : (byte) 0);
        portion.getPortionFormat().setFontBold(fontDescriptor.el() ? (byte) 1 : (byte) 0);
        portion.getPortionFormat().setFontItalic(fontDescriptor.ek() ? (byte) 1 : (byte) 0);
        // Fill type 1 is set before the solid colour, taken from the run's r2().d7(), is written
        // through the cast colour format.
        portion.getPortionFormat().getFillFormat().setFillType((byte) 1);
        ((ColorFormat) portion.getPortionFormat().getFillFormat().getSolidFillColor()).l0(fontDescriptor.r2().d7());
        return portion;
    }

    /**
     * Adds a picture frame holding the element's image, cropped to its bounds.
     *
     * @param slide the slide to add the image to
     * @param shoot the image element to add
     */
    public static void l0(ISlide slide, com.belvovio.signature.internal.c.a.s.internal.su.el shoot) {
        // The element's image is written into this memory stream; nothing is added to the slide
        // when that write produces zero bytes.
        com.belvovio.signature.internal.c.a.s.internal.wu.i8 memory = new com.belvovio.signature.internal.c.a.s.internal.wu.i8();
        try {
            shoot.ic().l0(memory);
            memory.flush();
            // The bytes are copied out before the length check so a second stream can be opened
            // over them for decoding.
            byte[] data = memory.toArray();
            if (memory.getLength() > 0L) {
                com.belvovio.signature.internal.c.a.s.internal.wu.i8 stream = new com.belvovio.signature.internal.c.a.s.internal.wu.i8(data);
                try {
                    com.belvovio.signature.internal.c.a.s.internal.nm.ql image = new com.belvovio.signature.internal.c.a.s.internal.nm.ql(stream);
                    try {
                        com.belvovio.signature.internal.c.a.s.internal.t8.ic base = shoot.ic().ic();
                        IPPImage imageX;
                        // When the r2.ql test on shoot.ic() against t8.yw is false and base
                        // exists, the decoded bitmap is merged with base's alpha data before being
                        // added; otherwise the decoded bitmap is added to the image collection as
                        // it is.
                        if (!com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(shoot.ic(),
                                com.belvovio.signature.internal.c.a.s.internal.t8.yw.class) && base != null) {
                            imageX = l0(slide, base, image);
                        } else {
                            imageX = ((ImageCollection) slide.getPresentation().getImages()).l0(image);
                        }
                        com.belvovio.signature.internal.c.a.s.internal.nm.n8 rect2 = shoot.yx().ap();
                        if (shoot.el() != null) {
                        }

                        // rect2 is passed to shoot.yx().yx only when the value derived from
                        // shoot.l0() is non-zero; shoot.l0() is also the last ShapeFrame argument,
                        // and rect is read again afterwards so the crop below compares the two
                        // rectangles.
                        if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Double.valueOf(
                                com.belvovio.signature.internal.c.a.s.ms.System.di.ic(shoot.l0())), 14) != 0) {
                            shoot.yx().yx(rect2);
                        }
                        IPictureFrame frame = slide.getShapes().addPictureFrame(5, rect2.as(), rect2.t9(), rect2.e1(), rect2.r2(), imageX);
                        // The frame is replaced after creation so that the two byte flags from
                        // shoot.ql() and shoot.r2() and the value shoot.l0() are set along with
                        // the position and size.
                        frame.setFrame(new ShapeFrame(rect2.as(), rect2.t9(), rect2.e1(), rect2.r2(),
                                shoot.ql() ? (byte) 1 : (byte) 0,
                                shoot.r2() ? (byte) 1 : (byte) 0, shoot.l0()));
                        PictureFillFormat fmt = (PictureFillFormat) frame.getPictureFormat();
                        com.belvovio.signature.internal.c.a.s.internal.nm.n8 rect = shoot.yx().ap();
                        // Crop offsets as percentages of the element's size.
                        dgk pos = new dgk();
                        // Vertical offsets divide by rect.r2() and horizontal ones by rect.e1().
                        // With rect.ql() = 10, rect2.ql() = 4 and rect.r2() = 50, pos.yx is (10 -
                        // 4) / 50 * 100 = 12. A zero divisor yields infinity or NaN under float
                        // division rather than an exception.
                        pos.yx = (rect.ql() - rect2.ql()) / rect.r2() * 100.0F;
                        pos.r2 = (rect2.n6() - rect.n6()) / rect.r2() * 100.0F;
                        pos.ic = (rect.el() - rect2.el()) / rect.e1() * 100.0F;
                        pos.ql = (rect2.yx() - rect.yx()) / rect.e1() * 100.0F;
                        // The crop values are handed over through pos.r2(), only after all four
                        // fields are filled.
                        fmt.l0(pos.r2());
                    } finally {
                        if (image != null) {
                            image.dispose();
                        }
                    }
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }
                }
            }
        } finally {
            if (memory != null) {
                memory.dispose();
            }
        }
    }

    /**
     * Renders a graphics path into a bitmap and adds it as a picture frame.
     *
     * @param slide the slide to add the path image to
     * @param path  the graphics path to render
     */
    public static void l0(ISlide slide, com.belvovio.signature.internal.c.a.s.internal.su.as path) {
        // Returns when yx() is true, or when ic() is true while the r2() colour's alpha byte is
        // zero and ek() is false. For example ic() true, alpha 0, ek() false stops here; a path
        // with both ic() and ek() false still goes on and produces an image with nothing drawn.
        if (!(!path.yx()
                && (!path.ic() || ((path.r2().e1() & 0xff) != 0 || path.ek())))) {
            return;
        }
        // The extra unit is added to both the bitmap size and the picture frame size so the two
        // stay equal.
        int offset = 1;
        com.belvovio.signature.internal.c.a.s.internal.nm.n8 area = path.l0().e1().ap();
        com.belvovio.signature.internal.c.a.s.internal.nm.ql bitmap = new com.belvovio.signature.internal.c.a.s.internal.nm.ql(
                com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Float.valueOf(area.e1()), 13) + offset,
                com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Float.valueOf(area.r2()), 13) + offset,
                2498570);
        try {
            com.belvovio.signature.internal.c.a.s.internal.nm.z1 context = com.belvovio.signature.internal.c.a.s.internal.nm.z1.l0(bitmap);
            try {
                // Context settings are applied before any drawing so both the brush helper and the
                // pen helper use them.
                l0(context);
                com.belvovio.signature.internal.c.a.s.internal.dq.q3 matrix = new com.belvovio.signature.internal.c.a.s.internal.dq.q3();
                // The matrix gets the negated as() and t9() of the path bounds, the same pair
                // later used as the frame position, and is applied to the path before it is drawn
                // into the bitmap.
                matrix.r2(-area.as(), -area.t9());
                path.l0(matrix);
                // The brush helper runs before the pen helper, so the pen is drawn over the brush
                // result.
                if (path.ic()) {
                    l0(path, context, path.l0());
                }
                if (path.ek()) {
                    ql(path, context, path.l0());
                }
                // The bitmap is added to the image collection inside the try, before the finally
                // block disposes it.
                IPPImage image = ((ImageCollection) slide.getPresentation().getImages()).l0(bitmap);
                slide.getShapes().addPictureFrame(5, area.as(), area.t9(), area.e1() + offset, area.r2() + offset, image);
            } finally {
                if (context != null) {
                    context.dispose();
                }
            }
        } finally {
            if (bitmap != null) {
                bitmap.dispose();
            }
        }
    }

    /**
     * Merges alpha data into the bitmap, adds the merged result to the image collection, and
     * disposes the merged bitmap afterwards.
     */
    private static IPPImage l0(ISlide slide, com.belvovio.signature.internal.c.a.s.internal.t8.ic image,
            com.belvovio.signature.internal.c.a.s.internal.nm.ql bitmap) {
        com.belvovio.signature.internal.c.a.s.internal.nm.ql rec = l0(image, bitmap);
        try {
            return ((ImageCollection) slide.getPresentation().getImages()).l0(rec);
        } finally {
            if (rec != null) {
                rec.dispose();
            }
        }
    }

    /**
     * Builds a new bitmap the size of the given one and fills its first h rows and w columns, with
     * h from image.ek() and w from image.yx(); pixels outside that range keep their initial value.
     */
    private static com.belvovio.signature.internal.c.a.s.internal.nm.ql l0(com.belvovio.signature.internal.c.a.s.internal.t8.ic image,
            com.belvovio.signature.internal.c.a.s.internal.nm.ql bitmap) {
        int h = image.ek();
        int w = image.yx();
        // The bytes are read column by column: the byte for row y and column x sits at y + x * h,
        // so with h = 3 the pixel at y = 1, x = 2 reads data[7].
        byte[] data = image.x7().l0();
        com.belvovio.signature.internal.c.a.s.internal.nm.ql result = new com.belvovio.signature.internal.c.a.s.internal.nm.ql(bitmap.i8(),
                bitmap.el(), 2498570);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                com.belvovio.signature.internal.c.a.s.internal.nm.yw color = bitmap.ql(y, x).d7();
                // Alpha comes from the image's pixel data, the colour channels from the bitmap.
                com.belvovio.signature.internal.c.a.s.internal.nm.yw pixel = com.belvovio.signature.internal.c.a.s.internal.nm.yw.l0(
                        data[y + x * h] & 0xff, color.as() & 0xff, color.t9() & 0xff, color.ap() & 0xff);
                result.l0(y, x, pixel.d7().d7());
            }
        }
        return result;
    }

    /**
     * Chooses one brush in fixed priority: a linear gradient when z1() exists, else the
     * path-gradient helper when dj() exists, else the texture helper when zr() exists, else a
     * solid colour. The chosen brush is used for a single context.l0 call with the path data and
     * disposed afterwards.
     */
    private static void l0(com.belvovio.signature.internal.c.a.s.internal.su.as path,
            com.belvovio.signature.internal.c.a.s.internal.nm.z1 context,
            com.belvovio.signature.internal.c.a.s.internal.dq.e1 pathData) {
        com.belvovio.signature.internal.c.a.s.internal.nm.ic brush = null;
        if (path.z1() != null) {
            com.belvovio.signature.internal.c.a.s.internal.dq.yx map = new com.belvovio.signature.internal.c.a.s.internal.dq.yx();
            // The map receives z1().r2() and then z1().ic() and is attached to the brush, which
            // itself is created with the same h7 colour for both colour arguments.
            map.l0(path.z1().r2());
            map.l0(path.z1().ic());
            com.belvovio.signature.internal.c.a.s.internal.dq.y1 linearGradientBrush2 = new com.belvovio.signature.internal.c.a.s.internal.dq.y1(
                    path.z1().l0().ic(),
                    path.z1().ql().ic(),
                    com.belvovio.signature.internal.c.a.s.internal.nm.yw.h7().d7(),
                    com.belvovio.signature.internal.c.a.s.internal.nm.yw.h7().d7());
            linearGradientBrush2.l0(map);
            brush = linearGradientBrush2;
        } else if (path.dj() != null) {
            brush = l0(path);
        } else if (path.zr() != null) {
            brush = ql(path);
        } else {
            // The solid colour's alpha comes from the r2() colour's low byte unless q3() exists,
            // in which case q3().b3().l0() is passed to the context and alpha is derived from
            // q3().b3().ql() instead.
            int alpha = path.r2().e1() & 0xff;
            if (path.q3() != null) {
                context.l0(path.q3().b3().l0());
                alpha = com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Float.valueOf(path.q3().b3().ql()), 13);
            }
            com.belvovio.signature.internal.c.a.s.internal.nm.yw color = com.belvovio.signature.internal.c.a.s.internal.nm.yw.l0(
                    alpha,
                    path.r2().as() & 0xff,
                    path.r2().t9() & 0xff,
                    path.r2().ap() & 0xff).d7();
            brush = new com.belvovio.signature.internal.c.a.s.internal.nm.c8(color.d7());
        }
        try {
            context.l0(brush, pathData);
        } finally {
            if (brush != null) {
                brush.dispose();
            }
        }
    }

    /**
     * Builds a square region centred on the dj() point with half-side dj().r2(): with centre (50,
     * 40) and r2() = 10, the square starts at (40, 30) and is 20 by 20. The region is disposed
     * after the brush has been built from it.
     */
    private static com.belvovio.signature.internal.c.a.s.internal.dq.h7 l0(com.belvovio.signature.internal.c.a.s.internal.su.as path) {
        com.belvovio.signature.internal.c.a.s.internal.dq.e1 gp = new com.belvovio.signature.internal.c.a.s.internal.dq.e1();
        try {
            float cx = path.dj().ql().ql();
            float cy = path.dj().ql().r2();
            float width = path.dj().r2();
            gp.l0(cx - width, cy - width, 2.0F * width, 2.0F * width);
            // The array is sized to the number of dj() colours, so an empty colour list gives an
            // empty array.
            com.belvovio.signature.internal.c.a.s.internal.nm.yw[] colorValueArray = (com.belvovio.signature.internal.c.a.s.internal.nm.yw[]) com.belvovio.signature.internal.c.a.s.ms.System.ic.l0(
                    com.belvovio.signature.internal.c.a.s.ms.System.ic.l0(
                            com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(com.belvovio.signature.internal.c.a.s.internal.nm.yw.class),
                            path.dj().ic().length));
            // Colours are copied in reverse order.
            for (int i = 0; i < path.dj().ic().length; i++) {
                // With three colours, i = 0 writes from index 2, i = 1 from index 1 and i = 2 from
                // index 0.
                int index = (path.dj().ic().length - 1) - i;
                path.dj().ic()[index].l0(colorValueArray[i]);
            }
            com.belvovio.signature.internal.c.a.s.internal.dq.yx map = new com.belvovio.signature.internal.c.a.s.internal.dq.yx();
            map.l0(colorValueArray);
            // The colour array is set on the map before dj().yx(), and the map is set on the brush
            // last.
            map.l0(path.dj().yx());
            com.belvovio.signature.internal.c.a.s.internal.dq.h7 pathGradientBrush = new com.belvovio.signature.internal.c.a.s.internal.dq.h7(gp);
            pathGradientBrush.l0(path.dj().l0().ic());
            pathGradientBrush.l0(map);
            return pathGradientBrush;
        } finally {
            if (gp != null) {
                gp.dispose();
            }
        }
    }

    /**
     * Builds a texture brush from the image held by zr(), sized to the path bounds. Returns null
     * when writing that image produces no bytes.
     */
    private static com.belvovio.signature.internal.c.a.s.internal.nm.d0 ql(com.belvovio.signature.internal.c.a.s.internal.su.as path) {
        com.belvovio.signature.internal.c.a.s.internal.nm.d0 textureBrush = null;
        com.belvovio.signature.internal.c.a.s.internal.nm.n8 bounds = path.l0().e1().ap();
        com.belvovio.signature.internal.c.a.s.internal.nm.ds size = new com.belvovio.signature.internal.c.a.s.internal.nm.ds(
                com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Float.valueOf(bounds.e1()), 13),
                com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Float.valueOf(bounds.r2()), 13));
        com.belvovio.signature.internal.c.a.s.internal.wu.i8 memory = new com.belvovio.signature.internal.c.a.s.internal.wu.i8();
        try {
            path.zr().l0(memory);
            memory.flush();
            byte[] data = memory.toArray();
            if (memory.getLength() > 0L) {
                com.belvovio.signature.internal.c.a.s.internal.wu.i8 stream = new com.belvovio.signature.internal.c.a.s.internal.wu.i8(data);
                try {
                    com.belvovio.signature.internal.c.a.s.internal.nm.ql image = new com.belvovio.signature.internal.c.a.s.internal.nm.ql(stream);
                    try {
                        com.belvovio.signature.internal.c.a.s.internal.t8.ic base = path.zr().ic();
                        // When base exists its alpha data is merged into the decoded image first,
                        // and the merged bitmap is disposed once the brush has been made from it.
                        if (base != null) {
                            com.belvovio.signature.internal.c.a.s.internal.nm.ql rec = l0(base, image);
                            try {
                                textureBrush = l0(rec, size.ic());
                            } finally {
                                if (rec != null) {
                                    rec.dispose();
                                }
                            }
                        } else {
                            textureBrush = l0(image, size.ic());
                        }
                    } finally {
                        if (image != null) {
                            image.dispose();
                        }
                    }
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }
                }
            }
        } finally {
            if (memory != null) {
                memory.dispose();
            }
        }
        return textureBrush;
    }

    /**
     * Draws the source into a new bitmap of the requested size and wraps it in a brush created
     * with mode 4.
     */
    private static com.belvovio.signature.internal.c.a.s.internal.nm.d0 l0(com.belvovio.signature.internal.c.a.s.internal.nm.ql source,
            com.belvovio.signature.internal.c.a.s.internal.nm.ds size) {
        // Zero dimensions are raised to 1, so the target bitmap is never zero-sized; for a 0 by 40
        // size the result is 1 by 40.
        if (size.ql() == 0) {
            size.l0(1);
        }
        if (size.r2() == 0) {
            size.ql(1);
        }
        com.belvovio.signature.internal.c.a.s.internal.nm.n8 target = new com.belvovio.signature.internal.c.a.s.internal.nm.n8(0.0F,
                0.0F, size.ql(), size.r2());
        com.belvovio.signature.internal.c.a.s.internal.nm.ql tiled = new com.belvovio.signature.internal.c.a.s.internal.nm.ql(size.ql(),
                size.r2(), source.e1());
        try {
            com.belvovio.signature.internal.c.a.s.internal.nm.z1 context;
            com.belvovio.signature.internal.c.a.s.internal.nm.d0 textureBrush;
            // For these pixel formats the image is drawn on a copy of the target bitmap.
            if (source.e1() == 196865
                    || source.e1() == 197634
                    || source.e1() == 198659
                    || source.e1() == 0 || source.e1() == 0
                    || source.e1() == 397319
                    || source.e1() == 1052676) {
                // The copy gives the drawing its own bitmap, which then backs the brush.
                com.belvovio.signature.internal.c.a.s.internal.nm.ql converted = new com.belvovio.signature.internal.c.a.s.internal.nm.ql(tiled);
                context = com.belvovio.signature.internal.c.a.s.internal.nm.z1.l0(converted);
                try {
                    context.r2(7);
                    context.yx(2);
                    context.ek(2);
                    // The source is drawn into the whole target rectangle from (0, 0), after the
                    // three context settings above.
                    context.l0(source, target.ap());
                    textureBrush = new com.belvovio.signature.internal.c.a.s.internal.nm.d0(converted, 4);
                } finally {
                    if (context != null) {
                        context.dispose();
                    }
                }
            } else {
                context = com.belvovio.signature.internal.c.a.s.internal.nm.z1.l0(tiled);
                try {
                    context.r2(7);
                    context.yx(2);
                    context.ek(2);
                    context.l0(source, target.ap());
                    textureBrush = new com.belvovio.signature.internal.c.a.s.internal.nm.d0(tiled, 4);
                } finally {
                    if (context != null) {
                        context.dispose();
                    }
                }
            }
            return textureBrush;
        } finally {
            if (tiled != null) {
                tiled.dispose();
            }
        }
    }

    /**
     * Prepares a fresh context: settings 6, 2 and 4 are always applied, setting ql(2) only when
     * g0.l0() is true, and the i8 colour is passed to context.l0 last, before any path is drawn.
     */
    private static void l0(com.belvovio.signature.internal.c.a.s.internal.nm.z1 context) {
        context.r2(6);
        if (com.belvovio.signature.internal.c.a.s.internal.qj.g0.l0()) {
            context.ql(2);
        }
        context.yx(2);
        context.ek(4);
        context.l0(com.belvovio.signature.internal.c.a.s.internal.nm.yw.i8().d7());
    }

    private static void ql(com.belvovio.signature.internal.c.a.s.internal.su.as path,
            com.belvovio.signature.internal.c.a.s.internal.nm.z1 context,
            com.belvovio.signature.internal.c.a.s.internal.dq.e1 pathData) {
        // The pen colour follows the same rule as the solid brush but reads the ql() colour: its
        // low alpha byte, or the q3() value when q3() exists.
        int alpha = path.ql().e1() & 0xff;
        if (path.q3() != null) {
            context.l0(path.q3().b3().l0());
            alpha = com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Float.valueOf(path.q3().b3().ql()), 13);
        }
        com.belvovio.signature.internal.c.a.s.internal.nm.yw color = com.belvovio.signature.internal.c.a.s.internal.nm.yw.l0(alpha,
                path.ql().as() & 0xff, path.ql().t9() & 0xff, path.ql().ap() & 0xff).d7();
        // Both scale values come from y1() and are combined by di.ql before multiplying path.el()
        // to get the pen width.
        float scaleX = com.belvovio.signature.internal.c.a.s.internal.cf.ic.l0(path.y1());
        float scaleY = com.belvovio.signature.internal.c.a.s.internal.cf.ic.ql(path.y1());
        com.belvovio.signature.internal.c.a.s.internal.nm.h7 fillPen = new com.belvovio.signature.internal.c.a.s.internal.nm.h7(color.d7(),
                path.el() * com.belvovio.signature.internal.c.a.s.ms.System.di.ql(scaleX, scaleY));
        try {
            // These three pen values are set only when i8() is 1, and r2 then receives that same
            // value 1; the calls after the block apply to every pen.
            if (path.i8() == 1) {
                fillPen.r2(path.i8());
                fillPen.l0(path.as());
                fillPen.ql(path.t9());
            }
            fillPen.ql(path.ap());
            fillPen.ek(path.e1());
            fillPen.l0(path.yw(), path.yw(), path.n6());
            // The pen draws the path data once and is disposed right afterwards.
            context.l0(fillPen, pathData);
        } finally {
            if (fillPen != null) {
                fillPen.dispose();
            }
        }
    }
}
