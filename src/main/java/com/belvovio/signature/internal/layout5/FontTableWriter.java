/*
 * Holds the shared state of one RTF save: the output writer, a set of helper objects each given
 * this instance, and the tables and flags those helpers read and change through its getters. The
 * constructor collects the document's font infos, starts the output code page at 1252 and, when
 * usesEastAsiaFonts is true, registers eight theme font slots. applyCharset switches the writer's
 * encoding to the code page of the font being written. resolveFontId maps a font either to its
 * index in the document's font table or to a numbered theme slot.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

import com.belvovio.signature.internal.document.layout.internal.ClxRecordParser;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

class FontTableWriter
{
    private SaveContext context;
    private RtfWriter writer;
    private ParentWriter parent;
    
    private RtfContentWriter textHandler;
    private ColorHandler colorHandler;
    private ShapeHandler shapeHandler;
    
    private RowPropertyWriter tableHandler;
    private FieldWriter listHandler;
    private ShapeWriter fieldHandler;
    
    private IndexedItemList fontBuffer;
    
    private StringPool styleTable;
    
    private AuthorList charsetMap;
    
    private ArrayList<String> fontNames = new ArrayList<String>();
    
    private boolean nameWritten;
    
    private int fontIndex;
    
    private int lastCharset;
    
    private boolean underlined;
    
    private boolean embedded;
    
    private boolean sizeSet;
    
    /**
     * Code page whose encoding the writer currently uses; applyCharset compares against it so the
     * encoding is set only when the code page changes.
     */
    private int currentCodePage;
    
    private FontInfoCollection fontInfos;
    
    /**
     * Font info for each registered theme slot, keyed by the slot value passed to addThemeFont.
     */
    private DashPatternMap<FontInfo> fontsByCharset =
        new DashPatternMap<FontInfo>();
    
    /**
     * Registered theme slot values in registration order; a slot's position here is its offset
     * from 31500 in fontIdForCharset, and an empty list makes theme fonts resolve by name instead.
     */
    private ArrayList<Integer> charsetIndices = new ArrayList<Integer>();
    
    FontTableWriter(SaveContext context, ParentWriter parent,
        TextWriterBase _textWriter) throws Exception
    {
        this.context = context;
        // Font infos gathered for embedding, passing the save option on whether PostScript fonts
        // may be embedded.
        this.fontInfos = 
            FontEmbeddingCollector.embedFonts(context.document,
                getSaveOptions().getAllowEmbeddingPostScriptFonts());
        
        this.parent = parent;
        
        this.writer = new RtfWriter(_textWriter,
            context.saveOptions.getPrettyFormat());
        
        this.textHandler = new RtfContentWriter(this);
        this.colorHandler = new ColorHandler(this);
        this.shapeHandler = new ShapeHandler(this);
        
        this.tableHandler = new RowPropertyWriter(this);
        this.listHandler = new FieldWriter(this);
        this.fieldHandler = new ShapeWriter(this);
        
        this.fontBuffer = new IndexedItemList(true);
        
        this.charsetMap = new AuthorList(true);
        this.styleTable = new StringPool();
        
        // Starting at 1252 matches the fallback in applyCharset, so a first font with no info, or
        // one resolving to 1252, causes no encoding switch.
        this.currentCodePage = 1252;
        
        // Runs last, after context is set, because it reads the document's styles and theme.
        initThemeFonts();
    }
    
    /**
     * A font with neither a theme flag nor a name leaves the encoding as it is. Otherwise its info
     * comes from the theme slot map or from the document's font infos by name; a missing info
     * gives 1252, and a found one gives its charset resolved to a code page with 1252 as the
     * fallback. The encoding changes only when that code page differs from currentCodePage, so two
     * runs in the same font set it once.
     */
    final void applyCharset(FontValue e)
    {
        FontInfo info;
        int codePage;
        if ((e.isThemeDefined() || StringUtil2.isNotNullOrEmpty(e.getName()))
            && (codePage = (info = e.isThemeDefined() ? this.fontsByCharset.get(e.getRawThemeFont())
                    : this.context.document.getFontInfos().get(e.getName())) != null
                    ? ClxRecordParser.resolveCodePage(info.getCharset(), 1252)
                    : 1252) != this.currentCodePage)
        {
            this.writer.setEncoding(TextEncoding.getEncoding(codePage));
            this.currentCodePage = codePage;
        }
    }
    
    private int lookupFontIndex(String s)
    {
        return this.context.document.getFontInfos().indexOf(s);
    }
    
    // Theme font slots are numbered after the fonts of the document's table.
    final int fontIdForCharset(int i)
    {
        // With the eight slots of initThemeFonts, 65537 gives 31500 and 65538, registered fourth,
        // gives 31503; a value not in the list gives 31499.
        return 31500 + this.charsetIndices.indexOf(i);
    }
    
    final int getFontId(FontValue e)
    {
        return resolveFontId(e, AttrSet.emptyString());
    }
    
    /**
     * A non-theme font uses its index in the document's font table. When no theme slots are
     * registered, a theme font is resolved to a name through the raw theme with s as the extra
     * argument and looked up by that name; otherwise it gets its slot id.
     */
    final int resolveFontId(FontValue e, String s)
    {
        if (!e.isThemeDefined())
        {
            return lookupFontIndex(e.getName());
        }
        else if (this.charsetIndices.size() == 0)
        {
            return lookupFontIndex(FontValue.resolveName(e,
                this.context.document.getThemeRaw(), s));
        }
        else
        {
            return fontIdForCharset(e.getRawThemeFont());
        }
    }
    
    final boolean usesEastAsiaFonts()
    {
        AttrSet ye;
        // True only when the style defaults hold attribute 235 and it is a theme-defined FontValue
        // whose raw theme font has 3 in its low 16 bits; every other case returns false.
        if (!(ye = this.context.document.getStyles().getAttributes())
            .containsKey(235))
        {
            return false;
        }
        else
        {
            FontValue e;
            if ((e =
                (FontValue)ye
                    .get(235)).isThemeDefined())
            {
                if ((e.getRawThemeFont()
                    & 0xffff) == 3)
                {
                    return true;
                }
            }
            return false;
        }
    }
    
    private void initThemeFonts()
    {
        // Slots are registered in this order, so their ids run from 31500 to 31507, and reordering
        // these calls changes every theme font id written. Two slots fall back to a fixed font
        // name and the rest to an empty name.
        if (usesEastAsiaFonts())
        {
            Theme theme = this.context.document.getTheme();
            addThemeFont(65537, theme, AttrSet.emptyString());
            addThemeFont(65539, theme, "MS Mincho");
            addThemeFont(65540, theme, AttrSet.emptyString());
            addThemeFont(65538, theme, AttrSet.emptyString());
            addThemeFont(131073, theme, AttrSet.emptyString());
            addThemeFont(131075, theme, "MS Mincho");
            addThemeFont(131076, theme, AttrSet.emptyString());
            addThemeFont(131074, theme, AttrSet.emptyString());
        }
    }
    
    private void addThemeFont(int i, Theme theme, String s)
    {
        // The slot is added to the ordered list before its name is resolved, so its position is
        // fixed even when the theme is null.
        ListUtil.add(this.charsetIndices, Integer.valueOf(i));
        String fontName;
        // A null theme, or a null or empty theme name, falls back to s.
        if (!StringUtil2.isNotNullOrEmpty(fontName =
            theme != null ? theme.getFontName(i) : ""))
        {
            fontName = s;
        }
        this.fontsByCharset.put(i, new FontInfo(fontName));
    }
    
    final int findFrameIndex(Color2 b)
    {
        return this.fontBuffer.indexOf(b);
    }
    
    final Document getDocument()
    {
        return this.context.document;
    }
    
    final IndexedItemList getFontBuffer()
    {
        return this.fontBuffer;
    }
    
    final ArrayList<String> getFontNames()
    {
        return this.fontNames;
    }
    
    final StringPool getStyleTable()
    {
        return this.styleTable;
    }
    
    final AuthorList getCharsetMap()
    {
        return this.charsetMap;
    }
    
    final SaveContext getContext()
    {
        return this.context;
    }
    
    final RtfSaveOptions getSaveOptions()
    {
        return (RtfSaveOptions)this.context.saveOptions;
    }
    
    final RtfWriter getWriter()
    {
        return this.writer;
    }
    
    final ParentWriter getParent()
    {
        return this.parent;
    }
    
    final RtfContentWriter getTextHandler()
    {
        return this.textHandler;
    }
    
    final ColorHandler getColorHandler()
    {
        return this.colorHandler;
    }
    
    final ShapeHandler getShapeHandler()
    {
        return this.shapeHandler;
    }
    
    final RowPropertyWriter getTableHandler()
    {
        return this.tableHandler;
    }
    
    final FieldWriter getListHandler()
    {
        return this.listHandler;
    }
    
    final ShapeWriter getFieldHandler()
    {
        return this.fieldHandler;
    }
    
    final boolean isNameWritten()
    {
        return this.nameWritten;
    }
    
    final void setNameWritten(boolean nameWritten)
    {
        this.nameWritten = nameWritten;
    }
    
    final int getFontIndex()
    {
        return this.fontIndex;
    }
    
    final void setFontIndex(int fontIndex)
    {
        this.fontIndex = fontIndex;
    }
    
    final int getLastCharset()
    {
        return this.lastCharset;
    }
    
    final void setLastCharset(int lastCharset)
    {
        this.lastCharset = lastCharset;
    }
    
    final boolean isUnderlined()
    {
        return this.underlined;
    }
    
    final void setUnderlined(boolean underlined)
    {
        this.underlined = underlined;
    }
    
    final boolean isEmbedded()
    {
        return this.embedded;
    }
    
    final void setEmbedded(boolean embedded)
    {
        this.embedded = embedded;
    }
    
    final FontInfoCollection getFontInfos()
    {
        return this.fontInfos;
    }
    
    final boolean isSizeSet()
    {
        return this.sizeSet;
    }
    
    final void setSizeSet(boolean sizeSet)
    {
        this.sizeSet = sizeSet;
    }
    
    final DashPatternMap<FontInfo> getFontsByCharset()
    {
        return this.fontsByCharset;
    }
    
    final ArrayList<Integer> getCharsetIndices()
    {
        return this.charsetIndices;
    }
    
}
