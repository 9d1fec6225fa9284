package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.lib.fonts.core.internal.io.FileFontSource;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Contains font definition
 * Supports metadata for font:
 * PostScriptName
 * FullName
 */
public class FontDefinition {
    
    /**
     * Creates FontDefinition.
     * @param fontPath Path of the font file.
     * @param type Font type.
     * @return Created font definition.
     */
    public static FontDefinition create (String fontPath, FontFormat type) {
		// Any format other than Type1 and CFF goes to the TrueType parser. CFF is not parsed, so
		// its definition has empty names. A null type throws from the enum switch.
		switch(type) {
			case Type1:
				return new Type1FontParser().parse(new FontPathSource(fontPath));
			case CFF:
				return new FontDefinition(type, new FontFileEntry(new FileFontSource(fontPath)));
			default:
				return new TrueTypeParser().parse(new FontPathSource(fontPath));
		}
	}

    /**
     * Creates FontDefinition.
     * @param source Source data.
     * @param type Font type.
     * @return Created font definition.
     */
	public static FontDefinition create (FontSource2 source, FontFormat type) {
		// Same dispatch as the path overload, but for a source that is already open.
		switch(type) {
			case Type1:
				return new Type1FontParser().parse(source);
			case CFF:
				return new FontDefinition(type, source);
			default:
				return new TrueTypeParser().parse(source);
		}
	}

    /**
     * All fields stay null until they are set directly.
     */
    FontDefinition() {
    }

    /**
     * Creates FontDefinition.
     * @param type Font type.
     * @param fileName Name of file.
     * @param source Source data.
     */
    public FontDefinition(FontFormat type, String fileName, FontSource2 source) {
        this(type, new FontFileEntry(fileName, source));
    }

    /**
     * Creates FontDefinition.
     * @param type Font type.
     * @param source Source of the font in some physical storage, e.g. saved as array of bytes.
     */
    public FontDefinition(FontFormat type, FontSource2 source) {
        this(type, new FontFileEntry(source));
    }

    /**
     * Creates FontDefinition.
     * 
      * @param postscriptName PostScript Name of the font itself.
	 * Should not include the composite font name, e.g. "ABCDEF+HelveticaNeue".
	 * For ASCII postscript name.
     * @param type Font type.
     * @param fileName Name of file.
     * @param source Source data.
     */
    public FontDefinition(String postscriptName, FontFormat type, String fileName, FontSource2 source) {
    	this(postscriptName, type, new FontFileEntry(fileName, source));
    }
    
    /**
     * Creates FontDefinition.
     * @param type Font type.
     * @param sourceData Font file entry.
     */
    public FontDefinition(FontFormat type, FontFileEntry sourceData) {
    	this(type, new FontFileEntry[] {sourceData});
    }
    
    /**
     * Creates FontDefinition.
     * 
      * @param postscriptName PostScript Name of the font itself.
	 * Should not include the composite font name, e.g. "ABCDEF+HelveticaNeue".
	 * For ASCII postscript name.
     * @param type Font type.
     * @param sourceData Font file entry.
     */
    public FontDefinition(String postscriptName, FontFormat type, FontFileEntry sourceData) {
    	// The PostScript name also serves as the full name.
    	this(postscriptName, postscriptName, type, new FontFileEntry[] {sourceData});
    }
    
    /**
     * Creates FontDefinition.
     * 
     * @param postscriptName PostScript Name of the font itself.
 	 * Should not include the composite font name, e.g. "ABCDEF+HelveticaNeue".
 	 * For ASCII postscript name.
     * @param fullName Full Name of the font - "Times New Roman";
     * @param type Font type.
     * @param sourceData Font file entry.
     */
    public FontDefinition(String postscriptName, String fullName, FontFormat type, FontFileEntry sourceData) {
    	this(postscriptName, fullName, type, new FontFileEntry[] {sourceData});
    }
    
    /**
     * Creates FontDefinition.
     * @param type Font type.
     * @param sources Font file entries.
     */
    public FontDefinition(FontFormat type, FontFileEntry[] sources) {
    	// Both names are empty strings.
    	this(StringFormatter.EMPTY, StringFormatter.EMPTY, type, sources);
    }
    
    /**
     * Creates FontDefinition.
     * 
     * @param postscriptName PostScript Name of the font itself.
 	 * Should not include the composite font name, e.g. "ABCDEF+HelveticaNeue".
 	 * For ASCII postscript name.
     * @param fullName Full Name of the font - "Times New Roman";
     * @param type Font type.
     * @param sources Font file entries.
     */
    public FontDefinition(String postscriptName, String fullName, FontFormat type, FontFileEntry[] sources) {
        // Each name is held both as a plain string and as a MultiLanguageString. Nothing keeps the
        // two in step after construction.
        this.postScriptNameObj = new MultiLanguageString(postscriptName);
        this.postScriptName = postscriptName;
        this.fullNameObj = new MultiLanguageString(fullName);
        this.fullName = fullName;
        this.type = type;
        // The array reference is stored as passed in, so later changes by the caller show through
        // getSources().
        this.sources = sources;
    }

    /**
     * Creates FontDefinition.
     * @param postScriptNameObj PostScript Name of the font itself.
     * Should not include the composite font name, e.g. "ABCDEF+HelveticaNeue".
     * @param fullNameObj Font name: "Times New Roman".
     * @param type Font type.
     * @param sourceData Font file entry.
     */
    public FontDefinition(MultiLanguageString postScriptNameObj, MultiLanguageString fullNameObj, FontFormat type, FontFileEntry sourceData) {
        this(postScriptNameObj, fullNameObj, type, new FontFileEntry[]{sourceData});
    }

    /**
     * Creates FontDefinition.
     * @param postScriptNameObj PostScript Name of the font itself.
     * @param fullNameObj Full Name of the font.
     * @param type Font type.
     * @param sources Font file entries.
     */
    public FontDefinition(MultiLanguageString postScriptNameObj, MultiLanguageString fullNameObj, FontFormat type, FontFileEntry[] sources) {
        this.postScriptNameObj = postScriptNameObj;
        this.fullNameObj = fullNameObj;
        // Plain names come from each object's default name, so both objects must be non-null.
        this.postScriptName = postScriptNameObj.getDefaultName();
        this.fullName = fullNameObj.getDefaultName();
        this.type = type;
        this.sources = sources;
    }

    /**
     * Gets the font name.
     * "ABCDEF+HelveticaNeue".     
     */
    public String getPostScriptName() { return postScriptName; }

    /**
     * Gets the font name.
     * "ABCDEF+HelveticaNeue".
     */
    public MultiLanguageString getPostScriptNameObj() { return postScriptNameObj; }

    public String getFullName() { return fullName; }

    public MultiLanguageString getFullNameObj() { return fullNameObj; }
    
    /**
     * Type of the font.
     */
    public FontFormat getType() { return type; }
    
    /**
     * Gets font source data. In special cases there might be several files with font sources.
     */
    public FontFileEntry[] getSources() { return sources; }

    /**
     * These fields are package-visible, and setting them directly bypasses the constructors, so
     * the string and object forms can disagree.
     */
    String postScriptName;
    MultiLanguageString postScriptNameObj;
    String fullName;
    MultiLanguageString fullNameObj;
    FontFormat type;
    FontFileEntry[] sources;
}
