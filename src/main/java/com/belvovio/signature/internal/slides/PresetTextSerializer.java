/*
 * Copies preset text geometry between a TextBodyFormat and a PresetGeometry3: the adjust values,
 * their name index and the preset kind.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresetGeometry3;

class PresetTextSerializer {
    public static void readPresetText(TextBodyFormat format, PresetGeometry3 preset) {
        if (preset == null)
            return;
        // The one-slot array lets readAdjustValues return a replacement dictionary, which is
        // stored back into indexByName.
        final Dictionary[] output = {format.indexByName};
        format.entries = GeometryWriter.readAdjustValues(preset.getAdjustValues(), null, output);
        format.indexByName = output[0];
        format.setKind(preset.getPreset());
    }

    public static void writePresetText(TextBodyFormat format, ValueProvider<PresetGeometry3> preset, final ExportContext exportContext) {
        // With kind -1, the method returns before the provider is invoked, so no geometry is
        // requested.
        if (format.getKind() == -1)
            return;
        PresetGeometry3 presetGeometry3 = preset.invoke();
        GeometryWriter.writeAdjustValues(format.entries, presetGeometry3.addAdjustValues());
        // Kind 41 keeps the adjust values already written but leaves the preset unset, and adds a
        // message with code 2 instead.
        if (format.getKind() == 41) {
            exportContext.addMessage("PPT serialization of the presetTextShape of type TextShapeType.Custom is not implemented yet.", 2);
        } else
            presetGeometry3.setPreset(format.getKind());
    }
}
