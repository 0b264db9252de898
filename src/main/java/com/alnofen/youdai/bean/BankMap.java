/*
 * Maps bank code strings to drawable resource ids for bank icons, filled once in the static
 * initializer. getBankMapPic returns the icon for a code and falls back to the ABC icon for any
 * code not in the map.
 */
package com.alnofen.youdai.bean;

import com.ralbenex.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行图片
 */
public class BankMap {

    /**
     * Filled once when the class loads; no shown code changes it afterwards.
     */
    private static Map<String, Integer> bankMap = null;

    static {
        bankMap = new HashMap<String, Integer>();
        bankMap.put("ICBC", R.drawable.icon_icbc_bank);

        bankMap.put("ABC", R.drawable.icon_abc_bank);

        bankMap.put("CCB", R.drawable.icon_ccb_bank);

        bankMap.put("BOC", R.drawable.icon_boc_bank);

        bankMap.put("PSBC", R.drawable.icon_psbc_bank);

        bankMap.put("CMB", R.drawable.icon_cmb_bank);

        bankMap.put("COMM", R.drawable.icon_comm_bank3);

        bankMap.put("CEB", R.drawable.icon_ceb_bank);

        bankMap.put("CITIC", R.drawable.icon_citic_bank);

        bankMap.put("CMBC", R.drawable.icon_cmbc_bank);

        bankMap.put("GDB", R.drawable.icon_gdb_bank);

        bankMap.put("CIB", R.drawable.icon_cib_bank);

        bankMap.put("SPDB", R.drawable.icon_spdb_bank);

        bankMap.put("SZPAB", R.drawable.icon_szpab_bank);

        bankMap.put("BOS", R.drawable.icon_bos_bank);

        bankMap.put("HXB", R.drawable.icon_hxb_bank);

    }

    public static int getBankMapPic(String key) {
        int im = R.drawable.icon_abc_bank;
        // HashMap.get returns null for a null or unknown key, so both take the fallback:
        // getBankMapPic("CMB") gives icon_cmb_bank, while getBankMapPic("XYZ") gives
        // icon_abc_bank.
        if (bankMap != null && bankMap.get(key) != null) {
            im = bankMap.get(key);
        }
        return im;
    }

}
