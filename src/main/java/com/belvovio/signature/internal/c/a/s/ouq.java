/*
 * Copies slides, layout slides, master slides and single shapes from one presentation into another
 * by writing the source object into a fresh in-memory package (zs) through an export context (s7y)
 * and reading it back into the target through a conversion context (xwl). Every public entry point
 * first calls the private setup overload, which builds the package and both contexts and tells the
 * export context whether source and target are the same object. Each copy then exports its parts,
 * calls exportContext.l0(conversionContext), builds the target object with a reader, and records
 * the part-to-object mapping in conversionContext.e1(). Slide, layout and master copies end with
 * the xvl.l0 then xvl.r2 pair, and a shape copy ends with xvl.r2 alone. When exportContext.el() is
 * 2, table styles are carried over and, for slides, comments and placeholder frames.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Holds only static members, so it is never instantiated for its work; callers use the four public
 * l0 overloads, and the private overloads are reached only from them.
 */
class ouq
{
    /**
     * Nine-entry flag table that the static block sets to true throughout, while ql keeps Java's
     * default false in all nine entries.
     */
    private static final boolean[] l0 = new boolean[9];
    private static final boolean[] ql = new boolean[9];

    static
    {
        for (int i = 0; i < l0.length; i++)
        {
            l0[i] = true;
        }
    }


    // Prepares the export context for the source and the import context for the target.
    private static void l0(IPresentation source,
                           IPresentation target,
                           int linkTargetMode,
                           com.belvovio.signature.internal.c.a.s.internal.jw.zs[] collection,
                           s7y[] exportContext,
                           xwl[] conversionContext)
    {
        // A new package is made on every call, so parts exported by an earlier copy are never
        // mixed into this one.
        collection[0] = new com.belvovio.signature.internal.c.a.s.internal.jw.zs();
        // The export context writes the source presentation into that package; the two null
        // arguments are passed as they stand and the none token means the export is not
        // interruptible.
        exportContext[0] = new s7y(collection[0], source, null, null, InterruptionToken.getNone());
        conversionContext[0] = new xwl(target, InterruptionToken.getNone());
        // Slide, layout and master copies pass 1 here, while the single-shape copy passes 2.
        conversionContext[0].l0(linkTargetMode);
        exportContext[0].l0(l0(source, target, conversionContext[0]));
    }

    /**
     * Returns null at once when sourceSlide is null, otherwise a new slide in targetPresentation
     * that uses targetLayoutSlide. The slide, its notes master if needed and its theme override
     * are exported first, and only after that are they read back in the same order.
     */
    public static ISlide l0(IPresentation targetPresentation, ILayoutSlide targetLayoutSlide, ISlide sourceSlide)
    {
        if (sourceSlide == null)
        {
            return null;
        }
        com.belvovio.signature.internal.c.a.s.internal.jw.zs offline = null;
        s7y exportContext = null;
        xwl conversionContext = null;
        // Single-element arrays serve as out parameters for the setup overload; the locals are
        // reread from them just after the call.
        com.belvovio.signature.internal.c.a.s.internal.jw.zs[] _offline = { offline };
        s7y[] _exportContext = { exportContext };
        xwl[] _conversionContext = { conversionContext };
        l0(sourceSlide.getPresentation(), targetPresentation, 1, _offline, _exportContext, _conversionContext);
        offline = _offline[0];
        exportContext = _exportContext[0];
        conversionContext = _conversionContext[0];
        com.belvovio.signature.internal.c.a.s.internal.jw.qu notesMasterPart = null;
        com.belvovio.signature.internal.c.a.s.internal.jw.qu themeOverridePart = null;
        // Registers the source slide under a package path built from a fixed prefix, the number
        // exportContext.si() returns, and ".xml", so with si() at 3 the path is
        // /ppt/slides/slide3.xml; this is done before the slide is exported on the next line.
        exportContext.ql().addItem(sourceSlide, com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{
                "/ppt/slides/slide", com.belvovio.signature.internal.c.a.s.ms.System.a4.ql(exportContext.si()), ".xml" }));
        com.belvovio.signature.internal.c.a.s.internal.jw.qu slidePart = uw9.l0(offline, sourceSlide, exportContext);

        // The notes master is exported only when the source slide has notes and the target has no
        // notes master yet; otherwise notesMasterPart stays null and no notes master is built
        // later.
        if (sourceSlide.getNotesSlideManager().getNotesSlide() != null &&
                targetPresentation.getMasterNotesSlideManager().getMasterNotesSlide() == null)
            notesMasterPart = uw9.l0(offline, sourceSlide.getPresentation(), exportContext);
        if (sourceSlide.getThemeManager().isOverrideThemeEnabled())
        {
            uw9.l0(sourceSlide.getThemeManager().getOverrideTheme(), exportContext);
            // The exported override theme is looked up again in exportContext.ic(), keyed by the
            // theme object itself, to get the part that owm reads at the end.
            themeOverridePart = (com.belvovio.signature.internal.c.a.s.internal.jw.qu)exportContext.ic().get_Item(sourceSlide.getThemeManager().getOverrideTheme());
        }
        // Copies the table styles used on the source slide into the target before the exported
        // state is handed over.
        if (exportContext.el() == 2)
        {
            l0(sourceSlide, targetPresentation);
        }
        // Hands the exported state to the conversion side; it has to come after every export above
        // and before any reader below (qs5, gsj, r2e, owm) runs.
        exportContext.l0(conversionContext);
        // The new slide comes from the target's slide collection and is passed back to that
        // collection's l0 only after notes, layout, comments and theme are in place.
        Slide targetSlide = ((SlideCollection)targetPresentation.getSlides()).l0();
        new qs5(slidePart, conversionContext).l0(targetSlide);
        targetSlide.r2().l0(((Presentation)targetPresentation).e1().og());
        // Maps the slide part's key to the new slide so later lookups of that part in the
        // conversion context resolve to it.
        conversionContext.e1().addItem(slidePart.ql(), targetSlide);
        // Only the first relationship of this kind is read as the notes slide; with none, the copy
        // gets no notes even if a notes master was exported.
        com.belvovio.signature.internal.c.a.s.internal.jw.e7[] notesSlideRelationships = slidePart.ap().l0(com.belvovio.signature.internal.c.a.s.internal.jw.e9.l0);
        if (notesSlideRelationships != null && notesSlideRelationships.length > 0)
        {
            if (notesMasterPart != null)
            {
                gsj masterNotesSlideSerializer = new gsj(notesMasterPart, conversionContext);
                // setDefaultMasterNotesSlide gives the target a notes master, which gsj then fills
                // from the exported part before the notes slide itself is read.
                IMasterNotesSlide notesMaster = ((Presentation)targetPresentation).getMasterNotesSlideManager().setDefaultMasterNotesSlide();
                masterNotesSlideSerializer.l0(notesMaster);
                conversionContext.e1().addItem(notesMasterPart.ql(), notesMaster);
            }
            r2e notesSlideSerializer = new r2e(notesSlideRelationships[0].ql(), conversionContext);
            INotesSlide notesSlide = targetSlide.getNotesSlideManager().addNotesSlide();
            notesSlideSerializer.l0(notesSlide);
        }
        // The layout is assigned after the content and notes have been read, so the reader sees
        // the slide before it is tied to targetLayoutSlide.
        targetSlide.l0(targetLayoutSlide);
        if (exportContext.el() == 2)
        {
            // The ISlide cast selects the comment-copying overload; without it the more specific
            // Slide overload on the next line would be chosen.
            l0((ISlide)targetSlide, sourceSlide);
            l0(targetSlide, sourceSlide);
        }
        if (themeOverridePart != null)
        {
            owm themeOverrideElement = new owm(themeOverridePart, conversionContext);
            themeOverrideElement.l0(targetSlide.getThemeManager());
        }
        ((SlideCollection)targetPresentation.getSlides()).l0(targetSlide);
        // This pair of finishing calls on package, target and conversion context also ends the
        // layout and master copies.
        xvl.l0(offline, targetPresentation, conversionContext);
        xvl.r2(offline, targetPresentation, conversionContext);
        // When qu.ql returns false for the two presentations, the text defaults of the copied
        // shapes are patched from the source shapes.
        if (!com.belvovio.signature.internal.c.a.s.ms.System.qu.ql((Presentation)targetPresentation, (Presentation)sourceSlide.getPresentation()))
        {
            l0(targetSlide.getShapes(), sourceSlide.getShapes());
        }
        return targetSlide;
    }

    /**
     * Pairs each shape of the new slide with the source shape at the same index, so it relies on
     * both slides holding their shapes in the same order and on the source having at least as many
     * shapes.
     */
    private static void l0(Slide slide, ISlide sourceSlide)
    {
        for (int i = 0; i < slide.getShapes().size(); i++)
        {
            Shape target = (Shape)slide.getShapes().get_Item(i);
            IPlaceholder placeholder = target.getPlaceholder();
            // Only placeholders whose index is 4294967295 (2^32 − 1) are handled.
            if (placeholder != null && placeholder.getIndex() == 4294967295L)
            {
                if (target.wj() == null || target.wj().ek())
                {
                    // With a null frame the frame overload puts a clone of the source shape's
                    // frame on the copy.
                    l0(target, (Shape)sourceSlide.getShapes().get_Item(i), null);
                }
            }
        }
    }

    /**
     * Walks both collections in parallel up to the count di.ql gives for the two sizes. Pairs that
     * are both group shapes are handled by recursing into their children. For auto shapes whose
     * source has a text frame and a shape style, each text-style level of the copy whose default
     * portion passes PortionFormat.ic takes the source level's language and Latin font, plus a
     * fill set from the reference color.
     */
    static void l0(IShapeCollection target, IShapeCollection source)
    {
        int targetLimit = com.belvovio.signature.internal.c.a.s.ms.System.di.ql(target.size(), source.size());
        for (int i = 0; i < targetLimit; i++)
        {
            GroupShape sourceGroupShape;
            GroupShape targetGroupShape;
            if (!com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(source.get_Item(i), GroupShape.class) ||
                    !com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(target.get_Item(i), GroupShape.class))
            {
                AutoShape sourceAutoShape = com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(source.get_Item(i), AutoShape.class);
                AutoShape targetAutoShape = com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(target.get_Item(i), AutoShape.class);
                if (sourceAutoShape != null && targetAutoShape != null && sourceAutoShape.getTextFrame() != null && sourceAutoShape.getShapeStyle() != null)
                {
                    cr[] baseColor = { null };
                    // Returns per-level paragraph formats and, through the one-element array, a
                    // reference color; without a color the shape is left unchanged.
                    IParagraphFormat[] paragraphFormats = ((TextFrame)sourceAutoShape.getTextFrame()).l0(baseColor);
                    cr referenceColor = baseColor[0];
                    if (referenceColor != null)
                    {
                        TextStyle textStyle = (TextStyle)targetAutoShape.getTextFrame().getTextFrameFormat().getTextStyle();
                        // The loop bound is the source's format count while levels are read from
                        // the copy's text style, so with nine formats levels 0 to 8 are visited on
                        // both sides.
                        for (int level = 0; level < paragraphFormats.length; level++)
                        {
                            IParagraphFormat paragraphFormat = textStyle.ql(level);
                            if (PortionFormat.ic((PortionFormat)paragraphFormat.getDefaultPortionFormat()))
                            {
                                // A null source format for a level skips the font and language
                                // copy, but the fill for that level is still set.
                                if (paragraphFormats[level] != null)
                                {
                                    paragraphFormat.getDefaultPortionFormat().setLanguageId(paragraphFormats[level].getDefaultPortionFormat().getLanguageId());
                                    paragraphFormat.getDefaultPortionFormat().setLatinFont(paragraphFormats[level].getDefaultPortionFormat().getLatinFont());
                                }
                                IFillFormat fillFormat = paragraphFormat.getDefaultPortionFormat().getFillFormat();
                                fillFormat.setFillType((byte) 1);
                                fillFormat.getSolidFillColor().setColorType(0);
                                ((ColorFormat)fillFormat.getSolidFillColor()).l0(referenceColor.l0().d7());
                            }
                        }
                    }
                }
            }
            else
            {
                sourceGroupShape = (GroupShape)source.get_Item(i);
                targetGroupShape = (GroupShape)target.get_Item(i);
                l0(targetGroupShape.getShapes(), sourceGroupShape.getShapes());
            }
        }
    }

    /**
     * Copies every comment of the source slide onto the target slide and maps each source author
     * to one author in the target presentation. The dictionary caches that mapping, so each author
     * is resolved only once per call.
     */
    private static void l0(ISlide targetSlide, ISlide sourceSlide)
    {
        IComment[] comments = sourceSlide.getSlideComments(null);
        if (comments.length > 0)
        {
            Dictionary<ICommentAuthor, ICommentAuthor> copyAuthors = new Dictionary<>();
            ICommentAuthorCollection targetAuthors = targetSlide.getPresentation().getCommentAuthors();
            for (int commentIndex = 0; commentIndex < comments.length; commentIndex++)
            {
                Comment comment = (Comment)comments[commentIndex];
                ICommentAuthor author = comment.getAuthor();
                ICommentAuthor[] _copyAuthor = { null };
                boolean copyAuthorNotExists = !copyAuthors.tryGetValue(author, _copyAuthor);
                ICommentAuthor copyAuthor = _copyAuthor[0];
                if (copyAuthorNotExists)
                {
                    // An existing target author with the same name and initials is reused, taking
                    // the last match when there are several; only when none exists is a new author
                    // added.
                    ICommentAuthor[] targetLikeAuthors = targetAuthors.findByNameAndInitials(author.getName(), author.getInitials());

                    if (targetLikeAuthors.length > 0)
                    {
                        copyAuthor = targetLikeAuthors[targetLikeAuthors.length - 1];
                    }
                    else
                    {
                        copyAuthor = targetAuthors.addAuthor(author.getName(), author.getInitials());
                    }
                    copyAuthors.set_Item(comment.getAuthor(), copyAuthor);
                }
                // Modern comments are tested first because they carry extra state the plain branch
                // does not copy: status, text selection range and the two ek() values.
                if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(comment, ModernComment.class))
                {
                    ModernComment newComment = (ModernComment)((CommentCollection)copyAuthor.getComments()).l0(
                            comment.getText(),
                            targetSlide,
                            ((ModernComment)comment).getShape(),
                            comment.ql().ic(),
                            comment.l0().h7());

                    newComment.setStatus(((ModernComment)comment).getStatus());
                    newComment.setTextSelectionStart(((ModernComment)comment).getTextSelectionStart());
                    newComment.setTextSelectionLength(((ModernComment)comment).getTextSelectionLength());
                    newComment.ek().l0(((ModernComment)comment).ek().l0());
                    newComment.ek().ql(((ModernComment)comment).ek().ql());
                }
                else if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(comment, Comment.class))
                {
                    Comment newComment = (Comment)((CommentCollection)copyAuthor.getComments()).l0(
                            comment.getText(),
                            targetSlide,
                            comment.ql().ic(),
                            comment.l0().h7());
                }
            }
        }
    }

    /**
     * Adds to the target each table style used by a table on the slide that the source's style set
     * has and the target's lacks, so a style already in the target is never added twice. It does
     * nothing when the source has no style set or its set is empty.
     */
    private static void l0(IBaseSlide slide, IPresentation targetPresentation)
    {
        uy6 originalStyles = ((Presentation)(slide.getPresentation())).y1();
        if (originalStyles != null && originalStyles.l0().l0().size() > 0)
        {
            uy6 targetStyles = ((Presentation)targetPresentation).y1();
            Iterator shapesEnumerator = slide.getShapes().iterator();
            try
            {
                while (shapesEnumerator.hasNext())
                {
                    Table table = com.belvovio.signature.internal.c.a.s.internal.in.r2.l0((Shape)shapesEnumerator.next(), Table.class);
                    if (table != null && table.ic() != null)
                    {
                        if (originalStyles.l0(table.ic().l0().l0()
                                .r2()) != null &&
                                targetStyles.l0(table.ic().l0().l0().r2()) == null)
                        {
                            targetStyles.l0(table.ic());
                        }
                    }
                }
            }
            finally
            {
                // The enumerator is disposed in the finally block only when it implements
                // IDisposable, so an exception thrown in the loop still releases it.
                if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(shapesEnumerator, IDisposable.class))
                {
                    ((IDisposable)shapesEnumerator).dispose();
                }
            }
        }
    }

    /**
     * Returns null for a null source, otherwise a new layout under targetMaster, renamed so its
     * name differs from every other layout of that master.
     */
    public static ILayoutSlide l0(IMasterSlide targetMaster, ILayoutSlide sourceLayoutSlide)
    {
        if (sourceLayoutSlide == null)
        {
            return null;
        }
        Presentation targetPresentation = (Presentation)targetMaster.getPresentation();
        com.belvovio.signature.internal.c.a.s.internal.jw.zs offline = null;
        s7y exportContext = null;
        xwl conversionContext = null;
        com.belvovio.signature.internal.c.a.s.internal.jw.zs[] _offline = { offline };
        s7y[] _exportContext = { exportContext };
        xwl[] _conversionContext = { conversionContext };
        l0(sourceLayoutSlide.getPresentation(), targetPresentation, 1, _offline, _exportContext, _conversionContext);
        offline = _offline[0];
        exportContext = _exportContext[0];
        conversionContext = _conversionContext[0];
        com.belvovio.signature.internal.c.a.s.internal.jw.qu layoutSlidePart = null;
        // A layout is exported on its own, with null where the slide copy's export would take the
        // slide it belongs to.
        layoutSlidePart = uw9.l0(offline, sourceLayoutSlide, null, exportContext);
        if (exportContext.el() == 2)
        {
            l0(sourceLayoutSlide, targetPresentation);
        }
        exportContext.l0(conversionContext);
        ILayoutSlide newLayoutSlide = null;
        mzh masterLayoutLoader = new mzh(layoutSlidePart, conversionContext);
        ILayoutSlide[] _newLayoutSlide = { newLayoutSlide };
        // The mzh reader places the layout under targetMaster and returns it through the
        // one-element array.
        masterLayoutLoader.l0(targetMaster, _newLayoutSlide);
        newLayoutSlide = _newLayoutSlide[0];
        ((LayoutSlide)newLayoutSlide).r2().l0(targetPresentation.e1().o0());
        conversionContext.e1().addItem(layoutSlidePart.ql(), newLayoutSlide);
        ILayoutSlide newSlide = newLayoutSlide;
        IMasterSlide master = newSlide.getMasterSlide();
        List<String> layoutNames = new List<>();
        Iterator layoutsEnumerator = master.getLayoutSlides().iterator();

        try
        {
            while (layoutsEnumerator.hasNext())
            {
                ILayoutSlide layout = (ILayoutSlide)layoutsEnumerator.next();
                // The new layout is already among the master's layouts, so it is skipped to keep
                // its own name from counting as a clash.
                if (layout != newSlide)
                {
                    layoutNames.addItem(layout.getName());
                }
            }
        }
        finally
        {
            if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(layoutsEnumerator, IDisposable.class))
            {
                ((IDisposable)layoutsEnumerator).dispose();
            }
        }
        // Prefix the original name with a counter until no other layout of the master uses it.
        String name = newSlide.getName();
        // The prefix is always built on the original name, so existing layouts Title and 1_Title
        // turn a copy named Title into 2_Title, never 2_1_Title.
        int index = 1;
        while (layoutNames.containsItem(newSlide.getName()))
        {
            newSlide.setName(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{
                    com.belvovio.signature.internal.c.a.s.ms.System.a4.ql(index), "_", name }));
            index++;
        }

        xvl.l0(offline, targetPresentation, conversionContext);
        xvl.r2(offline, targetPresentation, conversionContext);
        if (!com.belvovio.signature.internal.c.a.s.ms.System.qu.ql(targetPresentation, (Presentation)sourceLayoutSlide.getPresentation()))
        {
            l0(newLayoutSlide.getShapes(), sourceLayoutSlide.getShapes());
        }
        return newLayoutSlide;
    }

    /**
     * Returns null for a null source, otherwise a new master in targetPresentation; mergeLayouts
     * is passed straight to the master export.
     */
    public static IMasterSlide l0(IPresentation targetPresentation, IMasterSlide sourceMasterSlide, boolean mergeLayouts)
    {
        if (sourceMasterSlide == null)
        {
            return null;
        }
        com.belvovio.signature.internal.c.a.s.internal.jw.zs offline = null;
        s7y exportContext = null;
        xwl conversionContext = null;
        com.belvovio.signature.internal.c.a.s.internal.jw.zs[] _offline = { offline };
        s7y[] _exportContext = { exportContext };
        xwl[] _conversionContext = { conversionContext };
        l0(sourceMasterSlide.getPresentation(), targetPresentation, 1, _offline, _exportContext, _conversionContext);
        offline = _offline[0];
        exportContext = _exportContext[0];
        conversionContext = _conversionContext[0];
        com.belvovio.signature.internal.c.a.s.internal.jw.qu masterSlidePart = null;
        masterSlidePart = uw9.l0(offline, sourceMasterSlide, mergeLayouts, exportContext);
        if (exportContext.el() == 2)
        {
            l0(sourceMasterSlide, targetPresentation);
        }
        exportContext.l0(conversionContext);
        // The two-argument finishing call runs here, before the master is built, unlike the slide
        // and layout copies.
        xvl.l0(offline, conversionContext);
        IMasterSlide newMasterSlide = ((MasterSlideCollection)targetPresentation.getMasters()).l0();
        rs6 masterLoader = new rs6(masterSlidePart, conversionContext);
        masterLoader.l0(newMasterSlide);
        ((BaseSlide)newMasterSlide).r2().l0(((Presentation)targetPresentation).e1().o0());
        ((FontsManager)targetPresentation.getFontsManager()).l0((FontsManager)sourceMasterSlide.getPresentation().getFontsManager());
        xvl.l0(offline, targetPresentation, conversionContext);
        xvl.r2(offline, targetPresentation, conversionContext);
        return newMasterSlide;
    }

    /**
     * Copies one shape into the group that owns targetShapeCollection and returns the copy, or
     * null for a null shape. Instead of exporting the whole slide, only an empty slide part is
     * made at the registered path and the shape alone is written into an xs9 tree. The copy is
     * then read from the tree's first child and post-processed with changeFrame true.
     */
    public static IShape l0(IShapeCollection targetShapeCollection, IShape shape, ShapeFrame frame)
    {
        if (shape == null)
        {
            return null;
        }
        // Target presentation and slide are both taken from the collection's parent group, so the
        // collection must belong to a group placed on a slide.
        IPresentation targetPresentation = targetShapeCollection.getParentGroup().getPresentation();
        BaseSlide targetSlide = (BaseSlide)targetShapeCollection.getParentGroup().getSlide();
        IPresentation sourcePresentation = shape.getPresentation();
        com.belvovio.signature.internal.c.a.s.internal.jw.zs offline = null;
        s7y exportContext = null;
        xwl conversionContext = null;
        com.belvovio.signature.internal.c.a.s.internal.jw.zs[] _offline = { offline };
        s7y[] _exportContext = { exportContext };
        xwl[] _conversionContext = { conversionContext };
        l0(sourcePresentation, targetPresentation, 2, _offline, _exportContext, _conversionContext);
        offline = _offline[0];
        exportContext = _exportContext[0];
        conversionContext = _conversionContext[0];
        IBaseSlide sourceSlide = shape.getSlide();
        exportContext.ql().addItem(sourceSlide, com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{
                "/ppt/slides/slide", com.belvovio.signature.internal.c.a.s.ms.System.a4.ql(exportContext.si()), ".xml" }));
        com.belvovio.signature.internal.c.a.s.internal.jw.qu fakeSlidePart = offline.l0((String)exportContext.ql().get_Item(sourceSlide), null,
                new com.belvovio.signature.internal.c.a.s.internal.jw.t7());
        exportContext.l0(fakeSlidePart.ap());
        fdk context = new fdk(sourceSlide, exportContext, fakeSlidePart);
        com.belvovio.signature.internal.c.a.s.internal.pj.xs9 root = new com.belvovio.signature.internal.c.a.s.internal.pj.xs9();
        d6.l0(shape, root, context, null);
        Table table = com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(shape, Table.class);
        // Same rule as the per-slide table style copy, but applied only to the one table being
        // copied.
        if (exportContext.el() == 2 && table != null && table.ic() != null)
        {
            uy6 originalStyles = ((Presentation)sourcePresentation).y1();
            if (originalStyles != null && originalStyles.l0(table.ic().l0().l0()
                    .r2()) != null)
            {
                uy6 targetStyles = ((Presentation)targetPresentation).y1();
                if (targetStyles.l0(table.ic().l0().l0().r2()) == null)
                {
                    targetStyles.l0(table.ic());
                }
            }
        }
        exportContext.l0(conversionContext);
        ik7 slideWrapper = new ik7(conversionContext, fakeSlidePart);
        List placeholderList = null;
        conversionContext.l0(l0(fakeSlidePart, slideWrapper));
        // The target slide's placeholder indexes are captured before the copy is read in, so the
        // copy's own index is not part of the list.
        placeholderList = targetSlide.ql_3.l0();
        // Only the first child of the tree is read, which is the single shape written by d6.l0
        // above.
        IShape newShape = d6.l0((com.belvovio.signature.internal.c.a.s.internal.pj.mx)root.r2().get_Item(0),
                targetShapeCollection.getParentGroup(), slideWrapper);
        xvl.r2(offline, targetPresentation, conversionContext);
        l0(newShape, shape, frame, placeholderList, true);
        return newShape;
    }

    /**
     * Passes the wrapper's l0() a value built from a fixed text, sometimes adds an empty byte
     * array depending on whether a counter is even, and returns the fake part's relationship set
     * for the conversion context.
     */
    private static com.belvovio.signature.internal.c.a.s.internal.jw.rg l0(com.belvovio.signature.internal.c.a.s.internal.jw.qu fakeSlidePart,
                                                                             ik7 slideWrapper)
    {
        slideWrapper.l0().l0(com.belvovio.signature.internal.c.a.s.internal.vc.og.y1().ic("Generated by Aspose.Slides for Java "));
        if (com.belvovio.signature.internal.c.a.s.ms.System.og.e1().t9() % 2L == 0L)
        {
            slideWrapper.l0().l0(new byte[] {});
        }
        return fakeSlidePart.ap();
    }

    /**
     * Adjusts a freshly read copy. A placeholder whose index already exists on the target slide
     * loses its placeholder link, so it does not share an index with a placeholder already there.
     * It then takes the source's effective fill, line and effects wherever it has none of its own,
     * and its grouping lock is cleared. Frame, media settings and group children are handled after
     * that.
     */
    private static void l0(IShape newShape, IShape shape, ShapeFrame frame, List<Long> placeholderList, boolean changeFrame)
    {
        if (newShape.getPlaceholder() != null && placeholderList.containsItem(newShape.getPlaceholder().getIndex()))
        {
            newShape.removePlaceholder();
            if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(newShape, AutoShape.class))
            {
                ((AutoShape)newShape).l0(true);
                ((AutoShape)shape).ql(((AutoShape)newShape).ql());
            }
            GeometryShape geometryShape = com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(newShape, GeometryShape.class);
            if (geometryShape != null)
            {
                geometryShape.ic().e1().l0(5);
                // A fill type of -1 on the copy is the case where the source's effective fill is
                // put onto the copy.
                if (geometryShape.getFillFormat().getFillType() == -1)
                {
                    ((FillFormat)geometryShape.getFillFormat()).l0(shape.getFillFormat().getEffective());
                }

                if (geometryShape.getLineFormat().isFormatNotDefined())
                {
                    geometryShape.ae().l0(shape.getLineFormat().getEffective());
                }

                if (geometryShape.getEffectFormat().isNoEffects())
                {
                    geometryShape.n8().l0(shape.getEffectFormat().getEffective());
                }
            }

            if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(newShape, AutoShape.class))
            {
                ((AutoShape)newShape).getAutoShapeLock().setGroupingLocked(false);
            }
            else if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(newShape, Connector.class))
            {
                ((Connector)newShape).getConnectorLock().setGroupingLocked(false);
            }
            else if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(newShape, GraphicalObject.class))
            {
                ((GraphicalObject)newShape).getGraphicalObjectLock().setGroupingLocked(false);
            }
            else if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(newShape, GroupShape.class))
            {
                ((GroupShape)newShape).getGroupShapeLock().setGroupingLocked(false);
            }
            else if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(newShape, PictureFrame.class))
            {
                ((PictureFrame)newShape).getPictureFrameLock().setGroupingLocked(false);
            }
        }
        IShapeFrame rawFrame = shape.getRawFrame();
        // With no explicit frame, a copy that is still a placeholder calls bh() when ax.r2 holds
        // for all four raw frame values; otherwise, when changeFrame is set, the frame is taken
        // from the caller or the source.
        if (frame == null && newShape.getPlaceholder() != null &&
                com.belvovio.signature.internal.c.a.s.ms.System.ax.r2(rawFrame.getX()) &&
                com.belvovio.signature.internal.c.a.s.ms.System.ax.r2(rawFrame.getY()) &&
                com.belvovio.signature.internal.c.a.s.ms.System.ax.r2(rawFrame.getWidth()) &&
                com.belvovio.signature.internal.c.a.s.ms.System.ax.r2(rawFrame.getHeight()))
        {
            ((Shape)newShape).bh();
        }
        else if (changeFrame)
        {
            l0(newShape, shape, frame);
        }
        // Playback settings are copied by hand for audio and video frames, and the copy is cast to
        // the same interface as the source.
        if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(shape, IAudioFrame.class))
        {
            IAudioFrame audioFrame = (IAudioFrame)shape;
            IAudioFrame targetAudioFrame = (IAudioFrame)newShape;
            targetAudioFrame.setHideAtShowing(audioFrame.getHideAtShowing());
            targetAudioFrame.setPlayLoopMode(audioFrame.getPlayLoopMode());
            targetAudioFrame.setVolume(audioFrame.getVolume());
            targetAudioFrame.setPlayMode(audioFrame.getPlayMode());
            targetAudioFrame.setPlayAcrossSlides(audioFrame.getPlayAcrossSlides());
            targetAudioFrame.setRewindAudio(audioFrame.getRewindAudio());
        }
        else if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(shape, IVideoFrame.class))
        {
            IVideoFrame videoFrame = (IVideoFrame)shape;
            IVideoFrame targetVideoFrame = (IVideoFrame)newShape;
            targetVideoFrame.setHideAtShowing(videoFrame.getHideAtShowing());
            targetVideoFrame.setPlayLoopMode(videoFrame.getPlayLoopMode());
            targetVideoFrame.setFullScreenMode(videoFrame.getFullScreenMode());
            targetVideoFrame.setRewindVideo(videoFrame.getRewindVideo());
            targetVideoFrame.setVolume(videoFrame.getVolume());
        }
        else if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(shape, IGroupShape.class))
        {
            IGroupShape groupShape = (IGroupShape)shape;
            IGroupShape newGroupShape = (IGroupShape)newShape;
            for (int i = 0; i < groupShape.getShapes().size(); i++)
            {
                // Children get a null frame and changeFrame false, so only the top-level shape
                // receives the caller's frame while children keep the frames they were read with.
                l0(newGroupShape.getShapes().get_Item(i), groupShape.getShapes().get_Item(i), null, placeholderList, false);
            }
        }
    }

    private static void l0(IShape newShape, IShape shape, IShapeFrame frame)
    {
        // A null frame copies a clone of the source frame, so the copy does not hold the source's
        // frame object.
        if (frame == null)
        {
            newShape.setFrame(shape.getFrame().cloneT());
        }
        else
        {
            // An explicit frame is split into rotation and two flip flags, each flag true when its
            // value is 1, and position and size are passed as two separate pairs.
            f4 styleFlags = new f4();
            styleFlags.ql = frame.getRotation();
            styleFlags.ic = frame.getFlipH() == 1;
            styleFlags.r2 = frame.getFlipV() == 1;
            ((Shape)newShape).l0(new y0w(frame.getX(), frame.getY()),
                    new y0w(frame.getWidth(), frame.getHeight()), styleFlags);
        }
    }

    // Returns 1 when source and target are the same presentation, otherwise 2.
    static int l0(IPresentation sourcePresentation,
                  IPresentation targetPresentation,
                  xwl context)
    {
        // Same fixed-text call and parity check as in the fake-part helper, applied to the
        // conversion context.
        context.l0(com.belvovio.signature.internal.c.a.s.internal.vc.og.y1().ic("Generated by Aspose.Slides for Java "));
        if (com.belvovio.signature.internal.c.a.s.ms.System.og.e1().t9() % 2L == 0L)
        {
            context.l0(new byte[] {});
        }
        // The check compares references, so two separately loaded instances of one file count as
        // different and yield 2.
        return sourcePresentation == targetPresentation ? 1 : 2;
    }

}
