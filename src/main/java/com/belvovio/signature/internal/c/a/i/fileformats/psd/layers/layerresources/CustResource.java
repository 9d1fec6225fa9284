package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.shaded.libs.imaging.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures.DoubleStructure;
import com.belvovio.signature.internal.shaded.libs.imaging.internal.conversion.ByteConverter;
import com.belvovio.signature.internal.shaded.libs.imaging.internal.helpers.PaddingHelper;
import com.belvovio.signature.internal.shaded.libs.imaging.internal.reflection.TypeUtils;
import com.belvovio.signature.internal.shaded.libs.imaging.internal.runtime.DateTime;
import com.belvovio.signature.internal.shaded.libs.imaging.internal.runtime.Disposable;
import com.belvovio.signature.internal.shaded.libs.imaging.internal.serialization.StringSerializer;
import com.belvovio.signature.internal.shaded.libs.imaging.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.shaded.libs.imaging.system.collections.Generic.KeyValuePair;

import java.util.Arrays;
import java.util.Iterator;

public class CustResource extends LayerResource {
    private ClassID classId;
    private Dictionary<String, OSTypeStructure> structures = new Dictionary<>(1);
    private byte[] rawData;
    private String name;
    private String[] structureKeys = {"layerTime"};

    public CustResource() {
        initialize();
    }

    public CustResource(byte[] data) {
        initialize();
        this.rawData = data;
    }

    public final void setLayerTime(DateTime time) {
        ((DoubleStructure) this.structures.getItem("layerTime")).setValue(DateTime.subtract(time, new DateTime(1970, 1, 1, 0, 0, 0, 1L)).getTotalSeconds());
        if (this.rawData != null) {
            this.rawData = null;
        }
    }

    @Override public int getKey() {
        return 1668641652;
    }

    @Override public int getSignature() {
        return 943868237;
    }

    @Override public int getLength() {
        if (this.rawData != null) {
            return PaddingHelper.alignLength(this.rawData.length);
        }
        int length = 6 + this.name.length() * 2 + this.classId.getLength() + 4;
        if (this.structures != null) {
            Iterator iterator = this.structures.getEntryIterator();
            try {
                while (iterator.hasNext()) {
                    KeyValuePair keyValuePair = (KeyValuePair) iterator.next();
                    if (keyValuePair.getValue() != null && Arrays.asList(this.structureKeys).contains(keyValuePair.getKey())) {
                        length += ((OSTypeStructure) keyValuePair.getValue()).getLength() + 2;
                    }
                }
            } finally {
                if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
        return PaddingHelper.alignLength(length);
    }

    @Override public void read(StreamContainer streamContainer, int i) {
        byte[] signatureBytes = ByteConverter.fromInt32(943868237);
        byte[] keyBytes = ByteConverter.fromInt32(1668641652);
        streamContainer.write(signatureBytes);
        streamContainer.write(keyBytes);
        streamContainer.write(ByteConverter.fromUInt32(getLength()));
        long position = streamContainer.getPosition();
        if (this.rawData != null) {
            streamContainer.write(this.rawData);
            PaddingHelper.padStream(streamContainer, position);
            return;
        }
        streamContainer.write(ByteConverter.fromInt32(16));
        StringSerializer.writeString(streamContainer, this.name);
        this.classId.write(streamContainer);
        streamContainer.write(ByteConverter.fromInt32(this.structureKeys.length));
        int count = this.structureKeys.length;
        for (int index = 0; index < count; index++) {
            this.structures.getItem(this.structureKeys[index]).write(streamContainer);
        }
        PaddingHelper.padStream(streamContainer, position);
    }

    public final void addStructure(OSTypeStructure structure) {
        this.structures.setItem(structure.getClassId().getClassName(), structure);
    }

    public final void setIdentity(String name, ClassID classId) {
        this.name = name;
        this.classId = classId;
    }

    private void initialize() {
        this.name = "\u0000";
        this.classId = new ClassID("metadata");
        initializeStructures();
        setLayerTime(DateTime.getNow());
    }

    private void initializeStructures() {
        for (int i = 0; i < this.structureKeys.length; i++) {
            String key = this.structureKeys[i];
            this.structures.addItem(key, new DoubleStructure(new ClassID(key)));
        }
    }
}
