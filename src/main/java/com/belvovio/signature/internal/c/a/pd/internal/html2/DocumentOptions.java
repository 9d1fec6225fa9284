/*
 * Holds mutable settings and per-document state that rendering code reads and writes. This
 * includes visibility, locking and dirty flags, a box-model context, element state, font styling,
 * tab size, DPI, spacing, title and base URL. It also holds collections for glyph widths, font
 * runs and font names, which are created on first use. Subclasses fix a read-only version through
 * the protected constructor, and every other value has a setter. The context and settings setters
 * reject null, and the collection getters create an empty map or list on first use, so callers can
 * add to them directly. The nested FontFormat enum lists font output formats.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html2;

import com.belvovio.signature.internal.c.a.pd.internal.dtd.BoxModel;
import com.belvovio.signature.internal.c.a.pd.internal.dtd.CssClass;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.validation.Contract;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class DocumentOptions
{
	private final int version;
	private boolean active;
	private boolean enabled = true;
	private boolean visible;
	private boolean locked;
	private boolean readOnly;
	private boolean dirty;
	private com.belvovio.signature.internal.c.a.pd.internal.dtd.BoxModel context;
	private boolean selected = false;
	private boolean expanded;
	private ElementState settings;

	private int tabSize;

	private CssClass fonts;

	/**
	 * Field initializers run before this body, so the constructor's values (visible true, tab size
	 * 4, a new BoxModel, ElementState and CssClass) sit alongside defaults declared further down,
	 * such as dpi 96, caching true and baseUrl "".
	 */
	protected DocumentOptions(int version)
	{
		visible = true;
		this.version = version;
		context = new com.belvovio.signature.internal.c.a.pd.internal.dtd.BoxModel();
		dirty = false;
		settings = new ElementState();
		tabSize = 4;
		fonts = new CssClass();
	}

	public int getVersion()
	{
		return version;
	}

	public boolean isActive()
	{
		return active;
	}

	public void setActive(boolean value)
	{
		active = value;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean value)
	{
		enabled = value;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean value)
	{
		visible = value;
	}

	public boolean isLocked()
	{
		return locked;
	}

	public void setLocked(boolean value)
	{
		locked = value;
	}

	public boolean isReadOnly()
	{
		return readOnly;
	}

	public void setReadOnly(boolean value)
	{
		readOnly = value;
	}

	public boolean isDirty()
	{
		return dirty;
	}

	public void setDirty(boolean value)
	{
		dirty = value;
	}

	public com.belvovio.signature.internal.c.a.pd.internal.dtd.BoxModel getContext()
	{
		return context;
	}

	/**
	 * Rejecting null keeps getContext non-null from construction onward.
	 */
	public void setContext(com.belvovio.signature.internal.c.a.pd.internal.dtd.BoxModel value)
	{
        Contract.requireNotNull(value, "value");
		context = value;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean value)
	{
		selected = value;
	}

	public boolean isExpanded()
	{
		return expanded;
	}

	public void setExpanded(boolean value)
	{
		expanded = value;
	}

	public ElementState getSettings()
	{
		return settings;
	}

	public void setSettings(ElementState value)
	{
        // Same rule as setContext: getSettings never returns null after construction.
        Contract.requireNotNull(value, "value");
		settings = value;
	}

	public int getTabSize()
	{
		return tabSize;
	}

	public void setTabSize(int value)
	{
		tabSize = value;
	}

	/**
	 * There is no setter, so this returns the same CssClass object for the life of the options,
	 * and callers change it in place.
	 */
	public CssClass getFonts()
	{
		return fonts;
	}

	public boolean isAutoWidth()
	{
		return autoWidth;
	}

	public void setAutoWidth(boolean value)
	{
		autoWidth = value;
	}

	public boolean isMerged()
	{
		return merged;
	}

	public void setMerged(boolean value)
	{
		merged = value;
	}

	/**
	 * Fields declared this far down are still set before the constructor body runs, because Java
	 * runs field initializers in textual order first.
	 */
	private boolean autoWidth = true;
	private boolean merged = false;

	public boolean isRecursive()
	{
		return recursive;
	}

	public void setRecursive(boolean value)
	{
		recursive = value;
	}

	public boolean isOverwrite()
	{
		return overwrite;
	}

	public void setOverwrite(boolean value)
	{
		overwrite = value;
	}

	private boolean recursive = false;

	public int getDpi()
	{
		return dpi;
	}

	public void setDpi(int value)
	{
		dpi = value;
	}

	private boolean overwrite = false;
	/**
	 * Default resolution of 96 until setDpi changes it.
	 */
	private int dpi = 96;

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String value)
	{
		title = value;
	}

	public boolean isNumbered()
	{
		return numbered;
	}

	public void setNumbered(boolean value)
	{
		numbered = value;
	}

	private String title;
	private boolean numbered;

	public Map<Integer, Integer> getGlyphWidths()
	{
		// Creates and keeps an empty HashMap on the first call. After setGlyphWidths(null), the
		// next call creates a fresh empty map.
		return glyphWidths == null ? (glyphWidths = new HashMap<Integer, Integer>()) : glyphWidths;
	}

	public void setGlyphWidths(Map<Integer, Integer> value)
	{
		glyphWidths = value;
	}

	public Map<Integer, LinkedList<Rectangle2>> getFontRuns()
	{
		// Same lazy pattern as getGlyphWidths: the field stays null until first read, then holds
		// an empty HashMap.
		return fontRuns != null ? fontRuns : (fontRuns = new HashMap<Integer, LinkedList<Rectangle2>>());
	}

	public void setFontRuns(Map<Integer, LinkedList<Rectangle2>> value)
	{
		fontRuns = value;
	}

	public boolean isCaching()
	{
		return caching;
	}

	public void setCaching(boolean value)
	{
		caching = value;
	}
	/**
	 * These two maps stay null until their getters are first called or a setter assigns them.
	 */
	private Map<Integer, Integer> glyphWidths;
	private Map<Integer, LinkedList<Rectangle2>> fontRuns;
	private boolean caching = true;

	public float getSpacing()
	{
		return spacing;
	}

	public void setSpacing(float value)
	{
		spacing = value;
	}

	private float spacing = 0;

	public boolean isEmbedded()
	{
		return embedded;
	}

	public void setEmbedded(boolean value)
	{
		embedded = value;
	}
	private boolean embedded = false;

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int value)
	{
		level = value;
	}
	private int level = 0;

	public boolean isHidden()
	{
		return hidden;
	}

	public void setHidden(boolean value)
	{
		hidden = value;
	}
	private boolean hidden = false;


	public List<String> getFontNames()
	{
		// Lazily creates a LinkedList, so a fresh options object reports an empty list rather than
		// null.
		return fontNames != null ? fontNames : (fontNames = new LinkedList<String>());
	}


	public void setFontNames(List<String> value)
	{
		fontNames = value;
	}

	private List<String> fontNames;

	public boolean isStrict()
	{
		return strict;
	}

	public void setStrict(boolean value)
	{
		strict = value;
	}
	private boolean strict = false;

	public boolean isTrimmed()
	{
		return trimmed;
	}

	public void setTrimmed(boolean value)
	{
		trimmed = value;
	}

	private boolean trimmed = false;



	/**
	 * Starts as an empty string, not null.
	 */
	private String baseUrl = "";

	public String getBaseUrl()
	{
		return baseUrl;
	}

	public void setBaseUrl(String value)
	{
		baseUrl = value;
	}

	/**
	 * Specifies format for font resources.
	 */
	@ObfuscatedAttribute
	public static final class FontFormat extends EnumBase
	{

		/**
		 * No font format required.
		 */
		public static final int NOT_SPECIFIED = 0;
		/**
		 * TrueType font format.
		 */
		public static final int TTF = 1;

		/**
		 * Embedded open type font format.
		 */
		public static final int EOT = 2;
		/**
		 * Web open font format
		 */
		public static final int WOFF = 4;

		/**
		 * Do not save.
		 */
		public static final int DONT_SAVE = 8;

		private FontFormat()
		{
		}

        /**
         * Runs once at load and registers the five format codes under their names. TTF, EOT, WOFF
         * and DONT_SAVE are distinct powers of two (1, 2, 4, 8), so a sum such as TTF plus WOFF
         * (5) still identifies both parts, while NOT_SPECIFIED is 0.
         */
        static
        {
            EnumBase.register(new EnumBase.EnumRegistration(FontFormat.class, Integer.class)
                        {

                            {
                                addConstant("NotSpecified", NOT_SPECIFIED);
                                addConstant("Ttf", TTF);
                                addConstant("Eot", EOT);
                                addConstant("Woff", WOFF);
                                addConstant("DontSave", DONT_SAVE);
                            }

                        });
        }
	}

}
