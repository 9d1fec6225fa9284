/*
 * Carries twenty-eight scalar presentation attributes plus two optional child elements, and
 * converts them to and from XML. The reading constructor sets defaults, then maps each attribute
 * by its index in the shared keyword table to a field, parsing integers and boolean flags, and
 * maps the presLayoutVars and style children to objects. writeElement writes an attribute only
 * when its field differs from its unset marker: null for strings, 0 for integers and -1 for flags.
 * It then writes the two children under the dgm prefix, and the accessors edit fields between
 * reading and writing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class PresentationProperties2 extends ElementBase
{
	private String assocId;
	private String presName;
	private String styleLabel;
	private int styleIdx;
	private int styleCnt;
	private String loTypeId;
	private String loCatId;
	private String qsTypeId;
	private String qsCatId;
	private String csTypeId;
	private String csCatId;
	/**
	 * coherent3DOff, phldr, custFlipVert, custFlipHor and custT are tri-state bytes rather than
	 * booleans, with -1 meaning unset.
	 */
	private byte coherent3DOff;
	private String phldrType;
	private byte phldr;
	private int custAng;
	private byte custFlipVert;
	private byte custFlipHor;
	private int custSzX;
	private int custSzY;
	private int custScaleX;
	private int custScaleY;
	private byte custT;
	private int custLinFactX;
	private int custLinFactY;
	private int custLinFactNeighborX;
	private int custLinFactNeighborY;
	private int custRadScaleRad;
	private int custRadScaleInc;
	/**
	 * layoutVars and style stay null until a matching child is read; layoutVars can also be
	 * created through addLayoutVars.
	 */
	private SmartArtProperties layoutVars;
	private ChartModel style;
	
	/**
	 * Indices 0 to 27 are attribute names matched in the attribute handler, and 28 and 29 are
	 * child element names matched in the child handler; both switches rely on this exact order.
	 */
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("presAssocID", 
	                                                                     "presName", "presStyleLbl", "presStyleIdx", "presStyleCnt",
	                                                                     "loTypeId", "loCatId", "qsTypeId", "qsCatId", "csTypeId", "csCatId",
	                                                                     "coherent3DOff", "phldrT", "phldr", "custAng", "custFlipVert", "custFlipHor", "custSzX", "custSzY", "custScaleX", "custScaleY",
	                                                                     "custT", "custLinFactX", "custLinFactY", "custLinFactNeighborX", "custLinFactNeighborY", "custRadScaleRad", "custRadScaleInc",
	                                                                     "presLayoutVars", "style");
	
	public PresentationProperties2(final XmlReader reader)
	{
		this.initDefaults();
		
		this.readAttributes(reader, new AttributeHandler()
			{
				@Override
				public boolean handle(String name, String value)
				{
					switch (ATTRIBUTE_NAMES.indexOf(name))
					{
						case 0:  assocId = value; return true;
						case 1:  presName = value; return true;
						case 2:  styleLabel = value; return true;
						// Integer attributes go through LongFormatter.parseInt; a value that
						// parses to 0 cannot be told apart from an absent one and is omitted on
						// write.
						case 3:  styleIdx = LongFormatter.parseInt(value); return true;
						case 4:  styleCnt = LongFormatter.parseInt(value); return true;
						case 5:  loTypeId = value; return true;
						case 6:  loCatId = value; return true;
						case 7:  qsTypeId = value; return true;
						case 8:  qsCatId = value; return true;
						case 9:  csTypeId = value; return true;
						case 10: csCatId = value; return true;
						// Flags keep whatever byte ElementBase.parseBoolean returns, and
						// writeElement later compares that byte against -1 and 1.
						case 11: coherent3DOff = ElementBase.parseBoolean(value); return true;
						case 12: phldrType = value; return true;
						case 13: phldr = ElementBase.parseBoolean(value); return true;
						case 14: custAng = LongFormatter.parseInt(value); return true;
						case 15: custFlipVert = ElementBase.parseBoolean(value); return true;
						case 16: custFlipHor = ElementBase.parseBoolean(value); return true;
						case 17: custSzX = LongFormatter.parseInt(value); return true;
						case 18: custSzY = LongFormatter.parseInt(value); return true;
						case 19: custScaleX = LongFormatter.parseInt(value); return true;
						case 20: custScaleY = LongFormatter.parseInt(value); return true;
						case 21: custT = ElementBase.parseBoolean(value); return true;
						case 22: custLinFactX = LongFormatter.parseInt(value); return true;
						case 23: custLinFactY = LongFormatter.parseInt(value); return true;
						case 24: custLinFactNeighborX = LongFormatter.parseInt(value); return true;
						case 25: custLinFactNeighborY = LongFormatter.parseInt(value); return true;
						case 26: custRadScaleRad = LongFormatter.parseInt(value); return true;
						case 27: custRadScaleInc = LongFormatter.parseInt(value); return true;

						default:
							return false;
					}
				}
			});
		
		this.readChildren(reader, new ChildHandler()
			{
				@Override
				public boolean handle(XmlReader child)
				{
					switch (ATTRIBUTE_NAMES.indexOf(reader.getName()))
					{
						// These cases break out of the switch to the shared return true, while
						// unknown names return false from the default branch.
						case 28:
							// A repeated presLayoutVars or style child replaces the earlier one,
							// since each case reassigns the field.
							layoutVars = new SmartArtProperties(reader);
							break;
						case 29:
							style = new ChartModel(reader);
							break;
							
						default:
							return false;
					}
					return true;
				}
			});
	}
	
	public PresentationProperties2()
	{
		this.initDefaults();
	}
	
	private void initDefaults()
	{
		// Integers default to 0 and flags to -1, matching the checks in writeElement that decide
		// which attributes to omit; string fields stay null, which also means unwritten.
		styleIdx = 0;
		styleCnt = 0;
		coherent3DOff = -1;
		phldr = -1;
		custAng = 0;
		custFlipVert = -1;
		custFlipHor = -1;
		custSzX = 0;
		custSzY = 0;
		custScaleX = 0;
		custScaleY = 0;
		custT = -1;
		custLinFactX = 0;
		custLinFactY = 0;
		custLinFactNeighborX = 0;
		custLinFactNeighborY = 0;
		custRadScaleRad = 0;
		custRadScaleInc = 0;
	}
	
	///
	///<summary>Writes the contents of this element to the specified <c>writer</c> using the specified <c>schemePrefix</c> for its qualified name.</summary>
	///
	@Override
	public void writeElement(String schemePrefix, XmlWriter writer, String elementName)
	{
		// Attributes are emitted in keyword-table order regardless of input order, each behind its
		// unset check; for example, with custAng set to 90 and everything else at its default,
		// only the custAng attribute is written.
		writer.writeStartElement(schemePrefix, elementName, null);
		
		if (assocId != null)
			writer.writeAttributeString("presAssocID", assocId);
		if (presName != null)
			writer.writeAttributeString("presName", presName);
		if (styleLabel != null)
			writer.writeAttributeString("presStyleLbl", styleLabel);
		if (styleIdx != 0)
			writer.writeAttributeString("presStyleIdx", LongFormatter.format(styleIdx));
		if (styleCnt != 0)
			writer.writeAttributeString("presStyleCnt", LongFormatter.format(styleCnt));
		if (loTypeId != null)
			writer.writeAttributeString("loTypeId", loTypeId);
		if (loCatId != null)
			writer.writeAttributeString("loCatId", loCatId);
		if (qsTypeId != null)
			writer.writeAttributeString("qsTypeId", qsTypeId);
		if (qsCatId != null)
			writer.writeAttributeString("qsCatId", qsCatId);
		if (csTypeId != null)
			writer.writeAttributeString("csTypeId", csTypeId);
		if (csCatId != null)
			writer.writeAttributeString("csCatId", csCatId);
		// For a flag, the byte 1 becomes "1" and any other set value, such as 0 or 2, becomes "0";
		// -1 skips the attribute.
		if (coherent3DOff != -1)
			writer.writeAttributeString("coherent3DOff", coherent3DOff == 1 ? "1" : "0");
		if (phldrType != null)
			writer.writeAttributeString("phldrT", phldrType);
		if (phldr != -1)
			writer.writeAttributeString("phldr", phldr == 1 ? "1" : "0");
		if (custAng != 0)
			writer.writeAttributeString("custAng", LongFormatter.format(custAng));
		if (custFlipVert != -1)
			writer.writeAttributeString("custFlipVert", custFlipVert == 1 ? "1" : "0");
		if (custFlipHor != -1)
			writer.writeAttributeString("custFlipHor", custFlipHor == 1 ? "1" : "0");
		if (custSzX != 0)
			writer.writeAttributeString("custSzX", LongFormatter.format(custSzX));
		if (custSzY != 0)
			writer.writeAttributeString("custSzY", LongFormatter.format(custSzY));
		if (custScaleX != 0)
			writer.writeAttributeString("custScaleX", LongFormatter.format(custScaleX));
		if (custScaleY != 0)
			writer.writeAttributeString("custScaleY", LongFormatter.format(custScaleY));
		if (custT != -1)
			writer.writeAttributeString("custT", custT == 1 ? "1" : "0");
		if (custLinFactX != 0)
			writer.writeAttributeString("custLinFactX", LongFormatter.format(custLinFactX));
		if (custLinFactY != 0)
			writer.writeAttributeString("custLinFactY", LongFormatter.format(custLinFactY));
		if (custLinFactNeighborX != 0)
			writer.writeAttributeString("custLinFactNeighborX", LongFormatter.format(custLinFactNeighborX));
		if (custLinFactNeighborY != 0)
			writer.writeAttributeString("custLinFactNeighborY", LongFormatter.format(custLinFactNeighborY));
		if (custRadScaleRad != 0)
			writer.writeAttributeString("custRadScaleRad", LongFormatter.format(custRadScaleRad));
		if (custRadScaleInc != 0)
			writer.writeAttributeString("custRadScaleInc", LongFormatter.format(custRadScaleInc));
		
		// Children follow all attributes and use the fixed dgm prefix, not schemePrefix, with
		// layoutVars written before style.
		if (layoutVars != null)
			layoutVars.writeElement("dgm", writer, "presLayoutVars");
		if (style != null)
			style.writeElement("dgm", writer, "style");
		
		writer.writeEndElement();
	}
	
	/**
	 * Creates and stores an empty layout-variables child, throwing if one already exists from
	 * reading or an earlier call; callers fill in the returned object.
	 */
	public final SmartArtProperties addLayoutVars()
	{
		if (layoutVars != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <presLayoutVars> element can be added.");
		return (layoutVars = new SmartArtProperties());
	}
	
	public final String /* presAssocID */ getAssocId()
	{
		return assocId;
	}
	/**
	 * Setting null removes presAssocID from the output.
	 */
	public final void setAssocId(final String value)
	{
		assocId = value;
	}
	
	public final String /* presName */ getPresName()
	{
		return presName;
	}
	public final void setPresName(final String value)
	{
		presName = value;
	}
	
	public final String /* presStyleLbl */ getStyleLabel()
	{
		return styleLabel;
	}
	public final void setStyleLabel(final String value)
	{
		styleLabel = value;
	}
	
	public final int /* presStyleIdx */ getStyleIdx()
	{
		return styleIdx;
	}
	/**
	 * Setting 0 removes presStyleIdx from the output, since zero is the unset marker.
	 */
	public final void setStyleIdx(final int value)
	{
		styleIdx = value;
	}
	
	public final int /* presStyleCnt */ getStyleCnt()
	{
		return styleCnt;
	}
	public final void setStyleCnt(final int value)
	{
		styleCnt = value;
	}
	
	public final String /* loTypeId */ getLoTypeId()
	{
		return loTypeId;
	}
	public final void setLoTypeId(final String value)
	{
		loTypeId = value;
	}
	
	public final void setLoCatId(final String value)
	{
		loCatId = value;
	}
	
	public final String /* qsTypeId */ getQsTypeId()
	{
		return qsTypeId;
	}
	public final void setQsTypeId(final String value)
	{
		qsTypeId = value;
	}
	
	public final void setQsCatId(final String value)
	{
		qsCatId = value;
	}
	
	public final String /* csTypeId */ getCsTypeId()
	{
		return csTypeId;
	}
	public final void setCsTypeId(final String value)
	{
		csTypeId = value;
	}
	
	public final void setCsCatId(final String value)
	{
		csCatId = value;
	}
	
	/**
	 * Takes the tri-state byte directly: pass -1 to drop phldr from the output, 1 to write "1",
	 * and anything else to write "0".
	 */
	public final void setPhldr(final byte value)
	{
		phldr = value;
	}
	
	public final int /* custAng */ getCustAng()
	{
		return custAng;
	}
	/**
	 * A value of 0 is treated as unset and is not written.
	 */
	public final void setCustAng(final int value)
	{
		custAng = value;
	}
	
	/**
	 * Returns -1 when no flag was read or set, so callers must handle three states rather than a
	 * boolean.
	 */
	public final byte /* custFlipVert */ getCustFlipVert()
	{
		return custFlipVert;
	}
	public final void setCustFlipVert(final byte value)
	{
		custFlipVert = value;
	}
	
	public final byte /* custFlipHor */ getCustFlipHor()
	{
		return custFlipHor;
	}
	public final void setCustFlipHor(final byte value)
	{
		custFlipHor = value;
	}
	
	public final int /* custScaleX */ getCustScaleX()
	{
		return custScaleX;
	}
	public final void setCustScaleX(final int value)
	{
		custScaleX = value;
	}
	
	public final int /* custScaleY */ getCustScaleY()
	{
		return custScaleY;
	}
	public final void setCustScaleY(final int value)
	{
		custScaleY = value;
	}
	
	/**
	 * Uses the same tri-state convention as the other flag setters; -1 removes custT from the
	 * output.
	 */
	public final void setCustT(final byte value)
	{
		custT = value;
	}
	
	public final int /* custLinFactX */ getCustLinFactX()
	{
		return custLinFactX;
	}
	public final void setCustLinFactX(final int value)
	{
		custLinFactX = value;
	}
	
	public final int /* custLinFactY */ getCustLinFactY()
	{
		return custLinFactY;
	}
	public final void setCustLinFactY(final int value)
	{
		custLinFactY = value;
	}
	
	public final int /* custLinFactNeighborX */ getCustLinFactNeighborX()
	{
		return custLinFactNeighborX;
	}
	public final void setCustLinFactNeighborX(final int value)
	{
		custLinFactNeighborX = value;
	}
	
	public final int /* custLinFactNeighborY */ getCustLinFactNeighborY()
	{
		return custLinFactNeighborY;
	}
	public final void setCustLinFactNeighborY(final int value)
	{
		custLinFactNeighborY = value;
	}
	
	public final int /* custRadScaleRad */ getCustRadScaleRad()
	{
		return custRadScaleRad;
	}
	/**
	 * As with the other integer setters, 0 clears the attribute from the output.
	 */
	public final void setCustRadScaleRad(final int value)
	{
		custRadScaleRad = value;
	}
	
	public final int /* custRadScaleInc */ getCustRadScaleInc()
	{
		return custRadScaleInc;
	}
	public final void setCustRadScaleInc(final int value)
	{
		custRadScaleInc = value;
	}
	
	/**
	 * Null unless a presLayoutVars child was read or addLayoutVars was called.
	 */
	public final SmartArtProperties getLayoutVars()
	{
		return layoutVars;
	}
	
	/**
	 * Null unless a style child was read, since nothing else here assigns the field.
	 */
	public final ChartModel getStyle()
	{
		return style;
	}
}
