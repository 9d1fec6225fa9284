package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IndexedDictionary;
import java.util.ArrayList;
import java.util.List;

/**
 * Facade for all truetype tables
 */
public class FontTables
{
    /**
     * Instances come only from create() or copy(), so every instance starts with an empty
     * extra-table list and its own tables map.
     */
    private FontTables() {}
    
    /**
     * Create an instance of the {@link FontTables} class.
     */
    static FontTables create()
    {
        return new FontTables();
    }

    /**
     * The directory is not registered in the tables map. Only the named table setters below add
     * map entries.
     */
    private GlyphMetrics2 directory;

    /**
     * Gets directory of font tables.
     */
    GlyphMetrics2 getDirectory()
    {
        return directory;
    }

    /**
     * Sets directory of font tables.
     */
    void setDirectory(GlyphMetrics2 value)
    {
        directory = value;
    }

    private HeadTable head;
    
    /**
     * Gets header table (head).
     * 
     * @return
     */
    public HeadTable getHead()
    {
        return head;
    }
    
    /**
     * Sets header table (head).
     * 
     * @param value
     */
    void setHead(HeadTable value)
    {
        head = value;
        // Each setter stores the field and registers it in the tables map under its tag. Setting a
        // tag again replaces the earlier entry. Assigning the field directly, as copy() does,
        // leaves the map untouched.
        tables.set_Item("head", value);
    }
    
    private RecordWriter name;
    
    /**
     * Gets naming table (name).
     * 
     * @return
     */
    public RecordWriter getName()
    {
        return name;
    }
    
    /**
     * Sets naming table (name).
     * 
     * @param value
     */
    void setName(RecordWriter value)
    {
        name = value;
        tables.set_Item("name", value);
    }
    
    private MaxpTable maxp;
    
    /**
     * Gets maximum profile (maxp).
     * 
     * @return
     */
    public MaxpTable getMaxp()
    {
        return maxp;
    }
    
    /**
     * Sets maximum profile (maxp).
     * 
     * @param value
     */
    void setMaxp(MaxpTable value)
    {
        maxp = value;
        tables.set_Item("maxp", value);
    }
    
    private LocaTable loca;
    
    /**
     * Gets index to location (loca).
     * 
     * @return
     */
    public LocaTable getLoca()
    {
        return loca;
    }
    
    /**
     * Sets index to location (loca).
     * 
     * @param value
     */
    void setLoca(LocaTable value)
    {
        loca = value;
        tables.set_Item("loca", value);
    }
    
    private TableFlusher glyf;
    
    /**
     * Gets glyph data (glyf).
     * 
     * @return
     */
    public TableFlusher getGlyf()
    {
        return glyf;
    }
    
    /**
     * Sets glyph data (glyf).
     * 
     * @param value
     */
    void setGlyf(TableFlusher value)
    {
        glyf = value;
        tables.set_Item("glyf", value);
    }
    
    private CmapContext cmap;
    
    /**
     * Gets mapping of characters codes to glyphs indices (cmap).
     * 
     * @return
     */
    public CmapContext getCmap()
    {
        return cmap;
    }
    
    /**
     * Sets mapping of characters codes to glyphs indices (cmap).
     * 
     * @param value
     */
    void setCmap(CmapContext value)
    {
        cmap = value;
        tables.set_Item("cmap", value);
    }
    
    private HorizontalHeaderTable2 hhea;
    
    /**
     * Gets horizontal header (hhea).
     * 
     * @return
     */
    public HorizontalHeaderTable2 getHhea()
    {
        return hhea;
    }
    
    /**
     * Sets horizontal header (hhea).
     * 
     * @param value
     */
    void setHhea(HorizontalHeaderTable2 value)
    {
        hhea = value;
        tables.set_Item("hhea", value);
    }
    
    private HmtxTable hmtx;
    
    /**
     * Gets horizontal metrics (hmtx).
     * 
     * @return
     */
    public HmtxTable getHmtx()
    {
        return hmtx;
    }
    
    /**
     * Sets horizontal metrics (hmtx).
     * 
     * @param value
     */
    void setHmtx(HmtxTable value)
    {
        hmtx = value;
        tables.set_Item("hmtx", value);
    }

    private FontTableWriter post;

    /**
     * Gets 'post' table
     * @return
     */
    public FontTableWriter getPost()
    {
        return post;
    }

    /**
     * Sets 'post' table
     * @param value
     */
    void setPost(FontTableWriter value)
    {
        post = value;
        tables.set_Item("post", value);
    }
    
    private KerningTable kern;
    
    /**
     * Gets kerning information (kern).
     * 
     * @return
     */
    KerningTable getKern()
    {
        return kern;
    }
    
    /**
     * Sets kerning information (kern).
     * 
     * @param value
     */
    void setKern(KerningTable value)
    {
        kern = value;
        tables.set_Item("kern", value);
    }

    private CffTable cff;

    /**
     * Gets Table for Compact Font format data (CFF)
     * @return
     */
    public CffTable getCff()
    {
        return cff;
    }

    /**
     * Sets Table for Compact Font format data (CFF)
     * @param value - A table instance
     */
    void setCff(CffTable value)
    {
        cff = value;
        tables.set_Item("cff", value);
    }

    private CvtTable cvt;

    /**
     * Gets control value table (cvt ) TrueType only
     * */
    public CvtTable getCvt()
    {
        return cvt;
    }

    /**
     * Sets control value table (cvt ) TrueType only
     * @param value CvtTable
     * */
    void setCvt(CvtTable value)
    {
        cvt = value;
        tables.set_Item("cvt", value);
    }

    private FpgmTable fpgm;

    /**
     * Gets font program (fpgm) TrueType only
     * @return FpgmTable instance if any else null
     * */
    public FpgmTable getFpgm()
    {
        return fpgm;
    }

    /**
     * Sets font program (fpgm)  TrueType only
     * @param value FpgmTable instance
     * */
    void setFpgm(FpgmTable value)
    {
        fpgm = value;
        tables.set_Item("fpgm", value);
    }

    private PrepTable prep;

    /**
     * Gets control value program (prep) TrueType only
     * @return
     */
    public PrepTable getPrep()
    {
        return prep;
    }
    
    /**
     * Sets control value program (prep) TrueType only
     * @param value
     */
    void setPrep(PrepTable value)
    {
        prep = value;
        tables.set_Item("prep", value);
    }
    
    private Os2Table os2;

    /**
     * Gets 'OS/2' table
     * @return
     */
    public Os2Table getOs2()
    {
        return os2;
    }

    /**
     * Sets 'OS/2' table
     * @param value
     */
    void setOs2(Os2Table value)
    {
        os2 = value;
        // The map key includes the slash, matching the 'OS/2' tag.
        tables.set_Item("OS/2", value);
    }
    
    private VerticalHeaderTable vhea;
    
    /**
     * Gets vertical header table (vhea)
     * @return
     */
    public VerticalHeaderTable getVhea()
    {
        return vhea;
    }
    
    /**
     * Sets vertical header table (vhea)
     * @param value
     */
    void setVhea(VerticalHeaderTable value)
    {
        vhea = value;
        tables.set_Item("vhea", value);
    }
    
    private VerticalMetricsTable vmtx;
    
    /**
     * Gets vertical metrics table (vmtx)
     * @return
     */
    public VerticalMetricsTable getVmtx()
    {
        return vmtx;
    }
    
    /**
     * Sets vertical metrics table (vmtx)
     * @param value
     */
    void setVmtx(VerticalMetricsTable value)
    {
        vmtx = value;
        tables.set_Item("vmtx", value);
    }

    private LtshTable hdmx;
    
    /**
     * Gets the hdmx table
     * @return
     */
    public LtshTable getHdmx()
    {
        return hdmx;
    }
    
    /**
     * Sets the hdmx table
     * @param value
     */
    void setHdmx(LtshTable value)
    {
        hdmx = value;
        // The key is whatever LtshTable.getTag() returns, not a literal like the other setters
        // use.
        tables.set_Item(LtshTable.getTag(), value);
    }

    private GaspTable vdmx;
    
    /**
     * Gets the vdmx table
     * @return
     */
    public GaspTable getVdmx()
    {
        return vdmx;
    }
    
    /**
     * Sets the vdmx table
     * @param value
     */
    void setVdmx(GaspTable value)
    {
        vdmx = value;
        // The key is whatever GaspTable.getTag() returns.
        tables.set_Item(GaspTable.getTag(), value);
    }
    
    private GposTable gpos;
    
    /**
     * Gets glyph positioning table (GPOS)
     * TrueType & OpenType only
     * 
     * @return
     */
    GposTable getGpos()
    {
        return gpos;
    }
    
    /**
     * Sets glyph positioning table (GPOS)
     * TrueType & OpenType only
     * 
     * @param value
     */
    void setGpos(GposTable value)
    {
        gpos = value;
        tables.set_Item("GPOS", value);
    }
    
    private GsubTable gsub;
    
    /**
     * Gets glyph substitution table (GSUB)
     * TrueType & OpenType only
     * 
     * @return
     */
    GsubTable getGsub()
    {
        return gsub;
    }
    
    /**
     * Sets glyph substitution table (GSUB)
     * TrueType & OpenType only
     * 
     * @param value
     */
    void setGsub(GsubTable value)
    {
        gsub = value;
        tables.set_Item("GSUB", value);
    }
    
    private GdefTable gdef;
    
    /**
     * Gets glyph definition table (GDEF)
     * TrueType & OpenType only
     * 
     * @return
     */
    GdefTable getGdef()
    {
        return gdef;
    }
    
    /**
     * Sets glyph definition table (GDEF)
     * TrueType & OpenType only
     * 
     * @param value
     */
    void setGdef(GdefTable value)
    {
        gdef = value;
        tables.set_Item("GDEF", value);
    }

    /**
     * The tag is not part of the tables map and is not carried over by copy().
     */
    private String tag;

    String getTag()
    {
        return tag;
    }

    void setTag(String value)
    {
        tag = value;
    }

    /// <summary>
    /// Extra tables kept besides the named ones
    /// </summary>
    private List<FontTable> extraTables = new ArrayList<>();

    /**
     * Returns a new array on each call, so changing the array does not change the list. With no
     * extra tables it returns an empty array, never null.
     */
    FontTable[] getExtraTables()
    {
        return extraTables.toArray(new FontTable[0]);
    }

    /**
     * Adds new "extra" table for TrueType table
     */
    void addExtraTable(FontTable table)
    {
        // There is no duplicate check. The same table can be added twice, and insertion order is
        // kept.
        extraTables.add(table);
    }

    /**
     * Holds the tables registered by the setters, keyed by tag. copy() shares this map instance
     * between the original and the copy.
     */
    IndexedDictionary<String, FontTable2> tables = new IndexedDictionary<String, FontTable2>();

    /// <summary>
    /// Makes a new instance that shares the tables of the original; glyf and loca are wrapped anew
    /// </summary>
    static FontTables copy(FontTables orig)
    {
        // Directory, tag and extra tables are not copied. The result has a null directory, a null
        // tag and an empty extra list.
        FontTables result = new FontTables();
        // These fields are assigned directly, bypassing the setters, so they get no entries in
        // result's own map.
        result.head = orig.head;
        result.name = orig.name;
        result.maxp = orig.maxp;
        // Only glyf and loca get new wrapper objects. Every other table is the same instance as in
        // orig, so changes to it show through both.
        result.setGlyf(new CmapFont(orig.getGlyf()));
        result.setLoca(new AccumulatedOffsets(orig.getLoca()));
        result.cmap = orig.cmap;
        result.hhea = orig.hhea;
        result.hmtx = orig.hmtx;
        result.post = orig.post;
        result.kern = orig.kern;
        result.cff = orig.cff;
        result.cvt = orig.cvt;
        result.fpgm = orig.fpgm;
        result.prep = orig.prep;
        result.os2 = orig.os2;
        result.vhea = orig.vhea;
        result.vmtx = orig.vmtx;
        result.hdmx = orig.hdmx;
        result.vdmx = orig.vdmx;
        result.gdef = orig.gdef;
        result.gsub = orig.gsub;
        result.gpos = orig.gpos;
        // This is assigned last, so the map that setGlyf and setLoca just filled is dropped. From
        // here on, map entries are orig's, and a setter on either instance changes the map both
        // see.
        result.tables = orig.tables;
        return result;
    }
}
