package com.ralbenex.api.param;

import com.ralbenex.api.base.RequestContent;

/**
 * Body of appAccount_setLazyInfo (auto-invest settings); the present code sets no field of it.
 */
public class SetLazyInfoParam extends RequestContent {

}
