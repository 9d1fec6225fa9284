/*
 * Models one sheet view: eleven boolean flags, a view mode, a top-left cell reference, six numeric
 * attributes held in longs, and the pane, selection, pivotSelection and extLst children.
 * resetDefaults loads each attribute's default and creates the two child lists. The reading
 * constructor then overwrites whatever attributes and children the input contains. writeContent
 * compares each value with the same defaults and emits only those that differ, apart from
 * workbookViewId, which is always written. It then writes the children with prefix ssml.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.compat.api.shared.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 <para>The sheetView element expresses the visual state of a sheet in</para>
 <para>the workbook.</para>;
 <para>The following elements are contained in sheetView:</para>;
 <para>• extLst;</para>;
 <para>• pane;</para>;
 <para>• pivotSelection;</para>;
 <para>• selection</para>;
 */
public class SheetView extends XmlElementBase
{
    /** 
     <attribute name="windowProtection" use="optional" default="false" type="xsd:boolean"/>
     */
    private boolean windowProtection;
    /** 
     <attribute name="showFormulas" use="optional" default="false" type="xsd:boolean"/>
     */
    private boolean showFormulas;
    /** 
     <attribute name="showGridLines" use="optional" default="true" type="xsd:boolean"/>
     */
    private boolean showGridLines;
    /** 
     <attribute name="showRowColHeaders" use="optional" default="true" type="xsd:boolean"/>
     */
    private boolean showRowColHeaders;
    /** 
     <attribute name="showZeros" use="optional" default="true" type="xsd:boolean"/>
     */
    private boolean showZeros;
    /** 
     <attribute name="rightToLeft" use="optional" default="false" type="xsd:boolean"/>
     */
    private boolean rightToLeft;
    /** 
     <attribute name="tabSelected" use="optional" default="false" type="xsd:boolean"/>
     */
    private boolean tabSelected;
    /** 
     <attribute name="showRuler" use="optional" default="true" type="xsd:boolean"/>
     */
    private boolean showRuler;
    /** 
     <attribute name="showOutlineSymbols" use="optional" default="true" type="xsd:boolean"/>
     */
    private boolean showOutlineSymbols;
    /** 
     <attribute name="defaultGridColor" use="optional" default="true" type="xsd:boolean"/>
     */
    private boolean defaultGridColor;
    /** 
     <attribute name="showWhiteSpace" use="optional" default="true" type="xsd:boolean"/>
     */
    private boolean showWhiteSpace;
    /** 
     <attribute name="view" use="optional" default="normal" type="ST_SheetViewType"/>
     */
    private int view;
    /** 
     <attribute name="topLeftCell" use="optional" type="ST_CellRef"/>
     */
    private String topLeftCell;
    /** 
     <attribute name="colorId" use="optional" default="64" type="xsd:unsignedInt"/>
     */
    private long colorId;
    /** 
     <attribute name="zoomScale" use="optional" default="100" type="xsd:unsignedInt"/>
     */
    private long zoomScale;
    /** 
     <attribute name="zoomScaleNormal" use="optional" default="0" type="xsd:unsignedInt"/>
     */
    private long zoomScaleNormal;
    /** 
     <attribute name="zoomScaleSheetLayoutView" use="optional" default="0" type="xsd:unsignedInt"/>
     */
    private long zoomScaleSheetLayoutView;
    /** 
     <attribute name="zoomScalePageLayoutView" use="optional" default="0" type="xsd:unsignedInt"/>
     */
    private long zoomScalePageLayoutView;
    /** 
     <attribute name="workbookViewId" use="required" type="xsd:unsignedInt"/>
     */
    private long workbookViewId;
    /** 
     <element name="pane" minOccurs="0" type="CT_Pane"/>
     */
    private SheetPane pane;
    /** 
     <element name="selection" minOccurs="0" type="CT_Selection" maxOccurs="unbounded"/>
     */
    private List<SheetSelection> selections;
    /** 
     <element name="pivotSelection" minOccurs="0" type="CT_PivotSelection" maxOccurs="unbounded"/>
     */
    private List<PivotSelection> pivotSelections;
    /** 
     <element name="extLst" minOccurs="0" type="CT_ExtensionList"/>
     */
    private ExtensionList2 extLst;
    
    /**
     * Computed once at class load from the text normal. resetDefaults assigns it and writeContent
     * omits view while it still equals it, so the two stay consistent.
     */
    public static final int DEFAULT_VIEW = ViewModes.parse("normal");
    /**
     * Indexes 0 to 18 are attribute names and 19 to 22 are child element names. Both switches use
     * these positions, so the order of the list must not change.
     */
    private static final KeywordTable attributeNames = new KeywordTable("windowProtection", "showFormulas", "showGridLines", "showRowColHeaders", "showZeros", "rightToLeft", "tabSelected", "showRuler", "showOutlineSymbols", "defaultGridColor", "showWhiteSpace", "view", "topLeftCell", "colorId", "zoomScale", "zoomScaleNormal", "zoomScaleSheetLayoutView", "zoomScalePageLayoutView", "workbookViewId", "pane", "selection", "pivotSelection", "extLst");
    public SheetView(XmlReader reader)
    {
        // Defaults must be set before parsing so that only attributes present in the input
        // override them. The selection lists must also exist before readChildren appends to them.
        resetDefaults();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0: //"windowProtection"
                        // Each flag is replaced by the parsed value only when its attribute is
                        // present; absent flags keep their defaults from resetDefaults.
                        windowProtection = LongFormatter.parseBoolean(value);
                        return true;
                    case 1: //"showFormulas"
                        showFormulas = LongFormatter.parseBoolean(value);
                        return true;
                    case 2: //"showGridLines"
                        showGridLines = LongFormatter.parseBoolean(value);
                        return true;
                    case 3: //"showRowColHeaders"
                        showRowColHeaders = LongFormatter.parseBoolean(value);
                        return true;
                    case 4: //"showZeros"
                        showZeros = LongFormatter.parseBoolean(value);
                        return true;
                    case 5: //"rightToLeft"
                        rightToLeft = LongFormatter.parseBoolean(value);
                        return true;
                    case 6: //"tabSelected"
                        tabSelected = LongFormatter.parseBoolean(value);
                        return true;
                    case 7: //"showRuler"
                        showRuler = LongFormatter.parseBoolean(value);
                        return true;
                    case 8: //"showOutlineSymbols"
                        showOutlineSymbols = LongFormatter.parseBoolean(value);
                        return true;
                    case 9: //"defaultGridColor"
                        defaultGridColor = LongFormatter.parseBoolean(value);
                        return true;
                    case 10: //"showWhiteSpace"
                        showWhiteSpace = LongFormatter.parseBoolean(value);
                        return true;
                    case 11: //"view"
                        // An explicit view equal to the default mode parses to DEFAULT_VIEW and is
                        // therefore dropped on write.
                        view = ViewModes.parse(value);
                        return true;
                    case 12: //"topLeftCell"
                        topLeftCell = value;
                        return true;
                    case 13: //"colorId"
                        // The numeric attributes are parsed with parseLong and stored as longs;
                        // writeContent later compares only their low 32 bits.
                        colorId = parseLong(value);
                        return true;
                    case 14: //"zoomScale"
                        zoomScale = parseLong(value);
                        return true;
                    case 15: //"zoomScaleNormal"
                        zoomScaleNormal = parseLong(value);
                        return true;
                    case 16: //"zoomScaleSheetLayoutView"
                        zoomScaleSheetLayoutView = parseLong(value);
                        return true;
                    case 17: //"zoomScalePageLayoutView"
                        zoomScalePageLayoutView = parseLong(value);
                        return true;
                    case 18: //"workbookViewId"
                        // workbookViewId gets no value in resetDefaults, so when the attribute is
                        // missing it stays 0, and it is still written, as 0.
                        workbookViewId = parseLong(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Children are handled after all attributes have been read.
        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader child)
            {
                // pane and extLst are single slots, so a repeated child replaces the earlier one.
                // Each selection or pivotSelection child is appended, and all of them are kept.
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    case 19: //"pane"
                        pane = new SheetPane(reader);
                        break;
                    case 20: //"selection"
                    {
                        SheetSelection selection = new SheetSelection(reader);
                        selections.addItem(selection);
                        break;
                    }
                    case 21: //"pivotSelection"
                    {
                        PivotSelection pivotSelection = new PivotSelection(reader);
                        pivotSelections.addItem(pivotSelection);
                        break;
                    }
                    case 22: //"extLst"
                        extLst = new ExtensionList2(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     Initializes a new instance of the SheetView class.
     */
    public SheetView()
    {
        resetDefaults();
    }
    /**
     * Each value matches the default that writeContent tests against, so a freshly built view
     * writes no optional attributes. topLeftCell, pane and extLst are not set here and stay null,
     * and workbookViewId stays 0.
     */
    private void resetDefaults()
    {
        windowProtection = false;
        showFormulas = false;
        showGridLines = true;
        showRowColHeaders = true;
        showZeros = true;
        rightToLeft = false;
        tabSelected = false;
        showRuler = true;
        showOutlineSymbols = true;
        defaultGridColor = true;
        showWhiteSpace = true;
        view = DEFAULT_VIEW;
        // colorId 64 and zoomScale 100 are the only non-zero numeric defaults; the other three
        // zoom values default to 0.
        colorId = 64;
        zoomScale = 100;
        zoomScaleNormal = 0;
        zoomScaleSheetLayoutView = 0;
        zoomScalePageLayoutView = 0;
        // Fresh lists are created here, so both lists are empty after either constructor.
        selections = new List<SheetSelection>();
        pivotSelections = new List<PivotSelection>();
    }

    /**
     Writes the element to the XML writer.
     @param prefix The namespace prefix.
     @param writer The XML writer.
     @param tagName The element tag name.
     */
    @Override
    public void writeContent(String prefix, XmlWriter writer, String tagName)
    {
        // Attributes are written in the same order as the field declarations.
        writer.writeStartElement(prefix, tagName, null);
        // Flags are written only when they differ from their default, so the ternary always yields
        // the non-default text. windowProtection true writes 1, showGridLines false writes 0, and
        // showGridLines true writes nothing.
        if (windowProtection)
            writer.writeAttribute("windowProtection", windowProtection ? "1" : "0");
        if (showFormulas)
            writer.writeAttribute("showFormulas", showFormulas ? "1" : "0");
        if (!showGridLines)
            writer.writeAttribute("showGridLines", showGridLines ? "1" : "0");
        if (!showRowColHeaders)
            writer.writeAttribute("showRowColHeaders", showRowColHeaders ? "1" : "0");
        if (!showZeros)
            writer.writeAttribute("showZeros", showZeros ? "1" : "0");
        if (rightToLeft)
            writer.writeAttribute("rightToLeft", rightToLeft ? "1" : "0");
        if (tabSelected)
            writer.writeAttribute("tabSelected", tabSelected ? "1" : "0");
        if (!showRuler)
            writer.writeAttribute("showRuler", showRuler ? "1" : "0");
        if (!showOutlineSymbols)
            writer.writeAttribute("showOutlineSymbols", showOutlineSymbols ? "1" : "0");
        if (!defaultGridColor)
            writer.writeAttribute("defaultGridColor", defaultGridColor ? "1" : "0");
        if (!showWhiteSpace)
            writer.writeAttribute("showWhiteSpace", showWhiteSpace ? "1" : "0");
        if (view != DEFAULT_VIEW)
            writer.writeAttribute("view", ViewModes.format(view));
        if (topLeftCell != null)
            writer.writeAttribute("topLeftCell", topLeftCell);
        // The numeric attributes are tested on their low 32 bits against their defaults. zoomScale
        // read as 75 gives 75, which differs from 100 and is written, while a zoomScale of 100 is
        // omitted. colorId is tested against 64 and the other three zoom values against 0.
        if ((colorId & 0xFFFFFFFFL) != 64L)
            writer.writeAttribute("colorId", LongFormatter.format(colorId));
        if ((zoomScale & 0xFFFFFFFFL) != 100L)
            writer.writeAttribute("zoomScale", LongFormatter.format(zoomScale));
        if ((zoomScaleNormal & 0xFFFFFFFFL) != 0L)
            writer.writeAttribute("zoomScaleNormal", LongFormatter.format(zoomScaleNormal));
        if ((zoomScaleSheetLayoutView & 0xFFFFFFFFL) != 0L)
            writer.writeAttribute("zoomScaleSheetLayoutView", LongFormatter.format(zoomScaleSheetLayoutView));
        if ((zoomScalePageLayoutView & 0xFFFFFFFFL) != 0L)
            writer.writeAttribute("zoomScalePageLayoutView", LongFormatter.format(zoomScalePageLayoutView));
        writer.writeAttribute("workbookViewId", LongFormatter.format(workbookViewId));
        // Children follow all attributes in a fixed order: pane, selections, pivot selections,
        // then extLst. This order holds whatever order they were read in, and each child gets the
        // ssml prefix and its own fixed tag.
        if (pane != null)
            pane.writeContent("ssml", writer, "pane");
        Iterator<SheetSelection> iterator = selections.iterator();
        try
        {
            while (iterator.hasNext())
            {
                SheetSelection selection = iterator.next();
                // Each entry writes itself under the tag selection, whatever tag this element
                // itself is written under.
                selection.writeContent("ssml", writer, "selection");
            }
        }
        finally
        {
            // Disposes the iterator in finally when it implements IDisposable, so this happens
            // even if a selection's writeContent throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        // A second iterator walks the pivot selections with the same dispose-in-finally guard.
        Iterator<PivotSelection> iter2 = pivotSelections.iterator();
        try
        {
            while (iter2.hasNext())
            {
                PivotSelection pivotSelection = iter2.next();
                pivotSelection.writeContent("ssml", writer, "pivotSelection");
            }
        }
        finally
        {
            if (TypeHelper.isInstance(iter2, IDisposable.class))
                ((IDisposable) iter2).dispose();
        }
        // extLst is written last, after both lists, and only when an extLst child was read.
        if (extLst != null)
            extLst.writeContent("ssml", writer, "extLst");
        writer.writeEndElement();
    }
}
