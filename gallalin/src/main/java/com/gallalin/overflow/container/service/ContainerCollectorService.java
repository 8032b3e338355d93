/*
 * Schedules periodic collection for each sensor config. On every interval, a pool task asks the
 * crawler service for that config's values and sends them as a Metric through the probe service to
 * "MetricService.Send". Tasks are kept in a map by config ID, so a config can be rescheduled or
 * cancelled. initService must run before any config is added, because it creates both the pool and
 * the map.
 */
package com.gallalin.overflow.container.service;

import com.gallalin.overflow.core.annotation.RPCService;
import com.gallalin.overflow.core.exception.OverflowException;
import com.gallalin.overflow.model.data.Metric;
import com.gallalin.overflow.model.sensorconfig.SensorConfig;
import com.gallalin.overflow.service.container.CollectorService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@RPCService("CollectorService")
public class ContainerCollectorService implements CollectorService {
	private static final Logger logger = LoggerFactory.getLogger(ContainerCollectorService.class);

	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Holds one running task per config ID; addSchedule replaces any entry already present.
	 */
	private Map<String, ScheduledFuture<?>> scheduleMap;

	@Autowired
	private ContainerProbeService probeService;

	@Autowired
	private ContainerCrawlerService crawlerService;

	@Override
	public void initService() throws Exception {
		scheduledExecutorService = Executors.newScheduledThreadPool(20);
		scheduleMap = new HashMap<>();
	}

	@Override
	public void startService() throws Exception {

	}

	@Override
	public void stopService() {
		scheduledExecutorService.shutdown();
	}

	@Override
	public void destroyService() {

	}

	public void addSensorConfigs(List<SensorConfig> sensorConfigs) throws OverflowException {
		if (null == sensorConfigs || 0 == sensorConfigs.size()) {
			return;
		}

		for (SensorConfig sensorConfig : sensorConfigs) {
			try {
				// The interval string is read as seconds, so "30" starts a run 30 seconds after
				// the previous one ends. Any failure here or in addSchedule, such as a non-numeric
				// value, is rethrown as OverflowException and ends the loop, and configs earlier
				// in the list stay scheduled.
				long interval = Long.valueOf(sensorConfig.getSchedule().getInterval());
				addSchedule(interval, sensorConfig);
				logger.debug("scheduler of config[{}] has been added", sensorConfig.getConfigID());

			} catch (Exception e) {
				throw new OverflowException(String.format("Cannot convert interval[%s] %s",
						sensorConfig.getSchedule().getInterval(), e.getMessage()));
			}
		}
	}

	public void removeSensorConfigs(List<SensorConfig> sensorConfigs) throws OverflowException {
		if (null == sensorConfigs || 0 == sensorConfigs.size()) {
			return;
		}

		for (SensorConfig sensorConfig : sensorConfigs) {
			removeSchedule(sensorConfig.getConfigID());
		}
	}

	private void addSchedule(long interval, SensorConfig sensorConfig) {
		// Errors are caught and logged inside the task because an exception escaping a fixed-delay
		// task would cancel all its later runs.
		Runnable task = () -> {
			try {
				Map<String, String> result = crawlerService.get(sensorConfig.getConfigID());
				probeService.send("MetricService.Send", new Metric(sensorConfig.getConfigID(), result));

			} catch (Exception e) {
				logger.error("Cannot get data from crawler[{}] {}", sensorConfig.getCrawler().getName(),
						e.getMessage());
			}
		};

		// Cancelling first keeps at most one task per config ID when the same config is added
		// again.
		removeSchedule(sensorConfig.getConfigID());
		// An initial delay of 0 runs the first collection at once.
		ScheduledFuture<?> sf = scheduledExecutorService.scheduleWithFixedDelay(task, 0, interval, TimeUnit.SECONDS);
		scheduleMap.put(sensorConfig.getConfigID(), sf);
	}

	private void removeSchedule(String configID) {
		if (!scheduleMap.containsKey(configID)) {
			return;
		}

		ScheduledFuture<?> sf = scheduleMap.get(configID);
		scheduleMap.remove(configID);
		// cancel(false) lets a collection already running finish but stops all future runs.
		sf.cancel(false);
	}

}
