/*
 * Single-bit flags that can be OR-combined; FLAG_NONE sets no bits.
 */
package app.heater.constants;

/**
 * Bit flags
 */
public interface DeviceFlags {
    int FLAG_NONE = 0;
    int FLAG_BIT_2 = (1 << 2);  // 4
    int FLAG_BIT_3 = (1 << 3);  // 8
    int FLAG_BIT_4 = (1 << 4);  // 16
}
