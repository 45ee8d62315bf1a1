/*
 * Parses sample replies into result classes and round-trips them through Java serialization.
 * Results travel between screens as serializable extras, so the toJsonObject output is compared
 * before and after. The tests also cover unsent fields, a missing list, empty lists, replies
 * without a Result, and a type with no result class.
 */
package com.brilatix.photostudio.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
	/**
	 * A success status with an empty message, spliced into most replies.
	 */
	private static final String OK = "\"Status\":{\"Success\":true,\"Message\":\"\"}";

	@SuppressWarnings("unchecked")
	private static <T extends Serializable> T roundTrip(T value) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(value);
		out.close();
		return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	@Test
	public void studioListParsesTheNestedListAndKeepsUnsentCountsApart() throws Exception {
		PhotoStudioResult result = new PhotoStudioResult();
		// ThemePhotoCount is not sent in this reply, while PriceSetCount is sent as 0.
		result.parse("{" + OK + ",\"Result\":{\"PhotoStudioList\":[{\"PhotoStudioID\":\"7\",\"PhotoStudioName\":\"A\","
				+ "\"PriceSetCount\":0}]}}");
		assertEquals("A", result.photostudioList.get(0).getPhotoStudioName());
		assertEquals(0, result.photostudioList.get(0).getPriceSetCount());
		// An unsent count reads -1, which keeps it apart from a sent 0.
		assertEquals(-1, result.photostudioList.get(0).getThemePhotoCount());

		PhotoStudioResult.PhotoStudio studio = roundTrip(result.photostudioList.get(0));
		assertEquals("7", studio.getPhotoStudioID());
		assertEquals(-1, studio.getThemePhotoCount());

		// A Result object without PhotoStudioList throws JSONException rather than giving an empty
		// list.
		try {
			new PhotoStudioResult().parse("{" + OK + ",\"Result\":{}}");
			fail("a Result without PhotoStudioList parses");
		} catch (JSONException expected) {
		}
		PhotoStudioResult none = new PhotoStudioResult();
		// With no Result and no Success flag, the list stays null and the status reads as failed.
		none.parse("{\"Status\":{\"Message\":\"影楼不存在\"}}");
		assertNull(none.photostudioList);
		assertFalse(none.status.statusFlag);
		assertEquals("影楼不存在", none.status.message);
	}

	@Test
	public void resultsCarriedBetweenScreensSurviveSerialization() throws Exception {
		// Each pair is the type passed to ResultUtils.getResult and a reply for it; type 2's reply
		// carries no Status.
		String[][] replies = {
				{ "0", "{" + OK + ",\"Result\":{\"PhotoStudioList\":[{\"PhotoStudioID\":\"1\",\"Telephone\":\"0755\"}]}}" },
				{ "1", "{" + OK + ",\"Result\":[{\"PriceSetID\":101,\"PriceSetName\":\"经典\",\"Price\":999}]}" },
				{ "4", "{" + OK + ",\"Result\":{\"PriceSetID\":\"101\",\"Content\":\"<p>x</p>\"}}" },
				{ "5", "{" + OK + ",\"Result\":[{\"ThemePhotoID\":\"11\",\"Picture\":\"images/t.png\",\"Name\":\"海\"}]}" },
				{ "6", "{" + OK + ",\"Result\":[{\"SmallImage\":\"s.png\",\"LargeImage\":\"l.png\"}]}" },
				{ "8", "{" + OK + ",\"Result\":{\"Address\":\"福田\",\"AreaX\":\"114057868\",\"AreaY\":\"22543099\"}}" },
				{ "3", "{" + OK + ",\"Result\":{\"Introduce\":\"<P>x\",\"ImageList\":[{\"ImagePath\":\"images/a.png\"}]}}" },
				{ "7", "{" + OK + ",\"Result\":[{\"Studiosum\":\"16\",\"Photosum\":\"21\"}]}" },
				{ "2", "{\"Result\":[{\"CityId\":\"294\",\"CityName\":\"深圳\"}]}" } };
		for (String[] reply : replies) {
			BaseResult result = ResultUtils.getResult(new JSONObject(reply[1]), Integer.parseInt(reply[0]));
			// The JSON form is compared, so every field toJsonObject writes must survive
			// serialization.
			assertEquals(result.toJsonObject().toString(), roundTrip(result).toJsonObject().toString());
		}
		// An empty list, or no Result with or without a Status, travels as it came.
		List<String[]> bare = new ArrayList<String[]>(Arrays.asList(new String[][] {
				{ "0", "{" + OK + ",\"Result\":{\"PhotoStudioList\":[]}}" }, { "1", "{" + OK + ",\"Result\":[]}" },
				{ "5", "{" + OK + ",\"Result\":[]}" }, { "6", "{" + OK + ",\"Result\":[]}" } }));
		// For types 0 to 8, a status-only reply and an empty object must each serialize back to
		// exactly the same string.
		for (int type = 0; type <= 8; type++) {
			bare.add(new String[] { "" + type, "{" + OK + "}" });
			bare.add(new String[] { "" + type, "{}" });
		}
		for (String[] reply : bare) {
			BaseResult result = ResultUtils.getResult(new JSONObject(reply[1]), Integer.parseInt(reply[0]));
			assertEquals(reply[1], roundTrip(result).toJsonObject().toString());
		}
		// Type 9 has no result class, so getResult gives null.
		assertNull(ResultUtils.getResult(new JSONObject(), 9));
	}

	@Test
	public void citiesParseFromTheResultArrayAndTravelAlone() throws Exception {
		CityListResult result = new CityListResult();
		result.parse("{" + OK + ",\"Result\":[{\"CityId\":\"294\",\"CityName\":\"深圳\",\"ProvinceName\":\"广东\"}]}");
		// A single City serializes on its own, apart from its result.
		CityListResult.City city = roundTrip(result.cityList.get(0));
		assertEquals("294", city.cityId);
		assertEquals("广东", city.provinceName);

		CityListResult empty = new CityListResult();
		empty.parse("{" + OK + ",\"Result\":[]}");
		// An empty Result array leaves cityList null rather than empty.
		assertNull(empty.cityList);
	}
}
