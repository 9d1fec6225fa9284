/*
 * Holds a fixed record of IntPair3 entries plus two plain int counts, and moves it to and from a
 * binary stream. read and write walk every field in one shared order, so the two must change
 * together. readHead and readTail instead split a prefix of that same order into two calls, and
 * readTail skips five positions. The boolean queries test whether the second component of
 * particular entries is positive, and setDepth overwrites the first component of four entries
 * together.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class TagSet {
    /**
     * Each IntPair3 field is allocated at construction, so the methods below use them without null
     * checks. The stream format is set by the call order in read and write, not by this
     * declaration order, which currently matches it.
     */
    IntPair3 headerTag = new IntPair3();
    IntPair3 bodyTag = new IntPair3();
    IntPair3 footerTag = new IntPair3();
    IntPair3 imageTag = new IntPair3();
    IntPair3 tableTag = new IntPair3();
    IntPair3 listTag = new IntPair3();
    IntPair3 fontTag = new IntPair3();
    private IntPair3 colorTag = new IntPair3();
    private IntPair3 levelDepth = new IntPair3();
    IntPair3 widthTag = new IntPair3();
    IntPair3 heightTag = new IntPair3();
    IntPair3 marginTag = new IntPair3();
    IntPair3 paddingTag = new IntPair3();
    IntPair3 borderTag = new IntPair3();
    private IntPair3 sizeTag = new IntPair3();
    IntPair3 offsetTag = new IntPair3();
    IntPair3 lengthTag = new IntPair3();
    IntPair3 styleTag = new IntPair3();
    IntPair3 alignTag = new IntPair3();
    IntPair3 spacingTag = new IntPair3();
    private IntPair3 linkTag = new IntPair3();
    IntPair3 nameTag = new IntPair3();
    IntPair3 valueTag = new IntPair3();
    IntPair3 keyTag = new IntPair3();
    IntPair3 dataTag = new IntPair3();
    private IntPair3 flagTag = new IntPair3();
    private IntPair3 modeTag = new IntPair3();
    private IntPair3 cursorFlagA = new IntPair3();
    private IntPair3 cursorFlagB = new IntPair3();
    private IntPair3 cursorFlagC = new IntPair3();
    private IntPair3 cursorFlagD = new IntPair3();
    IntPair3 pageTag = new IntPair3();
    IntPair3 rowTag = new IntPair3();
    IntPair3 cellTag = new IntPair3();
    private IntPair3 groupTag = new IntPair3();
    private IntPair3 itemTag = new IntPair3();
    IntPair3 entryTag = new IntPair3();
    IntPair3 recordTag = new IntPair3();
    private IntPair3 prefixTag = new IntPair3();
    private IntPair3 suffixTag = new IntPair3();
    IntPair3 textTag = new IntPair3();
    IntPair3 numberTag = new IntPair3();
    IntPair3 dateTag = new IntPair3();
    IntPair3 timeTag = new IntPair3();
    IntPair3 urlTag = new IntPair3();
    IntPair3 pathTag = new IntPair3();
    IntPair3 scopeTag = new IntPair3();
    IntPair3 targetTag = new IntPair3();
    IntPair3 sourceTag = new IntPair3();
    private IntPair3 resultTag = new IntPair3();
    IntPair3 stateTag = new IntPair3();
    IntPair3 kindTag = new IntPair3();
    private IntPair3 pendingRefA = new IntPair3();
    private IntPair3 pendingRefB = new IntPair3();
    IntPair3 indexTag = new IntPair3();
    private IntPair3 openCountA = new IntPair3();
    IntPair3 parentTag = new IntPair3();
    IntPair3 childTag = new IntPair3();
    IntPair3 siblingTag = new IntPair3();
    IntPair3 rootTag = new IntPair3();
    IntPair3 leafTag = new IntPair3();
    IntPair3 branchTag = new IntPair3();
    private IntPair3 markerA = new IntPair3();
    private IntPair3 markerB = new IntPair3();
    private IntPair3 markerC = new IntPair3();
    private IntPair3 markerD = new IntPair3();
    private IntPair3 markerE = new IntPair3();
    private IntPair3 markerF = new IntPair3();
    private IntPair3 markerG = new IntPair3();
    private IntPair3 markerH = new IntPair3();
    IntPair3 reserveCountA = new IntPair3();
    private IntPair3 reserveCountB = new IntPair3();
    IntPair3 hintTag = new IntPair3();
    IntPair3 noteTag = new IntPair3();
    IntPair3 commentTag = new IntPair3();
    IntPair3 versionTag = new IntPair3();
    IntPair3 revisionTag = new IntPair3();
    private IntPair3 flagA = new IntPair3();
    private IntPair3 flagB = new IntPair3();
    private IntPair3 flagC = new IntPair3();
    private IntPair3 flagD = new IntPair3();
    private IntPair3 flagE = new IntPair3();
    private IntPair3 flagF = new IntPair3();
    IntPair3 flagG = new IntPair3();
    private IntPair3 flagH = new IntPair3();
    private IntPair3 flagI = new IntPair3();
    private IntPair3 flagJ = new IntPair3();
    /**
     * Unlike the surrounding entries, these two are plain ints, read with readInt and written with
     * writeInt between flagJ and trailerTag. No query or setter here touches them, so they only
     * round-trip through read and write.
     */
    private int savedCountA;
    private int savedCountB;
    private IntPair3 trailerTag = new IntPair3();
    private IntPair3 trailerFlag = new IntPair3();
    private IntPair3 trailerMarker = new IntPair3();
    IntPair3 footerMarker = new IntPair3();
    IntPair3 endMarker = new IntPair3();

    /**
     * Returns true when either pending reference entry has a positive second component. Zero or
     * negative values count as absent, so seconds of 0 and -1 give false.
     */
    final boolean hasPageRefs() {
        if (this.pendingRefA.second > 0 || this.pendingRefB.second > 0) {
            return true;
        }
        return false;
    }

    /**
     * Checks seven entries, flagA through flagF plus endMarker, and returns true if any has a
     * positive second component. flagH and flagI are tested by other queries, and flagG and flagJ
     * by none.
     */
    final boolean hasStreams() {
        if (this.flagA.second > 0 || this.flagB.second > 0 || this.flagC.second > 0 || this.flagD.second > 0 || this.flagE.second > 0 || this.flagF.second > 0 || this.endMarker.second > 0) {
            return true;
        }
        return false;
    }

    /**
     * Tests only cursorFlagA to cursorFlagC. cursorFlagD is reported by isCursorSet, so a record
     * where only cursorFlagD is positive gives false here.
     */
    final boolean hasMarkers() {
        if (this.cursorFlagA.second > 0 || this.cursorFlagB.second > 0 || this.cursorFlagC.second > 0) {
            return true;
        }
        return false;
    }

    /**
     * Combines three entries from different parts of the stream. After readTail, markerA still
     * holds its earlier value, because readTail discards the stream entry at that position.
     */
    final boolean hasOpenMarkers() {
        if (this.markerA.second > 0 || this.flagH.second > 0 || this.trailerMarker.second > 0) {
            return true;
        }
        return false;
    }

    /**
     * The positive second component of cursorFlagD alone decides the result.
     */
    final boolean isCursorSet() {
        if (this.cursorFlagD.second > 0) {
            return true;
        }
        return false;
    }

    /**
     * readTail skips the openCountA position, so after readHead and readTail this reflects an
     * earlier read or the initial state.
     */
    final boolean isOpenA() {
        if (this.openCountA.second > 0) {
            return true;
        }
        return false;
    }

    /**
     * reserveCountA is refreshed by both read and readTail.
     */
    final boolean isReserveA() {
        if (this.reserveCountA.second > 0) {
            return true;
        }
        return false;
    }

    /**
     * trailerFlag is filled only by read, not by readHead or readTail.
     */
    final boolean isTrailerFlag() {
        if (this.trailerFlag.second > 0) {
            return true;
        }
        return false;
    }

    /**
     * flagI is likewise filled only by read.
     */
    final boolean isFlagI() {
        if (this.flagI.second > 0) {
            return true;
        }
        return false;
    }

    /**
     * Tests the second component of reserveCountB, the entry read right after reserveCountA.
     */
    final boolean isTagSet() {
        if (this.reserveCountB.second > 0) {
            return true;
        }
        return false;
    }

    /**
     * Consumes the full record in a fixed order that must match write exactly. Inserting, removing
     * or reordering a line here without the same change in write shifts every later field. An
     * exception from the reader propagates, leaving the fields read so far updated and the rest
     * unchanged.
     */
    final void read(BaseReader br) throws Exception {
        this.headerTag.read(br);
        this.bodyTag.read(br);
        this.footerTag.read(br);
        this.imageTag.read(br);
        this.tableTag.read(br);
        this.listTag.read(br);
        this.fontTag.read(br);
        this.colorTag.read(br);
        this.levelDepth.read(br);
        this.widthTag.read(br);
        this.heightTag.read(br);
        this.marginTag.read(br);
        this.paddingTag.read(br);
        this.borderTag.read(br);
        this.sizeTag.read(br);
        this.offsetTag.read(br);
        this.lengthTag.read(br);
        this.styleTag.read(br);
        this.alignTag.read(br);
        this.spacingTag.read(br);
        this.linkTag.read(br);
        this.nameTag.read(br);
        this.valueTag.read(br);
        this.keyTag.read(br);
        this.dataTag.read(br);
        this.flagTag.read(br);
        this.modeTag.read(br);
        this.cursorFlagA.read(br);
        this.cursorFlagB.read(br);
        this.cursorFlagC.read(br);
        this.cursorFlagD.read(br);
        this.pageTag.read(br);
        this.rowTag.read(br);
        this.cellTag.read(br);
        this.groupTag.read(br);
        this.itemTag.read(br);
        this.entryTag.read(br);
        this.recordTag.read(br);
        this.prefixTag.read(br);
        this.suffixTag.read(br);
        this.textTag.read(br);
        this.numberTag.read(br);
        this.dateTag.read(br);
        this.timeTag.read(br);
        this.urlTag.read(br);
        this.pathTag.read(br);
        this.scopeTag.read(br);
        this.targetTag.read(br);
        this.sourceTag.read(br);
        this.resultTag.read(br);
        this.stateTag.read(br);
        this.kindTag.read(br);
        this.pendingRefA.read(br);
        this.pendingRefB.read(br);
        this.indexTag.read(br);
        this.openCountA.read(br);
        this.parentTag.read(br);
        this.childTag.read(br);
        this.siblingTag.read(br);
        this.rootTag.read(br);
        this.leafTag.read(br);
        this.branchTag.read(br);
        this.markerA.read(br);
        this.markerB.read(br);
        this.markerC.read(br);
        this.markerD.read(br);
        this.markerE.read(br);
        this.markerF.read(br);
        this.markerG.read(br);
        this.markerH.read(br);
        this.reserveCountA.read(br);
        this.reserveCountB.read(br);
        this.hintTag.read(br);
        this.noteTag.read(br);
        this.commentTag.read(br);
        this.versionTag.read(br);
        this.revisionTag.read(br);
        this.flagA.read(br);
        this.flagB.read(br);
        this.flagC.read(br);
        this.flagD.read(br);
        this.flagE.read(br);
        this.flagF.read(br);
        this.flagG.read(br);
        this.flagH.read(br);
        this.flagI.read(br);
        this.flagJ.read(br);
        // The two plain counts sit between flagJ and trailerTag. Reading them as IntPair3 or
        // moving them would misalign trailerTag and every entry after it.
        this.savedCountA = br.readInt();
        this.savedCountB = br.readInt();
        this.trailerTag.read(br);
        this.trailerFlag.read(br);
        this.trailerMarker.read(br);
        this.footerMarker.read(br);
        this.endMarker.read(br);
    }

    /**
     * Emits the same fields in the same order as read, line for line, including the two int
     * counts. A failing sink stops partway and leaves a partial record in the output.
     */
    final void write(ByteSink bw) throws Exception {
        this.headerTag.write(bw);
        this.bodyTag.write(bw);
        this.footerTag.write(bw);
        this.imageTag.write(bw);
        this.tableTag.write(bw);
        this.listTag.write(bw);
        this.fontTag.write(bw);
        this.colorTag.write(bw);
        this.levelDepth.write(bw);
        this.widthTag.write(bw);
        this.heightTag.write(bw);
        this.marginTag.write(bw);
        this.paddingTag.write(bw);
        this.borderTag.write(bw);
        this.sizeTag.write(bw);
        this.offsetTag.write(bw);
        this.lengthTag.write(bw);
        this.styleTag.write(bw);
        this.alignTag.write(bw);
        this.spacingTag.write(bw);
        this.linkTag.write(bw);
        this.nameTag.write(bw);
        this.valueTag.write(bw);
        this.keyTag.write(bw);
        this.dataTag.write(bw);
        this.flagTag.write(bw);
        this.modeTag.write(bw);
        this.cursorFlagA.write(bw);
        this.cursorFlagB.write(bw);
        this.cursorFlagC.write(bw);
        this.cursorFlagD.write(bw);
        this.pageTag.write(bw);
        this.rowTag.write(bw);
        this.cellTag.write(bw);
        this.groupTag.write(bw);
        this.itemTag.write(bw);
        this.entryTag.write(bw);
        this.recordTag.write(bw);
        this.prefixTag.write(bw);
        this.suffixTag.write(bw);
        this.textTag.write(bw);
        this.numberTag.write(bw);
        this.dateTag.write(bw);
        this.timeTag.write(bw);
        this.urlTag.write(bw);
        this.pathTag.write(bw);
        this.scopeTag.write(bw);
        this.targetTag.write(bw);
        this.sourceTag.write(bw);
        this.resultTag.write(bw);
        this.stateTag.write(bw);
        this.kindTag.write(bw);
        this.pendingRefA.write(bw);
        this.pendingRefB.write(bw);
        this.indexTag.write(bw);
        this.openCountA.write(bw);
        this.parentTag.write(bw);
        this.childTag.write(bw);
        this.siblingTag.write(bw);
        this.rootTag.write(bw);
        this.leafTag.write(bw);
        this.branchTag.write(bw);
        this.markerA.write(bw);
        this.markerB.write(bw);
        this.markerC.write(bw);
        this.markerD.write(bw);
        this.markerE.write(bw);
        this.markerF.write(bw);
        this.markerG.write(bw);
        this.markerH.write(bw);
        this.reserveCountA.write(bw);
        this.reserveCountB.write(bw);
        this.hintTag.write(bw);
        this.noteTag.write(bw);
        this.commentTag.write(bw);
        this.versionTag.write(bw);
        this.revisionTag.write(bw);
        this.flagA.write(bw);
        this.flagB.write(bw);
        this.flagC.write(bw);
        this.flagD.write(bw);
        this.flagE.write(bw);
        this.flagF.write(bw);
        this.flagG.write(bw);
        this.flagH.write(bw);
        this.flagI.write(bw);
        this.flagJ.write(bw);
        // These are written with writeInt to match the readInt calls in read.
        bw.writeInt(this.savedCountA);
        bw.writeInt(this.savedCountB);
        this.trailerTag.write(bw);
        this.trailerFlag.write(bw);
        this.trailerMarker.write(bw);
        this.footerMarker.write(bw);
        this.endMarker.write(bw);
    }

    /**
     * Reads only the first 38 entries of the full layout, headerTag through recordTag, and stops
     * there. In the full layout the next entry is prefixTag, which is where readTail begins.
     */
    final void readHead(BaseReader br) throws Exception {
        this.headerTag.read(br);
        this.bodyTag.read(br);
        this.footerTag.read(br);
        this.imageTag.read(br);
        this.tableTag.read(br);
        this.listTag.read(br);
        this.fontTag.read(br);
        this.colorTag.read(br);
        this.levelDepth.read(br);
        this.widthTag.read(br);
        this.heightTag.read(br);
        this.marginTag.read(br);
        this.paddingTag.read(br);
        this.borderTag.read(br);
        this.sizeTag.read(br);
        this.offsetTag.read(br);
        this.lengthTag.read(br);
        this.styleTag.read(br);
        this.alignTag.read(br);
        this.spacingTag.read(br);
        this.linkTag.read(br);
        this.nameTag.read(br);
        this.valueTag.read(br);
        this.keyTag.read(br);
        this.dataTag.read(br);
        this.flagTag.read(br);
        this.modeTag.read(br);
        this.cursorFlagA.read(br);
        this.cursorFlagB.read(br);
        this.cursorFlagC.read(br);
        this.cursorFlagD.read(br);
        this.pageTag.read(br);
        this.rowTag.read(br);
        this.cellTag.read(br);
        this.groupTag.read(br);
        this.itemTag.read(br);
        this.entryTag.read(br);
        this.recordTag.read(br);
    }

    // Entries read into fresh instances are consumed from the stream and discarded.
    final void readTail(BaseReader br) throws Exception {
        // Starts at prefixTag, the entry after recordTag in the full layout, and continues through
        // hintTag. noteTag and everything after it are not read here.
        this.prefixTag.read(br);
        this.suffixTag.read(br);
        // These two throwaway reads occupy the textTag and numberTag positions, so those fields
        // keep their previous values.
        new IntPair3().read(br);
        new IntPair3().read(br);
        this.dateTag.read(br);
        this.timeTag.read(br);
        this.urlTag.read(br);
        this.pathTag.read(br);
        this.scopeTag.read(br);
        this.targetTag.read(br);
        this.sourceTag.read(br);
        this.resultTag.read(br);
        // Throwaway read at the stateTag position, between resultTag and kindTag.
        new IntPair3().read(br);
        this.kindTag.read(br);
        this.pendingRefA.read(br);
        this.pendingRefB.read(br);
        this.indexTag.read(br);
        // Throwaway read at the openCountA position, so this method does not refresh isOpenA.
        new IntPair3().read(br);
        this.parentTag.read(br);
        this.childTag.read(br);
        this.siblingTag.read(br);
        this.rootTag.read(br);
        this.leafTag.read(br);
        this.branchTag.read(br);
        // Throwaway read at the markerA position, so hasOpenMarkers still consults the old markerA
        // value.
        new IntPair3().read(br);
        this.markerB.read(br);
        this.markerC.read(br);
        this.markerD.read(br);
        this.markerE.read(br);
        this.markerF.read(br);
        this.markerG.read(br);
        this.markerH.read(br);
        this.reserveCountA.read(br);
        this.reserveCountB.read(br);
        this.hintTag.read(br);
    }

    /**
     * Copies one level into the first component of levelDepth, sizeTag, widthTag and heightTag and
     * leaves their second components untouched. Since the queries test only second components,
     * setDepth(3) sets all four firsts to 3 and changes no query result.
     */
    final void setDepth(int level) {
        this.levelDepth.first = level;
        this.sizeTag.first = level;
        this.widthTag.first = level;
        this.heightTag.first = level;
    }
}
