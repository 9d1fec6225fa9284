/*
 * Reads a run of records from the z28 stream into a p146 z1 entity or one of its subtypes,
 * stopping at the record whose code equals endCode. Each visit overload picks a loop: z183, z185
 * and z184 go to readFlat, and every other visited type goes through readEntities. readObjects is
 * a public override with its own loop that also feeds group handlers. All three loops share the
 * inherited current and name fields: current moves forward by a nested Entity2 reader's result or
 * by streamReader.nextEntity(), and name is handed to each Entity2. Afterwards getCurrent exposes
 * the record where reading stopped.
 */
package com.belvovio.signature.internal.imaging.internal.entityreader;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.z28;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.z40;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p143.z34;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z114;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z115;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z117;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z118;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z119;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z12;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z123;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z124;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z125;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z126;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z128;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z131;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z132;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z14;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z172;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z173;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z174;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z177;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z179;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z18;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z180;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z182;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z183;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z184;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z185;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z187;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z188;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z193;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z35;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z36;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z37;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z38;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z44;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z45;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z47;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z51;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z60;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z61;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z62;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z65;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z67;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z68;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z69;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z70;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z71;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z73;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z75;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z77;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z78;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z79;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z81;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z82;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z86;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z88;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z89;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z90;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z93;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.z94;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p149.z11;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p149.z13;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p149.z15;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p149.z16;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p149.z17;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p149.z19;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p149.z20;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p149.z21;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p149.z22;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p149.z24;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p149.z25;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p149.z26;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.z10;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.z48;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.ld;
import com.belvovio.signature.internal.c.a.pd.internal.l59h.lj;
import com.belvovio.signature.internal.c.a.pd.internal.l59n.lI;
import com.belvovio.signature.internal.c.a.pd.internal.l59n.lh;

/**
 * The streamReader, name and current fields used throughout are inherited from BaseEntityVisitor,
 * so a subclass or the base class can see and change the same cursor state this reader moves.
 */
public class EntityReader extends BaseEntityVisitor {
    /**
     * Each read loop ends when a record's getCode() equals this value. It is compared with
     * getCode(), not readGroupCode(), and it is passed on to Entity2 by readObjects and
     * readEntities but not by readFlat.
     */
    private final int endCode;

    /**
     * The constructor sets streamReader and the starting name but not current, which stays unset
     * until a read method primes it. readObjects replaces name at once, and a code-100 record
     * replaces it in readObjects and readEntities.
     */
    public EntityReader(z28 streamReader, String name, int endCode) {
        this.streamReader = streamReader;
        this.name = name;
        this.endCode = endCode;
    }

    /**
     * After a loop exits normally, this is the record whose code equals endCode. After the early
     * return in readEntities, it is the code-100 record that caused the return, so a caller can
     * resume from either.
     */
    public final z40 getCurrent() {
        return current;
    }

    /**
     * Overloads like this one pass the entity on unchanged, and Java picks the readEntities
     * overload at compile time from the argument's declared type.
     */
    @Override public void visit(z172 entity) {
        readEntities(entity);
    }

    @Override public void visit(z193 entity){
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p157.z2 entity){
        readEntities(entity);
    }

    @Override public void visit(z125 entity) {
        readEntities(entity);
    }

    @Override public void visit(z179 entity){
        readEntities(entity);
    }

    @Override public void visit(z183 entity) {
        // readFlat skips the 102, extended-data, 310 and 101 special cases and does not update
        // name from code-100 records. Each record that reaches the loop head is wrapped in its own
        // container.
        readFlat(entity);
    }

    @Override public void visit(z185 entity)
    {
        readFlat(entity);
    }

    @Override public void visit(z184 entity) {
        readFlat(entity);
    }

    /**
     * Called when the current record's group code is 102. The factory's returned record replaces
     * current, and the caller's loop then resumes from whatever current holds on return.
     */
    private void handleBlock(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p146.z1 entity) {
        current = entity.getEntityFactory().createEntity(streamReader, current, name);
        // Records are stored only when the factory's result has code 102. Otherwise nothing is
        // added and the caller re-examines that result on its next pass.
        if (current.getCode() == 102) {
            entity.getEntities().addItem(current);

            // At most two records are appended. The one after the code-102 record is kept only
            // when its code is not 0, and in either case current ends one record past the last one
            // added.
            current = streamReader.nextEntity();

            if (current.getCode() != 0) {
                entity.getEntities().addItem(current);

                current = streamReader.nextEntity();
            }
        }
    }

    @Override
    public void readObjects(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p146.z1 entity) {
        // Primes the cursor. The loop below assumes current already holds a record before its
        // first test.
        current = streamReader.nextEntity();
        // This is the initial name for Entity2 readers. It lasts until a record with code 100
        // replaces it.
        name = z7.readRecords(entity);

        // Termination depends on the stream eventually yielding a record with code endCode. Every
        // pass either continues after a diverting reader or assigns a new current at the bottom.
        while (current.getCode() != endCode) {
            // Captured once per record so each handler is tested against the same value. Handlers
            // see every record, including 102 and extended-data records that are diverted below.
            int groupCode = current.readGroupCode();

            // The key collection is copied into lh so handlers can be reached by index in the loop
            // below.
            lh keysh = new lh<>(entity.handlers.getKeys());

            // Every handler whose group set contains groupCode gets this same record through
            // addReference. For example, two handlers both holding group 10 each receive a code-10
            // record.
            for (int i = 0; i < entity.handlers.size(); i++) {

                if (((com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p605.z9) ((lI) entity.handlers)
                        .get_Item(keysh.get_Item(i))).containsGroup(groupCode)) {
                    ((com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p220.z6) ((com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p605.z9) ((lI) entity.handlers)
                            .get_Item(keysh.get_Item(i))).getGroup(groupCode)).addReference(current);
                }
            }

            // A code-100 record updates name and then still falls through to the Entity2
            // processing below. Only the 102 and extended-data branches skip it with continue.
            if (current.getCode() == 100) {
                name = current.getStringValue();
            } else if (current.readGroupCode() == 102) {
                // continue is required because handleBlock has already moved current. Falling
                // through would hand a record that was not examined here to Entity2.
                handleBlock(entity);
                continue;
            } else if (current.readGroupCode() >= 1000 && current.readGroupCode() <= 1071) {
                // extended data group codes are read by the section reader
                current = entity.getSectionReader().readEntity(streamReader, current);
                // The section reader returns the record to resume from. For example, group code
                // 1001 is diverted here, while 999 and 1072 are outside the range and reach
                // Entity2.
                continue;
            }

            // Passing true sets this Entity2 apart from the readers built in readEntities and
            // readFlat, which pass false.
            Entity2 reader = new Entity2(streamReader, current, true, endCode);
            reader.setName(name);
            entity.process(reader);

            // A null result means the nested reader did not choose a next record, so one is pulled
            // from the stream. A non-null result is used as is, with no extra nextEntity call.
            z40 next = reader.getResult();
            if (next == null) {
                next = streamReader.nextEntity();
            }

            current = next;
        }
    }

    @Override
    public void readEntities(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p146.z1 entity) {

        // Unlike readObjects, name is not reset here and keeps the value from the constructor or
        // an earlier read until a code-100 record arrives.
        current = streamReader.nextEntity();

        while (current.getCode() != endCode) {
            // Captured before any branch, so processGroupCode below uses this value even when a
            // branch has inspected the record again.
            int groupCode = current.readGroupCode();

            // A code-100 record sets name, and if both conditions below hold, reading stops with
            // current left on that record.
            if (current.getCode() == 100) {
                name = current.getStringValue();
                // Both tests must pass: isSupported must accept the new name, and z48.contains
                // must report the header version as absent for the type looked up through
                // lj.getTypeId. Otherwise the record is processed like any other.
                if (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p144.z2.isSupported(name)
                        && !z48.contains(entity.header.getVersion(), lj.getTypeId(z34.class, 14L))) {
                    return;
                }
            } else {
                // This branch runs only for records whose getCode() is not 100. Its checks run in
                // a fixed order: 102, then the extended-data range, then 310, then 101.
                if (current.readGroupCode() == 102) {
                    handleBlock(entity);
                    continue;
                }
                if (current.readGroupCode() >= 1000 && current.readGroupCode() <= 1071) {
                    // extended data group codes are read by the section reader
                    current = entity.getSectionReader().readEntity(streamReader, current);
                    continue;
                }

                // A 310 record with null binary data skips this branch and goes straight to
                // ordinary processing.
                if ((current.readGroupCode() == 310) && (current.getBinaryData() != null)) {
                    // Only a non-null result is used, so entities for which the cast yields null
                    // ignore the binary data.
                    com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p146.z3 data =
                            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.z4.cast(entity,
                                    com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p146.z3.class);
                    if (data != null) {
                        // Data is stored only while the last code-100 name was "AcDbEntity".
                        // readAttribute combines the existing attributes with this record, and its
                        // result replaces the data.
                        if ("AcDbEntity".equals(name)) {
                            // This branch has no continue, so the 310 record still goes through
                            // processGroupCode and Entity2 afterwards.
                            data.setData(readAttribute(data.getAttributes(), current));
                        }
                    }
                } else if (current.readGroupCode() == 101) {
                    // The block reader consumes the record and returns the one to resume from, so
                    // it skips processGroupCode and Entity2.
                    current = entity.getBlockReader().readEntityRecord(streamReader, current);
                    continue;
                }
            }

            // processGroupCode runs before Entity2 for every record that reaches this point,
            // including code-100 records and 310 records.
            processGroupCode(entity, groupCode);
            Entity2 reader = new Entity2(streamReader, current, false, endCode);
            reader.setName(name);
            entity.process(reader);

            z40 next = reader.getResult();
            // a reader that did not move past the current record would loop forever
            if (current == next) {
                // The check compares identity, not equality. A reader that returns the same record
                // object it was given triggers it, but returning null does not.
                throw new ld("Can not read an image. The structure of the file is unexpected.");
            }
            // As in readObjects, a null result moves on with nextEntity, so a reader that consumed
            // nothing still lets the loop advance by one record.
            if (next == null) {
                next = streamReader.nextEntity();
            }

            current = next;
        }
    }

    /**
     * Marked final, so subclasses cannot change it. It keeps no handler bookkeeping and does not
     * change name, so every Entity2 built here gets the name set before the call.
     */
    public final void readFlat(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p146.z1 entity) {
        current = streamReader.nextEntity();

        while (current.getCode() != endCode) {
            // A fresh container per pass gives each loop-head record its own list entry. Records
            // consumed inside Entity2 are not wrapped, and the record it returns is wrapped on the
            // next pass.
            z94 container = new z94();
            container.getItems().addItem(current);
            entity.getSectionReader().getEntityList().addItem(container);

            // This three-argument constructor leaves endCode out, unlike the Entity2 readers built
            // in readObjects and readEntities.
            Entity2 reader = new Entity2(streamReader, current, false);
            reader.setName(name);
            entity.process(reader);

            // A non-null result becomes the next current directly, so the stream is not advanced a
            // second time.
            z40 next = reader.getResult();
            if (next == null) {
                next = streamReader.nextEntity();
            }

            current = next;
        }
    }

    /**
     * The cast picks the p146 z1 overload of this class directly, the same reader that the p222 z2
     * overload below reaches.
     */
    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p222.z2 entity) {
        // Nothing here depends on which visit called it; the shared loop runs as for every other
        // type that goes through readEntities.
        readEntities((com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p146.z1) entity);
    }

    /**
     * From here on, each visit overload delegates the same way, so moving a type between
     * readEntities and readFlat changes only the line in its own overload.
     */
    @Override public void visit(z14 entity){
        readEntities(entity);
    }

    @Override public void visit(z180 entity) {
        readEntities(entity);
    }

    @Override public void visit(z88 entity) {
        readEntities(entity);
    }

    @Override public void visit(z18 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p214.z1 entity) {
        readEntities(entity);
    }

    @Override public void visit(z132 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p215.z1 entity) {
        readEntities(entity);
    }

    @Override public void visit(z86 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p213.z2 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p213.z3 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p148.z1 entity) {
        readEntities(entity);
    }

    @Override public void visit(z22 entity) {
        readEntities(entity);
    }

    @Override public void visit(z21 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p149.z9 entity) {
        readEntities(entity);
    }

    @Override public void visit(z16 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p149.z18 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p148.z2 entity) {
        readEntities(entity);
    }

    @Override public void visit(z61 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p219.z2 entity) {
        readEntities(entity);
    }

    @Override public void visit(z118 entity) {
        readEntities(entity);
    }

    @Override public void visit(z89 entity) {
        readEntities(entity);
    }

    @Override public void visit(z69 entity){
        readEntities(entity);
    }

    @Override public void visit(z182 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p159.z4 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p159.z5 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p159.z3 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p159.z1 entity) {
        readEntities(entity);
    }

    @Override public void visit(z177 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p159.z2 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p150.z1 entity) {
        readEntities(entity);
    }

    @Override public void visit(z126 entity) {
        readEntities(entity);
    }

    @Override public void visit(z75 entity) {
        readEntities(entity);
    }

    @Override public void visit(z70 entity) {
        readEntities(entity);
    }

    @Override public void visit(z51 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p154.z3 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p153.z1 entity) {
        readEntities(entity);
    }

    @Override public void visit(z62 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p151.z2 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p151.z1 entity) {
        readEntities(entity);
    }

    @Override public void visit(z71 entity) {
        readEntities(entity);
    }

    @Override public void visit(z68 entity) {
        readEntities(entity);
    }

    @Override public void visit(z67 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p222.z5 entity) {
        readEntities(entity);
    }

    @Override public void visit(z78 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p146.z34 entity) {
        readEntities(entity);
    }

    @Override public void visit(z82 entity) {
        readEntities(entity);
    }

    @Override public void visit(z37 entity) {
        readEntities(entity);
    }

    @Override public void visit(z47 entity) {
        readEntities(entity);
    }

    @Override public void visit(z114 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p146.z9 entity) {
        readEntities(entity);
    }

    @Override public void visit(z44 entity) {
        readEntities(entity);
    }

    @Override public void visit(z45 entity) {
        readEntities(entity);
    }

    @Override public void visit(z115 entity) {
        readEntities(entity);
    }

    @Override public void visit(z77 entity) {
        readEntities(entity);
    }

    @Override public void visit(z60 entity) {
        readEntities(entity);
    }

    @Override public void visit(z131 entity) {
        readEntities(entity);
    }

    @Override public void visit(z38 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p158.z5 entity) {
        readEntities(entity);
    }

    @Override public void visit(z124 entity) {
        readEntities(entity);
    }

    @Override public void visit(z65 entity) {
        readEntities(entity);
    }

    @Override public void visit(z128 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p147.z2 entity) {
        readEntities(entity);
    }

    @Override public void visit(z73 entity) {
        readEntities(entity);
    }

    @Override public void visit(z79 entity) {
        readEntities(entity);
    }

    /**
     * This overload takes the z10 type from the tables package, not a p149 type, and it is read
     * through readEntities like the entity types.
     */
    @Override public void visit(z10 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p222.z9 entity) {
        readEntities(entity);
    }

    /**
     * The cast is required. Without it, the call would resolve back to this p222 z2 overload and
     * recurse without end. The p146 z1 reader of this class runs, not BaseEntityVisitor's
     * implementation.
     */
    @Override
    public void readEntities(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p222.z2 entity) {
        readEntities((com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p146.z1) entity);
    }

    /**
     * The readEntities overload is chosen at compile time from p222 z8's declared type, so a
     * change to its supertypes can change which reader runs.
     */
    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p222.z8 entity) {
        readEntities(entity);
    }

    @Override public void visit(z93 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p152.z1 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p146.z10 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p151.z4 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p146.z21 entity) {
        readEntities(entity);
    }

    @Override public void visit(z25 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p149.z7 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p149.z6 entity) {
        readEntities(entity);
    }

    @Override public void visit(z20 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p149.z5 entity) {
        readEntities(entity);
    }

    @Override public void visit(z17 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p156.z2 entity) {
        readEntities(entity);
    }

    @Override public void visit(z15 entity) {
        readEntities(entity);
    }

    /**
     * As with the other overloads, the loop here ends on endCode or on the early return for a
     * supported code-100 name.
     */
    @Override public void visit(z11 entity) {
        readEntities(entity);
    }

    @Override public void visit(z24 entity){
        readEntities(entity);
    }

    @Override public void visit(z19 entity) {
        readEntities(entity);
    }

    @Override public void visit(z13 entity) {
        readEntities(entity);
    }

    @Override public void visit(z26 entity){
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p149.z14 entity) {
        readEntities(entity);
    }

    @Override public void visit(z187 entity) {
        readEntities(entity);
    }

    @Override public void visit(z123 entity) {
        readEntities(entity);
    }

    @Override public void visit(z188 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p149.z10 entity) {
        readEntities(entity);
    }

    /**
     * As with every readEntities path, a nested reader that hands back its own record makes this
     * call throw instead of looping.
     */
    @Override public void visit(z174 entity) {
        readEntities(entity);
    }

    @Override public void visit(z36 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p155.z2 entity) {
        readEntities(entity);
    }

    @Override public void visit(z173 entity) {
        readEntities(entity);
    }

    @Override public void visit(z117 entity) {
        readEntities(entity);
    }

    @Override public void visit(z119 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p216.z1 entity) {
        readEntities(entity);
    }

    @Override public void visit(z90 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p146.z13 entity) {
        readEntities(entity);
    }

    @Override public void visit(z12 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p146.z11 entity) {
        readEntities(entity);
    }

    @Override public void visit(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p146.z17 entity) {
        readEntities(entity);
    }

    @Override public void visit(z35 entity) {
        readEntities(entity);
    }

    /**
     * This is the last overload. Any type visited without an override here falls back to
     * BaseEntityVisitor's handling.
     */
    @Override public void visit(z81 entity) {
        readEntities(entity);
    }
}
