/*
 * Marker service type for the collector, declaring nothing beyond Service.
 */
package com.gallalin.overflow.service.container;

import com.gallalin.overflow.core.interfaces.Service;

public interface CollectorService extends Service {

}
