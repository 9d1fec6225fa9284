/*
 * Reads a colorsDef XML element into a SchemaEntry. It returns null if the reader is not
 * positioned on that element. The static read method builds a one-shot reader around the document
 * reader's attribute reader. readColorsDef walks the children and hands each styleLbl child to
 * readStyleLabel. readStyleLabel in turn hands each of its six color-list children to
 * readColorList. All three methods advance the same shared xmlReader, so every child must be fully
 * consumed or skipped before the next moveToChild call.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

final class ColorsDefReader extends ShapeXmlHelper
{
  private WordmlDocumentReader xmlSource;
  private OoxmlAttributeReader xmlReader;
  private ComplianceSettings context;
  /**
   * One table serves both switches by position: indexes 0–4 are colorsDef children, 4–10 are
   * styleLbl children, and extLst at 4 is shared.
   */
  private static final KeywordTable LABEL_NAMES = new KeywordTable("title", "desc", "catLst", "styleLbl", "extLst", "fillClrLst", "linClrLst", "effectClrLst", "txLinClrLst", "txFillClrLst", "txEffectClrLst");

  private ColorsDefReader(WordmlDocumentReader xmlSource, ComplianceSettings context)
  {
    this.xmlSource = xmlSource;
    this.xmlReader = xmlSource.getOptions();
    this.context = context;
  }

  /**
   * Static entry point; the reader must already be positioned on the element to read.
   */
  static SchemaEntry read(WordmlDocumentReader xmlSource, ComplianceSettings context) throws Exception
  {
    ColorsDefReader colorsReader = new ColorsDefReader(xmlSource, context);
    SchemaEntry result = colorsReader.readColorsDef();
    return result;
  }

  private SchemaEntry readColorsDef() throws Exception
  {
    // If the current element is not colorsDef, the method returns null without advancing the
    // reader.
    if (!"colorsDef".equals(this.xmlReader.getLocalName()))
      return null;
    SchemaEntry colorsDef = new SchemaEntry();
    colorsDef.setUniqueId(this.xmlReader.getAttributeOrDefault("uniqueId", ""));
    colorsDef.setMinVersion(this.xmlReader.getAttributeOrDefault("minVer", ""));
    ArrayList<RtfBorderSet> styleLabels = new ArrayList<RtfBorderSet>();
    ArrayList<NameValuePair2> titles = new ArrayList<NameValuePair2>();
    ArrayList<NameValuePair2> descriptions = new ArrayList<NameValuePair2>();
    // Each pass handles one child of colorsDef, and the loop ends when moveToChild returns false
    // for that element.
    while (this.xmlReader.moveToChild("colorsDef"))
    {
      // Index 5–10 names and names outside the table reach default and are skipped, so color lists
      // at this level are ignored.
      switch (LABEL_NAMES.indexOf(this.xmlReader.getLocalName()))
      {
        case 0:
          // Repeated title and desc elements are all kept, in document order; a later catLst or
          // extLst replaces an earlier one.
          ListUtil.addItem(titles, ChartXmlReader.readLangValue(this.xmlReader));
          break;
        case 1:
          ListUtil.addItem(descriptions, ChartXmlReader.readLangValue(this.xmlReader));
          break;
        case 2:
          colorsDef.setCategories(ChartXmlReader.readCategories(this.xmlReader));
          break;
        case 3:
          ListUtil.addItem(styleLabels, this.readStyleLabel());
          break;
        case 4:
          colorsDef.setExtensions(ExtensionListReader.read(this.xmlSource));
          break;
        default:
          skipUnexpectedTag(this.xmlReader);
          break;
      }
    }
    // toArray with a zero-length array allocates a result of the list's size, so with no children
    // each setter gets an empty array, not null.
    RtfBorderSet[] styleLabelArray = new RtfBorderSet[0];
    ArrayList<RtfBorderSet> styleLabelsAlias = styleLabels;
    colorsDef.setStyleLabels(styleLabels.toArray(styleLabelArray));
    NameValuePair2[] titleArray = new NameValuePair2[0];
    ArrayList<NameValuePair2> titlesAlias = titles;
    colorsDef.setTitles(titles.toArray(titleArray));
    NameValuePair2[] descriptionArray = new NameValuePair2[0];
    ArrayList<NameValuePair2> descriptionsAlias = descriptions;
    colorsDef.setDescriptions(descriptions.toArray(descriptionArray));
    return colorsDef;
  }

  /**
   * Reads one styleLbl element and its name attribute, which defaults to an empty string when
   * missing.
   */
  private RtfBorderSet readStyleLabel() throws Exception
  {
    RtfBorderSet styleLabel = new RtfBorderSet();
    styleLabel.setName(this.xmlReader.getAttributeOrDefault("name", ""));
    while (this.xmlReader.moveToChild("styleLbl"))
    {
      // The six color lists map in table order onto the six setters: fillClrLst to setTop,
      // linClrLst to setBottom, effectClrLst to setLeft, and so on through txEffectClrLst to
      // setInsideVertical.
      switch (LABEL_NAMES.indexOf(this.xmlReader.getLocalName()))
      {
        case 4:
          styleLabel.setExtensions(ExtensionListReader.read(this.xmlSource));
          break;
        case 5:
          styleLabel.setTop(this.readColorList());
          break;
        case 6:
          styleLabel.setBottom(this.readColorList());
          break;
        case 7:
          styleLabel.setLeft(this.readColorList());
          break;
        case 8:
          styleLabel.setRight(this.readColorList());
          break;
        case 9:
          styleLabel.setInsideHorizontal(this.readColorList());
          break;
        case 10:
          styleLabel.setInsideVertical(this.readColorList());
          break;
        default:
          skipUnexpectedTag(this.xmlReader);
          break;
      }
    }
    return styleLabel;
  }

  private LayoutSpec readColorList()
  {
    // The element name is captured before the loop because moving to a child changes getLocalName,
    // and the loop needs the list's own name to know when it ends.
    String parentElement = this.xmlReader.getLocalName();
    LayoutSpec colorList = new LayoutSpec();
    // Missing meth and hueDir attributes are replaced by "span" and "cw" before parsing, so the
    // parsers always get a value.
    colorList.setLastIndex(ColorEnumParser.parseMethod(this.xmlReader.getAttributeOrDefault("meth", "span")));
    colorList.setFirstIndex(ColorEnumParser.parseHueDirection(this.xmlReader.getAttributeOrDefault("hueDir", "cw")));
    ArrayList<ColorSpec> colors = new ArrayList<ColorSpec>();
    while (this.xmlReader.moveToChild(parentElement))
    {
      ColorSpec color = ColorReader.parseColor(this.xmlReader, this.context);
      // Children that parseColor returns as null are dropped, so the item count can be smaller
      // than the child count.
      if (color != null)
        ListUtil.addItem(colors, color);
    }
    ColorSpec[] colorArray = new ColorSpec[0];
    ArrayList<ColorSpec> colorsAlias = colors;
    colorList.setItems(colors.toArray(colorArray));
    return colorList;
  }
}
