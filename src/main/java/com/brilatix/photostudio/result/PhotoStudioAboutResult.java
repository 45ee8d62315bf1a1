/*
 * Holds a photo studio's introduction text, id and image paths from a JSON response. parse reads
 * the Result object into a PhotoStudioAbout, and toJsonObject writes it back in the same shape.
 * Java serialization carries the whole result as that JSON text.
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

public class PhotoStudioAboutResult extends BaseResult {

	public final static String TAG = "PhotoStudioAboutResult";
	private static final long serialVersionUID = 7713176534035522320L;
	public PhotoStudioAbout about;

	public void parse(String jsonStr) throws Exception {
		JSONObject json = new JSONObject(jsonStr);
		parse(json);
	}

	/**
	 * A null object changes nothing, and without Result, about becomes null. Result must be a JSON
	 * object rather than an array, since getJSONObject is used to read it.
	 */
	public void parse(JSONObject jobj) throws Exception {
		if (jobj != null) {
			getStatus(jobj);
			about = new PhotoStudioAbout();
			if (jobj.has("Result")) {
				JSONObject result = jobj.getJSONObject("Result");
				about.parse(result);
			} else {
				about = null;
			}
		}
	}

	/*--------------------------------------
	 * JAVA 序列化相关
	 --------------------------------------*/
	@Override
	public JSONObject toJsonObject() throws Exception {
		JSONObject object = setStatus(status);
		if (about != null) {
			JSONObject rJobj = about.toJsonObj();
			object.put("Result", rJobj);
		}

		return object;
	}

	private void writeObject(ObjectOutputStream out) throws Exception {
		out.writeObject(toJsonObject().toString());
	}

	private void readObject(ObjectInputStream in) throws Exception {
		parse(new JSONObject((String) in.readObject()));
	}

	public class PhotoStudioAbout implements Serializable {

		public final static String TAG = "PhotoStudioAbout";
		private static final long serialVersionUID = 4694164965266355794L;
		/**
		 * Null until ImageList is parsed or set. The constructor leaves it unset while the strings
		 * start empty, so getImageList can return null.
		 */
		private List<String> imageList;
		private String introduce;
		private String photoStudioID;

		public PhotoStudioAbout() {
			super();
			introduce = "";
			photoStudioID = "";
		}

		/**
		 * Each ImageList entry must be an object, and entries without ImagePath are skipped, so
		 * [{ImagePath:a},{},{ImagePath:b}] gives [a, b]. A present ImageList replaces the list
		 * even when it is empty.
		 */
		public void parse(JSONObject jobj) throws JSONException {
			if (jobj != null) {
				if (jobj.has("ImageList")) {
					JSONObject objImage;
					JSONArray imageArray = jobj.getJSONArray("ImageList");
					imageList = new ArrayList<String>();
					for (int i = 0; i < imageArray.length(); i++) {
						objImage = imageArray.getJSONObject(i);
						if (objImage.has("ImagePath")) {
							imageList.add(objImage.getString("ImagePath"));
						}
					}
				}
				if (jobj.has("Introduce")) {
					introduce = jobj.getString("Introduce");
				}
				if (jobj.has("PhotoStudioID")) {
					photoStudioID = jobj.getString("PhotoStudioID");
				}
			}
		}

		/**
		 * A null imageList leaves out the ImageList key, and parse then keeps the list null again
		 * when reading it back.
		 */
		public JSONObject toJsonObj() throws JSONException {
			JSONObject jobj = new JSONObject();
			// Written as the ImagePath objects that parse reads.
			if (imageList != null) {
				JSONArray imageArray = new JSONArray();
				for (int i = 0; i < imageList.size(); i++) {
					imageArray.put(new JSONObject().put("ImagePath", imageList.get(i)));
				}
				jobj.put("ImageList", imageArray);
			}
			jobj.put("Introduce", introduce);
			jobj.put("PhotoStudioID", photoStudioID);
			return jobj;
		}

		/**
		 * Returns the held list itself, so changes a caller makes to it show up in later toJsonObj
		 * output.
		 */
		public List<String> getImageList() {
			return imageList;
		}

		public void setImageList(List<String> imageList) {
			this.imageList = imageList;
		}

		public String getIntroduce() {
			return introduce;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}

		public String getPhotoStudioID() {
			return photoStudioID;
		}

		public void setPhotoStudioID(String photoStudioID) {
			this.photoStudioID = photoStudioID;
		}

		@Override
		public String toString() {
			return "PhotoStudioAbout [imageList=" + imageList + ", introduce="
					+ introduce + ", photoStudioID=" + photoStudioID + "]";
		}

	}
}
