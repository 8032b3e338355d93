/*
 * Crawler calls the probe may make; the tests show Auth refusing a wrong password or an unknown
 * crawler name with OverflowException.
 */
package com.gallalin.overflow.service.container;

import com.gallalin.overflow.core.annotation.ProbeAPI;
import com.gallalin.overflow.core.exception.OverflowException;
import com.gallalin.overflow.core.interfaces.Service;

import java.util.Map;

/**
 * The probe's calls to the crawlers.
 */
public interface CrawlerService extends Service {
	@ProbeAPI
	void Auth(String crawlerName, Map<String, Object> authInfoMap) throws OverflowException;
}
