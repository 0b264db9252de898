package com.alnofen.youdai.adapter;

/**
 * Declares no fields or methods, so it carries no behaviour of its own.
 */
class SelectYearCouponAdapter$1 {
}
