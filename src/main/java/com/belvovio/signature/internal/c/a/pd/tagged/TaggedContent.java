/*
 * Exposes the tagged (logical-structure) content of one document through a single TaggedContext
 * that is built in the constructor and handed to every element this class creates. Elements come
 * from three routes: createElementByDictionary reads an existing PDF object and picks the element
 * class from its Type and S keys. The static create…Internal factories wrap a given object, and
 * the public create… methods pass null to build new elements. Helpers also build marked-content
 * and object references as new indirect objects for a page or a form stream. The text state and
 * the structure tree root are cached lazily on first request. The Javadoc asks for preSave before
 * saving, and save then writes the tree and marks every page's tab order as structure order.
 */
package com.belvovio.signature.internal.c.a.pd.tagged;

import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.XForm;
import com.belvovio.signature.internal.c.a.pd.XFormCollection;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectUtil;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.StructTreeRootElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.StructureTypeStandard;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.Element;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.FigureElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.FormElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.FormulaElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.MCRElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.OBJRElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.StructureElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.StructureTextState;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls.HeaderElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls.ListElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls.ListLBodyElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls.ListLIElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls.ListLblElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls.ParagraphElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls.TableElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls.TableTBodyElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls.TableTDElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls.TableTFootElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls.TableTHElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls.TableTHeadElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls.TableTRElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.grouping.ArtElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.grouping.BlockQuoteElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.grouping.CaptionElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.grouping.DivElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.grouping.DocumentElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.grouping.IndexElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.grouping.NonStructElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.grouping.PartElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.grouping.PrivateElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.grouping.SectElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.grouping.TOCElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.grouping.TOCIElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ils.AnnotElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ils.BibEntryElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ils.CodeElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ils.LinkElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ils.NoteElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ils.QuoteElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ils.ReferenceElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ils.RubyElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ils.RubyRBElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ils.RubyRPElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ils.RubyRTElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ils.SpanElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ils.WarichuElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ils.WarichuWPElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ils.WarichuWTElement;

/**
 * A TaggedContent class is main content handler and use to work with tagged structure. It can be used to set up the document language, title, task-specific structure and much more.
 **/
public class TaggedContent implements ITaggedContent {
    /**
     * @return The TaggedContext.
     */
    final TaggedContext getContext() {
        return taggedContext;
    }

    /**
     * Stays null until getStructureTextState first runs, then holds the single shared instance, so
     * edits made to it persist across calls.
     */
    private StructureTextState textState;
    /**
     * Assigned once in the constructor; every element built by the instance methods receives this
     * same context, so they all share its MCID counter, trailer and tree root.
     */
    private TaggedContext taggedContext;

    /**
     * Initializes a new instance of the TaggedContent class.
     * 
     * @param document The document.
     */
    public TaggedContent(IDocument document) {
        // Each TaggedContent gets its own context, so two instances built over one document do not
        // share cached state.
        taggedContext = new TaggedContext(document);
    }

    /**
     * Wraps whatever object it is given in an MCRElement without inspecting it; there is no lookup
     * by number or kind here.
     */
    public static Element createElementByNumber(TaggedContext taggedContext2, PdfObject object) {
        return new MCRElement(taggedContext2, object);
    }

    // Creates a marked-content reference element for the given object.
    final Element createMcrElement(PdfObject obj) {
        // Binds the static factory to this instance's context.
        return createElementByNumber(taggedContext, obj);
    }

    /**
     * Returns null whenever the dictionary cannot be matched to a known element kind, so callers
     * must check the result.
     */
    public static Element createElementByDictionary(TaggedContext tc, PdfObject object) {
        Element element = null;
        PdfDictionary2 dictionary = object.asDictionary();
        // A missing Type key yields null here, which the next step replaces.
        PdfName2 typeValue = dictionary.hasKey("Type") ? dictionary.get("Type").asName() : null;

        // Dictionaries without a Type key are treated as structure elements, so a bare dictionary
        // with only S still produces an element.
        if (typeValue == null) {
            typeValue = new PdfName("StructElem");
        }

        // Dispatches on the Type name: StructElem, MCR and OBJR are handled, and any other name
        // leaves element null.
        if ("StructElem".equals(typeValue.getName())) {
            // A StructElem with no S key has no structure type, so it falls through and null is
            // returned.
            if (dictionary.hasKey("S")) {
                String typeString = PdfObjectUtil.toText(dictionary.get("S"));
                // Keeps the tag as written in the file, so it can be restored after role-map
                // translation changes typeString.
                String typeStringOld = typeString;
                // The role map is read from the context's tree root and may be absent, which the
                // null check below allows for.
                PdfDictionary2 roleMap = tc.getStructTreeRootElement().getRoleMap();

                // Only one lookup is made, not a chain: with S = /MyPara and a role map entry
                // MyPara -> P, typeString becomes "P" while typeStringOld stays "MyPara"; if P
                // itself were mapped again, that second mapping would not be followed.
                if (roleMap != null && roleMap.hasKey(typeString)) {
                    typeString = PdfObjectUtil.toText(roleMap.get(typeString));
                }

                // An empty result after mapping creates nothing, so the method returns null.
                if (!StringHelper.isNullOrEmpty(typeString)) {
                    // A ClassCastException raised in this block is caught and not rethrown, so the
                    // method returns whatever element holds at that point, which is null if
                    // creation itself failed.
                    try {
                        // Converts the (possibly mapped) type name to a standard structure type,
                        // which then builds the matching element class over the original object.
                        element = StructureTypeStandard.to_StructureTypeStandard(typeString).createElement(tc, object);

                        // When mapping changed the name, the element is created as the standard
                        // kind but gets back its original tag; in the MyPara example it is built
                        // as a paragraph type yet reports "MyPara".
                        if (TypeConverter.isInstanceOf(element, StructureElement.class) && !StringHelper.isEqual(typeStringOld, typeString)) {
                            TypeConverter.cast(element, StructureElement.class).setTag(typeStringOld);
                        }

                    } catch (ClassCastException e) {

                    }
                }
            }
        } else if ("MCR".equals(typeValue.getName())) {
            // Marked-content reference dictionaries are wrapped directly, with no role-map
            // handling.
            element = new MCRElement(tc, object);
        } else if ("OBJR".equals(typeValue.getName())) {
            // Object reference dictionaries are likewise wrapped directly.
            element = new OBJRElement(tc, object);
        }

        return element;
    }

    // Creates an element from the dictionary of the given object.
    final Element createElement2(PdfObject obj) {
        // Instance shortcut that supplies this object's context to the static dictionary reader.
        return TaggedContent.createElementByDictionary(taggedContext, obj);
    }

    /**
     * Gets the recommended structure text state.
     */
    @Override
    public final StructureTextState getStructureTextState() {
        // Lazy creation: the first call builds and initialises the state, and later calls return
        // that same object.
        if (textState == null) {
            textState = new StructureTextState();
            // Fully qualified because another class named InternalHelper, in the pd package, is
            // also used in this file, so neither can be imported by its simple name.
            com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.InternalHelper.initDefault(textState);
        }

        return textState;
    }

    /**
     * Cache for getStructTreeRootElement; null until the first call.
     */
    private StructTreeRootElement structTreeRoot;

    /**
     * Gets the structure tree root element.
     */
    @Override
    public final StructTreeRootElement getStructTreeRootElement() {
        // After the first call the cached root is returned without calling init again.
        if (structTreeRoot != null) {
            return structTreeRoot;
        }

        structTreeRoot = taggedContext.getStructTreeRootElement();
        // init runs exactly once per TaggedContent through this getter; preSave and save fetch the
        // root from the context directly and so bypass this step.
        structTreeRoot.init();

        return structTreeRoot;
    }

    /**
     * Gets the root document element.
     */
    @Override
    public final StructureElement getRootElement() {
        // Ensures a root exists: on an empty tree the first call appends a new DocumentElement
        // built with a null object, and later calls see a count of 1 and skip this branch.
        if (getStructTreeRootElement().getChildElements().getCount() == 0) {
            DocumentElement root = new DocumentElement(taggedContext, null);
            getStructTreeRootElement().appendChild(root);
        }

        // Returns the first child of the tree root, whichever element it is, cast to
        // StructureElement.
        return TypeConverter.cast(getStructTreeRootElement().getChildElements().get_Item(0), StructureElement.class);
    }

    /**
     * Each call draws a fresh MCID from the context, so two text references never share an
     * identifier from this counter.
     */
    public static MCRElement createMCRElementTextInternal(TaggedContext tc, String text) {
        // The MCID is stored as a PdfInteger, so the element is a numeric marked-content reference
        // rather than a dictionary.
        MCRElement element = new MCRElement(tc, new PdfInteger(tc.getNextMCID()));
        element.setContent(text);
        return element;
    }

    /**
     * Same MCID handling as the text variant, but records an image source instead of text content.
     */
    public static MCRElement createMCRElementImageInternal(TaggedContext tc, String imageSource) {
        MCRElement element = new MCRElement(tc, new PdfInteger(tc.getNextMCID()));
        element.setImageSrc(imageSource);
        return element;
    }

    // Creates a marked-content reference with the given MCID that points to the page.
    static MCRElement createMcrElementForPage(TaggedContext tc, int mcid, Page page) {
        // Builds an MCR dictionary holding the MCID and a Pg entry that points at the page's
        // content stream.
        PdfDictionary2 dic = new EngineDictionaryObject(tc.getTrailer());
        dic.put("MCID", new PdfInteger(mcid));

        // The page's engine page is cast to ContentStream so it can be stored as a PDF object
        // value.
        dic.put("Pg", TypeConverter.cast(page.getEnginePage(), ContentStream.class));

        // Registers the dictionary as an indirect object with the next object number taken from
        // the trailer's encryption data and generation 0, so the reference can be pointed to by
        // object number.
        ContentStream streamDic = PdfObjectFactory.createIndirectObject(tc.getTrailer(), tc.getTrailer().getEncryption().getNextObjectNumber(), 0, dic);

        MCRElement element = new MCRElement(tc, streamDic);
        // Besides the Pg entry, the page is also kept on the element itself.
        element.setPage(page);
        return element;
    }

    // Creates a marked-content reference with the given MCID that points to the form stream; null if the form has no parent page.
    static MCRElement createMcrElementForForm(TaggedContext tc, int mcid, XForm xForm) {
        // Follows the chain form -> collection -> collection dictionary -> content stream to find
        // the stream that owns the form.
        XFormCollection formCollection = com.belvovio.signature.internal.c.a.pd.InternalHelper.getFormCollection(xForm);

        // If any link in that chain is null, no reference can be built and null is returned, so
        // callers must handle a null result.
        if ((formCollection == null) ||
                (com.belvovio.signature.internal.c.a.pd.InternalHelper.getCollectionDictionary(formCollection) == null) ||
                (com.belvovio.signature.internal.c.a.pd.InternalHelper.getContentStream(com.belvovio.signature.internal.c.a.pd.InternalHelper.getCollectionDictionary(formCollection)) == null)) {
            return null;
        }

        // Walks the same chain again that the check above confirmed is complete, so parent is
        // non-null here.
        ContentStream parent = com.belvovio.signature.internal.c.a.pd.InternalHelper.getContentStream(com.belvovio.signature.internal.c.a.pd.InternalHelper.getCollectionDictionary(com.belvovio.signature.internal.c.a.pd.InternalHelper.getFormCollection(xForm)));

        PdfDictionary2 dic = new EngineDictionaryObject(tc.getTrailer());
        dic.put("MCID", new PdfInteger(mcid));

        // Stm names the form XObject holding the marked content, while Pg names the parent stream
        // found above.
        dic.put("Stm", xForm.getEngineObj());
        dic.put("Pg", parent);

        // Made an indirect object the same way as the page variant; unlike it, no page is set on
        // the returned element.
        ContentStream streamDic = PdfObjectFactory.createIndirectObject(tc.getTrailer(), tc.getTrailer().getEncryption().getNextObjectNumber(), 0, dic);

        return new MCRElement(tc, streamDic);
    }

    // Creates an object reference element for the given object.
    static OBJRElement createObjrElement(TaggedContext tc, ContentStream obj) {
        // Wraps the given stream as an object reference element with no checks.
        return new OBJRElement(tc, obj);
    }

    /**
     * Sets the language of the root document element
     */
    @Override
    public final void setLanguage(String value) {
        // The value goes into the document catalog's Lang entry as encoded text tied to the
        // trailer, not into any structure element.
        taggedContext.getDocument().getEngineDoc().getCatalog().getDictionary().put("Lang", new EncodedText(taggedContext.getTrailer(), value));
    }

    /**
     * Sets the title of the root document element
     */
    @Override
    public final void setTitle(String value) {
        // Delegates to the document, so the title is stored wherever the document keeps it.
        taggedContext.getDocument().setTitle(value);
    }

    /**
     * Pattern for every create…Internal factory below: a non-null obj wraps an existing PDF
     * object, while the public create… methods pass null to build a new element.
     */
    public static Element createDocumentElementInternal(TaggedContext context, PdfObject obj) {
        return new DocumentElement(context, obj);
    }

    public static Element createPartElementInternal(TaggedContext context, PdfObject obj) {
        return new PartElement(context, obj);
    }

    /**
     * Creates the Part element.
     */
    @Override
    public final PartElement createPartElement() {
        // The cast cannot fail because the internal factory always constructs a PartElement.
        return (PartElement) createPartElementInternal(taggedContext, null);
    }

    public static Element createArtElementInternal(TaggedContext context, PdfObject obj) {
        return new ArtElement(context, obj);
    }

    /**
     * Creates the Art element.
     */
    @Override
    public final ArtElement createArtElement() {
        return (ArtElement) createArtElementInternal(taggedContext, null);
    }

    public static Element createSectElementInternal(TaggedContext context, PdfObject obj) {
        return new SectElement(context, obj);
    }

    /**
     * Creates the Sect element.
     */
    @Override
    public final SectElement createSectElement() {
        return (SectElement) createSectElementInternal(taggedContext, null);
    }

    public static Element createDivElementInternal(TaggedContext context, PdfObject obj) {
        return new DivElement(context, obj);
    }

    /**
     * Creates the Div element.
     */
    @Override
    public final DivElement createDivElement() {
        return (DivElement) createDivElementInternal(taggedContext, null);
    }

    public static Element createBlockQuoteElementInternal(TaggedContext context, PdfObject obj) {
        return new BlockQuoteElement(context, obj);
    }

    /**
     * Creates the BlockQuote element.
     */
    @Override
    public final BlockQuoteElement createBlockQuoteElement() {
        return (BlockQuoteElement) createBlockQuoteElementInternal(taggedContext, null);
    }

    public static Element createCaptionElementInternal(TaggedContext context, PdfObject obj) {
        return new CaptionElement(context, obj);
    }

    /**
     * Creates the Caption element.
     */
    @Override
    public final CaptionElement createCaptionElement() {
        return (CaptionElement) createCaptionElementInternal(taggedContext, null);
    }

    public static Element createTOCElementInternal(TaggedContext context, PdfObject obj) {
        return new TOCElement(context, obj);
    }

    /**
     * Creates the TOC element.
     */
    @Override
    public final TOCElement createTOCElement() {
        return (TOCElement) createTOCElementInternal(taggedContext, null);
    }

    public static Element createTOCIElementInternal(TaggedContext context, PdfObject obj) {
        return new TOCIElement(context, obj);
    }

    /**
     * Creates the TOCI element.
     */
    @Override
    public final TOCIElement createTOCIElement() {
        return (TOCIElement) createTOCIElementInternal(taggedContext, null);
    }

    public static Element createIndexElementInternal(TaggedContext context, PdfObject obj) {
        return new IndexElement(context, obj);
    }

    /**
     * Creates the Index element.
     */
    @Override
    public final IndexElement createIndexElement() {
        return (IndexElement) createIndexElementInternal(taggedContext, null);
    }

    public static Element createNonStructElementInternal(TaggedContext context, PdfObject obj) {
        return new NonStructElement(context, obj);
    }

    /**
     * Creates the NonStruct element.
     */
    @Override
    public final NonStructElement createNonStructElement() {
        return (NonStructElement) createNonStructElementInternal(taggedContext, null);
    }

    public static Element createPrivateElementInternal(TaggedContext context, PdfObject obj) {
        return new PrivateElement(context, obj);
    }

    /**
     * Creates the Private element.
     */
    @Override
    public final PrivateElement createPrivateElement() {
        return (PrivateElement) createPrivateElementInternal(taggedContext, null);
    }

    public static Element createParagraphElementInternal(TaggedContext context, PdfObject obj) {
        return new ParagraphElement(context, obj);
    }

    /**
     * Creates the Paragraph element.
     */
    @Override
    public final ParagraphElement createParagraphElement() {
        return (ParagraphElement) createParagraphElementInternal(taggedContext, null);
    }

    public static Element createHeaderElementInternal(TaggedContext context, PdfObject obj) {
        return new HeaderElement(context, obj);
    }

    /**
     * Creates the Header element.
     */
    @Override
    public final HeaderElement createHeaderElement() {
        return (HeaderElement) createHeaderElementInternal(taggedContext, null);
    }

    /**
     * Creates a header element with a particular level.
     * 
     * @param id The header level.
     * @return The created header element.
     */
    static HeaderElement newHeaderElement(TaggedContext tctx, int id, PdfObject obj) {
        // Builds a header element carrying the given level; obj follows the same rule as the other
        // factories, with null meaning a new element.
        return new HeaderElement(tctx, id, obj);
    }

    /**
     * Creates a header element.
     * 
     * @return The header element.
     */
    @Override
    public final HeaderElement createHeaderElement(int id) {
        // Lets the caller pick any level; the H1 to H6 factories below pass fixed levels 1 to 6
        // through the same constructor.
        return newHeaderElement(taggedContext, id, (PdfObject) null);
    }

    /**
     * Level 1 header; the H2 to H6 factories differ only in the level they pass.
     */
    public static Element createH1ElementInternal(TaggedContext context, PdfObject obj) {
        return newHeaderElement(context, 1, obj);
    }

    public static Element createH2ElementInternal(TaggedContext context, PdfObject obj) {
        return newHeaderElement(context, 2, obj);
    }

    public static Element createH3ElementInternal(TaggedContext context, PdfObject obj) {
        return newHeaderElement(context, 3, obj);
    }

    public static Element createH4ElementInternal(TaggedContext context, PdfObject obj) {
        return newHeaderElement(context, 4, obj);
    }

    public static Element createH5ElementInternal(TaggedContext context, PdfObject obj) {
        return newHeaderElement(context, 5, obj);
    }

    public static Element createH6ElementInternal(TaggedContext context, PdfObject obj) {
        return newHeaderElement(context, 6, obj);
    }

    public static Element createListElementInternal(TaggedContext context, PdfObject obj) {
        return new ListElement(context, obj);
    }

    /**
     * Creates the List element.
     */
    @Override
    public final ListElement createListElement() {
        return (ListElement) createListElementInternal(taggedContext, null);
    }

    /**
     * List item, label and body parts, like the Ruby and Warichu sub-parts and the numbered
     * headers below, have only static factories in this class and no public create method.
     */
    public static Element createListLIElementInternal(TaggedContext context, PdfObject obj) {
        return new ListLIElement(context, obj);
    }

    public static Element createListLblElementInternal(TaggedContext context, PdfObject obj) {
        return new ListLblElement(context, obj);
    }

    public static Element createListLBodyElementInternal(TaggedContext context, PdfObject obj) {
        return new ListLBodyElement(context, obj);
    }

    public static Element createTableElementInternal(TaggedContext context, PdfObject obj) {
        return new TableElement(context, obj);
    }

    /**
     * Creates the Table element.
     */
    @Override
    public final TableElement createTableElement() {
        return (TableElement) createTableElementInternal(taggedContext, null);
    }

    public static Element createTableTHeadElementInternal(TaggedContext context, PdfObject obj) {
        return new TableTHeadElement(context, obj);
    }

    /**
     * Creates the THead element.
     */
    @Override
    public final TableTHeadElement createTableTHeadElement() {
        return (TableTHeadElement) createTableTHeadElementInternal(taggedContext, null);
    }

    public static Element createTableTBodyElementInternal(TaggedContext context, PdfObject obj) {
        return new TableTBodyElement(context, obj);
    }

    /**
     * Creates the TBody element.
     */
    @Override
    public final TableTBodyElement createTableTBodyElement() {
        return (TableTBodyElement) createTableTBodyElementInternal(taggedContext, null);
    }

    public static Element createTableTFootElementInternal(TaggedContext context, PdfObject obj) {
        return new TableTFootElement(context, obj);
    }

    /**
     * Creates the TFoot element.
     */
    @Override
    public final TableTFootElement createTableTFootElement() {
        return (TableTFootElement) createTableTFootElementInternal(taggedContext, null);
    }

    public static Element createTableTRElementInternal(TaggedContext context, PdfObject obj) {
        return new TableTRElement(context, obj);
    }

    /**
     * Creates the TR element.
     */
    @Override
    public final TableTRElement createTableTRElement() {
        return (TableTRElement) createTableTRElementInternal(taggedContext, null);
    }

    public static Element createTableTHElementInternal(TaggedContext context, PdfObject obj) {
        return new TableTHElement(context, obj);
    }

    /**
     * Creates the TH element.
     */
    @Override
    public final TableTHElement createTableTHElement() {
        return (TableTHElement) createTableTHElementInternal(taggedContext, null);
    }

    public static Element createTableTDElementInternal(TaggedContext context, PdfObject obj) {
        return new TableTDElement(context, obj);
    }

    /**
     * Creates the TD element.
     */
    @Override
    public final TableTDElement createTableTDElement() {
        return (TableTDElement) createTableTDElementInternal(taggedContext, null);
    }

    public static Element createSpanElementInternal(TaggedContext context, PdfObject obj) {
        return new SpanElement(context, obj);
    }

    /**
     * Creates a new Span element with no backing object, following the same pattern as the other
     * public creators.
     */
    @Override
    public final SpanElement createSpanElement() {
        return (SpanElement) createSpanElementInternal(taggedContext, null);
    }

    public static Element createQuoteElementInternal(TaggedContext context, PdfObject obj) {
        return new QuoteElement(context, obj);
    }

    /**
     * Creates the Quote element.
     */
    @Override
    public final QuoteElement createQuoteElement() {
        return (QuoteElement) createQuoteElementInternal(taggedContext, null);
    }

    public static Element createNoteElementInternal(TaggedContext context, PdfObject obj) {
        return new NoteElement(context, obj);
    }

    /**
     * Creates the Note element.
     */
    @Override
    public final NoteElement createNoteElement() {
        return (NoteElement) createNoteElementInternal(taggedContext, null);
    }

    public static Element createReferenceElementInternal(TaggedContext context, PdfObject obj) {
        return new ReferenceElement(context, obj);
    }

    /**
     * Creates the Reference element.
     */
    @Override
    public final ReferenceElement createReferenceElement() {
        return (ReferenceElement) createReferenceElementInternal(taggedContext, null);
    }

    public static Element createBibEntryElementInternal(TaggedContext context, PdfObject obj) {
        return new BibEntryElement(context, obj);
    }

    /**
     * Creates the BibEntry element.
     */
    @Override
    public final BibEntryElement createBibEntryElement() {
        return (BibEntryElement) createBibEntryElementInternal(taggedContext, null);
    }

    public static Element createCodeElementInternal(TaggedContext context, PdfObject obj) {
        return new CodeElement(context, obj);
    }

    /**
     * Creates the Code element.
     */
    @Override
    public final CodeElement createCodeElement() {
        return (CodeElement) createCodeElementInternal(taggedContext, null);
    }

    public static Element createLinkElementInternal(TaggedContext context, PdfObject obj) {
        return new LinkElement(context, obj);
    }

    /**
     * Creates the Link element.
     */
    @Override
    public final LinkElement createLinkElement() {
        return (LinkElement) createLinkElementInternal(taggedContext, null);
    }

    public static Element createAnnotElementInternal(TaggedContext context, PdfObject obj) {
        return new AnnotElement(context, obj);
    }

    /**
     * Creates the Annot element.
     */
    @Override
    public final AnnotElement createAnnotElement() {
        return (AnnotElement) createAnnotElementInternal(taggedContext, null);
    }

    public static Element createRubyElementInternal(TaggedContext context, PdfObject obj) {
        return new RubyElement(context, obj);
    }

    /**
     * Creates the Ruby element.
     */
    @Override
    public final RubyElement createRubyElement() {
        return (RubyElement) createRubyElementInternal(taggedContext, null);
    }

    /**
     * Ruby base text part; only reachable through this static factory.
     */
    public static Element createRubyRBElementInternal(TaggedContext context, PdfObject obj) {
        return new RubyRBElement(context, obj);
    }

    public static Element createRubyRTElementInternal(TaggedContext context, PdfObject obj) {
        return new RubyRTElement(context, obj);
    }

    public static Element createRubyRPElementInternal(TaggedContext context, PdfObject obj) {
        return new RubyRPElement(context, obj);
    }

    public static Element createWarichuElementInternal(TaggedContext context, PdfObject obj) {
        return new WarichuElement(context, obj);
    }

    /**
     * Creates the Warichu element.
     */
    @Override
    public final WarichuElement createWarichuElement() {
        return (WarichuElement) createWarichuElementInternal(taggedContext, null);
    }

    public static Element createWarichuWTElementInternal(TaggedContext context, PdfObject obj) {
        return new WarichuWTElement(context, obj);
    }

    /**
     * Warichu punctuation part; only reachable through this static factory, like the WT variant
     * above.
     */
    public static Element createWarichuWPElementInternal(TaggedContext context, PdfObject obj) {
        return new WarichuWPElement(context, obj);
    }

    public static Element createFigureElementInternal(TaggedContext context, PdfObject obj) {
        return new FigureElement(context, obj);
    }

    /**
     * Creates the Figure element.
     */
    @Override
    public final FigureElement createFigureElement() {
        return (FigureElement) createFigureElementInternal(taggedContext, null);
    }

    public static Element createFormulaElementInternal(TaggedContext context, PdfObject obj) {
        return new FormulaElement(context, obj);
    }

    /**
     * Creates the Formula element.
     */
    @Override
    public final FormulaElement createFormulaElement() {
        return (FormulaElement) createFormulaElementInternal(taggedContext, null);
    }

    public static Element createFormElementInternal(TaggedContext context, PdfObject obj) {
        return new FormElement(context, obj);
    }

    /**
     * Creates the Form element.
     */
    @Override
    public final FormElement createFormElement() {
        return (FormElement) createFormElementInternal(taggedContext, null);
    }

    /**
     * This method should be called before saving the document; it runs the pre-save steps of the structure tree.
     */
    public final void preSave() {
        // Runs the tree root's pre-save steps; the root is fetched from the context, so this does
        // not depend on getStructTreeRootElement having been called.
        taggedContext.getStructTreeRootElement().doPreSave();
    }

    /**
     * This method should be called to save the TaggedContent to the underlying document.
     */
    public final void save() {
        // The context is initialised before the tree is written, so doSave runs against an
        // initialised context.
        taggedContext.initialize();
        taggedContext.getStructTreeRootElement().doSave();

        // Guarantees at least one page: an empty document gets a blank page, so the loop below
        // always has a page to mark.
        if (taggedContext.getDocument().getPages().size() == 0) {
            taggedContext.getDocument().getPages().add();
        }

        // Pages are indexed from 1 to size inclusive; for a 3-page document the loop visits 1, 2
        // and 3.
        for (int i = 1; i <= taggedContext.getDocument().getPages().size(); i++) {
            // Tabs /S makes each page's tab order follow the structure tree, as the PDF standard
            // defines for that value; any existing Tabs value is overwritten by this put.
            TypeConverter.cast(taggedContext.getDocument().getPages().getUnrestricted(i).getEnginePage(), ContentStream.class).asDictionary().put("Tabs", new PdfName("S"));
        }
    }
}
