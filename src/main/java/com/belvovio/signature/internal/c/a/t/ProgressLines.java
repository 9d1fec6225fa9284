package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.external.office.project.private_.Collections.Generic.List;
import com.belvovio.signature.internal.external.office.project.private_.ms.System.DateTime2;

import java.awt.Color;
import java.util.Date;

/**
 * Represents the progress lines properties that show actual progress against planned progress.
 */
public class ProgressLines {
  private DateTime2 beginAtDateRecord = new DateTime2();
  private boolean beginAtProjectStart;
  private int dateFormat;
  private boolean displayAtCurrentDate;
  private boolean displayAtRecurringIntervals;
  private boolean displaySelected;
  private FontDescriptor font;
  private boolean baselinePlan;
  private com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue lineColorRecord = new com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue();
  private int linePattern;
  private com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue otherLineColorRecord = new com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue();
  private int otherLinePattern;
  private com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue otherProgressPointColorRecord = new com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue();
  private int otherProgressPointShape;
  private com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue progressPointColorRecord = new com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue();
  private int progressPointShape;
  private RecurringInterval recurringInterval;
  private boolean showDate;
  private final List<DateTime2> selectedDateRecords = new List<DateTime2>();

  /**
   * Gets the date to begin progress lines at.
   * <p/>
   * The date to begin progress lines at.
   */
  public final Date getBeginAtDate() {
    return DateTime2.toDate(getBeginAtDateRecord());
  }

  /**
   * Sets the date to begin progress lines at.
   * <p/>
   * The date to begin progress lines at.
   */
  public final void setBeginAtDate(Date value) {
    setBeginAtDateRecord(DateTime2.fromDate(value));
  }

  DateTime2 getBeginAtDateRecord() {
    return beginAtDateRecord.copy();
  }

  void setBeginAtDateRecord(DateTime2 value) {
    beginAtDateRecord = value.copy();
  }

  /**
   * Gets the flag indicating whether begin date is project start date.
   * <p/>
   * The flag indicating whether begin date is project start date.
   */
  public final boolean getBeginAtProjectStart() {
    return beginAtProjectStart;
  }

  /**
   * Sets the flag indicating whether begin date is project start date.
   * <p/>
   * The flag indicating whether begin date is project start date.
   */
  public final void setBeginAtProjectStart(boolean value) {
    beginAtProjectStart = value;
  }

  /**
   * Gets a value that specifies the format in which dates should be shown.
   * <p/>
   * The format in which dates should be shown.
   */
  public final int getDateFormat() {
    return dateFormat;
  }

  /**
   * Sets a value that specifies the format in which dates should be shown.
   * <p/>
   * The format in which dates should be shown.
   */
  public final void setDateFormat(int value) {
    dateFormat = value;
  }

  /**
   * Indicates whether progress lines should be placed at the current date.
   * <p/>
   * Indicates whether progress lines should be placed at the current date.
   */
  public final boolean getDisplayAtCurrentDate() {
    return displayAtCurrentDate;
  }

  /**
   * Sets a value indicating whether progress lines should be placed at the current date.
   * <p/>
   * Indicates whether progress lines should be placed at the current date.
   */
  public final void setDisplayAtCurrentDate(boolean value) {
    displayAtCurrentDate = value;
  }

  /**
   * Specifies whether progress lines should be displayed at specific intervals throughout the project.
   * <p/>
   * Specifies whether progress lines should be displayed at specific intervals throughout the project.
   */
  public final boolean getDisplayAtRecurringIntervals() {
    return displayAtRecurringIntervals;
  }

  /**
   * Sets a value that specifies whether progress lines should be displayed at specific intervals throughout the project.
   * <p/>
   * Specifies whether progress lines should be displayed at specific intervals throughout the project.
   */
  public final void setDisplayAtRecurringIntervals(boolean value) {
    displayAtRecurringIntervals = value;
  }

  /**
   * Specifies whether the progress lines are displayed.
   * <p/>
   * Specifies whether the progress lines are displayed.
   */
  public final boolean getDisplaySelected() {
    return displaySelected;
  }

  /**
   * Specifies whether the progress lines are displayed.
   * <p/>
   * Specifies whether the progress lines are displayed.
   */
  public final void setDisplaySelected(boolean value) {
    displaySelected = value;
  }

  /**
   * Defines a font that is formatted for progress lines.
   * <p/>
   * Defines a font that is formatted for progress lines.
   */
  public final FontDescriptor getFont() {
    return font;
  }

  /**
   * Defines a font that is formatted for progress lines.
   * <p/>
   * Defines a font that is formatted for progress lines.
   */
  public final void setFont(FontDescriptor value) {
    font = value;
  }

  /**
   * Gets the color of the progress line.
   * <p/>
   * The color of the progress line.
   */
  public final Color getLineColor() {
    return com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue.toColor(getLineColorRecord());
  }

  /**
   * Sets the color of the progress line.
   * <p/>
   * The color of the progress line.
   */
  public final void setLineColor(Color value) {
    setLineColorRecord(com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue.fromColor(value));
  }

  com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue getLineColorRecord() {
    return lineColorRecord.copy();
  }

  void setLineColorRecord(com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue value) {
    lineColorRecord = value.copy();
  }

  /**
   * Gets a value that specifies the pattern that is used for the progress line.
   * <p/>
   * The pattern that is used for the progress line.
   */
  public final int getLinePattern() {
    return linePattern;
  }

  /**
   * Sets a value that specifies the pattern that is used for the progress line.
   * <p/>
   * The pattern that is used for the progress line.
   */
  public final void setLinePattern(int value) {
    linePattern = value;
  }

  /**
   * Gets the color to be used for the other progress line.
   * <p/>
   * The color to be used for the other progress line.
   */
  public final Color getOtherLineColor() {
    com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue cg = getOtherLineColorRecord();
    return com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue.toColor(cg);
  }

  /**
   * Sets the color to be used for the other progress line.
   * <p/>
   * The color to be used for the other progress line.
   */
  public final void setOtherLineColor(Color value) {
    setOtherLineColorRecord(com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue.fromColor(value));
  }

  com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue getOtherLineColorRecord() {
    return otherLineColorRecord.copy();
  }

  void setOtherLineColorRecord(com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue value) {
    otherLineColorRecord = value.copy();
  }

  /**
   * Gets a value that specifies the pattern that is used for the other progress line.
   * <p/>
   * The pattern that is used for the other progress line.
   */
  public final int getOtherLinePattern() {
    return otherLinePattern;
  }

  /**
   * Sets a value that specifies the pattern that is used for the other progress line.
   * <p/>
   * The pattern that is used for the other progress line.
   */
  public final void setOtherLinePattern(int value) {
    otherLinePattern = value;
  }

  /**
   * Gets the color that is used for the progress point indicator for the other progress line.
   * <p/>
   * The color that is used for the progress point indicator for the other progress line.
   */
  public final Color getOtherProgressPointColor() {
    com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue cg = getOtherProgressPointColorRecord();
    return com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue.toColor(cg);
  }

  /**
   * Sets the color that is used for the progress point indicator for the other progress line.
   * <p/>
   * The color that is used for the progress point indicator for the other progress line.
   */
  public final void setOtherProgressPointColor(Color value) {
    setOtherProgressPointColorRecord(com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue.fromColor(value));
  }

  com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue getOtherProgressPointColorRecord() {
    return otherProgressPointColorRecord.copy();
  }

  void setOtherProgressPointColorRecord(com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue value) {
    otherProgressPointColorRecord = value.copy();
  }

  /**
   * Gets the shape that is used for the progress point indicator for the other progress line.
   * <p/>
   * The shape that is used for the progress point indicator for the other progress line.
   */
  public final int getOtherProgressPointShape() {
    return otherProgressPointShape;
  }

  /**
   * Sets the shape that is used for the progress point indicator for the other progress line.
   * <p/>
   * The shape that is used for the progress point indicator for the other progress line.
   */
  public final void setOtherProgressPointShape(int value) {
    otherProgressPointShape = value;
  }

  /**
   * Gets the color of the progress point indicator for progress line.
   * <p/>
   * The color of the progress point indicator for progress line.
   */
  public final Color getProgressPointColor() {
    com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue cg = getProgressPointColorRecord();
    return com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue.toColor(cg);
  }

  /**
   * Sets the color of the progress point indicator for progress line.
   * <p/>
   * The color of the progress point indicator for progress line.
   */
  public final void setProgressPointColor(Color value) {
    setProgressPointColorRecord(com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue.fromColor(value));
  }

  com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue getProgressPointColorRecord() {
    return progressPointColorRecord.copy();
  }

  void setProgressPointColorRecord(com.belvovio.signature.internal.external.office.project.private_.graphics.ColorValue value) {
    progressPointColorRecord = value.copy();
  }

  /**
   * Gets a value that specifies the shape of the progress point indicator.
   * <p/>
   * The shape of the progress point indicator.
   */
  public final int getProgressPointShape() {
    return progressPointShape;
  }

  /**
   * Sets a value that specifies the shape of the progress point indicator.
   * <p/>
   * The shape of the progress point indicator.
   */
  public final void setProgressPointShape(int value) {
    progressPointShape = value;
  }

  /**
   * Defines the recurring interval for displaying progress lines.
   * <p/>
   * The recurring interval for displaying progress lines.
   */
  public final RecurringInterval getRecurringInterval() {
    return recurringInterval;
  }

  /**
   * Defines the recurring interval for displaying progress lines.
   * <p/>
   * The recurring interval for displaying progress lines.
   */
  public final void setRecurringInterval(RecurringInterval value) {
    recurringInterval = value;
  }

  /**
   * Dates on which progress lines should be displayed.
   * <p/>
   * Dates on which progress lines should be displayed.
   */
  public final java.util.List<Date> getSelectedDates() {
    List<Date> lst = new List<Date>(this.selectedDateRecords.size() + 1);
    for (DateTime2 item : this.selectedDateRecords) {
      lst.add(DateTime2.toDate(item));
    }

    return lst;
  }

  List<DateTime2> getSelectedDateRecords() {
    return selectedDateRecords;
  }

  /**
   * Specifies whether dates should be displayed beside progress lines.
   * <p/>
   * Specifies whether dates should be displayed beside progress lines.
   */
  public final boolean getShowDate() {
    return showDate;
  }

  /**
   * Sets a value that specifies whether dates should be displayed beside progress lines.
   * <p/>
   * Specifies whether dates should be displayed beside progress lines.
   */
  public final void setShowDate(boolean value) {
    showDate = value;
  }

  /**
   * Gets a value indicating whether this {@link ProgressLines } is baseline plan.
   *
   */
  public final boolean isBaselinePlan() {
    return baselinePlan;
  }

  /**
   * Sets a value indicating whether this {@link ProgressLines } is baseline plan.
   *
   */
  public final void isBaselinePlan(boolean value) {
    baselinePlan = value;
  }

  void setBaselinePlanFlag(boolean value) {
    isBaselinePlan(value);
  }
}
