/*
 * Reads a level integer, parses the child record that the level selects, and wraps the result in a
 * record that keeps both.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.records3.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records3.StateWrapper;
import com.belvovio.signature.internal.c.a.s.internal.records3.WrapperRecord;

class TransformReader {
    public static WrapperRecord read(BinaryReader reader) {
        WrapperRecord node = new WrapperRecord();
        node.setLevel(reader.readInt32());

        RecordBase child = null;
        // Levels 1 to 5 build a SourceReader with the level minus one, so 0 through 4; for
        // example, level 3 passes 2.
        switch (node.getLevel()) {
            case 1:
                child = new SourceReader(0).readSource(reader);
                break;
            case 2:
                SourceReader SourceReader = new SourceReader(1);
                child = SourceReader.readSource(reader);
                break;
            case 3:
                SourceReader SourceReader2 = new SourceReader(1 * 2);
                child = SourceReader2.readSource(reader);
                break;
            case 4:
                SourceReader SourceReader3 = new SourceReader(1 * 3);
                child = SourceReader3.readSource(reader);
                break;
            case 5:
                SourceReader SourceReader4 = new SourceReader(1 * 4);
                child = SourceReader4.readSource(reader);
                break;
            // This level reads only a float rectangle, which is stored as state in a StateWrapper.
            case 268435456: {
                StateWrapper savedGraphics = new StateWrapper();
                savedGraphics.setState(RectangleReader.readRectangle(reader));
                child = savedGraphics;
                break;
            }

            // The next value up delegates the whole child to ShapeReader.
            case 268435457:
                child = ShapeReader.read(reader);
                break;
        }

        // Any level that is not matched leaves the child null and reads nothing past the level, so
        // callers must allow a null child.
        node.setChild(child);

        return node;
    }
}
