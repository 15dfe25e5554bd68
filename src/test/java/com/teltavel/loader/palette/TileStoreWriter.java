/*
 * Builds tile stores on disk for the tests: plain and striped 256 by 256 raw tiles, the eight
 * tiles of level 0, and single tile files. Each file is an object stream holding the serialized
 * image record bytes, a true flag, and the gzipped, serialized list of lines.
 */
package com.teltavel.loader.palette;

import com.teltavel.image.codec.RawDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

/**
 * Writes tile stores for the tests, in the layout LayerSource reads: one file a tile, named
 * by its key, holding the image record (raw pixels, blue first) and the gzipped vector lines.
 */
public class TileStoreWriter {

    /** A tile of one colour, 0xRRGGBB. */
    public static byte[] plainTile(int rgb) {
        return stripedTile(new int[] { rgb });
    }

    /** A tile of upright stripes of equal width, from west to east. */
    public static byte[] stripedTile(int[] colours) {
        byte[] pixels = new byte[256 * 256 * 3];
        for (int i = 0; i < pixels.length; i += 3) {
            // The column 0..255 is scaled to an index into colours; e.g. with 8 colours, column
            // 100 gives 100 * 8 / 256 = 3.
            int rgb = colours[(i / 3 % 256) * colours.length / 256];
            // Lowest byte first: blue, then green, then red.
            pixels[i] = (byte) rgb;
            pixels[i + 1] = (byte) (rgb >> 8);
            pixels[i + 2] = (byte) (rgb >> 16);
        }
        return pixels;
    }

    /** Writes the eight tiles of level 0, tile k in colours[k], and returns the store's folder. */
    public static File levelZero(File root, String name, int[] colours) throws IOException {
        File directory = new File(root, name);
        directory.mkdirs();
        for (int key = 0; key < 8; key++) {
            writeTile(directory, key, plainTile(colours[key]), new ArrayList());
        }
        return directory;
    }

    public static void writeTile(File directory, long key, byte[] pixels, ArrayList lines) throws IOException {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        ObjectOutputStream imageOut = new ObjectOutputStream(image);
        // The image record first names its decoder by RawDecoder's key, then holds the pixel
        // array.
        imageOut.writeObject(new RawDecoder().key());
        imageOut.writeObject(pixels);
        imageOut.close();
        ByteArrayOutputStream vectors = new ByteArrayOutputStream();
        ObjectOutputStream vectorOut = new ObjectOutputStream(new GZIPOutputStream(vectors));
        vectorOut.writeObject(lines);
        vectorOut.close();
        // Each file is named by the decimal form of its key.
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(directory, Long.toString(key))));
        out.writeObject(image.toByteArray());
        // A reader must take the image bytes, the flag and the vector bytes in this order.
        out.writeBoolean(true);
        out.writeObject(vectors.toByteArray());
        out.close();
    }
}
