/*
 * At bean initialisation, finds every Spring bean annotated RPCService and registers it with the
 * container's RPC registry under its bean name. Each bean is registered with its public methods
 * that carry ProbeAPI, keyed by the annotation's value or, when that value is empty, by the Java
 * method name. Beans without such a method are skipped, and a registry failure for one bean is
 * logged without stopping the rest. The class also publishes the fixed start order of the four
 * container services.
 */
package com.gallalin.overflow.container.service;

import com.gallalin.commons.rpc.RPCException;
import com.gallalin.commons.rpc.registry.RPCRegistry;
import com.gallalin.overflow.container.Container;
import com.gallalin.overflow.core.annotation.ProbeAPI;
import com.gallalin.overflow.core.annotation.RPCService;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.stereotype.Component;

@Component
public class Service implements InitializingBean, ApplicationContextAware {
	private static final Logger logger = LoggerFactory.getLogger(Service.class);

	// set ordered services
	public static final Class<?>[] OrderedServices = new Class<?>[] { ContainerProbeService.class,
			ContainerSensorConfigService.class, ContainerCrawlerService.class, ContainerCollectorService.class };

	private ApplicationContext applicationContext;

	@Autowired
	@Qualifier(Container.RPC_REGISTRY)
	private RPCRegistry rpcRegistry;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// Spring calls setApplicationContext before afterPropertiesSet, so the context is already
		// set here.
		Map<String, Object> services = applicationContext.getBeansWithAnnotation(RPCService.class);

		if (null == services || 0 == services.size()) {
			logger.debug("there is not service");
			return;
		}

		services.forEach((name, bean) -> {
			registerRPCService(bean, name);
		});
	}

	private void registerRPCService(Object bean, String name) {
		try {
			Class<?> clazz = bean.getClass();
			// getMethods returns public methods, inherited ones included, so a ProbeAPI method
			// must be public to be registered.
			Method[] methods = clazz.getMethods();

			Map<String, Method> methodMap = new HashMap<>();

			for (Method method : methods) {
				String methodName = getRPCMethodName(method);
				if (null != methodName) {
					// Two methods with the same RPC name, such as overloads, leave only the one
					// that getMethods returned last.
					methodMap.put(methodName, method);
				}
			}
			if (0 == methodMap.size()) {
				return;
			}
			rpcRegistry.registerService(bean, name, methodMap);
		} catch (RPCException e) {
			logger.error("RPCRegistry", e);
		}
	}

	private String getRPCMethodName(Method method) {
		// findAnnotation also searches overridden interface and superclass methods, so an
		// annotation on the interface method counts.
		ProbeAPI annotation = AnnotationUtils.findAnnotation(method, ProbeAPI.class);
		if (null == annotation) {
			return null;
		}

		String name = annotation.value();
		if (name.isEmpty()) {
			name = method.getName();
		}

		return name;
	}
}
