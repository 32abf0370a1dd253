package de.zenvatra.chat.server.protocol;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;

public class ProtocolHandler {

	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	private final String INITAL = "0";
	private final String PRIVATE = "1";
	private final String PUBLIC = "2";

	private List<WebSocketSession> sessions = new CopyOnWriteArrayList<>();
	private Map<String, WebSocketSession> userIdSessionsMap = new ConcurrentHashMap<>();

	/**
	 * Receives a TextMessage and sents a TextMessage
	 */
	public TextMessage handle(TextMessage msg, WebSocketSession session) throws IOException {
		String payload = msg.getPayload();
		Gson gson = new Gson();
		ChatMessage message = gson.fromJson(payload, ChatMessage.class);
		ChatHeader header = message.getHeader();
		String type = header.getType();

		if (type != null) {
			if (type.equals(INITAL)) {
				// Initial message to store Session
				userIdSessionsMap.put(header.getUserId(), session);
				logger.debug("Inital Session: {}", header.getUserId());
			} else if (type.equals(PRIVATE)) {
				// get receiver session from session map
				WebSocketSession receiverSession = userIdSessionsMap.get(header.getReceiverId());
				logger.debug("Sending Message From:{} To:{} Id:{}", header.getUserId(), header.getReceiverId(),
						header.getMessageId());
				if (receiverSession != null) {
					// send direct message to receiver and echo to sender
					receiverSession.sendMessage(msg);
					session.sendMessage(msg);
					logger.debug("Send Message From:{} To:{} Id:{}", header.getUserId(), header.getReceiverId(),
							header.getMessageId());
				}
			} else if (type.equals(PUBLIC)) {
				logger.debug("Send Message From:{} To:{} Id:{}", header.getUserId(), "ALL",
						header.getMessageId());
				publishToAll(msg);
			} else {
				new Exception("Unkown Message Type: " + type);
			}
		} else {
			new Exception(
					"Header Format not valid. Someone is Messing with our System. Session:" + session.getRemoteAddress());
		}

		return msg;
	}

	private void publishToAll(TextMessage msg) throws IOException {
		for (WebSocketSession webSocketSession : sessions) {
			if (webSocketSession.isOpen()) {
				webSocketSession.sendMessage(msg);
			} else {
				webSocketSession.close();
			}
		}
	}

	public void addSession(WebSocketSession session) {
		logger.debug("Added Session: {}", session.getId());
		sessions.add(session);
	}
}
