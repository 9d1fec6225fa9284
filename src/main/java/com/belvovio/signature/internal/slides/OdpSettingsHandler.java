/*
 * Reads and writes a presentation's ODF document-settings part. readSettings scans the XML for
 * document-settings elements at depth 1 and adds each to the presentation's settings container.
 * writeSettings takes the stored part, or a new empty one, may add a configuration-settings set
 * holding a LoadReadonly item, and writes the part as document-settings. Each direction runs its
 * begin step (parse or beginWrite), the reading or writing, then its end step.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteTables;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.FontCache;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.LicenseInfo;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptTables;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.SharedContext;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConfigItem;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConfigItemSet;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConfigSetElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfSettingsPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ZipPart;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExt;

import java.util.Arrays;

class OdpSettingsHandler extends EffectShapeBase
{
    final void readSettings(Presentation presentation)
    {
        // Parsing starts with an empty argument array; endRead closes reading after the loop.
        parse(new String[0]);

        while (getXmlReader().read())
        {
            // Every depth-1 match becomes its own part, so a file with several such elements adds
            // several parts.
            if (getXmlReader().getDepth() == 1 && "document-settings".equals(getXmlReader().getLocalName()))
            {
                OdfSettingsPart settingsPart = new OdfSettingsPart(getXmlReader());
                presentation.getSettingsContainer().addPart(settingsPart);

            }
        }

        endRead();
    }

    final void writeSettings(Presentation presentation)
    {
        beginWrite();

        OdfSettingsPart settingsPart = presentation.getSettingsContainer().getPart();

        // With no stored part, a fresh empty one is written so the output always has this element.
        if (settingsPart == null)
            settingsPart = new OdfSettingsPart();

        // These one-element arrays carry results back from calls: getEncodingIds fills
        // newBuffer[0], and versionInfo[0] is set below.
        String[][] versionInfo = new String[][] { null };
        byte[][] newBuffer = new byte[][] { null };
        int[] cachedCharsetTableName = Presentation.getEncodingIds((PresentationContext) presentation.getTextRanges(), newBuffer);
        byte[] oleBytes = newBuffer[0];
        versionInfo[0] = LicenseInfo.getVersionInfo();

        if (Arrays.equals(cachedCharsetTableName, ChartLookupTables.seriesIndexes)
                && oleBytes != null && oleBytes.length > 0)
        {
            String oleText = Presentation.bytesToString(oleBytes);
            // The decoded bytes are split on any line-break style to give the version lines.
            versionInfo[0] = StringExt.split(oleText, new String[] { "\r\n", "\n", "\r", "\n\r"}, 0);
        }

        int[] currentTable = PptTables.primaryTable;
        FontCache.getInstance();

        // When the font cache reports the secondary table it is refreshed and re-read; an
        // IllegalStateException during refresh falls back to the primary table.
        if (FontCache.getCurrent() == PptTables.secondaryTable)
        {
            try
            {
                FontCache.getInstance().refresh();
                FontCache.getInstance();
                currentTable = FontCache.getCurrent();
            }
            catch (IllegalStateException ignored)
            {
                currentTable = PptTables.primaryTable;
                PptHelper.ignore(ignored);
            }
        }

        // LoadReadonly is written only when this combined LicenseInfo condition is false and
        // neither the charset ids nor the current table match the excluded tables.
        if (!(Arrays.equals(LicenseInfo.getLicenseData(), ByteTables.suffixBytes)
                && SharedContext.getContext() != null && SharedContext.getContext() instanceof LicenseInfo))
        {
            if (!Arrays.equals(cachedCharsetTableName, ChartLookupTables.excludedIndexes)
                    && !Arrays.equals(currentTable, PptTables.secondaryTable))
            {
                ConfigItemSet configItemSet;

                // A part without settings gets new ones from addSettings; a part that has settings
                // gets a fresh ConfigItemSet instead, so earlier items are not written.
                if (settingsPart.getSettings() == null)
                    configItemSet = settingsPart.addSettings();
                else
                {
                    configItemSet = new ConfigItemSet();
                    settingsPart.setSettings(configItemSet);
                }

                writeConfigItem(getConfigSettings(configItemSet), true);
            }
        }

        // The part is written whether or not the config item was added.
        settingsPart.writeXml(null, getXmlWriter(), "document-settings");
        endWrite();
    }

    public OdpSettingsHandler(ZipPart zipPart, PresentationMediaLoader mediaLoader)
    {
        super(zipPart, mediaLoader);
    }

    public OdpSettingsHandler(ZipPart zipPart, OdpSerializationContext context)
    {
        super(zipPart, context);
    }

    private ConfigSetElement getConfigSettings(ConfigItemSet configItemSet)
    {
        ConfigSetElement configSet = configItemSet.createItem();
        configSet.setName("ooo:configuration-settings");
        return configSet;
    }

    // Writes the "LoadReadonly" config item with the given value.
    private void writeConfigItem(ConfigSetElement config, boolean value)
    {
        // The item is reset to defaults before its name, type 1 and value are set; the boolean is
        // stored as the string "true" or "false".
        ConfigItem item = (ConfigItem) config.createItem("config-item").resetDefaults();
        item.setConfigName("LoadReadonly");
        item.setConfigType(1);
        String s;
        if (value)
            s = "true";
        else
            s = "false";

        item.setValue(s);
    }
}
