/*
 * Holds one decoded PDF417 symbol's corner quad, text, macro fields and flags, using -1, empty
 * strings and the epoch as unset values. Pdf417Reader.convertResults reads these values to choose
 * a type and fill a result.
 */
package com.belvovio.signature.internal.c.a.b.internal.pdf4172;

import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.QuadProvider;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

public class Pdf417Info implements QuadProvider {

    public Quad points = null;
    public String text = "";
    public int macroIndex = -1;
    public String macroFileName = "";
    public int macroCount = -1;
    public String fileId = "";
    /**
     * The epoch, read in UTC, marks an unset timestamp.
     */
    public LocalDateTime timestamp = Instant.EPOCH.atZone(ZoneId.of("UTC")).toLocalDateTime();
    public String sender = "";
    public String groupId = "";
    public int segmentIndex = -1;
    public int segmentTotal = -1;
    public boolean hasExtra = false;
    public boolean isInvalid = false;
    public boolean compact = false;
    public boolean hasEcc = false;
    public boolean hasLastSegment = false;
    public boolean hasMore = false;

    public Pdf417Info() {
    }

    @Override
    public Quad getRegion() {
        // Returns null while points keeps its default.
        return this.points;
    }
}
