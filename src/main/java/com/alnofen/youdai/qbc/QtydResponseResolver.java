/*
 * Base for response resolvers, holding the activity whose handler receives their results.
 */
package com.alnofen.youdai.qbc;

public class QtydResponseResolver {
	
	protected QtydActivity activity;
	
	public QtydResponseResolver(QtydActivity activity){
		this.activity = activity;
	}
}
