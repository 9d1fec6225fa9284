package com.belvovio.signature.internal.c.a.i.internal.layereffects;

import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.DoubleItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.NumberRecord;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;

public class ShadowOffset {
    private static final StringIndexMap axisKeys = new StringIndexMap("Hrzn", "Vrtc");
    private double offsetX;
    private double offsetY;
    private ObjectItem shape;

    public static ShadowOffset load(ObjectItem node) {
        ShadowOffset effectOffset = new ShadowOffset();
        for (int i = 0; i < node.getItems().length; i++) {
            final ImageResourceBlock item = node.getItems()[i];
            final String key = item.getKey().toAsciiString();
            switch (axisKeys.indexOf(key)) {
                case 0:
                    if (item instanceof NumberRecord)
                        effectOffset.offsetX = ((NumberRecord) item).getValue();
                    if (item instanceof DoubleItem)
                        effectOffset.offsetX = ((DoubleItem) item).getValue();
                    break;
                case 1:
                    if (item instanceof NumberRecord)
                        effectOffset.offsetY = ((NumberRecord) item).getValue();
                    if (item instanceof DoubleItem)
                        effectOffset.offsetY = ((DoubleItem) item).getValue();

                    break;
            }
        }

        effectOffset.shape = node;
        return effectOffset;
    }

    public static ObjectItem createDefault() {
        return createNode("Ofst", 0, 0, false);
    }

    public static ObjectItem create(String keyId, double offsetX, double offsetY) {
        return createNode(keyId, offsetX, offsetY, false);
    }

    public static ObjectItem createNode(String keyId, double offsetX, double offsetY, boolean createDoubleValues) {
        ImageResourceBlock[] items;
        if (createDoubleValues) {
            items = new ImageResourceBlock[]{
                    DoubleItem.create(new ClassId("Hrzn"), offsetX),
                    DoubleItem.create(new ClassId("Vrtc"), offsetY)
            };
        } else {
            items = new ImageResourceBlock[]{
                    new NumberRecord(new ClassId("Hrzn"), offsetX),
                    new NumberRecord(new ClassId("Vrtc"), offsetY)
            };
        }
        return new ObjectItem(new ClassId(keyId), new ClassId("Pnt "), "\u0000", items);
    }

    public final double getOffsetX() {
        return offsetX;
    }

    public final void setOffsetX(double value) {
        offsetX = value;
    }

    public final double getOffsetY() {
        return offsetY;
    }

    public final void setOffsetY(double value) {
        offsetY = value;
    }

    public final void apply() {
        for (final ImageResourceBlock item : shape.getItems()) {
            final String key = item.getKey().toAsciiString();
            switch (axisKeys.indexOf(key)) {
                case 0:
                    if (item instanceof NumberRecord)
                        ((NumberRecord) item).setValue(offsetX);
                    if (item instanceof DoubleItem)
                        ((DoubleItem) item).setValue(offsetX);
                    break;
                case 1:
                    if (item instanceof NumberRecord)
                        ((NumberRecord) item).setValue(offsetY);
                    if (item instanceof DoubleItem)
                        ((DoubleItem) item).setValue(offsetY);
                    break;
            }
        }
    }

    public final ObjectItem toNode() {
        return create("Ofst", offsetX, offsetY);
    }
}
