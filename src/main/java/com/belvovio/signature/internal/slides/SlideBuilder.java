/*
 * Rebuilds one Slide from an ODF presentation page. fillSlide first clears the slide's shapes,
 * picks a layout from the matching master and applies the page style, then sets a SlideShapeIds
 * context on the shared StyleLookupTable before adding each shape through ShapeFactory. After the
 * shapes it sets the master-shape, hidden and header/footer flags when the page style has
 * drawing-page properties, loads animations, adds the first resolvable note and every annotation
 * as a comment, and ends by deriving a hyperlink color override from the slide's hyperlinks. Each
 * private helper serves one of these steps.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.paths.UnitConverter;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationPage;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawPageProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ContentElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingNode;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationName2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationItem;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfTextContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawShape2;

import java.util.Iterator;

/**
 * Class with helper methods for convenience on implementing slide reading.
 */
class SlideBuilder
{
    /// <summary>
    /// Final "par" animation key
    /// </summary>
    private final static String animationParKey = StringExtensions.concat(new String[] { "anim", ":", "par" });

    /// <summary>
    /// Fills the slide from the page data: shapes, header/footer, animations, notes, comments and hyperlink colors
    /// </summary>
    public static void fillSlide(Slide slide, PresentationPage pageData, IGenericList<NamedValue> pageElementData, StyleLookupTable lookupTable)
    {
        // A null page fails before the slide is changed; pageElementData itself is not checked and
        // is only read when the page style has drawing-page properties.
        if (pageData == null)
        {
            throw new ArgumentNullException("pageElementData");
        }

        // remove all shapes before inserting
        removeAllShapes(slide);

        // Apply Slide/Page default properties
        slide.setName(pageData.getDrawName());

        // When no master matches the page's master name, the slide keeps its current layout.
        applyMasterLayout(slide, pageData);

        StyleApplier2.applyStyleById(slide, pageData.getStyleName(), lookupTable);

        OdfStyle style1 = (OdfStyle) lookupTable.getOdfStyles().get_Item(pageData.getStyleName());
        // Yields null when the page style has no "drawing-page-properties" object, which skips the
        // whole header/footer block below.
        DrawPageProperties props = MeasureUtils.findNamedObject(DrawPageProperties.class, "drawing-page-properties", style1.getStyleProperties());

        // apply layout to shapes
        // apply extracted layout
        PresentationStyle layout = findDictionaryItem(pageData.getPageLayoutName(), lookupTable);

        // layout is null when the page layout name is absent from the document's style map. The
        // context is set before the shape loop so every addShape call runs with this slide and
        // layout in the table.
        lookupTable.setContext(new SlideShapeIds(slide, layout));

        Iterator<NamedValue> shapeIterator = pageData.getShapes().iterator();
        try
        {
            while (shapeIterator.hasNext())
            {
                NamedValue shape = shapeIterator.next();
                // Checked once per shape; an interruption leaves the shapes added so far on the
                // slide and still disposes the iterator.
                lookupTable.getPresentation().getCancellationToken().throwIfInterruptionRequested();
                ShapeFactory.addShape((ShapeCollection) slide.getShapes(), shape, lookupTable);
            }
        }
        finally
        {
            // Iterators are disposed only when they implement IDisposable; the same pattern guards
            // every loop in this class.
            if (TypeHelper.isInstanceOf(shapeIterator, IDisposable.class))
                ((IDisposable) shapeIterator).dispose();
        }

        // add footer, date, slide number
        if (props != null)
        {
            // Show master shapes when background objects are visible
            slide.setShowMasterShapes(props.getBackgroundObjectsVisible() == 1);
            // Is current slide hidden
            slide.setHidden(props.getVisibility() == 2);
            Iterator<NamedValue> elementIterator = pageElementData.iterator();
            try
            {
                while (elementIterator.hasNext())
                {
                    NamedValue element = elementIterator.next();

                    // The element is matched by kind only; the page's footer name just has to be
                    // non-empty. Visibility is switched on even when the declaration has no text,
                    // in which case the footer text is left as it was.
                    if (!StringExtensions.isNullOrEmpty(pageData.getUseFooterName()) && StringExtensions.equalsString("footer-decl", element.getName()))
                    {
                        if (props.getDisplayFooter() == 1)
                        {
                            slide.getSlideHeaderFooterManager().setFooterVisibility(true);
                            PresentationName2 name = (PresentationName2) element.getValue();
                            if (name.getTextContent() != null)
                            {
                                slide.getSlideHeaderFooterManager().setFooterText(name.getTextContent());
                            }
                        }
                    }
                    // Same rule for the date-time declaration, taking the text from the
                    // PresentationItem content.
                    if (!StringExtensions.isNullOrEmpty(pageData.getUseDateTimeName()) && StringExtensions.equalsString("date-time-decl", element.getName()))
                    {
                        if (props.getDisplayDateTime() == 1)
                        {
                            slide.getSlideHeaderFooterManager().setDateTimeVisibility(true);
                            PresentationItem name = (PresentationItem) element.getValue();
                            if (name.getContent() != null)
                            {
                                slide.getSlideHeaderFooterManager().setDateTimeText(name.getContent());
                            }
                        }
                    }
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(elementIterator, IDisposable.class))
                    ((IDisposable) elementIterator).dispose();
            }
            // The slide number flag depends only on the page properties, not on any declaration
            // element.
            if (props.getDisplayPageNumber() == 1)
            {
                slide.getSlideHeaderFooterManager().setSlideNumberVisibility(true);
            }
        }

        // apply animations
        if (pageData.getAnimations() != null)
        {
            // The root timing node is read through a StyleLookup built over the same lookup table.
            AnimationTimeLineLoader.loadRootSequence(slide.getTimeline(), (TimingNode) pageData.getAnimations().getElement(), new StyleLookup(lookupTable));
        }

        // add notes
        if (pageData.getNotes() != null)
        {
            // The notes slide is added as soon as the page has notes, even if no element resolves
            // and its text frame stays empty.
            INotesSlide notes = slide.getNotesSlideManager().addNotesSlide();
            Iterator<NamedValue> noteIterator = pageData.getNotes().getElements().iterator();
            try
            {
                // only the first element that resolves to a note is added
                while (noteIterator.hasNext())
                {
                    NamedValue element = noteIterator.next();
                    DrawingShape3 key = null;
                    ContentElement transformedContentElement = null;
                    // Single-slot arrays act as out parameters; tryResolveNote writes the shape
                    // and its text element into slot 0.
                    DrawingShape3[] keyHolder = new DrawingShape3[] { key };
                    ContentElement[] contentHolder = new ContentElement[] { transformedContentElement };
                    if (!tryResolveNote(element, keyHolder, contentHolder))
                    {
                        continue;
                    }
                    key = keyHolder[0];
                    transformedContentElement = contentHolder[0];


                    FontNames fontNames = new FontNames(key);
                    // The resolved shape supplies both the font names and the shape data, while
                    // the found content element supplies the text.
                    ShapeFactory.addShape((TextFrame) notes.getNotesTextFrame(), fontNames, transformedContentElement, key, lookupTable);
                    break;
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(noteIterator, IDisposable.class))
                    ((IDisposable) noteIterator).dispose();
            }
        }

        // add comments
        if (pageData.getAnnotations().length > 0)
        {
            // Each annotation becomes one comment, in page order; getAnnotations() must not return
            // null, as its length is read directly.
            DrawShape2[] annotations = pageData.getAnnotations();
            for (DrawShape2 pair : annotations)
            {
                addComment(slide, pair);
            }
        }

        // Apply hyperlinks
        applyHyperlinkColors(slide);
    }

    /**
     * Looks the name up in the presentation document's style map, not in the table's own ODF
     * styles; the containsKey test turns a missing name into null.
     */
    private static PresentationStyle findDictionaryItem(String styleName, StyleLookupTable idDictionary)
    {
        return idDictionary.getPresentation().getDocument().getStyleMap().containsKey(styleName) ? (PresentationStyle) idDictionary.getPresentation().getDocument().getStyleMap().get_Item(styleName) : null;
    }

    /**
     * Derives a slide-level hyperlink color override. Every hyperlink portion first has its
     * underline set from its effective underline value, and portions with an explicit fill are
     * collected. The override is written only if at least one portion was collected and the scan
     * below reaches its end.
     */
    private static void applyHyperlinkColors(Slide slide)
    {
        IGenericList hyperlinks = slide.getHyperlinkQueries().getAnyHyperlinks();
        if (hyperlinks.size() == 0)
        {
            return;
        }

        List<EffectivePortionFormat2> portions = new List<EffectivePortionFormat2>();

        for (int index = 0; index < hyperlinks.size(); ++index)
        {
            // Entries that are not PortionFormat are skipped.
            PortionFormat portion = TypeHelper.tryCast(hyperlinks.get_Item(index), PortionFormat.class);

            if (portion != null)
            {
                EffectivePortionFormat2 eff = portion.getEffectiveData();
                ((Hyperlink) portion.getHyperlinkClick()).setUnderlined(eff.getFontUnderline() == 0);

                ParagraphFormat parFormat = (ParagraphFormat) ((Portion) portion.getParent_Immediate()).getParagraph().getParagraphFormat();
                // Either the portion's own fill or its paragraph's default portion fill qualifies
                // it.
                if (portion.getFillFormat().getFillType() != -1 || parFormat.getPortionFormatInternal().getFillFormat().getFillType() != -1) // fill is set explicitly
                {
                    portions.addItem(eff);
                }
            }
        }

        if (portions.size() == 0)
        {
            return;
        }

        EffectivePortionFormat2 prevPortion = null;

        Iterator<EffectivePortionFormat2> portionIterator = portions.iterator();
        try
        {
            while (portionIterator.hasNext())
            {
                EffectivePortionFormat2 portion = portionIterator.next();
                // The scan stops without touching the theme at the first portion whose effective
                // fill is not solid, or whose solid color equals the previous portion's. Example:
                // red, blue, red runs through and keeps the last red; red, red stops at the
                // second.
                if (portion.getFillFormat().getFillType() != 1) // is not a solid color
                {
                    return;
                }
                if (prevPortion != null)
                {
                    if (ColorValue.equalsValue(((EffectiveFillFormat) portion.getFillFormat()).getSolidColor(), ((EffectiveFillFormat) prevPortion.getFillFormat()).getSolidColor()))
                    {
                        return;
                    }
                }

                prevPortion = portion;
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(portionIterator, IDisposable.class))
                ((IDisposable) portionIterator).dispose();
        }

        // After a full scan prevPortion is the last collected portion, so its solid color wins.
        if (prevPortion != null)
        {
            // The override theme's color scheme is initialized first, then only its hyperlink
            // color is replaced by a copy of that solid color.
            slide.getThemeManager().getOverrideTheme().initColorSchemeFromInherited();
            ((ColorFormat) slide.getThemeManager().getOverrideTheme().getColorScheme().getHyperlink()).setColorValue(((EffectiveFillFormat) prevPortion.getFillFormat()).getSolidColor().copyColorValue());
        }
    }

    /**
     * Reports whether element holds a note body: a DrawingShape3 whose presentation class is 11
     * and whose children contain a content element found by ShapeFactory.findElement. Both out
     * slots are cleared first, so a false result leaves them null.
     */
    private static boolean tryResolveNote(NamedValue element, DrawingShape3[] note, ContentElement[] noteContent)
    {
        note[0] = null;
        noteContent[0] = null;
        DrawingShape3 shape = TypeHelper.tryCast(element.getElement(), DrawingShape3.class);
        if (shape == null)
        {
            return false;
        }
        if (shape.getPresentationClass() != 11)
        {
            return false;
        }

        ContentElement text = ShapeFactory.findElement(shape.getShapes());
        if (text == null)
        {
            return false;
        }

        note[0] = shape;
        noteContent[0] = text;

        return true;
    }

    /**
     * Removes from the last index down so earlier indexes stay valid; with three shapes it removes
     * 2, 1, then 0.
     */
    private static void removeAllShapes(IBaseSlide slide)
    {
        for (int index = slide.getShapes().size() - 1; index >= 0; --index)
        {
            slide.getShapes().removeAt(index);
        }
    }

    /**
     * Picks the first master whose effective theme name equals the page's master page name, and
     * inside it the first layout slide of type 11. The outer loop ends at the first name match
     * even if that master has no such layout, in which case the slide's layout is left unchanged.
     */
    private static void applyMasterLayout(Slide slide, PresentationPage pageData)
    {
        Iterator masterIterator = ((MasterSlideCollection) ((Presentation) slide.getPresentation()).getMasters()).iterator();
        try
        {
            while (masterIterator.hasNext())
            {
                MasterSlide master = (MasterSlide) masterIterator.next();
                if (StringExtensions.equalsString(((MasterThemeManager) master.getThemeManager()).getEffectiveTheme().getName(), pageData.getMasterPageName()))
                {
                    Iterator layoutIterator = ((MasterLayoutSlideCollection) master.getLayoutSlides()).iterator();
                    try
                    {
                        while (layoutIterator.hasNext())
                        {
                            LayoutSlide layoutSlide = (LayoutSlide) layoutIterator.next();
                            if (layoutSlide.getLayoutType() == 11)
                            {
                                slide.setLayoutSlide(layoutSlide);
                                break;
                            }
                        }
                    }
                    finally
                    {
                        if (TypeHelper.isInstanceOf(layoutIterator, IDisposable.class))
                            ((IDisposable) layoutIterator).dispose();
                    }
                    break;
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(masterIterator, IDisposable.class))
                ((IDisposable) masterIterator).dispose();
        }
    }

    /**
     * Adds one comment for an annotation, reusing or creating its author, joining its text lines
     * and converting its position to points. A missing creator is written back into the annotation
     * as "no author".
     */
    private static void addComment(ISlide slide, DrawShape2 comment)
    {
        double x = 0;
        double y = 0;

        if (comment.getCreator() == null)
        {
            comment.setCreator("no author");
        }

        ICommentAuthorCollection authors = slide.getPresentation().getCommentAuthors();
        ICommentAuthor author;
        ICommentAuthor[] suchAuthors = authors.findByName(comment.getCreator());
        // A new author gets initials from the trimmed name: "Ann Lee" gives "A.L.", "Ann Marie
        // Lee" uses only the first two words and gives "A.M.", "Ann" gives "A.", and a blank or
        // "no author" name gives "n/a".
        if (suchAuthors.length == 0)
        {
            // Generate initials
            String Initials;
            String trimmedCreator = comment.getCreator().trim();
            if ("no author".equals(comment.getCreator()) || trimmedCreator.length() == 0)
            {
                Initials = "n/a";
            }
            else
            {
                String[] splited = StringExtensions.split(trimmedCreator, ' ');
                if (splited.length > 1)
                {
                    Initials = StringExtensions.concat(splited[0].charAt(0), ".", splited[1].charAt(0), ".");
                }
                else
                {
                    Initials = StringExtensions.concat(new Object[] { splited[0].charAt(0), "." });
                }
            }
            author = authors.addAuthor(comment.getCreator(), Initials);
        }
        else
        {
            // When several authors share the name, the first one found is used.
            author = suchAuthors[0];
        }

        String commentText = "";
        Iterator<NamedValue> containerIterator = comment.getTextContainers().iterator();
        try
        {
            while (containerIterator.hasNext())
            {
                NamedValue item = containerIterator.next();
                OdfTextContainer textContainer = TypeHelper.tryCast(item.getValue(), OdfTextContainer.class);
                if (textContainer != null)
                {
                    Iterator<NamedValue> textIterator = textContainer.getElements().iterator();
                    try
                    {
                        while (textIterator.hasNext())
                        {
                            NamedValue element = textIterator.next();
                            if ("_TEXT".equals(element.getName()))
                            {
                                // Every "_TEXT" element of every text container is appended with a
                                // trailing newline; other element kinds are skipped.
                                commentText = StringExtensions.concat(commentText, StringExtensions.concat(new String[] { element.getValue().toString(), "\n" }));
                            }
                        }
                    }
                    finally
                    {
                        if (TypeHelper.isInstanceOf(textIterator, IDisposable.class))
                            ((IDisposable) textIterator).dispose();
                    }
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(containerIterator, IDisposable.class))
                ((IDisposable) containerIterator).dispose();
        }

        if (StringExtensions.isNullOrEmpty(commentText))
        {
            commentText = "";
        }
        else
        {
            // Drops the newline added after the last line: "a\nb\n" becomes "a\nb".
            commentText = StringExtensions.substring(commentText, 0, commentText.length() - 1);
        }

        // coordinates carry a two-letter unit suffix that is cut off before parsing
        double[] out = new double[] { 0 };
        // Parsed with the invariant culture; whatever ends up in out[0] becomes x.
        DoubleUtils.tryParseWithStyles(StringExtensions.substring(comment.getSvgX(), 0, comment.getSvgX().length() - 2), 511, CultureInfo2.getInvariant(), out);
        x = out[0];


        double[] outY = new double[] { 0 };
        DoubleUtils.tryParseWithStyles(StringExtensions.substring(comment.getSvgY(), 0, comment.getSvgY().length() - 2), 511, CultureInfo2.getInvariant(), outY);
        y = outY[0];


        // Both coordinates pass through centimetersToPoints before being cast to float for the
        // comment position.
        x = UnitConverter.centimetersToPoints(x);
        y = UnitConverter.centimetersToPoints(y);

        DateTime2 date = new DateTime2();
        DateTime2[] parsedDate = new DateTime2[] { date };
        // The annotation's date string is parsed here; the timestamp of date is what the comment
        // receives.
        DateTime2.tryParse(comment.getDate(), parsedDate);
        parsedDate[0].assign(date);


        ((CommentCollection) author.getComments()).add(commentText, slide, new PointF2((float) x, (float) y), date.getTimestamp());
    }
}
