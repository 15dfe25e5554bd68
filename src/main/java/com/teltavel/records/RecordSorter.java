/*
 * Reads '|'-separated records from one file, reshapes each into a single line, sorts the lines and
 * writes them to a second file in reverse order. Each record's fields 0 to 2 form a key, field 3
 * becomes a time string, and fields 4 to 7 follow it, so the sort groups by key and then by time.
 * TokenReader.controlFlag is read once in the constructor. A nonzero flag makes reading stop after
 * one record and writing stop after one entry, and it keeps field 3 unchanged.
 */
package com.teltavel.records;

import com.teltavel.GeoUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.Vector;

public class RecordSorter {

    public RecordSorter() {
        // Snapshot of the flag; both loops and the time handling branch on this copy, not on later
        // changes.
        int paused = TokenReader.controlFlag;
        Vector list = new Vector();
        try {
            File file = new File(decrypt(""));
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String line;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(decrypt(""))));
            while ((line = reader.readLine()) != null) {
                String text = line.trim();
                if (paused == 0) {
                    // a blank line ends the input; otherwise the untrimmed line is parsed
                    if (text.equals("")) {
                        break;
                    }
                    text = line;
                }
                // A line needs at least eight fields. Fewer throw an index exception, which the
                // catch below reports, and no sorted output is written.
                String[] fields = GeoUtil.splitString(text, '|');
                String key = new StringBuffer().append(fields[0]).append("").append(fields[1]).append("").append(fields[2]).toString();
                // A two-character time field has a suffix appended so that the substring(0, 2) and
                // substring(2, 4) calls below see more characters. When the flag is zero, a
                // four-character field is extended again.
                if (fields[3].length() == 2) {
                    fields[3] = new StringBuffer().append(fields[3]).append(decrypt("")).toString();
                }
                if (paused == 0 && fields[3].length() == 4) {
                    fields[3] = new StringBuffer().append(fields[3]).append(decrypt("")).toString();
                }
                // With the flag zero, "123456.78" (longer than 6) gives "1234" + "56" = "123456",
                // and "12345" takes chars 4 onward, giving "12345".
                String time = new StringBuffer().append(fields[3].substring(0, 2)).append("").append(fields[3].substring(2, 4)).append("").toString();
                if (paused == 0 && fields[3].length() > 6) {
                    time = new StringBuffer().append(time).append(fields[3].substring(4, 6)).toString();
                } else if (paused == 0) {
                    time = new StringBuffer().append(time).append(fields[3].substring(4)).toString();
                } else {
                    time = fields[3];
                }
                String fix = fields[4];
                String hdop = fields[5];
                String lat = fields[6];
                String lng = fields[7];
                // The key comes first, so string order sorts by key, then by time.
                String entry = new StringBuffer().append(key).append(" ").append(time).append("").append(fix).append("").append(hdop).append("").append(lat).append("").append(lng).toString();
                list.add(entry);
                if (paused != 0) {
                    break;
                }
            }
            // Raw Vector of Strings, sorted by natural String order, which is lexicographic.
            Collections.sort(list);
            int index = list.size() - 1;
            // entries are written in descending order
            while (index >= 0) {
                writer.write((String) list.get(index));
                writer.newLine();
                index--;
                // With a nonzero flag, only the largest entry is written before the constructor
                // returns.
                if (paused != 0) {
                    return;
                }
            }
            reader.close();
            writer.close();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * All work happens inside the constructor.
     */
    public static void main(String[] args) {
        new RecordSorter();
    }

    // decodes an obfuscated string literal with a rotating XOR key
    private static String decrypt(String encStr) {
        // Returns empty input unchanged; the do-while below would otherwise index element 0 of an
        // empty array.
        if (encStr.isEmpty()) return encStr;
        char c;
        char[] decStr = encStr.toCharArray();
        int i = decStr.length;
        int j = 0;
        do {
            c = decStr[j];
            // The key repeats every five characters, so index 7 uses case 2. XOR is its own
            // inverse, so the same pass both encodes and decodes.
            switch (j % 5) {
                case 0:
                    c = (char) (c ^ 110);
                    break;
                case 1:
                    c = (char) (c ^ 39);
                    break;
                case 2:
                    c = (char) (c ^ 54);
                    break;
                case 3:
                    c = (char) (c ^ 24);
                    break;
                case 4:
                    c = (char) (c ^ 58);
                    break;
            }
            decStr[j] = c;
            j++;
        } while (j < i);
        return new String(decStr);
    }
}
