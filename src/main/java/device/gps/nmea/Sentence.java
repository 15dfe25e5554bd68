/*
 * Parses one NMEA line into its type, its fields and whether its checksum checks out. Parsing
 * never rejects a line; a missing or wrong checksum only makes isValid false.
 */
package device.gps.nmea;

import java.util.Arrays;
import java.util.List;

/**
 * One NMEA 0183 sentence: $TYPE,field,field,...*hh followed by CR LF.  The checksum hh is the
 * exclusive or of every character between '$' and '*', in two hexadecimal digits.
 */
public class Sentence {
    private final String type;
    private final List fields;
    private final boolean valid;

    public Sentence(String line) {
        String body = line.trim();
        if (body.length() > 0 && body.charAt(0) == '$') {
            body = body.substring(1);
        }
        // The last star starts the checksum; the text after it must be exactly two digits and is
        // compared with case ignored.
        int star = body.lastIndexOf('*');
        boolean checked = false;
        if (star >= 0) {
            String sum = body.substring(star + 1);
            body = body.substring(0, star);
            checked = sum.length() == 2 && sum.equalsIgnoreCase(checksum(body));
        }
        this.valid = checked;
        // Limit -1 keeps trailing empty fields: "GPGGA,1,," gives type GPGGA and the fields 1,
        // empty and empty.
        String[] parts = body.split(",", -1);
        this.type = parts[0];
        // Arrays.asList gives a fixed-size list: set works, while add and remove throw.
        this.fields = Arrays.asList(Arrays.copyOfRange(parts, 1, parts.length));
    }

    /**
     * @return the exclusive or of the characters, as two upper case hexadecimal digits
     */
    static String checksum(String body) {
        int sum = 0;
        for (int i = 0; i < body.length(); i++) {
            sum ^= body.charAt(i);
        }
        // For example, "AB" gives 0x41 ^ 0x42 = 0x03, hence "03"; the mask keeps two digits for
        // characters above 0xFF.
        return String.format("%02X", sum & 0xFF);
    }

    /**
     * @return whether the sentence carries a checksum and the checksum matches
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * @return the address field, such as GPGGA
     */
    public String getType() {
        return type;
    }

    /**
     * @return the fields after the address field, as strings; empty fields are empty strings
     */
    public List getFields() {
        return fields;
    }
}
