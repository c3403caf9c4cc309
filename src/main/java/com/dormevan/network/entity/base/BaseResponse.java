/*
 * Generic reply envelope holding an int status code, a typed content payload and a message;
 * isSuccess treats only code 0 as success.
 */
package com.dormevan.network.entity.base;

import java.io.Serializable;

/**
 * description : 响应实体
 */
public final class BaseResponse<T> implements Serializable {

    /**
     * 返回状态码
     */
    private int code;

    private T content;

    /**
     * 返回数据
     */
    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }


    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }


    /**
     * An object whose code was never set also reports success, because an int field starts at 0.
     */
    public boolean isSuccess() {
        return code == 0;
    }


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
