/*
 * Copies shape lock settings in both directions between the public lock objects and markup lock
 * elements, for group shapes, auto shapes, picture frames, graphical objects and connectors. The
 * first five overloads load: each takes a markup element, returns at once on null, stores the
 * element's extension on the lock's backing locks, and then copies each "no X" flag to the
 * matching setter. The other five save: each reads a lock object and calls the value provider for
 * a target element only when there is something to write. That is either set lock flags or an
 * extension element, so shapes without either get no element at all.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GroupLocks;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeLocks;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeLocks3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeLocks4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeLocks5;

class LockCopier {
	/**
	 * Loads group-shape locks; a null markup element leaves newLock as it was, including its
	 * extension.
	 */
	public static void copyGroupShapeLock(IGroupShapeLock newLock, GroupLocks availiableLocks) {

		if (availiableLocks == null)
			return;

		// The extension is attached before the flags are copied; because copyBaseLock only sets
		// it, the order of these steps does not change the flag values.
		copyBaseLock(newLock, availiableLocks.getExtension());

		newLock.setAspectRatioLocked(availiableLocks.isNoChangeAspect());
		newLock.setGroupingLocked(availiableLocks.isNoGroup());
		newLock.setPositionLocked(availiableLocks.isNoMove());
		newLock.setRotationLocked(availiableLocks.isNoRotation());
		newLock.setSelectLocked(availiableLocks.isNoSelect());
		newLock.setSizeLocked(availiableLocks.isNoResize());
		newLock.setUngroupingLocked(availiableLocks.isNoUngroup());
	}

	/**
	 * Loads auto-shape locks. The markup rotation flag goes to setRotateLocked here, not to a
	 * setRotationLocked as in the group and picture-frame overloads.
	 */
	public static void copyAutoShapeLock(IAutoShapeLock newLock, ShapeLocks3 availiableLocks) {

		if (availiableLocks == null)
			return;

		copyBaseLock(newLock, availiableLocks.getExtensionList());

		newLock.setAdjustHandlesLocked(availiableLocks.getNoAdjustHandles());
		newLock.setArrowheadsLocked(availiableLocks.getNoChangeArrowheads());
		newLock.setAspectRatioLocked(availiableLocks.getNoChangeAspect());
		newLock.setShapeTypeLocked(availiableLocks.getNoChangeShapeType());
		newLock.setEditPointsLocked(availiableLocks.getNoEditPoints());
		newLock.setGroupingLocked(availiableLocks.getNoGroup());
		newLock.setPositionLocked(availiableLocks.getNoMove());
		newLock.setSizeLocked(availiableLocks.getNoResize());
		newLock.setRotateLocked(availiableLocks.getNoRotation());
		newLock.setSelectLocked(availiableLocks.getNoSelect());
		newLock.setTextLocked(availiableLocks.getNoTextEdit());
	}

	/**
	 * Loads picture-frame locks; only this overload copies the crop flag.
	 */
	public static void copyPictureFrameLock(IPictureFrameLock newLock, ShapeLocks availiableLocks) {

		if (availiableLocks == null)
			return;

		copyBaseLock(newLock, availiableLocks.getExtensionList());

		newLock.setAdjustHandlesLocked(availiableLocks.getNoAdjustHandles());
		newLock.setArrowheadsLocked(availiableLocks.getNoChangeArrowheads());
		newLock.setAspectRatioLocked(availiableLocks.getNoChangeAspect());
		newLock.setCropLocked(availiableLocks.getNoCrop());
		newLock.setEditPointsLocked(availiableLocks.getNoEditPoints());
		newLock.setGroupingLocked(availiableLocks.getNoGroup());
		newLock.setPositionLocked(availiableLocks.getNoMove());
		newLock.setRotationLocked(availiableLocks.getNoRotate());
		newLock.setSelectLocked(availiableLocks.getNoSelect());
		newLock.setShapeTypeLocked(availiableLocks.getNoChangeShapeType());
		newLock.setSizeLocked(availiableLocks.getNoResize());
	}

	/**
	 * Loads graphical-object locks: six flags plus the extension list, with the drilldown flag
	 * found only here.
	 */
	public static void copyGraphicalObjectLock(IGraphicalObjectLock newLock, ShapeLocks4 availiableLocks) {
		if (availiableLocks == null)
			return;

		copyBaseLock(newLock, availiableLocks.getExtensionList());

		newLock.setAspectRatioLocked(availiableLocks.isNoChangeAspect());
		newLock.setDrilldownLocked(availiableLocks.isNoDrilldown());
		newLock.setGroupingLocked(availiableLocks.isNoGroup());
		newLock.setPositionLocked(availiableLocks.isNoMove());
		newLock.setSelectLocked(availiableLocks.isNoSelect());
		newLock.setSizeLocked(availiableLocks.isNoResize());
	}

	/**
	 * Loads connector locks. The move flag is stored through setPositionMove, and the save
	 * overload reads it back through getPositionMove, so both directions must keep using that
	 * pair.
	 */
	public static void copyConnectorLock(IConnectorLock newLock, ShapeLocks5 availiableLocks) {

		if (availiableLocks == null)
			return;

		copyBaseLock(newLock, availiableLocks.getExtLst());

		newLock.setAdjustHandlesLocked(availiableLocks.isNoAdjustHandles());
		newLock.setArrowheadsLocked(availiableLocks.isNoChangeArrowheads());
		newLock.setAspectRatioLocked(availiableLocks.isNoChangeAspect());
		newLock.setEditPointsLocked(availiableLocks.isNoEditPoints());
		newLock.setGroupingLocked(availiableLocks.isNoGroup());
		newLock.setPositionMove(availiableLocks.isNoMove());
		newLock.setRotateLocked(availiableLocks.isNoRotate());
		newLock.setSelectLocked(availiableLocks.isNoSelect());
		newLock.setShapeTypeLocked(availiableLocks.isNoChangeShapeType());
		newLock.setSizeLocked(availiableLocks.isNoResize());
	}

	/**
	 * Every load overload passes through here, so each newLock must be a BaseShapeLock for the
	 * cast to succeed. The extension reference is passed on as given, null included.
	 */
	private static void copyBaseLock(IBaseShapeLock newLock, CopyableElement availiableLocks) {
		((BaseShapeLock)newLock).getLocks().setExtension(availiableLocks);
	}

	/**
	 * Saves group-shape locks to the element supplied by applyTo; a null prevLock writes nothing
	 * and does not call the provider.
	 */
	public static void copyGroupShapeLock(GroupShapeLock prevLock, ValueProvider<GroupLocks> applyTo) {
		if (prevLock == null)
			return;

		CopyableElement prevExt = prevLock.getLocks().getExtension();

		// For example, if getNoLocks() is true and there is no extension, this test fails and
		// nothing is written. If getNoLocks() is true but an extension exists, only the extension
		// is written.
		if (!prevLock.getNoLocks() || prevExt != null) {
			// The provider is called at most once, and only after the test above shows there is
			// data to write.
			GroupLocks locks = applyTo.invoke();
			// When getNoLocks() is true the flag setters are skipped, so the target element keeps
			// whatever flag values it already had.
			if (!prevLock.getNoLocks()) {
				locks.setNoChangeAspect(prevLock.getAspectRatioLocked());
				locks.setNoGroup(prevLock.getGroupingLocked());
				locks.setNoMove(prevLock.getPositionLocked());
				locks.setNoRotation(prevLock.getRotationLocked());
				locks.setNoSelect(prevLock.getSelectLocked());
				locks.setNoResize(prevLock.getSizeLocked());
				locks.setNoUngroup(prevLock.getUngroupingLocked());
			}
			// The extension is written even when only flags were present, so a null prevExt is
			// also stored on the element.
			locks.setExtension(prevExt);
		}
	}

	/**
	 * Saves auto-shape locks using the same guard as the group overload; getRotateLocked feeds the
	 * markup rotation flag.
	 */
	public static void copyAutoShapeLock(AutoShapeLock prevLock, ValueProvider<ShapeLocks3> applyTo) {
		if (prevLock == null)
			return;

		CopyableElement prevExt = prevLock.getLocks().getExtension();

		if (!prevLock.getNoLocks() || prevExt != null) {
			ShapeLocks3 locks = applyTo.invoke();
			if (!prevLock.getNoLocks()) {
				locks.setNoAdjustHandles(prevLock.getAdjustHandlesLocked());
				locks.setNoChangeArrowheads(prevLock.getArrowheadsLocked());
				locks.setNoChangeAspect(prevLock.getAspectRatioLocked());
				locks.setNoChangeShapeType(prevLock.getShapeTypeLocked());
				locks.setNoEditPoints(prevLock.getEditPointsLocked());
				locks.setNoGroup(prevLock.getGroupingLocked());
				locks.setNoMove(prevLock.getPositionLocked());
				locks.setNoResize(prevLock.getSizeLocked());
				locks.setNoRotation(prevLock.getRotateLocked());
				locks.setNoSelect(prevLock.getSelectLocked());
				locks.setNoTextEdit(prevLock.getTextLocked());
			}
			// The auto-shape element takes the extension through setExtensionList rather than
			// setExtension; each markup type uses its own setter name.
			locks.setExtensionList(prevExt);
		}

	}

	/**
	 * Saves graphical-object locks under the same rule: call the provider only if there are flags
	 * or an extension to write.
	 */
	public static void copyGraphicalObjectLock(GraphicalObjectLock prevLock, ValueProvider<ShapeLocks4> applyTo) {
		if (prevLock == null)
			return;

		CopyableElement prevExt = prevLock.getLocks().getExtension();

		if (!prevLock.getNoLocks() || prevExt != null) {
			ShapeLocks4 locks = applyTo.invoke();
			if (!prevLock.getNoLocks()) {
				locks.setNoChangeAspect(prevLock.getAspectRatioLocked());
				locks.setNoDrilldown(prevLock.getDrilldownLocked());
				locks.setNoGroup(prevLock.getGroupingLocked());
				locks.setNoMove(prevLock.getPositionLocked());
				locks.setNoSelect(prevLock.getSelectLocked());
				locks.setNoResize(prevLock.getSizeLocked());
			}
			locks.setExtensionList(prevExt);
		}
	}

	/**
	 * Saves connector locks; the extension goes to setExtLst, and getPositionMove, the getter
	 * paired with setPositionMove on load, feeds the move flag.
	 */
	public static void copyConnectorLock(ConnectorLock prevLock, ValueProvider<ShapeLocks5> applyTo) {
		if (prevLock == null)
			return;

		CopyableElement prevExt = prevLock.getLocks().getExtension();

		if (!prevLock.getNoLocks() || prevExt != null) {
			ShapeLocks5 locks = applyTo.invoke();
			if (!prevLock.getNoLocks()) {
				locks.setNoAdjustHandles(prevLock.getAdjustHandlesLocked());
				locks.setNoChangeArrowheads(prevLock.getArrowheadsLocked());
				locks.setNoChangeAspect(prevLock.getAspectRatioLocked());
				locks.setNoEditPoints(prevLock.getEditPointsLocked());
				locks.setNoGroup(prevLock.getGroupingLocked());
				locks.setNoMove(prevLock.getPositionMove());
				locks.setNoRotate(prevLock.getRotateLocked());
				locks.setNoSelect(prevLock.getSelectLocked());
				locks.setNoChangeShapeType(prevLock.getShapeTypeLocked());
				locks.setNoResize(prevLock.getSizeLocked());
			}
			locks.setExtLst(prevExt);
		}
	}

	/**
	 * Saves picture-frame locks, crop flag included, under the same guard and with the same single
	 * provider call as the other save overloads.
	 */
	public static void copyPictureFrameLock(PictureFrameLock prevLock, ValueProvider<ShapeLocks> applyTo) {
		if (prevLock == null)
			return;

		CopyableElement prevExt = prevLock.getLocks().getExtension();

		if (!prevLock.getNoLocks() || prevExt != null) {
			ShapeLocks locks = applyTo.invoke();
			if (!prevLock.getNoLocks()) {
				locks.setNoAdjustHandles(prevLock.getAdjustHandlesLocked());
				locks.setNoChangeArrowheads(prevLock.getArrowheadsLocked());
				locks.setNoChangeAspect(prevLock.getAspectRatioLocked());
				locks.setNoCrop(prevLock.getCropLocked());
				locks.setNoEditPoints(prevLock.getEditPointsLocked());
				locks.setNoGroup(prevLock.getGroupingLocked());
				locks.setNoMove(prevLock.getPositionLocked());
				locks.setNoRotate(prevLock.getRotationLocked());
				locks.setNoSelect(prevLock.getSelectLocked());
				locks.setNoChangeShapeType(prevLock.getShapeTypeLocked());
				locks.setNoResize(prevLock.getSizeLocked());
			}
			locks.setExtensionList(prevExt);
		}
	}
}
