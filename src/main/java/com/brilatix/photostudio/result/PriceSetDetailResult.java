/*
 * Holds the single price-set detail object from a reply's Result and writes it back under the same
 * key. parse reads the status, then builds priceSetDetail from Result, or sets it to null when
 * Result is absent. toJsonObject adds Result only when the detail is non-null. Java serialization
 * stores only the JSON text from toJsonObject and restores it through parse.
 */
package com.brilatix.photostudio.result;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceSetDetailResult extends BaseResult {
	private static final long serialVersionUID = 7933666425090033866L;
	public final static String TAG = "PriceSetDetailResult";
	/**
	 * Null before any parse, and after a reply that had no Result.
	 */
	public PriceSetDetail priceSetDetail;

	public void parse(String jsonStr) throws Exception {
		JSONObject json = new JSONObject(jsonStr);
		parse(json);
	}

	@Override
	public void parse(JSONObject jobj) throws Exception {
		// A null argument leaves both the status and priceSetDetail untouched.
		if (jobj != null) {
			getStatus(jobj);
			// The new detail is made before the check, so a reply without Result still discards
			// the old one; {"Success":true} ends with priceSetDetail null.
			priceSetDetail = new PriceSetDetail();
			if (jobj.has("Result")) {
				// getJSONObject throws a JSONException when Result is not an object, and
				// priceSetDetail is then left as the fresh, empty detail.
				JSONObject result = jobj.getJSONObject("Result");
				priceSetDetail.parse(result);
			} else {
				priceSetDetail = null;
			}

		}
	}

	@Override
	public JSONObject toJsonObject() throws Exception {
		JSONObject object = null;
		// A null detail writes only the status.
		if (priceSetDetail != null) {
			object = setStatus(status);
			JSONObject rJobj = priceSetDetail.toJsonObj();
			object.put("Result", rJobj);
		} else {
			return setStatus(status);
		}
		return object;
	}

	/**
	 * 对象序列化
	 * 
	 * @param out
	 * @throws Exception
	 */
	private void writeObject(ObjectOutputStream out) throws Exception {
		// Only the JSON text is written; default field data never is.
		out.writeObject(toJsonObject().toString());
	}

	/**
	 * 对象反序列化
	 * 
	 * @param in
	 * @throws Exception
	 */
	private void readObject(ObjectInputStream in) throws Exception {
		parse(new JSONObject((String) in.readObject()));
	}

	public class PriceSetDetail implements Serializable {
		private static final long serialVersionUID = -5628625254738476235L;
		public final static String TAG = "PriceSetDetail";
		private String content = "";
		private String photoStudioID = "";
		private String photoStudioName = "";
		private String photoStudioPhone = "";
		/**
		 * priceSetID is kept as text here, while PriceSetResult reads the same key as a number.
		 */
		private String priceSetID = "";

		/**
		 * parse the Data
		 * 
		 * @param jobj
		 * @throws JSONException
		 */
		public void parse(JSONObject jobj) throws JSONException {
			// Absent keys keep their current values, which is the empty string for a new detail.
			if (jobj != null) {
				if (jobj.has("Content")) {
					content = jobj.getString("Content");
				}
				if (jobj.has("PhotoStudioID")) {
					photoStudioID = jobj.getString("PhotoStudioID");
				}
				if (jobj.has("PhotoStudioName")) {
					photoStudioName = jobj.getString("PhotoStudioName");
				}
				if (jobj.has("PhotoStudioPhone")) {
					photoStudioPhone = jobj.getString("PhotoStudioPhone");
				}
				if (jobj.has("PriceSetID")) {
					priceSetID = jobj.getString("PriceSetID");
				}
			}
		}

		/**
		 * write the Data
		 * 
		 * @return
		 * @throws JSONException
		 */
		public JSONObject toJsonObj() throws JSONException {
			// All five keys are written on every call, so a round trip fills any key that was
			// missing with an empty string.
			JSONObject jobj = new JSONObject();
			jobj.put("Content", content);
			jobj.put("PhotoStudioID", photoStudioID);
			jobj.put("PhotoStudioName", photoStudioName);
			jobj.put("PhotoStudioPhone", photoStudioPhone);
			jobj.put("PriceSetID", priceSetID);
			return jobj;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getPhotoStudioID() {
			return photoStudioID;
		}

		public void setPhotoStudioID(String photoStudioID) {
			this.photoStudioID = photoStudioID;
		}

		public String getPhotoStudioName() {
			return photoStudioName;
		}

		public void setPhotoStudioName(String photoStudioName) {
			this.photoStudioName = photoStudioName;
		}

		public String getPhotoStudioPhone() {
			return photoStudioPhone;
		}

		public void setPhotoStudioPhone(String photoStudioPhone) {
			this.photoStudioPhone = photoStudioPhone;
		}

		public String getPriceSetID() {
			return priceSetID;
		}

		public void setPriceSetID(String priceSetID) {
			this.priceSetID = priceSetID;
		}

		@Override
		public String toString() {
			return "PriceSetDetail [content=" + content + ", photoStudioID="
					+ photoStudioID + ", photoStudioName=" + photoStudioName
					+ ", photoStudioPhone=" + photoStudioPhone
					+ ", priceSetID=" + priceSetID + "]";
		}

	}

}
