/*
 * Reads the customizations part related to the main part, if one exists, streaming elements under
 * tcg. Keymap elements become VbaProjectEntry objects in the document's macro modules, acdManifest
 * entries collect an ordered list of names, acd elements collect MacroReference objects by name,
 * and a toolbarData element copies the bytes of its target part into the document. Since these
 * sections may come in any order, cross-links are built only after the whole part is read:
 * resolveManifest turns the name list into the document's macro references and linkKeymaps stores
 * each keymap's manifest position.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ContentPart;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the customization part of a document (keymaps, toolbars and ACD entries)
 * and fills the Document model's macro modules and macro references.
 */
final class CustomizationReader
{
    private DocumentLoader2 context;
    private NamedStyleValue reader;
    /**
     * acdName values from acdManifest in document order; both keymap flags and the macro reference
     * list use positions in this list.
     */
    private ArrayList<String> manifestIds = new ArrayList<>();

    /** ACD entries keyed by name. */
    private HashMap<String, MacroReference> acdEntries = new HashMap<>();

    /** Keymap entries keyed by acdName. */
    private HashMap<String, VbaProjectEntry> keymapEntries = new HashMap<>();

    /**
     * Names are matched by position in the switch statements below, so inserting or reordering a
     * name shifts every later case number.
     */
    private static final KeywordTable KNOWN_NAMES = new KeywordTable(
        "keymaps", "keymapsBad", "toolbars", "acds",
        "keymap", "chmPrimary", "chmSecondary", "kcmPrimary", "kcmSecondary",
        "mask", "acd",
        "fci", "macro", "wch", "wll",
        "fciIndex", "fciName", "swArg",
        "acdManifest", "toolbarData", "acdEntry", "acdName", "argValue",
        "fciBasedOn", "fciIndexBasedOn");

    static void read(DocumentLoader2 loader) throws Exception
    {
        CustomizationReader reader = new CustomizationReader();
        reader.readDocument(loader);
    }

    private void readDocument(DocumentLoader2 loader) throws Exception
    {
        ContentPart part = loader.getRelatedPart(
            loader.getMainPart(),
            loader.getRelationshipTypes().getCustomizationsType());
        // A document without a customizations part is left untouched.
        if (part == null) return;

        this.context = loader;
        this.reader = new NamedStyleValue(part, context.getNameTable());

        while (reader.moveToNextChild("tcg"))
        {
            switch (KNOWN_NAMES.indexOf(reader.getLocalName()))
            {
                // keymaps and keymapsBad feed the same macro module list.
                case 0: case 1: readKeymapsSection(); break;
                case 2: readToolbars(); break;
                case 3: readAcds(); break;
                default: reader.skip(); break;
            }
        }

        resolveManifest();
        linkKeymaps();
    }

    private void readKeymapsSection()
    {
        if (context.getDocument().getMacroModules() == null)
        {
            context.getDocument().setMacroModules(new ArrayList<VbaProjectEntry>());
        }

        // The current element name is kept so the loop ends at the close of whichever of the two
        // elements started it.
        String parentName = reader.getLocalName();
        while (reader.moveToNextChild(parentName))
        {
            switch (KNOWN_NAMES.indexOf(reader.getLocalName()))
            {
                case 4: readKeymap(); break;
                default: reader.skip(); break;
            }
        }
    }

    /**
     * The entry joins the module list before anything is read, so a keymap is kept even with no
     * recognised attributes or children. Each recognised child sets tabPosition, so the last one
     * decides its final value; an acd child also registers the entry under its acdName for
     * linkKeymaps, a later keymap replacing an earlier one with the same name.
     */
    private void readKeymap()
    {
        VbaProjectEntry entry = new VbaProjectEntry();
        context.getDocument().getMacroModules().add(entry);

        // Read keymap value attributes
        while (reader.moveToNextAttribute())
        {
            switch (KNOWN_NAMES.indexOf(reader.getLocalName()))
            {
                case 5: entry.styleCode = RtfFormatUtil.parseHexInt(reader.getValue()); break;
                case 6: entry.startIndex = RtfFormatUtil.parseHexInt(reader.getValue()); break;
                case 7: entry.indent = RtfFormatUtil.parseHexInt(reader.getValue()); break;
                case 8: entry.hanging = RtfFormatUtil.parseHexInt(reader.getValue()); break;
                // mask sets tabPosition to 1 only when true; a false value leaves it as it was.
                case 9: if (reader.getBooleanValue()) { entry.tabPosition = 1; } break;
            }
        }

        // Read keymap children
        while (reader.moveToNextChild("keymap"))
        {
            switch (KNOWN_NAMES.indexOf(reader.getLocalName()))
            {
                case 11: readKeymapAttributes(entry); break;
                case 13:
                    entry.tabPosition = 5;
                    entry.suffix = RtfFormatUtil.parseHexInt(reader.getAttribute("val", null));
                    break;
                case 14:
                    entry.tabPosition = 6;
                    entry.label = reader.getAttribute("macroName", "");
                    break;
                case 12:
                    entry.tabPosition = 4;
                    entry.label = reader.getAttribute("macroName", "");
                    break;
                case 10:
                    entry.tabPosition = 2;
                    keymapEntries.put(reader.getAttribute("acdName", ""), entry);
                    break;
                default: reader.skip(); break;
            }
        }
    }

    /**
     * fciIndex gives the index as hex text and fciName as a command name mapped through
     * CommandNames; whichever attribute comes later wins.
     */
    private void readKeymapAttributes(VbaProjectEntry entry)
    {
        while (reader.moveToNextAttribute())
        {
            switch (KNOWN_NAMES.indexOf(reader.getLocalName()))
            {
                case 15:
                    entry.tabPosition = 3;
                    entry.spacing = RtfFormatUtil.parseHexInt(reader.getValue());
                    break;
                case 16:
                    entry.tabPosition = 3;
                    entry.spacing = CommandNames.toIndex(reader.getValue());
                    break;
                case 17:
                    entry.fontIndex = RtfFormatUtil.parseHexInt(reader.getValue());
                    break;
            }
        }
    }

    private void readToolbars()
    {
        while (reader.moveToNextChild("toolbars"))
        {
            switch (KNOWN_NAMES.indexOf(reader.getLocalName()))
            {
                case 18: readAcdManifest(); break;
                case 19: readToolbarItem(); break;
                default: reader.skip(); break;
            }
        }
    }

    private void readAcdManifest()
    {
        while (reader.moveToNextChild("acdManifest"))
        {
            switch (KNOWN_NAMES.indexOf(reader.getLocalName()))
            {
                case 20: readManifestIds(); break;
                default: reader.skip(); break;
            }
        }
    }

    /**
     * Each acdName attribute is appended, so duplicate names are kept and take separate positions.
     */
    private void readManifestIds()
    {
        while (reader.moveToNextAttribute())
        {
            switch (KNOWN_NAMES.indexOf(reader.getLocalName()))
            {
                case 21: ListUtil.add(manifestIds, reader.getValue()); break;
            }
        }
    }

    private void readToolbarItem()
    {
        // The id attribute names a relationship whose target is looked up as a part; its data
        // replaces toolbar data set by any earlier element.
        String relId = reader.getAttribute("id", null);
        String relType = reader.getRelationships().getTarget(relId);
        ContentPart part = context.getPartByName(relType);
        context.getDocument().setToolbarData(ObjectUtil.toByteArray(part.getData()));
    }

    private void readAcds()
    {
        while (reader.moveToNextChild("acds"))
        {
            switch (KNOWN_NAMES.indexOf(reader.getLocalName()))
            {
                case 10: readAcd(); break;
                default: reader.skip(); break;
            }
        }
    }

    /**
     * fciIndexBasedOn (hex) and fciBasedOn (command name) both write index, so the later attribute
     * wins. An acd without a non-empty acdName is read but dropped, and a repeated name replaces
     * the earlier reference.
     */
    private void readAcd()
    {
        String name = null;
        MacroReference reference = new MacroReference();
        while (reader.moveToNextAttribute())
        {
            switch (KNOWN_NAMES.indexOf(reader.getLocalName()))
            {
                case 21: name = reader.getValue(); break;
                case 22: reference.data = ObjectUtil.decode(reader.getValue()); break;
                case 24: reference.index = RtfFormatUtil.parseHexInt(reader.getValue()); break;
                case 23: reference.index = CommandNames.toIndex(reader.getValue()); break;
            }
        }
        if (StringUtil2.isNotNullOrEmpty(name))
        {
            acdEntries.put(name, reference);
        }
    }

    private void resolveManifest()
    {
        // Macro references are created only when both a manifest and at least one acd were read.
        if (manifestIds.size() == 0 || acdEntries.size() == 0) return;

        Document doc = context.getDocument();
        doc.setMacroReferences(new ArrayList<MacroReference>());
        Iterator<String> iter = manifestIds.iterator();
        while (iter.hasNext())
        {
            String acdName = iter.next();
            MacroReference acd = ObjectUtil.getValue(acdEntries, acdName);
            // A placeholder keeps positions aligned: manifest ids [a, b] with only b defined give
            // references [empty, b].
            if (acd == null) acd = new MacroReference();
            doc.getMacroReferences().add(acd);
        }
    }

    /**
     * Runs after the whole part is read, since the manifest may follow the keymaps; a keymap whose
     * acdName is not in the manifest gets -1.
     */
    private void linkKeymaps()
    {
        Iterator<Map.Entry<String, VbaProjectEntry>> iterator = keymapEntries.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry<String, VbaProjectEntry> entry = iterator.next();
            String manifestName = entry.getKey();
            VbaProjectEntry keymap = entry.getValue();
            keymap.flags = indexOfManifest(manifestName);
        }
    }

    /**
     * Linear search returning the first match, so with duplicate names the earliest position is
     * used.
     */
    private int indexOfManifest(String name)
    {
        for (int i = 0; i < manifestIds.size(); i++)
        {
            if (StringUtil.areEqual(manifestIds.get(i), name))
            {
                return i;
            }
        }
        return -1;
    }
}
