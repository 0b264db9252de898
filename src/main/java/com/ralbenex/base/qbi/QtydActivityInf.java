package com.ralbenex.base.qbi;

/**
 * A host activity that hands values to its fragments by key; each host answers the kinds it
 * has (null otherwise).
 */
public interface QtydActivityInf {

    default Object getArgument(String key) {
        return null;
    }

    default Object getData(Object key) {
        return null;
    }

    default Object getUrlParam(Object key) {
        return null;
    }

    default Object getTag(Object key) {
        return null;
    }
}
