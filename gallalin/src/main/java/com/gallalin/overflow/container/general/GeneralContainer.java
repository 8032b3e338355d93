/*
 * Entry point that builds a Spring context from the general and shared container configurations,
 * then fetches the GeneralContainerClient bean and runs it until its connection closes.
 */
package com.gallalin.overflow.container.general;

import com.gallalin.overflow.container.Container;
import com.gallalin.overflow.container.configuration.ContainerConfiguration;
import com.gallalin.overflow.container.general.client.GeneralContainerClient;
import com.gallalin.overflow.container.general.client.GeneralContainerConfiguration;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class GeneralContainer {

    public static void main(String[] args) throws Exception {
    		// Exits without starting anything when no argument is given.
    		if(args.length <= 0) {
    			System.out.println("first parameter is path of pid file");
    			return;
    		}
    	
    		String portNumber = args[0];
    	
    	
        try(AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
        		

            // args[0] is registered as the Container.PORT_NUMBER singleton before refresh, so
            // ContainerConfiguration can resolve its port from it.
            context.getBeanFactory().registerSingleton(Container.PORT_NUMBER, portNumber);
            
            context.register(GeneralContainerConfiguration.class, ContainerConfiguration.class);

            context.refresh();

            context.registerShutdownHook();

            GeneralContainerClient client = context.getBean(GeneralContainerClient.class);

            // On JVM shutdown this hook closes the client's channel. That lets start() return and
            // the try-with-resources close the context.
            Runtime.getRuntime().addShutdownHook(new Thread() {
                @Override
                public void run() {
                    try {
                        client.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Blocks until the connection closes.
            client.start();
        } 
    }
}
