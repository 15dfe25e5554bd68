package com.teltavel.raytrace;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.eclipse.swt.graphics.Point;
import org.junit.Test;

public class RouteFileTest {

    /** A route file is a gzipped list of segments, each stored as differences between its points. */
    @Test
    public void aRouteFileReadsBackItsSegmentsPointForPoint() throws Exception {
        RouteSegment first = new RouteSegment();
        first.addPoint(new Point(100, 200));
        first.addPoint(new Point(130, 190));
        first.addPoint(new Point(90, 260));
        first.compact();
        RouteSegment second = new RouteSegment();
        second.addPoint(new Point(5, 7));
        second.compact();
        ArrayList segments = new ArrayList();
        segments.add(first);
        segments.add(second);
        File file = File.createTempFile("routes", ".gz");
        ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(file)));
        out.writeObject(segments);
        out.close();

        Object[] read = new RouteFile(file.getPath()).getSegments();
        file.delete();
        assertEquals(2, read.length);
        assertArrayEquals(new int[] { 100, 200, 130, 190, 90, 260 }, ((RouteSegment) read[0]).copyCoords());
        assertArrayEquals(new int[] { 5, 7 }, ((RouteSegment) read[1]).copyCoords());
    }

    /** The converter's file names are hidden, so it can open neither file, and it says so for both. */
    @Test
    public void theConverterReportsThatItsOutputCannotBeWritten() {
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buffer, true));
        try {
            new RouteFile("routes.txt", "routes.gz");
        } finally {
            System.setErr(err);
        }
        assertEquals(buffer.toString(), 2, buffer.toString().split("FileNotFoundException").length - 1);
    }
}
