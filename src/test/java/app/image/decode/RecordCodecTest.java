package app.image.decode;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Each record kind decodes from a packet and from raw data alike and encodes back to the same bytes. */
public class RecordCodecTest {

	/** ticks for 22.5 and 45 degrees */
	private static final long T22 = 0x10000000L, T45 = 0x20000000L;

	private static String pad(String text, int width) {
		char[] spaces = new char[width - text.length()];
		Arrays.fill(spaces, ' ');
		return new String(spaces) + text;
	}

	private static PacketBytes bitmap(PacketBytes bytes) {
		for (int i = 0; i < 18; i++) {
			bytes.u8(i * 13);
		}
		return bytes;
	}

	private static PacketBytes basic() {
		return new PacketBytes().text(pad("Camp", 6)).u32(T22).u32(T45).u32(0)
				.text(pad("Lake shore", 40)).u8(18).u8(1);
	}

	@Test
	public void basicRecordRoundTrip() {
		PacketBytes bytes = basic();
		BasicRecord2 record = new BasicRecord2(bytes.packet(103));
		assertEquals("Camp", record.name);
		assertEquals("Lake shore", record.description);
		assertEquals(22.5, record.startTime, 0);
		assertEquals(45.0, record.endTime, 0);
		assertEquals(18, record.code);
		assertEquals(1, record.subtype);
		assertArrayEquals(bytes.raw(103), record.encode(103).toIntArray());

		BasicRecord2 raw = new BasicRecord2(bytes.raw(103));
		assertEquals("Camp", raw.name);
		assertEquals("Lake shore", raw.description);
		assertEquals(45.0, raw.endTime, 0);
		assertEquals(1, raw.subtype);
		assertArrayEquals(bytes.raw(103), raw.encode(103).toIntArray());
	}

	/** The colour index follows the four-byte scale; 255 picks the default colour. */
	@Test
	public void colorRecordRoundTrip() {
		PacketBytes bytes = basic().f32(2.5f).u8(2);
		ColorRecord record = new ColorRecord(bytes.packet(107));
		assertEquals(2.5f, record.scale, 0);
		assertEquals(Color.green, record.getColor());
		assertArrayEquals(bytes.raw(107), record.encode(107).toIntArray());
		assertArrayEquals(bytes.raw(107), new ColorRecord(bytes.raw(107)).encode(107).toIntArray());

		ColorRecord standard = new ColorRecord(basic().f32(0).u8(255).raw(107));
		assertEquals(ColorRecord.PALETTE[ColorRecord.DEFAULT_INDEX], standard.getColor());
	}

	/** The fixed part, then the strings one after the other, each ended by a NUL. */
	@Test
	public void labeledRecordRoundTrip() {
		PacketBytes bytes = bitmap(new PacketBytes().u8(0x40).u8(3).u8(1).u8(0x60).u16(150))
				.u32(T22).u32(T45).f32(7.25f).f32(1e25f).f32(0.5f).text("  ").text(" m")
				.string("Alpha").string("Beta").string("").string("c").string("").string("");
		LabeledRecord record = new LabeledRecord(bytes.packet(108));
		assertEquals("Alpha", record.name);
		assertEquals("Beta", record.description);
		assertEquals("c", record.getText2());
		assertEquals("m", record.getSuffix());
		assertEquals(150, record.rawValue);
		assertEquals(7.25, record.value, 0);
		assertEquals(AbstractRecord.COLOR_NAMES[3], record.getColor());
		assertArrayEquals(bytes.raw(108), record.encode(108).toIntArray());

		LabeledRecord raw = new LabeledRecord(bytes.raw(108));
		assertArrayEquals(record.bitmap, raw.bitmap);
		assertEquals("Beta", raw.description);
		assertArrayEquals(bytes.raw(108), raw.encode(108).toIntArray());
	}

	@Test
	public void sessionInfoRoundTrip() {
		PacketBytes bytes = bitmap(new PacketBytes().u8(1).u8(2).u8(0x25).u8(0x60).u16(16384))
				.u32(T45).u32(T22).f32(3.5f).f32(1e25f).f32(0).text("  ").text("  ")
				.u32(3000000000L).string("Camp").string("Dry").string("").string("").string("").string("");
		SessionInfo info = new SessionInfo(bytes.packet(0x6D));
		assertEquals("Camp", info.name);
		assertEquals("Dry", info.description);
		assertEquals(3.5, info.value, 0);
		assertEquals(3000000000L, info.getTimestamp());
		assertEquals(AbstractRecord.COLOR_NAMES[5], info.getColor());
		assertEquals(2, info.labelIndex);
		assertArrayEquals(bytes.raw(0x6D), info.encode(0x6D).toIntArray());

		SessionInfo raw = new SessionInfo(bytes.raw(0x6D));
		assertArrayEquals(info.bitmap, raw.bitmap);
		assertEquals(2, raw.labelIndex);
		assertEquals(3000000000L, raw.getTimestamp());
		assertArrayEquals(bytes.raw(0x6D), raw.encode(0x6D).toIntArray());

		// a name that ends with spaces: the description still follows it
		int[] spaced = bitmap(new PacketBytes().u8(1).u8(2).u8(0x25).u8(0x60).u16(16384))
				.u32(T45).u32(T22).f32(3.5f).f32(1e25f).f32(0).text("  ").text("  ")
				.u32(3000000000L).string("Camp  ").string("Dry").string("").string("").string("").string("").raw(0x6D);
		assertEquals("Dry", new SessionInfo(spaced).description);
	}

	/** Positions are ticks (2^31 for 180 degrees), the time an unsigned 32-bit count. */
	@Test
	public void positionRecordsRoundTrip() {
		PacketBytes plain = new PacketBytes().u32(T45).u32(-T22).u32(3000000000L).u8(1);
		PlainRecord record = new PlainRecord(plain.packet(300));
		assertEquals(45.0, record.getPosX(), 0);
		assertEquals(-22.5, record.getPosY(), 0);
		assertEquals(3000000000L, record.getTime());
		assertTrue(record.isValid());
		assertArrayEquals(plain.raw(300), record.encode(300).toIntArray());
		assertArrayEquals(plain.raw(300), new PlainRecord(plain.raw(300)).encode(300).toIntArray());

		PacketBytes extended = new PacketBytes().u32(T45).u32(-T22).u32(3000000000L)
				.f32(12.5f).f32(100).u8(0);
		ExtendedRecord second = new ExtendedRecord(extended.packet(301));
		assertEquals(12.5f, second.getSpeed(), 0);
		assertEquals(100f, second.getAltitude(), 0);
		assertFalse(second.isValid());
		assertArrayEquals(extended.raw(301), second.encode(301).toIntArray());
		assertArrayEquals(extended.raw(301), new ExtendedRecord(extended.raw(301)).encode(301).toIntArray());

		FullRecord full = new FullRecord(extended.packet(304));
		assertEquals(-22.5, full.getPosY(), 0);
		assertArrayEquals(extended.raw(304), full.encode(304).toIntArray());
		assertArrayEquals(extended.raw(304), new FullRecord(extended.raw(304)).encode(304).toIntArray());
	}

	/** Through the adapter a plain record becomes an extended one: same place and time, no speed. */
	@Test
	public void plainRecordConvertsThroughTheAdapter() {
		PlainRecord plain = new PlainRecord(new PacketBytes().u32(T45).u32(-T22).u32(3000000000L).u8(1).packet(300));
		ReadingAdapter adapter = new ReadingAdapter(plain);
		assertFalse(adapter.hasSpeed());
		ExtendedRecord record = new ExtendedRecord(adapter);
		assertEquals(45.0, record.getPosX(), 0);
		assertEquals(3000000000L, record.getTime());
		assertEquals(1e25f, record.getSpeed(), 0);
		assertTrue(record.isValid());
		try {
			plain.setSpeed(1);
			fail();
		} catch (PacketException e) {
			// a plain record has no speed
		}
	}

	/** Builds a packet's bytes, little-endian, independently of PalmCodec. */
	static class PacketBytes {
		private final List<Integer> bytes = new ArrayList<Integer>();

		PacketBytes u8(int value) {
			bytes.add(value & 0xFF);
			return this;
		}

		PacketBytes u16(int value) {
			return u8(value).u8(value >> 8);
		}

		PacketBytes u32(long value) {
			return u16((int) value).u16((int) (value >> 16));
		}

		PacketBytes f32(float value) {
			return u32(Float.floatToIntBits(value));
		}

		PacketBytes f64(double value) {
			long bits = Double.doubleToLongBits(value);
			return u32(bits).u32(bits >> 32);
		}

		/** the characters as they are, no terminator */
		PacketBytes text(String value) {
			for (char c : value.toCharArray()) {
				u8(c);
			}
			return this;
		}

		/** the characters and a NUL */
		PacketBytes string(String value) {
			return text(value).u8(0);
		}

		/** the packet as the device sends it: tag, length, bytes */
		int[] raw(int tag) {
			int[] raw = new int[bytes.size() + 2];
			raw[0] = tag;
			raw[1] = bytes.size();
			for (int i = 0; i < bytes.size(); i++) {
				raw[i + 2] = bytes.get(i);
			}
			return raw;
		}

		TokenReader packet(int tag) {
			TokenReader packet = new TokenReader(tag, bytes.size());
			for (int value : bytes) {
				packet.putInt(value);
			}
			return packet;
		}
	}
}
