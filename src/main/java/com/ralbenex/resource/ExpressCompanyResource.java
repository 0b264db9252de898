/*
 * Maps courier codes to display names from a fixed table filled once, in the static initializer,
 * with the keys "0" to "32". getCompanyName looks up the exact string, so a padded code such as
 * "05" misses "5". Any code not in the table, null included, yields null, and callers must handle
 * that.
 */
package com.ralbenex.resource;

import java.util.HashMap;
import java.util.Map;

public class ExpressCompanyResource {

	private static final Map<String,String> companyNames = new HashMap<String,String>();
	static {
		companyNames.put("0", "圆通快递");
		companyNames.put("1", "申通快递");
		companyNames.put("2", "韵达快递");
		companyNames.put("3", "中通快递");
		companyNames.put("4", "顺丰快递");
		companyNames.put("5", "天天快递");
		companyNames.put("6", "EMS");
		companyNames.put("7", "全峰快递");		
		companyNames.put("8", "汇通快递");
		companyNames.put("9", "E邮宝");
		companyNames.put("10", "UPS");
		companyNames.put("11", "宅急送");
		companyNames.put("12", "邮政包裹");
		companyNames.put("13", "AAE");
		companyNames.put("14", "安信达");
		companyNames.put("15", "BHT");
		companyNames.put("16", "百福东方");
		companyNames.put("17", "COE");
		companyNames.put("18", "CCES");
		companyNames.put("19", "DHL");
		companyNames.put("20", "大田");
		companyNames.put("21", "德邦");
		companyNames.put("22", "D速");
		companyNames.put("23", "递四方");
		companyNames.put("24", "飞康达");
		companyNames.put("25", "FedEx");
		companyNames.put("26", "联邦快递（国内）");
		companyNames.put("27", "全日通");		
		companyNames.put("28", "申通E物流");
		companyNames.put("29", "邮政国内包裹");
		companyNames.put("30", "邮政国际包裹");
		companyNames.put("31", "中铁快运");
		companyNames.put("32", "中邮物流");
		
	}
	
	public static String getCompanyName(String companyCode){
		return companyNames.get(companyCode);
	}

}
