/*
 * Reads amount, annual rate and months, rejecting any value that is zero, negative or unparsable,
 * and rebuilds the repayment table in calculate. The monthly rate passed on is yearRate / 100 /
 * 12. calculate fills planRows, which back the list adapter, and writes the total interest and the
 * amount plus interest to the two text views.
 */
package com.alnofen.youdai.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.util.Utils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 收益计算器: amount, annual rate (%) and term (months) with a repayment style give the total
 * interest and the repayment of each month. Styles: 等额本息 (equal instalments), 按月付息到期还本
 * (monthly interest, capital at the end), 到期还本付息 (everything at the end).
 */
public class CalculatorActivity extends BaseActivity implements View.OnClickListener {

    private EditText amountEdit;
    private EditText rateEdit;
    private EditText monthsEdit;
    private RadioGroup styleGroup;
    private TextView interestText;
    private TextView totalText;
    /**
     * Backing list of planAdapter; it is cleared and refilled in place and the adapter notified,
     * never replaced.
     */
    private final ArrayList<String> planRows = new ArrayList<String>();
    private ArrayAdapter<String> planAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        StatusBarUtils.setStatusBar(this);
        ((TextView) findViewById(R.id.tv_title)).setText("收益计算器");
        amountEdit = (EditText) findViewById(R.id.et_calc_amount);
        rateEdit = (EditText) findViewById(R.id.et_calc_rate);
        monthsEdit = (EditText) findViewById(R.id.et_calc_months);
        styleGroup = (RadioGroup) findViewById(R.id.rg_calc_style);
        interestText = (TextView) findViewById(R.id.tv_calc_interest);
        totalText = (TextView) findViewById(R.id.tv_calc_total);
        planAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, planRows);
        ((ListView) findViewById(R.id.lv_calc_plan)).setAdapter(planAdapter);
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.btn_calc).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_left) {
            finish();
            return;
        }
        double amount = parse(amountEdit);
        double yearRate = parse(rateEdit);
        // Months are truncated, so 6.9 becomes 6; text that does not parse yields 0 and is caught
        // by the checks below.
        int months = (int) parse(monthsEdit);
        if (amount <= 0) {
            Utils.showToast(this, "请输入投资金额");
        } else if (yearRate <= 0) {
            Utils.showToast(this, "请输入年化收益率");
        } else if (months <= 0) {
            Utils.showToast(this, "请输入投资期限");
        } else {
            calculate(amount, yearRate / 100 / 12, months, styleGroup.getCheckedRadioButtonId());
        }
    }

    private static double parse(EditText edit) {
        try {
            return Double.parseDouble(edit.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Empty or non-numeric text maps to 0, which onClick reports as missing input.
            return 0;
        }
    }

    private void calculate(double amount, double monthRate, int months, int style) {
        planRows.clear();
        double totalInterest = 0;
        double rest = amount;
        // Annuity payment, used only by the equal-instalment style; monthRate is always above 0
        // here, so the denominator is not zero. Example: 12000 at 12% for 12 months gives
        // monthRate 0.01 and an instalment of about 1066.18.
        double instalment = amount * monthRate * Math.pow(1 + monthRate, months) / (Math.pow(1 + monthRate, months) - 1);
        for (int i = 1; i <= months; i++) {
            double interest;
            double capital;
            // Any checked id other than the two named buttons, including none checked, falls to
            // the monthly-interest style in the last branch.
            if (style == R.id.rb_calc_equal) {
                interest = rest * monthRate;
                // The last month repays whatever is left instead of instalment minus interest, so
                // floating-point drift leaves no remainder; in the example month 1 is 120.00
                // interest and 946.18 capital.
                capital = i == months ? rest : instalment - interest;
            } else if (style == R.id.rb_calc_end) {
                if (i < months) {
                    // Only the final month gets a row, carrying simple interest over the whole
                    // term: 12000 × 0.01 × 12 = 1440.
                    continue;
                }
                interest = amount * monthRate * months;
                capital = amount;
            } else {
                interest = amount * monthRate;
                // Interest is the same each month (120 in the example) and the capital comes back
                // only in the last row.
                capital = i == months ? amount : 0;
            }
            rest -= capital;
            totalInterest += interest;
            planRows.add(String.format(Locale.CHINA, "第%d期  本金%.2f  利息%.2f  合计%.2f", i, capital, interest, capital + interest));
        }
        interestText.setText(String.format(Locale.CHINA, "%.2f", totalInterest));
        totalText.setText(String.format(Locale.CHINA, "%.2f", amount + totalInterest));
        planAdapter.notifyDataSetChanged();
    }
}
