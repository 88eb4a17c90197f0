package com.galvivo.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvivo.module.ServerSession;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RequestAddress;
import com.galvivo.net.data.RespAccountAddress;
import com.galvivo.net.data.RespUserAccount;
import com.galvivo.utils.BirdFormatUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The balance screens' requests (ActivityBalance and FragmentAccountAddress wait on JumpCenter and
 * CardFactoryImpl): an address added and deleted as FragmentAccountAddressAdd sends it, and
 * withdrawals in cash converted to coins as ActivityBalance sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityBalanceTest {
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
    public void addressIsAddedWithdrawnToAndDeleted() throws Exception {
        RequestAddress address = new RequestAddress();
        address.setType("支付宝");
        address.setName("Alice");
        address.setNumber("alice@example.com");
        ServerSession.data(BirdApiService.getInstance().addAccountAddress(address));
        List<RespAccountAddress> addresses = ServerSession.data(BirdApiService.getInstance().getAddressList());
        assertEquals(1, addresses.size());
        int id = addresses.get(0).getId();

        RespUserAccount account = ServerSession.data(BirdApiService.getInstance().getAccount());
        float cash = BirdFormatUtils.coinToCash(account.getBalance());
        assertEquals("余额不足", ServerSession.refusal(BirdApiService.getInstance().withdraw(id, BirdFormatUtils.cashToCoin((int) cash + 1))));
        ServerSession.data(BirdApiService.getInstance().withdraw(id, BirdFormatUtils.cashToCoin((int) cash)));
        account = ServerSession.data(BirdApiService.getInstance().getAccount());
        assertEquals(0, account.getBalance());

        ServerSession.data(BirdApiService.getInstance().deleteAccountAddress(id));
        assertTrue(((List<?>) ServerSession.data(BirdApiService.getInstance().getAddressList())).isEmpty());
    }
}
