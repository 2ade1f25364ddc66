/*
 * Holds the two document strings of the links payload, the user agreement and the privacy policy,
 * read from the user_agreement and private_policy JSON keys; the getters and setters keep those
 * snake_case names.
 */
package com.obvavo.core.linkConfTool;

import json.JsonField;

import androidx.annotation.Keep;

@Keep
public final class LinkData {

    @JsonField(value = "user_agreement")
    private String user_agreement; //用户协议
    @JsonField(value = "private_policy")
    private String private_policy; //隐私协议


    public final String getUser_agreement() {
        return this.user_agreement;
    }

    public final void setUser_agreement(String userAgree) {
        this.user_agreement = userAgree;
    }

    public final String getPrivate_policy() {
        return this.private_policy;
    }

    public final void setPrivate_policy(String privatePolicy) {
        this.private_policy = privatePolicy;
    }
}
