package com.obvavo.core.net;

/**
 * Base of the server replies that JsonCallback parses; the tag of the request is put on it.
 */
public class Result {

    private Object tag;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
