/*
 * Holds up to three optional text atoms plus one comment atom. Each text atom is told apart by its
 * header instance, 0, 1 or 2. read() uses that instance to route the atom to the matching field,
 * and the setters assign the same instance when they create one. write() emits the present texts
 * in that order followed by the comment atom, and getRecordSize() sums the same children.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class Comment10Container extends ContainerRecord4 {
private NamedStringAtom firstText;
private NamedStringAtom secondText;
private NamedStringAtom thirdText;
private Comment10Atom commentAtom;
/**
 * Pairs of numbers whose first is a record type; the three text entries carry the same 0, 1 and 2
 * that the text atoms use as instances.
 */
private static final int[] childOrder = new int[] { 4026, 0, 4026, 1, 4026, 2, 12001, Integer.MAX_VALUE };

public Comment10Container() {
    getHeader().setType(12000);
    // The comment atom exists from construction, so a new container can be written without first
    // being read.
    commentAtom = new Comment10Atom();
}

public final String getFirstText() {
    if (firstText != null)
        return firstText.getName();
    return "";
}

public final void setFirstText(String value) {
    // A null or empty value drops the atom, so it is left out of write and size and the getter
    // then returns an empty string.
    if (StringHelper.isNullOrEmpty(value)) {
        firstText = null;
    } else {
        if (firstText == null)
            firstText = new NamedStringAtom("", (short) 0);
        firstText.setName(value);
    }
}

public final String getSecondText() {
    if (secondText != null)
        return secondText.getName();
    return "";
}

public final void setSecondText(String value) {
    if (StringHelper.isNullOrEmpty(value)) {
        secondText = null;
    } else {
        if (secondText == null)
            secondText = new NamedStringAtom("", (short) 1);
        secondText.setName(value);
    }
}

public final String getThirdText() {
    if (thirdText != null)
        return thirdText.getName();
    return "";
}

public final void setThirdText(String value) {
    if (StringHelper.isNullOrEmpty(value)) {
        thirdText = null;
    } else {
        if (thirdText == null)
            thirdText = new NamedStringAtom("", (short) 2);
        thirdText.setName(value);
    }
}

public final Comment10Atom getCommentAtom() {
    return commentAtom;
}

@Override
protected void read(BinaryReader reader) {
    // Reading stops at the start position plus the header length, so children are consumed until
    // exactly this record's payload ends.
    long end = reader.getBaseStream().getPosition() + getHeader().getLength();
    while (reader.getBaseStream().getPosition() < end) {
        Record record = RecordFactory.readRecord(reader, this);
        if (TypeHelper.isInstanceOf(record, NamedStringAtom.class)) {
            switch (record.getHeader().getInstance()) {
            case 0:
                firstText = (NamedStringAtom) record;
                break;
            case 1:
                secondText = (NamedStringAtom) record;
                break;
            case 2:
                thirdText = (NamedStringAtom) record;
                break;
            default:
                // A text atom with any instance other than 0 to 2 aborts reading rather than being
                // dropped.
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(
                        "Read Error! Unknown CString record in Comment10Container.");
            }
        } else if (TypeHelper.isInstanceOf(record, Comment10Atom.class))
            commentAtom = (Comment10Atom) record;
        else
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(
                    "Read Error! Unknown record in Comment10Container.");
    }
}

@Override
public void write(BinaryWriter writer) {
    if (firstText != null)
        firstText.writeTo(writer);
    if (secondText != null)
        secondText.writeTo(writer);
    if (thirdText != null)
        thirdText.writeTo(writer);
    // Texts are written before the comment atom, in the same order as the child order table.
    if (commentAtom == null)
        throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(
                "Write Error! Comment10Container haven\'t Comment10Atom.");

    commentAtom.writeTo(writer);
}

@Override
public int getRecordSize() {
    int len = 0;
    // Each present child adds its payload size plus 8; a first text of size 10 and a comment atom
    // of size 20 give 18 + 28 = 46.
    if (firstText != null)
        len += firstText.getRecordSize() + 8;
    if (secondText != null)
        len += secondText.getRecordSize() + 8;
    if (thirdText != null)
        len += thirdText.getRecordSize() + 8;
    if (commentAtom != null)
        len += commentAtom.getRecordSize() + 8;
    return len;
}

@Override
protected int[] getChildOrder() {
    return childOrder;
}
}
