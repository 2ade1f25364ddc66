/*
 * Holds a server response with a result code and an organic user-type value, each read from the
 * JSON key of the same name; @Keep stops code shrinking from removing or renaming it.
 */
package com.obvavo.ads.core.conf;

import json.JsonField;

import androidx.annotation.Keep;

import com.obvavo.core.net.Result;

@Keep
public class UserTypeConf extends Result {

    @JsonField(value = "code")
    private int code; // 返回值

    @JsonField(value = "organic")
    private int organic;  // 用户类型

    public int getCode() {
        return code;
    }

    public int getOrganic() {
        return organic;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setOrganic(int organic) {
        this.organic = organic;
    }
}
