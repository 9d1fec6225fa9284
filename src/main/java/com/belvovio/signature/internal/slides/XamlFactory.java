/*
 * Chooses between two families of writer objects by XamlOptions.getPageOrder(). A value of 0
 * selects the first class of each pair, 1 selects the second, and any other value throws
 * ArgumentException with "Unknown xaml type.". The six create methods each return a new object for
 * the given shape, picture or paragraph. The three get methods pick which TextFormat of the
 * settings applies to the chosen family. Because every method switches on the same value,
 * supporting a third value means adding a case to each of the nine switches.
 */
package com.belvovio.signature.internal.slides;

class XamlFactory   {
    /**
     * Plain shapes map to XamarinRectangleObject for 0 and WpfRectangleObject for 1.
     */
    public static IBlockTag createShapeXaml(IShape shape, XamlOptions xamlSettings)  {
        IBlockTag result;
        switch (xamlSettings.getPageOrder()) {
            case 0:
                result = new XamarinRectangleObject(shape, xamlSettings);
                break;
            case 1:
                result = new WpfRectangleObject(shape, xamlSettings);
                break;
            default:
                throw new ArgumentException("Unknown xaml type.");
        }
        return result;
    }

    /**
     * Auto shapes get their own pair: XamlEllipseSerializer for 0 and EllipseShape2 for 1.
     */
    public static IBlockTag createAutoShapeXaml(IAutoShape shape, XamlOptions xamlSettings)  {
        IBlockTag result;
        switch (xamlSettings.getPageOrder()) {
            case 0:
                result = new XamlEllipseSerializer(shape, xamlSettings);
                break;
            case 1:
                result = new EllipseShape2(shape, xamlSettings);
                break;
            default:
                throw new ArgumentException("Unknown xaml type.");
        }
        return result;
    }

    /**
     * Makes the same choice as createShapeXaml but with the line-object pair.
     */
    public static IBlockTag createShapeXamlAlt(IShape shape, XamlOptions xamlSettings)  {
        IBlockTag result;
        switch (xamlSettings.getPageOrder()) {
            case 0:
                result = new XamarinLineObject(shape, xamlSettings);
                break;
            case 1:
                result = new WpfLineObject(shape, xamlSettings);
                break;
            default:
                throw new ArgumentException("Unknown xaml type.");
        }
        return result;
    }

    /**
     * Unlike the others, this returns ContentPart rather than IBlockTag.
     */
    public static ContentPart createPictureXaml(IPictureFrame shape, XamlOptions xamlSettings)  {
        ContentPart result;
        switch (xamlSettings.getPageOrder()) {
            case 0:
                result = new XamarinImageObject(shape, xamlSettings);
                break;
            case 1:
                result = new WpfImageObject(shape, xamlSettings);
                break;
            default:
                throw new ArgumentException("Unknown xaml type.");
        }
        return result;
    }

    /**
     * Both writers receive the paragraph unchanged.
     */
    public static IBlockTag createParagraphXaml(IParagraph portion, XamlOptions xamlSettings)  {
        IBlockTag result;
        switch (xamlSettings.getPageOrder()) {
            case 0:
                result = new XamarinLabelObject(portion, xamlSettings);
                break;
            case 1:
                result = new TextBlockXamlWriter(portion, xamlSettings);
                break;
            default:
                throw new ArgumentException("Unknown xaml type.");
        }
        return result;
    }

    /**
     * tagName is passed unchanged to whichever block open tag is built.
     */
    public static IBlockTag createNamedShapeXaml(IShape shape, XamlOptions xamlSettings, String tagName)  {
        IBlockTag result;
        switch (xamlSettings.getPageOrder()) {
            case 0:
                result = new XamlBlockOpenTag(shape, xamlSettings, tagName);
                break;
            case 1:
                result = new WpfBlockOpenTag(shape, xamlSettings, tagName);
                break;
            default:
                throw new ArgumentException("Unknown xaml type.");
        }
        return result;
    }

    /**
     * A value of 0 uses the number format of the settings, and 1 uses the date format.
     */
    public static TextFormat getPrimaryOptions(XamlOptions settings)  {
        TextFormat result;
        switch (settings.getPageOrder()) {
            case 0:
                result = settings.getNumberFormat();
                break;
            case 1:
                result = settings.getDateFormat();
                break;
            default:
                throw new ArgumentException("Unknown xaml type.");
        }
        return result;
    }

    /**
     * Pairs the footer format with 0 and the header format with 1.
     */
    public static TextFormat getSecondaryOptions(XamlOptions settings)  {
        TextFormat result;
        switch (settings.getPageOrder()) {
            case 0:
                result = settings.getFooterFormat();
                break;
            case 1:
                result = settings.getHeaderFormat();
                break;
            default:
                throw new ArgumentException("Unknown xaml type.");
        }
        return result;
    }

    /**
     * Pairs the master format with 0 and the slide-number format with 1.
     */
    public static TextFormat getTertiaryOptions(XamlOptions settings)  {
        TextFormat result;
        switch (settings.getPageOrder()) {
            case 0:
                result = settings.getMasterFormat();
                break;
            case 1:
                result = settings.getSlideNumberFormat();
                break;
            default:
                throw new ArgumentException("Unknown xaml type.");
        }
        return result;
    }
}
