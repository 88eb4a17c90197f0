/*
 * Mutable request model that addAccountAddress sends as a JSON body. A default Gson writes each
 * field under its annotated key and leaves out the fields that are still null.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A withdrawal account the user adds.
 */
public class RequestAddress implements Serializable {
    @SerializedName("type")
    private String type;
    @SerializedName("name")
    private String name;
    /**
     * Kept as a String, so leading zeros and long digit runs survive unchanged.
     */
    @SerializedName("number")
    private String number;
    /**
     * Optional: if mark is never set, the key is left out of the JSON.
     */
    @SerializedName("mark")
    private String mark;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
