/*
 * Holds the tables of one font, one field per table, and keeps a list of table tags in
 * loadedTables. Each table setter stores its value and then adds that table's tag, so the list
 * shows which setters have run. Getters only return the field, which is null until it is set.
 * setTableExtra is the one setter that adds no tag. Instances come only from create(), since the
 * constructor is private. loadedTables is declared last but, like any field initializer, it is
 * created before a setter can run. Being public and not final, it can be replaced from outside,
 * and later setters then add to the new list.
 */
package com.belvovio.signature.internal.c.a.a.g.tables;

import com.belvovio.signature.internal.imaging.codec.collections.ItemList;
import com.belvovio.signature.internal.c.a.a.g.opentype.ChainContextSubtable;
import com.belvovio.signature.internal.c.a.a.g.opentype.ContextTableLoader;
import com.belvovio.signature.internal.c.a.a.g.opentype.ExtensionPositioning;

public class FontTables
{
    private ExtensionPositioning gpos;

    public final ExtensionPositioning getGpos()
    {
        return gpos;
    }

    public final void setGpos(ExtensionPositioning value)
    {
        gpos = value;
        // The tag is added whatever the value, so passing null still puts GPOS in loadedTables.
        loadedTables.addItem("GPOS");
    }

    private ContextTableLoader gsub;

    public final ContextTableLoader getGsub()
    {
        return gsub;
    }

    public final void setGsub(ContextTableLoader value)
    {
        gsub = value;
        loadedTables.addItem("GSUB");
    }

    private ChainContextSubtable gdef;

    public final ChainContextSubtable getGdef()
    {
        return gdef;
    }

    public final void setGdef(ChainContextSubtable value)
    {
        gdef = value;
        loadedTables.addItem("GDEF");
    }
    /// <summary>
    /// Initializes a new instance of the FontTables class.
    /// </summary>
    private FontTables()
    {
    }

    /**
     * This is the only way to get an instance from outside the class. Each call returns a new,
     * empty set of tables with its own loadedTables list.
     */
    public static FontTables create()
    {
        return new FontTables();
    }

    private TableExtra tableExtra;

    public final TableExtra getTableExtra()
    {
        return tableExtra;
    }

    public final void setTableExtra(TableExtra value)
    {
        // Unlike the table setters, this one adds nothing to loadedTables, so the presence of this
        // data cannot be read from that list.
        tableExtra = value;
    }

    // Table properties
    private HeadTable head;

    public final HeadTable getHead()
    {
        return head;
    }

    public final void setHead(HeadTable value)
    {
        head = value;
        loadedTables.addItem("head");
    }

    private NameTable name;

    public final NameTable getName()
    {
        return name;
    }

    public final void setName(NameTable value)
    {
        name = value;
        loadedTables.addItem("name");
    }

    private ParameterRecord maxp;

    public final ParameterRecord getMaxp()
    {
        return maxp;
    }

    public final void setMaxp(ParameterRecord value)
    {
        maxp = value;
        loadedTables.addItem("maxp");
    }

    private OffsetTableRecord loca;

    public final OffsetTableRecord getLoca()
    {
        return loca;
    }

    public final void setLoca(OffsetTableRecord value)
    {
        loca = value;
        loadedTables.addItem("loca");
    }

    private GlyphLoader glyf;

    public final GlyphLoader getGlyf()
    {
        return glyf;
    }

    public final void setGlyf(GlyphLoader value)
    {
        glyf = value;
        loadedTables.addItem("glyf");
    }

    private CmapTable cmap;

    public final CmapTable getCmap()
    {
        return cmap;
    }

    public final void setCmap(CmapTable value)
    {
        cmap = value;
        loadedTables.addItem("cmap");
    }

    private MetricsRecord hhea;

    public final MetricsRecord getHhea()
    {
        return hhea;
    }

    public final void setHhea(MetricsRecord value)
    {
        hhea = value;
        loadedTables.addItem("hhea");
    }

    private PairTableRecord hmtx;

    public final PairTableRecord getHmtx()
    {
        return hmtx;
    }

    public final void setHmtx(PairTableRecord value)
    {
        hmtx = value;
        loadedTables.addItem("hmtx");
    }

    private PostTable post;

    public final PostTable getPost()
    {
        return post;
    }

    public final void setPost(PostTable value)
    {
        post = value;
        loadedTables.addItem("post");
    }

    private LinkTableRecord kern;

    public final LinkTableRecord getKern()
    {
        return kern;
    }

    public final void setKern(LinkTableRecord value)
    {
        kern = value;
        loadedTables.addItem("kern");
    }

    // CFF
    private LocaTable cff;

    public final LocaTable getCff()
    {
        return cff;
    }

    public final void setCff(LocaTable value)
    {
        cff = value;
        // CFF data is recorded under the lowercase tag cff, so a lookup in loadedTables must use
        // that exact spelling.
        loadedTables.addItem("cff");
    }

    private ControlValueTable cvt;

    public final ControlValueTable getCvt()
    {
        return cvt;
    }

    public final void setCvt(ControlValueTable value)
    {
        cvt = value;
        loadedTables.addItem("cvt");
    }

    private GlyphTable fpgm;

    public final GlyphTable getFpgm()
    {
        return fpgm;
    }

    public final void setFpgm(GlyphTable value)
    {
        fpgm = value;
        loadedTables.addItem("fpgm");
    }

    private RawTable prep;

    public final RawTable getPrep()
    {
        return prep;
    }

    public final void setPrep(RawTable value)
    {
        prep = value;
        loadedTables.addItem("prep");
    }

    private MetricsTable os2;

    public final MetricsTable getOs2()
    {
        return os2;
    }

    public final void setOs2(MetricsTable value)
    {
        os2 = value;
        // The tag recorded here is OS/2, with a slash, which differs from the field and method
        // names.
        loadedTables.addItem("OS/2");
    }

    // Tags of the tables that have been set
    public ItemList loadedTables = new ItemList();
}
