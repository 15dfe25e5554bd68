/*
 * Checks the sentence parser on standard NMEA text. The checksum after '*' must match for isValid
 * to be true, and a wrong or missing checksum makes the sentence invalid. Fields are counted from
 * the first one after the address, with empty trailing fields kept as "".
 */
package device.gps.nmea;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class SentenceTest {

    /**
     * The GGA body ends with two empty fields and has no checksum, which each test appends.
     */
    private static final String GGA = "$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,";

    @Test
    public void checksumDecidesValidity() {
        // NMEA's checksum is the XOR of the characters between '$' and '*' in two hex digits; 47
        // matches this body and 48 does not.
        assertTrue(new Sentence(GGA + "*47\r\n").isValid());
        assertFalse(new Sentence(GGA + "*48\r\n").isValid());
        assertFalse(new Sentence(GGA + "\r\n").isValid());
    }

    /** The reader takes field 0 as the first field after the address, and empty fields as "". */
    @Test
    public void fieldsFollowTheAddress() {
        Sentence gll = new Sentence("$GPGLL,4807.038,N,01131.000,E,123519,A*25\r\n");
        assertEquals("GPGLL", gll.getType());
        assertEquals(Arrays.asList("4807.038", "N", "01131.000", "E", "123519", "A"), gll.getFields());
        Sentence gga = new Sentence(GGA + "*47\r\n");
        // After the address there are 14 fields, indexes 0 to 13, where the last two are the empty
        // ones at the end of the body.
        assertEquals(14, gga.getFields().size());
        assertEquals("", gga.getFields().get(13));
    }
}
