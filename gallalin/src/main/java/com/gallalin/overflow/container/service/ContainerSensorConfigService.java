/*
 * Holds the sensor configs known to the container, keyed by config ID, and keeps the collector's
 * schedules in step with them. InitConfig adds configs in bulk. AddConfig requires the ID to be
 * absent, UpdateConfig and RemoveConfig require it to be present, and RemoveConfig drops it. Each
 * change to the map is followed by the matching schedule change in the collector. The crawler
 * service reads configs back through getSensorConfig when a scheduled task runs.
 */
package com.gallalin.overflow.container.service;

import com.gallalin.overflow.core.annotation.RPCService;
import com.gallalin.overflow.core.exception.OverflowException;
import com.gallalin.overflow.model.sensorconfig.SensorConfig;
import com.gallalin.overflow.service.container.SensorConfigService;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@RPCService("SensorConfigService")
public class ContainerSensorConfigService implements SensorConfigService {
	private static final Logger logger = LoggerFactory.getLogger(ContainerSensorConfigService.class);

	private Map<String, SensorConfig> sensorConfigs;

	@Autowired
	private ContainerCollectorService collectorService;

	@Override
	public void initService() throws Exception {
		// Concurrent, as RPC calls change it while scheduled crawler reads run on pool threads.
		sensorConfigs = new ConcurrentHashMap<>();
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

	/**
	 * Package-private lookup used by the crawler service; returns null for an unknown ID.
	 */
	SensorConfig getSensorConfig(String configID) {
		return sensorConfigs.get(configID);
	}

	@Override
	public void InitConfig(List<SensorConfig> sensorConfigs) throws OverflowException {
		if (null == sensorConfigs || 0 == sensorConfigs.size()) {
			return;
		}

		// An entry with an existing ID is overwritten, and addSchedule then replaces its task, so
		// repeating InitConfig does not double the schedules.
		for (SensorConfig sensorConfig : sensorConfigs) {
			this.sensorConfigs.put(sensorConfig.getConfigID(), sensorConfig);
		}

		collectorService.addSensorConfigs(sensorConfigs);
		logger.debug("Sensor configs[{}] were added", sensorConfigs.size());

	}

	@Override
	public void AddConfig(SensorConfig sensorConfig) throws OverflowException {
		if (null == sensorConfig) {
			throw new OverflowException("Sensor config is not valid", null);
		}

		String configID = sensorConfig.getConfigID();

		if (sensorConfigs.containsKey(configID)) {
			throw new OverflowException(String.format("Sensor config[%s] is exist already", configID), null);
		}

		// The config is stored before scheduling because the first run starts at once, with delay
		// 0, and reads the config through getSensorConfig.
		sensorConfigs.put(configID, sensorConfig);
		collectorService.addSensorConfigs(Arrays.asList(sensorConfig));
		logger.debug("Sensor config[{}] was added", configID);

	}

	@Override
	public void UpdateConfig(SensorConfig sensorConfig) throws OverflowException {
		if (null == sensorConfig) {
			throw new OverflowException("Sensor config is not valid", null);
		}
		String configID = sensorConfig.getConfigID();

		if (!sensorConfigs.containsKey(configID)) {
			throw new OverflowException(String.format("Sensor config[%s] is not exist", configID), null);
		}

		sensorConfigs.remove(configID);
		sensorConfigs.put(configID, sensorConfig);

		// Removing and then adding restarts the task with the new interval; addSchedule would also
		// cancel the old task on its own.
		collectorService.removeSensorConfigs(Arrays.asList(sensorConfig));
		collectorService.addSensorConfigs(Arrays.asList(sensorConfig));
		logger.debug("Sensor config[{}] was updated", configID);
	}

	@Override
	public void RemoveConfig(String configID) throws OverflowException {
		if (!sensorConfigs.containsKey(configID)) {
			throw new OverflowException(String.format("Sensor config[%s] is not exist", configID), null);
		}

		SensorConfig sensorConfig = sensorConfigs.get(configID);
		// The config leaves the map before its task is cancelled, so a run starting in between
		// fails its lookup in the crawler service and is logged.
		sensorConfigs.remove(configID);

		collectorService.removeSensorConfigs(Arrays.asList(sensorConfig));
		logger.debug("Sensor config[{}] was removed", configID);
	}

}
