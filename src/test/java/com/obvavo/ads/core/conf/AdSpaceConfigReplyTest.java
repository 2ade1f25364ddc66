package com.obvavo.ads.core.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/** The ad platform's ad-space config reply, parsed the way JsonCallback parses it (Gson). */
public class AdSpaceConfigReplyTest {

    @Test
    public void replyCarriesRulesAndBothChannelLists() {
        String body = "{\"code\":0,\"msg\":\"ok\",\"data\":{"
                + "\"adControl\":[{\"code\":\"blockNoSim\",\"value\":\"1\"}],"
                + "\"adChannelGameDTOS\":[{\"id\":\"b1\",\"adType\":\"banner_ad\",\"adStyle\":\"\",\"isMisJudge\":true,\"weight\":3}],"
                + "\"backupAdChannelGameDTOS\":[{\"id\":\"b2\",\"adType\":\"native_banner_ad\"}]}}";
        AdControlResponse reply = new Gson().fromJson(body, AdControlResponse.class);

        assertEquals(0, reply.getCode());
        assertEquals("ok", reply.getMsg());
        AdControlDTO rule = reply.getData().getAdControl().get(0);
        assertEquals("blockNoSim", rule.getCode());
        assertEquals("1", rule.getValue());
        AdChannelGameDTO channel = reply.getData().getAdChannelGameDTOS().get(0);
        assertEquals("b1", channel.getId());
        assertEquals("banner_ad", channel.getAdType());
        assertTrue(channel.isMisJudge());
        assertEquals(3, channel.getWeight());
        assertEquals("b2", reply.getData().getBackupAdChannelGameDTOS().get(0).getId());
    }

    @Test
    public void failedReplyHasNoData() {
        AdControlResponse reply = new Gson().fromJson("{\"code\":500,\"msg\":\"busy\"}", AdControlResponse.class);

        assertEquals(500, reply.getCode());
        assertEquals("busy", reply.getMsg());
        assertNull(reply.getData());
    }

    @Test
    public void dataWithoutRulesHasAnEmptyRuleList() {
        AdControlResponse reply = new Gson().fromJson("{\"code\":0,\"data\":{}}", AdControlResponse.class);

        assertTrue(reply.getData().getAdControl().isEmpty());
        assertNull(reply.getData().getAdChannelGameDTOS());
    }
}
