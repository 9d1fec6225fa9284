/*
 * Sniffs the first bytes of a stream to choose between two decoder classes, builds the chosen
 * decoder with a level taken from the load context, and gives that decoder a page grid whose
 * bounds start at offset zero. The constructor needs its steps in this order: detectFormat must
 * set format before createDecoder switches on it, and initializeBounds needs the decoder's page
 * reader to exist. getColorBounds then exposes the bounds object that callers edit to pick a
 * decode area.
 */
package com.belvovio.signature.internal.jpeg2000;

import com.belvovio.signature.internal.imaging.core.drawing.engine.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ArrayUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.layout.PageReader;
import com.belvovio.signature.internal.imaging.core.drawing.engine.layout.Decoder;
import com.belvovio.signature.internal.layout.Grid;
import com.belvovio.signature.internal.imaging.core.drawing.engine.layout.Bounds;
import com.belvovio.signature.internal.imaging.core.drawing.engine.layout.J2kCodestreamDecoder;
import com.belvovio.signature.internal.imaging.core.drawing.engine.layout.Jp2FileDecoder;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.imaging.engine.core.impl.loadsettings.QualitySettings2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class Jpeg2000HeaderReader {
  private Decoder decoder;
  // 1 for a JP2 file, 0 for a raw J2K codestream
  private int format;
  
  public Jpeg2000HeaderReader(ColorSpace2 stream, MemoryScope memoryScope, LoadContext loadContext) {
      int currentFormat = this.format;
      // A one-element holder lets detectFormat return the format alongside its boolean result.
      int[] formatHolder = new int[]{currentFormat};
      // With throwOnError true, an unrecognised header throws rather than returning false, so past
      // this call format is either 0 or 1.
      detectFormat(stream, true, formatHolder);
      this.format = formatHolder[0];
      this.decoder = this.createDecoder(TypeUtils.castTo(loadContext, QualitySettings2.class));
      this.decoder.setMemoryScope(memoryScope);
      this.initializeBounds();
  }
  
  public Decoder getDecoder() {
      return this.decoder;
  }
  
  public Bounds getColorBounds() {
      return this.decoder.getPageReader().getGrid().getBounds();
  }
  
  /**
   * Reads the first 12 bytes and seeks back to position 0, so the stream is left at its start. The
   * result is format 1 if all 12 bytes match jp2SignatureBox or the first four bytes match
   * jp2SignatureTail or boxLengthPrefix, and format 0 if the first four match codestreamMarkers;
   * any other header throws or returns false.
   */
  public static boolean detectFormat(ColorSpace2 stream, boolean throwOnError, int[] formatHolder) {
    int format = 0;
    byte[] jp2SignatureBox = new byte[]{0, 0, 0, 12, 106, 80, 32, 32, 13, 10, -121, 10};
    byte[] jp2SignatureTail = new byte[]{13, 10, -121, 10};
    byte[] codestreamMarkers = new byte[]{-1, 79, -1, 81};
    byte[] boxLengthPrefix = new byte[]{0, 0, 0, 12};
    // The holder is reset first, so a false return leaves it at 0.
    formatHolder[0] = 0;
    stream.seek(0, 0);
    byte[] header = new byte[12];
    stream.read(header, 0, header.length);
    stream.seek(0, 0);
    byte[] prefix = new byte[4];
    System.arraycopy(header, 0, prefix, 0, 4);
    // The JP2 tests run before the codestream test, so a header matching both kinds is treated as
    // format 1.
    if(ArrayUtils.arraysEqual(header, jp2SignatureBox) || ArrayUtils.arraysEqual(prefix, jp2SignatureTail) || ArrayUtils.arraysEqual(prefix, boxLengthPrefix)) {
        format = 1;
    } else if(!ArrayUtils.arraysEqual(prefix, codestreamMarkers)) {
        if(throwOnError) {
            throw new PclInvalidCharException("File header is invalid or is not supported. Supported jp2 and j2k headers.");
        }

        return false;
    }

    formatHolder[0] = format;
    return true;
  }
  
  private Decoder createDecoder(QualitySettings2 settings) {
      Decoder result;
      // Without settings, the decoder level is 130.
      int level = settings == null ? 130 : settings.getDefaultLevel();
      switch(this.format) {
        case 0:
            result = new J2kCodestreamDecoder(level);
            break;
        case 1:
            result = new Jp2FileDecoder(level);
            break;
        default:
            throw new CodecException("No appropriated decoder for decoding found.");
      }
      return result;
  }

  private void initializeBounds() {
      PageReader pageReader = this.decoder.getPageReader();
      if(pageReader.getGrid() == null) {
          pageReader.setGrid(new Grid());
      }

      pageReader.getGrid().setBounds(new Bounds());
      Bounds bounds = pageReader.getGrid().getBounds();
      bounds.setOffsetY(0);
      bounds.setOffsetX(0);
  }
}
