/*
 * Reads and writes a workbook view element with many attributes and an optional extension-list
 * child. The reading constructor first allocates guid and applies the defaults. It then maps each
 * attribute to a field by its index in attributeNames, and finally reads an "extLst" child.
 * writeElement always emits name, guid, windowWidth, windowHeight and activeSheetId. It emits
 * every other attribute only when it differs from the value setDefaults gives it. The two 32-bit
 * unsigned values are masked before that comparison.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class WorkbookView extends XmlElementBase
{
    public WorkbookView(XmlReader reader)
    {
        // guid must be allocated before setDefaults, because setDefaults resets the existing
        // object in place and does not create a new one.
        this.guid = new ClassType();
        this.setDefaults();
        this.readAttributes(reader, new XmlElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String attributeName, String attributeValue)
            {
                // mergeInterval, windowWidth, windowHeight, tabRatio and activeSheetId are parsed
                // as unsigned values into longs. xWindow and yWindow are parsed as signed ints.
                switch (WorkbookView.attributeNames.indexOf(attributeName))
                {
                    case 0:
                        WorkbookView.this.name = attributeValue;
                        return true;
                    case 1:
                        // A guid attribute replaces the defaulted object with a new one built from
                        // the text.
                        WorkbookView.this.guid = new ClassType(attributeValue);
                        return true;
                    case 2:
                        WorkbookView.this.autoUpdate = LongFormatter.parseBoolean(attributeValue);
                        return true;
                    case 3:
                        WorkbookView.this.mergeInterval = XmlElementBase.parseUnsignedLong(attributeValue);
                        return true;
                    case 4:
                        WorkbookView.this.changesSavedWin = LongFormatter.parseBoolean(attributeValue);
                        return true;
                    case 5:
                        WorkbookView.this.onlySync = LongFormatter.parseBoolean(attributeValue);
                        return true;
                    case 6:
                        WorkbookView.this.personalView = LongFormatter.parseBoolean(attributeValue);
                        return true;
                    case 7:
                        WorkbookView.this.includePrintSettings = LongFormatter.parseBoolean(attributeValue);
                        return true;
                    case 8:
                        WorkbookView.this.includeHiddenRowCol = LongFormatter.parseBoolean(attributeValue);
                        return true;
                    case 9:
                        WorkbookView.this.maximized = LongFormatter.parseBoolean(attributeValue);
                        return true;
                    case 10:
                        WorkbookView.this.minimized = LongFormatter.parseBoolean(attributeValue);
                        return true;
                    case 11:
                        WorkbookView.this.showHorizontalScroll = LongFormatter.parseBoolean(attributeValue);
                        return true;
                    case 12:
                        WorkbookView.this.showVerticalScroll = LongFormatter.parseBoolean(attributeValue);
                        return true;
                    case 13:
                        WorkbookView.this.showSheetTabs = LongFormatter.parseBoolean(attributeValue);
                        return true;
                    case 14:
                        WorkbookView.this.xWindow = LongFormatter.parseInt(attributeValue);
                        return true;
                    case 15:
                        WorkbookView.this.yWindow = LongFormatter.parseInt(attributeValue);
                        return true;
                    case 16:
                        WorkbookView.this.windowWidth = XmlElementBase.parseUnsignedLong(attributeValue);
                        return true;
                    case 17:
                        WorkbookView.this.windowHeight = XmlElementBase.parseUnsignedLong(attributeValue);
                        return true;
                    case 18:
                        WorkbookView.this.tabRatio = XmlElementBase.parseUnsignedLong(attributeValue);
                        return true;
                    case 19:
                        WorkbookView.this.activeSheetId = XmlElementBase.parseUnsignedLong(attributeValue);
                        return true;
                    case 20:
                        WorkbookView.this.showFormulaBar = LongFormatter.parseBoolean(attributeValue);
                        return true;
                    case 21:
                        WorkbookView.this.showStatusbar = LongFormatter.parseBoolean(attributeValue);
                        return true;
                    case 22:
                        WorkbookView.this.showComments = CommentDisplayMode.fromName(attributeValue);
                        return true;
                    case 23:
                        WorkbookView.this.showObjects = PlaceholderModes.parse(attributeValue);
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.readChildren(reader, new XmlElementBase.ChildHandler()
        {
            @Override
            public boolean handle(XmlReader childReader)
            {
                // The child lookup uses the same table as the attributes. Only "extLst", at index
                // 24, is accepted, and every other child returns false.
                switch (WorkbookView.attributeNames.indexOf(reader.getLocalName()))
                {
                    case 24:
                        WorkbookView.this.extLst = new ExtensionList2(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public WorkbookView()
    {
        this.guid = new ClassType();
        this.setDefaults();
    }

    private void setDefaults()
    {
        ClassType.DEFAULT.reset(this.guid);
        this.autoUpdate = false;
        // All 32 low bits set marks mergeInterval as unset. An unset mergeInterval is never
        // written.
        this.mergeInterval = 4294967295L;
        this.changesSavedWin = false;
        this.onlySync = false;
        this.personalView = false;
        this.includePrintSettings = true;
        this.includeHiddenRowCol = true;
        this.maximized = false;
        this.minimized = false;
        this.showHorizontalScroll = true;
        this.showVerticalScroll = true;
        this.showSheetTabs = true;
        this.xWindow = 0;
        this.yWindow = 0;
        // windowWidth, windowHeight, activeSheetId and name get no default here. They keep the
        // field initial values of 0 and null.
        this.tabRatio = 600L;
        this.showFormulaBar = true;
        this.showStatusbar = true;
        // Both enum defaults come from static constants that are resolved once at class load.
        // writeElement compares against the same constants.
        this.showComments = defaultShowComments;
        this.showObjects = defaultShowObjects;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        writer.writeAttributeString("name", this.name);
        // The guid is written as formatInt of its value, upper-cased and wrapped in braces. For
        // example, if formatInt gave "ab12", the attribute would be "{AB12}".
        writer.writeAttributeString("guid", StringHelper.concat(new String[] {"{", StringHelper.toUpper(LongFormatter.formatInt(this.guid.getValue())), "}"}));

        if (this.autoUpdate)
        {
            // Each flag is written only when it differs from its default. Inside the branch, the
            // ternary always yields the non-default value: "1" for flags that default to false,
            // and "0" for flags that default to true.
            writer.writeAttributeString("autoUpdate", this.autoUpdate ? "1" : "0");
        }

        // Only the low 32 bits are compared. For example, 0x1FFFFFFFF masks to 0xFFFFFFFF, so it
        // counts as the default and is left out.
        if ((this.mergeInterval & 4294967295L) != 4294967295L)
        {
            writer.writeAttributeString("mergeInterval", LongFormatter.formatUnsignedLong(this.mergeInterval));
        }

        if (this.changesSavedWin)
        {
            writer.writeAttributeString("changesSavedWin", this.changesSavedWin ? "1" : "0");
        }

        if (this.onlySync)
        {
            writer.writeAttributeString("onlySync", this.onlySync ? "1" : "0");
        }

        if (this.personalView)
        {
            writer.writeAttributeString("personalView", this.personalView ? "1" : "0");
        }

        if (!this.includePrintSettings)
        {
            writer.writeAttributeString("includePrintSettings", this.includePrintSettings ? "1" : "0");
        }

        if (!this.includeHiddenRowCol)
        {
            writer.writeAttributeString("includeHiddenRowCol", this.includeHiddenRowCol ? "1" : "0");
        }

        if (this.maximized)
        {
            writer.writeAttributeString("maximized", this.maximized ? "1" : "0");
        }

        if (this.minimized)
        {
            writer.writeAttributeString("minimized", this.minimized ? "1" : "0");
        }

        if (!this.showHorizontalScroll)
        {
            writer.writeAttributeString("showHorizontalScroll", this.showHorizontalScroll ? "1" : "0");
        }

        if (!this.showVerticalScroll)
        {
            writer.writeAttributeString("showVerticalScroll", this.showVerticalScroll ? "1" : "0");
        }

        if (!this.showSheetTabs)
        {
            writer.writeAttributeString("showSheetTabs", this.showSheetTabs ? "1" : "0");
        }

        if (this.xWindow != 0)
        {
            writer.writeAttributeString("xWindow", LongFormatter.formatInt(this.xWindow));
        }

        if (this.yWindow != 0)
        {
            writer.writeAttributeString("yWindow", LongFormatter.formatInt(this.yWindow));
        }

        // These two sizes are written unconditionally and come out as 0 when the input did not
        // supply them.
        writer.writeAttributeString("windowWidth", LongFormatter.formatUnsignedLong(this.windowWidth));
        writer.writeAttributeString("windowHeight", LongFormatter.formatUnsignedLong(this.windowHeight));

        // The masked value is compared with 600. Both 600 and 4294967896 (600 plus 2^32) are
        // therefore treated as the default and omitted.
        if ((this.tabRatio & 4294967295L) != 600L)
        {
            writer.writeAttributeString("tabRatio", LongFormatter.formatUnsignedLong(this.tabRatio));
        }

        // activeSheetId is always written, even when no attribute set it.
        writer.writeAttributeString("activeSheetId", LongFormatter.formatUnsignedLong(this.activeSheetId));

        if (!this.showFormulaBar)
        {
            writer.writeAttributeString("showFormulaBar", this.showFormulaBar ? "1" : "0");
        }

        if (!this.showStatusbar)
        {
            writer.writeAttributeString("showStatusbar", this.showStatusbar ? "1" : "0");
        }

        // The enum attributes are written only when they differ from the class-level defaults.
        if (this.showComments != defaultShowComments)
        {
            writer.writeAttributeString("showComments", CommentDisplayMode.toName(this.showComments));
        }

        if (this.showObjects != defaultShowObjects)
        {
            writer.writeAttributeString("showObjects", PlaceholderModes.format(this.showObjects));
        }

        // The extension list is written as a child, after all attributes, with the "ssml" prefix.
        if (this.extLst != null)
        {
            this.extLst.writeElement("ssml", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /**
     * The array order fixes the case numbers. The attribute handler covers indexes 0 to 23, and
     * "extLst" at 24 is matched only by the child handler.
     */
    private static final KeywordTable attributeNames = new KeywordTable(new String[] {"name", "guid", "autoUpdate", "mergeInterval", "changesSavedWin", "onlySync", "personalView", "includePrintSettings", "includeHiddenRowCol", "maximized", "minimized", "showHorizontalScroll", "showVerticalScroll", "showSheetTabs", "xWindow", "yWindow", "windowWidth", "windowHeight", "tabRatio", "activeSheetId", "showFormulaBar", "showStatusbar", "showComments", "showObjects", "extLst"});
    private String name;
    private ClassType guid;
    private boolean autoUpdate;
    /**
     * This is held in a long so that the full unsigned 32-bit range fits.
     */
    private long mergeInterval;
    private boolean changesSavedWin;
    private boolean onlySync;
    private boolean personalView;
    private boolean includePrintSettings;
    private boolean includeHiddenRowCol;
    private boolean maximized;
    private boolean minimized;
    private boolean showHorizontalScroll;
    private boolean showVerticalScroll;
    private boolean showSheetTabs;
    private int xWindow;
    private int yWindow;
    private long windowWidth;
    private long windowHeight;
    private long tabRatio;
    private long activeSheetId;
    private boolean showFormulaBar;
    private boolean showStatusbar;
    private int showComments;
    private int showObjects;
    private ExtensionList2 extLst;
    public static final int defaultShowComments = CommentDisplayMode.fromName("commIndicator");
    public static final int defaultShowObjects = PlaceholderModes.parse("all");
}
