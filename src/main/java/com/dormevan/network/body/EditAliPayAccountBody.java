/*
 * Holds four mutable strings for an account edit request: alipay_id, alipay_name, id_code and
 * token. The field names are snake_case and keep that form as keys under name-based serialization;
 * none has a default, so unset fields stay null.
 */
package com.dormevan.network.body;

public final class EditAliPayAccountBody {
    private String alipay_id;
    private String alipay_name;
    private String id_code;
    private String token;

    public final String getAlipay_id() {
        return this.alipay_id;
    }

    public final String getAlipay_name() {
        return this.alipay_name;
    }

    public final String getId_code() {
        return this.id_code;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setAlipay_id(String alipay_id) {
        this.alipay_id = alipay_id;
    }

    public final void setAlipay_name(String alipay_name) {
        this.alipay_name = alipay_name;
    }

    public final void setId_code(String id_code) {
        this.id_code = id_code;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
