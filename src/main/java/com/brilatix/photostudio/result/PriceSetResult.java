/*
 * Turns a reply whose Result is a JSON array of price sets into priceSetList, and writes the list
 * back as that array. parse reads the status first and then replaces the list, or sets it to null
 * when Result is missing. toJsonObject adds Result only when the list is non-null. Java
 * serialization keeps just the JSON text from toJsonObject and rebuilds the object from it with
 * parse.
 */
package com.brilatix.photostudio.result;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceSetResult extends BaseResult {
	private static final long serialVersionUID = 4023946929234707205L;
	public final static String TAG = "PriceSetResult";
	/**
	 * Null means no Result was read; an empty list means an empty Result array, and the two
	 * survive a round trip unchanged.
	 */
	public List<PriceSet> priceSetList = null;

	public void parse(String jsonStr) throws Exception {
		JSONObject json = new JSONObject(jsonStr);
		parse(json);
	}

	@Override
	public void parse(JSONObject jobj) throws Exception {
		// A null argument leaves the status and the list as they were.
		if (jobj != null) {
			getStatus(jobj);
			if (jobj.has("Result")) {
				// getJSONArray throws a JSONException when Result is not an array, after the
				// status has already been read.
				JSONArray jarr = jobj.getJSONArray("Result");
				// Entries keep the array's order. For example, [{"Price":100},{"Price":200}] gives
				// two sets priced 100 and 200, with every other field at its default.
				priceSetList = new ArrayList<PriceSet>();
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject tempjson = jarr.getJSONObject(i);
					PriceSet priceSet = new PriceSet();
					priceSet.parse(tempjson);
					priceSetList.add(priceSet);
				}
			} else {
				priceSetList = null;
			}

		}
	}

	@Override
	public JSONObject toJsonObject() throws Exception {
		// A null list writes only the status, and an empty list an empty Result array.
		if (priceSetList != null) {
			JSONArray jarr = new JSONArray();
			JSONObject object = setStatus(status);
			for (int i = 0; i < priceSetList.size(); i++) {
				PriceSet priceSet = priceSetList.get(i);
				JSONObject tempjobj = priceSet.toJsonObj();
				jarr.put(tempjobj);
			}
			object.put("Result", jarr);
			return object;
		} else {
			return setStatus(status);
		}
	}

	/**
	 * 对象序列化
	 * 
	 * @param out
	 * @throws Exception
	 */
	private void writeObject(ObjectOutputStream out) throws Exception {
		// Only the JSON text is written, so anything toJsonObject leaves out is lost on
		// deserialization.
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

	public class PriceSet implements Serializable {
		private static final long serialVersionUID = -3794405632330009107L;
		public final static String TAG = "PriceSet";
		private boolean isCollected = false;
		private String photoStudioID = "";
		private String picture = "";
		/**
		 * -1 marks a price or ID that was not in the reply; it is written back as -1.
		 */
		private int price = -1;
		private int priceSetID = -1;
		private String priceSetName = "";

		/**
		 * Price and PriceSetID must be numeric, because getInt throws on text that is not a
		 * number. Absent keys keep their current values.
		 */
		public void parse(JSONObject jobj) throws JSONException {
			if (jobj != null) {
				if (jobj.has("IsCollected")) {
					isCollected = jobj.getBoolean("IsCollected");
				}
				if (jobj.has("PhotoStudioID")) {
					photoStudioID = jobj.getString("PhotoStudioID");
				}
				if (jobj.has("Picture")) {
					picture = jobj.getString("Picture");
				}
				if (jobj.has("Price")) {
					price = jobj.getInt("Price");
				}
				if (jobj.has("PriceSetID")) {
					priceSetID = jobj.getInt("PriceSetID");
				}
				if (jobj.has("PriceSetName")) {
					priceSetName = jobj.getString("PriceSetName");
				}
			}
		}

		public JSONObject toJsonObj() throws JSONException {
			JSONObject jobj = new JSONObject();
			// Each call writes all six keys, except a String field set to null through its setter,
			// which JSONObject.put drops.
			jobj.put("IsCollected", isCollected);
			jobj.put("PhotoStudioID", photoStudioID);
			jobj.put("Picture", picture);
			jobj.put("Price", price);
			jobj.put("PriceSetID", priceSetID);
			jobj.put("PriceSetName", priceSetName);
			return jobj;
		}

		public boolean isCollected() {
			return isCollected;
		}

		public void setCollected(boolean isCollected) {
			this.isCollected = isCollected;
		}

		public String getPhotoStudioID() {
			return photoStudioID;
		}

		public void setPhotoStudioID(String photoStudioID) {
			this.photoStudioID = photoStudioID;
		}

		public String getPicture() {
			return picture;
		}

		public void setPicture(String picture) {
			this.picture = picture;
		}

		public int getPrice() {
			return price;
		}

		public void setPrice(int price) {
			this.price = price;
		}

		public int getPriceSetID() {
			return priceSetID;
		}

		public void setPriceSetID(int priceSetID) {
			this.priceSetID = priceSetID;
		}

		public String getPriceSetName() {
			return priceSetName;
		}

		public void setPriceSetName(String priceSetName) {
			this.priceSetName = priceSetName;
		}

		@Override
		public String toString() {
			// Debug text of all fields; a null field shows here as the word null, unlike in
			// toJsonObj.
			return "PriceSet [isCollected=" + isCollected + ", photoStudioID="
					+ photoStudioID + ", picture=" + picture + ", price="
					+ price + ", priceSetID=" + priceSetID + ", priceSetName="
					+ priceSetName + "]";
		}

		
	}

}
