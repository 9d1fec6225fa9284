/*
 * Holds one font's parsed tables, each in its own typed field and, for most of them, also in a
 * sorted dictionary keyed by tag. Each table setter writes the field and the dictionary entry
 * together, so code that walks the dictionary sees the same objects the getters return. The header
 * table, source name and extra-table list live only in fields. A copy shares most table objects
 * with its source, swaps in wrapping objects for the glyph and location tables, and builds a fresh
 * dictionary from whichever tables are non-null.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.lib.port.core.system.collections.Generic.SortedDictionary;

import java.util.ArrayList;
import java.util.List;

public class OpenTypeFont
{
	private ClassDef headerTable;

	private HeadTable2 head;

	private NameTable name;

	private MaxpTable2 maxp;

	private GlyfTable glyf;

	private LocaTable loca;

	private CmapTable2 cmap;

	private HheaTable2 hhea;

	private HmtxTable2 hmtx;

	private PostTable post;

	private KernTable kern;

	private CffTable cff;

	private CvtTable cvt;

	private FpgmTable fpgm;

	private PrepTable prep;

	private Os2Table os2;

	private VheaTable vhea;

	private VerticalMetricsTable vmtx;

	private LtshTable extraTable;

	private GposTable gpos;

	private GsubTable gsub;

	private GdefTable gdef;

	private String sourceName;

	/**
	 * Keyed by table tag, such as "head" or "OS/2", and kept sorted by that tag; package code
	 * reads it directly.
	 */
	SortedDictionary<String, TableRecord2> tables = new SortedDictionary<String, TableRecord2>();

	/**
	 * Tables added through addExtraTable are kept only here and never enter the tag dictionary.
	 */
	private List<TableEntry> extraTables = new ArrayList<TableEntry>();

	/**
	 * Private, so instances come only from create or copy.
	 */
	private OpenTypeFont()
	{

	}

	static OpenTypeFont create()
	{
		return new OpenTypeFont();
	}

	ClassDef getHeaderTable()
	{
		return headerTable;
	}

	/**
	 * Unlike the table setters, this one leaves the tag dictionary untouched.
	 */
	void setHeaderTable(ClassDef headerTable)
	{
		this.headerTable = headerTable;
	}

	public HeadTable2 getHead()
	{
		return head;
	}

	void setHead(HeadTable2 head)
	{
		this.head = head;
		// Keeps the dictionary in step with the field; every table setter below follows the same
		// two-step pattern.
		this.tables.set_Item("head", head);
	}

	public NameTable getName()
	{
		return name;
	}

	void setName(NameTable name)
	{
		this.name = name;
		this.tables.set_Item("name", name);
	}

	public MaxpTable2 getMaxp()
	{
		return maxp;
	}

	void setMaxp(MaxpTable2 maxp)
	{
		this.maxp = maxp;
		this.tables.set_Item("maxp", maxp);
	}

	public LocaTable getLoca()
	{
		return loca;
	}

	void setLoca(LocaTable loca)
	{
		this.loca = loca;
		this.tables.set_Item("loca", loca);
	}

	public GlyfTable getGlyf()
	{
		return glyf;
	}

	void setGlyf(GlyfTable glyf)
	{
		this.glyf = glyf;
		this.tables.set_Item("glyf", glyf);
	}

	public CmapTable2 getCmap()
	{
		return cmap;
	}

	void setCmap(CmapTable2 cmap)
	{
		this.cmap = cmap;
		this.tables.set_Item("cmap", cmap);
	}

	public HheaTable2 getHhea()
	{
		return hhea;
	}

	void setHhea(HheaTable2 hhea)
	{
		this.hhea = hhea;
		this.tables.set_Item("hhea", hhea);
	}

	public HmtxTable2 getHmtx()
	{
		return hmtx;
	}

	void setHmtx(HmtxTable2 hmtx)
	{
		this.hmtx = hmtx;
		this.tables.set_Item("hmtx", hmtx);
	}

	public PostTable getPost()
	{
		return post;
	}

	void setPost(PostTable post)
	{
		this.post = post;
		this.tables.set_Item("post", post);
	}

	KernTable getKern()
	{
		return kern;
	}

	void setKern(KernTable kern)
	{
		this.kern = kern;
		this.tables.set_Item("kern", kern);
	}

	public CffTable getCff()
	{
		return cff;
	}

	void setCff(CffTable cff)
	{
		this.cff = cff;
		this.tables.set_Item("cff", cff);
	}

	public CvtTable getCvt()
	{
		return cvt;
	}

	void setCvt(CvtTable cvt)
	{
		this.cvt = cvt;
		this.tables.set_Item("cvt", cvt);
	}

	public FpgmTable getFpgm()
	{
		return fpgm;
	}

	void setFpgm(FpgmTable fpgm)
	{
		this.fpgm = fpgm;
		this.tables.set_Item("fpgm", fpgm);
	}

	public PrepTable getPrep()
	{
		return prep;
	}

	void setPrep(PrepTable prep)
	{
		this.prep = prep;
		this.tables.set_Item("prep", prep);
	}

	public Os2Table getOs2()
	{
		return os2;
	}

	void setOs2(Os2Table os2)
	{
		this.os2 = os2;
		// The dictionary tag is "OS/2", with a slash, while the field is os2.
		this.tables.set_Item("OS/2", os2);
	}

	public VheaTable getVhea()
	{
		return vhea;
	}

	void setVhea(VheaTable vhea)
	{
		this.vhea = vhea;
		this.tables.set_Item("vhea", vhea);
	}

	public VerticalMetricsTable getVmtx()
	{
		return vmtx;
	}

	void setVmtx(VerticalMetricsTable vmtx)
	{
		this.vmtx = vmtx;
		this.tables.set_Item("vmtx", vmtx);
	}

	public LtshTable getExtraTable()
	{
		return extraTable;
	}

	void setExtraTable(LtshTable extraTable)
	{
		this.extraTable = extraTable;
		// The tag comes from LtshTable rather than from a literal, unlike the other setters.
		this.tables.set_Item(LtshTable.getTableTag(), extraTable);
	}

	GposTable getGpos()
	{
		return gpos;
	}

	void setGpos(GposTable gpos)
	{
		this.gpos = gpos;
		this.tables.set_Item("GPOS", gpos);
	}

	GsubTable getGsub()
	{
		return gsub;
	}

	void setGsub(GsubTable gsub)
	{
		this.gsub = gsub;
		this.tables.set_Item("GSUB", gsub);
	}

	GdefTable getGdef()
	{
		return gdef;
	}

	void setGdef(GdefTable gdef)
	{
		this.gdef = gdef;
		this.tables.set_Item("GDEF", gdef);
	}

	TableEntry[] getExtraTables()
	{
		// Builds a new array on each call, so changing the returned array does not alter the
		// stored list.
		return extraTables.toArray(new TableEntry[0]);
	}

	void addExtraTable(TableEntry extraTable)
	{
		this.extraTables.add(extraTable);
	}

	String getSourceName()
	{
		return sourceName;
	}

	void setSourceName(String sourceName)
	{
		this.sourceName = sourceName;
	}

	/**
	 * Fields are assigned directly, bypassing the setters, so the dictionary is filled afterwards
	 * in one pass. The table objects are shared by reference, except glyf and loca, which are
	 * wrapped. headerTable, sourceName, extraTable and the extra-table list are never assigned
	 * here and keep their defaults in the result.
	 */
	static OpenTypeFont copy(OpenTypeFont sourceFont)
	{
		OpenTypeFont result = new OpenTypeFont();
		result.head = sourceFont.head;
		result.name = sourceFont.name;
		result.maxp = sourceFont.maxp;
		// The setters put the wrappers into the new dictionary under the glyf and loca tags.
		result.setGlyf(new SubsetGlyphTable(sourceFont.getGlyf()));
		result.setLoca(new LazyOffsetTable(sourceFont.getLoca()));
		result.hhea = sourceFont.hhea;
		result.hmtx = sourceFont.hmtx;
		result.cmap = sourceFont.cmap;
		result.post = sourceFont.post;
		result.kern = sourceFont.kern;
		result.cff = sourceFont.cff;
		result.cvt = sourceFont.cvt;
		result.fpgm = sourceFont.fpgm;
		result.prep = sourceFont.prep;
		result.os2 = sourceFont.os2;
		result.vhea = sourceFont.vhea;
		result.vmtx = sourceFont.vmtx;
		result.gdef = sourceFont.gdef;
		result.gsub = sourceFont.gsub;
		result.gpos = sourceFont.gpos;
		// The copy keeps its own dictionary, holding the shared tables under their tags.
		putIfPresent(result.tables, "head", result.head);
		putIfPresent(result.tables, "name", result.name);
		putIfPresent(result.tables, "maxp", result.maxp);
		putIfPresent(result.tables, "hhea", result.hhea);
		putIfPresent(result.tables, "hmtx", result.hmtx);
		putIfPresent(result.tables, "cmap", result.cmap);
		putIfPresent(result.tables, "post", result.post);
		putIfPresent(result.tables, "kern", result.kern);
		putIfPresent(result.tables, "cff", result.cff);
		putIfPresent(result.tables, "cvt", result.cvt);
		putIfPresent(result.tables, "fpgm", result.fpgm);
		putIfPresent(result.tables, "prep", result.prep);
		putIfPresent(result.tables, "OS/2", result.os2);
		putIfPresent(result.tables, "vhea", result.vhea);
		putIfPresent(result.tables, "vmtx", result.vmtx);
		putIfPresent(result.tables, "GDEF", result.gdef);
		putIfPresent(result.tables, "GSUB", result.gsub);
		putIfPresent(result.tables, "GPOS", result.gpos);

		return result;
	}

	/**
	 * Skips null tables, so the copied dictionary holds entries only for the tables the source
	 * actually had.
	 */
	private static void putIfPresent(SortedDictionary<String, TableRecord2> tables, String tag, TableRecord2 table)
	{
		if (table != null)
		{
			tables.set_Item(tag, table);
		}
	}
}
