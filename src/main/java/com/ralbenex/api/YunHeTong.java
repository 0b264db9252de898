/*
 * Declares the contract endpoints: fetching contract data for a borrow and tender, downloading a
 * tender's contract, and a parameterless status check. Each is an asynchronous POST.
 */
package com.ralbenex.api;

import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.DownHetongEntity;
import com.ralbenex.api.entity.HetongType;
import com.ralbenex.api.entity.YhtDataEntity;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

public interface YunHeTong {

    @POST("/borrow_yunHeTong")
    void yunHe(@Query("borrow_id") String id, @Query("tender_id") String tender_id, Callback<Result<YhtDataEntity>> callback);

    /**
     * Both arguments are sent under the tender_id query name, tender_id first and then id.
     */
    @POST("/borrow_contractDownloading")
    void htDown(@Query("tender_id") String tender_id, @Query("tender_id") String id, Callback<Result<DownHetongEntity>> callback);

    @POST("/borrow_yunHeJudge")
    void htType(Callback<Result<HetongType>> callback);

}
