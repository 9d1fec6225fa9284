/*
 * Maps a 3D light rig to and from a fixed set of numbered records in a preset container's record
 * collection, plus two flags on a protection-properties record. loadLightRig reads records 722–726
 * and 730 and the two flags, and matches them against a fixed table of value combinations to pick
 * a light type and direction on the rig. If nothing matches, it falls back to type 9, direction 3,
 * marked legacy. saveLightRig applies the same table in reverse: each supported type/direction
 * pair rewrites those records and flags so that a later load yields the same pair again.
 * Combinations outside the table, and any non-zero rotation, only produce warnings.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.RecordCollection;
import com.belvovio.signature.internal.ppt.records.ShapeProtectionProperties;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Stateless helper; both methods are static and work only on the rig, the record collection and
 * the context they are given.
 */
class LightRigConverter {
    /**
     * Resolves lightType and direction in three stages: read record values with fixed defaults,
     * walk a two-level table, then apply the legacy fallback. The defaults matter because
     * saveLightRig removes a record whenever the wanted value equals the default. For example,
     * saving type 11 / direction 5 removes every record. Loading then sees 723=50000, 724=0 and
     * 722/726/730 at 20000/38000/38000. That picks the "50000 and 0" branch and sets 11 / 5 again,
     * provided the flags match.
     */
    static void loadLightRig(ILightRig lightRigImpl, PresetContainer presetContainer, SlideLoader slideLoader) {
        // A null container is treated as an empty collection, so every lookup below returns null
        // and all defaults apply instead of throwing.
        final RecordCollection records = presetContainer != null ? presetContainer.getRecords() : new RecordCollection();

        // TypeHelper.cast is relied on to return null for a missing record (or one of another
        // type), which the null checks below treat as "use the default".
        ExtendedAtomRecord tmp_722 = TypeHelper.cast(records.getRecord(722), ExtendedAtomRecord.class);
        ExtendedAtomRecord tmp_723 = TypeHelper.cast(records.getRecord(723), ExtendedAtomRecord.class);
        ExtendedAtomRecord tmp_724 = TypeHelper.cast(records.getRecord(724), ExtendedAtomRecord.class);
        ExtendedAtomRecord tmp_725 = TypeHelper.cast(records.getRecord(725), ExtendedAtomRecord.class);
        ExtendedAtomRecord tmp_726 = TypeHelper.cast(records.getRecord(726), ExtendedAtomRecord.class);
        ExtendedAtomRecord tmp_730 = TypeHelper.cast(records.getRecord(730), ExtendedAtomRecord.class);
        // Record 767 supplies the two flags that separate the third inner case of each group from
        // the first two.
        final ShapeProtectionProperties protectionRecord = TypeHelper.cast(records.getRecord(767), ShapeProtectionProperties.class);
        // When record 767 is absent, a freshly constructed properties object stands in, so the
        // flag reads below never see null; the resulting flag values come from that object's own
        // defaults.
        final ShapeProtectionProperties lightPresetProps = protectionRecord != null ? protectionRecord : new ShapeProtectionProperties();

        // Defaults used when the matching record is absent: 722→20000, 723→50000, 724→0,
        // 726→38000, 730→38000. Record 725 has no value here; its presence only triggers a warning
        // further down.
        long tmp_722_v = 20000;
        long tmp_723_v = 50000;
        long tmp_724_v = 0;
        long tmp_726_v = 38000;
        long tmp_730_v = 38000;

        // Each present record overrides its default with its stored value; absent records keep the
        // value set above.
        if (tmp_722 != null) {
            tmp_722_v = tmp_722.getValue();
        }
        if (tmp_723 != null) {
            tmp_723_v = tmp_723.getValue();
        }
        if (tmp_724 != null) {
            tmp_724_v = tmp_724.getValue();
        }
        if (tmp_726 != null) {
            tmp_726_v = tmp_726.getValue();
        }
        if (tmp_730 != null) {
            tmp_730_v = tmp_730.getValue();
        }

        // Every accepted combination needs the first flag to be true; the second flag must be
        // false for the 20000 and 10000 rows and true for the 4000 row.
        boolean fBit17ClearOrBit1 = lightPresetProps.isBit17ClearOrBit1Set();
        boolean fBit16AndBit0 = lightPresetProps.isBit16AndBit0Set();

        // -1 marks "not yet matched". If no branch below assigns both fields, the fallback after
        // the table sees -1 and substitutes the legacy default.
        lightRigImpl.setLightType(-1);
        lightRigImpl.setDirection(-1);

        // Outer level: the pair (723, 724) selects a group, and branches are tried in order with
        // the first match winning. Inner level: the triple (722, 726, 730) picks one of three rows
        // (20000/38000/38000, 10000/44000/24000 or 4000/52000/14000). If the outer pair matches
        // but no inner row does (for example 722=15000), both fields stay -1 and the fallback
        // applies.
        if (tmp_723_v == 0xffff3cb0l && tmp_724_v == 0xffff3cb0l) {
            // This row compares the full long values, while the other two rows mask with
            // 0xffffffff and so compare only the low 32 bits of each value.
            if (tmp_722_v == 20000 && tmp_726_v == 38000 && tmp_730_v == 38000) {
                // The flags must also agree; otherwise nothing is assigned and the fallback runs
                // even though the numeric values matched.
                if (fBit17ClearOrBit1 && !fBit16AndBit0) {
                    lightRigImpl.setLightType(10);
                    lightRigImpl.setDirection(1);
                }
            } else if ((tmp_722_v & 0xffffffffl) == 10000 && (tmp_726_v & 0xffffffffl) == 44000 && (tmp_730_v & 0xffffffffl) == 24000) {
                if (fBit17ClearOrBit1 && !fBit16AndBit0) {
                    lightRigImpl.setLightType(18);
                    lightRigImpl.setDirection(1);
                }
            } else if ((tmp_722_v & 0xffffffffl) == 4000 && (tmp_726_v & 0xffffffffl) == 52000 && (tmp_730_v & 0xffffffffl) == 14000) {
                // The 4000/52000/14000 row is the only one that requires the second flag to be
                // set.
                if (fBit17ClearOrBit1 && fBit16AndBit0) {
                    lightRigImpl.setLightType(14);
                    lightRigImpl.setDirection(1);
                }
            }
        } else if (tmp_723_v == 0xffff3cb0l && tmp_724_v == 0) {
            // With 724 absent (default 0), this group yields types 11, 19 and 15 with direction 1,
            // matching what saveLightRig writes when it removes record 724 for those types.
            if (tmp_722_v == 20000 && tmp_726_v == 38000 && tmp_730_v == 38000) {
                if (fBit17ClearOrBit1 && !fBit16AndBit0) {
                    lightRigImpl.setLightType(11);
                    lightRigImpl.setDirection(1);
                }
            } else if ((tmp_722_v & 0xffffffffl) == 10000 && (tmp_726_v & 0xffffffffl) == 44000 && (tmp_730_v & 0xffffffffl) == 24000) {
                if (fBit17ClearOrBit1 && !fBit16AndBit0) {
                    lightRigImpl.setLightType(19);
                    lightRigImpl.setDirection(1);
                }
            } else if ((tmp_722_v & 0xffffffffl) == 4000 && (tmp_726_v & 0xffffffffl) == 52000 && (tmp_730_v & 0xffffffffl) == 14000) {
                if (fBit17ClearOrBit1 && fBit16AndBit0) {
                    lightRigImpl.setLightType(15);
                    lightRigImpl.setDirection(1);
                }
            }
        } else if (tmp_723_v == 0xffff3cb0l && (tmp_724_v & 0xffffffffl) == 50000) {
            if (tmp_722_v == 20000 && tmp_726_v == 38000 && tmp_730_v == 38000) {
                if (fBit17ClearOrBit1 && !fBit16AndBit0) {
                    lightRigImpl.setLightType(12);
                    lightRigImpl.setDirection(1);
                }
            } else if ((tmp_722_v & 0xffffffffl) == 10000 && (tmp_726_v & 0xffffffffl) == 44000 && (tmp_730_v & 0xffffffffl) == 24000) {
                if (fBit17ClearOrBit1 && !fBit16AndBit0) {
                    lightRigImpl.setLightType(20);
                    lightRigImpl.setDirection(1);
                }
            } else if ((tmp_722_v & 0xffffffffl) == 4000 && (tmp_726_v & 0xffffffffl) == 52000 && (tmp_730_v & 0xffffffffl) == 14000) {
                if (fBit17ClearOrBit1 && fBit16AndBit0) {
                    lightRigImpl.setLightType(16);
                    lightRigImpl.setDirection(1);
                }
            }
        } else if ((tmp_723_v & 0xffffffffl) == 0 && tmp_724_v == 0xffff3cb0l) {
            // Swapping the two outer values relative to the "constant and 0" group keeps the same
            // types 11/19/15 but changes the direction to 3.
            if (tmp_722_v == 20000 && tmp_726_v == 38000 && tmp_730_v == 38000) {
                if (fBit17ClearOrBit1 && !fBit16AndBit0) {
                    lightRigImpl.setLightType(11);
                    lightRigImpl.setDirection(3);
                }
            } else if ((tmp_722_v & 0xffffffffl) == 10000 && (tmp_726_v & 0xffffffffl) == 44000 && (tmp_730_v & 0xffffffffl) == 24000) {
                if (fBit17ClearOrBit1 && !fBit16AndBit0) {
                    lightRigImpl.setLightType(19);
                    lightRigImpl.setDirection(3);
                }
            } else if ((tmp_722_v & 0xffffffffl) == 4000 && (tmp_726_v & 0xffffffffl) == 52000 && (tmp_730_v & 0xffffffffl) == 14000) {
                if (fBit17ClearOrBit1 && fBit16AndBit0) {
                    lightRigImpl.setLightType(15);
                    lightRigImpl.setDirection(3);
                }
            }
        } else if ((tmp_723_v & 0xffffffffl) == 0
                && (tmp_724_v & 0xffffffffl) == 50000) {
            // Direction 7 shares the types 11/19/15 with the direction 3 group; only the (723,
            // 724) pair tells them apart.
            if (tmp_722_v == 20000 && tmp_726_v == 38000 && tmp_730_v == 38000) {
                if (fBit17ClearOrBit1 && !fBit16AndBit0) {
                    lightRigImpl.setLightType(11);
                    lightRigImpl.setDirection(7);
                }
            } else if ((tmp_722_v & 0xffffffffl) == 10000 && (tmp_726_v & 0xffffffffl) == 44000
                    && (tmp_730_v & 0xffffffffl) == 24000) {
                if (fBit17ClearOrBit1 && !fBit16AndBit0) {
                    lightRigImpl.setLightType(19);
                    lightRigImpl.setDirection(7);
                }
            } else if ((tmp_722_v & 0xffffffffl) == 4000 && (tmp_726_v & 0xffffffffl) == 52000
                    && (tmp_730_v & 0xffffffffl) == 14000) {
                if (fBit17ClearOrBit1 && fBit16AndBit0) {
                    lightRigImpl.setLightType(15);
                    lightRigImpl.setDirection(7);
                }
            }
        } else if (tmp_723_v == 50000
                && tmp_724_v == 0xffff3cb0l) {
            // This branch is what a save of 12/20/16 with direction 5 produces: saveLightRig
            // removes 723 (default 50000) and writes the constant to 724.
            if (tmp_722_v == 20000 && tmp_726_v == 38000 && tmp_730_v == 38000) {
                if (fBit17ClearOrBit1 && !fBit16AndBit0) {
                    lightRigImpl.setLightType(12);
                    lightRigImpl.setDirection(5);
                }
            } else if ((tmp_722_v & 0xffffffffl) == 10000 && (tmp_726_v & 0xffffffffl) == 44000
                    && (tmp_730_v & 0xffffffffl) == 24000) {
                if (fBit17ClearOrBit1 && !fBit16AndBit0) {
                    lightRigImpl.setLightType(20);
                    lightRigImpl.setDirection(5);
                }
            } else if ((tmp_722_v & 0xffffffffl) == 4000 && (tmp_726_v & 0xffffffffl) == 52000
                    && (tmp_730_v & 0xffffffffl) == 14000) {
                if (fBit17ClearOrBit1 && fBit16AndBit0) {
                    lightRigImpl.setLightType(16);
                    lightRigImpl.setDirection(5);
                }
            }
        } else if (tmp_723_v == 50000
                && tmp_724_v == 0) {
            // Hit when both 723 and 724 are absent, so an empty collection reaches this group.
            // Whether it yields type 11 / direction 5 then depends on the default flags of the
            // properties object.
            if (tmp_722_v == 20000 && tmp_726_v == 38000 && tmp_730_v == 38000) {
                if (fBit17ClearOrBit1 && !fBit16AndBit0) {
                    lightRigImpl.setLightType(11);
                    lightRigImpl.setDirection(5);
                }
            } else if ((tmp_722_v & 0xffffffffl) == 10000 && (tmp_726_v & 0xffffffffl) == 44000
                    && (tmp_730_v & 0xffffffffl) == 24000) {
                if (fBit17ClearOrBit1 && !fBit16AndBit0) {
                    lightRigImpl.setLightType(19);
                    lightRigImpl.setDirection(5);
                }
            } else if ((tmp_722_v & 0xffffffffl) == 4000 && (tmp_726_v & 0xffffffffl) == 52000
                    && (tmp_730_v & 0xffffffffl) == 14000) {
                if (fBit17ClearOrBit1 && fBit16AndBit0) {
                    lightRigImpl.setLightType(15);
                    lightRigImpl.setDirection(5);
                }
            }
        } else if (tmp_723_v == 50000
                && (tmp_724_v & 0xffffffffl) == 50000) {
            if (tmp_722_v == 20000 && tmp_726_v == 38000 && tmp_730_v == 38000) {
                if (fBit17ClearOrBit1 && !fBit16AndBit0) {
                    lightRigImpl.setLightType(10);
                    lightRigImpl.setDirection(5);
                }
            } else if ((tmp_722_v & 0xffffffffl) == 10000 && (tmp_726_v & 0xffffffffl) == 44000
                    && (tmp_730_v & 0xffffffffl) == 24000) {
                if (fBit17ClearOrBit1 && !fBit16AndBit0) {
                    lightRigImpl.setLightType(18);
                    lightRigImpl.setDirection(5);
                }
            } else if ((tmp_722_v & 0xffffffffl) == 4000 && (tmp_726_v & 0xffffffffl) == 52000
                    && (tmp_730_v & 0xffffffffl) == 14000) {
                if (fBit17ClearOrBit1 && fBit16AndBit0) {
                    lightRigImpl.setLightType(14);
                    lightRigImpl.setDirection(5);
                }
            }
        } else if ((tmp_723_v & 0xffffffffl) == 0 && tmp_724_v == 0) {
            // Both values zero gives the lowest types 9, 17 and 13, all with direction 1;
            // saveLightRig writes 723=0 and removes 724 (default 0) for these.
            if (tmp_722_v == 20000 && tmp_726_v == 38000 && tmp_730_v == 38000) {
                if (fBit17ClearOrBit1 && !fBit16AndBit0) {
                    lightRigImpl.setLightType(9);
                    lightRigImpl.setDirection(1);
                }
            } else if ((tmp_722_v & 0xffffffffl) == 10000 && (tmp_726_v & 0xffffffffl) == 44000
                    && (tmp_730_v & 0xffffffffl) == 24000) {
                if (fBit17ClearOrBit1 && !fBit16AndBit0) {
                    lightRigImpl.setLightType(17);
                    lightRigImpl.setDirection(1);
                }
            } else if ((tmp_722_v & 0xffffffffl) == 4000 && (tmp_726_v & 0xffffffffl) == 52000
                    && (tmp_730_v & 0xffffffffl) == 14000) {
                if (fBit17ClearOrBit1 && fBit16AndBit0) {
                    lightRigImpl.setLightType(13);
                    lightRigImpl.setDirection(1);
                }
            }
        }
        // No known combination matched: fall back to the legacy default rig
        if (lightRigImpl.getLightType() == -1 || lightRigImpl.getDirection() == -1) {
            // Legacy fallback: any unmatched input becomes type 9 / direction 3. The cast below
            // requires the rig to be a LightRig, or it throws ClassCastException. saveLightRig
            // treats exactly this legacy pair as "write nothing", so an unrecognized rig is not
            // rewritten with guessed records.
            lightRigImpl.setLightType(9);
            lightRigImpl.setDirection(3);
            ((LightRig) lightRigImpl).setLegacy(true);
        }

        // Record 725 is not converted; its presence only sends a severity-3 warning through the
        // slide loader's save context, and loading continues.
        if (tmp_725 != null) {
            slideLoader.getDeserializationContext().getWarningSink().getSaveContext().sendWarning("Deserialization of the Style3Dc3DKeyZ is not imlemented yet.", 3);
        }

        // Records 727–729 are looked up here but do not influence the type or direction chosen
        // above.
        ExtendedAtomRecord tmp_727 = TypeHelper.cast(records.getRecord(727), ExtendedAtomRecord.class);
        ExtendedAtomRecord tmp_728 = TypeHelper.cast(records.getRecord(728), ExtendedAtomRecord.class);
        ExtendedAtomRecord tmp_729 = TypeHelper.cast(records.getRecord(729), ExtendedAtomRecord.class);
    }

    /**
     * Reverse of loadLightRig: writes the record layout for the rig's type/direction pair into the
     * container in place. fHasMetroBlob is a one-element out-parameter. It is left untouched when
     * lightType is -1, set to true when a layout is written or the legacy default is kept, and set
     * to false for unsupported pairs. presetContainer must be non-null, because its records are
     * read without a null check.
     */
    static void saveLightRig(ILightRig lightRigImpl, PresetContainer presetContainer, boolean[] fHasMetroBlob, PptxSaveContext context) {
        // Changes are made directly in the container's live collection, so callers see them
        // without any copy step.
        final RecordCollection records = presetContainer.getRecords();

        // -1 is the "unset" sentinel; returning here leaves both the records and fHasMetroBlob
        // exactly as they were.
        if (lightRigImpl.getLightType() == -1) {
            return;
        }

        // Each table branch below dereferences this record without a null check, so a collection
        // lacking a ShapeProtectionProperties at 767 throws for those pairs. The legacy and
        // unsupported branches never touch it.
        final ShapeProtectionProperties tmp_767 = TypeHelper.cast(records.getRecord(767), ShapeProtectionProperties.class);

        // The flag is set true optimistically; only the final else branch turns it back off.
        fHasMetroBlob[0] = true;
        // Each branch writes a value only where it differs from loadLightRig's default and removes
        // the record where it equals the default. For example, type 10 / direction 1 removes 722,
        // 726 and 730, and loading then restores 20000/38000/38000, which selects type 10 again.
        if (lightRigImpl.getLightType() == 10 && lightRigImpl.getDirection() == 1) {
            records.putRecord(new ExtendedAtomRecord(723, 0xffff3cb0l));
            records.putRecord(new ExtendedAtomRecord(724, 0xffff3cb0l));
            // Removing 722/726/730 instead of writing 20000/38000/38000 relies on the load
            // defaults. Changing a default in loadLightRig would change what every such saved rig
            // loads as.
            records.removeRecord(722);
            records.removeRecord(726);
            // Record 727 is written (50000 for direction 1 in these groups, 0 for directions 3 and
            // 7) even though loadLightRig's choice of type and direction does not depend on it.
            records.putRecord(new ExtendedAtomRecord(727, 50000));
            records.removeRecord(728);
            records.removeRecord(730);
            // These two setters mirror the flags loadLightRig tests: the first is always passed
            // true, and the second is passed true only for the 4000/52000/14000 rows (types
            // 13–16).
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(false);
        } else if (lightRigImpl.getLightType() == 18 && lightRigImpl.getDirection() == 1) {
            records.putRecord(new ExtendedAtomRecord(723, 0xffff3cb0l));
            records.putRecord(new ExtendedAtomRecord(724, 0xffff3cb0l));
            records.putRecord(new ExtendedAtomRecord(722, 10000));
            records.putRecord(new ExtendedAtomRecord(726, 44000));
            records.putRecord(new ExtendedAtomRecord(727, 50000));
            records.removeRecord(728);
            records.putRecord(new ExtendedAtomRecord(730, 24000));
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(false);
        } else if (lightRigImpl.getLightType() == 14 && lightRigImpl.getDirection() == 1) {
            records.putRecord(new ExtendedAtomRecord(723, 0xffff3cb0l));
            records.putRecord(new ExtendedAtomRecord(724, 0xffff3cb0l));
            records.putRecord(new ExtendedAtomRecord(722, 4000));
            records.putRecord(new ExtendedAtomRecord(726, 52000));
            records.putRecord(new ExtendedAtomRecord(727, 50000));
            records.removeRecord(728);
            records.putRecord(new ExtendedAtomRecord(730, 14000));
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(true);
        } else if (lightRigImpl.getLightType() == 11 && lightRigImpl.getDirection() == 1) {
            // Removing 724 makes the load default 0 apply, which is how types 11/19/15 with
            // direction 1 are told apart from the 10/18/14 group that writes the constant to 724.
            records.putRecord(new ExtendedAtomRecord(723, 0xffff3cb0l));
            records.removeRecord(724);
            records.removeRecord(722);
            records.removeRecord(726);
            records.putRecord(new ExtendedAtomRecord(727, 50000));
            records.removeRecord(728);
            records.removeRecord(730);
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(false);
        } else if (lightRigImpl.getLightType() == 19 && lightRigImpl.getDirection() == 1) {
            records.putRecord(new ExtendedAtomRecord(723, 0xffff3cb0l));
            records.removeRecord(724);
            records.putRecord(new ExtendedAtomRecord(722, 10000));
            records.putRecord(new ExtendedAtomRecord(726, 44000));
            records.putRecord(new ExtendedAtomRecord(727, 50000));
            records.removeRecord(728);
            records.putRecord(new ExtendedAtomRecord(730, 24000));
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(false);
        } else if (lightRigImpl.getLightType() == 15 && lightRigImpl.getDirection() == 1) {
            records.putRecord(new ExtendedAtomRecord(723, 0xffff3cb0l));
            records.removeRecord(724);
            records.putRecord(new ExtendedAtomRecord(722, 4000));
            records.putRecord(new ExtendedAtomRecord(726, 52000));
            records.putRecord(new ExtendedAtomRecord(727, 50000));
            records.removeRecord(728);
            records.putRecord(new ExtendedAtomRecord(730, 14000));
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(true);
        } else if (lightRigImpl.getLightType() == 12 && lightRigImpl.getDirection() == 1) {
            records.putRecord(new ExtendedAtomRecord(723, 0xffff3cb0l));
            records.putRecord(new ExtendedAtomRecord(724, 50000));
            records.removeRecord(722);
            records.removeRecord(726);
            records.putRecord(new ExtendedAtomRecord(727, 50000));
            records.removeRecord(728);
            records.removeRecord(730);
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(false);
        } else if (lightRigImpl.getLightType() == 20 && lightRigImpl.getDirection() == 1) {
            records.putRecord(new ExtendedAtomRecord(723, 0xffff3cb0l));
            records.putRecord(new ExtendedAtomRecord(724, 50000));
            records.putRecord(new ExtendedAtomRecord(722, 10000));
            records.putRecord(new ExtendedAtomRecord(726, 44000));
            records.putRecord(new ExtendedAtomRecord(727, 50000));
            records.removeRecord(728);
            records.putRecord(new ExtendedAtomRecord(730, 24000));
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(false);
        } else if (lightRigImpl.getLightType() == 16 && lightRigImpl.getDirection() == 1) {
            records.putRecord(new ExtendedAtomRecord(723, 0xffff3cb0l));
            records.putRecord(new ExtendedAtomRecord(724, 50000));
            records.putRecord(new ExtendedAtomRecord(722, 4000));
            records.putRecord(new ExtendedAtomRecord(726, 52000));
            records.putRecord(new ExtendedAtomRecord(727, 50000));
            records.removeRecord(728);
            records.putRecord(new ExtendedAtomRecord(730, 14000));
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(true);
        } else if (lightRigImpl.getLightType() == 11 && lightRigImpl.getDirection() == 3) {
            // Directions 3 and 7 write 723 explicitly as 0 and also set 727=0 and 728, which the
            // direction 1 groups remove or leave at 50000.
            records.putRecord(new ExtendedAtomRecord(723, 0));
            records.putRecord(new ExtendedAtomRecord(724, 0xffff3cb0l));
            records.removeRecord(722);
            records.removeRecord(726);
            // For direction 3, 728 gets 50000; for direction 7 it gets the constant. The pair
            // (727, 728) differs per direction, whereas loadLightRig distinguishes them through
            // 723/724 alone.
            records.putRecord(new ExtendedAtomRecord(727, 0));
            records.putRecord(new ExtendedAtomRecord(728, 50000));
            records.removeRecord(730);
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(false);
        } else if (lightRigImpl.getLightType() == 19 && lightRigImpl.getDirection() == 3) {
            records.putRecord(new ExtendedAtomRecord(723, 0));
            records.putRecord(new ExtendedAtomRecord(724, 0xffff3cb0l));
            records.putRecord(new ExtendedAtomRecord(722, 10000));
            records.putRecord(new ExtendedAtomRecord(726, 44000));
            records.putRecord(new ExtendedAtomRecord(727, 0));
            records.putRecord(new ExtendedAtomRecord(728, 50000));
            records.putRecord(new ExtendedAtomRecord(730, 24000));
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(false);
        } else if (lightRigImpl.getLightType() == 15 && lightRigImpl.getDirection() == 3) {
            records.putRecord(new ExtendedAtomRecord(723, 0));
            records.putRecord(new ExtendedAtomRecord(724, 0xffff3cb0l));
            records.putRecord(new ExtendedAtomRecord(722, 4000));
            records.putRecord(new ExtendedAtomRecord(726, 52000));
            records.putRecord(new ExtendedAtomRecord(727, 0));
            records.putRecord(new ExtendedAtomRecord(728, 50000));
            records.putRecord(new ExtendedAtomRecord(730, 14000));
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(true);
        } else if (lightRigImpl.getLightType() == 11 && lightRigImpl.getDirection() == 7) {
            records.putRecord(new ExtendedAtomRecord(723, 0));
            records.putRecord(new ExtendedAtomRecord(724, 50000));
            records.removeRecord(722);
            records.removeRecord(726);
            records.putRecord(new ExtendedAtomRecord(727, 0));
            records.putRecord(new ExtendedAtomRecord(728, 0xffff3cb0l));
            records.removeRecord(730);
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(false);
        } else if (lightRigImpl.getLightType() == 19 && lightRigImpl.getDirection() == 7) {
            records.putRecord(new ExtendedAtomRecord(723, 0));
            records.putRecord(new ExtendedAtomRecord(724, 50000));
            records.putRecord(new ExtendedAtomRecord(722, 10000));
            records.putRecord(new ExtendedAtomRecord(726, 44000));
            records.putRecord(new ExtendedAtomRecord(727, 0));
            records.putRecord(new ExtendedAtomRecord(728, 0xffff3cb0l));
            records.putRecord(new ExtendedAtomRecord(730, 24000));
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(false);
        } else if (lightRigImpl.getLightType() == 15 && lightRigImpl.getDirection() == 7) {
            records.putRecord(new ExtendedAtomRecord(723, 0));
            records.putRecord(new ExtendedAtomRecord(724, 50000));
            records.putRecord(new ExtendedAtomRecord(722, 4000));
            records.putRecord(new ExtendedAtomRecord(726, 52000));
            records.putRecord(new ExtendedAtomRecord(727, 0));
            records.putRecord(new ExtendedAtomRecord(728, 0xffff3cb0l));
            records.putRecord(new ExtendedAtomRecord(730, 14000));
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(true);
        } else if (lightRigImpl.getLightType() == 12 && lightRigImpl.getDirection() == 5) {
            // The direction 5 groups remove 723 so that the load default 50000 applies, and remove
            // 727 and 728 entirely.
            records.removeRecord(723);
            records.putRecord(new ExtendedAtomRecord(724, 0xffff3cb0l));
            records.removeRecord(722);
            records.removeRecord(726);
            records.removeRecord(727);
            records.removeRecord(728);
            records.removeRecord(730);
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(false);
        } else if (lightRigImpl.getLightType() == 20 && lightRigImpl.getDirection() == 5) {
            records.removeRecord(723);
            records.putRecord(new ExtendedAtomRecord(724, 0xffff3cb0l));
            records.putRecord(new ExtendedAtomRecord(722, 10000));
            records.putRecord(new ExtendedAtomRecord(726, 44000));
            records.removeRecord(727);
            records.removeRecord(728);
            records.putRecord(new ExtendedAtomRecord(730, 24000));
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(false);
        } else if (lightRigImpl.getLightType() == 16 && lightRigImpl.getDirection() == 5) {
            records.removeRecord(723);
            records.putRecord(new ExtendedAtomRecord(724, 0xffff3cb0l));
            records.putRecord(new ExtendedAtomRecord(722, 4000));
            records.putRecord(new ExtendedAtomRecord(726, 52000));
            records.removeRecord(727);
            records.removeRecord(728);
            records.putRecord(new ExtendedAtomRecord(730, 14000));
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(true);
        } else if (lightRigImpl.getLightType() == 11 && lightRigImpl.getDirection() == 5) {
            // Type 11 / direction 5 removes every table record. Loading such a collection takes
            // all defaults, so the result rests on the branch reached by 50000/0 and on the flags
            // in record 767.
            records.removeRecord(723);
            records.removeRecord(724);
            records.removeRecord(722);
            records.removeRecord(726);
            records.removeRecord(727);
            records.removeRecord(728);
            records.removeRecord(730);
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(false);
        } else if (lightRigImpl.getLightType() == 19 && lightRigImpl.getDirection() == 5) {
            records.removeRecord(723);
            records.removeRecord(724);
            records.putRecord(new ExtendedAtomRecord(722, 10000));
            records.putRecord(new ExtendedAtomRecord(726, 44000));
            records.removeRecord(727);
            records.removeRecord(728);
            records.putRecord(new ExtendedAtomRecord(730, 24000));
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(false);
        } else if (lightRigImpl.getLightType() == 15 && lightRigImpl.getDirection() == 5) {
            records.removeRecord(723);
            records.removeRecord(724);
            records.putRecord(new ExtendedAtomRecord(722, 4000));
            records.putRecord(new ExtendedAtomRecord(726, 52000));
            records.removeRecord(727);
            records.removeRecord(728);
            records.putRecord(new ExtendedAtomRecord(730, 14000));
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(true);
        } else if (lightRigImpl.getLightType() == 10 && lightRigImpl.getDirection() == 5) {
            // Writing 724=50000 with 723 absent lands in the "50000 and 50000" load group, giving
            // types 10/18/14 with direction 5.
            records.removeRecord(723);
            records.putRecord(new ExtendedAtomRecord(724, 50000));
            records.removeRecord(722);
            records.removeRecord(726);
            records.removeRecord(727);
            records.removeRecord(728);
            records.removeRecord(730);
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(false);
        } else if (lightRigImpl.getLightType() == 18 && lightRigImpl.getDirection() == 5) {
            records.removeRecord(723);
            records.putRecord(new ExtendedAtomRecord(724, 50000));
            records.putRecord(new ExtendedAtomRecord(722, 10000));
            records.putRecord(new ExtendedAtomRecord(726, 44000));
            records.removeRecord(727);
            records.removeRecord(728);
            records.putRecord(new ExtendedAtomRecord(730, 24000));
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(false);
        } else if (lightRigImpl.getLightType() == 14 && lightRigImpl.getDirection() == 5) {
            records.removeRecord(723);
            records.putRecord(new ExtendedAtomRecord(724, 50000));
            records.putRecord(new ExtendedAtomRecord(722, 4000));
            records.putRecord(new ExtendedAtomRecord(726, 52000));
            records.removeRecord(727);
            records.removeRecord(728);
            records.putRecord(new ExtendedAtomRecord(730, 14000));
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(true);
        } else if (lightRigImpl.getLightType() == 9 && lightRigImpl.getDirection() == 1) {
            // Types 9/17/13 with direction 1 write 723=0 and remove 724, so both read as zero on
            // load; 727 is written as 0.
            records.putRecord(new ExtendedAtomRecord(723, 0));
            records.removeRecord(724);
            records.removeRecord(722);
            records.removeRecord(726);
            records.putRecord(new ExtendedAtomRecord(727, 0));
            records.removeRecord(728);
            records.removeRecord(730);
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(false);
        } else if (lightRigImpl.getLightType() == 17 && lightRigImpl.getDirection() == 1) {
            records.putRecord(new ExtendedAtomRecord(723, 0));
            records.removeRecord(724);
            records.putRecord(new ExtendedAtomRecord(722, 10000));
            records.putRecord(new ExtendedAtomRecord(726, 44000));
            records.putRecord(new ExtendedAtomRecord(727, 0));
            records.removeRecord(728);
            records.putRecord(new ExtendedAtomRecord(730, 24000));
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(false);
        } else if (lightRigImpl.getLightType() == 13 && lightRigImpl.getDirection() == 1) {
            records.putRecord(new ExtendedAtomRecord(723, 0));
            records.removeRecord(724);
            records.putRecord(new ExtendedAtomRecord(722, 4000));
            records.putRecord(new ExtendedAtomRecord(726, 52000));
            records.putRecord(new ExtendedAtomRecord(727, 0));
            records.removeRecord(728);
            records.putRecord(new ExtendedAtomRecord(730, 14000));
            tmp_767.setBit1WithBit17(true);
            tmp_767.setBit0WithBit16(true);
        } else if (lightRigImpl.getLightType() == 9 && lightRigImpl.getDirection() == 3 && ((LightRig) lightRigImpl).isLegacy()) {
            // legacy default rig: nothing to write
        } else {
            // Reached for the legacy fallback pair when the rig is not marked legacy, and for any
            // pair outside the table, e.g. type 9 / direction 5. No records are changed, the
            // warning has severity 3, and the out-flag is cleared so the caller knows no blob was
            // produced.
            final String str = StringHelper.concat(new String[]{"Serialization of the non-Legacy combinations of lightRig.LightType and ",
                    "lightRig.Direction into metroBlob is not imlemented yet."});
            // The warning goes to the save context passed in, not through a slide loader as in
            // loadLightRig.
            context.sendWarning(str, 3);
            // The flag is cleared after the warning and only here, so every table branch and the
            // legacy branch leave it true.
            fHasMetroBlob[0] = false;
        }

        // Rotation is never written to records. A non-null array is read at indices 0–2, so it
        // must have at least three elements.
        final float[] rotation = lightRigImpl.getRotation();
        // Any non-zero component triggers a warning. An all-zero or null rotation is silently
        // accepted, since nothing would need to be written for it.
        if (rotation != null && (rotation[0] != 0 || rotation[1] != 0 || rotation[2] != 0)) {
            final String str = "Serialization of the lightRig Rotation is not imlemented yet.";
            context.sendWarning(str, 3);
        }
    }
}
