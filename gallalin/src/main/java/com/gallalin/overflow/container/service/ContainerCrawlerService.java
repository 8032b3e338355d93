/*
 * Resolves crawlers by name from the container's crawler map and runs them. Auth passes
 * credentials to a named crawler. get looks up a sensor config by ID in the sensor config service,
 * finds the crawler named in that config, and returns the crawler's result map. The collector's
 * scheduled tasks call get on each run.
 */
package com.gallalin.overflow.container.service;

import com.gallalin.overflow.container.Container;
import com.gallalin.overflow.core.annotation.RPCService;
import com.gallalin.overflow.core.exception.OverflowException;
import com.gallalin.overflow.crawler.Crawler;
import com.gallalin.overflow.model.sensorconfig.SensorConfig;
import com.gallalin.overflow.service.container.CrawlerService;

import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@RPCService("CrawlerService")
public class ContainerCrawlerService implements CrawlerService {
	private static final Logger logger = LoggerFactory.getLogger(ContainerCrawlerService.class);

	@Autowired
	private ContainerSensorConfigService sensorConfigService;

	@Resource(name = Container.CRAWLERS)
	private Map<String, Crawler> crawlers;

	@Override
	public void initService() throws Exception {
		// Startup fails if the crawler map was not injected, so the later lookups can rely on it
		// being present.
		if (null == crawlers) {
			throw new Exception("Crawlers is not set");
		}
	}

	@Override
	public void startService() throws Exception {
	}

	@Override
	public void stopService() {
	}

	@Override
	public void destroyService() {
	}

	@Override
	public void Auth(String crawlerName, Map<String, Object> authInfoMap) throws OverflowException {
		Crawler crawler = crawlers.get(crawlerName);
		if (null == crawler) {
			throw new OverflowException(String.format("There is no crawler[%s]", crawlerName), null);
		}
		crawler.auth(authInfoMap);
	}

	public Map<String, String> get(String sensorConfigID) throws OverflowException {
		SensorConfig sensorConfig = sensorConfigService.getSensorConfig(sensorConfigID);
		// A config is null when its ID was never added or has been removed; the calling collector
		// task catches and logs this exception.
		if (null == sensorConfig) {
			throw new OverflowException(String.format("There is no sensor config for id[%s]", sensorConfigID), null);
		}

		String crawlerName = sensorConfig.getCrawler().getName();
		Crawler crawler = crawlers.get(crawlerName);
		if (null == crawler) {
			throw new OverflowException(
					String.format("There is no crawler[%s] for id[%s]", crawlerName, sensorConfigID), null);
		}

		return crawler.get(sensorConfig);
	}
}
