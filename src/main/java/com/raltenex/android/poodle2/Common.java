/*
 * Holds shared constants (a log tag, share URLs and a share image path) and a static helper that
 * turns a string into its lowercase hex MD5 digest.
 */
package com.raltenex.android.poodle2;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Common {
	
	public static final String TAG = "Poodle";
	
	public static final String SHARE_LINK_URL = "http://link.example/share";

	public static final String SHARE_PIC_URL = "https://assets.example/share/monsters/";
	public static final String SHARE_PIC_PATH = "share_pic/";

    /**
     * Encodes the input as UTF-8, digests it with MD5 and returns 32 lowercase hex characters; if
     * either lookup throws, it logs and returns null.
     */
    static public String md5(String inString){
	    String outString = null;
	    byte[] inBytes;
	 
	    try {
	        MessageDigest algorithm = MessageDigest.getInstance("MD5");
	        inBytes = inString.getBytes("UTF-8");
	        byte[] digest = algorithm.digest(inBytes);
	        
	        StringBuilder hexString = new StringBuilder(digest.length*2);
	        
	        for (byte b : digest) {
	        	// Masking with 0xff reads each byte as 0 to 255, so byte -1 becomes "ff"; values
	        	// below 0x10 get a leading zero, e.g. 0x0a gives "0a", keeping two digits per
	        	// byte.
	        	if (!((b&0xff) >= 0x10)) {
	                hexString.append("0");
	            }    
	            hexString.append(Integer.toHexString(b&0xff));
	        }
	        
	        outString = hexString.toString();
	    } catch (NoSuchAlgorithmException e) {
	        Log.d(TAG, "MD5 should be supported");
	    } catch (UnsupportedEncodingException e) {
	        Log.d(TAG, "UTF-8 should be supported");
	    }
	 
	    return outString;
	}

}
