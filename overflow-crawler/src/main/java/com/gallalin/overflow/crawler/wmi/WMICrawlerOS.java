package com.gallalin.overflow.crawler.wmi;

import com.gallalin.overflow.crawler.config.Config;
import com.gallalin.overflow.crawler.config.Item;
import com.gallalin.overflow.crawler.result.OFResultSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class WMICrawlerOS.
 *
 */
public abstract class WMICrawlerOS {

	/** The wmi crawler os. */
	private static WMICrawlerOS wmiCrawlerOS = null;

	/**
	 * Gets the single instance of WMICrawlerOS.
	 *
	 * @return single instance of WMICrawlerOS
	 */
	public static WMICrawlerOS getInstance() {

		// The instance is created on the first call and reused afterwards, so os.name is checked
		// only once.
		if (wmiCrawlerOS == null) {

			// Lower-cased so that the "linux" match ignores case.
			String os = System.getProperty("os.name").toLowerCase();

			if (os.indexOf("linux") >= 0) {
				wmiCrawlerOS = new WMICrawlerLinux();
			} else if (os.indexOf("") >= 0) {
				wmiCrawlerOS = new WMICrawlerWindows();
			}

		}

		return wmiCrawlerOS;

	}

	/**
	 * Process.
	 *
	 * @param config com.gallalin.overflow.crawler.config.Config
	 * @return the object
	 * @throws Exception the exception
	 */
	public Object process(Config config) throws Exception {

		// One result set per config item, in item order; an empty item list returns an empty list.
		List<OFResultSet> retlist = new ArrayList<OFResultSet>();
		OFResultSet ofResultSet = null;

		for (int i = 0; i < config.getItems().size(); i++) {
			// An exception from any item ends the loop, and results already gathered are not
			// returned.
			ofResultSet = processWMI(config, config.getItems().get(i));
			retlist.add(ofResultSet);
		}

		return retlist;

	}

	/**
	 * Process wmi.
	 *
	 * @param config com.gallalin.overflow.crawler.config.Config
	 * @param citem  com.gallalin.overflow.crawler.config.Item
	 * @return OFResultSet
	 * @throws Exception the exception
	 */
	public abstract OFResultSet processWMI(Config config, Item citem) throws Exception;

}
