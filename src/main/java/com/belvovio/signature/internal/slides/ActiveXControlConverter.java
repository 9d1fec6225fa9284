/*
 * Converts motion-behavior markup to and from a binary record tree. writeControl reads a
 * TextboxContainer: timing goes first through TimingLinker, then come the optional by, from and to
 * points, an origin code, and a path string cleaned by formatNumericString. writeControlRecord
 * goes the other way and appends a new TextboxContainer whose children come in a fixed order: an
 * ImageTransformRecord filled by writeControlFlags, an optional path TextValueRecord with instance
 * 1, and a DrawingGroupContainer filled by TimingConverter. Origin codes pass through
 * longToByteCode on read and through byteCodeToLong on write.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class ActiveXControlConverter {
	public static void writeControl(
			com.belvovio.signature.internal.c.a.s.internal.markup2.MotionBehavior motionBehavior,
			com.belvovio.signature.internal.c.a.s.internal.records.ControlRecord tree, SlideLoader slideLoader) {
		// Both the record and its TextboxContainer are required; if either is missing,
		// InvalidOperationException is thrown before motionBehavior is touched.
		if ((tree == null) || (tree.getTextboxContainer() == null)) {
			throw new InvalidOperationException();
		} else {
			com.belvovio.signature.internal.ppt.records.TextboxContainer textboxContainer = tree
					.getTextboxContainer();

			TimingLinker.writeTimeNode(motionBehavior.getCBhvr(), tree,
					textboxContainer.getRecord61738(), slideLoader);
			// Each of by, from and to is added only when the record reports it present, so an
			// absent point stays unset on motionBehavior instead of becoming a zero point.
			if (textboxContainer.getRecord61751().hasBy()) {
				com.belvovio.signature.internal.c.a.s.internal.markup2.OffsetPoint newPoint = motionBehavior
						.addBy();

				newPoint.setX(textboxContainer.getRecord61751().getByX());
				newPoint.setY(textboxContainer.getRecord61751().getByY());
			}

			if (textboxContainer.getRecord61751().hasFrom()) {
				com.belvovio.signature.internal.c.a.s.internal.markup2.OffsetPoint newPoint2 = motionBehavior
						.addFrom();

				newPoint2.setX(textboxContainer.getRecord61751().getFromX());
				newPoint2.setY(textboxContainer.getRecord61751().getFromY());
			}

			if (textboxContainer.getRecord61751().hasTo()) {
				com.belvovio.signature.internal.c.a.s.internal.markup2.OffsetPoint newPoint3 = motionBehavior
						.addTo();

				newPoint3.setX(textboxContainer.getRecord61751().getToX());
				newPoint3.setY(textboxContainer.getRecord61751().getToY());
			}

			// The origin is narrowed with longToByteCode: 0 and 1 both become 0, 2 becomes 1, and
			// anything else becomes -1. For example, origin 2 is stored as byte 1.
			motionBehavior.setOrigin(longToByteCode(
					textboxContainer.getRecord61751().getOrigin()));
			// With no path record the path stays null; otherwise its text is normalized, so "M0
			// 0L-5-3" becomes "M0 0 L -5 -3".
			motionBehavior
					.setPath((textboxContainer.getRecord61762() == null) ? null
							: formatNumericString(
									textboxContainer.getRecord61762().getText()));
		}
	}

	// Drops unknown path commands together with their values and separates the remaining tokens by spaces.
	private static String formatNumericString(String input) {
		// Every standalone " -7 " token is removed before scanning, so "M0 -7 1" becomes "M0 1".
		String inputString = StringHelper.replace(input, " -7 ", " ");

		com.belvovio.signature.internal.buffer3.TextBuilder2 result = new com.belvovio.signature.internal.buffer3.TextBuilder2();
		String exponents = "MLCZEmlcze";

		// A letter outside the set turns wereExponent on, and every non-letter after it stays out
		// of the output until the next letter. lastChar starts as a space, so no separator is ever
		// inserted before the first kept character.
		boolean wereExponent = false;
		char lastChar = ' ';

		for (int i = 0; i < inputString.length(); i++) {
			if ((wereExponent == false) || CharHelper.isLetter(inputString.charAt(i))) {
				if (CharHelper.isLetter(inputString.charAt(i))) {
					// For example, "M1 Q2 L3" drops the Q, the 2 and the space after it, which
					// gives "M1 L3".
					if (StringHelper.indexOf(exponents, inputString.charAt(i)) == -1) {
						wereExponent = true;
						continue;
					} else {
						wereExponent = false;
						// E and e never get a space before them, and a minus right after them gets
						// none either, so a number such as "1E-5" stays whole.
						if ((lastChar != ' ')
								&& (inputString.charAt(i) != 'E')
								&& (inputString.charAt(i) != 'e')) {
							result.append(' ');
						}
					}
				} else if ((inputString.charAt(i) ==
						'-')
						&& (lastChar != ' ') && (lastChar != 'E') &&
						(lastChar != 'e')) {

					// A minus after a digit starts a new number, so "3-4" becomes "3 -4".
					result.append(' ');
				}
				result.append(inputString.charAt(i));
				lastChar = inputString.charAt(i);
			}
		}

		return result.toString();
	}

	/**
	 * Both 0 and 1 map to 0, so a 1 that is read and then written back through byteCodeToLong
	 * comes out as 0. The long is cast to int first, so only its low 32 bits select the case.
	 */
	private static byte longToByteCode(long value) {
		switch ((int) value) {
			case 0:
			case 1:
				return 0;
			case 2:
				return 1;
			default:
				return (byte) -1;
		}
	}

	/**
	 * Byte 0 gives 0 and byte 1 gives 2. Any other byte throws NotImplementedException, and
	 * writeControlFlags reaches this for every origin other than -1, 0 and 1.
	 */
	private static long byteCodeToLong(byte value) {
		switch (value) {
			case 0:
				return 0L;
			case 1:
				return 2L;
			default:
				throw new NotImplementedException();
		}
	}

	public static void writeControlRecord(
			com.belvovio.signature.internal.c.a.s.internal.markup2.MotionBehavior motionBehavior,
			com.belvovio.signature.internal.ppt.records.TimingTree tree, ConversionContext context) {
		// A null behavior writes nothing and adds no record, whereas a null tree is an error.
		if (motionBehavior == null) {
			return;
		}
		if (tree == null) {
			throw new InvalidOperationException();
		}

		com.belvovio.signature.internal.ppt.records.TextboxContainer control = new com.belvovio.signature.internal.ppt.records.TextboxContainer();

		// The container is attached to the tree before it is filled, so its children appear in the
		// order of the addItem calls below.
		tree.getChildren().addItem(control);

		writeControlFlags(motionBehavior, control);

		// The path record is written only for a non-empty path; an empty string is treated the
		// same as null.
		if (!StringHelper.isNullOrEmpty(motionBehavior.getPath())) {
			com.belvovio.signature.internal.ppt.records.TextValueRecord textRecord = new com.belvovio.signature.internal.ppt.records.TextValueRecord(motionBehavior.getPath());

			textRecord.setInstance((short) 1);
			control.getChildren().addItem(textRecord);
		}

		com.belvovio.signature.internal.ppt.records.DrawingGroupContainer child = new com.belvovio.signature.internal.ppt.records.DrawingGroupContainer();

		control.getChildren().addItem(child);
		// Timing goes into its own DrawingGroupContainer, which is always the container's last
		// child.
		TimingConverter.writeSlideTiming(motionBehavior.getCBhvr(), child, context);
	}

	private static void writeControlFlags(
			com.belvovio.signature.internal.c.a.s.internal.markup2.MotionBehavior motionBehavior,
			com.belvovio.signature.internal.ppt.records.TextboxContainer control) {
		if (motionBehavior == null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException();
		}
		if (control == null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException();
		}

		com.belvovio.signature.internal.ppt.records.ImageTransformRecord transform = new com.belvovio.signature.internal.ppt.records.ImageTransformRecord();

		// The transform record is always the container's first child, even when every flag below
		// ends up false.
		control.getChildren().addItem(transform);

		// Each optional part sets its flag in both branches, so the record never keeps an unset
		// flag. by feeds the scale fields, from feeds the translate fields, and to feeds rotation
		// and skew.
		if (motionBehavior.getBy() != null) {
			transform.setFlipX(true);
			transform.setScaleX(motionBehavior.getBy().getX());
			transform.setScaleY(motionBehavior.getBy().getY());
		} else {
			transform.setFlipX(false);
		}

		if (motionBehavior.getFrom() != null) {
			transform.setFlipY(true);
			transform.setTranslateX(motionBehavior.getFrom().getX());
			transform.setTranslateY(motionBehavior.getFrom().getY());
		} else {
			transform.setFlipY(false);
		}

		if (motionBehavior.getTo() != null) {
			transform.setLocked(true);
			transform.setRotation(motionBehavior.getTo().getX());
			transform.setSkew(motionBehavior.getTo().getY());
		} else {
			transform.setLocked(false);
		}

		// -1 means there is no origin. Any other value is converted with byteCodeToLong and may
		// throw; for example, origin 1 is stored as 2.
		if (motionBehavior.getOrigin() != -1) {
			transform.setHidden(true);
			transform.setReserved(byteCodeToLong(motionBehavior.getOrigin()));
		} else {
			transform.setHidden(false);
		}

		if (!StringHelper.isNullOrEmpty(motionBehavior.getPath())) {
			transform.setAnchored(true);
		} else {
			transform.setAnchored(false);
		}

		// Path edit mode also uses -1 for absent, while path and point types count as present only
		// when they are non-empty.
		if (motionBehavior.getPathEditMode() != -1) {
			transform.setSelected(true);
		} else {
			transform.setSelected(false);
		}

		if (!StringHelper.isNullOrEmpty(motionBehavior.getPtsTypes())) {
			transform.setGrouped(true);
		} else {
			transform.setGrouped(false);
		}
	}
}
