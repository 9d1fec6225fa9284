/*
 * Computes a Householder QR decomposition of a row-stored matrix, or of its transpose. The
 * reflection vectors are kept on and below the diagonal of qrMatrix, R's upper entries above the
 * diagonal, and R's diagonal in rDiagonal. getR and getQ rebuild the factors from that packed
 * form. selectColumns runs ColumnSubsetSearch, which decomposes each candidate subset of rows
 * through this constructor and keeps the subset whose sorted absolute R diagonal compares best.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.core.util.ArrayUtil;

import java.util.Arrays;

// Householder QR decomposition; the input may be given with rows and columns swapped.
class QRDecomposition {
    private final int rowCount;
    private final int columnCount;
    private final double[][] qrMatrix;
    private final double[] rDiagonal;

    /**
     * The result holds row indices into matrix, one per entry of matrix[0]. With keepFirst, slot 0
     * is never assigned by the search, so it keeps index 0 for the pinned first row.
     */
    static int[] selectColumns(double[][] matrix, boolean keepFirst) {
        return (new ColumnSubsetSearch(matrix, keepFirst)).search();
    }

    /**
     * When transposed is set, each matrix[j] is read as a column, so rowCount comes from
     * matrix[0].length. Either way matrix needs at least one row, and rows of equal length.
     */
    QRDecomposition(double[][] matrix, boolean transposed) {
        int i;
        int j;
        int k;
        double norm;
        if (transposed) {
            this.columnCount = matrix.length;
            this.rowCount = matrix[0].length;
            // The input is copied, so the caller's arrays are never modified.
            this.qrMatrix = new double[this.rowCount][];

            for (i = 0; i < this.rowCount; ++i) {
                double[] rowValues = new double[this.columnCount];
                this.qrMatrix[i] = rowValues;

                for (j = 0; j < this.columnCount; ++j) {
                    rowValues[j] = matrix[j][i];
                }
            }
        } else {
            this.rowCount = matrix.length;
            this.columnCount = matrix[0].length;
            this.qrMatrix = new double[this.rowCount][];

            for (i = 0; i < this.rowCount; ++i) {
                this.qrMatrix[i] = new double[this.columnCount];
                System.arraycopy(matrix[i], 0, this.qrMatrix[i], 0, this.columnCount);
            }
        }

        this.rDiagonal = new double[this.columnCount];

        for (i = 0; i < this.columnCount; ++i) {
            norm = 0.0;

            // The norm of column i from row i down is accumulated with hypot, which avoids
            // squaring large or tiny entries.
            for (j = i; j < this.rowCount; ++j) {
                norm = hypot(norm, this.qrMatrix[j][i]);
            }

            if (norm != 0.0) {
                // The norm takes the sign of the diagonal entry, so adding 1 below cannot cancel.
                // For column (3,4): norm 5, normalized (0.6,0.8), diagonal 1.6, and rDiagonal is
                // -5.
                if (this.qrMatrix[i][i] < 0.0) {
                    norm = -norm;
                }

                for (j = i; j < this.rowCount; ++j) {
                    this.qrMatrix[j][i] /= norm;
                }

                // After normalizing, adding 1 to the diagonal turns the column into the
                // Householder vector whose diagonal entry is later used as the divisor.
                ++this.qrMatrix[i][i];

                // The reflection is applied to each later column by subtracting its projection on
                // the Householder vector, scaled by the diagonal entry.
                for (j = i + 1; j < this.columnCount; ++j) {
                    double dot = 0.0;

                    for (k = i; k < this.rowCount; ++k) {
                        dot += this.qrMatrix[k][i] * this.qrMatrix[k][j];
                    }

                    double scale = -dot / this.qrMatrix[i][i];

                    for (k = i; k < this.rowCount; ++k) {
                        this.qrMatrix[k][j] += scale * this.qrMatrix[k][i];
                    }
                }
            }

            // A zero column skips the reflection and leaves a zero on R's diagonal, which the
            // subset search treats as rank loss.
            this.rDiagonal[i] = -norm;
        }

    }

    public double[] getRDiagonal() {
        return this.rDiagonal;
    }

    /**
     * R is square in columnCount: entries above the diagonal come from qrMatrix, the diagonal from
     * rDiagonal, and zeros fill the rest.
     */
    public double[][] getR() {
        double[][] result = new double[this.columnCount][];

        for (int i = 0; i < this.columnCount; ++i) {
            result[i] = new double[this.columnCount];

            for (int j = 0; j < this.columnCount; ++j) {
                if (i < j) {
                    result[i][j] = this.qrMatrix[i][j];
                } else if (i == j) {
                    result[i][j] = this.rDiagonal[i];
                } else {
                    result[i][j] = 0.0;
                }
            }
        }

        return result;
    }

    /**
     * Returns columnCount arrays of rowCount values, each one a column of the thin Q. Reflections
     * are applied from the last down to the first, starting from unit vectors, and a zero diagonal
     * skips its reflection.
     */
    public double[][] getQ() {
        double[][] result = new double[this.columnCount][];

        for (int i = 0; i < this.columnCount; ++i) {
            result[i] = new double[this.rowCount];
        }

        for (int i = this.columnCount - 1; i >= 0; --i) {
            double[] column = result[i];
            ArrayUtil.fill(column, 0, this.rowCount, 0.0);
            column[i] = 1.0;
            double diagonal = this.qrMatrix[i][i];

            for (int j = i; j < this.columnCount; ++j) {
                if (diagonal != 0.0) {
                    double dot = 0.0;

                    for (int k = i; k < this.rowCount; ++k) {
                        dot += this.qrMatrix[k][i] * result[j][k];
                    }

                    double scale = -dot / diagonal;

                    for (int k = i; k < this.rowCount; ++k) {
                        result[j][k] += scale * this.qrMatrix[k][i];
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns sqrt(x*x + y*y) by dividing by the larger magnitude. For (3,4): 3/4 = 0.75, and 4 *
     * sqrt(1.5625) = 5. Two zeros return 0 rather than dividing 0 by 0.
     */
    private static double hypot(double x, double y) {
        double result;
        if (Math.abs(x) > Math.abs(y)) {
            result = y / x;
            result = Math.abs(x) * Math.sqrt(1.0 + result * result);
        } else if (y != 0.0) {
            result = x / y;
            result = Math.abs(y) * Math.sqrt(1.0 + result * result);
        } else {
            result = 0.0;
        }

        return result;
    }

    // Tries every subset of input rows and keeps the one whose sorted R diagonal scores best.
    private static class ColumnSubsetSearch {
        private final double[][] input;
        /**
         * Holds references to the chosen input rows, one per entry of input[0]. The decomposed
         * matrix is therefore square.
         */
        private final double[][] selectedColumns;
        private final int[] currentSubset;
        private final int[] bestSubset;
        /**
         * Holds the best sorted diagonal so far. It starts at all zeros, so the first subset whose
         * smallest value exceeds 1e-13 is taken at once.
         */
        private final double[] singularValues;
        private final int startColumn;

        ColumnSubsetSearch(double[][] input, boolean keepFirst) {
            this.input = input;
            this.selectedColumns = new double[input[0].length][];
            if (keepFirst) {
                this.selectedColumns[0] = input[0];
                this.startColumn = 1;
            } else {
                this.startColumn = 0;
            }

            this.currentSubset = new int[this.selectedColumns.length];
            this.bestSubset = new int[this.currentSubset.length];
            this.singularValues = new double[this.currentSubset.length];
        }

        int[] search() {
            this.enumerate(this.startColumn, this.startColumn);
            return this.bestSubset;
        }

        /**
         * depth is the slot being filled and start is the lowest row allowed. The upper bound
         * leaves enough rows for the remaining slots; with 5 rows and 3 slots, slot 0 tries rows 0
         * to 2.
         */
        private void enumerate(int start, int depth) {
            if (depth >= this.selectedColumns.length) {
                double[] diagonal = (new QRDecomposition(this.selectedColumns, true)).getRDiagonal();

                for (int index = 0; index < diagonal.length; ++index) {
                    diagonal[index] = Math.abs(diagonal[index]);
                }

                Arrays.sort(diagonal);
                double score = 0.0;
                int i = 0;

                double previous;
                double current;
                // The diagonal is sorted ascending, so index 0 is the smallest. Any subset whose
                // smallest value is near zero is rejected.
                for (; i < diagonal.length; ++i) {
                    previous = this.singularValues[i];
                    current = diagonal[i];
                    if (previous < 1.0E-13) {
                        if (current > 1.0E-13) {
                            System.arraycopy(this.currentSubset, 0, this.bestSubset, 0, this.currentSubset.length);
                            System.arraycopy(diagonal, 0, this.singularValues, 0, diagonal.length);
                            return;
                        }
                        break;
                    }

                    if (current < 1.0E-13) {
                        return;
                    }

                    // Gains add current/previous and losses subtract previous/current, and a
                    // positive total replaces the best. For best (1,4) against (2,3): 2 - 4/3 ≈
                    // 0.67, so (2,3) wins.
                    if (current > previous) {
                        score += current / previous;
                    } else if (current < previous) {
                        score -= previous / current;
                    }
                }

                if (score > 0.0) {
                    System.arraycopy(this.currentSubset, 0, this.bestSubset, 0, this.currentSubset.length);
                    System.arraycopy(diagonal, 0, this.singularValues, 0, diagonal.length);
                }

            } else {
                for (int column = start; column < this.input.length - (this.selectedColumns.length - depth) + 1; ++column) {
                    this.currentSubset[depth] = column;
                    this.selectedColumns[depth] = this.input[column];
                    this.enumerate(column + 1, depth + 1);
                }

            }
        }
    }
}
