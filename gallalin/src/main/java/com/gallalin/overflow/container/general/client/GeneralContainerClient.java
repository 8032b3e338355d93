/*
 * Hooks the services into the container client's lifecycle. During init it collects every Spring
 * bean annotated with RPCService, keyed by runtime class, and runs their INIT step through
 * Service.execServices using the general container's OrderedServices. Start runs START after the
 * parent start. Stop and destroy run STOP and DESTROY with the final flag set to true, unlike init
 * and start, before handing back to the parent.
 */
package com.gallalin.overflow.container.general.client;

import com.gallalin.overflow.container.client.ContainerClient;
import com.gallalin.overflow.core.annotation.RPCService;
import com.gallalin.overflow.core.interfaces.Service;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class GeneralContainerClient extends ContainerClient {
	@Autowired
	private ApplicationContext applicationContext;

	private Map<Class<?>, Object> services;

	@Override
	protected void init() throws Exception {
		super.init();
		Map<String, Object> services = applicationContext.getBeansWithAnnotation(RPCService.class);
		// If the lookup yields null, the services field stays unset and every later lifecycle call
		// passes null to execServices.
		if (null == services) {
			return;
		}

		this.services = new HashMap<>();
		services.forEach((name, bean) -> {
			// Keyed by the bean's runtime class, so two beans of the same class keep only the last
			// one visited.
			this.services.put(bean.getClass(), bean);
		});

		Service.execServices(this.services, Service.ServiceMethodType.INIT,
				com.gallalin.overflow.container.general.service.Service.OrderedServices, false);
	}

	@Override
	protected void onStart() throws Exception {
		super.onStart();
		Service.execServices(services, Service.ServiceMethodType.START,
				com.gallalin.overflow.container.general.service.Service.OrderedServices, false);
	}

	@Override
	protected void onStop() throws Exception {
		// The order mirrors onStart: services stop before the parent stops, while on start the
		// parent starts first.
		Service.execServices(services, Service.ServiceMethodType.STOP,
				com.gallalin.overflow.container.general.service.Service.OrderedServices, true);
		super.onStop();
	}

	@Override
	protected void destroy() throws Exception {
		Service.execServices(services, Service.ServiceMethodType.DESTROY,
				com.gallalin.overflow.container.general.service.Service.OrderedServices, true);
		super.destroy();
	}

}
