/*
 * Collects a document's named style objects into string-keyed dictionaries, plus one list and one
 * handout field, so later code can look them up. The constructor creates every collection empty,
 * then fills them from up to three optional inputs. Document styles feed styles, default styles,
 * markers, stroke dashes, fill images, gradients, opacities, hatches, presentation page layouts
 * and table templates. Automatic styles feed page layouts. Master styles feed master pages, layer
 * sets and the handout master. Each reader walks its input's elements, offers each one to
 * ColorValueConverter helpers with an element name, a target and a key selector, and disposes the
 * iterator afterwards.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class ThemeStyleRegistry
{
    /**
     * Keyed by each page layout's style name and filled only from the automatic styles input.
     */
    private final IGenericDictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.PageLayout> pageLayouts;
    /**
     * A list rather than a dictionary, so master pages keep the order in which the master styles
     * input yields them. The helper that fills it still receives a style-name key selector.
     */
    private final IGenericList<com.belvovio.signature.internal.c.a.s.internal.markup2.MasterPage> masterPages;
    private final IGenericDictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.Style> styles;
    private final IGenericDictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.DefaultStyle> defaultStyles;
    private final IGenericDictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.Marker> markers;
    private final IGenericDictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.StrokeDash> strokeDashes;
    private final IGenericDictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.FillImage> fillImages;
    private final IGenericDictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.Gradient> gradients;
    private final IGenericDictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.Opacity> opacities;
    private final IGenericDictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.Hatch> hatches;
    private final IGenericDictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationPageLayout> presentationPageLayouts;
    /**
     * Keyed by layer name and merged across all layer-set elements. The first layer seen with a
     * given name is kept, and later layers with that name are skipped.
     */
    private final IGenericDictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.Layer> layerSets;
    private final IGenericDictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.TableTemplate> tableTemplates;
    /**
     * The only non-final field. It stays null unless a handout-master element casts successfully,
     * and each later one overwrites it, so the last one wins.
     */
    private com.belvovio.signature.internal.c.a.s.internal.markup2.HandoutMaster handoutMaster;

    /**
     * Any of the three inputs may be null, which leaves its collections empty. Every collection is
     * created before any reader runs because the readers write straight into them.
     */
    public ThemeStyleRegistry(com.belvovio.signature.internal.c.a.s.internal.markup2.DocumentStyles documentStyles, com.belvovio.signature.internal.c.a.s.internal.markup2.AutomaticStyles styleList, com.belvovio.signature.internal.c.a.s.internal.markup2.MasterStyles masterStylesElement)
    {
        this.masterPages = new List<com.belvovio.signature.internal.c.a.s.internal.markup2.MasterPage>();
        this.pageLayouts = new GenericDictionaryWrapper<String, com.belvovio.signature.internal.c.a.s.internal.markup2.PageLayout>(new Dictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.PageLayout>());
        this.styles = new GenericDictionaryWrapper<String, com.belvovio.signature.internal.c.a.s.internal.markup2.Style>(new Dictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.Style>());
        this.defaultStyles = new GenericDictionaryWrapper<String, com.belvovio.signature.internal.c.a.s.internal.markup2.DefaultStyle>(new Dictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.DefaultStyle>());
        this.markers = new GenericDictionaryWrapper<String, com.belvovio.signature.internal.c.a.s.internal.markup2.Marker>(new Dictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.Marker>());
        this.strokeDashes = new GenericDictionaryWrapper<String, com.belvovio.signature.internal.c.a.s.internal.markup2.StrokeDash>(new Dictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.StrokeDash>());
        this.fillImages = new GenericDictionaryWrapper<String, com.belvovio.signature.internal.c.a.s.internal.markup2.FillImage>(new Dictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.FillImage>());
        this.gradients = new GenericDictionaryWrapper<String, com.belvovio.signature.internal.c.a.s.internal.markup2.Gradient>(new Dictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.Gradient>());
        this.opacities = new GenericDictionaryWrapper<String, com.belvovio.signature.internal.c.a.s.internal.markup2.Opacity>(new Dictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.Opacity>());
        this.hatches = new GenericDictionaryWrapper<String, com.belvovio.signature.internal.c.a.s.internal.markup2.Hatch>(new Dictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.Hatch>());
        this.presentationPageLayouts = new GenericDictionaryWrapper<String, com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationPageLayout>(new Dictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationPageLayout>());
        this.layerSets = new GenericDictionaryWrapper<String, com.belvovio.signature.internal.c.a.s.internal.markup2.Layer>(new Dictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.Layer>());
        this.tableTemplates = new GenericDictionaryWrapper<String, com.belvovio.signature.internal.c.a.s.internal.markup2.TableTemplate>(new Dictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.TableTemplate>());
        // Reading order is document styles, then page layouts, then master styles. Each reader
        // writes to its own set of collections, so swapping the order would not change which
        // entries land where.
        if (documentStyles != null)
            readStyles(documentStyles);
        if (styleList != null)
            readPageLayouts(styleList);
        if (masterStylesElement != null)
            readMasterStyles(masterStylesElement);
    }

    /**
     * Returns the live dictionary, not a copy. A caller that adds or removes entries changes what
     * every other user of this registry sees, and the same holds for each getter below.
     */
    public final IGenericDictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.PageLayout> getPageLayouts()
    {
        return this.pageLayouts;
    }

    public final IGenericDictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.Marker> getMarkers()
    {
        return this.markers;
    }

    public final IGenericDictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.DefaultStyle> getDefaultStyles()
    {
        return this.defaultStyles;
    }

    public final IGenericDictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.StrokeDash> getStrokeDashes()
    {
        return this.strokeDashes;
    }

    public final IGenericDictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.FillImage> getFillImages()
    {
        return this.fillImages;
    }

    public final IGenericDictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.Gradient> getGradients()
    {
        return this.gradients;
    }

    public final IGenericDictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.Opacity> getOpacities()
    {
        return this.opacities;
    }

    public final IGenericDictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.Hatch> getHatches()
    {
        return this.hatches;
    }

    public final IGenericDictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.Style> getStyles()
    {
        return this.styles;
    }

    public final IGenericDictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationPageLayout> getPresentationPageLayouts()
    {
        return this.presentationPageLayouts;
    }

    public final IGenericDictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.Layer> getLayerSets()
    {
        return this.layerSets;
    }

    public final IGenericDictionary<String, com.belvovio.signature.internal.c.a.s.internal.markup2.TableTemplate> getTableTemplates()
    {
        return this.tableTemplates;
    }

    public final IGenericList<com.belvovio.signature.internal.c.a.s.internal.markup2.MasterPage> getMasterPages()
    {
        return this.masterPages;
    }

    /**
     * Null when the master styles input was null or held no handout-master element that cast
     * successfully.
     */
    public final com.belvovio.signature.internal.c.a.s.internal.markup2.HandoutMaster getHandoutMaster()
    {
        return this.handoutMaster;
    }

    /**
     * Each element is checked three ways in turn. It is passed to the master-page helper, then
     * tested by name for "layer-set" and for "handout-master". No check stops the later ones from
     * running.
     */
    private void readMasterStyles(com.belvovio.signature.internal.c.a.s.internal.markup2.MasterStyles masterStylesElementData)
    {
        if (masterStylesElementData == null)
            throw new ArgumentNullException("masterStylesElementData");
        // Declared outside the try so the finally block can dispose it even when a cast or helper
        // call throws mid-loop.
        Iterator iterator = masterStylesElementData.getElements().iterator();
        try
        {
            while (iterator.hasNext())
            {
                // Assumes every element is a NamedElement. Any other type throws
                // ClassCastException, which still passes through the finally block.
                com.belvovio.signature.internal.c.a.s.internal.markup2.NamedElement namedValue = (com.belvovio.signature.internal.c.a.s.internal.markup2.NamedElement) iterator.next();
                // The target is the list, given the element name "master-page" and a selector that
                // returns the page's style name.
                ColorValueConverter.addNamedObjectToList(com.belvovio.signature.internal.c.a.s.internal.markup2.MasterPage.class, this.masterPages, "master-page", namedValue, new ColorValueConverter.KeySelector<com.belvovio.signature.internal.c.a.s.internal.markup2.MasterPage>() {
                    @Override
                    public String getKey(com.belvovio.signature.internal.c.a.s.internal.markup2.MasterPage masterPage) {
                        return masterPage.getStyleName();
                    }
                });
                if ("layer-set".equals(namedValue.getName()))
                {
                    // When the cast yields null the element is skipped. Otherwise each of its
                    // layers is considered by name.
                    com.belvovio.signature.internal.c.a.s.internal.markup2.LayerSet layerList = com.belvovio.signature.internal.util2.TypeHelper.cast(namedValue.getElement(), com.belvovio.signature.internal.c.a.s.internal.markup2.LayerSet.class);
                    if (layerList != null)
                    {
                        for (com.belvovio.signature.internal.c.a.s.internal.markup2.Layer layerSet : layerList.getLayers())
                        {
                            // Keeps the first layer registered under a name. A later layer with
                            // the same name, even in another layer-set element, is ignored rather
                            // than passed to addItem.
                            if (!this.layerSets.containsKey(layerSet.getName()))
                                this.layerSets.addItem(layerSet.getName(), layerSet);
                        }
                    }
                }
                if ("handout-master".equals(namedValue.getName()))
                {
                    com.belvovio.signature.internal.c.a.s.internal.markup2.HandoutMaster handout = com.belvovio.signature.internal.util2.TypeHelper.cast(namedValue.getElement(), com.belvovio.signature.internal.c.a.s.internal.markup2.HandoutMaster.class);
                    if (handout != null)
                        this.handoutMaster = handout;
                }
            }
        }
        finally
        {
            // Disposal happens only when the iterator implements IDisposable; a plain Java
            // iterator is left as is. The other two readers close their iterators the same way.
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
    }

    /**
     * Unlike readMasterStyles it has no null check of its own; the constructor guards the call.
     * Every element is offered to all ten helpers in a row, each with its own element name, target
     * dictionary and key selector, so each element name is tied to exactly one target.
     */
    private void readStyles(com.belvovio.signature.internal.c.a.s.internal.markup2.DocumentStyles styles)
    {
        Iterator iterator = styles.getElements().iterator();
        try
        {
            while (iterator.hasNext())
            {
                com.belvovio.signature.internal.c.a.s.internal.markup2.NamedElement namedValue = (com.belvovio.signature.internal.c.a.s.internal.markup2.NamedElement) iterator.next();
                // Styles are keyed by style name. Markers, stroke dashes, fill images, gradients,
                // opacities, hatches and presentation page layouts are keyed by their plain name.
                ColorValueConverter.addNamedObjectKeyed(com.belvovio.signature.internal.c.a.s.internal.markup2.Style.class, this.styles, "style", namedValue, new ColorValueConverter.KeySelector<com.belvovio.signature.internal.c.a.s.internal.markup2.Style>()
                {
                    @Override
                    public String getKey(com.belvovio.signature.internal.c.a.s.internal.markup2.Style odfStyle) {
                        return odfStyle.getStyleName();
                    }
                });
                // Default styles are keyed not by a name in the element but by their type field.
                ColorValueConverter.addNamedObjectKeyed(com.belvovio.signature.internal.c.a.s.internal.markup2.DefaultStyle.class, this.defaultStyles, "default-style", namedValue, new ColorValueConverter.KeySelector<com.belvovio.signature.internal.c.a.s.internal.markup2.DefaultStyle>()
                {
                    @Override
                    public String getKey(com.belvovio.signature.internal.c.a.s.internal.markup2.DefaultStyle styleFamily) {
                        // Converts the integer family type into the name of the matching
                        // StyleFamily constant. Two default styles of the same family therefore
                        // produce the same key.
                        return com.belvovio.signature.internal.c.a.s.ms.System.Enum.getName(com.belvovio.signature.internal.util2.TypeHelper.toClass(com.belvovio.signature.internal.c.a.s.internal.markup2.StyleFamily.class), Integer.valueOf(styleFamily.getType()));
                    }
                });
                ColorValueConverter.addNamedObjectKeyed(com.belvovio.signature.internal.c.a.s.internal.markup2.Marker.class, this.markers, "marker", namedValue, new ColorValueConverter.KeySelector<com.belvovio.signature.internal.c.a.s.internal.markup2.Marker>()
                {
                    @Override
                    public String getKey(com.belvovio.signature.internal.c.a.s.internal.markup2.Marker namedPath) {
                        return namedPath.getName();
                    }
                });
                ColorValueConverter.addNamedObjectKeyed(com.belvovio.signature.internal.c.a.s.internal.markup2.StrokeDash.class, this.strokeDashes, "stroke-dash", namedValue, new ColorValueConverter.KeySelector<com.belvovio.signature.internal.c.a.s.internal.markup2.StrokeDash>()
                {
                    @Override
                    public String getKey(com.belvovio.signature.internal.c.a.s.internal.markup2.StrokeDash dashStyle) {
                        return dashStyle.getName();
                    }
                });
                ColorValueConverter.addNamedObjectKeyed(com.belvovio.signature.internal.c.a.s.internal.markup2.FillImage.class, this.fillImages, "fill-image", namedValue, new ColorValueConverter.KeySelector<com.belvovio.signature.internal.c.a.s.internal.markup2.FillImage>()
                {
                    @Override
                    public String getKey(com.belvovio.signature.internal.c.a.s.internal.markup2.FillImage fillImage) {
                        return fillImage.getName();
                    }
                });
                ColorValueConverter.addNamedObjectKeyed(com.belvovio.signature.internal.c.a.s.internal.markup2.Gradient.class, this.gradients, "gradient", namedValue, new ColorValueConverter.KeySelector<com.belvovio.signature.internal.c.a.s.internal.markup2.Gradient>()
                {
                    @Override
                    public String getKey(com.belvovio.signature.internal.c.a.s.internal.markup2.Gradient drawingStyle) {
                        return drawingStyle.getName();
                    }
                });
                ColorValueConverter.addNamedObjectKeyed(com.belvovio.signature.internal.c.a.s.internal.markup2.Opacity.class, this.opacities, "opacity", namedValue, new ColorValueConverter.KeySelector<com.belvovio.signature.internal.c.a.s.internal.markup2.Opacity>()
                {
                    @Override
                    public String getKey(com.belvovio.signature.internal.c.a.s.internal.markup2.Opacity odDrawing) {
                        return odDrawing.getName();
                    }
                });
                ColorValueConverter.addNamedObjectKeyed(com.belvovio.signature.internal.c.a.s.internal.markup2.Hatch.class, this.hatches, "hatch", namedValue, new ColorValueConverter.KeySelector<com.belvovio.signature.internal.c.a.s.internal.markup2.Hatch>()
                {
                    @Override
                    public String getKey(com.belvovio.signature.internal.c.a.s.internal.markup2.Hatch drawStyle) {
                        return drawStyle.getName();
                    }
                });
                ColorValueConverter.addNamedObjectKeyed(com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationPageLayout.class, this.presentationPageLayouts, "presentation-page-layout", namedValue, new ColorValueConverter.KeySelector<com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationPageLayout>()
                {
                    @Override
                    public String getKey(com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationPageLayout presentationStyle) {
                        return presentationStyle.getName();
                    }
                });
                // Table templates are the only entries here whose key needs a fallback.
                ColorValueConverter.addNamedObjectKeyed(com.belvovio.signature.internal.c.a.s.internal.markup2.TableTemplate.class, this.tableTemplates, "table-template", namedValue, new ColorValueConverter.KeySelector<com.belvovio.signature.internal.c.a.s.internal.markup2.TableTemplate>()
                {
                    @Override
                    public String getKey(com.belvovio.signature.internal.c.a.s.internal.markup2.TableTemplate tableStyle) {
                        // Falls back to the style name when the template has no table name.
                        String text = tableStyle.getTableName();
                        // When the table name and the style name are both null, the selector
                        // returns null as the key.
                        if (text == null)
                            text = tableStyle.getStyleName();
                        return text;
                    }
                });
            }
        }
        finally
        {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
    }

    /**
     * Reads only the styles list of the automatic styles and fills only the page layouts. Every
     * element in that list is offered to the page-layout helper alone.
     */
    private void readPageLayouts(com.belvovio.signature.internal.c.a.s.internal.markup2.AutomaticStyles styleList)
    {
        Iterator iterator = styleList.getStyles().iterator();
        try
        {
            while (iterator.hasNext())
            {
                com.belvovio.signature.internal.c.a.s.internal.markup2.NamedElement namedValue = (com.belvovio.signature.internal.c.a.s.internal.markup2.NamedElement) iterator.next();
                // Keyed by style name, like styles and master pages.
                ColorValueConverter.addNamedObjectKeyed(com.belvovio.signature.internal.c.a.s.internal.markup2.PageLayout.class, this.pageLayouts, "page-layout", namedValue, new ColorValueConverter.KeySelector<com.belvovio.signature.internal.c.a.s.internal.markup2.PageLayout>()
                {
                    @Override
                    public String getKey(com.belvovio.signature.internal.c.a.s.internal.markup2.PageLayout styleElement) {
                        return styleElement.getStyleName();
                    }
                });
            }
        }
        finally
        {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
    }
}
