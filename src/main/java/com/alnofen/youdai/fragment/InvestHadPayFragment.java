package com.alnofen.youdai.fragment;

/**
 * 投资记录 - 已还款: as InvestIngFragment, for loans already repaid (list_type "6", the
 * real_state of 已还款).
 */
public class InvestHadPayFragment extends InvestIngFragment {

    @Override
    protected String listType() {
        return "6";
    }
}
