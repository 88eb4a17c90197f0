package com.galvivo.module.vips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.galvivo.module.ServerSession;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetHelper;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespCreateOrder;
import com.galvivo.net.data.RespProduct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The VIP screen's requests (ActivityJoinVip waits on its product card, VipsItemCardImpl): the
 * product list, then an order for a product, which stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityJoinVipTest {
    private ServerSession session;

    @Before
    public void setUp() throws Exception {
        session = ServerSession.start();
        session.login("alice", "alice123");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void productsAreListedAndAnOrderIsCreatedUnpaid() throws Exception {
        List<RespProduct> products = ServerSession.data(BirdApiService.getInstance().getProductList());
        assertFalse(products.isEmpty());
        RespProduct product = products.get(0);

        @SuppressWarnings("unchecked")
        BaseResult<RespCreateOrder> result = (BaseResult<RespCreateOrder>) ServerSession.answer(BirdApiService.getInstance()
                .createOrder(NetHelper.buildParams("productId", String.valueOf(product.getId()))), false);
        assertEquals(200, result.getCode());
        assertEquals(product.getId(), result.getData().getProductId());
        assertEquals(product.getPrice(), result.getData().getPrice());
        assertEquals(0, result.getData().getStatus());
    }
}
