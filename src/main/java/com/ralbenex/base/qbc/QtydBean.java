package com.ralbenex.base.qbc;

import com.ralbenex.deprecated.http.qbi.ResolverResopnse;

import java.io.Serializable;

/**
 * Model of a screen: PostApi hands it the content of a successful reply through resolver().
 */
public abstract class QtydBean implements ResolverResopnse, Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    public abstract void resolver(Object data, String method) throws Exception;
}
