/*
 * Reads one block from a pair stream into a BlockDefinition. visit works through pairs until one
 * with text ENDBLK: a pair of size 0 starts an entity, which readEntity creates by name and reads
 * and addEntity stores; other sizes set block properties, and sizes 1000 to 1071 go to the block's
 * extended data. It then reads the end record into the block's End properties. The current pair is
 * the only state and passes through all three methods; getCurrent exposes where reading stopped.
 */
package com.belvovio.signature.internal.bundled.products.cad.internal.readers;

import com.belvovio.signature.internal.c.a.i.internal.database.DxfTokenReader2;
import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.BlockDefinition;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadEntityType;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.cadregistry.DocumentLoader;
import com.belvovio.signature.internal.c.a.i.internal.cadregistry.ObjectTypeRegistry;
import com.belvovio.signature.internal.bundled.products.cad.system.collections.Generic.Dictionary;

public class BlockSectionReader extends DocumentVisitor {

    /**
     * The DXF token reader
     */
    private final DxfTokenReader2 reader;
    /**
     * Pair under examination; after visit it holds the pair that ended the end-record loop, with
     * text AcDbBlockEnd or size 0.
     */
    private TypedValue current;

    /**
     * value must be the first pair of the block body, since visit examines it before reading
     * anything.
     */
    public BlockSectionReader(DxfTokenReader2 reader, TypedValue value) {
        this.reader = reader;
        this.current = value;
    }

    public final TypedValue getCurrent() {
        return this.current;
    }

    @Override
    public void visit(BlockDefinition block, boolean pspace) {
        // Read properties
        while (!"ENDBLK".equals(this.current.getText())) {
            // Branches that already left current on an unhandled pair set this false, so the
            // bottom of the loop does not read past that pair.
            boolean updateCurr = true;
            switch (this.current.getSize()) {
                case 0: {
                    // readEntity returns null for unknown types and leaves current on the pair
                    // after the entity; that pair is examined next.
                    CadEntityType entity = this.readEntity(pspace);
                    if (pspace) {
                        // Only paper-space entities go through DimensionConverter; model-space
                        // ones are added as read.
                        entity = DimensionConverter.convert(entity);
                    }

                    addEntity(block, entity);

                    updateCurr = false;
                    break;
                }
                case 1:
                    block.getXrefPathName().setValue(this.current.asString());
                    break;
                case 2:
                    block.setBlockName(this.current.asString());
                    break;
                case 4:
                    block.getDescription().readFrom(this.current);
                    break;
                case 5:
                    block.setHandle(this.current.asString());
                    break;
                case 6:
                    block.getLineTypeName().readFrom(this.current);
                    break;
                case 8:
                    block.setLayerName(this.current.asString());
                    break;
                case 10:
                    // Codes 10, 20 and 30 set X, Y and Z one at a time, so a missing code leaves
                    // that coordinate untouched.
                    block.getBasePoint().setX(this.current.getDouble());
                    break;
                case 20:
                    block.getBasePoint().setY(this.current.getDouble());
                    break;
                case 30:
                    block.getBasePoint().setZ(this.current.getDouble());
                    break;
                case 48:
                    block.getLineTypeScale().readFrom(this.current);
                    break;
                case 62:
                    block.getColor().readFrom(this.current);
                    break;
                case 67:
                    block.setPaperSpace(this.current.getBoolean());
                    break;
                case 70:
                    block.setFlags(this.current.getInt16());
                    break;
                case 71:
                    block.getOptionFlags().readFrom(this.current);
                    break;
                case 330:
                    block.getOwnerHandle().readFrom(this.current);
                    break;

                // Reading ahead here with updateCurr false has the same effect as the loop's own
                // read at the bottom.
                case 370:
                    block.getLineWeight().readFrom(this.current);

                    // The pair after the lineweight is read here and handled on the next iteration
                    this.current = this.reader.readNext();
                    updateCurr = false;
                    break;
                case 420:
                    block.getTrueColor().readFrom(this.current);
                    break;
                default:
                    // Sizes 1000 through 1071, both included, go to the extended data, which
                    // returns the first pair it did not use; e.g. 1071 goes there while 1072 is
                    // dropped like any other unlisted code.
                    if (this.current.getSize() >= 1000 && this.current.getSize() <= 1071) {
                        this.current = block.getExtendedData().read(this.reader, this.current);
                        updateCurr = false;
                    }
                    break;
            }
            if (updateCurr) {
                this.current = this.reader.readNext();
            }
        }

        // Read the block end record
        this.current = this.reader.readNext();
        // Unlike the body loop, this one advances after every pair and ignores codes it does not
        // list.
        while (!"AcDbBlockEnd".equals(this.current.getText()) && this.current.getSize() != 0) {
            switch (this.current.getSize()) {
                case 5:
                    block.setEndHandle(this.current.asString());
                    break;
                case 6:
                    block.getEndLineTypeName().readFrom(this.current);
                    break;
                case 8:
                    block.getEndLayerName().readFrom(this.current);
                    break;
                case 48:
                    block.getEndLineTypeScale().readFrom(this.current);
                    break;
                case 62:
                    block.getEndColor().readFrom(this.current);
                    break;
                case 67:
                    block.setEndPaperSpace(this.current.getBoolean());
                    break;
                case 370:
                    block.getEndLineWeight().readFrom(this.current);
                    break;
                case 420:
                    block.getEndTrueColor().readFrom(this.current);
                    break;
            }

            this.current = this.reader.readNext();
        }
    }

    /**
     * Returns null when DocumentLoader cannot make an entity for the current text, otherwise the
     * entity read or a registry replacement named by a following length-100 pair; current ends
     * where the last read stopped.
     */
    private CadEntityType readEntity(boolean pspace) {

        int[] idx = new int[1];

        CadEntityType entity = DocumentLoader.createEntity(this.current.asString(), pspace, idx);
        if (entity == null) {
            // read to next entity type
            do {
                // The do-while advances at least once, so the starting pair is passed whatever its
                // length, and it stops at the next length-0 pair.
                this.current = this.reader.readNext();
            } while (this.current.getLength() != 0);
            return null;
        }

        EntityReadContext context = new EntityReadContext(this.reader, StringFormatter.EMPTY, 0);
        if (pspace) {
            entity.readPaperSpace(context);
        } else {
            entity.read(context);
        }

        this.current = context.getCurrent();

        // Anything but a length-100 pair means the entity has no subclass data to read.
        if (this.current.getLength() != 100) {
            return entity;
        }

        String subclassName = this.current.getText();
        CadEntityType entitySub = ObjectTypeRegistry.getEntityByName(subclassName);
        // An unknown subclass name keeps the base entity, with current still on the length-100
        // pair.
        if (entitySub == null) {
            return entity;
        }
        // The base entity's data is copied in before the subclass reads its own pairs.
        entitySub.copyFrom(entity);

        context = new EntityReadContext(this.reader, subclassName, 0);
        if (pspace) {
            entitySub.readPaperSpace(context);
        } else {
            entitySub.read(context);
        }

        this.current = context.getCurrent();
        if (!"AcDbAlignedDimension".equals(subclassName)) {
            return entitySub;
        }

        // Only AcDbAlignedDimension reaches here; unless the next pair's text is
        // AcDbRotatedDimension, a fresh registry entity for AcDbAlignedDimension receives
        // entitySub's data and is returned.
        if (!"AcDbRotatedDimension".equals(this.current.getText())) {
            CadEntityType dim = ObjectTypeRegistry.getEntityByName("AcDbAlignedDimension");
            dim.copyFrom(entitySub);
            return dim;
        }

        // For AcDbRotatedDimension the same entity reads again with the same context, then is
        // returned.
        if (pspace) {
            entitySub.readPaperSpace(context);
        } else {
            entitySub.read(context);
        }

        this.current = context.getCurrent();
        return entitySub;
    }

    private static void addEntity(BlockDefinition block, CadEntityType entity) {
        if (entity == null) {
            return;
        }

        // Type codes 46 and 34 go into the child list of the block's last entity when it is a
        // PolyfaceMesh and are not added to the block; with an empty block or another last entity
        // they fall through to block.addEntity.
        if (entity.getTypeCode() == 46 || entity.getTypeCode() == 34) {
            // Attach to the preceding mesh when there is one
            if (block.entities.size() > 0) {
                com.belvovio.signature.internal.bundled.products.cad.internal.polylines.PolyfaceMesh polyface = TypeHelper.castAs(block.entities.get_Item(block.entities.size() - 1), com.belvovio.signature.internal.bundled.products.cad.internal.polylines.PolyfaceMesh.class);
                if (polyface != null) {
                    polyface.getChildEntities().addItem(entity);
                    return;
                }
            }
        } else if (entity.getTypeCode() == 5) {
            // Register dictionaries in the block's objects by key
            com.belvovio.signature.internal.c.a.i.internal.dictionaries.CadDictionary dic = (com.belvovio.signature.internal.c.a.i.internal.dictionaries.CadDictionary) entity;
            Dictionary objects = block.getObjects();
            // On a duplicate key the first dictionary stays in objects, but the new one is still
            // added to the block's entities below.
            if (!objects.containsKey(dic.getKey())) {
                objects.addItem(dic.getKey(), dic);
            }
        }

        block.addEntity(entity);
    }

}
