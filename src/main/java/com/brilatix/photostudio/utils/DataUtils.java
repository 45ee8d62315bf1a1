/*
 * Keeps app-wide state in one lazily built instance: a SharedPreferences file for typed settings
 * and an LRU cache of decoded bitmaps sized from free memory. It parses a binary response of a
 * flag byte, an optional block of keyed images decoded into the cache, then a length-prefixed
 * UTF-8 JSON string. getResponseBody separately unpacks plain or compressed bodies, and rotate
 * crops bitmaps to the screen's aspect ratio. Only getInstance calls initPreferences, so
 * preference methods need an instance obtained that way.
 */
package com.brilatix.photostudio.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

import com.brilatix.photostudio.ProApplication;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class DataUtils
{
	private static final String PREFERENCE_NAME	 = "Preferences";

	private static final String SCREENRESOLUTION = "screenResolution";
	
	public final static String CITY_NAME 	= "CITY_NAME";
	public final static String CITY_ID  	= "CITY_ID";	
	
	public final static String MOBILE_INFO_ALBUM_SUM = "MOBILE_INFO_ALBUM_SUM";
	public final static String MOBILE_INFO_PHOTO_SUM = "MOBILE_INFO_PHOTO_SUM";
	public final static String MOBILE_INFO_STUDIO_SUM= "MOBILE_INFO_STUDIO_SUM";
	
	/**
	 * Assumed kilobytes per cached picture when turning free memory into a cache size.
	 */
	private static final int PIC_SIZE  = 100;//图片资源大小
	
	private SharedPreferences sharedPreferences;
	
	private static DataUtils singleInstance		 = null;

	/**
	 * Keys are image names from response blocks. Writes go through addResource, which locks on
	 * this cache.
	 */
	public LRUCache<String, BitmapDrawable> resource = null;
	
	/**
	 * Sizes the cache from free memory at construction time, which needs ProApplication's context
	 * to be ready.
	 */
	public DataUtils()
	{
		resource = new LRUCache<String, BitmapDrawable>(getPicMaxCount());
	}
	
	public static DataUtils getInstance()
	{
		if(singleInstance == null)
		{
			singleInstance = new DataUtils();
			singleInstance.initPreferences();
		}
		
		return singleInstance;
	}
	
	/**
	 * Only clears the static reference. The next getInstance builds a new instance with an empty
	 * cache and reloads the preferences.
	 */
	public void destroy()
	{
		singleInstance = null;
	}
	
	/**
	 * 初始化
	 */	
	public void initPreferences()
	{
		sharedPreferences = ProApplication.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * 设置字符串参数
	 * @param key	键
	 * @param value 值
	 */
	public void setPreferences(String key, String value) {
		// commit writes before returning, and each setter opens and commits its own editor, so
		// each call stores one key.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * 设置布尔参数
	 * @param key 键
	 * @param value 值
	 */
    public void setPreferences(String key, boolean value){
				
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
    }
    
    /**
     * 设置整型参数
     * @param key
     * @param value
     */
    public void setPreferences(String key, int value){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
    }
    
    /**
     * 设置long参数
     * @param key
     * @param value
     */
    public void setPreferences(String key, long value)
    {
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putLong(key, value);
    	editor.commit();
    }
    
    /**
     * 设置浮点数
     * @param key
     * @param value
     */
    public void setPreferences(String key, float value)
    {
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putFloat(key, value);
    	editor.commit();
    }
    
    /**
     * 屏幕分辨率
     * @param width
     * @param height
     */
    public void setScreenResolution(int width,int height)
    {
    	// Puts height in the low 12 bits and width above them, so height must be below 4096 to
    	// read back. Example: 720 and 1280 give 720 << 12 = 2949120, OR 1280 = 2950400.
    	int resolution = (width << 12) | height;
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putInt(SCREENRESOLUTION, resolution);
    	editor.commit();
    }
    
    /**
     * 屏幕分辨率
     */
    public int getScreenResolution()
    {
    	// 0 means nothing is stored. Width is value >> 12 and height is value & 0xFFF.
    	int resolution = sharedPreferences.getInt(SCREENRESOLUTION, 0);
    	
    	return resolution;
    }
    
    /**
     * 得到布尔值参数
     * @param 	key 	键值
     * @param 	bDef 	默认值
     * @return	返回键对应的值
     */
    public boolean getPreferences(String key, boolean bDef){
        return sharedPreferences.getBoolean(key, bDef);
    }
    
    /**
     * 得到整型参数
     * @param 	key 	键值
     * @param 	nDef 	默认值
     * @return	参数
     */
    public int getPreferences(String key, int nDef){
        return sharedPreferences.getInt(key, nDef);
    }
    
    /**
     * 得到字符串
     * @param sKey 键值
     * @param sDef 默认值
     * @return
     */
    public String getPreferences(String sKey, String sDef)
    {
    	return sharedPreferences.getString(sKey, sDef);
    }
    
    /**
     * 得到长整型参数
     * @param 	key 	键值
     * @param 	lDef 	默认值
     * @return
     */
    public long getPreferences(String key, long lDef)
    {
    	return sharedPreferences.getLong(key, lDef);
    }
    
    /**
     * 得到浮点类型参数
     * @param key	键值
     * @param fDef	默认值 
     * @return
     */
    public float getPreferences(String key,float fDef)
    {
    	return sharedPreferences.getFloat(key, fDef);
    }
    
	/**
	 * Reads a flag byte at index. Zero means a 4-byte length follows, then that many raw bytes,
	 * which are copied out. Nonzero means two 4-byte ints follow, the second being the compressed
	 * length, then the bytes passed to QConvert.decompress. A null array, an index past the end,
	 * or any length running past the buffer gives null.
	 */
	public byte[] getResponseBody(byte[] respData, int index)
	{
		int len 	 		= 0;
		int alen 	 		= 0;
		
		byte cp 	 = 0;
		byte[] rdata = null;

		int i 		 = index;

		if (respData != null && respData.length > i) {
			
			cp = respData[i];
			i++;
			if (cp != 0) {
				// Both ints must fit before either is read, and the payload check starts after
				// them at i + 4.
				if (!inRange(respData, i, 8)) {
					return null;
				}
				QConvert.getInt(respData, i);
				i = i + 4;
				alen = QConvert.getInt(respData, i);
				if (!inRange(respData, i + 4, alen)) {
					return null;
				}
				byte[] compressed = new byte[alen];
				System.arraycopy(respData, i + 4, compressed, 0, alen);
				rdata = QConvert.decompress(compressed);
			} else {
				if (!inRange(respData, i, 4)) {
					return null;
				}
				len = QConvert.getInt(respData, i);
				i = i + 4;
				if (!inRange(respData, i, len)) {
					return null;
				}
				rdata = new byte[len];
				System.arraycopy(respData, i, rdata, 0, len);
			}
		}
		return rdata;
	}
	
	/**
	 * Block layout: a 4-byte total, checked only for zero, then a 4-byte record count. Each record
	 * holds a 1-byte key length, the UTF-8 key, a 1-byte type, a 4-byte data length and the data.
	 * Returns the index just past what was read, and a zero total consumes only its own 4 bytes.
	 */
	public int setResource(byte[] buf, int startIndex)
	{
		BitmapDrawable bd = null;
		
		String imgKey = null;
		int totallen  = 0;
		int dlen      = 0;
		int resCount  = 0;
		int index     = startIndex;
		
		if (!inRange(buf, index, 4)) {
			return index;
		}
		totallen = QConvert.getInt(buf, index);
		index = index + 4;
		if (totallen != 0) {
			
			if (!inRange(buf, index, 4)) {
				return index;
			}
			resCount = QConvert.getInt(buf, index);
			index = index + 4;
			for (int i = 0; i < resCount; i++) {
				
				bd = null;
				dlen = 0;
				imgKey = null;
				
				try {
					// A record that runs past the buffer ends the loop, and the index returned is
					// where the failing field starts.
					if (!inRange(buf, index, 1)) {
						break;
					}
					dlen = QConvert.convertbytetoint(buf[index]);
					index = index + 1;
					if (!inRange(buf, index, dlen)) {
						break;
					}
					imgKey = new String(buf, index, dlen, "utf-8");
					index = index + dlen;
					
					if (!inRange(buf, index, 5)) {
						break;
					}
					int type = QConvert.convertbytetoint(buf[index]);
					index = index + 1;
					
					dlen = QConvert.getInt(buf, index);
					index = index + 4;
					if (!inRange(buf, index, dlen)) {
						break;
					}
					
					// Types 0 and 1 are decoded as bitmaps. Other types and empty data are
					// skipped, but index still moves past their bytes so the next record lines up.
					if(type <= 1)
					{
						if(dlen > 0)
						{
							InputStream is = new ByteArrayInputStream(buf, index, dlen);
							bd = new BitmapDrawable(is);
							if(bd != null)
							{
								try 
								{
									is.close();
								} 
								catch (IOException e)
								{
									e.printStackTrace();
								}
							}
						}	
					}
						
					index = index + dlen;
					
					// Only a decoded image with a non-empty key enters the cache.
					if (bd != null && imgKey != null && imgKey.length() > 0) {
						
						addResource(imgKey, bd);
						
					}
				} catch (UnsupportedEncodingException e) {
					break;
				}
			}

			return index;
		}
		else 
		{
			return index;
		}
	}
	
	/**
	 * Compares len against length - offset instead of testing offset + len <= length, so a huge
	 * len cannot overflow int and pass. An offset equal to the length passes only with len 0.
	 */
	private static boolean inRange(byte[] buf, int offset, int len)
	{
		return buf != null && offset >= 0 && len >= 0
				&& offset <= buf.length && len <= buf.length - offset;
	}
	
	private void addResource(String key,BitmapDrawable bd)
	{
		if (bd != null && key != null && key.length() > 0) 
		{
			synchronized (resource) {
				resource.put(key, bd);
			}
		}
	}
	
	/**
	 * Decodes the first dlen bytes of buf. A null or empty key drops the image without caching it.
	 */
	public void addResource(byte[] buf,int dlen,String key)
	{
		BitmapDrawable bd = null;

		InputStream is = new ByteArrayInputStream(buf, 0, dlen);
		bd = new BitmapDrawable(is);
		if(bd != null)
		{
			try 
			{
				is.close();
			} 
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		addResource(key, bd);
	}
	
	/**
	 * Null when the key is not in the cache.
	 */
	public Bitmap getResource(String key)
	{
		BitmapDrawable bd = resource.get(key);
		
		return (bd != null) ? bd.getBitmap() : null;
	}
	
	/**
	 * Decodes the whole array and turns the entity &#x2D; back into '-' before parsing. Empty
	 * input gives null.
	 */
	public JSONObject getResponseJson(byte[] respData, int index) throws Exception 
	{
		String jstr = new String(respData, "utf-8");
		jstr = jstr.replace("&#x2D;", "-");
		JSONObject obj = null;
		if (jstr != null && jstr.length() > 0) {
			obj = new JSONObject(jstr);
		}
		
		return obj;
	}
	
	/**
	 * Layout from index: 1 flag byte, the resource block only when the flag is 1, a 4-byte JSON
	 * length, then that many UTF-8 bytes. Each length is checked, and a short buffer throws
	 * IOException. Empty text comes back as an empty string.
	 */
	public String getResponseString(byte[] respData, int index) throws Exception 
	{
		if (!inRange(respData, index, 1)) {
			throw new IOException("invalid response length");
		}
		int hasRes = QConvert.convertbytetoint(respData[index]);
		index = index + 1;

		if (hasRes == 1)
		{
			index = setResource(respData, index);
		}
		
		if (!inRange(respData, index, 4)) {
			throw new IOException("invalid response length");
		}
		int jlen = QConvert.getInt(respData, index);
		index = index + 4;

		if (!inRange(respData, index, jlen)) {
			throw new IOException("invalid response length");
		}
		String jstr = new String(respData, index, jlen, "utf-8");
		index = index + jlen;

		if (jstr == null || jstr.length() <= 0) {
			jstr = "";
		}

		return jstr;
	}
	
	
	/**
	 * Returns free memory in kilobytes: availMem is divided by 1024 as a long, then widened to
	 * float.
	 */
	private float getAvailableMemory()
	{
		ActivityManager am = (ActivityManager) ProApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		
		return mi.availMem/1024;
	}
	
	/**
	 * Maps free memory to a cache size in four bands. Example: 8000 KB gives 8000 / 100 = 80,
	 * which is in the 80–89 band and yields 70. 9000 KB or more yields 80, while under 7000 KB or
	 * any exception yields 50.
	 */
	public int getPicMaxCount()
	{
		
		int picCount = 0;
		
		try {
			// 可用内存
			int tempPicCount = (int) (getAvailableMemory() / PIC_SIZE);
			if (tempPicCount >= 90)
			{
				picCount = 80;
			} 
			else if (tempPicCount >= 80) 
			{
				picCount = 70;
			} else if (tempPicCount >= 70) 
			{
				picCount = 60;
			} else 
			{
				picCount = 50;
			}
		} catch (Exception e)
		{
			picCount = 50;
		}
		
		return picCount;
	}
	
	public int getResponseErrorCode(byte[] respData)
	{
		// Returns the byte at offset 8 sign-extended, so a stored value above 127 reads as
		// negative. The array must hold at least nine bytes.
		return respData[8];
	}

	public JSONObject parseJSON(byte[] responseBody) throws Exception
	{
		// Delegates to getResponseJson with index 0.
		return getResponseJson(responseBody, 0);
	}
	
	public void deleteUpgradeFiles(Context context)
	{
		
	}
	
	/**
	 * 格式化日期
	 * @param dateStr
	 * @return
	 */
	public String formatDateStr(String dateStr)
	{
		// Drops the first five characters, so "yyyy-MM-dd" becomes "MM-dd". Null or empty gives an
		// empty string, and a non-empty string shorter than five characters throws
		// StringIndexOutOfBoundsException.
		return ((dateStr == null)||
				("").equals(dateStr)) ? ""
				: dateStr.substring(5);
	}
	
	/**
	 * Bitmaps wider than they are tall go through a scale-and-rotate-90 matrix; others are only
	 * cropped. ratio is the screen's width-to-height ratio.
	 */
	public Bitmap rotate(Bitmap bitmapOrg,DisplayMetrics dm){
		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();
		Bitmap resizedBitmap = null;
		System.out.println("Default : "+ width +"= " + height);
		float dw = dm.widthPixels;
		float dh = dm.heightPixels;
		float ratio = dw/dh;
		int x = 0 ,y = 0;
		if(width>height){
			//旋转矩阵
			int newWidth=bitmapOrg.getHeight();
			int newHeight=bitmapOrg.getWidth();
			System.out.println("width > height : " + width +"Fight : " + height);
			float newRatio = newWidth/(float)newHeight;
			// Crops source rows when the turned image would be wider than the screen. Example: a
			// 1600×1200 bitmap on a 720×1280 screen has ratio 0.5625 and newRatio 0.75, so height
			// becomes 900 and y = (1200 - 900) / 2 = 150, keeping the middle 900 rows.
			if(newRatio>ratio){
				//High Cut
				height = (int)(newHeight*ratio);
				y = (int)((newWidth - newHeight*ratio)/2);
			}
			System.out.println("width > height : " + width +"Fight : " + height);
			// Scales are taken against the cropped size, so the crop is stretched to newWidth by
			// newHeight before the 90-degree turn.
			float scaleWidth=((float)newWidth)/width;
			float scaleHeight=((float)newHeight)/height;
			Matrix matrix=new Matrix();  
			matrix.postScale(scaleWidth, scaleHeight);              
			matrix.postRotate(90);
			resizedBitmap = Bitmap.createBitmap(bitmapOrg,x,y,width,height,matrix,true);      
		}else{
			System.out.println("width < height : " + width +"Fight : " + height);
			float srcRatio = width/(float)height;
			// Trims equal columns from both sides, with no scaling. Example: a 1080×1600 bitmap on
			// the same screen has srcRatio 0.675, so x = (1080 - 900) / 2 = 90 and width becomes
			// 900.
			if(srcRatio>ratio){
				//Cut
				x = (int) ((width - height*ratio)/2);
				width = (int) (height*ratio) ;
			}
			
			System.out.println("width < height : " + width +"Fight : " + height);
			resizedBitmap = Bitmap.createBitmap(bitmapOrg, x ,y , width ,height,null,false);
		}
		return resizedBitmap;
	}
	
}
