/*
 * Checks the place-record tools: ResourceBuilder turning a pipe-separated place file into sorted
 * packed lines, the rank and name comparators over Record, and how a tab-separated Record picks
 * its fields. Files go to temporary paths and are deleted at the end of their test.
 */
package com.teltavel.records;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ResourceBuilderTest {

    @Test
    public void placeRecordsAreWrittenSortedByName() throws Exception {
        File in = File.createTempFile("places", ".txt");
        File out = File.createTempFile("sorted", ".txt");
        Files.write(in.toPath(), Arrays.asList(
                "Oslo|x|N|Norway|C|3|59.9N|10.7E",
                "Bergen|x|N|Norway|T|20|60.4N|5.3E",
                "Lima|x|S|Peru|C|1|12.0S|77.0W"));
        // The constructor alone reads the input and writes the output file.
        new ResourceBuilder(in.getPath(), out.getPath());
        List<String> lines = Files.readAllLines(out.toPath());
        // Each line drops the second field and all separators: Oslo, N, Norway, C, 3, 59.9N and
        // 10.7E join as "OsloNNorwayC359.9N10.7E"; lines come out ordered by name.
        assertEquals(Arrays.asList(
                "BergenNNorwayT2060.4N5.3E",
                "LimaSPeruC112.0S77.0W",
                "OsloNNorwayC359.9N10.7E"), lines);
        in.delete();
        out.delete();
    }

    @Test
    public void ranksSortDescendingAsNumbersAndNamesAscending() {
        Record a = new Record("Alpha|x|g|l|k|9|1N|1E", 0);
        Record b = new Record("beta|x|g|l|k|10|1N|1E", 0);
        Record c = new Record("Gamma|x|g|l|k|100|1N|1E", 0);
        List<Record> records = new ArrayList<Record>(Arrays.asList(a, b, c));
        // Ranks "9", "10" and "100" sort as numbers, highest first; as text "9" would come first.
        Collections.sort(records, new DescendingRankComparator(null));
        assertEquals(Arrays.asList(c, b, a), records);
        Collections.sort(records, new NameComparator(null));
        // Name order is case-sensitive: capitals sort before "beta", giving Alpha, Gamma, beta.
        assertEquals(Arrays.asList(a, c, b), records);
    }

    @Test
    public void aTabRecordTakesItsFieldsFromTheEndAndSharesTheFirstLabelOfItsCode() {
        Record first = new Record("Paris\tFR\tFrance\tPPLC\tC\t1\t48.8N\t2.3E");
        // Lyon's own third field is "Other", yet its label is read back as "France", the label
        // Paris gave for the same code, so Paris must be built first.
        Record second = new Record("Lyon\tFR\tOther\tPPLC\tT\t5\t45.7N\t4.8E");
        assertEquals("Paris", first.name);
        assertEquals("48.8N", first.latitude);
        assertEquals("4.8E", second.longitude);
        assertEquals("France", second.label);
    }
}
