/*
 * Declares the loan-listing endpoints as Retrofit calls. Each method sends a POST with its
 * arguments as URL query parameters and delivers the parsed Result asynchronously to the Callback.
 */
package com.ralbenex.api;

import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.ArticleListEntity;
import com.ralbenex.api.entity.BorrowListEntity;
import com.ralbenex.api.entity.BorrowPrepareEntity;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

public interface InvestApi {

    /**
     * cur_page and page_size select the page; the remaining arguments filter and order the
     * listing.
     */
    @POST("/borrow_list")
    void borrowList(@Query("cur_page") Integer curPage,
                    @Query("page_size") Integer pageSize,
                    @Query("borrow_apr") String borrowApr,
                    @Query("borrow_status") String borrowStatus,
                    @Query("borrow_type") Integer borrowType,
                    @Query("order_column") String orderColumn,
                    @Query("order_value") String orderValue,
                    @Query("type") Integer type,
                    Callback<Result<BorrowListEntity>> callback);

    @POST("/borrow_userinfo")
    void boorrowUserInfo(@Query("borrow_id") String borrowId, Callback<Result<ArticleListEntity>> callback);

    /**
     * Takes no arguments; only the Callback receives the prepared data.
     */
    @POST("/borrow_prepare")
    void borrowPrepare(Callback<Result<BorrowPrepareEntity>> callback);

}
