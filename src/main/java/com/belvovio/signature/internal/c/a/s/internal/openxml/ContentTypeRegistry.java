/*
 * Resolves an Open XML content-type string to a part object that describes that content type. A
 * single static dictionary is filled once by buildContentTypes when the class is initialized. It
 * maps normalized content-type strings to one part instance each. getContentType normalizes its
 * argument with the same StringHelper.normalize call and looks it up. A hit returns the stored
 * instance itself, so repeated lookups of one type share one object, while a miss builds a new
 * RelationshipRef from the untouched input. Matching is exact on the normalized string, with no
 * prefix, suffix or wildcard fallback.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.lib.office.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.lib.office.slides.ms.System.StringHelper;

public class ContentTypeRegistry {
    /**
     * Filled once at class load and only read afterwards. Its keys are normalized strings, so any
     * new lookup path must normalize the same way or it will miss entries.
     */
    private static final Dictionary<String, MimePart> contentTypes = buildContentTypes();

    // Unregistered content types get a generic part built from the raw string.
    public static MimePart getContentType(String str) {
        // One-element array used as the out parameter of tryGetValue, which writes any found value
        // into slot 0.
        MimePart[] mimePartArr = new MimePart[1];
        // XOR with true negates the found flag, so notFound is true exactly when the normalized
        // key is absent.
        boolean notFound = contentTypes.tryGetValue(StringHelper.normalize(str), mimePartArr) ^ true;
        // Read before the flag is checked; on a miss this value goes unused because the other
        // branch is taken.
        MimePart mimePart = mimePartArr[0];
        // The fallback keeps the caller's original spelling rather than the normalized key and
        // passes null as its second argument. It is a new object on every call, unlike the shared
        // registered instances.
        return notFound ? new RelationshipRef(str, null) : mimePart;
    }

    /**
     * Each entry pairs a content-type key with a part instance. The instance created here is the
     * very object getContentType returns for that key, so any state set on it is visible to every
     * later caller asking for the same type.
     */
    private static Dictionary<String, MimePart> buildContentTypes() {
        Dictionary<String, MimePart> dictionary = new Dictionary();

        // DrawingML chart types: chartshapes and chart are distinct keys, and because matching is
        // exact, neither lookup can return the other's part.
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.drawingml.chartshapes+xml"), new ChartUserShapesPart());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.drawingml.chart+xml"), new ChartPart());
        dictionary.addItem(StringHelper.normalize("application/vnd.ms-office.chartcolorstyle+xml"), new ChartColorStylePart());
        dictionary.addItem(StringHelper.normalize("application/vnd.ms-office.chartstyle+xml"), new ChartStyleType());
        // The four diagram types differ only in the word after drawingml., and each gets its own
        // part class.
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.drawingml.diagramColors+xml"), new DiagramColorsPart());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.drawingml.diagramData+xml"), new DiagramDataPart());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.drawingml.diagramLayout+xml"), new DiagramLayoutPart());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.drawingml.diagramStyle+xml"), new DiagramQuickStylePart());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.presentationml.tableStyles+xml"), new TableStylesPart());
        // themeOverride and theme are registered separately, so a lookup of the theme+xml string
        // never resolves to ThemeOverrideType.
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.themeOverride+xml"), new ThemeOverrideType());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.theme+xml"), new ThemeType());

        dictionary.addItem("application/vnd.ms-office.chartex+xml", new ChartExPart());

        // Comment authors, handout master, notes master and notes slide each need their own key;
        // none is derived from another.
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.presentationml.commentAuthors+xml"), new CommentAuthorsRelationship());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.presentationml.handoutMaster+xml"), new HandoutMasterPart());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.presentationml.notesMaster+xml"), new NotesMasterPart());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.presentationml.notesSlide+xml"), new NotesSlidePart());

        // The standard and macro-enabled presentation main types are separate keys. A lookup of
        // presentation.main+xml returns PresentationMainType, and only the ms-powerpoint
        // macroEnabled string returns MacroEnabledPresentationPart.
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml"), new PresentationMainType());
        dictionary.addItem(StringHelper.normalize("application/vnd.ms-powerpoint.presentation.macroEnabled.main+xml"), new MacroEnabledPresentationPart());

        // Template main types follow the same rule: the macro-enabled and standard variants are
        // separate keys with separate classes.
        dictionary.addItem(StringHelper.normalize("application/vnd.ms-powerpoint.template.macroEnabled.main+xml"), new PresentationTemplateMacroType());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.presentationml.presProps+xml"), new PresentationPropertiesPart());

        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.presentationml.template.main+xml"), new TemplatePart());

        // Two comments content types map to two different classes; the openxmlformats and
        // ms-powerpoint prefixes make them different keys.
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.presentationml.comments+xml"), new CommentsRelationship());
        dictionary.addItem(StringHelper.normalize("application/vnd.ms-powerpoint.comments+xml"), new PptCommentsType());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.presentationml.slideLayout+xml"), new SlideLayoutPart());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.presentationml.slideMaster+xml"), new SlideMasterPart());
        // slide+xml here is distinct from the package-level presentationml.slide key registered
        // further down, which maps to PresentationSlidePart.
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.presentationml.slide+xml"), new SlidePart());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.presentationml.slideshow.main+xml"), new SlideshowPart());
        dictionary.addItem(StringHelper.normalize("application/vnd.ms-powerpoint.slideshow.macroEnabled.main+xml"), new MacroEnabledSlideshowType());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.presentationml.tags+xml"), new UserDefinedTagsType());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.presentationml.viewProps+xml"), new ViewPropsPart());
        dictionary.addItem(StringHelper.normalize("application/vnd.ms-powerpoint.authors+xml"), new AuthorsType());
        // The activeX binary type and its +xml variant are separate keys; the +xml suffix is part
        // of the match, so neither falls through to the other.
        dictionary.addItem(StringHelper.normalize("application/vnd.ms-office.activeX"), new ActiveXBinaryPart());
        dictionary.addItem(StringHelper.normalize("application/vnd.ms-office.activeX+xml"), new ActiveXType());
        // A caller passing exactly audio/unknown gets UnknownAudioPart. An unregistered audio type
        // such as audio/ogg does not land here; it reaches the RelationshipRef fallback instead.
        dictionary.addItem(StringHelper.normalize("audio/unknown"), new UnknownAudioPart());

        // audio/wav and audio/x-wav are each separate keys with their own class. Any further alias
        // needs its own entry, since nothing maps one spelling onto another.
        dictionary.addItem(StringHelper.normalize("audio/wav"), new WavAudioPart());
        dictionary.addItem(StringHelper.normalize("audio/x-wav"), new WavAudioPart2());
        dictionary.addItem(StringHelper.normalize("audio/mpeg"), new AudioType());
        dictionary.addItem(StringHelper.normalize("audio/x-ms-wma"), new WmaAudioPart());

        // Package core properties, custom properties, custom XML properties and the signature
        // origin are each registered under their full type string.
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-package.core-properties+xml"), new CorePropertiesType());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.custom-properties+xml"), new CustomPropertiesPart());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.customXmlProperties+xml"), new CustomXmlPropsPart());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-package.digital-signature-origin"), new DigitalSignatureOriginPart());

        // Legacy binary Excel and the spreadsheet package type. The macro-enabled variants below,
        // ending in .12, are separate keys again.
        dictionary.addItem(StringHelper.normalize("application/vnd.ms-excel"), new ExcelBinaryWorkbookType());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"), new SheetPart());

        dictionary.addItem(StringHelper.normalize("application/vnd.ms-excel.sheet.macroEnabled.12"),
                new MacroEnabledSheetPart());

        dictionary.addItem(StringHelper.normalize("application/vnd.ms-excel.sheet.binary.macroEnabled.12"),
                new BinarySheetMacroEnabledType());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.extended-properties+xml"), new ExtendedPropertiesPart());
        dictionary.addItem(StringHelper.normalize("application/x-fontdata"), new FontPart());
        // Image types. image/jpeg resolves to JpegImagePart2, and image/unknown matches only that
        // exact string, as with audio/unknown.
        dictionary.addItem(StringHelper.normalize("image/bmp"), new BmpImagePart());
        dictionary.addItem(StringHelper.normalize("image/x-emf"), new EmfImageFormat());
        dictionary.addItem(StringHelper.normalize("image/gif"), new GifImagePart());
        dictionary.addItem(StringHelper.normalize("image/jpeg"), new JpegImagePart2());
        dictionary.addItem(StringHelper.normalize("image/pict"), new PictImagePart());
        dictionary.addItem(StringHelper.normalize("image/png"), new PngImagePart());
        dictionary.addItem(StringHelper.normalize("image/svg"), new SvgImagePart());
        dictionary.addItem(StringHelper.normalize("image/tiff"), new TiffImagePart());
        dictionary.addItem(StringHelper.normalize("image/vnd.ms-photo"), new HdPhotoPart());
        dictionary.addItem(StringHelper.normalize("image/unknown"), new UnknownImagePart());
        dictionary.addItem(StringHelper.normalize("image/x-wmf"), new WmfImagePart());
        // Embedded-object and whole-package types. presentationml.presentation and
        // presentationml.slide below carry no +xml suffix and are distinct from the main+xml and
        // slide+xml keys above.
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.oleObject"), new OleObjectPart());
        dictionary.addItem(StringHelper.normalize("application/vnd.ms-powerpoint.presentation.macroEnabled.12"), new MacroEnabledPresentationType());

        dictionary.addItem(StringHelper.normalize("application/vnd.ms-powerpoint"), new LegacyPowerPointPart());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.presentationml.presentation"), new PresentationPart());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.presentationml.slide"), new PresentationSlidePart());
        dictionary.addItem(StringHelper.normalize("model/gltf.binary"), new GlbModelPart());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.package"), new PackagePart3());

        // The VBA project and its signature are separate keys, each with its own part class.
        dictionary.addItem(StringHelper.normalize("application/vnd.ms-office.vbaProject"), new VbaProjectPart());
        dictionary.addItem(StringHelper.normalize("application/vnd.ms-office.vbaProjectSignature"), new VbaProjectSignaturePart());

        dictionary.addItem(StringHelper.normalize("video/avi"), new AviVideoPart());
        dictionary.addItem(StringHelper.normalize("video/mpeg"), new MpegVideoPart());
        // video/unknown matches only itself; other unregistered video types go to the fallback.
        dictionary.addItem(StringHelper.normalize("video/unknown"), new UnknownVideoFormat());
        dictionary.addItem(StringHelper.normalize("video/x-ms-wmv"), new WmvVideoPart());

        // application/msword and the wordprocessingml document type map to two different classes.
        dictionary.addItem(StringHelper.normalize("application/msword"), new WordDocumentPart2());

        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.wordprocessingml.document"), new WordDocumentPart());
        dictionary.addItem(StringHelper.normalize("application/vnd.ms-office.drawingml.diagramDrawing+xml"), new DiagramDrawingPart());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-package.relationships+xml"), new RelationshipsPart());
        // application/xml is a key like any other, not a catch-all. A string such as
        // application/foo+xml finds no entry and falls back to RelationshipRef rather than
        // XmlPart.
        dictionary.addItem(StringHelper.normalize("application/xml"), new XmlPart());
        dictionary.addItem(StringHelper.normalize("application/binary"), new BinaryPart());
        // application/unknown likewise matches only its own exact string.
        dictionary.addItem(StringHelper.normalize("application/unknown"), new UnknownPart());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.vmlDrawing"), new VmlDrawingPart());
        dictionary.addItem(StringHelper.normalize("application/vnd.ms-office.legacyDiagramText"), new LegacyDiagramTextPart());
        dictionary.addItem(StringHelper.normalize("application/inkml+xml"), new CustomXmlRelationship());
        // The XML signature type maps to DigitalSignaturePart, whose getContentType returns this
        // same string.
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-package.digital-signature-xmlsignature+xml"), new DigitalSignaturePart());
        dictionary.addItem(StringHelper.normalize("application/vnd.ms-office.DrsDownRev+xml"), new DrsDownRevType());
        dictionary.addItem(StringHelper.normalize("application/vnd.ms-office.DrsShape+xml"), new DrawingShapePart());
        dictionary.addItem(StringHelper.normalize("application/vnd.ms-office.DrsConnector+xml"), new DrsConnectorPart());
        dictionary.addItem(StringHelper.normalize("application/vnd.ms-office.DrsE2oDoc+xml"), new DrsE2oDocPart());
        dictionary.addItem(StringHelper.normalize("application/vnd.ms-office.DrsInk+xml"), new InkXmlType());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.presentationml.timingInfo+xml"), new TimingInfoPart());
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.themeManager+xml"), new OfficeDocumentPart());

        // Spreadsheet types from here to the end, one key each.
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.spreadsheetml.calcChain+xml"), new CalcChainPart());

        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.spreadsheetml.chartsheet+xml"), new ChartsheetRelationship());

        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.spreadsheetml.connections+xml"), new ConnectionsType());

        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.spreadsheetml.dialogsheet+xml"), new DialogsheetPart());

        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.drawing+xml"), new DrawingPart());

        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.spreadsheetml.externalLink+xml"), new ExternalLinkPart());

        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.spreadsheetml.sheetMetadata+xml"), new SheetMetadataPart());

        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.spreadsheetml.pivotCacheDefinition+xml"), new PivotCacheDefinitionType());

        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.spreadsheetml.pivotCacheRecords+xml"), new PivotCacheRecordsPart());

        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.spreadsheetml.pivotTable+xml"), new PivotTableRelationship());

        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.spreadsheetml.queryTable+xml"), new QueryTablePart());

        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml"), new SharedStringsPart());

        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.spreadsheetml.revisionHeaders+xml"), new RevisionHeadersType());

        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.spreadsheetml.revisionLog+xml"), new RevisionLogPart());

        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.spreadsheetml.userNames+xml"), new UserNamesPart());

        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.spreadsheetml.tableSingleCells+xml"), new SingleCellTableType());

        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.spreadsheetml.styles+xml"), new StylesPart());

        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.spreadsheetml.table+xml"), new TablePart());

        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.spreadsheetml.volatileDependencies+xml"), new VolatileDependenciesType());

        // sheet.main+xml maps to WorkbookPart and differs from the earlier spreadsheetml.sheet key
        // only by its suffix. Exact matching keeps them apart, so a lookup of one never returns
        // SheetPart for the other.
        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml"), new WorkbookPart());

        // Macro-enabled workbook and template main types use the ms-excel prefix, so they never
        // collide with the openxmlformats keys.
        dictionary.addItem(StringHelper.normalize("application/vnd.ms-excel.sheet.macroEnabled.main+xml"), new MacroEnabledWorkbookPart());

        dictionary.addItem(StringHelper.normalize("application/vnd.ms-excel.template.macroEnabled.main+xml"), new MacroEnabledTemplatePart());

        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.spreadsheetml.template.main+xml"), new SpreadsheetTemplatePart());

        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.spreadsheetml.comments+xml"), new CommentsType());

        dictionary.addItem(StringHelper.normalize("application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml"), new WorksheetType());

        // Returned fully built; nothing in this class adds or removes entries afterwards, so the
        // set of known types is fixed for the life of the class.
        return dictionary;
    }
}
