/*
 * Builds Retrofit client proxies for the app's API interfaces. All of them point at the same
 * HttpService endpoint and decode replies through one shared Gson wrapped in MyGsonConverter.
 */
package com.ralbenex.api;

import com.google.gson.Gson;
import com.ralbenex.api.base.CustomerClient;
import com.ralbenex.constants.AndroidConfig;

import retrofit.RestAdapter;
import retrofit.converter.MyGsonConverter;

public class Api {

	private static final String serverHost = AndroidConfig.SERVER_API_URL+"/http/HttpService";

	private static final Gson gson = new Gson();

	public static MainApi main() {
		return getApi(MainApi.class);
	}

	public static InvestApi invest(){
		return getApi(InvestApi.class);
	}

	public static UserApi user() {
		return getApi(UserApi.class);
	}
	
	public static PayApi pay() {
		return getApi(PayApi.class);
	}

	public static YunHeTong hetong(){
		return getApi(YunHeTong.class);
	}

	public static TenderApi tender(){
		return getApi(TenderApi.class);
	}


	/**
	 * Each call builds a fresh RestAdapter, converter and CustomerClient, so every accessor
	 * returns a new proxy rather than a cached one.
	 */
	private static <T> T getApi(Class<T> clazz) {
		MyGsonConverter converter = new MyGsonConverter(gson);
		return new RestAdapter.Builder().setEndpoint(serverHost).setConverter(converter)
				.setClient(new CustomerClient()).build().create(clazz);
	}

}
