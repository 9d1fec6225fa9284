/*
 * Keeps one prototype element per tag name in two tables and hands out fresh copies on request.
 * getInstance creates the only instance on first call, and the private constructor fills both
 * tables by building one of each element type. getElement chooses the table by a version number
 * and returns createCopy of the prototype, so callers never share the prototype itself.
 * createRenderer turns a source's kind code into one of six layout containers, and
 * createElementForName turns one of four cache key names into a cache element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.xfamodel.ExtrasElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

public class ElementRegistry
{
    private static ElementRegistry instance = null;
    public static ElementRegistry getInstance()
    {
        if (ElementRegistry.instance == null)
        {
            ElementRegistry.instance = new ElementRegistry();
        }
        return ElementRegistry.instance;
    }
    private Dictionary2<String, TemplateElement> elements;
    private Dictionary2<String, TemplateElement> templateElements;

    private ElementRegistry()
    {
        this.elements = new Dictionary2<String, TemplateElement>();

        TemplateElement[] _elements = new TemplateElement[] { new SubformElement(), new AccessElement(), new ArcElement(), new AreaElement(), new AssistElement(), new Barcode(), new Bind(), new BindItemsElement(), new Bookend(), new BooleanNode(), new BorderElement(), new Break(), new BreakAfter(), new BreakBefore(), new ButtonElement(), new CalculateElement(), new CaptionElement2(), new CertificatesElement(), new CertificateField(), new CheckButtonField(), new ChoiceListElement(), new ColorValue(), new CombElement(), new ConnectElement(), new ContentAreaElement(), new CornerElement(), new PatternTemplate(), new DataElement(), new DateTimeEditElement(), new DecimalElement(), new ShapeTemplate(), new NameTemplate(), new DefaultUiElement(), new DescElement(), new DrawElement(), new EdgeElement(), new EncodingElement(), new EncryptionElement(), new EncryptionMethodElement(), new EventElement(), new ExclGroupElement(), new ExDataElement(), new ExportElement(), new ExObjectElement(), new ExtrasStyle(), new ExtrasElement(), new FillElement(), new FilterElement(), new FloatProperty(), new FontStyle2(), new FormatStyle(), new FrameElement(), new HyphenationStyle(), new ImageElement(), new ImageEditStyle(), new IntegerValue(), new ListLayout(), new TextLayout(), new ViewLayout(), new PageLayout(), new LineElement(), new XslTypeElement(), new MapElement(), new ManifestElement(), new MarginElement(), new MessageTextElement(), new MediumElement(), new MessageElement(), new NumericEditHandler(), new OccurNode(), new XfaOidTag(), new OidsElement(), new PasswordElement(), new PageAreaNode(), new PageSetNode(), new ParaElement(), new PageNode(), new PatternNode(), new PictureElement(), new ProtoElement(), new RadialElement(), new ReasonElement(), new ReasonsElement(), new SquareAnnotation2(), new RefElement(), new ScriptElement(), new SetPropertyElement(), new SignatureElement(), new SignDataElement(), new SigningElement(), new SolidElement(), new SpeakElement(), new StippleElement(), new SubformField(), new SubformSetField(), new SubmitSetElement(), new SubsetElement(), new SubmitElement(), new TextField(), new TextEditField(), new TimeField(), new TimeStampNode(), new ToolTipNode(), new TraversalNode(), new TrustElement(), new UiNode(), new ValidationRules(), new ValueNode()
                ,new VariablesNode() };
        // Each prototype is keyed by its own getTagName, so an element type added to the array
        // becomes reachable through getElement with version 1 under that tag.
        for (TemplateElement elem : _elements)
        {
            this.elements.set_Item(elem.getTagName(), elem);
        }

        // The second table holds a separate set of types and is reached only with version 2.
        this.templateElements = new Dictionary2<String, TemplateElement>();
        TemplateElement[] _templateElements = new TemplateElement[] { new ConfigElement(), new EquateElement(), new FontInfoElement(), new HandlerElement(), new KeepElement(), new LocaleElement(), new MdpElement(), new FontElement() };
        for (TemplateElement elem : _templateElements)
        {
            this.templateElements.set_Item(elem.getTagName(), elem);
        }
    }

    /**
     * Version 1 reads the first table, version 2 the second, and any other number throws
     * ArgumentException3. Example: getElement("edge", 1) finds the EdgeElement prototype and
     * returns a new EdgeElement whose thickness is the default 0.5.
     */
    public TemplateElement getElement(String tag, int version)
    {
        switch (version)
        {
            case 1:
                return this.elements.get_Item(tag).createCopy();
            case 2:
                return this.templateElements.get_Item(tag).createCopy();
        }
        throw new ArgumentException3();
    }

    ContainerNode createRenderer(ElementSource src)
    {
        // Throws ArgumentException3 when asType yields null, so no layout is built without a
        // source.
        ElementSource elementSource = TypeConverter.asType(src, ElementSource.class);
        if (elementSource == null)
        {
            throw new ArgumentException3();
        }

        // Kind codes 0 to 5 map in order to flow, line, top-to-bottom, left-right-top-bottom, grid
        // and positioned containers; any other code throws ArgumentException3.
        switch (elementSource.getKind().getValue()) {
            case 0:
                return new FlowBlock(src);
            case 1:
                return new LineLayout(src);
            case 2:
                return new TbLayout(src);
            case 3:
                return new LrTbLayout(src);
            case 4:
                return new GridLayout(src);
            case 5:
                return new PositionedLayout(src);
        }

        throw new ArgumentException3();
    }

    private static final ElementTagIndex cacheKeys;

    static {
        // The order of these names sets the indexes matched in createElementForName, so reordering
        // them changes which cache element each name produces.
        cacheKeys = new ElementTagIndex("renderCache.bounds", "renderCache.subset", "renderCache.textRun", "templateDesigner");
    }

    final AbstractXmlElement createElementForName(String name)
    {

        // A name that matches no case falls through to the final return, so unknown names give the
        // same TemplateDesignerCache as "templateDesigner".
        switch (ElementRegistry.cacheKeys.indexOf(name)) {
            case 0:
                return new XslRenderCacheBounds();
            case 1:
                return new XslRenderCacheSubset();
            case 2:
                return new TextRunRenderCache();
            case 3:
                return new TemplateDesignerCache();
        }
        return new TemplateDesignerCache();
    }
}
