// Stand-in for the Baidu suggestion search: gazetteer places whose name contains the keyword, in-city first, on the main looper; no match answers null suggestions.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Gazetteer;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans a local gazetteer instead of querying Baidu's online service; the city only orders
 * matches, never filters them, and district is always empty.
 */
public class SuggestionSearch {
	private OnGetSuggestionResultListener listener;

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public void requestSuggestion(SuggestionSearchOption option) {
		List<SuggestionResult.SuggestionInfo> list = new ArrayList<SuggestionResult.SuggestionInfo>();
		int inCity = 0;
		for (Gazetteer.Place p : Gazetteer.places()) {
			if (option.keyword == null || option.keyword.isEmpty() || !p.name.contains(option.keyword)) {
				continue;
			}
			SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
			info.key = p.name;
			info.city = p.city;
			info.district = "";
			info.pt = p.pt;
			list.add(Gazetteer.near(p.city, option.city) ? inCity++ : list.size(), info);
		}
		final SuggestionResult result = new SuggestionResult(list.isEmpty() ? null : list);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetSuggestionResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
