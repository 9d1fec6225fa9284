package com.belvovio.signature.internal.c.a.pd.internal.graphics;

import com.belvovio.signature.internal.c.a.pd.Annotation;
import com.belvovio.signature.internal.c.a.pd.Color;
import com.belvovio.signature.internal.c.a.pd.ColorType;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.FreeTextAnnotation;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.OperatorCollection;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.XForm;
import com.belvovio.signature.internal.c.a.pd.XFormCollection;
import com.belvovio.signature.internal.c.a.pd.XImage;
import com.belvovio.signature.internal.c.a.pd.devices.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.devices.PngDevice;
import com.belvovio.signature.internal.c.a.pd.devices.Resolution;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.shading.BitmapImage;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.operators.Do;
import com.belvovio.signature.internal.c.a.pd.operators.SetAdvancedColor;
import com.belvovio.signature.internal.c.a.pd.operators.SetColorOperator;
import com.belvovio.signature.internal.c.a.pd.operators.SetColorSpace;
import com.belvovio.signature.internal.c.a.pd.operators.SetColorSpaceStroke;
import com.belvovio.signature.internal.c.a.pd.operators.SetRGBColor;

import java.util.Iterator;

/**
 * Class for helping determine color type of a PDF page. The result is the lowest color type found among the page objects.
 */
public class ColorTypeDetector
{
    /**
     * Hold formes which are already checked.
     */
    private static GenericList<XForm> formCache = null;

    /**
     * Max difference in color components for which color still will be classify as gray.
     */
    private static final double tolerance = 0.02;

    /**
     * Resolution for rendered image for determine color model.
     */
    private static final int renderDpi = 75;

    /**
     * Detect color type of opened PDF document.
     *
     * @param page The document page.
     * @return Color type of page.
     */
    public static ColorType detectPageColorType(Page page)
    {
        // The background is read as an RGB colour. If it has no component data it yields
        // Undefined, which leaves the later scans to decide.
        ColorType docColorType = getColorType(Color.fromRgb(page.getBackground()));

        //Stop scanning if the page background is RGB
        if (docColorType == ColorType.Rgb)
        {
            return docColorType;
        }

        //firstly we check the rendered page
        ColorType renderedColorType = detectRenderedColorType(page, renderDpi);

        //Stop scanning if the page image is RGB
        if (renderedColorType == ColorType.Rgb)
        {
            return renderedColorType;
        }

        //record color type of annotations
        ColorType annotationsColorType = detectAnnotationColorType(page);
        // The rendered result only ends the scan early when it is Rgb. Otherwise it is not merged,
        // and the answer comes from the background and the object scans below.
        docColorType = minColorType(docColorType, annotationsColorType);

        // Each further scan runs only while the result is still above Rgb. The checks are ordered
        // from cheapest to most costly to walk.
        if (docColorType.getValue() > ColorType.Rgb.getValue())
        {
            docColorType = minColorType(docColorType, detectFieldColorType(page));
        }

        //record result color type of all images in document
        if (docColorType.getValue() > ColorType.Rgb.getValue())
        {
            docColorType = minColorType(docColorType, detectImageColorType(page));
        }

        //record result color type of all forms in document
        if (docColorType.getValue() > ColorType.Rgb.getValue())
        {
            docColorType = minColorType(docColorType, detectFormColorType(page));
        }

        //record color type of color changing operators
        if (docColorType.getValue() > ColorType.Rgb.getValue())
        {
            docColorType = minColorType(docColorType, detectOperatorColorType(page.getContents()));
        }

        return docColorType;
    }

    /**
     * Detect color type of rendered PDF page.
     *
     * @param page Pdf Page.
     * @param resolutionDpi The resolution DPI.
     * @return Color type of rendered PDF page.
     */
    public static ColorType detectRenderedColorType(Page page, int resolutionDpi)
    {
        ColorType colorType = ColorType.Undefined;

        MemoryStream2 ms = new MemoryStream2();
        try
        {
            // The page is rendered through a PNG device at the given resolution. The bitmap is
            // disposed right after classification.
            BitmapImage bmp = (BitmapImage)TypeConverter.tryCast(InternalHelper.processPresentation(new PngDevice(new Resolution(resolutionDpi)), page).getBitmapImage(), BitmapImage.class);

            Bitmap2 portion = bmp.getBitmap();
            try
            {
                colorType = com.belvovio.signature.internal.c.a.pd.InternalHelper.detectBitmapColorType(portion);
            }
            finally
            {
                if (portion != null)
                {
                    portion.dispose();
                }
            }
        }
        finally
        {
            if (ms != null)
            {
                ms.dispose();
            }
        }

        return colorType;
    }

    /**
     * Record annotations color type.
     *
     * @param page Pdf page.
     * @return Color type of annotation color
     */
    private static ColorType detectAnnotationColorType(Page page)
    {
        ColorType annotationsColorType = ColorType.Undefined;

        // A null or empty annotation list yields Undefined.
        if (page.getAnnotations() != null && page.getAnnotations().size() != 0)
        {
            Iterator iterator = page.getAnnotations().iterator();
            while (iterator.hasNext())
            {
                Annotation annotation = (Annotation) iterator.next();
                annotationsColorType = minColorType(annotationsColorType, getColorType(annotation.getColor()));

                // Free text annotations also contribute the colour of their text style, not only
                // the annotation colour.
                if (TypeConverter.isInstance(annotation, FreeTextAnnotation.class))
                {
                    annotationsColorType = minColorType(annotationsColorType,
                            getColorType(
                                    toColor(
                                            Color3.fromColor((((FreeTextAnnotation)annotation).getTextStyle().getColor()))
                                    )
                            )
                    );
                }

                // minColorType never raises the result again, so once the value reaches 0 the
                // remaining annotations cannot change it.
                if (annotationsColorType.getValue() == 0)
                {
                    break;
                }
            }
        }
        return annotationsColorType;
    }

    /**
     * Record field color type.
     *
     * @param page Pdf page.
     * @return Color type of field
     */
    private static ColorType detectFieldColorType(Page page)
    {
        ColorType result = ColorType.Undefined;
        if (page.getFieldsInTabOrder() != null && page.getFieldsInTabOrder().size() != 0)
        {
            for (Field field : page.getFieldsInTabOrder())
            {
                result = minColorType(result, getColorType(field.getColor()));

                // Only backgrounds and borders with a nonzero alpha count. Fully transparent ones
                // are skipped.
                if ((field.getCharacteristics().getBackground().getAlpha() & 0xff) != 0)
                {
                    result = minColorType(result, getColorType(toColor(Color3.fromColor(field.getCharacteristics().getBackground()))));
                }

                if ((field.getCharacteristics().getBorder().getAlpha() & 0xff) != 0)
                {
                    result = minColorType(result, getColorType(toColor(Color3.fromColor(field.getCharacteristics().getBorder()))));
                }

                if (result.getValue() == 0)
                {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Record image color type.
     *
     * @param page Pdf page.
     * @return Color type of result image
     */
    private static ColorType detectImageColorType(Page page)
    {
        ColorType result = ColorType.Undefined;
        if (page.getResources() != null && page.getResources().getImages() != null && page.getResources().getImages().size() != 0)
        {
            GenericList<String> contentNames = new GenericList<String>();
            collectXObjectNames(page.getContents(), contentNames);

            // The maps are keyed by object number so the images below, which expose only an object
            // id, can be matched back to their resource names.
            Dictionary2<Integer, String> imagesNames = new Dictionary2<Integer, String>();
            Dictionary2<Integer, String> formsNames = new Dictionary2<Integer, String>();
            PdfDictionary2 dictionary = com.belvovio.signature.internal.c.a.pd.InternalHelper.getResourceDictionary(page.getResources()).getItem("XObject").toDictionary();
            Iterator data = dictionary.iterator();
            while (data.hasNext())
            {
                KeyValuePair2 pair = (KeyValuePair2) data.next();
                //Record object numbers of image and form XObjects
                if (((PdfObject) pair.getValue()).isDictionary())
                {
                    PdfDictionary2 item = dictionary.getItem((String) pair.getKey()).toDictionary();
                    if (item.containsKey("Subtype"))
                    {
                        String subType = item.getItem("Subtype").toString();
                        if ("Image".equals(subType))
                        {
                            imagesNames.addItem(((PdfObject) pair.getValue()).getReference().getObjectNumber(), (String) pair.getKey());
                        }
                        else if ("Form".equals(subType))
                        {
                            formsNames.addItem(((PdfObject) pair.getValue()).getReference().getObjectNumber(), (String) pair.getKey());
                        }
                    }
                }
            }

            for (XImage image : page.getResources().getImages())
            {
                // Images absent from the name map are always checked. Mapped images are checked
                // only when a Do operator in the page content names them.
                int itemKey = com.belvovio.signature.internal.c.a.pd.InternalHelper.getObjectId(image).getObjectNumber();
                //Skip images that are known but not used in the content stream
                if (!imagesNames.containsKey(itemKey) || contentNames.containsItem(imagesNames.get_Item(itemKey)))
                {
                    ColorType imageColorType = image.getColorType();
                    if (imageColorType == ColorType.Rgb)
                    {
                        result = ColorType.Rgb;
                        break;
                    }
                    // Undefined image types change nothing. Grayscale overrides BlackAndWhite, and
                    // BlackAndWhite never replaces Grayscale, matching minColorType ordering.
                    if (imageColorType == ColorType.Grayscale)
                    {
                        result = ColorType.Grayscale;
                    }
                    else if (imageColorType == ColorType.BlackAndWhite && result != ColorType.Grayscale)
                    {
                        result = ColorType.BlackAndWhite;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Collect names of {@link Do} operators to list.
     *
     * @param lst             Collection of operators.
     * @param xObjNames List of Do operator names.
     */
    private static void collectXObjectNames(OperatorCollection lst, GenericList<String> xObjNames)
    {
        if (lst != null)
        {
            Iterator iterator = lst.iterator();
            while (iterator.hasNext())
            {
                Do doOp = (Do)(TypeConverter.tryCast((Operator) iterator.next(), Do.class));
                if (doOp != null)
                {
                    xObjNames.addItem(doOp.getName());
                }
            }
        }
    }

    /**
     * Get color type for all forms inside current page.
     *
     * @param page Pdf page.
     * @return Color type of form
     */
    private static ColorType detectFormColorType(Page page)
    {
        ColorType formColorType = ColorType.Undefined;

        if (page.getResources() != null && page.getResources().getForms() != null && page.getResources().getForms().size() != 0)
        {
            // The cache is recreated for each page scan, so forms shared by several pages are
            // examined again per page.
            formCache = new GenericList<XForm>();
            //detect color type of page resources
            for (int index = 1; index <= page.getResources().getForms().size(); index++)
            {
                // The form collection is indexed from 1, so the loop runs from 1 through size
                // inclusive.
                XForm current = page.getResources().getForms().get_Item(index);
                ColorType formType = detectXFormColorType(current);

                //stop at the first RGB form
                if (formType == ColorType.Rgb)
                {
                    return formType;
                }
                formColorType = minColorType(formColorType, formType);
            }
            formCache.clear();
        }
        return formColorType;
    }

    /**
     * Detect page form color rank.
     *
     * @param currentform Pdf form.
     * @return Color type of form
     */
    private static ColorType detectXFormColorType(XForm currentform)
    {
        //skip checked forms
        if (formCache.containsItem(currentform))
        {
            // A form already visited yields Undefined. Shared forms are counted once, and
            // recursion over forms that reference each other terminates.
            return ColorType.Undefined;
        }
        formCache.addItem(currentform);

        ColorType formColorType = ColorType.Undefined;

        //Collect XObject names used in the content stream
        GenericList<String> annotName = new GenericList<String>();
        collectXObjectNames(currentform.getContents(), annotName);

        //Check all images inside form.
        if (annotName.size() > 0)
        {
            // Images are examined only when the form content contains at least one Do operator.
            // Names are not matched, so every image resource of the form is checked then.
            for (int i = 1; i <= currentform.getResources().getImages().size(); i++)
            {
                XImage imageResourse = currentform.getResources().getImages().get_Item(i);

                ColorType imageResourseColorType = imageResourse.getColorType();
                if (imageResourseColorType == ColorType.Rgb)
                {
                    return imageResourseColorType;
                }
                else
                {
                    formColorType = minColorType(formColorType, imageResourseColorType);
                }
            }
        }

        ColorType opearatorsColorType = detectOperatorColorType(currentform.getContents());
        if (opearatorsColorType == ColorType.Rgb)
        {
            return opearatorsColorType;
        }

        formColorType = minColorType(formColorType, opearatorsColorType);

        //go through nested forms
        XFormCollection formInnern = currentform.getResources().getForms();
        // Nested forms share the same cache, so a form reached through several parents is visited
        // only once.
        for (int i = 1; i <= formInnern.size(); i++)
        {
            XForm formResourse = formInnern.get_Item(i);
            ColorType colorType = detectXFormColorType(formResourse);
            //If any nested form has RGB-color, the form is RGB
            if (colorType == ColorType.Rgb)
            {
                return colorType;
            }
            formColorType = minColorType(formColorType, colorType);
        }

        return formColorType;
    }

    /**
     * Record operators color type.
     *
     * @param operators stream with operators.
     * @return Color type of result operators
     */
    private static ColorType detectOperatorColorType(OperatorCollection operators)
    {
        ColorType detectResult = ColorType.Undefined;
        Iterator iterator = operators.iterator();
        while (iterator.hasNext())
        {
            Operator operator = (Operator) iterator.next();
            if (isColorOperator(operator))
            {
                ColorType operatorColorType = ColorType.Undefined;
                SetAdvancedColor adColorOp = (SetAdvancedColor)(TypeConverter.tryCast(operator, SetAdvancedColor.class));
                if (adColorOp != null)
                {
                    // Advanced colour operands are classified directly. An operand count other
                    // than 1 or 3 gives Undefined.
                    operatorColorType = classifyComponents(adColorOp.getColorArray());

                }
                else
                {
                    SetRGBColor sRgbOp = (SetRGBColor)(TypeConverter.tryCast(operator, SetRGBColor.class));
                    if (sRgbOp != null)
                    {
                        // toColor returns null for component counts other than 1 or 3, and
                        // getColorType maps null to Undefined.
                        double[] components = Color3.fromColor(sRgbOp.getColor()).getComponents();
                        operatorColorType = getColorType(toColor(components));
                    }
                }

                // Colour space operators pass isColorOperator but match neither cast. They stay
                // Undefined and do not lower the result.
                detectResult = minColorType(detectResult, operatorColorType);
                if (detectResult == ColorType.Rgb)
                {
                    break;
                }
            }
        }
        return detectResult;
    }

    /**
     * Check is operator set color.
     *
     * @param обject Operator to check.
     * @return True is object is operator of setting color, otherwise false.
     */
    public static boolean isColorOperator(Operator обject)
    {
        if (TypeConverter.isInstance(обject, SetColorOperator.class))
        {
            return true;
        }
        if (TypeConverter.isInstance(обject, SetColorSpace.class))
        {
            return true;
        }
        if (TypeConverter.isInstance(обject, SetColorSpaceStroke.class))
        {
            return true;
        }
        return false;
    }

    /**
     * Detect Lowest color type.
     *
     * @param first  First color type to compare.
     * @param second Second color type to compare..
     * @return Color type of lower floor color type.
     */
    public static ColorType minColorType(ColorType first, ColorType second)
    {
        // The lower value wins, and on a tie the first argument is returned.
        return (first.getValue() > second.getValue()) ? second : first;
    }

    /**
     * Converts a {@link Color3} instance to a {@link Color}.
     *
     * @param color Color to convert.
     * @return Converted color.
     */
    public static Color toColor(Color3 color)
    {
        return Color.fromArgb(TypeConverter.convert(Byte.valueOf(color.getAlpha()), 6),
                TypeConverter.convert(Byte.valueOf(color.getRed()), 6),
                TypeConverter.convert(Byte.valueOf(color.getGreen()), 6),
                TypeConverter.convert(Byte.valueOf(color.getBlue()), 6)
        );
    }

    /**
     * Creates a color from array of values of color components.
     * If the array has one component the color will be gray, if it has three components it will be RGB, otherwise null.
     *
     * @param color array of double values of color rank.
     * @return {@link Color} instance.
     */
    public static Color toColor(double[] color)
    {
        if (color.length == 1)
        {
            return Color.fromGray(color[0]);
        }

        if (color.length == 3)
        {
            return Color.fromRgb(color[0], color[1], color[2]);
        }

        return null;
    }

    public static ColorType getColorType(Color color)
    {
        if (color != null && color.getData() != null)
        {
            return classifyComponents(color.getData());
        }

        return ColorType.Undefined;
    }

    /**
     * Define colorType depend on color ranks.
     *
     * @param components Color ranks.
     * @return Color type.
     */
    public static ColorType classifyComponents(double[] components)
    {
        if (components.length == 1)
        {
            // A single component counts as black and white only when it is 0 or 1 within
            // DoubleComparer tolerance. For example, 0.5 gives Grayscale.
            if (DoubleComparer.isEqual(components[0], 0d))
            {
                return ColorType.BlackAndWhite;
            }
            if (DoubleComparer.isEqual(components[0], 1d))
            {
                return ColorType.BlackAndWhite;
            }
            return ColorType.Grayscale;
        }

        if (components.length == 3)
        {
            //is black
            if ((DoubleComparer.isEqual(components[0], 0d)) && (DoubleComparer.isEqual(components[1], 0d)) && (DoubleComparer.isEqual(components[2], 0d)))
            {
                return ColorType.BlackAndWhite;
            }

            //is white
            if ((DoubleComparer.isEqual(components[0], 1d)) && (DoubleComparer.isEqual(components[1], 1d)) && (DoubleComparer.isEqual(components[2], 1d)))
            {
                return ColorType.BlackAndWhite;
            }

            //is gray
            double avg = (components[0] + components[1] + components[2]) / 3;
            // Every component must lie strictly within 0.02 of the mean. For example, (0.50, 0.51,
            // 0.52) has a mean of 0.51, so it is Grayscale. (0.40, 0.40, 0.52) has a mean of 0.44,
            // and 0.52 is off by 0.08, so it is Rgb.
            if ((components[0] > avg - tolerance) && (components[0] < avg + tolerance) &&
                    (components[1] > avg - tolerance) && (components[1] < avg + tolerance) &&
                    (components[2] > avg - tolerance) && (components[2] < avg + tolerance))
            {
                return ColorType.Grayscale;
            }
            return ColorType.Rgb;
        }

        // Component counts other than 1 or 3, such as four, are left Undefined.
        return ColorType.Undefined;
    }
}
