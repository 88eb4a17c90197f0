/*
 * Gson model of the response envelope shared by most endpoints. RxTransformer.handleResult checks
 * the code against 200 and unwraps the data field.
 */
package com.galvivo.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The envelope of the server's answers: {"code":200,"message":"...","data":...}.
 */
public class BaseResult<T> implements Serializable {
    @SerializedName("code")
    private int code;
    /**
     * Gson fills this from either "message" or "msg", whichever the JSON carries.
     */
    @SerializedName(value = "message", alternate = {"msg"})
    private String message;
    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
