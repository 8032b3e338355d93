/*
 * Calls the probe makes to keep the container's sensor configs: InitConfig takes the whole list,
 * and Add, Update and Remove act on one config. Per the tests, each kept config sends metrics
 * every interval, adding an existing id or updating an unknown one changes nothing, and removing
 * stops its metrics.
 */
package com.gallalin.overflow.service.container;

import com.gallalin.overflow.core.annotation.ProbeAPI;
import com.gallalin.overflow.core.exception.OverflowException;
import com.gallalin.overflow.core.interfaces.Service;
import com.gallalin.overflow.model.sensorconfig.SensorConfig;

import java.util.List;

/**
 * The probe's calls that keep the sensor configs.
 */
public interface SensorConfigService extends Service {
	@ProbeAPI
	void InitConfig(List<SensorConfig> sensorConfigs) throws OverflowException;

	@ProbeAPI
	void AddConfig(SensorConfig sensorConfig) throws OverflowException;

	@ProbeAPI
	void UpdateConfig(SensorConfig sensorConfig) throws OverflowException;

	@ProbeAPI
	void RemoveConfig(String configID) throws OverflowException;
}
