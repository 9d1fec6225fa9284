/*
 * Converts between a camera's type and rotation and the atom records of a preset container.
 * readCameraPreset finds six extended atoms and a ShapeProtectionProperties record by type and
 * fills missing atoms with fixed defaults. It then matches the four position and look-at values
 * against nine patterns, each giving one of two type codes, and turns the two rotation atoms into
 * degrees. writeCameraPreset reverses this: it sets or removes the four position atoms for the
 * type's pattern and adds rotation atoms only when nonzero. The CameraStateNotifier links both:
 * read marks it visible for unrecognised values, which write then keeps.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.RecordCollection;
import com.belvovio.signature.internal.ppt.records.ShapeProtectionProperties;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

/**
 * Reads and writes the camera records of a preset container, mapping them to
 * and from a camera type and a camera rotation.
 */
class CameraPresetCodec {

    /**
     * Sets the camera type and rotation from the records of the preset container.
     *
     * @param camera      The camera to configure.
     * @param preset      The preset container; may be {@code null}, then default values are assumed.
     * @param slideLoader Used to report warnings.
     */
    static void readCameraPreset(ICamera camera, PresetContainer preset, SlideLoader slideLoader) {
        // A null preset gives an empty collection, so no record is found and every default below
        // applies; those defaults match the third pattern, giving type 37 or 28.
        RecordCollection parentContainerLOLs = (preset != null) ? preset.getRecords() : new RecordCollection();
        CameraStateNotifier stateNotifier = ((Camera)camera).getStateNotifier();

        // Each atom that comes back null is replaced by a default below.
        ExtendedAtomRecord atomRotationY = TypeHelper.asType(parentContainerLOLs.findByType(704), ExtendedAtomRecord.class);
        ExtendedAtomRecord atomRotationX = TypeHelper.asType(parentContainerLOLs.findByType(705), ExtendedAtomRecord.class);
        ExtendedAtomRecord atomPosRotY = TypeHelper.asType(parentContainerLOLs.findByType(715), ExtendedAtomRecord.class);
        ExtendedAtomRecord atomPosRotZ = TypeHelper.asType(parentContainerLOLs.findByType(716), ExtendedAtomRecord.class);
        ExtendedAtomRecord atomLookAtX = TypeHelper.asType(parentContainerLOLs.findByType(718), ExtendedAtomRecord.class);
        ExtendedAtomRecord atomLookAtY = TypeHelper.asType(parentContainerLOLs.findByType(719), ExtendedAtomRecord.class);
        ShapeProtectionProperties spp = TypeHelper.asType(parentContainerLOLs.findByType(767), ShapeProtectionProperties.class);
        // A new ShapeProtectionProperties is used when record 767 is absent, so the flag tests
        // below always have an object to call.
        if (spp == null) {
            spp = new ShapeProtectionProperties();
        }

        // The values are 16.16 fixed-point numbers and are compared as raw unsigned 32-bit values.

        long cameraMinRotX = 1250000;
        long cameraMinRotY = 4293717296L;
        long cameraMinLookX = 32768;    //   0.5
        long cameraMinLookY = 4294934528L; //  -0.5
        // Missing atoms take 1250000, 4293717296, 32768 and 4294934528, the values
        // writeCameraPreset relies on when it removes an atom, so a removed atom reads back as
        // this default.
        long cameraPosRotY = (atomPosRotY != null) ? atomPosRotY.getValue() : cameraMinRotX;
        long cameraPosRotZ = (atomPosRotZ != null) ? atomPosRotZ.getValue() : cameraMinRotY;
        long cameraPosLookAtX = (atomLookAtX != null) ? atomLookAtX.getValue() : cameraMinLookX;
        long cameraPosLookAtY = (atomLookAtY != null) ? atomLookAtY.getValue() : cameraMinLookY;

        // Each of the nine patterns yields a pair: the higher code when isBit18ClearOrBit2Set() is
        // false, the code nine lower when true. Example: atoms 4293717296, missing, 4294934528,
        // missing become 4293717296, 4293717296, 4294934528, 4294934528 and give 36 or 27.
        if ((cameraPosRotY == cameraMinRotY) && (cameraPosRotZ == cameraMinRotY) && (cameraPosLookAtX == cameraMinLookY) && (cameraPosLookAtY == cameraMinLookY)) {
            camera.setCameraType(!spp.isBit18ClearOrBit2Set() ? 36 : 27);
        }
        else if (((cameraPosRotY & 0xFFFFFFFFL) == 0) && (cameraPosRotZ == cameraMinRotY) && ((cameraPosLookAtX & 0xFFFFFFFFL) == 0) && (cameraPosLookAtY == cameraMinLookY)) {
            camera.setCameraType(!spp.isBit18ClearOrBit2Set() ? 35 : 26);
        }
        else if (cameraPosRotY == cameraMinRotX && (cameraPosRotZ == cameraMinRotY) && cameraPosLookAtX == cameraMinLookX && cameraPosLookAtY == cameraMinLookY) {
            camera.setCameraType(!spp.isBit18ClearOrBit2Set() ? 37 : 28);
        }
        else if (cameraPosRotY == cameraMinRotY && ((cameraPosRotZ & 0xFFFFFFFFL) == 0) && cameraPosLookAtX == cameraMinLookY && ((cameraPosLookAtY & 0xFFFFFFFFL) == 0)) {
            camera.setCameraType(!spp.isBit18ClearOrBit2Set() ? 33 : 24);
        }
        else if (((cameraPosRotY & 0xFFFFFFFFL) == 0) && ((cameraPosRotZ & 0xFFFFFFFFL) == 0) && ((cameraPosLookAtX & 0xFFFFFFFFL) == 0) && ((cameraPosLookAtY & 0xFFFFFFFFL) == 0)) {
            camera.setCameraType(!spp.isBit18ClearOrBit2Set() ? 32 : 23);
        }
        else if (cameraPosRotY == cameraMinRotX && ((cameraPosRotZ & 0xFFFFFFFFL) == 0) && cameraPosLookAtX == cameraMinLookX && ((cameraPosLookAtY & 0xFFFFFFFFL) == 0)) {
            camera.setCameraType(!spp.isBit18ClearOrBit2Set() ? 34 : 25);
        }
        else if (cameraPosRotY == cameraMinRotY && (cameraPosRotZ & 0xFFFFFFFFL) == cameraMinRotX && cameraPosLookAtX == cameraMinLookY && (cameraPosLookAtY & 0xFFFFFFFFL) == cameraMinLookX) {
            camera.setCameraType(!spp.isBit18ClearOrBit2Set() ? 30 : 21);
        }
        else if (((cameraPosRotY & 0xFFFFFFFFL) == 0) && (cameraPosRotZ & 0xFFFFFFFFL) == cameraMinRotX && ((cameraPosLookAtX & 0xFFFFFFFFL) == 0) && (cameraPosLookAtY & 0xFFFFFFFFL) == cameraMinLookX) {
            camera.setCameraType(!spp.isBit18ClearOrBit2Set() ? 29 : 20);
        }
        else if (cameraPosRotY == cameraMinRotX && (cameraPosRotZ & 0xFFFFFFFFL) == cameraMinRotX && cameraPosLookAtX == cameraMinLookX && (cameraPosLookAtY & 0xFFFFFFFFL) == cameraMinLookX) {
            camera.setCameraType(!spp.isBit18ClearOrBit2Set() ? 31 : 22);
        }
        else {
            // Unrecognised values: fall back to the default type and mark the notifier.
            camera.setCameraType(!spp.isBit18ClearOrBit2Set() ? 36 : 27);
            stateNotifier.setVisible(true);
        }

        // Rotation is read only when isBit20ClearOrBit4Set() holds; otherwise a warning is logged
        // and the camera's rotation is left as it was.
        if (spp.isBit20ClearOrBit4Set()) {
            // The unsigned 32-bit atom is cast to int, so values above 2147483647 become negative
            // 16.16 numbers.
            int xRot = (atomRotationX != null) ? (int)atomRotationX.getValue() : 0;
            int yRot = (atomRotationY != null) ? (int)atomRotationY.getValue() : 0;
            int zRot = 0;

            // X is negated and negative angles get 360 added. Example: a Y atom of 4293001216
            // casts to -1966080, divides to -30 and becomes 330; an X atom of 1966080 becomes -30
            // and also 330.
            float xRotationDegrees = -xRot / 65536f;
            if (xRotationDegrees < 0) { xRotationDegrees += 360f; }
            float yRotationDegrees = yRot / 65536f;
            if (yRotationDegrees < 0) { yRotationDegrees += 360f; }
            // Z is always zero because no Z atom is read.
            float zRotationDegrees = zRot / 65536f;

            camera.setRotation(xRotationDegrees, yRotationDegrees, zRotationDegrees);
        }
        else {
            slideLoader.getDeserializationContext().getTarget().getLogger().log(
                    StringHelper.concat(new String[]{"Deserialization of the ", "Style3Dc3DRotationAxisX, ..AxisY, ..AxisZ, ..Angle Camera data is not imlemented yet."}), 2);
        }
    }

    /**
     * Writes the camera type and rotation into the records of the preset container.
     *
     * @param camera            The camera to write.
     * @param presetContainer   The preset container to update.
     * @param isLegacyCamera    Out parameter: set when camera records were written.
     * @param persistentContext Used to report warnings.
     */
    static void writeCameraPreset(ICamera camera, PresetContainer presetContainer, boolean[] isLegacyCamera, PptxSaveContext persistentContext) {
        // Unlike readCameraPreset, this dereferences presetContainer at once, so it must not be
        // null.
        RecordCollection childContainerRecords = presetContainer.getRecords();
        CameraStateNotifier stateNotifier = ((Camera)camera).getStateNotifier();

        // When the notifier is enabled, atoms 717, 720 and 721 are cleared so the case below can
        // write a fresh 720.
        if (stateNotifier.getEnabled()) {
            childContainerRecords.removeByType(717);
            childContainerRecords.removeByType(720);
            childContainerRecords.removeByType(721);
        }

        // Both rotation atoms are removed first so the addRecord calls at the end never meet an
        // older copy, and a zero rotation leaves no atom.
        childContainerRecords.removeByType(704);
        childContainerRecords.removeByType(705); //  Rotation X.

        // Type -1 returns after the rotation atoms are removed and before any position atom is
        // touched, leaving isLegacyCamera unchanged.
        if (camera.getCameraType() == -1) { return; }

        // The legacy cases below call setBit2WithBit18 on this record, so they need record 767 to
        // be present in the container.
        ShapeProtectionProperties spp = TypeHelper.asType(childContainerRecords.findByType(767), ShapeProtectionProperties.class);
        // Set before the switch so every legacy case reports true; only the default branch clears
        // it.
        isLegacyCamera[0] = true;

        switch (camera.getCameraType())
        {
            case -1:
                isLegacyCamera[0] = false;
                break;

            case 20:
            case 29:
                // Each case writes the four atoms its read pattern expects, removing one where the
                // pattern relies on the default; 0, 1250000, 0, 32768 read back as 29 or 20.
                childContainerRecords.setRecord(new ExtendedAtomRecord(715, 0));
                childContainerRecords.setRecord(new ExtendedAtomRecord(716, 1250000));
                childContainerRecords.setRecord(new ExtendedAtomRecord(718, 0));
                childContainerRecords.setRecord(new ExtendedAtomRecord(719, 32768));

                if (stateNotifier.getEnabled()) { childContainerRecords.setRecord(new ExtendedAtomRecord(720, 5898240)); }
                // The lower code of each pair passes true, mirroring readCameraPreset, which picks
                // the lower code when isBit18ClearOrBit2Set() is true.
                spp.setBit2WithBit18(camera.getCameraType() == 20);
                break;

            case 21:
            case 30:
                childContainerRecords.setRecord(new ExtendedAtomRecord(715, 4293717296L));
                childContainerRecords.setRecord(new ExtendedAtomRecord(716, 1250000));
                childContainerRecords.setRecord(new ExtendedAtomRecord(718, 4294934528L));
                childContainerRecords.setRecord(new ExtendedAtomRecord(719, 32768));

                if (stateNotifier.getEnabled()) { childContainerRecords.setRecord(new ExtendedAtomRecord(720, 2949120)); }
                spp.setBit2WithBit18(camera.getCameraType() == 21);
                break;

            case 22:
            case 31:
                // Removing 715 and 718 makes them read back as 1250000 and 32768, which with 716
                // and 719 gives the last read pattern and 31 or 22.
                childContainerRecords.removeByType(715);
                childContainerRecords.setRecord(new ExtendedAtomRecord(716, 1250000));
                childContainerRecords.removeByType(718);
                childContainerRecords.setRecord(new ExtendedAtomRecord(719, 32768));

                if (stateNotifier.getEnabled()) { childContainerRecords.setRecord(new ExtendedAtomRecord(720, 8847360)); }
                spp.setBit2WithBit18(camera.getCameraType() == 22);
                break;

            case 23:
            case 32:
                childContainerRecords.setRecord(new ExtendedAtomRecord(715, 0));
                childContainerRecords.setRecord(new ExtendedAtomRecord(716, 0));
                childContainerRecords.setRecord(new ExtendedAtomRecord(718, 0));
                childContainerRecords.setRecord(new ExtendedAtomRecord(719, 0));

                if (stateNotifier.getEnabled()) { childContainerRecords.setRecord(new ExtendedAtomRecord(720, 0)); }
                spp.setBit2WithBit18(camera.getCameraType() == 23);
                break;

            case 24:
            case 33:
                childContainerRecords.setRecord(new ExtendedAtomRecord(715, 4293717296L));
                childContainerRecords.setRecord(new ExtendedAtomRecord(716, 0));
                childContainerRecords.setRecord(new ExtendedAtomRecord(718, 4294934528L));
                childContainerRecords.setRecord(new ExtendedAtomRecord(719, 0));

                if (stateNotifier.getEnabled()) { childContainerRecords.setRecord(new ExtendedAtomRecord(720, 4271374336L)); }
                spp.setBit2WithBit18(camera.getCameraType() == 24);
                break;

            case 25:
            case 34:
                childContainerRecords.removeByType(715);
                childContainerRecords.setRecord(new ExtendedAtomRecord(716, 0));
                childContainerRecords.removeByType(718);
                childContainerRecords.setRecord(new ExtendedAtomRecord(719, 0));

                if (stateNotifier.getEnabled()) { childContainerRecords.setRecord(new ExtendedAtomRecord(720, 11796480)); }
                spp.setBit2WithBit18(camera.getCameraType() == 25);
                break;

            case 26:
            case 35:
                childContainerRecords.setRecord(new ExtendedAtomRecord(715, 0));
                childContainerRecords.removeByType(716);
                childContainerRecords.setRecord(new ExtendedAtomRecord(718, 0));
                childContainerRecords.removeByType(719);

                if (stateNotifier.getEnabled()) { childContainerRecords.setRecord(new ExtendedAtomRecord(720, 4289069056L)); }
                spp.setBit2WithBit18(camera.getCameraType() == 26);
                break;

            case 27:
            case 36:
                // A visible notifier means readCameraPreset met unrecognised values; unless the
                // notifier is also enabled, the existing atoms are kept rather than replaced by
                // this pattern.
                if (stateNotifier.getVisible() && !stateNotifier.getEnabled()) { break; }

                childContainerRecords.setRecord(new ExtendedAtomRecord(715, 4293717296L));
                childContainerRecords.removeByType(716);
                childContainerRecords.setRecord(new ExtendedAtomRecord(718, 4294934528L));
                childContainerRecords.removeByType(719);

                // Here 720 is written even when the notifier is not enabled, unlike the other
                // cases.
                childContainerRecords.setRecord(new ExtendedAtomRecord(720, 4292018176L));

                spp.setBit2WithBit18(camera.getCameraType() == 27);
                break;

            case 28:
            case 37:
                // With all four atoms removed, every value reads back as its default, which is the
                // third read pattern, 37 or 28.
                childContainerRecords.removeByType(715);
                childContainerRecords.removeByType(716);
                childContainerRecords.removeByType(718);
                childContainerRecords.removeByType(719);

                spp.setBit2WithBit18(camera.getCameraType() == 28);
                break;

            default:
                // Codes outside -1 and 20 to 37 only get a warning and no position atoms;
                // isLegacyCamera becomes false, though a nonzero rotation below sets it back to
                // true.
                persistentContext.sendWarning2("Serialization of the non-Legacy CameraPreset types into metroBlob is not imlemented yet.", 2);
                isLegacyCamera[0] = false;
                break;
        }

        float[] cameraRotation = camera.getRotation();

        if (cameraRotation != null) {
            // X is negated before scaling, mirroring the negation on read, and is converted before
            // the wrap below, so that wrap does not change the stored X atom.
            int xRot = TypeHelper.toFixedPoint(Double.valueOf(-cameraRotation[0] * 65536.0), 14);
            if (xRot != 0)
            {
                // Masking stores the signed int as its unsigned 32-bit pattern, the form
                // readCameraPreset casts back to int.
                childContainerRecords.addRecord(new ExtendedAtomRecord(705, xRot & 0xFFFFFFFFL));
                isLegacyCamera[0] = true;
            }

            // The wrap writes into the array returned by getRotation. Example: Y = 330 becomes
            // -30, scaled to -1966080 and stored masked as 4293001216, which readCameraPreset
            // turns back into 330.
            if (cameraRotation[0] > 90) { cameraRotation[0] -= 360; }
            if (cameraRotation[1] > 90) { cameraRotation[1] -= 360; }

            int yRot = TypeHelper.toFixedPoint(Double.valueOf(cameraRotation[1] * 65536.0), 14);
            if (yRot != 0)
            {
                childContainerRecords.addRecord(new ExtendedAtomRecord(704, yRot & 0xFFFFFFFFL));
                isLegacyCamera[0] = true;
            }
        }
    }
}
