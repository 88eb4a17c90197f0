/*
 * Gson-mapped product with an id, name, description and price.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A VIP product.
 */
public class RespProduct implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    /**
     * Kept as a string and returned as sent, so formatting it or parsing it to a number is left to
     * the caller.
     */
    @SerializedName("price")
    private String price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }
}
