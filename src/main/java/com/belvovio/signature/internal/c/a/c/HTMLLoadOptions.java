package com.belvovio.signature.internal.c.a.c;

/**
 * Allows you to specify format-specific options that affect how an HTML document is parsed into a document.
 */
public class HTMLLoadOptions extends LoadOptions {
    /**
     * Text and styles are loaded by default; scripts, links, forms, tables and images are not.
     */
    private String baseUri = null;
    private boolean processText = true;
    private Encoding encoding = Encoding.PU();
    private boolean processStyles = true;
    private boolean processScripts = false;
    private boolean processLinks = false;
    private boolean processForms = false;
    private boolean processTables = false;
    private boolean processImages = false;
    /**
     * Stays true until b() is called, so it tells a default encoding from one set explicitly.
     */
    boolean defaultEncoding = true;
    private int maxLevel = 2;
    boolean keepOriginal = false;
    /**
     * Each options object gets its own zbus provider unless a() replaces it.
     */
    private IStreamProvider streamProvider = new zbus();

    /**
     * Initializes a new instance of HtmlLoadOptions.
     */
    public HTMLLoadOptions() {
        this.aGA = 12;
    }

    /**
     * Gets the base URI of the loaded HTML document.
     */
    public String Sk() {
        return baseUri;
    }

    /**
     * Gets a value indicating whether text will be loaded into the document.
     */
    public boolean Sl() {
        return processText;
    }

    /**
     * Gets a value indicating whether HTML tables will be loaded into the document.
     */
    public boolean Sm() {
        return processTables;
    }

    /**
     * Gets a value indicating whether HTML links will be loaded into the document.
     */
    public boolean Sn() {
        return processLinks;
    }

    /**
     * Gets a value indicating whether images will be loaded into the document.
     */
    public boolean So() {
        return processImages;
    }

    /**
     * Encoding of loaded HTML document or TXT document. Default is Encoding.PU.
     */
    public Encoding Sp() {
        return encoding;
    }

    /**
     * Encoding of loaded HTML document or TXT document. Default is Encoding.PU.
     */
    public void b(Encoding value) {
        this.encoding = value;
        // Cleared on every call, even when the value passed equals the default, so any explicit
        // call counts as a chosen encoding.
        defaultEncoding = false;
    }

    /**
     * The maximum number of levels an HTML document is processed by the loader. The default value is 2.
     */
    public int Sq() {
        return maxLevel;
    }

    /**
     * Specifies whether original text with tags should be loaded into the document.
     */
    @Override
    public boolean Sr() {
        // Reads the inherited ll field, not keepOriginal.
        return ll;
    }

    /**
     * Specifies whether original text with tags should be loaded into the document.
     */
    @Override
    public void bz(boolean value) {
        this.ll = value;
    }

    /**
     * Gets a value indicating whether HTML scripts will be loaded into the document.
     */
    public boolean Ss() {
        return processScripts;
    }

    /**
     * Specifies the IStreamProvider object to create streams for writing external resources during document loading.
     */
    public IStreamProvider St() {
        return streamProvider;
    }

    /**
     * Specifies the IStreamProvider object to create streams for writing external resources during document loading.
     */
    public void a(IStreamProvider value) {
        // Stored as given; St() returns whatever was last stored here.
        this.streamProvider = value;
    }

    /**
     * Gets a value indicating whether styles will be loaded into the document.
     */
    public boolean Su() {
        return processStyles;
    }
}
