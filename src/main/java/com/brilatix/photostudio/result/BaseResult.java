/*
 * Base for results that are read from and written to JSON. Subclasses supply parse and
 * toJsonObject, and getStatus and setStatus handle the shared Status entry. Java serialization
 * stores the object as the JSON text from toJsonObject and restores it through parse, so each
 * subclass's two methods must agree on the format.
 */
package com.brilatix.photostudio.result;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseResult implements Serializable {
	
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Stays null until a parsed response carries a Status key.
	 */
	public Status status = null;
	
	/*--------------------------------------
	 *  抽象方法
	--------------------------------------*/
	public abstract void parse(JSONObject jobj) throws Exception;
	public abstract JSONObject toJsonObject() throws Exception;
	
	/*--------------------------------------
	 * 通用方法
	--------------------------------------*/
	
	public void getStatus(JSONObject jobj) throws Exception {
		// An absent key leaves any earlier status in place.
		if (jobj.has("Status")) {
			status = new Status();
			status.parse(jobj.getJSONObject("Status"));
		}
	}
	

	/**
	 * Returns an empty object for a null status; otherwise it wraps Success and Message under a
	 * "Status" key.
	 */
	public JSONObject setStatus(Status status) throws Exception {
		JSONObject jobj = new JSONObject();
		if (status != null) {
			JSONObject obj = new JSONObject();
			obj.put("Success", status.statusFlag);
			obj.put("Message", status.message);
			jobj.put("Status", obj);
		}
		return jobj;
	}
	
	
	/*--------------------------------------
	 * JAVA 序列化相关
	--------------------------------------*/
	 private void writeObject(ObjectOutputStream out) throws Exception { 
		 out.writeObject(toJsonObject().toString());
	  }
	 private void readObject(ObjectInputStream in) throws Exception{
		 parse(new JSONObject((String)in.readObject()));
	 }

}
