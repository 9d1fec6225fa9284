/*
 * Keeps the placeholder building blocks of a glossary document: finds the block that supplies a
 * structured document tag's placeholder text, creates default and custom placeholder blocks on
 * demand, and removes placeholder blocks no tag uses. Lookups go through two caches, one indexed
 * by tag type and one by block name, which are filled from the glossary's existing blocks at
 * construction and from every block created later. Creating a block first ensures the glossary has
 * a "Placeholder Text" style, then appends a block, section, body, paragraph and run chain that
 * carries that style. Unused-block removal expects resetUsedNames, then registerPlaceholder or
 * registerNames for every name in use, then removeUnusedBlocks.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.IdGenerator;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.HashMap;

final class GlossaryPlaceholders {
    /**
     * Filled lazily by ensurePlaceholderStyle; createPlaceholderBlock reads its index, so it must
     * not run before newBlockNamed.
     */
    private Style placeholderStyle;
    
    private GlossaryDocument glossary;
    private Document document;
    private final static KeywordTable placeholderNames =
            new KeywordTable("DefaultPlaceholder_22675703", "DefaultPlaceholder_22675704",
                    "DefaultPlaceholder_22675705", "DefaultPlaceholder_22675706");
    /**
     * Default block per tag type, used as an index by the type value; first writer wins through
     * putTypedBlock.
     */
    private BuildingBlock[] blocksByType = new BuildingBlock[BUILDING_BLOCK_TYPE_COUNT];
    private HashMap<String, BuildingBlock> blocksByName = new HashMap<String, BuildingBlock>();
    private ObjectCounter usedNames = new ObjectCounter();
    
    GlossaryPlaceholders(DocumentBase documentBase) {
        // A Document may have no glossary yet, which leaves this instance standalone until
        // getGlossary creates one.
        if (documentBase instanceof Document) {
            this.document = (Document)documentBase;
            this.glossary = this.document.getGlossaryDocument();
        }
        else {
            this.glossary = (GlossaryDocument)documentBase;
            this.document = null;
        }

        // Defaults are collected only here, so a glossary created later by getGlossary starts with
        // empty caches and is filled by createDefaultBlock on demand.
        if (!isStandalone())
            collectDefaultBlocks();
    }
    
    // Required building block.
    final BuildingBlock getBlockForType(int type) {
        BuildingBlock result = blocksByType[type];
        if (result != null)
            return result;

        // Unknown types yield null from createDefaultBlock, and that null is returned as is.
        result = createDefaultBlock(type);
        // The created block is added to the glossary and we get the same building block on the next getBlockForType() call.
        return result;
    }

    // Finds existing corresponding building block.
    final BuildingBlock findBuildingBlock(StructuredDocumentTag sdt, boolean checkType) {
        BuildingBlock result = null;
        // A non-empty name is tried against the caches and the gallery-33 lookup first.
        if (!"".equals(sdt.getPlaceholderName())) {
            result = findBlockForTag(sdt);
        }
        if (result == null) {
            // Fallback: linear scan of every building block for an exact ordinal name match,
            // whatever its gallery.
            for (Object obj : getGlossary().getBuildingBlocks()) {
                BuildingBlock currentBlock = (BuildingBlock)obj;
                if (StringUtil.areEqual(currentBlock.getName(), sdt.getPlaceholderName(), StringComparison.ORDINAL)) {
                    result = currentBlock;
                    break;
                }
            }
        }

        // For some we have builtIn defaults, not really building blocks.
        // Try load these elements from doc internal glossary.
        if (checkType && result == null)
            result = getBlockForType(sdt.getSdtType());

        return result;
    }
    
    // Resets certain statistics for unused placeholder elimination.
    final void resetUsedNames() {
        usedNames.reset();
    }

    // Registers the given sdt for unused placeholder elimination.
    final void registerPlaceholder(StructuredDocumentTag sdt) {
        if (sdt.getPlaceholder() != null)
            usedNames.increment(sdt.getPlaceholder().getName());
    }

    final void registerNames(Iterable<Object> names) {
        for (Object name : names) {
            usedNames.increment(name);
        }
    }

    // Deletes all unused building blocks - placeholders.
    final boolean removeUnusedBlocks() {
        boolean result = false;

        for (Object obj : getGlossary().getBuildingBlocks()) {
            BuildingBlock block = (BuildingBlock)obj;
            if (block.getParentNode() != null && isPlaceholderBlock(block)) {
                // A block survives if any registered name equals its name; only gallery-33, type-2
                // blocks that still have a parent are candidates.
                if (!usedNames.contains(block.getName())) {
                    block.remove();
                    result = true;
                }
            }
        }
        return result;
    }

    static boolean isPlaceholderName(String name) {
        switch (placeholderNames.indexOf(name)) {
            case 0:
            case 1:
            case 2:
            case 3:
                return true;
            default:
                return false;
        }
    }

    // Adds a new placeholder building block with a generated custom name and the given text.
    final String addCustomBlock(String newName) {
        StringUtil2.checkArgument(newName);
        // The argument becomes the run text; the returned string is the generated
        // CustomPlaceholder_ name, not the argument.
        return createPlaceholderBlock(nextCustomName(), newName).getName();
    }

    private BuildingBlock findBlockForTag(StructuredDocumentTag sdt) {
        String name = sdt.getPlaceholderName();

        BuildingBlock result = null;
        if (blocksByName.containsKey(name))
            result = blocksByName.get(name);
        if (result == null) {
            // A hit is cached under both its name and the tag's type, so later tags of that type
            // reuse it unless a default was cached first.
            result = getGlossary().getBuildingBlock(33, null, name);
            if (result != null) {
                putNamedBlock(name, result);
                putTypedBlock(sdt.getSdtType(), result);
            }
        }

        return result;
    }

    private void collectDefaultBlocks() {
        for (Object obj : getGlossary()) {
            BuildingBlock buildingBlock = (BuildingBlock)obj;
            // Only gallery-33 blocks whose names are one of the four table entries are cached;
            // other blocks are ignored.
            if (buildingBlock.getGallery() == 33)
                switch (placeholderNames.indexOf(buildingBlock.getName())) {
                    case 0:
                        registerTextDefaults(buildingBlock);
                        break;
                    case 1:
                        registerChooseDefaults(buildingBlock);
                        break;
                    case 2:
                        registerDateDefault(buildingBlock);
                        break;
                    case 3:
                        registerBlockDefault(buildingBlock);
                        break;
                }
        }
    }

    private void registerTextDefaults(BuildingBlock block) {
        // Types 11, 12 and 9 share the text placeholder.
        putTypedBlock(11, block);
        putTypedBlock(12, block);
        putTypedBlock(9, block);
        putNamedBlock("DefaultPlaceholder_22675703", block);
    }

    private void registerChooseDefaults(BuildingBlock block) {
        putTypedBlock(5, block);
        putTypedBlock(4, block);
        putNamedBlock("DefaultPlaceholder_22675704", block);
    }

    private void registerDateDefault(BuildingBlock block) {
        // Unlike the text and choose defaults, the date and block defaults overwrite any earlier
        // cache entry.
        blocksByType[6] = block;
        blocksByName.put("DefaultPlaceholder_22675705", block);
    }

    private void registerBlockDefault(BuildingBlock block) {
        blocksByType[7] = block;
        blocksByName.put("DefaultPlaceholder_22675706", block);
    }

    private BuildingBlock createDefaultBlock(int type) {
        BuildingBlock result;
        switch (type) {
            case 11:
            case 12:
            case 9:
                // The block is appended to the glossary and cached, so the next getBlockForType
                // call for any of these three types returns it.
                result = createPlaceholderBlock("DefaultPlaceholder_22675703", "Click here to enter text.");
                registerTextDefaults(result);
                break;


            case 5:
            case 4:
                result = createPlaceholderBlock("DefaultPlaceholder_22675704", "Choose an item.");
                registerChooseDefaults(result);
                break;

            case 6:
                result = createPlaceholderBlock("DefaultPlaceholder_22675705", "Click here to enter a date.");
                registerDateDefault(result);
                break;

            case 7:
                result = createPlaceholderBlock("DefaultPlaceholder_22675706", "Choose a building block.");
                registerBlockDefault(result);
                break;

            default:
                result = null;
                break;

        }

        return result;
    }

    private BuildingBlock createPlaceholderBlock(String name, String text) {
        BuildingBlock block = newBlockNamed(name);
        // The block is attached first; the section, body, paragraph and run created below all
        // belong to the same glossary.
        getGlossary().appendChild(block);

        Section section = new Section(getGlossary());
        block.appendChild(section);

        Body body = new Body(getGlossary());
        section.appendChild(body);

        Paragraph paragraph = new Paragraph(getGlossary());
        body.appendChild(paragraph);

        Run run = new Run(getGlossary(), text);
        {
            // placeholderStyle is non-null here because newBlockNamed called
            // ensurePlaceholderStyle.
            run.getRunAttributes().setAttribute(50, placeholderStyle.getIndex()); 
        };

        paragraph.appendChild(run);

        return block;
    }

    private BuildingBlock newBlockNamed(String name) {
        // Must run before any run is styled in createPlaceholderBlock.
        ensurePlaceholderStyle();

        BuildingBlock result = new BuildingBlock(getGlossary());

        result.setCategory("General");
        result.setGallery(33);
        // Gallery 33 and type 2 are exactly what isPlaceholderBlock tests, so every block created
        // here can later be removed as unused.
        result.setType(2);
        result.setBehavior(0);
        result.setGuid(IdGenerator.fromName(name));
        result.setName(name);

        return result;
    }


    private void ensurePlaceholderStyle() {
        if (placeholderStyle == null) {
            // The style collection is brought to its minimum before the search, so the base style
            // index used below can be referenced.
            getGlossary().getStyles().ensureMinimum();
            placeholderStyle = getGlossary().getStyles().findByName("Placeholder Text", false);
            if (placeholderStyle == null) {
                placeholderStyle = getGlossary().getStyles().add(2, "Placeholder Text");
                placeholderStyle.setBaseStyleIndex(10);
                placeholderStyle.setUiPriority(99);
                placeholderStyle.setLocked(true);
                (placeholderStyle.getRunAttributes()).setColor(Color2.fromArgb(0, 128, 128, 128));
            }
        }
    }

    private void putNamedBlock(String name, BuildingBlock block) {
        // First registration wins; later blocks with the same name do not replace the cached one.
        if (!blocksByName.containsKey(name))
            ObjectUtil.putValue(blocksByName, name, block);
    }

    private void putTypedBlock(int type, BuildingBlock block) {
        if (blocksByType[type] == null)
            blocksByType[type] = block;
    }


    private static boolean isPlaceholderBlock(BuildingBlock block) {
        return block.getGallery() == 33 && block.getType() == 2;
    }


    private String nextCustomName() {
        long result = 0;
        // Takes the largest numeric suffix after the 18-character prefix and adds one; with
        // CustomPlaceholder_2 and CustomPlaceholder_7 present the result is CustomPlaceholder_8,
        // and with none it is CustomPlaceholder_1.
        for (Object obj : getGlossary()) {
            BuildingBlock block = (BuildingBlock)obj;
            if (StringUtil.startsWith(block.getName(), "CustomPlaceholder_", StringComparison.ORDINAL)) {
                long putIndex = NumberParser.parseLong(block.getName().substring(18));
                if (result < putIndex)
                    result = putIndex;
            }
        }

        return StringUtil.format("{0}{1}", "CustomPlaceholder_", result + 1);
    }

    final Iterable<Object> getUsedNames() {
        return usedNames.items();
    }

    // Returns true while no glossary document is attached.
    final boolean isStandalone() {
        return glossary == null;
    }

    private GlossaryDocument getGlossary() {
        // Creates and attaches an empty glossary to the owning document on first use; throws only
        // when built from a Document-less state.
        if (glossary == null) {
            if (document == null)
                throw new IllegalStateException("Please report exception.");

            if (document.getGlossaryDocument() == null)
                document.setGlossaryDocument(new GlossaryDocument());
            
            glossary = document.getGlossaryDocument();
        }
        return glossary;
    }
    private static int BUILDING_BLOCK_TYPE_COUNT = 17;
}
