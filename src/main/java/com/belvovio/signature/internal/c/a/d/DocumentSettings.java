package com.belvovio.signature.internal.c.a.d;

/**
 * Defines cell's properties from the DocumentSettings section in the XML schema. Read/Write.
 * 
 */
public class DocumentSettings {
    /**
     * Integer.MIN_VALUE marks an int setting as unset; the eight fields from topPage to
     * snapExtensions all start there.
     */
    private int topPage = Integer.MIN_VALUE;

    /**
     * Specifies the page ID of the page that is displayed in the viewing area when the document is opened. Read/Write.
     */
    public int getTopPage() {
        return topPage;
    }

    public void setTopPage(int value) {

        topPage = value;
    }

    private int defaultTextStyle = Integer.MIN_VALUE;

    /**
     * Specifies the document's default Text Style. Read/Write.
     */
    public int getDefaultTextStyle() {
        return defaultTextStyle;
    }

    public void setDefaultTextStyle(int value) {

        defaultTextStyle = value;
    }

    private int defaultLineStyle = Integer.MIN_VALUE;

    /**
     * Specifies the document's default Line Style. Read/Write.
     */
    public int getDefaultLineStyle() {
        return defaultLineStyle;
    }

    public void setDefaultLineStyle(int value) {

        defaultLineStyle = value;
    }

    private int defaultFillStyle = Integer.MIN_VALUE;

    /**
     * Specifies the document's default Fill Style. Read/Write.
     */
    public int getDefaultFillStyle() {
        return defaultFillStyle;
    }

    public void setDefaultFillStyle(int value) {

        defaultFillStyle = value;
    }

    private int defaultGuideStyle = Integer.MIN_VALUE;

    /**
     * Specifies the document's default Guide Style. Read/Write.
     */
    public int getDefaultGuideStyle() {
        return defaultGuideStyle;
    }

    public void setDefaultGuideStyle(int value) {

        defaultGuideStyle = value;
    }

    private int glueSettings = Integer.MIN_VALUE;

    /**
     * Specifies shape glue behavior. Read/Write.
     */
    public int getGlueSettings() {
        return glueSettings;
    }

    public void setGlueSettings(int value) {

        glueSettings = value;
    }

    private int snapSettings = Integer.MIN_VALUE;

    /**
     * Specifies shape snap behavior. Read/Write.
     */
    public int getSnapSettings() {
        return snapSettings;
    }

    public void setSnapSettings(int value) {

        snapSettings = value;
    }

    private int snapExtensions = Integer.MIN_VALUE;

    /**
     * Specifies which shape snap styles are enabled. Read/Write.
     */
    public int getSnapExtensions() {
        return snapExtensions;
    }

    public void setSnapExtensions(int value) {

        snapExtensions = value;
    }

    /**
     * Starts as an empty collection; setSnapAngles may replace it with any value, null included.
     */
    private FloatPointNumCollection snapAngles = new FloatPointNumCollection();

    /**
     * Specifies which shape angles you will snap to when you draw a rotated shape with the shape extension enabled. Read/Write.
     */
    public FloatPointNumCollection getSnapAngles() {
        return snapAngles;
    }

    public void setSnapAngles(FloatPointNumCollection value) {

        snapAngles = value;
    }

    /**
     * The grid and protection flags use 0 as their default instead of Integer.MIN_VALUE.
     */
    private int dynamicGridEnabled = 0;

    /**
     * Specifies whether dynamic grid is enabled. Read/Write.
     */
    public int getDynamicGridEnabled() {
        return dynamicGridEnabled;
    }

    public void setDynamicGridEnabled(int value) {

        dynamicGridEnabled = value;
    }

    private int protectStyles = 0;

    /**
     * Specifies whetner the style of the document are protected. Read/Write.
     */
    public int getProtectStyles() {
        return protectStyles;
    }

    public void setProtectStyles(int value) {

        protectStyles = value;
    }

    private int protectShapes = 0;

    /**
     * Specifies whetner the shapes of the document are protected. Read/Write.
     */
    public int getProtectShapes() {
        return protectShapes;
    }

    public void setProtectShapes(int value) {

        protectShapes = value;
    }

    private int protectMasters = 0;

    /**
     * Specifies whetner the masters of the document are protected. Read/Write.
     */
    public int getProtectMasters() {
        return protectMasters;
    }

    public void setProtectMasters(int value) {

        protectMasters = value;
    }

    private int protectBkgnds = 0;

    /**
     * Specifies whetner the backgrounds of the document are protected. Read/Write.
     */
    public int getProtectBkgnds() {
        return protectBkgnds;
    }

    public void setProtectBkgnds(int value) {

        protectBkgnds = value;
    }

    /**
     * Both file paths default to "" and are stored without checks.
     */
    private String customMenusFile = "";

    /**
     * Specifies the path of a custom menu file. Read/Write.
     */
    public String getCustomMenusFile() {
        return customMenusFile;
    }

    public void setCustomMenusFile(String value) {

        customMenusFile = value;
    }

    private String customToolbarsFile = "";

    /**
     * Specifies the path of a custom toolbar file. Read/Write.
     */
    public String getCustomToolbarsFile() {
        return customToolbarsFile;
    }

    public void setCustomToolbarsFile(String value) {

        customToolbarsFile = value;
    }

    /**
     * null, not an empty array, is the default for attachedToolbars.
     */
    private byte[] attachedToolbars = null;

    /**
     * Specifies the attached toolbars. Read/Write.
     */
    public byte[] getAttachedToolbars() {
        return attachedToolbars;
    }

    public void setAttachedToolbars(byte[] value) {

        attachedToolbars = value;
    }

    private ElementNode node;

    ElementNode getNode() {
        return node;
    }

    /**
     * Disallow external instance creation
     * 
     * @param parentNode
     *            parent node
     */
    DocumentSettings(ElementNode parentNode) {
        // Only the node is built here; this section creates no child objects.
        node = new DocumentSettingsNode(this, parentNode);
    }

    /**
     * This string is handed to the node constructor.
     */
    String typeName() {
        return "DocumentSettings";
    };

    boolean isDefault() {
        // Compares each field with its initial value: Integer.MIN_VALUE for the style and snap
        // ints, 0 for the flags, "" for the file paths and null for attachedToolbars.
        return topPage == Integer.MIN_VALUE && defaultTextStyle == Integer.MIN_VALUE && defaultLineStyle == Integer.MIN_VALUE && defaultFillStyle == Integer.MIN_VALUE
                && defaultGuideStyle == Integer.MIN_VALUE && glueSettings == Integer.MIN_VALUE && snapSettings == Integer.MIN_VALUE && snapExtensions == Integer.MIN_VALUE
                && snapAngles == new FloatPointNumCollection() && dynamicGridEnabled == 0 && protectStyles == 0 && protectShapes == 0 && protectMasters == 0 && protectBkgnds == 0
                && "".equals(customMenusFile) && "".equals(customToolbarsFile) && attachedToolbars == null;
    };

    /**
     * Element node for this section; isDefault() delegates to the owning DocumentSettings, so it
     * always reflects current values.
     */
    class DocumentSettingsNode extends ElementNode {
        private DocumentSettings documentSettings;

        DocumentSettingsNode(DocumentSettings parent, ElementNode node) {
            super(parent.typeName(), node);
            documentSettings = parent;
        }

        @Override
        boolean isDefault() {
            return documentSettings.isDefault();
        }
    }
}
