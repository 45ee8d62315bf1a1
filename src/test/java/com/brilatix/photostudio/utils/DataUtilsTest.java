/*
 * Exercises the DataUtils singleton under Robolectric. It covers typed preferences with defaults
 * and the stored screen resolution. It covers binary response frames, plain or deflated or led by
 * a block of images. It also covers character references in JSON, cutting a photo to the screen's
 * shape, and the LRU cache. setUp destroys and re-creates the singleton so each test starts from a
 * new instance.
 */
package com.brilatix.photostudio.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.DeflaterOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DataUtilsTest {
	private DataUtils data;

	@Before
	public void setUp() {
		DataUtils.getInstance().destroy();
		data = DataUtils.getInstance();
	}

	@Test
	public void preferencesKeepEachTypeAndFallBackToTheDefault() {
		data.setPreferences("CITY_ID", "257");
		data.setPreferences("n", 3);
		data.setPreferences("l", 4L);
		data.setPreferences("f", 1.5f);
		data.setPreferences("b", true);
		assertEquals("257", data.getPreferences("CITY_ID", "294"));
		assertEquals("深圳", data.getPreferences("CITY_NAME", "深圳"));
		assertEquals(3, data.getPreferences("n", 0));
		assertEquals(4L, data.getPreferences("l", 0L));
		assertEquals(1.5f, data.getPreferences("f", 0f), 0);
		assertEquals(true, data.getPreferences("b", false));
		data.setScreenResolution(720, 1280);
		// The expected 2950400 equals 720 × 4096 + 1280.
		assertEquals(2950400, data.getScreenResolution());
	}

	@Test
	public void aResponseBodyIsReadRawOrDecompressedAndATruncatedOneGivesNull() throws IOException {
		byte[] body = "{\"a\":1}".getBytes("utf-8");
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(raw);
		// A plain frame is flag byte 0, the body length as a big-endian int, then the body.
		out.writeByte(0);
		out.writeInt(body.length);
		out.write(body);
		assertArrayEquals(body, data.getResponseBody(raw.toByteArray(), 0));

		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		DeflaterOutputStream deflater = new DeflaterOutputStream(zipped);
		deflater.write(body);
		deflater.close();
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		out = new DataOutputStream(packed);
		// A deflated frame is flag byte 1, the uncompressed length, the compressed length, then
		// the zlib stream.
		out.writeByte(1);
		out.writeInt(body.length);
		out.writeInt(zipped.size());
		out.write(zipped.toByteArray());
		assertArrayEquals(body, data.getResponseBody(packed.toByteArray(), 0));

		// One byte short of the promised length, getResponseBody returns null instead of throwing.
		byte[] cut = new byte[raw.size() - 1];
		System.arraycopy(raw.toByteArray(), 0, cut, 0, cut.length);
		assertNull(data.getResponseBody(cut, 0));
	}

	@Test
	public void aResponseStringCachesTheImagesOfItsResourceBlock() throws Exception {
		byte[] png = Files.readAllBytes(Paths.get("stubs/images/logo1.png"));
		byte[] key = "logo".getBytes("utf-8");
		byte[] json = "{\"Status\":{}}".getBytes("utf-8");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1);
		// For getResponseString a first byte of 1 leads an image block. The block length counts
		// one key-length byte, the key, five bytes for the type byte and image length, and the
		// image: 1 + 4 + 5 + png length here. The image count written next is not part of it.
		out.writeInt(1 + key.length + 5 + png.length);
		out.writeInt(1);
		out.writeByte(key.length);
		out.write(key);
		out.writeByte(0);
		out.writeInt(png.length);
		out.write(png);
		out.writeInt(json.length);
		out.write(json);
		// Only the JSON after the block is returned; the image is kept under its key "logo".
		assertEquals("{\"Status\":{}}", data.getResponseString(bytes.toByteArray(), 0));
		assertNotNull(data.getResource("logo"));

		try {
			// Flag 0 and a length of 9 from bytes 0,0,0,9, but only one body byte follows; unlike
			// getResponseBody, this throws IOException.
			data.getResponseString(new byte[] { 0, 0, 0, 0, 9, 1 }, 0);
			fail("a truncated response reads");
		} catch (IOException expected) {
		}
		// &#x2D; is the hexadecimal character reference for '-', which is replaced before the
		// value is read.
		assertEquals("a-b", data.getResponseJson("{\"k\":\"a&#x2D;b\"}".getBytes("utf-8"), 0).getString("k"));
	}

	@Test
	public void aPortraitPhotoWiderThanTheScreenIsCutAboutItsCentre() {
		DisplayMetrics screen = new DisplayMetrics();
		screen.widthPixels = 400;
		screen.heightPixels = 800;
		// The cut keeps the screen's 1:2 shape at full photo height: 400 × 400 / 800 = 200 wide,
		// centred at x = (300 − 200) / 2 = 50.
		Bitmap shown = data.rotate(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888), screen);
		assertEquals(200, shown.getWidth());
		// The host's bitmap tells where the cut starts.
		assertTrue(shadowOf(shown).getDescription(), shadowOf(shown).getDescription().contains(" at (50,0) "));
	}

	@Test
	public void theImageCacheDropsTheLeastRecentlyUsed() {
		// With room for two, reading "a" makes "b" the least recently used, so adding "c" evicts
		// "b".
		LRUCache<String, String> cache = new LRUCache<String, String>(2);
		cache.put("a", "1");
		cache.put("b", "2");
		cache.get("a");
		cache.put("c", "3");
		assertNull(cache.get("b"));
		assertEquals("1", cache.get("a"));
		assertEquals("3", cache.get("c"));
	}
}
