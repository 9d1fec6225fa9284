/*
 * Moves 3D formatting between a shape's legacy property records and an IThreeDFormat in both
 * directions. readFormat acts only when record 703 is a ShapeBoolProperties with both 3D flags
 * set. It derives extrusion height, depth, bevels, material and colors from records 640–647 and
 * 710–713, then hands camera, light rig and scene to CameraPresetCodec, LightRigConverter and
 * ThreeDSettingsSerializer. writeFormat mirrors this with the same 12700 scale, the same two 13500
 * margins, the same material codes and the same omitted defaults. Both methods cast the format to
 * ThreeDFormat, so other IThreeDFormat implementations throw ClassCastException.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.RecordCollection;
import com.belvovio.signature.internal.ppt.records.ShapeBoolProperties;
import com.belvovio.signature.internal.ppt.records.ShapeProtectionProperties;
import com.belvovio.signature.internal.ppt.records.TagsRecord;
import com.belvovio.signature.internal.util2.TypeHelper;

class ThreeDPptSerializer {
  static void readFormat(IThreeDFormat iThreeDFormat, boolean isLegacyFormat, SlideComponentHolder slideComponentHolder) {

    PresetContainer presetContainer = slideComponentHolder.getShapeData().getPresetContainer();
    Shape shape = (Shape)slideComponentHolder.getComponent();

    // Falls back to a new, empty collection when the shape has no preset container, so the record
    // lookups below run without a null container.
    RecordCollection records = presetContainer != null ? presetContainer.getRecords() : new RecordCollection();
    ShapeBoolProperties shapeBoolProperties = TypeHelper.castAs(records.getRecord(703), ShapeBoolProperties.class);
    // Both the use flag and the value flag must be set; otherwise the format is left untouched.
    if (shapeBoolProperties != null && shapeBoolProperties.isUseThreeD() && shapeBoolProperties.isThreeD()) {
      ExtendedAtomRecord depthRecord = TypeHelper.castAs(records.getRecord(644), ExtendedAtomRecord.class);
      ExtendedAtomRecord heightRecord = TypeHelper.castAs(records.getRecord(645), ExtendedAtomRecord.class);
      ExtendedAtomRecord extrusionColorRecord = TypeHelper.castAs(records.getRecord(647), ExtendedAtomRecord.class);
      ExtendedAtomRecord amat1Record = TypeHelper.castAs(records.getRecord(640), ExtendedAtomRecord.class);
      ExtendedAtomRecord amat2Record = TypeHelper.castAs(records.getRecord(641), ExtendedAtomRecord.class);
      ExtendedAtomRecord amat3Record = TypeHelper.castAs(records.getRecord(642), ExtendedAtomRecord.class);
      ExtendedAtomRecord alx1Record = TypeHelper.castAs(records.getRecord(710), ExtendedAtomRecord.class);
      ExtendedAtomRecord alx2Record = TypeHelper.castAs(records.getRecord(711), ExtendedAtomRecord.class);
      ExtendedAtomRecord alx3Record = TypeHelper.castAs(records.getRecord(712), ExtendedAtomRecord.class);
      ExtendedAtomRecord alastrRecord = TypeHelper.castAs(records.getRecord(713), ExtendedAtomRecord.class);

      Backdrop3DHolder sceneHolder = ((ThreeDFormat)iThreeDFormat).getSceneHolder();

      int num3 = 0;
      if (depthRecord != null) {
        num3 = (int)depthRecord.getValue();
      }

      int num5 = 457200;
      if (heightRecord != null) {
        num5 = (int)heightRecord.getValue();
      }
      // The stored height includes the depth and two 13500 margins, which are removed here.
      // Worked: with neither record present, 457200 - 0 - 13500 - 13500 = 430200, so the extrusion
      // height becomes about 33.87.
      num5 -= num3;
      num5 -= 13500;
      num5 -= 13500;
      // 12700 EMU per point
      iThreeDFormat.setExtrusionHeight(num5 / 12700.0);

      // 1.062992125984252 equals 13500 / 12700, the same margin removed from the height.
      // Non-legacy shapes get bevels of that size, while legacy shapes get zero-sized bevels.
      iThreeDFormat.getBevelTop().setWidth(isLegacyFormat ? 0 : 1.062992125984252);
      iThreeDFormat.getBevelTop().setHeight(isLegacyFormat ? 0 : 1.062992125984252);
      iThreeDFormat.getBevelTop().setBevelType((byte)0);

      iThreeDFormat.getBevelBottom().setWidth(isLegacyFormat ? 0 : 1.062992125984252);
      iThreeDFormat.getBevelBottom().setHeight(isLegacyFormat ? 0 : 1.062992125984252);
      iThreeDFormat.getBevelBottom().setBevelType((byte)0);

      iThreeDFormat.setDepth(num3 / 12700.0);


      // These defaults stand in for absent records, and the writer relies on them: for material 5
      // it removes 641 and 642, so they read back as 65536 and 5.
      long num6 = 0;
      long num7 = 65536;
      long num8 = 5;
      long num9 = 0;

      if (amat1Record != null) {
        num6 = amat1Record.getValue();
      }
      if (amat2Record != null) {
        num7 = amat2Record.getValue();
      }
      if (amat3Record != null) {
        num8 = amat3Record.getValue();
      }
      if (alastrRecord != null) {
        num9 = alastrRecord.getValue();
      }
      // Only the low 32 bits are compared, so set upper bits do not prevent a match. Any
      // combination not listed falls through to material 3.
      if (((num6 & 0xFFFFFFFFL) == 80000L) && num7 == 65536 && num8 == 5 && num9 == 0) {
        iThreeDFormat.setMaterial(5);
      }
      else if (((num6 & 0xFFFFFFFFL) == 80000L) && ((num7 & 0xFFFFFFFFL) == 43712L) && num8 == 5 && num9 == 0) {
        iThreeDFormat.setMaterial(4);
      }
      else if (num6 == 0 && (num7 & 0xFFFFFFFFL) == 0L && (num8 & 0xFFFFFFFFL) == 0L && (num9 & 0xFFFFFFFFL) == 1L) {
        iThreeDFormat.setMaterial(6);
      }
      else {
        iThreeDFormat.setMaterial(3);
      }

      // Rotation center records 710–712 are not read; their presence only adds a level-3 warning
      // to the load log.
      if (alx1Record != null || alx2Record != null || alx3Record != null) {
        slideComponentHolder.getPresentation3().getLoadState().getLoadOptions().getWarningLog().addWarning(
          StringHelper.concat(new String[]
          {
            "Deserialization of some ThreeDFormat ppt data (Style3Dc3DRotationCenterX, ..Y, ..Z)", " is not imlemented yet."
          }), 3);
      }
      shape.getLineFormat().getFillFormat().setFillType((byte)0);

      ((ColorFormat)iThreeDFormat.getContourColor()).setColorValue(((ColorFormat)shape.getFillFormat().getSolidFillColor()).getColorValue().copy());
      // With no extrusion color record and a fill of type 1, the shape's own solid fill color is
      // copied. Otherwise the record value, or 268435703 when the record is absent, is decoded.
      // The writer omits record 647 when the color encodes to that same 268435703.
      if (extrusionColorRecord == null && shape.getFillFormat().getFillType() == 1) {
        ((ColorFormat)iThreeDFormat.getExtrusionColor()).setColorValue(((ColorFormat)shape.getFillFormat().getSolidFillColor()).getColorValue().copy());
      } else {
        ColorSerializer.readColor(iThreeDFormat.getExtrusionColor(), extrusionColorRecord != null ? extrusionColorRecord.getValue() : (long)268435703, 1.0);
      }

      CameraPresetCodec.readCameraPreset(iThreeDFormat.getCamera(), presetContainer, slideComponentHolder.getPresentation3());
      LightRigConverter.loadLightRig(iThreeDFormat.getLightRig(), presetContainer, slideComponentHolder.getPresentation3());
      TagsRecord tagsRecord = slideComponentHolder.getShapeData().getTagsRecord();
      ThreeDSettingsSerializer.readScene(sceneHolder.getScene(), presetContainer, tagsRecord);
    }
  }

  /**
   * presetContainer must be non-null, since its records are read first. A null iThreeDFormat
   * clears the 3D records. Otherwise records are set or removed, and record 703 is kept only if
   * some step marks data worth keeping.
   */
  static void writeFormat(IThreeDFormat iThreeDFormat, PresetContainer presetContainer, TagsRecord tagsRecord, PptxSaveContext pptxSaveContext) {

    RecordCollection records = presetContainer.getRecords();
    if (iThreeDFormat == null) {
      // The loop bounds are exclusive, so this clears 640 through 652 and, below, 704 through 729,
      // along with 703 and 767.
      for (int i = 640; i < 653; i++) {
        records.removeRecord(i);
      }
      records.removeRecord(703);
      for (int i = 704; i < 730; i++) {
        records.removeRecord(i);
      }
      records.removeRecord(767);
    }
    else {
      // Becomes true once any step writes data that needs the 3D flags. If it stays false, records
      // 703 and 767 are removed at the end.
      boolean shouldSkipRecord = false;

      // A fresh ShapeBoolProperties replaces any existing one, so any flags it held are dropped.
      // The extrusion color and metal flags are set later on this same object, after it has been
      // stored.
      ShapeBoolProperties shapeBoolProperties = new ShapeBoolProperties();
      shapeBoolProperties.setUseThreeD(true);
      shapeBoolProperties.setThreeD(true);
      records.setRecord(shapeBoolProperties);
      records.setRecord(new ShapeProtectionProperties());
      Backdrop3DHolder sceneHolder = ((ThreeDFormat)iThreeDFormat).getSceneHolder();

      // refSaveMe is a one-element array that the two codecs use as an out parameter. Its final
      // value replaces shouldSkipRecord rather than being combined with it.
      if (((ThreeDFormat)iThreeDFormat).getCameraType2() != -1 || ((ThreeDFormat)iThreeDFormat).getLightType2() != -1) {
        boolean[] refSaveMe = new boolean[]
        {
          false
        };
        CameraPresetCodec.writeCameraPreset(iThreeDFormat.getCamera(), presetContainer, refSaveMe, pptxSaveContext);
        LightRigConverter.saveLightRig(iThreeDFormat.getLightRig(), presetContainer, refSaveMe, pptxSaveContext);
        shouldSkipRecord = refSaveMe[0];

        ThreeDSettingsSerializer.writeScene(sceneHolder.getScene(), presetContainer, tagsRecord, pptxSaveContext);
      }

      if (iThreeDFormat.getContourWidth() != 0 || iThreeDFormat.getExtrusionHeight() != 0 || ((ThreeDFormat)iThreeDFormat).getBevelTopType() != -1 || ((ThreeDFormat)iThreeDFormat).getBevelBottomType() != -1) {
        // Only the default bevel can be stored: width and height within 1e-6 of 13500 / 12700 and
        // type 0 on both faces. Any other bevel logs a warning and leaves depth and height
        // unwritten.
        if (MathUtil.abs(iThreeDFormat.getBevelTop().getWidth() - 1.062992125984252) > 1.0E-6 || MathUtil.abs(iThreeDFormat.getBevelTop().getHeight() - 1.062992125984252) > 1.0E-6 || iThreeDFormat.getBevelTop().getBevelType() != 0 ||
          MathUtil.abs(iThreeDFormat.getBevelBottom().getWidth() - 1.062992125984252) > 1.0E-6 || MathUtil.abs(iThreeDFormat.getBevelBottom().getHeight() - 1.062992125984252) > 1.0E-6 || iThreeDFormat.getBevelBottom().getBevelType() != 0) {
          pptxSaveContext.addWarning("Ppt serialization of the Bevel is not imlemented yet.", 2);
        }
        else {
          int num6 = TypeHelper.toInt32(iThreeDFormat.getDepth() * 12700.0, 14);
          if (num6 != 0) {
            records.setRecord(new ExtendedAtomRecord(644, num6 & 0xFFFFFFFFL));
          }
          // This is the inverse of the reader: extrusion plus two 13500 margins plus depth.
          // Worked: an extrusion of 430200 / 12700 with depth 0 gives 430200 + 27000 = 457200,
          // which is the default, so record 645 is omitted.
          long propValue = TypeHelper.toUInt32(iThreeDFormat.getExtrusionHeight() * 12700.0 + 13500.0 + 13500.0 + num6, 14);
          if ((propValue & 0xFFFFFFFFL) != 457200L) {
            records.setRecord(new ExtendedAtomRecord(645, propValue & 0xFFFFFFFFL));
          }
          shouldSkipRecord = true;
        }

        // Extrusion color is written only when its type isn't -1, and writing it also sets the
        // extrusion color flags.
        if (iThreeDFormat.getExtrusionColor().getColorType() != -1) {
          long propValue = ColorSerializer.writeColor(iThreeDFormat.getExtrusionColor(), pptxSaveContext);
          if ((propValue & 0xFFFFFFFFL) != 268435703L) {
            records.setRecord(new ExtendedAtomRecord(647, propValue & 0xFFFFFFFFL));
          }

          shapeBoolProperties.setUseExtrusionColor(true);
          shapeBoolProperties.setExtrusionColor(true);
          shouldSkipRecord = true;
        }
      }


      // Codes 5, 4 and 6 write the record patterns the reader matches. Codes -1 and 3 remove
      // 640–642, so the reader's defaults give material 3, and code 3 still keeps the 3D flags.
      if (iThreeDFormat.getMaterial() != -1 && iThreeDFormat.getMaterial() != 3) {
        if (iThreeDFormat.getMaterial() == 5) {
          records.setRecord(new ExtendedAtomRecord(640, 80000L));
          records.removeRecord(641);
          records.removeRecord(642);
          shouldSkipRecord = true;
        }
        else if (iThreeDFormat.getMaterial() == 4) {
          records.setRecord(new ExtendedAtomRecord(640, 80000L));
          records.setRecord(new ExtendedAtomRecord(641, 43712L));
          records.removeRecord(642);
          shapeBoolProperties.setUseMetal(true);
          shapeBoolProperties.setMetal(true);
          shouldSkipRecord = true;
        }
        else if (iThreeDFormat.getMaterial() == 6) {
          records.removeRecord(640);
          records.setRecord(new ExtendedAtomRecord(641, 0L));
          records.setRecord(new ExtendedAtomRecord(642, 0L));
          records.setRecord(new ExtendedAtomRecord(713, 1L));
          shouldSkipRecord = true;
        }
        else {
          // Any other material code leaves records 640–642 as they are and logs a level-3 warning.
          pptxSaveContext.addWarning("Ppt serialization of the non-Legacy material is not imlemented yet.", 3);
        }

      }
      else {
        records.removeRecord(640);
        records.removeRecord(641);
        records.removeRecord(642);
        if (iThreeDFormat.getMaterial() == 3) {
          shouldSkipRecord = true;
        }
      }

      if (!shouldSkipRecord) {
        records.removeRecord(703);
        records.removeRecord(767);
      }
    }
  }
}
