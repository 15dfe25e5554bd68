/*
 * Keeps two static lookup tables between numeric ids and strings passed through transform, one
 * from id to text and one from text to id. initTables fills both maps and is run lazily by
 * whichever of getText or getId first finds its map null, so callers need no setup call. getText
 * answers with the stored text or falls back to transform(EMPTY) for an unknown id. getId answers
 * with the stored id narrowed to int, or -1 when the text is not a key. transform applies a
 * repeating five-value XOR key, and the same routine produces every stored string as well as the
 * fallback value.
 */
package app.image.decode;

import java.util.Map;
import java.util.TreeMap;
import app.events.Counters;

/**
 * Two-way lookup between numeric ids and XOR-obfuscated strings.
 * The tables are built lazily on first use.
 */

public class StringLookup {
    /**
     * Keyed by Long ids and holding Strings; it is a raw Map, so every read casts its result to
     * String. Being a TreeMap, it compares keys with Long.compareTo, so lookups must also use Long
     * keys; an Integer key would throw ClassCastException rather than miss. It stays null until
     * initTables runs.
     */
    protected static Map idToText;
    /**
     * Keyed by Strings and holding Long ids, in string order; getId is the only reader and narrows
     * the values to int. Like idToText it stays null until the first lookup triggers initTables,
     * and it is filled in the same pass.
     */
    protected static Map textToId;
    
    
    /**
     * Base value given to transform for every table entry and for the fallback result of getText.
     * Since transform is a pure function of its argument, each of those calls yields equal strings
     * for equal input.
     */
    public static final String  EMPTY       =  "";

    /**
     * Builds both maps from scratch, replacing any existing ones, so a second call discards
     * whatever the maps held before. Ids come in five runs: 0 to 37, 150 to 179, 8192 to 8223,
     * 8226 to 8256 and 16384 to 16402, which gives 150 id entries. The values 8224 and 8225 are
     * skipped, so getText sends them to its fallback. Each id is written to both maps in the same
     * step, so the two tables are filled together.
     */
    protected static void initTables () {
        // Both fields are assigned before any put, so the null checks in getText and getId see a
        // non-null map from here on, even while the rest of this method is still running.
        idToText = new TreeMap ();
        textToId = new TreeMap ();
           
        // Ids are boxed as Long to match the key type getText uses for its lookup; TreeMap orders
        // them by numeric value, so iteration runs 0, 1, 2 and so on rather than in insertion
        // order.
        idToText.put(new Long(0) ,transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(0));

        idToText.put(new Long(1) ,transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(1));

        idToText.put(new Long(2) ,transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(2));

        idToText.put(new Long(3) ,transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(3));

        idToText.put(new Long(4) ,transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(4));

        idToText.put(new Long(5) ,transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(5));

        idToText.put(new Long(6) ,transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(6));

        idToText.put(new Long(7) ,transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(7));

        idToText.put(new Long(8) ,transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8));

        idToText.put(new Long(9) ,transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(9));

        idToText.put(new Long(10),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(10));

        idToText.put(new Long(11),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(11));

        idToText.put(new Long(12),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(12));

        idToText.put(new Long(13),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(13));

        idToText.put(new Long(14),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(14));

        idToText.put(new Long(15),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(15));

        idToText.put(new Long(16),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(16));

        idToText.put(new Long(17),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(17));

        idToText.put(new Long(18),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(18));

        idToText.put(new Long(19),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(19));

        idToText.put(new Long(20),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(20));

        idToText.put(new Long(21),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(21));

        idToText.put(new Long(22),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(22));

        idToText.put(new Long(23),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(23));

        idToText.put(new Long(24),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(24));

        idToText.put(new Long(25),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(25));

        idToText.put(new Long(26),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(26));

        idToText.put(new Long(27),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(27));

        idToText.put(new Long(28),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(28));

        idToText.put(new Long(29),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(29));

        idToText.put(new Long(30),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(30));

        idToText.put(new Long(31),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(31));

        idToText.put(new Long(32),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(32));

        idToText.put(new Long(33),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(33));

        idToText.put(new Long(34),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(34));

        idToText.put(new Long(35),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(35));

        idToText.put(new Long(36),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(36));

        idToText.put(new Long(37),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(37));

        // Second run of ids starts here at 150; the numbers 38 through 149 get no entry, so
        // looking them up falls through to the default result.
        idToText.put(new Long(150),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(150));

        idToText.put(new Long(151),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(151));

        idToText.put(new Long(152),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(152));

        idToText.put(new Long(153),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(153));

        idToText.put(new Long(154),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(154));

        idToText.put(new Long(155),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(155));

        idToText.put(new Long(156),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(156));

        idToText.put(new Long(157),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(157));

        idToText.put(new Long(158),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(158));

        idToText.put(new Long(159),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(159));

        idToText.put(new Long(160),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(160));

        idToText.put(new Long(161),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(161));

        idToText.put(new Long(162),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(162));

        idToText.put(new Long(163),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(163));

        idToText.put(new Long(164),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(164));

        idToText.put(new Long(165),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(165));

        idToText.put(new Long(166),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(166));

        idToText.put(new Long(167),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(167));

        idToText.put(new Long(168),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(168));

        idToText.put(new Long(169),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(169));

        idToText.put(new Long(170),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(170));

        idToText.put(new Long(171),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(171));

        idToText.put(new Long(172),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(172));

        idToText.put(new Long(173),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(173));

        idToText.put(new Long(174),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(174));

        idToText.put(new Long(175),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(175));

        idToText.put(new Long(176),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(176));

        idToText.put(new Long(177),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(177));

        idToText.put(new Long(178),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(178));

        idToText.put(new Long(179),transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(179));

        // Third run, 8192 through 8223; this block and the next run starting at 8226 are separated
        // by the two missing ids 8224 and 8225.
        idToText.put(new Long(8192),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8192));

        idToText.put(new Long(8193),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8193));

        idToText.put(new Long(8194),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8194));

        idToText.put(new Long(8195),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8195));

        idToText.put(new Long(8196),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8196));

        idToText.put(new Long(8197),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8197));

        idToText.put(new Long(8198),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8198));

        idToText.put(new Long(8199),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8199));

        idToText.put(new Long(8200),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8200));

        idToText.put(new Long(8201),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8201));

        idToText.put(new Long(8202),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8202));

        idToText.put(new Long(8203),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8203));

        idToText.put(new Long(8204),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8204));

        idToText.put(new Long(8205),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8205));

        idToText.put(new Long(8206),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8206));

        idToText.put(new Long(8207),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8207));

        idToText.put(new Long(8208),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8208));

        idToText.put(new Long(8209),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8209));

        idToText.put(new Long(8210),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8210));

        idToText.put(new Long(8211),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8211));

        idToText.put(new Long(8212),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8212));

        idToText.put(new Long(8213),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8213));

        idToText.put(new Long(8214),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8214));

        idToText.put(new Long(8215),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8215));

        idToText.put(new Long(8216),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8216));

        idToText.put(new Long(8217),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8217));

        idToText.put(new Long(8218),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8218));

        idToText.put(new Long(8219),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8219));

        idToText.put(new Long(8220),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8220));

        idToText.put(new Long(8221),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8221));

        idToText.put(new Long(8222),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8222));

        idToText.put(new Long(8223),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8223));

        idToText.put(new Long(8226),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8226));

        idToText.put(new Long(8227),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8227));

        idToText.put(new Long(8228),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8228));

        idToText.put(new Long(8229),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8229));

        idToText.put(new Long(8230),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8230));

        idToText.put(new Long(8231),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8231));

        idToText.put(new Long(8232),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8232));

        idToText.put(new Long(8233),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8233));

        idToText.put(new Long(8234),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8234));

        idToText.put(new Long(8235),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8235));

        idToText.put(new Long(8236),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8236));

        idToText.put(new Long(8237),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8237));

        idToText.put(new Long(8238),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8238));

        idToText.put(new Long(8239),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8239));

        idToText.put(new Long(8240),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8240));

        idToText.put(new Long(8241),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8241));

        idToText.put(new Long(8242),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8242));

        idToText.put(new Long(8243),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8243));

        idToText.put(new Long(8244),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8244));

        idToText.put(new Long(8245),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8245));

        idToText.put(new Long(8246),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8246));

        idToText.put(new Long(8247),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8247));

        idToText.put(new Long(8248),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8248));

        idToText.put(new Long(8249),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8249));

        idToText.put(new Long(8250),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8250));

        idToText.put(new Long(8251),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8251));

        idToText.put(new Long(8252),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8252));

        idToText.put(new Long(8253),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8253));

        idToText.put(new Long(8254),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8254));

        idToText.put(new Long(8255),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8255));

        idToText.put(new Long(8256),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(8256));

        // Last run, 16384 through 16402, is added before the flag check below, so every id entry
        // is already in the maps by the time that check runs.
        idToText.put(new Long(16384),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(16384));

        idToText.put(new Long(16385),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(16385));

        idToText.put(new Long(16386),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(16386));

        idToText.put(new Long(16387),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(16387));

        idToText.put(new Long(16388),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(16388));

        idToText.put(new Long(16389),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(16389));

        idToText.put(new Long(16390),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(16390));

        idToText.put(new Long(16391),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(16391));

        idToText.put(new Long(16392),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(16392));

        idToText.put(new Long(16393),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(16393));

        idToText.put(new Long(16394),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(16394));

        idToText.put(new Long(16395),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(16395));

        idToText.put(new Long(16396),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(16396));

        idToText.put(new Long(16397),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(16397));

        idToText.put(new Long(16398),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(16398));

        idToText.put(new Long(16399),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(16399));

        idToText.put(new Long(16400),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(16400));

        idToText.put(new Long(16401),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(16401));

        idToText.put(new Long(16402),  transform(EMPTY));
        textToId.put(transform(EMPTY),       new Long(16402));

        if (BuildFlags. flag ) {Counters. count++;}

    }

    /**
     * Reads the text for an id, building the tables on first use. The long argument is boxed to
     * Long so the TreeMap compares like with like. An id with no entry, for example 40 or 8224,
     * does not return null; it returns transform(EMPTY) instead, so a caller cannot tell a missing
     * id from a stored one through this method alone.
     */
    public static String getText(long textId) {
        if (BuildFlags. flag ) {return (String) (Object) idToText;}

        // Lazy start: only idToText is tested here, and initTables also builds textToId in the
        // same call, so a later getId finds its map ready too.
        if (idToText == null) {initTables();}

        // The cast is needed because the map is raw; TreeMap.get returns null for an absent key,
        // which the next line turns into the default value.
        String out1= (String) idToText.get(new Long(textId));
        // Fallback goes through transform, the same routine used to build every stored value, so
        // both paths return strings made the same way.
        if (out1 == null) {out1 = transform(EMPTY); }
        return out1;
    }

    /**
     * Maps a string back to its id, or returns -1 when the string is not a key in textToId. The
     * lookup is by exact string equality, so the caller must pass text in the same transformed
     * form that the table stores. intValue narrows the Long, which keeps every id written by
     * initTables unchanged, since the largest is 16402.
     */
    public static int getId(String hexIdString) {
        if (BuildFlags. flag ) {return ((Long) (Object) textToId).intValue();}

        // Same lazy start as getText, but this method tests textToId instead; either null check
        // leads to one call that fills both maps.
        if (textToId == null) {initTables();}

        // TreeMap compares String keys with compareTo, so a null argument would throw here instead
        // of returning -1.
        Long id = (Long) textToId.get(hexIdString);
        // -1 is outside every id range that initTables writes, so it cannot be confused with a
        // real entry.
        if (id == null) return -1;
        return id.intValue();
    }

    // XORs every character with a repeating five-value key
    private static String transform (String input) {
        // Early return is required because the loop below is a do-while, which runs once before
        // testing i < length; on an empty array, the first pass would read inputChars[0] and throw
        // ArrayIndexOutOfBoundsException.
        if (input.isEmpty()) return input;
        // toCharArray gives a fresh array, so changing it in place leaves the caller's String
        // untouched.
        char[] inputChars = input.toCharArray();
        int length = inputChars.length;
        int i = 0;
        // Each position i is XORed with the key value picked by i % 5, so the key repeats every
        // five characters. For example, index 7 gives 7 % 5 = 2 and uses 69, and index 10 starts
        // the cycle again at 118. Since XOR with a fixed value undoes itself, running transform
        // twice on the same string gives back the original string.
        do {
            // Worked case: a char of value 65 at index 0 becomes 65 ^ 118 = 55, and at index 1 it
            // becomes 65 ^ 64 = 1.
            switch (i % 5) {
                case 0:
                    inputChars[i] = (char) (inputChars[i] ^ 118);
                    break;
                case 1:
                    inputChars[i] = (char) (inputChars[i] ^ 64);
                    break;
                case 2:
                    inputChars[i] = (char) (inputChars[i] ^ 69);
                    break;
                case 3:
                    inputChars[i] = (char) (inputChars[i] ^ 88);
                    break;
                default:
                    // Taken when i % 5 is 4, the fifth slot of the key cycle, so this one branch
                    // handles index 4, index 9, index 14 and so on.
                    inputChars[i] = (char) (inputChars[i] ^ 113);
            }
            i++;
        } while (i < length);

        // The changed chars are wrapped in a new String of the same length; every XOR with a key
        // value below 128 keeps each result inside the char range, so nothing overflows or is
        // lost.
        return new String(inputChars);
    }
}
