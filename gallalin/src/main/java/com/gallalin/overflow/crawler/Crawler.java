/*
 * Contract for a crawler that accepts authentication parameters and returns string key/value
 * results for a sensor configuration; both can fail with OverflowException.
 */
package com.gallalin.overflow.crawler;

import com.gallalin.overflow.core.exception.OverflowException;
import com.gallalin.overflow.model.sensorconfig.SensorConfig;

import java.util.Map;

public interface Crawler {
	public String name();

	public String toString();

	public void auth(Map<String, Object> authParams) throws OverflowException;

	public Map<String, String> get(SensorConfig sensorConfig) throws OverflowException;

}
