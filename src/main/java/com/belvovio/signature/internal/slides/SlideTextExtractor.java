/*
 * Builds the text of one slide from a presentation package read out of a stream. extractText loads
 * the whole stream, opens it as a zip archive and checks that it has slide parts. It then collects
 * the relevant entries and reads each entry's content into that entry's label. Entries of boolean
 * type feed four index maps through the target matchers, and the third map decides which indexed
 * parts are kept. Each kept entry is written into a SlideTextCollection through a ContentWriter,
 * whose cached or direct path is chosen by requiresFallback for every entry. The archive, the cell
 * collection and the temporary buffers are disposed in finally blocks.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.slides.internal.io.StreamReader2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteTables;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.FontCache;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.LicenseInfo;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptTables;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.SharedContext;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.compression2.WorkbookOutput;
import com.belvovio.signature.internal.compression2.ZipEntry2;
import com.belvovio.signature.internal.slides.ms.System.Func;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringExtensions;

import java.util.Arrays;
import java.util.Iterator;

/// <summary>
/// Internal class that contains logic to extract text from the slide.
/// </summary>
class SlideTextExtractor {
  /**
   * Read from its current position to the end by extractText; the constructor rejects it when null
   * or of zero length.
   */
  private final Stream2 stream;
  /**
   * Cast to TextRange in requiresFallback, so it must be of that type whenever an entry is
   * written.
   */
  private final Object presentationSource;
    /**
     * Created with this extractor as its owner and shared by every entry write.
     */
    private final ContentWriter shapeWriter;

    /**
     * Slide index 1 also triggers PresentationPatterns.initialize and is passed to the writer as a
     * true flag.
     */
    private int slideIndex;

    public SlideTextExtractor( Stream2 stream, int slideIndex, Object source) {
        if (stream == null) {
            throw new ArgumentNullException("stream", "Stream is null.");
        }

        if (stream.getLength() == 0) {
            throw new ArgumentException("The stream is empty.", "stream");
        }

        this.stream = stream;
        this.slideIndex = slideIndex;
        this.presentationSource = source;
        this.shapeWriter = new ContentWriter(this);
    }

  /// <summary>
  /// Extracts the text from the slide.
  /// </summary>
  /// <returns>Slide text.</returns>
  public final PresentationText extractText() {
    // The whole stream is copied into memory before the archive is opened.
    byte[] content = readAllBytes(stream);
    WorkbookOutput zipInput = WorkbookOutput.fromBytes(content);
    try {
      // Archives without any entry whose name starts with "ppt/slides" are rejected with
      // NotImplementedException before any parsing happens.
      if (PptHelper.indexOf(zipInput.getEntryNames().toArray(new String[0]), new Func<Object>() {
        @Override
        public boolean invoke(Object entry) {
          return StringExtensions.startsWith(((String) entry), "ppt/slides");
        }
      }) == -1) {
        throw new NotImplementedException();
      }

      return buildText(zipInput, content, slideIndex);
    } finally {
      // The archive is disposed whether the build succeeds or throws.
      if (zipInput != null) {
        zipInput.dispose();
      }
    }
  }

  /**
   * The single-element arrays act as out parameters for the calls below.
   */
  final boolean requiresFallback() {
    String[] logInfo = new String[]{null};
    String[][] lines = new String[][]{null};
    byte[][] licenseData = {null};

    int[] b = Presentation.getLicenseStatus((TextRange) this.presentationSource, licenseData);

    lines[0] = LicenseInfo.getVersionInfo();
    if (Arrays.equals(b, ChartLookupTables.seriesIndexes)
            && licenseData[0] != null && licenseData[0].length > 0) {
      lines[0] = StringExtensions.split(Presentation.decodeString(licenseData[0]),
              new String[]{"\r\n", "\n", "\r", "\n\r"}, 0);
    }

    int[] table = PptTables.primaryTable;
    FontCache.getInstance();
      // This is a reference comparison. When the cached table is that same array, the cache is
      // reloaded and re-read, and an IllegalStateException during the reload falls back to the
      // primary table.
      if (FontCache.getTable() == PptTables.secondaryTable) {
        try {
          FontCache.getInstance().reload();

          FontCache.getInstance();
          table = FontCache.getTable();
        } catch (IllegalStateException ignored) {
          table = PptTables.primaryTable;
          PptHelper.ignore(ignored);
        }
      }

    logInfo[0] = StringExtensions.join(" ", lines[0]);

    // Returns true only when none of these hold: the license data equals suffixBytes while the
    // shared context is a LicenseInfo; the status equals either index table; or the table content
    // equals the secondary table.
    return !(Arrays.equals(LicenseInfo.getLicenseData(), ByteTables.suffixBytes) && SharedContext.getContext() != null
            && SharedContext.getContext() instanceof LicenseInfo) && !Arrays.equals(b, ChartLookupTables.secondaryIndexes)
            && !Arrays.equals(table, PptTables.secondaryTable) && !Arrays.equals(b, ChartLookupTables.seriesIndexes);
  }

  /**
   * Builds the collection for every kept entry, then asks it for the text of the requested slide.
   */
  private PresentationText buildText(WorkbookOutput zipInput, byte[] content, int slideIndex) {
    SlideTextCollection slideContent = buildSlideLayout(zipInput, content, slideIndex);
    PresentationText text = slideContent.buildPresentationText(slideIndex);
    return text;
  }

  /**
   * The entry list comes back through a one-element array. The cell collection is sized to the
   * entry count and disposed after the layout is built.
   */
  private SlideTextCollection buildSlideLayout(WorkbookOutput zipInput, byte[] content, int slideIndex) {
    if (slideIndex == 1) {
      PresentationPatterns.initialize();
    }

      List[] nameSlideInputs = {null};
    this.collectEntries(zipInput, nameSlideInputs);
    CellCollection cellCollection = new CellCollection(zipInput, 0, nameSlideInputs[0].size());
    try {
      return buildLayout(cellCollection, (List<NamedValue3>) nameSlideInputs[0], slideIndex);
    } finally {
      if (cellCollection != null) {
        cellCollection.dispose();
      }
    }
  }

  /**
   * Order matters. applyRanges fills the labels that the later steps read, and applyRelations
   * fills the third map that filterEntries consults.
   */
  private SlideTextCollection buildLayout(CellCollection cellCollection, List<NamedValue3> nameSlideInputs, int slideIndex) {
    int numSlides = countSlideEntries(nameSlideInputs);
    SlideTextCollection slideContent = new SlideTextCollection(this, numSlides);
    applyRanges(cellCollection, nameSlideInputs);
    applyRelations(nameSlideInputs, slideContent.getTextContext());

    List<NamedValue3> filteredInputs = filterEntries(slideContent.getTextContext(), nameSlideInputs);
    applyToEntries(filteredInputs, slideIndex, slideContent);
    return slideContent;
  }

  /**
   * Counts entries whose flag equals 1; that count sizes the SlideTextCollection.
   */
  private int countSlideEntries(List<NamedValue3> nameRelsInputs) {
    int numSlides = 0;
    Iterator<NamedValue3> iterator = nameRelsInputs.iterator();
    try {
      while (iterator.hasNext()) {
        NamedValue3 inputRel = iterator.next();
        if (inputRel.getFlag() == 1) {
          numSlides++;
        }
      }
    } finally {
      if (TypeHelper.isInstanceOf((Object) iterator, IDisposable.class)) {
        ((IDisposable) iterator).dispose();
      }
    }

    return numSlides;
  }

  /**
   * Keeps list order. Entries without a part index always pass; entries with one pass only if that
   * index is among the targets collected below.
   */
  private List<NamedValue3> filterEntries(IndexedEffectStore textContext, List<NamedValue3> nameStreams) {
    List<NamedValue3> namePartInputs = new List<NamedValue3>(nameStreams.size());
    List<Integer> slideTargetIds = new List<Integer>();
    // Gathers the distinct target indexes from the third map. For example, targets 2, 2 and 5
    // yield the set {2, 5}, so an indexed part numbered 3 is dropped.
    Iterator<KeyValuePair<Integer, IndexTypePair>> iterator = textContext.getThirdTransitions().iterator();
    try {
      while (iterator.hasNext()) {
        KeyValuePair<Integer, IndexTypePair> slideTarget = iterator.next();
        if (!slideTargetIds.containsItem(slideTarget.getValue().getIndex())) {
          slideTargetIds.addItem(slideTarget.getValue().getIndex());
        }
      }
    } finally {
      if (TypeHelper.isInstanceOf((Object) iterator, IDisposable.class)) {
        ((IDisposable) iterator).dispose();
      }
    }

    Iterator<NamedValue3> iterator1 = nameStreams.iterator();
    try {
      while (iterator1.hasNext()) {
        NamedValue3 nameInput = iterator1.next();
        if (SlidePartMatcher.hasPartIndex(nameInput.getText())) {
          if (slideTargetIds.containsItem(SlidePartMatcher.getPartIndex(nameInput.getText()))) {
            namePartInputs.addItem(nameInput);
          }
        } else {
          namePartInputs.addItem(nameInput);
        }
      }
    } finally {
      if (TypeHelper.isInstanceOf((Object) iterator1, IDisposable.class)) {
        ((IDisposable) iterator1).dispose();
      }
    }

    return namePartInputs;
  }

  /**
   * Entries are written in list order, one processEntry call each.
   */
  private void applyToEntries(List<NamedValue3> nameSlideInputs, int slideIndex, SlideTextCollection slideContent) {
    for (int i = 0; i < nameSlideInputs.size(); i++) {
      NamedValue3 nameSlideInput = nameSlideInputs.get_Item(i);
      this.processEntry(nameSlideInput, slideContent, slideIndex);
    }
  }

  /**
   * Entry i is paired with cell i. This lines up because the cell collection was created with the
   * same count as the list.
   */
  private void applyRanges(CellCollection cellCollection, List<NamedValue3> nameSlideInputs) {
    for (int i = 0; i < nameSlideInputs.size(); i++) {
      NamedValue3 nameSlideInput = nameSlideInputs.get_Item(i);
      this.assignContent(cellCollection, nameSlideInput, cellCollection.getCell(i));
    }
  }

  /**
   * The entry's label is replaced by the full text of its archive part.
   */
  private void assignContent(CellCollection cellCollection, NamedValue3 nameSlideInput, MemoryStream2 version) {
    String content = this.readPartText(cellCollection.getOwner(), nameSlideInput.getText(), version, (List<StreamReader2>) cellCollection.getItems());
    nameSlideInput.setLabel(content);
  }

  /**
   * Boolean-type entries were already consumed by applyRelations and produce no text here. The
   * entry's flag is passed on as the item type.
   */
  private void processEntry(NamedValue3 nameSlideInput, SlideTextCollection slideContent, int slideIndex) {
    if (nameSlideInput.isBooleanType()) {
      return;
    }

    Integer seqNumber = nameSlideInput.getNumber();
    String content = nameSlideInput.getLabel();
    this.writeEntry(nameSlideInput.getFlag(), slideContent, slideIndex, new ShapeHandle(seqNumber, slideContent.getTextContext(), content));
  }

  /**
   * Only boolean-type entries are processed here; all others are skipped.
   */
  private void applyRelations(List<NamedValue3> entry, IndexedEffectStore textContext) {
    for (int i = 0; i < entry.size(); i++) {
      NamedValue3 nameSlideInput = entry.get_Item(i);
      if (!nameSlideInput.isBooleanType()) {
        continue;
      }

      Integer seqNumber = nameSlideInput.getNumber();
      String content = nameSlideInput.getLabel();
      this.applyStyles(new ShapeHandle(seqNumber, textContext, content));
    }
  }

  /**
   * The label is tested against four matchers independently, so it may match none, one or several.
   * Each match stores the found index under the entry's number in its own map, tagged 0, 2, 3 or
   * 4.
   */
  private void applyStyles(ShapeHandle nameInput) {
    int valueInput = 0;
    int[] indexRef = {0};
    boolean matched = SlideTargetMatcher.matchDiagramData(nameInput.getLabel(), indexRef);
    int index = indexRef[0];
    if (matched) {
      nameInput.getShape().getFirstTransitions().set_Item(nameInput.getIndex(),
              new IndexTypePair(index, (byte) 0));
    }

    int[] indexRef2 = {0};
    boolean matchedLayout = SlideTargetMatcher.matchSlideLayout(nameInput.getLabel(), indexRef2);
    int index2 = indexRef2[0];
    if (matchedLayout) {
      nameInput.getShape().getThirdTransitions().set_Item(nameInput.getIndex(),
              new IndexTypePair(index2, (byte) 2));
    }

    int[] indexRef4 = {0};
    boolean matchedMaster = SlideTargetMatcher.matchSlideMaster(nameInput.getLabel(), indexRef4);
    int index4 = indexRef4[0];
    if (matchedMaster) {
      nameInput.getShape().getFourthTransitions().set_Item(nameInput.getIndex(),
              new IndexTypePair(index4, (byte) 3));
    }

    int[] indexRef5 = {0};
    boolean matchedNotes = SlideTargetMatcher.matchNotesSlide(nameInput.getLabel(), indexRef5);
    int index5 = indexRef5[0];
    if (matchedNotes) {
      nameInput.getShape().getFifthTransitions().set_Item(nameInput.getIndex(),
              new IndexTypePair(index5, (byte) 4));
    }
  }

  // Collects the archive parts whose names do not start with one of the skipped prefixes.
  private void collectEntries(WorkbookOutput zipInput, List<NamedValue3>[] nameSlideInputs) {
    nameSlideInputs[0] = new List<NamedValue3>();
    for (int i = 0; i < zipInput.getEntryCount(); i++) {
      ZipEntry2 entry = zipInput.getEntry(i);
      // A name is dropped as soon as it starts with any listed prefix.
      if (StringExtensions.startsWith(entry.getName(), "[trash]") || StringExtensions.startsWith(entry.getName(), "customXml")
              || StringExtensions.startsWith(entry.getName(), "ppt/handoutMasters")
              || StringExtensions.startsWith(entry.getName(), "ppt/theme")
              || StringExtensions.startsWith(entry.getName(), "ppt/notesMasters")
              || StringExtensions.startsWith(entry.getName(), "ppt/media")
              || StringExtensions.startsWith(entry.getName(), "_rels")
              || StringExtensions.startsWith(entry.getName(), "ppt/_rels")
              || StringExtensions.startsWith(entry.getName(), "ppt/presentation.xml")
              || StringExtensions.startsWith(entry.getName(), "ppt/tableStyles.xml")
              || StringExtensions.startsWith(entry.getName(), "ppt/viewProps.xml")
              || StringExtensions.startsWith(entry.getName(), "[Content_Types].xml ")
              || StringExtensions.startsWith(entry.getName(), "ppt/embeddings")
              || StringExtensions.startsWith(entry.getName(), "docProps/app.xml")
              || StringExtensions.startsWith(entry.getName(), "docProps/core.xml")
              || StringExtensions.startsWith(entry.getName(), "ppt/charts")) {
        continue;
      }

      // A first parse uses a boolean flag. If it fails, the byte-flag overload is tried on the
      // same name. Names matched by neither are not collected.
      int[] number = {0};
      boolean[] dataflag= {false};
      boolean check = SlidePartMatcher.tryParse(entry.getName(), number, dataflag);
      int num = number[0];
      boolean flag = dataflag[0];
      if (check) {
        nameSlideInputs[0].addItem(new NamedValue3(entry.getName(), num, flag));
      } else {
        byte dataFlag = 0;
        number[0] = num;
        byte[] dataflag2 = {dataFlag};
        check = SlidePartMatcher.tryParse(entry.getName(), number, dataflag2);
        num = number[0];
        dataFlag = dataflag2[0];
        if (check) {
          nameSlideInputs[0].addItem(new NamedValue3(entry.getName(), num, dataFlag));
        }
      }
    }
  }

  /**
   * requiresFallback is re-evaluated for every entry, including its possible cache reload. True
   * selects the cached path; false selects the direct path.
   */
  private void writeEntry(byte itemType, SlideTextCollection slideContent, int slideIndex, ShapeHandle nameInput) {
    if (requiresFallback())
      writeEntryCached(itemType, slideContent, nameInput);
    else
      writeEntryDirect(itemType, slideContent, slideIndex, nameInput);
  }

  private void writeEntryDirect(byte itemType, SlideTextCollection slideContent, int slideIndex, ShapeHandle nameInput) {
    // The last argument is true only for slide index 1.
    this.shapeWriter.write(itemType, nameInput.getLabel(), slideContent, nameInput, (slideIndex == 1));
  }

  /**
   * When the writer holds no value for this type and label, the entry adds nothing.
   */
  private void writeEntryCached(byte itemType, SlideTextCollection slideContent, ShapeHandle nameInput) {
    TextBuilder2 sb = this.shapeWriter.getContentValue(itemType, nameInput.getLabel());
    if (sb != null) {
      this.shapeWriter.writeItem(itemType, new StringBuilderHolder(sb), slideContent, nameInput);
    }
  }

  /**
   * The reader is added to the shared list and left open after its text is read.
   */
  private String readPartText(WorkbookOutput zipInput, String name, MemoryStream2 version, List<StreamReader2> slidePartInputs) {
    StreamReader2 slidePartInput = this.openPart(zipInput, version, name);
    slidePartInputs.addItem(slidePartInput);
    String text = slidePartInput.readToEnd();
    return text;
  }

  /**
   * Extracts the entry into the target buffer and rewinds to 0. Without the rewind, the reader
   * would start at the end of the written data and read nothing.
   */
  private StreamReader2 openPart(WorkbookOutput zipInput, Stream2 target, String name) {
    zipInput.getEntry(name).extractTo(target);
    target.seek(0L, 0);
    StreamReader2 input = new StreamReader2(target);
    return input;
  }

  /**
   * Copies in 16 KiB chunks until read returns 0 or less. For example, a 40000-byte stream takes
   * reads of 16384, 16384 and 7232 bytes, then a zero-length read ends the loop.
   */
  private byte[] readAllBytes(Stream2 stream) {
    byte[] buffer = new byte[16384];
    MemoryStream2 ms = new MemoryStream2();
    try {
      int read;
      while ((read = stream.read(buffer, 0, buffer.length)) > 0) {
        ms.write(buffer, 0, read);
      }
      return ms.toArray();
    } finally {
      if (ms != null) {
        ms.dispose();
      }
    }
  }
}
