/*
 * Scores a grid of 0/1 cells with four penalty rules: runs of equal cells, uniform 2x2 blocks, a
 * 1,0,1,1,1,0,1 finder-like pattern, and deviation of dark cells from one half. a(int, int, int)
 * decides which cells each of the eight mask patterns marks. A lower total score means a better
 * grid. All the rules read the raw rows from b_2.a() and use c() as width and b() as height.
 */
package com.google.zxing.v.d;

final class d_2 {

  // penalty weights
  private static final int a = 3;
  private static final int b = 3;
  private static final int c = 40;
  private static final int d = 10;

  private d_2() {
  }

  /**
   * Adds the run penalty over rows (true) to the run penalty over columns (false).
   */
  static int a(b_2 matrix) {
    return a(matrix, true) + a(matrix, false);
  }

  /**
   * Counts every 2x2 block whose four cells are equal; blocks overlap, so a uniform 3x3 area holds
   * four blocks and scores 4 * 3 = 12. The loops stop one short of the last row and column so that
   * y + 1 and x + 1 stay in range.
   */
  static int b(b_2 matrix) {
    byte[][] bytes = matrix.a();
    int width = matrix.c();
    int height = matrix.b();
    int penalty = 0;
    for (int y = 0; y < height - 1; y++) {
      for (int x = 0; x < width - 1; x++) {
        int value = bytes[y][x];
        if (value == bytes[y][x + 1] && value == bytes[y + 1][x] && value == bytes[y + 1][x + 1]) {
          penalty++;
        }
      }
    }
    return b * penalty;
  }
  

  /**
   * A match is counted only if four cells on either side of the seven-cell pattern contain no 1;
   * cells beyond an edge count as not 1 because the helpers clamp their range. Each match,
   * horizontal or vertical, adds 40.
   */
  static int c(b_2 matrix) {
    byte[][] bytes = matrix.a();
    int width = matrix.c();
    int height = matrix.b();
    int numPenalties = 0;
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        byte[] bytesY = bytes[y];
        // The bounds test comes first so that short-circuiting keeps x + 6 from indexing past the
        // row.
        if (x + 6 < width &&
            bytesY[x] == 1 &&
            bytesY[x + 1] == 0 &&
            bytesY[x + 2] == 1 &&
            bytesY[x + 3] == 1 &&
            bytesY[x + 4] == 1 &&
            bytesY[x + 5] == 0 &&
            bytesY[x + 6] == 1 &&
            (a(bytesY, x - 4, x) || a(bytesY, x + 7, x + 11))) {
          numPenalties++;
        }
        if (y + 6 < height &&
            bytes[y][x] == 1 &&
            bytes[y + 1][x] == 0 &&
            bytes[y + 2][x] == 1 &&
            bytes[y + 3][x] == 1 &&
            bytes[y + 4][x] == 1 &&
            bytes[y + 5][x] == 0 &&
            bytes[y + 6][x] == 1 &&
            (a(bytes, x, y - 4, y) || a(bytes, x, y + 7, y + 11))) {
          numPenalties++;
        }
      }
    }
    return numPenalties * c;
  }
  

  /**
   * Penalty is 10 per full 5% step away from half dark, using integer division. Example: 441 cells
   * with 265 dark gives |530 - 441| * 10 / 441 = 2, so the result is 20.
   */
  static int d(b_2 matrix) {
    byte[][] bytes = matrix.a();
    int width = matrix.c();
    int height = matrix.b();
    int numDarkCells = 0;
    for (int y = 0; y < height; y++) {
      byte[] bytesY = bytes[y];
      for (int x = 0; x < width; x++) {
        if (bytesY[x] == 1) {
          numDarkCells++;
        }
      }
    }
    int numTotalCells = height * width;
    // Doubling the dark count lets it be compared with the total directly instead of with half the
    // total.
    int darkRatio = numDarkCells << 1;
    // A grid with zero cells makes this a division by zero and throws ArithmeticException.
    darkRatio = Math.abs(darkRatio - numTotalCells) * 10 / numTotalCells;
    return darkRatio * d;
  }

  /**
   * @return true if no cell of the row in [from, to) is 1
   */
  private static boolean a(byte[] array, int from, int to) {
    // Clamping lets callers pass x - 4 or x + 11 past the row ends; for x = 2 the range [-2, 2)
    // becomes [0, 2).
    from = Math.max(from, 0);
    to = Math.min(to, array.length);
    for (int i = from; i < to; i++) {
      if (array[i] == 1) {
        return false;
      }
    }
    return true;
  }

  /**
   * @return true if no cell of column col in rows [from, to) is 1
   */
  private static boolean a(byte[][] matrix, int col, int from, int to) {
    from = Math.max(from, 0);
    // The upper limit is clamped to the number of rows, since this walks down column col.
    to = Math.min(to, matrix.length);
    for (int i = from; i < to; i++) {
      if (matrix[i][col] == 1) {
        return false;
      }
    }
    return true;
  }

  // true where the mask pattern marks the cell at (x, y)
  static boolean a(int maskPattern, int x, int y) {
    int intermediate, temp;
    switch (maskPattern) {
      case 0:
        intermediate = (y + x) & 0x1;
        break;
      case 1:
        intermediate = y & 0x1;
        break;
      case 2:
        intermediate = x % 3;
        break;
      case 3:
        intermediate = (y + x) % 3;
        break;
      case 4:
        intermediate = ((y / 2) + (x / 3)) & 0x1;
        break;
      case 5:
        temp = y * x;
        intermediate = (temp & 0x1) + (temp % 3);
        break;
      case 6:
        temp = y * x;
        intermediate = (((temp & 0x1) + (temp % 3)) & 0x1);
        break;
      case 7:
        temp = y * x;
        intermediate = (((temp % 3) + ((y + x) & 0x1)) & 0x1);
        break;
      default:
        throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
    }
    return intermediate == 0;
  }

  // penalty for runs of five or more equal cells, by rows or by columns
  private static int a(b_2 matrix, boolean isHorizontal) {
    int penalty = 0;
    int iLimit = isHorizontal ? matrix.b() : matrix.c();
    int jLimit = isHorizontal ? matrix.c() : matrix.b();
    byte[][] array = matrix.a();
    for (int i = 0; i < iLimit; i++) {
      int numSameBitCellsY = 0;
      // Starting at -1 with a count of 0 makes the first cell begin a run of length one. A cell
      // holding -1 increments 0 to 1, and any other value resets the count to 1.
      int prevBit = -1;
      for (int j = 0; j < jLimit; j++) {
        int currentY = isHorizontal ? array[i][j] : array[j][i];
        if (currentY == prevBit) {
          numSameBitCellsY++;
        } else {
          if (numSameBitCellsY >= 5) {
            penalty += numSameBitCellsY - 5 + 3;
          }
          numSameBitCellsY = 1;  // Include the cell itself.
          prevBit = currentY;
        }
      }
      // A run that reaches the end of the line is never closed inside the loop, so it is scored
      // here.
      if (numSameBitCellsY >= 5) {
        penalty += numSameBitCellsY - 5 + 3;
      }
    }
    return penalty;
  }
}
