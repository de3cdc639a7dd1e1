/*
 * Checks, without a server, that search suggestions saved by one map search model are read back by
 * a new model, starting from an empty cache.
 */
package com.valbeza.dazhong.api.model;

import static org.junit.Assert.assertEquals;

import com.baidu.mapapi.search.sug.SuggestionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapSearchModelTest {
	@Test
	public void savedHistoryIsReadByTheNextScreen() throws Exception {
		// The Robolectric application serves as context, since this test has no ServerTest setup.
		MapSearchModel model = new MapSearchModel(RuntimeEnvironment.getApplication());
		model.readCompleteWordsCache();
		assertEquals(0, model.autoWords.autoWords.size());
		SuggestionResult.SuggestionInfo word = new SuggestionResult.SuggestionInfo();
		word.key = "天安门";
		word.city = "北京市";
		word.district = "东城区";
		model.autoWords.autoWords.add(word);
		model.saveAutoComplete();

		MapSearchModel next = new MapSearchModel(RuntimeEnvironment.getApplication());
		next.readCompleteWordsCache();
		assertEquals("天安门", next.autoWords.autoWords.get(0).key);
	}
}
