/*
 * Tests AppDataOld. setPages must parse each page with the data class registered for its type in
 * PagesRegistery. An app description read with Gson must fill the nested header, layout and
 * settings and become the shared instance.
 */
package com.zalnovio.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.zalnovio.app.PagesRegistery;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppDataOldTest {

	public static class TextPageData extends BasePageData {
		private int size;
	}

	@Test
	public void setPagesParsesEachPageAsItsRegisteredClass() throws Exception {
		PagesRegistery.getInstance().registerPageDataClass("text", TextPageData.class);
		AppDataOld data = AppDataOld.getInstance();
		// Page b has a type with no registered class, and page c has a size that is not an int.
		// Both come back as plain BasePageData instead of failing, and the list keeps all three.
		data.setPages(new JSONArray("[{\"id\":\"a\",\"type\":\"text\",\"size\":3},{\"id\":\"b\",\"type\":\"other\"},"
				+ "{\"id\":\"c\",\"type\":\"text\",\"size\":\"big\"}]"));
		List<BasePageData> pages = data.getPages();
		assertEquals(3, pages.size());
		assertEquals(TextPageData.class, pages.get(0).getClass());
		assertEquals(BasePageData.class, pages.get(1).getClass());
		assertEquals(BasePageData.class, pages.get(2).getClass());
		assertEquals(2, data.getPageIndexById("c"));
		// An unknown id gives index 0, the same as the first page.
		assertEquals(0, data.getPageIndexById("none"));
	}

	@Test
	public void appDescriptionReadWithGsonBecomesTheInstance() {
		AppDataOld data = new Gson().fromJson("{\"appId\":\"x\",\"header\":{\"content\":\"Hi\",\"type\":1},"
				+ "\"appLayout\":{\"backgroundImage\":\"bg.png\"},"
				+ "\"appSettings\":{\"showAdsBarOnHeader\":true,\"brand\":{\"name\":\"Z\"}}}", AppDataOld.class);
		// Gson builds the object, yet getInstance returns that very object.
		assertSame(data, AppDataOld.getInstance());
		assertEquals("Hi", data.getHeader().getContent());
		assertEquals("bg.png", data.getAppLayout().getBackgroundImage());
		assertTrue(data.getAppSettings().isShowAdsBarOnHeader());
		assertEquals("Z", data.getAppSettings().getBrand().getName());
	}
}
