/*
 * Drives RequestManager's list calls against a CmsServer whose files each test writes, and checks
 * the notes it sends back. The test class is itself the NotifyListener: onNotify appends each type
 * and tag to a synchronized list, and awaitNote runs the main looper until the requested count is
 * reached. serve starts a fresh server and a fresh manager together, so a test that restarts the
 * server also gets a new manager. Notes accumulate across calls in one test, so later assertions
 * count on from earlier ones.
 */
package com.android.xbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.android.xbg.listener.NotifyListener;
import com.android.xbg.manager.APIManager;
import com.android.xbg.manager.MainAPIModel;
import com.android.xbg.manager.RequestManager;
import com.android.xbg.models.APIModel;
import com.android.xbg.models.GTModel;
import com.android.xbg.models.VIPTJModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cms.CmsServer;

/** RequestManager's calls against the stand-in, with the answers each test writes. */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest implements NotifyListener {

	/**
	 * One list item; its video_subtag value is what the VIP test later reads back as keywords.
	 */
	private static final String ITEM = "{\"index\":\"1\",\"title\":\"T\",\"clickType\":2,\"clickParam\":\"op=d\","
			+ "\"feeflag\":0,\"height\":90,\"width\":100,\"cover\":\"c.png\",\"video_subtag\":\"s\"}";
	/**
	 * An answer for area code 2 with status 200 and the one item.
	 */
	private static final String AREA2 = "{\"status\":\"200\",\"data\":{\"areaCode\":2,\"data\":[" + ITEM + "]}}";
	private static final String AREA4 = "{\"areaCode\":4,\"label\":{\"name\":\"精选\"},\"more\":{\"name\":\"更多\","
			+ "\"clickType\":\"1\",\"clickParam\":\"op=more\"},\"data\":{\"data\":[" + ITEM + "]}}";

	private final List<Object[]> notes = Collections.synchronizedList(new ArrayList<Object[]>());
	private CmsServer server;
	private RequestManager manager;

	@Override
	public void onNotify(int type, Object tag) {
		notes.add(new Object[] { type, tag });
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	private void serve(String... files) throws Exception {
		server = Cms.start(files);
		manager = new RequestManager(RuntimeEnvironment.getApplication(), this);
	}

	/**
	 * Returns the note at position count, counting from 1, once at least that many have arrived.
	 */
	private Object[] awaitNote(int count) {
		Cms.await(() -> notes.size() >= count);
		return notes.get(count - 1);
	}

	/**
	 * Builds an area index with one entry per code and path pair, each with index 1, under status
	 * 200.
	 */
	private static String areas(String... codeAndPath) {
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < codeAndPath.length; i += 2) {
			list.append(i == 0 ? "" : ",").append("{\"index\":\"1\",\"areaCode\":\"" + codeAndPath[i] + "\",\"path\":\"" + codeAndPath[i + 1] + "\"}");
		}
		return "{\"status\":\"200\",\"data\":{\"areaName\":\"A\",\"data\":[" + list + "]}}";
	}

	@Test
	public void tjListNotifiesItsAreasInOrder() throws Exception {
		// Seven copies of the item are served for area 3.
		String six = String.join(",", Collections.nCopies(7, ITEM));
		serve("op=tj.json", areas("2", "op=a2", "3", "op=a3"),
				"op=a2.json", AREA2,
				"op=a3.json", "{\"status\":\"200\",\"data\":{\"areaCode\":3,\"more\":{\"name\":\"更多\",\"clickType\":\"1\","
						+ "\"clickParam\":\"op=more\"},\"data\":{\"data\":[" + six + "]}}}");
		manager.getTJList("op=tj");
		// Expected order for two areas: type 10 with area 2's items, 12 with the more name, 13
		// with the more link, then 11 with area 3's items, of which six of the seven served are
		// expected.
		awaitNote(4);
		assertEquals(10, notes.get(0)[0]);
		assertEquals("T", ((List<GTModel>) notes.get(0)[1]).get(0).getTitle());
		assertEquals(Arrays.asList(12, "更多"), Arrays.asList(notes.get(1)));
		assertEquals(Arrays.asList(13, "op=more"), Arrays.asList(notes.get(2)));
		assertEquals(11, notes.get(3)[0]);
		assertEquals(6, ((List<GTModel>) notes.get(3)[1]).size());
	}

	@Test
	public void vipListsNotifyTheirAreas() throws Exception {
		serve("op=vip.json", areas("2", "op=a2"), "op=vipxq.json", areas("4", "op=a4"),
				"op=a2.json", AREA2,
				"op=a4.json", "{\"status\":\"200\",\"data\":" + AREA4 + "}");
		manager.getVIPList("op=vip");
		assertEquals(10, awaitNote(1)[0]);
		manager.getVIPXQList("op=vipxq");
		Object[] note = awaitNote(2);
		assertEquals(11, note[0]);
		// The block takes its title from label.name, its click parameter from more.clickParam and
		// its first item's keywords from video_subtag.
		VIPTJModel block = ((List<VIPTJModel>) note[1]).get(0);
		assertEquals("精选", block.getTitle());
		assertEquals("op=more", block.getClickParam());
		assertEquals("s", block.getList().get(0).getKeywords());
	}

	@Test
	public void anAreaThatFailsOrIsEmptyIsAFailure() throws Exception {
		// Four failing setups: an area with an empty list, a status-500 area after a good one, and
		// a status-500 area behind each VIP call.
		serve("op=tj1.json", areas("2", "op=empty2"), "op=empty2.json", "{\"status\":\"200\",\"data\":{\"areaCode\":2,\"data\":[]}}",
				"op=tj2.json", areas("2", "op=a2", "3", "op=failed3"),
				"op=a2.json", AREA2,
				"op=failed3.json", "{\"status\":\"500\",\"data\":{\"areaCode\":3,\"more\":{\"name\":\"更多\",\"clickType\":\"1\","
						+ "\"clickParam\":\"op=more\"},\"data\":{\"data\":[" + ITEM + "]}}}",
				"op=vip.json", areas("2", "op=failed2"), "op=failed2.json", AREA2.replace("200", "500"),
				"op=vipxq.json", areas("4", "op=failed4"), "op=failed4.json", "{\"status\":\"500\",\"data\":" + AREA4 + "}");
		manager.getTJList("op=tj1");
		// An empty area alone is expected to give a single type-2 note.
		assertEquals(2, awaitNote(1)[0]);
		manager.getTJList("op=tj2");
		assertEquals(2, awaitNote(5)[0]);
		// With tj2, the good area's three notes come first and the failing area's type-2 note
		// comes fifth.
		assertEquals(Arrays.asList(10, 12, 13), Arrays.asList(notes.get(1)[0], notes.get(2)[0], notes.get(3)[0]));
		manager.getVIPList("op=vip");
		assertEquals(2, awaitNote(6)[0]);
		manager.getVIPXQList("op=vipxq");
		assertEquals(2, awaitNote(7)[0]);
	}

	@Test
	public void configApiSaysWhetherTheListAnswers() throws Exception {
		serve("op=lists&catid=7.json", "{\"status\":\"200\",\"data\":{\"data\":[" + ITEM + "]}}");
		manager.getConfigAPI();
		assertEquals(1, awaitNote(1)[0]);
		// Stopping and serving again moves the proxy to the new server and replaces the manager,
		// so the second call sees the 500 answer.
		server.stop();
		serve("op=lists&catid=7.json", "{\"status\":\"500\",\"data\":{\"data\":[" + ITEM + "]}}");
		manager.getConfigAPI();
		assertEquals(2, awaitNote(2)[0]);
	}

	@Test
	public void anotherStatusOrABrokenDocumentIsAFailure() throws Exception {
		// A status-500 answer and a JSON text cut off after its first key must both end in a
		// type-2 note.
		serve("op=bad.json", "{\"status\":\"500\",\"data\":{\"data\":[" + ITEM + "]}}", "op=broken.json", "{\"status\":");
		manager.getFristList("op=bad");
		assertEquals(2, awaitNote(1)[0]);
		manager.getZhuantiList("op=broken");
		assertEquals(2, awaitNote(2)[0]);
	}

	@Test
	public void anUnknownVideoIsTriedThreeTimesThenFails() throws Exception {
		serve("op=index&catid=14.json", "{\"status\":\"200\",\"data\":{\"areaName\":\"r\",\"apilist\":[{\"url\":\"http://203.0.113.10/resolve\"}]}}");
		// Resets the tap guard so this call counts as a fresh tap even if another test tapped
		// within 500 ms.
		Cms.forgetTaps();
		manager.getVideoUrlList("cms", "http://203.0.113.10/unknown.html");
		// With a resolver listed, the unknown page is expected to end in a type-102 note; with an
		// empty resolver list, in type 2.
		assertEquals(102, awaitNote(1)[0]);
		server.stop();
		serve("op=index&catid=14.json", "{\"status\":\"200\",\"data\":{\"areaName\":\"r\",\"apilist\":[]}}");
		Cms.forgetTaps();
		manager.getVideoUrlList("cms", "http://203.0.113.10/unknown.html");
		assertEquals(2, awaitNote(2)[0]);
	}

	@Test
	public void apiManagerFindsAnEndpointByItsName() {
		APIModel ys = new APIModel(MainAPIModel.YS);
		APIModel play = new APIModel(MainAPIModel.PLAYAPI);
		MainAPIModel model = new MainAPIModel(200, "ok", Arrays.asList(ys, play));
		// The list goes back through setAPIList before the model is registered, and the lookups
		// must then return the registered instances themselves.
		model.setAPIList(model.getAPIList());
		APIManager.getInstance().setMainAPIModel(model);
		assertSame(ys, APIManager.getInstance().getYSList());
		assertSame(play, APIManager.getInstance().getRequestUrl("playapi"));
		// An endpoint absent from the list is looked up as null.
		assertNull(APIManager.getInstance().getGPList());
	}
}
