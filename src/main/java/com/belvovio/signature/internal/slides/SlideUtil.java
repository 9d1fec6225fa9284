package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedDictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Presentation slides util class.
 */
public class SlideUtil
{
    /**
     * Finds shape by alternative text.
     *
     * @param presentation The presentation.
     * @param name         Alternative text to find
     * @return The shape.
     */
    public static IShape findShape(IPresentation presentation, String name)
    {
        // Masters are searched before slides. If a master and a slide both hold a shape with the
        // same alternative text, the master's shape is returned. Only the first match is returned,
        // and null when no shape matches.
        for (int i = 0; i < presentation.getMasters().size(); i++)
        {
            IShape shape = SlideUtil.findShape(presentation.getMasters().get_Item(i), name);

            if (shape != null)
                return shape;
        }

        for (int i = 0; i < presentation.getSlides().size(); i++)
        {
            IShape shape = SlideUtil.findShape(presentation.getSlides().get_Item(i), name);

            if (shape != null)
                return shape;
        }

        return null;
    }

    /**
     * Finds shape by alternative text.
     *
     * @param slide The base slide.
     * @param name  Alternative text to find
     * @return The shape.
     */
    public static IShape findShape(IBaseSlide slide, String name)
    {
        // Nested groups are searched depth-first through findShapeByAlternativeText.
        return findShapeByAlternativeText(slide.getShapes(), name);
    }

    /**
     * Aligns shapes those belong to presentation slide collection
     *
     * @param alignmentType        Alignment type to be applied
     * @param alignToSlide         Flag showing if shapes should be aligned against slide
     *                             size or shape bounds
     * @param shapes               Shapes collection.
     */
    @Deprecated
    public static void alignShapes(int alignmentType, boolean alignToSlide, IShapeCollection shapes)
    {
        if (shapes == null)
        {
            throw new ArgumentNullException("shapes");
        }

        // An empty collection returns quietly. The other overloads pass an empty index array on,
        // and alignSelectedShapes rejects that with ArgumentException.
        if (shapes.size() == 0)
        {
            return;
        }

        int[] shapeIndexes = new int[shapes.size()];
        for (int i = 0; i < shapes.size(); i++)
        {
            // indexOf gives i for each distinct shape. If the same shape appears twice, both
            // entries get its first index, and the duplicate is dropped later.
            shapeIndexes[i] = shapes.indexOf(shapes.get_Item(i));
        }

        alignSelectedShapes(alignmentType, alignToSlide, shapes, shapeIndexes);
    }

    /**
     * Aligns shapes placed on presentation slide
     *
     * @param alignmentType Alignment type to be applied
     * @param alignToSlide  Flag showing if shapes should be aligned against slide
     *                      size or shape bounds
     * @param slide         Base slide.
     */
    public static void alignShapes(int alignmentType, boolean alignToSlide, IBaseSlide slide)
    {
        // A slide with no shapes produces an empty array here, so this call throws
        // ArgumentException rather than doing nothing.
        int[] shapeIndexes = new int[slide.getShapes().size()];
        for (int i = 0; i < shapeIndexes.length; i++)
        {
            shapeIndexes[i] = i;
        }

        alignSelectedShapes(alignmentType, alignToSlide, slide.getShapes(), shapeIndexes);
    }

    /**
     * Aligns shapes by indexes placed on presentation slide
     *
     * @param alignmentType Alignment type to be applied
     * @param alignToSlide  Flag showing if shapes should be aligned against slide
     *                      size or shape bounds
     * @param slide         Base slide.
     * @param shapeIndexes  Shape indexes
     */
    public static void alignShapes(int alignmentType, boolean alignToSlide, IBaseSlide slide, int[] shapeIndexes)
    {
        alignSelectedShapes(alignmentType, alignToSlide, slide.getShapes(), shapeIndexes);
    }

    /**
     * Aligns shapes those belong to group shape
     *
     * @param alignmentType Alignment type to be applied
     * @param alignToSlide  Flag showing if shapes should be aligned against slide
     *                      size or shape bounds
     * @param groupShape    Group shape to get all shapes belong to
     */
    public static void alignShapes(int alignmentType, boolean alignToSlide, IGroupShape groupShape)
    {
        int[] shapeIndexes = new int[groupShape.getShapes().size()];
        for (int i = 0; i < shapeIndexes.length; i++)
        {
            shapeIndexes[i] = i;
        }

        alignSelectedShapes(alignmentType, alignToSlide, groupShape.getShapes(), shapeIndexes);
    }

    /**
     * Aligns shapes belong to group shape by indexes
     *
     * @param alignmentType Alignment type to be applied
     * @param alignToSlide  Flag showing if shapes should be aligned against slide
     *                      size or shape bounds
     * @param groupShape    Group shape to get all shapes belong to
     * @param shapeIndexes  Index of source shapes
     */
    public static void alignShapes(int alignmentType, boolean alignToSlide, IGroupShape groupShape, int[] shapeIndexes)
    {
        alignSelectedShapes(alignmentType, alignToSlide, groupShape.getShapes(), shapeIndexes);
    }

    /**
     * Finds all occurrences of the string in the presentation and replaces it on another string
     *
     * @param presentation    The presentation.
     * @param useMasterSlides Flag showing if text should be replaced on master slides as well as on slides themselves
     *                        <c>true</c> if used
     * @param find            String to find
     * @param replace         String to replace
     */
    public static void findAndReplaceText(IPresentation presentation, boolean useMasterSlides, String find, String replace)
    {
        findAndReplaceText(presentation, useMasterSlides, find, replace, null);
    }

    /**
     * Finds all occurrences of the string in the presentation and replaces it on another string
     *
     * @param presentation    The presentation.
     * @param useMasterSlides Flag showing if text should be replaced on master slides as well as on slides themselves
     *                        <c>true</c> if used
     * @param find            String to find
     * @param replace         String to replace
     */
    public static void findAndReplaceText(IPresentation presentation, boolean useMasterSlides, String find, String replace, PortionFormat format)
    {
        if (presentation == null)
        {
            throw new ArgumentNullException("presentation");
        }

        if (StringHelper.isNullOrEmpty(find))
        {
            throw new ArgumentException("String to find can not be null or empty", "find");
        }

        if (replace == null)
        {
            throw new ArgumentNullException("replace");
        }

        // Equal find and replace strings are rejected before any frame is touched.
        // replaceInParagraph repeats this check for its own callers.
        if (StringHelper.areEqual(find, replace))
        {
            throw new ArgumentException("String to find can not be equal to string to find");
        }

        // All frames are gathered before any text changes. joinPortionsWithSameFormatting runs
        // only after every paragraph of a frame has been rewritten.
        ITextFrame[] textFrames = getAllTextFrames(presentation, useMasterSlides);
        for (ITextFrame textFrame : textFrames)
        {
            replaceInFrame(textFrame, find, replace, format);
            textFrame.joinPortionsWithSameFormatting();
        }
    }

    private static void replaceInFrame(ITextFrame textFrame, String find, String replace, PortionFormat format)
    {
        {
            Iterator<IParagraph> iterator = textFrame.getParagraphs().iterator();
            try {
                while (iterator.hasNext())
                {
                    replaceInParagraph(iterator.next(), find, replace, format);
                }
            } finally {
                // The iterator is disposed in finally when it implements IDisposable, so this also
                // happens if a replacement throws.
                if (TypeHelper.asType(iterator, IDisposable.class) != null)
                    ((IDisposable) iterator).dispose();
            }
        }
    }

    private static void replaceInParagraph(IParagraph paragraph, String find, String replace, PortionFormat format)
    {
        if (StringHelper.areEqual(find, replace))
        {
            return;
        }

        TextRunList textRuns = TextRunList.fromParagraph(paragraph);
        // replaceText is called until it returns false. Each pass works on the same run list.
        while (textRuns.replaceText(find, replace, format))
        {
            //loop to replace all occurrences
        }

        // Old portions are removed first, so that applyTo writes the rebuilt runs into an empty
        // paragraph.
        paragraph.getPortions().clear();
        textRuns.applyTo(paragraph);
    }

    /**
     * Gets all text boxes of a slide.
     *
     * @param slide The slide.
     * @return An array of text boxes.
     */
    public static ITextFrame[] getAllTextBoxes(IBaseSlide slide)
    {
        // Only the slide's own shapes are read, not those of its layout or master.
        List<ITextFrame> list = new List<ITextFrame>();
        collectTextFrames(slide.getShapes(), list);
        return list.toArray(new ITextFrame[0]);
    }

    /**
     * Gets all text frames of a presentation.
     *
     * @param presentation    The presentation.
     * @param useMasterSlides Flag showing if text frames should be searched on master slides as well as on slides
     *                        themselves
     *                        <c>true</c> if used.
     * @return An array of text frames.
     */
    public static ITextFrame[] getAllTextFrames(IPresentation presentation, boolean useMasterSlides)
    {
        // Master frames come first in the result, followed by slide frames in slide order. Layout
        // slides are never included.
        List<ITextFrame> list = new List<ITextFrame>();
        if (useMasterSlides)
        {
            for (int i = 0; i < presentation.getMasters().size(); i++)
            {
                collectTextFrames(presentation.getMasters().get_Item(i).getShapes(), list);
            }
        }

        for (int i = 0; i < presentation.getSlides().size(); i++)
        {
            collectTextFrames(presentation.getSlides().get_Item(i).getShapes(), list);
        }

        return list.toArray(new ITextFrame[0]);
    }

    /**
     * Slide numbers are 1-based, so slide number 1 reads get_Item(0), and 0 is out of range. The
     * layout and master are collected again for each slide. Two slides sharing a layout therefore
     * list its frames twice.
     */
    static ITextFrame[] getTextFramesOfSlides(IPresentation presentation, int[] slideNumbers, boolean useLayoutAndMasterSlides)
    {
        List<ITextFrame> list = new List<ITextFrame>();
        for (int slideNumber : slideNumbers)
        {
            collectTextFrames(presentation.getSlides().get_Item(slideNumber - 1).getShapes(), list);
            if (useLayoutAndMasterSlides)
            {
                collectTextFrames(presentation.getSlides().get_Item(slideNumber - 1).getLayoutSlide().getShapes(), list);
                collectTextFrames(presentation.getSlides().get_Item(slideNumber - 1).getLayoutSlide().getMasterSlide().getShapes(), list);
            }
        }

        return list.toArray(new ITextFrame[0]);
    }

    /**
     * Slide numbers are 1-based. Frame texts are joined with no separator, so "Title" then "Body"
     * gives "TitleBody".
     */
    static String getTextOfSlides(IPresentation presentation, int[] slideNumbers)
    {
        TextBuilder2 text = new TextBuilder2();

        for (int slideNumber : slideNumbers)
        {
            ITextFrame[] frames = getAllTextBoxes(presentation.getSlides().get_Item(slideNumber - 1));
            for (ITextFrame frame : frames)
            {
                text.append(frame.getText());
            }
        }
        return text.toString();
    }

    private static void alignSelectedShapes(int alignmentType, boolean alignToSlide, IShapeCollection shapes, int[] shapeIndexes)
    {
        if (shapeIndexes == null)
        {
            throw new ArgumentNullException("shapeIndexes");
        }

        if (shapeIndexes.length == 0)
        {
            throw new ArgumentException("Indexes of shapes to be aligned should not be empty", "shapeIndexes");
        }

        // SortedDictionary keeps the keys ascending and drops duplicates. For example, {3, 1, 3}
        // becomes [1, 3].
        SortedDictionary<Integer, Integer> sortedShapeIndexes = new SortedDictionary<Integer, Integer>();
        for (int shapeIndex : shapeIndexes)
        {
            // Zero is accepted; only values below zero are rejected.
            if (shapeIndex < 0)
            {
                throw new ArgumentException("Indexes of shapes to be aligned should be positive", "shapeIndexes");
            }

            if (!sortedShapeIndexes.containsKey(shapeIndex))
            {
                sortedShapeIndexes.addItem(shapeIndex, shapeIndex);
            }
        }

        Integer[] array = new Integer[sortedShapeIndexes.size()];
        sortedShapeIndexes.getKeys().copyTo(array, 0);
        // The keys are sorted, so only the largest index needs checking against the shape count.
        // For [1, 3], four shapes pass and three shapes throw.
        if (array[array.length - 1] > shapes.size() - 1)
        {
            throw new ArgumentException("Indexes of shapes to be aligned should correspond to slide shape indexes", "shapeIndexes");
        }

        List<IShape> shapesToBeAligned = new List<IShape>(sortedShapeIndexes.getKeys().size());
        for (int i = 0; i < sortedShapeIndexes.getKeys().size(); i++)
        {
            // Shapes are handed to ShapeArranger in ascending index order, whatever order the
            // caller gave.
            shapesToBeAligned.addItem(shapes.get_Item(array[i]));
        }

        ShapeArranger.alignShapes(alignmentType, alignToSlide, shapesToBeAligned);
    }

    private static IShape findShapeByAlternativeText(IShapeCollection shapes, String name)
    {
        for (int i = 0; i < shapes.size(); i++)
        {
            IShape shape = shapes.get_Item(i);

            // A group's own alternative text is checked before its children are searched.
            if (StringHelper.compare(shape.getAlternativeText(), name) == 0)
                return shape;

            if (TypeHelper.isInstance(shape, GroupShape.class))
            {
                IShape ret = findShapeByAlternativeText(((GroupShape) shape).getShapes(), name);
                if (ret != null) return ret;
            }
        }

        return null;
    }

    private static void collectTextFrames(IShapeCollection shapes, List<ITextFrame> list)
    {
        for (int i = 0; i < shapes.size(); i++)
        {
            // A group contributes no frame of its own; only its children are collected,
            // recursively.
            if (TypeHelper.isInstance(shapes.get_Item(i), IGroupShape.class))
            {
                collectTextFrames(((IGroupShape) shapes.get_Item(i)).getShapes(), list);
            }
            else
            {
                // The type checks run in the order auto shape, table, chart, SmartArt, and the
                // first match wins.
                IAutoShape autoShape = TypeHelper.asType(shapes.get_Item(i), IAutoShape.class);
                if (autoShape != null)
                {
                    ITextFrame textFrame = autoShape.getTextFrame();
                    if (textFrame != null) list.addItem(textFrame);
                }
                else
                {
                    ITable table = TypeHelper.asType(shapes.get_Item(i), ITable.class);
                    if (table != null)
                    {
                        for (int row = 0; row < table.getRows().size(); row++)
                        {
                            // Each row is read across the table's column count, and only cells
                            // with a non-null text frame are added.
                            for (int cell = 0; cell < table.getColumns().size(); cell++)
                            {
                                Cell c = ((Row) table.getRows().get_Item(row)).getCell(cell);
                                if (c.getTextFrame() != null)
                                    list.addItem(c.getTextFrame());
                            }
                        }
                    }
                    else
                    {
                        IChart chart = TypeHelper.asType(shapes.get_Item(i), IChart.class);
                        // A chart without user shapes falls through to the SmartArt check.
                        if (chart != null && chart.getUserShapes() != null)
                        {
                            collectTextFrames(chart.getUserShapes().getShapes(), list);
                        }
                        else
                        {
                            ISmartArt smartArt = TypeHelper.asType(shapes.get_Item(i), ISmartArt.class);
                            if (smartArt != null)
                            {
                                {
                                    // Every node's frame is added, including nodes nested below
                                    // the top level. The iterator is disposed in finally.
                                    Iterator<ISmartArtNode> iterator = smartArt.getAllNodes().iterator();
                                    try {
                                        while (iterator.hasNext())
                                        {
                                            list.addItem(iterator.next().getTextFrame());
                                        }
                                    } finally {
                                        if (TypeHelper.asType(iterator, IDisposable.class) != null)
                                            ((IDisposable) iterator).dispose();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
