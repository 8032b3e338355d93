/*
 * Marker service type for the probe, declaring nothing beyond Service.
 */
package com.gallalin.overflow.service.container;

import com.gallalin.overflow.core.interfaces.Service;

public interface ProbeService extends Service {

}
