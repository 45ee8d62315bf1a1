/*
 * Reads a reply whose Result is a JSON array of small and large image links into photoDetailList,
 * and writes the list back as the same array. Java serialization stores just that JSON text and
 * parses it again on read.
 */
package com.brilatix.photostudio.result;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 照相馆-数据
 * 
 */
public class PototDetailResult extends BaseResult {
	private static final long serialVersionUID = -4379976472678147857L;
	public static final String TAG = "PototDetailResult";
	/**
	 * Null means no Result was read; an empty list means the Result array was empty.
	 */
	public List<PhotoDetail> photoDetailList = null;

	@Override
	public void parse(JSONObject jobj) throws Exception {
		if (jobj != null) {
			getStatus(jobj);
			if (jobj.has("Result")) {
				// Here Result is itself the array, unlike the nested list object in
				// PhotoStudioResult.
				JSONArray jarr = jobj.getJSONArray("Result");
				photoDetailList = new ArrayList<PototDetailResult.PhotoDetail>();
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject tempjobj = jarr.getJSONObject(i);
					PhotoDetail photoDetail = new PhotoDetail();
					photoDetail.parse(tempjobj);
					photoDetailList.add(photoDetail);
				}
			} else {
				photoDetailList = null;
			}

		} else {
			// Unlike the other results, a null reply clears the list instead of leaving it as it
			// was.
			photoDetailList = null;
		}
	}

	public void parse(String jsonStr) throws Exception {
		JSONObject json = new JSONObject(jsonStr);
		parse(json);
	}

	@Override
	public JSONObject toJsonObject() throws Exception {
		JSONObject object = null;
		// A null list writes only the status, and an empty list an empty Result array.
		if (photoDetailList != null) {
			object = setStatus(status);
			JSONArray jarr = new JSONArray();
			for (int i = 0; i < photoDetailList.size(); i++) {
				PhotoDetail photoDetail = photoDetailList.get(i);
				JSONObject temp = photoDetail.toJobj();
				jarr.put(temp);
			}
			object.put("Result", jarr);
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

	/**
	 * 结果
	 * 
	 */
	public class PhotoDetail {
		public String smallImage = "";
		public String largeImage = "";

		/**
		 * Missing keys keep the empty-string defaults.
		 */
		public void parse(JSONObject jobj) throws Exception {
			if (jobj != null) {
				if (jobj.has("SmallImage")) {
					smallImage = jobj.getString("SmallImage");
				}
				if (jobj.has("LargeImage")) {
					largeImage = jobj.getString("LargeImage");
				}
			}
		}

		public JSONObject toJobj() throws Exception {
			JSONObject jobj = new JSONObject();
			jobj.put("SmallImage", smallImage);
			jobj.put("LargeImage", largeImage);
			return jobj;
		}

	}

}
