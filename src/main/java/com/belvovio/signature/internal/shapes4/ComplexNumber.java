/*
 * Holds a complex number with a suffix letter, "i" or "j". It can be parsed from text such as
 * "3+4i", formatted back to text, and combined through arithmetic and transcendental functions.
 * Each operation returns a new instance; binary operations use "j" when either operand has "j",
 * and "i" otherwise. sqrt, sin, cos, pow and exp first set this object's own unit to "i" when it
 * is empty, so they change the receiver as a side effect.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.util.NumberParser;

class ComplexNumber {
  private double real;
  private double imaginary;
  private String unit;

  public double getReal() {
    return this.real;
  }

  public void setReal(double value) {
    this.real = value;
  }

  public double getImaginary() {
    return this.imaginary;
  }

  public void setImaginary(double value) {
    this.imaginary = value;
  }

  public String getUnit() {
    return this.unit;
  }

  public ComplexNumber() {
    this.real = 0.0D;
    this.imaginary = 0.0D;
    this.unit = "i";
  }

  public ComplexNumber(double real, double imaginary) {
    this.real = real;
    this.imaginary = imaginary;
    this.unit = "i";
  }

  public ComplexNumber(double real, double imaginary, String unit) {
    this.real = real;
    this.imaginary = imaginary;
    this.unit = unit;
  }

  /**
   * Parsing runs in three steps: find the sign that splits the real and imaginary parts, find the
   * unit letter, then read the numeric parts.
   */
  public ComplexNumber(String expression) {
    String sign = extractSign(expression);
    this.unit = extractUnit(expression);
    parseComplex(expression, sign, this.unit);
  }

  /**
   * Searching "-" from index 1 skips a leading minus, so "-5" yields "" and "-3-4i" yields "-". A
   * "+" anywhere takes precedence over any "-".
   */
  private String extractSign(String expression) {
    int negativeIndex = expression.indexOf("-", 1);
    if (expression.indexOf("+") != -1) {
      return "+";
    } else if (negativeIndex != -1) {
      return "-";
    } else {
      return "";
    }
  }

  /**
   * "i" is checked before "j", so text containing both gets "i". Text with neither letter gets an
   * empty unit.
   */
  private String extractUnit(String expression) {
    if (expression.indexOf("i") != -1) {
      return "i";
    } else if (expression.indexOf("j") != -1) {
      return "j";
    }
    return "";
  }

  private void parseComplex(String expression, String sign, String unit) {
    int startIndex = 0;
    int length = expression.length();

    // With no separating sign, the text is either a plain real or a plain imaginary whose last
    // character is dropped as the unit. For example, "-2i" reads "-2", "-i" leaves "-" and gives
    // -1, and "i" leaves "" and gives 1.
    if (sign.length() == 0) {
      if (unit.length() == 0) {
        this.real = NumberParser.parseDouble(expression);
      } else {
        String imagPart = expression.substring(startIndex, startIndex + (length - 1));
        if (imagPart.equals("-")) {
          this.imaginary = -1.0D;
        } else if (imagPart.length() == 0) {
          this.imaginary = 1.0D;
        } else {
          this.imaginary = NumberParser.parseDouble(imagPart);
        }
      }
    } else {
      // For "-", the search again starts at index 1 to step over a minus on the real part. For
      // example, "3-4i" gives signIndex 1, real part "3", and imaginary substring "4" (sign and
      // unit excluded), which is then negated to -4.
      int signIndex = sign.equals("-") ? expression.indexOf(sign, 1) : expression.indexOf(sign);
      int len = expression.length();
      String realPart = expression.substring(startIndex, startIndex + signIndex);
      String imagPart = expression
          .substring(signIndex + 1, signIndex + 1 + (len - signIndex - 2));

      // A bare unit after the sign, as in "3+i", leaves an empty substring, which is read as 1.
      if (imagPart.length() == 0) {
        imagPart = "1";
      }
      realPart = realPart.trim();
      imagPart = imagPart.trim();
      // When the text starts with the sign, as in "+4i", the real part is empty and real keeps its
      // field default of 0.
      if (realPart.length() != 0) {
        this.real = NumberParser.parseDouble(realPart);
      }

      if (sign.equals("-")) {
        this.imaginary = -NumberParser.parseDouble(imagPart);
      } else {
        this.imaginary = NumberParser.parseDouble(imagPart);
      }
    }
  }

  @Override
  public String toString() {
    return format('.');
  }

  /**
   * Leaves out zero parts and a coefficient of plus or minus 1. So (0,0) gives "0", (0,1) gives
   * the unit alone, and (3,-1) gives the formatted 3, then "-" and the unit. For other negative
   * imaginary parts no "+" is inserted between the two formatted numbers.
   */
  public String format(char decimalSeparator) {
    if (DoubleChecks.isZero(this.real)) {
      if (DoubleChecks.isZero(this.imaginary)) {
        return "0";
      } else if (DoubleComparer.areEqual(this.imaginary, 1.0D)) {
        return this.unit;
      } else if (DoubleComparer.areEqual(this.imaginary, -1.0D)) {
        return "-" + this.unit;
      } else {
        return FormatOptions.formatNumber(this.imaginary, decimalSeparator) + this.unit;
      }
    } else if (DoubleChecks.isZero(this.imaginary)) {
      return FormatOptions.formatNumber(this.real, decimalSeparator);
    } else if (DoubleComparer.areEqual(this.imaginary, 1.0D)) {
      return FormatOptions.formatNumber(this.real, decimalSeparator) + "+" + this.unit;
    } else if (DoubleComparer.areEqual(this.imaginary, -1.0D)) {
      return FormatOptions.formatNumber(this.real, decimalSeparator) + "-" + this.unit;
    } else if (this.imaginary > 0) {
      return FormatOptions.formatNumber(this.real, decimalSeparator) + "+"
          + FormatOptions.formatNumber(this.imaginary, decimalSeparator) + this.unit;
    } else {
      return FormatOptions.formatNumber(this.real, decimalSeparator)
          + FormatOptions.formatNumber(this.imaginary, decimalSeparator) + this.unit;
    }
  }

  public ComplexNumber add(ComplexNumber other) {
    double newReal = this.real + other.real;
    double newImaginary = this.imaginary + other.imaginary;
    String newUnit = "i";

    if (other.unit.equals("j") || this.unit.equals("j")) {
      newUnit = "j";
    }

    return new ComplexNumber(newReal, newImaginary, newUnit);
  }

  public ComplexNumber subtract(ComplexNumber other) {
    double newReal = this.real - other.real;
    double newImaginary = this.imaginary - other.imaginary;
    String newUnit = "i";

    if (other.unit.equals("j") || this.unit.equals("j")) {
      newUnit = "j";
    }

    return new ComplexNumber(newReal, newImaginary, newUnit);
  }

  public ComplexNumber multiply(ComplexNumber other) {
    double newReal = this.real * other.real - this.imaginary * other.imaginary;
    double newImaginary = this.real * other.imaginary + this.imaginary * other.real;
    String newUnit = "i";

    if (other.unit.equals("j") || this.unit.equals("j")) {
      newUnit = "j";
    }

    return new ComplexNumber(newReal, newImaginary, newUnit);
  }

  /**
   * Multiplies by the conjugate over |other|², so (a+bi)/(c+di) = ((ac+bd) + (bc-ad)i)/(c²+d²).
   * For example, (1+2i)/(3+4i) gives 11/25 + 2/25 i = 0.44+0.08i. A zero divisor yields NaN or
   * infinite parts through double division rather than an exception.
   */
  public ComplexNumber divide(ComplexNumber other) {
    double newReal = 0.0D;
    double newImaginary = 0.0D;
    double denominator = 0.0D;

    double numerator1 = this.real * other.real + this.imaginary * other.imaginary;
    double numerator2 = this.imaginary * other.real - this.real * other.imaginary;
    denominator = other.real * other.real + other.imaginary * other.imaginary;
    newReal = numerator1 / denominator;
    newImaginary = numerator2 / denominator;
    String newUnit = "i";

    if (other.unit.equals("j") || this.unit.equals("j")) {
      newUnit = "j";
    }

    return new ComplexNumber(newReal, newImaginary, newUnit);
  }

  public double abs() {
    return Math.sqrt(this.real * this.real + this.imaginary * this.imaginary);
  }

  /**
   * Returns ln|z| as the real part and the atan2 angle, in (-π, π], as the imaginary part.
   */
  public ComplexNumber log() {
    double logReal = Math.log(Math.sqrt(this.real * this.real + this.imaginary * this.imaginary));
    double angle = Math.atan2(this.imaginary, this.real);

    return new ComplexNumber(logReal, angle, this.unit);
  }

  /**
   * Takes the root of the magnitude and halves the polar angle. For example, -4 has magnitude 4
   * and angle π, giving 2·cos(π/2) ≈ 0 and 2·sin(π/2) = 2, so about 2i.
   */
  public ComplexNumber sqrt() {
    double magnitude = Math
        .sqrt(this.real * this.real + this.imaginary * this.imaginary);
    double angle = Math.atan2(this.imaginary, this.real);

    if (this.unit.length() == 0) {
      this.unit = "i";
    }

    return new ComplexNumber(
        Math.sqrt(magnitude) * Math.cos(angle / 2.0D),
        Math.sqrt(magnitude) * Math.sin(angle / 2.0D),
        this.unit);
  }

  /**
   * Uses sin(a+bi) = sin a·cosh b + i·cos a·sinh b.
   */
  public ComplexNumber sin() {
    if (this.unit.length() == 0) {
      this.unit = "i";
    }

    return new ComplexNumber(
        Math.sin(this.real) * Math.cosh(this.imaginary),
        Math.cos(this.real) * Math.sinh(this.imaginary),
        this.unit);
  }

  /**
   * Uses cos(a+bi) = cos a·cosh b − i·sin a·sinh b, which is why the imaginary part is negated.
   */
  public ComplexNumber cos() {
    if (this.unit.length() == 0) {
      this.unit = "i";
    }

    double cosReal = Math.cos(this.real) * Math.cosh(this.imaginary);
    double cosImaginary = -(Math.sin(this.real) * Math.sinh(this.imaginary));

    return new ComplexNumber(cosReal, cosImaginary, this.unit);
  }

  /**
   * Raises the magnitude to n and multiplies the angle by n. For example, i squared has magnitude
   * 1 and angle π/2, giving cos π = -1 and sin π ≈ 0.
   */
  public ComplexNumber pow(double n) {
    if (this.unit.length() == 0) {
      this.unit = "i";
    }

    double magnitude = Math
        .sqrt(this.real * this.real + this.imaginary * this.imaginary);
    double angle = Math.atan2(this.imaginary, this.real);
    double powReal = Math.pow(magnitude, n) * Math.cos(n * angle);
    double powImaginary = Math.pow(magnitude, n) * Math.sin(n * angle);

    return new ComplexNumber(powReal, powImaginary, this.unit);
  }

  public ComplexNumber exp() {
    if (this.unit.length() == 0) {
      this.unit = "i";
    }

    double expReal = Math.pow(2.718281828459045D, this.real) * Math.cos(this.imaginary);
    double expImaginary = Math.pow(2.718281828459045D, this.real) * Math.sin(this.imaginary);

    return new ComplexNumber(expReal, expImaginary, this.unit);
  }

  public double arg() {
    return Math.atan2(this.imaginary, this.real);
  }

  public ComplexNumber conjugate() {
    return new ComplexNumber(this.real, -this.imaginary, this.unit);
  }
}
