/*
 * Renders a document read from a stream into Page2 pages. The constructor parses the stream into
 * the document context and loads the bookmark manager from it. render then walks each section and
 * splits its character range at every text run and bookmark run boundary. It reads each piece's
 * text and adds a glyph run from createGlyphRun to the canvas that the latest startPage call
 * created.
 */
package com.belvovio.signature.internal.c.a.pd.internal.wordrender;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.DrawingDefaults;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.c.a.pd.internal.text2.BookmarkManager;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.DocumentContext;
import com.belvovio.signature.internal.c.a.pd.internal.binary.FontHeader;
import com.belvovio.signature.internal.c.a.pd.internal.binary.ItemList2;
import com.belvovio.signature.internal.c.a.pd.internal.binary.ItemListRecord;
import com.belvovio.signature.internal.c.a.pd.internal.binary.SprmEntry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.util.ArrayList;
import java.util.List;

public class ContentRenderer {
    private DocumentContext documentContext = new DocumentContext();
    private BookmarkManager reader = new BookmarkManager();
    private List<Page2> pages = new ArrayList<>();
    private Canvas canvas;
    private DrColor defaultColor = DrColor.BLACK;
    private TextState2 textState;
    private DrawingDefaults drawingDefaults = new DrawingDefaults();
    private PointF pageSize = new PointF(0.0f, 0.0f);

    public ContentRenderer(Stream stream) {
        this.documentContext.read(stream);
        this.reader.load(this.documentContext);
    }

    /**
     * Runs once per section and again for each form-feed piece. Because textState and canvas are
     * replaced, earlier pages keep their own canvas while new runs go to the new one.
     */
    public void startPage(ItemList2 properties) {
        this.textState = new TextState2(properties);
        Page2 page = new Page2(this.textState.getCharSpacing(), this.textState.getWordSpacing());
        this.canvas = new Canvas();
        page.addChild((ApsNode) this.canvas);
        this.pages.add(page);
        this.pageSize = new PointF(this.textState.getHorizontalScale(), this.textState.getLeading());
    }

    // operand values 0x01 and 0x81 switch a toggle property on
    static boolean isToggleOn(byte b) {
        boolean result;

        switch (b) {
            case -127:
            case 1:
                result = true;
                break;
            default:
                result = false;
        }
        return result;
    }

    /**
     * Needs at least four bytes. A fourth byte of 0xFF with zero red, green and blue selects the
     * default color, and masking maps a byte of -128 to channel value 128.
     */
    private DrColor toColor(byte[] bytes) {
        byte r = bytes[0];
        byte g = bytes[1];
        byte b = bytes[2];

        return bytes[3] == -1 && r == 0 && g == 0 && b == 0 ? this.defaultColor : new DrColor(r & 0xFF, g & 0xFF, b & 0xFF);
    }

    private DrColor toIndexedColor(byte b) {

        DrColor result;

        // The default label shares case 0, so any value outside 1..16, negative bytes included,
        // yields the default color.
        switch (b) {
            default:
            case 0:
                result = this.defaultColor;
                break;
            case 1:
                result = new DrColor(0, 0, 0);
                break;
            case 2:
                result = new DrColor(0, 0, 255);
                break;
            case 3:
                result = new DrColor(0, 255, 255);
                break;
            case 4:
                result = new DrColor(0, 255, 0);
                break;
            case 5:
                result = new DrColor(255, 0, 255);
                break;
            case 6:
                result = new DrColor(255, 0, 0);
                break;
            case 7:
                result = new DrColor(255, 255, 0);
                break;
            case 8:
                result = new DrColor(255, 255, 255);
                break;
            case 9:
                result = new DrColor(0, 0, 128);
                break;
            case 10:
                result = new DrColor(0, 128, 128);
                break;
            case 11:
                result = new DrColor(0, 128, 0);
                break;
            case 12:
                result = new DrColor(128, 0, 128);
                break;
            case 13:
                result = new DrColor(128, 0, 0);
                break;
            case 14:
                result = new DrColor(128, 128, 0);
                break;
            case 15:
                result = new DrColor(128, 128, 128);
                break;
            case 16:
                result = new DrColor(192, 192, 192);
                break;
        }

        return result;
    }

    /**
     * Entries are applied in list order, so a later entry overrides an earlier one for the same
     * property, and indexed and RGB colors replace each other. Absent properties keep the default
     * color, size 10 and no style bits. A size operand of 24 gives 12.0.
     */
    public GlyphRun createGlyphRun(String text, ItemListRecord charProps) {
        DrColor color = this.defaultColor;
        int fontDescriptor = 0;
        float fontSize = 10.0f;
        FontHeader fontHeader = null;

        for (SprmEntry sprm : charProps.getEntries()) {
            int value = sprm.getOperandHeader().getValue();
            if (value == 0x6870) {
                color = this.toColor(sprm.getOperandBytes());
            } else if (value == 0x4A4F) {
                // The 16-bit operand selects an entry in the text writer's font set, and an index
                // outside that list makes get throw.
                int fontIndex = BitConverter2.readInt16(sprm.getOperandBytes(), 0);
                fontHeader = TypeConverter.convert(this.reader.getTextWriter()
                        .getFontSet().fonts.getItems().get(fontIndex), FontHeader.class);
            } else if (value == 0x4A43) {
                // stored in half-points
                fontSize = BitConverter2.readInt16(sprm.getOperandBytes(), 0) / 2.0f;
            } else if (value == 0x2A42) {
                color = this.toIndexedColor(sprm.getOperandBytes()[0]);
            } else if (value == 0x0835) {
                if (isToggleOn(sprm.getOperandBytes()[0])) {
                    // Each of the three toggle entries sets its own bit (1, 2 or 8), which
                    // createFont receives unchanged. An off operand leaves the bit as it was
                    // instead of clearing it.
                    fontDescriptor |= 1;
                }
            } else if (value == 0x0836) {
                if (isToggleOn(sprm.getOperandBytes()[0])) {
                    fontDescriptor |= 2;
                }
            } else if (value == 0x0837) {
                if (isToggleOn(sprm.getOperandBytes()[0])) {
                    fontDescriptor |= 8;
                }
            }
        }
        TextStyle font = (fontHeader != null) ? SystemFontMapper.getInstance().createFont(fontHeader.getName(), fontSize, fontDescriptor) : SystemFontMapper.getInstance().createFont("Times New Roman", fontSize, fontDescriptor);
        // The run sits at the origin and passes the one color for both color arguments. Its width
        // comes from measuring the text in the chosen font.
        return new GlyphRun(font, color, color, new PointF(0.0f, 0.0f), text, this.drawingDefaults.measure(text, font).getWidth(), 0.0f);
    }

    private static String expandTabs(String text) {
        // Tabs become four spaces, so the text no longer matches its character range in length.
        return StringHelper.replace(text, "\t", "    ");
    }

    /**
     * startCp carries each section's end into the next section, and index and bookmarkIndex keep
     * advancing through both position lists across sections. Both start at 1 because get(i) is the
     * end of run i-1.
     */
    public List<Page2> render() {
        int index = 1;
        int bookmarkIndex = 1;
        long startCp = 0L;
        int sectionIndex = 0;
        long plcCp = 0, bookmarkCp = 0, pageCp;

        while (sectionIndex < this.reader.getPositionWriter().getItems().size()) {
            startPage((ItemList2) this.reader.getPositionWriter().getItems().get(sectionIndex));
            List<Long> breakPoints = new ArrayList<>();
            List<Object> bookmarks = new ArrayList<>();
            List<Object> bookmarkProperties = new ArrayList<>();
            breakPoints.add(startCp);
            // The offset at sectionIndex + 1 is this section's end, so the offsets list needs one
            // entry more than the items list.
            pageCp = (Long) this.reader.getPositionWriter().getOffsets().get(sectionIndex + 1);

            // merge run and bookmark boundaries up to the end of the section
            do {
                plcCp = (Long) this.reader.getTextWriter().getCps().get(index);
                bookmarkCp = (Long) this.reader.getBookmarkWriter().getCps().get(bookmarkIndex);
                // One entry from each run list is recorded per pass, including the pass that
                // breaks. As a result, bookmarks holds exactly one entry per piece between
                // consecutive break points.
                bookmarks.add(this.reader.getTextWriter().getRuns().get(index - 1));
                bookmarkProperties.add(this.reader.getBookmarkWriter().getRuns().get(bookmarkIndex - 1));

                // Stops once the section end is at or before the next boundary of both lists;
                // boundaries beyond it wait for the next section.
                if (pageCp <= plcCp && pageCp <= bookmarkCp)
                    break;
                long currentPoint;

                // The smaller boundary becomes the next break point and only its list advances. On
                // a tie both lists advance, so the point is added once.
                if (plcCp < bookmarkCp) {
                    currentPoint = plcCp;
                    index++;
                } else if (plcCp > bookmarkCp) {
                    currentPoint = bookmarkCp;
                    bookmarkIndex++;
                } else {
                    currentPoint = plcCp;
                    index++;
                    bookmarkIndex++;
                }
                breakPoints.add(currentPoint);
            } while (true);

            // A list whose boundary equals the section end steps past it. Example: end 100, text
            // boundaries 40 and 100, and bookmark boundaries 60 and 120 give break points 0, 40,
            // 60 and 100. The pieces are drawn with text runs 0, 1 and 1, and index is 3
            // afterwards.
            if (pageCp == plcCp)
                index++;
            if (pageCp == bookmarkCp)
                bookmarkIndex++;
            startCp = pageCp;
            breakPoints.add(startCp);

            for (int j = 0; j < breakPoints.size() - 1; j++) {
                String text = expandTabs(this.reader.getContentStream()
                        .readText(((Long) breakPoints.get(j)).intValue(),
                                (int) (((Long) breakPoints.get(j + 1)).longValue() - ((Long) breakPoints.get(j)).longValue())));

                // A piece made of exactly one form feed is not drawn; instead it starts a new page
                // with the same section properties.
                if (text.length() == 1 && "\f".equals(text)) {
                    startPage((ItemList2) this.reader.getPositionWriter().getItems().get(sectionIndex));
                } else {
                    // The text run entry kept for this piece is an Integer index into the text
                    // writer's records, which supply the piece's character properties.
                    this.canvas.addChild((ApsNode) createGlyphRun(text, (ItemListRecord) this.reader.getTextWriter().getRecords()
                            .get(((Integer) bookmarks.get(j)).intValue())));
                }
            }

            sectionIndex++;
        }
        return this.pages;
    }
}
