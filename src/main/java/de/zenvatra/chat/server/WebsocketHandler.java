/*
 * Bridges Spring's text WebSocket callbacks to one ProtocolHandler. Opening a connection adds the
 * session to its broadcast list. Each text frame is logged and passed on for routing. Closing
 * removes the session from the list and from any user mapping.
 */
package de.zenvatra.chat.server;

import de.zenvatra.chat.server.protocol.ProtocolHandler;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.TextWebSocketHandler;

@Component
public class WebsocketHandler extends TextWebSocketHandler {
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	/**
	 * Holds the shared session state for every connection this handler serves.
	 */
	private final ProtocolHandler protocolHandler = new ProtocolHandler();

	@Override
	public void handleTextMessage(WebSocketSession session, TextMessage msg) throws InterruptedException, IOException {
		logger.debug(msg.getPayload()); // Chatnachricht auf dem Server ausgeben

		// Exceptions from handle, such as a bad header or a failed login check, propagate out of
		// this callback. The returned message is ignored.
		protocolHandler.handle(msg, session);
	}

	@Override
	public void afterConnectionEstablished(WebSocketSession session) throws Exception {
		protocolHandler.addSession(session);
	}

	@Override
	public void afterConnectionClosed(WebSocketSession session, CloseStatus status) {
		protocolHandler.removeSession(session);
	}

}
