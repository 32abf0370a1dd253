/*
 * Routing part of a chat message: message type, sender and receiver ids, and a message id, read
 * through getters.
 */
package de.zenvatra.chat.server.protocol;

public class ChatHeader {
	private String type;
	private String userId;
	private String receiverId;
	private String messageId;

	public String getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public String getMessageId() {
		return messageId;
	}
}
