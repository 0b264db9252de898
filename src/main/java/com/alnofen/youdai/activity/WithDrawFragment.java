/*
 * Loads the available balance and a withdraw card in loadCards when the view is set up, then
 * validates and submits a withdrawal from onClick. The two steps share available and cardId: no
 * submission passes until the card step has set cardId, and amounts above the loaded balance are
 * rejected before any request. The pay password is DES-encrypted with the user's key from
 * UserFacade before it is sent, and success closes the overlay with goBack.
 */
package com.alnofen.youdai.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.BankEntity;
import com.ralbenex.api.entity.WithDrawEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseFragment;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.utils.MsgUtil;
import com.alnofen.youdai.util.DesUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 提现: an overlay over the calling screen. It loads the balance and the withdraw card
 * (bank_withdraw), then sends the amount with the pay password (account_cashapply).
 * Callers open it with BaseFragment's show, showDialog or start.
 */
public class WithDrawFragment extends BaseFragment implements View.OnClickListener {

    private TextView balanceText;
    private TextView cardText;
    private EditText amountEdit;
    private EditText payPasswordEdit;
    /**
     * Balance as a number for the amount check; it stays 0 until loadCards succeeds, so every
     * amount is refused before that.
     */
    private double available;
    /** card_id of the card the money goes to; null until bank_withdraw names one. */
    private String cardId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_withdraw;
    }

    @Override
    public void initView() {
        balanceText = (TextView) findView(R.id.tv_withdraw_balance);
        cardText = (TextView) findView(R.id.tv_withdraw_card);
        amountEdit = (EditText) findView(R.id.et_withdraw_amount);
        payPasswordEdit = (EditText) findView(R.id.et_withdraw_paypwd);
        findView(R.id.withdraw_back).setOnClickListener(this);
        findView(R.id.btn_withdraw).setOnClickListener(this);
        loadCards();
    }

    private void loadCards() {
        Api.main().bankWithDraw(new Callback<Result<BankEntity>>() {
            @Override
            public void success(Result<BankEntity> result, Response response) {
                if (result.error()) {
                    MsgUtil.showMessage(result.info().msg);
                    return;
                }
                BankEntity data = result.data();
                // A missing balance counts as 0, while the text view shows the raw string.
                available = data.available_money == null ? 0 : Double.parseDouble(data.available_money);
                balanceText.setText(data.available_money);
                BankEntity.BankInfoEntity card = data.bank_info;
                // The card in bank_info is preferred; without it the first entry of bank_list is
                // used.
                if (card == null && data.bank_list != null && !data.bank_list.isEmpty()) {
                    card = data.bank_list.get(0);
                }
                if (card == null) {
                    cardText.setText("请先绑定银行卡");
                } else {
                    cardId = card.card_id;
                    String account = card.account == null ? "" : card.account;
                    // Shows the last four characters of the account, or all of it when it is
                    // shorter; a ten-digit account shows its final four digits.
                    cardText.setText(card.bank + " 尾号" + account.substring(Math.max(0, account.length() - 4)));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                MsgUtil.showMessage(error.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.withdraw_back) {
            goBack();
            return;
        }
        String amountText = amountEdit.getText().toString().trim();
        String payPassword = payPasswordEdit.getText().toString().trim();
        double amount;
        try {
            amount = Double.parseDouble(amountText);
        } catch (NumberFormatException e) {
            // Unparsable text becomes 0 and is reported as a missing amount.
            amount = 0;
        }
        // Checks run in this order, so a missing card is reported before any problem with the
        // amount or the password.
        if (cardId == null) {
            MsgUtil.showMessage("请先绑定银行卡");
        } else if (amount <= 0) {
            MsgUtil.showMessage("请输入提现金额");
        } else if (amount > available) {
            MsgUtil.showMessage("提现金额不能大于可用余额");
        } else if (payPassword.isEmpty()) {
            MsgUtil.showMessage("请输入支付密码");
        } else {
            getLoadingDialog().showLoading();
            // The amount goes out as the trimmed text the user typed, not the parsed double, so
            // "100.50" is sent unchanged.
            Api.pay().cashApply(amountText, DesUtils.encrypt(payPassword, UserFacade.getInstance().getDesKey()), cardId,
                    new Callback<Result<WithDrawEntity>>() {
                @Override
                public void success(Result<WithDrawEntity> result, Response response) {
                    // The loading dialog is hidden on both success and failure before any message
                    // is shown.
                    getLoadingDialog().hideLoading();
                    if (result.error()) {
                        MsgUtil.showMessage(result.info().msg);
                    } else {
                        MsgUtil.showMessage("提现申请已提交");
                        goBack();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    getLoadingDialog().hideLoading();
                    MsgUtil.showMessage(error.toString());
                }
            });
        }
    }
}
