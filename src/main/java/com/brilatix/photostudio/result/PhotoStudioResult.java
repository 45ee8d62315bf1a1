/*
 * Turns a reply whose Result object holds a PhotoStudioList array into a list of PhotoStudio
 * entries, and writes that list back out in the same JSON shape. parse fills photostudioList and
 * toJsonObject rebuilds the JSON from it. Java serialization goes through both and stores only the
 * JSON text, so a deserialized copy holds exactly what survives a JSON round trip. Each
 * PhotoStudio reads eight optional keys and keeps its defaults for any key that is missing.
 */
package com.brilatix.photostudio.result;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoStudioResult extends BaseResult {
	private static final long serialVersionUID = 663602997075259435L;
	public final static String TAG = "PhotoStudioResult";
	/**
	 * Null means no Result was read. An empty list means Result held an empty PhotoStudioList, and
	 * toJsonObject keeps these two cases apart.
	 */
	public List<PhotoStudio> photostudioList = null;

	@Override
	public void parse(JSONObject jobj) throws Exception {
		// A null argument leaves photostudioList as it was, so a reused instance keeps its
		// previous list.
		if (jobj != null) {
			// The whole reply goes to the inherited status reader before Result is looked at, so
			// the status is read even when the list part later throws.
			getStatus(jobj);
			if (jobj.has("Result")) {
				JSONObject object = jobj.getJSONObject("Result");
				if (object != null) {
					// getJSONArray throws a JSONException when Result has no PhotoStudioList or it
					// is not an array; the status read above stays in place.
					JSONArray jarr = object.getJSONArray("PhotoStudioList");
					// A fresh list replaces any earlier one. For example,
					// {"Result":{"PhotoStudioList":[{"Address":"a"},{}]}} gives two entries, and
					// the second keeps all its defaults.
					photostudioList = new ArrayList<PhotoStudio>();
					for (int i = 0; i < jarr.length(); i++) {
						JSONObject tempjson = jarr.getJSONObject(i);
						// PhotoStudio is an inner class, so each entry is created bound to this
						// result instance.
						PhotoStudio photostudio = new PhotoStudio();
						photostudio.parse(tempjson);
						photostudioList.add(photostudio);
					}
				} else {
					photostudioList = null;
				}
			} else {
				photostudioList = null;
			}
		}
	}

	/**
	 * The string must hold a JSON object; malformed text throws before any field changes.
	 */
	public void parse(String jsonStr) throws Exception {
		JSONObject json = new JSONObject(jsonStr);
		parse(json);
	}

	@Override
	public JSONObject toJsonObject() throws Exception {
		// The status goes in first, and Result is added only when there is a list.
		JSONObject jobj = setStatus(status);
		// A null list writes only the status, and an empty list an empty PhotoStudioList.
		if (photostudioList != null) {
			JSONArray jarr = new JSONArray();
			JSONObject photoStudioJobj = new JSONObject();
			// 写入list
			for (int i = 0; i < photostudioList.size(); i++) {
				PhotoStudio photoStudio = photostudioList.get(i);
				JSONObject tempjobj = photoStudio.toJsonObj(); // 调用了PhotoStudio的toJsonObj
				jarr.put(tempjobj);
			}
			photoStudioJobj.put("PhotoStudioList", jarr);
			jobj.put("Result", photoStudioJobj);
		}
		return jobj;

	}

	/**
	 * 对象序列化
	 * 
	 * @param out
	 * @throws Exception
	 */
	private void writeObject(ObjectOutputStream out) throws Exception {
		// Only the JSON text is written and no default field data, so the state that comes back is
		// exactly what toJsonObject emits.
		out.writeObject(toJsonObject().toString());
	}

	/**
	 * 对象反序列化
	 * 
	 * @param in
	 * @throws Exception
	 */
	private void readObject(ObjectInputStream in) throws Exception {
		// Rebuilds this object from that text through parse, which also reads the status again.
		parse(new JSONObject((String) in.readObject()));
	}

	/**
	 * 结果
	 */
	public class PhotoStudio implements Serializable {
		private static final long serialVersionUID = -6948543367072490612L;
		private String address = "";
		private boolean isCollected = false;
		private String logoLink = "";
		private String photoStudioID = "";
		private String photoStudioName = "";
		/**
		 * -1 marks a count that was never set. toJsonObj writes it as -1, so a missing count comes
		 * back as -1 after a round trip.
		 */
		private int priceSetCount = -1;
		private String telephone = "";
		private int themePhotoCount = -1;
		public final static String TAG = "PhotoStudio";

		/* ------------------------------结束变量声明-------------------------------- */
		/**
		 * 解析
		 * 
		 * @param jobj
		 * @throws Exception
		 */
		public void parse(JSONObject jobj) throws Exception {
			// Each key is read only if present, so missing keys keep their current values. A value
			// of the wrong type, such as non-numeric text in PriceSetCount, makes getInt throw.
			if (jobj != null) {
				if (jobj.has("Address")) {
					address = jobj.getString("Address");
				}
				if (jobj.has("IsCollected")) {
					isCollected = jobj.getBoolean("IsCollected");
				}
				if (jobj.has("LogoLink")) {
					logoLink = jobj.getString("LogoLink");
				}
				if (jobj.has("PhotoStudioName")) {
					photoStudioName = jobj.getString("PhotoStudioName");
				}
				if (jobj.has("PriceSetCount")) {
					priceSetCount = jobj.getInt("PriceSetCount");
				}
				if (jobj.has("Telephone")) {
					telephone = jobj.getString("Telephone");
				}
				if (jobj.has("ThemePhotoCount")) {
					themePhotoCount = jobj.getInt("ThemePhotoCount");
				}
				if (jobj.has("PhotoStudioID")) {
					photoStudioID = jobj.getString("PhotoStudioID");
				}
			}
		}

		/**
		 * 写入到JSON
		 */
		public JSONObject toJsonObj() throws Exception {
			// Every field is written on each call, so the output carries all eight keys, except a
			// String field set to null through its setter, which JSONObject.put drops.
			JSONObject jobj = new JSONObject();
			jobj.put("Address", address);
			jobj.put("IsCollected", isCollected);
			jobj.put("LogoLink", logoLink);
			jobj.put("PhotoStudioName", photoStudioName);
			jobj.put("PriceSetCount", priceSetCount);
			jobj.put("Telephone", telephone);
			jobj.put("ThemePhotoCount", themePhotoCount);
			jobj.put("PhotoStudioID", photoStudioID);
			return jobj;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public boolean isCollected() {
			return isCollected;
		}

		public void setCollected(boolean isCollected) {
			this.isCollected = isCollected;
		}

		public String getLogoLink() {
			return logoLink;
		}

		public void setLogoLink(String logoLink) {
			this.logoLink = logoLink;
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

		public int getPriceSetCount() {
			return priceSetCount;
		}

		public void setPriceSetCount(int priceSetCount) {
			this.priceSetCount = priceSetCount;
		}

		public String getTelephone() {
			return telephone;
		}

		public void setTelephone(String telephone) {
			this.telephone = telephone;
		}

		public int getThemePhotoCount() {
			return themePhotoCount;
		}

		public void setThemePhotoCount(int themePhotoCount) {
			this.themePhotoCount = themePhotoCount;
		}

		@Override
		public String toString() {
			// Debug text of every field; unlike toJsonObj, a null field shows here as the word
			// null.
			return "PhotoStudio [address=" + address + ", isCollected="
					+ isCollected + ", logoLink=" + logoLink
					+ ", photoStudioID=" + photoStudioID
					+ ", photoStudioName=" + photoStudioName
					+ ", priceSetCount=" + priceSetCount + ", telephone="
					+ telephone + ", themePhotoCount=" + themePhotoCount + "]";
		}

		
	}

}
