/*
 * Checks that BitArray appends bits high bit first, grows past 32 bits, clones into its own
 * backing array, and rejects more than 32 bits in one call.
 */
package app.bits;

import static org.junit.Assert.*;

import org.junit.Test;

public class BitArrayTest {
    @Test
    public void appendsInOrderGrowsClonesAndCompares() {
        BitArray a = new BitArray();
        // 0x1E in six bits is 011110, so bit 5 is 0, and toString puts a space before each group
        // of eight.
        a.appendBits(0x1E, 6);
        assertEquals(" .XXXX.", a.toString());
        a.appendBit(true);
        a.appendBits(0xFFFFFFFF, 32);
        assertEquals(39, a.size);
        assertTrue(a.getBit(38));
        assertFalse(a.getBit(5));
        assertEquals(" .XXXX.XX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXX", a.toString());

        BitArray copy = (BitArray) a.clone();
        assertEquals(a, copy);
        copy.bits[0] = 0;
        assertTrue(a.getBit(1));
        assertNotEquals(a, copy);
        assertThrows(IllegalArgumentException.class, () -> a.appendBits(0, 33));
    }
}
