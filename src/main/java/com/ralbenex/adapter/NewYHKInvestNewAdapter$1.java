package com.ralbenex.adapter;

/**
 * Declares no fields or methods, so it carries no state or behavior.
 */
class NewYHKInvestNewAdapter$1 {
}
