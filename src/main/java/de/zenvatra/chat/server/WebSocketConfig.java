/*
 * Registers the chat WebSocket handler at "/name" with an interceptor that copies HTTP session
 * attributes into each WebSocket session during the handshake.
 */
package de.zenvatra.chat.server;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.socket.config.annotation.EnableWebSocket;
import org.springframework.web.socket.config.annotation.WebSocketConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketHandlerRegistry;
import org.springframework.web.socket.server.support.HttpSessionHandshakeInterceptor;

/**
 * Configuration of Websocket Endpoints.
 */
@Configuration
@EnableWebSocket
public class WebSocketConfig implements WebSocketConfigurer {

	@Override
	public void registerWebSocketHandlers(WebSocketHandlerRegistry registry) {
		// Copying these attributes lets ProtocolHandler read the logged-in SecurityContext when a
		// user registers. The handler is built with new, so this endpoint uses its own instance
		// and its own ProtocolHandler.
		registry.addHandler(new WebsocketHandler(), "/name").addInterceptors(new HttpSessionHandshakeInterceptor());
	}
}
