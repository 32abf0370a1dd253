/*
 * Parses each JSON text frame into a ChatMessage and routes it by the header type. Type "0" binds
 * the header's user id to the sending session after matching it against the login stored in the
 * session. Type "1" sends the original frame to the receiver's bound session and echoes it to the
 * sender. Type "2" broadcasts the frame to every tracked session. A user can receive private
 * messages only after sending a type "0" message. A missing or unknown type throws
 * IllegalArgumentException.
 */
package de.zenvatra.chat.server.protocol;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;

public class ProtocolHandler {

	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	private final String INITIAL = "0";
	private final String PRIVATE = "1";
	private final String PUBLIC = "2";

	/**
	 * Every connected session, used for broadcasts. Iteration runs over a snapshot, so adds and
	 * removes during publishToAll do not disturb the loop.
	 */
	private List<WebSocketSession> sessions = new CopyOnWriteArrayList<>();
	/**
	 * One session per user id; a later type "0" message from the same user replaces the earlier
	 * session.
	 */
	private Map<String, WebSocketSession> userIdSessionsMap = new ConcurrentHashMap<>();

	/**
	 * Receives a TextMessage and sents a TextMessage
	 */
	public TextMessage handle(TextMessage msg, WebSocketSession session) throws IOException {
		String payload = msg.getPayload();
		Gson gson = new Gson();
		// A payload that is not valid JSON makes Gson throw before any routing happens.
		ChatMessage message = gson.fromJson(payload, ChatMessage.class);
		ChatHeader header = message.getHeader();
		String type = header != null ? header.getType() : null;

		if (type != null) {
			if (type.equals(INITIAL)) {
				// Initial message to store Session, only under the user logged in on its http session
				SecurityContext login = (SecurityContext) session.getAttributes().get("SPRING_SECURITY_CONTEXT");
				// "SPRING_SECURITY_CONTEXT" is the key Spring Security uses to store the context
				// in the HTTP session, and the handshake interceptor copies it here. The
				// authenticated name must equal the claimed user id.
				if (login == null || !login.getAuthentication().getName().equals(header.getUserId())) {
					throw new IllegalArgumentException("Not logged in as " + header.getUserId());
				}
				userIdSessionsMap.put(header.getUserId(), session);
				logger.debug("Inital Session: {}", header.getUserId());
			} else if (type.equals(PRIVATE)) {
				// get receiver session from session map
				WebSocketSession receiverSession = userIdSessionsMap.get(header.getReceiverId());
				logger.debug("Sending Message From:{} To:{} Id:{}", header.getUserId(), header.getReceiverId(),
						header.getMessageId());
				// If the receiver never registered, the message is dropped and the sender gets no
				// echo.
				if (receiverSession != null) {
					// send direct message to receiver and echo to sender
					send(receiverSession, msg);
					// The receiver is sent the message first, then the sender. If both are the
					// same session, it receives the message twice.
					send(session, msg);
					logger.debug("Send Message From:{} To:{} Id:{}", header.getUserId(), header.getReceiverId(),
							header.getMessageId());
				}
			} else if (type.equals(PUBLIC)) {
				logger.debug("Send Message From:{} To:{} Id:{}", header.getUserId(), "ALL",
						header.getMessageId());
				// The sender is in the session list too, so it also receives its own broadcast.
				publishToAll(msg);
			} else {
				throw new IllegalArgumentException("Unkown Message Type: " + type);
			}
		} else {
			throw new IllegalArgumentException(
					"Header Format not valid. Someone is Messing with our System. Session:" + session.getRemoteAddress());
		}

		// Returns the incoming message unchanged.
		return msg;
	}

	private void publishToAll(TextMessage msg) throws IOException {
		for (WebSocketSession webSocketSession : sessions) {
			// Closed sessions get no message and have close called on them; they leave the list
			// only through removeSession.
			if (webSocketSession.isOpen()) {
				send(webSocketSession, msg);
			} else {
				webSocketSession.close();
			}
		}
	}

	/**
	 * Sends one message at a time on a session, as a session can't send from several threads at once.
	 */
	private void send(WebSocketSession session, TextMessage msg) throws IOException {
		// Locks on the session object itself, so parallel routes to one receiver send one at a
		// time.
		synchronized (session) {
			session.sendMessage(msg);
		}
	}

	public void addSession(WebSocketSession session) {
		logger.debug("Added Session: {}", session.getId());
		sessions.add(session);
	}

	public void removeSession(WebSocketSession session) {
		logger.debug("Removed Session: {}", session.getId());
		sessions.remove(session);
		// Drops every user id bound to this session, so private messages stop reaching it.
		userIdSessionsMap.values().removeIf(session::equals);
	}
}
