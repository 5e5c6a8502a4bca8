package com.norlatra.retrofitHelper;

import com.norlatra.retrofitHelper.interceptor.NotAuthorizedUserInterceptor;
import com.norlatra.retrofitHelper.netModel.LoginResponse;
import com.norlatra.retrofitHelper.netModel.calendarModel.ReqCnt;
import com.norlatra.retrofitHelper.netModel.calendarModel.ReqItem;
import com.norlatra.retrofitHelper.netModel.calendarModel.ResCalendarRootModel;
import com.norlatra.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NetworkLayerTest {

    private StubServer server;
    private LoginResponse ann;

    @Before
    public void signIn() throws Exception {
        server = StubServer.start();
        ann = M2WRestApiService.createM2WRestService().login("ann.lee@examplemail.example", "ann-secret-1", "device-1").execute().body();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void unknownTokenIsNotAuthorized() throws Exception {
        int code = M2WRestApiService.createM2WRestService().getFolders(ann.getMemberId(), "expired").execute().code();
        assertTrue(new NotAuthorizedUserInterceptor(ann.getMemberId(), ann.getEmail()).processNotAuthorizedError(code));
    }

    @Test
    public void eventPagesHoldOnlyChangesAfterTheRevision() throws Exception {
        Mail2WorldApi sync = M2WRestApiService.createM2WSyncRestService();
        long revision = sync.syncCalendarEvents(ann.getMemberId(), ann.getToken(), 1, 100, true, 0, Collections.<ReqItem>emptyList()).execute().body().getMaxrev();
        List<ReqItem> added = new ArrayList<>();
        for (int i = 0; i < 150; i++) {
            ReqCnt cnt = new ReqCnt();
            cnt.setRcalId(1);
            cnt.setTtl("Event " + i);
            ReqItem item = new ReqItem();
            item.setType("1");
            item.setCnt(cnt);
            added.add(item);
        }
        ResCalendarRootModel first = sync.syncCalendarEvents(ann.getMemberId(), ann.getToken(), 1, 100, false, revision, added).execute().body();
        ResCalendarRootModel second = sync.syncCalendarEvents(ann.getMemberId(), ann.getToken(), 2, 100, false, revision, Collections.<ReqItem>emptyList()).execute().body();
        ResCalendarRootModel after = sync.syncCalendarEvents(ann.getMemberId(), ann.getToken(), 1, 100, false, second.getMaxrev(), Collections.<ReqItem>emptyList()).execute().body();
        assertEquals(100, first.getCount());
        assertEquals(50, second.getCount());
        assertEquals(revision + 150, second.getMaxrev());
        assertEquals(0, after.getCount());
        assertEquals(152, server.events("ann.lee@examplemail.example", 1).size());
    }
}
