/*
 * Moves OLE object frames and ActiveX controls between binary presentation records and the
 * in-memory shape model. On import, importOleObjectShape checks that the frame state has its
 * container and data, applies bounds, fill, line and effect, then hands off by container type to
 * the embedded or linked importer and finally reads an icon label; importOleControlShape fills a
 * Control the same way. On export, each method appends a new container to the document's root
 * record index and takes its offset from the index's shared counter, so ids are handed out in call
 * order. Prog ids and class ids are mapped both ways by prefix tests and by the ordered
 * controlClsids table.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.EndOfStreamException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.paths.PathResolver;
import com.belvovio.signature.internal.compression2.BufferStateException;
import com.belvovio.signature.internal.ppt.records.AnsiPathRecord;
import com.belvovio.signature.internal.ppt.records.DocumentContainer2;
import com.belvovio.signature.internal.ppt.records.ExEmbedContainer;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.ExternalObjectContainer;
import com.belvovio.signature.internal.ppt.records.FileMoniker;
import com.belvovio.signature.internal.ppt.records.FontEmbedDataBlock;
import com.belvovio.signature.internal.ppt.records.LongRecord;
import com.belvovio.signature.internal.ppt.records.MonikerWrapper;
import com.belvovio.signature.internal.c.a.s.internal.records.OleDataRecord;
import com.belvovio.signature.internal.ppt.records.OleDocument;
import com.belvovio.signature.internal.ppt.records.Record;
import com.belvovio.signature.internal.ppt.records.RecordIndex;
import com.belvovio.signature.internal.ppt.records.ScalingRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.ShapeContainer;
import com.belvovio.signature.internal.ppt.records.ShapeContainerSource;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.ppt.records.TextStyleRecord;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.RasterImageHelper;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.UriParser;

/**
 * Reads and writes OLE object frames and ActiveX controls stored as binary records.
 */
class LegacyOleShapeImporter extends ChartHelper {
  /**
   * Class ids in upper case, looked up by position in getProgIdFromClsid, so the order here is the
   * case number there (index 2 gives Forms.TextBox.1); reordering or inserting entries changes
   * every later mapping. The same strings are built again in getClsidFromProgId, so a change here
   * needs a matching change there.
   */
  private static final KeywordTable controlClsids = new KeywordTable(
      "6BF52A52-394A-11D3-B153-00C04F79FAA6",
      "D27CDB6E-AE6D-11CF-96B8-444553540000",
      "8BD21D10-EC42-11CE-9E0D-00AA006002F3",
      "8BD21D20-EC42-11CE-9E0D-00AA006002F3",
      "8BD21D30-EC42-11CE-9E0D-00AA006002F3",
      "8BD21D40-EC42-11CE-9E0D-00AA006002F3",
      "8BD21D50-EC42-11CE-9E0D-00AA006002F3",
      "8BD21D60-EC42-11CE-9E0D-00AA006002F3",
      "79176FB0-B7F2-11CE-97EF-00AA006D2776",
      "DFD181E0-5E2F-11CE-A449-00AA004A803D",
      "D7053240-CE69-11CD-A777-00DD01143C57",
      "978C9E23-D4B0-11CE-BF2D-00AA003F40D0",
      "4C599241-6926-101B-9992-00000B65C6F9",
      "EAE50EB0-4A62-11CE-BED6-00AA00611080",
      "6E182020-F460-11CE-9BCD-00AA00608E01",
      "C62A69F0-16DC-11CE-9E98-00AA00574A4F");

  /**
   * Imports an OLE object shape whose handler must be a ShapeFrameState wrapping an
   * OleObjectFrame. All three checks run before the frame is touched, so a missing container,
   * missing data or wrong shape type throws without leaving a half-filled frame.
   */
  static void importOleObjectShape(ShapeContext3 shapeContext) {
    ShapeFrameState frameState = (ShapeFrameState) shapeContext.getHandler();
    if (frameState.loadFrame() == null) {
      throw new InvalidDataException("No linked ExOleContainer for OleObject shape!");
    }
    if (frameState.getStyle() == null) {
      throw new InvalidDataException("No ExStg data for OleObject shape!");
    }
    OleObjectFrame frame = TypeHelper.tryCast(frameState.getShape(), OleObjectFrame.class);
    if (frame == null) {
      throw new NullReferenceException("OleObjectFrame isn't created!");
    }
    // Bounds come first; the fill, id, name and format steps below only read the frame state and
    // do not depend on one another.
    applyPathBounds(shapeContext);
    ShapeContainerSource container = (ShapeContainerSource) frameState.loadFrame();
    frame.pictureFill = new PictureFillFormat(frame);
    applyPictureFill(frame.pictureFill, frameState);
    applyObjectId(frame, frameState);
    // A missing prog id, name or full-name record becomes an empty string rather than null, so
    // later string handling on the frame need not test for null.
    frame.setObjectProgId(container.getProgIdRecord() != null ? container.getProgIdRecord().getProgId() : "");
    frame.setObjectName(container.getNameRecord() != null ? container.getNameRecord().getProgId() : "");
    // A value of 1 means the object is not shown as an icon; any other value marks it as an icon.
    // The raw value is also kept in OleInfo so the exporter can write it back.
    frame.setObjectIcon(container.getStyleRecord().getPrimaryCode() != 1);
    frame.getOleInfo().setPrimaryCode(container.getStyleRecord().getPrimaryCode());
    frame.getOleInfo().setDescription(container.getFullNameRecord() != null ? container.getFullNameRecord().getProgId() : "");
    FillFormatConverter.applyFill((FillFormat) frame.getFillFormat(), frameState);
    LineFormatConverter2.readLineFormat(frame.getLineFormat(), (byte) 2, false, frameState);
    EffectWriter.writeEffect(frame.getEffectFormat(), frameState);
    // 4044 holds an embedded object, 4046 a linked one
    switch (frameState.loadFrame().getChildOrder() & 0xffff) {
      case 4044: {
        importEmbeddedOleObject(frameState);
        break;
      }
      case 4046: {
        importLinkedOleObject(frameState);
        break;
      }
      default: {
        throw new ArgumentOutOfRangeException("Unknown ExContainer for OleObjectFrame!");
      }
    }
    // Runs after the type-specific import because that step may load the substitute picture. The
    // label is read only for an icon whose image is loaded; content types other than WMF and EMF
    // leave the label empty, but the hash is still stored.
    PPImage image = (PPImage) frame.getSubstitutePictureFormat().getPicture().getImage();
    if (frame.isObjectIcon() && image != null && image.isLoaded()) {
      String label = "";
      if ("image/x-wmf".equals(image.getContentType())) {
        // The one-element array acts as an out parameter: the helper writes the label it finds
        // into slot 0, and it is copied back right after.
        String[] labelOut = { label };
        RasterImageHelper.isWmf(image.getBinaryData(), labelOut);
        label = labelOut[0];
      } else if ("image/x-emf".equals(image.getContentType())) {
        String[] labelOut = { label };
        RasterImageHelper.isEmf(image.getBinaryData(), labelOut);
        label = labelOut[0];
      }
      frame.iconLabel = label;
      frame.iconSource = image.getCachedHash();
    }
  }

  /**
   * Imports an ActiveX control shape from a LazyControl handler. The container and its data must
   * both exist, otherwise InvalidDataException is thrown before any Control state is set.
   */
  static void importOleControlShape(ShapeContext3 shapeContext) {
    LazyControl lazy = (LazyControl) shapeContext.getHandler();
    if (lazy.getContainer() == null) {
      throw new InvalidDataException("No linked ExOleContainer for OleControl shape!");
    }
    if (lazy.getStyle() == null) {
      throw new InvalidDataException("No ExStg data for OleControl shape!");
    }
    Control control = lazy.loadParagraphIndex();
    ExternalObjectContainer controlContainer = (ExternalObjectContainer) lazy.getContainer();
    FontInfo extraData = control.getExtraData();
    ShapeContainer shape = shapeContext.getShapeContainer();
    PointF3 topLeft = new PointF3();
    PointF3 bottomRight = new PointF3();
    ShapeStyleFlags flags = new ShapeStyleFlags();
    // Out-parameter arrays for the transform writer; the values it stores are copied back into the
    // locals before the frame is built.
    PointF3[] topLefts = { topLeft };
    PointF3[] bottomRights = { bottomRight };
    ShapeStyleFlags[] flagsArr = { flags };
    ShapeTransformWriter3.applyShapeTransform(shape, topLefts, bottomRights, flagsArr);
    topLefts[0].copyTo(topLeft);
    bottomRights[0].copyTo(bottomRight);
    flagsArr[0].copyTo(flags);
    // The dashed and visible flags are stored as bytes, 1 for true and 0 for false, next to the
    // raw thickness.
    control.setFrame(new ShapeFrame(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y, flags.dashed ? (byte) 1 : (byte) 0,
        flags.visible ? (byte) 1 : (byte) 0, flags.thickness));
    control.setActiveXControlBinary(lazy.getStyle().getData());
    // The class id is derived from the prog id text by prefix match, so an unrecognised prog id
    // gives an Empty class id.
    control.setClassIdRaw(getClsidFromProgId(controlContainer.getProgIdRecord().getProgId()).copy());
    applyPictureFill((PictureFillFormat) control.getSubstitutePictureFormat(), lazy);
    control.setName(controlContainer.getNameRecord() != null ? controlContainer.getNameRecord().getProgId() : StringHelper.Empty);
    applyPathBounds(extraData, shape);
    extraData.setDescriptor(controlContainer.getStyleRecord());
    extraData.setProgId(controlContainer.getProgIdRecord().getProgId());
    extraData.setName(controlContainer.getFullNameRecord().getProgId());
    extraData.setMetrics(controlContainer.getMetricsRecord());
  }

  /**
   * Reads a linked object by parsing its data as an OleDocument header. A parse failure adds a
   * warning and skips everything that needs the header, but the embedded flag and note at the end
   * are still set.
   */
  private static void importLinkedOleObject(ShapeFrameState frameState) {
    DocumentContainer2 container = (DocumentContainer2) frameState.loadFrame();
    OleDataRecord data = frameState.getStyle();
    OleObjectFrame frame = TypeHelper.tryCast(frameState.getShape(), OleObjectFrame.class);
    frame.setLinked(true);
    OleDocument document = null;
    try {
      document = new OleDocument(data.getData());
    } catch (EndOfStreamException e) {
      String message = "OleObject is corrupted: ";
      // When the owning slide is known, the warning names its slide number; otherwise the generic
      // prefix is used. The exception message is appended in both cases.
      ISlide slide = TypeHelper.tryCast(frameState.getOleInfo().getSlide(), ISlide.class);
      if (slide != null) {
        message = StringHelper.concat(new String[] { "OleObject on slide #", Int32Helper.format(slide.getSlideNumber()),
            " is corrupted: " });
      }
      frameState.getOleInfo().getFrame()
          .setWarning(StringHelper.concat(new String[] { message, e.getMessage() }), 1);
    }
    if (document != null && document.getHeader() != null) {
      MonikerWrapper moniker1 = document.getHeader().getMoniker();
      // The first moniker is either a single path record, where the long path is preferred and the
      // short path used only when the long one is null, or a composite block whose name is taken.
      // Only the path-record case also stores the path in OleInfo.
      AnsiPathRecord path1 = TypeHelper.tryCast(moniker1.getMoniker(), AnsiPathRecord.class);
      if (path1 != null) {
        frame.objectPath = path1.getPath();
        if (frame.objectPath == null) {
          frame.objectPath = path1.getShortPath();
        }
        frame.getOleInfo().setPath(frame.objectPath);
      } else {
        FontEmbedDataBlock block1 = TypeHelper.tryCast(moniker1.getMoniker(), FontEmbedDataBlock.class);
        if (block1 != null) {
          frame.objectPath = block1.getName();
        }
      }
      if (moniker1.getMoniker() != null) {
        frame.setMonikerName(moniker1.getMoniker().getName());
      }
      try {
        // The second (target) moniker supplies a relative path chosen the same way, except that an
        // empty long path also falls back to the short path here.
        MonikerWrapper moniker2 = document.getHeader().getTarget();
        if (moniker2 != null) {
          String relativePath = StringHelper.Empty;
          AnsiPathRecord path2 = TypeHelper.tryCast(moniker2.getMoniker(), AnsiPathRecord.class);
          if (path2 != null) {
            relativePath = path2.getPath();
            if (StringHelper.isNullOrEmpty(relativePath)) {
              relativePath = path2.getShortPath();
            }
          } else {
            FontEmbedDataBlock block2 = TypeHelper.tryCast(moniker2.getMoniker(), FontEmbedDataBlock.class);
            if (block2 != null) {
              relativePath = block2.getName();
            }
          }
          // The relative path is used only when it is non-empty, FileExtension.isKnown reports
          // false for it, and it is not the "???" marker that the unknown-path handler and
          // exporter also use.
          if (!StringHelper.isNullOrEmpty(relativePath)
              && !FileExtension.isKnown(relativePath)
              && !StringHelper.equals("???", relativePath)) {
            // A leading "..<separator>" is dropped when there is more text after it, so
            // "..<sep>data.xls" becomes "data.xls"; the bare three-character prefix is left as is.
            if (relativePath.startsWith(
                StringHelper.concat(new Object[] { "..", Character.valueOf(FileExtension.separator) }))
                && relativePath.length() > 3) {
              relativePath = StringHelper.substring(relativePath, 3);
            }
            // Backslashes are rewritten to the local separator on every platform except plain
            // Windows.
            if (!PathResolver.IsWindows
                || PathResolver.IsMacOs) {
              relativePath = StringHelper.replace(relativePath, '\\',
                  FileExtension.separator);
            }
            frame.getOleInfo().setRelativePath(relativePath);
            // When the presentation itself has a path, the linked path is rebuilt as that
            // directory joined with the relative path, with trailing separators trimmed first,
            // replacing the absolute path read from the first moniker.
            if (!StringHelper.isNullOrEmpty(frameState.getOleInfo().getFrame().getMoniker().path)) {
              String directory = FileExtension.getDirectory(frameState.getOleInfo().getFrame().getMoniker().path);
              String trimmedPath = StringHelper.trimTrailing(relativePath,
                  new char[] { FileExtension.separator });
              frame.objectPath = new UriParser(FileExtension.combine(directory,
                  trimmedPath)).toPath();
            }
          }
        }
      } catch (ArgumentException e) {
        PptHelper.ignore(e);
        frame.objectPath = "???";
      } catch (java.lang.RuntimeException e) {
        PptHelper.ignore(e);
        if (!StringHelper.isNullOrEmpty(frame.getOleInfo().getPath())) {
          frame.objectPath = frame.getOleInfo().getPath();
        }
      }
      frame.getOleInfo().setPrimaryCode(document.getHeader().getVersion().getValue());
    }
    // The frame counts as embedded only when the persist-directory value is exactly 1; the note
    // strings are copied whether or not the header parsed.
    frame.embedded = container.getPersistDirectory().getValue() == 1;
    frame.getOleInfo().setNote(container.getExEmbedStrings());
  }

  /**
   * Reads an embedded object's bytes into the frame and fills its OLE metadata, or removes the
   * shape when it sits on one of two placeholder types.
   */
  private static void importEmbeddedOleObject(ShapeFrameState frameState) {
    ExEmbedContainer embed = (ExEmbedContainer) frameState.loadFrame();
    OleDataRecord data = frameState.getStyle();
    OleObjectFrame frame = TypeHelper.tryCast(frameState.getShape(), OleObjectFrame.class);

    // For placeholder types 4 and 5 the component is removed and its stream item is dropped by id,
    // and the method returns before any data is read.
    if (frame.getPlaceholder() != null
        && (frame.getPlaceholder().getType() == 4 || frame.getPlaceholder().getType() == 5)) {
      frameState.removeComponent();
      frameState.getOleInfo().getStream().removeItemByKey(frameState.getItemContext().getId());
      return;
    }
    // A buffer error while storing the data adds a warning and sets the OLE track flag; the
    // exporter checks that flag and then writes an empty data block instead of the bytes.
    try {
      frame.setData(data.getData());
    } catch (BufferStateException ex) {
      String message = "Embedded OLE-object is corrupted";
      ISlide slide = TypeHelper.tryCast(frameState.getOleInfo().getSlide(), ISlide.class);
      if (slide != null) {
        message = StringHelper.concat(new String[] { "Embedded OLE-object on slide #", Int32Helper.format(slide.getSlideNumber()),
            " is corrupted: " });
      }
      frameState.getOleInfo().getFrame().setWarning(message, 1);
      frame.getOleTrack().setValue(true);
    }

    // The loader is tried first; only when it returns false does the lower-cased prog id select a
    // fallback format and file extension from FontTable. The stream is disposed in the finally
    // block even when loading throws.
    if (frame.getEmbeddedData() != null && frame.getEmbeddedData().length > 0) {
      MemoryStream2 stream = new MemoryStream2(frame.getEmbeddedData());
      try {
        if (!OleFrameHelper.loadEmbeddedObject(stream, frame, frameState.getOleInfo().getContext().getValue())) {
          String progId = StringHelper.toLowerInvariant(frame.getObjectProgId());
          if (FontTable.getEntries().containsKey(progId)) {
            frame.setEmbeddedFormat(((FontTableEntry) FontTable.getEntries().get_Item(progId)).getValue());
            frame.getOleData().setEmbeddedFileExtension(((FontTableEntry) FontTable.getEntries().get_Item(progId)).getName());
          }
        }
      } finally {
        if (stream != null) {
          stream.dispose();
        }
      }
    }
    OleInfo oleInfo = frame.getOleInfo();
    // These three codes and the note are written back in the same order by exportOleObjectFrame,
    // so they survive a load and save.
    oleInfo.setPrimaryCode(embed.getSlideList().getPrimaryCode());
    oleInfo.setSecondaryCode(embed.getSlideList().getSecondaryCode());
    oleInfo.setTertiaryCode(embed.getSlideList().getTertiaryCode());
    oleInfo.setNote(embed.getExEmbedStrings());
    // When embedded bytes exist, missing file data falls back to those raw bytes and a missing
    // extension becomes "bin". Without embedded bytes the OLE data info is replaced with a fresh
    // empty one.
    if (frame.getEmbeddedData() != null) {
      if (frame.getOleData().getEmbeddedFileData() == null) {
        frame.getOleData().setEmbeddedFileData(frame.getEmbeddedData());
      }
      if (StringHelper.isNullOrEmpty(frame.getOleData().getEmbeddedFileExtension())) {
        frame.getOleData().setEmbeddedFileExtension("bin");
      }
    } else {
      frame.setOleData(new OleEmbeddedDataInfo());
    }
  }

  /**
   * Writes a control as a new container appended to the root index and returns the offset stored
   * in its style atom. The binary is first passed through the document's binary writer, and the
   * size recorded at the end is the size of that result.
   */
  static long exportOleControl(Control control, FillTarget target) {
    ShapeVisibilityContext visibility = target.getContext().getParent();
    WriterContext writer = visibility.getWriter();
    ExternalObjectContainer controlContainer = new ExternalObjectContainer();
    RecordIndex index = writer.getDocument().getFrame().getWriter().getRoot().getRoot();
    index.getChildren().addItem(controlContainer);
    OleDataRecord data = new OleDataRecord();
    data.setData(control.getActiveXControlBinary());
    data.setData(writer.getDocument().getFrame().writeBinary(data));
    TextStyleRecord atom = controlContainer.getStyleRecord();
    // Controls always get draw aspect 1 and object type 2; frames use type 0 or 1 instead.
    atom.setDrawAspect(1);
    atom.setObjectType(2);
    // The counter value is read and then incremented, so with a counter of 7 this control gets
    // offset 7 and the next container gets 8.
    long id = index.getCounter().getValue();
    index.getCounter().setValue(id + 1L);
    atom.setOffset(id);
    // A prog id is derived from the class id only when none is set, and a name is filled in only
    // in that same case. An empty prog id gives an empty name; otherwise the fixed prefix is
    // joined with the second dot-separated part, so "Forms.TextBox.1" gives the prefix plus
    // "TextBox", and a prog id with no dot uses the whole string.
    if (control.getExtraData().getProgId() == null) {
      control.getExtraData().setProgId(getProgIdFromClsid(control.getClassIdRaw().copy()));
      if (control.getExtraData().getName() == null) {
        if (StringHelper.isNullOrEmpty(control.getExtraData().getProgId())) {
          control.getExtraData().setName("");
        } else {

          String[] parts = StringHelper.split(control.getExtraData().getProgId(),
              new char[] { '.' });
          if (parts.length > 1) {
            control.getExtraData()
                .setName(StringHelper.concat(new String[] { "Microsoft Forms 2.0 ",
                    parts[1] }));
          } else {
            control.getExtraData()
                .setName(StringHelper.concat(new String[] { "Microsoft Forms 2.0 ",
                    parts[0] }));
          }
        }
      }
    }
    // The type code comes from prefix tests on the prog id; unknown, null or empty prog ids give
    // 0.
    atom.setFontIndex(getOleTypeCode(control.getExtraData().getProgId()));
    atom.setExtra(data.getSize());
    controlContainer.getNameRecord().setProgId(control.getName());
    controlContainer.getProgIdRecord().setProgId(control.getExtraData().getProgId());
    controlContainer.getFullNameRecord().setProgId(control.getExtraData().getName());
    controlContainer.getValueRecord().setValue(visibility.getOwner().getValue());
    return atom.getOffset();
  }

  /**
   * Writes an OLE frame as a link container or an embed container, appends it to the root index,
   * and returns the offset taken from the shared counter. Links get a serialized moniker header as
   * their data; embedded objects get their raw or converted bytes.
   */
  static long exportOleObjectFrame(OleObjectFrame frame, FillTarget target) {
    ShapeVisibilityContext visibility = target.getContext().getParent();
    WriterContext writer = visibility.getWriter();
    RecordIndex index = writer.getDocument().getFrame().getWriter().getRoot().getRoot();
    ShapeContainerSource container;
    if (frame.isObjectLink()) {
      container = new DocumentContainer2();
    } else {
      container = new ExEmbedContainer();
    }
    index.getChildren().addItem((Record) container);
    OleDataRecord data;
    if (frame.isObjectLink()) {
      OleDocument document = new OleDocument();
      // The second call overwrites the first, so the header version ends up as the count of the
      // OleInfo value.
      document.getHeader().setVersion(1);
      document.getHeader().setVersion(frame.getOleInfo().getValue().getCount());
      String separator = "!";
      // A "!" after the first character splits the link into a file part and an item part. The
      // two-part composite moniker is built only when that split exists and no stored path
      // overrides it; otherwise a single path record is used.
      int separatorIndex = StringHelper.indexOf(frame.getLinkPathLong(), separator);
      boolean hasPath = !StringHelper.isNullOrEmpty(frame.getOleInfo().getPath());
      AnsiPathRecord initialPath = null;
      FileMoniker itemMoniker = null;
      AnsiPathRecord filePath;
      if (separatorIndex > 0 && !hasPath) {
        AnsiPathRecord[] paths = { initialPath };
        FileMoniker[] items = { itemMoniker };
        document.getHeader().setMoniker(new MonikerWrapper(createLinkMoniker(paths, items)));
        filePath = paths[0];
        itemMoniker = items[0];
      } else {
        document.getHeader().setMoniker(new MonikerWrapper(new AnsiPathRecord()));
        filePath = (AnsiPathRecord) document.getHeader().getMoniker().getMoniker();
      }
      // Order of choice: a stored path, then the "???" marker (kept as short path), then the file
      // and item split, then the whole link path as the long path.
      if (hasPath) {
        filePath.setPath(frame.getOleInfo().getPath());
      } else if (StringHelper.equals("???", frame.getLinkPathLong())) {
        filePath.setShortPath(frame.getLinkPathLong());
      } else if (separatorIndex > 0) {
        // For "book.xls!Sheet1" the separator index is 8, so the file is "book.xls", and the item
        // takes the remaining 15 - 8 - 1 = 6 characters, "Sheet1".
        String fileName = StringHelper.substring(frame.getLinkPathLong(), 0, separatorIndex);
        filePath.setPath(fileName);
        String itemName = StringHelper.substring(frame.getLinkPathLong(), separatorIndex + 1,
            frame.getLinkPathLong().length() - fileName.length() - 1);
        // The item moniker holds the separator as its path and the item name as its short path.
        itemMoniker.setPath(separator);
        itemMoniker.setShortPath(itemName);
      } else {
        filePath.setPath(frame.getLinkPathLong());
      }
      // The target moniker is written only when a relative path is stored. createLinkMoniker
      // replaces both array slots with new records, so the file path and item moniker set above
      // are not reused here; each relative part is stored as a short path prefixed with "..".
      if (!StringHelper.isNullOrEmpty(frame.getOleInfo().getRelativePath())) {
        int relativeSeparatorIndex = StringHelper.indexOf(frame.getOleInfo().getRelativePath(), separator);
        if (relativeSeparatorIndex > 0) {
          AnsiPathRecord[] paths = { filePath };
          FileMoniker[] items = { itemMoniker };
          document.getHeader().setTarget(new MonikerWrapper(createLinkMoniker(paths, items)));
          AnsiPathRecord relativeFilePath = paths[0];
          FileMoniker relativeItemMoniker = items[0];
          String fileName = StringHelper.substring(frame.getOleInfo().getRelativePath(), 0, relativeSeparatorIndex);
          relativeFilePath.setShortPath(FileExtension.combine("..", fileName));
          String itemName = StringHelper.substring(frame.getOleInfo().getRelativePath(), relativeSeparatorIndex + 1,
              frame.getOleInfo().getRelativePath().length() - fileName.length() - 1);
          relativeItemMoniker.setPath(separator);
          relativeItemMoniker.setShortPath(itemName);
        } else {
          document.getHeader().setTarget(new MonikerWrapper(new AnsiPathRecord()));
          ((AnsiPathRecord) document.getHeader().getTarget().getMoniker())
              .setShortPath(FileExtension.combine("..", frame.getOleInfo().getRelativePath()));
        }
      }
      // The header is serialized into memory and those bytes become the data block; the stream is
      // disposed even if saving throws.
      MemoryStream2 stream = new MemoryStream2();
      try {
        document.save(stream);
        data = new OleDataRecord();
        data.setData(stream.toArray());
      } finally {
        if (stream != null) {
          stream.dispose();
        }
      }
    } else {
      data = new OleDataRecord();
      // A frame flagged as corrupted on import writes an empty block; otherwise the bytes may be
      // converted back to their original format.
      if (frame.getOleTrack().getValue()) {
        data.setData(new byte[0]);
      } else {
        data.setData(resolveEmbeddedData(frame));
      }
    }
    data.setData(writer.getDocument().getFrame().writeBinary(data));
    TextStyleRecord atom = container.getStyleRecord();
    // A positive stored index wins; otherwise icons get 4 and other frames get 1. Import sets that
    // index from property 267 in applyObjectId.
    atom.setDrawAspect(frame.getOleInfo().getIndex() > 0 ? frame.getOleInfo().getIndex() : (frame.isObjectIcon() ? 4 : 1));
    atom.setObjectType(frame.isObjectLink() ? 1 : 0);
    long id = index.getCounter().getValue();
    index.getCounter().setValue(id + 1L);
    atom.setOffset(id);
    atom.setFontIndex(getOleTypeCode(frame.getObjectProgId()));
    OleInfo oleInfo = frame.getOleInfo();
    atom.setExtra(data.getSize());
    if (frame.isObjectLink()) {
      LongRecord linkAtom = ((DocumentContainer2) container).getPersistDirectory();
      linkAtom.setValue(visibility.getOwner().getValue());
      // Automatic update is written as 1 and manual update as 3.
      linkAtom.setIntValue(frame.getUpdateAutomatic() ? 1 : 3);
    } else {
      ScalingRecord embedAtom = ((ExEmbedContainer) container).getSlideList();
      embedAtom.setAlign(oleInfo.getPrimaryCode());
      embedAtom.setDepth(oleInfo.getSecondaryCode());
      embedAtom.setWidthFlag(oleInfo.getTertiaryCode());
      embedAtom.setValue(oleInfo.getNote());
    }
    // These three records mirror the name, prog id and description read on import.
    container.getNameRecord().setProgId(frame.getObjectName());
    container.getProgIdRecord().setProgId(frame.getObjectProgId());
    container.getFullNameRecord().setProgId(oleInfo.getDescription());
    return atom.getOffset();
  }

  /**
   * Sets picture fill mode 1 and applies the fill from the source. requireOleObjectFrame runs
   * first, so a source without a text-style value throws before the format changes.
   */
  private static void applyPictureFill(PictureFillFormat format, FillSource source) {
    if (format == null) {
      throw new ArgumentNullException("pictureFillFormat");
    }
    requireOleObjectFrame(source);
    format.setPictureFillMode(1);
    PictureFillWriter.applyFillMode(format, 4294967295L, source);
  }

  /**
   * Copies property 267 from the source's value record into the OleInfo index, but only when that
   * property is an ExtendedAtomRecord; otherwise the index is left unchanged.
   */
  private static void applyObjectId(OleObjectFrame frame, FillSource source) {
    if (frame == null) {
      throw new ArgumentNullException("pictureFillFormat");
    }
    ExtendedAtomRecord property = TypeHelper.tryCast(
        requireOleObjectFrame(source).getValue().getValueRecord().getValue(267), ExtendedAtomRecord.class);
    if (property != null) {
      frame.getOleInfo().setIndex(new Nullable<Long>(property.getValue()));
    }
  }

  /**
   * Accepts the source only when its container, the container's text style and that style's value
   * are all non-null; any missing link raises PptException.
   */
  private static ShapeRecordContainer2 requireOleObjectFrame(FillSource source) {
    ShapeRecordContainer2 container = source.getData();
    if (container != null && container.getTextStyle() != null && container.getTextStyle().getValue() != null) {
      return container;
    }
    throw new PptException("Frame is not an OleObjectFrame_PPT.");
  }

  /**
   * Builds a composite block with two entries, a new path record followed by a new file moniker.
   * Both are returned through slot 0 of the arrays, and callers set their paths afterwards.
   */
  private static FontEmbedDataBlock createLinkMoniker(AnsiPathRecord[] paths, FileMoniker[] items) {
    FontEmbedDataBlock composite = new FontEmbedDataBlock();
    composite.setEntryCount(2L);
    paths[0] = new AnsiPathRecord();
    items[0] = new FileMoniker();
    composite.setFontEntries(new MonikerWrapper[] { new MonikerWrapper(paths[0]),
        new MonikerWrapper(items[0]) });
    return composite;
  }

  /**
   * Conversion is attempted only when the file data is non-empty, has exactly the same length as
   * the embedded bytes, the lower-cased prog id has a convertible table entry, and the key list
   * also contains it. In every other case the stored embedded bytes are returned unchanged.
   */
  private static byte[] resolveEmbeddedData(OleObjectFrame frame) {
    byte[] embeddedFileData = frame.getOleData().getEmbeddedFileData();
    if (embeddedFileData != null && embeddedFileData.length > 0 && embeddedFileData.length == frame.getEmbeddedData().length) {
      FontTableEntry entry = null;
      String progId = StringHelper.toLower(frame.getObjectProgId());
      FontTableEntry[] entries = { entry };
      boolean convertible = FontTable.getEntries().tryGetValue(progId, entries) && entries[0].isConvertible();
      FontTableEntry foundEntry = entries[0];
      if (convertible) {
        int indexOfValue = FontTable.getKeys().indexOfValue(progId);
        if (indexOfValue != -1) {
          return FontTable.convert(embeddedFileData, progId,
              ((ClassType) FontTable.getKeys().getKeys().get_Item(indexOfValue)).copy());
        }
      }
    }
    return frame.getEmbeddedData();
  }

  /**
   * Prefixes are tested in order and the first match wins, case-insensitively; "Excel.Sheet.8"
   * gives 3 and "Excel.Chart.8" gives 14. Several prefixes share code 5 or 15, and null, empty or
   * unmatched prog ids give 0.
   */
  private static int getOleTypeCode(String progId) {
    int code = 0;
    if (progId != null && !StringHelper.equals(progId,
        StringHelper.Empty)) {
      String lowerProgId = StringHelper.toLower(progId);
      if (StringHelper.indexOf(lowerProgId, "word.document") == 0) {
        code = 2;
      } else if (StringHelper.indexOf(lowerProgId, "excel.sheet") == 0) {
        code = 3;
      } else if (StringHelper.indexOf(lowerProgId, "msgraph") == 0) {
        code = 4;
      } else if (StringHelper.indexOf(lowerProgId, "ogrchart") == 0) {
        code = 5;
      } else if (StringHelper.indexOf(lowerProgId, "msorgchart") == 0) {
        code = 5;
      } else if (StringHelper.indexOf(lowerProgId, "orgpluswopx") == 0) {
        code = 5;
      } else if (StringHelper.indexOf(lowerProgId, "equation") == 0) {
        code = 6;
      } else if (StringHelper.indexOf(lowerProgId, "mswordart") == 0) {
        code = 7;
      } else if (StringHelper.indexOf(lowerProgId, "soundrec") == 0) {
        code = 8;
      } else if (StringHelper.indexOf(lowerProgId, "msproject") == 0) {
        code = 12;
      } else if (StringHelper.indexOf(lowerProgId, "note") == 0) {
        code = 13;
      } else if (StringHelper.indexOf(lowerProgId, "excel.chart") == 0) {
        code = 14;
      } else if (StringHelper.indexOf(lowerProgId, "mplayer") == 0) {
        code = 15;
      } else if (StringHelper.indexOf(lowerProgId, "midfile") == 0) {
        code = 15;
      } else if (StringHelper.indexOf(lowerProgId, "avifile") == 0) {
        code = 15;
      } else if (StringHelper.indexOf(lowerProgId, "wordpad") == 0) {
        code = 16;
      } else if (StringHelper.indexOf(lowerProgId, "visio") == 0) {
        code = 17;
      } else if (StringHelper.indexOf(lowerProgId, "word.opendocument") == 0) {
        code = 18;
      } else if (StringHelper.indexOf(lowerProgId, "excel.opendocument") == 0) {
        code = 19;
      }
      return code;
    }
    return code;
  }

  /**
   * An Empty class id gives an empty string. Otherwise the upper-cased class id text is looked up
   * in controlClsids, and its position picks the prog id; a class id not in the table returns an
   * empty string through the default case.
   */
  private static String getProgIdFromClsid(ClassType clsid) {
    if (ClassType.equals(clsid,
        ClassType.Empty)) {
      return "";
    }
    switch (controlClsids.indexOf(StringHelper.toUpper(clsid.toString()))) {
      case 0: {
        return "MPlayer";
      }
      case 1: {
        return "ShockwaveFlash";
      }
      case 2: {
        return "Forms.TextBox.1";
      }
      case 3: {
        return "Forms.ListBox.1";
      }
      case 4: {
        return "Forms.ComboBox.1";
      }
      case 5: {
        return "Forms.CheckBox.1";
      }
      case 6: {
        return "Forms.OptionButton.1";
      }
      case 7: {
        return "Forms.ToggleButton.1";
      }
      case 8: {
        return "Forms.SpinButton.1";
      }
      case 9: {
        return "Forms.ScrollBar.1";
      }
      case 10: {
        return "Forms.CommandButton.1";
      }
      case 11: {
        return "Forms.Label.1";
      }
      case 12: {
        return "Forms.Image.1";
      }
      case 13: {
        return "Forms.TabStrip.1";
      }
      case 14: {
        return "Forms.Frame.1";
      }
      case 15: {
        return "Forms.Form.1";
      }
      default: {
        return "";
      }
    }
  }

  /**
   * The reverse of getProgIdFromClsid for the same sixteen names, matched as case-insensitive
   * prefixes, so "Forms.TextBox.1" maps to the class id at table position 2 and back again. No
   * match, null or empty text returns a copy of the Empty class id.
   */
  private static ClassType getClsidFromProgId(String progId) {
    ClassType clsid = ClassType.Empty.copy();
    if (progId != null && !StringHelper.equals(progId,
        StringHelper.Empty)) {
      String lowerProgId = StringHelper.toLower(progId);
      if (StringHelper.indexOf(lowerProgId, "mplayer") == 0) {
        clsid = new ClassType("6BF52A52-394A-11D3-B153-00C04F79FAA6");
      } else if (StringHelper.indexOf(lowerProgId, "shockwaveflash") == 0) {
        clsid = new ClassType("D27CDB6E-AE6D-11CF-96B8-444553540000");
      } else if (StringHelper.indexOf(lowerProgId, "forms.textbox.1") == 0) {
        clsid = new ClassType("8BD21D10-EC42-11CE-9E0D-00AA006002F3");
      } else if (StringHelper.indexOf(lowerProgId, "forms.listbox.1") == 0) {
        clsid = new ClassType("8BD21D20-EC42-11CE-9E0D-00AA006002F3");
      } else if (StringHelper.indexOf(lowerProgId, "forms.combobox.1") == 0) {
        clsid = new ClassType("8BD21D30-EC42-11CE-9E0D-00AA006002F3");
      } else if (StringHelper.indexOf(lowerProgId, "forms.checkbox.1") == 0) {
        clsid = new ClassType("8BD21D40-EC42-11CE-9E0D-00AA006002F3");
      } else if (StringHelper.indexOf(lowerProgId, "forms.optionbutton.1") == 0) {
        clsid = new ClassType("8BD21D50-EC42-11CE-9E0D-00AA006002F3");
      } else if (StringHelper.indexOf(lowerProgId, "forms.togglebutton.1") == 0) {
        clsid = new ClassType("8BD21D60-EC42-11CE-9E0D-00AA006002F3");
      } else if (StringHelper.indexOf(lowerProgId, "forms.spinbutton.1") == 0) {
        clsid = new ClassType("79176FB0-B7F2-11CE-97EF-00AA006D2776");
      } else if (StringHelper.indexOf(lowerProgId, "forms.scrollbar.1") == 0) {
        clsid = new ClassType("DFD181E0-5E2F-11CE-A449-00AA004A803D");
      } else if (StringHelper.indexOf(lowerProgId, "forms.commandbutton.1") == 0) {
        clsid = new ClassType("D7053240-CE69-11CD-A777-00DD01143C57");
      } else if (StringHelper.indexOf(lowerProgId, "forms.label.1") == 0) {
        clsid = new ClassType("978C9E23-D4B0-11CE-BF2D-00AA003F40D0");
      } else if (StringHelper.indexOf(lowerProgId, "forms.image.1") == 0) {
        clsid = new ClassType("4C599241-6926-101B-9992-00000B65C6F9");
      } else if (StringHelper.indexOf(lowerProgId, "forms.tabstrip.1") == 0) {
        clsid = new ClassType("EAE50EB0-4A62-11CE-BED6-00AA00611080");
      } else if (StringHelper.indexOf(lowerProgId, "forms.frame.1") == 0) {
        clsid = new ClassType("6E182020-F460-11CE-9BCD-00AA00608E01");
      } else if (StringHelper.indexOf(lowerProgId, "forms.form.1") == 0) {
        clsid = new ClassType("C62A69F0-16DC-11CE-9E98-00AA00574A4F");
      }
      return clsid;
    }
    return clsid;
  }

}
