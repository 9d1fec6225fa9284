package com.belvovio.signature.internal.layout5;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.print.attribute.AttributeSet;

import com.belvovio.signature.internal.document.layout.internal.BaseRecord;
import com.belvovio.signature.internal.layout5.internal.BasicTextShaperFactory;
import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.DateConverter;
import com.belvovio.signature.internal.document.layout.internal.DirectoryUtils;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.FieldText;
import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.NamedPart;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.OleStorage;
import com.belvovio.signature.internal.layout5.internal.RenderPainter;
import com.belvovio.signature.internal.document.layout.internal.ResourceLoader;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

public class Document extends DocumentBase<Node> implements SectionAttributes, ShapeList {
    private ComplianceSettings complianceState;
    private FieldUpdateProgress writerContext;
    private IntegerSet operationLog;
    private BuiltInDocumentProperties builtInProperties = new BuiltInDocumentProperties();

    private CustomDocumentProperties customProperties;
    private GlossaryDocument glossaryDocument;
    private Theme theme;
    private CustomXmlPartCollection customXmlParts = new CustomXmlPartCollection();
    private CustomPartCollection packageCustomParts = new CustomPartCollection();
    private DigitalSignatureCollection digitalSignatures = new DigitalSignatureCollection();
    private Frameset frameset;
    private byte[] vbaData;
    private MemoryStream2 packageStream;
    private byte[] thumbnailBytes;
    private byte[] macroBytes; // 宏字节
    private ArrayList<MacroReference> macroReferences;
    private ArrayList<VbaProjectEntry> macroModules;
    private int macroCount;
    private VbaProject macroProject;
    private String originalFileName;
    private String savedFileName;
    private int originalLoadFormat;
    private String baseUri;
    private Placeholder loadOptions;
    private LayoutState pageLayoutCollector = new LayoutState();
    private LayoutOptions layoutOptionsHolder = new LayoutOptions();
    private SectionCollection sectionCollection;
    private MailMerge mailMergeCache;
    private DocumentLayout2 pageLayout;
    private Map<ShapeBase, RenderState2> shapeInfoMap;
    private ExtensionList<Object> objectStore; // 对象存储，使用Object类型
    private FootnoteOptions footnoteOptionsCache; // 脚注选项缓存
    private EndnoteOptions endnoteOptionsCache; // 尾注选项缓存
    private RevisionCollection revisions;
    private HashMap<FieldStart, TextContext> fieldStartMap;
    private int nextId2 = 256000000;
    private FieldOptions fieldOptionsCache; // 字段选项缓存
    private TextStyleRecord renderSettings;
    private boolean trackingEnabled;
    private int untrackedCount;
    private int noUpdateCount;
    private AuthorInfo2 revisionAuthorInfo;
    private RevisionDate trackDate = RevisionDate.MIN_VALUE;
    private FontSettings fontConfig;
    private FontResolver layoutContext;
    private int revisionsViewMode = 0;
    private TaskPaneCollection taskPanes = new TaskPaneCollection();
    private Watermark watermark;
    // 惰性页面提取器，确保只创建一次
    private PageExtractor pageExtractor;
    private ProgressTimer loadTimer;
    private ChangeTracker changeTracker;

    Document(int arg) throws Exception {
        super();
        operationLog = new IntegerSet();
        switch (arg) {
            case 1:
                initEmptyDocument(null);
                refreshSections();
                break;
            default:
                break;

        }
    }

    Document(XmlInput stream, LoadOptions loadOptions, boolean reportProgress) throws Exception {
        this(0);
        if (stream == null)
            throw new NullPointerException("Value cannot be null.\r\nParameter name: stream");
        loadFromStream(stream, loadOptions);
        if (reportProgress)
            ProgressReporter.getInstance().addUnits(loadTimer.getElapsedIntervals(),true);
    }

    /**
     * Creates a new empty document.
     */
    public Document() throws Exception {
        this(1);
        ProgressReporter.getInstance().addUnits(loadTimer.getElapsedIntervals(),true);
    }

    /**
     * Loads a document from the specified file.
     *
     * @param fileName The name of the file to load.
     */
    public Document(String fileName) throws Exception {
        this(fileName, null);
    }

    /**
     * Loads a document from the specified file with the specified loading options.
     *
     * @param fileName The name of the file to load.
     * @param options  The load options.
     */
    public Document(String fileName, LoadOptions options) throws Exception {
        this(0);
        ObjectUtil.requireNonNull(fileName, "fileName");
        originalFileName = fileName;
        this.baseUri = ExtensionMapper.getDirectoryName(fileName);
        IResourceLoadingCallback callback = options != null ? options.getResourceLoadingCallback() : null;
        XmlInput docStream = openResourceStream(fileName, callback, true);
        if (docStream == null) {
            return;
        }
        {
            try {
                loadFromStream(docStream, options);
            } finally {
                if (docStream != null) {
                    docStream.close();
                }
            }
        }
        ProgressReporter.getInstance().addUnits(loadTimer.getElapsedIntervals(),true);
        changeTracker = new ChangeTracker(this);
        acceptStart(changeTracker);
    }

    Document(XmlInput inStream) throws Exception {
        this(inStream, null);
    }

    /**
     * Loads a document from the specified stream.
     *
     * @param inStream The stream from which to load the document.
     */
    public Document(InputStream inStream) throws Exception {
        this(XmlInput.fromInputStream(inStream));
    }

    private Document(XmlInput inStream, LoadOptions options) throws Exception {
        this(0);

        if (inStream == null)
            throw new NullPointerException("Value cannot be null.\r\nParameter name: stream");

        loadFromStream(inStream, options);
        ProgressReporter.getInstance().addUnits(loadTimer.getElapsedIntervals(),true);
    }

    /**
     * Loads a document from the specified stream with the specified loading options.
     *
     * @param inStream The stream from which to load the document.
     * @param options  The load options.
     */
    public Document(InputStream inStream, LoadOptions options) throws Exception {
        this(XmlInput.fromInputStream(inStream), options);
    }

    /**
     * Returns the path of the template attached to the document.
     */
    public String getAttachedTemplate() {
        return getSettings().attachedTemplate;
    }

    /**
     * Sets the path of the template attached to the document.
     */
    public void setAttachedTemplate(String value) {
        ObjectUtil.checkNotNull(value,"value");
        getSettings().attachedTemplate = value;
    }
    /** 
     Indicates whether the styles in the current document are automatically updated to match those in the attached
         template whenever the template is changed.
    */
    public boolean getAutomaticallyUpdateStyles() {
        return getSettings().automaticallyUpdateStyles;
    }

    /** 
     Indicates whether the styles in the current document are automatically updated to match those in the attached
         template whenever the template is changed.
    */
    public void setAutomaticallyUpdateStyles(boolean value) {
        getSettings().automaticallyUpdateStyles = value;
    }
    /**
     * Returns a value indicating whether form fields are shaded.
     */
    public boolean getShadeFormData()
    {
        return !getSettings().shadeFormData;
    }

    /**
     * Sets a value indicating whether form fields are shaded.
     */
    public void setShadeFormData( boolean value)
    {
        getSettings().shadeFormData = !value;
    }


    /** 
     Indicates whether the document will store the text that is deleted as hidden text or remove it completely.
    */
    public boolean getTrackRevisions() {
        return getSettings().trackRevisions;
    }

    /** 
     Indicates whether the document will store the text that is deleted as hidden text or remove it completely.
    */
    public void setTrackRevisions(boolean value) {
        getSettings().trackRevisions = value;
    }
    /**
     * Returns a value indicating whether grammatical errors are shown.
     */
    public boolean getShowGrammaticalErrors()
    {
        return !getSettings().showGrammaticalErrors;
    }

    /**
     * Sets a value indicating whether grammatical errors are shown.
     */
    public void setShowGrammaticalErrors( boolean value)
    {
        getSettings().showGrammaticalErrors = !value;
    }

    /**
     * Returns a value indicating whether spelling errors are shown in this document.
     */
    public boolean getShowSpellingErrors()
    {
        return !getSettings().showSpellingErrors;
    }

    /**
     * Sets a value indicating whether spelling errors are shown in this document.
     */
    public void setShowSpellingErrors( boolean value)
    {
        getSettings().showSpellingErrors = !value;
    }

    /**
     * Returns whether this document has spelling checked.
     */
    public boolean getSpellingChecked()
    {
        return getSettings().spellingChecked != 0;
    }

    /**
     * Sets whether this document has spelling checked.
     */
    public void setSpellingChecked( boolean value)
    {
        getSettings().spellingChecked = value ? 1 : 0;
    }

    /**
     * Returns whether this document has grammar checked.
     */
    public boolean getGrammarChecked()
    {
        return getSettings().grammarChecked != 0;
    }

    /**
     * Sets whether this document has grammar checked.
     */
    public void setGrammarChecked( boolean value)
    {
        getSettings().grammarChecked = value ? 1 : 0;
    }

    @Override
    public int getNodeType() {
        return 1;
    }

    public BuiltInDocumentProperties getBuiltInDocumentProperties()
    {
        return builtInProperties;
    }
    public TaskPaneCollection getWebExtensionTaskPanes()
    {
        return taskPanes;
    }

    /**
     * Gives you access to all custom document properties in the document.
     */
    public CustomDocumentProperties getCustomDocumentProperties()
    {
        if (customProperties == null)
        {
            customProperties = new CustomDocumentProperties(this);
        }
        return customProperties;
    }

    /**
     * Returns an object that provides access to mail merge execution and related features.
     */
    public MailMerge getMailMerge()
    {
        if (mailMergeCache == null)
            mailMergeCache = new MailMerge(this);

        return mailMergeCache;
    }

    /**
     * Returns protection type of the document.
     */
    public int getProtectionType()
    {
        return getSettings().protection.getType();
    }

    /**
     * Returns a {@link SectionCollection} object that represents all the sections in the document.
     * Read-only.
     */
    public SectionCollection getSections()
    {
        if (sectionCollection == null)
        {
            sectionCollection = new SectionCollection(this);
        }

        return sectionCollection;
    }

    /**
     * Returns the first section in the document body.
     * Returns null when there is no section.
     */
    public Section getFirstSection()
    {
        return (Section)getChild(2, 0, false);
    }

    /**
     * Returns the last section in the document body.
     * Returns null when there is no section.
     */
    public Section getLastSection()
    {
        return (Section)getChild(2, -1, false);
    }

    /**
     * Returns an object that provides various options that affect how the document is displayed.
     */
    public ViewOptions getViewOptions()
    {
        return getSettings().viewOptions;
    }

    /**
     * Returns an object that provides access to various read and write settings
     * and methods to protect the document from accidental or deliberate modifications.
     */
    public WriteProtection getWriteProtection()
    {
        return getSettings().writeProtection;
    }

    /**
     * Returns an object that provides various compatibility settings for the document.
     */
    public CompatibilityOptions getCompatibilityOptions()
    {
        return getSettings().compatibilityOptions;
    }

    /**
     * Returns or sets an object that defines various mail merge settings for the document.
     * Read/write.
     */
    public MailMergeSettings getMailMergeSettings()
    {
        return getSettings().mailMergeSettings;
    }

    /**
     * Returns or sets an object that defines various mail merge settings for the document.
     * Read/write.
     */
    public void setMailMergeSettings( MailMergeSettings value)
    {
        ObjectUtil.checkNotNull(value, "value");
        getSettings().mailMergeSettings = value;
    }

    /**
     * Returns an object that provides various options that affect how words are hyphenated in the document.
     */
    public HyphenationOptions getHyphenationOptions()
    {
        return getSettings().hyphenationOptions;
    }

    /**
     * Returns true when there is at least one revision in the document.
     * Read-only.
     */
    public boolean hasRevisions()
    {
        return getRevisions().getCount() != 0;
    }

    /**
     * Returns true when there are macros in the document.
     * Read-only.
     */
    public boolean hasMacros()
    {
        return macroProject != null;
    }

    /**
     * Returns a <see cref="Watermark"/> object that represents the watermark in the document.
     */
    public Watermark getWatermark()
    {
        if (watermark == null)
        {
            watermark = new Watermark(this, this);
        }
        return watermark;
    }
    final boolean hasAnyMacroData() {
        return hasVbaBytes() || hasMacroReferences() || hasMacroModules();
    }

    final boolean hasVbaBytes() {
        return macroBytes != null && macroBytes.length > 0;
    }

    final boolean hasMacroReferences() {
        return macroReferences != null && macroReferences.size() > 0;
    }

    final boolean hasMacroModules() {
        return macroModules != null && macroModules.size() > 0;
    }

    /**
     * Gets the number of saved versions of the document.
     * Read-only.
     *
     * @return Number of saved versions.
     */
    public int getVersionsCount()
    {
        return getSettings().versionsCount;
    }
    /**
     * Returns or sets a value specifying the space between tab stops.
     * Read/write.
     */
    public double getDefaultTabStop()
    {
        return getSettings().defaultTabStop / 20.0;
    }

    /**
     * Returns or sets a value specifying the space between tab stops.
     * Read/write.
     */
    public void setDefaultTabStop( double value)
    {
        if (value < 0)
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        getSettings().defaultTabStop = ObjectUtil.toTwips(value);
    }
    /**
     * Returns the theme of this document, creating a default one when there is none.
     */
    public Theme getTheme()
    {
        if (theme == null)
        {
            setTheme(Theme.getDefaultTheme().cloneTheme());
        }
        return theme;
    }

    /**
     * Returns the theme without creating a default one.
     */
    @Override
    final Theme getThemeRaw()
    {
        return theme;
    }
    final void setTheme( Theme value)
    {
        theme = value;
        if (theme != null)
            theme.setDocument(this);
    }


    /**
     * Gets a <see cref="CustomXmlPartCollection"/> object that represents the collection of XML parts in the document.
     */
    public CustomXmlPartCollection getCustomXmlParts()
    {
        return customXmlParts;
    }
    /**
     * Sets a <see cref="CustomXmlPartCollection"/> object that represents the collection of XML parts in the document.
     */
    public void setCustomXmlParts( CustomXmlPartCollection value)
    {
        ObjectUtil.checkNotNull(value, "customXmlParts");
        customXmlParts = value;
    }

    /**
     * Returns collection of custom parts of the document.
     */
    public CustomPartCollection getPackageCustomParts()
    {
        return packageCustomParts;
    }
    /**
     * Sets collection of custom parts of the document.
     */
    public void setPackageCustomParts( CustomPartCollection value)
    {
        ObjectUtil.checkNotNull(value, "packageCustomParts");
        packageCustomParts = value;
    }

    final byte[] getVbaData()
    {
        return vbaData;
    }

    final void setVbaData( byte[] value)
    {
        vbaData = value;
    }

    final MemoryStream2 getPackageStream()
    {
        return packageStream;
    }

    final void setPackageStream( MemoryStream2 value)
    {
        packageStream = value;
    }

    final byte[] getThumbnailBytes()
    {
        return thumbnailBytes;
    }

    final void setThumbnailBytes( byte[] value)
    {
        thumbnailBytes = value;
    }
    final byte[] getMacroBytes()
    {
        return macroBytes;
    }

    final void setMacroBytes( byte[] value)
    {
        macroBytes = value;
    }

    final ArrayList<MacroReference> getMacroReferences()
    {
        return macroReferences;
    }

    final void setMacroReferences( ArrayList<MacroReference> value)
    {
        macroReferences = value;
    }

    final ArrayList<VbaProjectEntry> getMacroModules()
    {
        return macroModules;
    }

    final void setMacroModules( ArrayList<VbaProjectEntry> value)
    {
        macroModules = value;
    }

    final int getMacroCount()
    {
        return macroCount;
    }

    final void setMacroCount( int value)
    {
        macroCount = value;
    }

    /**
     * Returns a <see cref="VariableCollection"/> object that contains all of the document variables.
     */
    @Override
    public VariableCollection getVariables()
    {
        return super.getVariables();
    }
    /**
     * Returns or sets a {@link GlossaryDocument} object that holds the building blocks for this document.
     */
    public GlossaryDocument getGlossaryDocument()
    {
        return glossaryDocument;
    }

    /**
     * Returns or sets a {@link GlossaryDocument} object that holds the building blocks for this document.
     */
    public void setGlossaryDocument( GlossaryDocument value)
    {
        glossaryDocument = value;
        glossaryDocument.setMainDocument(this);
        value = glossaryDocument;
    }

    /**
     * Returns or sets the Base URI for resources in this document.
     */
    final String getBaseUri()
    {
        return baseUri;
    }

    /**
     * Returns or sets the Base URI for resources in this document.
     */
    final void setBaseUri( String value)
    {
        baseUri = value;
    }
    /**
     * Returns the file name passed or specified when creating this document.
     */
    public String getOriginalFileName()
    {
        return originalFileName;
    }

    /**
     * Returns the file name with which the document was last saved.
     */
    final String getSavedFileName()
    {
        return savedFileName;
    }
    /**
     * Returns the original format of the loaded document.
     */
    public int getOriginalLoadFormat()
    {
        return originalLoadFormat;
    }
    /**
     * Returns the OOXML compliance level; 0 when the document has no compliance information.
     */
    public int getCompliance()
    {
        if (complianceState == null)
            return 0;
        switch (complianceState.getCompliance())
        {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }
    /** 
     Provides access to a collection of digital signatures assigned to the document.
    */
    public DigitalSignatureCollection getDigitalSignatures()
    {
        return digitalSignatures;
    }
    /**
     * Allows to set special font sources and settings that will be used during rendering or converting to PDF.
     */
    public FontSettings getFontSettings()
    {
        return fontConfig;
    }
    /**
     * Allows to set special font sources and settings that will be used during rendering or converting to PDF.
     */
    public void setFontSettings( FontSettings value)
    {
        fontConfig = value;
    }

    final FontSettings getFontSettingsOrDefault()
    {
        return fontConfig != null ? fontConfig : FontSettings.getDefaultInstance();
    }
    @Override
    final FontResolver getLayoutEngine()
    {
        if (layoutContext == null)
        {
            layoutContext = new FontResolver(this);
        }

        return layoutContext;
    }
    @Override
    final StyleContext createLayoutPainter()
    {
        return new StyleContext(getLayoutEngine(), getLayoutOptions().getTextShaperFactory() != null ? new ShaperFactoryAdapter(getLayoutOptions().getTextShaperFactory()) : new BasicTextShaperFactory(), getWarningCallback());
        }
    /**
     * Gets frameset of the document, if any.
     */
    public Frameset getFrameset()
    {
        return frameset;
    }
    /**
     * Sets frameset of the document.
     */
    final void setFrameset( Frameset value)
    {
        frameset = value;
    }
    /**
     * Controls whether textboxes, footnotes and endnotes are included in statistics.
     */
    public boolean getIncludeTextboxesFootnotesEndnotesInStat()
    {
        return !getSettings().includeTextboxesFootnotesEndnotesInStat;
    }

    /**
     * Controls whether textboxes, footnotes and endnotes are included in statistics.
     */
    public void setIncludeTextboxesFootnotesEndnotesInStat( boolean value)
    {
        getSettings().includeTextboxesFootnotesEndnotesInStat = !value;
    }
    final TextStyleRecord getRenderSettings()
    {
        return renderSettings;
    }

    final void setRenderSettings( TextStyleRecord value)
    {
        renderSettings = value;
    }
    final int nextId()
    {
        return nextId2++;
    }

    @Override
    final Node cloneShape( boolean isCloneChildren, NodePairHandler handler)
    {
        Document doc = (Document)super.cloneShape(isCloneChildren, handler);
        doc.builtInProperties = (BuiltInDocumentProperties)builtInProperties.cloneCollection();
        doc.customProperties = (CustomDocumentProperties)getCustomDocumentProperties().cloneCollection();
        doc.customProperties.setDocument(doc);
        if (glossaryDocument != null)
        {
            doc.setGlossaryDocument((GlossaryDocument)glossaryDocument.cloneShape(true, handler));
        }

        if (theme != null)
        {
            doc.theme = theme.cloneTheme();
        }

        if (complianceState != null)
        {
            doc.complianceState = complianceState.copy();
        }

        doc.customXmlParts = customXmlParts.deepClone();
        doc.packageCustomParts = packageCustomParts.deepClone();

        if (macroProject != null)
            doc.macroProject = macroProject.deepClone();

        doc.layoutOptionsHolder = layoutOptionsHolder.cloneOptions();
        doc.pageLayoutCollector = pageLayoutCollector.cloneState();
        doc.sectionCollection = null;
        doc.mailMergeCache = null;
        doc.pageLayout = null;
        doc.shapeInfoMap = null;
        doc.footnoteOptionsCache = null;
        doc.endnoteOptionsCache = null;
        doc.revisions = null;
        doc.pageExtractor = null;
        doc.layoutContext = null;
        doc.fieldStartMap = null;
        if (revisionAuthorInfo != null)
            doc.revisionAuthorInfo = new AuthorInfo2(revisionAuthorInfo.getAuthor(), revisionAuthorInfo.getInfo());
        doc.clearStructuredTagMappings();
        doc.getSettings().settingsData = getSettings().settingsData.cloneData();

        doc.changeTracker = new ChangeTracker(doc);

        return doc;
    }

    /**
     * Creates a deep clone of the document.
     */
    public Document deepClone()
    {
        return (Document)deepClone(true);
    }

    private void clearStructuredTagMappings()
    {
        NodeCollection tags = getChildNodes(28, true);
        Iterator iterator = tags.iterator();
        while (iterator.hasNext())
        {
            StructuredDocumentTag sdt = (StructuredDocumentTag)iterator.next();
            sdt.getXmlMapping().resetMapping();
        }
    }

    /**
     * Enables the visitor to visit this node.
     *
     * @param visitor An {@link DocumentVisitor} instance that implements the visitor pattern.
     * @return True if the entire document tree has been visited; otherwise false.
     */
    @Override
    public boolean accept(DocumentVisitor visitor) throws Exception {
        return acceptCore(visitor);
    }

    @Override
    final int acceptStart(DocumentVisitor visitor) throws Exception {
        return visitor.visitDocumentStart(this);
    }

    @Override
    final int acceptEnd(DocumentVisitor visitor) throws Exception {
        return visitor.visitDocumentEnd(this);
    }

    /**
     * Appends the content of the specified document to the end of the current document.
     */
    public void appendDocument(Document srcDoc, int importFormatMode) {
        appendDocument(srcDoc, importFormatMode, null);
    }

    /**
     * Appends the content of the specified document to the end of the current document.
     */
    public void appendDocument(Document srcDoc, int importFormatMode, ImportFormatOptions options) {
        DocumentAppender appender = new DocumentAppender(this);
        appender.appendDocument(srcDoc, importFormatMode, options);
    }

    /**
     * Saves the document to a file.
     *
     * @param fileName The file name of the document to be saved.
     */
    public SaveOutputParameters save(String fileName) throws Exception {
        return save(fileName, null);
    }

    /**
     * Saves the document to a file.
     *
     * @param fileName   The file name of the document to be saved.
     * @param saveFormat The desired format for the file to be saved in.
     */
    public SaveOutputParameters save(String fileName, int saveFormat) throws Exception {
        return save(fileName, SaveOptions.createSaveOptions(saveFormat));
    }

    /**
     * Saves the document to a file.
     *
     * @param fileName The file name of the document to be saved.
     */
    public SaveOutputParameters save(String fileName, SaveOptions options) throws Exception {
        if (options != null && !options.usesCustomOutput())
            ObjectUtil.requireNonNull(fileName, "fileName");

        return saveInternal(null, fileName, options);
    }

    private SaveOutputParameters saveInternal(XmlInput stream, String fileName, SaveOptions options) throws Exception {
        if (options == null) {
            options = fileName == null
                    ? new DocSaveOptions()
                    : SaveOptions.createSaveOptions(fileName);
        }

        SaveContext context = new SaveContext(this, stream, fileName, options);

        operationLog.add(MergeUtil.getSaveFeatureId(context.saveOptions.getSaveFormat()));
        CharacterClassifier.process(this);

        DocumentSaveVisitor saveVisitor = null;
        if (options.requiresMathPreprocessing()) {
            saveVisitor = new DocumentSaveVisitor();
            saveVisitor.processDocument(context);

            context.setOfficeMaths(saveVisitor.getShapeMathMap());
        }

        SaveOutputParameters result;

        if (options.usesCustomOutput()) {
            // There is special handler case
            result = saveWithContext(context);
        }
        else if (stream == null && !StringUtil2.isNotEmpty(fileName)) {
            throw new IllegalArgumentException("The arguments Stream and fileName cannot be null or empty string.");
        }
        else if (stream != null) {
            // Output is regular stream.
            result = saveWithContext(context);
        }
        else {
            String parent = ExtensionMapper.getDirectoryName(fileName);
            if (StringUtil2.isNotEmpty(parent) && !DirectoryUtils.exists(parent))
                DirectoryUtils.createDirectory(parent);

            if (MergeUtil.getPageSavingCallback(options) != null) {
                result = saveWithContext(context);
            } else {
                NamedPart outputStream = ObjectUtil.createFile(fileName);
                XmlInput output = outputStream;
                try {
                    context.outputStream = outputStream;
                    result = saveWithContext(context);
                } finally {
                    output.close();
                }
            }
        }

        if (saveVisitor != null)
            saveVisitor.finish();

        return result;
    }

    /**
     * Synchronizes the warning callback between the document and the load options.
     */
    private void syncWarningCallback(LoadOptions loadOptions) {
        if (loadOptions == null)
            return;

        if (loadOptions.getWarningCallback() != null) {
            setWarningCallback(loadOptions.getWarningCallback());
        }
        else if (getWarningCallback() != null) {
            loadOptions.setWarningCallback(getWarningCallback());
        }
    }

    /**
     * Saves the document to a stream in the specified save format.
     *
     * @param stream     The stream to save the document.
     * @param saveFormat The desired format for the file to be saved in.
     */
    public SaveOutputParameters save(OutputStream stream, int saveFormat) throws Exception {
        MemoryStream2 dstStream = new MemoryStream2();
        SaveOutputParameters result = saveToStreamInternal(dstStream, saveFormat);
        dstStream.setPosition(0L);

        ListUtil.copyStream(dstStream, stream);
        return result;
    }

    final SaveOutputParameters saveToStreamInternal(XmlInput stream, int saveFormat) throws Exception {
        return saveStreamInternal(stream, SaveOptions.createSaveOptions(saveFormat));
    }

    /**
     * Saves the document to a stream using the specified save options.
     *
     * @param stream      The stream to save the document.
     * @param saveOptions Allows to specify advanced save options.
     */
    public SaveOutputParameters save(OutputStream stream, SaveOptions saveOptions) throws Exception {
        MemoryStream2 dstStream = new MemoryStream2();
        SaveOutputParameters result = saveStreamInternal(dstStream, saveOptions);
        dstStream.setPosition(0L);

        ListUtil.copyStream(dstStream, stream);
        return result;
    }

    final SaveOutputParameters saveStreamInternal(XmlInput stream, SaveOptions saveOptions) throws Exception {
        if (!saveOptions.usesCustomOutput() && stream == null)
            throw new NullPointerException("Value cannot be null.\r\nParameter name: stream");

        return saveInternal(stream, null, saveOptions);
    }

    /**
     * Ensures that the document is valid.
     * <p>Adds a section if it is missing and ensures its minimum content.</p>
     */
    public void ensureMinimum()
    {
        getStyles().ensureMinimum();
        Section section = getFirstSection();
        if (section == null)
        {
            section = (Section)appendChild(new Section(this));
        }

        section.ensureMinimum();
    }

    /**
     * Accepts all revisions in the document.
     */
    public void acceptAllRevisions() throws Exception {
        getRevisions().acceptAll();
    }

    /**
     * Enables protection in the document.
     *
     * @param type The desirable {@link ProtectionType} value.
     */
    public void protect(int type)
    {
        getSettings().protection.enforce(type);
        applyProtectionFlags(type);
        updateTrackingState();
    }

    /**
     * Enables protection in the document.
     *
     * @param type The desirable {@link ProtectionType} value.
     * @param password The password.
     */
    public void protect(int type, String password)
    {
        getSettings().protection.protect(type, password);
        applyProtectionFlags(type);
        updateTrackingState();
    }

    /**
     * Disables protection in the document.
     */
    public void unprotect()
    {
        DocumentProtection documentProtection = getSettings().protection;
        documentProtection.setType(-1);
        updateTrackingState();
    }

    /**
     * Disables protection in the document.
     *
     * @param password A <see cref="string"/> containing the password required to disable protection.
     *
     * @return True if the <b>password</b> was correct and the document protection was removed otherwise false.
     */
    public boolean unprotect( String password)
    {
        boolean result = getSettings().protection.validatePassword(password);
        if (result)
            unprotect();
        return result;
    }

    private void updateTrackingState()
    {
        if (!getTrackRevisions())
            setTrackRevisions((getProtectionType() == 0));
    }

    /**
     * Updates word count statistics for the document.
     */
    public void updateWordCount() throws Exception {
        updateWordCount(false);
    }

    /**
     * Updates word count statistics for the document.
     *
     * @param updateLinesCount Indicates whether the line count is also updated from the page layout.
     */
    public void updateWordCount(boolean updateLinesCount) throws Exception {
        accept(new StatisticsVisitor());
        if (updateLinesCount) {
            pageLayoutCollector.setCountFootnotes(true);
            pageLayout = null;
            saveStreamInternal(new MemoryStream2(), new PdfSaveOptions());

            getBuiltInDocumentProperties().setLines(getPageLayout(true).computePageCount());
            pageLayoutCollector.setCountFootnotes(false);
            pageLayout = null;
        }
    }

    /**
     * Updates the layout of the tables in the document.
     */
    @Deprecated
    public void updateTableLayout()
    {
        NodeCollection tables = new NodeCollection<>(this, 5, true);
        Iterator iterator = tables.iterator();
        while (iterator.hasNext())
        {
            Table table = (Table)iterator.next();
            if (!table.hasFixedLayout())
            {
                table.updateAutoFitLayout();
            }
        }
        pageLayoutCollector.setTableLayoutUpdated(true);
    }

    /**
     * Updates list labels of all list items in the document.
     */
    public void updateListLabels() throws Exception {
        ParagraphVisitor3.runPasses(this);
    }

    /**
     * Removes all macros from the document.
     */
    public void removeMacros()
    {
        macroBytes = null;
        macroReferences = null;
        macroModules = null;
        macroProject = null;
        macroCount = 0;
    }

    /**
     * Updates the result of all fields in the document.
     */
    public void updateFields() throws Exception {
        DocumentScope scope = new DocumentScope(this);
        try {
            DocumentHandle handle = new DocumentHandle(this);
            try {
                getRange().updateFields();
            } finally {
                handle.dispose();
            }
        } finally {
            scope.dispose();
        }
    }

    /**
     * Unlinks all document fields.
     */
    public void unlinkFields() throws Exception {
        DocumentScope scope = new DocumentScope(this);
        try {
            getRange().unlinkFields();
        } finally {
            scope.dispose();
        }
    }

    /**
     * Normalizes the field types in the document range.
     */
    public void normalizeFieldTypes()
    {
        getRange().normalizeFieldTypes();
    }

    /**
     * Joins adjacent runs with the same formatting in all paragraphs of the document.
     *
     * @return Returns number of joins made.
     */
    public int joinRunsWithSameFormatting()
    {
        Iterable<Paragraph> paragraphs = (Iterable<Paragraph>)getChildNodes(8, true);

        StringBuilder accumulator = new StringBuilder(1024);
        int count = 0;

        for (Paragraph para :  paragraphs)
            count += para.joinRuns(accumulator);

        return count;
    }

    /**
     * Applies all table styles in the document to each row and cell directly.
     */
    public void expandTableStylesToDirectFormatting() throws Exception {
        TableStyleApplier applier = new TableStyleApplier();

        Iterator iterator = getChildNodes(5, true).iterator();
        while (iterator.hasNext())
            applier.applyTableStyle((Table)iterator.next());
    }

    /**
     * Removes unused styles and lists from the document.
     */
    public void cleanup() throws Exception {
        cleanup(new CleanupOptions());
    }

    /**
     * Removes unused styles and lists from the document based on the cleanup options.
     *
     * @param options An instance of the <see cref="CleanupOptions"/> class.
     */
    public void cleanup(CleanupOptions options) throws Exception {
        UnusedStyleCleaner.clean(this, options);

        if (this.getGlossaryDocument() != null)
            UnusedStyleCleaner.clean(this.getGlossaryDocument(), options);
    }

    /**
     * Removes references for external schemas from the document.
     */
    public void removeExternalSchemaReferences()
    {
        getSettings().schemaRefs.clear();
        getSettings().externalRefs.clear();
    }

    private void startTracking( String author, RevisionDate date)
    {
        trackingEnabled = true;
        revisionAuthorInfo = new AuthorInfo2(author, date);
    }

    /**
     * Starts tracking document revisions as the specified author at the specified date.
     *
     * @param author Author's name to use for tracking revisions.
     * @param date   The date and time to use for tracking revisions.
     */
    public void startTrackRevisions( String author,  Date date)
    {
        startTracking(author, RevisionDate.fromDate(date));
    }

    /**
     * Starts tracking document revisions as the specified author.
     * <p>The current date and time are used to mark revisions.</p>
     *
     * @param author Author's name to use for tracking revisions.
     */
    public void startTrackRevisions( String author)
    {
        startTracking(author, RevisionDate.now());
    }

    /**
     * Stops tracking document revisions.
     */
    public void stopTrackRevisions()
    {
        trackingEnabled = false;
    }

    /**
     * Compares two documents and records the differences between them as revisions authored by the specified user.
     *
     * @param docNew The document to compare with the current document.
     * @param author The name of the author to use for tracking revisions.
     * @param date   The date and time to use for tracking revisions.
     */
    private void compareDefault(Document docNew, String author, RevisionDate date) throws Exception {
        compareWithOptions(docNew, author, date, new CompareOptions());
    }

    /**
     * Compares two documents and records the differences between them as revisions authored by the specified user.
     *
     * @param docNew The document to compare with the current document.
     * @param author The name of the author to use for tracking revisions.
     * @param date   The date and time to use for tracking revisions.
     */
    public void compare(Document docNew, String author, Date date) throws Exception {
        compareDefault(docNew, author, RevisionDate.fromDate(date));
    }

    /**
     * Compares two documents and records the differences between them as revisions authored by the specified user.
     *
     * @param docNew  The document to compare with the current document.
     * @param author  The name of the author to use for tracking revisions.
     * @param date    The date and time to use for tracking revisions.
     * @param options The Compare Options used to specify the comparison customizations.
     */
    private void compareWithOptions(Document docNew, String author, RevisionDate date, CompareOptions options) throws Exception {
        ObjectUtil.requireNonNull(author, "author");

        revisionAuthorInfo = new AuthorInfo2(author, date);

        DocumentComparer.compareDocuments(this, docNew, options);

        pageLayout = null;
    }

    /**
     * Compares two documents and records the differences between them as revisions authored by the specified user.
     *
     * @param docNew  The document to compare with the current document.
     * @param author  The name of the author to use for tracking revisions.
     * @param date    The date and time to use for tracking revisions.
     * @param options The Compare Options used to specify the comparison customizations.
     */
    public void compare(Document docNew, String author, Date date, CompareOptions options) throws Exception {
        compareWithOptions(docNew, author, RevisionDate.fromDate(date), options);
    }

    /**
     * Copies styles from the specified template file.
     *
     * @param fileName The full file name of the document to copy styles from.
     */
    public void copyStylesFromTemplate(String fileName) throws Exception {
        XmlInput input = ResourceLoader.open(fileName);
        try {
            copyStylesFromTemplate(new Document(input, null, false));
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }

    /**
     * Copies styles from a specified document.
     *
     * @param template Document to copy styles from.
     */
    public void copyStylesFromTemplate(Document template) {
        getStyles().copyFrom(template.getStyles());
    }

    /**
     * Returns the author information used during revision tracking.
     */
    final AuthorInfo2 getRevisionAuthor()
    {
        return revisionAuthorInfo;
    }

    final String resolveUri( String relativeUri) throws Exception {
        String baseUriNotNull = baseUri != null ? baseUri : "";
        return ExtensionMapper.getFullPath(ExtensionMapper.combine(baseUriNotNull, relativeUri));
    }

    /**
     * Indicates whether the passed node is a section.
     */
    @Override
    final boolean isAttribute( Node currentNode)
    {
        return currentNode.getNodeType() == 2;
    }

    final void loadFromStream( XmlInput docStream, LoadOptions loadOptions) throws Exception {
        if (docStream.getLength() <= 0L) {
            initEmptyDocument(loadOptions);
            return;
        }

        if (loadOptions == null)
            loadOptions = new LoadOptions();

        if (loadOptions.getWarningCallback() != null)
            setWarningCallback(loadOptions.getWarningCallback());

        if (loadOptions.getLoadFormat() != 0) {
            long streamPosition = docStream.getPosition();
            try {
                loadFromStreamCore(docStream, loadOptions);
                return;
            }
            catch (Exception ignored) {
                // If loading with the specified format fails, retry with automatic format detection.
                loadOptions = loadOptions.copyOptions();
                loadOptions.setLoadFormat(0);

                docStream.setPosition(streamPosition);
                resetState();
            }
        }
        loadFromStreamCore(docStream, loadOptions);
    }

    private void loadFromStreamCore( XmlInput docStream, LoadOptions loadOptions) throws Exception {
        try {
            if (docStream.getPosition() == docStream.getLength())
                docStream.setPosition(0L);

            syncWarningCallback(loadOptions);

            Placeholder loadContext = loadOptions.getLoadContext();
            this.loadOptions = loadContext;

            setResourceLoadingCallback(loadOptions.getResourceLoadingCallback());
            setFontSettings(loadOptions.getFontSettings());

            if (StringUtil2.isNotEmpty(loadOptions.getBaseUri()))
                baseUri = loadOptions.getBaseUri();

            FileFormatInfo formatInfo = null;

            originalLoadFormat = loadOptions.getLoadFormat();

            if (originalLoadFormat == 0) {
                FileFormatDetector detector = new FileFormatDetector();
                formatInfo = detector.detectFormat(docStream, loadOptions.getDetectionHint());

                if (formatInfo.getLoadFormat() == 255 && !ObjectUtil.isMemoryStream(docStream)) {
                    NamedPart namedStream = ObjectUtil.castOrNull(docStream, NamedPart.class);
                    String loaderExt = namedStream != null ? ExtensionMapper.getExtension(namedStream.getName()).toLowerCase() : "";

                    if (!"".equals(loaderExt)
                            && !"".equals(loaderExt)
                            && !"".equals(loaderExt)) {
                        formatInfo.setLoadFormat(62);
                        formatInfo.setLoadOptions(detector.getLoadOptions());
                    }
                }
                originalLoadFormat = formatInfo.getLoadFormat();
            }

            MergeUtil.checkFormat(originalLoadFormat, loadOptions.getWarningCallback(), loadOptions.getProgressCallback());

            loadTimer = new ProgressTimer(docStream.getPosition());
            TextConverter loader = MergeUtil.createLoader(docStream, loadOptions, originalLoadFormat, formatInfo, this);

            DocumentHandle handle = new DocumentHandle(this);
            try {
                if (loader.isEncrypted()) {
                    // Load again from the decrypted content.
                    loadFromStreamCore(loader.readContent(), loadOptions);
                    return;
                }

                if (!loadOptions.isInternal())
                    operationLog.add(MergeUtil.getLoadFeatureId(originalLoadFormat));

                loader.unlock();

                updateLoadedPosition(docStream);

                applyLoadFormatOptions(loadOptions);

                if (loadOptions.getUpdateDirtyFields())
                    FieldUpdater.updateDirtyFields(this);
            } finally {
                handle.dispose();
            }
            return;
        }
        catch (Exception e) {
            WrappedException wrappedException = ObjectUtil.castOrNull(e, WrappedException.class);
            if (wrappedException != null && wrappedException.getCause() != null)
                throw (Exception)wrappedException.getCause();
            throw FileFormatUtil.toLoadException(e);
        }
    }

    private void applyLoadFormatOptions(LoadOptions loadOptions) throws Exception {
        LoadFormatApplier applier = new LoadFormatApplier();
        applier.apply(this, loadOptions, originalLoadFormat);
    }

    private void updateLoadedPosition( XmlInput docStream) throws Exception {
        loadTimer.update(docStream.getPosition());
    }

    final Placeholder getLoadOptions()
    {
        return loadOptions;
    }

    /**
     * Abstracts resource loading process for main document and subdocuments.
     *
     * @param fileName Name of the resource to load.
     * @param callback Used to provide resources.
     * @return Resource stream.
     */
    static XmlInput openResource( String fileName, IResourceLoadingCallback callback) throws Exception {
        return openResourceStream(fileName, callback, true);
    }

    static XmlInput openResourceStream( String fileName, IResourceLoadingCallback callback, boolean system) throws Exception {
        // A plain local path is opened directly.
        if (system && !HrefBuilder.isUri(fileName))
            return ObjectUtil.openFile(fileName);

        if (callback != null) {
            // Try to ask user for a resource
            ResourceLoadingArgs args = new ResourceLoadingArgs("", fileName, 2);
            switch (callback.resourceLoading(args)) {
                case 0:
                    return ResourceLoader.open(fileName);
                case 1:
                    return null;
                case 2:
                    return args.hasNoData()
                            ? null
                            : new MemoryStream2(args.getData());
                default:
                    TextEncoding.getInstance().decode(new byte[]{});
                    return null;
            }
        }
        return ResourceLoader.open(fileName);
    }

    private void initEmptyDocument(LoadOptions loadOptions) throws Exception {
        hasChildNodes();
        String resourceName = TextEncoding.getInstance().decode(new byte[]{});

        XmlInput emptyDocStream = ResourceLoader.openEmbedded(resourceName, Document.class);
        try {
            LoadOptions trustedLoadOptions = new LoadOptions();
            trustedLoadOptions.setLoadFormat(10);
            trustedLoadOptions.setInternal(true);
            trustedLoadOptions.setProgressCallback(loadOptions != null ? loadOptions.getProgressCallback() : null);
            loadFromStream(emptyDocStream, trustedLoadOptions);
        } finally {
            if (emptyDocStream != null) {
                emptyDocStream.close();
            }
        }

        getBuiltInDocumentProperties().setAuthor("");
        getBuiltInDocumentProperties().setCompany("");
        getBuiltInDocumentProperties().setCreatedTimeValue(RevisionDate.MIN_VALUE);
        getBuiltInDocumentProperties().setLastSavedBy("");
        getBuiltInDocumentProperties().setLastSavedTimeValue(RevisionDate.MIN_VALUE);
        getBuiltInDocumentProperties().setNameOfApplication("Aspose.Words");
        getBuiltInDocumentProperties().setRevisionNumber(1);

        getStyles().resetDefaults();
        getSettings().compatibilityOptions.setUICompat97To2003(false);
        getFontInfos().setEmbedSystemFonts(false);
        getSettings().useSystemFonts = false;
    }

    private SaveOutputParameters saveWithContext(SaveContext context) throws Exception {
        SaveOptions saveOptions = context.saveOptions;
        IPageSavingCallback pageSavingCallback = MergeUtil.getPageSavingCallback(saveOptions);

        if (context.outputStream == null)
            saveOptions.usesCustomOutput();

        MergeUtil.checkFormat(context.saveOptions.getSaveFormat(), getWarningCallback(), saveOptions.getProgressCallback());

        savedFileName = context.getFileName();
        updateBuiltInPropsOnSave(saveOptions);

        if (saveOptions.requiresTheme())
            getTheme();

        pageLayoutCollector.prepareForSave(this, saveOptions);

        if (!saveOptions.requiresMathPreprocessing() && saveOptions.getUpdateFields())
            updateFieldsAfterSave();

        SaveOutputFactory saveWriter = MergeUtil.getSaver(saveOptions.getSaveFormat());
        SaveOutputFactory forwardingWriter = new ForwardingSaver(saveWriter);

        if (pageSavingCallback != null)
            return MergeUtil.saveByPages(pageSavingCallback, context, forwardingWriter);

        SaveOutputParameters saveOutputParameters = forwardingWriter.createOutput(context);

        FixedPageSaveOptions fpSaveOptions;
        if (pageLayout != null && (fpSaveOptions = ObjectUtil.castOrNull(saveOptions, FixedPageSaveOptions.class)) != null) {
            new LayoutWriter(pageLayout.getContext()).write(fpSaveOptions.getLayoutWriteOptions());
        }

        return saveOutputParameters;
    }

    private void updateFieldsAfterSave() throws Exception {
        TextEncoding.getInstance().decode(new byte[]{});
        DocumentScope scope = new DocumentScope(this);
        try {
            FieldUpdater.updateAllFields(this);
        } finally {
            scope.dispose();
        }
        TextEncoding.getInstance().decode(new byte[]{});
    }

    private void updateBuiltInPropsOnSave(SaveOptions saveOptions)
    {
        if (saveOptions.getUpdateLastSavedTimeProperty())
            getBuiltInDocumentProperties().setLastSavedTimeValue(DateConverter.normalize(DateConverter.now()));
        if (saveOptions.getUpdateLastPrintedProperty())
            getBuiltInDocumentProperties().setLastPrintedValue(DateConverter.normalize(DateConverter.now()));
        if (saveOptions.getUpdateCreatedTimeProperty())
            getBuiltInDocumentProperties().setCreatedTimeValue(DateConverter.normalize(DateConverter.now()));
    }

    @Override final void incrementCounter(int counterId)
    {
        switch (counterId)
        {
            case 0:
                untrackedCount++;
                break;
            case 1:
                noUpdateCount++;
                break;
            default:
                throw new IllegalStateException();
        }
    }

    @Override final void decrementCounter(int counterId)
    {
        switch (counterId)
        {
            case 0:
                untrackedCount--;
                break;
            case 1:
                noUpdateCount--;
                break;
            default:
                throw new IllegalStateException();
        }
    }

    final void loadStylesFromTemplate( SaveOptions options) throws Exception {
        final String attachedTemplate = StringUtil2.isNotEmpty(options.getDefaultTemplate())
                ? options.getDefaultTemplate()
                : getSettings().attachedTemplate;

        if (StringUtil2.isNotEmpty(attachedTemplate)) {
            // Open the template document to get styles from it.
            Document templateDoc = null;
            try {
                XmlInput xmlInput = openResourceStream(attachedTemplate, getResourceLoadingCallback(), true);
                try {
                    // Check that the template has a supported format.
                    FileFormatDetector fileFormatDetector = new FileFormatDetector();
                    FileFormatInfo inputFileInfo = fileFormatDetector.detectFormat(xmlInput, null);
                    if (!inputFileInfo.isSupportedTemplate())
                        throw new IllegalStateException();

                    templateDoc = new Document(xmlInput, null, false);
                } finally {
                    if (xmlInput != null) {
                        xmlInput.close();
                    }
                }
            } catch (Exception ignored) {
                MergeUtil.warn(getWarningCallback(), 1, 17, "Attached template could not be loaded at {0}.", new Object[]{attachedTemplate});
            }

            if (templateDoc != null) {
                getStyles().updateFromTemplate(templateDoc);
            }
        } else {
            MergeUtil.warn(getWarningCallback(), 1, 17, "Attached template path is empty, styles were not updated.");
        }
    }

    @Override
    final boolean isTrackingActive()
    {
        return untrackedCount == 0 && trackingEnabled;
    }
    @Override
    final boolean isTrackingActiveNoSuspend()
    {
        return isTrackingActive() && noUpdateCount == 0;
    }
    final ComplianceSettings getComplianceState()
    {
        return complianceState;
    }

    final void setComplianceState( ComplianceSettings value)
    {
        complianceState = value;
    }

    private void refreshSections()
    {
        for (Object o : getSections())
        {
            Section section = (Section)o;
            section.getSectionProperties().refresh();
        }
    }

    private void applyProtectionFlags( int protectionType)
    {
        switch (protectionType)
        {
            case 2:
                if (getSections().getCount() == 1)
                    getFirstSection().getSectionProperties().remove(2390);
                break;
        }
    }

    final boolean hasCoverPage()
    {
        NodeCollection tags = getChildNodes(28, true);
        Iterator iterator = tags.iterator();
        while (iterator.hasNext())
        {
            StructuredDocumentTag sdt = (StructuredDocumentTag)iterator.next();
            if (sdt.isBuildingBlock() && sdt.getBuildingBlock() != null)
            {
                if ("Cover Pages".equals(sdt.getBuildingBlockGallery()))
                    return true;
            }
        }

        return false;
    }
    final DocumentLayout2 getPageLayout( boolean updateIfMissing) throws Exception {
        if (!hasPageLayout() && updateIfMissing)
            updatePageLayout();

        return pageLayout;
    }
    final void clearPageLayout()
    {
        pageLayout = null;
    }
    final boolean hasPageLayout()
    {
        return pageLayout != null;
    }
    final boolean isPageLayoutDirty()
    {
        return hasPageLayout() && pageLayout.isOutdated();
    }
    final DocumentLayout2 getPageLayoutSafe() throws Exception {
        return getPageLayout(true);
    }
    final LayoutState getLayoutCollector()
    {
        return pageLayoutCollector;
    }

    final void setLayoutCollector( LayoutState value)
    {
        pageLayoutCollector = value;
    }
    final Map<ShapeBase, RenderState2> getShapeInfoMap()
    {
        if (shapeInfoMap == null)
            shapeInfoMap = new HashMap<>();

        return shapeInfoMap;
    }
    final ExtensionList<Object> getObjectStore()
    {
        if (objectStore == null)
            objectStore = new ExtensionList<Object>();

        return objectStore;
    }
    /**
     * Returns the number of pages of the document.
     */
    public int getPageCount() throws Exception {
        return getPageLayout(true).getCount();
    }
    /**
     * Access revision information within document.
     */
    public RevisionCollection getRevisions()
    {
        if (revisions == null)
           revisions = new RevisionCollection(this);
        
        return revisions;
    }
    /** 
     Contains various layout options of this document.
    */
    public LayoutOptions getLayoutOptions()
    {
        return layoutOptionsHolder;
    }
    /** 
     Specifies how the revisions will be viewed in the document.
    */
    public int getRevisionsView()
    {
        return revisionsViewMode;
    }
    /** 
     Specifies how the revisions will be viewed in the document.
    */
    public void setRevisionsView( int value)
    {
        revisionsViewMode = value;
    }
    public int getJustificationMode()
    {
        return getSettings().justificationMode;
    }

    public void setJustificationMode( int value)
    {
        getSettings().justificationMode = value;
    }

    public void updatePageLayout() throws Exception {
        if (pageLayout != null && pageLayout.getBuildState() == 1)
            throw new IllegalStateException(TextEncoding.getInstance().decode(new byte[]{}));

        shapeInfoMap = null;
        pageLayoutCollector.prepareForLayout(this);
        DocumentLayout2 layout = new DocumentLayout2(this, pageLayoutCollector);
        pageLayout = layout;
        pageLayout.build();
        pageLayout = layout;
    }
    private long renderPageSize( int pageIndex, Graphics2D graphics, float scaleX, float scaleY, float scale) throws Exception {
        validatePageIndex(pageIndex, 1);

        BaseRecord page = resolvePage(pageIndex);
        RenderPainter painter = new RenderPainter(createLayoutPainter());
        return painter.render( page, page.getSize(), graphics, scaleX, scaleY, scale);
    }

    public Point2D.Float renderToScale( int pageIndex, Graphics2D graphics, float scaleX, float scaleY, float scale) throws Exception {
        return BitConverter2.toPoint(renderPageSize(pageIndex, graphics, scaleX, scaleY, scale));
    }

    public float renderToSize( int pageIndex, Graphics2D graphics, float scaleX, float scaleY, float maxWidth, float maxHeight) throws Exception {
        validatePageIndex(pageIndex, 1);

        BaseRecord page = resolvePage(pageIndex);
        RenderPainter painter = new RenderPainter(createLayoutPainter());
        return painter.render(page, page.getSize(), graphics, scaleX, scaleY, maxWidth, maxHeight);
    }

    /**
     * @deprecated
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public void add( Shape value) throws Exception {
        getFirstSection().addWatermark(value, true);
        for (int i = 1; i < getSections().getCount(); i++) {
            getSections().get(i).addWatermark(value, false);
        }
        operationLog.add(27);
    }

    /**
     * @deprecated
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public Shape get()
    {
        HeaderFooter header = getFirstSection().getHeadersFooters().getByHeaderFooterType(1);
        if (header == null)
            return null;

        ShapeCollection2 shapes = header.getShapes();
        Iterator iterator = shapes.iterator();
        while (iterator.hasNext())
        {
            Shape shape = (Shape)iterator.next();
            if (shape.isWatermark())
                return shape;
        }
        return null;
    }

    /**
     * @deprecated
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public void remove()
    {
        for (Object o : getSections())
        {
            Section section = (Section)o;
            if (section.removeWatermark()) {
                operationLog.add(27);
            }
        }
    }


    final float renderRegionSize( PageSpread spread, long imageType, int pageIndex, Graphics2D graphics, float scalex, float scaley, float maxcx, float maxcy) throws Exception {
        BaseRecord region = resolveRegion(spread, imageType, pageIndex);
        RenderPainter painter = new RenderPainter(createLayoutPainter());
        return painter.render(region, region.getSize(), graphics, scalex, scaley, maxcx, maxcy);
    }
    private BaseRecord resolvePage( int index) throws Exception {
        return resolvePageWith(index, new PageContentRenderer());
    }
    final BaseRecord resolvePageWith( int index, PageContentRenderer renderer) throws Exception {
        return renderer.beginPage(getPageLayout(true).getPage(index), pageLayoutCollector);
    }

    private BaseRecord resolveRegion( PageSpread spread, long format, int qualityLevel) throws Exception {
        return resolveRegionWith(spread, format, qualityLevel, new PageContentRenderer());
    }
    final BaseRecord resolveRegionWith( PageSpread spread, long format, int qualityLevel, PageContentRenderer renderer) throws Exception {
        CommentNode2 left = spread.getLeftPageIndex() < getPageCount() ? getPageLayout(true).getPage(spread.getLeftPageIndex()) : null;
        CommentNode2 right = spread.getRightPageIndex() < getPageCount() ? getPageLayout(true).getPage(spread.getRightPageIndex()) : null;
        return renderer.beginPageBox(left, right, format, qualityLevel, pageLayoutCollector);
    }

    public PageInfo getPageInfo( int index) throws Exception {
        validatePageIndex(index, 1);

        CommentNode2 page = getPageLayout(true).getPage(index);
        return new PageInfo(page);
    }
    final PageInfo getFirstPageInfo()
    {
        long packedPaperSource = MergeUtil.getPaperSource(this);
        return new PageInfo(packedPaperSource, getFirstSection().getPageSetup().getOtherPagesTray());
    }

    private void validatePageIndex( int index,  int numberOfPages) throws Exception {
        if ((index < 0) || (index > (getPageCount() - 1)))
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: " + TextEncoding.getInstance().decode(new byte[]{}));
        
        if (index + 1 > getPageCount())
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: " + TextEncoding.getInstance().decode(new byte[]{}));

    }


    public void print()
            throws Exception
    {
        printWithJob(new FieldText());
    }

    public void print(String printerName)
            throws Exception
    {
       ObjectUtil.requireNonNull(printerName, TextEncoding.getInstance().decode(new byte[]{}));

        FieldText printJob = new FieldText();
        printJob.setPrinterName(printerName);

        printWithJob(printJob);
    }

    private void printWithJob(FieldText printJob)
            throws Exception
    {
        if (printJob == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: " + TextEncoding.getInstance().decode(new byte[]{}));
        }
        printInternal(printJob, null);
    }

    public void print(AttributeSet attrs)
            throws Exception
    {
        printWithJob(FieldText.fromAttributes(attrs));
    }


    private void printInternal(FieldText printJob, String printerName)
            throws Exception
    {
        if (printJob == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: " + TextEncoding.getInstance().decode(new byte[]{}));
        }
        AsposeWordsPrintDocument printDocument = new AsposeWordsPrintDocument(this);
        if (printerName != null)
            printDocument.setPrinterName(printerName);

        operationLog.add(28);
        CharacterClassifier.process(this);

        printDocument.setPrintJob(printJob);
        printDocument.print();
    }


    public void print(AttributeSet attrs, String printerName)
            throws Exception
    {
        printInternal(FieldText.fromAttributes(attrs), printerName);
    }

    public void updateThumbnail(ThumbnailGeneratingOptions options) throws Exception {
        MergeUtil.updateThumbnail(this, options);
    }

    public void updateThumbnail() throws Exception {
        updateThumbnail(new ThumbnailGeneratingOptions());
    }

    /**
     * Extracts pages from the document starting from the specified page.
     */
    public Document extractPages(int startPageIndex, int pagesCount) throws Exception {
        int startPage = startPageIndex + 1;
        int endPage = startPage + pagesCount - 1;

        if (pageExtractor == null) {
            pageExtractor = new PageExtractor(this);
        }

        return pageExtractor.extractPages(startPage, endPage);
    }

    public FootnoteOptions getFootnoteOptions() {
        if (footnoteOptionsCache == null)
            footnoteOptionsCache = new FootnoteOptions(this);

        return footnoteOptionsCache;
    }


    public EndnoteOptions getEndnoteOptions() {
        if (endnoteOptionsCache == null)
            endnoteOptionsCache = new EndnoteOptions(this);

        return endnoteOptionsCache;
    }

    /**
     * @deprecated
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object getDirectSectionAttr( int id)
    {
        return getSettings().sectionAttrs.getDirectSectionAttr(id);
    }

    /**
     * @deprecated
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object fetchInheritedSectionAttr( int id)
    {
        return PropertyCollection.getSectionDefault(id);
    }

    /**
     * @deprecated
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object fetchSectionAttr( int id)
    {
        Object value = getDirectSectionAttr(id);
        if (value != null)
            return value;

        return fetchInheritedSectionAttr(id);
    }

    /**
     * @deprecated
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setSectionAttr( int id,  Object value)
    {
        getSettings().sectionAttrs.setSectionAttr(id, value);
        for (Object o : getSections())
        {
            Section section = (Section)o;
            section.setSectionAttr(id, value);
        }
    }

    /**
     * @deprecated
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public void clearSectionAttrs()
    {
        getSettings().sectionAttrs.clearSectionAttrs();
        for (Object o :getSections())
        {
            Section section = (Section)o;
            section.clearSectionAttrs();
        }
    }


    /**
     * Returns object that manages various options of document fields.
     */
    public FieldOptions getFieldOptions() {
        if (fieldOptionsCache == null) {
            fieldOptionsCache = new FieldOptions(this);
        }
        return fieldOptionsCache;
    }

    public boolean getRemovePersonalInformation()
    {
        return getSettings().removePersonalInformation;
    }

    public void setRemovePersonalInformation( boolean value)
    {
        getSettings().removePersonalInformation = value;
    }

    public VbaProject getVbaProject()
    {
        return this.macroProject;
    }

    public void setVbaProject( VbaProject value)
    {
        this.macroProject = value;
    }

    final void attachVbaProject( OleStorage storage,  byte[] vbaDataChunk) throws Exception {
        if (storage == null)
            return;

        this.macroProject = new VbaProject(storage);
        this.macroProject.setRawData(vbaDataChunk);
    }
    final TextContext getFieldData( FieldStart key) {
        if (this.fieldStartMap == null)
            return null;

        TextContext value = ObjectUtil.getOrNull(this.fieldStartMap, key);
        return value;
    }

    final void putFieldData( FieldStart key,  TextContext value) {
        if (this.fieldStartMap == null)
            this.fieldStartMap = new HashMap<>();

        this.fieldStartMap.put(key, value);
    }

    final void clearFieldMap() {
        this.fieldStartMap = null;
    }
    final RevisionDate getTrackDate()
    {
        if (RevisionDate.areEqual(trackDate, RevisionDate.MIN_VALUE))
            trackDate = DateConverter.now();

        return trackDate;
    }
    final FieldUpdateProgress getWriterContext()
    {
        return writerContext;
    }

    final void setWriterContext( FieldUpdateProgress value)
    {
        writerContext = value;
    }

    final IntegerSet getOperationLog()
    {
        return operationLog;
    }
}
