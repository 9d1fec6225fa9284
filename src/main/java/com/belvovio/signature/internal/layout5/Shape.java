/*
 * Provides a drawing node in the document tree that answers visitor callbacks, decides which child
 * nodes it may hold, and exposes stroke, fill, image, text box, chart and signature-line views
 * over the shape's numbered attributes. Most internal getters read one attribute number through
 * fetchShapeAttr or getDirectShapeAttr and cast it, so the stored value must have the type the
 * cast expects. Helper objects are built lazily on first access and cached in fields, and
 * cloneShape clears those caches so a copy rebuilds its own. The deprecated stroke methods all go
 * through one line format, chosen on first use by markup language.
 */
package com.belvovio.signature.internal.layout5;

import java.awt.Color;
import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.BitmapReader;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;

public final class Shape extends ShapeBase implements TextBoxProperties, FillableFormat {

   

    /**
     * Package-private constructor that fixes the story type byte at 1 and sets no shape type.
     */
    Shape(DocumentBase doc) {
		this(doc, (byte) 1);
	}

    Shape(DocumentBase doc, byte storyType) {
		super(doc, storyType);
	}

    /**
     * The shape type is applied only if both isValidShapeType and AttributeFormatter.isAllowedType
     * accept it; otherwise construction fails with UnsupportedOperationException. An int literal
     * argument selects this overload rather than the byte one, which is how createDefault and
     * createFromImage reach it.
     */
    public Shape(DocumentBase doc, int shapeType){
        this(doc, (byte) 1);
        if (isValidShapeType(shapeType) && AttributeFormatter.isAllowedType(shapeType)) {
            setShapeType(shapeType);
        } else {
            throw new UnsupportedOperationException("Cannot create shapes of this type.");
        }
    }

    /**
     * Traversal is handed to acceptCore; the two overrides below route this shape's start and end
     * to visitShapeStart and visitShapeEnd.
     */
    @Override
    public final boolean accept(DocumentVisitor visitor) throws Exception {
        return acceptCore(visitor);
    }

    @Override
    final int acceptStart(DocumentVisitor visitor) throws Exception
    {
        return visitor.visitShapeStart(this);
    }

    @Override
    final int acceptEnd(DocumentVisitor visitor) throws Exception
    {
        return visitor.visitShapeEnd(this);
    }

    /**
     * The cached wrappers were built around the original shape (for example new Stroke(this)), so
     * they are dropped here; each accessor then rebuilds them lazily against the clone instead of
     * letting the copy edit the original through them.
     */
    @Override
    final Node cloneShape(boolean isCloneChildren, NodePairHandler nodePairHandler)
    {
        Shape clone = (Shape)super.cloneShape(isCloneChildren, nodePairHandler);
        clone.stroke = null;
        clone.lineFormat = null;
        clone.textBox = null;
        clone.signatureLine = null;
        clone.chart = null;
        clone.imageData = null;
        clone.horizontalRuleFormat = null;
        clone.setFill(null);
        return clone;
    }

    /**
     * Inline shapes always count as wrapped, and a shape without a text frame never does;
     * otherwise the text box's layout flow decides.
     */
    @Override
    final boolean isTextWrapped()
    {
        if (isInline()){
            return true;
        }

        if (!hasTextFrame()){
            return false;
        }

        int  layoutFlow = getTextBox().getLayoutFlow();
        // Vertical layout flows
        switch (layoutFlow) {
            case 1:
            case 2:
            case 3:
            case 5:
                return true;
            default:
                return false;
        }
    }

    /**
     * For markup language 1 only mergeable nodes are accepted. Otherwise a kind 8 container also
     * takes mergeable nodes, and any remaining candidate must be a shape node that is paired with
     * a compatible container kind. Example: a kind 3 container with a kind 12 child fails
     * isPictureContainerType(12) but is accepted by the final rule for kinds 3 and 9.
     */
    @Override
    final boolean canContain(Node node)
    {
        if (getMarkupLanguage() == 1){
            return MergeUtil.isMergeable(node);
        }

        int containerType = getShapeFormat().getShapeKind();
        if (containerType == 8 && MergeUtil.isMergeable(node)) {
            return true;
        }

        // Node type 18 is the value this class reports, so other shapes qualify. The cast a few
        // lines down relies on every node that passes this filter being a ShapeBase.
        if (!(node.getNodeType() == 18 || node.getNodeType() == 17)){
            return false;
        }

        // Kinds 6 and 13 pass even without a ContainerShapeSearch format; any other kind,
        // including 10, 9, 5, 3 and 12, reaches the pairing rules below only if its format is a
        // ContainerShapeSearch.
        if (!(getShapeFormat() instanceof ContainerShapeSearch)
                && containerType != 6
                && containerType != 13) {
            return false;
        }
        int childType = ((ShapeBase)node).getShapeFormat().getShapeKind();
        if (containerType == 10
                || containerType == 9) {
            if (isTextContainerType(childType)) {
                return true;
            }
        }
        if (containerType == 5
                || containerType == 3) {
            if (isPictureContainerType(childType)) {
                return true;
            }
        }
        if (containerType == 6
                || containerType == 13) {
            if (isFrameContainerType(childType)) {
                return true;
            }
        }
        if (containerType == 12
                && (childType == 6
                || childType == 13
                || childType == 7)){
            return true;
        }

        if ((containerType == 3 || containerType == 9) && childType == 12) {
            return true;
        }

        return false;
    }

    /**
     * Vertical text flow contributes no horizontal margin; otherwise the margin sum computed by
     * ShapeWrapInfo for this shape is narrowed to float.
     */
    @Override
    @ReservedForInternalUse
	@Deprecated
	public final float getHorizontalMargins_ITextBox() {
	    if (isVerticalTextFlow()) {
	        return 0;
        }
        ShapeWrapInfo wrapInfo = new ShapeWrapInfo(this);
        return (float)(wrapInfo.getMarginSum());
    }

    /**
     * Child kinds accepted by text containers (kinds 10 and 9): 9, 8 and the group kinds.
     */
    private static boolean isTextContainerType(int type) {
        switch (type) {
            case 9:
            case 8:
                return true;
            default:
                if (isGroupType(type)){
                    return true;
                }
                return false;
        }
    }

    /**
     * Child kinds accepted by picture containers (kinds 5 and 3): 0, 1, 8 and the group kinds.
     */
    private static boolean isPictureContainerType(int type) {
        switch (type) {
            case 0:
            case 1:
            case 8:
                return true;
            default:
                if (isGroupType(type)){
                    return true;
                }
                return false;
        }
    }

    /**
     * Kinds 3 and 2 are treated as groups, and every one of the three container helpers accepts
     * them.
     */
    private static boolean isGroupType(int type) {
        switch (type) {
            case 3:
            case 2:
                return true;
            default:
                return false;
        }
    }

    /**
     * Child kinds accepted by frame containers (kinds 6 and 13): 0, 12, 1 and the group kinds.
     */
    private static boolean isFrameContainerType(int type) {
        switch (type) {
            case 0:
            case 12:
            case 1:
                return true;
            default:
                if (isGroupType(type)){
                    return true;
                }
                return false;
        }
    }

    /**
     * Uses shape type 1 through the validating public constructor, so creation throws if that type
     * is not allowed.
     */
    static Shape createDefault(Document document)  throws Exception
    {
        Shape shape = new Shape(document, 1);

        shape.setWrapType(0);
        shape.setFilled(true);

        // The shape is filled with the default color and left unstroked, and its image data is
        // switched on and enabled at 100 percent opacity.
        shape.setFillColor(ShapeAttributes2.defaultSource.getDefaultColor());

        shape.setStroked(false);
        shape.getShapeProperties().getImageData().setOn(true);
        shape.getShapeProperties().getImageData().setEnabled(true);
        shape.setHeight(1.5);
        // The width is taken from the first section's page width, so the document must have at
        // least one section.
        shape.setWidthPoints(document.getFirstSection().getPageSetup().getPageWidthPoints());
        shape.getShapeProperties().getImageData().setOpacityPercent(100.0);
        return shape;
    }

    /**
     * Shape type 75 goes through the validating public constructor. The render result is
     * rasterised at resolution 200 to a bitmap packed from the requested width and height, and
     * that bitmap becomes the shape's image.
     */
    static Shape createFromImage(Document document, RenderResult image, double width, double height)  throws Exception
    {
        Shape shape = new Shape(document, 75);
        shape.setWidthPoints(width);
        shape.setHeightPoints(height);

        ImageSaveOptions options = new ImageSaveOptions(101);
        options.setResolution(200);
        BitmapReader bmp = BitmapRenderer.createBitmap(image, BitConverter2.packSize((float)width, (float)height), options, document.createLayoutPainter());
        try
        {
            MemoryStream2 stream = new MemoryStream2();
            try
            {
                bmp.writeTo(stream);
                // Rewinds so the image is read from the first written byte rather than from the
                // position the write left behind.
                stream.setPosition(0L);
                shape.getImageData().setImageStream(stream);
            }
            finally
            {
                // The stream is closed and the bitmap disposed in nested finally blocks, so both
                // are released even if writing or setImageStream throws.
                stream.close();
            }
        }
        finally
        {
            if (bmp != null)
                bmp.dispose();
        }

        return shape;
    }

    /**
     * Determines whether the specified shape renders content, e.g. filled.
     */
    static boolean hasVisibleContent(Shape shape)  throws Exception
    {
        // A null shape yields false; otherwise any one of these is enough: fill on, an image
        // present, or markup language 0.
        if ((shape != null) && (shape.getFilled() || shape.hasImage() || shape.getMarkupLanguage() == 0))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Does nothing without an image. With defaultSizeIfMissing each unset dimension gets
     * defaultSize on its own; without it, the native image size is applied only when the image
     * size is valid and both dimensions are unset. Example: width set and height unset with the
     * flag false leaves both unchanged.
     */
    final void resizeToImage(boolean defaultSizeIfMissing)  throws Exception
    {
        if (hasImage())
        {
            if (defaultSizeIfMissing)
            {
                if (MathUtils.isUnset(this.getWidth()))
                    this.setWidthPoints(defaultSize);

                if (MathUtils.isUnset(this.getHeight()))
                    this.setHeightPoints(defaultSize);
            }
            else if (hasValidImageSize() && MathUtils.isUnset(this.getWidth()) && MathUtils.isUnset(this.getHeight()))
            {
                this.setWidthPoints(this.getImageData().getImageSize().getWidthPoints());
                this.setHeightPoints(this.getImageData().getImageSize().getHeightPoints());
            }
        }
    }

    final void convertToImageFill()  throws Exception
    {
        getMarkupLanguage();

        // The bytes are copied into the fill before the image data is cleared; reversing these
        // steps would copy null into the fill. Fill type 3 is set and the fill is switched on so
        // the copied bytes are used.
        getFillFormat().setImageBytes(getImageData().getImageBytes());
        getFillFormat().setFillType(3);
        setFilled(true);
        getImageData().setImageBytes(null);
    }

    /**
     * Theme index 0, or a document without a theme, yields a fresh LineFormat3. Otherwise the
     * index is treated as one-based, so index 2 reads getLineStyle(1). In every case the parent
     * comes from the style reference.
     */
    private LineFormat3 createLineStyle()
    {
        getMarkupLanguage();
        ThemeLineStyleRef stylRef = ((AbstractShapeProperties) getShapeFormat()).getFillDetails().getLineStyleRef();
        ThemeStyleProvider themeProvider = getDocument().getThemeRaw();
        LineFormat3 lineStyle;
        int themeIndex = stylRef.getThemeIndex();
        lineStyle = (themeIndex != 0 && themeProvider != null ? themeProvider.getLineStyle(themeIndex - 1) : new LineFormat3());
        lineStyle.setParent(stylRef.getStyleParent());
        return lineStyle;
    }

    @Override
    @ReservedForInternalUse
	@Deprecated
	public final Color2 getStrokeForeColor() {
	    return getLineFormatImpl().getStartArrow();
    }
    @Override
    @ReservedForInternalUse
	@Deprecated
	public final void setStrokeForeColor(Color2 value) {
        getLineFormatImpl().setStartArrow(value);
    }

    @Override
    @ReservedForInternalUse
	@Deprecated
	public final Color2 getStrokeBackColor() {
        return getLineFormatImpl().getEndArrow();
    }
    @Override
    @ReservedForInternalUse
	@Deprecated
	public final void setStrokeBackColor(Color2 value) {
        getLineFormatImpl().setEndArrow(value);
    }

    @Override
    @ReservedForInternalUse
	@Deprecated
	public final boolean getStrokeVisible() {
        return getLineFormatImpl().getOn();
    }
    @Override
    @ReservedForInternalUse
	@Deprecated
	public final void setStrokeVisible(boolean value) {
        getLineFormatImpl().setOn(value);
    }

    /**
     * Transparency is stored as its complement, opacity. Example: opacity 0.25 reads back as
     * transparency 0.75, and setting 0.75 stores 0.25.
     */
    @Override
    @ReservedForInternalUse
	@Deprecated
	public final double getStrokeTransparency() {
        return 1 - getLineFormatImpl().getOpacity();
    }
    @Override
    @ReservedForInternalUse
	@Deprecated
	public final void setStrokeTransparency(double value) {
        getLineFormatImpl().setOpacity(1 - value);
    }

    @Override
    @ReservedForInternalUse
	@Deprecated
	public final double getWeight() {
        return getLineFormatImpl().getWeight();
    }
    @Override
    @ReservedForInternalUse
	@Deprecated
	public final void setWeight(double value) {
        getLineFormatImpl().setWeight(value);
    }

    @Override
    @ReservedForInternalUse
	@Deprecated
	public final int getDashStyle() {
        return getLineFormatImpl().getDashStyle();
    }
    @Override
    @ReservedForInternalUse
	@Deprecated
	public final void setDashStyle(int value) {
        getLineFormatImpl().setDashStyle(value);
    }

    @Override
    @ReservedForInternalUse
	@Deprecated
	public final int getJoinStyle() {
        return getLineFormatImpl().getJoinStyle();
    }
    @Override
    @ReservedForInternalUse
	@Deprecated
	public final void setJoinStyle(int value) {
        getLineFormatImpl().setJoinStyle(value);
    }

    @Override
    @ReservedForInternalUse
	@Deprecated
	public final int getEndCap() {
        return getLineFormatImpl().getEndCap();
    }
    @Override
    @ReservedForInternalUse
	@Deprecated
	public final void setEndCap(int value) {
        getLineFormatImpl().setEndCap(value);
    }

    @Override
    @ReservedForInternalUse
	@Deprecated
	public final int getLineStyle() {
        return getLineFormatImpl().getLineStyle();
    }
    @Override
    @ReservedForInternalUse
	@Deprecated
	public final void setLineStyle(int value) {
        getLineFormatImpl().setLineStyle(value);
    }

    @Override
    @ReservedForInternalUse
	@Deprecated
	public final int getStartArrowType() {
        return getLineFormatImpl().getStartArrowType();
    }
    @Override
    @ReservedForInternalUse
	@Deprecated
	public final void setStartArrowType(int value) {
        getLineFormatImpl().setStartArrowType(value);
    }

    @Override
    @ReservedForInternalUse
	@Deprecated
	public final int getEndArrowType() {
        return getLineFormatImpl().getEndArrowType();
    }
    @Override
    @ReservedForInternalUse
	@Deprecated
	public final void setEndArrowType(int value) {
        getLineFormatImpl().setEndArrowType(value);
    }

    @Override
    @ReservedForInternalUse
	@Deprecated
	public final int getStartArrowWidth() {
        return getLineFormatImpl().getStartArrowWidth();
    }
    @Override
    @ReservedForInternalUse
	@Deprecated
	public final void setStartArrowWidth(int value) {
        getLineFormatImpl().setStartArrowWidth(value);
    }

    @Override
    @ReservedForInternalUse
	@Deprecated
	public final int getStartArrowLength() {
        return getLineFormatImpl().getStartArrowLength();
    }
    @Override
    @ReservedForInternalUse
	@Deprecated
	public final void setStartArrowLength(int value) {
        getLineFormatImpl().setStartArrowLength(value);
    }

    @Override
    @ReservedForInternalUse
	@Deprecated
	public final int getEndArrowWidth() {
        return getLineFormatImpl().getEndArrowWidth();
    }
    @Override
    @ReservedForInternalUse
	@Deprecated
	public final void setEndArrowWidth(int value) {
        getLineFormatImpl().setEndArrowWidth(value);
    }

    @Override
    @ReservedForInternalUse
	@Deprecated
	public final int getEndArrowLength() {
        return getLineFormatImpl().getEndArrowLength();
    }
    @Override
    @ReservedForInternalUse
	@Deprecated
	public final void setEndArrowLength(int value) {
        getLineFormatImpl().setEndArrowLength(value);
    }

    @Override
    @ReservedForInternalUse
	@Deprecated
	public final int getLineFillType() {
        return getLineFormatImpl().getLineFillType();
    }
    @ReservedForInternalUse
	@Deprecated
	public final void setLineFillType(int value) {
        getLineFormatImpl().setLineFillType(value);
    }

    @Override
    @ReservedForInternalUse
	@Deprecated
	public final byte[] getStrokeImageBytes()  throws Exception{
        return getLineFormatImpl().getImageBytes();
    }

    /**
     * The document's theme can be absent, which createLineStyle handles by checking it for null.
     */
    @Override
    @ReservedForInternalUse
	@Deprecated
	public final ThemeStyleProvider getStrokeThemeProvider() {
        return getDocument().getThemeRaw();
    }

    @Override
    @ReservedForInternalUse
	@Deprecated
	public final FillFormat2 getStrokeFill() {
        return getLineFormatImpl().getStrokeFill();
    }
    @Override
    @ReservedForInternalUse
	@Deprecated
	public final void setStrokeFill(FillFormat2 value) {
        getLineFormatImpl().setStrokeFill(value);
    }

    /**
     * Gets the type of this node.
     */
    @Override
    public final int getNodeType() {
        // Other shapes report this same node type, which is one of the two types canContain lets
        // through as children.
        return 18;
    }

    /**
     * Returns a fixed 5, independent of the story type byte that was passed to the constructor.
     */
    public final int getStoryType() {
        return 5;
    }


    /**
     * Gets if an extrusion effect is added to this shape.
     */
    public final boolean getExtrusionEnabled() {
        return getShapeProperties().getExtrusionEnabled();
    }

    /**
     * Gets if a shadow effect is added to this shape.
     */
    public final boolean getShadowEnabled() {
        return getShapeProperties().getShadowEnabled();
    }

    /**
     * Built lazily by getStroke and reset to null on clone.
     */
    private Stroke stroke;

    /**
     * Returns a reference to the outline (the line) for the object.
     */
    public final Stroke getStroke() {
        if (stroke == null) {
            stroke = new Stroke(this);
        }
        return stroke;
    }

    /**
     * Determines whether the object is stroked.
     */
    public final boolean getStroked() {
        return getStroke().getOn();
    }

    public final void setStroked(boolean value) {
        getStroke().setOn(value);
    }

    /**
     * Specifies the weight (thickness) of the stroke.
     */
    public final double getStrokeWeight() {
        return getStroke().getWeight();
    }

    public final void setStrokeWeight(double value) {
        getStroke().setWeight(value);
    }

    /**
     * Returns the color of the stroke.
     */
    public final Color getStrokeColor() {
        return getStroke().getColor();
    }

    public final void setStrokeColor(Color value) {
        getStroke().setColor(value);
    }

    /**
     * Determines whether the object is filled.
     */
    public final boolean getFilled() {
        // Fill on/off goes to the fill format, while the fill color goes through the base class's
        // filled-color accessors.
        return getFillFormat().getOn();
    }

    public final void setFilled(boolean value) {
        getFillFormat().setOn(value);
    }

    /**
     * Returns the color of the fill.
     */
    public final Color getFillColor() {
        return getFilledColor();
    }

    public final void setFillColor(Color value) {
        setFilledColor(value);
    }

    /**
     * Gets whether the shape has an image.
     */
    public final boolean hasImage() throws Exception {
        // canHaveImage is tested first because getImageData returns null for shapes that cannot
        // hold an image, and calling hasImage on it would then fail.
        if (canHaveImage() && getImageData().hasImage()) {
            return true;
        }
        {
            return false;
        }
    }

    private ImageData imageData;

    /**
     * Returns an object that allows to work with the image of this shape.
     */
    public final ImageData getImageData() {
        if (!canHaveImage()) {
            return null;
        }
        if (imageData == null) {
            imageData = new ImageData(this, ObjectUtil.castTo(getDocument(), Document.class));
        }
        return imageData;
    }

    /**
     * Gets the OLE object of the shape.
     */
    public final OleFormat getOleFormat() {
        return getShapeProperties().getOleFormat();
    }

    private TextBox textBox;

    /**
     * Returns an object that represents the text frame of the shape.
     */
    public final TextBox getTextBox() {
        // Built on first request and cached; cloneShape clears it so the copy gets its own.
        if (textBox == null) {
            textBox = new TextBox(this);
        }
        return textBox;
    }

    /**
     * Gets the WordArt text data associated with the shape.
     */
    public final TextPath getTextPath() {
        return getShapeProperties().getTextPath();
    }

    /**
     * Get the first paragraph.
     */
    public final Paragraph getFirstParagraph() {
        return (Paragraph) getChild(8, 0, false);
    }

    /**
     * Get the last paragraph.
     */
    public final Paragraph getLastParagraph() {
        return (Paragraph) getChild(8, -1, false);
    }

    private HorizontalRuleFormat horizontalRuleFormat;

    /**
     * Returns an object that specifies formatting properties of this horizontal rule.
     */
    public final HorizontalRuleFormat getHorizontalRuleFormat() {
        // Returns null for shapes that are not horizontal rules; otherwise a cached wrapper is
        // created on first use.
        if (isHorizontalRule()) {
            if (horizontalRuleFormat == null) {
                horizontalRuleFormat = new HorizontalRuleFormat(this);
            }
            return horizontalRuleFormat;
        } else {
            return null;
        }
    }

    final String getAlternativeText2() {
        // Reads alternative text from attribute 910; the setter rejects null before storing.
        return (String)fetchShapeAttr(910);
    }

    final void setAlternativeText2(String value) {
        ObjectUtil.requireNonNull(value, "value");
        setShapeAttr(910, value);
    }

    final String getTitle3() {
        // Title text lives in attribute 919 and its setter rejects null in the same way.
        return (String)fetchShapeAttr(919);
    }

    final void setTitle2(String value) {
        ObjectUtil.requireNonNull(value, "value");
        setShapeAttr(919, value);
    }

    final boolean hasValidImageSize()  throws Exception{
        // Same guard as hasImage: canHaveImage must be true before image data is dereferenced.
        if (canHaveImage() && getImageData().hasValidImageSize()) {
            return true;
        }
        {
            return false;
        }
    }

    final boolean isOleObject() {
        // Requires both an OLE embedding and a host that is an OleEmbedding instance.
        return hasOleEmbedding() && getOleObjectHost() instanceof OleEmbedding;
    }

    private SignatureLine signatureLine;

    public final SignatureLine getSignatureLine() {
        // Present only when attribute 1983 is stored directly on this shape, since
        // getDirectShapeAttr is used rather than fetchShapeAttr; the wrapper is then built once
        // and cached.
        if (getDirectShapeAttr(1983) == null)
            return null;

        if (signatureLine == null)
            signatureLine = new SignatureLine(this);
        return signatureLine;
    }



    @Override
    final int getNodeLevel()
    {
        return super.getNodeLevel();
    }

    /**
     * Maps to 3 for an OLE embedding (checked first, so it wins), 2 for a linked OLE shape, 1 for
     * an unlinked OLE shape, and 0 otherwise.
     */
    final int getObjectKind()  throws Exception
    {

        if (hasOleEmbedding())
            return 3;

        if (isOleShape())
        {
            if (getOleFormat().isLink())
                return 2;

            return 1;
        }

        return 0;
    }

    /**
     * Guides, adjustments and connection sites are arrays stored under single attributes and
     * returned as stored, with no copy made here.
     */
    final PathCommand[] getGuides()
    {
        return (PathCommand[])fetchShapeAttr(326);
    }

    final FixedPoint[] getAdjustments()
    {
        return (FixedPoint[])fetchShapeAttr(325);
    }

    final StyleFlags[] getConnectionSites()
    {
        return (StyleFlags[])fetchShapeAttr(342);
    }

    /**
     * Indexes 1 to 10 map to attributes 327 to 336, that is index plus 326; for example index 4
     * reads 330. Any other index throws IllegalArgumentException, and if the fetched value is null
     * the Integer unboxing throws NullPointerException.
     */
    final int getAdjustmentValue(int index)
    {
        int attrName;
        switch (index)
        {
            case 1:
                attrName = 327;
                break;
            case 2:
                attrName = 328;
                break;
            case 3:
                attrName = 329;
                break;
            case 4:
                attrName = 330;
                break;
            case 5:
                attrName = 331;
                break;
            case 6:
                attrName = 332;
                break;
            case 7:
                attrName = 333;
                break;
            case 8:
                attrName = 334;
                break;
            case 9:
                attrName = 335;
                break;
            case 10:
                attrName = 336;
                break;
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\n" + "Parameter name: index");
        }
        return (Integer)fetchShapeAttr(attrName);
    }

    final Color2 getFillColorValue()
    {
        Integer colorARGB = (Integer)getDirectShapeAttr(282);
        // A missing value and -1 are both treated as no color. The -1 test runs before alpha is
        // forced, so a stored 0xFFFFFFFF reads as EMPTY rather than as a color.
        if (colorARGB == null || (int)colorARGB == -1)
        {
            return Color2.EMPTY;
        }
        else
        {
            // Force full opacity, then keep only the RGB components
            Color2 color = new Color2((int)colorARGB | (0xFF << 24));

            return new Color2(color.getRed(), color.getGreen(), color.getBlue());
        }
    }

    /**
     * The getters from here on each read one numbered attribute and unbox or cast it. The number
     * is the only link to the stored property, so a mismatched number reads a different property
     * or fails the cast at runtime.
     */
    final int getShadowOffsetX() {
        return (Integer) fetchShapeAttr(339);
    }

    final int getShadowOffsetY() {
        return (Integer) fetchShapeAttr(340);
    }

    final boolean isLocked()
    {
        return (Boolean)fetchShapeAttr(190);
    }

    final int getZOrder2()
    {
        return (Integer)fetchShapeAttr(516);
    }

    final Color2 getShadowColor()
    {
        // Shadow and glow colors are passed through MergeUtil.resolveColor with this shape as
        // context, whereas getGlowEffectColor below returns attribute 647 unresolved.
        return MergeUtil.resolveColor((Color2)fetchShapeAttr(513), this);
    }

    final Color2 getGlowColor()
    {
        return MergeUtil.resolveColor((Color2)fetchShapeAttr(514), this);
    }

    final int getTextLeftInset()
    {
        return (Integer)fetchShapeAttr(517);
    }

    final int getTextTopInset()
    {
        return(Integer)fetchShapeAttr(518);
    }

    final int getTextRightInset()
    {
        return (Integer)fetchShapeAttr(519);
    }

    final int getTextBottomInset()
    {
        return (Integer)fetchShapeAttr(520);
    }

    final int getTextAnchor()
    {
        return (Integer)fetchShapeAttr(521);
    }

    final int getWrapDistanceLeft()
    {
        return (Integer)fetchShapeAttr(524);
    }

    final int getWrapDistanceRight()
    {
        return (Integer)fetchShapeAttr(523);
    }

    final int getWrapDistanceTop()
    {
        return (Integer)fetchShapeAttr(522);
    }

    final int getWrapDistanceBottom()
    {
        return (Integer)fetchShapeAttr(528);
    }

    final int getHorizontalOffset()
    {
        return (Integer)fetchShapeAttr(529);
    }

    final int getVerticalOffset()
    {
        return (Integer)fetchShapeAttr(525);
    }

    final int getRelativeWidth()
    {
        return (Integer)fetchShapeAttr(526);
    }

    final int getRotation2()
    {
        return (Integer)fetchShapeAttr(512);
    }


    final boolean isHidden()
    {
        return (Boolean)fetchShapeAttr(765);
    }

    final int getSoftEdgeRadius()
    {
        return (Integer)fetchShapeAttr(720);
    }

    final int getBlurRadius()
    {
        return (Integer)fetchShapeAttr(644);
    }

    final int getCropLeft()
    {
        return (Integer)fetchShapeAttr(645);
    }

    final Color2 getGlowEffectColor()
    {
        return (Color2)fetchShapeAttr(647);
    }


    final boolean hasExtrusion()
    {
        // Needs attribute 1984 or 1985 stored directly on the shape as well as extrusion enabled,
        // so the enabled flag alone does not report an extrusion.
        if (getDirectShapeAttr(1984) != null || getDirectShapeAttr(1985) != null)
        {
            if (getExtrusionEnabled())
            {
                return true;
            }
        }
        return false;
    }

    final int getReflectionBlur()
    {
        return (Integer)fetchShapeAttr(715);
    }
    final int getReflectionDistance()
    {
        return (Integer)fetchShapeAttr(716);
    }
    final int getReflectionOpacity()
    {
        return (Integer)fetchShapeAttr(717);
    }
    final int getReflectionSize()
    {
        return (Integer)fetchShapeAttr(718);
    }
    final int getReflectionStart()
    {
        return (Integer)fetchShapeAttr(719);

    }

    final int getShadowBlur()
    {
        return (Integer)fetchShapeAttr(705);
    }

    final int getShadowDistance()
    {
        return (Integer)fetchShapeAttr(704);
    }

    final int getGlowRadius()
    {
        return (Integer)fetchShapeAttr(723);
    }

    final int getGlowSize()
    {
        return (Integer)fetchShapeAttr(724);
    }


    final int getSoftEdgeSize()
    {
        return (Integer)fetchShapeAttr(725);
    }

    final int getBevelDepth()
    {
        return (Integer)fetchShapeAttr(726);
    }

    final boolean isBevelLit()
    {
        return (Boolean)fetchShapeAttr(766);
    }

    final int getBevelWidth()
    {
        return (Integer)fetchShapeAttr(727);
    }

    final int getBevelHeight()
    {
        return (Integer)fetchShapeAttr(728);
    }

    final int getBevelSmoothness()
    {
        return (Integer)fetchShapeAttr(729);
    }

    final int getBevelType()
    {
        return (Integer)fetchShapeAttr(730);
    }

    final boolean isVisibleOnSlide()
    {
        return (Boolean)fetchShapeAttr(767);
    }

    final int getShadowScale()
    {
        return (Integer)fetchShapeAttr(722);
    }

    final int getTextWarpType()
    {
        return (Integer)fetchShapeAttr(640);

    }

    final int getTextWarpScale()
    {
        return (Integer)fetchShapeAttr(641);

    }
    final boolean isHorizontallyFlipped()
    {
        return (Boolean)fetchShapeAttr(701);
    }

    final int getPictureBrightness()
    {
        return (Integer)fetchShapeAttr(713);
    }

    final AdjustHandle2[] getPathSegments ()
    {
        return (AdjustHandle2[])fetchShapeAttr( 341 );
    }



    final CurveSegment[] getTextRectangles ()
    {
        CurveSegment[] textRects = (CurveSegment[]) fetchShapeAttr ( 343 );

        // A non-empty stored array is returned as is; null or an empty array falls through to a
        // single computed rectangle.
        if ((null != textRects) && ( textRects.length > 0))
        {
            return textRects;
        }

        // No explicit text rectangles: build one from the shape's coordinate space
        CurveSegment textRect = new CurveSegment ();

        // The rectangle is offset by the negated shadow and anchor types and spans getFillType
        // across and getLineStyle down. Example: values 10, 20, 110 and 220 give left -10, top
        // -20, right 100 and bottom 200, a width of 110 and a height of 220.
        textRect.left = new LevelFlag ( - getShapeProperties ().getShadowType (), false);

        textRect.top = new LevelFlag ( - getShapeProperties ().getAnchorType (), false);

        textRect.right = new LevelFlag ( getShapeProperties ().getFillType () - getShapeProperties ().getShadowType (), false);

        textRect.bottom = new LevelFlag ( getShapeProperties ().getLineStyle () - getShapeProperties ().getAnchorType (), false);

        return new CurveSegment[]{ textRect };
    }

    final boolean isDecorative2()
    {
        return (Boolean)fetchShapeAttr(442);
    }


    final boolean isSpecialShape()
    {
        // True for preset geometry or shape type 20.
        return hasPresetGeometry() || getShapeType() == 20;
    }

    final boolean isSvgImage() throws Exception {
        // The fill-image check short-circuits, so the fill bytes are read only when a fill image
        // exists.
        return hasFillImage() && ArrayUtil.isSvg(getFillFormat().getImageBytes());
    }

    @Override
    @ReservedForInternalUse
	@Deprecated
	public final int getTextBoxWrapMode_ITextBox() {
        // Reading the wrap mode through getTextBox creates the cached TextBox if it does not exist
        // yet.
        return getTextBox().getTextBoxWrapMode();
    }

    @Override
    @ReservedForInternalUse
	@Deprecated
	public final int getTextboxLayoutFlow_ITextBox() {
        // Reads the shape's own layout flow, not the text box's value that isTextWrapped uses.
        return getLayoutFlow();
    }

    @Override
    @ReservedForInternalUse
	@Deprecated
	public final boolean hasVerticalTextFlow_ITextBox() {
        return isVerticalTextFlow();
    }

    /**
     * Flows 1, 2, 3 and 5 count as vertical. getHorizontalMargins_ITextBox relies on this to
     * return 0 for vertical text.
     */
    private boolean isVerticalTextFlow()
    {
        switch (getLayoutFlow())
        {
            case 1:
            case 2:
            case 3:
            case 5:
                return true;
            default:
                return false;
        }
    }

    @Override
    @ReservedForInternalUse
	@Deprecated
	public final byte getMarkupLanguage_ITextBox() {
        return getMarkupLanguage();
    }

    public final boolean hasChart()
    {
        // Kinds 6 and 13 count as charts, and a null shape format gives false. These are the same
        // kinds that canContain treats as frame containers.
        return ((getShapeFormat() != null)
                && (getShapeFormat().getShapeKind() == 6 || getShapeFormat().getShapeKind() == 13));
    }


    public final boolean hasSmartArt()
    {
        return ((getShapeFormat() != null)
                && getShapeFormat().getShapeKind() == 7);
    }


    /**
     * Does nothing unless the shape is kind 7 and its format can be cast to a ShapeWrapper.
     * Otherwise it builds a render context that forwards warnings to the document's callback,
     * wraps it in document and shape contexts stamped with the current revision, and only then
     * runs the layout.
     */
    public final void updateSmartArtDrawing() throws Exception
    {
        if (!hasSmartArt())
            return;
        ShapeWrapper wrapper = ObjectUtil.castTo(getShapeFormat(),ShapeWrapper.class);
        if (wrapper == null)
            return;

        RenderContext7 renderContext = new RenderContext7();
        renderContext.setWarningCallback(new WarningCallbackAdapter(getDocument().getWarningCallback()));
        DocumentContext4 documentContext = new DocumentContext4(getDocument(), renderContext);
        ShapeContext context = new ShapeContext(documentContext);
        context.setRevision(getRevisionSource().getCurrentRevision());
        wrapper.applyLayout(context);
    }

    /**
     Returns an object that represents the chart attached to the shape.
     */
    private Chart chart;

    /**
     * Unlike getImageData or getSignatureLine, a shape without a chart makes this throw
     * IllegalStateException instead of returning null. The chart is built once from the shape
     * format, which must be a Shape2 for kinds 6 and 13.
     */
    public final Chart getChart()
    {
        if (hasChart())
        {
            if (chart == null)
            {
                chart = new Chart((Shape2) getShapeFormat());
            }
            return chart;
        }
        else
        {
            throw new IllegalStateException("This Shape does not have a Chart.");
        }
    }


    /**
     * Chosen on the first call to getLineFormatImpl and not revisited afterwards; cleared on
     * clone.
     */
    private LineFormat2 lineFormat;

    private LineFormat2 getLineFormatImpl()
    {
        if (lineFormat == null)
        {
            // Markup language 1 gets a ShapeLineFormat over this shape. Any other value casts the
            // shape format to ShapeEffects and uses its outline directly.
            if (getMarkupLanguage() == 1)
                lineFormat = new ShapeLineFormat(this);
            else
            {
                ShapeEffects effects = (ShapeEffects)getShapeFormat();
                LineFormat3 line = effects.getOutline();

                // createLineStyle dereferences getFillDetails, so the theme style is merged into
                // the outline only when fill details exist.
                if (effects.getFillDetails() != null)
                    line.copyPropertiesFrom(createLineStyle());

                // The outline's fill is given this shape as owner before the outline is cached as
                // the line format.
                line.getFill().setOwner(this);
                lineFormat = line;
            }
        }

        return lineFormat;
    }
}
