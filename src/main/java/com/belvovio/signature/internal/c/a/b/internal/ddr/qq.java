/*
 * Adds one customer-information interpreting type to the oo settings. It starts null until
 * a(CustomerInformationInterpretingType) sets it, and it is returned unchanged.
 */
package com.belvovio.signature.internal.c.a.b.internal.ddr;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.CustomerInformationInterpretingType;

public class qq extends oo {
  private CustomerInformationInterpretingType a;
  
  public CustomerInformationInterpretingType a() {
    return this.a;
  }
  
  public void a(CustomerInformationInterpretingType value) {
    this.a = value;
  }
}
