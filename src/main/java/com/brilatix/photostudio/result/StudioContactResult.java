/*
 * Holds the single contact object from a reply's Result and writes it back under the same key.
 * parse reads the status, then fills studioContact from Result, or sets it to null when Result is
 * absent, and prints the Result JSON to standard output along the way. toJsonObject adds Result
 * only when the contact is non-null. Java serialization stores only the JSON text and restores it
 * through parse, so that print also runs on deserialization.
 */
package com.brilatix.photostudio.result;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StudioContactResult extends BaseResult {
	private static final long serialVersionUID = -2313378635592230045L;
	public final static String TAG = "StudioContactResult";
	/**
	 * Null before any parse, and after a reply that had no Result.
	 */
	public StudioContact studioContact;

	/**
	 * The text must hold a JSON object, or the constructor throws before any field changes.
	 */
	public void parse(String jsonStr) throws Exception {
		JSONObject json = new JSONObject(jsonStr);
		parse(json);

	}

	@Override
	public void parse(JSONObject jobj) throws Exception {
		// A null argument leaves both the status and studioContact untouched.
		if (jobj != null) {
			getStatus(jobj);
			// The contact is created before the check, so a reply without Result still drops the
			// previous one; {"Success":false} leaves studioContact null.
			studioContact = new StudioContact();
			if (jobj.has("Result")) {
				// getJSONObject throws a JSONException when Result is not an object, which leaves
				// the fresh, empty contact in place.
				JSONObject result = jobj.getJSONObject("Result");
				// This runs on each parse that finds a Result, including each deserialization
				// through readObject.
				System.out.println("result:" + result.toString());
				studioContact.parse(result);
			} else {
				studioContact = null;
			}
		}
	}

	@Override
	public JSONObject toJsonObject() throws Exception {
		JSONObject object = null;
		// A null contact writes only the status.
		if (studioContact != null) {
			object = setStatus(status);
			JSONObject rJobj = studioContact.toJsonObj();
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

	public class StudioContact implements Serializable {

		private static final long serialVersionUID = 1160250332533275908L;
		public final static String TAG = "StudioContact";
		private String address = "";
		/**
		 * AreaX and AreaY are kept as text exactly as received; nothing here reads them as
		 * numbers.
		 */
		private String areaX = "";
		private String areaY = "";
		private String busRoutes = "";
		private String email = "";
		private String mobilePhone = "";
		private String phone = "";
		private String photoStudioID = "";

		/**
		 * Absent keys keep their current values, which is the empty string for a new contact.
		 */
		public void parse(JSONObject jobj) throws JSONException {
			if (jobj != null) {
				if (jobj.has("Address")) {
					address = jobj.getString("Address");
				}
				if (jobj.has("AreaX")) {
					areaX = jobj.getString("AreaX");
				}
				if (jobj.has("AreaY")) {
					areaY = jobj.getString("AreaY");
				}
				if (jobj.has("BusRoutes")) {
					busRoutes = jobj.getString("BusRoutes");
				}
				if (jobj.has("Email")) {
					email = jobj.getString("Email");
				}
				if (jobj.has("MobilePhone")) {
					mobilePhone = jobj.getString("MobilePhone");
				}
				if (jobj.has("Phone")) {
					phone = jobj.getString("Phone");
				}
				if (jobj.has("PhotoStudioID")) {
					photoStudioID = jobj.getString("PhotoStudioID");
				}
			}
		}

		/**
		 * All eight keys are written on every call, except that a field set to null through its
		 * setter is dropped by JSONObject.put.
		 */
		public JSONObject toJsonObj() throws JSONException {
			JSONObject jobj = new JSONObject();
			jobj.put("Address", address);
			jobj.put("AreaX", areaX);
			jobj.put("AreaY", areaY);
			jobj.put("BusRoutes", busRoutes);
			jobj.put("Email", email);
			jobj.put("MobilePhone", mobilePhone);
			jobj.put("Phone", phone);
			jobj.put("PhotoStudioID", photoStudioID);
			return jobj;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getAreaX() {
			return areaX;
		}

		public void setAreaX(String areaX) {
			this.areaX = areaX;
		}

		public String getAreaY() {
			return areaY;
		}

		public void setAreaY(String areaY) {
			this.areaY = areaY;
		}

		public String getBusRoutes() {
			return busRoutes;
		}

		public void setBusRoutes(String busRoutes) {
			this.busRoutes = busRoutes;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public String getMobilePhone() {
			return mobilePhone;
		}

		public void setMobilePhone(String mobilePhone) {
			this.mobilePhone = mobilePhone;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getPhotoStudioID() {
			return photoStudioID;
		}

		public void setPhotoStudioID(String photoStudioID) {
			this.photoStudioID = photoStudioID;
		}

		@Override
		public String toString() {
			// Debug text of every field; a null field shows here as the word null.
			return "StudioContact [address=" + address + ", areaX=" + areaX
					+ ", areaY=" + areaY + ", busRoutes=" + busRoutes
					+ ", email=" + email + ", mobilePhone=" + mobilePhone
					+ ", phone=" + phone + ", photoStudioID=" + photoStudioID
					+ "]";
		}

	}

}
