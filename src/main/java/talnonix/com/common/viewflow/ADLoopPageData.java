/*
 * Supplies the list of ads that the rotating ad slot shows, one ad per page.
 */
package talnonix.com.common.viewflow;

import java.util.List;

import talnonix.com.api.ad.AdListObject;

/**
 * 轮播广告位的数据来源
 */
public interface ADLoopPageData {
	public List<AdListObject> loopPageData();
}
