/*
 * Holds one shared License2 whose state starts as Evaluation and whose expiryDate is one year
 * after the instance is built. The state can be replaced through setLicense.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import java.util.Calendar;
import java.util.Date;

public final class License2 {
  LicenseState license;
  Date expiryDate;
  static final License2 INSTANCE;
  
  public String name;
  
  public String company;
  
  static {
    // Built in the static initializer, so the one-year span starts when the class is first
    // initialized.
    INSTANCE = new License2();
  }
  
  public LicenseState getLicense() {
      return this.license;
  }
  
  public void setLicense(LicenseState license) {
      this.license = license;
  }
  
  public static License2 getInstance() {
      return INSTANCE;
  }
  
  
  private License2() {
      this.license = LicenseState.Evaluation;
      Calendar calendar = Calendar.getInstance();
      calendar.add(Calendar.YEAR, 1);
      this.expiryDate = calendar.getTime();
  }
}
