/*
 * Wraps the album, photo and studio counts from a JSON response. parse reads the first element of
 * the Result array into a MobileInfo through its parse. toJsonObject writes it back as a
 * one-element array, and Java serialization carries the object as that JSON text.
 */
package com.brilatix.photostudio.result;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileInfoResult extends BaseResult {
	public final static String TAG = "PriceSetDetailResult";
	private static final long serialVersionUID = -424237490590171529L;
	public MobileInfo mobileInfo;

	public void parse(String jsonStr) throws Exception {
		// jsonStr must be valid JSON text, because there is no null or blank check here.
		JSONObject json = new JSONObject(jsonStr);
		parse(json);
	}

	/**
	 * A null object changes nothing. Without Result, mobileInfo becomes null. With an empty Result
	 * array it holds a MobileInfo of empty strings, and any elements after the first are ignored.
	 */
	public void parse(JSONObject jobj) throws Exception {
		if (jobj != null) {
			getStatus(jobj);
			mobileInfo = new MobileInfo();
			if (jobj.has("Result")) {
				JSONArray result = jobj.getJSONArray("Result");
				if (result.length() > 0) {
					mobileInfo.parse(result.getJSONObject(0));
				}
			} else {
				mobileInfo = null;
			}
		}
	}

	/*--------------------------------------
	 * JAVA 序列化相关
	 --------------------------------------*/
	@Override
	public JSONObject toJsonObject() throws Exception {
		JSONObject object = setStatus(status);
		// Without mobileInfo only the status is written. Result is written as the array that parse
		// reads.
		if (mobileInfo != null) {
			JSONObject rJobj = mobileInfo.toJsonObj();
			object.put("Result", new JSONArray().put(rJobj));
		}

		return object;
	}

	private void writeObject(ObjectOutputStream out) throws Exception {
		out.writeObject(toJsonObject().toString());
	}

	private void readObject(ObjectInputStream in) throws Exception {
		parse(new JSONObject((String) in.readObject()));
	}

	/**
	 * The counts are kept as the strings the response holds and default to empty, so a missing key
	 * leaves an empty string rather than null. toJsonObj writes all three keys even when they are
	 * empty.
	 */
	public class MobileInfo implements Serializable {
		public final static String TAG = "MobileInfo";

		private static final long serialVersionUID = 7730502440514179688L;
		private String albumsum;
		private String photosum;
		private String studiosum;

		public MobileInfo() {
			super();
			albumsum = "";
			photosum = "";
			studiosum = "";
		}

		public void parse(JSONObject jobj) throws JSONException {
			if (jobj != null) {
				if (jobj.has("Albumsum")) {
					albumsum = jobj.getString("Albumsum");
				}
				if (jobj.has("Photosum")) {
					photosum = jobj.getString("Photosum");
				}
				if (jobj.has("Studiosum")) {
					studiosum = jobj.getString("Studiosum");
				}
			}
		}

		public JSONObject toJsonObj() throws JSONException {
			JSONObject jobj = new JSONObject();
			jobj.put("Albumsum", albumsum);
			jobj.put("Photosum", photosum);
			jobj.put("Studiosum", studiosum);
			return jobj;
		}

		public String getAlbumsum() {
			return albumsum;
		}

		public void setAlbumsum(String albumsum) {
			this.albumsum = albumsum;
		}

		public String getPhotosum() {
			return photosum;
		}

		public void setPhotosum(String photosum) {
			this.photosum = photosum;
		}

		public String getStudiosum() {
			return studiosum;
		}

		public void setStudiosum(String studiosum) {
			this.studiosum = studiosum;
		}

		@Override
		public String toString() {
			return "MobileInfo [albumsum=" + albumsum + ", photosum="
					+ photosum + ", studiosum=" + studiosum + "]";
		}

	}
}
