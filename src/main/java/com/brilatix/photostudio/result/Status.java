package com.brilatix.photostudio.result;

import org.json.JSONObject;

/**
 * 数据结果
 */
public class Status {
	public boolean statusFlag = false;
	public String message = "";

	/**
	 * 解析
	 * 
	 * @param jobj
	 * @throws Exception
	 */
	public void parse(JSONObject jobj) throws Exception {
		// jobj must not be null. A reply without Success keeps statusFlag false, so it reads as a
		// failure.
		if (jobj.has("Success")) {
			statusFlag = jobj.getBoolean("Success");
		}
		if (jobj.has("Message")) {
			message = jobj.getString("Message");
		}
	}

	/**
	 * 写入到JSON
	 * 
	 * @return
	 * @throws Exception
	 */
	public JSONObject toJobj() throws Exception {
		JSONObject jobj = new JSONObject();
		jobj.put("Success", statusFlag);
		jobj.put("Message", message);
		return jobj;
	}

}
