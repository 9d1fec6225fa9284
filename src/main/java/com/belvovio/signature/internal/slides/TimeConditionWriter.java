/*
 * Converts timing conditions between a binary timing tree and markup timing triggers. applyLineEnd
 * reads a container's shape properties into a trigger's target, event and delay. appendConnector
 * goes the other way, appending a new container whose record writeEndType fills from the trigger.
 * encodeEndType and decodeEndType map event codes in each direction, and TRIGGER_NAMES turns
 * trigger element names into record types.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.markup2.IntValueElement8;
import com.belvovio.signature.internal.slides.internal.odf.RepeatCountElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TargetElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingTrigger;
import com.belvovio.signature.internal.ppt.records.GuidRecord2;
import com.belvovio.signature.internal.ppt.records.ShapeGroupContainer;
import com.belvovio.signature.internal.ppt.records.TimingTree;

class TimeConditionWriter {
	/**
	 * The order of the names matters: writeEndType treats "tgtEl" as index 0, "tn" as 1 and "rtn"
	 * as 2.
	 */
	private static final KeywordTable TRIGGER_NAMES;

	public static void applyLineEnd(final TimingTrigger timingTrigger, final ShapeGroupContainer container, final SlideLoader loader) {
		if (container == null) {
			return;
		}
		if (container.getShapeProperties() == null) {
			return;
		}
		// Kind 1 needs client data to name a target. Kind 3 writes a fixed repeat value of 3 and
		// kind 2 copies the value count. Any other kind adds no trigger element but still gets an
		// event and a delay.
		if (container.getShapeProperties().getElementKind() == 1 && container.getClientData() != null) {
			AnimationWriter.writeTarget((TargetElement)timingTrigger.createTrigger("tgtEl").getElement(), container.getClientData().getTargetRef(), loader);
		}
		else if (container.getShapeProperties().getElementKind() == 3) {
			((RepeatCountElement)timingTrigger.createTrigger("rtn").getElement()).setValue(3);
		}
		else if (container.getShapeProperties().getElementKind() == 2) {
			((IntValueElement8)timingTrigger.createTrigger("tn").getElement()).setValue((int)container.getShapeProperties().getValueCount());
		}
		timingTrigger.setEvent(encodeEndType(container.getShapeProperties().getEndTypeCode()));
		// The duration is stored in milliseconds and is divided by 1000 before formatting.
		timingTrigger.setDelay(TimingConverter.formatMilliseconds(container.getShapeProperties().getDurationMs() / 1000.0f));
	}

	/**
	 * Each stored code listed below maps to the event value one lower (1 to 0, 3 to 2, through 11
	 * to 10); codes 0, 2, 6, 8 and any unlisted code give -1.
	 */
	private static byte encodeEndType(final long n) {
		switch ((int)n) {
			default: {
				return -1;
			}
			case 0: {
				return -1;
			}
			case 9: {
				return 8;
			}
			case 1: {
				return 0;
			}
			case 3: {
				return 2;
			}
			case 4: {
				return 3;
			}
			case 5: {
				return 4;
			}
			case 7: {
				return 6;
			}
			case 10: {
				return 9;
			}
			case 11: {
				return 10;
			}
		}
	}

	/**
	 * Reverses encodeEndType; -1 and any event value with no stored code fall back to 0.
	 */
	private static long decodeEndType(final byte b) {
		switch (b) {
			default: {
				return 0L;
			}
			case -1: {
				return 0L;
			}
			case 8: {
				return 9L;
			}
			case 0: {
				return 1L;
			}
			case 2: {
				return 3L;
			}
			case 3: {
				return 4L;
			}
			case 4: {
				return 5L;
			}
			case 6: {
				return 7L;
			}
			case 9: {
				return 10L;
			}
			case 10: {
				return 11L;
			}
		}
	}

	public static void appendConnector(final TimingTrigger timingTrigger, final TimingTree timingTree, final int tag, final ConversionContext conversionContext) {
		// A null trigger adds nothing to the tree. Otherwise the container is appended before its
		// record is written, and a target sequence follows only for "tgtEl" triggers.
		if (timingTrigger == null) {
			return;
		}
		final ShapeGroupContainer container = new ShapeGroupContainer(tag);
		timingTree.getChildren().addItem(container);
		writeEndType(timingTrigger, container);
		if (timingTrigger.getTrigger() != null && "tgtEl".equals(timingTrigger.getTrigger().getName())) {
			AnimationWriter.writeSequence((TargetElement)timingTrigger.getTrigger().getElement(), container, conversionContext);
		}
	}

	private static void writeEndType(final TimingTrigger timingTrigger, final ShapeGroupContainer container) {
		final GuidRecord2 record = new GuidRecord2();
		container.getChildren().addItem(record);
		// Without a trigger element the record type is 0; otherwise the TRIGGER_NAMES index gives
		// type 1 for targets, 2 for "tn", 3 for "rtn" and 0 for any other name.
		if (timingTrigger.getTrigger() == null) {
			record.setType(0);
		}
		else {
			switch (TimeConditionWriter.TRIGGER_NAMES.indexOf(timingTrigger.getTrigger().getName())) {
				case 1: {
					record.setType(2);
					record.setValue(((IntValueElement8)timingTrigger.getTrigger().getElement()).getValue() & 0xFFFFFFFFL);
					break;
				}
				case 0: {
					record.setType(1);
					break;
				}
				case 2: {
					record.setType(3);
					record.setValue(2L);
					break;
				}
				default: {
					record.setType(0);
					break;
				}
			}
		}
		record.setEndType(decodeEndType(timingTrigger.getEvent()));
		// The delay text is parsed and converted to milliseconds, the counterpart of the division
		// in applyLineEnd.
		record.setValue(TimingConverter.toMilliseconds(UnitConverter.parseTime(timingTrigger.getDelay())));
	}

	static {
		TRIGGER_NAMES = new KeywordTable("tgtEl", "tn", "rtn");
	}
}
