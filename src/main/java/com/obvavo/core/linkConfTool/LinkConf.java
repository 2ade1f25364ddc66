/*
 * Holds the server response for the agreement links: a code, a message and a LinkData payload,
 * each filled from its JSON key; @Keep keeps shrinking from removing or renaming it.
 */
package com.obvavo.core.linkConfTool;

import json.JsonField;

import androidx.annotation.Keep;

import com.obvavo.core.net.Result;

@Keep
public final class LinkConf extends Result {

    @JsonField(value = "code")
    private int code = -1; //返回值

    @JsonField(value = "msg")
    private String msg; //返回值信息
    @JsonField(value = "data")
    private LinkData data; //隐私策略和用户协议数据

    public final LinkData getData() {
        return this.data;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final void setData(LinkData data) {
        this.data = data;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }
}
