/*
 * Crawler entry point for WMI sensors. Both get and getMeta hand the work to the platform-specific
 * WMICrawlerOS singleton and wrap any failure in an OverflowException. get runs the items of the
 * supplied sensor config. getMeta runs the items of every JSON meta config found on the classpath
 * against the supplied config's target and merges their data into one map. Meta configs are reread
 * from disk on every getMeta call.
 */
package com.gallalin.overflow.container.general.crawler.impl.wmi;

import com.gallalin.overflow.core.exception.OverflowException;
import com.gallalin.overflow.crawler.Crawler;
import com.gallalin.overflow.model.sensorconfig.Item;
import com.gallalin.overflow.model.sensorconfig.ResultSet;
import com.gallalin.overflow.model.sensorconfig.SensorConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class WMICrawler implements Crawler {

	private ObjectMapper objectMapper = new ObjectMapper();
	public WMICrawler() {
		// Meta config files may carry fields that SensorConfig does not declare; with this feature
		// off, readValue ignores them instead of failing.
		objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}
	@Override
	public String name() { 
		return "WMI";
	}

	@Override
	public String toString() {
		return "WMI Crawler";
	}
	
	@Override
	public void auth(Map<String, Object> authInfoMap) throws OverflowException {
		throw new OverflowException("Not implemented",null);

	}

	@Override
	public Map<String, String> get(SensorConfig sensorConfig) throws OverflowException {
		try {
			WMICrawlerOS os = WMICrawlerOS.getInstance();
			return os.process(sensorConfig);
		} catch (Exception innerException) {
			throw new OverflowException("WMICrawler", innerException);
		}
	}

	public Object getMeta(SensorConfig sensorConfig) throws OverflowException {
		try {
			// Only the items of each meta config are used; the target, credentials and connection
			// come from the sensorConfig argument.
			List<SensorConfig> metaConfigList = loadMetaConfig();
			WMICrawlerOS os = WMICrawlerOS.getInstance();
			Map<String, String> returnMap = new HashMap<String, String>();
			ResultSet ofResultSet = null;
			
			for(SensorConfig metaConfig : metaConfigList) {
				for(int indexI = 0; indexI < metaConfig.getItems().size(); indexI++) {
					ofResultSet = os.processWMI(sensorConfig, metaConfig.getItems().get(indexI));
					if(ofResultSet != null) {
						// putAll overwrites, so when two meta items return the same key, the later
						// item's value wins.
						returnMap.putAll(ofResultSet.getData());
					}
				}
			}
			return returnMap;
		} catch (Exception innerException) {
			throw new OverflowException("WMICrawler", innerException);
		}
	}
	
	private List<SensorConfig> loadMetaConfig() throws IOException
	{
		ClassLoader classLoader = getClass().getClassLoader();
		URL url = classLoader.getResource("config/wmi/meta");
		if(url == null)
			return null;
		
		String path = url.getFile();
		File pathFile = new File(path);
		System.out.println(path);
		String[] metaFiles = pathFile.list();
		List<SensorConfig> retList = new ArrayList<SensorConfig>();
		SensorConfig metaConfig = null;
		for (String fi : metaFiles) { 
			// Any file whose name contains meta_ anywhere is parsed, not only names that start
			// with it.
			if(fi.indexOf("meta_") <= -1)
				continue;
					
			metaConfig = objectMapper.readValue(new FileInputStream(new File(path+"/"+fi)), SensorConfig.class);
			
			if(metaConfig != null)
				retList.add(metaConfig);				
		}
		return retList;
	}
}
