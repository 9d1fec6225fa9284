/*
 * Selects one of two sets of XAML components from options.getPageOrder(). Values 0 and 1 each map
 * to a writer, a package reader and a layout exporter. All three methods switch on the same value,
 * so one options object yields its three components from the same case. Any other value raises
 * ArgumentException2.
 */
package com.belvovio.signature.internal.slides;

/**
 *  Factory for xaml types.
 */
class XamlFactory2
{
    /**
     *  Creates a xaml writer.
     * @param options User options.
     */
    public static XamlExportContract createXamlWriter(XamlOptions options)
    {
        switch (options.getPageOrder())
        {
            case 0:
                return new XamarinFormsCtrlExporter();
            case 1:
                return new XamlCodeExporter();
            default:
                throw new ArgumentException2("Unknown xaml type.");
        }
    }

    /**
     *  Creates a xaml package reader.
     * @param options User options.
     */
    public static XamlPartsExtractor createXamlReader(XamlOptions options)
    {
        switch (options.getPageOrder())
        {
            case 0:
                return new XamarinProjectFilesGenerator();

            case 1:
                return new WpfSolutionBuilder();

            default:
                throw new ArgumentException2("Unknown xaml type.");
        }
    }

    /**
     *  Creates a xaml layout.
     * @param options User options.
     */
    public static XamlExporter createXamlLayout(XamlOptions options)
    {
        // Each layout exporter gets a collector built from an opening tag template with a {0} slot
        // and its closing tag: AbsoluteLayout for 0 and Canvas for 1.
        switch (options.getPageOrder())
        {
            case 0:
            {
                ShapeContentCollector collector = new ShapeContentCollector("<AbsoluteLayout{0}>", "</AbsoluteLayout>");
                return new XamarinFormsXamlExporter(collector);
            }

            case 1:
            {
                ShapeContentCollector collector = new ShapeContentCollector("<Canvas{0}>", "</Canvas>");
                return new WpfXamlExporter(collector);
            }
            default:
                throw new ArgumentException2("Unknown xaml type.");
        }
    }
}
