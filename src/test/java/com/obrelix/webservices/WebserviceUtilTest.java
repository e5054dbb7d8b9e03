package com.obrelix.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The WS classes read "123" as a time-out and null as a server failure. */
@RunWith(RobolectricTestRunner.class)
public class WebserviceUtilTest {

    @Test
    public void timeOutAnswers123AndAFailureNull() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {
            WebserviceUtil.timeOut = 300;
            String url = "http://localhost:" + silent.getLocalPort() + "/api/login";
            // The socket is accepted by the backlog but never answered.
            assertEquals("123", new WebserviceUtil().postMethod("{}", url));
            assertEquals("123", new WebserviceUtil().getJSONFromUrl(url));
        } finally {
            WebserviceUtil.timeOut = 30000;
        }
        int closedPort;
        try (ServerSocket free = new ServerSocket(0)) {
            closedPort = free.getLocalPort();
        }
        assertNull(new WebserviceUtil().postMethod("{}", "http://localhost:" + closedPort + "/api/login"));
    }
}
