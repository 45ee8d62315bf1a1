/*
 * Holds album entries from a JSON response, each with a theme photo id, picture, studio id and
 * name. parse turns each object in the Result array into a PhotoAblum, toJsonObject writes the
 * list back in the same shape, and Java serialization stores the object as that JSON text.
 */
package com.brilatix.photostudio.result;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoAblumResult extends BaseResult {

	public final static String TAG = "PhotoAblumResult";
	private static final long serialVersionUID = -677399872890627478L;
	public List<PhotoAblum> photoAblumList = null;

	@Override
	public void parse(JSONObject jobj) throws Exception {
		// A present Result always yields a new list, which is empty for an empty array. A missing
		// Result or a null object sets the list to null, so an absent Result and zero albums stay
		// distinct.
		if (jobj != null) {
			getStatus(jobj);
			if (jobj.has("Result")) {
				JSONArray jarr = jobj.getJSONArray("Result");
				photoAblumList = new ArrayList<PhotoAblumResult.PhotoAblum>();
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject tempjobj = jarr.getJSONObject(i);
					PhotoAblum photoAblum = new PhotoAblum();
					photoAblum.parse(tempjobj);
					photoAblumList.add(photoAblum);
				}
			} else {
				photoAblumList = null;
			}
		} else {
			photoAblumList = null;
		}
	}

	public void parse(String jsonStr) throws Exception {
		// jsonStr must be valid JSON text, unlike CityListResult.parse(String), which accepts
		// blank input.
		JSONObject json = new JSONObject(jsonStr);
		parse(json);
	}

	/*--------------------------------------
	 * JAVA 序列化相关
	 --------------------------------------*/
	@Override
	public JSONObject toJsonObject() throws Exception {
		// A null list writes only the status, and an empty list an empty Result array.
		if (photoAblumList != null) {
			JSONObject object = setStatus(status);

			JSONArray jarr = new JSONArray();
			for (int i = 0; i < photoAblumList.size(); i++) {
				PhotoAblum photoAblum = photoAblumList.get(i);
				JSONObject temp = photoAblum.toJobj();
				jarr.put(temp);
			}
			object.put("Result", jarr);
			return object;
		} else {
			return setStatus(status);
		}

	}

	/**
	 * Writes only the JSON text and never default-writes photoAblumList, so PhotoAblum does not
	 * need to implement Serializable.
	 */
	private void writeObject(ObjectOutputStream out) throws Exception {
		out.writeObject(toJsonObject().toString());
	}

	private void readObject(ObjectInputStream in) throws Exception {
		parse(new JSONObject((String) in.readObject()));
	}

	public class PhotoAblum {
		public String themePhotoID;
		public String picture;
		public String photoStudioID;
		public String name;

		public PhotoAblum() {
			super();
			themePhotoID = "";
			picture = "";
			photoStudioID = "";
			name = "";
		}

		/**
		 * Any key that is absent from the object leaves its field at the empty default.
		 */
		public void parse(JSONObject jobj) throws Exception {
			if (jobj != null) {
				if (jobj.has("ThemePhotoID")) {
					themePhotoID = jobj.getString("ThemePhotoID");
				}
				if (jobj.has("Picture")) {
					picture = jobj.getString("Picture");
				}
				if (jobj.has("PhotoStudioID")) {
					photoStudioID = jobj.getString("PhotoStudioID");
				}
				if (jobj.has("Name")) {
					name = jobj.getString("Name");
				}
			}
		}

		public JSONObject toJobj() throws Exception {
			JSONObject jobj = new JSONObject();
			jobj.put("ThemePhotoID", themePhotoID);
			jobj.put("Picture", picture);
			jobj.put("PhotoStudioID", photoStudioID);
			jobj.put("Name", name);
			return jobj;
		}

	}
}
