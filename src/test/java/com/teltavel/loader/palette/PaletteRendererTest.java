package com.teltavel.loader.palette;

import static org.junit.Assert.*;

import app.cache.eviction.LruCache;

import com.teltavel.Explorer;
import com.teltavel.SettingsStore;
import com.teltavel.image.codec.ChannelSwapDecoder;
import com.teltavel.image.codec.CodecRegistry;
import com.teltavel.image.codec.ImageDeserializer;
import com.teltavel.image.codec.RawImage;
import com.teltavel.image.codec.RawDecoder;
import com.teltavel.observe.IntLine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PaletteRendererTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final int GREY = 0x808080;
    /** Fixed-point units of the lines: 2^29 for half a turn. */
    static final int HALF_TURN = 1 << 29;

    PaletteRenderer layer;

    @Before
    public void setUp() throws Exception {
        Display display = Display.getDefault();
        Explorer.colorScrollBar = display.getSystemColor(SWT.COLOR_RED);
        Explorer.colorSelectionText = display.getSystemColor(SWT.COLOR_BLUE);
        CodecRegistry.register(new RawDecoder());
        File store = new File(folder.getRoot(), "lines");
        store.mkdirs();
        // tile 0 spans 180W to 90W, 90N to 0N: a road across it at 45N
        ArrayList lines = new ArrayList();
        int y = HALF_TURN / 4;
        lines.add(new IntLine(0x10000, new Rectangle(0, y - 1, HALF_TURN / 2, 2), new int[] {0, y, HALF_TURN / 2, y}));
        TileStoreWriter.writeTile(store, 0, TileStoreWriter.plainTile(GREY), lines);
        layer = new PaletteRenderer(new LayerSource(folder.getRoot().getPath(), "lines"));
        layer.setConfig(new LruCache(10));
    }

    @After
    public void tearDown() {
        Explorer.menuFlags = 0;
    }

    static int pixel(byte[] tile, int x, int y) {
        int i = (y * 256 + x) * 3;
        return (tile[i + 2] & 0xFF) << 16 | (tile[i + 1] & 0xFF) << 8 | tile[i] & 0xFF;
    }

    @Test
    public void linesAreDrawnOntoTheTileWhenTheFlagsAskForThem() {
        Explorer.menuFlags = 0;
        byte[] plain = layer.requestTile(0, 0).getData();
        assertEquals(GREY, pixel(plain, 100, 128));

        Explorer.menuFlags = 0x10000;
        byte[] drawn = layer.decodeTile(0, 0).getData();
        assertEquals(0xFF0000, pixel(drawn, 100, 128));
        assertEquals(GREY, pixel(drawn, 100, 60));

        // lines of a type the flags leave out stay off
        Explorer.menuFlags = 0x20000;
        assertEquals(GREY, pixel(layer.decodeTile(0, 0).getData(), 100, 128));
    }

    @Test
    public void gridIsDrawnEveryFewDegrees() {
        Explorer.menuFlags = 0x800000;
        byte[] drawn = layer.decodeTile(0, 0).getData();
        // the tile spans 90 degrees both ways in 256 pixels
        double spacing = 256.0 * SettingsStore.getRefreshMinutes() / 90.0;
        int between = (int) (spacing * 1.5);
        assertEquals(0x0000FF, pixel(drawn, (int) spacing, between));
        assertEquals(0x0000FF, pixel(drawn, between, (int) spacing));
        assertEquals(GREY, pixel(drawn, between, between));
    }

    /** A tile image under a key no codec has is none; a one-pixel-wide image swaps its channels within each row. */
    @Test
    public void tileImagesDecodeThroughTheirCodecWithinTheirRows() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject("not registered");
        out.writeObject(new byte[] { 1, 2, 3 });
        out.close();
        assertNull(ImageDeserializer.deserialize(bytes.toByteArray()));

        // a 24-bit BMP one pixel wide and two high: each row is three bytes and one of padding
        ByteBuffer bmp = ByteBuffer.allocate(62).order(ByteOrder.LITTLE_ENDIAN);
        bmp.put((byte) 'B').put((byte) 'M').putInt(62).putInt(0).putInt(54);
        bmp.putInt(40).putInt(1).putInt(2).putShort((short) 1).putShort((short) 24).putInt(0).putInt(8);
        bmp.putInt(0).putInt(0).putInt(0).putInt(0).put(new byte[] { 1, 2, 3, 0, 4, 5, 6, 0 });
        RawImage image = new ChannelSwapDecoder().decode(bmp.array());
        assertArrayEquals(new byte[] { 4, 6, 5, 0, 1, 3, 2, 0 }, image.data);
    }

    /** Shorts compressed for a tile are read back as they were written. */
    @Test
    public void shortsDecompressAsCompressed() throws Exception {
        short[] values = { 1, -2, 300 };
        assertArrayEquals(values, GzipCodec.decompressShorts(GzipCodec.compressShorts(values)));
    }
}
