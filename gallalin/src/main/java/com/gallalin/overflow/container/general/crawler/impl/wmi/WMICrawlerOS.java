/*
 * Chooses a platform-specific WMI runner once, from the os.name property, and caches it in a
 * static field. process then runs every item of a sensor config through the subclass's processWMI
 * and merges each result's data into one map, with later items overwriting earlier keys.
 */
package com.gallalin.overflow.container.general.crawler.impl.wmi;

import com.gallalin.overflow.model.sensorconfig.Item;
import com.gallalin.overflow.model.sensorconfig.ResultSet;
import com.gallalin.overflow.model.sensorconfig.SensorConfig;

import java.util.HashMap;
import java.util.Map;

public abstract class WMICrawlerOS {
	private static WMICrawlerOS wmiCrawlerOS = null;
	
	public static WMICrawlerOS getInstance() {
		if(wmiCrawlerOS == null) {
			String os = System.getProperty("os.name").toLowerCase();
			if(os.indexOf("linux") >= 0) {
				wmiCrawlerOS = new WMICrawlerLinux();
			}
			else if(os.indexOf("") >= 0) {
				wmiCrawlerOS = new WMICrawlerWindows();
			}
		}
		
		return wmiCrawlerOS;
	}
	
public Map<String, String> process(SensorConfig sensorConfig) throws Exception {
		
		Map<String, String> returnMap = new HashMap<String, String>();
		ResultSet ofResultSet = null;
		for(int cIndexI = 0; cIndexI < sensorConfig.getItems().size(); cIndexI++) {
			ofResultSet = processWMI(sensorConfig, sensorConfig.getItems().get(cIndexI));
			returnMap.putAll(ofResultSet.getData());
		}
		return returnMap;
	}
	
	public abstract ResultSet processWMI(SensorConfig sensorConfig, Item item) throws Exception;
}
