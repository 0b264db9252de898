// Billing stand-in for the Fuiou (FyPay) payment SDK's FyPayCallBack, not on Maven Central: answers unpaid.
package com.talvatia.mobile;

import android.os.Bundle;

/** Result of FyPay.pay: a response code ("0000" is paid), its message and the order's details. */
public interface FyPayCallBack {

    void onPayComplete(String responseCode, String responseMsg, Bundle payInfoBundle);
}
