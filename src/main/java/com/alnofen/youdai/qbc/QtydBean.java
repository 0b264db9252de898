/*
 * Serializable page-data base whose valueOf does nothing unless a subclass overrides it.
 */
package com.alnofen.youdai.qbc;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class QtydBean implements Serializable{

	private static final long serialVersionUID = 1L;

	public void valueOf(JSONObject jsonObjectData){
		
	}
}
