/*
 * A fixed-size grid of byte cells addressed by (x, y), where x is the column and y the row, stored
 * row by row as [y][x]. Width and height are fixed when the grid is built. Setters accept a byte,
 * an int (narrowed) or a boolean (stored as 1 or 0). a() hands out the backing array so scanning
 * code can read the rows directly.
 */
package com.google.zxing.v.d;

public final class b_2 {
  // cells, indexed [y][x]
  private final byte[][] a;
  // width
  private final int b;
  // height
  private final int c;

  public b_2(int width, int height) {
    a = new byte[height][width];
    b = width;
    c = height;
  }

  /**
   * An x or y outside the constructor's bounds throws ArrayIndexOutOfBoundsException; note the
   * argument order (x, y) is the reverse of the array's [y][x].
   */
  public byte a(int x, int y) {
    return a[y][x];
  }

  // height
  public int b() {
    return c;
  }

  // width
  public int c() {
    return b;
  }

  @Override
  public String toString() {
    // Each cell appends exactly two characters, plus one newline per row; the capacity is only an
    // initial size and the builder grows if needed.
    StringBuilder result = new StringBuilder(2 * b * c + 2);
    for (int y = 0; y < c; ++y) {
      byte[] bytesY = a[y];
      for (int x = 0; x < b; ++x) {
        switch (bytesY[x]) {
          case 0:
            result.append(" 0");
            break;
          case 1:
            result.append(" 1");
            break;
          default:
            result.append("  ");
            break;
        }
      }
      result.append('\n');
    }
    return result.toString();
  }

  /**
   * Returns the field itself, so writes through the returned array change this grid.
   */
  public byte[][] a() {
    return a;
  }

  public void a(int x, int y, byte value) {
    a[y][x] = value;
  }

  public void a(int x, int y, int value) {
    // The cast keeps only the low 8 bits, so 257 is stored as 1 and 255 as -1.
    a[y][x] = (byte) value;
  }

  public void a(int x, int y, boolean value) {
    a[y][x] = (byte) (value ? 1 : 0);
  }

  // fills every cell with value
  public void a(byte value) {
    for (int y = 0; y < c; ++y) {
      byte[] bytesY = a[y];
      for (int x = 0; x < b; ++x) {
        bytesY[x] = value;
      }
    }
  }
}
