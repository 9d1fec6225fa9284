/*
 * Holds interface display settings as plain fields: boolean flags for labels, hyperlinks, the
 * project summary task and task schedule hints, plus int codes for the time-unit labels. The
 * constructor sets the starting flags, and each accessor reads or writes one field directly.
 */
package com.belvovio.signature.internal.c.a.t;

/**
 * Defines a set of format and display options applicable to the entire user interface
 */
public class ProjectDisplayOptions {
  private boolean addSpaceBeforeLabel;
  /**
   * Label fields hold int codes stored exactly as given; the setters do no range check.
   */
  private int dayLabel;
  private int hourLabel;
  private int minuteLabel;
  private int monthLabel;
  private boolean showProjectSummaryTask;
  private boolean showTaskScheduleSuggestions;
  private boolean showTaskScheduleWarnings;
  private boolean underlineHyperlinks;
  private int weekLabel;
  private int yearLabel;

  /**
   * Space before label, underlined hyperlinks and task schedule warnings start as true. Summary
   * task display and schedule suggestions keep Java's default of false, and each label code starts
   * at 0.
   */
  public ProjectDisplayOptions() {
    this.setAddSpaceBeforeLabel(true);
    this.setUnderlineHyperlinks(true);
    this.setShowTaskScheduleWarnings(true);
  }

  public final boolean getAddSpaceBeforeLabel() {
    return addSpaceBeforeLabel;
  }

  public final void setAddSpaceBeforeLabel(boolean value) {
    // Plain assignment with no side effects, as in every setter here, so setting one value never
    // changes another field.
    addSpaceBeforeLabel = value;
  }

  public final int getDayLabel() {
    return dayLabel;
  }

  public final void setDayLabel(int value) {
    dayLabel = value;
  }

  public final int getHourLabel() {
    return hourLabel;
  }

  public final void setHourLabel(int value) {
    hourLabel = value;
  }

  public final int getMinuteLabel() {
    return minuteLabel;
  }

  public final void setMinuteLabel(int value) {
    minuteLabel = value;
  }

  public final int getMonthLabel() {
    return monthLabel;
  }

  public final void setMonthLabel(int value) {
    monthLabel = value;
  }

  public final boolean getShowProjectSummaryTask() {
    return showProjectSummaryTask;
  }

  public final void setShowProjectSummaryTask(boolean value) {
    showProjectSummaryTask = value;
  }

  public final boolean getShowTaskScheduleSuggestions() {
    return showTaskScheduleSuggestions;
  }

  public final void setShowTaskScheduleSuggestions(boolean value) {
    showTaskScheduleSuggestions = value;
  }

  /**
   * Gets a value indicating whether task schedule warnings are shown.
   *
   */
  public final boolean getShowTaskScheduleWarnings() {
    return showTaskScheduleWarnings;
  }

  /**
   * Sets a value indicating whether task schedule warnings are shown.
   *
   */
  public final void setShowTaskScheduleWarnings(boolean value) {
    showTaskScheduleWarnings = value;
  }

  public final boolean getUnderlineHyperlinks() {
    return underlineHyperlinks;
  }

  public final void setUnderlineHyperlinks(boolean value) {
    underlineHyperlinks = value;
  }

  public final int getWeekLabel() {
    return weekLabel;
  }

  public final void setWeekLabel(int value) {
    weekLabel = value;
  }

  public final int getYearLabel() {
    return yearLabel;
  }

  public final void setYearLabel(int value) {
    yearLabel = value;
  }
}
