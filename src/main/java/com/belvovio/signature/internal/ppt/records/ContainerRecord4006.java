package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ContainerRecord4006 extends AbstractAnchorRecord {
private ColorScheme colorScheme = new ColorScheme();

public final ColorScheme getColorScheme() {
    return colorScheme;
}

public ContainerRecord4006(RecordCollection2 parent) {
    super(parent);
    getHeader().setType(4006);
}

/**
 * The whole body is the color scheme, so getRecordSize must match what write emits.
 */
@Override
protected void read(BinaryReader reader) {
    colorScheme.read(reader);
}

@Override
public void write(BinaryWriter writer) {
    colorScheme.write(writer);
}

@Override
public int getRecordSize() {
    return colorScheme.getRecordSize();
}
}
