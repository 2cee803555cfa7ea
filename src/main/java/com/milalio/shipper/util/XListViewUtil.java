/*
 * Enables load-more only for a positive multiple of PAGE_SIZE: 20 enables it, 25 or 0 disables it.
 */
package com.milalio.shipper.util;

import com.milalio.shipper.view.XListView;

public class XListViewUtil {

	private static final int PAGE_SIZE = 10;

	/** 已加载条数为整页时才可能还有下一页 */
	public static void checkShowLoadMore(XListView listView, int currSize) {
		listView.setPullLoadEnable(currSize > 0 && currSize % PAGE_SIZE == 0);
	}
}
