/*
 * Turns a chart style, picked by its position in a per-chart-type list, into a parsed style
 * template read from a bundled zip resource. The constructor chooses one hard-coded table for the
 * chart type code and stores it in styleIds. loadStyle then looks up the requested index, opens
 * chartTemplates.zip, reads the matching style_<number>.xml entry and parses it into a
 * ChartStyleDefinition. styleIds is the only state: it is filled once at construction and only
 * read afterwards, so a loader answers for a single chart type. Each loadStyle call reopens and
 * closes the resource, and nothing is cached between calls.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.DOMResourcesUtils;
import com.belvovio.signature.internal.slides.internal.charts.ChartStyleDefinition;
import com.belvovio.signature.internal.compression2.WorkbookOutput;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.slides.ms.System.Integer32Helper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlNodeReader;

class ChartStyleLoader {
    // Maps a style index to the number of its "style_<id>.xml" template for the given chart type.
    private Dictionary<Integer, Integer> styleIds;

    /**
     * Builds the index-to-template table for chart_type. Several type codes fall through to share
     * one table; for example, 36, 37, 4 and 5 all get the same eight entries. Every table's keys
     * run from 0 without gaps, so the valid style indexes for a type are 0 up to its entry count
     * minus one.
     */
    public ChartStyleLoader(int chart_type) {
        styleIds = new Dictionary<Integer, Integer>();
        // Tables can reuse the same template number. For example, 286 is entry 0 for the 36/37/4/5
        // group, for 33 and for 3/6, so a change to one template file can alter the styles of
        // several chart types.
        switch (chart_type) {
            case 36:
            case 37:
            case 4:
            case 5:
                styleIds.addItem(0, 286);
                styleIds.addItem(1, 299);
                styleIds.addItem(2, 310);
                styleIds.addItem(3, 289);
                styleIds.addItem(4, 290);
                styleIds.addItem(5, 294);
                styleIds.addItem(6, 296);
                styleIds.addItem(7, 347);
                break;

            // This table matches the 3/6 table except at index 7, where it uses template 349
            // instead of 293.
            case 33:
                styleIds.addItem(0, 286);
                styleIds.addItem(1, 287);
                styleIds.addItem(2, 288);
                styleIds.addItem(3, 289);
                styleIds.addItem(4, 290);
                styleIds.addItem(5, 291);
                styleIds.addItem(6, 292);
                styleIds.addItem(7, 349);
                styleIds.addItem(8, 294);
                styleIds.addItem(9, 296);
                styleIds.addItem(10, 347);
                break;

            case 47:
            case 48:
            case 49:
                styleIds.addItem(0, 276);
                styleIds.addItem(1, 277);
                styleIds.addItem(2, 278);
                styleIds.addItem(3, 279);
                styleIds.addItem(4, 280);
                styleIds.addItem(5, 281);
                styleIds.addItem(6, 282);
                styleIds.addItem(7, 283);
                styleIds.addItem(8, 284);
                styleIds.addItem(9, 346);
                break;

            case 50:
            case 51:
            case 52:
                styleIds.addItem(0, 276);
                styleIds.addItem(1, 312);
                styleIds.addItem(2, 313);
                styleIds.addItem(3, 314);
                styleIds.addItem(4, 280);
                styleIds.addItem(5, 281);
                styleIds.addItem(6, 282);
                styleIds.addItem(7, 315);
                styleIds.addItem(8, 350);
                break;

            case 3:
            case 6:
                styleIds.addItem(0, 286);
                styleIds.addItem(1, 287);
                styleIds.addItem(2, 288);
                styleIds.addItem(3, 289);
                styleIds.addItem(4, 290);
                styleIds.addItem(5, 291);
                styleIds.addItem(6, 292);
                styleIds.addItem(7, 293);
                styleIds.addItem(8, 294);
                styleIds.addItem(9, 296);
                styleIds.addItem(10, 347);
                break;

            case 1:
            case 2:
            case 32:
            case 35:
                styleIds.addItem(0, 297);
                styleIds.addItem(1, 298);
                styleIds.addItem(2, 299);
                styleIds.addItem(3, 300);
                styleIds.addItem(4, 301);
                styleIds.addItem(5, 302);
                styleIds.addItem(6, 303);
                styleIds.addItem(7, 304);
                styleIds.addItem(8, 305);
                styleIds.addItem(9, 306);
                styleIds.addItem(10, 348);
                break;

            case 0:
                styleIds.addItem(0, 201);
                styleIds.addItem(1, 202);
                styleIds.addItem(2, 203);
                styleIds.addItem(3, 205);
                styleIds.addItem(4, 206);
                styleIds.addItem(5, 207);
                styleIds.addItem(6, 208);
                styleIds.addItem(7, 209);
                styleIds.addItem(8, 210);
                styleIds.addItem(9, 211);
                styleIds.addItem(10, 212);
                styleIds.addItem(11, 213);
                styleIds.addItem(12, 215);
                styleIds.addItem(13, 340);
                break;

            case 34:
                styleIds.addItem(0, 216);
                styleIds.addItem(1, 217);
                styleIds.addItem(2, 218);
                styleIds.addItem(3, 219);
                styleIds.addItem(4, 220);
                styleIds.addItem(5, 221);
                styleIds.addItem(6, 222);
                styleIds.addItem(7, 223);
                styleIds.addItem(8, 224);
                styleIds.addItem(9, 225);
                styleIds.addItem(10, 339);
                styleIds.addItem(11, 341);
                break;

            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                styleIds.addItem(0, 227);
                styleIds.addItem(1, 228);
                styleIds.addItem(2, 230);
                styleIds.addItem(3, 231);
                styleIds.addItem(4, 232);
                styleIds.addItem(5, 233);
                styleIds.addItem(6, 234);
                styleIds.addItem(7, 235);
                styleIds.addItem(8, 236);
                styleIds.addItem(9, 237);
                styleIds.addItem(10, 239);
                styleIds.addItem(11, 332);
                styleIds.addItem(12, 342);
                break;

            case 25:
                styleIds.addItem(0, 307);
                styleIds.addItem(1, 311);
                styleIds.addItem(2, 308);
                styleIds.addItem(3, 309);
                break;

            case 66:
                styleIds.addItem(0, 251);
                styleIds.addItem(1, 252);
                styleIds.addItem(2, 253);
                styleIds.addItem(3, 254);
                styleIds.addItem(4, 255);
                styleIds.addItem(5, 256);
                styleIds.addItem(6, 257);
                styleIds.addItem(7, 258);
                styleIds.addItem(8, 260);
                styleIds.addItem(9, 261);
                break;

            case 27:
                styleIds.addItem(0, 262);
                styleIds.addItem(1, 263);
                styleIds.addItem(2, 264);
                styleIds.addItem(3, 265);
                styleIds.addItem(4, 266);
                styleIds.addItem(5, 267);
                styleIds.addItem(6, 268);
                styleIds.addItem(7, 259);
                styleIds.addItem(8, 261);
                styleIds.addItem(9, 345);
                break;

            // This table holds the type 66 templates plus 259 and 344, so one template can sit at
            // different indexes: 260 is index 9 here but index 8 for type 66.
            case 26:
                styleIds.addItem(0, 251);
                styleIds.addItem(1, 252);
                styleIds.addItem(2, 253);
                styleIds.addItem(3, 254);
                styleIds.addItem(4, 255);
                styleIds.addItem(5, 256);
                styleIds.addItem(6, 257);
                styleIds.addItem(7, 258);
                styleIds.addItem(8, 259);
                styleIds.addItem(9, 260);
                styleIds.addItem(10, 261);
                styleIds.addItem(11, 344);
                break;

            case 28:
            case 31:
                styleIds.addItem(0, 333);
                styleIds.addItem(1, 252);
                styleIds.addItem(2, 334);
                styleIds.addItem(3, 335);
                styleIds.addItem(4, 336);
                styleIds.addItem(5, 337);
                styleIds.addItem(6, 338);
                styleIds.addItem(7, 258);
                styleIds.addItem(8, 259);
                styleIds.addItem(9, 260);
                styleIds.addItem(10, 261);
                styleIds.addItem(11, 344);
                break;

            case 68:
                styleIds.addItem(0, 269);
                styleIds.addItem(1, 270);
                styleIds.addItem(2, 271);
                styleIds.addItem(3, 272);
                styleIds.addItem(4, 246);
                styleIds.addItem(5, 242);
                styleIds.addItem(6, 273);
                styleIds.addItem(7, 248);
                styleIds.addItem(8, 274);
                styleIds.addItem(9, 275);
                styleIds.addItem(10, 343);
                break;

            // This is the type 68 table with templates 271 and 274 dropped, so later entries shift
            // down: 246 is index 3 here but index 4 for type 68.
            case 69:
                styleIds.addItem(0, 269);
                styleIds.addItem(1, 270);
                styleIds.addItem(2, 272);
                styleIds.addItem(3, 246);
                styleIds.addItem(4, 242);
                styleIds.addItem(5, 273);
                styleIds.addItem(6, 248);
                styleIds.addItem(7, 275);
                styleIds.addItem(8, 343);
                break;

            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
                styleIds.addItem(0, 240);
                styleIds.addItem(1, 241);
                styleIds.addItem(2, 242);
                styleIds.addItem(3, 243);
                styleIds.addItem(4, 244);
                styleIds.addItem(5, 245);
                styleIds.addItem(6, 246);
                styleIds.addItem(7, 247);
                styleIds.addItem(8, 248);
                styleIds.addItem(9, 249);
                styleIds.addItem(10, 250);
                styleIds.addItem(11, 343);
                break;

            case 58:
            case 59:
            case 60:
            case 61:
                styleIds.addItem(0, 322);
                styleIds.addItem(1, 323);
                styleIds.addItem(2, 324);
                styleIds.addItem(3, 325);
                styleIds.addItem(4, 326);
                styleIds.addItem(5, 327);
                styleIds.addItem(6, 328);
                styleIds.addItem(7, 329);
                styleIds.addItem(8, 330);
                styleIds.addItem(9, 331);
                styleIds.addItem(10, 352);
                break;

            // This table mixes in templates 206 and 207, which the type 0 table also uses, at
            // indexes 2 and 5 rather than 4 and 5.
            case 70:
            case 71:
            case 72:
                styleIds.addItem(0, 317);
                styleIds.addItem(1, 318);
                styleIds.addItem(2, 206);
                styleIds.addItem(3, 319);
                styleIds.addItem(4, 320);
                styleIds.addItem(5, 207);
                styleIds.addItem(6, 321);
                styleIds.addItem(7, 351);
                break;

            case 74:
                styleIds.addItem(0, 410);
                styleIds.addItem(1, 411);
                styleIds.addItem(2, 412);
                styleIds.addItem(3, 413);
                styleIds.addItem(4, 414);
                styleIds.addItem(5, 415);
                styleIds.addItem(6, 416);
                styleIds.addItem(7, 417);
                styleIds.addItem(8, 418);
                break;

            case 75:
                styleIds.addItem(0, 381);
                styleIds.addItem(1, 382);
                styleIds.addItem(2, 383);
                styleIds.addItem(3, 384);
                styleIds.addItem(4, 385);
                styleIds.addItem(5, 386);
                styleIds.addItem(6, 387);
                styleIds.addItem(7, 388);
                break;

            case 76:
                styleIds.addItem(0, 366);
                styleIds.addItem(1, 367);
                styleIds.addItem(2, 368);
                styleIds.addItem(3, 369);
                styleIds.addItem(4, 370);
                styleIds.addItem(5, 371);
                break;

            case 78:
                styleIds.addItem(0, 406);
                styleIds.addItem(1, 407);
                styleIds.addItem(2, 408);
                styleIds.addItem(3, 409);
                styleIds.addItem(4, 373);
                styleIds.addItem(5, 374);
                break;

            case 79:
                styleIds.addItem(0, 395);
                styleIds.addItem(1, 396);
                styleIds.addItem(2, 397);
                styleIds.addItem(3, 398);
                styleIds.addItem(4, 399);
                styleIds.addItem(5, 400);
                styleIds.addItem(6, 372);
                styleIds.addItem(7, 389);
                break;

            case 80:
                styleIds.addItem(0, 419);
                styleIds.addItem(1, 423);
                styleIds.addItem(2, 424);
                styleIds.addItem(3, 425);
                styleIds.addItem(4, 426);
                styleIds.addItem(5, 427);
                styleIds.addItem(6, 428);
                styleIds.addItem(7, 429);
                styleIds.addItem(8, 430);
                break;

            case 81:
                styleIds.addItem(0, 494);
                styleIds.addItem(1, 495);
                styleIds.addItem(2, 496);
                styleIds.addItem(3, 497);
                break;
            // Any other type code leaves styleIds empty, so every loadStyle call on such a loader
            // throws InvalidOperationException instead of returning a default style.
            default:
                break;
        }
    }

    /**
     * Maps styleIndex to a template number, then opens four resources in nesting order: resource
     * stream, zip, in-memory entry, XML reader. The finally blocks release them innermost first,
     * even when reading or parsing throws. For example, a loader built for type 33 and given index
     * 7 maps to 349 and parses chartTemplates/style_349.xml.
     */
    public final ChartStyleDefinition loadStyle(int styleIndex) {
        // Checking the key first turns a missing index into an InvalidOperationException with a
        // message. Negative indexes and indexes past the end of the table fail here, such as index
        // 4 for type 25, whose table stops at 3.
        if (!styleIds.containsKey(styleIndex))
            throw new InvalidOperationException("Index of style out of range of available styles for current chart type.");

        int styleId = styleIds.get_Item(styleIndex);

        // The style templates are bundled as entries of a zip resource.
        Stream2 resourceStream = DOMResourcesUtils.getResourceStream("chartTemplates.zip");
        try {
            WorkbookOutput workbookOutput = WorkbookOutput.open(resourceStream);
            try {
                // The entry name is built from the formatted template number, so 288 gives
                // chartTemplates/style_288.xml. The entry's content is read by
                // StreamBytesReader.readAllBytes and wrapped in a MemoryStream2, so the XML
                // document loads from an in-memory buffer.
                MemoryStream2 resourceTextStream = new MemoryStream2(StreamBytesReader.readAllBytes(workbookOutput, workbookOutput.getEntry(StringHelper.concat(new String[]{"chartTemplates/style_", Integer32Helper.format(styleId), ".xml"}))));
                try {
                    XmlDocument document = new XmlDocument();
                    // With the resolver cleared, the document does not resolve external resources
                    // such as DTDs or entities that the template refers to, and the load depends
                    // only on the bytes of the entry.
                    document.setXmlResolver(null);
                    document.load(resourceTextStream);
                    // The reader is rooted at the document element, so ChartStyleDefinition sees
                    // only the template's root element and its descendants.
                    XmlNodeReader node = new XmlNodeReader(document.getDocumentElement());
                    try {
                        // Moves the new reader from its initial position onto the root element, so
                        // the definition's constructor starts on that element rather than before
                        // it.
                        node.moveToContent();
                        // The definition is built while the reader is still open. Anything it
                        // needs must be read during construction, because the reader is disposed
                        // right after this return.
                        return new ChartStyleDefinition(node);
                    } finally {
                        if (node != null)
                            node.dispose();
                    }
                } finally {
                    // The buffer is released only after the reader and the definition are done.
                    // XmlDocument.load has already consumed it by the time the reader is created.
                    if (resourceTextStream != null)
                        resourceTextStream.dispose();
                }
            } finally {
                // The zip is closed after the entry bytes were copied into the buffer, so parsing
                // never depends on it staying open.
                if (workbookOutput != null)
                    workbookOutput.dispose();
            }
        } finally {
            // The resource stream is closed last, after the zip that was opened over it. Closing
            // it earlier would cut the zip off from its source while the entry is still being
            // read.
            if (resourceStream != null) resourceStream.dispose();
        }
    }
}
