/*
 * Overrides all four Client hooks with empty bodies, so its lifecycle behaves exactly like the
 * base Client.
 */
package com.gallalin.overflow.container.client;

import com.gallalin.commons.server.websocket.client.Client;

public class ContainerClient extends Client {
	@Override
	protected void init() throws Exception {

	}

	@Override
	protected void onStart() throws Exception {

	}

	@Override
	protected void onStop() throws Exception {

	}

	@Override
	protected void destroy() throws Exception {

	}
}
