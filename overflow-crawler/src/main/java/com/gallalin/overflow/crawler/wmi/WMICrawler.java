/*
 * Runs the configured WMI queries through a platform implementation that WMICrawlerOS.getInstance
 * picks on its first call and then reuses.
 */
package com.gallalin.overflow.crawler.wmi;

import com.gallalin.overflow.crawler.Crawler;
import com.gallalin.overflow.crawler.config.Config;

/**
 * The Class WMICrawler.
 *
 */
public class WMICrawler extends Crawler {

	/* (non-Javadoc)
	 * @see com.gallalin.overflow.crawler.Crawler#getInternal(com.gallalin.overflow.crawler.config.Config)
	 */
	@Override
	public Object getInternal(Config config) throws Exception {
		// The list that comes back holds one result set per configured item, in item order.
		return WMICrawlerOS.getInstance().process(config);
	}
}
