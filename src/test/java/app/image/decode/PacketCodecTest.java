package app.image.decode;

import static org.junit.Assert.*;

import app.image.decode.RecordCodecTest.PacketBytes;
import app.ui.model.AppException;
import app.ui.model.Measurement;

import org.junit.Test;

/** The text packets and the device's information packets, decoded from a packet and from raw data. */
public class PacketCodecTest {

	@Test
	public void textPacketsRoundTrip() {
		PacketBytes simple = new PacketBytes().string("hello");
		assertEquals("hello", new SimpleTextPacket(simple.raw(1)).getText());
		assertArrayEquals(simple.raw(1), new SimpleTextPacket(simple.packet(1)).encode(1).toIntArray());

		PacketBytes counted = new PacketBytes().u8(7);
		assertEquals("7", new CountedTextPacket(counted.raw(2)).getText());
		assertArrayEquals(counted.raw(2), new CountedTextPacket(counted.packet(2)).encode(2).toIntArray());
		PacketBytes high = new PacketBytes().u8(200);
		assertArrayEquals(high.raw(2), new CountedTextPacket(high.raw(2)).encode(2).toIntArray());

		PacketBytes labeled = new PacketBytes().u8(5).text("               label");
		LabelTextPacket label = new LabelTextPacket(labeled.packet(3));
		assertEquals("5", label.getText());
		assertEquals("label", label.getExtra().trim());
		assertEquals(label.getExtra(), new LabelTextPacket(labeled.raw(3)).getExtra());
		assertArrayEquals(labeled.raw(3), label.encode(3).toIntArray());
		PacketBytes highLabel = new PacketBytes().u8(200).text("               label");
		assertArrayEquals(highLabel.raw(3), new LabelTextPacket(highLabel.raw(3)).encode(3).toIntArray());

		PacketBytes banner = new PacketBytes().u16(300);
		assertEquals("300", new BannerPacket(banner.packet(4)).getText());
		assertEquals("300", new BannerPacket(banner.raw(4)).getText());
	}

	/** An item's colour is an index into the colour table; 255 stands for colour 15. */
	@Test
	public void itemPacketRoundTrip() {
		PacketBytes bytes = new PacketBytes().u8(1).u8(9).string("Note");
		ItemPacket item = new ItemPacket(bytes.packet(5));
		assertTrue(item.isVisible());
		assertEquals(AbstractRecord.COLOR_NAMES[9], item.getColor());
		assertEquals("Note", item.getText());
		assertArrayEquals(bytes.raw(5), item.encode(5).toIntArray());
		assertEquals("Note", new ItemPacket(bytes.raw(5)).getText());

		ItemPacket standard = new ItemPacket(new PacketBytes().u8(0).u8(255).string("x").packet(5));
		assertArrayEquals(new PacketBytes().u8(0).u8(15).string("x").raw(5), standard.encode(5).toIntArray());
	}

	/** The device's kind and size pick the code list; an unknown kind is refused. */
	@Test
	public void parseStateSelectsTheCodeList() throws AppException {
		PacketBytes bytes = new PacketBytes().u16(29).u16(350).string("dev");
		ParseState state = new ParseState(bytes.packet(6));
		assertEquals(29, state.getKind());
		assertEquals(350, state.getCount());
		assertEquals("dev", state.getLabel());
		assertEquals(state.toString(), new ParseState(bytes.raw(6)).toString());

		assertEquals(12, new CodeList(state).getEntries().size());
		ParseState large = new ParseState(new PacketBytes().u16(29).u16(400).string("").raw(6));
		assertEquals(11, new CodeList(large).getEntries().size());
		try {
			new CodeList(new ParseState(new PacketBytes().u16(8).u16(1).string("").raw(6)));
			fail();
		} catch (AppException e) {
			// no code list for kind 8
		}
	}

	@Test
	public void codeListFromPacket() {
		PacketBytes bytes = new PacketBytes().text("A").u16(12).text("B").u16(300);
		CodeList list = new CodeList(bytes.packet(7));
		assertEquals("[A12, B300]", list.toString());
		assertTrue(list.contains("B300"));
		assertEquals(list.toString(), new CodeList(bytes.raw(7)).toString());
	}

	@Test
	public void archiveEntryRoundTrip() {
		PacketBytes bytes = new PacketBytes().u16(3);
		for (int i = 0; i < 18; i++) {
			bytes.u8(200 + i);
		}
		bytes.string("ok");
		ArchiveEntry entry = new ArchiveEntry(bytes.packet(8));
		assertEquals(3, entry.getVersion());
		assertEquals("ok", entry.getComment());
		assertEquals((byte) 217, entry.getDigest()[17]);
		assertArrayEquals(bytes.raw(8), entry.toBuffer(8).toIntArray());
		assertArrayEquals(bytes.raw(8), new ArchiveEntry(bytes.raw(8)).toBuffer(8).toIntArray());
		try {
			entry.setDigest(new byte[5]);
			fail();
		} catch (IllegalArgumentException e) {
			// a digest has 18 bytes
		}
	}

	/** A chunk header holds 4 bytes; the data appended after it is read in the device's order. */
	@Test
	public void dataChunkReadsAppendedData() {
		DataChunk chunk = new DataChunk(new PacketBytes().u32(7).packet(9));
		assertEquals(7, chunk.getType());
		chunk.appendTo(new PacketBytes().u8(9).u16(0x1234).u8(5).packet(10));
		assertEquals(0x1234, chunk.readInt());
		assertEquals(5, chunk.readShort());
		try {
			chunk.readShort();
			fail();
		} catch (IllegalStateException e) {
			// nothing left
		}
		try {
			new DataChunk(new PacketBytes().u16(7).u8(0).packet(9));
			fail();
		} catch (IllegalArgumentException e) {
			// a chunk header has 4 bytes
		}
		assertEquals(513, new Marker(new PacketBytes().u16(513).packet(11)).getValue());
	}

	@Test
	public void trackListReadsTwelveTracks() {
		PacketBytes bytes = new PacketBytes();
		for (int i = 0; i < 12; i++) {
			bytes.u32(1000 + i).u32(2000 + i).u8(i).u8(30 + i);
		}
		Measurement[] tracks = new TrackList(bytes.packet(12)).getTracks();
		assertEquals(12, tracks.length);
		assertEquals(32, tracks[2].getValue());
		assertEquals(2f, tracks[2].getRatio(), 0);
		assertEquals(1002f, tracks[2].getScale(), 0);
		assertEquals(2002, tracks[2].getLevel());
	}

	/** Bounds are stored in radians and read in degrees; the serial is a signed 32-bit value. */
	@Test
	public void sensorRecordFromPacketAndRaw() {
		PacketBytes bytes = new PacketBytes().f32(1).f32(2).f32(3).f32(4).u16(60).f64(1.5e9)
				.f64(Math.PI / 4).f64(-Math.PI / 2).f32(5).f32(6).f32(7).f32(8).u16(42).u32(-5);
		ExtendedSensorRecord record = new ExtendedSensorRecord(bytes.packet(13));
		assertEquals(60, record.getSamples());
		assertEquals(1.5e9, record.getTimestamp(), 0);
		assertEquals(45.0, record.getLowerBound(), 1e-12);
		assertEquals(-90.0, record.getUpperBound(), 1e-12);
		assertEquals(8f, record.getGain(), 0);
		assertEquals(42, record.getCode());
		assertEquals(-5, record.getSerial());
		assertEquals(record.toString(), new FullSensorRecord(bytes.raw(13)).toString());
	}
}
