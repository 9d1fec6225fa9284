/*
 * Moves slide-show transition settings between a slide and the ClientDataAtom of a binary
 * presentation record, in both directions. readTransition decodes the atom's fields into the
 * slide's transition: flag bits, advance time, sound id, type, direction byte and speed level.
 * writeTransition encodes the same fields back in mirror order. Flag bits are packed into the low
 * 16 bits of the atom's shape id, with the letter A as bit 0. The shared transitionTypeCodes table
 * links the atom's type byte to a transition type. readDirection and writeDirection convert the
 * per-type direction byte, and both rely on the type having been set first.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.SystemArray;
import com.belvovio.signature.internal.ppt.records.ClientDataAtom;
import com.belvovio.signature.internal.ppt.records.DocumentContainer;
import com.belvovio.signature.internal.ppt.records.AudioFormatProperties;
import com.belvovio.signature.internal.util2.TypeHelper;

class SlideTransitionConverter {
    /**
     * Indexed by the low byte of the atom type, giving the transition type. Indexes left unset
     * (12, 14 to 16, 24, 25) read as type 0, and type 9 appears at both index 6 and index 23.
     */
    private static final int[] transitionTypeCodes = new int[28];

    static {
        transitionTypeCodes[0] = 6;
        transitionTypeCodes[1] = 14;
        transitionTypeCodes[2] = 1;
        transitionTypeCodes[3] = 2;
        transitionTypeCodes[4] = 5;
        transitionTypeCodes[5] = 8;
        transitionTypeCodes[6] = 9;
        transitionTypeCodes[7] = 12;
        transitionTypeCodes[8] = 15;
        transitionTypeCodes[9] = 17;
        transitionTypeCodes[10] = 20;
        transitionTypeCodes[11] = 21;
        transitionTypeCodes[13] = 16;
        transitionTypeCodes[17] = 7;
        transitionTypeCodes[18] = 11;
        transitionTypeCodes[19] = 18;
        transitionTypeCodes[20] = 13;
        transitionTypeCodes[21] = 4;
        transitionTypeCodes[22] = 10;
        transitionTypeCodes[23] = 9;
        transitionTypeCodes[26] = 19;
        transitionTypeCodes[27] = 3;
    }

    /**
     * Does nothing without a ClientDataAtom, which leaves both the slide and its transition
     * untouched. Otherwise it sets the fields in order, and the type must be set before
     * readDirection runs.
     */
    public static void readTransition(SlideLoader slideLoader) {
        BaseSlide baseSlide = slideLoader.getSlide();
        PresentationContext2 presentationContext = slideLoader.getDeserializationContext();
        ClientDataAtom clientDataAtom = slideLoader.getExtension();
        ISlideShowTransition slideShowTransition = baseSlide.getSlideShowTransition();
        if (clientDataAtom == null) {
            return;
        }
        // Letter C is bit 2 of the packed flags; only Slide instances carry a hidden state.
        if (TypeHelper.isInstanceOf(baseSlide, Slide.class)) {
            ((Slide) baseSlide).setHidden(getFlag(clientDataAtom, 'C'));
        }
        slideShowTransition.setAdvanceOnClick(getFlag(clientDataAtom, 'A'));
        if (getFlag(clientDataAtom, 'K')) {
            // The mask reads the 32-bit shape-left value as unsigned, so a stored -1 becomes
            // 4294967295. Without bit K, the time is zeroed and timed advance is switched off.
            slideShowTransition.setAdvanceAfterTime(((long)clientDataAtom.getShapeLeft() & (long)4294967295L));
        } else {
            slideShowTransition.setAdvanceAfterTime(0);
            slideShowTransition.setAdvanceAfter(false);
        }
        // A zero sound id, or a presentation with no sound list, leaves the transition's sound as
        // it was.
        if (clientDataAtom.getShapeTop() != 0 && presentationContext.getPresentation().getMediaStore().getSoundList() != null) {
            AudioFormatProperties audio = presentationContext.getPresentation().getMediaStore().getSoundList().getSoundById(clientDataAtom.getShapeTop());
            // The sound is attached only when the looked-up audio has a terminator item, and it is
            // then marked as not built in.
            if (audio.getTerminatorItem() != null) {
                ((SlideShowTransition) slideShowTransition).getExtensionData().setSoundId(((long)clientDataAtom.getShapeTop() & (long)4294967295L));
                slideShowTransition.setSound(presentationContext.getOrAddAudio(audio));
                slideShowTransition.setSoundIsBuiltIn(false);
            }
        }
        slideShowTransition.setSoundLoop(getFlag(clientDataAtom, 'G'));
        // Bit I (mode 1) wins over bit E (mode 0); with neither bit set the mode is -1.
        if (getFlag(clientDataAtom, 'I')) {
            slideShowTransition.setSoundMode(1);
        } else if (getFlag(clientDataAtom, 'E')) {
            slideShowTransition.setSoundMode(0);
        } else {
            slideShowTransition.setSoundMode(-1);
        }
        slideShowTransition.setType(getTransitionType(clientDataAtom));
        readDirection(slideShowTransition, clientDataAtom);

        // The level is reversed into speed: 0 gives 2, 1 gives 1 and 2 gives 0.
        switch (clientDataAtom.getLevel()) {
            case 0:
                slideShowTransition.setSpeed(2);
                break;
            case 1:
                slideShowTransition.setSpeed(1);
                break;
            case 2:
                slideShowTransition.setSpeed(0);
                break;
            // Levels outside 0 to 2 keep whatever speed the transition already had.
            default: {
                break;
            }
        }
    }

    /**
     * A type byte of 0 with a flags byte of 2 is forced to type 0 instead of the table's entry 6.
     */
    private static int getTransitionType(ClientDataAtom clientDataAtom) {
        if ((clientDataAtom.getType() & 255) == 0 && (clientDataAtom.getFlags() & 255) == 2) {
            return 0;
        }

        // Type bytes past the end of the table, e.g. 30, give 0 instead of an index error.
        return (clientDataAtom.getType() & 255) < transitionTypeCodes.length ? transitionTypeCodes[clientDataAtom.getType() & 255] : 0;
    }


    /**
     * Mirrors readTransition field by field: speed 2 writes level 0, sound mode 1 sets bit I, and
     * so on.
     */
    public static void writeTransition(SlideNode slideNode) {
        BaseSlide baseSlide = slideNode.getSlide();
        DocumentContainer documentContainer = (DocumentContainer) slideNode.getContainer();
        PptxSaveContext presentationContext = slideNode.getSaveContext();
        ISlideShowTransition slideShowTransition = baseSlide.getSlideShowTransition();
        // The container is marked modified before any field changes, so the early return below
        // also leaves it flagged.
        documentContainer.setModified(true);
        // The hidden flag is written before the early return so that hidden slides with no
        // transition still keep it.
        if (TypeHelper.isInstanceOf(baseSlide, Slide.class)) {
            setFlag(documentContainer.getExtraRecord(), 'C', ((Slide) baseSlide).getHidden());
        }
        ClientDataAtom clientDataAtom = documentContainer.getExtraRecord();
        // Casting to int keeps the low 32 bits, which undoes the unsigned read in readTransition.
        clientDataAtom.setShapeLeft((int)slideShowTransition.getAdvanceAfterTime());
        setFlag(clientDataAtom, 'K', slideShowTransition.getAdvanceAfter());
        setFlag(clientDataAtom, 'A', slideShowTransition.getAdvanceOnClick());
        // With no transition and no sound, the sound id and type are cleared and the atom keeps
        // its other fields.
        if (slideShowTransition.getType() == 0 && slideShowTransition.getSound() == null) {
            clientDataAtom.setShapeTop(0);
            clientDataAtom.setType((byte) -1);
            return;
        }

        // When a sound is present, its id comes from SoundHelper, which is given the save context;
        // otherwise the id is cleared to 0.
        if (slideShowTransition.getSound() != null) {
            clientDataAtom.setShapeTop(SoundHelper.getOrCreateAudioId(slideShowTransition.getSound(), presentationContext));
        } else {
            clientDataAtom.setShapeTop(0);
        }
        setFlag(clientDataAtom, 'G', slideShowTransition.getSoundLoop());
        switch (slideShowTransition.getSoundMode()) {
            case -1:
                setFlag(clientDataAtom, 'I', false);
                setFlag(clientDataAtom, 'E', false);
                break;
            case 0:
                setFlag(clientDataAtom, 'I', false);
                setFlag(clientDataAtom, 'E', true);
                break;
            case 1: {
                setFlag(clientDataAtom, 'I', true);
                setFlag(clientDataAtom, 'E', false);
                break;
            }
        }
        // The type is stored as the first table index holding it, so type 9 is written as 6. For
        // type 9, writeDirection then chooses between 6 and 23.
        clientDataAtom.setType(slideShowTransition.getType() != 0 ? (byte) SystemArray.indexOfValue(SystemArray.wrap(transitionTypeCodes), Integer.valueOf(slideShowTransition.getType())) : (byte) -1);
        writeDirection(slideShowTransition, clientDataAtom);
        // Speeds other than 0 to 2 leave the level byte as it was.
        switch (slideShowTransition.getSpeed()) {
            case 0:
                clientDataAtom.setLevel((byte) 2);
                break;
            case 1:
                clientDataAtom.setLevel((byte) 1);
                break;
            case 2: {
                clientDataAtom.setLevel((byte) 0);
                break;
            }
        }
        clientDataAtom.normalizeFlags();
    }

    /**
     * The letter picks bit c-65 of the low 16 shape-id bits, e.g. 'K' tests bit 10 (mask 1024).
     */
    private static boolean getFlag(ClientDataAtom clientDataAtom, char c) {
        return (clientDataAtom.getShapeId() & 0xffff & (1 << (c - 65))) != 0;
    }

    /**
     * Uses the same letter-to-bit mapping as getFlag. Clearing or setting one bit keeps the other
     * 15, and the result is always confined to 16 bits.
     */
    private static void setFlag(ClientDataAtom clientDataAtom, char c, boolean flag) {
        int flagMask = 1 << (c - 65);
        flagMask &= 0xffff;
        if (flag)
            clientDataAtom.setShapeId(((clientDataAtom.getShapeId() & 0xffff) | (flagMask)) & 0xffff);
        else
            clientDataAtom.setShapeId((clientDataAtom.getShapeId() & 0xffff) & ~(flagMask) & 0xffff);
    }

    /**
     * Switches on the transition type just set by readTransition. A flags value that a case does
     * not list leaves that transition's direction unchanged, and types with no case are skipped.
     */
    private static void readDirection(ISlideShowTransition slideShowTransition, ClientDataAtom clientDataAtom) {
        switch (slideShowTransition.getType()) {
            case 1: {
                OrientationTransition orientation = TypeHelper.cast(slideShowTransition.getValue(), OrientationTransition.class);
                // Flags 0 gives direction 1, and flags 1 gives direction 0; writeDirection
                // reverses this.
                switch (clientDataAtom.getFlags()) {
                    case 0:
                        orientation.setDirection((byte) 1);
                        break;
                    case 1:
                        orientation.setDirection((byte) 0);
                        break;
                }
                break;
            }


            // Types 2, 4 and 15 copy flags 0 or 1 straight through as the direction.
            case 2: {
                OrientationTransition orientation = TypeHelper.cast(slideShowTransition.getValue(), OrientationTransition.class);
                switch (clientDataAtom.getFlags()) {
                    case 0:
                        orientation.setDirection((byte) 0);
                        break;
                    case 1:
                        orientation.setDirection((byte) 1);
                        break;
                }
                break;
            }


            case 4: {
                OrientationTransition orientation = TypeHelper.cast(slideShowTransition.getValue(), OrientationTransition.class);
                switch (clientDataAtom.getFlags()) {
                    case 0:
                        orientation.setDirection((byte) 0);
                        break;
                    case 1:
                        orientation.setDirection((byte) 1);
                        break;
                }
                break;
            }


            // Maps the eight flag values to directions: 0 to 4, 1 to 5, 2 to 7, 3 to 6, 4 to 1, 5
            // to 3, 6 to 0 and 7 to 2. The eight-direction case in writeDirection is its exact
            // inverse.
            case 5: {
                EightDirectionTransition eightDirection = TypeHelper.cast(slideShowTransition.getValue(), EightDirectionTransition.class);
                switch (clientDataAtom.getFlags()) {
                    case 0:
                        eightDirection.setDirection(4);
                        break;
                    case 1:
                        eightDirection.setDirection(5);
                        break;
                    case 2:
                        eightDirection.setDirection(7);
                        break;
                    case 3:
                        eightDirection.setDirection(6);
                        break;
                    case 4:
                        eightDirection.setDirection(1);
                        break;
                    case 5:
                        eightDirection.setDirection(3);
                        break;
                    case 6:
                        eightDirection.setDirection(0);
                        break;
                    case 7:
                        eightDirection.setDirection(2);
                        break;
                }
                break;
            }


            case 6: {
                // For type 6, fromBlack is set only when the low byte of flags is 1.
                TypeHelper.cast(slideShowTransition.getValue(), OptionalBlackTransition.class).setFromBlack((clientDataAtom.getFlags() & 255) == 1);
                break;
            }


            case 9: {
                // Type 9 takes its fromBlack from the type byte instead of flags: 6 means true,
                // while 23, the other table index for type 9, means false.
                TypeHelper.cast(slideShowTransition.getValue(), OptionalBlackTransition.class).setFromBlack((clientDataAtom.getType() & 255) == 6);
                break;
            }


            case 12: {
                EightDirectionTransition eightDirection = TypeHelper.cast(slideShowTransition.getValue(), EightDirectionTransition.class);
                switch (clientDataAtom.getFlags()) {
                    case 0:
                        eightDirection.setDirection(4);
                        break;
                    case 1:
                        eightDirection.setDirection(5);
                        break;
                    case 2:
                        eightDirection.setDirection(7);
                        break;
                    case 3:
                        eightDirection.setDirection(6);
                        break;
                    case 4:
                        eightDirection.setDirection(1);
                        break;
                    case 5:
                        eightDirection.setDirection(3);
                        break;
                    case 6:
                        eightDirection.setDirection(0);
                        break;
                    case 7:
                        eightDirection.setDirection(2);
                        break;
                }
                break;
            }


            // Flags 0 and 1 pass through, while 2 and 3 swap to directions 3 and 2; the same swap
            // undoes itself on write.
            case 13: {
                SideDirectionTransition side = TypeHelper.cast(slideShowTransition.getValue(), SideDirectionTransition.class);
                switch (clientDataAtom.getFlags()) {
                    case 0:
                        side.setDirection(0);
                        break;
                    case 1:
                        side.setDirection(1);
                        break;
                    case 2:
                        side.setDirection(3);
                        break;
                    case 3:
                        side.setDirection(2);
                        break;
                }
                break;
            }


            case 15: {
                OrientationTransition orientation = TypeHelper.cast(slideShowTransition.getValue(), OrientationTransition.class);
                switch (clientDataAtom.getFlags()) {
                    case 0:
                        orientation.setDirection((byte) 0);
                        break;
                    case 1:
                        orientation.setDirection((byte) 1);
                        break;
                }
                break;
            }


            // Flags 0 and 1 give orientation 0, flags 2 and 3 give orientation 1, and even flags
            // give direction 1 while odd flags give direction 0.
            case 16: {
                SplitTransition split = TypeHelper.cast(slideShowTransition.getValue(), SplitTransition.class);
                switch (clientDataAtom.getFlags()) {
                    case 0:
                        split.setOrientation((byte) 0);
                        split.setDirection(1);
                        break;
                    case 1:
                        split.setOrientation((byte) 0);
                        split.setDirection(0);
                        break;
                    case 2:
                        split.setOrientation((byte) 1);
                        split.setDirection(1);
                        break;
                    case 3:
                        split.setOrientation((byte) 1);
                        split.setDirection(0);
                        break;
                }
                break;
            }


            // Only flags 4 to 7 are valid corners, mapping to directions 1, 3, 0 and 2 in that
            // order.
            case 17: {
                CornerDirectionTransition corner = TypeHelper.cast(slideShowTransition.getValue(), CornerDirectionTransition.class);
                switch (clientDataAtom.getFlags()) {
                    case 4:
                        corner.setDirection(1);
                        break;
                    case 5:
                        corner.setDirection(3);
                        break;
                    case 6:
                        corner.setDirection(0);
                        break;
                    case 7:
                        corner.setDirection(2);
                        break;
                }
            }
            break;
            case 19: {
                WheelTransition wheel = TypeHelper.cast(slideShowTransition.getValue(), WheelTransition.class);
                // Only spoke counts of 1, 2, 3, 4 or 8 are taken; any other flags value keeps the
                // current spoke count.
                if ((clientDataAtom.getFlags() & 255) == 1 || (clientDataAtom.getFlags() & 255) == 2 || (clientDataAtom.getFlags() & 255) == 3
                        ||
                        (clientDataAtom.getFlags() & 255) == 4 || (clientDataAtom.getFlags() & 255) == 8) {
                    wheel.setSpokes(clientDataAtom.getFlags() & 255);
                    break;
                }
                break;
            }


            case 20: {
                SideDirectionTransition side = TypeHelper.cast(slideShowTransition.getValue(), SideDirectionTransition.class);
                switch (clientDataAtom.getFlags()) {
                    case 0:
                        side.setDirection(0);
                        break;
                    case 1:
                        side.setDirection(1);
                        break;
                    case 2:
                        side.setDirection(3);
                        break;
                    case 3:
                        side.setDirection(2);
                        break;
                }
                break;
            }


            // Flags 0 gives direction 1 and flags 1 gives direction 0, the reverse of what
            // writeDirection stores.
            case 21: {
                InOutTransition inOut = TypeHelper.cast(slideShowTransition.getValue(), InOutTransition.class);
                switch (clientDataAtom.getFlags()) {
                    case 0:
                        inOut.setDirection(1);
                        break;
                    case 1:
                        inOut.setDirection(0);
                        break;
                }
                break;
            }

        }
    }

    /**
     * Must run after the type byte has been written, since type 9 overwrites it here. Types with
     * no case leave flags unchanged.
     */
    private static void writeDirection(ISlideShowTransition slideShowTransition, ClientDataAtom clientDataAtom) {
        switch (slideShowTransition.getType()) {
            case 1: {
                // Direction 0 writes flags 1, and any other direction writes 0, matching the
                // reversed read for type 1.
                clientDataAtom.setFlags((byte)(TypeHelper.cast(slideShowTransition.getValue(), OrientationTransition.class).getDirection() == 0 ? 1 : 0));
                break;
            }


            case 2:
            case 4:
            case 15: {
                clientDataAtom.setFlags((byte)(TypeHelper.cast(slideShowTransition.getValue(), OrientationTransition.class).getDirection() == 1 ? 1 : 0));
                break;
            }


            case 5:
            case 12: {
                // Inverse of the read mapping, e.g. direction 0 writes flags 6, which reads back
                // as direction 0.
                switch (TypeHelper.cast(slideShowTransition.getValue(), EightDirectionTransition.class).getDirection()) {
                    case 0:
                        clientDataAtom.setFlags((byte) 6);
                        break;
                    case 1:
                        clientDataAtom.setFlags((byte) 4);
                        break;
                    case 2:
                        clientDataAtom.setFlags((byte) 7);
                        break;
                    case 3:
                        clientDataAtom.setFlags((byte) 5);
                        break;
                    case 4:
                        clientDataAtom.setFlags((byte) 0);
                        break;
                    case 5:
                        clientDataAtom.setFlags((byte) 1);
                        break;
                    case 6:
                        clientDataAtom.setFlags((byte) 3);
                        break;
                    case 7:
                        clientDataAtom.setFlags((byte) 2);
                        break;
                }
                break;
            }


            case 6: {
                clientDataAtom.setFlags((byte)(TypeHelper.cast(slideShowTransition.getValue(), OptionalBlackTransition.class).getFromBlack() ? 1 : 0));
                break;
            }


            case 9: {
                // Type 9 is encoded in the type byte itself, 6 for fromBlack and 23 otherwise,
                // with flags cleared to 0.
                clientDataAtom.setType((byte)(TypeHelper.cast(slideShowTransition.getValue(), OptionalBlackTransition.class).getFromBlack() ? 6 : 23));
                clientDataAtom.setFlags((byte) 0);
                break;
            }


            case 13:
            case 20: {
                switch (TypeHelper.cast(slideShowTransition.getValue(), SideDirectionTransition.class).getDirection()) {
                    case 0:
                        clientDataAtom.setFlags((byte) 0);
                        break;
                    case 1:
                        clientDataAtom.setFlags((byte) 1);
                        break;
                    case 2:
                        clientDataAtom.setFlags((byte) 3);
                        break;
                    case 3:
                        clientDataAtom.setFlags((byte) 2);
                        break;
                }
                break;
            }


            case 16: {
                SplitTransition split = TypeHelper.cast(slideShowTransition.getValue(), SplitTransition.class);
                // Orientation 0 writes flags 1 or 0, any other orientation writes 3 or 2, and
                // direction 0 selects the odd value in each pair.
                if (split.getOrientation() == 0) {
                    clientDataAtom.setFlags((byte)(split.getDirection() == 0 ? 1 : 0));
                    break;
                }
                clientDataAtom.setFlags((byte)(split.getDirection() == 0 ? 3 : 2));
                break;
            }


            case 17: {
                // Corner directions 0 to 3 write flags 6, 4, 7 and 5, the inverse of the read
                // mapping.
                switch (TypeHelper.cast(slideShowTransition.getValue(), CornerDirectionTransition.class).getDirection()) {
                    case 0:
                        clientDataAtom.setFlags((byte) 6);
                        break;
                    case 1:
                        clientDataAtom.setFlags((byte) 4);
                        break;
                    case 2:
                        clientDataAtom.setFlags((byte) 7);
                        break;
                    case 3:
                        clientDataAtom.setFlags((byte) 5);
                        break;
                }
                break;
            }


            case 19: {
                // The spoke count is written as a byte with no range check, unlike the read side,
                // which accepts only 1, 2, 3, 4 and 8.
                clientDataAtom.setFlags((byte) (int) TypeHelper.cast(slideShowTransition.getValue(), WheelTransition.class).getSpokes());
                break;
            }


            case 21: {
                // Direction 0 writes flags 1 and any other direction writes 0, which reads back
                // through the reversed mapping.
                clientDataAtom.setFlags((byte)(TypeHelper.cast(slideShowTransition.getValue(), InOutTransition.class).getDirection() == 0 ? 1 : 0));
                break;
            }

        }
    }
}
