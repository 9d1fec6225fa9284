/*
 * Turns one drawing shape into RTF shape markup. The output is a header of placement control
 * words, then one \sp group per stored style property, then the shape type, bounds, flags, picture
 * data and an optional hyperlink. writeShape drives the whole path: it walks the shape's
 * DefaultStyle by index and maps each known opcode to a named property through small typed
 * helpers. All output goes through writeStringProperty or the beginProperty/endProperty pair onto
 * the RtfWriter taken from the FontTableWriter. The fields background, pseudoInline and filled
 * carry per-shape state from writeShape to the helpers, so they only mean something during one
 * writeShape call.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Keeps mutable per-shape flags, and writeShape overwrites filled and pseudoInline on every call,
 * so calls on one instance must not interleave.
 */
final class RtfShapeWriter {
    /**
     * Supplies the RtfWriter that every helper writes to, and the context that writeShapeHeader
     * asks for the z-order.
     */
    private FontTableWriter writer;
    /**
     * True only while writeBackgroundShape runs. It makes writeShapeHeader emit placement words
     * even for inline or nested shapes, and makes writeShape append fBackground=1 after the
     * bounds.
     */
    private boolean background;
    /**
     * Read from base.zzW6a() at the start of each writeShape. When true, every lock routed through
     * writeLockProperty is written as 0, and fPseudoInline=1 is appended after the bounds.
     */
    private boolean pseudoInline;
    /**
     * Set to true at the start of each writeShape and cleared by a fully transparent fillColor.
     * While false, a later fFilled entry (opcode 443) is skipped, so the fFilled=0 already written
     * stays the only one.
     */
    private boolean filled;
    private static boolean enabled = false;

    /**
     * The writer is kept for the life of this object and used by every helper, including
     * getWriter.
     */
    RtfShapeWriter(FontTableWriter writer) {
        this.writer = writer;
    }

    /**
     * Writes a background shape by running writeShape with header false while the background flag
     * is raised.
     */
    final void writeBackgroundShape(ShapeBase base) throws Exception {
        // Has to be set before writeShape, because writeShapeHeader reads it to decide on
        // placement, and writeShape reads it again after the property loop.
        this.background = true;
        ShapeBase current = base;
        this.writeShape(current, false);
        // Lowered once writeShape returns, so shapes written later through writeShape are not
        // marked fBackground.
        this.background = false;
    }

    /**
     * The header argument is only forwarded to writeShapeHeader, where it becomes the \shpfhdr
     * value.
     */
    final void writeShape(ShapeBase base, boolean header) throws Exception {
        // Reset for each shape, so a transparent fill seen on an earlier shape cannot suppress
        // fFilled on this one.
        this.filled = true;
        // Header first, so \shplid and the placement words come before any \sp group.
        this.writeShapeHeader(base, header);
        // Read before the loop because lock opcodes 119 to 127 and 828 consult it through
        // writeLockProperty; setting it after the loop would let locks through for pseudo-inline
        // shapes.
        this.pseudoInline = base.zzW6a();
        // The property bag of the shape. It is walked by index, and its getValueOrDefault and
        // hasProperty are also consulted from inside individual cases.
        DefaultStyle style = base.zzYRr();

        // Properties are visited in the style's own index order, and the emitted \sp groups follow
        // that order. The rules between properties below (fillColor versus fFilled, 897 versus
        // 4157) depend on it where noted.
        for (int i = 0; i < style.getCount(); ++i) {
            int opcode = style.getOpcode(i);
            Object value = style.getValue(i);
            // Opcodes without a case are skipped silently because there is no default branch. A
            // (Boolean), (Integer) or (String) cast throws ClassCastException when the stored
            // value has another type, and unboxing a null value throws NullPointerException.
            switch (opcode) {
                case 4:
                    // Int properties are written as decimal text through writeIntProperty, so each
                    // always yields a group, even for 0.
                    this.writeIntProperty("rotation", (Integer) value);
                    break;
                case 119:
                    // Lock flags go through writeLockProperty, so for a pseudo-inline shape each
                    // is written as 0 whatever the stored value is.
                    this.writeLockProperty("fLockRotation", (Boolean) value);
                    break;
                case 120:
                    this.writeLockProperty("fLockAspectRatio", (Boolean) value);
                    break;
                case 121:
                    this.writeLockProperty("fLockPosition", (Boolean) value);
                    break;
                case 122:
                    this.writeLockProperty("fLockAgainstSelect", (Boolean) value);
                    break;
                case 123:
                    this.writeLockProperty("fLockCropping", (Boolean) value);
                    break;
                case 124:
                    this.writeLockProperty("fLockVerticies", (Boolean) value);
                    break;
                case 125:
                    this.writeLockProperty("fLockText", (Boolean) value);
                    break;
                case 126:
                    this.writeLockProperty("fLockAdjustHandles", (Boolean) value);
                    break;
                case 127:
                    this.writeLockProperty("fLockAgainstGrouping", (Boolean) value);
                    break;
                case 128:
                    // Text id and text margins are plain Integer casts written unchanged, with no
                    // unit conversion.
                    this.writeIntProperty("lTxid", (Integer) value);
                    break;
                case 129:
                    this.writeIntProperty("dxTextLeft", (Integer) value);
                    break;
                case 130:
                    this.writeIntProperty("dyTextTop", (Integer) value);
                    break;
                case 131:
                    this.writeIntProperty("dxTextRight", (Integer) value);
                    break;
                case 132:
                    this.writeIntProperty("dyTextBottom", (Integer) value);
                    break;
                case 133:
                    // ObjectUtil.toInt converts the stored value instead of casting it, so these
                    // opcodes accept whatever types toInt handles; the neighbouring (Integer)
                    // casts accept only Integer.
                    this.writeIntProperty("WrapText", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 134:
                    this.writeIntProperty("scaleText", (Integer) value);
                    break;
                case 135:
                    this.writeIntProperty("anchorText", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 136:
                    this.writeIntProperty("txflTextFlow", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 137:
                    this.writeIntProperty("cdirFont", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 138:
                    this.writeIntProperty("hspNext", (Integer) value);
                    break;
                case 187:
                    // Boolean properties always produce a group with "1" or "0", since
                    // writeBoolProperty never passes an empty string.
                    this.writeBoolProperty("fSelectText", (Boolean) value);
                    break;
                case 188:
                    this.writeBoolProperty("fAutoTextMargin", (Boolean) value);
                    break;
                case 189:
                    this.writeBoolProperty("fRotateText", (Boolean) value);
                    break;
                case 190:
                    this.writeBoolProperty("fFitShapeToText", (Boolean) value);
                    break;
                case 191:
                    this.writeBoolProperty("fFitTextToShape", (Boolean) value);
                    break;
                case 192:
                    // CRLF pairs in the text become a single LF before writing, and a lone CR is
                    // kept. For example "A\r\nB" becomes "A\nB".
                    this.writeStringProperty("gtextUNICODE", ((String) value).replace("\r\n", "\n"));
                    break;
                case 193:
                    this.writeBoolProperty("gtextRTF", (Boolean) value);
                    break;
                case 195:
                    this.writeIntProperty("gtextSize", (Integer) value);
                    break;
                case 196:
                    this.writeIntProperty("gtextSpacing", (Integer) value);
                    break;
                case 197:
                    // String properties are dropped entirely when StringUtil2.hasText finds no
                    // text, so a value without text writes no group at all.
                    this.writeStringProperty("gtextFont", (String) value);
                    break;
                case 240:
                    this.writeBoolProperty("gtextFReverseRows", (Boolean) value);
                    break;
                case 241:
                    this.writeBoolProperty("fGtext", (Boolean) value);
                    break;
                case 242:
                    this.writeBoolProperty("gtextFVertical", (Boolean) value);
                    break;
                case 243:
                    this.writeBoolProperty("gtextFKern", (Boolean) value);
                    break;
                case 244:
                    this.writeBoolProperty("gtextFTight", (Boolean) value);
                    break;
                case 245:
                    this.writeBoolProperty("gtextFStretch", (Boolean) value);
                    break;
                case 246:
                    this.writeBoolProperty("gtextFShrinkFit", (Boolean) value);
                    break;
                case 247:
                    this.writeBoolProperty("gtextFBestFit", (Boolean) value);
                    break;
                case 248:
                    this.writeBoolProperty("gtextFNormalize", (Boolean) value);
                    break;
                case 249:
                    this.writeBoolProperty("gtextFDxMeasure", (Boolean) value);
                    break;
                case 250:
                    this.writeBoolProperty("gtextFBold", (Boolean) value);
                    break;
                case 251:
                    this.writeBoolProperty("gtextFItalic", (Boolean) value);
                    break;
                case 252:
                    this.writeBoolProperty("gtextFUnderline", (Boolean) value);
                    break;
                case 253:
                    this.writeBoolProperty("gtextFShadow", (Boolean) value);
                    break;
                case 254:
                    this.writeBoolProperty("gtextFSmallcaps", (Boolean) value);
                    break;
                case 255:
                    this.writeBoolProperty("gtextFStrikethrough", (Boolean) value);
                    break;
                case 256:
                    // Crop values are written as stored, with no unit conversion.
                    this.writeIntProperty("cropFromTop", (Integer) value);
                    break;
                case 257:
                    this.writeIntProperty("cropFromBottom", (Integer) value);
                    break;
                case 258:
                    this.writeIntProperty("cropFromLeft", (Integer) value);
                    break;
                case 259:
                    this.writeIntProperty("cropFromRight", (Integer) value);
                    break;
                case 263:
                    // Colours are packed into one ARGB int by ColorPalette2.packArgb and written
                    // as a decimal integer through writeColorProperty.
                    this.writeColorProperty("pictureTransparent", (com.belvovio.signature.internal.document.layout.internal.Color2) value);
                    break;
                case 264:
                    this.writeIntProperty("pictureContrast", (Integer) value);
                    break;
                case 265:
                    this.writeIntProperty("pictureBrightness", (Integer) value);
                    break;
                case 266:
                    this.writeIntProperty("pictureGamma", (Integer) value);
                    break;
                case 267:
                    this.writeIntProperty("pictureId", (Integer) value);
                    break;
                case 268:
                    this.writeColorProperty("pictureDblCrMod", (com.belvovio.signature.internal.document.layout.internal.Color2) value);
                    break;
                case 269:
                    this.writeColorProperty("pictureFillCrMod", (com.belvovio.signature.internal.document.layout.internal.Color2) value);
                    break;
                case 270:
                    this.writeColorProperty("pictureLineCrMod", (com.belvovio.signature.internal.document.layout.internal.Color2) value);
                    break;
                case 317:
                    this.writeBoolProperty("pictureGray", (Boolean) value);
                    break;
                case 318:
                    this.writeBoolProperty("pictureBiLevel", (Boolean) value);
                    break;
                case 319:
                    this.writeBoolProperty("pictureActive", (Boolean) value);
                    break;
                case 325:
                    // shapePath=4 is written just before the vertex array each time opcode 325
                    // appears, so a custom vertex list always carries that shapePath value.
                    this.writeIntProperty("shapePath", 4);
                    this.writePathPoints("pVerticies", (FixedPoint[]) value);
                    break;
                case 326:
                    // Segment commands are encoded one by one through TableUtil.encode in
                    // writeSegmentInfo.
                    this.writeSegmentInfo((PathCommand[]) value);
                    break;
                case 327:
                    // The ten adjust values map to consecutive opcodes 327 to 336 and are written
                    // unchanged.
                    this.writeIntProperty("adjustValue", (Integer) value);
                    break;
                case 328:
                    this.writeIntProperty("adjust2Value", (Integer) value);
                    break;
                case 329:
                    this.writeIntProperty("adjust3Value", (Integer) value);
                    break;
                case 330:
                    this.writeIntProperty("adjust4Value", (Integer) value);
                    break;
                case 331:
                    this.writeIntProperty("adjust5Value", (Integer) value);
                    break;
                case 332:
                    this.writeIntProperty("adjust6Value", (Integer) value);
                    break;
                case 333:
                    this.writeIntProperty("adjust7Value", (Integer) value);
                    break;
                case 334:
                    this.writeIntProperty("adjust8Value", (Integer) value);
                    break;
                case 335:
                    this.writeIntProperty("adjust9Value", (Integer) value);
                    break;
                case 336:
                    this.writeIntProperty("adjust10Value", (Integer) value);
                    break;
                case 337:
                    // Connection sites use the same fixed-point point-array format as the
                    // vertices, but without the preceding shapePath.
                    this.writePathPoints("pConnectionSites", (FixedPoint[]) value);
                    break;
                case 339:
                    this.writeIntProperty("xLimo", (Integer) value);
                    break;
                case 340:
                    this.writeIntProperty("yLimo", (Integer) value);
                    break;
                case 341:
                    // Written as a complex array with nine values per handle by
                    // writeAdjustHandles.
                    this.writeAdjustHandles((AdjustHandle2[]) value);
                    break;
                case 342:
                    // Each guide is packed into a pair of ints by writeGuides.
                    this.writeGuides((StyleFlags[]) value);
                    break;
                case 343:
                    // writeInscribe may write nothing at all when the array is empty or holds only
                    // the empty segment.
                    this.writeInscribe((CurveSegment[]) value);
                    break;
                case 344:
                    this.writeIntProperty("cxk", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 378:
                    // The OK flags are written like any other boolean and are not checked against
                    // the properties they name.
                    this.writeBoolProperty("fShadowOK", (Boolean) value);
                    break;
                case 379:
                    this.writeBoolProperty("f3DOK", (Boolean) value);
                    break;
                case 380:
                    this.writeBoolProperty("fLineOK", (Boolean) value);
                    break;
                case 381:
                    this.writeBoolProperty("fGtextOK", (Boolean) value);
                    break;
                case 382:
                    this.writeBoolProperty("fFillShadeShapeOK", (Boolean) value);
                    break;
                case 383:
                    this.writeBoolProperty("fFillOK", (Boolean) value);
                    break;
                case 384:
                    this.writeIntProperty("fillType", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 385:
                    // The colour is kept in a local so its alpha can be tested after it is
                    // written.
                    com.belvovio.signature.internal.document.layout.internal.Color2 color = (com.belvovio.signature.internal.document.layout.internal.Color2) value;
                    this.writeColorProperty("fillColor", color);
                    // A fillColor with alpha 0 writes fFilled=0 at once and clears filled, so an
                    // fFilled entry (443) reached later is skipped. If 443 is visited before 385,
                    // both fFilled groups are written.
                    if (color.getAlpha() == 0) {
                        this.writeBoolProperty("fFilled", false);
                        this.filled = false;
                    }
                    break;
                case 386:
                    this.writeIntProperty("fillOpacity", (Integer) value);
                    break;
                case 387:
                    this.writeColorProperty("fillBackColor", (com.belvovio.signature.internal.document.layout.internal.Color2) value);
                    break;
                case 388:
                    this.writeIntProperty("fillBackOpacity", (Integer) value);
                    break;
                case 389:
                    this.writeIntProperty("fillCrMod", (Integer) value);
                    break;
                case 391:
                    this.writeStringProperty("fillBlipName", (String) value);
                    break;
                case 395:
                    this.writeIntProperty("fillAngle", (Integer) value);
                    break;
                case 396:
                    this.writeIntProperty("fillFocus", (Integer) value);
                    break;
                case 397:
                    this.writeIntProperty("fillToLeft", (Integer) value);
                    break;
                case 398:
                    this.writeIntProperty("fillToTop", (Integer) value);
                    break;
                case 399:
                    this.writeIntProperty("fillToRight", (Integer) value);
                    break;
                case 400:
                    this.writeIntProperty("fillToBottom", (Integer) value);
                    break;
                case 405:
                    this.writeIntProperty("fillDztype", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 407:
                    this.writeFillShadeColors((IndexedPair[]) value);
                    break;
                case 408:
                    this.writeIntProperty("fillOriginX", (Integer) value);
                    break;
                case 409:
                    this.writeIntProperty("fillOriginY", (Integer) value);
                    break;
                case 410:
                    this.writeIntProperty("fillShapeOriginX", (Integer) value);
                    break;
                case 411:
                    this.writeIntProperty("fillShapeOriginY", (Integer) value);
                    break;
                case 412:
                    this.writeIntProperty("fillShadeType", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 441:
                    this.writeBoolProperty("fRecolorFillAsPicture", (Boolean) value);
                    break;
                case 442:
                    this.writeBoolProperty("fUseShapeAnchor", (Boolean) value);
                    break;
                case 443:
                    // Written only while filled is still true, which means no zero-alpha fillColor
                    // came earlier in this shape's property order.
                    if (this.filled) {
                        this.writeBoolProperty("fFilled", (Boolean) value);
                    }
                    break;
                case 444:
                    this.writeBoolProperty("fHitTestFill", (Boolean) value);
                    break;
                case 445:
                    this.writeBoolProperty("fillShape", (Boolean) value);
                    break;
                case 446:
                    this.writeBoolProperty("fillUseRect", (Boolean) value);
                    break;
                case 447:
                    this.writeBoolProperty("fNoFillHitTest", (Boolean) value);
                    break;
                case 448:
                    // Line colours use the same packed-ARGB form as the fill colours.
                    this.writeColorProperty("lineColor", (com.belvovio.signature.internal.document.layout.internal.Color2) value);
                    break;
                case 449:
                    this.writeIntProperty("lineOpacity", (Integer) value);
                    break;
                case 450:
                    this.writeColorProperty("lineBackColor", (com.belvovio.signature.internal.document.layout.internal.Color2) value);
                    break;
                case 452:
                    this.writeIntProperty("lineType", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 454:
                    this.writeStringProperty("lineFillBlipName", (String) value);
                    break;
                case 456:
                    this.writeIntProperty("lineFillWidth", (Integer) value);
                    break;
                case 457:
                    this.writeIntProperty("lineFillHeight", (Integer) value);
                    break;
                case 458:
                    this.writeIntProperty("lineFillDztype", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 459:
                    this.writeIntProperty("lineWidth", (Integer) value);
                    break;
                case 460:
                    this.writeIntProperty("lineMiterLimit", (Integer) value);
                    break;
                case 461:
                    this.writeIntProperty("lineStyle", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 462:
                    this.writeIntProperty("lineDashing", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 464:
                    this.writeIntProperty("lineStartArrowhead", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 465:
                    this.writeIntProperty("lineEndArrowhead", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 466:
                    this.writeIntProperty("lineStartArrowWidth", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 467:
                    this.writeIntProperty("lineStartArrowLength", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 468:
                    this.writeIntProperty("lineEndArrowWidth", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 469:
                    this.writeIntProperty("lineEndArrowLength", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 470:
                    this.writeIntProperty("lineJoinStyle", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 471:
                    this.writeIntProperty("lineEndCapStyle", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 507:
                    this.writeBoolProperty("fArrowheadsOK", (Boolean) value);
                    break;
                case 508:
                    this.writeBoolProperty("fLine", (Boolean) value);
                    break;
                case 509:
                    this.writeBoolProperty("fHitTestLine", (Boolean) value);
                    break;
                case 511:
                    this.writeBoolProperty("fNoLineDrawDash", (Boolean) value);
                    break;
                case 512:
                    // Shadow type goes through toInt, while the shadow offsets, scales and origins
                    // below are plain Integer casts written unchanged.
                    this.writeIntProperty("shadowType", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 513:
                    this.writeColorProperty("shadowColor", (com.belvovio.signature.internal.document.layout.internal.Color2) value);
                    break;
                case 514:
                    this.writeColorProperty("shadowHighlight", (com.belvovio.signature.internal.document.layout.internal.Color2) value);
                    break;
                case 515:
                    this.writeIntProperty("shadowCrMod", (Integer) value);
                    break;
                case 516:
                    this.writeIntProperty("shadowOpacity", (Integer) value);
                    break;
                case 517:
                    this.writeIntProperty("shadowOffsetX", (Integer) value);
                    break;
                case 518:
                    this.writeIntProperty("shadowOffsetY", (Integer) value);
                    break;
                case 519:
                    this.writeIntProperty("shadowSecondOffsetX", (Integer) value);
                    break;
                case 520:
                    this.writeIntProperty("shadowSecondOffsetY", (Integer) value);
                    break;
                case 521:
                    this.writeIntProperty("shadowScaleXToX", (Integer) value);
                    break;
                case 522:
                    this.writeIntProperty("shadowScaleYToX", (Integer) value);
                    break;
                case 523:
                    this.writeIntProperty("shadowScaleXToY", (Integer) value);
                    break;
                case 524:
                    this.writeIntProperty("shadowScaleYToY", (Integer) value);
                    break;
                case 525:
                    this.writeIntProperty("shadowPerspectiveX", (Integer) value);
                    break;
                case 526:
                    this.writeIntProperty("shadowPerspectiveY", (Integer) value);
                    break;
                case 527:
                    this.writeIntProperty("shadowWeight", (Integer) value);
                    break;
                case 528:
                    this.writeIntProperty("shadowOriginX", (Integer) value);
                    break;
                case 529:
                    this.writeIntProperty("shadowOriginY", (Integer) value);
                    break;
                case 574:
                    this.writeBoolProperty("fShadow", (Boolean) value);
                    break;
                case 575:
                    this.writeBoolProperty("fShadowObscured", (Boolean) value);
                    break;
                case 576:
                    // Perspective values are written unchanged, with only the type converted
                    // through toInt.
                    this.writeIntProperty("perspectiveType", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 577:
                    this.writeIntProperty("perspectiveOffsetX", (Integer) value);
                    break;
                case 578:
                    this.writeIntProperty("perspectiveOffsetY", (Integer) value);
                    break;
                case 579:
                    this.writeIntProperty("perspectiveScaleXToX", (Integer) value);
                    break;
                case 580:
                    this.writeIntProperty("perspectiveScaleYToX", (Integer) value);
                    break;
                case 581:
                    this.writeIntProperty("perspectiveScaleXToY", (Integer) value);
                    break;
                case 582:
                    this.writeIntProperty("perspectiveScaleYToY", (Integer) value);
                    break;
                case 583:
                    this.writeIntProperty("perspectivePerspectiveX", (Integer) value);
                    break;
                case 584:
                    this.writeIntProperty("perspectivePerspectiveY", (Integer) value);
                    break;
                case 585:
                    this.writeIntProperty("perspectiveWeight", (Integer) value);
                    break;
                case 586:
                    this.writeIntProperty("perspectiveOriginX", (Integer) value);
                    break;
                case 587:
                    this.writeIntProperty("perspectiveOriginY", (Integer) value);
                    break;
                case 639:
                    this.writeBoolProperty("fPerspective", (Boolean) value);
                    break;
                case 640:
                    // The 3D amounts, angles and coordinates are written unchanged; only the plane
                    // and the render mode go through toInt.
                    this.writeIntProperty("c3DSpecularAmt", (Integer) value);
                    break;
                case 641:
                    this.writeIntProperty("c3DDiffuseAmt", (Integer) value);
                    break;
                case 642:
                    this.writeIntProperty("c3DShininess", (Integer) value);
                    break;
                case 643:
                    this.writeIntProperty("c3DEdgeThickness", (Integer) value);
                    break;
                case 644:
                    this.writeIntProperty("c3DExtrudeForward", (Integer) value);
                    break;
                case 645:
                    this.writeIntProperty("c3DExtrudeBackward", (Integer) value);
                    break;
                case 646:
                    this.writeIntProperty("c3DExtrudePlane", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 647:
                    this.writeColorProperty("c3DExtrusionColor", (com.belvovio.signature.internal.document.layout.internal.Color2) value);
                    break;
                case 648:
                    this.writeIntProperty("c3DCrMod", (Integer) value);
                    break;
                case 700:
                    this.writeBoolProperty("f3D", (Boolean) value);
                    break;
                case 701:
                    this.writeBoolProperty("fc3DMetallic", (Boolean) value);
                    break;
                case 702:
                    this.writeBoolProperty("fc3DUseExtrusionColor", (Boolean) value);
                    break;
                case 703:
                    this.writeBoolProperty("fc3DLightFace", (Boolean) value);
                    break;
                case 704:
                    this.writeIntProperty("c3DYRotationAngle", (Integer) value);
                    break;
                case 705:
                    this.writeIntProperty("c3DXRotationAngle", (Integer) value);
                    break;
                case 706:
                    this.writeIntProperty("c3DRotationAxisX", (Integer) value);
                    break;
                case 707:
                    this.writeIntProperty("c3DRotationAxisY", (Integer) value);
                    break;
                case 708:
                    this.writeIntProperty("c3DRotationAxisZ", (Integer) value);
                    break;
                case 709:
                    this.writeIntProperty("c3DRotationAngle", (Integer) value);
                    break;
                case 710:
                    this.writeIntProperty("c3DRotationCenterX", (Integer) value);
                    break;
                case 711:
                    this.writeIntProperty("c3DRotationCenterY", (Integer) value);
                    break;
                case 712:
                    this.writeIntProperty("c3DRotationCenterZ", (Integer) value);
                    break;
                case 713:
                    this.writeIntProperty("c3DRenderMode", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 714:
                    this.writeIntProperty("c3DTolerance", (Integer) value);
                    break;
                case 715:
                    this.writeIntProperty("c3DXViewpoint", (Integer) value);
                    break;
                case 716:
                    this.writeIntProperty("c3DYViewpoint", (Integer) value);
                    break;
                case 717:
                    this.writeIntProperty("c3DZViewpoint", (Integer) value);
                    break;
                case 718:
                    this.writeIntProperty("c3DOriginX", (Integer) value);
                    break;
                case 719:
                    this.writeIntProperty("c3DOriginY", (Integer) value);
                    break;
                case 720:
                    this.writeIntProperty("c3DSkewAngle", (Integer) value);
                    break;
                case 721:
                    this.writeIntProperty("c3DSkewAmount", (Integer) value);
                    break;
                case 722:
                    this.writeIntProperty("c3DAmbientIntensity", (Integer) value);
                    break;
                case 723:
                    this.writeIntProperty("c3DKeyX", (Integer) value);
                    break;
                case 724:
                    this.writeIntProperty("c3DKeyY", (Integer) value);
                    break;
                case 725:
                    this.writeIntProperty("c3DKeyZ", (Integer) value);
                    break;
                case 726:
                    this.writeIntProperty("c3DKeyIntensity", (Integer) value);
                    break;
                case 727:
                    this.writeIntProperty("c3DFillX", (Integer) value);
                    break;
                case 728:
                    this.writeIntProperty("c3DFillY", (Integer) value);
                    break;
                case 729:
                    this.writeIntProperty("c3DFillZ", (Integer) value);
                    break;
                case 730:
                    this.writeIntProperty("c3DFillIntensity", (Integer) value);
                    break;
                case 763:
                    this.writeBoolProperty("fc3DConstrainRotation", (Boolean) value);
                    break;
                case 764:
                    this.writeBoolProperty("fC3DRotationCenterAuto", (Boolean) value);
                    break;
                case 765:
                    this.writeBoolProperty("fc3DParallel", (Boolean) value);
                    break;
                case 766:
                    this.writeBoolProperty("fc3DKeyHarsh", (Boolean) value);
                    break;
                case 767:
                    this.writeBoolProperty("fc3DFillHarsh", (Boolean) value);
                    break;
                case 771:
                    this.writeIntProperty("cxstyle", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 772:
                    this.writeIntProperty("bWMode", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 773:
                    this.writeIntProperty("bWModePureBW", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 774:
                    this.writeIntProperty("bWModeBW", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 777:
                    this.writeIntProperty("dgmLayout", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 778:
                    this.writeIntProperty("dgmNodeKind", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 826:
                    this.writeBoolProperty("fOleIcon", (Boolean) value);
                    break;
                case 827:
                    this.writeBoolProperty("fPreferRelativeResize", (Boolean) value);
                    break;
                case 828:
                    this.writeLockProperty("fLockShapeType", (Boolean) value);
                    break;
                case 830:
                    this.writeBoolProperty("fDeleteAttachedObject", (Boolean) value);
                    break;
                case 832:
                    // Callout codes spcot, spcoa and spcod go through toInt, while the callout
                    // distances are plain Integer casts.
                    this.writeIntProperty("spcot", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 833:
                    this.writeIntProperty("dxyCalloutGap", (Integer) value);
                    break;
                case 834:
                    this.writeIntProperty("spcoa", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 835:
                    this.writeIntProperty("spcod", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 836:
                    this.writeIntProperty("dxyCalloutDropSpecified", (Integer) value);
                    break;
                case 837:
                    this.writeIntProperty("dxyCalloutLengthSpecified", (Integer) value);
                    break;
                case 889:
                    this.writeBoolProperty("fCallout", (Boolean) value);
                    break;
                case 890:
                    this.writeBoolProperty("fCalloutAccentBar", (Boolean) value);
                    break;
                case 891:
                    this.writeBoolProperty("fCalloutTextBorder", (Boolean) value);
                    break;
                case 892:
                    this.writeBoolProperty("fCalloutMinusX", (Boolean) value);
                    break;
                case 893:
                    this.writeBoolProperty("fCalloutMinusY", (Boolean) value);
                    break;
                case 894:
                    this.writeBoolProperty("fCalloutDropAuto", (Boolean) value);
                    break;
                case 895:
                    this.writeBoolProperty("fCalloutLengthSpecified", (Boolean) value);
                    break;
                case 896:
                    // The name is a string property, so it is omitted when it has no text.
                    this.writeStringProperty("wzName", (String) value);
                    break;
                case 897:
                    // The description combines base.getTitle() with the stored text through
                    // ShapeBase.zzZ92. Because case 4157 checks for opcode 897, this entry takes
                    // precedence over the 4157 fallback.
                    this.writeStringProperty("wzDescription", ShapeBase.zzZ92(base.getTitle(), (String) value));
                    break;
                case 899:
                    // The wrap polygon uses the same fixed-point point-array format as the
                    // vertices.
                    this.writePathPoints("pWrapPolygonVertices", (FixedPoint[]) value);
                    break;
                case 900:
                    // Wrap distances, the positioning codes 911 to 914, fAllowOverlap and
                    // fBehindDocument are written only for top-level shapes; nested shapes drop
                    // them.
                    if (base.isTopLevel()) {
                        this.writeIntProperty("dxWrapDistLeft", (Integer) value);
                    }
                    break;
                case 901:
                    if (base.isTopLevel()) {
                        this.writeIntProperty("dyWrapDistTop", (Integer) value);
                    }
                    break;
                case 902:
                    if (base.isTopLevel()) {
                        this.writeIntProperty("dxWrapDistRight", (Integer) value);
                    }
                    break;
                case 903:
                    if (base.isTopLevel()) {
                        this.writeIntProperty("dyWrapDistBottom", (Integer) value);
                    }
                    break;
                case 909:
                    this.writeStringProperty("wzTooltip", (String) value);
                    break;
                case 910:
                    this.writeStringProperty("wzScript", (String) value);
                    break;
                case 911:
                    if (base.isTopLevel()) {
                        this.writeIntProperty("posh", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    }
                    break;
                case 912:
                    if (base.isTopLevel()) {
                        this.writeIntProperty("posrelh", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    }
                    break;
                case 913:
                    if (base.isTopLevel()) {
                        this.writeIntProperty("posv", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    }
                    break;
                case 914:
                    if (base.isTopLevel()) {
                        this.writeIntProperty("posrelv", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    }
                    break;
                case 915:
                    this.writeIntProperty("pctHR", (Integer) value);
                    break;
                case 916:
                    this.writeIntProperty("alignHR", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 919:
                    this.writeStringProperty("wzScriptExtAttr", (String) value);
                    break;
                case 920:
                    this.writeIntProperty("scriptLang", (Integer) value);
                    break;
                case 922:
                    this.writeStringProperty("wzScriptLangAttr", (String) value);
                    break;
                case 923:
                    // Border colours are packed to ARGB ints like every other colour property.
                    this.writeColorProperty("borderTopColor", (com.belvovio.signature.internal.document.layout.internal.Color2) value);
                    break;
                case 924:
                    this.writeColorProperty("borderLeftColor", (com.belvovio.signature.internal.document.layout.internal.Color2) value);
                    break;
                case 925:
                    this.writeColorProperty("borderBottomColor", (com.belvovio.signature.internal.document.layout.internal.Color2) value);
                    break;
                case 926:
                    this.writeColorProperty("borderRightColor", (com.belvovio.signature.internal.document.layout.internal.Color2) value);
                    break;
                case 945:
                    this.writeBoolProperty("fIsBullet", (Boolean) value);
                    break;
                case 946:
                    this.writeBoolProperty("fStandardHR", (Boolean) value);
                    break;
                case 947:
                    this.writeBoolProperty("fNoshadeHR", (Boolean) value);
                    break;
                case 948:
                    // The flag is unboxed once so it can both be written and be tested.
                    boolean booleanValue = (Boolean) value;
                    this.writeBoolProperty("fHorizRule", booleanValue);
                    if (booleanValue) {
                        // For a horizontal rule, the shape's height and width are also converted
                        // with ObjectUtil.toTwips and written. A false flag writes only
                        // fHorizRule=0.
                        this.writeIntProperty("dxHeightHR", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toTwips(base.getHeight()));
                        this.writeIntProperty("dxWidthHR", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toTwips(base.getWidth()));
                    }
                    break;
                case 950:
                    if (base.isTopLevel()) {
                        this.writeBoolProperty("fAllowOverlap", (Boolean) value);
                    }
                    break;
                case 952:
                    this.writeBoolProperty("fScriptAnchor", (Boolean) value);
                    break;
                case 953:
                    this.writeBoolProperty("fEditedWrap", (Boolean) value);
                    break;
                case 954:
                    if (base.isTopLevel()) {
                        this.writeBoolProperty("fBehindDocument", (Boolean) value);
                    }
                    break;
                case 955:
                    this.writeBoolProperty("fOnDblClickNotify", (Boolean) value);
                    break;
                case 956:
                    this.writeBoolProperty("fIsButton", (Boolean) value);
                    break;
                case 957:
                    this.writeBoolProperty("fOneD", (Boolean) value);
                    break;
                case 958:
                    this.writeBoolProperty("fHidden", (Boolean) value);
                    break;
                case 959:
                    this.writeBoolProperty("fPrint", (Boolean) value);
                    break;
                case 1280:
                    int intValue;
                    // Negative values are dropped; zero and positive values are converted by toInt
                    // and written. For example -1 writes nothing and 2 writes dgmt=2.
                    if ((intValue = (Integer) value) >= 0) {
                        this.writeIntProperty("dgmt", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    }
                    break;
                case 1281:
                    this.writeIntProperty("dgmtStyle", (Integer) value);
                    break;
                case 1284:
                    this.writeRelationTable((ColorComponents[]) value);
                    break;
                case 1285:
                    this.writeIntProperty("dgmScaleX", (Integer) value);
                    break;
                case 1286:
                    this.writeIntProperty("dgmScaleY", (Integer) value);
                    break;
                case 1287:
                    this.writeIntProperty("dgmDefaultFontSize", (Integer) value);
                    break;
                case 1288:
                    // The int array is written by writeIntArray with element type 4.
                    this.writeIntArray("dgmConstrainBounds", (int[]) value);
                    break;
                case 1340:
                    this.writeBoolProperty("fDoFormat", (Boolean) value);
                    break;
                case 1341:
                    this.writeBoolProperty("fReverse", (Boolean) value);
                    break;
                case 1342:
                    this.writeBoolProperty("fDoLayout", (Boolean) value);
                    break;
                case 1792:
                    // Ink data goes out as raw bytes inside a \*\svb destination nested in the \sv
                    // group. closeGroup ends \svb, and endProperty then closes \sv and \sp.
                    this.beginProperty("pInkData");
                    this.getWriter().writeGroupStart("\\*\\svb");
                    this.getWriter().writeBytes((byte[]) value);
                    this.getWriter().closeGroup();
                    this.endProperty();
                    // Two flags always follow ink data: fInkAnnotation from base.zzau(), and
                    // fRenderInk forced to 1.
                    this.writeBoolProperty("fInkAnnotation", base.zzau());
                    this.writeBoolProperty("fRenderInk", true);
                    break;
                case 1921:
                    // Signature setup values are string properties, so each one without text is
                    // left out individually.
                    this.writeStringProperty("wzSigSetupId", (String) value);
                    break;
                case 1922:
                    this.writeStringProperty("wzSigSetupProvId", (String) value);
                    break;
                case 1923:
                    this.writeStringProperty("wzSigSetupSuggSigner", (String) value);
                    break;
                case 1924:
                    this.writeStringProperty("wzSigSetupSuggSigner2", (String) value);
                    break;
                case 1925:
                    this.writeStringProperty("wzSigSetupSuggSignerEmail", (String) value);
                    break;
                case 1926:
                    this.writeStringProperty("wzSigSetupSignInst", (String) value);
                    break;
                case 1927:
                    this.writeStringProperty("wzSigSetupAddlXml", (String) value);
                    break;
                case 1928:
                    this.writeStringProperty("wzSigSetupProvUrl", (String) value);
                    break;
                case 1980:
                    this.writeBoolProperty("fSigSetupShowSignDate", (Boolean) value);
                    break;
                case 1981:
                    this.writeBoolProperty("fSigSetupAllowComments", (Boolean) value);
                    break;
                case 1982:
                    this.writeBoolProperty("fSigSetupSignInstSet", (Boolean) value);
                    break;
                case 1983:
                    this.writeBoolProperty("fIsSignatureLine", (Boolean) value);
                    break;
                case 1984:
                    // Percent sizes and positions are plain Integer casts, and their relative-to
                    // codes 1988 and 1989 go through toInt.
                    this.writeIntProperty("pctHoriz", (Integer) value);
                    break;
                case 1985:
                    this.writeIntProperty("pctVert", (Integer) value);
                    break;
                case 1986:
                    this.writeIntProperty("pctHorizPos", (Integer) value);
                    break;
                case 1987:
                    this.writeIntProperty("pctVertPos", (Integer) value);
                    break;
                case 1988:
                    this.writeIntProperty("sizerelh", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 1989:
                    this.writeIntProperty("sizerelv", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toInt(value));
                    break;
                case 4096:
                    // Flip names depend on nesting: top-level shapes get fFlipH and fFlipV, nested
                    // shapes fRelFlipH and fRelFlipV.
                    this.writeFlip((Integer) value, base.isTopLevel());
                    break;
                case 4110:
                    // The blip bytes are written as a picture. Its option comes from opcode 4122
                    // for fill, or 4121 for line fill, via getValueOrDefault, and is cast to
                    // Integer, so that value must be an Integer.
                    this.writeBlipProperty("fillBlip", (byte[]) value, (Integer) style.getValueOrDefault(4122));
                    break;
                case 4111:
                    this.writeBlipProperty("lineFillBlip", (byte[]) value, (Integer) style.getValueOrDefault(4121));
                    break;
                case 4125:
                    // Geometry bounds are skipped for group shapes.
                    if (!base.isGroup()) {
                        this.writeIntProperty("geoLeft", (Integer) value);
                    }
                    break;
                case 4126:
                    if (!base.isGroup()) {
                        this.writeIntProperty("geoTop", (Integer) value);
                    }
                    break;
                case 4127:
                    if (!base.isGroup()) {
                        // geoRight and geoBottom add base.zzYu7() and base.zzZXZ() to the stored
                        // value. For example, stored 100 with zzYu7() returning 20 writes
                        // geoRight=120. The int addition wraps silently on overflow.
                        this.writeIntProperty("geoRight", base.zzYu7() + (Integer) value);
                    }
                    break;
                case 4128:
                    if (!base.isGroup()) {
                        this.writeIntProperty("geoBottom", base.zzZXZ() + (Integer) value);
                    }
                    break;
                case 4157:
                    // The fallback description comes from the 4157 value and
                    // base.getAlternativeText(), and only when the style has no 897 entry. So at
                    // most one wzDescription comes from these two opcodes.
                    if (!style.hasProperty(897)) {
                        this.writeStringProperty("wzDescription", ShapeBase.zzZ92((String) value, base.getAlternativeText()));
                    }
            }
        }

        // After all style properties come shapeType, the bounds, then the background and
        // pseudo-inline flags, in this fixed order.
        this.writeShapeType(base.getShapeType());
        this.writeBounds(base);
        // Raised only during writeBackgroundShape.
        if (this.background) {
            this.writeBoolProperty("fBackground", true);
        }

        // Written only as 1; a shape that is not pseudo-inline gets no fPseudoInline group here.
        if (this.pseudoInline) {
            this.writeBoolProperty("fPseudoInline", true);
        }

        // Image data and the hyperlink come last. writeImageData returns early for shapes that
        // cannot carry an image.
        this.writeImageData(base);
        // The hyperlink group is written only when base.zzWNq() is true.
        if (base.zzWNq()) {
            this.writeHyperlink(base);
        }

    }

    /**
     * Writes the \defshp block: the shape id, shape type 75, no flips, rotation and position
     * locked, laid out in cell and pseudo-inline.
     */
    final void writeDefaultShape(ShapeBase base) throws Exception {
        this.writer.getWriter().writeControlWord("\\defshp");
        this.writer.getWriter().writeIntControl("\\shplid", base.getId());
        // Goes through writeShapeType, whose default branch writes 75 unchanged.
        this.writeShapeType(75);
        this.writeBoolProperty("fFlipH", false);
        this.writeBoolProperty("fFlipV", false);
        // These locks call writeBoolProperty directly, so unlike the lock opcodes in writeShape
        // they are not cleared by the pseudoInline field.
        this.writeBoolProperty("fLockRotation", true);
        this.writeBoolProperty("fLockPosition", true);
        this.writeBoolProperty("fLayoutInCell", true);
        this.writeBoolProperty("fPseudoInline", true);
    }

    /**
     * Writes 0 when pseudoInline is true, and the stored value otherwise. For example,
     * pseudoInline false with value true writes "1"; pseudoInline true writes "0" either way.
     */
    private void writeLockProperty(String name, boolean value) throws Exception {
        this.writeBoolProperty(name, !this.pseudoInline && value);
    }

    /**
     * Writes the picture name, the link flags and, for suitable non-inline shapes, the embedded
     * picture.
     */
    private void writeImageData(ShapeBase base) throws Exception {
        if (!base.canHaveImage()) {
            return;
        }
        Shape shape;
        ImageData imageData;
        // The cast to Shape relies on canHaveImage having returned true; a base of another class
        // would throw ClassCastException here.
        if ((imageData = (shape = (Shape) base).getImageData()).isLink()) {
            this.writeStringProperty("pibName", imageData.getSourceFullName());
            // Linked images get their full source name, plus pibFlags 14 when link-only and 10
            // otherwise. Embedded images get their title as pibName and no pibFlags.
            this.writeIntProperty("pibFlags", imageData.isLinkOnly() ? 14 : 10);
        } else {
            this.writeStringProperty("pibName", imageData.getTitle());
        }

        // Without zzXoi() only the name, and the flags if any, are written, with no picture data.
        if (!imageData.zzXoi()) {
            return;
        }

        // Inline shapes also skip the pib picture and keep only pibName.
        if (base.isInline()) {
            return;
        }

        // The picture is rendered by RtfPictureWriter with arguments false, false and 255, inside
        // the \sp/\sv pair opened here and closed by endProperty.
        this.beginProperty("pib");
        RtfPictureWriter pictureWriter;
        (pictureWriter = new RtfPictureWriter(this.writer, shape)).writePicture(false, false, 255);
        this.endProperty();
    }

    /**
     * Writes raw blip bytes as a picture-valued property. Unlike writeImageData, it passes true as
     * the first writePicture argument and the caller's option as the last.
     */
    private void writeBlipProperty(String name, byte[] data, int option)
            throws Exception {
        this.beginProperty(name);
        RtfPictureWriter pictureWriter;
        (pictureWriter = new RtfPictureWriter(this.writer, data)).writePicture(true, false, option);
        this.endProperty();
    }

    /**
     * pihlShape holds a \*\hl destination: hlsrc and hlloc are derived from the href by
     * HrefBuilder, and hlfr gets the href unchanged.
     */
    private void writeHyperlink(ShapeBase base) throws Exception {
        String hRef = base.getHRef();
        this.beginProperty("pihlShape");
        this.writer.getWriter().writeGroupStart("\\*\\hl");
        this.writer.getWriter().writeStringControl("\\hlsrc", com.belvovio.signature.internal.document.layout.internal.HrefBuilder.hrefSource(hRef));
        this.writer.getWriter().writeStringControl("\\hlloc", com.belvovio.signature.internal.document.layout.internal.HrefBuilder.hrefLocation(hRef));
        this.writer.getWriter().writeStringControl("\\hlfr", hRef);
        this.writer.getWriter().closeGroup();
        this.endProperty();
    }

    /**
     * In the flip code, 1 sets horizontal, 2 vertical and 3 both; any other value writes both as
     * 0. Both flags are always written. For example, flip=3 with absolute false gives fRelFlipH=1
     * and fRelFlipV=1.
     */
    private void writeFlip(int flip, boolean absolute) throws Exception {
        this.writeBoolProperty(absolute ? "fFlipH" : "fRelFlipH", flip == 1 || flip == 3);
        this.writeBoolProperty(absolute ? "fFlipV" : "fRelFlipV", flip == 2 || flip == 3);
    }

    /**
     * -2 and 201 are written as 75, -1 writes no shapeType at all, and any other type is written
     * unchanged.
     */
    private void writeShapeType(int shapeType) throws Exception {
        switch (shapeType) {
            case -2:
            case 201:
                this.writeIntProperty("shapeType", 75);
                return;
            case -1:
                return;
            default:
                this.writeIntProperty("shapeType", shapeType);
        }
    }

    /**
     * Writes a group's coordinate space and a nested shape's relative bounds. A top-level
     * non-group shape gets neither, since its placement lives in the header.
     */
    private void writeBounds(ShapeBase base) throws Exception {
        // Early exit: the only shapes left are groups or nested shapes.
        if (base.isTopLevel() && !base.isGroup()) {
            return;
        }
        int left;
        int right;
        int top;
        int bottom;
        if (base.isTopLevel()) {
            // packed values: the low 32 bits hold the horizontal part, the high 32 bits the vertical part
            left = (int) base.zzZcV();
            // Right is left plus width from the low halves, and bottom is top plus height from the
            // high halves. For example, zzZcV()=(200L<<32)|100 and zzYz5()=(50L<<32)|300 give left
            // 100, right 400, top 200 and bottom 250. The int cast keeps the low 32 bits, so >>
            // and >>> yield the same int here.
            right = (int) base.zzZcV() + (int) base.zzYz5();
            top = (int) (base.zzZcV() >> 32);
            bottom = (int) (base.zzZcV() >> 32) + (int) (base.zzYz5() >>> 32);
        } else {
            RotatableBounds rect;
            // Nested shapes take their rectangle from RotatableBounds.fromShape, and the int casts
            // drop fractional parts. These values are written without the twips conversion that
            // writeShapeHeader applies.
            left = (int) (rect = RotatableBounds.fromShape(base)).left;
            right = (int) (rect.left + rect.width);
            top = (int) rect.top;
            bottom = (int) (rect.top + rect.height);
        }

        // Groups publish their own coordinate space from the packed pair, whether top-level or
        // nested, using the same decoding as above.
        if (base.isGroup()) {
            this.writeIntProperty("groupLeft", (int) base.zzZcV());
            this.writeIntProperty("groupRight", (int) base.zzZcV() + (int) base.zzYz5());
            this.writeIntProperty("groupTop", (int) (base.zzZcV() >> 32));
            this.writeIntProperty("groupBottom", (int) (base.zzZcV() >> 32) + (int) (base.zzYz5() >>> 32));
        }

        // Only nested shapes get relLeft to relBottom, positioned within their parent's coordinate
        // space.
        if (!base.isTopLevel()) {
            this.writeIntProperty("relLeft", left);
            this.writeIntProperty("relRight", right);
            this.writeIntProperty("relTop", top);
            this.writeIntProperty("relBottom", bottom);
        }

    }

    /**
     * Writes \shplid for every shape, the placement control words for background or floating
     * top-level shapes, and fLayoutInCell for top-level shapes.
     */
    private void writeShapeHeader(ShapeBase base, boolean header) throws Exception {
        this.writer.getWriter().writeIntControl("\\shplid", base.getId());
        // A shape counts as inline only when isInline() is true and zzXBh() is false; otherwise an
        // inline shape is placed like a floating one.
        boolean inline = base.isInline() && !base.zzXBh();
        boolean show;
        // placement is written for background shapes and for floating top-level shapes
        if ((show = this.background || (base.isTopLevel() && !inline))) {
            // Placement uses the rotatable bounds converted to twips, with right as left plus
            // width and bottom as top plus height.
            RotatableBounds rect = RotatableBounds.fromShape(base);
            this.writer.getWriter().writeIntControl("\\shpleft", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toTwips(rect.left));
            this.writer.getWriter().writeIntControl("\\shpright", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toTwips(rect.left + rect.width));
            this.writer.getWriter().writeIntControl("\\shptop", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toTwips(rect.top));
            this.writer.getWriter().writeIntControl("\\shpbottom", com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toTwips(rect.top + rect.height));
            // \shpfhdr carries the header argument of writeShape as "1" or "0".
            this.writer.getWriter().writeTextControl("\\shpfhdr", header ? "1" : "0");
            // The z-order comes from the context shared through the FontTableWriter.
            this.writer.getWriter().writeIntControl("\\shpz", this.writer.getContext().zOrderOf(base));
            this.writer.getWriter().writeTextControl("\\shpfblwtxt", base.getBehindText() ? "1" : "0");
            // The horizontal and vertical anchors are mapped to control words by RtfPositionMaps,
            // each followed by its own ignore word.
            this.writer.getWriter().writeControlWord(RtfPositionMaps.formatHorizontalPosition(base.getRelativeHorizontalPosition()));
            this.writer.getWriter().writeControlWord("\\shpbxignore");
            this.writer.getWriter().writeControlWord(RtfPositionMaps.formatVerticalPosition(base.getRelativeVerticalPosition()));
            this.writer.getWriter().writeControlWord("\\shpbyignore");
            int wrapType;
            // Wrap type 0 is written as 3, and any other value is written unchanged.
            this.writer.getWriter().writeIntControl("\\shpwr", base.getWrapType() == 0 ? 3 : (wrapType = base.getWrapType()));
            int wrapSide;
            this.writer.getWriter().writeIntControl("\\shpwrk", wrapSide = base.getWrapSide());
            this.writer.getWriter().writeBoolControl("\\shplockanchor", base.getAnchorLocked());
        }

        // fLayoutInCell is written for every top-level shape, whether placed or inline.
        if (base.isTopLevel()) {
            this.writeBoolProperty("fLayoutInCell", base.isLayoutInCell());
        }

    }

    /**
     * Each stop is written as a point of packed ARGB colour and mode, under an array header of
     * element type 8.
     */
    private void writeFillShadeColors(IndexedPair[] shadeColors) throws Exception {
        this.beginProperty("fillShadeColors");
        this.writeArrayHeader(shadeColors.length, 8);

        for (int i = 0; i < shadeColors.length; ++i) {
            IndexedPair shadeColor = shadeColors[i];
            // The last item leaves out its trailing separator, through the test for i equal to
            // length minus 1.
            this.writePoint(ColorPalette2.packArgb(shadeColor.payload), shadeColor.mode, i == shadeColors.length - 1);
        }

        this.endProperty();
    }

    /**
     * Points are converted with FixedPointCodec.toFixed before writing; an empty array writes only
     * the header with count 0.
     */
    private void writePathPoints(String name, FixedPoint[] points) throws Exception {
        this.beginProperty(name);
        this.writeArrayHeader(points.length, 8);

        for (int i = 0; i < points.length; ++i) {
            FixedPoint point = points[i];
            this.writePoint(FixedPointCodec.toFixed(point.getX()), FixedPointCodec.toFixed(point.getY()), i == points.length - 1);
        }

        this.endProperty();
    }

    /**
     * Writes a complex array of element type 36, with nine values per handle in fixed order: type,
     * x and y position, the four min/max limits, then the x and y limits.
     */
    private void writeAdjustHandles(AdjustHandle2[] handles) throws Exception {
        this.beginProperty("pAdjustHandles");
        this.writeComplexArrayHeader(handles.length, 36);

        for (int i = 0; i < handles.length; ++i) {
            AdjustHandle2 handle = handles[i];
            this.writer.getWriter().writeValue(handle.getType());
            this.writer.getWriter().writeValue(handle.xPosition.encodePosition());
            this.writer.getWriter().writeValue(handle.yPosition.encodePosition());
            this.writer.getWriter().writeValue(handle.xMin.encodeLimit());
            this.writer.getWriter().writeValue(handle.xMax.encodeLimit());
            this.writer.getWriter().writeValue(handle.yMin.encodeLimit());
            this.writer.getWriter().writeValue(handle.yMax.encodeLimit());
            this.writer.getWriter().writeValue(handle.xLimit.encodeLimit());
            this.writer.getWriter().writeValue(handle.yLimit.encodeLimit());
        }

        this.endProperty();
    }

    /**
     * Each guide becomes two packed ints written as one point, under element type 8.
     */
    private void writeGuides(StyleFlags[] guides) throws Exception {
        this.beginProperty("pGuides");
        this.writeArrayHeader(guides.length, 8);

        for (int i = 0; i < guides.length; ++i) {
            StyleFlags guide = guides[i];
            int startByte;
            int packedFirst;
            int packedSecond;
            // The first int is startOffset's low 8 bits, ORed with flags shifted left by 8 and
            // endOffset shifted left by 16. The second int is lineSpan ORed with columnSpan
            // shifted left by 16. For example startOffset 1, flags 2, endOffset 3, lineSpan 4 and
            // columnSpan 5 give (197121,327684).
            this.writePoint((packedFirst = (startByte = 0 | (byte) guide.startOffset & 255) | guide.flags << 8) | guide.endOffset << 16, (packedSecond = 0 | guide.lineSpan) | guide.columnSpan << 16, i == guides.length - 1);
        }

        this.endProperty();
    }

    /**
     * Nothing is written for an empty array, or for a single entry that matches
     * CurveSegment.EMPTY.
     */
    private void writeInscribe(CurveSegment[] curves) throws Exception {
        if (curves.length == 0) {
            return;
        } else if (curves.length == 1 && curves[0].matches(CurveSegment.EMPTY)) {
            return;
        } else {
            this.beginProperty("pInscribe");
            // Element type 16, with four fixed-point values (x1, y1, x2, y2) written per segment.
            this.writeComplexArrayHeader(curves.length, 16);

            for (int i = 0; i < curves.length; ++i) {
                CurveSegment curve = curves[i];
                this.writer.getWriter().writeValue(FixedPointCodec.toFixed(curve.x1));
                this.writer.getWriter().writeValue(FixedPointCodec.toFixed(curve.y1));
                this.writer.getWriter().writeValue(FixedPointCodec.toFixed(curve.x2));
                this.writer.getWriter().writeValue(FixedPointCodec.toFixed(curve.y2));
            }

            this.endProperty();
        }
    }

    /**
     * Writes a complex array of element type 12, with three values per entry taken from the red,
     * green and blue fields.
     */
    private void writeRelationTable(ColorComponents[] relations) throws Exception {
        this.beginProperty("pRelationTbl");
        this.writeComplexArrayHeader(relations.length, 12);

        for (int i = 0; i < relations.length; ++i) {
            ColorComponents relation = relations[i];
            this.writer.getWriter().writeValue(relation.red);
            this.writer.getWriter().writeValue(relation.green);
            this.writer.getWriter().writeValue(relation.blue);
        }

        this.endProperty();
    }

    /**
     * The value is never empty, so the hasText check in writeStringProperty never drops a boolean.
     */
    private void writeBoolProperty(String name, boolean value) throws Exception {
        this.writeStringProperty(name, value ? "1" : "0");
    }

    /**
     * Integer.toString keeps a minus sign, so -5 becomes "-5", and the result is never empty.
     */
    private void writeIntProperty(String name, int value) throws Exception {
        this.writeStringProperty(name, Integer.toString(value));
    }

    /**
     * Array of element type 2. Items are separated by writeTypeCode(1) plus a separator rather
     * than by writeArrayItem, and nothing follows the last item.
     */
    private void writeSegmentInfo(PathCommand[] commands) throws Exception {
        this.beginProperty("pSegmentInfo");
        this.writeArrayHeader(commands.length, 2);

        for (int i = 0; i < commands.length; ++i) {
            int code = TableUtil.encode(commands[i]);
            this.writer.getWriter().write(code);
            if (i != commands.length - 1) {
                this.writer.getWriter().writeTypeCode(1);
                this.writer.getWriter().writeSeparator();
            }
        }

        this.endProperty();
    }

    /**
     * Array of element type 4, with separators added by writeArrayItem.
     */
    private void writeIntArray(String name, int[] values) throws Exception {
        this.beginProperty(name);
        this.writeArrayHeader(values.length, 4);

        for (int i = 0; i < values.length; ++i) {
            this.writeArrayItem(values[i], i == values.length - 1);
        }

        this.endProperty();
    }

    /**
     * A colour property is just an int property holding the output of packArgb.
     */
    private void writeColorProperty(String name, com.belvovio.signature.internal.document.layout.internal.Color2 color) throws Exception {
        this.writeIntProperty(name, ColorPalette2.packArgb(color));
    }

    /**
     * Emits one \sp group with the \sn name and the \sv value as string controls.
     */
    private void writeStringProperty(String name, String value) throws Exception {
        // Returns without writing anything when hasText is false, so no \sp group with an empty
        // value is produced.
        if (!com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(value)) {
            return;
        }

        this.writer.getWriter().writeGroupStart("\\sp");
        this.writer.getWriter().writeStringControl("\\sn", name);
        this.writer.getWriter().writeStringControl("\\sv", value);
        this.writer.getWriter().closeGroup();
    }

    /**
     * Opens \sp and a nested \sv group for the caller to fill. endProperty must follow to close
     * both.
     */
    private void beginProperty(String name) throws Exception {
        this.writer.getWriter().writeGroupStart("\\sp");
        this.writer.getWriter().writeStringControl("\\sn", name);
        this.writer.getWriter().writeGroupStart("\\sv");
    }

    /**
     * Closes \sv and then \sp. It must pair with exactly one beginProperty, or the RTF group
     * nesting is left unbalanced.
     */
    private void endProperty() throws Exception {
        this.writer.getWriter().closeGroup();
        this.writer.getWriter().closeGroup();
    }

    /**
     * Writes beginArray, the element type, a separator, the count and a separator; the items
     * follow directly.
     */
    private void writeArrayHeader(int count, int type) throws Exception {
        this.writer.getWriter().beginArray();
        this.writer.getWriter().write(type);
        this.writer.getWriter().writeSeparator();
        this.writer.getWriter().write(count);
        this.writer.getWriter().writeSeparator();
    }

    /**
     * Adds three shorts after the plain header: the count, the count again, then the element type.
     * A count above 32767 wraps when cast to short, so 40000 becomes -25536.
     */
    private void writeComplexArrayHeader(int count, int type) throws Exception {
        this.writeArrayHeader(count, type);
        this.writer.getWriter().writeShort((short) count);
        this.writer.getWriter().writeShort((short) count);
        this.writer.getWriter().writeShort((short) type);
    }

    /**
     * A separator follows every item except the last.
     */
    private void writeArrayItem(int value, boolean last) throws Exception {
        this.writer.getWriter().write(value);
        if (!last) {
            this.writer.getWriter().writeSeparator();
        }
    }

    /**
     * Writes "(x,y)". For example x 3 and y 7, when not last, give "(3,7)" followed by a
     * separator.
     */
    private void writePoint(int x, int y, boolean last) throws Exception {
        this.writer.getWriter().write("(");
        this.writer.getWriter().write(x);
        this.writer.getWriter().write(",");
        this.writer.getWriter().write(y);
        this.writer.getWriter().write(")");
        if (!last) {
            this.writer.getWriter().writeSeparator();
        }
    }

    /**
     * Shortcut to the underlying RtfWriter, used by the ink-data case.
     */
    private RtfWriter getWriter() {
        return this.writer.getWriter();
    }
}
