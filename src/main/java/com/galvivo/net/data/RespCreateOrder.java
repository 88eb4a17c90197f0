/*
 * Gson-mapped order record with its id, product id, price, payment link and int status, exposed
 * through getters only.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * An order created for a product; it stays unpaid until paid.
 */
public class RespCreateOrder implements Serializable {
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("productId")
    private int productId;
    /**
     * Both price and payUrl arrive as strings and are returned unparsed, so any numeric use of
     * price needs its own conversion.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("payUrl")
    private String payUrl;
    @SerializedName("status")
    private int status;

    public String getOrderId() {
        return orderId;
    }

    public int getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public int getStatus() {
        return status;
    }
}
