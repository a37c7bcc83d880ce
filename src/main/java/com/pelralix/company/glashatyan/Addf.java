/*
 * Keeps a string map that memory reads and writes, plus a random integer helper and a static array
 * joiner.
 */
package com.pelralix.company.glashatyan;

import java.util.HashMap;

public class Addf {
	public HashMap<String, String> cell;
	public Addf(){
		cell = new HashMap<String, String>();
	}
	
	public int irand (int min, int max){
	    // Spans min to min+max, e.g. irand(2, 5) gives 2 to 7.
	    return min + (int)(Math.round(Math.random() * max));
	}
	
	public static String join(String[] a, String delimiter){	    
	    StringBuffer result = new StringBuffer();
	    	    
	    for (int i = 0; i < a.length; i++) {
	        result.append(a[i]);
	        if (i < a.length - 1) {
	            result.append(delimiter);
	        }
	    }
	    return result.toString();
	}
	
	public String memory (String key, String val, int mode){
		String res = "";
		// Mode 1 stores and returns empty; mode 2 reads, null if absent.
		if (mode == 1){
			cell.put(key, val);
		}
		else if (mode == 2){
			res = cell.get(key);
		}
		return res;
	}	
}
